/*
 * Shows a merchant's payment summary for a chosen month above a two-page ViewPager2 whose pages
 * are tied to two radio buttons. intView binds the views, wires the date picker and the tabs, and
 * builds the pager from the two fragment instances held in fields. Picking a date pushes
 * queryMonth into both fragments, puts them into loading, and then requests the summary, whose
 * response setTotalData formats into the header text views. Tab checks move the pager and page
 * swipes check the matching button, while pos and setSelectRb track the current index and its
 * highlight.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.interfaces.DateSelectListener;
import com.privinex.integralusermanager.manager_shop.bean.PaymentTotalBean;
import com.privinex.integralusermanager.manager_shop.fragment.BuyVoucherFragment;
import com.privinex.integralusermanager.manager_shop.fragment.OlinePaymentFragment;
import com.privinex.integralusermanager.network.NetworkHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线收款-收款列表
 */
public class PaymentListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private AppBarLayout appBar;
    private CollapsingToolbarLayout toolbarLayout;
    private RelativeLayout llDataTotal;
    private TextView tvAmountCount;
    private TextView tvAmountTotalTips;
    private TextView tvAmountTotal;
    private LinearLayout llComssionTotal;
    private TextView tvComssionCount;
    private TextView tvComssionTotalTips;
    private TextView tvComssionTotal;


    private TextView tvRealAmountCount;
    private TextView tvRealAmountTotalTips;
    private TextView tvRealAmountTotal;

    private TextView tvAliCount;
    private TextView tvAliTotal;
    private TextView tvWexinCount;
    private TextView tvWexinTotal;
    private TextView tvHostedCount;
    private TextView tvHostedTotal;
    private View view1;
    private View view2;
    private RadioGroup rg;
    private RadioButton rb1;
    private RadioButton rb2;
    private ViewPager2 pager;


    /**
     * Page order is fixed by insertion order in setPager: index 0 is olinePaymentFragment and
     * index 1 is buyVoucherFragment, matching rb1 and rb2.
     */
    private List<Fragment> firstlist = new ArrayList<>();
    /**
     * Created with the activity and kept in fields, so the date callback reaches the same
     * instances the pager shows.
     */
    private OlinePaymentFragment olinePaymentFragment = new OlinePaymentFragment();
    private BuyVoucherFragment buyVoucherFragment = new BuyVoucherFragment();

    @Override
    public int getResLayout() {
        return R.layout.activity_shop__payment_list;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("聚合收款");
        setWindowsStatusBar(true);
        setStatusBarHeight();
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.drawable.gradient_bbd9fb_alpha, 218);
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbarLayout);
        llDataTotal = (RelativeLayout) findViewById(R.id.ll_data_total);
        tvAmountCount = (TextView) findViewById(R.id.tv_amountCount);
        tvAmountTotalTips = (TextView) findViewById(R.id.tv_amountTotal_tips);
        tvAmountTotal = (TextView) findViewById(R.id.tv_amountTotal);
        tvDate = (TextView) findViewById(R.id.tv_date);
        llComssionTotal = (LinearLayout) findViewById(R.id.ll_comssionTotal);
        tvComssionCount = (TextView) findViewById(R.id.tv_comssionCount);
        tvComssionTotalTips = (TextView) findViewById(R.id.tv_comssionTotal_tips);
        tvComssionTotal = (TextView) findViewById(R.id.tv_comssionTotal);
        tvRealAmountCount = (TextView) findViewById(R.id.tv_realAmountCount);
        tvRealAmountTotalTips = (TextView) findViewById(R.id.tv_realAmountTotal_tips);
        tvRealAmountTotal = (TextView) findViewById(R.id.tv_realAmountTotal);
        tvAliCount = (TextView) findViewById(R.id.tv_aliCount);
        tvAliTotal = (TextView) findViewById(R.id.tv_aliTotal);
        tvWexinCount = (TextView) findViewById(R.id.tv_wexinCount);
        tvWexinTotal = (TextView) findViewById(R.id.tv_wexinTotal);
        tvHostedCount = (TextView) findViewById(R.id.tv_hostedCount);
        tvHostedTotal = (TextView) findViewById(R.id.tv_hostedTotal);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        rg = (RadioGroup) findViewById(R.id.rg);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        pager = (ViewPager2) findViewById(R.id.pager);


        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        rg = (RadioGroup) findViewById(R.id.rg);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        pager = (ViewPager2) findViewById(R.id.pager);

        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        rg = (RadioGroup) findViewById(R.id.rg);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        pager = (ViewPager2) findViewById(R.id.pager);

        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        rg = (RadioGroup) findViewById(R.id.rg);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        pager = (ViewPager2) findViewById(R.id.pager);

        // The date label shares the activity's onClick, which opens the picker, and the radio
        // group reports to onCheckedChanged below.
        tvDate.setOnClickListener(this);
        rg.setOnCheckedChangeListener(this);

        // On each date pick, both pages receive queryMonth rather than the callback's year
        // argument and are set loading before the header summary is fetched again; the null checks
        // skip pages whose fields onDestroy has cleared.
        setDateSelectListener(new DateSelectListener() {
            @Override
            public void dateClick(String year) {
                if (olinePaymentFragment != null) {
                    olinePaymentFragment.setMonth(queryMonth);
                    olinePaymentFragment.setLoading();
                }
                if (buyVoucherFragment != null) {
                    buyVoucherFragment.setMonth(queryMonth);
                    buyVoucherFragment.setLoading();
                }
                onlinePaymentSummary();
            }
        });

        removeRestoredPagerFragments(savedInstanceState);
        setPager();
        //初始化时间弹出框
        isYear = true;
        isMonth = true;
        initLunarPicker(null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the fields after super.onDestroy makes the date callback's null checks skip
        // both pages.
        if (olinePaymentFragment != null) {
            olinePaymentFragment = null;
        }
        if (buyVoucherFragment != null) {
            buyVoucherFragment = null;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // super.onClick runs first for every view; then rl_finishs closes the screen and tv_date
        // opens the picker.
        if (id == R.id.rl_finishs) {
            finish();
        } else if (id == R.id.tv_date) {
            showTimeDialog.showPickerView();
        }
    }

    /**
     * 在线收款统计
     */
    private void onlinePaymentSummary() {
        // The only request parameter is queryTime, the same month handed to the pages, and the
        // request handle is kept in disposable.
        Map<String, String> map = new HashMap<>();
        map.put("queryTime", queryMonth);
        Log.d("聚合收款统计参数结果", map.toString());
        String url = setUrl("http://shop-api.example/platform/merchant/core/online_payment/get_online_payment_summary");
        disposable = NetworkHelper.request(ewpApi.onlinePaymentSummary(url, map), response -> {
            Log.d("聚合收款统计结果", new Gson().toJson(response));
            // The header updates only when code is 200 and data is present; any other response, or
            // an error that is just logged, leaves the previous figures on screen.
            if (response.getCode() == 200) {
                if (response.getData() != null) {
                    setTotalData(response.getData());
                }
            }
        }, s -> {
            Log.e("聚合收款统计错误结果", s);
        });
    }

    /**
     * Every amount follows one rule: null shows "0"; values of at least 10000 are divided by 10000
     * to two places with HALF_UP, trailing zeros are stripped and 万 is appended; smaller values
     * are rounded to two places. Example: 12345.678 gives 1.23万, 15000 gives 1.5万, 100000 gives
     * 10万 because toPlainString avoids the 1E+1 form, and 850 gives 850.00.
     */
    private void setTotalData(PaymentTotalBean bean) {
        DecimalFormat dFormat = new DecimalFormat("0.00");
        dFormat.setRoundingMode(RoundingMode.DOWN);
        BigDecimal wan = new BigDecimal(10000);

        if (bean.getTotalAmount() != null) {
            BigDecimal totalAmount = bean.getTotalAmount();
            // The threshold test uses doubleValue before any rounding, so 9999.999 takes the else
            // branch and shows 10000.00 rather than a 万 value.
            if (totalAmount.doubleValue() >= 10000) {
                BigDecimal bigDecimal = totalAmount.divide(wan, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                tvAmountTotal.setText(bigDecimal.toPlainString() + "万");
            } else {
                BigDecimal bigDecimal = totalAmount.setScale(2, RoundingMode.HALF_UP);
                tvAmountTotal.setText(bigDecimal.toString());
            }
        } else {
            tvAmountTotal.setText("0");
        }
        // A null count is shown as zero, e.g. 总金额(0笔).
        int amountCount = 0;
        if (bean.getTotalCount() != null) {
            amountCount = bean.getTotalCount();
        }
        tvAmountCount.setText("总金额(" + amountCount + "笔)");

        if (bean.getPoints() != null) {
            BigDecimal points = bean.getPoints();
            if (points.doubleValue() >= 10000) {
                BigDecimal bigDecimal = points.divide(wan, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                tvComssionTotal.setText(bigDecimal.toPlainString() + "万");
            } else {
                BigDecimal bigDecimal = points.setScale(2, RoundingMode.HALF_UP);
                tvComssionTotal.setText(bigDecimal.toString());
            }
        } else {
            tvComssionTotal.setText("0");
        }
        int comssionCount = 0;
        if (bean.getPointsCount() != null) {
            comssionCount = bean.getPointsCount();
        }
        tvComssionCount.setText("金币佣金(" + comssionCount + "笔)");


        // The receipt amount gets the same formatting but no count label.
        if (bean.getReceiptTotalAmount() != null) {
            BigDecimal realAmount = bean.getReceiptTotalAmount();
            if (realAmount.doubleValue() >= 10000) {
                BigDecimal bigDecimal = realAmount.divide(wan, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                tvRealAmountTotal.setText(bigDecimal.toPlainString() + "万");
            } else {
                BigDecimal bigDecimal = realAmount.setScale(2, RoundingMode.HALF_UP);
                tvRealAmountTotal.setText(bigDecimal.toString());
            }
        } else {
            tvRealAmountTotal.setText("0");
        }


        // The zfb and wx blocks below repeat the same amount and count rules as the total.
        if (bean.getZfbTotalAmount() != null) {
            BigDecimal zfbAmount = bean.getZfbTotalAmount();
            if (zfbAmount.doubleValue() >= 10000) {
                BigDecimal bigDecimal = zfbAmount.divide(wan, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                tvAliTotal.setText(bigDecimal.toPlainString() + "万");
            } else {
                BigDecimal bigDecimal = zfbAmount.setScale(2, RoundingMode.HALF_UP);
                tvAliTotal.setText(bigDecimal.toString());
            }
        } else {
            tvAliTotal.setText("0");
        }
        int aliCount = 0;
        if (bean.getZfbCount() != null) {
            aliCount = bean.getZfbCount();
        }
        tvAliCount.setText("支付宝(" + aliCount + "笔)");


        if (bean.getWxTotalAmount() != null) {
            BigDecimal wxAmount = bean.getWxTotalAmount();
            if (wxAmount.doubleValue() >= 10000) {
                BigDecimal bigDecimal = wxAmount.divide(wan, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                tvWexinTotal.setText(bigDecimal.toPlainString() + "万");
            } else {
                BigDecimal bigDecimal = wxAmount.setScale(2, RoundingMode.HALF_UP);
                tvWexinTotal.setText(bigDecimal.toString());
            }
        } else {
            tvWexinTotal.setText("0");
        }
        int wexinCount = 0;
        if (bean.getWxCount() != null) {
            wexinCount = bean.getWxCount();
        }
        tvWexinCount.setText("微信(" + wexinCount + "笔)");
    }

    private void setPager() {
        // ViewPager2 does not save its own state into the instance bundle, so a recreated screen
        // starts on page 0 with the adapter built here.
        pager.setSaveEnabled(false);
        firstlist.add(olinePaymentFragment);
        firstlist.add(buyVoucherFragment);
        // The adapter hands back the instances in firstlist instead of creating new fragments.
        QTqueryAdapter qTqueryAdapter = new QTqueryAdapter(this, firstlist);
        pager.setAdapter(qTqueryAdapter);
        pager.setCurrentItem(0);//默认第一页
        //设置pager的切换事件
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates pos and the tab highlight, then checks the matching button; that
                // fires onCheckedChanged, which asks for the page already shown, so tabs and pager
                // stay in step whichever side moves first.
                pos = position;
                setSelectRb(position);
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

    /**
     * Index of the page currently shown, written both by page selection and by tab checks.
     */
    private int pos = 0;

    /**
     * 设置单选框的切换事件
     *
     * @param radioGroup
     * @param checkedId
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Switches without animation; the page-selected callback then runs setSelectRb for the new
        // index.
        if (checkedId == R.id.rb1) {
            pos = 0;
            pager.setCurrentItem(0, false);
        } else if (checkedId == R.id.rb2) {
            pos = 1;
            pager.setCurrentItem(1, false);
        }
    }

    /**
     * Resets both tabs to 13sp with both underline views hidden, then enlarges the chosen tab to
     * 15sp and shows its view; any index other than 0 selects the second tab.
     */
    private void setSelectRb(int index) {
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        rb1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rb2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        if (index == 0) {
            view1.setVisibility(View.VISIBLE);
            rb1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else {
            view2.setVisibility(View.VISIBLE);
            rb2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
    }


    private void initFragmentData(Fragment f, int position) {
        switch (position) {
            case 0:
                OlinePaymentFragment firstFragment = (OlinePaymentFragment) f;

                break;
            default:
                BuyVoucherFragment newFragment = (BuyVoucherFragment) f;
                break;
        }
    }

    /**
     * 重写FragmentStateAdapter:ViewPager2是使用RecyclerView实现的。
     * 而适配器的实现也是模仿RecyclerView.Adapter的使用，
     * 继承于RecyclerView.Adapter，轻量级的FragmentStateAdapter。
     */
    private class QTqueryAdapter extends FragmentStateAdapter {
        private List<Fragment> list;

        //创建Fragment
        @Override
        public Fragment createFragment(int position) {
            // Returns the prepared fragment at that index; an index outside the list would throw
            // IndexOutOfBoundsException, and getItemCount keeps requests inside it by reporting
            // the list size.
            return list.get(position);

        }

        //获取长度
        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Keeps the caller's list itself, so its order and contents define the pages.
         */
        public QTqueryAdapter(FragmentActivity fragmentActivity, List<Fragment> list) {
            super(fragmentActivity);
            this.list = list;
        }
    }
}
