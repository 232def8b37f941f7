/*
 * Shows an expiry notice with an amount and a date in a custom BaseDialog. The constructor only
 * stores the two strings. loadDialog inflates the layout, fills the texts, wires the buttons and
 * shows the dialog, and removeDialog dismisses it and clears both mDialog and the static instance
 * field. Only the confirm button reaches the listener from setDialogInterface, which is read at
 * click time, so it may be set before or after loadDialog.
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

public class AgentjoinaAreaExpireTipsDialog {

    /**
     * Shared holder for the current instance; nothing here assigns it, but removeDialog always
     * resets it to null.
     */
    public static  AgentjoinaAreaExpireTipsDialog agentjoinaAreaExpireTipsDialog;
    private Context mContext;
    private String money,date;
    private BaseDialog mDialog;
    private View viewDialog;
    private DialogInterface dialogInterface;


    public AgentjoinaAreaExpireTipsDialog(Context mContext,String money,String date) {
      this.mContext  = mContext;
      this.money  = money;
      this.date  = date;
    }

    public Dialog loadDialog() {
        // Reuses a dialog still held from an earlier loadDialog; after removeDialog the field is
        // null and a new one is built.
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_agent_joinarea_expire_tips, null);
        ImageView iv_close = viewDialog.findViewById(R.id.iv_close);
        TextView tv_sure = viewDialog.findViewById(R.id.tv_sure);
        TextView tv_date = viewDialog.findViewById(R.id.tv_date);
        TextView tv_amount = viewDialog.findViewById(R.id.tv_amount);

        // Must come before setContentView, because Android refuses window features once content
        // has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        // Touching outside or back closes it through removeDialog, so mDialog and the static field
        // are cleared.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();
        // The date string is inserted as given, with no formatting, so a null date shows as the
        // text "null".
        tv_date.setText("您的权益将在"+date+"到期");
        tv_amount.setText(money);
        tv_sure.setOnClickListener(view -> {

            if (dialogInterface != null) {
                dialogInterface.DialogTureInterface();
            }
            // The listener runs before the dismissal, so the dialog is still showing while it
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
        agentjoinaAreaExpireTipsDialog = null;
    }

    public interface DialogInterface {
        void DialogTureInterface();
    }

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

}
