// Stand-in for com.github.mikephil.charting.components.Legend: the app turns it off; it is not drawn.
package com.github.mikephil.charting.components;

public class Legend {
    public boolean enabled = true;

    public enum LegendForm {
        NONE
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
