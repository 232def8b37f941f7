/*
 * Exercises GestureContentView by sending synthetic touches and writing each callback it reports
 * into one StringBuilder, so each test compares a single joined string. draw lays the board out at
 * 300×300 and turns points 1–9 into cell centres. With false and an empty code the board reports
 * the drawn code; with true and a saved code it reports success or failure. The last test checks
 * that the SPUtil login store survives CacheDataUtils.clearAll and is emptied only by remove.
 */
package com.privinex.integralusermanager.login.gestureutils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.privinex.integralusermanager.utils.CacheDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gesture board's code and its check against the saved code; the login store outlives logout. */
@RunWith(RobolectricTestRunner.class)
public class GestureBoardTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Every callback appends without a separator, so two gestures in a row read as one string, for
     * example "successfail".
     */
    private final StringBuilder result = new StringBuilder();

    private final GestureDrawline.GestureCallBack callBack = new GestureDrawline.GestureCallBack() {
        @Override
        public void onGestureCodeInput(String inputCode) {
            result.append("input:").append(inputCode);
        }

        @Override
        public void checkedSuccess() {
            result.append("success");
        }

        @Override
        public void checkedFail() {
            result.append("fail");
        }
    };

    /** Draws through the given points (1-9) on a 300×300 board. */
    public static void draw(GestureContentView board, int... points) {
        // The board must be measured and laid out before any touch, or its cells have no position
        // to hit.
        board.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        board.layout(0, 0, 300, 300);
        // Touches go to the first child of the board, which receives the drawing, not to the board
        // itself.
        View line = board.getChildAt(0);
        for (int i = 0; i < points.length; i++) {
            // Point p is in column (p-1)%3 and row (p-1)/3, at the centre of a 100 px cell; for
            // example 6 gives column 2, row 1, which is (250,150).
            float x = 50 + 100 * ((points[i] - 1) % 3), y = 50 + 100 * ((points[i] - 1) / 3);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            line.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
            // The lift happens on the last point, so a single-point gesture is a down event
            // immediately followed by an up event.
            if (i == points.length - 1) {
                line.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    @Test
    public void inputModeReportsPointsInOrder() {
        GestureContentView board = new GestureContentView(context, false, "", callBack);
        draw(board, 1, 2, 3, 6, 9);
        assertEquals("input:12369", result.toString());
    }

    @Test
    public void verifyModeChecksTheSavedCode() {
        GestureContentView board = new GestureContentView(context, true, "1478", callBack);
        draw(board, 1, 4, 7, 8);
        // The second gesture on the same board shows the board accepts another attempt after a
        // match.
        draw(board, 1, 2, 3, 6);
        assertEquals("successfail", result.toString());
    }

    @Test
    public void loginStoreSurvivesCacheClear() {
        SPUtil.put(context, "loginInputData", "{\"account\":\"u1\"}");
        CacheDataUtils.clearAll(context);
        assertEquals("{\"account\":\"u1\"}", SPUtil.get(context, "loginInputData", ""));
        // After remove, get falls back to the given default of "".
        SPUtil.remove(context, "loginInputData");
        assertEquals("", SPUtil.get(context, "loginInputData", ""));
    }
}
