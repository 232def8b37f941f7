/*
 * Draws a 3×3 dot grid centered in the view and turns a touch path into a digit code. Touch events
 * add dots to a shared list in the order they are reached, and onDraw paints the lines and dots
 * from that list. On finger-up, the code is either handed to the callback or compared with
 * passWord. The drawn path stays on screen until the next touch-down or until the delayed reset
 * from clearDrawlineState runs.
 */
package com.privinex.integralusermanager.login.gestureutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码九宫格：画 3×3 的点和连线，手指抬起时得到经过的点的编号（1-9）组成的密码
 */
public class GestureDrawline extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Entry order is the code order, and the contains() check keeps each dot at most once, so a
     * code has no repeated digits and at most nine of them.
     */
    private final List<Integer> selected = new ArrayList<>();   // 经过的点（0-8）
    private final boolean isVerify;
    private final String passWord;
    private final GestureCallBack callBack;
    /**
     * True only between a down and an up; onDraw uses it to decide whether to draw the trailing
     * line to the finger.
     */
    private boolean isDrawing;
    /**
     * Set by a failed check so the path is drawn in the fail color; only clearTask clears it.
     */
    private boolean isFail;
    /**
     * One shared reset, run right away on touch-down and later through postDelayed; it empties the
     * path and redraws.
     */
    private final Runnable clearTask = () -> {
        selected.clear();
        isFail = false;
        invalidate();
    };
    /**
     * Latest touch point, kept so onDraw can end the trailing line at the finger.
     */
    private float moveX, moveY;

    /**
     * @param isVerify 为 true 时画完与 passWord 比对，回调 checkedSuccess/checkedFail；否则回调 onGestureCodeInput
     */
    public GestureDrawline(Context context, boolean isVerify, String passWord, GestureCallBack callBack) {
        super(context);
        this.isVerify = isVerify;
        this.passWord = passWord;
        this.callBack = callBack;
        // Converts 3 density-independent pixels to pixels, e.g. 9 px on a screen with density 3.
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public interface GestureCallBack {
        void onGestureCodeInput(String inputCode);

        void checkedSuccess();

        void checkedFail();
    }

    private float cellSize() {
        // The shorter side is divided by three so the grid stays square: a 900×1200 view gives 300
        // px cells.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    // 九宫格居中
    private float centerX(int index) {
        // Half of the leftover width is added as a margin before the column center. In a 900×1200
        // view the cells are 300 px, so dot 4 is at x = 0 + 300 × 1.5 = 450.
        return (getWidth() - cellSize() * 3) / 2 + cellSize() * (index % 3 + 0.5f);
    }

    private float centerY(int index) {
        // The row is index / 3. For dot 4 in a 900×1200 view, y = (1200 − 900) / 2 + 300 × 1.5 =
        // 600, the vertical center.
        return (getHeight() - cellSize() * 3) / 2 + cellSize() * (index / 3 + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taken for every action so the trailing line follows the finger and the hit test below
        // uses the current point.
        moveX = event.getX();
        moveY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 重新开始画，清掉上一次的线
                removeCallbacks(clearTask);
                clearTask.run();
                isDrawing = true;
                // 按下的点也要算，接着按 MOVE 处理
            case MotionEvent.ACTION_MOVE:
                // A dot counts as hit when the touch point is within a third of a cell of its
                // center, 100 px for 300 px cells. A dot between two reached dots is not added on
                // its own, so a quick stroke from dot 1 to dot 3 can give "13".
                for (int i = 0; i < 9; i++) {
                    if (!selected.contains(i) && Math.hypot(moveX - centerX(i), moveY - centerY(i)) < cellSize() / 3) {
                        selected.add(i);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                isDrawing = false;
                // A tap that hit no dot ends without any callback.
                if (selected.isEmpty()) {
                    break;
                }
                StringBuilder code = new StringBuilder();
                for (int i : selected) {
                    // Indexes 0–8 become digits 1–9, so the top row taken left to right gives
                    // "123".
                    code.append(i + 1);
                }
                // Non-verify mode only reports the code. Verify mode compares the whole string
                // with passWord, so a null passWord always leads to checkedFail.
                if (!isVerify) {
                    callBack.onGestureCodeInput(code.toString());
                } else if (code.toString().equals(passWord)) {
                    callBack.checkedSuccess();
                } else {
                    // isFail stays true, so the path keeps the fail color until the next reset.
                    isFail = true;
                    callBack.checkedFail();
                }
                break;
        }
        // Every event triggers a redraw, and returning true claims the whole gesture so the MOVE
        // and UP events keep arriving here.
        invalidate();
        return true;
    }

    /**
     * delayTime 毫秒后清除画的线
     */
    public void clearDrawlineState(long delayTime) {
        // Cancelling first means only the latest delay counts: calls with 1000 and then 200 clear
        // the path after 200 ms.
        removeCallbacks(clearTask);
        postDelayed(clearTask, delayTime);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One color serves both the path and the selected dots, chosen by the result of the last
        // check.
        int lineColor = isFail ? Color.parseColor("#F05050") : Color.parseColor("#2F7CF6");
        paint.setColor(lineColor);
        // Segments join consecutive entries, so n selected dots give n − 1 lines.
        for (int i = 1; i < selected.size(); i++) {
            canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)), centerX(selected.get(i)), centerY(selected.get(i)), paint);
        }
        // The open segment from the last dot to the finger is drawn only while the finger is down.
        if (isDrawing && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), moveX, moveY, paint);
        }
        // Dots are drawn after the lines so they sit on top; the radius is cellSize / 8, which is
        // 37.5 px for 300 px cells.
        for (int i = 0; i < 9; i++) {
            paint.setColor(selected.contains(i) ? lineColor : Color.parseColor("#CCCCCC"));
            canvas.drawCircle(centerX(i), centerY(i), cellSize() / 8, paint);
        }
    }
}
