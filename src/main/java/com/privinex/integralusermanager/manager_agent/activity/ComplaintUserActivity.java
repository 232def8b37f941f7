/*
 * Shows the franchise-side list of user complaints, with a search box, pull-to-refresh and
 * load-more paging over a SlideRecyclerView. The list field is handed to ComplaintUserAdapter, and
 * setNoData reads its size to switch between the list and the empty view. Load-more advances page
 * and then builds the query map in complaintCoverList: page, page size, newest-first sort, user
 * type "1", and the optional search text and date range. onResume starts an auto refresh once
 * whenever AppValue.finish is 1. The static instance is set in intView and cleared in onDestroy.
 */
package com.privinex.integralusermanager.manager_agent.activity;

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
import com.privinex.integralusermanager.manager_agent.adapter.ComplaintUserAdapter;
import com.privinex.integralusermanager.manager_shop.activity.ComplaintCoverInfoActivity;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.view.SlideRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加盟商后台 用户投诉
 */
public class ComplaintUserActivity extends BaseActivity {
    /**
     * Static handle to the running screen: set in intView and cleared in onDestroy, so it is null
     * outside that span.
     */
    public static ComplaintUserActivity instance = null;
    private ImageView ivBg;
    private LinearLayout llSearch;
    private ImageView ivSearch;
    private EditText etSearch;
    private TextView tvSearch;
    private TextView tvSelect;
    private TextView tvAdd;
    private SmartRefreshLayout smartrefreshlayout;
    private SlideRecyclerView rvList;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    /**
     * 1-based page number sent as pageNum; pull-to-refresh resets it to 1 and load-more increments
     * it before building a request.
     */
    private int page = 1;
    /**
     * Page size sent as pageSize.
     */
    private int rows = 10;
    private ComplaintUserAdapter adapter = null;
    /**
     * Handed to the adapter in initRecyclerView; setNoData reads its size to choose between the
     * list and the empty view.
     */
    private List<AllTypeBean> list = new ArrayList<>();

    /**
     * Record count compared with list size in setNoData. With total 0 and a non-empty list,
     * list.size() < total is false, so load-more is turned off and the adapter footer is shown.
     */
    private int total = 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_user_complaint_record;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        instance = this;
        setTitle("用户投诉");
        ivBg = (ImageView) findViewById(R.id.iv_bg);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        etSearch = (EditText) findViewById(R.id.et_search);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvSelect = (TextView) findViewById(R.id.tv_select);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        smartrefreshlayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);
        rvList = (SlideRecyclerView) findViewById(R.id.rv_list);
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        ivNoData = (ImageView) findViewById(R.id.iv_no_data);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);

        tvSearch.setOnClickListener(this);
        tvSelect.setOnClickListener(this);
        smartrefreshlayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull restarts from page 1 and closes both the header and footer animations.
                page = 1;
                smartrefreshlayout.finishRefresh();
                smartrefreshlayout.finishLoadMore();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Increment before building the request, so the first load-more after a refresh
                // asks for page 2.
                page ++;
                complaintCoverList();
            }
        });
        tvAdd.setVisibility(View.GONE);
        ivBg.setBackgroundResource(R.mipmap.yhts_bj);
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One-shot flag: a value of 1 triggers a refresh, and resetting it to -1 stops the next
        // resume from refreshing again.
        if (AppValue.finish == 1){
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

        if (v.getId() == R.id.tv_search){
            // autoRefresh fires the refresh listener, so a search always restarts from page 1.
            smartrefreshlayout.autoRefresh();
        }else if (v.getId() == R.id.tv_select){
        }
    }

    private void initRecyclerView(){
        adapter = new ComplaintUserAdapter(this,list);
        // Must be called before setAdapter below; RecyclerView rejects a stable-id change once the
        // adapter has registered observers.
        adapter.setHasStableIds(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new ComplaintUserAdapter.AdapterOnClickListener() {
            @Override
            public void deleteOnclick(View view, int position) {

            }

            @Override
            public void infoOnclick(View view, int position) {
                // Opens the detail screen without extras; the tapped position is not passed along.
                Intent intent = new Intent(ComplaintUserActivity.this, ComplaintCoverInfoActivity.class);
                startActivity(intent);
            }

            @Override
            public void callPhoneOnclick(View view, int position) {

            }

            @Override
            public void childItemOnClick(View view, int position, int childPosition) {

            }

        });
        // Runs once after setup so the empty view shows while list is still empty.
        setNoData();
    }

    /**
     * For example, 10 items with total 25 show the list, hide the footer and allow load-more; 25
     * of 25 show the footer and disable load-more. An empty list shows the no-data view and
     * disables load-more.
     */
    private void setNoData() {
        if (list != null && list.size() > 0){
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            if (list.size() < total){
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            }else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        }else {
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    private void complaintCoverList(){
        // Trimmed, so a search of only spaces adds no searchContent key.
        String search = etSearch.getText().toString().trim();
        Map<String, String> parmas = new HashMap<>();
        parmas.put("pageNum", page + "");
        parmas.put("pageSize", rows + "");
        // Sort key and direction: newest complaints first by createDate.
        parmas.put("sorts", "createDate");
        parmas.put("orders", "desc");
        parmas.put("userType", "1");
        if (!Utils.isEmpty(search)){
            parmas.put("searchContent", search);
        }
        // startDate and endDate are inherited fields; each is added only when non-empty, so either
        // end of the range can be left open.
        if (!Utils.isEmpty(startDate)){
            parmas.put("startTime", startDate);
        }
        if (!Utils.isEmpty(endDate)){
            parmas.put("endTime", endDate);
        }
    }

    /**
     * 用户投诉->删除
     * @param gid
     */
    private void complaintDelete(String gid){
        // The loading dialog is shown before the gid parameter map is built.
        LoadingUtils.LoadingDailog(this);
        Map<String, String> parmas = new HashMap<>();
        parmas.put("gid", gid);
    }
}
