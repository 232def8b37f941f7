// Stand-in for com.github.mikephil.charting.components.AxisBase: the range, labels and look of an axis,
// read by the charts (sizes in dp).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class AxisBase {
    public boolean enabled = true;
    public boolean drawLabels = true;
    public boolean drawGridLines = true;
    public boolean drawAxisLine = true;
    public int gridColor = 0xFFA0A0A0;
    public int textColor = 0xFF000000;
    public float textSize = 10f;
    public Float axisMinimum;
    public Float axisMaximum;
    public float granularity;
    public int labelCount = 6;
    public ValueFormatter valueFormatter = new ValueFormatter() {
    };

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setAxisMinimum(float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }

    public void setAxisMaximum(float axisMaximum) {
        this.axisMaximum = axisMaximum;
    }

    /**
     * This line chart steps x labels by exactly this value from the minimum. The library treats
     * granularity only as the smallest gap allowed between labels.
     */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    /**
     * Any count is kept, unlike the library, which clamps it to between 2 and 25.
     */
    public void setLabelCount(int labelCount) {
        this.labelCount = labelCount;
    }

    /** Labels are always spread evenly over the range, so force changes nothing. */
    public void setLabelCount(int labelCount, boolean force) {
        this.labelCount = labelCount;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /** No limit lines are ever added. */
    public void removeAllLimitLines() {
    }

    public String getFormattedLabel(float value) {
        return valueFormatter.getFormattedValue(value);
    }
}
