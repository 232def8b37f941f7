/*
 * Shows a paged list of public vouchers, filtered by optional amount and date values that a host
 * sets before it calls setLoading or setLoadMore. This fragment has no refresh layout of its own.
 * The host supplies it through setSmartrefreshlayout, so every use of it is null-checked.
 * voucherList sends page, pageSize and the non-empty filters, then replaces the list for page 1 or
 * appends to it for later pages. It also records the server total, which setNoData compares with
 * the list size to decide whether load-more stays on. Tapping a row opens VoucherInfoActivity with
 * that row.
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
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseFragment;
import com.privinex.integralusermanager.manager_shop.activity.VoucherInfoActivity;
import com.privinex.integralusermanager.manager_shop.adapter.VoucherListAdapter;
import com.privinex.integralusermanager.manager_user.bean.VoucherListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有代金券
 */
public class VoucherAllFragment extends BaseFragment {

    /**
     * These filters are sent only when non-empty; setDate and setSearchParam change them without
     * sending a request.
     */
    private String searchParam = "";
    private String startDate = "";
    private String endDate = "";

    /**
     * The page number is one-based. setLoadMore raises it before the request, and the handlers
     * lower it again when the page fails or comes back empty.
     */
    private int page = 1;
    private int rows = 10;

    /**
     * This field is not looked up in the layout; it stays null until the host calls
     * setSmartrefreshlayout.
     */
    private SmartRefreshLayout smartrefreshlayout;

    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;

    private RecyclerView rvList;
    /**
     * It becomes true in initData, just before the adapter is built. This guards setLoading and
     * setLoadMore, so a host call made earlier sends nothing.
     */
    private boolean isCreate = false;
    private VoucherListAdapter adapter = null;
    private List<VoucherListBean.RowsBean> list = new ArrayList<>();
    /**
     * The server-side row count; setNoData keeps load-more on while list size is below it.
     */
    private int total = 0;

    /**
     * Resets to page 1, which makes the response handler clear the list instead of appending.
     */
    public void setLoading() {
        if (isCreate) {
            page = 1;
            voucherList();
        }
    }

    /**
     * For example, page 2 becomes 3 before the request. If page 3 fails or has no rows, page drops
     * back to 2, so the next call asks for 3 again.
     */
    public void setLoadMore() {
        if (isCreate) {
            page = page + 1;
            voucherList();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_not_search_noload;
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        llNoData = contentView.findViewById(R.id.ll_no_data);
        ivNoData = contentView.findViewById(R.id.iv_no_data);
        tvNoData = contentView.findViewById(R.id.tv_no_data);

        rvList = contentView.findViewById(R.id.rv_list);
    }

    @Override
    protected void setListeners() {

        //不滚动
        rvList.setNestedScrollingEnabled(false);

        // The click reaches this fragment's onClick, where tapping the placeholder reloads page 1.
        llNoData.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // No request is sent here; the first load waits until the host calls setLoading.
        isCreate = true;
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_no_data:
                setLoading();
                break;

        }
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        adapter = new VoucherListAdapter(getActivity(), list);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(mLayoutManager);
        rvList.setAdapter(adapter);

        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new VoucherListAdapter.AdapterOnClickListener() {
            @Override
            public void deleteOnclick(View view, int pos) {
            }

            @Override
            public void infoOnclick(View view, int pos) {//代金券详情
                // putExtra with a bean compiles only if RowsBean is Serializable or Parcelable.
                VoucherListBean.RowsBean info = list.get(pos);

                Intent intent = new Intent(getActivity(), VoucherInfoActivity.class);
                intent.putExtra("info", info);
                startActivity(intent);

            }

        });
    }

    /**
     * This method is public and null-checks every view, so a host may call it before views or the
     * adapter exist.
     */
    public void setNoData() {

        if (list != null && list.size() > 0) {
            if (rvList != null)
                rvList.setVisibility(View.VISIBLE);

            if (llNoData != null)
                llNoData.setVisibility(View.GONE);

            if (smartrefreshlayout != null) {
                // With total 25 and 20 rows, the footer is hidden and load-more is on. At 25 rows
                // the footer shows and load-more is off. Without a refresh layout the footer is
                // left unchanged.
                if (list.size() < total) {

                    if (adapter != null)
                        adapter.setShowFooter(false);

                    smartrefreshlayout.setEnableLoadMore(true);
                } else {
                    if (adapter != null)
                        adapter.setShowFooter(true);

                    smartrefreshlayout.setEnableLoadMore(false);
                }
            }
        } else {
            if (rvList != null)
                rvList.setVisibility(View.GONE);

            if (llNoData != null)
                llNoData.setVisibility(View.VISIBLE);

            if (smartrefreshlayout != null)
                smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    //通用代金券列表
    private void voucherList() {
        JSONObject params = new JSONObject();

        try {
            // page and pageSize are always sent, and each filter is added only when Utils.isEmpty
            // says it has content.
            params.put("page", page);
            params.put("pageSize", rows);

            if (!Utils.isEmpty(searchParam))
                params.put("amount", searchParam);

            if (!Utils.isEmpty(startDate))
                params.put("startTime", startDate);

            if (!Utils.isEmpty(endDate))
                params.put("endTime", endDate);

        } catch (JSONException e) {
            // If a put fails, the request still goes out with the keys added before the failure.
            Log.e("通用代金券列表参数结果", e.getMessage());
        }
        RequestBody requestBody = RequestBody.create(params.toString(), mediaTypeJSON);
        Log.i("通用代金券列表参数结果", params.toString());

        String tokenString = setUrl("http://api.example/platform/merchant/service/voucher/get_public_voucher_list");
        disposable = NetworkHelper.request(ewpApi.voucherList(tokenString, requestBody),
                response -> {

                    if (smartrefreshlayout != null) {
                        smartrefreshlayout.finishRefresh();
                        smartrefreshlayout.finishLoadMore();
                    }
                    Log.d("通用代金券列表结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {

                        // Only the first page replaces the contents; later pages append.
                        if (page == 1) {
                            list.clear();
                        }

                        // The total is updated whenever data is present, even when it has no rows.
                        if (response.getData() != null)
                            total = response.getData().getTotal();

                        // This is the insert start for the append. With 10 rows held and 10 more
                        // from page 2, notifyItemRangeInserted gets 10 and 10.
                        int position = list.size();

                        if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                            list.addAll(response.getData().getRows());
                            if (page > 1)
                                adapter.notifyItemRangeInserted(position, list.size() - position);
                        } else {
                            if (response.getCode() == 401) {
                                showToast(response.getMsg());
                            }
                            // An empty page clears the layout's no-more-data state, and page is
                            // rolled back so the same page is requested next time.
                            if (smartrefreshlayout != null)
                                smartrefreshlayout.setNoMoreData(false);
                            if (page > 1)
                                page = page - 1;
                        }

                        // Page 1 was cleared above, so it needs a full refresh instead of a range
                        // insert.
                        if (page == 1)
                            adapter.notifyDataSetChanged();

                        setNoDataTips(tvNoData, "暂无记录");

                    } else {
                        if (response.getCode() == 401) {
                            showToast(response.getMsg());
                        }
                        // A non-200 code leaves the list as it was and undoes the page increment.
                        if (page > 1)
                            page = page - 1;
                        setNoDataTips(tvNoData, "");
                    }
                    // This runs for every response, updating visibility and load-more from the
                    // list and total.
                    setNoData();
                },
                error -> {
                    Log.e("通用代金券列表错误结果", error);
                    if (smartrefreshlayout != null) {
                        smartrefreshlayout.finishRefresh();
                        smartrefreshlayout.finishLoadMore();

                    }
                    // A transport error also undoes the page increment, so paging resumes from the
                    // last loaded page.
                    if (page > 1)
                        page = page - 1;
                    setNoData();
                    setNoDataTips(tvNoData, "");

                }
        );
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
     * Both dates only take effect on the next voucherList call, for example via setLoading.
     */
    public void setDate(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void setSearchParam(String searchParam) {
        this.searchParam = searchParam;
    }

    /**
     * Until this is called, refresh finishing and load-more toggling are skipped by the null
     * checks.
     */
    public void setSmartrefreshlayout(SmartRefreshLayout smartrefreshlayout) {
        this.smartrefreshlayout = smartrefreshlayout;
    }
}
