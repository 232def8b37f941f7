/*
 * Lets a shop operator submit a coin amount for a user whose code was scanned. The launching
 * intent supplies the code's "id" and "v" values. Each time the screen resumes, those values are
 * used to query the user's profile. The response fills the profile views and stores the user's
 * sign, shop id and available points. Editing the amount recolours the confirm button. Tapping it
 * checks the amount against the stored points and sign, then posts the confirm request, and the
 * screen closes when the reply code is 200.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.manager_shop.bean.ScanUserBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @feture  支出金币
 */
public class GiveScoreActivity extends BaseActivity {
    private EditText etScore;
    private LinearLayout llUserinfo;
    private TextView tvTips;
    private ImageView ivHead;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvUserTotal;
    private TextView tvBackRank;
    private TextView tvUseRank;
    private TextView tvSure;
    private TextView tvBackRankTips;
    private TextView tvUseRankTips;
    private SkeletonLayout skeletonLayout;

    /**
     * Set from the intent's codeList. Empty strings by default, so the query still sends both keys
     * when the extra is missing.
     */
    private String id_2 = "";
    private String sign = "";
    /**
     * Holds the trimmed input captured on the last confirm tap. It is sent as text, not as the
     * parsed number.
     */
    private String score = "";
    private String shopId = "";
    /**
     * user_sign, shopId and points are written only by setUserInfo. Until a query succeeds,
     * user_sign stays empty, which keeps the button pale and blocks confirming.
     */
    private String user_sign = "";
    private int points = 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_give_score;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("支出金币");
        skeletonLayout = findViewById(R.id.skeletonLayout);
        etScore = (EditText) findViewById(R.id.et_score);
        llUserinfo = (LinearLayout) findViewById(R.id.ll_userinfo);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        ivHead = (ImageView) findViewById(R.id.iv_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvUserTotal = (TextView) findViewById(R.id.tv_user_total);
        tvBackRank = (TextView) findViewById(R.id.tv_back_rank);
        tvUseRank = (TextView) findViewById(R.id.tv_use_rank);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvBackRankTips = (TextView) findViewById(R.id.tv_back_rank_tips);
        tvUseRankTips = (TextView) findViewById(R.id.tv_use_rank_tips);
        skeletonLayout = findViewById(R.id.skeletonLayout);
        tvSure.setOnClickListener(this);
        etScore.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recolours the confirm button after every edit of the amount field.
                setButtomUi();
            }
        });




        // If the extra is absent, codeList is null and id_2 and sign stay empty. Map.getOrDefault
        // needs API level 24 or higher.
        HashMap<String, String> codeList = (HashMap<String, String>) getIntent().getSerializableExtra("codeList");
        if (codeList != null && codeList.size() > 0) {
            id_2 = codeList.getOrDefault("id", "");
            sign = codeList.getOrDefault("v", "");
        }
        // Only the query's callbacks hide the skeleton, whatever the response code or error.
        skeletonLayout.showSkeleton();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so points and the sign are refreshed each time.
        // The skeleton is shown only once in intView, so later queries don't show it again.
        giveScoreScanCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Puts the real content back in case the query never answered.
        skeletonLayout.showOriginal();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_sure) {
            score = etScore.getText().toString().trim();
            double dNum = 0;
            if (!Utils.isEmpty(score)) {
                // Skipped for empty input, so dNum stays 0 there. The next branch reports the
                // empty case first.
                dNum = Double.parseDouble(score);
            }
            if (Utils.isEmpty(score)) {
                showToast("请输入支出金币");
            } else if (dNum <= 0) {
                showToast("金币不能为0，请重新输入");
            } else if (dNum > points) {
                showToast("您的金币不足，当前可使用金币为" + points);
            } else if (Utils.isEmpty(user_sign)) {
                showToast("您的金币不足，当前可使用金币为" + points);
            } else {
                giveScoreConfirm();
            }
        }
    }

    /**
     * Pale colour when no sign has been received or the field is empty, accent colour otherwise.
     * Only the colour changes; onClick still validates every tap.
     */
    private void setButtomUi() {
        String score = etScore.getText().toString().trim();
        if (Utils.isEmpty(user_sign) || Utils.isEmpty(score)) {
            tvSure.setBackgroundColor(getResources().getColor(R.color.a3ceff, null));
        } else {
            tvSure.setBackgroundColor(getResources().getColor(R.color.colorAccent, null));
        }
    }

    /**
     * Sends the scanned id and the code's "v" value as "sign" to look up the user.
     */
    private void giveScoreScanCode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id_2); // 查询用户的id
            jsonObject.put("sign", sign); // 查询用户的sign
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("用户信息参数结果", jsonObject.toString());
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = setUrl("https://app.example/platform/merchant/scan_transfer/query_user_info");
        disposable = NetworkHelper.request(ewpApi.queryUserInfo(url,requestBody), response -> {
                    skeletonLayout.showOriginal();
                    Gson gson = new Gson();
                    Log.d("扫用户金币码查询用户信息结果", gson.toJson(response));
                    // On a non-200 code only a toast appears. user_sign keeps its previous value,
                    // so a first failed query leaves confirming blocked.
                    if (response.getCode() == 200) {
                        setUserInfo(response.getData());
                    } else {
                        showToast(response.getMsg());
                    }
                },
                throwable -> {
                    skeletonLayout.showOriginal();
                    showToast(throwable);
                    Log.e("扫用户金币码查询用户信息错误结果", throwable);
                });
    }

    @SuppressLint("SetTextI18n")
    private void setUserInfo(ScanUserBean result) {
        if (result != null) {
            user_sign = result.getSign(); // 接收人id
            shopId = result.getShopId(); // 商户id
            // A null points value becomes 0, so any positive amount then fails the balance check.
            if (result.getPoints() != null) {
                points = result.getPoints(); //当前可用金币
            } else {
                points = 0; //当前可用金币
            }
            int defaultIvHead = R.mipmap.tx_yh;
            CornerTransform cornerTransform = new CornerTransform(context, DensityUtils.
                    dip2px(context, 10));
            cornerTransform.setNeedCorner(true, true, true, true);
            String imgUrl = "";
            // Without a head image, imgUrl stays empty and Glide shows the error drawable, which
            // is the same default avatar.
            if (!Utils.isEmpty(result.getHeadImg())) {
                imgUrl = FileImageUtil.getFileUrl(result.getHeadImg(), "logo", "WEBP");
            }
            RequestOptions requestOptions = new RequestOptions()
                    .transform(new CenterCrop(), cornerTransform);
            Glide.with(context).load(imgUrl).error(defaultIvHead)
                    .placeholder(defaultIvHead).apply(requestOptions).into(ivHead);
            String name = result.getName();
            tvName.setText(Utils.isEmpty(name) ? "暂无" : name);
            String phone = result.getPhone();
            tvPhone.setText(Utils.isEmpty(phone) ? "电话号码：暂无" : "电话号码：" + phone);
            // The repeat count is shown as "0" when the server omits it.
            tvUserTotal.setText(result.getRepeat() == null ? "0" : result.getRepeat() + "");
            // Ranks up to 10 are shown exactly with the tip hidden. Larger ranks show the upper
            // bound of their band with the tip visible. For example, rank 7 shows "7", 250 shows
            // "1000", and 6000 shows "10000". A null rank leaves the views as they were.
            if (result.getRepeatRank() != null) {
                int repeatRank = result.getRepeatRank();//回头率
                tvBackRankTips.setVisibility(View.VISIBLE);
                if (repeatRank <= 10) { // 显示实际排名
                    tvBackRank.setText(repeatRank + "");
                    tvBackRankTips.setVisibility(View.GONE);
                } else if (repeatRank <= 100) {
                    tvBackRank.setText("100"); // 显示100
                } else if (repeatRank <= 1000) {
                    tvBackRank.setText("1000");
                } else if (repeatRank <= 5000) {
                    tvBackRank.setText("5000");
                } else {
                    tvBackRank.setText("10000");
                }
            }
            // Uses the same banding as the repeat rank. For example, rank 11 shows "100" and rank
            // 5000 shows "5000".
            if (result.getConsumRank() != null) {
                int consumRank = result.getConsumRank();// 使用率
                tvUseRankTips.setVisibility(View.VISIBLE);
                if (consumRank <= 10) { // 显示实际排名
                    tvUseRankTips.setVisibility(View.GONE);
                    tvUseRank.setText(consumRank + "");
                } else if (consumRank <= 100) {
                    tvUseRank.setText("100"); // 显示100
                } else if (consumRank <= 1000) {
                    tvUseRank.setText("1000");
                } else if (consumRank <= 5000) {
                    tvUseRank.setText("5000");
                } else {
                    tvUseRank.setText("10000");
                }
            }
        }
        // Runs even for a null result, so the button colour matches the current sign and input.
        setButtomUi();
    }

    /**
     * 支出点击确定金币
     */
    private void giveScoreConfirm() {
        // 调用显示加载
        LoadingUtils.LoadingDailog(this);
        // The body mixes the intent's id with the query's returned sign and shopId, plus the
        // validated amount text. Confirming therefore depends on a prior successful query.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id_2); // 查询用户的id
            jsonObject.put("sign", user_sign); // 查询用户的sign
            jsonObject.put("shopId", shopId); // 商户id
            jsonObject.put("score", score); // 支出的金币数
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("确定支出金币参数结果", jsonObject.toString());
        RequestBody requestBody =
                RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = setUrl("https://app.example/platform/merchant/scan_transfer/confirm");
        // Reassigns the same disposable field used by the query, so the field only refers to the
        // latest request.
        disposable = NetworkHelper.request(ewpApi.scanConfirm(url, requestBody), response -> {
                            //响应结果
                            LoadingUtils.LoadingDailogDismess();
                            Gson gson = new Gson();
                            Log.d("确定支出金币结果", gson.toJson(response));
                            // Only code 200 closes the screen. Other codes and errors dismiss the
                            // loading dialog and keep the screen open so the amount can be
                            // retried.
                            if (response.getCode() == 200) {
                                showCustom("金币支出成功");
                                finish();
                            } else {
                                showToast(response.getMsg());
                            }
                        },
                        throwable -> {
                            // Dismisses the loading dialog on network failure as well, so the
                            // dialog doesn't stay up.
                            LoadingUtils.LoadingDailogDismess();
                            showToast(throwable);
                            Log.e("确定支出金币错误结果", throwable);
                        });

    }


}
