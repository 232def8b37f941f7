/*
 * Displays a shop's share card built from one ShopListBean.RowsBean, with save and share buttons
 * that hand the card view to a listener. The card shows a QR code, head image, shop and contact
 * details, address, service-provider label and points ratio. loadDialog reads the bean, fills the
 * views and wires the buttons. It sets wxCode before calling showCode, which turns that field into
 * a QR bitmap, so the order of those two steps matters. removeDialog dismisses the dialog and
 * clears mDialog and the public static shopCodeShareDialog.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseDialog;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.utils.BarcodeUtil;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.TextUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.math.BigDecimal;

public class ShopCodeShareDialog {
    public static ShopCodeShareDialog shopCodeShareDialog;
    private Context mContext;
    private BaseDialog mDialog;
    private View viewDialog;
    private int positon = 0;
    /**
     * Set from the bean's shop code data in loadDialog and read by showCode. It stays empty when
     * that data is missing, and then no QR code is drawn.
     */
    private String wxCode = "";
    private boolean isCode = false;
    private int codeNum = 0;
    private ShopListBean.RowsBean bean;

    /**
     * The bean may be null. In that case loadDialog only wires the buttons and leaves every view
     * at its layout default.
     */
    public ShopCodeShareDialog(Context mContext, ShopListBean.RowsBean bean) {
        super();
        this.mContext = mContext;
        this.bean = bean;
    }

    public Dialog loadDialog() {
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_shop_code_share, null);
        // ll_info is the card region passed to the save and share callbacks, so the listener
        // receives only the filled-in card views.
        LinearLayout ll_info = viewDialog.findViewById(R.id.ll_info);
        ImageView iv_bg = viewDialog.findViewById(R.id.iv_bg);
        LinearLayout ll_pointsRatio = viewDialog.findViewById(R.id.ll_pointsRatio);
        TextView tv_pointsRatio = viewDialog.findViewById(R.id.tv_pointsRatio);
        TextView tv_tips = viewDialog.findViewById(R.id.tv_tips);
        RelativeLayout rl_code = viewDialog.findViewById(R.id.rl_code);
        ImageView iv_code = viewDialog.findViewById(R.id.iv_code);
        TextView tv_tips1 = viewDialog.findViewById(R.id.tv_tips1);
        ImageView iv_head = viewDialog.findViewById(R.id.iv_head);
        TextView tv_shopName = viewDialog.findViewById(R.id.tv_shopName);
        TextView tv_userName = viewDialog.findViewById(R.id.tv_userName);
        TextView tv_address = viewDialog.findViewById(R.id.tv_address);
        TextView tv_save = viewDialog.findViewById(R.id.tv_save);
        TextView tv_share = viewDialog.findViewById(R.id.tv_share);
        RelativeLayout rl_close = viewDialog.findViewById(R.id.rl_close);
        TextView tv_isMark = viewDialog.findViewById(R.id.tv_isMark);
        TextView tv_companyName = viewDialog.findViewById(R.id.tv_companyName);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();
        // These defaults apply when the shop code data is absent or its fields are empty: isMark
        // "1" selects the platform label, and an empty companyName falls back to the placeholder.
        String isMark = "1";
        String companyName = "";
        if (bean != null) {
            if (bean.getShopCodeVO() != null) {
                wxCode = bean.getShopCodeVO().getWxCode();
                if (!Utils.isEmpty(bean.getShopCodeVO().getIsMark())) {
                    isMark = bean.getShopCodeVO().getIsMark();
                }
                if (!Utils.isEmpty(bean.getShopCodeVO().getCompanyName())) {
                    // TextUtils.maskCenterString receives 4 when a phone number will follow the
                    // name and 10 when the name stands alone.
                    if (!Utils.isEmpty(bean.getShopCodeVO().getCompanyPhone())) {
                        companyName = TextUtils.maskCenterString(bean.getShopCodeVO().getCompanyName(), 4);
                    } else {
                        companyName = TextUtils.maskCenterString(bean.getShopCodeVO().getCompanyName(), 10);
                    }
                }
                // The phone is appended even without a company name; for example, an empty name
                // with phone 123 gives "(123)".
                if (!Utils.isEmpty(bean.getShopCodeVO().getCompanyPhone())) {
                    companyName = companyName + "(" + bean.getShopCodeVO().getCompanyPhone() + ")";
                }
            }
            // Only the exact value "2" selects the local-provider label. The default "1" or any
            // other value shows the platform label.
            if (isMark.equals("2")) {
                tv_isMark.setText("本地服务商");
            } else {
                tv_isMark.setText("平台服务商");
            }
            if (!Utils.isEmpty(companyName)) {
                tv_companyName.setText(companyName);
            } else {
                // Placeholder text padded with trailing spaces, shown when neither a company name
                // nor a phone is present.
                tv_companyName.setText("暂无                                    ");
            }
            //生成二维码
            showCode(iv_code);
            int defaultHead = R.mipmap.tx_yh;
            // 圆角度数
            CornerTransform transformations = new CornerTransform(mContext, DensityUtils.dip2px(mContext,10));
            // 绘制四个圆角
            transformations.setNeedCorner(true, true, true, true);
            String headUrl = "";
            // The shop head image is preferred and the header image is the fallback. Both are
            // resolved through FileImageUtil.getFileUrl as WEBP logo files, and headUrl stays
            // empty when neither is set.
            if (!Utils.isEmpty(bean.getShopHeadImg())) {
                headUrl = FileImageUtil.getFileUrl(bean.getShopHeadImg(), "logo", "WEBP");
            } else if (!Utils.isEmpty(bean.getShopHeaderImg())) {
                headUrl = FileImageUtil.getFileUrl(bean.getShopHeaderImg(), "logo", "WEBP");
            }
            if (mContext != null) {
                // The default avatar is the placeholder while loading and the error image if
                // loading fails. CenterCrop runs before the rounded-corner transform, so the
                // corners are cut from the cropped image.
                Glide.with(mContext).load(headUrl).error(defaultHead).placeholder(defaultHead).apply(new RequestOptions().transform(new CenterCrop(), transformations)).into(iv_head);
            }
            tv_shopName.setText(Utils.isEmpty(bean.getShopName()) ? "暂无" : bean.getShopName());
            String userName = "";
            // Contact name and phone combine as name(phone). A name alone gives the bare name, and
            // both empty shows the placeholder.
            if (!Utils.isEmpty(bean.getContactName())) {
                userName = bean.getContactName();
            }
            if (!Utils.isEmpty(bean.getContactPhone())) {
                userName = userName + "(" + bean.getContactPhone() + ")";
            }
            tv_userName.setText(Utils.isEmpty(userName) ? "暂无" : userName);

            String address = "";
            // Address parts are joined with no separator, in the order province, city, area,
            // street, detail. If all are empty, the unknown placeholder is shown.
            if (!Utils.isEmpty(bean.getProvince())) {
                address = address + bean.getProvince();
            }
            if (!Utils.isEmpty(bean.getCity())) {
                address = address + bean.getCity();
            }
            if (!Utils.isEmpty(bean.getArea())) {
                address = address + bean.getArea();
            }
            if (!Utils.isEmpty(bean.getStreet())) {
                address = address + bean.getStreet();
            }
            if (!Utils.isEmpty(bean.getAddress())) {
                address = address + bean.getAddress();
            }

            tv_address.setText(Utils.isEmpty(address) ? "未知" : address);
            if (bean.getShopCodeVO() != null && !Utils.isEmpty(bean.getShopCodeVO().getPointsRatio())) {
                // stripTrailingZeros with toPlainString drops trailing zeros without using
                // scientific notation: "5.50" gives "5.5%" and "10.00" gives "10%". The ratio text
                // must parse as a decimal, or the BigDecimal constructor throws
                // NumberFormatException.
                tv_pointsRatio.setText(new BigDecimal(bean.getShopCodeVO().getPointsRatio()).stripTrailingZeros().toPlainString() + "%");
            } else {
                tv_pointsRatio.setText("0%");
            }
        }

        // Save notifies the listener with the card view and then closes the dialog.
        tv_save.setOnClickListener(view -> {
            if (dialogInterface != null) {
                dialogInterface.saveInterface(ll_info);
            }
            removeDialog();
        });
        // Share does not close the dialog, so the user can still save afterwards.
        tv_share.setOnClickListener(view -> {
            if (dialogInterface != null) {
                dialogInterface.shareInterface(ll_info);
            }
        });
        rl_close.setOnClickListener(view -> removeDialog());
        return mDialog;
    }

    /**
     * Draws a 300 by 300 QR code from wxCode. When wxCode is empty or generation returns null,
     * iv_code keeps its layout image.
     */
    private void showCode(ImageView iv_code) {
        Bitmap mBitmap = null;
        if (!Utils.isEmpty(wxCode)) {
            mBitmap = BarcodeUtil.generateQRCode(wxCode, 300, 300);
        }
        if (mBitmap != null) {
            iv_code.setImageBitmap(mBitmap);
        }
    }

    /**
     * Repeat calls skip dismiss once mDialog is null, but they still clear the static reference.
     */
    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        shopCodeShareDialog = null;
    }

    private DialogInterface dialogInterface;

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    /**
     * Both callbacks receive the ll_info card view, so its rendered content can be saved or
     * shared.
     */
    public interface DialogInterface {
        void shareInterface(View view);

        void saveInterface(View view);
    }


}
