/*
 * Shows coupons in four tabs (all, unused, used, expired), each a fragment in a ViewPager2 and
 * kept in step with a row of four radio buttons. The "position" extra picks the first tab, and pos
 * tracks the current one. Checking a radio button jumps the pager to the same index without
 * animation. Swiping the pager checks the matching button and enlarges its label. Index order is
 * the same everywhere: rb1 to rb4 match pages 0 to 3 and the order in firstlist.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.manager_user.fragment.CouponAllFragment;
import com.privinex.integralusermanager.manager_user.fragment.CouponExpirationFragment;
import com.privinex.integralusermanager.manager_user.fragment.CouponNotUsedFragment;
import com.privinex.integralusermanager.manager_user.fragment.CouponUsedFragment;

import java.util.ArrayList;
import java.util.List;

/*
* 个人-优惠卷
* */
public class CouponActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup rg;
    private RadioButton rb1, rb2, rb3, rb4;
    private ViewPager2 pager;

    /**
     * The order here fixes the page order: all, unused, used, expired, at indexes 0 to 3.
     */
    private List<Fragment> firstlist = new ArrayList<>();
    private CouponAllFragment allFragment = new CouponAllFragment();//全部
    private CouponNotUsedFragment notUsedFragment = new CouponNotUsedFragment();//未使用
    private CouponUsedFragment usedFragment = new CouponUsedFragment();//已使用
    private CouponExpirationFragment expirationFragment = new CouponExpirationFragment();//已过期
    /**
     * Holds the current tab index; both listeners update it.
     */
    private int pos = 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_user_coupon;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("优惠券");
        rg = findViewById(R.id.rg);
        rb1 = findViewById(R.id.rb1);
        rb2 = findViewById(R.id.rb2);
        rb3 = findViewById(R.id.rb3);
        rb4 = findViewById(R.id.rb4);
        pager = findViewById(R.id.pager);
        rg.setOnCheckedChangeListener(this);
        // Read after the radio listener is attached, so the setChecked calls in setPager already
        // reach onCheckedChanged.
        pos = getIntent().getIntExtra("position", 0);
        setPager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setPager() {
        // pos 1 to 3 checks rb2 to rb4, and any other value, including the default 0, checks rb1.
        if (pos == 1) {
            rb2.setChecked(true);
        } else if (pos == 2) {
            rb3.setChecked(true);
        } else if (pos == 3) {
            rb4.setChecked(true);
        } else {
            rb1.setChecked(true);
        }
        setSelectRb(pos);

        firstlist.add(allFragment);//全部
        firstlist.add(notUsedFragment);//未使用
        firstlist.add(usedFragment);//已使用
        firstlist.add(expirationFragment);//已过期
        // A new adapter is built over the four fragments listed above.
        QTqueryAdapter ggadapter = new QTqueryAdapter(this, firstlist);
        pager.setAdapter(ggadapter);
        // The radio check above ran onCheckedChanged before the pager had an adapter, so the start
        // page is set again now that it has one.
        pager.setCurrentItem(pos);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // rg.check fires onCheckedChanged, which asks the pager for the page it already
                // shows, so the two listeners settle instead of looping.
                pos = position;
                setSelectRb(position);
                switch (position) {
                    case 0:
                        rg.check(R.id.rb1);
                        break;
                    case 1:
                        rg.check(R.id.rb2);
                        break;
                    case 2:
                        rg.check(R.id.rb3);
                        break;
                    case 3:
                        rg.check(R.id.rb4);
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
        if (checkedId == R.id.rb1) {
            pos = 0;
            // Passing false jumps straight to the page without a scroll animation across the tabs
            // in between.
            pager.setCurrentItem(0, false);
        } else if (checkedId == R.id.rb2) {
            pos = 1;
            pager.setCurrentItem(1, false);
        } else if (checkedId == R.id.rb3) {
            pos = 2;
            pager.setCurrentItem(2, false);
        } else if (checkedId == R.id.rb4) {
            pos = 3;
            pager.setCurrentItem(3, false);
        }
    }

    //设置Rb的大小
    private void setSelectRb(int position) {
        // All four labels are first reset to 13sp, then only the chosen one is set to 15sp; the
        // final else branch handles position 3.
        rb1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rb2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rb3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rb4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        if (position == 0) {
            rb1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else if (position == 1) {
            rb2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else if (position == 2) {
            rb3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else {
            rb4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
    }

    /**
     * Each position returns the already built fragment from the shared list rather than creating a
     * new one, and the item count is the list size, which is 4 here.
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

        public QTqueryAdapter(FragmentActivity activity, List<Fragment> list) {
            super(activity);
            this.list = list;
        }
    }
}
