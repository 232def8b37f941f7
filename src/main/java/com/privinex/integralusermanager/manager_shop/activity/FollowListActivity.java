/*
 * Hosts a two-tab screen of fans and follows, with one fragment per tab in a ViewPager2 and a
 * radio group above it. The starting tab comes from the "position" extra: 1 opens follows, and any
 * other value opens fans. Checking a radio button moves the pager without animation, and swiping a
 * page checks the matching button. Both paths go through pos, and setSelectRb restyles the tabs
 * and calls setData on the fragment now shown. The activity registers with EventBus in intView and
 * unregisters in onDestroy; a "关注信息刷新" string message calls followReport.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.manager_shop.fragment.FollowFansFragment;
import com.privinex.integralusermanager.manager_shop.fragment.FollowFragment;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 粉丝和关注页面
 */
public class FollowListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup rg;
    private RadioButton rb1;
    private RadioButton rb2;
    private View view1,view2;
    private ViewPager2 pager;
    /**
     * Index of the current tab, 0 for fans and 1 for follows, updated both by radio checks and by
     * page swipes.
     */
    private int pos=0;



    /**
     * The order of this list sets the page index: fans at 0, follows at 1.
     */
    private List<Fragment> firstlist = new ArrayList<>();
    /**
     * The fragments are created once and kept, so setSelectRb calls setData on the same instances
     * the adapter shows.
     */
    private FollowFansFragment followFansFragment = new FollowFansFragment();
    private FollowFragment followFragment = new FollowFragment();


    @Override
    public int getResLayout() {
        return R.layout.activity_shop_follow_list;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("粉丝和关注");
        // Registration here is paired with unregister in onDestroy, so messages stop once the
        // activity is destroyed.
        EventBus.getDefault().register(this);

        rg = findViewById(R.id.rg);
        rb1 = findViewById(R.id.rb1);
        rb2 = findViewById(R.id.rb2);
        view1 =  findViewById(R.id.view1);
        view2 =  findViewById(R.id.view2);
        pager =  findViewById(R.id.pager);

        rg.setOnCheckedChangeListener(this);

        // A missing extra defaults to 0, the fans tab.
        pos = getIntent().getIntExtra("position",0);

        //数据报表
        followReport();
        setPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // ThreadMode.MAIN表示在主线程中回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(String msg) {
        // The empty check keeps equals from running on an empty message; only the exact string
        // "关注信息刷新" triggers followReport.
        if (!Utils.isEmpty(msg)){
            if (msg.equals("关注信息刷新")){//关注信息刷新
                followReport();
            }
        }
    }

    private void setPager() {
        if (pos == 1) {
            rb2.setChecked(true);
        } else {
            rb1.setChecked(true);
        }
        setSelectRb(pos);
        // Turns off saving and restoring the pager's own view state.
        pager.setSaveEnabled(false);

        firstlist.add(followFansFragment);
        firstlist.add(followFragment);

        QTqueryAdapter viewPagerAdapter = new QTqueryAdapter(this, firstlist);
        pager.setAdapter(viewPagerAdapter);
        // Opens on the starting tab; the callback registered next keeps the radio group in step
        // with later swipes.
        pager.setCurrentItem(pos);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(final int position) {
                pos = position;
                setSelectRb(pos);
                // Only positions 0 and 1 are mapped, matching the two fragments in firstlist.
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
        if (checkedId == R.id.rb1) {
            pos = 0;
            // Passing false switches pages without the smooth-scroll animation.
            pager.setCurrentItem(0, false);
        } else if (checkedId == R.id.rb2) {
            pos = 1;
            pager.setCurrentItem(1, false);
        }
    }

    /**
     * Resets both tabs to a hidden underline and 13sp text, then shows the underline and 15sp text
     * on the chosen one. Any i other than 0 is styled as the second tab, and the same split
     * chooses which fragment's setData runs.
     */
    private void setSelectRb(int i) {
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        rb1.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        rb2.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        if (i == 0) {
            view1.setVisibility(View.VISIBLE);
            rb1.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        } else {
            view2.setVisibility(View.VISIBLE);
            rb2.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        }

        //刷新数据
        if (i == 1){
            followFragment.setData();
        }else {
            followFansFragment.setData();
        }
    }



    /**
     * 商家关注信息
     */
    private void followReport() {

    }

    /**
     * 粉丝和关注页面适配
     */
    private class QTqueryAdapter extends FragmentStateAdapter {

        /**
         * The adapter returns these existing fragment instances instead of creating new ones, and
         * getItemCount follows the list size.
         */
        private List<Fragment> list;

        @Override
        public Fragment createFragment(int position) {
            return list.get(position);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public QTqueryAdapter(FragmentActivity fragmentActivity, List<Fragment> list) {
            super(fragmentActivity);
            this.list = list;
        }
    }

}
