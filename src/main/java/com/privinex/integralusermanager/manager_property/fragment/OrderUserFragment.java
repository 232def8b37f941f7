/*
 * Shows a paged, pull-to-refresh list of user exchange orders with status 1, lets the user open an
 * order's detail screen, confirm an order, or copy its id. Pulling down resets `page` to 1 and
 * loading more increments it, and both call `userExchangeList`. Its callback fills the `list` that
 * backs the adapter, then calls `setNoData`, which switches between the list and the empty
 * placeholder and toggles load-more. A successful `confirmUserExchange` calls `autoRefresh`,
 * reloading from page 1. `setDate` and `setSearchParam` only store filters that the next request
 * reads.
 */
package com.privinex.integralusermanager.manager_property.fragment;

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
import com.privinex.integralusermanager.manager_property.adapter.OrderExchangeAdapter;
import com.privinex.integralusermanager.manager_property.bean.ScoreRecordListBean;
import com.privinex.integralusermanager.manager_user.activity.OrderExchangeInfoActivity;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderUserFragment extends BaseFragment {

    private SmartRefreshLayout smartrefreshlayout;
    private TextView tvNoData;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private RecyclerView rvList;

    /**
     * An empty string leaves the matching key out of the list request body.
     */
    private String searchParam = "";    //筛选条件
    private String startDate = "";      //开始日期
    private String endDate = "";        //结束日期

    /**
     * One-based page number, stepped back when a later page returns nothing; `rows` is sent as
     * `pageSize`.
     */
    private int page = 1;
    private int rows = 10;

    private OrderExchangeAdapter adapter = null;
    /**
     * The adapter holds this same instance, so it is changed in place, and adapter positions index
     * straight into it.
     */
    private List<ScoreRecordListBean.RowsBean> list = new ArrayList<>();
    /**
     * Server-reported record count from the last successful response, used by `setNoData` to
     * decide whether more pages exist.
     */
    private int total = 0;

    /**
     * The null check covers calls made before the views are bound; `autoRefresh` runs `onRefresh`,
     * which resets `page` to 1.
     */
    public void setLoading() {
        if (smartrefreshlayout != null)
            smartrefreshlayout.autoRefresh();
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
        llNoData.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Listeners are set before the final `autoRefresh`, so the first load runs through
        // `onRefresh`.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                userExchangeList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; the handlers roll it back if nothing
                // new comes.
                page++;
                userExchangeList();
            }
        });
        // The adapter must exist before the first response tries to notify it.
        initRecyclerView();
        smartrefreshlayout.autoRefresh();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_no_data:   //空页面
                smartrefreshlayout.autoRefresh();
                break;
        }
    }

    private void initRecyclerView() {
        adapter = new OrderExchangeAdapter(getActivity(), list);
        // Puts the shared adapter in its user mode for this list.
        adapter.setUser(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new OrderExchangeAdapter.AdapterOnClickListener() {
            @Override
            public void sureOnClick(View view, int position) {
                ScoreRecordListBean.RowsBean bean = list.get(position);
                // The order's id is sent as `orderNum` when confirming.
                confirmUserExchange(bean.getId());
            }

            @Override
            public void infoOnClick(View view, int position) {
                ScoreRecordListBean.RowsBean bean = list.get(position);
                // The detail screen receives `pageCode` 1, the record id as `orderNum`, and the
                // record's `userId`.
                Intent intent = new Intent(getActivity(), OrderExchangeInfoActivity.class);    //用户端
                intent.putExtra("pageCode", 1);
                intent.putExtra("orderNum", bean.getId());
                intent.putExtra("userId", bean.getUserId());
                startActivity(intent);
            }

            @Override
            public void copyOnClick(View view, int position) {
                ScoreRecordListBean.RowsBean bean = list.get(position);
                // Copies only a non-empty id.
                if (!Utils.isEmpty(bean.getId())) {
                    Utils.copy(getActivity(), bean.getId());
                    showToast("复制成功");
                }
            }
        });
    }

    /**
     * Example: `total` 25 with 20 rows loaded enables load-more and hides the footer; at 25 rows
     * the footer is shown and load-more is disabled. An empty list shows the placeholder instead
     * of the list.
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
     * 用户兑换列表
     */
    private void userExchangeList() {
        // `page`, `pageSize` and `status` are always sent; a `JSONException` is only printed.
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
            // Restricts the list to records whose status is 1.
            jsonObject.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("用户兑换列表参数结果", jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);

        String url = setUrl("http://api.example/platform/property/core/todo/get_todo_exchange_list");
        // Storing the subscription in `disposable` replaces the reference to any earlier request.
        disposable = NetworkHelper.request(ewpApi.userExchangeList(url, body), response -> {
            if (recyclerViewSkeletonScreen != null) {
                recyclerViewSkeletonScreen.hide();
            }
            // Both animations are ended, whichever gesture started the request.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("用户兑换列表结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                if (page == 1) {
                    list.clear();
                }

                if (response.getData() != null) {
                    total = response.getData().getTotal();
                }

                // The size is captured before `addAll`, so 10 shown plus 10 received reports rows
                // 10 to 19 as inserted.
                int _index = list.size();
                if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                    list.addAll(response.getData().getRows());
                    if (page > 1) {
                        adapter.notifyItemRangeInserted(_index, list.size() - _index);
                    }
                } else {
                    if (response.getCode() == 401) {
                        showToast(response.getMsg());
                    }
                    // An empty page is not treated as the end of the data; `setNoData` handles
                    // disabling load-more.
                    smartrefreshlayout.setNoMoreData(false);
                    // An empty load-more, e.g. at page 4, sets `page` back to 3 so the same page
                    // is asked for again next time.
                    if (page > 1) {
                        page--;
                    }
                }
                // The page 1 redraw covers both the cleared list and a result with no rows.
                if (page == 1) {
                    adapter.notifyDataSetChanged();
                }

                setNoDataTips(tvNoData, "暂无记录");
            } else {
                // Rolls back the page on a non-200 code and keeps the loaded rows.
                if (page > 1) {
                    page--;
                }
                setNoDataTips(tvNoData, "");
            }
            setNoData();
        }, error -> {
            Log.e("用户兑换列表错误结果", error);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if (recyclerViewSkeletonScreen != null) {
                recyclerViewSkeletonScreen.hide();
            }
            // A transport error takes the same rollback and keeps the current rows.
            if (page > 1) {
                page--;
            }
            setNoData();
            setNoDataTips(tvNoData, "");
        });
    }

    /**
     * 确认用户兑换
     */
    private void confirmUserExchange(String orderNum) {
        // The loading dialog is closed in both callbacks.
        LoadingUtils.LoadingDailog(getActivity());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderNum", orderNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("确认用户兑换参数结果", jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);

        String url = setUrl("http://api.example/platform/property/core/todo/confirm_user_exchange");
        disposable = NetworkHelper.request(ewpApi.confirmUserExchange(url, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("确认用户兑换结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                showCustom("收款完成");
                // Reloads from page 1 after a successful confirmation.
                smartrefreshlayout.autoRefresh();
            } else {
                showToast(response.getMsg());
            }
        }, error -> {
            showToast(error);
            LoadingUtils.LoadingDailogDismess();
            Log.e("确认用户兑换错误结果", error);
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
     * Only stores the dates; `setLoading` applies them.
     */
    public void setDate(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void setSearchParam(String searchParam) {
        this.searchParam = searchParam;
    }
}
