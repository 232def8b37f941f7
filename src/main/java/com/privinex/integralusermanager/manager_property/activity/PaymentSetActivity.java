/*
 * Lets the user switch online payment on or off for one record and sends the choice to the server.
 * intView reads the record id, the optional propertyId and the current onlinePay value from the
 * launching intent, then ticks the matching radio button. The confirm button turns the radio state
 * into "1" or "2" and calls addDeviceRecord, which posts these values as JSON. On a 200 reply it
 * sets AppValue.finish to 1 and closes; any other reply or a request error shows a toast and
 * leaves the screen open.
 */
package com.privinex.integralusermanager.manager_property.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class PaymentSetActivity extends BaseActivity {

    private TextView tvSure;
    private RadioButton rbEnable,rbDisable;
    private RadioGroup rg;
    private RelativeLayout rlAddressTips;


    /**
     * Holds "1" for enabled and "2" for disabled; the intent value overwrites this default, and
     * onClick sets it again before every submit.
     */
    private String onlinePay = "2";

    private String cellId = "";
    private String propertyId = "";

    @Override
    public int getResLayout() {
        return R.layout.activity_property_payment_set;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("在线缴费");
        rlAddressTips = (RelativeLayout) findViewById(R.id.rl_address_tips);
        rg = (RadioGroup) findViewById(R.id.rg);
        rbEnable = (RadioButton) findViewById(R.id.rb_enable);
        rbDisable = (RadioButton) findViewById(R.id.rb_disable);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);

        cellId = getIntent().getStringExtra("id");
        propertyId = getIntent().getStringExtra("propertyId");
        onlinePay = getIntent().getStringExtra("onlinePay");
        // Only the exact value "1" ticks Enable; any other value, such as "2", leaves Disable
        // ticked.
        if(!Utils.isEmpty(onlinePay) && onlinePay.equals("1")){
            rbEnable.setChecked(true);
            rbDisable.setChecked(false);
        }else {
            rbEnable.setChecked(false);
            rbDisable.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_sure:
                // The value sent comes from the radio buttons at click time, not from what the
                // intent passed in.
                if(rbEnable.isChecked()){
                    onlinePay = "1";//开
                }else {
                    onlinePay = "2";
                }
                addDeviceRecord();
                break;
        }
    }
    //提交在线缴费设置
    private void addDeviceRecord() {
        // The loading dialog opened here is dismissed in both the success callback and the error
        // callback.
        LoadingUtils.LoadingDailog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",cellId);
            // propertyId is left out of the body when empty, while id and onlinePay are always
            // sent.
            if(!Utils.isEmpty(propertyId)){
                jsonObject.put("propertyId",propertyId);
            }
            jsonObject.put("onlinePay",onlinePay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("在线缴费修改参数结果",jsonObject.toString());
        RequestBody requestBody = RequestBody.create(jsonObject.toString(),mediaTypeJSON);
        String nameInterface = setUrl("http://app.platform.example/platform/property/core/building/update_for_audit");
        disposable = NetworkHelper.request(ewpApi.addDeviceRecord(nameInterface,requestBody),response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("在线缴费修改结果",new Gson().toJson(response));
            if(response.getCode() == 200){
                showCustom("设置成功");
                // Set only on a 200 reply, just before the screen closes, as a shared flag that
                // other code can read afterwards.
                AppValue.finish = 1;
                finish();
            }else {
                showToast(response.getMsg());
            }
        },s -> {
            showToast(s);
            LoadingUtils.LoadingDailogDismess();
            Log.e("在线缴费修改错误结果",s);
        });
    }

}
