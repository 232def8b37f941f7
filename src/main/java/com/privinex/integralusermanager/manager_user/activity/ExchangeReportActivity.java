/*
 * Shows the exchange report screen, which has a totals area, a year-and-month date picker, and a
 * pie chart with a two-column legend grid under it. intView binds the views and sets up
 * pull-to-refresh. It then creates the grid adapter over piechartList, and only after that fills
 * the list. setPieChartData turns the list into PieEntry slices in entries and gives each legend
 * row the same cycled color as its slice. The adapter holds piechartList by reference, so it only
 * redraws after notifyDataSetChanged.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.interfaces.DateSelectListener;
import com.privinex.integralusermanager.manager_user.adapter.ExchangeReportAdapter;
import com.privinex.integralusermanager.manager_user.bean.PieChartBean;
import com.privinex.integralusermanager.utils.PieChartManager;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换报表
 */

public class ExchangeReportActivity extends BaseActivity {

    private SmartRefreshLayout smartrefreshlayout;//刷新
    private ScrollView scrollView;
    //总兑换额、兑换数量
    private LinearLayout llTotal;
    private TextView tvMoneyTotal;//兑换额
    private TextView tvMoneyTotalTips;//兑换额 提示信息
    private TextView tvNum;//兑换数量
    private TextView tvNumTips;//兑换数量  提示信息
    private PieChart pieChart;//饼形图
    //饼形图
    private PieChartManager pieChartManager = null;//饼形图管理者
    /**
     * Slices rebuilt on each setPieChartData call; slice i always belongs to piechartList row i,
     * which is what keeps slice colors and legend colors matched.
     */
    private ArrayList<PieEntry> entries = new ArrayList<>();
    //兑换详情
    private RecyclerView rvCellList;//饼形图列表
    private ExchangeReportAdapter pieChartAdapter = null;//饼形图小列表
    /**
     * Handed to ExchangeReportAdapter as the same object, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<PieChartBean> piechartList = new ArrayList<>();

    @Override
    public int getResLayout() {
        return R.layout.activity_user_exchange_report;

    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("兑换报表");

        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        scrollView = findViewById(R.id.scrollView);
        tvDate = findViewById(R.id.tv_date);
        llTotal = findViewById(R.id.ll_total);
        tvMoneyTotal = findViewById(R.id.tv_money_total);
        tvMoneyTotalTips = findViewById(R.id.tv_money_total_tips);
        tvNum = findViewById(R.id.tv_num);
        tvNumTips = findViewById(R.id.tv_num_tips);
        pieChart = findViewById(R.id.pieChart);
        rvCellList = findViewById(R.id.rv_cell_list);

        tvDate.setOnClickListener(this);

        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);//ScrollView的阴影效果 去掉
        smartrefreshlayout.setEnableOverScrollBounce(false);//禁止下拉过头

        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this)
                .setPrimaryColor(getResources().getColor(R.color.colorAccent, null))
                .setAccentColor(getResources().getColor(R.color.white, null)));
        smartrefreshlayout.setEnableLoadMore(false);//禁止加载

        // Refreshing only closes the header again at once, with no request. Load-more is turned
        // off, so this is the only gesture the layout answers.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                smartrefreshlayout.finishRefresh();
            }
        });

        setDateSelectListener(new DateSelectListener() {
            @Override
            public void dateClick(String time) {
            }
        });

        isYear = true;
        isMonth = true;
        initLunarPicker(null, null);


        //饼形图数据
        initRecyclerView_pie();
        // Must run after initRecyclerView_pie, because setPieChartData calls
        // pieChartAdapter.notifyDataSetChanged and that field is null until the adapter is built.
        setPiechartData();


    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_date://日期选择
                showTimeDialog.showPickerView();
                break;
        }
    }


    /**
     * 设置饼形图数据
     */
    private void setPiechartData() {


        // Clearing first makes a repeated call replace the rows instead of appending to them.
        piechartList.clear();

        PieChartBean bean1 = new PieChartBean();
        bean1.setName("花卉园楼盘");
        bean1.setNum("0");
        piechartList.add(bean1);

        PieChartBean bean1_1 = new PieChartBean();
        bean1_1.setName("美景华联大厦");
        bean1_1.setNum("0");
        piechartList.add(bean1_1);


        setPieChartData();

    }

    /**
     * 设置 饼形图数据
     */
    private void setPieChartData() {
        entries.clear();
        //判断是否全0
        boolean is0 = true;
        // is0 ends true unless some row holds a number above zero. The loop stops at the first
        // positive count, and empty or non-positive values keep it true. With an empty list it
        // stays true and no slices are made. Integer.parseInt throws NumberFormatException on text
        // such as "1.5".
        for (int i = 0; i < piechartList.size(); i++) {
            if (Utils.isEmpty(piechartList.get(i).getNum())) {
                is0 = true;
            } else {
                if (Integer.parseInt(piechartList.get(i).getNum()) > 0) {
                    is0 = false;
                    break;
                } else {
                    is0 = true;
                }
            }
        }
        for (int i = 0; i < piechartList.size(); i++) {
            PieChartBean bean = piechartList.get(i);
            // If every count is zero, each slice gets weight 1, so two rows of "0" draw as 50%
            // each instead of an empty chart. Otherwise the parsed count is the weight, so "3" and
            // "1" give 75% and 25%.
            if (is0) {
                entries.add(new PieEntry(1, piechartList.get(i).getName()));
            } else {
                entries.add(new PieEntry(Float.parseFloat(bean.getNum()), piechartList.get(i).getName()));
            }
            // Colors cycle through seven slots, so row 9 uses index 2. COLORS2 and bg_colors2
            // therefore need at least seven entries each.
            int colorIndex = i % 7;
            piechartList.get(i).setTextColor(COLORS2[colorIndex]);
            piechartList.get(i).setBgColor(bg_colors2[colorIndex]);
        }
        // The loop wrote text and background colors into the shared beans, so the grid is redrawn
        // afterwards.
        pieChartAdapter.notifyDataSetChanged();


        // A new manager is made on each call, and initPieChart runs before showPieChart.
        pieChartManager = new PieChartManager(pieChart, this);
        //隐藏中心空心
        pieChartManager.setDrawHoleEnabled(false);
        //初始化
        pieChartManager.initPieChart();
        // Up to seven rows, COLORS2 is passed as it is. Beyond that, a per-slice array is built by
        // the same i % 7 rule, so slice 8 reuses the first color and still matches its legend row.
        if (piechartList.size() <= 7) {
            //显示
            pieChartManager.showPieChart(COLORS2, entries);
        } else {
            int[] colors_pieCahrt = new int[piechartList.size()];
            for (int p = 0; p < piechartList.size(); p++) {
                int i = p % 7;//余数（0-6）
                colors_pieCahrt[p] = COLORS2[i];
            }

            //显示
            pieChartManager.showPieChart(colors_pieCahrt, entries);
        }


    }


    /**
     * 饼形图列表初始化
     */
    private void initRecyclerView_pie() {
        //饼形图列表
        pieChartAdapter = new ExchangeReportAdapter(this, piechartList);
        pieChartAdapter.setColor(false);
        // Two-column vertical grid of legend cells. The adapter already holds piechartList, so
        // later fills only need a notify.
        final GridLayoutManager numCheckManager = new GridLayoutManager(this, 2);
        numCheckManager.setOrientation(GridLayoutManager.VERTICAL);
        rvCellList.setLayoutManager(numCheckManager);
        rvCellList.setAdapter(pieChartAdapter);

        pieChartAdapter.notifyDataSetChanged();

        pieChartAdapter.setAdapterOnClickListener(new ExchangeReportAdapter.AdapterOnClickListener() {

            @Override
            public void infoOnClick(View view, int position) {

            }
        });
    }

}
