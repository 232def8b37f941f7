/*
 * Shows a scrolling list of AllTypeBean items under a collapsing app bar, with a search row and a
 * distance selector. intView binds the views, wires the refresh layout, fills the list with fixed
 * sample items and builds the six distance options. Tapping the distance label collapses the app
 * bar, whitens the header and opens a DistancePopupWindow. Its confirm callback stores the chosen
 * index and distance code, restores the header backgrounds and triggers a refresh. setNoData uses
 * the list size and total to decide whether the list or the empty view shows and whether loading
 * more is allowed.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.dialog.DistancePopupWindow;
import com.privinex.integralusermanager.manager_user.adapter.VoucherTPListAdapter;

import java.util.ArrayList;
import java.util.List;

/*
团购列表
 */
public class VoucherTPListActivity extends BaseActivity {

    private RelativeLayout rlTops;
    private RelativeLayout rlTitles;
    private RelativeLayout rlFinishs;
    private ImageView ivFinish;
    private AppBarLayout appBar;
    private CollapsingToolbarLayout toolbarLayout;
    private LinearLayout llSearch;
    private TextView tvDistance;
    private RelativeLayout rlSearch;
    private ImageView ivSearch;
    private EditText etSearch;
    private TextView tvSearch;
    private SmartRefreshLayout smartrefreshlayout;
    private NestedScrollView scrollView;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;

    /**
     * Distance code used for filtering. It starts at "1000" and is reset to that value whenever
     * the first popup option is confirmed.
     */
    private String searchDistance = "1000";
    /**
     * Page number for paging: set to 1 on pull-to-refresh and raised by one on each load-more.
     * rows is the page size.
     */
    private int page = 1;
    private int rows = 10;
    /**
     * Holds at most one popup, which is replaced each time the distance label is tapped.
     */
    private DistancePopupWindow popupWindow = null;

    private VoucherTPListAdapter adapter = null;
    private List<AllTypeBean> list = new ArrayList<>();
    private List<AllTypeBean> distanceList = new ArrayList<>();
    /**
     * Index into distanceList of the current choice. It is passed to each new popup so the popup
     * opens with that option marked.
     */
    private int distancePos = 0;
    /**
     * Compared with the list size in setNoData. While it stays 0, any non-empty list counts as
     * fully loaded.
     */
    private int total = 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_user_voucher_teampurchase_list;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setWindowsStatusBar(true);
        setTitleTabVisiable(View.GONE);

        rlTops = findViewById(R.id.rl_tops);
        rlTitles = findViewById(R.id.rl_titles);
        rlFinishs = findViewById(R.id.rl_finishs);
        ivFinish = findViewById(R.id.iv_finish);
        appBar = findViewById(R.id.app_bar);
        toolbarLayout = findViewById(R.id.toolbarLayout);
        llSearch = findViewById(R.id.ll_search);
        tvDistance = findViewById(R.id.tv_distance);
        rlSearch = findViewById(R.id.rl_search);
        ivSearch = findViewById(R.id.iv_search);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        scrollView = findViewById(R.id.scrollView);
        llNoData = findViewById(R.id.ll_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);
        rvList = findViewById(R.id.rv_list);

        // The empty state shows first. setNoData, reached through initRecyclerView, then decides
        // between the list and the scroll view.
        llNoData.setVisibility(View.VISIBLE);
        rvList.setVisibility(View.GONE);

        rlFinishs.setOnClickListener(this);
        tvDistance.setOnClickListener(this);

        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page = page + 1;
            }
        });
        // Runs only after every view is bound, because setNoData inside it toggles rvList,
        // scrollView and the refresh layout.
        initRecyclerView();
        setDistanceData();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.rl_finishs) {
            finish();
        } else if (id == R.id.tv_distance) {
            // While the popup is open, the header parts get plain white backgrounds. closeDialog
            // puts the image backgrounds back on both confirm and cancel.
            rlTops.setBackgroundColor(getResources().getColor(R.color.white, null));
            llSearch.setBackgroundColor(getResources().getColor(R.color.white, null));
            rlSearch.setBackgroundResource(R.drawable.bg_coloraccent_15_stroke);
            // Collapses the app bar so that the popup, anchored to llSearch, opens below a search
            // row sitting at the top.
            scrollToTop(true);

            // Dismisses the earlier popup before the next one is created, so the old one is not
            // left showing.
            if (popupWindow != null){
                popupWindow.popupWindowDismiss();
            }
            popupWindow = new DistancePopupWindow(this, distanceList, distancePos, llSearch);
            popupWindow.setDialogInterface(new DistancePopupWindow.DialogInterface() {
                @Override
                public void sureInterface(int pos) {
                    distancePos = pos;
                    // Index 0 is the default: it sets "1000" and the label 附近 without reading that
                    // entry. Any other index takes the entry's code and its name without "≤". For
                    // example, index 3 sets "3000" and shows "3km".
                    if (pos > 0){
                        searchDistance = distanceList.get(pos).getCode();
                        tvDistance.setText(distanceList.get(pos).getName().replace("≤", ""));
                    } else {
                        searchDistance = "1000";
                        tvDistance.setText("附近");
                    }
                    closeDialog();
                    // autoRefresh fires the refresh listener above, which resets page to 1.
                    smartrefreshlayout.autoRefresh();
                }

                @Override
                public void cancelInterface() {
                    closeDialog();
                }
            });
        } else if (id == R.id.tv_search){

        }
    }

    /**
     * Fills list with four fixed items of types 1, 2, 1 and 1, two of which carry a
     * comma-separated code string. It then attaches a vertical adapter and the item click
     * listener.
     */
    private void initRecyclerView() {
        AllTypeBean bean = new AllTypeBean();
        bean.setType(1);
        bean.setCode("dae0cbc9a181c93e2dcb38603bd7e47f,dae0cbc9a181c93e2dcb38603bd7e47f,dae0cbc9a181c93e2dcb38603bd7e47f");
        list.add(bean);
        AllTypeBean bean1 = new AllTypeBean();
        bean1.setType(2);
        list.add(bean1);
        AllTypeBean bean2 = new AllTypeBean();
        bean2.setType(1);
        bean2.setCode("dae0cbc9a181c93e2dcb38603bd7e47f,dae0cbc9a181c93e2dcb38603bd7e47f,dae0cbc9a181c93e2dcb38603bd7e47f");
        list.add(bean2);
        AllTypeBean bean3 = new AllTypeBean();
        bean3.setType(1);
        list.add(bean3);

        adapter = new VoucherTPListAdapter(VoucherTPListActivity.this, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(VoucherTPListActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Only the info click acts. It opens VoucherTPInfoActivity with an Intent that carries no
        // extras, so pos is not passed on.
        adapter.setAdapterOnClickListener(new VoucherTPListAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnclick(View view, int pos) {
                Intent intent = new Intent(VoucherTPListActivity.this, VoucherTPInfoActivity.class);
                startActivity(intent);
            }

            @Override
            public void buyOnclick(View view, int pos) {

            }

            @Override
            public void separatelyBuyOnclick(View view, int pos) {

            }

            @Override
            public void groupByOnclick(View view, int pos) {

            }
        });
        // With four items and total still 0, setNoData takes the fully-loaded branch: the list is
        // shown, the footer is on and load-more is off.
        setNoData();
    }

    /**
     * Load-more is allowed only while list holds fewer than total items. For example, 10 of 25
     * enables load-more and hides the footer, while 25 of 25 disables it and shows the footer.
     */
    private void setNoData() {
        if (list != null && list.size() > 0){
            scrollView.setVisibility(View.GONE);
            rvList.setVisibility(View.VISIBLE);
            if (list.size() < total){
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            } else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        } else {
            scrollView.setVisibility(View.VISIBLE);
            rvList.setVisibility(View.GONE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    /**
     * Sets the AppBarLayout behavior's offset to minus the collapsing toolbar's height, which
     * collapses the header at once. Nothing happens when isZoom is false or when the app bar uses
     * another behavior.
     */
    private void scrollToTop(boolean isZoom) {
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarBehavior = (AppBarLayout.Behavior) behavior;
            int height = toolbarLayout.getHeight();
            if (isZoom) {
                appBarBehavior.setTopAndBottomOffset(-height);
            }
        }
    }

    /**
     * Restores the header backgrounds that the distance-tap handler turned white. Called from both
     * popup callbacks.
     */
    private void closeDialog(){
        rlTops.setBackgroundResource(R.mipmap.djqtg_bj2);
        llSearch.setBackgroundResource(R.mipmap.djqtg_bj6);
        rlSearch.setBackgroundResource(R.drawable.bg_white_15);
    }

    /**
     * Clears distanceList first, so repeated calls do not duplicate options. Each code is the
     * value copied into searchDistance and each name is the label shown; index 0 is handled
     * separately in the popup callback.
     */
    private void setDistanceData(){
        distanceList.clear();
        AllTypeBean bean = new AllTypeBean();
        bean.setCode("300");
        bean.setName("附近");
        distanceList.add(bean);
        AllTypeBean bean1 = new AllTypeBean();
        bean1.setCode("500");
        bean1.setName("≤500m");
        distanceList.add(bean1);
        AllTypeBean bean2 = new AllTypeBean();
        bean2.setCode("1000");
        bean2.setName("≤1km");
        distanceList.add(bean2);
        AllTypeBean bean3 = new AllTypeBean();
        bean3.setCode("3000");
        bean3.setName("≤3km");
        distanceList.add(bean3);
        AllTypeBean bean4 = new AllTypeBean();
        bean4.setCode("5000");
        bean4.setName("≤5km");
        distanceList.add(bean4);
        AllTypeBean bean5 = new AllTypeBean();
        bean5.setCode("10000");
        bean5.setName("≤10km");
        distanceList.add(bean5);
    }
}
