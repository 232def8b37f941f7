/*
 * Runs the checkout screen for opening one or more franchise areas. The areas arrive as a JSON
 * list in the launching Intent, and the screen shows them either as a single label or as a list
 * where rows can be deleted. setAmountData recomputes the totals from selectList whenever the list
 * changes. WeChat Pay goes through WXPayUtils with a query-string URL, and its outcome comes back
 * as an EventBus string. Alipay posts the areas to the server, keeps the returned order number and
 * hands the QR code URL to setAlipay. Both routes end in paySuccessCall, which sets
 * AppValue.finish for the main screen to read.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.interfaces.PaySuccessListener;
import com.privinex.integralusermanager.manager_agent.adapter.JoinAreaSelectAdapter;
import com.privinex.integralusermanager.manager_agent.bean.JoinAddressBean;
import com.privinex.integralusermanager.manager_user.bean.PayBean;
import com.privinex.integralusermanager.network.ApiResponse;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.wxapi.Constants;
import com.privinex.integralusermanager.wxapi.WXPayUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentJoinPayActivity extends BaseActivity {
    private LinearLayout ll_bottom,llPay;
    private TextView tvJoinArea,tvYearPayAmount,tvDate,tvSure,tvPayMoney,tvDiscountMoney;
    private RecyclerView rvList;
    /**
     * Single source for the totals, the adapter rows and both payment payloads; deleting a row in
     * the list changes this same list.
     */
    private List<JoinAddressBean> selectList = new ArrayList<>();
    private BigDecimal yearPayAmount = new BigDecimal(0);
    private BigDecimal serviceFee = new BigDecimal(0);
    private boolean isRadio = false;//false:多地加盟 true:单地加盟
    private JoinAreaSelectAdapter joinAreaAdapter = null;
    /**
     * Recomputed by setAmountData; with an empty list it stays 0.
     */
    private int count = 0;//加盟地区总数
    private BigDecimal yearPayAmountZ = new BigDecimal(0);//首年服务费总和(前端拼接成)
    private BigDecimal agentOpenAmountZ = new BigDecimal(0);//首年折后服务费(前端拼接)
    private BigDecimal discountAmount = new BigDecimal(0);//首年优惠价
    /**
     * Set only from the Alipay order response, then passed to getOrderStatus when the screen
     * resumes.
     */
    private String orderNum = "";//付款后产生的订单号

    @Override
    public int getResLayout() {
        return R.layout.activity_agent_join_pay;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        // Registration is undone in onDestroy; without it the WeChat result events in
        // onDataSynEvent would never arrive.
        EventBus.getDefault().register(this);//初始化eventBus
        setTitle("开通订单");
        tvJoinArea = findViewById(R.id.tv_join_area);
        rvList = findViewById(R.id.rv_list);
        tvYearPayAmount = findViewById(R.id.tv_yearPayAmount);
        tvDate = findViewById(R.id.tv_date);
        ll_bottom = findViewById(R.id.ll_bottom);
        llAlipay = findViewById(R.id.ll_alipay);
        tvAlipayTips = findViewById(R.id.tv_alipay_tips);
        ivAlipay = findViewById(R.id.iv_alipay);
        llWechat = findViewById(R.id.ll_wechat);
        tvWechatTips = findViewById(R.id.tv_wechat_tips);
        ivWechat = findViewById(R.id.iv_wechat);
        tvSure = findViewById(R.id.tv_sure);
        llPay = findViewById(R.id.ll_pay);
        tvPayMoney = findViewById(R.id.tv_pay_money);
        tvDiscountMoney = findViewById(R.id.tv_discount_money);

        llPay.setOnClickListener(this);
        llAlipay.setOnClickListener(this);
        llWechat.setOnClickListener(this);

        activityResult();
        setPaySuccessListener(new PaySuccessListener() {
            @Override
            public void paySuccess(int code) {
                // Code 2 leads to the success screen; any other code closes this screen without
                // showing it.
                if (code == 2) {
                    paySuccessCall();
                } else {
                    finish();
                }
            }
        });

        // In single-area mode the list and the discount line stay hidden; the area label and the
        // totals are still filled in. setAmountData also runs from the delete callback.
        isRadio = getIntent().getBooleanExtra("isRadio",false);
        String list = getIntent().getStringExtra("list");
        // When the extra is missing or empty, selectList stays the empty list created with the
        // field, so the totals show zero.
        if (!Utils.isEmpty(list)) selectList = new Gson().fromJson(list, new TypeToken<List<JoinAddressBean>>() {}.getType());
        if (isRadio){
            tvJoinArea.setVisibility(View.VISIBLE);
            rvList.setVisibility(View.GONE);
            tvDiscountMoney.setVisibility(View.GONE);
            // Only the first area is shown as the label; the totals still add up every entry in
            // selectList.
            if (selectList!=null && selectList.size()>0) tvJoinArea.setText(selectList.get(0).getProvince()+selectList.get(0).getCity()+selectList.get(0).getArea());
            setAmountData();
        }else {
            tvJoinArea.setVisibility(View.GONE);
            rvList.setVisibility(View.VISIBLE);
            initRecyclerView();
            setAmountData();
        }
        llPay.setVisibility(View.VISIBLE);
        tvSure.setVisibility(View.GONE);
        setPayUi(1,1);
    }

    //微信支付成功后回调显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(String event) {
        // Matches the exact event strings posted after a WeChat payment; any other string is
        // ignored.
        if (!Utils.isEmpty(event) && event.equals("微信支付成功")){
            paySuccessCall();
        }else if(!Utils.isEmpty(event) && event.equals("微信支付失败")){
            showToast("支付取消");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//注销eventBus
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting REQUEST_TYPE back to 100 before the check means a later resume does not repeat
        // it unless 188 is set again.
        if (REQUEST_TYPE == 188){
            REQUEST_TYPE = 100;
            payStatusNum = 3;
            payPollingNum = 6;
            isFirstPayStatus = true;
            getOrderStatus(orderNum,true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_wechat){
            payType = "WXPAY";
            ivWechat.setBackgroundResource(R.mipmap.xuanzhe12);
            llWechat.setBackgroundResource(R.drawable.bg_coloraccent_6_stroke);
            llAlipay.setBackgroundResource(R.drawable.bg_edeef1_stroke_6);
            ivAlipay.setBackgroundResource(R.mipmap.xuanzhe4);
        }else if (id == R.id.ll_alipay){
            payType = "ALIPAY";
            ivAlipay.setBackgroundResource(R.mipmap.xuanzhe12);
            llAlipay.setBackgroundResource(R.drawable.bg_coloraccent_6_stroke);
            llWechat.setBackgroundResource(R.drawable.bg_edeef1_stroke_6);
            ivWechat.setBackgroundResource(R.mipmap.xuanzhe4);
        }else if (id == R.id.ll_pay){
            // Only the exact value "WXPAY" takes the WeChat route; every other payType value,
            // including any default left by setPayUi, goes to Alipay.
            if (payType.equals("WXPAY")){
                //微信支付
                WXPayUtils.getWxPay(this,setWxPayValue());
            }else {
                //支付宝支付
                agentJoinUsAreaPay();
            }
        }
    }

    /**
     * Session credentials travel in the query string, and each area object carries names and id as
     * well as codes, unlike the Alipay body.
     */
    private String setWxPayValue() {
        String path = Constants.path_agentOpenOrder+"?"+"sys_type=android"+"&uid="+ AppValue.userId+"&token="+ AppValue.token+"&refreshToken="+AppValue.refreshToken+
                "&payType=WXPAY"+"&tradeType=WMPF"+"&clientType=WMPF"+"&enterType=2";
        if (selectList!=null && selectList.size()>0){
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray();
                for (JoinAddressBean bean : selectList) {
                    JSONObject object = new JSONObject();
                    object.put("provinceCode", bean.getProvinceCode());
                    object.put("cityCode", bean.getCityCode());
                    object.put("areaCode", bean.getAreaCode());
                    object.put("yearPayAmount",bean.getPrePayAmount());
                    object.put("provinceName", bean.getProvince());
                    object.put("cityName", bean.getCity());
                    object.put("areaName", bean.getArea());
                    object.put("id",bean.getId());
                    jsonArray.put(object);
                }
                // The JSONArray is appended through its toString form, so the parameter value is
                // the array's JSON text.
                path = path+"&chooseLocation="+jsonArray;
            } catch (JSONException e) {
                // Here a JSON error is rethrown unchecked, while agentJoinUsAreaPay only logs it.
                throw new RuntimeException(e);
            }
        }
        return path;
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        joinAreaAdapter = new JoinAreaSelectAdapter(this, selectList);
        // The delete button appears only with two or more areas, so deleting can never empty the
        // list through the UI.
        if (selectList!=null && selectList.size()>1) joinAreaAdapter.setShowDelete(true);
        else joinAreaAdapter.setShowDelete(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(joinAreaAdapter);
        joinAreaAdapter.notifyDataSetChanged();
        joinAreaAdapter.setAdapterOnClickListener(new JoinAreaSelectAdapter.AdapterOnClickListener() {
            @Override
            public void deleteOnClick(View v, int position) {
                // Removing the row shifts the later positions down; notifyDataSetChanged
                // afterwards rebinds every row so each position matches selectList again.
                JoinAddressBean bean = selectList.get(position);
                selectList.remove(position);
                if (selectList!=null && selectList.size()>1) joinAreaAdapter.setShowDelete(true);
                else joinAreaAdapter.setShowDelete(false);
                // Totals are recomputed before the refresh so the price lines match the shortened
                // list.
                setAmountData();
                joinAreaAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 设置金额及数量
     */
    private void setAmountData() {
        // Every sum restarts from zero, so calling this again after a delete does not add to the
        // old totals.
        count = 0;
        if (selectList!=null && selectList.size()>0) count = selectList.size();
        yearPayAmountZ = new BigDecimal(0);
        agentOpenAmountZ = new BigDecimal(0);
        discountAmount = new BigDecimal(0);
        for (JoinAddressBean bean : selectList){
            BigDecimal prePayAmount = new BigDecimal(0);
            // A null price or discount counts as zero instead of failing the add.
            if (bean.getPrePayAmount()!= null) prePayAmount = bean.getPrePayAmount();
            BigDecimal discountFees = new BigDecimal(0);
            if (bean.getDiscountFees() != null) discountFees = bean.getDiscountFees();

            yearPayAmountZ = yearPayAmountZ.add(prePayAmount);//首年服务费总和
            discountAmount = discountAmount.add(discountFees);//首年优惠价总和
        }
        // Example: prices 1000 and 800.5 with discounts 100 and 0.25 give 1800.5 minus 100.25,
        // which is 1700.25. ROUND_UP only matters past two decimals; for example 1700.251 becomes
        // 1700.26.
        agentOpenAmountZ = yearPayAmountZ.subtract(discountAmount).setScale(2, BigDecimal.ROUND_UP);//首年折后服务费
        yearPayAmountZ = yearPayAmountZ.setScale(2, BigDecimal.ROUND_UP);//首年服务费总和
        discountAmount = discountAmount.setScale(2, BigDecimal.ROUND_UP);//首年优惠金额

        //设置金额及数量
        tvYearPayAmount.setText("¥"+yearPayAmountZ.toString());
        // A negative total shows as "0". The amount to pay is the total after the first-year discount shown below it.
        tvPayMoney.setText(agentOpenAmountZ.doubleValue()<0?"0":agentOpenAmountZ.toString());
        // Shown even in single-area mode, but that view is hidden there.
        tvDiscountMoney.setText("首年已优惠"+"¥"+discountAmount.toString());
    }

    /**
     * 运营商加盟地区添加提交
     */
    private void agentJoinUsAreaPay() {
        // The loading dialog is dismissed in both the success and the error callbacks.
        LoadingUtils.LoadingDailog(this);
        JSONObject json = new JSONObject();
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray();
            for (JoinAddressBean bean : selectList) {
                JSONObject object = new JSONObject();
                object.put("provinceCode", bean.getProvinceCode());
                object.put("cityCode", bean.getCityCode());
                object.put("areaCode", bean.getAreaCode());
                object.put("yearPayAmount",bean.getPrePayAmount());
                jsonArray.put(object);
            }
            json.put("addFranchiseAreaList",jsonArray);
            json.put("payType",payType);
            json.put("tradeType","APP");
            json.put("clientType","APP");
        } catch (JSONException e) {
            // If building the JSON fails, the error is only logged and the request still goes out
            // with whatever was built.
            Log.e("加盟地区结果添加",e.getMessage());
        }

        Log.i("运营商新增加盟地区参数结果",json.toString());
        RequestBody body = RequestBody.create(json.toString(), mediaTypeJSON);
        String url = setUrl("https://app.platform.example/platform/operator/service_info/franchise_area/add_franchise_area");
        disposable = NetworkHelper.request(ewpApi.periodExtension(url, body), (ApiResponse<PayBean> data) -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("运营商新增加盟地区结果",new Gson().toJson(data));
            // Only code 200 with a non-null data object stores the order number and starts Alipay;
            // any other code shows the server message.
            if (data.getCode() == 200) {
                if (data.getData() !=null){
                    orderNum = data.getData().getOrderNum();
                    setAlipay(data.getData().getQrCodeUrl());
                }
            } else {
                showToast(data.getMsg());
            }
        }, msg -> {
            showToast(msg);
            LoadingUtils.LoadingDailogDismess();
            Log.e("运营商新增加盟地区错误结果",msg);
        });
    }

    /**
     * 初始化正常跳转
     */
    private void activityResult() {
        // The launcher's result is ignored; the callback body is empty.
        mTakePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                    }
                });
    }

    /**
     * 支付成功后跳转
     */
    private void paySuccessCall() {
        // Closes the earlier agent info screen if it is still alive, so that Back from the success
        // screen does not return to it.
        if (AgentJionInfoActivity.instance != null) AgentJionInfoActivity.instance.finish();
        Intent intent = new Intent(this, AgentPaySuccussActivity.class);
        startActivity(intent);
        // AgentMainActivity.onResume reads this flag to reload the shop or property tab once.
        AppValue.finish = 1;
        finish();
    }
    /**
     * 提示下单失败信息
     */
    private void requestByFailOrder(String orderNum) {
        showToast(orderNum);
    }
}
