/*
 * Binds a new email address or changes the current one. intView picks the bind or change wording
 * from whether AppValue.email is already set, and the text watcher recolours the confirm button as
 * the user types. onClick checks the trimmed input with EmailValidator before updateLoginSet posts
 * it. On a 200 response the new address is stored in AppValue.email and the page closes.
 */
package com.privinex.integralusermanager.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class EditEmailActivity extends BaseActivity {

    private TextView tvEmailTips, tvTips1, tvEmail, tvSure;
    private EditText etEmail;
    private LinearLayout llPassword;

    /**
     * Trimmed input captured in onClick and read by updateLoginSet for both the request and the
     * later AppValue.email update.
     */
    private String email = "";

    @Override
    public int getResLayout() {
        return R.layout.activity_edit_email;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        tvEmailTips = findViewById(R.id.tv_email_tips);
        tvEmail = findViewById(R.id.tv_email);
        llPassword = findViewById(R.id.ll_password);
        tvTips1 = findViewById(R.id.tv_tips1);
        etEmail = findViewById(R.id.et_email);
        tvSure = findViewById(R.id.tv_sure);

        initKeyboardMonitor(tvSure);

        tvSure.setOnClickListener(this);
        etEmail.addTextChangedListener(textWatcher);

        // A non-empty stored email is shown with the change wording; otherwise the current-email
        // line is hidden and bind wording is used.
        if (!Utils.isEmpty(AppValue.email)) {
            tvEmail.setVisibility(View.VISIBLE);
            tvEmail.setText("当前绑定邮箱：" + AppValue.email);
            setTitle("修改邮箱");
            tvEmailTips.setText("修改邮箱");
        } else {
            tvEmail.setVisibility(View.GONE);
            setTitle("绑定邮箱");
            tvEmailTips.setText("绑定邮箱");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_sure) {
            email = etEmail.getText().toString().trim();
            // Empty input and a bad format get separate toasts; only an address passing
            // EmailValidator.validate reaches the network call.
            if (Utils.isEmpty(email)) {
                showToast("请输入邮箱");
            } else {
                if (EmailValidator.validate(email)) {
                    updateLoginSet();
                } else {
                    showToast("邮箱校检不合法");
                }
            }
        }
    }

    //文字输入监听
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
     * 进行按钮状态设置
     */
    private void setUi() {
        // Colour only: colorAccent once any non-blank text exists, a3ceff otherwise; the format is
        // checked only on click.
        String phoneNumber = etEmail.getText().toString().trim();
        if (!Utils.isEmpty(phoneNumber)) {
            tvSure.setBackgroundColor(getResources().getColor(R.color.colorAccent, null));
        } else {
            tvSure.setBackgroundColor(getResources().getColor(R.color.a3ceff, null));
        }
    }

    private void updateLoginSet() {
        LoadingUtils.LoadingDailog(this);
        JSONObject jsOBJ = new JSONObject();
        try {
            // The request carries only the email key; if the put failed, the body would be "{}"
            // and still be sent.
            jsOBJ.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("修改邮箱参数结果", jsOBJ.toString());
        RequestBody body = RequestBody.create(jsOBJ.toString(), mediaTypeJSON);

        String url = setUrl("https://app.mall.example/platform/setting/confirm_setting");
        disposable = NetworkHelper.request(ewpApi.updateLoginSet(url, body),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("修改邮箱结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // The message is chosen before AppValue.email is overwritten, so the old
                        // value still tells a change from a first bind.
                        if (!Utils.isEmpty(AppValue.email)) {
                            showCustom("修改成功");
                        } else {
                            showCustom("绑定成功");
                        }
                        AppValue.email = email;
                        AppValue.finish = 1;
                        finish();
                    } else {
                        showToast(response.getMsg());
                    }
                },
                error -> {
                    LoadingUtils.LoadingDailogDismess();
                    showToast(error);
                    Log.e("修改邮箱结果", error);
                });
    }
}
