/*
 * Shows the payment records of one store, taken from the intent's "id" extra, as a paged list that
 * can be searched by order number and filtered by a date range. Pull-to-refresh resets the page to
 * 1 and load-more advances it. Both then call pointsMallScoreRecord, which posts a JSON body to an
 * endpoint chosen by role and merges the returned rows into the list shared with the adapter.
 * setNoData then switches between the list and the empty view, and turns load-more on or off by
 * comparing the row count with the server total.
 */
package com.privinex.integralusermanager.manager_agent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.dialog.SelectDateDialog;
import com.privinex.integralusermanager.manager_agent.adapter.PaymentListAdapter;
import com.privinex.integralusermanager.manager_property.bean.ScoreRecordListBean;
import com.privinex.integralusermanager.network.ApiResponse;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收款记录
 */
public class PaymentListActivity extends BaseActivity {
    private ImageView ivBg;
    private LinearLayout llList;
    private LinearLayout llSearch;
    private ImageView ivSearch;
    private EditText etSearch;
    private TextView tvSearch;
    private TextView tvSelect;
    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;
    /**
     * One-based page number. When a later page fails or comes back empty it is stepped back, so
     * the next load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * Sent as pageSize, so each request asks for at most 10 rows.
     */
    private int rows = 10;
    private String searchParam = "";
    /**
     * Store id from the intent, sent under the key "id" in every request body.
     */
    private String id_2 = "";
    /**
     * When this is non-empty it replaces the default title.
     */
    private String supermarketName = "";

    @Override
    public int getResLayout() {
        return R.layout.activity_user_out_list;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("收款记录");
        ivBg = findViewById(R.id.iv_bg);
        llList = findViewById(R.id.ll_list);
        llSearch = findViewById(R.id.ll_search);
        ivSearch = findViewById(R.id.iv_search);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        tvSelect = findViewById(R.id.tv_select);
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        llNoData = findViewById(R.id.ll_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);
        rvList = findViewById(R.id.rv_list);
        tvSearch.setOnClickListener(this);
        tvSelect.setOnClickListener(this);
        llNoData.setOnClickListener(this);
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarting at page 1 makes the success handler clear the list before adding
                // rows.
                page = 1;
                pointsMallScoreRecord();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, after page 1 of a 25-row total, this requests page 2 (rows 11 to
                // 20).
                page++;
                pointsMallScoreRecord();
            }
        });
        etSearch.setHint("订单号");
        ivBg.setBackgroundResource(R.mipmap.skjl_bj);
        initRecyclerView();
        // Read before the first request, because the id is part of its body.
        id_2 = getIntent().getStringExtra("id");
        supermarketName = getIntent().getStringExtra("supermarketName");
        if (!Utils.isEmpty(supermarketName)) {
            setTitle(supermarketName);
        }
        // First load runs directly, without the refresh header animation.
        pointsMallScoreRecord();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting the shared flag before refreshing means one setting of it causes exactly one
        // reload.
        if (AppValue.finish == 1) {
            AppValue.finish = -1;
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.ll_no_data) {
            // autoRefresh fires onRefresh, which resets the page and rereads the search text.
            smartrefreshlayout.autoRefresh();
        } else if (id == R.id.tv_search) {
            smartrefreshlayout.autoRefresh();
        } else if (id == R.id.tv_select) {
            // The dialog opens on the current range; on confirm, the new dates are stored and the
            // list reloads from page 1.
            DialogUtils.showSelectDateDialog(PaymentListActivity.this, startDate, endDate, true, new SelectDateDialog.DialogInterface() {
                @Override
                public void DialogTureInterface(String startTime, String endTime) {
                    startDate = startTime;
                    endDate = endTime;
                    smartrefreshlayout.autoRefresh();
                }
            });
        }
    }

    private PaymentListAdapter adapter = null;
    /**
     * The same list instance is handed to the adapter, so changes here must be followed by adapter
     * notifications.
     */
    private List<ScoreRecordListBean.RowsBean> list = new ArrayList<>();
    /**
     * Row total reported by the server, used to decide whether more pages exist.
     */
    private int total = 0;

    private void initRecyclerView() {
        adapter = new PaymentListAdapter(this, list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new PaymentListAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int adapterPosition) {
                // The position indexes this list directly because the adapter is built over the
                // same list.
                ScoreRecordListBean.RowsBean data = list.get(adapterPosition);
                Intent intent = new Intent(PaymentListActivity.this, PaymentInfoActivity.class);
                // The record id travels under the key "orderNum", together with pageType 2.
                intent.putExtra("orderNum", data.getId());
                intent.putExtra("pageType", 2);
                startActivity(intent);
            }
        });
    }

    private void setNoData() {
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            // For example, with total 25: holding 20 rows keeps load-more on, while holding 25
            // shows the end footer and turns load-more off.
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
     * 收款记录列表
     */
    private void pointsMallScoreRecord() {
        // The search box is read on every request, so a refresh picks up edits without a separate
        // step.
        searchParam = etSearch.getText().toString().trim();
        JSONObject object = new JSONObject();
        try {
            object.put("page", page);
            object.put("pageSize", rows);
            object.put("id", id_2);//商超ID
            // Order number, start time and end time are added only when non-empty, so blank
            // filters are left out of the body.
            if (!Utils.isEmpty(searchParam)) {//订单号
                object.put("orderNum", searchParam);
            }
            if (!Utils.isEmpty(startDate)) {
                object.put("startTime", startDate);
            }
            if (!Utils.isEmpty(endDate)) {
                object.put("endTime", endDate);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is built from whatever keys were put before any JSONException.
        RequestBody body = RequestBody.create(object.toString(), mediaTypeJSON);
        Log.d("收款记录列表参数结果", object.toString());
        String url = "";
        // Operators query the order list endpoint and other roles the score record endpoint. Both
        // responses are parsed as ScoreRecordListBean.
        if (RoleTypeUtils.isOperator()) {//运营方
            url = setUrl("http://app.example/platform/operator/core/points_mall/points_mall_order_list");
        } else {
            url = setUrl("http://app.example/platform/property/core/points_mall/points_mall_score_record");
        }
        disposable = NetworkHelper.request(ewpApi.pointsMallScoreRecord(url, body), new NetworkHelper.ResultCallback<ApiResponse<ScoreRecordListBean>>() {
            @Override
            public void onSuccess(ApiResponse<ScoreRecordListBean> response) {
                if (recyclerViewSkeletonScreen != null) {
                    recyclerViewSkeletonScreen.hide();
                }
                // Both are finished because the call may have come from either a refresh or a
                // load-more.
                smartrefreshlayout.finishRefresh();
                smartrefreshlayout.finishLoadMore();
                Log.d("收款记录列表结果", new Gson().toJson(response));
                if (response.getCode() == 200) {
                    // Page 1 replaces the list, while later pages append to it.
                    if (page == 1) {
                        list.clear();
                    }
                    if (response.getData() != null) {
                        // The total is updated only when data is present; otherwise the previous
                        // total stays.
                        total = response.getData().getTotal();
                    }
                    // Used for the range insert. For example, 10 existing rows plus 10 new ones
                    // inserts 10 items starting at position 10.
                    int oldcount = list.size();//添加前的条数
                    if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                        list.addAll(response.getData().getRows());
                        if (page > 1) {
                            adapter.notifyItemRangeInserted(oldcount, list.size() - oldcount);
                        }
                    } else {
                        // When a page returns no rows, the page number is rolled back so a later
                        // load-more retries that page instead of skipping past it.
                        smartrefreshlayout.setNoMoreData(false);
                        if (page > 1) {
                            --page;
                        }
                    }
                    // After clearing for page 1, a full redraw is used instead of a range insert.
                    if (page == 1) {
                        adapter.notifyDataSetChanged();
                    }
                    setNoDataTips(tvNoData, "暂无记录");
                } else {
                    // For a non-200 code the list is kept as it was and only the page counter is
                    // rolled back.
                    if (page > 1) {
                        --page;
                    }
                    setNoDataTips(tvNoData, "");
                }
                // Recomputed after every response, so the empty view and load-more state follow
                // the current list.
                setNoData();
            }
        }, new NetworkHelper.ErrorCallback() {
            @Override
            public void onError(String message) {
                Log.e("收款记录列表错误结果", message);
                smartrefreshlayout.finishRefresh();
                smartrefreshlayout.finishLoadMore();
                if (recyclerViewSkeletonScreen != null) {
                    recyclerViewSkeletonScreen.hide();
                }
                // For a network error the page is rolled back the same way as for a failed code,
                // so the next load-more retries it.
                if (page > 1) {
                    --page;
                }
                setNoData();
                setNoDataTips(tvNoData, "");
            }
        });
    }
}
