// Stand-in for com.dilusense.customkeyboard.MyKeyBoardView: the pad's keys (a 4x3 grid plus delete and
// sure) built when a keyboard is attached; the sure key shows setSureText and turns blue with input.
package com.dilusense.customkeyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyKeyBoardView extends LinearLayout {
    private TextView sureKey;
    private String sureText = "确定";
    private boolean hasInput;

    public MyKeyBoardView(Context context) {
        this(context, null);
    }

    public MyKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(0xFFE8E8E8);
    }

    void setKeys(String[] keys, BaseKeyboard keyboard) {
        removeAllViews();
        int rowHeight = (int) (52 * getResources().getDisplayMetrics().density);
        LinearLayout grid = new LinearLayout(getContext());
        grid.setOrientation(VERTICAL);
        for (int r = 0; r < keys.length / 3; r++) {
            LinearLayout row = new LinearLayout(getContext());
            for (int c = 0; c < 3; c++) {
                row.addView(key(keys[r * 3 + c], keys[r * 3 + c], keyboard), gap(0, rowHeight, 1));
            }
            grid.addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }
        addView(grid, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3));
        LinearLayout side = new LinearLayout(getContext());
        side.setOrientation(VERTICAL);
        side.addView(key("删除", BaseKeyboard.DELETE, keyboard), gap(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight, 0));
        sureKey = key(sureText, BaseKeyboard.OK, keyboard);
        side.addView(sureKey, gap(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight * 3, 0));
        addView(side, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        setHasInput(hasInput);
    }

    /** Key size with a 1px gap that shows the pad's grey between keys. */
    private LayoutParams gap(int width, int height, float weight) {
        LayoutParams lp = new LayoutParams(width, height, weight);
        lp.setMargins(1, 1, 1, 1);
        return lp;
    }

    private TextView key(String label, String code, BaseKeyboard keyboard) {
        TextView key = new TextView(getContext());
        key.setText(label);
        key.setGravity(Gravity.CENTER);
        key.setTextSize(20);
        key.setTextColor(0xFF333333);
        key.setBackgroundColor(Color.WHITE);
        if (!code.isEmpty()) {
            key.setOnClickListener(v -> keyboard.onKey(code));
        }
        return key;
    }

    public void setSureText(String sureText) {
        this.sureText = sureText;
        if (sureKey != null) {
            sureKey.setText(sureText);
        }
    }

    public void setHasInput(boolean hasInput) {
        this.hasInput = hasInput;
        if (sureKey != null) {
            sureKey.setBackgroundColor(hasInput ? 0xFF1885FF : 0xFF9FCBFF);
            sureKey.setTextColor(Color.WHITE);
        }
    }
}
