/*
 * A ViewGroup that lays its children out in one row, each one shifted left over the previous one
 * by a fixed overlap. onMeasure adds up the widths minus the overlaps and takes the tallest child
 * as the height. onLayout walks the children in the same order, so the measured width matches the
 * space the layout uses.
 */
package com.privinex.integralusermanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * 头像叠放：子 View 从左到右排成一行，后一个压住前一个的一部分
 */
public class PileView extends ViewGroup {
    /**
     * 8dp in pixels, truncated to an int.
     */
    private final int overlap;   // 相邻两个重叠的宽度

    public PileView(Context context) {
        this(context, null);
    }

    public PileView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        overlap = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Only children after the first lose the overlap: three 40px children with an 8px
            // overlap measure 40 + 32 + 32 = 104.
            width += child.getMeasuredWidth() - (i > 0 ? overlap : 0);
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // All children are top-aligned at the padding; later children are drawn after earlier
            // ones, so each covers the right edge of the one before.
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth() - overlap;
        }
    }
}
