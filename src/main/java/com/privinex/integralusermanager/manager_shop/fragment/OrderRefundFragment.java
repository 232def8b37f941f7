/*
 * Shows a paged list of user refund records, loaded by posting JSON filters to the server and
 * rendered by a PaymentListAdapter. Pull-to-refresh resets to page 1 and load-more moves to the
 * next page; both go through platformSettlementList. Its response callback either replaces or
 * appends to the shared list that the adapter renders, and rolls the page counter back when
 * nothing new was loaded. The host can set filters through the setters and then call setLoading to
 * reload with them. setNoData switches between the list and the empty-state view and enables or
 * disables load-more.
 */
package com.privinex.integralusermanager.manager_shop.fragment;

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
import com.privinex.integralusermanager.base.BaseFragment;
import com.privinex.integralusermanager.manager_shop.activity.OrderInfoPaymentActivity;
import com.privinex.integralusermanager.manager_shop.adapter.PaymentListAdapter;
import com.privinex.integralusermanager.manager_shop.bean.PaymentListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户退款
 */
public class OrderRefundFragment extends BaseFragment {

    /**
     * Filters stay empty until the host sets them, and empty values are left out of the request
     * body. They only take effect on the next request.
     */
    private String searchParam = "";//搜索参数
    private String startDate = "";
    private String endDate = "";

    private SmartRefreshLayout smartrefreshlayout;

    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;

    /**
     * page is 1-based and is sent as "page", while rows is sent as "pageSize". Load-more
     * increments page before the request, and a failed or empty response decrements it again, so
     * page tracks the last page that actually arrived.
     */
    private int page = 1;
    private int rows = 10;

    private PaymentListAdapter adapter = null;

    /**
     * The adapter holds this same list instance, so it must be changed in place and followed by
     * notify calls rather than reassigned. total is the server's record count and tells setNoData
     * whether more pages remain.
     */
    private List<PaymentListBean.RowsBean> list = new ArrayList<>();
    private int total = 0;

    /**
     * 设置加载中
     */
    public void setLoading() {
        // The null check covers the host calling this before initViews has found the view.
        if (smartrefreshlayout != null) {
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_not_search1;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        smartrefreshlayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefreshlayout);
        llNoData = (LinearLayout) view.findViewById(R.id.ll_no_data);
        ivNoData = (ImageView) view.findViewById(R.id.iv_no_data);
        tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
        rvList = (RecyclerView) view.findViewById(R.id.rv_list);
    }

    @Override
    protected void setListeners() {
        // Tapping the empty-state view retries the load.
        llNoData.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at the first page, and the response handler clears the list
                // when page is 1.
                page = 1;
                platformSettlementList();
            }
        });

        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // If this page comes back empty or fails, the handler steps page back, so the next
                // load-more asks for the same page again.
                page++;
                platformSettlementList();
            }
        });

        initRecyclerView();
        // The first load goes through the refresh listener so it runs with page 1.
        smartrefreshlayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_no_data:
                smartrefreshlayout.autoRefresh();
                break;
        }
    }

    /**
     * 设置列表
     */
    private void initRecyclerView() {
        adapter = new PaymentListAdapter(getActivity(), list);
        adapter.setType(2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new PaymentListAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View v, int position) {
                // position indexes the shared list the adapter draws, so the tapped row's record
                // is used, and its id is passed on as "orderNum".
                PaymentListBean.RowsBean bean = list.get(position);
                Intent intent = new Intent(getActivity(), OrderInfoPaymentActivity.class);
                intent.putExtra("orderNum", bean.getId());
                startActivity(intent);
            }

            @Override
            public void copyOnClick(View v, int position) {
                PaymentListBean.RowsBean bean = list.get(position);
                // Records with an empty id are skipped, so nothing is copied and no toast appears.
                if (!Utils.isEmpty(bean.getId())) {
                    Utils.copy(getActivity(), bean.getId());
                    showToast("复制成功");
                }
            }
        });
    }

    /**
     * 设置无数据
     */
    private void setNoData() {
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);

            // With total 25 and rows 10, page 2 leaves 20 items, which is below 25, so load-more
            // stays on. Page 3 brings the count to 25, which turns load-more off and shows the
            // adapter footer.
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
     * 退款列表接口
     */
    private void platformSettlementList() {

        // page and pageSize are always put, and filter keys only when they are non-empty. A
        // JSONException is only logged, so the request is still sent with whatever was added
        // before the failure.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("pageSize", rows);
            if (!Utils.isEmpty(searchParam)) {
                jsonObject.put("orderNum", searchParam);
            }
            if (!Utils.isEmpty(startDate)) {
                jsonObject.put("startTime", startDate);
            }
            if (!Utils.isEmpty(endDate)) {
                jsonObject.put("endTime", endDate);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);

        Log.i("用户退款列表参数结果", jsonObject.toString());

        String baseUrl = setUrl("http://app.shop-platform.example/platform/merchant/core/todo/get_todo_refund_list");

        // Both callbacks finish refresh and load-more, so the indicator stops whichever gesture
        // started the request.
        disposable = NetworkHelper.request(ewpApi.onlinePaymentList(baseUrl, requestBody)
                , response -> {
                    if (recyclerViewSkeletonScreen != null) {
                        recyclerViewSkeletonScreen.hide();
                    }

                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();

                    Log.d("用户退款列表结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // The first page replaces the contents and later pages append to them.
                        if (page == 1) {
                            list.clear();
                        }

                        if (response.getData() != null) {
                            total = response.getData().getTotal();
                        }

                        // loc is the size before appending, so only the new rows are announced.
                        // For example, with 10 items and 10 new rows this calls
                        // notifyItemRangeInserted(10, 10). On page 1 the full notifyDataSetChanged
                        // below is used instead, because the list was cleared.
                        int loc = list.size();

                        if (response.getData() != null && response.getData().getRows() != null
                                && response.getData().getRows().size() > 0) {
                            list.addAll(response.getData().getRows());
                            if (page > 1) {
                                adapter.notifyItemRangeInserted(loc, list.size() - loc);
                            }
                        } else {
                            if (response.getCode() == 401) {
                                showToast(response.getMsg());
                            }
                            smartrefreshlayout.setNoMoreData(false);
                            // An empty later page counts as not loaded, so page reverts.
                            if (page > 1)
                                page--;
                        }

                        if (page == 1) {
                            adapter.notifyDataSetChanged();
                        }

                        setNoDataTips(tvNoData, "暂无记录");

                    } else {
                        if (response.getCode() == 401) {
                            showToast(response.getMsg());
                        }
                        // A non-200 code keeps the current list and rolls back a load-more page.
                        if (page > 1)
                            page--;

                        setNoDataTips(tvNoData, "");
                    }

                    // This runs after both the 200 and non-200 branches, so visibility and
                    // load-more match the list and total.
                    setNoData();
                }, errorMsg -> {
                    Log.e("用户退款列表错误结果", errorMsg);
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    if (recyclerViewSkeletonScreen != null) {
                        recyclerViewSkeletonScreen.hide();
                    }
                    // On a network error the list is left unchanged and a load-more page is rolled
                    // back.
                    if (page > 1)
                        page--;

                    setNoData();
                    setNoDataTips(tvNoData, "");
                });
    }

    public String getEndDate() {
        return endDate;
    }

    public String getSearchParam() {
        return searchParam;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * This only stores the dates and does not start a request, so call setLoading afterwards to
     * apply them.
     */
    public void setDate(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void setSearchParam(String searchParam) {
        this.searchParam = searchParam;
    }
}
