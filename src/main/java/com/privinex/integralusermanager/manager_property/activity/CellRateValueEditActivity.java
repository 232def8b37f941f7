/*
 * Lets the user choose a building's exchange rate on a seek bar and submits it to the server. The
 * bar's progress is the discount from 100, so the rate is 100 minus progress, and the label shows
 * it as a 折 value. The starting rate comes from the intent. On a 200 response the screen sets
 * AppValue.finish to 1 and closes, which makes the building list reload when it resumes.
 */
package com.privinex.integralusermanager.manager_property.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.view.NodeSeekBar;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CellRateValueEditActivity extends BaseActivity {

    private TextView tvTitle;
    private RelativeLayout rlClose;
    private TextView tvContent;
    private TextView tvRateValue,tvSure;
    private NodeSeekBar seekbar;
    private TextView tvRate100,tvRate95,tvRate90,tvRate85,tvRate80;
    private String id = "";
    private String propertyId = "";
    /**
     * Rate in percent, where 100 means no discount. It is kept in step with the seek bar and sent
     * as an int.
     */
    private int exchangeRate = 100;

    @Override
    public int getResLayout() {
        return R.layout.activity_property_edit_ratevalue;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setWindowsStatusBar(false);
        setTitleTabVisiable(View.GONE);
        setAllBg(getResources().getColor(R.color.alpha_00_black, null));

        tvTitle = findViewById(R.id.tv_title);
        rlClose = findViewById(R.id.rl_close);
        tvContent = findViewById(R.id.tv_content);
        tvRateValue = findViewById(R.id.tv_rateValue);
        seekbar = findViewById(R.id.seekbar);
        tvRate100 = findViewById(R.id.tv_rate100);
        tvRate95 = findViewById(R.id.tv_rate95);
        tvRate90 = findViewById(R.id.tv_rate90);
        tvRate85 = findViewById(R.id.tv_rate85);
        tvRate80 = findViewById(R.id.tv_rate80);
        tvSure = findViewById(R.id.tv_sure);

        tvSure.setOnClickListener(this);
        rlClose.setOnClickListener(this);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For example, progress 15 gives rate 85 and shows "85折". Progress 20 gives 80,
                // and integer division shows "8折". Progress 0 shows "无折扣".
                exchangeRate = 100-progress;
                if (exchangeRate==100){
                    tvRateValue.setText("无折扣");
                }else if (exchangeRate==90||exchangeRate==80||exchangeRate==70||exchangeRate==60||exchangeRate==50||
                        exchangeRate==40||exchangeRate==30||exchangeRate==20||exchangeRate==10){
                    tvRateValue.setText(exchangeRate/10+"折");
                }else {
                    tvRateValue.setText(exchangeRate+"折");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        id = getIntent().getStringExtra("id");
        propertyId = getIntent().getStringExtra("propertyId");
        // A missing extra defaults to 100, and a passed 0 is also treated as 100.
        exchangeRate = getIntent().getIntExtra("exchangeRate",100);
        if (exchangeRate==0){
            exchangeRate = 100;
        }
        // A rate above 100 would give a negative progress, so the bar is set to 0 instead.
        int progress = 100-exchangeRate;
        if (progress>=0){
            seekbar.setProgress(progress);
        }else {
            seekbar.setProgress(0);
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_sure) {
            adjustExchangeRate();
        } else if(view.getId() == R.id.rl_close){
            finish();
        }
    }

    /**
     * 修改楼盘兑换率
     */
    private void adjustExchangeRate() {
        LoadingUtils.LoadingDailog(this);
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            // The current rate is sent as an int, together with the building id and, when present,
            // the property id.
            params.put("exchangeRate", exchangeRate);
            if (!Utils.isEmpty(propertyId)){
                params.put("propertyId", propertyId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("修改楼盘兑换率参数结果", params.toString());
        RequestBody body = RequestBody.create(params.toString(), mediaTypeJSON);
        String url = setUrl("http://app.example/platform/property/core/building/adjust_exchange_rate");
        disposable = NetworkHelper.request(ewpApi.adjustExchangeRate(url, body),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("修改楼盘兑换率结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        showToast("楼盘兑换率设置成功");
                        // Signals the building list screen to reload in its onResume.
                        AppValue.finish = 1;
                        finish();
                    } else {
                        showToast(response.getMsg());
                    }
                }, error -> {
                    // On error the dialog is dismissed and the screen stays open, so the user can
                    // submit again.
                    showToast(error);
                    LoadingUtils.LoadingDailogDismess();
                    Log.e("修改楼盘兑换率错误结果", error);
                }
        );
    }


}
