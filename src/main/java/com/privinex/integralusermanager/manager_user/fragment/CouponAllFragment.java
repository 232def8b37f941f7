/*
 * Shows the user's coupons as a paged list with pull-to-refresh and pull-up load-more, and opens a
 * detail screen when an item is tapped. The first onResume triggers a refresh. Each gesture
 * adjusts the shared page counter and then calls getCouponList, whose response handler replaces
 * the list on page 1, appends on later pages, and steps page back when a later page fails or comes
 * back empty. setNoData then switches between the list and the empty placeholder and turns
 * load-more on or off by comparing the loaded count with the server total.
 */
package com.privinex.integralusermanager.manager_user.fragment;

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
import com.privinex.integralusermanager.manager_user.activity.CouponInfoActivity;
import com.privinex.integralusermanager.manager_user.adapter.CouponListAdapter;
import com.privinex.integralusermanager.manager_user.bean.CouponListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券-所有
 */
public class CouponAllFragment extends BaseFragment {

    private SmartRefreshLayout smartrefreshlayout;

    private RecyclerView rvList;

    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;

    /**
     * 1-based page number. It is moved before each request and rolled back on failure, so it ends
     * up pointing at the last page that actually loaded; rows is the page size sent with each
     * request.
     */
    private int page = 1;
    private int rows = 15;
    /**
     * Makes the automatic refresh run only on the first onResume, so coming back from the detail
     * screen does not reload the list and lose the scroll position.
     */
    private boolean isFirst = true;

    private CouponListAdapter adapter = null;
    private List<CouponListBean.RowsBean> list = new ArrayList<>();
    /**
     * The server-reported count, which setNoData compares with list.size() to decide whether more
     * pages remain.
     */
    private int total = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_not_search;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        smartrefreshlayout = view.findViewById(R.id.smartrefreshlayout);
        rvList = view.findViewById(R.id.rv_list);
        llNoData = view.findViewById(R.id.ll_no_data);
        ivNoData = view.findViewById(R.id.iv_no_data);
        tvNoData = view.findViewById(R.id.tv_no_data);
    }

    @Override
    protected void setListeners() {
        llNoData.setOnClickListener(this);

        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));

        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to page 1 makes the response handler clear the list, so a refresh
                // replaces the old rows instead of appending to them.
                page = 1;
                getCouponList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the request; the response and error handlers decrement it
                // again if this page fails or is empty.
                page++;
                getCouponList();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvNoData.setText("暂无优惠券");
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.ll_no_data:
                // Tapping the empty placeholder retries the load by starting a refresh.
                smartrefreshlayout.autoRefresh();
                break;
        }
    }

    private void initRecyclerView() {
        adapter = new CouponListAdapter(getActivity(), list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        rvList.setAdapter(adapter);
        // The response handler later changes list in place with clear and addAll and then notifies
        // the adapter, so list must stay the same instance for the whole life of the fragment.
        adapter.notifyDataSetChanged();

        adapter.setAdapterOnClickListener(new CouponListAdapter.AdapterOnClickListener() {
            @Override
            public void codeOnclick(View view, int position) {
                // position indexes straight into list, and the tapped coupon's merchant id and
                // coupon id are passed as extras under the keys "merchantId" and "couponId".
                CouponListBean.RowsBean rowsBean = list.get(position);
                Intent intent = new Intent(getActivity(), CouponInfoActivity.class);
                intent.putExtra("merchantId", rowsBean.getMerchantId());
                intent.putExtra("couponId", rowsBean.getId());
                startActivity(intent);
            }
        });
    }

    // 设置没有数据布局
    private void setNoData() {
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            // Example with total 40 and a page size of 15: after page 1 the list holds 15, which
            // is under 40, so load-more stays on; after page 3 it holds 40, so the footer is shown
            // and load-more is turned off.
            if (list.size() < total) {
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            } else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);  // 禁止上拉加载
            }
        } else {
            // This branch also runs when list is empty after a failed first load, so an error
            // leaves the placeholder visible with load-more disabled.
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);  // 禁止上拉加载

        }
    }

    private void getCouponList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Page and page size are sent as strings, together with the current user's id from
            // AppValue.
            jsonObject.put("page", "" + page);
            jsonObject.put("pageSize", "" + rows);
            jsonObject.put("id", AppValue.userId); // 用户id
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("优惠券列表参数结果", jsonObject.toString());
        String url = setUrl("http://app.example/platform/user/ticket/coupon/get_coupon_list");
        disposable = NetworkHelper.request(ewpApi.merchantCouponList(url, requestBody), response -> {
            // Both finish calls run whichever gesture started the request, so neither indicator is
            // left spinning.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("优惠券列表结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // Clearing only on page 1 is what makes a refresh replace the rows while load-more
                // appends to them.
                if (page == 1) {
                    list.clear();
                }
                if (response.getData() != null) {
                    // When data is null, total keeps its previous value, so setNoData goes on
                    // using the last count it knew.
                    total = response.getData().getTotal();
                }
                // The size is captured before addAll so that the inserted range is exact: with 15
                // rows already loaded and 15 new ones, this notifies positions 15 to 29.
                int size = list.size();
                if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                    list.addAll(response.getData().getRows());
                    if (page > 1) {
                        adapter.notifyItemRangeInserted(size, list.size() - size);
                    }
                } else {
                    // An empty page rolls page back, so the next pull-up asks for the same page
                    // again instead of skipping one.
                    smartrefreshlayout.setNoMoreData(false);
                    if (page > 1) {
                        page--;
                    }
                }
                // Page 1 uses a full dataset notify because clear() invalidated every existing
                // position.
                if (page == 1) {
                    adapter.notifyDataSetChanged();
                }

                setNoDataTips(tvNoData, "暂无优惠券");
            } else {
                // A non-200 code rolls the page back, shows the server's message as a toast and
                // blanks the placeholder text, so no "no coupons" tip appears after an error.
                if (page > 1) {
                    page--;
                }
                showToast(response.getMsg());

                setNoDataTips(tvNoData, "");
            }
            setNoData();
        }, e -> {
            // Network or parsing errors follow the same rollback as a failed response. Here
            // setNoData runs before the tip text is cleared, which is the opposite order from the
            // response path.
            Log.e("优惠券列表错误结果", e);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if (page > 1) {
                page--;
            }
            setNoData();

            setNoDataTips(tvNoData, "");
        });
    }
}
