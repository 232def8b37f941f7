/*
 * Lists offline orders waiting for the merchant to confirm, in a pull-to-refresh list paged ten at
 * a time. Each row can open the order's details, be deleted, or have its order id copied.
 * Pull-down sets page to 1 and pull-up increments it, and both call confirmedList. Its response
 * handler rewrites the shared list bound to the adapter, updates total and calls setNoData to
 * choose between the list and the empty view and to turn load-more on or off. Deleting asks for
 * confirmation, calls the delete endpoint with the order id in the path, and on success refreshes
 * from page 1 rather than removing the row locally. Search and date filters set from outside apply
 * on the next fetch.
 */
package com.privinex.integralusermanager.manager_user.fragment;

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
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.manager_user.activity.OrderShopPayInfoActivity;
import com.privinex.integralusermanager.manager_user.adapter.WaitSureAdapter;
import com.privinex.integralusermanager.manager_user.bean.PaymentListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

//商铺-待商家确认
public class OrderShopWaitFragment extends BaseFragment {
    /**
     * Optional filters added to the request only when not empty. They change only through
     * setSearchParam and setDate.
     */
    private String searchParam = "";
    private String startDate = "";
    private String endDate = "";

    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;

    /**
     * The 1-based page to request next. It is rolled back by one when a later page fails or
     * returns no rows, so a retry asks for the same page.
     */
    private int page = 1;
    private int rows = 10;
    private WaitSureAdapter adapter = null;
    /**
     * The adapter holds this same list, so it is only changed in place and each change is followed
     * by an adapter notification.
     */
    private List<PaymentListBean.RowsBean> list = new ArrayList<>();

    /**
     * Server-reported row count, compared with list size to decide whether load-more stays
     * enabled.
     */
    private int total = 0;

    /**
     * Triggers a page-1 reload with the current filters. It is a no-op before initViews has bound
     * the refresh layout.
     */
    public void setLoading() {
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
        smartrefreshlayout = view.findViewById(R.id.smartrefreshlayout);
        llNoData = view.findViewById(R.id.ll_no_data);
        ivNoData = view.findViewById(R.id.iv_no_data);
        tvNoData = view.findViewById(R.id.tv_no_data);
        rvList = view.findViewById(R.id.rv_list);
    }

    @Override
    protected void setListeners() {
        llNoData.setOnClickListener(this);
    }

    /**
     * Depends on initViews having bound the views. The closing autoRefresh performs the first
     * page-1 fetch.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                confirmedList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                confirmedList();
            }
        });

        // The adapter is created before the first refresh, since the response handler notifies it.
        initRecyclerView();
        smartrefreshlayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Tapping the empty-state view reloads from page 1.
            case R.id.ll_no_data:
                smartrefreshlayout.autoRefresh();
                break;
            default:
                break;
        }
    }

    //初始化RecyclerView
    private void initRecyclerView()
    {
        adapter = new WaitSureAdapter(getActivity(), list);
        adapter.setType(2);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setAdapterOnClickListener(new WaitSureAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                // Every row opens the payment detail screen with its id passed as orderNum; there
                // is no voucher check here.
                PaymentListBean.RowsBean bean = list.get(position);
                Intent intent = new Intent(getActivity(), OrderShopPayInfoActivity.class);
                intent.putExtra("orderNum", bean.getId());
                startActivity(intent);
            }

            @Override
            public void deleteOnClick(View view, int position) {
                // The row is read at click time, so the confirmed delete targets this order even
                // if the list reloads while the dialog is open.
                PaymentListBean.RowsBean info = list.get(position);
                DialogUtils.showTipsDialog1(getActivity(), "", "", "确定要删除此订单？", 0, new TipsDialog1.DialogInterface() {
                    @Override
                    public void DialogTureInterface() {
                        // The delete request is sent only when the user confirms the dialog.
                        deleteOfflineOrder(info.getId());
                    }
                });
            }

            @Override
            public void copyOnClick(View v, int position) {
                PaymentListBean.RowsBean bean = list.get(position);
                // An id that Utils.isEmpty rejects is neither copied nor announced with a toast.
                if (!Utils.isEmpty(bean.getId())) {
                    Utils.copy(getActivity(), bean.getId());
                    showToast("复制成功");
                }

            }
        });
    }


    //列表无数据时显示
    private void setNoData() {
        // With total 25 and pages of 10, after page 2 the list holds 20, which is below 25, so
        // load-more stays on and the footer is hidden. Once 25 rows are loaded, load-more is
        // disabled and the footer shown.
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            if (list.size() < total) {
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            }
            else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        } else {
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }


    //待商家确认订单列表
    private void confirmedList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both page and pageSize are sent as strings, and no orderType field is sent.
            jsonObject.put("page", page + "");
            jsonObject.put("pageSize", rows + "");

            if (!Utils.isEmpty(searchParam))
                jsonObject.put("orderNum", searchParam);
            if (!Utils.isEmpty(startDate))
                jsonObject.put("startTime", startDate);//开始时间
            if (!Utils.isEmpty(endDate))
                jsonObject.put("endTime", endDate);//结束时间
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("待商家确认订单列表参数结果", jsonObject.toString());
        String url = "http://service.example/platform/user/core/user_todo/get_todo_offline_confirmed_list";
        // The fixed address is passed through setUrl. The subscription replaces whatever
        // disposable held.
        url = setUrl(url);
        disposable = NetworkHelper.request(ewpApi.getConfirmedList(url, body), response ->
        {
            // Placeholder and refresh animations are stopped first, whatever the outcome.
            if (recyclerViewSkeletonScreen != null) {
                recyclerViewSkeletonScreen.hide();
            }
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("待商家确认订单列表结果", new Gson().toJson(response));

            if (response.getCode() == 200) {
                // Page 1 replaces the contents; later pages append.
                if (page == 1) {
                    list.clear();
                }
                if (response.getData() != null) {
                    total = response.getData().getTotal();
                }
                // Fetching page 3 with 20 rows shown gives positionStart 20. Five new rows are
                // reported as inserted at positions 20 to 24. Page 1 relies on
                // notifyDataSetChanged below, because clear() also removed rows.
                int positionStart = list.size();

                if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                    list.addAll(response.getData().getRows());
                    if (page > 1) {
                        adapter.notifyItemRangeInserted(positionStart, list.size() - positionStart);
                    }

                } else {
                    // An empty page rolls page back, so a pull-up past the end keeps asking for
                    // that same page next time.
                    smartrefreshlayout.setNoMoreData(false);
                    if (page > 1)
                        page--;
                }
                if (page == 1) {
                    adapter.notifyDataSetChanged();
                }
                // The empty-state text is set only on success; failures clear it.
                setNoDataTips(tvNoData, "暂无记录");
            } else {
                // Only a 401 surfaces the server message. Every non-200 code rolls the page back.
                if (response.getCode() == 401)
                    showToast(response.getMsg());
                if (page > 1)
                    page--;
                setNoDataTips(tvNoData, "");
            }
            // Runs after every response so visibility and load-more reflect the updated list and
            // total.
            setNoData();
        }, error ->
        {
            Log.e("待商家确认订单列表错误结果", error);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if (recyclerViewSkeletonScreen != null) {
                recyclerViewSkeletonScreen.hide();
            }
            // Transport errors roll back the page like non-200 codes, so the next pull-up retries
            // the same page.
            if (page > 1)
                page--;
            setNoData();
            setNoDataTips(tvNoData, "");
        });
    }

    //删除订单
    private void deleteOfflineOrder(String orderNum) {
        // Shows a blocking loading dialog, which both the success and error callbacks dismiss.
        LoadingUtils.LoadingDailog(getActivity());
        // The order id is the last path segment, and no request body is sent.
        String url = "http://service.example/platform/user/core/user_todo/delete_offline_order/" + orderNum;
        url = setUrl(url);
        disposable = NetworkHelper.request(ewpApi.applySettlementOpen(url), response ->
        {
            LoadingUtils.LoadingDailogDismess();
            Log.d("订单删除结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // Success reloads from page 1, so the deleted order disappears and total is
                // refreshed from the server.
                smartrefreshlayout.autoRefresh();
            } else {
                // On failure the list is left unchanged and the server message is shown. The error
                // callback shows the error text instead.
                showToast(response.getMsg());
            }
        }, error ->
        {
            LoadingUtils.LoadingDailogDismess();
            showToast(error);
            Log.e("订单删除结果", error);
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
     * Stores both dates without fetching; call setLoading afterwards to apply them.
     */
    public void setDate(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void setSearchParam(String searchParam) {
        this.searchParam = searchParam;
    }
}
