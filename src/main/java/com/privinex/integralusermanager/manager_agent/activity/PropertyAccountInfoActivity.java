/*
 * Shows one property account and the property company behind it, and lets the user edit names,
 * contact, address, status, head image and business licence. intView wires the views, registers
 * the picture-result launcher and upload listener, reads the "id" extra into accountId, then fires
 * buildingAccountDetail (account section, via setAccountData) and getPropertyAccountDetail
 * (company section, via setData, which also sets propertyId and propertyBean). Pull-to-refresh
 * reruns both requests, and so does onResume once AppValue.finish is 1, which every successful
 * edit request here sets. Status buttons end in updatePropertyStatus; picked images come back
 * through resultActivity or the upload listener into updateForAuditHeadImg, which reads imgType to
 * pick the head image or licence branch.
 */
package com.privinex.integralusermanager.manager_agent.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.RequestBuilder;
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
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.interfaces.FileUploadListener;
import com.privinex.integralusermanager.manager_property.activity.AccountActivity;
import com.privinex.integralusermanager.manager_property.bean.AccountListBean;
import com.privinex.integralusermanager.manager_property.bean.PropertyInfoBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.FileUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;
import com.privinex.integralusermanager.view.CenterDrawableTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

//物业账号详情
public class PropertyAccountInfoActivity extends BaseActivity {
    /**
     * Pull-to-refresh host; only the account detail callbacks call finishRefresh, so the header
     * closes when that request returns, whatever the company request does.
     */
    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private LinearLayout llName;
    private ImageView ivName;
    private TextView tvName;
    /**
     * llInfo is covered by a skeleton layout until the account detail request answers, success or
     * error.
     */
    private LinearLayout llInfo,llAccountInfo;
    private TextView tvTypeTips;
    private TextView tvStatus;

    private RelativeLayout llHead;
    private TextView tvHeadTips;
    private RelativeLayout rlHead;
    private ImageView ivHead;
    private RelativeLayout rlEditHead;
    private RelativeLayout rlAdd;

    private TextView tvAccount; //登录账号
    private LinearLayout llCellAccount;
    private TextView tvCellAccount,tvCellAccountShow;
    private TextView tvAccountAddress,tvAddDate; //详细地址
    /**
     * Row holding the enable, temporary-stop and disable buttons; each has a background image that
     * marks the current status, and at most one is made visible at a time.
     */
    private LinearLayout llAccountSet1; //启用/停用按钮
    private RelativeLayout rlEnable,rlSuspend,rlDisable; //启用 临时停用 禁用
    private CenterDrawableTextView tvEnable1,tvSuspend1,tvDisable1;
    private ImageView ivEnableBg,ivSuspendBg,ivDisableBg;

    private LinearLayout llWyInfo,llWyName;
    private TextView tvWyName,tvWyNameShow;

    private ConstraintLayout llUsername;
    private TextView tvUsernameTips,tvUsername,tvUsernameShow;
    private TextView tvAddressTips,tvAddress,tvAddressShow;

    private LinearLayout llBusinessLicense;
    private RelativeLayout rlBusinessImg,rlEditBusiness;
    private ImageView ivBusinessLicense;
    private RelativeLayout rlAddBusiness;

    /**
     * Read from the launching intent; sent as "id" for account status and detail calls, as
     * "propertyId" for the company info request and head image upload, and as "wyId" to the
     * sub-account screen.
     */
    private String accountId = "";//物业账号ID

    /**
     * Kept between dialogs so a reopened stop dialog is prefilled; enabling or disabling clears
     * stopDay so the next stop dialog starts blank.
     */
    private String stopDay = "";
    private String remark = "";

    /**
     * Mirrors the server status and guards the buttons so tapping the current state sends nothing;
     * values 4, 5 and 6 also arrive from the server and then none of the three guards block.
     */
    private int status = 1;//1.启用2.禁用3.停用

    /**
     * Stays null until company info arrives; the contact and address editors then open without
     * prefilled extras.
     */
    private PropertyInfoBean propertyBean = null;

    /**
     * Holds the server key after loading, but the local file path after a successful upload, so
     * the big-image view opens whichever was stored last.
     */
    private String imgUrl = "";//头像
    private String yyzzImg = "";//营业执照

    /**
     * Set from the company info id; until that response arrives it is empty, and the company-level
     * editors receive an empty "gid".
     */
    private String propertyId = "";//物业编号

    /**
     * Set by the click that opened the image dialog and read again when the upload is built and
     * when its response arrives, so it must not change in between.
     */
    private int imgType = 1;//图片类型 1==头像；2==营业执照

    /**
     * Picks endpoint, id key and which label updateForAudit rewrites: 1 sends accountId under
     * "propertyId", 2 sends propertyId under "id".
     */
    private int updateType = 1;//修改类型 1==修改物业账号名 2==修改物业名

    @Override
    public int getResLayout() {
        // Layout inflated by BaseActivity for this screen.
        return R.layout.activity_agent_property_account_info;
    }

    /**
     * Order matters: views are found before listeners are attached, the result launcher is
     * registered before the activity starts, and accountId is read before the two requests that
     * embed it.
     */
    public void intView(Bundle mSavedInstanceState) {
        setTitle("物业账号详情");
        smartrefreshlayout=findViewById(R.id.smartrefreshlayout);
        scrollView=findViewById(R.id.scrollView);
        llName = findViewById(R.id.ll_name);
        ivName = findViewById(R.id.iv_name);
        tvName = findViewById(R.id.tv_name);
        llInfo = findViewById(R.id.ll_info);
        llAccountInfo = findViewById(R.id.ll_account_info);
        tvTypeTips = findViewById(R.id.tv_type_tips);
        tvStatus = findViewById(R.id.tv_status);
        llHead = findViewById(R.id.ll_head);
        tvHeadTips = findViewById(R.id.tv_head_tips);
        rlHead = findViewById(R.id.rl_head);
        ivHead = findViewById(R.id.iv_head);
        rlEditHead = findViewById(R.id.rl_edit_head);
        rlAdd = findViewById(R.id.rl_add);
        tvAccount = findViewById(R.id.tv_account);
        llCellAccount = findViewById(R.id.ll_cell_account);
        tvCellAccount = findViewById(R.id.tv_cell_account);
        tvCellAccountShow = findViewById(R.id.tv_cell_account_show);
        tvAccountAddress = findViewById(R.id.tv_account_address);
        tvAddDate = findViewById(R.id.tv_add_date);
        llAccountSet1 = findViewById(R.id.ll_account_set1);
        rlEnable = findViewById(R.id.rl_enable);
        tvEnable1 = findViewById(R.id.tv_enable1);
        ivEnableBg = findViewById(R.id.iv_enable_bg);
        rlSuspend = findViewById(R.id.rl_suspend);
        tvSuspend1 = findViewById(R.id.tv_suspend1);
        ivSuspendBg = findViewById(R.id.iv_suspend_bg);
        rlDisable = findViewById(R.id.rl_disable);
        tvDisable1 = findViewById(R.id.tv_disable1);
        ivDisableBg = findViewById(R.id.iv_disable_bg);
        llWyInfo = findViewById(R.id.ll_wy_info);
        llWyName = findViewById(R.id.ll_wyName);
        tvWyName = findViewById(R.id.tv_wyName);
        tvWyNameShow = findViewById(R.id.tv_wyName_show);
        llUsername = findViewById(R.id.ll_username);
        tvUsernameTips = findViewById(R.id.tv_username_tips);
        tvUsername = findViewById(R.id.tv_username);
        tvUsernameShow = findViewById(R.id.tv_username_show);
        tvAddressTips = findViewById(R.id.tv_address_tips);
        tvAddress = findViewById(R.id.tv_address);
        tvAddressShow = findViewById(R.id.tv_address_show);
        llBusinessLicense = findViewById(R.id.ll_business_license);
        rlBusinessImg = findViewById(R.id.rl_business_img);
        ivBusinessLicense = findViewById(R.id.iv_business_license);
        rlEditBusiness = findViewById(R.id.rl_edit_business);
        rlAddBusiness = findViewById(R.id.rl_add_business);

        llName.setOnClickListener(this);
        rlEditHead.setOnClickListener(this);
        rlAdd.setOnClickListener(this);
        rlBusinessImg.setOnClickListener(this);
        rlEditBusiness.setOnClickListener(this);
        rlAddBusiness.setOnClickListener(this);
        tvUsernameShow.setOnClickListener(this);
        tvCellAccountShow.setOnClickListener(this);
        tvWyNameShow.setOnClickListener(this);
        tvAddressShow.setOnClickListener(this);
        rlEnable.setOnClickListener(this);
        rlSuspend.setOnClickListener(this);
        rlDisable.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        ivBusinessLicense.setOnClickListener(this);

        // registerForActivityResult must be called before the activity reaches the started state,
        // so the launcher is created here rather than on click.
        resultActivity();
        // The base class reports a ready file path here; it always goes to updateForAuditHeadImg
        // with the loading dialog shown, and imgType decides what is uploaded.
        setFileUploadListener(new FileUploadListener() {
            @Override
            public void uploadSuccess(String imgStr) {
                updateForAuditHeadImg(imgStr,true);
            }
        });

        //设置边界反弹
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Bounce is switched off both on the scroll view and on the refresh layout so only the
        // refresh header reacts to overscroll.
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(
            new ClassicsHeader(this)
                .setPrimaryColor(getResources().getColor(R.color.colorAccent, null))
                .setAccentColor(getResources().getColor(R.color.white, null))
        );
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        // Load-more is disabled; the footer stays only so the finishLoadMore calls in the
        // callbacks have a target.
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Both sections reload on every refresh; there is no ordering between the two
                // responses.
                getPropertyAccountDetail();
                buildingAccountDetail();
            }
        });

        // If the extra is absent accountId becomes null, and the account detail path then ends in
        // the text "null".
        accountId = getIntent().getStringExtra("id");
        // The skeleton is hidden only by the account detail callbacks, not by the company info
        // request.
        setViewSkeletonScreen(llInfo,R.layout.skeleton_property_info);
        // Both requests start at once; their responses can arrive in either order since each fills
        // its own views.
        buildingAccountDetail();
        getPropertyAccountDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppValue.finish == 1){
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first, then this one dispatches on the view id.
        super.onClick(view);
        int vId = view.getId();
        if (vId == R.id.iv_head){//点击头像大图
            List<String> imgList = new ArrayList<>();
            // The big image only opens when a key or path is stored; an empty value does nothing.
            if (!Utils.isEmpty(imgUrl)){
                setBigImage(imgUrl,"");
            }
        }else if (vId == R.id.iv_business_license){//点击详情营业执照
            List<String> imgList = new ArrayList<>();
            if (!Utils.isEmpty(yyzzImg)){
                setBigImage(yyzzImg,"");
            }
        }else if (vId == R.id.ll_name){//编辑名称
            // The "暂无" placeholder set by setAccountData is turned back into an empty string so
            // the editor does not start with it.
            String fullName = tvName.getText().toString().trim();
            if (Utils.isEmpty(fullName) || fullName.equals("暂无")){
                fullName = "";
            }
            Intent intent2 = new Intent(this, SetNameActivity.class);
            intent2.putExtra("title", "物业账号名");
            intent2.putExtra("name", fullName);
            intent2.putExtra("id", accountId);
            // The editor receives the account name, accountId and pageType 5; the company name
            // editor below gets propertyId and pageType 4.
            intent2.putExtra("pageType", 5);
            startActivity(intent2);
        }else if (vId == R.id.rl_add || vId == R.id.rl_edit_head){//修改/添加头像
            // imgType and updateImageUrl must be set before openDialogs so the later upload goes
            // to the head image endpoint with the current image as reference.
            imgType = 1;
            updateImageUrl = imgUrl;
            openDialogs();
        }else if (vId == R.id.rl_add_business || vId == R.id.rl_edit_business){//修改/添加营业执照
            // Same as the head image branch but with imgType 2, so the upload goes to the licence
            // endpoint.
            imgType = 2;
            updateImageUrl = yyzzImg;
            openDialogs();
        }else if (vId == R.id.tv_username_show){//点击修改物业联系人信息
            Intent intent = new Intent(this, EditUserInfoActivity.class);
            intent.putExtra("pageType",4);
            // propertyId is empty if company info has not loaded yet.
            intent.putExtra("gid", propertyId);
            if (propertyBean != null){
                intent.putExtra("userName",propertyBean.getContactName());
                intent.putExtra("userPhone",propertyBean.getContactPhone());
            }
            startActivity(intent);
        }else if (vId == R.id.tv_wyName_show){//编辑名称
            // setData writes "物业名称：" in front of the name, so the label prefix is stripped before
            // it is handed to the editor, along with the "暂无" placeholder.
            String fullName = tvWyName.getText().toString().trim().replace("物业名称：","");
            if (Utils.isEmpty(fullName) || fullName.equals("暂无")){
                fullName = "";
            }
            Intent intent2 = new Intent(this, SetNameActivity.class);
            intent2.putExtra("title", "物业名");
            intent2.putExtra("name", fullName);
            intent2.putExtra("id", propertyId);
            intent2.putExtra("pageType", 4);
            startActivity(intent2);
        }else if (vId == R.id.tv_cell_account_show){//子账号
            Intent intent = new Intent(this, AccountActivity.class);
            // The sub-account list is keyed by accountId, not by propertyId.
            intent.putExtra("wyId",accountId);
            startActivity(intent);
        }else if (vId == R.id.tv_address_show){//点击修改物业地址信息
            Intent intent = new Intent(this, EditAddressActivity.class);
            intent.putExtra("pageType",4);
            intent.putExtra("gid", propertyId);
            if (propertyBean != null){
                intent.putExtra("provinceCode",propertyBean.getProvinceCode());
                intent.putExtra("provinceName",propertyBean.getProvince());
                intent.putExtra("cityCode",propertyBean.getCityCode());
                intent.putExtra("cityName",propertyBean.getCity());
                intent.putExtra("areaCode",propertyBean.getAreaCode());
                intent.putExtra("areaName",propertyBean.getArea());
                intent.putExtra("streetCode",propertyBean.getStreetCode());
                intent.putExtra("streetName",propertyBean.getStreet());
                intent.putExtra("address",propertyBean.getAddress());
                intent.putExtra("latitude",propertyBean.getLatitude());
                intent.putExtra("longitude",propertyBean.getLongitude());
            }
            startActivity(intent);
        }else if (vId == R.id.rl_enable){//启用
            // Only acts when the account is not already enabled; clearing stopDay means a later
            // stop starts with no days entered.
            if (status != 1){
                stopDay = "";
                updatePropertyStatus(1,"","");
            }
        }else if (vId == R.id.rl_suspend){//停用
            // Temporary stop needs a day count and remark, so it goes through stopDialog instead
            // of requesting directly.
            if (status != 3){
                stopDialog();
            }
        }else if (vId == R.id.rl_disable){//禁用
            // Disabling asks for confirmation first; the request is only sent from the dialog's
            // confirm callback.
            if (status != 2){
                stopDay = "";
                DialogUtils.showTipsDialog1(PropertyAccountInfoActivity.this, "", "", "是否确认禁用此账号？", 0, new TipsDialog1.DialogInterface() {
                    @Override
                    public void DialogTureInterface() {
                        DialogUtils.closeTipsDialog2();
                        updatePropertyStatus(2,"","");
                    }
                });
            }
        }
    }

    /**
     * The dialog is prefilled from stopDay and remark; confirming stores both in fields before
     * sending status 3, so they survive a failed request and reappear next time.
     */
    private void stopDialog(){
        //编辑停用时间对话框
        DialogUtils.showStopDialog(PropertyAccountInfoActivity.this, stopDay, remark, new StopDialog.DialogInterface() {
            @Override
            public void DialogTureInterface(String day, String remark) {
                stopDay = day;
                PropertyAccountInfoActivity.this.remark = remark;
                updatePropertyStatus(3,stopDay,PropertyAccountInfoActivity.this.remark);
                DialogUtils.closeStopDialog();
            }
        });
    }

    /**
     * Stores the entered text as remark and sends status 2 with it, then closes the dialog.
     */
    private void remarkDialog(){
        DialogUtils.showRefuseDialog(PropertyAccountInfoActivity.this, "账号禁用", "", remark, new RefuseDialog.DialogInterface() {
            @Override
            public void DialogTureInterface(String text) {
                remark = text;
                updatePropertyStatus(2,"",remark);
                DialogUtils.closeRefuseDialog();
            }
        });
    }

    //获取楼盘账号详情
    private void buildingAccountDetail(){
        // The account id travels in the request path; ewpApi.buildingAccountDetail receives only
        // that path.
        RequestBody body;
        JSONObject obj = new JSONObject();
        try {
            obj.put("id",accountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("楼盘账号详情参数结果",obj.toString());
        body = RequestBody.create(obj.toString(), mediaTypeJSON);
        String path = setUrl("http://app.service.example/platform/property/core/building_account/get_building_account_detail/" + accountId);
        disposable = NetworkHelper.request(ewpApi.buildingAccountDetail(path), response -> {
            // Both callbacks hide the skeleton and end refresh and load-more, so the screen leaves
            // its loading state on success and on error.
            if (viewSkeletonScreen != null){
                viewSkeletonScreen.hide();
            }
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("楼盘账号详情结果", new Gson().toJson(response));
            // Only code 200 fills the views; any other code shows the server message and leaves
            // the previous data on screen.
            if (response.getCode() == 200){
                setAccountData(response.getData());
            }else{
                showToast(response.getMsg());
            }
        }, msg -> {
            if (viewSkeletonScreen != null){
                viewSkeletonScreen.hide();
            }
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            showToast(msg);
            Log.e("楼盘账号详情错误结果", msg);
        });
    }

    //设置账号信息
    private void setAccountData(AccountListBean.RowsBean rowsBean){
        // A null bean leaves every view as it was; a null status keeps the previous status value.
        if (rowsBean != null){
            if (rowsBean.getStatus() != null){
                status = rowsBean.getStatus();
            }
            // "暂无" is the empty placeholder that the name click later strips.
            tvName.setText(Utils.isEmpty(rowsBean.getName()) ? "暂无" : rowsBean.getName());

            tvAccount.setText(Utils.isEmpty(rowsBean.getPhone()) ? "登录账号：暂无" : "登录账号：" + rowsBean.getPhone());
            // With sub-accounts the text is "有" in the accent colour and the link reads "修改";
            // without, "无" in red and the link reads "去完善".
            if (rowsBean.getHasSubAccount()){
                tvCellAccount.setText("有");
                tvCellAccount.setTextColor(getResources().getColor(R.color.colorAccent, null));
                tvCellAccountShow.setText("修改");
            }else{
                tvCellAccount.setText("无");
                tvCellAccount.setTextColor(getResources().getColor(R.color.fc2424, null));
                tvCellAccountShow.setText("去完善");
            }
            tvAccount.setText(Utils.isEmpty(rowsBean.getPhone()) ? "登录账号：暂无" : "登录账号：" + rowsBean.getPhone());

            // Non-empty parts are joined in order with no separator; for province "A", empty city,
            // area "C" and address "D" the result is "ACD", and all empty gives the "暂无" text.
            String address = "";
            if (!Utils.isEmpty(rowsBean.getProvince())){
                address = rowsBean.getProvince();
            }
            if (!Utils.isEmpty(rowsBean.getCity())){
                address = address + rowsBean.getCity();
            }
            if (!Utils.isEmpty(rowsBean.getArea())){
                address = address + rowsBean.getArea();
            }
            if (!Utils.isEmpty(rowsBean.getStreet())){
                address = address + rowsBean.getStreet();
            }
            if (!Utils.isEmpty(rowsBean.getAddress())){
                address = address + rowsBean.getAddress();
            }
            tvAccountAddress.setText(Utils.isEmpty(address) ? "详细地址：暂无" : "详细地址：" + address);//详细地址

            tvAddDate.setText(Utils.isEmpty(rowsBean.getCreateTime()) ? "添加时间：暂无" : "添加时间：" + rowsBean.getCreateTime());

            //1启用，其它禁用（2.禁用3.停用） 如有额外运营人员参数有（4.停业整顿5.账户违规）
            ivEnableBg.setVisibility(View.GONE);
            // All three markers are cleared first so only the branch below decides which one
            // shows.
            ivSuspendBg.setVisibility(View.GONE);
            ivDisableBg.setVisibility(View.GONE);

            // 1 shows the enable marker, 3 the stop marker; 4, 5 and 6 only change the label and
            // colour with no marker; anything else, including 2 and null, shows the disable
            // marker.
            if (rowsBean.getStatus() != null && rowsBean.getStatus() == 1){
                ivEnableBg.setVisibility(View.VISIBLE);
                tvStatus.setText("启用");
                tvStatus.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
            }else if (rowsBean.getStatus() != null && rowsBean.getStatus() == 3){
                ivSuspendBg.setVisibility(View.VISIBLE);
                tvStatus.setText("临时停用");
                tvStatus.setBackgroundResource(R.drawable.bg_ff18d1_15_right_top_left_bottom);
            }else if (rowsBean.getStatus() != null && rowsBean.getStatus() == 4){
                tvStatus.setText("停业整顿");
                tvStatus.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
            }else if (rowsBean.getStatus() != null && rowsBean.getStatus() == 5){
                tvStatus.setText("账号违规");
                tvStatus.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
            }else if (rowsBean.getStatus() != null && rowsBean.getStatus() == 6){
                tvStatus.setText("待审核");
                tvStatus.setBackgroundResource(R.drawable.bg_ff9a18_15_right_top_left_bottom);
            }else{
                ivDisableBg.setVisibility(View.VISIBLE);
                tvStatus.setText("禁用");
                tvStatus.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
            }

            // The raw key is kept for the big-image view and the edit dialog; only the displayed
            // URL goes through FileImageUtil.
            imgUrl = rowsBean.getHeadImg();
            String imgUrls = "";
            if (!Utils.isEmpty(rowsBean.getHeadImg())){//头像加载
                imgUrls = FileImageUtil.getFileUrl(rowsBean.getHeadImg(), "logo", "WEBP");
            }
            // The same mipmap is both placeholder and error image, so an empty URL or failed load
            // still shows the default head picture.
            int dw = R.mipmap.tx_wy;
            // 10 dp corners on all four sides, applied after CenterCrop so the rounding follows
            // the cropped image edge.
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
            transformation.setNeedCorner(true, true, true, true);
            //图片居中裁剪显示
            RequestBuilder<Drawable> drawable = Glide.with(context).load(imgUrls).error(dw).placeholder(dw);
            drawable.apply(new RequestOptions().transform(new CenterCrop(), transformation)).into(ivHead);
            // Either the image container or the add button is visible, decided by whether a key
            // came back.
            if (Utils.isEmpty(imgUrl)){//无头像时显示添加按钮
                rlHead.setVisibility(View.GONE);
                rlAdd.setVisibility(View.VISIBLE);
            }else{
                rlHead.setVisibility(View.VISIBLE);
                rlAdd.setVisibility(View.GONE);
            }
        }
    }

    //物业详情
    private void getPropertyAccountDetail() {
        RequestBody body;
        JSONObject obj = new JSONObject();
        try {
            obj.put("propertyId",accountId);
        } catch (JSONException e) {
            // A JSONException here is rethrown unchecked instead of being logged.
            throw new RuntimeException(e);
        }
        Log.i("物业详情参数结果",obj.toString());
        body = RequestBody.create(obj.toString(), mediaTypeJSON);
        String path = setUrl("http://app.service.example/platform/property/service_info/company_info/get_company_info");
        disposable = NetworkHelper.request(ewpApi.getPropertyInfo(path, body), response -> {
            Log.d("物业详情结果", new Gson().toJson(response));
            // Only code 200 fills the company section; other codes show the server message.
            if (response.getCode() == 200){
                setData(response.getData());
            }else{
                showToast(response.getMsg());
            }
        }, msg -> {
            showToast(msg);
            Log.e("物业账号详情错误结果", msg);
        });
    }

    //设置物业账号信息
    private void setData(PropertyInfoBean infoBean){
        // A null bean keeps propertyBean and propertyId unchanged.
        if (infoBean == null) return;
        propertyBean = infoBean;

        // Every company-level edit (name, contact, address, licence upload) depends on this id.
        propertyId = infoBean.getId();

        // Same pattern as the head image: raw key kept for clicks, converted URL for display, but
        // no corner transform.
        yyzzImg = infoBean.getBizLicenceImg();
        String imgUrls = "";
        if (!Utils.isEmpty(infoBean.getBizLicenceImg())){//营业执照加载
            imgUrls = FileImageUtil.getFileUrl(infoBean.getBizLicenceImg(), "logo", "WEBP");
        }
        int dwzwtpNo = R.mipmap.zwtp_yyzz;
        Glide.with(context).load(imgUrls).error(dwzwtpNo).placeholder(dwzwtpNo).into(ivBusinessLicense);
        // Shows either the licence image container or its add button.
        if (Utils.isEmpty(yyzzImg)){
            rlBusinessImg.setVisibility(View.GONE);
            rlAddBusiness.setVisibility(View.VISIBLE);
        }else{
            rlBusinessImg.setVisibility(View.VISIBLE);
            rlAddBusiness.setVisibility(View.GONE);
        }

        // The "物业名称：" prefix written here is what the name-edit click strips off again.
        tvWyName.setText(Utils.isEmpty(infoBean.getName()) ? "物业名称：暂无" : "物业名称：" + infoBean.getName());
        // Name and phone combine as "X(123)"; with only a phone it becomes "(123)", with neither
        // it shows "暂无".
        String contact = "";
        if (!Utils.isEmpty(infoBean.getContactName())){
            contact = infoBean.getContactName();
        }
        if (!Utils.isEmpty(infoBean.getContactPhone())){
            contact = contact + "(" + infoBean.getContactPhone() + ")";
        }
        tvUsername.setText(Utils.isEmpty(contact) ? "暂无" : contact);

        // Same joining rule as the account address, without the label prefix.
        String address = "";
        if (!Utils.isEmpty(infoBean.getProvince())){
            address = infoBean.getProvince();
        }
        if (!Utils.isEmpty(infoBean.getCity())){
            address = address + infoBean.getCity();
        }
        if (!Utils.isEmpty(infoBean.getArea())){
            address = address + infoBean.getArea();
        }
        if (!Utils.isEmpty(infoBean.getStreet())){
            address = address + infoBean.getStreet();
        }
        if (!Utils.isEmpty(infoBean.getAddress())){
            address = address + infoBean.getAddress();
        }
        tvAddress.setText(Utils.isEmpty(address) ? "暂无" : address);//详细地址
    }

    /**
     * 页面返回结果
     */
    private void resultActivity(){
        // One launcher serves camera and gallery; REQUEST_TYPE set before launching tells the two
        // apart, and results other than RESULT_OK are ignored.
        mTakePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result != null && result.getResultCode() == Activity.RESULT_OK) {
                    // For the camera the picture is read from tempFile rather than from the
                    // returned intent.
                    if (REQUEST_TYPE == 100){//照相机返回
                        Uri imageUri1 = Uri.fromFile(tempFile);
                        String imgUri = FileUtils.getRealFilePathFromUri(getApplicationContext(), imageUri1);
                        setImgs(imgUri);
                    }else if (REQUEST_TYPE == 101){//相册返回
                        // For the gallery the picked Uri comes from the result intent; a null
                        // intent is skipped.
                        if (result.getData() != null){
                            Uri imageUri2 = result.getData().getData();
                            String imgUri = FileUtils.getRealFilePathFromUri(getApplicationContext(), imageUri2);
                            Log.i("压缩失败===",imgUri);
                            setImgs(imgUri);
                        }
                    }
                }
            }
        });
    }

    //启用禁用停用
    private void updatePropertyStatus(int types,String stopDay,String remark){
        // The loading dialog is dismissed in both the success and error callbacks.
        LoadingUtils.LoadingDailog(PropertyAccountInfoActivity.this);
        String path;
        if (types == 1){
            path = setUrl("http://app.service.example/platform/property/core/building_account/enable_building_account");
        }else if (types == 2){
            path = setUrl("http://app.service.example/platform/property/core/building_account/disable_building_account");
        }else{
            path = setUrl("http://app.service.example/platform/property/core/building_account/temp_stop_building_account");
        }
        RequestBody body;
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", accountId);
            // disableDays is sent only for a temporary stop, and remark only when non-empty.
            if (types == 3){
                obj.put("disableDays", stopDay);
            }
            if (!Utils.isEmpty(remark)){
                obj.put("remark", remark);
            }
        } catch (JSONException e) {
            // A JSONException here is rethrown unchecked, so the loading dialog shown above would
            // stay open.
            throw new RuntimeException(e);
        }
        Log.i("修改物业账号状态参数结果",obj.toString());
        body = RequestBody.create(obj.toString(), mediaTypeJSON);
        disposable = NetworkHelper.request(ewpApi.updatePropertyStatus(path, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("修改物业账号状态结果", new Gson().toJson(response));
            if (response.getCode() == 200){
                // Set so onResume on this screen, and any screen that reads the flag, refreshes.
                AppValue.finish = 1;
                ivEnableBg.setVisibility(View.GONE);
                ivSuspendBg.setVisibility(View.GONE);
                ivDisableBg.setVisibility(View.GONE);
                // Storing the new status lets the click guards ignore a repeat tap on the same
                // state.
                status = types;
                if (types == 2){//禁用
                    ivDisableBg.setVisibility(View.VISIBLE);
                    tvStatus.setText("禁用");
                    tvStatus.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
                }else if (types == 3){//临时停用
                    ivSuspendBg.setVisibility(View.VISIBLE);
                    tvStatus.setText("临时停用");
                    tvStatus.setBackgroundResource(R.drawable.bg_ff18d1_15_right_top_left_bottom);
                }else{//启用
                    ivEnableBg.setVisibility(View.VISIBLE);
                    tvStatus.setText("启用");
                    tvStatus.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
                }
            }else{
                showToast(response.getMsg());
            }
        }, msg -> {
            LoadingUtils.LoadingDailogDismess();
            showToast(msg);
            Log.e("修改物业账号状态错误结果", msg);
        });
    }

    /**
     * 修改物业账号信息
     * @param name 姓名
     * @param isBack 是否显示加载框
     */
    private void updateForAudit(String name,boolean isBack){
        // The dialog is only shown when isBack is true, but both callbacks dismiss it.
        if (isBack) LoadingUtils.LoadingDailog(this);
        RequestBody body;
        String path = setUrl("http://app.service.example/platform/property/service_info/company_info/add_company_info");//编辑物业（用户名字）
        if (updateType == 1){
            path = setUrl("http://app.service.example/platform/property/account/modify_user_name");//修改物业账号名
        }
        JSONObject obj = new JSONObject();
        try {
            if (updateType == 2){
                //修改物业ID（编辑物业名和名字）
                obj.put("id", propertyId);
            }else{
                //修改物业账号ID（用户名字）
                obj.put("propertyId", accountId);
            }
            // The same name value goes to either endpoint; only the id key differs.
            obj.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("物业名称参数结果",obj.toString());
        body = RequestBody.create(obj.toString(), mediaTypeJSON);
        disposable = NetworkHelper.request(ewpApi.updateForAudit(path, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("物业名称结果", new Gson().toJson(response));
            // On success the label changes locally: the account name as is, the company name with
            // its "物业名称：" prefix so the edit click can strip it again.
            if (response.getCode() == 200){
                AppValue.finish = 1;
                if (updateType == 1){
                    tvName.setText(name);
                }else{
                    tvWyName.setText("物业名称：" + name);
                }
            }else{
                showToast(response.getMsg());
            }
        }, msg -> {
            showToast(msg);
            LoadingUtils.LoadingDailogDismess();
            Log.e("物业名称结果",msg);
        });
    }

    /**
     * 修改物业头像或营业执照（上传、修改、添加）
     * @param filePath 图片路径
     * @param isBack 是否显示加载框
     */
    private void updateForAuditHeadImg(String filePath,boolean isBack){
        // Builds a multipart form whose field names, id source and endpoint all follow imgType.
        if (isBack)LoadingUtils.LoadingDailog(this);
        MultipartBody body;
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The base class areaCode is sent when set; otherwise a fixed code string is sent in its
        // place.
        if (!Utils.isEmpty(areaCode)) {
            builder.addFormDataPart("areaCode", areaCode);
        }else  {
            builder.addFormDataPart("areaCode", "500112");
        }
        // Head images use accountId, licences use propertyId; an empty id means the form carries
        // no "propertyId" field.
        if (imgType == 1){
            if (!Utils.isEmpty(accountId)) {//修改头像的物业ID
                builder.addFormDataPart("propertyId", accountId);
            }
        }else if (imgType == 2){
            if (!Utils.isEmpty(propertyId)) {//修改营业执照的物业ID
                builder.addFormDataPart("propertyId", propertyId);
            }
        }

        // The file part is named "headImg" or "bizLicenceImg" and declared as image/webp; with any
        // other imgType no file is attached.
        File file;
        if (imgType == 1){
            file = new File(filePath);
            builder.addFormDataPart("headImg", file.getName(), RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8")));
        }else if (imgType == 2){
            file = new File(filePath);
            builder.addFormDataPart("bizLicenceImg", file.getName(), RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8")));
        }

        // The head image endpoint is the default, replaced by the licence endpoint when imgType is
        // 2.
        body = builder.build();
        String paths = setUrl("http://app.service.example/platform/property/public/modify_user_head_img");
        if (imgType == 2){
            paths = setUrl("http://app.service.example/platform/property/service_info/company_info/update_company_biz_img");
        }

        disposable = NetworkHelper.request(ewpApi.updateForAuditHeadImg(paths, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("物业信息修改结果", new Gson().toJson(response));
            // imgType is read again at response time, so the branch follows its value when the
            // answer arrives.
            if (response.getCode() == 200){
                AppValue.finish = 1;
                // The uploaded local file is shown with 5 dp corners and its path stored in
                // imgUrl, so a later tap on the head opens the local file.
                if (imgType == 1){
                    rlHead.setVisibility(View.VISIBLE);
                    rlAdd.setVisibility(View.GONE);
                    int dwxq = R.mipmap.tx_xq;
                    CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 5));
                    transformation.setNeedCorner(true, true, true, true);
                    RequestBuilder<Drawable> drawable = Glide.with(context).load(filePath).error(dwxq).placeholder(dwxq);
                    drawable.apply(new RequestOptions().transform(new CenterCrop(), transformation)).into(ivHead);

                    imgUrl = filePath;
                }else if (imgType == 2){
                    rlBusinessImg.setVisibility(View.VISIBLE);
                    rlAddBusiness.setVisibility(View.GONE);

                    int dwzwtpNo = R.mipmap.zwtp_yyzz;
                    Glide.with(context).load(filePath).error(dwzwtpNo).placeholder(dwzwtpNo).into(ivBusinessLicense);

                    yyzzImg = filePath;
                }
            }else{
                showToast(response.getMsg());
            }
        }, msg -> {
            showToast(msg);
            LoadingUtils.LoadingDailogDismess();
            Log.e("物业信息修改结果",msg);
        });
    }

}
