/*
 * Lists the user's saved shops page by page with pull-to-refresh and load-more, and shows the
 * total count in the title. The refresh and load-more listeners set the page counter and call
 * collectionList. Its response handler merges rows into the list the adapter reads, moves page
 * back on an empty or failed load, sets the empty-view text and calls setNoData. Tapping a row
 * opens ShopInfoActivity with that row. The collect button asks for confirmation, and
 * cancelCollection then reloads from page 1. Tapping the empty view also reloads.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.privinex.integralusermanager.dialog.CollectionTipsDialog;
import com.privinex.integralusermanager.manager_user.adapter.CollectionAdapter;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏列表
 */
public class CollectionListActivity extends BaseActivity {
    private SmartRefreshLayout smartrefreshlayout;
    private RecyclerView rvList;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    /**
     * Current 1-based page. It is raised for load-more and lowered again when that request fails
     * or returns no rows.
     */
    private int page = 1;
    /**
     * Page size sent as pageSize: 10 rows per request.
     */
    private int rows = 10;

    private CollectionAdapter adapter = null;
    /**
     * Rows merged across loaded pages; the positions in the adapter callbacks index into this
     * list.
     */
    private List<ShopListBean.RowsBean> list = new ArrayList<>();
    /**
     * Server total, shown in the title and compared with list.size() in setNoData.
     */
    private int total = 0;

    @Override
    public int getResLayout() {
        return R.layout.layout_list_not_search;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        // The count starts at 0 and is replaced on each page-1 response.
        setTitle("收藏(0)");
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        rvList = findViewById(R.id.rv_list);
        llNoData = findViewById(R.id.ll_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);
        // The empty view works as a retry: tapping it starts a refresh.
        llNoData.setOnClickListener(this);
        smartrefreshlayout.setBackgroundColor(getResources().getColor(R.color.white, null));
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                collectionList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                collectionList();
            }
        });

        initRecyclerView();

        smartrefreshlayout.autoRefresh();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            default:
                break;
            case R.id.ll_no_data:
                smartrefreshlayout.autoRefresh();
                break;
        }
    }

    private void initRecyclerView() {
        adapter = new CollectionAdapter(this, list);
        // This must come before setAdapter below, because RecyclerView rejects a change to stable
        // ids once the adapter has observers.
        adapter.setHasStableIds(true);
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(mLayoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setAdapterOnClickListener(new CollectionAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                ShopListBean.RowsBean item = list.get(position);
                Intent intent = new Intent(CollectionListActivity.this, ShopInfoActivity.class);
                intent.putExtra("info", item);
                intent.putExtra("pageCode",2);//收藏列表
                startActivity(intent);
            }

            @Override
            public void collectionOnclick(View view, int position) {
                ShopListBean.RowsBean item = list.get(position);

                DialogUtils.collectionDialog(CollectionListActivity.this, "确认取消收藏？", "",
                        new CollectionTipsDialog.DialogInterface() {
                            @Override
                            public void DialogTureInterface() {
                                // The id of the row tapped is captured when the dialog opens and
                                // sent on confirmation.
                                cancelCollection(item.getId());
                            }
                        });

            }
        });
    }

    /**
     * Example: total 25 with 20 loaded keeps load-more on and hides the footer; 25 of 25 shows the
     * footer and turns load-more off. An empty list shows the empty view and turns load-more off.
     */
    private void setNoData() {
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            //全部加载完时显示底部提示并关闭加载更多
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
     * 收藏列表
     */
    private void collectionList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // page and pageSize are sent as JSON numbers here.
            jsonObject.put("page", page);
            jsonObject.put("pageSize", rows);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("收藏列表参数结果", jsonObject.toString());

        String url = setUrl("http://app.service.example/platform/user/account/get_collection_list");
        disposable = NetworkHelper.request(ewpApi.collectionList(url, requestBody), response -> {
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("收藏列表结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // getTotal returns a boxed value. The null check stops a null being
                        // unboxed into total, and a missing total becomes 0.
                        if (response.getData() != null && response.getData().getTotal() != null)
                            total = response.getData().getTotal();
                        else
                            total = 0;
                        // The title is updated only on page 1, when the list is rebuilt from
                        // scratch.
                        if (page == 1) {
                            list.clear();
                            setTitle("收藏(" + total + ")");
                        }
                        // This is the start index for the range insert. Example: 10 rows loaded,
                        // page 2 returns 7, so items 10 to 16 are announced as inserted.
                        int position = list.size();
                        // An empty page moves page back, so a later load-more asks for the same
                        // page again.
                        if (response.getData() == null || response.getData().getRows() == null || response.getData().getRows().size() <= 0) {//没有更多数据
                            smartrefreshlayout.setNoMoreData(false);
                            if (page > 1)
                                --page;
                        } else {
                            list.addAll(response.getData().getRows());
                            if (page > 1) {
                                adapter.notifyItemRangeInserted(position, list.size() - position);
                            }
                        }
                        // Page 1 cleared the list, so a full notify replaces the range insert.
                        if (page == 1)
                            adapter.notifyDataSetChanged();
                        // On success the empty view gets the no-records text; the failure paths
                        // pass an empty string instead.
                        setNoDataTips(tvNoData, "暂无记录");
                    } else {
                        // Only code 401 shows the server message; other codes just move the page
                        // back.
                        if (response.getCode() == 401)
                            showToast(response.getMsg());
                        if (page > 1)
                            --page;
                        setNoDataTips(tvNoData, "");
                    }
                    setNoData();
                }, throwable -> {
                    Log.e("收藏列表错误结果", throwable);
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    // A network error moves the page back, as a failed response does.
                    if (page > 1)
                        --page;
                    setNoData();
                    setNoDataTips(tvNoData, "");
                }
        );
    }

    /**
     * 取消收藏
     */
    private void cancelCollection(String id) {
        // Sends the collection id with AppValue.userId. Success reloads from page 1, which also
        // refreshes the title count; failure shows the message or error. The loading dialog is
        // dismissed in both callbacks.
        LoadingUtils.LoadingDailog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("userId", AppValue.userId);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        Log.i("取消收藏参数结果", jsonObject.toString());
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);

        String url = setUrl("http://app.service.example/platform/user/account/cancel_collection");
        disposable = NetworkHelper.request(ewpApi.cancelCollection(url, requestBody), response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("取消收藏结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        smartrefreshlayout.autoRefresh();
                    } else {
                        showToast(response.getMsg());
                    }
                }, throwable -> {
                    showToast(throwable);
                    LoadingUtils.LoadingDailogDismess();
                    Log.e("取消收藏错误结果", throwable);
                }
        );
    }
}
