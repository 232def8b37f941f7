/*
 * Shows one device record, identified by shop id and mac, and lets the user enable, disable, edit
 * or delete it. The screen first fills from the list item passed in the intent. An automatic
 * pull-to-refresh then reloads the record from the server, and each answer chains a shop-detail
 * request that decides whether the receipt-code permission is open. The merchant id, shop id and
 * mac fields are shared by every request and are refreshed from each loaded record and from the
 * edit screen's result. The enable switch is moved to its new state only after the matching
 * request succeeds.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.dialog.ShopCodeTipsDialog;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.manager_shop.bean.AioListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on inherited members: the result launcher, the REQUEST_TYPE marker, the request
 * disposable, the API object and the skeleton screen.
 */
public class AioInfoActivity extends BaseActivity {
    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llName;
    private TextView tvName, tvTrue;
    private CheckBox cbSwitch;
    private TextView tvFalse;
    private LinearLayout llInfo;
    private RelativeLayout rlTips1;
    private TextView tvTips1, tvOnline, tvDeviceTye, tvSerialNumber, tvAccount, tvPassword, tvBranch, tvDate, tvSecretkey, tvDelete, tvEdit;
    private LinearLayout llErrorTips;
    private TextView tvErrorTips;
    private LinearLayout llBottom;

    /**
     * When empty, the shop-detail request falls back to AppValue.parentId and the record-detail
     * request leaves the key out.
     */
    private String merchantId = "";
    /**
     * Last record shown. It is handed to the edit screen, and its status is kept in step with the
     * switch after each enable or disable.
     */
    private AioListBean.RowsBean bean = null;
    /**
     * Together with mac, identifies the record in every request; both are overwritten by setData
     * and by the edit screen's result.
     */
    private String shopId = "";
    private String mac = "";

    /**
     * 是否开通收款码方式
     */
    private boolean isOpenReceiptCode = false;

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_aioinfo;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("收款机详情");
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        llName = findViewById(R.id.ll_name);
        tvName = findViewById(R.id.tv_name);
        tvTrue = findViewById(R.id.tv_true);
        cbSwitch = findViewById(R.id.cb_switch);
        tvFalse = findViewById(R.id.tv_false);
        llInfo = findViewById(R.id.ll_info);
        rlTips1 = findViewById(R.id.rl_tips1);
        tvTips1 = findViewById(R.id.tv_tips1);

        tvOnline = findViewById(R.id.tv_online);
        tvDeviceTye = findViewById(R.id.tv_device_tye);
        tvSerialNumber = findViewById(R.id.tv_serial_number);
        tvAccount = findViewById(R.id.tv_account);
        tvPassword = findViewById(R.id.tv_password);
        tvBranch = findViewById(R.id.tv_branch);
        tvDate = findViewById(R.id.tv_date);
        tvSecretkey = findViewById(R.id.tv_secretkey);

        tvDelete = findViewById(R.id.tv_delete);
        tvEdit = findViewById(R.id.tv_edit);

        llErrorTips = findViewById(R.id.ll_error_tips);
        tvErrorTips = findViewById(R.id.tv_error_tips);
        llBottom = findViewById(R.id.ll_bottom);

        tvDelete.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        llErrorTips.setOnClickListener(this);

        // The switch never changes state locally: a tap is reverted at once and re-applied only by
        // the success branch of deleteDeviceRecord.
        cbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignores changes made in code, such as setData and the success callbacks, so only
                // a real tap sends a request.
                if (!buttonView.isPressed()) {
                    return;
                }
                if (isChecked) {
                    // Example: off to on reverts to off, then sends enable (code 1) only if the
                    // shop has receipt codes open; otherwise it shows the permission dialog and
                    // sends nothing.
                    cbSwitch.setChecked(false);
                    if (isOpenReceiptCode) {
                        deleteDeviceRecord(1);
                    } else {
                        setDialog();
                    }
                } else {
                    // On to off reverts to on, then sends disable (code 2); the switch turns off
                    // only if the server returns 200.
                    cbSwitch.setChecked(true);
                    deleteDeviceRecord(2);
                }
            }
        });
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this).setAccentColor(getResources().getColor(R.color.white, null)).setPrimaryColorId(R.color.colorAccent));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        // Only pull-down refresh is used, and its handler reloads the record.
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Only deviceRecordDetail ends the refresh animation. The shop detail loads
                // once it has finished, so one handle is held at a time, without affecting the header.
                deviceRecordDetail(false);
            }
        });
        // AndroidX only accepts launcher registration before the activity is started, so this runs
        // during setup, ahead of any edit click.
        activityResult();
        merchantId = getIntent().getStringExtra("merchantId");
        // A missing "info" extra gives null, which setData ignores, leaving the screen empty until
        // the refresh answers.
        bean = (AioListBean.RowsBean) getIntent().getSerializableExtra("info");
        setData(bean);
        // Fires the refresh listener, so the first load shows the header animation instead of the
        // loading dialog.
        smartrefreshlayout.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_error_tips) {
            // Retry from the error panel shows the loading dialog because no refresh header is
            // running.
            deviceRecordDetail(true);
        } else if (id == R.id.tv_delete) {
            DialogUtils.showTipsDialog1(this, "", "", "是否删除该收款机？", 0, new TipsDialog1.DialogInterface() {
                @Override
                public void DialogTureInterface() {
                    // Code 3 selects the default delete endpoint in deleteDeviceRecord, and
                    // success closes this screen.
                    deleteDeviceRecord(3);
                }
            });
        } else if (id == R.id.tv_edit) {
            // Marks the pending result as coming from the edit screen; the callback checks this
            // value.
            REQUEST_TYPE = 108;
            Intent intent = new Intent(this, AioAddActivity.class);
            intent.putExtra("info", bean);
            intent.putExtra("merchantId", merchantId);
            mTakePictureLauncher.launch(intent);
        }
    }

    /**
     * Handles only RESULT_OK with data while REQUEST_TYPE is 108; every other result is dropped.
     */
    private void activityResult() {
        mTakePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result == null) {
                    return;
                }
                switch (result.getResultCode()) {
                    case RESULT_OK:

                        if (result.getData() != null) {
                            switch (REQUEST_TYPE) {
                                // returning from the edit screen
                                case 108:
                                    // Resets the marker so a later result from another launch is
                                    // not read as an edit.
                                    REQUEST_TYPE = 100;
                                    // The mac is replaced by whatever the edit screen returns,
                                    // while the shop id changes only when a non-empty one comes
                                    // back.
                                    mac = result.getData().getStringExtra("mac");
                                    String shop_id = result.getData().getStringExtra("shopId");
                                    if (!Utils.isEmpty(shop_id)) {
                                        shopId = shop_id;
                                    }
                                    // Reloads the record with the new keys through the refresh
                                    // listener.
                                    smartrefreshlayout.autoRefresh();
                                    break;
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * 赋值
     *
     * @param bean
     */
    private void setData(AioListBean.RowsBean bean) {
        // Null input leaves all fields and views untouched, which covers an absent intent extra
        // and a response without data.
        if (bean != null) {
            this.bean = bean;
            // The merchant id is only ever replaced by a non-empty value, but the shop id and mac
            // are always taken from the record.
            if (!Utils.isEmpty(bean.getMerchantId())) {
                merchantId = bean.getMerchantId();
            }
            shopId = bean.getShopId();
            mac = bean.getMac();
            // Only status 1 checks the switch; null, 2 (what a successful disable stores) or any
            // other value leaves it off.
            if (bean.getStatus() != null && bean.getStatus() == 1) {
                cbSwitch.setChecked(true);
            } else {
                cbSwitch.setChecked(false);
            }
            // Online status 1 shows the accent colour; null or any other value shows the offline
            // text in red.
            if (bean.getOnlineStatus() != null && bean.getOnlineStatus() == 1) {
                tvOnline.setText("在线");
                tvOnline.setTextColor(getResources().getColor(R.color.colorAccent, null));
            } else {
                tvOnline.setText("离线");
                tvOnline.setTextColor(getResources().getColor(R.color.fc2424, null));
            }
            tvName.setText(Utils.isEmpty(bean.getDeviceName()) ? "暂无" : bean.getDeviceName());
            tvSerialNumber.setText(Utils.isEmpty(bean.getMac()) ? "序列号：暂无" : "序列号：" + bean.getMac());
            tvBranch.setText(Utils.isEmpty(bean.getShopName()) ? "店铺：暂无" : "店铺：" + bean.getShopName());
            tvDate.setText(Utils.isEmpty(bean.getCreateTime()) ? "添加日期：暂无" : "添加日期：" + bean.getCreateTime());
            // An empty device model falls back to the fixed label "BH1".
            tvDeviceTye.setText(Utils.isEmpty(bean.getDeviceModel()) ? "设备类型：BH1" : "设备类型：" + bean.getDeviceModel());
        }
    }

    /**
     * 店铺详细信息
     */
    private void merchantShopDetail() {
        // Learns whether the shop has receipt codes open; the flag decides whether turning the
        // switch on may send the enable request.
        JSONObject object = new JSONObject();
        try {
            object.put("shopId", shopId);
            // Uses the screen's merchant id when present, otherwise the global parent id.
            if (!Utils.isEmpty(merchantId)) {
                object.put("merchantId", merchantId);
            } else {
                object.put("merchantId", AppValue.parentId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(object.toString(), mediaTypeJSON);
        Log.d("店铺详细信息参数结果", object.toString());
        String url;
        // Operators post a JSON body to the manage endpoint; other roles use a plain call with the
        // shop id in the path, and the body is built but not sent.
        if (RoleTypeUtils.isOperator()) {
            url = setUrl("http://app.example/platform/merchant/public/get_manage_shop_detail");
        } else {
            url = setUrl("http://app.example/platform/merchant/common_fun/shop/get_merchant_shop_detail/" + shopId);
        }
        disposable = NetworkHelper.request(RoleTypeUtils.isOperator() ? ewpApi.getManageShopDetail(url, requestBody) : ewpApi.merchantShopDetail(url),
                response -> {
                    Log.d("店铺详细信息结果", new Gson().toJson(response));
                    // Cleared before the check, so a non-200 code or null data leaves it false.
                    isOpenReceiptCode = false;
                    if (response.getCode() == 200 && response.getData() != null) {
                        if (response.getData().isOpenReceiptCode()) {
                            isOpenReceiptCode = true;
                        }
                    }
                }, error -> {
                    // On failure the flag keeps its previous value.
                    Log.e("店铺详细信息错误结果", error);
                });
    }

    /**
     * 弹窗
     */
    private void setDialog() {
        // Confirming closes the dialog and opens the shop list for this merchant; cancelling does
        // nothing, and the switch stays off either way.
        DialogUtils.showShopCodeTipsDialog(this, new ShopCodeTipsDialog.DialogInterface() {

            @Override
            public void DialogTureInterface() {
                DialogUtils.closeShopCodeTipsDialog();
                Intent intent = new Intent(AioInfoActivity.this, ShopListActivity.class);
                intent.putExtra("merchantId", merchantId);
                startActivity(intent);
            }

            @Override
            public void DialogCancelInterface() {
            }
        });
        // The tip text is set after showing, and only if the shared dialog instance exists.
        if (ShopCodeTipsDialog.shopCodeTipsDialog != null) {
            ShopCodeTipsDialog.shopCodeTipsDialog.setTvTips("启用前需开通收款码权限");
        }
    }

    /**
     * 收款机详情
     *
     * @param isShowLoading
     */
    private void deviceRecordDetail(boolean isShowLoading) {
        // Pull-to-refresh passes false because the header already shows progress.
        if (isShowLoading) {
            LoadingUtils.LoadingDailog(this);
        }
        JSONObject object = new JSONObject();
        try {
            // Unlike the update requests, the merchant id is sent only when non-empty.
            if (!Utils.isEmpty(merchantId)) {
                object.put("merchantId", merchantId);
            }
            object.put("shopId", shopId);
            object.put("mac", mac);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("收款机详情参数结果", object.toString());
        RequestBody requestBody = RequestBody.create(object.toString(), mediaTypeJSON);

        String url = setUrl("http://app.example/platform/merchant/common_fun/device_record/get_device_record_detail");
        // Both callbacks end every progress indicator and then chain merchantShopDetail, so the
        // receipt-code flag is reloaded even when this request fails.
        disposable = NetworkHelper.request(ewpApi.deviceRecordDetail(url, requestBody), response -> {
            if (viewSkeletonScreen != null) {
                viewSkeletonScreen.hide();
            }
            LoadingUtils.LoadingDailogDismess();
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            merchantShopDetail();
            Log.d("收款机详情详情结果", new Gson().toJson(response));
            // Only a 200 answer redraws the screen; any other code keeps the current data and
            // shows the server message.
            if (response.getCode() == 200) {
                setData(response.getData());
            } else {
                showToast(response.getMsg());
            }
        }, error -> {
            LoadingUtils.LoadingDailogDismess();
            if (viewSkeletonScreen != null) {
                viewSkeletonScreen.hide();
            }
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            merchantShopDetail();
            showToast(error);
            Log.e("收款机详情详情错误结果", error);
        });
    }

    /**
     * 设置无数据
     */
    private void setErrorTips() {
        // Swaps the refreshable content for the error panel, whose click retries the load, and
        // hides the bottom actions.
        smartrefreshlayout.setVisibility(View.GONE);
        llErrorTips.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.GONE);
    }

    /**
     * 设置成功
     */
    private void setSuccessTips() {
        // Reverses setErrorTips: content and bottom actions visible, error panel hidden.
        smartrefreshlayout.setVisibility(View.VISIBLE);
        llErrorTips.setVisibility(View.GONE);
        llBottom.setVisibility(View.VISIBLE);
    }

    /**
     * 修改删除收款机
     */
    private void deleteDeviceRecord(int finishCode) {
        // Code 1 enables, 2 disables, and any other value (3 from the delete dialog) deletes, all
        // with the same merchant, shop and mac body.
        LoadingUtils.LoadingDailog(this);
        JSONObject object = new JSONObject();
        try {
            object.put("merchantId", merchantId);
            object.put("shopId", shopId);
            object.put("mac", mac);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("收款机删除参数结果", object.toString());
        RequestBody requestBody = RequestBody.create(object.toString(), mediaTypeJSON);
        // The delete endpoint is the default and is swapped only for codes 1 and 2.
        String url = setUrl("http://app.example/platform/merchant/common_fun/device_record/delete_device_record");
        if (finishCode == 1) {
            url = setUrl("http://app.example/platform/merchant/common_fun/device_record/enable_device_record");
        } else if (finishCode == 2) {
            url = setUrl("http://app.example/platform/merchant/common_fun/device_record/disable_device_record");
        }
        disposable = NetworkHelper.request(ewpApi.deleteDeviceRecord(url, requestBody), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("收款机删除结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // Any successful action sets this global flag to 1.
                AppValue.finish = 1;
                // Stores the code as the new status, so a later setData reads 1 as checked and 2
                // as unchecked.
                if (finishCode == 1) {
                    cbSwitch.setChecked(true);
                    if (bean != null) {
                        bean.setStatus(finishCode);
                    }
                } else if (finishCode == 2) {
                    cbSwitch.setChecked(false);
                    if (bean != null) {
                        bean.setStatus(finishCode);
                    }
                } else if (finishCode == 3) {
                    // After a delete the record no longer exists, so the screen closes.
                    finish();
                }

            } else {
                showToast(response.getMsg());
            }
        }, error -> {
            // On failure the switch stays in the state it was reverted to before the request.
            showToast(error);
            LoadingUtils.LoadingDailogDismess();
            Log.e("收款机删除结果", error);
        });
    }
}
