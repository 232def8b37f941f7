/*
 * Shows a role-dependent tip dialog and forwards a confirm tap to an optional listener. loadDialog
 * builds, shows and wires the dialog; removeDialog dismisses it and nulls both mDialog and the
 * public static shopAioTipsDialog. Confirm, close, an outside touch and back all close it, and
 * only confirm notifies the listener.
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
import com.privinex.integralusermanager.utils.RoleTypeUtils;

public class ShopAioTipsDialog {
    public static ShopAioTipsDialog shopAioTipsDialog;
    private Context mContext;
    private BaseDialog mDialog;
    private View viewDialog;

    public ShopAioTipsDialog(Context mContext) {
        super();
        this.mContext = mContext;
    }

    public Dialog loadDialog() {
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_shop_aio_tips, null);
        ImageView iv_close = viewDialog.findViewById(R.id.iv_close);
        TextView tv_sure = viewDialog.findViewById(R.id.tv_sure);
        TextView tv_tips_content = viewDialog.findViewById(R.id.tv_tips_content);
        // This must come before setContentView, since Android rejects feature requests once
        // content has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();
        // Only operators get replacement text here; other roles keep whatever the layout defines
        // for tv_tips_content.
        if (RoleTypeUtils.isOperator()) {
            tv_tips_content.setText("”商家详情>收款机“");
        }
        tv_sure.setOnClickListener(view -> {
            // With no listener set, confirm only closes the dialog.
            if (dialogInterface != null) {
                dialogInterface.DialogTureInterface();
            }
            removeDialog();
        });
        iv_close.setOnClickListener(view -> removeDialog());
        return mDialog;
    }

    /**
     * Repeat calls skip dismiss once mDialog is null, but they still clear the static reference.
     */
    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        shopAioTipsDialog = null;
    }

    private DialogInterface dialogInterface;

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    public interface DialogInterface {
        void DialogTureInterface();
    }


}
