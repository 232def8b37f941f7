/*
 * Shows a searchable, paged list of shops through SelectShopAdapter with per-row select marks.
 * Refresh resets to page one and load-more advances the page; both call shopList, which reads the
 * search box and puts paging and sort values into a map. The search button starts a refresh, and
 * the confirm button closes the screen without setting a result. No load starts on its own when
 * the screen opens; the list stays empty until the user refreshes or searches.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.privinex.integralusermanager.manager_user.adapter.SelectShopAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择店铺
 */
public class SelectShopActivity extends BaseActivity {
    private ImageView ivSearch;
    private EditText etSearch;
    private TextView tvSearch;
    private TextView tvSelect;
    private SmartRefreshLayout smartrefreshlayout;
    private RecyclerView rvList;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private TextView tvSure;
    // 参数
    private String searchParam = "";
    private int page = 1;
    /**
     * Page size, sent as the rows parameter.
     */
    private int rows = 10;
    private SelectShopAdapter adapter = null;
    private List<AllTypeBean> list = new ArrayList<AllTypeBean>();
    /**
     * Server record count; setNoData keeps load-more on only while the list holds fewer rows than
     * this.
     */
    private int total = 0;


    @Override
    public int getResLayout() {
        return R.layout.activity_user_select_order;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("选择店铺");

        ivSearch = findViewById(R.id.iv_search);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        tvSelect = findViewById(R.id.tv_select);
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        rvList = findViewById(R.id.rv_list);
        llNoData = findViewById(R.id.ll_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);
        tvSure = findViewById(R.id.tv_sure);
        tvSearch.setOnClickListener(this);
        tvSelect.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        llNoData.setOnClickListener(this);
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this).setPrimaryColor(getResources().getColor(R.color.white,null)));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at page one means a new search starts from the first page.
                page = 1;
                shopList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before shopList runs, so it reads the next page number.
                page++;
                shopList();
            }
        });
        etSearch.setHint("请输入店铺名称");

        // Hides the select control; only search and confirm remain active.
        tvSelect.setVisibility(View.GONE);
        initRecyclerView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.tv_sure) {
            finish();
        } else if (i == R.id.tv_search) {
            // Searching goes through autoRefresh, so the refresh listener resets the page before
            // reading the query.
            smartrefreshlayout.autoRefresh();
        }

    }

    private void initRecyclerView() {
        adapter = new SelectShopAdapter(this, list);
        // Turns on the per-row select marks.
        adapter.setShowSelect(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Row and account taps are received but do nothing on this screen.
        adapter.setAdapterOnClickListener(new SelectShopAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View v, int pos) {

            }

            @Override
            public void accountOnclick(View v, int pos) {

            }
        });
        // Runs while the list is still empty, so the screen opens on the empty view with load-more
        // off.
        setNoData();
    }

    // 用户店铺列表空数据展示
    private void setNoData() {
        // The footer shows once every row is loaded, and load-more stays on while fewer rows than
        // total are held.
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
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    /**
     * 用户店铺列表
     */
    private void shopList() {
        // Trimming stops leading or trailing spaces from changing the query.
        searchParam = etSearch.getText().toString().trim();

        Map<String, String> map = new HashMap<>();
        // Values are stored as strings: page number, page size, and newest first by createDate.
        map.put("page", page + "");
        map.put("rows", rows + "");
        map.put("sorts", "createDate");
        map.put("orders", "desc");
    }



}
