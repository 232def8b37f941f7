/*
 * Shows a payment-order screen with three tabs, each a fragment held in firstlist and paged by a
 * ViewPager2. Swiping and tapping the radio buttons keep each other in step: a page change checks
 * the matching radio button, and a checked button moves the pager, with both writing the shared
 * index pos. setSelectRb marks the chosen tab by showing its indicator view and enlarging its
 * text. When the screen resumes and AppValue.finish has been set to 1, only the fragment at pos is
 * told to reload.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.manager_user.fragment.OrderAgentragment;
import com.privinex.integralusermanager.manager_user.fragment.OrderPropertyFragment;
import com.privinex.integralusermanager.manager_user.fragment.OrderShopFragment;
import com.privinex.integralusermanager.utils.AppValue;

import java.util.ArrayList;
import java.util.List;

public class PayOrderActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private RelativeLayout rlTops;
    private View view1;
    private View view2;
    private View view3;
    private RadioGroup rg;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private ViewPager2 pager;
    private int page = 1;
    private int rows = 15;
    private String searchParam = "";
    /**
     * The three page fragments in tab order (shopFragment, propertyFragment, agentragment); the
     * adapter reads this same list, so index i is page i and radio button rb(i+1).
     */
    private List<Fragment> firstlist = new ArrayList<>();
    private OrderShopFragment shopFragment = new OrderShopFragment();
    private OrderPropertyFragment propertyFragment = new OrderPropertyFragment();
    private OrderAgentragment agentragment = new OrderAgentragment();
    /**
     * Index of the visible tab, 0 to 2. Both the page callback and the radio listener write it,
     * and onResume reads it to choose which fragment to reload.
     */
    private int pos = 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_user_pay_order;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("支付订单");
        setWindowsStatusBar(true);
        setStatusBarHeight();
        setAllBg(getResources().getColor(R.color.colorPrimaryDark, null));
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.drawable.gradient_bbd9fb_alpha, 218);
        rlTops = (RelativeLayout) findViewById(R.id.rl_tops);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        rg = (RadioGroup) findViewById(R.id.rg);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        rb3 = (RadioButton) findViewById(R.id.rb3);
        pager = (ViewPager2) findViewById(R.id.pager);
        rg.setOnCheckedChangeListener(this);
        // Runs before setPager, so savedInstanceState is dealt with before the adapter and its
        // fragments are attached.
        removeRestoredPagerFragments(savedInstanceState);
        setPager();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppValue.finish==1){
            // Resetting the flag straight away makes one signal cause one reload; a later resume
            // without a new signal reloads nothing.
            AppValue.finish=-1;
            if(pos==0){
                if (shopFragment!=null){
                    shopFragment.setLoading();
                }
            }else if(pos==1){
                if (propertyFragment!=null){
                    propertyFragment.setLoading();
                }
            }else if(pos==2){
                if (agentragment!=null){
                    agentragment.setLoading();
                }
            }
        }
    }

    /**
     * 设置viewpager
     */
    private void setPager() {
        // With state saving off, ViewPager2 does not restore its own adapter state after
        // recreation, so pages come only from the fragment instances in firstlist.
        pager.setSaveEnabled(false);
        firstlist.add(shopFragment);
        firstlist.add(propertyFragment);
        firstlist.add(agentragment);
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
                // Example: a swipe to page 1 sets pos to 1, highlights rb2, and checks rb2. That
                // check fires onCheckedChanged, which asks for page 1, the page already shown, so
                // the two listeners do not bounce back and forth.
                pos=position;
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
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Jumps without animation (smooth scroll false) and updates pos here too, because onResume
        // may read it before the page callback runs.
        if (checkedId == R.id.rb1) {
            this.pos=0;
            pager.setCurrentItem(0, false);
        } else if (checkedId == R.id.rb2) {
            this.pos=1;
            pager.setCurrentItem(1, false);
        } else if (checkedId == R.id.rb3) {
            this.pos=2;
            pager.setCurrentItem(2, false);
        }
    }

    /**
     * Resets all three tabs to hidden indicator and 13sp text, then marks one with a visible
     * indicator and 15sp, so exactly one tab stays highlighted.
     */
    private void setSelectRb(int position) {
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        view3.setVisibility(View.GONE);
        rb1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rb2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rb3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        if (position == 0) {
            view1.setVisibility(View.VISIBLE);
            rb1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else if (position == 1) {
            view2.setVisibility(View.VISIBLE);
            rb2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else {
            view3.setVisibility(View.VISIBLE);
            rb3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
    }

    /**
     * Serves pages from the shared fragment list; the item count is the list size, three here.
     */
    private class QTqueryAdapter extends FragmentStateAdapter {

        private List<Fragment> list;

        @Override
        public Fragment createFragment(int position) {
            // Hands back the prebuilt instance at this index instead of creating a new fragment.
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
