/*
 * Lists franchise entries in a RecyclerView with a search box, pull-to-refresh and an empty-state
 * panel. The search button and the pull gesture share one path: autoRefresh fires the refresh
 * listener, which closes the header and calls franchiseList to read the trimmed search text into
 * searchParam. The adapter and the row click handler work on the same list instance, and setNoData
 * decides whether the list or the empty panel is visible. Tapping a row opens JoinInfoActivity
 * with that entry.
 */
package com.privinex.integralusermanager.activity;

import android.content.Intent;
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
import com.privinex.integralusermanager.adapter.JoinAdapter;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.JoinBean;

import java.util.ArrayList;
import java.util.List;

public class JoinActivity extends BaseActivity {


    private ImageView ivBg;
    private ImageView ivSearch;
    private EditText etSearch;
    private TextView tvSearch;
    private SmartRefreshLayout smartrefreshlayout;
    private RecyclerView rvList;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;

    private int page = 1;
    private int rows = 15;

    private JoinAdapter adapter = null;
    /**
     * Shared with JoinAdapter by reference, so list.get(position) in the click handler and the
     * adapter's rows refer to the same entries. Assigning a new list object here instead of
     * changing its contents would leave the adapter on the old one.
     */
    private List<JoinBean> list = new ArrayList<>();
    private String searchParam = "";

    @Override
    public int getResLayout() {
        return R.layout.activity_join_manager;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("招商加盟");

        ivBg = findViewById(R.id.iv_bg);
        ivSearch = findViewById(R.id.iv_search);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        rvList = findViewById(R.id.rv_list);

        llNoData = findViewById(R.id.ll_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);


        tvSearch.setOnClickListener(this);
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        // With load-more off, only the pull-down gesture starts a fetch.
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header is closed before franchiseList runs, so the refresh animation never
                // waits on it.
                smartrefreshlayout.finishRefresh();
                franchiseList();
            }
        });

        initRecyclerView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_search){
            // Plays the refresh animation and fires the onRefresh listener above, so a search
            // reuses the pull-to-refresh path.
            smartrefreshlayout.autoRefresh();
        }
    }


    /**初始化列表*/
    private void initRecyclerView() {

        adapter = new JoinAdapter(JoinActivity.this,list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(JoinActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setAdapterOnClickListener(new JoinAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View bt, int position) {
                JoinBean bean = list.get(position);
                Intent intent = new Intent(JoinActivity.this,JoinInfoActivity.class);
                // The tapped entry is passed whole under the key "info"; putExtra accepts it only
                // because JoinBean is Serializable or Parcelable.
                intent.putExtra("info",bean);
                startActivity(intent);
            }
        });

        // The list is still empty at this point, so the screen opens showing the no-data panel.
        setNoData();

    }

    /**设置无数据样式*/
    private void setNoData() {
        // A null or empty list counts as no data and hides the RecyclerView behind the empty-state
        // panel.
        if (list != null && list.size() > 0){
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
        }else {
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }


    private void franchiseList() {
        searchParam = etSearch.getText().toString().trim();

    }
}
