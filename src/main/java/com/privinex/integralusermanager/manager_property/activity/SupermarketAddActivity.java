/*
 * Screen for adding a new supermarket entry. It collects a name, an optional head image, a region
 * and street (picked from lists or filled in by location), a detail address, a scale percentage
 * from a seek bar, and a contact name and phone. Master accounts also choose a community. The text
 * watcher and the location, region and upload callbacks all call setUi, which only recolours the
 * confirm button to show whether the required fields are filled. On confirm, onClick copies the
 * inputs into fields, validates them and calls addPointsMall, which reads those fields plus the
 * region codes and names held by the base activity and posts them as a multipart form. One result
 * launcher, registered in intView, serves the camera, gallery and community pickers and tells them
 * apart by REQUEST_TYPE.
 */
package com.privinex.integralusermanager.manager_property.activity;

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
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.interfaces.BdLocationListener;
import com.privinex.integralusermanager.interfaces.CityChoosedListener;
import com.privinex.integralusermanager.interfaces.FileUploadListener;
import com.privinex.integralusermanager.manager_user.activity.SelectCellActivity;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.FileUtils;
import com.privinex.integralusermanager.utils.ImageUtils;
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
 * 免鸟超市-添加
 */
public class SupermarketAddActivity extends BaseActivity {
    private RelativeLayout llBottom;
    private LinearLayout llInfo;
    private EditText etName;
    private LinearLayout llAddHead;
    private RelativeLayout rlHead;
    private ImageView ivHead;
    private RelativeLayout rlHeadDelete;
    private LinearLayout llAddressInfo;
    private LinearLayout llArea;
    private LinearLayout llStreet;
    private LinearLayout llAddress;
    private EditText etAddressInfo;
    private RelativeLayout rlSelectAddress;
    private ImageView ivArea;
    private View viewArea;
    private ImageView ivStreet;
    private View viewStreet;
    private View viewAddress;
    private AppCompatSeekBar seekbar;
    private TextView tvProgress;
    private TextView tvAddHeadTips;
    private LinearLayout llUserName;
    private TextView tvUserNameTips;
    private LinearLayout llUserPhone;
    private TextView tvUserPhoneTips;
    private EditText etUserName;
    private EditText etUserPhone;
    private View viewUserName;
    private LinearLayout llAccountInfo;
    private TextView tvSelectAccount;
    private ImageView ivSelectAccount;
    private TextView tvSure;
    private TextView tvSelectAccountTips;
    /**
     * Head image value from the upload callback; empty means no image, and addPointsMall attaches
     * it as a file part only when ImageUtils.isImageUrl accepts it.
     */
    private String imgUrls = "";
    /**
     * Snapshots of the inputs taken when the confirm button is tapped; addPointsMall reads these
     * rather than the views.
     */
    private String name = "";
    private String address = "";
    /**
     * Seek bar value, updated live by the listener and read again from the seek bar at confirm; it
     * is sent as scaleValue.
     */
    private int progress = 0;

    private String userId = "";
    /**
     * Community to file the entry under: preset to AppValue.cellId for non-master accounts,
     * otherwise empty until the community picker returns one.
     */
    private String communityId = "";
    private String userName = "";
    private String userPhone = "";
    /**
     * 文本输入框监听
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

    @Override
    public int getResLayout() {
        return R.layout.activity_property_supermarket_add;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("添加免鸟超市");
        setWindowsStatusBar(false);
        setStatusBarHeight();
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.drawable.gradient_bbd9fb_alpha, 218);

        //软键盘管理类(解决软键盘挡住输入框问题)
        SoftHideKeyBoardUtil.assistActivity(this);

        llInfo = (LinearLayout) findViewById(R.id.ll_info);
        etName = (EditText) findViewById(R.id.et_name);
        llAddHead = (LinearLayout) findViewById(R.id.ll_add_head);
        rlHead = (RelativeLayout) findViewById(R.id.rl_head);
        ivHead = (ImageView) findViewById(R.id.iv_head);
        rlHeadDelete = (RelativeLayout) findViewById(R.id.rl_head_delete);
        tvAddHeadTips = (TextView) findViewById(R.id.tv_add_head_tips);
        llAddressInfo = (LinearLayout) findViewById(R.id.ll_address_info);
        llArea = (LinearLayout) findViewById(R.id.ll_area);
        tvArea = (TextView) findViewById(R.id.tv_area);
        ivArea = (ImageView) findViewById(R.id.iv_area);
        rlSelectAddress = (RelativeLayout) findViewById(R.id.rl_select_address);
        viewArea = findViewById(R.id.view_area);
        llStreet = (LinearLayout) findViewById(R.id.ll_street);
        tvStreet = (TextView) findViewById(R.id.tv_street);
        ivStreet = (ImageView) findViewById(R.id.iv_street);
        viewStreet = findViewById(R.id.view_street);
        llAddress = (LinearLayout) findViewById(R.id.ll_address);
        etAddressInfo = (EditText) findViewById(R.id.et_address_info);
        viewAddress = findViewById(R.id.view_address);
        seekbar = (AppCompatSeekBar) findViewById(R.id.seekbar);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        llUserName = (LinearLayout) findViewById(R.id.ll_userName);
        tvUserNameTips = (TextView) findViewById(R.id.tv_userName_tips);
        etUserName = (EditText) findViewById(R.id.et_userName);
        viewUserName = findViewById(R.id.view_userName);
        llUserPhone = (LinearLayout) findViewById(R.id.ll_userPhone);
        tvUserPhoneTips = (TextView) findViewById(R.id.tv_userPhone_tips);
        etUserPhone = (EditText) findViewById(R.id.et_userPhone);
        llAccountInfo = (LinearLayout) findViewById(R.id.ll_account_info);
        tvSelectAccount = (TextView) findViewById(R.id.tv_select_account);
        ivSelectAccount = (ImageView) findViewById(R.id.iv_select_account);
        llBottom = (RelativeLayout) findViewById(R.id.ll_bottom);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvSelectAccountTips = (TextView) findViewById(R.id.tv_select_account_tips);

        initKeyboardMonitor(llBottom);

        //事件
        tvArea.setOnClickListener(this);
        tvStreet.setOnClickListener(this);
        rlSelectAddress.setOnClickListener(this);
        tvSelectAccount.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        rlHeadDelete.setOnClickListener(this);
        llAddHead.setOnClickListener(this);
        ivHead.setOnClickListener(this);

        // All four fields share one watcher; setUi only inspects the name, so edits to the other
        // fields just repeat the same check.
        etName.addTextChangedListener(textWatcher);
        etAddressInfo.addTextChangedListener(textWatcher);
        etUserName.addTextChangedListener(textWatcher);
        etUserPhone.addTextChangedListener(textWatcher);

        // 定位监听
        setBdLocationListener(new BdLocationListener() {
            @Override
            public void locationSuccess() {

                tvArea.setText(provinceName + cityName + areaName);
                tvStreet.setText(streetName);
                etAddressInfo.setText(locationAddress);

                setUi();
            }
        });
        // 选择地区监听
        setCityChoosedListener(new CityChoosedListener() {
            @Override
            public void citySuccessOnClick() {
                setUi();
            }
        });
        // 添加头像监听
        setFileUploadListener(new FileUploadListener() {
            @Override
            public void uploadSuccess(String imgs) {
                // The placeholder is swapped for the preview, so tapping ivHead can open the image
                // and the delete button can clear it.
                imgUrls = imgs;
                //头像展示
                llAddHead.setVisibility(View.GONE);
                rlHead.setVisibility(View.VISIBLE);
                int errorImg = R.mipmap.tx_xq;
                // A 10dp corner radius converted to pixels, with all four corners rounded, applied
                // after CenterCrop so the cropped image gets the rounding; a failed load shows the
                // fallback drawable.
                CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
                transformation.setNeedCorner(true, true, true, true);
                Glide.with(context)
                        .load(imgUrls)
                        .error(errorImg)
                        .apply(new RequestOptions()
                                .transform(new CenterCrop(), transformation))
                        .into(ivHead);
                setUi();
            }
        });
        // seekBar监听事件
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Qualified with the outer class because the parameter of the same name shadows
                // the field; for example, dragging to 35 stores 35 and shows "35%".
                SupermarketAddActivity.this.progress = progress;
                tvProgress.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Registered here, during creation, because AndroidX requires registerForActivityResult
        // before the activity is started; mTakePictureLauncher is used by the community picker
        // below.
        resultActivity();

        userId = AppValue.userId;
        // Non-master accounts are bound to their own cell: the community is preset, the picker
        // hints are hidden, and the tap handler never launches the picker for them.
        if (!AppValue.isMaster) {
            communityId = AppValue.cellId;
            tvSelectAccountTips.setVisibility(View.GONE);
            ivSelectAccount.setVisibility(View.GONE);
            tvSelectAccount.setText(AppValue.cellName);
        } else {
            tvSelectAccountTips.setVisibility(View.VISIBLE);
            ivSelectAccount.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Closes any keyboard left open when returning from a picker or dialog.
        hideKeyboard();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Every tap first closes the keyboard so that dialogs and pickers are not covered by it.
        hideKeyboard();

        int i = v.getId();
        if (i == R.id.rl_head_delete) {// 删除添加头像
            // Clearing imgUrls means no headImg part is sent; the placeholder comes back so
            // another image can be chosen.
            imgUrls = "";
            llAddHead.setVisibility(View.VISIBLE);
            rlHead.setVisibility(View.GONE);

            setUi();
        } else if (i == R.id.ll_add_head) {// 选择头像
            openDialogs();
        } else if (i == R.id.iv_head) {// 查看头像
            // The full-size view opens only when an image value exists.
            if (!Utils.isEmpty(imgUrls)) {
                setBigImage(imgUrls, "");
            }
        } else if (i == R.id.tv_area) {// 选择所在区域
            // Region data is fetched on first use; once the list is cached, the dialog is shown
            // directly.
            if (provinceList == null || provinceList.size() == 0) {
                selectCityCode(false, false, "-1", 1, 3);
            } else {
                showAddressDialog(3);
            }
        } else if (i == R.id.tv_street) {// 选择所在街道
            // Streets depend on the chosen area, so areaCode must be set first; the street list is
            // likewise loaded once and reused.
            if (Utils.isEmpty(areaCode)) {
                showToast("请选择所在地区");
                return;
            }

            if (streetList == null || streetList.size() == 0) {
                selectCityCode(true, true, areaCode, 4, 3);
            } else {
                getAreaDialog();
            }
        } else if (i == R.id.rl_select_address) {// 选择定位
            // The loading dialog stays up while the base class requests location permission and a
            // fix.
            LoadingUtils.LoadingDailog(this, "正在定位...");
            initPermission();
        } else if (i == R.id.tv_select_account) {// 选择楼盘
            // Set before launching so the shared result callback treats the returned data as a
            // community choice; for non-master accounts it is set but nothing is launched.
            REQUEST_TYPE = 108;
            if (AppValue.isMaster) {
                Intent intent = new Intent(this, SelectCellActivity.class);
                intent.putExtra("isMultiSelect", false);
                intent.putExtra("communityId", communityId);
                mTakePictureLauncher.launch(intent);
            }
        } else if (i == R.id.tv_sure) {// 确定
            // Inputs are trimmed, so entries made only of whitespace count as empty.
            name = etName.getText().toString().trim();
            address = etAddressInfo.getText().toString().trim();
            progress = seekbar.getProgress();
            userName = etUserName.getText().toString().trim();
            userPhone = etUserPhone.getText().toString().trim();
            // Checks run in order and only the first failure is shown: a name is always required,
            // a community only for master accounts, and the phone may be left blank but, if
            // filled, must pass Utils.isMobileNO.
            if (Utils.isEmpty(name)) {
                showToast("请输入超市名称");
            } else if (AppValue.isMaster && Utils.isEmpty(communityId)) {
                showToast("请选择楼盘");
            } else if (!Utils.isEmpty(userPhone) && !Utils.isMobileNO(userPhone)) {
                showToast("请输入正确的手机号");
            } else {
                addPointsMall();
            }
        }
    }

    /**
     * 确定按钮的改变
     */
    private void setUi() {
        // The rule mirrors the confirm validation without the phone check. For a master account
        // both community and name must be non-empty; for example, name "A" with no community keeps
        // the pale background. Other accounts need only a name. The button stays clickable either
        // way.
        String name = etName.getText().toString().trim();
        String addressInfo = etAddressInfo.getText().toString().trim();
        if (AppValue.isMaster) {
            if (!Utils.isEmpty(communityId) && !Utils.isEmpty(name)) {
                tvSure.setBackgroundResource(R.drawable.bg_coloraccent_20);
            } else {
                tvSure.setBackgroundResource(R.drawable.bg_a3ceff_20);
            }
        } else {
            if (Utils.isEmpty(name)) {
                tvSure.setBackgroundResource(R.drawable.bg_a3ceff_20);
            } else {
                tvSure.setBackgroundResource(R.drawable.bg_coloraccent_20);
            }
        }
    }

    private void resultActivity() {
        mTakePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Results other than RESULT_OK, such as a cancelled picker, change nothing; setUi
                // runs only after an OK result.
                if (result != null) {
                    if (result.getResultCode() == RESULT_OK) {
                        if (REQUEST_TYPE == 100) {// 拍照
                            // The camera branch reads the image from tempFile, held by the base
                            // class, rather than from the returned intent.
                            Uri imageUri = Uri.fromFile(tempFile);
                            String path = FileUtils.getRealFilePathFromUri(getApplicationContext(), imageUri);
                            setImgs(path);
                        } else if (REQUEST_TYPE == 101 && result.getData() != null) {//选择图库
                            //得到了图片的路径
                            Uri uri = result.getData().getData();
                            // The gallery returns a content Uri, which is converted to a file path
                            // before setImgs takes it.
                            String path = FileUtils.getRealFilePathFromUri(getApplicationContext(), uri);
                            Log.i("压缩失败===", path);
                            setImgs(path);
                        } else if (REQUEST_TYPE == 108) {// 完善楼盘
                            if (result.getData() != null) {
                                // The community id is taken even if it is null or empty, but the
                                // label changes only when a name came back, so the old label can
                                // remain.
                                communityId = result.getData().getStringExtra("communityId");
                                String communityName = result.getData().getStringExtra("communityName");
                                if (!Utils.isEmpty(communityName)) {
                                    tvSelectAccount.setText(communityName);
                                }
                            }
                        }

                        setUi();
                    }
                }
            }
        });
    }

    /**
     * 新增免鸟超市
     */
    private void addPointsMall() {
        // The loading dialog shown here is dismissed in both the success and the error callback.
        LoadingUtils.LoadingDailog(this);
        // Each optional field is added only when non-empty, so blank inputs are left out of the
        // form rather than sent as empty strings; each region name goes with its code and is keyed
        // on the code.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (!Utils.isEmpty(name)) {
            builder.addFormDataPart("name", name);
        }
        if (ImageUtils.isImageUrl(imgUrls)) {
            // imgUrls is used as a local file path here; the file is sent as the headImg part
            // under its own file name with a webp media type.
            File file = new File(imgUrls);
            builder.addFormDataPart("headImg", file.getName(),
                    RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8")));
        }
        if (!Utils.isEmpty(communityId)) {
            builder.addFormDataPart("communityId", communityId);
        }
        if (!Utils.isEmpty(provinceCode)) {
            builder.addFormDataPart("provinceCode", provinceCode);
            builder.addFormDataPart("province", provinceName);
        }
        if (!Utils.isEmpty(cityCode)) {
            builder.addFormDataPart("cityCode", cityCode);
            builder.addFormDataPart("city", cityName);
        }
        if (!Utils.isEmpty(areaCode)) {
            builder.addFormDataPart("areaCode", areaCode);
            builder.addFormDataPart("area", areaName);
        }
        if (!Utils.isEmpty(streetCode)) {
            builder.addFormDataPart("streetCode", streetCode);
            builder.addFormDataPart("street", streetName);
        }
        if (!Utils.isEmpty(address)) {
            builder.addFormDataPart("address", address);
        }
        if (!Utils.isEmpty(userName)) {
            builder.addFormDataPart("contactName", userName);
        }
        if (!Utils.isEmpty(userPhone)) {
            builder.addFormDataPart("contactPhone", userPhone);
        }
        // scaleValue is always sent, even at zero; the int becomes text, so 35 becomes "35".
        builder.addFormDataPart("scaleValue", progress + "");

        MultipartBody multipartBody = builder.build();

        // Mirrors the form fields plus accountId, including the empty ones, and is only written to
        // the log; the request body is the multipart form built above.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            jsonObject.put("headImg", imgUrls);
            jsonObject.put("accountId", userId);
            jsonObject.put("communityId", communityId);
            jsonObject.put("provinceCode", provinceCode);
            jsonObject.put("cityCode", cityCode);
            jsonObject.put("areaCode", areaCode);
            jsonObject.put("streetCode", streetCode);
            jsonObject.put("province", provinceName);
            jsonObject.put("city", cityName);
            jsonObject.put("area", areaName);
            jsonObject.put("street", streetName);
            jsonObject.put("address", address);
            jsonObject.put("contactName", userName);
            jsonObject.put("contactPhone", userPhone);
            jsonObject.put("scaleValue", progress + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("新增免鸟超市参数结果", jsonObject.toString());

        String url = "http://app.platform.example/platform/property/core/points_mall/add_points_mall";
        url = setUrl(url);
        disposable = NetworkHelper.request(ewpApi.addPointsMall(url, multipartBody),
                response -> {
                    LoadingUtils.LoadingDailogDismess();

                    Log.d("新增免鸟超市结果", new Gson().toJson(response));
                    // Only code 200 counts as success: it sets AppValue.finish to 1, shows a
                    // notice and closes the screen. Any other code shows the server message and
                    // keeps the form open for another try.
                    if (response.getCode() == 200) {
                        AppValue.finish = 1;
                        showCustom("添加成功");
                        finish();
                    } else {
                        showToast(response.getMsg());
                    }
                }, message -> {
                    // A failed request arrives as a message string; it is shown and the form stays
                    // open with its inputs intact.
                    showToast(message);
                    LoadingUtils.LoadingDailogDismess();

                    Log.e("新增免鸟超市错误结果", message);
                });

    }
}
