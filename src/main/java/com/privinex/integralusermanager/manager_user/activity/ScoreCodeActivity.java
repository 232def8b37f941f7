/*
 * Shows the signed-in user's score QR code card and refreshes it from the server. Loading starts
 * with qrCodeScore, which requests the code data and hands a 200 response to setData. setData
 * stores the code text in wxCode, draws the QR through showCode, and fills the avatar, name, phone
 * and company views. wxCode is state shared with the click handler, which redraws the code on tap.
 * The save button exports the card layout through the base class.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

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

public class ScoreCodeActivity extends BaseActivity {
    private SmartRefreshLayout smartrefreshlayout;
    private ImageView ivHead, ivCode, ivIcon, ivLefts, ivRights;
    private TextView tvUserName, tvSix, tvUserPhone, tvSave, tvTips, tvCompanyName, tvJoinPhone;
    /**
     * Raw code content used to build the QR; while empty, no QR is drawn and the save button stays
     * hidden.
     */
    private String wxCode = "";
    private boolean isCode = false;
    private SkeletonLayout skeletonLayout;
    private RelativeLayout rlCodeInfo;
    private int codeNum = 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_user_score_code;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("金币码");
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        rlCodeInfo = findViewById(R.id.rl_code_info);
        skeletonLayout = findViewById(R.id.skeletonLayout);
        ivHead = findViewById(R.id.iv_head);
        tvUserName = findViewById(R.id.tv_userName);
        tvSix = findViewById(R.id.tv_six);
        tvUserPhone = findViewById(R.id.tv_userPhone);
        ivCode = findViewById(R.id.iv_code);
        tvTips = findViewById(R.id.tv_tips);
        ivIcon = findViewById(R.id.iv_icon);
        tvCompanyName = findViewById(R.id.tv_company_name);
        tvJoinPhone = findViewById(R.id.tv_join_phone);
        ivLefts = findViewById(R.id.iv_lefts);
        ivRights = findViewById(R.id.iv_rights);
        tvSave = findViewById(R.id.tv_save);

        tvSave.setOnClickListener(this);
        ivCode.setOnClickListener(this);

        // Only pull-to-refresh is used here; load-more is turned off below, so finishLoadMore
        // calls later only close a state that never opens.
        smartrefreshlayout.setEnableOverScrollBounce(false);//关闭越界回弹
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this)
                .setPrimaryColor(getResources().getColor(R.color.colorAccent, null))
                .setAccentColor(getResources().getColor(R.color.white, null)));     //设置Header样式
        smartrefreshlayout.setEnableLoadMore(false);
        //刷新
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                skeletonLayout.showSkeleton();
                qrCodeScore();
            }
        });

        tvSix.setVisibility(View.GONE);
        skeletonLayout.showSkeleton();
        // The first load runs on open; later loads come only from pull-to-refresh, and both show
        // the skeleton first. It is switched back to content when the request ends.
        qrCodeScore();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.tv_save) {
            // Passes the whole rlCodeInfo layout, not the QR bitmap, so the export can include the
            // avatar, name and company details around the code.
            initPermission_saveImage(rlCodeInfo, null, 1, false);

        } else if (i == R.id.iv_code) {
            // A tap only redraws the QR from the current wxCode; nothing happens before the first
            // successful load has filled it.
            if (!Utils.isEmpty(wxCode)) {
                showCode();
            }

        }
    }

    private void qrCodeScore() {
        String url = setUrl("http://app.example/platform/user/qr_code/score");
        // The returned subscription is stored in the shared disposable field so the base activity
        // can hold it for the request's lifetime.
        disposable = NetworkHelper.request(ewpApi.transferCode(url), response -> {
            Log.d("分享码结果", new Gson().toJson(response));
            // Both the success and the error callbacks stop the refresh header and restore the
            // skeleton, so neither path leaves the loading state on screen.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            // A 200 response with null data changes no data, so the previously shown code and
            // details stay on screen.
            if (response.getCode() == 200) {
                if (response.getData() != null) {
                    setData(response.getData());
                }
            } else {
                // Any non-200 code is shown to the user with the server's message, and the current
                // content is kept.
                showToast(response.getMsg());
            }
            skeletonLayout.showOriginal();
        }, s -> {
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            skeletonLayout.showOriginal();
            showToast(s);
            Log.e("分享码错误结果", s);
        });
    }

    private void setData(MyCodeBean myCodeBean) {
        wxCode = myCodeBean.getWxCode();
        // The code's file name is kept on the activity next to wxCode, after which showCode
        // renders the new QR at once.
        wxCodeFileName = myCodeBean.getWxCodeFileName();
        showCode();

        skeletonLayout.showOriginal();
        int tx = R.mipmap.tx_yh;
        // The 10 dp corner radius is converted to pixels for the screen density; CenterCrop runs
        // first, so corners are cut from the already cropped square.
        CornerTransform transform = new CornerTransform(context, DensityUtils.dip2px(context, 10));
        //四个角都绘制圆角
        transform.setNeedCorner(true, true, true, true);
        // An empty head image gives an empty URL, so the Glide load fails and the default avatar
        // set by error() is shown.
        String headTx = Utils.isEmpty(myCodeBean.getHeadImg()) ? "" :
                FileImageUtil.getFileUrl(myCodeBean.getHeadImg(), "logo", "WEBP");
        Glide.with(context)
                .load(headTx)
                .error(tx)
                .placeholder(tx)
                .apply(new RequestOptions().transform(new CenterCrop(), transform))
                .into(ivHead);


        tvUserName.setText(Utils.isEmpty(myCodeBean.getUserName()) ? "暂无" : myCodeBean.getUserName());
        tvUserPhone.setText(Utils.isEmpty(myCodeBean.getUserPhone()) ? "电话号码：暂无" : "电话号码：" + myCodeBean.getUserPhone());

        String iconUrl = myCodeBean.getCompanyIco();
        // A value that is not already an image URL is treated as a stored file key and turned into
        // a WEBP URL.
        if (!ImageUtils.isImageUrl(myCodeBean.getCompanyIco())) {
            iconUrl = FileImageUtil.getFileUrl(myCodeBean.getCompanyIco(), "log", "WEBP");
        }
        tvJoinPhone.setText(Utils.isEmpty(myCodeBean.getCompanyPhone()) ? "暂无" : myCodeBean.getCompanyPhone());
        String isMark = myCodeBean.getIsMark();
        // A missing mark defaults to "1". Only "2" hides the icon and adds a label prefix; for
        // example, name "A" becomes "本地服务商：A". Any other value shows the icon and the bare name.
        if (Utils.isEmpty(myCodeBean.getIsMark())) {
            isMark = "1";
        }
        if (isMark.equals("2")) {
            ivIcon.setVisibility(View.GONE);
            tvCompanyName.setText(Utils.isEmpty(myCodeBean.getCompanyName()) ? "本地服务商：暂无" :
                    "本地服务商：" + myCodeBean.getCompanyName());
        } else {
            ivIcon.setVisibility(View.VISIBLE);
            if (context != null) {
                Glide.with(context).load(iconUrl)
                        .error(R.mipmap.ptyh)
                        .into(ivIcon);
            }
            tvCompanyName.setText(Utils.isEmpty(myCodeBean.getCompanyName()) ? "暂无" : myCodeBean.getCompanyName());
        }

    }

    private void showCode() {
        // generateQRCode builds a 300×300 bitmap. If wxCode is empty or generation returns null,
        // only the save button is hidden, and any bitmap already in ivCode stays.
        Bitmap bitmap = null;
        if (!Utils.isEmpty(wxCode)) {
            bitmap = BarcodeUtil.generateQRCode(wxCode, 300, 300);
        }
        if (bitmap != null) {
            ivCode.setImageBitmap(bitmap);
            tvSave.setVisibility(View.VISIBLE);
        } else {
            tvSave.setVisibility(View.GONE);
        }
    }

}
