/*
 * Shows a paged voucher list with pull-to-refresh and load-more. Refresh resets `page` to 1, and
 * load-more increments it; both then call getVoucherList. That method posts the page and page size
 * as JSON and merges the returned rows into the list the adapter reads. When a request fails or
 * returns no rows, `page` is rolled back, and setNoData switches between the list and the empty
 * view and turns load-more on or off against the server total. Tapping a voucher's QR code opens
 * its detail screen with the voucher id.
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
import com.privinex.integralusermanager.manager_user.activity.VoucherInfoActivity;
import com.privinex.integralusermanager.manager_user.adapter.VoucherListAdapter;
import com.privinex.integralusermanager.manager_user.bean.VoucherListBean;
import com.privinex.integralusermanager.network.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部代金券列表
 */
public class VoucherAllFragment extends BaseFragment {
    private SmartRefreshLayout smartrefreshlayout;
    private RecyclerView rvList;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;

    /**
     * One-based page number. It is raised before a load-more request and lowered again if that
     * request fails or comes back empty, so it names the last page that loaded.
     */
    private int page = 1;
    /**
     * Sent as pageSize.
     */
    private int rows = 15;

    /**
     * Makes the automatic first refresh happen on the first resume only; later resumes keep the
     * loaded list.
     */
    private boolean isFirst = true;
    private VoucherListAdapter adapter = null;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and the adapter
     * is then notified.
     */
    private List<VoucherListBean.RowsBean> list = new ArrayList<>();

    /**
     * Item count reported by the server; setNoData compares it with list.size().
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
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;

                getVoucherList();
            }
        });

        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;

                getVoucherList();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvNoData.setText("暂无代金券");

        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isFirst) {
            isFirst = false;
            // autoRefresh runs the refresh listener, which sets page to 1 and fetches.
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.ll_no_data) {
            // Tapping the empty view retries with a full refresh.
            smartrefreshlayout.autoRefresh();
        }
    }

    private void initRecyclerView() {
        adapter = new VoucherListAdapter(getActivity(), list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(llm);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setAdapterOnClickListener(new VoucherListAdapter.AdapterOnClickListener() {
            @Override
            public void codeOnclick(View v, int pos) {//点击二维码
                // `pos` indexes this list directly, which works because the adapter shows the same
                // list.
                VoucherListBean.RowsBean data = list.get(pos);
                Intent intent = new Intent(getActivity(), VoucherInfoActivity.class);
                intent.putExtra("voucherId",data.getId());
                startActivity(intent);
            }
        });

    }

    private void setNoData() {
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);

            // Example: with total 40 and 30 items loaded, load-more stays on and the footer is
            // hidden. With all 40 loaded, load-more is turned off and the footer is shown.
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
     * 代金券列表
     */
    private void getVoucherList() {
        JSONObject object = new JSONObject();
        try {
            // Both values are sent as strings, for example {"page":"2","pageSize":"15"}.
            object.put("page", "" + page);
            object.put("pageSize", "" + rows);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(object.toString(), mediaTypeJSON);
        Log.i("代金券列表参数结果", object.toString());
        String url = setUrl("http://app.example/platform/user/ticket/voucher/get_voucher_list");
        disposable = NetworkHelper.request(ewpApi.getVoucherList(url, requestBody), response -> {
            // Both indicators are finished whichever gesture started the request, so the one that
            // is running stops.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("代金券列表结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // A refresh replaces the list contents instead of appending to them.
                if (page == 1) {//refresh
                    list.clear();

                }

                if (response.getData() != null)
                    total = response.getData().getTotal();

                // The size before appending is where the insert starts: with 15 items and 15 new
                // rows, this gives notifyItemRangeInserted(15, 15).
                int count = list.size();
                if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                    list.addAll(response.getData().getRows());
                    if (page > 1) {//因为刷新调用了notifyDataSetChanged, 所以需要判断page>1(上拉加拉)才调用该方法
                        adapter.notifyItemRangeInserted(count, list.size() - count);
                    }

                } else {//本页无数据, 到底了
                    smartrefreshlayout.setNoMoreData(false);
                    // An empty page is not counted, so the next load-more asks for the same page
                    // number again.
                    if (page > 1) page--;
                }

                if (page == 1) {//refresh
                    // The list was cleared for a refresh, so the whole data set is redrawn.
                    adapter.notifyDataSetChanged();
                }
                setNoDataTips(tvNoData, "暂无代金券");

            } else {
                // A non-200 code undoes the page step of a load-more and shows the server's
                // message.
                if (page > 1) {
                    page--;
                }
                showToast(response.getMsg());
                setNoDataTips(tvNoData, "");
            }
            // Runs after every response, so the empty view and load-more state always match the
            // list.
            setNoData();
        }, errorMsg -> {
            Log.e("代金券列表错误结果", errorMsg);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            // A network error rolls back the page step the same way a non-200 code does.
            if (page > 1) {
                page--;
            }
            setNoData();
            setNoDataTips(tvNoData, "");
        });
    }
}
