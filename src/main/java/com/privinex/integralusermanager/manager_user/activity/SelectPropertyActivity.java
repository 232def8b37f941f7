/*
 * Shows a list of AllTypeBean items in a RecyclerView under a pull-to-refresh layout. Load-more
 * and the search row are disabled. Opening the screen triggers a refresh, which resets page to 1
 * and calls ownerHouseList(). setNoData() switches between the list and the empty placeholder
 * according to list's size. The sure button closes the screen without returning data.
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
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.manager_user.adapter.SelectPropertyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择物业界面
 */
public class SelectPropertyActivity extends BaseActivity {

    private ImageView ivSearch;
    private EditText etSearch;
    private TextView tvSearch;
    private TextView tvSelect;
    private SmartRefreshLayout smartrefreshlayout;//刷新加载控件
    private RecyclerView rvList;
    private LinearLayout llNoData;
    private ImageView ivNoData;//数据为空展示
    private TextView tvNoData;//数据为空展示
    private TextView tvSure;
    private LinearLayout llSearch;
    private View view;
    private String searchParam = "";
    private int page = 1;
    private int rows = 10;
    private SelectPropertyAdapter adapter = null;
    private List<AllTypeBean> list = new ArrayList<>();

    @Override
    public int getResLayout() {
        return R.layout.activity_user_select_order;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("选择物业");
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
        llSearch = findViewById(R.id.ll_search);
        view = findViewById(R.id.view);

        tvSure.setOnClickListener(this);
        //第一步必须设置
        smartrefreshlayout.setEnableOverScrollBounce(false);
        //第二步//设置 Header 为 经典样式
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        // No footer is set and load-more is off, so only pull-to-refresh reaches ownerHouseList(),
        // always with page 1.
        smartrefreshlayout.setEnableLoadMore(false);
        //第四步 监听刷新
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                ownerHouseList();
            }
        });
        // The search row and its divider view are hidden, so the search field is not reachable on
        // this screen.
        llSearch.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        initRecyclerView();
        // Fires the refresh listener at once, so the first load goes through the same path as a
        // pull-down.
        smartrefreshlayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_sure) {
            // Finishes without setResult, so a caller waiting for a result receives
            // RESULT_CANCELED.
            finish();
        } else if (v.getId() == R.id.tv_search) {
            smartrefreshlayout.autoRefresh();
        }
    }

    /*初始化recyclerview*/
    private void initRecyclerView() {
        adapter = new SelectPropertyAdapter(this, list);
        adapter.setShowSelect(true);
        LinearLayoutManager linearLayoutmanager = new LinearLayoutManager(this);
        linearLayoutmanager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(linearLayoutmanager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setAdapterOnClickListener(new SelectPropertyAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
            }
        });

        // Runs once after the adapter is attached, so the placeholder shows while list is empty.
        // list is the adapter's backing list and has to be changed in place.
        setNoData();

    }

    /**
     * 数据为空
     */
    private void setNoData() {
        // Shows the list when it holds at least one item and the placeholder otherwise; a null
        // list counts as empty.
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
        } else {
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    private void ownerHouseList() {
    }
}
