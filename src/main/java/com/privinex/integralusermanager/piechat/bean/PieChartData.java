/*
 * One pie slice: its weight, fill color, radius scale k and text.
 */
package com.privinex.integralusermanager.piechat.bean;

public class PieChartData {
    public float percent;
    public int color;
    public float k;
    public String content;
}
