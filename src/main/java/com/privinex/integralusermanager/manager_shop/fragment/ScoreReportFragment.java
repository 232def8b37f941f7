/*
 * Shows a shop's points income and expenditure for one month: two totals from one request, and a
 * daily trend line chart from another. The host must call the setters before loading, because both
 * requests read shopId, merchantId and month when they are built. initData first draws a
 * seven-point all-zero chart, and fetches data itself only when type is 2; otherwise the host
 * triggers setLoading. The totals response writes the four text views, while the daily response
 * rebuilds the three shared label and entry lists and redraws the chart from them.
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
import com.privinex.integralusermanager.manager_agent.bean.ShopReportBean;
import com.privinex.integralusermanager.manager_agent.bean.UserCountBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.LineChartManager;
import com.privinex.integralusermanager.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreReportFragment extends BaseFragment {
    private TextView tvImcomeScore;
    private TextView tvImcomeScoreTips;
    private TextView tvOutScore;
    private TextView tvOutScoreTips;
    private LineChart linechart;

    /**
     * Both strings default to empty and are sent as they are when the setters were never called.
     */
    private String month = "";
    private String shopId = "";
    private String merchantId = "";
    /**
     * The default of 1 means initData does not load, so the host must call setLoading itself
     * unless it sets type to 2.
     */
    private int type = 1;
    private SmartRefreshLayout smartrefreshlayout;
    //x轴数据
    private List<String> xLabel_score = new ArrayList<>();
    /**
     * Income and expenditure chart entries; each x value is a 1-based position in xLabel_score,
     * not the day number itself.
     */
    private List<Entry> yLabel_incom = new ArrayList<>();
    private List<Entry> yLabel_out = new ArrayList<>();

    /**
     * Fires both requests independently with no ordering between their responses; the second
     * assignment to disposable replaces the first.
     */
    public void setLoading() {
        merchantPoints();
        merchantPointsDay();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_score_report;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        tvImcomeScore = (TextView) rootView.findViewById(R.id.tv_imcome_score);
        tvImcomeScoreTips = (TextView) rootView.findViewById(R.id.tv_imcome_score_tips);
        tvOutScore = (TextView) rootView.findViewById(R.id.tv_out_score);
        tvOutScoreTips = (TextView) rootView.findViewById(R.id.tv_out_score_tips);
        linechart = (LineChart) rootView.findViewById(R.id.linechart);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The placeholder chart is drawn first so the chart is populated before any response
        // arrives, or when no request is made at all.
        setXYNullLineChart();
        if (type == 2) {
            setLoading();
        }
    }

    @Override
    protected void setListeners() {

    }

    //商户积分统计
    private void merchantPoints() {
        String url = setUrl("http://app.points.example/platform/statistics/merchant/points/shop/in_given_month");
        // The body always carries shopId and month; merchantId is added only when it is non-empty.
        JSONObject json = new JSONObject();
        try {
            json.put("shopId", shopId);
            if (!Utils.isEmpty(merchantId)) {
                json.put("merchantId", merchantId);
            }
            json.put("month", month);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        RequestBody body = RequestBody.create(json.toString(), mediaTypeJSON);
        Log.i("数据统计信息参数结果", json.toString());
        disposable = NetworkHelper.request(ewpApi.merchantPoints(url, body),
                response -> {
                    // This request is the only one that ends the host's refresh and load-more
                    // states, on success and on failure alike.
                    if (smartrefreshlayout != null) {
                        smartrefreshlayout.finishRefresh();
                        smartrefreshlayout.finishLoadMore();
                    }
                    Log.d("数据统计信息结果", new Gson().toJson(response));
                    // Any other code leaves the previously shown totals unchanged.
                    if (response.getCode() == 200) {
                        setTotalData(response.getData());
                    }
                }, message -> {
                    if (smartrefreshlayout != null) {
                        smartrefreshlayout.finishRefresh();
                        smartrefreshlayout.finishLoadMore();
                    }
                    Log.e("数据统计信息错误结果", message);

                }
        );
    }

    /**
     * Null data changes nothing, and null point values count as 0. Values of 10000 or more are
     * shown in units of ten thousand, rounded half-up to two decimals with trailing zeros
     * stripped, and the matching tips view is made visible. For example, 123456 becomes 12.35 and
     * 20000 becomes "2"; 9999 is shown as "9999" with its tips view hidden.
     */
    private void setTotalData(UserCountBean data) {
        if (data != null) {
            BigDecimal sum = new BigDecimal(10000);
            BigDecimal yuan = new BigDecimal(100);
            int incomAmount = 0;
            if (data.getIncomePoints() != null) {
                incomAmount = (int) (data.getIncomePoints());
            }
            if (incomAmount >= 10000) {
                tvImcomeScoreTips.setVisibility(View.VISIBLE);
                // toPlainString keeps stripped values such as 2E+1 from appearing in scientific
                // notation.
                BigDecimal amount = (new BigDecimal(incomAmount).divide(sum, 2, RoundingMode.HALF_UP)).stripTrailingZeros();
                tvImcomeScore.setText(amount.toPlainString());
            } else {
                tvImcomeScoreTips.setVisibility(View.GONE);
                tvImcomeScore.setText(incomAmount + "");
            }
            int totalAmount = 0;
            if (data.getExpenditurePoints() != null) {
                totalAmount = (int) (data.getExpenditurePoints());
            }
            if (totalAmount >= 10000) {
                tvOutScoreTips.setVisibility(View.VISIBLE);
                BigDecimal amount = (new BigDecimal(totalAmount).divide(sum, 2, RoundingMode.HALF_UP)).stripTrailingZeros();
                tvOutScore.setText(amount.toPlainString());
            } else {
                tvOutScoreTips.setVisibility(View.GONE);
                tvOutScore.setText(totalAmount + "");
            }
        }
    }


    //商户积分统计
    private void merchantPointsDay() {
        String url = setUrl("http://app.points.example/platform/statistics/merchant/points/shop/days_in_month");
        JSONObject json = new JSONObject();
        try {
            json.put("shopId", shopId);
            if (!Utils.isEmpty(merchantId)) {
                json.put("merchantId", merchantId);
            }
            json.put("month", month);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        RequestBody body = RequestBody.create(json.toString(), mediaTypeJSON);
        Log.i("金币趋势参数结果", json.toString());
        disposable = NetworkHelper.request(ewpApi.merchantPointsDay(url, body),
                response -> {
                    Log.d("金币趋势结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        //赋值单元
                        setReportData(response.getData());
                    }
                }, message -> {
                    Log.e("金币趋势错误结果", message);
                }
        );
    }

    /**
     * Resets all three lists to seven labels "1" to "7" with zero values in both series, then
     * redraws; this is also the fallback when a response yields no labels.
     */
    private void setXYNullLineChart() {
        xLabel_score.clear();
        xLabel_score.add("1");
        xLabel_score.add("2");
        xLabel_score.add("3");
        xLabel_score.add("4");
        xLabel_score.add("5");
        xLabel_score.add("6");
        xLabel_score.add("7");
        //存折收入
        yLabel_incom.clear();
        yLabel_incom.add(new Entry(1f, 0));
        yLabel_incom.add(new Entry(2f, 0));
        yLabel_incom.add(new Entry(3f, 0));
        yLabel_incom.add(new Entry(4f, 0));
        yLabel_incom.add(new Entry(5f, 0));
        yLabel_incom.add(new Entry(6f, 0));
        yLabel_incom.add(new Entry(7f, 0));
        //存折支出
        yLabel_out.clear();
        yLabel_out.add(new Entry(1f, 0));
        yLabel_out.add(new Entry(2f, 0));
        yLabel_out.add(new Entry(3f, 0));
        yLabel_out.add(new Entry(4f, 0));
        yLabel_out.add(new Entry(5f, 0));
        yLabel_out.add(new Entry(6f, 0));
        yLabel_out.add(new Entry(7f, 0));
        setAmountLineChart();
    }

    //报表数据
    private void setReportData(ShopReportBean data) {
        // The lists are cleared before rebuilding so that earlier responses do not accumulate.
        xLabel_score.clear();
        yLabel_incom.clear();
        yLabel_out.clear();
        if (data != null) {
            //存折收入
            if (data.getIncomePoints() != null && data.getIncomePoints().size() > 0) {
                // Income points drive the x labels: a blank day becomes "1", and each entry's x is
                // the label count after adding. Days "05" and "06" therefore give entries at x=1
                // and x=2.
                for (ShopReportBean.PointBean pointBean : data.getIncomePoints()) {
                    if (!Utils.isEmpty(pointBean.getDay())) {
                        xLabel_score.add(pointBean.getDay());
                    } else {
                        xLabel_score.add("1");
                    }
                    if (pointBean.getIncomePoints() != null) {
                        yLabel_incom.add(new Entry(xLabel_score.size(), pointBean.getIncomePoints()));
                    } else {
                        yLabel_incom.add(new Entry(xLabel_score.size(), 0));
                    }
                }
            }
            //存折支出
            if (data.getExpPoints() != null && data.getExpPoints().size() > 0) {
                // Expenditure points are matched to income labels by index. Extra expenditure
                // points beyond the income count are dropped, so with no income points none are
                // plotted.
                for (int i = 0; i < data.getExpPoints().size(); i++) {
                    if (i >= xLabel_score.size()) {
                        break;
                    }
                    ShopReportBean.PointBean pointBean = data.getExpPoints().get(i);
                    if (pointBean.getExpenditurePoints() != null) {
                        yLabel_out.add(new Entry(i+1, pointBean.getExpenditurePoints()));
                    } else {
                        yLabel_out.add(new Entry((i+1), 0));
                    }
                }
            }
        }
        // If no labels were built (null data or an empty income list), the placeholder chart
        // replaces the cleared lists.
        if (xLabel_score != null && xLabel_score.size() > 0) {
            setAmountLineChart();
        } else {
            setXYNullLineChart();
        }
    }


    //设置曲线图
    private void setAmountLineChart() {
        // Builds two series sharing the x labels: income in colorAccent, expenditure in ff9a18,
        // each filled with its own background drawable and drawn with small circles. Colors and
        // the chart manager take getActivity(), so this needs the fragment to be attached.
        List<LineDataBean> lineDataBeans = new ArrayList<>();
        LineDataBean bean1 = new LineDataBean();
        bean1.setyLabel(yLabel_incom);
        bean1.setLineColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        bean1.setBgColor(R.drawable.linechart_bg_coloraccent);
        bean1.setLineWidth(1f);
        bean1.setCircleColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        bean1.setCircleColorHole(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        bean1.setCircleRadius(2f);
        bean1.setDrawFilled(true);
        bean1.setFillDrawable(true);
        bean1.setDrawCircles(true);
        lineDataBeans.add(bean1);
        //支出
        LineDataBean bean2 = new LineDataBean();
        bean2.setyLabel(yLabel_out);
        bean2.setLineColor(ContextCompat.getColor(getActivity(), R.color.ff9a18));
        bean2.setBgColor(R.drawable.linechart_bg_ff9a18);
        bean2.setLineWidth(1f);
        bean2.setCircleColor(ContextCompat.getColor(getActivity(), R.color.ff9a18));
        bean2.setCircleColorHole(ContextCompat.getColor(getActivity(), R.color.ff9a18));
        bean2.setCircleRadius(2f);
        bean2.setDrawFilled(true);
        bean2.setFillDrawable(true);
        bean2.setDrawCircles(true);
        lineDataBeans.add(bean2);
        // A new manager is created on every redraw and renders the current list contents.
        LineChartManager manager = new LineChartManager(linechart, getActivity(), R.layout.markerview);
        manager.showLineChart(xLabel_score, lineDataBeans);
    }



    /**
     * Read at request time, so it must be set before setLoading or before initData when type is 2.
     */
    public void setMonth(String month) {
        this.month = month;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    /**
     * Only the value 2 makes initData load automatically.
     */
    public void setType(int type) {
        this.type = type;
    }


    /**
     * Held only so merchantPoints can end its refresh states; the daily request does not touch it.
     */
    public void setSmartrefreshlayout(SmartRefreshLayout smartrefreshlayout) {
        this.smartrefreshlayout = smartrefreshlayout;
    }
}
