/*
 * Draws a gesture grid and uses it either to log in or to set a new gesture, depending on the
 * jumpFlag extra: 2, the default, logs in, and any other value sets. setGesture builds a
 * GestureContentView whose callback first rejects codes shorter than four characters. In login
 * mode each accepted code goes to login. In set mode the first accepted code is stored, and a
 * matching second one is sent by changeHand. mIsFirstInput and mFirstPassword carry the first
 * drawing between callbacks, and a successful set reports back through AppValue.finish.
 */
package com.privinex.integralusermanager.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.login.gestureutils.GestureContentView;
import com.privinex.integralusermanager.login.gestureutils.GestureDrawline;
import com.privinex.integralusermanager.network.NetParmet;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.PhoneTypeUtils;
import com.privinex.integralusermanager.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手势登录页
 */
public class GestureLoginActivity extends BaseActivity {
    private GestureContentView mGestureContentView;
    private FrameLayout gestureContainer;
    private CircleImageView ivHead;
    private TextView tvName;
    /**
     * Read from the jumpFlag extra in intView. The callback only tests for 2, so 2 means login and
     * every other value means set-up.
     */
    private int jumpFlg = 2;//1从设置跳转过来  2从登录页跳转过来
    /**
     * True until the first valid code in set mode. Nothing sets it back to true, so every later
     * drawing is compared with mFirstPassword.
     */
    private boolean mIsFirstInput = true;
    /**
     * Code from the first drawing in set mode; it is null until then.
     */
    private String mFirstPassword = null;
    private String account = "";
    private String passWord = "";

    @Override
    public int getResLayout() {
        return R.layout.activity_gesture_login;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("手势密码设置");
        ivHead = findViewById(R.id.iv_head);
        tvName = findViewById(R.id.tv_name);
        gestureContainer = findViewById(R.id.gesture_container);
        // The account extra is sent as logicId by login and is the first choice for the displayed
        // name.
        jumpFlg = getIntent().getIntExtra("jumpFlag", 2);
        account = getIntent().getStringExtra("account");
        // The avatar loads only when AppValue.headImg is non-empty, and a failed load shows the
        // tx_yh image.
        if (!Utils.isEmpty(AppValue.headImg)) {
            Glide.with(GestureLoginActivity.this).load(AppValue.headImg)
                    .centerCrop() //居中裁剪
                    .error(R.mipmap.tx_yh)    //设置 错误图片
                    .into(ivHead);
        }
        // 优先显示传入的账号（退出登录后 AppValue 已清空），否则显示手机号或登录账号
        if (!Utils.isEmpty(account)) {
            tvName.setText(account);
        } else if (!Utils.isEmpty(AppValue.phone)) {
            tvName.setText(AppValue.phone);
        } else {
            tvName.setText(AppValue.account_login);
        }
        // Both modes build the grid the same way; only the title differs, and the mode takes
        // effect inside the callback.
        if (jumpFlg == 2) {
            setTitle("手势登录");
            setGesture(false, "");
        } else {
            setTitle("手势密码设置");
            setGesture(false, "");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    private void setGesture(boolean cleanGesture, String codeList) {
        // 初始化一个显示各个点的viewGroup
        mGestureContentView = new GestureContentView(this, cleanGesture, codeList, new GestureDrawline.GestureCallBack() {
            @Override
            public void onGestureCodeInput(String inputCode) {
                // Every drawing, in either mode, must pass the length check first. A short one is
                // cleared at once and never reaches the server or mFirstPassword.
                if (!isInputPassValidate(inputCode)) {
                    showToast("最少链接4个点");
                    mGestureContentView.clearDrawlineState(0L);
                    return;
                }
                if (jumpFlg == 2) {
                    login(inputCode);
                } else {
                    // Set mode takes two steps. For example, drawing 14789 stores it and asks for
                    // a second drawing. Drawing 14789 again sends it through changeHand, while
                    // 12369 shows the mismatch toast and waits for another try against 14789.
                    if (mIsFirstInput) {
                        mFirstPassword = inputCode;
                        mGestureContentView.clearDrawlineState(0L);
                        showToast("再次绘制密码");
                    } else {
                        if (inputCode.equals(mFirstPassword)) {
                            mGestureContentView.clearDrawlineState(0L);
                            changeHand(inputCode);
                        } else {
                            showToast("与上一次绘制不一致，请重新绘制");
                            mGestureContentView.clearDrawlineState(1300L);
                        }
                    }
                    // Set after either branch, so from the second valid drawing on, input is
                    // compared rather than stored.
                    mIsFirstInput = false;
                }
            }

            @Override
            public void checkedSuccess() {
                mGestureContentView.clearDrawlineState(0L);
            }

            @Override
            public void checkedFail() {
                mGestureContentView.clearDrawlineState(1300L);
                showToast("密码错误");
            }
        });
        // 设置手势解锁显示到哪个布局里面
        mGestureContentView.setParentView(gestureContainer);
        updateCodeList("");
    }

    private void updateCodeList(String inputCode) {
    }

    /**
     * Rejects empty codes and codes shorter than four characters: 123 fails, 1234 passes.
     */
    private boolean isInputPassValidate(String inputPassword) {
        if (Utils.isEmpty(inputPassword) || inputPassword.length() < 4) {
            return false;
        }
        return true;
    }

    //手势密码设置
    private void changeHand(String handNum) {
        LoadingUtils.LoadingDailog(GestureLoginActivity.this);
        JSONObject json = new JSONObject();
        try {
            // Sends status 0 together with the new code, whereas GestureSetActivity sends status 1
            // without a code to turn the gesture off.
            json.put("handNum", handNum);
            json.put("status", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("更换手势密码参数", "status=0");
        RequestBody body = RequestBody.create(json.toString(), mediaTypeJSON);
        disposable = NetworkHelper.request(ewpApi.updateLoginSet(setUrl(NetParmet.confirmSetting), body),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    if (response.getCode() == 200) {
                        // After a 200 reply the code is stored locally with the gesture flag on.
                        // AppValue.finish is set to 10 so GestureSetActivity ticks its checkbox in
                        // onResume once this screen closes.
                        savetAccountTypeData(1, true, false, false, false, false, handNum);
                        AppValue.finish = 10;
                        finish();
                    } else {
                        showToast(response.getMsg());
                    }
                },
                error -> {
                    LoadingUtils.LoadingDailogDismess();
                    showToast(error);
                });
    }

    //手势密码登录
    private void login(String handNum) {
        LoadingUtils.LoadingDailog(GestureLoginActivity.this);
        String pushId = AppValue.HWpushId;
        JSONObject json = new JSONObject();
        try {
            // The role comes from AppValue.roleType rather than from this screen, and the drawn
            // code is sent as the password with loginMethod GESTURE.
            json.put("loginRoleType", AppValue.roleType);
            json.put("loginMethod", "GESTURE");
            json.put("logicId", account);
            json.put("password", handNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The logged fields leave out the gesture code.
        Log.i("接口登录参数", "loginRoleType=" + AppValue.roleType + ", loginMethod=GESTURE, logicId=" + account);
        RequestBody body = RequestBody.create(json.toString(), mediaTypeJSON);
        disposable = NetworkHelper.request(ewpApi.login("https://app.example/platform/login", body),
                apiResponse -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("登录成功结果", "" + apiResponse.getMsg());
                    // Only a 200 reply hands its data to saveLoginData; any other reply just shows
                    // the server message.
                    if (apiResponse.getCode() == 200) {
                        saveLoginData(apiResponse.getData(), account, "", "", passWord, "GESTURE", true);
                    } else {
                        showToast(apiResponse.getMsg());
                    }
                },
                error -> {
                    LoadingUtils.LoadingDailogDismess();
                    showToast(error);
                    Log.e("登录错误结果", error);
                });
    }


    //手势密码登录
    private void loginHand(String handNum) {
        LoadingUtils.LoadingDailog(GestureLoginActivity.this);
        String deviceType = "2";
        if (PhoneTypeUtils.isMIUI()) { //MIUI
            deviceType = "2";
        } else if (PhoneTypeUtils.isEMUI()) { //EMUI
            deviceType = "4";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("handNum", handNum);
            json.put("systemCode", AppValue.roleType);
            json.put("username", account);
            json.put("pushAppId", "YOUR_PUSH_APP_ID");
            json.put("packageName", AppValue.packageName);
            json.put("deviceType", deviceType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("手势密码登录参数", "systemCode=" + AppValue.roleType + ", username=" + account + ", deviceType=" + deviceType);
        RequestBody body = RequestBody.create(json.toString(), mediaTypeJSON);
    }

}
