/*
 * Shows a paged list of records awaiting confirmation, filtered by order number and date range,
 * with pull-to-refresh and load-more each sending a JSON POST for one page. The refresh listener
 * sets page to 1 and the load-more listener increments it. Both call confirmedList, which builds
 * the request from the current page and filter fields. Its response handler clears or appends rows
 * in the list field shared with the adapter, then calls setNoData. That method shows the list or
 * the empty view and turns load-more on only while fewer rows than the server total have been
 * loaded. The filter setters only store values, so a refresh, such as setLoading, must follow them
 * to apply.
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
import com.privinex.integralusermanager.manager_shop.adapter.PaymentListOtherAdapter;
import com.privinex.integralusermanager.manager_shop.bean.PaymentListBean;
import com.privinex.integralusermanager.manager_user.activity.OrderShopPayInfoActivity;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderConfirmedFragment extends BaseFragment {

    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;
    private SmartRefreshLayout smartrefreshlayout;

    /**
     * Filter values are empty by default, and an empty value is left out of the request
     * altogether.
     */
    private String searchParam = "", startDate = "", endDate = "";
    /**
     * page is the 1-based page to fetch next. rows is sent as pageSize.
     */
    private int page = 1, rows = 10;
    private PaymentListOtherAdapter adapter = null;
    /**
     * This list object is the one the adapter reads, so it is mutated in place and never
     * reassigned.
     */
    private List<PaymentListBean.RowsBean> list = new ArrayList<>();
    /**
     * Server-reported record count, used in setNoData to decide whether load-more stays on.
     */
    private int total = 0;

    //设置默认加载数据
    public void setLoading() {
        // Does nothing until initViews has assigned the refresh layout.
        if (smartrefreshlayout != null) smartrefreshlayout.autoRefresh();
    }

    /**
     * 设置布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_not_search1;
    }

    /**
     * 开始
     *
     * @param savedInstanceState 保存
     */
    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        smartrefreshlayout = view.findViewById(R.id.smartrefreshlayout);
        llNoData = view.findViewById(R.id.ll_no_data);
        ivNoData = view.findViewById(R.id.iv_no_data);
        tvNoData = view.findViewById(R.id.tv_no_data);
        rvList = view.findViewById(R.id.rv_list);
    }

    /**
     * 监听
     */
    @Override
    protected void setListeners() {
        llNoData.setOnClickListener(this);
    }

    /**
     * 初始值
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        //刷新
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 tells the response handler to clear the list first, so the new result
                // replaces the old one.
                page = 1;
                confirmedList();
            }
        });
        //加载更多
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request, and rolled back by the handler when the page is
                // empty or the call fails.
                page++;
                confirmedList();
            }
        });
        // The adapter must exist before the auto refresh below triggers the first request, because
        // the handler calls into it.
        initRecyclerView();
        //自动加载数据
        smartrefreshlayout.autoRefresh();
    }

    /**
     * 单击事件监听
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.ll_no_data) {
            // Tapping the empty view reloads from page 1.
            smartrefreshlayout.autoRefresh();
        }
    }

    /**
     * 配置RecyclerView
     */
    private void initRecyclerView() {
        adapter = new PaymentListOtherAdapter(getActivity(), list);
        adapter.setType(2);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        //详情单击事件
        adapter.setAdapterOnClickListener(new PaymentListOtherAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                PaymentListBean.RowsBean bean = list.get(position);
                //跳转到订单详情界面
                Intent intentInfo = new Intent(getActivity(), OrderShopPayInfoActivity.class);
                // The row id goes to the detail screen under the key "orderNum".
                intentInfo.putExtra("orderNum", bean.getId());
                startActivity(intentInfo);
            }

            //复制
            @Override
            public void copyOnClick(View view, int position) {
                PaymentListBean.RowsBean bean = list.get(position);
                // Ids that are empty are not copied, and no toast appears.
                if (!Utils.isEmpty(bean.getId())) {
                    Utils.copy(getActivity(), bean.getId());
                    showToast("复制成功");
                }
            }
        });
    }

    /**
     * 数据显示隐藏
     */
    private void setNoData() {
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            // The no-data view itself is hidden here once rows exist, and shown again in the empty
            // branch.
            llNoData.setVisibility(View.GONE);
            // Example: total 12 and 10 rows loaded keeps load-more on. A second page bringing the
            // list to 12 turns it off and shows the adapter footer.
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
     * 获取待确认列表
     */
    private void confirmedList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            // Paging keys are sent on every request. The filter keys below are added only when
            // set.
            jsonObject.put("pageSize", rows);
            //根据订单编号查询
            if (!Utils.isEmpty(searchParam))
                jsonObject.put("orderNum", searchParam);
            //根据时间段查询
            if (!Utils.isEmpty(startDate))
                jsonObject.put("startTime", startDate);
            // Start and end are checked separately, so a range with only one bound sends only that
            // key.
            if (!Utils.isEmpty(endDate))
                jsonObject.put("endTime", endDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("消费确认列表参数结果", jsonObject.toString());
        String url = setUrl("http://app.example/platform/merchant/core/todo/get_todo_off_point_list");
        disposable = NetworkHelper.request(ewpApi.confirmedList(url, requestBody), response -> {
            if (recyclerViewSkeletonScreen != null)
                recyclerViewSkeletonScreen.hide();
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("消费确认列表结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // Clearing waits for a successful page-1 response, so a failed refresh leaves the
                // old rows visible.
                if (page == 1) list.clear();
                if (response.getData() != null) total = response.getData().getTotal();
                // Start index for the inserted range. For example, 10 held plus 5 received
                // notifies items 10 to 14.
                int position = list.size();
                if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                    list.addAll(response.getData().getRows());
                    if (page > 1) adapter.notifyItemRangeInserted(position, list.size() - position);
                } else {
                    if (response.getCode() == 401) showToast(response.getMsg());
                    smartrefreshlayout.setNoMoreData(false);
                    // With no rows returned on a later page, page goes back one so load-more
                    // retries the same page.
                    if (page > 1) page--;
                }
                // Page 1 redraws everything because the clear above changed every position.
                if (page == 1) adapter.notifyDataSetChanged();
                setNoDataTips(tvNoData, "暂无记录");
            } else {//失败
                // Failure codes show the server message only for 401, roll the page back and clear
                // the empty-state text.
                if (response.getCode() == 401) showToast(response.getMsg());
                if (page > 1) page--;
                setNoDataTips(tvNoData, "");
            }
            setNoData();
        }, error -> {
            Log.e("消费确认列表错误结果", error);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if (recyclerViewSkeletonScreen != null)
                recyclerViewSkeletonScreen.hide();
            // On a request error the rows stay as they were and page is rolled back before the
            // views are updated.
            if (page > 1) page--;
            setNoData();
            setNoDataTips(tvNoData, "");
        });
    }

    /**
     * 搜索
     *
     * @param search 搜索内容
     */
    public void setSearchParam(String search) {
        // This only stores the value, which is sent as orderNum on the next request.
        searchParam = search;
    }

    /**
     * 根据时间搜索
     *
     * @param start 开始时间日期
     * @param end   结束时间日期
     */
    public void setDate(String start, String end) {
        // Both bounds are replaced together, so passing empty strings removes the date filter from
        // the next request.
        startDate = start;
        endDate = end;
    }

    /**
     * Returns the stored end date, or an empty string if none was set.
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     * Returns the stored order-number search text, or an empty string if none was set.
     */
    public String getSearchParam() {
        return searchParam;
    }

    /**
     * Returns the stored start date, or an empty string if none was set.
     */
    public String getStartDate() {
        return startDate;
    }
}
