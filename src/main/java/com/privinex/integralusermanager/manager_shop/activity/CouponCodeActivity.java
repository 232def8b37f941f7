/*
 * Shows a merchant's coupon code card. It fetches the code details from the server, fills in the
 * shop, contact, address and company fields, and draws a QR code from the returned code string.
 * intView wires the views and the pull-to-refresh, then calls getCodeInfo. On a 200 response with
 * data, setData runs, which calls showCode. The field wxCode is shared: setData writes it, and
 * showCode and a tap on the code image read it. The save button is visible only while a QR bitmap
 * is shown.
 */
package com.privinex.integralusermanager.manager_shop.activity;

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
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.BarcodeUtil;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.ImageUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

/**
 * Plugs into BaseActivity through the getResLayout and intView overrides and an onClick override.
 * Layout, network, toast and image-saving helpers come from that base class.
 */
public class CouponCodeActivity extends BaseActivity {

    private LinearLayout llBg;
    private RelativeLayout rlTitles;
    private RelativeLayout rlFinishs;
    private TextView tvTitles;
    private SmartRefreshLayout smartrefreshlayout;
    private RelativeLayout rlCodeInfo;
    private TextView tvTips3;
    private SkeletonLayout skeletonLayout;
    private ImageView ivHead;
    private TextView tvName;
    private TextView tvUserPhone;
    private TextView tvAddress;
    private View viewLine;
    private ImageView ivCode;
    private TextView tvTips;
    private ImageView ivIcon;
    private TextView tvCompanyName;
    private TextView tvJoinPhone;
    private ImageView ivLefts;
    private ImageView ivRights;
    private TextView tvTips1;
    private TextView tvTips2;
    private LinearLayout llTips;
    private TextView tvSave;

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_score_code;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        // The base title tab is hidden because this screen shows its own title bar, rlTitles, with
        // a back button.
        setTitleTabVisiable(View.GONE);
        llBg = (LinearLayout) findViewById(R.id.ll_bgs);
        rlTitles = (RelativeLayout) findViewById(R.id.rl_titles);
        rlFinishs = (RelativeLayout) findViewById(R.id.rl_finishs);
        tvTitles = (TextView) findViewById(R.id.tv_titles);
        smartrefreshlayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);
        rlCodeInfo = (RelativeLayout) findViewById(R.id.rl_code_info);
        tvTips3 = (TextView) findViewById(R.id.tv_tips3);
        skeletonLayout = (SkeletonLayout) findViewById(R.id.skeletonLayout);
        ivHead = (ImageView) findViewById(R.id.iv_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvUserPhone = (TextView) findViewById(R.id.tv_userPhone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        viewLine = findViewById(R.id.view_line);
        ivCode = (ImageView) findViewById(R.id.iv_code);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvCompanyName = (TextView) findViewById(R.id.tv_company_name);
        tvJoinPhone = (TextView) findViewById(R.id.tv_join_phone);
        ivLefts = (ImageView) findViewById(R.id.iv_lefts);
        ivRights = (ImageView) findViewById(R.id.iv_rights);
        llTips = (LinearLayout) findViewById(R.id.ll_tips);
        tvTips1 = (TextView) findViewById(R.id.tv_tips1);
        tvTips2 = (TextView) findViewById(R.id.tv_tips2);
        tvSave = (TextView) findViewById(R.id.tv_save);

        // Only these three views send clicks to onClick, which tells them apart by id.
        tvSave.setOnClickListener(this);
        ivCode.setOnClickListener(this);
        rlFinishs.setOnClickListener(this);

        //取消滑动回弹效果
        smartrefreshlayout.setEnableOverScrollBounce(false);
        // The header text is made white so it stays readable on the orange background set a few
        // lines below.
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        //设置顶部文字颜色
        classicsHeader.setAccentColor(getResources().getColor(R.color.white, null));
        smartrefreshlayout.setRefreshHeader(classicsHeader);
        // Only pull-down refresh is used. Each pull reissues the same request, but the skeleton is
        // shown only on first load.
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getCodeInfo();
            }
        });
        // The outer background and the card container use the same orange, so the card blends with
        // the page behind it.
        llBg.setBackgroundColor(getResources().getColor(R.color.ff9a18, null));
        rlCodeInfo.setBackgroundColor(getResources().getColor(R.color.ff9a18, null));
            // All titles, tips and the save label are fixed to the coupon wording, and the card
            // decorations use the matching orange drawables.
            rlTitles.setVisibility(View.VISIBLE);
            tvTitles.setText("优惠券码");
            tvTips1.setText("优惠券码");
            tvTips2.setText("免费领券消费享折上折");
            ivLefts.setBackgroundResource(R.drawable.half_circle_ff9a18_right);
            ivRights.setBackgroundResource(R.drawable.half_circle_ff9a18_left);
            viewLine.setBackgroundResource(R.drawable.dashed_line_ff9a18);
            llTips.setBackgroundResource(R.mipmap.yhqm_bj);
            tvSave.setText("保存优惠券码");
            tvSave.setTextColor(getResources().getColor(R.color.ff9a18, null));
        // The skeleton stays until the request ends.
        skeletonLayout.showSkeleton();
        getCodeInfo();
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then this method dispatches on the view id.
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.tv_save) {
            // Passes the whole card container, rlCodeInfo, not just ivCode; the remaining
            // arguments go to the base helper as given.
            initPermission_saveImage(rlCodeInfo,null ,1 ,false);
        } else if (viewId == R.id.iv_code) {
            //重新生成并展示二维码
            if (!Utils.isEmpty(wxCode)) {
                // Tapping the code rebuilds the bitmap from the stored wxCode. Before any data has
                // arrived, wxCode is still empty, so the tap does nothing.
                showCode();
            }
        } else if (viewId == R.id.rl_finishs) {
            finish();
        }
    }
    /**
     * Starts empty and is replaced only in setData; showCode and the code-tap branch read it.
     */
    private String wxCode = "";// 二维码的内容
    private boolean isCode=false;
    private int codeNum = 0;
    /**
     * 获取优惠券信息
     */
    private void getCodeInfo() {
        // setUrl builds the request address from this fixed endpoint.
        String u = setUrl("http://app.shop-platform.example/platform/merchant/qr_code/wx_code/2");
        // The subscription is kept in disposable, which is inherited from the base class.
        disposable = NetworkHelper.request(ewpApi.transferCode(u)
                , response -> {
                    Log.d("收款码结果" ,new Gson().toJson(response));
                    // Both the success and the error path stop the refresh animation and remove
                    // the skeleton, so the screen never stays grey or spinning whatever the
                    // outcome.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    // The card updates only on a 200 response with non-null data. A 200 with null
                    // data leaves the card already shown unchanged, for example during a refresh.
                    if (response.getCode() == 200) {
                        if (response.getData() != null) {
                            setData(response.getData());
                        }
                    } else {
                        showToast(response.getMsg());
                    }
                    // Runs on every response. On success setData has already removed the skeleton,
                    // so this mainly covers non-200 and null-data responses.
                    skeletonLayout.showOriginal();
                }, error -> {
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    skeletonLayout.showOriginal();
                    showToast(error);
                    Log.e("收款码错误结果" ,error);
                });
    }

    /**
     * 设置码展示信息
     */
    private void setData(MyCodeBean data) {
        // Stored for showCode now and for later taps on the code image.
        wxCode =data.getWxCode();
        wxCodeFileName=data.getWxCodeFileName();
        showCode();
        skeletonLayout.showOriginal();
        // The same drawable serves as both placeholder and error image for the shop head picture.
        int tx_yh = R.mipmap.tx_yh;
//自定义圆角，(两个参数分别表示上下文和圆角的像素值)
        CornerTransform cornerTransform=new CornerTransform(context, DensityUtils.dip2px(context,10));
//四个角都绘制圆角
        cornerTransform.setNeedCorner(true, true, true, true);
        // An empty master image gives an empty url, leaving the tx_yh fallback. Otherwise the file
        // url is built with the "logo" and "WEBP" arguments.
        String url = Utils.isEmpty(data.getMasterImg()) ? "":FileImageUtil.getFileUrl(data.getMasterImg(), "logo","WEBP");
        Glide.with(context)
                .load(url)
                .error(tx_yh)
                .placeholder(tx_yh)
                .apply(new RequestOptions().transform(new CenterCrop(), cornerTransform))
                .into(ivHead);
        // 商家名称
        tvName.setText(Utils.isEmpty(data.getShopName()) ? "暂无" : data.getShopName());
        // Name and phone are joined when present. For example, name "A" and phone "138" give
        // "A(138)", phone alone gives "(138)", and neither gives the 暂无 text.
        String users = "";
        if (!Utils.isEmpty(data.getUserName())) {
            users += data.getUserName();
        }
        if (!Utils.isEmpty(data.getUserPhone())) {
            users += "(" + data.getUserPhone() + ")";
        }
        tvUserPhone.setText(Utils.isEmpty(users) ? "联系信息：暂无" : "联系信息：" + users);
        // 详细地址：
        tvAddress.setText(Utils.isEmpty(data.getAddress()) ? "详细地址：暂无" : "详细地址：" + data.getAddress());
        String icon = data.getCompanyIco();
        // An icon that is already an image url is used as is; anything else goes through
        // getFileUrl with its own "log" and "WEBP" arguments.
        icon = !ImageUtils.isImageUrl(data.getCompanyIco()) ? FileImageUtil.getFileUrl(data.getCompanyIco(), "log","WEBP") : icon;
        // No placeholder is set here, so ivIcon keeps its previous content until ptyh or the
        // loaded icon replaces it.
        Glide.with(context).load(icon).error(R.mipmap.ptyh).into(ivIcon);
        tvCompanyName.setText(Utils.isEmpty(data.getCompanyName()) ? "暂无" :data.getCompanyName());
        tvJoinPhone.setText(!Utils.isEmpty(data.getCompanyPhone()) ? data.getCompanyPhone() :"暂无" );
    }

    /**
     * 展示二维码
     */
    private void showCode() {
        // bitmap stays null when wxCode is empty, and also when generation returns null.
        Bitmap bitmap = null;
        if (!Utils.isEmpty(wxCode)) {
            // The QR bitmap is requested at 300 by 300 pixels.
            bitmap = BarcodeUtil.generateQRCode(wxCode, 300, 300);
        }

        // The save button is shown only with a rendered code, so a card without a QR code cannot
        // be saved.
        if (bitmap != null) {
            ivCode.setImageBitmap(bitmap);
            tvSave.setVisibility(View.VISIBLE);
        } else {
            tvSave.setVisibility(View.GONE);
        }
    }

}
