/*
 * Resets a forgotten password in two server steps: requesting a code and submitting the reset.
 * Tapping the get-code view reads the phone, checks the role type and the mobile format, and posts
 * roleType and phone through ewpApi.vailPhone; only a 200 reply goes on to sendCodes. Tapping the
 * confirm view validates every field in a fixed order and posts them through ewpApi.forget,
 * closing the screen on a 200 reply. One TextWatcher on all four inputs recolours the confirm
 * view. roleType and positions together hold the type picked in the selection dialog, starting
 * from USER.
 */
package com.privinex.integralusermanager.activity;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.dialog.LoginTypePopupWindow;
import com.privinex.integralusermanager.dialog.SelectLoginTypeDialog;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.SoftHideKeyBoardUtil;
import com.privinex.integralusermanager.utils.Utils;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity {

    private RelativeLayout rlTitles;
    private RelativeLayout rlFinishs;
    private ImageView ivFinish;
    private ImageView ivLogo;
    private TextView tvTips;
    private LinearLayout llType;
    private TextView tvType;
    private LinearLayout llPhone;
    private EditText etPhone;
    private EditText etPassword;
    private CheckBox cbPwd;
    private EditText etPassword1;
    private CheckBox cbPwd1;
    private EditText etCode;
    private TextView tvSure;
    /**
     * Index into typeList of the last confirmed type. It is handed to the selection dialog each
     * time the dialog opens, and it changes only when the picked entry is non-null.
     */
    private int positions = 0;
    private LoginTypePopupWindow popupWindow;
    private String phone = "";
    private String passWord = "";
    private String code = "";
    private String uuid = "";//唯一标识
    /**
     * Role code sent with both requests. It starts as USER to match the label set in intView, and
     * it is replaced by the code of whichever type is confirmed.
     */
    private String roleType = "USER";

    @Override
    public int getResLayout() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setWindowsStatusBar(true);
        setTitleTabVisiable(View.GONE);
        SoftHideKeyBoardUtil.assistActivity(this);//软键盘监听
        rlTitles = findViewById(R.id.rl_titles);
        rlFinishs = findViewById(R.id.rl_finishs);
        ivFinish = findViewById(R.id.iv_finish);
        ivLogo = findViewById(R.id.iv_logo);
        tvTips = findViewById(R.id.tv_tips);
        llType = findViewById(R.id.ll_type);
        tvType = findViewById(R.id.tv_type);
        llPhone = findViewById(R.id.ll_phone);
        etPhone = findViewById(R.id.et_phone);
        etPassword = findViewById(R.id.et_password);
        cbPwd = findViewById(R.id.cb_pwd);
        etPassword1 = findViewById(R.id.et_password1);
        cbPwd1 = findViewById(R.id.cb_pwd1);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        tvSure = findViewById(R.id.tv_sure);
        // The activity itself handles clicks for these six views, and onClick tells them apart by
        // view id.
        tvSure.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        cbPwd.setOnClickListener(this);
        cbPwd1.setOnClickListener(this);
        tvType.setOnClickListener(this);
        rlFinishs.setOnClickListener(this);
        // All four fields share one watcher, so editing any of them re-evaluates the confirm
        // view's background from the current text of all four.
        etPassword.addTextChangedListener(textWatcher);
        etPassword1.addTextChangedListener(textWatcher);
        etCode.addTextChangedListener(textWatcher);
        etPhone.addTextChangedListener(textWatcher);
        //初始化默认选中用户
        tvType.setText("用户");
        setTypeData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.rl_finishs) {
            finish();
        } else if (i == R.id.tv_type) {
            // Opens the picker at positions. On confirm, the chosen index, label and code are
            // stored together, so the next opening starts from this choice.
            DialogUtils.showSelectLoginTypeDialog(ForgetPasswordActivity.this, typeList, positions, new SelectLoginTypeDialog.DialogInterface() {
                @Override
                public void DialogTureInterface(int positions) {
                    AllTypeBean bean = typeList.get(positions);
                    if (bean != null) {
                        // The callback parameter shadows the field, so the qualified name is
                        // needed to write the field rather than the parameter.
                        ForgetPasswordActivity.this.positions = positions;
                        tvType.setText(bean.getName());
                        roleType = bean.getCode();
                    }
                }
            });
        } else if (i == R.id.tv_sure) {
            // Values are trimmed before the checks and kept in fields that forget() reads, so the
            // trimmed text is what gets sent.
            passWord = etPassword.getText().toString().trim();
            phone = etPhone.getText().toString().trim();
            code = etCode.getText().toString().trim();
            String passWord1 = etPassword1.getText().toString().trim();
            // Checks run in a fixed order and stop at the first failure with one toast: type,
            // phone, password, confirmation, match, then code. For example, a filled phone with
            // passwords abc1 and abc2 stops at the mismatch toast even when the code is empty, and
            // nothing is sent.
            if (Utils.isEmpty(roleType)) {
                showToast("请选择类型");
            } else if (Utils.isEmpty(phone)) {
                showToast("请输入手机号");
            } else if (Utils.isEmpty(passWord)) {
                showToast("请输入密码");
            } else if (Utils.isEmpty(passWord1)) {
                showToast("请确认密码");
            } else if (!passWord.equals(passWord1)) {
                showToast("2次密码输入不一样，请重新输入");
            } else if (Utils.isEmpty(code)) {
                showToast("请输入验证码");
            } else {
                forget();
            }
        } else if (i == R.id.tv_get_code) {
            // Only the phone is needed here. Unlike the confirm path, it must pass
            // Utils.isMobileNO rather than merely be non-empty before vailPhone runs.
            phone = etPhone.getText().toString().trim();
            if (Utils.isEmpty(roleType)) {
                showToast("请选择类型");
            } else if (!Utils.isMobileNO(phone)) {
                showToast("请输入正确的手机号");
            } else {
                vailPhone();
            }
        } else if (i == R.id.cb_pwd) {
            // The flag picks which field to toggle: 0 for the first password, 1 for the
            // confirmation.
            passwordStatus(0);
        } else if (i == R.id.cb_pwd1) {
            passwordStatus(1);
        }
    }

    /**
     * Works on local copies of the trimmed text, so it never changes the phone, passWord or code
     * fields that the requests use.
     */
    private void setInputUi() {
        String phone = etPhone.getText().toString().trim();
        String passWord = etPassword.getText().toString().trim();
        String passWord1 = etPassword1.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // If any of the four fields is empty, the confirm view gets bg_a3ceff_20; if all four are
        // filled, it gets bg_coloraccent_22. This changes only the look: the confirm view stays
        // clickable, and onClick still does the validation. For example, a phone made of spaces
        // trims to empty and keeps the first background.
        if (Utils.isEmpty(phone) || Utils.isEmpty(passWord) || Utils.isEmpty(passWord1) || Utils.isEmpty(code)) {
            tvSure.setBackgroundResource(R.drawable.bg_a3ceff_20);
        } else {
            tvSure.setBackgroundResource(R.drawable.bg_coloraccent_22);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Runs after every edit, deletions included, so the background follows the fields as they
        // change.
        @Override
        public void afterTextChanged(Editable s) {
            setInputUi();
        }
    };


    private void setLoginTypeDialog() {
        if (popupWindow != null) {
            popupWindow.popupWindowDismiss();
        }
        popupWindow = new LoginTypePopupWindow(ForgetPasswordActivity.this, typeList, llType, 2);
        popupWindow.setDialogInterface(new LoginTypePopupWindow.DialogInterface() {
            @Override
            public void sureInterface(AllTypeBean typeBean) {
                if (typeBean != null) {
                    tvType.setText(typeBean.getName());
                    roleType = typeBean.getCode();
                }
            }
        });
    }

    /**
     * 密码状态
     */
    private void passwordStatus(int flag) {
        Editable etable;
        if (flag == 0) {
            // When the box is checked, HideReturnsTransformationMethod shows the text plainly;
            // when unchecked, PasswordTransformationMethod masks it. Go by this effect rather than
            // by the local variable names.
            if (cbPwd.isChecked()) {
                HideReturnsTransformationMethod hidePass = HideReturnsTransformationMethod.getInstance();
                etPassword.setTransformationMethod(hidePass);
            } else {
                PasswordTransformationMethod showPass = PasswordTransformationMethod.getInstance();
                etPassword.setTransformationMethod(showPass);
            }
            etable = etPassword.getText();
        } else {
            if (cbPwd1.isChecked()) {
                HideReturnsTransformationMethod hidePass = HideReturnsTransformationMethod.getInstance();
                etPassword1.setTransformationMethod(hidePass);
            } else {
                PasswordTransformationMethod showPass = PasswordTransformationMethod.getInstance();
                etPassword1.setTransformationMethod(showPass);
            }
            etable = etPassword1.getText();
        }
        // Swapping the transformation can move the cursor, so it is put after the last character
        // to let typing continue at the end.
        if (etable instanceof Spannable) {
            Selection.setSelection(etable, etable.length());
        }
    }

    //验证手机号是否存在
    private void vailPhone() {
        LoadingUtils.LoadingDailog(ForgetPasswordActivity.this);
        JSONObject json = new JSONObject();
        try {
            json.put("roleType", roleType);
            json.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("验证手机号是否存在参数结果", json.toString());
        RequestBody body = RequestBody.create(json.toString(), mediaTypeJSON);
        disposable = NetworkHelper.request(ewpApi.vailPhone("https://app.example/platform/forget/vail", body),
                apiResponse -> {
                    Log.d("验证手机号是否存在结果", new Gson().toJson(apiResponse));
                    // A 200 reply means the phone check passed. The two flags are set before
                    // sendCodes. On this path the loading dialog is not dismissed here; it is
                    // dismissed here only on a non-200 reply or an error.
                    if (apiResponse.getCode() == 200) {
                        getCodeUiType = 2;
                        queryCode = 3;
                        sendCodes(false, "https://app.example/platform/forget/sendCode", phone, roleType);
                    } else {
                        LoadingUtils.LoadingDailogDismess();
                        showToast(apiResponse.getMsg());
                    }
                },
                error -> {
                    LoadingUtils.LoadingDailogDismess();
                    showToast(error);
                    Log.e("验证手机号是否存在错误结果", error);
                });
    }

    //忘记密码，重置密码
    private void forget() {
        LoadingUtils.LoadingDailog(ForgetPasswordActivity.this);
        JSONObject json = new JSONObject();
        try {
            json.put("roleType", roleType);
            json.put("phone", phone);
            json.put("password", passWord);
            // confrimPwd also carries passWord, because the match check in onClick has already
            // made both entries equal.
            json.put("confrimPwd", passWord);
            json.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the role and phone are logged, which keeps the password and the code out of the
        // log.
        Log.i("忘记密码参数结果", "roleType=" + roleType + ", phone=" + phone);
        RequestBody body = RequestBody.create(json.toString(), mediaTypeJSON);
        disposable = NetworkHelper.request(ewpApi.forget(body),
                apiResponse -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("忘记密码结果", new Gson().toJson(apiResponse));
                    // Success shows a message and closes the screen. Any other code shows the
                    // server's message and keeps the form filled for correction.
                    if (apiResponse.getCode() == 200) {
                        showCustom("密码设置成功");
                        finish();
                    } else {
                        showToast(apiResponse.getMsg());
                    }
                },
                error -> {
                    LoadingUtils.LoadingDailogDismess();
                    showToast(error);
                    Log.e("忘记密码错误结果", error);
                });
    }
}
