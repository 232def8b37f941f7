/*
 * Shows one shop's prestored-value report for a month: a cumulative total, a ring chart that
 * splits the month's money into paid recharge and given amounts, and a daily line chart. intView
 * binds the views, draws placeholder ring and chart content, and picks the starting shop. Choosing
 * a shop, choosing a date or pulling down starts a refresh. A refresh calls merchantRecharge, and
 * both its success and error handlers go on to merchantRechargeRang, so the two requests run one
 * after the other and share the inherited disposable field. Amounts arrive in fen and are divided
 * by 100 into yuan before display; selectShopId and queryMonth are inherited from BaseActivity.
 */
package com.privinex.integralusermanager.manager_shop.activity;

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
import com.privinex.integralusermanager.interfaces.DateSelectListener;
import com.privinex.integralusermanager.interfaces.ShopChoosedListener;
import com.privinex.integralusermanager.manager_shop.bean.RechargeReportBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LineChartManager;
import com.privinex.integralusermanager.utils.PercentUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.view.EasyRingView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeReportActivity extends BaseActivity {

    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private LinearLayout llTops;
    private LinearLayout llShop;
    private ImageView ivShop;
    private LinearLayout llDate;
    private LinearLayout llAmount;
    private LinearLayout llMoneyBg;
    private TextView tvMoneyTips;
    private TextView tvAmount;
    private LinearLayout llRechargeRecord;
    private TextView tvErvTips;
    private EasyRingView ervRecharge;
    private TextView tvRechargeTotalAmount;
    private ImageView ivRechargeAmount;
    private TextView tvRechargeAmountTips;
    private TextView tvRechargeAmount;
    private TextView tvRechargeAmountPercentage;
    private ImageView ivGiveAmount;
    private TextView tvGiveAmountTips;
    private TextView tvGiveAmount;
    private TextView tvGiveAmountPercentage;
    private LinearLayout llRechargeOrder;
    private LineChart linechartOrder;


    /**
     * These two lists are filled together and read together: setXYNullAmount and setReportData
     * clear and refill both with one label per Entry, each Entry's x is the 1-based position of
     * its label, and setAmountLineChart draws whatever they hold.
     */
    private List<String> xLabel_amount = new ArrayList<>(); //横坐标的值的数据集
    private List<Entry> yLabel_amount = new ArrayList<>(); //折线的数据集

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_recharge_report;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("预存报表");
        setWindowsStatusBar(true);
        setStatusBarHeight();
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.mipmap.bb_bj, 200);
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
        llRechargeRecord = findViewById(R.id.ll_recharge_record);
        tvErvTips = findViewById(R.id.tv_erv_tips);
        ervRecharge = findViewById(R.id.erv_recharge);
        tvRechargeTotalAmount = findViewById(R.id.tv_recharge_totalAmount);
        ivRechargeAmount = findViewById(R.id.iv_recharge_amount);
        tvRechargeAmountTips = findViewById(R.id.tv_recharge_amount_tips);
        tvRechargeAmount = findViewById(R.id.tv_recharge_amount);
        tvRechargeAmountPercentage = findViewById(R.id.tv_recharge_amount_percentage);
        ivGiveAmount = findViewById(R.id.iv_give_amount);
        tvGiveAmountTips = findViewById(R.id.tv_give_amount_tips);
        tvGiveAmount = findViewById(R.id.tv_give_amount);
        tvGiveAmountPercentage = findViewById(R.id.tv_give_amount_percentage);
        llRechargeOrder = findViewById(R.id.ll_recharge_order);
        linechartOrder = findViewById(R.id.linechart_order);
        ivShop = findViewById(R.id.iv_shop);
        // This activity is the click listener for both rows, so the onClick override below decides
        // what each tap does.
        llShop.setOnClickListener(this);
        llDate.setOnClickListener(this);


        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);//去除上下边界白色圆弧
        smartrefreshlayout.setEnableOverScrollBounce(false);
        //下拉刷新样式
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        // Only pull-down refresh is used, since the report is a single page; the response handlers
        // still call finishLoadMore next to finishRefresh.
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                merchantRecharge(); //预存数据
                // 预存报表折线 is requested once merchantRecharge has finished, so one handle is held at a time.
            }
        });
        // A date pick refreshes only when a shop id is known, because both requests send
        // selectShopId; a shop choice refreshes unconditionally.
        setDateSelectListener(new DateSelectListener() {
            @Override
            public void dateClick(String date) {
                if (!Utils.isEmpty(selectShopId)) {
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


        // The starting shop comes from AppValue and may be empty; the third argument given to
        // getShopList below is true exactly when this id is empty.
        selectShopId = AppValue.shopId;
        selectShopName = AppValue.shopName;
        tvShop.setText(selectShopName);


        isYear = true;
        isMonth = true;
        initLunarPicker(null, null);
        // Draws placeholder content before any request returns: an even two-colour ring with zero
        // texts and a flat seven-point line, so neither chart starts blank.
        setRechargeActivityNull();
        setXYNullAmount();

        // Masters always ask for the shop list. Staff cannot switch shops, so the arrow is hidden
        // and the list is fetched only when no shop id is stored.
        if (AppValue.isMaster) {
            getShopList(false, false, Utils.isEmpty(selectShopId));
        } else {
            ivShop.setVisibility(View.GONE); //商户员工没有权限切换店铺
            if (Utils.isEmpty(selectShopId)) {
                getShopList(false, false, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The shop row does nothing for non-masters. For masters, a null or empty cached
        // myShopList triggers franchiseAreaList first; otherwise the cached list is offered at
        // once through selectShop.
        if (id == R.id.ll_shop) {
            if (AppValue.isMaster) {
                if (myShopList == null || myShopList.size() == 0) {
                    franchiseAreaList(true, true, false);
                } else {
                    selectShop();
                }
            }
        } else if (id == R.id.ll_date) {
            showTimeDialog.showPickerView();
        }
    }


    /**
     * 商家预存信息
     */
    private void merchantRecharge() {
        String url = setUrl("http://api.example/platform/statistics/merchant/shop/recharge");
        JSONObject param = new JSONObject();
        try {
            param.put("shopId", selectShopId); //店铺id
            // The month is sent as queryMonth with "-01" appended, the first day of the selected
            // month; merchantRechargeRang builds the same body.
            param.put("month", queryMonth + "-01"); //月份
        } catch (JSONException e) {
            // put failing is turned into an unchecked exception, so the request is never sent with
            // a partial body.
            throw new RuntimeException(e);
        }

        RequestBody requestBody = RequestBody.create(param.toString(), mediaTypeJSON);

        Log.i("预存信息参数结果", param.toString());

        // The handle stored here is overwritten by merchantRechargeRang, which starts from inside
        // these handlers.
        disposable = NetworkHelper.request(
                ewpApi.merchantRecharge(url, requestBody), response -> {
                    // The refresh header is stopped first in both handlers so it ends even when
                    // the call fails. The line-chart request then starts whichever way this call
                    // ends.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    merchantRechargeRang();  //预存报表折线
                    Log.d("预存统计信息结果", new Gson().toJson(response));
                    // Any other code leaves the total and ring showing what the previous load set.
                    if (response.getCode() == 200) { // 成功
                        RechargeReportBean data = response.getData();
                        setTotalData(data);
                    }
                }, error -> {
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    merchantRechargeRang();  //预存报表折线
                    Log.e("预存统计信息错误结果", error);
                }
        );
    }

    /**
     * 预存统计信息数据
     */

    private void setTotalData(RechargeReportBean data) {
        if (data != null) {
            BigDecimal divide = new BigDecimal(10000);
            BigDecimal amount = new BigDecimal(100);
            if (data.getTotalCount() != null) {
                // Example: a totalCount of 150000 fen / 100 = 1500, rounded to 2 places then
                // stripped to 1.5E+3, which toPlainString shows as "1500"; 12345 shows as
                // "123.45".
                BigDecimal totalCount = data.getTotalCount().divide(amount).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros(); //累计充值
                tvAmount.setText(totalCount.toPlainString());
            } else {
                tvAmount.setText("0");
            }
            setRechargeData(data);
        } else {
            // A null body resets the ring and its texts, but tvAmount keeps its previous value
            // because setRechargeActivityNull does not touch it.
            setRechargeActivityNull();
        }
    }

    private void setRechargeData(RechargeReportBean data) {
        BigDecimal divide = new BigDecimal(10000);
        BigDecimal amount = new BigDecimal(100);
        BigDecimal rechargeAmount = new BigDecimal(0);  //充值金额
        BigDecimal giveAmount = new BigDecimal(0);  //赠送金额
        BigDecimal allAmount = new BigDecimal(0);  //总额
        // A missing part counts as zero: a null givenAmount with an orderAmount of 30000 gives
        // recharge 300, give 0 and total 300.
        if (data.getGivenAmount() != null) {
            giveAmount = data.getGivenAmount().divide(amount);
        }
        if (data.getOrderAmount() != null) {
            rechargeAmount = data.getOrderAmount().divide(amount);
        }
        allAmount = giveAmount.add(rechargeAmount);
        String rechargePercentage = "0"; //充值金额百分比
        String giveAmountPercentage = "0"; //赠送金额百分比
        // A share is computed only for a positive part of a positive total, so PercentUtil never
        // receives a zero total; a zero part keeps the string "0".
        if (rechargeAmount.doubleValue() > 0 && allAmount.doubleValue() > 0) {
            rechargePercentage = PercentUtil.calculatePercentage1(rechargeAmount, allAmount);
            Log.e("nats充值金额计算百分比", allAmount.doubleValue() + "--" + rechargeAmount.doubleValue() + "--" + rechargePercentage);
        }
        if (giveAmount.doubleValue() > 0 && allAmount.doubleValue() > 0) {
            giveAmountPercentage = PercentUtil.calculatePercentage1(giveAmount, allAmount);
            Log.e("nats赠送金额计算百分比", allAmount + "--" + giveAmount + "--" + giveAmountPercentage);
        }
        // With nothing recharged or given, the ring falls back to the even placeholder split
        // rather than drawing two zero-sized segments.
        if (allAmount.doubleValue() > 0) {
            BigDecimal giveAmount1 = giveAmount.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
            BigDecimal rechargeAmount1 = rechargeAmount.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
            BigDecimal totalAmount1 = allAmount.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();

            tvGiveAmount.setText(giveAmount1.toPlainString());
            tvRechargeAmount.setText(rechargeAmount1.toPlainString());
            tvRechargeTotalAmount.setText(totalAmount1.toPlainString());

            tvRechargeAmountPercentage.setText(rechargePercentage + "%");
            tvGiveAmountPercentage.setText(giveAmountPercentage + "%");
            List<String[]> angleAndColorList = new ArrayList<>();
            // Each array holds the percentage string, the segment colour and a third value passed
            // to EasyRingView as is; setRechargeActivityNull uses the same colours and third
            // values, so only the proportions change.
            angleAndColorList.add(new String[]{rechargePercentage, "#1885FF", "38"});//进度、颜色
            angleAndColorList.add(new String[]{giveAmountPercentage, "#ff9a18", "68"});
            ervRecharge.setAngleAndColorList(true, angleAndColorList);
        } else {
            setRechargeActivityNull();
        }
    }

    private void setRechargeActivityNull() {
        List<String[]> angleAndColorList = new ArrayList<>();
        // Neutral state: equal halves keep both colours visible, and every amount and percentage
        // text reads zero.
        angleAndColorList.add(new String[]{"50", "#1885FF", "38"});//进度、颜色
        angleAndColorList.add(new String[]{"50", "#ff9a18", "68"});
        ervRecharge.setAngleAndColorList(true, angleAndColorList);
        tvRechargeTotalAmount.setText("0");
        tvGiveAmount.setText("0");
        tvRechargeAmount.setText("0");
        tvRechargeAmountPercentage.setText("0%");
        tvGiveAmountPercentage.setText("0%");
    }


    /**
     * 商家预存某月日维度金额折线
     */
    private void merchantRechargeRang() {
        // Same request body as merchantRecharge, sent to the daily-range endpoint; it is called
        // only from merchantRecharge's two handlers, never straight from a refresh.
        String url = setUrl("http://api.example/platform/statistics/merchant/shop/recharge/rang");
        JSONObject param = new JSONObject();
        try {
            param.put("shopId", selectShopId); //店铺id
            param.put("month", queryMonth + "-01"); //月份
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        RequestBody requestBody = RequestBody.create(param.toString(), mediaTypeJSON);

        Log.i("预存订单参数结果", param.toString());

        disposable = NetworkHelper.request(
                ewpApi.merchantRechargeRang(url, requestBody), response -> {
                    Log.d("预存订单结果", new Gson().toJson(response));
                    // On an error or a non-200 code, the chart keeps whatever it last drew.
                    if (response.getCode() == 200) { // 成功
                        List<RechargeReportBean> data = response.getData();
                        setReportData(data);
                    }
                }, error -> {
                    Log.e("预存订单错误结果", error);
                }
        );
    }

    private void setXYNullAmount() {
        // Seven days labelled 1 to 7 with zero amounts, used at start-up and whenever
        // setReportData ends with no labels.
        xLabel_amount.clear();
        xLabel_amount.add("1");
        xLabel_amount.add("2");
        xLabel_amount.add("3");
        xLabel_amount.add("4");
        xLabel_amount.add("5");
        xLabel_amount.add("6");
        xLabel_amount.add("7");
        yLabel_amount.clear();
        yLabel_amount.add(new Entry((float) 1, (float) 0));
        yLabel_amount.add(new Entry((float) 2, (float) 0));
        yLabel_amount.add(new Entry((float) 3, (float) 0));
        yLabel_amount.add(new Entry((float) 4, (float) 0));
        yLabel_amount.add(new Entry((float) 5, (float) 0));
        yLabel_amount.add(new Entry((float) 6, (float) 0));
        yLabel_amount.add(new Entry((float) 7, (float) 0));

        setAmountLineChart();
    }


    private void setReportData(List<RechargeReportBean> beans) {
        xLabel_amount.clear();
        yLabel_amount.clear();
        if (beans != null && beans.size() >= 0) {
            BigDecimal amount = new BigDecimal(100);  //传回来的数据是分，转换成元
            for (RechargeReportBean data : beans) {
                // A row without a day is labelled "1", so several such rows repeat that label on
                // the axis.
                if (!Utils.isEmpty(data.getDay())) {
                    xLabel_amount.add(data.getDay());
                } else {
                    xLabel_amount.add("1");
                }
                if (data.getAmount() != null) {
                    BigDecimal totalCount = data.getAmount().divide(amount);
                    // x is the label count after this row's label was added, that is the row's
                    // 1-based position: rows for days 5, 9 and 12 sit at x = 1, 2 and 3, whatever
                    // their day values are.
                    yLabel_amount.add(new Entry(xLabel_amount.size(), totalCount.floatValue()));
                } else {
                    yLabel_amount.add(new Entry(xLabel_amount.size(), 0));
                }
            }
        }
        // A null or empty list leaves both lists cleared, so the placeholder week is drawn instead
        // of an empty chart.
        if (xLabel_amount != null && xLabel_amount.size() > 0) {
            setAmountLineChart();  //数据折线
        } else {
            setXYNullAmount();
        }
    }

    private void setAmountLineChart() {
        //填充数据
        List<LineDataBean> lineList = new ArrayList<>();
        // A single series built on the shared yLabel_amount list. The line and circle colours all
        // use colorAccent, and the fill background is passed as a drawable resource id, not as a
        // colour.
        LineDataBean line = new LineDataBean();
        line.setyLabel(yLabel_amount);
        line.setLineColor(ContextCompat.getColor(this, R.color.colorAccent));
        int linechart_bg_coloraccent = R.drawable.linechart_bg_coloraccent;
        line.setBgColor(linechart_bg_coloraccent);
        line.setLineWidth(1.0f);
        line.setCircleColor(ContextCompat.getColor(this, R.color.colorAccent));
        line.setCircleColorHole(ContextCompat.getColor(this, R.color.colorAccent));
        line.setCircleRadius(2.0f);
        line.setDrawFilled(true);
        line.setFillDrawable(true);
        line.setDrawCircles(true);
        lineList.add(line);
        // A new LineChartManager is built on linechartOrder for every draw, with
        // R.layout.markerview for its marker, and it plots the current xLabel_amount labels
        // against the series.
        LineChartManager lineChartManager = new LineChartManager(linechartOrder, this, R.layout.markerview);
        lineChartManager.showLineChart(xLabel_amount, lineList);
    }
}
