// Stand-in for com.github.mikephil.charting.charts.Chart (MPAndroidChart 3.1): what LineChart and PieChart
// share: description, legend, marker, highlight, extra offsets (dp), touch switch.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected Description description = new Description();
    protected final Legend legend = new Legend();
    protected MarkerView marker;
    protected Highlight[] highlighted;
    protected boolean touchEnabled = true;
    protected float extraLeft;
    protected float extraTop;
    protected float extraRight;
    protected float extraBottom;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void clear();

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void highlightValues(Highlight[] highlights) {
        highlighted = highlights;
        invalidate();
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = dp(left);
        extraTop = dp(top);
        extraRight = dp(right);
        extraBottom = dp(bottom);
    }

    public void setExtraRightOffset(float right) {
        extraRight = dp(right);
    }

    /** Charts are drawn at once, without animation. */
    public void animateXY(int durationX, int durationY) {
        invalidate();
    }

    /**
     * The coefficient is ignored and nothing flings after a drag. The library uses it for fling
     * deceleration after a drag, clamped below 1.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    protected void drawDescription(Canvas canvas) {
        if (description.enabled && description.text != null && !description.text.isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF000000);
            paint.setTextSize(dp(8));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.text, getWidth() - dp(5) - extraRight, getHeight() - dp(5) - extraBottom, paint);
        }
    }

    protected void drawMarker(Canvas canvas, Entry entry, float x, float y) {
        if (marker != null) {
            marker.refreshContent(entry, highlighted[0]);
            marker.draw(canvas, x, y);
        }
    }
}
