/*
 * Lets the user choose whether commission is settled by amount threshold or by time cycle, loads
 * the current auto-settlement setting and saves changes. intView binds the views, builds the three
 * threshold options and requests the saved setting. The response fills ruleType, settlementCycle,
 * thresholdAmount, pos and id_2, and the save request later reads those same fields. The radio
 * group and the amount dialog change the same state, and setUi shows the row for the chosen rule.
 * Operators and property users use separate endpoints, and only operators send the stored agent
 * user id.
 */
package com.privinex.integralusermanager.manager_property.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.dialog.SelectSettlementDialog;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

//结算设置
public class SettlementActivity extends BaseActivity {
    /**
     * Sent as "type" when saving. The radio listener and the fetched setting both overwrite it,
     * and setUi reads it to pick the visible row.
     */
    private int ruleType = 1;//结算规则 1 ：按结算金额 2：按结算周期
    private RadioGroup rg;
    private RadioButton rbMoney;
    private RadioButton rbCycle;
    private LinearLayout llMoney;
    private TextView tvMoney;
    private LinearLayout llCycleType;
    private TextView tvCycleType;
    private TextView tvSure;
    /**
     * Kept equal to one option in typeLists (1000, 2000 or 5000); a fetched value outside these
     * falls back to 2000.
     */
    private int thresholdAmount = 2000;//结算金额
    /**
     * Only the fetched setting changes this; any value other than 1, 2 or 4 is turned into 3.
     */
    private int settlementCycle = 3;//结算周期

    /**
     * Index into typeLists that matches thresholdAmount; it starts at 1 to match the 2000 default
     * and is passed to the dialog as the preselected option.
     */
    private int pos = 1;//选择了哪一个
    /**
     * Filled from the fetched setting. It stays empty if the user saves before the fetch returns.
     */
    private String id_2 = "";//运营商为代理用户id，否则为物业id

    private List<AllTypeBean> typeLists;

    @Override
    public int getResLayout() {
        return R.layout.activity_property_settlement;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("佣金结算");
        rg = findViewById(R.id.rg);
        rbMoney = findViewById(R.id.rb_money);
        rbCycle = findViewById(R.id.rb_cycle);
        llMoney = findViewById(R.id.ll_money);
        tvMoney = findViewById(R.id.tv_money);
        tvCycleType = findViewById(R.id.tv_cycleType);
        tvSure = findViewById(R.id.tv_sure);
        llCycleType = findViewById(R.id.ll_cycleType);

        tvSure.setOnClickListener(this);
        tvMoney.setOnClickListener(this);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_money) {
                    ruleType = 1;
                } else if (checkedId == R.id.rb_cycle) {
                    ruleType = 2;
                }
                // Runs after ruleType is updated so the visible row follows the new choice; it
                // also runs when the fetch callback checks a button.
                setUi();
            }
        });
        // Matches the starting thresholdAmount of 2000 and pos 1 until the fetched setting
        // replaces them.
        tvMoney.setText("满￥2000");
        // Must run before the amount dialog can open, since its callback indexes typeLists.
        setTypeDatas();
        getAutoSettleConfig();//获取自动结算配置信息。
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_sure) {
            autoSettleConfig();

        } else if (id == R.id.tv_money) {//结算金额
            // The callback's index picks from typeLists; choosing index 2 sets thresholdAmount to
            // 5000 and the label to "满￥5000".
            DialogUtils.showSettlementDialog(this, typeLists, pos, new SelectSettlementDialog.DialogInterface() {
                @Override
                public void DialogTureInterface(int pos) {
                    // Qualified because the parameter shadows the field; stored so the next dialog
                    // opens on this choice.
                    SettlementActivity.this.pos = pos;
                    thresholdAmount = typeLists.get(pos).getType();
                    tvMoney.setText(typeLists.get(pos).getName());
                }
            });
        }
    }

    private void setUi() {
        if (ruleType == 2) {//按结算周期
            llMoney.setVisibility(View.GONE);
            llCycleType.setVisibility(View.VISIBLE);

        } else {//按结算金额
            llMoney.setVisibility(View.VISIBLE);
            llCycleType.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the options in a fixed order: index 0 → 1000, 1 → 2000, 2 → 5000. The fetch callback
     * hardcodes these same indexes when it maps a stored amount to pos.
     */
    private void setTypeDatas() {
        typeLists = new ArrayList<>();
        AllTypeBean ty = new AllTypeBean();
        ty.setType(1000);
        ty.setName("满￥1000");
        typeLists.add(ty);

        AllTypeBean ty1 = new AllTypeBean();
        ty1.setType(2000);
        ty1.setName("满￥2000");
        typeLists.add(ty1);

        AllTypeBean ty2 = new AllTypeBean();
        ty2.setType(5000);
        ty2.setName("满￥5000");
        typeLists.add(ty2);
    }


    private void getAutoSettleConfig() {//获取自动结算配置信息。
        String url;
        // Operators read the rule endpoint and property users the config endpoint;
        // autoSettleConfig splits the same way for saving.
        if (RoleTypeUtils.isOperator()) {
            url = setUrl("http://app.example/platform/operator/service_info/auto_settle/get_config_rule");
        } else {
            url = setUrl("http://app.example/platform/property/service_info/auto_settle/get_config");
        }
        disposable = NetworkHelper.request(ewpApi.getAutoSettleConfig(url), response -> {
                    Log.d("获取自动配置信息结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        if (response.getData() != null) {//获取自动结算配置信息。

                            if (RoleTypeUtils.isOperator()) {
                                id_2 = response.getData().getAgentUserId();
                            } else {
                                id_2 = response.getData().getPropertyId();
                            }
                            // A null type keeps the current ruleType.
                            if (response.getData().getType() != null) {
                                ruleType = response.getData().getType();
                            }

                            // ruleType is already set, so if checking a button invokes the
                            // listener, it writes the same value and calls setUi again with the
                            // same result.
                            setUi();
                            if (ruleType == 2) {//按结算周期
                                rbCycle.setChecked(true);
                            } else {//按结算金额rbMoney
                                rbMoney.setChecked(true);
                            }

                            if (response.getData().getSettlementCycle() != null) {//按结算周期(1按天2按周 3按月 4按年) 默认是3
                                settlementCycle = response.getData().getSettlementCycle();
                            }

                            if (settlementCycle == 1) {//按结算周期(1按天2按周 3按月 4按年) 默认是3
                                tvCycleType.setText("每天");
                            } else if (settlementCycle == 2) {
                                tvCycleType.setText("每周");
                            } else if (settlementCycle == 4) {
                                tvCycleType.setText("每年");
                            } else {
                                // Normalises unknown cycles; 0 or 7, for example, becomes 3 and
                                // shows "每月".
                                settlementCycle = 3;
                                tvCycleType.setText("每月");
                            }

                            if (response.getData().getThresholdAmount() != null) {//结算金额阀值默认是2000
                                thresholdAmount = response.getData().getThresholdAmount();
                            }
                            if (thresholdAmount == 1000) {//结算金额阀值默认是2000
                                tvMoney.setText("满￥1000");
                                pos = 0;
                            } else if (thresholdAmount == 5000) {
                                tvMoney.setText("满￥5000");
                                pos = 2;
                            } else {
                                // Any other amount, such as 3000, is reset to 2000 so it matches
                                // typeLists index 1.
                                thresholdAmount = 2000;
                                tvMoney.setText("满￥2000");
                                pos = 1;
                            }
                        }
                    } else {
                        // On a non-200 code the fields keep their defaults and only the message is
                        // shown.
                        showToast(response.getMsg());
                    }
                }, s -> Log.e("获取自动配置信息结果", s)
        );
    }


    private void autoSettleConfig() {//开启/修改自动结算配置

        // Dismissed in both the success and the error callback below.
        LoadingUtils.LoadingDailog(this);

        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("type", ruleType);
            // Only the field for the chosen rule is sent: rule 2 sends settlementCycle, any other
            // rule sends thresholdAmount.
            if (ruleType == 2) {
                jsonObject.put("settlementCycle", settlementCycle);
            } else {
                jsonObject.put("thresholdAmount", thresholdAmount);
            }

            if (RoleTypeUtils.isOperator()) {
                jsonObject.put("agentUserId", id_2);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("新增佣金结算配置参数结果", jsonObject.toString());

        String url;
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        if (RoleTypeUtils.isOperator()) {
            url = setUrl("http://app.example/platform/operator/service_info/auto_settle/update_config_rule");
        } else {
            url = setUrl("http://app.example/platform/property/service_info/auto_settle/update_config");
        }

        disposable = NetworkHelper.request(ewpApi.autoSettleConfig(url, body), response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("新增佣金结算配置结果", new Gson().toJson(response));

                    // A non-200 code shows the server message; the on-screen choices stay as they
                    // are.
                    if (response.getCode() == 200) {
                        showCustom("设置成功");
                    } else {
                        showToast(response.getMsg());
                    }
                }, s -> {
                    showToast(s);
                    LoadingUtils.LoadingDailogDismess();
                    Log.e("新增佣金结算配置结果", s);
                }
        );
    }

}
