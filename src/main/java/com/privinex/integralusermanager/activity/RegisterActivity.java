/*
 * Collects registration input (role, region, phone, SMS code, password, an optional referrer
 * account and, for merchants, street and address), checks it locally and posts it as JSON to the
 * register endpoint. Region codes, the type list and location values are inherited fields filled
 * by the location and city-pick callbacks. setUi shows the rows for the current role, and
 * setInputUi recolours the confirm button after each edit. Getting a code first checks the phone
 * through registerVail, which then calls sendCodes. Confirm runs the checks, the agreement prompt,
 * an optional referrer lookup and then register; on success the phone and password go back to the
 * caller as the activity result.
 */
package com.privinex.integralusermanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.dialog.LoginTipsDialog;
import com.privinex.integralusermanager.dialog.LoginTypePopupWindow;
import com.privinex.integralusermanager.dialog.SelectLoginTypeDialog;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.interfaces.BdLocationListener;
import com.privinex.integralusermanager.interfaces.CityChoosedListener;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.SoftHideKeyBoardUtil;
import com.privinex.integralusermanager.utils.Utils;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {
    private RelativeLayout rlTitles, rlFinishs, rlSelectAddress;
    private ImageView ivFinish,ivLogo;
    private LinearLayout llType, llArea, llStreet, llInternalCode, llPhone, llAddress;
    private TextView tvTips, tvType, tvSure, tvYhfwxyAgree, tvYszcAgree;
    private EditText etPhone, etPassword, etPassword1, etCode, etInternalCode, etAddressInfo;
    private CheckBox cbPwd, cbPwd1, cbAgree;
    private LoginTypePopupWindow popupWindow;
    /**
     * Index of the role last picked in the type dialog; it is passed back to the dialog so the
     * dialog opens on the current choice. It starts at 0.
     */
    private int positions = 0;
    private String phone = "", code = "", password = "", uuid = "";
    private String innerCode = "", address = "", name = "";
    /**
     * Defaults to "USER", which matches the "用户" label set in intView, so the form works before
     * any pick. Only "USER" and "MERCHANT" get the internal-code row and the referrer lookup.
     */
    private String roleType = "USER";
    /**
     * Shared by the phone, code, both password and internal-code fields, so each edit there
     * re-evaluates the confirm button colour. The address field is not watched.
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
            setInputUi();
        }
    };
    private String refereeId = "";
    @Override
    public int getResLayout() {
        return R.layout.activity_register;
    }
    @Override
    public void intView(Bundle savedInstanceState) {
        setWindowsStatusBar(true);
        setTitleTabVisiable(View.GONE);
        SoftHideKeyBoardUtil.assistActivity(this);
        rlTitles = findViewById(R.id.rl_titles);
        rlFinishs = findViewById(R.id.rl_finishs);
        ivFinish = findViewById(R.id.iv_finish);
        ivLogo = findViewById(R.id.iv_logo);
        tvTips = findViewById(R.id.tv_tips);
        llType = findViewById(R.id.ll_type);
        tvType = findViewById(R.id.tv_type);
        llArea = findViewById(R.id.ll_area);
        tvArea = findViewById(R.id.tv_area);
        llPhone = findViewById(R.id.ll_phone);
        etPhone = findViewById(R.id.et_phone);
        etPassword = findViewById(R.id.et_password);
        cbPwd = findViewById(R.id.cb_pwd);
        etPassword1 = findViewById(R.id.et_password1);
        cbPwd1 = findViewById(R.id.cb_pwd1);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        llInternalCode = findViewById(R.id.ll_internal_code);
        etInternalCode = findViewById(R.id.et_internal_code);
        tvSure = findViewById(R.id.tv_sure);
        cbAgree = findViewById(R.id.cb_agree);
        tvYhfwxyAgree = findViewById(R.id.tv_yhfwxy_agree);
        tvYszcAgree = findViewById(R.id.tv_yszc_agree);
        rlSelectAddress = findViewById(R.id.rl_select_address);
        llStreet = findViewById(R.id.ll_street);
        tvStreet = findViewById(R.id.tv_street);
        llAddress = findViewById(R.id.ll_address);
        etAddressInfo = findViewById(R.id.et_address_info);
        // After a location fix, the inherited province, city, area, street and address values are
        // copied into the form. Rows and button colour are then refreshed, because the region
        // codes feed both.
        setBdLocationListener(new BdLocationListener() {
            @Override
            public void locationSuccess() {
                tvArea.setText(provinceName + cityName + areaName);
                tvStreet.setText(streetName);
                etAddressInfo.setText(locationAddress);
                setUi();
                setInputUi();
            }
        });
        // The city picker fills the inherited codes itself, so only visibility and button colour
        // are recomputed here.
        setCityChoosedListener(new CityChoosedListener() {
            @Override
            public void citySuccessOnClick() {
                setUi();
                setInputUi();
            }
        });
        rlSelectAddress.setOnClickListener(this);
        tvType.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        cbPwd.setOnClickListener(this);
        cbPwd1.setOnClickListener(this);
        tvYhfwxyAgree.setOnClickListener(this);
        tvYszcAgree.setOnClickListener(this);
        tvArea.setOnClickListener(this);
        rlFinishs.setOnClickListener(this);
        tvStreet.setOnClickListener(this);
        etPhone.addTextChangedListener(textWatcher);
        etCode.addTextChangedListener(textWatcher);
        etPassword.addTextChangedListener(textWatcher);
        etPassword1.addTextChangedListener(textWatcher);
        etInternalCode.addTextChangedListener(textWatcher);
        // The label and roleType start in step; setUi then shows or hides rows for that default
        // role.
        tvType.setText("用户");
        setTypeData();
        setUi();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the agreement prompt if it is still shown, so it does not outlive the activity.
        DialogUtils.closeLoginTipsDialog();
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.rl_finishs) {
            finish();
        } else if (v.getId() == R.id.tv_type) {
            // positions, the label and roleType change only when the picked entry is non-null; a
            // null entry keeps the earlier choice.
            DialogUtils.showSelectLoginTypeDialog(RegisterActivity.this, typeList, positions, new SelectLoginTypeDialog.DialogInterface() {
                @Override
                public void DialogTureInterface(int pisition) {
                    AllTypeBean typeBean = typeList.get(pisition);
                    if (typeBean != null) {
                        positions = pisition;
                        tvType.setText(typeBean.getName());
                        roleType = typeBean.getCode();
                        setUi();
                    }
                }
            });
        } else if (v.getId() == R.id.tv_area) {
            // With no province list held, selectCityCode is called to obtain it; later taps reuse
            // the held list through showAddressDialog(3).
            if (provinceList == null || provinceList.size() == 0) {
                selectCityCode(true, true, "-1", 1, 3);
            } else {
                showAddressDialog(3);
            }
        } else if (v.getId() == R.id.tv_street) {
            // Streets depend on the area, so all three region codes must be set first. The street
            // list is then fetched for areaCode, or shown directly if it is already held.
            if (Utils.isEmpty(provinceCode) || Utils.isEmpty(cityCode) || Utils.isEmpty(areaCode)) {
                showToast("请选择所在地区");
                return;
            }
            if (streetList == null || streetList.size() == 0) {
                selectCityCode(true, true, areaCode, 4, 3);
            } else {
                getAreaDialog();
            }
        } else if (v.getId() == R.id.rl_select_address) {
            // The loading dialog appears first and initPermission runs one second later on the
            // main thread; the fix then arrives through the location listener set in intView.
            LoadingUtils.LoadingDailog(this, "正在定位...");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initPermission();
                }
            }, 1000);
        } else if (v.getId() == R.id.tv_get_code) {
            phone = etPhone.getText().toString().trim();
            // roleType starts as "USER", so this catches an empty code taken from a picked type.
            if (Utils.isEmpty(roleType)) {
                showToast("请选择类型");
            } else if (!Utils.isMobileNO(phone)) {
                showToast("请输入正确的手机号");
            } else {
                // Both inherited flags are set before the request chain starts, so they are
                // already in place when registerVail reaches sendCodes.
                queryCode = 2;
                getCodeUiType = 2;
                registerVail();
            }
        } else if (v.getId() == R.id.tv_sure) {
            phone = etPhone.getText().toString().trim();
            code = etCode.getText().toString().trim();
            password = etPassword.getText().toString().trim();
            String publicKey = etPassword1.getText().toString().trim();
            innerCode = etInternalCode.getText().toString().trim();
            address = etAddressInfo.getText().toString().trim();
            // The checks run in this order and only the first failure is reported. For example, a
            // valid phone with an empty code shows "请输入验证码" even if the passwords also differ.
            if (Utils.isEmpty(roleType)) {
                showToast("请选择类型");
            } else if (Utils.isEmpty(provinceCode) || Utils.isEmpty(cityCode) || Utils.isEmpty(areaCode)) {
                showToast("请选择所在地区");
            } else if (Utils.isEmpty(phone)) {
                showToast("请输入手机号");
            } else if (!Utils.isMobileNO(phone)) {
                showToast("请输入正确的手机号");
            } else if (Utils.isEmpty(code)) {
                showToast("请输入验证码");
            } else if (Utils.isEmpty(password)) {
                showToast("请输入密码");
            } else if (Utils.isEmpty(publicKey)) {
                showToast("请确认密码");
            } else if (!password.equals(publicKey)) {
                showToast("2次密码输入不一样，请重新输入");
            } else if (!cbAgree.isChecked()) {
                setAgreeDialog();
            } else if (!Utils.isEmpty(innerCode) && (roleType.equals("USER") || roleType.equals("MERCHANT"))) {
                queryRefereeId();
            } else {
                register(true);
            }
        } else if (v.getId() == R.id.cb_pwd) {
            // 0 selects the first password field; any other value selects the confirmation field.
            passwordStatus(0);
        } else if (v.getId() == R.id.cb_pwd1) {
            passwordStatus(1);
        } else if (v.getId() == R.id.tv_yhfwxy_agree) {
            startActivity(new Intent(RegisterActivity.this, AgreementActivity.class));
        } else if (v.getId() == R.id.tv_yszc_agree) {
            startActivity(new Intent(RegisterActivity.this, PrivacyPolicyActivity.class));
        }
    }
    /**
     * Recreates the popup on each call, dismissing any earlier one first. A pick is applied the
     * same way as in the type dialog, except that positions is not updated.
     */
    private void setLoginTypeDialog() {
        if (popupWindow != null) {
            popupWindow.popupWindowDismiss();
        }
        popupWindow = new LoginTypePopupWindow(RegisterActivity.this, typeList,
                llType, 1);
        popupWindow.setDialogInterface(new LoginTypePopupWindow.DialogInterface() {
            @Override
            public void sureInterface(AllTypeBean typeBean) {
                if (typeBean != null) {
                    tvType.setText(typeBean.getName());
                    roleType = typeBean.getCode();
                    setUi();
                }
            }
        });
    }
    /**
     * Repeats the tail of the confirm branch, so accepting the prompt goes straight on to the
     * referrer lookup or registration without a second tap.
     */
    private void setAgreeDialog() {
        DialogUtils.loginTipsDialog(RegisterActivity.this, new LoginTipsDialog.DialogInterface() {
            @Override
            public void DialogTureInterface() {
                cbAgree.setChecked(true);
                if (!Utils.isEmpty(innerCode) && (roleType.equals("USER") || roleType.equals("MERCHANT"))) {
                    queryRefereeId();
                } else {
                    register(true);
                }
            }
        });
    }
    /**
     * Street and address rows are hidden first, so switching away from MERCHANT hides them again.
     * USER shows only the internal-code row, MERCHANT adds street and address, and every other
     * role hides all three.
     */
    private void setUi() {
        llStreet.setVisibility(View.GONE);
        llAddress.setVisibility(View.GONE);
        if (!Utils.isEmpty(roleType) && roleType.equals("USER")) {
            llInternalCode.setVisibility(View.VISIBLE);
        } else if (!Utils.isEmpty(roleType) && roleType.equals("MERCHANT")) {
            llInternalCode.setVisibility(View.VISIBLE);
            llStreet.setVisibility(View.VISIBLE);
            llAddress.setVisibility(View.VISIBLE);
        } else if (!Utils.isEmpty(roleType) && roleType.equals("OPERATOR")) {
            llInternalCode.setVisibility(View.GONE);
        } else {
            llInternalCode.setVisibility(View.GONE);
        }
    }
    /**
     * Only the background changes: the button stays clickable and the full checks in onClick still
     * decide. It ignores the agreement box, the internal code and whether the two passwords match,
     * so "123" and "456" with everything else valid still give the accent colour.
     */
    private void setInputUi() {
        String pho = etPhone.getText().toString().trim();
        String pwd = etPassword.getText().toString().trim();
        String pwd1 = etPassword1.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (Utils.isEmpty(provinceCode) || Utils.isEmpty(cityCode) || Utils.isEmpty(areaCode)
                || Utils.isEmpty(pho)|| !Utils.isMobileNO(pho)
                || Utils.isEmpty(pwd) || Utils.isEmpty(pwd1)
                || Utils.isEmpty(code)) {
            tvSure.setBackgroundResource(R.drawable.bg_a3ceff_22);
        } else {
            tvSure.setBackgroundResource(R.drawable.bg_coloraccent_22);
        }
    }
    /**
     * A checked box shows the text in plain form; an unchecked box masks it again.
     */
    private void passwordStatus(int type) {
        Spannable text = null;
        if (type == 0) {
            if (cbPwd.isChecked()) {
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            text = etPassword.getText();
        } else {
            if (cbPwd1.isChecked()) {
                etPassword1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                etPassword1.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            text = etPassword1.getText();
        }
        // Moves the cursor to the end after the switch; the instanceof test also rules out null.
        if (text instanceof Spannable) {
            Selection.setSelection(text, text.length());
        }
    }
    /**
     * 注册
     */
    private void register(boolean isLoadingShow) {
        // queryRefereeId passes false because its own loading dialog is still open.
        if (isLoadingShow) LoadingUtils.LoadingDailog(this);
        JSONObject object = new JSONObject();
        try {
            object.put("roleType", roleType);
            object.put("provinceCode", provinceCode);
            object.put("provinceName", provinceName);
            object.put("cityCode", cityCode);
            object.put("cityName", cityName);
            object.put("areaCode", areaCode);
            object.put("areaName", areaName);
            object.put("streetCode", streetCode);
            object.put("streetName", streetName);
            object.put("address", address);
            object.put("code", code);
            object.put("phone", phone);
            object.put("password", password);
            // Both the password and confirmation keys carry password, which onClick has already
            // matched against the confirmation entry.
            object.put("confrimPwd", password);
            object.put("refereeId", innerCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(object.toString(), mediaTypeJSON);
        // Every outcome dismisses the loading dialog. Only code 200 leads to the success dialog;
        // other codes show the server message.
        disposable = NetworkHelper.request(ewpApi.register(body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("注册结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                setSuccessDialog();
            } else {
                showToast(response.getMsg());
            }
        }, errorMsg -> {
            LoadingUtils.LoadingDailogDismess();
            showToast(errorMsg);
            Log.e("注册错误结果", errorMsg);
        });
    }
    /**
     * Nothing is returned to the caller unless the user confirms this dialog.
     */
    private void setSuccessDialog() {
        DialogUtils.showTipsDialog1(this, "", "", "注册成功，是否前往登录页面？", 0, new TipsDialog1.DialogInterface() {
            @Override
            public void DialogTureInterface() {
                // The launching intent is reused as the result and carries phone and password, and
                // AppValue.roleType is set to the registered role before finishing.
                Intent intent = getIntent();
                AppValue.roleType = roleType;
                intent.putExtra("phone", phone);
                intent.putExtra("password", password);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
    /**
     * 查询推荐人账户
     */
    private void queryRefereeId() {
        LoadingUtils.LoadingDailog(this);
        JSONObject object = new JSONObject();
        try {
            object.put("account", innerCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("推荐人账户id参数结果", object.toString());
        RequestBody body = RequestBody.create(object.toString(), mediaTypeJSON);
        // On 200 the loading dialog stays open and register(false) continues under it; any failure
        // closes the dialog and shows the message.
        disposable = NetworkHelper.request(ewpApi.queryRefereeId(body), response -> {
            Log.d("推荐人账户id结果", response.getMsg());
            if (response.getCode() == 200) {
                register(false);
            } else {
                LoadingUtils.LoadingDailogDismess();
                showToast(response.getMsg());
            }
        }, errorMsg -> {
            LoadingUtils.LoadingDailogDismess();
            showToast(errorMsg);
            Log.e("推荐人账户id错误结果", errorMsg);
        });
    }
    /**
     * Checks the phone against roleType before any code is sent. On 200, sendCodes receives the
     * code-sending URL, phone and role, and the loading dialog is left open. Other codes or a
     * network error close the dialog and show the message.
     */
    private void registerVail() {
        LoadingUtils.LoadingDailog(this);
        JSONObject object = new JSONObject();
        try {
            object.put("roleType", roleType);
            object.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("验证手机号是否被注册参数结果", object.toString());
        RequestBody body = RequestBody.create(object.toString(), mediaTypeJSON);
        disposable = NetworkHelper.request(ewpApi.vailPhone("https://app.platform.example/platform/register/vail", body), response -> {
            Log.d("验证手机号是否被注册结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                sendCodes(false, "https://app.platform.example/platform/register/sendCode", phone, roleType);
            } else {
                LoadingUtils.LoadingDailogDismess();
                showToast(response.getMsg());
            }
        }, errorMsg -> {
            LoadingUtils.LoadingDailogDismess();
            showToast(errorMsg);
            Log.e("验证手机号是否被注册错误结果", errorMsg);
        });
    }
}
