/*
 * Shows an order-picking screen with a search box, a date-range dialog and a pull-to-refresh list.
 * Pulling down sets page to 1 and pulling up increments it, and both then call OwnerScoreList,
 * which builds the paging, sort and filter parameters from the typed search text and the chosen
 * dates. Search taps and date confirmations go through autoRefresh, so each filter change starts
 * again from the first page. setNoData compares the shared list against total to choose between
 * the list and the empty layout and to switch load-more on or off. The confirm button closes the
 * screen without setting a result.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.dialog.SelectDateDialog;
import com.privinex.integralusermanager.manager_user.adapter.SelectScoreRecordAdapter;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择订单
 */
public class SelectShopOrderActivity extends BaseActivity {

    //选择时间
    private String endDate = "", startDate = "";
    /**
     * Re-read from the search box and trimmed at the start of every OwnerScoreList call, so it
     * matches what is typed when a load starts rather than when search was tapped.
     */
    private String searchParam = "";
    //分页相关变量
    private int page = 1, rows = 10;
    /**
     * Built once in initRecyclerView over the same list instance, so rows added to list appear
     * only after a notify call on this adapter.
     */
    private SelectScoreRecordAdapter adapter = null;
    private List<AllTypeBean> list = new ArrayList<>();
    /**
     * Total row count used by setNoData: while list holds fewer rows than this, load-more stays
     * enabled.
     */
    private int total = 0;

    //控件相关变量
    private ImageView ivSearch;
    private EditText etSearch;
    private TextView tvSearch;
    private TextView tvSelect;
    //下拉刷新框架
    private SmartRefreshLayout smartrefreshlayout;
    private RecyclerView rvList;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private TextView tvSure;

    @Override
    public int getResLayout() {
        return R.layout.activity_user_select_order;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("选择订单");
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        etSearch = (EditText) findViewById(R.id.et_search);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvSelect = (TextView) findViewById(R.id.tv_select);

        smartrefreshlayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        ivNoData = (ImageView) findViewById(R.id.iv_no_data);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        tvSure = (TextView) findViewById(R.id.tv_sure);

        tvSearch.setOnClickListener(this);
        tvSelect.setOnClickListener(this);
        tvSure.setOnClickListener(this);

        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this).setPrimaryColor(getResources().getColor(R.color.white, null)));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        //下拉刷新
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the next load begin at the first page of the current
                // filters.
                page = 1;
                OwnerScoreList();
            }
        });
        //上拉加载
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                OwnerScoreList();
            }
        });

        initRecyclerView();
        // Starts the first load: autoRefresh plays the header animation and fires the refresh
        // listener above, which sets page to 1.
        smartrefreshlayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_sure) {
            finish();
        } else if (id == R.id.tv_search) {
            // Going through autoRefresh instead of calling the load directly resets page to 1, so
            // new search text never continues from a later page.
            smartrefreshlayout.autoRefresh();
        } else if (id == R.id.tv_select) {
            DialogUtils.showSelectDateDialog(SelectShopOrderActivity.this, startDate, endDate, true, new SelectDateDialog.DialogInterface() {
                @Override
                public void DialogTureInterface(String startDateStr, String endDateStr) {
                    // Both dates are stored before autoRefresh so the reload triggered next reads
                    // the new range in OwnerScoreList.
                    startDate = startDateStr;
                    endDate = endDateStr;
                    smartrefreshlayout.autoRefresh();
                }
            });
        }
    }

    /**
     * 初始化数据和recyclerView
     */
    private void initRecyclerView() {
        adapter = new SelectScoreRecordAdapter(this, list);
        adapter.setShowSelect(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new SelectScoreRecordAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnclick(View view, int position) {
            }
        });
        // Runs here while list is still empty, so the no-data layout shows and load-more is off
        // until data arrives.
        setNoData();
    }

    /**
     * 显示列表或者为空图样
     */
    private void setNoData() {
        // Example: total 23 with 10 rows loaded gives load-more on and footer hidden; at 23 of 23
        // the footer shows and load-more turns off. An empty list always shows the no-data layout.
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            //判断是否可以继续上拉刷新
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
     * [积分清单] (欠缺，待定)
     */
    private void OwnerScoreList() {
        searchParam = etSearch.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        // Paging numbers are turned into strings because the map holds String values only.
        map.put("page", "" + page);
        map.put("rows", "" + rows);
        // Results are requested newest first by createDate on every load, whatever filters are
        // set.
        map.put("sorts", "createDate");
        map.put("orders", "desc");
        // Search text and dates are added only when non-empty, so an unset filter is left out of
        // the query instead of sent blank.
        if (!Utils.isEmpty(searchParam))
            map.put("searchParam", searchParam);
        if (!Utils.isEmpty(startDate))
            map.put("startDate", startDate);
        if (!Utils.isEmpty(endDate))
            map.put("endDate", endDate);
        // labelStatus is always "1" and does not depend on any control on this screen.
        map.put("labelStatus", "1");
    }
}
