// Stand-in for com.github.mikephil.charting.data.BarEntry: a bar's (x, y); the app only builds them.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
