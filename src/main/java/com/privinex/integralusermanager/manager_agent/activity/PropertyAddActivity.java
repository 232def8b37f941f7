/*
 * Builds the screen where an agent adds a property company. It collects a company name, region and
 * street, a detailed address, a business-licence image, a contact phone with an SMS code, and a
 * contact name, then posts them as one multipart form. Region, street and coordinate values are
 * read from inherited state, filled by the location, city-picker and upload callbacks registered
 * in intView. Every text change and every callback calls setUi, which only recolours the confirm
 * button. The real checks run again when confirm is tapped, and the first missing field is
 * reported as a toast before addPropertyManage is called.
 */
package com.privinex.integralusermanager.manager_agent.activity;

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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.interfaces.BdLocationListener;
import com.privinex.integralusermanager.interfaces.CityChoosedListener;
import com.privinex.integralusermanager.interfaces.FileUploadListener;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

//代办物业添加
public class PropertyAddActivity extends BaseActivity {

    private RelativeLayout rlAddressTips, rlBusinessImg, rlBusinessDelete, rlArea, rlSelectAddress, rlAccountTips, rlCode;
    private TextView tvAddressInfoTips, tvSure, tvStreetTips, tvUserNameXx, tvAccountTips1, tvAccountTips, tvPhoneTips, tvCodeTips, tvAreaTips;
    private EditText etName, etAddressInfo, etUserName, etPhone, etCode, etEmail;
    private ImageView ivBusinessLicense, ivArea,ivStreet;
    private LinearLayout llAccountInfo, llUserName, llPhone, llCode,llEmail;
    /**
     * Cached form values. onClick refreshes them from the views just before submitting, and
     * addPropertyManage reads these fields rather than the views.
     */
    private String name = "", userName = "", userPhone = "", code = "", yyzzImg = "", address = "";

    @Override
    public int getResLayout() {
        return R.layout.activity_agent_property_add;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("添加物业");
        rlAddressTips = findViewById(R.id.rl_address_tips);
        etName = findViewById(R.id.et_name);
        rlBusinessImg = findViewById(R.id.rl_business_img);
        ivBusinessLicense = findViewById(R.id.iv_business_license);
        rlBusinessDelete = findViewById(R.id.rl_business_delete);
        tvAreaTips = findViewById(R.id.tv_area_tips);
        tvArea = findViewById(R.id.tv_area);
        ivArea = findViewById(R.id.iv_area);
        rlSelectAddress = findViewById(R.id.rl_select_address);
        tvStreetTips = findViewById(R.id.tv_street_tips);
        tvStreet = findViewById(R.id.tv_street);
        ivStreet = findViewById(R.id.iv_street);
        tvAddressInfoTips = findViewById(R.id.tv_address_info_tips);
        etAddressInfo = findViewById(R.id.et_address_info);
        llAccountInfo = findViewById(R.id.ll_account_info);
        rlAccountTips = findViewById(R.id.rl_account_tips);
        tvAccountTips1 = findViewById(R.id.tv_account_tips1);
        tvAccountTips = findViewById(R.id.tv_account_tips);
        llUserName = findViewById(R.id.ll_userName);
        tvUserNameXx = findViewById(R.id.tv_userName_xx);
        etUserName = findViewById(R.id.et_userName);
        llEmail = findViewById(R.id.ll_email);
        etEmail = findViewById(R.id.et_email);
        llPhone = findViewById(R.id.ll_phone);
        tvPhoneTips = findViewById(R.id.tv_phone_tips);
        etPhone = findViewById(R.id.et_phone);
        llCode = findViewById(R.id.ll_code);
        rlCode = findViewById(R.id.rl_code);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        tvSure = findViewById(R.id.tv_sure);
        tvCodeTips = findViewById(R.id.tv_code_tips);
        rlArea = findViewById(R.id.rl_area);

        // initKeyboardMonitor is given the confirm button as its argument.
        initKeyboardMonitor(tvSure);

        tvArea.setOnClickListener(this);
        tvStreet.setOnClickListener(this);
        rlSelectAddress.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        ivBusinessLicense.setOnClickListener(this);
        rlBusinessDelete.setOnClickListener(this);

        // Only these five inputs get the watcher, so typing in the email field never changes the
        // button colour.
        etName.addTextChangedListener(textWatcher);
        etAddressInfo.addTextChangedListener(textWatcher);
        etUserName.addTextChangedListener(textWatcher);
        etPhone.addTextChangedListener(textWatcher);
        etCode.addTextChangedListener(textWatcher);

        // The phone and code hint texts start hidden.
        tvPhoneTips.setVisibility(View.GONE);
        tvCodeTips.setVisibility(View.GONE);

        // registerForActivityResult has to be called before the activity reaches STARTED, so the
        // launcher is registered here during setup rather than when the photo dialog opens.
        resultActivity();

        setBdLocationListener(new BdLocationListener() {
            @Override
            public void locationSuccess() {
                // Province, city and district names are joined with no separator. The located
                // street and address then overwrite whatever the user had entered.
                tvArea.setText(provinceName + cityName + areaName);
                tvStreet.setText(streetName);
                etAddressInfo.setText(locationAddress);
                setUi();
            }
        });

        setCityChoosedListener(new CityChoosedListener() {
            @Override
            public void citySuccessOnClick() {
                setUi();
            }
        });

        setFileUploadListener(new FileUploadListener() {
            @Override
            public void uploadSuccess(String yyzzImgs) {
                rlBusinessDelete.setVisibility(View.VISIBLE);
                yyzzImg = yyzzImgs;
                int zwtp = R.mipmap.zwtp;
                // The corner radius is 10 dp converted to pixels for this device, and all four
                // corners are rounded after a centre crop. If the image fails to load, Glide shows
                // the zwtp placeholder instead.
                CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
                transformation.setNeedCorner(true, true, true, true);
                Glide.with(context).load(yyzzImg).error(zwtp).apply(new RequestOptions().transform(new CenterCrop(), transformation)).into(ivBusinessLicense);
                setUi();
            }
        });

        //主账号从加盟区域中选择地区，否则使用固定区域且不可定位选择
        if (AppValue.isMaster) {
            //获取加盟区域列表
            franchiseAreaList(false, false, false);
        } else {
            //获取区域级联
            getMainArea(false, false);
            rlSelectAddress.setVisibility(View.GONE);
            ivArea.setVisibility(View.GONE);
            rlArea.setBackgroundResource(R.drawable.bg_f2f6fa_e0e0e0_8_stroke);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending callback and message from the code handler so none runs against a
        // destroyed activity. Nulling it keeps the check safe if this runs twice.
        if (handler_getCode != null) {
            handler_getCode.removeCallbacksAndMessages(null);
            handler_getCode = null;
        }

    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, and the keyboard is closed before any branch
        // runs.
        super.onClick(view);
        hideKeyboard();
        int id = view.getId();
        if (id == R.id.rl_business_delete) {
            yyzzImg = "";
            rlBusinessDelete.setVisibility(View.GONE);
            setUi();
        } else if (id == R.id.iv_business_license) {
            // Tapping the licence area shows a chosen image at full size. With no image yet, it
            // opens the capture or pick dialog instead.
            if (!Utils.isEmpty(yyzzImg)) {
                setBigImage(yyzzImg, "");
            } else {
                openDialogs();
            }
        } else if (id == R.id.tv_area) {
            if (AppValue.isMaster) {
                // For a master account the join-area list is fetched on the first tap, and the
                // picker opens straight from the cached list on later taps.
                if (joinList == null || joinList.size() == 0) {
                    //获取加盟区域列表
                    franchiseAreaList(true, true, false);
                } else {
                    selectJoinAddress();
                }
            } else {
                // For other accounts a tap does nothing once all three region codes are set. It
                // only fetches the area again when one of them is still empty.
                if (Utils.isEmpty(provinceCode) || Utils.isEmpty(cityCode) || Utils.isEmpty(areaCode)) {
                    getMainArea(true, false);
                }
            }
        } else if (id == R.id.tv_street) {
            // A street cannot be picked before a district, because the street list is looked up
            // from areaCode.
            if (Utils.isEmpty(areaCode)) {
                showToast("请选择所在地区");
                return;
            }
            // Streets are fetched only when no list is cached; otherwise the dialog is built from
            // the existing list.
            if (streetList == null || streetList.size() == 0) {
                selectCityCode(true, true, areaCode, 4, 3);
            } else {
                getAreaDialog();
            }
        } else if (id == R.id.rl_select_address) {
            // The loading dialog is shown before the permission request. The location result then
            // arrives through the listener set in intView.
            LoadingUtils.LoadingDailog(this, "正在定位...");
            initPermission();
        } else if (id == R.id.tv_get_code) {
            userPhone = etPhone.getText().toString().trim();
            // The code is requested only for a phone that passes Utils.isMobileNO. The endpoint is
            // called with the type "PROPERTY".
            if (Utils.isMobileNO(userPhone)) {
                sendCodes(true, "https://app.property-platform.example/platform/property/core/building_account/sendCode", userPhone, "PROPERTY");
            } else {
                showToast("请输入正确的手机号");
            }
        } else if (id == R.id.tv_sure) {
            // Reads all inputs fresh, because the button can be tapped while still shown in the
            // disabled colour.
            code = etCode.getText().toString().trim();
            userPhone = etPhone.getText().toString().trim();
            userName = etUserName.getText().toString().trim();
            name = etName.getText().toString().trim();
            address = etAddressInfo.getText().toString().trim();
            // The checks run in form order, and only the first failure is shown. For example, a
            // form with a name but no district shows "请选择所在地区" and goes no further.
            if (Utils.isEmpty(name)) {
                showToast("请输入物业名称");
            } else if (Utils.isEmpty(areaCode)) {
                showToast("请选择所在地区");
            } else if (Utils.isEmpty(streetCode)) {
                showToast("请选择所属街道");
            } else if (Utils.isEmpty(address)) {
                showToast("请输入详细地址");
            } else if (Utils.isEmpty(yyzzImg)) {
                showToast("请选择营业执照");
            } else if (Utils.isEmpty(userPhone)) {
                showToast("请输入手机号码");
            } else if (!Utils.isMobileNO(userPhone)) {
                showToast("请输入正确的手机号");
            } else if (Utils.isEmpty(code)) {
                showToast("请输入验证码");
            } else if (Utils.isEmpty(userName)) {
                showToast("请输入联系人");
            } else {
                addPropertyManage();
            }
        }
    }
    /**
     * One shared watcher that only reacts after the text has changed, by re-running setUi.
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
            setUi();
        }
    };

    /**
     * Uses the accent colour only when all five text fields are non-empty after trimming and
     * areaCode, streetCode and yyzzImg are all set. For example, a complete form without a licence
     * stays in the light a3ceff colour. Only the colour changes; the button stays clickable.
     */
    private void setUi() {
        String codes = etCode.getText().toString().trim();
        String phones = etPhone.getText().toString().trim();
        String userNames = etUserName.getText().toString().trim();
        String names = etName.getText().toString().trim();
        String address = etAddressInfo.getText().toString().trim();
        if (!Utils.isEmpty(names)&&!Utils.isEmpty(address)&&!Utils.isEmpty(userNames)&& !Utils.isEmpty(phones) && !Utils.isEmpty(codes) && !Utils.isEmpty(areaCode) && !Utils.isEmpty(streetCode) && !Utils.isEmpty(yyzzImg)) {
            tvSure.setBackgroundColor(getResources().getColor(R.color.colorAccent, null));
        } else {
            tvSure.setBackgroundColor(getResources().getColor(R.color.a3ceff, null));
        }
    }

    //注册拍照和相册选择的结果回调
    private void resultActivity() {
        mTakePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Cancelled or failed results are ignored. REQUEST_TYPE, set when the camera or
                // gallery is opened, picks which branch reads the image.
                if (result != null && result.getResultCode() == RESULT_OK) {
                    //100：拍照，101：相册选择
                    if (REQUEST_TYPE == 100) {
                        // A camera result carries no data, so the image is read back from
                        // tempFile, which was prepared before the camera was launched.
                        Uri uri = Uri.fromFile(tempFile);
                        String filePathFromUri = FileUtils.getRealFilePathFromUri(getApplicationContext(), uri);
                        setImgs(filePathFromUri);
                    } else if (REQUEST_TYPE == 101) {
                        // A gallery result gives the chosen image through its data Uri. A result
                        // with no data is dropped without a message.
                        if (result.getData() != null) {
                            Uri uri = result.getData().getData();
                            String filePathFromUri = FileUtils.getRealFilePathFromUri(getApplicationContext(), uri);
                            Log.i("压缩失败===", filePathFromUri);
                            setImgs(filePathFromUri);
                        }
                    }
                }
            }
        });
    }

    private void addPropertyManage() {
        LoadingUtils.LoadingDailog(this);
        // The FORM type sends the request as multipart/form-data, so text fields and the licence
        // file go in one body.
        MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        multipartBody.addFormDataPart("companyName", name);
        if (!Utils.isEmpty(yyzzImg)) {
            // yyzzImg is treated as a local file path here. The file is attached under its own
            // file name with an image/webp media type.
            File file = new File(yyzzImg);
            multipartBody.addFormDataPart("bizLicenceImg", file.getName(), RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8")));
        }
        // The four region codes come from inherited state. They are filled by the area and street
        // pickers or by location.
        multipartBody.addFormDataPart("provinceCode", provinceCode);
        multipartBody.addFormDataPart("cityCode", cityCode);
        multipartBody.addFormDataPart("areaCode", areaCode);
        multipartBody.addFormDataPart("streetCode", streetCode);
        multipartBody.addFormDataPart("address", address);
        multipartBody.addFormDataPart("contactName", userName);
        multipartBody.addFormDataPart("phone", userPhone);
        // The coordinates are turned into strings by concatenation, so the raw numeric values are
        // sent as they are.
        multipartBody.addFormDataPart("latitude", latitude + "");
        multipartBody.addFormDataPart("longitude", longitude + "");
        if (!Utils.isEmpty(code)) {
            multipartBody.addFormDataPart("code", code);
        }
        MultipartBody requestBody = multipartBody.build();
        // setUrl is applied to the endpoint before the request is made.
        String urls = setUrl("https://app.property-platform.example/platform/property/public/add_property_and_company");
        // The subscription is kept in disposable. Both the success and error paths close the
        // loading dialog.
        disposable = NetworkHelper.request(ewpApi.addPropertyManage(urls, requestBody), apiResponse -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("新增物业结果", new Gson().toJson(apiResponse));
            // Only code 200 counts as success. Any other code shows the server's message and
            // leaves the form open for a retry.
            if (apiResponse.getCode() == 200) {
                showCustom("添加成功");
                // Sets the shared AppValue.finish flag to 1 before closing this screen.
                AppValue.finish = 1;
                finish();
            } else {
                showToast(apiResponse.getMsg());
            }
        }, error -> {
            showToast(error);
            LoadingUtils.LoadingDailogDismess();
            Log.e("新增物业错误结果", error);
        });
    }
}
