/*
 * Shows the user's residences as a paged pull-to-refresh list, where each row can be deleted, can
 * call its property contact or can open payment. The refresh and load-more listeners set the
 * shared page counter and call userResidenceList. Its response handler merges rows into the list
 * that the adapter reads, moves page back when a load fails or comes back empty, and then calls
 * setNoData to switch between the list and the empty view and to turn load-more on or off. A
 * successful delete or default change reloads through autoRefresh, and onResume also reloads once
 * when AppValue.finish is 1.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.manager_user.adapter.CellListAdapter;
import com.privinex.integralusermanager.manager_user.bean.CellListBean;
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
 * 物业列表
 */
public class CellListActivity extends BaseActivity {
    private LinearLayout llAdd;
    private TextView tvAdd;
    private SmartRefreshLayout smartrefreshlayout;
    private RecyclerView rvList;
    private RelativeLayout rlNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    /**
     * Current 1-based page. It is raised before a load-more request and lowered again if that
     * request fails or returns no rows, so it names the last page actually merged.
     */
    private int page = 1;
    /**
     * Page size, sent as pageSize, so each request asks for 15 rows.
     */
    private int rows = 15;
    private CellListAdapter adapter = null;
    /**
     * Rows merged across all loaded pages; the positions passed to the adapter click callbacks
     * index into this list.
     */
    private List<CellListBean.RowsBean> list = new ArrayList<>();
    /**
     * Row count reported by the server; setNoData compares it with list.size() to decide whether
     * more pages remain.
     */
    private int total = 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_user_cell_list;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("物业缴费");

        //导航栏透明
        setWindowsStatusBar(true);
        //设置stateBar高度
        setStatusBarHeight();
        //标题栏背景颜色
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));

        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.mipmap.wyjf_bj, 240);
        llAdd = findViewById(R.id.ll_add);
        tvAdd = findViewById(R.id.tv_add);

        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        rvList = findViewById(R.id.rv_list);

        //无数据
        rlNoData = findViewById(R.id.rl_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);

        // Clicks on the add row are routed to onClick below.
        llAdd.setOnClickListener(this);

        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down restarts at page 1, so the response handler clears the list before
                // adding rows.
                page = 1;
                userResidenceList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; the response handler undoes this if the
                // page comes back empty or fails.
                page++;
                userResidenceList();
            }
        });
        initRecyclerView();

        // autoRefresh fires the refresh listener above, so the first load also goes through page
        // 1.
        smartrefreshlayout.autoRefresh();

        callPhoneData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset to -1 before refreshing, so each time it is set to 1 it causes only
        // one reload.
        if (AppValue.finish == 1) {
            AppValue.finish = -1;
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            default:
                break;
            case R.id.ll_add:
                startActivity(new Intent(this, CellAddActivity.class));
                break;
        }
    }

    private void initRecyclerView() {
        //配置适配器
        adapter = new CellListAdapter(this, list);
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(mLayoutManager);
        rvList.setAdapter(adapter);
        // The list is still empty here; rows arrive through the first refresh.
        adapter.notifyDataSetChanged();

        adapter.setAdapterOnClickListener(new CellListAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnclick(View view, int position) {
                CellListBean.RowsBean information = list.get(position);

            }

            @Override
            public void callPhoneOnclick(View view, int position) {
                CellListBean.RowsBean item = list.get(position);
                // Stores the row's property contact phone in the inherited callPhone field before
                // callPhoneDialog is opened.
                callPhone = item.getPropertyContactPhone();
                callPhoneDialog();
            }

            @Override
            public void deleteOnclick(View view, int position) {
                // The row is taken before the dialog opens, so the confirmed delete uses this
                // row's id and communityId.
                CellListBean.RowsBean information = list.get(position);
                DialogUtils.showTipsDialog1(CellListActivity.this, "", "", "是否删除当前楼盘信息？", 0, new TipsDialog1.DialogInterface() {
                    @Override
                    public void DialogTureInterface() {
                        deleteUserResidence(information.getId(), information.getCommunityId());
                    }
                });
            }

            @Override
            public void paymentOnclick(View view, int position) {
                CellListBean.RowsBean item = list.get(position);
                // Payment opens only when propertyIsSupermarket is exactly "1"; for any other
                // value, including an empty one, the tap does nothing.
                if (!Utils.isEmpty(item.getPropertyIsSupermarket()) && item.getPropertyIsSupermarket().equals("1")) {
                    Intent intent = new Intent(CellListActivity.this, PaymentActivity.class);
                    intent.putExtra("type", "15");
                    intent.putExtra("propertyId", item.getPropertyId());
                    intent.putExtra("pageType", 2);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Example: total 40 with 30 rows loaded hides the footer and keeps load-more on; at 40 of 40
     * the footer shows and load-more is turned off. An empty list turns load-more off and shows
     * the empty view instead.
     */
    private void setNoData() {
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            rlNoData.setVisibility(View.GONE);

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
            rlNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    /**
     * 物业列表
     */
    private void userResidenceList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // page and pageSize are sent as strings in this request.
            jsonObject.put("page", "" + page);
            jsonObject.put("pageSize", "" + rows);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("住所列表参数结果", jsonObject.toString());

        String url = setUrl("http://app.service.example/platform/user/serivces/property/get_user_residence_list");
        // Both callbacks stop the refresh and load-more animations first, whichever of the two
        // started the request.
        disposable = NetworkHelper.request(ewpApi.userResidenceList(url, requestBody), response -> {
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("住所列表结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // A page-1 result replaces the list; later pages are appended.
                        if (page == 1)
                            list.clear();
                        // When data is null the previous total is kept.
                        if (response.getData() != null)
                            total = response.getData().getTotal();
                        // This is the size before appending and the start of the inserted range.
                        // Example: with 15 rows loaded, page 2 returns 15, so items 15 to 29 are
                        // announced as inserted.
                        int position = list.size();
                        // With no rows the page is lowered again, so the next load-more asks for
                        // the same page.
                        if (response.getData() == null || response.getData().getRows() == null || response.getData().getRows().size() <= 0) {//没有更多数据
                            smartrefreshlayout.setNoMoreData(false);
                            if (page > 1)
                                --page;
                        } else {
                            list.addAll(response.getData().getRows());
                            if (page > 1)
                                adapter.notifyItemRangeInserted(position, list.size() - position);
                        }
                        // Page 1 needs a full notify because the list was cleared.
                        if (page == 1)
                            adapter.notifyDataSetChanged();
                    } else {
                        // Only code 401 shows the server message; other failure codes just move
                        // the page back.
                        if (response.getCode() == 401)
                            showToast(response.getMsg());
                        if (page > 1)
                            --page;
                    }
                    // setNoData runs after every response, so visibility and load-more follow the
                    // merged list.
                    setNoData();
                }, throwable -> {
                    Log.e("住所列表错误结果", throwable);
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    // After a network error the page is moved back, as for an empty page.
                    if (page > 1)
                        --page;
                    setNoData();
                }
        );
    }

    /**
     * 设置默认楼盘
     */
    private void isDefaultCell(String id, String communityId) {
        // The loading dialog stays up until either callback dismisses it. Success reloads the list
        // from page 1; a failure shows the server message or the error.
        LoadingUtils.LoadingDailog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("communityId", communityId);
            jsonObject.put("id", id);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("切换住所参数结果", jsonObject.toString());

        String url = setUrl("http://app.service.example/platform/user/serivces/property/is_default");
        disposable = NetworkHelper.request(ewpApi.isDefaultCell(url, requestBody), response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("切换住所结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        //楼盘列表
                        smartrefreshlayout.autoRefresh();
                    } else {
                        showToast(response.getMsg());
                    }
                }, throwable -> {
                    LoadingUtils.LoadingDailogDismess();
                    showToast(throwable);
                    Log.e("切换住所错误结果", throwable);
                }
        );
    }


    /**
     * 删除住所
     */
    private void deleteUserResidence(String id, String communityId) {
        // Sends the residence id, its communityId and AppValue.userId. The loading dialog is
        // dismissed first in both callbacks, and success reloads the list from page 1.
        LoadingUtils.LoadingDailog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", AppValue.userId);
            jsonObject.put("communityId", communityId);
            jsonObject.put("id", id);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("删除住所参数结果", jsonObject.toString());

        String url = setUrl("http://app.service.example/platform/user/serivces/property/delete_user_residence");
        disposable = NetworkHelper.request(ewpApi.addUserResidence(url, requestBody), response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("删除住所结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        //楼盘列表
                        smartrefreshlayout.autoRefresh();
                    } else {
                        showToast(response.getMsg());
                    }
                }, throwable -> {
                    LoadingUtils.LoadingDailogDismess();
                    showToast(throwable);
                    Log.e("删除住所错误结果", throwable);
                }
        );
    }
}
