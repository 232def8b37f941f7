/*
 * Shows a paged, pull-to-refresh list of payment orders of order type 2, optionally filtered by
 * order number and a date range. A refresh sets page to 1 and a load-more raises it, and both then
 * call getPaymentOrderList, which posts a JSON body and merges the returned rows into the list
 * that the adapter draws. If a later page fails or comes back empty, the page counter is stepped
 * back, so the next load-more asks for that page again. setNoData then chooses between the list
 * and the empty view, and decides whether more can load by comparing the list size with the server
 * total. A host screen sets filters with setDate or setSearchParam and then calls setLoading to
 * reload.
 */
package com.privinex.integralusermanager.manager_user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.privinex.integralusermanager.manager_shop.bean.PaymentListBean;
import com.privinex.integralusermanager.manager_user.activity.OrderShopPayInfoActivity;
import com.privinex.integralusermanager.manager_user.adapter.PayOrderListAdapter;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPropertyFragment extends BaseFragment {

    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;


    /**
     * Order number filter; it is sent as "orderNum" only when Utils.isEmpty says it is not empty.
     */
    private String searchParam = "";

    /**
     * Date bounds, sent as startTime and endTime only when set; they are passed on as given, and
     * no format is checked here.
     */
    private String startDate = "";
    private String endDate = "";

    /**
     * page is the 1-based page to ask for next; rows is the page size, sent to the server as a
     * string.
     */
    private int page = 1, rows = 10;

    private PayOrderListAdapter adapter = null;
    /**
     * The adapter holds this same list, so rows are changed in place and the adapter is notified;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<PaymentListBean.RowsBean> list = new ArrayList<>();
    /**
     * Row count the server reports for the whole query; setNoData compares the loaded size with it
     * to tell whether pages remain.
     */
    private int total = 0;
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

    @Override
    protected void initData(Bundle savedInstanceState) {
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));

        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // A refresh always restarts from the first page; the reply handler clears the list
                // when page is 1.
                page = 1;
                getPaymentOrderList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // The counter rises before the request is sent; the reply handler steps it back
                // when the page is empty or fails.
                page++;
                getPaymentOrderList();
            }
        });

        initRecyclerView();

        // This fires the refresh listener, so the first page loads as soon as the view is set up.
        smartrefreshlayout.autoRefresh();
    }


    /**
     * Reloads from page 1 through the refresh listener. The null check lets a host call this after
     * changing filters even before initViews has found the layout.
     */
    public void setLoading() {

        if (smartrefreshlayout != null) {

            smartrefreshlayout.autoRefresh();
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

            case R.id.ll_no_data:
                smartrefreshlayout.autoRefresh();
                break;
            default:break;
        }
    }

    private void initRecyclerView() {

        adapter = new PayOrderListAdapter(getActivity(), list);
        adapter.setOrderType(2);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(mLinearLayoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new PayOrderListAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnclick(View view, int position) {

                // The adapter position indexes straight into the shared list, so adapter order
                // must match list order.
                PaymentListBean.RowsBean rowsBean = list.get(position);

                Intent intent = new Intent(getActivity(), OrderShopPayInfoActivity.class);
                // The row id is passed under the key "orderNum", and orderType 2 matches the type
                // this list requests.
                intent.putExtra("orderNum", rowsBean.getId());
                intent.putExtra("orderType", 2);
                startActivity(intent);
            }
        });
    }

    private void setNoData() {

        if (list != null && list.size() > 0) {

            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            // Example: with total 25 and 20 rows loaded, load-more stays on and the footer is
            // hidden; at 25 rows the footer shows and load-more turns off.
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
     * 支付订单列表
     */
    private void getPaymentOrderList() {

        String api = "http://app.api.example/platform/user/core/payment_order/get_payment_order_list";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("pageSize", rows + "");
            jsonObject.put("orderType", 2);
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
        Log.i("支付订单列表参数结果", jsonObject.toString());

        api = setUrl(api);

        // The first callback gets every parsed reply, and code 200 counts as success; the second
        // gets an error string.
        disposable = NetworkHelper.request(ewpApi.getPaymentOrderList(api, requestBody), apiResponse -> {
            if (recyclerViewSkeletonScreen != null) {
                recyclerViewSkeletonScreen.hide();
            }
            // Both are finished because either a refresh or a load-more may have started this
            // request.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();

            Gson gson = new Gson();
            Log.d("支付订单列表结果", gson.toJson(apiResponse));
            if (apiResponse.getCode() == 200) {
                if (page == 1) {

                    list.clear();
                }
                if (apiResponse.getData() != null) {
                    total = apiResponse.getData().getTotal();
                }
                // Taken after any clear, so the insert range covers only the new rows: with 10
                // rows held and 10 arriving, the range is (10, 10).
                int startCount = list.size();
                if (apiResponse.getData() != null && apiResponse.getData().getRows() != null && apiResponse.getData().getRows().size() > 0) {

                    list.addAll(apiResponse.getData().getRows());
                    if (page > 1) {

                        adapter.notifyItemRangeInserted(startCount, list.size() - startCount);
                    }
                } else {

                    // Keeps the no-more-data flag off; whether load-more stays enabled is left to
                    // setNoData.
                    smartrefreshlayout.setNoMoreData(false);
                    if (page > 1) {
                        // An empty later page is not kept as the current page, so the next
                        // load-more asks for it again.
                        page--;
                    }
                }

                // The list was cleared for page 1, so a full change notice is needed, even when
                // the first page is empty.
                if (page == 1) {

                    adapter.notifyDataSetChanged();
                }
                setNoDataTips(tvNoData, "暂无记录");
            } else {

                // Only a 401 shows the server message; other non-200 codes give no toast.
                if (apiResponse.getCode() == 401) {
                    showToast(apiResponse.getMsg());
                }
                if (page > 1) {
                    page--;
                }
                setNoDataTips(tvNoData, "");
            }
            // Runs after every reply, so the view state and load-more flag follow the list as it
            // now stands.
            setNoData();
        }, s -> {
            Log.e("支付订单列表错误结果", s);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if (recyclerViewSkeletonScreen != null) {
                recyclerViewSkeletonScreen.hide();
            }
            setNoData();
            if (page > 1) {
                page--;
            }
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

    public void setDate(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void setSearchParam(String searchParam) {
        this.searchParam = searchParam;
    }
}
