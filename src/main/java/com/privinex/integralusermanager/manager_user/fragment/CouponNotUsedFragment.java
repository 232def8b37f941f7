/*
 * Shows a paged, pull-to-refresh list of the current user's coupons with status 1, and opens a
 * coupon's details on tap. Unlike an eager first load, the first fetch waits for the fragment's
 * first onResume, guarded by isFirst. After that, refresh and load-more set page and call
 * getCouponList, whose response callbacks update the shared list, total and page. A page that
 * fails or comes back empty is rolled back so it can be requested again. setNoData finally toggles
 * between the list and the empty view and enables load-more only while the server reports more
 * rows than are held.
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
 * @Description : 优惠券-未使用
 *
 */
public class CouponNotUsedFragment extends BaseFragment {

    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;

    private SmartRefreshLayout smartrefreshlayout;
    private RecyclerView rvList;
    /**
     * Current 1-based page. Refresh resets it, load-more raises it before requesting, and empty or
     * failed replies lower it again.
     */
    private int page = 1;
    private int rows = 15;

    /**
     * Cleared on the first onResume so that the automatic refresh runs once. Later resumes do not
     * reload; only a pull, a tap on the empty view or load-more does.
     */
    private boolean isFirst = true;//是否第一次进入
    private CouponListAdapter adapter = null;
    /**
     * Same instance the adapter is constructed with. Rows are only cleared and appended here,
     * never replaced by a new list.
     */
    private List<CouponListBean.RowsBean> list = new ArrayList<>();
    /**
     * Server total, compared with list.size() in setNoData.
     */
    private int total = 0;

    @Override
    protected int getLayoutId() {

        return R.layout.layout_list_not_search;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        smartrefreshlayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefreshlayout);
        rvList = (RecyclerView) view.findViewById(R.id.rv_list);

        llNoData = (LinearLayout) view.findViewById(R.id.ll_no_data);
        ivNoData = (ImageView) view.findViewById(R.id.iv_no_data);
        tvNoData = (TextView) view.findViewById(R.id.tv_no_data);

    }

    @Override
    protected void setListeners() {

        // A tap on the empty view starts a refresh as a retry.
        llNoData.setOnClickListener(this);

        smartrefreshlayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh goes back to page 1, which is the only page on which the reply handler
                // clears the list.
                page = 1;
                getCouponList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised first so the request targets the next page. The
                // handlers undo this when nothing is added.
                page = page + 1;
                getCouponList();
            }
        });


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvNoData.setText("暂无优惠券");

        // No load is started here. The first fetch comes from onResume.
        initRecyclerView();

    }

    @Override
    public void onResume() {
        super.onResume();

        // autoRefresh triggers the onRefresh listener, so the first load uses page 1.
        if (isFirst) {
            isFirst = false;
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.ll_no_data:
                smartrefreshlayout.autoRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        adapter = new CouponListAdapter(getActivity(), list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setAdapterOnClickListener(new CouponListAdapter.AdapterOnClickListener() {
            @Override
            public void codeOnclick(View view, int position) {
                // position refers to the shared list. merchantId and the coupon id are passed to
                // CouponInfoActivity.
                CouponListBean.RowsBean bean = list.get(position);

                Intent intent = new Intent(getActivity(), CouponInfoActivity.class);
                intent.putExtra("merchantId", bean.getMerchantId());
                intent.putExtra("couponId", bean.getId());
                startActivity(intent);
            }
        });


    }


    /**
     * 设置暂无数据显示
     */
    private void setNoData() {
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            // Load-more is enabled only while list.size() is below total. For example, with total
            // 20 and 15 rows held it stays on; after page 2 brings 5 more, 20 < 20 is false and it
            // is turned off. When there are no rows, the empty view shows and load-more is off.
            if (list.size() < total) {//设置是否开启上拉加载功能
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
     * 优惠券列表
     */
    private void getCouponList() {
        JSONObject object = new JSONObject();
        try {
            // Values are sent as strings; status 1 is this tab's filter.
            object.put("page", "" + page);
            object.put("pageSize", "" + rows);
            object.put("id", AppValue.userId);//用户id
            object.put("status", "1");//优惠券状态(1未使用2已使用3已过期)
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(object.toString(), mediaTypeJSON);

        Log.i("优惠券列表参数结果", object.toString());

        String url = "http://app.platform-service.example/platform/user/ticket/coupon/get_coupon_list";

        url = setUrl(url);
        disposable = NetworkHelper.request(ewpApi.merchantCouponList(url, body),
                response -> {

                    // Both animations are finished because either a refresh or a load-more may
                    // have started this request.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();

                    Log.d("优惠券列表结果", new Gson().toJson(response));

                    if (response.getCode() == 200) {

                        // The first page replaces the contents; later pages add to the end.
                        if (page == 1)
                            list.clear();

                        if (response.getData() != null)
                            total = response.getData().getTotal();


                        // The size before appending is the start of the inserted range. For
                        // example, 15 existing rows plus 5 new ones notifies positions 15 to 19.
                        int positionStart = list.size();
                        if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                            list.addAll(response.getData().getRows());
                            if (page > 1)
                                adapter.notifyItemRangeInserted(positionStart, list.size() - positionStart);
                        } else {
                            smartrefreshlayout.setNoMoreData(false);
                            // No rows on a later page moves page back, so the same page is asked
                            // for again next time. On page 1 the list stays empty.
                            if (page > 1)
                                page = page - 1;
                        }

                        // A full change notification follows page 1, since the whole list was
                        // cleared and possibly refilled.
                        if (page == 1)
                            adapter.notifyDataSetChanged();

                        setNoDataTips(tvNoData, "暂无优惠券");
                    } else {

                        // On a non-200 code list is left as it was, the page is rolled back, and
                        // the server message is toasted.
                        if (page > 1)
                            page = page - 1;
                        showToast(response.getMsg());

                        setNoDataTips(tvNoData, "");

                    }
                    setNoData();
                },
                errMsg -> {
                    Log.e("优惠券列表错误结果", errMsg);

                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();

                    // A transport error keeps previously loaded rows visible. The page rollback
                    // after setNoData does not affect it, because setNoData ignores page.
                    setNoData();
                    if (page > 1)
                        page = page - 1;

                    setNoDataTips(tvNoData, "");
                });

    }

}
