/*
 * Lets a merchant look up and redeem a voucher whose code arrives in one of three ways: in the
 * launching intent's codeList extra, from a camera scan, or typed into a text field. A scanned or
 * passed code fills the shared fields gid, sign, timestamp and type. voucherDetail then sends id,
 * sign and timestamp to the voucher-info endpoint, and setCouponData shows the returned voucher
 * and stops the camera. Tapping the confirm button calls voucherConfirmWrite, which posts id and
 * userId. On success it returns the voucher and response data to the caller through setResult.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.manager_user.bean.VoucherListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.view.ViewfinderView1;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherConfirmWriteActivity extends BaseActivity {
    private ImageView ivBg, ivFinish;
    private FrameLayout rim;
    private RemoteView remoteView;
    private RelativeLayout rlTops, rlFinishs, rlScanTips, rlScan, rlCouponInfo;
    private TextView tvTitles, tvScanTips, tvTips, tvSure,tvCoupon,tvAmount,tvAmountTips,tvLimitAmount,tvDate;
    private EditText etCoupon;
    private LinearLayout llAmount;
    private ViewfinderView1 viewfinderView;
    /**
     * Defaults to 1 when the intent carries no pageCode; the confirm button only sends the redeem
     * request when this is 2.
     */
    private int pageCode=1;
    /**
     * Scan gate: it is cleared on the first usable result so later frames are ignored, and it is
     * set back to true only in the tips dialog's confirm callback.
     */
    private boolean isCode=true;
    //扫描结果的KEY
    private final static String SCAN_RESULT = "scanResult";
    /**
     * Parsed from the code's "id", "t", "v" and "m" entries; gid may later be overwritten by the
     * typed text.
     */
    private String type="",gid="",sign="",timestamp="";
    /**
     * Holds the detail response; it is returned to the caller as the "voucherBean" extra after a
     * successful redeem, and stays null if no lookup succeeded.
     */
    private VoucherListBean.RowsBean voucherBean=null;
    /**
     * Filled only from a successful detail lookup, so a typed-in code sent without a lookup posts
     * an empty userId.
     */
    private String userId = "";

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_coupon_confirmwrite;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setWindowsStatusBar(true);
        setTitleTabVisiable(View.GONE);
        rim = findViewById(R.id.rim);
        ivBg = findViewById(R.id.iv_bg);
        rlTops = findViewById(R.id.rl_tops);
        rlFinishs = findViewById(R.id.rl_finishs);
        ivFinish = findViewById(R.id.iv_finish);
        tvTitles = findViewById(R.id.tv_titles);
        rlScanTips = findViewById(R.id.rl_scan_tips);
        rlScan = findViewById(R.id.rl_scan);
        viewfinderView = findViewById(R.id.viewfinder_view);
        tvScanTips = findViewById(R.id.tv_scan_tips);
        tvTips = findViewById(R.id.tv_tips);
        etCoupon = findViewById(R.id.et_coupon);
        tvCoupon = findViewById(R.id.tv_coupon);
        rlCouponInfo = findViewById(R.id.rl_coupon_info);
        llAmount = findViewById(R.id.ll_amount);
        tvAmount = findViewById(R.id.tv_amount);
        tvAmountTips = findViewById(R.id.tv_amount_tips);
        tvLimitAmount = findViewById(R.id.tv_limitAmount);
        tvDate = findViewById(R.id.tv_date);
        tvSure = findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);
        rlFinishs.setOnClickListener(this);
        tvTips.setText("代金券");
        tvAmountTips.setText("代金券");
        // The scan view is built in code and added to the rim container below, rather than coming
        // from the layout.
        remoteView = new RemoteView.Builder().setContext(this).setFormat(8191).build();
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                if(result!=null&&result.length>0){
                    HmsScan scan = result[0];
                    if (scan != null && !TextUtils.isEmpty(scan.getOriginalValue())){
                        Log.e("扫码结果",result[0].getOriginalValue());
                        // Results can arrive repeatedly while the camera runs; the check-and-clear
                        // makes only one reach setCode.
                        if(isCode){
                            isCode=false;
                            setCode(result[0].getOriginalValue() );
                        }
                    }
                }
            }
        });
        // Must receive the saved state before it is attached, and the lifecycle overrides below
        // keep forwarding each activity callback to it.
        remoteView.onCreate(savedInstanceState);
        //将获取的Android view添加到布局中。
        //设置扫描框的高，宽。
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rim.addView(remoteView,params);
        // Non-serializable or missing extras give null, which skips the prefilled path and leaves
        // the scanner active.
        pageCode = getIntent().getIntExtra("pageCode",1);
        HashMap<String,String> codeList= (HashMap<String,String>) getIntent().getSerializableExtra("codeList");
        if(codeList!=null&&codeList.size()>0){
            gid = codeList.getOrDefault("id","");
            sign = codeList.getOrDefault("v","");
            timestamp = codeList.getOrDefault("m","");
            type = codeList.getOrDefault("t","");
            // A prefilled id hides the scanner and manual entry immediately and starts the lookup
            // without waiting for a scan.
            if(!Utils.isEmpty(gid)){
                remoteView.onStop();
                rim.setVisibility(View.GONE);
                rlScanTips.setVisibility(View.GONE);
                rlScan.setVisibility(View.GONE);
                tvScanTips.setVisibility(View.GONE);
                etCoupon.setVisibility(View.GONE);
                tvCoupon.setVisibility(View.VISIBLE);
                rlCouponInfo.setVisibility(View.VISIBLE);
                tvCoupon.setText(gid);
                voucherDetail();
            }
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        remoteView.onStart();
    }
    @Override
    protected void onResume() {
        super.onResume();
        remoteView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        remoteView.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        remoteView.onDestroy();
    }
    @Override
    protected void onStop() {
        super.onStop();
        remoteView.onStop();
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.rl_finishs) {
            finish();
        } else if (id == R.id.tv_sure) {
            // Manual input wins only while the field is shown; after a scan or prefill it is
            // hidden, so the parsed gid is kept.
            if(etCoupon.getVisibility()==View.VISIBLE){
                gid = etCoupon.getText().toString().trim();
            }
            if(Utils.isEmpty(gid)){
                showToast("请扫描需要核销的代金券或输入代金券码");
            }else{
                if(pageCode==2){
                    voucherConfirmWrite();
                }
            }
        }
    }

    private void setCode(String code){
        if(!Utils.isEmpty(code)){
            // Only the text after '?' is parsed into key/value pairs, so a scanned URL contributes
            // just its query part.
            String paramsl = getStringAfterChar(code,'?');
            HashMap<String,String> codeList = getCodeData(paramsl);
            // A missing "t" falls back to "default", which never equals "11", so only codes typed
            // as 11 are accepted.
            if(codeList!=null&&codeList.size()>0&&codeList.getOrDefault("t","default").equals("11")){
                gid = codeList.getOrDefault("id","");
                type = codeList.getOrDefault("t","");
                sign = codeList.getOrDefault("v","");
                timestamp = codeList.getOrDefault("m","");
                // An empty id is accepted silently here: no lookup runs, no tip appears, and
                // isCode stays false, so further scans are ignored.
                if(!Utils.isEmpty(gid)){
                    tvCoupon.setText(gid);
                    voucherDetail();
                }
            }else{
                // isCode stays false until this dialog is confirmed, so scanning pauses while the
                // message is shown.
                setTips("","识别结果不为代金券码");
            }
        }else{
            setTips("","二维码识别错误，请重新扫码");
        }
    }

    /**
     * 提示
     */
    private void setTips(String title,String tips){
        DialogUtils.showTipsDialog1(VoucherConfirmWriteActivity.this, "确定", title, tips,  0, new TipsDialog1.DialogInterface(){
            @Override
            public void DialogTureInterface() {
                isCode=true;
            }
        });
        // The dialog is reached through a static reference; hiding its close control leaves the
        // confirm button as the shown way out.
        if( TipsDialog1.tipsDialig!=null) TipsDialog1.tipsDialig.setRl_close(View.GONE);
    }

    /**
     * 查询代金券详情
     */
    private void voucherDetail(){
        // The loading dialog is dismissed in both the success and error callbacks.
        LoadingUtils.LoadingDailog(VoucherConfirmWriteActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", gid);
            jsonObject.put("sign",sign);
            jsonObject.put("timestamp",timestamp);
        } catch (JSONException e) {
            Log.e("代金券详情参数结果",e.getMessage());
        }
        Log.i("代金券详情参数结果",jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = setUrl("http://api.example/platform/merchant/scan_payment_code/init/voucher_info");
        disposable = NetworkHelper.request(ewpApi.voucherDetail(url,body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("代金券详情结果", new Gson().toJson(response));
            // Only code 200 moves on to showing the voucher; any other code shows the server
            // message and re-arms scanning once the dialog is confirmed.
            if (response.getCode() == 200) {
                setCouponData(response.getData());
            }else{
                setTips("",response.getMsg());
            }
        }, throwable -> {
            LoadingUtils.LoadingDailogDismess();
            setTips("",throwable);
            Log.e("代金券详情错误结果",throwable);;
        });
    }

    /**
     * 设置代金券信息
     * @param bean
     */
    private void setCouponData(VoucherListBean.RowsBean bean){
        // Kept even when null, so a 200 response with no data still hides the scanner but shows no
        // voucher fields.
        voucherBean = bean;
        // Stopping the camera here, together with isCode staying false, ends scanning once a
        // voucher is displayed.
        remoteView.onStop();
        rim.setVisibility(View.GONE);
        rlScanTips.setVisibility(View.GONE);
        rlScan.setVisibility(View.GONE);
        tvScanTips.setVisibility(View.GONE);
        etCoupon.setVisibility(View.GONE);
        tvCoupon.setVisibility(View.VISIBLE);
        rlCouponInfo.setVisibility(View.VISIBLE);
        if (bean!= null) {
            userId = bean.getUserId();
            tvCoupon.setText(bean.getBarCode());
            DecimalFormat df = new DecimalFormat("0.00");
            df.setRoundingMode(RoundingMode.DOWN);
            if (bean.getAmount() != null){
                // Whole units are shown by truncation: an amount of 12.99 becomes 12, and 0.5
                // becomes 0.
                BigDecimal amount = bean.getAmount().setScale(0,RoundingMode.DOWN);
                tvAmount.setText(amount.toString());
            } else {
                // This fallback shows a currency sign, while the normal branch shows only the bare
                // number.
                tvAmount.setText("¥0");
            }
            tvAmountTips.setText("代金券");
            //有效期
            String date = "";
            // Start and end are joined with "~": start A with end B gives "A~B", and an end alone
            // gives "~B".
            if(!Utils.isEmpty(bean.getStartDate())){
                date = bean.getStartDate();
            }
            if(!Utils.isEmpty(bean.getEndDate())){
                date += "~"+bean.getEndDate();
            }
            tvDate.setText(Utils.isEmpty(date)?"有效期：暂无":"有效期："+date);
            // The null check comes first because comparing a null Integer to 2 would throw during
            // unboxing.
            if(bean.getConsumptionType()!=null&&bean.getConsumptionType()==2){
                //ConsumptionType:(2=>单次消费可多张)
                tvLimitAmount.setText("单笔消费多张");
            }else{
                tvLimitAmount.setText("单笔消费1张");
            }
        }
    }

    /**
     * 代金券核销
     */
    private void voucherConfirmWrite(){
        LoadingUtils.LoadingDailog(VoucherConfirmWriteActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", gid);
            // userId comes from the earlier detail lookup and is empty if none succeeded.
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("代金券核销参数结果",jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = setUrl("http://api.example/platform/merchant/scan_payment_code/init/confirm_advance_voucher");
        disposable = NetworkHelper.request(ewpApi.confirmAdvanceVoucher(url,body), response -> {
            Log.d("代金券核销结果", new Gson().toJson(response));
            LoadingUtils.LoadingDailogDismess();
            if (response.getCode() == 200) {
                // Reuses the launching intent, so the caller also gets back its original extras
                // such as pageCode and codeList.
                Intent intent = getIntent();
                // 将查询好的结果返回页面
                intent.putExtra("voucherBean", voucherBean);
                // Whatever data the confirm endpoint returns is handed back as "voucherSign".
                intent.putExtra("voucherSign", response.getData());
                VoucherConfirmWriteActivity.this.setResult(Activity.RESULT_OK, intent);
                VoucherConfirmWriteActivity.this.finish();
            } else {
                showToast(response.getMsg());
            }
        }, throwable -> {
            // A network error only closes the loading dialog and logs; the page stays open so the
            // user can tap confirm again.
            LoadingUtils.LoadingDailogDismess();
            Log.e("代金券核销错误结果",throwable);;
        });
    }
}
