/*
 * Shows exchange records for the user's claimed communities, with a pager of communities on top
 * and a four-column grid of months below. cellList fetches the communities into the pager's list
 * and takes the first one's id. It then calls setData, which sizes the right-hand arrow area and
 * calls monthList to fetch that community's months into monthList. The cellId field links these
 * steps: the pager arrow in onClick moves it to the next community and reloads the months, and
 * pull-to-refresh starts again from cellList. Tapping a month opens ExchangeRecordInfoActivity
 * unless its status is empty or "0".
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.dialog.TipsDialog;
import com.privinex.integralusermanager.manager_user.adapter.ExchangeAdapter;
import com.privinex.integralusermanager.manager_user.adapter.ExchangeMonthAdapter;
import com.privinex.integralusermanager.manager_user.bean.CellListBean;
import com.privinex.integralusermanager.manager_user.bean.MonthListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换记录
 */
public class ExchangeRecordActivity extends BaseActivity {

    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private LinearLayout llInfo,llMonth,llExchangeInfo;
    private CustomViewPager rvList;
    private RelativeLayout rlRightPager;
    private RecyclerView rvMonth;
    private View viewRight;
    /**
     * Community id that monthList sends. It is set to the first community after each load and to
     * the pager's current item when the arrow is tapped.
     */
    private String cellId = "";
    private ExchangeAdapter adapter = null;
    /**
     * The same list object is handed to ExchangeAdapter, so it is cleared and refilled in place
     * and then notified, never replaced.
     */
    private List<CellListBean.RowsBean> list = new ArrayList<>();
    /**
     * Index the pager was last moved to by the arrow. It always lies in 0..list.size()-1 because
     * of the modulo in onClick.
     */
    private int currentPage = 0;
    private int waitScore = 0;
    private ExchangeMonthAdapter monthAdapter = null;
    private String month = "";
    /**
     * Shared with monthAdapter in the same way as list, so it is only ever cleared and refilled.
     */
    private List<MonthListBean.RowsBean> monthList = new ArrayList<>();
    private int scoreTotal = 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_user_exchange_record;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("兑换记录");
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        scrollView = findViewById(R.id.scrollView);
        llInfo = findViewById(R.id.ll_info);
        rvList = findViewById(R.id.rv_list);
        rlRightPager = findViewById(R.id.rl_right_pager);
        llMonth = findViewById(R.id.ll_month);
        rvMonth = findViewById(R.id.rv_month);
        llExchangeInfo = findViewById(R.id.ll_exchange_info);
        viewRight = findViewById(R.id.view_right);

        rlRightPager.setOnClickListener(this);
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this).setAccentColor(getResources().getColor(R.color.white, null)).setPrimaryColor(getResources().getColor(R.color.colorAccent, null)));
        // Load-more is off, so pull-to-refresh is the only gesture and it reloads from the
        // community list.
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                cellList();
            }
        });
        initRecyclerView();
        initRvMonth();
        // The skeleton covers llExchangeInfo until cellList's success callback hides it.
        setViewSkeletonScreen(llExchangeInfo, R.layout.skeleton_user_exchange);
        cellList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.rl_right_pager){
            // The size check also keeps the modulo below from dividing by zero when no communities
            // are loaded.
            if(list != null && list.size() > 0){
                // Wraps to the first community after the last one. With 3 communities on item 2,
                // curretn is 3 and currentPage is 0, so the pager and cellId go to the first one.
                int curretn = rvList.getCurrentItem() + 1;
                currentPage = curretn % list.size();
                rvList.setCurrentItem(currentPage);
                cellId = list.get(currentPage).getCommunityId();
                // Months are reloaded for the new community without the blocking loading dialog.
                monthList(false);
            }
        }
    }

    //初始化轮播
    private void initRecyclerView() {
        // setPageMargin takes pixels, and an offscreen limit of 3 keeps up to three pages on each
        // side of the current one alive.
        rvList.setPageMargin(40);
        rvList.setOffscreenPageLimit(3);
        adapter = new ExchangeAdapter(context, list);
        rvList.setAdapter(adapter);
    }

    /**
     * Clears every selection flag on a freshly loaded month list, so no month shows as picked. An
     * empty list is redrawn too.
     */
    private void setUi(){
        if(monthList != null && monthList.size() > 0){
            for (MonthListBean.RowsBean bean : monthList){
                bean.setSelect(false);
            }
        }
        monthAdapter.notifyDataSetChanged();
    }

    //兑换记录月份列表
    private void initRvMonth(){
        monthAdapter = new ExchangeMonthAdapter(this, monthList);
        monthAdapter.setType(2);
        // Four months per row, laid out top to bottom.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvMonth.setLayoutManager(gridLayoutManager);
        rvMonth.setAdapter(monthAdapter);
        monthAdapter.notifyDataSetChanged();
        monthAdapter.setAdapterOnClickListener(new ExchangeMonthAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnclick(View view, int position) {
                MonthListBean.RowsBean bean = monthList.get(position);
                // Months with an empty status or status "0" ignore taps and open no detail screen.
                if(Utils.isEmpty(bean.getStatus())){
                    return;
                }
                if(bean.getStatus().equals("0")){
                    return;
                }
                Intent intent = new Intent(ExchangeRecordActivity.this,ExchangeRecordInfoActivity.class);
                // The detail screen builds its request from orderNum. The id extra is stored there
                // too.
                intent.putExtra("id",bean.getId());
                intent.putExtra("orderNum",bean.getOrderNum());
                startActivity(intent);
            }
        });
    }

    private void cellList(){
        String url = setUrl("https://app.points.example/platform/user/account/get_claimed_community_list");
        disposable = NetworkHelper.request(ewpApi.accountCommunityList(url), response -> {
            // The refresh header is stopped whatever the response code is.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            smartrefreshlayout.setNoMoreData(false);
            if (viewSkeletonScreen != null) {
                viewSkeletonScreen.hide();
            }
            Log.d("小区列表结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // Clearing first makes a refresh replace the communities instead of appending. A
                // non-200 code skips this, so the old list stays on screen.
                list.clear();
                if(response.getData() != null && response.getData().size() > 0){
                    list.addAll(response.getData());
                    // The first community becomes current. setData then loads its months, so the
                    // pager and the grid start in step.
                    cellId = list.get(0).getCommunityId();
                    setData();
                }else{
                    // With no communities, a dialog offers to open CellListActivity. Confirming
                    // also closes this screen.
                    DialogUtils.showTipsDialog2(ExchangeRecordActivity.this, "","暂无可兑换楼盘，点击确认查看", new TipsDialog.DialogInterface() {
                        @Override
                        public void DialogTureInterface() {
                            startActivity(new Intent(ExchangeRecordActivity.this, CellListActivity.class));
                            finish();
                        }
                    });
                    // When TipsDialog.tipsDialog is set, its close control is hidden and
                    // cancelling also finishes this screen, so both buttons leave it.
                    if(TipsDialog.tipsDialog != null){
                        TipsDialog.tipsDialog.setRlClose(View.GONE);
                        TipsDialog.tipsDialog.setCancelInterface(new TipsDialog.DialogCancelInterface() {
                            @Override
                            public void DialogCancelInterface() {
                                finish();
                            }
                        });
                    }
                }
                // Notified even when the list is empty, so the pager drops the previous
                // communities' pages.
                adapter.notifyDataSetChanged();
            } else {
                showToast(response.getMsg());
            }
        }, error -> {
            // On a failed request the communities, months and skeleton are left as they were. Only
            // the refresh header is stopped.
            Log.e("小区列表错误结果", error);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
        });
    }

    /**
     * The arrow shows only when there is more than one community. For example, with 3 communities
     * the arrow is visible and viewRight is dp_32 wide, while with 1 the arrow is hidden and
     * viewRight narrows to dp_10. The new size only takes effect through the setLayoutParams call
     * at the end.
     */
    private void setData(){
        //轮播
        ViewGroup.LayoutParams layoutParams = viewRight.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.dp_32);
        if(list != null && list.size() > 1){
            rlRightPager.setVisibility(View.VISIBLE);
        }else{
            if(list != null && list.size() == 1){
                rlRightPager.setVisibility(View.GONE);
                layoutParams.width = getResources().getDimensionPixelSize(R.dimen.dp_10);
            }else{
                rlRightPager.setVisibility(View.GONE);
            }
        }
        viewRight.setLayoutParams(layoutParams);
        // Months are always loaded for the cellId that cellList has just set.
        monthList(false);
    }

    /**
     * isLoading true shows a blocking dialog first. Every call shown passes false.
     */
    private void monthList(boolean isLoading){
        if(isLoading){
            LoadingUtils.LoadingDailog(this);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("communityId", cellId);
        } catch (JSONException e) {
            // A failed put is rethrown unchecked and never reaches the network call.
            throw new RuntimeException(e);
        }
        // The body has the form {"communityId":"<cellId>"}.
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("月份列表参数结果", jsonObject.toString());
        String url = setUrl("https://app.points.example/platform/user/core/redemption_record/get_exchange_record_list");
        disposable = NetworkHelper.request(ewpApi.getExchangeRecordList(url, requestBody), response -> {
            // Dismissed on both success and failure, so a dialog opened when isLoading is true
            // never stays up.
            LoadingUtils.LoadingDailogDismess();
            Log.d("月份列表结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // Months are replaced on code 200. Other codes empty the months and show the
                // message.
                monthList.clear();
                if(response.getData() != null && response.getData().size() > 0){
                    monthList.addAll(response.getData());
                }
                setUi();
            } else {
                monthList.clear();
                setUi();
                showToast(response.getMsg());
            }
        }, error -> {
            // A failed request leaves the current months on screen.
            Log.e("月份列表错误结果", error);
            LoadingUtils.LoadingDailogDismess();
        });
    }
}
