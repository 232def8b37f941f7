/*
 * Shows a shop's QR code card and lets the user save it, share it, or retry loading. intView reads
 * pageCode from the intent. For pages 2 and 3, setShopData first fills the card from the
 * serialized shop row in the "info" extra; for page 1 and page 3, getCodeInfo asks the server for
 * the code and passes the reply to setData. Both fill paths store the code text in wxCode and draw
 * it with showCode, so whichever runs last decides the QR shown. For page 3, setShopData must set
 * shopId and merchantId before getCodeInfo builds its request body.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.graphics.Bitmap;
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
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.manager_shop.bean.MyCodeBean;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.BarcodeUtil;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.TextUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;
import com.privinex.integralusermanager.wxapi.WxShareUtils;

import java.math.BigDecimal;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCodeActivity extends BaseActivity {
    private ImageView ivTitleBg, ivFinish,ivHead,ivCode;
    private ScrollView scrollView;
    private RelativeLayout rlTitles,rlFinishs,rlCode,rlShare,rlInfo;
    private TextView tvSave,tvShare,tvUserName,tvShopName,tvAddress,tvTips,tvTips1,tvCompanyName,tvPointsRatio,tvIsMark;
    private LinearLayout llPointsRatio,llErrorTips;
    private TextView tvErrorTips;
    private int pageCode = 1;//1-直接进入   2-店铺管理进入 3-从管理员店铺列表进入
    /**
     * The text drawn into the QR image, and the two ids sent with the page 3 request. All three
     * stay empty strings until setShopData or setData assigns them.
     */
    private String wxCode = "",shopId = "",merchantId = "";
    private boolean isCode = false;
    private int codeNum = 0;
    @Override
    public int getResLayout() {
        return R.layout.activity_shop_code;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setWindowsStatusBar(true);//白色字体  statusbar
        setTitleTabVisiable(View.GONE);//隐藏subtitle
        ivTitleBg = findViewById(R.id.iv_title_bg);

        rlTitles = findViewById(R.id.rl_titles);
        rlFinishs = findViewById(R.id.rl_finishs);
        ivFinish = findViewById(R.id.iv_finish);
        scrollView= findViewById(R.id.scrollView);
        rlInfo= findViewById(R.id.rl_info);
        llPointsRatio= findViewById(R.id.ll_pointsRatio);
        tvPointsRatio= findViewById(R.id.tv_pointsRatio);
        tvTips= findViewById(R.id.tv_tips);
        rlCode= findViewById(R.id.rl_code);
        ivCode= findViewById(R.id.iv_code);
        tvTips1= findViewById(R.id.tv_tips1);
        ivHead= findViewById(R.id.iv_head);
        tvShopName= findViewById(R.id.tv_shopName);
        tvUserName= findViewById(R.id.tv_userName);
        tvAddress= findViewById(R.id.tv_address);
        tvSave= findViewById(R.id.tv_save);
        rlShare= findViewById(R.id.rl_share);
        tvShare= findViewById(R.id.tv_share);

        llErrorTips= findViewById(R.id.ll_error_tips);
        tvErrorTips= findViewById(R.id.tv_error_tips);
        tvIsMark= findViewById(R.id.tv_isMark);
        tvCompanyName= findViewById(R.id.tv_companyName);

        tvSave.setOnClickListener(this);
        rlShare.setOnClickListener(this);
        llErrorTips.setOnClickListener(this);
        rlFinishs.setOnClickListener(this);

        // Defaults to 1 when the extra is absent. Page 2 only shows the passed row and sends no
        // request. Page 3 shows the row and then fetches the shop code. Page 1, or any other
        // value, relies on the request alone.
        pageCode = getIntent().getIntExtra("pageCode",1);
        if(pageCode == 2||pageCode == 3){
            setShopData();//从店铺列表进入，先显示传入的店铺信息
            if(pageCode == 3){
                getCodeInfo();
            }
        }else{//直接进入页面
            getCodeInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the share dialog opened from this page when the activity is destroyed.
        DialogUtils.closeShareDialog();//关闭分享弹框
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.rl_finishs){
            finish();//关闭页面
        }else if(id == R.id.tv_save){//保存收款码
            // Saves the rendered rlInfo card, with its QR and text as currently shown, through the
            // inherited permission helper.
            initPermission_saveImage(rlInfo,null,1,false);
        }else if(id == R.id.rl_share){//分享
            // Converts the rlInfo card into a bitmap at click time, so the shared image matches
            // whatever the card shows at that moment.
            shareImage(WxShareUtils.convertViewToBitmap2(rlInfo));
        }else if(id == R.id.ll_error_tips){//重试
            // Retry re-runs the whole request with the same pageCode, shopId and merchantId.
            getCodeInfo();
        }
    }

    /**
     * 显示传入的店铺信息
     */
    private void setShopData(){
        // With no "info" extra this is null, and nothing on the card is filled. A different
        // Serializable type in the extra would throw ClassCastException at this cast.
        ShopListBean.RowsBean codeBean = (ShopListBean.RowsBean) getIntent().getSerializableExtra("info");
        if(codeBean != null){
            merchantId = codeBean.getMerchantId();
            shopId = codeBean.getId();

            wxCode = codeBean.getShopCode();
            wxCodeFileName = codeBean.getShopCodeFileName();
            // Draws the row's shop code at once. For page 3, setData later replaces wxCode with
            // the server's shopCode and redraws it.
            showCode();

            int defIco = R.mipmap.tx_yh;
            CornerTransform transformations = new CornerTransform(context, DensityUtils.dip2px(context, 10));
            transformations.setNeedCorner(true,true,true,true);
            String logo = "";
            // The master image wins over the shop head image. Either one is turned into a WEBP
            // logo URL before loading.
            if(!Utils.isEmpty(codeBean.getMasterImg())){
                logo = FileImageUtil.getFileUrl(codeBean.getMasterImg(),"logo","WEBP");
            }else if(!Utils.isEmpty(codeBean.getShopHeadImg())){
                logo = FileImageUtil.getFileUrl(codeBean.getShopHeadImg(),"logo","WEBP");
            }
            if(context != null){
                Glide.with(context).load(logo)
                        .error(defIco)
                        .placeholder(defIco)
                        .apply(new RequestOptions().transform(new CenterCrop(), transformations))
                        .into(ivHead);
            }
            String shopName = codeBean.getShopName();
            tvShopName.setText(Utils.isEmpty(shopName)?"暂无":codeBean.getShopName());

            String userName = "";
            // Contact takes priority over contactName, and the user's phone over the contact
            // phone. For example, contact "A" with user phone "123" shows "A(123)". A phone with
            // no name shows "(123)".
            if(!Utils.isEmpty(codeBean.getContact())){
                userName = codeBean.getContact();
            }else if(!Utils.isEmpty(codeBean.getContactName())){
                userName = codeBean.getContactName();
            }
            if(!Utils.isEmpty(codeBean.getUserPhone())){
                userName = userName+"("+codeBean.getUserPhone()+")";
            }else if(!Utils.isEmpty(codeBean.getContactPhone())){
                userName = userName+"("+codeBean.getContactPhone()+")";
            }
            tvUserName.setText(Utils.isEmpty(userName)?"暂无":userName);

            String address = "";
            // Parts are joined with no separator in the order province, city, area, street,
            // address, and empty parts are skipped. For example, province "P", city "C" and
            // address "X" give "PCX".
            if(!Utils.isEmpty(codeBean.getProvince())){
                address = codeBean.getProvince();
            }
            if(!Utils.isEmpty(codeBean.getCity())){
                address = address+codeBean.getCity();
            }
            if(!Utils.isEmpty(codeBean.getArea())){
                address = address+codeBean.getArea();
            }
            if(!Utils.isEmpty(codeBean.getStreet())){
                address = address+codeBean.getStreet();
            }
            if(!Utils.isEmpty(codeBean.getAddress())){
                address = address+codeBean.getAddress();
            }
            tvAddress.setText(Utils.isEmpty(address)?"暂无":address);
            // scaleValue and pointsRatio are both percentages, as the shop list and the user's
            // home show pointsRatio. A non-numeric string makes new BigDecimal throw
            // NumberFormatException.
            if(!Utils.isEmpty(codeBean.getScaleValue())){
                BigDecimal bigDecimal = new BigDecimal(codeBean.getScaleValue());
                // "12.50" becomes 12.5 and shows "12.5%". toPlainString is needed because "100"
                // strips to 1E+2, which it prints back as "100".
                bigDecimal = bigDecimal.stripTrailingZeros();
                tvPointsRatio.setText(bigDecimal.toPlainString()+"%");
            } else if(!Utils.isEmpty(codeBean.getPointsRatio())){
                BigDecimal bigDecimal = new BigDecimal(codeBean.getPointsRatio());
                bigDecimal = bigDecimal.stripTrailingZeros();
                tvPointsRatio.setText(bigDecimal.toPlainString()+"%");
            }else{
                tvPointsRatio.setText("0%");
            }
            //服务商类型及名称
            String isMark = "1";
            String companyName = "";
            // An empty isMark keeps "1". Any value other than "2" shows the platform label.
            if(!Utils.isEmpty(codeBean.getIsMark())){
                isMark = codeBean.getIsMark();//1-平台服务商 2-本地服务商
            }
            if(!Utils.isEmpty(codeBean.getCompanyName())){
                // The company name is masked with argument 5 when a phone will be appended, and 10
                // otherwise. The phone is then added in parentheses, so a phone with no name gives
                // "(phone)".
                if(!Utils.isEmpty(codeBean.getCompanyPhone())){
                    companyName = TextUtils.maskCenterString(codeBean.getCompanyName(),5);
                }else{
                    companyName = TextUtils.maskCenterString(codeBean.getCompanyName(),10);
                }
            }
            if(!Utils.isEmpty(codeBean.getCompanyPhone())){
                companyName = companyName+"("+codeBean.getCompanyPhone()+")";
            }
            if(isMark.equals("2")){
                tvIsMark.setText("本地服务商");
            }else{
                tvIsMark.setText("平台服务商");
            }
            if(!Utils.isEmpty(companyName)){
                tvCompanyName.setText(companyName);
            }else{
                tvCompanyName.setText("暂无"+"                                       ");
            }
        }
    }

    /**
     * 显示接口返回的二维码信息
     */
    private void setData(MyCodeBean codeBean){
        // Page 3 reads the shop code fields of the reply; every other page reads the wx code
        // fields.
        if(pageCode == 3){
            wxCode = codeBean.getShopCode();
            wxCodeFileName = codeBean.getShopCodeFileName();
        }else{
            wxCode = codeBean.getWxCode();
            wxCodeFileName = codeBean.getWxCodeFileName();
        }
        showCode();
        // For page 3, the head image, names and address set by setShopData are kept. The ratio and
        // company lines below still overwrite what setShopData showed.
        if(pageCode != 3){//店铺已经设置了头像和名称
            int defIco = R.mipmap.tx_yh;
            CornerTransform transformations = new CornerTransform(context, DensityUtils.dip2px(context, 10));
            transformations.setNeedCorner(true,true,true,true);
            String logo = "";
            if(!Utils.isEmpty(codeBean.getMasterImg())){
                logo = FileImageUtil.getFileUrl(codeBean.getMasterImg(),"logo","WEBP");
            }
            if(context != null){
                Glide.with(context).load(logo)
                        .error(defIco)
                        .placeholder(defIco)
                        .apply(new RequestOptions().transform(new CenterCrop(), transformations))
                        .into(ivHead);
            }
            tvShopName.setText(Utils.isEmpty(codeBean.getShopName())?"暂无":codeBean.getShopName());

            String userName = "";
            if(!Utils.isEmpty(codeBean.getUserName())){
                userName = codeBean.getUserName();
            }
            if(!Utils.isEmpty(codeBean.getUserPhone())){
                userName = userName+"("+codeBean.getUserPhone()+")";
            }
            tvUserName.setText(Utils.isEmpty(userName)?"暂无":userName);

            tvAddress.setText(Utils.isEmpty(codeBean.getAddress())?"暂无":codeBean.getAddress());
        }

        // A value of "5.00" shows as "5%". Page 3 reads scaleValue, or pointsRatio when the code
        // record carries no scaleValue.
        if(pageCode == 3 && !Utils.isEmpty(codeBean.getScaleValue())){//折扣比例，管理员店铺列表实体转换来的
            if(!Utils.isEmpty(codeBean.getScaleValue())){
                BigDecimal bigDecimal = new BigDecimal(codeBean.getScaleValue());
                bigDecimal = bigDecimal.stripTrailingZeros();
                tvPointsRatio.setText(bigDecimal.toPlainString()+"%");
            }else{
                tvPointsRatio.setText("0%");
            }
        }else{//折扣比例，我的二维码返回实体转换来的
            if(!Utils.isEmpty(codeBean.getPointsRatio())){
                BigDecimal bigDecimal = new BigDecimal(codeBean.getPointsRatio());
                bigDecimal = bigDecimal.stripTrailingZeros();
                tvPointsRatio.setText(bigDecimal.toPlainString()+"%");
            }else{
                tvPointsRatio.setText("0%");
            }
        }
        //服务商类型及名称
        String isMark = "1";
        String companyName = "";
        if(!Utils.isEmpty(codeBean.getIsMark())){
            isMark = codeBean.getIsMark();//1-平台服务商 2-本地服务商
        }
        // Unlike setShopData, this always masks with 5 whether or not a phone follows, and the
        // empty fallback has no padding.
        if(!Utils.isEmpty(codeBean.getCompanyName())){
            companyName = TextUtils.maskCenterString(codeBean.getCompanyName(),5);
        }
        if(!Utils.isEmpty(codeBean.getCompanyPhone())){
            companyName = companyName+"("+codeBean.getCompanyPhone()+")";
        }
        if(isMark.equals("2")){
            tvIsMark.setText("本地服务商");
        }else{
            tvIsMark.setText("平台服务商");
        }
        if(!Utils.isEmpty(companyName)){
            tvCompanyName.setText(companyName);
        }else{
            tvCompanyName.setText("暂无");
        }
    }

    /**
     * 显示二维码
     */
    private void showCode(){
        // Draws a 300x300 QR. When wxCode is empty or generation returns null, ivCode is left
        // untouched, so any image drawn earlier stays visible.
        Bitmap bitmap = null;
        if(!Utils.isEmpty(wxCode)){
            bitmap = BarcodeUtil.generateQRCode(wxCode,300,300);
        }
        if(bitmap != null){
            ivCode.setImageBitmap(bitmap);
        }
    }

    private void getCodeInfo(){
        // Shows the loading dialog. Both the success and the error callback dismiss it.
        LoadingUtils.LoadingDailog(this);
        String url = "";
        // Page 3 posts the JSON body with the two ids to the shop code endpoint. Other pages call
        // the transferCode overload that takes only the URL, so the body built below is sent only
        // for page 3.
        if(pageCode == 3){
            url = setUrl("https://app.shop-platform.example/platform/merchant/public/v1/get_shop_code");
        }else{
            url = setUrl("https://app.shop-platform.example/platform/merchant/qr_code/wx_code/4");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shopId",shopId);
            jsonObject.put("merchantId",merchantId);
        } catch (JSONException e) {
            // Rethrows the checked JSONException from put as an unchecked exception.
            throw new RuntimeException(e);
        }
        Log.i("店铺码参数结果",jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(),mediaTypeJSON);
        // The subscription is kept in the inherited disposable field. The ternary picks the
        // request form that matches the URL chosen above.
        disposable = NetworkHelper.request(pageCode == 3 ? ewpApi.transferCode(url,body) : ewpApi.transferCode(url),(response)->{
            Log.d("店铺码结果",new Gson().toJson(response));
            LoadingUtils.LoadingDailogDismess();
            // On 200 the content view is shown even when data is null; in that case the previously
            // filled card stays. Any other code shows the error view with the retry text and
            // toasts the server message.
            if(response.getCode() == 200){
                setSuccessTips();
                if(response.getData()!=null){
                    setData(response.getData());
                }
            }else{
                setErrorTips("加载失败，请重试");
                showToast(response.getMsg());
            }
        },(errorMsg)->{
            LoadingUtils.LoadingDailogDismess();
            // A failed call passes an empty message, so setErrorTips falls back to its default
            // network text.
            setErrorTips("");
            Log.e("收款码错误结果",errorMsg);
        });
    }

    /**
     * 设置失败提示页面
     * @param msg 提示文字，为空时显示默认提示
     */
    private void setErrorTips(String msg){
        // Swaps the two views so that only the error panel, which is clickable for retry, remains
        // visible.
        scrollView.setVisibility(View.GONE);
        llErrorTips.setVisibility(View.VISIBLE);
        if(!Utils.isEmpty(msg)){
            tvErrorTips.setText(msg);
        }else{
            tvErrorTips.setText("网络加载异常，请检查后重试");
        }
    }
    /**
     * 设置正常页面提示
     */
    private void setSuccessTips(){
        // Shows the card again after a successful reply. This reverses setErrorTips, so a retry
        // that succeeds restores the content view.
        scrollView.setVisibility(View.VISIBLE);
        llErrorTips.setVisibility(View.GONE);
    }
}
