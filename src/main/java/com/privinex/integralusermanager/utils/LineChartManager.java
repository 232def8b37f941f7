/*
 * Sets up an MPAndroidChart LineChart and draws one or more smoothed series on it, with a marker
 * view whose text can be replaced through setStr. The constructor resets zoom and pan, hides the
 * legend and builds the marker from the stored layout resource and str. Each showLineChart call
 * clears the chart and calls setMaxLine, which derives the y-axis ceiling and step from the
 * largest y value and keeps them in fields. It then sets both axes from those fields and the x
 * labels, and adds one data set per bean built by addLineDataSet.
 */
package com.privinex.integralusermanager.utils;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.bean.LineDataBean;
import com.privinex.integralusermanager.view.MyMarkerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineChartManager {

    public LineChart lineChart;
    private Context context;
    /**
     * This is extra text handed to every marker view built by setLineChartMarder; it is empty
     * until setStr is called.
     */
    private String str = "";
    private int layoutResource;
    private float axisMaximum = 10000;
    private float granularity = 2000;
    private int labelCount = 7;

    /**
     * Builds a fresh marker that carries the new str, so the text the marker receives changes
     * without rebuilding the chart.
     */
    public void setStr(String str) {
        this.str = str;
        setLineChartMarder();
    }

    public LineChartManager(LineChart lineChart, Context context, int layoutResource) {
        this.lineChart = lineChart;
        this.context = context;
        // The layout resource is stored before initLineChart runs because setLineChartMarder reads
        // the field rather than the parameter; reversing the order would hand the marker the
        // field's default of 0.
        this.layoutResource = layoutResource;
        initLineChart(layoutResource);
    }

    /**
     * 初始化LineChart
     */
    private void initLineChart(int layoutResource) {
        // Resetting the scale minima and the viewport matrix after clearing removes any zoom or
        // pan from an earlier use of this chart view.
        lineChart.clear();
        lineChart.setScaleMinima(1f, 1f);
        lineChart.getViewPortHandler().refresh(new Matrix(), lineChart, true);

        Description description = new Description();
        description.setText("");
        lineChart.setDescription(description);

        lineChart.setDrawGridBackground(false);
        // 可触摸
        lineChart.setTouchEnabled(true);
        // 可拖拽
        lineChart.setDragEnabled(true);
        // 可缩放
        lineChart.setScaleEnabled(true);
        // X坐标轴双指缩放
        lineChart.setPinchZoom(true);
        //设置右边偏移20
        lineChart.setExtraRightOffset(20);
        /**数据点展示*/
        setLineChartMarder();
        YAxis leftY = lineChart.getAxisLeft();
        // 横向线的颜色
        leftY.setGridColor(context.getResources().getColor(R.color.e8, null));

        Legend mLegend = lineChart.getLegend();
        mLegend.setEnabled(false);
    }

    /**
     * 设置数据点的标记视图
     */
    private void setLineChartMarder(){
        // No marker is created when the manager was given no chart.
        if (lineChart != null){
            MyMarkerView mv = new MyMarkerView(context, layoutResource, str);
            mv.setChartView(lineChart); // 为了界面能自适应数据的变化
            lineChart.setMarker(mv);
        }
    }

    /**
     * x轴的值最大需要与传的值list的size大小保持一致
     *
     * @param xLabel
     * @param yLabels
     */
    public void showLineChart(final List<String> xLabel,
                              List<com.privinex.integralusermanager.bean.LineDataBean> yLabels) {
        // The chart is cleared first so that only the data sets built in this call are shown.
        lineChart.clear();
        // A lone label gets an empty partner so that the x axis spans 1 to 2; this changes the
        // caller's list.
        if (xLabel.size() == 1) {
            xLabel.add("");//解决数据只有一个y值时曲线不显示的问题
        }
        List<Entry> values =  null;
        if (yLabels != null && yLabels.size() > 0){
            values = yLabels.get(0).getyLabel();
        }
        // This call sets axisMaximum and granularity before the y axis reads them below, and it
        // runs on the series before any single points are padded.
        setMaxLine(yLabels);

        // The zoom is sized so that about seven points fit on screen: 21 points give a ratio of 3,
        // and 7 or fewer give a ratio of 1 or less.
        float ratio = (float) values.size() / (float) 7;
        lineChart.zoom(ratio, 1f, 0, 0);

        XAxis xAxis = lineChart.getXAxis();
        //起始点偏移量
        xAxis.setAxisMinimum(1f);
        // 设置间隔量
        xAxis.setGranularity(1f);
        // 按x轴标签数设置标签数量和最大值
        if (xLabel != null && xLabel.size() > 0){
            // The label count and axis maximum both equal the number of labels, so entries are
            // expected at x = 1..n.
            xAxis.setLabelCount(xLabel.size());
            xAxis.setAxisMaximum(xLabel.size());
        } else {
            xAxis.setLabelCount(0);
            xAxis.setAxisMaximum(0);
            xAxis.setAxisMinimum(0);
        }
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 网格线不画
        xAxis.setDrawGridLines(false);
        // 画轴线
        xAxis.setDrawAxisLine(true);
        // 显示x轴坐标值
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String str = "";
                int value1 = (int) value;
                // Labels are looked up 1-based after truncation: with labels [Jan, Feb], the value
                // 1.7 gives Jan and 0 or 3 give an empty string.
                if (xLabel != null && xLabel.size() > 0 && value1 <= xLabel.size() && value1 > 0 ){
                    str = xLabel.get(value1 - 1);
                }
                return str;
            }
        });
        xAxis.setTextSize(10f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color._4d));

        YAxis leftY = lineChart.getAxisLeft();
        leftY.removeAllLimitLines();
        leftY.setAxisMaximum(axisMaximum);//设置y轴最大值
        leftY.setAxisMinimum(0f);
        leftY.setGranularity(granularity);
        // The second argument forces exactly seven evenly spaced labels from 0 up to axisMaximum.
        leftY.setLabelCount(labelCount,true);
        leftY.setDrawAxisLine(false);//不画y轴线
        leftY.setDrawLabels(true);//显示y轴的值
        leftY.setTextColor(ContextCompat.getColor(context, R.color._4d));
        leftY.setTextSize(9f);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getAxisLeft().setEnabled(true);
        //只有一个点的曲线补一个0值点
        for (int i = 0;i < yLabels.size(); i++){
            // A one-point series gets a zero point at x = 2 so that a curve can be drawn; the
            // bean's list is modified in place.
            if (yLabels.get(i).getyLabel().size() == 1){
                yLabels.get(i).getyLabel().add(new Entry(yLabels.get(i).getyLabel().size() + 1, 0));
            }
        }
        for (int i = 0;i < yLabels.size(); i++){
            // LineData only exists after setData for the first bean, so later beans are added to
            // the object getLineData returns.
            if (i == 0){
                LineDataSet set1 = addLineDataSet(yLabels.get(i));
                LineData data = new LineData(set1);
                lineChart.setData(data);
            }else {
                lineChart.getLineData().addDataSet(addLineDataSet(yLabels.get(i)));
            }
        }

        // The animation of both axes over 3000 ms also redraws the chart with the new data.
        lineChart.animateXY(3000, 3000);
    }

    /**
     * 设置曲线属性
     *
     * @return
     */
    private LineDataSet addLineDataSet(com.privinex.integralusermanager.bean.LineDataBean lineDataBean) {
        // The series' appearance comes from the bean: line and circle colours, line width, circle
        // radius and whether circles and fill are drawn; everything else is fixed here.
        List<Entry> yLabelList = lineDataBean.getyLabel();
        int lineColor = lineDataBean.getLineColor();
        int bgColor = lineDataBean.getBgColor();
        int circleColor = lineDataBean.getCircleColor();
        int circleColorHole = lineDataBean.getCircleColorHole();
        float lineWidth = lineDataBean.getLineWidth();
        float circleRadius = lineDataBean.getCircleRadius();
        boolean isDrawCircles = lineDataBean.isDrawCircles();
        LineDataSet set1 = new LineDataSet(yLabelList, "");


        // HORIZONTAL_BEZIER draws smoothed curves through the points instead of straight segments.
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        //设置曲线颜色
        set1.setColor(lineColor);
        //线宽
        set1.setLineWidth(lineWidth);
        //是否绘制节点圆点
        set1.setDrawCircles(isDrawCircles);
        set1.setDrawHorizontalHighlightIndicator(true);
        //设置节点圆点的颜色
        set1.setCircleColor(circleColor);
        //设置节点圆点内部空心圆点颜色
        set1.setCircleHoleColor(circleColorHole);
        //设置曲线展示为圆形的半径
        set1.setCircleRadius(circleRadius);

        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        //设置线下是否要填充颜色
        set1.setDrawFilled(lineDataBean.isDrawFilled());
        // With isFillDrawable set, bgColor is treated as a drawable resource id; otherwise it is
        // passed straight through as a fill colour.
        if (lineDataBean.isFillDrawable()){
            set1.setFillDrawable(context.getResources().getDrawable(bgColor, null));
        }else {
            set1.setFillColor(bgColor);
        }

        //具体的每个点的数值
        set1.setDrawValues(false);

        // These text settings and the formatter below only matter if value drawing is enabled
        // again.
        set1.setValueTextColor(ContextCompat.getColor(context, R.color._66));
        set1.setValueTextSize(15f);

        set1.enableDashedHighlightLine(10, 5, 0);
        set1.setFormLineWidth(10f);//显示的形状大小
        set1.setFormLineDashEffect(new DashPathEffect(new float[]{10, 5}, 0));
        set1.setFormSize(15.f);
        set1.setForm(Legend.LegendForm.NONE);

        set1.setCubicIntensity(0.15f);//值越大线条越弯曲
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Values are cut to whole numbers, so 7.99 is shown as 7.
                return (int)value + "";
            }
        });
        return set1;
    }


    //取最大值
    private void setMaxLine(List<com.privinex.integralusermanager.bean.LineDataBean> beanList){
        // All y values of all series are gathered; with no values at all, Collections.max throws
        // NoSuchElementException.
        List<Float> timeList = new ArrayList<>();
        if (beanList != null && beanList.size() > 0) {
            for (int i = 0; i < beanList.size(); i++) {
                List<Entry> yLabelList = beanList.get(i).getyLabel();
                for (int j = 0; j < yLabelList.size(); j++) {
                    timeList.add(yLabelList.get(j).getY());
                }
            }
        }
        Float max = Collections.max(timeList);
        Log.e("nats集合中最大值为：" , max + "");
        double aDouble = Math.ceil(max);
        // Steps the rounded-up maximum to a multiple of 7: 88.2 becomes 89, then 91; 5000 becomes
        // 5005; 12000 becomes 12005.
        while(aDouble % labelCount != 0){
            aDouble++;
        }
        // The margin depends on the band the maximum falls in: 91 + 50 = 141, 5005 + 500 = 5505
        // and 12005 + 1000 = 13005; a maximum of exactly 100 falls into the +100 band.
        if (max < 100){
            axisMaximum = (float) aDouble + 50;
        }else if (max < 3000){
            axisMaximum = (float) aDouble + 100;
        }else if (max < 10000){
            axisMaximum = (float) aDouble + 500;
        }else {
            axisMaximum = (float) aDouble + 1000;
        }
        // The y step is the ceiling divided by seven, e.g. 141 / 7 ≈ 20.1 or 13005 / 7 ≈ 1857.9.
        granularity = ((axisMaximum) / labelCount);
        Log.e("nats报表数据",granularity+"---"+labelCount+"---"+axisMaximum );
    }
}
