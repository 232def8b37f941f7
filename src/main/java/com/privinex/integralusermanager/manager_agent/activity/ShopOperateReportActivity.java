/*
 * Shows a shop's operating report: a header of yesterday, week and month order counts and two
 * kinds of amounts, above a three-page pager of report fragments (orders, users, points). intView
 * binds the views, reads the shop and merchant ids from the launching intent, configures the three
 * fragments and hooks up pull-to-refresh and the month picker. A refresh calls merchantDashboard,
 * whose response goes through setTotalData into the header, and also tells only the visible
 * fragment to reload. Choosing a month pushes that month into all three fragments and then starts
 * a refresh. The field pos is shared by the tab clicks, the pager callback and the refresh
 * listener.
 */
package com.privinex.integralusermanager.manager_agent.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.interfaces.DateSelectListener;
import com.privinex.integralusermanager.manager_shop.bean.ShopHomeTotalBean;
import com.privinex.integralusermanager.manager_shop.fragment.OrderReportFragment;
import com.privinex.integralusermanager.manager_shop.fragment.ScoreReportFragment;
import com.privinex.integralusermanager.manager_shop.fragment.UserReportFragment;
import com.privinex.integralusermanager.network.ApiResponse;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopOperateReportActivity extends BaseActivity {
    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private TextView tvShopName,tvTips1,tvScoreTotal;
    private LinearLayout llScore;
    private LinearLayout llTotal1,llTotal2,llTotal3;
    private TextView tvYesterdayOrderCount,tvWeekOrderCount,tvMonthOrderCount;
    private TextView tvAggregateAmount,tvAggregateAmountTips,tvWeekAggregateAmount,tvWeekAggregateAmountTips,tvMonthAggregateAmount,tvMonthAggregateAmountTips;
    private TextView tvOtherAmount,tvOtherAmountTips,tvWeekOtherAmount,tvWeekOtherAmountTips,tvMonthOtherAmount,tvMonthOtherAmountTips;
    private TextView tvYesterdayOrderCountTips,tvWeekOrderCountTips,tvMonthOrderCountTips;
    private LinearLayout llTab;
    private LinearLayout llTab1,llTab2,llTab3;
    private View view1,view2,view3;
    private TextView tvTab1,tvTab2,tvTab3;
    private ViewPager2 pager;
    /**
     * Defaults only; intView overwrites all three with getStringExtra, which yields null when the
     * intent lacks the extra, and the ids are passed on to the fragments and the dashboard request
     * as they are.
     */
    private String shopId="",merchantId="",shopName="";

    /**
     * Order matters: index 0, 1 and 2 here are the pager positions, the values of pos and the
     * three tab rows, so reordering breaks the match between tab, page and refresh target.
     */
    private List<Fragment> firstlist = new ArrayList<>();
    private OrderReportFragment orderFragment=new OrderReportFragment();
    private UserReportFragment userFragment=new UserReportFragment();
    private ScoreReportFragment scoreFragment=new ScoreReportFragment();//积分

    /**
     * Index of the visible page, kept in step by both tab clicks and onPageSelected; the refresh
     * listener reads it to decide which fragment reloads.
     */
    private int pos = 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_agent_shop_operate_report;
    }

    @Override
    public void intView(Bundle savedInstanceState) {

        setWindowsStatusBar(true);
        setStatusBarHeight();
        setTitle("经营报表");
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.drawable.gradient_bbd9fb_alpha, 218);
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        scrollView = findViewById(R.id.scrollView);
        tvShopName = findViewById(R.id.tv_shopName);
        tvTips1 = findViewById(R.id.tv_tips1);
        llScore = findViewById(R.id.ll_score);
        tvScoreTotal = findViewById(R.id.tv_scoreTotal);
        llTotal1 = findViewById(R.id.ll_total1);
        tvYesterdayOrderCount = findViewById(R.id.tv_yesterdayOrderCount);
        tvWeekOrderCount = findViewById(R.id.tv_weekOrderCount);
        tvMonthOrderCount = findViewById(R.id.tv_monthOrderCount);
        llTotal2 = findViewById(R.id.ll_total2);
        tvAggregateAmount = findViewById(R.id.tv_aggregateAmount);
        tvAggregateAmountTips = findViewById(R.id.tv_aggregateAmount_tips);
        tvWeekAggregateAmount = findViewById(R.id.tv_weekAggregateAmount);
        tvWeekAggregateAmountTips = findViewById(R.id.tv_weekAggregateAmount_tips);
        tvMonthAggregateAmount = findViewById(R.id.tv_monthAggregateAmount);
        tvMonthAggregateAmountTips = findViewById(R.id.tv_monthAggregateAmount_tips);
        llTotal3 = findViewById(R.id.ll_total3);
        tvOtherAmount = findViewById(R.id.tv_otherAmount);
        tvOtherAmountTips = findViewById(R.id.tv_otherAmount_tips);
        tvWeekOtherAmount = findViewById(R.id.tv_weekOtherAmount);
        tvWeekOtherAmountTips = findViewById(R.id.tv_weekOtherAmount_tips);
        tvMonthOtherAmount = findViewById(R.id.tv_monthOtherAmount);
        tvMonthOtherAmountTips = findViewById(R.id.tv_monthOtherAmount_tips);
        tvYesterdayOrderCountTips = findViewById(R.id.tv_yesterdayOrderCount_tips);
        tvWeekOrderCountTips = findViewById(R.id.tv_weekOrderCount_tips);
        tvMonthOrderCountTips = findViewById(R.id.tv_monthOrderCount_tips);
        llTab = findViewById(R.id.ll_tab);
        llTab1 = findViewById(R.id.ll_tab1);
        view1 = findViewById(R.id.view1);
        llTab2 = findViewById(R.id.ll_tab2);
        view2 = findViewById(R.id.view2);
        llTab3 = findViewById(R.id.ll_tab3);
        view3 = findViewById(R.id.view3);
        tvDate = findViewById(R.id.tv_date);
        pager = findViewById(R.id.pager);
        tvTab1 = findViewById(R.id.tv_tab1);
        tvTab2 = findViewById(R.id.tv_tab2);
        tvTab3 = findViewById(R.id.tv_tab3);

        tvDate.setOnClickListener(this);
        llTab1.setOnClickListener(this);
        llTab2.setOnClickListener(this);
        llTab3.setOnClickListener(this);

        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setEnableLoadMore(false);

        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Dashboard totals are reloaded on every refresh, whichever tab is showing.
                merchantDashboard();

                // Only the visible fragment is asked to reload; the other two are not touched by
                // this refresh.
                if (pos == 0) {
                    orderFragment.setLoading();
                } else if (pos == 1) {
                    userFragment.setLoading();
                } else {
                    scoreFragment.setLoading();
                }
            }
        });

        setDateSelectListener(new DateSelectListener() {
            @Override
            public void dateClick(String date) {
                // The fragments take a day-level value, so the first day is appended to the chosen
                // month; all three are updated, so switching tabs afterwards shows the same month.
                orderFragment.setMonth(queryMonth + "-01");
                userFragment.setMonth(queryMonth + "-01");
                scoreFragment.setMonth(queryMonth + "-01");

                // autoRefresh plays the header animation and fires the OnRefreshListener above,
                // which reloads the dashboard and the current fragment with the new month.
                smartrefreshlayout.autoRefresh();
            }
        });


        shopId = getIntent().getStringExtra("shopId");
        merchantId = getIntent().getStringExtra("merchantId");
        shopName = getIntent().getStringExtra("shopName");
        // When Utils.isEmpty reports the name empty (including a missing extra), a fixed
        // placeholder text is shown instead.
        tvShopName.setText((Utils.isEmpty(shopName) ? "未知" : shopName));

        // Runs before setPager, so it acts on what the saved state holds before the new adapter
        // and fragments are attached.
        removeRestoredPagerFragments(savedInstanceState);
        setPager();

        isYear = true;
        isMonth = true;
        initLunarPicker(null, null);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_date) {
            // showTimeDialog is used here without a check, so it must already exist by the time
            // the date view can be tapped.
            showTimeDialog.showPickerView();
        } else if (id == R.id.ll_tab1) {
            // pos is set right away as well as in onPageSelected, so a refresh started straight
            // after a tap targets the tapped page; setCurrentItem with false jumps without the
            // smooth scroll animation.
            pos = 0;
            pager.setCurrentItem(0, false);
        } else if (id == R.id.ll_tab2) {
            pos = 1;
            pager.setCurrentItem(1, false);
        } else if (id == R.id.ll_tab3) {
            pos = 2;
            pager.setCurrentItem(2, false);
        }
    }

    /**
     * Must run after the intent extras are read, because it copies shopId and merchantId into each
     * fragment; each fragment also gets the shared refresh layout and type 2 before being handed
     * to the adapter.
     */
    private void setPager() {
        // With saving off, the pager neither saves nor restores its own state, so after recreation
        // it starts from the freshly built fragments in firstlist.
        pager.setSaveEnabled(false);

        orderFragment.setMonth(queryMonth + "-01");
        orderFragment.setShopId(shopId);
        orderFragment.setMerchantId(merchantId);
        orderFragment.setSmartrefreshlayout(smartrefreshlayout);
        orderFragment.setType(2);

        userFragment.setMonth(queryMonth + "-01");
        userFragment.setShopId(shopId);
        userFragment.setMerchantId(merchantId);
        userFragment.setSmartrefreshlayout(smartrefreshlayout);
        userFragment.setType(2);

        scoreFragment.setMonth(queryMonth + "-01");
        scoreFragment.setShopId(shopId);
        scoreFragment.setMerchantId(merchantId);
        scoreFragment.setSmartrefreshlayout(smartrefreshlayout);
        scoreFragment.setType(2);

        firstlist.add(orderFragment);
        firstlist.add(userFragment);
        firstlist.add(scoreFragment);
        // Highlights the first tab up front to match setCurrentItem(0) below; later changes come
        // through onPageSelected.
        setSelectRb(0);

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
                // Swipes and programmatic page changes both land here, keeping pos and the tab
                // highlight in step with the visible page.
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
     * The parameter shadows the field pos; the method only repaints. It first resets all three
     * tabs to the plain colour with hidden indicators, then highlights one; any value other than 0
     * or 1 selects the third tab and its background.
     */
    private void setSelectRb(int pos) {
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        view3.setVisibility(View.GONE);
        tvTab1.setTextColor(getResources().getColor(R.color._2c, null));
        tvTab2.setTextColor(getResources().getColor(R.color._2c, null));
        tvTab3.setTextColor(getResources().getColor(R.color._2c, null));

        if (pos == 0) {
            view1.setVisibility(View.VISIBLE);
            tvTab1.setTextColor(getResources().getColor(R.color.colorAccent, null));
            llTab.setBackgroundResource(R.mipmap.jybb_bj);
        } else if (pos == 1) {
            view2.setVisibility(View.VISIBLE);
            tvTab2.setTextColor(getResources().getColor(R.color.colorAccent, null));
            llTab.setBackgroundResource(R.mipmap.jybb_bj1);
        } else {
            view3.setVisibility(View.VISIBLE);
            tvTab3.setTextColor(getResources().getColor(R.color.colorAccent, null));
            llTab.setBackgroundResource(R.mipmap.jybb_bj2);
        }
    }

    /**
     * Serves the prebuilt fragment instances from the list instead of creating new ones, so the
     * activity keeps direct references to the same objects the pager shows.
     */
    private class QTqueryAdapter extends FragmentStateAdapter {
        private List<Fragment> list;

        public QTqueryAdapter(FragmentActivity activity, List<Fragment> list) {
            super(activity);
            this.list = list;
        }

        @NonNull
        @Override
        public Fragment createFragment(int i) {
            // Returns the existing instance at position i; with firstlist that is 0 orders, 1
            // users, 2 points.
            return list.get(i);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    //门店总览
    private void merchantDashboard() {
        String url = setUrl("http://app.example/platform/statistics/merchant/f_page/dashboard");
        // The body carries only shopId and merchantId, so the header totals do not vary with the
        // month chosen in the picker.
        JSONObject json = new JSONObject();
        try {
            json.put("shopId",shopId);
            json.put("merchantId",merchantId);
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked, so the request is never sent with a partly
            // built body.
            throw new RuntimeException(e);
        }
        RequestBody rbody = RequestBody.create(json.toString(), mediaTypeJSON);
        Log.i("统计信息参数结果", json.toString());

        disposable = NetworkHelper.request(ewpApi.merchantDashboard(url, rbody), (ApiResponse<ShopHomeTotalBean> response) -> {
            Log.d("统计信息结果", new Gson().toJson(response));
            // Only code 200 updates the header; any other code or a transport error is just
            // logged, and the views keep their previous values.
            if (response.getCode() == 200) {
                setTotalData(response.getData());
            }
        }, (String errorMessage) -> {
            Log.e("统计信息错误结果", errorMessage);
        });
    }

    /**
     * A null data object leaves every view as it was. Each figure that is present is formatted
     * independently, so one null field falls back to its own default without affecting the rest.
     */
    private void setTotalData(ShopHomeTotalBean data) {
        if (data != null) {
            // bd1 scales values into units of ten thousand for the large-number form; bd2 moves
            // amounts two decimal places to the left before they are shown.
            BigDecimal bd1 = new BigDecimal(10000);
            BigDecimal bd2 = new BigDecimal(100);

            // intValue keeps only the integer part of the total; a null total shows 0.
            int totalPoints = data.getTotalPoints()!=null? data.getTotalPoints().intValue():0;
            tvScoreTotal.setText(totalPoints + "");

            int count = data.getYesterdayOrderCount()!=null? data.getYesterdayOrderCount():0;
            // Counts at or above 10000 are shown in ten-thousands with two decimals, HALF_UP:
            // 12345 becomes 1.2345, then 1.23, with the ten-thousands unit label;
            // stripTrailingZeros turns 20000's 2.00 into 2. Smaller counts print as they are with
            // the plain unit label.
            if (count >= 10000) {
                BigDecimal bd = new BigDecimal(count);

                BigDecimal totalBd = bd.divide(bd1, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                tvYesterdayOrderCount.setText(totalBd.toPlainString());
                tvYesterdayOrderCountTips.setText("万笔");
            } else {
                tvYesterdayOrderCount.setText(count + "");
                tvYesterdayOrderCountTips.setText("笔");
            }

            // Same rule as the yesterday count; count is reused for the week and month values.
            count = data.getNearlyWeekOrderCount()!=null? data.getNearlyWeekOrderCount():0;
            if (count >= 10000) {
                BigDecimal bd = new BigDecimal(count);

                BigDecimal totalBd = bd.divide(bd1, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                tvWeekOrderCount.setText(totalBd.toPlainString());
                tvWeekOrderCountTips.setText("万笔");
            } else {
                tvWeekOrderCount.setText(count + "");
                tvWeekOrderCountTips.setText("笔");
            }

            count = data.getNearlyMonthOrderCount()!=null? data.getNearlyMonthOrderCount():0;
            if (count >= 10000) {
                BigDecimal bd = new BigDecimal(count);

                BigDecimal totalBd = bd.divide(bd1, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                tvMonthOrderCount.setText(totalBd.toPlainString());
                tvMonthOrderCountTips.setText("万笔");
            } else {
                tvMonthOrderCount.setText(count + "");
                tvMonthOrderCountTips.setText("笔");
            }

            // Hidden first so that a refresh returning a smaller amount removes the ten-thousands
            // marker left by an earlier larger one.
            tvAggregateAmountTips.setVisibility(View.GONE);
            if (data.getYesterdayAggregateAmount() != null) {
                // Dividing by 100 is always exact, so no scale or rounding mode is needed here:
                // 1234567 becomes 12345.67.
                BigDecimal bd = data.getYesterdayAggregateAmount().divide(bd2);
                // At 10000 or more the amount is divided again by 10000 and rounded HALF_UP to two
                // places: 12345.67 gives 1.234567, shown as 1.23 with the marker visible.
                if (bd.doubleValue() >= 10000) {
                    tvAggregateAmountTips.setVisibility(View.VISIBLE);

                    BigDecimal totalBd = bd.divide(bd1, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                    tvAggregateAmount.setText(totalBd.toPlainString());
                } else {
                    // Below the threshold the amount is rounded to two places and trailing zeros
                    // are stripped: 2000 gives 20, then 20.00, which strips to 2E+1, and
                    // toPlainString prints it as 20 rather than in exponent form.
                    BigDecimal totalBd = bd.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
                    tvAggregateAmount.setText(totalBd.toPlainString());
                }
            } else {
                // A missing amount shows 0; the marker was already hidden above.
                tvAggregateAmount.setText("0");
            }

            // Week aggregate amount follows the same divide by 100, threshold and rounding steps
            // as yesterday's.
            tvWeekAggregateAmountTips.setVisibility(View.GONE);
            if (data.getNearlyWeekAggregateAmount() != null) {
                BigDecimal bd = data.getNearlyWeekAggregateAmount().divide(bd2);
                if (bd.doubleValue() >= 10000) {
                    tvWeekAggregateAmountTips.setVisibility(View.VISIBLE);

                    BigDecimal totalBd = bd.divide(bd1, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                    tvWeekAggregateAmount.setText(totalBd.toPlainString());
                } else {
                    BigDecimal totalBd = bd.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
                    tvWeekAggregateAmount.setText(totalBd.toPlainString());
                }
            } else {
                tvWeekAggregateAmount.setText("0");
            }

            // Month aggregate amount, same steps as the two above.
            tvMonthAggregateAmountTips.setVisibility(View.GONE);
            if (data.getNearlyMonthAggregateAmount() != null) {
                BigDecimal bd = data.getNearlyMonthAggregateAmount().divide(bd2);
                if (bd.doubleValue() >= 10000) {
                    tvMonthAggregateAmountTips.setVisibility(View.VISIBLE);

                    BigDecimal totalBd = bd.divide(bd1, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                    tvMonthAggregateAmount.setText(totalBd.toPlainString());
                } else {
                    BigDecimal totalBd = bd.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
                    tvMonthAggregateAmount.setText(totalBd.toPlainString());
                }
            } else {
                tvMonthAggregateAmount.setText("0");
            }

            // The other-amount figures use the same scaling and threshold as the aggregate
            // amounts, each with its own marker view.
            tvOtherAmountTips.setVisibility(View.GONE);
            if (data.getYesterdayOtherAmount() != null) {
                BigDecimal bd = data.getYesterdayOtherAmount().divide(bd2);
                if (bd.doubleValue() >= 10000) {
                    tvOtherAmountTips.setVisibility(View.VISIBLE);

                    BigDecimal totalBd = bd.divide(bd1, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                    tvOtherAmount.setText(totalBd.toPlainString());
                } else {
                    BigDecimal totalBd = bd.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
                    tvOtherAmount.setText(totalBd.toPlainString());
                }
            } else {
                tvOtherAmount.setText("0");
            }

            // Week other amount, same steps and marker reset.
            tvWeekOtherAmountTips.setVisibility(View.GONE);
            if (data.getNearlyWeekOtherAmount() != null) {
                BigDecimal bd = data.getNearlyWeekOtherAmount().divide(bd2);
                if (bd.doubleValue() >= 10000) {
                    tvWeekOtherAmountTips.setVisibility(View.VISIBLE);

                    BigDecimal totalBd = bd.divide(bd1, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                    tvWeekOtherAmount.setText(totalBd.toPlainString());
                } else {
                    BigDecimal totalBd = bd.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
                    tvWeekOtherAmount.setText(totalBd.toPlainString());
                }
            } else {
                tvWeekOtherAmount.setText("0");
            }

            // Month other amount, same steps; this is the last figure the dashboard response fills
            // in.
            tvMonthOtherAmountTips.setVisibility(View.GONE);
            if (data.getNearlyMonthOtherAmount() != null) {
                BigDecimal bd = data.getNearlyMonthOtherAmount().divide(bd2);
                if (bd.doubleValue() >= 10000) {
                    tvMonthOtherAmountTips.setVisibility(View.VISIBLE);

                    BigDecimal totalBd = bd.divide(bd1, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                    tvMonthOtherAmount.setText(totalBd.toPlainString());
                } else {
                    BigDecimal totalBd = bd.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
                    tvMonthOtherAmount.setText(totalBd.toPlainString());
                }
            } else {
                tvMonthOtherAmount.setText("0");
            }
        }
    }
}
