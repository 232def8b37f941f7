/*
 * Shows a coin report screen filled with all-zero placeholder data: a seven-point line chart, a
 * four-segment ring chart with a zero total, and a four-row list under it. intView binds the
 * views, sets up pull-to-refresh and the date row, builds the list adapter, then fills the line
 * chart, followed by the ring chart and list. piechartList is shared with the adapter, so
 * initRecyclerView must run before setNullIncome refills that list and notifies the adapter. The
 * ring segments in pcvList and the list rows are added in the same order with matching colours, so
 * each row lines up with its segment. A pull-to-refresh only closes the header, and a picked date
 * reaches an empty callback, so neither reloads any data.
 */
package com.privinex.integralusermanager.manager_property.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.privinex.integralusermanager.manager_agent.adapter.ScoreReportAdapter;
import com.privinex.integralusermanager.manager_agent.bean.ScoreReportBean;
import com.privinex.integralusermanager.piechat.bean.PieChartData;
import com.privinex.integralusermanager.piechat.widget.PieChartView;
import com.privinex.integralusermanager.utils.LineChartManager;

import java.util.ArrayList;
import java.util.List;

public class ScoreReportActivity extends BaseActivity {

    private LinearLayout llCell;
    private TextView tvCell;
    private LinearLayout llDate;
    private LinearLayout llAmount;
    private LinearLayout llMoneyBg;
    private TextView tvMoneyTips;
    private TextView tvScore;
    private LinearLayout llIncomScore;
    private LineChart linechart;

    private PieChartView pcvScore;    //环形图
    private TextView tvScoreTotal;   //收入积分
    private RecyclerView rvScoreList;

    /**
     * Stays null until initRecyclerView runs, and setNullIncome calls notifyDataSetChanged on it,
     * so that order must hold.
     */
    private ScoreReportAdapter reportAdapter = null;
    /**
     * Rows for the list under the ring chart; setNullIncome clears and refills this same list
     * object, which was handed to the adapter in initRecyclerView.
     */
    private List<ScoreReportBean> piechartList = new ArrayList<>();
    /**
     * Ring segments, in the same order as the rows in piechartList: share, promotion, then the two
     * sample stores.
     */
    private List<PieChartData> pcvList = new ArrayList<>();
    /**
     * The seven labels here pair by index with the seven entries in yLabel_score, whose x values
     * run from 1 to 7.
     */
    private List<String> xLabel_score = new ArrayList<String>();          //折线图数据
    private List<Entry> yLabel_score = new ArrayList<Entry>();
    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private LinearLayout llTops;

    @Override
    public int getResLayout() {
        return R.layout.activity_property_score_report;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("金币报表");
        setWindowsStatusBar(true);
        setStatusBarHeight();
        // The getColor overload that takes a Theme needs API 23 or higher; null means no theme is
        // applied.
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.mipmap.bb_bj, 200);

        smartrefreshlayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        llTops = (LinearLayout) findViewById(R.id.ll_tops);
        llCell = (LinearLayout) findViewById(R.id.ll_cell);
        tvCell = (TextView) findViewById(R.id.tv_cell);
        llDate = (LinearLayout) findViewById(R.id.ll_date);
        tvDate = (TextView) findViewById(R.id.tv_date);
        llAmount = (LinearLayout) findViewById(R.id.ll_amount);
        llMoneyBg = (LinearLayout) findViewById(R.id.ll_money_bg);
        tvMoneyTips = (TextView) findViewById(R.id.tv_money_tips);
        tvScore = (TextView) findViewById(R.id.tv_score);
        llIncomScore = (LinearLayout) findViewById(R.id.ll_incom_score);
        linechart = (LineChart) findViewById(R.id.linechart);
        pcvScore = (PieChartView) findViewById(R.id.pcv_score);
        tvScoreTotal = (TextView) findViewById(R.id.tv_score_total);
        rvScoreList = (RecyclerView) findViewById(R.id.rv_score_list);

        // Routes taps on the date row to onClick below, which opens the picker.
        llDate.setOnClickListener(this);
        scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        smartrefreshlayout.setEnableOverScrollBounce(false);//禁止越界回弹
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setEnableLoadMore(false);
        // Loading more is turned off above, so a pull from the top is the only gesture that
        // reaches this listener.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Ends the refresh animation at once; no data is fetched, so the zero figures stay
                // as they are.
                smartrefreshlayout.finishRefresh();
            }
        });
        // A picked date arrives here as a string, but the body is empty, so the charts and list
        // keep their current values.
        setDateSelectListener(new DateSelectListener() {
            @Override
            public void dateClick(String binDate) {
                //时间选择控件选择日期返回
            }
        });

        // Must run before setNullIncome, which uses reportAdapter.
        initRecyclerView();

        // Both flags are set before initLunarPicker so that call sees them when it builds the
        // picker.
        isYear = true;
        isMonth = true;
        initLunarPicker(null, null);
        // Draws the line chart first, then setNullIncome fills the ring chart, the total and the
        // list.
        setXYNullIncomScore();
        setNullIncome();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_shop:
                break;
            case R.id.ll_date:
                // Uses the picker prepared by initLunarPicker in intView, so a tap before intView
                // finishes would find it unset.
                showTimeDialog.showPickerView();
                break;
        }
    }

    private void initRecyclerView() {
        reportAdapter = new ScoreReportAdapter(this, piechartList);
        reportAdapter.setCellType(2);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvScoreList.setLayoutManager(linearLayoutManager);
        rvScoreList.setAdapter(reportAdapter);
        // The list is still empty here; setNullIncome adds the four rows and notifies again.
        reportAdapter.notifyDataSetChanged();
    }

    /**
     * @Title: setNullIncome
     * @Describe: 数据都为0
     */
    private void setNullIncome() {
        String score = "0";

        // The total shows the text "0"; it is not worked out from the segment percents.
        tvScoreTotal.setText(score);

        pcvList.clear();
        pcvScore.setStartAngle(270f);
        pcvScore.setLineColor(ContextCompat.getColor(this, R.color.alpha_00_black));
        pcvScore.setTextColor(ContextCompat.getColor(this, R.color.white));
        pcvScore.setRadius(280, 38);
        //分享用户
        PieChartData share = new PieChartData();
        share.content = "分享用户";
        share.percent = 0;
        share.color = Color.parseColor("#5470c6");
        // The k values step down by 0.03 per segment: 1, 0.97, 0.94, 0.91.
        share.k = 1f;
        pcvList.add(share);
        //推广商家
        PieChartData promotion = new PieChartData();
        promotion.content = "推广商家";
        promotion.percent = 0;
        promotion.color = Color.parseColor("#91CC75");
        promotion.k = 0.97f;
        pcvList.add(promotion);
        //超市一
        PieChartData supermarketOne = new PieChartData();
        supermarketOne.content = "示例门店一";
        supermarketOne.percent = 0;
        supermarketOne.color = Color.parseColor("#FAC858");
        supermarketOne.k = 0.94f;
        pcvList.add(supermarketOne);
        //超市二
        PieChartData supermarketTwo = new PieChartData();
        supermarketTwo.content = "示例门店二";
        supermarketTwo.percent = 0;
        supermarketTwo.color = Color.parseColor("#EE6666");
        supermarketTwo.k = 0.91f;
        pcvList.add(supermarketTwo);
        // Passed only after all four segments are added, so the view gets the full list in one
        // call.
        pcvScore.setPieChartData(pcvList);

        piechartList.clear();
        //分享用户
        ScoreReportBean reportBean = new ScoreReportBean();
        // Score and percentage are stored as strings ("0") while number is an int (0).
        reportBean.setScore("0");
        reportBean.setName("分享用户");
        reportBean.setPercentage("0");
        reportBean.setNumber(0);
        // The drawable name carries the same hex as the share segment colour, so the row matches
        // its segment.
        reportBean.setBgColor(R.drawable.bg_5470c6_2);
        piechartList.add(reportBean);
        //推广商家
        ScoreReportBean reportBean2 = new ScoreReportBean();
        reportBean2.setScore("0");
        reportBean2.setName("推广商家");
        reportBean2.setPercentage("0");
        reportBean2.setNumber(0);
        reportBean2.setBgColor(R.drawable.bg_91cc75_2);
        piechartList.add(reportBean2);
        //超市一
        ScoreReportBean reportBean3 = new ScoreReportBean();
        reportBean3.setScore("0");
        reportBean3.setName("示例门店一");
        reportBean3.setPercentage("0");
        reportBean3.setNumber(0);
        reportBean3.setBgColor(R.drawable.bg_fac858_2);
        piechartList.add(reportBean3);
        //超市二
        ScoreReportBean reportBean4 = new ScoreReportBean();
        reportBean4.setScore("0");
        reportBean4.setName("示例门店二");
        reportBean4.setPercentage("0");
        reportBean4.setNumber(0);
        reportBean4.setBgColor(R.drawable.bg_ee6666_2);
        piechartList.add(reportBean4);

        // One notify covers all four new rows, since the list was cleared and refilled in place.
        reportAdapter.notifyDataSetChanged();
    }

    /**
     * @Title: setXYNullIncomScore
     * @Describe: 金币报表数据都为0
     */
    private void setXYNullIncomScore() {
        // Both lists are cleared first, so calling this again does not add more points to the
        // chart.
        xLabel_score.clear();
        xLabel_score.add("1");
        xLabel_score.add("2");
        xLabel_score.add("3");
        xLabel_score.add("4");
        xLabel_score.add("5");
        xLabel_score.add("6");
        xLabel_score.add("7");
        yLabel_score.clear();
        // Each Entry holds x then y; here x runs 1 to 7 and every y is 0, giving a flat line along
        // the bottom of the chart.
        yLabel_score.add(new Entry(1, 0));
        yLabel_score.add(new Entry(2, 0));
        yLabel_score.add(new Entry(3, 0));
        yLabel_score.add(new Entry(4, 0));
        yLabel_score.add(new Entry(5, 0));
        yLabel_score.add(new Entry(6, 0));
        yLabel_score.add(new Entry(7, 0));
        // Draws the chart from the two lists filled above, so it must come after they are set.
        setIncomScoreLineChart();
    }


    /**
     * @Title: setIncomScoreLineChart
     * @Describe: 金币报表折线图
     */
    private void setIncomScoreLineChart() {
        // Holds a single line; showLineChart takes a list, so one line is wrapped in it.
        List<LineDataBean> list = new ArrayList<>();
        LineDataBean line4 = new LineDataBean();
        // The line keeps a reference to yLabel_score rather than a copy of its entries.
        line4.setyLabel(yLabel_score);
        line4.setLineColor(ContextCompat.getColor(this, R.color.colorAccent));
        line4.setBgColor(R.drawable.linechart_bg_coloraccent);
        line4.setLineWidth(1.0f);
        line4.setCircleColor(ContextCompat.getColor(this, R.color.colorAccent));
        line4.setCircleColorHole(ContextCompat.getColor(this, R.color.colorAccent));
        line4.setCircleRadius(2f);
        // Two separate fill settings are enabled, along with the fill drawable set earlier via
        // setBgColor.
        line4.setDrawFilled(true);
        line4.setFillDrawable(true);
        line4.setDrawCircles(true);//设置是否显示圆点
        list.add(line4);
        // A new manager is created on each call and bound to linechart with R.layout.markerview as
        // its marker layout.
        LineChartManager lineChartManager = new LineChartManager(linechart, this, R.layout.markerview);
        // The x labels go in separately from the lines, so both lists must hold the same seven
        // points.
        lineChartManager.showLineChart(xLabel_score, list);
    }
}
