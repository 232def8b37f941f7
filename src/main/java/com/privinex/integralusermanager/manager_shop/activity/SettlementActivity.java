/*
 * Lets a merchant view and change automatic commission settlement settings: a minimum coin balance
 * to keep, an amount threshold that triggers settlement, and a settlement cycle. On start it fills
 * two fixed option lists, then fetches the current config and maps each server value onto a list
 * index and a label. The rule row and the amount row each open a selection dialog whose callback
 * writes the chosen index and value back into fields. The confirm button posts all four fields as
 * JSON, including the merchant id taken from the fetch. The cycle is only shown, never picked
 * here, so it is sent back as loaded, or as 1 if the loaded value was unknown.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.dialog.SelectSettlementDialog;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SettlementActivity extends BaseActivity {

    private TextView tvRuleType,tvAmountType,tvSure,tvCycleType;
    /**
     * pos and amountPos are indices into typeLists and amountList, so they must follow the order
     * built in setTypeDatas and setAmountDatas. thresholdAmount and settlementCycle are the values
     * sent on save. The defaults (index 0, 100, cycle 1) stand until the fetch answers.
     */
    private int pos = 0,amountPos=0,thresholdAmount=100,settlementCycle=1;
    /**
     * Coins to keep. The fetch leaves it at 10000, 20000 or 50000; otherwise it holds the type of
     * the picked typeLists entry.
     */
    private int minimumThreshold = 10000;
    private List<AllTypeBean> typeLists = new ArrayList<>();
    private List<AllTypeBean> amountList = new ArrayList<>();
    /**
     * Set only by a successful fetch. If the save is pressed before the config arrives, it is
     * still empty and that empty value is posted.
     */
    private String merchantId="";

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_settlement;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("佣金结算");
        tvRuleType = findViewById(R.id.tv_ruleType);
        tvAmountType = findViewById(R.id.tv_amountType);
        tvCycleType = findViewById(R.id.tv_cycleType);
        tvSure = findViewById(R.id.tv_sure);

        tvRuleType.setOnClickListener(this);
        tvAmountType.setOnClickListener(this);
        tvSure.setOnClickListener(this);

        tvRuleType.setText("至少保留1万金币");
        tvAmountType.setText("满\u00a5100");

        setTypeDatas();
        setAmountDatas();
        shopSettlementInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the settlement dialog held through DialogUtils when the activity is destroyed, so
        // an open picker does not outlive it.
        DialogUtils.closeSettlementDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_ruleType:
                // The dialog opens preselected at pos. Its callback receives the chosen index,
                // copies that entry's type into minimumThreshold and shows its name on the row.
                DialogUtils.showSettlementDialog(this, typeLists, pos, new SelectSettlementDialog.DialogInterface() {
                    @Override
                    public void DialogTureInterface(int tag) {
                        pos = tag;
                        minimumThreshold = typeLists.get(tag).getType();
                        tvRuleType.setText(typeLists.get(tag).getName());
                    }
                });
                // The title is set through the dialog class's static reference after showing,
                // since both pickers use the same dialog class. The null check skips this when no
                // instance is held.
                if (SelectSettlementDialog.settlementDialog!=null){
                    SelectSettlementDialog.settlementDialog.setTvTitle("佣金结算规则");
                }
                break;
            case R.id.tv_amountType:
                DialogUtils.showSettlementDialog(this, amountList, amountPos, new SelectSettlementDialog.DialogInterface() {
                    @Override
                    public void DialogTureInterface(int tag) {
                        amountPos = tag;
                        thresholdAmount = amountList.get(tag).getType();
                        tvAmountType.setText(amountList.get(tag).getName());
                    }
                });
                if (SelectSettlementDialog.settlementDialog!=null){
                    SelectSettlementDialog.settlementDialog.setTvTitle("结算金额");
                }
                break;
            case R.id.tv_sure:
                // Sends whatever the fields hold at this moment; no check is made here.
                shopSettlementUpdate();
                break;
        }
    }

    /**
     * 获取佣金结算信息
     */
    private void shopSettlementInfo(){
        String url=setUrl("https://app.settle.example/platform/merchant/common_fun/auto_settle/get_config_rule");
        // Each server value is mapped onto one of the fixed options. A missing field keeps the
        // current field value, and an unknown value falls back to a default, so pos and amountPos
        // stay within the three-entry lists.
        disposable= NetworkHelper.request(ewpApi.getAutoSettleConfig(url),baseModel -> {
            Log.d("获取自动配置信息结果",new Gson().toJson(baseModel));
            if (baseModel.getCode()==200){
                if (baseModel.getData()!=null){
                    merchantId = baseModel.getData().getMerchantId();

                    //最低保留金币
                    if (baseModel.getData().getMinimumThreshold()!=null){
                        minimumThreshold = baseModel.getData().getMinimumThreshold();
                    }
                    // Example: 20000 gives pos 1. 30000 matches no option, so it is reset to 10000
                    // at pos 0, and that reset value is what a later save sends.
                    if (minimumThreshold == 50000){
                        pos = 2;
                        tvRuleType.setText("至少保留5万金币");
                    } else if (minimumThreshold == 20000){
                        pos = 1;
                        tvRuleType.setText("至少保留2万金币");
                    }else {
                        pos = 0;
                        minimumThreshold = 10000;
                        tvRuleType.setText("至少保留1万金币");
                    }

                    //佣金结算周期
                    if (baseModel.getData().getSettlementCycle()!=null){
                        settlementCycle = baseModel.getData().getSettlementCycle();
                    }
                    // Codes 2, 3 and 4 get the weekly, monthly and yearly labels. Any other value,
                    // 1 included, is stored as 1 and shown as daily.
                    if (settlementCycle == 3){
                        tvCycleType.setText("每月");
                    }else if(settlementCycle == 2){
                        tvCycleType.setText("每周");
                    }else if(settlementCycle == 4){
                        tvCycleType.setText("每年");
                    }else {
                        settlementCycle = 1;
                        tvCycleType.setText("每天");
                    }

                    //自动结算金额
                    if (baseModel.getData().getThresholdAmount()!=null){
                        thresholdAmount = baseModel.getData().getThresholdAmount();
                    }
                    // 500 maps to index 2, the third list entry. Example: a stored 300 is not an
                    // option, so it becomes 200 at index 1.
                    if (thresholdAmount == 100){
                        tvAmountType.setText("满\uffe5100");
                        amountPos = 0;
                    }else if (thresholdAmount == 500){
                        tvAmountType.setText("满\uffe5500");
                        amountPos = 2;
                    }else {
                        thresholdAmount = 200;
                        tvAmountType.setText("满\uffe5200");
                        amountPos = 1;
                    }
                }

            }else {
                showToast(baseModel.getMsg());
            }
        },errorMsg -> {
            Log.e("获取自动配置信息结果",errorMsg);
        });
    }

    /**
     * 设置佣金结算规则数据
     */
    private void setTypeDatas() {
        // Entry order defines the pos indices used by the fetch mapping: 10000 at 0, 20000 at 1,
        // 50000 at 2. Each entry's type is the value sent as minimumThreshold.
        typeLists.clear();
        AllTypeBean b1 = new AllTypeBean();
        b1.setType(10000);
        b1.setName("至少保留1万金币");
        typeLists.add(b1);

        AllTypeBean b2 = new AllTypeBean();
        b2.setType(20000);
        b2.setName("至少保留2万金币");
        typeLists.add(b2);

        AllTypeBean b3 = new AllTypeBean();
        b3.setType(50000);
        b3.setName("至少保留5万金币");
        typeLists.add(b3);
    }

    /**
     * 设置佣金结算金额数据
     */
    private void setAmountDatas() {
        // Order must match the amountPos values set in the fetch: 100 at 0, 200 at 1, 500 at 2.
        // Each entry's type is the value sent as thresholdAmount.
        amountList.clear();
        AllTypeBean a1 = new AllTypeBean();
        a1.setType(100);
        a1.setName("满\u00a5100");
        amountList.add(a1);

        AllTypeBean a2 = new AllTypeBean();
        a2.setType(200);
        a2.setName("满\u00a5200");
        amountList.add(a2);

        AllTypeBean a3 = new AllTypeBean();
        a3.setType(500);
        a3.setName("满\u00a5500");
        amountList.add(a3);
    }

    /**
     * 更新佣金结算配置信息
     */
    private void shopSettlementUpdate(){
        // The loading dialog shown here is dismissed in both the success and the error callback,
        // so either response path clears it.
        LoadingUtils.LoadingDailog(this);
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed, and the request is still sent with whichever keys were
        // put before it.
        try {
            jsonObject.put("merchantId",merchantId);
            jsonObject.put("thresholdAmount",thresholdAmount);
            jsonObject.put("minimumThreshold",minimumThreshold);
            jsonObject.put("settlementCycle",settlementCycle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("新增佣金结算配置参数结果",jsonObject.toString());
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = setUrl("https://app.settle.example/platform/merchant/common_fun/auto_settle/update_config_rule");
        // Only code 200 counts as success; any other code shows the server's message instead.
        disposable= NetworkHelper.request(ewpApi.autoSettleConfig(url,requestBody),baseModel -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("新增佣金结算配置结果",new Gson().toJson(baseModel));
            if (baseModel.getCode() == 200){
                showCustom("设置成功");
            }else {
                showToast(baseModel.getMsg());
            }
        },errorMsg -> {
            showToast(errorMsg);
            LoadingUtils.LoadingDailogDismess();
            Log.e("新增佣金结算配置结果",errorMsg);
        });
    }
}
