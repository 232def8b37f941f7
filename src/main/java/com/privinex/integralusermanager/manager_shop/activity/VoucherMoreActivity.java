/*
 * Shows four voucher-activity tabs, where each tab is a radio button over a ViewPager2 page
 * holding one fragment. A tap on a button moves the pager through onCheckedChanged. A swipe
 * reaches onPageSelected, which restyles the header and checks the matching button. Both paths
 * write the shared pos index, and onResume reads it to reload only the visible fragment when the
 * AppValue.finish flag is 1.
 */
package com.privinex.integralusermanager.manager_shop.activity;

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
import com.privinex.integralusermanager.manager_shop.fragment.VoucherActivitesAllFragemnt;
import com.privinex.integralusermanager.manager_shop.fragment.VoucherActivitesCloseFragemnt;
import com.privinex.integralusermanager.manager_shop.fragment.VoucherActivitesEndFragemnt;
import com.privinex.integralusermanager.manager_shop.fragment.VoucherActivitesProgressFragemnt;
import com.privinex.integralusermanager.utils.AppValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 代金券活动
 */
public class VoucherMoreActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RelativeLayout rlTops;
    private View view1;
    private View view2;
    private View view3;
    private View view4;
    private RadioGroup rg;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    private ViewPager2 pager;

    /**
     * Index of the visible tab, from 0 to 3. Both the radio listener and the pager callback update
     * it, and onResume reads it.
     */
    private int pos = 0;
    /**
     * Page list handed to the adapter. The add order in setPager fixes the mapping: 0 all, 1
     * progress, 2 end, 3 close. These positions match rb1 to rb4 and view1 to view4.
     */
    private List<Fragment> firstlist = new ArrayList<>();
    /**
     * The four fragments are created once with the activity. The adapter and onResume use these
     * same instances.
     */
    private VoucherActivitesAllFragemnt allFragment = new VoucherActivitesAllFragemnt();
    private VoucherActivitesProgressFragemnt progressFragemnt = new VoucherActivitesProgressFragemnt();
    private VoucherActivitesEndFragemnt endFragemnt = new VoucherActivitesEndFragemnt();
    private VoucherActivitesCloseFragemnt closeFragemnt = new VoucherActivitesCloseFragemnt();


    @Override
    public int getResLayout() {
        return R.layout.activity_shop_voucher_more;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("代金券券活动");
        rlTops = findViewById(R.id.rl_tops);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        rg = findViewById(R.id.rg);
        rb1 = findViewById(R.id.rb1);
        rb2 = findViewById(R.id.rb2);
        rb3 = findViewById(R.id.rb3);
        rb4 = findViewById(R.id.rb4);
        pager = findViewById(R.id.pager);

        rg.setOnCheckedChangeListener(this);
        // This runs before setPager attaches the adapter.
        removeRestoredPagerFragments(savedInstanceState);
        setPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is not reset here, so every resume reloads the visible tab again while
        // AppValue.finish stays 1.
        if (AppValue.finish == 1) {
            if (pos == 0 && allFragment != null) {
                allFragment.setLoading();
            } else if (pos == 1 && progressFragemnt != null) {
                progressFragemnt.setLoading();
            } else if (pos == 2 && endFragemnt != null) {
                endFragemnt.setLoading();
            } else {
                closeFragemnt.setLoading();
            }
        }
    }

    //设置
    private void setPager() {
        // With view state saving off, the pager does not save or restore its page. A recreated
        // activity therefore starts at page 0 with the fresh fragment list.
        pager.setSaveEnabled(false);
        firstlist.add(allFragment);
        firstlist.add(progressFragemnt);
        firstlist.add(endFragemnt);
        firstlist.add(closeFragemnt);
        // The adapter holds the same firstlist, so the page order is the add order above.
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

            // Swipe path: records the page, restyles the header and checks the matching button.
            // The check fires onCheckedChanged, which asks for the page already shown.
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
                    case 2:
                        rg.check(R.id.rb3);
                        break;
                    case 3:
                        rg.check(R.id.rb4);
                        break;
                }
            }
        });
    }

    /**
     * Tap path: setCurrentItem with false jumps without animation. When the page changes, the
     * pager fires onPageSelected, which restyles the header. Ids other than rb1 to rb4 are
     * ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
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

    //标题选中样式变化
    private void setSelectRb(int position) {
        // All four tabs are first reset to the unselected look: indicator hidden, 13sp, color _76.
        // Only the chosen tab is then raised. For example, position 2 shows view3 and sets rb3 to
        // 15sp in _33. Any position other than 0, 1 or 2 highlights the fourth tab.
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        view3.setVisibility(View.GONE);
        view4.setVisibility(View.GONE);
        rb1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rb2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rb3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rb4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rb1.setTextColor(getResources().getColor(R.color._76, null));
        rb2.setTextColor(getResources().getColor(R.color._76, null));
        rb3.setTextColor(getResources().getColor(R.color._76, null));
        rb4.setTextColor(getResources().getColor(R.color._76, null));
        if (position == 0) {
            view1.setVisibility(View.VISIBLE);
            rb1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            rb1.setTextColor(getResources().getColor(R.color._33, null));
        } else if (position == 1) {
            view2.setVisibility(View.VISIBLE);
            rb2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            rb2.setTextColor(getResources().getColor(R.color._33, null));
        } else if (position == 2) {
            view3.setVisibility(View.VISIBLE);
            rb3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            rb3.setTextColor(getResources().getColor(R.color._33, null));
        } else {
            view4.setVisibility(View.VISIBLE);
            rb4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            rb4.setTextColor(getResources().getColor(R.color._33, null));
        }
    }


    /**
     * createFragment returns the prebuilt instance at that position instead of making a new one.
     * getItemCount is the list size, which is 4 here.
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
