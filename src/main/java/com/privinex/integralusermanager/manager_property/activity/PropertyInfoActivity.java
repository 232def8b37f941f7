/*
 * Loads, shows and edits a property company's profile, sending changes to the service. A
 * pull-to-refresh runs agentAccountPublic, and its response goes through setData into the fields
 * and widgets. Text watchers and listeners call setUi to recolor the confirm button, and tv_sure
 * validates the form and then posts it through updatePropertyInfo. The license image travels
 * separately: a chosen image path is passed to setImgs, and the upload listener's uploadSuccess
 * stores a path and calls updatePropertyBizImg, which redraws through getImage on success.
 * AppValue.isMaster gates every edit, and a non-master sees a read-only form.
 */
package com.privinex.integralusermanager.manager_property.activity;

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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.interfaces.BdLocationListener;
import com.privinex.integralusermanager.interfaces.CityChoosedListener;
import com.privinex.integralusermanager.interfaces.FileUploadListener;
import com.privinex.integralusermanager.manager_property.bean.PropertyInfoBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.FileUtils;
import com.privinex.integralusermanager.utils.ImageUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.SoftHideKeyBoardUtil;
import com.privinex.integralusermanager.utils.Utils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物业公司信息页
 */
public class PropertyInfoActivity extends BaseActivity {

    /**
     * Pull-to-refresh container; each refresh reloads the record, and the request callbacks end
     * the refresh animation.
     */
    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llName;
    private EditText etName;
    private ImageView ivName;
    private LinearLayout llBusiness;
    /**
     * The add-image row and the image container below are switched as a pair: one is VISIBLE and
     * the other GONE, depending on whether a license path is held.
     */
    private LinearLayout llAddBusinessImg;
    private RelativeLayout rlBusinessImg;
    private ImageView ivBusinessLicense;
    private RelativeLayout rlBusinessDelete;
    private TextView tvAddHeadTips;
    /**
     * A second license view; getImage and setData load the same image or placeholder into
     * ivBusinessLicense1 as into ivBusinessLicense.
     */
    private LinearLayout llBusiness1;
    private ImageView ivBusinessLicense1;
    private LinearLayout llAddressInfo;
    private LinearLayout llArea;
    private ImageView ivArea;
    private RelativeLayout rlSelectAddress;
    private ImageView ivSelectAddress;
    private View viewArea;
    private LinearLayout llStreet;
    private ImageView ivStreet;
    private View viewStreet;
    private LinearLayout llAddress;
    private EditText etAddressInfo;
    private ImageView ivAddress;
    private View viewAddress;
    private LinearLayout llUserName;
    private TextView tvUserNameTips;
    private EditText etUserName;
    private ImageView ivUserName;
    private View viewUserName;
    private LinearLayout llUserPhone;
    private TextView tvUserPhoneTips;
    private EditText etUserPhone;
    private ImageView ivUserPhone;
    private View viewUserPhone;
    private LinearLayout llEmail;
    private EditText etEmail;
    private ImageView ivEmail;
    private LinearLayout llWx;
    private EditText etWx;
    private ImageView ivWx;
    private LinearLayout llQq;
    private EditText etQq;
    private ImageView ivQq;
    /**
     * Holds the confirm button; hidden for non-master users, and passed to initKeyboardMonitor for
     * master users.
     */
    private RelativeLayout rlBottom;
    /**
     * Its background is set only by setUi, from a completeness check; clicks run the separate
     * validation in onClick.
     */
    private TextView tvSure;

    //营业执照本地路径
    private String bizLicenceImg = "";
    private String gid = "";
    //详细地址
    private String address = "";
    //联系人
    private String userName = "";
    //联系电话
    private String phone = "";
    //邮箱
    private String email = "";
    //微信
    private String wx = "";
    //qq
    private String qq = "";
    //物业单位名
    private String name = "";
    private boolean isJoinDialog = false;

    /**
     * Set in intView and cleared in onDestroy, so it is null outside that window and readers must
     * check for null.
     */
    public static PropertyInfoActivity instance;

    //判断编辑框输入变化
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Runs setUi after every edit in any of the seven fields sharing this watcher, so the
        // button color follows typing.
        @Override
        public void afterTextChanged(Editable s) {
            setUi();
        }
    };

    /**
     * Server record id taken from setData; updatePropertyInfo sends it as "id" only when
     * non-empty, so a submit before any successful load carries no id.
     */
    private String propertyId = "";
    private boolean isBizLicence = false;

    @Override
    public int getResLayout() {
        return R.layout.activity_property_info;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        // Assigned first so the static reference is ready before the rest of setup runs.
        instance = this;
        setTitle("公司信息");
        setWindowsStatusBar(false);
        setStatusBarHeight();
        // The transparent title background lets the gradient set by setIvBg show behind the title.
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.drawable.gradient_bbd9fb_alpha, 218);

        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        llName = findViewById(R.id.ll_name);
        etName = findViewById(R.id.et_name);
        ivName = findViewById(R.id.iv_name);
        llBusiness = findViewById(R.id.ll_business);
        llAddBusinessImg = findViewById(R.id.ll_add_business_img);
        rlBusinessImg = findViewById(R.id.rl_business_img);
        ivBusinessLicense = findViewById(R.id.iv_business_license);
        rlBusinessDelete = findViewById(R.id.rl_business_delete);
        tvAddHeadTips = findViewById(R.id.tv_add_head_tips);
        llBusiness1 = findViewById(R.id.ll_business1);
        ivBusinessLicense1 = findViewById(R.id.iv_business_license1);
        llAddressInfo = findViewById(R.id.ll_address_info);
        llArea = findViewById(R.id.ll_area);
        tvArea = findViewById(R.id.tv_area);
        ivArea = findViewById(R.id.iv_area);
        rlSelectAddress = findViewById(R.id.rl_select_address);
        ivSelectAddress = findViewById(R.id.iv_select_address);
        viewArea = findViewById(R.id.view_area);
        llStreet = findViewById(R.id.ll_street);
        tvStreet = findViewById(R.id.tv_street);
        ivStreet = findViewById(R.id.iv_street);
        viewStreet = findViewById(R.id.view_street);
        llAddress = findViewById(R.id.ll_address);
        etAddressInfo = findViewById(R.id.et_address_info);
        ivAddress = findViewById(R.id.iv_address);
        viewAddress = findViewById(R.id.view_address);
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
        llEmail = findViewById(R.id.ll_email);
        etEmail = findViewById(R.id.et_email);
        ivEmail = findViewById(R.id.iv_email);
        llWx = findViewById(R.id.ll_wx);
        etWx = findViewById(R.id.et_wx);
        ivWx = findViewById(R.id.iv_wx);
        llQq = findViewById(R.id.ll_qq);
        etQq = findViewById(R.id.et_qq);
        ivQq = findViewById(R.id.iv_qq);
        rlBottom = findViewById(R.id.rl_bottom);
        tvSure = findViewById(R.id.tv_sure);


        //营业执照
        ivBusinessLicense.setOnClickListener(this);

        tvArea.setOnClickListener(this);
        tvStreet.setOnClickListener(this);
        rlSelectAddress.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        //删除营业执照
        rlBusinessDelete.setOnClickListener(this);
        //添加营业执照
        llAddBusinessImg.setOnClickListener(this);

        // One shared watcher covers all seven editable fields.
        etAddressInfo.addTextChangedListener(textWatcher);
        etUserName.addTextChangedListener(textWatcher);
        etUserPhone.addTextChangedListener(textWatcher);
        etEmail.addTextChangedListener(textWatcher);
        etWx.addTextChangedListener(textWatcher);
        etQq.addTextChangedListener(textWatcher);
        etName.addTextChangedListener(textWatcher);

        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        //禁止加载
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reload the record on each pull.
                agentAccountPublic();
            }
        });

        // Placeholder shown until setData or getImage replaces it.
        Glide.with(context)
                .load(R.mipmap.zwtp_yyzz)
                .into(ivBusinessLicense);

        //初始化获取地址信息
        citySelectUtils = null;
        // Must run here during setup: AndroidX requires registerForActivityResult to be called
        // before the activity reaches STARTED, or registration throws.
        resultActivity();
        //获取当前位置信息
        setBdLocationListener(new BdLocationListener() {
            @Override
            public void locationSuccess() {
                // Fills the region text, street and address from the location result, then
                // rechecks completeness.
                tvArea.setText(provinceName + cityName + areaName);
                tvStreet.setText(streetName);
                etAddressInfo.setText(locationAddress);
                setUi();
            }
        });
        setCityChoosedListener(new CityChoosedListener() {
            @Override
            public void citySuccessOnClick() {
                // After a region or street is picked, only the button state is refreshed.
                setUi();
            }
        });

        setFileUploadListener(new FileUploadListener() {
            @Override
            public void uploadSuccess(String path) {
                //营业执照
                bizLicenceImg = path;
                llAddBusinessImg.setVisibility(View.GONE);
                rlBusinessImg.setVisibility(View.VISIBLE);
                rlBusinessDelete.setVisibility(View.VISIBLE);
                updatePropertyBizImg();
            }
        });

        // Starts the first load on open, without waiting for a pull.
        smartrefreshlayout.autoRefresh();

        // Master users get keyboard handling. All other users get a read-only form: the delete,
        // locate and arrow icons and the bottom bar are hidden and every field is unfocusable. The
        // tv_area and tv_street clicks stay registered, but onClick ignores them for non-master
        // users. The rl_select_address branch has no isMaster check, so hiding it here is what
        // keeps it out of reach.
        if (AppValue.isMaster) {
            initKeyboardMonitor(rlBottom);
            SoftHideKeyBoardUtil.assistActivity(this);
        } else {
            rlBusinessDelete.setVisibility(View.GONE);
            rlSelectAddress.setVisibility(View.GONE);
            ivArea.setVisibility(View.GONE);
            ivStreet.setVisibility(View.GONE);
            etName.setFocusable(false);
            etAddressInfo.setFocusable(false);
            etUserName.setFocusable(false);
            etUserPhone.setFocusable(false);
            etEmail.setFocusable(false);
            etWx.setFocusable(false);
            etQq.setFocusable(false);
            rlBottom.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any pending load and frees the image held by ivBusinessLicense while the page is
        // not visible.
        Glide.with(this).clear(ivBusinessLicense);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so it does not point at a destroyed activity.
        instance = null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Dispatches by view id after the base class has handled the click.
        int i = v.getId();
        if (i == R.id.iv_business_license) {
            if (!Utils.isEmpty(bizLicenceImg)) {
                // Passes bizLicenceImg as stored, which may be a server value from setData or a
                // path from uploadSuccess.
                setBigImage(bizLicenceImg, "");
            }
        } else if (i == R.id.ll_add_business_img) {
            //添加营业执照
            if (AppValue.isMaster) {
                // Opens the image source dialog; the result comes back through the launcher
                // registered in resultActivity.
                openDialogs();
            }
        } else if (i == R.id.rl_business_delete) {
            if (AppValue.isMaster) {
                //删除营业执照图片
                bizLicenceImg = "";
                // Deletion is local only and sends no request. Because bizLicenceImg is now empty,
                // tv_sure refuses to submit until a new image is added.
                llAddBusinessImg.setVisibility(View.VISIBLE);
                rlBusinessImg.setVisibility(View.GONE);
                rlBusinessDelete.setVisibility(View.GONE);
                Glide.with(context)
                        .load(R.mipmap.zwtp_yyzz)
                        .into(ivBusinessLicense);
                setUi();
            }
        } else if (i == R.id.tv_area) {
            //区域
            if (AppValue.isMaster) {
                // 得到所有省
                if (provinceList == null || provinceList.size() == 0) {
                    // With no cached provinces, selectCityCode loads them first; otherwise the
                    // cached list is reused and the dialog opens directly.
                    selectCityCode(true, true, "-1", 1, 3);
                } else {
                    showAddressDialog(3); //显示选择地址Dialog
                }
            }
        } else if (i == R.id.tv_street) {
            //街道
            if (AppValue.isMaster) {
                // A street list is fetched per areaCode, so an area must be chosen first.
                if (Utils.isEmpty(areaCode)) {
                    showToast("请选择所在地区");
                    return;
                }
                // 得到选择区域下的街道
                if (streetList == null || streetList.size() == 0) {
                    // Fetches the streets of the chosen area when none are cached, otherwise opens
                    // the street dialog with the cached list.
                    selectCityCode(true, true, areaCode, 4, 3);
                } else {
                    getAreaDialog();
                }
            }

        } else if (i == R.id.rl_select_address) {
            //我的地址
            LoadingUtils.LoadingDailog(this);
            //开启定位
            initPermission();

        } else if (i == R.id.tv_sure) {
            //完成
            name = etName.getText().toString().trim();
            // Widget values are copied into fields before validation, because updatePropertyInfo
            // reads these fields rather than the widgets.
            address = etAddressInfo.getText().toString().trim();
            phone = etUserPhone.getText().toString().trim();
            userName = etUserName.getText().toString().trim();
            email = etEmail.getText().toString().trim();
            wx = etWx.getText().toString().trim();
            qq = etQq.getText().toString().trim();
            // Ten checks run in a fixed order and stop at the first failure with its own toast.
            // For example, a filled name with no license shows "请选择营业执照", and nothing after it is
            // checked. The region check needs all three of provinceCode, cityCode and areaCode.
            if (Utils.isEmpty(name)) {
                showToast("请输入物业名称");
                return;
            }
            if (Utils.isEmpty(bizLicenceImg)) {
                showToast("请选择营业执照");
                return;
            }
            if (Utils.isEmpty(provinceCode) || Utils.isEmpty(cityCode) || Utils.isEmpty(areaCode)) {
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
            if (Utils.isEmpty(userName)) {
                showToast("请输入联系人");
                return;
            }
            if (Utils.isEmpty(phone)) {
                showToast("请输入联系号码");
                return;
            }
            if (Utils.isEmpty(email)) {
                showToast("请输入邮箱");
                return;
            }
            if (Utils.isEmpty(wx)) {
                showToast("请输入联系微信");
                return;
            }
            if (Utils.isEmpty(qq)) {
                showToast("请输入联系QQ");
                return;
            }

            updatePropertyInfo();
        }
    }

    /**
     * Changes only the button color and never blocks a click. It checks the same fields as
     * tv_sure, except that for the region it looks only at areaCode. So with areaCode set but
     * cityCode empty, the button looks ready, yet tv_sure still shows "请选择所在地区".
     */
    private void setUi() {
        String nameStr = etName.getText().toString().trim();
        String addressString = etAddressInfo.getText().toString().trim();
        String phoneStr = etUserPhone.getText().toString().trim();
        String userNameStr = etUserName.getText().toString().trim();
        String emailStr = etEmail.getText().toString().trim();
        String WXString = etWx.getText().toString().trim();
        String QQString = etQq.getText().toString().trim();
        if (!Utils.isEmpty(nameStr) && !Utils.isEmpty(bizLicenceImg) && !Utils.isEmpty(areaCode) && !Utils.isEmpty(streetCode)
                && !Utils.isEmpty(addressString) && !Utils.isEmpty(userNameStr) && !Utils.isEmpty(phoneStr) && !Utils.isEmpty(emailStr) && !Utils.isEmpty(WXString)
                && !Utils.isEmpty(QQString)) {
            //完成按钮背景
            tvSure.setBackgroundResource(R.drawable.bg_coloraccent_20);

        } else {
            //完成按钮背景
            tvSure.setBackgroundResource(R.drawable.bg_a3ceff_20);
        }
    }

    //获取物业公司信息
    private void agentAccountPublic() {
        // Request body is {"propertyId": AppValue.userId}; the logged-in user's id is sent, not
        // the propertyId field, which is filled from the response.
        String url = setUrl("http://service.example/platform/property/service_info/company_info/get_company_info");
        JSONObject json = new JSONObject();
        try {
            json.put("propertyId", AppValue.userId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("获取物业公司信息参数结果", json.toString());
        RequestBody body = RequestBody.create(json.toString(), mediaTypeJSON);

        // Both callbacks end the refresh animation; only a 200 code reaches setData, and other
        // codes show the server message.
        disposable = NetworkHelper.request(ewpApi.getPropertyInfo(url, body), response -> {
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("获取物业公司信息结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        //请求成功
                        setData(response.getData());
                    } else {
                        showToast(response.getMsg());
                    }
                },
                message -> {
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.e("获取物业公司信息结果", message);
                });
    }

    /**
     * A null bean changes nothing. Otherwise most values are copied only when non-empty, so an
     * empty value in the response leaves whatever the form or the inherited region fields already
     * held. bizLicenceImg and the id are always overwritten.
     */
    private void setData(PropertyInfoBean propertyInfoBean) {
        if (propertyInfoBean != null) {
            //id
            propertyId = propertyInfoBean.getId();
            //营业执照加载
            bizLicenceImg = propertyInfoBean.getBizLicenceImg();
            // A stored license is drawn through getImage; with none, both views show the
            // placeholder and the add row returns.
            if (!Utils.isEmpty(bizLicenceImg)) {
                getImage();
            } else {
                llAddBusinessImg.setVisibility(View.VISIBLE);
                rlBusinessImg.setVisibility(View.GONE);
                Glide.with(context)
                        .load(R.mipmap.zwtp_yyzz)
                        .into(ivBusinessLicense);
                Glide.with(context)
                        .load(R.mipmap.zwtp_yyzz)
                        .into(ivBusinessLicense1);
            }

            // Coordinates are copied as given and sent back unchanged on submit unless a location
            // result replaces them.
            latitude = propertyInfoBean.getLatitude();
            longitude = propertyInfoBean.getLongitude();
            // The name is always set, to empty if missing, unlike the later fields, which keep
            // their text when the response value is empty.
            etName.setText(Utils.isEmpty(propertyInfoBean.getName()) ? "" : propertyInfoBean.getName());
            // The region text is built from the parts present: province "P", city "C" and an empty
            // area give "PC". In that case areaName keeps its earlier value.
            String area = "";
            if (!Utils.isEmpty(propertyInfoBean.getProvince())) {
                area = propertyInfoBean.getProvince();
                provinceName = propertyInfoBean.getProvince();
            }
            if (!Utils.isEmpty(propertyInfoBean.getCity())) {
                area = area + propertyInfoBean.getCity();
                cityName = propertyInfoBean.getCity();
            }
            if (!Utils.isEmpty(propertyInfoBean.getArea())) {
                area = area + propertyInfoBean.getArea();
                areaName = propertyInfoBean.getArea();
            }
            tvArea.setText(area);
            if (!Utils.isEmpty(propertyInfoBean.getProvinceCode()))
                provinceCode = propertyInfoBean.getProvinceCode();
            if (!Utils.isEmpty(propertyInfoBean.getCityCode()))
                cityCode = propertyInfoBean.getCityCode();
            if (!Utils.isEmpty(propertyInfoBean.getAreaCode()))
                areaCode = propertyInfoBean.getAreaCode();
            if (!Utils.isEmpty(propertyInfoBean.getStreetCode()))
                streetCode = propertyInfoBean.getStreetCode();
            if (!Utils.isEmpty(propertyInfoBean.getStreet())) {
                streetName = propertyInfoBean.getStreet();
                tvStreet.setText(propertyInfoBean.getStreet());
            }
            if (!Utils.isEmpty(propertyInfoBean.getAddress())) {
                etAddressInfo.setText(propertyInfoBean.getAddress());
            }
            if (!Utils.isEmpty(propertyInfoBean.getContactName())) {
                etUserName.setText(propertyInfoBean.getContactName());
            }
            if (!Utils.isEmpty(propertyInfoBean.getContactPhone())) {
                etUserPhone.setText(propertyInfoBean.getContactPhone());
            }
            if (!Utils.isEmpty(propertyInfoBean.getEmail())) {
                etEmail.setText(propertyInfoBean.getEmail());
            }
            if (!Utils.isEmpty(propertyInfoBean.getWeixin())) {
                etWx.setText(propertyInfoBean.getWeixin());
            }
            if (!Utils.isEmpty(propertyInfoBean.getQq())) {
                etQq.setText(propertyInfoBean.getQq());
            }
        }
    }

    /**
     * Uses the stored value directly when ImageUtils.isImageUrl accepts it; otherwise it builds a
     * URL with FileImageUtil.getFileUrl using "logo" and "WEBP". A failed load shows the
     * placeholder.
     */
    private void getImage() {
        String s = bizLicenceImg;
        if (!ImageUtils.isImageUrl(s)) {
            s = FileImageUtil.getFileUrl(bizLicenceImg, "logo", "WEBP");
        }

        llAddBusinessImg.setVisibility(View.GONE);
        rlBusinessImg.setVisibility(View.VISIBLE);

        // Only master users get the delete control, matching the read-only setup in intView.
        if (AppValue.isMaster) {
            rlBusinessDelete.setVisibility(View.VISIBLE);
        } else {
            rlBusinessDelete.setVisibility(View.GONE);
        }
        Glide.with(context)
                .load(s)
                .error(R.mipmap.zwtp_yyzz)
                .fitCenter()
                .into(ivBusinessLicense);
        Glide.with(context)
                .load(s)
                .error(R.mipmap.zwtp_yyzz)
                .fitCenter()
                .into(ivBusinessLicense1);
    }

    //修改营业执照
    private void updatePropertyBizImg() {
        // The loading dialog is dismissed in both the success and the error callback.
        LoadingUtils.LoadingDailog(this);

        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        //添加键值对
        if (!Utils.isEmpty(areaCode)) {
            requestBody.addFormDataPart("areaCode", areaCode);
        } else {
            requestBody.addFormDataPart("areaCode", "500112");
        }
        //添加图片
        if (ImageUtils.isImageUrl(bizLicenceImg)) {
            File file = new File(bizLicenceImg);
            requestBody.addFormDataPart("bizLicenceImg", file.getName(), RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8")));
        }
        MultipartBody requestBodys = requestBody.build();

        // This JSON only feeds the log line; the request itself sends the multipart body built
        // above.
        JSONObject json = new JSONObject();
        try {
            json.put("areaCode", areaCode);
            json.put("bizLicenceImg", bizLicenceImg);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("修改营业执照参数结果", json.toString());
        String url = setUrl("http://service.example/platform/property/service_info/company_info/update_company_biz_img");

        disposable = NetworkHelper.request(ewpApi.updatePropertyBizImg(url, requestBodys), response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("修改营业执照结果", new Gson().toJson(response));
                    // On 200, getImage redraws from bizLicenceImg. For any code setUi then runs.
                    // On non-200 or a network error, bizLicenceImg still holds the path set by
                    // uploadSuccess.
                    if (response.getCode() == 200) {
                        //请求成功
                        getImage();
                    } else {
                        showToast(response.getMsg());
                    }
                    setUi();
                },
                message -> {
                    showToast(message);
                    LoadingUtils.LoadingDailogDismess();
                    Log.e("修改营业执照错误结果", message);
                });
    }

    //物业信息完善
    private void updatePropertyInfo() {
        LoadingUtils.LoadingDailog(this);
        JSONObject json = new JSONObject();
        try {
            // The id is included only after setData has loaded a record.
            if (!Utils.isEmpty(propertyId)) {
                json.put("id", propertyId);
            }
            json.put("name", name);
            json.put("provinceCode", provinceCode);
            json.put("province", provinceName);
            json.put("cityCode", cityCode);
            json.put("city", cityName);
            json.put("areaCode", areaCode);
            json.put("area", areaName);
            json.put("streetCode", streetCode);
            json.put("street", streetName);
            json.put("address", address);
            json.put("contactPhone", phone);
            json.put("contactName", userName);
            json.put("email", email);
            json.put("weixin", wx);
            json.put("qq", qq);
            // Coordinates come from setData or a later location result and are put in the JSON as
            // held.
            json.put("longitude", longitude);
            json.put("latitude", latitude);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("物业信息完善参数结果", json.toString());
        RequestBody body = RequestBody.create(json.toString(), mediaTypeJSON);

        String url = setUrl("http://service.example/platform/property/service_info/company_info/add_company_info");

        disposable = NetworkHelper.request(ewpApi.updatePropertyInfo(url, body), response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("物业信息完善结果", new Gson().toJson(response));
                    // Success shows a toast and closes the page; failure keeps the page open with
                    // the entered data so the user can resubmit.
                    if (response.getCode() == 200) {
                        showCustom("提交成功");
                        finish();
                    } else {
                        showToast(response.getMsg());
                    }
                },
                message -> {
                    showToast(message);
                    LoadingUtils.LoadingDailogDismess();
                    Log.e("物业信息完善错误结果", message);
                });
    }

    /**
     * Handles results only when the result code is RESULT_OK. REQUEST_TYPE 101 takes the Uri from
     * the returned Intent, and 100 reads tempFile. Both routes turn the Uri into a file path and
     * pass it to setImgs.
     */
    private void resultActivity() {
        //获取从拍照或者从相册选择的返回值
        mTakePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result != null && result.getResultCode() == RESULT_OK) {
                            // Needs a non-null returned Intent; without one the result is ignored.
                            if (REQUEST_TYPE == 101 && result.getData() != null) {
                                //选择图片
                                Uri data = result.getData().getData();
                                final String path = FileUtils.getRealFilePathFromUri(getApplicationContext(), data);
                                Log.i("压缩失败===", path);
                                setImgs(path);
                            } else if (REQUEST_TYPE == 100) {
                                // No returned Intent is needed here because the image is read from
                                // tempFile.
                                Uri uri = Uri.fromFile(tempFile);
                                final String picPath = FileUtils.getRealFilePathFromUri(getApplicationContext(), uri);
                                setImgs(picPath);
                            }
                        }
                    }
                });
    }
}
