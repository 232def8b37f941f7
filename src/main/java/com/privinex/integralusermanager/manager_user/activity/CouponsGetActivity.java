/*
 * Shows one shop's coupon offer and lets the user claim it. The activity starts either from a
 * scanned code map, which supplies the shop id and sign and sets type "4", or from a plain
 * "shopId" extra, which sets type "0" and first fetches a sign from the server. The info request
 * fills the shop, company and first-coupon views and stores the coupon ids and a separate coupon
 * sign. The claim request later sends those stored values back. Pull-to-refresh and every return
 * to the screen after the first reload the same data.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.manager_user.bean.CouponListBean;
import com.privinex.integralusermanager.manager_user.bean.CouponsBeanInfo;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领取优惠券
 */
public class CouponsGetActivity extends BaseActivity {

    private SmartRefreshLayout smartrefreshlayout;//刷新控件
    private LinearLayout llInfo,llName, llDiscAmount, llLimitAmount;
    private ImageView ivHead,ivIcon;
    private TextView tvName, tvGrade, tvAddress, tvTips, tvDiscAmount, tvLimitAmount, tvCouponGet, tvPeriodDay;
    private TextView tvCompanyName,tvJoinPhone;

    /**
     * The shop id is sent as "id" in both the info and claim requests and is placed in the
     * sign-fetch URL path.
     */
    private String shopId = "";
    private String couponId = "";
    /**
     * Sign for the info request: it comes from the scanned "v" entry or from getVailSign, and is
     * overwritten on each successful fetch.
     */
    private String sign = "";
    /**
     * "4" means the sign came with the scanned code, so no sign fetch is needed; "0" means the
     * sign must be fetched first.
     */
    private String type = "0";
    /**
     * Lets onResume skip the first resume, because intView has already started the first load.
     */
    private boolean isFirst = true;//是否是第一次进入

    /**
     * Empty means no coupon is offered; the claim button then only shows a toast instead of
     * calling confirmCoupon.
     */
    private String couponPoolId = "";
    /**
     * Set only from a non-empty sign in the info response, so an empty sign in a later response
     * keeps the earlier value.
     */
    private String couponSign = "";//优惠券之后验签参数


    @Override
    public int getResLayout() {
        return R.layout.activity_user_coupons_get;
    }

    /**
     * Binds the views, sets up pull-to-refresh, picks the entry mode from the intent and starts
     * the first load.
     */
    @Override
    public void intView(Bundle savedInstanceState) {

        setTitle("领取优惠券");


        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);

        llInfo = findViewById(R.id.ll_info);
        ivHead = findViewById(R.id.iv_head);
        llName = findViewById(R.id.ll_name);

        tvName = findViewById(R.id.tv_name);
        tvGrade = findViewById(R.id.tv_grade);
        tvAddress = findViewById(R.id.tv_address);
        tvTips = findViewById(R.id.tv_tips);
        llDiscAmount = findViewById(R.id.ll_discAmount);
        tvDiscAmount = findViewById(R.id.tv_discAmount);//优惠券额度
        llLimitAmount = findViewById(R.id.ll_limitAmount);
        tvLimitAmount = findViewById(R.id.tv_limitAmount);//满足多少金额
        tvPeriodDay = findViewById(R.id.tv_periodDay);
        tvCouponGet = findViewById(R.id.tv_coupon_get);
        ivIcon = findViewById(R.id.iv_icon);
        tvCompanyName = findViewById(R.id.tv_company_name);
        tvJoinPhone = findViewById(R.id.tv_join_phone);

        tvCouponGet.setOnClickListener(this);

        //刷新
        smartrefreshlayout.setEnableOverScrollBounce(false); //是否启用越界回弹
        // Load-more is turned off, so the finishLoadMore calls in the callbacks only stop a
        // gesture that cannot start here.
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(CouponsGetActivity.this).setAccentColor(getResources().getColor(R.color.white, null)));
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                setLoading();
            }
        });

        // A non-empty map gives the shop id from "id" and the sign from "v"; a missing key becomes
        // an empty string rather than null.
        HashMap<String, String> codeList = (HashMap<String, String>) getIntent().getSerializableExtra("codeList");
        if (codeList != null && codeList.size() > 0){
            shopId = codeList.getOrDefault("id", "");
            sign = codeList.getOrDefault("v", "");
            type = "4";
        }else {
            // Without a scanned map, the sign stays empty until getVailSign fills it.
            shopId = getIntent().getStringExtra("shopId");
            type = "0";
        }

        setLoading();
        // Shows the refresh header; the request callbacks close it through finishRefresh.
        smartrefreshlayout.autoRefresh();
    }

    /**
     * Picks the first request by type: "4" goes straight to the info request, and anything else
     * fetches a sign first.
     */
    private void setLoading(){
        if (!Utils.isEmpty(type) && type.equals("4")){
            receiveCouponInfo();
        }else {
            getVailSign();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst){
            isFirst = false;
        }else {
            if (!Utils.isEmpty(type) && type.equals("4")){
                receiveCouponInfo();
            }else {
                getVailSign();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_coupon_get://去领取
                // couponPoolId is cleared when the info response lists no coupons, so this branch
                // covers a sold-out pool.
                if (Utils.isEmpty(couponPoolId)){
                    showToast("优惠券已经领完了");
                }else {
                    confirmCoupon();
                }
                break;
        }
    }

    //获取企业扫码所必须的sign
    private void getVailSign() {

        // GET request with the shop id in the path; on success it chains into receiveCouponInfo.
        String url = setUrl("https://app.backend.example/platform/user/receive_coupon/get_vail_sign/" + shopId);
        Log.i("获取验证sign参数结果", url);
        disposable = NetworkHelper.request(ewpApi.getVailSign(url), response -> {
            Log.d("获取验证sign结果", new Gson().toJson(response));
            if (response.getCode() == 200){
                // The info request runs only when code is 200 and the returned sign is non-empty;
                // every other outcome just stops the refresh header.
                if (!Utils.isEmpty(response.getData())){
                    sign = response.getData();
                    receiveCouponInfo();
                }else {
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                }
            }else {
                smartrefreshlayout.finishRefresh();
                smartrefreshlayout.finishLoadMore();
            }

        }, error -> {//失败
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.e("获取验证sign错误结果", error);
        });
    }

    //领取优惠券信息
    private void receiveCouponInfo() {

        // The body is {"id", "sign", "type"}, with type telling the server which way the sign was
        // obtained.
        JSONObject reasonJson = new JSONObject();
        try {
            reasonJson.put("id", shopId);
            reasonJson.put("sign", sign);
            reasonJson.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("获取优惠券详情参数结果", reasonJson.toString());
        final RequestBody requestBody = RequestBody.create(reasonJson.toString(), mediaTypeJSON);

        String url = setUrl("https://app.backend.example/platform/user/receive_coupon/info");
        disposable = NetworkHelper.request(ewpApi.receiveCouponInfo(url, requestBody), response -> {//成功回调
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if (viewSkeletonScreen != null) {
                viewSkeletonScreen.hide();
            }
            Log.d("获取优惠券详情结果", new Gson().toJson(response));
            // A non-200 response that still carries data is displayed like a success; only a
            // response without data shows the server message.
            if (response.getCode() == 200){
                setShopData(response.getData());
            }else {
                if (response.getData() != null){
                    setShopData(response.getData());
                }else {
                    showToast(response.getMsg());
                }
            }

        }, error -> {//失败回调
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if (viewSkeletonScreen != null) {
                viewSkeletonScreen.hide();
            }
            showToast(error);
            Log.e("获取优惠券详情错误结果", error);
        });
    }

    //显示数据
    private void setShopData(CouponsBeanInfo bean){
        // A null bean leaves all views and the stored ids as they were.
        if (bean != null){

            if (!Utils.isEmpty(bean.getSign())){
                couponSign = bean.getSign();
            }

            // An empty URL makes Glide show the placeholder and error image tv_sj instead.
            String icoUrl = "";
            if (!Utils.isEmpty(bean.getMasterImg())){
                icoUrl = FileImageUtil.getFileUrl(bean.getMasterImg(), "logo", "WEBP");
            }

            int error = R.mipmap.tx_sj;
            //头像
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10f));
            transformation.setNeedCorner(true, true,true,true);
            if (context != null){
                Glide.with(context)
                        .load(icoUrl)
                        .error(error)
                        .placeholder(error)
                        .apply(new RequestOptions().transform(
                                new CenterCrop(),
                                transformation
                        ))
                        .into(ivHead);
            }

            tvName.setText(Utils.isEmpty(bean.getShopName()) ? "暂无" : bean.getShopName());
            String address = "";
            if (!Utils.isEmpty(bean.getAddress())){
                address += bean.getAddress();
            }
            tvAddress.setText(Utils.isEmpty(address) ? "地区：暂无" : "地区：" + address);

            // A missing level shows as "Lv0".
            int grade = 0;
            if (bean.getLevel() != null)
                grade = bean.getLevel();
            tvGrade.setText("Lv" + grade);

            setCompanyData(bean);

            // Only the first coupon in the list is shown and can be claimed.
            if (bean.getLists() != null && bean.getLists().size() > 0){
                setConponData(bean.getLists().get(0));
            }else {
                // Clearing both ids makes the claim button show the sold-out toast, and the button
                // switches to its inactive colours.
                couponId = "";
                couponPoolId = "";
                tvTips.setVisibility(View.VISIBLE);
                llDiscAmount.setVisibility(View.GONE);
                llLimitAmount.setVisibility(View.GONE);
                tvCouponGet.setBackgroundResource(R.drawable.gradient_ff9023_ffa130);
                tvCouponGet.setTextColor(getResources().getColor(R.color.ffb78b, null));
            }
        }
    }

    /**
     * Switches the claim button to its active look and stores the ids that confirmCoupon sends.
     */
    private void setConponData(CouponListBean.RowsBean bean){

        tvTips.setVisibility(View.GONE);
        llDiscAmount.setVisibility(View.VISIBLE);
        llLimitAmount.setVisibility(View.VISIBLE);
        tvCouponGet.setBackgroundResource(R.drawable.gradient_ffea50_ff9e1b);
        tvCouponGet.setTextColor(getResources().getColor(R.color.white, null));

        couponId = bean.getCouponId();
        couponPoolId = bean.getCouponPoolId();

        if (bean.getAmount() != null){
            // Drops the fraction without rounding up, so 12.80 shows as "12".
            BigDecimal disc_amount = bean.getAmount().setScale(0, RoundingMode.DOWN);
            tvDiscAmount.setText(disc_amount.toString());
        }else {
            tvDiscAmount.setText("0");
        }

        if (bean.getLimitAmount() != null){
            // The minimum spend is shown unrounded, so 100.00 shows as "满100.00可用".
            tvLimitAmount.setText("满" + bean.getLimitAmount().toString() + "可用");
        }else {
            tvLimitAmount.setText("满0可用");
        }
        // Use type 2 replaces the minimum-spend text with "无低消", whatever the limit amount is.
        if (bean.getUseType() == 2){
            tvLimitAmount.setText("无低消");
        }

        // A missing period shows as 0 days.
        tvPeriodDay.setText(bean.getPeriodDay() == null ? "领取0天内有效" : "领取" + bean.getPeriodDay() + "天内有效");

    }

    //设置联系信息
    private void setCompanyData(CouponsBeanInfo bean) {
        // The company logo, name and phone each fall back to the ptyh image or "暂无" when empty.
        if (bean != null) {

            CornerTransform conponHead = new CornerTransform(context, DensityUtils.dip2px(context, 10f));
            conponHead.setNeedCorner(true, true,true,true);
            String ico = "";
            if (!Utils.isEmpty(bean.getCompanyIco())) {
                ico = FileImageUtil.getFileUrl(bean.getCompanyIco(), "logo", "WEBP");
            }
            if (context != null){
                Glide.with(context)
                        .load(ico)
                        .apply(new RequestOptions().transform(
                                new CenterCrop(),
                                conponHead
                        ))
                        .error(R.mipmap.ptyh)
                        .into(ivIcon);
            }

            tvCompanyName.setText(Utils.isEmpty(bean.getCompanyName()) ? "暂无" : bean.getCompanyName());
            tvJoinPhone.setText(Utils.isEmpty(bean.getCompanyPhone()) ? "暂无" : bean.getCompanyPhone());
        }
    }

    //领取优惠券
    private void confirmCoupon() {

        // The loading dialog blocks the screen until one of the two callbacks dismisses it.
        LoadingUtils.LoadingDailog(CouponsGetActivity.this);

        JSONObject reasonJson = new JSONObject();
        try {
            reasonJson.put("id", shopId);
            // Uses the coupon sign from the info response, not the sign used to fetch the info.
            reasonJson.put("sign", couponSign);
            reasonJson.put("couponId", couponId);
            reasonJson.put("couponPoolId", couponPoolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("领取优惠券参数结果", reasonJson.toString());
        final RequestBody requestBody = RequestBody.create(reasonJson.toString(), mediaTypeJSON);

        String url = setUrl("https://app.backend.example/platform/user/receive_coupon/confirm");
        disposable = NetworkHelper.request(ewpApi.confirmCoupon(url, requestBody), response -> {//成功回调

            LoadingUtils.LoadingDailogDismess();
            Log.d("领取优惠券结果", new Gson().toJson(response));
            if (response.getCode() ==  200){
                showCustom("领取成功");
                // On success the screen closes, so it does not reload.
                finish();
            }else {
                // On a rejected claim the sign is fetched again, whatever the entry type, and the
                // info reloads before the server message is shown.
                getVailSign();
                showToast(response.getMsg());
            }
        }, error -> {//失败回调
            // A network failure only dismisses the dialog and shows the error; the shown data is
            // not reloaded.
            LoadingUtils.LoadingDailogDismess();
            showToast(error);
            Log.e("领取优惠券错误结果", error);
        });
    }

}
