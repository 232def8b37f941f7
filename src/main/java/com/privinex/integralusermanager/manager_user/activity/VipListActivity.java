/*
 * Runs a member list screen with a collapsing header, a search row and a pull-to-refresh list that
 * starts on its empty view. The fixed distance options are built once on start. Tapping the
 * distance label restyles the header in white, collapses the app bar and opens a
 * DistancePopupWindow over those options. Confirming stores the chosen index, updates
 * searchDistance and the label, restores the header and starts a refresh. The refresh and
 * load-more listeners share the page counter, and the search button starts a refresh the same way.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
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

import java.util.ArrayList;
import java.util.List;

public class VipListActivity extends BaseActivity {
    private RelativeLayout rlTitles, rlFinishs, rlSearch;//搜索外部布局
    private ImageView ivFinishs, ivSearch, ivNoData;//关闭按钮
    private TextView tvTitles, tvDistance, tvSearch, tvNoData;
    private EditText etSearch;
    private AppBarLayout appBar;
    private CollapsingToolbarLayout toolbarLayout;
    private LinearLayout llSearch, llNoData;
    private SmartRefreshLayout smartrefreshlayout;
    private NestedScrollView scrollView;
    private RecyclerView rvList;

    /**
     * page starts at 1, goes back to 1 on each refresh and goes up by one on each load-more; rows
     * is kept beside it as the page size.
     */
    private int page = 1, rows = 10;
    /**
     * Holds a code from distanceList, or the fixed "1000" when the first option is confirmed; the
     * start value matches that fallback so a search before any choice uses the same distance.
     */
    private String searchDistance = "1000";
    /**
     * Kept so a popup that is still open can be dismissed before a new one is built.
     */
    private DistancePopupWindow popupWindow = null;
    private List<AllTypeBean> distanceList = new ArrayList<>();
    /**
     * Index into distanceList of the confirmed option; 0 means the first ("附近") entry, and it is
     * handed back to each new popup so that option shows as selected.
     */
    private int distancePos = 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_user_vip_list;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setWindowsStatusBar(false);
        // The base title bar is hidden because this layout draws its own header in rl_titles.
        setTitleTabVisiable(View.GONE);
        rlTitles = findViewById(R.id.rl_titles);
        rlFinishs = findViewById(R.id.rl_finishs);
        ivFinishs = findViewById(R.id.iv_finishs);
        tvTitles = findViewById(R.id.tv_titles);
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
        // The activity itself is the listener, so each of these three clicks ends up in onClick
        // below.
        rlFinishs.setOnClickListener(this);
        tvDistance.setOnClickListener(this);
        tvSearch.setOnClickListener(this);

        //刷新加载
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Each refresh starts again from the first page, including refreshes started
                // through autoRefresh by the search button and the distance confirm callback.
                page = 1;
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Each load-more moves to the next page, e.g. from 1 to 2 after the first page.
                page++;
            }
        });

        // The empty view shows and the list stays hidden until rows are shown.
        llNoData.setVisibility(View.VISIBLE);
        rvList.setVisibility(View.GONE);
        // Options must exist before the first tap on the distance label, since the popup is built
        // from this list.
        setDistanceData();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_finishs://关闭界面
                finish();
                break;
            case R.id.tv_distance://搜索距离
                // These five header changes give a white look while the popup is open; closeDialog
                // sets the same five views back.
                rlTitles.setBackgroundColor(getResources().getColor(R.color.white, null));
                tvTitles.setTextColor(getResources().getColor(R.color._33, null));
                ivFinishs.setImageResource(R.mipmap.jiantou_zuo2);
                llSearch.setBackgroundColor(getResources().getColor(R.color.white, null));
                rlSearch.setBackgroundResource(R.drawable.bg_coloraccent_15_stroke);
                // Collapses the app bar so the search row, which the popup is anchored to, sits at
                // the top.
                scrollToTop(true);
                if (popupWindow != null) {
                    popupWindow.popupWindowDismiss();
                }
                popupWindow = new DistancePopupWindow(VipListActivity.this, distanceList, distancePos, llSearch);
                popupWindow.setDialogInterface(new DistancePopupWindow.DialogInterface() {
                    @Override
                    public void sureInterface(int distancePos) {
                       VipListActivity.this.distancePos = distancePos;
                       // Above index 0 the option's own code and label are used, with "≤"
                       // stripped, e.g. index 2 gives searchDistance "1000" and label "1km"; index
                       // 0 uses the fixed "1000" and the "附近" label.
                       if (distancePos > 0) {
                           searchDistance = distanceList.get(distancePos).getCode();
                           tvDistance.setText(distanceList.get(distancePos).getName().replace("≤", ""));
                       } else {
                           searchDistance = "1000";
                           tvDistance.setText("附近");
                       }
                       // The header is restored before the refresh starts so the list reloads
                       // under the normal header.
                       closeDialog();
                       smartrefreshlayout.autoRefresh();
                    }

                    @Override
                    public void cancelInterface() {
                        closeDialog();
                    }
                });
                break;
            case R.id.tv_search://搜索
                // Searching goes through the refresh listener, so results start again from page 1.
                smartrefreshlayout.autoRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * Collapses the app bar by moving its behavior up by the full height of the collapsing
     * toolbar, e.g. a 300 px toolbar gives offset -300; nothing happens when isScroll is false or
     * the app bar has no AppBarLayout.Behavior.
     */
    private void scrollToTop(boolean isScroll) {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = toolbarLayout.getHeight();
            if (isScroll) {
                appBarLayoutBehavior.setTopAndBottomOffset(-topAndBottomOffset);
            }
        }
    }

    /**
     * Undoes the styling set when the distance popup opens, bringing back the image backgrounds,
     * white title and white-background search box.
     */
    private void closeDialog() {
        rlTitles.setBackgroundResource(R.mipmap.hyk_bj5);
        tvTitles.setTextColor(getResources().getColor(R.color.white, null));
        ivFinishs.setImageResource(R.mipmap.jiantou_zuo);
        llSearch.setBackgroundResource(R.mipmap.hyk_bj3);
        rlSearch.setBackgroundResource(R.drawable.bg_white_15);
    }

    /**
     * Clears the list first so a second call cannot duplicate options, then adds six entries in
     * fixed order; their indexes are the positions the popup reports, and each code is the label's
     * distance in metres, e.g. "≤3km" has code "3000".
     */
    private void setDistanceData() {
        distanceList.clear();
        AllTypeBean typeBean = new AllTypeBean();
        typeBean.setCode("300");
        typeBean.setName("附近");
        distanceList.add(typeBean);
        typeBean = new AllTypeBean();
        typeBean.setCode("500");
        typeBean.setName("≤500m");
        distanceList.add(typeBean);
        typeBean = new AllTypeBean();
        typeBean.setCode("1000");
        typeBean.setName("≤1km");
        distanceList.add(typeBean);
        typeBean = new AllTypeBean();
        typeBean.setCode("3000");
        typeBean.setName("≤3km");
        distanceList.add(typeBean);
        typeBean = new AllTypeBean();
        typeBean.setCode("5000");
        typeBean.setName("≤5km");
        distanceList.add(typeBean);
        typeBean = new AllTypeBean();
        typeBean.setCode("10000");
        typeBean.setName("≤10km");
        distanceList.add(typeBean);
    }

}
