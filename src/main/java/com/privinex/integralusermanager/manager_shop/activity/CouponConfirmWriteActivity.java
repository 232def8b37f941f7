/*
 * Lets a merchant identify a coupon, show its details and send a pre-write-off confirmation, then
 * return the outcome to the screen that launched it. The coupon code comes from one of three
 * places: a camera scan, a "codeList" launch extra, or a typed code. A scan goes through setCode,
 * which parses the code and calls couponPublishWriteOff. That request fetches the details, and
 * setCouponData swaps the scanner for a coupon card. Pressing the confirm button calls
 * couponConfirmWrite, which returns the result via setResult. gid, sign, timestamp, userId and
 * couponBean are shared fields filled by the earlier steps and read by the later requests.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.manager_user.bean.CouponListBean;
import com.privinex.integralusermanager.network.ApiResponse;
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

public class CouponConfirmWriteActivity extends BaseActivity{

    private RelativeLayout rlTops;
    private RelativeLayout rlFinishs;
    private ImageView ivFinish;

    /**
     * Camera scanning view placed inside rim. Each activity lifecycle callback below is forwarded
     * to it, and it is stopped once a coupon is identified.
     */
    private RemoteView remoteView;
    private LinearLayout llAmount;
    private TextView tvCoupon;
    private TextView tvAmount;
    private TextView tvAmountTips;
    private TextView tvLimitAmount;
    private TextView tvDate;
    private TextView tvScanTips;
    private RelativeLayout rlCouponInfo;
    private RelativeLayout rlScan;
    private RelativeLayout rlScanTips;
    private EditText etCoupon;
    private TextView tvTips;
    private TextView tvSure;
    private FrameLayout rim;
    private ViewfinderView1 viewfinderView;
    private ImageView ivBg;

    private int pageCode=1; //2为确认核销页面
    /**
     * Gate for scan results. It is cleared on the first accepted result, so repeated camera frames
     * do not start more requests. It is set back to true only when the user confirms a tip dialog.
     */
    private boolean isCode=true;
    private static final String SCAN_RESULT = "scanResult";

    private String type="";
    /**
     * Coupon id from the "id" key, or from the typed code. It is sent as "id" in both requests.
     */
    private String gid="";
    private String sign="";
    private String timestamp="";
    /**
     * Stays null until a details response arrives. It is passed back to the caller on a successful
     * confirmation.
     */
    private CouponListBean.RowsBean couponBean = null;
    /**
     * Filled only from the details response, so it stays empty when the code was typed.
     */
    private String userId="";

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_coupon_confirmwrite;
    }

    @Override
    public void intView(@Nullable Bundle savedInstanceState) {

        setWindowsStatusBar(true);
        setTitleTabVisiable(View.GONE);

        ivBg = findViewById(R.id.iv_bg);
        rlTops = findViewById(R.id.rl_tops);
        rlFinishs = findViewById(R.id.rl_finishs);
        ivFinish = findViewById(R.id.iv_finish);
        rim = findViewById(R.id.rim);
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

        tvSure = (TextView) findViewById(R.id.tv_sure);

        tvSure.setOnClickListener(this);
        rlFinishs.setOnClickListener(this);

        // 8191: all barcode formats
        remoteView = new RemoteView.Builder().setContext(this).setFormat(8191).build();
        // Only the first result is used, and only when its raw text is non-empty.
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                //Check the result.
                if (result != null && result.length > 0 ) {
                    HmsScan obj = result[0];
                    if (obj != null && !TextUtils.isEmpty(obj.getOriginalValue())) {
                        Log.e("扫码结果", result[0].getOriginalValue());
                        // Checking and clearing the flag before setCode means a burst of identical
                        // frames yields a single setCode call.
                        if (isCode){
                            isCode=false;
                            setCode(result[0].getOriginalValue());
                        }
                    }
                }
            }
        });
        // Add the defined RemoteView to the page layout.
        remoteView.onCreate(savedInstanceState);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rim.addView(remoteView, params);

        // Only pageCode 2 (the scan dispatch in BaseActivity) lets the confirm button send the
        // write-off request; any other value, including the default 1, does nothing on press.
        pageCode = getIntent().getIntExtra("pageCode",1);
        // Uses the same keys as a scanned code. With a non-empty id, the scanner is hidden before
        // the details request, so the camera view never shows while it loads.
        HashMap<String, String> codeList = (HashMap<String, String>) getIntent().getSerializableExtra("codeList");
        if (codeList!=null && codeList.size()>0){
            gid = codeList.getOrDefault("id","");
            type = codeList.getOrDefault("t","");
            sign = codeList.getOrDefault("v","");
            timestamp = codeList.getOrDefault("m","");
            if (!Utils.isEmpty(gid)){
                remoteView.onStop();
                rim.setVisibility(View.GONE);
                rlScanTips.setVisibility(View.GONE);
                rlScan.setVisibility(View.GONE);
                tvScanTips.setVisibility(View.GONE);
                etCoupon.setVisibility(View.GONE);
                tvCoupon.setVisibility(View.VISIBLE);
                rlCouponInfo.setVisibility(View.VISIBLE);
                tvCoupon.setText(gid);
                couponPublishWriteOff();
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
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.rl_finishs) {
            finish();
        } else if (id == R.id.tv_sure) {
            // Typed input is read while the entry field is shown, so a corrected code replaces an
            // earlier one. A typed code never loads details, so userId stays empty in that case.
            if (Utils.isEmpty(gid) || etCoupon.getVisibility()==View.VISIBLE){
                gid=etCoupon.getText().toString().trim();
            }
            if (Utils.isEmpty(gid)){
                showToast("请扫描需要核销的优惠券或输入优惠券码");
            }else {
                if (pageCode==2){
                    couponConfirmWrite();
                }
            }
        }
    }

    /**
     * The parsed code is accepted only when its "t" value is exactly "2". Anything else,
     * including a code with no "t", shows the "not a coupon code" tip.
     */
    private void setCode(String htp){
        if (!Utils.isEmpty(htp)){
            // The text after '?' is handed to getCodeData. The keys "id", "t", "v" and "m" are
            // then read from the map it returns.
            String data=getStringAfterChar(htp,'?');
            HashMap<String, String> codeList = getCodeData(data);
            // A missing "t" falls back to "default", which fails the comparison. For example, a
            // map of {id=5, t=1} shows the tip, while {id=5, t=2} goes on to request the details.
            if (codeList!=null && codeList.size()>0 && codeList.getOrDefault("t","default").equals("2")){
                gid = codeList.getOrDefault("id","");
                type = codeList.getOrDefault("t","");
                sign = codeList.getOrDefault("v","");
                timestamp = codeList.getOrDefault("m","");
                if (!Utils.isEmpty(gid)){
                    tvCoupon.setText(gid);
                    couponPublishWriteOff();
                }
            }else {
                setTips("","识别结果不为优惠券码");
            }
        }else {
            setTips("","二维码识别错误，请重新扫码");
        }
    }

    /**
     * 错误提醒
     */
    private void setTips(String ts,String tips){
        // Confirming the dialog sets isCode back to true, so the next scan is processed again.
        DialogUtils.showTipsDialog1(this, "确定", ts, tips, 0, new TipsDialog1.DialogInterface() {
            @Override
            public void DialogTureInterface() {
                //继续扫码
                isCode = true;
            }
        });
        // The close button is hidden, which leaves the confirm button that re-enables scanning.
        if (TipsDialog1.tipsDialig != null) {
            TipsDialog1.tipsDialig.setRl_close(View.GONE);
        }
    }

    //获取优惠券详情
    private void couponPublishWriteOff(){
        // The loading dialog is dismissed in both the success callback and the error callback.
        LoadingUtils.LoadingDailog(this);
        JSONObject json = new JSONObject();
        try {
            json.put("id", gid);
            json.put("sign", sign);
            json.put("timestamp", timestamp);
        } catch (JSONException e) {
            Log.e("优惠券详情参数结果", e.getMessage());
        }
        Log.i("优惠券详情参数结果", json.toString());
        RequestBody requestBody = RequestBody.create(json.toString(), mediaTypeJSON);
        String nonNullUrl = setUrl("http://server.example/platform/merchant/scan_payment_code/init/coupon_info");
        // The subscription is kept in the inherited disposable field.
        disposable = NetworkHelper.request(ewpApi.couponDetail(nonNullUrl, requestBody),
                new NetworkHelper.Success0<ApiResponse<CouponListBean.RowsBean>>() {

            @Override
            public void success(ApiResponse<CouponListBean.RowsBean> result) {
                //请求成功的回调
                LoadingUtils.LoadingDailogDismess();
                Log.d("优惠券详情结果", new Gson().toJson(result));
                // Any code other than 200 shows the server message in a tip dialog. Confirming
                // that dialog resumes scanning.
                if (result.getCode()==200) {
                    setCouponData(result.getData());
                }else {
                    setTips("", result.getMsg());
                }
            }
        }, new NetworkHelper.Error0() {
            @Override
            public void error(String msg) {
                //请求失败的回调
                LoadingUtils.LoadingDailogDismess();
                setTips("", msg);
                Log.e("优惠券详情错误结果", msg);
            }
            });
    }

    private void setCouponData(CouponListBean.RowsBean rowsBean){
        couponBean = rowsBean;
        // The scanner is stopped and the scan UI hidden even when rowsBean is null, so only the
        // coupon card area remains.
        remoteView.onStop();
        rim.setVisibility(View.GONE);
        rlScanTips.setVisibility(View.GONE);
        rlScan.setVisibility(View.GONE);
        tvScanTips.setVisibility(View.GONE);
        etCoupon.setVisibility(View.GONE);
        tvCoupon.setVisibility(View.VISIBLE);
        rlCouponInfo.setVisibility(View.VISIBLE);
        if (rowsBean!=null){
            userId = rowsBean.getUserId();
            // The bar code replaces the id shown earlier in tvCoupon.
            tvCoupon.setText(rowsBean.getBarCode());

            DecimalFormat df = new DecimalFormat("0.00");
            df.setRoundingMode(RoundingMode.DOWN);
            if (rowsBean.getAmount()!=null){
                // Truncates toward zero with no decimals: 12.99 shows "12" and -3.7 shows "-3". A
                // null amount shows "¥0" instead.
                BigDecimal bd = rowsBean.getAmount().setScale(0, RoundingMode.DOWN);
                tvAmount.setText(bd.toString());
            }else {
                tvAmount.setText("¥0");
            }
            if (rowsBean.getLimitAmount()!=null) {
                BigDecimal bd = rowsBean.getLimitAmount().setScale(0, RoundingMode.DOWN);
                tvLimitAmount.setText("满"+bd.toString()+"可用");
            }else {
                tvLimitAmount.setText("满0可用");
            }
            // A useType of 2 shows the "no minimum spend" label. Any other value, including null,
            // shows the spend-threshold label.
            if (rowsBean.getUseType()!=null && rowsBean.getUseType()==2){
                tvAmountTips.setText("无低消");
            }else {
                tvAmountTips.setText("满减券");
            }
            // Start only gives "start". End only gives "~end". Both give "start~end". Neither
            // gives the "none" placeholder.
            String dd="";
            if (!Utils.isEmpty(rowsBean.getStartDate())){
                dd+=rowsBean.getStartDate();
            }
            if (!Utils.isEmpty(rowsBean.getEndDate())){
                dd+="~"+rowsBean.getEndDate();
            }
            tvDate.setText(Utils.isEmpty(dd) ? "有效期：暂无" : "有效期："+dd);
        }
    }

    //代金券预核销
    private void couponConfirmWrite(){
        LoadingUtils.LoadingDailog(this);
        JSONObject json = new JSONObject();
        try {
            json.put("id",gid);
            // Empty when the code was typed, because no details were loaded in that case.
            json.put("userId",userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("代金券预核销参数结果", json.toString());
        RequestBody requestBody = RequestBody.create(json.toString(), mediaTypeJSON);
        String nonNullUrl = setUrl("http://server.example/platform/merchant/scan_payment_code/init/confirm_advance_coupon");
        disposable = NetworkHelper.request(ewpApi.confirmAdvanceVoucher(nonNullUrl, requestBody),
                new NetworkHelper.Success0<ApiResponse<String>>() {

                    @Override
                    public void success(ApiResponse<String> result) {
                        //请求成功的回调
                        Log.d("代金券预核销结果", new Gson().toJson(result));
                        LoadingUtils.LoadingDailogDismess();
                        // On success the launching intent goes back as RESULT_OK, carrying
                        // the returned sign and couponBean. couponBean is null if no details were
                        // loaded.
                        if (result.getCode()==200) {
                            // The launching intent is reused, so its original extras (pageCode,
                            // codeList) go back to the caller along with the new ones.
                            Intent intent = getIntent();
                            intent.putExtra("couponSign", result.getData());
                            intent.putExtra("couponBean", couponBean);
                            setResult(RESULT_OK, intent);
                            finish();
                        }else {
                            showToast(result.getMsg());
                        }
                    }
                }, new NetworkHelper.Error0() {
                    @Override
                    public void error(String msg) {
                        //请求失败的回调
                        LoadingUtils.LoadingDailogDismess();
                        Log.e("代金券预核销错误结果", msg);
                    }
                });

    }

}
