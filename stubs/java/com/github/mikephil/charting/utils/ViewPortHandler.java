// Stand-in for com.github.mikephil.charting.utils.ViewPortHandler: the horizontal zoom and pan of a chart.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

public class ViewPortHandler {
    private float scaleX = 1f;
    private float minScaleX = 1f;
    private float transX;

    /** Takes the zoom and pan of the matrix (an identity matrix resets them). */
    public Matrix refresh(Matrix matrix, View chart, boolean invalidate) {
        float[] values = new float[9];
        matrix.getValues(values);
        scaleX = Math.max(minScaleX, values[Matrix.MSCALE_X]);
        transX = values[Matrix.MTRANS_X];
        if (invalidate) {
            chart.invalidate();
        }
        return matrix;
    }

    public void zoom(float factor) {
        scaleX = Math.max(minScaleX, scaleX * factor);
    }

    public void setMinimumScaleX(float minScaleX) {
        this.minScaleX = minScaleX;
        scaleX = Math.max(minScaleX, scaleX);
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getTransX() {
        return transX;
    }

    public void setTransX(float transX) {
        this.transX = transX;
    }
}
