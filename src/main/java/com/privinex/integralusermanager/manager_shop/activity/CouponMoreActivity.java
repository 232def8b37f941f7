/*
 * Shows coupon activities in three swipeable pages (all, open, closed), driven by a ViewPager2
 * under a three-button RadioGroup tab strip. Swiping and tapping a tab each update the other
 * through the page callback and onCheckedChanged, and both keep pos current. On resume, when
 * AppValue.finish is 1, setLoading is called on the fragment for the current page.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.manager_shop.fragment.CouponActivitesAllFragemnt;
import com.privinex.integralusermanager.manager_shop.fragment.CouponActivitesCloseFragemnt;
import com.privinex.integralusermanager.manager_shop.fragment.CouponActivitesOpenFragemnt;
import com.privinex.integralusermanager.utils.AppValue;

import java.util.ArrayList;
import java.util.List;

public class CouponMoreActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RelativeLayout rlTops;

    private RadioGroup rg;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;

    /**
     * Indicator under each tab. setSelectRb makes only the selected one visible.
     */
    private View view1;
    private View view2;
    private View view3;
    private ViewPager2 pager;
    /**
     * Current page index: 0 is all, 1 is open, 2 is closed.
     */
    private int pos = 0;
    /**
     * The list order fixes each page index and must match rb1, rb2 and rb3.
     */
    private List<Fragment> firstlist = new ArrayList<>();    //fragment列表

    /**
     * Created once with the activity and handed to the adapter, so onResume can call these same
     * instances directly.
     */
    private CouponActivitesAllFragemnt allFragment = new CouponActivitesAllFragemnt();
    private CouponActivitesOpenFragemnt openFragemnt = new CouponActivitesOpenFragemnt();
    private CouponActivitesCloseFragemnt closeFragemnt = new CouponActivitesCloseFragemnt();

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_coupon_more;
    }

    @Override
    public void intView(@Nullable Bundle savedInstanceState) {
        setTitle("优惠券活动");
        rlTops = findViewById(R.id.rl_tops);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        rg = (RadioGroup) findViewById(R.id.rg);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        rb3 = (RadioButton) findViewById(R.id.rb3);
        pager = findViewById(R.id.pager);

        rg.setOnCheckedChangeListener(this);

        // Runs before setPager attaches the adapter.
        removeRestoredPagerFragments(savedInstanceState);
        setPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AppValue.finish is a static flag. It is read here but not reset, so each resume repeats
        // the call while it stays 1.
        if (AppValue.finish == 1){
            if (pos==0 && allFragment!=null){
                allFragment.setLoading();
            }else if (pos==1 && openFragemnt!=null){
                openFragemnt.setLoading();
            }else {
                closeFragemnt.setLoading();
            }
        }
    }

    private void setPager() {
        pager.setSaveEnabled(false);    //不保存viewpager的状态
        firstlist.add(allFragment);
        firstlist.add(openFragemnt);
        firstlist.add(closeFragemnt);
        QTqueryAdapter qTqueryAdapter = new QTqueryAdapter(this, firstlist);

        pager.setAdapter(qTqueryAdapter);
        pager.setCurrentItem(0);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Checking the radio button fires onCheckedChanged, which asks for the page that
                // is already selected.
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
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // A tab tap jumps without animation. The page callback then applies the tab styling.
        if (i == R.id.rb1) {
            pos = 0;
            pager.setCurrentItem(0, false);
        } else if (i == R.id.rb2) {
            pos = 1;
            pager.setCurrentItem(1, false);
        } else if (i == R.id.rb3) {
            pos = 2;
            pager.setCurrentItem(2, false);
        }
    }

    /**
     * Hands back the pre-built fragments from the list instead of creating new ones. The item
     * count is the list size, which is 3 here.
     */
    private class QTqueryAdapter extends FragmentStateAdapter {
        private List<Fragment> list;

        @NonNull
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


    /**
     * Resets all three tabs to 13sp in color _76 with hidden indicators, then gives the chosen tab
     * 15sp, color _33 and its indicator. Any value other than 0 or 1 highlights the third tab.
     */
    private void setSelectRb(int select) {
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        view3.setVisibility(View.GONE);

        rb1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rb2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rb3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        rb1.setTextColor(getResources().getColor(R.color._76, null));
        rb2.setTextColor(getResources().getColor(R.color._76, null));
        rb3.setTextColor(getResources().getColor(R.color._76, null));

        if (select == 0) {
            view1.setVisibility(View.VISIBLE);
            rb1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            rb1.setTextColor(getResources().getColor(R.color._33, null));
        } else if (select == 1) {
            view2.setVisibility(View.VISIBLE);
            rb2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            rb2.setTextColor(getResources().getColor(R.color._33, null));
        } else {
            view3.setVisibility(View.VISIBLE);
            rb3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            rb3.setTextColor(getResources().getColor(R.color._33, null));
        }
    }
}
