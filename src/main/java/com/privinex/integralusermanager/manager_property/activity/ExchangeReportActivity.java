/*
 * Shows an exchange report screen with two line charts, one for amounts and one for counts, each
 * drawn from a pair of parallel lists of x-axis labels and chart entries. intView binds the views
 * and sets up the header, pull-to-refresh and date picker. It then seeds both charts with seven
 * zero points through setXYNullAmount and setXYNullNum. Each seeding method clears and refills its
 * lists, then hands them to its chart-drawing method, which wraps the entries in a single
 * LineDataBean and renders it with a new LineChartManager. Pull-to-refresh ends at once and the
 * date callback does nothing, so the charts keep their zero data.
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

public class ExchangeReportActivity extends BaseActivity {
    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private LinearLayout llTops,llCell,llDate,llAmount;
    private LinearLayout llTotal;
    private TextView tvCell,tvMoneyTotal,tvMoneyTotalTips,tvPeopleNum,tvPeopleNumTips;
    private LineChart linechartAmount,linechartNum;

    /**
     * Labels and entries for the amount chart, filled in step so that label "1" goes with the
     * entry at x = 1; both lists are cleared before each refill, so repeated calls never stack
     * extra points.
     */
    private List<String> xLabel_amount = new ArrayList<String>();
    private List<Entry> yLabel_amount = new ArrayList<Entry>();

    /**
     * The same pairing for the count chart, kept apart from the amount lists so each chart can be
     * refilled on its own.
     */
    private List<String> xLabel_num = new ArrayList<String>();
    private List<Entry> yLabel_num = new ArrayList<Entry>();
    @Override
    public int getResLayout() {
        return R.layout.activity_property_exchange_report;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("兑换报表");
        setWindowsStatusBar(true);
        setStatusBarHeight();
        setTitleBg(getResources().getColor(R.color.alpha_00_black,null));
        setTitleColors(getResources().getColor(R.color._33,null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.mipmap.bb_bj,200);

        smartrefreshlayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        llTops = (LinearLayout) findViewById(R.id.ll_tops);
        llCell = (LinearLayout) findViewById(R.id.ll_cell);
        tvCell = (TextView) findViewById(R.id.tv_cell);
        llDate = (LinearLayout) findViewById(R.id.ll_date);
        tvDate = (TextView) findViewById(R.id.tv_date);
        llTotal = (LinearLayout) findViewById(R.id.ll_total);
        tvMoneyTotal = (TextView) findViewById(R.id.tv_moneyTotal);
        tvMoneyTotalTips = (TextView) findViewById(R.id.tv_moneyTotal_tips);
        tvPeopleNum = (TextView) findViewById(R.id.tv_people_num);
        tvPeopleNumTips = (TextView) findViewById(R.id.tv_people_num_tips);
        llAmount = (LinearLayout) findViewById(R.id.ll_amount);
        linechartAmount = (LineChart) findViewById(R.id.linechart_amount);
        linechartNum = (LineChart) findViewById(R.id.linechart_num);

        llCell.setOnClickListener(this);
        llDate.setOnClickListener(this);

        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);//去除边界弹性
        smartrefreshlayout.setEnableOverScrollBounce(false);//去除边界弹性上下拉阴影效果
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setEnableLoadMore(false);//禁止上拉加载更多
        // The refresh is closed straight away inside the listener, so the header springs back
        // without any data being reloaded.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                smartrefreshlayout.finishRefresh();
            }
        });

        setDateSelectListener(new DateSelectListener() {
            @Override
            public void dateClick(String showTime) {

            }
        });

        isYear = true;
        isMonth = true;
        initLunarPicker(null,null);

        // Both charts get placeholder data at start-up, so each one draws a flat line at zero from
        // the first frame.
        setXYNullAmount();
        setXYNullNum();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_shop:

                break;
            case R.id.ll_date:
                showTimeDialog.showPickerView();
                break;
        }
    }

    //设置默认数据
    private void setXYNullAmount() {
        // Seven labels "1" to "7" with matching entries at x 1 to 7 and y 0; for example, the
        // fourth point is Entry(4, 0), drawn at x = 4 under label "4".
        xLabel_amount.clear();
        xLabel_amount.add("1");
        xLabel_amount.add("2");
        xLabel_amount.add("3");
        xLabel_amount.add("4");
        xLabel_amount.add("5");
        xLabel_amount.add("6");
        xLabel_amount.add("7");

        yLabel_amount.clear();
        yLabel_amount.add(new Entry(1, 0));
        yLabel_amount.add(new Entry(2, 0));
        yLabel_amount.add(new Entry(3, 0));
        yLabel_amount.add(new Entry(4, 0));
        yLabel_amount.add(new Entry(5, 0));
        yLabel_amount.add(new Entry(6, 0));
        yLabel_amount.add(new Entry(7, 0));

        // Drawing runs only after both lists are complete, because setAmountLineChart reads these
        // fields rather than taking arguments.
        setAmountLineChart();
    }
    //绘制图表
    private void setAmountLineChart() {
        // Builds a single series: the list passed to showLineChart holds exactly one LineDataBean,
        // so the chart shows one line in the accent colour.
        List<LineDataBean> threeBeanList = new ArrayList<>();
        LineDataBean threeBean = new LineDataBean();
        threeBean.setyLabel(yLabel_amount);
        threeBean.setLineColor(ContextCompat.getColor(this, R.color.colorAccent));
        // setBgColor is given a drawable resource id, not a resolved colour like the line and
        // circle colours around it.
        threeBean.setBgColor(R.drawable.linechart_bg_coloraccent);
        threeBean.setLineWidth(1f);
        threeBean.setCircleColor(ContextCompat.getColor(this, R.color.colorAccent));
        threeBean.setCircleColorHole(ContextCompat.getColor(this, R.color.colorAccent));
        threeBean.setCircleRadius(2f);
        threeBean.setDrawFilled(true);
        threeBean.setFillDrawable(true);
        threeBean.setDrawCircles(true);
        threeBeanList.add(threeBean);
        // A new LineChartManager is made on every call, bound to the amount chart and to the
        // markerview layout for its highlight marker.
        LineChartManager lineChartManagerThree = new LineChartManager(linechartAmount, this,R.layout.markerview);
        lineChartManagerThree.showLineChart(xLabel_amount, threeBeanList);
    }
    //设置默认数据
    private void setXYNullNum() {
        // The same seven-point zero placeholder as the amount chart, written into the count lists.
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

        setNumLineChart();
    }
    //绘制图表
    private void setNumLineChart() {
        // Mirrors setAmountLineChart but uses the ff9a18 colour, fill drawable and marker layout,
        // and draws into linechartNum.
        List<LineDataBean> threeBeanList = new ArrayList<>();
        LineDataBean threeBean = new LineDataBean();
        threeBean.setyLabel(yLabel_num);
        threeBean.setLineColor(ContextCompat.getColor(this, R.color.ff9a18));
        threeBean.setBgColor(R.drawable.linechart_bg_ff9a18);
        threeBean.setLineWidth(1f);
        threeBean.setCircleColor(ContextCompat.getColor(this, R.color.ff9a18));
        threeBean.setCircleColorHole(ContextCompat.getColor(this, R.color.ff9a18));
        threeBean.setCircleRadius(2f);
        threeBean.setDrawFilled(true);
        threeBean.setFillDrawable(true);
        threeBean.setDrawCircles(true);
        threeBeanList.add(threeBean);
        LineChartManager lineChartManagerThree = new LineChartManager(linechartNum, this,R.layout.markerview_ff9a18);
        lineChartManagerThree.showLineChart(xLabel_num, threeBeanList);
    }
}
