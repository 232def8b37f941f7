/*
 * Shows two pages, a building list and an account list, in a ViewPager2 that the user cannot
 * swipe. Header tabs, the search box, the date dialog and the add button all act on whichever page
 * pos points at. pos, startDate and endDate are shared between the tab clicks, the toolbar and the
 * page-change callback. Page totals arrive as EventBus events and appear as badges on the tabs.
 * When the selected page changes, setSelectRb restyles the tabs, and initFragmentData copies that
 * page's own search text and dates back into the toolbar.
 */
package com.privinex.integralusermanager.manager_agent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseFragment;
import com.privinex.integralusermanager.dialog.SelectDateDialog;
import com.privinex.integralusermanager.eventbus.ShareOwnerEveantbusBean;
import com.privinex.integralusermanager.manager_agent.activity.PropertyAddActivity;
import com.privinex.integralusermanager.manager_property.activity.CellAddActivity1;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 经纪人 楼盘
 */
public class PropertyFragment extends BaseFragment {

    private LinearLayout llTitles;
    private LinearLayout llTab,llCell,llCellAccount;
    private TextView tvCellNum,tvCellAccountNum,tvCell,tvCellAccount;
    private LinearLayout llSearch;
    private ImageView ivSearch;
    private EditText etSearch;
    private TextView tvSearch, tvSelect, tvAdd;
    private ViewPager2 pager;
    /**
     * Last chosen date range; it seeds the date dialog and is overwritten from the selected page
     * whenever the page changes.
     */
    private String endDate = "";
    private String startDate = "";
    private String searchParam = "";
    /**
     * 0 means the building page and 1 means the account page; both the tab clicks and
     * onPageSelected keep it in step with the pager.
     */
    private int pos = 0;
    private List<Fragment> firstlist = new ArrayList<>();
    /**
     * Both pages are created eagerly, but setPager may swap these instances for pages restored by
     * the child FragmentManager.
     */
    private PropertyCellFragment cellFragment = new PropertyCellFragment();
    private PropertyAccountFragment accountFragment = new PropertyAccountFragment();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_agent_property;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; while registered, messageEventBus receives the
        // tab totals on the main thread.
        EventBus.getDefault().register(this);
        llTitles = view.findViewById(R.id.ll_titles);
        llTab = view.findViewById(R.id.ll_tab);
        llCell = view.findViewById(R.id.ll_cell);
        tvCell = view.findViewById(R.id.tv_cell);
        tvCellNum = view.findViewById(R.id.tv_cellNum);
        llCellAccount = view.findViewById(R.id.ll_cell_account);
        tvCellAccount = view.findViewById(R.id.tv_cell_account);
        tvCellAccountNum = view.findViewById(R.id.tv_cell_accountNum);
        llSearch = view.findViewById(R.id.ll_search);
        ivSearch = view.findViewById(R.id.iv_search);
        etSearch = view.findViewById(R.id.et_search);
        tvSearch = view.findViewById(R.id.tv_search);
        tvSelect = view.findViewById(R.id.tv_select);
        tvAdd = view.findViewById(R.id.tv_add);
        pager = view.findViewById(R.id.pager);
    }

    @Override
    protected void setListeners() {
        tvSearch.setOnClickListener(this);
        tvSelect.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        llCell.setOnClickListener(this);
        llCellAccount.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only the property role gets the search row made visible here; for other roles the
        // visibility from the layout stands.
        if (RoleTypeUtils.isProperty()){
            llSearch.setVisibility(View.VISIBLE);
        }
        setPager();
    }

    /**
     * Passes the loading flag only to the page that pos selects; the other page is left as it is.
     */
    public void setDataLoading(boolean isLoading) {
        if (pos == 0) {
            if (cellFragment != null) {
                cellFragment.setLoading(isLoading);
            }
        }else {
            if (accountFragment != null) {
                accountFragment.setLoading(isLoading);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Closes any date dialog opened from tv_select so it does not stay open after this
        // fragment is gone.
        DialogUtils.closeSelectDateDialog();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        // The keyboard is hidden before every branch, including the tab switches.
        hideKeyboard();
        if (viewId == R.id.tv_add) {
            // On the building page the add button opens CellAddActivity1 with pageType 2; on the
            // account page it opens PropertyAddActivity with no extras.
            if (pos == 0) {
                Intent intent = new Intent(getActivity(), CellAddActivity1.class);
                intent.putExtra("pageType",2);
                startActivity(intent);
            }else {
                startActivity(new Intent(getActivity(), PropertyAddActivity.class));
            }
        } else if (viewId == R.id.tv_select) {
            // The dialog starts from the saved range. On confirm, the range is stored here, given
            // to the current page, and setLoading(true) makes that page reload with it.
            DialogUtils.showSelectDateDialog(getActivity(), startDate, endDate, true, new SelectDateDialog.DialogInterface() {
                @Override
                public void DialogTureInterface(String start, String end) {
                    startDate = start;
                    endDate = end;
                    if (pos == 0) {
                        if (cellFragment != null) {
                            cellFragment.setDate(startDate, endDate);
                            cellFragment.setLoading(true);
                        }
                    }else {
                        if (accountFragment != null) {
                            accountFragment.setDate(startDate, endDate);
                            accountFragment.setLoading(true);
                        }
                    }
                }
            });
        } else if (viewId == R.id.tv_search) {
            // The text is trimmed, so a box holding only spaces sends an empty string to the page.
            String search = etSearch.getText().toString().trim();
            if (pos == 0) {
                if (cellFragment != null) {
                    cellFragment.setSearchParam(search);
                    cellFragment.setLoading(true);
                }
            }else {
                if (accountFragment != null) {
                    accountFragment.setSearchParam(search);
                    accountFragment.setLoading(true);
                }
            }

        } else if (viewId == R.id.ll_cell) {
            // pos is set at once, and setCurrentItem then triggers onPageSelected, which sets pos
            // again and restyles the tabs.
            pos = 0;
            pager.setCurrentItem(0, false);
        } else if (viewId == R.id.ll_cell_account) {
            pos = 1;
            pager.setCurrentItem(1, false);
        }
    }

    /**
     * These hold the raw totals from the events, not the text shown, and setSelectRb checks them
     * to decide whether a badge may reappear.
     */
    private String cellNum = "";
    private String accountNum = "";
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(ShareOwnerEveantbusBean bean) {
        // The exact message text decides which badge the total belongs to, and events with any
        // other message are ignored. An empty total is shown as "0" but stored unchanged in the
        // field.
        if (bean!=null && !Utils.isEmpty(bean.getMessage()) && bean.getMessage().equals("主账号物业楼盘数")){
            //物业楼盘数量
            tvCellNum.setText(!Utils.isEmpty(bean.getTotal()) ? bean.getTotal() : "0");
            cellNum = bean.getTotal();
            // The badge is shown whichever page is selected; the next setSelectRb call hides the
            // badge of the page that is not selected.
            tvCellNum.setVisibility(View.VISIBLE);
        }else if (bean!=null && !Utils.isEmpty(bean.getMessage()) && bean.getMessage().equals("主账号物业账号数")){
            //物业账号数
            tvCellAccountNum.setText(!Utils.isEmpty(bean.getTotal()) ? bean.getTotal() : "0");
            accountNum = bean.getTotal();
            tvCellAccountNum.setVisibility(View.VISIBLE);
        }
    }

    private void setPager() {
        // With swiping off, the page changes only through setCurrentItem in the tab clicks.
        pager.setUserInputEnabled(false);
        // Adds the same instances held in the fields, so calls on cellFragment and accountFragment
        // reach the pages the pager shows. Pages already restored by the pager are reused.
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof PropertyCellFragment) {
                cellFragment = (PropertyCellFragment) f;
            } else if (f instanceof PropertyAccountFragment) {
                accountFragment = (PropertyAccountFragment) f;
            }
        }
        // The order of this list fixes position 0 as the building page and position 1 as the
        // account page, which the pos checks and the casts in initFragmentData rely on.
        firstlist.add(cellFragment);
        firstlist.add(accountFragment);
        QTqueryAdapter adapter = new QTqueryAdapter(this, firstlist);
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        // onPageSelected is the one place where the pager's position is copied into pos and the
        // tabs are restyled; the other two overrides only call super.
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                pos = position;
                setSelectRb(pos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }


    /**
     * The selected tab gets its background image, dark text and weight 1, and the other tab gets a
     * clear background, grey text and weight 1.3. For example, pos 1 gives llCell 1.3 and
     * llCellAccount 1. The search hint also changes to match the selected page.
     */
    private void setSelectRb(int pos) {
        if (pos == 0) {
            if (!Utils.isEmpty(cellNum)) {
                tvCellNum.setVisibility(View.VISIBLE);
            }else {
                tvCellNum.setVisibility(View.GONE);
            }
            tvCellAccountNum.setVisibility(View.GONE);
            llCell.setBackgroundResource(R.mipmap.tjlp_bj2);
            llCellAccount.setBackgroundColor(getResources().getColor(R.color.alpha_00_black,null));
            tvCell.setTextColor(getResources().getColor(R.color._1a1e23,null));
            tvCellAccount.setTextColor(getResources().getColor(R.color._757e89,null));
            // The cast requires llCell's parent to be a LinearLayout; with any other parent this
            // line throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llCell.getLayoutParams();
            layoutParams.weight = 1f;
            llCell.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) llCellAccount.getLayoutParams();
            layoutParams1.weight = 1.3f;
            llCellAccount.setLayoutParams(layoutParams1);
            etSearch.setHint("楼盘");
            initFragmentData(cellFragment,pos);
        } else {
            if (!Utils.isEmpty(accountNum)) {
                tvCellAccountNum.setVisibility(View.VISIBLE);
            }else {
                tvCellAccountNum.setVisibility(View.GONE);
            }
            tvCellNum.setVisibility(View.GONE);
            llCell.setBackgroundColor(getResources().getColor(R.color.alpha_00_black,null));
            llCellAccount.setBackgroundResource(R.mipmap.tjlp_bj3);
            tvCell.setTextColor(getResources().getColor(R.color._757e89,null));
            tvCellAccount.setTextColor(getResources().getColor(R.color._1a1e23,null));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llCell.getLayoutParams();
            layoutParams.weight = 1.3f;
            llCell.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) llCellAccount.getLayoutParams();
            layoutParams1.weight = 1f;
            llCellAccount.setLayoutParams(layoutParams1);
            etSearch.setHint("名称、物业");
            initFragmentData(accountFragment,pos);
        }
    }

    /**
     * The fragment is cast according to pos, so the building page must be passed with 0 and the
     * account page with anything else. The selected page's saved search and dates replace the
     * shared startDate and endDate, so the next date dialog opens with that page's own range.
     */
    private void initFragmentData(Fragment fragment, int pos) {
        PropertyCellFragment cell = null;
        PropertyAccountFragment account = null;
        if (pos == 0) {
            cell = (PropertyCellFragment) fragment;
        }else {
            account = (PropertyAccountFragment) fragment;
        }
        String searchParam = "";
        if (cell != null) {
            searchParam = cell.getSearchParam();
            startDate = cell.getStartDate();
            endDate = cell.getEndDate();
        }
        if (account != null) {
            searchParam = account.getSearchParam();
            startDate = account.getStartDate();
            endDate = account.getEndDate();
        }
        // The search box shows the selected page's own search text, so switching pages never
        // carries one page's text to the other.
        etSearch.setText(searchParam);
    }

    /**
     * createFragment returns the prepared instances instead of building new ones. As a result, the
     * cellFragment and accountFragment fields refer to the very pages the pager displays.
     */
    private class QTqueryAdapter extends FragmentStateAdapter {
        private List<Fragment> list;

        @Override
        public Fragment createFragment(int position) {
            return list.get(position);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Passing this fragment links the pages to its child FragmentManager and lifecycle, which
         * is why setPager looks there for restored pages.
         */
        public QTqueryAdapter(Fragment fragment, List<Fragment> list) {
            super(fragment);
            this.list = list;
        }
    }
}
