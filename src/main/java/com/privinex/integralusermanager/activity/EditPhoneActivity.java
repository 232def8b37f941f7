/*
 * Lets the user change the account's phone number after requesting a verification code for the new
 * number. intView shows the current AppValue.phone, wires both fields to a watcher that switches
 * the confirm style once both are non-empty, and reads the "pageCode" extra. The get-code button
 * validates the number with Utils.isMobileNO and calls the inherited sendCodes. The confirm button
 * validates again, stores phone and code in fields, and updateLoginSet posts them with
 * AppValue.roleType. A 200 reply updates the stored login record and AppValue.phone, sets
 * AppValue.finish to 1 and closes the screen.
 */
package com.privinex.integralusermanager.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.AccountTypeBean;
import com.privinex.integralusermanager.login.gestureutils.SPUtil;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑手机号
 */
public class EditPhoneActivity extends BaseActivity {

    private RelativeLayout rlClose;
    private EditText etCode;
    private EditText etPhone;
    private TextView tvPhone;
    private TextView tvTitle;
    private RelativeLayout rlDeletePhone;
    private RelativeLayout rlDeleteCode;
    private TextView tvSure;
    /**
     * Read from the "pageCode" intent extra in intView; it is 1 when the extra is missing.
     */
    private int pageCode=1;

    @Override
    public int getResLayout() {
        return R.layout.dialog_edit_phone;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setWindowsStatusBar(false);
        setTitleTabVisiable(View.GONE);
        setAllBg(getResources().getColor(R.color.alpha_00_black,null));
        tvTitle=findViewById(R.id.tv_title);
        rlClose=findViewById(R.id.rl_close);
        tvPhone=findViewById(R.id.tv_phone);
        etPhone=findViewById(R.id.et_phone);
        rlDeletePhone=findViewById(R.id.rl_delete_phone);
        etCode=findViewById(R.id.et_code);
        rlDeleteCode=findViewById(R.id.rl_delete_code);
        tvGetCode=findViewById(R.id.tv_get_code);
        tvSure=findViewById(R.id.tv_sure);
        etCode.addTextChangedListener(textWatcher);
        etPhone.addTextChangedListener(textWatcher);

        tvSure.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        rlClose.setOnClickListener(this);
        rlDeletePhone.setOnClickListener(this);
        rlDeleteCode.setOnClickListener(this);

        // AppValue.phone is shown when it is set; otherwise a placeholder text appears.
        tvPhone.setText(Utils.isEmpty(AppValue.phone)?"暂无":AppValue.phone);

        pageCode=getIntent().getIntExtra("pageCode",1);
        showSoftInputFromWindow(etPhone);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks and messages and then dropping the reference stops anything still
        // queued on handler_getCode from running after the activity is destroyed.
        if (handler_getCode != null) {
            handler_getCode.removeCallbacksAndMessages(null);
            handler_getCode = null;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId()==R.id.tv_sure){
            // Values go into the phone and code fields that updateLoginSet reads. The number must
            // pass Utils.isMobileNO, and the code only has to be non-empty.
            phone=etPhone.getText().toString().trim();
            code=etCode.getText().toString().trim();
            if (!Utils.isMobileNO(phone)) {
                showToast("请输入正确的手机号");
                return;
            }
            if (Utils.isEmpty(code)) {
                showToast("请输入验证码");
                return;
            }
            updateLoginSet();

        }else if (view.getId()==R.id.tv_get_code){
            // getCodeUiType is set before the number check, so it changes even when the number is
            // rejected; queryCode is set only after the number passes.
            getCodeUiType=2;
            phone=etPhone.getText().toString().trim();
            if (!Utils.isMobileNO(phone)) {
                showToast("请输入正确的手机号");
                return;
            }
            queryCode=5;
            // Confirm re-reads the phone field, so the code is submitted with whatever number is
            // in the field at confirm time, not necessarily the one it was requested for.
            sendCodes(true,"http://api.example/platform/setting/sendCode",phone, AppValue.roleType);

        }else if (view.getId()==R.id.rl_close){
            finish();

        }else if (view.getId()==R.id.rl_delete_phone) {
            etPhone.setText("");
        }else if (view.getId()==R.id.rl_delete_code) {
            etCode.setText("");
        }
    }

    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            setUi();
        }
    };

    /**
     * Only emptiness is checked here, so a malformed number still shows the active confirm style
     * and is caught only on click.
     */
    private void setUi() {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();

        if (Utils.isEmpty(phone) || Utils.isEmpty(code)) {
            tvSure.setBackgroundResource(R.drawable.bg_a3ceff_20);
        } else {
            tvSure.setBackgroundResource(R.drawable.bg_coloraccent_20);
        }
    }


    private void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Both fields are written by onClick and read by updateLoginSet; a get-code click also
     * overwrites phone.
     */
    private String phone = "";
    private String code = "";

    private void updateLoginSet() {
        LoadingUtils.LoadingDailog(this);

        JSONObject json = new JSONObject();
        try {
            json.put("phone", phone);
            // roleType is the same AppValue.roleType that sendCodes received when the code was
            // requested.
            json.put("roleType", AppValue.roleType);
            json.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("修改手机号参数结果", json.toString());
        RequestBody registerData = RequestBody.create(json.toString(), mediaTypeJSON);
        String url = setUrl("http://api.example/platform/setting/confirm_setting");
        disposable = NetworkHelper
                .request(ewpApi.updateLoginSet(url, registerData), baseModel -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("修改手机号结果", new Gson().toJson(baseModel));
                    if (baseModel.getCode() == 200) {
                        // 同步本地登录记录，登录页不再带出旧手机号
                        editAccountTypeData(1, phone);
                        AccountTypeBean login = new Gson().fromJson((String) SPUtil.get(this, "loginInputData", ""), AccountTypeBean.class);
                        if (login != null) {
                            saveAccountTypeData(phone, login.getAccount(), login.getEmail(), login.getPassword(), login.getLoginMethod());
                        }
                        // Updating AppValue.phone makes the next open of this screen show the new
                        // number as the current one.
                        AppValue.phone=phone;
                        showCustom("设置成功");
                        AppValue.finish=1;
                        finish();
                    } else {
                        showToast(baseModel.getMsg());

                    }
                }, (throwable) -> {
                    // On error the dialog is dismissed and the form stays open with both entries,
                    // so the user can retry.
                    LoadingUtils.LoadingDailogDismess();
                    showToast(throwable);
                    Log.e("修改手机号结果", throwable);
                });

    }

}
