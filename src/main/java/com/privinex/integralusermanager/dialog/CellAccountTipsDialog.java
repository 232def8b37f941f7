/*
 * Shows a tip whose text comes from the layout, with a confirm button and a close icon, in a
 * BaseDialog. loadDialog builds or reuses the dialog, inflates the layout and shows it. Confirm
 * notifies DialogTureInterface before closing, while the close icon closes without a callback.
 * removeDialog dismisses the dialog and clears mDialog and the static instance field, so the next
 * loadDialog builds a new one.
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

public class CellAccountTipsDialog {

    /**
     * Shared holder for the current instance; only removeDialog touches it here, resetting it to
     * null.
     */
    public static CellAccountTipsDialog cellAccountTipsDialog;
    private Context mContext;
    private BaseDialog mDialog;
    private View viewDialog;
    private DialogInterface dialogInterface;


    public CellAccountTipsDialog(Context mContext) {
        this.mContext  = mContext;
    }

    public Dialog loadDialog() {
        // Reuses a dialog still held from an earlier call; after removeDialog the field is null
        // and a new one is built.
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_cell_account_tips, null);
        ImageView iv_close = viewDialog.findViewById(R.id.iv_close);
        TextView tv_sure = viewDialog.findViewById(R.id.tv_sure);
        TextView tv_tips_content = viewDialog.findViewById(R.id.tv_tips_content);


        // Must come before setContentView, because Android refuses window features once content
        // has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        // Touching outside or back closes it through removeDialog, so mDialog and the static field
        // are cleared.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();
        tv_sure.setOnClickListener(view -> {

            if (dialogInterface != null) {
                dialogInterface.DialogTureInterface();
            }
            // Runs after the listener, so the dialog is still showing while DialogTureInterface
            // works.
            removeDialog();
        });
        iv_close.setOnClickListener(view -> {
            removeDialog();
        });

        return mDialog;
    }

    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        cellAccountTipsDialog = null;
    }

    public interface DialogInterface {
        void DialogTureInterface();
    }

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

}
