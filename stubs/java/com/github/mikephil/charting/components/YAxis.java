// Stand-in for com.github.mikephil.charting.components.YAxis: a vertical axis with evenly spread labels.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT
    }
}
