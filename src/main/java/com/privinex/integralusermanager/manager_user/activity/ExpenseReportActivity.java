/*
 * Shows the expense report screen, which has a restyled title bar over a header image, a
 * year-and-month date picker, a total area and one line chart. intView styles the title, binds the
 * views and sets up a pull-to-refresh that only closes itself. It then calls setXYNullAmount,
 * which refills the label and entry lists with seven points at zero and hands them to
 * setAmountLineChart. That method wraps the entries in one LineDataBean and lets a new
 * LineChartManager draw it with its marker layout.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
 * 消费报表
 */

public class ExpenseReportActivity extends BaseActivity {

    private SmartRefreshLayout smartrefreshlayout;//刷新
    private ScrollView scrollView;
    private LinearLayout llTotal, llTotalBg;//总消费
    private TextView tvTotalTips;//总消费  提示信息
    private TextView tvTotalMoney;//总消费  金额
    private LinearLayout llAmountTotal;
    private LineChart linechartAmountTotal;
    //折线图
    private List<String> xLabel_amount = new ArrayList<>();
    /**
     * Chart points, paired by position with xLabel_amount. setAmountLineChart reads both lists, so
     * they must be filled before it runs.
     */
    private List<Entry> yLabel_amount = new ArrayList<>();

    @Override
    public int getResLayout() {
        return R.layout.activity_user_expense_report;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("消费报表");
        setWindowsStatusBar(true);
        setStatusBarHeight();
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.mipmap.bb_bj, 200);

        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        scrollView = findViewById(R.id.scrollView);
        tvDate = findViewById(R.id.tv_date);
        llTotal = findViewById(R.id.ll_total);
        llTotalBg = findViewById(R.id.ll_total_bg);
        tvTotalTips = findViewById(R.id.tv_total_tips);
        tvTotalMoney = findViewById(R.id.tv_total_money);
        llAmountTotal = findViewById(R.id.ll_amountTotal);
        linechartAmountTotal = findViewById(R.id.linechart_amountTotal);

        tvDate.setOnClickListener(this);


        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);//ScrollView的阴影效果 去掉
        smartrefreshlayout.setEnableOverScrollBounce(false);//禁止下拉过头
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setEnableLoadMore(false);//禁止加载

        // Refreshing only closes the header again at once; load-more is disabled just above, so no
        // other gesture reaches the layout.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                smartrefreshlayout.finishRefresh();
            }
        });

        setDateSelectListener(new DateSelectListener() {
            @Override
            public void dateClick(String time) {
            }
        });

        isYear = true;
        isMonth = true;
        initLunarPicker(null, null);

        // Draws the chart at once, so a flat series shows before any date is chosen.
        setXYNullAmount();//消费分布折线图
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_date://日期选择
                showTimeDialog.showPickerView();
                break;
        }
    }


    /**
     * 消费分布折线图
     */
    private void setXYNullAmount() {
        xLabel_amount.clear();
        // Seven labels, "1" to "7", that line up with the seven entries below. Both lists are
        // cleared first, so repeated calls do not make the chart longer.
        xLabel_amount.add("1");
        xLabel_amount.add("2");
        xLabel_amount.add("3");
        xLabel_amount.add("4");
        xLabel_amount.add("5");
        xLabel_amount.add("6");
        xLabel_amount.add("7");
        yLabel_amount.clear();
        // Entry takes x and then y, so the points sit at x = 1 to 7 with y = 0, giving a flat line
        // along zero.
        yLabel_amount.add(new Entry(1, 0));
        yLabel_amount.add(new Entry(2, 0));
        yLabel_amount.add(new Entry(3, 0));
        yLabel_amount.add(new Entry(4, 0));
        yLabel_amount.add(new Entry(5, 0));
        yLabel_amount.add(new Entry(6, 0));
        yLabel_amount.add(new Entry(7, 0));
        setAmountLineChart();
    }

    /**
     * 控制消费分布折线图
     */
    private void setAmountLineChart() {
        // showLineChart takes a list of series; only one series is added here.
        List<LineDataBean> lineDataList = new ArrayList<>();

        LineDataBean line = new LineDataBean();
        line.setyLabel(yLabel_amount);
        // Line, point and point-hole share one color resource, and ContextCompat.getColor turns
        // its id into an ARGB int. setBgColor, by contrast, gets a drawable resource id that is
        // not resolved.
        line.setLineColor(ContextCompat.getColor(this, R.color.ff9a18));
        line.setBgColor(R.drawable.linechart_bg_ff9a18);
        line.setLineWidth(1f);
        line.setCircleColor(ContextCompat.getColor(this, R.color.ff9a18));
        line.setCircleColorHole(ContextCompat.getColor(this, R.color.ff9a18));
        line.setCircleRadius(2f);
        line.setDrawFilled(true);
        line.setFillDrawable(true);
        line.setDrawCircles(true);
        lineDataList.add(line);

        // Built anew on each draw from the chart view, this activity and the marker layout
        // resource.
        LineChartManager lineChartManager_amount = new
                LineChartManager(linechartAmountTotal, this, R.layout.markerview_ff9a18);
        lineChartManager_amount.showLineChart(xLabel_amount, lineDataList);
    }

}
