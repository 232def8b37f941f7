/*
 * Shows a monthly consumption report for one area as two line charts: daily payment amount and
 * daily order count. Choosing an area or a month starts an auto refresh, whose listener calls
 * operatorShopOrder. operatorShopOrder posts the area code and the first day of queryMonth. On a
 * 200 response, setReportData rebuilds the four label and entry lists and redraws both charts. A
 * series with no points is replaced by seven zero points, the same placeholder drawn in intView
 * before any data arrives. Master accounts load a franchise area list to choose from; other
 * accounts hide the area arrow and fetch their main area when none is stored.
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
import com.privinex.integralusermanager.manager_agent.bean.ShopReportBean;
import com.privinex.integralusermanager.network.NetworkHelper;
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

public class ConsumptionReportActivity extends BaseActivity {
    private ScrollView scrollView;
    private LinearLayout llTops;
    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llArea;
    private ImageView ivArea;
    private LinearLayout llDate;
    private LinearLayout llAmount;
    private LineChart linechartAmount;
    private LinearLayout llNum;
    private LineChart linechartNum;
    /**
     * Paired lists per chart: labels hold day strings, and entries use 1-based x positions that
     * match each label's place in the list.
     */
    private List<String> xLabel_amount = new ArrayList<>();
    private List<Entry> yLabel_amount = new ArrayList<>();
    private List<String> xLabel_num = new ArrayList<>();
    private List<Entry> yLabel_num = new ArrayList<>();

    @Override
    public int getResLayout() {
        return R.layout.activity_agent_consumption_report;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("消费报表");
        // Immersive status bar with a transparent title bar over the 200-high background image set
        // just below.
        setWindowsStatusBar(true);
        setStatusBarHeight();//沉浸式的view,动态设置statusbar的高度
        setTitleBg(getResources().getColor(R.color.alpha_00_black,null));
        setTitleColors(getResources().getColor(R.color._33,null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.mipmap.bb_bj,200);
        smartrefreshlayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        llTops = (LinearLayout) findViewById(R.id.ll_tops);
        llArea = (LinearLayout) findViewById(R.id.ll_area);
        tvArea = (TextView) findViewById(R.id.tv_area);
        llDate = (LinearLayout) findViewById(R.id.ll_date);
        tvDate = (TextView) findViewById(R.id.tv_date);
        llAmount = (LinearLayout) findViewById(R.id.ll_amount);
        linechartAmount = (LineChart) findViewById(R.id.linechart_amount);
        llNum = (LinearLayout) findViewById(R.id.ll_num);
        linechartNum = (LineChart) findViewById(R.id.linechart_num);
        ivArea = (ImageView) findViewById(R.id.iv_area);

        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        smartrefreshlayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        // The report is a single page: only pull-to-refresh is enabled.
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                operatorShopOrder();
            }
        });
        setDateSelectListener(new DateSelectListener() {
            @Override
            public void dateClick(String dateStatus) {
                // A date change refreshes only once an area code is known, since the request is
                // keyed by areaCode.
                if (!Utils.isEmpty(areaCode)){
                    smartrefreshlayout.autoRefresh();
                }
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
        // Starts from the app-wide area held in AppValue; the area picker can replace it later.
        areaCode = AppValue.areaCode;
        areaName = AppValue.areaName;
        tvArea.setText(areaName);

        // Both flags are set before initLunarPicker, so the picker it builds sees them;
        // showTimeDialog in onClick comes from that call.
        isYear = true;
        isMonth = true;
        initLunarPicker(null,null);

        // Draws seven-point zero placeholders so both charts have content before the first
        // response.
        setXYNullAmount();
        setXYNullNum();

        if (AppValue.isMaster){
            // The third argument is true only when no area code is stored yet.
            franchiseAreaList(false,false,
                    Utils.isEmpty(areaCode));
        }else {
            // Non-master accounts keep a fixed area: the arrow is hidden and onClick ignores
            // ll_area for them.
            ivArea.setVisibility(View.GONE);
            if (Utils.isEmpty(areaCode)){
                getMainArea(false,true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.ll_area){
            if (AppValue.isMaster){
                // Reuses the cached joinList when it has entries; otherwise reloads the area list
                // with the flags set for an interactive pick.
                if (joinList != null && joinList.size() != 0){//联盟商
                    selectJoinAddress();
                }else {
                    franchiseAreaList(true,true,false);
                }
            }
        } else if (v.getId() == R.id.ll_date) {

            showTimeDialog.showPickerView();
        }
    }

    private void operatorShopOrder(){
        String url = setUrl("http://app.example/platform/statistics/operator/area/shop_order/days_in_month");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("areaCode",areaCode);
            // The month is sent with "-01" appended, so a queryMonth of the form YYYY-MM is sent
            // as YYYY-MM-01.
            jsonObject.put("month",queryMonth + "-01");
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked.
            throw new RuntimeException(e);
        }

        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("消费金额订单数量参数结果",jsonObject.toString());
        // Both handlers end the refresh animation first, so the spinner stops on success and on
        // failure. Data is applied only on code 200; any other code leaves the charts as they
        // were.
        disposable = NetworkHelper.request(ewpApi.operatorShopOrder(url,body), aBoolean -> {
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("消费金额订单数量交易结果", new Gson().toJson(aBoolean));
            if (aBoolean.getCode() == 200){
                setReportData(aBoolean.getData());
            }
        }, error -> {
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.e("消费金额订单数量错误结果",error);
        } );
    }
    private void setReportData(ShopReportBean data) {
        // Cleared first so points from a previous area or month never mix with the new response.
        xLabel_amount.clear();
        yLabel_amount.clear();
        xLabel_num.clear();
        yLabel_num.clear();
        if (data != null){
            if (data.getAmount() != null && data.getAmount().size() > 0){
                // Amounts are divided by 100 to two decimals with HALF_UP; for example, 12345
                // becomes 123.45.
                BigDecimal bigDecimal = new BigDecimal(100);
                for (ShopReportBean.PointBean bean : data.getAmount()){
                    // A missing day label falls back to "1" so labels and entries stay the same
                    // length.
                    if (!Utils.isEmpty(bean.getDay())){
                        xLabel_amount.add(bean.getDay());
                    }else {
                        xLabel_amount.add("1");
                    }
                    if (bean.getAmount() != null){
                        BigDecimal amount = bean.getAmount().divide(bigDecimal, 2, RoundingMode.HALF_UP);
                        // The x value is the label count after the add, so the first point sits at
                        // x=1 and the second at x=2, lining up with the placeholder layout.
                        yLabel_amount.add(new Entry(xLabel_amount.size(), amount.floatValue()));
                    }else {
                        yLabel_amount.add(new Entry(xLabel_amount.size(), 0f));
                    }
                }
            }
            if (data.getOrderCount() != null && data.getOrderCount().size() > 0){
                for (ShopReportBean.PointBean bean : data.getOrderCount()){
                    if (!Utils.isEmpty(bean.getDay())){
                        xLabel_num.add(bean.getDay());
                    }else {
                        xLabel_num.add("1");
                    }
                    if (bean.getOrderCount() != null){
                        // The count is taken via intValue and stored as the entry's float y; a
                        // null count is plotted as 0.
                        yLabel_num.add(new Entry(xLabel_num.size(), bean.getOrderCount().intValue()));
                    }else {
                        yLabel_num.add(new Entry(xLabel_num.size(), 0f));
                    }
                }
            }
        }
        // An empty series, whether from a null response or an empty array, falls back to the
        // seven-point zero placeholder.
        if (yLabel_amount != null && yLabel_amount.size() > 0){
            setAmountLineChart();
        }else {
            setXYNullAmount();
        }
        if (yLabel_num != null && yLabel_num.size() > 0){
            setNumLineChart();
        }else {
            setXYNullNum();
        }
    }

    /**
     * Labels "1" to "7" with y=0 at x 1 to 7; this also redraws the amount chart.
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
        yLabel_amount.add(new Entry(1, 0f));
        yLabel_amount.add(new Entry(2, 0f));
        yLabel_amount.add(new Entry(3, 0f));
        yLabel_amount.add(new Entry(4, 0f));
        yLabel_amount.add(new Entry(5, 0f));
        yLabel_amount.add(new Entry(6, 0f));
        yLabel_amount.add(new Entry(7, 0f));
        setAmountLineChart();
    }

    /**
     * Builds one filled line dataset with accent-colored line and circles of radius 2. A new
     * LineChartManager is created on each call, with "¥" passed through setStr.
     */
    private void setAmountLineChart() {
        List<LineDataBean> lineDataBeans = new ArrayList<>();
        LineDataBean lineDataBean = new LineDataBean();
        lineDataBean.setyLabel(yLabel_amount);
        lineDataBean.setLineColor(ContextCompat.getColor(this,R.color.colorAccent));
        lineDataBean.setBgColor(R.drawable.linechart_bg_coloraccent);
        lineDataBean.setLineWidth(1f);
        lineDataBean.setCircleColor(ContextCompat.getColor(this,R.color.colorAccent));
        lineDataBean.setCircleColorHole(ContextCompat.getColor(this,R.color.colorAccent));
        lineDataBean.setCircleRadius(2f);
        lineDataBean.setDrawFilled(true);
        lineDataBean.setFillDrawable(true);
        lineDataBean.setDrawCircles(true);
        lineDataBeans.add(lineDataBean);
        // The chart view, this context and the marker layout are passed to LineChartManager, which
        // draws the labels and dataset.
        LineChartManager lineChartManager = new LineChartManager(linechartAmount,this, R.layout.markerview);
        lineChartManager.setStr("¥");
        lineChartManager.showLineChart(xLabel_amount,lineDataBeans);
    }

    /**
     * Same seven-point zero placeholder as setXYNullAmount, for the order-count chart.
     */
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
        yLabel_num.add(new Entry(1, 0f));
        yLabel_num.add(new Entry(2, 0f));
        yLabel_num.add(new Entry(3, 0f));
        yLabel_num.add(new Entry(4, 0f));
        yLabel_num.add(new Entry(5, 0f));
        yLabel_num.add(new Entry(6, 0f));
        yLabel_num.add(new Entry(7, 0f));
        setNumLineChart();
    }

    /**
     * Mirrors setAmountLineChart using the ff9a18 color resources and marker layout, without a
     * currency string.
     */
    private void setNumLineChart() {
        List<LineDataBean> lineDataBeans = new ArrayList<>();
        LineDataBean lineDataBean = new LineDataBean();
        lineDataBean.setyLabel(yLabel_num);
        lineDataBean.setLineColor(ContextCompat.getColor(this,R.color.ff9a18));
        lineDataBean.setBgColor(R.drawable.linechart_bg_ff9a18);
        lineDataBean.setLineWidth(1f);
        lineDataBean.setCircleColor(ContextCompat.getColor(this,R.color.ff9a18));
        lineDataBean.setCircleColorHole(ContextCompat.getColor(this,R.color.ff9a18));
        lineDataBean.setCircleRadius(2f);
        lineDataBean.setDrawFilled(true);
        lineDataBean.setFillDrawable(true);
        lineDataBean.setDrawCircles(true);
        lineDataBeans.add(lineDataBean);
        LineChartManager lineChartManager = new LineChartManager(linechartNum,this, R.layout.markerview_ff9a18);
        lineChartManager.showLineChart(xLabel_num,lineDataBeans);
    }
}
