/*
 * Shows a modal dialog that asks for one text name and hands the trimmed input to a registered
 * callback. A caller constructs it with the title, prompt and initial name, optionally registers a
 * DialogInterface, then calls loadDialog, which inflates the layout, fills it and shows it.
 * Confirming with text, the close button and a cancel all end in removeDialog. removeDialog
 * dismisses the window, drops the BaseDialog so the next loadDialog builds a fresh one, and clears
 * the static setNameDialog slot.
 */
package com.privinex.integralusermanager.dialog;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.privinex.integralusermanager.utils.Utils.isEmpty;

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

public class SetNameDialog {


    View viewDialog;


    private BaseDialog mDialog;

    private TextView tvContent;
    private String title;
    private String content;
    private String name;
    private Context mContext;
    private View viewTips;
    /**
     * Shared static slot that removeDialog resets to null whenever this dialog closes.
     */
    public static SetNameDialog setNameDialog = null;

    public SetNameDialog(Context context, String title, String content, String name) {
        this.mContext = context;
        this.title = title;
        this.content = content;
        this.name = name;
    }

    /**
     * Swaps between the prompt text and the tips view: true shows tvContent and hides viewTips,
     * false does the reverse. Both views are found in loadDialog, so this must run after it.
     */
    public void isShowTvContent(boolean isShow){
        if(isShow){
            tvContent.setVisibility(VISIBLE);
            viewTips.setVisibility(GONE);
        }else {
            tvContent.setVisibility(GONE);
            viewTips.setVisibility(VISIBLE);
        }
    }

    public Dialog loadDialog() {
        if (mDialog == null) {
            mDialog = new BaseDialog(mContext, R.style.dialog1);
        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_set_name, null);
        TextView tvTitle = viewDialog.findViewById(R.id.tv_title);
        RelativeLayout rlClose = viewDialog.findViewById(R.id.rl_close);
        tvContent = viewDialog.findViewById(R.id.tv_content);
        TextView tvSure = viewDialog.findViewById(R.id.tv_sure);
        EditText etName = viewDialog.findViewById(R.id.et_name);
        viewTips = viewDialog.findViewById(R.id.view_tips);

        // Each text is applied only when it is non-empty; otherwise the layout's own text stays.
        if (!isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!isEmpty(content)) {
            tvContent.setText(content);
            etName.setHint(content);
        }

        if(!isEmpty(name)){
            etName.setText(name);
        }

        // Window features must be requested before setContentView, so this order is required.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(dialog -> removeDialog());
        mDialog.show();

        tvSure.setOnClickListener(view -> {
            // Because the text is trimmed, input of only spaces counts as empty. Empty input shows
            // a toast with the prompt, or a fixed default text when no prompt was given, and the
            // dialog stays open.
            String name = etName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showShort(mContext, isEmpty(content) ? "请输入运营商名称" : content);
            } else {
                // The callback runs before dismissal, and only with non-empty text.
                if (dialogInterface != null) dialogInterface.DialogTureInterface(name);
                removeDialog();
            }
        });
        rlClose.setOnClickListener(view -> removeDialog());
        return mDialog;
    }


    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        setNameDialog = null;
    }


    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    private DialogInterface dialogInterface;

    public interface DialogInterface {
        void DialogTureInterface(String name);
    }

}
