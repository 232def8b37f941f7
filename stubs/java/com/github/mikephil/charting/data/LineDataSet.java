// Stand-in for com.github.mikephil.charting.data.LineDataSet: a line's entries and how it is drawn
// (widths and radii in dp). Legend form settings are kept nowhere: the legend is not drawn.
package com.github.mikephil.charting.data;

import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    public Mode mode = Mode.LINEAR;
    /**
     * The library defaults to 2.5 dp.
     */
    public float lineWidth = 1f;
    public boolean drawCircles = true;
    public int circleColor = 0xFF8CEAFF;
    public int circleHoleColor = 0xFFFFFFFF;
    public float circleRadius = 8f;
    public boolean drawFilled;
    public Drawable fillDrawable;
    public int fillColor = 0xFF8CEAFF;
    public boolean drawHorizontalHighlight = true;
    public DashPathEffect highlightDash;

    /**
     * The library also has STEPPED and CUBIC_BEZIER.
     */
    public enum Mode {
        LINEAR, HORIZONTAL_BEZIER
    }

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Not clamped or converted to pixels, as the library does.
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setDrawCircles(boolean drawCircles) {
        this.drawCircles = drawCircles;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setCircleHoleColor(int circleHoleColor) {
        this.circleHoleColor = circleHoleColor;
    }

    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    public void setFillDrawable(Drawable fillDrawable) {
        this.fillDrawable = fillDrawable;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        fillDrawable = null;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        this.drawHorizontalHighlight = enabled;
    }

    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        highlightDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    /** Every line is on the left axis. */
    public void setAxisDependency(YAxis.AxisDependency dependency) {
    }

    /**
     * Ignored; the library keeps it, clamped to 0.05–1.
     */
    public void setCubicIntensity(float intensity) {
    }

    public void setFormLineWidth(float width) {
    }

    public void setFormLineDashEffect(DashPathEffect effect) {
    }

    public void setFormSize(float size) {
    }

    public void setForm(Legend.LegendForm form) {
    }
}
