/*
 * Shows one store manager account and lets the user enable, disable or delete it. The account and
 * shop ids come from the launching intent and feed storeManagerDetail, whose response is drawn by
 * setData and setShopInfo. The subMerchantId, shopId, merchantId and status fields are shared by
 * the detail request, the click handlers and the status-change call storeManagerSet. A successful
 * change sets the global AppValue.finish to 1, and onResume auto-refreshes whenever it is 1.
 * Pull-to-refresh and the error panel's retry both re-run the detail request.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.manager_property.bean.AccountListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;
import com.privinex.integralusermanager.view.CenterDrawableTextView;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

// 店铺-店长账号详情
public class AccountInfoActivity extends BaseActivity {

    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private LinearLayout llName;
    private TextView tvName;
    private LinearLayout llInfo;
    private RelativeLayout rlTips1;
    private TextView tvTips1;
    private TextView tvState;
    private TextView tvAccount;
    private TextView tvEmail;
    private TextView tvDate;
    private LinearLayout llAccountSet1;
    private RelativeLayout rlEnable;
    private CenterDrawableTextView tvEnable;
    private ImageView ivEnableBg;
    private RelativeLayout rlDisable;
    private CenterDrawableTextView tvDisable;
    private ImageView ivDisableBg;
    private CenterDrawableTextView tvDelete;
    private LinearLayout llShopinfo;
    private TextView tvListTips;
    private LinearLayout llItem;
    private ImageView ivHead;
    private TextView tvShopName;
    private TextView tvShopUserName;
    private TextView tvShopPhone;
    private TextView tvShopAddress;
    private LinearLayout llErrorTips;
    private TextView tvErrorTips;

    /**
     * The three ids start empty and are filled from the intent. subMerchantId is sent as "id" in
     * the detail request and under both "subMerchantId" and "id" in status changes. shopId is sent
     * only when non-empty. merchantId can be overwritten by setShopInfo and is passed on to
     * ShopInfoActivity.
     */
    private String subMerchantId = "";
    private String shopId = "";
    private String merchantId = "";

    /**
     * This is a local copy of the account state and guards the enable and disable clicks so
     * neither resends the current state. It defaults to 1, so enable does nothing until a loaded
     * status or a disable changes it.
     */
    private int status = 1;

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_accountinfo;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("店长账号详情");
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        scrollView = findViewById(R.id.scrollView);
        llName = findViewById(R.id.ll_name);
        tvName = findViewById(R.id.tv_name);
        llInfo = findViewById(R.id.ll_info);
        rlTips1 = findViewById(R.id.rl_tips1);
        tvTips1 = findViewById(R.id.tv_tips1);
        tvState = findViewById(R.id.tv_state);
        tvAccount = findViewById(R.id.tv_account);
        tvEmail = findViewById(R.id.tv_email);
        tvDate = findViewById(R.id.tv_date);
        llAccountSet1 = findViewById(R.id.ll_account_set1);
        rlEnable = findViewById(R.id.rl_enable);
        tvEnable = findViewById(R.id.tv_enable);
        ivEnableBg = findViewById(R.id.iv_enable_bg);
        rlDisable = findViewById(R.id.rl_disable);
        tvDisable = findViewById(R.id.tv_disable);
        ivDisableBg = findViewById(R.id.iv_disable_bg);
        tvDelete = findViewById(R.id.tv_delete);
        llShopinfo = findViewById(R.id.ll_shopinfo);
        tvListTips = findViewById(R.id.tv_list_tips);
        llItem = findViewById(R.id.ll_item);
        ivHead = findViewById(R.id.iv_head);
        tvShopName = findViewById(R.id.tv_shopName);
        tvShopUserName = findViewById(R.id.tv_shopUserName);
        tvShopPhone = findViewById(R.id.tv_shopPhone);
        tvShopAddress = findViewById(R.id.tv_shopAddress);
        llErrorTips = findViewById(R.id.ll_error_tips);
        tvErrorTips = findViewById(R.id.tv_error_tips);

        // All five targets route to this activity's onClick, which calls super first and then
        // switches on the view id.
        tvDelete.setOnClickListener(this);
        rlEnable.setOnClickListener(this);
        rlDisable.setOnClickListener(this);
        llShopinfo.setOnClickListener(this);
        llErrorTips.setOnClickListener(this);

        // Over-scroll and bounce are turned off so only the refresh header reacts to a pull.
        // Load-more is disabled because the screen shows a single record.
        scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this).setAccentColor(getResources().getColor(R.color.white, null)).setPrimaryColorId(R.color.colorAccent));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setEnableLoadMore(false);
        // Pull-to-refresh reloads without the loading dialog, since the refresh header already
        // shows progress.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                storeManagerDetail(false);
            }
        });

        // If the "info" extra is missing, subMerchantId and shopId stay empty and the detail
        // request is sent with an empty id.
        merchantId = getIntent().getStringExtra("merchantId");
        AccountListBean.RowsBean rowsBean = (AccountListBean.RowsBean)getIntent().getSerializableExtra("info");
        if(rowsBean!=null) {
            subMerchantId = rowsBean.getId();
            shopId = rowsBean.getShopId();
        }

        // The skeleton covers llInfo until the first response. Both request callbacks hide it.
        setViewSkeletonScreen(llInfo, R.layout.skeleton_accountinfo);
        storeManagerDetail(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AppValue.finish is never reset here. Once any status change has succeeded, every later
        // resume of this screen triggers a refresh.
        if(AppValue.finish == 1) {
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Retry shows the blocking loading dialog because setErrorTips has hidden the refresh
            // layout, leaving no header to show progress.
            case R.id.ll_error_tips:
                storeManagerDetail(true);
                break;
            case R.id.ll_shopinfo:
                Intent intent = new Intent(this, ShopInfoActivity.class);
                intent.putExtra("merchantId", merchantId);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
                break;
            // Enable is sent for any non-1 state. For example, status 3 (temporarily disabled)
            // leads to storeManagerSet(1).
            case R.id.rl_enable:
                if(status != 1) {
                    storeManagerSet(1);
                }
                break;
            case R.id.rl_disable:
                // Disable runs only after the user confirms the dialog, and only when the account
                // is not already at 2.
                if(status != 2) {
                    DialogUtils.showTipsDialog1(this, "", "", "是否确认禁用此账号？", 0, new TipsDialog1.DialogInterface() {
                        @Override
                        public void DialogTureInterface() {
                            DialogUtils.closeTipsDialog2();
                            storeManagerSet(2);
                        }
                    });
                }
                break;
            case R.id.tv_delete:
                // Delete is offered whatever the status and also needs confirmation. On success,
                // storeManagerSet closes this screen.
                DialogUtils.showTipsDialog1(this, "", "", "是否删除此账号？", 0, new TipsDialog1.DialogInterface() {
                    @Override
                    public void DialogTureInterface() {
                        DialogUtils.closeTipsDialog2();
                        storeManagerSet(3);
                    }
                });
                break;
        }
    }

    /**
     * A null info leaves the screen untouched. A null status keeps the previous status value, but
     * the label still falls through to the disabled branch. The enable/disable highlight starts as
     * disabled and flips only for status 1.
     */
    private void setData(AccountListBean.RowsBean info) {
        if(info!=null) {
            if(info.getStatus() != null) {
                status = info.getStatus();
            }
            tvName.setText(Utils.isEmpty(info.getSubMerchantName()) ? "暂无" : info.getSubMerchantName());
            tvAccount.setText(Utils.isEmpty(info.getPhone()) ? "手机号：暂无" : "手机号：" + info.getPhone());
            tvEmail.setText(Utils.isEmpty(info.getEmail()) ? "邮箱：暂无" : "邮箱：" + info.getEmail());
            tvDate.setText(Utils.isEmpty(info.getCreateDate()) ? "创建时间：暂无" : "创建时间：" + info.getCreateDate());
            ivEnableBg.setVisibility(View.GONE);
            ivDisableBg.setVisibility(View.VISIBLE);
            if(info.getStatus()!=null && info.getStatus() == 1) {
                tvState.setText("启用");
                tvState.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
                ivEnableBg.setVisibility(View.VISIBLE);
                ivDisableBg.setVisibility(View.GONE);
            } else if(info.getStatus()!=null && info.getStatus() == 3) {
                tvState.setText("临时禁用");
                tvState.setBackgroundResource(R.drawable.bg_ff18d1_15_right_top_left_bottom);
            } else if(info.getStatus()!=null && info.getStatus() == 4) {
                tvState.setText("停业整顿");
                tvState.setBackgroundResource(R.drawable.bg_365cff_15_right_top_left_bottom);
            } else if(info.getStatus()!=null && info.getStatus() == 5) {
                tvState.setText("额度告警");
                tvState.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
            } else if(info.getStatus()!=null && info.getStatus() == 6) {
                tvState.setText("账号违规");
                tvState.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
            } else if(info.getStatus()!=null && info.getStatus() == 7) {
                tvState.setText("待审核");
                tvState.setBackgroundResource(R.drawable.bg_ff9a18_15_right_top_left_bottom);
            } else {
                tvState.setText("禁用");
                tvState.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
            }


            setShopInfo(info);
        }
    }

    /**
     * The shop card appears only when the record has a shopId. Otherwise it is hidden, and
     * merchantId keeps its intent value.
     */
    private void setShopInfo(AccountListBean.RowsBean info) {
        if(!Utils.isEmpty(info.getShopId())) {
            if(!Utils.isEmpty(info.getMerchantId())) {
                merchantId = info.getMerchantId();
            }
            llShopinfo.setVisibility(View.VISIBLE);
            // The same default image is used as the placeholder while loading and as the fallback
            // when the load fails.
            int random = R.mipmap.tx_sj;
            String imgUrl = Utils.isEmpty(info.getShopHeadImg()) ? "" : FileImageUtil.getFileUrl(info.getShopHeadImg(), "logo", "WEBP");
            // The radius is 10dp converted to pixels and applied to all four corners. CenterCrop
            // runs before the corner transform, so the rounding applies to the cropped image.
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
            transformation.setNeedCorner(true, true, true, true);
            Glide.with(context)
                    .load(imgUrl)
                    .error(random)
                    .placeholder(random)
                    .apply(new RequestOptions().transform(new CenterCrop(), transformation))
                    .into(ivHead);
            tvShopName.setText(Utils.isEmpty(info.getShopName()) ? "暂无" : info.getShopName());
            tvShopUserName.setText(Utils.isEmpty(info.getContactName()) ? "联系人：暂无" : "联系人：" + info.getContactName());
            tvShopPhone.setText(Utils.isEmpty(info.getContactPhone()) ? "联系电话：暂无" : "联系电话：" + info.getContactPhone());

            // Address parts are joined without separators and empty parts are skipped. For
            // example, province "A", an empty city and area "C" give "AC". If every part is empty,
            // the "暂无" text is shown.
            String shopAddress = "";
            if(!Utils.isEmpty(info.getProvince())) {
                shopAddress += info.getProvince();
            }
            if(!Utils.isEmpty(info.getCity())) {
                shopAddress += info.getCity();
            }
            if(!Utils.isEmpty(info.getArea())) {
                shopAddress += info.getArea();
            }
            if(!Utils.isEmpty(info.getStreet())) {
                shopAddress += info.getStreet();
            }
            if(!Utils.isEmpty(info.getAddress())) {
                shopAddress += info.getAddress();
            }
            tvShopAddress.setText(Utils.isEmpty(shopAddress) ? "详细地址：暂无" : "详细地址：" + shopAddress);
        } else {
            llShopinfo.setVisibility(View.GONE);
        }
    }

    /**
     * The loading dialog is shown only when true, which only the error-panel retry passes. Both
     * callbacks dismiss the dialog, hide the skeleton and end the refresh and load-more states, so
     * the header never keeps spinning.
     */
    private void storeManagerDetail(boolean isLoadingDialog) {
        if(isLoadingDialog) {
            LoadingUtils.LoadingDailog(this);
        }

        JSONObject jo = new JSONObject();
        try {
            jo.put("id", subMerchantId);
            if(!Utils.isEmpty(shopId)) {
                jo.put("shopId", shopId);
            }
        } catch (JSONException e) {
            // A JSONException is only printed, so the request goes out with whatever keys were
            // added before it.
            e.printStackTrace();
        }
        Log.i("商家账号详情参数结果", jo.toString());

        RequestBody Body = RequestBody.create(jo.toString(), mediaTypeJSON);
        String url = "http://app.example/platform/merchant/common_fun/store_manager/get_store_manager_detail";
        String requestUrl =setUrl(url);

        disposable = NetworkHelper.request(ewpApi.storeManagerDetail(requestUrl, Body), result -> {
            LoadingUtils.LoadingDailogDismess();
            if (viewSkeletonScreen != null) viewSkeletonScreen.hide();
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("商家账号详情结果", new Gson().toJson(result));
            // Only code 200 counts as success and switches back to the content view. Any other
            // code shows the server message and the fixed retry text.
            if(result.getCode() == 200) {
                setData(result.getData());
                setSuccessTips();
            } else {
                showToast(result.getMsg());
                setErrorTips("加载失败，请重试");
            }
        }, error -> {
            LoadingUtils.LoadingDailogDismess();
            if (viewSkeletonScreen != null) viewSkeletonScreen.hide();
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            // An empty string makes setErrorTips fall back to its network-error message.
            setErrorTips("");
            Log.e("商家账号详情错误结果", error);
        });
    }

    /**
     * The whole refresh layout is hidden, so pull-to-refresh is unavailable. The error panel's
     * click is the only way to retry.
     */
    private void setErrorTips(String errorTips) {
        smartrefreshlayout.setVisibility(View.GONE);
        llErrorTips.setVisibility(View.VISIBLE);
        if(!Utils.isEmpty(errorTips)) {
            tvErrorTips.setText(errorTips);
        } else {
            tvErrorTips.setText("网络加载异常，请检查后重试");
        }
    }

    /**
     * This reverses setErrorTips, showing the content again after a successful load.
     */
    private void setSuccessTips() {
        smartrefreshlayout.setVisibility(View.VISIBLE);
        llErrorTips.setVisibility(View.GONE);
    }

    /**
     * The type selects the endpoint: 1 enables, 3 deletes, and any other value, in practice 2,
     * disables.
     */
    private void storeManagerSet(int type) {
        LoadingUtils.LoadingDailog(this);
        String url;
        if(type == 1) {
            url = "http://app.example/platform/merchant/common_fun/store_manager/enable_store_manager";
        } else if(type == 3) {
            url = "http://app.example/platform/merchant/common_fun/store_manager/delete_store_manager";
        } else {
            url = "http://app.example/platform/merchant/common_fun/store_manager/disable_store_manager";
        }
        String requestUrl =setUrl(url);

        JSONObject jo = new JSONObject();
        try {
            // The same id is sent under both keys.
            jo.put("subMerchantId", subMerchantId);
            jo.put("id", subMerchantId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("店长账号状态修改参数结果", jo.toString());

        RequestBody Body = RequestBody.create(jo.toString(), mediaTypeJSON);
        disposable = NetworkHelper.request(ewpApi.storeManagerSet(requestUrl, Body), result -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("店长账号状态修改详情结果", new Gson().toJson(result));
            if(result.getCode() == 200) {
                // This is set on every success, including delete, so any screen that checks the
                // flag on resume will reload.
                AppValue.finish = 1;
                // The screen updates locally from the requested type instead of fetching the
                // detail again. status is updated so the enable/disable guards match the new
                // state.
                if(type == 2) {
                    status = 2;
                    tvState.setText("禁用");
                    tvState.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
                    ivEnableBg.setVisibility(View.GONE);
                    ivDisableBg.setVisibility(View.VISIBLE);
                } else if(type == 1) {
                    status = type;
                    tvState.setText("启用");
                    tvState.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
                    ivEnableBg.setVisibility(View.VISIBLE);
                    ivDisableBg.setVisibility(View.GONE);
                } else if(type == 3) {
                    showToast("删除成功");
                    // After a delete there is nothing left to show, so the activity closes.
                    finish();
                }
            } else {
                // On failure the status and labels stay unchanged and only the server message is
                // shown.
                showToast(result.getMsg());
            }
        }, error -> {
            // A network error toasts the error text and leaves status and the displayed state as
            // they were.
            LoadingUtils.LoadingDailogDismess();
            showToast(error);
            Log.e("店长账号状态修改错误结果", error);
        });
    }
}
