/*
 * Shows a checkbox that turns fingerprint login on or off. Its starting state comes from the
 * stored account type. Ticking it opens FingerprintLoginActivity in setup mode, and the box is
 * ticked only when onResume sees AppValue.finish equal to 10. Unticking it posts isFingerprint 0
 * and re-ticks the box if the server refuses.
 */
package com.privinex.integralusermanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.AccountTypeBean;
import com.privinex.integralusermanager.network.NetParmet;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;

import okhttp3.RequestBody;

public class FingerprintSetActivity extends BaseActivity {
    private CheckBox checkbox;
    private boolean isFingerLogin=false;
    @Override
    public int getResLayout() {
        return R.layout.activity_fingerprint_set;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("指纹登录");

        checkbox = findViewById(R.id.checkbox);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The isPressed check ignores programmatic setChecked calls, such as the revert
                // below, the initial state and onResume, so they start neither navigation nor a
                // request.
                if (!buttonView.isPressed()){
                    return;
                }
                if (isChecked){
                    // The box goes straight back to unticked; onResume ticks it only after setup
                    // succeeds.
                    checkbox.setChecked(false);
                    Intent intent = new Intent(FingerprintSetActivity.this, FingerprintLoginActivity.class);
                    intent.putExtra("jumpFlag",1);
                    startActivity(intent);
                }else {
                   disposable = NetworkHelper.request(ewpApi.updateLoginSet(setUrl(NetParmet.confirmSetting),
                           RequestBody.create("{\"isFingerprint\":0}", mediaTypeJSON)), response -> {
                       if (response.getCode() == 200) {
                           savetAccountTypeData(3,false,false,false,false,false,"");
                           AppValue.finish=1;
                       } else {
                           // A non-200 reply restores the ticked state. A transport error only
                           // shows a toast and leaves the box unticked.
                           checkbox.setChecked(true);
                           showToast(response.getMsg());
                       }
                   }, FingerprintSetActivity.this::showToast);
                }
            }
        });

        // If no account type is stored, isFingerLogin stays false and the box starts unticked.
        AccountTypeBean data = getAccountTypeBean("");
        if (data!=null){
            isFingerLogin = data.isFingerprint();
        }
        if (isFingerLogin){
            checkbox.setChecked(true);
        }else {
            checkbox.setChecked(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only FingerprintLoginActivity sets 10. Resetting it to 1 stops later resumes from
        // ticking the box again.
        if (AppValue.finish==10){
            AppValue.finish=1;
            checkbox.setChecked(true);
            isFingerLogin = true;
        }
    }
}
