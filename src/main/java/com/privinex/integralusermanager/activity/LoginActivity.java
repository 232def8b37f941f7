/*
 * Drives the login screen: it collects credentials for one of four form-based methods, or starts
 * WeChat, Alipay, gesture or fingerprint login, then posts the login request to the server.
 * loginMethod is the shared state that picks which input rows and method switch icons
 * setLoginTypeData shows, which fields setUi checks before highlighting the login button, and
 * which fields login() puts into the JSON body. The selected role lives in the global
 * AppValue.roleType, with positions holding its index in typeList for the role picker. Saved
 * credentials are read back from SPUtil under "loginInputData" to prefill fields. OAuth results
 * arrive asynchronously, WeChat through an EventBus event and Alipay through an SDK callback, and
 * both end in login().
 */
package com.privinex.integralusermanager.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.OpenAuthTask;
import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.alipay.util.AlipayStateGenerator;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.AccountTypeBean;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.bean.LoginBeans;
import com.privinex.integralusermanager.dialog.LoginTipsDialog;
import com.privinex.integralusermanager.dialog.LoginTypePopupWindow;
import com.privinex.integralusermanager.dialog.SelectLoginTypeDialog;
import com.privinex.integralusermanager.login.gestureutils.SPUtil;
import com.privinex.integralusermanager.manager_shop.activity.ShopMainActivity;
import com.privinex.integralusermanager.network.ApiResponse;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.SoftHideKeyBoardUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.wxapi.QQShareUtils;
import com.privinex.integralusermanager.wxapi.WXEntryActivity;
import com.privinex.integralusermanager.wxapi.WxchatAuthorizedLoginBean;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    /**
     * Static handle to the live screen, set in intView and cleared in onDestroy, so other code can
     * reach or finish it; it is null whenever no LoginActivity exists.
     */
    public static LoginActivity instance;

    private ScrollView scrollView;

    private ImageView ivLogo;

    private TextView tvTips;
    private LinearLayout llType;
    private TextView tvType;

    private LinearLayout llPhone;
    private EditText etPhone;
    private LinearLayout llUserName;
    private EditText etUserName;
    private LinearLayout llEmail;
    private EditText etEmail;

    private LinearLayout llPassword;
    private EditText etPassword;
    private CheckBox cbPwd;

    private LinearLayout llCode;
    private EditText etCode;
    private TextView tvForgetPassword;

    private TextView tvRegister;
    private TextView tvLogin;
    private CheckBox cbAgree;
    private TextView tvYhfwxyAgree;
    private TextView tvYszcAgree;

    private ImageView ivPhone;
    private ImageView ivCode;
    private ImageView ivPassword;
    private ImageView ivEmail;

    private ImageView ivWechat;
    private ImageView ivAlipay;
    private ImageView ivFace;
    private ImageView ivGesture;
    private ImageView ivFingerpring;

    /**
     * Holds the role popup from setLoginTypeDialog so an older one can be dismissed before a new
     * one is built.
     */
    private LoginTypePopupWindow popupWindow;

    /**
     * Index of the selected role in typeList, passed to the role dialog as its preselected row.
     * setLoginType and setLoginType1 keep it in step with AppValue.roleType: 0 by default, 1 for
     * MERCHANT, 2 for PROPERTY, 3 for OPERATOR.
     */
    private int positions = 0;
    /**
     * Current form method, one of "PHONE_PWD", "USERNAME", "PHONE" (SMS code) or "EMAIL". The icon
     * clicks and the registration result change it; OAuth flows pass their own method to login()
     * and leave this field as it is.
     */
    private String loginMethod = "PHONE_PWD";
    /**
     * One-shot flag, so setLoacation starts a location request at most once per activity instance.
     */
    private boolean isLocation = true;
    /**
     * WeChat authorization code from the EventBus event, sent as logicId when login() runs with
     * "WECHAT_UNIONID".
     */
    private String wxCode = "";
    /**
     * State value generated for the current Alipay request. The callback checks the returned state
     * against it before logging in.
     */
    private String alipState = "";
    /**
     * Alipay auth_code from a successful callback, sent as logicId for "ALIPAY_OPENID".
     */
    private String alipayCode = "";

    /**
     * Receives the Alipay SDK result. Login proceeds only when the status is 9000 and the returned
     * state is non-empty and equal to alipState. Any other result is only logged, and the screen
     * stays as it is.
     */
    private OpenAuthTask.Callback callback = new OpenAuthTask.Callback() {
        @Override
        public void onResult(int status, String result, Bundle bundle) {
            Log.e("支付宝授权登录结果", status + "-----" + new Gson().toJson(bundle));
            if (status == 9000) {
                // 建议商户解析auth_code完成后续登录逻辑，不建议商户直接以该result作为登录的唯一判断标准。
                alipayCode = bundle.getString("auth_code");
                String state = bundle.getString("state");
                if (!Utils.isEmpty(state)){
                    if (!Utils.isEmpty(alipState)){
                        if(state.equals(alipState)){
                            login("ALIPAY_OPENID", "");
                        }
                    }
                }
            }
        }
    };

    /**
     * Shared by the email, password, code and user name fields. After each edit it recolours the
     * login button through setUi, without touching the saved-credential prefill.
     */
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
     * Snapshot of the inputs taken when the login button is tapped. login() reads these fields and
     * not the EditTexts, so they must be filled before it is called.
     */
    private String phone = "";
    private String passWord = "";
    private String code = "";
    private String email = "";
    private String userName = "";
    private String uuid = "";

    @Override
    public int getResLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        // Registers for WeChat authorization events handled by onDataSynEvent. onDestroy
        // unregisters, so these calls must stay paired.
        EventBus.getDefault().register(this);
        setWindowsStatusBar(true);
        setTitleTabVisiable(View.GONE);
        SoftHideKeyBoardUtil.assistActivity(this);
        // Published early so other screens can see this instance while the views are still being
        // set up.
        instance = this;
        scrollView = findViewById(R.id.scrollView);
        ivLogo = findViewById(R.id.iv_logo);
        tvTips = findViewById(R.id.tv_tips);
        llType = findViewById(R.id.ll_type);
        tvType = findViewById(R.id.tv_type);
        llPhone = findViewById(R.id.ll_phone);
        etPhone = findViewById(R.id.et_phone);
        llUserName = findViewById(R.id.ll_userName);
        etUserName = findViewById(R.id.et_userName);
        llEmail = findViewById(R.id.ll_email);
        etEmail = findViewById(R.id.et_email);
        llPassword = findViewById(R.id.ll_password);
        etPassword = findViewById(R.id.et_password);
        cbPwd = findViewById(R.id.cb_pwd);
        llCode = findViewById(R.id.ll_code);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        tvForgetPassword = findViewById(R.id.tv_forget_password);

        tvRegister = findViewById(R.id.tv_register);
        tvLogin = findViewById(R.id.tv_login);
        cbAgree = findViewById(R.id.cb_agree);
        tvYhfwxyAgree = findViewById(R.id.tv_yhfwxy_agree);
        tvYszcAgree = findViewById(R.id.tv_yszc_agree);

        ivPhone = findViewById(R.id.iv_phone);
        ivPassword = findViewById(R.id.iv_password);
        ivCode = findViewById(R.id.iv_code);

        ivWechat = findViewById(R.id.iv_wechat);
        ivAlipay = findViewById(R.id.iv_alipay);
        ivFace = findViewById(R.id.iv_face);
        ivGesture = findViewById(R.id.iv_gesture);
        ivFingerpring = findViewById(R.id.iv_fingerpring);
        ivEmail = findViewById(R.id.iv_email);

        // The activity itself is the click listener for every view. onClick dispatches on view id.
        tvForgetPassword.setOnClickListener(this);
        tvLogin.setOnClickListener(this);

        cbPwd.setOnClickListener(this);
        llType.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        cbPwd.setOnClickListener(this);
        tvYhfwxyAgree.setOnClickListener(this);
        tvYszcAgree.setOnClickListener(this);

        ivPhone.setOnClickListener(this);
        ivCode.setOnClickListener(this);
        ivPassword.setOnClickListener(this);
        ivWechat.setOnClickListener(this);
        ivAlipay.setOnClickListener(this);
        ivFace.setOnClickListener(this);
        ivGesture.setOnClickListener(this);
        ivFingerpring.setOnClickListener(this);
        ivEmail.setOnClickListener(this);

        // Registers the activity-result launcher here, because AndroidX only lets an activity
        // register result callbacks before it reaches the started state.
        activityResult();
        // Prefills the fields from saved data before the phone watcher is attached, so these
        // setText calls do not yet run setLoginTypeData.
        getSaveAccount();
        // Edits to the phone field re-run setLoginTypeData, because password prefill and the extra
        // login icons depend on which phone number is entered.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setLoginTypeData();
                setUi();
            }
        });

        // Closes the shop main screen if it is open, so that screen and this one are not both on
        // the back stack.
        if (ShopMainActivity.instance != null) {
            ShopMainActivity.instance.finish();
        }

        // The other inputs only need the button state refreshed, not the saved-credential logic
        // run by the phone watcher.
        etEmail.addTextChangedListener(textWatcher);
        etPassword.addTextChangedListener(textWatcher);
        etCode.addTextChangedListener(textWatcher);
        etUserName.addTextChangedListener(textWatcher);
        // Order matters: the role list and label are set before setLoginTypeData reads
        // AppValue.roleType to choose icon visibility, and setUi runs last against the final
        // layout.
        setTypeData();
        getSystemCode();
        setLoginType();
        setLoginTypeData();
        setUi();
        // Seeds the coordinates so latitude and longitude start non-zero. login() therefore sends
        // isGeoType "0" unless something later sets either value to zero.
        latitude = 29.585297;
        longitude = 106.515933;
        isAddressList = false;
        // Starts a location request only if fine location permission is already granted. Nothing
        // here asks the user for it.
        setLoacation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        DialogUtils.closeLoginTipsDialog();
        instance = null;
    }

    private void setLoacation() {
        // Both conditions are needed: isLocation blocks repeat requests, and the permission check
        // keeps initTencentLocationRequest from running without permission.
        if (isLocation && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            isLocation = false;
            initTencentLocationRequest();
        }
    }

    /**
     * Runs on the main thread for each WeChat authorization result posted on EventBus. Only ERR_OK
     * moves on: it stores the code and calls login("WECHAT_UNIONID", "").
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(WxchatAuthorizedLoginBean wxchatAuthorizedLoginBean) {
        // A null event is ignored.
        if (wxchatAuthorizedLoginBean != null) {
            switch (wxchatAuthorizedLoginBean.getErrCode()) {
                case BaseResp.ErrCode.ERR_OK:
                    // 用户同意
                    Log.i("结果", "微信回调--用户同意" + wxchatAuthorizedLoginBean.getCode());
                    wxCode = wxchatAuthorizedLoginBean.getCode();
                    // The empty url makes login() choose the WeChat authorize endpoint.
                    login("WECHAT_UNIONID", "");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    // 用户取消
                    Log.i("结果", "微信回调--用户取消");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    // 用户拒绝授权
                    Log.i("结果", "微信回调--用户拒绝" + wxchatAuthorizedLoginBean.getErrCode());
                    break;

                default:
                    Log.i("结果", "微信回调--暂无错误" + wxchatAuthorizedLoginBean.getErrCode());
                    break;
            }
        }
    }

    private void alipayAuth() {
        // The check accepts either of two package names, so either installed Alipay client is
        // enough to start authorization.
        if (QQShareUtils.isInstallApp(this, "com.eg.android.AlipayGphone") || QQShareUtils.isInstallApp(this, "com.alipay.android.app")) {
            // Generates a new state for each attempt and keeps it in alipState. The callback
            // compares the returned state against this value, so a result from an earlier attempt
            // with a different state does not log in.
            alipState = AlipayStateGenerator.generateDecodableState();
            Log.e("支付宝state结果", alipState);
            Map<String,String> map = new HashMap();
            // The auth URL carries the generated state and the current time in milliseconds as
            // timestamp. The map key "url" is what the SDK task reads.
            map.put("url", "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=YOUR_ALIPAY_APP_ID&scope=auth_user&state=" + alipState + "&force_auth=true&timestamp=" +System.currentTimeMillis()+ "&isv_oauth_type=ONETIME&need_refresh_token=true");
            // Passes this app's package name and the shared callback. The result arrives later in
            // callback.onResult.
            new OpenAuthTask(this).execute("com.privinex.integralusermanager", OpenAuthTask.BizType.AccountAuth, map, callback, false);
        } else {
            showToast("暂未安装支付宝，不支持支付宝登录");
        }
    }

    /**
     * Sets the role label and positions from RoleTypeUtils. Any role that is not user, merchant or
     * property falls through to index 3.
     */
    private void setLoginType() {
        if (RoleTypeUtils.isUser()) {
            positions = 0;
            tvType.setText("用户");
        } else if (RoleTypeUtils.isMerchant()) {
            tvType.setText("商家");
            positions = 1;
        } else if (RoleTypeUtils.isProperty()) {
            tvType.setText("物业");
            positions = 2;
        } else {
            tvType.setText("运营商");
            positions = 3;
        }
    }

    /**
     * Central click dispatcher. super.onClick runs first, so the base class can handle its own
     * views before the ids below.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.ll_type) {
            // Role picker. On confirm it updates positions, the label and AppValue.roleType. It
            // then refills every input from the bean saved for that role, or clears them all if
            // none exists, and re-runs setLoginTypeData.
            DialogUtils.showSelectLoginTypeDialog(this, typeList, positions, new SelectLoginTypeDialog.DialogInterface() {
                @Override
                public void DialogTureInterface(int positions) {
                    // The dialog returns an index into the same typeList it was given. A null
                    // entry at that index makes the confirm do nothing.
                    AllTypeBean bean = typeList.get(positions);
                    if (bean != null) {
                        LoginActivity.this.positions = positions;
                        tvType.setText(bean.getName());
                        AppValue.roleType = bean.getCode();
                        AccountTypeBean accountTypeBean = getAccountLoginBean(AppValue.roleType);
                        if (accountTypeBean != null) {
                            etPhone.setText(Utils.isEmpty(accountTypeBean.getPhone()) ? "" : accountTypeBean.getPhone());
                            etPassword.setText(Utils.isEmpty(accountTypeBean.getPassword()) ? "" : accountTypeBean.getPassword());
                            etUserName.setText(Utils.isEmpty(accountTypeBean.getAccount()) ? "" : accountTypeBean.getAccount());
                            etEmail.setText(Utils.isEmpty(accountTypeBean.getEmail()) ? "" : accountTypeBean.getEmail());
                        } else {
                            etPhone.setText("");
                            etPassword.setText("");
                            etUserName.setText("");
                            etEmail.setText("");
                        }
                        setLoginTypeData();
                    }
                }
            });
        } else if (id == R.id.cb_pwd) {
            passwordStatus();
        } else if (id == R.id.tv_forget_password) {
            Intent intent = new Intent(this, ForgetPasswordActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_register) {
            // Tags the launch so the shared result callback knows this result came from
            // registration.
            REQUEST_TYPE = 1000;
            Intent intent = new Intent(this, RegisterActivity.class);
            mTakePictureLauncher.launch(intent);

        } else if (id == R.id.tv_login) {
            // Captures trimmed inputs into fields, which login() then reads.
            phone = etPhone.getText().toString().trim();
            passWord = etPassword.getText().toString().trim();
            email = etEmail.getText().toString().trim();
            code = etCode.getText().toString().trim();
            userName = etUserName.getText().toString().trim();
            // Checks run in a fixed order, so the user sees one message at a time. The role comes
            // first, then the identifier for the current method, then its secret. For example, in
            // "PHONE" mode with a phone number but no code, only the code message appears, and the
            // password is never checked.
            if (Utils.isEmpty(AppValue.roleType)) {
                showToast("请选择类型");
            } else if (Utils.isEmpty(phone) && (loginMethod.equals("PHONE_PWD") || loginMethod.equals("PHONE"))) {
                showToast("请输入手机号");
            } else if (Utils.isEmpty(email) && loginMethod.equals("EMAIL")) {
                showToast("请输入邮箱");
            } else if (Utils.isEmpty(userName) && loginMethod.equals("USERNAME")) {
                showToast("请输入账号");
            } else if (Utils.isEmpty(passWord) && (loginMethod.equals("PHONE_PWD") ||
                    loginMethod.equals("EMAIL") || loginMethod.equals("USERNAME"))) {
                showToast("请输入密码");
            } else if (Utils.isEmpty(code) && loginMethod.equals("PHONE")) {
                showToast("请输入验证码");
            } else {
                // Without the agreement box checked, the tips dialog asks for consent. Its confirm
                // ticks the box and repeats the same method through setAgreeDialog.
                if (!cbAgree.isChecked()) {
                    setAgreeDialog(loginMethod);
                    return;
                }
                login(loginMethod, "");
            }
        } else if (id == R.id.tv_get_code) {
            phone = etPhone.getText().toString().trim();
            // Sending a code needs a phone number that passes Utils.isMobileNO. An empty field
            // fails this check too.
            if (!Utils.isMobileNO(phone)) {
                showToast("请输入正确的手机号");
            } else {
                // Sets flags kept by the base class before sendCodes runs, so the shared
                // code-sending logic knows which caller and UI mode it serves.
                queryCode = 2;
                getCodeUiType = 2;
                sendCodes(true, "http://app.points.example/platform/login/sendCode", phone, AppValue.roleType);
            }
        } else if (id == R.id.iv_phone) {
            // Each method icon only switches loginMethod and rebuilds the form. The inputs already
            // typed are kept.
            loginMethod = "PHONE_PWD";
            setLoginTypeData();
        } else if (id == R.id.iv_code) {
            loginMethod = "PHONE";
            setLoginTypeData();
        } else if (id == R.id.iv_password) {
            loginMethod = "USERNAME";
            setLoginTypeData();
        } else if (id == R.id.iv_wechat) {
            // 这里的有协议判断下
            if (!cbAgree.isChecked()) {
                setAgreeDialog("WECHAT");
                return;
            }
            WXEntryActivity.loginWeixin(this);
        } else if (id == R.id.iv_alipay) {
            //跳转支付宝
            // 这里的有协议判断下
            if (!cbAgree.isChecked()) {
                setAgreeDialog("ALIPAY_OPENID");
                return;
            }
            alipayAuth();
        } else if (id == R.id.iv_face) {
            //刷脸
        } else if (id == R.id.iv_gesture) {
            // 手势
            // 这里的有协议判断下
            if (Utils.isEmpty(AppValue.roleType)) {
                showToast("请选择类型");
                return;
            }
            if (!cbAgree.isChecked()) {
                setAgreeDialog("GESTURE");
                return;
            }
            getIntentGesture();
        } else if (id == R.id.iv_fingerpring) {
            // 指纹
            // 这里的有协议判断下
            if (Utils.isEmpty(AppValue.roleType)) {
                showToast("请选择类型");
                return;
            }
            if (!cbAgree.isChecked()) {
                setAgreeDialog("FINGERPRINT");
                return;
            }
            getIntentFingerprint();
        } else if (id == R.id.iv_email) {
            loginMethod = "EMAIL";
            setLoginTypeData();
        } else if (id == R.id.tv_yhfwxy_agree) {
            Intent intent = new Intent(this, AgreementActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_yszc_agree) {
            Intent intent = new Intent(this, PrivacyPolicyActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Colours the login button by whether the inputs for the current method are filled: phone plus
     * password, user name plus password, phone plus code, or email plus password. It changes only
     * the background and never blocks the click; onClick does its own checks.
     */
    private void setUi() {
        String phoneText = etPhone.getText().toString().trim();
        String codeText = etCode.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String userName = etUserName.getText().toString().trim();
        String passwordText = etPassword.getText().toString().trim();
        if (loginMethod.equals("PHONE_PWD")) {
            if (Utils.isEmpty(phoneText) || Utils.isEmpty(passwordText)) {
                tvLogin.setBackgroundResource(R.drawable.bg_a3ceff_20);
            } else {
                tvLogin.setBackgroundResource(R.drawable.bg_coloraccent_22);
            }
        } else if (loginMethod.equals("USERNAME")) {
            if (Utils.isEmpty(userName) || Utils.isEmpty(passwordText)) {
                tvLogin.setBackgroundResource(R.drawable.bg_a3ceff_20);
            } else {
                tvLogin.setBackgroundResource(R.drawable.bg_coloraccent_22);
            }
        } else if (loginMethod.equals("PHONE")) {
            if (Utils.isEmpty(phoneText) || Utils.isEmpty(codeText)) {
                tvLogin.setBackgroundResource(R.drawable.bg_a3ceff_20);
            } else {
                tvLogin.setBackgroundResource(R.drawable.bg_coloraccent_22);
            }
        } else if (loginMethod.equals("EMAIL")) {
            if (Utils.isEmpty(email) || Utils.isEmpty(passwordText)) {
                tvLogin.setBackgroundResource(R.drawable.bg_a3ceff_20);
            } else {
                tvLogin.setBackgroundResource(R.drawable.bg_coloraccent_22);
            }
        }
    }

    /**
     * Shows the rows and switch icons for loginMethod, and may prefill the password from saved
     * credentials. The icon for the active method is hidden and the other three are shown.
     * Afterwards it refreshes the button state and the extra login icons.
     */
    private void setLoginTypeData() {
        String loginInputData = (String) SPUtil.get(this, "loginInputData", "");
        String phone = "";
        String password = "";
        String account = "";
        String email = "";
        boolean isSpuPasword = false;
        // The saved record is JSON of AccountTypeBean. An empty string skips parsing and leaves
        // all saved values empty.
        if (!Utils.isEmpty(loginInputData)) {
            AccountTypeBean accountLoginChoose = new Gson().fromJson(loginInputData, AccountTypeBean.class);
            if (accountLoginChoose != null) {
                phone = accountLoginChoose.getPhone();
                password = accountLoginChoose.getPassword();
                account = accountLoginChoose.getAccount();
                email = accountLoginChoose.getEmail();
                // Saved values count only when the saved role matches the current
                // AppValue.roleType, so a password saved under one role is never filled in under
                // another.
                if (!Utils.isEmpty(accountLoginChoose.getRoleType()) && !Utils.isEmpty(AppValue.roleType)){
                    if(accountLoginChoose.getRoleType().equals(AppValue.roleType)){
                        isSpuPasword = true;
                    }
                }
            }
        }
        String phone1 = etPhone.getText().toString().trim();
        String userName1 = etUserName.getText().toString().trim();
        String email1 = etEmail.getText().toString().trim();
        if (loginMethod.equals("PHONE_PWD")) {
            llCode.setVisibility(View.GONE);
            llPassword.setVisibility(View.VISIBLE);
            llPhone.setVisibility(View.VISIBLE);
            llUserName.setVisibility(View.GONE);
            llEmail.setVisibility(View.GONE);
            ivPhone.setVisibility(View.GONE);
            ivCode.setVisibility(View.VISIBLE);
            ivEmail.setVisibility(View.VISIBLE);
            ivPassword.setVisibility(View.VISIBLE);
            // Prefills the password only when the typed phone equals the saved one. For example,
            // with a saved phone of 13800000000 and a matching role, typing that number fills the
            // password. Typing a different number leaves the password as it is, and clearing the
            // phone clears the password.
            if(isSpuPasword && !Utils.isEmpty(phone1) && !Utils.isEmpty(phone) && phone.equals(phone1)){
                etPassword.setText(password);
            }else{
                if(Utils.isEmpty(phone1)){
                    etPassword.setText("");
                }
            }
        } else if (loginMethod.equals("USERNAME")) {
            llCode.setVisibility(View.GONE);
            llPassword.setVisibility(View.VISIBLE);
            llPhone.setVisibility(View.GONE);
            llUserName.setVisibility(View.VISIBLE);
            llEmail.setVisibility(View.GONE);
            ivPhone.setVisibility(View.VISIBLE);
            ivPassword.setVisibility(View.GONE);
            ivEmail.setVisibility(View.VISIBLE);
            ivCode.setVisibility(View.VISIBLE);

            // Same rule as the phone branch, keyed on the saved account name.
            if(isSpuPasword && !Utils.isEmpty(userName1) && !Utils.isEmpty(account) && account.equals(userName1)){
                etPassword.setText(password);
            }else{
                if(Utils.isEmpty(userName1)){
                    etPassword.setText("");
                }
            }
        } else if (loginMethod.equals("PHONE")) {
            llCode.setVisibility(View.VISIBLE);
            llPassword.setVisibility(View.GONE);
            llPhone.setVisibility(View.VISIBLE);
            llUserName.setVisibility(View.GONE);
            llEmail.setVisibility(View.GONE);
            ivPhone.setVisibility(View.VISIBLE);
            ivPassword.setVisibility(View.VISIBLE);
            ivEmail.setVisibility(View.VISIBLE);
            ivCode.setVisibility(View.GONE);
        } else if (loginMethod.equals("EMAIL")) {
            llCode.setVisibility(View.GONE);
            llPassword.setVisibility(View.VISIBLE);
            llPhone.setVisibility(View.GONE);
            llUserName.setVisibility(View.GONE);
            llEmail.setVisibility(View.VISIBLE);
            ivPhone.setVisibility(View.VISIBLE);
            ivPassword.setVisibility(View.VISIBLE);
            ivEmail.setVisibility(View.GONE);
            ivCode.setVisibility(View.VISIBLE);

            // Same rule, keyed on the saved email.
            if(isSpuPasword && !Utils.isEmpty(email1) && !Utils.isEmpty(email) && email.equals(email1)){
                etPassword.setText(password);
            }else{
                if(Utils.isEmpty(email1)){
                    etPassword.setText("");
                }
            }
        }

        // Runs after the method branches and overrides their choice for the email icon: the USER
        // role never gets the email switch, and other roles always do, even while already in email
        // mode.
        if (AppValue.roleType.equals("USER")){
            ivEmail.setVisibility(View.GONE);
        }else{
            ivEmail.setVisibility(View.VISIBLE);
        }
        // The form just changed, so the button colour and extra login icons are recomputed.
        setUi();
        getOrtherLogin();
    }

    /**
     * Popup version of the role picker. It refills only the phone and password from the role's
     * saved bean before rebuilding the form.
     */
    private void setLoginTypeDialog() {
        // Dismisses any earlier popup before replacing the reference, so no popup is left open
        // without a reference.
        if (popupWindow != null) {
            popupWindow.popupWindowDismiss();
        }
        popupWindow = new LoginTypePopupWindow(this, typeList, llType, 1);
        popupWindow.setDialogInterface(new LoginTypePopupWindow.DialogInterface() {
            @Override
            public void sureInterface(AllTypeBean bean) {
                if (bean != null) {
                    tvType.setText(bean.getName());
                    AppValue.roleType = bean.getCode();
                    AccountTypeBean accountTypeBean = getAccountLoginBean(AppValue.roleType);
                    if (accountTypeBean != null) {
                        etPhone.setText(Utils.isEmpty(accountTypeBean.getPhone()) ? "" : accountTypeBean.getPhone());
                        etPassword.setText(Utils.isEmpty(accountTypeBean.getPassword()) ? "" : accountTypeBean.getPassword());
                    } else {
                        etPhone.setText("");
                        etPassword.setText("");
                    }
                    setLoginTypeData();
                }
            }
        });
    }

    /**
     * Shows the consent dialog. On confirm it ticks the agreement box and restarts the method
     * named by type. Form methods go straight to login() using the fields captured earlier in
     * onClick.
     */
    private void setAgreeDialog(String type) {
        DialogUtils.loginTipsDialog(this, new LoginTipsDialog.DialogInterface() {
            @Override
            public void DialogTureInterface() {
                cbAgree.setChecked(true);
                if (type.equals("PHONE") || type.equals("USERNAME") || type.equals("EMAIL") || type.equals("PHONE_PWD")) {
                    login(type, "");
                } else if (type.equals("WECHAT")) {
                    WXEntryActivity.loginWeixin(LoginActivity.this);
                } else if (type.equals("GESTURE")) {
                    getIntentGesture();
                } else if (type.equals("FINGERPRINT")) {
                    getIntentFingerprint();
                } else if (type.equals("ALIPAY_OPENID")) {
                    alipayAuth();
                }

            }
        });
    }

    /**
     * Opens gesture login with jumpFlag 2 and the current phone text as account. An empty phone is
     * passed as an empty string.
     */
    private void getIntentGesture() {
        Intent intent = new Intent(this, GestureLoginActivity.class);
        intent.putExtra("jumpFlag", 2);
        intent.putExtra("account", etPhone.getText().toString().trim());
        startActivity(intent);
    }

    /**
     * Opens fingerprint login with jumpFlag 2. No account is passed.
     */
    private void getIntentFingerprint() {
        Intent intent = new Intent(this, FingerprintLoginActivity.class);
        intent.putExtra("jumpFlag", 2);
        startActivity(intent);
    }


    /**
     * Fills the inputs from saved credentials at startup. Phone, account and email are set only
     * when non-empty, so blank saved values do not wipe them. The password is always set, so an
     * empty saved password clears the field.
     */
    private void getSaveAccount() {
        String loginInputData = (String) SPUtil.get(this, "loginInputData", "");
        String phone = "";
        String password = "";
        String account = "";
        String email = "";
        if (!Utils.isEmpty(loginInputData)) {
            AccountTypeBean accountLoginChoose = new Gson().fromJson(loginInputData, AccountTypeBean.class);
            if (accountLoginChoose != null) {
                phone = accountLoginChoose.getPhone();
                password = accountLoginChoose.getPassword();
                account = accountLoginChoose.getAccount();
                email = accountLoginChoose.getEmail();
            }
        }
        if (!Utils.isEmpty(phone)) {
            etPhone.setText(phone);
        }
        if (!Utils.isEmpty(account)) {
            etUserName.setText(account);
        }
        if (!Utils.isEmpty(email)) {
            etEmail.setText(email);
        }
        etPassword.setText(password);
    }

    // 判断其他方式登录展示
    private void getOrtherLogin() {
        // Looks up the bean stored for the entered phone. When one exists, gesture, fingerprint
        // and face icons are shown or hidden to match its flags. The WeChat icon is only ever
        // shown here, never hidden. With an empty phone or no stored bean, every icon keeps its
        // current visibility.
        String phone = etPhone.getText().toString().trim();
        if (!Utils.isEmpty(phone)) {
            AccountTypeBean accountTypeBean = getAccountTypeBean(phone);
            if (accountTypeBean != null) {
                if (accountTypeBean.isUnionId()) {
                    ivWechat.setVisibility(View.VISIBLE);
                }
                if (accountTypeBean.isGesture()) {
                    ivGesture.setVisibility(View.VISIBLE);
                } else {
                    ivGesture.setVisibility(View.GONE);
                }
                if (accountTypeBean.isFingerprint()) {
                    ivFingerpring.setVisibility(View.VISIBLE);
                } else {
                    ivFingerpring.setVisibility(View.GONE);
                }
                if (accountTypeBean.isFace()) {
                    ivFace.setVisibility(View.VISIBLE);
                } else {
                    ivFace.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows plain text when cbPwd is checked and masks it otherwise. The caret is then moved to
     * the end, because swapping the transformation method would otherwise leave it elsewhere.
     */
    private void passwordStatus() {
        if (cbPwd.isChecked()) {
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        CharSequence text = etPassword.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * Builds the JSON body for loginMethod and posts it to url. An empty url picks the endpoint
     * from the method. The success handler may call login again against the server address from
     * the first response. A loading dialog opens here, and both result paths close it.
     */
    private void login(String loginMethod, String url) {
        LoadingUtils.LoadingDailog(this);
        String notificationItem = AppValue.HWpushId;

        JSONObject jsonObject = new JSONObject();
        try {
            // Form methods send the typed identifier as logicId. Any other method counts as OAuth:
            // it sends the Alipay code for "ALIPAY_OPENID", otherwise the WeChat code, plus an
            // extra object with client type and coordinates.
            if (loginMethod.equals("PHONE_PWD")) {
                jsonObject.put("logicId", phone);
                jsonObject.put("password", passWord);
            } else if (loginMethod.equals("USERNAME")) {
                jsonObject.put("logicId", userName);
                jsonObject.put("password", passWord);
            } else if (loginMethod.equals("EMAIL")) {
                jsonObject.put("logicId", email);
                jsonObject.put("password", passWord);
            } else if (loginMethod.equals("PHONE")) {
                jsonObject.put("logicId", phone);
                jsonObject.put("captcha", code);
                // Blanks the password for code and OAuth logins, so saveLoginData after success
                // never stores an old typed password for these methods.
                passWord = "";
            } else {
                if(loginMethod.equals("ALIPAY_OPENID")){
                    jsonObject.put("logicId", alipayCode);
                }else{
                    jsonObject.put("logicId", wxCode);
                }
                JSONObject extra = new JSONObject();
                extra.put("clientType", "APP");
                extra.put("lat", latitude);
                extra.put("lng", longitude);
                jsonObject.put("extra", extra);
                passWord = "";
            }
            jsonObject.put("loginRoleType", AppValue.roleType);
            // Sends "0" only when both coordinates are non-zero. If either is exactly zero it
            // sends "1".
            if (latitude != 0 && longitude != 0){
                jsonObject.put("isGeoType", "0");
            }else{
                jsonObject.put("isGeoType", "1");
            }
            jsonObject.put("loginMethod", loginMethod);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A caller's url always wins. The endpoint is chosen only when url is empty, which is what
        // lets the second call target the server returned in the first response.
        if (Utils.isEmpty(url)) {
            if (loginMethod.equals("WECHAT_UNIONID")) {
                url = "http://app.points.example/platform/login/authorize/wx_login_authorize";
            } else if(loginMethod.equals("ALIPAY_OPENID")){
                url = "http://app.points.example/platform/login/authorize/alipay_login_authorize";
            } else {
                url = "http://app.points.example/platform/login";
            }
        }


        // 不记录密码和验证码
        Log.i("接口登录参数结果", loginMethod + " " + AppValue.roleType);
        // The body is sent with the JSON media type held by the base class.
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        // The request's disposable is kept in the shared base-class field, replacing any earlier
        // one.
        disposable = NetworkHelper.request(ewpApi.login(url, body),
                (ApiResponse<LoginBeans> response) -> {
                    LoadingUtils.LoadingDailogDismess();
                    // 不记录令牌
                    Log.d("登录成功结果", String.valueOf(response.getCode()));
                    // A 200 code with a token finishes login through saveLoginData. A 200 code
                    // with no token but a serverUrl sends the request again: for WeChat, for
                    // example, the authorize path is rewritten by setUrl and
                    // login("WECHAT_UNIONID", thatUrl) reruns with the same codes. Any other code
                    // shows the server message.
                    if (response.getCode() == 200) {
                        // Null data leaves the previous AppValue token, refresh token and server
                        // URL as they were, and the check below then uses those values.
                        if (response.getData() != null) {
                            AppValue.refreshToken = response.getData().getRefreshToken();
                            AppValue.token = response.getData().getToken();
                            AppValue.serverUrl = response.getData().getUri();
                        }
                        if (Utils.isEmpty(AppValue.token) && !Utils.isEmpty(AppValue.serverUrl)){
                            String finalUrl = "http://app.points.example/platform/login";
                            finalUrl = setUrl(finalUrl);
                            if (loginMethod.equals("WECHAT_UNIONID")) {
                                finalUrl =  "http://app.points.example/platform/login/authorize/wx_login_authorize";
                                finalUrl = setUrl(finalUrl);
                            }else if(loginMethod.equals("ALIPAY_OPENID")){
                                finalUrl =  "http://app.points.example/platform/login/authorize/alipay_login_authorize";
                                finalUrl = setUrl(finalUrl);
                            }
                            login(loginMethod, finalUrl);
                        }else{
                            // Passes the captured phone, user name, email and passWord. For code
                            // and OAuth logins passWord has just been blanked.
                            saveLoginData(response.getData(), phone,userName, email, passWord, loginMethod, true);
                        }
                    } else {
                        showToast(response.getMsg());
                    }
                }, (String errorInfo) -> {
                    LoadingUtils.LoadingDailogDismess();
                    showToast(errorInfo);
                    Log.e("登录错误结果", errorInfo);
                });
    }


    /**
     * Asks the server for the current verification code for phone under AppValue.roleType, and
     * shows whatever it returns as a toast. It reads the phone field, so that field must hold a
     * number, as set by the get-code click.
     */
    private void queryCode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("roleType", AppValue.roleType);
            jsonObject.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("获取实际验证码参数结果", jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        disposable = NetworkHelper.request(ewpApi.queryCode("http://app.points.example/platform/login/query_code", body),
                (ApiResponse<String> response) -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("获取实际验证码结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // An empty data value shows a fixed placeholder message instead of a blank
                        // toast.
                        showToast(Utils.isEmpty(response.getData()) ? "验证码无" : response.getData());
                    } else {
                        showToast(response.getMsg());
                    }
                }, (String errorInfo) -> {
                    LoadingUtils.LoadingDailogDismess();
                    showToast(errorInfo);
                    Log.e("获取实际验证码错误结果", errorInfo);
                });
    }

    /**
     * Builds the launcher used to start registration. The callback acts only on RESULT_OK with
     * data, and only while REQUEST_TYPE is 1000, the value set by the register click.
     */
    private void activityResult() {
        mTakePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result != null) {
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                if (result.getData() != null) {
                                    if (REQUEST_TYPE == 1000) {
                                        String phone = result.getData().getStringExtra("phone");
                                        String password = result.getData().getStringExtra("password");
                                        // A returned phone switches to phone-password mode and
                                        // fills phone and password. A missing phone clears the
                                        // phone field and keeps the current method.
                                        if (!Utils.isEmpty(phone)) {
                                            loginMethod = "PHONE_PWD";
                                            // The form is rebuilt before the phone is set. Setting
                                            // the phone then fires the phone watcher, which runs
                                            // setLoginTypeData again with the new number. The
                                            // password is set afterwards, so the registered
                                            // password wins over any saved one.
                                            setLoginTypeData();
                                            etPhone.setText(phone);
                                            if (!Utils.isEmpty(password)){
                                                etPassword.setText(password);
                                            }else{
                                                etPassword.setText("");
                                            }
                                            // Registration may have changed AppValue.roleType, so
                                            // the label and positions are synced from it.
                                            setLoginType1();
                                        } else {
                                            etPhone.setText("");
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Syncs the role label and positions straight from AppValue.roleType, not through
     * RoleTypeUtils as setLoginType does. An empty or unknown role falls back to index 0.
     */
    private void setLoginType1() {
        if (!Utils.isEmpty(AppValue.roleType) && AppValue.roleType.equals("OPERATOR")) {
            positions = 3;
            tvType.setText("运营商");
        }else if (!Utils.isEmpty(AppValue.roleType) && AppValue.roleType.equals("MERCHANT")) {
            positions = 1;
            tvType.setText("商家");
        } else if (!Utils.isEmpty(AppValue.roleType) && AppValue.roleType.equals("PROPERTY")) {
            positions = 2;
            tvType.setText("物业");
        } else {
            positions = 0;
            tvType.setText("用户");
        }
    }

}
