/*
 * Shows the detail screen for one coupon. intView binds the views, reads merchantId and couponId
 * from the launching Intent, covers the info area with a skeleton and calls getCouponCode. That
 * request runs again on pull-to-refresh and when the error panel is tapped. Its reply either fills
 * the screen through setData or replaces the refresh layout with the error panel. setData turns
 * the coupon's status into a badge, a date line and an overlay, formats the amounts, loads the
 * shop logo and draws a QR code from the returned code and signature.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.BarcodeUtil;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/**
 * Function: 优惠券详情
 */
public class CouponInfoActivity extends BaseActivity {
    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llState;
    private TextView tvState;
    private TextView tvDate;
    private ImageView ivState;
    private RelativeLayout rlInfo;
    private LinearLayout llShopinfo;
    private ImageView ivHead;
    private TextView tvShopName;
    private TextView tvShopPhone;
    private TextView tvShopAddress;
    private ImageView ivPosition;
    private View view;
    private LinearLayout llMoney;
    private TextView tvMoney;
    private TextView tvFullMoney;
    private ImageView ivCode;
    private View viewBg;
    private LinearLayout llErrorTips;
    private TextView tvErrorTips;
    /**
     * Starts as an empty string but is overwritten in intView by getStringExtra, which returns
     * null when the extra is absent; the value is then sent as-is in every request.
     */
    private String merchantId = "";
    private String couponId = "";

    @Override
    public int getResLayout() {
        return R.layout.activity_user_coupon_info;
    }

    /**
     * Order matters here: views and listeners are wired before the Intent is read and the first
     * request is sent, so callbacks never touch unbound views.
     */
    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("优惠券详情");
        setTitleBg(getResources().getColor(R.color.ff7841, null));
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        llState = findViewById(R.id.ll_state);
        tvState = findViewById(R.id.tv_state);
        tvDate = findViewById(R.id.tv_date);
        ivState = findViewById(R.id.iv_state);
        rlInfo = findViewById(R.id.rl_info);
        llShopinfo = findViewById(R.id.ll_shopinfo);
        ivHead = findViewById(R.id.iv_head);
        tvShopName = findViewById(R.id.tv_shop_name);
        tvShopPhone = findViewById(R.id.tv_shop_phone);
        tvShopAddress = findViewById(R.id.tv_shop_address);
        ivPosition = findViewById(R.id.iv_position);
        view = findViewById(R.id.view);
        llMoney = findViewById(R.id.ll_money);
        tvMoney = findViewById(R.id.tv_money);
        tvFullMoney = findViewById(R.id.tv_full_money);
        ivCode = findViewById(R.id.iv_code);
        viewBg = findViewById(R.id.view_bg);
        llErrorTips = findViewById(R.id.ll_error_tips);
        tvErrorTips = findViewById(R.id.tv_error_tips);
        ivPosition.setOnClickListener(this);
        llErrorTips.setOnClickListener(this);
        // Only pull-down refresh is used; bounce and load-more are disabled because the screen
        // shows a single record.
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this).setAccentColor(getResources().getColor(R.color.white, null)));
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getCouponCode();
            }
        });
        merchantId = getIntent().getStringExtra("merchantId");
        couponId = getIntent().getStringExtra("couponId");
        // The skeleton covers rlInfo until either request callback hides it.
        setViewSkeletonScreen(rlInfo, R.layout.skeleton_user_coupon_info);
        // The barcode is only generated when a coupon id arrived with the Intent.
        if (!Utils.isEmpty(couponId)) {
            getGenerateBarcode(couponId);
        }
        getCouponCode();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_position:

                break;
            case R.id.ll_error_tips:
                // Retry first makes the refresh layout visible again and restores the skeleton, so
                // the new result lands in a visible layout.
                setSuccessTips();
                setViewSkeletonScreen(rlInfo, R.layout.skeleton_user_coupon_info);
                getCouponCode();
                break;
        }
    }

    private void getCouponCode() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("merchantId", merchantId);
        hashMap.put("couponId", couponId);
        hashMap.put("userId", AppValue.userId);
        Log.i("优惠券码参数结果", hashMap.toString());
        String appid = setUrl("http://app.coupon-api.example/platform/user/ticket/coupon/get_coupon_code");
        // Each call replaces the stored disposable with the new request's handle.
        disposable = NetworkHelper.request(ewpApi.getCouponCode(appid, hashMap), response -> {
            Log.d("优惠券码结果", new Gson().toJson(response));
            // Success and failure both end the refresh spinner and hide the skeleton before any
            // other step, so neither path leaves the screen in its loading state.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if (viewSkeletonScreen != null) {
                viewSkeletonScreen.hide();
            }
            // Only code 200 counts as success. Any other code shows the fixed retry text in the
            // panel and the server's msg as a toast.
            if (response.getCode() == 200) {
                setData(response.getData());
                setSuccessTips();
            } else {
                setErrorTips("加载失败，请重试");
                showToast(response.getMsg());
            }
        }, errorMsg -> {
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if (viewSkeletonScreen != null) {
                viewSkeletonScreen.hide();
            }
            // A network failure passes an empty message, so the panel falls back to its default
            // network-error text.
            setErrorTips("");
            Log.e("优惠券码错误结果", errorMsg);
        });
    }

    /**
     * Hides the whole content area behind the tappable error panel. A null or empty message
     * selects the default text.
     */
    private void setErrorTips(String errorMsg) {
        smartrefreshlayout.setVisibility(View.GONE);
        llErrorTips.setVisibility(View.VISIBLE);
        if (!Utils.isEmpty(errorMsg)) {
            tvErrorTips.setText(errorMsg);
        } else {
            tvErrorTips.setText("网络加载异常，请检查后重试");
        }
    }

    private void setSuccessTips() {
        smartrefreshlayout.setVisibility(View.VISIBLE);
        llErrorTips.setVisibility(View.GONE);
    }

    /**
     * A null bean leaves every view unchanged; only the skeleton has been removed by the caller.
     */
    private void setData(CouponListBean.RowsBean rowsBean) {
        if (rowsBean != null) {
            // 生成二维码：wxCode 后拼接签名参数 v
            getGenerateQRCode(rowsBean.getWxCode() + "&v=" + rowsBean.getSign());
            // Status 2 or 4 means used, 1 means unused, and anything else, including null, falls
            // through to expired. For example, 3 is shown as expired.
            if (rowsBean.getStatus() != null && (rowsBean.getStatus() == 2 || rowsBean.getStatus() == 4)) {
                ivState.setBackgroundResource(R.mipmap.youhuiq_sy2);
                tvState.setText("已使用");
                tvDate.setText(Utils.isEmpty(rowsBean.getDynamicDate()) ? "使用时间：暂无" : "使用时间：" + rowsBean.getDynamicDate());
                // The overlay is shown for used and expired coupons and hidden only for unused
                // ones.
                viewBg.setVisibility(View.VISIBLE);
            } else if (rowsBean.getStatus() != null && rowsBean.getStatus() == 1) {
                ivState.setBackgroundResource(R.mipmap.youhuiq_wsy);
                tvState.setText("未使用");
                tvDate.setText(Utils.isEmpty(rowsBean.getDynamicDate()) ? "有效期至：暂无" : "有效期至：" + rowsBean.getDynamicDate());
                viewBg.setVisibility(View.GONE);
            } else {
                ivState.setBackgroundResource(R.mipmap.youhuiq_sx1);
                tvState.setText("已失效");
                tvDate.setText(Utils.isEmpty(rowsBean.getDynamicDate()) ? "失效时间：暂无" : "失效时间：" + rowsBean.getDynamicDate());
                viewBg.setVisibility(View.VISIBLE);
            }
            if (rowsBean.getCouponAmount() != null) {
                // Amounts are truncated toward zero, not rounded: 19.90 becomes "19" and 0.5
                // becomes "0". A null amount shows "0".
                BigDecimal couponAmount = rowsBean.getCouponAmount().setScale(0, RoundingMode.DOWN);
                tvMoney.setText(couponAmount.toString());
            } else {
                tvMoney.setText("0");
            }
            if (rowsBean.getLimitAmount() != null) {
                BigDecimal limitAmount = rowsBean.getLimitAmount().setScale(0, RoundingMode.DOWN);
                tvFullMoney.setText("满" + limitAmount.toString() + "可用");
            } else {
                tvFullMoney.setText("满0可用");
            }
            // This check runs after the limit text is set, so userType 2 always overrides the
            // minimum-spend text, whatever limitAmount holds.
            if (rowsBean.getUserType() != null && rowsBean.getUserType() == 2) {
                tvFullMoney.setText("无低消");
            }
            // With no master image the URL stays empty. The same mipmap serves as placeholder and
            // error image, so a blank or failed logo shows that icon.
            String headImgUrl = "";
            if (!Utils.isEmpty(rowsBean.getMasterImg())) {
                headImgUrl = FileImageUtil.getFileUrl(rowsBean.getMasterImg(), "logo", "WEBP");
            }
            int errorIcon = R.mipmap.tx_sj;
            // The 10dp radius is converted to pixels and applied to all four corners. CenterCrop
            // runs first, so the rounding is cut on the cropped image.
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10.0f));
            transformation.setNeedCorner(true, true, true, true);
            if (context != null)
                Glide.with(context).load(headImgUrl).error(errorIcon)
                        .placeholder(errorIcon)
                        .apply(new RequestOptions()
                                .transform(new CenterCrop(), transformation))
                        .into(ivHead);
            tvShopName.setText(Utils.isEmpty(rowsBean.getShopName()) ? "暂无" : rowsBean.getShopName());
            tvShopPhone.setText(Utils.isEmpty(rowsBean.getUserPhone()) ? "联系电话：暂无" : "联系电话：" + rowsBean.getUserPhone());
            // Parts are joined without separators, and empty parts are skipped. For example, an
            // empty province with city "A" and area "B" gives "AB".
            String address = "";
            if (!Utils.isEmpty(rowsBean.getProvince())) {
                address = rowsBean.getProvince();
            }
            if (!Utils.isEmpty(rowsBean.getCity())) {
                address += rowsBean.getCity();
            }
            if (!Utils.isEmpty(rowsBean.getArea())) {
                address += rowsBean.getArea();
            }
            if (!Utils.isEmpty(rowsBean.getStreet())) {
                address += rowsBean.getStreet();
            }
            if (!Utils.isEmpty(rowsBean.getAddress())) {
                address += rowsBean.getAddress();
            }
            tvShopAddress.setText(Utils.isEmpty(address) ? "详细地址：暂无" : "详细地址：" + address);
        }
    }

    private void getGenerateBarcode(String couponId) {
        // Draws a 516 by 136 pixel barcode of the coupon id in opaque black.
        BarcodeUtil.generateBarcode(couponId, 516, 136, 0xFF000000);
    }

    private void getGenerateQRCode(String url) {
        // An empty value returns before any bitmap work.
        if (Utils.isEmpty(url))
            return;
        Bitmap qrCodeBitmap = BarcodeUtil.generateQRCode(url, 300, 300);
        // If generation yields null, ivCode keeps whatever image it already showed.
        if (qrCodeBitmap != null) {
            ivCode.setImageBitmap(qrCodeBitmap);
        }
    }

}
