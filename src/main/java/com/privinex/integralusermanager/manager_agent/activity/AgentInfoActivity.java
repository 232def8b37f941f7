/*
 * Shows and edits the operator's registration record: business licence image, region, street,
 * detailed address and contact fields. On start it triggers a pull-to-refresh that fetches the
 * record and fills the views. Region and street come from base-class pickers or location
 * callbacks, and a new licence file is sent in its own multipart request as soon as the upload
 * listener fires. Every text change and selection reruns setUi, which recolours the save button
 * using the same completeness test that the save click enforces. Users without AppValue.isMaster
 * see the same data read-only, because the editing controls are hidden and the inputs cannot take
 * focus.
 */
package com.privinex.integralusermanager.manager_agent.activity;

import android.app.Activity;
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
import com.privinex.integralusermanager.manager_agent.bean.AgentBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.FileUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.SoftHideKeyBoardUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 运营商资料信息
 */
public class AgentInfoActivity extends BaseActivity {

    private LinearLayout llBusiness, llAddBusinessImg, llBusiness1,
            llAddressInfo, llArea, llStreet, llAddress, llUserName, llUserPhone, llEmail, llWx, llQq;
    private TextView tvAddHeadTips, tvUserNameTips, tvUserPhoneTips, tvSure;

    private EditText etAddressInfo, etUserName, etUserPhone, etEmail, etWx, etQq;
    private RelativeLayout rlBusinessImg, rlBottom, rlSelectAddress;

    private View viewArea, viewStreet, viewAddress, viewUserName, viewUserPhone;


    private RelativeLayout rlBusinessDelete;
    private ImageView ivBusinessLicense, ivArea, ivStreet, ivAddress, ivUserName, ivUserPhone, ivEmail, ivWx, ivQq, ivSelectAddress, ivBusinessLicense1;
    private SmartRefreshLayout smartrefreshlayout;

    /**
     * Static handle to the live screen, set in intView and cleared in onDestroy so it does not
     * outlive the activity.
     */
    public static AgentInfoActivity instance;

    /**
     * licenceImg holds the licence value returned by the server. address through qq are copied
     * from the inputs only when save is pressed, and updateFranchiseInfo reads them from here. gid
     * starts as AppValue.userId until a fetched record supplies its own id.
     */
    private String licenceImg = "", gid = "", address = "", userName = "", phone = "", email = "", wx = "", qq = "";

    private boolean isJoinDialog = false;

    /**
     * Local file path of a newly uploaded licence image. updateLicenceImg opens it as a File, and
     * the preview click prefers it over licenceImg.
     */
    private String licenceImgUrl = "";

    @Override
    public int getResLayout() {
        return R.layout.activity_agent_info;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        instance = this;
        setTitle("登记信息");
        setWindowsStatusBar(false);
        setStatusBarHeight();
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.drawable.gradient_bbd9fb_alpha, 218);
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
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

        // Only these views are routed to onClick; the other rows have no click handling of their
        // own.
        ivBusinessLicense.setOnClickListener(this);
        tvArea.setOnClickListener(this);
        tvStreet.setOnClickListener(this);

        rlSelectAddress.setOnClickListener(this);

        tvSure.setOnClickListener(this);
        rlBusinessDelete.setOnClickListener(this);
        llAddBusinessImg.setOnClickListener(this);
        // One shared watcher on all six inputs, so any edit reruns setUi. setText calls in setData
        // and in the location callback fire it too.
        etAddressInfo.addTextChangedListener(textWatcher);
        etUserName.addTextChangedListener(textWatcher);
        etUserPhone.addTextChangedListener(textWatcher);
        etEmail.addTextChangedListener(textWatcher);
        etWx.addTextChangedListener(textWatcher);
        etQq.addTextChangedListener(textWatcher);

        //设置下拉刷新
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));

        // Only pull-to-refresh is used; it reloads the whole record through agentAccountPublic.
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                agentAccountPublic();
            }
        });

        // Placeholder licence image until setData or an upload replaces it.
        Glide.with(context).load(R.mipmap.zwtp_yyzz).into(ivBusinessLicense);


        citySelectUtils = null;
        // The result launcher is registered here, during creation, because AndroidX requires
        // registerForActivityResult to be called before the activity is started.
        resultActivity();
        //地图定位成功
        setBdLocationListener(new BdLocationListener() {
            @Override
            public void locationSuccess() {
                // The area text is the three names joined with no separator, for example province
                // "A", city "B" and area "C" give "ABC", the same way setData builds it.
                tvArea.setText(provinceName + cityName + areaName);
                tvStreet.setText(streetName);
                //详细地址
                etAddressInfo.setText(locationAddress);
                setUi();
            }
        });
        //选择城市成功
        setCityChoosedListener(new CityChoosedListener() {
            @Override
            public void citySuccessOnClick() {
                setUi();
            }
        });

        setFileUploadListener(new FileUploadListener() {
            @Override
            public void uploadSuccess(String fileUrl) {
                // The new local path replaces any server value: licenceImg is cleared, the add box
                // is swapped for the image and delete views, and the file is sent straight away
                // instead of waiting for save.
                licenceImgUrl = fileUrl;
                licenceImg = "";
                llAddBusinessImg.setVisibility(View.GONE);
                rlBusinessImg.setVisibility(View.VISIBLE);
                rlBusinessDelete.setVisibility(View.VISIBLE);
                updateLicenceImg();
            }
        });

        // Only master users get the keyboard handling around the bottom save bar. For everyone
        // else the bar, delete button, location button and picker arrows are hidden and the inputs
        // are made unfocusable, which turns the screen into a viewer.
        if (AppValue.isMaster) {
            initKeyboardMonitor(rlBottom);
            SoftHideKeyBoardUtil.assistActivity(this);

        } else {
            rlBottom.setVisibility(View.GONE);
            rlBusinessDelete.setVisibility(View.GONE);

            rlSelectAddress.setVisibility(View.GONE);

            ivArea.setVisibility(View.GONE);
            ivStreet.setVisibility(View.GONE);

            etAddressInfo.setFocusable(false);
            etUserName.setFocusable(false);
            etUserPhone.setFocusable(false);
            etEmail.setFocusable(false);
            etWx.setFocusable(false);
            etQq.setFocusable(false);
        }
        // Fallback id used by the update requests if the fetch does not return one.
        gid = AppValue.userId;
        // Starts the refresh header, which calls onRefresh and so performs the first load.
        smartrefreshlayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_business_license) {//营业执照
            // The local upload path wins over the server value, so the preview shows the newest
            // image.
            if (!Utils.isEmpty(licenceImgUrl)) {
                setBigImage(licenceImgUrl, "");
            } else if (!Utils.isEmpty(licenceImg)) {
                setBigImage(licenceImg, "");
            }
        } else if (id == R.id.ll_add_business_img) {//添加营业执照照片
            if (AppValue.isMaster) {
                // Adding a licence image is limited to master users; viewers only have the
                // preview.
                openDialogs();
            }
        } else if (id == R.id.rl_business_delete) {//删除营业执照
            if (AppValue.isMaster) {
                // Both licence fields are emptied so setUi and the save check treat the licence as
                // missing, and the add box and placeholder come back.
                licenceImg = "";
                licenceImgUrl = "";

                llAddBusinessImg.setVisibility(View.VISIBLE);
                rlBusinessImg.setVisibility(View.GONE);

                rlBusinessDelete.setVisibility(View.GONE);
                Glide.with(context).load(R.mipmap.zwtp_yyzz).into(ivBusinessLicense);
                setUi();
            }
        } else if (id == R.id.tv_area) {//市区号
            if (AppValue.isMaster) {
                // The province list is fetched on first use; after that the cached list opens the
                // picker directly.
                if (provinceList == null || provinceList.size() == 0) {
                    selectCityCode(true, true, "-1", 1, 3);
                } else {
                    showAddressDialog(3);
                }
            }
        } else if (id == R.id.tv_street) {//街道
            if (AppValue.isMaster) {
                // A street can only be picked once an area code exists, because the street list is
                // requested with that area code.
                if (Utils.isEmpty(areaCode)) {
                    showToast("请选择所在地区");
                    return;
                }
                if (streetList == null || streetList.size() == 0) {
                    selectCityCode(true, true, areaCode, 4, 3);
                } else {
                    getAreaDialog();
                }
            }
        } else if (id == R.id.rl_select_address) {//获取精准地址
            if (AppValue.isMaster) {
                LoadingUtils.LoadingDailog(this);
                initPermission();
            }
        } else if (id == R.id.tv_sure) {//保存
            // The inputs are trimmed into the member fields first, because updateFranchiseInfo
            // builds its request from those fields, not from the views.
            address = etAddressInfo.getText().toString().trim();
            phone = etUserPhone.getText().toString().trim();
            userName = etUserName.getText().toString().trim();
            email = etEmail.getText().toString().trim();
            wx = etWx.getText().toString().trim();
            qq = etQq.getText().toString().trim();


            // The checks run in screen order and only the first missing item is reported. The
            // licence counts as present if either the server value or the local path is non-empty.
            if (Utils.isEmpty(licenceImg) && Utils.isEmpty(licenceImgUrl)) {
                showToast("请选择营业执照");
            } else if (Utils.isEmpty(provinceCode) || Utils.isEmpty(cityCode) || Utils.isEmpty(areaCode)) {
                showToast("请选择所在地区");
            } else if (Utils.isEmpty(streetCode)) {
                showToast("请选择所属街道");
            } else if (Utils.isEmpty(address)) {
                showToast("请输入详细地址");
            } else if (Utils.isEmpty(userName)) {
                showToast("请输入联系人");
            } else if (Utils.isEmpty(phone)) {
                showToast("请输入电话号码");
            } else if (Utils.isEmpty(email)) {
                showToast("请输入邮箱");
            } else if (Utils.isEmpty(wx)) {
                showToast("请输入联系微信");
            } else if (Utils.isEmpty(qq)) {
                showToast("请输入联系QQ");
            } else {
                // Reached only when every field, including email, WeChat and QQ, is non-empty.
                updateFranchiseInfo();
            }
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setUi();
        }
    };

    /**
     * 显示按钮颜色变化
     */
    private void setUi() {
        String addressInfo = etAddressInfo.getText().toString().trim();
        String userPhone = etUserPhone.getText().toString().trim();
        String userName = etUserName.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String wx = etWx.getText().toString().trim();
        String qq = etQq.getText().toString().trim();
        // The same conditions as the save check, but area and street are judged only by areaCode
        // and streetCode. For example, everything filled except QQ keeps the bg_a3ceff_20
        // background, and filling QQ switches it to bg_coloraccent_20 on the next text change.
        if ((Utils.isEmpty(licenceImg) && Utils.isEmpty(licenceImgUrl)) || Utils.isEmpty(areaCode) || Utils.isEmpty(streetCode) || Utils.isEmpty(addressInfo) || Utils.isEmpty(userPhone) || Utils.isEmpty(userName) || Utils.isEmpty(email) || Utils.isEmpty(wx) || Utils.isEmpty(qq)) {
            tvSure.setBackgroundResource(R.drawable.bg_a3ceff_20);
        } else {
            tvSure.setBackgroundResource(R.drawable.bg_coloraccent_20);
        }
    }

    /**
     * 获取运营商资料信息
     */
    private void agentAccountPublic() {
        String url = setUrl("https://app.operator.example/platform/operator/service_info/franchise_info/get_franchise_info");
        disposable = NetworkHelper.request(ewpApi.getFranchiseInfo(url), response -> {
            // The refresh is finished on both success and failure so the header never stays
            // spinning.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("获取运营商资料信息结果", new Gson().toJson(response));
            // Only code 200 counts as success; any other code shows the server message and leaves
            // the views unchanged.
            if (response.getCode() == 200) {
                setData(response.getData());
            } else {
                showToast(response.getMsg());
            }
        }, s -> {
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.e("获取运营商资料信息结果", s);
        });

    }

    /**
     * 设置数据
     *
     * @param agentBean
     */
    private void setData(AgentBean agentBean) {
        if (agentBean != null) {
            // The server id replaces the AppValue.userId fallback for the update requests that
            // follow.
            gid = agentBean.getId();
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
            transformation.setNeedCorner(true, true, true, true);
            // With a stored licence the add box is hidden and the image is shown in both image
            // views. The delete button appears only for master users.
            if (!Utils.isEmpty(agentBean.getBizLicenceImg())) {
                llAddBusinessImg.setVisibility(View.GONE);
                rlBusinessImg.setVisibility(View.VISIBLE);
                if (AppValue.isMaster) {
                    rlBusinessDelete.setVisibility(View.VISIBLE);
                } else {
                    rlBusinessDelete.setVisibility(View.GONE);
                }

                licenceImg = agentBean.getBizLicenceImg();
                // The stored value is turned into a loadable URL with the "logo" and "WEBP"
                // arguments, and the placeholder is shown if loading fails.
                String fileUrl = FileImageUtil.getFileUrl(licenceImg, "logo", "WEBP");
                Glide.with(context).load(fileUrl).error(R.mipmap.zwtp_yyzz).fitCenter().into(ivBusinessLicense);
                Glide.with(context).load(fileUrl).error(R.mipmap.zwtp_yyzz).fitCenter().into(ivBusinessLicense1);
            } else {
                llAddBusinessImg.setVisibility(View.VISIBLE);
                rlBusinessImg.setVisibility(View.GONE);
                Glide.with(context).load(R.mipmap.zwtp_yyzz).into(ivBusinessLicense);
                Glide.with(context).load(R.mipmap.zwtp_yyzz).into(ivBusinessLicense1);
            }
            // A local variable that shadows the address field; it only builds the area label and
            // does not touch the value sent on save.
            String address = "";
            // Each location value overwrites the base-class field only when the server sends it
            // non-empty, so earlier selections survive blank server fields.
            if (!Utils.isEmpty(agentBean.getProvinceCode())) {
                provinceCode = agentBean.getProvinceCode();
            }
            if (!Utils.isEmpty(agentBean.getProvince())) {
                address += agentBean.getProvince();
                provinceName = agentBean.getProvince();
            }
            if (!Utils.isEmpty(agentBean.getCityCode())) {
                cityCode = agentBean.getCityCode();
            }
            if (!Utils.isEmpty(agentBean.getCity())) {
                address += agentBean.getCity();
                cityName = agentBean.getCity();
            }
            if (!Utils.isEmpty(agentBean.getAreaCode())) {
                areaCode = agentBean.getAreaCode();
            }
            if (!Utils.isEmpty(agentBean.getArea())) {
                address += agentBean.getArea();
                areaName = agentBean.getArea();
            }
            // An empty string is set when all three names are missing, clearing any earlier label.
            tvArea.setText(address);
            if (!Utils.isEmpty(agentBean.getStreetCode())) {
                streetCode = agentBean.getStreetCode();
            }
            if (!Utils.isEmpty(agentBean.getStreet())) {
                streetName = agentBean.getStreet();
                tvStreet.setText(streetName);
            }


            // Null or empty server values become "", so the inputs never show the text "null".
            // Each setText also triggers setUi through the watcher.
            etAddressInfo.setText(Utils.isEmpty(agentBean.getAddress()) ? "" : agentBean.getAddress());
            etUserName.setText(Utils.isEmpty(agentBean.getContact()) ? "" : agentBean.getContact());
            etUserPhone.setText(Utils.isEmpty(agentBean.getPhone()) ? "" : agentBean.getPhone());
            etEmail.setText(Utils.isEmpty(agentBean.getEmail()) ? "" : agentBean.getEmail());
            etWx.setText(Utils.isEmpty(agentBean.getWeixin()) ? "" : agentBean.getWeixin());
            etQq.setText(Utils.isEmpty(agentBean.getQq()) ? "" : agentBean.getQq());
        }
    }

    /**
     * 修改营业执照
     */
    private void updateLicenceImg() {
        LoadingUtils.LoadingDailog(this);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The file part is added only when a local path exists. It is sent under the form name
        // licenceImg with an image/webp media type.
        if (!Utils.isEmpty(licenceImgUrl)) {
            File file = new File(licenceImgUrl);
            builder.addFormDataPart("licenceImg", file.getName(), RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8")));
        }
        if (!Utils.isEmpty(gid)) {
            builder.addFormDataPart("id", gid);
        }
        // areaCode is always included; when none has been chosen, a fixed code is sent in its
        // place.
        if (!Utils.isEmpty(areaCode)) {
            builder.addFormDataPart("areaCode", areaCode);
        } else {
            builder.addFormDataPart("areaCode", "500112");
        }
        MultipartBody multipartBody = builder.build();
        String url = setUrl("https://app.operator.example/platform/operator/service_info/franchise_info/update_licenceImg");
        disposable = NetworkHelper.request(ewpApi.updateLicenceImg(url, multipartBody), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("运营商资料信息修改结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // On success the preview is reloaded from the local path, and setUi reruns so the
                // save button reflects the new licence.
                Glide.with(context).load(licenceImgUrl).error(R.mipmap.zwtp_yyzz).fitCenter().into(ivBusinessLicense);
                setUi();
            } else {
                showToast(response.getMsg());
            }
        }, s -> {
            showToast(s);
            LoadingUtils.LoadingDailogDismess();
            Log.e("运营商资料信息修改错误结果", s);
        });

    }

    /**
     * 运营商资料信息修改
     */
    private void updateFranchiseInfo() {
        LoadingUtils.LoadingDailog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            // The id is omitted when gid is empty, and the location and contact fields are always
            // sent. licenceImg is sent as it currently stands, so it is empty after a new upload
            // has cleared it.
            if (!Utils.isEmpty(gid)) {
                jsonObject.put("id", gid);
            }
            jsonObject.put("licenceImg", licenceImg);
            jsonObject.put("provinceCode", provinceCode);
            jsonObject.put("province", provinceName);
            jsonObject.put("cityCode", cityCode);
            jsonObject.put("city", cityName);
            jsonObject.put("areaCode", areaCode);
            jsonObject.put("area", areaName);
            jsonObject.put("streetCode", streetCode);
            jsonObject.put("street", streetName);
            jsonObject.put("address", address);
            jsonObject.put("phone", phone);
            jsonObject.put("contact", userName);
            // Email, WeChat and QQ are added only when non-empty, although the save path reaches
            // here only after all three have been filled.
            if (!Utils.isEmpty(email)) {
                jsonObject.put("email", email);
            }
            if (!Utils.isEmpty(wx)) {
                jsonObject.put("weixin", wx);
            }
            if (!Utils.isEmpty(qq)) {
                jsonObject.put("qq", qq);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("运营商资料信息修改参数结果", jsonObject.toString());
        // The body is sent as JSON using the base-class mediaTypeJSON.
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = setUrl("https://app.operator.example/platform/operator/service_info/franchise_info/update_franchise_info");
        disposable = NetworkHelper.request(ewpApi.updateFranchiseInfo(url, requestBody), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("运营商资料信息修改结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // A successful save shows a confirmation and closes the screen; any other code
                // keeps the form open with the server message.
                showCustom("提交成功");
                finish();
            } else {
                showToast(response.getMsg());
            }
        }, s -> {
            showToast(s);
            LoadingUtils.LoadingDailogDismess();
            Log.e("运营商资料信息修改错误结果", s);

        });
    }

    private void resultActivity() {
        mTakePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Cancelled or failed results are ignored. REQUEST_TYPE is a base-class
                        // field that says which kind of request produced the result.
                        if (result != null && result.getResultCode() == Activity.RESULT_OK) {
                            // For 101 the image comes from the Uri inside the returned intent, so
                            // a null intent is skipped.
                            if (REQUEST_TYPE == 101) {
                                if (result.getData() != null) {
                                    Uri uri = result.getData().getData();
                                    String realFilePathFromUri = FileUtils.getRealFilePathFromUri(getApplicationContext(), uri);
                                    Log.i("压缩失败===", realFilePathFromUri);
                                    setImgs(realFilePathFromUri);
                                }
                            } else if (REQUEST_TYPE == 100) {
                                // For 100 the result intent is not used; the path is rebuilt from
                                // the base-class tempFile, and both branches pass a file path to
                                // setImgs.
                                Uri uri = Uri.fromFile(tempFile);
                                String tempFilePath = FileUtils.getRealFilePathFromUri(getApplicationContext(), uri);
                                setImgs(tempFilePath);
                            }
                        }
                    }
                });

    }


}
