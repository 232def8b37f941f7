/*
 * Shows the user's expired vouchers as a paged, pull-to-refresh list by requesting status "3" from
 * the voucher list endpoint. The refresh header resets page to 1 and the load-more footer raises
 * it; both then call getVoucherList, which posts page, pageSize and status as JSON strings. Its
 * callbacks merge the returned rows into list and step page back when a load-more gets nothing or
 * fails. Both callbacks end in setNoData, which compares list size with total to switch between
 * the list and the empty view and to turn load-more on or off. Tapping a row opens
 * VoucherInfoActivity with that row's id.
 */
package com.privinex.integralusermanager.manager_user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class VoucherExpirationFragment extends BaseFragment {

    private SmartRefreshLayout smartrefreshlayout;
    private RecyclerView rvList;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private int page = 1; // 请求参数页数
    private int rows = 15; // 请求参数条数
    private VoucherListAdapter adapter = null;
    /**
     * Rows shown by the adapter. It is cleared only when a page-1 request succeeds, and later
     * pages are appended to it.
     */
    private List<VoucherListBean.RowsBean> list = new ArrayList<>();
    /**
     * Row count reported by the server. It keeps its previous value when the response has null
     * data, and setNoData compares it with list size to decide whether more pages exist.
     */
    private int total = 0;

    public VoucherExpirationFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_not_search;
    }

    @Override
    protected void initViews(View contentView, @Nullable Bundle savedInstanceState) {
        smartrefreshlayout = contentView.findViewById(R.id.smartrefreshlayout);
        rvList = contentView.findViewById(R.id.rv_list);
        llNoData = contentView.findViewById(R.id.ll_no_data);
        ivNoData = contentView.findViewById(R.id.iv_no_data);
        tvNoData = contentView.findViewById(R.id.tv_no_data);
    }

    @Override
    protected void setListeners() {
        llNoData.setOnClickListener(this);

        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh restarts at the first page, so the success callback clears the
                // old rows before adding new ones.
                page = 1;
                getVoucherList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before the request is sent. The callbacks lower it again on an
                // empty page, a non-200 code or a network error, so the next load-more asks for
                // the same page.
                page++;
                getVoucherList();
            }
        });
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        tvNoData.setText("暂无代金券");
        initRecyclerView();
        // The first load goes through the refresh listener, which sets page to 1 before calling
        // getVoucherList.
        smartrefreshlayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_no_data:
                // Tapping the empty view retries through the same refresh path, starting again
                // from page 1.
                smartrefreshlayout.autoRefresh();
                break;
            default:
                break;
        }
    }

    private void initRecyclerView() {
        adapter = new VoucherListAdapter(getActivity(), list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setAdapterOnClickListener(new VoucherListAdapter.AdapterOnClickListener() {
            @Override
            public void codeOnclick(View v, int pos) {
                // pos indexes list directly, so list must stay in step with what the adapter
                // shows; the notify calls in getVoucherList keep them matched.
                VoucherListBean.RowsBean bean = list.get(pos);
                Intent intent = new Intent(getActivity(), VoucherInfoActivity.class);
                intent.putExtra("voucherId", bean.getId());
                startActivity(intent);
            }
        });
    }

    private void setNoData() {
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            // With rows 15 and total 32, list holds 15 and then 30, so load-more stays on. After
            // the third page it holds 32, which is not less than 32, so load-more is disabled and
            // the footer flag is set to true.
            if (list.size() < total) {
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            } else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        } else {  // 全部数据为空
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            // An empty result also disables load-more, so only a refresh or a tap on the empty
            // view can fetch again.
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    private void getVoucherList() {
        // 构建请求参数体
        JSONObject jsonObject = new JSONObject();
        try {
            // Numbers are sent as strings; for example, page 2 goes out as "2".
            jsonObject.put("page", "" + page);
            jsonObject.put("pageSize", "" + rows);
            jsonObject.put("status", "3"); // 券状态[ 1未使用 2已使用 3已过期 ]
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // mediaTypeJSON, setUrl, ewpApi and disposable are inherited from BaseFragment, and the
        // request's subscription handle is stored in disposable.
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);

        Log.i("代金券列表参数结果", jsonObject.toString());

        String url = setUrl("http://app.voucher-platform.example/platform/user/ticket/voucher/get_voucher_list");
        disposable = NetworkHelper.request(ewpApi.getVoucherList(url, body), response -> {
            // Both finish calls run on every response because either a refresh or a load-more may
            // have started this request.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("代金券列表结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // lastItem below is read after this clear, so on page 1 it is 0.
                if (page == 1) { // 每次打开都刷新数据
                    list.clear();
                }

                if (response.getData() != null) {
                    total = response.getData().getTotal();
                }
                // Marks where the new rows begin, so a later page announces only the appended
                // range to the adapter.
                int lastItem = list.size();
                if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                    list.addAll(response.getData().getRows());
                    if (page > 1) {
                        adapter.notifyItemRangeInserted(lastItem, list.size() - lastItem);
                    }
                } else {
                    // This branch runs when data, its rows, or the rows list is null or empty. A
                    // load-more page is stepped back here, and if page falls from 2 to 1 the full
                    // notify below also runs.
                    smartrefreshlayout.setNoMoreData(false);
                    if (page > 1) {
                        page--;
                    }
                }
                if (page == 1) {
                    // Page 1 replaces the whole list, so it uses a full rebind instead of a range
                    // insert.
                    adapter.notifyDataSetChanged();
                }
                setNoDataTips(tvNoData, "暂无代金券");
            } else {
                // On a non-200 code the current rows are kept, only a load-more page is rolled
                // back, and the server's message is shown as a toast.
                if (page > 1) {
                    page--;
                }
                showToast(response.getMsg());
                setNoDataTips(tvNoData, "");
            }
            // Runs after both branches so that view visibility and the load-more switch match the
            // final list and total.
            setNoData();
        }, message -> {
            Log.e("代金券列表错误结果", message);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            // The error path rolls back a load-more page like the non-200 branch does, but it
            // shows no toast and leaves list and total unchanged.
            if (page > 1) {
                page--;
            }
            setNoData();
            setNoDataTips(tvNoData, "");
        });
    }
}
