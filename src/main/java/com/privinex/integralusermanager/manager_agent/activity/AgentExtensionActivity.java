/*
 * Pays for extending an agent's franchise area and reacts to the payment outcome. setData reads
 * the area bean passed as "info" and shows its address and end date. getAreaConfigFee then fetches
 * the price. Tapping tv_sure either hands a built URL to WXPayUtils for WeChat or calls
 * periodExtension, which stores orderNum and passes the returned QR code URL to setAlipay. Results
 * arrive through EventBus string events, the pay-success listener set in intView, or the onResume
 * call to getOrderStatus for orderNum. Success from the event or the listener goes through
 * paySuccessCall.
 */
package com.privinex.integralusermanager.manager_agent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.manager_agent.bean.JoinAddressBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.wxapi.WXPayUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentExtensionActivity extends BaseActivity {

    private TextView tvYearPayAmount, tvDate, tvAddress, tvEffectiveEnd;
    private LinearLayout llBottom;
    private TextView tvSure;

    private String gid = "";
    /**
     * Null until setData reads the intent. setWxPayValue and periodExtension read it without a
     * null check, so both assume setData found a bean.
     */
    private JoinAddressBean bean = null;

    /**
     * Both start at zero and change only on a successful fee reply; prePayAmount is the value the
     * price labels show.
     */
    private BigDecimal prePayAmount = new BigDecimal(0);
    private BigDecimal discountFees = new BigDecimal(0);

    /**
     * Set by periodExtension and read in onResume to check that order after the user returns from
     * paying.
     */
    private String orderNum = "";

    @Override
    public int getResLayout() {
        return R.layout.activity_agent_extension;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroy. Without it, the WeChat result strings never
        // reach onDataSynEvent.
        EventBus.getDefault().register(this);
        setTitle("延期订单");
        tvYearPayAmount = findViewById(R.id.tv_yearPayAmount);
        tvDate = findViewById(R.id.tv_date);
        tvAddress = findViewById(R.id.tv_address);
        tvEffectiveEnd = findViewById(R.id.tv_effectiveEnd);

        llBottom = findViewById(R.id.ll_bottom);
        llAlipay = findViewById(R.id.ll_alipay);
        tvAlipayTips = findViewById(R.id.tv_alipay_tips);
        ivAlipay = findViewById(R.id.iv_alipay);
        llWechat = findViewById(R.id.ll_wechat);
        tvWechatTips = findViewById(R.id.tv_wechat_tips);
        ivWechat = findViewById(R.id.iv_wechat);

        tvSure = findViewById(R.id.tv_sure);

        tvSure.setOnClickListener(this);
        llAlipay.setOnClickListener(this);
        llWechat.setOnClickListener(this);

        activityResult();
        // Status 2 counts as paid; any other status closes the screen without showing the success
        // page.
        setPaySuccessListener(status -> {
            if (status == 2) {
                paySuccessCall();
            } else {
                finish();
            }
        });

        setPayUi(1, 1);
        tvSure.setBackgroundResource(R.drawable.bg_coloraccent_23);
        setData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // REQUEST_TYPE 188 marks a return that should check the order. It is reset to 100 first so
        // the check runs once, and payStatusNum, payPollingNum and isFirstPayStatus are reset to
        // 3, 6 and true before querying.
        if (REQUEST_TYPE == 188) {
            REQUEST_TYPE = 100;
            payStatusNum = 3;
            payPollingNum = 6;
            isFirstPayStatus = true;
            getOrderStatus(orderNum, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(String event) {
        // Only these two exact strings act; any other String posted on the bus is ignored.
        if (!Utils.isEmpty(event) && event.equals("微信支付成功")) {
            paySuccessCall();
        } else if (!Utils.isEmpty(event) && event.equals("微信支付失败")) {
            showToast("支付取消");

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        // Each choice records payType, which tv_sure reads, and swaps the selected and unselected
        // images and borders between the two options.
        if (i == R.id.ll_wechat) {
            payType = "WXPAY";
            ivWechat.setBackgroundResource(R.mipmap.xuanzhe12);
            llWechat.setBackgroundResource(R.drawable.bg_coloraccent_6_stroke);
            llAlipay.setBackgroundResource(R.drawable.bg_edeef1_stroke_6);
            ivAlipay.setBackgroundResource(R.mipmap.xuanzhe4);
        } else if (i == R.id.ll_alipay) {
            payType = "ALIPAY";
            ivAlipay.setBackgroundResource(R.mipmap.xuanzhe12);
            llAlipay.setBackgroundResource(R.drawable.bg_coloraccent_6_stroke);
            llWechat.setBackgroundResource(R.drawable.bg_edeef1_stroke_6);
            ivWechat.setBackgroundResource(R.mipmap.xuanzhe4);
        } else if (i == R.id.tv_sure) {
            // WeChat pays through WXPayUtils with a prepared URL. Every other payType, including
            // ALIPAY, goes through periodExtension.
            if (payType.equals("WXPAY")) {
                WXPayUtils.getWxPay(AgentExtensionActivity.this,setWxPayValue());
            } else {
                periodExtension();
            }

        }
    }

    //微信支付优化拼接地址
    private String setWxPayValue() {
        // The URL carries uid, token and refreshToken plus fixed WMPF trade and client types. The
        // area is then appended as raw JSON text under delayArea.
        String wxUrlInfo = com.privinex.integralusermanager.wxapi.Constants.path_agentOpenOrder + "?sys_type=android&uid=" + AppValue.userId + "&token=" + AppValue.token
                + "&refreshToken=" + AppValue.refreshToken + "&payType=WXPAY&tradeType=WMPF&clientType=WMPF&enterType=1";

        JSONObject obj = new JSONObject();
        try {
            obj.put("provinceCode", bean.getProvinceCode());
            obj.put("cityCode", bean.getCityCode());
            obj.put("areaCode", bean.getAreaCode());
            // yearPayAmount comes from the bean's own getPrePayAmount, not from the prePayAmount
            // field fetched by getAreaConfigFee.
            obj.put("yearPayAmount", bean.getPrePayAmount());
            obj.put("province", bean.getProvince());
            obj.put("city", bean.getCity());
            obj.put("area", bean.getArea());
            obj.put("id", bean.getId());
            obj.put("effectiveEndTime", bean.getEffectiveEndTime());

            wxUrlInfo += "&delayArea=" + obj;

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        // only the area data is logged, the url carries the login tokens
        Log.e("微信支付结果", obj.toString());
        return wxUrlInfo;
    }

    private void setData() {
        bean = (JoinAddressBean) getIntent().getSerializableExtra("info");

        if (bean != null) {
            gid = bean.getId();
            // Parts are joined with no separator and empty parts are skipped. If all three are
            // empty, the label shows the fallback text.
            String address = "";
            if (!Utils.isEmpty(bean.getProvince())) {
                address += bean.getProvince();
            }
            if (!Utils.isEmpty(bean.getCity())) {
                address += bean.getCity();
            }
            if (!Utils.isEmpty(bean.getArea())) {
                address += bean.getArea();
            }
            tvAddress.setText(Utils.isEmpty(address) ? "暂无" : address);

            String date = "";
            if (!Utils.isEmpty(bean.getEffectiveEndTime())) {
                date = bean.getEffectiveEndTime();
                // Keeps only the first 10 characters, e.g. a 19-character date-time string shrinks
                // to 10. Shorter strings are shown whole.
                if (bean.getEffectiveEndTime().length() >= 10) {
                    date = bean.getEffectiveEndTime().substring(0, 10);
                }
            }
            tvEffectiveEnd.setText(Utils.isEmpty(date) ? "到期时间：暂无" : "到期时间：" + date);

            // The fee is fetched only when a bean arrived; without one, both amounts stay at zero.
            getAreaConfigFee(bean);
        }

    }

    //获取加盟区域对应基础服务费
    private void getAreaConfigFee(JoinAddressBean bean) {
        // Sends the single area as a one-element franchiseAreaVoList and reads only the first
        // entry of the reply.
        LoadingUtils.LoadingDailog(AgentExtensionActivity.this);
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            JSONObject obj2 = new JSONObject();
            obj2.put("provinceCode", bean.getProvinceCode());
            obj2.put("province", bean.getProvince());

            obj2.put("cityCode", bean.getCityCode());
            obj2.put("city", bean.getCity());

            obj2.put("areaCode", bean.getAreaCode());
            obj2.put("area", bean.getArea());
            array.put(obj2);

            obj.put("franchiseAreaVoList", array);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("获取加盟区域对应基础服务费参数结果", obj.toString());
        RequestBody body = RequestBody.create(obj.toString(), mediaTypeJSON);
        String url = setUrl("http://backend.example/platform/operator/service_info/franchise_area/get_area_config_fee");
        disposable = NetworkHelper.request(ewpApi.getAreaConfigFee(url, body), (response) -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("获取加盟区域对应基础服务费结果", new Gson().toJson(response));
            if (response.getCode() == 200) {

                if (response.getData() != null && response.getData().size() > 0) {
                    if (response.getData().get(0) != null && response.getData().get(0).getPrePayAmount() != null) {
                        // prePayAmount rounds up and discountFees rounds down to 2 decimals, e.g.
                        // 12.341 becomes 12.35 and 3.459 becomes 3.45. A missing value keeps the
                        // previous one.
                        prePayAmount = response.getData().get(0).getPrePayAmount().setScale(2, RoundingMode.UP);
                    }
                    if (response.getData().get(0) != null && response.getData().get(0).getDiscountFees() != null) {
                        discountFees = response.getData().get(0).getDiscountFees().setScale(2, RoundingMode.DOWN);
                    }
                    // Both labels refresh even when neither amount was present. An empty list
                    // skips this block and leaves them untouched.
                    tvYearPayAmount.setText("¥" + prePayAmount.toString());
                    tvSure.setText("立即支付￥" + prePayAmount.toString());

                }
            } else {
                showToast(response.getMsg());
            }
        }, (errMsg) -> {
            showToast(errMsg);
            LoadingUtils.LoadingDailogDismess();
            Log.e("获取加盟区域对应基础服务费错误结果", errMsg);
        });

    }

    //运营商延期
    private void periodExtension() {
        LoadingUtils.LoadingDailog(AgentExtensionActivity.this);
        JSONObject obj = new JSONObject();
        try {
            // Only the area code and payment choice vary. tradeType and clientType are fixed to
            // APP, unlike the WMPF values in the WeChat URL.
            obj.put("areaCode", bean.getAreaCode());
            obj.put("payType", payType);
            obj.put("tradeType", "APP");
            obj.put("clientType", "APP");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("运营商延期参数结果", obj.toString());
        RequestBody body = RequestBody.create(obj.toString(), mediaTypeJSON);
        String url = setUrl("http://backend.example/platform/operator/service_info/franchise_area/period_extension");
        disposable = NetworkHelper.request(ewpApi.periodExtension(url, body), (response) -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("运营商延期修改结果", new Gson().toJson(response));
            if (response.getCode() == 200) {

                if (response.getData() != null) {
                    // orderNum is kept for the check in onResume, and the QR code URL is handed to
                    // setAlipay.
                    orderNum = response.getData().getOrderNum();
                    setAlipay(response.getData().getQrCodeUrl());
                }
            } else {
                showToast(response.getMsg());
            }
        }, (errMsg) -> {
            showToast(errMsg);
            LoadingUtils.LoadingDailogDismess();
            Log.e("运营商延期修改错误结果", errMsg);
        });

    }

    private void activityResult() {
        // Registers mTakePictureLauncher with an empty callback. AndroidX requires such
        // registration during setup, which is why intView calls this.
        mTakePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult o) {

            }
        });
    }


    private void paySuccessCall() {
        Intent intent = new Intent(AgentExtensionActivity.this, AgentPaySuccussActivity.class);
        intent.putExtra("pageCode", 2);
        startActivity(intent);
        // Setting AppValue.finish to 1 makes AccountOpenActivity reload its status on its next
        // onResume. The flag is set after the success page starts and before this screen finishes.
        AppValue.finish = 1;
        finish();
    }

    private void requestByFailOrder(String msg) {
        showToast(msg);
    }

}
