/*
 * A SeekBar that draws evenly spaced filled dots over its own drawing, at the interior positions
 * between the two ends. dotColor holds a color resource id, which is resolved into a color in init
 * and again on every draw.
 */
package com.privinex.integralusermanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.privinex.integralusermanager.R;

public class NodeSeekBar extends AppCompatSeekBar {

    private int numOfDots = 5;
    private Paint paint;
    private int dotColor = R.color.white;

    public NodeSeekBar(Context context) {
        super(context);
        init();
    }

    public NodeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NodeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 初始化画笔
        paint = new Paint();
        paint.setColor(getResources().getColor(dotColor, null));
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * The argument is stored as a resource id and passed to getColor on the next draw, so a raw
     * color value will not resolve.
     */
    public void setDotColor(int color) {
        dotColor = color;
        invalidate(); // 重绘SeekBar
    }


    public void setNumOfDots(int numOfDots) {
        this.numOfDots = numOfDots;
        invalidate(); // 重绘SeekBar
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The bar is drawn first, so the dots sit on top of the track and thumb.
        super.onDraw(canvas);
        drawNodes(canvas);
    }

    private void drawNodes(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        paint.setColor(getResources().getColor(dotColor, null));

        // A quarter of the height, capped at 10px. E.g. a height of 24 gives 6, and a height of 48
        // gives 10.
        int radius = Math.min(height / 4, 10); // 圆点半径，您可以根据需要自定义
        int availableWidth = width - getPaddingLeft() - getPaddingRight();
        // Needs numOfDots >= 2, since 1 divides by zero. The division is on floats, so the remainder
        // is kept. E.g. 400px and 5 dots give dots at 100, 200 and 300.
        float spacing = availableWidth / (float) (numOfDots - 1);
        int lastIndex = numOfDots - 1;

        for (int i = 0; i < numOfDots; i++) {
            // The two ends are skipped, so numOfDots = 5 draws three dots.
            if (i != 0 && i != lastIndex) {
                int cx = (int) (getPaddingLeft() + i * spacing);
                int cy = height / 2;
                canvas.drawCircle(cx, cy, radius, paint);
            }
        }
    }
}
