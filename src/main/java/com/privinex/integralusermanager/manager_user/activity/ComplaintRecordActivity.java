/*
 * Shows a pageable list of complaint records, or of complaint suggestions when opened with isInfo
 * false, with a search box, a date-range filter and pull-to-refresh. Pulling down, searching,
 * tapping the empty view, picking dates and returning with AppValue.finish set to 1 all go through
 * the refresh listener, which resets page to 1 before complaintList builds the query map.
 * Load-more raises page instead. setNoData switches between the list and the empty view from the
 * shared list, and enables load-more only while the list holds fewer items than total.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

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
import com.privinex.integralusermanager.manager_user.adapter.ComplaintRecordAdapter;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.view.SlideRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComplaintRecordActivity extends BaseActivity {
    /**
     * Assigned in intView and set back to null in onDestroy, so it is null before the screen is
     * built and after it is destroyed.
     */
    public static ComplaintRecordActivity instance;

    private SmartRefreshLayout smartrefreshlayout;
    private ImageView ivBg;
    private LinearLayout llSearch;
    private ImageView ivSearch;
    private EditText etSearch;
    private TextView tvSearch;
    private TextView tvSelect;
    private TextView tvAdd;
    private SlideRecyclerView rvList;
    private LinearLayout llNoData;
    private TextView tvNoData;
    /**
     * Read again from the search box on every complaintList call, so typed text only takes effect
     * on the next refresh or load-more.
     */
    private String searchParam = "";
    /**
     * Comes from the "isInfo" extra: true hides the add button and sets adapter user type 2, while
     * false swaps in the suggestion background and title.
     */
    private boolean isInfo = false;

    private int complaintType = 1;
    private ComplaintRecordAdapter adapter = null;
    private List<AllTypeBean> list = new ArrayList<>();
    /**
     * Page numbers start at 1; refresh resets this to 1 and load-more adds 1, and rows stays fixed
     * as the page size.
     */
    private int page = 1;
    private int rows = 10;
    private String foreignId = "";
    /**
     * Starts at 0 and is compared with list.size() in setNoData to decide whether another page can
     * be loaded.
     */
    private int total = 0;//总数字

    @Override
    public int getResLayout() {
        return R.layout.activity_user_complaint_record;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("投诉记录");
        instance = this;
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        ivBg = findViewById(R.id.iv_bg);
        llSearch = findViewById(R.id.ll_search);
        ivSearch = findViewById(R.id.iv_search);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        tvSelect = findViewById(R.id.tv_select);
        tvAdd = findViewById(R.id.tv_add);
        rvList = findViewById(R.id.rv_list);
        llNoData = findViewById(R.id.ll_no_data);
        tvNoData = findViewById(R.id.tv_no_data);
        tvSearch.setOnClickListener(this);
        tvSelect.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        llNoData.setOnClickListener(this);

        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Both spinners are closed at once, before the parameter map is built, and page
                // goes back to 1 so every refresh starts from the first page.
                smartrefreshlayout.finishRefresh();
                smartrefreshlayout.finishLoadMore();
                page = 1;
                complaintList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // From page 1 this gives pageNum "2" with pageSize "10", which describes records
                // 11 to 20.
                page++;
                complaintList();
            }
        });
        // The extras are read after the listeners are set but before initRecyclerView, because the
        // adapter setup and the empty text both depend on isInfo.
        complaintType = getIntent().getIntExtra("complaintType", 1);
        foreignId = getIntent().getStringExtra("foreignId");
        isInfo = getIntent().getBooleanExtra("isInfo", false);
        if (isInfo) {
            tvAdd.setVisibility(View.GONE);
        } else {
            ivBg.setBackgroundResource(R.mipmap.tsjy_bj);
            setTitle("投诉建议");
        }
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is reset to -1 as soon as it is seen, so one setting of 1 causes only one
        // automatic refresh.
        if (AppValue.finish == 1) {
            AppValue.finish = -1;
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_search) {
            // autoRefresh runs the refresh listener, so a search also resets page to 1 and picks
            // up the new box text.
            smartrefreshlayout.autoRefresh();
        } else if (id == R.id.tv_add) {
            Intent intent = new Intent(this, ComplaintAddActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_no_data) {
            smartrefreshlayout.autoRefresh();
        } else if (id == R.id.tv_select) {
            // The dialog opens with the current range, and its callback stores both dates before
            // refreshing, so complaintList sends them as startTime and endTime.
            DialogUtils.showSelectDateDialog(ComplaintRecordActivity.this, startDate, endDate, true, new SelectDateDialog.DialogInterface() {
                @Override
                public void DialogTureInterface(String startDate, String endDate) {
                    ComplaintRecordActivity.this.startDate = startDate;
                    ComplaintRecordActivity.this.endDate = endDate;
                    smartrefreshlayout.autoRefresh();
                }
            });
        }
    }

    private void initRecyclerView() {
        // The adapter is given the same list object this activity keeps, so changes to list show
        // after a notify call.
        adapter = new ComplaintRecordAdapter(this, list);
        if (isInfo) {
            adapter.setIsUserType(2);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new ComplaintRecordAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnclick(View v, int position) {
                Intent intent = new Intent(ComplaintRecordActivity.this, ComplaintInfoActivity.class);
                startActivity(intent);
            }

            @Override
            public void deleteOnclick(View v, int position) {
            }

            @Override
            public void childItemOnClick(View v, int groupPos, int position) {
            }
        });
        // Run once here so the empty view shows before any data arrives, because list starts empty
        // and total is 0.
        setNoData();
    }

    private void setNoData() {
        if (isInfo) {
            tvNoData.setText("暂无投诉记录");
        } else {
            tvNoData.setText("暂无投诉建议");
        }
        // With 10 items and total 25, the footer is hidden and load-more stays on; with 25 items
        // and total 25, the footer shows and load-more turns off.
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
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
            // An empty list also turns load-more off, so a user cannot page past an empty result.
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }


    private void complaintList() {
        searchParam = etSearch.getText().toString().trim();
        Map<String, Object> paramsMap = new HashMap<>();
        // Paging values are sent as strings: page 3 with rows 10 becomes pageNum "3" and pageSize
        // "10", sorted by createDate with the newest first.
        paramsMap.put("pageNum", "" + page);
        paramsMap.put("pageSize", "" + rows);
        paramsMap.put("sorts", "createDate");
        paramsMap.put("orders", "desc");
        paramsMap.put("userType", "0");
        // Each optional filter is added only when Utils.isEmpty rejects it, so blank search text
        // or dates leave their keys out of the map.
        if (!Utils.isEmpty(foreignId)) {
            paramsMap.put("sourceId", foreignId);
        }
        if (!Utils.isEmpty(searchParam)) {
            paramsMap.put("searchContent", searchParam);
        }
        if (!Utils.isEmpty(startDate)) {
            paramsMap.put("startTime", startDate);
        }
        if (!Utils.isEmpty(endDate)) {
            paramsMap.put("endTime", endDate);
        }
    }

    private void complaintDelete(String gid) {
        LoadingUtils.LoadingDailog(this);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("gid", gid);

    }
}
