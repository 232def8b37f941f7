/*
 * Shows a monthly report for one area: how many communities it has, the total exchange amount, the
 * exchanging-user count, and two daily line charts of amounts and counts. Pull-to-refresh, a date
 * pick or a city pick each send two requests that read the base class's areaCode and queryMonth
 * fields and write their results into the views. Chart data lives in four label and entry lists
 * that are cleared and refilled on each report response and then handed to LineChartManager.
 * Before data arrives, and whenever a series comes back empty, each chart shows seven zero-valued
 * points.
 */
package com.privinex.integralusermanager.manager_agent.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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
import com.privinex.integralusermanager.manager_agent.bean.CellReportBean;
import com.privinex.integralusermanager.manager_agent.bean.UserCountBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LineChartManager;
import com.privinex.integralusermanager.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CellReportActivity extends BaseActivity {

    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private LinearLayout llTops, llArea, llDate, llTotal, llAmount, llNum;
    private LineChart linechartAmount;
    private LineChart linechartNum;
    /**
     * Each label list runs parallel to its entry list; entry i is placed at x = i + 1 and its
     * label is the day string.
     */
    private List<String> xLabel_amount = new ArrayList<>();
    private List<Entry> yLabel_amount = new ArrayList<>();
    private List<String> xLabel_num = new ArrayList<>();
    private List<Entry> yLabel_num = new ArrayList<>();

    private TextView tvCellTotal, tvAmount, tvCount, tvCellTotalTips, tvAmountTips;
    private ImageView ivArea;

    @Override
    public int getResLayout() {
        return R.layout.activity_agent_cell_report;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("楼盘报表");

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
        tvCellTotal = findViewById(R.id.tv_cellTotal);
        tvCellTotalTips = findViewById(R.id.tv_cellTotal_tips);
        tvAmount = findViewById(R.id.tv_amount);
        tvAmountTips = findViewById(R.id.tv_amount_tips);
        tvCount = findViewById(R.id.tv_count);
        llAmount = findViewById(R.id.ll_amount);
        linechartAmount = findViewById(R.id.linechart_amount);
        llNum = findViewById(R.id.ll_num);
        linechartNum = findViewById(R.id.linechart_num);
        ivArea = findViewById(R.id.iv_area);

        //整体禁止上拉和下拉
        scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        // Bounce and load-more are turned off, so pull-to-refresh is the only gesture that reloads
        // the report.
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setEnableLoadMore(false);
        // Both requests are sent together. Only the totals request stops the refresh animation, on
        // success or failure.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                operatorCommunityTotal();
                operatorCommunityReport();
            }
        });

        // A date change reloads only when an area is already known; otherwise the requests would
        // carry an empty areaCode.
        setDateSelectListener(new DateSelectListener() {
            @Override
            public void dateClick(String date) {
                if (!Utils.isEmpty(areaCode)) {
                    smartrefreshlayout.autoRefresh();
                }
            }
        });

        // 城市 选中监听
        setCityChoosedListener(new CityChoosedListener() {
            // A city choice always reloads, because picking a city sets the area.
            @Override
            public void citySuccessOnClick() {
                smartrefreshlayout.autoRefresh();
            }
        });

        llArea.setOnClickListener(this);
        llDate.setOnClickListener(this);

        // The report starts on the area stored app-wide. isYear and isMonth are set before the
        // picker is built, so the picker is created with those flags.
        areaCode = AppValue.areaCode;
        areaName = AppValue.areaName;
        tvArea.setText(areaName);
        isYear = true;
        isMonth = true;
        initLunarPicker(null, null);  // 初始化时间选择

        // Placeholder charts are drawn right away, so both charts show axes before any response
        // arrives.
        setXYNullAmount();
        setXYNullNum();

        // Only a master account may change the area. The last argument passes whether no area code
        // is set yet. Other accounts lose the area arrow and look up their area only when none is
        // stored.
        if (AppValue.isMaster) {
            franchiseAreaList(false, false, Utils.isEmpty(areaCode));
        } else {
            ivArea.setVisibility(View.GONE);
            if (Utils.isEmpty(areaCode)) {
                getMainArea(false, true);
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_area) {
            if (AppValue.isMaster) {  // 成员没权限选择
                // When the join list has not been loaded or is empty, it is fetched first;
                // otherwise the address picker opens directly.
                if (joinList == null || joinList.size() == 0) {
                    franchiseAreaList(true, true, false);
                } else {
                    selectJoinAddress();
                }
            }
        } else if (id == R.id.ll_date) {
            showTimeDialog.showPickerView();
        }
    }

    /*查询运营商小区交易总金额（分）和交易总次数*/
    private void operatorCommunityTotal() {
        String url = "http://app.example/platform/statistics/operator/area/community/exchange/count_or_amount/in_given_month";
        url = setUrl(url);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("areaCode", areaCode);
            // queryMonth is sent as the first day of that month, so a value in yyyy-MM form
            // becomes yyyy-MM-01.
            jsonObject.put("month", queryMonth + "-01");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("数据统计信息参数结果", jsonObject.toString());
        disposable = NetworkHelper.request(ewpApi.operatorCommunityTotal(url, requestBody),
                response -> {
                    // load-more is finished as well, even though it is disabled, so both
                    // indicators are reset.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();

                    Log.d("数据统计信息结果", new Gson().toJson(response));
                    // On a non-200 code the totals views keep their previous values.
                    if (response.getCode() == 200) {
                        UserCountBean info = response.getData();
                        setTotalData(info);
                    }
                }, message -> {
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();

                    Log.e("数据统计信息错误结果", message);
                });
    }


    /*初始化 数据统计*/
    private void setTotalData(UserCountBean info) {
        // A null body leaves every totals view unchanged. Each count that is null shows as 0.
        if (info != null) {
            BigDecimal w = new BigDecimal(10000);
            BigDecimal baiBi = new BigDecimal(100);  //兑换金额   --- 单位是分
            BigDecimal jinE = new BigDecimal(0);

            int communityCount = 0;
            if (info.getCommunityCount() != null) {
                communityCount = info.getCommunityCount();
            }
            tvCellTotal.setText(communityCount + "");
            tvAmountTips.setVisibility(View.GONE);
            if (info.getExchangeAmount() != null) {
                // The amount arrives in fen. Dividing by 100 without a scale cannot throw, because
                // dividing by 100 always gives an exact decimal.
                jinE = info.getExchangeAmount().divide(baiBi);
                // At 10,000 yuan or more the value is divided by 10,000 and the unit hint is
                // shown. For example, 123456789 fen is 1234567.89 yuan, which shows as 123.46 with
                // the hint.
                if (jinE.doubleValue() >= 10000) {
                    tvAmountTips.setVisibility(View.VISIBLE);
                    jinE = jinE.divide(w, 2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
                    tvAmount.setText(jinE.toPlainString());
                } else {
                    // Below the threshold the value is rounded to two places and trailing zeros
                    // are stripped. For example, 150000 fen becomes 1500.00, which strips to
                    // 1.5E+3, and toPlainString then prints "1500".
                    jinE = jinE.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
                    tvAmount.setText(jinE.toPlainString());
                }
            } else {
                tvAmount.setText("0");
            }

            int exchangeUserTotal = 0;
            if (info.getExchangeUserCount() != null) {
                exchangeUserTotal = info.getExchangeUserCount();
            }
            tvCount.setText(exchangeUserTotal + "");
        }
    }

    /*查询运营商小区当月每日兑换金额和兑换次数*/
    private void operatorCommunityReport() {
        String url = "http://app.example/platform/statistics/operator/area/community/exchange/count_or_amount/days_in_month";
        url = setUrl(url);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("areaCode", areaCode);
            jsonObject.put("month", queryMonth + "-01");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("兑换金额和兑换次数参数结果", jsonObject.toString());
        disposable = NetworkHelper.request(ewpApi.operatorCommunityReport(url, requestBody),
                response -> {

                    Log.d("兑换金额和兑换次数结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        CellReportBean info = response.getData();
                        setReportData(info);
                    }
                }, message -> {
                    // A failed request clears both series, so the charts fall back to their zero
                    // placeholders.
                    setReportData(null);

                    Log.e("兑换金额和兑换次数错误结果", message);
                });
    }

    private void setReportData(CellReportBean info) {
        // The lists are cleared before parsing, so a null body or an empty series leaves them
        // empty, and the checks below then draw the placeholders.
        xLabel_amount.clear();
        yLabel_amount.clear();
        xLabel_num.clear();
        yLabel_num.clear();

        if (info != null) {
            if (info.getOrderAmount() != null && info.getOrderAmount().size() > 0) {
                BigDecimal baiBi = new BigDecimal(100);  //兑换金额   --- 单位是分

                for (CellReportBean.OrderBean orderBean : info.getOrderAmount()) {
                    // A missing day is labelled "1". Its point still takes the next x position, so
                    // x values stay in sequence even when labels repeat.
                    if (!Utils.isEmpty(orderBean.getDay())) {
                        xLabel_amount.add(orderBean.getDay());
                    } else {
                        xLabel_amount.add("1");
                    }
                    if (orderBean.getExchangeAmount() != null) {
                        // Each day's amount is converted from fen to yuan, rounded half-up to two
                        // places, and then narrowed to a float for the chart. For example, 12345
                        // fen becomes 123.45.
                        BigDecimal small = orderBean.getExchangeAmount().divide(baiBi, 2, BigDecimal.ROUND_HALF_UP);
                        // The x value is read after the label is added, so the first point sits at
                        // x = 1, matching the placeholder layout.
                        yLabel_amount.add(new Entry(xLabel_amount.size(), small.floatValue()));
                    } else {
                        yLabel_amount.add(new Entry(xLabel_amount.size(), 0));
                    }
                }
            }

            if (info.getOrderCount() != null && info.getOrderCount().size() > 0) {
                for (CellReportBean.OrderBean orderBean : info.getOrderCount()) {
                    if (!Utils.isEmpty(orderBean.getDay())) {
                        xLabel_num.add(orderBean.getDay());
                    } else {
                        xLabel_num.add("1");
                    }
                    if (orderBean.getExchangeUserCount() != null) {
                        // The count series reads the exchanging-user count of each entry in the
                        // order-count list. A null count plots as 0.
                        yLabel_num.add(new Entry(xLabel_num.size(), orderBean.getExchangeUserCount()));
                    } else {
                        yLabel_num.add(new Entry(xLabel_num.size(), 0));
                    }
                }
            }
        }


        // Each chart is decided on its own, so one empty series falls back to placeholders while
        // the other still shows real data.
        if (yLabel_amount != null && yLabel_amount.size() > 0) {
            setAmountLineChart();
        } else {
            setXYNullAmount();
        }
        if (yLabel_num != null && yLabel_num.size() > 0) {
            setNumLineChart();
        } else {
            setXYNullNum();
        }
    }

    /*兑换金额*/
    private void setXYNullAmount() {
        xLabel_amount.clear();
        // Seven placeholder day labels, 1 to 7, keep the axis drawn when there is no data.
        xLabel_amount.add("1");
        xLabel_amount.add("2");
        xLabel_amount.add("3");
        xLabel_amount.add("4");
        xLabel_amount.add("5");
        xLabel_amount.add("6");
        xLabel_amount.add("7");

        yLabel_amount.clear();
        // These x values start at 1 to match the real series, where x equals the list size right
        // after each add.
        yLabel_amount.add(new Entry(1, 0));
        yLabel_amount.add(new Entry(2, 0));
        yLabel_amount.add(new Entry(3, 0));
        yLabel_amount.add(new Entry(4, 0));
        yLabel_amount.add(new Entry(5, 0));
        yLabel_amount.add(new Entry(6, 0));
        yLabel_amount.add(new Entry(7, 0));

        setAmountLineChart();
    }

    private void setAmountLineChart() {
        List<LineDataBean> lineDataBeanList = new ArrayList<>();
        LineDataBean lineDataBean = new LineDataBean();
        lineDataBean.setyLabel(yLabel_amount);
        lineDataBean.setLineColor(ContextCompat.getColor(this, R.color.colorAccent));//线的颜色
        lineDataBean.setBgColor(R.drawable.linechart_bg_coloraccent);
        lineDataBean.setLineWidth(1);
        lineDataBean.setCircleColor(ContextCompat.getColor(this, R.color.colorAccent));//圆点的颜色
        lineDataBean.setCircleColorHole(ContextCompat.getColor(this, R.color.colorAccent));
        lineDataBean.setCircleRadius(2);
        lineDataBean.setDrawFilled(true);
        lineDataBean.setFillDrawable(true);
        lineDataBean.setDrawCircles(true);

        lineDataBeanList.add(lineDataBean);

        // A new manager is built for every draw. It is given the chart view, this activity and the
        // marker layout used for the amount chart.
        LineChartManager lineChartManager = new LineChartManager(linechartAmount, this, R.layout.markerview);

        lineChartManager.showLineChart(xLabel_amount, lineDataBeanList);//填充数据
    }

    /*兑换次数*/
    private void setXYNullNum() {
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

    private void setNumLineChart() {
        List<LineDataBean> lineDataBeanList = new ArrayList<>();
        LineDataBean lineDataBean = new LineDataBean();
        lineDataBean.setyLabel(yLabel_num);
        lineDataBean.setLineColor(ContextCompat.getColor(this, R.color.ff9a18));//线的颜色
        lineDataBean.setBgColor(R.drawable.linechart_bg_ff9a18);
        lineDataBean.setLineWidth(1);
        lineDataBean.setCircleColor(ContextCompat.getColor(this, R.color.ff9a18));//圆点的颜色
        lineDataBean.setCircleColorHole(ContextCompat.getColor(this, R.color.ff9a18));
        lineDataBean.setCircleRadius(2);
        lineDataBean.setDrawFilled(true);
        lineDataBean.setFillDrawable(true);
        lineDataBean.setDrawCircles(true);

        lineDataBeanList.add(lineDataBean);

        // The count chart uses its own marker layout and colour resources, but otherwise follows
        // the same steps as the amount chart.
        LineChartManager lineChartManager = new LineChartManager(linechartNum, this, R.layout.markerview_ff9a18);

        lineChartManager.showLineChart(xLabel_num, lineDataBeanList);//填充数据
    }
}
