/*
 * Lets the signed-in account spend points on a party identified by a scanned code. The amount is
 * either the whole points value returned for that party or a set of point records chosen in
 * SelectScoreActivity. The scanned map in the "codeList" extra sets the target's id, sign and
 * type. Each onResume then queries the server for that party, which fills the info panel and
 * supplies the points value and the sign that confirming needs. The mode in type, the two amounts,
 * signInfo and the remark drive the confirm button's look; onClick checks them before
 * confrimTransfer posts the transfer, and both requests pick their endpoint from the account's
 * role and the scanned type.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.manager_shop.bean.ScanUserBean;
import com.privinex.integralusermanager.manager_user.bean.ScoreListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 支出金币
 */
public class OutScoreActivity extends BaseActivity {

    private TextView tvScoreTips1, tvSelectScore, tvScoreTips2, tvTips, tvName, tvPhone, tvSure, tvScore, tvScoreTips3, tvScoreTips, tvRemarkTips, tvCellName, tvAgentName;
    private String score = "";
    /**
     * Spending mode: 1 spends scoreCount (the points value from the info query), 2 spends
     * selectScore (the total of the records in selectScoreList); validation, the button text and
     * the confirm request's "type" field all follow it.
     */
    private int type = 1;
    private LinearLayout llScore, llSelectScore, llUserinfo;
    /**
     * True only until the first onResume, so only the first info query shows the loading dialog
     * and server-side error toasts.
     */
    private boolean isFirst = true;
    private String authCode = "";
    /**
     * Replaced by the scanned "t" value in setUserData; with no scan it stays "1", so none of the
     * "14", "12" or "3" branches apply.
     */
    private String userType = "1";//14是物业，12是运营商，3是商家用户
    private ImageView ivHead, ivSelectScore;
    /**
     * Total delivered with the chosen records as the "scoreTotal" result extra, 0 when absent.
     */
    private int selectScore = 0;
    private List<ScoreListBean.RowsBean> selectScoreList = new ArrayList<>();
    private EditText etRemark;
    /**
     * Starts as the scanned "id" for the info query, then setUserInfo overwrites it with the id
     * the server returns, which confrimTransfer sends as both "userId" and "id".
     */
    private String id_2 = "";
    /**
     * Scanned "v" value, sent only with the info query; the confirm request uses signInfo instead.
     */
    private String sign = "";
    /**
     * Reset to 0 on every info response and set from its points field, so mode 1 is only valid
     * after a successful query.
     */
    private int scoreCount = 0;
    /**
     * Sign returned by the info query; the confirm button keeps its inactive look until it is
     * non-empty.
     */
    private String signInfo = "";


    @Override
    public int getResLayout() {
        return R.layout.activity_user_out_score;
    }

    /**
     * Wires the views and listeners, registers the result launcher, then applies any scanned data
     * before onResume runs the first info query that reads it.
     */
    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("支出金币");
        llScore = (LinearLayout) findViewById(R.id.ll_score);
        tvScore = (TextView) findViewById(R.id.tv_score);
        tvScoreTips3 = (TextView) findViewById(R.id.tv_score_tips3);
        llSelectScore = (LinearLayout) findViewById(R.id.ll_select_score);
        tvScoreTips = (TextView) findViewById(R.id.tv_score_tips);
        tvScoreTips1 = (TextView) findViewById(R.id.tv_score_tips1);
        tvSelectScore = (TextView) findViewById(R.id.tv_select_score);
        tvScoreTips2 = (TextView) findViewById(R.id.tv_score_tips2);
        ivSelectScore = (ImageView) findViewById(R.id.iv_select_score);
        tvRemarkTips = (TextView) findViewById(R.id.tv_remark_tips);
        etRemark = (EditText) findViewById(R.id.et_remark);
        llUserinfo = (LinearLayout) findViewById(R.id.ll_userinfo);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        ivHead = (ImageView) findViewById(R.id.iv_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvCellName = (TextView) findViewById(R.id.tv_cellName);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvAgentName = (TextView) findViewById(R.id.tv_agentName);
        tvSure.setOnClickListener(this);
        llSelectScore.setOnClickListener(this);
        llScore.setOnClickListener(this);
        // Only afterTextChanged does work: each remark edit re-evaluates the button look, because
        // type "14" needs a non-empty remark.
        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setButtomUi();
            }
        });
        // Must run here during creation, since registerForActivityResult is only allowed before
        // the activity reaches the STARTED state.
        activityResult();

        HashMap<String, String> scanMap = (HashMap<String, String>) getIntent().getSerializableExtra("codeList");//扫描获取的用户信息
        // Without a non-empty map, id_2 and sign stay empty and userType stays "1", and the info
        // query is still sent with these values.
        if (scanMap != null && scanMap.size() > 0) {
            setUserData(scanMap);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries on every resume, including the return from SelectScoreActivity, so the points
        // value and signInfo are refreshed each time the screen comes back.
        transferQueryUserInfo(isFirst);
        if (isFirst) {
            isFirst = false;
        }

    }

    /**
     * The confirm button only validates here; its colour from setButtomUi does not block the
     * click, and this check does not look at signInfo.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_sure) {//支出金币
            String remark = etRemark.getText().toString().trim();
            // Example: in mode 1 with scoreCount 0 the toast is shown and nothing is sent; with
            // scoreCount 50 the check passes.
            if (type == 1 && scoreCount <= 0) {
                showToast("支出金币必须大于0");
            } else if (type == 2 && selectScore <= 0) {
                showToast("支出金币必须大于0");
            } else if (userType.equals("14") && Utils.isEmpty(remark)) {
                showToast("请输入备注信息");
            } else {
                confrimTransfer();
            }
        } else if (id == R.id.ll_select_score) {//金币选择
            // If records are already chosen and mode 1 is active, the first tap just switches to
            // mode 2; a tap while already in mode 2, or with no records chosen, opens the chooser
            // with the current list.
            if (selectScoreList != null && selectScoreList.size() > 0 && type == 1) {
                scoreSelectUi();
            } else {
                // Tags the launch so the shared result callback knows to read a record list
                // instead of a scan result.
                REQUEST_TYPE = 108;
                Intent intent = new Intent(this, SelectScoreActivity.class);
                intent.putExtra("scoreList", (Serializable) selectScoreList);
                mTakePictureLauncher.launch(intent);
            }
        } else if (id == R.id.ll_score) {//指定金币
            // Tapping the points box always returns to mode 1, keeping any chosen records for a
            // later switch back.
            scoreUi();
        }
    }

    /**
     * 转账用户金币ui
     */
    private void scoreUi() {
        // Mode 1 highlights the points box and greys the selection box, then refreshes the button
        // look for the new mode.
        type = 1;
        tvSure.setText("支出" + scoreCount + "分");
        llScore.setBackgroundResource(R.drawable.bg_coloraccent_e7f3ff_8_stroke);
        tvScore.setTextColor(getResources().getColor(R.color.colorAccent, null));
        tvScoreTips3.setTextColor(getResources().getColor(R.color.colorAccent, null));

        llSelectScore.setBackgroundResource(R.drawable.bg_f2f6fa_8);
        tvScoreTips1.setTextColor(getResources().getColor(R.color._99, null));
        tvSelectScore.setTextColor(getResources().getColor(R.color._99, null));
        tvScoreTips2.setTextColor(getResources().getColor(R.color._99, null));
        ivSelectScore.setBackgroundResource(R.mipmap.jiantou_xia4);
        setButtomUi();
    }

    /**
     * 转账用户选中金币ui
     */
    private void scoreSelectUi() {
        // Mode 2 is only entered with a non-empty list; otherwise it falls back to mode 1, so type
        // 2 never holds with no records chosen.
        if (selectScoreList != null && selectScoreList.size() > 0) {
            type = 2;
            tvSure.setText("支出" + selectScore + "分");
            llScore.setBackgroundResource(R.drawable.bg_f2f6fa_8);
            tvScore.setTextColor(getResources().getColor(R.color._99, null));
            tvScoreTips3.setTextColor(getResources().getColor(R.color._99, null));
            llSelectScore.setBackgroundResource(R.drawable.bg_coloraccent_e7f3ff_8_stroke);
            tvScoreTips1.setTextColor(getResources().getColor(R.color.colorAccent, null));
            tvSelectScore.setTextColor(getResources().getColor(R.color.colorAccent, null));
            tvScoreTips2.setTextColor(getResources().getColor(R.color.colorAccent, null));
            ivSelectScore.setBackgroundResource(R.mipmap.jiantou_xia6);
            setButtomUi();
        } else {
            scoreUi();
        }
    }

    /**
     * Active look needs a positive amount for the current mode and a non-empty signInfo, plus a
     * non-empty remark when userType is "14"; in every other case the pale look is used.
     */
    private void setButtomUi() {
        // Example: type 2, selectScore 30, signInfo set and userType "3" gives the active look;
        // the same values with userType "14" and an empty remark give the pale one.
        if (((type == 1 && scoreCount > 0 || type == 2 && selectScore > 0) && !Utils.isEmpty(signInfo))) {
            String remark = etRemark.getText().toString().trim();
            if (!userType.equals("14")) {
                tvSure.setBackgroundResource(R.drawable.bg_coloraccent_10);
            } else {
                if (userType.equals("14") && !Utils.isEmpty(remark)) {
                    tvSure.setBackgroundResource(R.drawable.bg_coloraccent_10);
                } else {
                    tvSure.setBackgroundResource(R.drawable.bg_a3ceff_10);
                }
            }
        } else {
            tvSure.setBackgroundResource(R.drawable.bg_a3ceff_10);
        }
    }


    /**
     * 扫一扫返回
     */
    private void activityResult() {
        // 通过框架封装好的回调来接收 value
        mTakePictureLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    // Only RESULT_OK results carrying data are handled; cancelled or empty results
                    // leave the selection unchanged.
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result == null) {
                            return;
                        }
                        // 通过 resultCode 判断是否处理回调
                        if (result.getResultCode() == RESULT_OK) {
                            if (result.getData() != null) {
                                authCode = result.getData().getStringExtra("scanResult");
                                // REQUEST_TYPE is set just before launching the chooser, so 108
                                // marks the result as the record selection.
                                if (REQUEST_TYPE == 108) {
                                    if (result.getData() != null) {
                                        // Replaces the previous selection; an empty or missing
                                        // list clears the shown total back to the hint.
                                        selectScoreList = (List<ScoreListBean.RowsBean>) result.getData().getSerializableExtra("scoreList");
                                        selectScore = result.getData().getIntExtra("scoreTotal", 0);
                                        if (selectScoreList != null && selectScoreList.size() > 0) {
                                            tvScoreTips.setVisibility(View.GONE);
                                            tvScoreTips1.setVisibility(View.VISIBLE);
                                            tvScoreTips2.setVisibility(View.VISIBLE);
                                            tvSelectScore.setVisibility(View.VISIBLE);
                                            tvSelectScore.setText("" + selectScore);
                                        } else {
                                            tvScoreTips.setVisibility(View.VISIBLE);
                                            tvScoreTips1.setVisibility(View.GONE);
                                            tvScoreTips2.setVisibility(View.GONE);
                                            tvSelectScore.setVisibility(View.GONE);
                                            tvSelectScore.setText("0");
                                        }
                                        // Called after both branches, so an empty selection drops
                                        // back to mode 1 and a non-empty one switches to mode 2.
                                        scoreSelectUi();
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 扫描后用户信息
     *
     * @param scanMap
     */
    private void setUserData(HashMap<String, String> scanMap) {
        // Resets the labels and hides the remark first, so only the matching type branch below
        // re-enables what it needs.
        tvTips.setText("用户信息");
        tvRemarkTips.setVisibility(View.GONE);
        etRemark.setVisibility(View.GONE);
        // Missing keys become empty strings, so later equals checks on userType never see null.
        id_2 = scanMap.getOrDefault("id", "");
        sign = scanMap.getOrDefault("v", "");
        userType = scanMap.getOrDefault("t", "");
        if (userType.equals("14")) {
            tvRemarkTips.setVisibility(View.VISIBLE);
            etRemark.setVisibility(View.VISIBLE);
            tvTips.setText("物业信息");
        } else if (userType.equals("12")) {
            //运营商
            tvTips.setText("运营商信息");
        } else if (userType.equals("3")) {
            //商家
            tvTips.setText("商家信息");
        }
    }

    /**
     * 用户信息查询
     */
    private void transferQueryUserInfo(boolean isRefresh) {
        // Only the first call shows the loading dialog; the dismiss calls in both callbacks still
        // run on later refreshes.
        if (isRefresh) {
            LoadingUtils.LoadingDailog(this);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id_2);
            jsonObject.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("用户信息参数结果", jsonObject.toString());
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        // Default endpoint, kept when the account is neither operator nor property and the scanned
        // type is not "14" or "12".
        String url = setUrl("http://app.example/platform/user/transfer_score/query_user_info");
        // Operator accounts branch on the scanned type ("14", "3", anything else); property
        // accounts use a single endpoint whatever the type.
        if (RoleTypeUtils.isOperator()) {
            if (userType.equals("14")) {
                url = setUrl("http://app.example/platform/operator/scan_wy_code/query_property_info");
            } else if (userType.equals("3")) {
                url = setUrl("http://app.example/platform/operator/transfer_score/query_merchant_info");
            } else {
                url = setUrl("http://app.example/platform/operator/transfer_score/query_user_info");
            }
        } else if (RoleTypeUtils.isProperty()) {
            url = setUrl("http://app.example/platform/property/transfer_score/query_user_info");
        } else if (userType.equals("14")) {
            url = setUrl("http://app.example/platform/user/contracture_code/init/query_property_info");//物业信息
        } else if (userType.equals("12")) {
            url = setUrl("http://app.example/platform/user/contracture_code/init/query_agent_info");//运营商信息
        }

        // The subscription is kept in disposable, replacing any earlier reference each time this
        // runs.
        disposable = NetworkHelper.request(ewpApi.transferQueryUserInfo(url, requestBody),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("用户信息结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        //查询到用户信息
                        setUserInfo(response.getData());
                    } else {
                        // Silent refreshes (isRefresh false) ignore server-side failures, but the
                        // network error callback below always shows its message.
                        if (isRefresh) {
                            showToast(response.getMsg());
                        }
                    }
                }, errorMsg -> {
                    showToast(errorMsg);
                    LoadingUtils.LoadingDailogDismess();
                    Log.e("用户信息错误结果", errorMsg);
                });
    }

    /**
     * 用户信息设置
     *
     * @param bean
     */
    private void setUserInfo(ScanUserBean bean) {
        // Clears scoreCount and hides the optional lines first, so a null bean leaves the panel
        // showing 0 with no extra lines.
        llUserinfo.setVisibility(View.VISIBLE);
        tvCellName.setVisibility(View.GONE);
        tvAgentName.setVisibility(View.GONE);
        scoreCount = 0;
        if (bean != null) {
            signInfo = bean.getSign();
            if (bean.getPoints() != null) {
                // A null points value leaves scoreCount at 0, which blocks confirming in mode 1.
                scoreCount = bean.getPoints();
            }
            // Default avatar used as both placeholder and error image when no head image URL is
            // built.
            int selImg = R.mipmap.tx_yh;
            String imageUrl = "";
            if (!Utils.isEmpty(bean.getHeadImg())) {
                imageUrl = FileImageUtil.getFileUrl(bean.getHeadImg(), "logo", "WEBP");
            }
            String phone = "";
            // The server id replaces the scanned one; for type "3" it is replaced again by the
            // shop id and then by the merchant id.
            id_2 = bean.getUserId();
            // Type "12" uses the name and phone lines; "14" and "3" also show the cell-name line,
            // and "3" adds the agent line.
            if (userType.equals("12")) {
                //运营商
                String name = bean.getName();
                tvName.setText(!Utils.isEmpty(name) ? "运营商：" + name : "运营商：暂无");
                phone = bean.getPhone();
                tvPhone.setText(!Utils.isEmpty(phone) ? "电话号码：" + phone : "电话号码：暂无");
            } else {
                if (userType.equals("14")) {
                    //物业
                    tvCellName.setVisibility(View.VISIBLE);
                    String cellName = bean.getCellName();
                    tvName.setText(!Utils.isEmpty(cellName) ? cellName : "暂无");
                    String name = bean.getName();
                    tvPhone.setText(!Utils.isEmpty(name) ? "姓名：" + name : "姓名：暂无");
                    phone = bean.getPhone();
                    tvCellName.setText(!Utils.isEmpty(phone) ? "电话号码：" + phone : "电话号码：暂无");
                } else if (userType.equals("3")) {
                    //商家
                    id_2 = bean.getShopId();
                    // A non-empty merchant id takes precedence over the shop id assigned just
                    // before.
                    if (!Utils.isEmpty(bean.getMerchantId())) {
                        id_2 = bean.getMerchantId();
                    }
                    // For type "3" a non-empty master image replaces the head image as the avatar
                    // source.
                    if (!Utils.isEmpty(bean.getMasterImg())) {
                        imageUrl = FileImageUtil.getFileUrl(bean.getMasterImg(), "logo", "WEBP");
                    }
                    tvAgentName.setVisibility(View.VISIBLE);
                    tvCellName.setVisibility(View.VISIBLE);
                    tvName.setText(!Utils.isEmpty(bean.getShopName()) ? bean.getShopName() : "暂无");
                    String name = bean.getName();
                    tvPhone.setText(!Utils.isEmpty(name) ? "联系人：" + name : "联系人：暂无");
                    phone = bean.getPhone();
                    tvCellName.setText(!Utils.isEmpty(phone) ? "电话号码：" + phone : "电话号码：暂无");
                    String agentUserName = bean.getAgentUserName();
                    tvAgentName.setText(!Utils.isEmpty(agentUserName) ? "运营商：" + agentUserName : "运营商：暂无");
                } else {
                    //用户
                    String name = bean.getName();
                    tvName.setText(!Utils.isEmpty(name) ? name : "暂无");
                    phone = bean.getPhone();
                    tvPhone.setText(!Utils.isEmpty(phone) ? "电话号码：" + phone : "电话号码：暂无");
                }
            }
            // CenterCrop runs before the corner transform, so the image is cropped to the view and
            // then rounded by 10 dp on all four corners.
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10.0F));
            transformation.setNeedCorner(true, true, true, true);
            Glide.with(context).load(imageUrl).error(selImg).placeholder(selImg).apply(new RequestOptions().transform(new CenterCrop(), transformation)).into(ivHead);
        }
        // The box always shows the latest points value, but the button text is only rewritten in
        // mode 1, because in mode 2 it shows the selected total.
        tvScore.setText("" + scoreCount);
        if (type == 1) {
            tvSure.setText("支出" + scoreCount + "分");
        }
        setButtomUi();
    }

    /**
     * 转账用户金币
     */
    private void confrimTransfer() {
        // The same id_2 is sent as both "userId" and "id", so it must already hold the id from the
        // info response.
        LoadingUtils.LoadingDailog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", id_2);
            jsonObject.put("id", id_2);
            // Uses the sign from the info response, not the scanned one, so confirming depends on
            // a successful query.
            jsonObject.put("sign", signInfo);
            jsonObject.put("type", type);
            jsonObject.put("clientType", "APP");
            // The remark is only sent for type "14", the one type where onClick requires it.
            if (userType.equals("14")) {
                String remark = etRemark.getText().toString().trim();
                jsonObject.put("remark", remark);
            }
            // In mode 2 only each chosen record's id is sent, in list order; mode 1 sends no list
            // and relies on "type" being 1.
            if (type == 2) {
                if (selectScoreList != null && selectScoreList.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (ScoreListBean.RowsBean bean : selectScoreList) {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("id", bean.getId());
                        jsonArray.put(jsonObject1);
                    }
                    jsonObject.put("list", jsonArray);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("支出金币参数结果", jsonObject.toString());
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        // Default confirm endpoint; user accounts override it for types "14" and "12", operator
        // accounts by type, and property accounts always.
        String url = setUrl("http://app.example/platform/user/transfer_score/confrim");
        if (RoleTypeUtils.isUser()) {
            if (userType.equals("14")) {
                url = setUrl("http://app.example/platform/user/contracture_code/confrim_wy");
            } else if (userType.equals("12")) {
                url = setUrl("http://app.example/platform/user/contracture_code/confrim_agent");
            }
        } else if (RoleTypeUtils.isOperator()) {
            if (userType.equals("14")) {
                url = setUrl("http://app.example/platform/operator/scan_wy_code/confrim");
            } else if (userType.equals("3")) {
                url = setUrl("http://app.example/platform/operator/transfer_score/confrim_merchant");
            } else {
                url = setUrl("http://app.example/platform/operator/transfer_score/confrim_user");
            }
        } else if (RoleTypeUtils.isProperty()) {
            url = setUrl("http://app.example/platform/property/transfer_score/confrim");
        }
        disposable = NetworkHelper.request(ewpApi.confrimTransfer(url, requestBody), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("支出金币结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // Only a 200 code closes the screen; any other code keeps it open with the server
                // message so the user can retry.
                showCustom("金币支出成功");
                finish();
            } else {
                showToast(response.getMsg());
            }
        }, errorMsg -> {
            showToast(errorMsg);
            LoadingUtils.LoadingDailogDismess();
            Log.e("支出金币错误结果", errorMsg);
        });
    }
}
