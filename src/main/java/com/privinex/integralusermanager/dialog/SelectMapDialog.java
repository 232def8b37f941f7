/*
 * Shows a dialog with three choices and reports the one tapped as a fixed code: 0 for tv_tx, 1 for
 * tv_bd and 2 for tv_gd. loadDialog builds and shows it. Each choice calls the DialogInterface set
 * through setDialogInterface, if any, then removeDialog, and tv_cancel only closes.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseDialog;

public class SelectMapDialog {

    private Context mContext;
    public static SelectMapDialog selectMapDialog;
    private DialogInterface dialogInterface;
    private BaseDialog mDialog;
    View viewDialog;

    public SelectMapDialog(Context mContext) {

        this.mContext = mContext;
    }


    //设置弹窗数据

    public Dialog loadDialog() {
        // A BaseDialog is created only when mDialog is null; removeDialog clears it, so a dialog
        // closed through these buttons is rebuilt on the next call.
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_map, null);
        final TextView tx = (TextView) viewDialog.findViewById(R.id.tv_tx);
        final TextView bd = (TextView) viewDialog.findViewById(R.id.tv_bd);
        final TextView gd = (TextView) viewDialog.findViewById(R.id.tv_gd);
        final TextView tvCancel = (TextView) viewDialog.findViewById(R.id.tv_cancel);
        mDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        mDialog.setContentView(viewDialog);

        mDialog.show();
        // Only these four buttons call removeDialog in this class; no cancel listener is
        // registered here.
        tvCancel.setOnClickListener(view -> {
            removeDialog();
        });
        // The code passed to the listener depends only on which view was tapped, not on any stored
        // state.
        tx.setOnClickListener(view -> {
            if (dialogInterface != null) {
                dialogInterface.dialogSureInterface(0);
            }
            removeDialog();
        });
        bd.setOnClickListener(view -> {
            if (dialogInterface != null) {
                dialogInterface.dialogSureInterface(1);
            }
            removeDialog();
        });
        gd.setOnClickListener(view -> {
            if (dialogInterface != null) {
                dialogInterface.dialogSureInterface(2);
            }
            removeDialog();
        });

        return mDialog;
    }

    /**
     * Dismisses once and nulls mDialog, then resets the static selectMapDialog reference whether
     * or not a dialog existed.
     */
    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        selectMapDialog = null;
    }

    public void setDialogInterface(DialogInterface listener) {
        dialogInterface = listener;
    }

    public interface DialogInterface {
        void dialogSureInterface(int position);

    }
}
