// Stand-in for com.github.mikephil.charting.charts.PieChart (MPAndroidChart 3.1): draws one slice per
// entry sized by its value in the data set's colours from the rotation angle, the hole and centre text,
// and each slice's value (as a percentage when asked) through the formatter with its label, inside the
// slice or outside on a value line.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends Chart {
    private PieData data;
    private boolean usePercentValues;
    private boolean drawCenterText = true;
    private boolean drawEntryLabels = true;
    private boolean drawHole = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private String centerText = "";
    private float centerTextSize = 12f;
    private int centerTextColor = Color.BLACK;
    private float rotationAngle = 270f;
    private float transparentCircleRadius = 55f;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    @Override
    public void clear() {
        data = null;
        invalidate();
    }

    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
    }

    /**
     * Ignored: the pie cannot be turned by dragging here, since it has no touch handling.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    /**
     * Ignored as well: a tap never highlights a slice here.
     */
    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setDrawCenterText(boolean drawCenterText) {
        this.drawCenterText = drawCenterText;
    }

    public void setDrawEntryLabels(boolean drawEntryLabels) {
        this.drawEntryLabels = drawEntryLabels;
    }

    public void setDrawHoleEnabled(boolean drawHole) {
        this.drawHole = drawHole;
    }

    public void setEntryLabelColor(int entryLabelColor) {
        this.entryLabelColor = entryLabelColor;
    }

    public void setEntryLabelTextSize(float entryLabelTextSize) {
        this.entryLabelTextSize = entryLabelTextSize;
    }

    public void setCenterText(String centerText) {
        this.centerText = centerText;
    }

    public void setCenterTextSize(float centerTextSize) {
        this.centerTextSize = centerTextSize;
    }

    public void setCenterTextColor(int centerTextColor) {
        this.centerTextColor = centerTextColor;
    }

    public void setRotationAngle(float rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
    }

    public void setHoleColor(int holeColor) {
        this.holeColor = holeColor;
    }

    public void setTransparentCircleColor(int color) {
        this.transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        this.transparentCircleAlpha = alpha;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        boolean outside = set.yValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float cx = extraLeft + (getWidth() - extraLeft - extraRight) / 2f;
        float cy = extraTop + (getHeight() - extraTop - extraBottom) / 2f;
        float radius = Math.min(getWidth() - extraLeft - extraRight, getHeight() - extraTop - extraBottom) / 2f
                / (outside ? 1f + set.valueLinePart1Length + 0.15f : 1.05f);
        float holeRadius = drawHole ? radius / 2 : 0;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float total = 0;
        for (PieEntry e : set.entries) {
            total += Math.abs(e.getValue());
        }
        paint.setStyle(Paint.Style.FILL);
        float angle = rotationAngle;
        for (int i = 0; i < set.entries.size() && total > 0; i++) {
            float sweep = Math.abs(set.entries.get(i).getValue()) / total * 360f;
            paint.setColor(set.getColor(i));
            // sliceSpace is taken as degrees cut from each slice's sweep. The library takes it as
            // a gap width in dp.
            canvas.drawArc(oval, angle + set.sliceSpace / 2, Math.max(0, sweep - set.sliceSpace), true, paint);
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, holeRadius, paint);
            if (drawCenterText && centerText != null && !centerText.isEmpty()) {
                paint.setColor(centerTextColor);
                paint.setTextSize(dp(centerTextSize));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(centerText, cx, cy + paint.getTextSize() / 3, paint);
            }
        }
        angle = rotationAngle;
        for (int i = 0; i < set.entries.size() && total > 0; i++) {
            PieEntry e = set.entries.get(i);
            float sweep = Math.abs(e.getValue()) / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2);
            angle += sweep;
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            String value = set.getFormattedValue(usePercentValues ? e.getValue() / total * 100f : e.getValue());
            String label = drawEntryLabels ? e.getLabel() : null;
            float tx;
            float ty;
            if (outside) {
                float r0 = radius * set.valueLinePart1OffsetPercentage / 100f;
                float r1 = radius * (1 + set.valueLinePart1Length);
                tx = cx + r1 * cos + (cos >= 0 ? 1 : -1) * radius * set.valueLinePart2Length;
                ty = cy + r1 * sin;
                paint.setColor(set.valueLineColor);
                paint.setStrokeWidth(dp(1));
                canvas.drawLine(cx + r0 * cos, cy + r0 * sin, cx + r1 * cos, ty, paint);
                canvas.drawLine(cx + r1 * cos, ty, tx, ty, paint);
                paint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                tx += (cos >= 0 ? 1 : -1) * dp(3);
            } else {
                float r = drawHole ? (radius + holeRadius) / 2 : radius * 0.7f;
                tx = cx + r * cos;
                ty = cy + r * sin;
                paint.setTextAlign(Paint.Align.CENTER);
            }
            paint.setTextSize(dp(set.valueTextSize));
            paint.setColor(set.valueTextColor);
            if (set.valueTextSize > 0) {
                canvas.drawText(value, tx, ty, paint);
            }
            if (label != null && !label.isEmpty() && entryLabelTextSize > 0) {
                paint.setColor(entryLabelColor);
                paint.setTextSize(dp(entryLabelTextSize));
                canvas.drawText(label, tx, ty + paint.getTextSize() + dp(2), paint);
            }
        }
        drawDescription(canvas);
    }
}
