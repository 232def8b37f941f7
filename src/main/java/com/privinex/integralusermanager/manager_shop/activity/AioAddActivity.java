/*
 * Adds a device record, or edits one when an AioListBean.RowsBean arrives in the intent's "info"
 * extra. intView binds the views, fills the model spinner, registers the shop-picker launcher and
 * then loads the intent data through setData. Text watchers and the picker result keep the confirm
 * button's color in line with whether the required inputs are filled. On confirm, a disabled
 * device is saved directly by addDeviceRecord. An enabled one first goes through
 * merchantShopDetail, which saves only when the shop reports receipt-code permission and otherwise
 * shows a tips dialog.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.dialog.ShopCodeTipsDialog;
import com.privinex.integralusermanager.manager_shop.bean.AioListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares shopId, shopName, merchantId, bean and oldShopId across setData, the picker callback and
 * the request builders, so each request reads whatever those steps last wrote.
 */
public class AioAddActivity extends BaseActivity {
    private RelativeLayout rlAddressTips;

    private EditText etName;
    private LinearLayout llDeviceModel;
    private Spinner spDeviceModel;
    private ImageView ivDeviceModel;
    private EditText etSerialNumber;
    private RadioGroup rg;
    private RadioButton rbEnable;
    private RadioButton rbDisable;
    private RelativeLayout rlBranchTips;
    private LinearLayout llBranch;
    private TextView tvBranch;
    private ImageView ivBranch;
    private TextView tvDeviceModel;
    private TextView tvSure;
    private RelativeLayout rlDeviceModel;
    /**
     * Spinner labels, built in getType in the same order as typeList, so a spinner position
     * indexes both lists.
     */
    private List<String> typeLb;
    private ArrayAdapter<String> typeAdapter;
    private String mac = "";
    private String name = "";
    /**
     * Status sent to the server: onClick sets 1 when rbEnable is checked and 2 otherwise.
     */
    private int status = 2;
    private String merchantId = "";
    /**
     * Controls whether a shop must be picked. setData's read of the extra is the one that stays in
     * effect, so an absent extra leaves it false.
     */
    private boolean isShowSelect = true;
    private List<AllTypeBean> typeList = new ArrayList<>();
    /**
     * Model name sent in the request. getType, the spinner listener and setData in edit mode can
     * each overwrite it.
     */
    private String deviceModel = "BH1";

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_aio_add;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("添加收款机");
        rlAddressTips = this.findViewById(R.id.rl_address_tips);
        etName = this.findViewById(R.id.et_name);
        llDeviceModel = this.findViewById(R.id.ll_deviceModel);
        spDeviceModel = this.findViewById(R.id.sp_deviceModel);
        ivDeviceModel = this.findViewById(R.id.iv_deviceModel);
        etSerialNumber = this.findViewById(R.id.et_serial_number);
        rg = this.findViewById(R.id.rg);
        rbEnable = this.findViewById(R.id.rb_enable);
        rbDisable = this.findViewById(R.id.rb_disable);
        rlBranchTips = this.findViewById(R.id.rl_branch_tips);
        llBranch = this.findViewById(R.id.ll_branch);
        tvBranch = this.findViewById(R.id.tv_branch);
        ivBranch = this.findViewById(R.id.iv_branch);
        tvSure = this.findViewById(R.id.tv_sure);
        tvDeviceModel = this.findViewById(R.id.tv_deviceModel);
        rlDeviceModel = this.findViewById(R.id.rl_deviceModel);
        // initKeyboardMonitor comes from BaseActivity and is given the confirm button.
        initKeyboardMonitor(tvSure);

        tvBranch.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        etName.addTextChangedListener(textWatcher);
        etSerialNumber.addTextChangedListener(textWatcher);
        // getType runs before setData, so the spinner starts on the default model. In edit mode
        // setData then replaces deviceModel and the model text with the bean's value.
        getType();
        isShowSelect = getIntent().getBooleanExtra("isShowSelect", true);
        // Registers the picker launcher here, during view setup, so it exists before tv_branch can
        // be clicked.
        activityResult();
        setData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.tv_branch) {
            // Passes the current shopId, and merchantId only when it is non-empty, so the picker
            // can start from the present choice.
            Intent intent = new Intent(AioAddActivity.this, SelectShopActivity.class);
            intent.putExtra("shopId", shopId);
            if (!Utils.isEmpty(merchantId)) {
                intent.putExtra("merchantId", merchantId);
            }
            mTakePictureLauncher.launch(intent);

        } else if (i == R.id.tv_sure) {
            // Reads both fields and the status again at confirm time, so the saved values are the
            // ones on screen when the button is pressed.
            mac = etSerialNumber.getText().toString().trim();
            name = etName.getText().toString().trim();
            if (rbEnable.isChecked()) {
                status = 1;
            } else {
                status = 2;
            }
            // Checks run in order and stop at the first gap. With name "A" and an empty serial,
            // only the serial-number toast shows. The shop check applies only when isShowSelect is
            // true.
            if (Utils.isEmpty(name)) {
                showToast("请输入收款机名称");
            } else if (Utils.isEmpty(mac)) {
                showToast("请输入序列号");
            } else if (isShowSelect && Utils.isEmpty(shopId)) {
                showToast("请选择店铺");

            } else {
                // Only enabling needs the shop permission check; disabling saves without it.
                if (status == 1) {
                    merchantShopDetail();
                } else {
                    addDeviceRecord();
                }

            }
        }
    }

    /**
     * Shop held by the record being edited; it stays empty in add mode.
     */
    private String oldShopId = "";

    /**
     * Builds a one-entry model list and selects the entry whose name equals deviceModel, falling
     * back to index 0. With deviceModel "BH1", dmIt ends as 0 and deviceModel stays "BH1".
     */
    private void getType() {
        typeList.clear();
        AllTypeBean allTypeBean1 = new AllTypeBean();
        allTypeBean1.setType(1);
        allTypeBean1.setName("BH1");
        typeList.add(allTypeBean1);
        typeLb = new ArrayList<>();
        int dmIt = 0;
        for (int i = 0; i < typeList.size(); i++) {
            typeLb.add(typeList.get(i).getName());
            if (!Utils.isEmpty(deviceModel) && deviceModel.equals(typeList.get(i).getName())) {
                dmIt = i;
            }
        }
        deviceModel = typeList.get(dmIt).getName();
        typeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, typeLb);
        spDeviceModel.setAdapter(typeAdapter);
        spDeviceModel.setSelection(dmIt, true);

        spDeviceModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the chosen position back to typeList, which works because typeLb was filled
                // in the same order.
                deviceModel = typeList.get(position).getName();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    /**
     * A null bean means add mode, and a non-null one means edit mode. addDeviceRecord uses it to
     * pick the URL, the fields and what happens after success.
     */
    private AioListBean.RowsBean bean = null;
    private String oldMac = "";

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Recolors the button after each edit of the name or serial field.
            setUi();
        }
    };

    /**
     * Only changes the button color and does not block clicks; onClick repeats the same checks
     * with toasts. The button shows colorAccent when the name and serial are non-empty and, if
     * isShowSelect, a shop is set; otherwise it shows a3ceff.
     */
    private void setUi() {
        if (Utils.isEmpty(etSerialNumber.getText().toString().trim()) || Utils.isEmpty(etName.getText().toString().trim())) {
            tvSure.setBackgroundColor(getResources().getColor(R.color.a3ceff, null));
        } else {
            if (isShowSelect) {
                if (!Utils.isEmpty(shopId)) {
                    tvSure.setBackgroundColor(getResources().getColor(R.color.colorAccent, null));
                } else {
                    tvSure.setBackgroundColor(getResources().getColor(R.color.a3ceff, null));
                }
            } else {
                tvSure.setBackgroundColor(getResources().getColor(R.color.colorAccent, null));
            }
        }
    }

    private void setData() {
        isShowSelect = getIntent().getBooleanExtra("isShowSelect", false);
        // Takes merchantId and shopId from the intent first; edit mode and the merchant-role
        // branch below may replace them.
        merchantId = getIntent().getStringExtra("merchantId");
        shopId = getIntent().getStringExtra("shopId");
        bean = (AioListBean.RowsBean) getIntent().getSerializableExtra("info");
        if (bean != null) {
            setTitle("编辑收款机");
            oldMac = bean.getMac();
            // shopId and oldShopId both start from the record, so an edit without a new pick sends
            // the same shop in shopId and changeShopId.
            shopId = bean.getShopId();
            oldShopId = bean.getShopId();
            if (!Utils.isEmpty(bean.getMerchantId())) {
                merchantId = bean.getMerchantId();
            }
            // A null status counts as disabled, so only an explicit 1 checks rbEnable.
            if (bean.getStatus() != null && bean.getStatus() == 1) {
                rbEnable.setChecked(true);
                rbDisable.setChecked(false);
            } else {
                rbEnable.setChecked(false);
                rbDisable.setChecked(true);
            }
            etName.setText(Utils.isEmpty(bean.getDeviceName()) ? "" : bean.getDeviceName());
            etSerialNumber.setText(Utils.isEmpty(bean.getMac()) ? "" : bean.getMac());
            tvBranch.setText(Utils.isEmpty(bean.getShopName()) ? "" : bean.getShopName());
            deviceModel = Utils.isEmpty(bean.getDeviceModel()) ? "BH1" : bean.getDeviceModel();
            tvDeviceModel.setText(Utils.isEmpty(bean.getDeviceModel()) ? "BH1" : bean.getDeviceModel());

        } else {
            // In add mode the shop row is shown only when selection is required.
            if (isShowSelect) {
                rlBranchTips.setVisibility(View.VISIBLE);
                llBranch.setVisibility(View.VISIBLE);
            } else {
                rlBranchTips.setVisibility(View.GONE);
                llBranch.setVisibility(View.GONE);
            }
        }

        // Non-master merchant accounts always use the logged-in shop from AppValue and hide the
        // picker, even when editing a record.
        if (RoleTypeUtils.isMerchant() && !AppValue.isMaster) {
            rlBranchTips.setVisibility(View.GONE);
            llBranch.setVisibility(View.GONE);
            shopId = AppValue.shopId;
            shopName = AppValue.shopName;
            tvBranch.setText(shopName);
        }
    }

    /**
     * Shows the loading dialog and leaves it open on the success path, so addDeviceRecord's
     * callbacks close it. Each other path closes it here.
     */
    private void merchantShopDetail() {
        LoadingUtils.LoadingDailog(this);
        JSONObject json = new JSONObject();
        try {
            json.put("shopId", shopId);
            if (!Utils.isEmpty(merchantId)) {
                json.put("merchantId", merchantId);
            } else {
                // Without a merchantId, the request falls back to AppValue.parentId.
                json.put("merchantId", AppValue.parentId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(json.toString(), mediaTypeJSON);
        Log.d("店铺详细信息参数结果", json.toString());
        String url;
        // Operators post the JSON body to the manage endpoint. Other roles use the shopId in the
        // URL path, and the body goes unused.
        if (RoleTypeUtils.isOperator()) {
            url = setUrl("https://api.cashier.example/platform/merchant/public/get_manage_shop_detail");
        } else {
            url = setUrl("https://api.cashier.example/platform/merchant/common_fun/shop/get_merchant_shop_detail/" + shopId);
        }
        disposable = NetworkHelper.request(RoleTypeUtils.isOperator() ? ewpApi.getManageShopDetail(url, body)
                : ewpApi.merchantShopDetail(url), data -> {
            Log.d("店铺详细信息结果", new Gson().toJson(data));
            if (data.getCode() == 200 && data.getData() != null) {
                // Enabling a device requires the shop to have receipt-code permission
                if (data.getData().isOpenReceiptCode()) {
                    addDeviceRecord();
                } else {
                    LoadingUtils.LoadingDailogDismess();
                    setDialog();
                }
            } else {
                // A non-200 code or missing data is handled the same way as a missing permission.
                LoadingUtils.LoadingDailogDismess();
                setDialog();
            }
        }, msg -> {
            LoadingUtils.LoadingDailogDismess();
            showToast(msg);
            Log.e("店铺详细信息错误结果", msg);
        });

    }

    /**
     * On confirm, opens ShopListActivity for the same merchantId; cancel does nothing.
     */
    private void setDialog() {
        DialogUtils.showShopCodeTipsDialog(this, new ShopCodeTipsDialog.DialogInterface() {
            @Override
            public void DialogTureInterface() {
                DialogUtils.closeShopCodeTipsDialog();
                Intent intent = new Intent(AioAddActivity.this, ShopListActivity.class);
                intent.putExtra("merchantId", merchantId);
                startActivity(intent);
            }

            @Override
            public void DialogCancelInterface() {

            }
        });
        // The tip text is set on the static dialog instance after showing, and only if that
        // instance exists.
        if (ShopCodeTipsDialog.shopCodeTipsDialog != null) {
            ShopCodeTipsDialog.shopCodeTipsDialog.setTvTips("启用前需开通收款码权限");
        }
    }


    /**
     * Does not open a loading dialog itself but closes one in both callbacks, which covers the
     * dialog left open by merchantShopDetail.
     */
    private void addDeviceRecord() {
        JSONObject json = new JSONObject();
        try {
            json.put("merchantId", merchantId);
            // In edit mode oldShopId is set, so shopId carries the original shop. In add mode
            // oldShopId is empty and the current selection is sent.
            if (!Utils.isEmpty(oldShopId)) {
                json.put("shopId", oldShopId);
            } else {
                json.put("shopId", shopId);
            }

            // When editing, the original shop and mac identify the record; new values go in changeShopId/newMac
            if (bean != null) {
                json.put("changeShopId", shopId);
                json.put("mac", bean.getMac());
                json.put("newMac", mac);
            } else {
                json.put("mac", mac);
            }
            json.put("deviceName", name);
            json.put("deviceModel", deviceModel);
            json.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("收款机添加参数结果", json.toString());
        RequestBody body = RequestBody.create(json.toString(), mediaTypeJSON);
        String addUrl = setUrl("https://api.cashier.example/platform/merchant/common_fun/device_record/add_device_record");
        String url = "";
        // Reuses the same request call for both endpoints; only the URL differs between editing
        // and adding.
        if (bean != null) {
            url = setUrl("https://api.cashier.example/platform/merchant/common_fun/device_record/update_device_record");
        } else {
            url = addUrl;
        }

        disposable = NetworkHelper.request(ewpApi.addDeviceRecord(url, body), data -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("收款机添加结果", new Gson().toJson(data));
            if (data.getCode() == 200) {
                if (bean != null) {
                    showCustom("修改成功");
                    // Returns the intent that started this screen, with the new mac and shopId
                    // added, as an OK result for the caller.
                    Intent intent = getIntent();
                    intent.putExtra("mac", mac);
                    intent.putExtra("shopId", shopId);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showCustom("添加成功");
                    // Sets the shared AppValue.finish flag to 1 before closing after an add.
                    AppValue.finish = 1;
                    finish();
                }
            } else {
                // On a non-200 code the screen stays open and shows the server message.
                showToast(data.getMsg());
            }
        }, msg -> {
            showToast(msg);
            LoadingUtils.LoadingDailogDismess();
            Log.e("收款机添加错误结果", msg);
        });

    }

    private String shopId = "";
    private String shopName = "";

    private void activityResult() {
        mTakePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result != null) {
                    // -1 is RESULT_OK. A canceled pick or a missing data intent leaves shopId and
                    // shopName unchanged.
                    if (result.getResultCode() == -1) {
                        if (result.getData() != null) {
                            shopId = result.getData().getStringExtra("shopId");
                            shopName = result.getData().getStringExtra("shopName");
                            tvBranch.setText(shopName);
                        }
                    }
                }
                // Runs after every picker return, including a cancel, so the button color reflects
                // the current shop.
                setUi();
            }
        });
    }
}
