/*
 * Shows a paged, pull-to-refresh list of building accounts from the server, and lets the user add,
 * view, enable, disable or delete them. Pull-down sets page to 1 and load-more increments it; both
 * call buildingAccountList, whose callback merges rows into the list the AccountAdapter renders.
 * setNoData then chooses between the list and the empty view, and enables or disables load-more by
 * comparing the list size with the server total. Row actions arrive through the adapter's click
 * interface, and status changes and deletes go through buildingAccountSet, which patches the list
 * in place. AccountAddActivity sets AppValue.finish to 1 after a successful add, and onResume
 * reloads the list when it sees that flag.
 */
package com.privinex.integralusermanager.manager_property.activity;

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
import com.privinex.integralusermanager.manager_property.adapter.AccountAdapter;
import com.privinex.integralusermanager.manager_property.bean.AccountListBean;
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
 * 楼盘账号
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
     * 1-based page index sent to the server. It is rolled back by one whenever a later page fails
     * or comes back empty, so the next load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * Page size, sent as pageSize; with 15 rows and a server total of 40, three pages fill the
     * list.
     */
    private int rows = 15;
    private List<AllTypeBean> statusList = new ArrayList<>();
    private int statusPos = -1;
    /**
     * Property id from the wyId extra, which may be absent; every use is checked with
     * Utils.isEmpty before it is sent or forwarded.
     */
    private String userId = "";
    private AccountAdapter adapter = null;
    /**
     * Rows shown by the adapter; the list and status callbacks mutate it in place, and each
     * mutation is followed by an adapter notify.
     */
    private List<AccountListBean.RowsBean> list = new ArrayList<>();
    /**
     * Row count the server reports for the whole query. setNoData compares it with list.size() to
     * decide whether more pages exist, and a successful delete lowers it by one.
     */
    private int total = 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_property_cell_list;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("楼盘账号管理");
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
                // Pull-down always restarts from the first page; the response callback then clears
                // the list before adding rows.
                page = 1;
                buildingAccountList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request and taken back in the callbacks if that
                // page yields no rows or fails.
                page++;
                buildingAccountList();
            }
        });
        // Only the master account gets the add button.
        if (AppValue.isMaster) {//总账号
            llAdd.setVisibility(View.VISIBLE);
        } else {
            llAdd.setVisibility(View.GONE);
        }
        tvAdd.setText("添加账号");
        userId = getIntent().getStringExtra("wyId");
        initRecyclerView();
        // Fires the refresh listener, which performs the first page load.
        smartrefreshlayout.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the flag to -1 before refreshing means each successful add causes one reload,
        // not a reload on every later resume.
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
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.ll_add) {
            Intent intent = new Intent(this, AccountAddActivity.class);
            // Forwards the property id so the add screen can send it with the new account.
            if (!Utils.isEmpty(userId)) {
                intent.putExtra("wyId", userId);
            }
            startActivity(intent);
        } else if (i == R.id.ll_no_data) {
            // Tapping the empty view retries the load.
            smartrefreshlayout.autoRefresh();
        }
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        adapter = new AccountAdapter(this, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new AccountAdapter.AdapterOnClickListener() {
            @Override
            public void moreOnClick(View view, int pos) {
                // Only one row's more-menu can be open: every row is cleared, the tapped one is
                // set, and the whole list is redrawn.
                AccountListBean.RowsBean info = list.get(pos);
                for (AccountListBean.RowsBean bean : list) {
                    bean.setMore(false);
                }
                info.setMore(true);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void infoOnClick(View view, int pos) {
                AccountListBean.RowsBean info = list.get(pos);
                // Each row action first closes that row's more-menu and redraws just that row.
                info.setMore(false);
                adapter.notifyItemChanged(pos);
                Intent intent = new Intent(AccountActivity.this, AccountInfoActivity.class);
                intent.putExtra("id", info.getId());//账号id
                startActivity(intent);
            }

            @Override
            public void deleteOnClick(View view, int pos) {
                AccountListBean.RowsBean info = list.get(pos);
                info.setMore(false);
                adapter.notifyItemChanged(pos);
                DialogUtils.showTipsDialog1(AccountActivity.this, "", "", "是否删除此账号？", 0, new TipsDialog1.DialogInterface() {
                    @Override
                    public void DialogTureInterface() {
                        // Type 3 selects the delete endpoint in buildingAccountSet.
                        buildingAccountSet(3, info.getId(), pos);
                        DialogUtils.closeTipsDialog2();
                    }
                });
            }

            @Override
            public void enableOnClick(View view, int pos) {
                AccountListBean.RowsBean info = list.get(pos);
                info.setMore(false);
                adapter.notifyItemChanged(pos);
                // Unlike disable and delete, enable asks for no confirmation, and no request is
                // sent when the status is already 1.
                if (info.getStatus() != 1) {
                    buildingAccountSet(1, info.getId(), pos);
                }
            }

            @Override
            public void disableOnClick(View view, int pos) {
                AccountListBean.RowsBean info = list.get(pos);
                info.setMore(false);
                adapter.notifyItemChanged(pos);
                DialogUtils.showTipsDialog1(AccountActivity.this, "", "", "是否确认禁用此账号？", 0, new TipsDialog1.DialogInterface() {
                    @Override
                    public void DialogTureInterface() {
                        DialogUtils.closeTipsDialog2();
                        // Type 2 falls through to the default disable endpoint in
                        // buildingAccountSet.
                        buildingAccountSet(2, info.getId(), pos);
                    }
                });
            }

            @Override
            public void cellOnClick(View view, int pos) {
                AccountListBean.RowsBean info = list.get(pos);
                info.setMore(false);
                adapter.notifyItemChanged(pos);
                Intent intent = new Intent(AccountActivity.this, CellInfoActivity.class);
                // The cell screen receives the row's community id, not the account id.
                intent.putExtra("id", info.getCommunityId());//楼盘id
                if (!Utils.isEmpty(userId)) {
                    intent.putExtra("propertyId", userId);//物业id
                }
                startActivity(intent);
            }
        });
    }

    /**
     * 设置提示
     */
    private void setNoData() {
        // Example: with a total of 40 and 30 rows loaded, load-more stays enabled and the adapter
        // footer is hidden; at 40 rows load-more is disabled and the footer shown. An empty list
        // hides the RecyclerView and shows the tappable no-data view instead.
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
     * 楼盘账号列表
     */
    private void buildingAccountList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Paging values are sent as strings, and listType is always "1".
            jsonObject.put("page", page + "");
            jsonObject.put("pageSize", rows + "");
            jsonObject.put("listType", "1");
            if (!Utils.isEmpty(userId)) {
                jsonObject.put("id", userId);//物业id
            }
        } catch (JSONException e) {
            // The JSONException is rethrown unchecked, so a failure here aborts the call instead
            // of sending a partial body.
            throw new RuntimeException(e);
        }
        Log.i("楼盘账号列表参数结果", jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = "http://app.example/platform/property/core/building_account/get_building_account_list";
        url = setUrl(url);
        disposable = NetworkHelper.request(ewpApi.buildingAccountList(url, body), (response) -> {
            // Both spinners are stopped whatever the outcome, because either a refresh or a
            // load-more may have started this call.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("楼盘账号列表结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // A first-page response replaces the list; later pages append to it.
                if (page == 1) {
                    list.clear();
                }
                if (response.getData() != null) {
                    total = response.getData().getTotal();
                }
                // old marks where the new rows start, so a later page notifies only the inserted
                // range: 15 existing rows plus 15 new ones inserts at position 15 with count 15.
                int old = list.size();
                if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                    list.addAll(response.getData().getRows());
                    if (page > 1) {
                        adapter.notifyItemRangeInserted(old, list.size() - old);
                    }
                } else {
                    if (response.getCode() == 401) {
                        showToast(response.getMsg());
                    }
                    smartrefreshlayout.setNoMoreData(false);
                    // An empty later page rolls back the counter, so the next load-more requests
                    // the same page.
                    if (page > 1) {
                        page--;
                    }
                }
                // The first page needs a full redraw because the list was cleared and rebuilt.
                if (page == 1) {
                    adapter.notifyDataSetChanged();
                }
                setNoDataTips(tvNoData, "暂无账号");
            } else {
                // A non-200 code rolls back a later page and clears the empty-view text.
                if (page > 1) {
                    page--;
                }
                setNoDataTips(tvNoData, "");
            }
            setNoData();
        }, (error) -> {
            Log.e("楼盘账号列表错误结果", error);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            // A network error gets the same rollback, and setNoData re-evaluates against whatever
            // rows remain.
            if (page > 1) {
                page--;
            }
            setNoData();
            setNoDataTips(tvNoData, "");
        });
    }

    /**
     * 账号状态改变
     */
    private void buildingAccountSet(int type, String id, int pos) {
        // type picks the endpoint: 1 enables, 3 deletes, and any other value disables. id is the
        // account id and pos is its row, used to patch the list on success. The loading dialog
        // shown here is dismissed in both callbacks.
        LoadingUtils.LoadingDailog(AccountActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("物业账号状态改变参数结果", jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = "http://app.example/platform/property/core/building_account/disable_building_account";//禁用账号
        if (type == 1) {//启用账号
            url = "http://app.example/platform/property/core/building_account/enable_building_account";
        } else if (type == 3) {//删除账号
            url = "http://app.example/platform/property/core/building_account/delete_building_account";
        }
        url = setUrl(url);
        disposable = NetworkHelper.request(ewpApi.buildingAccountSet(url, body), (response) -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("新增楼盘账号结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                if (type == 1 || type == 2) {
                    // For enable and disable, the type doubles as the new status, so a successful
                    // enable stores 1, which enableOnClick checks to skip repeat requests.
                    list.get(pos).setStatus(type);
                    adapter.notifyItemChanged(pos);
                } else {
                    showToast("删除成功");
                    // Example: with a total of 40 and 15 rows loaded, deleting one leaves a total
                    // of 39 and 14 rows, so setNoData keeps load-more enabled. total never drops
                    // below zero.
                    list.remove(pos);
                    if (total > 0) {
                        total--;
                    }
                    adapter.notifyDataSetChanged();
                    setNoData();
                }
            } else {
                showToast(response.getMsg());
            }
        }, (error) -> {
            showToast(error);
            LoadingUtils.LoadingDailogDismess();
            Log.e("新增楼盘账号错误结果", error);
        });
    }
}
