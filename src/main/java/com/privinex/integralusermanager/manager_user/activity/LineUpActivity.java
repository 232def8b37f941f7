/*
 * Sets up a styled screen with a pull-to-refresh list and an empty-state panel, but makes no
 * request. The refresh and load-more listeners only change `page` and close both indicators at
 * once. `list` is never filled in this class, so the single `setNoData` call at the end of
 * `intView` shows the empty panel and turns load-more off.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LineUpActivity extends BaseActivity{

    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;
    private int page = 1;
    /**
     * Page size; no code in this class reads it.
     */
    private int rows = 15;
    private List<Objects> list = new ArrayList<>(); //一个空
    /**
     * Compared with `list.size()` in `setNoData`; it stays 0 here.
     */
    private int total = 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_user_line_up;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setWindowsStatusBar(true);
        setStatusBarHeight();
        setTitleBg(getResources().getColor(R.color.alpha_00_black,null));
        setTitleColors(getResources().getColor(R.color._33,null));
        setLeftImage(R.mipmap.jiantou_zuo);
        setIvBg(R.mipmap.pdds_bj,210);
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        llNoData = findViewById(R.id.ll_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);
        rvList = findViewById(R.id.rv_list);
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-down resets the page to 1 and ends both indicators at once, since no
                // request follows.
                page = 1;
                smartrefreshlayout.finishRefresh();
                smartrefreshlayout.finishLoadMore();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Each load-more gesture raises `page` by one. Only a refresh resets it.
                page = page + 1;
                smartrefreshlayout.finishRefresh();
                smartrefreshlayout.finishLoadMore();
            }
        });
        // Runs after the views are bound, because it changes `rvList` and `llNoData`.
        setNoData();
    }
    /**设置没有数据时刷新的状态**/
    private void setNoData(){
        if(list != null && list.size() > 0){
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            if(list.size() < total){
                smartrefreshlayout.setEnableLoadMore(true);
            }else{
                smartrefreshlayout.setEnableLoadMore(false);
            }
        }else {
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }
}
