/*
 * Gold-record screen with two pages in a ViewPager2: the income list at index 0 and the outgoing
 * list at index 1. Swiping is disabled, so pages change only through the ll_into and ll_out tabs.
 * pos tracks the current page, and the search box and date dialog send their values only to that
 * page's fragment. When a page is selected, setSelectRb restyles the tab row. It then calls
 * initFragmentData, which copies that fragment's saved search text and date range back into the
 * activity, so each tab keeps its own filters.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.privinex.integralusermanager.manager_user.fragment.InComeFragemnt;
import com.privinex.integralusermanager.manager_user.fragment.OutComeFragemnt;
import com.privinex.integralusermanager.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币流水列表
 * */
public class ScoreRecordActivity extends BaseActivity {
    private LinearLayout rlTitles,llTab,llInto,llOut,llSearch;
    private TextView tvTitles,tvInto,tvOut,tvSelect, tvSearch;
    private ImageView ivBg1,ivSearch;
    private View  view1, view2;
    private RelativeLayout rlSearch;

    private ViewPager2 pager;
    private EditText etSearch;

    /**
     * One date range shared across both tabs. It is overwritten from the selected fragment on
     * every page change, so the dialog opens with that tab's range.
     */
    private String startDate = "",endDate = "";
    private int pos = 0;                                                 //0进账记录  1出账记录
    /**
     * The order of firstlist fixes the page indexes, so it must stay income first and outgoing
     * second to match pos.
     */
    private List<Fragment> firstlist = new ArrayList<>();
    /**
     * These fresh instances are used only if setPager finds no income or outgoing fragment already
     * held by the fragment manager, for example after the activity is recreated.
     */
    private InComeFragemnt inComeFragemnt = new InComeFragemnt();
    private OutComeFragemnt outComeFragemnt = new OutComeFragemnt();

    @Override
    public int getResLayout() {
        return R.layout.activity_user_score_list;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setWindowsStatusBar(true);
        setStatusBarHeight();
        setTitle("金币记录");
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.drawable.gradient_d3e8ff_bbd9fb,118);
        ivBg1 = findViewById(R.id.iv_bg1);
        rlTitles = findViewById(R.id.rl_titles);
        tvTitles = findViewById(R.id.tv_titles);
        llTab = findViewById(R.id.ll_tab);
        llInto = findViewById(R.id.ll_into);
        tvInto = findViewById(R.id.tv_into);
        view1 = findViewById(R.id.view1);
        llOut = findViewById(R.id.ll_out);
        tvOut = findViewById(R.id.tv_out);
        view2 = findViewById(R.id.view2);
        llSearch = findViewById(R.id.ll_search);
        rlSearch = findViewById(R.id.rl_search);
        ivSearch = findViewById(R.id.iv_search);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        tvSelect = findViewById(R.id.tv_select);
        pager = findViewById(R.id.pager);

        tvSelect.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        llInto.setOnClickListener(this);
        llOut.setOnClickListener(this);

        rlSearch.setBackgroundResource(R.drawable.bg_coloraccent_20_stroke);
        etSearch.setHint("订单号、名称");

        setPager();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a date dialog that may still be showing, so it does not outlive the activity that
        // opened it.
        DialogUtils.closeSelectDateDialog();
    }

    public void setDataLoading(boolean isLoading) {
        // Routes the loading flag by pos: 0 goes to the income fragment, any other value goes to
        // the outgoing one.
        if (pos == 0 && inComeFragemnt != null) {
            inComeFragemnt.setLoading(isLoading);
        } else {
            if (outComeFragemnt != null) {
                outComeFragemnt.setLoading(isLoading);
            }
        }

    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.tv_search) {
            // The trimmed text is sent even when it is empty, which gives the current tab an empty
            // search.
            String search = etSearch.getText().toString().trim();
            if (pos == 0 && inComeFragemnt != null) {
                inComeFragemnt.setSearchParam(search);
            } else {
                if (outComeFragemnt != null) {
                    outComeFragemnt.setSearchParam(search);
                }
            }

        } else if (i == R.id.tv_select) {
            // Opens preset with the current tab's range. On confirm, the new range is stored here
            // and passed to the current tab's fragment only.
            DialogUtils.showSelectDateDialog(this, startDate, endDate, true, new SelectDateDialog.DialogInterface() {
                @Override
                public void DialogTureInterface(String sDate, String eDate) {
                    startDate = sDate;
                    endDate = eDate;
                    if (pos == 0&&inComeFragemnt!=null) {
                        inComeFragemnt.setDate(startDate, endDate);
                    } else {
                        if (outComeFragemnt != null) {
                            outComeFragemnt.setDate(startDate, endDate);
                        }
                    }
                }
            });

        } else if (i == R.id.ll_into) {
            pos = 0;
          // Jumps without animation. The page callback then sets pos again and restyles the tabs.
          pager.setCurrentItem(0, false);

        } else if (i == R.id.ll_out) {
            pos = 1;
            pager.setCurrentItem(1, false);

        }
    }

    private void setPager() {
        pager.setUserInputEnabled(false);//禁止左右滑动
        // Reuses fragments the manager already holds, so the fields and the pager list point at
        // the instances being displayed and do not create duplicates.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof InComeFragemnt) {
                inComeFragemnt = (InComeFragemnt) f;
            } else if (f instanceof OutComeFragemnt) {
                outComeFragemnt = (OutComeFragemnt) f;
            }
        }
        firstlist.add(inComeFragemnt);
        firstlist.add(outComeFragemnt);
        QTqueryAdapter pagerAdapter = new QTqueryAdapter(this,firstlist);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);//设置初始位置
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // This is the single place where a page change updates pos and the tab styling.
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
     * Serves the prebuilt fragments from the list instead of creating new ones, so createFragment
     * returns the same two instances the activity calls directly.
     */
    private class QTqueryAdapter extends FragmentStateAdapter {
        private List<Fragment> list;

        public QTqueryAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> list) {
            super(fragmentActivity);
            this.list = list;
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


    private void setSelectRb(int id) {
        // Both tabs are reset to the unselected state first, and then only the chosen one is
        // highlighted, so no earlier highlight is left behind.
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        tvInto.setTextColor(getResources().getColor(R.color._66,null));
        tvOut.setTextColor(getResources().getColor(R.color._66,null));
        if(id==0){
            view1.setVisibility(View.VISIBLE);
            tvInto.setTextColor(getResources().getColor(R.color._13,null));
            llTab.setBackgroundResource(R.mipmap.jbjl_bj);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llInto.getLayoutParams();
            // The selected tab gets weight 1 and the other gets 1.3. This splits llTab's spare
            // width about 43% to 57%, which matches the swapped background image.
            params.weight = 1f;
            llInto.setLayoutParams(params);
            LinearLayout.LayoutParams paramsOut = (LinearLayout.LayoutParams) llOut.getLayoutParams();
            paramsOut.weight = 1.3f;
            llOut.setLayoutParams(paramsOut);

            initFragmentData(inComeFragemnt,0);
        }else {
            view2.setVisibility(View.VISIBLE);
            tvOut.setTextColor(getResources().getColor(R.color._13,null));
            llTab.setBackgroundResource(R.mipmap.jbjl_bj1);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llInto.getLayoutParams();
            params.weight = 1.3f;
            llInto.setLayoutParams(params);
            LinearLayout.LayoutParams paramsOut = (LinearLayout.LayoutParams) llOut.getLayoutParams();
            paramsOut.weight = 1f;
            llOut.setLayoutParams(paramsOut);
            initFragmentData(outComeFragemnt,1);
        }
    }


    private void initFragmentData(Fragment fragment, int pos) {
        // pos picks which cast is made. The fragment passed in must be the income type for 0 and
        // the outgoing type for 1, or the cast fails.
        InComeFragemnt inComeFragme = null;
        OutComeFragemnt outComeFragem = null;
        if(pos==0){
            inComeFragme = (InComeFragemnt) fragment;
        }else{
            outComeFragem = (OutComeFragemnt) fragment;
        }
        String searchParam = "";

        if (inComeFragme != null) {
             searchParam = inComeFragme.getSearchParam();
             // Overwrites the activity's shared dates with this tab's own range, so the next date
             // dialog and search act on the tab now showing.
             startDate = inComeFragme.getStartDate();
            endDate = inComeFragme.getEndDate();
        }
        if (outComeFragem != null) {
            searchParam = outComeFragem.getSearchParam();
            startDate = outComeFragem.getStartDate();
            endDate = outComeFragem.getEndDate();
        }
        // Refills the search box with the selected tab's saved text, so switching tabs does not
        // carry the other tab's query over.
        etSearch.setText(searchParam);
    }
}
