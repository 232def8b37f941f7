/*
 * Shows a coin report screen. It has a pie chart with a legend list for either the income or the
 * expense categories, plus a line chart holding both an income series and an expense series.
 * intView binds the views, sets up pull-to-refresh, the list adapter and the date picker, draws
 * the line chart with zero placeholders, then fills the pie in income mode. Tapping the income or
 * expense tab sets scoreType, restyles the tabs through setUi, and rebuilds the shared lists
 * pcvList and piechartList in place with zero-valued entries. The adapter receives piechartList
 * once, so every rebuild clears and refills that same list and then notifies the adapter.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

/**
 * 金币报表
 */
public class ScoreReportActivity extends BaseActivity {

    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private TextView tvImcomeScore, tvImcomeScoreTips, tvOutScore, tvOutScoreTips, tvScoreTotal, tvIncome, tvOut;
    private RelativeLayout rlIncome,rlOut;
    private LinearLayout llTotal, llScoreTotal;
    private PieChartView pcvScore;
    private RecyclerView rvScoreList;
    private LinearLayout llScoreApply;
    private LineChart linechart;
    private View viewIncome,viewOut;

    /**
     * Only setUi reads this value; onClick writes it first, so the tab styling matches the
     * category set being loaded. Any value other than 1 is styled as expense.
     */
    private int scoreType = 1;//1收入，2支出

    //饼图数据
    private ScoreReportAdapter reportAdapter = null;
    /**
     * setNullIncome and setNullOut clear and refill this same instance, which initRecyclerView
     * handed to the adapter. It is never reassigned, so the adapter and this activity keep working
     * on one list.
     */
    private List<ScoreReportBean> piechartList = new ArrayList<>();
    /**
     * Slice data for pcvScore, kept parallel to piechartList: the same categories appear in the
     * same order, so index i in both lists describes one category.
     */
    private List<PieChartData> pcvList = new ArrayList<>();

    //折线图
    private List<String> xLabel_score = new ArrayList<>();
    /**
     * Both series hold one Entry per label in xLabel_score, with x values 1 to 7 matching the
     * seven labels.
     */
    private List<Entry> yLabel_incom = new ArrayList<>();
    private List<Entry> yLabel_out = new ArrayList<>();


    @Override
    public int getResLayout() {
        return R.layout.activity_user_score_report;
    }

    /**
     * Order matters here: initRecyclerView must run before setNullIncome, because setNullIncome
     * ends with reportAdapter.notifyDataSetChanged() and reportAdapter is null until the adapter
     * is created.
     */
    @Override
    public void intView(Bundle savedInstanceState) {

        setTitle("金币报表");
        setWindowsStatusBar(true);
        setStatusBarHeight();
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.mipmap.bb_bj, 200);

        smartrefreshlayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // tvDate is not declared in this class, so it is an inherited BaseActivity field; it is
        // bound here so the click listener below can be attached to it.
        tvDate = (TextView) findViewById(R.id.tv_date);
        llTotal = (LinearLayout) findViewById(R.id.ll_total);
        tvImcomeScore = (TextView) findViewById(R.id.tv_imcome_score);
        tvImcomeScoreTips = (TextView) findViewById(R.id.tv_imcome_score_tips);
        tvOutScore = (TextView) findViewById(R.id.tv_out_score);
        tvOutScoreTips = (TextView) findViewById(R.id.tv_out_score_tips);
        llScoreTotal = (LinearLayout) findViewById(R.id.ll_scoreTotal);
        rlIncome = (RelativeLayout) findViewById(R.id.rl_income);
        viewIncome = findViewById(R.id.view_income);
        tvIncome = (TextView) findViewById(R.id.tv_income);
        rlOut = (RelativeLayout) findViewById(R.id.rl_out);
        viewOut = findViewById(R.id.view_out);
        tvOut = (TextView) findViewById(R.id.tv_out);
        pcvScore = (PieChartView) findViewById(R.id.pcv_score);
        tvScoreTotal = (TextView) findViewById(R.id.tv_score_total);
        rvScoreList = (RecyclerView) findViewById(R.id.rv_score_list);
        llScoreApply = (LinearLayout) findViewById(R.id.ll_scoreApply);
        linechart = (LineChart) findViewById(R.id.linechart);

        // The activity itself is the click listener for all three views, and onClick tells them
        // apart by view id.
        tvDate.setOnClickListener(this);
        rlIncome.setOnClickListener(this);
        rlOut.setOnClickListener(this);

        // Over-scroll is turned off on the ScrollView and on the refresh layout's bounce, and
        // load-more is disabled, which leaves the pull-down header as the only over-scroll
        // gesture.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setEnableLoadMore(false);
        // The pull gesture is acknowledged by closing the header at once; the charts keep whatever
        // data they already show.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //下拉刷新
                smartrefreshlayout.finishRefresh();
            }
        });


        initRecyclerView();


        isYear = true;
        isMonth = true;
        initLunarPicker(null, null);
        // The line chart is drawn only here, with zero placeholders. Tab switches never redraw it,
        // since it always carries both the income and the expense series.
        setXYNullLineChart();


        // The picked date string is received and not used, so choosing a date changes none of the
        // charts.
        setDateSelectListener(new DateSelectListener() {
            @Override
            public void dateClick(String date) {
            }
        });

        // scoreType starts at 1, so the income categories are shown first. setUi is not called
        // here, so the initial tab styling is whatever the layout declares.
        setNullIncome();

    }


    @Override
    public void onClick(View view) {
        // The base handler runs first, then the ids this class owns are checked; any other id gets
        // only the base handling.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.tv_date) {//选择时间

            // showTimeDialog is the inherited picker that initLunarPicker set up in intView, which
            // always runs before any click can arrive.
            showTimeDialog.showPickerView();

        } else if (id == R.id.rl_income) {//收入

            // scoreType is set before setUi because setUi reads it. Tapping the already active tab
            // simply rebuilds the same zero data.
            scoreType = 1;
            setUi();
            setNullIncome();

        } else if (id == R.id.rl_out) {//支出
            scoreType = 2;
            setUi();
            setNullOut();
        }
    }


    /**
     * The active tab shows its underline view at 16sp, while the inactive tab hides its underline
     * (GONE) and drops to 14sp.
     */
    private void setUi() {
        if (scoreType == 1) {
            viewIncome.setVisibility(View.VISIBLE);
            tvIncome.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            tvOut.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            viewOut.setVisibility(View.GONE);
        } else {
            viewIncome.setVisibility(View.GONE);
            tvIncome.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            tvOut.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            viewOut.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The adapter wraps piechartList while it is still empty, so this first notify shows no rows
     * until setNullIncome fills the list.
     */
    private void initRecyclerView() {

        reportAdapter = new ScoreReportAdapter(this, piechartList);
        reportAdapter.setCellType(2);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvScoreList.setLayoutManager(manager);
        rvScoreList.setAdapter(reportAdapter);
        reportAdapter.notifyDataSetChanged();
    }


    /**
     * 设置null收入饼图数据
     */
    private void setNullIncome() {
        // Six slices and six legend rows are built in the same order with the same labels. Adding
        // or removing a category means changing both blocks together so the chart and the list
        // stay aligned.
        tvScoreTotal.setText("0");

        //饼图
        pcvList.clear();
        // The chart styling is reapplied on every call, so the pie looks the same whether
        // setNullIncome or setNullOut ran last.
        pcvScore.setStartAngle(270);
        pcvScore.setLineColor(ContextCompat.getColor(this,R.color.alpha_00_black));//设置分割线颜色
        pcvScore.setTextColor(ContextCompat.getColor(this,R.color.white));//设置文字颜色
        pcvScore.setRadius(280, 38);
        PieChartData pieChartData1 = new PieChartData();
        pieChartData1.content = "消费获取金币";
        pieChartData1.percent = 0;
        pieChartData1.color = Color.parseColor("#5470c6");
        pieChartData1.k = 1.00f;
        pcvList.add(pieChartData1);

        PieChartData pieChartData2 = new PieChartData();
        pieChartData2.content = "直接用户提成";
        pieChartData2.percent = 0;
        pieChartData2.color = Color.parseColor("#91CC75");
        pieChartData2.k = 1.00f;
        pcvList.add(pieChartData2);

        PieChartData pieChartData3 = new PieChartData();
        pieChartData3.content = "间接用户提成";
        pieChartData3.percent = 0;
        pieChartData3.color = Color.parseColor("#FAC858");
        pieChartData3.k = 1.0f;
        pcvList.add(pieChartData3);

        PieChartData pieChartData4 = new PieChartData();
        pieChartData4.content = "推广商家提成";
        pieChartData4.percent = 0;
        pieChartData4.color = Color.parseColor("#EE6666");
        pieChartData4.k = 0.92f;
        pcvList.add(pieChartData4);

        PieChartData pieChartData5 = new PieChartData();
        pieChartData5.content = "商家间接分佣";
        pieChartData5.percent = 0;
        pieChartData5.color = Color.parseColor("#75C1DE");
        pieChartData5.k = 0.92f;
        pcvList.add(pieChartData5);

        PieChartData pieChartData6 = new PieChartData();
        pieChartData6.content = "其他收入金币";
        pieChartData6.percent = 0;
        pieChartData6.color = Color.parseColor("#3DA374");
        pieChartData6.k = 0.84f;
        pcvList.add(pieChartData6);

        // The slices are handed to the view only after all six are added, so the view never
        // receives a partly built list.
        pcvScore.setPieChartData(pcvList);


        //饼图列表
        piechartList.clear();
        ScoreReportBean scoreReportBean1 = new ScoreReportBean();
        scoreReportBean1.setScore("0");
        scoreReportBean1.setName("消费获取金币");
        scoreReportBean1.setPercentage("0");
        scoreReportBean1.setNumber(0);
        scoreReportBean1.setBgColor(R.drawable.bg_5470c6_2);
        piechartList.add(scoreReportBean1);

        ScoreReportBean scoreReportBean2 = new ScoreReportBean();
        scoreReportBean2.setScore("0");
        scoreReportBean2.setName("直接用户提成");
        scoreReportBean2.setPercentage("0");
        scoreReportBean2.setNumber(0);
        scoreReportBean2.setBgColor(R.drawable.bg_91cc75_2);
        piechartList.add(scoreReportBean2);

        ScoreReportBean scoreReportBean3 = new ScoreReportBean();
        scoreReportBean3.setScore("0");
        scoreReportBean3.setName("间接用户提成");
        scoreReportBean3.setPercentage("0");
        scoreReportBean3.setNumber(0);
        scoreReportBean3.setBgColor(R.drawable.bg_fac858_2);
        piechartList.add(scoreReportBean3);

        ScoreReportBean scoreReportBean4 = new ScoreReportBean();
        scoreReportBean4.setScore("0");
        scoreReportBean4.setName("推广商家提成");
        scoreReportBean4.setPercentage("0");
        scoreReportBean4.setNumber(0);
        scoreReportBean4.setBgColor(R.drawable.bg_ee6666_2);
        piechartList.add(scoreReportBean4);

        ScoreReportBean scoreReportBean5 = new ScoreReportBean();
        scoreReportBean5.setScore("0");
        scoreReportBean5.setName("商家间接分佣");
        scoreReportBean5.setPercentage("0");
        scoreReportBean5.setNumber(0);
        scoreReportBean5.setBgColor(R.drawable.bg_75c1de_2);
        piechartList.add(scoreReportBean5);

        ScoreReportBean scoreReportBean6 = new ScoreReportBean();
        scoreReportBean6.setScore("0");
        scoreReportBean6.setName("其他收入金币");
        scoreReportBean6.setPercentage("0");
        scoreReportBean6.setNumber(0);
        scoreReportBean6.setBgColor(R.drawable.bg_3da374_2);
        piechartList.add(scoreReportBean6);
        // The adapter reads piechartList directly, so this notify after the refill is what makes
        // the six new rows appear.
        reportAdapter.notifyDataSetChanged();
    }


    /**
     * 设置null支出饼图数据
     */
    private void setNullOut() {

        // This mirrors setNullIncome with three expense categories. Switching tabs therefore
        // changes the legend from six rows to three and back, and the full notifyDataSetChanged
        // covers that change in size.
        tvScoreTotal.setText("0");

        //饼图
        pcvList.clear();
        pcvScore.setStartAngle(270);
        pcvScore.setLineColor(ContextCompat.getColor(this,R.color.alpha_00_black));//设置分割线颜色
        pcvScore.setTextColor(ContextCompat.getColor(this,R.color.white));//设置文字颜色
        pcvScore.setRadius(280, 38);
        PieChartData pieChartData1 = new PieChartData();
        pieChartData1.content = "兑换商品服务";
        pieChartData1.percent = 0;
        pieChartData1.color = Color.parseColor("#FC8452");
        pieChartData1.k = 1f;
        pcvList.add(pieChartData1);

        PieChartData pieChartData2 = new PieChartData();
        pieChartData2.content = "兑换物业服务";
        pieChartData2.percent = 0;
        pieChartData2.color = Color.parseColor("#9A60B4");
        pieChartData2.k = 0.90f;
        pcvList.add(pieChartData2);

        PieChartData pieChartData3 = new PieChartData();
        pieChartData3.content = "其他支出金币";
        pieChartData3.percent = 0;
        pieChartData3.color = Color.parseColor("#ea7ccc");
        pieChartData3.k = 0.80f;
        pcvList.add(pieChartData3);

        pcvScore.setPieChartData(pcvList);


        //饼图列表
        piechartList.clear();
        ScoreReportBean scoreReportBean1 = new ScoreReportBean();
        scoreReportBean1.setScore("0");
        scoreReportBean1.setName("兑换商品服务");
        scoreReportBean1.setPercentage("0");
        scoreReportBean1.setNumber(0);
        scoreReportBean1.setBgColor(R.drawable.bg_fc8452_2);
        piechartList.add(scoreReportBean1);

        ScoreReportBean scoreReportBean2 = new ScoreReportBean();
        scoreReportBean2.setScore("0");
        scoreReportBean2.setName("兑换物业服务");
        scoreReportBean2.setPercentage("0");
        scoreReportBean2.setNumber(0);
        scoreReportBean2.setBgColor(R.drawable.bg_9a60b4_2);
        piechartList.add(scoreReportBean2);

        ScoreReportBean scoreReportBean3 = new ScoreReportBean();
        scoreReportBean3.setScore("0");
        scoreReportBean3.setName("其他支出金币");
        scoreReportBean3.setPercentage("0");
        scoreReportBean3.setNumber(0);
        scoreReportBean3.setBgColor(R.drawable.bg_ea7ccc_2);
        piechartList.add(scoreReportBean3);

        // This notifies the same adapter instance after piechartList has been refilled with the
        // three expense rows.
        reportAdapter.notifyDataSetChanged();
    }


    /**
     * 折线图空数据
     */
    private void setXYNullLineChart() {

        //折线图
        xLabel_score.clear();

        // The x axis gets seven labels, "1" to "7", and each label lines up with the Entry of the
        // same x value in both series below.
        xLabel_score.add("1");
        xLabel_score.add("2");
        xLabel_score.add("3");
        xLabel_score.add("4");
        xLabel_score.add("5");
        xLabel_score.add("6");
        xLabel_score.add("7");


        // Each series is cleared before it is filled, so repeated calls do not pile up points: a
        // second call still leaves 7 entries per series, not 14.
        yLabel_incom.clear();
        yLabel_incom.add(new Entry(1f, 0f));
        yLabel_incom.add(new Entry(2f, 0f));
        yLabel_incom.add(new Entry(3f, 0f));
        yLabel_incom.add(new Entry(4f, 0f));
        yLabel_incom.add(new Entry(5f, 0f));
        yLabel_incom.add(new Entry(6f, 0f));
        yLabel_incom.add(new Entry(7f, 0f));

        yLabel_out.clear();
        yLabel_out.add(new Entry(1f, 0f));
        yLabel_out.add(new Entry(2f, 0f));
        yLabel_out.add(new Entry(3f, 0f));
        yLabel_out.add(new Entry(4f, 0f));
        yLabel_out.add(new Entry(5f, 0f));
        yLabel_out.add(new Entry(6f, 0f));
        yLabel_out.add(new Entry(7f, 0f));

        // The chart is drawn from the lists just filled, so this call has to come after all three
        // lists are complete.
        setAmountLineChart();

    }


    /**
     * 显示收入、支出折线图
     */
    private void setAmountLineChart() {

        // Two series are built, income first and expense second, each with its own line, circle
        // and fill colours. Both read their points from the fields, so those fields must be filled
        // before this runs.
        List<LineDataBean> lineDataBeanList = new ArrayList<>();

        LineDataBean lineDataBean = new LineDataBean();
        lineDataBean.setyLabel(yLabel_incom);
        lineDataBean.setLineColor(ContextCompat.getColor(this,R.color.colorAccent));
        lineDataBean.setBgColor(R.drawable.linechart_bg_coloraccent);
        lineDataBean.setLineWidth(1);
        lineDataBean.setCircleColor(ContextCompat.getColor(this,R.color.colorAccent));
        lineDataBean.setCircleColorHole(ContextCompat.getColor(this,R.color.colorAccent));
        lineDataBean.setCircleRadius(2);
        lineDataBean.setDrawFilled(true);
        lineDataBean.setFillDrawable(true);
        lineDataBean.setDrawCircles(true);
        lineDataBeanList.add(lineDataBean);

        LineDataBean lineDataBean1 = new LineDataBean();
        lineDataBean1.setyLabel(yLabel_out);
        lineDataBean1.setLineColor(ContextCompat.getColor(this,R.color.ff5f18));
        lineDataBean1.setBgColor(R.drawable.linechart_bg_ff5f18);
        lineDataBean1.setLineWidth(1);
        lineDataBean1.setCircleColor(ContextCompat.getColor(this,R.color.ff5f18));
        lineDataBean1.setCircleColorHole(ContextCompat.getColor(this,R.color.ff5f18));
        lineDataBean1.setCircleRadius(2);
        lineDataBean1.setDrawFilled(true);
        lineDataBean1.setFillDrawable(true);
        lineDataBean1.setDrawCircles(true);
        lineDataBeanList.add(lineDataBean1);

        // A new LineChartManager wraps the same linechart view on every call, and both series
        // share xLabel_score as their axis labels.
        LineChartManager lineChartManager = new LineChartManager(linechart, this, R.layout.markerview);
        lineChartManager.showLineChart(xLabel_score, lineDataBeanList);
    }


}
