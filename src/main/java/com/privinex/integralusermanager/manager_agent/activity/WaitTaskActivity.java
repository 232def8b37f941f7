/*
 * Runs a to-do page with a search box, a date filter and a ViewPager2 that holds one page, a
 * CellExamineFragment. Search text and date range are pushed into that fragment, and setLoading
 * reloads it; this happens only while the current page index pos is 0. The activity registers on
 * EventBus in intView and unregisters in onDestroy. An event whose message is "楼盘审核数量" writes its
 * total into the cell count view. onResume reloads the fragment once when AppValue.finish is 1,
 * then resets the flag to -1.
 */
package com.privinex.integralusermanager.manager_agent.activity;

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
import com.privinex.integralusermanager.eventbus.ShareOwnerEveantbusBean;
import com.privinex.integralusermanager.manager_property.fragment.CellExamineFragment;
import com.privinex.integralusermanager.manager_property.fragment.ShopSettlementFragment;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WaitTaskActivity extends BaseActivity {
    private LinearLayout llSearch;
    private RelativeLayout rlSearch;
    private ImageView ivSearch;
    private EditText etSearch;
    private TextView tvSearch;
    private TextView tvSelect;
    private RelativeLayout rlTops;
    private LinearLayout llCell;
    private TextView tvCell;
    private TextView tvCellNum;
    private ViewPager2 pager;

    /**
     * Backing list for the pager adapter. examineFragment is the same instance the activity calls
     * directly for search and dates, so the adapter must not create a separate copy.
     */
    private List<Fragment> firstlist = new ArrayList<>();

    private CellExamineFragment examineFragment = new CellExamineFragment();

    @Override
    public int getResLayout() {
        return R.layout.activity_agent_wait_task;
    }

    /**
     * Index of the selected page, updated in onPageSelected. Search, date and resume reloads act
     * only when it is 0.
     */
    private int pos = 0;

    @Override
    public void intView(Bundle savedInstanceState) {
        //订阅EventBus
        EventBus.getDefault().register(this);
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
        llCell = findViewById(R.id.ll_cell);
        tvCell = findViewById(R.id.tv_cell);
        tvCellNum = findViewById(R.id.tv_cell_num);
        pager = findViewById(R.id.pager);

        tvSearch.setOnClickListener(this);
        tvSelect.setOnClickListener(this);
        llCell.setOnClickListener(this);

        // The search box gets a white rounded background and a hint for order number or name.
        rlSearch.setBackgroundResource(R.drawable.bg_white_20);
        etSearch.setHint("订单号、名称");
        removeRestoredPagerFragments(savedInstanceState);
        setPager();
    }

    @Override
    public void onResume() {
        super.onResume();
        // One-shot flag: setting it to -1 makes a second resume skip the reload until something
        // sets it back to 1.
        if (AppValue.finish == 1) {
            AppValue.finish = -1;
            if (pos == 0) {
                if (examineFragment != null) {
                    examineFragment.setLoading();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Closes any open date dialog so it does not outlive the activity.
        DialogUtils.closeSelectDateDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(ShareOwnerEveantbusBean eveantbus) {
        // Events with a null or empty message are ignored, as are messages other than the cell
        // review count.
        if (eveantbus != null && !Utils.isEmpty(eveantbus.getMessage())) {
            if (eveantbus.getMessage().equals("楼盘审核数量")) {
                tvCellNum.setText(eveantbus.getTotal());
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.tv_search) {
            // The text is trimmed, and an empty string is still passed on, which clears the
            // fragment's search.
            String searchParam = etSearch.getText().toString().trim();
            if (pos == 0) {
                if (examineFragment != null) {
                    examineFragment.setSearchParam(searchParam);
                    examineFragment.setLoading();
                }
            }
        } else if (i == R.id.tv_select) {
            //时间筛选
            DialogUtils.showSelectDateDialog(this, startDate, endDate, true, new SelectDateDialog.DialogInterface() {
                @Override
                public void DialogTureInterface(String startDate, String endDate) {
                    WaitTaskActivity.this.startDate = startDate;
                    WaitTaskActivity.this.endDate = endDate;
                    if (pos == 0) {
                        if (examineFragment != null) {
                            examineFragment.setDate(WaitTaskActivity.this.startDate, WaitTaskActivity.this.endDate);
                            examineFragment.setLoading();
                        }
                    }

                }
            });
        } else if (i == R.id.ll_cell) {
            //楼盘审核：暂无操作
        }
    }

    private void setPager() {
        // Stops ViewPager2 from saving and restoring its own state with the view hierarchy.
        pager.setSaveEnabled(false);
        firstlist.add(examineFragment);
        QTqueryAdapter firstAdapter = new QTqueryAdapter(this, firstlist);
        pager.setAdapter(firstAdapter);
        pager.setCurrentItem(0);

        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Records the page before its filters are copied back into the activity.
                pos = position;
                setSelectRb(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    //切换Fragment
    private void setSelectRb(int position) {
        //初始化筛选条件
        initFragmentData(examineFragment, position);
    }

    ////初始化筛选条件
    private void initFragmentData(Fragment fragment, int index) {
        // Reads the filters back from the page's fragment: index 0 is treated as a
        // CellExamineFragment and any other index as a ShopSettlementFragment. Its search text and
        // dates are copied into the activity fields and the search box, so the header shows the
        // page's own filter. If neither cast applies, the box is cleared to "".
        String searchParam = "";
        CellExamineFragment examineFragment1 = null;
        ShopSettlementFragment settlementFragment = null;
        if (index == 0) {
            examineFragment1 = (CellExamineFragment) fragment;
        } else {
            settlementFragment = (ShopSettlementFragment) fragment;
        }

        if (examineFragment1 != null) {
            searchParam = examineFragment1.getSearchParam();
            startDate = examineFragment1.getStartDate();
            endDate = examineFragment1.getEndDate();
        }

        if (settlementFragment != null) {
            searchParam = settlementFragment.getSearchParam();
            startDate = settlementFragment.getStartDate();
            endDate = settlementFragment.getEndDate();

        }
        etSearch.setText(searchParam);
    }

    /**
     * Returns the existing fragment instances from the list instead of building new ones, and the
     * item count follows the list size, currently 1.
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
}
