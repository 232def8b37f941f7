/*
 * Shows the signed-in account's points code as a QR image, with profile, address and company
 * details beside it. shopUserCodeScore fetches one record from a role-specific endpoint on start
 * and on pull-to-refresh, and setData spreads it over the views. The code string is kept in
 * wxCode, which showCode turns into a bitmap and which onClick checks before redrawing. A skeleton
 * covers the layout from start until the first response or error arrives, and the save button
 * appears only once a bitmap has been made.
 */
package com.privinex.integralusermanager.manager_agent.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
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
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.BarcodeUtil;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.ImageUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

public class IncomeCodeActivity extends BaseActivity {
    private SmartRefreshLayout smartrefreshlayout;
    private SkeletonLayout skeletonLayout;

    private RelativeLayout rlCodeInfo;
    private ImageView ivHead;
    private TextView tvUserName;
    private TextView tvSix;
    private TextView tvUserPhone;

    private ImageView ivCode;
    private TextView tvTips;

    private ImageView ivIcon;
    private TextView tvCompanyName;
    private TextView tvJoinPhone;
    private ImageView ivLefts;
    private ImageView ivRights;

    private TextView tvTips1;
    private TextView tvTips2;

    private TextView tvSave;

    /**
     * Code string from the last successful response; while it is empty, tapping iv_code does
     * nothing and showCode hides the save button.
     */
    private String wxCode="";//微信二维码地址
    private boolean isCode=false;
    private int codeNum=0;

    @Override
    public int getResLayout() {
        return R.layout.activity_user_score_code;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("积分码");
        smartrefreshlayout =findViewById(R.id.smartrefreshlayout);
        rlCodeInfo=findViewById(R.id.rl_code_info);
        skeletonLayout=findViewById(R.id.skeletonLayout);
        ivHead=findViewById(R.id.iv_head);
        tvUserName=findViewById(R.id.tv_userName);
        tvSix=findViewById(R.id.tv_six);
        tvUserPhone=findViewById(R.id.tv_userPhone);
        ivCode=findViewById(R.id.iv_code);
        tvTips=findViewById(R.id.tv_tips);
        ivIcon=findViewById(R.id.iv_icon);
        tvCompanyName=findViewById(R.id.tv_company_name);
        tvJoinPhone=findViewById(R.id.tv_join_phone);
        ivLefts=findViewById(R.id.iv_lefts);
        ivRights=findViewById(R.id.iv_rights);
        tvTips1=findViewById(R.id.tv_tips1);
        tvTips2=findViewById(R.id.tv_tips2);

        tvSave=findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);
        ivCode.setOnClickListener(this);

        // Only the pull-to-refresh header is used; load more is switched off because the screen
        // shows a single record, not a list.
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this).setAccentColor(getResources().getColor(R.color.white,null)));
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                shopUserCodeScore();
            }
        });
        tvSave.setText("保存积分码");
        tvTips1.setText("积分码");
        tvTips1.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        tvTips2.setVisibility(View.GONE);

        // The skeleton must be shown before the first request, because both the success and error
        // callbacks call showOriginal to reveal the real layout.
        skeletonLayout.showSkeleton();
        shopUserCodeScore();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int ids = v.getId();
        if (ids == R.id.rl_finishs) {
            finish();
        } else if (ids == R.id.tv_save) {
            // tv_save is only visible after showCode has produced a bitmap, so this runs only once
            // a code has loaded; the whole rl_code_info container is passed, not just the QR view.
            initPermission_saveImage(rlCodeInfo,null,1,false);
        }else if(ids==R.id.iv_code){
            // Tapping the QR rebuilds the bitmap from the stored string; it is skipped before any
            // code has arrived.
            if(!Utils.isEmpty(wxCode)){
                showCode();
            }
        }
    }

    private void shopUserCodeScore(){
        // Property accounts use the property path and every other role uses the operator path;
        // setUrl then transforms whichever was chosen.
        String http="http://app.points.example/platform/operator/qr_code/transfer_code";
        if(RoleTypeUtils.isProperty()){
            http="http://app.points.example/platform/property/qr_code/transfer_code";
        }
        http=setUrl(http);
        disposable= NetworkHelper.request(ewpApi.transferCode(http), response ->{
            Log.d("收分码结果",new Gson().toJson(response));
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            // Only a 200 with non-null data updates the views; any other code shows the server
            // message and leaves earlier content in place.
            if (response.getCode()== 200){
                if(response.getData()!=null){
                    setData(response.getData());
                }
            }else if (response.getCode() == 401) {
                showToast(response.getMsg());
            }else {
                showToast(response.getMsg());
            }
            // Reached for every response code, so the skeleton never stays up after a reply.
            skeletonLayout.showOriginal();
        }, msg -> {
            // Both refresh and load-more animations are finished here, matching the success path,
            // so the header does not spin forever on a network error.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            skeletonLayout.showOriginal();
            showToast(msg);
            Log.e("收分码错误结果",msg);
        });
    }

    private void setData(MyCodeBean bean){
        wxCode = bean.getWxCode();
        // The file name is stored next to the code string for later use by other code.
        wxCodeFileName = bean.getWxCodeFileName();
        // The QR is drawn first, so the save button's visibility is settled before the profile
        // fields are filled.
        showCode();
        skeletonLayout.showOriginal();

        int defResId=R.mipmap.xx_txmrb2;
        // Rounds all four corners by 10dp, applied after CenterCrop so the rounding follows the
        // cropped square.
        CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context,10));
        transformation.setNeedCorner(true,true,true,true);
        String httpUrl="";
        // masterImg wins over headImg; if both are empty httpUrl stays empty and the default image
        // is shown as placeholder and error drawable.
        if(!Utils.isEmpty(bean.getMasterImg())){
            httpUrl= FileImageUtil.getFileUrl(bean.getMasterImg(),"logo","WEBP");
        }else if(!Utils.isEmpty(bean.getHeadImg())){
            httpUrl= FileImageUtil.getFileUrl(bean.getHeadImg(),"logo","WEBP");
        }
        Glide.with(context).load(httpUrl).error(defResId).placeholder(defResId).apply(new RequestOptions().transform(new CenterCrop(),transformation)).into(ivHead);


        // Property accounts show the cell name as title and a combined contact line; for example
        // name "A" and phone "138" give "联系信息：A(138)", and phone alone gives "联系信息：(138)".
        if(RoleTypeUtils.isProperty()){
            tvUserName.setText(Utils.isEmpty(bean.getCellName())?"暂无":bean.getCellName());

            String httpName="";
            if(!Utils.isEmpty(bean.getUserName())){
                httpName=bean.getUserName();
            }
            if(!Utils.isEmpty(bean.getUserPhone())){
                httpName=httpName+"("+bean.getUserPhone()+")";
            }
            tvSix.setText(Utils.isEmpty(httpName)?"联系信息：暂无":"联系信息："+httpName);
        }else {
            // Other roles show the operator name and phone on separate lines, each with "暂无" when
            // missing.
            tvUserName.setText(Utils.isEmpty(bean.getUserName())?"运营商：暂无":"运营商："+bean.getUserName());
            tvSix.setText(Utils.isEmpty(bean.getUserPhone())?"联系电话：暂无":"联系电话："+bean.getUserPhone());
        }

        tvUserPhone.setText(Utils.isEmpty(bean.getAddress())?"详细地址：暂无":"详细地址："+bean.getAddress());

        // A value that already passes ImageUtils.isImageUrl is used as-is; anything else is
        // converted through FileImageUtil with the "log" key.
        String iconUrl=bean.getCompanyIco();
        if(!ImageUtils.isImageUrl(bean.getCompanyIco())){
            iconUrl= FileImageUtil.getFileUrl(bean.getCompanyIco(),"log","WEBP");
        }
        tvJoinPhone.setText(Utils.isEmpty(bean.getCompanyPhone())?"暂无":bean.getCompanyPhone());

        // An empty isMark defaults to "1"; only the exact value "2" hides the icon and adds the
        // "本地服务商：" label, and any other value shows the icon.
        String isMark="1";
        if(!Utils.isEmpty(bean.getIsMark())){
            isMark=bean.getIsMark();
        }
        if(isMark.equals("2")){
            ivIcon.setVisibility(View.GONE);
            tvCompanyName.setText(Utils.isEmpty(bean.getCompanyName())?"本地服务商：暂无":"本地服务商："+bean.getCompanyName());
        }else {
            ivIcon.setVisibility(View.VISIBLE);

            // Guards the icon load so Glide is not started without a context.
            if (context != null) {
                Glide.with(context)
                        .load(iconUrl)
                        .error(R.mipmap.ptyh)
                        .into(ivIcon);
            }
            tvCompanyName.setText(Utils.isEmpty(bean.getCompanyName())?"暂无":bean.getCompanyName());
        }
    }

    private void showCode(){
        Bitmap bitmap=null;
        // The code is rendered as a 300 by 300 bitmap; an empty string or a null result hides the
        // save button, and ivCode keeps any bitmap it already had.
        if(!Utils.isEmpty(wxCode)){
            bitmap = BarcodeUtil.generateQRCode(wxCode,300, 300);
        }
        if (bitmap != null) {
            ivCode.setImageBitmap(bitmap);
            tvSave.setVisibility(View.VISIBLE);
        }else {
            tvSave.setVisibility(View.GONE);
        }
    }
}
