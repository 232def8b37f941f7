/*
 * Shows a paged list of complaints filed against the current user, with a search box,
 * pull-to-refresh and load-more through SmartRefreshLayout. intView binds the views, reads
 * "foreignId" and "isInfo" from the launching Intent, maps isInfo to an adapter user type, then
 * builds the RecyclerView. Load-more increments page and calls complaintCoverList, which builds
 * the request map from page, page size, sort order and any non-empty filters. setNoData switches
 * between the list and the empty view and enables load-more only while fewer than total records
 * are held. onResume consumes the static AppValue.finish flag, which other screens such as
 * CouponActivitesInfoActivity set to 1 before closing, and triggers a refresh.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.privinex.integralusermanager.manager_user.adapter.ComplaintCoverAdapter;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.view.SlideRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我被投诉记录列表
 */
public class ComplaintCoverRecordActivity extends BaseActivity {

    /**
     * Holds the running screen from intView until onDestroy; null before and after.
     */
    public static  ComplaintCoverRecordActivity instance;
    /**
     * Overwritten in intView by the Intent extra, which is null when the extra is absent; it is
     * sent as sourceId only when not empty.
     */
    private String foreignId = "";//来源ID
    private boolean isInfo = false;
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
     * 1 when launched with isInfo true, otherwise 2; handed to the adapter before it is attached.
     */
    private int isUserType = 1;
    /**
     * Pages are 1-based and requested rows at a time; both go out as strings in pageNum and
     * pageSize.
     */
    private int page = 1;
    private int rows = 10;
    /**
     * The search button sets this to false just before it starts an auto refresh.
     */
    private boolean isAllRefresh = true;//是否是下拉刷新(true)，还是搜索（false）
    private ComplaintCoverAdapter adapter = null;
    private List<AllTypeBean> list = new ArrayList<>();
    /**
     * Compared with list.size() in setNoData; while it is 0, any non-empty list is treated as
     * complete, so load-more stays off.
     */
    private int total = 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_user_complaint_record;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        instance = this;
        setTitle("我被投诉");
        ivBg = (ImageView) findViewById(R.id.iv_bg);
        llSearch = findViewById(R.id.ll_search);
        ivSearch = findViewById(R.id.iv_search);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        tvSelect = findViewById(R.id.tv_select);
        tvAdd = findViewById(R.id.tv_add);
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        rvList = findViewById(R.id.rv_list);
        llNoData = findViewById(R.id.ll_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);
        tvSearch.setOnClickListener(this);
        tvSelect.setOnClickListener(this);
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh goes back to the first page, then ends both the refresh and the
                // load-more animations so neither indicator keeps spinning.
                page = 1;
                smartrefreshlayout.finishRefresh();
                smartrefreshlayout.finishLoadMore();
            }
        });

        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter advances before the request, so after page 1 the next load asks for
                // pageNum 2.
                page++;
                complaintCoverList();
            }
        });

        tvAdd.setVisibility(View.GONE);

        foreignId = getIntent().getStringExtra("foreignId");
        isInfo = getIntent().getBooleanExtra("isInfo",false);
        ivBg.setBackgroundResource(R.mipmap.wbts_bj);
        // isInfo true gives user type 1; false or a missing extra gives 2.
        if (isInfo){
            isUserType = 1;
        }else {
            isUserType = 2;
        }
        // Runs after isUserType is decided, because the adapter takes the type once, at creation.
        initRecyclerView();

    }




    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset to -1 before refreshing, so one signal causes exactly one reload;
        // autoRefresh runs the onRefresh listener above.
        if (AppValue.finish == 1){
            AppValue.finish = -1;
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the static reference keeps the destroyed screen from being reachable through
        // instance.
        instance = null;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_search){
            // autoRefresh fires onRefresh, which also resets page to 1, so a search always starts
            // from the first page.
            isAllRefresh = false;
            smartrefreshlayout.autoRefresh();
        }else if (view.getId() == R.id.tv_select){

        }
    }




    private void initRecyclerView() {
        adapter = new ComplaintCoverAdapter(this, list);
        // Stable ids let RecyclerView keep item identity across data changes, provided the adapter
        // returns a distinct id for each item.
        adapter.setHasStableIds(true);
        adapter.setIsUserType(isUserType);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setAdapterOnClickListener(new ComplaintCoverAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnclick(View view, int position) {
                //详情
                Intent intent = new Intent(ComplaintCoverRecordActivity.this, ComplaintCoverInfoActivity.class);
                startActivity(intent);
            }

            @Override
            public void childItemOnClick(View view, int position, int pos) {
            }

            @Override
            public void deleteOnclick(View view, int position) {

            }
        });
        // The list is still empty at this point, so the empty view shows and load-more starts
        // disabled.
        setNoData();
    }

    private void setNoData() {
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            // Example: total 25 with 10 rows loaded keeps load-more on and hides the footer; with
            // 25 of 25 loaded, the end footer shows and load-more turns off.
            if (list.size() < total) {
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            } else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        } else {
            // An empty list hides the RecyclerView and turns load-more off whatever total is.
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    /**
     * 被投诉记录
     */
    private void complaintCoverList(){
        // The trimmed text is used, so input made only of spaces adds no searchContent key.
        String search = etSearch.getText().toString().trim();
        //请求参数
        Map<String, String> info = new HashMap<>();
        info.put("pageNum", page + "");
        info.put("pageSize", rows + "");
        // Newest records first, ordered by createDate descending.
        info.put("sorts","createDate");
        info.put("orders","desc");
        info.put("userType","1");
        // Each optional filter is added only when non-empty, so the server gets no key rather than
        // an empty value.
        if (!Utils.isEmpty(search))
            info.put("searchContent", search);
        if (!Utils.isEmpty(startDate))
            info.put("startTime", startDate);
        if (!Utils.isEmpty(endDate))
            info.put("endTime", endDate);
        if (!Utils.isEmpty(foreignId)){
            info.put("sourceId", foreignId);
        }

    }



    /**
     * 删除
     */
    private void complaintDelete(String gid){
        // The loading dialog is shown before the parameters are built.
        LoadingUtils.LoadingDailog(this);
        Map<String, String> info = new HashMap<>();
        info.put("gid", gid);

    }
}
