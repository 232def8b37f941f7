/*
 * Shows the detail page for one second-level account, whose id arrives as the "id" intent extra. A
 * ViewPager2 holds three list fragments: shop accounts, property accounts and promoted users. The
 * header tabs switch pages, since swiping is turned off. One search box and one date range are
 * shared, and each query is sent to whichever fragment is current. The tab badges get their counts
 * from EventBus messages posted elsewhere, and the account name comes from a backend request made
 * on creation and again on resume when AppValue.finish is 1.
 */
package com.privinex.integralusermanager.manager_agent.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.dialog.SelectDateDialog;
import com.privinex.integralusermanager.eventbus.ShareOwnerEveantbusBean;
import com.privinex.integralusermanager.manager_agent.fragment.PropertyAccountFragment;
import com.privinex.integralusermanager.manager_agent.fragment.ShopAccountFragment;
import com.privinex.integralusermanager.manager_property.bean.AccountListBean;
import com.privinex.integralusermanager.manager_user.fragment.PromotionUserFragemnt;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 二级代理商户详情
 */
public class AccountInfoActivity extends BaseActivity {
    private LinearLayout llName;//服务商名称
    private TextView tvName;//服务商名称
    private RelativeLayout rlTops;//商家，物业，用户
    private View viewBg1;//白色页面
    private View viewBg2;//白色页面
    private TextView tvBg1;//白色背景
    private TextView tvBg2;//白色背景
    private TextView tvBg3;//白色背景
    private LinearLayout llShop;//商家菜单选择列表
    private TextView tvShop;//商家菜单选择列表
    private TextView tvShopNum;//商家账号数
    private View view1;//商家&物业白色线
    private LinearLayout llProperty;//物业菜单选择列表
    private TextView tvProperty;//物业菜单选择列表
    private TextView tvPropertyNum;//物业账号数
    private View view2;//物业&用户白色线
    private LinearLayout llUser;//用户菜单选择列表
    private TextView tvUser;//用户菜单选择列表
    private TextView tvUserNum;//用户账号数
    private RelativeLayout rlSearch;//查询区域
    private View viewPageBg1;//商家页面边框
    private View viewPageBg2;//物业用户页面边框
    private LinearLayout llSearch;//查询
    private ImageView ivSearch;//查询框图片
    private EditText etSearch;//查询框
    private TextView tvSearch;//查询
    private TextView tvSelect;//日期区间查询
    private ViewPager2 pager;//商家，物业，用户Page

    /**
     * Sub-agent id read from the intent; it is handed to all three fragments in setPager and
     * appended to the detail request path, so it must be set before either runs.
     */
    private String id_2 = "";
    /**
     * Shared date range used by the date dialog; initFragmentData overwrites both values on each
     * page change, so the dialog always opens with the current fragment's range.
     */
    private String endDate = "";
    private String startDate = "";
    private String searchParam = "";
    /**
     * Index of the current page: 0 is shop and 1 is property; the search and date handlers send
     * any other value to the user fragment.
     */
    private int pos = 0;
    /**
     * The order of insertion in setPager fixes the page indexes: shop at 0, property at 1, user at
     * 2.
     */
    private List<Fragment> firstlist = new ArrayList<>();
    private ShopAccountFragment shopFragment = new ShopAccountFragment();
    private PropertyAccountFragment propertyFragment = new PropertyAccountFragment();
    private PromotionUserFragemnt userFragemnt = new PromotionUserFragemnt();
    /**
     * Last totals received from EventBus; setSelectRb shows a tab's badge only when its stored
     * total is non-empty.
     */
    private String shopNum = "";
    private String propertyNum = "";
    private String userNum = "";
    private AccountListBean.RowsBean bean = null;
    private String userId = "";
    private String areaCode = "";
    private int status=1;

    @Override
    public int getResLayout() {
        return R.layout.activity_agent_account_info;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        // Registered before anything else so count events posted by the fragments are not missed;
        // it is unregistered in onDestroy.
        EventBus.getDefault().register(this);

        setTitle("二级运营商账号详情");
        llName = findViewById(R.id.ll_name);
        tvName = findViewById(R.id.tv_name);
        rlTops = findViewById(R.id.rl_tops);
        viewBg1 = findViewById(R.id.view_bg1);
        viewBg2 = findViewById(R.id.view_bg2);
        tvBg1 = findViewById(R.id.tv_bg1);
        tvBg2 = findViewById(R.id.tv_bg2);
        tvBg3 =findViewById(R.id.tv_bg3);
        llShop = findViewById(R.id.ll_shop);
        tvShop = findViewById(R.id.tv_shop);
        tvShopNum = findViewById(R.id.tv_shopNum);
        view1 = findViewById(R.id.view1);
        llProperty = findViewById(R.id.ll_property);
        tvProperty = findViewById(R.id.tv_property);
        tvPropertyNum = findViewById(R.id.tv_propertyNum);
        view2 = findViewById(R.id.view2);
        llUser = findViewById(R.id.ll_user);
        tvUser = findViewById(R.id.tv_user);
        tvUserNum = findViewById(R.id.tv_userNum);
        rlSearch = findViewById(R.id.rl_search);
        viewPageBg1 = findViewById(R.id.view_page_bg1);
        viewPageBg2 = findViewById(R.id.view_page_bg2);
        llSearch = findViewById(R.id.ll_search);
        ivSearch = findViewById(R.id.iv_search);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        tvSelect = findViewById(R.id.tv_select);
        pager = findViewById(R.id.pager);
        llShop.setOnClickListener(this);
        llProperty.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        tvSelect.setOnClickListener(this);
        llUser.setOnClickListener(this);

        id_2 = getIntent().getStringExtra("id");
        // Called before setPager builds the adapter, so the fragment setup below runs with the
        // saved state already handled.
        removeRestoredPagerFragments(savedInstanceState);
        setPager();
        proxySecondDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the flag to -1 makes the reload run once per signal, not on every resume.
        if (AppValue.finish == 1) {
            AppValue.finish = -1;
            proxySecondDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Tab clicks switch pages without animation; the page callback then restyles the tabs. Search
     * and date actions act only on the fragment chosen by pos.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_shop) {
            pos = 0;
            pager.setCurrentItem(0, false);
        } else if (v.getId() == R.id.ll_property) {
            pos = 1;
            pager.setCurrentItem(1, false);
        } else if (v.getId() == R.id.ll_user) {
            pos = 3;
            pager.setCurrentItem(3, false);
        } else if (v.getId() == R.id.tv_search) {//查询
            // The text is trimmed before it is passed on, so "  abc " with pos 1 calls
            // propertyFragment.setSearchParam("abc") and then reloads that list.
            String text = etSearch.getText().toString().trim();
            if (pos == 0 && shopFragment != null) {//商家
                shopFragment.setSearchParam(text);
                shopFragment.setLoading(true);
            } else if (pos == 1 && propertyFragment != null) {//物业
                propertyFragment.setSearchParam(text);
                propertyFragment.setLoading(true);
            } else if (userFragemnt != null) {//用户
                userFragemnt.setSearchParam(text);
                userFragemnt.setDataLoading();
            }
        } else if (v.getId() == R.id.tv_select) {//日期
            DialogUtils.showSelectDateDialog(this, startDate, endDate, true, new SelectDateDialog.DialogInterface() {
                @Override
                public void DialogTureInterface(String bucketSelectItemStr, String cloudSelectItemStr) {
                    // The chosen range is stored here first, so the next dialog opens with it and
                    // is then pushed to the current fragment only.
                    startDate = bucketSelectItemStr;
                    endDate = cloudSelectItemStr;
                    if (pos == 0 && shopFragment != null) {//商家
                        shopFragment.setDate(startDate, endDate);
                        shopFragment.setLoading(true);
                    } else if (pos == 1 && propertyFragment != null) {//物业
                        propertyFragment.setDate(startDate, endDate);
                        propertyFragment.setLoading(true);
                    } else if (userFragemnt != null) {//用户
                        userFragemnt.setTime(startDate, endDate);
                        userFragemnt.setDataLoading();
                    }
                }
            });
        }
    }

    //数量
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(ShareOwnerEveantbusBean bean) {
        if (bean != null && !Utils.isEmpty(bean.getMessage()) && bean.getMessage().equals("二级账号商家账号数")) {
            tvShopNum.setText(Utils.isEmpty(bean.getTotal()) ? "0" : bean.getTotal());
            shopNum = bean.getTotal();
            tvShopNum.setVisibility(View.VISIBLE);
        } else if (bean != null && !Utils.isEmpty(bean.getMessage()) && bean.getMessage().equals("二级账号物业账号数")) {
            tvPropertyNum.setText(Utils.isEmpty(bean.getTotal()) ? "0" : bean.getTotal());
            propertyNum = bean.getTotal();
            tvPropertyNum.setVisibility(View.VISIBLE);
        } else if (bean != null && !Utils.isEmpty(bean.getMessage()) && bean.getMessage().equals("分享用户数量")) {
            tvUserNum.setText(Utils.isEmpty(bean.getTotal()) ? "0" : bean.getTotal());
            userNum = bean.getTotal();
            tvUserNum.setVisibility(View.VISIBLE);
        }
    }

    private void setPager() {
        // With user input off, pages change only through the tab clicks above;
        // setSaveEnabled(false) stops the pager from saving and restoring its own view state.
        pager.setUserInputEnabled(false);
        pager.setSaveEnabled(false);
        // The id is set on each fragment before the adapter exists, so every fragment has it
        // before it first loads.
        shopFragment.setSubAgentId(id_2);//传递代理商户id
        propertyFragment.setSubAgentId(id_2);
        userFragemnt.setSubAgentId(id_2);
        firstlist.add(shopFragment);
        firstlist.add(propertyFragment);
        firstlist.add(userFragemnt);

        QTqueryAdapter adapter = new QTqueryAdapter(this, firstlist);
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            // Keeps pos in step with the visible page and refreshes the tab look, the search hint
            // and the restored search values.
            @Override
            public void onPageSelected(int position) {
                pos = position;
                setSelectRb(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * All three badges are hidden first so that at most the selected tab's badge shows. Each
     * branch then paints the selected tab white and the others grey, so the chosen tab appears
     * joined to the page below it.
     */
    private void setSelectRb(int position) {
        tvShopNum.setVisibility(View.GONE);
        tvPropertyNum.setVisibility(View.GONE);
        tvUserNum.setVisibility(View.GONE);
        if (position == 0) {//商家
            if (!Utils.isEmpty(shopNum)) {
                tvShopNum.setVisibility(View.VISIBLE);
            } else {
                tvShopNum.setVisibility(View.GONE);
            }
            tvBg1.setBackgroundResource(R.drawable.bg_white_top_15);
            tvBg2.setBackgroundResource(R.drawable.bg_e6e9f0_15_leftbo_righttop);
            tvBg3.setBackgroundResource(R.drawable.bg_e6e9f0_15_leftbo_righttop);
            viewPageBg1.setBackgroundColor(getResources().getColor(R.color.white, null));
            viewPageBg2.setBackgroundColor(getResources().getColor(R.color.e6e9f0, null));
            viewBg1.setVisibility(View.VISIBLE);
            viewBg2.setVisibility(View.INVISIBLE);
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.VISIBLE);
            etSearch.setHint("商家，电话");
            // Each branch passes the fragment that matches its position, because initFragmentData
            // casts by the same index.
            initFragmentData(shopFragment, position);
        } else if (position == 1) {//物业
            if (!Utils.isEmpty(propertyNum)) {
                tvPropertyNum.setVisibility(View.VISIBLE);
            } else {
                tvPropertyNum.setVisibility(View.GONE);
            }
            tvBg1.setBackgroundResource(R.drawable.bg_e6e9f0_15_lefttop_rightbo);
            tvBg2.setBackgroundResource(R.drawable.bg_white_top_15);
            tvBg3.setBackgroundResource(R.drawable.bg_e6e9f0_15_leftbo_righttop);
            viewPageBg1.setBackgroundColor(getResources().getColor(R.color.e6e9f0, null));
            viewPageBg2.setBackgroundColor(getResources().getColor(R.color.e6e9f0, null));
            viewBg1.setVisibility(View.VISIBLE);
            viewBg2.setVisibility(View.VISIBLE);
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            etSearch.setHint("物业、电话");
            initFragmentData(propertyFragment, position);
        } else {//用户
            if (!Utils.isEmpty(userNum)) {
                tvUserNum.setVisibility(View.VISIBLE);
            } else {
                tvUserNum.setVisibility(View.GONE);
            }
            tvBg1.setBackgroundResource(R.drawable.bg_e6e9f0_15_lefttop_rightbo);
            tvBg2.setBackgroundResource(R.drawable.bg_e6e9f0_15_lefttop_rightbo);
            tvBg3.setBackgroundResource(R.drawable.bg_white_top_15);
            viewPageBg1.setBackgroundColor(getResources().getColor(R.color.e6e9f0, null));
            viewPageBg2.setBackgroundColor(getResources().getColor(R.color.white, null));
            viewBg1.setVisibility(View.INVISIBLE);
            viewBg2.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.GONE);
            etSearch.setHint("名称、电话");
            initFragmentData(userFragemnt, position);
        }
    }

    /**
     * Copies the selected fragment's own search text into the shared box and its dates into
     * startDate and endDate. This way each tab keeps its own filters when the user switches
     * between them. A pos of 0 or 1 must come with the shop or property fragment, or the cast
     * throws ClassCastException; any other pos is treated as the user fragment.
     */
    private void initFragmentData(Fragment mcontent, int pos) {
        ShopAccountFragment shopAccountFragment = null;
        PropertyAccountFragment propertyAccountFragment = null;
        PromotionUserFragemnt promotionUserFragemnt = null;
        // This local shadows the field of the same name, so the field is not changed here.
        String searchParam = "";

        if (pos == 0) {
            shopAccountFragment = ((ShopAccountFragment) mcontent);
        } else if (pos == 1) {
            propertyAccountFragment = ((PropertyAccountFragment) mcontent);
        } else {
            promotionUserFragemnt = ((PromotionUserFragemnt) mcontent);
        }
        if (shopAccountFragment != null) {
            searchParam = shopAccountFragment.getSearchParam();
            startDate = shopAccountFragment.getStartDate();
            endDate = shopAccountFragment.getEndDate();
        }
        if (propertyAccountFragment != null) {
            searchParam = propertyAccountFragment.getSearchParam();
            startDate = propertyAccountFragment.getStartDate();
            endDate = propertyAccountFragment.getEndDate();
        }
        if (promotionUserFragemnt != null) {
            searchParam = promotionUserFragemnt.getSearchParam();
            startDate = promotionUserFragemnt.getStartTime();
            endDate = promotionUserFragemnt.getEndTime();
        }
        etSearch.setText(searchParam);//搜索内容
    }

    /**
     * Returns the existing fragment instances held in the list instead of creating new ones, so
     * the activity's field references stay the ones the pager shows; the page count is the list
     * size, three here.
     */
    private class QTqueryAdapter extends FragmentStateAdapter {
        private List<Fragment> list;

        public QTqueryAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> list) {
            super(fragmentActivity);
            this.list = list;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return list.get(position);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * 二级运营商详情
     */
    private void proxySecondDetail() {
        Map mMap = new HashMap();
        mMap.put("id", id_2);
        Log.i("二级代理账号详情参数结果", mMap.toString());
        String sign = setUrl("http://app.backend.example/platform/operator/core/proxy_second/get_proxy_second_detail/" + id_2);
        disposable = NetworkHelper.request(ewpApi.proxySecondDetail(sign)
                , response -> {
                    // The skeleton is hidden on both success and failure, and only when one was
                    // created, so the placeholder never stays on screen after a reply.
                    if (viewSkeletonScreen != null) {
                        viewSkeletonScreen.hide();
                    }
                    Log.d("二级代理账号详情结果", new Gson().toJson(response));
                    // Only code 200 fills the page; any other code shows the server message and
                    // leaves the current name unchanged.
                    if (response.getCode() == 200) {
                        setData(response.getData());
                    } else {
                        showToast(response.getMsg());
                    }
                }, message -> {
                    if (viewSkeletonScreen != null) {
                        viewSkeletonScreen.hide();
                    }
                    showToast(message);
                    Log.e("二级代理账号详情错误结果", message);
                });
    }

    /**
     * A null bean is ignored; an empty name shows the placeholder text instead of a blank field,
     * and the id is kept in userId.
     */
    private void setData(AccountListBean.RowsBean bean) {
        if (bean != null) {
            userId = bean.getId();
            tvName.setText(Utils.isEmpty(bean.getName()) ? "暂无" : bean.getName());
        }
    }
}
