/*
 * Shows an income page and an expense page as children in a ViewPager2, with a two-tab header
 * above a shared search box and date picker. The field `pos` records which page is visible. Tab
 * clicks and the page-change callback both update it. Search text and date ranges are sent only to
 * the page `pos` points at. When the page changes, the tab styling swaps, and that page's own
 * saved search key and date range are read back into the search box and the shared date fields.
 */
package com.privinex.integralusermanager.manager_user.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseFragment;
import com.privinex.integralusermanager.dialog.SelectDateDialog;
import com.privinex.integralusermanager.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordFragment extends BaseFragment {
    private ImageView ivBg1;
    private LinearLayout llTab;
    private LinearLayout llInto;
    private TextView tvInto;
    private View view1;
    private LinearLayout llOut;
    private TextView tvOut;
    private LinearLayout rlTitles;
    private TextView tvTitles;
    private View view2;
    private LinearLayout llSearch;
    private RelativeLayout rlSearch;
    private ImageView ivSearch;
    private EditText etSearch;
    private TextView tvSearch;
    private TextView tvSelect;

    /**
     * Together with endDate, holds the range last picked in the dialog or read back from the
     * current page. Both are passed to the date dialog as its starting values.
     */
    private String startDate = "";
    private String endDate = "";

    /**
     * Index of the visible page: 0 is income and any other value is expense. Every call that
     * forwards data to a page checks this value first.
     */
    private int pos = 0;

    private ViewPager2 pager;
    /**
     * Pages in adapter order. Index 0 must be the income page and index 1 the expense page, so
     * that `pos` and adapter positions mean the same thing.
     */
    private List<Fragment> firstlist = new ArrayList<>();

    /**
     * Created here, or replaced by the pages restored into the child fragment manager. The
     * adapter hands out these same instances, so calls made through these fields reach the pages
     * on screen.
     */
    private InComeFragemnt inComeFragemnt = new InComeFragemnt();
    private OutComeFragemnt outComeFragemnt = new OutComeFragemnt();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_score_list;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        ivBg1 = view.findViewById(R.id.iv_bg1);
        rlTitles = view.findViewById(R.id.rl_titles);
        tvTitles = view.findViewById(R.id.tv_titles);
        llTab = view.findViewById(R.id.ll_tab);
        llInto = view.findViewById(R.id.ll_into);
        tvInto = view.findViewById(R.id.tv_into);
        view1 = view.findViewById(R.id.view1);
        llOut = view.findViewById(R.id.ll_out);
        tvOut = view.findViewById(R.id.tv_out);
        view2 = view.findViewById(R.id.view2);
        llSearch = view.findViewById(R.id.ll_search);
        rlSearch = view.findViewById(R.id.rl_search);
        ivSearch = view.findViewById(R.id.iv_search);
        etSearch = view.findViewById(R.id.et_search);
        tvSearch = view.findViewById(R.id.tv_search);
        tvSelect = view.findViewById(R.id.tv_select);
        pager = view.findViewById(R.id.pager);
    }

    @Override
    protected void setListeners() {
        tvSelect.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        llInto.setOnClickListener(this);
        llOut.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        rlSearch.setBackgroundResource(R.drawable.bg_coloraccent_20_stroke);
        etSearch.setHint("订单号、名称");
        ivBg1.setVisibility(View.VISIBLE);
        rlTitles.setVisibility(View.VISIBLE);

        setPager();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the date dialog through DialogUtils when this fragment is destroyed.
        DialogUtils.closeSelectDateDialog();
    }

    /**
     * Sends the loading state to the visible page. If `pos` is 0 but the income field is null, it
     * goes to the expense page instead.
     */
    public void setDataLoading(boolean loading){
        if (pos == 0 && inComeFragemnt != null)
            inComeFragemnt.setLoading(loading);
        else if (outComeFragemnt != null){
            outComeFragemnt.setLoading(loading);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_search){//搜索按钮
            // Trimmed before forwarding, so "  A12 " is sent as "A12"; an all-blank box sends an
            // empty key.
            String key = etSearch.getText().toString().trim();

            if (pos == 0 && inComeFragemnt != null){
                inComeFragemnt.setSearchParam(key);
            }else if (outComeFragemnt != null){
                outComeFragemnt.setSearchParam(key);
            }

        }else if (v.getId() == R.id.tv_select){//时间选择
            DialogUtils.showSelectDateDialog(getActivity(), startDate, endDate, true, new SelectDateDialog.DialogInterface() {
                @Override
                public void DialogTureInterface(String startStr, String endStr) {
                    // The picked range is stored here before it is forwarded, so the next dialog
                    // opens on this range.
                    startDate = startStr;

                    endDate = endStr;
                    if (pos == 0 && inComeFragemnt != null){
                        inComeFragemnt.setDate(startDate, endDate);
                    }else if (outComeFragemnt != null){
                        outComeFragemnt.setDate(startDate, endDate);
                    }

                }
            });
        }
        else if (v.getId() == R.id.ll_into){
            pos = 0;
            // Switches pages without a scroll animation; `onPageSelected` still fires and restyles
            // the tabs.
            pager.setCurrentItem(0,false);
        }
        else if (v.getId() == R.id.ll_out){
            pos = 1;
            pager.setCurrentItem(1,false);
        }
    }


    /**  viewpager2  */
    private void setPager() {
        // Swiping is off, so the page changes only through the two tab clicks.
        pager.setUserInputEnabled(false);
        // Picks out restored children by type, so each field points at an instance the child
        // fragment manager already holds.
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof InComeFragemnt) {
                inComeFragemnt = (InComeFragemnt) f;
            } else if (f instanceof OutComeFragemnt) {
                outComeFragemnt = (OutComeFragemnt) f;
            }
        }
        firstlist.add(inComeFragemnt);
        firstlist.add(outComeFragemnt);

        QTqueryAdapter adapter = new QTqueryAdapter(this, firstlist);
        pager.setAdapter(adapter);
        // Starts on the income page, which matches the initial `pos` of 0.
        pager.setCurrentItem(0);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps `pos` equal to the shown page, then restyles the tabs and reloads the
                // filters from that page.
                pos = position;
                setSelectRb(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * The parameter hides the field of the same name. Both tabs are reset to the unselected colour
     * and hidden underline, then one is highlighted. The selected tab gets weight 1 and the other
     * tab 1.3.
     */
    private void setSelectRb(int pos) {
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        tvInto.setTextColor(getResources().getColor(R.color._66, null));
        tvOut.setTextColor(getResources().getColor(R.color._66, null));
        if (pos == 0) {//收入
            view1.setVisibility(View.VISIBLE);
            tvInto.setTextColor(getResources().getColor(R.color._13, null));
            llTab.setBackgroundResource(R.mipmap.jbjl_bj);
            LinearLayout.LayoutParams layoutParm4 = (LinearLayout.LayoutParams) llInto.getLayoutParams();
            layoutParm4.weight = 1;
            llInto.setLayoutParams(layoutParm4);
            LinearLayout.LayoutParams layoutParm5 = (LinearLayout.LayoutParams) llOut.getLayoutParams();
            layoutParm5.weight = 1.3f;
            llOut.setLayoutParams(layoutParm5);

            initFragmentData(inComeFragemnt, pos);
        } else {//支出
            view2.setVisibility(View.VISIBLE);
            tvOut.setTextColor(getResources().getColor(R.color._13, null));
            llTab.setBackgroundResource(R.mipmap.jbjl_bj1);
            LinearLayout.LayoutParams layoutParm4 = (LinearLayout.LayoutParams) llInto.getLayoutParams();
            layoutParm4.weight = 1.3f;
            llInto.setLayoutParams(layoutParm4);
            LinearLayout.LayoutParams layoutParm5 = (LinearLayout.LayoutParams) llOut.getLayoutParams();
            layoutParm5.weight = 1;
            llOut.setLayoutParams(layoutParm5);
            initFragmentData(outComeFragemnt, pos);
        }

    }

    /**
     * Copies the newly shown page's search key and date range into the search box and the shared
     * date fields, so both show that page's filters. The cast depends on position 0 holding the
     * income page. If neither branch sets a page, the key stays "".
     */
    private void initFragmentData(Fragment fragment, int pos) {
        InComeFragemnt inData = null;
        OutComeFragemnt outData = null;

        /** 初始化筛选信息  **/
        String key = "";//搜索关键字
        if (pos == 0) {//对应收入
            inData = (InComeFragemnt) fragment;
        } else {//对应支出
            outData = (OutComeFragemnt) fragment;
        }

        if (inData != null) {
            key = inData.getSearchParam();
            startDate = inData.getStartDate();
            endDate = inData.getEndDate();
        }

        if (outData != null) {
            key = outData.getSearchParam();
            startDate = outData.getStartDate();
            endDate = outData.getEndDate();
        }

        etSearch.setText(key);
    }

    /**
     * Returns the prebuilt instances from the shared list instead of creating new ones, so the
     * fields in the outer class reach the pages on screen.
     */
    private class QTqueryAdapter extends FragmentStateAdapter {
        private List<Fragment> list = new ArrayList<>();

        public QTqueryAdapter(Fragment fragment, List<Fragment> list) {
            super(fragment);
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

}
