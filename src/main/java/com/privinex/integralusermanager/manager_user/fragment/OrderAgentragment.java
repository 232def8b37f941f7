/*
 * Shows a paged, pull-to-refresh list of payment orders of order type 3 and opens a detail screen
 * for a tapped row. Pulling down resets page to 1 and pulling up increments it; both call
 * getPaymentOrderList, which posts the paging and optional filter fields as JSON. The response
 * handler merges the returned rows into the shared list that the adapter renders. setNoData then
 * switches between the list and the empty view, and keeps load-more enabled while fewer rows are
 * held than the server's total.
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
import com.privinex.integralusermanager.network.ApiResponse;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运营商订单
 */
public class OrderAgentragment extends BaseFragment {

    /**
     * Calling autoRefresh on this layout runs the OnRefreshListener set in initData, so every
     * reload path here goes through page = 1.
     */
    private SmartRefreshLayout smartrefreshlayout;//上拉下拉
    private LinearLayout llNoData;//空
    private ImageView ivNoData;//空
    private TextView tvNoData;//空
    private RecyclerView rvList;//列表

    /**
     * An empty string means the filter is left out of the request, because each field is only
     * added when Utils.isEmpty is false.
     */
    private String searchParam = "";
    private String startDate = "";
    private String endDate = "";

    /**
     * This is a 1-based page number. It is incremented before each load-more and decremented again
     * when that load fails or returns no rows, so it tracks the last page actually appended.
     */
    private int page = 1;
    /**
     * This is the page size, sent as the string "10" in pageSize.
     */
    private int rows = 10;
    private PayOrderListAdapter adapter = null;//适配器
    /**
     * The adapter renders this list and the click handler indexes it by position. The response
     * handler changes it in place with clear and addAll.
     */
    private List<PaymentListBean.RowsBean> list = new ArrayList<>();//data数据
    /**
     * This is the row count the server reported in the last successful response. setNoData
     * compares it with list.size() to decide whether load-more stays on.
     */
    private int total = 0;//总条数

    /**
     * This reloads from page 1 with the current filters. The null check covers calls that come
     * before initViews has bound the layout.
     */
    public void setLoading(){
        if (smartrefreshlayout != null){
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_not_search1;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        smartrefreshlayout = rootView.findViewById(R.id.smartrefreshlayout);
        llNoData = rootView.findViewById(R.id.ll_no_data);
        ivNoData = rootView.findViewById(R.id.iv_no_data);
        tvNoData = rootView.findViewById(R.id.tv_no_data);
        rvList = rootView.findViewById(R.id.rv_list);
    }

    @Override
    protected void setListeners() {

        llNoData.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        //禁用越界回弹
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getPaymentOrderList();
            }
        });

        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getPaymentOrderList();
            }
        });

        // The adapter is created before autoRefresh starts the first request, because the response
        // handler notifies it.
        initRecyclerView();
        smartrefreshlayout.autoRefresh();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view.getId() == R.id.ll_no_data) {
            // Tapping the empty view is a retry that starts a fresh page-1 load.
            smartrefreshlayout.autoRefresh();
        }
    }

    private void initRecyclerView() {
        adapter = new PayOrderListAdapter(getActivity(), list);
        // The same type 3 is sent as orderType in the request and in the detail intent.
        adapter.setOrderType(3);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(manager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setAdapterOnClickListener(new PayOrderListAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnclick(View view, int position) {
                // The position refers to the same list the adapter was built with.
                PaymentListBean.RowsBean bean = list.get(position);
                Intent intent = new Intent(getActivity(), OrderShopPayInfoActivity.class);
                // The orderNum extra carries the row's id.
                intent.putExtra("orderNum",bean.getId());
                intent.putExtra("orderType",3);
                startActivity(intent);
            }
        });
    }

    private void setNoData() {

        // For example, with total 25 and 10 rows per page, the list holds 20 after page 2, which
        // is fewer than 25, so load-more stays on. After page 3 it holds 25, so load-more is
        // disabled and the adapter footer is shown.
        if (list != null && list.size() > 0) {

            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);

            //判断是否可以加载更多
            if (list.size() < total){
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            }else{
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        } else {
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);

            // With no rows, only a pull-down or a tap on the empty view can reload.
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    /**
     * 支付订单列表
     */
    private void getPaymentOrderList(){
        JSONObject paramObject = new JSONObject();
        try {
            // page is sent as a number, while pageSize is sent as a string.
            paramObject.put("page",page);
            paramObject.put("pageSize",rows + "");

            paramObject.put("orderType",3);
            if (!Utils.isEmpty(searchParam)){
                paramObject.put("orderNum",searchParam);
            }
            if (!Utils.isEmpty(startDate)){
                paramObject.put("startTime",startDate);
            }
            if (!Utils.isEmpty(endDate)){
                paramObject.put("endTime",endDate);
            }
        } catch (JSONException e) {
            // A failed put is only logged, and the request still goes out with the fields added so
            // far.
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(paramObject.toString(), mediaTypeJSON);
        Log.i("运营商超市列表参数结果", paramObject.toString());

        String url = setUrl("http://app.orders.example/platform/user/core/payment_order/get_payment_order_list");
        // The subscription is kept in the inherited disposable field.
        disposable = NetworkHelper.request(ewpApi.getPaymentOrderList(url,requestBody), (ApiResponse<PaymentListBean> response) -> {
            if (recyclerViewSkeletonScreen != null) {
                recyclerViewSkeletonScreen.hide();
            }
            // Both finish calls run whichever gesture started the request, so neither indicator
            // stays spinning.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();

            Log.d("运营商超市列表结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // Page 1 means a refresh, so the new rows replace the old ones instead of being
                // appended.
                if (page == 1){
                    list.clear();
                }

                if (response.getData() != null){
                    total = response.getData().getTotal();
                }

                // This is the size before appending. For example, 10 held plus 10 received gives
                // notifyItemRangeInserted(10, 10).
                int lastTotal = list.size();
                if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                    list.addAll(response.getData().getRows());

                    if (page > 1){
                        adapter.notifyItemRangeInserted(lastTotal,list.size() - lastTotal);
                    }
                }else{
                    smartrefreshlayout.setNoMoreData(false);
                    if (page > 1){
                        // An empty page rolls page back so that the next load-more asks for the
                        // same page again.
                        page = page - 1;
                    }
                }

                if (page == 1) {
                    // On page 1 the list was cleared and refilled, so the whole dataset is
                    // notified instead of a range.
                    adapter.notifyDataSetChanged();
                }


                setNoDataTips(tvNoData, "暂无记录");
            } else {
                // Only a 401 shows the server message; other failure codes show nothing except the
                // cleared tip.
                if (response.getCode() == 401) {
                    showToast(response.getMsg());
                }
                if (page > 1){
                    // A failed load-more rolls page back so that the page can be requested again.
                    page = page - 1;
                }
                setNoDataTips(tvNoData, "");
            }
            setNoData();
        }, error -> {
            Log.e("运营商超市列表错误结果", error);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if (recyclerViewSkeletonScreen != null) {
                recyclerViewSkeletonScreen.hide();
            }
            setNoData();
            // setNoData does not read page, so running it before this rollback gives the same
            // result.
            if (page > 1){
                page = page - 1;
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

    /**
     * Setting the dates does not reload the list; setLoading must be called for them to take
     * effect.
     */
    public void setDate(String startDate,String endDate){
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * The value is sent as orderNum on the next request, not immediately.
     */
    public void setSearchParam(String searchParam) {
        this.searchParam = searchParam;
    }
}
