/*
 * Runs a phone-verification step for a payment-account record identified by the extras it
 * receives. On start it reads those extras and requests the bound phone number for display. A tap
 * on the get-code view sends a verification code and stores the returned sign. A tap on the
 * confirm view submits that sign with the typed code. On success, setIntent forwards the same
 * identifiers, sign and code to a follow-up screen chosen from verfiyType, cmType and entrance,
 * then closes this one. The shared fields sign and code carry state between these calls, so
 * sending must succeed before confirming can proceed.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RebateVerfiyActivity extends BaseActivity {
    private TextView tvPhone;
    private EditText etCode;
    private TextView tvSure;
    private View viewLine;
    /**
     * Typed code, read from etCode only when confirm is tapped; it is sent in the verify request
     * and forwarded to the next screen.
     */
    private String code = "";
    /**
     * 1 routes a verified user to PayIdEditActivity; any other value routes through the cmType and
     * entrance branches in setIntent.
     */
    private int verfiyType = 1;
    private String mchId = "";
    private String shopId = "";
    private String merchantId = "";
    /**
     * The field default of 0 is always replaced in intView, where a missing extra yields 1, not 0.
     * Only the value 3 changes the request bodies and routing.
     */
    private int cmType = 0;
    private boolean entrance = false;

    private String agentUserId = "";
    private String phone = "";
    /**
     * Empty until a send-code response with code 200 fills it. Confirm is refused while it is
     * still empty, so a code cannot be verified before one has been sent.
     */
    public String sign = "";

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_rebate_verfiy;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("验证手机号");

        tvPhone = findViewById(R.id.tv_phone);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        tvSure = findViewById(R.id.tv_sure);
        viewLine = findViewById(R.id.view_line);

        tvGetCode.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        // Every identifier comes from the launching Intent. For the string extras, getStringExtra
        // returns null when the extra is absent, so these fields may hold null rather than the
        // empty default.
        verfiyType = getIntent().getIntExtra("verfiyType", 1);
        mchId = getIntent().getStringExtra("mchId");
        shopId = getIntent().getStringExtra("shopId");
        merchantId = getIntent().getStringExtra("merchantId");
        entrance = getIntent().getBooleanExtra("entrance", false);
        cmType = getIntent().getIntExtra("cmType", 1);
        agentUserId = getIntent().getStringExtra("agentUserId");
        phone = getIntent().getStringExtra("phone");

        getCodeUiType = 2;
        // Runs once per creation, immediately after the extras are loaded, because the request
        // body is built from them.
        huifuQueryPhone();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_get_code://获取验证码
                huifuSendCode();
                break;
            case R.id.tv_sure://确定
                code = etCode.getText().toString().trim();
                if (Utils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }
                // A typed code with no stored sign means no send has succeeded yet, so the server
                // call is skipped and a toast is shown instead.
                if (Utils.isEmpty(sign)) {
                    showToast("验证码不正确");
                    return;
                }

                // Reached only when both the code and the sign are non-empty.
                huifuUpdateIdVailCode();
                break;
        }
    }

    private void huifuQueryPhone() {
        LoadingUtils.LoadingDailog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("roleType", AppValue.roleType);
            // cmType 3 marks a personal account, so every request adds isPerson=1 and, if present,
            // the agent user id as targetId.
            if (cmType == 3) {
                jsonObject.put("isPerson", 1);
                if (!Utils.isEmpty(agentUserId)) {
                    jsonObject.put("targetId", agentUserId);
                }
            }
            jsonObject.put("entrance", entrance);
            // Unlike the send and verify requests, this one puts merchantId and shopId even when
            // they are empty.
            jsonObject.put("merchantId", merchantId);
            jsonObject.put("shopId", shopId);
            jsonObject.put("id", mchId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("获取手机号参数结果", jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = setUrl("http://app.example/platform/huifu_cm/public/query_phone");
        disposable = NetworkHelper.request(ewpApi.huifuQueryPhone(url, body), response -> {
            // Both the response and error callbacks dismiss the loading dialog opened at the start
            // of the method, so it closes whichever way the call ends.
            LoadingUtils.LoadingDailogDismess();
            Log.d("获取手机号结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // The phone view keeps its layout text when the data is empty.
                if (!Utils.isEmpty(response.getData())) {
                    tvPhone.setText(response.getData());
                }
            } else {
                showToast(response.getMsg());
            }
        }, s -> {
            LoadingUtils.LoadingDailogDismess();
            Log.e("获取手机号错误结果", s);
        });
    }

    //发送验证码
    private void huifuSendCode() {
        LoadingUtils.LoadingDailog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("roleType", AppValue.roleType);
            if (cmType == 3) {
                jsonObject.put("isPerson", 1);
                if (!Utils.isEmpty(agentUserId)) {
                    jsonObject.put("targetId", agentUserId);
                }
            }
            if (!Utils.isEmpty(merchantId)) {
                jsonObject.put("merchantId", merchantId);
            }
            if (!Utils.isEmpty(shopId)) {
                jsonObject.put("shopId", shopId);
            }
            jsonObject.put("entrance", entrance);
            jsonObject.put("id", mchId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("发送验证码参数结果", jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = setUrl("http://app.example/platform/huifu_cm/public/send_code");
        disposable = NetworkHelper.request(ewpApi.huifuSendCode(url, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("发送验证码结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // The sign returned here must accompany the typed code in the verify request,
                // tying the two calls together.
                sign = response.getData().getSign();
                tvGetCode.setText("已发送(" + time_getCode + "S)");
                // Disabling the view stops repeated sends. runnable_getCode is then posted with no
                // delay and handles the follow-up to the label set just above.
                tvGetCode.setClickable(false);
                handler_getCode.postDelayed(runnable_getCode, 0);
            } else {
                showToast(response.getMsg());
            }
        }, s -> {
            LoadingUtils.LoadingDailogDismess();
            showToast("发送失败");
            Log.e("发送验证码错误结果", s);
        });
    }

    private void huifuUpdateIdVailCode() {
        LoadingUtils.LoadingDailog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("roleType", AppValue.roleType);
            if (cmType == 3) {
                jsonObject.put("isPerson", 1);
                if (!Utils.isEmpty(agentUserId)) {
                    jsonObject.put("targetId", agentUserId);
                }
            }
            if (!Utils.isEmpty(merchantId)) {
                jsonObject.put("merchantId", merchantId);
            }
            if (!Utils.isEmpty(shopId)) {
                jsonObject.put("shopId", shopId);
            }
            jsonObject.put("entrance", entrance);
            // sign and code are sent together, and on success setIntent forwards both to the next
            // screen.
            jsonObject.put("sign", sign);
            jsonObject.put("code", code);
            jsonObject.put("id", mchId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("发送验证码参数结果", jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = setUrl("http://app.example/platform/huifu_cm/public/update_Id_vail_code");
        disposable = NetworkHelper.request(ewpApi.huifuUpdateIdVailCode(url, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("发送验证码结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // Navigation happens only on code 200. Any other result leaves the user here with
                // the server message, free to retry or to request a new code.
                setIntent();
            } else {
                showToast(response.getMsg());
            }
        }, s -> {
            LoadingUtils.LoadingDailogDismess();
            showToast("发送失败");
            Log.e("发送验证码错误结果", s);
        });
    }

    /**
     * Takes no arguments, so it is an overload, not the framework's setIntent(Intent). It chooses
     * the next screen and always finishes this activity afterwards.
     */
    private void setIntent() {
        if (verfiyType == 1) {//验证
            Intent intent = new Intent(this, PayIdEditActivity.class);
            intent.putExtra("mchId", mchId);
            intent.putExtra("shopId", shopId);
            intent.putExtra("merchantId", merchantId);
            intent.putExtra("sign", sign);
            intent.putExtra("code", code);
            intent.putExtra("entrance", entrance);
            startActivity(intent);
        } else {
            // Example: verfiyType 2 with cmType 3 opens HuifucmAddActivity with only cmType 3 and
            // agentUserId, and neither sign nor code is passed.
            if (cmType == 3) {
                Intent intent = new Intent(this, HuifucmAddActivity.class);
                intent.putExtra("cmType", 3);
                intent.putExtra("agentUserId", agentUserId);
                startActivity(intent);
            } else {
                Intent intent = null;
                // Example: verfiyType 2, cmType 1, entrance true opens HuifucmAddActivity with
                // cmType 2. With entrance false it opens RebateOpenSelectActivity instead. Both
                // targets get the same extras below.
                if (entrance) {
                    intent = new Intent(this, HuifucmAddActivity.class);
                    intent.putExtra("cmType", 2);
                } else {
                    intent = new Intent(this, RebateOpenSelectActivity.class);//挑返利
                }
                intent.putExtra("shopId", shopId);
                intent.putExtra("merchantId", merchantId);
                intent.putExtra("pageType", 2);
                intent.putExtra("sign", sign);
                intent.putExtra("code", code);
                intent.putExtra("entrance", entrance);
                intent.putExtra("mchId", mchId);
                startActivity(intent);
            }

        }
        // Finishing after startActivity means that going back from the next screen skips this
        // verification page.
        finish();
    }
}
