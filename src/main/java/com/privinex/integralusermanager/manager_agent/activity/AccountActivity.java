/*
 * Shows a paged list of second-level agent accounts and lets the user open, add, enable, disable,
 * delete or move each one. A SmartRefreshLayout drives paging: pull-to-refresh resets page to 1
 * and load-more increments it, and both call proxySecondList. Its callback merges the returned
 * rows into the list that AccountAdapter displays, then calls setNoData to switch between the list
 * and the empty view and to turn load-more on or off. Row actions from the adapter listener either
 * start another screen or call setProxySecond, which patches the row in place on success. The
 * static AppValue.finish flag is set to 1 by this screen's status calls and by the add screen, and
 * it makes onResume reload the list.
 */
package com.privinex.integralusermanager.manager_agent.activity;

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
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.manager_agent.adapter.AccountAdapter;
import com.privinex.integralusermanager.manager_property.bean.AccountListBean;
import com.privinex.integralusermanager.manager_shop.activity.RebateOpenActivity;
import com.privinex.integralusermanager.manager_shop.activity.SelectAccountActivity;
import com.privinex.integralusermanager.network.ApiResponse;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends BaseActivity {

    /**
     * page is 1-based and goes up on each load-more; rows is sent as pageSize, so each request
     * asks for 15 entries.
     */
    private int page = 1, rows = 15;

    private LinearLayout llAdd;
    private TextView tvAdd;

    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;
    private List<AllTypeBean> statusList = new ArrayList<>();
    private int statusPos = -1;

    private AccountAdapter adapter = null;
    /**
     * Backing list shared by reference with the adapter; every change to it is followed by an
     * adapter notify call, and positions from adapter clicks index into it.
     */
    private List<AccountListBean.RowsBean> list = new ArrayList<>();

    /**
     * Server-reported total row count, compared with list.size() in setNoData to decide whether
     * more pages exist.
     */
    private int total = 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_property_cell_list;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("二级代理");
        setWindowsStatusBar(true);
        setStatusBarHeight();
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.drawable.gradient_bbd9fb_alpha, 218);

        llAdd = findViewById(R.id.ll_add);
        tvAdd = findViewById(R.id.tv_add);
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        llNoData = findViewById(R.id.ll_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);
        rvList = findViewById(R.id.rv_list);

        llAdd.setOnClickListener(this);
        llNoData.setOnClickListener(this);

        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1, so the response callback clears the list
                // instead of appending to it.
                page = 1;
                proxySecondList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request; proxySecondList rolls it back if the page comes
                // back empty or fails, so a later load-more asks for the same page again.
                page += 1;
                proxySecondList();
            }
        });


        tvAdd.setText("添加账号");
        initRecyclerView();

        // autoRefresh fires onRefresh, which performs the first load; the same call is reused by
        // onResume and by a tap on the empty view.
        smartrefreshlayout.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when the flag was raised to 1; resetting it to -1 first makes the reload
        // happen once per change.
        if (AppValue.finish == 1) {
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
        if (v.getId() == R.id.ll_add) {
            // The add screen sets AppValue.finish to 1 on success, so returning here triggers the
            // reload in onResume.
            startActivity(new Intent(this, AccountAddActivity.class));
        } else if (v.getId() == R.id.ll_no_data) {
            // Tapping the empty view retries the load.
            smartrefreshlayout.autoRefresh();
        }
    }

    private void initRecyclerView() {
        setNoDataTips(tvNoData, "暂无账号");

        // The adapter gets this same list instance, so rows appended in proxySecondList reach it
        // without passing it a new list.
        adapter = new AccountAdapter(this, list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(manager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new AccountAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View v, int position) {
                // Each action handler first collapses the row's expanded menu by clearing its more
                // flag and redrawing only that row.
                AccountListBean.RowsBean info = list.get(position);
                info.setMore(false);
                adapter.notifyItemChanged(position);
                Intent intent = new Intent(AccountActivity.this, AccountInfoActivity.class);
                intent.putExtra("id", info.getId());
                startActivity(intent);
            }

            @Override
            public void openCodeOnClick(View v, int position) {
                AccountListBean.RowsBean info = list.get(position);
                info.setMore(false);
                adapter.notifyItemChanged(position);
                Intent intent = new Intent(AccountActivity.this, RebateOpenActivity.class);
                intent.putExtra("agentUserId", info.getId());
                intent.putExtra("payId", info.getPayId());
                startActivity(intent);
            }

            @Override
            public void enableOnClick(View v, int position) {
                AccountListBean.RowsBean info = list.get(position);
                info.setMore(false);
                adapter.notifyItemChanged(position);
                // A row already at status 1 is left alone, so no enable request is sent for it.
                if (info.getStatus() != 1) {
                    setProxySecond(1, info.getId(), position);
                }
            }

            @Override
            public void disableOnClick(View v, int position) {
                AccountListBean.RowsBean info = list.get(position);
                info.setMore(false);
                adapter.notifyItemChanged(position);
                DialogUtils.showTipsDialog1(AccountActivity.this, "", "", "是否确认禁用此账号？", 0, new TipsDialog1.DialogInterface() {
                    @Override
                    public void DialogTureInterface() {
                        DialogUtils.closeTipsDialog2();
                        // Disable runs only after the user confirms in the dialog; status 2
                        // selects the disable endpoint in setProxySecond.
                        setProxySecond(2, info.getId(), position);

                    }
                });
            }

            @Override
            public void deleteOnClick(View v, int position) {
                AccountListBean.RowsBean info = list.get(position);
                info.setMore(false);
                adapter.notifyItemChanged(position);
                DialogUtils.showTipsDialog1(AccountActivity.this, "", "", "是否删除此账号？", 0, new TipsDialog1.DialogInterface() {
                    @Override
                    public void DialogTureInterface() {
                        // The position captured at tap time is the index that setProxySecond later
                        // removes on success.
                        setProxySecond(3, info.getId(), position);
                        DialogUtils.closeTipsDialog2();
                    }
                });
            }

            @Override
            public void moveOnClick(View v, int position) {
                AccountListBean.RowsBean info = list.get(position);
                info.setMore(false);
                adapter.notifyItemChanged(position);
                Intent intent = new Intent(AccountActivity.this, SelectAccountActivity.class);
                intent.putExtra("pageType", 6);
                intent.putExtra("id", info.getId());
                startActivity(intent);
            }

            @Override
            public void moreOnClick(View v, int position) {
                AccountListBean.RowsBean info = list.get(position);
                // Clears the flag on every row before setting it on the tapped one, so at most one
                // row shows its expanded menu; a full refresh is used because the previously open
                // row is not tracked.
                for (AccountListBean.RowsBean temp : list) {
                    temp.setMore(false);
                }
                info.setMore(true);
                adapter.notifyDataSetChanged();
            }
        });

    }

    // 是否显示列表、暂无数据
    private void setNoData() {
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);

            // Load-more stays on while fewer rows are held than the server total. Example: total
            // 40 and two pages of 15 give 30 < 40, so it stays enabled; after a third page adds
            // 10, 40 is not below 40, so load-more turns off and the adapter footer shows.
            if (list.size() < total) {
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            } else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }

        } else {
            // With no rows the list is hidden, the tappable empty view is shown, and load-more is
            // turned off.
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    /**
     * 二级代理列表
     */
    private void proxySecondList() {
        JSONObject data = new JSONObject();
        try {
            // Both values are sent as strings built by concatenation, not as JSON numbers.
            data.put("page", "" + page);
            data.put("pageSize", "" + rows);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(data.toString(), mediaTypeJSON);
        Log.i("二级代理列表参数结果", data.toString());

        String url = setUrl("http://app.platform.example/platform/operator/core/proxy_second/get_proxy_second_list");
        disposable = NetworkHelper.request(ewpApi.proxySecondList(url, body),
                (ApiResponse<AccountListBean> response) -> {
                    // The inherited skeleton placeholder is hidden when non-null, on both the
                    // success and the error path.
                    if (recyclerViewSkeletonScreen != null) {
                        recyclerViewSkeletonScreen.hide();
                    }
                    // Both finish calls are made whichever gesture started the request, so neither
                    // indicator keeps spinning.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("二级代理列表结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // Page 1 replaces the list; later pages append to it.
                        if (page == 1) {
                            list.clear();
                        }
                        if (response.getData() != null) {
                            total = response.getData().getTotal();
                        }
                        // Example: with 15 rows already held and 15 returned, startSize is 15 and
                        // rows 15 to 29 are announced as inserted.
                        int startSize = list.size();
                        if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                            list.addAll(response.getData().getRows());
                            if (page > 1) {
                                adapter.notifyItemRangeInserted(startSize, list.size() - startSize);
                            }
                        } else {
                            smartrefreshlayout.setNoMoreData(false);
                            // An empty later page means the previous page was the last one, so
                            // page steps back and the next load-more retries the same number.
                            if (page > 1) {
                                page = page - 1;
                            }
                        }
                        // Page 1 cleared and refilled the whole list, so a full refresh is used
                        // instead of a range insert.
                        if (page == 1) {
                            adapter.notifyDataSetChanged();
                        }
                        setNoDataTips(tvNoData, "暂无记录");
                    } else {
                        // A non-200 code rolls back the page advance just as an empty page does.
                        if (page > 1) {
                            page = page - 1;
                        }
                        setNoDataTips(tvNoData, "");
                    }
                    // Called on every success path, so the empty view and the load-more state
                    // follow the current list size and total.
                    setNoData();
                }, (String message) -> {

                    Log.e("二级代理列表错误结果", message);
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    if (recyclerViewSkeletonScreen != null) {
                        recyclerViewSkeletonScreen.hide();
                    }
                    // On a transport failure the page advance is undone; rows already held are
                    // kept, and setNoData re-evaluates visibility.
                    if (page > 1) {
                        page = page - 1;
                    }
                    setNoData();
                    setNoDataTips(tvNoData, "");
                });
    }

    /**
     * 账号删除、启用、禁用
     */
    private void setProxySecond(int status, String id, int position) {
        // status selects the endpoint: 2 disables, 3 deletes, and any other value enables; the
        // request body carries only the account id.
        LoadingUtils.LoadingDailog(this);
        String url = "";
        if (status == 2) {
            // 禁用
            url = setUrl("http://app.platform.example/platform/operator/core/proxy_second/disable_proxy_second");
        } else if (status == 3) {
            // 删除
            url = setUrl("http://app.platform.example/platform/operator/core/proxy_second/delete_proxy_second");
        } else {
            // 启用
            url = setUrl("http://app.platform.example/platform/operator/core/proxy_second/enable_proxy_second");
        }
        JSONObject data = new JSONObject();
        try {
            data.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("账号删除，启用，禁用参数结果", data.toString());
        RequestBody body = RequestBody.create(data.toString(), mediaTypeJSON);
        disposable = NetworkHelper.request(ewpApi.setProxySecond(url, body),
                (ApiResponse response) -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("账号删除，启用，禁用结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // Raising the flag makes this screen reload when it next resumes, for
                        // example after returning from a screen it started.
                        AppValue.finish = 1;
                        // The row is patched locally instead of reloading the list; position is
                        // the index captured when the action was tapped.
                        if (status == 2) {
                            // 禁用
                            list.get(position).setStatus(2);
                            adapter.notifyItemChanged(position);
                        } else if (status == 3) {
                            // 删除
                            showCustom("删除成功");
                            // Removing by index shifts later rows up, so the whole adapter is
                            // refreshed rather than a single item.
                            list.remove(position);
                            adapter.notifyDataSetChanged();
                        } else {
                            // 启用
                            list.get(position).setStatus(1);
                            adapter.notifyItemChanged(position);
                        }
                    } else {
                        // On a non-200 code the row is left unchanged and the server message is
                        // shown.
                        showToast(response.getMsg());
                    }
                }, (String message) -> {

                    LoadingUtils.LoadingDailogDismess();
                    showToast(message);
                    Log.e("账号删除，启用，禁用错误结果", message);
                });
    }
}
