/*
 * Shows a fixed tip dialog with a confirm button and a close icon. The constructor stores only the
 * context; loadDialog builds, shows and returns the BaseDialog. Confirm notifies the callback and
 * then closes, while the close icon, an outside tap or a back press only close. Every path ends in
 * removeDialog, which dismisses the dialog and clears the static propertyTipsDialog field.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseDialog;

/**
 * 用户资产提示弹框
 */
public class PropertyTipsDialog {
    private Context mContext;
    private BaseDialog mDialog;
    private View viewDialog;
    public static PropertyTipsDialog propertyTipsDialog;//单例模式
    private DialogInterface dialogInterface;

    public PropertyTipsDialog(Context context) {
        mContext = context;
    }


    /**
     * The BaseDialog is kept if one already exists, but its content is replaced by a freshly
     * inflated layout on every call.
     */
    public Dialog loadDialog() {
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_user_property_tips, null);
        ImageView ivClose = viewDialog.findViewById(R.id.iv_close);
        TextView tvSure = viewDialog.findViewById(R.id.tv_sure);

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();


        // The callback runs before dismissal, while mDialog is still set; with no callback
        // attached, confirm acts the same as close.
        tvSure.setOnClickListener(v -> {
            if (dialogInterface != null) {
                dialogInterface.DialogTureInterface();
            }
            removeDialog();
        });
        ivClose.setOnClickListener(v -> {

            removeDialog();
        });


        return mDialog;
    }


    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        propertyTipsDialog = null;
    }

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }


    public interface DialogInterface {
        void DialogTureInterface();
    }
}
