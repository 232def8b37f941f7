/*
 * Shows a paged list of store manager accounts, optionally scoped to the merchantId from the
 * launching intent, and lets the user enable, disable, delete or inspect each account or open its
 * shop. Pull-to-refresh and load-more both go through storeManagerList, which moves the page
 * counter and rolls it back on failure. setNoData then toggles the empty view and load-more from
 * the server total. Row actions from AccountAdapter call storeManagerSet, which patches or removes
 * the row in place. The shared AppValue.finish flag is set to 1 after any successful change here
 * or in the add screen, and makes onResume reload from page 1 once.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.manager_property.bean.AccountListBean;
import com.privinex.integralusermanager.manager_shop.adapter.AccountAdapter;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店长账号管理
 */
public class AccountActivity extends BaseActivity {

    private LinearLayout llAdd;
    private TextView tvAdd;
    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;
    /**
     * Current 1-based page. It is reset to 1 on refresh and advanced by load-more, then stepped
     * back when a later page fails or comes back empty, so the next load-more asks for that page
     * again.
     */
    private int page = 1;
    /**
     * Page size sent as pageSize in every list request.
     */
    private int rows = 15;
    //列表状态
    private List<AllTypeBean> statusList = new ArrayList<>();
    private int statusPos = -1;
    /**
     * Merchant filter from the launching intent. It may be null, so requests and most intents
     * include it only when Utils.isEmpty says it is set.
     */
    private String merchantId = "";

    @Override
    public int getResLayout() {
        // Reuses a generic list layout that holds an add button, a refresh container, an
        // empty-data view and a RecyclerView.
        return R.layout.activity_property_cell_list;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("店长账号管理");
        setWindowsStatusBar(true);
        setStatusBarHeight();
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.drawable.gradient_bbd9fb_alpha, 218);
        llAdd = findViewById(R.id.ll_add);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        smartrefreshlayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        ivNoData = (ImageView) findViewById(R.id.iv_no_data);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        llAdd.setOnClickListener(this);
        llNoData.setOnClickListener(this);
        smartrefreshlayout.setEnableOverScrollBounce(false);
        // 设置经典样式的刷新头
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(AccountActivity.this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        // Refresh always restarts at page 1; storeManagerList clears the list when it sees page 1.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                storeManagerList();
            }
        });
        // Load-more asks for the next page; if that page fails or is empty, the response handler
        // decrements page again.
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page = page + 1;
                storeManagerList();

            }
        });
        tvAdd.setText("添加账号");
        // Read before the first refresh so the very first list request already carries the
        // merchant filter.
        merchantId = getIntent().getStringExtra("merchantId");
        initRecyclerView();//初始化适配器
        // Triggers the refresh listener, so the first page loads through the same path as a
        // pull-to-refresh.
        smartrefreshlayout.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AppValue.finish is a global flag set to 1 after a successful add or status change. It is
        // reset to -1 here so that each change causes only one reload.
        if(AppValue.finish ==1){
            AppValue.finish = -1;
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // merchantId is forwarded only when present, and the add screen puts it into its request
        // body.
        if (v.getId() == R.id.ll_add) {//添加账号
            Intent i = new Intent(this, AccountAddActivity.class);
            if(!Utils.isEmpty(merchantId))
                i.putExtra("merchantId",merchantId);
            startActivity(i);
        } else if (v.getId() == R.id.ll_no_data) {
            // Tapping the empty view retries, starting again from page 1.
            smartrefreshlayout.autoRefresh();
        }
    }

    //列表数据
    private List<AccountListBean.RowsBean> list = new ArrayList<>();
    private AccountAdapter adapter = null;

    private void initRecyclerView() {
        adapter = new AccountAdapter(this, list);
        LinearLayoutManager mLeftlayoutManager = new LinearLayoutManager(this);
        mLeftlayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(mLeftlayoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new AccountAdapter.AdapterOnClickListener() {

            @Override
            public void infoOnClick(View v, int pos) {//点击跳转账号详情页
                AccountListBean.RowsBean info = list.get(pos);
                info.setMore(false);
                adapter.notifyItemChanged(pos);
                Intent i = new Intent(AccountActivity.this, AccountInfoActivity.class);
                i.putExtra("merchantId",merchantId);
                i.putExtra("info", info);
                startActivity(i);
            }

            @Override
            public void deleteOnClick(View v, int pos) {//删除
                AccountListBean.RowsBean info = list.get(pos);
                info.setMore(false);
                adapter.notifyItemChanged(pos);
                DialogUtils.showTipsDialog1(AccountActivity.this, "", "", "是否删除此账号？", 0, new TipsDialog1.DialogInterface() {
                    @Override
                    public void DialogTureInterface() {
                        // Status 3 selects the delete endpoint in storeManagerSet; on success, pos
                        // is the row that gets removed.
                        storeManagerSet(3, info.getId(), pos);
                        DialogUtils.closeTipsDialog2();
                    }
                });
            }

            @Override
            public void enableOnClick(View v, int pos) {//启用
                AccountListBean.RowsBean info = list.get(pos);
                info.setMore(false);
                adapter.notifyItemChanged(pos);
                // Enable is sent only when the account is not already enabled (status 1), and
                // unlike delete and disable it asks for no confirmation.
                if(info.getStatus() != 1)
                    storeManagerSet(1, info.getId(), pos);
            }

            @Override
            public void disableOnClick(View v, int pos) {//禁用
                AccountListBean.RowsBean info = list.get(pos);
                info.setMore(false);
                adapter.notifyItemChanged(pos);
                DialogUtils.showTipsDialog1(AccountActivity.this, "", "", "是否确认禁用此账号？", 0, new TipsDialog1.DialogInterface() {
                    @Override
                    public void DialogTureInterface() {
                        DialogUtils.closeTipsDialog2();
                        // Status 2 falls through to the disable endpoint; on success the row's
                        // status becomes 2.
                        storeManagerSet(2, info.getId(), pos);
                    }
                });

            }

            @Override
            public void moreOnClick(View v, int pos) {//更多按钮点击   右侧菜单展开
                AccountListBean.RowsBean info = list.get(pos);
                // Collapsing every row before expanding the tapped one keeps at most one side menu
                // open, which is why the whole list is redrawn instead of a single item.
                for (AccountListBean.RowsBean item : list) {
                    item.setMore(false);
                }
                info.setMore(true);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void shopOnClick(View v, int pos) {
                AccountListBean.RowsBean info = list.get(pos);
                info.setMore(false);
                adapter.notifyItemChanged(pos);
                Intent i = new Intent(AccountActivity.this, ShopInfoActivity.class);
                if(!Utils.isEmpty(merchantId))
                    i.putExtra("merchantId",merchantId);
                // The shop screen is keyed by the row's shopId, with merchantId added only when
                // present.
                i.putExtra("shopId",info.getShopId());
                startActivity(i);
            }
        });
    }

    /**
     * Total row count reported by the last successful list response; setNoData compares
     * list.size() with it to decide whether more pages exist.
     */
    private int total = 0;

    /**
     * 数据列表是否为空
     */
    private void setNoData() {
        // With rows loaded, load-more stays on while fewer than total rows are held, for example
        // 30 of 40. Once list.size() reaches total, the adapter footer is shown and load-more is
        // turned off. An empty list shows the no-data view instead.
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

    //店长账号列表
    private void storeManagerList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Asks for page number page with rows items per page; for example, page 2 with
            // pageSize 15 covers rows 16 to 30.
            jsonObject.put("pageSize", rows);
            jsonObject.put("page", page);
            if (!Utils.isEmpty(merchantId))
                jsonObject.put("merchantId", merchantId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("店长账号列表参数结果", jsonObject.toString());
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = setUrl("http://app.merchant-platform.example/platform/merchant/common_fun/store_manager/get_store_manager_list");
        // 通过 NetworkHelper 发起请求
        disposable = NetworkHelper.request(ewpApi.storeManagerList(url, requestBody),
                response -> {
                    // Both finish calls run whichever gesture started the request, since the same
                    // method serves refresh and load-more.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("店长账号列表结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // Page 1 replaces the list; later pages append to it.
                        if (page == 1)
                            list.clear();
                        if(response.getData() != null)
                            total = response.getData().getTotal();
                        // posi is the insert position for appended rows: with 15 rows held and 15
                        // new ones, notifyItemRangeInserted(15, 15) is sent.
                        int posi = list.size();
                        if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                            list.addAll(response.getData().getRows());
                            if (page > 1)
                                adapter.notifyItemRangeInserted(posi, list.size() - posi);
                        } else {
                            smartrefreshlayout.setNoMoreData(false);
                            if (page > 1) {
                                // An empty later page steps page back, so a repeated load-more
                                // asks for the same page again.
                                page = page - 1;
                            }
                        }
                        // Page 1 always needs a full redraw because the list was cleared, even
                        // when no rows came back.
                        if (page == 1)
                            adapter.notifyDataSetChanged();
                        setNoDataTips(tvNoData, "暂无账号");
                    } else {
                        // Only a 401 code shows the server message; other non-200 codes just roll
                        // back the page and clear the empty-view text.
                        if (response.getCode() == 401)
                            showToast(response.getMsg());
                        if (page > 1) {
                            page = page - 1;
                        }
                        setNoDataTips(tvNoData, "");
                    }
                    setNoData();
                }, errorMsg -> {
                    Log.e("店长账号列表错误结果", errorMsg);
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    // Network errors leave the list as it was and only roll back the page and
                    // recompute the empty view and load-more state.
                    if (page > 1) {
                        page = page - 1;
                    }
                    setNoData();
                    setNoDataTips(tvNoData, "");
                });
    }

    //店长账号状态修改  1为启用/ 2为禁用/3 为删除
    private void storeManagerSet(int status, String subMerchantId, int pos) {
        LoadingUtils.LoadingDailog(this);
        String url = "";
        if (status == 1) {
            url = setUrl("http://app.merchant-platform.example/platform/merchant/common_fun/store_manager/enable_store_manager");
        } else if (status == 3) {
            url = setUrl("http://app.merchant-platform.example/platform/merchant/common_fun/store_manager/delete_store_manager");
        } else {
            url = setUrl("http://app.merchant-platform.example/platform/merchant/common_fun/store_manager/disable_store_manager");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("subMerchantId", subMerchantId);
            jsonObject.put("id", subMerchantId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("店长账号状态修改参数结果", jsonObject.toString());
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        // 通过 NetworkHelper 发起请求
        disposable = NetworkHelper.request(ewpApi.storeManagerSet(url, requestBody),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("店长账号状态修改详情结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // Marks a change so the next onResume reloads the list from page 1.
                        AppValue.finish = 1;
                        // Enable and disable patch the row's status in place. Delete removes the
                        // row at pos and redraws the whole list so later rows are rebound to their
                        // new positions.
                        if (status == 1 || status == 2) {
                            list.get(pos).setStatus(status);
                            adapter.notifyItemChanged(pos);
                        } else {
                            showToast("删除成功");
                            list.remove(pos);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(response.getMsg());
                    }
                }, errorMsg -> {
                    LoadingUtils.LoadingDailogDismess();
                    showToast(errorMsg);
                    Log.e("店长账号状态修改错误结果", errorMsg);
                });
    }

}
