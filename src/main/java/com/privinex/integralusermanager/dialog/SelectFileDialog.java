/*
 * Shows a picker dialog whose two options call dialogXiangceInterface or dialogPaizhaoInterface on
 * the caller's listener and then close. When imageUrl is non-empty the dialog uses a dark look and
 * shows that image above the options. When it is empty the dialog uses a light look and hides the
 * image view. A bottom spacer is shown or hidden by BaseDialog.hasNavigationBar before the content
 * is set. Closing by any control or by touching outside runs removeDialog, which dismisses the
 * dialog and clears the static selectFileDialog holder.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseDialog;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.ImageUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.io.File;

public class SelectFileDialog {

    public static SelectFileDialog selectFileDialog = null;
    private BaseDialog mDialog;
    private Context mContext;
    private String imageUrl;

    View viewDialog;

    private SelectFileDialog.DialogInterface dialogInterface;

    public SelectFileDialog(Context context, String imageUrl) {
        this.mContext = context;
        this.imageUrl = imageUrl;
    }

    public Dialog loadDialog() {
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_selectfile, null);
        RelativeLayout rl_bg = viewDialog.findViewById(R.id.rl_bg);
        SimpleDraweeView ivIcon = viewDialog.findViewById(R.id.iv_icon);
        LinearLayout llItem = viewDialog.findViewById(R.id.ll_item);
        TextView tv_paizhao = viewDialog.findViewById(R.id.tv_paizhao);
        View view_line = viewDialog.findViewById(R.id.view_line);
        TextView tv_xiangce = viewDialog.findViewById(R.id.tv_xiangce);
        TextView tv_cancel = viewDialog.findViewById(R.id.tv_cancel);
        View view_bottom = viewDialog.findViewById(R.id.view_bottom);

        // Checked again on every loadDialog call, so the spacer follows the current device state.
        if (mDialog.hasNavigationBar(mContext)) {
            view_bottom.setVisibility(View.VISIBLE);
        } else {
            view_bottom.setVisibility(View.GONE);
        }

        // Must come before setContentView, which is why it sits between the view setup and the
        // content call.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 自定义布局应该在这里添加，要在dialog.show()的前面
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();

        // Utils.isEmpty picks the theme: a non-empty imageUrl gives the dark layout with a
        // preview, an empty one gives the light layout without it.
        if (!Utils.isEmpty(imageUrl)) {
            // When ImageUtils.isImageUrl accepts the value, it is loaded as a local file path
            // through Uri.fromFile. Any other value is passed to FileImageUtil.getFileUrl with the
            // fixed arguments shop_list and WEBP, and the result is parsed as a URI.
            if (ImageUtils.isImageUrl(imageUrl)) {
                ivIcon.setImageURI(Uri.fromFile(new File(imageUrl)));
            } else {
                ivIcon.setImageURI(Uri.parse(FileImageUtil.getFileUrl(imageUrl, "shop_list", "WEBP")));
            }
            // Dark branch: black backdrop resource, the bg_222222_12 backgrounds and white text on
            // all three controls.
            rl_bg.setBackgroundColor(mContext.getResources().getColor(R.color.black, null));
            ivIcon.setVisibility(View.VISIBLE);
            llItem.setBackgroundResource(R.drawable.bg_222222_12);
            tv_cancel.setBackgroundResource(R.drawable.bg_222222_12);
            view_line.setBackgroundColor(mContext.getResources().getColor(R.color.f3f3f3, null));
            tv_cancel.setTextColor(mContext.getResources().getColor(R.color.white, null));
            tv_paizhao.setTextColor(mContext.getResources().getColor(R.color.white, null));
            tv_xiangce.setTextColor(mContext.getResources().getColor(R.color.white, null));
            view_line.setBackgroundColor(mContext.getResources().getColor(R.color.alpha_f3f3f3_10, null));
        } else {
            // Light branch: the preview is hidden and all three controls use colorAccent text on
            // bg_white_12 backgrounds.
            rl_bg.setBackgroundColor(mContext.getResources().getColor(R.color.alpha_30_black, null));
            ivIcon.setVisibility(View.GONE);
            llItem.setBackgroundResource(R.drawable.bg_white_12);
            tv_cancel.setBackgroundResource(R.drawable.bg_white_12);
            tv_cancel.setTextColor(mContext.getResources().getColor(R.color.colorAccent, null));
            tv_paizhao.setTextColor(mContext.getResources().getColor(R.color.colorAccent, null));
            tv_xiangce.setTextColor(mContext.getResources().getColor(R.color.colorAccent, null));
            view_line.setBackgroundColor(mContext.getResources().getColor(R.color.f3f3f3, null));
        }

        // Cancel only closes; no listener method is called.
        tv_cancel.setOnClickListener((View v) -> {
            removeDialog();
        });
        // Both options notify the listener first and then close; with no listener set they just
        // close.
        tv_xiangce.setOnClickListener((View v) -> {
            if (dialogInterface != null) {
                dialogInterface.dialogXiangceInterface();
            }
            removeDialog();
        });
        tv_paizhao.setOnClickListener((View v) -> {
            if (dialogInterface != null) {
                dialogInterface.dialogPaizhaoInterface();
            }
            removeDialog();
        });

        return mDialog;
    }

    /**
     * 释放Dialog
     */
    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        selectFileDialog = null;
    }

    public interface DialogInterface {

        void dialogXiangceInterface();

        void dialogPaizhaoInterface();

    }

    public void setDialogInterface(SelectFileDialog.DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }
}
