/*
 * Lets the user edit a postal address made of province, city, area and street plus a free-text
 * detail line, then submits it to an endpoint chosen by the pageType extra. intView reads the
 * starting codes and names from the Intent, requests region data for each known level and fills
 * the views. The region, street and location rows then update the code and name fields inherited
 * from BaseActivity through listeners. The confirm button checks the three required parts; page
 * types 0 and 3 geocode the full address first, and that success callback runs updateAddress,
 * while other types submit directly.
 */
package com.privinex.integralusermanager.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.AddressBean;
import com.privinex.integralusermanager.interfaces.BdLocationListener;
import com.privinex.integralusermanager.interfaces.CityChoosedListener;
import com.privinex.integralusermanager.interfaces.GeocodesListener;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.selectorpicker.bean.ProvincesData;
import com.privinex.integralusermanager.selectorpicker.utils.CitySelectUtils;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressInfoActivity extends BaseActivity {

    private RelativeLayout rlAddressTips, rlSelectAddress;
    private TextView tvAddressInfoTips, tvAreaTips, tvStreetTips, tvSure;
    private ImageView ivArea, ivStreet;
    private EditText etAddressInfo;

    /**
     * gid is the record id sent with the update; its JSON key depends on pageType (shopId for 0,
     * id otherwise, and also propertyId for 4).
     */
    private String gid="", address="", merchantId="", propertyId="";
    /**
     * Also picks the request keys and endpoint in updateAddress, and whether onClick geocodes
     * before submitting (types 0 and 3).
     */
    private int pageType=0;//0表示门店地址

    @Override
    public int getResLayout() {
        return R.layout.activity_edit_addressinfo;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("详细地址");

        rlAddressTips = findViewById(R.id.rl_address_tips);
        tvAreaTips = findViewById(R.id.tv_area_tips);
        tvArea = findViewById(R.id.tv_area);
        ivArea = findViewById(R.id.iv_area);
        rlSelectAddress = findViewById(R.id.rl_select_address);

        tvStreetTips = findViewById(R.id.tv_street_tips);
        tvStreet = findViewById(R.id.tv_street);
        ivStreet = findViewById(R.id.iv_street);

        tvAddressInfoTips = findViewById(R.id.tv_address_info_tips);
        etAddressInfo = findViewById(R.id.et_address_info);
        tvSure = findViewById(R.id.tv_sure);

        initKeyboardMonitor(tvSure);

        tvSure.setOnClickListener(this);
        tvArea.setOnClickListener(this);
        tvStreet.setOnClickListener(this);
        rlSelectAddress.setOnClickListener(this);
        etAddressInfo.addTextChangedListener(textWatcher);

        // Location results fill the area, street and detail line from the inherited location
        // fields; setting the EditText also fires textWatcher, so setUi runs twice on this path.
        setBdLocationListener(new BdLocationListener() {
            @Override
            public void locationSuccess() {
                tvArea.setText(provinceName + cityName + areaName);
                tvStreet.setText(streetName);
                etAddressInfo.setText(locationAddress);
                setUi();
            }
        });

        // After a region pick only the button colour is recomputed from the current codes.
        setCityChoosedListener(new CityChoosedListener() {
            @Override
            public void citySuccessOnClick() {
                setUi();
            }
        });

        // Reached after geocode() in onClick for page types 0 and 3; it submits with
        // updateAddress(false), which opens no loading dialog, though its response handlers still
        // dismiss one.
        setGeocodeListener(new GeocodesListener() {
            @Override
            public void requestSuccess() {
                updateAddress(false);
            }

            @Override
            public void requestError() {

            }
        });

        resultActivity();

        // Every code and name starts from the Intent; missing coordinates default to 0.
        pageType = getIntent().getIntExtra("pageType", 0);
        gid = getIntent().getStringExtra("gid");
        propertyId = getIntent().getStringExtra("propertyId");
        merchantId = getIntent().getStringExtra("merchantId");
        provinceCode = getIntent().getStringExtra("provinceCode");
        provinceName = getIntent().getStringExtra("provinceName");
        cityCode = getIntent().getStringExtra("cityCode");
        cityName = getIntent().getStringExtra("cityName");
        areaCode = getIntent().getStringExtra("areaCode");
        areaName = getIntent().getStringExtra("areaName");
        streetCode = getIntent().getStringExtra("streetCode");
        streetName = getIntent().getStringExtra("streetName");
        address = getIntent().getStringExtra("address");
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        addressBean = new AddressBean();

        // Codes that parse to zero or less are cleared so they count as unselected, e.g. an
        // incoming areaCode of "0" or "-1" becomes "", the area block below is skipped, and
        // onClick then asks for a region again.
        if (!Utils.isEmpty(provinceCode) && Integer.parseInt(provinceCode) <= 0) {
            provinceCode = "";
        }

        if (!Utils.isEmpty(cityCode) && Integer.parseInt(cityCode) <= 0) {
            cityCode = "";
        }

        if (!Utils.isEmpty(areaCode) && Integer.parseInt(areaCode) <= 0) {
            areaCode = "";
        }

        if (!Utils.isEmpty(streetCode) && Integer.parseInt(streetCode) <= 0) {
            streetCode = "";
        }

        // Each known level is copied into addressBean and passed to selectCityCode with level
        // argument 2, 3 or 4; the blocks run from province down to area.
        if (!Utils.isEmpty(provinceCode)) {
            addressBean.setProvinceCode(provinceCode);
            addressBean.setProvinceName(provinceName);
            selectCityCode(false, false, provinceCode, 2, 3);
        }

        if (!Utils.isEmpty(cityCode)) {
            addressBean.setCityCode(cityCode);
            addressBean.setCityName(cityName);
            selectCityCode(false, false, cityCode, 3, 3);
        }

        if (!Utils.isEmpty(areaCode)) {
            addressBean.setAreaCode(areaCode);
            addressBean.setAreaName(areaName);
            selectCityCode(false, false, areaCode, 4, 3);
        }

        setAddressUi();

        // The area text is shown from the incoming names and the detail box is prefilled, after
        // which setUi colours the button for the starting state.
        isAreaSelect = true;
        rlSelectAddress.setVisibility(View.VISIBLE);
        etAddressInfo.setText(address);
        setUi();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        hideKeyboard();
        if (v.getId() == R.id.tv_sure) {
            // Checks run in the order area, street, detail text, so only the first missing part is
            // reported; a province or city without an area fails the first check.
            address = etAddressInfo.getText().toString().trim();
            if (Utils.isEmpty(areaCode)) {
                showToast("请选择所在地区");
            } else if (Utils.isEmpty(streetCode)) {
                showToast("请选择街道");
            } else if (Utils.isEmpty(address)) {
                showToast("请输入详细地址");
            } else {
                // Types 0 and 3 geocode the joined names plus detail text and submit only from the
                // GeocodesListener success callback; when the geocode request fails, nothing is
                // submitted.
                if (pageType == 0 || pageType == 3) {
                    geocode(provinceName + cityName + areaName + streetName + address);
                } else {
                    updateAddress(true);
                }
            }
        } else if (v.getId() == R.id.tv_area) {
            // An empty provinceList starts a load at level 1 with parent "-1"; otherwise the
            // cached list is shown again through showAddressDialog(3).
            isAreaSelect = false;
            if (provinceList == null || provinceList.size() == 0) {
                selectCityCode(true, true, "-1", 1, 3);
            } else {
                showAddressDialog(3);
            }
        } else if (v.getId() == R.id.tv_street) {
            // Streets depend on the chosen area, so the click is refused until areaCode is set; an
            // empty streetList is loaded for that area, otherwise the cached one is shown.
            if (Utils.isEmpty(areaCode)) {
                showToast("请选择所在地区");
                return;
            }
            if(streetList == null || streetList.size()==0){
                selectCityCode(true, true, areaCode, 4, 3);
            }else{
                getAreaDialog();
            }
        } else if (v.getId() == R.id.rl_select_address) {
            // The loading dialog opens before initPermission starts the permission and location
            // flow that ends in the BdLocationListener set in intView.
            LoadingUtils.LoadingDailog(this, "正在定位...");
            initPermission();
        }
    }

    /**
     * 进行按钮状态设置
     */
    private void setUi() {
        // Only the button colour signals readiness: colorAccent when area, street and the trimmed
        // detail text are all non-empty, a3ceff otherwise; the button stays clickable and onClick
        // repeats the checks.
        String input = etAddressInfo.getText().toString().trim();
        if (!Utils.isEmpty(areaCode) && !Utils.isEmpty(streetCode) && !Utils.isEmpty(input)){
            tvSure.setBackgroundColor(getResources().getColor(R.color.colorAccent, null));
        }else{
            tvSure.setBackgroundColor(getResources().getColor(R.color.a3ceff, null));
        }
    }

    private void getAddressName() {
        // Reuses one CitySelectUtils instance set to type 3, with loading on and its dialog off;
        // the listener maps the four current codes to names and then refreshes the texts.
        if(citySelectUtils == null){
            citySelectUtils = new CitySelectUtils(this, 3);
        }
        citySelectUtils.setType(3);
        citySelectUtils.setLoading(true);
        citySelectUtils.setShowDialog(false);
        citySelectUtils.setOnAddressSuccessListener(new CitySelectUtils.OnAddressSuccessListener() {
            @Override
            public void onSuccess(List<ProvincesData> list) {
                com.privinex.integralusermanager.bean.AddressBean addressBean = citySelectUtils.getAddressName(provinceCode, cityCode, areaCode, streetCode);
                provinceName = addressBean.getProvinceName();
                cityName = addressBean.getCityName();
                areaName = addressBean.getAreaName();
                streetName = addressBean.getStreetName();
                setAddressUi();
            }
        });
        citySelectUtils.startShowChooseDialog();
    }

    /**
     * 进行界面更新
     */
    private void setAddressUi() {
        // Empty levels are skipped when joining, e.g. province "X", an empty city and area "Z"
        // give "XZ"; a street name only overwrites tvStreet when non-empty, so an earlier street
        // text is otherwise kept.
        String area = "";
        if (!Utils.isEmpty(provinceName)) {
            area = area + provinceName;
        }
        if (!Utils.isEmpty(cityName)) {
            area = area + cityName;
        }
        if (!Utils.isEmpty(areaName)) {
            area = area + areaName;
        }
        tvArea.setText(area);
        if(!Utils.isEmpty(streetName)){
            tvStreet.setText(streetName);
        }
    }

    //文字输入监听
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit of the detail text re-evaluates the button colour.
            setUi();
        }
    };

    private void resultActivity() {
        // Registered during intView because result launchers must be registered before the
        // activity is started; the callback only reads the result code.
        mTakePictureLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult activityResult) {
                        if (activityResult != null) {
                            activityResult.getResultCode();
                        }
                    }
                });
    }

    /**
     * 进行提交
     *
     * @param isVertical 是否显示加载框
     */
    private void updateAddress(boolean isVertical) {
        // isVertical only controls opening the loading dialog; both response paths dismiss it
        // either way.
        if (isVertical) {
            LoadingUtils.LoadingDailog(this);
        }
        JSONObject jsOBJ = new JSONObject();
        try {
            // Identifier keys by page type: 1 sends id plus propertyId when present, 4 sends gid
            // as both id and propertyId, 0 sends shopId with merchantId, and every other type
            // sends only id.
            if (pageType == 1) {
                jsOBJ.put("id", gid);
                if (!Utils.isEmpty(propertyId)) {
                    jsOBJ.put("propertyId", propertyId);
                }
            } else if (pageType == 4) {
                jsOBJ.put("id", gid);
                jsOBJ.put("propertyId", gid);
            } else if (pageType == 0) {
                jsOBJ.put("shopId", gid);
                jsOBJ.put("merchantId", merchantId);
            } else {
                jsOBJ.put("id", gid);
            }

            jsOBJ.put("provinceCode", provinceCode);
            jsOBJ.put("cityCode", cityCode);
            jsOBJ.put("areaCode", areaCode);
            jsOBJ.put("streetCode", streetCode);
            jsOBJ.put("address", address);
            jsOBJ.put("province", provinceName);
            jsOBJ.put("city", cityName);
            jsOBJ.put("area", areaName);
            jsOBJ.put("street", streetName);
            // Type 0 names the coordinates lat/lon, all others latitude/longitude; values stay 0
            // when the Intent lacked them and nothing later changed them.
            if(pageType == 0){
                jsOBJ.put("lat", latitude);
                jsOBJ.put("lon", longitude);
            }else{
                jsOBJ.put("latitude", latitude);
                jsOBJ.put("longitude", longitude);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("地址信息修改参数结果", jsOBJ.toString());
        RequestBody body = RequestBody.create(jsOBJ.toString(), mediaTypeJSON);

        // The points-mall address endpoint is the default and is kept by type 3 and any type not
        // listed below; types 5 and 1 further split on whether the current role is operator, and
        // type 5 for non-operators keeps the same URL.
        String url = setUrl("https://app.mall.example/platform/property/core/points_mall/update_points_mall_address");
        if(pageType == 5){
            if(RoleTypeUtils.isOperator()){
                url = setUrl("https://app.mall.example/platform/operator/core/points_mall/update_points_mall_address");
            }else{
                url = setUrl("https://app.mall.example/platform/property/core/points_mall/update_points_mall_address");
            }
        }else if(pageType == 1){
            if(RoleTypeUtils.isOperator()){
                url = setUrl("https://app.mall.example/platform/property/public/modify_building_info");
            }else{
                url = setUrl("https://app.mall.example/platform/property/core/building/update_for_audit");
            }
        } else if (pageType == 4) {
            url = setUrl("https://app.mall.example/platform/property/service_info/company_info/add_company_info");
        }else if (pageType == 0) {
            url = setUrl("https://app.mall.example/platform/merchant/common_fun/shop/update_shop_address");
        }

        disposable = NetworkHelper.request(ewpApi.updateAddress(url, body),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("地址信息修改结果", new Gson().toJson(response));
                    // Only code 200 counts as success: AppValue.finish is set to 1 before the page
                    // closes, while any other code shows the server message and leaves the page
                    // open for another try.
                    if (response.getCode() == 200) {
                        showToast("修改成功");
                        AppValue.finish = 1;
                        finish();
                    } else {
                        showToast(response.getMsg());
                    }
                },
                error -> {
                    LoadingUtils.LoadingDailogDismess();
                    showToast(error);
                    Log.e("地址信息修改错误结果", error);
                });
    }
}
