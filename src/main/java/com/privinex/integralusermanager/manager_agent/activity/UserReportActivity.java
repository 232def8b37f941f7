/*
 * Shows a user report for one area: the registered and active user totals for a chosen month,
 * above a line chart. intView wires pull-to-refresh, the date picker and the area picker so that
 * each one leads to a refresh, and the refresh calls operatorUserCount. That method posts the area
 * code and month as JSON, and setTotalData writes the returned counts into two text views. The
 * chart is only ever filled with seven zero points by setXYNullLineChart, and nothing here loads
 * real chart values. The area starts from AppValue; master accounts load the franchise area list,
 * and other accounts fetch the main area only when no code is stored.
 */
package com.privinex.integralusermanager.manager_agent.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.privinex.integralusermanager.manager_agent.bean.UserCountBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LineChartManager;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class UserReportActivity extends BaseActivity {
    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private LinearLayout llTops;
    private LinearLayout llArea;
    private ImageView ivArea;
    private LinearLayout llDate;
    private LinearLayout llTotal;
    private TextView tvAmountTotal;
    private TextView tvAmountTotalTips;
    private TextView tvActiveUser;
    private TextView tvActiveUserTips;
    private LineChart linechart;
    /**
     * xLabel holds the x-axis labels and yLabel the points, one per label. setXYNullLineChart
     * refills both before setLineChart reads them.
     */
    private List<String> xLabel = new ArrayList<>();
    private List<Entry> yLabel = new ArrayList<>();

    @Override //加载页面
    public int getResLayout() {
        return R.layout.activity_agent_user_report;
    }

    @Override //初始化UI
    public void intView(Bundle savedInstanceState) {
        setTitle("用户报表");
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
        ivArea = findViewById(R.id.iv_area);
        llDate = findViewById(R.id.ll_date);
        tvDate = findViewById(R.id.tv_date);
        llTotal = findViewById(R.id.ll_total);
        tvAmountTotal = findViewById(R.id.tv_amountTotal);
        tvAmountTotalTips = findViewById(R.id.tv_amountTotal_tips);
        tvActiveUser = findViewById(R.id.tv_activeUser);
        tvActiveUserTips = findViewById(R.id.tv_activeUser_tips);
        linechart = findViewById(R.id.linechart);
        //scrollView滑动到顶部时消除滑动阴影
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //取消上下拉越界弹动
        smartrefreshlayout.setEnableOverScrollBounce(false);
        //设置头部
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        //将加载更多开关关闭
        smartrefreshlayout.setEnableLoadMore(false);
        //刷新监听
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override //监听向下拉时执行
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                operatorUserCount();//用户数据统计信息
            }
        });
        //日期选择点击事件
        setDateSelectListener(new DateSelectListener() {
            @Override
            public void dateClick(String queryDate) {
                // A date pick starts a refresh only once an area code exists, so no request goes
                // out with an empty areaCode. The city listener below refreshes without this
                // check.
                if (!Utils.isEmpty(areaCode)) {
                    smartrefreshlayout.autoRefresh();//刷新加载
                }
            }
        });
        //切换地区选择点击事件
        setCityChoosedListener(new CityChoosedListener() {
            @Override
            public void citySuccessOnClick() {
                smartrefreshlayout.autoRefresh();//刷新加载
            }
        });

        // Both clicks land in onClick, which branches on the view id.
        llArea.setOnClickListener(this);
        llDate.setOnClickListener(this);

        //赋值areaCode
        areaCode = AppValue.areaCode;
        areaName = AppValue.areaName;
        tvArea.setText(areaName);

        isYear = true;
        isMonth = true;
        // The year and month flags are set first, and the picker is built with them already in
        // place.
        initLunarPicker(null, null);

        // Draws a flat seven-point chart so the chart area is not blank before any data arrives.
        setXYNullLineChart();//初始化空图表

        if (AppValue.isMaster) {
            // The third argument is true only when no area code is stored yet.
            franchiseAreaList(false, false, Utils.isEmpty(areaCode));
        } else {
            // Non-master accounts cannot change area, because onClick ignores the area tap for
            // them, so the arrow is hidden.
            ivArea.setVisibility(View.GONE);
            if (Utils.isEmpty(areaCode)) {
                // An area is fetched only when none is stored; otherwise the stored code is used
                // as it is.
                getMainArea(false, true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.ll_area) {
            if (AppValue.isMaster) {
                // With no cached list, the area list is fetched with the first two flags on.
                // Otherwise the picker opens straight from the cached joinList.
                if (joinList == null || joinList.size() == 0) {
                    franchiseAreaList(true, true, false);
                } else {
                    selectJoinAddress();
                }
            }


        } else if (i == R.id.ll_date) {
            showTimeDialog.showPickerView();
        }
    }

    //用户数据统计信息//
    private void operatorUserCount() {
        String url = setUrl("http://api.example/platform/statistics/operator/area/user_count/in_given_month");
        JSONObject object = new JSONObject();
        try {
            object.put("areaCode", areaCode);
            // Appends day "01" to the month value, so the server receives the first day of the
            // chosen month as a full date.
            object.put("month", queryMonth + "-01");
        } catch (JSONException e) {
            // A JSON error here is rethrown unchecked, which stops the refresh before any request
            // is sent.
            throw new RuntimeException(e);
        }
        RequestBody requestBody = RequestBody.create(object.toString(), mediaTypeJSON);
        Log.i("用户数据统计信息参数结果", object.toString());
        // The subscription is kept in disposable. The success and error callbacks both close the
        // refresh header so the spinner stops even on failure. Only code 200 updates the totals;
        // on any other code the views keep their earlier values.
        disposable = NetworkHelper.request(ewpApi.operatorUserCount(url, requestBody),
                response -> {
                    smartrefreshlayout.finishRefresh();//关闭刷新
                    smartrefreshlayout.finishLoadMore();//关闭加载
                    Log.d("用户数据统计信息结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        setTotalData(response.getData());
                    }
                }, error -> {
                    smartrefreshlayout.finishRefresh();//关闭刷新
                    smartrefreshlayout.finishLoadMore();//关闭加载
                    Log.e("用户数据统计信息错误结果", error);
                });
    }

    //赋值总量
    private void setTotalData(UserCountBean userCountBean) {
        // A null bean leaves both views unchanged. A null count inside the bean is shown as 0, so
        // a response with no active count displays "0" rather than failing on unboxing.
        if (userCountBean != null) {
            int registerUserCount = 0;
            if (userCountBean.getRegisterUserCount() != null) {
                registerUserCount = userCountBean.getRegisterUserCount();
            }
            tvAmountTotal.setText(registerUserCount + "");
            int activeUserCount = 0;
            if (userCountBean.getActiveUserCount() != null) {
                activeUserCount = userCountBean.getActiveUserCount();
            }
            tvActiveUser.setText(activeUserCount + "");
        }
    }

    //初始点线日期
    private void setXYNullLineChart() {
        xLabel.clear();
        xLabel.add("1");
        xLabel.add("2");
        xLabel.add("3");
        xLabel.add("4");
        xLabel.add("5");
        xLabel.add("6");
        xLabel.add("7");

        yLabel.clear();
        // The x values 1 to 7 line up with the labels "1" to "7", and every y value is 0.
        yLabel.add(new Entry((1), (float) (0)));
        yLabel.add(new Entry((2), (float) (0)));
        yLabel.add(new Entry((3), (float) (0)));
        yLabel.add(new Entry((4), (float) (0)));
        yLabel.add(new Entry((5), (float) (0)));
        yLabel.add(new Entry((6), (float) (0)));
        yLabel.add(new Entry((7), (float) (0)));

        //设置点
        setLineChart();
    }

    //设置点
    private void setLineChart() {
        // Builds a single filled line series with circles, all in the eb5a57 colour set. A new
        // LineChartManager is created on each call and draws xLabel with that series.
        List<LineDataBean> lineList = new ArrayList<>();
        LineDataBean lineDataBean = new LineDataBean();
        lineDataBean.setyLabel(yLabel);
        lineDataBean.setLineColor(ContextCompat.getColor(this, R.color.eb5a57));
        lineDataBean.setBgColor(R.drawable.linechart_bg_eb5a57);
        lineDataBean.setLineWidth(1.0f);
        lineDataBean.setCircleColor(ContextCompat.getColor(this, R.color.eb5a57));
        lineDataBean.setCircleColorHole(ContextCompat.getColor(this, R.color.eb5a57));
        lineDataBean.setCircleRadius(2.0f);
        lineDataBean.setDrawFilled(true);
        lineDataBean.setFillDrawable(true);
        lineDataBean.setDrawCircles(true);
        lineList.add(lineDataBean);
        LineChartManager lineChartManager = new LineChartManager(linechart,
                this, R.layout.markerview_eb5a57);
        lineChartManager.showLineChart(xLabel, lineList);
    }
}
