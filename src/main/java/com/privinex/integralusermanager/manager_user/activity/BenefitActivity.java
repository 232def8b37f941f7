/*
 * Shows the partner daily sign-in screen: today's claimable points and a claim button. On creation
 * getSignPartner fetches the status; an isReceive of 1 shows the claim button, and any other value
 * shows the claimed label. Tapping the button calls signInPartner, which swaps the button for the
 * label on success. Each request shows a loading dialog that is dismissed in both its success and
 * error callbacks.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

public class BenefitActivity extends BaseActivity {

    /**
     * tvSure and tvSuccess are toggled as a pair so exactly one of them is visible after each
     * response.
     */
    private TextView tvScore, tvSure, tvSuccess;

    @Override
    public int getResLayout() {
        return R.layout.activity_user_benefitactivity;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setWindowsStatusBar(true);
        setStatusBarHeight();
        setAllBg(getResources().getColor(R.color.f7ecd7, null));
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.mipmap.flhd_bj, 0);
        tvScore = findViewById(R.id.tv_score);
        tvSure = findViewById(R.id.tv_sure);
        tvSuccess = findViewById(R.id.tv_success);
        tvSure.setOnClickListener(this);
        // The status is fetched as soon as the views are bound, so the button state comes from the
        // server rather than from the layout.
        getSignPartner();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_sure:
                signInPartner();
                break;
        }
    }

    /**
     * 获取今日可领取金币
     */
    private void getSignPartner() {
        LoadingUtils.LoadingDailog(this);
        String url = setUrl("https://api.points-app.example/platform/user/core/partner/get_sign");
        disposable = NetworkHelper.request(ewpApi.getSignPartner(url), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("获取今日可领取金币结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                if (response.getData() != null) {
                    // isReceive is null-checked before the unboxing comparison; null or any value
                    // other than 1 is treated as already claimed.
                    Integer isReceive = response.getData().getIsReceive();
                    if (isReceive != null && response.getData().getIsReceive() == 1) {
                        tvSure.setVisibility(View.VISIBLE);
                        tvSuccess.setVisibility(View.GONE);
                    } else {
                        tvSure.setVisibility(View.GONE);
                        tvSuccess.setVisibility(View.VISIBLE);
                    }
                    // Missing points are shown as 0.
                    int points = response.getData().getPoints() != null ? response.getData().getPoints() : 0;
                    tvScore.setText(points + "");
                } else if (!Utils.isEmpty(response.getMsg()) && response.getMsg().contains("未加盟平台专属合伙人")) {
                    DialogUtils.showTipsDialog1(this, "", "", "合伙人专属，请先加盟平台合伙人", 0, new TipsDialog1.DialogInterface() {
                        @Override
                        public void DialogTureInterface() {

                        }
                    });
                    // The dialog is reached through a static field, null-checked, so that its
                    // confirm button can be hidden.
                    if (TipsDialog1.tipsDialig != null) {
                        TipsDialog1.tipsDialig.setTvSureVisi(View.GONE);
                    }
                } else {
                    showToast(response.getMsg());
                }
            } else {
                showToast(response.getMsg());
            }
        }, err -> {
            Log.e("获取今日可领取金币错误结果", err);
            LoadingUtils.LoadingDailogDismess();
        });
    }

    /**
     * 领取金币
     */
    private void signInPartner() {
        LoadingUtils.LoadingDailog(this);
        String url = setUrl("https://api.points-app.example/platform/user/core/partner/sign_in");
        disposable = NetworkHelper.request(ewpApi.signInPartner(url), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("领取金币结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // On success, only the button state is switched locally; the points text is left
                // as it was and the status is not fetched again.
                showCustom("领取成功");
                tvSure.setVisibility(View.GONE);
                tvSuccess.setVisibility(View.VISIBLE);
            } else {
                showToast(response.getMsg());
            }
        }, err -> {
            Log.e("领取金币错误结果", err);
            // Unlike the status fetch, which only logs errors, a failed claim shows the error text
            // to the user.
            showToast(err);
            LoadingUtils.LoadingDailogDismess();
        });
    }
}
