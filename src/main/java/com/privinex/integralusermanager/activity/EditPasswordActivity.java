/*
 * Lets the user set a new login password, typed in etPassword and repeated in etPassword1. intView
 * loads the stored "loginInputData" record through SPUtil and copies its password into
 * AppValue.passWord, so confirm can reject an unchanged password. Both fields share one watcher,
 * which enables the confirm style once each field holds at least six trimmed characters. Each
 * checkbox toggles masking of its own field through passwordStatus. On confirm the inputs go
 * through a chain of checks before updateLoginSet posts the value; a 200 reply rewrites the stored
 * login record with the new password and calls qiutLogin instead of just finishing.
 */
package com.privinex.integralusermanager.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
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
 * 编辑密码
 */
public class EditPasswordActivity extends BaseActivity {

    private RelativeLayout rlClose;
    private EditText etPassword;
    private TextView tvTitle;
    private CheckBox cbPwd;
    private RelativeLayout rlDeletePwd;
    private TextView tvSure;
    private EditText etPassword1;
    private CheckBox cbPwd1;
    private RelativeLayout rlDeletePwd1;
    /**
     * Holds the trimmed confirmation text; by the time updateLoginSet reads it, the equality check
     * has already made it match the first field.
     */
    private String newPassword="";

    @Override
    public int getResLayout() {
        return R.layout.dialog_edit_password;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setWindowsStatusBar(false);
        setTitleTabVisiable(View.GONE);
        setAllBg(getResources().getColor(R.color.alpha_00_black,null));
        tvTitle=findViewById(R.id.tv_title);
        rlClose=findViewById(R.id.rl_close);
        etPassword=findViewById(R.id.et_password);
        cbPwd=findViewById(R.id.cb_pwd);
        rlDeletePwd=findViewById(R.id.rl_delete_pwd);

        etPassword1=findViewById(R.id.et_password1);
        cbPwd1=findViewById(R.id.cb_pwd1);
        rlDeletePwd1=findViewById(R.id.rl_delete_pwd1);

        tvSure=findViewById(R.id.tv_sure);

        tvSure.setOnClickListener(this);
        // Clicks on either checkbox reach passwordStatus through onClick, which reads the checked
        // state after it has been toggled.
        cbPwd.setOnClickListener(this);
        cbPwd1.setOnClickListener(this);
        rlClose.setOnClickListener(this);
        rlDeletePwd.setOnClickListener(this);
        rlDeletePwd1.setOnClickListener(this);

        etPassword.addTextChangedListener(textWatcher);
        etPassword1.addTextChangedListener(textWatcher);

        // The record is a Gson-serialised AccountTypeBean. When nothing is stored, or it parses to
        // null, AppValue.passWord keeps whatever value it already had.
        String loginData = (String) SPUtil.get(this, "loginInputData", "");
        if (!Utils.isEmpty(loginData)) {
            AccountTypeBean loginInputBean = new Gson().fromJson(loginData, AccountTypeBean.class);
            if (loginInputBean!=null){
                String password = loginInputBean.getPassword();
                AppValue.passWord=password;
            }
        }

        showSoftInputFromWindow(etPassword);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId()==R.id.tv_sure){
            // Checks run in a fixed order and stop at the first failure: first field empty, first
            // field under 6 characters, confirmation empty, confirmation under 6, mismatch, then
            // equal to the stored old password. For example, "abc123" with confirmation "abc124"
            // passes the length checks and stops at the mismatch.
            newPassword=etPassword1.getText().toString().trim();
            String newPasswordOne=etPassword.getText().toString().trim();
            if (Utils.isEmpty(newPasswordOne)){
                showToast("请设置密码");
                return;
            }
            if (newPasswordOne.length()<6){
                showToast("新密码最少6个字符");
                return;
            }
            if (Utils.isEmpty(newPassword)){
                showToast("请确认密码");
                return;
            }
            if (newPassword.length()<6){
                showToast("确认密码最少6个字符");
                return;
            }
            if (!newPassword.equals(newPasswordOne)){
                showToast("2次密码输入不一样，请重新输入");
                return;
            }

            // Applies only when Utils.isEmpty reports a stored password; with "abc123" stored, a
            // new "abc123" is refused here.
            if (!Utils.isEmpty(AppValue.passWord)&&AppValue.passWord.equals(newPassword)){
                showToast("新密码不能与旧密码相同");
                return;
            }

            updateLoginSet();

        }else if (view.getId()==R.id.cb_pwd){
            passwordStatus(0);

        }else if (view.getId()==R.id.cb_pwd1){
            passwordStatus(1);

        }else if (view.getId()==R.id.rl_close){
            finish();

        }else if (view.getId()==R.id.rl_delete_pwd) {
            etPassword.setText("");
        }else if (view.getId()==R.id.rl_delete_pwd1) {
            etPassword1.setText("");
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
     * Status 0 selects etPassword and cbPwd, and any other value selects etPassword1 and cbPwd1. A
     * checked box shows plain text and an unchecked one masks it.
     */
    private void passwordStatus(int status) {
        EditText et_pwd;
        if (status == 0) {
            if (cbPwd.isChecked()) {
                et_pwd = etPassword;
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                et_pwd = etPassword;
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else {
            if (cbPwd1.isChecked()) {
                et_pwd = etPassword1;
                etPassword1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                et_pwd = etPassword1;
                etPassword1.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
        // Changing the transformation method can move the cursor, so the cursor is put back at the
        // end of the text whenever that text is Spannable.
        CharSequence text = et_pwd.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * One watcher instance serves both fields, so an edit in either one re-evaluates the pair.
     */
    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            setPassUi();
        }
    };

    private void setPassUi() {
        String newPassword = etPassword1.getText().toString().trim();
        String password = etPassword.getText().toString().trim();

        // Only emptiness and length are checked here; equality is checked only on confirm, so
        // "123456" and "654321" show the active style but fail when confirm is pressed.
        if (Utils.isEmpty(newPassword) || Utils.isEmpty(password) || newPassword.length() <6 || password.length() <6) {
            tvSure.setBackgroundResource(R.drawable.bg_a3ceff_20);
        } else {
            tvSure.setBackgroundResource(R.drawable.bg_coloraccent_20);
        }
    }


    private void updateLoginSet() {
        LoadingUtils.LoadingDailog(this);

        JSONObject json = new JSONObject();
        try {
            // The same checked value fills both password and confirmPwd, since the two entries
            // were already compared locally.
            json.put("password", newPassword);
            json.put("confirmPwd", newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody registerData = RequestBody.create(json.toString(), mediaTypeJSON);
        String url = setUrl("http://api.example/platform/setting/confirm_setting");
        disposable = NetworkHelper
                .request(ewpApi.updateLoginSet(url, registerData), baseModel -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("修改密码结果", new Gson().toJson(baseModel));
                    if (baseModel.getCode() == 200) {
                        // 同步本地登录记录，登录页不再带出旧密码
                        AccountTypeBean login = new Gson().fromJson((String) SPUtil.get(this, "loginInputData", ""), AccountTypeBean.class);
                        if (login != null) {
                            saveAccountTypeData(login.getPhone(), login.getAccount(), login.getEmail(), newPassword, login.getLoginMethod());
                        }
                        showToast("密码设置成功,重新登陆");
                        // Unlike the nickname and phone screens, success neither sets
                        // AppValue.finish nor calls finish; it calls qiutLogin after the toast.
                        qiutLogin();
                    } else {
                        showToast(baseModel.getMsg());

                    }
                }, (throwable) -> {
                    // A network error dismisses the loading dialog and keeps the form open with
                    // the typed values, so the user can try again.
                    LoadingUtils.LoadingDailogDismess();
                    showToast(throwable);
                    Log.e("修改密码结果", throwable);
                });

    }

}
