/*
 * Shows a merchant's coupon screen: a summary list of coupon activities at the top, and a two-page
 * pager of coupon fragments below, all under one pull-to-refresh layout. A pull to refresh reloads
 * the activity list over the network and tells the visible fragment to reload. Load-more is passed
 * only to that fragment. The `pos` field records which page is showing and decides which fragment
 * gets these calls. The radio group and the pager keep each other in step, and onResume forces a
 * refresh when a shared flag asks for one.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.manager_shop.adapter.CouponActivitesListAdapter;
import com.privinex.integralusermanager.manager_shop.fragment.CouponAllFragment;
import com.privinex.integralusermanager.manager_shop.fragment.CouponPrivateFragment;
import com.privinex.integralusermanager.manager_user.bean.CouponListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * The activity is its own radio-group listener, so tab taps reach onCheckedChanged. View taps go
 * to onClick, which overrides the base class's handler.
 */
public class CouponActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
    private RelativeLayout rlTitles;
    private RelativeLayout rlFinishs;
    private ImageView ivFinish;
    /**
     * startDate and endDate are filled only by initFragmentData, from the fragment passed to it.
     */
    private String endDate = "";
    private String startDate = "";
    private String searchParam = "";
    /**
     * Index of the visible pager page: 0 is the all-coupons fragment and 1 is the private
     * fragment. Both the radio group and the pager callback update it, so refresh and load-more
     * reach the page on screen.
     */
    private int pos=0;

    private TextView tvActivitysNum; //优惠券活动数量
    private TextView tvAllActivitys;//查看全部
    private LinearLayout llAdd;     //添加活动
    private LinearLayout llNoData;       //无数据
    private RecyclerView rvActivitys;   //优惠券活动列表
    private RelativeLayout rlTips1; //优惠券近期发放数据

    private TextView tvReceiveMoney;    //领取总额
    private TextView tvReceiveNum; //领取张数
    private TextView tvUseMoney;    //已使用总额
    private TextView tvUseNum; //已使用张数
    private TextView tvExpiredMoney;    //已过期总额
    private TextView tvExpiredNum; //已过期张数

    private RelativeLayout rlTops;
    private View view1;
    private View view2;
    private RadioGroup rg;
    private RadioButton rb1;
    private RadioButton rb2;

    /**
     * Page order here must match rb1/rb2 and the values of pos: index 0 is allFragment and index 1
     * is privateFragment.
     */
    private List<Fragment> firstlist = new ArrayList<>();
    private CouponAllFragment allFragment = new CouponAllFragment();    //全部优惠券
    private CouponPrivateFragment privateFragment = new CouponPrivateFragment();   //优惠券发放活动


    private SmartRefreshLayout smartrefreshlayout;
    private AppBarLayout appBar;
    private CollapsingToolbarLayout toolbarLayout;
    private NestedScrollView scrollView;
    private ViewPager2 pager;

    private LinearLayout llVoucherActivitys;


    @Override
    public int getResLayout() {
        return R.layout.activity_shop_coupon;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setWindowsStatusBar(true);
        setTitleTabVisiable(View.GONE);

        rlTitles = (RelativeLayout) findViewById(R.id.rl_titles);
        rlFinishs = (RelativeLayout) findViewById(R.id.rl_finishs);
        ivFinish = (ImageView) findViewById(R.id.iv_finish);
        smartrefreshlayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbarLayout);

         llVoucherActivitys = (LinearLayout) findViewById(R.id.ll_voucher_activitys);
        tvActivitysNum = (TextView) findViewById(R.id.tv_activitys_num);
       tvAllActivitys = (TextView) findViewById(R.id.tv_all_activitys);
       llAdd = (LinearLayout) findViewById(R.id.ll_add);
       llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
       rvActivitys = (RecyclerView) findViewById(R.id.rv_activitys);
        rlTips1=(RelativeLayout) findViewById(R.id.rl_tips1);

        tvReceiveMoney = (TextView) findViewById(R.id.tv_receive_money);
       tvReceiveNum = (TextView) findViewById(R.id.tv_receive_num);
       tvUseMoney = (TextView) findViewById(R.id.tv_use_money);
       tvUseNum = (TextView) findViewById(R.id.tv_use_num);
       tvExpiredMoney = (TextView) findViewById(R.id.tv_expired_money);
       tvExpiredNum = (TextView) findViewById(R.id.tv_expired_num);

        rlTops = (RelativeLayout) findViewById(R.id.rl_tops);
       view1 = findViewById(R.id.view1);
       view2 =  findViewById(R.id.view2);
       rg = (RadioGroup) findViewById(R.id.rg);
       rb1 = (RadioButton) findViewById(R.id.rb1);
       rb2 = (RadioButton) findViewById(R.id.rb2);

       scrollView = (NestedScrollView) findViewById(R.id.scrollView);
       pager = (ViewPager2) findViewById(R.id.pager);


        llAdd.setOnClickListener(this);
      rg.setOnCheckedChangeListener(this);

        rlFinishs.setOnClickListener(this);
        tvAllActivitys.setOnClickListener(this);
        rg.setOnCheckedChangeListener(this);
        llNoData.setOnClickListener(this);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        // One pull reloads both the summary list and the visible page's data.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                couponPoolList();
                // Any pos other than 0 is routed to the private fragment.
                if(pos==0&&allFragment!=null){
                    allFragment.setLoading();
                } else {
                    if(privateFragment!=null){
                        privateFragment.setLoading();
                    }
                }

            }
        });

        // Only the fragment pages; the summary list is not paged and never shows more than two
        // rows.
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if(pos==0&&allFragment!=null){
                    allFragment.setLoadMore();
                }else{
                    if(privateFragment!=null){
                        privateFragment.setLoadMore();
                    }
                }
            }
        });

        activityResult_scan();
        // setPager and initRecyclerView must run before autoRefresh. The refresh listener calls
        // into the fragments, and the network response calls adapter.notifyDataSetChanged, which
        // needs the adapter to exist.
        setPager();
        initRecyclerView();

        // autoRefresh fires the refresh listener above, so the first load goes through the same
        // path as a manual pull.
        smartrefreshlayout.autoRefresh();//第一次进入触发自动刷新
    }

    @Override
    public void onResume() {
        super.onResume();
        // A value of 1 requests one refresh on return to this screen. Setting it to -1 before
        // refreshing stops later resumes from refreshing again.
        if(AppValue.finish.intValue()==1){
            AppValue.finish = -1;
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭dialog
        DialogUtils.closeSelectDateDialog();
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own views first; the ids below are this screen's own.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.rl_finishs) {
            finish();
        } else if (id == R.id.tv_all_activitys) { //查看全部
            startActivity(new Intent(this,CouponMoreActivity.class));
        } else if (id == R.id.ll_no_data) {   //无数据
            startActivity(new Intent(this,CouponAddActivity.class));
        } else if (id == R.id.ll_add) {   //添加活动
            startActivity(new Intent(this,CouponAddActivity.class));
        }

    }
    /**
     * Rows shown in rvActivitys, at most two. The adapter holds this same list, so it is changed
     * in place with clear/add and never replaced, and the adapter is then notified.
     */
    private List<CouponListBean.RowsBean> list = new ArrayList<>();
    private CouponActivitesListAdapter adapter = null;

    /**
     * 初始化rvActivitys:优惠券活动列表
     */
    private void initRecyclerView(){
        adapter = new CouponActivitesListAdapter(this,list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvActivitys.setLayoutManager(manager);
        rvActivitys.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new CouponActivitesListAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnclick(View view, int position) {
                CouponListBean.RowsBean bean = list.get(position);
            }
        });
    }

    /**
     * Shows the list when it has rows and the placeholder otherwise. It runs after both success
     * and error, so it reflects whatever the list holds at that moment.
     */
    private void setNoData(){
        if(list!=null&&list.size()>0){
            rvActivitys.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
        }else{
            rvActivitys.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    private void setPager() {
        // With swiping off, pages change only through the radio group. onPageSelected still fires
        // for these programmatic page changes.
        pager.setUserInputEnabled(false);
        // Both fragments get the activity's refresh layout, which is the one that drives their
        // setLoading and setLoadMore calls.
        allFragment.setSmartrefreshlayout(smartrefreshlayout);
        privateFragment.setSmartrefreshlayout(smartrefreshlayout);

        // The pager does not save or restore its own state. After recreation it starts from the
        // fresh fragment instances made by the field initializers.
        pager.setSaveEnabled(false);
        firstlist.add(allFragment);
        firstlist.add(privateFragment);
        // This local adapter is separate from the recycler view's adapter field.
        QTqueryAdapter adapter = new QTqueryAdapter(this, firstlist);
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, @Px int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int pos) {
                // rg.check fires onCheckedChanged, which sets the pager to the page already
                // selected. ViewPager2 returns early for the current item, and RadioGroup ignores
                // a check of the already-checked id, so the cycle stops there.
                CouponActivity.this.pos = pos;
                // Tab styling is done here rather than in onCheckedChanged, so it follows the page
                // that is actually selected.
                setSelectRb(pos);
                switch (pos) {
                    case 0:
                        rg.check(R.id.rb1);
                        break;

                    case 1:
                        rg.check(R.id.rb2);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

    }

    /**
     * Hands out the fragment objects from a fixed list instead of building new ones.
     * createFragment therefore returns the same instance for a position every time, and the item
     * count equals the list size, here 2.
     */
    private class QTqueryAdapter extends FragmentStateAdapter {
        private List<Fragment> list;

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return this.list.get(position);
        }

        @Override
        public int getItemCount() {
            return this.list.size();
        }

        public QTqueryAdapter(FragmentActivity fragmentActivity, List<Fragment> list) {
            super(fragmentActivity);
            this.list = list;
        }
    }

    //导航
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkid) {
        // pos is set here straight away, and not only in onPageSelected, so a refresh right after
        // a tab tap reaches the new tab. The page jump has smooth scrolling off.
        if (checkid == R.id.rb1) {
            pos = 0;
            pager.setCurrentItem(0, false);
        } else if (checkid == R.id.rb2) {
            pos = 1;
            pager.setCurrentItem(1, false);
        }
    }

    /**
     * Resets both indicators to hidden and both labels to 13sp, then highlights the selected one.
     * For example, pos 1 shows view2 and sets rb2 to 15sp, leaves rb1 at 13sp, and has
     * privateFragment refresh its empty state.
     */
    private void setSelectRb(int pos) {
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        rb1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        rb2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);

        if (pos == 0) {
            view1.setVisibility(View.VISIBLE);
            rb1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
            allFragment.setNoData();
        } else {
            view2.setVisibility(View.VISIBLE);
            rb2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
            privateFragment.setNoData();
        }
    }


    /**
     * The casts go by pos: 0 must be paired with a CouponAllFragment and any other value with a
     * CouponPrivateFragment, or a ClassCastException is thrown.
     */
    private void initFragmentData(Fragment fragment, int pos) {
        CouponAllFragment fragment1 = null;
        CouponPrivateFragment fragment2 = null;

        if (pos == 0) {
            fragment1 = (CouponAllFragment) fragment;
        } else{
            fragment2 = (CouponPrivateFragment) fragment;
        }

        if (fragment1 != null) {
            fragment1.getSearchParam();
            startDate = fragment1.getStartDate();
            endDate = fragment1.getEndDate();
        }

        if (fragment2 != null) {
            fragment2.getSearchParam();
            startDate = fragment2.getStartDate();
            endDate = fragment2.getEndDate();
        }
    }

    //查询优惠券发放规则池列表
    private void couponPoolList(){
        // The body is the empty JSON object "{}", so the request sends no filters.
        JSONObject jsonObject = new JSONObject();
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("查询优惠券发放规则池列表参数结果",jsonObject.toString());
        String url = "https://app.example/platform/merchant/service/coupon/coupon_pool/list";
        url = setUrl(url);
        // The subscription is stored in the inherited disposable field.
        disposable = NetworkHelper.request(ewpApi.couponPoolList(url,body), response -> {
                Log.d("查询优惠券发放规则池列表结果", new Gson().toJson(response));
                // Only a 200 code replaces the rows. For any other code the previous rows stay,
                // and setNoData still runs below.
                if(response.getCode()==200){
                    // The view is reset to its zero state first, so a success with no data shows a
                    // count of 0 and hides "view all".
                    tvAllActivitys.setVisibility(View.GONE);
                    tvActivitysNum.setText("优惠券活动 0");
                    list.clear();
                    if(response.getData()!=null&&response.getData().size()>0){
                        int len = response.getData().size();
                        tvActivitysNum.setText("优惠券活动 "+ len);
                        // With 5 rows the count shows 5, only the first two are listed, and "view
                        // all" is shown. With 2 rows both are listed and "view all" stays hidden.
                        if(len<=2){
                            list.addAll(response.getData());
                        }else{
                            tvAllActivitys.setVisibility(View.VISIBLE);
                            for(int i=0;i<2;i++){
                                list.add(response.getData().get(i));
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                setNoData();
        }, error -> {
                Log.e("查询优惠券发放规则池列表错误结果",error);
                // On error the list keeps its previous rows, so the placeholder appears only if
                // the list was already empty.
                setNoData();
        });
    }

}
