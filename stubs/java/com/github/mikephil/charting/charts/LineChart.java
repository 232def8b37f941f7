// Stand-in for com.github.mikephil.charting.charts.LineChart (MPAndroidChart 3.1): draws each LineDataSet
// with its colour, width, fill and circles over the axes' range, the left axis' labels and grid, the x
// labels through the axis formatter; zoom(x) widens the content and a drag pans it; a tap marks the
// nearest entry with the highlight lines and the marker.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class LineChart extends Chart {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * This axis is only configured and is never drawn or used for the range, unlike the library,
     * which draws an enabled right axis.
     */
    private final YAxis axisRight = new YAxis();
    private LineData data;
    private boolean dragEnabled = true;
    private float downX;
    private float lastX;
    // The frame of the last draw: content rectangle and value ranges.
    private float left, top, right, bottom, xMin, xMax, yMin, yMax;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public LineData getLineData() {
        return data;
    }

    @Override
    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    /**
     * Ignored: this stub has no pinch or double-tap zoom at all, so only zoom() and
     * setScaleMinima() change the scale.
     */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    /**
     * Ignored: no grid background is ever painted, whereas the library fills one when this is
     * turned on.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    /**
     * Only the x minimum is kept. The library also applies scaleY as the minimum y scale.
     */
    public void setScaleMinima(float scaleX, float scaleY) {
        viewPortHandler.setMinimumScaleX(scaleX);
    }

    /** Zooms the x direction by scaleX from the left edge; the y direction is not zoomed. */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        viewPortHandler.zoom(scaleX);
        invalidate();
    }

    private float px(float x) {
        return left + (x - xMin) / (xMax - xMin) * (right - left) * viewPortHandler.getScaleX() + viewPortHandler.getTransX();
    }

    private float py(float y) {
        return bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }

    private void computeFrame() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.entries) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xAxis.axisMinimum != null) xMin = xAxis.axisMinimum;
        if (xAxis.axisMaximum != null) xMax = xAxis.axisMaximum;
        if (axisLeft.axisMinimum != null) yMin = axisLeft.axisMinimum;
        // The y range is the exact data minimum and maximum, or the axis limits. The library by
        // default adds 10 percent of space above and below the data.
        if (axisLeft.axisMaximum != null) yMax = axisLeft.axisMaximum;
        if (xMin > xMax) xMin = xMax = 0;
        if (yMin > yMax) yMin = yMax = 0;
        if (xMax == xMin) xMax = xMin + 1;
        if (yMax == yMin) yMax = yMin + 1;
        paint.setTextSize(dp(axisLeft.textSize));
        float labelWidth = 0;
        if (axisLeft.enabled && axisLeft.drawLabels) {
            for (int k = 0; k < axisLeft.labelCount; k++) {
                labelWidth = Math.max(labelWidth, paint.measureText(axisLeft.getFormattedLabel(yLabel(k))));
            }
        }
        left = dp(10) + labelWidth + extraLeft;
        right = getWidth() - dp(10) - extraRight;
        top = dp(10) + extraTop;
        paint.setTextSize(dp(xAxis.textSize));
        bottom = getHeight() - dp(10) - (xAxis.enabled && xAxis.drawLabels ? paint.getTextSize() + dp(4) : 0) - extraBottom;
        float maxPan = (right - left) * (viewPortHandler.getScaleX() - 1);
        viewPortHandler.setTransX(Math.max(-maxPan, Math.min(0, viewPortHandler.getTransX())));
    }

    /**
     * Labels are spread evenly, e.g. yMin 0, yMax 50 and 6 labels give 0, 10, 20, 30, 40, 50,
     * whatever the values. The library rounds auto labels to neat intervals instead.
     */
    private float yLabel(int k) {
        return axisLeft.labelCount < 2 ? yMin : yMin + k * (yMax - yMin) / (axisLeft.labelCount - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        computeFrame();
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        // Left axis: grid lines and labels.
        if (axisLeft.enabled) {
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(dp(axisLeft.textSize));
            for (int k = 0; k < Math.max(axisLeft.labelCount, 1); k++) {
                float y = py(yLabel(k));
                if (axisLeft.drawGridLines) {
                    paint.setColor(axisLeft.gridColor);
                    canvas.drawLine(left, y, right, y, paint);
                }
                if (axisLeft.drawLabels) {
                    paint.setColor(axisLeft.textColor);
                    canvas.drawText(axisLeft.getFormattedLabel(yLabel(k)), left - dp(5), y + paint.getTextSize() / 3, paint);
                }
            }
            if (axisLeft.drawAxisLine) {
                canvas.drawLine(left, top, left, bottom, paint);
            }
        }
        // X axis: line and labels at every granularity step inside the visible part.
        if (xAxis.enabled) {
            paint.setColor(xAxis.textColor);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(dp(xAxis.textSize));
            if (xAxis.drawAxisLine) {
                canvas.drawLine(left, bottom, right, bottom, paint);
            }
            float step = xAxis.granularity > 0 ? xAxis.granularity : (xMax - xMin) / Math.max(1, xAxis.labelCount - 1);
            for (float v = xMin; xAxis.drawLabels && v <= xMax + step / 1000; v += step) {
                float x = px(v);
                if (x >= left - 1 && x <= right + 1) {
                    canvas.drawText(xAxis.getFormattedLabel(v), x, bottom + dp(4) + paint.getTextSize(), paint);
                }
            }
        }
        int save = canvas.save();
        canvas.clipRect(left, 0, right, getHeight());
        for (LineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set);
        }
        drawHighlight(canvas);
        canvas.restoreToCount(save);
        drawDescription(canvas);
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.entries;
        if (entries.isEmpty()) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < entries.size(); i++) {
            float x = px(entries.get(i).getX());
            float y = py(entries.get(i).getY());
            if (i == 0) {
                path.moveTo(x, y);
            } else if (set.mode == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float prevX = px(entries.get(i - 1).getX());
                float midX = prevX + (x - prevX) / 2;
                path.cubicTo(midX, py(entries.get(i - 1).getY()), midX, y, x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        if (set.drawFilled) {
            Path fill = new Path(path);
            fill.lineTo(px(entries.get(entries.size() - 1).getX()), bottom);
            fill.lineTo(px(entries.get(0).getX()), bottom);
            fill.close();
            if (set.fillDrawable != null) {
                int save = canvas.save();
                canvas.clipPath(fill);
                set.fillDrawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
                set.fillDrawable.draw(canvas);
                canvas.restoreToCount(save);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.fillColor);
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(set.lineWidth));
        paint.setColor(set.getColor(0));
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(set.valueTextSize));
        for (Entry e : entries) {
            float x = px(e.getX());
            float y = py(e.getY());
            if (set.drawCircles) {
                paint.setColor(set.circleColor);
                canvas.drawCircle(x, y, dp(set.circleRadius), paint);
                paint.setColor(set.circleHoleColor);
                canvas.drawCircle(x, y, dp(set.circleRadius) / 2, paint);
            }
            if (set.drawValues) {
                paint.setColor(set.valueTextColor);
                canvas.drawText(set.getFormattedValue(e.getY()), x, y - dp(set.circleRadius) - dp(2), paint);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlighted == null || highlighted.length == 0) {
            return;
        }
        Highlight h = highlighted[0];
        LineDataSet set = data.getDataSets().get(h.getDataSetIndex());
        float x = px(h.getX());
        float y = py(h.getY());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(0.5f));
        paint.setColor(0xFFFFBB73);
        paint.setPathEffect(set.highlightDash);
        Path lines = new Path();
        lines.moveTo(x, top);
        lines.lineTo(x, bottom);
        if (set.drawHorizontalHighlight) {
            lines.moveTo(left, y);
            lines.lineTo(right, y);
        }
        canvas.drawPath(lines, paint);
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        for (Entry e : set.entries) {
            if (e.getX() == h.getX() && e.getY() == h.getY()) {
                drawMarker(canvas, e, x, y);
                break;
            }
        }
    }

    /** Marks the entry nearest to the touched x, or clears the mark when it is touched again. */
    private void highlightAt(float touchX, float touchY) {
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        List<LineDataSet> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            for (Entry e : sets.get(i).entries) {
                float d = Math.abs(px(e.getX()) - touchX) * 4 + Math.abs(py(e.getY()) - touchY);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        Highlight old = highlighted == null || highlighted.length == 0 ? null : highlighted[0];
        if (best != null && old != null && old.getX() == best.getX() && old.getDataSetIndex() == best.getDataSetIndex()) {
            best = null;
        }
        highlightValues(best == null ? null : new Highlight[]{best});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return false;
        }
        // Only down, move and up are handled. There is no pinch zoom, double-tap zoom or fling,
        // which the library offers when enabled.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(viewPortHandler.getScaleX() > 1);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragEnabled) {
                    viewPortHandler.setTransX(viewPortHandler.getTransX() + event.getX() - lastX);
                    invalidate();
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < dp(8)) {
                    highlightAt(event.getX(), event.getY());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
