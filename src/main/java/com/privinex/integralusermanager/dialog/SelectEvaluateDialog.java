/*
 * Shows a no-title dialog with two actions and a close control, and passes the chosen action to a
 * caller-supplied DialogInterface. Each way out goes through removeDialog: either action, the
 * close control, or a tap outside. removeDialog dismisses the dialog and clears both the instance
 * field and the static evaluateDialog holder.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseDialog;

public class SelectEvaluateDialog {

    /**
     * Static holder that removeDialog resets to null on every close.
     */
    public static SelectEvaluateDialog evaluateDialog = null;
    private BaseDialog mDialog;
    private Context mContext;
    private View viewDialog;

    private DialogInterface dialogInterface;

    public SelectEvaluateDialog(Context context) {
        this.mContext = context;
    }

    public Dialog loadDialog() {
        // Reuses the dialog only while removeDialog has not nulled it yet; after a close, a new
        // BaseDialog is built.
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_select_evaluate, null);
        RelativeLayout rl_close = viewDialog.findViewById(R.id.rl_close);
        LinearLayout ll_evaluate = viewDialog.findViewById(R.id.ll_evaluate);
        LinearLayout ll_consult = viewDialog.findViewById(R.id.ll_consult);

        // The no-title feature must be requested before setContentView, or the platform rejects
        // it.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 自定义布局应该在这里添加，要在dialog.show()的前面
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();

        // Each action callback runs before removeDialog, so the listener is notified while the
        // dialog is still showing; with no listener set the tap just closes it.
        ll_evaluate.setOnClickListener((View v) -> {
            if (dialogInterface != null) {
                dialogInterface.EvaluateInterface();
            }
            removeDialog();
        });
        rl_close.setOnClickListener((View v) -> {
            removeDialog();
        });
        ll_consult.setOnClickListener((View v) -> {
            if (dialogInterface != null) {
                dialogInterface.ConsultInterface();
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
        evaluateDialog = null;
    }

    public interface DialogInterface {
        void EvaluateInterface();

        void ConsultInterface();

    }

    public void setDialogInterface(SelectEvaluateDialog.DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }
}
