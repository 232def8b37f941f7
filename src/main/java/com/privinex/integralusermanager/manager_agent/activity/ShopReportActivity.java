/*
 * Shows an operator's shop statistics for one area and one month: two headline counts and a
 * two-line chart of daily points income and expense. Pulling the refresh layout starts two
 * independent requests. Both send a JSON body built from the same areaCode and queryMonth. The
 * count reply fills the totals and ends the refresh animation. The daily reply is merged by
 * setReportData into one shared label list and two entry lists, which setAmountLineChart draws.
 * Choosing a city, or choosing a date once an area code is known, triggers that refresh. Until
 * data arrives, the chart shows seven zero-valued placeholder points.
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
import com.privinex.integralusermanager.manager_agent.bean.ShopReportBean;
import com.privinex.integralusermanager.manager_agent.bean.UserCountBean;
import com.privinex.integralusermanager.network.ApiResponse;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LineChartManager;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺报表
 */
public class ShopReportActivity extends BaseActivity {
    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;

    private LinearLayout llTops, llArea;
    private ImageView ivArea;

    private LinearLayout llDate;

    private LinearLayout llTotal;
    private TextView tvShopTotal, tvShopTotalTips, tvActiveShop, tvActiveShopTips;
    private LineChart linechart;

    /**
     * Shared chart state: the x labels in display order and, for income and for expense, one Entry
     * per label whose x is the label's 1-based position. setReportData and setXYNullLineChart
     * rebuild all three lists before setAmountLineChart reads them.
     */
    private List<String> xLabel_score = new ArrayList<>();
    private List<Entry> yLabel_incom = new ArrayList<>();
    private List<Entry> yLabel_out = new ArrayList<>();

    @Override
    public int getResLayout() {
        return R.layout.activity_agent_shop_report;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("店铺报表");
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
        tvShopTotal = findViewById(R.id.tv_shopTotal);
        tvShopTotalTips = findViewById(R.id.tv_shopTotal_tips);
        tvActiveShop = findViewById(R.id.tv_activeShop);
        tvActiveShopTips = findViewById(R.id.tv_activeShop_tips);
        linechart = findViewById(R.id.linechart);

        ivArea = findViewById(R.id.iv_area);

        // Over-scroll and bounce are turned off, and load-more is disabled because the report is
        // one page with no further data to append.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setEnableLoadMore(false);
        // Each pull starts both report requests. Only the count request's callbacks close the
        // refresh header.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                operatorShopCount();
                operatorShopPoints();
            }
        });
        // A date pick refreshes only when an area code is set, because both requests send areaCode
        // in their body.
        setDateSelectListener(new DateSelectListener() {
            @Override
            public void dateClick(String dateString) {
                if (!Utils.isEmpty(areaCode)) smartrefreshlayout.autoRefresh();
            }
        });
        setCityChoosedListener(new CityChoosedListener() {
            @Override
            public void citySuccessOnClick() {
                smartrefreshlayout.autoRefresh();
            }
        });

        llArea.setOnClickListener(this);
        llDate.setOnClickListener(this);

        // Starts from the app-wide area held in AppValue. areaCode, areaName and tvArea are fields
        // of BaseActivity, which the request methods read later.
        areaCode = AppValue.areaCode;
        areaName = AppValue.areaName;
        tvArea.setText(areaName);

        // 按年月选择查询时间
        isYear = true;
        isMonth = true;

        initLunarPicker(null, null);

        //初始化折线图
        setXYNullLineChart();

        // Masters load their franchise area list, passing whether the area code is still empty as
        // the third argument. Other users lose the area arrow and fetch their main area only when
        // no code is known.
        if (AppValue.isMaster) {
            franchiseAreaList(false, false, Utils.isEmpty(areaCode));
        } else {
            ivArea.setVisibility(View.GONE);

            if (Utils.isEmpty(areaCode)) getMainArea(false, true);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();

        // The area row acts only for masters. It reuses the cached joinList in the picker when it
        // has entries and otherwise fetches the area list again.
        if (id == R.id.ll_area) {
            if (AppValue.isMaster) {
                if (joinList != null && joinList.size() != 0) {
                    selectJoinAddress();
                } else {
                    franchiseAreaList(true, true, false);
                }
            }

        } else if (id == R.id.ll_date) {
            showTimeDialog.showPickerView();

        }
    }

    /**
     * 店铺数据统计信息查询
     */
    private void operatorShopCount() {
        String url = setUrl("http://app.shop-platform.example/platform/statistics/operator/area/shop_count/in_given_month");

        // The body carries areaCode and month, where month is queryMonth with "-01" appended so
        // the server gets the first day of the chosen month.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("areaCode", areaCode);
            jsonObject.put("month", queryMonth + "-01");
        } catch (JSONException e) {
            // Any JSONException is rethrown unchecked, so this method declares no checked
            // exception.
            throw new RuntimeException(e);
        }
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("店铺数据统计信息参数结果", jsonObject.toString());

        disposable = NetworkHelper.request(
                ewpApi.operatorShopCount(url, body),
                new NetworkHelper.OnSuccessListener<ApiResponse<UserCountBean>>() {
                    @Override
                    public void onSuccess(ApiResponse<UserCountBean> response) {
                        // The header is closed before the response code is checked, so it closes
                        // on every reply as well as on errors.
                        smartrefreshlayout.finishRefresh();
                        smartrefreshlayout.finishLoadMore();

                        Log.d("店铺数据统计信息结果", new Gson().toJson(response));

                        // Only code 200 updates the totals. Any other code leaves the previously
                        // shown numbers on screen.
                        if (response.getCode() == 200) {
                            setTotalData(response.getData());
                        }
                    }
                },
                new NetworkHelper.OnErrorListener() {
                    @Override
                    public void onError(String error) {
                        smartrefreshlayout.finishRefresh();
                        smartrefreshlayout.finishLoadMore();

                        Log.e("店铺数据统计信息错误结果", error);
                    }
                }
        );
    }

    /**
     * A null bean leaves both text views as they were. A null count is shown as 0, and intValue
     * narrows each count to an int before display.
     */
    private void setTotalData(UserCountBean bean) {
        if (bean != null) {
            int shopRegister = 0;
            int shopActive = 0;

            if (bean.getRegisterShopCount() != null) {
                shopRegister = bean.getRegisterShopCount().intValue();
            }
            tvShopTotal.setText("" + shopRegister);

            if (bean.getActiveShopCount() != null) {
                shopActive = bean.getActiveShopCount().intValue();
            }
            tvActiveShop.setText("" + shopActive);
        }
    }

    /**
     * 店铺指定月每日的金币交易
     */
    private void operatorShopPoints() {
        // Sends the same body shape as operatorShopCount. Its callbacks do not touch the refresh
        // layout.
        String url = setUrl("http://app.shop-platform.example/platform/statistics/operator/area/shop_points/days_in_month");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("areaCode", areaCode);
            jsonObject.put("month", queryMonth + "-01");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("店铺金币交易参数结果", jsonObject.toString());

        disposable = NetworkHelper.request(
                ewpApi.operatorShopPoints(url, body),
                new NetworkHelper.OnSuccessListener<ApiResponse<ShopReportBean>>() {
                    @Override
                    public void onSuccess(ApiResponse<ShopReportBean> response) {
                        Log.d("店铺金币交易结果", new Gson().toJson(response));

                        // Non-200 replies keep whatever chart is currently drawn.
                        if (response.getCode() == 200) {
                            setReportData(response.getData());
                        }
                    }
                },
                new NetworkHelper.OnErrorListener() {
                    @Override
                    public void onError(String error) {
                        Log.e("店铺金币交易错误结果", error);
                    }
                }
        );
    }

    /**
     * 设置折线图的X、Y轴为空
     */
    private void setXYNullLineChart() {
        // X轴的数据
        xLabel_score.clear();
        // Builds seven placeholder labels "1" to "7" with zero entries at x 1 to 7 for both
        // series. The chart then has a drawable shape before data arrives or when a reply holds no
        // points.
        for (int i = 1; i <= 7; i++) {
            xLabel_score.add(i + "");
        }

        // Y轴的数据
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

        setAmountLineChart();
    }

    /**
     * Merges the income and expense point lists into one label axis, then builds both series
     * against it. The result falls back to the placeholder chart when nothing usable came back.
     */
    private void setReportData(ShopReportBean bean) {
        // All three lists are cleared first, so a null bean or two empty point lists reach the
        // placeholder branch at the end with no stale data.
        xLabel_score.clear();
        yLabel_incom.clear();
        yLabel_out.clear();

        if (bean != null) {
            // Proceeds when either list has entries, so a month with only income or only expense
            // still gets charted.
            if ((bean.getIncomePoints() != null && bean.getIncomePoints().size() > 0) || (bean.getExpPoints() != null && bean.getExpPoints().size() > 0)) {
                // X轴的数据
                List<String> incom_xLabel = new ArrayList<>();
                List<String> out_xLabel = new ArrayList<>();

                if (bean.getIncomePoints() != null && bean.getIncomePoints().size() > 0) {
                    for (ShopReportBean.PointBean pointBean :bean.getIncomePoints()) {
                        // A point with an empty day is labelled "32". Under the later
                        // length-then-text sort, that label comes after "1" through "31". The
                        // matching loop skips points with empty days, so this label plots 0 in
                        // both series unless some point's day is literally "32".
                        if (!Utils.isEmpty(pointBean.getDay())) {
                            incom_xLabel.add(pointBean.getDay());
                        } else {
                            incom_xLabel.add("32");
                        }
                    }
                }

                if (bean.getExpPoints() != null && bean.getExpPoints().size() > 0) {
                    for (ShopReportBean.PointBean pointBean :bean.getExpPoints()) {
                        String xResult = pointBean.getDay();

                        if (!Utils.isEmpty(xResult)) {
                            out_xLabel.add(xResult);
                        } else {
                            out_xLabel.add("32");
                        }
                    }
                }

                // Labels are de-duplicated and sorted by length, then text, so days run in order.
                // For example, income ["1","3"] and expense ["2","3"] give ["1","2","3"]. This
                // line also replaces the field with a new list.
                xLabel_score = Stream.concat(incom_xLabel.stream(), out_xLabel.stream()).distinct()
                        .sorted(Comparator.comparingInt(String::length).thenComparing(Comparator.naturalOrder()))
                        .collect(Collectors.toList());
                Log.i("收入支出x轴数据", new Gson().toJson(xLabel_score));

                if (xLabel_score != null && xLabel_score.size() > 0) {
                    ShopReportBean.PointBean point_result;

                    // For each label position i, the loop finds the first income point and the
                    // first expense point with that day and adds Entry(i+1, value). It adds 0 when
                    // no point matches or the value is null, so each series holds exactly one
                    // entry per label. Example: income days 1→5 and 3→2 with expense day 3→4 give
                    // labels ["1","3"], income (1,5),(2,2) and expense (1,0),(2,4).
                    for (int i = 0; i < xLabel_score.size(); i++) {
                        String id2 = xLabel_score.get(i);

                        boolean isIncomeLabel = false;
                        if (bean.getIncomePoints() != null && bean.getIncomePoints().size() > 0) {
                            for (ShopReportBean.PointBean pointBean :bean.getIncomePoints()) {
                                if (!Utils.isEmpty(id2) && !Utils.isEmpty(pointBean.getDay()) && id2.equals(pointBean.getDay())) {
                                    point_result = pointBean;

                                    isIncomeLabel = true;

                                    if (point_result.getIncomePoints() != null) {
                                        // The income series reads getIncomePoints of the matched
                                        // point, while the expense series further down reads
                                        // getExpenditurePoints. intValue drops any fraction.
                                        yLabel_incom.add(new Entry(i+1, point_result.getIncomePoints().intValue()));
                                    } else {
                                        yLabel_incom.add(new Entry(i+1, 0));
                                    }
                                    // The break keeps only the first point when a day appears more
                                    // than once in the same list.
                                    break;
                                }
                            }
                        }
                        if (!isIncomeLabel) yLabel_incom.add(new Entry(i+1, 0));

                        boolean isExpLabel = false;
                        if (bean.getExpPoints() != null && bean.getExpPoints().size() > 0) {
                            for (ShopReportBean.PointBean pointBean :bean.getExpPoints()) {
                                if (!Utils.isEmpty(id2) && !Utils.isEmpty(pointBean.getDay()) && id2.equals(pointBean.getDay())) {
                                    point_result = pointBean;

                                    isExpLabel = true;

                                    if (point_result.getExpenditurePoints() != null) {
                                        yLabel_out.add(new Entry(i+1, point_result.getExpenditurePoints().intValue()));
                                    } else {
                                        yLabel_out.add(new Entry(i+1, 0));
                                    }
                                    break;
                                }
                            }
                        }
                        if (!isExpLabel) yLabel_out.add(new Entry(i+1, 0));
                    }
                }
            }
        }

        // When no labels were built, the placeholder chart is drawn instead of an empty one.
        if (xLabel_score != null && xLabel_score.size() > 0) {
            setAmountLineChart();
        } else {
            setXYNullLineChart();
        }
    }

    /**
     * 设置金币交易折线图
     */
    private void setAmountLineChart() {
        // Income is line one in the accent colour and expense is line two in the ff9a18 colour,
        // both filled and drawn with small circles. Each call builds a fresh LineChartManager with
        // the markerview layout and passes it the current labels and both series. The two entry
        // lists must therefore match the label list one-to-one, which both builders ensure.
        List<LineDataBean> lineData = new ArrayList<>();

        //第一条数据线
        LineDataBean lineDataBean1 = new LineDataBean();
        lineDataBean1.setyLabel(yLabel_incom);
        lineDataBean1.setLineColor(ContextCompat.getColor(this, R.color.colorAccent));
        lineDataBean1.setBgColor(R.drawable.linechart_bg_coloraccent);
        lineDataBean1.setLineWidth(1f);
        lineDataBean1.setCircleColor(ContextCompat.getColor(this, R.color.colorAccent));
        lineDataBean1.setCircleColorHole(ContextCompat.getColor(this, R.color.colorAccent));
        lineDataBean1.setCircleRadius(2f);
        lineDataBean1.setDrawFilled(true);
        lineDataBean1.setFillDrawable(true);
        lineDataBean1.setDrawCircles(true);
        lineData.add(lineDataBean1);

        //第二条曲线
        LineDataBean lineDataBean2 = new LineDataBean();
        lineDataBean2.setyLabel(yLabel_out);
        lineDataBean2.setLineColor(ContextCompat.getColor(this, R.color.ff9a18));
        lineDataBean2.setBgColor(R.drawable.linechart_bg_ff9a18);
        lineDataBean2.setLineWidth(1f);
        lineDataBean2.setCircleColor(ContextCompat.getColor(this, R.color.ff9a18));
        lineDataBean2.setCircleColorHole(ContextCompat.getColor(this, R.color.ff9a18));
        lineDataBean2.setCircleRadius(2f);
        lineDataBean2.setDrawFilled(true);
        lineDataBean2.setFillDrawable(true);
        lineDataBean2.setDrawCircles(true);
        lineData.add(lineDataBean2);

        LineChartManager lineChartManager = new LineChartManager(linechart, this, R.layout.markerview);
        lineChartManager.showLineChart(xLabel_score, lineData);
    }
}
