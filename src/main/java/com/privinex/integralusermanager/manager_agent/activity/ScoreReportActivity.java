/*
 * Shows a monthly coin report for one area: income and expenditure totals, a pie chart with a list
 * broken down by business scene, and a daily trend line chart. A pull-to-refresh, or a date or
 * area change, fires three independent JSON POST requests that share the areaCode and queryMonth
 * fields, and each response handler fills only its own views. The pie response is cached in
 * groupData, so the income/expense tabs switch through scoreType and redraw without another
 * request. The pie, the list and the line chart start as zero placeholders, and the same
 * placeholder methods reset them before real values are written.
 */
package com.privinex.integralusermanager.manager_agent.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.LineDataBean;
import com.privinex.integralusermanager.interfaces.CityChoosedListener;
import com.privinex.integralusermanager.interfaces.DateSelectListener;
import com.privinex.integralusermanager.manager_agent.adapter.ScoreReportAdapter;
import com.privinex.integralusermanager.manager_agent.bean.ScoreReportBean;
import com.privinex.integralusermanager.manager_agent.bean.ShopReportBean;
import com.privinex.integralusermanager.manager_agent.bean.UserCountBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.piechat.bean.PieChartData;
import com.privinex.integralusermanager.piechat.widget.PieChartView;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LineChartManager;
import com.privinex.integralusermanager.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is kept in fields shared across callbacks. piechartList is the adapter's backing
 * list and is edited in place, and the two Entry lists plus xLabel_score are rebuilt before each
 * line chart draw.
 */
public class ScoreReportActivity extends BaseActivity {
    private SmartRefreshLayout smartrefreshlayout;

    private ScrollView scrollView;
    private LinearLayout llTops;
    private LinearLayout llArea;
    private ImageView ivArea;//筛选按钮
    private LinearLayout llDate;
    private LinearLayout llTotal;//总计数据
    private TextView tvImcomeScore;
    private TextView tvImcomeScoreTips;
    private TextView tvOutScore;
    private TextView tvOutScoreTips;
    private LinearLayout llScoreTotal;//总金币数据布局
    private RelativeLayout rlIncome;
    private View viewIncome;
    private TextView tvIncome;
    private RelativeLayout rlOut;
    private View viewOut;
    private TextView tvOut;
    private PieChartView pcvScore;//饼状图
    private TextView tvScoreTotal;
    private RecyclerView rvScoreList;
    private LinearLayout llScoreApply;
    private LineChart linechart;//趋势折线图
    //金币波动饼状图数据
    private List<ScoreReportBean> piechartList = new ArrayList<>();
    //饼状图数组数据
    private List<PieChartData> pcvList = new ArrayList<>();
    /**
     * Last successful pie-chart response. It stays null until the first group request returns code
     * 200, and until then setGroupData only shows the empty placeholder.
     */
    private ShopReportBean groupData;//收入支出金币饼图数据
    //金币趋势折线图数据
    private List<String> xLabel_score = new ArrayList<String>();//x轴的标注
    /**
     * Entry x values are 1-based positions into xLabel_score, not day numbers.
     */
    private List<Entry> yLabel_incom = new ArrayList<Entry>();//收入金币
    private List<Entry> yLabel_out = new ArrayList<Entry>();//支出金币

    /**
     * Read by setUi and setGroupData. It is changed only by the two tab clicks and starts on
     * income.
     */
    private int scoreType = 1;//金币类型 1-收入，2-支出
    /**
     * Created in initRecyclerView and wrapped around piechartList, so every placeholder or data
     * method calls notifyDataSetChanged on it after editing that list.
     */
    private ScoreReportAdapter reportAdapter = null;//金币波动列表Adapter

    @Override
    public int getResLayout() {
        return R.layout.activity_agent_score_report;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("金币报表");
        setWindowsStatusBar(true);
        setStatusBarHeight();
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.mipmap.bb_bj, 200);

        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        scrollView = findViewById(R.id.scrollView);
        llTops = findViewById(R.id.ll_tops);
        llArea = findViewById(R.id.ll_area);
        tvArea = findViewById(R.id.tv_area);
        llDate = findViewById(R.id.ll_date);
        tvDate = findViewById(R.id.tv_date);
        llTotal = findViewById(R.id.ll_total);
        tvImcomeScore = findViewById(R.id.tv_imcome_score);
        tvImcomeScoreTips = findViewById(R.id.tv_imcome_score_tips);
        tvOutScore = findViewById(R.id.tv_out_score);
        tvOutScoreTips = findViewById(R.id.tv_out_score_tips);
        //金币波动
        llScoreTotal = findViewById(R.id.ll_scoreTotal);
        rlIncome = findViewById(R.id.rl_income);
        viewIncome = findViewById(R.id.view_income);
        tvIncome = findViewById(R.id.tv_income);
        rlOut = findViewById(R.id.rl_out);
        viewOut = findViewById(R.id.view_out);
        tvOut = findViewById(R.id.tv_out);
        pcvScore = findViewById(R.id.pcv_score);
        tvScoreTotal = findViewById(R.id.tv_score_total);
        rvScoreList = findViewById(R.id.rv_score_list);
        //金币趋势
        llScoreApply = findViewById(R.id.ll_scoreApply);
        linechart = findViewById(R.id.linechart);


        ivArea = findViewById(R.id.iv_area);


        llArea.setOnClickListener(this);
        llDate.setOnClickListener(this);
        rlIncome.setOnClickListener(this);
        rlOut.setOnClickListener(this);

        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);//去除ScrollView的回弹
        smartrefreshlayout.setEnableOverScrollBounce(false);//取消越界回弹
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(ScoreReportActivity.this));
        smartrefreshlayout.setEnableLoadMore(false);
        // A refresh runs all three queries in parallel, each with the current areaCode and
        // queryMonth.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Only this request's callbacks finish the refresh animation. The pie and trend
                // requests never touch the indicator, so the spinner stops when the totals answer
                // arrives.
                operatorPoints();//根据条件查询所有交易信息（总收入报表）
                operatorPointsGroup();//根据条件查询收入支出金币饼图统计数据
                operatorPointsDay();//根据条件查询当月金币趋势
            }
        });

        //时间选中的回调
        setDateSelectListener(new DateSelectListener() {
            @Override
            public void dateClick(String dateValue) {
                // A date change reloads only after an area code is known. Before that, the reload
                // is left to the area selection callback.
                if (!Utils.isEmpty(areaCode)){
                    smartrefreshlayout.autoRefresh();
                }
            }
        });

        setCityChoosedListener(new CityChoosedListener() {
            @Override
            public void citySuccessOnClick() {
                // Choosing an area always reloads, because that choice is what supplies areaCode.
                smartrefreshlayout.autoRefresh();
            }
        });

        // Starts from the globally stored area, so the first refresh can run without a user choice
        // when AppValue already holds a code.
        areaCode = AppValue.areaCode;
        areaName = AppValue.areaName;
        tvArea.setText(areaName);

        // Must come before setNullIncome below, because that method calls
        // reportAdapter.notifyDataSetChanged, and reportAdapter is null until this runs.
        initRecyclerView();
        // Both flags are set right before the date picker is built by initLunarPicker.
        isYear = true;
        isMonth = true;
        initLunarPicker(null, null);

        // Placeholders make the charts and list show zeros while no response has arrived yet.
        setXYNullLineChart();//设置空的折线图视图
        setNullIncome();//设置收入金币饼状图空视图

        // Masters load their franchise area list and pass whether areaCode is still empty as the
        // last argument. Non-masters cannot pick an area, so only the default area is fetched.
        if (AppValue.isMaster) {
            //渠道商：可以选择地址
            franchiseAreaList(false, false, Utils.isEmpty(areaCode));
        } else {
            //非渠道商：隐藏筛选按钮
            ivArea.setVisibility(View.GONE);
            // The main area is requested only when no code was stored. Otherwise the stored one is
            // kept.
            if (Utils.isEmpty(areaCode)) {
                getMainArea(false, true);
            }
        }

    }

    @Override
    public void onClick(View view) {
        // The base handler runs first, so any click it handles still works before the
        // screen-specific cases below.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.ll_area) {

            if (AppValue.isMaster) {
                // The first tap loads the area list when it is empty or null, and later taps open
                // the chooser with the cached list. For non-masters the tap does nothing.
                if (joinList == null || joinList.size() == 0) {
                    franchiseAreaList(true, true, false);
                } else {
                    selectJoinAddress();
                }
            }

        } else if (id == R.id.ll_date) {
            //选择时间
            this.showTimeDialog.showPickerView();
        } else if (id == R.id.rl_income) {
            //收入金币
            scoreType = 1;
            // Switching tabs redraws from the cached groupData without a network call.
            // setGroupData resets the placeholder itself and then fills in values if data is
            // cached.
            setUi();
            setNullIncome();
            setGroupData();
        } else if (id == R.id.rl_out) {
            //支出金币
            scoreType = 2;
            setUi();
            setNullOut();
            setGroupData();
        }
    }

    //设置选中效果
    private void setUi() {
        // The selected tab shows its underline view and 16sp text, and the other tab drops to 14sp
        // with its underline hidden.
        if (scoreType == 1) {
            viewIncome.setVisibility(View.VISIBLE);
            tvIncome.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tvOut.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            viewOut.setVisibility(View.GONE);
        } else {
            viewIncome.setVisibility(View.GONE);
            tvIncome.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvOut.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            viewOut.setVisibility(View.VISIBLE);
        }
    }


    /****************************************************** 区域下的数据統計 **************************************************/
    /**
     * 根据条件查询所有交易信息（总收入报表）
     */
    private void operatorPoints() {
        // All three requests send the same JSON body shape, with areaCode and month, to different
        // endpoints wrapped by setUrl.
        String urls = setUrl("http://api.example/platform/statistics/operator/area/points/in_given_month");
        JSONObject json = new JSONObject();
        try {
            json.put("areaCode", areaCode);//地址码
            // The month field is queryMonth with "-01" appended.
            json.put("month", queryMonth + "-01");//月份

        } catch (JSONException e) {
            // JSONObject.put declares a checked exception, which is rethrown unchecked here.
            throw new RuntimeException(e);
        }
        RequestBody requestBody = RequestBody.create(json.toString(), mediaTypeJSON);
        Log.i("数据统计信息参数结果", json.toString());
        disposable = NetworkHelper.request(ewpApi.operatorPoints(urls, requestBody),
                response -> {
                    // Both the success and error callbacks finish the refresh, so the pull header
                    // closes either way.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("数据统计信息结果", new Gson().toJson(response));
                    // Any code other than 200 is ignored, and the previous totals stay on screen.
                    if (response.getCode() == 200) {
                        setTotalData(response.getData());
                    }
                },
                error -> {
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.e("数据统计信息错误结果", error);
                }
        );
    }

    //处理数据(展示图表以万为单位)
    private void setTotalData(UserCountBean data) {
        // A null payload leaves the last shown totals unchanged.
        if (data != null){

            BigDecimal decimalTan = new BigDecimal(10000);

            BigDecimal decimalOut;
            int outScore = 0;
            // A null count is shown as 0.
            if (data.getExpenditurePoints() != null){
                outScore = data.getExpenditurePoints();
            }
            // Counts of at least 10000 are shown in units of ten thousand, rounded to two decimals
            // with trailing zeros stripped, and the tips view is made visible. For example, 123456
            // becomes 12.3456, then 12.35, and 20000 becomes 2.00, shown as "2". A count of 9999
            // is shown as is with the tips hidden.
            if (outScore >= 10000){
                decimalOut = new BigDecimal(outScore).divide(decimalTan, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                tvOutScore.setText(decimalOut.toPlainString());
                tvOutScoreTips.setVisibility(View.VISIBLE);
            }else {
                tvOutScore.setText(outScore+"");
                tvOutScoreTips.setVisibility(View.GONE);
            }

            BigDecimal decimalIn;
            int imcomScore = 0;
            if (data.getIncomePoints() != null){
                imcomScore = data.getIncomePoints();
            }
            // Income follows the same scaling rule as expenditure above.
            if (imcomScore >= 10000){
                decimalIn = new BigDecimal(imcomScore).divide(decimalTan, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                tvImcomeScore.setText(decimalIn.toPlainString());
                tvImcomeScoreTips.setVisibility(View.VISIBLE);
            }else {
                tvImcomeScore.setText(imcomScore+"");
                tvImcomeScoreTips.setVisibility(View.GONE);
            }

        }
    }


    /******************************************************* 饼状图统计 *******************************************************/

    /**
     * 初始化金币波动列表
     */
    private void initRecyclerView() {
        // The adapter gets the piechartList reference itself. Later clear/add and setter calls on
        // that list reach the screen through notifyDataSetChanged.
        reportAdapter = new ScoreReportAdapter(this, piechartList);
        reportAdapter.setCellType(2);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvScoreList.setLayoutManager(manager);
        rvScoreList.setAdapter(reportAdapter);
        reportAdapter.notifyDataSetChanged();
    }

    /**
     * 设置收入金币饼状图空布局
     */
    private void setNullIncome(){
        tvScoreTotal.setText("0");
        // The list is cleared first so that repeated calls, such as each tab switch or
        // setGroupData, rebuild the ten slices instead of appending to them.
        pcvList.clear();
        pcvScore.setStartAngle(270);
        pcvScore.setLineColor(ContextCompat.getColor(this, R.color.alpha_00_black));//设置边框颜色
        pcvScore.setTextColor(ContextCompat.getColor(this, R.color.white));//设置内文字的颜色
        pcvScore.setRadius(280, 38);//设置PieChartView控件的尺寸
        //第一个PieChart
        PieChartData pcd = new PieChartData();
        pcd.content = "代理分佣";//文本内容
        pcd.percent = 0;//所占百分比
        pcd.color = Color.parseColor("#5470c6");//设置颜色
        pcd.k = 1;
        pcvList.add(pcd);

        PieChartData pcd1 = new PieChartData();
        pcd1.content = "直接用户提成";//文本内容
        pcd1.percent = 0;//所占百分比
        pcd1.color = Color.parseColor("#91CC75");//设置颜色
        pcd1.k = 1;
        pcvList.add(pcd1);

        PieChartData pcd2 = new PieChartData();
        pcd2.content = "间接用户提成";//文本内容
        pcd2.percent = 0;//所占百分比
        pcd2.color = Color.parseColor("#FAC858");//设置颜色
        pcd2.k = 1;
        pcvList.add(pcd2);

        PieChartData pcd3 = new PieChartData();
        pcd3.content = "推广商家提成";//文本内容
        pcd3.percent = 0;//所占百分比
        pcd3.color = Color.parseColor("#EE6666");//设置颜色
        pcd3.k = 1;
        pcvList.add(pcd3);

        PieChartData pcd4 = new PieChartData();
        pcd4.content = "商家间接分佣";//文本内容
        pcd4.percent = 0;//所占百分比
        pcd4.color = Color.parseColor("#75C1DE");//设置颜色
        pcd4.k = 0.92F;
        pcvList.add(pcd4);

        PieChartData pcd5 = new PieChartData();
        pcd5.content = "收入金币";//文本内容
        pcd5.percent = 0;//所占百分比
        pcd5.color = Color.parseColor("#3DA374");//设置颜色
        pcd5.k = 0.92F;
        pcvList.add(pcd5);

        PieChartData pcd6 = new PieChartData();
        pcd6.content = "平台奖励";//文本内容
        pcd6.percent = 0;//所占百分比
        pcd6.color = Color.parseColor("#FC8452");//设置颜色
        pcd6.k = 0.92F;
        pcvList.add(pcd6);

        PieChartData pcd7 = new PieChartData();
        pcd7.content = "用户金币抵扣";//文本内容
        pcd7.percent = 0;//所占百分比
        pcd7.color = Color.parseColor("#1885FF");//设置颜色
        pcd7.k = 0.84F;
        pcvList.add(pcd7);

        PieChartData pcd8 = new PieChartData();
        pcd8.content = "收款分润";//文本内容
        pcd8.percent = 0;//所占百分比
        pcd8.color = Color.parseColor("#9b70fe");//设置颜色
        pcd8.k = 0.84F;
        pcvList.add(pcd8);

        PieChartData pcd9 = new PieChartData();
        pcd9.content = "金币退回";//文本内容
        pcd9.percent = 0;//所占百分比
        pcd9.color = Color.parseColor("#85aa04");//设置颜色
        pcd9.k = 0.84F;
        pcvList.add(pcd9);
        // The pie is redrawn with ten zero-valued income slices. Their content strings are the
        // keys that setGroupData matches against bizScene.
        pcvScore.setPieChartData(pcvList);//设置数据并执行绘图方法

        // The list is rebuilt with seven rows, named after the first seven slices. The last three
        // slices have no row, so their values appear only in the pie.
        piechartList.clear();
        ScoreReportBean reportBean = new ScoreReportBean();
        reportBean.setScore("0");//金币数量
        reportBean.setName("代理分佣");//名称
        reportBean.setPercentage("0");//百分比
        reportBean.setNumber(0);//数值
        reportBean.setBgColor(R.drawable.bg_5470c6_2);
        piechartList.add(reportBean);

        ScoreReportBean report1Bean = new ScoreReportBean();
        report1Bean.setScore("0");//金币数量
        report1Bean.setName("直接用户提成");//名称
        report1Bean.setPercentage("0");//百分比
        report1Bean.setNumber(0);//数值
        report1Bean.setBgColor(R.drawable.bg_91cc75_2);
        piechartList.add(report1Bean);

        ScoreReportBean report2Bean = new ScoreReportBean();
        report2Bean.setScore("0");//金币数量
        report2Bean.setName("间接用户提成");//名称
        report2Bean.setPercentage("0");//百分比
        report2Bean.setNumber(0);//数值
        report2Bean.setBgColor(R.drawable.bg_fac858_2);
        piechartList.add(report2Bean);

        ScoreReportBean report3Bean = new ScoreReportBean();
        report3Bean.setScore("0");//金币数量
        report3Bean.setName("推广商家提成");//名称
        report3Bean.setPercentage("0");//百分比
        report3Bean.setNumber(0);//数值
        report3Bean.setBgColor(R.drawable.bg_ee6666_2);
        piechartList.add(report3Bean);

        ScoreReportBean report4Bean = new ScoreReportBean();
        report4Bean.setScore("0");//金币数量
        report4Bean.setName("商家间接分佣");//名称
        report4Bean.setPercentage("0");//百分比
        report4Bean.setNumber(0);//数值
        report4Bean.setBgColor(R.drawable.bg_75c1de_2);
        piechartList.add(report4Bean);

        ScoreReportBean report5Bean = new ScoreReportBean();
        report5Bean.setScore("0");//金币数量
        report5Bean.setName("收入金币");//名称
        report5Bean.setPercentage("0");//百分比
        report5Bean.setNumber(0);//数值
        report5Bean.setBgColor(R.drawable.bg_3da374_2);
        piechartList.add(report5Bean);

        ScoreReportBean report6Bean = new ScoreReportBean();
        report6Bean.setScore("0");//金币数量
        report6Bean.setName("平台奖励");//名称
        report6Bean.setPercentage("0");//百分比
        report6Bean.setNumber(0);//数值
        report6Bean.setBgColor(R.drawable.bg_fc8452_2);
        piechartList.add(report6Bean);

        // Notifies the adapter because its backing list was replaced in place.
        reportAdapter.notifyDataSetChanged();
    }

    /**
     * 设置支出金币饼状图空布局
     */
    private void setNullOut(){
        // The expense placeholder has three slices and three rows with matching names, so each
        // matched scene updates both a slice and a row.
        tvScoreTotal.setText("0");
        pcvList.clear();
        pcvScore.setStartAngle(270);
        pcvScore.setLineColor(ContextCompat.getColor(this, R.color.alpha_00_black));//设置边框颜色
        pcvScore.setTextColor(ContextCompat.getColor(this, R.color.white));//设置内文字的颜色
        pcvScore.setRadius(280, 38);//设置PieChartView控件的尺寸
        //第一个PieChart
        PieChartData pcd = new PieChartData();
        pcd.content = "佣金结算";//文本内容
        pcd.percent = 0;//所占百分比
        pcd.color = Color.parseColor("#FC8452");//设置颜色
        pcd.k = 1;
        pcvList.add(pcd);

        PieChartData pcd1 = new PieChartData();
        pcd1.content = "处罚金币";//文本内容
        pcd1.percent = 0;//所占百分比
        pcd1.color = Color.parseColor("#9A60B4");//设置颜色
        pcd1.k = 0.9F;
        pcvList.add(pcd1);

        PieChartData pcd2 = new PieChartData();
        pcd2.content = "支出金币";//文本内容
        pcd2.percent = 0;//所占百分比
        pcd2.color = Color.parseColor("#ea7ccc");//设置颜色
        pcd2.k = 0.8F;
        pcvList.add(pcd2);

        pcvScore.setPieChartData(pcvList);//设置数据并执行绘图方法

        piechartList.clear();
        ScoreReportBean reportBean = new ScoreReportBean();
        reportBean.setScore("0");//金币数量
        reportBean.setName("佣金结算");//名称
        reportBean.setPercentage("0");//百分比
        reportBean.setNumber(0);//数值
        reportBean.setBgColor(R.drawable.bg_fc8452_2);
        piechartList.add(reportBean);

        ScoreReportBean report1Bean = new ScoreReportBean();
        report1Bean.setScore("0");//金币数量
        report1Bean.setName("处罚金币");//名称
        report1Bean.setPercentage("0");//百分比
        report1Bean.setNumber(0);//数值
        report1Bean.setBgColor(R.drawable.bg_9a60b4_2);
        piechartList.add(report1Bean);

        ScoreReportBean report2Bean = new ScoreReportBean();
        report2Bean.setScore("0");//金币数量
        report2Bean.setName("支出金币");//名称
        report2Bean.setPercentage("0");//百分比
        report2Bean.setNumber(0);//数值
        report2Bean.setBgColor(R.drawable.bg_ea7ccc_2);
        piechartList.add(report2Bean);


        reportAdapter.notifyDataSetChanged();
    }

    /**
     * 根据条件查询收入支出金币饼图统计数据
     */
    private void operatorPointsGroup(){
        String urls = setUrl("http://api.example/platform/statistics/operator/area/points/group_biz_scene/in_month");
        JSONObject json = new JSONObject();
        try {
            json.put("areaCode", areaCode);//地址码
            json.put("month", queryMonth + "-01");//月份

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        RequestBody requestBody = RequestBody.create(json.toString(), mediaTypeJSON);
        Log.i("收入支出金币饼图参数结果", json.toString());
        // The response is cached only on code 200 and then rendered for the current tab. On error
        // or any other code, the pie and list keep what they showed before.
        disposable = NetworkHelper.request(ewpApi.operatorPointsGroup(urls, requestBody),
                response -> {
                    Log.d("收入支出金币饼图统计结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        groupData = response.getData();
                        setGroupData();
                    }
                },
                error -> {
                    Log.e("收入支出金币饼图统计错误结果", error);
                }
        );
    }

    /**
     * 按业务场景填充当前类型（收入/支出）的饼状图与列表：场景名对应同名的扇区与列表项
     */
    private void setGroupData() {
        // Picks the income or expense scene list for the active tab. A null cache or a null list
        // ends with only the placeholder shown.
        List<ShopReportBean.PointBean> points = groupData == null ? null : scoreType == 1 ? groupData.getIncomePoints() : groupData.getExpPoints();
        // 先清空上一区域（月份）的饼图、列表与合计，无数据时就停在空视图
        if (scoreType == 1) setNullIncome(); else setNullOut();
        if (points == null) {
            return;
        }
        // The total sums every scene in the response, including scenes whose name matches no slice
        // or row. Null values count as 0.
        int total = 0;
        for (ShopReportBean.PointBean bean : points) {
            Integer score = scoreType == 1 ? bean.getIncomePoints() : bean.getExpenditurePoints();
            total += score == null ? 0 : score;
        }
        tvScoreTotal.setText(total + "");
        // 空饼图绘制时把各扇区都置成了 1（平分），没有数据的扇区要回到 0，否则会画出一串 0% 的小扇区
        for (PieChartData pcd : pcvList) pcd.percent = 0;
        // Scenes are matched by exact string equality between bizScene and the slice content or
        // row name. A scene with an unknown name adds to the total but updates nothing.
        for (ShopReportBean.PointBean bean : points) {
            Integer score = scoreType == 1 ? bean.getIncomePoints() : bean.getExpenditurePoints();
            int value = score == null ? 0 : score;
            for (PieChartData pcd : pcvList) {
                // The slice receives the raw coin value, not a percentage.
                if (pcd.content.equals(bean.getBizScene())) pcd.percent = value;
            }
            for (ScoreReportBean reportBean : piechartList) {
                if (reportBean.getName().equals(bean.getBizScene())) {
                    reportBean.setScore(value + "");
                    // The share is value × 100 / total, at two decimals rounded half up, with
                    // trailing zeros stripped. For example, 100 of 300 gives 10000/300 = 33.33.
                    // Math.max keeps the divisor at least 1 when the total is 0, so every row then
                    // shows "0".
                    reportBean.setPercentage(new BigDecimal(value * 100).divide(new BigDecimal(Math.max(total, 1)), 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
                }
            }
        }
        // The pie is redrawn once after all slices are updated, and the adapter is notified once
        // for all rows.
        pcvScore.setPieChartData(pcvList);
        reportAdapter.notifyDataSetChanged();
    }

    /******************************************************* 总金币趋势折线图 *******************************************************/
    /**
     * 根据条件查询当月金币趋势
     */
    private void operatorPointsDay() {
        // Fetches daily income and expense points for the month, rendered by setReportData.
        String urls = setUrl("http://api.example/platform/statistics/operator/area/points/days_in_month");
        JSONObject json = new JSONObject();
        try {
            json.put("areaCode", areaCode);//地址码
            json.put("month", queryMonth + "-01");//月份

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        RequestBody requestBody = RequestBody.create(json.toString(), mediaTypeJSON);
        Log.i("金币趋势参数结果", json.toString());
        disposable = NetworkHelper.request(ewpApi.operatorPointsDay(urls, requestBody),
                response -> {
                    Log.d("金币趋势结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // Non-200 responses leave the current line chart as it is.
                        setReportData(response.getData());
                    }
                },
                error -> {
                    Log.e("金币趋势错误结果", error);
                }
        );
    }

    /**
     * 空的折线图
     */
    private void setXYNullLineChart() {
        // Seven placeholder x labels with zero values for both series, so the chart shows an axis
        // and flat lines when there is no data.
        xLabel_score.clear();
        xLabel_score.add("1");
        xLabel_score.add("2");
        xLabel_score.add("3");
        xLabel_score.add("4");
        xLabel_score.add("5");
        xLabel_score.add("6");
        xLabel_score.add("7");

        yLabel_incom.clear();
        yLabel_incom.add(new Entry(1, 0));
        yLabel_incom.add(new Entry(2, 0));
        yLabel_incom.add(new Entry(3, 0));
        yLabel_incom.add(new Entry(4, 0));
        yLabel_incom.add(new Entry(5, 0));
        yLabel_incom.add(new Entry(6, 0));
        yLabel_incom.add(new Entry(7, 0));

        yLabel_out.clear();
        yLabel_out.add(new Entry(1, 0));
        yLabel_out.add(new Entry(2, 0));
        yLabel_out.add(new Entry(3, 0));
        yLabel_out.add(new Entry(4, 0));
        yLabel_out.add(new Entry(5, 0));
        yLabel_out.add(new Entry(6, 0));
        yLabel_out.add(new Entry(7, 0));

        // Draws the placeholder through the same path used for real data.
        setAmountLineChart();
    }

    //折线图数据组装
    private void setReportData(ShopReportBean data) {
        //清空集合
        xLabel_score.clear();
        // The lists are cleared before the null check, so a null payload leaves them empty, and
        // the fallback below then redraws the placeholder.
        yLabel_incom.clear();
        yLabel_out.clear();

        if (data != null) {
            //收入折线图
            if (data.getIncomePoints() != null && data.getIncomePoints().size() > 0) {
                for (ShopReportBean.PointBean tempModelBean : data.getIncomePoints()) {
                    if (!Utils.isEmpty(tempModelBean.getDay())){
                        xLabel_score.add(tempModelBean.getDay());
                    } else {
                        xLabel_score.add("1");
                    }

                    if (tempModelBean.getIncomePoints() != null){
                        // The x value is the label count after this record's label was added,
                        // which gives a 1-based position. For example, the third income record is
                        // plotted at x = 3 with the third label.
                        yLabel_incom.add(new Entry(xLabel_score.size(),tempModelBean.getIncomePoints().intValue()));
                    }else {
                        yLabel_incom.add(new Entry(xLabel_score.size(), 0));
                    }
                }
            }
            //支出折线图
            if (data.getExpPoints() != null && data.getExpPoints().size() > 0){
                // Expense points line up with the income labels by index, not by day. Record i is
                // plotted at x = i + 1. With 3 income days and 5 expense records, only the first 3
                // expense records are drawn.
                for (int i=0;i< data.getExpPoints().size();i++) {
                    //支出数据多于横轴标注时不再绘制
                    if (i >= xLabel_score.size()){
                        break;
                    }
                    ShopReportBean.PointBean tempModelBean = data.getExpPoints().get(i);
                    tempModelBean.getDay();
                    if (tempModelBean.getExpenditurePoints() != null){
                        yLabel_out.add(new Entry(i+1,tempModelBean.getExpenditurePoints().intValue()));
                    }else {
                        yLabel_out.add(new Entry(i+1,0));
                    }
                }
            }
        }
        // With no income records there are no labels, so the placeholder is drawn. Any expense
        // records are then not shown, because the loop above stops at once.
        if (xLabel_score != null && xLabel_score.size() > 0) {
            //绘制折线图
            setAmountLineChart();
        } else {
            //折线图数据为空
            setXYNullLineChart();
        }
    }

    //折线图
    private void setAmountLineChart() {
        // Two series are built in a fixed order, income first and expense second, each with its
        // own colour and fill drawable.
        List<LineDataBean> lineDataList = new ArrayList<LineDataBean>();

        LineDataBean lineData = new LineDataBean();
        lineData.setyLabel(yLabel_incom);
        lineData.setLineColor(ContextCompat.getColor(ScoreReportActivity.this, R.color.colorAccent));
        lineData.setBgColor(R.drawable.linechart_bg_coloraccent);
        lineData.setLineWidth(1.0f);
        lineData.setCircleColor(ContextCompat.getColor(ScoreReportActivity.this, R.color.colorAccent));
        lineData.setCircleColorHole(ContextCompat.getColor(ScoreReportActivity.this, R.color.colorAccent));;
        lineData.setCircleRadius(2f);
        lineData.setDrawFilled(true);
        lineData.setFillDrawable(true);
        lineData.setDrawCircles(true);
        lineDataList.add(lineData);

        LineDataBean lineData1 = new LineDataBean();
        lineData1.setyLabel(yLabel_out);
        lineData1.setLineColor(ContextCompat.getColor(ScoreReportActivity.this, R.color.ff9a18));
        lineData1.setBgColor(R.drawable.linechart_bg_ff9a18);
        lineData1.setLineWidth(1.0f);
        lineData1.setCircleColor(ContextCompat.getColor(ScoreReportActivity.this, R.color.ff9a18));
        lineData1.setCircleColorHole(ContextCompat.getColor(ScoreReportActivity.this, R.color.ff9a18));
        lineData1.setCircleRadius(2f);
        lineData1.setDrawFilled(true);
        lineData1.setFillDrawable(true);
        lineData1.setDrawCircles(true);
        lineDataList.add(lineData1);

        // A new manager is built on each draw and reads the current label and entry lists. The
        // lists must therefore be complete before this call.
        LineChartManager lineChartManager = new LineChartManager(linechart, ScoreReportActivity.this, R.layout.markerview);
        //设置折线图
        lineChartManager.showLineChart(xLabel_score, lineDataList);
    }
}
