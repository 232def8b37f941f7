/*
 * Collects a phone number, an SMS code, a contact name, an email and a percentage ratio to create
 * a second-level agent account. The code button checks only the phone and then calls the inherited
 * sendCodes. The submit button copies every input into fields and checks them in order; if all
 * pass, addProxySecond posts them together with the inherited uuid and AppValue.roleType. On
 * success it sets AppValue.finish to 1 and closes, which makes the account list reload when it
 * resumes. A shared TextWatcher recolours the submit button as the text fields are filled.
 */
package com.privinex.integralusermanager.manager_agent.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.network.ApiResponse;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.EmailValidator;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加二级代理信息
 */
public class AccountAddActivity extends BaseActivity {

    private LinearLayout llJoinArea;
    private TextView tvJoinArea;
    private ImageView ivSelectJoinArea;
    private TextView tvUserNameXx;
    private EditText etUserName;
    private EditText etEmail;
    private AppCompatSeekBar seekbar;
    private TextView tvProgress;
    private EditText etPhone;
    private EditText etCode;
    private RelativeLayout llBottom;
    private TextView tvSure;

    private String phone = "";
    private int status = 1; // 状态：1启用，2禁用
    private String code = "";
    private String email = "";
    private String userName = "";
    /**
     * Ratio read from the seek bar at submit time and sent as ratio; the bar's progress is shown
     * to the user as a percentage.
     */
    private int progress = 0;


    @Override
    public int getResLayout() {
        return R.layout.activity_agent_account_add;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("新增二级代理账号");
        setWindowsStatusBar(false);
        setStatusBarHeight();
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.drawable.gradient_bbd9fb_alpha, 218);

        llJoinArea = findViewById(R.id.ll_join_area);
        tvJoinArea = findViewById(R.id.tv_join_area);
        ivSelectJoinArea = findViewById(R.id.iv_select_joinArea);
        tvUserNameXx = findViewById(R.id.tv_userName_xx);
        etUserName = findViewById(R.id.et_userName);
        etEmail = findViewById(R.id.et_email);
        seekbar = findViewById(R.id.seekbar);
        tvProgress = findViewById(R.id.tv_progress);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        llBottom = findViewById(R.id.ll_bottom);
        tvSure = findViewById(R.id.tv_sure);

        initKeyboardMonitor(llBottom);

        tvSure.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        etUserName.addTextChangedListener(textWatcher);
        etEmail.addTextChangedListener(textWatcher);
        etPhone.addTextChangedListener(textWatcher);
        etCode.addTextChangedListener(textWatcher);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the label follows the bar while dragging; the value sent is read from the
                // bar itself when submitting.
                tvProgress.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending callback and message on the inherited handler so none runs after
        // the screen is gone, then drops the reference.
        if (handler_getCode != null) {
            handler_getCode.removeCallbacksAndMessages(null);
            handler_getCode = null;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_get_code) {
            // Only the phone is checked before a code is requested; the other fields may still be
            // empty.
            phone = etPhone.getText().toString().trim();
            if (!Utils.isMobileNO(phone)) {
                showToast("请输入正确的手机号");
            } else {
                Log.e("当前用户结果", AppValue.roleType);
                getCodeUiType = 2;
                // Sends the trimmed phone with the OPERATOR tag to the second-agent code endpoint.
                sendCodes(true, "http://app.platform.example/platform/operator/core/proxy_second/sendCode", phone, "OPERATOR");
            }
        } else if (v.getId() == R.id.tv_sure) {
            // All inputs are copied into fields before validation, because addProxySecond reads
            // these fields, not the views.
            status = 1;
            progress = seekbar.getProgress();
            code = etCode.getText().toString().trim();
            email = etEmail.getText().toString().trim();
            phone = etPhone.getText().toString().trim();
            userName = etUserName.getText().toString().trim();
            // Checks run in order and only the first failure is shown; for example, a valid phone
            // with an empty code reports the code before the name or email are checked.
            if (Utils.isEmpty(phone)) {
                showToast("请输入手机号码");
            } else if (!Utils.isMobileNO(phone)) {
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
                addProxySecond();
            }

        }

    }

    /**
     * Created as a field initializer, so it already exists when intView attaches it to the four
     * text fields.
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
     * Locals shadow the fields of the same name, so recolouring never changes what submit sends;
     * the button only changes background, stays clickable, and submit repeats the checks.
     */
    private void setUi() {
        String code = etCode.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String userName = etUserName.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        // Any one empty field gives the pale background; the email format is not checked here.
        if (Utils.isEmpty(phone) || Utils.isEmpty(code) || Utils.isEmpty(userName) || Utils.isEmpty(email)) {
            tvSure.setBackgroundResource(R.drawable.bg_a3ceff_20);
        } else {
            tvSure.setBackgroundResource(R.drawable.bg_coloraccent_20);
        }
    }

    /**
     * 新增二级代理账号
     */
    private void addProxySecond() {
        LoadingUtils.LoadingDailog(this);

        JSONObject data = new JSONObject();
        try {
            data.put("roleType", AppValue.roleType);
            data.put("name", userName);
            data.put("phone", phone);
            data.put("email", email);
            data.put("ratio", progress);
            data.put("code", code);
            // uuid is inherited and is not assigned anywhere in this class.
            data.put("uuid", uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("新增二级代理账号参数结果", data.toString());
        RequestBody body = RequestBody.create(data.toString(), mediaTypeJSON);
        String url = setUrl("http://app.platform.example/platform/operator/core/proxy_second/add_proxy_second_name");
        disposable = NetworkHelper.request(ewpApi.addProxySecond(url, body),
                (ApiResponse response) -> {

                    LoadingUtils.LoadingDailogDismess();
                    Log.d("新增二级代理账号结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        showCustom("添加成功");
                        // Setting the flag to 1 lets the list screen reload when it resumes after
                        // this one finishes.
                        AppValue.finish = 1;
                        finish();
                    } else {
                        showToast(response.getMsg());
                    }
                }, (String message) -> {

                    // On failure the form stays open with its inputs kept, so the user can retry.
                    showToast(message);
                    LoadingUtils.LoadingDailogDismess();
                    Log.e("新增二级代理账号错误结果", message);
                });
    }
}
