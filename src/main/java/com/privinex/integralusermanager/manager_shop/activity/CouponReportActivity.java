/*
 * Builds a coupon report screen with a three-part ring, three pairs of count and amount labels,
 * and a two-line chart. Startup fills the ring with fixed placeholder segments and the chart with
 * two all-zero series of seven points. It then takes the shop from the app-wide values and,
 * depending on the user's level and whether a shop id is already stored, asks the base activity
 * for the shop list. Choosing a shop or a date triggers the pull-to-refresh, whose handler only
 * ends the refresh. The axis labels and both series live in fields that are filled before
 * setNumLineChart reads them.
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
import com.privinex.integralusermanager.view.EasyRingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券报表页面
 */
public class CouponReportActivity extends BaseActivity {

    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private LinearLayout llTops;
    private LinearLayout llShop;
    private LinearLayout llDate;
    private LinearLayout llTotal;
    private TextView tvMore;
    private EasyRingView ervRisk;
    private TextView tvRiskNumber;
    private TextView tvReceive;
    private TextView tvReceiveAmount;
    private TextView tvUse;
    private TextView tvUseAmount;
    private TextView tvTerm;
    private TextView tvTermAmount;
    private LineChart linechart;
    private ImageView ivShop;

    /**
     * Axis labels for the line chart; both series lists below hold one Entry per label, and the
     * placeholder pairs label "n" with an Entry whose x is n.
     */
    private List<String> xLabel_num = new ArrayList<>();//折线数据
    private List<Entry> yLabel_receive = new ArrayList<>();//优惠卷领取
    private List<Entry> yLabel_use = new ArrayList<>();//优惠卷核销


    @Override
    public int getResLayout() {
        return R.layout.activity_shop_coupon_report;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("优惠券报表");
        setWindowsStatusBar(true);
        setStatusBarHeight();
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.mipmap.bb_bj, 200);

        // tvShop, tvDate and the other shop, date and picker fields used below are not declared in
        // this class, so they come from BaseActivity.
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        scrollView = findViewById(R.id.scrollView);
        llTops = findViewById(R.id.ll_tops);
        llShop = findViewById(R.id.ll_shop);
        tvShop = findViewById(R.id.tv_shop);
        llDate = findViewById(R.id.ll_date);
        tvDate = findViewById(R.id.tv_date);
        llTotal = findViewById(R.id.ll_total);
        tvMore = findViewById(R.id.tv_more);
        ervRisk = findViewById(R.id.erv_risk);
        tvRiskNumber = findViewById(R.id.tv_risk_number);
        tvReceive = findViewById(R.id.tv_receive);
        tvReceiveAmount = findViewById(R.id.tv_receiveAmount);
        tvUse = findViewById(R.id.tv_use);
        tvUseAmount = findViewById(R.id.tv_useAmount);
        tvTerm = findViewById(R.id.tv_term);
        tvTermAmount = findViewById(R.id.tv_termAmount);
        linechart = findViewById(R.id.linechart);
        ivShop = findViewById(R.id.iv_shop);

        llShop.setOnClickListener(this);
        llDate.setOnClickListener(this);

        // With overscroll turned off on the ScrollView and the refresh layout, a downward pull
        // only drives the refresh header, and load-more is disabled because the screen shows a
        // single report.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setEnableLoadMore(false);

        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Ends the refresh at once, so an autoRefresh started by the listeners below shows
                // the header and then closes it, and the charts keep their current data.
                smartrefreshlayout.finishRefresh();
            }
        });

        setDateSelectListener(new DateSelectListener() {
            @Override
            public void dateClick(String date) {
                // A date change triggers a refresh only when a shop is selected; with an empty
                // selectShopId the date is taken but nothing else happens.
                if (!Utils.isEmpty(selectShopId)){
                    //读取数据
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

        // Starts from the app-wide current shop, so the screen opens on the shop already in use
        // elsewhere in the app.
        selectShopId = AppValue.shopId;
        selectShopName = AppValue.shopName;
        tvShop.setText(selectShopName);

        // Both flags are set before initLunarPicker is called, so they are in place when the date
        // picker is built.
        isYear = true;
        isMonth = true;
        initLunarPicker(null,null);//获取显示时间

        // The placeholders are drawn before any shop lookup, so the screen shows zeros rather than
        // an empty chart and ring.
        setXYNullLineChart();
        setRiskNullData();

        if (AppValue.isMaster) {//如果是店长级别以上
            // The last argument is true only when no shop id is stored.
            getShopList(false, false, Utils.isEmpty(selectShopId));
        } else {
            //隐藏门店切换按钮
            ivShop.setVisibility(View.GONE);
            //读取数据
            if (Utils.isEmpty(selectShopId))
                getShopList(false, false, true);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.ll_shop) {//选择门店
            if (AppValue.isMaster){//店长及以上级别才可以切换门店
                // With no shop list loaded yet, franchiseAreaList is called instead of opening the
                // picker; once the list is present, selectShop shows it.
                if (myShopList == null || myShopList.size() == 0) {
                    franchiseAreaList(true, true, false);
                } else {
                    //选择门店
                    selectShop();
                }
            }
        }else if (id == R.id.ll_date) {//日期
            showTimeDialog.showPickerView();
        }

    }

    /**
     * 设置风险数据(空白数据)
     */
    private void setRiskNullData(){
        // Each String[] holds three values for one ring segment, with the color in the middle; the
        // first values of the three segments add up to 100 (33 + 33 + 34).
        List<String[]> angleAndColorList = new ArrayList<>();
        angleAndColorList.add(new String[]{"33", "#1885FF", "24"});
        angleAndColorList.add(new String[]{"33", "#ff9a18", "58"});
        angleAndColorList.add(new String[]{"34", "#ff3a6d", "44"});
        ervRisk.setAngleAndColorList(true, angleAndColorList);
        // The count under the ring starts at 0, to match the placeholder ring.
        tvRiskNumber.setText("0");
    }

    /**
     * 设置线报表(空白数据)
     */
    private void setXYNullLineChart() {
        // Each list is cleared before it is filled, so calling this again replaces the seven
        // placeholder points instead of appending seven more.
        xLabel_num.clear();
        xLabel_num.add("1");
        xLabel_num.add("2");
        xLabel_num.add("3");
        xLabel_num.add("4");
        xLabel_num.add("5");
        xLabel_num.add("6");
        xLabel_num.add("7");

        yLabel_receive.clear();
        yLabel_receive.add(new Entry(1, 0));
        yLabel_receive.add(new Entry(2, 0));
        yLabel_receive.add(new Entry(3, 0));
        yLabel_receive.add(new Entry(4, 0));
        yLabel_receive.add(new Entry(5, 0));
        yLabel_receive.add(new Entry(6, 0));
        yLabel_receive.add(new Entry(7, 0));

        yLabel_use.clear();
        yLabel_use.add(new Entry(1, 0));
        yLabel_use.add(new Entry(2, 0));
        yLabel_use.add(new Entry(3, 0));
        yLabel_use.add(new Entry(4, 0));
        yLabel_use.add(new Entry(5, 0));
        yLabel_use.add(new Entry(6, 0));
        yLabel_use.add(new Entry(7, 0));
        // Draws the chart from the lists just filled.
        setNumLineChart();
    }

    //设置线表
    private void setNumLineChart() {
        // Two series are drawn in this order: coupons received in the accent color, then coupons
        // used in the orange color.
        List<LineDataBean> listLineDataBean = new ArrayList<>();

        LineDataBean ld = new LineDataBean();
        ld.setyLabel(yLabel_receive);
        ld.setLineColor(ContextCompat.getColor(this, R.color.colorAccent));
        // setBgColor takes a drawable resource id, not a resolved color like the other setters.
        ld.setBgColor(R.drawable.linechart_bg_coloraccent);
        ld.setLineWidth(1f);
        ld.setCircleColor(ContextCompat.getColor(this, R.color.colorAccent));
        ld.setCircleColorHole(ContextCompat.getColor(this, R.color.colorAccent));
        ld.setCircleRadius(2f);
        ld.setDrawFilled(true);
        ld.setFillDrawable(true);
        ld.setDrawCircles(true);
        listLineDataBean.add(ld);

        LineDataBean ld1 = new LineDataBean();
        ld1.setyLabel(yLabel_use);
        ld1.setLineColor(ContextCompat.getColor(this, R.color.ff9a18));
        ld1.setBgColor(R.drawable.linechart_bg_ff9a18);
        ld1.setLineWidth(1f);
        ld1.setCircleColor(ContextCompat.getColor(this, R.color.ff9a18));
        ld1.setCircleColorHole(ContextCompat.getColor(this, R.color.ff9a18));
        ld1.setCircleRadius(2f);
        ld1.setDrawFilled(true);
        ld1.setFillDrawable(true);
        ld1.setDrawCircles(true);
        listLineDataBean.add(ld1);

        // A new LineChartManager is created on each call and binds to the same chart view, passing
        // the marker layout for point labels.
        LineChartManager lineChartManager = new LineChartManager(linechart, this, R.layout.markerview);
        lineChartManager.showLineChart(xLabel_num, listLineDataBean);
    }

}
