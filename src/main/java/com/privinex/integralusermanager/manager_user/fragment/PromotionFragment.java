/*
 * Hosts two child lists, shared users and promoted merchants, in a ViewPager2, with a tab header
 * above it. Tab clicks and swipes keep pos in step, and setSelectRb restyles the header and
 * reloads the page just selected. The search box pushes its text to both children but reloads only
 * the visible one. The tab counts are filled from EventBus messages, registered in initViews and
 * unregistered in onDestroy, and from a merchant-count request. setPager first adopts any children
 * already held by the child fragment manager, so that search and reload reach the pages the pager
 * actually shows.
 */
package com.privinex.integralusermanager.manager_user.fragment;

import android.content.Intent;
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
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseFragment;
import com.privinex.integralusermanager.eventbus.ShareOwnerEveantbusBean;
import com.privinex.integralusermanager.manager_shop.activity.ShopAddActivity;
import com.privinex.integralusermanager.manager_user.activity.PromotionCodeActivity;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionFragment extends BaseFragment {

    private LinearLayout llTops;
    private RelativeLayout rlFinishs;
    private ImageView ivFinish;
    private LinearLayout llSearch;
    private RelativeLayout rlSearch;
    private ImageView ivSearch;
    private EditText etSearch;
    private TextView tvSearch;
    private RelativeLayout llCode;
    private ImageView ivShare;
    private RelativeLayout rlTops;
    private View viewBg;
    private TextView tvBg1;
    private TextView tvBg2;
    private LinearLayout llShareOwner;
    private TextView tvShareOwner;
    private TextView tvShareOwnerNum;
    private LinearLayout llShop;
    private TextView tvShop;
    private TextView tvShopNum;
    private LinearLayout llAddShop;
    private View viewPageBg1;
    private View viewPageBg2;
    private ViewPager2 pager;
    private TextView tvAddShop;

    /**
     * These two child instances are made with the host, or replaced by the pages restored into the
     * child fragment manager. The pager serves them, and this class also calls them directly for
     * search and reload.
     */
    private List<Fragment> firstlist = new ArrayList<>();
    private PromotionUserFragemnt promotionFragemnt = new PromotionUserFragemnt();//分享业主
    private PromotionShopFragemnt shopFragment = new PromotionShopFragemnt();//推广商家

    /**
     * Index of the selected page: 0 for shared users, 1 for merchants. Tab clicks and
     * onPageSelected set it, and reloads, search and the share button read it.
     */
    private int pos = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_promotion;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Registration here pairs with the unregister in onDestroy, so count events arrive only
        // while this fragment exists.
        EventBus.getDefault().register(this);
        llTops = view.findViewById(R.id.ll_tops);
        rlFinishs = view.findViewById(R.id.rl_finishs);
        ivFinish = view.findViewById(R.id.iv_finish);
        llSearch = view.findViewById(R.id.ll_search);
        rlSearch = view.findViewById(R.id.rl_search);
        ivSearch = view.findViewById(R.id.iv_search);
        etSearch = view.findViewById(R.id.et_search);
        tvSearch = view.findViewById(R.id.tv_search);

        llCode = view.findViewById(R.id.ll_code);
        ivShare = view.findViewById(R.id.iv_share);
        rlTops = view.findViewById(R.id.rl_tops);
        viewBg = view.findViewById(R.id.view_bg);

        tvBg1 = view.findViewById(R.id.tv_bg1);
        tvBg2 = view.findViewById(R.id.tv_bg2);
        llShareOwner = view.findViewById(R.id.ll_shareOwner);
        tvShareOwner = view.findViewById(R.id.tv_shareOwner);
        tvShareOwnerNum = view.findViewById(R.id.tv_shareOwnerNum);

        llShop = view.findViewById(R.id.ll_shop);
        tvShop = view.findViewById(R.id.tv_shop);
        tvShopNum = view.findViewById(R.id.tv_shopNum);
        llAddShop = view.findViewById(R.id.ll_add_shop);

        viewPageBg1 = view.findViewById(R.id.view_page_bg1);
        viewPageBg2 = view.findViewById(R.id.view_page_bg2);

        pager = view.findViewById(R.id.pager);
        tvAddShop = view.findViewById(R.id.tv_add_shop);
    }

    @Override
    protected void setListeners() {
        // The close button area is always hidden in this fragment.
        rlFinishs.setVisibility(View.GONE);
        llShareOwner.setOnClickListener(this);
        llShop.setOnClickListener(this);
        llAddShop.setOnClickListener(this);
        llCode.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        tvAddShop.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setPager();
        getInvitedMerchantCountList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * On page 0 it also refreshes the merchant count before reloading the shared-user list. On
     * page 1 only the merchant list reloads.
     */
    public void setDataLoading() {
        isCurrent = true;
        if (pos == 0 && promotionFragemnt != null) {
            getInvitedMerchantCountList();
            promotionFragemnt.setDataLoading();
        } else if(pos == 1) {
            if (shopFragment != null) {
                shopFragment.setDataLoading();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(ShareOwnerEveantbusBean bean) {
        // Only an exact message text selects which counter to update; any other message, or a null
        // bean, is ignored.
        if(bean!=null&&!Utils.isEmpty(bean.getMessage())&&bean.getMessage().equals("分享用户数量")){
            tvShareOwnerNum.setText(bean.getTotal());
        }else if(bean!=null&&!Utils.isEmpty(bean.getMessage())&&bean.getMessage().equals("推广商家数量")){
            tvShopNum.setText(bean.getTotal());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_share) {
            // The share image opens the promotion code screen only on the shared-user page.
            if (pos == 0) {
                startActivity(new Intent(getActivity(), PromotionCodeActivity.class));
            }
        } else if (id == R.id.ll_code) {
            startActivity(new Intent(getActivity(), PromotionCodeActivity.class));
        } else if (id == R.id.tv_search) {
            String param = etSearch.getText().toString().trim();
            // Both children keep the same search text, so switching tabs later shows filtered
            // results. Only the visible page reloads now.
            promotionFragemnt.setSearchParam(param);
            shopFragment.setSearchParam(param);
            if (pos == 0) {
                promotionFragemnt.setDataLoading();
            } else {
                shopFragment.setDataLoading();
            }
        } else if (id == R.id.ll_add_shop) {
            startActivity(new Intent(getActivity(), ShopAddActivity.class));
        } else if (id == R.id.tv_add_shop) {
            startActivity(new Intent(getActivity(), ShopAddActivity.class));
        } else if (id == R.id.ll_shareOwner) {
            pos = 0;
            // Switching without animation; the page-change callback then updates pos again and
            // restyles the header.
            pager.setCurrentItem(0, false);
        } else if (id == R.id.ll_shop) {
            pos = 1;
            pager.setCurrentItem(1, false);
        }
    }

    private void setPager() {
        // After the host is recreated, the child fragment manager may already hold restored pages.
        // Adopting them makes the fields point to the instances on screen instead of the fresh
        // ones built at field setup.
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof PromotionUserFragemnt) {
                promotionFragemnt = (PromotionUserFragemnt) f;
            } else if (f instanceof PromotionShopFragemnt) {
                shopFragment = (PromotionShopFragemnt) f;
            }
        }
        // Styles the header for page 0 and asks the first child to load before the pager is
        // attached.
        setSelectRb(0);
        firstlist.add(promotionFragemnt);
        firstlist.add(shopFragment);
        // The list passed in holds these exact two instances, so the pager shows the same objects
        // this class calls directly.
        QTqueryAdapter adapter = new QTqueryAdapter(this, firstlist);
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes land here too, keeping pos in step with the visible page.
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
     * Both tab texts are reset to the inactive colour and the add-shop and code areas are hidden
     * first, then only the selected tab's views are turned back on. For the user role the search
     * bar stays hidden on both pages, and the add-shop text shows only on page 1. Each call also
     * reloads the selected child.
     */
    private void setSelectRb(int position) {
        tvShareOwner.setTextColor(getResources().getColor(R.color._4d, null));
        tvShop.setTextColor(getResources().getColor(R.color._4d, null));
        llAddShop.setVisibility(View.GONE);
        llCode.setVisibility(View.GONE);
        if (position == 0) {
            tvAddShop.setVisibility(View.GONE);
            if(RoleTypeUtils.isUser()){
                llSearch.setVisibility(View.GONE);
            }else {
                llSearch.setVisibility(View.VISIBLE);
            }
            ivShare.setBackgroundResource(R.mipmap.fxyh_bj1);
            tvShareOwner.setTextColor(getResources().getColor(R.color._33, null));
            llCode.setVisibility(View.VISIBLE);
            tvBg1.setBackgroundResource(R.drawable.bg_white_top_15);
            tvBg2.setBackgroundResource(R.drawable.bg_e6e9f0_15_leftbo_righttop);
            viewPageBg1.setBackgroundColor(getResources().getColor(R.color.white, null));
            viewPageBg2.setBackgroundColor(getResources().getColor(R.color.e6e9f0, null));
            promotionFragemnt.setDataLoading();
        } else {
            if(RoleTypeUtils.isUser()){
                llSearch.setVisibility(View.GONE);
                tvAddShop.setVisibility(View.VISIBLE);
            }else {
                tvAddShop.setVisibility(View.GONE);
                llSearch.setVisibility(View.VISIBLE);
            }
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
     * Hands out the pre-built instances from the list instead of creating new fragments, so the
     * item count is the list size, 2 here.
     */
    private class QTqueryAdapter extends FragmentStateAdapter {

        private List<Fragment> list;

        public QTqueryAdapter(Fragment fragment, List<Fragment> list) {
            super(fragment);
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
     * 推荐商家
     */
    private void getInvitedMerchantCountList() {
        JSONObject object = new JSONObject();
        try {
            // Requests only page 1 with 5 rows; of the reply, only the total is used.
            object.put("page", "1");
            object.put("pageSize", "5");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(object.toString(), mediaTypeJSON);
        Log.i("推广商家列表参数结果", object.toString());
        String url = setUrl("http://app.points.example/platform/merchant/invited/get_invited_merchant_count_list");
        disposable = NetworkHelper.request(ewpApi.getInvitedMerchantCountList(url, body),
                response -> {
                    Log.d("推广商家列表结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // On success the merchant tab count shows the server total.
                        tvShopNum.setText(""+response.getData().getTotal());
                    }
                }, errorMsg -> {
                    // On failure the error is only logged and the count keeps its earlier value.
                    Log.e("推广商家列表错误结果", errorMsg);
                });
    }
}
