/*
 * Screen for publishing a voucher campaign: it collects face amount, issue count, months, sales
 * amount, a consumption type and a use scope, and posts them as JSON. The four text fields and
 * both radio groups all feed setUi, which recolours the submit button from the same rules that
 * onClick checks before sending. For multi-store scope the user picks stores in
 * SelectShopActivity. That screen is started through a result launcher registered in intView, and
 * its reply fills shopIds. On a 200 response the screen closes.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public  class VoucherAddActivity extends BaseActivity {

    private LinearLayout llLimitAmount,llShop;
    private RadioGroup rgType,rg;
    private RadioButton rbYes,rbNot,rb1,rb2;
    private RelativeLayout rlAddressTips;
    /**
     * Trimmed input captured only when submit is clicked; publishVouchers reads these fields
     * rather than the EditTexts, so onClick must fill them first.
     */
    private String amount="",periodDay="",publishNumber="",salesAmount="";
    private EditText etAmount, etPeriodDay, etPublishNumber , etSalesAmount;
    private int  useScope= 1,consumptionType=1;//是否多店可用-1,否- 2,是。
    private TextView tvSure,tvShop;

    /**
     * One watcher is shared by all four inputs, so any edit re-runs setUi and the button colour
     * always reflects the current text.
     */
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

    @Override
    public int getResLayout(){
        return R.layout.activity_shop_voucher_add;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("发布代金券活动");

        rlAddressTips=findViewById(R.id.rl_address_tips);
        etAmount = findViewById(R.id.et_amount);
        llLimitAmount = findViewById(R.id.ll_limitAmount);
        etSalesAmount = findViewById(R.id.et_salesAmount);
        etPublishNumber = findViewById(R.id.et_publishNumber);
        etPeriodDay = findViewById(R.id.et_periodDay);
        rgType = findViewById(R.id.rg_type);
        rbYes = findViewById(R.id.rb_yes);
        rbNot = findViewById(R.id.rb_not);
        rg = findViewById(R.id.rg);
        rb1 = findViewById(R.id.rb1);
        rb2 = findViewById(R.id.rb2);
        tvSure=findViewById(R.id.tv_sure);
        etAmount.addTextChangedListener(textWatcher);
        etSalesAmount.addTextChangedListener(textWatcher);
        etPublishNumber.addTextChangedListener(textWatcher);
        etPeriodDay.addTextChangedListener(textWatcher);
        llShop=findViewById(R.id.ll_shop);
        tvShop=findViewById(R.id.tv_shop);
        tvSure.setOnClickListener(this);
        tvShop.setOnClickListener(this);

        // AndroidX requires result launchers to be registered before the activity is started, so
        // this runs during view setup; onClick's tv_shop branch depends on the launcher assigned
        // here.
        activityResult();

        // Switching scope changes whether a store selection is required, so setUi runs again after
        // the flag and the store row visibility are updated.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int len) {
                if (len== R.id.rb1){
                    useScope=1;
                    llShop.setVisibility(View.GONE);
                }else if (len== R.id.rb2){
                    useScope=2;
                    llShop.setVisibility(View.VISIBLE);
                }
                setUi();
            }
        });

        // rb_yes maps to 1 and rb_not to 2; the number is sent unchanged as consumptionType.
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int len) {
                if (len== R.id.rb_yes){
                    consumptionType=1;
                }else if (len== R.id.rb_not){
                    consumptionType=2;
                }
                setUi();
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Checks run in a fixed order and only the first missing value is reported. The button
        // colour does not disable clicks, so this repeats setUi's rules before sending.
        if (id == R.id.tv_sure){//确定
            amount=etAmount.getText().toString().trim();
            periodDay=etPeriodDay.getText().toString().trim();
            publishNumber=etPublishNumber.getText().toString().trim();
            salesAmount=etSalesAmount.getText().toString().trim();
            if (Utils.isEmpty(amount)){
                showToast("请输入代金券面额");
            }else if (Utils.isEmpty(publishNumber)){
                showToast("请输入发行张数");
            }else if (Utils.isEmpty(periodDay)){
                showToast("请输入月数");
            }else if (Utils.isEmpty(salesAmount)){
                showToast("请输入销售金额");
            }else if(useScope==2&&Utils.isEmpty(shopIds)){
                showToast("请选择店铺");
            }
            else {
                publishVouchers();
            }
        }else if (id == R.id.tv_shop){//店铺
            Intent intent = new Intent(this, SelectShopActivity.class);
            // Passes the current comma-separated selection to the picker and asks for
            // multi-select.
            intent.putExtra("shopId", shopIds);
            intent.putExtra("isMultiSelect", true);//多选
            mTakePictureLauncher.launch(intent);
        }

    }

    /**
     * Only changes colour: a3ceff while any field is empty, or while scope 2 has no stores;
     * otherwise colorAccent.
     */
    private void setUi(){
        String amount= etAmount.getText().toString().trim();
        String salesAmount= etSalesAmount.getText().toString().trim();
        String publishNumber= etPublishNumber.getText().toString().trim();
        String periodDay= etPeriodDay.getText().toString().trim();
        if (Utils.isEmpty(amount)||Utils.isEmpty(publishNumber)||Utils.isEmpty(periodDay)||Utils.isEmpty(salesAmount)){
            tvSure.setBackgroundColor(getResources().getColor(R.color.a3ceff,null));
        }else if(useScope==2&&Utils.isEmpty(shopIds)){
            tvSure.setBackgroundColor(getResources().getColor(R.color.a3ceff,null));
        }
        else {
            tvSure.setBackgroundColor(getResources().getColor(R.color.colorAccent,null));
        }
    }

    private void publishVouchers(){

        LoadingUtils.LoadingDailog(this);

        // Text inputs go out as the strings typed, for example "50", while consumptionType and
        // useScope go out as JSON numbers.
        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq.put("amount", amount);
            jsonReq.put("salesAmount", salesAmount);
            jsonReq.put("publishNumber", publishNumber);
            jsonReq.put("period", periodDay);
            jsonReq.put("consumptionType", consumptionType);
            jsonReq.put("useScope", useScope);
            if (!Utils.isEmpty(shopIds)){
                JSONArray jsonArray = new JSONArray();
                // For example, shopIds "3,7" splits into ["3","7"] and is sent as a JSON array of
                // two strings.
                String[] split = shopIds.split(",");
                for (String shopId : split){
                    jsonArray.put(shopId);
                }
                jsonReq.put("shopIds", jsonArray);
            }

        } catch (JSONException e) {
            // If a put fails, the error is only logged and the request below is still sent with
            // whatever keys were added.
            Log.e("优惠券发布参数结果",e.getMessage());
        }

        Log.i("代金券发布参数结果",jsonReq.toString());

        RequestBody body=RequestBody.create(jsonReq.toString(),mediaTypeJSON);
        String url = setUrl("http://app.example/platform/merchant/service/voucher/publish_vouchers");
        // The loading dialog shown at the start is dismissed on both the success and the error
        // path. A non-200 code shows the server message and keeps the screen open so the user can
        // retry.
        disposable = NetworkHelper.request(ewpApi.publishVouchers(url,body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("代金券发布结果",new Gson().toJson(response));
            if (response.getCode()==200){
                showCustom("发布成功");
                // The shared AppValue.finish flag is set before finish() so code running after
                // this screen closes can see that a publish succeeded.
                AppValue.finish=1;
                finish();
            }else {
                showToast(response.getMsg());
            }

        }, (String errorMessage) -> {
            showToast(errorMessage);
            LoadingUtils.LoadingDailogDismess();
            Log.e("代金券发布错误结果", errorMessage);
        });

    }

    /**
     * shopIds holds comma-separated ids and shopName holds the display text; both stay empty until
     * the picker returns a result.
     */
    private String shopIds = "", shopName = "";
    private void activityResult() {
        mTakePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Cancelling or returning no data keeps the previous selection; setUi runs either
                // way so the button stays in sync.
                if (result != null && result.getResultCode() == RESULT_OK && result.getData() != null) {
                    shopIds = result.getData().getStringExtra("shopId");
                    shopName = result.getData().getStringExtra("shopName");
                    tvShop.setText(shopName);
                }
                setUi();
            }
        });
    }

}
