/*
 * Loads and shows one shop's order statistics for a month: a summary (total amount, online and
 * offline amounts and order counts, each share drawn on an arc) and two line charts of daily order
 * amount and daily order count. The host sets shopId, merchantId, month, type and an optional
 * refresh layout through the setters, then calls setLoading, which sends two independent JSON
 * requests. The summary response goes through setTotalData into the text views and arcs. The range
 * response goes through setReportData into four shared label/entry lists, which the chart builders
 * pass to LineChartManager. Before any data arrives, initData draws seven-point zero charts so
 * both charts are never blank.
 */
package com.privinex.integralusermanager.manager_shop.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseFragment;
import com.privinex.integralusermanager.bean.LineDataBean;
import com.privinex.integralusermanager.manager_shop.bean.OrderReportBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.LineChartManager;
import com.privinex.integralusermanager.utils.PercentUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.view.ArcProgress;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店管理后台--订单金额数量统计
 */
public class OrderReportFragment extends BaseFragment {

    /**
     * These three values are read only when a request body is built, so the setters must run
     * before setLoading to take effect; shopId and month are sent even when empty.
     */
    private String month = "";
    private String shopId = "";
    private String merchantId = "";
    private SmartRefreshLayout smartrefreshlayout;
    /**
     * 1 shows the tips text and the llTotal block; any other value shows llTotal1 instead, checked
     * once in initData.
     */
    private int type = 1;
    private TextView tvTotalTips;
    private LinearLayout llTotal;
    private TextView tvTotal;
    private LinearLayout llTotal1;
    private TextView tvTotal1;
    private ArcProgress arcOnline;
    private TextView tvOnlineAmount;
    private ArcProgress arcOther;
    private TextView tvOtherAmount;
    private LineChart linechartAmount;
    private LineChart linechartNum;

    /**
     * Paired lists per chart: the label at index i belongs to the entry whose x is i + 1. Both
     * chart updates clear and refill these same lists, and the chart builders read them directly.
     */
    private List<String> xLabel_amount = new ArrayList<>();
    private List<Entry> yLabel_amount = new ArrayList<>();
    private List<String> xLabel_count = new ArrayList<>();
    private List<Entry> yLabel_count = new ArrayList<>();

    /**
     * The two requests are independent, so their responses can arrive in either order; each one
     * updates only its own views.
     */
    public void setLoading() {
        merchantOrder();
        merchantOrderRang();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_order_report;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        tvTotalTips = view.findViewById(R.id.tv_total_tips);
        llTotal = view.findViewById(R.id.ll_total);
        tvTotal = view.findViewById(R.id.tv_total);
        llTotal1 = view.findViewById(R.id.ll_total1);
        tvTotal1 = view.findViewById(R.id.tv_total1);
        arcOnline = view.findViewById(R.id.arc_online);
        tvOnlineAmount = view.findViewById(R.id.tv_onlineAmount);
        arcOther = view.findViewById(R.id.arc_other);
        tvOtherAmount = view.findViewById(R.id.tv_otherAmount);
        linechartAmount = view.findViewById(R.id.linechart_amount);
        linechartNum = view.findViewById(R.id.linechart_num);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both tvTotal and tvTotal1 get the same text later, so whichever block is visible here
        // shows the total.
        if (type == 1) {
            tvTotalTips.setVisibility(View.VISIBLE);
            llTotal.setVisibility(View.VISIBLE);
            llTotal1.setVisibility(View.GONE);
        } else {
            tvTotalTips.setVisibility(View.GONE);
            llTotal.setVisibility(View.GONE);
            llTotal1.setVisibility(View.VISIBLE);
        }

        // Draws zero placeholders for both charts before the network data comes; this calls
        // getActivity, so the fragment must be attached.
        setXYNullAmount();
        setXYNullCount();
    }

    /**
     * 订单统计汇总，merchantId 为空时不传
     */
    private void merchantOrder() {
        String url = setUrl("http://api.shop.example/platform/statistics/merchant/shop/order");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shopId", shopId);
            // An empty merchantId is left out of the body, not sent as an empty string.
            if (!Utils.isEmpty(merchantId)) {
                jsonObject.put("merchantId", merchantId);
            }
            jsonObject.put("month", month);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("数据统计信息参数结果", jsonObject.toString());
        // Both the success and the error callback finish refresh and load-more on the host's
        // layout, if one was set, so its spinner stops either way. A code other than 200 leaves
        // the previously shown values in place.
        disposable = NetworkHelper.request(ewpApi.merchantOrder(url, requestBody), bean -> {
            if (smartrefreshlayout != null) {
                smartrefreshlayout.finishRefresh();
                smartrefreshlayout.finishLoadMore();
            }
            Log.d("数据统计信息结果", new Gson().toJson(bean));
            if (bean.getCode() == 200) {
                setTotalData(bean.getData());
            }
        }, error -> {
            if (smartrefreshlayout != null) {
                smartrefreshlayout.finishRefresh();
                smartrefreshlayout.finishLoadMore();
            }
            Log.e("数据统计信息错误结果", error);
        });
    }

    /**
     * A null bean changes nothing. Every server amount is divided by 100 before display; dividing
     * by 100 always terminates, so the plain divide call cannot throw for a missing rounding mode.
     */
    private void setTotalData(OrderReportBean bean) {
        if (bean != null) {

            BigDecimal comment = new BigDecimal(10000);
            BigDecimal comment2 = new BigDecimal(100);
            if (bean.getTotalAmount() != null) {
                // Example: 123456 becomes 1234.56. For 10000, the result 100.00 strips to 1E+2,
                // and toPlainString prints it as "100" instead of in exponent form.
                BigDecimal money = bean.getTotalAmount().divide(comment2).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
                tvTotal.setText(money.toPlainString());
                tvTotal1.setText(money.toPlainString());
            } else {
                tvTotal.setText("0");
                tvTotal1.setText("0");
            }

            // A missing online block, or a missing amount or count inside it, counts as zero. The
            // offline block below follows the same rule.
            BigDecimal onMoney = new BigDecimal(0);
            int onNum = 0;
            if(bean.getOnline() != null){
                if(bean.getOnline().getAmount() != null){
                    onMoney = bean.getOnline().getAmount().divide(comment2);
                }

                if (bean.getOnline().getOrderCount() != null){
                    onNum = bean.getOnline().getOrderCount();
                }
            }


            BigDecimal otherMoney = new BigDecimal(0);
            int otherNum = 0;
            if(bean.getOffline() != null){
                if(bean.getOffline().getAmount() != null){
                    otherMoney = bean.getOffline().getAmount().divide(comment2);
                }

                if (bean.getOffline().getOrderCount() != null){
                    otherNum = bean.getOffline().getOrderCount();
                }
            }


            // The percentage base is the sum of the unrounded online and offline amounts, not of
            // the two-decimal values shown.
            BigDecimal allMoney = onMoney.add(otherMoney);

            // Counts of 10000 or more are shown in units of 10000 with at most two decimals.
            // Example: 12345 gives 1.2345, rounded half up to 1.23, shown as "1.23万笔"; 20000 gives
            // "2万笔"; 9999 stays "9999笔".
            if(onNum >= 10000) {
                BigDecimal onNum_ = new BigDecimal(onNum).divide(comment, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                arcOnline.setTextStr(onNum_.toPlainString() + "万笔");
            } else {
                arcOnline.setTextStr(onNum + "笔");
            }

            if (otherNum >= 10000) {
                BigDecimal otherNum_ = new BigDecimal(otherNum).divide(comment, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                arcOther.setTextStr(otherNum_.toPlainString() + "万笔");
            } else {
                arcOther.setTextStr(otherNum + "笔");
            }

            BigDecimal onMoney_ = onMoney.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
            BigDecimal otherMoney_ = otherMoney.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();

            tvOnlineAmount.setText(onMoney_.toPlainString());
            tvOtherAmount.setText(otherMoney_.toPlainString());

            // The percentage is computed only when both the total and this share are positive, so
            // a zero total never reaches the division. intValue drops the fraction, so a result of
            // 66.67 sets the arc to 66.
            if (allMoney.doubleValue() > 0 && onMoney.doubleValue() > 0) {
                BigDecimal progress = PercentUtil.calculatePercentage2(onMoney, allMoney);
                Log.e("聚合收款计算百分比结果", allMoney.doubleValue() + "--" + onMoney.doubleValue() + "--" + progress.doubleValue());
                arcOnline.setProgress(progress.intValue());
            } else {
                arcOnline.setProgress(0);
            }

            // Computed separately from the online arc, so after truncation the two arcs need not
            // add up to 100.
            if (allMoney.doubleValue() > 0 && otherMoney.doubleValue() > 0) {
                BigDecimal progress = PercentUtil.calculatePercentage2(otherMoney, allMoney);
                Log.e("聚合收款计算百分比结果", allMoney.doubleValue() + "--" + otherMoney.doubleValue() + "--" + progress.doubleValue());
                arcOther.setProgress(progress.intValue());
            } else {
                arcOther.setProgress(0);
            }
        }
    }


    /**
     * 订单金额和订单数量
     */
    private void merchantOrderRang() {
        String url = setUrl("http://api.shop.example/platform/statistics/merchant/shop/order/rang");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shopId", shopId);
            if (!Utils.isEmpty(merchantId)) {
                jsonObject.put("merchantId", merchantId);
            }
            jsonObject.put("month", month);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("订单金额和订单数量参数结果", jsonObject.toString());
        // Unlike the summary request, neither callback here finishes the refresh layout.
        disposable = NetworkHelper.request(ewpApi.merchantOrderRang(url, requestBody), bean -> {
            Log.d("订单金额和订单数量结果", new Gson().toJson(bean));
            if (bean.getCode() == 200) {
                setReportData(bean.getData());
            }
        }, error -> {
            Log.e("订单金额和订单数量错误结果", error);
        });
    }

    /**
     * Clearing all four lists first means that a null or empty response falls through to the
     * placeholders, rather than redrawing the previous month's points.
     */
    private void setReportData(OrderReportBean bean) {
        xLabel_amount.clear();
        yLabel_amount.clear();

        xLabel_count.clear();
        yLabel_count.clear();

        if (bean != null) {

            BigDecimal comment = new BigDecimal(100);
            if (bean.getAmount() != null && bean.getAmount().size() > 0) {
                for (OrderReportBean.OrderBean dataBean : bean.getAmount()) {
                    // A day with no label still gets a point; it is labelled "1" so both lists
                    // keep the same length.
                    if (!Utils.isEmpty(dataBean.getDay())) {
                        xLabel_amount.add(dataBean.getDay());
                    } else {
                        xLabel_amount.add("1");
                    }

                    if (dataBean.getAmount() != null) {
                        BigDecimal amount = dataBean.getAmount().divide(comment);
                        // x is the list size after the label was added, so the first point has x =
                        // 1, matching the placeholder range 1..7. Example: 150050 becomes 1500.5,
                        // stored as a float.
                        yLabel_amount.add(new Entry(xLabel_amount.size(), amount.floatValue()));
                    } else {
                        yLabel_amount.add(new Entry(xLabel_amount.size(), 0f));
                    }

                }
            }

            if (bean.getOrderCount() != null && bean.getOrderCount().size() > 0) {
                for (OrderReportBean.OrderBean dataBean : bean.getOrderCount()) {
                    if (!Utils.isEmpty(dataBean.getDay())) {
                        xLabel_count.add(dataBean.getDay());
                    } else {
                        xLabel_count.add("1");
                    }

                    if (dataBean.getOrderCount() != null) {
                        // Counts are not scaled, unlike amounts; a missing count is plotted as
                        // zero at that day.
                        yLabel_count.add(new Entry(xLabel_count.size(), dataBean.getOrderCount()));
                    } else {
                        yLabel_count.add(new Entry(xLabel_count.size(), 0f));
                    }
                }
            }
        }

        // If the amount list produced no points, seven zero placeholders are drawn instead.
        if (xLabel_amount != null && xLabel_amount.size() > 0) {
            setAmountLineChart();
        } else {
            setXYNullAmount();
        }

        if (xLabel_count != null && xLabel_count.size() > 0) {
            setNumLineChart();
        } else {
            setXYNullCount();
        }
    }

    /**
     * Seven labels "1".."7", each paired with a zero entry at x 1..7, so the chart keeps its axes
     * when there is no data.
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
     * Builds a single-series chart and draws it with a new LineChartManager bound to
     * linechartAmount, passing the shared lists themselves. It needs an attached activity for the
     * colors.
     */
    private void setAmountLineChart() {
        List<LineDataBean> chartBeans = new ArrayList<>();
        LineDataBean data = new LineDataBean();
        data.setyLabel(yLabel_amount);
        data.setLineColor(ContextCompat.getColor(getActivity(), R.color.fc2424));
        data.setBgColor(R.drawable.linechart_bg_fc2424);
        data.setLineWidth(1);
        data.setCircleColor(ContextCompat.getColor(getActivity(), R.color.fc2424));
        data.setCircleColorHole(ContextCompat.getColor(getActivity(), R.color.fc2424));
        data.setCircleRadius(2);
        data.setDrawFilled(true);
        data.setFillDrawable(true);
        data.setDrawCircles(true);
        chartBeans.add(data);

        LineChartManager chartManager = new LineChartManager(linechartAmount, getActivity(), R.layout.markerview_fc2424);
        chartManager.showLineChart(xLabel_amount, chartBeans);
    }

    /**
     * BarEntry is a subclass of Entry, so these fit the Entry list and are drawn as line points
     * like the amount placeholders.
     */
    private void setXYNullCount() {
        xLabel_count.clear();
        xLabel_count.add("1");
        xLabel_count.add("2");
        xLabel_count.add("3");
        xLabel_count.add("4");
        xLabel_count.add("5");
        xLabel_count.add("6");
        xLabel_count.add("7");

        yLabel_count.clear();
        yLabel_count.add(new BarEntry(1, 0f));
        yLabel_count.add(new BarEntry(2, 0f));
        yLabel_count.add(new BarEntry(3, 0f));
        yLabel_count.add(new BarEntry(4, 0f));
        yLabel_count.add(new BarEntry(5, 0f));
        yLabel_count.add(new BarEntry(6, 0f));
        yLabel_count.add(new BarEntry(7, 0f));

        setNumLineChart();
    }

    /**
     * Same series settings as the amount chart, but with its own color, fill drawable and marker
     * layout, drawn on linechartNum.
     */
    private void setNumLineChart() {
        List<LineDataBean> chartBeans = new ArrayList<>();
        LineDataBean data = new LineDataBean();
        data.setyLabel(yLabel_count);
        data.setLineColor(ContextCompat.getColor(getActivity(), R.color.ff9a18));
        data.setBgColor(R.drawable.linechart_bg_ff9a18);
        data.setLineWidth(1);
        data.setCircleColor(ContextCompat.getColor(getActivity(), R.color.ff9a18));
        data.setCircleColorHole(ContextCompat.getColor(getActivity(), R.color.ff9a18));
        data.setCircleRadius(2);
        data.setDrawFilled(true);
        data.setFillDrawable(true);
        data.setDrawCircles(true);
        chartBeans.add(data);

        LineChartManager chartManager = new LineChartManager(linechartNum, getActivity(), R.layout.markerview_ff9a18);
        chartManager.showLineChart(xLabel_count, chartBeans);
    }

    @Override
    protected void setListeners() {

    }

    /**
     * The setters only store their value. Those used in the requests take effect at the next
     * setLoading, and type takes effect when initData runs.
     */
    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * Optional; only the summary request's callbacks finish it, and the null checks skip it when
     * none was set.
     */
    public void setSmartrefreshlayout(SmartRefreshLayout smartrefreshlayout) {
        this.smartrefreshlayout = smartrefreshlayout;
    }

    public void setType(int type) {
        this.type = type;
    }
}
