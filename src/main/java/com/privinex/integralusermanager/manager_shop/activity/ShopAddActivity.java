/*
 * Runs the form for adding a merchant (pageType 1, which needs an SMS code) or a shop under an
 * existing merchant (any other pageType, which needs a chosen store-manager account). Field edits,
 * picker results, location results and image uploads all end in setUi, which colors the submit
 * button once every required value is present. Images picked through openDialogs come back through
 * the upload listener into setImage, which routes each one by headType to the storefront photo,
 * the licence photo or the display-image grid. Submitting checks the fields and then geocodes the
 * full address, and only the geocode success callback sends the multipart request. In shop mode
 * the store-manager list decides whether choosing an account opens the selector or a dialog for
 * creating one.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.adapter.ImageAddAdapter;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.dialog.ShopAccountTipsDialog;
import com.privinex.integralusermanager.dialog.ShopAioTipsDialog;
import com.privinex.integralusermanager.interfaces.BdLocationListener;
import com.privinex.integralusermanager.interfaces.CityChoosedListener;
import com.privinex.integralusermanager.interfaces.FileUploadListener;
import com.privinex.integralusermanager.interfaces.GeocodesListener;
import com.privinex.integralusermanager.manager_property.bean.AccountListBean;
import com.privinex.integralusermanager.manager_shop.bean.AioListBean;
import com.privinex.integralusermanager.manager_user.activity.ShopTradeActivity;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.FileUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.SoftHideKeyBoardUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopAddActivity extends BaseActivity {

    private LinearLayout llJoinArea;//入驻区域的线性布局
    private TextView tvJoinArea;//入驻区域的下拉选择
    private ImageView ivSelectJoinArea;//入驻区域的选择右侧箭头
    private LinearLayout llShopType;//店铺类型的线性布局
    private TextView tvShopType;//店铺类型的下拉选择
    private ImageView ivShopType;//店铺类型的选择右侧箭头
    private TextView tvTrade;//行业分类的下拉选择
    private EditText etName;//店铺名称的编辑框
    private LinearLayout llAddHead;//店铺门头的线性添加布局
    private RelativeLayout rlHead;//店铺门头的相对布局
    private ImageView ivHead;//门头的ImageView
    private RelativeLayout rlHeadDelete;//店铺门头删除按钮的相对布局
    private TextView tvBusinessTips;//营业执照的提示文字
    private LinearLayout llAddBusiness;//营业执照的添加布局
    private RelativeLayout rlBusiness;//营业执照的相对布局
    private ImageView ivBusiness;//营业执照的ImageView
    private RelativeLayout rlBusinessDelete;//营业执照的删除按钮
    private LinearLayout llAddressInfo;//地理位置信息的线性布局
    private LinearLayout llArea;//区域选择的线性布局
    private ImageView ivArea;//所在地区选择右侧箭头
    private RelativeLayout rlSelectAddress;//定位按钮的相对布局
    private ImageView ivSelectAddress;//定位的图标
    private View viewArea;//所在地区的分割线
    private LinearLayout llStreet;//所属街道的线性布局
    private ImageView ivStreet;//所属街道右侧箭头
    private View viewStreet;//所属街道的分割线
    private LinearLayout llAddress;//详细地址的线性布局
    private EditText etAddressInfo;//详细地址的输入框
    private ImageView ivAddress;//详细地址的图标
    private View viewAddress;//详细地址的分割线
    private LinearLayout llSelectAccount;//选择店长账号的线性布局
    private RecyclerView rvDisplayImg;//图片展示的列表的RV
    private LinearLayout llUserName;//联系人的线性布局
    private ImageView ivUserName;
    private EditText etUserName;//联系人的输入框
    private View viewUserName;//联系人的分割线
    private LinearLayout llUserPhone;//联系人电话的线性布局
    private ImageView ivUserPhone;
    private EditText etUserPhone;//联系人电话的输入框
    private View viewUserPhone;//联系人电话的分割线
    private LinearLayout llCode;//验证码的线性布局
    private TextView tvCodeTips;//验证码的提示文字
    private EditText etCode;//验证码的输入框
    private RelativeLayout llBottom;//底部的相对布局
    private TextView tvSure;//提交按钮，信息填写完整时高亮
    private TextView tvUserNameTips;
    private TextView tvUserPhoneTips;
    private TextView tvAreaTips;
    private TextView tvStreetTips;
    private TextView tvAddressTips;
    private TextView tvAccountTips;//账号信息的提示文字

    private TextView tvAccountTips1;
    private TextView tvSelectAccount;//选择店长账号的文字按钮
    private ImageView ivSelectAccount;
    /**
     * Filled only from the ShopTradeActivity result (REQUEST_TYPE 111) and required both for
     * submit and for the highlighted button.
     */
    private String tradeId = "";//行业ID
    private String tradeName = "";//行业名称
    private String yyzzImg = "";//营业执照
    private String masterImg = "";//门头照片
    private String userPhone = "";//电话号码
    private String account = "";//登录账号
    private String code = "";//验证码
    private String password = "";//登录密码
    private String userName = "";//联系人
    private String name = "";//店铺名称
    private String address = "";//地址
    private int   pageType = 1;//页面类型 1 表示添加商家页面  2 添加店铺页面
    private String storeId = "";//店长账号ID
    private String storeName = "";//店长账号名称
    /**
     * Read from the launching intent, so it may be absent; addMerchantShop and storeManagerList
     * send it only when it is non-empty.
     */
    private String merchantId = "";//商家ID
    private String aioIds = "";//aio的mac
    private String aioNames = "";//aio列表的姓名
    /**
     * Shared by the five edit boxes, so every change in them re-runs setUi and the button color
     * follows the form.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // afterTextChanged runs once the text is already updated, so setUi reads the final
            // values.
            setUi();
        }
    };

    /**
     * Created in initRecyclerView; addImgUi calls notifyDataSetChanged on it, so any image change
     * has to come after that setup.
     */
    private ImageAddAdapter imgAdapter = null;
    /**
     * Backs the display-image grid: real file paths followed by the "添加图片" placeholder entry.
     * Every loop over this list skips the placeholder by comparing strings, so a real path must
     * never equal that text.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Set just before openDialogs so that setImage knows which slot the uploaded file belongs to.
     */
    private int headType = 1;//1 门头 2  营业执照 3 展示图
    private List<AioListBean.RowsBean> aioList = new ArrayList<>();
    /**
     * Filled by storeManagerList. Only its emptiness is used, to choose between the account
     * selector and the create-account dialog.
     */
    private List<AccountListBean.RowsBean> storeList = new ArrayList<>();

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_add;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        // The title defaults to the merchant form and is replaced further down when pageType is 2.
        setTitle("添加商家");
        setWindowsStatusBar(false);
        setStatusBarHeight();
        setTitleBg(getResources().getColor(R.color.alpha_00_black,null));
        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.drawable.gradient_bbd9fb_alpha,218);
        llJoinArea = findViewById(R.id.ll_join_area);
        tvJoinArea = findViewById(R.id.tv_join_area);
        ivSelectJoinArea = findViewById(R.id.iv_select_joinArea);
        llShopType = findViewById(R.id.ll_shop_type);
        tvShopType = findViewById(R.id.tv_shop_type);
        ivShopType = findViewById(R.id.iv_shopType);
        tvTrade = findViewById(R.id.tv_trade);
        etName = findViewById(R.id.et_name);
        llAddHead = findViewById(R.id.ll_add_head);
        rlHead = findViewById(R.id.rl_head);
        ivHead = findViewById(R.id.iv_head);
        rlHeadDelete = findViewById(R.id.rl_head_delete);
        tvBusinessTips = findViewById(R.id.tv_business_tips);
        llAddBusiness = findViewById(R.id.ll_add_business);
        rlBusiness = findViewById(R.id.rl_business);
        ivBusiness = findViewById(R.id.iv_business);
        rlBusinessDelete = findViewById(R.id.rl_business_delete);
        llAddressInfo = findViewById(R.id.ll_address_info);
        llArea = findViewById(R.id.ll_area);
        tvAreaTips = findViewById(R.id.tv_area_tips);
        tvArea = findViewById(R.id.tv_area);
        ivArea = findViewById(R.id.iv_area);
        rlSelectAddress = findViewById(R.id.rl_select_address);
        ivSelectAddress = findViewById(R.id.iv_select_address);
        viewArea = findViewById(R.id.view_area);
        llStreet = findViewById(R.id.ll_street);
        tvStreetTips = findViewById(R.id.tv_street_tips);
        tvStreet = findViewById(R.id.tv_street);
        ivStreet = findViewById(R.id.iv_street);
        viewStreet = findViewById(R.id.view_street);
        llAddress = findViewById(R.id.ll_address);
        tvAddressTips = findViewById(R.id.tv_address_tips);
        etAddressInfo = findViewById(R.id.et_address_info);
        ivAddress = findViewById(R.id.iv_address);
        viewAddress = findViewById(R.id.view_address);
        llSelectAccount = findViewById(R.id.ll_select_account);
        tvSelectAccount = findViewById(R.id.tv_select_account);
        ivSelectAccount = findViewById(R.id.iv_select_account);
        rvDisplayImg = findViewById(R.id.rv_displayImg);
        llUserName = findViewById(R.id.ll_userName);
        tvUserNameTips = findViewById(R.id.tv_userName_tips);
        etUserName = findViewById(R.id.et_userName);
        ivUserName = findViewById(R.id.iv_userName);
        viewUserName = findViewById(R.id.view_userName);
        llUserPhone = findViewById(R.id.ll_userPhone);
        tvUserPhoneTips = findViewById(R.id.tv_userPhone_tips);
        etUserPhone = findViewById(R.id.et_userPhone);
        ivUserPhone = findViewById(R.id.iv_userPhone);
        viewUserPhone = findViewById(R.id.view_userPhone);
        llCode = findViewById(R.id.ll_code);
        tvCodeTips = findViewById(R.id.tv_code_tips);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        llBottom = findViewById(R.id.ll_bottom);
        tvSure = findViewById(R.id.tv_sure);
        tvAccountTips = findViewById(R.id.tv_account_tips);
        tvAccountTips1 = findViewById(R.id.tv_account_tips1);

        // The activity itself is the click handler, and onClick dispatches on the view id.
        tvArea.setOnClickListener(this);
        tvStreet.setOnClickListener(this);
        rlSelectAddress.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        tvTrade.setOnClickListener(this);
        llAddHead.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        rlHeadDelete.setOnClickListener(this);
        llAddBusiness.setOnClickListener(this);
        ivBusiness.setOnClickListener(this);
        rlBusinessDelete.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvSelectAccount.setOnClickListener(this);
        initKeyboardMonitor(llBottom);
        SoftHideKeyBoardUtil.assistActivity(ShopAddActivity.this);
        etAddressInfo.addTextChangedListener(textWatcher);
        etName.addTextChangedListener(textWatcher);
        etUserName.addTextChangedListener(textWatcher);
        etUserPhone.addTextChangedListener(textWatcher);
        etCode.addTextChangedListener(textWatcher);
        //城市联动弹窗选择回调
        setCityChoosedListener(new CityChoosedListener() {
            @Override
            public void citySuccessOnClick() {
                setUi();
            }
        });

        setBdLocationListener(new BdLocationListener() {
            @Override
            public void locationSuccess() {
                // The location result arrives in inherited fields. Setting etAddressInfo also
                // fires the text watcher, and setUi runs again below.
                tvArea.setText(provinceName + cityName + areaName);
                tvStreet.setText(streetName);
                etAddressInfo.setText(locationAddress);

                setUi();
            }
        });

        setFileUploadListener(new FileUploadListener() {
            @Override
            public void uploadSuccess(String filePath) {
                // The returned path is placed into whichever slot headType named when the picker
                // was opened.
                setImage(filePath);
            }
        });
        setGeocodeListener(new GeocodesListener() {

            @Override
            public void requestSuccess() {
                // This is the last step of submit: the request is sent only after the address has
                // resolved to coordinates. isLoading is false, so addMerchantShop opens no loading
                // dialog of its own. requestError does nothing, so a failed geocode leaves the
                // form as it is.
                addMerchantShop(false);
            }

            @Override
            public void requestError() {

            }
        });

        tvAreaTips.setVisibility(View.VISIBLE);
        tvStreetTips.setVisibility(View.VISIBLE);
        tvAddressTips.setVisibility(View.VISIBLE);

        // registerForActivityResult must be called before the activity reaches STARTED, so the
        // launcher is registered during setup and not on click.
        resultActivity();
        // pageType defaults to 1 when the extra is missing, which means the merchant form.
        pageType = getIntent().getIntExtra("pageType",1);
        merchantId = getIntent().getStringExtra("merchantId");
        if (pageType == 2) {
            setTitle("添加店铺");
        }

        tvUserNameTips.setVisibility(View.VISIBLE);
        tvUserPhoneTips.setVisibility(View.VISIBLE);
        tvAreaTips.setVisibility(View.VISIBLE);
        tvStreetTips.setVisibility(View.VISIBLE);
        tvAddressTips.setVisibility(View.VISIBLE);
        // Merchant mode shows the SMS code row. Shop mode hides it and shows the store-manager
        // selector, and also relabels the contact section and the submit button.
        if (pageType == 1) {
            tvAccountTips.setVisibility(View.GONE);

            llCode.setVisibility(View.VISIBLE);
        } else {
            tvAccountTips.setVisibility(View.VISIBLE);
            tvAccountTips1.setText("联系人信息");
            tvAccountTips.setText("联系人信息将显示给用户");
            llCode.setVisibility(View.GONE);
            llSelectAccount.setVisibility(View.VISIBLE);
            tvSure.setText("提交");
        }
        initRecyclerView();
        RoleTypeUtils.isOperator();
        // Only shop mode needs the store-manager list. Its response may at once show the
        // no-account dialog.
        if (pageType != 1) {
            storeManagerList();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        hideKeyboard();
        // REQUEST_TYPE 200 is set by noAccountDialog before it opens AccountAddActivity, so
        // returning here reloads the list and the new account can be picked. It is reset to 100
        // first, so later resumes do not reload again.
        if (REQUEST_TYPE == 200) {
            REQUEST_TYPE = 100;
            storeManagerList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages of the inherited code-countdown handler so that none of them run
        // against a destroyed activity.
        if (handler_getCode != null) {
            handler_getCode.removeCallbacksAndMessages(null);
            handler_getCode = null;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Every click closes the soft keyboard first.
        hideKeyboard();
        int i = view.getId();
        if (i == R.id.rl_head_delete) {//门头的删除事件
            //清空门头图片，删除按钮消失，添加按钮出现，底部的保存也置灰色
            masterImg = "";
            llAddHead.setVisibility(View.VISIBLE);
            rlHead.setVisibility(View.GONE);
            setUi();

        } else if (i == R.id.rl_business_delete) {//营业执照的删除事件
            // The licence photo is optional for submit, but the preview is still swapped back to
            // the add tile.
            yyzzImg = "";
            llAddBusiness.setVisibility(View.VISIBLE);
            rlBusiness.setVisibility(View.GONE);
            setUi();

        } else if (i == R.id.ll_add_head) {//添加门头事件
            // headType is read later by setImage, when the upload listener fires.
            headType = 1;
            openDialogs();

        } else if (i == R.id.ll_add_business) {//添加营业执照
            headType = 2;
            openDialogs();

        } else if (i == R.id.iv_business) {
            //营业执照预览
            if (!Utils.isEmpty(yyzzImg)) {
                setBigImage(yyzzImg, "");
            }
        } else if (i == R.id.iv_head) {
            //门头照片预览
            if (!Utils.isEmpty(masterImg)) {
                setBigImage(masterImg, "");
            }
        } else if (i == R.id.tv_trade) {
            //选择行业类型
            REQUEST_TYPE = 111;
            Intent intent = new Intent(ShopAddActivity.this, ShopTradeActivity.class);
            intent.putExtra("tradeId", tradeId);
            intent.putExtra("pageCode", 3);
            mTakePictureLauncher.launch(intent);
        } else if (i == R.id.tv_area) {
            //选择所在区域
            if (provinceList == null || provinceList.size() == 0){
                selectCityCode(true,true,"-1",1,3);
            } else {
                showAddressDialog(3);
            }

        } else if (i == R.id.tv_street) {
            //所属街道
            if (Utils.isEmpty(areaCode)) {
                showToast("请选择所在地区");
                return;
            }

            if (streetList == null || streetList.size() == 0){
                selectCityCode(true,true,areaCode,4,3);
            } else {
                getAreaDialog();
            }

        } else if (i == R.id.rl_select_address) {
            //定位
            LoadingUtils.LoadingDailog(ShopAddActivity.this, "正在定位...");
            initPermission();


        } else if (i == R.id.tv_get_code) {
            //点击获取验证码
            userPhone = etUserPhone.getText().toString().trim();
            if (!Utils.isMobileNO(userPhone)) {
                showToast("请输入正确的手机号");
                return;
            }
            getCodeUiType = 2;
            sendCodes(true, "https://api.shopservice.example/platform/merchant/public/sendCode", userPhone, "MERCHANT");
        } else if (i == R.id.tv_select_account) {

            // If there are store managers, SelectAccountActivity opens in single-select mode with
            // the current storeId preselected, and the result comes back under REQUEST_TYPE 108.
            // With none, the user is offered a dialog to create an account.
            if (storeList != null && storeList.size() > 0) {
                REQUEST_TYPE = 108;
                Intent intent_account = new Intent(ShopAddActivity.this, SelectAccountActivity.class);
                intent_account.putExtra("pageType", 2);
                intent_account.putExtra("isMultiSelect", false);
                intent_account.putExtra("userIds", storeId);
                intent_account.putExtra("merchantId", merchantId);
                mTakePictureLauncher.launch(intent_account);
            } else {
                noAccountDialog();
            }

        } else if (i == R.id.tv_sure) {
            // account and userPhone both take the contact phone. All fields are read into members
            // here because addMerchantShop uses these members, not the edit boxes.
            account = etUserPhone.getText().toString().trim();
            code = etCode.getText().toString().trim();
            userPhone = etUserPhone.getText().toString().trim();
            userName = etUserName.getText().toString().trim();
            name = etName.getText().toString().trim();
            address = etAddressInfo.getText().toString().trim();

            // The checks run in form order and stop at the first failure with a toast. The licence
            // photo and the display images are not required.
            if (Utils.isEmpty(tradeId)) {
                showToast("请选择行业类型");
                return;
            }

            if (Utils.isEmpty(name)) {
                showToast("请输入店铺名称");
                return;
            }
            if (Utils.isEmpty(masterImg)) {
                showToast("请选择店铺门头");
                return;
            }

            if (Utils.isEmpty(areaCode)) {
                showToast("请选择所在地区");
                return;
            }
            if (Utils.isEmpty(streetCode)) {
                showToast("请选择所属街道");
                return;
            }

            if (Utils.isEmpty(address)) {
                showToast("请输入详细地址");
                return;
            }

            if (Utils.isEmpty(userPhone)) {
                showToast("请输入手机号码");
                return;
            }

            // Unlike setUi, submit also checks the phone format, so a highlighted button can still
            // be refused at this point.
            if (!Utils.isMobileNO(userPhone)) {
                showToast("请输入正确的手机号");
                return;
            }

            if (Utils.isEmpty(userName)) {
                showToast("请输入联系人");
                return;
            }

            // pageType 1 needs the SMS code. Any other value needs a chosen store-manager account.
            if (this.pageType == 1) {
                if (Utils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }

            } else {
                //选择账号
                if (Utils.isEmpty(storeId)) {
                    showToast("请选择店长账号");
                    return;
                }
            }

            //地址转经纬度，成功后提交
            geocode(provinceName + cityName + areaName + streetName + address);
        }
    }

    /**
     * The parameter holds any uploaded path, whatever its name, and headType decides where it
     * goes: 1 fills the storefront preview, 2 the licence preview, and any other value adds it to
     * the display grid. setUi runs at the end because the storefront photo is required.
     */
    private void setImage(String masterImg) {
        if (headType == 1) {
            llAddHead.setVisibility(View.GONE);
            rlHead.setVisibility(View.VISIBLE);
            this.masterImg = masterImg;
            // The corner radius is 10dp converted to pixels. CenterCrop is applied before the
            // corner transform, so the cropped image is what gets rounded.
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10.0F));
            //设置圆角
            transformation.setNeedCorner(true, true, true, true);
            if (context != null) {
                Glide.with(context).load(masterImg).error(R.mipmap.tx_sj)
                        .apply(new RequestOptions()
                                .transform(new CenterCrop(), transformation))
                        .into(ivHead);
            }

        } else if (headType == 2){
            llAddBusiness.setVisibility(View.GONE);
            rlBusiness.setVisibility(View.VISIBLE);
            yyzzImg = masterImg;
            if (context != null) {
                Glide.with(context).load(masterImg).error(R.mipmap.zwtp_yyzz).into(ivBusiness);
            }

        } else {
            // headType 3, set by the grid's add tile, lands here.
            addImgUi(masterImg);
        }


        setUi();
    }



    /**
     * Repeats submit's required checks without toasts. All eight common fields non-empty, plus the
     * code (pageType 1) or storeId (any other pageType), gives the accent background; anything
     * missing gives the pale one. The edit boxes are read directly because the member fields are
     * only refreshed on submit.
     */
    private void setUi() {
        String code = etCode.getText().toString().trim();
        String  userPhone = etUserPhone.getText().toString().trim();
        String userName = etUserName.getText().toString().trim();
        String nameShop = etName.getText().toString().trim();
        String addressInfo = etAddressInfo.getText().toString().trim();

        if (!Utils.isEmpty(tradeId) && !Utils.isEmpty(nameShop)
                && !Utils.isEmpty(masterImg) && !Utils.isEmpty(areaCode)
                && !Utils.isEmpty(streetCode) && !Utils.isEmpty(addressInfo)
                && !Utils.isEmpty(userPhone) && !Utils.isEmpty(userName)) {
            if (this.pageType == 1) {
                if (!Utils.isEmpty(code)) {
                    tvSure.setBackgroundResource(R.drawable.bg_coloraccent_20);
                } else {
                    tvSure.setBackgroundResource(R.drawable.bg_a3ceff_20);
                }
            } else {
                //选择账号
                if (!Utils.isEmpty(storeId)) {
                    tvSure.setBackgroundResource(R.drawable.bg_coloraccent_20);
                } else {
                    tvSure.setBackgroundResource(R.drawable.bg_a3ceff_20);
                }
            }

        } else {
            tvSure.setBackgroundResource(R.drawable.bg_a3ceff_20);
        }


    }

    private void initRecyclerView() {
        // The grid starts with only the placeholder, shown as the add tile, and the adapter is
        // given 5 as its count.
        imageList.add("添加图片");
        imgAdapter = new ImageAddAdapter(this, imageList, 5);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvDisplayImg.setLayoutManager(layoutManager);

        rvDisplayImg.setAdapter(imgAdapter);
        imgAdapter.notifyDataSetChanged();

        imgAdapter.setAdapterOnClickListener(new ImageAddAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View v, int position) {
                // The preview opens at the tapped position of the whole list.
                setBigImage(imageList, null, position);
            }

            @Override
            public void addOnClick(View v, int position) {
                headType = 3;
                hideKeyboard();
                openDialogs();
            }

            @Override
            public void deleteOnClick(View v, int position) {
                // Removing by position and then rebuilding through addImgUi("") puts the
                // placeholder back at the end if it was the entry removed or had been dropped.
                imageList.remove(position);
                addImgUi("");
                setUi();
            }
        });
    }

    /**
     * Rebuilds the list so the placeholder is always last: it strips the placeholder, appends the
     * new path if it is non-empty, then re-adds the placeholder while fewer than 6 entries remain.
     * For example, 2 photos plus a new one gives 3 paths; 3 < 6, so the placeholder is appended
     * and the list holds 4 items.
     */
    private void addImgUi(String masterImg) {
        List<String> list = new ArrayList<>();
        for (String img : imageList) {
            if (!img.equals("添加图片")) {
                list.add(img);
            }
        }
        imageList.clear();
        imageList.addAll(list);
        if (!Utils.isEmpty(masterImg)) {
            imageList.add(masterImg);
        }
        if (imageList.size() < 5 + 1) {
            imageList.add("添加图片");
        }

        imgAdapter.notifyDataSetChanged();
    }

    /**
     * One launcher serves the camera, gallery, trade and account screens. The branch taken depends
     * on REQUEST_TYPE as set before the launch, and only RESULT_OK results are handled.
     */
    private void resultActivity() {
        mTakePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {

                if (result != null && result.getResultCode() == RESULT_OK) {
                    if (REQUEST_TYPE == 100) {
                        //拍照
                        Uri uri = Uri.fromFile(tempFile);
                        String imagePath = FileUtils.getRealFilePathFromUri(getApplicationContext(), uri);
                        setImgs(imagePath);
                    } else if (REQUEST_TYPE == 101) {
                        //相册
                        if (result.getData() != null) {
                            Uri androidQUri = result.getData().getData();
                            String imagePath = FileUtils.getRealFilePathFromUri(getApplicationContext(), androidQUri);
                            Log.i("压缩失败===" ,"" + imagePath);
                            setImgs(imagePath);

                        }
                    } else if (REQUEST_TYPE == 110) {
                        if (result.getData() != null) {
                            result.getData().getStringExtra("latLng");
                        }
                    } else if (REQUEST_TYPE == 111) {
                        if (result.getData() != null) {
                            // tradeId is overwritten even when the extra is absent, while the
                            // label changes only when a trade name came back.
                            tradeId = result.getData().getStringExtra("tradeId");
                            tradeName = result.getData().getStringExtra("tradeName");

                            if (!Utils.isEmpty(tradeName)) {
                                tvTrade.setText(tradeName);
                            }

                        }
                    } else if (REQUEST_TYPE == 108) {
                        //选择店长账号
                        if (result.getData() != null) {
                            // The selector was opened in single-select mode, so userIds carries
                            // the one chosen account here.
                            storeId = result.getData().getStringExtra("userIds");
                            storeName = result.getData().getStringExtra("userNames");
                            if (!Utils.isEmpty(storeName)) {
                                tvSelectAccount.setText(storeName);
                            }
                        }
                    } else if (REQUEST_TYPE == 109) {
                        //选择aio列表
                        if (result.getData() != null) {
                            aioIds = result.getData().getStringExtra("aioIds");
                            aioNames = result.getData().getStringExtra("aioNames");
                        }
                    }

                    // Re-checks the form after any handled result, since trade and account are
                    // both required.
                    setUi();
                }

            }
        });
    }

    /**
     * 添加商家或店铺
     */
    private void addMerchantShop(boolean isLoading) {

        // Builds a multipart form from the members filled in onClick and the coordinates set by
        // geocode, then posts it. The merchant endpoint is used for pageType 1 and the shop
        // endpoint otherwise. Text fields are added only when non-empty, while lon and lat are
        // always sent.
        if (isLoading)
            LoadingUtils.LoadingDailog(ShopAddActivity.this);

        MultipartBody.Builder multiBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        if (!Utils.isEmpty(merchantId)) {
            multiBuilder.addFormDataPart("merchantId", merchantId);
        }
        multiBuilder.addFormDataPart("roleType", AppValue.roleType);
        /**
         * 展示图的参数传递（多张图片使用同一个参数名）
         */
        for (String s : imageList) {
            // Each display image is its own part under the same name, shopShowImgs, and the
            // placeholder entry is skipped.
            if (!s.equals("添加图片")) {
                File file = new File(s);
                multiBuilder.addFormDataPart("shopShowImgs", file.getName(),
                        RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8")));
            }
        }
        /**
         * 门头照片的参数传递
         */
        if (!Utils.isEmpty(masterImg)) {
            File file = new File(masterImg);
            multiBuilder.addFormDataPart("shopHeadImg", file.getName(),
                    RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8")));
        }
        /**
         * 营业执照的参数传递
         */
        if (!Utils.isEmpty(yyzzImg)) {
            File file = new File(yyzzImg);
            multiBuilder.addFormDataPart("licenceImg", file.getName(),
                    RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8")));
        }
        if (!Utils.isEmpty(name)) {
            multiBuilder.addFormDataPart("shopName", name);
        }
        if (!Utils.isEmpty(tradeId)) {
            multiBuilder.addFormDataPart("tradeId", tradeId);
        }
        if (!Utils.isEmpty(tradeName)) {
            multiBuilder.addFormDataPart("tradeName", tradeName);
        }
        if (!Utils.isEmpty(provinceCode)) {
            multiBuilder.addFormDataPart("provinceCode", provinceCode);
        }
        if (!Utils.isEmpty(cityCode)) {
            multiBuilder.addFormDataPart("cityCode", cityCode);
        }
        if (!Utils.isEmpty(areaCode)) {
            multiBuilder.addFormDataPart("areaCode", areaCode);
        }
        if (!Utils.isEmpty(streetCode)) {
            multiBuilder.addFormDataPart("streetCode", streetCode);
        }
        if (!Utils.isEmpty(address)) {
            multiBuilder.addFormDataPart("address", address);
        }
        if (!Utils.isEmpty(userName)) {
            multiBuilder.addFormDataPart("contactName", userName);
        }
        if (!Utils.isEmpty(userPhone)) {
            multiBuilder.addFormDataPart("contactPhone", userPhone);
        }
        if (!Utils.isEmpty(storeId)) {
            multiBuilder.addFormDataPart("subMerchantId", storeId);
        }
        if (!Utils.isEmpty(code)) {
            multiBuilder.addFormDataPart("code", code);
        }

        /**
         * 经度
         */
        multiBuilder.addFormDataPart("lon", "" + longitude);
        /**
         * 纬度
         */
        multiBuilder.addFormDataPart("lat", "" + latitude);

        // aioIds is comma-separated, and each piece becomes one JSON array element sent as text in
        // a single "mac" field. For example, "a,b" is sent as ["a","b"].
        if (!Utils.isEmpty(aioIds)) {
            JSONArray array = new JSONArray();

            String[] ids = aioIds.split(",");
            if (ids != null && ids.length > 0) {
                for (String id : ids) {
                    array.put(id);
                }
            }

            multiBuilder.addFormDataPart("mac", array.toString());
        }

        MultipartBody multipartBody = multiBuilder.build();


        // Gathers the same values into a JSON object that is only written to the log; the request
        // itself uses the multipart body.
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (String s : imageList) {
                if (!s.equals("添加图片")) {
                    array.put(s);
                }

            }
            object.put("roleType", AppValue.roleType);
            object.put("shopShowImgs", array);
            object.put("shopHeadImg", masterImg);
            object.put("licenceImg", yyzzImg);
            object.put("merchantId", merchantId);
            object.put("shopName", name);
            object.put("tradeId", tradeId);
            object.put("tradeName", tradeName);
            object.put("lon", longitude);
            object.put("lat", latitude);
            object.put("provinceCode", provinceCode);
            object.put("cityCode", cityCode);
            object.put("areaCode", areaCode);
            object.put("streetCode", streetCode);
            object.put("address", address);
            object.put("contactName", userName);
            object.put("contactPhone", userPhone);
            object.put("subMerchantId", storeId);
            if (!Utils.isEmpty(aioIds)) {
                JSONArray array_aio = new JSONArray();
                String[] ids = aioIds.split(",");
                if (ids != null && ids.length > 0) {
                    for (String id : ids) {
                        array_aio.put(id);
                    }
                }

                object.put("mac", array_aio);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("新增店铺参数结果", object.toString());

        /**
         * 添加店铺
         */
        String shopUrl = setUrl("https://api.shopservice.example/platform/merchant/common_fun/shop/add_merchant_shop");
        /**
         * 添加商家
         */
        String url = pageType == 1 ?
                setUrl("https://api.shopservice.example/platform/merchant/public/add_merchant_user_shop") :
                shopUrl;

        disposable = NetworkHelper.request(ewpApi.addMerchantShop(url,
                multipartBody), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("新增店铺结果", new Gson().toJson(response));
            // On code 200 the activity sets AppValue.finish to 1 and closes. Any other code shows
            // the server message and keeps the form open.
            if (response.getCode() == 200) {
                showCustom("添加成功");
                AppValue.finish = 1;
                finish();
            } else {
                showToast(response.getMsg());
            }

        }, error -> {
            // Errors also dismiss the loading dialog so that it does not stay on screen.
            showToast(error);
            LoadingUtils.LoadingDailogDismess();
            Log.e("新增店铺错误结果", error);
        });
    }

    private void noAccountDialog() {
        // The create-account prompt shows only when storeList is empty. Confirming sets
        // REQUEST_TYPE 200 so that onResume reloads the list; AccountAddActivity is started
        // without the launcher, so the result callback is not involved.
        if (storeList == null || storeList.size() == 0) {
            DialogUtils.showShopAccountTipsDialog(ShopAddActivity.this, new ShopAccountTipsDialog.DialogInterface() {
                @Override
                public void DialogTureInterface() {
                    DialogUtils.closeShopAccountTipsDialog();
                    REQUEST_TYPE = 200;
                    Intent intent = new Intent(ShopAddActivity.this, AccountAddActivity.class);
                    if (!Utils.isEmpty(merchantId)) {
                        intent.putExtra("merchantId", merchantId);
                    }

                    startActivity(intent);
                }
            });
        }
    }

    private void noAioDialog() {
        DialogUtils.showShopAioTipsDialog(ShopAddActivity.this, new ShopAioTipsDialog.DialogInterface() {
            @Override
            public void DialogTureInterface() {
                DialogUtils.closeShopAioTipsDialog();
                Intent intent = new Intent(ShopAddActivity.this, AioAddActivity.class);
                startActivity(intent);
            }
        });
    }

    private void shopManagerSelectAio() {
    }


    /**
     * 获取未绑定店铺的店长列表
     */
    private void storeManagerList() {
        // Requests the first page, up to 5 store managers with no shop yet. When merchantId is
        // present it is sent as both merchantId and id.
        JSONObject object = new JSONObject();
        try {
            object.put("pageSize", 5);
            object.put("page", 1);
            if (!Utils.isEmpty(merchantId)) {
                object.put("merchantId", merchantId);
                object.put("id", merchantId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("商家账号信息修改参数结果", object.toString());

        RequestBody requestBody = RequestBody.create(object.toString(), mediaTypeJSON);

        Log.i("店长账号列表参数结果", object.toString());

        String url = setUrl("https://api.shopservice.example/platform/merchant/common_fun/store_manager/get_store_manager_no_shop_list");


        disposable = NetworkHelper.request(ewpApi.storeManagerList(url,
                requestBody), response -> {
            Log.d("店长账号列表结果", new Gson().toJson(response));
            // On code 200 the list is replaced rather than appended to, so reloading after
            // creating an account does not duplicate entries. Other codes leave it unchanged.
            if (response.getCode() == 200) {
                storeList.clear();
                if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                    storeList.addAll(response.getData().getRows());
                }
            }
            // Runs after every successful response, so an empty result shows the create-account
            // dialog straight away.
            noAccountDialog();
        }, error -> {
            // Errors are only logged: storeList keeps its old contents and no dialog appears.
            Log.e("店长账号列表错误结果", error);
        });
    }

}
