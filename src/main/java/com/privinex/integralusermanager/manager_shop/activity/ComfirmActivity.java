/*
 * Collects an amount on a custom numeric keypad and submits a scanned customer payment code so the
 * merchant can receive payment. The intent extra "code" is read in intView, which also sets
 * payType from it. The keypad's OK key and tv_sure both go through setPayAmount. setPayAmount
 * refuses an empty amount, then calls paymentCodeConfirm. paymentCodeConfirm posts the code, shop
 * id, amount and any non-empty coupon, voucher or user data, and on a 200 response opens the
 * success screen and closes this one. Fields like mTakePictureLauncher, disposable, ewpApi and
 * mediaTypeJSON are not declared here, so they come from BaseActivity.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;

import com.dilusense.customkeyboard.BaseKeyboard;
import com.dilusense.customkeyboard.KeyboardNumber;
import com.dilusense.customkeyboard.KeyboardUtils;
import com.dilusense.customkeyboard.MyKeyBoardView;
import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.manager_agent.activity.AgentPaySuccussActivity;
import com.privinex.integralusermanager.manager_shop.bean.ScanUserBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.QRCodeUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.view.EditInputFilter;

import java.math.BigDecimal;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComfirmActivity extends BaseActivity {

    private RelativeLayout rlTitles;
    private RelativeLayout rlFinishs;

    private ImageView ivFinish;

    private RelativeLayout rlNoUserInfo;
    private EditText etMoney;

    private LinearLayout llBottom;
    private TextView tvSure;
    private MyKeyBoardView keyboardView;

    /**
     * Holds the trimmed amount read when confirming, but paymentCodeConfirm reads etMoney again
     * rather than using this value.
     */
    private String payAmount = "";
    /**
     * Starts as WXPAY, and intView replaces it only when the code passes the Alipay check, so a
     * code matching neither check keeps WXPAY.
     */
    private String payType = "WXPAY";
    private String couponId = "";
    /**
     * The request adds couponData only when sureCouponId is non-empty, pairing it with couponSign;
     * couponId is a separate field.
     */
    private String sureCouponId = "";
    private String couponSign = "";
    private String vouchersId = "";
    private String voucherSign = "";
    private String userId = "";
    private String userSign = "";
    private KeyboardNumber keyboardNumber = null;
    /**
     * Makes sure only the first window focus gain opens the keypad, so focus coming back later
     * does not reopen it.
     */
    private boolean isFirst = true;
    private String authCode = "";
    private String accountUser = "";

    private BigDecimal couponMoney = new BigDecimal(0);
    private BigDecimal voucherMoney = new BigDecimal(0);

    private BigDecimal couponLimitAmount = new BigDecimal(0);

    private BigDecimal money = new BigDecimal(0);

    private String shopId = "";

    private int isAlipayCertification = 0;
    private int isWeixinCertification = 0;

    /**
     * The scanned payment code from the intent extra "code", sent to the server as paymentCode.
     */
    private String code ="";

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_confirm;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setWindowsStatusBar(true);
        setTitleTabVisiable(View.GONE);

        rlTitles = findViewById(R.id.rl_titles);
        rlFinishs = findViewById(R.id.rl_finishs);

        ivFinish = findViewById(R.id.iv_finish);

        rlNoUserInfo = findViewById(R.id.rl_noUserInfo);

        etMoney = findViewById(R.id.et_money);

        llBottom = findViewById(R.id.ll_bottom);
        tvSure = findViewById(R.id.tv_sure);

        llBottom = findViewById(R.id.ll_bottom);
        tvSure = findViewById(R.id.tv_sure);

        keyboardView = findViewById(R.id.keyboard_view);

        tvSure.setOnClickListener(this);
        rlFinishs.setOnClickListener(this);

        // Every edit of the amount passes through EditInputFilter before it reaches the text.
        InputFilter[] fs = {new EditInputFilter()};
        etMoney.setFilters(fs);
        keyboardView.setSureText("收款");
        keyboardNumber = new KeyboardNumber(this, false, true);
        KeyboardUtils.bindEditTextEvent(keyboardNumber, etMoney);

        // Registration happens here during creation because AndroidX requires
        // registerForActivityResult to be called before the activity reaches the started state.
        activityResult();
        editListener();

        // The keypad's OK key takes the same path as tapping tv_sure, so both confirm routes share
        // the empty check.
        keyboardNumber.setOnOkClick(new BaseKeyboard.OnOkClick() {
            @Override
            public void onOkClick() {
                setPayAmount();
            }
        });

        code = getIntent().getStringExtra("code");

        // For example, a code that passes isWechatQRCode sets WXPAY, and the Alipay branch is only
        // tried when that check fails.
        if (QRCodeUtils.isWechatQRCode(code)) {
            payType = "WXPAY";
        } else if (QRCodeUtils.isAlipayQRCode(code)) {
            payType = "ALIPAY";
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the popup keypad together with the screen so it does not stay up after the
        // activity goes away.
        if (keyboardNumber != null) {
            keyboardNumber.hideKeyboard();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Opening the keypad here rather than in intView waits until the window has focus; isFirst
        // is cleared first so the block runs once.
        if (hasFocus && isFirst) {
            isFirst = false;
            showKeyboard(etMoney,keyboardNumber);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any click dismisses the keypad before the id is examined, including the back area and
        // the confirm button.
        if (keyboardNumber != null) {
            keyboardNumber.hideKeyboard();
        }
        int id = v.getId();
       if (id == R.id.rl_finishs) {
            finish();
        } else if (id == R.id.tv_sure) {
            setPayAmount();
        }
    }

    private void setPayAmount() {
        payAmount = etMoney.getText().toString().trim();
        // Input such as "   " trims to empty, so it shows the prompt and sends no request.
        if (Utils.isEmpty(payAmount)) {
            showToast("请输入收款金额");
        } else {

            paymentCodeConfirm();

        }
    }


    private void editListener() {
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = etMoney.getText().toString().trim();
                if (null != keyboardView) {
                    // The keypad's input state uses the untrimmed length, while setUi checks the
                    // trimmed text, so a lone space enables the keypad but leaves the light button
                    // style.
                    boolean canClick = s.length() > 0;
                    keyboardView.setHasInput(canClick);
                }

                // Runs on every edit, after the keypad state is updated.
                setUi();
                // Resets money to zero on each edit.
                getMoney();
            }
        });
    }

    private void setUi() {
        // Only the background changes; tv_sure stays clickable, and setPayAmount does the real
        // empty check.
        if (!Utils.isEmpty(etMoney.getText().toString().trim())) {
            tvSure.setBackgroundResource(R.drawable.bg_coloraccent_20);
        } else {
            tvSure.setBackgroundResource(R.drawable.bg_a3ceff_20);
        }
    }

    /**
     * 注册页面返回结果的回调
     **/
    private void activityResult() {
        // The callback reads the returned Intent only when the result code is RESULT_OK and the
        // result is non-null.
        mTakePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result != null) {
                            int mResultCode = result.getResultCode();
                            if (mResultCode == RESULT_OK) {
                                Intent data = result.getData();
                            }
                        }
                    }
                });
    }

    private void getMoney() {
        money = new BigDecimal(0);

    }

    /**
     * 用户信息查询接口
     **/
    private void queryUserInfo(String id, String sign, boolean needLoading) {
        // The dialog is optional, but both callbacks dismiss it regardless of needLoading.
        if (needLoading)
            LoadingUtils.LoadingDailog(ComfirmActivity.this);

        JSONObject jsonObject = new JSONObject();
        // A JSONException is only logged, so the request is still sent with whatever keys were
        // already put.
        try {
            jsonObject.put("id", id);
            jsonObject.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("用户信息参数结果", jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = setUrl("http://app.pay-platform.example/platform/merchant/scan_payment_code/init/query_user_info");
        // NetworkHelper.request runs the call and routes to the success or error lambda; a body
        // code of 200 counts as success, and any other code shows the server's message.
        disposable = NetworkHelper.request(ewpApi.queryUserInfo(url, body),
                ewpBean -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("查询用户信息结果", new Gson().toJson(ewpBean));
                    if (ewpBean.getCode() == 200) {
                        setUserInfo(ewpBean.getData());
                    } else {
                        showToast(ewpBean.getMsg());
                    }
                },
                errorMessage -> {
                    LoadingUtils.LoadingDailogDismess();
                    showToast(errorMessage);
                    Log.e("查询用户信息错误结果", errorMessage);
                });
    }

    private void setUserInfo(ScanUserBean scanUserBean) {


    }

    /**
     * 商家扫码收款接口
     **/
    private void paymentCodeConfirm() {
        LoadingUtils.LoadingDailog(ComfirmActivity.this);
        // This local shadows the money field and is sent as a string exactly as typed and trimmed,
        // e.g. "12.50".
        String money = etMoney.getText().toString().trim();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("paymentCode", code);
            // The shop id comes from AppValue.shopId, not from this activity's shopId field.
            jsonObject.put("shopId", AppValue.shopId);
            jsonObject.put("amount", money);
            if (!Utils.isEmpty(sureCouponId)) {
                // couponData is an array holding a single {id, sign} object.
                JSONArray couponArray = new JSONArray();
                JSONObject couponObject = new JSONObject();
                couponObject.put("id", sureCouponId);
                couponObject.put("sign", couponSign);
                couponArray.put(couponObject);
                jsonObject.put("couponData", couponArray);
            }
            if (!Utils.isEmpty(vouchersId)) {
                JSONArray vouchersArray = new JSONArray();
                JSONObject vouchersObject = new JSONObject();
                vouchersObject.put("id", vouchersId);
                vouchersObject.put("sign", voucherSign);
                vouchersArray.put(vouchersObject);
                jsonObject.put("voucherData", vouchersArray);
            }
            if (!Utils.isEmpty(userId)) {
                // userData is sent as a single object, not wrapped in an array like coupon and
                // voucher data.
                JSONObject userObject = new JSONObject();
                userObject.put("id", userId);
                userObject.put("sign", userSign);
                jsonObject.put("userData", userObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("商家扫码收款参数结果", jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = setUrl("http://app.pay-platform.example/platform/merchant/scan_payment_code/receive_payment");
        disposable = NetworkHelper.request(ewpApi.receivePayment(url, body),
                ewpBean -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("商家扫码收款结果", new Gson().toJson(ewpBean));
                    // On success, the amount shown on the next screen is read from etMoney again,
                    // and pageCode 3 is passed. finish() takes this screen off the back stack so
                    // Back does not return to a completed collection.
                    if (ewpBean.getCode() == 200) {

                        Intent intent = new Intent(ComfirmActivity.this, AgentPaySuccussActivity.class);

                        intent.putExtra("pageCode", 3);

                        intent.putExtra("money", etMoney.getText().toString().trim());

                        startActivity(intent);

                        finish();

                    } else {
                        showToast(ewpBean.getMsg());
                    }
                },
                errorMessage -> {
                    // On a network error the screen stays open with the amount intact, so the user
                    // can confirm again.
                    LoadingUtils.LoadingDailogDismess();
                    showToast(errorMessage);
                    Log.e("商家扫码收款错误结果", errorMessage);
                });
    }
}
