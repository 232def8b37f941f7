/*
 * Shows a dialog with a title and a message and removes it when it is cancelled. The constructor
 * only stores the two strings; loadDialog builds the BaseDialog, fills in the texts, shows it and
 * returns it. An empty title or content keeps the layout's default text. removeDialog dismisses
 * the dialog and clears the static permissionDialog field.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseDialog;
import com.privinex.integralusermanager.utils.Utils;

/**
 * 权限未开弹框
 */
public class PermissionDialog {
    private Context mContext;
    private BaseDialog mDialog;
    private View viewDialog;
    public static PermissionDialog permissionDialog;//单例模式

    private DialogInterface dialogInterface;
    private String title;
    private String content;

    public PermissionDialog(Context context, String title, String content) {
        mContext = context;
        this.title = title;
        this.content = content;
    }

    public Dialog loadDialog() {

        // The BaseDialog is reused if loadDialog runs again before removeDialog, while the layout
        // is inflated fresh each time.
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_permission, null);
        TextView tvTitle = viewDialog.findViewById(R.id.tv_title);
        TextView tvContent = viewDialog.findViewById(R.id.tv_content);

        // Only non-empty strings override the layout text, so an empty or null argument shows the
        // default wording.
        if (!Utils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!Utils.isEmpty(content)) {
            tvContent.setText(content);
        }
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        // Cancelling by back press or outside tap is routed through removeDialog, so both mDialog
        // and the static field are reset.
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();


        return mDialog;
    }


    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        permissionDialog = null;
    }

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }


    public interface DialogInterface {
        void DialogTureInterface(int type);
    }
}
