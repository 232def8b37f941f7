/*
 * Hosts two lists, shops and shop accounts, in a ViewPager2 that only changes page through the two
 * header tabs; the field pos records which list is current. The header's search box and date
 * picker act on the current child: their values are handed to it and followed by setLoading(true).
 * When the page changes, the header is restyled and refilled with that child's own search text and
 * dates, so each tab keeps its own filter. Totals for the tab badges arrive as EventBus events,
 * registered in initViews and unregistered in onDestroy.
 */
package com.privinex.integralusermanager.manager_agent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseFragment;
import com.privinex.integralusermanager.dialog.SelectDateDialog;
import com.privinex.integralusermanager.eventbus.ShareOwnerEveantbusBean;
import com.privinex.integralusermanager.manager_shop.activity.ShopAddActivity;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 代理商端商家管理页面
 */
public class ShopFragment extends BaseFragment {
    private LinearLayout llTitles,llTab,llShop,llShopAccount,llSearch;
    private TextView tvShop,tvShopNum,tvShopAccount,tvShopAccountNum,tvSearch,tvSelect,tvAdd;
    private ImageView ivSearch;
    private EditText etSearch;

    private ViewPager2 pager;

    /**
     * Range last picked in the dialog or copied from the newly shown child; it is also passed back
     * to the dialog as its starting range.
     */
    private String endDate ="",startDate="";
    private String searchParam = "";
    /**
     * Kept in step with the pager by the tab clicks and onPageSelected; every branch that forwards
     * search, dates or loading state tests it.
     */
    private int pos = 0;//0为店铺列表 1为商家账户列表
    private List<Fragment> firstlist = new ArrayList<>();
    /**
     * These starting instances are replaced in setPager or onAttachFragment when the child manager
     * already holds restored children, so the fields point at the fragments actually on screen.
     */
    private ShopListsFragment shopListFragment = new ShopListsFragment();
    private ShopAccountFragment shopAccountFragment = new ShopAccountFragment();

    /**
     * Stored as the raw totals from the events, not as the displayed text; setSelectRb only shows
     * a badge when the stored value is non-empty.
     */
    private String shopNum = "",accountNum = "";//主账号下商家店铺总数 商家店铺总账号数

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_agent_shop;
    }

    /**
     * 绑定控件
     *
     * @param view
     * @param savedInstanceState
     */
    @Override
    protected void initViews(View view, @Nullable Bundle savedInstanceState) {
        // Registered before any view work so count events can reach messageEventBus.
        EventBus.getDefault().register(this);
        llTitles = view.findViewById(R.id.ll_titles);
        llTab = view.findViewById(R.id.ll_tab);
        llShop = view.findViewById(R.id.ll_shop);
        tvShop = view.findViewById(R.id.tv_shop);
        tvShopNum = view.findViewById(R.id.tv_shopNum);
        llShopAccount = view.findViewById(R.id.ll_shop_account);
        tvShopAccount = view.findViewById(R.id.tv_shop_account);
        tvShopAccountNum = view.findViewById(R.id.tv_shop_accountNum);
        llSearch = view.findViewById(R.id.ll_search);
        ivSearch = view.findViewById(R.id.iv_search);
        etSearch = view.findViewById(R.id.et_search);
        tvSearch = view.findViewById(R.id.tv_search);
        tvSelect = view.findViewById(R.id.tv_select);
        tvAdd = view.findViewById(R.id.tv_add);
        pager = view.findViewById(R.id.pager);
    }

    /**
     * 绑定控件的监听
     */
    @Override
    protected void setListeners() {
        tvSearch.setOnClickListener(this);
        tvSelect.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        llShop.setOnClickListener(this);
        llShopAccount.setOnClickListener(this);
    }

    /**
     * 统一处理回调,用于设置默认数据、操作数据等
     *
     * @param savedInstanceState
     */
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        setPager();
    }

    /**
     * Routes the loading flag to the child chosen by pos; pos 0 targets the shop list, any other
     * value the account list.
     */
    public void setDataLoading(boolean isLoading) {
        if (pos == 0 && shopListFragment != null) {
            shopListFragment.setLoading(isLoading);
        } else {
            if (shopAccountFragment != null) {
                shopAccountFragment.setLoading(isLoading);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews so events stop arriving once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
        DialogUtils.closeSelectDateDialog();
    }

    /**
     * Catches children the adapter creates or the system restores, keeping the two fields tied to
     * the attached instances.
     */
    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof ShopListsFragment) {
            shopListFragment = (ShopListsFragment) childFragment;
        } else if (childFragment instanceof ShopAccountFragment) {
            shopAccountFragment = (ShopAccountFragment) childFragment;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Runs before the branch test, so every handled click dismisses the keyboard.
        hideKeyboard();
        if (id == R.id.tv_add) {
            startActivity(new Intent(getActivity(), ShopAddActivity.class));
        } else if (id == R.id.tv_select) {
            // The current range seeds the dialog; on confirm it is stored here and sent only to
            // the visible child, which then reloads.
            DialogUtils.showSelectDateDialog(getActivity(), startDate, endDate, true, new SelectDateDialog.DialogInterface() {
                @Override
                public void DialogTureInterface(String start, String end) {
                    startDate = start;
                    endDate = end;
                    if (pos == 0 && shopListFragment != null) {
                        shopListFragment.setDate(startDate, endDate);
                        shopListFragment.setLoading(true);
                    } else {
                        if (shopAccountFragment != null) {
                            shopAccountFragment.setDate(startDate, endDate);
                            shopAccountFragment.setLoading(true);
                        }
                    }
                }
            });
        } else if (id == R.id.tv_search) {
            // Trimmed text is sent even when empty, so an empty box still replaces the child's
            // previous search value.
            String searchText = etSearch.getText().toString().trim();
            if (pos == 0 && shopListFragment != null) {
                shopListFragment.setSearchParam(searchText);
                shopListFragment.setLoading(true);
            } else {
                if (shopAccountFragment != null) {
                    shopAccountFragment.setSearchParam(searchText);
                    shopAccountFragment.setLoading(true);
                }
            }
        } else if (id == R.id.ll_shop) {
            // Tab clicks jump without animation; pos is set first so it is already correct before
            // the page callback runs.
            pos = 0;
            pager.setCurrentItem(0, false);
        } else if (id == R.id.ll_shop_account) {
            pos = 1;
            pager.setCurrentItem(1, false);
        }
    }

    /**
     * MAIN mode runs this on the UI thread, so the badge TextViews can be changed whatever thread
     * posted the event; the message text decides which badge the total belongs to.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(ShareOwnerEveantbusBean bean) {
        String zero = "0";
        if (bean != null && !Utils.isEmpty(bean.getMessage()) && bean.getMessage().equals("主账号商家数")){//主账号商家数
            // A null or empty total shows "0" now, but shopNum keeps the empty value; after
            // switching away and back, setSelectRb hides this badge. The account branch below
            // behaves the same way.
            tvShopNum.setText(!Utils.isEmpty(bean.getTotal()) ? bean.getTotal() : zero);
            shopNum = bean.getTotal();
            tvShopNum.setVisibility(View.VISIBLE);
        }else if (bean != null && !Utils.isEmpty(bean.getMessage()) && bean.getMessage().equals("主账号商家账号数")){//主账号商家账号数
            tvShopAccountNum.setText(!Utils.isEmpty(bean.getTotal()) ? bean.getTotal() : zero);
            accountNum = bean.getTotal();
            tvShopAccountNum.setVisibility(View.VISIBLE);
        }
    }

    private void setPager() {
        // Swiping is turned off, so only the header tabs change the page.
        pager.setUserInputEnabled(false);
        // After a restore the child manager already holds the old children; reusing them stops a
        // second, unattached copy from receiving search and date calls.
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof ShopListsFragment) {
                shopListFragment = (ShopListsFragment) f;
            } else if (f instanceof ShopAccountFragment) {
                shopAccountFragment = (ShopAccountFragment) f;
            }
        }
        // The order added here fixes position 0 as the shop list and 1 as the account list, which
        // pos, setSelectRb and initFragmentData all rely on.
        firstlist.add(shopListFragment);
        firstlist.add(shopAccountFragment);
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
                // Every page change, whether from a tab click or setCurrentItem, updates pos and
                // the header here.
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
     * Restyles the header for the chosen page: the active tab gets the dark text colour and weight
     * 1 while the other gets weight 1.3. The add button appears only on the account tab, and the
     * search hint changes to match the list.
     */
    private void setSelectRb(int position) {
        if (position == 0) {
            // The badge for the active tab is shown only when a total has been stored, and the
            // other tab's badge is always hidden.
            if (!Utils.isEmpty(shopNum)) {
                tvShopNum.setVisibility(View.VISIBLE);
            }else {
                tvShopNum.setVisibility(View.GONE);
            }
            tvAdd.setVisibility(View.GONE);
            tvShopAccountNum.setVisibility(View.GONE);
            llTab.setBackgroundResource(R.mipmap.jbjl_bj);
            tvShop.setTextColor(getResources().getColor(R.color._1a1e23, null));
            tvShopAccount.setTextColor(getResources().getColor(R.color._757e89, null));

            LinearLayout.LayoutParams shopLp = (LinearLayout.LayoutParams) llShop.getLayoutParams();
            shopLp.weight = 1f;
            llShop.setLayoutParams(shopLp);
            LinearLayout.LayoutParams shopUserLp = (LinearLayout.LayoutParams) llShopAccount.getLayoutParams();
            shopUserLp.weight = 1.3f;
            llShopAccount.setLayoutParams(shopUserLp);
            etSearch.setHint("店铺、电话");

            // Pulls the newly shown child's filter back into the header.
            initFragmentData(shopListFragment, position);
        } else {
            if (!Utils.isEmpty(accountNum)) {
                tvShopAccountNum.setVisibility(View.VISIBLE);
            }else {
                tvShopAccountNum.setVisibility(View.GONE);
            }
            tvShopNum.setVisibility(View.GONE);
            tvAdd.setVisibility(View.VISIBLE);
            llTab.setBackgroundResource(R.mipmap.jbjl_bj1);
            tvShop.setTextColor(getResources().getColor(R.color._757e89, null));
            tvShopAccount.setTextColor(getResources().getColor(R.color._1a1e23, null));

            LinearLayout.LayoutParams shopLp = (LinearLayout.LayoutParams) llShop.getLayoutParams();
            shopLp.weight = 1.3f;
            llShop.setLayoutParams(shopLp);
            LinearLayout.LayoutParams shopUserLp = (LinearLayout.LayoutParams) llShopAccount.getLayoutParams();
            shopUserLp.weight = 1f;
            llShopAccount.setLayoutParams(shopUserLp);
            etSearch.setHint("商家、电话");

            initFragmentData(shopAccountFragment, position);
        }
    }

    /**
     * Casts according to position, so position 0 must be a ShopListsFragment and any other a
     * ShopAccountFragment, matching the list order in setPager.
     */
    private void initFragmentData(Fragment fragment, int position) {
        ShopListsFragment taskFragment = null;
        ShopAccountFragment datedFragment = null;
        if (position == 0) {
            taskFragment = (ShopListsFragment) fragment;
        } else {
            datedFragment = (ShopAccountFragment) fragment;
        }

        // This local shadows the field of the same name; only the value read from the child is
        // written to the search box.
        String searchParam = "";
        if (taskFragment != null) {
            searchParam = taskFragment.getSearchParam();
            // The dates are copied into the fields so the next date dialog opens with the range
            // this child is already using.
            startDate = taskFragment.getStartDate();
            endDate = taskFragment.getEndDate();
        }

        if (datedFragment != null) {
            searchParam = datedFragment.getSearchParam();
            startDate = datedFragment.getStartDate();
            endDate = datedFragment.getEndDate();
        }
        // Puts the child's own search text in the box, so each tab shows the text it was last
        // searched with.
        etSearch.setText(searchParam);
    }

    /**
     * Serves the fragments that were built beforehand instead of making new ones, so the instances
     * that receive search and date calls are the ones displayed.
     */
    private class QTqueryAdapter extends FragmentStateAdapter {
        private List<Fragment> list;

        public QTqueryAdapter(@NonNull Fragment fragment, List<Fragment> list) {
            super(fragment);
            this.list = list;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the stored instance for the position, so page 0 and page 1 are the shop list
            // and account list added in setPager.
            return list.get(position);
        }

        @Override
        public int getItemCount() {
            // Counts the list built in setPager, which holds the two tab fragments.
            return list.size();
        }
    }
}
