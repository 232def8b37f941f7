/*
 * Shows the detail page of a payment order that bought a voucher, looked up by the order number
 * passed in the launching Intent. intView binds the views and wires three triggers to
 * getVouchersDetail: pull-to-refresh, resume and the retry panel. A successful response flows into
 * setData, and for refund states into setRefundProcess, which refills the list that
 * RefundProcessAdapter shows. The merchant id, phone and first voucher id from the last good load
 * stay in fields, so later taps on call, refund and view-voucher use them. applyRefund posts a
 * refund request and on success auto-refreshes, which reloads the page through the same path.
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
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**@Description：支付订单，购买代金卷详情
 */

public class OrderVoucherInfoActivity extends BaseActivity {

    /**
     * Pull-to-refresh container. setErrorTips hides it while the error panel is up, and
     * setSuccessTips shows it again.
     */
    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private LinearLayout llStatus;
    private ImageView ivStatus;
    private TextView tvStatus;
    private LinearLayout llOrderInfo;
    private LinearLayout llUserinfo;
    private TextView tvShopName;
    private ImageView ivHead;
    private TextView tvVoucherMoney;
    private TextView tvReceiptAmount1;
    private TextView tvNumber;
    private TextView tvTotalAmount1;
    private LinearLayout llPayInfo;
    private TextView tvTotalAmount;
    private TextView tvVouchersScore;
    private TextView tvReceiptAmount;
    private TextView tvOrder;
    private TextView tvTradeType;
    private TextView tvGmtCreate;
    private LinearLayout rlRefund;
    private RecyclerView rvList;
    /**
     * Filled from the "orderNum" extra in intView. It is sent as the "id" query value and as the
     * refund body's orderNum, and it is the text that gets copied.
     */
    private String orderNum = "";

    private LinearLayout llBottom;
    private LinearLayout llCallPhone;
    private TextView tvQuit;
    private TextView tvSure;
    private LinearLayout llErrorTips;
    private TextView tvErrorTips;
    /**
     * merchantId and phone are only assigned by setData. Before a load succeeds they hold empty
     * strings, so a refund or call made then sends those.
     */
    private String merchantId = "";
    private String phone ="";
    private TextView tvCopyOrder;

    private RefundProcessAdapter adapter = null;// Rv数据适配器
    /**
     * The adapter gets this exact list object in initRecyclerView. setRefundProcess clears and
     * refills it in place, so replacing the field with a new list would leave the adapter showing
     * stale rows.
     */
    private List<PaymentListBean.ProcessBean> list = new ArrayList<>();
    /**
     * Reset to 3 at the start of each refund build and lowered to 2 only when the confirmation
     * step is missing. Each item takes the value current when it is added, so in that case the
     * apply item carries 3 and the second item carries 2.
     */
    private int labelStatus = 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_user_orderinfo_voucher;
    }

    @Override
    public void intView(Bundle savedInstanceState) {

        setTitle("订单详情");
        smartrefreshlayout=(SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);
        scrollView=(ScrollView) findViewById(R.id.scrollView);
        llStatus=(LinearLayout) findViewById(R.id.ll_status);
        ivStatus=(ImageView) findViewById(R.id.iv_status);
        tvStatus=(TextView) findViewById(R.id.tv_status);
        llOrderInfo=(LinearLayout) findViewById(R.id.ll_order_info);
        llUserinfo=(LinearLayout) findViewById(R.id.ll_userinfo);
        tvShopName=(TextView) findViewById(R.id.tv_shopName);
        ivHead=(ImageView) findViewById(R.id.iv_head);
        tvVoucherMoney=(TextView) findViewById(R.id.tv_voucher_money);
        tvReceiptAmount1=(TextView) findViewById(R.id.tv_receiptAmount1);
        tvNumber=(TextView) findViewById(R.id.tv_number);
        tvTotalAmount1=(TextView) findViewById(R.id.tv_totalAmount1);
        llPayInfo=(LinearLayout) findViewById(R.id.ll_payInfo);
        tvTotalAmount=(TextView) findViewById(R.id.tv_totalAmount);
        tvVouchersScore=(TextView) findViewById(R.id.tv_vouchersScore);
        tvReceiptAmount=(TextView) findViewById(R.id.tv_receiptAmount);
        tvOrder=(TextView) findViewById(R.id.tv_order);
        tvTradeType=(TextView) findViewById(R.id.tv_tradeType);
        tvGmtCreate=(TextView) findViewById(R.id.tv_gmtCreate);
        rlRefund=(LinearLayout) findViewById(R.id.rl_refund);
        rvList=(RecyclerView) findViewById(R.id.rv_list);

        llBottom=(LinearLayout) findViewById(R.id.ll_bottom);
        llCallPhone=(LinearLayout) findViewById(R.id.ll_callPhone);
        tvQuit=(TextView) findViewById(R.id.tv_quit);
        tvSure=(TextView) findViewById(R.id.tv_sure);
        llErrorTips=(LinearLayout) findViewById(R.id.ll_error_tips);
        tvErrorTips=(TextView) findViewById(R.id.tv_error_tips);
        tvCopyOrder=(TextView)findViewById(R.id.tv_copy_order);

        tvCopyOrder.setOnClickListener(this);
        llCallPhone.setOnClickListener(this);
        tvQuit.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        llErrorTips.setOnClickListener(this);

        // 关闭ScrollView越界滑动效果
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        smartrefreshlayout.setEnableOverScrollBounce(false);// 是否启用越界回弹
        // The refresh header uses white as accent colour and the app accent colour as background.
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this).
                setAccentColor(getResources().getColor(R.color.white,null)).
                setPrimaryColor(getResources().getColor(R.color.colorAccent,null)));
        // Only pull-down refresh is used, since the page shows one order and has nothing to page
        // through.
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 获取订单详情
                getVouchersDetail();
            }
        });

        callPhoneData();


        // orderNum must be set before onResume fires getVouchersDetail, which reads it. If the
        // extra is missing the field becomes null.
        orderNum =getIntent().getStringExtra("orderNum");
        tvOrder.setText(orderNum);
        // 初始化Rv和点击事件
        initRecyclerView();
        // Covers the order info with a skeleton until a response arrives. Both the success and
        // error callbacks hide it.
        setViewSkeletonScreen(llOrderInfo, R.layout.skeleton_user_shop_order);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first. Coming back from VoucherInfoActivity or a
        // dialog therefore shows the current status.
        getVouchersDetail();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The content area is restored and the skeleton put back before refetching. A new failure
        // hides the content again through setErrorTips.
        if (id == R.id.ll_error_tips) {// 点击重新加载

            setSuccessTips();
            setViewSkeletonScreen(llOrderInfo, R.layout.skeleton_user_shop_order);
            // 获取订单详情
            getVouchersDetail();
        } else if (id == R.id.ll_callPhone) {// 联系商家

            // callPhoneDialog reads the inherited callPhone field, so it must be assigned first.
            // It gets the phone from the last successful load.
            callPhone=phone;
            callPhoneDialog();
        } else if (id == R.id.tv_quit) {// 申请退款

            // The refund is sent only after the user confirms in the tips dialog, whose confirm
            // callback calls applyRefund.
            DialogUtils.showTipsDialog1(OrderVoucherInfoActivity.this, "", "",
                    "您确定要申请退款吗？", 0,new TipsDialog1.DialogInterface() {
                        @Override
                        public void DialogTureInterface() {
                            // 申请退款
                            applyRefund();
                        }
                    });

        } else if (id == R.id.tv_sure) {// 查看代金卷

            // Opens the voucher detail with the first voucher id from the last load. That id is an
            // empty string if the order listed none.
            Intent intent =new Intent(OrderVoucherInfoActivity.this,VoucherInfoActivity.class);
            intent.putExtra("voucherId",voucherId);
            startActivity(intent);

        } else if (id == R.id.tv_copy_order) {// 复制订单号

            // With an empty order number nothing is copied and no toast is shown.
            if (!Utils.isEmpty(orderNum)) {
                // 复制订单号
                Utils.copy(OrderVoucherInfoActivity.this, orderNum);
                showToast("复制成功");
            }
        }
    }

    /**
     * 初始化Rv和点击事件
     */
    private void initRecyclerView() {
        //初始化适配器
        adapter = new RefundProcessAdapter(this, list);
        adapter.setType(2);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        // The list is still empty here; rows appear only after setRefundProcess fills it and
        // notifies again.
        adapter.notifyDataSetChanged();
        // 增加自定义点击事件
        adapter.setAdapterOnClickListener(new RefundProcessAdapter.AdapterOnClickListener() {
            @Override
            public void cancelOnClick(View v, int selectedItem) {

            }

            @Override
            public void callPhoneOnclick(View v, int selectedItem) {

            }
        });
    }

    /**
     * 支付订单-购买代金卷
     * 支付订单-购买代金卷获取代金卷详情
     */
    private void getVouchersDetail() {

        // The only query parameter is the order number, under the key "id".
        Map<String, String> map = new HashMap<>();
        map.put("id", orderNum);
        Log.e("支付订单购买代金券详情参数结果",map.toString());
        String url = setUrl("https://app.shop-platform.example/platform/user/core/payment_order/get_vouchers_detail");
        // NetworkHelper.request takes the API call plus a success and an error lambda, and the
        // returned handle goes into the inherited disposable field. Both lambdas end the refresh
        // and hide the skeleton first, so the spinner and placeholder never stay up after a reply.
        disposable = NetworkHelper.request(ewpApi.getVouchersDetail(url,map), apiResponse -> {
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if (viewSkeletonScreen!=null) {
                viewSkeletonScreen.hide();
            }
            Log.d( "支付订单购买代金券详情结果", new Gson().toJson(apiResponse));
            // Code 200 counts as success. The data goes to setData, which does nothing when it is
            // null, and the content area is then made visible.
            if (apiResponse.getCode() == 200) {

                PaymentListBean.RowsBean bean = apiResponse.getData();
                setData(bean);
                setSuccessTips();

            } else {

                // Any other code shows the server message as a toast plus the error panel with a
                // fixed retry text.
                showToast(apiResponse.getMsg());
                setErrorTips("加载失败，请重试");
            }

        }, e -> {

            Log.e("支付订单购买代金券详情错误结果", e);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if (viewSkeletonScreen!=null) {
                viewSkeletonScreen.hide();
            }
            // Passing an empty message makes setErrorTips fall back to its network-error text.
            setErrorTips("");
        });
    }


    /**
     * 设置失败提示
     */
    private void setErrorTips(String msg) {
        // The whole refresh layout is hidden, so pull-to-refresh is unavailable in this state.
        // Only tapping the error panel retries.
        smartrefreshlayout.setVisibility(View.GONE);
        llErrorTips.setVisibility(View.VISIBLE);

        // Example: a network failure passes "", so the generic network text is shown; a non-200
        // reply passes its own "load failed" text.
        if (!Utils.isEmpty(msg)) {
            tvErrorTips.setText(msg);
        }else {

            tvErrorTips.setText("网络加载异常，请检查后重试");
        }
    }

    /**
     * 设置成功提示
     */
    private void setSuccessTips() {
        smartrefreshlayout.setVisibility(View.VISIBLE);
        llErrorTips.setVisibility(View.GONE);
    }

    /**
     * 设置 退款进度数据
     */
    private void setRefundProcess(PaymentListBean.RowsBean bean) {
        // 退款进度
        rlRefund.setVisibility(View.VISIBLE);
        // Cleared first because this runs on every load, including each resume. Without it the
        // steps would be appended again each time.
        list.clear();
        labelStatus = 3;// 进程标题数量
        // Exactly two rows are always built: the apply step with item status 1 and the
        // confirmation step with item status 2. When the response lacks a step, an empty
        // ProcessBean is added in its place so the adapter still draws both rows.
        PaymentListBean.ProcessBean applyProcessBean = bean.getVoucherRefundApply();
        if (applyProcessBean != null) {
            PaymentListBean.ProcessBean processBean = bean.getVoucherRefundApply();
            // Labels are set directly on the bean objects taken from the response.
            processBean.setLabelStatus(labelStatus);
            processBean.setItemStatus(1);
            list.add(processBean);
        } else {
            PaymentListBean.ProcessBean processBean = new PaymentListBean.ProcessBean();
            processBean.setLabelStatus(labelStatus);
            processBean.setItemStatus(1);
            list.add(processBean);
        }
        if (bean.getVoucherRefundConfirmed() != null) {
            PaymentListBean.ProcessBean processBean = bean.getVoucherRefundConfirmed();
            processBean.setLabelStatus(labelStatus);
            processBean.setItemStatus(2);
            list.add(processBean);
        } else {
            labelStatus = 2;// 进程标题数量
            PaymentListBean.ProcessBean processBean = new PaymentListBean.ProcessBean();
            processBean.setLabelStatus(labelStatus);
            processBean.setItemStatus(2);
            list.add(processBean);
        }
        // RV数据刷新
        adapter.notifyDataSetChanged();
    }

    // 代金卷id
    private String voucherId ="";
    /**
     * 设置数据
     * @param bean PaymentListBean.RowsBean
     */
    private void setData(PaymentListBean.RowsBean bean) {
        if (bean != null) {

            // Only the first voucher id is kept, even when several vouchers were bought. The
            // view-voucher button opens that one.
            if (bean.getVoucherIds() != null && bean.getVoucherIds().size()>0) {
                voucherId=bean.getVoucherIds().get(0);
            }
            // 商家id
            merchantId=bean.getMerchantId();
            phone = bean.getPhone();
            // 判断退款状态 5、6、7
            if (bean.getTradeStatus() != null
                    && (bean.getTradeStatus() == 5
                    || bean.getTradeStatus() == 6
                    || bean.getTradeStatus() == 7)) {
                rlRefund.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.VISIBLE);
                ivStatus.setBackgroundResource(R.mipmap.xuanzhe19);
                tvStatus.setText("退款成功");
                // 设置 退款进度数据
                setRefundProcess(bean);
            } else {

                // Every other trade status hides the refund section and the bottom bar. Only the
                // "pending use" branch below shows the bar again.
                rlRefund.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
                // 判断交易状态 1 待支付、3 支付失败、4 支付超时
                if (bean.getTradeStatus() != null && bean.getTradeStatus() == 1) {

                    ivStatus.setBackgroundResource(R.mipmap.tuikuan);
                    tvStatus.setText("待支付");
                } else if (bean.getTradeStatus() != null && bean.getTradeStatus() == 3) {

                    ivStatus.setBackgroundResource(R.mipmap.shanchu8);
                    tvStatus.setText("支付失败");
                } else if (bean.getTradeStatus() != null && bean.getTradeStatus() == 4) {

                    ivStatus.setBackgroundResource(R.mipmap.shanchu8);
                    tvStatus.setText("支付超时");
                } else {
                    // 判断订单状态 1 待使用
                    if (bean.getStatus() != null && bean.getStatus() == 1) {

                        llBottom.setVisibility(View.VISIBLE);
                        ivStatus.setBackgroundResource(R.mipmap.tuikuan);
                        tvStatus.setText("待使用");
                    }else {

                        ivStatus.setBackgroundResource(R.mipmap.xuanzhe19);
                        tvStatus.setText("完成");
                        llBottom.setVisibility(View.GONE);
                    }
                }

            }

            // 设置圆角
            int corner = R.mipmap.tx_sj;
            // The 10dp radius is applied to all four corners. It runs after CenterCrop in the same
            // transform, so the already-cropped image is what gets rounded.
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
            transformation.setNeedCorner(true, true, true, true);
            // 商家图像
            String image = "";
            // A full logo URL in WEBP form is built from the head image name only when one is
            // present.
            if (!Utils.isEmpty(bean.getHeadImg())) {

                // 商家图像
                image = FileImageUtil.getFileUrl(bean.getHeadImg(),"logo","WEBP");
            }
            // The Glide load is skipped when the context is null.
            if (context != null) {

                Glide.with(context).load(image)
                        .error(corner)
                        .placeholder(corner)
                        .apply(new RequestOptions()
                                .transform(new CenterCrop(), transformation))
                        .into(ivHead);
            }
            // 商家名称
            tvShopName.setText(Utils.isEmpty(bean.getMerchantName()) ? "暂无" : bean.getMerchantName());
            // 实付金额
            BigDecimal receiptAmount;
            if (bean.getActualPayment() != null) {
                // The value is cut, not rounded, to two decimals, e.g. 12.349 shows as "12.34".
                // The same text goes to both amount views.
                receiptAmount=bean.getActualPayment().setScale(2, BigDecimal.ROUND_DOWN);
                tvReceiptAmount1.setText(receiptAmount.toString());
                tvReceiptAmount.setText(receiptAmount.toString());
            }else {

                tvReceiptAmount1.setText("0");
                tvReceiptAmount.setText("0");
            }

            // 订单总额：
            BigDecimal totalAmount;
            if (bean.getTotalAmount() != null) {
                totalAmount=bean.getTotalAmount().setScale(2, BigDecimal.ROUND_DOWN);
                tvTotalAmount.setText(totalAmount.toString());
                // The header copy of the total gets a ¥ prefix; the payment-info copy does not.
                tvTotalAmount1.setText("￥"+totalAmount.toString());
            }else {
                tvTotalAmount.setText("0");
                tvTotalAmount1.setText("￥0");
            }

            // 代金卷金额
            BigDecimal voucherAmount;
            if (bean.getVoucherAmount() != null) {
                // The voucher face value is cut to whole yuan, e.g. 49.90 becomes "49元代金券".
                voucherAmount=bean.getVoucherAmount().setScale(0, BigDecimal.ROUND_DOWN);
                tvVoucherMoney.setText( voucherAmount.toString()+"元代金券");
            }else {

                tvVoucherMoney.setText( "0"+"元代金券");
            }
            // 代金卷数量
            int number = 1;
            // Shows a count of 1 when the response has no voucher count.
            if (bean.getVouchersNum() != null) {
                number=bean.getVouchersNum();
            }
            tvNumber.setText("数量×"+number);
            // 积分
            BigDecimal usePoints;
            if (bean.getUsePoints() != null) {
                // Points are divided by 100 and then cut to two decimals, e.g. 1234 gives "12.34".
                // Dividing by 100 always yields an exact decimal, so this divide without a scale
                // cannot throw.
                usePoints=bean.getUsePoints().divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_DOWN);
                tvVouchersScore.setText(usePoints.toString());
            }else {
                tvVouchersScore.setText("0");
            }

            // 支付方式 1 微信，2 支付宝，3、5 金币抵扣
            if (bean.getTradeType()!= null && bean.getTradeType() == 1) {

                tvTradeType.setText("微信");
            } else if (bean.getTradeType() != null && bean.getTradeType() == 2) {

                tvTradeType.setText("支付宝");
            } else if (bean.getTradeType() != null && (bean.getTradeType() == 3 || bean.getTradeType() == 5)) {

                tvTradeType.setText("金币抵扣");
            } else {

                tvTradeType.setText("其它");
            }
            // 支付时间
            tvGmtCreate.setText(Utils.isEmpty(bean.getGmtPayment()) ? "暂无" : bean.getGmtPayment());

        }
    }

    /**
     * 申请退款，取消退款
     */
    private void applyRefund() {

        // The loading dialog is shown before the request, and each callback dismisses it.
        LoadingUtils.LoadingDailog(this);

        JSONObject jsonObject=new JSONObject();
        // If building the JSON fails, the error is only printed and the request is still sent with
        // whatever fields were set.
        try {

            // 订单号
            jsonObject.put("orderNum", orderNum);
            // 商家ID
            jsonObject.put("merchantId",  merchantId);
            // 业务类型
            jsonObject.put("bizType", "100008");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("申请退款，取消退款参数结果",jsonObject.toString());
        // mediaTypeJSON comes from the base class and marks the body as JSON.
        RequestBody body =RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = setUrl("https://app.shop-platform.example/platform/user/core/payment_order/apply_refund");
        disposable = NetworkHelper.request(ewpApi.applyRefund(url,body), apiResponse -> {

            LoadingUtils.LoadingDailogDismess();
            Log.d("申请退款，取消退款结果", new Gson().toJson(apiResponse));
            if (apiResponse.getCode() == 200) {

                // On success the app-wide AppValue.finish flag is set to 1 before reloading.
                AppValue.finish = 1;
                // 申请成功后自动重新刷新数据
                smartrefreshlayout.autoRefresh();
            } else {
                showToast(apiResponse.getMsg());
            }
        }, e -> {

            // On a network error the throwable is shown as a toast, and the page is not reloaded.
            showToast(e);
            LoadingUtils.LoadingDailogDismess();
            Log.e("申请退款，取消退款结果", e);
        });
    }
}
