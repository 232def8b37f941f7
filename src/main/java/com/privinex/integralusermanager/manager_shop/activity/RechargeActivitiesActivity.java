/*
 * Lists the shop's prepaid recharge activities in a pull-to-refresh, paged list and lets the user
 * pick one that is in progress and pay its amount. Tapping a row records its id, status and
 * amount. The confirm button then either opens a WeChat payment with a query string built from
 * those values, or posts an order to the server and hands the returned QR code URL to setAlipay.
 * Outcomes come back three ways: the inherited pay-success listener, EventBus strings sent after
 * WeChat payment, and an order-status check in onResume keyed on orderNum. Success closes the
 * screen; cancellation or failure opens RechargeRecordActivity.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.interfaces.PaySuccessListener;
import com.privinex.integralusermanager.manager_shop.adapter.ScoreActivitiesAdapter;
import com.privinex.integralusermanager.manager_shop.bean.RechargeActivitiesBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.wxapi.Constants;
import com.privinex.integralusermanager.wxapi.WXPayUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivitiesActivity extends BaseActivity {
    private TextView tvTips1;
    private SmartRefreshLayout smartrefreshlayout;
    private RelativeLayout rlNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;
    //选择付款方式
    private LinearLayout llBottom, llPaySelect;//选择支付方式
    private TextView tvSure;
    private LinearLayout llPay;//支付金额
    private TextView tvPayMoney;//应付计费
    private TextView tvDiscountMoney;//优惠

    /**
     * Id of the selected activity; empty means nothing is selected, and tv_sure then only shows a
     * toast.
     */
    private String activityId = "";
    private ScoreActivitiesAdapter adapter = null;
    private List<RechargeActivitiesBean.RowsBean> list = new ArrayList<>();//列表
    /**
     * Copied from the selected row; onClick refuses to pay when it is 1 or 3.
     */
    private int status = 2;// 活动状态   1 未开始  2进行中  3已结束
    /**
     * One-based page index. Refresh sets it to 1, load-more increments it before the request, and
     * the handlers decrement it again when a later page fails or returns no rows, so the next
     * load-more asks for the same page again.
     */
    private int page = 1;
    private int rows = 15;
    /**
     * Server-reported row count; setNoData compares it with list.size() to decide whether more
     * pages exist.
     */
    private int total = 0;
    /**
     * Set from the confirm response so onResume can query that order's status after the user
     * returns from paying.
     */
    private String orderNum = "";

    /**
     * Amount of the selected row as text, or "0" when the row has none; sent as totalAmount in
     * both payment paths.
     */
    private String money = "";
    private String orderIds = "";

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_recharge_activities;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        // Registration is needed for onDataSynEvent to receive the WeChat result strings and is
        // undone in onDestroy.
        EventBus.getDefault().register(this);
        setWindowsStatusBar(false);
        setStatusBarHeight();
        setTitle("预存活动");
        setAllBg(getResources().getColor(R.color.colorPrimaryDark, null));
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
        setIvBg(R.mipmap.ychd_bj, 0);
        tvTips1 = findViewById(R.id.tv_tips1);
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        rlNoData = findViewById(R.id.rl_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);
        rvList = findViewById(R.id.rv_list);
        llBottom = findViewById(R.id.ll_bottom);
        llPaySelect = findViewById(R.id.ll_paySelect);
        llAlipay = findViewById(R.id.ll_alipay);
        tvAlipayTips = findViewById(R.id.tv_alipay_tips);
        ivAlipay = findViewById(R.id.iv_alipay);
        llWechat = findViewById(R.id.ll_wechat);
        tvWechatTips = findViewById(R.id.tv_wechat_tips);
        ivWechat = findViewById(R.id.iv_wechat);
        tvSure = findViewById(R.id.tv_sure);
        llPay = findViewById(R.id.ll_pay);
        tvPayMoney = findViewById(R.id.tv_pay_money);
        tvDiscountMoney = findViewById(R.id.tv_discount_money);

        tvSure.setOnClickListener(this);
        rlNoData.setOnClickListener(this);
        llAlipay.setOnClickListener(this);
        llWechat.setOnClickListener(this);
        // INVISIBLE rather than GONE, so the WeChat option is hidden but still takes up its space
        // in the layout.
        llWechat.setVisibility(View.INVISIBLE);


        //关闭越界回弹
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the response handler clear the list before adding rows, so
                // a refresh replaces the data instead of appending to it.
                page = 1;
                rechargeActivityList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                rechargeActivityList();
            }
        });
        resultActivity();
        // A result of 2 is treated as success and closes the screen; any other value opens the
        // recharge record screen.
        setPaySuccessListener(new PaySuccessListener() {
            @Override
            public void paySuccess(int payResults) {
                if (payResults == 2) {
                    paySuccessCall();
                } else {
                    requestByFailOrder("支付取消");
                }
            }
        });
        // Hidden until setNoData finds at least one row.
        llPaySelect.setVisibility(View.GONE);
        tvSure.setText("确定");
        setPayUi(1, 1);
        initRecyclerView();
        // autoRefresh fires onRefresh, which requests page 1. The adapter must already exist,
        // because the response handler calls it, so initRecyclerView has to run before this line.
        smartrefreshlayout.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The inherited REQUEST_TYPE is reset to 100 before the check, so returning to this screen
        // again does not repeat the status query for the same order.
        if (REQUEST_TYPE == 188) {
            REQUEST_TYPE = 100;
            payStatusNum = 3;
            payPollingNum = 6;
            isFirstPayStatus = true;
            getOrderStatus(orderNum, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(String value) {
        // Matches the exact strings posted for WeChat success and failure; any other string posted
        // on the bus is ignored.
        if (!Utils.isEmpty(value) && value.equals("微信支付成功")) {
            paySuccessCall();
        } else if (!Utils.isEmpty(value) && value.equals("微信支付失败")) {
            requestByFailOrder("支付取消");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.rl_no_data) {//重新刷新
            smartrefreshlayout.autoRefresh();
        } else if (v.getId() == R.id.ll_wechat) {//微信
            payType = "WXPAY";
            ivWechat.setBackgroundResource(R.mipmap.xuanzhe12);
            llWechat.setBackgroundResource(R.drawable.bg_coloraccent_6_stroke);
            llAlipay.setBackgroundResource(R.drawable.bg_edeef1_stroke_6);
            ivAlipay.setBackgroundResource(R.mipmap.xuanzhe4);
            setUi();
        } else if (v.getId() == R.id.ll_alipay) {//支付宝
            payType = "ALIPAY";
            ivAlipay.setBackgroundResource(R.mipmap.xuanzhe12);
            llAlipay.setBackgroundResource(R.drawable.bg_coloraccent_6_stroke);
            llWechat.setBackgroundResource(R.drawable.bg_edeef1_stroke_6);
            ivWechat.setBackgroundResource(R.mipmap.xuanzhe4);
            setUi();
        } else if (v.getId() == R.id.tv_sure) {//确认支付
            // Checks run in order: nothing selected, then not started, then ended; payment starts
            // only for a selected activity whose status is 2.
            if (Utils.isEmpty(activityId)) {
                showToast("请选择预存活动");
            } else {
                if (status == 1) {
                    showToast("活动暂未开始");
                } else if (status == 3) {
                    showToast("活动已结束");
                } else {
                    // Any payType other than "WXPAY", including "ALIPAY", goes to the server
                    // confirm request.
                    if (payType.equals("WXPAY")) {
                        WXPayUtils.getWxPay(this, setWxPayValue());
                    } else {
                        buyScoreBuyScore();
                    }
                }
            }
        }
    }

    //设置按钮背景
    private void setUi() {
        // The confirm button gets the active background only when both an activity and a pay type
        // are set; otherwise it keeps the pale background.
        if (Utils.isEmpty(activityId) || Utils.isEmpty(payType)) {
            tvSure.setBackgroundResource(R.drawable.bg_a3ceff_23);
        } else {
            tvSure.setBackgroundResource(R.drawable.bg_coloraccent_23);
        }
    }

    //拼接微信支付参数
    private String setWxPayValue() {
        // Builds a path plus query string from the shared AppValue session and shop fields and the
        // selected amount; tradeChannel here is 1, while the confirm request sends 2.
        String value = Constants.path_shopRechargeActivity + "?sys_type=android" + "&uid=" + AppValue.userId + "&token=" + AppValue.token + "&refreshToken=" + AppValue.refreshToken + "&payType=WXPAY&tradeType=WMPF&clientType=WMPF"
                + "&tradeChannel=1&shopId=" + AppValue.shopId + "&shopName=" + AppValue.shopName + "&totalAmount=" + money;
        if (!Utils.isEmpty(activityId)) {
            value = value + "&activityId=" + activityId;
        }
        return value;

    }

    //=======================================预存列表===============================================
    //初始化列表
    private void initRecyclerView() {

        // The adapter holds the same list instance, so the in-place clear and addAll in
        // rechargeActivityList are what it displays, followed by the matching notify calls.
        adapter = new ScoreActivitiesAdapter(this, list);
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(linearLayout);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new ScoreActivitiesAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                RechargeActivitiesBean.RowsBean info = list.get(position);
                // Only rows with status 2 can be selected. Taps on other rows change nothing
                // except re-running setUi. A valid tap clears every other selection, so at most
                // one row is marked.
                if (info.getStatus() != null && info.getStatus() == 2) {
                    for (RechargeActivitiesBean.RowsBean bean : list) {
                        bean.setSelect(false);
                    }
                    info.setSelect(true);
                    activityId = info.getId();
                    status = info.getStatus();
                    if (!Utils.isEmpty(info.getAmount())) {
                        money = info.getAmount();
                    } else {
                        money = "0";
                    }
                    adapter.notifyDataSetChanged();
                }
                setUi();
            }
        });
    }

    //设置无数据页面
    private void setNoData() {
        // With rows, load-more stays enabled while fewer than total are loaded. For example, with
        // total 20 and 15 rows per page, page 1 gives 15 < 20, so the footer is hidden and
        // load-more stays on; page 2 adds 5, giving 20, so the footer shows and load-more is
        // switched off.
        if (list != null && list.size() > 0) {
            llPaySelect.setVisibility(View.VISIBLE);
            rvList.setVisibility(View.VISIBLE);
            rlNoData.setVisibility(View.GONE);
            if (list.size() < total) {
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            } else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }

        } else {
            llPaySelect.setVisibility(View.GONE);
            rvList.setVisibility(View.GONE);
            rlNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }


    /* 获取预存活动列表
     */
    private void rechargeActivityList() {
        String url = "https://app.shop-points.example/platform/merchant/core/recharge_activity/get_recharge_activity_list";
        String urlStr = setUrl(url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", "" + page);
            jsonObject.put("pageSize", "" + rows);
        } catch (JSONException e) {
            Log.e("充值活动列表参数结果", e.getMessage());
        }
        RequestBody json = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("充值活动列表参数结果", jsonObject.toString());
        // Both callbacks stop the refresh and load-more animations first, so the spinner ends
        // whether the request succeeds, fails, or returns a non-200 code.
        disposable = NetworkHelper.request(ewpApi.rechargeActivityList(urlStr, json),
                response -> {
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("充值活动列表结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // The list is cleared only when the response arrives, not when the refresh
                        // starts, so the old rows stay visible until new data replaces them.
                        if (page == 1) {
                            list.clear();
                        }
                        if (response.getData() != null) {
                            total = response.getData().getTotal();
                        }
                        // Recorded before addAll, so a later page notifies only the newly appended
                        // range; page 1 relies on notifyDataSetChanged below instead.
                        int positionStart = list.size();
                        if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                            list.addAll(response.getData().getRows());
                            if (page > 1) {
                                adapter.notifyItemRangeInserted(positionStart, list.size() - positionStart);
                            }
                        } else {
                            if (response.getCode() == 401) {
                                showToast(response.getMsg());
                            }
                            // An empty page resets the no-more-data state; whether loading can
                            // continue is then decided by setNoData from list size and total.
                            smartrefreshlayout.setNoMoreData(false);
                            if (page > 1) {
                                page--;
                            }
                        }
                        if (page == 1) {//第一页刷新数据
                            adapter.notifyDataSetChanged();
                        }
                        setNoDataTips(tvNoData, "暂无预存活动");
                    } else {
                        if (response.getCode() == 401) {
                            showToast(response.getMsg());
                        }
                        // Non-200 codes roll back the page increment as well, so a failed
                        // load-more can be retried for the same page.
                        if (page > 1) {
                            page--;
                        }
                        setNoDataTips(tvNoData, "");
                    }
                    setNoData();
                },
                error -> {
                    Log.e("充值活动列表错误结果", error);
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    // The error path does not call setNoData, so the list, footer and load-more
                    // state stay as they were before the request.
                    if (page > 1) {
                        page--;
                    }
                    setNoDataTips(tvNoData, "");
                });
    }


    /* 金币充值
     */
    private void buyScoreBuyScore() {
        // The loading dialog is dismissed in both the response and error callbacks.
        LoadingUtils.LoadingDailog(this);
        String url = "https://app.shop-points.example/platform/merchant/core/recharge_score/confrim";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shopId", AppValue.shopId);
            jsonObject.put("shopName", AppValue.shopName);
            jsonObject.put("tradeChannel", "2");
            jsonObject.put("payType", payType);
            jsonObject.put("tradeType", "APP");
            jsonObject.put("clientType", "APP");
            if (!Utils.isEmpty(activityId)) {
                jsonObject.put("activityId", activityId);
            }
            jsonObject.put("totalAmount", money);
            jsonObject.put("title", "金币充值");
            jsonObject.put("description", "商家金币充值");
        } catch (JSONException e) {
            // Any JSON error here throws a RuntimeException, unlike the list request, which only
            // logs it.
            throw new RuntimeException(e);
        }
        RequestBody json = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("金币充值参数结果", jsonObject.toString());
        String urlStr = setUrl(url);
        disposable = NetworkHelper.request(ewpApi.confrimRechargeScore(urlStr, json),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("金币充值结果", new Gson().toJson(response));
                    // orderNum is stored before setAlipay runs, so the onResume status check can
                    // query this order once the user comes back.
                    if (response.getCode() == 200 && response.getData() != null) {
                        orderNum = response.getData().getOrderNum();
                        setAlipay(response.getData().getQrCodeUrl());
                    } else {
                        showToast(response.getMsg());
                    }
                },
                error -> {
                    Log.e("消费买单错误结果", error);
                    LoadingUtils.LoadingDailogDismess();
                });
    }


/**
 * 注册页面返回结果回调（回调不做处理）
 */

    private void resultActivity() {
        // The launcher is stored in the inherited mTakePictureLauncher field; the callback ignores
        // its result.
        mTakePictureLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                    }
                }
        );
    }

    /**
     * Sets the shared AppValue.finish flag to 1, then closes this screen.
     */
    private void paySuccessCall() {
        showCustom("充值成功");
        AppValue.finish = 1;
        finish();
    }

    /**
     * Opens the recharge record screen without finishing this one.
     */
    private void requestByFailOrder(String remake) {
        Intent intent = null;

        intent = new Intent(this, RechargeRecordActivity.class);

        startActivity(intent);
    }

}
