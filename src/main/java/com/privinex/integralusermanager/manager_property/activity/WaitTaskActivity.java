/*
 * Shows a to-do screen with a resident page and an inspection-point page in a ViewPager2, plus a
 * search box and a date-range picker that act on the current page. pos holds the current page
 * index. Radio taps and page swipes both update it, and the search and date handlers use it to
 * choose the target fragment. The second page and its radio button exist only when
 * AppValue.isMaster is true. Each time a page is selected, the shared search text and
 * startDate/endDate are reloaded from that fragment, so the controls show that page's own
 * criteria.
 */
package com.privinex.integralusermanager.manager_property.activity;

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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.dialog.SelectDateDialog;
import com.privinex.integralusermanager.manager_property.fragment.OrderPlatFragment;
import com.privinex.integralusermanager.manager_property.fragment.OrderUserFragment;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办事宜
 */
public class WaitTaskActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private LinearLayout llSearch;

    private ImageView ivSearch;
    private EditText etSearch;
    private TextView tvSearch;
    private TextView tvSelect;//选择时间
    private RelativeLayout rlTops;
    private View view1,view2;//底部滑动线
    private RadioGroup rg;
    private RadioButton rb1,rb2;//居民和检查点
    private ViewPager2 pager;
    /**
     * Pages in display order. The index matches pos and the radio position, and the list holds one
     * or two fragments depending on AppValue.isMaster.
     */
    private List<Fragment> firstlist = new ArrayList<>();
    //居民和检查点
    private OrderUserFragment userFragment = new OrderUserFragment();
    /**
     * Both fragments are created once with the activity. setPager puts the same instances in
     * firstlist, so the search and date calls reach the fragments the adapter serves.
     */
    private OrderPlatFragment platFragment = new OrderPlatFragment();
    //0--居名 1--巡检点
    private int pos = 0;//选取的是哪一个0：居民，1：检查点  滑动时使用

    @Override
    public int getResLayout() {return R.layout.activity_property_wait_task;}

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("待办事宜");

        llSearch = findViewById(R.id.ll_search);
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

        setPager();

        // rb2 is shown exactly when setPager added platFragment, so the radio buttons and the page
        // count agree.
        if(AppValue.isMaster){
            rb2.setVisibility(View.VISIBLE);
        }else{
            rb2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any date-range dialog that DialogUtils still holds from a tv_select tap once
        // the activity is destroyed.
        DialogUtils.closeSelectDateDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.tv_search) {//搜索
            // The text is trimmed. An empty result is still passed on as the search parameter.
            String search = etSearch.getText().toString().trim();
            // pos 0 targets the resident page. Any other value targets the inspection-point page.
            // Each branch sets the parameter before calling setLoading.
            if(pos==0&&userFragment!=null){
                userFragment.setSearchParam(search);
                userFragment.setLoading();
            }else{
                if(platFragment!=null){
                    platFragment.setSearchParam(search);
                    platFragment.setLoading();
                }
            }
        } else if(i == R.id.tv_select){//时间段
            //选择日期
            DialogUtils.showSelectDateDialog(this, startDate, endDate, true, new SelectDateDialog.DialogInterface() {
                @Override
                public void DialogTureInterface(String sStartDate, String sEndDate) {
                    // The chosen range is stored in the activity fields, so the next dialog opens
                    // with it. It is then passed to the current page. initFragmentData replaces
                    // these fields whenever the page changes.
                    startDate = sStartDate;
                    endDate = sEndDate;
                    if(pos==0&&userFragment!=null){
                        userFragment.setDate(startDate,endDate);
                        userFragment.setLoading();
                    }else{
                        if(platFragment!=null){
                            platFragment.setDate(startDate,endDate);
                            platFragment.setLoading();
                        }
                    }
                }
            });
        }
    }

    /**
     * 滚动器
     */
    private void setPager(){
        // Turns off the pager's own state saving, so a recreated screen does not restore saved
        // adapter fragments in place of the new instances held in the fields.
        pager.setSaveEnabled(false);

        firstlist.add(userFragment);
        if(AppValue.isMaster){
            firstlist.add(platFragment);
        }

        // The adapter keeps firstlist, which is not changed after this point, so the page count
        // stays at one or two.
        QTqueryAdapter qtAdapter = new QTqueryAdapter(this,firstlist);
        pager.setAdapter(qtAdapter);
        pager.setCurrentItem(0);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Handles swipes and programmatic page changes. It updates pos, the underline and
                // the search fields, then syncs the radio group.
                pos = position;
                setSelectRb(position);
                // rg.check fires onCheckedChanged, which sets pos again and asks the pager for the
                // page it already shows.
                if(position==0){
                    rg.check(R.id.rb1);
                }else if(position==1){
                    rg.check(R.id.rb2);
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
        // Handles radio taps. For example, tapping rb2 on page 0 sets pos to 1 and jumps without
        // animation. onPageSelected(1) then updates the underline and restores page 1's search
        // criteria.
        if(checkedId==R.id.rb1){
            pos = 0;
            pager.setCurrentItem(0,false);
        }else if(checkedId==R.id.rb2){
            pos = 1;
            pager.setCurrentItem(1,false);
        }
    }

    /**
     * FragmentStateAdapter vp2滚动器适配器
     */
    private class QTqueryAdapter extends FragmentStateAdapter {
        private List<Fragment> list;

        public QTqueryAdapter(FragmentActivity fragmentActivity, List<Fragment> list) {
            super(fragmentActivity);
            this.list = list;
        }

        @Override
        public Fragment createFragment(int position) {
            // Returns the stored instance for the position, so the adapter never builds fragments
            // of its own.
            return list.get(position);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    //设置标题栏选中位置 0：居民 1：检查点
    private void setSelectRb(int position) {
        // Both tabs are reset to 13sp with no underline, then the selected one gets 15sp and its
        // underline.
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        rb1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rb2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        if(position==0){//选中居名
            view1.setVisibility(View.VISIBLE);
            rb1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            initFragmentData(userFragment,position);
        }else{
            view2.setVisibility(View.VISIBLE);
            rb2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            initFragmentData(platFragment,position);
        }
    }
    //切换页面时恢复该页的搜索条件
    private void initFragmentData(Fragment fragment,int position){
        // These locals shadow the fields. The cast is chosen by position, so only one of them is
        // non-null.
        OrderUserFragment userFragment = null;
        OrderPlatFragment platFragment = null;
        String param = "";
        if(position==0){
            userFragment = (OrderUserFragment) fragment;
        }else{
            platFragment = (OrderPlatFragment)fragment;
        }
        if(userFragment!=null){
            param = userFragment.getSearchParam();
            // Overwrites the activity's date range, so the next date dialog opens with this page's
            // range.
            startDate = userFragment.getStartDate();
            endDate = userFragment.getEndDate();
        }
        if(platFragment!=null){
            param = platFragment.getSearchParam();
            startDate = platFragment.getStartDate();
            endDate = platFragment.getEndDate();
        }

        // The search box shows this page's last search term, replacing whatever the other page
        // left there.
        etSearch.setText(param);
    }
}
