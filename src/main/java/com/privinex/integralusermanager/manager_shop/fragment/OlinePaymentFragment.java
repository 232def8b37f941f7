/*
 * Shows a paged list of online payment records, with pull-to-refresh and load-more each sending a
 * JSON POST for one page. The refresh listener resets page to 1 and the load-more listener
 * increments it. Both call onlinePaymentList, whose response handler merges rows into the list
 * field that the adapter also reads. setNoData then shows either the list or the empty view, and
 * turns load-more on or off by comparing the list size with the server total. The month filter is
 * sent as queryTime, so callers set it with setMonth and then call setLoading to fetch again.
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
import com.privinex.integralusermanager.manager_shop.activity.OrderInfoPaymentActivity;
import com.privinex.integralusermanager.manager_shop.adapter.PaymentListAdapter;
import com.privinex.integralusermanager.manager_shop.bean.PaymentListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OlinePaymentFragment extends BaseFragment {

    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;
    private NestedScrollView scrollView;
    private SmartRefreshLayout smartrefreshlayout;

    /**
     * Sent as queryTime. It is empty until setMonth is called, then applies to every later page
     * and refresh.
     */
    private String month = "";
    /**
     * page is the 1-based page to request next and rows is the page size sent as pageSize. page is
     * stepped back when a load-more returns nothing or fails, so the next attempt asks for the
     * same page.
     */
    private int page = 1, rows = 10;
    private PaymentListAdapter adapter = null;
    /**
     * This same list instance is handed to the adapter, so it is cleared and appended in place.
     * Assigning a new list here would leave the adapter showing stale rows.
     */
    private List<PaymentListBean.RowsBean> list = new ArrayList<>();
    /**
     * Total record count reported by the server, compared with list.size() to decide whether more
     * pages exist.
     */
    private int total = 0;

    //设置默认加载数据
    public void setLoading() {
        // The null check means a call made before initViews has bound the view does nothing.
        // initData's own autoRefresh then loads the first page.
        if (smartrefreshlayout != null) smartrefreshlayout.autoRefresh();
    }

    /**
     * 设置布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_payment_list;
    }

    /**
     * 开始
     *
     * @param savedInstanceState 保存
     */
    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        smartrefreshlayout = view.findViewById(R.id.smartrefreshlayout);
        llNoData = view.findViewById(R.id.ll_no_data);
        ivNoData = view.findViewById(R.id.iv_no_data);
        tvNoData = view.findViewById(R.id.tv_no_data);
        rvList = view.findViewById(R.id.rv_list);
        scrollView = view.findViewById(R.id.scrollView);
    }

    /**
     * 监听
     */
    @Override
    protected void setListeners() {
        llNoData.setOnClickListener(this);
    }

    /**
     * 初始值
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        //刷新
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the response handler clear the list before adding rows, so
                // a refresh replaces rather than appends.
                page = 1;
                onlinePaymentList();
            }
        });
        //加载更多
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request. The handler decrements it again if the page
                // comes back empty or fails.
                page++;
                onlinePaymentList();
            }
        });
        // This must run before the auto refresh below, because the response handler calls methods
        // on adapter, which is still null until this point.
        initRecyclerView();
        //自动加载数据
        smartrefreshlayout.autoRefresh();
    }

    /**
     * 单击事件监听
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.ll_no_data) {
            // Tapping the empty view retries by starting a refresh from page 1.
            smartrefreshlayout.autoRefresh();
        }
    }

    /**
     * 配置RecyclerView
     */
    private void initRecyclerView() {
        // The adapter holds this list, so the position in each click callback indexes straight
        // into it.
        adapter = new PaymentListAdapter(getActivity(), list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        //详情单击事件
        adapter.setAdapterOnClickListener(new PaymentListAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                PaymentListBean.RowsBean bean = list.get(position);
                //跳转到订单详情界面
                Intent intentInfo = new Intent(getActivity(), OrderInfoPaymentActivity.class);
                // The row id is passed to the detail screen under the key "orderNum".
                intentInfo.putExtra("orderNum", bean.getId());
                startActivity(intentInfo);
            }

            //复制单号
            @Override
            public void copyOnClick(View view, int position) {
                PaymentListBean.RowsBean bean = list.get(position);
                // An empty id skips the copy, and no toast appears.
                if (!Utils.isEmpty(bean.getId())) {
                    Utils.copy(getActivity(), bean.getId());
                    showToast("复制成功");
                }
            }
        });
    }

    /**
     * 数据显示隐藏
     */
    private void setNoData() {
        // Example with total 25 and 10 rows per page: after two pages list.size() is 20, which is
        // less than 25, so load-more stays on. After the third page it is 25, so load-more is
        // turned off and the adapter footer is shown.
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            if (list.size() < total) {
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            } else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        } else {
            // An empty list hides the RecyclerView and shows the scroll view with the no-data
            // view, and disables load-more so only a refresh can fill it again.
            rvList.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    /**
     * 获取消费订单列表
     */
    private void onlinePaymentList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("pageSize", rows);
            jsonObject.put("queryTime", month);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("消费买单列表参数结果", jsonObject.toString());
        String url = setUrl("http://app.example/platform/merchant/core/online_payment/get_online_payment_list");
        // The subscription is kept in the inherited disposable field. The success callback gets
        // the parsed response, and the error callback gets a message string.
        disposable = NetworkHelper.request(ewpApi.onlinePaymentList(url, requestBody), response -> {
            if (recyclerViewSkeletonScreen != null)
                recyclerViewSkeletonScreen.hide();
            // Both finish calls run whichever gesture started the request, so the active indicator
            // always stops.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("消费买单列表结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // On page 1 the old rows are cleared only after a successful response, so a failed
                // refresh keeps the previous rows on screen.
                if (page == 1) list.clear();
                if (response.getData() != null) total = response.getData().getTotal();
                // Records where appended rows start. For example, 10 rows held plus 10 received
                // gives notifyItemRangeInserted(10, 10).
                int position = list.size();
                if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                    list.addAll(response.getData().getRows());
                    // Page 1 instead relies on the full notifyDataSetChanged below, since clearing
                    // invalidated every position.
                    if (page > 1) adapter.notifyItemRangeInserted(position, list.size() - position);
                } else {
                    if (response.getCode() == 401) showToast(response.getMsg());
                    smartrefreshlayout.setNoMoreData(false);
                    // An empty later page rolls page back, so the next load-more asks for the same
                    // page again.
                    if (page > 1) page--;
                }
                if (page == 1) adapter.notifyDataSetChanged();
                setNoDataTips(tvNoData, "暂无记录");
            } else {//失败
                // For non-200 codes the server message is shown only for 401. The page is rolled
                // back and the empty-state text is cleared.
                if (response.getCode() == 401) showToast(response.getMsg());
                if (page > 1) page--;
                setNoDataTips(tvNoData, "");
            }
            setNoData();
        }, error -> {
            Log.e("消费买单列表错误结果", error);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if (recyclerViewSkeletonScreen != null)
                recyclerViewSkeletonScreen.hide();
            // On a request error the list is left untouched and page is rolled back, so setNoData
            // shows either the existing rows or the empty view.
            if (page > 1) page--;
            setNoData();
            setNoDataTips(tvNoData, "");
        });
    }

    /**
     * 根据时间查询
     *
     * @param month 年月
     */
    public void setMonth(String month) {
        // This only stores the value, which takes effect on the next request. Call setLoading
        // afterwards to reload with the new month.
        this.month = month;
    }
}
