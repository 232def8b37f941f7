/*
 * Shows a multi-step open process inside a BaseDialog: signing a contract, scanning a QR code with
 * WeChat or Alipay, and the authorization outcome. loadDialog inflates the layout and binds the
 * views. It then copies the InfoBean into status, cmType, qrCodeBean, errorMsg and contractUrl and
 * calls setUI, which picks the progress icons, the visible panel and the tvSure label from that
 * state. The caller later passes refreshed beans to getUseContract, which maps them onto status
 * and redraws. Clicks on tvSure are routed by the button's current label to a DialogInterface
 * callback, and close or cancel ends in removeDialog.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseDialog;
import com.privinex.integralusermanager.manager_shop.bean.RabateBean;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.ToastUtil;
import com.privinex.integralusermanager.utils.Utils;

public class HuifuOpenProcessDialog {
    /**
     * Only written in this class by removeDialog, which sets it to null.
     */
    public static HuifuOpenProcessDialog openProcessDialog = null;
    private Context mContext;
    private BaseDialog mDialog;
    private View viewDialog;
    /**
     * Only zero selects the WeChat background, the WeChat text and "WXPAY"; every other value, not
     * just 1, takes the Alipay path.
     */
    private int cmType = 0; //0：微信；1：支付宝
    /**
     * Drives setUI; the default 1 is kept when the bean has no status, which shows the sign step
     * with the "我已签约" button.
     */
    private int status = 1;
    private int cmAuthorizeStatus = 3;//授权状态
    /**
     * errorMsg and contractUrl are replaced only by non-empty bean values, so an earlier message
     * or URL survives a later bean that leaves them blank.
     */
    private String errorMsg = "";//提示信息
    private String contractUrl = "";//签约失败返回的签约地址
    /**
     * Kept across refreshes: a later bean without a QR code leaves the previous one in place.
     */
    private RabateBean.QrCodeBean qrCodeBean = null;//二维码信息

    private RabateBean.InfoBean bean;

    public HuifuOpenProcessDialog(Context context, RabateBean.InfoBean bean) {
        this.mContext = context;
        this.bean = bean;
    }

    private RelativeLayout rlClose;
    private LinearLayout llProcess;
    private ImageView ivProcess1;
    private ImageView ivProcess2;
    private ImageView ivProcess3;
    private ImageView ivProcess4;
    private LinearLayout llSignError;
    private RelativeLayout rlSignError1;
    private ImageView ivSignBj1;
    private TextView tvSignTips;
    private TextView tvSignTips1;
    private TextView tvSignErrorMsg;
    private RelativeLayout rlScan;
    private ImageView ivScanBg;
    private LinearLayout llScanTips;
    private TextView tvScanTips1;
    private TextView tvScanUserName;
    private TextView tvScanTips2;
    private ImageView ivCode;
    private ImageView ivScanStatus;
    private TextView tvScanStatus;
    private TextView tvScanErrorMsg;
    private TextView tvSure;
    private View viewBottom;

    /********************************** 弹框 *****************************************/
    public Dialog loadDialog() {
        // The BaseDialog is reused while it exists, and removeDialog nulls it so the next call
        // builds a new one. Each call still inflates a fresh view and rebinds every view field
        // below.
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_huifu_open_process, null);
        rlClose = viewDialog.findViewById(R.id.rl_close);
        llProcess = viewDialog.findViewById(R.id.ll_process);
        ivProcess1 = viewDialog.findViewById(R.id.iv_process1);
        ivProcess2 = viewDialog.findViewById(R.id.iv_process2);
        ivProcess3 = viewDialog.findViewById(R.id.iv_process3);
        ivProcess4 = viewDialog.findViewById(R.id.iv_process4);
        llSignError = viewDialog.findViewById(R.id.ll_sign_error);
        rlSignError1 = viewDialog.findViewById(R.id.rl_sign_error1);
        ivSignBj1 = viewDialog.findViewById(R.id.iv_sign_bj1);
        tvSignTips = viewDialog.findViewById(R.id.tv_sign_tips);
        tvSignTips1 = viewDialog.findViewById(R.id.tv_sign_tips1);
        tvSignErrorMsg = viewDialog.findViewById(R.id.tv_sign_errorMsg);
        rlScan = viewDialog.findViewById(R.id.rl_scan);
        ivScanBg = viewDialog.findViewById(R.id.iv_scan_bg);
        llScanTips = viewDialog.findViewById(R.id.ll_scan_tips);
        tvScanTips1 = viewDialog.findViewById(R.id.tv_scan_tips1);
        tvScanUserName = viewDialog.findViewById(R.id.tv_scan_userName);
        tvScanTips2 = viewDialog.findViewById(R.id.tv_scan_tips2);
        ivCode = viewDialog.findViewById(R.id.iv_code);
        ivScanStatus = viewDialog.findViewById(R.id.iv_scan_status);
        tvScanStatus = viewDialog.findViewById(R.id.tv_scan_status);
        tvScanErrorMsg = viewDialog.findViewById(R.id.tv_scan_errorMsg);
        tvSure = viewDialog.findViewById(R.id.tv_sure);
        viewBottom = viewDialog.findViewById(R.id.view_bottom);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        // A cancel, such as a tap outside, notifies the listener before tearing down, the same as
        // the close button.
        mDialog.setOnCancelListener(dialog -> {
            if (dialogInterface != null) {
                dialogInterface.closeInterface();
            }
            removeDialog();
        });
        mDialog.show();
        // hasNavigationBar decides whether the bottom spacer view takes room below the content.
        if (mDialog.hasNavigationBar(mContext)) {
            viewBottom.setVisibility(View.VISIBLE);
        } else {
            viewBottom.setVisibility(View.GONE);
        }

        // Back is consumed, so only the close button and a tap outside call closeInterface.
        mDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;    //拦截物理返回按钮事件
            }
            return false;
        });

        // With a null bean setUI is not called, and the panels keep their layout defaults. Null
        // fields in the bean leave the defaults declared above.
        if (bean != null) {
            if (bean.getQrCode() != null) {
                qrCodeBean = bean.getQrCode();
            }
            if (bean.getStatus() != null) {
                status = bean.getStatus();
            }
            if (bean.getCmAuthorizeStatus() != null) {
                cmAuthorizeStatus = bean.getCmAuthorizeStatus();
            }
            if (bean.getCmType() != null) {
                cmType = bean.getCmType();
            }
            // The background and scan text are chosen only here; getUseContract never changes
            // cmType, so this choice holds for the life of the dialog.
            if (cmType == 0) {
                ivScanBg.setBackgroundResource(R.mipmap.ktsk_wx_bj);
                tvScanTips2.setText("使用个人微信扫描二维码确认");
            }else{
                ivScanBg.setBackgroundResource(R.mipmap.ktsk_zfb_bj);
                tvScanTips2.setText("使用个人支付宝扫描二维码确认");
            }
            if (!Utils.isEmpty(bean.getErrorMsg())) {
                errorMsg = bean.getErrorMsg();
            }
            if (!Utils.isEmpty(bean.getContractUrl())) {
                contractUrl = bean.getContractUrl();
            }
            setUI();
        }

        // The tvSure text carries the state: setUI writes one of four labels and this handler
        // matches the same literals, so a label changed in one place must also change here or the
        // click does nothing. For example, status 4 with a QR path and cmType 0 sets "我已扫码，查看结果",
        // and a click calls authorizedResultInterface("WXPAY").
        tvSure.setOnClickListener(v -> {
            if (dialogInterface != null) {
                String textContent = tvSure.getText().toString().trim();
                if (!Utils.isEmpty(textContent) && textContent.equals("重新签约")) {
                    dialogInterface.signInterface(contractUrl);
                }else if (!Utils.isEmpty(textContent) && textContent.equals("我已签约")) {
                    dialogInterface.useContractInterface();
                }else if (!Utils.isEmpty(textContent) && textContent.equals("我已扫码，查看结果")) {
                    dialogInterface.authorizedResultInterface(cmType == 0?"WXPAY":"ALIPAY");
                }else if (!Utils.isEmpty(textContent) && textContent.equals("重新申请实名认证")) {
                    dialogInterface.reloadRealInterface(cmType == 0?"WXPAY":"ALIPAY");
                }
            }
        });

        // The close button follows the same order as cancel: callback first, then dismissal.
        rlClose.setOnClickListener(v -> {
            if (dialogInterface != null) {
                dialogInterface.closeInterface();
            }
            removeDialog();
        });
        return mDialog;
    }

    /**
     * Redraws the dialog from status, cmType, qrCodeBean, errorMsg and contractUrl; it reads view
     * fields, so loadDialog must run first. The first chain picks the icons for progress images 3
     * and 4, and the second picks the visible panel and the tvSure label. Each branch sets only
     * the views it names, and views it leaves alone keep whatever the layout or an earlier call
     * set.
     */
    private void setUI(){
        if (status == 1 || status == 0 || status == 3) {
            ivProcess3.setBackgroundResource(R.mipmap.ktsk_xuanzhe2);
            ivProcess4.setBackgroundResource(R.mipmap.ktsk_xuanzhe1);
        }else if (status == 2 || status == 4 || status == 5) {
            ivProcess3.setBackgroundResource(R.mipmap.ktsk_xuanzhe);
            ivProcess4.setBackgroundResource(R.mipmap.ktsk_xuanzhe2);
        } else if (status == 6 || status == 7) {
            ivProcess3.setBackgroundResource(R.mipmap.ktsk_xuanzhe);
            ivProcess4.setBackgroundResource(R.mipmap.ktsk_cw);
        } else {
            ivProcess3.setBackgroundResource(R.mipmap.ktsk_xuanzhe);
            ivProcess4.setBackgroundResource(R.mipmap.jjtz_jd_cg);
        }

        if (status == 1 || status == 0) {
            rlSignError1.setVisibility(View.VISIBLE);
            llSignError.setVisibility(View.GONE);
            tvSignErrorMsg.setVisibility(View.GONE);
            rlScan.setVisibility(View.GONE);
            tvSure.setVisibility(View.VISIBLE);
            tvSure.setText("我已签约");
        } else if (status == 3) {
            if (!Utils.isEmpty(contractUrl)) {
                llSignError.setVisibility(View.VISIBLE);
                rlSignError1.setVisibility(View.GONE);
                rlScan.setVisibility(View.GONE);
                tvSure.setVisibility(View.VISIBLE);
                tvSure.setText("重新签约");
            } else {
                rlSignError1.setVisibility(View.VISIBLE);
                llSignError.setVisibility(View.GONE);
                rlScan.setVisibility(View.GONE);
                tvSure.setVisibility(View.VISIBLE);
                tvSure.setText("我已签约");
            }
        } else if (status == 2 || status == 4 || status == 5) {
            rlScan.setVisibility(View.VISIBLE);
            rlSignError1.setVisibility(View.GONE);
            llSignError.setVisibility(View.GONE);
            tvSure.setVisibility(View.VISIBLE);
            llScanTips.setVisibility(View.VISIBLE);
            ivCode.setVisibility(View.VISIBLE);
            ivScanStatus.setVisibility(View.GONE);
            tvScanStatus.setVisibility(View.GONE);
            tvScanErrorMsg.setVisibility(View.GONE);
            if (qrCodeBean != null && !Utils.isEmpty(qrCodeBean.getMd5Path())) {
                tvScanTips2.setVisibility(View.VISIBLE);
                tvScanUserName.setVisibility(View.VISIBLE);
                tvScanTips1.setText("请联系人");
                tvSure.setText("我已扫码，查看结果");
                tvScanUserName.setText(!Utils.isEmpty(qrCodeBean.getName())?qrCodeBean.getName():"");
                if (!Utils.isEmpty(qrCodeBean.getMd5Path())) {
                    setShowImage(qrCodeBean.getMd5Path());
                }
            } else {
                tvScanTips2.setVisibility(View.GONE);
                tvScanUserName.setVisibility(View.GONE);
                tvScanTips1.setText("暂时还未收到二维码，请耐心等待。你也可以\n尝试点击重新申请按钮获取二维码。");
                ivCode.setBackgroundResource(R.mipmap.ktsk_ewm_bj);
                tvSure.setText("重新申请实名认证");
            }
        } else if (status == 6) {
            rlScan.setVisibility(View.VISIBLE);
            rlSignError1.setVisibility(View.GONE);
            llSignError.setVisibility(View.GONE);
            tvSure.setVisibility(View.GONE);
            llScanTips.setVisibility(View.GONE);
            ivCode.setVisibility(View.GONE);
            ivScanStatus.setVisibility(View.VISIBLE);
            ivScanStatus.setBackgroundResource(R.mipmap.ktsk_rzsb);
            tvScanStatus.setVisibility(View.VISIBLE);
            tvScanStatus.setText("实名认证失败！未能获取二维码");
            if (!Utils.isEmpty(errorMsg)) {
                tvScanErrorMsg.setVisibility(View.VISIBLE);
                tvScanErrorMsg.setText(errorMsg);
            }else{
                tvScanErrorMsg.setVisibility(View.GONE);
            }
        } else if (status == 7) {
            rlScan.setVisibility(View.VISIBLE);
            rlSignError1.setVisibility(View.GONE);
            llSignError.setVisibility(View.GONE);
            tvSure.setVisibility(View.GONE);
            if (qrCodeBean == null || Utils.isEmpty(qrCodeBean.getMd5Path())) {
                llScanTips.setVisibility(View.GONE);
                ivCode.setVisibility(View.GONE);
                ivScanStatus.setVisibility(View.VISIBLE);
                tvScanStatus.setVisibility(View.VISIBLE);
                ivScanStatus.setBackgroundResource(R.mipmap.ktsk_rzsb);
                tvScanStatus.setText("实名认证失败！未能获取二维码");
            } else {
                llScanTips.setVisibility(View.VISIBLE);
                tvScanTips2.setVisibility(View.VISIBLE);
                tvScanUserName.setVisibility(View.VISIBLE);
                tvScanTips1.setText("请联系人");
                ivCode.setVisibility(View.VISIBLE);
                ivScanStatus.setVisibility(View.GONE);
                tvScanStatus.setVisibility(View.GONE);
                tvScanUserName.setText(!Utils.isEmpty(qrCodeBean.getName())?qrCodeBean.getName():"");
                if (!Utils.isEmpty(qrCodeBean.getMd5Path())) {
                    setShowImage(qrCodeBean.getMd5Path());
                }
            }
            tvScanErrorMsg.setVisibility(View.VISIBLE);
            tvScanErrorMsg.setText(errorMsg);
        } else{
            rlScan.setVisibility(View.VISIBLE);
            rlSignError1.setVisibility(View.GONE);
            llSignError.setVisibility(View.GONE);
            tvSure.setVisibility(View.GONE);
            llScanTips.setVisibility(View.GONE);
            ivCode.setVisibility(View.GONE);
            ivScanStatus.setVisibility(View.VISIBLE);
            ivScanStatus.setBackgroundResource(R.mipmap.ktsk_rzcg);
            tvScanStatus.setVisibility(View.VISIBLE);
            if (cmType == 0) {
                tvScanStatus.setText("已扫码确认，微信授权成功！");
            }else{
                tvScanStatus.setText("已扫码确认，支付宝授权成功！");
            }
            tvScanErrorMsg.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the md5 path into a URL through FileImageUtil and loads it into ivCode with Glide,
     * showing the QR background image while loading and on failure. The null checks skip loading
     * before loadDialog has bound ivCode.
     */
    private void setShowImage(String logo) {
        int errorImage = R.mipmap.ktsk_ewm_bj;
        int placeholderImage = R.mipmap.ktsk_ewm_bj;

        RequestOptions options = new RequestOptions()
                .error(errorImage)
                .placeholder(placeholderImage);
        String fileUrl = FileImageUtil.getFileUrl(logo, "logo", "WEBP");
        if (mContext != null && ivCode != null) {
            Glide.with(mContext)
                    .load(fileUrl)
                    .apply(options)
                    .into(ivCode);
        }
    }

    //useType 1：我已签约；2：我已扫码，查看结果；其他：按返回状态刷新
    public void getUseContract(RabateBean.InfoBean bean, int useType) {
        // Applies a refreshed bean after a user action. For useType 1, a bean status of 5 becomes
        // local status 2, which shows the scan panel, and 8 becomes 3; anything else resets to 1
        // and shows a toast. contractUrl is updated first, so status 3 sees the new URL and shows
        // the re-sign panel.
        if (bean != null) {
            if (useType == 1) {
                if (!Utils.isEmpty(bean.getContractUrl())) {
                    contractUrl = bean.getContractUrl();
                }
                if (bean.getStatus() != null && bean.getStatus() == 5) {
                    status = 2;
                }else if (bean.getStatus() != null && bean.getStatus() == 8) {
                    status = 3;
                }else{
                    status = 1;
                    ToastUtil.showCustom(mContext, R.layout.toast_text1, "检测到您可能未进行签约操作");
                }
            }else if (useType == 2) {
                if (bean.getCmAuthorizeStatus() != null) {
                    cmAuthorizeStatus = bean.getCmAuthorizeStatus();
                    if (cmAuthorizeStatus == 0) {
                        status = 7;
                    } else if (cmAuthorizeStatus == 1) {
                        status = 8;
                    }else{
                        ToastUtil.showCustom(mContext, R.layout.toast_text1, "检测到您可能未进行扫码操作");
                    }
                }
            } else {
                if (bean.getStatus() != null) {
                    status = bean.getStatus();
                }
            }
            // The QR code and error message are overwritten only when present, so values from
            // earlier calls persist.
            if (bean.getQrCode() != null) {
                qrCodeBean = bean.getQrCode();
            }
            if (!Utils.isEmpty(bean.getErrorMsg())) {
                errorMsg = bean.getErrorMsg();
            }
            setUI();
        }
    }

    /**
     * Dismisses and drops the dialog so the next loadDialog builds a new one; a second call finds
     * mDialog null and only clears the static reference.
     */
    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        openProcessDialog = null;
    }

    /**
     * May be null: every use checks it, so tvSure clicks then do nothing, and close or cancel only
     * dismiss.
     */
    private DialogInterface dialogInterface;

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    /**
     * payType is "WXPAY" when cmType is 0 and "ALIPAY" otherwise, and signInterface receives the
     * last non-empty contractUrl.
     */
    public interface DialogInterface {
        void signInterface(String url); //重新签约
        void useContractInterface(); //我已签约
        void authorizedResultInterface(String payType); //我已扫码，查看结果
        void reloadRealInterface(String payType); //重新申请实名认证
        void closeInterface(); //关闭
    }
}
