/*
 * Shows the coupon pools with status 2 as one pull-to-refresh list without paging. Each refresh
 * calls couponPoolList, which posts that status filter and replaces the adapter's list with the
 * returned rows. setNoData then switches between the list and the empty layout. setListeners and
 * both request callbacks use the views assigned in initViews, so that method must run first.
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
import com.privinex.integralusermanager.manager_shop.adapter.CouponActivitesMoreAdapter;
import com.privinex.integralusermanager.manager_user.bean.CouponListBean;
import com.privinex.integralusermanager.network.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已结束优惠券活动列表
 */
public class CouponActivitesCloseFragemnt extends BaseFragment {

    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;

    private CouponActivitesMoreAdapter adapter = null;
    /**
     * Handed to CouponActivitesMoreAdapter in initRecyclerView and then cleared and refilled in
     * place.
     */
    private List<CouponListBean.RowsBean> list = new ArrayList<>();

    /**
     * Lets other code start a refresh. The null check covers calls made before the layout is
     * bound.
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
    protected void initViews(View rootView, Bundle savedInstanceState) {
        smartrefreshlayout = rootView.findViewById(R.id.smartrefreshlayout);
        llNoData = rootView.findViewById(R.id.ll_no_data);
        ivNoData = rootView.findViewById(R.id.iv_no_data);
        tvNoData = rootView.findViewById(R.id.tv_no_data);
        rvList = rootView.findViewById(R.id.rv_list);
    }

    @Override
    protected void setListeners() {
        /**
         * 刷新
         */
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Load-more is off because the request carries no page fields. Each refresh fetches the
        // full filtered list again.
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                couponPoolList();
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter is created before autoRefresh, since the request callback notifies it.
        initRecyclerView();
        smartrefreshlayout.autoRefresh();
    }

    private void initRecyclerView() {
        adapter = new CouponActivitesMoreAdapter(getActivity(),list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setAdapterOnClickListener(new CouponActivitesMoreAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnclick(View v, int position) {
                CouponListBean.RowsBean rowsBean = list.get(position);
            }
        });

    }

    /**
     * Writes the fixed empty hint on every call, then shows the list if it has rows and the empty
     * layout if not.
     */
    private void setNoData() {
        tvNoData.setText("暂无优惠券活动");
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
        } else {
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 查询优惠券发放规则池列表
     */
    private void couponPoolList () {
        JSONObject jsonObject = new JSONObject();
        try {
            // The status is sent as the string "2", not as a number. If put throws, the body stays
            // an empty object and the request goes out without the filter.
            jsonObject.put("status", "2");//活动状态(1开启2关闭)
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("查询优惠券发放规则池列表参数结果", jsonObject.toString());
        final String couponPoolList_url = setUrl("http://app.shop-platform.example/platform/merchant/service/coupon/coupon_pool/list");
        disposable = NetworkHelper.request(ewpApi.couponPoolList(couponPoolList_url, requestBody), response -> {
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("查询优惠券发放规则池列表结果",new Gson().toJson(response));
            if (response.getCode() == 200) {
                // Clearing on every successful reply means an empty data array shows the empty
                // layout instead of the previous rows.
                list.clear();
                if (response.getData() != null && response.getData().size() > 0) {
                    list.addAll(response.getData());
                }
                adapter.notifyDataSetChanged();
                setNoDataTips(tvNoData, "暂无优惠券活动");

            } else {
                // Only code 401 shows the server's message. Other failure codes keep the current
                // rows without notice.
                if (response.getCode() == 401) {
                    showToast(response.getMsg());
                }
                setNoDataTips(tvNoData, "");
            }

            // setNoData also writes tvNoData's text, and here it runs after setNoDataTips. In the
            // failure callback the order is reversed.
            setNoData();

        }, s -> {
            // A failed request leaves list untouched, so the rows from the last successful refresh
            // remain on screen.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.e("查询优惠券发放规则池列表错误结果", s);
            setNoData();
            setNoDataTips(tvNoData, "");

        });
    }

}
