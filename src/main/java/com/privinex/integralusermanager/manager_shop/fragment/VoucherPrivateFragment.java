/*
 * Shows a paged, filterable list of private vouchers loaded from the server, with an empty-state
 * view and incremental loading. initData marks the fragment created, binds the RecyclerView to the
 * shared list and requests page 1. The host drives paging through setLoading and setLoadMore,
 * supplies filters through setDate and setSearchParam, and hands in the refresh layout through
 * setSmartrefreshlayout. Each response updates list, total and page, then setNoData picks between
 * list and empty view and decides whether more pages can load. Tapping a row opens the detail
 * activity with that row.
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
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseFragment;
import com.privinex.integralusermanager.manager_shop.activity.VoucherInfoActivity;
import com.privinex.integralusermanager.manager_shop.adapter.VoucherListAdapter;
import com.privinex.integralusermanager.manager_user.bean.VoucherListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherPrivateFragment extends BaseFragment {

    /**
     * Each of these three filters goes into the request only when non-empty: searchParam is sent
     * as "amount", the dates as "startTime" and "endTime".
     */
    private String searchParam = "";
    private String startDate = "";
    private String endDate = "";
    /**
     * page is 1-based and rows is sent as pageSize; page is changed before a request and rolled
     * back when a later page fails or comes back empty.
     */
    private int page = 1;
    private int rows = 10;
    /**
     * Stays false until initData runs, so setLoading and setLoadMore do nothing while the views
     * and adapter are still unset.
     */
    private boolean isCreate = false;
    /**
     * Supplied by the host and possibly null, so every use below is null-checked; without it
     * refresh completion and load-more toggling are skipped.
     */
    private SmartRefreshLayout smartrefreshlayout;

    private RecyclerView rvList;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;

    private VoucherListAdapter adapter = null;
    /**
     * The adapter holds this same list, so it is changed in place and never reassigned.
     */
    private List<VoucherListBean.RowsBean> list = new ArrayList<>();
    /**
     * Server-reported row count, compared with list.size() in setNoData to decide whether another
     * page exists.
     */
    private int total = 0;

    public void setLoading() {
        if (isCreate) {
            page = 1;
            voucherList();
        }
    }

    /**
     * Increments before the request; for example, if page 3 fails or returns no rows, the handlers
     * set page back to 2 so the next call asks for 3 again.
     */
    public void setLoadMore() {
        if (isCreate) {
            page = page + 1;
            voucherList();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_not_search_noload;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        llNoData = view.findViewById(R.id.ll_no_data);
        ivNoData = view.findViewById(R.id.iv_no_data);
        tvNoData = view.findViewById(R.id.tv_no_data);
        rvList = view.findViewById(R.id.rv_list);
    }

    @Override
    protected void setListeners() {
        rvList.setNestedScrollingEnabled(false);
        // Tapping the empty-state view reloads from page 1.
        llNoData.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must be set before setLoading, which otherwise returns without requesting.
        isCreate = true;
        initRecyclerView();
        setLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_no_data:
                setLoading();
                break;
        }
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        adapter = new VoucherListAdapter(getActivity(), list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(manager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new VoucherListAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnclick(View view, int position) {
                // position indexes the shared list, which matches the adapter's rows.
                VoucherListBean.RowsBean bean = list.get(position);
                Intent intent = new Intent(getActivity(), VoucherInfoActivity.class);
                intent.putExtra("info", bean);
                intent.putExtra("type", 2);
                startActivity(intent);
            }

            @Override
            public void deleteOnclick(View view, int position) {
            }

        });
    }

    /**
     * With 10 rows loaded and total 25, load-more is enabled and the footer is hidden; with 25 of
     * 25, the footer is shown and load-more is disabled. An empty or null list shows the empty
     * view instead.
     */
    public void setNoData() {
        if (list != null && list.size() > 0) {
            if (rvList != null) {
                rvList.setVisibility(View.VISIBLE);
            }
            if (llNoData != null) {
                llNoData.setVisibility(View.GONE);
            }

            if (smartrefreshlayout != null) {
                if (list.size() < total) {
                    if (adapter != null) {
                        adapter.setShowFooter(false);
                    }
                    smartrefreshlayout.setEnableLoadMore(true);
                } else {
                    if (adapter != null) {
                        adapter.setShowFooter(true);
                    }
                    smartrefreshlayout.setEnableLoadMore(false);
                }
            }
        } else {
            if (rvList != null) {
                rvList.setVisibility(View.GONE);
            }
            if (llNoData != null) {
                llNoData.setVisibility(View.VISIBLE);
            }
            if (smartrefreshlayout != null) {
                smartrefreshlayout.setEnableLoadMore(false);
            }
        }
    }

    /**
     * 专属代金券列表
     */
    private void voucherList() {
        // A JSONException is only logged, and the request is still sent with whatever keys were
        // added.
        JSONObject obj = new JSONObject();
        try {
            obj.put("page", page);
            obj.put("pageSize", rows);
            if (!Utils.isEmpty(searchParam)) {
                obj.put("amount", searchParam);
            }
            if (!Utils.isEmpty(startDate)) {
                obj.put("startTime", startDate);
            }
            if (!Utils.isEmpty(endDate)) {
                obj.put("endTime", endDate);
            }
        } catch (JSONException e) {
            Log.e("专属代金券列表参数结果", e.getMessage());
        }

        RequestBody body = RequestBody.create(obj.toString(), mediaTypeJSON);
        Log.i("专属代金券列表参数结果", obj.toString());
        String url = setUrl("https://api.points-app.example/platform/merchant/service/voucher/get_private_voucher_list");
        disposable = NetworkHelper.request(ewpApi.voucherList(url, body), response -> {
            // The same callback serves both pull-to-refresh and load-more, so both are finished.
            if (smartrefreshlayout != null) {
                smartrefreshlayout.finishRefresh();
                smartrefreshlayout.finishLoadMore();
            }
            Log.d("专属代金券列表结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // Page 1 replaces the list instead of appending to it.
                if (page == 1) {
                    list.clear();
                }

                if (response.getData() != null) {
                    total = response.getData().getTotal();
                }
                // The size is captured before appending so only the new rows are announced; 10
                // existing plus 10 new gives notifyItemRangeInserted(10, 10).
                int size = list.size();
                if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                    list.addAll(response.getData().getRows());
                    if (page > 1) {
                        adapter.notifyItemRangeInserted(size, list.size() - size);
                    }
                } else {
                    if (smartrefreshlayout != null) {
                        smartrefreshlayout.setNoMoreData(false);
                    }
                    if (page > 1) {
                        // An empty later page steps page back so the same page number is requested
                        // next time.
                        page = page - 1;
                    }
                }

                if (page == 1) {
                    // Page 1 uses a full refresh because the list was cleared and refilled.
                    adapter.notifyDataSetChanged();
                }
                setNoDataTips(tvNoData, "暂无记录");
            } else {
                // Only code 401 shows the server message; other failure codes just roll back the
                // page and clear the tips text.
                if (response.getCode() == 401) {
                    showToast(response.getMsg());
                }
                if (page > 1) {
                    page = page - 1;
                }
                setNoDataTips(tvNoData, "");
            }
            setNoData();
        }, err -> {
            Log.e("专属代金券列表错误结果", err);
            if (smartrefreshlayout != null) {
                smartrefreshlayout.finishRefresh();
                smartrefreshlayout.finishLoadMore();
            }
            // A transport error rolls back the page the same way as a failed response, then
            // refreshes the empty-state view.
            if (page > 1) {
                page = page - 1;
            }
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
     * Only stores the range; the caller must call setLoading for it to take effect.
     */
    public void setDate(String s, String e) {
        startDate = s;
        endDate = e;
    }

    /**
     * Like setDate, this does not reload by itself.
     */
    public void setSearchParam(String searchParam) {
        this.searchParam = searchParam;
    }

    public void setSmartrefreshlayout(SmartRefreshLayout smartrefreshlayout) {
        this.smartrefreshlayout = smartrefreshlayout;
    }
}
