/*
 * Shows a two-tab to-do screen, with confirmed orders on page 0 and refund orders on page 1, in a
 * ViewPager2 tied to a radio group as in the voucher screen. A search box and a date-range dialog
 * feed their values into whichever tab pos marks as visible, and then ask it to reload. On each
 * tab change, initFragmentData copies that tab's saved search text and dates back into the box and
 * into startDate and endDate. The next search or date pick therefore starts from the visible tab's
 * own filters. onResume reloads the visible tab once each time AppValue.finish is set to 1.
 */
package com.privinex.integralusermanager.manager_shop.activity;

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
import com.privinex.integralusermanager.manager_shop.fragment.OrderConfirmedFragment;
import com.privinex.integralusermanager.manager_shop.fragment.OrderRefundFragment;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办事宜
 */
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
    private TextView tvSureNum;
    private TextView tvRefundNum;
    private RadioGroup rg;
    private RadioButton rb1;
    private RadioButton rb2;
    private ViewPager2 pager;

    //数据定义
    private List<Fragment> firstlist = new ArrayList<>();
    private OrderConfirmedFragment confirmedFragment = new OrderConfirmedFragment();
    private OrderRefundFragment refundFragment = new OrderRefundFragment();
    /**
     * Index of the visible tab. Both the radio listener and the pager callback update it. The
     * search, date and resume handlers use it to choose a fragment.
     */
    private int pos = 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_waittask;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("待办事宜");
        setWindowsStatusBar(true);
        setStatusBarHeight();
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
        tvSureNum = findViewById(R.id.tv_sureNum);
        view2 = findViewById(R.id.view2);
        tvRefundNum = findViewById(R.id.tv_refundNum);
        rg = findViewById(R.id.rg);
        rb1 = findViewById(R.id.rb1);
        rb2 = findViewById(R.id.rb2);
        pager = findViewById(R.id.pager);

        tvSearch.setOnClickListener(this);
        tvSelect.setOnClickListener(this);
        rg.setOnCheckedChangeListener(this);

        rlSearch.setBackgroundResource(R.drawable.bg_white_20);
        etSearch.setHint("订单号，姓名");
        // This runs before setPager attaches the adapter.
        removeRestoredPagerFragments(savedInstanceState);
        setPager();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set to -1 before the reload, so later resumes skip the reload until
        // something sets it to 1 again. Any pos other than 0 reloads the refund tab.
        if (AppValue.finish == 1) {
            AppValue.finish = -1;
            if (pos == 0 && confirmedFragment != null) {
                confirmedFragment.setLoading();
            } else {
                if (refundFragment != null) {
                    refundFragment.setLoading();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any date dialog left open by the tv_select click when the activity goes away.
        super.onDestroy();
        DialogUtils.closeSelectDateDialog();
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, and only the two clicks below are handled here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_search) {
            // The trimmed text goes to the visible tab only. An empty box passes an empty string,
            // and the tab is reloaded with it.
            String search = etSearch.getText().toString().trim();
            if (pos == 0 && confirmedFragment != null) {
                confirmedFragment.setSearchParam(search);
                confirmedFragment.setLoading();
            } else {
                if (refundFragment != null) {
                    refundFragment.setSearchParam(search);
                    refundFragment.setLoading();
                }
            }
        } else if (id == R.id.tv_select) {
            //选择日期
            DialogUtils.showSelectDateDialog(this, startDate, endDate, true, new SelectDateDialog.DialogInterface() {
                @Override
                public void DialogTureInterface(String start, String end) {
                    startDate = start;
                    endDate = end;
                    if (pos == 0 && confirmedFragment != null) {
                        confirmedFragment.setDate(startDate, endDate);
                        confirmedFragment.setLoading();
                    } else {
                        if (refundFragment != null) {
                            refundFragment.setDate(startDate, endDate);
                            refundFragment.setLoading();
                        }
                    }
                }
            });
        }
    }

    //设置
    private void setPager() {
        // With view state saving off, the pager does not restore its page. A recreated activity
        // starts on page 0.
        pager.setSaveEnabled(false);
        firstlist.add(confirmedFragment);
        firstlist.add(refundFragment);
        QTqueryAdapter adapter = new QTqueryAdapter(this, firstlist);
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            // Swipe path: records the page, restyles the header and reloads the search box and
            // dates from the new tab. It then checks the matching radio button.
            @Override
            public void onPageSelected(int position) {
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
        });
    }

    /**
     * Tap path: jumps to the page without animation. When the page changes, onPageSelected runs
     * and syncs the header and the filters.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb1) {
            pos = 0;
            pager.setCurrentItem(0, false);
        } else if (checkedId == R.id.rb2) {
            pos = 1;
            pager.setCurrentItem(1, false);
        }
    }

    //标题选中样式变化
    private void setSelectRb(int position) {
        // Only the indicator and the text size change here; the color stays the same. The selected
        // tab's fragment is then passed on, so its filters fill the shared inputs.
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        rb1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rb2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        if (position == 0) {
            view1.setVisibility(View.VISIBLE);
            rb1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            initFragmentData(confirmedFragment, position);
        } else {
            view2.setVisibility(View.VISIBLE);
            rb2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            initFragmentData(refundFragment, position);
        }
    }

    //设置数据
    private void initFragmentData(Fragment fragment, int pos) {
        // The parameter pos shadows the field. Exactly one of the two casts runs: pos 0 casts to
        // OrderConfirmedFragment, and any other value to OrderRefundFragment. For example,
        // switching to tab 1 puts the refund fragment's search text in the box. Its start and end
        // dates replace startDate and endDate, so the next date dialog opens with them.
        OrderConfirmedFragment fragment1 = null;
        OrderRefundFragment fragment2 = null;
        if (pos == 0) {
            fragment1 = (OrderConfirmedFragment) fragment;
        } else {
            fragment2 = (OrderRefundFragment) fragment;
        }
        String search = "";
        if (fragment1 != null) {
            search = fragment1.getSearchParam();
            startDate = fragment1.getStartDate();
            endDate = fragment1.getEndDate();
        }

        if (fragment2 != null) {
            search = fragment2.getSearchParam();
            startDate = fragment2.getStartDate();
            endDate = fragment2.getEndDate();
        }
        etSearch.setText(search);
    }

    /**
     * createFragment returns the prebuilt instance at that position. getItemCount is the list
     * size, which is 2 here.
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

        public QTqueryAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> list) {
            super(fragmentActivity);
            this.list = list;
        }
    }
}
