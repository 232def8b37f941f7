/*
 * Lets a merchant publish a coupon: face value, number issued, validity days, optional minimum
 * order amount, per-person daily limit, distribution order and shop scope are entered here and
 * posted as one JSON request. Every text edit, radio toggle, loaded scale and returned shop choice
 * reruns setUi, which recolours the submit button and recomputes the points cost (payScore).
 * intView wires the views, registers the shop-picker launcher, fills the distribution spinner and
 * then asks the server for the points scale. Tapping submit copies the inputs into fields, checks
 * them in a fixed order and only then calls publishCoupon.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
发布优惠券活动
*/
public class CouponAddActivity extends BaseActivity {
    private EditText etAmount;
    private RadioGroup rg;
    private RadioButton rb1;
    private RadioButton rb2;
    private LinearLayout llLimitAmount;
    private EditText etLimitAmount;
    private EditText etPublishNumber;
    private EditText etPeriodDay;
    private Spinner spType;
    private EditText etLimitNum;
    private RadioGroup rg1;
    private RadioButton rbYes;
    private RadioButton rbNot;
    private View view1;
    private LinearLayout llBottom;
    private TextView tvScore;
    private TextView tvSure;

    /**
     * These string fields are filled from the inputs only when submit is tapped; setUi reads the
     * EditTexts directly instead.
     */
    private String amount = "";
    private String periodDay = "";
    private int useType = 1;//1-需填写最低订单金额、2-无需填写
    private String publishNumber = "";
    private String limitAmount = "";
    /**
     * 1 means any shop may use the coupon, 2 means only the shops in shopIds; set by the rg1
     * listener.
     */
    private int useScope = 1;
    private int publishWay = 1;//1-顺序领取、2-随机领取、3-最高面值、4-最低面值
    private String limitNum = "";
    /**
     * Comma-separated shop ids returned by the picker, e.g. "3,7"; publishCoupon splits them into
     * a JSON array.
     */
    private String shopIds = "";
    private int shopNumber = 0;
    /**
     * Computed in setUi and sent unchanged in the publish request.
     */
    private int payScore = 0;
    /**
     * One watcher is shared by all five inputs, so any edit to any of them reruns setUi.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            setUi();
        }
    };
    /**
     * Spinner position i maps to publishWayList.get(i), because publishWayLb labels are added in
     * the same order.
     */
    private List<AllTypeBean> publishWayList = new ArrayList<>();
    private ArrayAdapter<String> publishWayAdapter;
    private List<String> publishWayLb;
    private LinearLayout llShop;
    private TextView tvShop;
    /**
     * Taken from the scale response; when it stays empty, publishCoupon leaves out both tradeId
     * and scaleValue.
     */
    private String tradeId = "";
    /**
     * Starts at zero, so payScore is 0 until the scale request succeeds.
     */
    private BigDecimal scaleValue= new BigDecimal(0);
    private String shopName="";

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_coupon_add;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("发布优惠券活动");
        etAmount = (EditText) findViewById(R.id.et_amount);
        rg = (RadioGroup) findViewById(R.id.rg);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        llLimitAmount = (LinearLayout) findViewById(R.id.ll_limitAmount);
        etLimitAmount = (EditText) findViewById(R.id.et_limitAmount);
        etPublishNumber = (EditText) findViewById(R.id.et_publishNumber);
        etPeriodDay = (EditText) findViewById(R.id.et_periodDay);
        spType = (Spinner) findViewById(R.id.sp_type);
        etLimitNum = (EditText) findViewById(R.id.et_limitNum);
        rg1 = (RadioGroup) findViewById(R.id.rg1);
        rbYes = (RadioButton) findViewById(R.id.rb_yes);
        rbNot = (RadioButton) findViewById(R.id.rb_not);
        view1 = findViewById(R.id.view1);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tvScore = (TextView) findViewById(R.id.tv_score);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        etAmount.addTextChangedListener(textWatcher);
        etPublishNumber.addTextChangedListener(textWatcher);
        etLimitNum.addTextChangedListener(textWatcher);
        etPeriodDay.addTextChangedListener(textWatcher);
        etLimitAmount.addTextChangedListener(textWatcher);
        llShop = (LinearLayout) findViewById(R.id.ll_shop);
        tvShop = (TextView) findViewById(R.id.tv_shop);
        initKeyboardMonitor(tvSure);
        tvSure.setOnClickListener(this);
        tvShop.setOnClickListener(this);
        // Registers the launcher here so it exists before any tap on tvShop can launch it.
        activityResult();
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb1) {
                    useType = 1;
                    // Hiding the row does not clear etLimitAmount; its text is still read on
                    // submit and sent as limitAmount even when useType is 2.
                    llLimitAmount.setVisibility(View.VISIBLE);
                } else if (i == R.id.rb2) {
                    useType = 2;
                    llLimitAmount.setVisibility(View.GONE);
                }
                setUi();
            }
        });
        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_yes) {
                    //不指定商铺
                    useScope = 1;
                    llShop.setVisibility(View.GONE);
                } else if (i == R.id.rb_not) {
                    //指定商铺
                    useScope = 2;
                    llShop.setVisibility(View.VISIBLE);
                }
                setUi();
            }
        });
        // setTypesData must run before getTypeTypes; with an empty publishWayList, get(site) there
        // would throw IndexOutOfBoundsException.
        setTypesData();
        getTypeTypes();
        getCouponScale();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.tv_shop) {//指定商铺
            // The current selection goes out as the "shopId" extra with multi-select enabled; the
            // reply is handled by the callback built in activityResult.
            Intent intent = new Intent(this, SelectShopActivity.class);
            intent.putExtra("shopId", shopIds);
            intent.putExtra("isMultiSelect", true);
            mTakePictureLauncher.launch(intent);
        } else if (id == R.id.tv_sure) {
            hideKeyboard();
            amount = etAmount.getText().toString().trim();
            periodDay = etPeriodDay.getText().toString().trim();
            publishNumber = etPublishNumber.getText().toString().trim();
            limitAmount = etLimitAmount.getText().toString().trim();
            limitNum = etLimitNum.getText().toString().trim();
            // Only the first failed check is toasted. The minimum amount is required only when
            // useType is 1 and shops only when useScope is 2. Numeric format is not checked here.
            if (Utils.isEmpty(amount)) {
                showToast("请输入优惠券面额");
            } else if (Utils.isEmpty(publishNumber)) {
                showToast("请输入发行张数");
            } else if (Utils.isEmpty(periodDay)) {
                showToast("请输入天数");
            } else if (useType == 1 && Utils.isEmpty(limitAmount)) {
                showToast("请输入消费最低订单金额");
            } else if (Utils.isEmpty(limitNum)) {
                showToast("请输入每人每日限领张数");
            } else if (useScope == 2 && Utils.isEmpty(shopIds)) {
                showToast("请选择店铺");
            } else {
                publishCoupon();
            }
        }
    }

    /**
     * Builds the spinner labels and finds the index whose type equals the current publishWay; with
     * the default 1 that is index 0, and with no match site stays 0.
     */
    private void getTypeTypes() {
        publishWayLb = new ArrayList<>();
        int site = 0;
        for (int i = 0; i < publishWayList.size(); i++) {
            publishWayLb.add(publishWayList.get(i).getName());
            if (publishWay == publishWayList.get(i).getType()) {
                site = i;
            }
        }
        publishWay = publishWayList.get(site).getType();
        publishWayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, publishWayLb);
        spType.setAdapter(publishWayAdapter);
        spType.setSelection(site, true);
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes publishWayList, so the sent publishWay is the type (1 to
                // 4), not the position.
                publishWay = publishWayList.get(i).getType();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void setTypesData() {
        publishWayList.clear();
        AllTypeBean allTypeBean = new AllTypeBean();
        allTypeBean.setType(1);
        allTypeBean.setName("顺序领取");
        publishWayList.add(allTypeBean);
        AllTypeBean allTypeBean1 = new AllTypeBean();
        allTypeBean1.setType(2);
        allTypeBean1.setName("随机领取");
        publishWayList.add(allTypeBean1);
        AllTypeBean allTypeBean2 = new AllTypeBean();
        allTypeBean2.setType(3);
        allTypeBean2.setName("最高面值");
        publishWayList.add(allTypeBean2);
        AllTypeBean allTypeBean3 = new AllTypeBean();
        allTypeBean3.setType(4);
        allTypeBean3.setName("最低面值");
        publishWayList.add(allTypeBean3);
    }

    /**
     * The button takes the accent background only when amount, count, days and daily limit are
     * filled, a shop is chosen if useScope is 2, and a minimum amount is given if useType is 1;
     * otherwise it uses the pale a3ceff colour.
     */
    private void setUi() {
        String a = etAmount.getText().toString().trim();
        String b = etLimitAmount.getText().toString().trim();
        String c = etPublishNumber.getText().toString().trim();
        String d = etPeriodDay.getText().toString().trim();
        String e = etLimitNum.getText().toString().trim();
        if (!Utils.isEmpty(a) && !Utils.isEmpty(c) && !Utils.isEmpty(d) && !Utils.isEmpty(e)) {
            if (useScope == 2 && Utils.isEmpty(shopIds)) {
                tvSure.setBackgroundColor(getResources().getColor(R.color.a3ceff, null));
            } else {
                if (useType == 2) {
                    tvSure.setBackgroundResource(R.drawable.bg_coloraccent_20);
                } else if (useType == 1 && !Utils.isEmpty(b)) {
                    tvSure.setBackgroundResource(R.drawable.bg_coloraccent_20);
                } else {
                    tvSure.setBackgroundResource(R.drawable.bg_a3ceff_20);
                }
            }
        } else {
            tvSure.setBackgroundResource(R.drawable.bg_a3ceff_20);
        }
        // payScore = amount × 100 × count × scale, rounded up to a whole number. For example, 5 ×
        // 100 × 10 × 0.003 = 15, and 1.5 × 100 × 3 × 0.001 = 0.45, which rounds up to 1. intValue
        // keeps only the low 32 bits if the product exceeds the int range.
        if (!Utils.isEmpty(a) && !Utils.isEmpty(c)) {
            try {
                BigDecimal a_ = new BigDecimal(a);
                BigDecimal c_ = new BigDecimal(c);
                payScore = a_.multiply(new BigDecimal(100)).multiply(c_).multiply(scaleValue).setScale(0, RoundingMode.UP).intValue();
                tvScore.setText(payScore + "");
            } catch (NumberFormatException ex) {
                // Unparsable input, such as a lone ".", shows 0 instead of crashing the watcher.
                tvScore.setText("0");
            }
        } else {
            tvScore.setText("0");
        }
    }

    //获取优惠券积分比例
    private void getCouponScale() {
        String mUrl = setUrl("http://app.sample.example/platform/merchant/service/coupon/get_scale");
        disposable = NetworkHelper.request(ewpApi.getCouponScale(mUrl), apiResponse -> {
            Log.d("获取优惠券比例结果", new Gson().toJson(apiResponse));
            // Only code 200 with data updates state; an empty scaleValue keeps the previous scale.
            // setUi then reruns so the shown points use the new scale.
            if (apiResponse.getCode() == 200 && apiResponse.getData() != null) {
                tradeId = apiResponse.getData().getTradeId();
                if (!Utils.isEmpty(apiResponse.getData().getScaleValue())) {
                    scaleValue = new BigDecimal(apiResponse.getData().getScaleValue());
                }
                setUi();
            }
        }, throwable -> {
            // On failure the error is only logged, and scaleValue stays at its last value.
            Log.e("获取优惠券比例错误结果", throwable);
        });
    }

    //发布优惠券
    private void publishCoupon() {
        // The loading dialog is dismissed in both the success and the error callbacks.
        LoadingUtils.LoadingDailog(this);
        JSONObject jo = new JSONObject();
        try {
            // Amounts, count, days and limit go out as the trimmed strings typed; useType,
            // publishWay, useScope and payScore go out as ints.
            jo.put("amount", amount);
            jo.put("useType", useType);
            jo.put("limitAmount", limitAmount);
            jo.put("publishNumber", publishNumber);
            jo.put("period", periodDay);
            jo.put("publishWay", publishWay);
            jo.put("limitNum", limitNum);
            jo.put("useScope", useScope);
            // shopIds are sent whenever non-empty, regardless of useScope, so picking shops and
            // then switching to any shop still sends them.
            if (!Utils.isEmpty(shopIds)) {
                JSONArray ja = new JSONArray();
                // "3,7" becomes ["3","7"]; the ids are sent as strings.
                String[] shopIdss = shopIds.split(",");
                for (int j = 0; j < shopIdss.length; j++) {
                    ja.put(shopIdss[j]);
                }
                jo.put("shopIds", ja);
            }
            jo.put("payScore", payScore);
            if(!Utils.isEmpty(tradeId)){
                jo.put("tradeId", tradeId);
                jo.put("scaleValue", scaleValue);
            }
        } catch (JSONException e) {
            // A JSONException is only logged, and the request is still sent with whatever keys
            // were put before it.
            Log.e("优惠券发布参数结果", e.getMessage());
        }
        Log.i("优惠券发布参数结果", jo.toString());
        RequestBody body = RequestBody.create(jo.toString(), mediaTypeJSON);
        String mUrl = setUrl("http://app.sample.example/platform/merchant/service/coupon/publish_coupons");
        disposable = NetworkHelper.request(ewpApi.publishCoupon(mUrl, body), apiResponse -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("优惠券发布结果", new Gson().toJson(apiResponse));
            if (apiResponse.getCode() == 200) {
                showCustom("发布成功");
                // Sets the shared AppValue.finish flag to 1 before closing this screen.
                AppValue.finish = 1;
                finish();
            } else {
                showToast(apiResponse.getMsg());
            }
        }, throwable -> {
            // Network errors toast and close the dialog; the form stays open so the user can
            // retry.
            showToast(throwable);
            LoadingUtils.LoadingDailogDismess();
            Log.e("优惠券发布错误结果", throwable);
        });
    }

    private void activityResult() {
        mTakePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Cancelled or data-less results change nothing. Only RESULT_OK with data
                        // replaces shopIds, shopName and shopNumber (default 0), then reruns setUi
                        // so the button reflects the new selection.
                        if (null == result) {
                            return;
                        }
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            if (null != result.getData()) {
                                shopIds = result.getData().getStringExtra("shopId");
                                shopName = result.getData().getStringExtra("shopName");
                                shopNumber = result.getData().getIntExtra("shopNumber", 0);
                                tvShop.setText(shopName);
                                setUi();
                            }
                        }
                    }
                });
    }
}
