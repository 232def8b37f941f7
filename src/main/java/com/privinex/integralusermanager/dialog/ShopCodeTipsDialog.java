/*
 * Shows a tip dialog with a role-dependent menu path and an optional replacement for the main tip
 * text. Confirm and close are reported to separate listener methods. tv_tips is only bound inside
 * loadDialog, so setTvTips has an effect only after loadDialog has run. removeDialog dismisses the
 * dialog and clears mDialog and the public static shopCodeTipsDialog.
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
import com.privinex.integralusermanager.utils.Utils;

public class ShopCodeTipsDialog {
    public static ShopCodeTipsDialog shopCodeTipsDialog;
    private Context mContext;
    private BaseDialog mDialog;
    private View viewDialog;
    /**
     * Unlike the other views, these are kept as fields so that setTvTips can reach tv_tips after
     * loading.
     */
    private TextView tv_tips,tv_tips1;

    public ShopCodeTipsDialog(Context mContext) {
        super();
        this.mContext = mContext;
    }

    /**
     * The call is ignored when made before loadDialog or with empty text, which leaves the
     * layout's default tip in place.
     */
    public void setTvTips(String tips){
        if (tv_tips!=null&&!Utils.isEmpty(tips)){
            tv_tips.setText(tips);
        }
    }

    public Dialog loadDialog() {
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_shop_code_tips, null);
        ImageView iv_close = viewDialog.findViewById(R.id.iv_close);
        TextView tv_sure = viewDialog.findViewById(R.id.tv_sure);
        tv_tips = viewDialog.findViewById(R.id.tv_tips);
        tv_tips1 = viewDialog.findViewById(R.id.tv_tips1);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        // An outside touch or back closes the dialog through removeDialog without calling
        // DialogCancelInterface. Only the close icon reports a cancel.
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();
        tv_sure.setOnClickListener(view -> {
            if (dialogInterface != null) {
                dialogInterface.DialogTureInterface();
            }
            removeDialog();
        });
        // Operators and other roles see different menu paths in tv_tips1.
        if (RoleTypeUtils.isOperator()) {
            tv_tips1.setText("”商家管理>店铺管理“");
        } else {
           tv_tips1.setText("”个人中心>店铺管理“");
        }
        iv_close.setOnClickListener(view -> {
            if (dialogInterface!=null) dialogInterface.DialogCancelInterface();
            removeDialog();
        });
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
        shopCodeTipsDialog = null;
    }

    private DialogInterface dialogInterface;

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    public interface DialogInterface {
        void DialogTureInterface();
        void DialogCancelInterface();
    }


}
