/*
 * Shows a paged, pull-to-refresh list of refund items from a to-do endpoint, optionally filtered
 * by order number and a date range. A refresh sets page to 1 and a load-more raises it, and both
 * then call getRefundList, which posts JSON and appends the rows to the list the adapter draws. If
 * a later page fails or is empty, the counter is rolled back, so a retry asks for the same page.
 * setNoData then shows either the list or the empty view, and turns load-more on or off by
 * comparing the loaded count with the server total. A host sets filters through setDate or
 * setSearchParam and then calls setLoading.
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
import com.privinex.integralusermanager.manager_user.activity.OrderShopPayInfoActivity;
import com.privinex.integralusermanager.manager_user.adapter.WaitSureAdapter;
import com.privinex.integralusermanager.manager_user.bean.PaymentListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderRefundFragment extends BaseFragment {

    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;


    /**
     * Order number filter; it is added to the request only when Utils.isEmpty says it is not
     * empty.
     */
    private String searchParam = "";

    /**
     * Optional date bounds, sent as startTime and endTime as given; no format check happens here.
     */
    private String startDate = "";
    private String endDate = "";

    /**
     * page is the 1-based page to ask for next; rows is the page size.
     */
    private int page = 1, rows = 10;

    private WaitSureAdapter adapter = null;
    /**
     * The list is handed to the adapter once and then changed in place; a new list assigned here
     * would not reach the adapter.
     */
    private List<PaymentListBean.RowsBean> list = new ArrayList<>();
    /**
     * Total rows reported by the server; setNoData uses it to decide whether more pages can be
     * loaded.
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

                // A refresh starts over from the first page; the reply handler clears the list
                // when page is 1.
                page = 1;
                getRefundList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // The counter rises before the call; the reply handler lowers it again if the page
                // is empty or the call fails.
                page++;
                getRefundList();
            }
        });

        initRecyclerView();

        // This fires the refresh listener, so the first page is requested when the view is ready.
        smartrefreshlayout.autoRefresh();
    }


    /**
     * Reloads from page 1 through the refresh listener. The null check covers a host calling this
     * before the layout has been found.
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
                // A tap on the empty view retries the first page.
                smartrefreshlayout.autoRefresh();
                break;
            default:break;
        }
    }

    private void initRecyclerView() {

        adapter = new WaitSureAdapter(getActivity(), list);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(mLinearLayoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new WaitSureAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {

                // The adapter position is used as an index into the shared list, so both must keep
                // the same order.
                PaymentListBean.RowsBean rowsBean = list.get(position);

                Intent intent = new Intent(getActivity(), OrderShopPayInfoActivity.class);
                // Only the row id is passed to the detail screen, under the key "orderNum".
                intent.putExtra("orderNum", rowsBean.getId());
                startActivity(intent);
            }

            @Override
            public void copyOnClick(View view, int position) {

                PaymentListBean.RowsBean rowsBean = list.get(position);
                // Copying happens only when the row has an id, so no empty value is put on the
                // clipboard.
                if (!Utils.isEmpty(rowsBean.getId())) {

                    Utils.copy(getActivity(), rowsBean.getId());
                    showToast("复制成功");
                }
            }

            @Override
            public void deleteOnClick(View view, int position) {


            }
        });
    }

    private void setNoData() {

        if (list != null && list.size() > 0) {

            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            // Example: total 30 and 10 rows loaded leaves load-more on with no footer; once 30
            // rows are held, the footer shows and load-more is disabled.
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
     * 我的待办 -- 退款列表
     */
    private void getRefundList() {
        String api = "http://app.api.example/platform/user/core/user_todo/get_refund_list";
        JSONObject jsonObject = new JSONObject();
        try {
            // Unlike pageSize, the page number here is sent as a string.
            jsonObject.put("page", page + "");
            jsonObject.put("pageSize", rows + "");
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
        Log.i("退款列表参数结果", jsonObject.toString());

        api = setUrl(api);

        // The first lambda handles each parsed reply, with code 200 as success; the second
        // receives an error message string.
        disposable = NetworkHelper.request(ewpApi.getRefundList(api, requestBody), apiResponse -> {
            if (recyclerViewSkeletonScreen != null) {
                recyclerViewSkeletonScreen.hide();
            }
            // Both finishes are called because the request may come from either a refresh or a
            // load-more.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();

            Gson gson = new Gson();
            Log.d("退款列表结果", gson.toJson(apiResponse));
            if (apiResponse.getCode() == 200) {
                if (page == 1) {

                    list.clear();
                }
                if (apiResponse.getData() != null) {
                    total = apiResponse.getData().getTotal();
                }
                // Read after the optional clear, so the insert notice covers only new rows: with
                // 20 held and 10 added, the range is (20, 10).
                int startCount = list.size();
                if (apiResponse.getData() != null && apiResponse.getData().getRows() != null && apiResponse.getData().getRows().size() > 0) {

                    list.addAll(apiResponse.getData().getRows());
                    if (page > 1) {

                        adapter.notifyItemRangeInserted(startCount, list.size() - startCount);
                    }
                } else {

                    // Leaves the no-more-data state off; setNoData later decides whether load-more
                    // stays enabled.
                    smartrefreshlayout.setNoMoreData(false);
                    if (page > 1) {
                        // An empty later page is not kept, so the next load-more asks for the same
                        // page number.
                        page--;
                    }
                }

                // After a page-1 clear, the whole adapter is refreshed, even when no rows came
                // back.
                if (page == 1) {

                    adapter.notifyDataSetChanged();
                }
                setNoDataTips(tvNoData, "暂无记录");
            } else {

                // A toast appears only for code 401; other failure codes just roll back the page.
                if (apiResponse.getCode() == 401) {
                    showToast(apiResponse.getMsg());
                }
                if (page > 1) {
                    page--;
                }
                setNoDataTips(tvNoData, "");
            }
            // Called for every reply, so the empty view and load-more always match the list as it
            // now stands.
            setNoData();
        }, s -> {
            Log.e("退款列表错误结果", s);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if (recyclerViewSkeletonScreen != null) {
                recyclerViewSkeletonScreen.hide();
            }
            // On a network error the list is left unchanged, and only the view state is updated.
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
