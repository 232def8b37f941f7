/*
 * Builds and immediately shows a popup card for a shop with its name, the head image loaded twice
 * with rounded corners, and a QR code generated from codeUrl. All the work happens in the
 * constructor through loadDialog, so creating an instance is what displays it. The caller keeps
 * the instance to reach the card layout through getRlDialog and to close the popup with
 * popupWindowDismiss.
 */
package com.privinex.integralusermanager.dialog;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static com.privinex.integralusermanager.utils.Utils.isEmpty;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseDialog;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.utils.BarcodeUtil;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

public class ShareShopImagePop {

    private ImageView ivImg, ivHead;
    private String head, shopName, codeUrl;
    private FragmentActivity mContext;
    private BaseDialog mDialog;
    private RelativeLayout rlDialog;
    private LinearLayout views;

    /**
     * Public so callers can check it; it is null after popupWindowDismiss.
     */
    public PopupWindow popupWindow = null;


    public ShareShopImagePop(FragmentActivity context, String shopName, String head, String codeUrl, LinearLayout views) {
        this.mContext = context;
        this.shopName = shopName;
        this.codeUrl = codeUrl;
        this.head = head;
        this.views = views;
        // Construction shows the popup; there is no separate show call.
        loadDialog();
    }

    @SuppressLint("MissingInflatedId")
    private void loadDialog() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share_shop_image, null);
        // The popup sizes to its content. It takes no focus and is not marked outside-touchable.
        popupWindow = new PopupWindow(view, WRAP_CONTENT, WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        // Anchored to the given view when one is passed, otherwise to the activity's decor view.
        // Either way it sits at the top with a vertical offset of 500 pixels.
        if(views!=null) {
            popupWindow.showAtLocation(views, Gravity.TOP, 0, 500);
        }else{
            popupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.TOP,0,500);
        }
        popupWindow.getContentView().requestFocus();
        ivImg = view.findViewById(R.id.iv_img);
        ivHead = view.findViewById(R.id.iv_head);
        TextView tvShopName = view.findViewById(R.id.tv_shopName);
        ImageView ivCode = view.findViewById(R.id.iv_code);
        rlDialog = view.findViewById(R.id.rl_dialog);
        tvShopName.setText(shopName);
        int img = R.mipmap.zwtp;
        int headImg = R.mipmap.tx_sj;
        // The corner radius is 10 dp converted to pixels for the device density.
        CornerTransform headTransform = new CornerTransform(mContext, DensityUtils.dip2px(mContext, 10));
        headTransform.setNeedCorner(true, true, true, true);
        RequestOptions options = new RequestOptions()
                .error(headImg)
                .placeholder(headImg);
        CornerTransform transform = new CornerTransform(mContext, DensityUtils.dip2px(mContext, 10));
        // The large image gets different corner flags from the avatar, which sets all four.
        transform.setNeedCorner(true, true, false, false);
        if (mContext != null) {
            // The same head URL feeds both images. Each falls back to its own drawable while
            // loading or on error, and CenterCrop runs before the rounding transform.
            Glide.with(mContext)
                    .load(head)
                    .error(headImg)
                    .placeholder(headImg)
                    .apply(new RequestOptions()
                            .transform(new CenterCrop(), headTransform)
                    )
                    .into(ivHead);
            Glide.with(mContext)
                    .load(head)
                    .error(img)
                    .placeholder(img)
                    .apply(new RequestOptions()
                            .transform(new CenterCrop(), transform)
                    )
                    .into(ivImg);
        }
        // The QR code is 200 by 200 pixels. With an empty codeUrl or a null bitmap, the code view
        // keeps its layout default.
        if (!isEmpty(codeUrl)) {
                Bitmap bitmap = BarcodeUtil.generateQRCode(codeUrl,200, 200);
            if(bitmap!=null)ivCode.setImageBitmap(bitmap);
        }
    }

    /**
     * Can be called more than once, because the null check skips dismiss once the reference has
     * been cleared.
     */
    public void popupWindowDismiss() {
        if (popupWindow != null) popupWindow.dismiss();
        popupWindow = null;
    }

    public RelativeLayout getRlDialog() {
        return rlDialog;
    }

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    private DialogInterface dialogInterface;


    public interface DialogInterface {
        void sureInterface(AllTypeBean typeBean);
    }

}
