/*
 * Drives a checkout screen. It reads the target shop or store and the flow type from intent extras
 * or a scanned-code map, loads merchant details, coupons, vouchers, coins and a fee rate from the
 * server, picks discounts automatically and submits the order. Totals live in shared mutable
 * fields (money, moneyTo, discAmount, scoreTotal). setCoupon for users, or setMerchantScore for
 * merchants, rebuilds them from the typed amount, and setdiscScore, CalculateServiceFee, isChange
 * and calculateMoney then reduce them. Payment goes either to a WXPAY query string or to payOrder.
 * Completion arrives through EventBus strings, the pay-success listener or status polling in
 * onResume.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dilusense.customkeyboard.BaseKeyboard;
import com.dilusense.customkeyboard.KeyboardNumber;
import com.dilusense.customkeyboard.KeyboardUtils;
import com.dilusense.customkeyboard.MyKeyBoardView;
import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.interfaces.PaySuccessListener;
import com.privinex.integralusermanager.manager_property.bean.SupermarketListBean;
import com.privinex.integralusermanager.manager_user.bean.CouponListBean;
import com.privinex.integralusermanager.manager_user.bean.ScoreListBean;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.manager_user.bean.VoucherListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DateUtils;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.DoubleValidator;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;
import com.privinex.integralusermanager.view.EditInputFilter;
import com.privinex.integralusermanager.wxapi.Constants;
import com.privinex.integralusermanager.wxapi.WXPayUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消费买单页
 */
public class PaymentActivity extends BaseActivity {
    /**
     * Each view field from here down to the score checkbox is bound by findViewById in intView, so
     * none may be touched before that runs. The coupon, voucher and coin views are rewritten on
     * every recalculation, so their text is derived state and should not be set by hand.
     */
    private ScrollView scrollView;
    private LinearLayout llShopinfo;
    private ImageView ivHead;
    private TextView tvName, tvScaleValue, tvAddress;
    private LinearLayout llinfo1;
    private EditText etMoney;
    private LinearLayout llRemarkTips;
    private EditText etRemark;
    private LinearLayout llCouponSelect;
    private TextView tvCouponSelect, tvCouponTips;
    private LinearLayout llVoucherSelect;
    private TextView tvVoucherSelect, tvVoucherTips;
    private LinearLayout llinfo2;
    private LinearLayout llScoreSelect;
    private TextView tvScore;
    private ImageView ivScore1;
    private TextView tvDeMoney;
    private ImageView ivScore;
    private LinearLayout llCalculateScore;
    private TextView tvCalculateScore;
    private View viewPayMoney;
    private LinearLayout llPayMoney;
    private TextView tvMoney1;

    private LinearLayout llPay;
    private LinearLayout llBottom;
    private TextView tvSure;
    private CheckBox cbSelectScore;

    /**
     * keyboardView is the on-screen number pad shown for the amount. keyboardNumber is created in
     * intView and bound to etMoney. It stays null until then, which is why its callers check for
     * null.
     */
    private MyKeyBoardView keyboardView;
    private KeyboardNumber keyboardNumber = null;

    /**
     * Fallback hint shown in the voucher row when the fetched voucher list is empty.
     */
    private String voucherTips = "暂无可用，去购买";
    /**
     * Fallback hint shown in the coupon row in three cases: the amount is cleared, no coupon
     * qualifies, or the chosen coupon's spending limit is not met.
     */
    private String couponTips = "暂无可用，立即领取";

    /**
     * Makes onWindowFocusChanged pop the number pad only on the first focus gain. Later focus
     * returns, such as coming back from a selector screen, leave the keyboard alone.
     */
    private boolean isFirst = true;

    /**
     * Payment-method flags filled from the shop or store details. Only a value of 1 lets the
     * matching row be selected in onClick, and when both stay 0 setPayment refuses to pay. A null
     * value in the response leaves the previous flag unchanged.
     */
    private int isAlipayCertification = 0;
    private int isWeixinCertification = 0;

    /**
     * Set from the shop details. It stays null in the type 15/16 flow, which does not call
     * shopInfo_user, so the coupon and voucher list screens are then opened without shop extras.
     */
    private ShopListBean.RowsBean shopBean = null;
    private String remark = "";
    /**
     * couponBean holds at most one applied coupon. selectVoucherList and selectScoreList hold the
     * chosen vouchers and coins, and payOrder and setWxPayValue send them as id/total arrays.
     */
    private CouponListBean.RowsBean couponBean = null;
    private List<VoucherListBean.RowsBean> selectVoucherList = new ArrayList<>();
    private List<ScoreListBean.RowsBean> selectScoreList = new ArrayList<>();
    /**
     * For users this is the coin total of selectScoreList, recomputed by setdiscScore. For
     * merchants it is the point total from merchantDashboard. It decides whether the service fee
     * applies (it must exceed 1) and how many coins are reported as surplus.
     */
    private int scoreTotal = 0;

    /**
     * Fee rate in percent applied to coins; paymentGetServiceFee replaces it with the server
     * value. It is used as handFee/100: with the default 1 and an amount of 20.00, the 2000 coins
     * needed carry a fee of 20 coins.
     */
    private int handFee = 1;

    /**
     * money is the payable amount after coupon, vouchers and coins; calculateMoney rounds it to 2
     * places and never leaves it below 0. moneyTo is the amount after coupon and vouchers but
     * before coins. totalMoney is the raw typed amount, sent as amount. discAmount is the currency
     * value the coins remove. Example: typed 100, coupon 10 and voucher 5 give moneyTo 85, and a
     * discAmount of 20.00 leaves money 65.00.
     */
    private BigDecimal money = new BigDecimal(0);
    private BigDecimal moneyTo = new BigDecimal(0);
    private double totalMoney = 0;
    private BigDecimal discAmount = new BigDecimal(0);

    /**
     * couponList holds every fetched coupon, and couponSureList holds the subset usable at the
     * current amount, rebuilt by setCouponList. voucherList and scorList hold the fetched vouchers
     * and coins that the automatic pickers choose from.
     */
    private List<CouponListBean.RowsBean> couponList = new ArrayList<>();
    private List<CouponListBean.RowsBean> couponSureList = new ArrayList<>();
    private List<VoucherListBean.RowsBean> voucherList = new ArrayList<>();
    private List<ScoreListBean.RowsBean> scorList = new ArrayList<>();


    @Override
    public int getResLayout() {
        return R.layout.activity_user_payment;
    }

    /**
     * Posted callbacks are dropped in onDestroy, after which the field is set to null.
     */
    private Handler handler = new Handler();

    /**
     * sign comes from the scanned code's v entry or from getVailSign and is sent with regular and
     * non-residence orders. superMarketSign comes from the store details and replaces it when
     * pageType is 2. outTradeNo keeps the trade number of an unsettled order for status polling in
     * onResume.
     */
    private String sign = "", type = "0", id_2 = "", merchantId = "", superMarketId = "", superMarketSign = "",
            couponId = "", couponAmount = "0", vouchersIds = "", vouchersAmount = "0", outTradeNo = "";
    /**
     * Read from the pageType extra, default 1. The value 2 sends the type 15/16 flow to the
     * residence endpoints and uses superMarketSign and propertyId instead of sign.
     */
    private int pageType = 1;

    @Override
    public void intView(Bundle bundle) {
        // Builds the screen in a fixed order: status bar and title, EventBus registration, view
        // lookup and listeners, the result launcher, the layout for the flow chosen from the
        // intent, and finally the network loads. The views and listeners are set up before the
        // loads are fired, so the load callbacks that recompute totals find everything bound.
        setWindowsStatusBar(true);
        setStatusBarHeight();
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.mipmap.xsmd_bj1, 200);
        // 注册eventBus事件
        EventBus.getDefault().register(this);

        scrollView = findViewById(R.id.scrollView);
        llShopinfo = findViewById(R.id.ll_shopinfo);
        ivHead = findViewById(R.id.iv_head);
        tvName = findViewById(R.id.tv_name);
        tvScaleValue = findViewById(R.id.tv_scaleValue);
        tvAddress = findViewById(R.id.tv_address);
        llinfo1 = findViewById(R.id.llinfo1);
        etMoney = findViewById(R.id.et_money);
        llRemarkTips = findViewById(R.id.ll_remark_tips);
        etRemark = findViewById(R.id.et_remark);
        llCouponSelect = findViewById(R.id.ll_coupon_select);
        tvCouponSelect = findViewById(R.id.tv_coupon_select);
        tvCouponTips = findViewById(R.id.tv_coupon_tips);
        llVoucherSelect = findViewById(R.id.ll_voucher_select);
        tvVoucherSelect = findViewById(R.id.tv_voucher_select);
        tvVoucherTips = findViewById(R.id.tv_voucher_tips);
        llinfo2 = findViewById(R.id.llinfo2);
        llScoreSelect = findViewById(R.id.ll_score_select);
        tvScore = findViewById(R.id.tv_score);
        ivScore1 = findViewById(R.id.iv_score1);
        tvDeMoney = findViewById(R.id.tv_de_money);
        ivScore = findViewById(R.id.iv_score);
        llCalculateScore = findViewById(R.id.ll_calculateScore);
        tvCalculateScore = findViewById(R.id.tv_calculateScore);
        viewPayMoney = findViewById(R.id.view_payMoney);
        llPayMoney = findViewById(R.id.ll_payMoney);
        tvMoney1 = findViewById(R.id.tv_money1);
        llPay = findViewById(R.id.ll_pay);
        llAlipay = findViewById(R.id.ll_alipay);
        tvAlipayTips = findViewById(R.id.tv_alipay_tips);
        ivAlipay = findViewById(R.id.iv_alipay);
        llWechat = findViewById(R.id.ll_wechat);
        tvWechatTips = findViewById(R.id.tv_wechat_tips);
        ivWechat = findViewById(R.id.iv_wechat);
        llBottom = findViewById(R.id.ll_bottom);
        tvSure = findViewById(R.id.tv_sure);
        cbSelectScore = findViewById(R.id.cb_selectScore);
        keyboardView = findViewById(R.id.keyboard_view);

        // All of these route to onClick. Whether a row or its hint text receives the tap is set by
        // the clickability settings below and switched later by setCoupon and setdiscScore.
        llCouponSelect.setOnClickListener(this);
        llVoucherSelect.setOnClickListener(this);
        llScoreSelect.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        llAlipay.setOnClickListener(this);
        llWechat.setOnClickListener(this);
        tvCouponTips.setOnClickListener(this);
        tvVoucherTips.setOnClickListener(this);
        tvScore.setOnClickListener(this);

        // EditInputFilter constrains what can be typed into the amount, and the watcher then
        // recomputes discounts after each change.
        InputFilter[] filters = {new EditInputFilter()};
        etMoney.setFilters(filters);
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit of the amount, including the setText done for a type 17 code.
                // With a non-empty amount it refreshes the usable coupons. It auto-picks a voucher
                // only if none is chosen yet, so a manual voucher choice survives further typing.
                String amount = etMoney.getText().toString().trim();
                if (keyboardView != null) {
                    boolean hasInput = false;
                    if (s.length() > 0) {
                        hasInput = true;
                    }
                    keyboardView.setHasInput(hasInput);
                }
                if (!Utils.isEmpty(amount)) {
                    setCouponList();
                    if (selectVoucherList == null || selectVoucherList.size() == 0) {
                        getVoucher();
                    }
                } else {
                    // Clearing the amount drops the coupon and restores its hint; vouchers and
                    // coins are left for setCoupon to handle.
                    couponBean = null;
                    tvCouponTips.setVisibility(View.VISIBLE);
                    tvCouponTips.setText(couponTips);
                }
                // Passing true makes setCoupon rerun the automatic coin selection for users, so
                // any manual coin choice is replaced after each keystroke.
                setCoupon(true);
            }
        });

        // Merchant-only toggle. calculateMoney subtracts the points value only while it is
        // checked, so each toggle rebuilds the totals through setMerchantScore.
        cbSelectScore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setMerchantScore();
            }
        });

        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The remark only affects the confirm button's style here; types 15 and 16 need a
                // remark before setPayment accepts the order.
                setUi();
            }
        });
        etRemark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Hides the number pad whenever the remark field gains focus.
                if (b) {
                    if (keyboardNumber != null) {
                        keyboardNumber.hideKeyboard();
                    }
                }
            }
        });

        //初始化键盘
        keyboardNumber = new KeyboardNumber(this, false, true);
        // Attaches the number pad to the amount field.
        KeyboardUtils.bindEditTextEvent(keyboardNumber, etMoney);
        keyboardNumber.setOnOkClick(new BaseKeyboard.OnOkClick() {
            @Override
            public void onOkClick() {
                if (!Utils.isEmpty(type) && (type.equals("15") || type.equals("16"))) {

                } else {
                    // Outside types 15 and 16, the pad's OK key pays with the typed amount exactly
                    // as the confirm button does.
                    String amount = etMoney.getText().toString().trim();
                    setPayment(amount);
                }
            }
        });
        // The result launcher must be registered during creation, because
        // registerForActivityResult throws IllegalStateException once the activity has reached
        // STARTED. Each selector screen opened for a result in onClick goes through it.
        activityResult();
        setPaySuccessListener(new PaySuccessListener() {
            @Override
            public void paySuccess(int type) {
                // A callback value of 2 takes the normal success path, with its message and flag;
                // any other value just closes the screen.
                if (type == 2) {
                    paySuccessCall();
                } else {
                    finish();
                }
            }
        });

        // Initial tap targets: the hint texts take taps and the rows do not. setCoupon and
        // setdiscScore swap this once a coupon, voucher or coin selection exists.
        tvScore.setClickable(true);
        llScoreSelect.setClickable(false);
        llCouponSelect.setClickable(false);
        tvCouponTips.setClickable(true);
        llVoucherSelect.setClickable(false);
        tvVoucherTips.setClickable(true);

        pagesType = 1;
        // Merchants lose the WXPAY option and the coin picker and get a checkbox instead. Their
        // deduction comes from the dashboard point total rather than from chosen coins.
        if (RoleTypeUtils.isMerchant()) {
            llWechat.setVisibility(View.GONE);
            isDefaultWxPay = false;
            tvScore.setVisibility(View.GONE);
            ivScore1.setVisibility(View.GONE);
            tvDeMoney.setVisibility(View.GONE);
            ivScore.setVisibility(View.GONE);
            cbSelectScore.setVisibility(View.VISIBLE);
        } else {
            isDefaultWxPay = true;
        }

        // Plain extras give the target id, merchant and type, and a non-empty propertyId replaces
        // id. type may be null when no extra is given, so later checks test it with Utils.isEmpty
        // before comparing.
        id_2 = getIntent().getStringExtra("id");
        merchantId = getIntent().getStringExtra("merchantId");
        type = getIntent().getStringExtra("type");
        String propertyId = getIntent().getStringExtra("propertyId");
        if (!Utils.isEmpty(propertyId)) {
            id_2 = propertyId;
        }
        pageType = getIntent().getIntExtra("pageType", 1);
        // A scanned-code map, when present, overrides all of the above: id, merchantId, the mk
        // store id, the v sign and the t type. Map.getOrDefault needs Android API level 24 or
        // later.
        HashMap<String, String> codeList = (HashMap<String, String>) getIntent().getSerializableExtra("codeList");
        if (codeList != null && codeList.size() > 0) {
            id_2 = codeList.getOrDefault("id", "");
            merchantId = codeList.getOrDefault("merchantId", "");
            superMarketId = codeList.getOrDefault("mk", "");
            sign = codeList.getOrDefault("v", "");
            type = codeList.getOrDefault("t", "");
            // Type 17 codes carry a fixed amount in m. The field is filled and locked, and the
            // setText fires the amount watcher just as a typed edit would.
            if (!Utils.isEmpty(type) && type.equals("17")) {
                String m = codeList.getOrDefault("m", "");
                etMoney.setText(m);
                etMoney.setEnabled(false);
            }
        }
        // Types 15 and 16 hide coupons and vouchers and require a remark. They show the two info
        // blocks as separate rounded cards with a 10dp gap, and only the store details are loaded.
        if (!Utils.isEmpty(type) && (type.equals("15") || type.equals("16"))) {
            setTitle("免鸟超市买单");
            keyboardView.setSureText("确定");
            if (type.equals("16")) {
                etRemark.setHint("请填写备注信息");
            }
            llCouponSelect.setVisibility(View.GONE);
            llVoucherSelect.setVisibility(View.GONE);
            llRemarkTips.setVisibility(View.VISIBLE);
            etRemark.setVisibility(View.VISIBLE);
            llinfo1.setBackgroundResource(R.drawable.bg_white_15);
            llinfo2.setBackgroundResource(R.drawable.bg_white_15);
            //获取当前手机像素密度
            float scale = getResources().getDisplayMetrics().density;
            //将10dp转换成像素值
            int pxdp = (int) (10 * scale + 0.5f);
            // The dp-to-pixel value above rounds to the nearest pixel: at density 3.0, 10 * 3.0 +
            // 0.5 = 30.5 truncates to 30 px, which becomes the top margin.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llinfo2.getLayoutParams();
            params.topMargin = pxdp;
            llinfo2.setLayoutParams(params);
            //获取超市买单页信息
            supermarketInitInfo();
        } else {
            // Other types join the two blocks into one card with no gap and fire three independent
            // requests. Each callback calls setCoupon, so the totals reflect whichever response
            // arrives last, combined with the data already stored.
            setTitle("消费买单");
            keyboardView.setSureText("付款");
            llRemarkTips.setVisibility(View.GONE);
            etRemark.setVisibility(View.GONE);
            llCouponSelect.setVisibility(View.VISIBLE);
            llVoucherSelect.setVisibility(View.VISIBLE);
            llinfo1.setBackgroundResource(R.drawable.bg_white_top_15);
            llinfo2.setBackgroundResource(R.drawable.bg_white_15_bottom);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llinfo2.getLayoutParams();
            params.topMargin = 0;
            llinfo2.setLayoutParams(params);
            //获取商家信息
            shopInfo_user();
            //获取优惠券列表
            loadCouponLists();
            //获取代金券列表
            loadVoucherLists();
        }
        //获取计算服务费
        paymentGetServiceFee();
        //商家获取规定时间内统计信息
        if (RoleTypeUtils.isMerchant()) {
            // Merchants read their point total instead of loading coins. In both branches the
            // success callback ends by recomputing the totals.
            merchantDashboard();
        } else {
            //获取可用金币列表
            loadScoreLists(false);
        }
    }

    private void setUi() {
        // Only styles the confirm button. The active style needs a parseable amount, a chosen
        // payType and, for types 15 and 16, a non-empty remark. It does not block taps; setPayment
        // runs its own checks.
        String amount = etMoney.getText().toString().trim();
        String remark = etRemark.getText().toString().trim();
        if (!Utils.isEmpty(amount) && DoubleValidator.isDouble(amount) && !Utils.isEmpty(payType)) {
            if (!Utils.isEmpty(type) && (type.equals("15") || type.equals("16"))) {
                if (!Utils.isEmpty(remark)) {
                    tvSure.setBackgroundResource(R.drawable.bg_coloraccent_23);
                } else {
                    tvSure.setBackgroundResource(R.drawable.bg_a3ceff_23);
                }
            } else {
                tvSure.setBackgroundResource(R.drawable.bg_coloraccent_23);
            }
        } else {
            tvSure.setBackgroundResource(R.drawable.bg_a3ceff_23);
        }
    }

    //当Activity窗口的焦点发生变化时调用该方法
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //当键盘第一次进入页面并且获取到焦点时显示键盘
        if (hasFocus && isFirst) {
            // Cleared before showing, so the pad appears on the first focus gain only.
            isFirst = false;
            showKeyboard(etMoney, keyboardNumber);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For type 0 the sign is fetched again on every resume, so returning from another screen
        // refreshes it.
        if (!Utils.isEmpty(type) && type.equals("0")) {
            getVailSign();
        }
        // A REQUEST_TYPE of 188 on return triggers one round of status polling for outTradeNo.
        // Resetting it to 100 first keeps a later resume from polling again, and the counters are
        // reset for the new round.
        if (REQUEST_TYPE == 188) {
            REQUEST_TYPE = 100;
            payStatusNum = 3;
            payPollingNum = 6;
            isFirstPayStatus = true;
            getPayStatus(outTradeNo, true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销eventBus事件
        EventBus.getDefault().unregister(this);
        // Teardown pairs with intView: the EventBus registration is undone, the pay-type dialog is
        // closed, pending handler callbacks are dropped and the number pad is hidden.
        DialogUtils.closePayTypeDialog();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (keyboardNumber != null) {
            keyboardNumber.hideKeyboard();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(String event) {
        // Receives pay results as plain strings on the main thread. Only the two exact success and
        // failure texts are acted on; any other string is ignored.
        if (!Utils.isEmpty(event) && event.equals("微信支付成功")) {
            paySuccessCall();
        } else if (!Utils.isEmpty(event) && event.equals("微信支付失败")) {
            showToast("支付取消");
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The amount is read before the click is handled, and the number pad is hidden for every
        // tap.
        String amount = etMoney.getText().toString().trim();
        if (keyboardNumber != null) {
            keyboardNumber.hideKeyboard();
        }
        int id = view.getId();
        if (id == R.id.rl_finishs) {
            finish();
        } else if (id == R.id.ll_wechat) {
            // A method can be chosen only when its flag is 1. The other method's icon then
            // switches to one of two images depending on its own flag, and setUi restyles the
            // button.
            if (isWeixinCertification == 1) {
                payType = "WXPAY";
                ivWechat.setBackgroundResource(R.mipmap.xuanzhe12);
                if (isAlipayCertification == 1) {
                    ivAlipay.setBackgroundResource(R.mipmap.xuanzhe4);
                } else {
                    ivAlipay.setBackgroundResource(R.mipmap.xuanzhe14);
                }
                setUi();
            }
        } else if (id == R.id.ll_alipay) {
            if (isAlipayCertification == 1) {
                payType = "ALIPAY";
                ivAlipay.setBackgroundResource(R.mipmap.xuanzhe12);
                if (isWeixinCertification == 1) {
                    ivWechat.setBackgroundResource(R.mipmap.xuanzhe4);
                } else {
                    ivWechat.setBackgroundResource(R.mipmap.xuanzhe14);
                }
                setUi();
            }
        } else if (id == R.id.ll_coupon_select || id == R.id.tv_coupon_tips) {
            // With an amount and at least one usable coupon, the selector opens for a result under
            // REQUEST_TYPE 108. Otherwise the coupon list screen opens as a plain start, whose
            // result is not read here.
            if (!Utils.isEmpty(amount) && couponSureList != null && couponSureList.size() != 0) {
                REQUEST_TYPE = 108;
                Intent intent = new Intent(this, SelectCouponActivity.class);
                intent.putExtra("shopId", id_2);
                intent.putExtra("merchantId", merchantId);
                intent.putExtra("couponBean", couponBean);
                intent.putExtra("amount", amount);
                mTakePictureLauncher.launch(intent);
            } else {
                Intent intent = new Intent(this, CouponListActivity.class);
                intent.putExtra("latitude", AppValue.userHomeLat);
                intent.putExtra("longitude", AppValue.userHomeLon);
                if (shopBean != null) {
                    intent.putExtra("shopId", shopBean.getShopId());
                    intent.putExtra("shopName", shopBean.getShopName());
                    intent.putExtra("merchantId", shopBean.getMerchantId());
                }
                startActivity(intent);
            }
        } else if (id == R.id.ll_voucher_select || id == R.id.tv_voucher_tips) {
            // Unlike coupons, this depends only on whether vouchers were fetched, not on the
            // amount. The selector gets the current selection and returns under REQUEST_TYPE 109.
            if (voucherList == null || voucherList.size() == 0) {
                Intent intent = new Intent(this, VoucherListActivity.class);
                intent.putExtra("latitude", AppValue.userHomeLat);
                intent.putExtra("longitude", AppValue.userHomeLon);
                if (shopBean != null) {
                    intent.putExtra("shopId", shopBean.getShopId());
                    intent.putExtra("shopName", shopBean.getShopName());
                    intent.putExtra("merchantId", shopBean.getMerchantId());
                }
                startActivity(intent);
            } else {
                REQUEST_TYPE = 109;
                Intent intent = new Intent(this, SelectVoucherActivity.class);
                intent.putExtra("shopId", id_2);
                intent.putExtra("merchantId", merchantId);
                intent.putExtra("amount", amount);
                intent.putExtra("selectList", (Serializable) selectVoucherList);
                mTakePictureLauncher.launch(intent);
            }
        } else if (id == R.id.ll_score_select || id == R.id.tv_score) {
            // REQUEST_TYPE becomes 118 even when no screen opens; merchants and users with no
            // fetched coins never reach the selector.
            REQUEST_TYPE = 118;
            if (!RoleTypeUtils.isMerchant() && scorList != null && scorList.size() != 0) {
                Intent intent = new Intent(this, SelectScoreActivity.class);
                intent.putExtra("shopId", id_2);
                intent.putExtra("scoreList", (Serializable) selectScoreList);
                intent.putExtra("amount", amount);
                mTakePictureLauncher.launch(intent);
            }
        } else if (id == R.id.tv_sure) {
            setPayment(amount);
        }
    }

    //付款
    private void setPayment(String amount) {
        // The remark is stored in the field first because payOrder and setWxPayValue read it from
        // there. Checks run in order: an amount is present, then a remark for types 15 and 16,
        // then at least one enabled method.
        remark = etRemark.getText().toString().trim();
        if (Utils.isEmpty(amount)) {
            showToast("请输入付款金额");
            return;
        }
        if (!Utils.isEmpty(type) && (type.equals("15") || type.equals("16")) && Utils.isEmpty(remark)) {
            showToast("请输入备注");
            return;
        }
        if (isAlipayCertification == 0 && isWeixinCertification == 0) {
            showToast("商家未开通支付功能");
            return;
        }
        // When discounts cover the whole amount nothing is charged. payType is then forced to
        // ALIPAY and the order goes to payOrder, so a payable of 0.00 never takes the WXPAY
        // branch.
        if (money.doubleValue() <= 0) {
            payType = "ALIPAY";
            payOrder();
        } else {
            // WXPAY orders are not posted from this screen: the query string is handed to
            // WXPayUtils and the outcome comes back through onDataSynEvent. Every other payType
            // goes to payOrder.
            if (payType.equals("WXPAY")) {
                String value = setWxPayValue();
                WXPayUtils.getWxPay(PaymentActivity.this, value);
            } else {
                payOrder();
            }
        }
    }

    private String setWxPayValue() {
        // Mirrors the payOrder body as query parameters, with WMPF instead of APP as trade and
        // client type. amount is the raw typed total and frontAmount is the payable after
        // discounts.
        String wxPay = Constants.path_scanCode + "?sys_type=android&uid=" + AppValue.userId +
                "&token=" + AppValue.token + "&refreshToken=" + AppValue.refreshToken +
                "&payType=WXPAY&tradeType=WMPF&clientType=WMPF&amount=" + totalMoney +
                "&frontAmount=" + money.toString();
        if (!Utils.isEmpty(type) && (type.equals("15") || type.equals("16"))) {
            // In types 15 and 16 the sign and id source depend on pageType. The value 2 sends
            // superMarketSign under both v and sign, with propertyId; other values send sign, t
            // and id. The remark and operationType 5 are appended either way.
            if (pageType == 2) {
                wxPay += "&v=" + superMarketSign + "&sign=" + superMarketSign + "&propertyId=" + id_2;
            } else {
                wxPay += "&v=" + sign + "&sign=" + sign + "&t=" + type + "&id=" + id_2;
            }
            if (!Utils.isEmpty(superMarketId)) {
                wxPay += "&mk=" + superMarketId;
            }
            wxPay += "&operationType=5&remark=" + remark;
        } else {
            wxPay += "&v=" + sign + "&sign=" + sign + "&t=" + type;
            if (!Utils.isEmpty(id_2)) {
                wxPay += "&id=" + id_2;
            }
        }
        // Each discount is appended as the text of a JSON array of id/total objects, e.g. one
        // voucher worth 5 becomes voucherIds=[{"id":…,"total":"5"}]. Coupon and voucher totals are
        // strings, while coin totals are numbers.
        if (couponBean != null) {
            try {
                JSONArray jsonArray = new JSONArray();
                JSONObject info = new JSONObject();
                info.put("id", couponBean.getId());
                info.put("total", couponBean.getAmount().toString());
                jsonArray.put(info);
                wxPay += "&couponIds=" + jsonArray;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        if (selectVoucherList != null && selectVoucherList.size() > 0) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (VoucherListBean.RowsBean item : selectVoucherList) {
                    JSONObject info = new JSONObject();
                    info.put("id", item.getId());
                    info.put("total", item.getAmount().toString());
                    jsonArray.put(info);
                }
                wxPay += "&voucherIds=" + jsonArray;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        if (selectScoreList != null && selectScoreList.size() > 0) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (ScoreListBean.RowsBean item : selectScoreList) {
                    JSONObject info = new JSONObject();
                    info.put("id", item.getId());
                    info.put("total", item.getAmount());
                    jsonArray.put(info);
                }
                wxPay += "&scoreIds=" + jsonArray;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        return wxPay;
    }

    //获取计算服务费
    private void paymentGetServiceFee() {
        // Only a 200 response with data replaces handFee, cast to int; otherwise the default of 1
        // stays.
        String url = setUrl("http://app.platform.example/platform/user/payment/init/get_service_fee");
        disposable = NetworkHelper.request(ewpApi.paymentGetServiceFee(url), response -> {
            Log.d("获取金币抵扣技术服务费结果", new Gson().toJson(response));
            if (response.getCode() == 200 && response.getData() != null) {
                handFee = (int) response.getData();
            }
        }, error -> {
            Log.e("获取金币抵扣技术服务费错误结果", error);
        });
    }

    //获取商家验证签名
    private void getVailSign() {
        // Fetches the sign for id_2. A non-empty result replaces sign, and anything else keeps the
        // old one. Called on every resume for type 0 and after a rejected payOrder.
        String url = setUrl("http://app.platform.example/platform/user/payment/init/get_vail_sign/" + id_2);
        Log.i("获取验证sign参数结果", url);
        disposable = NetworkHelper.request(ewpApi.getVailSign(url), response -> {
            Log.d("获取验证sign结果", new Gson().toJson(response));
            if (response.getCode() == 200&&!Utils.isEmpty(response.getData())) {
                sign = response.getData();
            }
        }, error -> {
            Log.e("获取验证sign错误结果", error);
        });
    }

    //获取商家详情
    private void shopInfo_user() {
        // The loading dialog shown here is dismissed in both callbacks. After any server reply,
        // successful or not, the pay rows and button are refreshed and a warning appears if no
        // method is enabled. A network error only shows the error text.
        LoadingUtils.LoadingDailog(this);
        JSONObject json = new JSONObject();
        try {
            json.put("shopId", id_2);
            if (!Utils.isEmpty(merchantId)) {
                json.put("merchantId", merchantId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("获取商家详情参数结果", json.toString());
        RequestBody requestBody = RequestBody.create(json.toString(), mediaTypeJSON);
        String url = setUrl("http://app.platform.example/platform/user/payment/init/shop_info");
        disposable = NetworkHelper.request(ewpApi.receiveShopInfo(url, requestBody), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("获取商家详情结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                setShopData(response.getData());
            } else {
                showToast(response.getMsg());
            }
            if (isAlipayCertification == 0 && isWeixinCertification == 0) {
                showToast("商家未开通支付功能");
            }
            setPayUi(isWeixinCertification, isAlipayCertification);
            setUi();
        }, error -> {
            showToast(error);
            LoadingUtils.LoadingDailogDismess();
            Log.e("商家详情错误结果", error);
        });
    }

    /**
     * A null bean changes nothing. Otherwise it updates the method flags, the shop, merchantId and
     * the phone, then fills the header.
     */
    private void setShopData(ShopListBean.RowsBean bean) {
        if (bean != null) {
            if (bean.getIsWeixinCertification() != null) {
                isWeixinCertification = bean.getIsWeixinCertification();
            }
            if (bean.getIsAlipayCertification() != null) {
                isAlipayCertification = bean.getIsAlipayCertification();
            }
            shopBean = bean;
            // The merchant id from the details replaces the one taken from the intent or the
            // scanned code.
            merchantId = bean.getMerchantId();
            callPhone = bean.getUserPhone();
            String logo = "";
            if (!Utils.isEmpty(bean.getMasterImg())) {
                logo = FileImageUtil.getFileUrl(bean.getMasterImg(), "logo", "WEBP");
            }
            int tx_sj = R.mipmap.tx_sj;
            if (context != null) {
                CornerTransform transformation = new CornerTransform(this.context, DensityUtils.dip2px(this.context, 10));
                //四个角都绘制圆角
                transformation.setNeedCorner(true, true, true, true);
                // Loads the logo with center crop and 10dp rounded corners, showing the default
                // shop image while loading or on failure.
                Glide.with(this.context).load(logo).error(tx_sj).placeholder(tx_sj).apply(new RequestOptions().transform(new CenterCrop(), transformation)).into(ivHead);
            }
            tvName.setText(Utils.isEmpty(bean.getShopName()) ? "暂无" : bean.getShopName());
            String userName = "";
            if (!Utils.isEmpty(bean.getUserName())) {
                userName = bean.getUserName();
            }
            String userPhone = "";
            if (!Utils.isEmpty(bean.getUserPhone())) {
                userPhone = bean.getUserPhone();
            }
            String address = "";
            if (!Utils.isEmpty(bean.getAddress())) {
                address += bean.getAddress();
            }
            // A non-empty address gets a fixed run of leading spaces; an empty one stays empty.
            address = Utils.isEmpty(address) ? address : "                       " + address;
            tvAddress.setText(address);
            int scaleValue = 0;
            if (!Utils.isEmpty(bean.getScaleValue())) {
                // The scale value is parsed as a decimal and truncated, so "12.9" shows as 12%. A
                // non-numeric string would throw NumberFormatException.
                scaleValue = new BigDecimal(bean.getScaleValue()).intValue();
            }
            tvScaleValue.setText("佣金比例" + scaleValue + "%");
        }
    }

    //获取超市买单页信息
    private void supermarketInitInfo() {
        // Same pattern as shopInfo_user. With pageType 2 the residence details are fetched by id
        // alone and the JSON body is not sent. Otherwise the body with id, store id, type and sign
        // goes to the store info endpoint.
        LoadingUtils.LoadingDailog(this);
        JSONObject json = new JSONObject();
        try {
            json.put("id", id_2);
            json.put("superMarketId", superMarketId);
            json.put("type", type);
            json.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("获取免鸟超市详情参数结果", json.toString());
        RequestBody requestBody = RequestBody.create(json.toString(), mediaTypeJSON);
        String url;
        if (pageType == 2) {
            url = setUrl("http://app.platform.example/platform/user/residence/info/" + id_2);
        } else {
            url = setUrl("http://app.platform.example/platform/user/supermarket/init/info");
        }
        disposable = NetworkHelper.request(pageType == 2 ? ewpApi.residenceInfo_user(url) :
                ewpApi.supermarketInitInfo(url, requestBody), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("获取免鸟超市详情结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                setSupermarketData(response.getData());
            } else {
                showToast(response.getMsg());
            }
            if (isAlipayCertification == 0 && isWeixinCertification == 0) {
                showToast("商家未开通支付功能");
            }
            setPayUi(isWeixinCertification, isAlipayCertification);
            setUi();
        }, error -> {
            showToast(error);
            LoadingUtils.LoadingDailogDismess();
            Log.e("获取商家详情错误结果", error);
        });
    }

    private void setSupermarketData(SupermarketListBean.RowsBean bean) {
        if (bean != null) {
            if (bean.getIsWeixinCertification() != null) {
                isWeixinCertification = bean.getIsWeixinCertification();
            }
            if (bean.getIsAlipayCertification() != null) {
                isAlipayCertification = bean.getIsAlipayCertification();
            }
            // superMarketSign is replaced unconditionally, but superMarketId only when the reply
            // has one, so an mk value from the scanned code survives an empty reply.
            superMarketSign = bean.getSign();
            if (!Utils.isEmpty(bean.getSuperMarketId())) {
                superMarketId = bean.getSuperMarketId();
            }
            callPhone = bean.getUserPhone();
            String logo = "";
            if (!Utils.isEmpty(bean.getMasterImg())) {
                logo = FileImageUtil.getFileUrl(bean.getMasterImg(), "logo", "WEBP");
            }
            int tx_sj = R.mipmap.tx_mncs;
            if (context != null) {
                CornerTransform transformation = new CornerTransform(this.context, DensityUtils.dip2px(this.context, 10));
                //四个角都绘制圆角
                transformation.setNeedCorner(true, true, true, true);
                Glide.with(this.context).load(logo).error(tx_sj).placeholder(tx_sj).apply(new RequestOptions().transform(new CenterCrop(), transformation)).into(ivHead);
            }
            tvName.setText(Utils.isEmpty(bean.getName()) ? "暂无" : bean.getName());
            String userName = "";
            if (!Utils.isEmpty(bean.getUserName())) {
                userName = bean.getUserName();
            }
            String userPhone = "";
            if (!Utils.isEmpty(bean.getUserPhone())) {
                userPhone = bean.getUserPhone();
            }
            String address = "";
            if (!Utils.isEmpty(bean.getAddress())) {
                address += bean.getAddress();
            }
            address = Utils.isEmpty(address) ? address : "                       " + address;
            tvAddress.setText(address);
            int scaleValue = 0;
            if (!Utils.isEmpty(bean.getScaleValue())) {
                scaleValue = new BigDecimal(bean.getScaleValue()).intValue();
            }
            tvScaleValue.setText("佣金比例" + scaleValue + "%");
        }
    }

    private void getRealName() {
    }

    //验证金币抵扣和金额
    private void verifyDiscScore() {
        Map<String, String> map = new HashMap<>();

    }

    //使用金币消费买单
    private void payOrder() {
        // Posts the order, choosing the endpoint by flow. Types 15/16 with pageType 2 go to the
        // residence endpoint with superMarketSign. Other 15/16 orders go to the merchant or user
        // store endpoint, chosen by role, with sign. Every other type goes to the regular pay
        // endpoint with shopId and sign.
        LoadingUtils.LoadingDailog(this);
        String url = "";
        JSONObject json = new JSONObject();
        try {
            if (!Utils.isEmpty(type) && (type.equals("15") || type.equals("16"))) {
                if (pageType == 2) {
                    url = setUrl("http://app.platform.example/platform/user/residence/bill_order");
                    json.put("sign", superMarketSign);
                } else {
                    if (RoleTypeUtils.isMerchant()) {
                        url = setUrl("http://app.platform.example/platform/merchant/supermarket/bill_order");
                    } else {
                        url = setUrl("http://app.platform.example/platform/user/supermarket/bill_order");
                    }
                    json.put("sign", sign);
                }
                json.put("id", id_2);
                json.put("superMarketId", superMarketId);
                json.put("remark", remark);
            } else {
                url = setUrl("http://app.platform.example/platform/user/payment/pay_order");
                json.put("shopId", id_2);
                json.put("sign", sign);
            }
            // Common fields: amount is the typed total and frontAmount the payable after all
            // deductions. Example: typed 100, a coupon of 10 and coins worth 20.00 give amount 100
            // and frontAmount 70.00.
            json.put("type", type);
            json.put("amount", totalMoney);
            json.put("payType", payType);
            json.put("tradeType", "APP");
            json.put("clientType", "APP");

            json.put("frontAmount", money.toString());
            if (couponBean != null) {
                JSONArray jsonArray = new JSONArray();
                JSONObject info = new JSONObject();
                info.put("id", couponBean.getId());
                info.put("total", couponBean.getAmount().toString());
                jsonArray.put(info);
                json.put("couponIds", jsonArray);
            }
            if (selectVoucherList != null && selectVoucherList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (VoucherListBean.RowsBean item : selectVoucherList) {
                    JSONObject info = new JSONObject();
                    info.put("id", item.getId());
                    info.put("total", item.getAmount().toString());
                    jsonArray.put(info);
                }
                json.put("voucherIds", jsonArray);
            }
            if (selectScoreList != null && selectScoreList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (ScoreListBean.RowsBean item : selectScoreList) {
                    JSONObject info = new JSONObject();
                    info.put("id", item.getId());
                    info.put("total", item.getAmount());
                    jsonArray.put(info);
                }
                json.put("scoreIds", jsonArray);
            }
        } catch (JSONException e) {
            // A JSON error is only logged; the request is still sent with whatever fields were
            // added before it.
            e.printStackTrace();
        }
        Log.i("消费买单参数结果", json.toString());
        RequestBody requestBody = RequestBody.create(json.toString(), mediaTypeJSON);
        disposable = NetworkHelper.request(ewpApi.paymentPayOrder(url, requestBody), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("消费买单结果", new Gson().toJson(response));
            // A successful reply either settles the order outright or returns a trade number and a
            // QR URL. The number is kept for polling in onResume and the URL is passed to
            // setAlipay.
            if (response.getCode() == 200 && response.getData() != null) {
                if (response.getData().isSuccess()) {
                    paySuccessCall();
                } else {
                    outTradeNo = response.getData().getOutTradeNo();
                    setAlipay(response.getData().getQrCodeUrl());
                }
            } else {
                // On a rejected order the sign is refreshed so that a retry uses a current one.
                // Type 0 refetches it, and pageType 2 reloads the store details and, with them,
                // superMarketSign.
                showToast(response.getMsg());
                if (!Utils.isEmpty(type) && type.equals("0")) {
                    getVailSign();
                } else {
                    if (pageType == 2) {
                        supermarketInitInfo();
                    }
                }
            }
        }, error -> {
            Log.e("消费买单错误结果", error);
            showToast(error);
            LoadingUtils.LoadingDailogDismess();
        });
    }

    private void activityResult() {
        // One launcher serves all selectors; REQUEST_TYPE, set just before launching, tells which
        // result arrived. Results are applied only on RESULT_OK with data.
        mTakePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result != null && REQUEST_TYPE == 188) {

                        } else if (result != null && result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                            // Coupon and voucher results rerun setCoupon(true), which also
                            // re-picks coins automatically. A coin result uses setCoupon(false),
                            // so the returned coin list is kept as chosen.
                            if (REQUEST_TYPE == 108) {
                                couponBean = (CouponListBean.RowsBean) result.getData().getSerializableExtra("couponBean");
                                setCoupon(true);
                            } else if (REQUEST_TYPE == 109) {
                                selectVoucherList = (List<VoucherListBean.RowsBean>) result.getData().getSerializableExtra("voucherBean");
                                setCoupon(true);
                            } else if (REQUEST_TYPE == 118) {
                                selectScoreList = (List<ScoreListBean.RowsBean>) result.getData().getSerializableExtra("scoreList");
                                scoreTotal = result.getData().getIntExtra("scoreTotal", 0);
                                setCoupon(false);
                            }
                        }
                    }
                });
    }

    //设置金币抵扣参数
    private void setdiscScore() {
        // Rebuilds scoreTotal from the chosen coins, counting null amounts as 0, then prices them
        // through CalculateServiceFee. discAmount is reset first so nothing from an earlier pass
        // carries over.
        discAmount = new BigDecimal(0);
        scoreTotal = 0;
        if (selectScoreList != null && selectScoreList.size() > 0) {
            tvScore.setClickable(false);
            llScoreSelect.setClickable(true);
            ivScore1.setVisibility(View.VISIBLE);
            for (ScoreListBean.RowsBean item : selectScoreList) {
                int amount = 0;
                if (item.getAmount() != null) {
                    amount = item.getAmount();
                }
                scoreTotal += amount;
            }
            tvDeMoney.setVisibility(View.VISIBLE);

            tvScore.setText("已选" + scoreTotal);
            // The coins used are capped at what the order can absorb, plus the fee. Example:
            // moneyTo 20.00, handFee 1 and 3000 coins: calculateScore gives 2000 + 20 = 2020,
            // which is below 3000, so 2020 is passed on.
            int ab = scoreTotal;
            BigDecimal bigDecimal = calculateScore(true);
            if (bigDecimal.doubleValue() < scoreTotal) {
                ab = bigDecimal.setScale(0, RoundingMode.HALF_DOWN).intValue();
            }
            CalculateServiceFee(ab);
        } else {
            // With no coins chosen, the hint depends on whether any were fetched, and the
            // deduction becomes 0.
            tvDeMoney.setVisibility(View.GONE);
            tvDeMoney.setText("");
            ivScore1.setVisibility(View.GONE);
            if (scorList != null && scorList.size() > 0) {
                tvScore.setText("请选择金币");
            } else {
                tvScore.setText("暂无可用");
            }
            tvScore.setClickable(true);
            llScoreSelect.setClickable(false);
            CalculateServiceFee(0);
            calculateMoney();
        }
    }

    //计算最终支付金额
    private void calculateMoney() {
        // Subtracts discAmount from money in place, so it must follow a reset of money by
        // setCoupon or setMerchantScore; two calls with a nonzero discAmount would deduct twice.
        // Example: money 85 and discAmount 20.20 give 64.80. Merchants without the checkbox keep
        // the full amount, and any negative result becomes 0.
        Log.e("金币抵扣金额结果", discAmount.toString());
        if (RoleTypeUtils.isMerchant() && !cbSelectScore.isChecked()) {
            //商户未勾选使用金币
            money = money.setScale(2, RoundingMode.HALF_UP);
        } else {
            money = money.subtract(discAmount).setScale(2, RoundingMode.HALF_UP);
        }
        if (money.doubleValue() < 0) {
            money = new BigDecimal(0);
        }
        tvSure.setText("立即支付￥" + money.toString());
        tvMoney1.setText(money.toString());
    }

    //设置最终支付金额
    private void setCoupon(boolean isScore) {
        // Entry point for recomputing totals; merchants go to setMerchantScore. For users, money
        // restarts from the typed amount, and the coupon and vouchers are subtracted. moneyTo then
        // takes that result, coins are optionally re-picked, and setdiscScore finishes the
        // calculation.
        setUi();
        if (RoleTypeUtils.isMerchant()) {
            setMerchantScore();
        } else {
            money = new BigDecimal(0);
            moneyTo = new BigDecimal(0);
            totalMoney = 0;
            String inputMoney = etMoney.getText().toString().trim();
            if (!Utils.isEmpty(inputMoney) && DoubleValidator.isDouble(inputMoney)) {
                totalMoney = Double.parseDouble(inputMoney);
                money = new BigDecimal(inputMoney);
            }
            couponId = "";
            tvCouponSelect.setText("");
            if (couponBean != null) {
                // With a coupon, the row rather than the hint takes taps and the hint hides; the
                // hint reappears below if the limit is not met.
                llCouponSelect.setClickable(true);
                tvCouponTips.setClickable(false);
                tvCouponTips.setVisibility(View.GONE);
                BigDecimal couponAmount = new BigDecimal(0);
                if (couponBean.getAmount() != null) {
                    couponAmount = couponBean.getAmount();
                }
                // The limit is truncated to whole units before comparing: a limit of 49.99 becomes
                // 49, so a typed 49.50 qualifies. Example: typed 100 with a coupon of 10 and a
                // limit of 80 leaves money 90.
                BigDecimal limitAmount = new BigDecimal(0);
                if (couponBean.getLimitAmount() != null) {
                    limitAmount = couponBean.getLimitAmount().setScale(0, RoundingMode.DOWN);
                }
                // Coupons with useType 2 apply regardless of the limit.
                if (couponBean.getUseType() != null && couponBean.getUseType() == 2) {
                    tvCouponSelect.setText("-¥" + couponAmount.toString());
                    tvCouponSelect.setTextColor(getResources().getColor(R.color.fc2424, null));
                    money = money.subtract(couponAmount);
                    couponId = couponBean.getCouponId();
                } else {
                    if (totalMoney >= limitAmount.doubleValue()) {
                        tvCouponSelect.setText("-¥" + couponAmount.toString());
                        tvCouponSelect.setTextColor(getResources().getColor(R.color.fc2424, null));
                        money = money.subtract(couponAmount);
                        couponId = couponBean.getCouponId();
                    } else {
                        tvCouponTips.setVisibility(View.VISIBLE);
                        tvCouponTips.setText(couponTips);
                    }
                }
            } else {
                tvCouponTips.setVisibility(View.VISIBLE);
                llCouponSelect.setClickable(false);
                tvCouponTips.setClickable(true);
            }
            tvVoucherSelect.setText("");
            // All chosen vouchers are summed, skipping null amounts, and subtracted together.
            // money may go below 0 here; setSelectScore returns early on a non-positive moneyTo,
            // and calculateMoney raises the final amount to 0.
            if (selectVoucherList != null && selectVoucherList.size() > 0) {
                llVoucherSelect.setClickable(true);
                tvVoucherTips.setClickable(false);
                BigDecimal voucherAmount = new BigDecimal(0);
                for (VoucherListBean.RowsBean item : selectVoucherList) {
                    if (item.getAmount() != null) {
                        voucherAmount = voucherAmount.add(item.getAmount());
                    }
                }
                tvVoucherTips.setVisibility(View.GONE);
                tvVoucherSelect.setText("-¥" + voucherAmount.toString());
                money = money.subtract(voucherAmount);
            } else {
                llVoucherSelect.setClickable(false);
                tvVoucherTips.setClickable(true);
                tvVoucherTips.setVisibility(View.VISIBLE);
            }
            // moneyTo fixes the amount before coins, and coin selection and fee calculation work
            // from it.
            moneyTo = money;
            if (isScore) {
                setSelectScore();
            }
            setdiscScore();
        }
    }

    private void paySuccessCall() {
        // Shows the success message, sets the shared AppValue.finish flag to 1 and closes the
        // screen.
        showCustom("支付成功");
        AppValue.finish = 1;
        finish();
    }

    private void requestByFailOrder(String message) {
        showToast(message);
    }

    //计算金币抵扣费用
    private void paymentCalculateServiceFee(int score) {
        String url = setUrl("http://app.platform.example/platform/user/payment/init/calculate_service_fee");
        JSONObject json = new JSONObject();
        try {
            json.put("scoreTotal", scoreTotal);
            if (!Utils.isEmpty(type) && type.equals("15")) {
                json.put("type", "2");
            } else if (!Utils.isEmpty(type) && type.equals("16")) {
                json.put("type", "3");
            } else {
                json.put("type", "1");
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        RequestBody requestBody = RequestBody.create(json.toString(), mediaTypeJSON);
        Log.i("计算金币抵扣技术服务费参数结果", json.toString());
        disposable = NetworkHelper.request(ewpApi.paymentCalculateServiceFee(url, requestBody), response -> {
            Log.d("计算金币抵扣技术服务费结果", new Gson().toJson(response));
            if (response.getCode() == 200 && response.getData() != null) {
                BigDecimal calculateScore = response.getData().getCalculateScore();
                discAmount = new BigDecimal(score).divide(
                        new BigDecimal(100), 2, RoundingMode.HALF_UP);
                if (response.getData().getCalculateResult() != null) {
                    BigDecimal calculateResult = response.getData().getCalculateResult();
                    discAmount = discAmount.subtract(calculateResult).setScale(2, RoundingMode.HALF_UP);
                }
                isChange(calculateScore, scoreTotal);
                calculateMoney();
            } else {
                CalculateServiceFee(score);
            }
        }, error -> {
            Log.e("计算金币抵扣技术服务费错误结果", error);
            CalculateServiceFee(score);
        });
    }

    //计算金币抵扣技术服务费
    private void CalculateServiceFee(int score) {
        // Converts a coin count into a currency deduction at 100 coins per unit, working from
        // moneyTo. Coins are capped at moneyTo * 100. A fee of handFee percent, at least 1 coin,
        // is taken only when scoreTotal exceeds 1 outside types 15 and 16, and it is not
        // subtracted when the cap applied.
        llCalculateScore.setVisibility(View.GONE);
        BigDecimal calculateScore = new BigDecimal(0);
        BigDecimal calculateResult = new BigDecimal(0);
        BigDecimal bigDecimal = moneyTo.multiply(new BigDecimal(100));

        if (score > 0) {
            calculateScore = new BigDecimal(score);
        }
        // Capped example: moneyTo 20.00 and score 2020 give a cap of 2000.00, so discAmount is
        // 2000 / 100 = 20.00 and a fee of 20 is passed to isChange.
        if (bigDecimal.doubleValue() < score) {
            calculateScore = bigDecimal;
        }

        // Uncapped example: moneyTo 50, score 1000 and handFee 1 give a fee of 10 coins and a
        // discAmount of (1000 - 10) / 100 = 9.90. With score 50 the fee of 0.5 rises to 1 and
        // discAmount is 0.49. handFee / 100 uses exact division, which always terminates for an
        // integer divided by 100.
        if (scoreTotal > 1 && (Utils.isEmpty(type) || (!type.equals("15") && !type.equals("16")))) {
            BigDecimal feeScore = calculateScore.multiply(new BigDecimal(handFee).divide(new BigDecimal(100)));
            if (feeScore.doubleValue() < 1) {
                calculateResult = new BigDecimal(1);
            } else {
                calculateResult = feeScore;
            }
            if (bigDecimal.doubleValue() < score) {
                discAmount = calculateScore.divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
            } else {
                discAmount = calculateScore.subtract(calculateResult).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
            }
        } else {
            discAmount = calculateScore.divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        }
        isChange(calculateResult, scoreTotal);
        calculateMoney();
    }

    private void isChange(BigDecimal calculateResult, int scoreTotal) {
        // Compares the chosen coins with what the order absorbs: moneyTo * 100 plus the fee,
        // rounded half-down. If more were chosen, the deduction shows as the whole of moneyTo and,
        // outside types 15 and 16, the surplus is shown. Example: moneyTo 20.00, fee 20 and
        // scoreTotal 3000 absorb 2020 coins and show 980 as surplus.
        int value = moneyTo.multiply(new BigDecimal(100)).add(calculateResult).setScale(0, RoundingMode.HALF_DOWN).intValue();
        if (scoreTotal > value) {
            if (!Utils.isEmpty(type) && (type.equals("15") || type.equals("16"))) {
                tvDeMoney.setText("-¥" + moneyTo.setScale(2, RoundingMode.HALF_UP).toString());
            } else {
                llCalculateScore.setVisibility(View.VISIBLE);
                tvCalculateScore.setText("" + (scoreTotal - value));
                tvDeMoney.setText("-¥" + moneyTo.setScale(2, RoundingMode.HALF_UP).toString());
            }
        } else {
            llCalculateScore.setVisibility(View.GONE);
            tvDeMoney.setText("-¥" + discAmount.toString());
        }
    }

    //优惠券列表
    private void loadCouponLists() {
        // Fetches up to 99 coupons for id_2 with the current amount, which is empty at startup. A
        // 200 reply replaces the list and clears the applied coupon before reselecting; other
        // replies and errors leave everything as it was.
        String amount = etMoney.getText().toString().trim();

        JSONObject json = new JSONObject();
        try {
            json.put("currentPage", 1);
            json.put("pageSize", 99);
            json.put("amount", amount);
            json.put("shopId", id_2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("优惠券列表参数结果", json.toString());
        RequestBody requestBody = RequestBody.create(json.toString(), mediaTypeJSON);
        String url = setUrl("http://app.platform.example/platform/user/payment/init/load_coupon_lists");
        disposable = NetworkHelper.request(ewpApi.loadCouponLists(url, requestBody), response -> {
            Log.d("优惠券列表结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                couponList.clear();
                couponBean = null;
                if (response.getData() != null && response.getData().getRows() != null
                        && response.getData().getRows().size() > 0) {
                    couponList.addAll(response.getData().getRows());
                }
                setCouponList();
                setCoupon(true);
            }
        }, error -> {
            Log.e("优惠券列表错误结果", error);
        });
    }

    private void setCouponList() {
        String amount = etMoney.getText().toString().trim();
        // Only a parseable, positive amount rebuilds couponSureList; otherwise the previous list
        // and coupon stay. A coupon is usable when its useType is 2 or the amount reaches its
        // limit.
        BigDecimal money = new BigDecimal(0);
        if (!Utils.isEmpty(amount) && DoubleValidator.isDouble(amount)) {
            money = new BigDecimal(amount);
            if (money.doubleValue() <= 0) {
                return;
            }
            tvCouponTips.setVisibility(View.VISIBLE);
            couponSureList.clear();
            if (couponList != null && couponList.size() > 0) {
                tvCouponTips.setText("请选择优惠券");
                for (CouponListBean.RowsBean item : couponList) {
                    double num = 0;
                    double num1 = 0;
                    if (!Utils.isEmpty(amount) && DoubleValidator.isDouble(amount)) {
                        num = Double.parseDouble(amount);
                    }
                    if (item.getLimitAmount() != null) {
                        num1 = item.getLimitAmount().doubleValue();
                    }
                    if ((item.getUseType() != null && item.getUseType() == 2) || num >= num1) {
                        couponSureList.add(item);
                    }
                }
                // Among usable coupons, the one expiring soonest wins, and otherwise the first. If
                // none is usable, couponBean keeps its previous value, and setCoupon still checks
                // its limit before applying it.
                if (couponSureList != null && couponSureList.size() > 0) {
                    CouponListBean.RowsBean s = selectNearestCoupon(couponSureList);
                    if (s != null) {
                        couponBean = s;
                    } else {
                        couponBean = couponSureList.get(0);
                    }
                }
                if (couponBean == null) {
                    tvCouponTips.setText(couponTips);
                }
            } else {
                tvCouponTips.setText(couponTips);
            }
        }
    }

    private CouponListBean.RowsBean selectNearestCoupon(List<CouponListBean.RowsBean> datas) {
        // Returns the item whose parseable end date is closest to now, counting only dates that
        // fall today or later, and null when none qualifies. Example: coupons ending in 2 and 10
        // days give the 2-day one.
        Date nowDate = new Date();
        CouponListBean.RowsBean select = null;
        long last = Long.MAX_VALUE;
        long differenceAbs = 0;
        for (CouponListBean.RowsBean item : datas) {
            Date date = DateUtils.date(item.getEndDate());
            if (date == null) {
                continue;
            }
            if (DateUtils.isSameDay(item.getEndDate()) || date.after(nowDate)) {
                differenceAbs = Math.abs(nowDate.getTime() - date.getTime());
                if (differenceAbs < last) {
                    last = differenceAbs;
                    select = item;
                }
            }
        }
        return select;
    }

    //代金券列表
    private void loadVoucherLists() {
        // Like loadCouponLists, but amount is omitted when empty. A 200 reply replaces
        // voucherList, sets the hint, auto-picks a voucher through getVoucher and recomputes the
        // totals.
        String amount = etMoney.getText().toString().trim();

        JSONObject json = new JSONObject();
        try {
            json.put("currentPage", 1);
            json.put("pageSize", 99);
            if (!Utils.isEmpty(amount)) {
                json.put("amount", amount);
            }
            json.put("shopId", id_2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("代金券列表参数结果", json.toString());
        RequestBody requestBody = RequestBody.create(json.toString(), mediaTypeJSON);
        String url = setUrl("http://app.platform.example/platform/user/payment/init/load_voucher_lists");
        disposable = NetworkHelper.request(ewpApi.loadVoucherLists(url, requestBody), response -> {
            Log.d("代金券列表结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                voucherList.clear();
                if (response.getData() != null && response.getData().getRows() != null
                        && response.getData().getRows().size() > 0) {
                    voucherList.addAll(response.getData().getRows());
                }
                tvVoucherTips.setVisibility(View.VISIBLE);
                if (voucherList != null && voucherList.size() > 0) {
                    tvVoucherTips.setText("请选择代金券");
                } else {
                    tvVoucherTips.setText(voucherTips);
                }
                getVoucher();
                setCoupon(true);
            }
        }, error -> {
            Log.e("代金券列表错误结果", error);
        });
    }

    private void getVoucher() {
        // For a positive amount, auto-picks exactly one voucher and replaces any current
        // selection. It takes the soonest-expiring voucher but prefers another with the identical
        // end-date string and consumptionType 2. If no voucher has a current date, the first
        // fetched one is used.
        String amount = etMoney.getText().toString().trim();
        BigDecimal money = new BigDecimal(0);
        if (!Utils.isEmpty(amount) && DoubleValidator.isDouble(amount)) {
            money = new BigDecimal(amount);
        }

        if (money.doubleValue() <= 0) {
            return;
        }
        if (voucherList != null && voucherList.size() > 0) {
            VoucherListBean.RowsBean s = selectNearestVoucher(voucherList);
            if (s != null) {
                String endDate = s.getEndDate();
                VoucherListBean.RowsBean ss = null;
                for (VoucherListBean.RowsBean item : voucherList) {
                    if (!Utils.isEmpty(endDate) && !Utils.isEmpty(item.getEndDate())) {
                        if (endDate.equals(item.getEndDate()) &&
                                item.getConsumptionType() != null && item.getConsumptionType() == 2) {
                            ss = item;
                            break;
                        }
                    }
                }
                if (selectVoucherList != null) {
                    selectVoucherList.clear();
                } else {
                    selectVoucherList = new ArrayList<>();
                }
                if (ss != null) {
                    selectVoucherList.add(ss);
                } else {
                    selectVoucherList.add(s);
                }
            } else {
                selectVoucherList.clear();
                selectVoucherList.add(voucherList.get(0));
            }
        }
    }

    //获取最早到期的代金券
    private VoucherListBean.RowsBean selectNearestVoucher(List<VoucherListBean.RowsBean> datas) {
        // Same rule as selectNearestCoupon, applied to vouchers.
        Date nowDate = new Date();
        VoucherListBean.RowsBean select = null;
        long last = Long.MAX_VALUE;
        long differenceAbs = 0;
        for (VoucherListBean.RowsBean item : datas) {
            Date date = DateUtils.date(item.getEndDate());
            if (date == null) {
                continue;
            }
            if (DateUtils.isSameDay(item.getEndDate()) || date.after(nowDate)) {
                differenceAbs = Math.abs(nowDate.getTime() - date.getTime());
                if (differenceAbs < last) {
                    last = differenceAbs;
                    select = item;
                }
            }
        }
        return select;
    }

    //可用金币列表
    private void loadScoreLists(boolean isMerchant) {
        // Requests up to 100 coins, omitting amount when empty, from the merchant or user endpoint
        // by role; intView calls it only for non-merchants. A 200 reply replaces scorList and ends
        // in setCoupon(true), which auto-picks coins.
        String amount = etMoney.getText().toString().trim();

        JSONObject json = new JSONObject();
        try {
            json.put("currentPage", 1);
            json.put("pageSize", 100);
            if (!Utils.isEmpty(amount)) {
                json.put("amount", amount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("可用金币列表参数结果", json.toString());
        RequestBody requestBody = RequestBody.create(json.toString(), mediaTypeJSON);
        String url;
        if (RoleTypeUtils.isMerchant()) {
            url = setUrl("http://app.platform.example/platform/merchant/supermarket/init/load_score_lists");
        } else {
            url = setUrl("http://app.platform.example/platform/user/payment/init/load_score_lists");
        }
        disposable = NetworkHelper.request(ewpApi.loadScoreLists(url, requestBody), response -> {
            Log.d("可用金币列表结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                scorList.clear();
                if (response.getData() != null && response.getData().getRows() != null
                        && response.getData().getRows().size() > 0) {
                    scorList.addAll(response.getData().getRows());
                }
                if (scorList != null && scorList.size() > 0) {
                    tvScore.setText("请选择金币");
                } else {
                    tvScore.setText("暂无可用");
                }
                setCoupon(true);
            }
        }, error -> {
            Log.e("可用金币列表错误结果", error);
        });
    }

    private void setSelectScore() {
        // Clears the selection first, so each call discards earlier picks. The selection stays
        // empty when the typed amount or moneyTo is not positive.
        if (selectScoreList != null) {
            selectScoreList.clear();
        } else {
            selectScoreList = new ArrayList<>();
        }
        String amount = etMoney.getText().toString().trim();
        BigDecimal money = new BigDecimal(0);
        if (!Utils.isEmpty(amount) && DoubleValidator.isDouble(amount)) {
            money = new BigDecimal(amount);
        }

        if (money.doubleValue() <= 0) {
            return;
        }
        if (moneyTo.doubleValue() <= 0) {
            return;
        }
        if (scorList != null && scorList.size() > 0) {
            BigDecimal amountDecimal = new BigDecimal(0);
            BigDecimal bigDecimal = new BigDecimal(0);
            List<ScoreListBean.RowsBean> small = new ArrayList<>();
            // The target coin count comes from calculateScore(false): moneyTo * 100 plus the fee.
            // An exact match wins outright. Otherwise smaller coins are added in ascending order
            // until the target is reached. The smallest larger coin replaces them when they fall
            // short or when their sum is at least that coin.
            BigDecimal sureBigDecimal = calculateScore(false);
            List<ScoreListBean.RowsBean> large = new ArrayList<>();
            boolean isSelect = false;
            for (ScoreListBean.RowsBean bean : scorList) {
                BigDecimal bigDecimal1 = new BigDecimal(0);
                if (bean.getAmount() != null) {
                    bigDecimal1 = new BigDecimal(bean.getAmount());
                }
                if (bigDecimal1.doubleValue() == sureBigDecimal.doubleValue()) {
                    isSelect = true;
                    selectScoreList.clear();
                    selectScoreList.add(bean);
                    bigDecimal = bigDecimal1;
                } else if (bigDecimal1.doubleValue() < sureBigDecimal.doubleValue()) {
                    small.add(bean);
                } else if (bigDecimal1.doubleValue() > sureBigDecimal.doubleValue()) {
                    large.add(bean);
                }
            }
            // Example: a target of 2020 with coins 500, 800, 3000 and 5000 gives smalls summing to
            // 1300, short of 2020, so 3000 alone is chosen. A target of 1000 with coins 600, 700
            // and 2000 gives 600 + 700 = 1300, which reaches 1000 and is below 2000, so both
            // smalls stay.
            if (!isSelect) {
                if (small.size() > 0) {
                    Collections.sort(small, new Comparator<ScoreListBean.RowsBean>() {
                        @Override
                        public int compare(ScoreListBean.RowsBean o1, ScoreListBean.RowsBean o2) {
                            return Integer.compare(o1.getAmount(), o2.getAmount()); // 升序排序
                        }
                    });
                    selectScoreList.clear();
                    for (ScoreListBean.RowsBean bean : small) {
                        BigDecimal bigDecimal1 = new BigDecimal(0);
                        if (bean.getAmount() != null) {
                            bigDecimal1 = new BigDecimal(bean.getAmount());
                        }
                        selectScoreList.add(bean);
                        bigDecimal = bigDecimal.add(bigDecimal1);
                        amountDecimal = bigDecimal.divide(new BigDecimal(100));
                        if (bigDecimal.doubleValue() >= sureBigDecimal.doubleValue()) {
                            break;
                        }
                    }
                }
                if (large.size() > 0) {
                    BigDecimal bigDecimal2 = new BigDecimal(0);
                    ScoreListBean.RowsBean select = null;
                    for (ScoreListBean.RowsBean bean : large) {
                        BigDecimal bigDecimal1 = new BigDecimal(0);
                        if (bean.getAmount() != null) {
                            bigDecimal1 = new BigDecimal(bean.getAmount());
                        }
                        // Finds the smallest larger coin; a running value of 0 means none has been
                        // recorded yet.
                        if (bigDecimal2.intValue() == 0 || bigDecimal2.intValue() > bigDecimal1.intValue()) {
                            bigDecimal2 = bigDecimal1;
                            select = bean;
                        }
                    }
                    Log.e("最小值结果", new Gson().toJson(select));
                    amountDecimal = bigDecimal2.divide(new BigDecimal(100));
                    if (bigDecimal.doubleValue() < sureBigDecimal.doubleValue() && select != null) {
                        selectScoreList.clear();
                        selectScoreList.add(select);
                    } else if (bigDecimal.doubleValue() >= bigDecimal2.doubleValue() && select != null) {
                        selectScoreList.clear();
                        selectScoreList.add(select);
                    }
                }
            }
        }
    }

    private BigDecimal calculateScore(boolean isOrder) {
        // Coins needed to cover moneyTo, plus the fee when there is one. getFeeScore returns
        // either 0 or at least 1, so the test only drops the no-fee case. Example: moneyTo 20.00
        // with handFee 1 gives 2020.
        BigDecimal bigDecimal = moneyTo.multiply(new BigDecimal(100));
        BigDecimal amount = getFeeScore(isOrder);
        if (amount.doubleValue() >= 1) {
            bigDecimal = bigDecimal.add(amount);
        }
        return bigDecimal;
    }

    private BigDecimal getFeeScore(boolean isOrder) {
        // The fee in coins. It is 0 in types 15 and 16, and 0 when pricing an order (isOrder) with
        // a scoreTotal of 1 or less. Otherwise it is moneyTo * 100 * handFee / 100, raised to at
        // least 1. Example: moneyTo 0.30 gives 0.30, which is raised to 1.
        BigDecimal bigDecimal = moneyTo.multiply(new BigDecimal(100));
        if (!Utils.isEmpty(type) && (type.equals("15") || type.equals("16"))) {
            return new BigDecimal(0);
        } else {
            if (isOrder && scoreTotal <= 1) {
                return new BigDecimal(0);
            }
        }
        bigDecimal = bigDecimal.multiply(new BigDecimal(handFee).divide(new BigDecimal(100)));
        if (bigDecimal.doubleValue() < 1) {
            bigDecimal = new BigDecimal(1);
        }
        return bigDecimal;
    }

    //获取规定时间内统计信息
    private void merchantDashboard() {
        // Reads the merchant's total points for the logged-in shop and user into scoreTotal.
        // setMerchantScore runs after any server reply, while a network error leaves the totals as
        // they were.
        String url = setUrl("http://app.platform.example/platform/statistics/merchant/f_page/dashboard");
        JSONObject json = new JSONObject();
        try {
            json.put("shopId", AppValue.shopId);
            json.put("merchantId", AppValue.userId);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        RequestBody requestBody = RequestBody.create(json.toString(), mediaTypeJSON);
        Log.i("统计信息参数结果", json.toString());
        disposable = NetworkHelper.request(ewpApi.merchantDashboard(url, requestBody), response -> {
            Log.d("统计信息结果", new Gson().toJson(response));
            if (response.getCode() == 200 && response.getData() != null &&
                    response.getData().getTotalPoints() != null) {
                scoreTotal = response.getData().getTotalPoints();
            }
            setMerchantScore();
        }, error -> {
            Log.e("统计信息错误结果", error);
        });
    }

    private void setMerchantScore() {
        // Merchant version of setCoupon: coupons and vouchers are not subtracted, and moneyTo
        // equals the typed amount. The whole point total converts at 100 points per unit, e.g.
        // 2550 points give 25.50, and calculateMoney applies it only while the checkbox is
        // checked. Without points or an amount, the score views are hidden.
        money = new BigDecimal(0);
        moneyTo = new BigDecimal(0);
        totalMoney = 0;
        String inputMoney = etMoney.getText().toString().trim();
        if (!Utils.isEmpty(inputMoney) && DoubleValidator.isDouble(inputMoney)) {
            totalMoney = Double.parseDouble(inputMoney);
            money = new BigDecimal(inputMoney);
        }
        moneyTo = money;
        if (scoreTotal > 0 && moneyTo.doubleValue() > 0) {
            tvScore.setVisibility(View.VISIBLE);
            ivScore1.setVisibility(View.VISIBLE);
            tvDeMoney.setVisibility(View.VISIBLE);
            tvScore.setText("使用" + scoreTotal);
            discAmount = new BigDecimal(scoreTotal).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP);
            tvDeMoney.setText("-¥" + discAmount.toString());
            calculateMoney();
        } else {
            tvScore.setVisibility(View.GONE);
            ivScore1.setVisibility(View.GONE);
            tvDeMoney.setVisibility(View.GONE);
            calculateMoney();
        }
    }
}
