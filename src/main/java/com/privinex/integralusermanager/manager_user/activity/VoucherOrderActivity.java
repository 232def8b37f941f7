/*
 * Drives the checkout screen for buying vouchers with an optional coin deduction. On creation it
 * fires three independent requests (service fee, voucher detail, usable coins); each response that
 * changes pricing calls getMoney. getMoney rebuilds the subtotal, auto-picks coins while
 * isSelectScore is true, converts the chosen coins into a deduction through setdiscScore and shows
 * the amount to pay. The confirm button sends the order either to WXPayUtils with a prebuilt query
 * string or to buyVoucher, which may finish at once or return an order number and code URL.
 * Completion arrives through the pay listener, an EventBus string or an order-status query in
 * onResume, and each success route ends in paySuccessCall.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.interfaces.PaySuccessListener;
import com.privinex.integralusermanager.manager_user.bean.PayBean;
import com.privinex.integralusermanager.manager_user.bean.PayRealBean;
import com.privinex.integralusermanager.manager_user.bean.ScoreListBean;
import com.privinex.integralusermanager.manager_user.bean.VoucherListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;
import com.privinex.integralusermanager.wxapi.Constants;
import com.privinex.integralusermanager.wxapi.WXPayUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoucherOrderActivity extends BaseActivity {


    private TextView tvName;
    private ImageView ivHead;
    private TextView  tvAmount;//代金券金额
    private TextView  tvConsumptionType;//消费类型
    private TextView  tvSalesAmount;
    private RelativeLayout rlJian;
    private ImageView ivJianBj;
    private TextView tvNumber;
    private RelativeLayout rlJia;
    private ImageView ivJiaBj;
    private TextView tvAmounts;
    private LinearLayout llScore;
    private TextView tvScore;
    private TextView tvScoreAmount;
    private ImageView ivScore;
    private TextView tvPayAmount;
    private LinearLayout llBottom;

    private TextView tvSure;

    private String shopId = "";
    private int tradeCombination = 0;
    private String voucherPoolId = "";//代金卷id
    private String userId = "";//用户id
    /**
     * Only the value 1 lets onClick select this pay method; any other value also picks the
     * alternate icon when the other method is chosen.
     */
    private int isAlipayCertification = 1;//（1可以使用，2不可以使用）支付宝认证状态
    private int isWeixinCertification =1;//（1可以使用，2不可以使用）微信认证状态
    /**
     * Set from the voucher detail; here it only drives the label text and the initial plus-marker
     * visibility.
     */
    private int consumptionType = 2;//1：单笔消费1张  2：单笔消费多张
    /**
     * Upper bound for number: the plus button only increments while number is below it. It stays 1
     * until the detail response supplies buyTotalNumber.
     */
    private int voucherNum = 1;//商家预设代金卷数量
    /**
     * Sale id from the detail response, sent as poolId in buyVoucher and as id in the WeChat
     * query.
     */
    private String buyPoolId = "";//发售详情id
    private String merchantId = "";//商家id

    /**
     * Unit price, truncated to two decimals when the detail arrives.
     */
    private BigDecimal salesAmount =  new BigDecimal(0);//金额
    /**
     * Subtotal, salesAmount times number. It is also passed to the coin picker and compared
     * against coins in setSelectScore.
     */
    private BigDecimal money =  new BigDecimal(0);//金额
    /**
     * Coin deduction in currency, produced by setdiscScore from the selected coins after the
     * service fee.
     */
    private BigDecimal scoreAmount =  new BigDecimal(0);//金额
    private int number = 1;//购买数量
    /**
     * Amount to pay: money minus scoreAmount, rounded half-up to two places and clamped at zero. A
     * zero value sends checkout straight to buyVoucher.
     */
    private BigDecimal payMoney =  new BigDecimal(0);//金额
    /**
     * Coins chosen for this order, either picked automatically by setSelectScore or returned by
     * the selection screen; both payment paths serialize it as scoreIds.
     */
    private List<ScoreListBean.RowsBean> selectScoreList = new ArrayList<>();
    /**
     * While true, every getMoney call rebuilds the selection automatically. It turns false once
     * the user returns from the selection screen, so their choice is kept from then on.
     */
    private boolean isSelectScore = true;//是否执行获取最大数据
    /**
     * Sum of the selected coins' amounts in points; setdiscScore recomputes it from
     * selectScoreList on every reprice.
     */
    private int scoreTotal = 0;//选择积分总数
    /**
     * Service fee as a percentage of the coin points, so 1 means 1%; replaced by the server value
     * when it arrives.
     */
    private int handFee = 1;//手续费
    /**
     * Out-trade number from a buyVoucher reply that did not complete at once; onResume queries its
     * status.
     */
    private String orderNum = "";//订单号
    /**
     * Every usable coin from the server, in server order. setSelectScore draws from it, and the
     * coin row ignores taps while it is empty.
     */
    private List<ScoreListBean.RowsBean> scorList = new ArrayList<>();//可用金币

    @Override
    public int getResLayout() {
        return  R.layout.activity_user_voucher_order;
    }

    /**
     * Binds views, registers with EventBus (undone in onDestroy) and reads shopId, merchantId and
     * voucherPoolId from the launching intent. It also registers the result launcher, which the
     * activity-result API requires during creation, before any launch.
     */
    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("确认订单");
        EventBus.getDefault().register(this);
        tvName = findViewById(R.id.tv_name);
        ivHead = findViewById(R.id.iv_head);
        tvAmount = findViewById(R.id.tv_amount);
        tvConsumptionType = findViewById(R.id.tv_consumptionType);
        tvSalesAmount = findViewById(R.id.tv_salesAmount);
        rlJian = findViewById(R.id.rl_jian);
        ivJianBj = findViewById(R.id.iv_jian_bj);
        tvNumber = findViewById(R.id.tv_number);
        rlJia = findViewById(R.id.rl_jia);
        ivJiaBj = findViewById(R.id.iv_jia_bj);
        tvAmounts = findViewById(R.id.tv_amounts);
        llScore = findViewById(R.id.ll_score);
        tvScore = findViewById(R.id.tv_score);
        tvScoreAmount = findViewById(R.id.tv_score_amount);
        ivScore = findViewById(R.id.iv_score);
        tvPayAmount = findViewById(R.id.tv_payAmount);
        llBottom = findViewById(R.id.ll_bottom);

        llAlipay = findViewById(R.id.ll_alipay);
        tvAlipayTips = findViewById(R.id.tv_alipay_tips);
        ivAlipay = findViewById(R.id.iv_alipay);
        llWechat = findViewById(R.id.ll_wechat);
        tvWechatTips = findViewById(R.id.tv_wechat_tips);
        ivWechat = findViewById(R.id.iv_wechat);
        tvSure = findViewById(R.id.tv_sure);

        rlJia.setOnClickListener(this);
        rlJian.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        llScore.setOnClickListener(this);
        llAlipay.setOnClickListener(this);
        llWechat.setOnClickListener(this);

        shopId = getIntent().getStringExtra("shopId");
        merchantId = getIntent().getStringExtra("merchantId");
        voucherPoolId = getIntent().getStringExtra("voucherPoolId");


        resultActivity();//接收页面返回的数据
        // isType 2 counts as a completed payment; any other value just closes the screen.
        setPaySuccessListener(new PaySuccessListener() {
            @Override
            public void paySuccess(int isType) {
                if(isType==2){
                    paySuccessCall();//支付成功
                }else{
                    finish();
                }

            }
        });

        //为进入页面调取的网络请求方法
        paymentGetServiceFee();//获取金币抵扣技术服务费
        buyVoucherDetail();//金券详情
        loadScoreLists();//可用金币
        // Start with both pay methods shown as available, then set the confirm background from the
        // current payType.
        setPayUi(1,1);
        setUi();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pending return marked with REQUEST_TYPE 188 is consumed once by resetting it to 100.
        // The query counters are then reset and the order held in orderNum is queried.
        if(REQUEST_TYPE==188){
            REQUEST_TYPE=100;
            payStatusNum = 3;
            payPollingNum = 6;
            isFirstPayStatus = true;
            getPayStatus(orderNum,true);//订单查询
        }
    }

    //接收页面返回的数据
    private void resultActivity() {
        // One callback serves every launch from this screen; REQUEST_TYPE tells which launch
        // returned.
        mTakePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if(result!=null&&REQUEST_TYPE==188){

                }else if (result != null && result.getResultCode() == RESULT_OK) {
                    // REQUEST_TYPE 108 is set just before SelectScoreActivity is launched. The
                    // returned list replaces the selection and auto-picking stops. getMoney then
                    // recomputes scoreTotal from the list, which replaces the total passed back
                    // here.
                    if(REQUEST_TYPE==108&&result.getData() != null){//选择金币返回
                        selectScoreList = (List<ScoreListBean.RowsBean>) result.getData().getSerializableExtra("scoreList");
                        scoreTotal= result.getData().getIntExtra("scoreTotal",0);
                        isSelectScore=false;
                        getMoney();//计算
                    }

                }
            }
        });
    }





    @Override
    protected void onStop() {
        super.onStop();
    }
    /**
     * Drops the EventBus subscription made in intView so string events stop reaching a destroyed
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Receives string events on the main thread. The WeChat success text completes the purchase,
     * the failure text only shows a cancel toast, and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(String content) {
        if (!Utils.isEmpty(content)&&content.equals("微信支付成功")) {
            paySuccessCall();//支付成功
        } else if (!Utils.isEmpty(content)&&content.equals("微信支付失败")) {

            showToast("支付取消");
        }
    }




    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // A pay method can be chosen only when its certification flag is 1. The other method's
        // icon then shows the unselected or unavailable image, depending on its own flag.
        if(id == R.id.ll_wechat){
            if( isWeixinCertification==1){
                payType="WXPAY";
                ivWechat.setBackgroundResource(R.mipmap.xuanzhe12);
                llWechat.setBackgroundResource(R.drawable.bg_coloraccent_6_stroke);
                llAlipay.setBackgroundResource(R.drawable.bg_edeef1_stroke_6);
                if(isAlipayCertification==1){
                    ivAlipay.setBackgroundResource(R.mipmap.xuanzhe4);
                }else{
                    ivAlipay.setBackgroundResource(R.mipmap.xuanzhe14);
                }
                setUi();
            }
        }else if(id == R.id.ll_alipay){
            if( isAlipayCertification==1){
                payType="ALIPAY";
                ivAlipay.setBackgroundResource(R.mipmap.xuanzhe12);
                llAlipay.setBackgroundResource(R.drawable.bg_coloraccent_6_stroke);
                llWechat.setBackgroundResource(R.drawable.bg_edeef1_stroke_6);
                if(isWeixinCertification==1){
                    ivWechat.setBackgroundResource(R.mipmap.xuanzhe4);
                }else{
                    ivWechat.setBackgroundResource(R.mipmap.xuanzhe14);
                }

                setUi();
            }
        }else if(id == R.id.rl_jia){//增加
            // Quantity stays within 1..voucherNum, and each change reprices through getMoney.
            if(number<voucherNum){
                number= number+1;
                getMoney();//计算金额
            }
        }else if(id == R.id.rl_jian){//减
            if(number>1){
                number= number-1;
                getMoney();//计算金额
            }

        }else if(id == R.id.ll_score){//选择金币
            // With no usable coins the row does nothing.
            if(scorList==null||scorList.size()==0){
                return;
            }
            REQUEST_TYPE = 108;
            Intent intent = new Intent(this, SelectScoreActivity.class);
            // The current selection and subtotal go to the picker; its answer comes back through
            // the callback registered in resultActivity.
            intent.putExtra("scoreList", (Serializable) selectScoreList);
            intent.putExtra("amount",money.toString());
            mTakePictureLauncher.launch(intent);
        }else if(id == R.id.tv_sure){
            // When coins cover the whole amount, no outside payment is needed and buyVoucher runs
            // whatever payType is. Otherwise WXPAY goes to WXPayUtils with a prebuilt URL, and any
            // other payType goes to buyVoucher.
            if(payMoney.doubleValue()<=0){
                buyVoucher();//购买代金券
            }else{
                if(payType.equals("WXPAY")){
                    WXPayUtils.getWxPay(VoucherOrderActivity.this, setWxPayValue());//微信支付
                }else{
                    buyVoucher();//购买代金券
                }
            }

        }

    }
    //设置确认按钮背景
    private void setUi() {
        // Confirm gets the accent background once a payType is set and the pale one otherwise.
        if(!Utils.isEmpty(payType)){
            tvSure.setBackgroundResource(R.drawable.bg_coloraccent_23);
        }else{
            tvSure.setBackgroundResource(R.drawable.bg_a3ceff_23);
        }
    }

    //拼接微信支付参数
    private String setWxPayValue() {
        // Builds the confirm-order URL for WXPayUtils. It carries the session values from
        // AppValue, the sale id, shop, quantity, payMoney and the selected coins. The coins go as
        // a JSON array of id/total objects, appended in the JSONArray's string form.
        StringBuilder sb = new StringBuilder();
        sb.append(Constants.path_confirmOrder);
        sb.append("?sys_type=android");
        sb.append("&uid="+ AppValue.userId);
        sb.append("&token="+ AppValue.token);
        sb.append("&refreshToken="+ AppValue.refreshToken);
        sb.append("&payType=WXPAY&tradeType=WMPF&clientType=WMPF");
        sb.append("&id="+buyPoolId);//金券发售id
        sb.append("&shopId="+shopId);//商铺id
        sb.append("&num="+number);//金券数量
        sb.append("&frontAmount="+payMoney.toString());//价格
        if(selectScoreList!=null&&selectScoreList.size()>0){
            try {
                JSONArray jsonArray = new JSONArray();
                for(ScoreListBean.RowsBean bean:selectScoreList){
                    JSONObject info = new JSONObject();
                    info.put("id",bean.getId());
                    info.put("total",bean.getAmount());
                    jsonArray.put(info);
                }
                sb.append("&scoreIds="+jsonArray);//金币id
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        return  sb.toString();
    }


    //获取认证状态
    private void getRealName() {
        // Asks which pay methods are certified for this shop, adding merchantId only when known.
        // Null fields keep the current flags, and both success and failure refresh the pay options
        // from the flags then held.
        JSONObject params = new JSONObject();
        try {
            params.put("type", "1");
            params.put("shopId", shopId);//商铺id
            if(!Utils.isEmpty(merchantId)){
                params.put("merchantId", merchantId);//商家id
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(params.toString(), mediaTypeJSON);
        String url="http://app.example/platform/user/payment/init/get_real_name";
        url = setUrl(url);
        Log.i("获取微信|支付宝认证结果参数结果", url);
        disposable = NetworkHelper.request(ewpApi.getRealName(url,requestBody), response -> {//请求成功返回
            Log.d("获取微信|支付宝认证结果", new Gson().toJson(response));
            if (response.getCode()==200) {
                if(response.getData()!=null){
                    if(response.getData().getIsWeixinCertification()!=null){
                        isWeixinCertification = response.getData().getIsWeixinCertification();
                    }
                    if(response.getData().getIsAlipayCertification()!=null){
                        isAlipayCertification = response.getData().getIsAlipayCertification();
                    }
                }

            }
            setPayUi(isWeixinCertification,isAlipayCertification);//设置ui
            setUi();
        }, errorMsg -> {//请求失败返回
            Log.e("获取微信|支付宝认证结果错误结果", errorMsg);
            setPayUi(isWeixinCertification,isAlipayCertification);//设置ui
            setUi();
        });
    }

    //获取金币抵扣技术服务费
    private void paymentGetServiceFee() {

        // Fetches the coin service fee percentage. A non-null value replaces handFee and reprices;
        // on error handFee keeps its default of 1.
        String url="http://app.example/platform/user/payment/init/get_service_fee";
        url = setUrl(url);
        disposable = NetworkHelper.request(ewpApi.paymentGetServiceFee(url), response -> {//请求成功返回
            Log.d("获取金币抵扣技术服务费结果", new Gson().toJson(response));
            if (response.getCode()==200) {
                if(response.getData()!=null){
                    handFee= response.getData();
                    getMoney();
                }
            }
        }, errorMsg -> {//请求失败返回
            Log.e("获取金币抵扣技术服务费错误结果", errorMsg);
        });
    }


    //金券详情
    private void buyVoucherDetail() {
        // Shows a loading dialog and requests the sale detail for voucherPoolId, passing it to
        // setData. Both outcomes dismiss the dialog; a non-200 code or a network error is only
        // shown as a toast.
        LoadingUtils.LoadingDailog(this);//弹窗
        JSONObject params = new JSONObject();
        try {
            params.put("voucherPoolId",voucherPoolId);//代金券id
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        RequestBody requestBody = RequestBody.create(params.toString(), mediaTypeJSON);
        Log.i("购买代金券详情参数结果", params.toString());
        String url="http://app.example/platform/user/ticket/voucher/user_buy_voucher_detail";
        url = setUrl(url);
        disposable = NetworkHelper.request(ewpApi.buyVoucherDetail(url,requestBody), response -> {//请求成功返回
            LoadingUtils.LoadingDailogDismess();
            Log.d("购买代金券详情结果", new Gson().toJson(response));
            if (response.getCode()==200) {//请求成功返回
                setData(response.getData());
            }else{
                showToast(response.getMsg());
            }
        }, errorMsg -> {//请求失败返回

                showToast(errorMsg);

            LoadingUtils.LoadingDailogDismess();
            Log.e("购买代金券详情错误结果", errorMsg);
        });
    }
    //金券详情设置
    private void setData(VoucherListBean.RowsBean data) {

        // Copies the sale detail into fields and views. merchantId is replaced only when non-empty
        // and the purchase limit only when non-null. The quantity then resets to 1 and the screen
        // reprices. A null detail changes nothing.
        if(data!=null){

            buyPoolId = data.getId();//发售id

            if(!Utils.isEmpty(data.getMerchantId())){
                merchantId = data.getMerchantId();//商家id
            }
            if(data.getBuyTotalNumber()!=null){
                voucherNum = data.getBuyTotalNumber();//商家预设代金卷数量
            }
            tvName.setText(Utils.isEmpty(data.getVoucherName())?"暂无":data.getVoucherName());//代金卷名称
            String imgPath  = "";
            if(!Utils.isEmpty(data.getHeadImg())){
                imgPath = FileImageUtil.getFileUrl(data.getHeadImg(),"logo","WEBP");//设置图片
            }
            setHead(imgPath,R.mipmap.tx_sj);//设置图片
            DecimalFormat decimalFormat=new DecimalFormat("0.00");
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
            if(data.getVoucherAmount()!=null){
                tvAmount.setText( data.getVoucherAmount().toString()+"元代金券");//代金卷金额
            }else{
                tvAmount.setText("0元代金券");//代金卷金额
            }
            // Quantity starts at 1, so the minus marker shows. getMoney later recomputes both
            // markers from number and voucherNum.
            ivJianBj.setVisibility(View.VISIBLE);
            if(data.getConsumptionType()!=null&&data.getConsumptionType()==1){
                tvConsumptionType.setText("单笔消费1张");
                consumptionType=1;
                ivJiaBj.setVisibility( View.VISIBLE);
            }else{
                tvConsumptionType.setText("单笔消费多张");

                consumptionType=2;
                ivJiaBj.setVisibility( View.GONE);
            }
            salesAmount =  new BigDecimal(0);//金额
            number =  1;
            if(data.getSalesAmount()!=null){
                // The price is truncated, not rounded: 12.999 becomes 12.99. When it is null the
                // price stays zero, and getMoney rewrites the totals but not tvSalesAmount.
                salesAmount =  data.getSalesAmount().setScale(2, RoundingMode.DOWN);
                tvSalesAmount.setText( salesAmount.toString());
                tvAmounts.setText( salesAmount.toString());
                tvPayAmount.setText( salesAmount.toString());
                tvSure.setText( "立即支付￥"+salesAmount.toString());
            }
            getMoney();

        }

    }

    //设置头部
    private void setHead(String imgUrl,int img) {
        // Center-crops, then rounds all four corners with an 8dp radius. A non-empty URL loads
        // with the fallback resource as placeholder and error image; an empty one shows the
        // fallback directly. Nothing loads while context is null.
        CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 8));
        transformation.setNeedCorner(true, true, true, true);
        if(context!=null){
            if(!Utils.isEmpty(imgUrl)){
                Glide.with(context).load(imgUrl).error(img).placeholder(img).apply(new RequestOptions().transform(new CenterCrop(), transformation)).into(ivHead);
            }else{
                Glide.with(context).load(img).into(ivHead);
            }
        }
    }

    //计算金额
    private void getMoney() {
        // The central repricing step, called after any change in quantity, price, fee, coin list
        // or coin selection. Order matters: money must be set before setSelectScore compares coins
        // against it, and setdiscScore must run before payMoney uses scoreAmount.
        payMoney =  new BigDecimal(0);
        money =  new BigDecimal(0);
        // The markers reflect the bounds: the minus marker shows at number 1, the plus marker once
        // number reaches voucherNum.
        if(number<=1){
            ivJianBj.setVisibility(View.VISIBLE);
        }else{
            ivJianBj.setVisibility( View.GONE);
        }
        if(number>=voucherNum){
            ivJiaBj.setVisibility(View.VISIBLE);
        }else{
            ivJiaBj.setVisibility( View.GONE);
        }
        tvNumber.setText( number+"");
        BigDecimal numbers =  new BigDecimal(number);
        money = salesAmount.multiply(numbers);
        tvAmounts.setText( money.toString());
        if(isSelectScore){
            setSelectScore();//执行获取默认可以使用的金币
        }

        setdiscScore();
        // Example: a price of 12.50 times 2 gives 25.00, and a 2.48 deduction leaves 22.52. A
        // deduction larger than the subtotal would give a negative result, which is set to 0
        // below.
        payMoney = money.subtract(scoreAmount).setScale( 2, RoundingMode.HALF_UP);//金额减去金币抵扣
        if(payMoney.doubleValue()<0){
            payMoney=  new BigDecimal(0);
        }
        tvSure.setText( "立即支付￥"+payMoney.toString());
        tvPayAmount.setText( payMoney.toString());
    }



    //金币抵扣
    private void setdiscScore() {
        // Turns the selected coins into a currency deduction. The points are summed, a fee of
        // handFee percent is subtracted only when that fee is at least 1, and the rest is divided
        // by 100 with half-up rounding to two places.
        scoreAmount =  new BigDecimal(0);
        scoreTotal = 0;
        if(selectScoreList!=null&&selectScoreList.size()>0){
            for(ScoreListBean.RowsBean bean:selectScoreList){
                int beanNum = 0;
                if(bean.getAmount()!=null){
                    beanNum = bean.getAmount();
                }
                scoreTotal = scoreTotal+beanNum;
            }
            tvScoreAmount.setVisibility( View.VISIBLE);
            tvScore.setText("已选"+scoreTotal+"分");
            //计算手续费
            BigDecimal scoreNum =   new BigDecimal(0);
            if(scoreTotal>0){
                scoreNum = new BigDecimal(scoreTotal);
            }
            // Dividing by 100 always terminates, so the unscaled divide cannot throw. With handFee
            // 1, 250 points give a fee of 2.50, so the deduction is (250 - 2.50)/100 = 2.475,
            // rounded to 2.48. 80 points give a fee of 0.80, below 1, so the deduction is 0.80.
            BigDecimal scoreHand = scoreNum.multiply(new BigDecimal(handFee).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP)).setScale(2, RoundingMode.HALF_UP);//手续费
            if(scoreHand.doubleValue()>=1){
                scoreAmount = scoreNum.subtract(scoreHand).divide(new BigDecimal(100),2, RoundingMode.HALF_UP);
            }else{
                scoreAmount = scoreNum.divide(new BigDecimal(100),2, RoundingMode.HALF_UP);//除以100
            }
            tvScoreAmount.setText("减¥"+scoreAmount.toString());
        }else{
            // With no selection the deduction is hidden, and the label shows a prompt or a
            // none-available text depending on whether any coins exist.
            tvScoreAmount.setVisibility( View.GONE);
            tvScoreAmount.setText("");
            if(scorList!=null&&scorList.size()>0){
                tvScore.setText("请选择金币");
            }else{
                tvScore.setText("暂无可用");
            }

        }


    }

    //用户购买代金券
    private void buyVoucher() {
        // Posts the order for the in-app payment path with quantity, pay type, client-side total
        // and selected coins. A success flag in the reply completes the purchase at once.
        // Otherwise the out-trade number is kept for the status query in onResume, and the
        // returned code URL goes to setAlipay. A non-200 code or null data only shows the message.
        LoadingUtils.LoadingDailog(this);//弹窗
        JSONObject params = new JSONObject();
        try {
            params.put("poolId",buyPoolId);//发售id
            params.put("shopId",shopId);//商铺id
            params.put("num",number);//购买数量
            params.put("payType",payType);//支付方式
            params.put("tradeType","APP");//支付场景
            params.put("clientType","APP");//客户端类型
            // This is payMoney from the last getMoney call, so pricing must be current before this
            // request.
            params.put("frontAmount",payMoney.toString());//购买的总价

            if(selectScoreList!=null&&selectScoreList.size()>0){//选择的金币
                JSONArray jsonArray = new JSONArray();
                for(ScoreListBean.RowsBean bean:selectScoreList){
                    JSONObject info = new JSONObject();
                    info.put("id",bean.getId());
                    info.put("total",bean.getAmount());
                    jsonArray.put(info);
                }
                params.put("scoreIds",jsonArray);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        RequestBody requestBody = RequestBody.create(params.toString(), mediaTypeJSON);
        Log.i("购买代金券参数结果", params.toString());
        String url="http://app.example/platform/user/ticket/voucher/confrim";
        url = setUrl(url);
        disposable = NetworkHelper.request(ewpApi.buyVoucher(url,requestBody), response -> {//请求成功返回
            LoadingUtils.LoadingDailogDismess();
            Log.d("购买代金券结果", new Gson().toJson(response));
            if (response.getCode()==200&&response.getData()!=null) {//请求成功返回
                if(response.getData().isSuccess()){//返回结果为成功
                    paySuccessCall();//支付成功
                }else{
                    orderNum = response.getData().getOutTradeNo();
                    setAlipay(response.getData().getQrCodeUrl());
                }
            }else{
                showToast(response.getMsg());
            }
        }, errorMsg -> {//请求失败返回
            Log.e("购买代金券错误结果", errorMsg);
            showToast(errorMsg);
            LoadingUtils.LoadingDailogDismess();
        });
    }

    //支付成功
    private void paySuccessCall() {
        // Shows the success notice, sets AppValue.finish to 1 and closes this screen.
        showCustom( "支付成功");
        AppValue.finish = 1;
        finish();
    }
    //支付失败
    private void requestByFailOrder(String msg) {
        showToast(msg);
    }

    //可用金币
    private void loadScoreLists() {
        // Requests the first page of usable coins, up to 99, for the current subtotal. On success
        // the list is replaced. A non-empty list triggers a reprice, which lets setSelectScore
        // pick defaults, while an empty one only changes the label. On error the list is left as
        // it was.
        JSONObject params = new JSONObject();
        try {
            params.put("currentPage",1);
            int pageSize = 99;
            params.put("pageSize",pageSize);
            if(!Utils.isEmpty(money.toString())){
                params.put("amount",money.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("可用金币列表参数结果", params.toString());
        RequestBody requestBody = RequestBody.create(params.toString(), mediaTypeJSON);
        String url="http://app.example/platform/user/payment/init/load_score_lists";
        url = setUrl(url);
        disposable = NetworkHelper.request(ewpApi.loadScoreLists(url,requestBody), response -> {//请求成功返回
            Log.d("可用金币列表结果", new Gson().toJson(response));
            if (response.getCode()==200) {
                scorList.clear();
                if(response.getData()!=null&&response.getData().getRows()!=null&&response.getData().getRows().size()>0){
                    scorList.addAll(response.getData().getRows());
                }

                if(scorList!=null&&scorList.size()>0){
                    tvScore.setText("请选择金币");
                    getMoney();//计算
                }else{
                    tvScore.setText("暂无可用");
                }

            }
        }, errorMsg -> {//请求失败返回
            Log.e("可用金币列表错误结果", errorMsg);
        });
    }

    //处理默认选中的金币
    private void setSelectScore() {
        // Picks a default selection greedily in server order. Each coin is added, and the loop
        // stops after the first coin whose running total divided by 100 exceeds money. Example: a
        // 5.00 subtotal with coins of 200 points gives 2.00, 4.00, then 6.00, so three coins are
        // chosen. The fee is not considered here. With a zero subtotal it returns before clearing,
        // so the previous selection stays.
        if(money.doubleValue()<=0){
            return;
        }
        if(selectScoreList!=null){
            selectScoreList.clear();
        }else{
            selectScoreList = new ArrayList<>();
        }

        if(scorList!=null&&scorList.size()>0){
            BigDecimal scMoney =  new BigDecimal(0);
            for(ScoreListBean.RowsBean bean:scorList){
                selectScoreList.add(bean);
                BigDecimal amount =  new BigDecimal(0);
                if(bean.getAmount()!=null){
                    amount = new BigDecimal(bean.getAmount());
                }
                scMoney = scMoney.add(amount);
                BigDecimal sumData =  scMoney.divide(new BigDecimal(100));
                if(sumData.doubleValue()>money.doubleValue()){//大于订单金额
                    break;
                }
            }
        }

    }




}
