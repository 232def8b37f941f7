// Stand-in for com.dilusense.customkeyboard.KeyboardNumber: a number pad (digits, an optional decimal
// point, delete and sure) on the activity's MyKeyBoardView.
package com.dilusense.customkeyboard;

import android.app.Activity;

public class KeyboardNumber extends BaseKeyboard {

    /** random (shuffled keys) is not reproduced: the app passes false; hasDot adds the "." key. */
    public KeyboardNumber(Activity activity, boolean random, boolean hasDot) {
        super(activity, new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", hasDot ? "." : "", "0", ""});
    }
}
