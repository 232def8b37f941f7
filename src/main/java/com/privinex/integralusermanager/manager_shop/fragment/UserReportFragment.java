/*
 * Shows one shop's monthly customer statistics: two totals (users and returning customers) and two
 * line charts (user trend and complaint trend). The host sets shopId, merchantId, month and
 * optionally type and the refresh layout before loading. setLoading then sends two independent
 * POSTs with the same JSON body: one feeds setTotalData, the other feeds setReportData.
 * setReportData refills the shared label and entry lists and draws them through LineChartManager.
 * When a series is empty it falls back to a seven-point zero chart, the same one initData draws
 * before any response arrives.
 */
package com.privinex.integralusermanager.manager_shop.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseFragment;
import com.privinex.integralusermanager.bean.LineDataBean;
import com.privinex.integralusermanager.manager_shop.bean.ConsumeReportBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.LineChartManager;
import com.privinex.integralusermanager.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家后台
 * 引流用户/用户投诉
 * Fragment
 */
public class UserReportFragment extends BaseFragment {
    /**
     * Request filters, empty by default and read only when each request body is built, so the
     * setters must run before setLoading.
     */
    private String month = "";
    private String shopId = "";
    private String merchantId = "";
    /**
     * Only 2 makes initData start loading; with any other value, loading waits for the host to
     * call setLoading.
     */
    private int type = 1;//为2时在initData中直接加载

    private TextView tvPeopleNum;
    private TextView tvPeopleNumTips;
    private TextView tvRepeatCustomer;
    private TextView tvRepeatCustomerTips;
    private LineChart linechartUserTotal;
    //布局组件
    private LineChart linechartComplaint;
    /**
     * Not bound in initViews; it is only set through setSmartrefreshlayout, which is why every use
     * is null-checked. Only the totals request's callbacks end its refresh and load-more.
     */
    private SmartRefreshLayout smartrefreshlayout;

    // 折线范围
    private List<String> xLabel_user = new ArrayList<>();
    /**
     * Each entry's x is the 1-based position of its label, so the label and entry lists stay the
     * same length; both are refilled in place, never replaced.
     */
    private List<Entry> yLabel_user = new ArrayList<>();

    /**
     * Complaint series, kept under the same 1-based x rule as the user series.
     */
    private List<String> xLabel_complaint = new ArrayList<>();
    private List<Entry> yLabel_complaint = new ArrayList<>();

    /**
     * The two requests run concurrently and may finish in any order; each callback writes only its
     * own views.
     */
    public void setLoading() {
        //用户数及复购数
        merchantConsume();
        // 报表折线图 接口
        merchantConsumeRang();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_user_report;
    }

    @Override
    protected void initViews(View v, Bundle savedInstanceState) {
        //基础信息
        tvPeopleNum = (TextView) v.findViewById(R.id.tv_people_num);
        tvPeopleNumTips = (TextView) v.findViewById(R.id.tv_people_num_tips);
        tvRepeatCustomer = (TextView) v.findViewById(R.id.tv_repeat_customer);
        tvRepeatCustomerTips = (TextView) v.findViewById(R.id.tv_repeat_customer_tips);

        linechartUserTotal = (LineChart) v.findViewById(R.id.linechart_userTotal);

        linechartComplaint = (LineChart) v.findViewById(R.id.linechart_complaint);
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Placeholders give both charts content before data arrives; this needs initViews to have
        // bound the charts and an attached activity for the colors.
        setXYNullUser();
        setXYNullComplaint();

        if (type == 2) {
            setLoading();
        }
    }

    /**
     * 用户数及复购数统计
     */
    private void merchantConsume() {
        //http://ip:port/platform/statistics/merchant/shop/consume
        //按月统计
        String url = setUrl("http://app.example/platform/statistics/merchant/shop/consume");
        // Body is {shopId, merchantId, month}; merchantId is left out whenever Utils.isEmpty
        // reports it empty.
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("shopId", shopId);
            if (!Utils.isEmpty(merchantId)) {
                paramJson.put("merchantId", merchantId);
            }
            paramJson.put("month", month);
        } catch (JSONException e) {
            // A JSONException from put is rethrown unchecked, so no request is sent.
            throw new RuntimeException(e);
        }
        RequestBody body = RequestBody.create(paramJson.toString(), mediaTypeJSON);
        Log.i("数据统计信息参数结果", paramJson.toString());

        // The refresh indicators are finished on both success and error. A non-200 code leaves the
        // displayed totals unchanged.
        disposable = NetworkHelper.request(ewpApi.merchantConsume(url, body), response -> {
            if (smartrefreshlayout != null) {
                smartrefreshlayout.finishRefresh();
                smartrefreshlayout.finishLoadMore();
            }
            Log.d("数据统计信息结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                setTotalData(response.getData());
            }
        }, errorMsg -> {
            if (smartrefreshlayout != null) {
                smartrefreshlayout.finishRefresh();
                smartrefreshlayout.finishLoadMore();
            }
            Log.e("数据统计信息错误结果", errorMsg);
        });
    }

    /**
     * A null bean changes nothing, and a null count is shown as 0.
     */
    private void setTotalData(ConsumeReportBean consumeReportBean) {
        if (consumeReportBean != null) {
            BigDecimal price = new BigDecimal(10000);
            BigDecimal bdBaseUnit = new BigDecimal(100);

            //用户数量
            int userCount = 0;
            if (consumeReportBean.getUserCount() != null) {
                userCount = consumeReportBean.getUserCount();
            }
            // The concatenation matters: TextView.setText(int) would treat the count as a string
            // resource id.
            tvPeopleNum.setText("" + userCount);

            //复购数量
            int returningCustomers = 0;
            if (consumeReportBean.getReturningCustomers() != null) {
                returningCustomers = consumeReportBean.getReturningCustomers();
            }
            tvRepeatCustomer.setText("" + returningCustomers);
        }
    }

    /**
     * 引流用户及用户投诉 图表
     */
    private void merchantConsumeRang() {
        //http://ip:port/platform/statistics/merchant/shop/consume/rang
        //以折线统计形式，展示用户增长趋势、投诉增长趋势
        String url = setUrl("http://app.example/platform/statistics/merchant/shop/consume/rang");
        // Same body rules as merchantConsume: merchantId is included only when not empty.
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("shopId", shopId);
            if (!Utils.isEmpty(merchantId)) {
                paramJson.put("merchantId", merchantId);
            }
            paramJson.put("month", month);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        RequestBody body = RequestBody.create(paramJson.toString(), mediaTypeJSON);
        Log.i("引流用户和用户投诉参数结果", paramJson.toString());

        // This callback never touches the refresh layout. A non-200 code or an error leaves the
        // charts as they were last drawn.
        disposable = NetworkHelper.request(ewpApi.merchantConsumeRang(url, body), response -> {
            Log.d("引流用户和用户投诉结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                setReportData(response.getData());
            }
        }, errorMsg -> Log.e("引流用户和用户投诉错误结果", errorMsg));
    }

    /**
     * 渲染 曲线图
     */
    private void setReportData(ConsumeReportBean consumeReportBean) {
        // All four lists are cleared first, so a null bean or an empty series ends in the
        // placeholder chart, not in stale points.
        xLabel_user.clear();
        yLabel_user.clear();
        xLabel_complaint.clear();
        yLabel_complaint.clear();

        if (consumeReportBean != null) {
            BigDecimal bdBaseUnit = new BigDecimal(100);

            // Each day adds one label and one entry at x = label count after the add; days
            // "05","06","07" give entries at x 1, 2, 3. A missing day becomes label "1" and a
            // missing count becomes 0, so the lists stay aligned.
            if (consumeReportBean.getOrderCount() != null && consumeReportBean.getOrderCount().size() > 0) {
                for (ConsumeReportBean.OrderBean orderBean : consumeReportBean.getOrderCount()) {
                    if (!Utils.isEmpty(orderBean.getDay())) {
                        xLabel_user.add((orderBean.getDay()));
                    } else {
                        xLabel_user.add("1");
                    }

                    //用户
                    if (orderBean.getUserCount() != null) {
                        int userCount = orderBean.getUserCount();
                        yLabel_user.add(new Entry(xLabel_user.size(), (float) userCount));
                    } else {
                        yLabel_user.add(new Entry(xLabel_user.size(), 0f));
                    }
                }
            }

            //投诉
            if (consumeReportBean.getComplaints() != null && consumeReportBean.getComplaints().size() > 0) {
                // Complaints follow the same rule, taking y from getComplaintsCount instead of
                // getUserCount.
                for (ConsumeReportBean.OrderBean orderBean : consumeReportBean.getComplaints()) {
                    if (!Utils.isEmpty(orderBean.getDay())) {
                        xLabel_complaint.add((orderBean.getDay()));
                    } else {
                        xLabel_complaint.add("1");
                    }

                    //投诉
                    if (orderBean.getComplaintsCount() != null) {
                        int comCount = orderBean.getComplaintsCount();
                        yLabel_complaint.add(new Entry(xLabel_complaint.size(), (float) comCount));
                    } else {
                        yLabel_complaint.add(new Entry(xLabel_complaint.size(), 0f));
                    }
                }
            }
        }

        // An empty series goes through the placeholder builder, which also redraws the chart.
        if (xLabel_user != null && xLabel_user.size() > 0) {
            setUserLineChart();
        } else {
            setXYNullUser();
        }

        if (xLabel_complaint != null && xLabel_complaint.size() > 0) {
            setComplaintLineChart();
        } else {
            setXYNullComplaint();
        }
    }

    /**
     * Seven labels "1".."7" with zero entries at x 1..7, matching the 1-based x used by
     * setReportData, then drawn.
     */
    private void setXYNullUser() {
        //X轴数据集合
        xLabel_user.clear();
        xLabel_user.add("1");
        xLabel_user.add("2");
        xLabel_user.add("3");
        xLabel_user.add("4");
        xLabel_user.add("5");
        xLabel_user.add("6");
        xLabel_user.add("7");

        //Y轴数据集合
        yLabel_user.clear();
        yLabel_user.add(new Entry(1, 0f));
        yLabel_user.add(new Entry(2, 0f));
        yLabel_user.add(new Entry(3, 0f));
        yLabel_user.add(new Entry(4, 0f));
        yLabel_user.add(new Entry(5, 0f));
        yLabel_user.add(new Entry(6, 0f));
        yLabel_user.add(new Entry(7, 0f));
        setUserLineChart();
    }

    /**
     * 定义 参与活动的用户 曲线
     */
    private void setUserLineChart() {
        //显示折现图
        List<LineDataBean> lineDataBeans = new ArrayList<>();
        LineDataBean lineDataBean = new LineDataBean();
        //Y轴数据集合
        lineDataBean.setyLabel(yLabel_user);
        // ContextCompat.getColor needs a non-null context, so this only works while the fragment
        // is attached.
        lineDataBean.setLineColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        // The background is passed as a drawable resource id, not a resolved color.
        lineDataBean.setBgColor(R.drawable.linechart_bg_coloraccent);
        lineDataBean.setLineWidth(1f);
        lineDataBean.setCircleColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        lineDataBean.setCircleColorHole(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        lineDataBean.setCircleRadius(2.0f);

        lineDataBean.setDrawFilled(true);
        lineDataBean.setFillDrawable(true);
        lineDataBean.setDrawCircles(true);
        lineDataBeans.add(lineDataBean);
        // A new manager is created on every draw, bound to the user chart and to the markerview
        // layout.
        LineChartManager lineChartManager_user = new LineChartManager(linechartUserTotal, getActivity(), R.layout.markerview);
        lineChartManager_user.showLineChart(xLabel_user, lineDataBeans);
    }

    /**
     * Zero placeholder for the complaint chart, built the same way as the user one.
     */
    private void setXYNullComplaint() {
        //X轴数据集合
        xLabel_complaint.clear();
        xLabel_complaint.add("1");
        xLabel_complaint.add("2");
        xLabel_complaint.add("3");
        xLabel_complaint.add("4");
        xLabel_complaint.add("5");
        xLabel_complaint.add("6");
        xLabel_complaint.add("7");

        //Y轴数据集合
        yLabel_complaint.clear();
        yLabel_complaint.add(new Entry(1, 0f));
        yLabel_complaint.add(new Entry(2, 0f));
        yLabel_complaint.add(new Entry(3, 0f));
        yLabel_complaint.add(new Entry(4, 0f));
        yLabel_complaint.add(new Entry(5, 0f));
        yLabel_complaint.add(new Entry(6, 0f));
        yLabel_complaint.add(new Entry(7, 0f));
        setComplaintLineChart();
    }

    /**
     * 定义 投诉 曲线
     */
    private void setComplaintLineChart() {
        //显示折现图
        List<LineDataBean> lineDataBeans = new ArrayList<>();
        LineDataBean lineDataBean = new LineDataBean();
        //Y轴数据集合
        lineDataBean.setyLabel(yLabel_complaint);
        // Same styling as the user chart, using the eb5a57 color, its matching background and its
        // marker layout.
        lineDataBean.setLineColor(ContextCompat.getColor(getActivity(), R.color.eb5a57));
        lineDataBean.setBgColor(R.drawable.linechart_bg_eb5a57);
        lineDataBean.setLineWidth(1f);
        lineDataBean.setCircleColor(ContextCompat.getColor(getActivity(), R.color.eb5a57));
        lineDataBean.setCircleColorHole(ContextCompat.getColor(getActivity(), R.color.eb5a57));
        lineDataBean.setCircleRadius(2.0f);

        lineDataBean.setDrawFilled(true);
        lineDataBean.setFillDrawable(true);
        lineDataBean.setDrawCircles(true);
        lineDataBeans.add(lineDataBean);
        LineChartManager lineChartManager = new LineChartManager(linechartComplaint, getActivity(), R.layout.markerview_eb5a57);
        lineChartManager.showLineChart(xLabel_complaint, lineDataBeans);
    }

    /**
     * The setters only store values and start no request, so call setLoading after changing them.
     */
    public void setMonth(String month) {
        this.month = month;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Lets the host share its refresh layout so the totals request can end that layout's refresh
     * animation.
     */
    public void setSmartrefreshlayout(SmartRefreshLayout smartrefreshlayout) {
        this.smartrefreshlayout = smartrefreshlayout;
    }

}
