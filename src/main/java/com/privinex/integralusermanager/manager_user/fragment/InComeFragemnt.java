/*
 * Shows a paged, pull-to-refresh list of points income records fetched from an endpoint chosen by
 * the current role. The base fragment's lifecycle runs initViews, setListeners and initData;
 * initData binds the RecyclerView to the shared list before starting the first refresh. Refreshing
 * or changing the dates or search text resets page to 1 through setDataLoading, while load-more
 * increments page, and both paths end in incomeRecord. Its callbacks replace or append to list,
 * roll page back when a page is empty or fails, and then let setNoData choose between the list and
 * the empty view and decide whether more can load.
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
import com.privinex.integralusermanager.manager_user.adapter.IncomeScoreAdapter;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class InComeFragemnt extends BaseFragment {

    /**
     * One-based page number sent as-is; page 1 means the response replaces the list instead of
     * appending to it.
     */
    private int page = 1;
    /**
     * Sent as pageSize; how many rows have loaded so far, measured against total, decides whether
     * load-more stays enabled.
     */
    private int rows = 15;
    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;
    /**
     * An empty string leaves the matching filter out of the request body.
     */
    private String startDate = "";//开始日期
    private String endDate = "";//结束日期
    private String searchParam = "";//搜索框 模糊搜索

    /**
     * Stores the range and reloads from page 1 with the refresh animation when the layout already
     * exists.
     */
    public void setDate(String startDate, String endDate) {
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

    public String getStartDate() {
        return startDate;
    }

    public void setSearchParam(String searchParam) {
        this.searchParam = searchParam;
        setLoading(true);
    }

    /**
     * With isAuto set and the layout bound, autoRefresh fires the onRefresh listener, which calls
     * setDataLoading; otherwise the first page is requested directly, with no animation.
     */
    public void setLoading(boolean isAuto) {
        if (isAuto && null != smartrefreshlayout) {
            smartrefreshlayout.autoRefresh();
        } else {

            setDataLoading();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_not_search1;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        smartrefreshlayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartrefreshlayout);
        llNoData = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
        ivNoData = (ImageView) rootView.findViewById(R.id.iv_no_data);
        tvNoData = (TextView) rootView.findViewById(R.id.tv_no_data);
        rvList = (RecyclerView) rootView.findViewById(R.id.rv_list);

    }

    @Override
    protected void setListeners() {

        // Makes the empty view a retry button, handled in onClick.
        llNoData.setOnClickListener(this);
        smartrefreshlayout.setEnableOverScrollBounce(false);//关闭越界回弹功能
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

                // Incremented before the request; the callbacks step it back if that page returns
                // no rows or fails, so the next load-more asks for the same page again.
                page = page + 1;
                incomeRecord();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The adapter must exist before autoRefresh, because the response callback notifies it.
        initRecyclerView();
        isCurrent = true;

        smartrefreshlayout.autoRefresh();

    }

    /**
     * Every full reload starts from page 1, so the callback clears list before adding rows.
     */
    public void setDataLoading() {
        page = 1;
        incomeRecord();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

            case R.id.ll_no_data:

                smartrefreshlayout.autoRefresh();
                break;

        }

    }

    private IncomeScoreAdapter adapter = null;

    private void initRecyclerView() {
        // The adapter receives this same list instance, which the callbacks change in place and
        // then notify, so list must not be reassigned.
        adapter = new IncomeScoreAdapter(getActivity(), list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new IncomeScoreAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                ScoreRecordListBean.RowsBean rowsBean = list.get(position);
            }


            @Override
            public void copyOrderNum(View view, int position) {
                ScoreRecordListBean.RowsBean rowsBean = list.get(position);
                // Only a non-empty order number is copied and confirmed with a toast.
                if (!Utils.isEmpty(rowsBean.getOrderNum())) {
                    Utils.copy(getActivity(), rowsBean.getOrderNum());
                    showToast("复制成功");
                }

            }
        });
    }

    /**
     * Declared below initRecyclerView, but field initializers run at construction, so the list
     * already exists when the adapter is built.
     */
    private List<ScoreRecordListBean.RowsBean> list = new ArrayList<>();

    /**
     * Total record count reported by the server, kept from the latest successful response.
     */
    private int total = 0;

    /**
     * For example, with total 40 and 15 rows loaded, the footer is hidden and load-more is
     * enabled; once 40 rows are loaded, the footer shows and load-more is disabled. An empty list
     * shows the empty view instead.
     */
    private void setNoData() {
        if (null != list && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            if ((list.size() < total)) {

                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);//启用加载
            } else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);//禁用加载

            }

        } else {
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);//禁用加载

        }
    }

    /**
     * 收入记录
     */
    private void incomeRecord() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The optional filters below are added only when they are non-empty.
            jsonObject.put("page", page);
            jsonObject.put("pageSize", rows);
            if (!Utils.isEmpty(searchParam)) {
                jsonObject.put("name", searchParam);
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
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("收入记录参数结果", jsonObject.toString());
        String url;
        // Roles are checked in the order operator, merchant, user; any other role falls through to
        // the property record-list endpoint.
        if (RoleTypeUtils.isOperator()) {
            url = setUrl("https://app.points-host.example/platform/operator/core/points_income/get_income_list");
        } else if (RoleTypeUtils.isMerchant()) {
            url = setUrl("https://app.points-host.example/platform/merchant/core/points_income/get_income_list");
        } else if (RoleTypeUtils.isUser()) {
            url = setUrl("https://app.points-host.example/platform/user/core/points_income/get_income_list");
        } else {
            url = setUrl("https://app.points-host.example/platform/property/core/points_record/get_points_income_record_list");
        }
        // The subscription is kept in the inherited disposable field; the first lambda handles a
        // parsed response and the second a failure message.
        disposable = NetworkHelper.request(ewpApi.incomeRecord(url, body),
                response -> {

                    if (null != recyclerViewSkeletonScreen) {
                        recyclerViewSkeletonScreen.hide();
                    }
                    // Both finish calls run whichever gesture started the request, so neither
                    // indicator is left spinning.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("收入记录结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // A refresh clears old rows before the new first page is added.
                        if (page == 1) {

                            list.clear();
                        }
                        if (null != response.getData()) {

                            total = response.getData().getTotal();// 总记录条数
                        }
                        // Captured before addAll so the inserted range can be reported; for
                        // example, oldSize 15 plus 15 new rows gives notifyItemRangeInserted(15,
                        // 15).
                        int oldSize = list.size();
                        if (null != response.getData() && null != response.getData().getRows()
                                && response.getData().getRows().size() > 0) {

                            list.addAll(response.getData().getRows());
                            if (page > 1) {
                                adapter.notifyItemRangeInserted(oldSize, list.size() - oldSize);
                            }

                        } else {
                            // An empty page is not counted: page 3 with no rows falls back to page
                            // 2, so the next load-more asks for page 3 again.
                            smartrefreshlayout.setNoMoreData(false);//恢复上拉状态
                            if (page > 1) {
                                page = page - 1;
                            }
                        }
                        // Page 1 uses a full notify because the list was cleared rather than
                        // appended to.
                        if (page == 1) {
                            adapter.notifyDataSetChanged();
                        }
                        setNoDataTips(tvNoData, "暂无记录");
                    } else {
                        // A non-200 code rolls the page back the same way and shows the server's
                        // message.
                        if (page > 1) {
                            page = page - 1;
                        }
                        showToast(response.getMsg());
                        setNoDataTips(tvNoData, "");
                    }

                    setNoData();

                }, errorMessage -> {
                    Log.e("收入记录错误结果", errorMessage);
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    if (null != recyclerViewSkeletonScreen) {
                        recyclerViewSkeletonScreen.hide();
                    }
                    // The failure path also runs setNoData, so the visible state follows whatever
                    // rows the list still holds.
                    setNoData();
                    if (page > 1) {
                        page = page - 1;
                    }
                    setNoDataTips(tvNoData, "");
                });

    }

}
