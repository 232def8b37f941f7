/*
 * Shows the merchant's voucher-purchase records as a paged pull-to-refresh list, where a row can
 * open an order screen or copy its id. A refresh sets page to 1 and a load-more raises page by
 * one. Either one then calls onlinePaymentList, which posts page, pageSize and the stored month
 * and merges the reply into the list the adapter was built with. setNoData then compares that list
 * with the server's total. From that it picks the list or the empty view, and decides whether
 * load-more stays enabled. Every view field used here is assigned in initViews, so the other
 * methods and callbacks need it to have run first.
 */
package com.privinex.integralusermanager.manager_shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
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
import com.privinex.integralusermanager.manager_shop.activity.OrderInfoVoucherActivity;
import com.privinex.integralusermanager.manager_shop.adapter.PaymentListAdapter;
import com.privinex.integralusermanager.manager_shop.bean.PaymentListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代金券购买记录
 */
public class BuyVoucherFragment extends BaseFragment {

    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;
    private NestedScrollView scrollView;

    /**
     * Sent as queryTime. setMonth only stores a new value, so the change takes effect on the next
     * request.
     */
    private String month = "";
    /**
     * One-based number of the page last requested. It is stepped back by one when a later page
     * fails or comes back empty, so the next load-more asks for that page again.
     */
    private int page = 1;
    /**
     * Page size, sent as pageSize.
     */
    private int rows = 10;
    private PaymentListAdapter adapter = null;
    /**
     * Handed to the adapter in initRecyclerView and changed in place afterwards. Each change is
     * followed by a notify call on the adapter.
     */
    private List<PaymentListBean.RowsBean> list = new ArrayList<>();
    /**
     * Record count reported by the server, which setNoData compares with list.size(). It keeps its
     * previous value when a reply has no data object.
     */
    private int total = 0;

    /**
     * Lets other code start a refresh. The null check covers calls made before initViews has bound
     * the layout.
     */
    public void setLoading() {
        if (smartrefreshlayout != null) {
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_payment_list;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        smartrefreshlayout = rootView.findViewById(R.id.smartrefreshlayout);
        llNoData = rootView.findViewById(R.id.ll_no_data);
        ivNoData = rootView.findViewById(R.id.iv_no_data);
        tvNoData = rootView.findViewById(R.id.tv_no_data);
        rvList = rootView.findViewById(R.id.rv_list);
        scrollView = rootView.findViewById(R.id.scrollView);
    }

    @Override
    protected void setListeners() {
        llNoData.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        /**
         * 刷新
         */
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting page makes the reply replace the list instead of adding to it.
                page = 1;
                onlinePaymentList();
            }
        });

        /**
         * 加载更多
         */
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request and handed back in the callbacks if
                // nothing new arrives.
                page++;
                onlinePaymentList();
            }
        });

        // The adapter must exist before autoRefresh starts a request whose reply notifies it.
        initRecyclerView();
        smartrefreshlayout.autoRefresh();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_no_data:
                smartrefreshlayout.autoRefresh();
                break;
        }
    }

    private void initRecyclerView() {
        adapter = new PaymentListAdapter(getActivity(),list);
        adapter.setType(3); //代金券购买
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setAdapterOnClickListener(new PaymentListAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View v, int position) {
                PaymentListBean.RowsBean rowsBean = list.get(position);
                Intent intent = new Intent(getActivity(), OrderInfoVoucherActivity.class);
                // The row id is sent as the orderNum extra.
                intent.putExtra("orderNum",rowsBean.getId());
                startActivity(intent);
            }

            @Override
            public void copyOnClick(View v, int position) {
                PaymentListBean.RowsBean rowsBean = list.get(position);
                // Rows without an id are skipped, so neither a copy nor a success toast happens
                // for them.
                if (!Utils.isEmpty(rowsBean.getId())) {
                    Utils.copy(getActivity(),rowsBean.getId());
                    showToast("复制成功");
                }
            }
        });

    }

    /**
     * Example with total 25 and 10 rows per page: after page 2 the list holds 20, which is under
     * 25, so load-more stays on and the footer is hidden. Page 3 brings the list to 25, which
     * turns load-more off and shows the footer. An empty list hides the RecyclerView and shows the
     * scroll view with the no-data layout.
     */
    private void setNoData() {
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            if (list.size()< total) {
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            } else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        } else {
            rvList.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    /**
     * 线上支付列表
     */
    private void onlinePaymentList () {
        JSONObject jsonObject = new JSONObject();
        try {
            // If put throws, the request still goes out with whichever fields were already added.
            jsonObject.put("page",page);
            jsonObject.put("pageSize",rows);
            jsonObject.put("queryTime",month);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("购买代金券列表参数结果", jsonObject.toString());
        final String onlinePaymentList_url = setUrl("http://app.shop-platform.example/platform/merchant/core/online_payment/get_buy_voucher_list");
        disposable = NetworkHelper.request(ewpApi.onlinePaymentList(onlinePaymentList_url, requestBody), response -> {
            if (recyclerViewSkeletonScreen != null) {
                recyclerViewSkeletonScreen.hide();
            }
            // Both finish calls run whichever gesture started the request, so the header or footer
            // animation always stops.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("购买代金券列表结果",new Gson().toJson(response));
            if (response.getCode() == 200) {
                // A first-page reply clears the old rows, so a refresh replaces the list.
                if (page == 1) {
                    list.clear();
                }
                if (response.getData() != null) {
                    total = response.getData().getTotal();
                }
                // start is the size before appending. With 10 rows present and 10 received for
                // page 2, the call is notifyItemRangeInserted(10, 10).
                int start = list.size();
                if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                    list.addAll(response.getData().getRows());
                    if (page > 1) {
                        adapter.notifyItemRangeInserted(start, list.size() - start);
                    }
                } else {
                    if (response.getCode() == 401) {
                        showToast(response.getMsg());
                    }

                    // An empty page resets the no-more-data state and steps page back, so the next
                    // load-more requests the same page number.
                    smartrefreshlayout.setNoMoreData(false);
                    if (page > 1) {
                        page = page - 1;
                    }
                }

                // Page 1 needs a full notify because the list was cleared, not only extended.
                if (page == 1) {
                    adapter.notifyDataSetChanged();
                }
                setNoDataTips(tvNoData, "暂无记录");
            } else {
                if (response.getCode() == 401) {
                    showToast(response.getMsg());
                }
                // A rejected reply hands back the page number that load-more took.
                if (page > 1) {
                    page = page - 1;
                }
                setNoDataTips(tvNoData, "");
            }

            // Runs after every successful call, so visibility and load-more state always match the
            // updated list and total.
            setNoData();


        }, s -> {
            // A failed request gets the same cleanup as a rejected reply: it stops the animations,
            // rolls back the page and re-checks the empty view, and it keeps the rows already
            // loaded.
            Log.e("购买代金券列表错误结果", s);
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
     * Only stores the value. A refresh, for example through setLoading, must follow for the list
     * to use it.
     */
    public void setMonth(String month) {
        this.month = month;
    }
}
