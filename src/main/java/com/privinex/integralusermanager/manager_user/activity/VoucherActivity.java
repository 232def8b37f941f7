/*
 * Shows voucher lists on four tabs, a radio group above a ViewPager2 holding one fragment per tab.
 * The starting tab comes from the "position" intent extra. Checking a radio button moves the pager
 * to that page without animation. Selecting a page by swiping checks the matching button and
 * enlarges its text. Both paths write the shared pos field.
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
import com.privinex.integralusermanager.manager_user.fragment.VoucherAllFragment;
import com.privinex.integralusermanager.manager_user.fragment.VoucherExpirationFragment;
import com.privinex.integralusermanager.manager_user.fragment.VoucherNotUseFragment;
import com.privinex.integralusermanager.manager_user.fragment.VoucherUseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券界面
 */
public class VoucherActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup rg;
    private RadioButton rb1, rb2, rb3, rb4;
    private ViewPager2 pager;//设置碎片的adpager控件

    private List<Fragment> firstlist = new ArrayList<>();
    private VoucherAllFragment allFragment = new VoucherAllFragment();//全部代金券
    private VoucherNotUseFragment notUsedFragment = new VoucherNotUseFragment();//未使用代金券
    private VoucherUseFragment usedFragment = new VoucherUseFragment();//已使用代金券
    private VoucherExpirationFragment expirationFragment = new VoucherExpirationFragment();//已过期代金券

    /**
     * Current tab index from 0 to 3; the two listeners keep it matching the checked button and the
     * shown page.
     */
    private int pos = 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_user_coupon;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("代金券");
        rg = findViewById(R.id.rg);
        rb1 = findViewById(R.id.rb1);
        rb2 = findViewById(R.id.rb2);
        rb3 = findViewById(R.id.rb3);
        rb4 = findViewById(R.id.rb4);
        pager = findViewById(R.id.pager);
        rg.setOnCheckedChangeListener(this);

        // Missing extra gives 0; in setPager, values 1 to 3 check the matching button and any
        // other value checks the first.
        pos = getIntent().getIntExtra("position", 0);
        setPager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //设置viewpager
    private void setPager() {
        if (pos == 1) {
            rb2.setChecked(true);
        } else if (pos == 2) {
            rb3.setChecked(true);
        } else if (pos == 3) {
            rb4.setChecked(true);
        } else {
            rb1.setChecked(true);
        }
        // Enlarges the starting tab's text here, because checking a button alone does not change
        // its size.
        setSelectRb(pos);//重新设置buttom的大小尺寸

        //添加列表数据
        firstlist.add(allFragment);
        firstlist.add(notUsedFragment);
        firstlist.add(usedFragment);
        firstlist.add(expirationFragment);
        QTqueryAdapter adapter = new QTqueryAdapter(this, firstlist);
        pager.setAdapter(adapter);
        // Opens on the requested tab once the adapter holds pages.
        pager.setCurrentItem(pos);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Checking the button here calls onCheckedChanged, which asks for the page already
                // shown.
                pos = position;
                setSelectRb(position);//重新设置buttom的大小尺寸
                switch (pos) {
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
        // Moves without smooth scroll so a tap jumps to the page at once; onPageSelected then
        // updates the text sizes.
        if (checkedId == R.id.rb1) {
            pos = 0;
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

    /**
     * Hands out the fragment objects already held in the list instead of building new ones, so
     * each page is always the same instance created with the activity.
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
     * Sets all four buttons to 13sp, then raises the selected one to 15sp; any pos other than 0 to
     * 2 raises rb4.
     */
    private void setSelectRb(int pos) {
        //设置默认的buttom大小
        rb1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rb2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rb3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rb4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        if (pos == 0) {
            rb1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else if (pos == 1) {
            rb2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else if (pos == 2) {
            rb3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else {
            rb4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }

    }

}
