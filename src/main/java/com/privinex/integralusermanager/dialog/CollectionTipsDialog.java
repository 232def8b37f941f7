/*
 * Shows a prompt dialog with a message, a confirm button and a cancel button, and reports a
 * confirm tap through a callback. The constructor only stores the texts. loadDialog reuses or
 * creates the BaseDialog, inflates a fresh layout, fills in the texts, shows the dialog and then
 * wires the buttons. Confirm, cancel, a tap outside and back all end in removeDialog, which
 * dismisses the dialog and nulls both the instance dialog and the static field, so the next
 * loadDialog builds a new BaseDialog.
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

public class CollectionTipsDialog {
    private Context mContext;
    private BaseDialog mDialog;
    private DialogInterface dialogInterface;
    View viewDialog;
    private String sureTips;//确定文字
    private String content;//提示文字内容

    /**
     * Static slot for a shared instance; removeDialog resets it to null on every close path.
     */
    public static CollectionTipsDialog collectionTipsDialog;


    public CollectionTipsDialog(Context context,String content, String sureTips) {
        this.mContext = context;
        this.content = content;
        this.sureTips = sureTips;
    }

    public Dialog loadDialog() {
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_collection_tips, null);

        TextView tvTips = viewDialog.findViewById(R.id.tv_tips);
        TextView tvCancel = viewDialog.findViewById(R.id.tv_cancel);//取消
        TextView tvSure = viewDialog.findViewById(R.id.tv_sure);//确定

        // Null or empty text keeps what the layout defines, so either string may be passed as
        // null.
        if(!Utils.isEmpty(content)){
            tvTips.setText(content);
        }
        if(!Utils.isEmpty(sureTips)){
            tvSure.setText(sureTips);
        }

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();

        // The callback runs before removeDialog, so it fires while the dialog is still showing;
        // with no callback set, a tap only closes the dialog.
        tvSure.setOnClickListener(v -> {//确定
            if (dialogInterface != null) {
                dialogInterface.DialogTureInterface();
            }
            removeDialog();
        });
        tvCancel.setOnClickListener(v -> {//取消
            removeDialog();
        });

        return mDialog;
    }

    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        collectionTipsDialog = null;
    }

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    public interface DialogInterface {
        void DialogTureInterface();
    }

}
