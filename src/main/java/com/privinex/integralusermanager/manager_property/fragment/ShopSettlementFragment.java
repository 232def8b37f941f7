package com.privinex.integralusermanager.manager_property.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.privinex.integralusermanager.manager_agent.adapter.ShopSettlementAdapter;
import com.privinex.integralusermanager.manager_agent.bean.ShopSettlementListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 待办事项-商户结算
 */
public class ShopSettlementFragment extends BaseFragment {

    /**
     * Optional filters added to each list request; a value that Utils.isEmpty accepts leaves its
     * key out of the JSON body.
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
     * 1-based page index shared by refresh and load-more. Load-more raises it before the request,
     * and the callbacks lower it again when a later page fails or returns no rows, so the next
     * load-more asks for the same page.
     */
    private int page = 1;
    private int rows = 10;
    private ShopSettlementAdapter adapter = null;
    /**
     * The same list instance is handed to the adapter and then only cleared or appended to, so the
     * adapter keeps seeing current data.
     */
    private List<ShopSettlementListBean.RowsBean> list = new ArrayList<>();
    /**
     * Total row count from the last successful response; setNoData compares the list size with it.
     */
    private int total = 0;

    /**
     * Starts the refresh animation, whose listener resets page to 1 and reloads; the null check
     * makes a call before initViews has bound the view do nothing.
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
        // The empty-state panel doubles as a retry button; onClick turns the tap into a refresh.
        llNoData.setOnClickListener(this);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the response handler clear the list instead of
                // appending.
                page = 1;
                todoMerSettlementList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                todoMerSettlementList();
            }
        });
        // The adapter must exist before autoRefresh starts the first request, because the response
        // callback notifies it.
        initRecyclerView();
        smartrefreshlayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_no_data) {
            smartrefreshlayout.autoRefresh();
        }
    }

    private void initRecyclerView() {
        adapter = new ShopSettlementAdapter(getActivity(), list);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getActivity());
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutmanager);
        rvList.setAdapter(adapter);
        adapter.setAdapterOnClickListener(new ShopSettlementAdapter.AdapterOnClickListener() {

            @Override
            public void sureOnclick(View view, int position) {
                ShopSettlementListBean.RowsBean item = list.get(position);
                confirmActive(item.getId());
            }
        });
    }

    /**
     * With 23 rows in total, 20 loaded keeps load-more on with the footer hidden; after the third
     * page brings 23, load-more is turned off and the footer shown. An empty list hides the
     * RecyclerView and shows the empty panel.
     */
    private void setNoData() {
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
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    /**
     * 待办事宜列表
     */
    private void todoMerSettlementList() {
        JSONObject params = new JSONObject();
        try {
            // page and pageSize go out as JSON numbers.
            params.put("page", page);
            params.put("pageSize", rows);
            if (!Utils.isEmpty(searchParam)) {
                params.put("searchParam", searchParam);
            }
            if (!Utils.isEmpty(startDate)) {
                params.put("startTime", startDate);
            }
            if (!Utils.isEmpty(endDate)) {
                params.put("endTime", endDate);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(params.toString(), mediaTypeJSON);
        Log.i("待办事宜列表参数结果", params.toString());
        String url = setUrl("http://app.platform.example/platform/operator/core/todo/get_todo_mer_settlement_list");
        disposable = NetworkHelper.request(ewpApi.todoMerSettlementList(url, requestBody),
                response -> {
                    if (recyclerViewSkeletonScreen != null) {
                        recyclerViewSkeletonScreen.hide();
                    }
                    // Both indicators are finished whichever gesture started the request.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("待办事宜列表结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        if (page == 1) {
                            list.clear();
                        }
                        if (response.getData() != null) {
                            this.total = response.getData().getTotal();
                        }
                        // begin is where new rows start: with 10 rows loaded and 10 more returned,
                        // notifyItemRangeInserted(10, 10). Page 1 instead relies on
                        // notifyDataSetChanged below, since clearing changed every position.
                        int begin = list.size();
                        if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                            list.addAll(response.getData().getRows());
                            if (page > 1) {
                                adapter.notifyItemRangeInserted(begin, list.size() - begin);
                            }
                        } else {
                            if (response.getCode() == 401) {
                                showToast(response.getMsg());
                            }
                            smartrefreshlayout.setNoMoreData(false);
                            // An empty later page rolls the counter back to the last page that
                            // returned rows.
                            if (page > 1) {
                                page = page - 1;
                            }
                        }
                        if (page == 1) {
                            adapter.notifyDataSetChanged();
                        }
                        // The empty-state text is set only after a successful reply; a failure
                        // clears it.
                        setNoDataTips(tvNoData, "暂无记录");
                    } else {
                        if (page > 1) {
                            page = page - 1;
                        }
                        setNoDataTips(tvNoData, "");
                    }
                    setNoData();
                }, error -> {
                    // Already loaded rows stay; the indicators stop, a page past 1 is rolled back
                    // and the empty state is recomputed.
                    Log.e("待办事宜列表错误结果", error);
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    if (recyclerViewSkeletonScreen != null) {
                        recyclerViewSkeletonScreen.hide();
                    }
                    if (page > 1) {
                        page = page - 1;
                    }
                    setNoData();
                    setNoDataTips(tvNoData, "");
                });
    }

    /**
     * 待办事宜-商户结算-确认开通
     */
    private void confirmActive(String id) {
        // The loading dialog is dismissed in both callbacks.
        LoadingUtils.LoadingDailog(getActivity());
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(params.toString(), mediaTypeJSON);
        String url = setUrl("http://app.platform.example/platform/operator/core/todo/confirm_active");
        disposable = NetworkHelper.request(ewpApi.confirmActive(url, requestBody),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("确认开通结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        showCustom("开通成功");
                        // Reloads from page 1 so the list shows the server's state after the
                        // confirmation.
                        smartrefreshlayout.autoRefresh();
                    } else {
                        showToast(response.getMsg());
                    }
                }, error -> {
                    LoadingUtils.LoadingDailogDismess();
                    showToast(error);
                    Log.e("确认开通错误结果", error);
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
     * Only stores both bounds; nothing is requested until the next refresh.
     */
    public void setDate(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void setSearchParam(String searchParam) {
        this.searchParam = searchParam;
    }
}
