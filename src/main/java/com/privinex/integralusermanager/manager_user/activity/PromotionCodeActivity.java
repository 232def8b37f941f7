/*
 * Shows the current account's share QR card. The endpoint is chosen by role (property, user,
 * otherwise operator), and the result goes through NetworkHelper. A successful response fills the
 * card's name, contact, address and company fields and draws the QR bitmap from the returned
 * wxCode text. A failed or errored response swaps the content for an error panel. A skeleton
 * placeholder covers the card until the first response, and pull-to-refresh or the retry button
 * call the same loader again. The save button hands the rlCodeInfo layout to the base class's save
 * routine.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.manager_shop.bean.MyCodeBean;
import com.privinex.integralusermanager.network.ApiResponse;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.BarcodeUtil;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.ImageUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

/**
 * 用户分享码
 */
public class PromotionCodeActivity extends BaseActivity {
    private TextView tvErrorTips;
    private TextView tvErrorLoading;
    private ImageView ivLefts;
    private ImageView ivRights;
    private RelativeLayout rlCodeInfo;
    private LinearLayout llTips;
    private TextView tvTips2;
    private TextView tvTips1;
    private TextView tvSave;
    private TextView tvTips;
    private TextView tvTips3;
    private ImageView ivIcon;
    private TextView tvCompanyName;
    private TextView tvJoinPhone;
    private ImageView ivHead;
    private TextView tvAgent;
    private TextView tvUserPhone;
    private TextView tvAddress;
    private ImageView ivCode;
    private SmartRefreshLayout smartrefreshlayout;
    private SkeletonLayout skeletonLayout;//骨架布局
    private LinearLayout llErrorTips;
    private String gid="";
    /**
     * Stays empty until a successful response supplies a code; the QR tap and showCode check it
     * before drawing anything.
     */
    private String wxCode="";
    private boolean isCode=false;
    private int codeNum=0;
    @Override
    public int getResLayout() {
        return R.layout.activity_user_promotion_code;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("分享码");
        setTitleBg(getResources().getColor(R.color._7fa4ff, null));
        smartrefreshlayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);
        rlCodeInfo = (RelativeLayout) findViewById(R.id.rl_code_info);
        skeletonLayout=(SkeletonLayout)findViewById(R.id.skeletonLayout);
        ivHead = (ImageView) findViewById(R.id.iv_head);
        tvAgent = (TextView) findViewById(R.id.tv_agent);
        tvUserPhone = (TextView) findViewById(R.id.tv_userPhone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        ivCode = (ImageView) findViewById(R.id.iv_code);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvCompanyName = (TextView) findViewById(R.id.tv_company_name);
        tvJoinPhone = (TextView) findViewById(R.id.tv_join_phone);
        ivLefts = (ImageView) findViewById(R.id.iv_lefts);
        ivRights = (ImageView) findViewById(R.id.iv_rights);
        llTips = (LinearLayout) findViewById(R.id.ll_tips);
        tvTips1 = (TextView) findViewById(R.id.tv_tips1);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvTips3 = (TextView) findViewById(R.id.tv_tips3);
        tvTips2 = (TextView) findViewById(R.id.tv_tips2);
        llErrorTips = (LinearLayout) findViewById(R.id.ll_error_tips);
        tvErrorTips = (TextView) findViewById(R.id.tv_error_tips);
        tvErrorLoading = (TextView) findViewById(R.id.tv_error_loading);
        // All three clicks go to this activity's onClick, which hands the view to the base class
        // first.
        tvSave.setOnClickListener(this);
        ivCode.setOnClickListener(this);
        tvErrorLoading.setOnClickListener(this);
        smartrefreshlayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this).setAccentColor(getResources() .getColor(R.color.white, null)));
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Passes false because the refresh header already shows progress, so no loading
                // dialog is needed.
                agentFissionCodeShare(false);
            }
        });
        tvSave.setText("保存分享码");
        tvTips1.setText("分享码");
        // Merchants see tvTips3; user and property roles get different tips2 text with tvTips3
        // hidden; any other role leaves both as in the layout.
        if (RoleTypeUtils.isMerchant()){
            tvTips3.setVisibility(View.VISIBLE);
        }else if (RoleTypeUtils.isUser()||RoleTypeUtils.isProperty()){
            tvTips2.setText("分享用户挣金币");
            tvTips3.setVisibility(View.GONE);
        }
        // The skeleton stays up until a response or error callback calls showOriginal.
        skeletonLayout.showSkeleton();
        agentFissionCodeShare(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_save) {
            // Saves the whole code card view rlCodeInfo as an image, not just the QR bitmap.
            initPermission_saveImage(rlCodeInfo, null, 1, false);
        }else if (id == R.id.iv_code) {
            if (!Utils.isEmpty(wxCode)){
                // A tap only redraws the QR from the stored code; before any code has arrived it
                // does nothing.
                showCode();
            }
        }else if (id == R.id.tv_error_loading) {
            // The retry button passes true, so a blocking loading dialog shows while the request
            // runs.
            agentFissionCodeShare(true);
        }
    }


    /**
     * 获取二维码信息
     */
    private void agentFissionCodeShare(boolean one) {
        // The one flag only decides whether the dialog is shown; everything else runs the same
        // way.
        if (one){
            LoadingUtils.LoadingDailog(this);
        }
        String url="";
        // Property and user roles each have their own endpoint, and every other role falls through
        // to the operator share endpoint.
        if (RoleTypeUtils.isProperty()){
            //物业获取二维码
            url= setUrl("http://app.platform.example/platform/property/qr_code/sharing_code");
        }else if (RoleTypeUtils.isUser()){
            //用户二维码
            url= setUrl("http://app.platform.example/platform/user/qr_code/share");
        }else {
            //运营商分享二维码
            url= setUrl("http://app.platform.example/platform/operator/qr_code/share_code");
        }
        // The request is kept in disposable. Both callbacks first close the dialog, end the
        // refresh and drop the skeleton, so the UI never stays in a loading state.
        disposable = NetworkHelper.request(ewpApi.transferCode(url),
                (ApiResponse<MyCodeBean> response) -> {
                    Log.d("分享码结果", new Gson().toJson(response));
                    LoadingUtils.LoadingDailogDismess();
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    skeletonLayout.showOriginal();
                    // Only code 200 counts as success. Any other code shows the error panel with a
                    // fixed retry message and toasts the server's msg.
                    if (response.getCode() == 200) {
                        setSuccessTips();
                        // A 200 response with null data shows the content area but leaves earlier
                        // field values unchanged.
                        if (response.getData()!=null){
                            setData(response.getData());
                        }
                    } else {
                        setErrorTips("加载失败，请重试");
                        showToast(response.getMsg());
                    }
                }, (error) -> {
                    LoadingUtils.LoadingDailogDismess();
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    skeletonLayout.showOriginal();
                    // An empty tip makes setErrorTips fall back to its default network-error text.
                    setErrorTips("");
                    Log.e("分享码错误结果", error);
                });
    }


    /**
     * 设置数据
     */
    private void setData(MyCodeBean data) {
        wxCodeFileName=data.getWxCodeFileName();
        // The code is stored before showCode runs, because showCode reads the field rather than
        // taking a parameter.
        wxCode=data.getWxCode();
        showCode();
        skeletonLayout.showOriginal();
        // Used as both placeholder and error image, so the local default shows whenever the head
        // URL stays empty or fails to load.
        int resHead = R.mipmap.tx_yh;
        String head="";
        if (!Utils.isEmpty(data.getMasterImg())){
            head= FileImageUtil.getFileUrl(data.getMasterImg(),"logo","WEBP");
        }
        tvAgent.setText(Utils.isEmpty(data.getUserName())?"暂无":data.getUserName());
        tvUserPhone.setText(Utils.isEmpty(data.getUserPhone())?"联系电话：暂无":"联系电话："+data.getUserPhone());
        // Builds the combined contact line: name A with phone 123 gives "A(123)", phone only gives
        // "(123)", and neither gives an empty string that the callers show as "暂无".
        String userPhone="";
        if (!Utils.isEmpty(data.getUserName())){
            userPhone=data.getUserName();
        }
        if (!Utils.isEmpty(data.getUserPhone())){
            userPhone+="("+data.getUserPhone()+")";
        }
        // For property accounts, the phone line becomes the combined contact info and the name
        // slot shows the cell name.
        if (RoleTypeUtils.isProperty()){
            tvAddress.setVisibility(View.VISIBLE);
            tvUserPhone.setText(Utils.isEmpty(userPhone)?"联系信息：暂无":"联系信息："+userPhone);
            tvAgent.setText(Utils.isEmpty(data.getCellName())?"暂无":data.getCellName());
        }
        // For operators, the name slot and head image come from the agent fields; headImg replaces
        // masterImg as the head source only when it is not empty.
        if (RoleTypeUtils.isOperator()){
            tvAddress.setVisibility(View.VISIBLE);
            tvAgent.setText(Utils.isEmpty(data.getAgentUserName())?"暂无":data.getAgentUserName());
            if (!Utils.isEmpty(data.getHeadImg())){
                head=FileImageUtil.getFileUrl(data.getHeadImg(),"logo","WEBP");
            }
            // Master operators see the combined name and phone; other operators see only the phone
            // number.
            if (AppValue.isMaster){
                tvUserPhone.setText(!Utils.isEmpty(userPhone)?"联系信息："+userPhone:"联系信息：暂无");
            }else {
                tvUserPhone.setText(!Utils.isEmpty(data.getUserPhone())?"联系电话："+data.getUserPhone():"联系电话：暂无");
            }
        }
        // Rounds all four corners at 10dp, applied after CenterCrop so the cropped square is what
        // gets rounded.
        CornerTransform transform1 = new CornerTransform(context, DensityUtils.dip2px(context,10));
        transform1.setNeedCorner(true, true, true, true);
        Glide.with(context).load(head).error(resHead).placeholder(resHead).apply(new RequestOptions().transform(new CenterCrop(), transform1)).into(ivHead);

        tvAddress.setText(Utils.isEmpty(data.getAddress())?"详细地址：暂无":"详细地址："+data.getAddress());
        String company=data.getCompanyIco();
        // A value that is already an image URL is used as is; anything else is treated as a file
        // key and turned into a WEBP URL.
        if (!ImageUtils.isImageUrl(data.getCompanyIco())){
            company=FileImageUtil.getFileUrl(data.getCompanyIco(),"log","WEBP");
        }
        tvJoinPhone.setText(Utils.isEmpty(data.getCompanyPhone())?"暂无":data.getCompanyPhone());
        // An empty isMark counts as "1". Only "2" hides the icon and prefixes the company name;
        // any other value shows the icon and the plain name.
        String isMark=Utils.isEmpty(data.getIsMark())?"1":data.getIsMark();
        //1显示图标和公司名  2 隐藏图标显示本地服务商
        if (isMark.equals("2")){
            ivIcon.setVisibility(View.GONE);
            tvCompanyName.setText(Utils.isEmpty(data.getCompanyName())?"本地服务商：暂无":"本地服务商："+data.getCompanyName());
        }else {
            Glide.with(context).load(company).error(R.mipmap.ptyh).into(ivIcon);
            tvCompanyName.setText(Utils.isEmpty(data.getCompanyName())?"暂无":data.getCompanyName());
            ivIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示二维码
     */
    private void showCode() {
        // The bitmap stays null when wxCode is empty, and BarcodeUtil may also return null; both
        // cases hide the save button.
        Bitmap bitmap=null;
        if (!Utils.isEmpty(wxCode)){
            bitmap= BarcodeUtil.generateQRCode(wxCode,300,300);
        }
        if (bitmap!=null){
            // The save button only appears once a QR bitmap exists, so the saved card never lacks
            // a code. A failed regeneration leaves the previous image in place but hides the
            // button.
            ivCode.setImageBitmap(bitmap);
            tvSave.setVisibility(View.VISIBLE);
        }else {
            tvSave.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the whole refreshable content and shows the error panel; setSuccessTips reverses this.
     */
    private void setErrorTips(String tips){
        smartrefreshlayout.setVisibility(View.GONE);
        llErrorTips.setVisibility(View.VISIBLE);
        // An empty tip falls back to the generic network-error message.
        if (!Utils.isEmpty(tips)){
            tvErrorTips.setText(tips);
        }else {
            tvErrorTips.setText("网络加载异常，请检查后重试");
        }
    }

    /**
     * Called on every 200 response, so a successful refresh or retry brings the content back after
     * an earlier error.
     */
    private void setSuccessTips() {
        smartrefreshlayout.setVisibility(View.VISIBLE);
        llErrorTips.setVisibility(View.GONE);
    }
}
