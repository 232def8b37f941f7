/*
 * Offers fingerprint authentication in two modes chosen by the "jumpFlag" extra. Mode 1 turns
 * fingerprint login on at the server, and mode 2 logs in with credentials stored earlier. At
 * start-up the phone number and password are read from the "loginInputData" JSON in SPUtil.
 * Tapping the image starts BiometricManagerUtils, and its success callback continues only when a
 * crypto object is present. A successful mode-1 setup sets AppValue.finish to 10, which
 * FingerprintSetActivity's onResume uses to tick its checkbox.
 */
package com.privinex.integralusermanager.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.biometric.BiometricPrompt;

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.AccountTypeBean;
import com.privinex.integralusermanager.login.BiometricManagerUtils;
import com.privinex.integralusermanager.login.gestureutils.SPUtil;
import com.privinex.integralusermanager.network.NetParmet;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.util.UUID;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerprintLoginActivity extends BaseActivity {
    private ImageView ivLogin;
    private TextView tvOtherLogin;
    /**
     * 1 是设置指纹   2 是指纹登录
     */
    private int jumpFlag = 1;
    /**
     * Both stay as empty strings when nothing is stored, and login then sends them empty.
     */
    private String account = "";
    private String passWord = "";

    @Override
    public int getResLayout() {
        return R.layout.activity_fingerprint_login;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("指纹登录设置");

        ivLogin = findViewById(R.id.iv_login);
        tvOtherLogin = findViewById(R.id.tv_other_login);
        ivLogin.setOnClickListener(this);
        tvOtherLogin.setOnClickListener(this);

        // Defaults to 1 (setup mode) when no extra is passed.
        jumpFlag = getIntent().getIntExtra("jumpFlag", 1);
        String data = (String) SPUtil.get(this, "loginInputData", "");
        if (!Utils.isEmpty(data)) {
            AccountTypeBean accountTypeBean = new Gson().fromJson(data, AccountTypeBean.class);
            if (accountTypeBean != null) {
                account = accountTypeBean.getPhone();
                passWord = accountTypeBean.getPassword();
            }
        }

        // Only mode 2 retitles the screen and shows the other-login link, and that link simply
        // finishes this screen.
        if (jumpFlag == 2) {
            setTitle("指纹登录");
            tvOtherLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        if (vId == R.id.iv_login) {
            fingerprintLogin();
        } else if (vId == R.id.tv_other_login) {
            finish();
        }
    }


    private void fingerprintLogin() {
        REQUEST_TYPE = 103;
        BiometricManagerUtils biometricManagerUtils = new BiometricManagerUtils(this, mTakePictureLauncher);
        biometricManagerUtils.setFingerprintInterface(new BiometricManagerUtils.FingerprintInterface() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                UUID uuid = UUID.randomUUID();
                String uuidString = uuid.toString();
                if (result != null) {
                    // Success requires a non-null result and a non-null crypto object; if either
                    // is null, a failure toast is shown instead.
                    if (result.getCryptoObject() != null) {

                        if (jumpFlag == 1) {
                            JSONObject json = new JSONObject();
                            try {
                                // Setup mode posts {"isFingerprint":1} to the confirmSetting
                                // endpoint.
                                json.put("isFingerprint", 1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            disposable = NetworkHelper.request(ewpApi.updateLoginSet(setUrl(NetParmet.confirmSetting),
                                    RequestBody.create(json.toString(), mediaTypeJSON)), response -> {
                                if (response.getCode() == 200) {
                                    // On success the account type is saved locally. The only
                                    // difference from the disable call in FingerprintSetActivity
                                    // is the fourth argument, which is true here.
                                    savetAccountTypeData(3, false, false, true, false, false, "");
                                    // A value of 10 tells FingerprintSetActivity.onResume to tick
                                    // its checkbox and then reset the flag to 1.
                                    AppValue.finish = 10;
                                    finish();
                                    showToast("指纹设置成功");
                                } else {
                                    showToast(response.getMsg());
                                }
                            }, FingerprintLoginActivity.this::showToast);
                        } else {
                            // login is posted to the main looper, so its loading dialog and toasts
                            // run on the main thread whatever thread delivers this callback.
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    login();
                                }
                            });
                        }
                    } else {
                        showToast1("指纹认证失败");
                    }
                } else {
                    showToast1("指纹认证失败");
                }
            }
        });
    }

    /**
     * Sends the stored account and password together with the current AppValue.roleType and the
     * login method "FINGERPRINT".
     */
    private void login() {
        LoadingUtils.LoadingDailog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("logicId", account);
            jsonObject.put("password", passWord);
            jsonObject.put("loginRoleType", AppValue.roleType);
            jsonObject.put("loginMethod", "FINGERPRINT");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        disposable = NetworkHelper.request(
                ewpApi.login("http://app.platform.example/platform/login", body),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("登录成功结果", response.getMsg() + "");
                    if (response.getCode() == 200) {
                        // On code 200 the response data is handed to saveLoginData with the same
                        // account, password and method "FINGERPRINT".
                        saveLoginData(response.getData(), account, "", "", passWord, "FINGERPRINT", true);
                    } else {
                        showToast(response.getMsg());
                    }
                },
                errorMessage -> {
                    // The dialog is dismissed on both paths, so a failed request does not leave it
                    // showing.
                    LoadingUtils.LoadingDailogDismess();
                    showToast(errorMessage);
                    Log.e("登录错误结果", errorMessage);
                }
        );
    }


}
