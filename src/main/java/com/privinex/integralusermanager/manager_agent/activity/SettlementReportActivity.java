/*
 * Settlement report screen, with area and date selectors above a line chart inside a
 * pull-to-refresh container. intView styles a transparent title, binds the views and configures
 * refresh. It registers date and city listeners that trigger autoRefresh, seeds the area from
 * AppValue, prepares the date picker and draws a flat placeholder chart. The area is then loaded
 * by role: master users go through franchiseAreaList and can switch areas from ll_area. Other
 * users lose the area arrow and call getMainArea only when no area code is stored yet. Chart data
 * flows from xLabel and yLabel into setLineChart.
 */
package com.privinex.integralusermanager.manager_agent.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.privinex.integralusermanager.interfaces.CityChoosedListener;
import com.privinex.integralusermanager.interfaces.DateSelectListener;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LineChartManager;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * -------------------------------------------------
 * 结算报表
 * -------------------------------------------------
 */
public class SettlementReportActivity extends BaseActivity {
    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private LinearLayout llTops;
    private LinearLayout llArea;
    private LinearLayout llDate;
    private LinearLayout llTotal;
    private LinearLayout llMoneyBg;
    private TextView tvAmount;
    private LinearLayout llApplyTotal;
    private LineChart linechart;
    //X轴下标
    private List<String> xLabel = new ArrayList<>();
    //纵轴
    private List<Entry> yLabel = new ArrayList<>();
    /**
     * Dropdown arrow beside the area. It is hidden for non-master users, whose ll_area taps do
     * nothing in onClick.
     */
    private ImageView ivArea;

    @Override
    public int getResLayout() {
        return R.layout.activity_agent_settlement_report;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("结算报表");
        setWindowsStatusBar(true);//是否透明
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
        llMoneyBg = findViewById(R.id.ll_money_bg);
        tvAmount = findViewById(R.id.tv_amount);
        llApplyTotal = findViewById(R.id.ll_applyTotal);
        linechart = findViewById(R.id.linechart);
        ivArea = findViewById(R.id.iv_area);


        llArea.setOnClickListener(this);
        llDate.setOnClickListener(this);


        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);//控制边缘阴影
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        // Only pull-down refresh is used. The refresh callback finishes at once, so a refresh just
        // shows and dismisses the header.
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                smartrefreshlayout.finishRefresh();

            }
        });

        setDateSelectListener(new DateSelectListener() {
            @Override
            public void dateClick(String time) {

                // A date pick refreshes only once an area code exists; before that it is ignored.
                if (!Utils.isEmpty(areaCode)) {
                    smartrefreshlayout.autoRefresh();
                }
            }
        });


        setCityChoosedListener(new CityChoosedListener() {
            @Override
            public void citySuccessOnClick() {

                // Choosing a city always refreshes, with no area-code check.
                smartrefreshlayout.autoRefresh();

            }
        });


        // Area code and name start from AppValue. An empty code here is what makes the role checks
        // below load the area list.
        areaCode = AppValue.areaCode;
        areaName = AppValue.areaName;
        tvArea.setText(areaName);

        //时间选择器
        isYear = true;
        isMonth = true;

        initLunarPicker(null, null);

        // Starts the chart as a flat line at zero instead of an empty chart.
        setXYNullLineChart();


        // The third argument is true only when no area code is stored yet.
        if (AppValue.isMaster) {
            //如果是加盟商上级
            franchiseAreaList(false, false, Utils.isEmpty(areaCode));
        } else {
            //加盟商或者省级管理员，隐藏下拉框显示
            ivArea.setVisibility(View.GONE);

            if (Utils.isEmpty(areaCode)) {
                //如果没加载过加盟商区域列表
                getMainArea(false, true);
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_area){
            if (AppValue.isMaster) {
                // Masters with a null or empty joinList fetch it first. Once it is loaded, later
                // taps open selectJoinAddress directly.
                if (joinList == null || joinList.size() == 0) {
                    //获取加盟商区域列表
                    franchiseAreaList(true, true, false);
                } else {
                    selectJoinAddress();
                }
            }
        }else if(v.getId() == R.id.ll_date){
            showTimeDialog.showPickerView();
        }
    }


    /**
     * 默认的图表加载数据
     */
    private void setXYNullLineChart() {
        xLabel.clear();
        // Labels run from 1 to 7, matching the x values 1 to 7 of the entries below, and every y
        // value is 0.
        for (int i = 0; i < 7; i++) {
            xLabel.add("" + (i + 1));
        }
        yLabel.clear();
        yLabel.add(new Entry(1, 0));
        yLabel.add(new Entry(2, 0));
        yLabel.add(new Entry(3, 0));
        yLabel.add(new Entry(4, 0));
        yLabel.add(new Entry(5, 0));
        yLabel.add(new Entry(6, 0));
        yLabel.add(new Entry(7, 0));
        setLineChart();
    }


    /**
     * Wraps yLabel in one LineDataBean styled in colorAccent, with a filled area and 2f circles.
     * Each call builds a new LineChartManager, which renders it with xLabel and the markerview
     * layout.
     */
    private void setLineChart() {
        List<LineDataBean> list = new ArrayList<>();
        LineDataBean model = new LineDataBean();
        model.setyLabel(yLabel);
        model.setLineColor(ContextCompat.getColor(this, R.color.colorAccent));
        model.setBgColor(R.drawable.linechart_bg_coloraccent);
        model.setLineWidth(1f);
        model.setCircleColor(ContextCompat.getColor(this, R.color.colorAccent));
        model.setCircleColorHole(ContextCompat.getColor(this, R.color.colorAccent));
        model.setCircleRadius(2f);
        model.setDrawFilled(true);
        model.setFillDrawable(true);
        model.setDrawCircles(true);
        list.add(model);
        LineChartManager mchart = new LineChartManager(linechart, this, R.layout.markerview);
        mchart.showLineChart(xLabel, list);
    }


}
