/*
 * Lists the merchant's voucher activities in a RecyclerView with pull-to-refresh and no load-more.
 * initData builds the adapter over the shared list and calls autoRefresh; its listener runs
 * voucherPoolList. The response replaces the list in place and notifies the adapter, then
 * setNoData switches between the list and the empty view. The request body carries no filter or
 * paging fields, so each refresh fetches in a single call.
 */
package com.privinex.integralusermanager.manager_shop.fragment;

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
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseFragment;
import com.privinex.integralusermanager.manager_shop.adapter.VoucherActivitesMoreAdapter;
import com.privinex.integralusermanager.manager_user.bean.VoucherListBean;
import com.privinex.integralusermanager.network.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 商家后台
 * 全部
 * Fragment
 */
public class VoucherActivitesAllFragemnt extends BaseFragment {

    //布局组件
    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;

    private VoucherActivitesMoreAdapter adapter = null;
    /**
     * The adapter is built over this same list, so it must be changed in place with clear and
     * addAll, then notified, never reassigned.
     */
    private List<VoucherListBean.RowsBean> list = new ArrayList<>();

    /**
     * Lets the host reload. Before initViews binds the layout the field is null and the call does
     * nothing.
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
    protected void initViews(View v, Bundle savedInstanceState) {
        smartrefreshlayout = (SmartRefreshLayout) v.findViewById(R.id.smartrefreshlayout);
        llNoData = (LinearLayout) v.findViewById(R.id.ll_no_data);
        ivNoData = (ImageView) v.findViewById(R.id.iv_no_data);
        tvNoData = (TextView) v.findViewById(R.id.tv_no_data);
        rvList = (RecyclerView) v.findViewById(R.id.rv_list);
    }

    @Override
    protected void setListeners() {
        // Dereferences the bound layout, so this must run after initViews.
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                voucherPoolList();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //代金券活动列表RecyclerView
        initRecyclerView();
        // autoRefresh shows the header and fires onRefresh, which performs the first load.
        smartrefreshlayout.autoRefresh();
    }

    /**
     * 代金券活动列表RecyclerView
     */
    private void initRecyclerView() {
        adapter = new VoucherActivitesMoreAdapter(getActivity(), list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setAdapterOnClickListener(new VoucherActivitesMoreAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnclick(View v, int position) {
                // The position indexes list directly, which holds because the adapter renders this
                // same list.
                VoucherListBean.RowsBean bean = list.get(position);
            }
        });
    }

    /**
     * 无数据
     */
    private void setNoData() {
        // Visibility depends only on the list size. After a failed request, rows loaded earlier
        // stay visible.
        tvNoData.setText("暂无代金券活动");
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
        } else {
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    private void voucherPoolList() {
        // An empty object: no status filter is sent.
        JSONObject paramJson = new JSONObject();
        RequestBody body = RequestBody.create(paramJson.toString(), mediaTypeJSON);
        Log.i("查询代金券发放规则池参数结果", paramJson.toString());
        String url = setUrl("http://app.example/platform/merchant/service/voucher/voucher_pool/list");

        // On 200 the list is fully replaced, even when data is null or empty. A 401 also toasts
        // the server message; every other non-200 code only resets the tip.
        disposable = NetworkHelper.request(ewpApi.voucherPoolList(url, body), response -> {
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("查询代金券发放规则池结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                list.clear();
                if (response.getData() != null && response.getData().size() > 0) {
                    list.addAll(response.getData());
                }
                adapter.notifyDataSetChanged();
                setNoDataTips(tvNoData, "暂无代金券活动");
            } else {
                if (response.getCode() == 401) {
                    showToast(response.getMsg());
                }
                setNoDataTips(tvNoData, "");
            }
            setNoData();
        }, errorMsg -> {
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            // The list is not cleared on error, so setNoData shows the previous rows if any exist.
            Log.e("查询代金券发放规则池错误结果", errorMsg);
            setNoData();
            setNoDataTips(tvNoData, "");
        });
    }

}
