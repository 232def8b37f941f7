/*
 * Shows a prompt whose tip text names a settings location chosen by the user's role, with confirm
 * and cancel buttons and a close icon. Confirm and cancel each forward to a different method of
 * the single optional DialogInterface before dismissing, while the close icon and an outside touch
 * only dismiss. removeDialog clears both the BaseDialog and the static wyPaymentTipsDialog slot.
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
import com.privinex.integralusermanager.utils.RoleTypeUtils;

public class WyPaymentTipsDialog {
    private TextView tvCancel;
    private BaseDialog mDialog;
    private DialogInterface dialogInterface;
    private Context mContext;
    private View viewDialog;
    private ImageView ivClose;
    /**
     * Static slot that removeDialog always resets to null; nothing in this class assigns it.
     */
    public static WyPaymentTipsDialog wyPaymentTipsDialog;



    public WyPaymentTipsDialog(Context context) {
        this.mContext = context;
    }



    /**
     * Keeps the BaseDialog until removeDialog clears it, but inflates and rebinds a fresh view on
     * each call and returns the dialog already shown.
     */
    public Dialog loadDialog() {
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();

        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_wy_tx_tips, null);

        ivClose = viewDialog.findViewById(R.id.iv_close);
        tvCancel = (TextView) viewDialog.findViewById(R.id.tv_cancel);
        TextView tvSure = (TextView) viewDialog.findViewById(R.id.tv_sure);
        TextView tvTips = (TextView) viewDialog.findViewById(R.id.tv_tips);


        // Must precede setContentView, because Android rejects window feature requests once
        // content is set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();
        // Consuming the back key leaves only the buttons, the close icon and an outside touch as
        // ways to close the dialog.
        mDialog.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(android.content.DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        // The checks run in order: operator or property roles get the first path, merchants the
        // second, and any other role keeps the layout's default tip text.
        if(RoleTypeUtils.isOperator()|| RoleTypeUtils.isProperty()){
            tvTips.setText("”个人中心>收款账号“");
        }else if(RoleTypeUtils.isMerchant()){
            tvTips.setText("”个人中心>商铺管理“");
        }

        tvSure.setOnClickListener(v ->  {
            if (dialogInterface != null) {
                dialogInterface.DialogTureInterface();
            }
            removeDialog();
        });

        // The close icon dismisses without invoking either callback.
        ivClose.setOnClickListener(v ->  {

            removeDialog();
        });


        // Cancel reports through quitLoginInterface, not through a separate cancel callback.
        tvCancel.setOnClickListener(v ->  {

            if (dialogInterface != null) {
                dialogInterface.quitLoginInterface();
            }
            removeDialog();
        });
        return mDialog;
    }

    /**
     * Repeated calls are harmless; once mDialog is null, only the static slot is reset.
     */
    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        wyPaymentTipsDialog = null;
    }

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    /**
     * A single interface serves both buttons, so an implementer must supply both methods even when
     * only one is needed.
     */
    public interface DialogInterface {
        public void DialogTureInterface();
        public void quitLoginInterface();
    }

}
