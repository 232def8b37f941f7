/*
 * Hosts an OrderShopWaitFragment and an OrderRefundFragment in a ViewPager2 that cannot be swiped
 * and is switched by a two-button RadioGroup. The search box and the date dialog act on whichever
 * fragment pos marks as current: they push the search text or date range into it and ask it to
 * reload. When the page changes, setSelectRb restyles the tabs and initFragmentData copies that
 * fragment's stored search text and dates back into the activity, so each tab keeps its own
 * filter. onResume reloads the current tab once when AppValue.finish equals 1.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.dialog.SelectDateDialog;
import com.privinex.integralusermanager.manager_user.fragment.OrderRefundFragment;
import com.privinex.integralusermanager.manager_user.fragment.OrderShopWaitFragment;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class WaitTaskActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private LinearLayout llSearch;
    private RelativeLayout rlSearch;
    private ImageView ivSearch;
    private EditText etSearch;
    private TextView tvSearch;
    private TextView tvSelect;
    private RelativeLayout rlTops;
    private View view1;
    private View view2;
    private RadioGroup rg;
    private RadioButton rb1;
    private RadioButton rb2;
    private ViewPager2 pager;

    /**
     * Pages in order: index 0 is the wait fragment and index 1 the refund fragment. The adapter
     * reads this list and pos indexes it.
     */
    private List<Fragment> firstlist = new ArrayList<>();
    private OrderShopWaitFragment waitSureFragment = new OrderShopWaitFragment();
    private OrderRefundFragment refundFragment = new OrderRefundFragment();
    /**
     * Current page index, 0 or 1. Both the radio listener and the page callback set it, and it
     * routes search, date and resume reloads.
     */
    private int pos = 0;
    @Override
    public int getResLayout() {
        return R.layout.activity_user_wait_task;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("待办事宜");
        setWindowsStatusBar(true);
        setStatusBarHeight();
        setAllBg(getResources().getColor(R.color.colorPrimaryDark, null));
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.drawable.gradient_d3e8ff_bbd9fb, 218);

        llSearch = findViewById(R.id.ll_search);
        rlSearch = findViewById(R.id.rl_search);
        ivSearch = findViewById(R.id.iv_search);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        tvSelect = findViewById(R.id.tv_select);
        rlTops = findViewById(R.id.rl_tops);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        rg = findViewById(R.id.rg);
        rb1 = findViewById(R.id.rb1);
        rb2 = findViewById(R.id.rb2);
        pager = findViewById(R.id.pager);

        tvSearch.setOnClickListener(this);
        tvSelect.setOnClickListener(this);
        rg.setOnCheckedChangeListener(this);

        rlSearch.setBackgroundResource(R.drawable.bg_white_20);
        etSearch.setHint("订单号，姓名");
        // Runs before setPager, which adds the held fragment instances as the pages.
        removeRestoredPagerFragments(savedInstanceState);
        setPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the flag to -1 before reloading means only the first resume after the flag is
        // set triggers a reload.
        if (AppValue.finish == 1){
            AppValue.finish = -1;
            if (waitSureFragment != null && pos == 0){
                waitSureFragment.setLoading();
            } else if (refundFragment != null && pos == 1){
                refundFragment.setLoading();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the date dialog held by DialogUtils when this activity is destroyed.
        DialogUtils.closeSelectDateDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The trimmed search text goes to the current tab, and any pos other than 0 goes to the
        // refund fragment.
        if (id == R.id.tv_search){
            String searchStr = etSearch.getText().toString().trim();
            if (pos == 0 && waitSureFragment != null){
                waitSureFragment.setSearchParam(searchStr);
                waitSureFragment.setLoading();
            } else if (refundFragment != null){
                refundFragment.setSearchParam(searchStr);
                refundFragment.setLoading();
            }
        } else if (id == R.id.tv_select){
            // startDate and endDate are base-class fields that initFragmentData last loaded from
            // the current tab. On confirm, the new range is stored and passed to that tab, which
            // then reloads.
            DialogUtils.showSelectDateDialog(this, startDate, endDate, true, new SelectDateDialog.DialogInterface() {
                @Override
                public void DialogTureInterface(String startDates, String endDates) {
                    startDate = startDates;
                    endDate = endDates;
                    if (pos == 0 && waitSureFragment != null){
                        waitSureFragment.setDate(startDate, endDate);
                        waitSureFragment.setLoading();
                    } else if (refundFragment != null){
                        refundFragment.setDate(startDate, endDate);
                        refundFragment.setLoading();
                    }
                }
            });
        }
    }

    private void setPager() {
        // Swiping is off, so pages change only through the radio buttons.
        pager.setUserInputEnabled(false);
        // With saving off, ViewPager2 keeps no page state across recreation, so the pages are
        // the held fragments.
        pager.setSaveEnabled(false);
        firstlist.add(waitSureFragment);
        firstlist.add(refundFragment);
        QTqueryAdapter qTqueryAdapter = new QTqueryAdapter(this, firstlist);
        pager.setAdapter(qTqueryAdapter);
        pager.setCurrentItem(0);

        //滑动监听
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

            }

            @Override
            public void onPageSelected(int position) {
                // Sets pos and restyles the tabs. Checking the button then calls onCheckedChanged,
                // which asks for the same page again.
                pos = position;
                setSelectRb(position);
                switch (position) {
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

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Tapping a button sets pos and jumps to the page without a scroll animation. The page
        // callback then restyles the tabs and reloads the filter fields.
        if (checkedId == R.id.rb1) {
            pos = 0;
            pager.setCurrentItem(0, false);
        } else if (checkedId == R.id.rb2) {
            pos = 1;
            pager.setCurrentItem(1, false);
        }
    }

    /**
     * createFragment returns the held instances instead of new ones, so the activity's
     * waitSureFragment and refundFragment fields are the same objects the pager uses.
     */
    private class QTqueryAdapter extends FragmentStateAdapter {

        private List<Fragment> list;

        public QTqueryAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments) {
            super(fragmentActivity);
            list = fragments;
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
     * Hides both underline views and sets both labels to 13sp, then shows the selected tab's
     * underline and label at 15sp. Any pos other than 0 counts as the second tab.
     */
    private void setSelectRb(int pos) {
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        rb1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rb2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        switch (pos) {
            case 0:
                view1.setVisibility(View.VISIBLE);
                rb1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                initFragmentData(waitSureFragment, pos);
                break;
            default:
                view2.setVisibility(View.VISIBLE);
                rb2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                initFragmentData(refundFragment, pos);
                break;
        }
    }

    /**
     * The local variables shadow the fields, and the cast follows pos, so pos 0 must come with the
     * wait fragment and any other pos with the refund fragment. The chosen fragment's search text
     * and dates overwrite the activity's copies; for example, switching to tab 1 puts the refund
     * fragment's saved text into etSearch.
     */
    private void initFragmentData(Fragment fragment, int pos){
        OrderShopWaitFragment waitSureFragment = null;
        OrderRefundFragment refundFragment = null;
        if (pos == 0){
            waitSureFragment = (OrderShopWaitFragment) fragment;
        } else {
            refundFragment = (OrderRefundFragment) fragment;
        }
        String searchStr = "";
        if (waitSureFragment != null){
            searchStr = waitSureFragment.getSearchParam();
            startDate = waitSureFragment.getStartDate();
            endDate = waitSureFragment.getEndDate();
        }
        if (refundFragment != null){
            searchStr = refundFragment.getSearchParam();
            startDate = refundFragment.getStartDate();
            endDate = refundFragment.getEndDate();
        }
        etSearch.setText(searchStr);
    }
}
