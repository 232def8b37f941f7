/*
 * Shows two tabs in a ViewPager2, promoted users (index 0) and promoted merchants (index 1), each
 * backed by a fragment, under a header with per-tab counts, a search box and tab-specific actions.
 * pos holds the selected tab. Header clicks and the page-change callback update it, and
 * setSelectRb restyles the header and asks the matching fragment to reload. The counts arrive as
 * EventBus events, registered in intView and unregistered in onDestroy. The merchant count is also
 * fetched once by a network request. onResume reloads the current tab once when the shared
 * AppValue.finish flag is 1.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.eventbus.ShareOwnerEveantbusBean;
import com.privinex.integralusermanager.manager_shop.bean.ShareShopListBean;
import com.privinex.integralusermanager.manager_user.fragment.PromotionShopFragemnt;
import com.privinex.integralusermanager.manager_user.fragment.PromotionUserFragemnt;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推广用户与推广商家
 */
public class PromotionActivity extends BaseActivity {
    /**
     * 顶部；
     */
    private LinearLayout llTops;
    private RelativeLayout rlFinishs;
    private ImageView ivFinish, ivShare;
    private RelativeLayout rlTops;
    private View viewBg;
    private TextView tvBg1, tvBg2;
    private LinearLayout llShareOwner;
    private TextView tvShareOwner;
    private TextView tvShareOwnerNum;
    private LinearLayout llShop;
    private TextView tvShop;
    private TextView tvShopNum;
    private View viewPageBg1;
    private View viewPageBg2;
    /**
     * 搜索；
     */
    private LinearLayout llSearch;
    private RelativeLayout rlSearch;
    private ImageView ivSearch;
    private EditText etSearch;
    private TextView tvSearch;
    /**
     * 分享我的二维码；
     */
    private RelativeLayout llCode;
    /**
     * 添加底部；
     */
    private LinearLayout llAddShop;
    private ViewPager2 pager;
    /**
     * Order defines the pager index: the users fragment at 0, the merchants fragment at 1.
     */
    private List<Fragment> firstlist = new ArrayList<>();
    /**
     * 推广用户列表；
     */
    private PromotionUserFragemnt promotionFragemnt = new PromotionUserFragemnt();
    /**
     * 推广商家列表；
     */
    private PromotionShopFragemnt shopFragment = new PromotionShopFragemnt();
    /**
     * 页码；
     */
    private int pos = 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_user_promotion;
    }

    /**
     * Fragments are matched from the saved state before setPager runs, so the adapter list and the
     * fields both refer to the same instances.
     */
    @Override
    public void intView(Bundle savedInstanceState) {
        setTitleTabVisiable(View.GONE);
        setWindowsStatusBar(true);
        // Paired with the unregister in onDestroy; messageEventBus receives count events only
        // while registered.
        EventBus.getDefault().register(this);
        /**
         * 顶部；
         */
        llTops = findViewById(R.id.ll_tops);
        rlFinishs = findViewById(R.id.rl_finishs);
        ivFinish = findViewById(R.id.iv_finish);
        ivShare = findViewById(R.id.iv_share);
        rlTops = findViewById(R.id.rl_tops);
        viewBg = findViewById(R.id.view_bg);
        tvBg1 = findViewById(R.id.tv_bg1);
        tvBg2 = findViewById(R.id.tv_bg2);
        llShareOwner = findViewById(R.id.ll_shareOwner);
        tvShareOwner = findViewById(R.id.tv_shareOwner);
        tvShareOwnerNum = findViewById(R.id.tv_shareOwnerNum);
        llShop = findViewById(R.id.ll_shop);
        tvShop = findViewById(R.id.tv_shop);
        tvShopNum = findViewById(R.id.tv_shopNum);
        viewPageBg1 = findViewById(R.id.view_page_bg1);
        viewPageBg2 = findViewById(R.id.view_page_bg2);
        /**
         * 搜索；
         */
        llSearch = findViewById(R.id.ll_search);
        rlSearch = findViewById(R.id.rl_search);
        ivSearch = findViewById(R.id.iv_search);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        /**
         * 分享我的二维码；
         */
        llCode = findViewById(R.id.ll_code);
        /**
         * 添加底部；
         */
        llAddShop = findViewById(R.id.ll_add_shop);
        pager = findViewById(R.id.pager);
        // Restored fragments are matched by type; if none of a type is found, the instance from
        // the field initializer stays in use.
        if (savedInstanceState != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof PromotionUserFragemnt) {
                    promotionFragemnt = (PromotionUserFragemnt) f;
                } else if (f instanceof PromotionShopFragemnt) {
                    shopFragment = (PromotionShopFragemnt) f;
                }
            }
        }

        rlFinishs.setOnClickListener(this);
        llShareOwner.setOnClickListener(this);
        llShop.setOnClickListener(this);
        llAddShop.setOnClickListener(this);
        llCode.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        // setPager already selects tab 0 and starts the users fragment loading; the request below
        // only fills the merchant count.
        setPager();
        getInvitedMerchantCountList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag works as one-shot: it is reset to -1 right away so later resumes do not reload.
        // Only the users tab also refreshes the merchant count.
        if (AppValue.finish == 1) {
            AppValue.finish = -1;
            if (pos == 0 && promotionFragemnt != null) {
                getInvitedMerchantCountList();
                promotionFragemnt.setDataLoading();
            } else if (pos == 1 && shopFragment != null) {
                shopFragment.setDataLoading();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收数量事件；
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(ShareOwnerEveantbusBean shareOwnerEveantbusBean) {
        // The event's message text decides which counter gets its total; a null event or any other
        // message is ignored.
        if (shareOwnerEveantbusBean != null && !Utils.isEmpty(shareOwnerEveantbusBean.getMessage()) && shareOwnerEveantbusBean.getMessage().equals("分享用户数量")) {
            tvShareOwnerNum.setText(shareOwnerEveantbusBean.getTotal());
        } else if (shareOwnerEveantbusBean != null && !Utils.isEmpty(shareOwnerEveantbusBean.getMessage()) && shareOwnerEveantbusBean.getMessage().equals("推广商家数量")) {
            tvShopNum.setText(shareOwnerEveantbusBean.getTotal());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.rl_finishs) {
            finish();
        } else if (v.getId() == R.id.tv_search) {
            // The trimmed search text goes to both fragments so either tab uses it when it next
            // loads, but only the visible tab reloads now; switching tabs reloads the other
            // through setSelectRb.
            String s = etSearch.getText().toString().trim();
            promotionFragemnt.setSearchParam(s);
            shopFragment.setSearchParam(s);
            if (pos == 0) {
                promotionFragemnt.setDataLoading();
            } else {
                shopFragment.setDataLoading();
            }
        } else if (v.getId() == R.id.iv_share) {
            // The share icon does nothing on the merchants tab.
            if (pos == 0) {
                Intent intent = new Intent(this, ScoreCodeActivity.class);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.ll_code) {
            Intent intent = new Intent(this, ScoreCodeActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_add_shop) {
            Intent intent = new Intent(this, ShopAddActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_shareOwner) {
            // pos is also set in onPageSelected; setting it here keeps it correct even when the
            // pager is already on that page and no callback fires.
            pos = 0;
            pager.setCurrentItem(0, false);
        } else if (v.getId() == R.id.ll_shop) {
            pos = 1;
            pager.setCurrentItem(1, false);
        }
    }

    /**
     * 已邀请商家和已推广用户列表；
     */
    private void setPager() {
        // Styles the header for the first tab and asks the users fragment to load before the
        // adapter is attached.
        setSelectRb(0);
        firstlist.add(promotionFragemnt);
        firstlist.add(shopFragment);
        // The fragments are held as fields, taken over from the restored ones after recreation,
        // and the adapter hands out those same instances by position.
        QTqueryAdapter mAdapter = new QTqueryAdapter(PromotionActivity.this, firstlist);
        pager.setAdapter(mAdapter);
        pager.setCurrentItem(0);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and header clicks both end here, so pos and header styling stay in step
                // with the visible page.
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
     * 设置选择；
     */
    private void setSelectRb(int index) {
        // Both headers are first reset to the unselected color and both bottom actions hidden,
        // then the selected tab's look is applied.
        tvShareOwner.setTextColor(getResources().getColor(R.color._4d, null));
        tvShop.setTextColor(getResources().getColor(R.color._4d, null));
        llAddShop.setVisibility(View.GONE);
        llCode.setVisibility(View.GONE);
        // 0 means the users tab; any other index is treated as the merchants tab.
        if (index == 0) {
            llCode.setVisibility(View.VISIBLE);
            ivShare.setBackgroundResource(R.mipmap.fxyh_bj1);
            tvShareOwner.setTextColor(getResources().getColor(R.color._33, null));
            tvBg1.setBackgroundResource(R.drawable.bg_white_top_15);
            tvBg2.setBackgroundResource(R.drawable.bg_e6e9f0_15_leftbo_righttop);
            viewPageBg1.setBackgroundColor(getResources().getColor(R.color.white, null));
            viewPageBg2.setBackgroundColor(getResources().getColor(R.color.e6e9f0, null));
            // Each selection reloads the chosen fragment, so switching tabs always refetches its
            // list.
            promotionFragemnt.setDataLoading();
        } else {
            ivShare.setBackgroundResource(R.mipmap.tgsj_bj2);
            tvShop.setTextColor(getResources().getColor(R.color._33, null));
            llAddShop.setVisibility(View.VISIBLE);
            tvBg1.setBackgroundResource(R.drawable.bg_e6e9f0_15_lefttop_rightbo);
            tvBg2.setBackgroundResource(R.drawable.bg_white_top_15);
            viewPageBg1.setBackgroundColor(getResources().getColor(R.color.e6e9f0, null));
            viewPageBg2.setBackgroundColor(getResources().getColor(R.color.white, null));
            shopFragment.setDataLoading();
        }
    }

    /**
     * Hands out the existing fragment instances by position instead of creating new ones, so the
     * activity's fields stay the live objects.
     */
    private class QTqueryAdapter extends FragmentStateAdapter {
        private List<Fragment> list;

        public QTqueryAdapter(FragmentActivity fragmentActivity, List<Fragment> list) {
            super(fragmentActivity);
            this.list = list;
        }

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
     * 获取已推广商家；
     */
    private void getInvitedMerchantCountList() {
        // Only the first page of 5 is requested because only the total is used, for the merchant
        // count label.
        JSONObject json = new JSONObject();
        try {
            json.put("page", "1");
            json.put("pageSize", "5");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(json.toString(), mediaTypeJSON);
        Log.i("推广商家列表参数结果", json.toString());
        String url = setUrl("http://app.example/platform/merchant/invited/get_invited_merchant_count_list");
        disposable = NetworkHelper.request(ewpApi.getInvitedMerchantCountList(url, body),
                response -> {
                    Log.d("推广商家列表结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // The total is shown as text; the returned rows are not used here.
                        tvShopNum.setText(response.getData().getTotal() + "");
                    }
                },
                error -> {
                    // On error the merchant count label keeps its previous value.
                    Log.e("推广商家列表错误结果", error);
                });
    }
}
