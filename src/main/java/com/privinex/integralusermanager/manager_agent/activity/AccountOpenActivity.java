/*
 * Shows whether the agent's collection code is open and sends the user to apply, re-apply or edit.
 * intView reads agentUserId and payId from the intent and calls huifuPublicInit. That request
 * posts roleType, isPerson 1 and, when present, targetId. It stores isApplay, cmStatus and huifuId
 * from the reply and repaints through setData. onClick uses the same payId and cmStatus fields to
 * pick the next screen, and onResume reloads only while the shared AppValue.finish flag is 1.
 */
package com.privinex.integralusermanager.manager_agent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.manager_shop.activity.HuifucmAddActivity;
import com.privinex.integralusermanager.manager_shop.activity.RebateVerfiyActivity;
import com.privinex.integralusermanager.manager_shop.bean.RabateBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

//开通收款码
public class AccountOpenActivity extends BaseActivity {

    private ImageView ivType;
    private TextView tvSure;
    private LinearLayout llPayId;
    private TextView tvPayId;
    private TextView tvEdit;

    /**
     * Both start from the intent; payId is later replaced by whatever huifuId the server returns,
     * which may be empty.
     */
    private String agentUserId = "";
    private String payId = "";
    /**
     * Filled by huifuPublicInit. Together with payId, cmStatus decides the layout in setData and
     * whether tv_edit reacts to clicks.
     */
    private boolean cmStatus = false;
    private boolean isApplay = false;

    @Override
    public int getResLayout() {
        return R.layout.activity_agent_account_open;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("开通收款");
        ivType = findViewById(R.id.iv_type);
        tvSure = findViewById(R.id.tv_sure);
        llPayId = findViewById(R.id.ll_payId);
        tvPayId = findViewById(R.id.tv_payId);
        tvEdit = findViewById(R.id.tv_edit);
        tvSure.setOnClickListener(this);
        tvEdit.setOnClickListener(this);

        agentUserId = getIntent().getStringExtra("agentUserId");
        payId = getIntent().getStringExtra("payId");
        // Shows the intent's id at once so the field is already filled before the server reply
        // repaints the screen.
        if(!Utils.isEmpty(payId)){
            tvPayId.setText(payId);
        }


        huifuPublicInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
      // AppValue.finish is a static flag that paySuccessCall in AgentExtensionActivity sets to 1.
      // This screen never resets it, so once it is set, every return here reloads the status.
      if(AppValue.finish == 1){
          huifuPublicInit();
      }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.tv_sure) {
            // With no id the user applies fresh. With an id, re-applying first needs phone
            // verification, so a confirm dialog opens RebateVerfiyActivity with the current payId
            // passed as mchId.
            if (Utils.isEmpty(payId)) {
                //没有收款码id,进入申请普通
                Intent intent64 = new Intent(this, HuifucmAddActivity.class);
                intent64.putExtra("cmType", 3);
                intent64.putExtra("agentUserId", agentUserId);
                startActivity(intent64);
            } else {
                DialogUtils.showTipsDialog1(AccountOpenActivity.this, "立即验证", "", "重新申请需要验证手机号\n是否去验证？", 0, new TipsDialog1.DialogInterface() {
                    @Override
                    public void DialogTureInterface() {
                        Intent MbankIntent12 = new Intent(AccountOpenActivity.this, RebateVerfiyActivity.class);
                        MbankIntent12.putExtra("verfiyType", 2);
                        MbankIntent12.putExtra("cmType", 3);
                        MbankIntent12.putExtra("agentUserId", agentUserId);
                        MbankIntent12.putExtra("mchId", payId);
                        startActivity(MbankIntent12);

                    }
                });
            }
        } else if (i == R.id.tv_edit) {
            // Editing works only for an existing id whose cmStatus is false. When cmStatus is
            // true, setData shows this button greyed out and clicks on it do nothing.
            if (!Utils.isEmpty(payId) && !cmStatus) {
                //有收款码id
                Intent intent64 = new Intent(this, HuifucmAddActivity.class);
                intent64.putExtra("cmType", 3);
                intent64.putExtra("pageType", 3);
                intent64.putExtra("agentUserId", agentUserId);
                intent64.putExtra("huifuId", payId);
                startActivity(intent64);
            }

        }

    }

    /**
     * Picks one of three states in order. No payId hides the id row and edit button. A payId with
     * cmStatus true uses the ktsk_ykt image and a grey edit button. A payId with cmStatus false
     * uses ktsk_shz and an accent-coloured edit button, e.g. payId set and cmStatus false gives
     * the third state.
     */
    private void setData() {
        if(!Utils.isEmpty(payId)){
            tvPayId.setText(payId);
        }
        if (Utils.isEmpty(payId)) {
            ivType.setBackgroundResource(R.mipmap.ktsk_wkt);
            llPayId.setVisibility(View.GONE);
            tvEdit.setVisibility(View.GONE);
            tvSure.setText("立即申请");
        } else if (cmStatus) {
            ivType.setBackgroundResource(R.mipmap.ktsk_ykt);
            llPayId.setVisibility(View.VISIBLE);
            tvSure.setText("重新申请");
            tvEdit.setVisibility(View.VISIBLE);
            tvEdit.setTextColor(getResources().getColor(R.color.b8,null));
            tvEdit.setBackgroundResource(R.drawable.bg_cccccc_20_stroke);
        } else if (!Utils.isEmpty(payId) && !cmStatus) {
            ivType.setBackgroundResource(R.mipmap.ktsk_shz);
            llPayId.setVisibility(View.VISIBLE);
            tvSure.setText("重新申请");
            tvEdit.setVisibility(View.VISIBLE);
            tvEdit.setTextColor(getResources().getColor(R.color.colorAccent,null));
            tvEdit.setBackgroundResource(R.drawable.bg_coloraccent_20_stroke);
        }
    }

    //获取开通收款码信息
    private void huifuPublicInit() {
        LoadingUtils.LoadingDailog(AccountOpenActivity.this);
        String url = setUrl("http://backend.example/platform/huifu_cm/public/init");
        JSONObject object = new JSONObject();
        try {
            object.put("roleType", AppValue.roleType);
            object.put("isPerson", 1);
            if(!Utils.isEmpty(agentUserId)){
                object.put("targetId", agentUserId);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Log.i("获取开通收款码信息参数结果", object.toString());
        RequestBody body = RequestBody.create(object.toString(), mediaTypeJSON);
        disposable = NetworkHelper.request(ewpApi.huifuPublicInit(url, body), (response) -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("获取开通收款码信息结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                RabateBean bean = response.getData();
                // A null data body keeps the previous payId and flags unchanged.
                if (bean != null) {
                    isApplay = bean.isApplay();
                    cmStatus = bean.isCmStatus();
                    payId = bean.getHuifuId();
                }
            }
            // setData runs for any reply code, so a non-200 reply still repaints from the fields
            // as they were. The error callback only dismisses the loader and leaves the layout as
            // it is.
            setData();
        }, (errMsg) -> {
            LoadingUtils.LoadingDailogDismess();
            Log.e("获取开通收款码信息错误结果", errMsg);
        });
    }

}
