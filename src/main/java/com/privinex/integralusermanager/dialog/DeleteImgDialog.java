/*
 * Shows an image preview dialog with a delete action and reports a delete tap through a callback.
 * loadDialog reuses or creates the BaseDialog, inflates a fresh layout and shows it. It then loads
 * the image into the drawee view, either from a local file path or from a built WEBP URL. Tapping
 * the background or the delete area, tapping outside or pressing back all lead to removeDialog,
 * which dismisses the dialog and nulls both the dialog and the static field.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseDialog;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.ImageUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.io.File;

public class DeleteImgDialog {
    private Context mContext;
    private BaseDialog mDialog;
    private DialogInterface dialogInterface;
    View viewDialog;
    private String imageUrl;//图片地址

    /**
     * Static slot that removeDialog resets to null on every close path.
     */
    public static DeleteImgDialog selectFileDialog;


    public DeleteImgDialog(Context context,String imageUrl) {
        this.mContext = context;
        this.imageUrl = imageUrl;
    }

    public Dialog loadDialog() {
        if (mDialog == null) {

            mDialog = new BaseDialog(mContext, R.style.dialog1);

        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_delect_img, null);

        RelativeLayout rlBg = viewDialog.findViewById(R.id.rl_bg);
        RelativeLayout rlDelete = viewDialog.findViewById(R.id.rl_delete);
        SimpleDraweeView ivIcon = viewDialog.findViewById(R.id.iv_icon);

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();

        // A string that ImageUtils.isImageUrl accepts is treated as a file path and loaded through
        // a file Uri. Any other string is passed as a file name to FileImageUtil.getFileUrl with
        // "shop_list" and "WEBP", and the result is parsed as a URL. Null or empty leaves the view
        // without an image.
        if(!Utils.isEmpty(imageUrl)){
            if(ImageUtils.isImageUrl(imageUrl)){
                ivIcon.setImageURI(Uri.fromFile(new File(imageUrl)));//展示本地图片
            }else{
                String imageFileName = imageUrl;
                String webpUrl = FileImageUtil.getFileUrl(imageFileName, "shop_list", "WEBP");
                ivIcon.setImageURI(Uri.parse(webpUrl));
            }
        }

        rlBg.setOnClickListener(v -> {//背景
            removeDialog();
        });
        // The delete callback fires before the dialog is dismissed; with no callback set, the tap
        // only closes the dialog.
        rlDelete.setOnClickListener(v -> {//删除
            if (dialogInterface != null) {
                dialogInterface.deleteInterface();
            }
            removeDialog();
        });

        return mDialog;
    }

    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        selectFileDialog = null;
    }

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    public interface DialogInterface {
        void deleteInterface();
    }

}
