/*
 * Draws a scan frame: a centred square whose side is 70% of the smaller view side, a mask over the
 * four areas around it, and white L-shaped brackets at its corners. The geometry is worked out
 * again from the current size on each onDraw, and one Paint is reused by switching its colour.
 */
package com.privinex.integralusermanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 扫码取景框：中间方框以外加半透明遮罩，方框画四个角
 */
public class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Converts dp to pixels for the bracket length and thickness.
     */
    private final float density;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth(), height = getHeight();
        float size = Math.min(width, height) * 0.7f;
        // At 1080x1920, size is 756, left 162, top 582, right 918 and bottom 1338.
        float left = (width - size) / 2, top = (height - size) / 2, right = left + size, bottom = top + size;
        paint.setColor(Color.parseColor("#60000000"));
        // The four rectangles tile the area outside the square without overlap, so the mask has
        // the same opacity everywhere.
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top, left, bottom, paint);
        canvas.drawRect(right, top, width, bottom, paint);
        canvas.drawRect(0, bottom, width, height, paint);
        // 四个角
        float len = 20 * density, w = 3 * density;
        paint.setColor(Color.WHITE);
        // Each corner takes two rectangles, a horizontal and then a vertical arm, both starting at
        // that corner of the square.
        canvas.drawRect(left, top, left + len, top + w, paint);
        canvas.drawRect(left, top, left + w, top + len, paint);
        canvas.drawRect(right - len, top, right, top + w, paint);
        canvas.drawRect(right - w, top, right, top + len, paint);
        canvas.drawRect(left, bottom - w, left + len, bottom, paint);
        canvas.drawRect(left, bottom - len, left + w, bottom, paint);
        canvas.drawRect(right - len, bottom - w, right, bottom, paint);
        canvas.drawRect(right - w, bottom - len, right, bottom, paint);
    }
}
