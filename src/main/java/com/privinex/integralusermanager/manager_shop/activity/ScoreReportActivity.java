/*
 * Shows a score report held in a single fragment inside a ViewPager2, wrapped in a pull-to-refresh
 * layout whose refresh only tells the fragment to load. The shop and month values are inherited
 * BaseActivity state, and so are their listeners. Each listener pushes the new value into the
 * fragment and then calls autoRefresh, which goes back through the refresh listener. The fragment
 * gets its month, shop id and refresh layout in setPager before it goes into the pager, so
 * selectShopId is read from AppValue first. Master accounts can open the shop picker; for other
 * accounts the shop arrow is hidden and tapping the shop row does nothing.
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
import com.privinex.integralusermanager.manager_shop.fragment.ScoreReportFragment;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币报表
 */
public class ScoreReportActivity extends BaseActivity {

    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private LinearLayout llTops;
    private LinearLayout llShop;
    private ImageView ivShop;
    private LinearLayout llDate;
    private ViewPager2 pager;

    //二级导航栏参数
    private List<Fragment> firstlist = new ArrayList<>();//二级导航栏视图的数组
    /**
     * One fragment instance is created with the activity and kept. The adapter returns this same
     * object, so later setMonth and setShopId calls reach the fragment on screen.
     */
    private ScoreReportFragment reportFragment = new ScoreReportFragment();
    /**当前第几页*/
    private int pos = 0;//从0开始

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_score_report;
    }

    @Override
    public void intView(Bundle bundle) {
        setTitle("金币报表");
        setWindowsStatusBar(true);
        setStatusBarHeight();
        //标题栏
        setTitleBg(getResources().getColor(R.color.alpha_00_black,null));
        setTitleColors(getResources().getColor(R.color._33,null));
        setLeftImage(R.mipmap.jiantou_zuo2);

        setIvBg(R.mipmap.bb_bj,200);

        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        scrollView = findViewById(R.id.scrollView);
        llTops = findViewById(R.id.ll_tops);
        llShop = findViewById(R.id.ll_shop);
        tvShop = findViewById(R.id.tv_shop);
        ivShop = findViewById(R.id.iv_shop);
        llDate = findViewById(R.id.ll_date);
        tvDate = findViewById(R.id.tv_date);
        pager = findViewById(R.id.pager);
        llShop.setOnClickListener(this);
        llDate.setOnClickListener(this);

        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);//弹性
        smartrefreshlayout.setEnableOverScrollBounce(false);//弹性
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The activity loads nothing itself. Every pull or autoRefresh asks the fragment
                // to load, and the fragment was given this layout in setPager.
                reportFragment.setLoading();
            }
        });

        //时间监听
        setDateSelectListener(new DateSelectListener() {
            @Override
            public void dateClick(String date) {
                // The date argument is not used. The month comes from the inherited queryMonth,
                // with "-01" appended to name day one of that month.
                reportFragment.setMonth(queryMonth+"-01");
                // Without a selected shop the month is only stored, and no load runs until a shop
                // is chosen.
                if(!Utils.isEmpty(selectShopId)){
                    smartrefreshlayout.autoRefresh();
                }
            }
        });
       //店铺监听
        setShopChoosedListener(new ShopChoosedListener() {
            @Override
            public void shopSuccessOnClick() {
                // Unlike the date listener, this always refreshes, because a shop has just been
                // chosen.
                reportFragment.setShopId(selectShopId);
                smartrefreshlayout.autoRefresh();
            }
        });

        //店铺
        selectShopId = AppValue.shopId;
        selectShopName = AppValue.shopName;
        tvShop.setText(selectShopName);

        removeRestoredPagerFragments(bundle);
        setPager();
        // Both flags must be set before initLunarPicker, which builds the picker that the date row
        // later opens.
        isYear = true;
        isMonth = true;
        initLunarPicker(null,null);

        // Masters always fetch the shop list, and the last argument is true only when AppValue
        // gave no shop id. Non-masters fetch only in that no-shop case.
        if(AppValue.isMaster){
            getShopList(false,false,Utils.isEmpty(selectShopId));
        }else {
            ivShop.setVisibility(View.GONE);
            if(Utils.isEmpty(selectShopId)){
                getShopList(false,false,true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id==R.id.ll_shop){//选择店铺
            if(AppValue.isMaster){
               // On the first tap the shop list is fetched with both leading flags true. Once the
               // list holds shops, later taps open the picker directly.
               if(myShopList==null || myShopList.size()==0){
                   getShopList(true,true,false);
               }else {
                   selectShop();
               }
            }
        }else if(id==R.id.ll_date){//选择时间
          showTimeDialog.showPickerView();
        }
    }

    //qt
    private void setPager() {
        // Turning off view state saving stops ViewPager2 from restoring its saved adapter state,
        // so the fragment list built here is what the pager shows.
        pager.setSaveEnabled(false);
        reportFragment.setMonth(queryMonth+"-01");
        reportFragment.setShopId(selectShopId);
        reportFragment.setSmartrefreshlayout(smartrefreshlayout);
        firstlist.add(reportFragment);
        QTqueryAdapter adapter = new QTqueryAdapter(ScoreReportActivity.this,firstlist);
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // firstlist holds only one page, so pos stays 0.
                pos = position;
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }
    //Qtpager
    private class QTqueryAdapter extends FragmentStateAdapter {
        private List<Fragment> list;//传过来的view的list
        @Override
        public Fragment createFragment(int position) { return list.get(position); }//position 0.1.2.3...list的下标
        @Override
        public int getItemCount() { return list.size(); }//View的数量

        public QTqueryAdapter(@NonNull FragmentActivity fragmentActivity,List<Fragment> list) {
            super(fragmentActivity);
            this.list = list;
        }
    }

}
