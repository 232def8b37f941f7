/*
 * Shows the voucher activities that the server returns for status "3" as one unpaged list, with
 * pull-to-refresh. initViews must run before setListeners and initData, because both use the views
 * it looks up. initData builds the adapter and calls autoRefresh, which fires the listener
 * registered in setListeners, and that listener calls voucherPoolList. The response replaces the
 * contents of the list shared with the adapter, and setNoData then shows either the list or the
 * empty placeholder.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代金券活动 已结束 fragment
 */
public class VoucherActivitesEndFragemnt extends BaseFragment {

    /**
     * Its refresh listener is the only path to voucherPoolList here, and both request callbacks
     * stop its header animation.
     */
    private SmartRefreshLayout smartrefreshlayout;

    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;

    private RecyclerView rvList;
    private VoucherActivitesMoreAdapter adapter = null;
    /**
     * The adapter holds this same instance, so the list is changed in place with clear and addAll
     * and is never reassigned.
     */
    private List<VoucherListBean.RowsBean> list = new ArrayList<>();

    /**
     * Lets a host trigger a reload. It does nothing before initViews has set the layout; otherwise
     * autoRefresh shows the header and fires onRefresh, which sends the request.
     */
    public void setLoading() {
        if (smartrefreshlayout != null)
            smartrefreshlayout.autoRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_not_search1;
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        smartrefreshlayout = contentView.findViewById(R.id.smartrefreshlayout);
        llNoData = contentView.findViewById(R.id.ll_no_data);
        ivNoData = contentView.findViewById(R.id.iv_no_data);
        tvNoData = contentView.findViewById(R.id.tv_no_data);

        rvList = contentView.findViewById(R.id.rv_list);
    }

    @Override
    protected void setListeners() {

        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Load-more stays off because the request sends no paging field and the response is shown
        // as one page.
        smartrefreshlayout.setEnableLoadMore(false);

        //下拉刷新
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                voucherPoolList();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initRecyclerView();
        // Going through autoRefresh gives the first load the same header animation and listener as
        // a manual pull; it works only because setListeners has already registered that listener.
        smartrefreshlayout.autoRefresh();
    }


    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // The adapter is built over the shared list, so later notify calls are enough to show new
        // rows.
        adapter = new VoucherActivitesMoreAdapter(getActivity(), list);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(mLayoutManager);
        rvList.setAdapter(adapter);

        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new VoucherActivitesMoreAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnclick(View view, int pos) {
                VoucherListBean.RowsBean info = list.get(pos);
            }

        });
    }

    // 判断是否请求到数据 设置界面显示
    private void setNoData() {
        // The text is set on every call, whatever branch follows.
        tvNoData.setText("暂无代金券活动");

        // An empty list shows the placeholder and a non-empty one shows the rows. Because failures
        // leave the list untouched, a failed refresh after a successful one still shows the
        // earlier rows.
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
        } else {
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    //查询代金券发放规则池
    private void voucherPoolList() {
        // The body carries only the status filter; no paging field is sent.
        JSONObject params = new JSONObject();
        try {
            params.put("status", "3");//活动状态(1进行中2已关闭3已结束)
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON object, serialized to a string, becomes the request body.
        RequestBody requestBody = RequestBody.create(params.toString(), mediaTypeJSON);
        Log.i("查询代金券发放规则池参数结果", params.toString());

        String tokenString = setUrl("http://api.example/platform/merchant/service/voucher/voucher_pool/list");
        // The subscription is kept in the inherited disposable field.
        disposable = NetworkHelper.request(ewpApi.voucherPoolList(tokenString, requestBody),
                response -> {

                    // Both finish calls come before the code check, so the header stops on every
                    // response.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("查询代金券发放规则池结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {

                        // The list is cleared only on code 200. Null or empty data then leaves it
                        // empty, which leads to the placeholder.
                        list.clear();

                        if (response.getData() != null && response.getData().size() > 0) {
                            list.addAll(response.getData());
                        }

                        adapter.notifyDataSetChanged();
                        setNoDataTips(tvNoData, "暂无代金券活动");

                    } else {
                        // Only code 401 shows the server message; other codes fail silently and
                        // keep the current rows.
                        if (response.getCode() == 401) {
                            showToast(response.getMsg());
                        }
                        setNoDataTips(tvNoData, "");
                    }
                    setNoData();
                },
                error -> {
                    // On a transport error the list keeps its current rows.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.e("查询代金券发放规则池错误结果", error);
                    setNoData();
                    setNoDataTips(tvNoData, "");
                }
        );
    }

}
