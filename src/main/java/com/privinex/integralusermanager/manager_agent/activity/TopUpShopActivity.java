/*
 * Lists pinned shops in a pull-to-refresh, load-more list that reuses the shop list layout and
 * ShopListAdapter in pinned and home mode. page and rows form the paging query built by
 * shopShopList: a refresh resets page to 1 and load-more advances it. setNoData switches between
 * the list and the empty view and enables load-more only while fewer than total rows are held.
 * Tapping a row opens its details, the delete action asks for confirmation before calling
 * shopManagerDelete_shop, and the add row opens SelectShopActivity.
 */
package com.privinex.integralusermanager.manager_agent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.manager_shop.activity.ShopInfoActivity;
import com.privinex.integralusermanager.manager_shop.adapter.ShopListAdapter;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.view.SlideRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 置顶店铺
 */
public class TopUpShopActivity extends BaseActivity {

    private ImageView ivBg;
    private LinearLayout llAdd;
    private TextView tvAdd;

    private SmartRefreshLayout smartrefreshlayout;
    private SlideRecyclerView rvList;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;

    /**
     * page is 1-based and reset to 1 on every refresh. rows is the fixed page size sent with each
     * query.
     */
    private int page = 1;
    private int rows = 15;

    private ShopListAdapter adapter = null;
    /**
     * The same list object is handed to the adapter, and the click callbacks index it with adapter
     * positions, so its order must match the rows on screen.
     */
    private List<ShopListBean.RowsBean> list = new ArrayList<>();
    /**
     * setNoData compares total with the list size to decide whether more pages remain. While total
     * stays 0, any non-empty list counts as complete.
     */
    private int total = 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_list;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("置顶店铺");

        ivBg = findViewById(R.id.iv_bg);
        llAdd = findViewById(R.id.ll_add);
        tvAdd = findViewById(R.id.tv_add);

        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        rvList = findViewById(R.id.rv_list);
        llNoData = findViewById(R.id.ll_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);

        llAdd.setOnClickListener(this);

        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setEnableLoadMore(true);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh resets the page and closes both header and footer immediately, before
                // the query is built.
                page = 1;
                smartrefreshlayout.finishRefresh();
                smartrefreshlayout.finishLoadMore();
                shopShopList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more moves to the next page before building the query for it.
                page++;
                shopShopList();
            }
        });

        tvAdd.setText("添加置顶店铺");

        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The list refreshes on resume only while the shared AppValue.finish flag equals 1.
        // Nothing here resets the flag, so every resume refreshes while it stays 1.
        if (AppValue.finish == 1) {
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        int id = view.getId();
        if (id == R.id.ll_add) {
            Intent intentAdd = new Intent(TopUpShopActivity.this, SelectShopActivity.class);
            startActivity(intentAdd);
        }
    }

    private void initRecyclerView() {
        adapter = new ShopListAdapter(this, list);
        // setHasStableIds has to run before setAdapter, because a RecyclerView adapter throws once
        // an observer is registered.
        adapter.setHasStableIds(true);
        adapter.setTopUp(true);
        adapter.setHome(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        adapter.setAdapterOnClickListener(new ShopListAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int index) {
                // The row bean is sent to ShopInfoActivity under the key "info", which requires
                // RowsBean to be Serializable or Parcelable for putExtra.
                ShopListBean.RowsBean bean = list.get(index);

                Intent intent = new Intent(TopUpShopActivity.this, ShopInfoActivity.class);
                intent.putExtra("info", bean);
                startActivity(intent);
            }

            @Override
            public void moreOnclick(View view, int index) {

            }

            @Override
            public void reportOnclick(View view, int index) {
                ShopListBean.RowsBean bean = list.get(index);
            }

            @Override
            public void scoreCodeOnclick(View view, int index) {
                ShopListBean.RowsBean bean = list.get(index);
            }

            @Override
            public void paymentCodeOnclick(View view, int index) {
                ShopListBean.RowsBean bean = list.get(index);
            }

            @Override
            public void shopCodeOnclick(View view, int index) {

            }

            @Override
            public void accountOnclick(View view, int index) {

            }

            @Override
            public void deleteOnclick(View view, int index) {
                ShopListBean.RowsBean bean = list.get(index);

                // Only the confirm callback is supplied. It closes the dialog and then unpins the
                // shop by its id, so dismissing the dialog changes nothing.
                DialogUtils.showTipsDialog1(TopUpShopActivity.this, "", "",
                        "是否取消置顶此店铺？", 0,
                        new TipsDialog1.DialogInterface() {
                            @Override
                            public void DialogTureInterface() {
                                DialogUtils.closeTipsDialog1();
                                shopManagerDelete_shop(bean.getId());
                            }
                        }
                );
            }

        });
        // This first runs at setup while the list is still empty, so the empty view shows and
        // load-more stays off until rows arrive.
        setNoData();
    }

    /**
     * 无数据显示页面
     */
    private void setNoData() {
        // Example: with total 40 and 15 rows held, load-more is on and the footer hidden. With all
        // 40 rows, the footer shows and load-more turns off.
        if (list == null || list.size() <= 0) {
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);

            smartrefreshlayout.setEnableLoadMore(false);
        } else {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);

            if (list.size() < total) {
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            } else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        }
    }

    /**
     * 店铺列表查询参数
     */
    private void shopShopList() {
        // Paging values are sent as strings, and the sort is newest first by createDate.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("rows", rows + "");
        params.put("sorts", "createDate");
        params.put("orders", "desc");

    }

    private void shopManagerDelete_shop(String shopId) {
        // A loading dialog opens first, then the shop id is placed under the "ids" key.
        LoadingUtils.LoadingDailog(TopUpShopActivity.this);

        HashMap<String, Object> params1 = new HashMap<>();
        params1.put("ids", shopId);

    }

    private void merchantShopActivation(String shopId) {
        LoadingUtils.LoadingDailog(TopUpShopActivity.this);

        HashMap<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);

    }
}
