/*
 * Shows whether gesture login is on and lets the user switch it. The checkbox starts from the
 * stored AccountTypeBean. A user tick is undone at once and GestureLoginActivity opens in set-up
 * mode. A user untick is also undone, and changeHand asks the server to turn gestures off. The box
 * changes for good only when onResume finds AppValue.finish at 10, set by GestureLoginActivity
 * after a save, or when changeHand gets a 200 reply.
 */
package com.privinex.integralusermanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.AccountTypeBean;
import com.privinex.integralusermanager.network.NetParmet;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LoadingUtils;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手势登录
 */
public class GestureSetActivity extends BaseActivity {

    private CheckBox checkbox;
    private boolean isGestureLogin = false;

    @Override
    public int getResLayout() {
        return R.layout.activity_gesture_set;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("手势密码");
        checkbox = findViewById(R.id.checkbox);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The setChecked calls in intView and onResume happen without a press, so they
                // skip the branches below.
                if (!compoundButton.isPressed()) {
                    //如果不是按钮点击事件，则直接返回
                    return;
                }
                if (b) {
                    checkbox.setChecked(false);
                    Intent intent = new Intent(GestureSetActivity.this, GestureLoginActivity.class);
                    intent.putExtra("jumpFlag", 1);
                    startActivity(intent);
                } else {
                    checkbox.setChecked(true);
                    changeHand();
                }
            }
        });
        // A null bean leaves isGestureLogin false, so the box starts unchecked.
        AccountTypeBean accountTypeBean = getAccountTypeBean("");
        if (accountTypeBean != null) {
            isGestureLogin = accountTypeBean.isGesture();
        }
        if (isGestureLogin) {
            checkbox.setChecked(true);
        } else {
            checkbox.setChecked(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 10 is the value GestureLoginActivity sets after a gesture is saved. Resetting it to 1
        // makes the tick apply once per save.
        if (AppValue.finish == 10) {
            AppValue.finish = 1;
            checkbox.setChecked(true);
            isGestureLogin = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 关闭手势密码
     */
    private void changeHand() {
        LoadingUtils.LoadingDailog(GestureSetActivity.this);
        JSONObject json = new JSONObject();
        try {
            // Status 1 without a handNum turns the gesture off. On a 200 reply the local record is
            // saved with every flag false and an empty code.
            json.put("status", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("更换手势密码参数", json.toString());
        RequestBody body = RequestBody.create(json.toString(), mediaTypeJSON);
        disposable = NetworkHelper.request(ewpApi.updateLoginSet(setUrl(NetParmet.confirmSetting), body),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    if (response.getCode() == 200) {
                        checkbox.setChecked(false);
                        isGestureLogin = false;
                        savetAccountTypeData(1, false, false, false, false, false, "");
                        AppValue.finish = 1;
                    } else {
                        showToast(response.getMsg());
                    }
                },
                error -> {
                    LoadingUtils.LoadingDailogDismess();
                    showToast(error);
                });
    }
}
