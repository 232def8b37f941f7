/*
 * Shows a paged list of exclusive coupons, filtered by an amount and a date range that the host
 * sets through setSearchParam and setDate. The host also supplies the refresh layout with
 * setSmartrefreshlayout and calls setLoading or setLoadMore. Unlike the public list, initData
 * starts loading page 1 itself as soon as the adapter is built. couponList posts page, pageSize
 * and any non-empty filters, merges the returned rows into the shared list, and moves page back
 * when a later page fails or is empty. setNoData uses total to turn load-more on or off.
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
import com.privinex.integralusermanager.manager_shop.activity.CouponInfoActivity;
import com.privinex.integralusermanager.manager_shop.adapter.CouponListAdapter;
import com.privinex.integralusermanager.manager_user.bean.CouponListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专属优惠券列表
 */
public class CouponPrivateFragment extends BaseFragment {
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;
    private SmartRefreshLayout smartrefreshlayout;
    private String searchParam = "";
    private String startDate = "";
    private String endDate = "";
    /**
     * Becomes true in initData before the first load. Until then setLoading and setLoadMore do
     * nothing, which keeps couponList from running without an adapter.
     */
    private boolean isCreate=false;
    private CouponListAdapter adapter = null;
    private List<CouponListBean.RowsBean> list = new ArrayList<>();
    /**
     * One-based page index sent as "page"; setLoading resets it and setLoadMore raises it.
     */
    private int page = 1;
    /**
     * Fixed page size, sent as "pageSize".
     */
    private int rows = 10;
    /**
     * Row count reported by the last 200 response, used by setNoData to decide whether more pages
     * remain.
     */
    private int total = 0;

    //刷新
    public void setLoading() {
        if(isCreate) {
            page = 1;
            couponList();
        }
    }

    //下一页
    public void setLoadMore() {
        if(isCreate) {
            // The increment happens before the request. couponList reverses it if the page fails
            // or returns no rows, so the next load-more asks for the same page again.
            page++;
            couponList();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_not_search_noload;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        llNoData = rootView.findViewById(R.id.ll_no_data);
        ivNoData = rootView.findViewById(R.id.iv_no_data);
        tvNoData = rootView.findViewById(R.id.tv_no_data);
        rvList = rootView.findViewById(R.id.rv_list);
    }

    @Override
    protected void setListeners() {
        // The empty panel doubles as a retry button, handled in onClick.
        llNoData.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        isCreate=true;
        // initRecyclerView has to run before setLoading, because couponList's response handler
        // calls methods on the adapter.
        initRecyclerView();
        // isCreate is already true at this point, so this call does send the page-1 request.
        setLoading();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_no_data:   //重新加载
                setLoading();
                break;

        }
    }

    private void initRecyclerView() {
        adapter = new CouponListAdapter(getActivity(), list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new CouponListAdapter.AdapterOnClickListener() {
            @Override
            public void deleteOnclick(View view, int position) {

            }

            @Override
            public void infoOnclick(View view, int position) {
                // position maps straight into list, which the adapter renders in the same order.
                CouponListBean.RowsBean info = list.get(position);
                Intent intent = new Intent(getActivity(), CouponInfoActivity.class);
                intent.putExtra("info", info);
                // An extra "type" of 2 is added alongside the bean so that CouponInfoActivity
                // receives a marker for an exclusive coupon.
                intent.putExtra("type",2);                  //专属优惠券
                startActivity(intent);
            }
        });

    }
    /**
     * With rows present, load-more is allowed only while the list is shorter than total. For
     * example, 10 held of 30 keeps it on, while 30 of 30 turns it off and asks the adapter for its
     * footer. With no rows, the empty panel is shown and load-more is turned off.
     */
    public void setNoData() {
        if (list != null && list.size() > 0) {
            if (rvList != null) {
                rvList.setVisibility(View.VISIBLE);
            }
            if (llNoData != null) {
                llNoData.setVisibility(View.GONE);
            }

            if ( smartrefreshlayout != null) {
                if (list.size() < total) {
                    if (adapter != null) {
                        adapter.setShowFooter(false);
                    }
                    smartrefreshlayout.setEnableLoadMore(true);
                } else {
                    if (adapter != null) {
                        adapter.setShowFooter(true);
                    }
                    smartrefreshlayout.setEnableLoadMore(false);
                }
            }
        } else {
            if (rvList != null) {
                rvList.setVisibility(View.GONE);
            }
            if (llNoData != null) {
                llNoData.setVisibility(View.VISIBLE);
            }
            if (smartrefreshlayout != null) {
                smartrefreshlayout.setEnableLoadMore(false);
            }
        }
    }

    /**
     * 专属优惠券列表
     */
    private void couponList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);                                          //第几页
            jsonObject.put("pageSize", rows);                                       //每页总数

            // Filters go into the body only when non-empty, so an empty field applies no filter.
            if (!Utils.isEmpty(searchParam)) {
                jsonObject.put("amount", searchParam);                              //优惠券面额
            }
            if (!Utils.isEmpty(startDate)) {
                jsonObject.put("startTime", startDate);                                        //开始时间
            }
            if (!Utils.isEmpty(endDate)) {
                jsonObject.put("endTime", endDate);                                            //结束时间
            }
        } catch (JSONException e) {
            // A failed put is only logged, and the request is still sent.
            Log.e("专属优惠券列表参数结果",e.getMessage());
        }
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);

        Log.i("专属优惠券列表参数结果", jsonObject.toString());
        String url = setUrl("http://api.coupon-service.example/platform/merchant/service/coupon/get_private_coupon_list");
        disposable = NetworkHelper.request(ewpApi.couponList(url,body), response -> {
            // Injected layout, so each use is null-guarded.
            if(smartrefreshlayout!=null) {
                smartrefreshlayout.finishRefresh();
                smartrefreshlayout.finishLoadMore();
            }
            Log.d("专属优惠券列表结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // A page-1 response replaces the list; any later page adds to it.
                if (page == 1) {
                    list.clear();
                }
                if (response.getData() != null) {
                    total = response.getData().getTotal();                   //总笔数
                }
                // Size before appending, so the insert notice covers just the new rows. For
                // example, 20 held plus 5 returned announces positions 20 to 24.
                int oldCount = list.size();
                if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                    list.addAll(response.getData().getRows());

                    if (page > 1) {
                        adapter.notifyItemRangeInserted(oldCount, list.size() - oldCount);
                    }
                } else {
                    if (response.getCode() == 401) {
                        showToast(response.getMsg());
                    }
                    if(smartrefreshlayout!=null) {
                        smartrefreshlayout.setNoMoreData(false);
                    }
                    // An empty later page means the end was reached, so page goes back to the last
                    // page that had rows.
                    if(page>1) {
                        page = page - 1;
                    }
                }
                // Page 1 was cleared and needs a full redraw, while later pages were already
                // announced as insertions.
                if (page == 1) {
                    adapter.notifyDataSetChanged();
                }
                setNoDataTips(tvNoData,"暂无记录");
            } else {
                if (response.getCode() == 401) {
                    showToast(response.getMsg());
                }
                // A non-200 reply keeps the current rows and undoes the page increment.
                if(page>1) {
                    page = page - 1;
                }
                setNoDataTips(tvNoData,"");
            }
            setNoData();
        }, error -> {
            Log.e("专属优惠券列表错误结果", error);
            if(smartrefreshlayout!=null) {
                smartrefreshlayout.finishRefresh();
                smartrefreshlayout.finishLoadMore();
            }
            // Same page rollback for network errors, so a retry asks for the same page.
            if(page>1) {
                page = page - 1;
            }
            setNoData();
            setNoDataTips(tvNoData,"");
        });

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
     * Stored only for the next couponList call. Changing the dates triggers no reload.
     */
    public void setDate(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void setSearchParam(String searchParam) {
        this.searchParam = searchParam;
    }

    /**
     * Must be called by the host for refresh finishing and load-more toggling to take effect.
     * Until then those steps are skipped.
     */
    public void setSmartrefreshlayout(SmartRefreshLayout smartrefreshlayout) {
        this.smartrefreshlayout = smartrefreshlayout;
    }
}
