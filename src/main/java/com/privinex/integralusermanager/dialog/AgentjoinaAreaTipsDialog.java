/*
 * Asks for a confirm-or-quit choice in a BaseDialog that ignores the back key. loadDialog inflates
 * the layout, wires three controls and shows the dialog, and removeDialog dismisses it and clears
 * mDialog and the static instance field. Confirm calls DialogTureInterface and cancel calls
 * QuitInterface on the listener given to setDialogInterface.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseDialog;

public class AgentjoinaAreaTipsDialog {

    /**
     * Shared holder for the current instance; only removeDialog touches it here, setting it to
     * null.
     */
    public static  AgentjoinaAreaTipsDialog agentjoinaAreaTipsDialog;
    private Context mContext;
    private BaseDialog mDialog;
    private View viewDialog;
    private DialogInterface dialogInterface;


    public AgentjoinaAreaTipsDialog(Context mContext) {
      this.mContext  = mContext;
    }

    public Dialog loadDialog() {
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_agent_joinarea_tips, null);
        ImageView iv_close = viewDialog.findViewById(R.id.iv_close);
        TextView tv_cancel = viewDialog.findViewById(R.id.tv_cancel);
        TextView tv_sure = viewDialog.findViewById(R.id.tv_sure);


        // Must come before setContentView, because Android refuses window features once content
        // has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        // Touching outside still closes it, through removeDialog but without any callback.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();
        // Consumes both the down and up events of the back key, so back never cancels this dialog;
        // every other key is passed on.
        mDialog.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(android.content.DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        tv_sure.setOnClickListener(view -> {

            if (dialogInterface != null) {
                dialogInterface.DialogTureInterface();
            }
            removeDialog();
        });
        // The close icon ends the dialog without notifying the listener, unlike the two text
        // buttons.
        iv_close.setOnClickListener(view -> {
            removeDialog();
        });
        // QuitInterface runs before the dismissal; with no listener set, cancel only closes the
        // dialog.
        tv_cancel.setOnClickListener(view -> {
            if (dialogInterface != null) {
                dialogInterface.QuitInterface();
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
        agentjoinaAreaTipsDialog = null;
    }

    public interface DialogInterface {
        void DialogTureInterface();
        void QuitInterface();
    }

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

}
