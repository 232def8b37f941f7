/*
 * A five-star rating view. setStar clamps and stores a float, so fractional ratings are drawn as
 * partly filled stars. Touches, while the view is clickable, set a whole number of stars from the
 * touch's x position and notify the listener only when the value changes. onMeasure and onDraw
 * share one geometry: fixed-size stars with fixed gaps, starting at the left and top padding.
 */
package com.privinex.integralusermanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 五角星评分条：5 颗星，点击/滑动选择整颗星；setClickable(false) 后只显示
 */
public class RatingBar extends View {
    private static final int STAR_COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private final float starSize;
    private final float starPadding;
    /**
     * Between 0 and STAR_COUNT; whole numbers when set by touch, possibly fractional when set
     * through setStar.
     */
    private float selectCount;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        starSize = 20 * density;
        starPadding = 5 * density;
        // Clickable by default, so touches are handled until setClickable(false) is called.
        setClickable(true);
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public void setStar(float star) {
        // Values below 0 become 0 and values above 5 become 5.
        selectCount = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public float getSelectCount() {
        return selectCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five stars plus four gaps: 5 × 20dp + 4 × 5dp = 120dp, plus horizontal padding.
        int width = (int) (STAR_COUNT * starSize + (STAR_COUNT - 1) * starPadding) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go to parent views.
        if (!isClickable()) {
            return false;
        }
        int action = event.getAction();
        // Move events update the rating too, so dragging across the bar changes it.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // With a 20px star and a 5px gap, x = 30 gives 30 / 25 = 1.2, and ceil gives 2; x = 0
            // gives 0, which the next line raises to 1, so touch can never set 0 stars.
            int star = (int) Math.ceil((event.getX() - getPaddingLeft()) / (starSize + starPadding));
            star = Math.max(1, Math.min(STAR_COUNT, star));
            // An int is compared with the float rating, so the listener fires only when the
            // touched star count differs from the current value, including after a fractional
            // setStar.
            if (star != selectCount) {
                setStar(star);
                if (onRatingChangeListener != null) {
                    onRatingChangeListener.onRatingChange(selectCount);
                }
            }
        }
        // Consuming every event, down included, is what makes the later move and up events reach
        // this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < STAR_COUNT; i++) {
            // Same step as in onMeasure, so each star lines up with the touch mapping.
            float left = getPaddingLeft() + i * (starSize + starPadding);
            setStarPath(left, getPaddingTop());
            paint.setColor(Color.parseColor("#E5E5E5"));
            canvas.drawPath(starPath, paint);
            // With a rating of 3.5, star 3 gets fill 0.5, the left half drawn in colour, and star
            // 4 gets -0.5, which is skipped.
            float fill = Math.min(1, selectCount - i);
            if (fill > 0) {
                // 半颗星按比例裁剪
                canvas.save();
                // The clip limits the second fill of the same path to the left fill fraction of
                // the star's box.
                canvas.clipRect(left, getPaddingTop(), left + starSize * fill, getPaddingTop() + starSize);
                paint.setColor(Color.parseColor("#FFB400"));
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
        }
    }

    /**
     * Rebuilds the shared path as ten vertices 36 degrees apart, starting at the top: even ones on
     * the outer radius, odd ones on 0.4 of it, giving a five-pointed star inside a starSize
     * square.
     */
    private void setStarPath(float left, float top) {
        starPath.reset();
        float r = starSize / 2, cx = left + r, cy = top + r;
        for (int i = 0; i < 10; i++) {
            double angle = Math.toRadians(-90 + i * 36);
            float radius = i % 2 == 0 ? r : r * 0.4f;
            float x = (float) (cx + radius * Math.cos(angle));
            float y = (float) (cy + radius * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}
