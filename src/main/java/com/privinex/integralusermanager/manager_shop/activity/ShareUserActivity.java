/*
 * Shows a paged list of users fetched from a server endpoint, driven by a pull-to-refresh layout.
 * Pull-to-refresh resets the page to 1 and load-more advances it, and both call
 * getInvitedUserCountList. That method posts the page number and size as JSON and fills the shared
 * list that the adapter displays. When a page fails or comes back empty, it steps the page number
 * back. setNoData then switches between the list and the empty view, and turns load-more on or off
 * by comparing the loaded count with the server total.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.privinex.integralusermanager.manager_user.adapter.PromotionUserAdapter;
import com.privinex.integralusermanager.manager_user.bean.ShareUserListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.RoleTypeUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/*
     * 分享用户
     */
public class ShareUserActivity extends BaseActivity {
    private RelativeLayout rlBg;
    private ImageView ivBgs;
    private RelativeLayout rlTops;
    private RelativeLayout rlFinishs;
    private ImageView ivFinish;
    private ImageView ivShare;
    private TextView tvShareOwnerNum;
    private LinearLayout llSearch;
    private RelativeLayout rlSearch;
    private ImageView ivSearch;
    private EditText etSearch;
    private TextView tvSearch;
    private RelativeLayout llCode;
    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;

    /**
     * One-based page number. It is changed before each request and rolled back in the response
     * handler on failure or an empty page, so the next load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * Sent to the server as pageSize.
     */
    private int rows = 10;
    private String searchParam = "";//搜索参数

    private PromotionUserAdapter adapter = null;
    /**
     * The same instance is handed to the adapter in initRecyclerView and is only changed in place
     * with clear and addAll, so the adapter sees new rows once it is notified.
     */
    private List<ShareUserListBean.RowsBean> list = new ArrayList<>();
    /**
     * Total count reported by the server. setNoData compares it with list.size() to decide whether
     * more pages remain.
     */
    private int total = 0;

    @Override
    public int getResLayout() {
        return R.layout.fragment_agent_promotion;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setWindowsStatusBar(true);
        setStatusBarHeight();
        setTitle("分享用户");
        setAllBg(getResources().getColor(R.color.colorPrimaryDark, null));
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.mipmap.fxyh_bjs, 0);

        rlBg = findViewById(R.id.rl_bg);
        ivBgs = findViewById(R.id.iv_bgs);
        rlTops = findViewById(R.id.rl_tops);
        rlFinishs = findViewById(R.id.rl_finishs);
        ivFinish = findViewById(R.id.iv_finish);
        ivShare = findViewById(R.id.iv_share);
        tvShareOwnerNum = findViewById(R.id.tv_shareOwnerNum);
        llSearch = findViewById(R.id.ll_search);
        rlSearch = findViewById(R.id.rl_search);
        ivSearch = findViewById(R.id.iv_search);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        llCode = findViewById(R.id.ll_code);
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        llNoData = findViewById(R.id.ll_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);
        rvList = findViewById(R.id.rv_list);

        rlFinishs.setOnClickListener(this);
        llCode.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        llNoData.setOnClickListener(this);
        ivShare.setOnClickListener(this);

        // 处理加载和刷新
        smartrefreshlayout.setEnableOverScrollBounce(false);//关闭越界回弹功能
        // The header and footer give the refresh layout its pull-down and pull-up indicators,
        // which call the two listeners below.
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resetting to 1 makes the response handler clear the list before adding rows.
                page = 1;
                getInvitedUserCountList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Advanced before the request. The handler decrements it again if this page is
                // empty or the call fails.
                page++;
                getInvitedUserCountList();
            }
        });

        // Makes the root background transparent and hides the background image and top bar views
        // in this layout.
        rlBg.setBackgroundColor(getResources().getColor(R.color.alpha_00_black, null));
        ivBgs.setVisibility(View.GONE);
        rlTops.setVisibility(View.GONE);
        // Merchant accounts get a different share image and no search row.
        if (RoleTypeUtils.isMerchant()) {
            ivShare.setBackgroundResource(R.mipmap.fxyh_bj6);
            llSearch.setVisibility(View.GONE);
        }

        // Runs before autoRefresh so the adapter exists when the response handler calls its notify
        // methods.
        initRecyclerView();
        smartrefreshlayout.autoRefresh();//自动刷新
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AppValue.finish is a static value shared across the app. Setting it to -1 consumes the
        // signal, so one setting to 1 causes only one reload here.
        if (AppValue.finish.intValue() == 1) {
            AppValue.finish = -1;

            //刷新整个页面
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the close button and the empty-data view act here. Tapping the empty view starts a
        // fresh load from page 1.
        switch (v.getId()) {
            case R.id.rl_finishs:
                finish();
                break;
            case R.id.iv_share:
            case R.id.ll_code:
                break;
            case R.id.tv_search:
                break;
            case R.id.ll_no_data:
                //执行刷新操作
                smartrefreshlayout.autoRefresh();//自动刷新
                break;

        }

    }

    private void initRecyclerView() {
        // The adapter keeps a reference to the activity's list rather than its own data.
        adapter = new PromotionUserAdapter(this, list);

        //设置RecyclerView
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);//设置为垂直布局，这也是默认的
        rvList.setLayoutManager(manager);//给RecyclerView设置管理器
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();//通知数据刷新
        adapter.setAdapterOnClickListener(new PromotionUserAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {

            }
        });
    }

    private void setNoData() {
        // Example: with total 25 and 20 rows loaded, load-more stays on and the footer is hidden.
        // Once 25 rows are loaded, the footer shows and load-more is turned off.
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

    private void getInvitedUserCountList() {
        JSONObject obj = new JSONObject();
        try {
            // Page and size are sent as strings, not numbers.
            obj.put("page", page + "");
            obj.put("pageSize", rows + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(obj.toString(), mediaTypeJSON);
        Log.i("分享用户列表参数结果", obj.toString());
        String url = setUrl("http://app.platform.example/platform/user/invited/get_invited_user_count_list");
        // The subscription is kept in the inherited disposable field. The first lambda handles a
        // parsed response and the second handles a request error.
        disposable = NetworkHelper.request(ewpApi.getInvitedUserCountList(url, body),
                response -> {
                    // Both are finished because the same handler serves refresh and load-more, and
                    // only one of them is in progress.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("分享用户列表结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // A first-page result replaces the list, and the header count shows the
                        // server total.
                        if (page == 1) {
                            list.clear();
                            if (response.getData() != null) {
                                tvShareOwnerNum.setText(response.getData().getTotal() + "");
                            }
                        }
                        if (response.getData() != null) {
                            total = response.getData().getTotal();
                        }

                        // Size before appending, so only the new rows are announced. Example: 10
                        // rows loaded plus 10 new gives an insert at position 10 of 10 items.
                        int key = list.size();
                        if (response.getData() != null && response.getData().getRows() != null
                                && response.getData().getRows().size() > 0) {
                            list.addAll(response.getData().getRows());
                            // Page 1 is skipped here because the list was cleared; it gets a full
                            // notifyDataSetChanged below.
                            if (page > 1) {
                                adapter.notifyItemRangeInserted(key, list.size() - key);
                            }
                        } else {
                            // An empty page keeps no-more-data off and rolls page back, so the
                            // next pull-up requests the same page number.
                            smartrefreshlayout.setNoMoreData(false);
                            if (page > 1) {
                                page = page - 1;
                            }
                        }
                        if (page == 1) {
                            adapter.notifyDataSetChanged();
                        }
                        // Sets the text the empty view shows when the list has no rows.
                        setNoDataTips(tvNoData, "暂无记录");
                    } else {
                        // For a non-200 code the list is left as it was, and only the page number
                        // is rolled back.
                        if (page > 1) {
                            page = page - 1;
                        }
                        setNoDataTips(tvNoData, "");
                    }
                    setNoData();
                },
                error -> {
                    Log.e("分享用户列表错误结果", error);
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    // A transport error gets the same page rollback, then the visibility and
                    // load-more state are refreshed from the list as it stands.
                    if (page > 1) {
                        page = page - 1;
                    }
                    setNoData();
                    setNoDataTips(tvNoData, "");
                });
    }
}
