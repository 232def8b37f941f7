/*
 * Shows a scannable points QR code with its owner's profile card, and lets the user refresh, retry
 * and save it as an image. The intent's "pageCode" extra picks the flow. With 2, the card and code
 * come only from a serialized shop passed in the intent. With 3, the card comes from that shop and
 * the code is then fetched from the server. With any other value, both the card and the code are
 * fetched for the logged-in role. getCodeInfo feeds setData, which stores the code string in
 * wxCode and hands it to showCode to render.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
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
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.BarcodeUtil;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.ImageUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreCodeActivity extends BaseActivity {
    //本地服务商使用
    private int pageCode = 1;//1=用户端 2=本地服务商端 3=本地服务商端(请求积分码)
    private LinearLayout llBg;
    private RelativeLayout rlTitles;
    private RelativeLayout rlFinishs;
    private TextView tvTitles;
    private SmartRefreshLayout smartrefreshlayout;
    private RelativeLayout rlCodeInfo;
    private TextView tvTips1;
    private SkeletonLayout skeletonLayout;
    private ImageView ivHead;
    private TextView tvName;
    private TextView tvUserPhone;
    private TextView tvAddress;
    private ImageView ivCode;
    private TextView tvTips;
    private ImageView ivIcon;
    private TextView tvCompanyName;
    private TextView tvJoinPhone;
    private ImageView ivLefts;
    private ImageView ivRights;
    private LinearLayout llTips;
    private TextView tvTips2;
    private TextView tvSave;
    private TextView tvTips3;
    private LinearLayout llErrorTips;
    private TextView tvErrorTips;
    private TextView tvErrorLoading;
    /**
     * Filled only by setShopData. On other pages they stay empty strings, which are still put into
     * the JSON that getCodeInfo builds.
     */
    private String shopId = "";
    private String merchantId = "";
    /**
     * This text is encoded into the QR image. When it is empty, showCode hides the save button and
     * tapping the code image does nothing.
     */
    private String wxCode = "";//二维码编号
    private boolean isCode = false;
    private int codeNum = 0;
    @Override
    public int getResLayout() {
        return R.layout.activity_shop_score_code;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        // The layout supplies its own title row and close button (rl_finishs), so the inherited
        // title bar is hidden.
        setTitleTabVisiable(View.GONE);
        llBg = findViewById(R.id.ll_bgs);
        rlTitles = findViewById(R.id.rl_titles);
        rlFinishs = findViewById(R.id.rl_finishs);
        tvTitles = findViewById(R.id.tv_titles);
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        rlCodeInfo = findViewById(R.id.rl_code_info);
        tvTips1 = findViewById(R.id.tv_tips1);
        skeletonLayout = findViewById(R.id.skeletonLayout);
        ivHead = findViewById(R.id.iv_head);
        tvName = findViewById(R.id.tv_name);
        tvUserPhone = findViewById(R.id.tv_userPhone);
        tvAddress = findViewById(R.id.tv_address);
        ivCode = findViewById(R.id.iv_code);
        tvTips = findViewById(R.id.tv_tips);
        ivIcon = findViewById(R.id.iv_icon);
        tvCompanyName = findViewById(R.id.tv_company_name);
        tvJoinPhone = findViewById(R.id.tv_join_phone);
        ivLefts = findViewById(R.id.iv_lefts);
        ivRights = findViewById(R.id.iv_rights);
        llTips = findViewById(R.id.ll_tips);
        tvTips2 = findViewById(R.id.tv_tips2);
        tvSave = findViewById(R.id.tv_save);
        tvTips3 = findViewById(R.id.tv_tips3);
        llErrorTips = findViewById(R.id.ll_error_tips);
        tvErrorTips = findViewById(R.id.tv_error_tips);
        tvErrorLoading = findViewById(R.id.tv_error_loading);
        // All four clicks route to onClick below, which dispatches by view id.
        tvSave.setOnClickListener(this);
        ivCode.setOnClickListener(this);
        rlFinishs.setOnClickListener(this);
        tvErrorLoading.setOnClickListener(this);
        //设置刷新
        smartrefreshlayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this).setAccentColor(getResources().getColor(R.color.white,null)));//刷新图标颜色
        smartrefreshlayout.setEnableLoadMore(false);//禁用加载更多
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // pageCode 2 makes no server call: a pull only re-renders the QR from the wxCode
                // already taken from the intent and closes the header at once. Every other page
                // refetches without a dialog, and the response handlers close the header.
                if (pageCode == 2){
                    showCode();
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                }else {
                    getCodeInfo(false);//获取二维码信息
                }
            }
        });
        //初始化
        pageCode = getIntent().getIntExtra("pageCode", 1);
        // setShopData runs first so that shopId and merchantId are set before pageCode 3 posts
        // them.
        if (pageCode == 2 || pageCode == 3){
            setShopData();//设置本地服务商信息
            if (pageCode == 3){
                // The skeleton stays until either response handler in getCodeInfo calls
                // showOriginal.
                skeletonLayout.showSkeleton();
                getCodeInfo(false);//获取二维码信息
            }
        }else {//用户端
            // Both branches set the same title. Only non-merchants also relabel the save button
            // and the heading; merchants keep the layout's own texts.
            if(RoleTypeUtils.isMerchant()){
                tvTitles.setText("金币码");
            }else{
                tvTitles.setText("金币码");
                tvSave.setText("保存金币码");
                tvTips1.setText("金币码");
            }
            skeletonLayout.showSkeleton();
            getCodeInfo(false);//获取二维码信息
            //龙游金币区别
            if(RoleTypeUtils.isUser() || RoleTypeUtils.isProperty() || RoleTypeUtils.isOperator()){
                tvTips3.setVisibility(View.GONE);

                if (RoleTypeUtils.isProperty() || RoleTypeUtils.isOperator()){
                    tvTips2.setVisibility(View.GONE);
                    tvTips1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.rl_finishs) {//退出
            finish();
        } else if (id == R.id.tv_save) {//保存图片
            // Passes the rlCodeInfo container (profile card plus QR) to the inherited save helper,
            // so the rendered card as laid out on screen is what gets saved.
            initPermission_saveImage(rlCodeInfo, null, 1, false);
        } else if (id == R.id.iv_code) {
            // Tapping the code only re-renders it from wxCode; it does not refetch.
            if (!Utils.isEmpty(wxCode)){
                showCode();
            }
        } else if(id == R.id.tv_error_loading){
            // The error panel's retry button is the only caller that asks getCodeInfo for the
            // blocking loading dialog.
            getCodeInfo(true);
        }
    }

    /**
     * 获取二维码信息
     * @param isLoading 是否显示加载框
     */
    private void getCodeInfo(boolean isLoading){
        //显示加载框
        if (isLoading){
            LoadingUtils.LoadingDailog(this);
        }

        // JSONObject.put throws only for a null name or a non-finite number, so with these literal
        // keys the catch is not reached. A null id simply leaves its key out.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("shopId", shopId);
            jsonObj.put("merchantId", merchantId);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        Log.i("金币码参数结果",jsonObj.toString());

        RequestBody body = RequestBody.create(jsonObj.toString(), mediaTypeJSON);
        //baseUrl
        String baseUrl;
        // pageCode 3 wins over any role and is the only case whose request carries the JSON body.
        // Otherwise the logged-in role picks the address, falling back to the merchant endpoint
        // when the role is not user, operator or property. setUrl is inherited.
        if(pageCode == 3){//龙游旅商版(服务商名称)
            baseUrl = setUrl("https://app.scorecode.example/platform/merchant/public/v1/get_shop_point_code");
        } else if(RoleTypeUtils.isUser()){//龙游码用户端
            baseUrl = setUrl("https://app.scorecode.example/platform/user/qr_code/score");
        } else if (RoleTypeUtils.isOperator()){//运营商
            baseUrl = setUrl("https://app.scorecode.example/platform/operator/qr_code/transfer_code");
        } else if (RoleTypeUtils.isProperty()){//物业
            baseUrl = setUrl("https://app.scorecode.example/platform/property/qr_code/transfer_code");
        } else{//商家
            baseUrl = setUrl("https://app.scorecode.example/platform/merchant/qr_code/wx_code/1");
        }
        //请求
       disposable = NetworkHelper.request(pageCode == 3 ? ewpApi.transferCode(baseUrl,body) : ewpApi.transferCode(baseUrl),
               response -> {
            // Both handlers first close the dialog, the refresh header and the skeleton, so the
            // screen never stays in a loading state whatever the outcome.
            Log.d("金币码结果", new Gson().toJson(response));
            LoadingUtils.LoadingDailogDismess();//隐藏加载框
            smartrefreshlayout.finishRefresh();//完成刷新
            smartrefreshlayout.finishLoadMore();//关闭加载更多
            skeletonLayout.showOriginal();//隐藏骨架
            // Only code 200 counts as success. A 200 with null data swaps the panels back but
            // leaves the card as it was. Any other code shows a fixed error-panel text and toasts
            // the server's message.
            if (response.getCode() == 200){//成功
                setSuccessTips();
                if(response.getData() != null){
                    setData(response.getData());//设置数据
                }
            }else{//失败
                setErrorTips("加载失败，请重试");
                showToast(response.getMsg());
            }
        }, errorMsg -> {
            //隐藏加载框
            LoadingUtils.LoadingDailogDismess();
            smartrefreshlayout.finishRefresh();//完成刷新
            smartrefreshlayout.finishLoadMore();//关闭加载更多
            skeletonLayout.showOriginal();//隐藏骨架
            // An empty message makes setErrorTips fall back to its default network-error text.
            setErrorTips("");
            Log.e("金币码错误结果", errorMsg);
        });
    }

    /**
     * 设置本地服务商信息
     */
    private void setShopData(){
        // Expects the "info" extra to be a serialized ShopListBean.RowsBean. If it is absent,
        // nothing on the card is filled and the ids stay empty.
        ShopListBean.RowsBean data = (ShopListBean.RowsBean) getIntent().getSerializableExtra("info");
        if (data != null){
            merchantId = data.getMerchantId();//商家id
            shopId = data.getId();//店铺id
            wxCode = data.getPointCode();//二维码编号
            // wxCodeFileName is an inherited field, not declared in this class.
            wxCodeFileName = data.getWxCodeFileName();//二维码名称
            showCode();
            //头像
            int tx_yh = R.mipmap.tx_yh;//默认头像
            //头像圆角
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
            //绘制四个圆角
            transformation.setNeedCorner(true, true, true, true);

            String head;
            // Avatar source priority is the master image, then the shop head image. An empty URL
            // leaves Glide showing the default avatar set by placeholder and error.
            if (!Utils.isEmpty(data.getMasterImg())){
                head = FileImageUtil.getFileUrl(data.getMasterImg(),"logo","WEBP");
            }else if(!Utils.isEmpty(data.getShopHeadImg())){
                head = FileImageUtil.getFileUrl(data.getShopHeadImg(),"logo","WEBP");
            }else{
                head = "";
            }
            if(context != null){
                //使用Glide框架加载网络图片
                Glide.with(context)
                        .load(head)
                        .error(tx_yh)//显示错误后显示的默认图片
                        .placeholder(tx_yh)//加载前暂未显示的图片
                        .apply(new RequestOptions().transform(new CenterCrop(),transformation))
                        .into(ivHead);
            }
            //名称
            tvName.setText(Utils.isEmpty(data.getShopName()) ? "暂无" : data.getShopName());
            //用户信息
            String userPhone = "";
            // Contact text is a name (contact, else contactName) followed by a phone in
            // parentheses (userPhone, else contactPhone). For example, name "A" with only
            // contactPhone "123" gives "A(123)"; with no name it becomes "(123)".
            if (!Utils.isEmpty(data.getContact())){
                userPhone = data.getContact();
            }else if(!Utils.isEmpty(data.getContactName())){
                userPhone = data.getContactName();
            }
            if (!Utils.isEmpty(data.getUserPhone())){
                userPhone = userPhone + "(" + data.getUserPhone() + ")";
            }else if (!Utils.isEmpty(data.getContactPhone())){
                userPhone = userPhone + "(" + data.getContactPhone() + ")";
            }
            tvUserPhone.setText(Utils.isEmpty(userPhone) ? "联系信息：暂无" : "联系信息："+ userPhone);
            //详细地址
            String goAddress = "";
            // Address parts are joined in order with no separators, skipping empty ones. For
            // example, province "P", city "C" and address "X" give "PCX".
            if (!Utils.isEmpty(data.getProvince())){
                goAddress = data.getProvince();
            }
            if (!Utils.isEmpty(data.getCity())){
                goAddress = goAddress + data.getCity();
            }
            if (!Utils.isEmpty(data.getArea())){
                goAddress = goAddress + data.getArea();
            }
            if (!Utils.isEmpty(data.getStreet())){
                goAddress = goAddress + data.getStreet();
            }
            if (!Utils.isEmpty(data.getAddress())){
                goAddress = goAddress + data.getAddress();
            }
            tvAddress.setText(Utils.isEmpty(goAddress) ? "详细地址：暂无" : "详细地址：" + goAddress);
            //加盟商信息
            String companyIco = data.getCompanyIco();
            // A value that ImageUtils does not recognise as an image URL is passed to
            // FileImageUtil to build a file URL.
            if (!ImageUtils.isImageUrl(data.getCompanyIco())){
                companyIco = FileImageUtil.getFileUrl(data.getCompanyIco(),"log","WEBP");
            }
            String companyPhone = Utils.isEmpty(data.getCompanyPhone()) ? "暂无" : data.getCompanyPhone();
            tvJoinPhone.setText(companyPhone);
            // A missing mark defaults to "1". Only "2" hides the logo and shows the name with a
            // prefix; any other value, including "0", shows the logo and the bare name.
            String isMark = !Utils.isEmpty(data.getIsMark()) ? data.getIsMark() : "1";//0本地服务商，1本省会区域服务商，2龙游县域服务商
            if (isMark.equals("2")) {//本地
                //本地服务商显示文字 反之显示logo
                ivIcon.setVisibility(View.GONE);
                String companyName = Utils.isEmpty(data.getCompanyName()) ? "本地服务商：暂无" : "本地服务商：" + data.getCompanyName();
                tvCompanyName.setText(companyName);
            } else {//区域显示logo
                ivIcon.setVisibility(View.VISIBLE);
                if(context != null){
                    //使用Glide框架加载网络图片
                    Glide.with(context)
                            .load(companyIco)
                            .error(R.mipmap.ptyh)//显示错误后显示的默认图片
                            .into(ivIcon);
                }
                String companyName = Utils.isEmpty(data.getCompanyName()) ? "暂无" : data.getCompanyName();
                tvCompanyName.setText(companyName);
            }
        }
    }

    /**
     * 设置数据
     * @param data 二维码信息
     */
    private void setData(MyCodeBean data){
        //二维码信息
        if (pageCode == 3){
            // The code string comes from different fields by page: pointCode for pageCode 3,
            // wxCode for all others.
            wxCode = data.getPointCode();//二维码编号
            wxCodeFileName = data.getPointCodeFileName();//二维码名称
        }else{
            wxCode = data.getWxCode();//二维码编号
            wxCodeFileName = data.getWxCodeFileName();//二维码名称
        }
        // The code is rendered at once. For pageCode 3 the profile section below is skipped, so
        // the card set by setShopData stays and only the company block is overwritten.
        showCode();
        //商家信息
        if(pageCode != 3){
            //头像
            int tx_yh = R.mipmap.tx_yh;//默认头像
            //头像圆角
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
            //绘制四个圆角
            transformation.setNeedCorner(true, true, true, true);

            // Same avatar priority as setShopData, but the second choice is headImg.
            String head;
            if (!Utils.isEmpty(data.getMasterImg())){
                head = FileImageUtil.getFileUrl(data.getMasterImg(),"logo","WEBP");
            }else if(!Utils.isEmpty(data.getHeadImg())){
                head = FileImageUtil.getFileUrl(data.getHeadImg(),"logo","WEBP");
            }else{
                head = "";
            }
            if(context != null){
                //使用Glide框架加载网络图片
                Glide.with(context)
                        .load(head)
                        .error(tx_yh)//显示错误后显示的默认图片
                        .placeholder(tx_yh)//加载前暂未显示的图片
                        .apply(new RequestOptions().transform(new CenterCrop(),transformation))
                        .into(ivHead);
            }
            // The role decides the name and contact lines. User shows its own name and phone and
            // hides the address; its address text is still set below but stays hidden. Property
            // shows the cell name, operator the agent user name, and the merchant default the shop
            // name. Those three format contact as name(phone).
            if (RoleTypeUtils.isUser()){//user
                //用户信息
                tvName.setText(Utils.isEmpty(data.getUserName()) ? "暂无" : data.getUserName());
                tvUserPhone.setText(Utils.isEmpty(data.getUserPhone()) ? "电话号码：暂无" : "电话号码：" + data.getUserPhone());
                tvAddress.setVisibility(View.GONE);
            } else if(RoleTypeUtils.isProperty()){//物业
                tvName.setText(Utils.isEmpty(data.getCellName()) ? "暂无" : data.getCellName());
                String userPhone = "";
                if (!Utils.isEmpty(data.getUserName())){
                    userPhone = data.getUserName();
                }
                if (!Utils.isEmpty(data.getUserPhone())){
                    userPhone = userPhone + "(" + data.getUserPhone() + ")";
                }
                tvUserPhone.setText(Utils.isEmpty(userPhone) ? "联系信息：暂无" : "联系信息：" + userPhone);
            } else if(RoleTypeUtils.isOperator()){//运营商
                tvName.setText(Utils.isEmpty(data.getAgentUserName()) ? "暂无" : data.getAgentUserName());
                String userPhone = "";
                if (!Utils.isEmpty(data.getUserName())){
                    userPhone = data.getUserName();
                }
                if (!Utils.isEmpty(data.getUserPhone())){
                    userPhone = userPhone + "(" + data.getUserPhone() + ")";
                }
                tvUserPhone.setText(Utils.isEmpty(userPhone) ? "联系信息：暂无" : "联系信息：" + userPhone);
            } else {//商家
                //用户信息
                String userPhone = "";
                if (!Utils.isEmpty(data.getUserName())){
                    userPhone = data.getUserName();
                }
                if (!Utils.isEmpty(data.getUserPhone())){
                    userPhone = userPhone + "(" + data.getUserPhone() + ")";
                }
                tvName.setText(Utils.isEmpty(data.getShopName()) ? "暂无" : data.getShopName());
                tvUserPhone.setText(Utils.isEmpty(userPhone) ? "联系信息：暂无" : "联系信息：" + userPhone);
            }

            //详细地址
            tvAddress.setText(Utils.isEmpty(data.getAddress()) ? "详细地址：暂无" : "详细地址：" + data.getAddress());
        }

        //加盟商信息
        String companyIco = data.getCompanyIco();
        // Same company-block logic as setShopData, applied on every page including 3, so server
        // values replace those read from the intent.
        if (!ImageUtils.isImageUrl(data.getCompanyIco())){
            companyIco = FileImageUtil.getFileUrl(data.getCompanyIco(),"log","WEBP");
        }
        String companyPhone = Utils.isEmpty(data.getCompanyPhone()) ? "暂无" : data.getCompanyPhone();
        tvJoinPhone.setText(companyPhone);
        String isMark = !Utils.isEmpty(data.getIsMark()) ? data.getIsMark() : "1";//0本地服务商，1本省会区域服务商，2龙游县域服务商
        if (isMark.equals("2")) {//本地
            //本地服务商显示文字 反之显示logo
            ivIcon.setVisibility(View.GONE);
            String companyName = Utils.isEmpty(data.getCompanyName()) ? "本地服务商：暂无" : "本地服务商：" + data.getCompanyName();
            tvCompanyName.setText(companyName);
        } else {//区域显示logo
            ivIcon.setVisibility(View.VISIBLE);
            if(context != null){
                //使用Glide框架加载网络图片
                Glide.with(context)
                        .load(companyIco)
                        .error(R.mipmap.ptyh)//显示错误后显示的默认图片
                        .into(ivIcon);
            }
            String companyName = Utils.isEmpty(data.getCompanyName()) ? "暂无" : data.getCompanyName();
            tvCompanyName.setText(companyName);
        }
    }

    /**
     * 显示二维码
     */
    private void showCode(){
        // Renders a 300x300 QR. The save button is visible only when generation returns a bitmap;
        // when wxCode is empty the image view keeps whatever it showed before.
        Bitmap image = null;
        if (!Utils.isEmpty(wxCode)){
            image = BarcodeUtil.generateQRCode(wxCode,300,300);
        }
        if(image != null){
            ivCode.setImageBitmap(image);//显示
            tvSave.setVisibility(View.VISIBLE);
        }else{
            tvSave.setVisibility(View.GONE);
        }
    }

    /**
     * 显示错误
     * @param msg 错误提示，为空时显示默认提示
     */
    private void setErrorTips(String msg){
        // Error and success states swap the refresh layout and the error panel, so only one is
        // visible at a time. The panel's retry button is handled in onClick.
        smartrefreshlayout.setVisibility(View.GONE);
        llErrorTips.setVisibility(View.VISIBLE);
        if (!Utils.isEmpty(msg)){
            tvErrorTips.setText(msg);
        }else{
            tvErrorTips.setText("网络加载异常，请检查后重试");
        }
    }

    /**
     * 显示成功
     */
    private void setSuccessTips(){
        // Called before setData on every 200 response, so a successful retry after an error
        // restores the content view.
        smartrefreshlayout.setVisibility(View.VISIBLE);
        llErrorTips.setVisibility(View.GONE);
    }

}
