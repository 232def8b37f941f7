/*
 * Collects the phone, verification code, contact name and email for a new building account, and
 * posts them with the optional property id. The verification code for the entered phone is
 * requested through the inherited sendCodes helper. One text watcher on all four fields restyles
 * the submit button as they fill. The submit handler checks the fields in a fixed order, and
 * addBuildingAccount sends the request. On success it sets AppValue.finish to 1 and closes, which
 * makes AccountActivity reload its list in onResume.
 */
package com.privinex.integralusermanager.manager_property.activity;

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
 * 添加账号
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
    private String phone = "";
    private int status = 1;
    private String account = "";
    private String code = "";
    private String email = "", password = "", userName = "";
    /**
     * Property id from the wyId extra; when present it is sent as both propertyId and id.
     */
    private String wyId = "";//物业id

    @Override
    public int getResLayout() {
        return R.layout.activity_agent_account_add;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("添加楼盘账号");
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
        llRatio = findViewById(R.id.ll_ratio);
        seekbar = findViewById(R.id.seekbar);
        tvProgress = findViewById(R.id.tv_progress);
        viewRatio = findViewById(R.id.view_ratio);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        llBottom = findViewById(R.id.ll_bottom);
        tvSure = findViewById(R.id.tv_sure);
        initKeyboardMonitor(llBottom);
        etUserName.addTextChangedListener(textWatcher);
        etPhone.addTextChangedListener(textWatcher);
        etCode.addTextChangedListener(textWatcher);
        etEmail.addTextChangedListener(textWatcher);
        tvSure.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        wyId = getIntent().getStringExtra("wyId");
        // The ratio and join-area rows are hidden, leaving only the contact, email, phone and code
        // inputs.
        llRatio.setVisibility(View.GONE);
        viewRatio.setVisibility(View.GONE);
        llJoinArea.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending handler messages so none are handled after destruction; nulling the
        // handler makes a repeated call a no-op.
        if (handler_getCode != null) {
            handler_getCode.removeCallbacksAndMessages(null);
            handler_getCode = null;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.tv_get_code) {
            // The phone is read at tap time, and a code is requested only if Utils.isMobileNO
            // accepts it.
            phone = etPhone.getText().toString().trim();
            if (!Utils.isMobileNO(phone)) {
                showToast("请输入正确的手机号");
            } else {
                Log.e("当前用户结果", AppValue.roleType);
                sendCodes(true, "http://app.example/platform/property/core/building_account/sendCode", phone, AppValue.roleType);
            }
        } else if (i == R.id.tv_sure) {
            // Checks run in order: phone empty, phone format, code, contact name, email empty,
            // then email format. Only the first failure is shown as a toast, and nothing is sent
            // until all of them pass.
            status = 1;
            code = etCode.getText().toString().trim();
            email = etEmail.getText().toString().trim();
            phone = etPhone.getText().toString().trim();
            userName = etUserName.getText().toString().trim();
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
                addBuildingAccount();
            }
        }
    }

    /**
     * One watcher is shared by all four inputs, and only afterTextChanged does any work.
     */
    private TextWatcher textWatcher = new TextWatcher() {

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
     * Only the button background changes here; the button stays clickable either way, and
     * onClick's checks decide whether anything is sent.
     */
    private void setUi() {
        // These locals shadow the fields, so typing never changes the values submitted; the fields
        // are set only in onClick.
        String code = etCode.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String userName = etUserName.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        if (!Utils.isEmpty(phone) && !Utils.isEmpty(code) && !Utils.isEmpty(userName)
                && !Utils.isEmpty(email)) {
            tvSure.setBackgroundResource(R.drawable.bg_coloraccent_20);
        } else {
            tvSure.setBackgroundResource(R.drawable.bg_a3ceff_20);
        }
    }

    /**
     * 添加楼盘账号
     */
    private void addBuildingAccount() {
        LoadingUtils.LoadingDailog(AccountAddActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("contactName", userName);
            jsonObject.put("phone", phone);
            jsonObject.put("email", email);
            jsonObject.put("code", code);
            if (!Utils.isEmpty(wyId)) {
                jsonObject.put("propertyId", wyId);
                // When a property id is present, the same value goes under both keys.
                jsonObject.put("id", wyId);
            }
        } catch (JSONException e) {
            // A JSONException is only printed, so the request still goes out with whatever keys
            // were already set.
            e.printStackTrace();
        }
        Log.i("新增楼盘账号参数结果", jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = "http://app.example/platform/property/core/building_account/add_building_account";
        url = setUrl(url);
        disposable = NetworkHelper.request(ewpApi.addBuildingAccount(url, body), (response) -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("新增楼盘账号结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // On success the list screen is flagged to reload and this screen closes; on
                // failure it stays open and shows the server message.
                showCustom("添加成功");
                //finish的值设置为1
                AppValue.finish = 1;
                finish();
            } else {
                showToast(response.getMsg());
            }
        }, (error) -> {
            showToast(error);
            LoadingUtils.LoadingDailogDismess();
            Log.e("新增楼盘账号错误结果", error);
        });
    }

}
