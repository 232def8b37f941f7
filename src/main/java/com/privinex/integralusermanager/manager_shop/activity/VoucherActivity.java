/*
 * Shows a shop's voucher activities, with a header that lists at most two voucher pool entries
 * loaded from the network, plus a total count and a "see all" link when there are more. Below the
 * header, two radio buttons switch a non-swipeable ViewPager2 between a VoucherAllFragment and a
 * VoucherPrivateFragment. A single SmartRefreshLayout serves the whole page: a refresh reloads the
 * pool list and the current fragment, while load-more goes to the current fragment only. The pos
 * field holds the current page; the radio group and the page callback keep it in step. On resume,
 * the shared AppValue.finish flag can force a refresh.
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
import com.privinex.integralusermanager.manager_shop.adapter.VoucherActivitesListAdapter;
import com.privinex.integralusermanager.manager_shop.fragment.VoucherAllFragment;
import com.privinex.integralusermanager.manager_shop.fragment.VoucherPrivateFragment;
import com.privinex.integralusermanager.manager_user.bean.VoucherListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * @Description: 代金券活动列表(发布 历史记录)
 */
public class VoucherActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private AppBarLayout appBar;
    private RelativeLayout rlTitles, rlFinishs, rlTips1, rlTops;
    private ImageView ivFinish;
    private SmartRefreshLayout smartrefreshlayout;
    private CollapsingToolbarLayout toolbarLayout;
    private LinearLayout llVoucherActivitys, llAdd, llNoData;
    private TextView tvActivitysNum, tvAllActivitys;//代金券活动
    private RecyclerView rvActivitys;
    private TextView tvOwnedMoney, tvOwnedNum, tvExpendMoney, tvExpendNum, tvRefundMoney, tvRefundNum;//代金券数据
    private View view1, view2;
    private RadioGroup rg;
    private RadioButton rb1, rb2;
    private NestedScrollView scrollView;
    private ViewPager2 pager;
    private int page = 1;
    private int rows = 10;
    private String endDate = "";//结束时间
    private String startDate = "";//开始时间
    private String searchParam = "";// 查询关键字
    /**
     * 0 means the all-vouchers page and 1 the private page; refresh and load-more use it to choose
     * which fragment to call.
     */
    private int pos = 0;// 当前Pager
    private List<Fragment> firstlist = new ArrayList<>();
    private VoucherAllFragment allFragment = new VoucherAllFragment();//所有代金券
    private VoucherPrivateFragment privateFragment = new VoucherPrivateFragment();//代金券领取记录

    private VoucherActivitesListAdapter adapter = null;
    /**
     * Header rows, at most two; the RecyclerView adapter holds this same list, so it is changed in
     * place and then notified.
     */
    private List<VoucherListBean.RowsBean> list = new ArrayList<>();

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_voucher;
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
        rlTips1 = (RelativeLayout) findViewById(R.id.rl_tips1);
        tvOwnedMoney = (TextView) findViewById(R.id.tv_owned_money);
        tvOwnedNum = (TextView) findViewById(R.id.tv_owned_num);
        tvExpendMoney = (TextView) findViewById(R.id.tv_expend_money);
        tvExpendNum = (TextView) findViewById(R.id.tv_expend_num);
        tvRefundMoney = (TextView) findViewById(R.id.tv_refund_money);
        tvRefundNum = (TextView) findViewById(R.id.tv_refund_num);
        rlTops = (RelativeLayout) findViewById(R.id.rl_tops);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        rg = (RadioGroup) findViewById(R.id.rg);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        pager = (ViewPager2) findViewById(R.id.pager);

        llAdd.setOnClickListener(this);
        rg.setOnCheckedChangeListener(this);
        rlFinishs.setOnClickListener(this);
        tvAllActivitys.setOnClickListener(this);
        llNoData.setOnClickListener(this);

        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);//永不过拉

        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新
                voucherPoolList();
                // pos 0 goes to the all fragment, and any other value goes to the private
                // fragment.
                if (pos == 0 && allFragment != null) {
                    allFragment.setLoading();
                } else if (privateFragment != null) {
                    privateFragment.setLoading();
                }
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多
                if (pos == 0 && allFragment != null) {
                    allFragment.setLoadMore();
                } else if (privateFragment != null) {
                    privateFragment.setLoadMore();
                }
            }
        });

        activityResult_scan();
        removeRestoredPagerFragments(savedInstanceState);
        setPager();//设置Pager
        initRecyclerView();//初始化数据
        // The first load goes through onRefresh, which fetches the pool list and tells the current
        // fragment to load.
        smartrefreshlayout.autoRefresh();//刷新
    }

    @Override
    public void onResume() {
        super.onResume();
        //返回关闭
        if (AppValue.finish == 1) {
            AppValue.finish = -1;
            //刷新
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the select-date dialog held by DialogUtils so it does not outlive this activity.
        DialogUtils.closeSelectDateDialog();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.rl_finishs) {
            this.finish();
        } else if (id == R.id.tv_all_activitys) {
            //查看所有活动
            startActivity(new Intent(this, VoucherMoreActivity.class));
        } else if (id == R.id.ll_no_data) {
            //添加代金券
            startActivity(new Intent(this, VoucherAddActivity.class));
        } else if (id == R.id.ll_add) {
            //添加代金券
            startActivity(new Intent(this, VoucherAddActivity.class));
        }
    }

    /**
     * 设置RecyclerView
     */
    private void initRecyclerView() {
        // The adapter is bound to the list field, so voucherPoolList only needs to refill that
        // list and call notifyDataSetChanged.
        adapter = new VoucherActivitesListAdapter(this, list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvActivitys.setLayoutManager(manager);

        rvActivitys.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setAdapterOnClickListener(new VoucherActivitesListAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnclick(View view, int pos) {
                //点击
                VoucherListBean.RowsBean bean = list.get(pos);

            }
        });
    }

    /**
     * Shows the RecyclerView when there are rows, and otherwise the placeholder, which is itself
     * clickable and opens VoucherAddActivity.
     */
    private void setNoData() {
        if (list != null && list.size() > 0) {
            rvActivitys.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
        } else {
            rvActivitys.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置pager
     */
    private void setPager() {
        // With swiping off, pages change only through the radio buttons via setCurrentItem.
        pager.setUserInputEnabled(false);//禁止滑动 ViewPager2
        // Both fragments share the activity's refresh layout, because refresh and load-more events
        // are dispatched from here.
        allFragment.setSmartrefreshlayout(smartrefreshlayout);
        privateFragment.setSmartrefreshlayout(smartrefreshlayout);

        pager.setSaveEnabled(false);//禁用恢复机制
        firstlist.add(allFragment);
        firstlist.add(privateFragment);

        VoucherActivity.QTqueryAdapter qTqueryAdapter = new VoucherActivity.QTqueryAdapter(this, firstlist);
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
                // Styles the tabs first; rg.check then fires onCheckedChanged, which sets the same
                // pos and item again.
                setSelectRb(position);
                switch (position) {
                    case 0://活动
                        rg.check(R.id.rb1);
                        break;
                    case 1:
                        rg.check(R.id.rb2);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {//当viewpager切换后调用
                super.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Sets pos immediately and jumps without animation; tab styling follows in onPageSelected.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //RadioGroup切换
        if (checkedId == R.id.rb1) {
            //发布的活动
            pos = 0;
            pager.setCurrentItem(0, false);
        } else if (checkedId == R.id.rb2) {
            //历史记录
            pos = 1;
            pager.setCurrentItem(1, false);
        }
    }

    /**
     * 设置RadioButton选中切换
     */
    private void setSelectRb(int pos) {
        // Resets both tabs to 13sp with no underline, then highlights one at 15sp. The default
        // falls through to case 1, so any index other than 0 highlights the second tab.
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        rb1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rb2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        switch (pos) {
            case 0:
                view1.setVisibility(View.VISIBLE);
                rb1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                // Makes the newly shown fragment update its own empty-data view.
                allFragment.setNoData();
                break;
            default:
            case 1:
                view2.setVisibility(View.VISIBLE);
                rb2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                privateFragment.setNoData();
                break;
        }
    }

    /**
     * Picks the fragment's type by pos: 0 is cast to VoucherAllFragment and anything else to
     * VoucherPrivateFragment, so the fragment passed in must match pos. The chosen fragment's
     * start and end dates are copied into the activity fields.
     */
    private void initFragmentData(Fragment fragment, int pos) {
        VoucherAllFragment fragemtn1 = null;
        VoucherPrivateFragment fragment2 = null;
        switch (pos) {
            case 0:
                fragment2 = null;
                fragemtn1 = (VoucherAllFragment) fragment;
                break;
            default:
            case 1:
                fragment2 = (VoucherPrivateFragment) fragment;
                fragemtn1 = null;
                break;
        }
        if (fragemtn1 != null) {
            fragemtn1.getSearchParam();
            startDate = fragemtn1.getStartDate();
            endDate = fragemtn1.getEndDate();
        }
        if (fragment2 != null) {
            fragment2.getSearchParam();
            startDate = fragment2.getStartDate();
            endDate = fragment2.getEndDate();
        }
    }

    /**
     * Same pattern as above: the pager shows the two pre-built fragment instances from firstlist.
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

    /******************************************************************************************
    *
    *                                   门店代金券信息相关接口
    *
    ******************************************************************************************/

    /**
     * 查询门店领用的代金券发放规则池
     */
    private void voucherPoolList() {
        // The request body is an empty JSON object; the pool list is fetched without parameters.
        JSONObject jsonParams = new JSONObject();
        RequestBody body = RequestBody.create(jsonParams.toString(), mediaTypeJSON);
        Log.i("查询代金券发放规则池参数结果", jsonParams.toString());
        String url = setUrl("http://api.example/platform/merchant/service/voucher/voucher_pool/list");
        // The subscription is stored in the inherited disposable field, with one callback for the
        // response and one for errors.
        disposable = NetworkHelper.request(ewpApi.voucherPoolList(url, body), response -> {
            Log.d("查询代金券发放规则池结果", new Gson().toJson(response));
            // Only code 200 changes the header; with other codes the list keeps its old rows, but
            // setNoData still runs.
            if (response.getCode() == 200) {
                // The count is reset to 0 and the link hidden first, so an empty or null data list
                // leaves "0" showing and no link.
                tvAllActivitys.setVisibility(View.GONE);
                tvActivitysNum.setText("代金券活动 " + 0);
                list.clear();
                if (response.getData() != null && response.getData().size() > 0) {
                    int size = response.getData().size();
                    tvActivitysNum.setText("代金券活动 " + size);
                    // Caps the header at two rows. For example, 5 entries show the count 5, add
                    // entries 0 and 1, and reveal the "see all" link; 2 entries add both with no
                    // link.
                    if (size <= 2) {
                        list.addAll(response.getData());
                    } else {
                        tvAllActivitys.setVisibility(View.VISIBLE);
                        for (int i = 0; i < 2; i++) {
                            list.add(response.getData().get(i));
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
            // Runs on every response and on errors, so the placeholder always matches the list's
            // current contents.
            setNoData();
        }, error -> {
            Log.e("查询代金券发放规则池错误结果", error);
            setNoData();
        });
    }

}
