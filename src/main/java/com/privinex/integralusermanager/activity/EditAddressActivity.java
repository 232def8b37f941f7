/*
 * Edits a postal address (region, street and detail line) for one of several record kinds chosen
 * by the pageType extra, and submits it to the matching endpoint. Startup seeds the province,
 * city, area and street codes and names from the intent and blanks any code that is zero or
 * negative. It then fills the labels and preloads the pick lists for each known level. The area
 * and street pickers or device location later rewrite those shared location fields, and setUi
 * recolours the confirm button from them. Confirm checks the fields and geocodes the combined
 * address text; only the geocode success callback calls updateAddress, which builds the JSON body
 * and picks the URL by pageType and role.
 */
package com.privinex.integralusermanager.activity;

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

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.AddressBean;
import com.privinex.integralusermanager.interfaces.BdLocationListener;
import com.privinex.integralusermanager.interfaces.CityChoosedListener;
import com.privinex.integralusermanager.interfaces.GeocodesListener;
import com.privinex.integralusermanager.manager_user.bean.UserBean;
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

public class EditAddressActivity extends BaseActivity {

    private TextView tvTitles;
    private RelativeLayout rlClose;
    private RelativeLayout rlSelectAddress;
    private LinearLayout llArea;
    private ImageView ivArea;
    private LinearLayout llStreet;
    private ImageView ivStreet;
    private EditText etAddressInfo;
    private RelativeLayout rlDeleteAddress;
    private TextView tvSure;

    private String address = "";
    private String gid = "";
    /**
     * Selects both the shape of the request body and the endpoint in updateAddress. The value 10
     * also marks contact-address mode, which has its own title and reads its data from a different
     * intent extra.
     */
    private int pageType = 0;
    private String merchantId = "";
    private String propertyId = "";

    @Override
    public int getResLayout() {
        return R.layout.dialog_edit_address;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setWindowsStatusBar(false);
        setTitleTabVisiable(View.GONE);
        setAllBg(getResources().getColor(R.color.alpha_00_black, null));

        tvTitles = findViewById(R.id.tv_titles);
        rlClose = findViewById(R.id.rl_close);
        rlSelectAddress = findViewById(R.id.rl_select_address);
        llArea = findViewById(R.id.ll_area);
        tvArea = findViewById(R.id.tv_area);
        ivArea = findViewById(R.id.iv_area);
        llStreet = findViewById(R.id.ll_street);
        tvStreet = findViewById(R.id.tv_street);
        ivStreet = findViewById(R.id.iv_street);
        etAddressInfo = findViewById(R.id.et_address_info);
        rlDeleteAddress = findViewById(R.id.rl_delete_address);
        tvSure = findViewById(R.id.tv_sure);

        etAddressInfo.addTextChangedListener(textWatcher);

        tvSure.setOnClickListener(this);
        llArea.setOnClickListener(this);
        llStreet.setOnClickListener(this);
        rlSelectAddress.setOnClickListener(this);
        rlClose.setOnClickListener(this);
        rlDeleteAddress.setOnClickListener(this);

        // The title depends on pageType: 10 gives the contact-address title, and any other mode
        // gives the edit-address title.
        if (getIntent().getIntExtra("pageType", 0) == 10) {
            tvTitles.setText("联系地址");
        } else {
            tvTitles.setText("修改地址");
        }

        setBdLocationListener(new BdLocationListener() {
            @Override
            public void locationSuccess() {
                // Device location overwrites the region, the street and the detail text at once.
                // The detail setText also fires the text watcher.
                tvArea.setText(provinceName + "-" + cityName + "-" + areaName);
                tvStreet.setText(streetName);
                etAddressInfo.setText(locationAddress);

                setUi();
            }
        });

        setCityChoosedListener(new CityChoosedListener() {
            @Override
            public void citySuccessOnClick() {
                // A picked region updates only the region label here; this callback leaves the
                // street label as it was.
                tvArea.setText(provinceName + "-" + cityName + "-" + areaName);
                setUi();
            }
        });

        setGeocodeListener(new GeocodesListener() {
            @Override
            public void requestSuccess() {
                // Passing false skips opening a loading dialog, yet the response callbacks in
                // updateAddress still dismiss one.
                updateAddress(false);
            }

            // A failed geocode sends no update, and this callback shows nothing.
            @Override
            public void requestError() {
            }
        });

        pageType = getIntent().getIntExtra("pageType", 0);
        if (pageType == 10) {
            // This local variable hides the address field, hence this.address below for the detail
            // line. Latitude and longitude are not read from the intent in this mode.
            UserBean address = (UserBean) getIntent().getSerializableExtra("address");
            if (address != null) {
                provinceCode = address.getProvinceCode();
                provinceName = address.getProvince();
                cityCode = address.getCityCode();
                cityName = address.getCity();
                areaCode = address.getAreaCode();
                areaName = address.getArea();
                streetCode = address.getStreetCode();
                streetName = address.getStreet();
                this.address = address.getAddress();
            }
        } else {
            // Other modes take each field from its own extra. gid, propertyId and merchantId are
            // only read here.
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
            // Coordinates default to 0 when the extras are missing, and updateAddress sends them
            // as they are.
            latitude = getIntent().getDoubleExtra("latitude", 0);
            longitude = getIntent().getDoubleExtra("longitude", 0);
        }

        if (!Utils.isEmpty(provinceCode)) {
            // Codes are parsed as decimal integers. "0" or "-5" becomes empty and so counts as
            // unselected in the checks below, while a non-numeric code makes parseInt throw
            // NumberFormatException.
            if (Integer.parseInt(provinceCode) <= 0) {    // 不正常的返回值 为0
                provinceCode = "";
            }
        }

        if (!Utils.isEmpty(cityCode)) {
            if (Integer.parseInt(cityCode) <= 0) {
                cityCode = "";
            }
        }

        if (!Utils.isEmpty(areaCode)) {
            if (Integer.parseInt(areaCode) <= 0) {
                areaCode = "";
            }
        }

        if (!Utils.isEmpty(streetCode)) {
            if (Integer.parseInt(streetCode) <= 0) {
                streetCode = "";
            }
        }

        // Joins the non-empty names with hyphens. For example, province P and city C with no area
        // give "P-C-", while all three give "P-C-A".
        String area = "";
        if (!Utils.isEmpty(provinceName)) {
            area = area + provinceName + "-";
        }

        if (!Utils.isEmpty(cityName)) {
            area = area + cityName + "-";
        }

        if (!Utils.isEmpty(areaName)) {
            area = area + areaName;
        }
        tvArea.setText(area);

        if (!Utils.isEmpty(streetName)) {
            tvStreet.setText(streetName);
        }

        addressBean = new AddressBean();
        // Each known level is recorded in addressBean and passed to selectCityCode with level 2, 3
        // or 4. This is the same call form the street click uses to fetch the list under an area
        // code, except that these calls pass false for the two flags where the click handlers pass
        // true.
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
        // Set after the seeding calls; the area click sets it back to false before opening the
        // picker.
        isAreaSelect = true;

        etAddressInfo.setText(address);

        // Sets the delete icon and the confirm background from the seeded codes and detail text.
        setUi();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_sure) {
            hideKeyboard();
            address = etAddressInfo.getText().toString().trim();
            // Checks run in this order, so with no area code the user is asked to pick a region
            // even if the street and detail are also missing. Province and city codes are not
            // checked here.
            if (Utils.isEmpty(areaCode)) {
                showToast("请选择所在地区");
            } else if (Utils.isEmpty(streetCode)) {
                showToast("请选择街道");
            } else if (Utils.isEmpty(address)) {
                showToast("请输入详细地址");
            } else {
                // Names and detail are joined without separators to form the geocode query. For
                // example, names P, C, A and S with detail "No. 8" give "PCASNo. 8".
                geocode(provinceName + cityName + areaName + streetName + address);
            }
        } else if (v.getId() == R.id.ll_area) {
            hideKeyboard();
            isAreaSelect = false;
            // The top-level list is fetched with code "-1" and level 1 only when no provinces are
            // cached; otherwise the cached picker is shown.
            if (provinceList == null || provinceList.size() == 0) {
                selectCityCode(true, true, "-1", 1, 3);
            } else {
                showAddressDialog(3);
            }
        } else if (v.getId() == R.id.ll_street) {
            hideKeyboard();
            // A street list needs province, city and area codes. If any of them is blank, the
            // handler stops here with the region prompt.
            if (Utils.isEmpty(provinceCode) || Utils.isEmpty(cityCode) || Utils.isEmpty(areaCode)) {
                showToast("请选择所在地区");
                return;
            }
            // Streets under the current area are fetched when none are cached; otherwise the
            // cached street dialog is reused.
            if (streetList == null || streetList.size() == 0) {
                selectCityCode(true, true, areaCode, 4, 3);
            } else {
                getAreaDialog();
            }
        } else if (v.getId() == R.id.rl_select_address) {
            hideKeyboard();
            // The locating dialog opens before initPermission, and the location result arrives
            // through the listener set in intView.
            LoadingUtils.LoadingDailog(this, "正在定位...");
            initPermission();
        } else if (v.getId() == R.id.rl_close) {
            hideKeyboard();
            finish();
        } else if (v.getId() == R.id.rl_delete_address) {
            // Clearing the text fires the watcher, which hides this delete button and greys the
            // confirm button.
            etAddressInfo.setText("");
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

    private void setUi() {
        String addressi = etAddressInfo.getText().toString().trim();
        // The delete button shows only while the trimmed detail text is non-empty.
        if (!Utils.isEmpty(addressi)) {
            rlDeleteAddress.setVisibility(View.VISIBLE);
        } else {
            rlDeleteAddress.setVisibility(View.GONE);
        }

        // The highlighted background needs the same three values onClick checks: the area code,
        // the street code and the trimmed detail text.
        if (!Utils.isEmpty(areaCode) && !Utils.isEmpty(streetCode) && !Utils.isEmpty(addressi)) {
            tvSure.setBackgroundResource(R.drawable.bg_coloraccent_20);
        } else {
            tvSure.setBackgroundResource(R.drawable.bg_a3ceff_20);
        }
    }

    /**
     * 根据地址编码获取地址名称
     */
    private void getAddressName() {
        // Created once with type 3 and reused on later calls. The dialog is turned off, so the
        // call only loads data for the name lookup.
        if (citySelectUtils == null) {
            citySelectUtils = new CitySelectUtils(this, 3);
        }
        citySelectUtils.setType(3);
        citySelectUtils.setLoading(true);
        citySelectUtils.setShowDialog(false);
        citySelectUtils.setOnAddressSuccessListener(new CitySelectUtils.OnAddressSuccessListener() {
            @Override
            public void onSuccess(List<ProvincesData> provincesDataList) {
                // Looks up the names for the current four codes, overwrites the name fields with
                // them, then refreshes the labels.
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

    private void setAddressUi() {
        String area = "";
        if (!Utils.isEmpty(provinceName)) {
            area = area + provinceName;
        }
        if (!Utils.isEmpty(cityName)) {
            area = area + cityName;
        }
        if (!Utils.isEmpty(areaCode)) {
            area = area + areaCode;
        }
        tvArea.setText(area);

        // The street label is only replaced when a name is present, so a blank name keeps the
        // previous text.
        if (!Utils.isEmpty(streetName)) {
            tvStreet.setText(streetName);
        }
    }

    /**
     * 更新地址信息
     */
    private void updateAddress(boolean isShowDialog) {
        // The geocode callback passes false. Passing true opens a loading dialog, which the
        // response callbacks dismiss.
        if (isShowDialog) {
            LoadingUtils.LoadingDailog(this);
        }
        JSONObject object = new JSONObject();
        try {
            // The record's id goes under a key chosen by pageType. Modes 1, 4 and 5 send gid as
            // id, and 1 also sends propertyId when set. Mode 0 sends gid as shopId along with
            // merchantId, and modes 10 and 3 send no id.
            if (pageType == 1) {
                object.put("id", gid);
                if (!Utils.isEmpty(propertyId)) {
                    object.put("propertyId", propertyId);
                }
            } else if (pageType == 4) {
                object.put("id", gid);
            } else if (pageType == 0) {
                object.put("shopId", gid);
                object.put("merchantId", merchantId);
            } else if (pageType == 5) {
                object.put("id", gid);
            }
            // Only non-empty codes and names are included, so a blank street code leaves
            // streetCode out of the body rather than sending an empty string.
            if (!Utils.isEmpty(provinceCode)) {
                object.put("provinceCode", provinceCode);
            }
            if (!Utils.isEmpty(cityCode)) {
                object.put("cityCode", cityCode);
            }
            if (!Utils.isEmpty(areaCode)) {
                object.put("areaCode", areaCode);
            }
            if (!Utils.isEmpty(streetCode)) {
                object.put("streetCode", streetCode);
            }
            if (!Utils.isEmpty(provinceName)) {
                object.put("province", provinceName);
            }
            if (!Utils.isEmpty(cityName)) {
                object.put("city", cityName);
            }
            if (!Utils.isEmpty(areaName)) {
                object.put("area", areaName);
            }
            if (!Utils.isEmpty(streetName)) {
                object.put("street", streetName);
            }
            if (!Utils.isEmpty(address)) {
                object.put("address", address);
            }
            // Coordinates are always sent. Shop updates (pageType 0) use the keys lat and lon, and
            // every other mode uses latitude and longitude; for example, the value is 0.0 when no
            // coordinates were set.
            if (pageType == 0) {
                object.put("lat", latitude);
                object.put("lon", longitude);
            } else {
                object.put("latitude", latitude);
                object.put("longitude", longitude);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("修改地址信息参数结果", object.toString());

        RequestBody body = RequestBody.create(object.toString(), mediaTypeJSON);
        String url;
        // Modes 5 and 1 choose their endpoint by RoleTypeUtils.isOperator(). Mode 10 posts to the
        // same setting endpoint the account editor uses.
        if (pageType == 10) {
            url = setUrl("http://app.platform.example/platform/setting/confirm_setting");
        } else if (pageType == 5) {
            if (RoleTypeUtils.isOperator()) {
                url = setUrl("http://app.platform.example/platform/operator/core/points_mall/update_points_mall_address");
            } else {
                url = setUrl("http://app.platform.example/platform/property/core/points_mall/update_points_mall_address");
            }
        } else if (pageType == 1) {
            if (RoleTypeUtils.isOperator()) {
                url = setUrl("http://app.platform.example/platform/property/public/modify_building_info");
            } else {
                url = setUrl("http://app.platform.example/platform/property/core/building/update_for_audit");
            }
        } else if (pageType == 4) {
            url = setUrl("http://app.platform.example/platform/property/service_info/company_info/add_company_info");
        } else if (pageType == 0) {
            url = setUrl("http://app.platform.example/platform/merchant/common_fun/shop/update_shop_address");
        } else if (pageType == 3) {
            url = setUrl("http://app.platform.example/platform/property/core/points_mall/update_points_mall_address");
        } else {
            url = "";
        }

        disposable = NetworkHelper.request(ewpApi.updateLoginSet(url, body), apiResponse -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("修改地址信息结果", new Gson().toJson(apiResponse));
            // As in the account editor, only code 200 closes the screen and sets AppValue.finish
            // to 1. Other codes show the server's message.
            if (apiResponse.getCode() == 200) {
                showCustom("设置成功");
                AppValue.finish = 1;
                finish();
            } else {
                showToast(apiResponse.getMsg());
            }
        }, error -> {
            LoadingUtils.LoadingDailogDismess();
            showToast(error);
            Log.e("修改地址信息结果", error);
        });
    }


}
