// Stand-in for com.github.mikephil.charting.formatter.ValueFormatter (MPAndroidChart 3.1): turns a value
// (axis position or entry value) into its label.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.format("%.1f", value);
    }
}
