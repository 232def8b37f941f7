/*
 * A vertical A to Z index bar with "#" as the 27th entry. The height is split into 27 equal slots
 * for drawing and for hit-testing. A touch picks the slot under the finger, highlights it, reports
 * the letter and shows it in the optional dialog view. Lifting or cancelling the touch hides that
 * view. updateLetterIndexView lets a scrolling list move the highlight without firing the
 * listener.
 */
package com.privinex.integralusermanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * 右侧 A-Z 字母索引条（第 27 个为 "#"），触摸时回调字母并在 mTextDialog 中显示
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted entry; -1 means none.
     */
    private int choose = -1;
    private TextView mTextDialog;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public void setmTextDialog(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    /**
     * 列表滚动时高亮对应字母（section：A-Z 为 0-25，其它为 26）
     */
    public void updateLetterIndexView(int section) {
        // Out-of-range sections are ignored, and so is the current one, which avoids redraws while
        // the list scrolls within a section.
        if (section != choose && section >= 0 && section < LETTERS.length) {
            choose = section;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float singleHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#2F7CF6") : Color.parseColor("#666666"));
            // The baseline sits at three quarters of each slot: with a height of 540 the slot is
            // 20, so letter i is drawn at 20i + 15.
            canvas.drawText(LETTERS[i], getWidth() / 2f, singleHeight * i + singleHeight * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // y = 105 with a height of 540 gives 105 / 540 × 27 = 5.25, which becomes 5, "F"; casting
        // truncates toward zero, so a point just above the top maps to 0 as well.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Lifting or cancelling only hides the dialog view; the highlight stays where it is.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.GONE);
            }
            return true;
        }
        // Moving within the same slot does nothing, but a new down event always reports the letter
        // again, even if it is unchanged.
        if (index >= 0 && index < LETTERS.length && (index != choose || event.getAction() == MotionEvent.ACTION_DOWN)) {
            choose = index;
            invalidate();
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[index]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
        }
        // Always consuming the event keeps the move and up events coming to this view.
        return true;
    }
}
