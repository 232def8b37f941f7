/*
 * Shows a report of drawn-in users as a single line chart with a total field, filtered by a
 * year-and-month date picker. Startup sets up the title bar and refresh layout and draws seven
 * zero points so the chart is never blank. Picking a date triggers the pull-to-refresh, whose
 * handler ends the refresh and load-more at once. The axis labels and the single series are fields
 * that setXYNullNum fills before setAmountLineChart reads them.
 */
package com.privinex.integralusermanager.manager_shop.activity;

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
import com.privinex.integralusermanager.manager_shop.bean.RechargeReportBean;
import com.privinex.integralusermanager.utils.LineChartManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 引流用户报表页面
 */
public class CustomerReportActivity extends BaseActivity {

    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private LinearLayout llDate;
    private LinearLayout llTotal;
    private LinearLayout llMoneyBg;
    private TextView tvNum;
    private LineChart linechartOrder;

    /**
     * Axis labels and the single series, kept the same length: label "n" pairs with the Entry
     * whose x is n.
     */
    private List<String> xLabel_num = new ArrayList<>();//折线数据
    private List<Entry> yLabel_num = new ArrayList<>();







    @Override
    public int getResLayout() {
        return R.layout.activity_shop_customer_report;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("引流用户报表");
        setWindowsStatusBar(true);
        setStatusBarHeight();
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.mipmap.bb_bj, 200);

        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        scrollView = findViewById(R.id.scrollView);
        llDate = findViewById(R.id.ll_date);
        // tvDate, showTimeDialog and the year and month flags are not declared here, so they come
        // from BaseActivity.
        tvDate = findViewById(R.id.tv_date);
        llTotal = findViewById(R.id.ll_total);
        llMoneyBg = findViewById(R.id.ll_money_bg);
        tvNum = findViewById(R.id.tv_num);
        linechartOrder = findViewById(R.id.linechart_order);

        // Only the date row is clickable on this screen; there is no shop selector.
        llDate.setOnClickListener(this);

        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setEnableLoadMore(false);

        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Load-more is ended as well, though it is disabled above, so both indicators are
                // closed whichever one started.
                smartrefreshlayout.finishRefresh();
                smartrefreshlayout.finishLoadMore();
            }
        });

        setDateSelectListener(new DateSelectListener() {
            // Unlike the coupon report, any date change triggers a refresh, because no shop has to
            // be chosen first.
            @Override
            public void dateClick(String date) {
                //读取数据
                smartrefreshlayout.autoRefresh();
            }
        });

        // Both flags are set before initLunarPicker is called, so they are in place when the
        // picker is built.
        isYear = true;
        isMonth = true;
        initLunarPicker(null,null);

        // Draws seven zero points as soon as the screen opens.
        setXYNullNum();


    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
         // The base class's onClick runs first; this then opens the date picker for the date row.
         if (id == R.id.ll_date) {//日期
            showTimeDialog.showPickerView();
        }

    }

    /**
     * 设置线报表(空白数据)
     */
    private void setXYNullNum() {
        // The lists are cleared before they are filled, so repeated calls keep exactly seven
        // points.
        xLabel_num.clear();
        xLabel_num.add("1");
        xLabel_num.add("2");
        xLabel_num.add("3");
        xLabel_num.add("4");
        xLabel_num.add("5");
        xLabel_num.add("6");
        xLabel_num.add("7");

        yLabel_num.clear();
        yLabel_num.add(new Entry(1, 0));
        yLabel_num.add(new Entry(2, 0));
        yLabel_num.add(new Entry(3, 0));
        yLabel_num.add(new Entry(4, 0));
        yLabel_num.add(new Entry(5, 0));
        yLabel_num.add(new Entry(6, 0));
        yLabel_num.add(new Entry(7, 0));

        // Draws the chart from the lists just filled.
        setAmountLineChart();
    }

    //设置线表(数据)
    private void setReportData(List<RechargeReportBean> list) {

        xLabel_num.clear();
        yLabel_num.clear();
    }

    //设置线表
    private void setAmountLineChart() {
        // One series, drawn with the accent color and filled under the line.
        List<LineDataBean> listLineDataBean = new ArrayList<>();

        LineDataBean ld = new LineDataBean();
        ld.setyLabel(yLabel_num);
        ld.setLineColor(ContextCompat.getColor(this, R.color.colorAccent));
        ld.setBgColor(R.drawable.linechart_bg_coloraccent);
        ld.setLineWidth(1f);
        ld.setCircleColor(ContextCompat.getColor(this, R.color.colorAccent));
        ld.setCircleColorHole(ContextCompat.getColor(this, R.color.colorAccent));
        ld.setCircleRadius(2f);
        ld.setDrawFilled(true);
        ld.setFillDrawable(true);
        ld.setDrawCircles(true);
        listLineDataBean.add(ld);

        // A new LineChartManager is built on each call and binds to the chart view with the marker
        // layout.
        LineChartManager lineChartManager = new LineChartManager(linechartOrder, this, R.layout.markerview);
        lineChartManager.showLineChart(xLabel_num, listLineDataBean);
    }
}
