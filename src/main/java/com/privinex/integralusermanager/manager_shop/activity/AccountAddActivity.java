/*
 * Collects phone, verification code, contact name and email for a new store manager account,
 * requests the code and submits the account. A shared TextWatcher recolors the confirm button
 * whenever any of the four fields changes. onClick does the real validation in a fixed order and
 * copies the trimmed values into fields. storeManagerAdd builds the request from those fields; on
 * success it sets AppValue.finish to 1 and closes, so the account list reloads when it resumes.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.EmailValidator;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加店长账号
 */
public class AccountAddActivity extends BaseActivity {

    private LinearLayout llJoinArea;
    private TextView tvJoinArea;
    private ImageView ivSelectJoinArea;
    private TextView tvUserNameXx;
    private EditText etUserName;
    private EditText etEmail;
    private LinearLayout llRatio;
    private AppCompatSeekBar seekbar;
    private TextView tvProgress;
    private View viewRatio;
    private EditText etPhone;
    private EditText etCode;
    private RelativeLayout llBottom;
    private TextView tvSure;

    @Override
    public int getResLayout() {
        return R.layout.activity_agent_account_add;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("添加店长账号");
        setWindowsStatusBar(false);
        setStatusBarHeight();
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.drawable.gradient_bbd9fb_alpha, 218);
        llJoinArea = (LinearLayout) findViewById(R.id.ll_join_area);
        tvJoinArea = (TextView) findViewById(R.id.tv_join_area);
        ivSelectJoinArea = (ImageView) findViewById(R.id.iv_select_joinArea);
        tvUserNameXx = (TextView) findViewById(R.id.tv_userName_xx);
        etUserName = (EditText) findViewById(R.id.et_userName);
        etEmail = (EditText) findViewById(R.id.et_email);
        llRatio = (LinearLayout) findViewById(R.id.ll_ratio);
        seekbar = (AppCompatSeekBar) findViewById(R.id.seekbar);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        viewRatio = findViewById(R.id.view_ratio);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        llBottom = (RelativeLayout) findViewById(R.id.ll_bottom);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        // Hands the bottom bar holding the confirm button to the base class keyboard monitor.
        initKeyboardMonitor(llBottom);
        etUserName.addTextChangedListener(textWatcher);
        etPhone.addTextChangedListener(textWatcher);
        etCode.addTextChangedListener(textWatcher);
        etEmail.addTextChangedListener(textWatcher);
        tvSure.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        // Both ids come from the launching intent. A null merchantId leaves that key out of the
        // request body, since org.json put with a null value removes the mapping.
        shopId = getIntent().getStringExtra("shopId");//商铺id
        merchantId = getIntent().getStringExtra("merchantId");
        // The ratio slider, its divider and the join-area row are hidden on this screen.
        llRatio.setVisibility(View.GONE);
        viewRatio.setVisibility(View.GONE);
        llJoinArea.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending callbacks and messages on the code handler so that none run after the
        // activity is destroyed.
        if (handler_getCode != null) {
            handler_getCode.removeCallbacksAndMessages(null);
            handler_getCode = null;
        }
    }

    /**
     * Trimmed values captured by onClick when confirm is tapped; storeManagerAdd reads these
     * rather than the EditTexts.
     */
    private String phone = "";
    private String code = "";
    private String email = "";
    private String userName = "";
    private String shopId = "";
    private String merchantId = "";

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_get_code) {//发送验证码
            phone = etPhone.getText().toString().trim();
            // A code is requested only for a phone that passes Utils.isMobileNO, and the current
            // roleType is sent with it.
            if (!Utils.isMobileNO(phone)) {
                showToast("请输入正确的手机号");
            } else {
                Log.e("当前用户结果",AppValue.roleType);
                sendCodes(true, "http://app.merchant-platform.example/platform/merchant/common_fun/store_manager/sendCode", phone,AppValue.roleType);
            }
        } else if (v.getId() == R.id.tv_sure) {
            phone = etPhone.getText().toString().trim();
            code = etCode.getText().toString().trim();
            email = etEmail.getText().toString().trim();
            phone = etPhone.getText().toString().trim();
            userName = etUserName.getText().toString().trim();
            // Checks run in this order and stop at the first failure, each with its own toast;
            // only when all pass is the account submitted.
            if (Utils.isEmpty(phone)) {
                showToast("请输入手机号码");
            } else if(!Utils.isMobileNO(phone)) {
                showToast("请输入正确的手机号");
            } else if (Utils.isEmpty(code)) {
                showToast("请输入验证码");
            } else if (Utils.isEmpty(userName)) {
                showToast("请输入联系人");
            } else if (Utils.isEmpty(email)) {
                showToast("请输入邮箱");
            } else if (!EmailValidator.validate(email)) {
                showToast("邮箱校检不合法");
            } else {
                storeManagerAdd();
            }

        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            setUi();
        }
    };

    /**
     * Purely visual: the button has a pale background while any field is empty and the accent
     * background once all four have text. It stays clickable either way, so onClick still has to
     * validate.
     */
    private void setUi() {
        String email = etEmail.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String userName = etUserName.getText().toString().trim();
        if (Utils.isEmpty(phone) || Utils.isEmpty(code) || Utils.isEmpty(userName) || Utils.isEmpty(email)) {
            tvSure.setBackgroundResource(R.drawable.bg_a3ceff_20);
        } else {
            tvSure.setBackgroundResource(R.drawable.bg_coloraccent_20);
        }
    }


    //新增店长账号
    private void storeManagerAdd() {
        LoadingUtils.LoadingDailog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            // The body mixes the global roleType, the intent's merchantId and the values captured
            // in onClick, so onClick must have filled those fields first.
            jsonObject.put("roleType", AppValue.roleType);
            jsonObject.put("merchantId", merchantId);
            jsonObject.put("subMerchantName", userName);
            jsonObject.put("phone", phone);
            jsonObject.put("email", email);
            jsonObject.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("新增楼盘账号参数结果", jsonObject.toString());
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = setUrl("http://app.merchant-platform.example/platform/merchant/common_fun/store_manager/add_store_manager");
        // 通过 NetworkHelper 发起请求
        disposable = NetworkHelper.request(ewpApi.storeManagerAdd(url, requestBody),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("新增账号账号结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        showCustom("添加成功");
                        // Tells AccountActivity to reload its list on its next onResume.
                        AppValue.finish = 1;
                        finish();
                    } else {
                        showToast(response.getMsg());
                    }
                }, errorMsg -> {
                    // The loading dialog is dismissed on both the success and error paths.
                    showToast(errorMsg);
                    LoadingUtils.LoadingDailogDismess();
                    Log.e("新增账号错误结果", errorMsg);
                });
    }


}
