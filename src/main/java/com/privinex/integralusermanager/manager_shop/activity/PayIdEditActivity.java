/*
 * Lets a shop user change a payment receiving ID and send it to a remote update endpoint. The
 * screen takes its values from intent extras and prefills the input with the current ID. Tapping
 * the confirm button checks the trimmed input and posts it as JSON, together with the other
 * extras. A successful response sets a shared flag in AppValue and closes the screen, while
 * failures show a toast.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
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

public class PayIdEditActivity extends BaseActivity {

    private String mchId = "";
    private String shopId = "";
    private String sign = "";
    private String merchantId = "";
    private String code = "";
    /**
     * Read from the intent's boolean extra, which defaults to false when the caller omits it, and
     * sent to the server unchanged.
     */
    private boolean entrance = false;
    private RelativeLayout rlAddressTips;
    private EditText etPayId;
    private TextView tvSure;

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_payid_edit;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("修改收款ID");

        rlAddressTips = findViewById(R.id.rl_address_tips);
        etPayId = findViewById(R.id.et_payId);
        tvSure = findViewById(R.id.tv_sure);
        initKeyboardMonitor(tvSure);
        tvSure.setOnClickListener(this);

        mchId = getIntent().getStringExtra("mchId");
        sign = getIntent().getStringExtra("sign");
        shopId = getIntent().getStringExtra("shopId");
        merchantId = getIntent().getStringExtra("merchantId");
        code = getIntent().getStringExtra("code");
        entrance = getIntent().getBooleanExtra("entrance",false);
        // Prefills the input with the ID passed by the caller, so the user edits the current
        // value.
        etPayId.setText(mchId);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_sure) {
            // Overwrites the field with the edited, trimmed text, so the request sends the new ID
            // rather than the one received.
            mchId = etPayId.getText().toString().trim();
            if (Utils.isEmpty(mchId)) {
                showToast("请输入支付id");
            } else {
                huifuUpdateID();
            }
        }
    }


    private void huifuUpdateID() {
        LoadingUtils.LoadingDailog(this);
        String url = setUrl("https://app.example/platform/huifu_cm/public/update_id");
        JSONObject jsonObject = new JSONObject();
        try {
            // A null extra makes put remove the key, so extras the caller omitted are left out of
            // the body instead of being sent as null.
            jsonObject.put("roleType", AppValue.roleType);
            jsonObject.put("id", mchId);
            jsonObject.put("merchantId", merchantId);
            jsonObject.put("shopId", shopId);
            jsonObject.put("sign", sign);
            jsonObject.put("code", code);
            jsonObject.put("entrance", entrance);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Log.i("修改收款id参数结果", jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        disposable = NetworkHelper.request(ewpApi.huifuSaveID(url, body), result -> {
            // The loading dialog opened at the start is dismissed in both the result and the error
            // callback.
            LoadingUtils.LoadingDailogDismess();
            Gson gson = new Gson();
            Log.d("修改收款id信息结果", gson.toJson(result));
            // Only a code of 200 counts as success. Any other code shows the server's message and
            // keeps the screen open for another try.
            if (result.getCode() == 200) {
                showCustom("修改成功");
                AppValue.finish = 1;
                finish();
            } else {
                showToast(result.getMsg());
            }
        }, errorMessage -> {
            LoadingUtils.LoadingDailogDismess();
            showToast(errorMessage);
            Log.e("修改收款id错误结果", errorMessage);
        });
    }


}
