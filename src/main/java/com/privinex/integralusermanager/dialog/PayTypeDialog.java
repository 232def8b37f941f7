/*
 * Lets the user pick between WXPAY and ALIPAY and confirms that choice to a callback. payType
 * holds the current choice. The constructor seeds it, setIsCertification can overwrite it
 * according to which methods the merchant supports, and row taps change it only for supported
 * methods. The view fields are filled only in loadDialog, so setTitle and setIsCertification touch
 * widgets only after loading and otherwise just record values. The confirm button rejects an empty
 * payType with a toast; otherwise it calls infoInterface and closes.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseDialog;
import com.privinex.integralusermanager.utils.ToastUtil;
import com.privinex.integralusermanager.utils.Utils;

/**
 * 支付方式选择弹框
 */
public class PayTypeDialog {
    private Context mContext;
    private BaseDialog mDialog;
    View viewDialog;
    private ImageView viewAlipay;
    private ImageView ivWechat;
    public static PayTypeDialog payTypeDialog;//单例模式
    /**
     * Holds "WXPAY", "ALIPAY" or an empty string; when it is empty, confirming shows a toast
     * instead of calling back.
     */
    private String payType;//判断使用那种支付

    private DialogInterface dialogInterface;
    /**
     * 是否展示支付宝支付
     */
    private boolean showAlipay = true;
    /**
     * 是否展示微信支付
     */
    private boolean showWechat = true;
    /**
     * 是否展示钱包支付
     */
    private boolean showWallet = true;
    /**
     * 标题
     */
    private String title = "";
    /**
     * 是否支持支付宝 1支持 0不支持
     */
    private int isAlipayCertification = 1;
    /**
     * 是否支持微信支付 1支持 0不支持
     */
    private int isWeixinCertification = 1;
    private TextView tvWechatTips;
    private TextView tvAlipayTips;

    private TextView tvTitle;

    /**
     * Arguments come WeChat first, then Alipay. Rule: if both are 0, payType is cleared; else if
     * WeChat is 1 it wins; else if Alipay is 1 it is chosen. For example, (0, 1) gives ALIPAY and
     * marks the WeChat row as not enabled. Pairs that match no branch, such as (0, 2), leave
     * payType and the widgets unchanged. Call it after loadDialog so the tips and icons reflect
     * the flags.
     */
    public void setIsCertification(int wechat, int alipay) {
        isAlipayCertification = alipay;
        isWeixinCertification = wechat;
        if (isAlipayCertification == 0 && isWeixinCertification == 0) {
            //都不支持
            payType = "";
            if (tvWechatTips != null) {
                tvWechatTips.setText("商家未开通此功能");
                tvWechatTips.setTextColor(mContext.getResources().getColor(R.color.fc2424, null));
            }
            if (ivWechat != null) {
                ivWechat.setBackgroundResource(R.mipmap.xuanzhe14);
            }
            if (tvAlipayTips != null) {
                tvAlipayTips.setText("商家未开通此功能");
                tvAlipayTips.setTextColor(mContext.getResources().getColor(R.color.fc2424, null));
            }
            if (viewAlipay != null) {
                viewAlipay.setBackgroundResource(R.mipmap.xuanzhe14);
            }
        } else if (isWeixinCertification == 1) {
            //优先展示微信
            payType = "WXPAY";
            if (tvWechatTips != null) {
                tvWechatTips.setText("使用微信支付");
                tvWechatTips.setTextColor(mContext.getResources().getColor(R.color._66, null));
            }
            if (ivWechat != null) {
                ivWechat.setBackgroundResource(R.mipmap.xuanzhe3);
            }
            if (tvAlipayTips != null) {
                if (isAlipayCertification == 1) {
                    tvAlipayTips.setText("使用支付宝支付");
                    tvAlipayTips.setTextColor(mContext.getResources().getColor(R.color._66, null));
                } else {
                    tvAlipayTips.setText("商家未开通此功能");
                    tvAlipayTips.setTextColor(mContext.getResources().getColor(R.color.fc2424, null));
                }
            }
            if (viewAlipay != null) {
                if (isAlipayCertification == 1) {
                    viewAlipay.setBackgroundResource(R.mipmap.xuanzhe4);
                } else {
                    viewAlipay.setBackgroundResource(R.mipmap.xuanzhe14);
                }
            }
        } else if (isAlipayCertification == 1) {
            //其次展示支付宝
            payType = "ALIPAY";
            if (tvAlipayTips != null) {
                tvAlipayTips.setText("使用支付宝支付");
                tvAlipayTips.setTextColor(mContext.getResources().getColor(R.color._66, null));
            }
            if (viewAlipay != null) {
                viewAlipay.setBackgroundResource(R.mipmap.xuanzhe3);
            }
            if (tvWechatTips != null) {
                if (isWeixinCertification == 1) {
                    tvWechatTips.setText("使用微信支付");
                    tvWechatTips.setTextColor(mContext.getResources().getColor(R.color._66, null));
                } else {
                    tvWechatTips.setText("商家未开通此功能");
                    tvWechatTips.setTextColor(mContext.getResources().getColor(R.color.fc2424, null));
                }
            }
            if (ivWechat != null) {
                if (isWeixinCertification == 1) {
                    ivWechat.setBackgroundResource(R.mipmap.xuanzhe4);
                } else {
                    ivWechat.setBackgroundResource(R.mipmap.xuanzhe14);
                }
            }
        }
    }

    /**
     * Before loadDialog tvTitle is null, so only the field is stored and loadDialog applies it
     * later. An empty title keeps the layout's own text.
     */
    public void setTitle(String title) {
        this.title = title;
        if (tvTitle != null && !Utils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    public PayTypeDialog(Context context, String payType) {
        mContext = context;
        this.payType = payType;
    }

    /**
     * All setup runs inside try: an exception is logged, and whatever mDialog holds at that point
     * is returned, which is null if the BaseDialog was never created.
     */
    public Dialog loadDialog() {

        try {
            if (mDialog == null) {
                mDialog = new BaseDialog(mContext, R.style.dialog1);
            }
            mDialog.setDialogW();
            View viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_type1, null);
            LinearLayout llBg = viewDialog.findViewById(R.id.ll_bg);
            tvTitle = viewDialog.findViewById(R.id.tv_title);
            setTitle(title);
            RelativeLayout rlClose = viewDialog.findViewById(R.id.rl_close);
            LinearLayout llWechat = viewDialog.findViewById(R.id.ll_wechat);
            ivWechat = viewDialog.findViewById(R.id.iv_wechat);
            LinearLayout llAlipay = viewDialog.findViewById(R.id.ll_alipay);
            viewAlipay = viewDialog.findViewById(R.id.view_alipay);
            TextView tvSure = viewDialog.findViewById(R.id.tv_sure);
            tvWechatTips = viewDialog.findViewById(R.id.tv_wechat_tips);
            tvAlipayTips = viewDialog.findViewById(R.id.tv_alipay_tips);


            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(viewDialog);
            mDialog.setCanceledOnTouchOutside(true);
            // A back press or outside tap cancels through removeDialog, which resets mDialog and
            // the static field.
            mDialog.setOnCancelListener(dialog -> removeDialog());
            mDialog.show();

            // The initial icons follow payType alone: exactly "WXPAY" marks WeChat with xuanzhe3,
            // and any other value, including empty, marks Alipay. payType itself is not changed
            // here, so confirm still checks the stored string.
            if (!Utils.isEmpty(payType) && payType.equals("WXPAY")) {
                viewAlipay.setBackgroundResource(R.mipmap.xuanzhe4);
                ivWechat.setBackgroundResource(R.mipmap.xuanzhe3);
            } else {
                viewAlipay.setBackgroundResource(R.mipmap.xuanzhe3);
                ivWechat.setBackgroundResource(R.mipmap.xuanzhe4);
            }

            rlClose.setOnClickListener(v -> removeDialog());
            tvSure.setOnClickListener(v -> {

                if (Utils.isEmpty(payType)) {
                    ToastUtil.showShort(mContext, "请选择支付方式");
                } else {
                    if (dialogInterface != null) {
                        dialogInterface.infoInterface(payType);
                    }
                    removeDialog();
                }

            });

            // Taps on a row whose flag is not 1 are ignored, so a row tap never sets payType to a
            // method marked unsupported.
            llAlipay.setOnClickListener(v -> {
                if (isAlipayCertification == 1) {
                    payType = "ALIPAY";
                    viewAlipay.setBackgroundResource(R.mipmap.xuanzhe3);
                    ivWechat.setBackgroundResource(R.mipmap.xuanzhe4);
                }
            });
            llWechat.setOnClickListener(v -> {
                if (isWeixinCertification == 1) {
                    payType = "WXPAY";
                    viewAlipay.setBackgroundResource(R.mipmap.xuanzhe4);
                    ivWechat.setBackgroundResource(R.mipmap.xuanzhe3);
                }
            });
        } catch (Exception e) {
            Log.e("PayTypeDialog", "loadDialog failed", e);
        }
        return mDialog;
    }


    /**
     * Clears the static payTypeDialog slot each time any instance closes, even one that was never
     * stored there.
     */
    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        payTypeDialog = null;
    }

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }


    public interface DialogInterface {
        void infoInterface(String payType);
    }
}
