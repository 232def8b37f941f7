/*
 * Shows a merchant the detail of one online payment order, fetched by the order number passed in
 * the intent, and lets the merchant confirm or refuse a pending refund. intView binds the views,
 * wires clicks and pull-to-refresh, reads the extras, prepares the refund process list and shows a
 * skeleton before the first load. onlinePaymentDetail fetches the order, and on success setData
 * fills in the status header, user card, amounts, fees and payment info. For refund orders,
 * setRefundProcess rebuilds the process list. The taskId and userId saved by setData are sent back
 * by onlinePaymentRefund, and its success starts an auto refresh that reloads the detail.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.privinex.integralusermanager.dialog.RefuseDialog;
import com.privinex.integralusermanager.manager_shop.bean.PaymentListBean;
import com.privinex.integralusermanager.manager_user.adapter.RefundProcessAdapter;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

//订单消费详情-流水
public class OrderInfoPaymentActivity extends BaseActivity {

    /**
     * Bar that setData hides at the start of every load and shows again only in the pending refund
     * branches, so the refund actions appear only while a refund still awaits the merchant.
     */
    private LinearLayout llBottom;
    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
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
    private TextView tvCommissionTips;
    private ImageView ivCommission;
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
    private LinearLayout llErrorTips;
    private TextView tvErrorTips;

    /**
     * Overwritten in intView by the "orderNum" extra, which is null when the extra is absent; it
     * is used as the detail path suffix, as the "id" of the refund body and as the copied text.
     */
    private String orderNum = "";    //订单号
    /**
     * Read from the "orderType" extra with 1 as the default; only the value 2 changes behaviour in
     * setData.
     */
    private int orderType = 1;    //2、手动添加(直接显示完成)；其它按支付/退款状态显示
    /**View*/
    private TextView tvCopyOrder;

    /**退款流程列表*/
    private RefundProcessAdapter adapter = null;
    /**
     * Shared by reference with the adapter; setRefundProcess clears and refills this same list, so
     * the adapter sees new items without being recreated.
     */
    private List<PaymentListBean.ProcessBean> list = new ArrayList<>();

    /**退款*/
    private int payStatus = 0;    // 1、待支付；3、支付失败；4、支付超时；5、待退款；6、退款成功；7、拒绝退款；8、退款失败
    /**退款流程标识*/
    private int labelStatus = 1; //   1未处理、3商家已处理、5退款成功、6已拒绝、7已完成
    /**
     * Captured from the last successful detail and sent unchanged by onlinePaymentRefund; both
     * stay empty until a detail has loaded.
     */
    private String taskId = "";
    private String userId = "";

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_paymentinfo;
    }

    /**
     * Runs once at creation. The refresh listener and adapter must exist before the first request,
     * because a response reaches setData and setRefundProcess, which notifies the adapter.
     */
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
        tvCommissionTips = findViewById(R.id.tv_commission_tips);
        ivCommission = findViewById(R.id.iv_commission);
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
        tvCopyOrder = findViewById(R.id.tv_copy_order);

        // All five clickable views route to onClick below, which first passes the view to the base
        // class.
        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        rlComplaint.setOnClickListener(this);
        llErrorTips.setOnClickListener(this);
        tvCopyOrder.setOnClickListener(this);

        //去除滚动边缘阴影
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Bounce is turned off to match the disabled overscroll of the inner ScrollView.
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this).setPrimaryColor(getResources().getColor(R.color.colorAccent,null)).setAccentColor(getResources().getColor(R.color.white,null)));
        smartrefreshlayout.setEnableLoadMore(false);
        // A pull reloads without the loading dialog, because the refresh header already shows
        // progress.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onlinePaymentDetail(false);
            }
        });

        // Extras are read before the first request, since the request path is built from orderNum.
        orderNum = getIntent().getStringExtra("orderNum");
        orderType = getIntent().getIntExtra("orderType",1);
        // 初始化退款流程列表
        initRecyclerView();

        //骨架屏
        setViewSkeletonScreen(llOrderInfo, R.layout.skeleton_shop_order_info);
        // First load without a dialog, relying on the skeleton instead.
        onlinePaymentDetail(false);
    }

    /**
     * The error panel retries with a blocking dialog. Refuse opens a reason dialog whose callback
     * sends status 2 with the typed text, and confirm sends status 1 with an empty reason. The
     * complaint row does nothing. Copy acts only when orderNum is not empty.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.ll_error_tips){// 数据加载异常提示
            onlinePaymentDetail(true);
        }else if(v.getId() == R.id.tv_cancel){//拒绝退款
            DialogUtils.showRefuseDialog(this, "拒绝退款", "请输入拒绝退款的理由，告知用户", "", new RefuseDialog.DialogInterface() {
                @Override
                public void DialogTureInterface(String name) {
                    onlinePaymentRefund(2,name);
                }
            });
        }else if(v.getId() == R.id.tv_sure){//确认退款
            onlinePaymentRefund(1,"");
        }else if(v.getId() == R.id.rl_complaint){//投诉，暂不处理
        }else if(v.getId() == R.id.tv_copy_order){
            if(!Utils.isEmpty(orderNum)){
                Utils.copy(this,orderNum);
                showToast("复制成功");
            }
        }
    }

    //初始化RecyclerView
    private void initRecyclerView() {
        // Item callbacks are left empty, so taps inside refund process rows have no effect on this
        // screen.
        adapter = new RefundProcessAdapter(this, list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new RefundProcessAdapter.AdapterOnClickListener() {
            @Override
            public void cancelOnClick(View view, int position) {
            }
            @Override
            public void callPhoneOnclick(View view, int position) {
            }
        });
    }

    /**网络请求*/
    /*获取线上订单详情*/
    private void onlinePaymentDetail(boolean logingPro){
        // When logingPro is true, a blocking dialog is shown; this is used for the retry tap.
        // Otherwise the skeleton or refresh header shows progress. Both callbacks dismiss the
        // dialog, hide the skeleton and end the refresh. A code of 200 shows the content and calls
        // setData. Any other code shows the error panel with a fixed message and toasts the server
        // message.
        if(logingPro){
            LoadingUtils.LoadingDailog(this);
        }
        // The map is only logged; the order number reaches the server through the path suffix.
        Map<String,String> params = new HashMap<>();
        params.put("orderNum",orderNum);
        Log.i("获取订单详情参数结果",params.toString());
        String path = setUrl("https://app.backend.example/platform/merchant/core/online_payment/get_online_payment_detail/"+orderNum);
        disposable = NetworkHelper.request(ewpApi.onlinePaymentDetail(path), data -> {
                    LoadingUtils.LoadingDailogDismess();
                    if(viewSkeletonScreen != null){
                        viewSkeletonScreen.hide();
                    }
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("获取订单详情结果", new Gson().toJson(data));
                    if(data.getCode() == 200){//订单详情信息
                        setSuccessTips();
                        setData(data.getData());
                    }else {
                        setErrorTips("加载失败，请重试");
                        showToast(data.getMsg());
                    }
                }, error -> {
                    LoadingUtils.LoadingDailogDismess();
                    // An empty message makes setErrorTips fall back to its default network text.
                    setErrorTips("");
                    if(viewSkeletonScreen != null){
                        viewSkeletonScreen.hide();
                    }
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.e("获取订单详情错误结果", error);
                });
    }

    //数据加载异常提示
    private void setErrorTips(String msg) {
        // The whole refresh layout is hidden, so the error panel replaces the content instead of
        // sitting over stale data.
        smartrefreshlayout.setVisibility(View.GONE);
        llErrorTips.setVisibility(View.VISIBLE);

        if(!Utils.isEmpty(msg)){
            tvErrorTips.setText(msg);
        }else {
            tvErrorTips.setText("网络加载异常，请检查后重试");
        }
    }
    //数据加载成功提示
    private void setSuccessTips() {
        // Undoes setErrorTips after a successful load, so a retry that succeeds brings the content
        // back.
        smartrefreshlayout.setVisibility(View.VISIBLE);
        llErrorTips.setVisibility(View.GONE);
    }
    /**
     * Fills every section from one detail record, in order: status and refund process, user card,
     * amounts, fees and payment info. A null record changes nothing and leaves the earlier content
     * on screen.
     */
    private void setData(PaymentListBean.RowsBean data) {
        if(data != null){
            taskId = data.getTaskId();
            userId = data.getUserId();

            //底部按钮
            llBottom.setVisibility(View.GONE);

            // Manual orders always show complete and hide the refund process, whatever their trade
            // or refund status is.
            if(orderType == 2){// 2、手动添加 完成状态
                ivStatus.setBackgroundResource(R.mipmap.xuanzhe19);
                tvStatus.setText("完成");
                rlRefund.setVisibility(View.GONE);
            }else{
                // Updated only when present, so a null trade status keeps the earlier value.
                if(data.getTradeStatus() != null){
                    payStatus = data.getTradeStatus();
                }
                // Refund orders show the process list; the status text comes from the trade status
                // first, then may be overridden by the merchant record.
                if(data.isRefund()){// 退款状态
                    rlRefund.setVisibility(View.VISIBLE);
                    llBottom.setVisibility(View.GONE);

                    //订单状态
                    if(data.getTradeStatus() != null  && data.getTradeStatus() == 6){/*订单退款成功*/
                        ivStatus.setBackgroundResource(R.mipmap.tuikuan);
                        tvStatus.setText("退款成功");
                    }else if(data.getTradeStatus() != null  && data.getTradeStatus() == 7){/*拒绝退款*/
                        ivStatus.setBackgroundResource(R.mipmap.shanchu8);
                        tvStatus.setText("拒绝退款");
                    }else if(data.getTradeStatus() != null  && data.getTradeStatus() == 8){/*退款失败*/
                        ivStatus.setBackgroundResource(R.mipmap.shanchu8);
                        tvStatus.setText("退款失败");
                    }else if(data.getTradeStatus() != null  && data.getTradeStatus() == 5){/*待退款*/
                        llBottom.setVisibility(View.VISIBLE);
                        ivStatus.setBackgroundResource(R.mipmap.tuikuan);
                        tvStatus.setText("待退款");
                    }else{/*退款中*/
                        llBottom.setVisibility(View.VISIBLE);
                        ivStatus.setBackgroundResource(R.mipmap.tuikuan);
                        tvStatus.setText("退款中");
                    }

                    // A merchant record with status 3 or 4 overrides the text above. Status 3
                    // hides the bar, and a non-empty refused reason forces "refused". Otherwise a
                    // refunded record with status 3 forces "success". Example: trade status 5 with
                    // merchant status 4, no reason and no refunded record keeps "pending" and
                    // leaves the bar visible.
                    if(data.getMerchantConfirm() != null && data.getMerchantConfirm().getStatus() != null && (data.getMerchantConfirm().getStatus() == 3 || data.getMerchantConfirm().getStatus() == 4)){
                        if(data.getMerchantConfirm().getStatus() == 3)
                            llBottom.setVisibility(View.GONE);
                        if(!Utils.isEmpty(data.getMerchantConfirm().getRefusedReason())){/*商家拒绝退款*/
                            ivStatus.setBackgroundResource(R.mipmap.shanchu8);
                            tvStatus.setText("拒绝退款");
                            llBottom.setVisibility(View.GONE);
                        }else{/*订单退款已完成 --退款成功*/
                            if(data.getRefunded() != null && data.getRefunded().getStatus() != null){
                                if(data.getRefunded().getStatus() == 3){
                                    ivStatus.setBackgroundResource(R.mipmap.tuikuan);
                                    tvStatus.setText("退款成功");
                                    llBottom.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    // Called after the status text is set, because setRefundProcess may replace
                    // that text with "complete".
                    setRefundProcess(data);
                }else{
                    // Non-refund orders map 1, 3 and 4 to pending, failed and timeout; any other
                    // value, including the initial 0, reads as paid.
                    if(payStatus == 1){/*待支付*/
                        ivStatus.setBackgroundResource(R.mipmap.tuikuan);
                        tvStatus.setText("待支付");
                    }else if(payStatus == 3){/*支付失败*/
                        ivStatus.setBackgroundResource(R.mipmap.shanchu8);
                        tvStatus.setText("支付失败");
                    }else if(payStatus == 4){/*支付超时*/
                        ivStatus.setBackgroundResource(R.mipmap.shanchu8);
                        tvStatus.setText("支付超时");
                    }else{/*支付成功*/
                        ivStatus.setBackgroundResource(R.mipmap.xuanzhe19);//完成
                        tvStatus.setText("支付成功");
                    }
                    rlRefund.setVisibility(View.GONE);
                }
            }

            //用户信息
            CornerTransform transformations = new CornerTransform(context, DensityUtils.dip2px(context, 10));
            transformations.setNeedCorner(true, true, true, true);
            int defaultResource = R.mipmap.tx_yh;
            String url = "";
            // With no head image the url stays empty, and Glide falls back to the same default
            // avatar used as the placeholder.
            if(!Utils.isEmpty(data.getHeadImg())){
                url = FileImageUtil.getFileUrl(data.getHeadImg(),"logo", "WEBP");
            }
            if(context != null){
                Glide.with(context).load(url).error(defaultResource).placeholder(defaultResource).apply(new RequestOptions().transform(new CenterCrop(), transformations)).into(ivHead);
            }
            tvUserName.setText(Utils.isEmpty(data.getName()) ? "暂无" : data.getName());
            tvUserPhone.setText(Utils.isEmpty(data.getPhone()) ?  "电话号码：暂无" : "电话号码：" + data.getPhone());

            //积分信息
            BigDecimal drato = new BigDecimal(10000);
            // At 10000 or more the amount is divided and cut to two decimals, with trailing zeros
            // stripped. For example, 123456.789 becomes "12.34万", and 100000 gives 10.00, then
            // 1E+1, printed as "10万" by toPlainString. Smaller amounts are cut to two places, so
            // 9999.999 shows "9999.99". A null amount shows "0".
            if(data.getReceiptAmount() != null){//结算金额
                BigDecimal money = data.getReceiptAmount();
                if(money.doubleValue() >= 10000.00){
                    BigDecimal amount = money.divide(drato, 2, RoundingMode.DOWN).stripTrailingZeros();// 换算为万，保留两位舍去
                    tvActualAmount.setText(amount.toPlainString()+"万");
                }else{
                    BigDecimal amount = money.setScale(2,RoundingMode.DOWN);
                    tvActualAmount.setText(amount.toString());//保留两位，一直进制舍去
                }
            }else{
                tvActualAmount.setText("0");
            }

            // Same formatting rules as the settled amount, applied to the order total.
            if(data.getTotalAmount() != null){//订单金额
                BigDecimal money = data.getTotalAmount();
                if(money.doubleValue() >= 10000.00){
                    BigDecimal amount = money.divide(drato, 2, RoundingMode.DOWN).stripTrailingZeros();// 换算为万，保留两位舍去
                    tvAmount.setText(amount.toPlainString()+"万");
                }else{
                    BigDecimal amount = money.setScale(2,RoundingMode.DOWN);
                    tvAmount.setText(amount.toString());//保留两位，一直进制舍去
                }
            }else{
                tvAmount.setText("0");
            }
            // Share source 2 swaps the tips text for the icon; the text colour is the same in both
            // branches.
            if(data.getSharePointsFromType() != null && data.getSharePointsFromType() == 2){
                tvCommissionTips.setVisibility(View.GONE);
                ivCommission.setVisibility(View.VISIBLE);
                tvCommission.setTextColor(getResources().getColor(R.color.fbad46,null));
            }else{
                tvCommissionTips.setVisibility(View.VISIBLE);
                ivCommission.setVisibility(View.GONE);
                tvCommission.setTextColor(getResources().getColor(R.color.fbad46,null));
            }
            // Amounts of 10000 or more use the ten-thousand unit for any share source. Below that,
            // source 2 shows only the integer part: 12.75 becomes "12". Other sources keep two
            // truncated decimals, "12.75".
            if(data.getWaitSharePoints() != null){// 分红金额
                BigDecimal money = data.getWaitSharePoints();
                if(money.doubleValue() >= 10000.00){
                    BigDecimal amount = money.divide(drato, 2, RoundingMode.DOWN).stripTrailingZeros();// 换算为万，保留两位舍去
                    tvCommission.setText(amount.toPlainString()+"万");
                }else{
                    BigDecimal amount = money.setScale(2,RoundingMode.DOWN);
                    if(data.getSharePointsFromType() != null && data.getSharePointsFromType() == 2){
                        tvCommission.setText(amount.intValue()+"");//只显示整数部分
                    }else{
                        tvCommission.setText(amount.toString());//保留两位，一直进制舍去
                    }
                }
            }else{
                tvCommission.setText("0");
            }

            /**订单费用*/
            if(data.getUseCoupon() != null){//平台优惠券
                BigDecimal money = data.getUseCoupon();
                BigDecimal value = money.setScale(2,RoundingMode.DOWN);
                tvConpon.setText("用户使用优惠券：-\u00a5"+value.toString());
            }else{
                tvConpon.setText("用户使用优惠券：-\u00a50.00");
            }
            if(data.getUseVouchers() != null){//商家代金券
                BigDecimal money = data.getUseVouchers();
                BigDecimal value = money.setScale(2,RoundingMode.DOWN);
                tvVoucher.setText("用户使用代金券：-\u00a5"+value.toString());
            }else{
                tvVoucher.setText("用户使用代金券：-\u00a50.00");
            }
            if(data.getUsePoints() != null){//平台抵扣积分
                BigDecimal money = data.getUsePoints();
                BigDecimal value = money.setScale(2,RoundingMode.DOWN);
                tvScoreAmount.setText("用户使用金币抵扣：-\u00a5"+value.toString());
            }else{
                tvScoreAmount.setText("用户使用金币抵扣：-\u00a50.00");
            }

            //消费详情
            if(data.getTradeType() != null && data.getTradeType() == 1){//交易类型
                tvPayType.setText("支付方式：微信");
            }else if(data.getTradeType() != null && data.getTradeType() == 2){
                tvPayType.setText("支付方式：支付宝");
            }else if(data.getTradeType() != null && data.getTradeType() == 3){
                tvPayType.setText("支付方式：银联");
            }else{
                tvPayType.setText("支付方式：其它");
            }
            // Empty time or order number falls back to the "none" text.
            tvCreateDate.setText(Utils.isEmpty(data.getGmtPayment()) ? "消费时间：暂无" : "消费时间：" + data.getGmtPayment());
            tvScoreNo.setText(Utils.isEmpty(data.getOrderNum()) ? "交易订单：暂无" : "交易订单：" + data.getOrderNum());
        }
    }


    //退款流程
    private void setRefundProcess(PaymentListBean.RowsBean rowsBean) {

        // Cleared first so that repeated refreshes rebuild the process list instead of appending
        // to it.
        list.clear();
        /**标识流程状态
         * labelStatus: 1未处理、3商家已处理、5退款成功、6已拒绝、7已完成
         * itemStatus: 1用户申请、2商家处理、5退款入账；已拒绝/已完成时与labelStatus相同
         * */
        labelStatus = 1;
        //merchantConfirm 状态判定完成
        if(rowsBean.getMerchantConfirm() != null && rowsBean.getMerchantConfirm().getStatus() != null && (rowsBean.getMerchantConfirm().getStatus() == 3 || rowsBean.getMerchantConfirm().getStatus() == 4)){//商家已处理，已同意/已拒绝
            // A merchant record with status 3 or 4 means the merchant has acted, so the label
            // rises from 1 to at least 3.
            labelStatus = 3;

            // Trade status 7 or merchant status 4 ends the flow. Merchant type 2 gives 7 and
            // replaces the header with "complete"; any other type gives 6. Example: status 4 with
            // type 1 gives 6. Otherwise a refunded record with status 3 gives 5.
            if(payStatus == 7 || (rowsBean.getMerchantConfirm().getStatus() != null && rowsBean.getMerchantConfirm().getStatus() == 4)){//已完成
                if(rowsBean.getMerchantConfirm().getType() != null && rowsBean.getMerchantConfirm().getType() == 2){//流水-完成
                    labelStatus = 7;
                    ivStatus.setBackgroundResource(R.mipmap.xuanzhe19);
                    tvStatus.setText("完成");
                }else{
                    labelStatus = 6;//已拒绝
                }
            }else{/*订单退款中*/
                if(rowsBean.getRefunded() != null && rowsBean.getRefunded().getStatus() != null){
                    if(rowsBean.getRefunded().getStatus() == 3){/*订单退款已完成 --退款成功*/
                        labelStatus = 5;
                    }
                }
            }
        }

        //UserApply
        if(rowsBean.getUserApply() == null){
            // A missing record is replaced with an empty one attached to the bean, so the user
            // step always has a row to show.
            rowsBean.setUserApply(new PaymentListBean.ProcessBean());
        }
        rowsBean.getUserApply().setLabelStatus(labelStatus);
        rowsBean.getUserApply().setItemStatus(1);
        list.add(rowsBean.getUserApply());

        // Finished flows (6 or 7) show two rows, and the merchant row takes the label as its item
        // status.
        if(labelStatus == 6  || labelStatus == 7){//标示流程状态-已拒绝、已完成
            //MerchantConfirm
            if(rowsBean.getMerchantConfirm() == null){
                rowsBean.setMerchantConfirm(new PaymentListBean.ProcessBean());
            }
            rowsBean.getMerchantConfirm().setLabelStatus(labelStatus);//labelStatus:更新为流程状态
            rowsBean.getMerchantConfirm().setItemStatus(labelStatus);//itemStatus:更新流程状态
            list.add(rowsBean.getMerchantConfirm());
        }else{// 流程未完成
            //MerchantConfirm
            if(rowsBean.getMerchantConfirm() == null){
                // Unfinished flows show three rows, the user, merchant and refunded rows, with
                // item status 1, 2 and 5, all carrying the same label. Example: label 5 gives
                // labels 5, 5, 5 and items 1, 2, 5.
                rowsBean.setMerchantConfirm(new PaymentListBean.ProcessBean());
            }
            rowsBean.getMerchantConfirm().setLabelStatus(labelStatus);//labelStatus:更新为流程状态
            rowsBean.getMerchantConfirm().setItemStatus(2);
            list.add(rowsBean.getMerchantConfirm());

            if(rowsBean.getRefunded() == null){
                rowsBean.setRefunded(new PaymentListBean.ProcessBean());
            }
            // The refunded row gets the order trade type, so the adapter can show it on that step.
            rowsBean.getRefunded().setTradeType(rowsBean.getTradeType());
            rowsBean.getRefunded().setLabelStatus(labelStatus);//labelStatus:更新为流程状态
            rowsBean.getRefunded().setItemStatus(5);
            list.add(rowsBean.getRefunded());
        }

        // A single notify after all rows are in place.
        adapter.notifyDataSetChanged();
    }

    //退款确认/拒绝
    private void onlinePaymentRefund(int status, String refuseReason){
        // Status 2 posts to the refuse endpoint with the reason; any other status posts to the
        // confirm endpoint without one. The body always holds the order number as "id" plus the
        // saved taskId and userId.
        LoadingUtils.LoadingDailog(this);
        JSONObject objectParent =  new JSONObject();
        try {
            objectParent.put("id", orderNum);
            objectParent.put("taskId", taskId);
            objectParent.put("userId", userId);
            if(status == 2){//拒绝
                objectParent.put("refuseReason", refuseReason);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("确认退款参数结果",objectParent.toString());
        // The JSON text is sent as the request body with the media type held by the base activity.
        RequestBody requestBody = RequestBody.create(objectParent.toString(),mediaTypeJSON);
        String path = setUrl("https://app.backend.example/platform/merchant/core/online_payment/confirm_refund");
        if(status == 2){
            path = setUrl("https://app.backend.example/platform/merchant/core/online_payment/refuse_refund");
        }
        disposable = NetworkHelper.request(ewpApi.onlinePaymentRefund(path,requestBody), data -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("确认退款结果", new Gson().toJson(data));
                    // Set on every server response, before the code check, but not on a network
                    // error.
                    AppValue.finish = 1;
                    if(data.getCode() == 200){//成功
                        // Auto refresh fires the refresh listener, which reloads the detail so the
                        // status, buttons and process list show the new state.
                        smartrefreshlayout.autoRefresh();
                    }else {
                        showToast(data.getMsg());
                    }
                }, error -> {
                    // The error text is toasted, and the screen stays as it was with no reload.
                    showToast(error);
                    LoadingUtils.LoadingDailogDismess();
                    Log.e("确认退款错误结果", error);
                });
    }


}
