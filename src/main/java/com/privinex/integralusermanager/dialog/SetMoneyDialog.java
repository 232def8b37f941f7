/*
 * Shows a dialog with an input field, optionally prefilled with a money string, and returns the
 * trimmed text the user confirms. loadDialog builds the view and binds the title, content, input
 * and tip views. setTips and setTips1 relabel those views, so they work only after loading.
 * Confirm with blank input shows a toast and keeps the dialog open. Otherwise it passes the text
 * to the registered DialogInterface and closes.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseDialog;
import com.privinex.integralusermanager.utils.ToastUtil;
import com.privinex.integralusermanager.utils.Utils;

public class SetMoneyDialog {
    /**
     * Prefill text for the input; set only by the constructor.
     */
    private String money;
    public static SetMoneyDialog setMoneyDialog;
    private String title;
    private String content;
    private TextView tvTips,tvTips1,tvContent,tvTitle;
    private EditText etPhone;
    private Context mContext;
    private BaseDialog mDialog;
    private DialogInterface dialogInterface;
    View viewDialog;


    /**
     * Each argument reaches its view only once loadDialog has bound it; tips and tips1 are View
     * visibility values passed straight to setVisibility.
     */
    public void setTips(String title,String content,String hint, int tips, int tips1) {
       if (tvTitle!=null){
           tvTitle.setText(title);
       }
        if (tvContent!=null){
            tvContent.setText(content);
        }
        if(etPhone!=null){
            etPhone.setHint(hint);
        }
        if (tvTips!=null){
            tvTips.setVisibility(tips);
        }
        if (tvTips1!=null){
            tvTips1.setVisibility(tips1);
        }
    }

    /**
     * Sets the text of the second tip line, with no effect before loadDialog.
     */
    public void setTips1(String title) {
        if (tvTips1!=null){
            tvTips1.setText(title);
        }
    }

    public SetMoneyDialog(Context mContext,String money) {
        this.mContext = mContext;
        this.money = money;

    }
    //设置弹窗数据

    public Dialog loadDialog() {
        // The BaseDialog is created lazily and kept until removeDialog clears it; views are
        // re-inflated and rebound on every call.
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_set_money, null);
        tvTitle = (TextView) viewDialog.findViewById(R.id.tv_title);
        final RelativeLayout closeLayout = (RelativeLayout) viewDialog.findViewById(R.id.rl_close);
        tvContent = (TextView) viewDialog.findViewById(R.id.tv_content);
        final TextView tvSure = (TextView) viewDialog.findViewById(R.id.tv_sure);
        etPhone = (EditText) viewDialog.findViewById(R.id.et_phone);
        tvTips = (TextView) viewDialog.findViewById(R.id.tv_tips);
        tvTips1 = (TextView) viewDialog.findViewById(R.id.tv_tips1);
        // The input is prefilled only when money is non-empty by Utils.isEmpty; otherwise it
        // starts blank and shows its hint.
        if (!Utils.isEmpty(money)) {
            etPhone.setText(money);
        }
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        // Outside taps and back presses close through removeDialog as well.
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();
        tvSure.setOnClickListener(view -> {
            // The text is trimmed, so input made only of spaces counts as empty.
            String phone = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                // The dialog stays open; the toast shows content when set, otherwise a default
                // prompt.
                ToastUtil.showShort(mContext, Utils.isEmpty(content)?"请输入预存金额":content);
            } else {
                if (dialogInterface != null) {
                    // The trimmed string is passed as typed, without numeric parsing here, and the
                    // dialog then closes.
                    dialogInterface.DialogTureInterface(phone);
                }
                removeDialog();
            }
        });

        closeLayout.setOnClickListener(view -> {
            removeDialog();
        });
        return mDialog;
    }

    /**
     * Dismisses and nulls mDialog only if present, then clears the static setMoneyDialog
     * reference.
     */
    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        setMoneyDialog = null;
    }

    public void setDialogInterface(DialogInterface listener) {
        dialogInterface = listener;
    }

    public interface DialogInterface {
        void DialogTureInterface(String money);
    }
}
