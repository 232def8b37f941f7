/*
 * Shows a settlement report with pull-to-refresh, a year-and-month date picker and a single-line
 * amount chart. intView styles the title bar, binds views, sets up refresh and the picker, then
 * fills the chart with seven zero points. setAmountLineChart draws from xLabel_amount and
 * yLabel_amount, so both lists must be filled before it runs.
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

//结算报表
public class SettlementReportActivity extends BaseActivity {
    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private LinearLayout llTops;
    private LinearLayout llCell;
    private TextView tvCell;
    private LinearLayout llDate;

    private LinearLayout llAmount;
    private LinearLayout llMoneyBg;
    private TextView tvMoneyTips;
    private TextView tvAmount;
    private LinearLayout llRechargeOrder;
    private LineChart linechart;

    /**
     * X-axis labels, kept in step with yLabel_amount with one label per point.
     */
    private List<String> xLabel_amount = new ArrayList<>();
    /**
     * Chart points; setXYNullAmount fills seven, with x from 1 to 7 and y 0.
     */
    private List<Entry> yLabel_amount = new ArrayList<>();


    @Override
    public int getResLayout() {
        return R.layout.activity_shop_settlement_report;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("结算报表");
        setWindowsStatusBar(true);
        setStatusBarHeight();
        // Makes the title bar background transparent so the image set by setIvBg shows behind it.
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.mipmap.bb_bj, 200);
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        scrollView = findViewById(R.id.scrollView);
        llTops = findViewById(R.id.ll_tops);
        llCell = findViewById(R.id.ll_cell);
        tvCell = findViewById(R.id.tv_cell);
        llDate = findViewById(R.id.ll_date);
        tvDate = findViewById(R.id.tv_date);
        llAmount = findViewById(R.id.ll_amount);
        llMoneyBg = findViewById(R.id.ll_money_bg);
        tvMoneyTips = findViewById(R.id.tv_money_tips);
        tvAmount = findViewById(R.id.tv_amount);
        llRechargeOrder = findViewById(R.id.ll_recharge_order);
        linechart = findViewById(R.id.linechart);

        llCell.setOnClickListener(this);
        llDate.setOnClickListener(this);

        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Bounce and load-more are turned off, so the layout offers only pull-to-refresh.
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setEnableLoadMore(false);

        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh ends straight away; no data is reloaded here.
                smartrefreshlayout.finishRefresh();
            }
        });

        // The date callback is empty, so picking a date leaves the chart unchanged.
        setDateSelectListener(new DateSelectListener() {
            @Override
            public void dateClick(String date) {

            }
        });
        // Both flags are set before initLunarPicker is called.
        isYear = true;
        isMonth = true;
        initLunarPicker(null, null);

        //初始化图表X,Y
        setXYNullAmount();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_cell) {

        } else if (id == R.id.ll_date) {//选择日期
            // Opens the picker set up in intView.
            showTimeDialog.showPickerView();
        }
    }


    /**
     * Clears both lists before refilling so repeated calls don't add extra points; label "3" pairs
     * with Entry(3f, 0).
     */
    private void setXYNullAmount() {
        xLabel_amount.clear();
        xLabel_amount.add("1");
        xLabel_amount.add("2");
        xLabel_amount.add("3");
        xLabel_amount.add("4");
        xLabel_amount.add("5");
        xLabel_amount.add("6");
        xLabel_amount.add("7");

        yLabel_amount.clear();
        yLabel_amount.add(new Entry(1f, 0));
        yLabel_amount.add(new Entry(2f, 0));
        yLabel_amount.add(new Entry(3f, 0));
        yLabel_amount.add(new Entry(4f, 0));
        yLabel_amount.add(new Entry(5f, 0));
        yLabel_amount.add(new Entry(6f, 0));
        yLabel_amount.add(new Entry(7f, 0));

        setAmountLineChart();
    }


    //设置图表
    private void setAmountLineChart() {

        // One LineDataBean in the list gives one line on the chart.
        List<LineDataBean> listLineBean = new ArrayList<>();

        LineDataBean bean = new LineDataBean();
        bean.setyLabel(yLabel_amount);
        bean.setLineColor(ContextCompat.getColor(this, R.color.colorAccent));
        // Takes a drawable resource id, not a resolved color, and is used together with
        // setFillDrawable(true) for the filled area.
        bean.setBgColor(R.drawable.linechart_bg_coloraccent);
        bean.setLineWidth(1);
        bean.setCircleColor(ContextCompat.getColor(this, R.color.colorAccent));
        bean.setCircleColorHole(ContextCompat.getColor(this, R.color.colorAccent));
        bean.setCircleRadius(2);
        bean.setDrawFilled(true);
        bean.setFillDrawable(true);
        bean.setDrawCircles(true);
        listLineBean.add(bean);

        // A new LineChartManager is made on each call, bound to linechart and the markerview
        // layout, then given the labels and the line list.
        LineChartManager manager = new LineChartManager(linechart, this, R.layout.markerview);
        manager.showLineChart(xLabel_amount, listLineBean);
    }

}
