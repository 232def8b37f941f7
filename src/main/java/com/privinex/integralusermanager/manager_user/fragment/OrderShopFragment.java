/*
 * Shows a paged list of payment orders (request field orderType 1) in a pull-to-refresh list,
 * fetching ten rows per page. Pull-down resets page to 1 and pull-up increments it, and both call
 * getPaymentOrderList. Its response handler rewrites the shared list the adapter displays, updates
 * total, and calls setNoData to switch between the list and the empty view and to turn load-more
 * on or off. Search text and start/end dates set from outside only take effect on the next fetch,
 * which setLoading triggers. Tapping a row opens one of two detail screens depending on the
 * order's voucher flag.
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
import com.privinex.integralusermanager.manager_shop.bean.PaymentListBean;
import com.privinex.integralusermanager.manager_user.activity.OrderShopPayInfoActivity;
import com.privinex.integralusermanager.manager_user.activity.OrderVoucherInfoActivity;
import com.privinex.integralusermanager.manager_user.adapter.PayOrderListAdapter;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderShopFragment extends BaseFragment {
    /**
     * Optional filters sent with each request; an empty value leaves the field out of the request.
     * They change only through setSearchParam and setDate.
     */
    private String searchParam = "";
    private String startDate = "";
    private String endDate = "";

    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;

    /**
     * The 1-based page to request next. It is moved back by one whenever a later page fails or
     * comes back empty, so the next pull-up asks for the same page again.
     */
    private int page = 1;
    private int rows = 10;
    private PayOrderListAdapter adapter = null;
    /**
     * The adapter holds this same list, so it is only changed in place (clear, addAll) and never
     * replaced, and the adapter is notified after each change.
     */
    private List<PaymentListBean.RowsBean> list = new ArrayList<>();

    /**
     * Row count reported by the server, compared with list size to decide whether more pages
     * exist.
     */
    private int total = 0;

    /**
     * Starts a refresh, which resets to page 1 and refetches with the current filters. It does
     * nothing if called before initViews has found the refresh layout.
     */
    public void setLoading()
    {
        if(smartrefreshlayout != null)
        {
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.layout_list_not_search1;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState)
    {
        smartrefreshlayout = view.findViewById(R.id.smartrefreshlayout);
        llNoData = view.findViewById(R.id.ll_no_data);
        ivNoData = view.findViewById(R.id.iv_no_data);
        tvNoData = view.findViewById(R.id.tv_no_data);
        rvList = view.findViewById(R.id.rv_list);
    }

    @Override
    protected void setListeners()
    {
        llNoData.setOnClickListener(this);
    }

    /**
     * Relies on initViews having run, since it configures the refresh layout found there. The
     * autoRefresh at the end triggers the first fetch of page 1.
     */
    @Override
    protected void initData(Bundle savedInstanceState)
    {
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshLayout)
            {
                page = 1;
                getPaymentOrderList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout)
            {
                page++;
                getPaymentOrderList();
            }
        });


        // The adapter must exist before the first refresh, because the response handler notifies
        // it.
        initRecyclerView();
        smartrefreshlayout.autoRefresh();
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            // Tapping the empty-state view retries from page 1.
            case R.id.ll_no_data:
                smartrefreshlayout.autoRefresh();
                break;
            default:
                break;
        }
    }

    //初始化RecyclerView
    private void initRecyclerView()
    {
        adapter = new PayOrderListAdapter(getActivity(), list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setAdapterOnClickListener(new PayOrderListAdapter.AdapterOnClickListener()
        {
            @Override
            public void infoOnclick(View view, int position)
            {
                // Position indexes straight into list, which is also the adapter's data.
                PaymentListBean.RowsBean bean = list.get(position);
                // isVoucher may be null. Only the value 2 opens the voucher detail screen; any
                // other value, including null, opens the payment detail screen. Both screens
                // receive the order id under the key orderNum.
                if(bean.getIsVoucher()!=null && bean.getIsVoucher()==2)
                {
                    Intent intent = new Intent(getActivity(), OrderVoucherInfoActivity.class);
                    intent.putExtra("orderNum", bean.getId());
                    startActivity(intent);
                }
                else
                    {
                        Intent intent = new Intent(getActivity(), OrderShopPayInfoActivity.class);
                        intent.putExtra("orderNum", bean.getId());
                        startActivity(intent);
                    }
            }
        });

    }

    //列表无数据时显示
    private void setNoData()
    {
        // With total 25 and pages of 10, after page 1 the list holds 10, which is below 25, so
        // load-more stays on and the footer is hidden. After page 3 it holds 25, so load-more is
        // turned off and the footer is shown.
        if(list != null && list.size() > 0)
        {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            if(list.size() < total)
            {
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            }
            else
                {
                    adapter.setShowFooter(true);
                    smartrefreshlayout.setEnableLoadMore(false);
                }
        }
        else
            {
                rvList.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
                smartrefreshlayout.setEnableLoadMore(false);
            }
    }

    private void getPaymentOrderList()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            // page is sent as a number and pageSize as a string, and orderType is always 1.
            jsonObject.put("page", page);
            jsonObject.put("pageSize", rows+"");
            jsonObject.put("orderType", 1);
            if (!Utils.isEmpty(searchParam))
            {
                jsonObject.put("orderNum", searchParam);
            }
            if (!Utils.isEmpty(startDate))
            {
                jsonObject.put("startTime", startDate);
            }
            if (!Utils.isEmpty(endDate))
            {
                jsonObject.put("endTime", endDate);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("支付订单列表参数结果", jsonObject.toString());
        String url = "http://service.example/platform/user/core/payment_order/get_payment_order_list";
        // The fixed address goes through setUrl before use. The returned subscription is kept in
        // disposable.
        url = setUrl(url);
        disposable = NetworkHelper.request(ewpApi.getPaymentOrderList(url, body), response ->
        {
            // The skeleton placeholder and both refresh animations are ended first, whatever the
            // response code.
            if(recyclerViewSkeletonScreen != null)
            {
                recyclerViewSkeletonScreen.hide();
            }
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("支付订单列表结果", new Gson().toJson(response));

            if(response.getCode() == 200)
            {
                // A page-1 result replaces the list and later pages append to it.
                if(page == 1)
                {
                    list.clear();
                }
                if(response.getData() != null)
                {
                    total = response.getData().getTotal();
                }
                // Loading page 2 with 10 rows already shown gives positionStart 10. If 10 rows
                // arrive, positions 10 to 19 are reported as inserted. Page 1 uses a full data-set
                // change below instead, because clear() also removed rows.
                int positionStart = list.size();
                if(response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0)
                {
                    list.addAll(response.getData().getRows());
                    if (page > 1)
                    {
                        adapter.notifyItemRangeInserted(positionStart, list.size() - positionStart);
                    }

                }
                else
                {
                    // An empty or missing page steps page back. A request for page 4 past the end
                    // returns page to 3, so the next pull-up asks for 4 again.
                    smartrefreshlayout.setNoMoreData(false);
                    if(page > 1)
                        page--;
                }
                if(page == 1)
                {
                    adapter.notifyDataSetChanged();
                }
                // The empty-state text is set only on a 200 response; other codes and errors clear
                // it.
                setNoDataTips(tvNoData, "暂无记录");
            }
            else
                {
                    // Only a 401 shows the server message. Other non-200 codes just roll back the
                    // page.
                    if(response.getCode() == 401)
                        showToast(response.getMsg());
                    if(page > 1)
                        page--;
                    setNoDataTips(tvNoData, "");
                }
            // setNoData runs on both the success and failure paths so that visibility and
            // load-more always match the list.
            setNoData();
        }, error ->
        {
            Log.e("支付订单列表错误结果", error);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if(recyclerViewSkeletonScreen != null)
            {
                recyclerViewSkeletonScreen.hide();
            }
            // Here setNoData runs before the page rollback. It reads only list and total, so the
            // order does not change its result.
            setNoData();
            if(page > 1)
                page--;
            setNoDataTips(tvNoData, "");
        });
    }

    public String getEndDate()
    {
        return endDate;
    }

    public String getSearchParam()
    {
        return searchParam;
    }

    public String getStartDate()
    {
        return startDate;
    }

    /**
     * Stores both dates without fetching; call setLoading afterwards to reload with them.
     */
    public void setDate(String startDate, String endDate)
    {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void setSearchParam(String searchParam)
    {
        this.searchParam = searchParam;
    }

}
