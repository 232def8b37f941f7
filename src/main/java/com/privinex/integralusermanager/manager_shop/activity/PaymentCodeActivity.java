/*
 * Shows a shop's payment QR code card, with the shop's head image, name, contact, address and
 * partner company, and lets the user save the card or redraw the code. The launching intent's
 * "pageCode" picks the data source. Page 2 uses only the serialized shop row in the intent. Page 3
 * uses that row and then fetches the shop's code from a public endpoint, sending a JSON body. Any
 * other value fetches the code from an endpoint chosen by login role, using "gid". Each path
 * stores the code text in wxCode and calls showCode; setSuccessTips and setErrorTips swap the
 * content panel and the error panel.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.content.Intent;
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
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.manager_shop.bean.MyCodeBean;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.BarcodeUtil;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.ImageUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentCodeActivity extends BaseActivity {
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
    private LinearLayout llTips;
    private TextView tvTips1;
    private TextView tvTips2;
    private TextView tvSave;
    private LinearLayout llErrorTips;
    private TextView tvErrorTips;
    private TextView tvErrorLoading;
    /**
     * Selects the flow: 2 and 3 read the intent's shop row, 3 also makes a request, and every
     * other value only makes a role-based request.
     */
    private int pageCode = 1;
    /**
     * Appended to the property and operator URL paths; replaced in intView by the intent extra,
     * which is null when that extra is absent.
     */
    private String gid = "";
    /**
     * shopId and merchantId are filled only from the intent row in setShopData, so they stay empty
     * on pages other than 2 and 3. They go into the request body and are passed on to
     * RebateOpenSelectActivity.
     */
    private String shopId = "";
    private String merchantId = "";
    /**
     * Text encoded into the QR image; while it is empty, showCode hides the save button and taps
     * on the code image do nothing.
     */
    private String wxCode = "";
    private boolean isCode = false;
    private int codeNum = 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_score_code;
    }

    @Override
    public void intView(Bundle saveInstanceState) {
        setTitleTabVisiable(View.GONE);
        llBg = findViewById(R.id.ll_bgs);
        rlTitles = findViewById(R.id.rl_titles);
        rlFinishs = findViewById(R.id.rl_finishs);
        tvTitles = findViewById(R.id.tv_titles);
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        rlCodeInfo = findViewById(R.id.rl_code_info);
        tvTips3 = findViewById(R.id.tv_tips3);
        skeletonLayout = findViewById(R.id.skeletonLayout);
        ivHead = findViewById(R.id.iv_head);
        tvName = findViewById(R.id.tv_name);
        tvUserPhone = findViewById(R.id.tv_userPhone);
        tvAddress = findViewById(R.id.tv_address);
        viewLine = findViewById(R.id.view_line);
        ivCode = findViewById(R.id.iv_code);
        tvTips = findViewById(R.id.tv_tips);
        ivIcon = findViewById(R.id.iv_icon);
        tvCompanyName = findViewById(R.id.tv_company_name);
        tvJoinPhone = findViewById(R.id.tv_join_phone);
        ivLefts = findViewById(R.id.iv_lefts);
        ivRights = findViewById(R.id.iv_rights);
        llTips = findViewById(R.id.ll_tips);
        tvTips1 = findViewById(R.id.tv_tips1);
        tvTips2 = findViewById(R.id.tv_tips2);
        tvSave = findViewById(R.id.tv_save);
        llErrorTips = findViewById(R.id.ll_error_tips);
        tvErrorTips = findViewById(R.id.tv_error_tips);
        tvErrorLoading = findViewById(R.id.tv_error_loading);

        tvSave.setOnClickListener(this);
        ivCode.setOnClickListener(this);
        rlFinishs.setOnClickListener(this);
        tvErrorLoading.setOnClickListener(this);

        smartrefreshlayout.setEnableOverScrollBounce(false);//关闭回弹
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this).setAccentColor(getResources().getColor(R.color.white, null)));//刷新头部
        smartrefreshlayout.setEnableLoadMore(false);//关闭加载更多
        // Page 2 has no request to repeat, so it redraws the code from wxCode and ends the refresh
        // itself. Other pages refresh through shopUserCodePay, whose callbacks end the refresh.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (pageCode == 2) {
                    showCode();
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                } else {
                    shopUserCodePay(false);
                }
            }
        });
        llBg.setBackgroundColor(getResources().getColor(R.color.f26b6a, null));//标题背景
        rlCodeInfo.setBackgroundColor(getResources().getColor(R.color.f26b6a, null));
        rlTitles.setVisibility(View.VISIBLE);
        tvTitles.setText("收款码");
        tvTips1.setText("收款码");
        tvTips2.setText("扫码付款享自助金币");
        //虚线
        ivLefts.setBackgroundResource(R.drawable.half_circle_f26b6a_right);
        ivRights.setBackgroundResource(R.drawable.half_circle_f26b6a_left);
        viewLine.setBackgroundResource(R.drawable.dashed_line_f26b6a);
        //提示栏背景图
        llTips.setBackgroundResource(R.mipmap.skm_bj2);
        //底部保存收款码按钮
        tvSave.setText("保存收款码");
        tvSave.setTextColor(getResources().getColor(R.color.f26b6a, null));

        // Read before the tip text and the load flow below, since both branch on it.
        pageCode = getIntent().getIntExtra("pageCode", 1);
        gid = getIntent().getStringExtra("gid");
        //商家或店铺收款码时显示合作商家提示
        if (RoleTypeUtils.isMerchant() || pageCode == 2 || pageCode == 3) {
            tvTips3.setText("免鸟平台合作商家");
        } else {
            tvTips3.setVisibility(View.GONE);
        }

        if (pageCode == 2 || pageCode == 3) {//使用传入的店铺信息
            setShopData();
            if (pageCode == 3) {//还需请求店铺收款码
                // The skeleton stays until either request callback calls showOriginal; page 2
                // never shows it because it makes no request.
                skeletonLayout.showSkeleton();
                shopUserCodePay(false);
            }
        } else {//直接请求收款码信息
            skeletonLayout.showSkeleton();
            shopUserCodePay(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.rl_finishs) {//返回
            finish();
        } else if (id == R.id.tv_save) {//保存
            initPermission_saveImage(rlCodeInfo, null, 1, false);
        } else if (id == R.id.iv_code) {//收款码图片
            // Redraws only when a code string exists, so tapping a blank code image does nothing.
            if (!Utils.isEmpty(wxCode)) {
                showCode();
            }
        } else if (id == R.id.tv_error_loading) {//网络加载异常处理
            // Retry passes true, so a loading dialog covers this request, unlike the silent
            // refresh and first load.
            shopUserCodePay(true);
        }
    }

    /**
     * Loads the code card from the server; isLoading only controls whether a loading dialog is
     * shown, and both callbacks dismiss it either way.
     */
    private void shopUserCodePay(boolean isLoading) {
        if (isLoading) {
            LoadingUtils.LoadingDailog(this);
        }
        //根据不同登录端请求二维码
        String url;
        if (pageCode == 3) {//店铺收款码（公共接口）
            url = setUrl("https://app.pointsmall.example/platform/merchant/public/v1/get_shop_qr_code");
        } else if (RoleTypeUtils.isProperty()) {//物业获取二维码
            url = setUrl("https://app.pointsmall.example/platform/property/qr_code/super_market_code/" + gid);
        } else if (RoleTypeUtils.isMerchant()) {//商家获取二维码
            url = setUrl("https://app.pointsmall.example/platform/merchant/qr_code/wx_code/3");
        } else {//运营端获取二维码
            url = setUrl("https://app.pointsmall.example/platform/operator/qr_code/super_market_code/" + gid);
        }
        // The body is built on every call but sent only for page 3; on page 1, shopId and
        // merchantId are still empty strings here.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shopId", shopId);
            jsonObject.put("merchantId", merchantId);
        } catch (JSONException e) {
            // A JSON failure is rethrown unchecked instead of sending a partial body.
            throw new RuntimeException(e);
        }
        Log.i("收款码参数结果", jsonObject.toString());
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        //pageCode为3时带请求体
        disposable = NetworkHelper.request(pageCode == 3 ? ewpApi.transferCode(url, requestBody) : ewpApi.transferCode(url), response -> {
            Log.d("收款码结果", new Gson().toJson(response));
            LoadingUtils.LoadingDailogDismess();
            // Refresh and skeleton are ended before the code check, so every reply leaves the
            // screen out of its loading state.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            skeletonLayout.showOriginal();
            // A 200 with null data shows the content panel but leaves the views as they were.
            if (response.getCode() == 200) {
                setSuccessTips();
                if (response.getData() != null) {
                    MyCodeBean info = response.getData();
                    setData(info);
                }
            } else {
                // A non-200 reply shows a fixed message in the error panel and the server's
                // message as a toast.
                setErrorTips("加载失败，请重试");
                showToast(response.getMsg());
            }
        }, message -> {
            LoadingUtils.LoadingDailogDismess();
            skeletonLayout.showOriginal();
            // Passing an empty message makes setErrorTips fall back to its network error text.
            setErrorTips("");
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.e("收款码错误结果", message);
        });
    }

    /**
     * Fills the card from the intent's "info" row; when the row is absent nothing changes and the
     * ids stay empty. intView runs this before shopUserCodePay on page 3, so the ids are set
     * before the request body is built.
     */
    private void setShopData() {
        ShopListBean.RowsBean info = (ShopListBean.RowsBean) getIntent().getSerializableExtra("info");
        if (info != null) {
            merchantId = info.getMerchantId();
            shopId = info.getId();
            wxCode = info.getQrCode();
            wxCodeFileName = info.getWxCodeFileName();
            // Draws the row's code at once; on page 3 setData later replaces it with the fetched
            // code.
            showCode();
            // tx_yh serves as both placeholder and error image, which covers the empty headImg
            // left when neither image field is set.
            int ic_error = R.mipmap.tx_yh;
            CornerTransform cornerTransform = new CornerTransform(context, DensityUtils.dip2px(context, 10));
            //四个角都绘制圆角
            cornerTransform.setNeedCorner(true, true, true, true);
            String headImg = "";
            // The master image wins over the shop head image; either is turned into a file URL in
            // the "logo" folder as WEBP.
            if (!Utils.isEmpty(info.getMasterImg())) {
                headImg = FileImageUtil.getFileUrl(info.getMasterImg(), "logo", "WEBP");
            } else if (!Utils.isEmpty(info.getShopHeadImg())) {
                headImg = FileImageUtil.getFileUrl(info.getShopHeadImg(), "logo", "WEBP");
            }
            if (context != null) {
                Glide.with(context).load(headImg).error(ic_error).placeholder(ic_error).apply(new RequestOptions().transform(new CenterCrop(), cornerTransform)).into(ivHead);
            }
            tvName.setText(Utils.isEmpty(info.getShopName()) ? "暂无" : info.getShopName());
            // The contact name falls back from contact to contactName, then a phone is appended in
            // parentheses. For example, contact "A" and userPhone "138" give "A(138)"; a phone
            // with no name gives "(138)".
            String contantName = "";
            if (!Utils.isEmpty(info.getContact())) {
                contantName = info.getContact();
            } else if (!Utils.isEmpty(info.getContactName())) {
                contantName = info.getContactName();
            }
            if (!Utils.isEmpty(info.getUserPhone())) {
                contantName += "(" + info.getUserPhone() + ")";
            } else if (!Utils.isEmpty(info.getContactPhone())) {
                contantName += "(" + info.getContactPhone() + ")";
            }
            tvUserPhone.setText(Utils.isEmpty(contantName) ? "联系信息：暂无" : "联系信息：" + contantName);
            // Province, city, area, street and detail address are joined in that order with no
            // separators, skipping any that are empty.
            String address = "";
            if (!Utils.isEmpty(info.getProvince())) {
                address += info.getProvince();
            }
            if (!Utils.isEmpty(info.getCity())) {
                address += info.getCity();
            }
            if (!Utils.isEmpty(info.getArea())) {
                address += info.getArea();
            }
            if (!Utils.isEmpty(info.getStreet())) {
                address += info.getStreet();
            }
            if (!Utils.isEmpty(info.getAddress())) {
                address += info.getAddress();
            }
            tvAddress.setText(Utils.isEmpty(address) ? "详细地址：暂无" : "详细地址：" + address);
            // Kept as is when it already looks like an image URL; otherwise it is treated as a
            // file key and built in the "log" folder.
            String companyIco = info.getCompanyIco();
            if (!ImageUtils.isImageUrl(info.getCompanyIco())) {
                companyIco = FileImageUtil.getFileUrl(info.getCompanyIco(), "log", "WEBP");
            }
            tvJoinPhone.setText(Utils.isEmpty(info.getCompanyPhone()) ? "暂无" : info.getCompanyPhone());
            //判断是否显示logo
            String isMark = "1";
            if (!Utils.isEmpty(info.getIsMark())) {
                isMark = info.getIsMark();
            }
            if (isMark.equals("2")) {
                ivIcon.setVisibility(View.GONE);
                tvCompanyName.setText(Utils.isEmpty(info.getCompanyName()) ? "本地服务商：暂无" : "本地服务商：" + info.getCompanyName());
            } else {
                ivIcon.setVisibility(View.VISIBLE);
                if (context != null) {
                    Glide.with(context).load(companyIco).error(R.mipmap.ptyh).into(ivIcon);
                }
                tvCompanyName.setText(Utils.isEmpty(info.getCompanyName()) ? "暂无" : info.getCompanyName());
            }
        }
    }

    /**
     * Applies the fetched code and card data; page 3 reads the qrCode fields, and every other page
     * reads the wxCode fields.
     */
    private void setData(MyCodeBean info) {
        if (pageCode == 3) {
            wxCode = info.getQrCode();
            wxCodeFileName = info.getQrCodeFileName();
        } else {
            wxCode = info.getWxCode();
            wxCodeFileName = info.getWxCodeFileName();
        }
        // With no code, a dialog offers to open the feature. Confirm starts
        // RebateOpenSelectActivity with the shop and merchant ids and closes this screen.
        if (Utils.isEmpty(wxCode)) {
            DialogUtils.showTipsDialog1(PaymentCodeActivity.this, "帮商家开通", "", "当前店铺还未开通收款码功能", 0, new TipsDialog1.DialogInterface() {
                @Override
                public void DialogTureInterface() {
                    Intent intent = new Intent(PaymentCodeActivity.this, RebateOpenSelectActivity.class);
                    intent.putExtra("shopId", shopId);
                    intent.putExtra("merchantId", merchantId);
                    startActivity(intent);
                    finish();
                }
            });
            // The cancel handler is set on the dialog held in TipsDialog1's static field after it
            // is shown, so cancelling also closes this screen.
            if (TipsDialog1.tipsDialig != null) {
                TipsDialog1.tipsDialig.setDialogCancelInterface(new TipsDialog1.DialogCancelInterface() {
                    @Override
                    public void cancelInterface() {
                        finish();
                    }
                });
            }
        }
        // Still runs when the code is empty, which hides the save button.
        showCode();
        if (pageCode != 3) {//pageCode为3时不更新店铺信息
            int ic_error = R.mipmap.tx_yh;
            CornerTransform cornerTransform = new CornerTransform(context, DensityUtils.dip2px(context, 10));
            //四个角都绘制圆角
            cornerTransform.setNeedCorner(true, true, true, true);
            String headImg = "";
            // Unlike setShopData, only the master image is used here; with none, the tx_yh error
            // image shows.
            if (!Utils.isEmpty(info.getMasterImg())) {
                headImg = FileImageUtil.getFileUrl(info.getMasterImg(), "logo", "WEBP");
            }
            if (context != null) {
                Glide.with(context).load(headImg).error(ic_error).placeholder(ic_error).apply(new RequestOptions().transform(new CenterCrop(), cornerTransform)).into(ivHead);
            }
            // Merchants see the shop name; property and operator users see the supermarket name.
            if (RoleTypeUtils.isMerchant()) {
                tvName.setText(Utils.isEmpty(info.getShopName()) ? "暂无" : info.getShopName());
            } else {
                tvName.setText(Utils.isEmpty(info.getSuperMarketName()) ? "暂无" : info.getSuperMarketName());
            }
            String contantName = "";
            if (!Utils.isEmpty(info.getUserName())) {
                contantName = info.getUserName();
            }
            if (!Utils.isEmpty(info.getUserPhone())) {
                contantName += "(" + info.getUserPhone() + ")";
            }
            tvUserPhone.setText(Utils.isEmpty(contantName) ? "联系信息：暂无" : "联系信息：" + contantName);
            tvAddress.setText(Utils.isEmpty(info.getAddress()) ? "详细地址：暂无" : "详细地址：" + info.getAddress());
        }
        // This company block runs for every page, including 3, and repeats the rules used in
        // setShopData.
        String companyIco = info.getCompanyIco();
        if (!ImageUtils.isImageUrl(info.getCompanyIco())) {
            companyIco = FileImageUtil.getFileUrl(info.getCompanyIco(), "log", "WEBP");
        }
        tvJoinPhone.setText(Utils.isEmpty(info.getCompanyPhone()) ? "暂无" : info.getCompanyPhone());
        //判断是否显示logo
        String isMark = "1";
        if (!Utils.isEmpty(info.getIsMark())) {
            isMark = info.getIsMark();
        }
        if (isMark.equals("2")) {
            ivIcon.setVisibility(View.GONE);
            tvCompanyName.setText(Utils.isEmpty(info.getCompanyName()) ? "本地服务商：暂无" : "本地服务商：" + info.getCompanyName());
        } else {
            ivIcon.setVisibility(View.VISIBLE);
            if (context != null) {
                Glide.with(context).load(companyIco).error(R.mipmap.ptyh).into(ivIcon);
            }
            tvCompanyName.setText(Utils.isEmpty(info.getCompanyName()) ? "暂无" : info.getCompanyName());
        }
    }

    /**
     * Encodes wxCode as a 300 by 300 QR bitmap. A null bitmap, from an empty code or a failed
     * encode, only hides the save button and leaves ivCode's previous image in place.
     */
    private void showCode() {
        Bitmap bitmap = null;
        if (!Utils.isEmpty(wxCode)) {//微信二维码
            bitmap = BarcodeUtil.generateQRCode(wxCode, 300, 300);
        }
        if (bitmap != null) {
            ivCode.setImageBitmap(bitmap);
            tvSave.setVisibility(View.VISIBLE);
        } else {
            tvSave.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the whole refresh layout, so the error panel and its retry button replace the content;
     * an empty msg shows the default network text.
     */
    private void setErrorTips(String msg) {
        smartrefreshlayout.setVisibility(View.GONE);
        llErrorTips.setVisibility(View.VISIBLE);
        if (!Utils.isEmpty(msg)) {
            tvErrorTips.setText(msg);
        } else {
            tvErrorTips.setText("网络加载异常，请检查后重试");
        }
    }

    /**
     * Undoes setErrorTips after a 200 reply, so a successful retry brings the content back.
     */
    private void setSuccessTips() {
        smartrefreshlayout.setVisibility(View.VISIBLE);
        llErrorTips.setVisibility(View.GONE);
    }
}
