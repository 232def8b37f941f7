/*
 * Shows a dialog with a title, a label and one text field, and passes the trimmed text to a
 * registered callback when the confirm button is pressed. The caller builds it with its texts, may
 * set a DialogInterface, then calls loadDialog, which inflates the layout, fills it, shows it and
 * wires the buttons. Each way of closing it goes through removeDialog: cancel, the close button,
 * or a successful confirm.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Dialog;
import android.content.Context;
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

public class RefuseDialog {

    /**
     * Shared static slot that removeDialog resets to null; nothing in this class assigns it.
     */
    public static RefuseDialog refuseDialog = null;
    private BaseDialog mDialog;
    View viewDialog;
    private Context mContext;
    private String title;
    private String content;
    private String name;

    private DialogInterface dialogInterface;

    public RefuseDialog(Context mContext, String title, String content, String name) {
        this.mContext = mContext;
        this.title = title;
        this.content = content;
        this.name = name;
    }

    /**
     * Reuses mDialog if one is still held, otherwise creates a new BaseDialog, because
     * removeDialog drops the reference after dismissing. Returns the dialog already showing.
     */
    public Dialog loadDialog() {
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_refuse, null);
        TextView tvTitle = viewDialog.findViewById(R.id.tv_title);
        RelativeLayout rlClose = viewDialog.findViewById(R.id.rl_close);
        TextView tvContent = viewDialog.findViewById(R.id.tv_content);
        TextView tvSure = viewDialog.findViewById(R.id.tv_sure);
        EditText etName = viewDialog.findViewById(R.id.et_name);
        if (!Utils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!Utils.isEmpty(content)) {
            tvContent.setText(content);
            // The label text doubles as the field's hint prefix, so an empty content leaves both
            // the label and the hint as the layout defines them.
            etName.setHint("请输入" + content);
        }
        if (!Utils.isEmpty(name)) {
            etName.setText(name);
        }
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        // A cancel by outside touch also goes through removeDialog, so the static slot and mDialog
        // are cleared on every close path.
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();

        tvSure.setOnClickListener(view -> {
            // Trimming makes input of only spaces count as empty and be rejected.
            String passwordOnce = etName.getText().toString().trim();
            if (Utils.isEmpty(passwordOnce)) {
                // With no content the toast falls back to a fixed prompt, otherwise it repeats the
                // label text.
                ToastUtil.showShort(mContext, Utils.isEmpty(content) ? "请输入备注信息" : content);
                return;
            }
            if (dialogInterface != null) {
                dialogInterface.DialogTureInterface(passwordOnce);
            }
            // The callback runs before the dismiss, so it still sees the dialog open and gets
            // non-empty text only.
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
        refuseDialog = null;
    }

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    public interface DialogInterface {
        void DialogTureInterface(String name);
    }
}
