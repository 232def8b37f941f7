/*
 * Shows an update notice with a version label and a description in a BaseDialog. The constructor
 * stores both strings, and loadDialog builds or reuses the dialog, fills the texts, wires the
 * buttons and shows it. Confirm notifies DialogTureInterface and then closes the dialog; the close
 * icon and touches outside close it without a callback.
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
import com.privinex.integralusermanager.utils.Utils;

public class AppUpdateTipsDialog {

    /**
     * Shared holder for the current instance; nothing here assigns it, and removeDialog always
     * clears it.
     */
    public static  AppUpdateTipsDialog appUpdateTipsDialog;
    private Context mContext;
    private String versionCode,content;
    private BaseDialog mDialog;
    private View viewDialog; private DialogInterface dialogInterface;

    public AppUpdateTipsDialog(Context mContext,String versionCode,String content) {
      this.mContext  = mContext;
      this.versionCode = versionCode;
      this.content = content;
    }

    public Dialog loadDialog() {
        // Reuses a dialog still held from an earlier call; it is null again after removeDialog, so
        // a new one is built.
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_app_update_tips, null);

        TextView tv_versionCode = viewDialog.findViewById(R.id.tv_versionCode);
        TextView tv_content = viewDialog.findViewById(R.id.tv_content);
        TextView tv_sure = viewDialog.findViewById(R.id.tv_sure);
        ImageView iv_bg = viewDialog.findViewById(R.id.iv_bg);
        ImageView iv_close = viewDialog.findViewById(R.id.iv_close);
        // Must come before setContentView, because Android refuses window features once content
        // has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();

        // For example, versionCode "2.1" shows as "发现新版本V2.1"; when Utils.isEmpty reports the
        // value as empty, the view keeps the text from the layout.
        if (!Utils.isEmpty(versionCode)){
            tv_versionCode.setText("发现新版本"+"V"+versionCode);
        }
        if (!Utils.isEmpty(content)){
            tv_content.setText(content);
        }
        // The listener runs first, while the dialog is still showing, and removeDialog follows
        // whether or not a listener is set.
        tv_sure.setOnClickListener(view -> {
            if (dialogInterface != null) {
                dialogInterface.DialogTureInterface();
            }
            removeDialog();
        });
        iv_close.setOnClickListener(view -> {
            removeDialog();
        });
        return mDialog;
    }

    /**
     * Dismisses and drops the dialog, also after a touch outside has closed it, so the next
     * loadDialog builds a fresh dialog. The static field is always cleared.
     */
    public void removeDialog() {
        if (mDialog != null && mContext!=null) {
            mDialog.dismiss();
            mDialog = null;
        }
        appUpdateTipsDialog = null;
    }

    public interface DialogInterface {
        void DialogTureInterface();
    }

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

}
