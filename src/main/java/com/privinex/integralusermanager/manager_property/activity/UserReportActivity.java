/*
 * Shows a user statistics report screen with pull-to-refresh, a community row, a date row and a
 * user growth line chart. intView styles the transparent title bar over a background image, binds
 * the views and routes taps on the community and date rows to onClick. It then sets up the
 * year/month picker and draws the chart once. setXYNullComplaint fills the two label fields with
 * seven zero points and hands them to setComplaintLineChart, which reads those same fields to
 * build one styled series.
 */
package com.privinex.integralusermanager.manager_property.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.LineDataBean;
import com.privinex.integralusermanager.interfaces.DateSelectListener;
import com.privinex.integralusermanager.utils.LineChartManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户统计报表
 */
public class UserReportActivity extends BaseActivity {

    /**滚动视图*/
    private SmartRefreshLayout smartrefreshlayout;
    /**
     * Overscroll is turned off on this view and bounce is turned off on the refresh layout, so
     * only the refresh header reacts to pulling.
     */
    private ScrollView scrollView;
    /**标题栏*/
    private LinearLayout llTops;
    /**小区选择*/
    private LinearLayout llCell;
    private TextView tvCell;
    /**日期*/
    private LinearLayout llDate;
    /**累计注册用户*/
    private LinearLayout llTotal;
    private TextView tvNum,tvNumTips;
    /**活跃用户*/
    private TextView tvActiveNum,tvActiveNumTips;
    /**用户增长趋势*/
    private LineChart linechartComplaint;

    /**
     * X-axis labels and chart entries are paired by index, so both lists must keep the same
     * length.
     */
    private List<String> xLabel_complaint = new ArrayList<>();
    private List<Entry> yLabel_complaint = new ArrayList<>();

    @Override
    public int getResLayout() {return R.layout.activity_property_user_report;}

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("用户报表");
        setWindowsStatusBar(true);
        setStatusBarHeight();
        // Uses the two-argument Resources.getColor, which takes a theme; null means no theme is
        // applied to the colour.
        setTitleBg(getResources().getColor(R.color.alpha_00_black,null));
        setTitleColors(getResources().getColor(R.color._33,null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.mipmap.bb_bj,200);

        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        scrollView = findViewById(R.id.scrollView);
        llTops = findViewById(R.id.ll_tops);
        llCell = findViewById(R.id.ll_cell);
        tvCell = findViewById(R.id.tv_cell);
        llDate = findViewById(R.id.ll_date);
        tvDate = findViewById(R.id.tv_date);
        llTotal = findViewById(R.id.ll_total);
        tvNum = findViewById(R.id.tv_num);
        tvNumTips = findViewById(R.id.tv_num_tips);
        tvActiveNum = findViewById(R.id.tv_activeNum);
        tvActiveNumTips = findViewById(R.id.tv_activeNum_tips);
        linechartComplaint = findViewById(R.id.linechart_complaint);

        // Both rows send taps to onClick below, which tells them apart by view id.
        llCell.setOnClickListener(this);
        llDate.setOnClickListener(this);

        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setEnableLoadMore(false);
        // The handler only closes the header, so a pull shows the refresh animation and reloads
        // nothing.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                smartrefreshlayout.finishRefresh();
            }
        });

        //选择日期
        setDateSelectListener(new DateSelectListener() {
            @Override
            public void dateClick(String time) {}
        });
        // Both flags are set before initLunarPicker is called.
        isYear = true;
        isMonth = true;
        initLunarPicker(null,null);

        // The chart is drawn once at startup with all-zero values.
        setXYNullComplaint();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.ll_cell) {//选择小区

        } else if (i == R.id.ll_date) {//选择日期
            // showTimeDialog is an inherited field. Each tap on the date row shows its picker
            // again.
            showTimeDialog.showPickerView();
        }
    }

    //x/y轴空图--用户增长趋势
    private void setXYNullComplaint() {
        // Both lists are cleared first, so repeated calls leave exactly seven points instead of
        // appending more.
        xLabel_complaint.clear();
        xLabel_complaint.add("1");
        xLabel_complaint.add("2");
        xLabel_complaint.add("3");
        xLabel_complaint.add("4");
        xLabel_complaint.add("5");
        xLabel_complaint.add("6");
        xLabel_complaint.add("7");
        yLabel_complaint.clear();
        // Entry takes x then y. Here x runs 1 to 7 to match the seven labels, and every y is 0,
        // which gives a flat line.
        yLabel_complaint.add(new Entry(1,0));
        yLabel_complaint.add(new Entry(2,0));
        yLabel_complaint.add(new Entry(3,0));
        yLabel_complaint.add(new Entry(4,0));
        yLabel_complaint.add(new Entry(5,0));
        yLabel_complaint.add(new Entry(6,0));
        yLabel_complaint.add(new Entry(7,0));
        setComplaintLineChart();
    }
    //用户增长趋势
    private void setComplaintLineChart(){
        List<LineDataBean> lineDataBeans = new ArrayList<>();
        LineDataBean lineDataBean = new LineDataBean();
        lineDataBean.setyLabel(yLabel_complaint);
        lineDataBean.setLineColor(ContextCompat.getColor(this,R.color.eb5a57));
        // Unlike the line and circle colours, this is passed a drawable resource id rather than a
        // resolved colour.
        lineDataBean.setBgColor(R.drawable.linechart_bg_eb5a57);
        lineDataBean.setLineWidth(1f);
        lineDataBean.setCircleColor(ContextCompat.getColor(this,R.color.eb5a57));
        lineDataBean.setCircleColorHole(ContextCompat.getColor(this,R.color.eb5a57));
        lineDataBean.setCircleRadius(2f);
        lineDataBean.setDrawFilled(true);
        lineDataBean.setFillDrawable(true);
        lineDataBean.setDrawCircles(true);
        lineDataBeans.add(lineDataBean);
        // Each call builds a new LineChartManager on the same chart view. It is given the label
        // list and the one-series list, and uses the eb5a57 marker layout.
        new LineChartManager(linechartComplaint,this,R.layout.markerview_eb5a57).showLineChart(xLabel_complaint,lineDataBeans);
    }

}
