// Stand-in for com.dilusense.customkeyboard.KeyboardUtils: binds an EditText to a custom keyboard.
package com.dilusense.customkeyboard;

import android.view.MotionEvent;
import android.widget.EditText;

public class KeyboardUtils {

    /** The field keeps the system keyboard away; a touch makes it the keyboard's target and shows the pad. */
    public static void bindEditTextEvent(BaseKeyboard keyboard, EditText editText) {
        editText.setShowSoftInputOnFocus(false);
        keyboard.setEditText(editText);
        editText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                keyboard.setEditText(editText);
                keyboard.showKeyboard();
            }
            return false;
        });
    }
}
