// Stand-in for com.dilusense.customkeyboard.BaseKeyboard: routes the keys of the activity's MyKeyBoardView
// (id keyboard_view) into the bound EditText and calls OnOkClick for the sure key.
package com.dilusense.customkeyboard;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public abstract class BaseKeyboard {
    public static final String DELETE = "delete";
    public static final String OK = "ok";

    public interface OnOkClick {
        void onOkClick();
    }

    protected final Activity activity;
    protected final MyKeyBoardView keyboardView;
    private EditText editText;
    private OnOkClick onOkClick;

    protected BaseKeyboard(Activity activity, String[] keys) {
        this.activity = activity;
        int id = activity.getResources().getIdentifier("keyboard_view", "id", activity.getPackageName());
        keyboardView = activity.findViewById(id);
        keyboardView.setKeys(keys, this);
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setOnOkClick(OnOkClick onOkClick) {
        this.onOkClick = onOkClick;
    }

    public void showKeyboard() {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        keyboardView.setVisibility(View.GONE);
    }

    void onKey(String code) {
        if (OK.equals(code)) {
            if (onOkClick != null) {
                onOkClick.onOkClick();
            }
            return;
        }
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int start = Math.max(0, editText.getSelectionStart());
        int end = Math.max(start, editText.getSelectionEnd());
        if (DELETE.equals(code)) {
            if (end > start) {
                text.delete(start, end);
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else {
            text.replace(start, end, code);
        }
    }
}
