/*
 * Lets the user register a new residence by picking a region, a street and a building complex,
 * then posting them to the server. intView wires the clickable rows to onClick. onClick either
 * loads region data through inherited BaseActivity helpers or opens the complex picker through the
 * launcher built in activityResult. Region codes live in inherited fields, and the picked complex
 * is kept in cellId, propertyId and cellName. After a change to either, setUi updates the submit
 * button's look, and addUserResidence closes the screen only after a 200 response.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.dialog.SelectFeeTypeDialog;
import com.privinex.integralusermanager.dialog.SetNameDialog;
import com.privinex.integralusermanager.interfaces.BdLocationListener;
import com.privinex.integralusermanager.interfaces.CityChoosedListener;
import com.privinex.integralusermanager.manager_user.bean.CellBean;
import com.privinex.integralusermanager.manager_user.bean.FeeTypeBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CellAddActivity extends BaseActivity {

    private LinearLayout llAddressInfo, llArea, llStreet,
            llAddress, llCell;
    private EditText etAddressInfo;
    private RelativeLayout llBottom, rlSelectAddress;
    private TextView tvSure, tvCell;
    private ImageView ivSelectAddress,
            ivArea, ivStreet, ivAddress, ivCell;
    private View viewArea, viewStreet, viewAddress;

    /**
     * Stays empty until the complex picker returns a result; onClick refuses to submit while it is
     * empty, and choosing a new city resets it to empty.
     */
    private String cellId = ""; // 选中的楼盘id
    private String cellName = ""; // 选中的楼盘名称
    /**
     * Filled from the same picker result as cellId and sent as "propertyId" in the request body.
     */
    private String propertyId = "";
    private String wantAmount = "";
    private String feeTypeId = "";
    private String remark = "";

    /**
     * Index of the fee type last confirmed in the fee-type dialog; starting at 0 preselects the
     * first entry of feeTypeList.
     */
    private int pos = 0;
    // 费用类型数据
    private List<FeeTypeBean> feeTypeList = new ArrayList<>();
    // 存储楼盘信息
    private CellBean cellBean = null;

    @Override
    public int getResLayout() {
        return R.layout.activity_user_cell_add;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("添加物业");
        setWindowsStatusBar(false);
        setStatusBarHeight();
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.drawable.gradient_bbd9fb_alpha, 218);

        llAddressInfo = findViewById(R.id.ll_address_info);
        llArea = findViewById(R.id.ll_area);
        // tvArea and tvStreet are assigned here without being declared in this class, so they are
        // fields inherited from BaseActivity.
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
        llCell = findViewById(R.id.ll_cell);
        tvCell = findViewById(R.id.tv_cell);
        ivCell = findViewById(R.id.iv_cell);
        llBottom = findViewById(R.id.ll_bottom);
        tvSure = findViewById(R.id.tv_sure);

        tvArea.setOnClickListener(this);
        tvStreet.setOnClickListener(this);
        tvCell.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        rlSelectAddress.setOnClickListener(this);
        // 监听软键盘，调整底部按钮
        initKeyboardMonitor(llBottom);
        // The launcher has to be registered during setup, before any click can call launch on it;
        // AndroidX rejects registering once the activity has started.
        activityResult();
        setBdLocationListener(new BdLocationListener() {
            // After a location fix, the inherited province, city and area names are joined into
            // one area string, the street is shown on its own, and setUi re-checks whether all
            // codes are now present.
            @Override
            public void locationSuccess() {
                tvArea.setText(provinceName + cityName + areaName);
                tvStreet.setText(streetName);
                setUi();
            }
        });
        setCityChoosedListener(new CityChoosedListener() {
            @Override
            public void citySuccessOnClick() {
                cellId = "";
                tvCell.setText("");
                setUi();
            }
        });
        setFeeTypeData();
        llAddress.setVisibility(View.GONE);
        viewAddress.setVisibility(View.GONE);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Runs before every branch so the soft keyboard does not stay open over the dialogs or the
        // next screen.
        hideKeyboard();
        switch (view.getId()) {
            case R.id.rl_select_address:
                // The loading dialog is shown before location permission is requested; nothing in
                // this method dismisses it.
                LoadingUtils.LoadingDailog(this);
                initPermission();
                break;
            case R.id.tv_area:
                // With no provinces cached, region data is fetched starting from the parent code
                // "-1"; otherwise the cached list goes straight into the area dialog.
                if (provinceList == null || provinceList.size() == 0) {
                    selectCityCode(true, true, "-1", 1, 3);
                } else {
                    showAddressDialog(3);
                }
                break;
            case R.id.tv_street:
                // Streets depend on the chosen area, so the street list is only loaded or shown
                // once areaCode is set; otherwise a toast asks for the area first.
                if (!Utils.isEmpty(areaCode)) {
                    if (streetList == null || streetList.size() == 0) {
                        selectCityCode(true, true, areaCode, 4, 3);
                    } else {
                        getAreaDialog();
                    }
                } else showCustom(R.layout.toast_text1, "请选择所在地区");
                break;
            case R.id.tv_cell:
                if (Utils.isEmpty(areaCode)) {
                    showCustom(R.layout.toast_text1, "请选择所在地区");
                } else {
                    // REQUEST_TYPE is shared with the result callback; setting 108 here makes that
                    // callback read the returned extras as a complex selection.
                    REQUEST_TYPE = 108;
                    Intent intent = new Intent(this, SelectCellToAreaActivity.class);
                    intent.putExtra("provinceCode", provinceCode);
                    intent.putExtra("cityCode", cityCode);
                    intent.putExtra("areaCode", areaCode);
                    // Only areaCode is checked above, so streetCode may still be empty when the
                    // picker opens.
                    intent.putExtra("streetCode", streetCode);
                    mTakePictureLauncher.launch(intent);
                }
                break;
            case R.id.tv_sure:
                // The complex is checked before the street, so with both missing the user sees
                // only the complex message.
                if (Utils.isEmpty(cellId)) {
                    showCustom(R.layout.toast_text1, "请选择楼盘");
                } else if (Utils.isEmpty(streetCode)) {
                    showCustom(R.layout.toast_text1, "请选择街道");
                } else {
                    addUserResidence();
                }
                break;
        }
    }

    // 费用类型参数
    private void setFeeTypeData() {
        // Clearing first keeps the list at exactly three entries if this runs again; each entry
        // carries only a name.
        feeTypeList.clear();
        FeeTypeBean propertyFee = new FeeTypeBean();
        propertyFee.setName("物业费");
        feeTypeList.add(propertyFee);

        FeeTypeBean parkingBean = new FeeTypeBean();
        parkingBean.setName("停车月租");
        feeTypeList.add(parkingBean);

        FeeTypeBean rent = new FeeTypeBean();
        rent.setName("租赁费");
        feeTypeList.add(rent);
    }

    // 费用类型对话框
    private void setDialog() {
        // Opens with the current pos preselected. Confirming stores the new index and uses that
        // entry's name as feeTypeId. The add option asks for a custom name, which replaces
        // feeTypeId and leaves pos unchanged.
        DialogUtils.showSelectFeeTypeDialog(this, feeTypeList, pos,
                new SelectFeeTypeDialog.DialogInterface() {
                    @Override
                    public void DialogTureInterface(int pos) {
                        CellAddActivity.this.pos = pos;
                        feeTypeId = feeTypeList.get(pos).getName();
                    }

                    @Override
                    public void DialogAddInterface() {
                        DialogUtils.showSetNameDialog(CellAddActivity.this,
                                "自定义费用类型", "请输入费用类型", "",
                                new SetNameDialog.DialogInterface() {
                                    @Override
                                    public void DialogTureInterface(String name) {
                                        feeTypeId = name;
                                    }
                                });
                    }
                });
    }

    /**
     * 注册楼盘选择页面的返回结果处理
     */
    private void activityResult() {
        mTakePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Cancelled results and results without data are ignored, so the previous
                        // selection stays as it was.
                        if (result != null && result.getResultCode() == RESULT_OK && result.getData() != null) {
                            if (REQUEST_TYPE == 108) {
                                cellId = result.getData().getStringExtra("cellId");
                                propertyId = result.getData().getStringExtra("propertyId");
                                cellName = result.getData().getStringExtra("cellName");
                                tvCell.setText(cellName);
                            }
                            // Runs for every OK result that has data, whatever the request type.
                            setUi();
                        }
                    }
                });
    }

    /**
     * 设置UI显示状态
     */
    private void setUi() {
        // All five codes must be non-empty for the active background. For example, with a street
        // chosen but no complex, the button keeps its inactive look. Only the background changes
        // here; onClick still does its own checks on submit.
        if (!Utils.isEmpty(provinceCode) && !Utils.isEmpty(cityCode) &&
                !Utils.isEmpty(areaCode) && !Utils.isEmpty(streetCode) &&
                !Utils.isEmpty(cellId)) {
            tvSure.setBackgroundResource(R.drawable.bg_coloraccent_20);
        } else {
            tvSure.setBackgroundResource(R.drawable.bg_a3ceff_20);
        }
    }

    /**
     * Re-checks the submit button's look after each edit of any field this watcher is attached to.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            setUi();
        }
    };

    /**
     * 新增住所
     */
    private void addUserResidence() {
        LoadingUtils.LoadingDailog(this);
        // feeType is always sent as the fixed property-fee label; the region codes come from
        // inherited fields and the complex ids from the picker result.
        JSONObject json = new JSONObject();
        try {
            json.put("propertyId", propertyId);
            json.put("communityId", cellId);
            json.put("provinceCode", provinceCode);
            json.put("cityCode", cityCode);
            json.put("areaCode", areaCode);
            json.put("streetCode", streetCode);
            json.put("feeType", "物业费");
            json.put("remark", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text is sent as the request body using the inherited JSON media type.
        RequestBody body = RequestBody.create(json.toString(), mediaTypeJSON);
        Log.i("新增住所参数结果", json.toString());
        // The endpoint is passed through the inherited setUrl before the request is built.
        String url = setUrl("http://app.platform.example/platform/user/serivces/property/add_user_residence");
        // The subscription is kept in the inherited disposable field. On success the loading
        // dialog is dismissed first. Code 200 shows a toast, sets AppValue.finish to 1 and closes
        // the screen. Any other code shows the server message and keeps the screen open so the
        // user can retry.
        disposable = NetworkHelper.request(ewpApi.addUserResidence(url, body),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("新增住所结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        showCustom("添加成功");
                        AppValue.finish = 1;
                        finish();
                    } else {
                        showToast(response.getMsg());
                    }
                },
                message -> {
                    // On a transport failure the message is shown and the loading dialog
                    // dismissed, again leaving the form as it was.
                    showToast(message);
                    LoadingUtils.LoadingDailogDismess();
                    Log.e("新增住所错误结果", message);
                });
    }
}
