/*
 * Bundles the points and drawing style for one line of an MPAndroidChart chart: the Entry list,
 * line color and width, background color, circle color, radius and hole color, and three draw
 * flags. It only stores values; code that builds the chart reads them back through the getters.
 */
package com.privinex.integralusermanager.bean;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class LineDataBean {
    /**
     * The list is kept by reference, so entries added to it after setyLabel show up in getyLabel;
     * it is null until set.
     */
    private List<Entry> yLabel;

    private int lineColor;
    private float lineWidth;
    /**
     * Int color fields read 0 and float sizes read 0.0f until set, and no range is checked on
     * either.
     */
    private int bgColor;

    private int circleColor;
    private float circleRadius;
    private int circleColorHole;

    /**
     * Each flag defaults to false; the setters drop the is prefix, pairing isDrawCircles() with
     * setDrawCircles() and likewise for the other two.
     */
    private boolean isDrawCircles;
    private boolean isDrawFilled;
    private boolean isFillDrawable;

    public int getBgColor() {
        return bgColor;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public int getCircleColorHole() {
        return circleColorHole;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public int getLineColor() {
        return lineColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public List<Entry> getyLabel() {
        return yLabel;
    }

    public boolean isDrawCircles() {
        return isDrawCircles;
    }

    public boolean isDrawFilled() {
        return isDrawFilled;
    }

    public boolean isFillDrawable() {
        return isFillDrawable;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setCircleColorHole(int circleColorHole) {
        this.circleColorHole = circleColorHole;
    }

    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    public void setDrawCircles(boolean drawCircles) {
        isDrawCircles = drawCircles;
    }

    public void setDrawFilled(boolean drawFilled) {
        isDrawFilled = drawFilled;
    }

    public void setFillDrawable(boolean fillDrawable) {
        isFillDrawable = fillDrawable;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setyLabel(List<Entry> yLabel) {
        this.yLabel = yLabel;
    }
}
