/*
 * Dialog-style screen that edits one name for a target chosen by the pageType extra, then submits
 * it to the server. intView reads the title, current name, ids and pageType from the launching
 * Intent, pre-fills the field and raises the keyboard. The text watcher keeps the clear button and
 * the confirm button's background in step with whether the field holds non-blank text. On confirm,
 * onClick stores the trimmed text and updateName builds the JSON body and picks the endpoint, both
 * keyed on pageType. A 200 reply sets AppValue.finish to 1 and closes the screen; screens such as
 * StudyActivity check that flag in onResume to reload.
 */
package com.privinex.integralusermanager.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:修改名称
 */
public class SetNameActivity extends BaseActivity {

    private RelativeLayout rlClose;
    private TextView tvTitles;
    private TextView tvTips;
    private EditText etName;
    private RelativeLayout rlDelete;
    private TextView tvSure;


    /**
     * Drives the heading, the tips label, the hint and the empty-input toast. For a title X the
     * heading reads "修改X" and the hint reads "请输入X".
     */
    private String title = "";
    /**
     * Filled only when confirm is tapped, from the trimmed field text; updateName sends this
     * value.
     */
    private String name = "";
    private String targetId = "";//id
    private String merchantId = "";//商户id
    private String propertyId = "";//物业id
    /**
     * Defaults to 1 when the extra is absent. The values 1, 2, 4, 5, 6 and 7 each pick a body
     * shape and an endpoint in updateName.
     */
    private int pageType = 1;//页面用途

    @Override
    public int getResLayout() {
        return R.layout.dialog_set_name1;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setWindowsStatusBar(false);
        setTitleTabVisiable(View.GONE);
        setAllBg(getResources().getColor(R.color.alpha_00_black, null));
        tvTitles = (TextView) findViewById(R.id.tv_titles);
        rlClose = (RelativeLayout) findViewById(R.id.rl_close);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        etName = (EditText) findViewById(R.id.et_name);
        rlDelete = (RelativeLayout) findViewById(R.id.rl_delete);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);
        rlDelete.setOnClickListener(this);
        rlClose.setOnClickListener(this);
        title = getIntent().getStringExtra("title");
        String name = getIntent().getStringExtra("name");
        targetId = getIntent().getStringExtra("id");
        merchantId = getIntent().getStringExtra("merchantId");
        propertyId = getIntent().getStringExtra("propertyId");
        pageType = getIntent().getIntExtra("pageType", 1);
        tvTitles.setText("修改" + title);
        tvTips.setText(title);
        etName.setHint("请输入" + title);
        // The watcher is attached before the pre-fill below, so setting a non-empty name already
        // runs setUi. That shows the clear button and the active confirm background.
        etName.addTextChangedListener(textWatcher);
        if (!Utils.isEmpty(name)) {
            etName.setText(name);
        }
        // Focuses the field and opens the keyboard as soon as the screen appears.
        showSoftInputFromWindow(etName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_sure) {//确定
            // Trimming makes whitespace-only input count as empty, so it is rejected with a toast
            // instead of being sent.
            name = etName.getText().toString().trim();
            if (Utils.isEmpty(name)) {
                showToast("请输入" + title);
                return;
            }
            updateName();
        } else if (v.getId() == R.id.rl_close) {//关闭
            finish();
        } else if (v.getId() == R.id.rl_delete) {//清空
            // Clearing the text fires the watcher, which hides the clear button again.
            etName.setText("");
        }
    }


    /**
     * 设置软键盘弹出
     */
    private void showSoftInputFromWindow(EditText editText) {
        // showSoftInput only takes effect on a view that has focus, so focus is made possible and
        // requested first.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }


    /**
     * 监听修改文本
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
            // Runs after every change, including programmatic setText calls, so the buttons always
            // match the current text.
            setUi();
        }
    };


    /**
     * Non-blank text shows the clear button and the accent confirm background. Blank text hides
     * the clear button and uses the other background.
     */
    private void setUi() {
        if (!Utils.isEmpty(etName.getText().toString().trim())) {
            rlDelete.setVisibility(View.VISIBLE);
            tvSure.setBackgroundResource(R.drawable.bg_coloraccent_20);
        } else {
            rlDelete.setVisibility(View.GONE);
            tvSure.setBackgroundResource(R.drawable.bg_a3ceff_20);
        }
    }

    /**
     * 修改名称
     */
    private void updateName() {
        // A loading dialog opens before the request; both callbacks below dismiss it.
        LoadingUtils.LoadingDailog(SetNameActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            // id and name are sent for every pageType, and each branch only adds keys. For
            // pageType 1 the body is {"id":T,"name":N,"shopName":N,"shopId":T,"merchantId":M}.
            jsonObject.put("id", targetId);
            jsonObject.put("name", name);
            if (pageType == 1) {//修改门店名称
                jsonObject.put("shopName", name);
                jsonObject.put("shopId", targetId);
                jsonObject.put("merchantId", merchantId);
            } else if (pageType == 2) {//修改人员姓名
            } else if (pageType == 4) {//修改公司名称
            } else if (pageType == 5) {//修改物业名称
                jsonObject.put("propertyId", targetId);
            } else if (pageType == 6) {//修改楼栋信息
                // propertyId is added only when non-empty, so a building edit without it sends
                // just id and name.
                if (!Utils.isEmpty(propertyId)) {
                    jsonObject.put("propertyId", propertyId);
                }
            } else if (pageType == 7) {//修改商城名称
            }

        } catch (JSONException e) {
            // A JSONException is only printed; the request still goes out with whichever keys were
            // put before it.
            e.printStackTrace();
        }
        Log.i("修改名称结果", jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        // Starts empty and is set by the branch matching pageType, in the same order as the body
        // branches above.
        String url = "";
        if (pageType == 1) {//修改门店名称
            url = setUrl("http://app.platform.example/platform/merchant/common_fun/shop/update_shop_name");
        } else if (pageType == 2) {//修改人员姓名
            url = setUrl("http://app.platform.example/platform/merchant/common_fun/merchant_user/update_merchant_user_name");
        } else if (pageType == 4) {//公司信息设置
            url = setUrl("http://app.platform.example/platform/property/service_info/company_info/add_company_info");
        } else if (pageType == 5) {//修改物业名称
            url = setUrl("http://app.platform.example/platform/property/account/modify_user_name");
        } else if (pageType == 6) {//修改楼栋名称
            // For building edits the role decides the endpoint: operator accounts use the
            // modify_building_info path, others use update_for_audit.
            if (RoleTypeUtils.isOperator()) {//是否是运营/总账号
                url = setUrl("http://app.platform.example/platform/property/public/modify_building_info");
            } else {
                url = setUrl("http://app.platform.example/platform/property/core/building/update_for_audit");
            }
        } else if (pageType == 7) {//商城名称修改
            url = setUrl("http://app.platform.example/platform/property/core/points_mall/update_points_mall_name");
        }
        // The first lambda handles a parsed reply and the second receives an error string; the
        // handle is kept in disposable.
        disposable = NetworkHelper.request(ewpApi.updateMerchantShop(url, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("修改名称结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                showCustom("设置成功");
                // The shared flag is set before finish so the screen underneath sees it when it
                // resumes.
                AppValue.finish = 1;
                finish();
            } else {
                // A non-200 reply keeps the screen open with the server's message, so the user can
                // edit and retry.
                showToast(response.getMsg());
            }
        }, s -> {
            // On a failed request the loading dialog is closed and the error text is shown; the
            // screen stays open.
            LoadingUtils.LoadingDailogDismess();
            showToast(s);
            Log.e("修改名称结果", s);
        });
    }


}
