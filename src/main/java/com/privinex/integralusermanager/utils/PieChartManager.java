/*
 * Configures an MPAndroidChart PieChart and loads it with one set of slices shown as percentages
 * of the total. Callers construct it, optionally call setDrawHoleEnabled, setPieChartExtraOffsets
 * and setShowXYText, then call initPieChart and showPieChart. The hole flag and the offsets are
 * read only in initPieChart, so changing them later has no effect until it runs again, while
 * isShowXYText is read by both methods. Depending on that flag, slice values are either labelled
 * outside the slices with connector lines or drawn with zero-size, transparent text.
 */
package com.privinex.integralusermanager.utils;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.privinex.integralusermanager.R;

import java.util.List;

public class PieChartManager {
    public PieChart pieChart;
    private Context context;

    /**
     * These flags are read when the chart is set up; the setters below only store new values.
     */
    private boolean isDrawHoleEnabled = true;
    private boolean isShowXYText = true;

    public PieChartManager(PieChart pieChart, Context context) {
        this.pieChart = pieChart;
        this.context = context;
    }

    public void initPieChart() {
        // Combined with the PercentFormatter in showPieChart, each slice shows its share of the
        // total; entries of 1 and 3 show 25 % and 75 %.
        pieChart.setUsePercentValues(true);//设置显示比例(true = 百分比)
        pieChart.getDescription().setEnabled(false);//设置右下角描述
        pieChart.setRotationEnabled(false);//是否可以通过手动滑动旋转
        pieChart.setHighlightPerTapEnabled(false);//点击是否高亮
        pieChart.setDrawCenterText(false);//是否绘制中间的文字
        pieChart.setDrawEntryLabels(isShowXYText);//是否绘制饼图上的文字
        pieChart.setDrawHoleEnabled(isDrawHoleEnabled);//是否绘制饼图中间的圆
        pieChart.setEntryLabelColor(context.getResources().getColor(R.color._4d, null));//绘制饼图的文字颜色
        pieChart.setEntryLabelTextSize(10f);//绘制饼图的文字大小

        // This line reads the offset fields declared at the end of the class, so
        // setPieChartExtraOffsets has to be called before this method for custom margins to apply.
        pieChart.setExtraOffsets(leftExtraOffsets, topExtraOffsets, rightExtraOffsets, bottomExtraOffsets);  //(左,上,右,下)偏移量
        pieChart.setDragDecelerationFrictionCoef(0.35f);//设置阻尼系数,范围在[0,1]之间,越小饼状图转动越困难
        pieChart.setCenterText("");//设置饼图中间的文字
        pieChart.setCenterTextSize(12f);//设置饼图中间的文字大小
        pieChart.setCenterTextColor(context.getResources().getColor(R.color._4d, null));//设置饼图中间的文字颜色
        pieChart.setRotationAngle(120);//设置第一个数据的起始位置
        pieChart.setTransparentCircleRadius(0);//圆环的透明半径
        pieChart.setHoleColor(Color.WHITE);//中间透明圆的颜色
        pieChart.setTransparentCircleColor(Color.WHITE);//圆环的颜色
        pieChart.setTransparentCircleAlpha(110);//圆环的透明度
        Legend l = pieChart.getLegend();//获取饼图底部标示的自定义
        l.setEnabled(false);//不显示图例
    }

    /**
     * Slice colours are taken from colors by slice index and reused from the start when there are
     * more entries than colours.
     */
    public void showPieChart(int[] colors, List<PieEntry> entries) {
        PieDataSet pieDataSet = new PieDataSet(entries, "");
        pieDataSet.setSliceSpace(0f);//设置相邻两块的间隙
        pieDataSet.setSelectionShift(6f);//设置被点击的图表的外扩大小
        pieDataSet.setColors(colors);//设置之前定义的颜色集
        // With text shown, values and labels sit outside the slices on two-part connector lines;
        // otherwise the text is shrunk to size 0 and kept inside.
        if (isShowXYText) {
            pieDataSet.setValueTextSize(5f);//显示字体大小
            pieDataSet.setValueTextColor(context.getResources().getColor(R.color._4d, null));//显示字体颜色
            pieDataSet.setValueLinePart1OffsetPercentage(60f);//设置连接线起点的偏移百分比
            pieDataSet.setValueLinePart1Length(0.3f);//设置连接线第一段的长度
            pieDataSet.setValueLinePart2Length(0.4f);//设置连接线第二段长度
            pieDataSet.setValueLineColor(context.getResources().getColor(R.color._4d, null));//设置连接线的颜色
            pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);//设置Y轴数据显示在饼图外面
            pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);//设置X轴数据显示在饼图外面
        } else {
            pieDataSet.setValueTextSize(0f);//显示字体大小
            pieDataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);//设置Y轴数据显示在饼图里面
            pieDataSet.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);//设置X轴数据显示在饼图里面
        }

        //将数据进行封装
        PieData pieData = new PieData(pieDataSet);
        // Text settings on PieData are applied to its data set, so the size 11 here replaces the
        // size 5 set above when text is shown.
        pieData.setValueFormatter(new PercentFormatter());
        if (isShowXYText) {
            pieData.setValueTextSize(11f);//设置显示饼图百分比字体大小
            pieData.setValueTextColor(Color.DKGRAY);//饼图比例颜色
        } else {
            pieData.setValueTextSize(0f);
            pieData.setValueTextColor(Color.TRANSPARENT);
        }
        pieChart.setData(pieData);
        // Clears any earlier highlight before invalidate redraws the chart with the new data.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    public void setDrawHoleEnabled(boolean isDrawHoleEnabled) {
        this.isDrawHoleEnabled = isDrawHoleEnabled;
    }

    /**
     * The offsets are only stored here; they reach the chart the next time initPieChart runs.
     */
    public void setPieChartExtraOffsets(int leftExtraOffsets, int topExtraOffsets,
                                        int rightExtraOffsets, int bottomExtraOffsets) {
        this.leftExtraOffsets = leftExtraOffsets;
        this.topExtraOffsets = topExtraOffsets;
        this.rightExtraOffsets = rightExtraOffsets;
        this.bottomExtraOffsets = bottomExtraOffsets;
    }

    /**
     * Call this before both initPieChart and showPieChart, since the first uses it for entry
     * labels and the second for value styling.
     */
    public void setShowXYText(boolean showXYText) {
        isShowXYText = showXYText;
    }

    /**
     * The default extra space is 20 on the left and right and none on the top and bottom.
     */
    private int leftExtraOffsets = 20;
    private int topExtraOffsets = 0;
    private int rightExtraOffsets = 20;
    private int bottomExtraOffsets = 0;
}
