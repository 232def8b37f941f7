/*
 * Shows the details of one payment order, fetched by order number. intView binds the views, hides
 * several sections, covers the order info with a skeleton placeholder, reads orderNum and pageType
 * from the launching intent and starts the first request. Pull-to-refresh and the error panel's
 * retry button reissue the same request through getOrderDetail. Its callbacks stop the skeleton
 * and refresh indicators, then either restore the content and fill it through setData, or swap in
 * the error panel through setErrorTips. setData picks labels and user fields by role and truncates
 * amounts to two decimals.
 */
package com.privinex.integralusermanager.manager_agent.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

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
import com.privinex.integralusermanager.manager_property.bean.PaymentInfoBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.TextUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class PaymentInfoActivity extends BaseActivity {
    private ScrollView scrollView;
    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llStatus;
    private ImageView ivStatus;
    private TextView tvStatus;
    private LinearLayout llOrderInfo;
    private RelativeLayout rlUserInfo;
    private RelativeLayout rlTips;
    private TextView tvTips1;
    private LinearLayout llUserinfo;
    private ImageView ivHead;
    private TextView tvUserName;
    private TextView tvUserPhone;
    private RelativeLayout rlComplaint;
    private TextView tvComplaintNum;
    private TextView tvAmount;
    private TextView tvCommission;
    private TextView tvActualAmount;
    private LinearLayout llConsume;
    private TextView tvScoreNo;
    private TextView tvCreateDate;
    private TextView tvPayType;
    private TextView tvConpon;
    private TextView tvVoucher;
    private TextView tvScoreAmount;
    private LinearLayout rlRefund;
    private RecyclerView rvList;
    private TextView tvCancel;
    private TextView tvSure;
    private LinearLayout llBottom;
    private LinearLayout llErrorTips;
    private TextView tvErrorTips, tvErrorLoading;
    /**
     * Filled from the "orderNum" intent extra in intView. It is used both as the suffix of the
     * request URL and as the text copied by the copy button.
     */
    private String orderNum = "";
    /**
     * Defaults to 1 when the extra is absent. Only the value 2, combined with the operator role,
     * switches getOrderDetail to the points-mall order endpoint.
     */
    private int pageType = 1;
    private TextView tvCopyOrder;

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_paymentinfo;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("订单详情");
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        scrollView = findViewById(R.id.scrollView);
        llStatus = findViewById(R.id.ll_status);
        ivStatus = findViewById(R.id.iv_status);
        tvStatus = findViewById(R.id.tv_status);
        llOrderInfo = findViewById(R.id.ll_order_info);
        rlUserInfo = findViewById(R.id.rl_userInfo);
        rlTips = findViewById(R.id.rl_tips);
        tvTips1 = findViewById(R.id.tv_tips1);
        llUserinfo = findViewById(R.id.ll_userinfo);
        ivHead = findViewById(R.id.iv_head);
        tvUserName = findViewById(R.id.tv_userName);
        tvUserPhone = findViewById(R.id.tv_userPhone);
        rlComplaint = findViewById(R.id.rl_complaint);
        tvComplaintNum = findViewById(R.id.tv_complaint_num);
        tvAmount = findViewById(R.id.tv_amount);
        tvCommission = findViewById(R.id.tv_commission);
        tvActualAmount = findViewById(R.id.tv_actual_amount);
        llConsume = findViewById(R.id.ll_consume);
        tvScoreNo = findViewById(R.id.tv_scoreNo);
        tvCreateDate = findViewById(R.id.tv_createDate);
        tvPayType = findViewById(R.id.tv_payType);
        tvConpon = findViewById(R.id.tv_conpon);
        tvVoucher = findViewById(R.id.tv_voucher);
        tvScoreAmount = findViewById(R.id.tv_score_amount);
        rlRefund = findViewById(R.id.rl_refund);
        rvList = findViewById(R.id.rv_list);
        tvCancel = findViewById(R.id.tv_cancel);
        tvSure = findViewById(R.id.tv_sure);
        llBottom = findViewById(R.id.ll_bottom);
        llErrorTips = findViewById(R.id.ll_error_tips);
        tvErrorTips = findViewById(R.id.tv_error_tips);
        tvErrorLoading = findViewById(R.id.tv_error_loading);
        tvCopyOrder = findViewById(R.id.tv_copy_order);
        // Routes clicks to this activity's onClick, which copies the order number.
        tvCopyOrder.setOnClickListener(this);
        // Retry from the error panel reissues the same request. On success, setSuccessTips makes
        // the refresh layout visible again.
        tvErrorLoading.setOnClickListener(v -> getOrderDetail());
        //禁止越界滚动
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //去除越界回弹效果
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this).setPrimaryColor(getResources().getColor(R.color.colorAccent, null)).setAccentColor(getResources().getColor(R.color.white, null)));
        // Only pull-down refresh is enabled, and it reloads the whole order.
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getOrderDetail();
            }
        });
        // These five sections are only ever hidden in this class. Nothing in setData makes them
        // visible again.
        rlComplaint.setVisibility(View.GONE);
        tvConpon.setVisibility(View.GONE);
        tvVoucher.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
        rlRefund.setVisibility(View.GONE);
        // The skeleton stays until either callback of getOrderDetail hides it.
        setViewSkeletonScreen(llOrderInfo, R.layout.skeleton_shop_order_info);
        // The extras must be read before getOrderDetail, because the request URL is built from
        // orderNum.
        orderNum = getIntent().getStringExtra("orderNum");
        pageType = getIntent().getIntExtra("pageType", 1);
        getOrderDetail();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_copy_order:
                // Copies only when there is an order number, so a missing extra produces neither a
                // copy nor a toast.
                if (!Utils.isEmpty(orderNum)) {
                    Utils.copy(this, orderNum);
                    showToast("复制成功");
                }
                break;

        }
    }

    /**
     * With null data nothing changes, so the views keep whatever they showed before. A successful
     * response with no data therefore leaves the placeholder or the previous values in place.
     */
    private void setData(PaymentInfoBean data) {
        if (data != null) {
            // Only the status strings "1", "3", "4" and "5" get their own text and icon. Any other
            // value, including empty, falls through to the completed state; for example "2" shows
            // 完成.
            if (!Utils.isEmpty(data.getTradeStatus()) && data.getTradeStatus().equals("1")) {
                ivStatus.setBackgroundResource(R.mipmap.tuikuan);
                tvStatus.setText("待支付");
            } else if (!Utils.isEmpty(data.getTradeStatus()) && data.getTradeStatus().equals("3")) {
                ivStatus.setBackgroundResource(R.mipmap.shanchu8);
                tvStatus.setText("支付失败");
            } else if (!Utils.isEmpty(data.getTradeStatus()) && data.getTradeStatus().equals("4")) {
                ivStatus.setBackgroundResource(R.mipmap.shanchu8);
                tvStatus.setText("支付超时");
            } else if (!Utils.isEmpty(data.getTradeStatus()) && data.getTradeStatus().equals("5")) {
                ivStatus.setBackgroundResource(R.mipmap.shanchu8);
                tvStatus.setText("订单退回");
            } else {
                ivStatus.setBackgroundResource(R.mipmap.xuanzhe19);
                tvStatus.setText("完成");
            }

            // Operators read the payment method from tradeChannel and the user from name/phone.
            // Every other role reads tradeType and userName/userPhone. In both branches 1, 2 and 3
            // map to WeChat, Alipay and UnionPay, and anything else, including null, maps to
            // other.
            if (RoleTypeUtils.isOperator()) {
                if (data.getTradeChannel() != null && data.getTradeChannel() == 1) {
                    tvPayType.setText("支付方式：微信");
                } else if (data.getTradeChannel() != null && data.getTradeChannel() == 2) {
                    tvPayType.setText("支付方式：支付宝");
                } else if (data.getTradeChannel() != null && data.getTradeChannel() == 3) {
                    tvPayType.setText("支付方式：银联");
                } else {
                    tvPayType.setText("支付方式：其它");
                }
                tvUserName.setText(!Utils.isEmpty(data.getName()) ? data.getName() : "暂无");
                // A non-empty phone is shown through TextUtils.maskCenterString with arguments 3
                // and 4; an empty one shows 暂无.
                tvUserPhone.setText(!Utils.isEmpty(data.getPhone()) ? "电话号码：" + TextUtils.maskCenterString(data.getPhone(), 3, 4) : "电话号码：暂无");
            } else {
                if (data.getTradeType() != null && data.getTradeType() == 1) {
                    tvPayType.setText("支付方式：微信");
                } else if (data.getTradeType() != null && data.getTradeType() == 2) {
                    tvPayType.setText("支付方式：支付宝");
                } else if (data.getTradeType() != null && data.getTradeType() == 3) {
                    tvPayType.setText("支付方式：银联");
                } else {
                    tvPayType.setText("支付方式：其它");
                }
                tvUserName.setText(!Utils.isEmpty(data.getUserName()) ? data.getUserName() : "暂无");
                tvUserPhone.setText(!Utils.isEmpty(data.getUserPhone()) ? "电话号码：" + TextUtils.maskCenterString(data.getUserPhone(), 3, 4) : "电话号码：暂无");
            }

            // The same default avatar serves as both placeholder and error image, so an empty url
            // ends up showing it.
            int resId = R.mipmap.tx_yh;
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
            //四个角都绘制圆角
            transformation.setNeedCorner(true, true, true, true);
            String url = "";
            // userHeadImg takes precedence over headImg. If both are empty, url stays "" and Glide
            // falls back to resId.
            if (!Utils.isEmpty(data.getUserHeadImg())) {
                url = FileImageUtil.getFileUrl(data.getUserHeadImg(), "logo", "WEBP");
            } else if (!Utils.isEmpty(data.getHeadImg())) {
                url = FileImageUtil.getFileUrl(data.getHeadImg(), "logo", "WEBP");
            }
            // CenterCrop runs before the corner transform, so the 10dp rounding is applied to the
            // already-cropped image.
            Glide.with(context)
                    .load(url)
                    .error(resId)
                    .placeholder(resId)
                    .apply(new RequestOptions().transform(new CenterCrop(), transformation)).into(ivHead);
            if (data.getWaitSharePoints() != null) {
                // RoundingMode.DOWN truncates rather than rounds, so 12.349 displays as 12.34. A
                // null value shows "0" instead.
                BigDecimal bigDecimal2 = data.getWaitSharePoints().setScale(2, RoundingMode.DOWN);
                tvCommission.setText(bigDecimal2.toString());
            } else {
                tvCommission.setText("0");
            }

            // The points total is divided by 100 before display, so "1239" becomes 12.39 and "1"
            // becomes 0.01. Because dividing by 100 always terminates, divide without a scale
            // never throws here. Roles that are neither operator nor property, or that have an
            // empty total, show ¥0.
            if (RoleTypeUtils.isOperator() && !Utils.isEmpty(data.getUserPintsTotal())) {
                BigDecimal bigDecimal = new BigDecimal(data.getUserPintsTotal()).divide(new BigDecimal(100)).setScale(2, RoundingMode.DOWN);
                tvScoreAmount.setText("用户使用金币抵扣：-¥" + bigDecimal.toString());
            } else if (RoleTypeUtils.isProperty() && !Utils.isEmpty(data.getUserPointsTotalAmount())) {
                // Property accounts read userPointsTotalAmount instead of the operator's
                // userPintsTotal, with the same divide-by-100 rule.
                BigDecimal bigDecimal2 = new BigDecimal(data.getUserPointsTotalAmount()).divide(new BigDecimal(100)).setScale(2, RoundingMode.DOWN);
                tvScoreAmount.setText("用户使用金币抵扣：-¥" + bigDecimal2.toString());
            } else {
                tvScoreAmount.setText("用户使用金币抵扣：-¥0");
            }
            tvCreateDate.setText(Utils.isEmpty(data.getGmtPayment()) ? "消费时间：暂无" : "消费时间：" + data.getGmtPayment());
            if (data.getReceiptAmount() != null) {
                // Received and total amounts use the same truncation as the commission, e.g.
                // 99.999 shows 99.99, and "0" when null.
                BigDecimal bigDecimal3 = data.getReceiptAmount().setScale(2, RoundingMode.DOWN);
                tvActualAmount.setText(bigDecimal3.toString());
            } else {
                tvActualAmount.setText("0");
            }
            if (data.getTotalAmount() != null) {
                BigDecimal bigDecimal4 = data.getTotalAmount().setScale(2, RoundingMode.DOWN);
                tvAmount.setText(bigDecimal4.toString());
            } else {
                tvAmount.setText("0");
            }
            tvScoreNo.setText(Utils.isEmpty(data.getOrderNum()) ? "交易订单：暂无" : "交易订单：" + data.getOrderNum());
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
        }
    }

    private void getOrderDetail() {
        Map<String, String> params = new HashMap<>();
        // The map is only logged; the order number actually travels in the URL path.
        params.put("orderNum", orderNum);
        Log.i("订单详情参数结果", params.toString());
        String orderDeatilUrl = "https://app.ordercenter.example/platform/property/core/points_record/get_order_detail/" + orderNum;
        // The property endpoint is the default for every role and page type, passed through the
        // base class's setUrl.
        orderDeatilUrl = setUrl(orderDeatilUrl);
        // Operators opening the page with pageType 2 get the points-mall order endpoint instead.
        // It also goes through setUrl, replacing the default URL.
        if (pageType == 2 && RoleTypeUtils.isOperator()) {
            orderDeatilUrl = setUrl("https://app.ordercenter.example/platform/operator/core/points_mall/points_mall_order_info/" + orderNum);
        }
        // The subscription is kept in the base class's disposable field.
        disposable = NetworkHelper.request(ewpApi.getOrderDetail(orderDeatilUrl), response -> {
            //停止骨架屏
            if (viewSkeletonScreen != null) {
                viewSkeletonScreen.hide();
            }
            // The refresh indicators are stopped on both the success and the error path, so a
            // pull-to-refresh never stays spinning.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("订单详情结果", new Gson().toJson(response));
            // Only code 200 counts as success. setSuccessTips runs before setData so that a
            // successful retry brings the content back into view.
            if (response.getCode() == 200) {
                setSuccessTips();
                setData(response.getData());
            } else {
                // A non-200 reply shows a fixed error text in the panel and the server's message
                // as a toast.
                setErrorTips("加载失败，请重试");
                showToast(response.getMsg());
            }
        }, errorMsg -> {
            // An empty message makes setErrorTips fall back to its default network-error text.
            setErrorTips("");
            //停止骨架屏
            if (viewSkeletonScreen != null) {
                viewSkeletonScreen.hide();
            }
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.e("订单详情错误结果", errorMsg);
        });
    }

    /**
     * Hides the whole refresh layout, so pull-to-refresh is unavailable while the panel is shown;
     * the panel's retry button is the way back. An empty msg shows the default network text.
     */
    private void setErrorTips(String msg) {
        smartrefreshlayout.setVisibility(View.GONE);
        llErrorTips.setVisibility(View.VISIBLE);
        if (!Utils.isEmpty(msg)) {
            tvErrorTips.setText(msg);
        } else {
            tvErrorTips.setText("网络加载异常，请检查后重试");
        }
    }

    /**
     * Undoes setErrorTips. It runs on every successful response, not only after an error.
     */
    private void setSuccessTips() {
        smartrefreshlayout.setVisibility(View.VISIBLE);
        llErrorTips.setVisibility(View.GONE);
    }
}
