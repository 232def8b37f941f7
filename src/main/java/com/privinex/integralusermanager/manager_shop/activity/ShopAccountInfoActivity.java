/*
 * Shows one merchant account's details and lets the current role edit them and switch the account
 * between enabled, temporarily disabled and disabled. intView binds the views, hides parts by
 * role, reads the merchantId and subAgentId extras, shows a skeleton and calls getMerchantUser. A
 * successful load goes to setData, which fills the views and caches bean, headImg, status,
 * merchantId and userName for the click handlers. Status clicks either call merchantUserSet
 * directly or first collect stopDay and remark in a dialog. The head image path goes from the
 * picker result through setImgs and the upload listener to updateMerchantHeadImg. Any successful
 * change sets AppValue.finish to 1, and onResume reloads the page while that flag is 1.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.privinex.integralusermanager.activity.EditAddressActivity;
import com.privinex.integralusermanager.activity.EditUserInfoActivity;
import com.privinex.integralusermanager.activity.SetNameActivity;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.dialog.RefuseDialog;
import com.privinex.integralusermanager.dialog.StopDialog;
import com.privinex.integralusermanager.interfaces.FileUploadListener;
import com.privinex.integralusermanager.manager_shop.bean.ShopAccountInfoBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.FileUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;
import com.privinex.integralusermanager.view.CenterDrawableTextView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家账号信息
 */
public class ShopAccountInfoActivity extends BaseActivity {

    //*********************************************xml控件***************************************************
    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private LinearLayout llName;
    private ImageView ivName;
    private TextView tvName;

    private LinearLayout llInfo;
    private TextView tvTypeTips;
    private TextView tvState;

    private RelativeLayout llHead;
    private TextView tvHeadTips;
    private RelativeLayout rlHead;
    private ImageView ivHead;
    private RelativeLayout rlEditHead;
    private RelativeLayout rlAdd;

    private TextView tvLoginAccount;
    private ConstraintLayout llUsername;
    private TextView tvUsernameTips;
    private TextView tvUsername;
    private TextView tvUsernameShow;

    private LinearLayout llPromotion;
    private TextView tvPromotion;
    private TextView tvPromotionShow;
    private TextView tvAgent;

    private LinearLayout llAio;
    private TextView tvAio;
    private TextView tvAioShow;

    private LinearLayout llAccount;
    private TextView tvAccount;
    private TextView tvAccountShow;

    private TextView tvAddressTips;
    private TextView tvAddress;
    private TextView tvAddressShow;
    private TextView tvAddDate;

    private LinearLayout llAccountSet;
    /**
     * The enable, suspend and disable buttons each have a background image, and setData and
     * merchantUserSet make the image of the current status the only visible one.
     */
    private RelativeLayout rlEnable;
    private CenterDrawableTextView tvEnable1;
    private ImageView ivEnableBg;
    private RelativeLayout rlSuspend;
    private CenterDrawableTextView tvSuspend1;
    private ImageView ivSuspendBg;
    private RelativeLayout rlDisable;
    private CenterDrawableTextView tvDisable1;
    private ImageView ivDisableBg;

    /**
     * The user and merchant count block is shown only for roles that are not merchants.
     */
    private LinearLayout llNumberTotal;
    private TextView tvUserNumTips;
    private TextView tvUserNum;
    private TextView tvShopNumTips;
    private TextView tvShopNum;

    /**
     * The error panel replaces the refresh layout after a failed load, and tapping it retries the
     * load.
     */
    private LinearLayout llErrorTips;
    private TextView tvErrorTips;
    private TextView tvErrorLoading;

    //************************************************全局参数************************************************
    private int imgType = 1;
    private int updateType = 1;
    /**
     * subAgentId comes from the intent extra and only decides whether the promotion edit link is
     * shown.
     */
    private String subAgentId = "";//运营商ID
    /**
     * merchantId starts as the intent extra and is replaced by the loaded bean's id when that is
     * non-empty. Every request sends it as the account id.
     */
    private String merchantId = "";//商家ID
    /**
     * stopDay and remark are shared by the status dialogs and merchantUserSet. Each empty value is
     * left out of the request body.
     */
    private String stopDay = "";//禁用天数
    private String remark = "";//停用和禁用原因

    private int userStatus = 1;//账号状态
    /**
     * bean stays null until the first successful load, so the contact and address click handlers
     * put their extras only when it is set.
     */
    private ShopAccountInfoBean bean = null;
    /**
     * headImg keeps the raw value from the server, not the built URL. It is used to open the large
     * preview and as the starting value when the image is replaced.
     */
    private String headImg = "";
    /**
     * userName keeps the last non-empty merchant name and is passed to the store manager screen.
     */
    private String userName = "";
    /**
     * status mirrors the server status and blocks clicks on the status button that is already
     * active. Status 7 matches none of the three buttons, so any of them works while the account
     * is pending review.
     */
    private int status = 1;//账号状态 1-启用, 2-禁用，3-暂停使用 7-待审核

    //************************************************默认方法************************************************

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_accountinfo_m;
    }

    /**
     * Binds every view, sets up pull-to-refresh and the result launcher, applies role visibility,
     * then starts the first load behind a skeleton.
     */
    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("商家账号信息");
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        scrollView = findViewById(R.id.scrollView);
        llName = findViewById(R.id.ll_name);
        ivName = findViewById(R.id.iv_name);
        tvName = findViewById(R.id.tv_name);

        llInfo = findViewById(R.id.ll_info);
        tvTypeTips = findViewById(R.id.tv_type_tips);
        tvState = findViewById(R.id.tv_state);
        llHead = findViewById(R.id.ll_head);
        tvHeadTips = findViewById(R.id.tv_head_tips);
        rlHead = findViewById(R.id.rl_head);
        ivHead = findViewById(R.id.iv_head);
        rlEditHead = findViewById(R.id.rl_edit_head);
        rlAdd = findViewById(R.id.rl_add);
        tvLoginAccount = findViewById(R.id.tv_login_account);
        llUsername = findViewById(R.id.ll_username);
        tvUsernameTips = findViewById(R.id.tv_username_tips);
        tvUsername = findViewById(R.id.tv_username);
        tvUsernameShow = findViewById(R.id.tv_username_show);
        llPromotion = findViewById(R.id.ll_promotion);
        tvPromotion = findViewById(R.id.tv_promotion);
        tvPromotionShow = findViewById(R.id.tv_promotion_show);
        tvAgent = findViewById(R.id.tv_agent);
        llAio = findViewById(R.id.ll_aio);
        tvAio = findViewById(R.id.tv_aio);
        tvAioShow = findViewById(R.id.tv_aio_show);
        llAccount = findViewById(R.id.ll_account);
        tvAccount = findViewById(R.id.tv_account);
        tvAccountShow = findViewById(R.id.tv_account_show);
        tvAddressTips = findViewById(R.id.tv_address_tips);
        tvAddress = findViewById(R.id.tv_address);
        tvAddressShow = findViewById(R.id.tv_address_show);
        tvAddDate = findViewById(R.id.tv_add_date);
        llAccountSet = findViewById(R.id.ll_account_set);
        rlEnable = findViewById(R.id.rl_enable);
        tvEnable1 = findViewById(R.id.tv_enable1);
        ivEnableBg = findViewById(R.id.iv_enable_bg);
        rlSuspend = findViewById(R.id.rl_suspend);
        tvSuspend1 = findViewById(R.id.tv_suspend1);
        ivSuspendBg = findViewById(R.id.iv_suspend_bg);
        rlDisable = findViewById(R.id.rl_disable);
        tvDisable1 = findViewById(R.id.tv_disable1);
        ivDisableBg = findViewById(R.id.iv_disable_bg);
        llNumberTotal = findViewById(R.id.ll_numberTotal);
        tvUserNumTips = findViewById(R.id.tv_userNum_tips);
        tvUserNum = findViewById(R.id.tv_userNum);
        tvShopNumTips = findViewById(R.id.tv_shopNum_tips);
        tvShopNum = findViewById(R.id.tv_shopNum);
        llErrorTips = findViewById(R.id.ll_error_tips);
        tvErrorTips = findViewById(R.id.tv_error_tips);
        tvErrorLoading = findViewById(R.id.tv_error_loading);

        // All these views send their taps to this activity's onClick.
        llErrorTips.setOnClickListener(this);
        llName.setOnClickListener(this);
        rlEditHead.setOnClickListener(this);
        rlAdd.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        tvUsernameShow.setOnClickListener(this);
        tvAccountShow.setOnClickListener(this);
        tvAddressShow.setOnClickListener(this);
        rlEnable.setOnClickListener(this);
        rlSuspend.setOnClickListener(this);
        rlDisable.setOnClickListener(this);
        tvPromotionShow.setOnClickListener(this);
        tvAioShow.setOnClickListener(this);

        // Only pull-to-refresh is used, because load-more is off. A pull reloads without the
        // loading dialog, since the refresh header already shows progress.
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this).setPrimaryColor(getResources().getColor(R.color.colorAccent, null))
                .setAccentColor(getResources().getColor(R.color.white, null)));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getMerchantUser(false);
            }
        });
        // registerForActivityResult has to run while the activity is being created, before it
        // starts, so this call belongs in intView and not in a click handler.
        resultActivity();
        // When a picked image has been uploaded, the resulting file path is sent to the server as
        // the new head image, with the loading dialog shown.
        setFileUploadListener(new FileUploadListener() {
            @Override
            public void uploadSuccess(String filePath) {
                updateMerchantHeadImg(filePath, true);
            }
        });
        // A merchant does not see the login account, the status buttons, the creation date, the
        // device row or the counts. A non-master merchant also loses the store manager row, the
        // contact edit link and the drawable next to the name, which matches the read-only checks
        // in onClick.
        if (RoleTypeUtils.isMerchant()) {
            tvLoginAccount.setVisibility(View.GONE);
            llAccountSet.setVisibility(View.GONE);
            tvAddDate.setVisibility(View.GONE);
            llAio.setVisibility(View.GONE);
            llNumberTotal.setVisibility(View.GONE);
            if (!AppValue.isMaster) {
                llAccount.setVisibility(View.GONE);
                tvUsernameShow.setVisibility(View.GONE);
                tvName.setCompoundDrawables(null, null, null, null);
            }
        } else {
            setTitle("商家账号详情");
            llNumberTotal.setVisibility(View.VISIBLE);
            tvLoginAccount.setVisibility(View.VISIBLE);
        }
        // The promotion edit link appears only when a subAgentId was passed in.
        subAgentId = getIntent().getStringExtra("subAgentId");
        merchantId = getIntent().getStringExtra("merchantId");
        if (!Utils.isEmpty(subAgentId)) {
            tvPromotionShow.setVisibility(View.VISIBLE);
        } else {
            tvPromotionShow.setVisibility(View.GONE);
        }
        // The skeleton covers the info block until either callback of getMerchantUser hides it.
        setViewSkeletonScreen(llInfo, R.layout.skeleton_shop_accountinfo);
        // The first load shows no loading dialog because the skeleton already marks the page as
        // loading.
        getMerchantUser(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This page and other screens set AppValue.finish to 1 after a successful change. Coming
        // back then triggers autoRefresh, which reaches onRefresh and reloads. The flag is not
        // cleared here, so every later resume reloads as well.
        if (AppValue.finish == 1) {
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The retry from the error panel shows the loading dialog, because the refresh layout and
        // its header are hidden at that point.
        if (v.getId() == R.id.ll_error_tips) {
            getMerchantUser(true);
        } else if (v.getId() == R.id.tv_aio_show) {
            Intent intent = new Intent(ShopAccountInfoActivity.this, AIOActivity.class);
            intent.putExtra("merchantId", merchantId);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_promotion_show) {
            Intent intent = new Intent(ShopAccountInfoActivity.this, SelectAccountActivity.class);
            intent.putExtra("pageType", 3);
            intent.putExtra("merchantId", merchantId);
            startActivity(intent);
        } else if (v.getId() == R.id.iv_head) {
            // The preview opens only when a head image exists. Otherwise tapping does nothing.
            if (!Utils.isEmpty(headImg)) {
                setBigImage(headImg, "");
            }
        } else if (v.getId() == R.id.ll_name) {
            // A merchant who is not the master account cannot rename.
            if (RoleTypeUtils.isMerchant() && !AppValue.isMaster) {
                return;
            }
            // "暂无" is only the placeholder text set by setData, so it is changed to an empty
            // string to keep the edit screen from pre-filling it as a real name.
            String nickname = tvName.getText().toString().trim();
            if (!Utils.isEmpty(nickname) && nickname.equals("暂无")) {
                nickname = "";
            }
            Intent intent = new Intent(ShopAccountInfoActivity.this, SetNameActivity.class);
            intent.putExtra("title", "商家名");
            intent.putExtra("name", nickname);
            intent.putExtra("id", merchantId);
            intent.putExtra("pageType", 2);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_add || v.getId() == R.id.rl_edit_head) {
            if (RoleTypeUtils.isMerchant() && !AppValue.isMaster) {
                return;
            }
            // The current raw head image is stored in updateImageUrl before the picker dialog
            // opens.
            imgType = 1;
            updateImageUrl = headImg;
            openDialogs();
        } else if (v.getId() == R.id.tv_username_show) {
            Intent intent = new Intent(ShopAccountInfoActivity.this, EditUserInfoActivity.class);
            intent.putExtra("pageType", 3);
            intent.putExtra("gid", merchantId);
            if (bean != null) {
                intent.putExtra("userName", bean.getContactName());
                intent.putExtra("userPhone", bean.getContactPhone());
            }
            startActivity(intent);
        } else if (v.getId() == R.id.tv_account_show) {
            Intent intent = new Intent(ShopAccountInfoActivity.this, AccountActivity.class);
            intent.putExtra("merchantId", merchantId);
            intent.putExtra("userName", userName);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_address_show) {
            Intent intent = new Intent(ShopAccountInfoActivity.this, EditAddressActivity.class);
            intent.putExtra("pageType", 3);
            intent.putExtra("gid", merchantId);
            if (bean != null) {
                intent.putExtra("provinceCode", bean.getProvinceCode());
                intent.putExtra("provinceName", bean.getProvince());
                intent.putExtra("cityCode", bean.getCityCode());
                intent.putExtra("cityName", bean.getCity());
                intent.putExtra("areaCode", bean.getAreaCode());
                intent.putExtra("areaName", bean.getArea());
                intent.putExtra("streetCode", bean.getStreetCode());
                intent.putExtra("streetName", bean.getStreet());
                intent.putExtra("address", bean.getAddress());
            }
            startActivity(intent);
        } else if (v.getId() == R.id.rl_enable) {//启用
            // Enabling sends no reason and no day count, so both values are cleared and the
            // request body holds only the id.
            if (status == 1) {
                return;
            }
            userStatus = 1;
            stopDay = "";
            remark = "";
            merchantUserSet(1);
        } else if (v.getId() == R.id.rl_suspend) {//临时停用
            // Suspending sends nothing yet. The dialog opens pre-filled with the previous stopDay
            // and remark, and the request goes out only when the user confirms.
            if (status == 3) {
                return;
            }
            userStatus = 3;
            stopDialog();
        } else if (v.getId() == R.id.rl_disable) {//禁用
            // Disabling clears stopDay so that no disableDays field is sent, but it keeps remark
            // as the dialog's starting text.
            if (status == 2) {
                return;
            }
            userStatus = 2;
            stopDay = "";
            remarkDialog();
        }
    }

    //设置暂停天数和禁用原因Dialog
    private void stopDialog() {
        // On confirm, stores the entered days and reason, closes the dialog and sends the
        // temporary-disable request (type 3). These values then act as pre-fill for the next time
        // the dialog opens.
        DialogUtils.showStopDialog(ShopAccountInfoActivity.this, stopDay, remark, new StopDialog.DialogInterface() {
            @Override
            public void DialogTureInterface(String stop, String remarks) {
                stopDay = stop;
                remark = remarks;
                DialogUtils.closeStopDialog();
                merchantUserSet(3);
            }
        });
    }

    //设置禁用原因Dialog
    private void remarkDialog() {
        // On confirm, stores the reason, clears any leftover day count, closes the dialog and
        // sends the disable request (type 2).
        DialogUtils.showRefuseDialog(ShopAccountInfoActivity.this, "账号禁用", "", remark, new RefuseDialog.DialogInterface() {
            @Override
            public void DialogTureInterface(String remarks) {
                remark = remarks;
                stopDay = "";
                DialogUtils.closeRefuseDialog();
                merchantUserSet(2);
            }
        });
    }

    //设置显示信息
    private void setData(ShopAccountInfoBean bean) {
        // A null bean changes nothing, so a 200 response without data leaves the views with their
        // previous or layout values.
        if (bean != null) {
            // A null status keeps the previous status field, but the badge below still falls
            // through to the disabled branch.
            if (bean.getStatus() != null) {
                status = bean.getStatus();
            }
            this.bean = bean;
            // areaCode is kept so the head image upload can send it with the id.
            areaCode = bean.getAreaCode();
            headImg = bean.getHeadImg();
            if (!Utils.isEmpty(bean.getId())) {
                merchantId = bean.getId();
            }
            if (!Utils.isEmpty(bean.getMerchantName())) {
                userName = bean.getMerchantName();
            }
            // All three markers are hidden first, so at most one stays visible. For example,
            // status 3 shows the suspend marker and "临时停用", status 7 shows no marker and "待审核",
            // and status 2 or null shows the disable marker and "禁用".
            ivEnableBg.setVisibility(View.GONE);
            ivSuspendBg.setVisibility(View.GONE);
            ivDisableBg.setVisibility(View.GONE);
            if (bean.getStatus() != null && bean.getStatus() == 1) {//账号状态 1启用
                ivEnableBg.setVisibility(View.VISIBLE);
                tvState.setText("启用");
                tvState.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
            } else if (bean.getStatus() != null && bean.getStatus() == 3) {//账号状态 3临时停用
                ivSuspendBg.setVisibility(View.VISIBLE);
                tvState.setText("临时停用");
                tvState.setBackgroundResource(R.drawable.bg_ff18d1_15_right_top_left_bottom);
            } else if (bean.getStatus() != null && bean.getStatus() == 7) {//7--待审核
                tvState.setText("待审核");
                tvState.setBackgroundResource(R.drawable.bg_ff9a18_15_right_top_left_bottom);
            } else {
                ivDisableBg.setVisibility(View.VISIBLE);
                tvState.setText("禁用");
                tvState.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
            }
            // With no head image the path stays empty, so Glide shows the error drawable and the
            // add tile is shown instead of the image.
            String imagePath = "";
            if (!Utils.isEmpty(bean.getHeadImg())) {
                imagePath = FileImageUtil.getFileUrl(bean.getHeadImg(), "logo", "WEBP");
            }
            int errorRes = R.mipmap.tx_yh;
            // The corner radius is 10 dp converted to pixels, with all four corners rounded.
            // CenterCrop runs first so the corners are rounded on the cropped bounds.
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10.0F));
            transformation.setNeedCorner(true, true, true, true);
            if (context != null) {
                Glide.with(context).load(imagePath).error(errorRes).placeholder(errorRes)
                        .apply(new RequestOptions().transform(new CenterCrop(), transformation))
                        .into(ivHead);
            }
            if (Utils.isEmpty(imagePath)) {
                rlHead.setVisibility(View.GONE);
                rlAdd.setVisibility(View.VISIBLE);
            } else {
                rlHead.setVisibility(View.VISIBLE);
                rlAdd.setVisibility(View.GONE);
                // Image present: the edit overlay is hidden for a non-master merchant, so only the
                // preview remains.
                if (RoleTypeUtils.isMerchant() && !AppValue.isMaster) {
                    rlEditHead.setVisibility(View.GONE);
                }
            }
            tvName.setText(Utils.isEmpty(bean.getMerchantName()) ? "暂无" : bean.getMerchantName());
            tvLoginAccount.setText(Utils.isEmpty(bean.getAccount()) ? "登录账号：暂无" : "登录账号：" + bean.getAccount());
            // Contact text is the name followed by the phone in parentheses, for example name "A"
            // and phone "138" give "A(138)". A phone alone gives "(138)", and neither gives "暂无".
            // The agent and promoter texts are built the same way.
            String user = "";
            if (!Utils.isEmpty(bean.getContactName())) {
                user = bean.getContactName();
            }
            if (!Utils.isEmpty(bean.getContactPhone())) {
                user = user + "(" + bean.getContactPhone() + ")";
            }
            String agent = "";
            if (!Utils.isEmpty(bean.getAgentName())) {
                agent = bean.getAgentName();
            }
            if (!Utils.isEmpty(bean.getAgentPhone())) {
                agent = agent + "(" + bean.getAgentPhone() + ")";
            }
            String promotion = "";
            if (!Utils.isEmpty(bean.getRefereeName())) {
                promotion = bean.getRefereeName();
            }
            if (!Utils.isEmpty(bean.getRefereePhone())) {
                promotion = promotion + "(" + bean.getRefereePhone() + ")";
            }
            tvUsername.setText(Utils.isEmpty(user) ? "暂无" : user);
            tvAgent.setText(Utils.isEmpty(agent) ? "运营商：暂无" : "运营商：" + agent);
            tvPromotion.setText(Utils.isEmpty(promotion) ? "商家推广人：暂无" : "商家推广人：" + promotion);
            // The button text reads "修改" when a store manager exists and "去添加" when none does.
            // Both cases open the same screen.
            if (bean.isHasStoreManager()) { //	boolean 有无门店管理员
                tvAccount.setText("有");
                tvAccount.setTextColor(getResources().getColor(R.color.colorAccent, null));
                tvAccountShow.setText("修改");
            } else {
                tvAccount.setText("无");
                tvAccount.setTextColor(getResources().getColor(R.color.fc2424, null));
                tvAccountShow.setText("去添加");
            }
            if (bean.isDeviceRecord()) { //	boolean 有无设备
                tvAio.setText("有");
                tvAio.setTextColor(getResources().getColor(R.color.colorAccent, null));
                tvAioShow.setText("修改");
            } else {
                tvAio.setText("无");
                tvAio.setTextColor(getResources().getColor(R.color.fc2424, null));
                tvAioShow.setText("去添加");
            }
            // Province, city, area, street and detail address are joined with no separator. When
            // the detail address is empty, the whole string is replaced by joinAddress.
            String address = "";
            if (!Utils.isEmpty(bean.getProvince())) {
                address = bean.getProvince();
            }
            if (!Utils.isEmpty(bean.getCity())) {
                address = address + bean.getCity();
            }
            if (!Utils.isEmpty(bean.getArea())) {
                address = address + bean.getArea();
            }
            if (!Utils.isEmpty(bean.getStreet())) {
                address = address + bean.getStreet();
            }
            if (!Utils.isEmpty(bean.getAddress())) {
                address = address + bean.getAddress();
            } else {
                address = bean.getJoinAddress();
            }
            tvAddress.setText(!Utils.isEmpty(address) ? address : "暂无");
            tvAddDate.setText(Utils.isEmpty(bean.getCreateDate()) ? "添加时间：暂无" : "添加时间：" + bean.getCreateDate());
            // A null count is shown as "0".
            tvUserNum.setText(bean.getShareUserCount() == null ? "0" : bean.getShareUserCount() + "");
            tvShopNum.setText(bean.getRefereeMerCount() == null ? "0" : bean.getRefereeMerCount() + "");
        }
    }

    //**************************************调用系统方法返回结果********************************************
    private void resultActivity() {
        // The result is used only on RESULT_OK. REQUEST_TYPE 100 reads the camera photo from
        // tempFile, and REQUEST_TYPE 101 reads the gallery Uri from the returned intent. Both
        // paths are resolved to a file path and passed to setImgs.
        mTakePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result != null && result.getResultCode() == Activity.RESULT_OK) {
                            String imgs = "";
                            if (REQUEST_TYPE == 100) {//相机返回
                                Uri photoUri = Uri.fromFile(tempFile);
                                imgs = FileUtils.getRealFilePathFromUri(getApplicationContext(), photoUri);
                                setImgs(imgs);
                            } else if (REQUEST_TYPE == 101 && result.getData() != null) {//相册返回
                                Uri photoUri = result.getData().getData();
                                imgs = FileUtils.getRealFilePathFromUri(getApplicationContext(), photoUri);
                                Log.i("压缩失败===", "" + imgs);
                                setImgs(imgs);
                            }
                        }
                    }
                });
    }

    /**
     * 修改商家账号头像
     */
    private void updateMerchantHeadImg(String filePath, boolean types) {
        // Sends a multipart form containing id and areaCode when they are non-empty, plus the file
        // as the headImg part typed image/webp. The loading dialog is closed on every outcome.
        if (types) {
            LoadingUtils.LoadingDailog(ShopAccountInfoActivity.this);
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (!Utils.isEmpty(merchantId)) {
            builder.addFormDataPart("id", merchantId);
        }
        if (!Utils.isEmpty(areaCode)) {
            builder.addFormDataPart("areaCode", areaCode);
        }
        File file = new File(filePath);
        builder.addFormDataPart("headImg", file.getName(), RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8")));
        MultipartBody mBody = builder.build();
        String url = setUrl("http://backend.example/platform/merchant/common_fun/merchant_user/update_merchant_user_head_img");
        // Each request replaces the stored disposable with its own.
        disposable = NetworkHelper.request(ewpApi.updateMerchantHeadImg(url, mBody),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("修改头像结果", new Gson().toJson(response));
                    // On success the head container is shown at once, and autoRefresh reloads the
                    // details to pick up the new image URL.
                    if (response.getCode() == 200) {
                        AppValue.finish = 1;
                        rlHead.setVisibility(View.VISIBLE);
                        rlAdd.setVisibility(View.GONE);
                        smartrefreshlayout.autoRefresh();
                    } else {
                        showToast(response.getMsg());
                    }
                },
                errorMsg -> {
                    showToast(errorMsg);
                    LoadingUtils.LoadingDailogDismess();
                    Log.e("修改头像错误结果", errorMsg);
                });
    }

    /**
     * 商家账号信息修改
     */
    private void updateMerchantAccountInfo(String names, boolean types) {
        if (types) {
            LoadingUtils.LoadingDailog(ShopAccountInfoActivity.this);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", merchantId);
            jsonObject.put("name", names);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("商家账号信息修改参数结果", jsonObject.toString());
        RequestBody mBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = setUrl("http://backend.example/platform/merchant/common_fun/merchant_user/update_merchant_user_name");
        disposable = NetworkHelper.request(ewpApi.updateMerchantAccountInfo(url, mBody),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("商家账号信息修改结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        AppValue.finish = 1;
                        if (updateType == 1) {
                            tvName.setText(names);
                        }
                    } else {
                        showToast(response.getMsg());
                    }
                },
                errorMsg -> {
                    showToast(errorMsg);
                    LoadingUtils.LoadingDailogDismess();
                    Log.e("商家账号信息修改错误结果", errorMsg);
                });

    }

    /**
     * 商家账号信息详情
     */
    private void getMerchantUser(boolean types) {
        // The operator role asks for the detail with the merchant id in the path. Every other role
        // uses a fixed endpoint with no id in the URL.
        if (types) {
            LoadingUtils.LoadingDailog(ShopAccountInfoActivity.this);
        }
        Map<String, String> map = new HashMap<>();
        if (!Utils.isEmpty(merchantId)) {
            map.put("id", merchantId);//商家id
        }
        Log.i("商家账号详情参数结果", map.toString());
        String url = "";
        if (RoleTypeUtils.isOperator()) {
            url = setUrl("http://backend.example/platform/merchant/public/get_manage_merchant_user_detail/" + merchantId);
        } else {
            url = setUrl("http://backend.example/platform/merchant/common_fun/merchant_user/get_merchant_user");
        }
        disposable = NetworkHelper.request(ewpApi.getMerchantUser(url),
                response -> {
                    // Both callbacks hide the skeleton and end the refresh. If finishRefresh were
                    // skipped, the pull header would keep spinning.
                    LoadingUtils.LoadingDailogDismess();
                    if (viewSkeletonScreen != null) {
                        viewSkeletonScreen.hide();
                    }
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("楼盘账号详情结果", new Gson().toJson(response));
                    // A non-200 code shows the error panel with "加载失败，请重试" and toasts the server
                    // message. A network error shows the panel with the default network text.
                    if (response.getCode() == 200) {
                        setSuccessTips();
                        setData(response.getData());
                    } else {
                        setErrorTips("加载失败，请重试");
                        showToast(response.getMsg());
                    }
                },
                errorMsg -> {
                    LoadingUtils.LoadingDailogDismess();
                    setErrorTips("");
                    if (viewSkeletonScreen != null) {
                        viewSkeletonScreen.hide();
                    }
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.e("楼盘账号详情错误结果", errorMsg);
                });
    }

    //设置加载失败提示
    private void setErrorTips(String error) {
        // The refresh layout is hidden while the panel shows, so the retry can only come from
        // tapping the panel. An empty message falls back to the generic network error text.
        smartrefreshlayout.setVisibility(View.GONE);
        llErrorTips.setVisibility(View.VISIBLE);
        if (!Utils.isEmpty(error)) {
            tvErrorTips.setText(error);
        } else {
            tvErrorTips.setText("网络加载异常，请检查后重试");
        }
    }

    //设置加载成功
    private void setSuccessTips() {
        smartrefreshlayout.setVisibility(View.VISIBLE);
        llErrorTips.setVisibility(View.GONE);
    }


    /**
     * 修改商家账号状态
     */
    private void merchantUserSet(int type) {
        // The body always holds id, plus remark and disableDays when they are non-empty. For
        // example, suspending with stopDay "7" and remark "x" posts
        // {"id":…,"remark":"x","disableDays":"7"} to the temporary-disable endpoint. Type 2
        // selects disable, type 3 selects temporary disable, and any other value selects enable.
        LoadingUtils.LoadingDailog(ShopAccountInfoActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", merchantId);
            if (!Utils.isEmpty(remark)) {
                jsonObject.put("remark", remark);
            }
            if (!Utils.isEmpty(stopDay)) {
                jsonObject.put("disableDays", stopDay);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody mBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("商家账号状态修改参数结果", jsonObject.toString());
        String url = "";
        if (type == 2) {//禁用
            url = setUrl("http://backend.example/platform/merchant/public/disable_merchant_user");
        } else if (type == 3) {//暂停使用
            url = setUrl("http://backend.example/platform/merchant/public/temp_disable_merchant_user");
        } else {//启用
            url = setUrl("http://backend.example/platform/merchant/public/enable_merchant_user");
        }
        disposable = NetworkHelper.request(ewpApi.merchantUserSet(url, mBody),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("商家账号状态修改结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // On success the status view is updated on the spot with no reload.
                        // Setting status to type keeps the repeat-click guard in onClick in step
                        // with the new state.
                        AppValue.finish = 1;
                        ivEnableBg.setVisibility(View.GONE);
                        ivSuspendBg.setVisibility(View.GONE);
                        ivDisableBg.setVisibility(View.GONE);
                        status = type;
                        if (type == 1) {
                            ivEnableBg.setVisibility(View.VISIBLE);
                            tvState.setText("启用");
                            tvState.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
                        } else if (type == 3) {
                            ivSuspendBg.setVisibility(View.VISIBLE);
                            tvState.setText("临时停用");
                            tvState.setBackgroundResource(R.drawable.bg_ff18d1_15_right_top_left_bottom);
                        } else if (type == 2) {
                            ivDisableBg.setVisibility(View.VISIBLE);
                            tvState.setText("禁用");
                            tvState.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
                        }
                    } else {
                        showToast(response.getMsg());
                    }
                },
                errorMsg -> {
                    showToast(errorMsg);
                    LoadingUtils.LoadingDailogDismess();
                    Log.e("商家账号状态修改错误结果", errorMsg);
                });
    }
}
