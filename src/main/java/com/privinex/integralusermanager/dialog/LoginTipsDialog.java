/*
 * Shows a login tips dialog with a confirm button, a close button and links to the agreement and
 * privacy policy screens. Every action dismisses it through removeDialog, and only the confirm
 * button reports to the DialogInterface, calling DialogTureInterface before dismissing.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.activity.AgreementActivity;
import com.privinex.integralusermanager.activity.PrivacyPolicyActivity;
import com.privinex.integralusermanager.base.BaseDialog;

public class LoginTipsDialog {
    public static LoginTipsDialog loginTipsDialog = null;
    private Context mContext;
    private BaseDialog mDialog;
    private View viewDialog;

    public LoginTipsDialog(Context context) {
        this.mContext = context;
    }

    /********************************** 弹框 *****************************************/
    public Dialog loadDialog() {
        // Reused while it exists; removeDialog nulls it so the next call creates a new BaseDialog,
        // while the view is inflated again on every call.
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_login_tips, null);
        TextView tvYhfwxyAgree = viewDialog.findViewById(R.id.tv_yhfwxy_agree);
        TextView tvYszcAgree = viewDialog.findViewById(R.id.tv_yszc_agree);
        TextView tvTitle = viewDialog.findViewById(R.id.tv_title);
        RelativeLayout rlClose = viewDialog.findViewById(R.id.rl_close);
        TextView tvContent = viewDialog.findViewById(R.id.tv_content);
        tvSure = viewDialog.findViewById(R.id.tv_sure);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        // A cancel, such as a tap outside, dismisses the dialog without any callback.
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();

        tvSure.setOnClickListener(v -> {
            if (dialogInterface != null) {
                dialogInterface.DialogTureInterface();
            }
            removeDialog();
        });

        rlClose.setOnClickListener(v -> {
            removeDialog();
        });

        // The screen is started before the dialog is dismissed, and the link does not notify the
        // listener.
        tvYhfwxyAgree.setOnClickListener(v -> {
            mContext.startActivity(new Intent(mContext, AgreementActivity.class));
            removeDialog();
        });
        tvYszcAgree.setOnClickListener(v -> {
            mContext.startActivity(new Intent(mContext, PrivacyPolicyActivity.class));
            removeDialog();
        });
        return mDialog;
    }

    private TextView tvSure;

    /**
     * Dismisses and nulls mDialog and clears the static loginTipsDialog; when mDialog is already
     * null, only the static is cleared.
     */
    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        loginTipsDialog = null;
    }

    /**
     * May be null; the confirm click checks it and still dismisses.
     */
    private DialogInterface dialogInterface;

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    public interface DialogInterface {
        void DialogTureInterface();
    }
}
