/*
 * Shows the details of one coupon activity, passed in as a serialized CouponListBean.RowsBean
 * under the "info" Intent extra. intView binds the labels and buttons, then hands the bean to
 * setData, which fills every label and falls back to a default text for each null field. Money
 * fields are divided by 100 and truncated to whole numbers before being shown with ￥.
 * merchantUserSet posts the stored couponPoolId as JSON to one of three URLs chosen by state. On
 * code 200 it either updates the state badge or, for state 3, sets AppValue.finish to 1 and closes
 * the screen, which list screens check in onResume to reload.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.manager_user.bean.CouponListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.view.CenterDrawableTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券活动详情
 */
public class CouponActivitesInfoActivity extends BaseActivity {

    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private LinearLayout llInfo;
    private TextView tvTypeTips;
    private TextView tvState;
    private TextView tvCouponAmount;
    private TextView tvUseType;
    private TextView tvPeriodDay;
    private TextView tvEndDate;
    private TextView tvPublishNumber;
    private TextView tvLimitNum;
    private TextView tvUseScope;
    private TextView tvGotten;
    private LinearLayout llAccountSet;
    private CenterDrawableTextView tvOpen;
    private CenterDrawableTextView tvClose;
    private CenterDrawableTextView tvDelete;
    private TextView tvSure;
    /**
     * Taken from the bean in setData and sent as "id" by merchantUserSet; it stays "" when no bean
     * was passed.
     */
    private String couponPoolId = "";//优惠券活动id

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_coupon_activites_info;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("优惠券活动详情");
        smartrefreshlayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        llInfo = (LinearLayout) findViewById(R.id.ll_info);
        tvTypeTips = (TextView) findViewById(R.id.tv_type_tips);
        tvState = (TextView) findViewById(R.id.tv_state);
        tvCouponAmount = (TextView) findViewById(R.id.tv_coupon_amount);
        tvUseType = (TextView) findViewById(R.id.tv_useType);
        tvPeriodDay = (TextView) findViewById(R.id.tv_periodDay);
        tvEndDate = (TextView) findViewById(R.id.tv_endDate);
        tvPublishNumber = (TextView) findViewById(R.id.tv_publishNumber);
        tvLimitNum = (TextView) findViewById(R.id.tv_limitNum);
        tvUseScope = (TextView) findViewById(R.id.tv_useScope);
        tvGotten = (TextView) findViewById(R.id.tv_gotten);
        llAccountSet = (LinearLayout) findViewById(R.id.ll_account_set);
        tvOpen = (CenterDrawableTextView) findViewById(R.id.tv_open);
        tvClose = (CenterDrawableTextView) findViewById(R.id.tv_close);
        tvDelete = (CenterDrawableTextView) findViewById(R.id.tv_delete);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvOpen.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        // The cast result is null when the extra is missing; setData then leaves every label
        // unchanged.
        CouponListBean.RowsBean rowsBean = (CouponListBean.RowsBean) getIntent().getSerializableExtra("info");
        setData(rowsBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The skeleton placeholder, when one exists, is hidden as the screen is destroyed.
        if (viewSkeletonScreen != null)
            viewSkeletonScreen.hide();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.tv_open) {//开启

        } else if (i == R.id.tv_close) {//关闭

        } else if (i == R.id.tv_delete) {//删除
        } else if (i == R.id.tv_sure) {//确定

        }
    }

    private void setData(CouponListBean.RowsBean rowsBean) {
        // A null bean sets nothing, leaving couponPoolId as "".
        if (rowsBean != null) {
            couponPoolId = rowsBean.getCouponPoolId();
            if (rowsBean.getAmount() != null){
                // Dividing by 100 always gives an exact decimal, so divide needs no rounding mode;
                // example: 1599 becomes 15.99, then 15 after setScale(0, DOWN), shown as ￥15.
                BigDecimal amountbig = rowsBean.getAmount().divide(new BigDecimal(100)).setScale(0, RoundingMode.DOWN);
                tvCouponAmount.setText("优惠券面额：￥"+amountbig.toString());
            }else {
                tvCouponAmount.setText("优惠券面额：￥0");
            }

            // Shown as-is unless useType is 1, which switches it to a minimum-spend text.
            String useTypeStr = "无低消";
            // The null check comes first because comparing the Integer with 1 unboxes it and would
            // throw on null.
            if (rowsBean.getUseType() != null && rowsBean.getUseType() == 1){
                if (rowsBean.getLimitAmount() != null){
                    // Example: limitAmount 5000 gives 50, shown as 满50可用.
                    BigDecimal consumer = rowsBean.getLimitAmount().divide(new BigDecimal(100)).setScale(0, RoundingMode.DOWN);
                    useTypeStr = "满"+consumer.toString()+"可用";
                }else {
                    useTypeStr = "满0可用";
                }
            }
            tvUseType.setText("使用方式："+useTypeStr);
            if (rowsBean.getPeriodDay() != null){
                tvPeriodDay.setText("券有效期："+rowsBean.getPeriodDay()+"天");
            }else {
                tvPeriodDay.setText("券有效期：0天");
            }
            if (!Utils.isEmpty(rowsBean.getEndDate())){
                tvEndDate.setText("活动时间："+rowsBean.getEndDate()+"到期");
            }else {
                tvEndDate.setText("活动时间：暂无");
            }
            if (rowsBean.getPublishNumber() != null){
                tvPublishNumber.setText("本次活动封顶："+rowsBean.getPublishNumber()+"张");
            }else {
                tvPublishNumber.setText("本次活动封顶：0张");
            }
            if (rowsBean.getLimitNum() != null){
                tvLimitNum.setText("每人每日限领："+rowsBean.getLimitNum()+"张");
            }else {
                // A missing per-person daily limit is shown as 1.
                tvLimitNum.setText("每人每日限领：1张");
            }
            // Only useScope 2 shows the shop-only text; every other value, including null, shows
            // the general text.
            if (rowsBean.getUseScope() != null && rowsBean.getUseScope() == 2){
                tvUseScope.setText("使用范围：店铺专享");
            }else {
                tvUseScope.setText("使用范围：店铺通用");
            }
            if (rowsBean.getGotten() != null){
                tvGotten.setText("活动进度：已领"+rowsBean.getGotten()+"张");
            }else {
                tvGotten.setText("活动进度：已领0张");
            }
        }


    }


    /**
     * state 1 enables, 2 disables and 3 temporarily disables; any other value keeps the enable URL
     * and changes no UI on success.
     */
    private void merchantUserSet(int state){
        LoadingUtils.LoadingDailog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",couponPoolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses the (content, MediaType) argument order of RequestBody.create.
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("优惠券状态修改参数结果", jsonObject.toString());
        String url = setUrl("http://app.sample.example/platform/merchant/public/enable_merchant_user");
        if (state == 2){
            url = setUrl("http://app.sample.example/platform/merchant/public/disable_merchant_user");
        }else if (state == 3){
            url = setUrl("http://app.sample.example/platform/merchant/public/temp_disable_merchant_user");
        }

        // Both the success and the error callbacks dismiss the loading dialog first, so it never
        // stays open whatever the outcome.
        disposable = NetworkHelper.request(ewpApi.merchantUserSet(url,body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("优惠券状态修改结果", new Gson().toJson(response));
            // Only code 200 counts as success; any other code shows the server message and changes
            // nothing.
            if (response.getCode()==200){
                if (state == 1){
                    tvState.setText("开启");
                    tvState.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
                }else if (state == 2){
                    tvState.setText("关闭");
                    tvState.setBackgroundResource(R.drawable.bg_ff18d1_15_right_top_left_bottom);
                }else if (state == 3){
                    // Setting the flag before finish lets the previous list screen refresh in its
                    // onResume.
                    AppValue.finish = 1;
                    finish();
                }

            }else {
                showToast(response.getMsg());
            }
        }, s -> {
            LoadingUtils.LoadingDailogDismess();
            showToast(s);
            Log.e("优惠券状态修改错误结果", s);
        });
    }
}
