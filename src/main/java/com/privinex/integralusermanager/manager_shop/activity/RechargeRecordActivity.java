/*
 * Shows a merchant's recharge records for a chosen month: a summary of paid and pending amounts
 * and counts sits above a paged list that can be filtered by order number. A pull-to-refresh
 * starts again at the first page. Unless a search triggered it, the refresh requests the summary
 * first and then the list, while loading more requests only the next page of the list. The fields
 * page, list and total are shared by the request callbacks, the adapter and the empty-state logic.
 * A failed or empty page request steps page back, so the same page is requested again.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.interfaces.DateSelectListener;
import com.privinex.integralusermanager.manager_shop.adapter.RechargeRecordAdapter;
import com.privinex.integralusermanager.manager_shop.bean.RechargeListBean;
import com.privinex.integralusermanager.manager_shop.bean.RechargeTotalBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields such as queryMonth, tvDate, showTimeDialog, disposable and ewpApi are not declared in
 * this class and are inherited from BaseActivity; both requests read queryMonth as their month
 * filter.
 */
public class RechargeRecordActivity extends BaseActivity {
    //总控件
    private LinearLayout llDataTotal, llTotal1;
    //支付成功，待支付
    private TextView tvSuccTotal, tvSuccPaymentTotalTips, tvSuccPaymentTotal, tvWaitTotal, tvWaitPaymentTotalTips,
            tvWaitPaymentTotal;
    //搜索
    private LinearLayout llSearch;
    private ImageView ivSearch;
    private EditText etSearch;
    private TextView tvSearch;

    //列表控件
    private SmartRefreshLayout smartrefreshlayout;
    private RecyclerView rvList;
    //无数据控件
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;

    /**
     * When true, the next refresh fetches the summary before the list. A search click clears it so
     * only the list is fetched, and every list request sets it back to true.
     */
    private boolean isAllRefresh = true;
    /**
     * One-based page index sent with each list request.
     */
    private int page = 1;
    /**
     * Page size, sent as pageSize.
     */
    private int rows = 10;
    private RechargeRecordAdapter adapter = null;
    /**
     * The adapter is given this same instance, so rows are added to or cleared from it here and
     * the adapter is then notified rather than rebuilt.
     */
    private List<RechargeListBean.RowsBean> list = new ArrayList<>();
    private String search = "";
    /**
     * Total row count reported by the server; setNoData compares list.size() with it to decide
     * whether more pages remain.
     */
    private int total = 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_recharge_record;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("预存记录");

        llDataTotal = findViewById(R.id.ll_data_total);
        llTotal1 = findViewById(R.id.ll_total1);
        tvSuccTotal = findViewById(R.id.tv_succTotal);
        tvSuccPaymentTotalTips = findViewById(R.id.tv_succPaymentTotal_tips);
        tvSuccPaymentTotal = findViewById(R.id.tv_succPaymentTotal);
        tvWaitTotal = findViewById(R.id.tv_waitTotal);
        tvWaitPaymentTotalTips = findViewById(R.id.tv_waitPaymentTotal_tips);
        tvWaitPaymentTotal = findViewById(R.id.tv_waitPaymentTotal);
        tvDate = findViewById(R.id.tv_date);
        llSearch = findViewById(R.id.ll_search);
        ivSearch = findViewById(R.id.iv_search);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        rvList = findViewById(R.id.rv_list);
        llNoData = findViewById(R.id.ll_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);

        tvDate.setOnClickListener(this);
        tvSearch.setOnClickListener(this);

        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Every refresh starts over at page 1, so a successful list response clears the
                // old rows.
                page = 1;
                // The list is requested once the summary has finished, so one handle is held at a time.
                if (isAllRefresh) {
                    rechargeOrderSummary();   //充值记录统计
                } else {
                    rechargeOrderList();  //充值记录列表
                }
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request; the response handler moves it back if that page
                // fails or comes back empty.
                page++;
                rechargeOrderList();  //充值记录列表
            }
        });
        setDateSelectListener(new DateSelectListener() {
            @Override
            public void dateClick(String queryMonth) {
                // The month argument is ignored here; the refresh reruns the requests, which read
                // queryMonth.
                smartrefreshlayout.autoRefresh();
            }
        });

        initRecyclerView();  //结果列表

        isYear = true;
        isMonth = true;
        initLunarPicker(null, null);   //日期选择
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A value of 1 asks this screen to reload when it is shown again; it is reset to -1 first
        // so the reload happens once.
        if (AppValue.finish == 1) {
            AppValue.finish = -1;
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_no_data) {
            smartrefreshlayout.autoRefresh();
        } else if (id == R.id.tv_search) {
            // A search refreshes only the list with the typed order number and leaves the summary
            // totals as they are.
            isAllRefresh = false;
            smartrefreshlayout.autoRefresh();
        } else if (id == R.id.tv_date) {
            showTimeDialog.showPickerView();
        }
    }

    /**
     * 结果列表
     * */
    private void initRecyclerView() {
        adapter = new RechargeRecordAdapter(this, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new RechargeRecordAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int Position) {
                // Opens the detail screen for the tapped row, passing the row's id under the
                // orderNum key.
                RechargeListBean.RowsBean bean = list.get(Position);
                Intent intent = new Intent(RechargeRecordActivity.this, RechargeInfoActivity.class);
                intent.putExtra("orderNum", bean.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * 设置无数据显示
     * */
    private void setNoData() {
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            // For example, with total 25 and 10 rows per page, pages 1 and 2 leave 10 and 20 rows,
            // so loading more stays on. Page 3 brings the list to 25, which is not below 25, so
            // the end footer is shown and loading more is turned off.
            if (list.size() < total) {
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            } else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        } else {
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    /**
     * 充值记录统计
     */
    private void rechargeOrderSummary() {
        Map<String, String> map = new HashMap<>();
        map.put("queryTime", queryMonth);
        Log.d("充值记录统计参数结果", map.toString());

        // The summary covers the selected month only; the search text is not sent with it.
        String url = setUrl("http://app.platform.example/platform/merchant/account/get_recharge_order_summary");
        disposable = NetworkHelper.request(ewpApi.rechargeOrderSummary(url, map),
                result -> {
                    // The list is requested on both the success and the error path, so a failed
                    // summary still reloads the list and ends the refresh animation.
                    rechargeOrderList();  //充值记录列表
                    Log.d("充值记录统计结果", new Gson().toJson(result));
                    if (result.getCode() == 200) {
                        // A non-200 code or null data leaves the previous totals on screen.
                        if (result.getData() != null) {
                            setTotalData(result.getData());
                        }
                    }
                }, error -> {
                    rechargeOrderList();  //充值记录列表
                    Log.e("充值记录统计错误结果", error);
                });
    }

    /**
     * 统计设置数据
     * */
    private void setTotalData(RechargeTotalBean bean) {
        // Amounts of 10000 or more are shown in units of 万 (ten thousand).
        BigDecimal big1w = new BigDecimal(10000);    //1万
        BigDecimal bigTotal;
        int succNums = 0, waitNums = 0;

        //支付成功金额
        if (bean.getSuccessAmount() != null) {
            BigDecimal temp = bean.getSuccessAmount();
            if (temp.doubleValue() >= 10000) {
                // Example: 123456.78 / 10000 = 12.345678, which truncates to 12.34; 50000 becomes
                // 5.00 and then 5. toPlainString matters after stripping, since 100000 gives 10.00
                // → 1E+1 and would otherwise print in exponent form instead of 10.
                bigTotal = temp.divide(big1w, 2, RoundingMode.DOWN).stripTrailingZeros();
                tvSuccPaymentTotal.setText(bigTotal.toPlainString() + "万");
            } else {
                // Truncates rather than rounds, so 1234.567 shows as 1234.56 and 8 shows as 8.00.
                bigTotal = temp.setScale(2, RoundingMode.DOWN);
                tvSuccPaymentTotal.setText(bigTotal.toString());
            }
        } else {
            tvSuccPaymentTotal.setText("0.00");
        }

        //支付成功单数
        if (bean.getSuccessNum() != null) {
            // A null count is shown as 0.
            succNums = bean.getSuccessNum();
        }
        tvSuccTotal.setText("支付成功(" + succNums + "笔)");

        //待支付总金额
        if (bean.getWaitAmount() != null) {
            BigDecimal temp = bean.getWaitAmount();
            // Same formatting rule as the success amount.
            if (temp.doubleValue() >= 10000) {
                bigTotal = temp.divide(big1w, 2, RoundingMode.DOWN).stripTrailingZeros();
                tvWaitPaymentTotal.setText(bigTotal.toPlainString() + "万");
            } else {
                bigTotal = temp.setScale(2, RoundingMode.DOWN);
                tvWaitPaymentTotal.setText(bigTotal.toString());
            }
        } else {
            tvWaitPaymentTotal.setText("0.00");
        }

        //待支付单数
        if (bean.getWaitNum() != null) {
            waitNums = bean.getWaitNum();
        }
        tvWaitTotal.setText("待支付(" + waitNums + "笔)");
    }

    /**
     * 充值记录列表
     */
    private void rechargeOrderList() {
        // Resetting the flag here means a search affects only this one refresh; the next
        // pull-to-refresh fetches the summary again.
        isAllRefresh = true;
        // The text is read on every request, including load-more, so the filter stays in force
        // while paging until the field is changed.
        search = etSearch.getText().toString().trim();
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);  //页数
            json.put("pageSize", rows);  //行数
            json.put("queryTime", queryMonth);
            // An empty box sends no orderNum, so the request is not filtered by order number.
            if (!Utils.isEmpty(search)) json.put("orderNum", search);  //充值单号 关键字搜索
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(json.toString(), mediaTypeJSON);
        Log.i("充值记录列表参数结果", json.toString());

        String url = setUrl("http://app.platform.example/platform/merchant/account/get_recharge_order_list");
        disposable = NetworkHelper.request(ewpApi.rechargeOrderList(url, requestBody),
                result -> {
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("充值记录列表结果", new Gson().toJson(result));
                    if (result.getCode() == 200) {
                        // Old rows are dropped only after a successful first-page response, so a
                        // failed refresh keeps the previous list visible.
                        if (page == 1) list.clear();

                        if (result.getData() != null) total = result.getData().getTotal();
                        // Position where the new rows start, used to tell the adapter which range
                        // was inserted.
                        int loc = list.size();
                        if (result.getData() != null && result.getData().getRows() != null && result.getData().getRows().size() > 0) {
                            list.addAll(result.getData().getRows());
                            // Page 1 is not notified here; it is redrawn as a whole below, because
                            // its old rows were cleared.
                            if (page > 1) adapter.notifyItemRangeInserted(loc, list.size() - loc);
                        } else {
                            // An empty page is treated as the end of the data, and page is moved
                            // back so a later load-more requests the same page again.
                            smartrefreshlayout.setNoMoreData(false);
                            if (page > 1) {
                                page = page - 1;
                            }
                        }
                        if (page == 1) {
                            adapter.notifyDataSetChanged();
                        }
                        setNoDataTips(tvNoData, "暂无记录");
                    } else {
                        // Only a 401 shows the server message; for other codes the empty-state tip
                        // is cleared without a message.
                        if (result.getCode() == 401) {
                            showToast(result.getMsg());
                        }
                        // The failed page is not counted, so the next load-more repeats it.
                        if (page > 1) {
                            page = page - 1;
                        }
                        setNoDataTips(tvNoData, "");
                    }
                    setNoData();
                }, error -> {
                    Log.e("充值记录列表错误结果", error);
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    if (page > 1) {
                        page = page - 1;
                    }
                    // After a failure the list keeps the rows it had, and setNoData only updates
                    // visibility and load-more from them.
                    setNoData();
                    setNoDataTips(tvNoData, "");
                });
    }

}
