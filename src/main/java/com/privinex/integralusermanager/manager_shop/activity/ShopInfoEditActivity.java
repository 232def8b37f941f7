/*
 * Collects and submits a shop's details: trade category, name, storefront photo, business licence,
 * region, street, detailed address, contact person and phone, plus up to six display images.
 * Clicks and text edits are handled in one place, and setUi recolours the submit button whenever a
 * required value changes. Submitting first checks the required fields, then geocodes the joined
 * address; the geocode success callback posts everything as a multipart form through
 * confirmImproveShop and closes the screen on code 200. Two pieces of shared state route async
 * results: headType tells setImage which slot an uploaded image fills, and the inherited
 * REQUEST_TYPE tells the single result launcher what came back.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.app.Activity;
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
import android.widget.ScrollView;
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
import com.privinex.integralusermanager.interfaces.BdLocationListener;
import com.privinex.integralusermanager.interfaces.CityChoosedListener;
import com.privinex.integralusermanager.interfaces.FileUploadListener;
import com.privinex.integralusermanager.interfaces.GeocodesListener;
import com.privinex.integralusermanager.manager_user.activity.ShopTradeActivity;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.FileUtils;
import com.privinex.integralusermanager.utils.ImageUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑店铺信息
 */
public class ShopInfoEditActivity extends BaseActivity {
    private ScrollView scrollView;
    /**
     * 行业
     */
    private LinearLayout llTrade;
    private TextView tvTrade;
    /**
     * 商家名称
     */
    private EditText etName;
    /**
     * 上传商家门头照
     */
    private LinearLayout llAddHead;
    /**
     * Shown in place of llAddHead once a storefront photo exists; the two are always toggled
     * together.
     */
    private RelativeLayout rlHead;
    private ImageView ivHead;
    private RelativeLayout rlDeleteImg;
    /**
     * 上传证件
     */
    private ImageView ivBusinessLicenseAdd;
    /**
     * Shown in place of ivBusinessLicenseAdd once a licence image exists; the two are always
     * toggled together.
     */
    private RelativeLayout rlBusinessImg;
    private ImageView ivBusinessLicense;
    private RelativeLayout rlBusinessDelete;
    /**
     * 选择地址
     */
    // 所在区域
    private LinearLayout llArea;
    private TextView tvAreaTips;
    private ImageView ivArea;
    private RelativeLayout rlSelectAddress;
    // 所属街道
    private LinearLayout llStreet;
    private TextView tvStreetTips;
    private ImageView ivStreet;
    // 详细地址
    private LinearLayout llAddress;
    private TextView tvAddressInfoTips;
    private EditText etAddressInfo;
    /**
     * 联系人
     */
    private EditText etUserName;
    /**
     * 联系电话
     */
    private EditText etUserPhone;
    /**
     * 店面展示图片
     */
    private RelativeLayout rlDisplayImgTips;
    private LinearLayout llDisplayImg;
    private RecyclerView rvDisplayImg;
    private TextView tvDisplayImgTips;
    private TextView tvSure;
    /**
     * 商家行业类别id
     */
    private String tradeId = "";
    /**
     * 商家头像
     */
    private String masterImg = "";
    private String masterImgIcon = "";
    /**
     * 营业执照
     */
    private String yyzzImg = "";
    private String gid = "";

    /**
     * 发票抬头
     */
    private String invoiceTitle = "";
    /**
     * 纳税人识别号
     */
    private String identificationNumber = "";
    /**
     * 商家名称
     */
    private String name = "";
    /**
     * 联系人
     */
    private String userName = "";
    /**
     * 联系电话
     */
    private String phone = "";
    // 与对公相关的内容
    /**
     * 对公姓名
     */
    private String toPublicName = "";
    /**
     * 银行名称
     */
    private String bankName = "";
    /**
     * 银行账号
     */
    private String bankNo = "";
    /**
     * 店铺id
     */
    private String shopId = "";
    /**
     * 店铺图片的图片，以逗号分隔
     */
    private String displayImg = "";

    @Override
    public int getResLayout() {
        return R.layout.activity_edit_shopinfo;
    }

    /**
     * Binds the views and sends clicks and text changes to this activity. Installs callbacks for
     * city choice, location, upload and geocoding, builds the display grid, reads the shop id, and
     * registers the result launcher last.
     */
    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("店铺信息");
        scrollView = findViewById(R.id.scrollView);
        llTrade = findViewById(R.id.ll_trade);
        tvTrade = findViewById(R.id.tv_trade);
        etName = findViewById(R.id.et_name);
        llAddHead = findViewById(R.id.ll_add_head);
        rlHead = findViewById(R.id.rl_head);
        ivHead = findViewById(R.id.iv_head);
        rlDeleteImg = findViewById(R.id.rl_delete_img);
        ivBusinessLicenseAdd = findViewById(R.id.iv_business_license_add);
        rlBusinessImg = findViewById(R.id.rl_business_img);
        ivBusinessLicense = findViewById(R.id.iv_business_license);
        rlBusinessDelete = findViewById(R.id.rl_business_delete);
        llArea = findViewById(R.id.ll_area);
        tvAreaTips = findViewById(R.id.tv_area_tips);
        tvArea = findViewById(R.id.tv_area);
        ivArea = findViewById(R.id.iv_area);
        rlSelectAddress = findViewById(R.id.rl_select_address);
        llStreet = findViewById(R.id.ll_street);
        tvStreetTips = findViewById(R.id.tv_street_tips);
        tvStreet = findViewById(R.id.tv_street);
        ivStreet = findViewById(R.id.iv_street);
        llAddress = findViewById(R.id.ll_address);
        tvAddressInfoTips = findViewById(R.id.tv_address_info_tips);
        etAddressInfo = findViewById(R.id.et_address_info);
        etUserName = findViewById(R.id.et_userName);
        etUserPhone = findViewById(R.id.et_user_phone);
        rlDisplayImgTips = findViewById(R.id.rl_displayImg_tips);
        llDisplayImg = findViewById(R.id.ll_displayImg);
        rvDisplayImg = findViewById(R.id.rv_displayImg);
        tvDisplayImgTips = findViewById(R.id.tv_displayImg_tips);
        tvSure = findViewById(R.id.tv_sure);
        initKeyboardMonitor(tvSure);
        llAddHead.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        ivBusinessLicense.setOnClickListener(this);
        tvArea.setOnClickListener(this);
        tvStreet.setOnClickListener(this);
        rlSelectAddress.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        ivBusinessLicenseAdd.setOnClickListener(this);
        rlBusinessDelete.setOnClickListener(this);
        rlDeleteImg.setOnClickListener(this);
        tvTrade.setOnClickListener(this);
        // All four text inputs share one watcher, so any edit re-runs setUi.
        etName.addTextChangedListener(textWatcher);
        etAddressInfo.addTextChangedListener(textWatcher);
        etUserName.addTextChangedListener(textWatcher);
        etUserPhone.addTextChangedListener(textWatcher);

        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 城市回调事件
        setCityChoosedListener(new CityChoosedListener() {
            @Override
            public void citySuccessOnClick() {
                // A new city choice can change areaCode, which the required-field check reads.
                setUi();
            }
        });
        // 地址回调事件
        setBdLocationListener(new BdLocationListener() {
            @Override
            public void locationSuccess() {
                // Fills region, street and detailed address from the inherited location fields;
                // setText on etAddressInfo also fires the text watcher.
                tvArea.setText(provinceName + cityName + areaName);
                tvStreet.setText(streetName);
                etAddressInfo.setText(locationAddress);
                setUi();
            }
        });
        // 图片回调事件
        setFileUploadListener(new FileUploadListener() {
            @Override
            public void uploadSuccess(String masterImg) {
                setImage(masterImg);
            }
        });
        // 经纬度回调事件
        setGeocodeListener(new GeocodesListener() {
            @Override
            public void requestSuccess() {
                // Geocoding runs only on submit, so its success completes the submission without
                // opening another loading dialog; an error leaves the screen as it is.
                confirmImproveShop(false);
            }

            @Override
            public void requestError() {

            }
        });

        tvAreaTips.setVisibility(View.VISIBLE);
        tvStreetTips.setVisibility(View.VISIBLE);
        tvAddressInfoTips.setVisibility(View.VISIBLE);
        initRecyclerView();
        // The shop id comes from the launching intent's "shopId" extra, and gid holds the same
        // value.
        shopId = getIntent().getStringExtra("shopId");
        gid = shopId;
        // Shows the placeholder licence picture until an image is chosen.
        Glide.with(context).load(R.mipmap.zwtp_yyzz).into(ivBusinessLicense);
        resultActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideKeyboard();
    }

    /**
     * Calls the base handler first, hides the keyboard on every click, then dispatches on the view
     * id.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        hideKeyboard();
        int id = view.getId();
        if (id == R.id.tv_trade) {
            hideKeyboard();
            // REQUEST_TYPE is set before launching so the shared result callback treats the reply
            // as a trade choice; the current tradeId is passed along.
            REQUEST_TYPE = 111;
            Intent intent1 = new Intent(this, ShopTradeActivity.class);
            intent1.putExtra("tradeId", tradeId);
            intent1.putExtra("pageCode", 3);
            mTakePictureLauncher.launch(intent1);
        } else if (id == R.id.rl_delete_img) {
            // Clearing masterImg makes a required field empty again, so the add tile returns and
            // setUi recolours the button.
            masterImg = "";
            llAddHead.setVisibility(View.VISIBLE);
            rlHead.setVisibility(View.GONE);
            setUi();
        } else if (id == R.id.rl_business_delete) {
            // The licence is not a required field, so no setUi call follows.
            yyzzImg = "";
            ivBusinessLicenseAdd.setVisibility(View.VISIBLE);
            rlBusinessImg.setVisibility(View.GONE);
        } else if (id == R.id.ll_add_head) {
            // headType records which slot the next uploaded image fills; setImage reads it when
            // the upload callback fires.
            headType = 1;
            openDialogs();
        } else if (id == R.id.iv_head) {
            // The full-screen preview opens only when a storefront photo is set.
            if (!Utils.isEmpty(masterImg)) {
                setBigImage(masterImg, "");
            }
        } else if (id == R.id.iv_business_license_add) {
            headType = 2;
            openDialogs();
        } else if (id == R.id.iv_business_license) {
            List<String> idList = new ArrayList<>();
            if (!Utils.isEmpty(yyzzImg)) {
                setBigImage(yyzzImg, "");
            }
        } else if (id == R.id.tv_area) {
            // 选择区
            if (provinceList == null || provinceList.size() == 0) {
                // With no province data cached, the region list is requested and this click ends
                // without opening the picker.
                selectCityCode(true, true, "-1", 1, 3);
                return;
            }
            showAddressDialog(3);
        } else if (id == R.id.tv_street) {
            // 选择街道
            if (Utils.isEmpty(provinceCode) || Utils.isEmpty(cityCode) || Utils.isEmpty(areaCode)) {
                // A street can only be chosen after province, city and area are all set.
                showToast("请选择所在地区");
                return;
            }
            if (streetList == null || streetList.size() == 0) {
                // With no streets cached for the chosen area, they are requested and this click
                // ends without opening the picker.
                selectCityCode(true, true, areaCode, 4, 3);
                return;
            }
            getAreaDialog();
        } else if (id == R.id.rl_select_address) {
            // 定位获取当前地址
            LoadingUtils.LoadingDailog(this, "正在定位...");
            // The loading dialog is shown before the permission request; the location callback
            // installed in intView fills the address fields.
            initPermission();
        } else if (id == R.id.tv_sure) {
            // The typed values are copied into fields because confirmImproveShop reads fields, not
            // views. The typed detailed address replaces the inherited locationAddress, so manual
            // edits win over a located address.
            locationAddress = etAddressInfo.getText().toString().trim();
            name = etName.getText().toString().trim();
            phone = etUserPhone.getText().toString().trim();
            userName = etUserName.getText().toString().trim();
            // Checks run in screen order and only the first failure is shown; the licence and
            // display images are not checked. Example: with trade and name filled but no
            // storefront photo, only the storefront-photo toast appears.
            if (Utils.isEmpty(tradeId)) {
                showToast("请选择行业类型");
            } else if (Utils.isEmpty(name)) {
                showToast("请输入商家名称");
            } else if (Utils.isEmpty(masterImg)) {
                showToast("请选择商家门头照");
            } else if (Utils.isEmpty(provinceCode) || Utils.isEmpty(cityCode) || Utils.isEmpty(areaCode)) {
                showToast("请选择所在地区");
            } else if (Utils.isEmpty(streetCode)) {
                showToast("请选择所属街道");
            } else if (Utils.isEmpty(locationAddress)) {
                showToast("请输入详细地址");
            } else if (Utils.isEmpty(userName)) {
                showToast("请输入联系人");
            } else if (Utils.isEmpty(phone)) {
                showToast("请输入电话号码");
            } else {
                // Province, city, area, street and detailed address are joined with no separators
                // for geocoding; the GeocodesListener then decides whether the form is posted.
                geocode(provinceName + cityName + areaName + streetName + locationAddress);
            }
        }
    }

    /**
     * 1 means storefront photo, 2 means business licence, and any other value (the grid sets 3)
     * means display image. It must not change between opening the picker and the upload callback.
     */
    private int headType = 1;

    /**
     * 图片上传成功
     * @param masterImg
     */
    private void setImage(String masterImg) {
        // The parameter shadows the masterImg field, which is why this.masterImg is used below.
        if (headType == 1) {
            llAddHead.setVisibility(View.GONE);
            rlHead.setVisibility(View.VISIBLE);
            this.masterImg = masterImg;
            String url = masterImg;
            // Values accepted by ImageUtils.isImageUrl are loaded as they are; any other value is
            // first turned into an address by FileImageUtil.getFileUrl with "logo" and "WEBP".
            if (!ImageUtils.isImageUrl(url)) {
                url = FileImageUtil.getFileUrl(url, "logo", "WEBP");
            }
            // Sets a 10dp corner radius, converted to pixels for the screen density, on all four
            // corners; CenterCrop runs before the corner transform.
            CornerTransform transform = new CornerTransform(context, DensityUtils.dip2px(context, 10));
            transform.setNeedCorner(true, true, true, true);
            // Glide is only called while context is non-null.
            if (context != null)
                Glide.with(context)
                        .load(url)
                        .error(R.mipmap.tx_sj)
                        .apply(new RequestOptions().transform(new CenterCrop(), transform))
                        .into(ivHead);
        } else if (headType == 2) {
            ivBusinessLicenseAdd.setVisibility(View.GONE);
            rlBusinessImg.setVisibility(View.VISIBLE);
            yyzzImg = masterImg;
            String url = masterImg;
            if (!ImageUtils.isImageUrl(url)) {
                url = FileImageUtil.getFileUrl(url, "logo", "WEBP");
            }
            if (context != null)
                Glide.with(context)
                        .load(url)
                        .error(R.mipmap.zwtp_yyzz)
                        .into(ivBusinessLicense);
        } else {
            // Display images go into the grid list instead of a single view.
            addImgUi(masterImg);
        }
        // Every branch ends by recolouring the submit button, because the storefront photo is a
        // required field.
        setUi();
    }

    /**
     * 用户信息可变，判断必填信息是否填写完成
     */
    private void setUi() {
        // Reads the views directly rather than the name and phone fields, which are only refreshed
        // on submit.
        String name = etName.getText().toString().trim();
        String address = etAddressInfo.getText().toString().trim();
        String userName = etUserName.getText().toString().trim();
        String phone = etUserPhone.getText().toString().trim();
        boolean noTrade = Utils.isEmpty(tradeId);
        boolean noName = Utils.isEmpty(name);
        boolean noHead = Utils.isEmpty(masterImg);
        // Only areaCode stands for the region here, while the submit check also requires province
        // and city codes.
        boolean noArea = Utils.isEmpty(areaCode);
        boolean noStreet = Utils.isEmpty(streetCode);
        boolean noAddress = Utils.isEmpty(address);
        boolean noUserName = Utils.isEmpty(userName);
        boolean noPhone = Utils.isEmpty(phone);
        // The colour only signals completeness; the button stays clickable and tv_sure validates
        // again.
        if (noTrade || noName || noHead || noArea || noStreet || noAddress || noUserName || noPhone) {
            tvSure.setBackgroundColor(getResources().getColor(R.color.a3ceff, null));
        } else {
            tvSure.setBackgroundColor(getResources().getColor(R.color.colorAccent, null));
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
     * 店面展示图片
     */
    private ImageAddAdapter imgAdapter = null;
    /**
     * Display image paths come first, followed by the "添加图片" tile whenever fewer than six paths
     * exist. The adapter holds this same list, so every change needs notifyDataSetChanged.
     */
    private List<String> imageList = new ArrayList();
    private List<String> displayList = new ArrayList<>();

    private void initRecyclerView() {
        // The grid starts with only the add tile.
        imageList.add("添加图片");
        imgAdapter = new ImageAddAdapter(this, imageList, 2);
        // Uses a vertical grid with three columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvDisplayImg.setLayoutManager(gridLayoutManager);
        rvDisplayImg.setAdapter(imgAdapter);
        imgAdapter.notifyDataSetChanged();
        imgAdapter.setAdapterOnClickListener(new ImageAddAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View v, int position) {
                // Opens the preview at the tapped position in imageList.
                setBigImage(imageList, null, position);
            }

            @Override
            public void addOnClick(View v, int position) {
                // headType 3 makes the upload callback send the image to addImgUi.
                headType = 3;
                hideKeyboard();
                openDialogs();
            }

            @Override
            public void deleteOnClick(View v, int position) {
                // Removes the entry by adapter position, then addImgUi("") rebuilds the add tile.
                // For example, deleting one of six images leaves five images and brings the tile
                // back.
                imageList.remove(position);
                addImgUi("");
            }
        });
    }

    private void addImgUi(String url) {
        // Keeps the add tile last: it is stripped, url is appended when non-empty, and the tile is
        // re-added while fewer than six entries exist. Example: [a, b, 添加图片] with c gives [a, b,
        // c, 添加图片]; five images plus the tile with f gives six images and no tile.
        List<String> list = new ArrayList<>();
        for (String s : imageList) {
            if (!s.equals("添加图片")) {
                list.add(s);
            }
        }
        imageList.clear();
        imageList.addAll(list);
        if (!Utils.isEmpty(url)) {
            imageList.add(url);
        }
        if (imageList.size() < 6)
            imageList.add("添加图片");
        imgAdapter.notifyDataSetChanged();
    }

    private void setData(ShopListBean.RowsBean data) {

    }

    private void shopSwitchDt() {
        Map<String, Object> data = new HashMap<>();

    }

    /**
     * Posts the multipart form built from the fields set by tv_sure, the pickers and the location
     * data. isShowDailog decides whether a loading dialog opens here; both response paths dismiss
     * it.
     */
    private void confirmImproveShop(boolean isShowDailog) {
        if (isShowDailog)
            LoadingUtils.LoadingDailog(this);
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Text parts are sent only when non-empty; image parts only when the value passes
        // ImageUtils.isImageUrl, in which case it is read as a local file.
        if (!Utils.isEmpty(tradeId)) {
            multipartBuilder.addFormDataPart("tradeId", tradeId);
        }
        if (ImageUtils.isImageUrl(masterImg)) {
            File file = new File(masterImg);
            MediaType mediaType = MediaType.parse("image/webp; charset=utf-8");
            multipartBuilder.addFormDataPart("masterImgPic", file.getName(), RequestBody.create(file, mediaType));
        }
        if (!Utils.isEmpty(name)) {
            multipartBuilder.addFormDataPart("shopName", name);
        }
        if (ImageUtils.isImageUrl(yyzzImg)) {
            File file = new File(yyzzImg);
            MediaType mediaType = MediaType.parse("image/webp; charset=utf-8");
            multipartBuilder.addFormDataPart("yyzzPic", file.getName(), RequestBody.create(file, mediaType));
        }
        if (!Utils.isEmpty(userName)) {
            multipartBuilder.addFormDataPart("contactName", userName);
        }
        if (!Utils.isEmpty(phone)) {
            multipartBuilder.addFormDataPart("contactPhone", phone);
        }
        // Region, address and the inherited coordinates are always sent; longitude and latitude
        // become strings by concatenation.
        multipartBuilder.addFormDataPart("provinceCode", provinceCode);
        multipartBuilder.addFormDataPart("provinceName", provinceName);
        multipartBuilder.addFormDataPart("cityCode", cityCode);
        multipartBuilder.addFormDataPart("cityName", cityName);
        multipartBuilder.addFormDataPart("areaCode", areaCode);
        multipartBuilder.addFormDataPart("areaName", areaName);
        multipartBuilder.addFormDataPart("streetCode", streetCode);
        multipartBuilder.addFormDataPart("streetName", streetName);
        multipartBuilder.addFormDataPart("address", locationAddress);
        multipartBuilder.addFormDataPart("lon", longitude + "");
        multipartBuilder.addFormDataPart("lat", latitude + "");
        // 店面照片
        for (String s : imageList) {
            if (!s.equals("添加图片")) {
                File file = new File(s);
                MediaType mediaType = MediaType.parse("image/webp; charset=utf-8");
                multipartBuilder.addFormDataPart("displayImgPic", file.getName(), RequestBody.create(file, mediaType));
            }
        }
        MultipartBody body = multipartBuilder.build();
        // Joins the same paths with commas, e.g. [a, b, 添加图片] gives "a,b"; this string and the
        // JSON below only feed the log line.
        String displayImgs = "";
        for (int i = 0; i < imageList.size(); i++) {
            if (!imageList.get(i).equals("添加图片")) {
                if (Utils.isEmpty(displayImgs)) {
                    displayImgs = imageList.get(i);
                } else {
                    displayImgs += "," + imageList.get(i);
                }
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tradeId", tradeId);
            jsonObject.put("shopName", name);
            jsonObject.put("masterImgPic", masterImg);
            jsonObject.put("yyzzPic", yyzzImg);
            jsonObject.put("provinceCode", provinceCode);
            jsonObject.put("provinceName", provinceName);
            jsonObject.put("cityCode", cityCode);
            jsonObject.put("cityName", cityName);
            jsonObject.put("areaCode", areaCode);
            jsonObject.put("areaName", areaName);
            jsonObject.put("streetCode", streetCode);
            jsonObject.put("streetName", streetName);
            jsonObject.put("address", locationAddress);
            jsonObject.put("lon", longitude);
            jsonObject.put("lat", latitude);
            jsonObject.put("contactName", userName);
            jsonObject.put("contactPhone", phone);
            jsonObject.put("displayImgPic", displayImgs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("完善店铺信息参数结果", jsonObject.toString());
        String url = setUrl("http://api.example/platform/merchant/init/confirm_improve_shop_upload");
        // The request is held in disposable. On code 200 a success message shows and the activity
        // finishes; any other code shows the server message, and a failure shows the error text.
        disposable = NetworkHelper.request(ewpApi.confirmImproveShop(url, body),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Gson gson = new Gson();
                    Log.d("完善店铺信息结果", gson.toJson(response));
                    if (response.getCode() == 200) {
                        showCustom("店铺创建成功");
                        finish();
                    } else {
                        showToast(response.getMsg());
                    }
                }, msg -> {
                    LoadingUtils.LoadingDailogDismess();
                    showToast(msg);
                    Log.e("完善店铺信息错误结果", msg);
                });
    }

    /**
     * 注册页面返回结果回调（相册、拍照、行业选择）
     */
    private void resultActivity() {
        // The Activity Result API requires registration before the activity is started, so this
        // runs from intView during setup. The one launcher serves gallery, camera and trade
        // choice, told apart by the REQUEST_TYPE set before each launch.
        mTakePictureLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result != null) {
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                // 101: the picked content URI is resolved to a file path and
                                // handed to setImgs.
                                if (REQUEST_TYPE == 101 && result.getData() != null) {
                                    // 相册调取图片后返回
                                    Uri selectedImage = result.getData().getData();
                                    String realPath = FileUtils.getRealFilePathFromUri(getApplicationContext(), selectedImage);
                                    Log.i("压缩失败===", "" + realPath);
                                    setImgs(realPath);
                                } else if (REQUEST_TYPE == 100) {
                                    // 调取拍照后返回
                                    Uri selectedImage = Uri.fromFile(tempFile);
                                    // 100: the path of the inherited tempFile is used, not the
                                    // result intent.
                                    String realPath = FileUtils.getRealFilePathFromUri(getApplicationContext(), selectedImage);
                                    setImgs(realPath);
                                } else if (REQUEST_TYPE == 110 && result.getData() != null) {
                                    String data = result.getData().getStringExtra("latLng");
                                } else if (REQUEST_TYPE == 111 && result.getData() != null) {
                                    // tradeId is replaced by whatever comes back, while the label
                                    // changes only when tradeName is non-empty.
                                    tradeId = result.getData().getStringExtra("tradeId");
                                    String tradeName = result.getData().getStringExtra("tradeName");
                                    if (!Utils.isEmpty(tradeName)) {
                                        tvTrade.setText(tradeName);
                                    }
                                    // Trade is a required field, so the button colour is
                                    // refreshed.
                                    setUi();
                                }
                            }
                        }

                    }
                }
        );
    }
}
