/*
 * Shows one voucher's detail screen for a merchant and lets the merchant delete it. The voucher
 * row passed in the launching Intent is drawn at once by setData, which also records the voucher
 * and shop ids. A pull-to-refresh (started automatically) then posts those ids to the public or
 * private detail endpoint, chosen by the type extra, and redraws from the returned row. Request
 * failures swap the whole content for a tappable error panel that retries with a loading dialog.
 * Deleting asks for confirmation first, and on success raises a shared flag and closes the screen.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.manager_user.bean.VoucherListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @descripiton 代金券详情
 * */

public class VoucherInfoActivity extends BaseActivity {

    /**
     * Wraps the scrolling content; it is hidden as a whole by setErrorTips and shown again by
     * setSuccessTips.
     */
    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private TextView tvName;
    private RelativeLayout llInfo;
    private TextView tvTypeTips,tvAmount,tvUseType,tvUseScore,tvSalesAmount,tvDate;
    private ImageView ivStatus;
    private TextView tvTips1;

    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;

    private LinearLayout llUserinfo;
    private CircleImageView ivHead;
    private TextView tvUserName,tvUserPhone;

    private LinearLayout llUserRank;
    private LinearLayout llTotal;
    private TextView tvTotal;
    private LinearLayout llBackRank;
    private TextView tvBackRank;
    private LinearLayout llUseRank;
    private TextView tvUseRank;
    private LinearLayout llName;

    private LinearLayout llBottom;
    private TextView tvDelete,tvSure;

    private LinearLayout llErrorTips;
    private TextView tvErrorTips;

    /**
     * Chosen from the "type" Intent extra (default 1); the value 2 selects the private-voucher
     * detail endpoint and any other value the public one.
     */
    private int type = 1 ;      //1公有代金券 2 私有代金券
    /**
     * Kept as "" until a row with a non-empty shop id arrives; while empty, the detail request
     * omits the shopId key.
     */
    private String shopId = "";
    /**
     * Sent as the "id" of both the detail and delete requests, so it stays "" if the Intent
     * carried no info row.
     */
    private String voucherId = "";

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_couponinfo;
    }

    /**
     * Binds views, adapts the shared layout to this screen, draws the Intent's row and then starts
     * the first refresh; that order lets the first request already carry the ids.
     */
    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("代金券详情");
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

        llErrorTips = findViewById(R.id.ll_error_tips);
        tvErrorTips = findViewById(R.id.tv_error_tips);

        tvDelete.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        llErrorTips.setOnClickListener(this);
        // Over-scroll glow and bounce are turned off so only the refresh header reacts to pulling
        // down.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        smartrefreshlayout.setEnableOverScrollBounce(false);

        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this).setPrimaryColor(getResources().getColor(R.color.colorAccent,null)).setAccentColor(getResources().getColor(R.color.white,null)));
        // There is no paging here, so only pull-down refresh is enabled.
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads without the blocking loading dialog, since the header
                // already shows progress.
                voucherDetail(false);
            }
        });
        // The layout is reused: the sales price is shown, the score line and the left button are
        // hidden, and the right button is relabelled as the delete action.
        tvSalesAmount.setVisibility(View.VISIBLE);
        tvDelete.setVisibility(View.GONE);
        tvUseScore.setVisibility(View.GONE);
        tvSure.setText("删除");
        tvTypeTips.setText("代金券信息");
        tvTips1.setText("购买用户");

        type = getIntent().getIntExtra("type",1);
        // Drawing the passed row first fills the screen immediately and sets voucherId/shopId; a
        // null extra leaves the views as laid out and both ids empty.
        setData((VoucherListBean.RowsBean) getIntent().getSerializableExtra("info"));
        // Starts the refresh animation, which runs the listener above and so sends the first
        // detail request.
        smartrefreshlayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtils.closeSetPhoneDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_error_tips) {
            voucherDetail(true);
        } else if (id == R.id.tv_sure) {      //删除
            // Nothing is deleted until the user confirms in the dialog; only then does its
            // callback run deleteVoucher.
            DialogUtils.showTipsDialog1(this, "", "", "是否删除此代金券？", 0,new TipsDialog1.DialogInterface() {
                @Override
                public void DialogTureInterface() {
                    deleteVoucher();
                }
            });
        }
    }

    /**
     * Redraws every part of the voucher from one row; a null row changes nothing.
     */
    private void setData(VoucherListBean.RowsBean rowsBean){
        if (rowsBean != null){
            // Ids are only overwritten by non-empty values, so a later row missing them keeps the
            // earlier ones.
            if (!Utils.isEmpty(rowsBean.getShopId()))	shopId = rowsBean.getShopId();
            if (!Utils.isEmpty(rowsBean.getId()))	voucherId = rowsBean.getId();
            // A null consumption type falls into the "several per purchase" text, as does any
            // value other than 1.
            if (rowsBean.getConsumptionType() != null
                    && rowsBean.getConsumptionType() == 1)
                tvUseType.setText("使用规则：单笔消费1张");
            else
                tvUseType.setText("使用规则：单笔消费多张");

            String time = "";
            String timeTips = "";
            // Visibility is reset to the bought-voucher defaults first, so a row redrawn after a
            // status change does not keep the previous layout.
            ivStatus.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.GONE);
            llUserinfo.setVisibility(View.VISIBLE);
            llUserRank.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);

            //1.待购买  2.已购买  3.已使用  5.作废  6.已核销  其他.已过期
            if (rowsBean.getStatus() != null	&& rowsBean.getStatus() == 1){
                tvName.setText("待购买");
                ivStatus.setImageResource(R.mipmap.daijinquan_dgm);
                // Only a voucher still waiting to be bought shows the bottom bar with the delete
                // button.
                llBottom.setVisibility(View.VISIBLE);
                llUserinfo.setVisibility(View.GONE);
                llUserRank.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
                time = rowsBean.getStartDate();     //发布时间
                timeTips = "发布时间：";
            }else if (rowsBean.getStatus() != null	&& rowsBean.getStatus() == 2){
                tvName.setText("已购买");
                ivStatus.setImageResource(R.mipmap.daijinquan_ygm);
                time = rowsBean.getDynamicDate();     //购买时间
                timeTips = "购买时间：";
            }else if (rowsBean.getStatus() != null	&& rowsBean.getStatus() == 3){
                tvName.setText("已使用");
                ivStatus.setImageResource(R.mipmap.youhuiq_ysy);
                time = rowsBean.getUseDate(); //使用时间
                timeTips = "使用时间：";
            }else if (rowsBean.getStatus() != null	&& rowsBean.getStatus() == 5){
                tvName.setText("作废");
                ivStatus.setVisibility(View.GONE);
                time = rowsBean.getEndDate(); //作废时间
                timeTips = "作废时间：";
            }else if (rowsBean.getStatus() != null	&& rowsBean.getStatus() == 6){
                tvName.setText("已核销");
                ivStatus.setVisibility(View.GONE);
                time = rowsBean.getEndDate(); //核销时间
                timeTips = "核销时间：";
            }else {
                tvName.setText("已过期");
                ivStatus.setImageResource(R.mipmap.youhuiq_ygq);
                time = rowsBean.getEndDate(); //过期时间
                timeTips = "过期时间：";
            }
            // An empty date gives e.g. "购买时间：暂无" instead of a bare label.
            tvDate.setText(Utils.isEmpty(time) ?(timeTips+"暂无"):(timeTips+time));

            if (rowsBean.getAmount() != null){
                // The face value is cut to a whole number, not rounded: 49.99 shows as "¥49".
                BigDecimal bigDecimal = rowsBean.getAmount().setScale(0, RoundingMode.DOWN);
                tvAmount.setText("¥"+bigDecimal.toString());
            }else
                tvAmount.setText("¥0");

            if (rowsBean.getSalesAmount() != null){
                // The sale price keeps two decimals and truncates: 12.345 shows as "¥12.34".
                BigDecimal bigDecimal2 = rowsBean.getSalesAmount().setScale(2, RoundingMode.DOWN);
                tvSalesAmount.setText("销售价格：¥"+bigDecimal2.toString());
            }else
                tvSalesAmount.setText("销售价格：¥0");

            // This check runs after the status branch and decides the buyer section alone,
            // overriding what the branch set for these three views.
            if (Utils.isEmpty(rowsBean.getUserName()) && Utils.isEmpty(rowsBean.getUserPhone()) && Utils.isEmpty(rowsBean.getUserHeadImg())){
                llUserinfo.setVisibility(View.GONE);
                llUserRank.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
            }else {
                llUserinfo.setVisibility(View.VISIBLE);
                llUserRank.setVisibility(View.VISIBLE);
                llNoData.setVisibility(View.GONE);
                // With no head image the URL stays "", and the tx_yh placeholder set below is
                // shown if the load fails.
                String headUrl = "";
                if (!Utils.isEmpty(rowsBean.getUserHeadImg()))
                    headUrl = FileImageUtil.getFileUrl(rowsBean.getUserHeadImg(), "logo", "WEBP");

                RequestOptions options = new RequestOptions().error(R.mipmap.tx_yh);
                Glide.with(context).load(headUrl).apply(options).into(ivHead);
                String userName = rowsBean.getUserName();
                tvUserName.setText(Utils.isEmpty(userName) ? "暂无":userName);
                String userPhone = rowsBean.getUserPhone();
                tvUserPhone.setText(Utils.isEmpty(userPhone) ? "电话号码：暂无":("电话号码："+userPhone));
            }
        }
    }

    //代金券详情
    private void voucherDetail(boolean isShowTips){
        if (isShowTips)
            LoadingUtils.LoadingDailog(this);

        JSONObject object = new JSONObject();
        try {
            object.put("id", voucherId);
            if (!Utils.isEmpty(shopId))
                object.put("shopId", shopId);
        } catch (JSONException e) {
            Log.e("代金券详情参数结果", e.getMessage());
        }
        Log.i("代金券详情参数结果", object.toString() + "");
        RequestBody body = RequestBody.create(object.toString(),mediaTypeJSON);
        String url = setUrl("https://app.integral-shop.example/platform/merchant/service/voucher/get_public_voucher_detail");
        if (type == 2)	url = setUrl("https://app.integral-shop.example/platform/merchant/service/voucher/get_private_voucher_detail");
        // The new subscription replaces the one held in the inherited disposable field.
        disposable = NetworkHelper.request(ewpApi.voucherDetail(url,body),
        response -> {
            LoadingUtils.LoadingDailogDismess();
            // The skeleton screen may never have been created on this screen, hence the null
            // check.
            if (viewSkeletonScreen != null)
                viewSkeletonScreen.hide();
            // Both refresh and load-more are finished on every outcome so the header never stays
            // spinning.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("代金券详情结果", new Gson().toJson(response));
            if (response.getCode() == 200){
                // Success views are restored before setData, so setData's own choice for the
                // bottom bar wins; if the returned data is null, setData does nothing and the bar
                // stays visible.
                setSuccessTips();
                setData(response.getData());
            }else{
                // A server-side error shows a fixed retry text on the panel and the server's
                // message as a toast.
                setErrorTips("加载失败，请重试");
                showToast(response.getMsg());
            }
        },errorMsg -> {
            LoadingUtils.LoadingDailogDismess();
            // An empty text makes setErrorTips use its default network-error message.
            setErrorTips("");
            if (viewSkeletonScreen != null)
                viewSkeletonScreen.hide();
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.e("代金券详情错误结果", errorMsg);
        });
    }

    /**
     * Hides the content and bottom bar and shows the error panel, whose click listener set in
     * intView retries the load.
     */
    private void setErrorTips(String errorTips){
        smartrefreshlayout.setVisibility(View.GONE);
        llErrorTips.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.GONE);
        if (!Utils.isEmpty(errorTips))
            tvErrorTips.setText(errorTips);
        else
            tvErrorTips.setText("网络加载异常，请检查后重试");
    }

    /**
     * Undoes setErrorTips; the bottom bar is shown here but may be hidden again by setData.
     */
    private void setSuccessTips(){
        smartrefreshlayout.setVisibility(View.VISIBLE);
        llErrorTips.setVisibility(View.GONE);
        llBottom.setVisibility(View.VISIBLE);
    }

    private void turnScoreGetOwnerInfo(){
        Map<String, String> stringMap = new HashMap<>();
    }

    //代金券删除
    private void deleteVoucher(){
        LoadingUtils.LoadingDailog(this);

        JSONObject object = new JSONObject();
        try {
            object.put("id", voucherId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("代金券删除参数结果", object.toString() + "");
        RequestBody body = RequestBody.create(object.toString(),mediaTypeJSON);
        String url = setUrl("https://app.integral-shop.example/platform/merchant/service/voucher/delete_voucher");
        disposable = NetworkHelper.request(ewpApi.deleteVouchers(url,body),
        response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("代金券删除结果", new Gson().toJson(response));
            if (response.getCode() == 200){
                // The shared AppValue.finish flag is set to 1 before the screen closes, so
                // anything reading it afterwards can see that a voucher was deleted.
                AppValue.finish = 1;
                finish();
            }else
                showToast(response.getMsg());
        },errorMsg -> {
            LoadingUtils.LoadingDailogDismess();
            showToast(errorMsg);
            Log.e("代金券删除错误结果", errorMsg);
        });
    }
}
