/*
 * Shows a settlement report screen made of a shop selector, a year/month date picker and a line
 * chart inside a pull-to-refresh layout. On start it takes the current shop from AppValue and
 * draws a placeholder chart of seven zero points. It then loads the shop list, depending on
 * whether the account is a master account and whether a shop is already set. Picking a date while
 * a shop is set, or choosing a shop, triggers the layout's auto refresh, and its listener ends the
 * refresh straight away. The shop, date and picker state used here are inherited from
 * BaseActivity.
 */
package com.privinex.integralusermanager.manager_shop.activity;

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
import com.privinex.integralusermanager.interfaces.DateSelectListener;
import com.privinex.integralusermanager.interfaces.ShopChoosedListener;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LineChartManager;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SettlementReportActivity extends BaseActivity {

    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private LinearLayout llTops,llShop,llDate,llAmount,llMoneyBg,llRechargeOrder;
    private TextView tvMoneyTips,tvAmount;
    private ImageView ivShop;

    private LineChart linechart;    //折线图

    /**
     * X labels and y entries for the amount chart, index-aligned and filled together by
     * setXYNullAmount.
     */
    private List<String> xLabel_amount = new ArrayList<>();
    private List<Entry> yLabel_amount = new ArrayList<>();

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_settlement_report;
    }

    @Override
    public void intView(Bundle savedInstanceState) {

        setTitle("结算报表");

        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        scrollView = findViewById(R.id.scrollView);
        llTops = findViewById(R.id.ll_tops);
        llShop = findViewById(R.id.ll_shop);
        tvShop = findViewById(R.id.tv_shop);
        llDate = findViewById(R.id.ll_date);
        tvDate = findViewById(R.id.tv_date);
        llAmount = findViewById(R.id.ll_amount);
        llMoneyBg = findViewById(R.id.ll_money_bg);
        tvMoneyTips = findViewById(R.id.tv_money_tips);
        tvAmount = findViewById(R.id.tv_amount);
        llRechargeOrder = findViewById(R.id.ll_recharge_order);
        linechart = findViewById(R.id.linechart);
        ivShop = findViewById(R.id.iv_shop);

        llShop.setOnClickListener(this);
        llDate.setOnClickListener(this);

        // Turns off the scroll view's overscroll effect and the layout's bounce. Load-more is also
        // disabled, leaving pull-down refresh as the only refresh gesture.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this).setPrimaryColor(getResources().getColor(R.color.colorAccent,null)).setAccentColor(getResources().getColor(R.color.white,null)));
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh is finished immediately, so the autoRefresh calls below only run the
                // header animation; no report data is requested in this listener.
                smartrefreshlayout.finishRefresh();
            }
        });

        setDateSelectListener(new DateSelectListener() {
            @Override
            public void dateClick(String time) {
                // A date pick refreshes only when a shop is selected, while choosing a shop
                // refreshes every time.
                if (!Utils.isEmpty(selectShopId)){
                    smartrefreshlayout.autoRefresh();
                }
            }
        });

        setShopChoosedListener(new ShopChoosedListener() {
            @Override
            public void shopSuccessOnClick() {
                smartrefreshlayout.autoRefresh();
            }
        });

        selectShopId = AppValue.shopId;
        selectShopName = AppValue.shopName;
        tvShop.setText(selectShopName);

        // Both flags are set before initLunarPicker is called with null arguments.
        isYear = true;
        isMonth = true;
        initLunarPicker(null,null);

        // Draws the zero chart so the view has content before any data.
        setXYNullAmount();


        // Master accounts always load the shop list, passing true as the third flag only when no
        // shop is preset. Other accounts hide the shop icon and load the list only when no shop is
        // preset.
        if (AppValue.isMaster) {
            getShopList(false,false, Utils.isEmpty(selectShopId));
        } else {
            ivShop.setVisibility(View.GONE);
            if (Utils.isEmpty(selectShopId)) {
                getShopList(false,false,true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_shop:
                // Only master accounts can change shop. The shop list is loaded first when it is
                // still empty; otherwise the picker opens.
                if (AppValue.isMaster){
                    if (myShopList==null||myShopList.size()==0){
                        getShopList(true,true,false);
                    }else {
                        selectShop();
                    }
                }
                break;
            case R.id.ll_date:
                showTimeDialog.showPickerView();
                break;
        }
    }

    /**
     * 设置金额折线图的默认空数据
     */
    private void setXYNullAmount(){
        // Seven labels "1" to "7" and seven entries at x 1 to 7, all with y 0, give a flat zero
        // line. Both lists are cleared first, so a repeated call does not append.
        xLabel_amount.clear();
        xLabel_amount.add("1");
        xLabel_amount.add("2");
        xLabel_amount.add("3");
        xLabel_amount.add("4");
        xLabel_amount.add("5");
        xLabel_amount.add("6");
        xLabel_amount.add("7");
        yLabel_amount.clear();
        yLabel_amount.add(new Entry(1,0));
        yLabel_amount.add(new Entry(2,0));
        yLabel_amount.add(new Entry(3,0));
        yLabel_amount.add(new Entry(4,0));
        yLabel_amount.add(new Entry(5,0));
        yLabel_amount.add(new Entry(6,0));
        yLabel_amount.add(new Entry(7,0));
        setAmountLineChart();
    }

    /**
     * Wraps the y entries in one LineDataBean styled with the accent colour, line width 1 and
     * filled circles of radius 2. It passes that bean with the x labels to a new LineChartManager.
     * setBgColor receives a drawable resource id rather than a colour value.
     */
    private void setAmountLineChart(){
        List<LineDataBean> lineDataList = new ArrayList<>();
        LineDataBean lineData = new LineDataBean();
        lineData.setyLabel(yLabel_amount);
        lineData.setLineColor(ContextCompat.getColor(this,R.color.colorAccent));
        lineData.setBgColor(R.drawable.linechart_bg_coloraccent);
        lineData.setLineWidth(1f);
        lineData.setCircleColor(ContextCompat.getColor(this,R.color.colorAccent));
        lineData.setCircleColorHole(ContextCompat.getColor(this,R.color.colorAccent));
        lineData.setCircleRadius(2f);
        lineData.setDrawFilled(true);
        lineData.setFillDrawable(true);
        lineData.setDrawCircles(true);
        lineDataList.add(lineData);

        LineChartManager chartManager = new LineChartManager(linechart,this,R.layout.markerview);
        chartManager.showLineChart(xLabel_amount, lineDataList);
    }
}
