/*
 * Shows the details of one coin prestore order, whose number comes from the "orderNum" intent
 * extra, and lets a pending order be paid again. The order is fetched from the server on start, on
 * pull-to-refresh and on a tap on the error panel, and setData renders its status, payment method,
 * amount and points. Continuing a payment asks the server for a new payment, stores the returned
 * order number and passes the returned QR code URL to setAlipay. The outcome comes back through
 * the PaySuccessListener, EventBus strings or the status check in onResume, and each path ends by
 * finishing the screen. orderNum is the state shared by all of these steps.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.interfaces.PaySuccessListener;
import com.privinex.integralusermanager.manager_shop.bean.RechargeListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.wxapi.Constants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

//金币预存订单
public class RechargeInfoActivity extends BaseActivity {

    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private LinearLayout llName;
    private TextView tvName;
    private RelativeLayout rlUserInfo, rlTips;
    private TextView tvTips1, tvState;
    private LinearLayout llUserinfo;
    private TextView tvUserName, tvPhone, tvBranch, tvPayType, tvDate;
    private TextView tvMoney, tvIntegralTips, tvIntegral, tvSure;
    /**
     * Sent as the payType field of the continue-payment JSON.
     */
    private String payType = "WXPAY";
    /**
     * Starts from the intent extra and is replaced by the id from the detail response and by the
     * order number from the continue-payment response, so later status checks use the newest
     * order.
     */
    private String orderNum = "";
    /**
     * Overwritten with the trade type of the last loaded order when the server sends one.
     */
    private int tradeType = 1;
    private TextView tvErrorTips;
    private LinearLayout llErrorTips, llPayType;
    @Override
    public int getResLayout() {
        return R.layout.activity_shop_recharge_info;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("预存详情");

        // Must be paired with the unregister in onDestroy, or the bus keeps a reference to the
        // finished activity.
        EventBus.getDefault().register(this);

        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        scrollView = findViewById(R.id.scrollView);

        llName = findViewById(R.id.ll_name);
        tvName = findViewById(R.id.tv_name);

        rlUserInfo = findViewById(R.id.rl_userInfo);

        rlTips = findViewById(R.id.rl_tips);
        tvTips1 = findViewById(R.id.tv_tips1);
        tvState = findViewById(R.id.tv_state);

        llUserinfo = findViewById(R.id.ll_userinfo);
        tvUserName = findViewById(R.id.tv_userName);
        tvPhone = findViewById(R.id.tv_phone);
        tvBranch = findViewById(R.id.tv_branch);
        tvPayType = findViewById(R.id.tv_payType);
        tvDate = findViewById(R.id.tv_date);

        tvMoney = findViewById(R.id.tv_money);
        tvIntegralTips = findViewById(R.id.tv_integral_tips);
        tvIntegral = findViewById(R.id.tv_integral);
        tvSure = findViewById(R.id.tv_sure);
        llPayType = findViewById(R.id.ll_payType);
        llErrorTips = findViewById(R.id.ll_error_tips);
        tvErrorTips = findViewById(R.id.tv_error_tips);

        // onClick tells the two clickable views apart by id.
        tvSure.setOnClickListener(this);
        llErrorTips.setOnClickListener(this);

        scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this)
                .setPrimaryColor(getResources().getColor(R.color.colorAccent,null))
                .setAccentColor(getResources().getColor(R.color.white,null)));
        smartrefreshlayout.setEnableLoadMore(false);
        // Pull-to-refresh reloads without the loading dialog, because the refresh header already
        // shows progress.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                rechargeOrderDetail(false);
            }
        });

        resultActivity();

        // A code of 2 counts as success; every other code, including unknown ones, is treated as a
        // cancelled payment and closes the screen.
        setPaySuccessListener(new PaySuccessListener() {
            @Override
            public void paySuccess(int codeType) {
                if (codeType == 2) {
                    paySuccessCall();
                } else {
                    requestByFailOrder("支付取消");
                }
            }
        });

        //金币预存订单号
        orderNum = getIntent().getStringExtra("orderNum");
        // The skeleton covers the user info block until the first response or error hides it.
        setViewSkeletonScreen(rlUserInfo, R.layout.skeleton_agent_accountinfo);//骨架屏
        rechargeOrderDetail(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //扫码或微信支付 返回刷新支付订单状态--支付成功了就跳转
        if (REQUEST_TYPE == 188) {
            REQUEST_TYPE = 100;
            payStatusNum = 3;
            payPollingNum = 6;
            isFirstPayStatus = true;
            //支付结果
            getOrderStatus(orderNum, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //eventbus 接收信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(String wechatPayResult) {
        if (!Utils.isEmpty(wechatPayResult) && wechatPayResult.equals("微信支付成功")) {
            paySuccessCall();
        } else if (!Utils.isEmpty(wechatPayResult) && wechatPayResult.equals("微信支付失败")) {
            requestByFailOrder("支付取消");
        }
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first, so shared views handled there keep working.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.ll_error_tips) {
            // A tap on the error panel retries with the loading dialog, since the refresh layout
            // is hidden while the error shows.
            rechargeOrderDetail(true);
        } else if (id == R.id.tv_sure) {//继续支付
            buyScoreByPay();
        }
    }

    //微信支付回调接口地址--服务端调用
    private String setWxPayValue() {
        // Builds the detail path followed by query parameters for system type, user id, token,
        // refresh token and the order id. Values are appended as they are, with no URL encoding.
        StringBuilder str = new StringBuilder();
        str.append(Constants.path_shopRechargeDetail);
        str.append("?sys_type=android");
        str.append("&uid=").append(AppValue.userId);
        str.append("&token=").append(AppValue.token);
        str.append("&refreshToken=").append(AppValue.refreshToken);
        str.append("&id=").append(orderNum);
        Log.e("微信支付结果", orderNum);
        return str.toString();
    }

    //商店金币充值--详情
    private void rechargeOrderDetail(boolean isShowLoading) {
        // The dialog is shown only for the retry tap; the first load relies on the skeleton and
        // pull-to-refresh relies on its header.
        if (isShowLoading) {
            LoadingUtils.LoadingDailog(this);
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("orderNum", orderNum);
        Log.i("充值详情参数结果", map.toString());

        String url = setUrl("http://app.platform.example/platform/merchant/account/get_recharge_order_detail/" + orderNum);

        // The order number is sent twice, as a path segment of the URL and as the orderNum entry
        // of the map.
        disposable = NetworkHelper.request(ewpApi.rechargeOrderDetail(url, map),
                response -> {
                    // Both callbacks dismiss the dialog, hide the skeleton and stop the refresh
                    // animation, so no state stays stuck whichever way the request ends.
                    LoadingUtils.LoadingDailogDismess();

                    if (viewSkeletonScreen != null) {
                        viewSkeletonScreen.hide();
                    }

                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();

                    Log.d("充值详情结果", new Gson().toJson(response));
                    // Only code 200 shows the content. Any other code switches to the error panel
                    // with a fixed message and shows the server message as a toast.
                    if (response.getCode() == 200) {
                        setSuccessTips();
                        //更新
                        setData(response.getData());
                    } else {
                        setErrorTips("加载失败，请重试");
                        showToast(response.getMsg());
                    }
                },
                errorMessage -> {
                    LoadingUtils.LoadingDailogDismess();
                    // An empty message makes setErrorTips show its default network text.
                    setErrorTips("");//异常提供出去，激活重试操作
                    if (viewSkeletonScreen != null) {
                        viewSkeletonScreen.hide();
                    }

                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();

                    Log.e("充值详情错误结果", errorMessage);
                }
        );
    }

    //设置错误提示
    private void setErrorTips(String val) {
        // The content and the error panel are swapped as a pair; setSuccessTips reverses both
        // changes.
        smartrefreshlayout.setVisibility(View.GONE);
        llErrorTips.setVisibility(View.VISIBLE);
        if (!Utils.isEmpty(val)) {
            tvErrorTips.setText(val);
        } else {
            tvErrorTips.setText("网络加载异常，请检查后重试");
        }
    }

    //设置错误提示--成功
    private void setSuccessTips() {
        smartrefreshlayout.setVisibility(View.VISIBLE);
        llErrorTips.setVisibility(View.GONE);
    }

    //设置数据
    private void setData(RechargeListBean.RowsBean data) {
        // A null order leaves every view as it was.
        if (data != null) {
            //单号
            tvName.setText(Utils.isEmpty(data.getId()) == true ? "预存订单: 暂无" : "预存订单: " + data.getId());

            // The button is hidden first, so a refresh that finds the order already paid removes
            // it; only the pending branch below shows it again.
            tvSure.setVisibility(View.GONE);

            if (!Utils.isEmpty(data.getId())) {
                orderNum = data.getId();
            }

            if (data.getTradeType() != null) {
                tradeType = data.getTradeType();
            }

            //(2.支付成功;3.支付失败;4.支付超时;其他:待支付)
            if (data.getTradeStatus() != null && data.getTradeStatus() == 2) {
                tvState.setText("支付成功");
                tvState.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
            } else if (data.getTradeStatus() != null && data.getTradeStatus() == 3) {
                tvState.setText("支付失败");
                tvState.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
            } else if (data.getTradeStatus() != null && data.getTradeStatus() == 4) {
                tvState.setText("支付超时");
                tvState.setBackgroundResource(R.drawable.bg_fec634_15_right_top_left_bottom);
            } else {
                tvState.setText("待支付");
                tvState.setBackgroundResource(R.drawable.bg_ff5f18_15_right_top_left_bottom);
                tvSure.setVisibility(View.VISIBLE);
            }

            //姓名
            tvUserName.setText(Utils.isEmpty(data.getName()) == true ? "姓名: 暂无" : "姓名: " + data.getName());
            //电话号码
            tvPhone.setText(Utils.isEmpty(data.getPhone()) == true ? "电话号码: 暂无" : "电话号码: " + data.getPhone());
            //店铺
            tvBranch.setText(Utils.isEmpty(data.getShopName()) == true ? "店铺：暂无" : "店铺：" + data.getShopName());
            //预存时间
            tvDate.setText(Utils.isEmpty(data.getGmtPayment()) == true ? "预存时间：暂无" : "预存时间：" + data.getGmtPayment());
            //预存方式
            if (data.getTradeType() != null && data.getTradeType() == 1) {
                tvPayType.setText("微信");
                tvPayType.setTextColor(getResources().getColor(R.color._10b51c,null));
            } else if (data.getTradeType() != null && data.getTradeType() == 2) {
                tvPayType.setText("支付宝");
                tvPayType.setTextColor(getResources().getColor(R.color.colorAccent,null));
            } else if (data.getTradeType() != null && data.getTradeType() == 3) {
                tvPayType.setText("银联");
                tvPayType.setTextColor(getResources().getColor(R.color.ff18d1,null));
            } else {
                tvPayType.setText("其他");
                tvPayType.setTextColor(getResources().getColor(R.color.fc2424,null));
            }

            if (data.getTotalAmount() != null) {
                BigDecimal amount = data.getTotalAmount();
                // Amounts of 10000 or more are shown in units of ten thousand, cut off to two
                // decimals. For example, 12345.678 becomes 1.23 and then "1.23万", and 25000
                // becomes 2.50, which strips to "2.5万". toPlainString keeps 100000 as "10" rather
                // than the exponent form that stripTrailingZeros can produce.
                if (amount.doubleValue() >= 10000) {
                    BigDecimal bigDecimal = amount.divide(
                            new BigDecimal(10000), 2, RoundingMode.DOWN).stripTrailingZeros();
                    tvMoney.setText(bigDecimal.toPlainString() + "万");
                } else {
                    // Smaller amounts are cut off, not rounded, to two decimals, so 99.999 shows
                    // as "99.99" and 5 shows as "5.00".
                    BigDecimal scale = amount.setScale(2, RoundingMode.DOWN);
                    tvMoney.setText(scale.toString());
                }
            } else {
                tvMoney.setText("0");
            }

            //选中的积分
            int score = 0;
            if (data.getPoints() != null) {
                score = data.getPoints();
            }

            //积分
            if (score >= 10000) {
                // Dividing by 10000 always ends, so this divide without a scale cannot throw.
                // 12345 points become 1.2345, cut to 1.23 and shown as "1.23万"; 15000 shows as
                // "1.5万".
                BigDecimal bigDecimal = new BigDecimal(score).divide(
                        new BigDecimal(10000)).setScale(2, RoundingMode.DOWN).stripTrailingZeros();
                tvIntegral.setText(bigDecimal.toPlainString() + "万");
            } else {
                tvIntegral.setText(score + "");
            }
        }
    }

    //继续支付
    private void buyScoreByPay() {
        // The dialog is dismissed in both the success and the error callback.
        LoadingUtils.LoadingDailog(this);

        JSONObject object = new JSONObject();
        try {
            object.put("id", orderNum);
            object.put("shopId", AppValue.shopId);
            object.put("shopName", AppValue.shopName);
            object.put("tradeChannel", "2");
            object.put("payType", payType);
            object.put("tradeType", "APP");//APP:APP支付
            object.put("clientType", "APP");
            object.put("title", "金币充值");
            object.put("description", "商家金币充值");
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked, so the activity fails here instead of sending
            // a partial payload.
            throw new RuntimeException(e);
        }
        RequestBody requestBody = RequestBody.create(object.toString(), mediaTypeJSON);
        Log.i("继续支付参数结果", object.toString());

        String url = setUrl("http://app.platform.example/platform/merchant/core/recharge_score/continue_recharge/" + orderNum);

        disposable = NetworkHelper.request(ewpApi.continueRecharge(url),
                response -> {
                    LoadingUtils.LoadingDailogDismess();

                    Log.d("继续支付结果", new Gson().toJson(response));
                    // A success with no data counts as failure and shows the server message.
                    if (response.getCode() == 200 && response.getData() != null) {
                        // The order number is replaced before the payment screen opens, so the
                        // check in onResume queries the new order.
                        orderNum = response.getData().getOrderNum();
                        //跳转支付界面
                        setAlipay(response.getData().getQrCodeUrl());
                    } else {
                        showToast(response.getMsg());
                    }
                },
                errorMessage -> {
                    Log.e("继续支付错误结果", errorMessage);
                    LoadingUtils.LoadingDailogDismess();
                }
        );
    }

    //注册页面结果回调
    private void resultActivity() {
        // The launcher is registered during setup because AndroidX accepts registration only
        // before the activity is started; any result it gets is ignored.
        mTakePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {

                    }
                });
    }

    //支付成功回调
    private void paySuccessCall() {
        showCustom("支付成功");
        // Sets the shared finish flag to 1 before closing, on this success path and on the failure
        // path below.
        AppValue.finish = 1;
        finish();
    }

    //失败订单
    private void requestByFailOrder(String val) {
        // The message passed in is not shown; the screen closes the same way as on success, only
        // without the toast.
        AppValue.finish = 1;
        finish();
    }
}
