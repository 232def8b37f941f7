/*
 * Lets a user edit a contact name and phone number and send them to a server endpoint. Starting
 * values and routing data come from intent extras and are placed into two inputs. One shared
 * TextWatcher calls setUi after every edit to show or hide each clear button and to switch the
 * confirm button's background. On confirm, onClick validates the trimmed inputs into fields, and
 * updateUserName builds a JSON body and picks a URL from pageType and the user's role. On a 200
 * response it sets AppValue.finish to 1 and closes.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

//联系人
public class EditUserInfoActivity extends BaseActivity {

    private TextView tvTitles;
    private RelativeLayout rlClose;
    private LinearLayout llUserName;
    private TextView tvUserNameTips;
    private EditText etUserName;
    private RelativeLayout rlUserNameDelete;
    private LinearLayout llUserPhone;
    private TextView tvUserPhoneTips;
    private EditText etUserPhone;
    private RelativeLayout rlUserPhoneDelete;

    private TextView tvSure; //确定

    /**
     * Sent as "id" in every request, and also as "shopId" when pageType is 0; it is overwritten by
     * the "gid" extra in intView.
     */
    private String gid = "";
    /**
     * Defaults to 0 when no "pageType" extra is passed. The values 0, 1, 3 and 4 each have their
     * own branch in updateUserName, and any other value falls back to a role-dependent endpoint.
     */
    private int pageType = 0;
    private String merchantId = "";
    /**
     * These fields are filled only when confirm passes validation; updateUserName reads them, not
     * the inputs.
     */
    private String userName = "";
    private String userPhone = "";
    private String propertyId = "";

    @Override
    public int getResLayout() {
        return R.layout.activity_edit_userinfo;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setWindowsStatusBar(false);
        setTitleTabVisiable(View.GONE);
        setAllBg(getResources().getColor(R.color.alpha_00_black, null));
        tvTitles = findViewById(R.id.tv_titles);
        rlClose = findViewById(R.id.rl_close);
        llUserName = findViewById(R.id.ll_userName);
        tvUserNameTips = findViewById(R.id.tv_userName_tips);
        etUserName = findViewById(R.id.et_userName);
        rlUserNameDelete = findViewById(R.id.rl_userName_delete);
        llUserPhone = findViewById(R.id.ll_user_phone);
        tvUserPhoneTips = findViewById(R.id.tv_userPhone_tips);
        etUserPhone = findViewById(R.id.et_user_phone);
        rlUserPhoneDelete = findViewById(R.id.rl_userPhone_delete);

        tvSure = findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);
        rlClose.setOnClickListener(this);
        rlUserNameDelete.setOnClickListener(this);
        rlUserPhoneDelete.setOnClickListener(this);

        // One watcher can serve both inputs because setUi re-reads both fields on every change.
        etUserName.addTextChangedListener(textWatcher);
        etUserPhone.addTextChangedListener(textWatcher);

        pageType = getIntent().getIntExtra("pageType", 0);
        gid = getIntent().getStringExtra("gid");
        merchantId = getIntent().getStringExtra("merchantId");
        // These locals only pre-fill the inputs; the userName and userPhone fields stay empty
        // until confirm.
        String userName = getIntent().getStringExtra("userName");
        String userPhone = getIntent().getStringExtra("userPhone");
        propertyId = getIntent().getStringExtra("propertyId");
        // The watcher is already attached, so these setText calls run setUi and the clear buttons
        // and confirm background match the pre-filled values.
        etUserName.setText(userName);
        etUserPhone.setText(userPhone);

        showSoftInputFromWindow(etUserName);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        // The checks run in order: empty name, empty phone, then phone format. The first one that
        // fails shows its toast and returns, so no request is sent.
        if (viewId == R.id.tv_sure) {
            hideKeyboard();
            // Trimming means a name of only spaces counts as empty.
            userName = etUserName.getText().toString().trim();
            userPhone = etUserPhone.getText().toString().trim();
            if (Utils.isEmpty(userName)) {
                showToast("请输入联系人");
                return;
            }
            if (Utils.isEmpty(userPhone)) {
                showToast("请输入电话号码");
                return;
            }
            if (!Utils.isMobileNO(userPhone)) {
                showToast("请输入正确的手机号");
                return;
            }
            updateUserName();
        } else if (viewId == R.id.rl_close) {
            hideKeyboard();
            finish();
        } else if (viewId == R.id.rl_userName_delete) {
            // Clearing the text fires the watcher, and setUi then hides this clear button and
            // resets the confirm background.
            etUserName.setText("");
        } else if (viewId == R.id.rl_userPhone_delete) {
            etUserPhone.setText("");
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

    //弹出软键盘
    private void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Each clear button shows only when its trimmed input is non-empty, and the confirm button
     * gets the accent background only when both are. For example, name "A" with phone "  " shows
     * the name clear button, hides the phone one, and uses the bg_a3ceff_20 background.
     */
    private void setUi() {
        String userPhone = etUserPhone.getText().toString().trim();
        String userName = etUserName.getText().toString().trim();
        if (!Utils.isEmpty(userName)) {
            rlUserNameDelete.setVisibility(View.VISIBLE);
        } else {
            rlUserNameDelete.setVisibility(View.GONE);
        }
        if (!Utils.isEmpty(userPhone)) {
            rlUserPhoneDelete.setVisibility(View.VISIBLE);
        } else {
            rlUserPhoneDelete.setVisibility(View.GONE);
        }
        // Only the background changes here; the button stays clickable, and onClick does the real
        // validation.
        if (!Utils.isEmpty(userName) && !Utils.isEmpty(userPhone)) {
            tvSure.setBackgroundResource(R.drawable.bg_coloraccent_20);
        } else {
            tvSure.setBackgroundResource(R.drawable.bg_a3ceff_20);
        }
    }

    /**
     * The loading dialog opened here is dismissed in both the success and error callbacks.
     */
    private void updateUserName() {
        LoadingUtils.LoadingDailog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            // The same name and phone are written under three key pairs, so every endpoint chosen
            // below receives this identical body.
            jsonObject.put("id", gid);
            jsonObject.put("contact", userName);
            jsonObject.put("phone", userPhone);
            jsonObject.put("contactName", userName);
            jsonObject.put("contactPhone", userPhone);
            jsonObject.put("concatName", userName);
            jsonObject.put("concatPhone", userPhone);
            // pageType 1 adds propertyId only when it is non-empty. pageType 0 adds shopId (the
            // same value as gid) and merchantId. Other page types add nothing extra.
            if (pageType == 1) {
                if (!Utils.isEmpty(propertyId)) {
                    jsonObject.put("propertyId", propertyId);
                }
            } else if (pageType == 0) {
                jsonObject.put("shopId", gid);
                jsonObject.put("merchantId", merchantId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("联系人修改参数结果", jsonObject.toString());

        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = "";
        // Worked example: pageType 2 matches no branch and reaches the final else, where the
        // operator role picks the operator endpoint and any other role picks the property one.
        if (pageType == 1) {
            if (RoleTypeUtils.isOperator()) {
                url = setUrl("http://app.platform.example/platform/property/public/modify_building_info");
            } else {
                url = setUrl("http://app.platform.example/platform/property/core/building/update_for_audit");
            }
        } else if (pageType == 4) {
            url = setUrl("http://app.platform.example/platform/property/service_info/company_info/add_company_info");
        } else if (pageType == 3) {
            url = setUrl("http://app.platform.example/platform/merchant/common_fun/merchant_user/update_merchant_user_contract");
        } else if (pageType == 0) {
            url = setUrl("http://app.platform.example/platform/merchant/common_fun/shop/update_shop_contract");
        } else {
            if (RoleTypeUtils.isOperator()) {
                url = setUrl("http://app.platform.example/platform/operator/core/points_mall/update_points_mall_contract");
            } else {
                url = setUrl("http://app.platform.example/platform/property/core/points_mall/update_points_mall_contact");
            }
        }
        disposable = NetworkHelper.request(
                ewpApi.updateUserName(url, body),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("联系人修改修改结果", new Gson().toJson(response));
                    // Only code 200 counts as success. Any other code shows the server's message
                    // and keeps the screen open with its input.
                    if (response.getCode() == 200) {
                        showToast("修改成功");
                        // AppValue.finish is a shared static flag; this screen sets it to 1 before
                        // closing.
                        AppValue.finish = 1;
                        finish();
                    } else {
                        showToast(response.getMsg());
                    }
                },
                errorMessage -> {
                    // On a transport error the screen stays open, so the user can tap confirm
                    // again.
                    showToast(errorMessage);
                    LoadingUtils.LoadingDailogDismess();
                    Log.e("联系人修改改错误结果", errorMessage);
                }
        );
    }

}
