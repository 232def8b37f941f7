/*
 * Shows a modal dialog for entering a phone number, with an extra scan row that lets the caller
 * get the value another way. loadDialog inflates and fills the layout from the constructor
 * arguments, shows it and wires the buttons. Confirm passes the trimmed text to tureInterface and
 * the scan row calls scanInterface; both then close through removeDialog, as do the close button
 * and a cancel. removeDialog also nulls the BaseDialog so the next loadDialog creates a new one,
 * and it clears the static setPhoneDialog slot.
 */
package com.privinex.integralusermanager.dialog;

import static com.privinex.integralusermanager.utils.Utils.isEmpty;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseDialog;
import com.privinex.integralusermanager.utils.ToastUtil;

public class SetPhoneDialog {


    View viewDialog;


    private BaseDialog mDialog;

    private String title;
    private String content;
    private String phone;
    private Context mContext;
    private LinearLayout llScan;
    private View view;
    public static SetPhoneDialog setPhoneDialog = null;


    public SetPhoneDialog(Context context, String title, String content, String phone) {
        this.mContext = context;
        this.title = title;
        this.content = content;
        this.phone = phone;
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to the
     * scan row and its companion view together. Before loadDialog has found them it does nothing.
     */
    public void setLlScan(int type) {
        if (llScan != null) {
            llScan.setVisibility(type);
            view.setVisibility(type);
        }
    }



    public Dialog loadDialog() {
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_set_phone, null);
        TextView tvTitle = viewDialog.findViewById(R.id.tv_title);
        RelativeLayout rlClose = viewDialog.findViewById(R.id.rl_close);
        TextView tvContent = viewDialog.findViewById(R.id.tv_content);
        TextView tvSure = viewDialog.findViewById(R.id.tv_sure);
        EditText etPhone = viewDialog.findViewById(R.id.et_phone);
        llScan = viewDialog.findViewById(R.id.ll_scan);
        view = viewDialog.findViewById(R.id.view);
        if (!isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!isEmpty(content)) {
            tvContent.setText(content);
            etPhone.setHint(content);
        }
        if(!isEmpty(phone)) {
            etPhone.setText(phone);
        }

        // The no-title feature has to be requested before setContentView.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();

        tvSure.setOnClickListener(view -> {
            // The text is trimmed before the check, so whitespace-only input is rejected with a
            // toast and the dialog stays open. The toast shows the prompt, or a fixed default when
            // none was given.
            String phone = etPhone.getText().toString().trim();
            if(TextUtils.isEmpty(phone)){
                ToastUtil.showShort(mContext,isEmpty(content)?"请输入电话":content);
            }else{
                if(dialogInterface!=null)dialogInterface.tureInterface(phone);
                removeDialog();
            }
        });
        // Scan runs its callback and closes without reading the text field.
        llScan.setOnClickListener(view -> {
            if (dialogInterface != null) dialogInterface.scanInterface();
            removeDialog();
        });
        rlClose.setOnClickListener(view -> removeDialog());
        return mDialog;
    }


    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        setPhoneDialog = null;
    }


    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    private DialogInterface dialogInterface;

    public interface DialogInterface {
        void tureInterface(String phone);

        void scanInterface();
    }

}
