/*
 * Shows a paged list of points-expenditure records for the signed-in role, filtered by an optional
 * name and date range. A reload starts from setDate, setSearchParam, setLoading, initData or a tap
 * on the empty view. These usually go through the refresh layout's autoRefresh, whose onRefresh
 * callback resets to page 1. Load-more moves to the next page instead. Both paths end in
 * expenditureRecord. Its response handler replaces or appends rows in the list the adapter was
 * built with, records the server total and rolls the page back when a request fails or brings no
 * rows. setNoData then picks between the list and the empty view and switches load-more on or off.
 */
package com.privinex.integralusermanager.manager_user.fragment;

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
import com.privinex.integralusermanager.manager_property.bean.ScoreRecordListBean;
import com.privinex.integralusermanager.manager_user.adapter.OutScoreAdapter;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OutComeFragemnt extends BaseFragment {
    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;

    /**
     * One-based page to request. It is raised before a load-more request and lowered again when
     * that page fails or returns no rows, so it ends on the last page that actually loaded.
     */
    private int page = 1;
    /**
     * Page size, sent as "pageSize". It also sets how many rows each load-more step can add.
     */
    private int rows = 15;
    /**
     * An empty date or search text leaves that filter out of the request body.
     */
    private String startDate = "";
    private String endDate = "";
    private String searchParam = "";
    private OutScoreAdapter adapter = null;
    /**
     * This instance is handed to the adapter and is only cleared or appended to, never reassigned.
     */
    private List<ScoreRecordListBean.RowsBean> list = new ArrayList<>();
    /**
     * Row count reported by the server. setNoData compares it with list.size() to decide whether
     * more pages exist.
     */
    private int total = 0;


    /**
     * Changing the range restarts from page 1 with the new dates.
     */
    public void setDate(String startDate,String endDate){
        this.startDate = startDate;
        this.endDate = endDate;
        setLoading(true);
    }
    public String getEndDate() {
        return endDate;
    }

    public String getSearchParam() {
        return searchParam;
    }
    public void setSearchParam(String searchParam) {
        this.searchParam = searchParam;
        setLoading(true);
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * With true, autoRefresh is preferred so the header animates and onRefresh does the load;
     * before initViews has bound the layout it loads directly. With false it always loads
     * directly, without the animation.
     */
    public void setLoading(boolean b){
        if(b){
            if(smartrefreshlayout!=null){
                smartrefreshlayout.autoRefresh();
            }else {
                setDataLoading();
            }
        }else {
            setDataLoading();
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
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));

        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                setDataLoading();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request; the response or error handler steps it back if that
                // page brings nothing.
                page = page + 1;
                expenditureRecord();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter must exist before the first refresh, because the response handler notifies
        // it.
        initRecyclerView();
        isCurrent = true;
        smartrefreshlayout.autoRefresh();
    }

    public void setDataLoading(){
        // Resetting to 1 also makes the response handler clear the old rows before adding the new
        // ones.
        page = 1;
        expenditureRecord();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.ll_no_data){
            smartrefreshlayout.autoRefresh();
        }
    }

    private void initRecyclerView() {
        adapter = new OutScoreAdapter(getActivity(),list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new OutScoreAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View v, int index) {
                ScoreRecordListBean.RowsBean bean = list.get(index);

            }

            @Override
            public void copyOrderNum(View view, int index) {
                //复制
                ScoreRecordListBean.RowsBean bean = list.get(index);
                // Copies the record id only when it is non-empty, and only then shows the success
                // toast.
                if(!Utils.isEmpty(bean.getId())){
                    Utils.copy(getActivity(),bean.getId());
                    showToast("复制成功");
                }
            }
        });
    }
    /**
     * Example with total 40 and pages of 15: after page 1, 15 < 40, so load-more stays on and the
     * adapter footer is hidden. After page 3, 40 is not below 40, so the footer shows and
     * load-more turns off. An empty list shows the no-data view.
     */
    private void setNoData(){
        if(list!=null&&list.size()>0){
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            if(list.size()<total){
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
        }
    }

    private void expenditureRecord() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("page", page);
            obj.put("pageSize", rows);
            // Each filter is added only when set, so an empty filter sends no key at all.
            if(!Utils.isEmpty(searchParam)){
                obj.put("name",searchParam);
            }
            if(!Utils.isEmpty(startDate)){
                obj.put("startTime", startDate);
            }
            if(!Utils.isEmpty(endDate)){
                obj.put("endTime", endDate);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(obj.toString(), mediaTypeJSON);
        Log.i("收入记录参数结果", obj.toString());
        String url = "";
        // Role checks run in order: operator, then merchant, then user. Any other role gets the
        // property record-list endpoint.
        if(RoleTypeUtils.isOperator()){
            url = setUrl("http://app.points.example/platform/operator/core/points_expenditure/get_expenditure_list");
        }else if(RoleTypeUtils.isMerchant()){
            url = setUrl("http://app.points.example/platform/merchant/core/points_expenditure/get_expenditure_list");
        }else if(RoleTypeUtils.isUser()){
            url = setUrl("http://app.points.example/platform/user/core/points_expenditure/get_expenditure_list");
        }else {
            url = setUrl("http://app.points.example/platform/property/core/points_record/get_points_expenditure_record_list");
        }
        disposable = NetworkHelper.request(ewpApi.expenditureRecord(url, body),
                response -> {
                    if (recyclerViewSkeletonScreen != null)
                        recyclerViewSkeletonScreen.hide();
                    // Both the refresh and load-more animations are stopped whichever one started
                    // the request.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("收入记录结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // Page 1 replaces the content; later pages append.
                        if (page == 1) {
                            list.clear();
                        }
                        if (response.getData() != null) {
                            // Total is updated even when this page has no rows.
                            total = response.getData().getTotal();
                        }
                        // Example: 15 rows before and 15 returned leads to
                        // notifyItemRangeInserted(15, 15), so only the new range is redrawn.
                        int beforeCount = list.size();
                        if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                            list.addAll(response.getData().getRows());
                            if(page>1){
                                adapter.notifyItemRangeInserted(beforeCount,list.size() - beforeCount);
                            }
                        } else{
                            smartrefreshlayout.setNoMoreData(false);
                            // An empty later page steps back, so the next load-more asks for the
                            // same page again.
                            if(page>1){
                                page = page-1;
                            }
                        }
                        // The first page replaced the list, so the whole adapter is refreshed
                        // instead of a range.
                        if (page == 1)
                            adapter.notifyDataSetChanged();
                        setNoDataTips(tvNoData, "暂无记录");
                    } else {
                        // A 401 shows the server's message; other non-200 codes give no toast.
                        if(response.getCode()==401){
                            showToast(response.getMsg());
                        }
                        if(page>1){
                            page = page-1;
                        }
                        setNoDataTips(tvNoData, "");
                    }
                    // Runs after both the success and non-200 branches, so visibility and
                    // load-more follow the current list.
                    setNoData();
                }, errorMsg -> {
                    Log.e("收入记录错误结果", errorMsg);
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    if (recyclerViewSkeletonScreen != null)
                        recyclerViewSkeletonScreen.hide();
                    setNoData();
                    // The network error path also rolls back a failed load-more page.
                    if(page>1){
                        page = page-1;
                    }
                    setNoDataTips(tvNoData, "");
                });
    }
}
