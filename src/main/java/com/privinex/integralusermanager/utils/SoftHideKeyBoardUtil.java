/*
 * Keeps a full-screen activity's content above the soft keyboard. assistActivity builds an
 * instance that registers a global layout listener on the first child of android.R.id.content. On
 * each layout pass that child's height is set to the visible area while the keyboard is up, and
 * set back to MATCH_PARENT when it goes down.
 */
package com.privinex.integralusermanager.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 软键盘管理类(解决全屏页面软键盘挡住输入框问题)：键盘弹出时把内容区高度缩到可见区域
 */
public class SoftHideKeyBoardUtil {
    private final View childOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        // The instance is not returned; the listener registered in the constructor is the only
        // reference that keeps it alive.
        new SoftHideKeyBoardUtil(activity);
    }

    private SoftHideKeyBoardUtil(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
        frameLayoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        // The bottom of the visible window frame shrinks when the keyboard covers the lower part
        // of the screen.
        int usableHeightNow = r.bottom;
        // Without this check, requestLayout would set off another layout pass, which would resize
        // the view again, and so on in a loop.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A gap bigger than a quarter of the root height counts as a keyboard: with a root of
            // 2000 and a visible bottom of 1200, the gap of 800 is above 500, so the height
            // becomes 1200.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // 键盘弹出
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
