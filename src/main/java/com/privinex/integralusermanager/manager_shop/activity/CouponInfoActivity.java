/*
 * Shows one merchant coupon's details, and lets the merchant refresh them from the server, delete
 * the coupon, or deliver it to a customer found by phone number or by a scanned code. The "info"
 * row from the intent paints the screen at once through setData and supplies the ids that later
 * requests reuse; autoRefresh then calls couponDetail, which passes its response back through
 * setData. Delivery is a chain: the phone dialog calls queryCouponUserInfo, or a scan calls
 * couponVailQrCode, and on success each stores userId and sign in fields and calls pushCoupon. A
 * successful delete or delivery sets AppValue.finish to 1 and closes the activity.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.dialog.SetPhoneDialog;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.manager_user.bean.CouponListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.view.TextUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家的优惠券的详情
 */
public class CouponInfoActivity extends BaseActivity {

    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private LinearLayout llName;
    private TextView tvName;
    private RelativeLayout llInfo;
    private TextView tvTypeTips;
    private TextView tvAmount;
    private TextView tvUseType;
    private TextView tvUseScore;
    private TextView tvSalesAmount;
    private TextView tvDate;
    private ImageView ivStatus;
    private TextView tvTips1;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private LinearLayout llUserinfo;
    private CircleImageView ivHead;
    private TextView tvUserName;
    private TextView tvUserPhone;
    private LinearLayout llUserRank;
    private LinearLayout llTotal;
    private TextView tvTotal;
    private LinearLayout llBackRank;
    private TextView tvBackRank;
    private LinearLayout llUseRank;
    private TextView tvUseRank;
    private LinearLayout llBottom;
    private TextView tvDelete;
    private TextView tvSure;
    /**
     * Chooses the detail endpoint in couponDetail: 2 selects the private one, and any other value,
     * including the default 1, selects the public one. It is read from the intent's "type" extra.
     */
    private int type = 1;
    /**
     * couponId and couponPoolId are only replaced by non-empty values in setData, so ids from the
     * intent row survive a detail response that lacks them.
     */
    private String couponId = "";
    private String couponPoolId = "";
    /**
     * Unlike the two ids, this is overwritten on every setData call, even with null or empty;
     * couponDetail and pushCoupon then leave shopId out of their JSON.
     */
    private String shopId = "";
    /**
     * userId and sign are shared between the lookup or scan step and pushCoupon, so they must be
     * filled before pushCoupon runs; each new lookup overwrites them.
     */
    private String userId = "";
    private String sign = "";
    private LinearLayout llErrorTips;
    private TextView tvErrorTips;

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_couponinfo;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("优惠券详情");
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        scrollView = findViewById(R.id.scrollView);
        llName = findViewById(R.id.ll_name);
        tvName = findViewById(R.id.tv_name);
        llInfo = findViewById(R.id.ll_info);
        tvTypeTips = findViewById(R.id.tv_type_tips);
        tvAmount = findViewById(R.id.tv_amount);
        tvUseType = findViewById(R.id.tv_useType);
        tvUseScore = findViewById(R.id.tv_useScore);
        tvSalesAmount = findViewById(R.id.tv_salesAmount);
        tvDate = findViewById(R.id.tv_date);
        ivStatus = findViewById(R.id.iv_status);
        tvTips1 = findViewById(R.id.tv_tips1);
        llNoData = findViewById(R.id.ll_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);
        llUserinfo = findViewById(R.id.ll_userinfo);
        ivHead = findViewById(R.id.iv_head);
        tvUserName = findViewById(R.id.tv_userName);
        tvUserPhone = findViewById(R.id.tv_userPhone);
        llUserRank = findViewById(R.id.ll_userRank);
        llTotal = findViewById(R.id.ll_total);
        tvTotal = findViewById(R.id.tv_total);
        llBackRank = findViewById(R.id.ll_backRank);
        tvBackRank = findViewById(R.id.tv_backRank);
        llUseRank = findViewById(R.id.ll_useRank);
        tvUseRank = findViewById(R.id.tv_useRank);
        llBottom = findViewById(R.id.ll_bottom);
        tvDelete = findViewById(R.id.tv_delete);
        tvSure = findViewById(R.id.tv_sure);
        llErrorTips= findViewById(R.id.ll_error_tips);;
        tvErrorTips= findViewById(R.id.tv_error_tips);

        tvDelete.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        llErrorTips.setOnClickListener(this);

        //禁止越界拉动的效果
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //是否支持越界回弹
        smartrefreshlayout.setEnableOverScrollBounce(false);
        // Sets the refresh header colours: colorAccent for the background and white for text and
        // icons.
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this).setPrimaryColor(getResources().getColor(R.color.colorAccent, null))
                .setAccentColor(getResources().getColor(R.color.white, null)));//设置刷新头的主题色
        // 设置是否启用上拉加载功能
        smartrefreshlayout.setEnableLoadMore(false);
        // A pull-to-refresh reloads the details without the loading dialog, since the header
        // already shows progress.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                couponDetail(false);
            }
        });
        // The result launcher is registered during setup because the AndroidX result API does not
        // accept a registration once the activity has started.
        activityResult();
        type = getIntent().getIntExtra("type", 1);
        // Fills the screen from the list row at once, so content shows before the network answers;
        // it also seeds the ids that couponDetail sends.
        setData((CouponListBean.RowsBean) getIntent().getSerializableExtra("info"));
        // Starts the header animation and fires onRefresh, which makes the first couponDetail
        // call.
        smartrefreshlayout.autoRefresh();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the shared set-phone dialog so one still open does not outlive this activity.
        DialogUtils.closeSetPhoneDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        // Tapping the error panel retries with a loading dialog, because the refresh layout is
        // hidden while the panel shows.
        if (i == R.id.ll_error_tips) {//父布局
            couponDetail(true);
        } else if (i == R.id.tv_delete) {//删除
            // Deletion needs confirmation; only the dialog's confirm callback calls deleteCoupon.
            DialogUtils.showTipsDialog1(CouponInfoActivity.this, "", "", "是否删除此优惠券？", 0, new TipsDialog1.DialogInterface() {
                @Override
                public void DialogTureInterface() {
                    deleteCoupon();
                }
            });

        } else if (i == R.id.tv_sure) {//确认
            // Confirming closes the dialog before the phone lookup starts. The scan option instead
            // opens the scanner, whose result comes back through the launcher set up in
            // activityResult.
            DialogUtils.showSetPhoneDialog(CouponInfoActivity.this, "派送优惠券", "请输入电话", "", new SetPhoneDialog.DialogInterface() {
                @Override
                public void tureInterface(String phone) {
                    DialogUtils.closeSetPhoneDialog();
                    queryCouponUserInfo(phone);
                }

                @Override
                public void scanInterface() {
                    scanCode(1);
                }
            });
            // The dialog is reached through a static reference, so it is checked for null before
            // its scan entry is made visible.
            if (SetPhoneDialog.setPhoneDialog != null) {
                SetPhoneDialog.setPhoneDialog.setLlScan(View.VISIBLE);
            }
        }
    }

    /**
     * 赋值
     *
     * @param rowsBean
     */
    private void setData(CouponListBean.RowsBean rowsBean) {
        // A null row leaves every view and id as it was.
        if (rowsBean != null) {
            if (!Utils.isEmpty(rowsBean.getCouponPoolId())) {
                couponPoolId = rowsBean.getCouponPoolId();
            }
            if (!Utils.isEmpty(rowsBean.getId())) {
                couponId = rowsBean.getId();
            }
            shopId = rowsBean.getShopId();
            // A useType of 2 means no minimum spend; any other value, including null, is shown as
            // a spend-and-reduce coupon.
            if (rowsBean.getUseType() != null && rowsBean.getUseType().intValue() == 2) {
                tvUseType.setText("使用方式：无低消");
            } else {
                tvUseType.setText("使用方式：满减券");
            }
            String endDate = "";
            String endDateStr = "";
            // Visibility is reset to the claimed-coupon layout first, because setData runs again
            // after each refresh and would otherwise keep the previous status's layout.
            ivStatus.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.GONE);
            llUserinfo.setVisibility(View.VISIBLE);
            llUserRank.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            // Status 1 (waiting to be claimed) is the only branch that shows the bottom delete and
            // deliver buttons, and its date line uses the start date. Statuses 2, 3, 5 and 6 each
            // get their own label and date field, and anything else, including null, is shown as
            // expired.
            if (rowsBean.getStatus() != null && rowsBean.getStatus().intValue() == 1) {
                tvName.setText("待领取");
                ivStatus.setImageResource(R.mipmap.youhuiq_dlq);
                llBottom.setVisibility(View.VISIBLE);
                llUserinfo.setVisibility(View.GONE);
                llUserRank.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
                endDate = rowsBean.getStartDate();
                endDateStr = "发布时间：";
            } else if (rowsBean.getStatus() != null && rowsBean.getStatus().intValue() == 2) {
                tvName.setText("已领取");
                ivStatus.setImageResource(R.mipmap.youhuiq_ylq);
                endDate = rowsBean.getEndDate();
                endDateStr = "到期时间：";
            } else if (rowsBean.getStatus() != null && rowsBean.getStatus().intValue() == 3) {
                tvName.setText("已使用");
                ivStatus.setImageResource(R.mipmap.youhuiq_ysy);
                endDateStr = "使用时间：";
                endDate = rowsBean.getUseDate();
            } else if (rowsBean.getStatus() != null && rowsBean.getStatus().intValue() == 5) {
                tvName.setText("作废");
                ivStatus.setVisibility(View.GONE);
                endDate = rowsBean.getEndDate();
                endDateStr = "作废时间：";
            } else if (rowsBean.getStatus() != null && rowsBean.getStatus().intValue() == 6) {
                tvName.setText("已核销");
                ivStatus.setVisibility(View.GONE);
                endDate = rowsBean.getEndDate();
                endDateStr = "核销时间：";
            } else {
                tvName.setText("已过期");
                ivStatus.setImageResource(R.mipmap.youhuiq_ygq);
                endDate = rowsBean.getEndDate();
                endDateStr = "过期时间：";
            }
            String userPhone = "";
            // This block sets the user-info visibility after the status branch and overrides it.
            // With no name, phone or head image the no-data view shows; if any one of them is
            // present the user block shows, even for status 1.
            if (Utils.isEmpty(rowsBean.getUserName()) && Utils.isEmpty(rowsBean.getUserPhone()) && Utils.isEmpty(rowsBean.getUserHeadImg())) {
                llUserinfo.setVisibility(View.GONE);
                llUserRank.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
            } else {
                llUserinfo.setVisibility(View.VISIBLE);
                llUserRank.setVisibility(View.VISIBLE);
                llNoData.setVisibility(View.GONE);
                // When there is no head image the url stays empty; the error option supplies the
                // placeholder if loading fails.
                RequestOptions requestOptions = new RequestOptions().error(R.mipmap.tx_yh);
                String url = "";
                if (!Utils.isEmpty(rowsBean.getUserHeadImg())) {
                    url = FileImageUtil.getFileUrl(rowsBean.getUserHeadImg(), "logo", "WEBP");
                }
                if (context != null) {
                    Glide.with(context).load(url).apply(requestOptions).into(ivHead);
                }
                // Masks the middle of the name, keeping its first and last characters. The phone
                // keeps its first 3 and last 4 characters, so an 11-digit number shows only those
                // 7.
                String userName = TextUtils.maskCenterString(rowsBean.getUserName(), 1, 1);
                tvUserName.setText(Utils.isEmpty(userName) ? "暂无" : userName);

                userPhone = TextUtils.maskCenterString(rowsBean.getUserPhone(), 3, 4);
                tvUserPhone.setText(Utils.isEmpty(userPhone) ? "电话号码：暂无" : "电话号码：" + userPhone);
            }
            // The label chosen above is always shown; a missing date is replaced by "暂无", for
            // example "到期时间：暂无".
            tvDate.setText(Utils.isEmpty(endDate) ? endDateStr + "暂无" : endDateStr + endDate);
            // A null pay score is shown as 0 points.
            int payScore = rowsBean.getPayScore() != null ? rowsBean.getPayScore().intValue() : 0;
            tvUseScore.setText("消耗金币：" + payScore + "分");
            // For example, a limit of 100 and an amount of 20 give "满100减20", and missing values
            // become 0. For useType 2 only the amount is shown, as "¥20".
            String amount = rowsBean.getLimitAmount() != null ? "满" + rowsBean.getLimitAmount().toString() : "满0";
            String finalAmount = rowsBean.getAmount() != null ? amount + "减" + rowsBean.getAmount().toString() : amount + "减0";
            if (rowsBean.getUseType() != null && rowsBean.getUseType().intValue() == 2) {
                //无低消，就显示金额
                if (rowsBean.getAmount() != null) {
                    tvAmount.setText("¥" + rowsBean.getAmount().toString());
                } else {
                    tvAmount.setText("¥0");
                }
            } else {
                tvAmount.setText(finalAmount);
            }
        }
    }

    /**
     * 获取优惠券的详情
     */
    private void couponDetail(boolean showLoading) {
        // Only the retry tap passes true; the pull-to-refresh passes false.
        if (showLoading) {
            LoadingUtils.LoadingDailog(CouponInfoActivity.this);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("couponPoolId", couponPoolId);
            jsonObject.put("id", couponId);
            if (!Utils.isEmpty(shopId)) {
                jsonObject.put("shopId", shopId);
            }
        } catch (JSONException e) {
            Log.e("优惠券详情参数结果", e.getMessage());
        }
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("优惠券详情参数结果", jsonObject.toString());
        String apiUrl = setUrl("https://app.merchant.example/platform/merchant/service/coupon/get_public_coupon_detail");
        if (type == 2) {
            apiUrl = setUrl("https://app.merchant.example/platform/merchant/service/coupon/get_private_coupon_detail");
        }
        // Both callbacks dismiss the loading dialog, hide the skeleton view if the base class set
        // one, and end the refresh animation, so the screen never stays stuck on loading.
        disposable = NetworkHelper
                .request(ewpApi.couponDetail(apiUrl, requestBody), (response) -> {
                    LoadingUtils.LoadingDailogDismess();
                    if (viewSkeletonScreen != null) {
                        viewSkeletonScreen.hide();
                    }
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("优惠券详情详情结果", new Gson().toJson(response));
                    // Code 200 shows the content again and repaints it from the response.
                    // setSuccessTips runs first because it shows the bottom buttons, and setData
                    // then hides them again unless the status is 1.
                    if (response.getCode() == 200) {
                        setSuccessTips();
                        setData(response.getData());
                    } else {
                        // Any other code shows the server message and switches to the error panel
                        // with a retry hint.
                        showToast(response.getMsg());
                        setErrorTips("加载失败，请重试");
                    }
                }, (error) -> {
                    LoadingUtils.LoadingDailogDismess();
                    if (viewSkeletonScreen != null) {
                        viewSkeletonScreen.hide();
                    }
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    // An empty message makes setErrorTips use its generic network-error text.
                    setErrorTips("");
                    Log.e("优惠券详情错误结果", error);
                });
    }

    /**
     * 设置错误提示
     */
    private void setErrorTips(String tips) {
        // Hiding the refresh layout also stops pull-to-refresh, so the error panel's click is the
        // only way to retry.
        smartrefreshlayout.setVisibility(View.GONE);
        llErrorTips.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.GONE);
        if (!Utils.isEmpty(tips)) {
            tvErrorTips.setText(tips);
        } else {
            tvErrorTips.setText("网络加载异常，请检查后重试");
        }
    }

    /**
     * 设置成功提示
     */
    private void setSuccessTips() {
        smartrefreshlayout.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.VISIBLE);
        llErrorTips.setVisibility(View.GONE);

    }

    /**
     * 获取用户信息
     */
    private void queryCouponUserInfo(String phone) {
        // The loading dialog opened here stays open on success, because pushCoupon opens none of
        // its own and dismisses this one when it finishes.
        LoadingUtils.LoadingDailog(CouponInfoActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
        } catch (JSONException e) {
            Log.e("用户信息参数结果", e.getMessage());
        }
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("用户信息参数结果", jsonObject.toString());
        String url = setUrl("https://app.merchant.example/platform/merchant/service/coupon/query_user_info");
        disposable = NetworkHelper
                .request(ewpApi.queryCouponUserInfo(url, requestBody), (response) -> {
                    Log.d("用户信息结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // A 200 response without data is treated as "user not found", and the
                        // chain stops with the dialog dismissed.
                        if (response.getData() != null) {
                            // The server returns the userId and sign that pushCoupon needs.
                            userId = response.getData().getUserId();
                            sign = response.getData().getSign();
                            pushCoupon();
                        } else {
                            LoadingUtils.LoadingDailogDismess();
                            showToast("未获取到用户信息");
                        }
                    } else {
                        LoadingUtils.LoadingDailogDismess();
                        showToast(response.getMsg());
                    }
                }, (error) -> {
                    LoadingUtils.LoadingDailogDismess();
                    showToast(error);
                    Log.e("用户信息错误结果", error);
                });
    }

    /**
     * 校验扫描的金币码
     */
    private void couponVailQrCode(String type) {
        // The type parameter is the scanned "t" value, not the type field it hides. As with the
        // phone lookup, the loading dialog is left for pushCoupon to close on success.
        LoadingUtils.LoadingDailog(CouponInfoActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            // Sends the sign and id taken from the scanned code; the server's reply replaces them
            // before delivery.
            jsonObject.put("sign", sign);
            jsonObject.put("id", userId);
        } catch (JSONException e) {
            Log.e("校检扫描的金币码是否可用参数结果", e.getMessage());
        }
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("校检扫描的金币码是否可用参数结果", jsonObject.toString());
        String url = setUrl("https://app.merchant.example/platform/merchant/service/coupon/vail_qr_code");
        disposable = NetworkHelper
                .request(ewpApi.queryCouponUserInfo(url, requestBody), (response) -> {
                    Log.d("校检扫描的金币码是否可用结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // A 200 response without data means the scanned code was rejected, and
                        // delivery does not start.
                        if (response.getData() != null) {
                            userId = response.getData().getUserId();
                            sign = response.getData().getSign();
                            pushCoupon();
                        } else {
                            LoadingUtils.LoadingDailogDismess();
                            showToast("二维码不可用");
                        }
                    } else {
                        LoadingUtils.LoadingDailogDismess();
                        showToast(response.getMsg());
                    }
                }, (error) -> {
                    LoadingUtils.LoadingDailogDismess();
                    showToast(error);
                    Log.e("校检扫描的金币码是否可用错误结果", error);
                });
    }

    /**
     * 派送
     */
    private void pushCoupon() {
        // Must run only after a lookup or scan has set userId and sign, and with that step's
        // loading dialog still open.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("couponPoolId", couponPoolId);
            jsonObject.put("id", couponId);
            // As in couponDetail, an empty shopId is left out of the request.
            if (!Utils.isEmpty(shopId)) {
                jsonObject.put("shopId", shopId);
            }
            jsonObject.put("sign", sign);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            Log.e("派送优惠券参数结果", e.getMessage());
        }
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("派送优惠券参数结果", jsonObject.toString());
        String url = setUrl("https://app.merchant.example/platform/merchant/service/coupon/push_coupon");
        disposable = NetworkHelper
                .request(ewpApi.pushCoupon(url, requestBody), (response) -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("派送优惠券结果", new Gson().toJson(response));
                    // On success the flag is set before the activity closes, so the change is
                    // recorded when the user leaves this screen.
                    if (response.getCode() == 200) {
                        showCustom("派送成功");
                        AppValue.finish = 1;
                        CouponInfoActivity.this.finish();
                    } else {
                        showToast(response.getMsg());
                    }
                }, (error) -> {
                    LoadingUtils.LoadingDailogDismess();
                    showToast(error);
                    Log.e("派送优惠券错误结果", error);
                });
    }

    /**
     * 删除
     */
    private void deleteCoupon() {
        // Only the coupon id is sent; pool and shop ids are not needed to delete.
        LoadingUtils.LoadingDailog(CouponInfoActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", couponId);
        } catch (JSONException e) {
            Log.e("删除优惠券参数结果", e.getMessage());
        }
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("删除优惠券参数结果", jsonObject.toString());
        String url = setUrl("https://app.merchant.example/platform/merchant/service/coupon/delete_coupon");
        disposable = NetworkHelper
                .request(ewpApi.pushCoupon(url, requestBody), (response) -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("删除优惠券券结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        showCustom("删除成功");
                        // Same success path as delivery: flag set to 1, then the activity closes.
                        AppValue.finish = 1;
                        CouponInfoActivity.this.finish();
                    } else {
                        showToast(response.getMsg());
                    }
                }, (error) -> {
                    LoadingUtils.LoadingDailogDismess();
                    showToast(error);
                    Log.e("删除优惠券错误结果", error);
                });
    }

    /**
     * 获得扫码者的信息
     */
    private void turnScoreGetOwnerInfo() {
        Map<String, Object> params = new HashMap<>();
    }

    /**
     * 扫描code
     */
    private void activityResult() {
        mTakePictureLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // A cancelled scan, or one with no data, is ignored without a message.
                        if (result == null) {
                            return;
                        }
                        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                            authCode = result.getData().getStringExtra("scanResult");
                            if (!Utils.isEmpty(authCode)) {
                                Log.i("扫码返回结果======", authCode);
                                // Only the query part after '?' is parsed into key/value pairs.
                                String params = getStringAfterChar(authCode, '?');
                                HashMap<String, String> codeMap = getCodeData(params);
                                // Accepted only when the parsed map has "t" equal to "1"; a
                                // missing "t" defaults to "default" and fails the test. The "id"
                                // and "v" values are stored as userId and sign before they are
                                // checked with the server.
                                if (codeMap != null && codeMap.size() > 0 && codeMap.getOrDefault("t", "default").equals("1")) {
                                    userId = codeMap.getOrDefault("id", "");
                                    sign = codeMap.getOrDefault("v", "");
                                    couponVailQrCode(codeMap.getOrDefault("t", ""));
                                } else {
                                    // Any other parsed code is rejected with a hint to scan the
                                    // user's coin code.
                                    setTipsDialog("", "二维码不可用,请扫描用户金币码");
                                }
                            } else {
                                // An empty scan result is rejected as an unusable code.
                                setTipsDialog("", "二维码不可用");
                            }
                        }
                    }
                });
    }

}
