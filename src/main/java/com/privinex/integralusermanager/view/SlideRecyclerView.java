/*
 * Lets each list row be dragged left to show a menu that is the row's last child view.
 * onInterceptTouchEvent records the down point, picks the row under the finger, closes any other
 * open row and reads the menu width. A mostly horizontal move past the touch slop claims the
 * gesture and sets isSliding. onTouchEvent then scrolls that row by the finger's movement, kept
 * between 0 and the menu width, and on release snaps it open or shut. The fields hold state for
 * one gesture, so the down event must pass through interception before any moves.
 */
package com.privinex.integralusermanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 可左滑出菜单的列表：条目根布局的最后一个子 View 是菜单（需固定宽度），左滑把条目滚动到露出菜单
 */
public class SlideRecyclerView extends RecyclerView {
    private final int touchSlop;
    private View flingView;   // 当前滑动/打开菜单的条目
    /**
     * Zero means the touched row has no menu, which turns sliding off for this gesture.
     */
    private int menuWidth;
    /**
     * downX and downY drive the slop and direction test, while lastX moves with each event so the
     * scroll is applied in steps.
     */
    private float downX, downY, lastX;
    private boolean isSliding;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = e.getY();
                View child = findChildViewUnder(e.getX(), e.getY());
                // 点到别的条目时先收起已打开的菜单
                if (flingView != null && child != flingView) {
                    closeMenu();
                }
                // Empty space gives a null row, and onTouchEvent then falls back to normal list
                // scrolling.
                flingView = child;
                menuWidth = 0;
                if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 1) {
                    ViewGroup group = (ViewGroup) child;
                    menuWidth = group.getChildAt(group.getChildCount() - 1).getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(e.getX() - downX);
                // For example, with slop 16, dx 30 and dy 10 starts a slide, while dx 30 and dy 40
                // leaves the vertical scroll to the list.
                if (menuWidth > 0 && dx > touchSlop && dx > Math.abs(e.getY() - downY)) {
                    isSliding = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!isSliding || flingView == null) {
            return super.onTouchEvent(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A leftward move makes lastX minus x positive: scroll 0, lastX 300, x 260 gives
                // 40.
                int scrollX = (int) (flingView.getScrollX() + lastX - e.getX());
                // With menuWidth 120, a computed 150 becomes 120 and a computed -10 becomes 0.
                flingView.scrollTo(Math.max(0, Math.min(menuWidth, scrollX)), 0);
                lastX = e.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 滑过菜单一半宽度就打开，否则收回
                flingView.scrollTo(flingView.getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
                isSliding = false;
                break;
        }
        // Every event is consumed while sliding, so the list does not also scroll.
        return true;
    }

    /**
     * 收起打开的菜单
     */
    public void closeMenu() {
        if (flingView != null && flingView.getScrollX() != 0) {
            flingView.scrollTo(0, 0);
        }
    }
}
