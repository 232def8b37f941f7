/*
 * Shows a tip dialog whose text depends on the user's role, and reports a confirm tap to an
 * optional listener. loadDialog builds, fills and shows the dialog; removeDialog dismisses it and
 * clears both mDialog and the public static shopAccountTipsDialog, so the next loadDialog creates
 * a fresh BaseDialog. Confirm and the close icon both end in removeDialog, and only confirm calls
 * the listener first.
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

public class ShopAccountTipsDialog {
    public static ShopAccountTipsDialog shopAccountTipsDialog;
    private Context mContext;
    private BaseDialog mDialog;
    private View viewDialog;

    public ShopAccountTipsDialog(Context mContext) {
        super();
        this.mContext = mContext;
    }

    public Dialog loadDialog() {
        // An existing dialog is reused. After removeDialog has run this is null again, so each
        // show that follows a removal builds a new dialog.
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_shop_account_tips, null);
        ImageView iv_close = viewDialog.findViewById(R.id.iv_close);
        TextView tv_sure = viewDialog.findViewById(R.id.tv_sure);
        TextView tv_tips_content = viewDialog.findViewById(R.id.tv_tips_content);
        TextView tv_tips_content1 = viewDialog.findViewById(R.id.tv_tips_content1);
        // Android requires window features to be requested before content is added, so this call
        // must stay ahead of setContentView.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        // An outside touch or back cancels through removeDialog without the listener, so mDialog
        // and the static reference are cleared.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();
        // Operators see a menu path split across two text views. Other roles get a single path and
        // an emptied second line.
        if (RoleTypeUtils.isOperator()) {
            tv_tips_content.setText("“商家管理>商家账号详情");
            tv_tips_content1.setText("店长账号管理”");
        } else {
            tv_tips_content.setText("“个人中心>店长账号");
            tv_tips_content1.setText("");
        }
        tv_sure.setOnClickListener(view -> {
            // The listener is optional; with none set, confirm only closes the dialog.
            if (dialogInterface != null) {
                dialogInterface.DialogTureInterface();
            }
            removeDialog();
        });
        iv_close.setOnClickListener(view -> removeDialog());
        return mDialog;
    }

    /**
     * Can be called more than once: the null check skips dismiss when the dialog is already gone,
     * and the static reference is cleared either way.
     */
    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        shopAccountTipsDialog = null;
    }

    private DialogInterface dialogInterface;

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    public interface DialogInterface {
        void DialogTureInterface();
    }


}
