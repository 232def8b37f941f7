/*
 * Loads a paged list of store payment records from the server and shows it in a RecyclerView
 * inside a pull-to-refresh layout. Pull-to-refresh resets the page to 1 and load-more increments
 * it, and both go through storePaymentList. Its response handler either replaces (page 1) or
 * appends to the shared list that the adapter reads. setNoData then picks between the list and the
 * empty view, and compares the list size with the server total to decide whether more pages may be
 * loaded. Rows open a payment detail screen or copy their id.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.privinex.integralusermanager.manager_shop.adapter.PaymentListOtherAdapter;
import com.privinex.integralusermanager.manager_shop.bean.PaymentListBean;
import com.privinex.integralusermanager.manager_user.activity.OrderShopPayInfoActivity;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其他收款
 * 1.获取收款列表数据；
 * 2.刷新；加载更多；
 * 3.判断有无数据；
 * 4.复制订单；
 * 5.跳转收款详情；
 */

public class PaymentListOtherActivity extends BaseActivity {
    /**
     * 智能刷新；
     */
    private SmartRefreshLayout smartrefreshlayout;
    /**
     * 无数据；
     */
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    /**
     * 收款列表；
     */
    private RecyclerView rvList;
    /**
     * 参数；
     */
    private int page = 1;
    /**
     * rows is the page size sent as pageSize; page is 1-based, raised before a load-more request
     * and lowered again when that request fails or returns no rows.
     */
    private int rows = 10;
    private boolean isAllRefresh = true;
    /**
     * 起始日期；
     */
    private String endDate = "";
    private String startDate = "";
    /**
     * 适配器；
     */
    private PaymentListOtherAdapter adapter = null;
    /**
     * The adapter receives this same instance, so it is only mutated in place (clear/addAll) and
     * never reassigned.
     */
    private List<PaymentListBean.RowsBean> list = new ArrayList<>();
    /**
     * 数据总条数；
     */
    private int total = 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_other_payment_list;
    }

    /**
     * Views, listeners and the adapter are all set up before autoRefresh at the end, because that
     * call starts the first request through the refresh listener.
     */
    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("其他收款");
        setWindowsStatusBar(true);
        /**
         * 设置状态栏高度;
         */
        setStatusBarHeight();
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.drawable.gradient_bbd9fb_alpha, 218);
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        llNoData = findViewById(R.id.ll_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);
        rvList = findViewById(R.id.rv_list);
        llNoData.setOnClickListener(this);
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 makes the response handler clear the list before adding rows, so a
                // refresh replaces the content.
                page = 1;
                storePaymentList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request; each failure path in storePaymentList undoes it.
                page++;
                storePaymentList();
            }
        });
        initRecyclerView();
        // Triggers the onRefresh callback above, so the first load uses page 1.
        smartrefreshlayout.autoRefresh();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the empty-data view is handled here; tapping it reloads from page 1 through the
        // refresh callback.
        if (view.getId() == R.id.ll_no_data) {
            isAllRefresh = false;
            smartrefreshlayout.autoRefresh();
        }
    }

    /**
     * 初始化列表适配器；
     */
    private void initRecyclerView() {
        adapter = new PaymentListOtherAdapter(this, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new PaymentListOtherAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                // The position indexes the list directly, so adapter positions must match list
                // order.
                PaymentListBean.RowsBean bean = list.get(position);
                Intent intent = new Intent(PaymentListOtherActivity.this, OrderShopPayInfoActivity.class);
                intent.putExtra("orderNum", bean.getId());
                startActivity(intent);
            }

            @Override
            public void copyOnClick(View view, int position) {
                PaymentListBean.RowsBean bean = list.get(position);
                // With an empty id nothing is copied and no toast appears.
                if (!Utils.isEmpty(bean.getId())) {
                    Utils.copy(PaymentListOtherActivity.this, bean.getId());
                    showToast("复制成功");
                }
            }
        });
    }

    /**
     * 设置暂无数据显示；
     */
    private void setNoData() {
        // Example with total 25 and rows 10: after page 1 the list holds 10 < 25, so load-more
        // stays on and the footer is hidden; after page 3 it holds 25, so the footer shows and
        // load-more is turned off.
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            if (list.size() < total) {
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            } else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        } else {
            // An empty list hides the RecyclerView, shows the empty view and blocks load-more.
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    /**
     * 其他收款列表；
     */
    private void storePaymentList() {
        JSONObject json = new JSONObject();
        try {
            // Both values are sent as strings, e.g. page "2" and pageSize "10".
            json.put("page", page + "");
            json.put("pageSize", rows + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(json.toString(), mediaTypeJSON);
        Log.i("店铺收款（其他收款）列表参数结果", json.toString());
        String url = setUrl("http://app.example/platform/merchant/core/store_payment/get_store_payment_list");
        disposable = NetworkHelper.request(ewpApi.storePaymentList(url, body),
                response -> {
                    // Both indicators are finished on every response, since the request may come
                    // from either gesture.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("店铺收款（其他收款）列表结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        if (page == 1) {
                            list.clear();
                        }
                        if (response.getData() != null) {
                            // total is refreshed from every successful response that has data,
                            // later pages included.
                            total = response.getData().getTotal();
                        }
                        // The size is captured before adding, so only the new range is announced;
                        // e.g. 10 existing rows plus 10 new gives notifyItemRangeInserted(10, 10).
                        int position = list.size();
                        if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                            list.addAll(response.getData().getRows());
                            if (page > 1) {
                                adapter.notifyItemRangeInserted(position, list.size() - position);
                            }
                        } else {
                            // A page with no rows rolls page back, so the next load-more asks for
                            // the same page again.
                            smartrefreshlayout.setNoMoreData(false);
                            if (page > 1) page = page - 1;
                        }
                        // Page 1 was cleared, so the whole list is rebound instead of a range.
                        if (page == 1) {
                            adapter.notifyDataSetChanged();
                        }
                        setNoDataTips(tvNoData, "暂无记录");
                    } else {
                        // Only a 401 shows the server message; any other non-200 code stays
                        // silent, rolls page back and clears the empty-view text.
                        if (response.getCode() == 401) {
                            showToast(response.getMsg());
                        }
                        if (page > 1) page = page - 1;
                        setNoDataTips(tvNoData, "");
                    }
                    // Runs after both success and non-200 replies so visibility and load-more
                    // match the current list.
                    setNoData();
                },
                error -> {
                    // On a transport error the list keeps its current rows; only the indicators,
                    // page and empty state are updated.
                    Log.e("店铺收款（其他收款）列表错误结果", error);
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    if (page > 1) page = page - 1;
                    setNoData();
                    setNoDataTips(tvNoData, "");
                });
    }
}
