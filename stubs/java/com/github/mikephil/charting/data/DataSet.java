// Stand-in for com.github.mikephil.charting.data.DataSet: entries with their colours and value text
// (sizes in dp).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public abstract class DataSet<T extends Entry> {
    public final List<T> entries;
    public final String label;
    public int[] colors = {0xFF8CEAFF};
    public int valueTextColor = 0xFF000000;
    public float valueTextSize = 17f;
    public boolean drawValues = true;
    public ValueFormatter valueFormatter = new ValueFormatter() {
    };

    protected DataSet(List<T> entries, String label) {
        // A null list stays null; the library uses an empty one.
        this.entries = entries;
        this.label = label;
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public void setColor(int color) {
        colors = new int[]{color};
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        // Null is stored; the library ignores it.
        this.valueFormatter = valueFormatter;
    }

    public String getFormattedValue(float value) {
        return valueFormatter.getFormattedValue(value);
    }
}
