// Stand-in for com.github.mikephil.charting.components.Description: the text drawn at a chart's bottom right.
package com.github.mikephil.charting.components;

public class Description {
    public String text = "";
    public boolean enabled = true;

    public void setText(String text) {
        this.text = text;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
