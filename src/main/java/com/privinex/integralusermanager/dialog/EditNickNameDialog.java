/*
 * Shows a nickname edit dialog with a title, a prefilled text field, a clear button and a confirm
 * button, and passes back the trimmed text once it passes validation. loadDialog reuses or creates
 * the BaseDialog, inflates a fresh layout, shows it with the soft keyboard requested, and then
 * wires the text watcher, the input filter and the buttons. On each edit the watcher toggles the
 * clear button and the confirm background. The confirm handler validates the text and then calls
 * back. Every close path ends in removeDialog, which nulls both the dialog and the static field.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseDialog;
import com.privinex.integralusermanager.utils.EnglishNumberChineseInputFilter;
import com.privinex.integralusermanager.utils.ToastUtil;
import com.privinex.integralusermanager.utils.Utils;

public class EditNickNameDialog {
    private Context mContext;
    private BaseDialog mDialog;
    private EditNickNameDialog.DialogInterface dialogInterface;
    View viewDialog;
    private String title;
    private String name;

    public static EditNickNameDialog editNickNameDialog;


    public EditNickNameDialog(Context context,String title,String name) {
        this.mContext = context;
        this.title = title;
        this.name = name;
    }

    public Dialog loadDialog() {
        if (mDialog == null) {

            mDialog = new BaseDialog(mContext, R.style.dialog1);

        }
        mDialog.setDialogW();
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_nick_name, null);

        TextView tvTitle= viewDialog.findViewById(R.id.tv_title);
        RelativeLayout layout1 = viewDialog.findViewById(R.id.rl_close);
        EditText etNickName =  viewDialog.findViewById(R.id.et_name);
        RelativeLayout rlDelete = viewDialog.findViewById(R.id.rl_delete);

        TextView tvSure= viewDialog.findViewById(R.id.tv_sure);

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(dialog -> removeDialog());
        // Asks for the soft keyboard to be visible when the window gets focus; it is set before
        // show() so it applies on first display.
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mDialog.show();

        etNickName.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        final Rect r = new Rect();
                        etNickName.getWindowVisibleDisplayFrame(r);
                        final int screenHeight = etNickName.getRootView().getHeight();
                        // r.bottom is the position above soft keypad or device button.
                        // if keypad is shown, the r.bottom is smaller than that before.

                        int bottomStatusHeight = r.bottom;

                    }
                }
        );

        // The watcher is added before setText(name), so a prefilled name already triggers
        // afterTextChanged, which shows the clear button and the active confirm background. Text
        // made only of whitespace counts as empty.
        etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(!Utils.isEmpty(etNickName.getText().toString().trim())){
                    rlDelete.setVisibility(View.VISIBLE);
                    tvSure.setBackgroundResource(R.drawable.bg_coloraccent_20);
                }else{
                    rlDelete.setVisibility(View.GONE);
                    tvSure.setBackgroundResource(R.drawable.bg_a3ceff_20);
                }
            }
        });

        if(!Utils.isEmpty(title)){
            tvTitle.setText(title);
        }
        if(!Utils.isEmpty(name)){
            etNickName.setText(name);
        }

        if (etNickName != null) {
            // setFilters replaces any filters the field already had with this single filter. The
            // ten-character limit is checked only when confirm is tapped.
            etNickName.setFilters(new InputFilter[]{new EnglishNumberChineseInputFilter()});//输入限制
            showSoftInputFromWindow(etNickName);
        }


        // Length is checked on the trimmed text. For example, "  abc  " becomes "abc" (3
        // characters) and passes, while 11 characters show the limit toast and keep the dialog
        // open. Empty text shows the enter-nickname toast. Only a valid value calls back and
        // closes the dialog.
        tvSure.setOnClickListener(v -> {//确定
            String text = etNickName.getText().toString().trim();
            if(Utils.isEmpty(text)){
                ToastUtil.showShort(mContext,"请输入昵称");
            }else {
                if(text.length() > 10){
                    ToastUtil.showShort(mContext,"最大不超过10位");
                }else{
                    if (dialogInterface != null) {
                        dialogInterface.DialogTureInterface(text);
                    }
                    removeDialog();
                }
            }
        });
        layout1.setOnClickListener(v -> {//取消
            removeDialog();
        });
        // Setting empty text runs the watcher, which hides this clear button and switches the
        // confirm background to the inactive drawable.
        rlDelete.setOnClickListener(v -> {//清除
            if(etNickName != null){
                etNickName.setText("");
            }
        });

        return mDialog;
    }

    /**
     * Makes the field focusable and gives it focus before asking the input method to show, because
     * the request applies to the focused view. SHOW_IMPLICIT marks it as a request the user did
     * not make directly.
     */
    private void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }


    public void removeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        editNickNameDialog = null;
    }

    public void setDialogInterface(EditNickNameDialog.DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    public interface DialogInterface {
        void DialogTureInterface(String str);
    }

}
