/*
 * Lets the user send coins to one account by entering an amount and an SMS code. A text watcher on
 * both fields restyles the confirm button while the user types. A tap on the get-code view sends a
 * code through the inherited `sendCodes`. A tap on confirm checks the fields again and, if they
 * pass, posts the amount, code and `uuid` to the given-coin endpoint. A successful reply with a
 * true data flag closes the screen.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.math.BigDecimal;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GivenCoinActivity extends BaseActivity{

    private EditText etMoney;
    private EditText etCode;
    private RelativeLayout llBottom;
    private TextView tvSure;
    /**
     * `code` and `amount` are captured, trimmed, when confirm is tapped, and read later by
     * `spGivenCoin` to build the request.
     */
    private String code = "";
    private String amount = "";

    @Override
    public int getResLayout() {
        return R.layout.activity_user_given_coin;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("发放金币");
        setWindowsStatusBar(false);
        setStatusBarHeight();
        setTitleBg(getResources().getColor(R.color.alpha_00_black,null));
        setTitleColors(getResources().getColor(R.color._33,null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.drawable.gradient_bbd9fb_alpha,218);
        etMoney = findViewById(R.id.et_money);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        llBottom = findViewById(R.id.ll_bottom);
        tvSure = findViewById(R.id.tv_sure);
        etMoney.addTextChangedListener(textWatcher);
        etCode.addTextChangedListener(textWatcher);
        // The activity handles its own clicks. `tvGetCode` is inherited, like `getCodeUiType`,
        // `spCode` and `uuid`.
        tvSure.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the id checks below then add this screen's
        // actions.
        super.onClick(v);
        if(v.getId() == R.id.tv_get_code ){ //获取验证码
            getCodeUiType = 2;
            spCode = 2;
            sendCodes(true, "http://api.pointsmall.example/platform/user/sp/send_sms","","");
        }else if(v.getId() == R.id.tv_sure ){ //赠送
            code = etCode.getText().toString().trim();
            amount = etMoney.getText().toString().trim();
            // Empty or unparsable text stands for zero so the checks below can run. The checks run in a
            // fixed order: missing amount, then a non-positive amount, then a missing code. Only
            // the first failing check shows a toast.
            BigDecimal amountData = new BigDecimal(0);
            if (!Utils.isEmpty(amount)) {
                try {
                    amountData = new BigDecimal(amount);
                } catch (NumberFormatException e) {
                    amountData = new BigDecimal(0);
                }
            }
            if(Utils.isEmpty(amount)){
                showToast("请输入发放金额");
            }else if(amountData.doubleValue() <= 0){
                showToast("输入的金额不能小于等于0");
            }else if (Utils.isEmpty(code)){
                showToast("请输入验证码");
            }else {
                spGivenCoin();
            }
        }
    }

    /**
     * Only swaps the button background. It does not disable the button, so `onClick` must repeat
     * the checks. Example: amount "0" with code "1234" gets the muted background.
     */
    private void setUi(){
        String codes = etCode.getText().toString().trim();
        String money = etMoney.getText().toString().trim();
        BigDecimal amountData = new BigDecimal(0);
        if (!Utils.isEmpty(money)) {
            try {
                amountData = new BigDecimal(money);
            } catch (NumberFormatException e) {
                amountData = new BigDecimal(0);
            }
        }
        if (Utils.isEmpty(codes) || Utils.isEmpty(codes) || Utils.isEmpty(money) || amountData.doubleValue() <= 0) { //输入框无内容或者金额不大于0  按钮禁止
            tvSure.setBackgroundResource(R.drawable.bg_a3ceff_20);
        } else {
            tvSure.setBackgroundResource(R.drawable.bg_coloraccent_20);
        }
    }

    /**
     * Attached to both input fields, so an edit in either one re-checks the whole form.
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

    //发放金币
    private void spGivenCoin(){
        // The loading dialog opens before the request, and each callback below dismisses it.
        LoadingUtils.LoadingDailog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            // The amount is sent as the trimmed text the user typed, not as the parsed
            // `BigDecimal`.
            jsonObject.put("amount",amount);
            jsonObject.put("code",code);
            jsonObject.put("uid",uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("发放金币参数结果",jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(),mediaTypeJSON);
        String url = setUrl("http://api.pointsmall.example/platform/user/sp/given_coin");
        disposable = NetworkHelper.request(ewpApi.spGivenCoin(url,body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("发放金币结果",new Gson().toJson(response));
            if (response.getCode() == 200) {
                // A 200 reply can still report failure through its data flag. In that case a
                // failure toast shows and the screen stays open.
                if(response.getData()){
                    showCustom("发放成功");
                    GivenCoinActivity.this.finish();
                }else {
                    showCustom(R.layout.toast_text1,"金币发放失败");
                }
            }else {
                showToast(response.getMsg());
            }
        }, errorMessage -> {
            showToast(errorMessage);
            LoadingUtils.LoadingDailogDismess();
            Log.e("发放金币错误结果",errorMessage);
        });
    }
}
