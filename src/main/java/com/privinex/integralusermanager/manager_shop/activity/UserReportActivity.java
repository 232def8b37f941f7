/*
 * Shows a user report for one shop and one month, where the report itself lives in a single
 * UserReportFragment hosted by a ViewPager2 with one page. The shop id, shop name and query month
 * are inherited from the base class and are filled by its shop and date pickers. The listeners
 * registered here push new values into the fragment and then trigger a pull-to-refresh, whose
 * handler asks the fragment to reload. setPager must hand the fragment its month, shop id and
 * refresh layout before the adapter is attached. Master accounts may switch shops, while other
 * accounts see no shop arrow.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.interfaces.DateSelectListener;
import com.privinex.integralusermanager.interfaces.ShopChoosedListener;
import com.privinex.integralusermanager.manager_shop.fragment.UserReportFragment;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:用户报表
 */
public class UserReportActivity extends BaseActivity {

    private ScrollView scrollView;
    private LinearLayout llTops, llShop, llDate;
    private ImageView ivShop;
    private ViewPager2 pager;
    private SmartRefreshLayout smartrefreshlayout;
    /**
     * Pages in adapter order; only reportFragment is added, so the pager has exactly one page.
     */
    private List<Fragment> firstlist = new ArrayList<>();//Fragment集合
    /**
     * Created together with the activity so that the refresh, date and shop listeners all talk to
     * the same instance the adapter returns for position 0.
     */
    private UserReportFragment reportFragment = new UserReportFragment();//报表
    /**
     * Set by the page callback; with one page it stays 0.
     */
    private int pos = 0;//当前选择

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_user_report;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("用户报表");
        setWindowsStatusBar(true);
        setStatusBarHeight();
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.mipmap.bb_bj, 200);

        smartrefreshlayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        llTops = (LinearLayout) findViewById(R.id.ll_tops);
        llShop = (LinearLayout) findViewById(R.id.ll_shop);
        tvShop = (TextView) findViewById(R.id.tv_shop);
        ivShop = (ImageView) findViewById(R.id.iv_shop);
        llDate = (LinearLayout) findViewById(R.id.ll_date);
        tvDate = (TextView) findViewById(R.id.tv_date);
        pager = (ViewPager2) findViewById(R.id.pager);

        llShop.setOnClickListener(this);
        llDate.setOnClickListener(this);

        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);//永不过拉

        // Only pull-down refresh is used here; load-more is switched off below because the report
        // is a single view, not a paged list.
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setEnableLoadMore(false);
        // The refresh makes no request of its own here; it only asks the fragment to reload with
        // the values it already holds.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新
                reportFragment.setLoading();
            }
        });

        setDateSelectListener(new DateSelectListener() {
            @Override
            public void dateClick(String date) {
                //时间选择
                reportFragment.setMonth(queryMonth + "-01");
                // The new month is always stored, but a reload is started only when a shop id
                // exists, since the report is per shop.
                if (!Utils.isEmpty(selectShopId)) {
                    smartrefreshlayout.autoRefresh();
                }
            }
        });
        setShopChoosedListener(new ShopChoosedListener() {
            @Override
            public void shopSuccessOnClick() {
                // The new shop is always followed by a refresh, because choosing a shop guarantees
                // there is something to query.
                reportFragment.setShopId(selectShopId);
                smartrefreshlayout.autoRefresh();//刷新
            }
        });

        // Shop defaults come from the global AppValue, so the first report shows the logged-in
        // shop.
        selectShopId = AppValue.shopId;//门店id
        selectShopName = AppValue.shopName;
        tvShop.setText(selectShopName);
        // Runs before setPager builds the adapter, together with setSaveEnabled(false) there, so
        // the pager works with the freshly created reportFragment after a recreation.
        removeRestoredPagerFragments(savedInstanceState);
        setPager();//设置viewPager

        isYear = true;//年
        isMonth = true;//月
        initLunarPicker(null, null);

        // Masters always load the shop list, and the third flag is true only when no shop id is
        // stored. Non-masters lose the shop arrow and load the list only when the id is empty.
        if (AppValue.isMaster) {
            getShopList(false, false, Utils.isEmpty(selectShopId));
        } else {
            ivShop.setVisibility(View.GONE);
            if (Utils.isEmpty(selectShopId)) {
                getShopList(false, false, true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // For non-master accounts a tap on the shop row does nothing. For masters, a cached
        // non-empty myShopList opens the picker directly, and otherwise the list is fetched with
        // the first two flags set.
        if (id == R.id.ll_shop) {
            //选择店铺
            if (AppValue.isMaster) {
                if (myShopList != null && myShopList.size() != 0) {
                    selectShop();
                } else {
                    getShopList(true, true, false);
                }
            }
        } else if (id == R.id.ll_date) {
            //选择时间
            showTimeDialog.showPickerView();

        }
    }

    /**
     * 设置pager
     */
    private void setPager() {
        // Stops ViewPager2 from restoring its own saved fragment state, so the instance in
        // firstlist is the one shown.
        pager.setSaveEnabled(false);//禁用恢复机制

        //报表
        reportFragment.setMonth(queryMonth+"-01");//设置月份
        reportFragment.setShopId(selectShopId);//更新门店id
        reportFragment.setSmartrefreshlayout(smartrefreshlayout);

        firstlist.add(reportFragment);

        QTqueryAdapter qTqueryAdapter = new QTqueryAdapter(this, firstlist);

        pager.setAdapter(qTqueryAdapter);
        pager.setCurrentItem(0);

        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                //切换fragment
                pos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {//当viewpager切换后调用
                super.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Returns the already-built fragments from the shared list instead of creating new ones, so
     * createFragment(position) is always the instance the activity holds.
     */
    private class QTqueryAdapter extends FragmentStateAdapter {

        private List<Fragment> list;

        public QTqueryAdapter(FragmentActivity fragmentActivity, List<Fragment> list) {
            super(fragmentActivity);
            this.list = list;
        }

        @Override
        public Fragment createFragment(int position) {// 获取要显示的Fragment
            return list.get(position);
        }

        @Override
        public int getItemCount() {//获取要显示的Fragment的数量
            return list.size();
        }
    }

}
