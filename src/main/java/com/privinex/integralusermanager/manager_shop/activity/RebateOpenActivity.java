/*
 * Runs the screen where a shop, main-role or agent account opens payment collection, and drives it
 * from a single init request. intView reads shopId, merchantId, payId, entrance and agentUserId
 * from the launching intent, and every onResume posts the init request again. The response puts
 * the page into one of three layouts: person mode when agentUserId is set, an id-maintenance
 * layout when a collection id exists, or an input layout when none does. Buttons open
 * verification, upload or signing screens, passing a cmType chosen from entrance, then
 * agentUserId, then the cmType field. Process-dialog callbacks send sign, authorization and
 * real-name requests, and each success reloads the page.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.dialog.HuifuOpenProcessDialog;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.manager_shop.bean.RabateBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：开通收款
 */
public class RebateOpenActivity extends BaseActivity {

    /**
     * View references are bound once in intView. The wx* and alipay* groups mirror each other, and
     * openProcess fills each group from the matching channel bean.
     */
    private LinearLayout llInfo, llWxAlipayStatus, llAlipay, llAlipayStatus, llAlipaySure;
    private ImageView ivAlipayCmStatus, ivAlipayStatus, ivType;
    private TextView tvAlipayStatus, tvAlipaySure;

    private LinearLayout llWx, llErrorMsg, llWxStatus, llWxSure, llPayIdInfo;
    private ImageView ivWxCmStatus, ivWxStatus;
    private TextView tvWxStatus, tvWxSure, tvErrorMsg;
    private TextView tvTips1, tvTips2, tvTips3;
    private EditText etMchId;
    private TextView tvMchIdSure, tvMchIdEdit, tvSure, tvEdit;

    /**
     * Start as empty strings, but intView replaces them with getStringExtra results, which are
     * null when the extra is absent. initData later overwrites payId with the huifuId returned by
     * the init response.
     */
    private String shopId = "", merchantId = "", payId = "";
    /**
     * isApplay selects the tv_sure branch in onClick: true sends the user to phone verification
     * for a re-application, and false opens the material upload flow.
     */
    private boolean isApplay = false, applayStatus = false;
    /**
     * Sent as the cmType extra only when the page is neither in entrance mode nor in agent mode.
     * It is also checked when huifuReloadRealName picks its endpoint.
     */
    private int cmType = 1;//0 = 微信 1=支付宝 2=主角色

    /**
     * When true, entrance outranks agentUserId in every cmType choice, forcing cmType 2, and it is
     * sent with the init and save-id requests.
     */
    private boolean entrance = false;
    /**
     * A non-empty value switches the page to person mode. It is also sent to the init request as
     * targetId with isPerson 1, and forwarded with cmType 3.
     */
    private String agentUserId = "";

    /**
     * Only gates the blocking loading dialog in huifuPublicInit; later reloads refresh quietly
     * unless onResume sets this flag back to true.
     */
    private boolean isFirstLoading = true;//是否第一次进入
    private boolean openStatus = false;//是否开通业务成功
    private boolean merStat = false;//是否上报成功， false=上报失败
    /**
     * Filled only in person mode from the response reason; the failure text in the other layouts
     * reads bean.getReason() directly.
     */
    private String reason = "";

    /**
     * These beans are assigned in openProcess and read by the sign and status click handlers and
     * by setDialog, so they hold whatever the last successful progress load supplied for each
     * channel.
     */
    private RabateBean.InfoBean wxBean = null;//设置点击时跳转对应的参数
    private RabateBean.InfoBean alipayBean = null;

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_rebate_open;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        // Sets up the transparent title bar and background, binds every view, and routes all
        // clickable views to onClick. The intent extras are read last, so the first onResume
        // request already sees them.
        setWindowsStatusBar(true);
        setStatusBarHeight();

        setTitle("开通收款");
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);

        setIvBg(R.mipmap.ktsk_bj1, 240);

        llInfo = findViewById(R.id.ll_info);
        llWxAlipayStatus = findViewById(R.id.ll_wx_alipay_status);
        llAlipay = findViewById(R.id.ll_alipay);
        ivAlipayCmStatus = findViewById(R.id.iv_alipay_cmStatus);

        llAlipayStatus = findViewById(R.id.ll_alipay_status);
        tvAlipayStatus = findViewById(R.id.tv_alipay_status);
        ivAlipayStatus = findViewById(R.id.iv_alipay_status);
        llAlipaySure = findViewById(R.id.ll_alipay_sure);
        tvAlipaySure = findViewById(R.id.tv_alipay_sure);

        llWx = findViewById(R.id.ll_wx);
        ivWxCmStatus = findViewById(R.id.iv_wx_cmStatus);
        llWxStatus = findViewById(R.id.ll_wx_status);
        tvWxStatus = findViewById(R.id.tv_wx_status);
        ivWxStatus = findViewById(R.id.iv_wx_status);
        llWxSure = findViewById(R.id.ll_wx_sure);
        tvWxSure = findViewById(R.id.tv_wx_sure);

        tvTips1 = findViewById(R.id.tv_tips1);
        tvTips2 = findViewById(R.id.tv_tips2);
        tvTips3 = findViewById(R.id.tv_tips3);
        etMchId = findViewById(R.id.et_mchId);
        tvMchIdSure = findViewById(R.id.tv_mchId_sure);
        tvMchIdEdit = findViewById(R.id.tv_mchId_edit);

        tvSure = findViewById(R.id.tv_sure);
        tvEdit = findViewById(R.id.tv_edit);

        llErrorMsg = findViewById(R.id.ll_errorMsg);
        tvErrorMsg = findViewById(R.id.tv_errorMsg);

        ivType = findViewById(R.id.iv_type);
        llPayIdInfo = findViewById(R.id.ll_payIdInfo);

        tvSure.setOnClickListener(this);
        tvMchIdSure.setOnClickListener(this);
        tvMchIdEdit.setOnClickListener(this);

        llAlipaySure.setOnClickListener(this);
        llWxSure.setOnClickListener(this);
        tvEdit.setOnClickListener(this);

        llAlipayStatus.setOnClickListener(this);
        llWxStatus.setOnClickListener(this);

        // Only the text size changes here. Example: clearing the field drops it back to 14sp, and
        // typing any character raises it to 16sp.
        etMchId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The value is checked through Utils.isEmpty, so the same emptiness rule used for
                // ids elsewhere decides the size.
                if (!Utils.isEmpty(s.toString())){
                    etMchId.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }else {
                    etMchId.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
            }
        });


        //-----------获取上个页面传递的值----------
        payId = getIntent().getStringExtra("payId");
        // shopId and merchantId from the intent go into every init, save-id, upload and
        // verification request, so this page depends on the caller supplying them.
        shopId = getIntent().getStringExtra("shopId");
        merchantId = getIntent().getStringExtra("merchantId");
        entrance = getIntent().getBooleanExtra("entrance", false);
        agentUserId = getIntent().getStringExtra("agentUserId");

    }


    @Override
    protected void onResume() {
        super.onResume();
        // AppValue.finish == 1 is taken as a one-shot signal: it is consumed here by resetting it
        // to -1, and it re-enables the loading dialog for this reload.
        if (AppValue.finish == 1) {
            AppValue.finish = -1;
            isFirstLoading = true;
        }
        // The page reloads on every resume, so returning from verification, upload or signing
        // screens shows the latest server state without extra wiring.
        setData();
    }

    private void setData() {
        huifuPublicInit();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Saving a new collection id. The trimmed text goes to huifuSaveID, and a successful save
        // reloads the page through setData.
        if (id == R.id.tv_mchId_sure) {//添加收款的id
            String payIds = etMchId.getText().toString().trim();
            // A blank or whitespace-only entry stops here with a toast, and no request is sent.
            if (Utils.isEmpty(payIds)) {
                showToast("请输入收款id");
                return;
            }
            huifuSaveID(payIds);

        } else if (id == R.id.tv_mchId_edit) {//修改收款的id
            // The current field text is captured before the dialog opens, so the verification
            // screen receives the id as it was when the button was tapped.
            final String finalPayIds = etMchId.getText().toString().trim();
            DialogUtils.showTipsDialog1(this, "立即验证", "", "修改收款ID需要验证手机号\n是否去验证？"
                    , 0, new TipsDialog1.DialogInterface() {
                        @Override
                        public void DialogTureInterface() {
                            Intent intent = new Intent(RebateOpenActivity.this, RebateVerfiyActivity.class);
                            intent.putExtra("verfiyType", 1);
                            intent.putExtra("mchId", finalPayIds);
                            intent.putExtra("shopId", shopId);
                            intent.putExtra("merchantId", merchantId);
                            intent.putExtra("entrance", entrance);
                            startActivity(intent);
                        }
                    });

        } else if (id == R.id.tv_sure) {//上传资料申请  重新申请
            // isApplay was set by initData or openProcess on the last load. When it is true, the
            // user must verify the phone with verfiyType 2 before re-applying.
            if (isApplay) {//去重新申请
                final String finalPayIds1 = etMchId.getText().toString().trim();
                DialogUtils.showTipsDialog1(this, "立即验证", "", "重新申请需要验证手机号\n是否去验证？"
                        , 0, new TipsDialog1.DialogInterface() {
                            @Override
                            public void DialogTureInterface() {
                                Intent intent = new Intent(RebateOpenActivity.this, RebateVerfiyActivity.class);
                                intent.putExtra("verfiyType", 2);
                                intent.putExtra("shopId", shopId);
                                intent.putExtra("merchantId", merchantId);
                                // Same priority as the other launches: entrance gives cmType 2,
                                // otherwise a non-empty agentUserId gives cmType 3 plus the agent
                                // id, otherwise the cmType field is used. Example: entrance false
                                // and agentUserId "A1" give cmType 3.
                                if (entrance){
                                    intent.putExtra("cmType", 2);
                                }else if (!Utils.isEmpty(agentUserId)){
                                    intent.putExtra("cmType", 3);
                                    intent.putExtra("agentUserId", agentUserId);
                                }else {
                                    intent.putExtra("cmType", cmType);
                                }
                                intent.putExtra("entrance", entrance);
                                intent.putExtra("mchId", finalPayIds1);
                                startActivity(intent);
                            }
                        });

            } else {//去上传资料申请
                // A first application: main-role and agent modes go straight to the material form,
                // while the ordinary case first opens the selection screen with the field's
                // cmType. pageType 1 marks this as a new submission.
                Intent intent;
                if (entrance){
                    intent = new Intent(RebateOpenActivity.this, HuifucmAddActivity.class);
                    intent.putExtra("cmType", 2);
                }else if (!Utils.isEmpty(agentUserId)){
                    intent = new Intent(RebateOpenActivity.this, HuifucmAddActivity.class);
                    intent.putExtra("cmType", 3);
                    intent.putExtra("agentUserId", agentUserId);
                }else {
                    intent = new Intent(RebateOpenActivity.this, RebateOpenSelectActivity.class);
                    intent.putExtra("cmType", cmType);
                }
                intent.putExtra("pageType", 1);
                intent.putExtra("shopId", shopId);
                intent.putExtra("merchantId", merchantId);
                intent.putExtra("entrance", entrance);
                startActivity(intent);

            }
        } else if (id == R.id.tv_edit) {//重新编辑
            // Editing submitted materials reuses the material form with pageType 3 and passes the
            // current payId as huifuId, so the form can load the existing application.
            Intent intent = new Intent(RebateOpenActivity.this, HuifucmAddActivity.class);
            if (entrance){
                intent.putExtra("cmType", 2);
            }else if (!Utils.isEmpty(agentUserId)){
                intent.putExtra("cmType", 3);
                intent.putExtra("agentUserId", agentUserId);
            }else {
                intent.putExtra("cmType", cmType);
            }
            intent.putExtra("pageType", 3);
            intent.putExtra("shopId", shopId);
            intent.putExtra("merchantId", merchantId);
            intent.putExtra("huifuId", payId);
            intent.putExtra("entrance", entrance);
            startActivity(intent);

        } else if (id == R.id.ll_alipay_sure) {//支付宝 去签约
            // A bean with status 1 and a non-empty contract URL opens the signing page directly;
            // every other case, including a bean not yet loaded, shows the process dialog instead.
            if (alipayBean != null && alipayBean.getStatus() != null && alipayBean.getStatus() == 1) {
                if (!Utils.isEmpty(alipayBean.getContractUrl())) {
                    setIntentSign(alipayBean.getContractUrl());
                }else {
                    setDialog(1);
                }
            }else {
                setDialog(1);
            }

        } else if (id == R.id.ll_wx_sure) {//微信 签约
            // Mirrors the Alipay branch for the WeChat bean, using dialog mode 0.
            if (wxBean != null && wxBean.getStatus() != null && wxBean.getStatus() == 1) {
                if (!Utils.isEmpty(wxBean.getContractUrl())) {
                    setIntentSign(wxBean.getContractUrl());
                }else {
                    setDialog(0);
                }
            }else {
                setDialog(0);
            }

        } else if (id == R.id.ll_wx_status) {//微信
            // Tapping the status row reacts only for status 6 or 7; any other status, or a missing
            // bean, leaves the tap with no effect.
            if (wxBean != null && wxBean.getStatus() != null) {
                if (wxBean.getStatus() == 7 || wxBean.getStatus() == 6) {
                    setDialog(0);
                }
            }

        } else if (id == R.id.ll_alipay_status) {//支付宝
            if (alipayBean != null && alipayBean.getStatus() != null) {
                if (alipayBean.getStatus() == 7 || alipayBean.getStatus() == 6) {
                    setDialog(1);
                }
            }

        }
    }


    /**
     * wxOrAlipay 0 hands wxBean to the process dialog, and any other value hands it alipayBean.
     * The callbacks below map dialog actions onto this page's requests.
     */
    private void setDialog(int wxOrAlipay) {
        DialogUtils.showHuifuProcessDialog(RebateOpenActivity.this, wxOrAlipay == 0 ? wxBean : alipayBean
                , new HuifuOpenProcessDialog.DialogInterface() {
                    @Override
                    public void signInterface(String url) {
                        //去签约
                        DialogUtils.closeHuifuProcessDialog();
                        setIntentSign(url);

                    }

                    @Override
                    public void useContractInterface() {
                        //我已签约
                        huifuUseContract();

                    }

                    @Override
                    public void authorizedResultInterface(String realNameType) {
                        //获取授权结果
                        huifuGetResult(realNameType);

                    }

                    @Override
                    public void reloadRealInterface(String realNameType) {
                        //重新获取实名认证
                        huifuReloadRealName(realNameType);
                    }

                    // Closing the dialog triggers no request and leaves the page state as it is.
                    @Override
                    public void closeInterface() {

                    }
                });

    }

    /**
     * Opens the signing page with the given contract URL; the page reloads when the user comes
     * back, through onResume.
     */
    private void setIntentSign(String url) {
        Intent intent = new Intent(RebateOpenActivity.this, HuifuSignFileActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Layout for an existing collection id: the field becomes read-only, and the edit controls
     * replace the save button. The status panel is left for initData to decide.
     */
    private void setYesUi() {
        etMchId.setFocusable(false);
        tvTips1.setVisibility(View.GONE);
        tvTips3.setVisibility(View.GONE);
        tvMchIdSure.setVisibility(View.GONE);
        tvMchIdEdit.setVisibility(View.VISIBLE);
        tvTips2.setVisibility(View.VISIBLE);
        tvEdit.setVisibility(View.VISIBLE);

    }

    /**
     * Layout with no collection id: the field is editable with the save button shown, and the
     * status panel and error message are hidden together with the edit controls.
     */
    private void setNoUi() {
        etMchId.setFocusable(true);
        tvTips1.setVisibility(View.VISIBLE);
        tvTips3.setVisibility(View.VISIBLE);
        tvMchIdSure.setVisibility(View.VISIBLE);
        llWxAlipayStatus.setVisibility(View.GONE);

        tvMchIdEdit.setVisibility(View.GONE);
        tvTips2.setVisibility(View.GONE);
        tvEdit.setVisibility(View.GONE);
        llErrorMsg.setVisibility(View.GONE);
    }


    private void huifuPublicInit() {
        // The flag is cleared as soon as the dialog shows, so later calls from saves, signing
        // results or resumes do not block the screen.
        if (isFirstLoading) {
            LoadingUtils.LoadingDailog(this);
            isFirstLoading = false;
        }

        String url = setUrl("http://api.example/platform/huifu_cm/public/v2/init");

        JSONObject json = new JSONObject();
        try {
            // The same body serves every mode; only agent mode adds targetId and isPerson.
            json.put("roleType", AppValue.roleType);
            json.put("entrance", entrance);
            json.put("merchantId", merchantId);
            json.put("shopId", shopId);
            if (!Utils.isEmpty(agentUserId)){
                json.put("targetId", agentUserId);
                json.put("isPerson", 1);
            }
        } catch (JSONException e) {
            // A JSONException while building this small body is rethrown unchecked, so it crashes
            // instead of sending a partial request.
            throw new RuntimeException(e);
        }
        Log.i("获取开通收款码信息参数结果", json.toString());
        RequestBody body = RequestBody.create(json.toString(), mediaTypeJSON);

        // The returned disposable replaces the field shared by all requests here, so only the most
        // recent call stays tracked.
        disposable = NetworkHelper.request(ewpApi.huifuPublicInit(url, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            // The info block is revealed only after a response, and the status panel is hidden
            // until initData decides to show it.
            llInfo.setVisibility(View.VISIBLE);
            llWxAlipayStatus.setVisibility(View.GONE);

            Log.d("获取开通收款码信息结果", new Gson().toJson(response));
            // The field first shows the payId known before this response, from the intent or the
            // previous load; initData may replace it a moment later.
            if (!Utils.isEmpty(payId)) {
                etMchId.setText(payId);
            }
            // Only code 200 reaches initData. Any other code shows the server message and rebuilds
            // the layout from the payId already held.
            if (response.getCode() == 200) {
                RabateBean bean = response.getData();
                initData(bean);

            } else {
                showCustom(R.layout.toast_text1, response.getMsg());
                if (!Utils.isEmpty(agentUserId)){
                    setUI_person();
                }else {
                    setUi();
                }
            }
        }, error -> {
            // The failure path mirrors the non-200 path. In person mode setUI_person hides the
            // status panel itself, so only the other branch hides it here.
            LoadingUtils.LoadingDailogDismess();
            showCustom(R.layout.toast_text1, error);
            llInfo.setVisibility(View.VISIBLE);
            if (!Utils.isEmpty(agentUserId)){
                setUI_person();
            }else {
                llWxAlipayStatus.setVisibility(View.GONE);
                setUi();
            }


            Log.e("获取开通收款码信息错误结果", error);
        });
    }

    /**
     * A null bean leaves the page as it was. Otherwise the four status values are copied into
     * fields first, because setUi and setUI_person read payId.
     */
    private void initData(RabateBean bean) {
        if (bean != null) {
            payId = bean.getHuifuId();
            openStatus = bean.isOpenStatus();
            merStat = bean.isMerStat();
            applayStatus = bean.isApplayStatus();

            // Agent mode uses its own layout, which ignores openStatus, merStat and the channel
            // progress.
            if (!Utils.isEmpty(agentUserId)){
                reason = bean.getReason();
                setUI_person();

            }else {

                // setUi lays out the field by payId first; the branches below then add the status
                // panel or the error block on top of it.
                setUi();

                if (!Utils.isEmpty(payId)) {
                    // Both business opening and reporting must have succeeded to show channel
                    // progress; any other combination is a failure that needs a re-application.
                    if (openStatus && merStat) {
                        //1.业务开通成功
                        llWxAlipayStatus.setVisibility(View.VISIBLE);
                        llErrorMsg.setVisibility(View.GONE);
                        openProcess(bean.getInfo());

                    } else {
                        //2.业务开通失败
                        isApplay = true;
                        llErrorMsg.setVisibility(View.VISIBLE);
                        // Example: openStatus false shows "业务开通失败：" plus the reason and an edit
                        // button; openStatus true with merStat false shows the reason alone and
                        // hides the edit button.
                        if (!openStatus) {
                            tvEdit.setVisibility(View.VISIBLE);
                            tvErrorMsg.setText(Utils.isEmpty(bean.getReason()) ? "业务开通失败：失败原因未知" : "业务开通失败：" + bean.getReason());

                        } else {
                            tvEdit.setVisibility(View.GONE);
                            tvErrorMsg.setText(Utils.isEmpty(bean.getReason()) ? "失败原因未知" : bean.getReason());

                        }
                        llWxAlipayStatus.setVisibility(View.GONE);

                        tvSure.setText("重新申请");
                    }
                }
            }

        }
    }

    /**
     * The type badge belongs to person mode only, so it is hidden here.
     */
    private void setUi(){
        ivType.setVisibility(View.GONE);

        //如果返回的收款id不为空
        if (!Utils.isEmpty(payId)) {//有收款id,维护状态

            // A known id fills the field and locks it; with no id the field is cleared so a new
            // one can be typed.
            etMchId.setText(payId);
            setYesUi();

        } else {//没有收款id，去验证输入框的值的合法性，开通业务

            etMchId.setText("");
            setNoUi();

        }
    }
    /**
     * Person layout: the id field is always read-only and has no save or edit button. The badge
     * image, the id row and the tv_sure label depend only on whether payId is empty.
     */
    private void setUI_person(){
        ivType.setVisibility(View.VISIBLE);

        tvTips2.setVisibility(View.VISIBLE);
        etMchId.setFocusable(false);
        tvTips1.setVisibility(View.GONE);
        tvTips3.setVisibility(View.GONE);
        tvMchIdSure.setVisibility(View.GONE);
        tvMchIdEdit.setVisibility(View.GONE);
        llWxAlipayStatus.setVisibility(View.GONE);
        tvEdit.setVisibility(View.GONE);
        llErrorMsg.setVisibility(View.GONE);

        // With no payId the field keeps whatever text it already had, while the id row that holds
        // it is hidden below.
        if (!Utils.isEmpty(payId)) {//有收款id
            etMchId.setText(payId);
        }
        if (Utils.isEmpty(payId)) {//提交申请
            ivType.setBackgroundResource(R.mipmap.ktsk_wkt);
            llPayIdInfo.setVisibility(View.GONE);
            tvSure.setText("上传资料申请");

        }else {
            ivType.setBackgroundResource(R.mipmap.ktsk_ykt);
            llPayIdInfo.setVisibility(View.VISIBLE);
            tvSure.setText("重新申请");

        }
    }

    /**
     * 开通进度
     */
    private void openProcess(List<RabateBean.InfoBean> beanList) {
        // Each bean is routed by cmType, 0 for WeChat and 1 for Alipay; beans with other or null
        // types are skipped, and a later bean of the same type overwrites an earlier one.
        if (beanList != null && beanList.size() > 0) {
            for (RabateBean.InfoBean bean : beanList) {
                if (bean.getCmType() != null && bean.getCmType() == 0) {//微信

                    wxBean = bean;
                    // Authorization status 0 shows a red failure with an arrow, 1 shows the
                    // success icon only, and 2 shows a sign button. Any other value, null
                    // included, falls through to the scan-confirm state.
                    if (bean.getCmAuthorizeStatus() != null && bean.getCmAuthorizeStatus() == 0) {
                        //授权失败
                        llWxStatus.setVisibility(View.VISIBLE);
                        tvWxStatus.setText("授权失败");
                        tvWxStatus.setTextColor(getResources().getColor(R.color.fa3a37, null));
                        ivWxStatus.setVisibility(View.VISIBLE);
                        ivWxStatus.setBackgroundResource(R.mipmap.jiantou_you16);
                        llWxSure.setVisibility(View.GONE);
                        ivWxCmStatus.setVisibility(View.GONE);

                    } else if (bean.getCmAuthorizeStatus() != null && bean.getCmAuthorizeStatus() == 1) {
                        //授权成功
                        llWxStatus.setVisibility(View.GONE);
                        llWxSure.setVisibility(View.GONE);
                        ivWxCmStatus.setVisibility(View.VISIBLE);

                    } else if (bean.getCmAuthorizeStatus() != null && bean.getCmAuthorizeStatus() == 2) {//电子协议待签约
                        llWxStatus.setVisibility(View.VISIBLE);
                        tvWxStatus.setText("电子协议待签约");
                        tvWxStatus.setTextColor(getResources().getColor(R.color.ff9a18, null));
                        ivWxStatus.setVisibility(View.GONE);
                        llWxSure.setVisibility(View.VISIBLE);
                        tvWxSure.setText("去签约");
                        ivWxCmStatus.setVisibility(View.GONE);

                    } else {
                        //待扫码确认
                        llWxStatus.setVisibility(View.VISIBLE);
                        tvWxStatus.setText("待扫码确认");
                        tvWxStatus.setTextColor(getResources().getColor(R.color.ff9a18, null));
                        ivWxStatus.setVisibility(View.GONE);
                        llWxSure.setVisibility(View.VISIBLE);
                        tvWxSure.setText("扫码确认");
                        ivWxCmStatus.setVisibility(View.GONE);

                    }

                } else if (bean.getCmType() != null && bean.getCmType() == 1) {//支付宝
                    alipayBean = bean;
                    // Same four-way status mapping as the WeChat branch, applied to the Alipay
                    // views.
                    if (bean.getCmAuthorizeStatus() != null && bean.getCmAuthorizeStatus() == 0) {
                        //授权失败
                        llAlipayStatus.setVisibility(View.VISIBLE);
                        tvAlipayStatus.setText("授权失败");
                        tvAlipayStatus.setTextColor(getResources().getColor(R.color.fa3a37, null));
                        ivAlipayStatus.setVisibility(View.VISIBLE);
                        ivAlipayStatus.setBackgroundResource(R.mipmap.jiantou_you16);
                        llAlipaySure.setVisibility(View.GONE);
                        ivAlipayCmStatus.setVisibility(View.GONE);

                    } else if (bean.getCmAuthorizeStatus() != null && bean.getCmAuthorizeStatus() == 1) {
                        //授权成功
                        llAlipayStatus.setVisibility(View.GONE);
                        llAlipaySure.setVisibility(View.GONE);
                        ivAlipayCmStatus.setVisibility(View.VISIBLE);

                    } else if (bean.getCmAuthorizeStatus() != null && bean.getCmAuthorizeStatus() == 2) {//电子协议待签约
                        llAlipayStatus.setVisibility(View.VISIBLE);
                        tvAlipayStatus.setText("电子协议待签约");
                        tvAlipayStatus.setTextColor(getResources().getColor(R.color.ff9a18, null));
                        ivAlipayStatus.setVisibility(View.GONE);
                        llAlipaySure.setVisibility(View.VISIBLE);
                        tvAlipaySure.setText("去签约");
                        ivAlipayCmStatus.setVisibility(View.GONE);

                    } else {
                        //待扫码确认
                        llAlipayStatus.setVisibility(View.VISIBLE);
                        tvAlipayStatus.setText("待扫码确认");
                        tvAlipayStatus.setTextColor(getResources().getColor(R.color.ff9a18, null));
                        ivAlipayStatus.setVisibility(View.GONE);
                        llAlipaySure.setVisibility(View.VISIBLE);
                        tvAlipaySure.setText("扫码确认");
                        ivAlipayCmStatus.setVisibility(View.GONE);

                    }
                }
            }
        }
        // If neither channel is authorized, the user may still upload materials; a null bean or
        // status counts as not authorized.
        if (wxBean == null || wxBean.getCmAuthorizeStatus() == null || wxBean.getCmAuthorizeStatus() != 1) {
            if (alipayBean == null || alipayBean.getCmAuthorizeStatus() == null || alipayBean.getCmAuthorizeStatus() != 1) {
                //都未授权成功，去上传资料申请
                isApplay = false;
                tvSure.setText("上传资料申请");
                return;
            }
        }
        //不可以编辑，需要重新申请验证
        tvEdit.setVisibility(View.GONE);
        isApplay = true;
        tvSure.setText("重新申请");

    }

    /*-----------------保存收款id-----------------*/
    private void huifuSaveID(String payIds) {
        // The loading dialog always shows for a save, unlike the init request. A successful save
        // triggers the reload, which refreshes the layout from the server's stored id.
        LoadingUtils.LoadingDailog(RebateOpenActivity.this);
        String url = setUrl("http://api.example/platform/huifu_cm/public/save_id");

        JSONObject json = new JSONObject();
        try {
            json.put("roleType", AppValue.roleType);
            json.put("id", payIds);
            json.put("merchantId", merchantId);
            json.put("shopId", shopId);
            json.put("entrance", entrance);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Log.i("添加收款id参数结果", json.toString());
        RequestBody body = RequestBody.create(json.toString(), mediaTypeJSON);

        disposable = NetworkHelper.request(ewpApi.huifuSaveID(url, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("获取开通收款码信息结果", new Gson().toJson(response));
            // On failure only a toast appears; the typed id stays in the field so it can be
            // corrected.
            if (response.getCode() == 200) {
                setData();

            } else {
                showToast(response.getMsg());
            }
        }, error -> {
            LoadingUtils.LoadingDailogDismess();
            showToast(error);
            Log.e("添加收款id错误结果", error);
        });
    }


    /*-----------------我已签约-----------------*/
    private void huifuUseContract() {
        LoadingUtils.LoadingDailog(this);
        // The request carries no body; payId from the latest init is appended to the path, so it
        // must have loaded before the dialog offers this action.
        String url = setUrl("http://api.example/platform/huifu_cm/public/v2/use_contract/" + payId);

        Log.i("我已签约参数结果", payId);
        disposable = NetworkHelper.request(ewpApi.huifuUseContract(url), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("我已签约结果", new Gson().toJson(response));
            // The page reloads first, and the still-open dialog, reached through its static
            // reference, is then given the reply with mode 1.
            if (response.getCode() == 200) {
                setData();
                if (HuifuOpenProcessDialog.openProcessDialog != null) {
                    HuifuOpenProcessDialog.openProcessDialog.getUseContract(response.getData(), 1);
                }

            } else {
                showCustom(R.layout.toast_text1, response.getMsg());

            }
        }, error -> {
            LoadingUtils.LoadingDailogDismess();
            showToast(error);
            Log.e("我已签约错误结果", error);
        });
    }

    /*-----------------获取授权结果-----------------*/
    private void huifuGetResult(String realNameType) {
        LoadingUtils.LoadingDailog(RebateOpenActivity.this);
        // Checks the channel authorization result for the current payId and the realNameType
        // picked in the dialog.
        String url = setUrl("http://api.example/platform/huifu_cm/public/v2/get_authorized_result");

        JSONObject json = new JSONObject();
        try {
            json.put("huifuId", payId);
            json.put("realNameType", realNameType);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Log.i("获取扫码结果参数结果", json.toString());
        RequestBody body = RequestBody.create(json.toString(), mediaTypeJSON);

        disposable = NetworkHelper.request(ewpApi.huifuGetResult(url, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("获取扫码结果", new Gson().toJson(response));
            // Success reloads the page and passes the reply to an open dialog with mode 2; without
            // a dialog only the reload happens.
            if (response.getCode() == 200) {
                setData();
                if (HuifuOpenProcessDialog.openProcessDialog != null) {
                    HuifuOpenProcessDialog.openProcessDialog.getUseContract(response.getData(), 2);
                }

            } else {
                showCustom(R.layout.toast_text1, response.getMsg());
            }
        }, error -> {
            LoadingUtils.LoadingDailogDismess();
            showToast(error);
            Log.e("获取扫码错误结果", error);
        });
    }

    /*-----------------重新获取实名认证-----------------*/
    private void huifuReloadRealName(String realNameType) {
        // The env endpoint is used in main-role mode (entrance, cmType 2), otherwise the indv
        // endpoint. On success the page reloads and the open dialog, if any, gets the result with
        // mode 3.
        LoadingUtils.LoadingDailog(this);
        String url;
        if (entrance || cmType == 2) {
            url = setUrl("http://api.example/platform/huifu_cm/public/v2/reload_real_name_env");
        } else {
            url = setUrl("http://api.example/platform/huifu_cm/public/v2/reload_real_name_indv");
        }
        // The body has the same shape for both endpoints: huifuId from the latest init response
        // and the realNameType chosen in the dialog.
        JSONObject json = new JSONObject();
        try {
            json.put("huifuId", payId);
            json.put("realNameType", realNameType);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Log.i("重新获取实名认证参数结果", json.toString());
        RequestBody body = RequestBody.create(json.toString(), mediaTypeJSON);

        disposable = NetworkHelper.request(ewpApi.huifuReloadRealName(url, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("重新获取实名认证结果", new Gson().toJson(response));
            // A non-200 code shows the server message and skips the reload, so the page keeps its
            // previous state.
            if (response.getCode() == 200) {
                setData();
                if (HuifuOpenProcessDialog.openProcessDialog != null) {
                    HuifuOpenProcessDialog.openProcessDialog.getUseContract(response.getData(), 3);
                }


            } else {
                showCustom(R.layout.toast_text1, response.getMsg());
            }
        }, error -> {
            LoadingUtils.LoadingDailogDismess();
            showToast(error);
            Log.e("重新获取实名认证错误结果", error);
        });
    }


}
