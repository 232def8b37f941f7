/*
 * Lists the cash register records of a shop or merchant in a pull-to-refresh list with swipe
 * menus, and lets the user open, add or delete one. intView reads shopId, merchantId and
 * isShowSelect from the launching Intent, replaces merchantId with AppValue.parentId for the
 * merchant role, wires refresh and load-more to aioManagerList, builds the adapter and starts the
 * first refresh. List replies update the shared list, page and total, then setNoData switches the
 * empty view and load-more. Delete asks for confirmation, then deleteDeviceRecord runs and
 * refreshes on success. onResume also refreshes when AppValue.finish is 1.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.manager_shop.adapter.AIOAdapter;
import com.privinex.integralusermanager.manager_shop.bean.AioListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.view.SlideRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 商铺收款机列表
 */
public class AIOActivity extends BaseActivity {

    private LinearLayout llAdd;
    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private SlideRecyclerView rvList;

    /**
     * 1-based page index; load-more raises it first, and a failed or empty later page lowers it
     * again so the same page is asked for next time.
     */
    private int page = 1;
    /**
     * Page size, sent as a string.
     */
    private int rows = 15;
    /**
     * Filters for the list request, left out when Utils.isEmpty accepts them; both are also
     * forwarded to the add screen, and merchantId to the info screen.
     */
    private String merchantId = "";
    private String shopId = "";
    /**
     * Read from the intent with a default of true; passed through to the add screen, and when
     * false that screen also receives this shopId.
     */
    private boolean isShowSelect = true;

    private AIOAdapter adapter = null;
    /**
     * The single list instance shared with the adapter; it is cleared and appended in place, never
     * replaced.
     */
    private List<AioListBean.RowsBean> list = new ArrayList<>();
    /**
     * Server total from the last successful reply; setNoData compares the list size with it.
     */
    private int total = 0;

    private int pos = 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_aio;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("收款机管理");

        llAdd = findViewById(R.id.ll_add);
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        llNoData = findViewById(R.id.ll_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);
        rvList = findViewById(R.id.rv_list);

        llAdd.setOnClickListener(this);

        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                aioManagerList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                aioManagerList();
            }
        });
        // getStringExtra returns null for a missing extra, so these fields can be null despite
        // their empty-string defaults.
        shopId = getIntent().getStringExtra("shopId");
        merchantId = getIntent().getStringExtra("merchantId");
        // For the merchant role the intent's merchantId is overridden by AppValue.parentId, and
        // that value goes to the list, add and info requests.
        if (RoleTypeUtils.isMerchant()) {
            merchantId = AppValue.parentId;
        }
        isShowSelect = getIntent().getBooleanExtra("isShowSelect", true);
        initRecyclerView();
        smartrefreshlayout.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the shared AppValue.finish flag equals 1 on returning here, the list reloads from
        // page 1; this class never resets the flag.
        if (AppValue.finish.intValue() == 1) {
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_add) {
            Intent intent = new Intent(this, AioAddActivity.class);
            // shopId is forwarded only when isShowSelect is false; merchantId and the flag are
            // always sent.
            if (!isShowSelect) {
                intent.putExtra("shopId", shopId);
            }
            intent.putExtra("merchantId", merchantId);
            intent.putExtra("isShowSelect", isShowSelect);
            startActivity(intent);
        }
    }

    private void initRecyclerView() {
        adapter = new AIOAdapter(this, list);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutmanager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new AIOAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                AioListBean.RowsBean item = list.get(position);
                Intent infoIntent = new Intent(AIOActivity.this, AioInfoActivity.class);
                // The row bean travels as an Intent extra, so it must be Serializable or
                // Parcelable.
                infoIntent.putExtra("info", item);
                infoIntent.putExtra("merchantId", merchantId);
                startActivity(infoIntent);
            }

            @Override
            public void deleteOnClick(View view, int position) {
                // The row is captured at tap time, so a refresh before the user confirms does not
                // change which record is deleted.
                AioListBean.RowsBean info = list.get(position);
                DialogUtils.showTipsDialog1(AIOActivity.this, "", "", "是否删除该收款机？"
                        , 0, new TipsDialog1.DialogInterface() {
                            @Override
                            public void DialogTureInterface() {
                                // The swipe menu is closed before the request; the row's own mac,
                                // shopId and merchantId are sent, not the activity's filters.
                                rvList.closeMenu();
                                deleteDeviceRecord(info.getMac(), info.getShopId(), info.getMerchantId());
                            }
                        });
            }
        });
    }

    /**
     * With 40 records in total and 30 loaded, load-more stays on and the footer is hidden; once 40
     * are loaded, load-more is turned off and the footer shown. An empty list shows the empty
     * panel in place of the RecyclerView.
     */
    private void setNoData() {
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
     * 收款机列表
     */
    private void aioManagerList() {
        JSONObject params = new JSONObject();
        try {
            // Both paging values are sent as strings, for example "1" and "15".
            params.put("page", page + "");
            params.put("pageSize", rows + "");
            if (!Utils.isEmpty(merchantId)) {
                params.put("merchantId", merchantId);
            }

            if (!Utils.isEmpty(shopId)) {
                params.put("shopId", shopId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(params.toString(), mediaTypeJSON);
        Log.i("收款机列表参数结果", params.toString());
        String url = setUrl("http://app.platform.example/platform/merchant/common_fun/device_record/get_device_record_list");
        disposable = NetworkHelper.request(ewpApi.deviceRecordList(url, requestBody),
                response -> {
                    // Both indicators are finished whichever gesture started the request.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("收款机列表结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // A page-1 reply replaces the list; later pages append.
                        if (page == 1) {
                            list.clear();
                        }
                        if (response.getData() != null) {
                            this.total = response.getData().getTotal();
                        }
                        // Index of the first appended row: with 15 rows loaded and 15 returned,
                        // notifyItemRangeInserted(15, 15). Page 1 uses notifyDataSetChanged below
                        // instead, because clearing shifted every position.
                        int begin = list.size();
                        if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                            list.addAll(response.getData().getRows());
                            if (page > 1) {
                                adapter.notifyItemRangeInserted(begin, list.size() - begin);
                            }
                        } else {
                            smartrefreshlayout.setNoMoreData(false);
                            // An empty later page rolls the counter back so the next load-more
                            // asks for it again.
                            if (page > 1) {
                                page = page - 1;
                            }
                        }
                        if (page == 1) {
                            adapter.notifyDataSetChanged();
                        }
                        // Empty-state text is set on success and cleared on failure.
                        setNoDataTips(tvNoData, "暂无收款机");
                    } else {
                        // On a 401 code the server's message is shown; other failure codes only
                        // roll back the page.
                        if (response.getCode() == 401) {
                            showToast(response.getMsg());
                        }
                        if (page > 1) {
                            page = page - 1;
                        }
                        setNoDataTips(tvNoData, "");
                    }
                    setNoData();
                }, error -> {
                    // Loaded rows stay; the indicators stop, a page past 1 is rolled back and the
                    // empty state is recomputed.
                    Log.e("收款机列表错误结果", error);
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    if (page > 1) {
                        page = page - 1;
                    }
                    setNoData();
                    setNoDataTips(tvNoData, "");
                });
    }


    /**
     * 收款机状态：仅记录位置并组装mac参数
     */
    private void aioManagerByStatus(int position, String mac) {
        this.pos = position;
        Map<String, Object> map = new HashMap<>();
        map.put("mac", mac);
    }

    /**
     * 删除收款机记录
     */
    private void deleteDeviceRecord(String mac, String shopId, String merchantId) {
        // The loading dialog is dismissed in both callbacks.
        LoadingUtils.LoadingDailog(this);
        JSONObject params = new JSONObject();
        try {
            params.put("merchantId", merchantId);
            params.put("shopId", shopId);
            params.put("mac", mac);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("收款机删除参数结果", params.toString());
        RequestBody requestBody = RequestBody.create(params.toString(), mediaTypeJSON);
        String url = setUrl("http://app.platform.example/platform/merchant/common_fun/device_record/delete_device_record");
        disposable = NetworkHelper.request(ewpApi.deleteDeviceRecord(url, requestBody),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("收款机删除结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // A refresh from page 1 drops the deleted record from the list.
                        smartrefreshlayout.autoRefresh();
                    } else {
                        showToast(response.getMsg());
                    }
                }, error -> {
                    showToast(error);
                    LoadingUtils.LoadingDailogDismess();
                    Log.e("收款机删除结果", error);
                });
    }
}
