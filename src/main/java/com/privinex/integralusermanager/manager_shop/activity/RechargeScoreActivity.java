/*
 * Lets a merchant pre-deposit money for coins, either by picking a preset or custom amount or by
 * choosing a running recharge activity. Setup builds a fixed amount grid and an activity list,
 * then auto-refreshes, which loads account info and then the activity list. The amount and
 * activity choices exclude each other: each click clears the other side's selection and rewrites
 * the shared `money`, `activityId` and confirm button. Confirming routes by `payType`: WXPAY goes
 * to `WXPayUtils` with a query string, and any other value posts a confirm request. Results come
 * back through the pay listener, EventBus strings or `onResume`, and end in a refresh or the
 * recharge record screen.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dilusense.customkeyboard.BaseKeyboard;
import com.dilusense.customkeyboard.KeyboardNumber;
import com.dilusense.customkeyboard.MyKeyBoardView;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.interfaces.PaySuccessListener;
import com.privinex.integralusermanager.manager_shop.adapter.ScoreActivitiesAdapter;
import com.privinex.integralusermanager.manager_shop.adapter.ScoreMoneyAdapter;
import com.privinex.integralusermanager.manager_shop.bean.RechargeActivitiesBean;
import com.privinex.integralusermanager.manager_user.bean.UserBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.wxapi.Constants;
import com.privinex.integralusermanager.wxapi.WXPayUtils;
import com.privinex.integralusermanager.wxapi.WxchatAuthorizedLoginBean;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金币预存
 */
public class RechargeScoreActivity extends BaseActivity {

    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private RelativeLayout rlIntegralInfo;
    private TextView tvIntegralNum;
    private TextView tvRechargeRecord;
    private TextView tvTips1;
    private RecyclerView rvMoney;
    private TextView tvPlatformAmount;
    private LinearLayout llSelectAmount;
    private TextView tvPlatformTips;
    private TextView tvPlatformTips1;
    private TextView tvPlatformAmount1;
    private TextView tvMore;
    private RecyclerView rvList;
    private LinearLayout llBottom;
    private TextView tvSure;
    /**
     * Id of the selected activity; empty means none. Activity clicks set it and amount clicks
     * clear it, and when non-empty it is added to both payment payloads.
     */
    private String activityId = "";
    /**
     * Status of the selected activity. It starts at 2, the only status the activity list lets a
     * user pick; the confirm click rejects 1 and 3.
     */
    private int status = 2;
    private RelativeLayout rlNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private LinearLayout llActivity;
    private MyKeyBoardView keyboardView;
    private KeyboardNumber keyboardNumber = null;
    private WebView webView;
    /**
     * Code from the WeChat authorization callback, sent as `wxCode` in the confirm body only when
     * non-empty.
     */
    private String wxCode = "";
    private ScoreMoneyAdapter moneyAdapter = null;
    /**
     * Six preset entries built in `initRvMoney`; the last is the custom-amount entry.
     */
    private List<AllTypeBean> moneyList = new ArrayList<>();
    /**
     * Amount as a decimal string, or empty. "0" marks the custom entry with no usable input.
     * Several methods run it through `Double.parseDouble`, so it must stay empty or numeric.
     */
    private String money = "";

    private ScoreActivitiesAdapter adapter = null;
    private List<RechargeActivitiesBean.RowsBean> list = new ArrayList<>();
    /**
     * Coin balance shown in `tvIntegralNum`. It is seeded from the intent and replaced once
     * account info arrives.
     */
    private int scoreTotal = 0;
    /**
     * Order number from the last successful confirm response; `onResume` queries its status.
     */
    private String orderNum = "";
    /**
     * Selection returned by `SelectWalletActivity`, passed back to it as the "orderIds" extra on
     * the next launch.
     */
    private String orderIds = "";


    @Override
    public int getResLayout() {
        return R.layout.activity_shop_recharge_score;
    }

    /**
     * Order matters: `keyboardNumber` is created before `initRvMoney` hands it to the amount
     * adapter, and `resultActivity` registers the launcher here because AndroidX requires result
     * launchers to be registered before the activity is started.
     */
    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("金币预存");
        EventBus.getDefault().register(this);

        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        scrollView = findViewById(R.id.scrollView);
        rlIntegralInfo = findViewById(R.id.rl_integral_info);
        tvIntegralNum = findViewById(R.id.tv_integral_num);
        tvRechargeRecord = findViewById(R.id.tv_recharge_record);
        tvTips1 = findViewById(R.id.tv_tips1);
        rvMoney = findViewById(R.id.rv_money);
        tvPlatformAmount = findViewById(R.id.tv_platformAmount);
        llSelectAmount = findViewById(R.id.ll_select_amount);
        tvPlatformTips = findViewById(R.id.tv_platformTips);
        tvPlatformTips1 = findViewById(R.id.tv_platformTips1);
        tvPlatformAmount1 = findViewById(R.id.tv_platformAmount1);
        tvMore = findViewById(R.id.tv_more);
        rvList = findViewById(R.id.rv_list);
        llBottom = findViewById(R.id.ll_bottom);
        llAlipay = findViewById(R.id.ll_alipay);
        tvAlipayTips = findViewById(R.id.tv_alipay_tips);
        ivAlipay = findViewById(R.id.iv_alipay);
        llWechat = findViewById(R.id.ll_wechat);
        tvWechatTips = findViewById(R.id.tv_wechat_tips);
        ivWechat = findViewById(R.id.iv_wechat);
        tvSure = findViewById(R.id.tv_sure);
        rlNoData = findViewById(R.id.rl_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);
        llActivity = findViewById(R.id.ll_activity);
        webView = findViewById(R.id.web_view);

        keyboardView = findViewById(R.id.keyboard_view);
        initKeyboardMonitor(llBottom);
        tvRechargeRecord.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        llSelectAmount.setOnClickListener(this);
        llAlipay.setOnClickListener(this);
        llWechat.setOnClickListener(this);
        // INVISIBLE hides the WeChat option but keeps its layout space, so the Alipay option does
        // not shift.
        llWechat.setVisibility(View.INVISIBLE);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this).setPrimaryColor(getResources().
                getColor(R.color.colorAccent, null)).setAccentColor(getResources().
                getColor(R.color.white, null)));
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                accountInfo(); // the activity list is requested once it has finished, so one handle is held at a time
                buyScorePlatformAmount();
            }
        });
        keyboardView.setSureText("预存");
        keyboardNumber = new KeyboardNumber(this, false, true);
        // Keyboard confirm path. An empty amount and a zero amount get separate toasts; any
        // positive amount pays.
        keyboardNumber.setOnOkClick(new BaseKeyboard.OnOkClick() {
            @Override
            public void onOkClick() {
                // Empty parses as 0. For example "0" falls to the "must be greater than 0" toast,
                // while "0.5" goes on to `setPay`.
                double moneyDouble = !Utils.isEmpty(money) ? Double.parseDouble(money) : 0;
                if (Utils.isEmpty(money)) {
                    showToast("请输入预存金额");
                } else if (moneyDouble <= 0) {
                    showToast("预存金额必须大于0");
                } else {
                    setPay();
                }
            }
        });
        resultActivity();
        // A result code of 2 counts as paid and refreshes the screen; any other code is handled as
        // a cancellation.
        setPaySuccessListener(new PaySuccessListener() {
            @Override
            public void paySuccess(int resultCode) {
                if (resultCode == 2) {
                    paySuccessCall();
                } else {
                    requestByFailOrder("支付取消");
                }
            }
        });
        initRvMoney();
        initRecyclerView();
        // Shown at once so the balance is not blank while the account request is in flight.
        scoreTotal = getIntent().getIntExtra("score", 0);
        tvSure.setText("预存¥" + 0);
        setPayUi(1, 1);
        tvIntegralNum.setText(scoreTotal + "");
        // Triggers the refresh listener above, which starts the account-info then activity-list
        // chain.
        smartrefreshlayout.autoRefresh();
    }

    /**
     * A REQUEST_TYPE of 188 marks a return from the payment flow. It is reset to 100 before
     * querying, so the status check runs only once per return. The counters are reset so the order
     * status query starts fresh for `orderNum`.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (REQUEST_TYPE == 188) {
            REQUEST_TYPE = 100;
            payStatusNum = 3;
            payPollingNum = 6;
            isFirstPayStatus = true;
            getOrderStatus(orderNum, true);
        }
    }

    /**
     * Matches exact strings only. Any other text posted on the bus is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(String str) {
        if (!Utils.isEmpty(str)) {
            if (str.equals("微信支付成功")) {
                paySuccessCall();
            } else if (str.equals("微信支付失败")) {
                requestByFailOrder("支付取消");
            }
        }
    }

    /**
     * Pairs with the register call in `intView`, so the destroyed activity stops receiving bus
     * events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only ERR_OK acts: it stores the code and posts the confirm request at once. Cancel, denial
     * and every other code are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(WxchatAuthorizedLoginBean himg) {
        if (himg != null) {
            switch (himg.getErrCode()) {
                case BaseResp.ErrCode.ERR_OK://0
                    Log.i("结果", "微信回调--用户同意" + himg.getCode());
                    wxCode = himg.getCode();
                    buyScoreBuyScore();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL://-2
                    Log.i("结果", "微信回调--用户取消");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED://-4
                    Log.i("结果", "微信回调--用户拒绝" + himg.getErrCode());
                    break;
                case BaseResp.ErrCode.ERR_COMM://-1
                default:
                    Log.i("结果", "微信回调--暂无错误" + himg.getErrCode());
                    break;
            }
        }
    }

    /**
     * Routes clicks for the wallet picker, record and activity screens, the two pay-method toggles
     * and the confirm button.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_select_amount) {
            // Set before launching, so the result callback takes the wallet-selection branch.
            REQUEST_TYPE = 108;
            Intent intent = new Intent(this, SelectWalletActivity.class);
            intent.putExtra("orderIds", orderIds);
            mTakePictureLauncher.launch(intent);
        } else if (id == R.id.tv_recharge_record) {
            startActivity(new Intent(this, RechargeRecordActivity.class));
        } else if (id == R.id.tv_more) {
            startActivity(new Intent(this, RechargeActivitiesActivity.class));
        } else if (id == R.id.ll_wechat) {
            // Each pay-method branch swaps the check icons and borders of both options, then
            // recomputes the confirm button look.
            payType = "WXPAY";
            ivWechat.setBackgroundResource(R.mipmap.xuanzhe12);
            llWechat.setBackgroundResource(R.drawable.bg_coloraccent_6_stroke);
            llAlipay.setBackgroundResource(R.drawable.bg_edeef1_stroke_6);
            ivAlipay.setBackgroundResource(R.mipmap.xuanzhe4);
            setUi();
        } else if (id == R.id.ll_alipay) {
            payType = "ALIPAY";
            ivAlipay.setBackgroundResource(R.mipmap.xuanzhe12);
            llAlipay.setBackgroundResource(R.drawable.bg_coloraccent_6_stroke);
            llWechat.setBackgroundResource(R.drawable.bg_edeef1_stroke_6);
            ivWechat.setBackgroundResource(R.mipmap.xuanzhe4);
            setUi();
        } else if (id == R.id.tv_sure) {
            // A chosen activity skips the amount check. Otherwise, for example with `activityId`
            // "" and `money` "0", only the toast shows.
            if (Utils.isEmpty(activityId) && (Utils.isEmpty(money) || Double.parseDouble(money) <= 0)) {
                showToast("请选择预存金额或预存活动");
            } else {
                if (!Utils.isEmpty(activityId) && status == 1) {
                    showToast("活动暂未开始");
                    return;
                }
                if (!Utils.isEmpty(activityId) && status == 3) {
                    showToast("活动已结束");
                    return;
                }
                setPay();
            }
        }
    }

    /**
     * The button gets the active background when a pay type is set and either an activity or a
     * non-"0" amount is chosen. The keyboard's has-input flag uses the numeric value instead.
     */
    private void setUi() {
        if (!Utils.isEmpty(activityId) && !Utils.isEmpty(payType)) {
            tvSure.setBackgroundResource(R.drawable.bg_coloraccent_23);
        } else if ((!Utils.isEmpty(money) && !money.equals("0") && !Utils.isEmpty(payType))) {
            tvSure.setBackgroundResource(R.drawable.bg_coloraccent_23);
        } else {
            tvSure.setBackgroundResource(R.drawable.bg_a3ceff_23);
        }
        if (keyboardView != null) {
            double moneyDouble = !Utils.isEmpty(money) ? Double.parseDouble(money) : 0;
            boolean isData = moneyDouble > 0;
            keyboardView.setHasInput(isData);
        }
    }

    /**
     * Only the exact value "WXPAY" uses the WeChat helper. Every other pay type posts the confirm
     * request directly.
     */
    private void setPay() {
        if (payType.equals("WXPAY")) {
            WXPayUtils.getWxPay(this, setWxPayValue());
        } else {
            buyScoreBuyScore();
        }
    }

    /**
     * Builds the WeChat payment parameter string from session values, shop data and `money`. For
     * example, with `activityId` "a1", "&activityId=a1" is appended after the total amount.
     */
    private String setWxPayValue() {
        String value = Constants.path_shopRecharge + "?sys_type=android" + "&uid=" + AppValue.userId
                + "&token=" + AppValue.token + "&refreshToken=" + AppValue.refreshToken
                + "&payType=WXPAY&tradeType=WMPF&clientType=WMPF&tradeChannel=1"
                + "&shopId=" + AppValue.shopId + "&shopName=" + AppValue.shopName
                + "&totalAmount=" + money;
        if (!Utils.isEmpty(activityId)) {
            value += "&activityId=" + activityId;
        }

        return value;
    }

    /**
     * Swaps the form and bottom bar for the WebView and loads the same parameter string. The
     * settings enable JavaScript, DOM storage and a browser-style user agent.
     */
    private void setH5() {
        scrollView.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(setWxPayValue());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 10; SM-G975F) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/87.0.4280.141 Mobile Safari/537.36 MicroMessenger/8.0.0");
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Back first walks the WebView history and only leaves the screen when there is nothing to go
     * back to.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fills six entries laid out in a three-column grid, so they form two rows.
     */
    private void initRvMoney() {
        moneyList.clear();
        AllTypeBean bean = new AllTypeBean();
        bean.setName("50");
        moneyList.add(bean);
        bean = new AllTypeBean();
        bean.setName("100");
        moneyList.add(bean);
        bean = new AllTypeBean();
        bean.setName("200");
        moneyList.add(bean);
        bean = new AllTypeBean();
        bean.setName("300");
        moneyList.add(bean);
        bean = new AllTypeBean();
        bean.setName("500");
        moneyList.add(bean);
        bean = new AllTypeBean();
        bean.setName("自定义");
        moneyList.add(bean);
        moneyAdapter = new ScoreMoneyAdapter(this, moneyList, keyboardNumber);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 3);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMoney.setLayoutManager(linearLayoutManager);
        rvMoney.setAdapter(moneyAdapter);
        moneyAdapter.notifyDataSetChanged();
        moneyAdapter.setAdapterOnClickListener(new ScoreMoneyAdapter.AdapterOnClickListener() {

            // For example, tapping "100" sets `money` to "100" and the button to "预存¥100", while
            // tapping the custom entry sets `money` to "0". Either way all activity selections and
            // `activityId` are cleared.
            @Override
            public void infoOnClick(View view, int position) {
                AllTypeBean bean = moneyList.get(position);
                for (AllTypeBean bean1 : moneyList) {
                    bean1.setSelect(false);
                }
                bean.setSelect(true);
                money = bean.getName();
                tvSure.setText("预存¥" + money);
                if (!Utils.isEmpty(bean.getName()) && bean.getName().equals("自定义")) {
                    money = "0";
                    tvSure.setText("预存¥" + 0);
                }
                moneyAdapter.notifyDataSetChanged();
                for (RechargeActivitiesBean.RowsBean bean1 : list) {
                    bean1.setSelect(false);
                }
                activityId = "";
                adapter.notifyDataSetChanged();
                setUi();
            }

            // Custom input path. Text such as "12.5" becomes both the entry label and `money`;
            // empty input or a lone "." resets to "0" and restores the custom label.
            @Override
            public void editOnClick(String inputData, int position) {
                AllTypeBean bean = moneyList.get(position);
                if (!Utils.isEmpty(inputData) && !inputData.equals(".")) {
                    bean.setName(inputData);
                    money = inputData;
                    tvSure.setText("预存¥" + money);
                } else {
                    money = "0";
                    tvSure.setText("预存¥" + 0);
                    bean.setName("自定义");
                }
                adapter.notifyItemChanged(position);
                setUi();
            }
        });
    }

    /**
     * Click handling keeps the activity choice exclusive with the amount grid, mirroring the
     * amount listener.
     */
    private void initRecyclerView() {
        adapter = new ScoreActivitiesAdapter(this, list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new ScoreActivitiesAdapter.AdapterOnClickListener() {

            @Override
            public void infoOnClick(View view, int position) {
                RechargeActivitiesBean.RowsBean bean = list.get(position);
                // Rows whose status is null or not 2 ignore taps without any message.
                if (bean.getStatus() != null && bean.getStatus() == 2) {
                    for (RechargeActivitiesBean.RowsBean bean1 : list) {
                        bean1.setSelect(false);
                    }
                    bean.setSelect(true);
                    activityId = bean.getId();
                    status = bean.getStatus();
                    adapter.notifyDataSetChanged();
                    for (AllTypeBean bean1 : moneyList) {
                        bean1.setSelect(false);
                    }
                    moneyAdapter.notifyDataSetChanged();
                    // The activity's own amount becomes `money`; an empty amount falls back to
                    // "0", so the button reads "预存¥0".
                    if (!Utils.isEmpty(bean.getAmount())) {
                        money = bean.getAmount();
                    } else {
                        money = "0";
                    }
                    tvSure.setText("预存¥" + money);
                    setUi();
                }
            }
        });
    }

    /**
     * 无数据
     */
    private void setNoData() {
        // Toggles between the list and the empty placeholder from the current contents of `list`.
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            rlNoData.setVisibility(View.GONE);
        } else {
            rvList.setVisibility(View.GONE);
            rlNoData.setVisibility(View.VISIBLE);
        }
    }

    //    商家账户信息查询
    private void accountInfo() {
        // The success path and the error path both end the refresh and then chain
        // `rechargeActivityList`, so the activity list loads even when account info fails. A
        // non-200 code only shows the server message.
        String url = setUrl("http://merchant-api.example/platform/merchant/account/get_account_info");
        disposable = NetworkHelper.request(ewpApi.accountInfo(url), response -> {
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            rechargeActivityList();
            Log.d("获取用户信息结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                setUserInfo(response.getData());
            } else {
                showToast(response.getMsg());
            }
        }, error -> {
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            rechargeActivityList();
            Log.e("获取用户信息错误结果", error);
        });
    }

    /**
     * A null bean leaves the shown balance unchanged; null points display as 0.
     */
    private void setUserInfo(UserBean bean) {
        if (bean != null) {
            scoreTotal = 0;
            if (bean.getPoints() != null) {
                scoreTotal = bean.getPoints();
            }
            tvIntegralNum.setText(scoreTotal + "");
        }
    }

    //    /recharge_activity/get_recharge_activity_list 获取充值活动列表
    private void rechargeActivityList() {
        // Requests only the first page of five activities. A JSONException is logged and the body
        // is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", 1);
            jsonObject.put("pageSize", 5);
        } catch (JSONException e) {
            Log.e("充值活动列表参数结果", e.getMessage());
        }
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("充值活动列表参数结果", jsonObject.toString());
        String url = setUrl("http://merchant-api.example/platform/merchant/core/recharge_activity/get_recharge_activity_list");
        disposable = NetworkHelper.request(ewpApi.rechargeActivityList(url, requestBody), response -> {
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            smartrefreshlayout.setNoMoreData(false);
            Log.d("充值活动列表结果", new Gson().toJson(response));
            // Only a 200 response replaces the rows. Other codes keep the old list but still
            // update the empty placeholder.
            if (response.getCode() == 200) {
                list.clear();
                if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                    list.addAll(response.getData().getRows());
                }
                adapter.notifyDataSetChanged();
            }
            setNoData();
        }, error -> {
            Log.e("充值活动列表错误结果", error);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            smartrefreshlayout.setNoMoreData(false);
            setNoData();
        });
    }

    private void buyScorePlatformAmount() {
    }

    /**
     * Posts the confirm request with the current pay type, amount and optional activity. The
     * loading dialog is dismissed on success and on error.
     */
    private void buyScoreBuyScore() {
        LoadingUtils.LoadingDailog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shopId", AppValue.shopId);
            jsonObject.put("shopName", AppValue.shopName);
            // The trade channel is "2" for ALIPAY and "1" for anything else.
            if (!Utils.isEmpty(payType) && payType.equals("ALIPAY")) {
                jsonObject.put("tradeChannel", "2");
            } else {
                jsonObject.put("tradeChannel", "1");
            }
            jsonObject.put("payType", payType);
            jsonObject.put("tradeType", "APP");
            jsonObject.put("clientType", "APP");
            if (!Utils.isEmpty(wxCode)) {
                jsonObject.put("wxCode", wxCode);
            }
            if (!Utils.isEmpty(activityId)) {
                jsonObject.put("activityId", activityId);
            }
            jsonObject.put("totalAmount", money);
            jsonObject.put("title", "余额充值");
            jsonObject.put("description", "商家余额充值");
        } catch (JSONException e) {
            // A JSON build failure is rethrown unchecked, so no request is sent.
            throw new RuntimeException(e);
        }
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("金币充值参数结果", jsonObject.toString());
        String url = setUrl("http://merchant-api.example/platform/merchant/core/recharge_score/confrim");
        disposable = NetworkHelper.request(ewpApi.confrimRechargeScore(url, requestBody), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("金币充值结果", new Gson().toJson(response));
            if (response.getCode() == 200 && response.getData() != null) {
                // Stored before any payment starts, so `onResume` can later query this order's
                // status.
                orderNum = response.getData().getOrderNum();
                if (!Utils.isEmpty(payType) && payType.equals("ALIPAY")) {
                    setAlipay(response.getData().getQrCodeUrl());
                } else {
                    String payInfo = response.getData().getPayInfo();
                    if (!Utils.isEmpty(payInfo)) {
                        Log.e("微信支付结果", payInfo);
                    }
                }
            } else {
                showToast(response.getMsg());
            }
        }, error -> {
            Log.e("消费买单错误结果", error);
            LoadingUtils.LoadingDailogDismess();
        });
    }

    private void openWeChatPaymentCode() {
    }

    /**
     * Registers the shared launcher. REQUEST_TYPE picks the branch: 188 is left to `onResume`, 108
     * applies a wallet selection, and 200 logs a returned payment code.
     */
    private void resultActivity() {
        mTakePictureLauncher =
                registerForActivityResult(new ActivityResultContracts.
                        StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result != null && REQUEST_TYPE == 188) {
                            // 支付结果在 onResume 中查询
                        } else if (result != null && result.getResultCode() == RESULT_OK) {
                            if (REQUEST_TYPE == 108 && result.getData() != null) {
                                orderIds = result.getData().getStringExtra("orderIds");
                                // The total is truncated to two decimals with RoundingMode.DOWN;
                                // for example, 12.349 shows as "12.34". An empty selection
                                // restores the tips text and the grey outline.
                                double moneyTotal = result.getData().getDoubleExtra("moneyTotal", 0);
                                if (!Utils.isEmpty(orderIds)) {
                                    DecimalFormat df = new DecimalFormat("0.00");
                                    df.setRoundingMode(RoundingMode.DOWN);
                                    tvPlatformAmount1.setText(df.format(moneyTotal));
                                    tvPlatformTips.setVisibility(View.GONE);
                                    tvPlatformTips1.setVisibility(View.VISIBLE);
                                    tvPlatformAmount1.setVisibility(View.VISIBLE);
                                    llSelectAmount.setBackgroundResource(R.drawable.bg_coloraccent_15);
                                } else {
                                    tvPlatformTips.setVisibility(View.VISIBLE);
                                    tvPlatformTips1.setVisibility(View.GONE);
                                    tvPlatformAmount1.setVisibility(View.GONE);
                                    llSelectAmount.setBackgroundResource(R.drawable.bg_c2c2c2_15_stroke);
                                }
                            } else if (REQUEST_TYPE == 200 && result.getData() != null) {
                                String stringExtra = result.getData().getStringExtra("payment_code");
                                Log.d("微信获取到的付款码结果", "获取到付款码: " + stringExtra);
                            }
                        }
                    }
                });
    }

    /**
     * Listens for the pay-ok and pay-failed actions. RECEIVER_EXPORTED lets broadcasts from other
     * apps reach the receiver.
     */
    private void registBoradcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.highnes.cjkcckd.action_callback_wechat_pay_ok");
        intentFilter.addAction("com.highnes.cjkcckd.action_callback_wechat_pay_failed");
        registerReceiver(updateReceiver, intentFilter, Context.RECEIVER_EXPORTED);
    }

    /**
     * Maps broadcast actions to the same success and failure handlers used by the listener and the
     * bus; unknown actions are ignored.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("", "--过滤器Action：" + intent.getAction());
            switch (intent.getAction()) {
                case "com.highnes.cjkcckd.action_callback_wechat_pay_ok":
                    paySuccessCall();
                    break;
                case "com.highnes.cjkcckd.action_callback_wechat_pay_cancel":
                    requestByFailOrder("支付取消");
                    break;
                case "com.highnes.cjkcckd.action_callback_wechat_pay_failed":
                    requestByFailOrder("微信支付失败");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The auto-refresh re-runs the account and activity requests, so the new balance appears.
     */
    private void paySuccessCall() {
        showCustom("充值成功");
        smartrefreshlayout.autoRefresh();
    }

    /**
     * Every cancel or failure path lands here and opens the recharge record screen.
     */
    private void requestByFailOrder(String payError) {
        startActivity(new Intent(this, RechargeRecordActivity.class));
    }
}
