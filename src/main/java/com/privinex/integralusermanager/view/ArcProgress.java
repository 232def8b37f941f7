/*
 * A ring-shaped progress view with a label in the middle. setProgress clamps a percentage, and
 * setTextStr sets the label; both redraw. onDraw fits a square oval inside the view with room for
 * the stroke. It draws a full grey ring first, then the coloured arc on top, starting at 12
 * o'clock, then the label centred vertically.
 */
package com.privinex.integralusermanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.privinex.integralusermanager.R;

/**
 * 圆环进度：灰色底环 + 从顶部顺时针的进度环（百分比），中间显示文字
 */
public class ArcProgress extends View {
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float strokeWidth;
    private final int progressColor;
    private int progress;
    private String textStr = "";

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // 8dp, turned into pixels through the density.
        strokeWidth = 8 * density;
        progressColor = ContextCompat.getColor(context, R.color.colorAccent);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // Uses scaledDensity, so the text follows the user's font-size setting, at 14sp.
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param percent 0-100
     */
    public void setProgress(int percent) {
        // Values above 100 become 100 and negative values become 0.
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public void setTextStr(String textStr) {
        this.textStr = textStr == null ? "" : textStr;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so taking one stroke width off the short side
        // keeps it inside the view: 200x160 with a 16px stroke gives size 144, left 28 and top 8,
        // so the ring reaches from 0 to 160 vertically.
        float size = Math.min(getWidth(), getHeight()) - strokeWidth;
        float left = (getWidth() - size) / 2f, top = (getHeight() - size) / 2f;
        rect.set(left, top, left + size, top + size);
        arcPaint.setColor(Color.parseColor("#EEEEEE"));
        // The grey ring is drawn first so the progress arc covers it.
        canvas.drawArc(rect, 0, 360, false, arcPaint);
        if (progress > 0) {
            arcPaint.setColor(progressColor);
            // A start of -90 degrees is 12 o'clock, and positive sweeps go clockwise: 25 percent
            // sweeps 90 degrees.
            canvas.drawArc(rect, -90, 360f * progress / 100, false, arcPaint);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // until the glyphs sit centred on the middle of the view.
        canvas.drawText(textStr, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
