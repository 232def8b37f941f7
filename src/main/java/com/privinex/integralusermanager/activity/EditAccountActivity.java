/*
 * Lets the user change the login account name and saves it to the server. The field starts from
 * the shared AppValue.account. On every edit, the text watcher strips characters in the range
 * 0x4E00–0x9FFF and recolours the confirm button. The confirm click checks the trimmed text, and
 * updateLoginSet then posts it. On a 200 response the new value is written back to
 * AppValue.account and the screen closes.
 */
package com.privinex.integralusermanager.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAccountActivity extends BaseActivity {

    private EditText etAccount;
    private TextView tvSure;

    /**
     * Holds the trimmed input captured at confirm time. updateLoginSet sends this value and copies
     * it to AppValue.account on success, so it must be set before that call.
     */
    private String account = "";

    @Override
    public int getResLayout() {
        return R.layout.activity_edit_account;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("修改账号");

        etAccount = findViewById(R.id.et_account);
        tvSure = findViewById(R.id.tv_sure);
        initKeyboardMonitor(tvSure);

        tvSure.setOnClickListener(this);
        // The watcher is attached before the prefill below, so setting the stored account also
        // runs the character filter and setUi. This gives the button its enabled colour at
        // startup.
        etAccount.addTextChangedListener(textWatcher);

        if (!Utils.isEmpty(AppValue.account)) {
            etAccount.setText(AppValue.account);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_sure) {
            account = etAccount.getText().toString().trim();
            if (Utils.isEmpty(account)) {
                showToast("请输入账号");
            } else if (account.length() > 16) {
                showToast("最大不超过16位");
            } else {
                updateLoginSet();
            }
        }
    }

    private void setUi() {
        // The button colour tracks whether the trimmed text is non-empty. Whitespace-only text
        // counts as empty, matching the check in onClick.
        if (!Utils.isEmpty(etAccount.getText().toString().trim())) {
            tvSure.setBackgroundColor(getResources().getColor(R.color.colorAccent, null));
        } else {
            tvSure.setBackgroundColor(getResources().getColor(R.color.a3ceff, null));
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * 禁止输入汉字
         * 范围：4E00 ~ 9FFF
         */
        @Override
        public void afterTextChanged(Editable s) {
            // Deleting from the Editable notifies the attached watchers again, so this method
            // re-enters and rescans the shortened text before setUi runs.
            if (s.length() > 0) {
                for (int i = 0; i < s.length(); i++) {
                    char temp = s.charAt(i);
                    if (temp >= 0x4E00 && temp <= 0x9FFF) {
                        s.delete(i, i + 1);
                    }
                }
            }
            setUi();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
    };

    private void updateLoginSet() {
        // The loading dialog opened here is dismissed in both the success and the error callbacks.
        LoadingUtils.LoadingDailog(this);

        JSONObject object = new JSONObject();
        try {
            object.put("account", account);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("修改账号结果", object.toString());

        RequestBody body = RequestBody.create(object.toString(), mediaTypeJSON);
        String url = setUrl("http://app.platform.example/platform/setting/confirm_setting");

        disposable = NetworkHelper.request(ewpApi.updateLoginSet(url, body), apiResponse -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("修改账号结果", new Gson().toJson(apiResponse));
            // Only code 200 counts as success. Any other code shows the server's message and keeps
            // the screen open for another try.
            if (apiResponse.getCode() == 200) {
                AppValue.account = account;
                showCustom("设置成功");
                AppValue.finish = 1;
                finish();
            } else {
                showToast(apiResponse.getMsg());
            }
        }, error -> {
            LoadingUtils.LoadingDailogDismess();
            showToast(error);
            Log.e("修改账号结果", error);
        });
    }
}
