/*
 * Shows the detail of one payment order, named by the orderNum and orderType intent extras, and
 * lets the user request or cancel a refund, call the merchant, copy the order number or open the
 * evaluation screen. getPaymentOrderDetail loads the order on start, on pull-to-refresh and on a
 * tap of the error panel, and passes the result to setData. setData fills the header, the
 * settlement amounts and the payment info. Refund orders then go through setRefundProcess, which
 * builds the step list for RefundProcessAdapter; completed non-refund orders go through
 * setFinishUi, which decides whether a refund may still be requested. The fields phone,
 * merchantId, payStatus and isQuiet are written by setData and read later by the click handlers
 * and applyRefund.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.manager_shop.bean.PaymentListBean;
import com.privinex.integralusermanager.manager_user.adapter.RefundProcessAdapter;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DateUtils;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付订单详情
 */
public class OrderShopPayInfoActivity extends BaseActivity {

    /**
     * Wraps the whole order content; setErrorTips hides it and setSuccessTips shows it again, and
     * pulling down reloads the full detail.
     */
    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private LinearLayout llStatus,llUserinfo;
    private ImageView ivStatus,ivHead;//状态图标
    private TextView tvStatus,tvShopName,tvUserName,tvMoney,tvScore,tvIntegralTips;//头部信息
    private TextView tvTotalAmount, tvLimitAmount, tvCouponAmount, tvVouchersAmount, tvVouchersScore, tvReceiptAmount;//结算信息
    private TextView tvOrder,tvTradeType,tvGmtCreate;// 支付信息
    /**
     * Refund step panel, visible only for refund orders.
     */
    private LinearLayout rlRefund;
    private RecyclerView rvList;//退款流程
    private LinearLayout llCallPhone;
    /**
     * tvQuit asks for a refund, but only while isQuiet is true; tvSure opens the evaluation
     * screen.
     */
    private TextView tvQuit,tvSure;
    /**
     * Shown only by setFinishUi for completed shopping orders (orderType 1); every other path in
     * setData hides it.
     */
    private LinearLayout llBottom;//底部

    /**
     * Host view for the skeleton placeholder while the detail loads.
     */
    private LinearLayout llOrderInfo,llCoupon,llVouchers;
    private LinearLayout llErrorTips;
    private TextView tvErrorTips;

    /**
     * Overwritten by the intent extra in intView; getStringExtra returns null when the extra is
     * absent, so this empty default does not survive that call.
     */
    private String orderNum = "";// 订单号
    /**
     * Decides whether the coupon and voucher rows are shown, whether the bottom bar can appear,
     * and which default avatar is used; it is also sent as a URL path segment.
     */
    private int orderType = 1;//订单类型 （1=购物 2=活动 3=培训）
    /**
     * Taken from the last loaded detail and sent with both refund requests.
     */
    private String merchantId = "";
    private TextView tvCopyOrder;

    private RefundProcessAdapter adapter = null;

    /**
     * The adapter holds this same list instance, so setRefundProcess clears and refills it in
     * place and then notifies the adapter.
     */
    private List<PaymentListBean.ProcessBean> list = new ArrayList<>();

    /**
     * Last non-null tradeStatus from the server; a null tradeStatus leaves the earlier value, or 0
     * on the first load.
     */
    private int payStatus = 0;
    private String gmtCreate = "";
    /**
     * Merchant phone from the last successful load; it stays empty before that, so the call
     * buttons only show a toast.
     */
    private String phone = "";
    /**
     * Reset to false at the start of every setData and set true only in setFinishUi, so the refund
     * button works only for a completed order paid within 24 hours.
     */
    private boolean isQuiet = false;//是否可以申请退款
    /**
     * Set by setRefundProcess to 1, 3, 5, 6 or 7 and copied onto each refund step bean.
     */
    private int labelStatus =0;//退款流程状态标签

    @Override
    public int getResLayout() {
        return R.layout.activity_user_orderinfo_shoppay;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("订单详情");

        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        scrollView = findViewById(R.id.scrollView);
        llStatus = findViewById(R.id.ll_status);
        ivStatus = findViewById(R.id.iv_status);
        tvStatus = findViewById(R.id.tv_status);
        llUserinfo = findViewById(R.id.ll_userinfo);
        ivHead = findViewById(R.id.iv_head);
        tvShopName = findViewById(R.id.tv_shopName);
        tvUserName = findViewById(R.id.tv_userName);
        tvMoney = findViewById(R.id.tv_money);
        tvIntegralTips = findViewById(R.id.tv_integral_tips);
        tvScore = findViewById(R.id.tv_score);
        tvTotalAmount = findViewById(R.id.tv_totalAmount);
        tvLimitAmount = findViewById(R.id.tv_limitAmount);
        tvCouponAmount = findViewById(R.id.tv_couponAmount);
        tvVouchersAmount = findViewById(R.id.tv_vouchersAmount);
        tvVouchersScore = findViewById(R.id.tv_vouchersScore);
        tvReceiptAmount = findViewById(R.id.tv_receiptAmount);
        tvOrder = findViewById(R.id.tv_order);
        tvTradeType = findViewById(R.id.tv_tradeType);
        tvGmtCreate = findViewById(R.id.tv_gmtCreate);
        rlRefund = findViewById(R.id.rl_refund);
        rvList= findViewById(R.id.rv_list);
        llCallPhone = findViewById(R.id.ll_callPhone);
        tvQuit= findViewById(R.id.tv_quit);
        tvSure= findViewById(R.id.tv_sure);
        llBottom = findViewById(R.id.ll_bottom);

        llOrderInfo = findViewById(R.id.ll_order_info);
        llCoupon = findViewById(R.id.ll_coupon);
        llVouchers = findViewById(R.id.ll_vouchers);
        llErrorTips = findViewById(R.id.ll_error_tips);
        tvErrorTips = findViewById(R.id.tv_error_tips);
        tvCopyOrder = findViewById(R.id.tv_copy_order);
        tvCopyOrder.setOnClickListener(this);

        llCallPhone.setOnClickListener(this);
        tvQuit.setOnClickListener(this);
        tvSure.setOnClickListener(this);


        llErrorTips.setOnClickListener(this);

        // Turns off the scroll view's over-scroll effect and the refresh layout's bounce, so only
        // the refresh header reacts at the top edge.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        smartrefreshlayout.setEnableOverScrollBounce(false);

        ClassicsHeader classicsHeader = new ClassicsHeader(this)
                .setAccentColor(getResources().getColor(R.color.white, null))
                .setPrimaryColor(getResources().getColor(R.color.colorAccent, null));
        smartrefreshlayout.setRefreshHeader(classicsHeader);
        // Only pull-down refresh is enabled, and it re-fetches the whole detail.
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getPaymentOrderDetail();

            }
        });

        callPhoneData();
        orderNum = getIntent().getStringExtra("orderNum");
        orderType = getIntent().getIntExtra("orderType",1);

        // Shows the requested order number before the response arrives; setData replaces it with
        // the server's value when that is non-empty.
        tvOrder.setText(orderNum);

        // Coupon and voucher rows exist only for shopping orders.
        if(orderType==1){
            llCoupon.setVisibility(View.VISIBLE);
            llVouchers.setVisibility(View.VISIBLE);
        }else {
            llCoupon.setVisibility(View.GONE);
            llVouchers.setVisibility(View.GONE);
        }

        //退款流程
        initRecyclerView();

        //骨架屏
        setViewSkeletonScreen(llOrderInfo,R.layout.skeleton_user_shop_order);
        //加载数据
        getPaymentOrderDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // setSuccessTips must run first because setErrorTips hid the refresh layout; the
            // skeleton is shown again before the reload.
            case R.id.ll_error_tips ://错误提示
                this.setSuccessTips();
                this.setViewSkeletonScreen(llOrderInfo,R.layout.skeleton_user_shop_order);
                getPaymentOrderDetail();
                break;
            case R.id.ll_callPhone://拨打电话
                if(!Utils.isEmpty(phone)){
                    callPhone = phone;
                    callPhoneDialog();
                }else {
                    showToast("暂无商家联系方式");
                }
                break;
            case R.id.tv_quit://申请退款按钮
                // Taps are ignored unless setFinishUi enabled refunds; the grey text colour is the
                // only visible sign of this.
                if(!isQuiet){
                    return;
                }
                // The refund request (type 1) is sent only after the user confirms the dialog.
                DialogUtils.showTipsDialog1(OrderShopPayInfoActivity.this, "", "", "您确定要申请退款吗？", 0, new TipsDialog1.DialogInterface() {
                    @Override
                    public void DialogTureInterface() {
                        applyRefund(1);
                    }
                });
                break;
            case R.id.tv_sure://去评价按钮
                Intent intent = new Intent(this, ShopEvaluateActivity.class);
                intent.putExtra("orderNum", orderNum);
                startActivity(intent);
                break;
            case  R.id.tv_copy_order://复制订单号
                if(!Utils.isEmpty(orderNum)){
                    Utils.copy(this, orderNum);
                    showToast("复制成功");
                }
                break;
        }
    }

    private void initRecyclerView() {
        // The adapter shares the list field, so it starts empty and is filled later by
        // setRefundProcess.
        adapter = new RefundProcessAdapter(this, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);//竖排
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new RefundProcessAdapter.AdapterOnClickListener() {
            @Override
            public void cancelOnClick(View view, int position) {//取消申请
                DialogUtils.showTipsDialog1(OrderShopPayInfoActivity.this, "", "", "确定要取消申请吗？", 0, new TipsDialog1.DialogInterface() {
                    @Override
                    public void DialogTureInterface() {
                        applyRefund(2);
                    }
                });
            }

            @Override
            public void callPhoneOnclick(View view, int position) {//call电话
                // Same check as the bottom call button: with no phone from the server only a toast
                // appears.
                if(!Utils.isEmpty(phone)){
                    callPhone = phone;
                    callPhoneDialog();
                }else {
                    showToast("暂无商家联系方式");
                }
            }
        });
    }


    /**
     * 获取消费支付订单详情
     */
    private void getPaymentOrderDetail() {
        // These parameters are only logged; the request itself carries them as URL path segments.
        Map<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("id", orderNum);
        stringStringHashMap.put("orderType", orderType + "");
        Log.e("支付订单详情参数结果", stringStringHashMap.toString());

        //网络请求
        String url = setUrl("http://api.backend.example/platform/user/core/payment_order/get_online_payment_detail/" + orderNum + "/" + orderType);
        // One callback handles replies that reached the server and the other handles failures;
        // both end the refresh animation and hide the skeleton.
        disposable = NetworkHelper.request(ewpApi.getPaymentOrderDetail(url), bean -> {
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            //取消骨架屏
            if(viewSkeletonScreen != null){
                viewSkeletonScreen.hide();
            }
            Log.d("支付订单消费买单详情结果", new Gson().toJson(bean));
            // Only code 200 counts as success; any other code shows the server message and the
            // error panel with a fixed reload text.
            if (bean.getCode() == 200) {
                setData(bean.getData());
                setSuccessTips();
            } else {
                showToast(bean.getMsg());
                setErrorTips("加载失败，请重试");
            }
        }, error -> {
            Log.e("支付订单消费买单详情错误结果", error);
            // An empty text makes setErrorTips show its default network message.
            setErrorTips("");
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if(viewSkeletonScreen != null){
                viewSkeletonScreen.hide();
            }
        });
    }

    /**
     * 设置请求错误
     */
    private void setErrorTips(String tips) {
        // The whole refresh layout is hidden, so pull-to-refresh is not available; the only way
        // back is tapping llErrorTips.
        smartrefreshlayout.setVisibility(View.GONE);
        llErrorTips.setVisibility(View.VISIBLE);
        // Null or empty tips fall back to the generic network text.
        if(!Utils.isEmpty(tips)){
            tvErrorTips.setText(tips);
        }else {
            tvErrorTips.setText("网络加载异常，请检查后重试");
        }

    }

    private void setSuccessTips(){
        smartrefreshlayout.setVisibility(View.VISIBLE);
        llErrorTips.setVisibility(View.GONE);
    }

    private void setData(PaymentListBean.RowsBean data) {
        // Reset before anything else so a refund or unpaid state seen on refresh cannot keep a
        // refund button enabled from an earlier load; null data leaves every view unchanged.
        isQuiet = false;
        if (null != data) {
            merchantId = data.getMerchantId();
            phone = data.getPhone();

            // A null tradeStatus keeps the previous payStatus.
            if(data.getTradeStatus()!=null)
            payStatus = data.getTradeStatus();
            if(data.isRefund()){//退款订单
                rlRefund.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.GONE);

                // First guess of the header from tradeStatus: 8, 7, 6 and 5 have their own texts,
                // and any other value, including null, shows the in-progress text.
                if(data.getTradeStatus()!=null&&data.getTradeStatus()==8){
                    ivStatus.setBackgroundResource(R.mipmap.shanchu8);
                    tvStatus.setText("退款失败");
                }else if(data.getTradeStatus()!=null&&data.getTradeStatus()==7){
                    ivStatus.setBackgroundResource(R.mipmap.shanchu8);
                    tvStatus.setText("拒绝退款");
                }else if(data.getTradeStatus()!=null&&data.getTradeStatus()==6){
                    ivStatus.setBackgroundResource(R.mipmap.xuanzhe19);
                    tvStatus.setText("退款成功");
                }else if(data.getTradeStatus()!=null&&data.getTradeStatus()==5){
                    ivStatus.setBackgroundResource(R.mipmap.tuikuan);
                    tvStatus.setText("待退款");
                }else {
                    ivStatus.setBackgroundResource(R.mipmap.tuikuan);
                    tvStatus.setText("退款中");
                }

                // A merchant decision (confirm status 3 or 4) overrides that guess: a non-empty
                // refused reason means failure, otherwise a refunded step with status 3 means
                // success. Example: tradeStatus 5 with confirm status 3 and refunded status 3 ends
                // as 退款成功.
                if(data.getMerchantConfirm()!=null&&data.getMerchantConfirm().getStatus()!=null
                        &&(data.getMerchantConfirm().getStatus()==3||data.getMerchantConfirm().getStatus()==4)){
                    if(!Utils.isEmpty(data.getMerchantConfirm().getRefusedReason())){//拒绝退款
                        ivStatus.setBackgroundResource(R.mipmap.shanchu8);
                        tvStatus.setText("退款失败");
                    }else {

                        if(data.getRefunded()!=null&&data.getRefunded().getStatus()!=null&&data.getRefunded().getStatus()==3){//退款完成
                            ivStatus.setBackgroundResource(R.mipmap.xuanzhe19);
                            tvStatus.setText("退款成功");
                        }
                    }
                }

                // setRefundProcess may override the header once more, to 完成.
                setRefundProcess(data);//设置退款
            }else {
                llBottom.setVisibility(View.GONE);
                // Only payStatus 1, 3 and 4 have their own texts; any other value, including 0
                // when no tradeStatus was ever received, is treated as a completed order.
                if(payStatus==1){//待支付
                    ivStatus.setBackgroundResource(R.mipmap.tuikuan);
                    tvStatus.setText("待支付");
                }else if(payStatus==3){//支付失败
                    ivStatus.setBackgroundResource(R.mipmap.shanchu8);
                    tvStatus.setText("支付失败");
                }else if(payStatus==4){//支付超时
                    ivStatus.setBackgroundResource(R.mipmap.shanchu8);
                    tvStatus.setText("支付超时");
                }else {
                    setFinishUi(data.getGmtPayment());
                }
                rlRefund.setVisibility(View.GONE);
            }


            //支付时间
            if(!Utils.isEmpty(data.getGmtPayment())){
                tvGmtCreate.setText(data.getGmtPayment());
            }

            // The default avatar is both the placeholder and the error image; activity and
            // training orders use a different one.
            int defHead = R.mipmap.tx_sj;
            if(orderType==2||orderType==3){//活动 使用默认的服务商头像
                defHead = R.mipmap.tx_mncs;
            }
            //圆角
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
            transformation.setNeedCorner(true, true, true, true);

            // Stays empty when the server sends no image; otherwise the image key is turned into a
            // WEBP logo URL by FileImageUtil.
            String headImg = "";
            if(!Utils.isEmpty(data.getHeadImg())){
                headImg = FileImageUtil.getFileUrl(data.getHeadImg(), "logo","WEBP");
            }
            //商家头像
            Glide.with(context).load(headImg).error(defHead).placeholder(defHead)
                    .apply(new RequestOptions()
                            .transform(new CenterCrop(), transformation)
                    ).into(ivHead);

            //商家名称
            tvShopName.setText(Utils.isEmpty(data.getName()) ? "暂无" : data.getName());

            //联系人
            String contact = "";
            if(!Utils.isEmpty(data.getContact())){
                contact = data.getContact();
            }
            //手机号
            if(!Utils.isEmpty(data.getPhone())){
                contact = contact + "（"+data.getPhone()+"）";
            }

            tvUserName.setText(Utils.isEmpty(contact) ? "联系人：暂无" : "联系人："+contact);


            if (null != data.getTotalAmount()) {
                //BigDecimal保留2位小数
                BigDecimal totalAmount = new BigDecimal(data.getTotalAmount().toString()).setScale(2, BigDecimal.ROUND_DOWN);
                tvTotalAmount.setText(totalAmount.toString());
            } else {
                tvTotalAmount.setText("0");
            }


            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            decimalFormat.setRoundingMode(RoundingMode.DOWN);

            //积分
            if(null!=data.getWaitSharePoints()){
                // Points are cut to a whole number; from 10000 up they show in units of ten
                // thousand, also cut, so 25999 becomes 2.5999, then 2, then 2万.
                BigDecimal sharePoints = new BigDecimal(data.getWaitSharePoints().toString()).setScale(0, BigDecimal.ROUND_DOWN);
                int sharePointInteger = sharePoints.intValue();

                if(sharePointInteger >= 10000){
                    BigDecimal tenThousand = new BigDecimal(10000);//一万
                    sharePoints = sharePoints.divide(tenThousand).setScale(0, BigDecimal.ROUND_DOWN).stripTrailingZeros();
                    tvScore.setText(sharePoints.toPlainString()+"万");
                }else{
                    tvScore.setText(""+sharePointInteger);
                }

            }else {
                tvScore.setText("0");
            }


            //消费买单支付金额、结算成就值
            if(null!=data.getBuyerPayAmount()){
                //BigDecimal保留2位小数
                BigDecimal sharePoints = new BigDecimal(data.getBuyerPayAmount().toString()).setScale(2, BigDecimal.ROUND_DOWN);

                // Amounts from 10000 up show in ten-thousands with two places cut and trailing
                // zeros removed: 12345.67 becomes 1.23万 and 20000.00 becomes 2万. tvReceiptAmount
                // always gets the full two-place value.
                if(sharePoints.doubleValue() >= 10000){
                    BigDecimal tenThousand = new BigDecimal(10000);//一万
                    BigDecimal tenThousandPoints = sharePoints.divide(tenThousand).setScale(2, BigDecimal.ROUND_DOWN).stripTrailingZeros();
                    tvMoney.setText(tenThousandPoints.toPlainString()+"万");
                }else {
                    tvMoney.setText(sharePoints.toString());//消费买单现金金额
                }

                tvReceiptAmount.setText(sharePoints.toString());//结算成就值
            }else {
                tvMoney.setText("0");//消费买单现金金额
                tvReceiptAmount.setText("0");//结算成就值
            }

            // Cleared on every load and filled only when the coupon really took money off and a
            // limit is present; limit 100.9 with coupon 10 shows 满100减10.00.
            tvLimitAmount.setText("");
            //满xx减（满减门槛，门槛为0时，显示为0，如果未使用优惠券或者实际未减，不显示满减门槛，抵用金额）
            if(null != data.getUseCoupon()) {//抵用金额（优惠券实际抵消金额，未使用优惠券为0）
                BigDecimal couponAmount = new BigDecimal(data.getUseCoupon().toString()).setScale(2, BigDecimal.ROUND_DOWN);
                tvCouponAmount.setText(couponAmount.toString());

                if(couponAmount.doubleValue() > 0 && null != data.getLimitAmount()){
                    BigDecimal limitAmount = new BigDecimal(data.getLimitAmount().toString()).setScale(0, BigDecimal.ROUND_DOWN);
                    tvLimitAmount.setText("满"+limitAmount.toString()+"减"+couponAmount.toString());
                }

            } else {
                tvCouponAmount.setText("0");
            }

            if (null != data.getUseVouchers()) {
                //BigDecimal保留2位小数
                BigDecimal useVouchers = new BigDecimal(data.getUseVouchers().toString()).setScale(2, BigDecimal.ROUND_DOWN);
                tvVouchersAmount.setText(useVouchers.toString());//抵用现金券
            } else {
                tvVouchersAmount.setText("0");
            }

            if (null != data.getUsePoints()) {
                //BigDecimal保留2位小数
                BigDecimal sharePoints = new BigDecimal(data.getUsePoints().toString()).setScale(2, BigDecimal.ROUND_DOWN);
                tvVouchersScore.setText(sharePoints.toString());//抵用成就值
            } else {
                tvVouchersScore.setText("0");
            }


            //订单信息
            if(!Utils.isEmpty(data.getOrderNum())){
                tvOrder.setText(data.getOrderNum());//订单号
            }

            // Trade types 1, 2 and 3 map to the three named channels; null or any other value
            // shows 其他.
            if(data.getTradeType()!=null&&data.getTradeType()==1){
                tvTradeType.setText("微信");
            }else if(data.getTradeType()!=null&&data.getTradeType()==3){
                tvTradeType.setText("银联");
            }else if(data.getTradeType()!=null&&data.getTradeType()==2){
                tvTradeType.setText("支付宝");
            }else {
                tvTradeType.setText("其他");
            }


        }
    }

    /**
     * 设置已完成状态
     * @param payTime 支付时间
     */
    private void setFinishUi(String payTime) {
        // The bottom bar belongs to shopping orders only; other types reach the completed state
        // without it.
        if (orderType == 1){//购物订单才有底部布局
            llBottom.setVisibility(View.VISIBLE);
        }

        ivStatus.setBackgroundResource(R.mipmap.xuanzhe19);
        tvStatus.setText("完成");

        // Refunds are allowed only within 24 hours of payment. An empty pay time leaves isQuiet
        // false and the button colour unchanged; an older payment greys the button.
        if(!Utils.isEmpty(payTime)){//24小时内可申请退款
            if(DateUtils.isMoreThan24Hours(payTime)){
                tvQuit.setTextColor(getResources().getColor(R.color.aa,null));
            }else {
                isQuiet = true;
                tvQuit.setTextColor(getResources().getColor(R.color._33,null));
            }
        }
        // Completed non-refund orders never show the refund steps.
        rlRefund.setVisibility(View.GONE);
    }

    /**
     * 退款流程
     */
    private void setRefundProcess(PaymentListBean.RowsBean data) {
//        允许的状态标签：0=初始化（申请退款） 1=待审核 2=审核中 3=审核通过/拒绝 4=平台仲裁 5=退款成功 6=拒绝退款 7=撤销申请

        list.clear();

        // Starts at 1 (awaiting review). A merchant confirm status of 3 or 4 moves it to 3, and
        // the branches below may move it on to 5, 6 or 7.
        labelStatus = 1;
        if(data.getMerchantConfirm()!=null&&data.getMerchantConfirm().getStatus()!=null
                &&(data.getMerchantConfirm().getStatus()==3||data.getMerchantConfirm().getStatus()==4)){
            labelStatus = 3;
            // Confirm status 4, or payStatus 7, with confirm type 2 gives 7 and sets the header to
            // 完成; otherwise it gives 6.
            if(payStatus==7||data.getMerchantConfirm().getStatus()==4){//拒绝退款
                if(data.getMerchantConfirm().getType()!=null&&data.getMerchantConfirm().getType()==2){//退款成功
                    labelStatus = 7;
                    ivStatus.setBackgroundResource(R.mipmap.xuanzhe19);
                    tvStatus.setText("完成");
                }else {
                    labelStatus = 6;
                }
            }else {
                // Without a refusal, a refunded step with status 3 gives 5 (refund done).
                if(data.getRefunded()!=null&&data.getRefunded().getStatus()!=null&&data.getRefunded().getStatus()==3){//退款完成
                    labelStatus = 5;
                }
            }
        }

        // Missing step beans are created and stored back on data, so the user-apply row always
        // comes first with itemStatus 1.
        if(data.getUserApply()==null){
            data.setUserApply(new PaymentListBean.ProcessBean());
        }
        data.getUserApply().setLabelStatus(labelStatus);
        data.getUserApply().setItemStatus(1);
        list.add(data.getUserApply());

        // States 6 and 7 give two rows, the second using the label as its itemStatus; every other
        // state gives three rows with itemStatus 1, 2 and 5, and the last row also gets the
        // order's tradeType.
        if(labelStatus==6||labelStatus==7){//拒绝退款或者退款成功
            if(data.getMerchantConfirm()==null){
                data.setMerchantConfirm(new PaymentListBean.ProcessBean());
            }
            data.getMerchantConfirm().setLabelStatus(labelStatus);
            data.getMerchantConfirm().setItemStatus(labelStatus);
            list.add(data.getMerchantConfirm());

        }else {

            if(data.getMerchantConfirm()==null){
                data.setMerchantConfirm(new PaymentListBean.ProcessBean());
            }
            data.getMerchantConfirm().setLabelStatus(labelStatus);
            data.getMerchantConfirm().setItemStatus(2);
            list.add(data.getMerchantConfirm());

            if(data.getRefunded()==null){
                data.setRefunded(new PaymentListBean.ProcessBean());
            }
            data.getRefunded().setTradeType(data.getTradeType());
            data.getRefunded().setLabelStatus(labelStatus);
            data.getRefunded().setItemStatus(5);
            list.add(data.getRefunded());
        }

        // Needed because the list was changed in place.
        adapter.notifyDataSetChanged();
    }


    /**
     * 1申请退款2退款撤销
     * @param applyType 1申请退款2退款撤销
     */
    private void applyRefund(int applyType){
        // The loading dialog is closed in both the success and the error callback.
        LoadingUtils.LoadingDailog(this);

        // The body is the same for both request types; only the endpoint differs. A JSONException
        // just leaves the fields not yet added out of the body.
        JSONObject params = new JSONObject();
        try {
            // 订单号
            params.put("orderNum", orderNum);
            // 商户Id
            params.put("merchantId", merchantId);
            // 意向段（用户申请 100009）
            params.put("bizType","100009");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("申请退款，取消退款参数结果",params.toString());
        RequestBody requestBody = RequestBody.create(params.toString(), mediaTypeJSON);

        String apply_url = setUrl("http://api.backend.example/platform/user/core/payment_order/apply_refund");

        String url = apply_url;
        // Type 2 switches to the cancel endpoint; every other value uses the apply endpoint.
        if(applyType==2){//退款撤销
            url = setUrl("http://api.backend.example/platform/user/core/user_todo/cancel_refund_apply");
        }

        disposable = NetworkHelper.request(ewpApi.applyRefund(url, requestBody), bean -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("申请退款，取消退款结果", new Gson().toJson(bean));
            if (bean.getCode() == 200) {
                // Sets the shared flag AppValue.finish to 1 on any success.
                AppValue.finish = 1;
                // After a cancel the screen shows a message and closes; after an apply,
                // autoRefresh fires the refresh listener, which reloads the detail and the step
                // list.
                if(applyType==2){
                    showCustom("操作成功");
                    finish();
                }else {
                    smartrefreshlayout.autoRefresh();
                }
            } else {
                showToast(bean.getMsg());
            }
        }, error -> {
            // The failure text is shown to the user as it is.
            showToast(error);
            LoadingUtils.LoadingDailogDismess();
            Log.e("申请退款，取消退款结果", error);
        });


    }
}
