/*
 * Screen that turns WeChat or Alipay one-tap login on or off, chosen by the "type" extra (1
 * WeChat, 2 Alipay). The checkbox starts from the cached account-type flags, and a user tap
 * reverts it at once and starts either a provider authorisation or a disable request. The WeChat
 * code arrives as an EventBus event and the Alipay code through the OpenAuthTask callback; both
 * feed updateLoginSet, which posts the setting. Only a 200 reply sets the checkbox, updates the
 * cached account type and sets AppValue.finish. The EventBus registration made in intView is
 * released in onDestroy.
 */
package com.privinex.integralusermanager.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alipay.sdk.app.OpenAuthTask;
import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.alipay.util.AlipayStateGenerator;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.AccountTypeBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.wxapi.QQShareUtils;
import com.privinex.integralusermanager.wxapi.WXEntryActivity;
import com.privinex.integralusermanager.wxapi.WxchatAuthorizedLoginBean;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WxLoginActivity extends BaseActivity {

    /**
     * Binding flags read from the cached account-type bean; both stay false when no bean is
     * cached, so the checkbox starts unchecked.
     */
    private boolean isWx = false, isAlipay = false;
    // 1：微信登录，2：支付宝登录
    private int type = 1;
    /**
     * alipState holds the state sent with the Alipay request so the callback can compare it;
     * wxCode and alipayCode keep the last authorisation codes received.
     */
    private String wxCode = "", alipState = "", alipayCode = "";

    @Override
    public int getResLayout() {
        return R.layout.activity_edit_wxlogin;
    }

    private TextView tvTips1, tvTips2, tvTips3;
    private CheckBox checkbox;
    @Override
    public void intView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        tvTips1 = findViewById(R.id.tv_tips1);
        tvTips2 = findViewById(R.id.tv_tips2);
        tvTips3 = findViewById(R.id.tv_tips3);

        checkbox = findViewById(R.id.checkbox);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isEnable) {
                // Programmatic setChecked calls, such as the ones in intView and the reply
                // handler, arrive with isPressed false and are ignored here. Unchecking sends an
                // empty code with isEnable 2, which updateLoginSet leaves out of the body.
                if(!compoundButton.isPressed()) return;

                // 勾选状态待接口成功后再更新
                if(isEnable) {
                    checkbox.setChecked(false);
                    if(type == 2) alipayAuth();
                    else WXEntryActivity.loginWeixin(WxLoginActivity.this);

                }else{
                    checkbox.setChecked(true);
                    updateLoginSet("", 2);
                }
            }
        });

        // Read after the listener is attached, but the initial setChecked calls below are filtered
        // by the isPressed check, so they start no request.
        type = getIntent().getIntExtra("type", 1);

        AccountTypeBean bean = getAccountTypeBean("");
        if(bean != null){
            isWx = bean.isUnionId();
            isAlipay = bean.isAliOpenId();
        }

        if(type == 2){
            setTitle("支付宝登录");
            tvTips1.setText("支付宝登录设置");
            tvTips2.setText("绑定支付宝后可以支付宝一键登录");
            tvTips3.setText("使用支付宝登录");
            if(isAlipay) checkbox.setChecked(true);
            else checkbox.setChecked(false);
        }else{
            setTitle("微信登录");
            if(isWx) checkbox.setChecked(true);
            else checkbox.setChecked(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(WxchatAuthorizedLoginBean bean) {
        if(bean != null){
            switch (bean.getErrCode()) {
                case BaseResp.ErrCode.ERR_OK:
                    String code = bean.getCode();
                    Log.i("结果", "微信回调--用户同意");
                    wxCode = code;
                    updateLoginSet(wxCode, 1);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Log.i("结果", "微信回调--用户拒绝"+bean.getErrCode());
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Log.i("结果", "微信回调--用户取消");
                    break;
                default:
                    Log.i("结果", "微信回调--暂无错误"+bean.getErrCode());
                    break;
            }
        }
    }

    /**
     * 支付宝授权登录：生成 state 后通过 OpenAuthTask 发起授权，结果在 callback 中校验 state 后提交
     */
    private void alipayAuth() {
        String packageNameAlipay = "com.eg.android.AlipayGphone";
        String packageNameAlipay1 = "com.alipay.android.app";
        if (QQShareUtils.isInstallApp(WxLoginActivity.this, packageNameAlipay) ||
                QQShareUtils.isInstallApp(WxLoginActivity.this, packageNameAlipay1)) {
            // A new state is generated for each attempt, replacing the previous one, so a callback
            // carrying an older state no longer matches.
            alipState = AlipayStateGenerator.generateDecodableState();
            Log.e("支付宝state结果", alipState);

            Map<String, String> authInfoMap = new HashMap<>();

            String authUrl = "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=" +
                    "YOUR_ALIPAY_APP_ID" +
                    "&scope=auth_user&state=" +
                    alipState + "&force_auth=true&timestamp=" +
                    System.currentTimeMillis() + "&isv_oauth_type=ONETIME&need_refresh_token=true";

            authInfoMap.put("url", authUrl);
            OpenAuthTask openAuthTask = new OpenAuthTask(WxLoginActivity.this);
            openAuthTask.execute("com.privinex.integralusermanager", OpenAuthTask.BizType.AccountAuth, authInfoMap, callback, false);
        }else{
            showToast("暂未安装支付宝，不支持支付宝登录");
        }
    }

    private OpenAuthTask.Callback callback = new OpenAuthTask.Callback() {
        @Override
        public void onResult(int code, String result, Bundle data) {
            // 这里处理授权信息
            Log.e("支付宝授权登录结果", code+"-----");
            // Any other result code is ignored, and so is a 9000 result whose state is empty or
            // differs from alipState, so no request is sent and the checkbox stays as the tap left
            // it.
            if(code == 9000){
                // 用户同意授权
                alipayCode = data.getString("auth_code");
                String callBackState = data.getString("state");
                if(!Utils.isEmpty(callBackState) && !Utils.isEmpty(alipState) && callBackState.equals(alipState)) {
                    updateLoginSet(alipayCode, 1);
                }
            }
        }
    };

    /**
     * isEnable is 1 to turn login on and 2 to turn it off. The field names come from type, not
     * from which provider sent the code: with type 2 the code goes out as aliCode with
     * isAliEnable, otherwise as wxCode with isWxEnable; an empty code is omitted. A loading dialog
     * is shown here and dismissed in both the success and error handlers.
     */
    private void updateLoginSet(String code, int isEnable){
        LoadingUtils.LoadingDailog(WxLoginActivity.this);
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("clientType", "APP");
            if(type == 2){
                if(!Utils.isEmpty(code)) jsonObject1.put("aliCode", code);
                jsonObject1.put("isAliEnable", isEnable);
            }else{
                if(!Utils.isEmpty(code)) jsonObject1.put("wxCode", code);
                jsonObject1.put("isWxEnable", isEnable);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("微信设置参数结果", "type=" + type + ", isEnable=" + isEnable);
        RequestBody requestBody = RequestBody.create(jsonObject1.toString(), mediaTypeJSON);
        String url = setUrl("http://app.platform.example/platform/setting/confirm_setting");
        disposable = NetworkHelper.request(ewpApi.updateLoginSet(url, requestBody),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("微信设置结果", new Gson().toJson(response));
                    if(response.getCode() == 200){
                        // The checkbox only reaches its new state here, after the server accepts
                        // the change; a non-200 reply shows the server message and leaves it
                        // reverted.
                        if(isEnable == 1) checkbox.setChecked(true);
                        else checkbox.setChecked(false);

                        // 账户类型编号：4.微信，5.支付宝
                        if(type == 2){
                            savetAccountTypeData(5, false, false,false,false, isEnable == 1, "");
                        }else{
                            savetAccountTypeData(4, false, false,false,isEnable == 1,false, "");
                        }
                        AppValue.finish = 1;
                    }else{
                        showToast(response.getMsg());
                    }
                }, e -> {
                    showToast(e);
                    LoadingUtils.LoadingDailogDismess();
                    Log.e("用户端修改性别结果", e);
                });
    }
}
