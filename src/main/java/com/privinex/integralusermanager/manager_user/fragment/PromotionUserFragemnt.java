/*
 * Shows the users invited by the current user, optionally for the sub-agent set through
 * setSubAgentId, as a paged list with pull-to-refresh and load-more. The flow matches the merchant
 * list. Refresh sets page to 1 and load-more increments it, both call getInvitedUserCountList, and
 * its response handler replaces or appends to the list shared with the adapter. It moves page back
 * on failure or when no rows arrive, posts the count to EventBus, and calls setNoData. Unlike the
 * merchant list, the first load starts by itself only when a sub-agent id is already set, and an
 * empty list posts a count of zero. The start and end times are only stored and returned through
 * getters.
 */
package com.privinex.integralusermanager.manager_user.fragment;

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
import com.privinex.integralusermanager.eventbus.ShareOwnerEveantbusBean;
import com.privinex.integralusermanager.manager_user.adapter.PromotionUserAdapter;
import com.privinex.integralusermanager.manager_user.bean.ShareUserListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionUserFragemnt extends BaseFragment {

    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;

    /**
     * One-based page number, moved back after a load-more that fails or returns no rows.
     */
    private int page = 1;
    private int rows = 10;
    private String searchParam = "";

    /**
     * Becomes true in initData once the adapter exists; setDataLoading refreshes only after that.
     */
    private boolean isFinish = false;

    private String startTime = "";
    private String endTime = "";
    /**
     * When non-empty, it is sent as subUserId and lets initData start loading by itself. It must
     * be set before initData for that automatic first load.
     */
    private String subAgentId = "";

    private PromotionUserAdapter adapter = null;
    /**
     * The adapter holds this same list, which the response handler clears or appends to in place.
     */
    private List<ShareUserListBean.RowsBean> list = new ArrayList<>();

    /**
     * Server-reported row count; setNoData enables load-more while list.size() is below it.
     */
    private int total = 0;

    /**
     * Host hook to reload from page 1; it has no effect until initData has run.
     */
    public void setDataLoading(){
        if(isFinish){
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_not_search;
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
        // Registering the empty view here lets a tap on it reach onClick and retry.
        llNoData.setOnClickListener(this);
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 makes the response handler clear the list and post the new total.
                page = 1;
                getInvitedUserCountList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request and undone for pages above 1 when nothing new
                // arrives.
                page++;
                getInvitedUserCountList();
            }
        });
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter must exist before any response handler runs, since the handler notifies it.
        initRecyclerView();
        isFinish = true;
        // Without a sub-agent id the list stays empty until setDataLoading, a pull, or a tap on
        // the empty view.
        if(!Utils.isEmpty(subAgentId)){
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.ll_no_data:
                smartrefreshlayout.autoRefresh();
                break;
        }
    }

    private void initRecyclerView() {
        adapter = new PromotionUserAdapter(getActivity(), list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new PromotionUserAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View v, int pos) {

            }
        });
    }

    /**
     * For an empty list, this also posts a count of 0, including after a failed request. After a
     * successful first page with no rows, subscribers receive the total first and then 0.
     */
    private void setNoData() {
        if( list != null && list.size() > 0){
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            // Example: total 12 and 10 rows held gives 10 < 12, so load-more stays on and the
            // footer hidden.
            if(list.size() < total){
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            }else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        }else {
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
            ShareOwnerEveantbusBean bean = new ShareOwnerEveantbusBean();
            bean.setMessage("分享用户数量");
            bean.setTotal("" + 0);
            EventBus.getDefault().post(bean);
        }
    }

    /**
     * 推广用户列表
     */
    private void getInvitedUserCountList() {
        JSONObject params = new JSONObject();
        try {
            params.put("page", page + "");
            params.put("pageSize", rows + "");
            // With an empty id, subUserId is left out of the request body.
            if(!Utils.isEmpty(subAgentId)){
                params.put("subUserId", subAgentId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(params.toString(), mediaTypeJSON);
        Log.i("分享用户列表参数结果", params.toString());

        String url = "https://app.points-platform.example/platform/user/invited/get_invited_user_count_list";
        url = setUrl(url);

        disposable = NetworkHelper.request(ewpApi.getInvitedUserCountList(url, body),
                response -> {
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("分享用户列表结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        if(response.getData() != null){
                            total = response.getData().getTotal();
                        }

                        // A first page replaces the list and posts the total to EventBus
                        // subscribers.
                        if (page == 1) {
                            list.clear();
                            ShareOwnerEveantbusBean bean = new ShareOwnerEveantbusBean();
                            bean.setMessage("分享用户数量");
                            bean.setTotal("" + total);
                            EventBus.getDefault().post(bean);
                        }

                        // Size before appending; page 2 with 10 new rows after 10 gives
                        // notifyItemRangeInserted(10, 10).
                        int NumberPages = list.size();
                        if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                            list.addAll(response.getData().getRows());
                            if (page > 1) {
                                adapter.notifyItemRangeInserted(NumberPages, list.size() - NumberPages);
                            }
                        } else {
                            // An empty page leaves the no-more-data state unset, and moves page
                            // back if it was a load-more.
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
                        // A non-200 code undoes the load-more increment and shows the server
                        // message.
                        if (page > 1) {
                            page = page - 1;
                        }
                        showToast(response.getMsg());
                        setNoDataTips(tvNoData, "");
                    }
                    // Runs last so visibility, load-more and the zero-count event reflect the
                    // final list.
                    setNoData();
                }, error -> {
                    Log.e("分享用户列表错误结果", error);
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    // A network error undoes the increment and keeps the rows already loaded.
                    if (page > 1) {
                        page = page - 1;
                    }
                    setNoData();
                    setNoDataTips(tvNoData, "");
                }
        );
    }

    public String getEndTime() {
        return endTime;
    }

    public String getSearchParam() {
        return searchParam;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setSearchParam(String searchParam) {
        this.searchParam = searchParam;
    }

    /**
     * Does not reload by itself; after initData, call setDataLoading to request with the new id.
     */
    public void setSubAgentId(String subAgentId) {
        this.subAgentId = subAgentId;
    }

    /**
     * Only stores the range for callers to read back through getStartTime and getEndTime.
     */
    public void setTime(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
