/*
 * Runs a multi-section form that gathers merchant or personal onboarding data, uploads the
 * supporting photos, and submits everything as JSON or multipart requests. The Intent extra cmType
 * picks one of three forms: 1 is a single-page individual merchant form, 3 is a short personal
 * cardholder form, and any other value is a two-step business form. Within the business form,
 * entType picks between a company account and a personal card (entType 5). pageType picks the
 * submit address, and when it is 3 the screen first loads saved data through huifuCminfo and
 * setData. Province/city/district lists and the three-level MCC category tree are fetched lazily
 * into per-purpose lists. Those lists feed the selection dialogs. The user's choices are held in
 * string fields that the submit methods later read.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.privinex.integralusermanager.bean.AddressBean;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.dialog.HuifuInitDialog;
import com.privinex.integralusermanager.dialog.SelectAddressInfoDialog;
import com.privinex.integralusermanager.dialog.SelectCityDialog;
import com.privinex.integralusermanager.dialog.SelectHuifuMccDialog;
import com.privinex.integralusermanager.dialog.SelectSettlementDialog;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.interfaces.DateSelectListener;
import com.privinex.integralusermanager.interfaces.FileUploadListener;
import com.privinex.integralusermanager.manager_shop.bean.HuiFuCmInfoBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.FileUtils;
import com.privinex.integralusermanager.utils.ImageUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.ToastUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most behaviour depends on shared mode fields rather than on separate screens. cmType, entType
 * and isNext decide which rows are visible. imageType, dateType and addressType record which slot
 * the next picker result belongs to. pageType and entrance change request addresses and payload
 * fields. Mode fields should be set before the UI or request methods run, because those methods
 * read them without taking parameters for them.
 */
public class HuifucmAddActivity extends BaseActivity {
    private LinearLayout llTop, llBankInfo, llBusiness, llAddCardFrontPic, llCardFrontPic, llCardName, llCertNo, llCard, llCertBeginDate, llCardNo;
    private LinearLayout llRegAcctPic, llAddRegAcctPic, llReceiptName, llBankCode, llBranchCode, llBottom, llAddLegalCertBackPic, llAddLegalCertFrontPic;
    private LinearLayout llLegalAddr, llArea, llCompanyName, llEntType, llFoundDate, llRegcapital, llRegDistrictId, llRegDetail, llLicensePic, llAddLicensePic, llLicenseNo, llLicense, llLicenseBeginDate;
    private LinearLayout llAddStoreCashierDeskPic, llAddStoreHeaderPic, llAddStoreIndoorPic, llErrorMsg, llEmail, llShortName, llShortName1;
    private TextView tvSure, tvCertBeginDate, tvCertEndDate, tvCardArea, tvMcc, tvArea, tvBankCode, tvEntType, tvFoundDate, tvRegDistrictId, tvLicenseBeginDate, tvLicenseEndDate;
    private TextView tvBranchCode, tvNext, tvBack, tvBusinessTips, tvBankNoTips, tvFinishTips, tvLegalCertBeginDate, tvLegalCertEndDate, tvErrorMsg, tvStoreCashierDeskPicTips;
    private TextView tvStoreHeaderPicTips, tvStoreIndoorPicTips, tvTips1, tvTips2, tvCardAreaTips, tvCardTips, tvLegalCardTips, tvRegNameTips, tvStorePicTips, tvAreaCodeTips;
    private TextView tvLegalCertDateTips, tvLegalCertPicTips, tvContactMobileNo, tvLegalCertNoTips, tvLegalAddrTips, tvReceiptNameTips;
    /**
     * Each photo slot has an "add" placeholder (llAdd*), a preview container (rl*) and an
     * ImageView. The code keeps exactly one of the placeholder and the preview visible, depending
     * on whether the matching path field is empty.
     */
    private ImageView ivCardFrontPic, ivLegalCertBackPic, ivLegalCertFrontPic, ivStoreCashierDeskPic, ivStoreHeaderPic, ivStoreIndoorPic, ivRegAcctPic, ivLicensePic;
    private RelativeLayout rlCardFrontPic, rlStoreCashierDeskPic, rlStoreHeaderPic, rlStoreIndoorPic, rlLegalCertBackPic, rlLegalCertFrontPic, rlAddressTips, rlRegTips, rlRegAcctPic, rlLicensePic;
    /**
     * Text inputs are copied into the string fields only when Next or Submit is pressed. Between
     * those moments the fields can lag behind what is typed.
     */
    private EditText etShortName1, etRegName, etRegCapital, etRegDetail, etCompanyName, etShortName, etEmail, etDetailAddr, etLegalAddr, etLegalCertNo, etContactMobileNo, etLicenseNo;
    private EditText etCardNo, etCardName, etCertNo, etReceiptName;
    private CheckBox cbAreaCode, cbDetailAddr, cbShortName1;
    private ScrollView scrollView;
    private RadioGroup rgCard, rgLicense, rgLegalCard;
    private RadioButton rbCard1, rbCard2, rbLicense1, rbLicense2, rbLegalCard1, rbLegalCard2;
    /**
     * Tapping one of these overlays clears the matching path field and shows the add placeholder
     * again. No request is sent, so a previously uploaded server path is simply no longer included
     * in the submit payload.
     */
    private RelativeLayout rlDeleteCard,rlDeleteBack,rlDeleteFront,rlDeleteDesk,rlDeleteHeader,rlDeleteIndoor,rlDeleteRegAcctPic,rlDeleteLicensePic;

    /**
     * entrance comes from the Intent. It is sent as "true"/"false" in the JSON submits but as
     * "1"/"0" in imageUpload. isNext records whether the business form is on its second (bank and
     * identity) step.
     */
    private boolean entrance = false, isNext, isSuccess;
    /**
     * getStringExtra returns null when an extra is absent, so these empty-string defaults are
     * replaced by null for any missing extra. The request builders guard shopId, merchantId and
     * sign with Utils.isEmpty before adding them.
     */
    private String huifuId = "", shopId = "", merchantId = "", code = "", sign = "";
    /**
     * Date fields filled by the picker have their dashes stripped in getDate, while values loaded
     * by setData are stored as received. The submit builders strip dashes again so both sources
     * end up in the same form. Photo fields hold either a server path from imageUpload or a local
     * file path (cmType 3 on pageType 1 or 2).
     */
    private String certBeginDate = "", mcc = "", certEndDate = "", certNo = "", cardName = "", cardNo = "", cardFrontPic = "";
    private String legalCertFrontPic = "", legalCertBackPic = "", regDetail = "", regCapital = "";
    private String contactMobileNo = "", regName = "", shortName = "", storeCashierDeskPic = "", storeHeaderPic = "", storeIndoorPic = "", detailAddr = "", legalName = "";
    private String legalCertBeginDate = "", legalCertEndDate = "", legalCertNo = "";
    /**
     * The two validity types use 0 for an ID card with an end date and 1 for a long-term card,
     * which shows 长期 and clears the end date. imageType is the photo slot that the next picker
     * result fills: 1 card front, 2 ID emblem side, 3 ID portrait side, 4 cashier desk, 5 store
     * front, 6 indoor, 7 account permit, 8 business licence.
     */
    private int legalCertValidityType, certValidityType, imageType = 1;
    private String legalAddr = "", receiptName = "";
    private String email = "";
    //汇付
    private int cmType = 1, pageType = 1, entType, licenseValidityType = 1;
    /**
     * Options for the entity-type dialog. endTypePos indexes into this list, so the order set in
     * setEndType is part of the selection state.
     */
    private List<AllTypeBean> endTypeList = new ArrayList<>();
    /**
     * bankCode and bankName come from the bank picker (REQUEST_TYPE 108). regDistrictId is the
     * registration district's area code chosen in the address dialog with addressType 3.
     */
    private String bankCode = "", bankName = "", foundDate = "", regDistrictId = "", regDistrictName = "", agentUserId = "";
    private String licenseBeginDate = "", licenseEndDate = "", licenseNo = "", licensePic = "", regAcctPic = "";
    private String openLicenceNo = "";
    /**
     * Branch values come from the second bank picker (REQUEST_TYPE 109). Choosing a new bank
     * resets them to empty.
     */
    private String branchCode = "", branchName = "";
    /**
     * One-shot flags. setData raises them before firing address requests, and getAddressData
     * lowers each flag after it applies a prefilled selection to a freshly loaded list. Which flag
     * is checked for which list is fixed in getAddressData.
     */
    private boolean isGetCardCity, isSetCardCity;//初始化加载模式 获取城市地址
    private boolean issetRegCity, isSetRegArea;
    private boolean issetAreaCity, isSetAreaArea;
    /**
     * These are derived in setData from the first digits of a six-digit district code. They let
     * the registration and business-area dialogs open with the saved province and city already
     * selected.
     */
    private String provinceCode_reg = "", cityCode_reg = "";
    private String provinceName_reg = "", cityName_reg = "";
    private String provinceCode_area = "", cityCode_area = "";
    private String provinceName_area = "", cityName_area = "";
    /**
     * Separate lists exist per addressType (1 bank card area, 2 business area, 3 registration
     * district), so selection marks in one dialog do not show up in another.
     */
    private List<AddressBean> cardProvinceList = new ArrayList<>(), cardCityList = new ArrayList<>(), areaProvinceList = new ArrayList<>(), areaCityList = new ArrayList<>(), areaAreaList = new ArrayList<>();
    private List<AddressBean> regProvinceList = new ArrayList<>(), regCityList = new ArrayList<>(), regAreaList = new ArrayList<>();
    /**
     * The last chosen bean per addressType. showAddressDialog passes it so the dialog can reopen
     * on the previous choice.
     */
    private AddressBean selectCardBean, selectRegBean, selectAreaBean;
    /**
     * The three MCC levels. huifuTrade fills them as a chain, and showMccDialog replaces them with
     * the lists the dialog returns.
     */
    private List<AllTypeBean> lv1List = new ArrayList<>(), lv2List = new ArrayList<>(), lv3List = new ArrayList<>();
    private AllTypeBean selectMccBean;
    /**
     * addressType tells the shared address callbacks which list set to fill. dateType tells the
     * shared date listener which field to write. endTypePos is the preselected index in the
     * entity-type dialog.
     */
    private int addressType = 0, dateType = 1, endTypePos = 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_huifucm_add;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("开通收款码");
        llTop = findViewById(R.id.ll_top);
        tvBusinessTips = findViewById(R.id.tv_business_tips);
        tvBankNoTips = findViewById(R.id.tv_bankNo_tips);
        tvFinishTips = findViewById(R.id.tv_finish_tips);
        scrollView = findViewById(R.id.scrollView);
        llBankInfo = findViewById(R.id.ll_bankInfo);
        rlAddressTips = findViewById(R.id.rl_address_tips);
        tvCardTips = findViewById(R.id.tv_card_tips);
        //基本资料
        //开户许可证照片
        llRegAcctPic = findViewById(R.id.ll_regAcctPic);
        llAddRegAcctPic = findViewById(R.id.ll_add_regAcctPic);
        rlRegAcctPic = findViewById(R.id.rl_regAcctPic);
        ivRegAcctPic = findViewById(R.id.iv_regAcctPic);
        rlDeleteRegAcctPic = findViewById(R.id.rl_delete_regAcctPic);
        //银行卡号
        llReceiptName = findViewById(R.id.ll_receiptName);
        tvReceiptNameTips = findViewById(R.id.tv_receiptName_tips);
        etReceiptName = findViewById(R.id.et_receiptName);
        //汇付银行卡所在地区
        tvCardAreaTips = findViewById(R.id.tv_card_area_tips);
        tvCardArea = findViewById(R.id.tv_card_area);
        //汇付银行代码
        llBankCode = findViewById(R.id.ll_bankCode);
        tvBankCode = findViewById(R.id.tv_bankCode);
        //汇付银行支行
        llBranchCode = findViewById(R.id.ll_branchCode);
        tvBranchCode = findViewById(R.id.tv_branchCode);
        //银行卡号
        llCardNo = findViewById(R.id.ll_cardNo);
        etCardNo = findViewById(R.id.et_cardNo);
        //银行卡正面照
        llCardFrontPic = findViewById(R.id.ll_cardFrontPic);
        llAddCardFrontPic = findViewById(R.id.ll_add_cardFrontPic);
        rlCardFrontPic = findViewById(R.id.rl_cardFrontPic);
        ivCardFrontPic = findViewById(R.id.iv_cardFrontPic);//银行卡正面照
        rlDeleteCard = findViewById(R.id.rl_delete_card);
        //持卡人姓名
        llCardName = findViewById(R.id.ll_cardName);
        etCardName = findViewById(R.id.et_cardName);
        //持卡人身份证号码
        llCertNo = findViewById(R.id.ll_certNo);
        etCertNo = findViewById(R.id.et_certNo);
        //持卡人身份证有效类型
        llCard = findViewById(R.id.ll_card);
        rgCard = findViewById(R.id.rg_card);
        rbCard1 = findViewById(R.id.rb_card1);
        rbCard2 = findViewById(R.id.rb_card2);
        //持卡人身份证有效期
        llCertBeginDate = findViewById(R.id.ll_certBeginDate);
        tvCertBeginDate = findViewById(R.id.tv_certBeginDate);//持卡人身份证有效开始时间
        tvCertEndDate = findViewById(R.id.tv_certEndDate);//持卡人身份证有效结束时间
        //注册信息
        rlRegTips = findViewById(R.id.rl_regTips);
        tvTips2 = findViewById(R.id.tv_tips2);
        //负责人姓名
        tvRegNameTips = findViewById(R.id.tv_regName_tips);
        etRegName = findViewById(R.id.et_regName);
        tvContactMobileNo = findViewById(R.id.tv_contactMobileNo);
        etContactMobileNo = findViewById(R.id.et_contactMobileNo);
        llEmail = findViewById(R.id.ll_email);
        etEmail = findViewById(R.id.et_email);
        //负责人身份证号码
        tvLegalCertNoTips = findViewById(R.id.tv_legalCertNo_tips);
        etLegalCertNo = findViewById(R.id.et_legalCertNo);
        //负责人身份证地址
        llLegalAddr = findViewById(R.id.ll_legalAddr);
        tvLegalAddrTips = findViewById(R.id.tv_legalAddr_tips);
        etLegalAddr = findViewById(R.id.et_legalAddr);
        //负责人身份证有效类型
        tvLegalCardTips = findViewById(R.id.tv_legal_card_tips);
        rgLegalCard = findViewById(R.id.rg_legal_card);
        rbLegalCard1 = findViewById(R.id.rb_legal_card1);
        rbLegalCard2 = findViewById(R.id.rb_legal_card2);
        //负责人身份证有效期
        tvLegalCertDateTips = findViewById(R.id.tv_legalCertDate_tips);//负责人身份证开始结束时间
        tvLegalCertBeginDate = findViewById(R.id.tv_legalCertBeginDate);//负责人身份证有效开始时间
        tvLegalCertEndDate = findViewById(R.id.tv_legalCertEndDate);//负责人身份证有效结束时间
        //负责人身份证正反面照片
        tvLegalCertPicTips = findViewById(R.id.tv_legalCertPic_tips);//负责人身份证正反面照
        llAddLegalCertBackPic = findViewById(R.id.ll_add_legalCertBackPic);
        rlLegalCertBackPic = findViewById(R.id.rl_legalCertBackPic);
        ivLegalCertBackPic = findViewById(R.id.iv_legalCertBackPic);//负责人身份证国徽面
        rlDeleteBack = findViewById(R.id.rl_delete_back);
        llAddLegalCertFrontPic = findViewById(R.id.ll_add_legalCertFrontPic);
        rlLegalCertFrontPic = findViewById(R.id.rl_legalCertFrontPic);
        ivLegalCertFrontPic = findViewById(R.id.iv_legalCertFrontPic);//负责人身份证人像面
        rlDeleteFront = findViewById(R.id.rl_delete_front);
        //企业基本资料
        llBusiness = findViewById(R.id.ll_business);
        tvTips1 = findViewById(R.id.tv_tips1);
        //商户经营类别
        tvMcc = findViewById(R.id.tv_mcc);
        //商户简称
        llShortName = findViewById(R.id.ll_shortName);
        etShortName = findViewById(R.id.et_shortName);
        //商户名称
        llCompanyName = findViewById(R.id.ll_companyName);
        etCompanyName = findViewById(R.id.et_companyName);
        //类型
        llEntType = findViewById(R.id.ll_entType);
        tvEntType = findViewById(R.id.tv_entType);
        //成立时间
        llFoundDate = findViewById(R.id.ll_foundDate);
        tvFoundDate = findViewById(R.id.tv_foundDate);
        //注册资本
        llRegcapital = findViewById(R.id.ll_regcapital);
        etRegCapital = findViewById(R.id.et_regCapital);
        //注册地区
        llRegDistrictId = findViewById(R.id.ll_regDistrictId);
        tvRegDistrictId = findViewById(R.id.tv_regDistrictId);
        //注册地址详情
        llRegDetail = findViewById(R.id.ll_regDetail);
        etRegDetail = findViewById(R.id.et_regDetail);
        //营业执照照片
        llLicensePic = findViewById(R.id.ll_licensePic);
        llAddLicensePic = findViewById(R.id.ll_add_licensePic);
        rlLicensePic = findViewById(R.id.rl_licensePic);
        ivLicensePic = findViewById(R.id.iv_licensePic);
        rlDeleteLicensePic = findViewById(R.id.rl_delete_licensePic);
        //营业执照编号
        llLicenseNo = findViewById(R.id.ll_licenseNo);
        etLicenseNo = findViewById(R.id.et_licenseNo);
        //营业执照有效类型
        llLicense = findViewById(R.id.ll_license);
        rgLicense = findViewById(R.id.rg_license);
        rbLicense1 = findViewById(R.id.rb_license1);
        rbLicense2 = findViewById(R.id.rb_license2);
        //营业执照有效期
        llLicenseBeginDate = findViewById(R.id.ll_licenseBeginDate);
        tvLicenseBeginDate = findViewById(R.id.tv_licenseBeginDate);
        tvLicenseEndDate = findViewById(R.id.tv_licenseEndDate);
        //经营地址
        llArea = findViewById(R.id.ll_area);
        cbAreaCode = findViewById(R.id.cb_areaCode);
        tvArea = findViewById(R.id.tv_area);
        cbDetailAddr = findViewById(R.id.cb_detailAddr);
        etDetailAddr = findViewById(R.id.et_detailAddr);
        //经营场所照片
        tvStorePicTips = findViewById(R.id.tv_storePic_tips);
        llAddStoreCashierDeskPic = findViewById(R.id.ll_add_storeCashierDeskPic);
        rlStoreCashierDeskPic = findViewById(R.id.rl_storeCashierDeskPic);
        ivStoreCashierDeskPic = findViewById(R.id.iv_storeCashierDeskPic);//企业前台照
        rlDeleteDesk = findViewById(R.id.rl_delete_desk);
        //企业前台照
        tvStoreCashierDeskPicTips = findViewById(R.id.tv_storeCashierDeskPic_tips);
        llAddStoreHeaderPic = findViewById(R.id.ll_add_storeHeaderPic);
        rlStoreHeaderPic = findViewById(R.id.rl_storeHeaderPic);
        ivStoreHeaderPic = findViewById(R.id.iv_storeHeaderPic);//企业门头照
        rlDeleteHeader = findViewById(R.id.rl_delete_header);
        //企业门头照
        tvStoreHeaderPicTips = findViewById(R.id.tv_storeHeaderPic_tips);
        llAddStoreIndoorPic = findViewById(R.id.ll_add_storeIndoorPic);
        rlStoreIndoorPic = findViewById(R.id.rl_storeIndoorPic);
        ivStoreIndoorPic = findViewById(R.id.iv_storeIndoorPic);//企业办公区域照
        rlDeleteIndoor = findViewById(R.id.rl_delete_indoor);
        //企业办公区域照
        tvStoreIndoorPicTips = findViewById(R.id.tv_storeIndoorPic_tips);
        tvNext = findViewById(R.id.tv_next);

        llBottom = findViewById(R.id.ll_bottom);
        tvBack = findViewById(R.id.tv_back);
        tvSure = findViewById(R.id.tv_sure);

        // When checked in the business form, cbShortName1 mirrors the company name into the
        // shop-sign name field and locks that field.
        cbShortName1 = findViewById(R.id.cb_shortName1);
        etShortName1 = findViewById(R.id.et_shortName1);
        llShortName1 = findViewById(R.id.ll_shortName1);
        tvAreaCodeTips = findViewById(R.id.tv_areaCode_tips);

        llErrorMsg = findViewById(R.id.ll_errorMsg);
        tvErrorMsg = findViewById(R.id.tv_errorMsg);

        // Every clickable view routes to the single onClick below, which dispatches on the view
        // id.
        llAddCardFrontPic.setOnClickListener(this);
        ivCardFrontPic.setOnClickListener(this);
        rlDeleteCard.setOnClickListener(this);

        tvCertBeginDate.setOnClickListener(this);
        tvCertEndDate.setOnClickListener(this);

        tvCardArea.setOnClickListener(this);

        tvLegalCertBeginDate.setOnClickListener(this);
        tvLegalCertEndDate.setOnClickListener(this);
        llAddLegalCertBackPic.setOnClickListener(this);
        ivLegalCertBackPic.setOnClickListener(this);
        rlDeleteBack.setOnClickListener(this);
        llAddLegalCertFrontPic.setOnClickListener(this);
        ivLegalCertFrontPic.setOnClickListener(this);
        rlDeleteFront.setOnClickListener(this);
        tvMcc.setOnClickListener(this);
        tvArea.setOnClickListener(this);
        llAddStoreCashierDeskPic.setOnClickListener(this);
        ivStoreCashierDeskPic.setOnClickListener(this);
        rlDeleteDesk.setOnClickListener(this);
        llAddStoreHeaderPic.setOnClickListener(this);
        ivStoreHeaderPic.setOnClickListener(this);
        rlDeleteHeader.setOnClickListener(this);
        llAddStoreIndoorPic.setOnClickListener(this);
        ivStoreIndoorPic.setOnClickListener(this);
        rlDeleteIndoor.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        tvBankCode.setOnClickListener(this);
        tvEntType.setOnClickListener(this);
        tvFoundDate.setOnClickListener(this);
        tvRegDistrictId.setOnClickListener(this);
        llAddLicensePic.setOnClickListener(this);
        rlDeleteLicensePic.setOnClickListener(this);
        ivLicensePic.setOnClickListener(this);
        tvLicenseBeginDate.setOnClickListener(this);
        tvLicenseEndDate.setOnClickListener(this);
        llAddRegAcctPic.setOnClickListener(this);
        ivRegAcctPic.setOnClickListener(this);
        rlDeleteRegAcctPic.setOnClickListener(this);
        tvBranchCode.setOnClickListener(this);
        // initKeyboardMonitor receives the bottom button bar.
        initKeyboardMonitor(llBottom);
        setUiOnclick();
        // The business-area text view starts non-clickable. cbAreaCode's listener, setEntUi
        // (cmType 1) and setData turn it back on where the area must be chosen by hand.
        tvArea.setClickable(false);
        // registerForActivityResult must be called while the activity is being created, before it
        // is started, so the launcher is set up here and not at click time.
        resultActivity();
        setFileUpdate();
        // Intent extras are read before setEntUi, because setEntUi and the request methods branch
        // on cmType and pageType.
        entrance = getIntent().getBooleanExtra("entrance", false);
        huifuId = getIntent().getStringExtra("huifuId");
        merchantId =getIntent().getStringExtra("merchantId");
        sign = getIntent().getStringExtra("sign");
        code =getIntent().getStringExtra("code");

        cmType = getIntent().getIntExtra("cmType", 1);
        shopId = getIntent().getStringExtra("shopId");
        pageType = getIntent().getIntExtra("pageType", 1);
        agentUserId = getIntent().getStringExtra("agentUserId");
        // These flags, read by the shared date picker, ask for year, month and day columns.
        isYear = true;
        isMonth = true;
        isDay = true;
        // Calendar months are zero-based, so the month argument 1 means the second month of the
        // year.
        Calendar ca = Calendar.getInstance();
        ca.set(2100, 1, 1);
        initLunarPicker(null, ca);
        // Registers the single date listener. After this, every picker result is routed by the
        // current dateType.
        getDate();
        // Order matters here. The entity-type options exist before any dialog can open, and
        // setEntUi then shows the rows that match cmType (for the business form it also calls
        // setBusinessUi, which calls setNextUi).
        tvEntType.setText("");
        setEndType();
        setEntUi();
        // Prefetches the MCC tree without a loading dialog or a selection dialog. A later tap on
        // the category field then only fetches again if a level came back empty.
        huifuTrade(false, false, "", 1);
        // Prefetches provinces while addressType is still 0. Level 1 responses fill all three
        // province lists at once, so this one request serves every address dialog.
        huifuProvince(false, false, "", "", 1, addressType);
        if (pageType == 3) {
            // Only the editing mode loads saved data. The response goes through setData, which can
            // change cmType and rebuild the visible rows.
            huifuCminfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the soft keyboard whenever the screen comes back to the foreground, for example
        // after returning from the bank picker or the camera.
        hideKeyboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before any dialog or picker opens, so it does not cover the
        // picker.
        hideKeyboard();
        int id = view.getId();
        if (id == R.id.tv_entType) {//类型
            // The dialog returns an index into endTypeList. The stored entType is that entry's
            // type code, not the index, because type 8 is skipped and index 7 maps to type 9.
            DialogUtils.showSettlementDialog(this, endTypeList, endTypePos, new SelectSettlementDialog.DialogInterface() {
                @Override
                public void DialogTureInterface(int pos) {
                    endTypePos = pos;
                    entType = endTypeList.get(pos).getType();
                    tvEntType.setText(endTypeList.get(pos).getName());
                    // Rebuilding the business UI here switches between the personal-card rows
                    // (entType 5) and the company-account rows as soon as the type changes.
                    setBusinessUi();
                }
            });
        } else if (id == R.id.tv_foundDate) {//成立日期
            dateType = 5;
            // The picker result lands in foundDate. In getDate, that result also fills an empty
            // licence start date.
            showTimeDialog.showPickerView();
        } else if (id == R.id.tv_regDistrictId) {//注册省市区
            addressType = 3;
            // Opens the district dialog right away when provinces are cached. Otherwise it loads
            // provinces with isDialog true, and getAddressData opens the dialog when they arrive.
            if (regProvinceList != null && regProvinceList.size() != 0) {
                showAddressDialog();
            } else {
                huifuProvince(true, true, "", "", 1, addressType);
            }
        } else if (id == R.id.ll_add_licensePic) {//添加营业执照照片
            // Only sets the slot code and opens the photo source chooser. The picked file comes
            // back through resultActivity, which copies imageType into ImageTypes at that moment.
            imageType = 8;
            openDialogs();
        } else if (id == R.id.rl_delete_licensePic) {//删除营业执照照片
            licensePic = "";
            llAddLicensePic.setVisibility(View.VISIBLE);
            rlLicensePic.setVisibility(View.GONE);
        } else if (id == R.id.iv_licensePic) {//查看营业执照照片
            showImage(8);
        } else if (id == R.id.tv_licenseBeginDate) {//营业执照有效开始时间
            dateType = 6;
            showTimeDialog.showPickerView();
        } else if (id == R.id.tv_licenseEndDate) {//营业执照有效结束时间
            dateType = 7;
            // With a long-term licence (type 1), the end date is fixed to 长期, so the picker opens
            // only for dated licences. The same rule applies to both ID card end dates below.
            if (licenseValidityType == 0) {
                showTimeDialog.showPickerView();
            }
        } else if (id == R.id.ll_add_regAcctPic) {//添加开户许可证照片
            imageType = 7;
            openDialogs();
        } else if (id == R.id.iv_regAcctPic) {//查看开户许可证照片
            showImage(7);
        } else if (id == R.id.rl_delete_regAcctPic) {//删除开户许可证照片
            regAcctPic = "";
            llAddRegAcctPic.setVisibility(View.VISIBLE);
            rlRegAcctPic.setVisibility(View.GONE);
        } else if (id == R.id.tv_bankCode) {//汇付银行代码
            // REQUEST_TYPE is set before launching so the shared result callback knows this result
            // is a bank choice (108) rather than a branch (109) or a photo (100/101).
            REQUEST_TYPE = 108;
            Intent intent = new Intent(this, SelectBankActivity.class);
            intent.putExtra("code", bankCode);
            intent.putExtra("bankName", bankName);
            intent.putExtra("type", 1);
            mTakePictureLauncher.launch(intent);
        } else if (id == R.id.tv_branchCode) {//汇付银行支行
            REQUEST_TYPE = 109;
            // Branch lookup needs the chosen bank's code, so it is blocked until a bank has been
            // picked.
            if (Utils.isEmpty(bankCode)) {
                showToast("请选择银行");
            } else {
                Intent intent = new Intent(this, SelectBankActivity.class);
                intent.putExtra("bankCode", bankCode);
                intent.putExtra("code", branchCode);
                intent.putExtra("bankName", branchName);
                intent.putExtra("type", 2);
                mTakePictureLauncher.launch(intent);
            }
        } else if (id == R.id.ll_add_cardFrontPic) {//添加银行卡正面照
            imageType = 1;
            openDialogs();
        } else if (id == R.id.iv_cardFrontPic) {//查看银行卡正面照
            showImage(1);
        } else if (id == R.id.rl_delete_card) {//删除银行卡正面照
            cardFrontPic = "";
            llAddCardFrontPic.setVisibility(View.VISIBLE);
            rlCardFrontPic.setVisibility(View.GONE);
        } else if (id == R.id.tv_certBeginDate) {//有效开始时间
            dateType = 1;
            showTimeDialog.showPickerView();
        } else if (id == R.id.tv_certEndDate) {//有效结束时间
            dateType = 2;
            if (certValidityType == 0) {
                showTimeDialog.showPickerView();
            }
        } else if (id == R.id.tv_card_area) {//银行卡所在地区
            addressType = 1;
            if (cardProvinceList != null && cardProvinceList.size() != 0) {
                showAddressDialog();
            } else {
                huifuProvince(true, true, "", "", 1, addressType);
            }
        } else if (id == R.id.tv_legalCertBeginDate) {//负责人身份证有效开始时间
            dateType = 3;
            showTimeDialog.showPickerView();
        } else if (id == R.id.tv_legalCertEndDate) {//负责人身份证有效结束时间
            dateType = 4;
            if (legalCertValidityType == 0) {
                showTimeDialog.showPickerView();
            }
        } else if (id == R.id.ll_add_legalCertBackPic) {//添加负责人身份证国徽面照
            imageType = 2;
            openDialogs();
        } else if (id == R.id.iv_legalCertBackPic) {//查看负责人身份证国徽面照
            showImage(2);
        } else if (id == R.id.rl_delete_back) {//删除负责人身份证国徽面照
            legalCertBackPic = "";
            llAddLegalCertBackPic.setVisibility(View.VISIBLE);
            rlLegalCertBackPic.setVisibility(View.GONE);
        } else if (id == R.id.ll_add_legalCertFrontPic) {//添加负责人身份证人像面
            imageType = 3;
            openDialogs();
        } else if (id == R.id.iv_legalCertFrontPic) {//查看负责人身份证人像面
            showImage(3);
        } else if (id == R.id.rl_delete_front) {//删除负责人身份证人像面
            legalCertFrontPic = "";
            llAddLegalCertFrontPic.setVisibility(View.VISIBLE);
            rlLegalCertFrontPic.setVisibility(View.GONE);
        } else if (id == R.id.tv_mcc) {//商户类别
            // If any MCC level is empty, the full lv1→lv2→lv3 chain is fetched again with a
            // loading dialog, and the category dialog opens once level 3 arrives. Otherwise the
            // cached lists are shown directly.
            if (lv1List.size() == 0 || lv2List.size() == 0 || lv3List.size() == 0) {
                huifuTrade(true, true, "", 1);
            } else {
                showMccDialog();
            }
        } else if (id == R.id.tv_area) {//商户经营地区
            addressType = 2;
            // The business form picks province, city and district in one three-level dialog. The
            // other forms fetch districts (level 3) under the bank card's province and city, and
            // getAddressData opens the single-list dialog getAreaDialog_huifu when cmType is 1.
            if (cmType == 2) {
                if (areaProvinceList != null && areaProvinceList.size() != 0) {
                    showAddressDialog();
                } else {
                    huifuProvince(true, true, "", "", 1, addressType);
                }
            } else {
                // provinceCode and cityCode are shared fields set by the bank-card area choice, so
                // those forms must pick the card area first.
                if (Utils.isEmpty(provinceCode) || Utils.isEmpty(cityCode)) {
                    showToast("请选择银行开户所在省市");
                } else {//商户经营地区
                    huifuProvince(true, true, provinceCode, cityCode, 3, addressType);
                }
            }

        } else if (id == R.id.ll_add_storeCashierDeskPic) {//添加商户前台照片
            imageType = 4;
            openDialogs();
        } else if (id == R.id.iv_storeCashierDeskPic) {//查看商户前台照片
            showImage(4);
        } else if (id == R.id.rl_delete_desk) {//删除商户前台照
            storeCashierDeskPic = "";
            llAddStoreCashierDeskPic.setVisibility(View.VISIBLE);
            rlStoreCashierDeskPic.setVisibility(View.GONE);
        } else if (id == R.id.ll_add_storeHeaderPic) {//添加商户门头照
            imageType = 5;
            openDialogs();
        } else if (id == R.id.iv_storeHeaderPic) {//查看商户门头照
            showImage(5);
        } else if (id == R.id.rl_delete_header) {//删除商户门头照
            storeHeaderPic = "";
            llAddStoreHeaderPic.setVisibility(View.VISIBLE);
            rlStoreHeaderPic.setVisibility(View.GONE);
        } else if (id == R.id.ll_add_storeIndoorPic) {//添加商户办公区域照
            imageType = 6;
            openDialogs();
        } else if (id == R.id.iv_storeIndoorPic) {//查看商户办公区域照
            showImage(6);
        } else if (id == R.id.rl_delete_indoor) {//删除商户办公区域照
            storeIndoorPic = "";
            llAddStoreIndoorPic.setVisibility(View.VISIBLE);
            rlStoreIndoorPic.setVisibility(View.GONE);
        } else if (id == R.id.tv_back) {//返回
            isNext = false;
            setNextUi();
        } else if (id == R.id.tv_next) {//下一步
            // Copies the first step's inputs before switching steps. A checked cbAreaCode or
            // cbDetailAddr makes the business location equal the registration district and
            // address. setEntTypeSubmit repeats this at submit time in case the boxes changed
            // afterwards.
            regName=etCompanyName.getText().toString().trim();
            regCapital=etRegCapital.getText().toString().trim();
            regDetail=etRegDetail.getText().toString().trim();
            detailAddr=etDetailAddr.getText().toString().trim();
            licenseNo=etLicenseNo.getText().toString().trim();
            if(cbAreaCode.isChecked()){
                areaCode=regDistrictId;
            }if(cbDetailAddr.isChecked()){
                detailAddr=regDetail;
            }
            // Moving to step two does not validate anything. All checks happen in
            // setEntTypeSubmit.
            isNext = true;
            setNextUi();
        } else if (id == R.id.tv_sure) {//提交
            // Validation and the confirmation dialog run first. Nothing is sent unless every
            // required field for the current mode is filled.
            setEntTypeSubmit();
        }
    }

    /**
     * Wires the input listeners that keep mirrored fields in sync and reset end dates when the
     * validity type changes.
     */
    private void setUiOnclick() {
        etRegDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // While "same as registration" is checked in the business form, each edit to the
                // registration address is copied into the disabled business-address field.
                if (cbDetailAddr.isChecked()) {
                    if (cmType == 2) {
                        String regDetail = etRegDetail.getText().toString().trim();
                        etDetailAddr.setText(regDetail);
                    }
                }
            }
        });
        etRegCapital.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit posts its own delayed check, and every check reads the field's current
                // text one second later rather than the text at post time. A lone "." or any value
                // that parses to zero or less (for example "0" or "0.00") is cleared, while "0.5"
                // stays.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String regcapital = etRegCapital.getText().toString().trim();
                        if (!Utils.isEmpty(regcapital)) {
                            if (regcapital.equals(".") || Double.parseDouble(regcapital) <= 0) {
                                etRegCapital.setText("");
                            }
                        }
                    }
                }, 1000);

            }
        });
        etCompanyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the company name into the shop-sign name only while cbShortName1 is
                // checked. The check box listener itself reacts only when cmType is 2.
                String shortName = etCompanyName.getText().toString().trim();
                if (cbShortName1.isChecked()) {
                    etShortName1.setText(shortName);
                }
            }
        });
        rgLicense.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Switching to a dated licence clears the end-date text so a new date must be
                // picked, and shows the start-date row in the business form. Switching to
                // long-term also clears the stored end date, so no end date is submitted.
                if (i == R.id.rb_license1) {
                    licenseValidityType = 0;
                    tvLicenseEndDate.setText("");
                    if (cmType == 2) {
                        llLicenseBeginDate.setVisibility(View.VISIBLE);
                    }
                } else if (i == R.id.rb_license2) {
                    licenseValidityType = 1;
                    tvLicenseEndDate.setText("长期");
                    licenseEndDate = "";
                    llLicenseBeginDate.setVisibility(View.GONE);
                }
            }
        });
        rgCard.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Same pattern for the cardholder's ID: type 0 needs a picked end date, while type
                // 1 shows 长期 and drops any stored end date.
                if (i == R.id.rb_card1) {
                    certValidityType = 0;
                    tvCertEndDate.setText("");
                } else if (i == R.id.rb_card2) {
                    certValidityType = 1;
                    tvCertEndDate.setText("长期");
                    certEndDate = "";
                }
            }
        });
        rgLegalCard.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_legal_card1) {
                    legalCertValidityType = 0;
                    tvLegalCertEndDate.setText("");
                } else if (i == R.id.rb_legal_card2) {
                    legalCertValidityType = 1;
                    tvLegalCertEndDate.setText("长期");
                    legalCertEndDate = "";
                }
            }
        });
        cbShortName1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the business form reacts. Checking locks the field with the grey background
                // and copies a non-empty company name. Unchecking unlocks it but keeps whatever
                // text is already there.
                if (cmType == 2) {
                    if (b) {
                        etShortName1.setBackgroundResource(R.drawable.bg_f2f6fa_e0e0e0_8_stroke);
                        etShortName1.setEnabled(false);
                        String shortName = etCompanyName.getText().toString().trim();
                        if (!Utils.isEmpty(shortName)) {
                            etShortName1.setText(shortName);
                        }
                    } else {
                        etShortName1.setBackgroundResource(R.drawable.bg_e0e0e0_8_stroke);
                        etShortName1.setEnabled(true);
                    }
                }
            }
        });
        cbAreaCode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cmType == 2) {
                    if (b) {
                        tvArea.setBackgroundResource(R.drawable.bg_f2f6fa_e0e0e0_8_stroke);
                        // Checking copies the registration district's display text and disables
                        // manual choice. Unchecking clears both the text and areaCode, so an area
                        // must be picked again before submit.
                        tvArea.setClickable(false);
                        String area = tvRegDistrictId.getText().toString().trim();
                        if (!Utils.isEmpty(area)) {
                            tvArea.setText(area);
                        }
                    } else {
                        tvArea.setBackgroundResource(R.drawable.bg_e0e0e0_8_stroke);
                        tvArea.setClickable(true);
                        tvArea.setText("");
                        areaCode = "";
                    }
                }
            }
        });
        cbDetailAddr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cmType == 2) {
                    // Unlike the short-name box, unchecking this one also clears the address text,
                    // because the copied registration address should not stay as the business
                    // address.
                    if (b) {
                        etDetailAddr.setBackgroundResource(R.drawable.bg_f2f6fa_e0e0e0_8_stroke);
                        etDetailAddr.setEnabled(false);
                        String regdetail = etRegDetail.getText().toString().trim();
                        if (!Utils.isEmpty(regdetail)) {
                            etDetailAddr.setText(regdetail);
                        }
                    } else {
                        etDetailAddr.setBackgroundResource(R.drawable.bg_e0e0e0_8_stroke);
                        etDetailAddr.setEnabled(true);
                        etDetailAddr.setText("");
                    }
                }
            }
        });
    }

    /**
     * Reads every text input into the fields, then checks the fields required by the current
     * cmType in a fixed order. The first empty one shows a toast and stops the chain, so only one
     * message appears per tap. When everything passes, a confirmation dialog appears, and only its
     * confirm button sends the request.
     */
    private void setEntTypeSubmit() {//提交
        receiptName = etReceiptName.getText().toString().trim();//汇付银行卡号
        cardNo = etCardNo.getText().toString().trim();//个人银行卡号
        certNo = etCertNo.getText().toString().trim();//持卡人身份证号码
        cardName = etCardName.getText().toString().trim();//持卡人真实姓名
        contactMobileNo = etContactMobileNo.getText().toString().trim();//联系人手机号码
        legalCertNo = etLegalCertNo.getText().toString().trim();//负责人身份证号码
        legalAddr = etLegalAddr.getText().toString().trim();//负责人身份证地址
        regName = etRegName.getText().toString().trim();//负责人姓名
        detailAddr = etDetailAddr.getText().toString().trim();//商家经营详细地址
        email = etEmail.getText().toString().trim();
        licenseNo = etLicenseNo.getText().toString().trim();
        regCapital = etRegCapital.getText().toString().trim();
        regDetail = etRegDetail.getText().toString().trim();
        // Individual merchant form. regName here is the responsible person's name from etRegName,
        // and areaCode must already come from the district dialog.
        if (cmType == 1) {//个人商家
            shortName = etShortName.getText().toString().trim();
            if (Utils.isEmpty(cardNo)) {
                showToast("请输入银行卡号");
            } else if (Utils.isEmpty(cardFrontPic)) {
                showToast("请选择银行卡正面照");
            } else if (Utils.isEmpty(cardName)) {
                showToast("请输入持卡人姓名");
            } else if (Utils.isEmpty(email)) {
                showToast("请输入邮箱");
            } else if (Utils.isEmpty(certNo)) {
                showToast("请输入持卡人身份证号码");
            } else if (Utils.isEmpty(certBeginDate)) {
                showToast("请选择持卡人身份证有效期开始时间");
            } else if (certValidityType == 0 && Utils.isEmpty(certEndDate)) {
                showToast("请选择持卡人身份证有效期结束时间");
            } else if (Utils.isEmpty(provinceCode) || Utils.isEmpty(cityCode)) {
                showToast("请选择银行开户所在省市");
            } else if (Utils.isEmpty(contactMobileNo)) {
                showToast("请输入负责人手机号码");
            } else if (Utils.isEmpty(legalCertNo)) {
                showToast("请输入负责人身份证号码");
            } else if (Utils.isEmpty(legalAddr)) {
                showToast("请输入负责人身份证地址");
            } else if (Utils.isEmpty(legalCertBeginDate)) {
                showToast("请选择负责人身份证有效期开始时间");
            } else if (legalCertValidityType == 0 && Utils.isEmpty(legalCertEndDate)) {
                showToast("请选择负责人身份证有效期结束时间");
            } else if (Utils.isEmpty(legalCertBackPic)) {
                showToast("请选择负责人身份证国徽面");
            } else if (Utils.isEmpty(legalCertFrontPic)) {
                showToast("请选择负责人身份证人像面");
            } else if (Utils.isEmpty(shortName)) {
                showToast("请输入店铺招牌名称");
            } else if (Utils.isEmpty(mcc)) {
                showToast("请选择店铺所属行业");
            } else if (Utils.isEmpty(regName)) {
                showToast("请输入负责人姓名");
            } else if (Utils.isEmpty(areaCode)) {
                showToast("请选择店铺经营区");
            } else if (Utils.isEmpty(detailAddr)) {
                showToast("请输入店铺经营详细地址");
            } else if (Utils.isEmpty(storeCashierDeskPic)) {
                showToast("请选择店铺收银台/企业前台照");
            } else if (Utils.isEmpty(storeHeaderPic)) {
                showToast("请选择店铺门头照");
            } else if (Utils.isEmpty(storeIndoorPic)) {
                showToast("请选择店铺内景/工作区域照");
            } else {
                DialogUtils.showTipsDialog1(this, "", "", "请确认，所填写信息是否完全正确？", 0, new TipsDialog1.DialogInterface() {
                    @Override
                    public void DialogTureInterface() {
                        // The progress dialog opens before the request. Its view is then updated
                        // through setInitTips as each stage of huifuIndvSubmit answers.
                        setInitDialog();
                        huifuIndvSubmit(1, "");
                    }
                });
            }
        } else if (cmType == 3) {//个人用户进件
            // Personal form. Values reuse other fields: receiptName is the card number, regName is
            // the cardholder name, and the legalCert* fields hold the cardholder's ID data.
            // huiFuPersonSubmit maps them to the card* request keys.
            if (Utils.isEmpty(receiptName)) {
                showToast("请输入银行卡号");
            } else if (Utils.isEmpty(provinceCode) || Utils.isEmpty(cityCode)) {
                showToast("请选择银行开户所在省市");
            } else if (Utils.isEmpty(regName)) {
                showToast("请输入持卡人姓名");
            } else if (Utils.isEmpty(contactMobileNo)) {
                showToast("请输入银行卡绑定手机号码");
            } else if (Utils.isEmpty(legalCertNo)) {
                showToast("请输入持卡人身份证号码");
            } else if (Utils.isEmpty(legalCertBeginDate)) {
                showToast("请选择持卡人身份证有效期开始时间");
            } else if (legalCertValidityType == 0 && Utils.isEmpty(legalCertEndDate)) {
                showToast("请选择持卡人身份证有效期结束时间");
            } else if (Utils.isEmpty(legalCertBackPic)) {
                showToast("请选择持卡人身份证国徽面");
            } else if (Utils.isEmpty(legalCertFrontPic)) {
                showToast("请选择持卡人身份证人像面");
            } else {
                DialogUtils.showTipsDialog1(this, "", "", "请确认，所填写信息是否完全正确？", 0, new TipsDialog1.DialogInterface() {
                    @Override
                    public void DialogTureInterface() {
                        // This path opens no progress dialog and uses huiFuPersonSubmit's own
                        // loading dialog instead.
                        huiFuPersonSubmit();
                    }
                });
            }
        } else {//企业或个体工商户
            // In the business form, the company name is sent as regName and the person's name as
            // legalName. The shop-sign name comes from etShortName1, not etShortName.
            regName = etCompanyName.getText().toString().trim();
            legalName = etRegName.getText().toString().trim();
            shortName = etShortName1.getText().toString().trim();
            // Applied again at submit time because the check boxes may have changed since Next was
            // pressed.
            if (cbAreaCode.isChecked()) {
                areaCode = regDistrictId;
            }
            if (cbDetailAddr.isChecked()) {
                detailAddr = regDetail;
            }
            if (Utils.isEmpty(mcc)) {
                showToast("所属行业");
            } else if (Utils.isEmpty(regName)) {
                showToast("请输入企业名称");
            } else if (entType == 0) {
                showToast("请选择企业类型");
            } else if (Utils.isEmpty(foundDate)) {
                showToast("请选择企业成立时间");
            } else if (entType != 5 && Utils.isEmpty(regCapital)) {
                showToast("请输入注册资本");
            } else if (Utils.isEmpty(regDistrictId)) {
                showToast("请选择注册地区");
            } else if (Utils.isEmpty(regDetail)) {
                showToast("请输入注册地址");
            } else if (Utils.isEmpty(licensePic)) {
                showToast("请选择营业执照");
            } else if (Utils.isEmpty(licenseNo)) {
                showToast("请输入营业执照编号");
            } else if (Utils.isEmpty(licenseBeginDate)) {
                showToast("请选择营业执照开始时间");
            } else if (licenseValidityType == 0 && Utils.isEmpty(licenseEndDate)) {
                showToast("请选择营业执照结束时间");
            } else if (Utils.isEmpty(areaCode)) {
                showToast("请选择经营区");
            } else if (Utils.isEmpty(detailAddr)) {
                showToast("请输入经营详细地址");
            }  else if (Utils.isEmpty(shortName)) {
                showToast("请输入店铺招牌名称");
            } else if (Utils.isEmpty(storeCashierDeskPic)) {
                showToast("请选择企业前台照");
            } else if (Utils.isEmpty(storeHeaderPic)) {
                showToast("请选择企业门头照");
            } else if (Utils.isEmpty(storeIndoorPic)) {
                showToast("请选择企业办公区域照");
            } else if (entType != 5 && Utils.isEmpty(regAcctPic)) {
                showToast("请选择开户许可证");
            } else if (entType != 5 && Utils.isEmpty(receiptName)) {
                showToast("请输入对公账号");
            } else if (Utils.isEmpty(provinceCode) || Utils.isEmpty(cityCode)) {
                showToast("请选择请选择开户行省市");
            }  else if (Utils.isEmpty(email)) {
                showToast("请输入邮箱");
            } else if (Utils.isEmpty(bankCode)) {
                showToast("请选择银行");
            } else if (entType != 5 && Utils.isEmpty(branchCode)) {
                showToast("请选择支行");
            }  else if (entType == 5 && Utils.isEmpty(cardNo)) {
                showToast("请输入银行卡号");
            } else if (entType == 5 && Utils.isEmpty(cardFrontPic)) {
                showToast("请选择银行卡正面照");
            } else if (entType == 5 && Utils.isEmpty(cardName)) {
                showToast("请输入持卡人姓名");
            } else if (entType == 5 && Utils.isEmpty(certNo)) {
                showToast("请输入持卡人身份证号码");
            } else if (entType == 5 && Utils.isEmpty(certBeginDate)) {
                showToast("请选择持卡人身份证有效期开始时间");
            } else if (entType == 5 && certValidityType == 0 && Utils.isEmpty(certEndDate)) {
                showToast("请选择持卡人身份证有效期结束时间");
            } else if (Utils.isEmpty(legalName)) {
                // Same checks for every type, but the message names the responsible person for
                // type 5 and the legal representative for the others, matching the labels set in
                // setBusinessUi.
                if (entType == 5) {
                    showToast("请输入负责人姓名");
                } else {
                    showToast("请输入法人姓名");
                }
            } else if (Utils.isEmpty(contactMobileNo)) {
                if (entType == 5) {
                    showToast("请输入负责人手机号码");
                } else {
                    showToast("请输入法人手机号码");
                }
            } else if (Utils.isEmpty(legalCertNo)) {
                if (entType == 5) {
                    showToast("请输入负责人身份证号码");
                } else {
                    showToast("请输入法人身份证号码");
                }
            } else if (Utils.isEmpty(legalAddr)) {
                if (entType == 5) {
                    showToast("请输入负责人身份证地址");
                } else {
                    showToast("请输入法人身份证地址");
                }
            } else if (Utils.isEmpty(legalCertBeginDate)) {
                if (entType == 5) {
                    showToast("请选择负责人身份证有效期开始时间");
                } else {
                    showToast("请选择法人身份证有效期开始时间");
                }
            } else if (legalCertValidityType == 0 && Utils.isEmpty(legalCertEndDate)) {
                if (entType == 5) {
                    showToast("请选择负责人身份证有效期结束时间");
                } else {
                    showToast("请选择法人身份证有效期结束时间");
                }
            } else if (Utils.isEmpty(legalCertBackPic)) {
                if (entType == 5) {
                    showToast("请选择负责人身份证国徽面");
                } else {
                    showToast("请选择法人身份证国徽面");
                }
            } else if (Utils.isEmpty(legalCertFrontPic)) {
                if (entType == 5) {
                    showToast("请选择负责人身份证人像面");
                } else {
                    showToast("请选择法人身份证人像面");
                }
            } else {
                DialogUtils.showTipsDialog1(this, "", "", "请确认，所填写信息是否完全正确？", 0, new TipsDialog1.DialogInterface() {
                    @Override
                    public void DialogTureInterface() {
                        setInitDialog();
                        huifuEntSubmit(1, "");
                    }
                });
            }
        }
    }

    /**
     * Fills the entity-type choices. setData maps the same codes to the same names in its own
     * if-chain, so any change here must be repeated there. Type 8 is absent, so the last entry has
     * index 7 and type 9.
     */
    private void setEndType() {
        endTypeList.clear();
        AllTypeBean typeBean = new AllTypeBean();
        typeBean.setType(1);
        typeBean.setName("政府机构");
        endTypeList.add(typeBean);
        AllTypeBean typeBean2 = new AllTypeBean();
        typeBean2.setType(2);
        typeBean2.setName("国营企业");
        endTypeList.add(typeBean2);
        AllTypeBean typeBean3 = new AllTypeBean();
        typeBean3.setType(3);
        typeBean3.setName("私营企业");
        endTypeList.add(typeBean3);
        AllTypeBean typeBean4 = new AllTypeBean();
        typeBean4.setType(4);
        typeBean4.setName("外资企业");
        endTypeList.add(typeBean4);
        AllTypeBean typeBean5 = new AllTypeBean();
        typeBean5.setType(5);
        typeBean5.setName("个体工商户");
        endTypeList.add(typeBean5);
        AllTypeBean typeBean6 = new AllTypeBean();
        typeBean6.setType(6);
        typeBean6.setName("其它组织");
        endTypeList.add(typeBean6);
        AllTypeBean typeBean7 = new AllTypeBean();
        typeBean7.setType(7);
        typeBean7.setName("事业单位");
        endTypeList.add(typeBean7);
        AllTypeBean typeBean8 = new AllTypeBean();
        typeBean8.setType(9);
        typeBean8.setName("业主委员会");
        endTypeList.add(typeBean8);
    }

    /**
     * Resets the rows shared between modes, then shows the rows for cmType 1 or 3, or hands the
     * business form to setBusinessUi. setData calls this again after it may have changed cmType.
     */
    private void setEntUi() {//选择类型后定义ui
        llShortName1.setVisibility(View.GONE);
        llShortName.setVisibility(View.GONE);
        tvAreaCodeTips.setText("经营区");
        // Individual merchant form: one page with bank-card and shop sections, submit visible
        // immediately, no step buttons. The business-area field is made clickable because there is
        // no registration district to copy.
        if (cmType == 1) {
            llShortName.setVisibility(View.VISIBLE);
            llTop.setVisibility(View.GONE);
            llBankInfo.setVisibility(View.VISIBLE);
            tvCardTips.setText("银行卡信息");

            llRegAcctPic.setVisibility(View.GONE);
            llCompanyName.setVisibility(View.GONE);
            llBankCode.setVisibility(View.GONE);
            llBranchCode.setVisibility(View.GONE);
            rlRegTips.setVisibility(View.VISIBLE);
            llBusiness.setVisibility(View.VISIBLE);
            tvTips1.setText("店铺信息");
            llReceiptName.setVisibility(View.GONE);
            llEntType.setVisibility(View.GONE);
            llFoundDate.setVisibility(View.GONE);
            llRegcapital.setVisibility(View.GONE);
            llRegDistrictId.setVisibility(View.GONE);
            llRegDetail.setVisibility(View.GONE);
            llLicensePic.setVisibility(View.GONE);
            llLicenseNo.setVisibility(View.GONE);
            llLicense.setVisibility(View.GONE);
            llLicenseBeginDate.setVisibility(View.GONE);
            cbAreaCode.setVisibility(View.GONE);
            cbDetailAddr.setVisibility(View.GONE);
            tvArea.setBackgroundResource(R.drawable.bg_e0e0e0_8_stroke);
            tvArea.setClickable(true);
            etDetailAddr.setBackgroundResource(R.drawable.bg_e0e0e0_8_stroke);
            etDetailAddr.setEnabled(true);
            tvNext.setVisibility(View.GONE);
            tvSure.setVisibility(View.VISIBLE);
            tvBack.setVisibility(View.GONE);
        } else if (cmType == 3) {
            //个人信息
            llCertNo.setVisibility(View.GONE);
            llBankInfo.setVisibility(View.VISIBLE);
            llBusiness.setVisibility(View.GONE);
            llTop.setVisibility(View.GONE);
            tvNext.setVisibility(View.GONE);
            tvSure.setVisibility(View.VISIBLE);
            tvBack.setVisibility(View.GONE);
            llBankCode.setVisibility(View.GONE);
            llRegAcctPic.setVisibility(View.GONE);
            llBranchCode.setVisibility(View.GONE);
            llCardFrontPic.setVisibility(View.GONE);
            llCardName.setVisibility(View.GONE);
            llCardNo.setVisibility(View.GONE);
            llCard.setVisibility(View.GONE);
            llCertBeginDate.setVisibility(View.GONE);
            //银行信息
            tvReceiptNameTips.setText("银行卡号");
            etReceiptName.setHint("请输入银行卡号");
            tvCardAreaTips.setText("银行卡所在省市");
            tvCardArea.setHint("选择省市");
            //持卡人信息
            tvTips2.setText("持卡人身份信息");
            tvRegNameTips.setText("持卡人姓名");
            etRegName.setHint("请输持卡人姓名");
            tvContactMobileNo.setText("银行卡绑定手机号码");
            etContactMobileNo.setHint("请输入银行卡绑定手机号码");
            //持卡人身份证号码
            llEmail.setVisibility(View.GONE);
            tvLegalCertNoTips.setText("持卡人身份证号码");
            etLegalCertNo.setHint("请输入持卡人身份证号码");
            llLegalAddr.setVisibility(View.GONE);
            tvLegalCardTips.setText("持卡人身份证有效类型");
            tvLegalCertDateTips.setText("持卡人身份证有效期");
            tvLegalCertPicTips.setText("持卡人身份证照片");
        } else {//汇付生意通商户类型选择
            setBusinessUi();
        }
    }

    /**
     * Business form layout. Shared rows are set first, then the rows that depend on entType. It
     * ends in setNextUi so the current step still controls which half is shown.
     */
    private void setBusinessUi() {//生意通企业商户UI
        tvAreaCodeTips.setText("企业经营区");
        llShortName1.setVisibility(View.VISIBLE);
        llTop.setVisibility(View.VISIBLE);
        tvCardTips.setText("对公账户信息");
        rlRegTips.setVisibility(View.GONE);
        tvNext.setVisibility(View.VISIBLE);
        tvSure.setVisibility(View.GONE);
        tvBack.setVisibility(View.GONE);
        tvTips1.setText("企业信息");
        llCompanyName.setVisibility(View.VISIBLE);
        llEntType.setVisibility(View.VISIBLE);
        llFoundDate.setVisibility(View.VISIBLE);
        llRegDistrictId.setVisibility(View.VISIBLE);
        llRegDetail.setVisibility(View.VISIBLE);

        llLicensePic.setVisibility(View.VISIBLE);
        llLicenseNo.setVisibility(View.VISIBLE);
        llLicense.setVisibility(View.VISIBLE);
        // The licence start-date row follows the radio state rather than licenseValidityType, so
        // it matches what the user sees after a rebuild.
        if (rbLicense2.isChecked()) {
            llLicenseBeginDate.setVisibility(View.GONE);
        } else {
            llLicenseBeginDate.setVisibility(View.VISIBLE);
        }
        tvStorePicTips.setText("经营场所照片");
        tvStoreCashierDeskPicTips.setText("企业前台照");
        tvStoreHeaderPicTips.setText("企业门头照");
        tvStoreIndoorPicTips.setText("企业办公区域照");
        // Type 5 hides the public-account rows and shows the personal-card rows, and hides
        // registered capital. The other types do the reverse. This matches the entType checks in
        // setEntTypeSubmit.
        if (entType == 5) {
            llRegAcctPic.setVisibility(View.GONE);
            llReceiptName.setVisibility(View.GONE);
            llBranchCode.setVisibility(View.GONE);

            llCardNo.setVisibility(View.VISIBLE);
            llCardFrontPic.setVisibility(View.VISIBLE);
            llCardName.setVisibility(View.VISIBLE);
            llCertNo.setVisibility(View.VISIBLE);
            llCard.setVisibility(View.VISIBLE);
            llCertBeginDate.setVisibility(View.VISIBLE);

            tvRegNameTips.setText("负责人姓名");
            etRegName.setHint("请输入负责人姓名");
            tvContactMobileNo.setText("负责人手机\n号码");
            etContactMobileNo.setHint("请输入负责人手机号码");
            tvLegalCertNoTips.setText("负责人身份证\n号码");
            etLegalCertNo.setHint("请输入负责人身份证号码");
            tvLegalAddrTips.setText("负责人身份证\n地址");
            etLegalAddr.setHint("请输入负责人身份证地址");
            tvLegalCardTips.setText("负责人身份证\n有效类型");
            tvLegalCertDateTips.setText("负责人身份证\n有效期");
            tvLegalCertPicTips.setText("负责人身份证\n照片");
            llRegcapital.setVisibility(View.GONE);
        } else {
            llRegAcctPic.setVisibility(View.VISIBLE);
            llReceiptName.setVisibility(View.VISIBLE);
            llBranchCode.setVisibility(View.VISIBLE);

            llCardNo.setVisibility(View.GONE);
            llCardFrontPic.setVisibility(View.GONE);
            llCardName.setVisibility(View.GONE);
            llCertNo.setVisibility(View.GONE);
            llCard.setVisibility(View.GONE);
            llCertBeginDate.setVisibility(View.GONE);

            tvRegNameTips.setText("法人姓名");
            etRegName.setHint("请输入法人姓名");
            tvContactMobileNo.setText("法人手机号");
            etContactMobileNo.setHint("请输入法人手机号码");
            tvLegalCertNoTips.setText("法人身份证\n号码");
            etLegalCertNo.setHint("请输入法人身份证号码");
            tvLegalAddrTips.setText("法人身份证\n地址");
            etLegalAddr.setHint("请输入法人身份证地址");
            tvLegalCardTips.setText("法人身份证\n有效类型");
            tvLegalCertDateTips.setText("法人身份证\n有效期");
            tvLegalCertPicTips.setText("法人身份证\n照片");
            llRegcapital.setVisibility(View.VISIBLE);
        }
        setNextUi();
    }

    /**
     * Switches the business form between step one (business data, Next button) and step two (bank
     * and identity, Back and Submit). It also swaps the two step labels between the _33 and _99
     * colours. Scrolling to the top makes step two start at its first field.
     */
    private void setNextUi() {
        if (isNext) {//下一步
            scrollView.scrollTo(0, 0);
            tvNext.setVisibility(View.GONE);
            llBusiness.setVisibility(View.GONE);
            tvSure.setVisibility(View.VISIBLE);
            tvBack.setVisibility(View.VISIBLE);
            llBankInfo.setVisibility(View.VISIBLE);
            tvBusinessTips.setTextColor(getResources().getColor(R.color._99, null));
            tvBankNoTips.setTextColor(getResources().getColor(R.color._33, null));
        } else {
            tvNext.setVisibility(View.VISIBLE);
            llBusiness.setVisibility(View.VISIBLE);
            tvSure.setVisibility(View.GONE);
            tvBack.setVisibility(View.GONE);
            llBankInfo.setVisibility(View.GONE);
            tvBusinessTips.setTextColor(getResources().getColor(R.color._33, null));
            tvBankNoTips.setTextColor(getResources().getColor(R.color._99, null));
        }
    }

    /**
     * Builds the viewer list from every non-empty photo, in the same fixed slot order, and opens
     * it at the tapped photo. For example, with no card photo but both ID sides set, tapping the
     * portrait side (type 3) gives the list [back, front] with pos 1. Type 1 relies on pos staying
     * 0, because the card photo is always first when present.
     */
    private void showImage(int type) {//选择查看照片
        List<String> urlList = new ArrayList<>();
        int pos = 0;
        if (!Utils.isEmpty(cardFrontPic)) {
            urlList.add(cardFrontPic);
        }
        if (!Utils.isEmpty(legalCertBackPic)) {
            urlList.add(legalCertBackPic);
            if (type == 2) {
                pos = urlList.size() - 1;
            }
        }
        if (!Utils.isEmpty(legalCertFrontPic)) {
            urlList.add(legalCertFrontPic);
            if (type == 3) {
                pos = urlList.size() - 1;
            }
        }
        if (!Utils.isEmpty(storeCashierDeskPic)) {
            urlList.add(storeCashierDeskPic);
            if (type == 4) {
                pos = urlList.size() - 1;
            }
        }
        if (!Utils.isEmpty(storeHeaderPic)) {
            urlList.add(storeHeaderPic);
            if (type == 5) {
                pos = urlList.size() - 1;
            }
        }
        if (!Utils.isEmpty(storeIndoorPic)) {
            urlList.add(storeIndoorPic);
            if (type == 6) {
                pos = urlList.size() - 1;
            }
        }
        if (!Utils.isEmpty(regAcctPic)) {
            urlList.add(regAcctPic);
            if (type == 7) {
                pos = urlList.size() - 1;
            }
        }
        if (!Utils.isEmpty(licensePic)) {
            urlList.add(licensePic);
            if (type == 8) {
                pos = urlList.size() - 1;
            }
        }
        setBigImage(urlList, null, pos);
    }

    private void showMccDialog() {//商户类别
        DialogUtils.showSelectHuifuMccDialog(this, lv1List, lv2List, lv3List, selectMccBean, new SelectHuifuMccDialog.DialogInterface() {
            @Override
            public void infoInterface(List<AllTypeBean> list1, List<AllTypeBean> list2, List<AllTypeBean> list3, AllTypeBean bean) {
                // The dialog returns its own level lists, which replace the cached ones so
                // reopening shows the same branch. The stored mcc is the level-3 bean's code.
                lv1List = list1;
                lv2List = list2;
                lv3List = list3;
                selectMccBean = bean;
                mcc = selectMccBean.getCode();
                tvMcc.setText(selectMccBean.getName());
            }

            @Override
            public void litInterface(int level, String code) {
                // The dialog asks for a lower level by code. The loading dialog opens, but no new
                // selection dialog does, because the open dialog receives the lists through
                // setDistrictVail. A level-2 request still chains on to level 3 with the first
                // entry.
                huifuTrade(true, false, code, level);
            }
        });
    }

    /**
     * Single-list district picker for the individual merchant form. It starts on the entry whose
     * code equals the current areaCode, or on index 0 when none matches or the list is empty.
     */
    private void getAreaDialog_huifu() {
        position_street = 0;
        if (areaAreaList != null && areaAreaList.size() > 0) {
            for (int a = 0; a < areaAreaList.size(); a++) {
                AddressBean bean = areaAreaList.get(a);
                if (!Utils.isEmpty(bean.getAreaCode()) && !Utils.isEmpty(areaCode) && areaCode.equals(bean.getAreaCode())) {
                    position_street = a;
                    break;
                }
            }
        }
        DialogUtils.showSelectCityDialog(this, areaAreaList, position_street, 1, new SelectCityDialog.DialogInterface() {
            @Override
            public void DialogTureInterface(int positionStreet) {
                DialogUtils.closeSelectCityDialog();
                position_street = positionStreet;
                // Stores only the district code and name. The province and city remain the bank
                // card's, which were used to load this list.
                selectAreaBean = areaAreaList.get(positionStreet);
                areaCode = selectAreaBean.getAreaCode();
                areaName = selectAreaBean.getAreaName();
                tvArea.setText(areaName);
            }
        });
    }

    /**
     * Copies the cached lists for the current addressType into new lists and opens the cascading
     * dialog. The bank-card area stops at city level (backLv 2), and the other two go down to
     * district level (3).
     */
    private void showAddressDialog() {//选择地区
        List<AddressBean> provincebeans = new ArrayList<>();
        List<AddressBean> citybeans = new ArrayList<>();
        List<AddressBean> areabeans = new ArrayList<>();
        AddressBean addressBean;
        if (addressType == 1) {
            provincebeans.addAll(cardProvinceList);
            citybeans.addAll(cardCityList);
            addressBean = selectCardBean;
        } else if (addressType == 3) {
            provincebeans.addAll(regProvinceList);
            citybeans.addAll(regCityList);
            areabeans.addAll(regAreaList);
            addressBean = selectRegBean;
        } else {
            provincebeans.addAll(areaProvinceList);
            citybeans.addAll(areaCityList);
            areabeans.addAll(areaAreaList);
            addressBean = selectAreaBean;
        }
        int backLv = 2;
        if (addressType == 1) {
            backLv = 2;
        } else {
            backLv = 3;
        }
        DialogUtils.showSelectAddressDialog1(this, provincebeans, citybeans, areabeans, addressBean, 2, backLv, new SelectAddressInfoDialog.DialogInterface() {
            @Override
            public void infoInterface(AddressBean bean) {//选择地区回调
                if (bean != null) {
                    // The bank-card choice writes the shared provinceCode, provinceName, cityCode
                    // and cityName fields. Those fields are sent as the card's province and city
                    // and also scope the district lookup in the individual form.
                    if (addressType == 1) {
                        selectCardBean = bean;
                        provinceCode = selectCardBean.getProvinceCode();
                        provinceName = selectCardBean.getProvinceName();
                        cityCode = selectCardBean.getCityCode();
                        cityName = selectCardBean.getCityName();
                        tvCardArea.setText(provinceName + cityName);
                    } else if (addressType == 3) {
                        selectRegBean = bean;
                        // These are local variables that shadow the fields, so choosing a
                        // registration district leaves the bank-card province and city untouched.
                        // Only regDistrictId and regDistrictName are stored.
                        String provincecode = selectRegBean.getProvinceCode();
                        String provinceName = selectRegBean.getProvinceName();
                        String cityCode = selectRegBean.getCityCode();
                        String cityName = selectRegBean.getCityName();
                        regDistrictId = selectRegBean.getAreaCode();
                        regDistrictName = selectRegBean.getAreaName();
                        tvRegDistrictId.setText(provinceName + cityName + regDistrictName);
                        if(cmType == 2) {
                            if (cbAreaCode.isChecked()) {
                                tvArea.setText(provinceName + cityName + regDistrictName);//经营区
                            }
                        }
                    } else {
                        selectAreaBean = bean;
                        String provincecode = selectAreaBean.getProvinceCode();
                        String provinceName = selectAreaBean.getProvinceName();
                        String cityCode = selectAreaBean.getCityCode();
                        String cityName = selectAreaBean.getCityName();
                        // Stores the business district code and name. The province and city parts
                        // are only used for the display text.
                        areaCode = selectAreaBean.getAreaCode();
                        areaName = selectAreaBean.getAreaName();
                        tvArea.setText(provinceName + cityName + areaName);
                    }
                }
            }

            @Override
            public void listInterface(int lv, String selectCode) {
                // When the dialog needs cities (lv 2), selectCode is the province. When it needs
                // districts, the province code is rebuilt from the city code's first two digits
                // plus "0000", so "123400" gives "120000". A code shorter than two characters
                // sends an empty province code.
                if (lv == 2) {
                    huifuProvince(false, true, selectCode, "", lv, addressType);
                } else {
                    String pCode = "";
                    if (!Utils.isEmpty(selectCode) && selectCode.length() >= 2) {
                        pCode = selectCode.substring(0, 2) + "0000";
                    }
                    huifuProvince(false, true, pCode, selectCode, lv, addressType);
                }

            }
        });
    }

    /**
     * Loads saved onboarding data. With a shopId, it POSTs huifuId and shopId as JSON. Without
     * one, huifuId is appended to the path and the request uses the other huifuCminfo overload.
     * Only code 200 reaches setData, and failures are only logged.
     */
    private void huifuCminfo() {//获取进件资料信息
        JSONObject jsonObject = new JSONObject();
        String url;
        if (!Utils.isEmpty(shopId)) {
            url = setUrl("http://app.example/platform/huifu_cm/public/cm_info_merchant");
            try {
                jsonObject.put("huifuId", huifuId);
                jsonObject.put("shopId", shopId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("获取进件资料信息参数结果", jsonObject.toString());
        } else {
            url = setUrl("http://app.example/platform/huifu_cm/public/cm_info/" + huifuId);
        }
        // The body is built in both branches but is sent only in the shopId branch. The other
        // branch still passes an empty JSON object to nothing.
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        if (Utils.isEmpty(shopId)) {
            disposable = NetworkHelper.request(ewpApi.huifuCminfo(url), response -> {
                Log.d("获取进件资料信息结果", new Gson().toJson(response));
                if (response.getCode() == 200) {
                    setData(response.getData());
                }
            }, throwable -> {
                Log.e("获取进件资料信息错误结果", throwable);
            });
        } else {
            disposable = NetworkHelper.request(ewpApi.huifuCminfo(url, body), response -> {
                Log.d("获取进件资料信息结果", new Gson().toJson(response));
                if (response.getCode() == 200) {
                    setData(response.getData());
                }
            }, throwable -> {
                Log.e("获取进件资料信息错误结果", throwable);
            });
        }
    }

    /**
     * Copies saved data into fields and views. Mode fields come first and setEntUi rebuilds the
     * rows. Next come the bank-card area, the legal-person ID and photos, and then either the
     * cardholder data (cmType 3) or the business, bank and shop data. Address fields also start
     * background list requests, whose answers finish setting the selected names.
     */
    private void setData(HuiFuCmInfoBean bean) {
        if (bean != null) {
            // The server's type replaces cmType only when the screen was not opened as the
            // personal form and not through entrance, so those callers keep the mode they asked
            // for.
            if (cmType != 3 && !entrance) {
                if (bean.getType() != null) {
                    cmType = bean.getType();
                }
            }
            if (bean.getEntType() != null) {
                entType = bean.getEntType();
            }
            if (entType == 1) {
                tvEntType.setText("政府机构");
            } else if (entType == 2) {
                tvEntType.setText("国营企业");
            } else if (entType == 3) {
                tvEntType.setText("私营企业");
            } else if (entType == 4) {
                tvEntType.setText("外资企业");
            } else if (entType == 5) {
                tvEntType.setText("个体工商户");
            } else if (entType == 6) {
                tvEntType.setText("其它组织");
            } else if (entType == 7) {
                tvEntType.setText("事业单位");
            } else if (entType == 9) {
                tvEntType.setText("业主委员会");
            }
            setEntUi();

            provinceCode = bean.getProvinceCode();
            provinceName = bean.getProvinceName();
            cityCode = bean.getCityCode();
            cityName = bean.getCityName();
            String cardArea = "";
            if (!Utils.isEmpty(provinceName)) {
                cardArea = provinceName;
            }
            if (!Utils.isEmpty(cityName)) {
                cardArea += cityName;
            }
            tvCardArea.setText(cardArea);
            if (!Utils.isEmpty(provinceCode)) {
                // Short codes are padded to the six-digit form the address lists use: a province
                // "12" becomes "120000" and a city "1234" becomes "123400".
                if (provinceCode.length() == 2) {//补全省code
                    provinceCode = provinceCode + "0000";
                }
                if (cityCode.length() == 4) {//补全市code
                    cityCode = cityCode + "00";
                }
                selectCardBean = new AddressBean();
                selectCardBean.setProvinceCode(provinceCode);
                selectCardBean.setProvinceName(provinceName);
                selectCardBean.setCityCode(cityCode);
                selectCardBean.setCityName(cityName);
                // If provinces are already cached, the province name is applied now. Otherwise
                // isGetCardCity makes getAddressData apply it when the province response arrives,
                // so the result does not depend on which request finishes first.
                if (cardProvinceList != null && cardProvinceList.size() > 0) {
                    setSelectRegProvince(1);
                }
                isGetCardCity = true;
                huifuProvince(false, false, provinceCode, "", 2, 1);
            }
            certBeginDate = bean.getCertBeginDate();
            tvCertBeginDate.setText(Utils.isEmpty(bean.getCertBeginDate()) ? "" : bean.getCertBeginDate());
            etContactMobileNo.setText(Utils.isEmpty(bean.getContactMobileNo()) ? "" : bean.getContactMobileNo());
            etLegalCertNo.setText(Utils.isEmpty(bean.getLegalCertNo()) ? "" : bean.getLegalCertNo());
            etLegalAddr.setText(Utils.isEmpty(bean.getLegalAddr()) ? "" : bean.getLegalAddr());
            // The legal-person validity type drives both the radio button and the end date. Type 1
            // clears the end date, so a stale date is never submitted.
            if (bean.getLegalCertValidityType() == 1) {
                legalCertValidityType = 1;
                rbLegalCard2.setChecked(true);
                tvLegalCertEndDate.setText("长期");
                legalCertEndDate = "";
            } else {
                legalCertValidityType = 0;
                rbLegalCard1.setChecked(true);
                legalCertEndDate = bean.getLegalCertEndDate();
                tvLegalCertEndDate.setText(Utils.isEmpty(bean.getLegalCertEndDate()) ? "" : bean.getLegalCertEndDate());
            }
            legalCertBeginDate = bean.getLegalCertBeginDate();
            tvLegalCertBeginDate.setText(Utils.isEmpty(bean.getLegalCertBeginDate()) ? "" : bean.getLegalCertBeginDate());
            // path is reused for each photo below. Each photo sets its own field before setImage,
            // so showImage(int) and the submit methods see the same values as the previews.
            String path = "";
            if (!Utils.isEmpty(bean.getLegalCertBackPic())) {
                legalCertBackPic = bean.getLegalCertBackPic();
                path = legalCertBackPic;
                setImage(ivLegalCertBackPic, path);
                llAddLegalCertBackPic.setVisibility(View.GONE);
                rlLegalCertBackPic.setVisibility(View.VISIBLE);
            } else {
                llAddLegalCertBackPic.setVisibility(View.VISIBLE);
                rlLegalCertBackPic.setVisibility(View.GONE);
            }
            legalCertFrontPic = bean.getLegalCertFrontPic();
            if (!Utils.isEmpty(legalCertFrontPic)) {
                path = legalCertFrontPic;
                setImage(ivLegalCertFrontPic, path);
                llAddLegalCertFrontPic.setVisibility(View.GONE);
                rlLegalCertFrontPic.setVisibility(View.VISIBLE);
            } else {
                llAddLegalCertFrontPic.setVisibility(View.VISIBLE);
                rlLegalCertFrontPic.setVisibility(View.GONE);
            }
            // The personal form stores card data in the legal-person fields, so this overwrites
            // what was just loaded with the card number, cardholder name, ID number and ID dates.
            if (cmType == 3) {
                etReceiptName.setText(Utils.isEmpty(bean.getCardNo()) ? "" : bean.getCardNo());
                etRegName.setText(Utils.isEmpty(bean.getCardName()) ? "" : bean.getCardName());
                etLegalCertNo.setText(Utils.isEmpty(bean.getCertNo()) ? "" : bean.getCertNo());
                legalCertBeginDate = bean.getCertBeginDate();
                tvLegalCertBeginDate.setText(Utils.isEmpty(bean.getCertBeginDate()) ? "" : bean.getCertBeginDate());
                if (bean.getCertValidityType() == 1) {
                    legalCertValidityType = 1;
                    rbLegalCard2.setChecked(true);
                    tvLegalCertEndDate.setText("长期");
                    legalCertEndDate = "";
                } else {
                    legalCertValidityType = 0;
                    rbLegalCard1.setChecked(true);
                    legalCertEndDate = bean.getCertEndDate();
                    tvLegalCertEndDate.setText(Utils.isEmpty(bean.getCertEndDate()) ? "" : bean.getCertEndDate());
                }
            } else {
                areaCode = bean.getAreaCode();
                areaName = bean.getAreaName();
                if (!Utils.isEmpty(areaName)) {
                    tvArea.setText(areaName);
                }
                // Rebuilds the saved business district's province and city from its first digits,
                // so "123456" gives "120000" and "123400". Then it requests the matching city and
                // district lists so the dialog can open with that path selected.
                if (!Utils.isEmpty(areaCode) && areaCode.length() >= 6) {
                    provinceCode_area = areaCode.substring(0, 2) + "0000";
                    cityCode_area = areaCode.substring(0, 4) + "00";
                    selectAreaBean = new AddressBean();
                    selectAreaBean.setProvinceCode(provinceCode_area);
                    selectAreaBean.setCityCode(cityCode_area);
                    selectAreaBean.setAreaCode(areaCode);
                    if (areaProvinceList != null && areaProvinceList.size() > 0) {
                        setSelectRegProvince(2);
                    }
                    issetAreaCity = true;
                    isSetAreaArea = true;
                    huifuProvince(false, false, provinceCode_area, "", 2, 2);
                    huifuProvince(false, false, provinceCode_area, cityCode_area, 3, 2);
                }
                etDetailAddr.setText(Utils.isEmpty(bean.getDetailAddr()) ? "" : bean.getDetailAddr());
                if (!Utils.isEmpty(bean.getRegDetail())) {
                    etRegDetail.setText(bean.getRegDetail());
                }
                if (!Utils.isEmpty(bean.getRegDistrictName())) {
                    tvRegDistrictId.setText(bean.getRegDistrictName());
                }
                if (!Utils.isEmpty(bean.getRegDistrictId())) {
                    regDistrictId = bean.getRegDistrictId();
                }
                if (!Utils.isEmpty(regDistrictId) && regDistrictId.length() >= 6) {
                    provinceCode_reg = regDistrictId.substring(0, 2) + "0000";
                    cityCode_reg = regDistrictId.substring(0, 4) + "00";
                    selectRegBean = new AddressBean();
                    selectRegBean.setProvinceCode(provinceCode_reg);
                    selectRegBean.setCityCode(cityCode_reg);
                    selectRegBean.setAreaCode(regDistrictId);
                    if (regProvinceList != null && regProvinceList.size() > 0) {
                        setSelectRegProvince(3);
                    }
                    issetRegCity = true;
                    isSetRegArea = true;
                    huifuProvince(false, false, provinceCode_reg, "", 2, 3);
                    huifuProvince(false, false, provinceCode_reg, cityCode_reg, 3, 3);
                }
                if (cmType == 2) {
                    cbAreaCode.setVisibility(View.VISIBLE);
                    cbDetailAddr.setVisibility(View.VISIBLE);
                    cbShortName1.setVisibility(View.VISIBLE);
                    // setChecked runs the cbAreaCode listener, which copies the registration
                    // district text into tvArea when that text is non-empty. The setText("") that
                    // follows then blanks it again.
                    if (!Utils.isEmpty(regDistrictId) && !Utils.isEmpty(areaCode) && regDistrictId.equals(areaCode)) {
                        cbAreaCode.setChecked(true);
                        tvArea.setText("");
                        tvArea.setClickable(false);
                        tvArea.setBackgroundResource(R.drawable.bg_f2f6fa_e0e0e0_8_stroke);
                    } else {
                        cbAreaCode.setChecked(false);
                        tvArea.setClickable(true);
                        tvArea.setBackgroundResource(R.drawable.bg_e0e0e0_8_stroke);
                    }
                    if (!Utils.isEmpty(bean.getDetailAddr()) && !Utils.isEmpty(bean.getRegDetail()) && bean.getDetailAddr().equals(bean.getRegDetail())) {
                        cbDetailAddr.setChecked(true);
                        etDetailAddr.setBackgroundResource(R.drawable.bg_f2f6fa_e0e0e0_8_stroke);
                        etDetailAddr.setEnabled(false);
                        etDetailAddr.setText(bean.getRegDetail());
                    } else {
                        cbDetailAddr.setChecked(false);
                        etDetailAddr.setBackgroundResource(R.drawable.bg_e0e0e0_8_stroke);
                        etDetailAddr.setEnabled(true);
                        etDetailAddr.setText(Utils.isEmpty(bean.getDetailAddr()) ? "" : bean.getDetailAddr());
                    }
                    if (!Utils.isEmpty(bean.getShortName()) && !Utils.isEmpty(bean.getRegName()) && bean.getShortName().equals(bean.getRegName())) {
                        cbShortName1.setChecked(true);
                        etShortName1.setBackgroundResource(R.drawable.bg_f2f6fa_e0e0e0_8_stroke);
                        etShortName1.setEnabled(false);
                        etShortName1.setText(bean.getRegName());
                    } else {
                        cbShortName1.setChecked(false);
                        etShortName1.setBackgroundResource(R.drawable.bg_e0e0e0_8_stroke);
                        etShortName1.setEnabled(true);
                        etShortName1.setText(Utils.isEmpty(bean.getShortName()) ? "" : bean.getShortName());
                    }
                    // In the business form, regName is the company name and legalName is the
                    // person's name. The other forms keep the person's name in regName, which is
                    // why the mapping differs.
                    etCompanyName.setText(Utils.isEmpty(bean.getRegName()) ? "" : bean.getRegName());
                    etRegName.setText(Utils.isEmpty(bean.getLegalName()) ? "" : bean.getLegalName());
                } else {

                    etRegName.setText(Utils.isEmpty(bean.getRegName()) ? "" : bean.getRegName());
                }
                if (!Utils.isEmpty(bean.getBankCode())) {
                    bankCode = bean.getBankCode();
                    bankName = bean.getBankName();
                    tvBankCode.setText(bankName);
                }
                if (!Utils.isEmpty(bean.getBranchCode())) {
                    branchCode = bean.getBranchCode();
                    branchName = bean.getSubBankName();
                    tvBranchCode.setText(branchName);
                }
                if (!Utils.isEmpty(bean.getRegAcctPic())) {
                    regAcctPic = bean.getRegAcctPic();
                    llAddRegAcctPic.setVisibility(View.GONE);
                    rlRegAcctPic.setVisibility(View.VISIBLE);
                    setImage(ivRegAcctPic, regAcctPic);
                } else {
                    llAddRegAcctPic.setVisibility(View.VISIBLE);
                    rlRegAcctPic.setVisibility(View.GONE);
                }

                // The saved card number fills both the personal card field and the public account
                // field, because one bean field serves both, depending on entType.
                etCardNo.setText(Utils.isEmpty(bean.getCardNo()) ? "" : bean.getCardNo());
                etReceiptName.setText(Utils.isEmpty(bean.getCardNo()) ? "" : bean.getCardNo());
                if (!Utils.isEmpty(bean.getCardFrontPic())) {
                    cardFrontPic = bean.getCardFrontPic();
                    path = cardFrontPic;
                    setImage(ivCardFrontPic, path);
                    llAddCardFrontPic.setVisibility(View.GONE);
                    rlCardFrontPic.setVisibility(View.VISIBLE);
                } else {
                    llAddCardFrontPic.setVisibility(View.VISIBLE);
                    rlCardFrontPic.setVisibility(View.GONE);
                }
                etCardName.setText(Utils.isEmpty(bean.getCardName()) ? "" : bean.getCardName());
                etEmail.setText(Utils.isEmpty(bean.getEmail()) ? "" : bean.getEmail());
                etCertNo.setText(Utils.isEmpty(bean.getCertNo()) ? "" : bean.getCertNo());
                // A null certificate validity type is treated as 0, so the radio defaults to the
                // dated option.
                certValidityType = 0;
                if (bean.getCertValidityType() != null) {
                    certValidityType = bean.getCertValidityType();
                }
                if (certValidityType == 1) {
                    rbCard2.setChecked(true);
                    tvCertEndDate.setText("长期");
                    certEndDate = "";
                } else {
                    rbCard1.setChecked(true);
                    certEndDate = bean.getCertEndDate();
                    tvCertEndDate.setText(Utils.isEmpty(bean.getCertEndDate()) ? "" : bean.getCertEndDate());
                }
                // Only the code and level-3 name of the saved category are known. The level lists
                // are not rebuilt, so the dialog opens on the prefetched first branch.
                mcc = bean.getMcc();
                if (!Utils.isEmpty(mcc)) {
                    selectMccBean = new AllTypeBean();
                    selectMccBean.setCode(mcc);
                    if (!Utils.isEmpty(bean.getNameLv3())) {
                        selectMccBean.setName(bean.getNameLv3());
                    }
                }
                tvMcc.setText(bean.getNameLv3());
                etShortName.setText(Utils.isEmpty(bean.getShortName()) ? "" : bean.getShortName());
                etShortName1.setText(Utils.isEmpty(bean.getShortName()) ? "" : bean.getShortName());

                storeCashierDeskPic = bean.getStoreCashierDeskPic();
                if (!Utils.isEmpty(storeCashierDeskPic)) {
                    path = storeCashierDeskPic;
                    setImage(ivStoreCashierDeskPic, path);
                    llAddStoreCashierDeskPic.setVisibility(View.GONE);
                    rlStoreCashierDeskPic.setVisibility(View.VISIBLE);
                } else {
                    llAddStoreCashierDeskPic.setVisibility(View.VISIBLE);
                    rlStoreCashierDeskPic.setVisibility(View.GONE);
                }
                storeHeaderPic = bean.getStoreHeaderPic();
                if (!Utils.isEmpty(storeHeaderPic)) {
                    path = storeHeaderPic;
                    setImage(ivStoreHeaderPic, path);
                    llAddStoreHeaderPic.setVisibility(View.GONE);
                    rlStoreHeaderPic.setVisibility(View.VISIBLE);
                } else {
                    llAddStoreHeaderPic.setVisibility(View.VISIBLE);
                    rlStoreHeaderPic.setVisibility(View.GONE);
                }
                storeIndoorPic = bean.getStoreIndoorPic();
                if (!Utils.isEmpty(storeIndoorPic)) {
                    path = storeIndoorPic;
                    setImage(ivStoreIndoorPic, path);
                    llAddStoreIndoorPic.setVisibility(View.GONE);
                    rlStoreIndoorPic.setVisibility(View.VISIBLE);
                } else {
                    llAddStoreIndoorPic.setVisibility(View.VISIBLE);
                    rlStoreIndoorPic.setVisibility(View.GONE);
                }
                if (!Utils.isEmpty(bean.getFoundDate())) {
                    foundDate = bean.getFoundDate();
                    tvFoundDate.setText(foundDate);
                }
                if (bean.getRegCapital() != null) {
                    // Registered capital is cut to two decimals without rounding up, so 12.345
                    // shows as "12.34". A missing value shows "0", which the capital watcher
                    // clears about a second later because it is not above zero.
                    BigDecimal decimal = bean.getRegCapital().setScale(2, RoundingMode.DOWN);
                    etRegCapital.setText(decimal.toString());
                } else {
                    etRegCapital.setText("0");
                }
                if (!Utils.isEmpty(bean.getLicensePic())) {
                    licensePic = bean.getLicensePic();
                    path = licensePic;
                    llAddLicensePic.setVisibility(View.GONE);
                    rlLicensePic.setVisibility(View.VISIBLE);
                    setImage(ivLicensePic, path);
                } else {
                    llAddLicensePic.setVisibility(View.VISIBLE);
                    rlLicensePic.setVisibility(View.GONE);
                }
                if (!Utils.isEmpty(bean.getLicenseNo())) {
                    etLicenseNo.setText(bean.getLicenseNo());
                }
                // Same long-term versus dated handling as the ID cards. The licence start-date row
                // is shown only for the business form and only for a dated licence.
                if (bean.getLicenseValidityType() == 1) {
                    licenseValidityType = 1;
                    rbLicense2.setChecked(true);
                    tvLicenseEndDate.setText("长期");
                    licenseEndDate = "";
                    llLicenseBeginDate.setVisibility(View.GONE);
                } else {
                    licenseValidityType = 0;
                    rbLicense1.setChecked(true);
                    licenseEndDate = bean.getLicenseEndDate();
                    tvLicenseEndDate.setText(Utils.isEmpty(bean.getLicenseEndDate()) ? "" : bean.getLicenseEndDate());
                    if (cmType == 2) {
                        llLicenseBeginDate.setVisibility(View.VISIBLE);
                    }
                }
                licenseBeginDate = bean.getLicenseBeginDate();
                tvLicenseBeginDate.setText(Utils.isEmpty(bean.getLicenseBeginDate()) ? "" : bean.getLicenseBeginDate());
            }
        }
    }


    /**
     * Finds the saved province in the given list and copies its name into the matching selected
     * bean and name field. lv 3 and lv 2 also mark that list entry as selected. The loop stops at
     * the first code match and does nothing when the list is empty or the code is empty.
     */
    private void setSelectRegProvince(int lv) {//已选的省
        if (lv == 3) {//注册地区
            if (regProvinceList != null && regProvinceList.size() > 0) {
                for (AddressBean bean : regProvinceList) {
                    if (!Utils.isEmpty(bean.getProvinceCode()) && !Utils.isEmpty(provinceCode_reg) && bean.getProvinceCode().equals(provinceCode_reg)) {
                        selectRegBean.setProvinceName(bean.getProvinceName());
                        provinceName_reg = bean.getProvinceName();
                        bean.setSelect(true);
                        break;
                    }
                }
            }
        } else if (lv == 1) {//银行卡所在地区
            if (cardProvinceList != null && cardProvinceList.size() > 0) {
                for (AddressBean bean : cardProvinceList) {
                    if (!Utils.isEmpty(bean.getProvinceCode()) && !Utils.isEmpty(provinceCode) && bean.getProvinceCode().equals(provinceCode)) {
                        provinceName = bean.getProvinceName();
                        selectCardBean.setProvinceName(bean.getProvinceName());
                        break;
                    }
                }
            }
        } else {//商户
            if (areaProvinceList != null && areaProvinceList.size() > 0) {
                for (AddressBean bean : areaProvinceList) {
                    if (!Utils.isEmpty(bean.getProvinceCode()) && !Utils.isEmpty(provinceCode_area) && bean.getProvinceCode().equals(provinceCode_area)) {
                        selectAreaBean.setProvinceName(bean.getProvinceName());
                        provinceName_area = bean.getProvinceName();
                        bean.setSelect(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Same lookup for cities. For the registration and business lists, a match also raises the
     * district flag and calls selectCityCode with the city code at level 3. For the bank card, a
     * match rewrites the card-area text as province plus city name.
     */
    private void setSelectRegCity(int lv) {//已选的城市
        if (lv == 3) {//注册地区
            if (regCityList != null && regCityList.size() > 0) {
                for (AddressBean bean : regCityList) {
                    if (!Utils.isEmpty(bean.getCityCode()) && !Utils.isEmpty(cityCode_reg) && bean.getCityCode().equals(cityCode_reg)) {
                        selectRegBean.setCityName(bean.getCityName());
                        cityName_reg = bean.getCityName();
                        bean.setSelect(true);
                        isSetRegArea = true;
                        selectCityCode(false, false, cityCode_reg, 3, lv);
                        break;
                    }
                }
            }
        } else if (lv == 1) {//银行卡所在地区
            if (cardCityList != null && cardCityList.size() > 0) {
                for (AddressBean bean : cardCityList) {
                    if (!Utils.isEmpty(bean.getCityCode()) && !Utils.isEmpty(cityCode) && bean.getCityCode().equals(cityCode)) {
                        selectCardBean.setCityName(bean.getCityName());
                        cityName = bean.getCityName();
                        bean.setSelect(true);
                        tvCardArea.setText(provinceName + cityName);
                        break;
                    }
                }
            }
        } else {//商户
            if (areaCityList != null && areaCityList.size() > 0) {
                for (AddressBean bean : areaCityList) {
                    if (!Utils.isEmpty(bean.getCityCode()) && !Utils.isEmpty(cityCode_area) && bean.getCityCode().equals(cityCode_area)) {
                        selectAreaBean.setCityName(bean.getCityName());
                        cityName_area = bean.getCityName();
                        bean.setSelect(true);
                        isSetAreaArea = true;
                        selectCityCode(false, false, cityCode_area, 3, lv);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Final step of prefilling: finds the saved district, stores its name and writes the full
     * province, city and district text into the display field. It uses whatever province and city
     * names the earlier steps managed to store.
     */
    private void setSelectRegArea(int lv) {//已选的地区
        if (lv == 3) {//注册地区
            if (regAreaList != null && regAreaList.size() > 0) {
                for (AddressBean bean : regAreaList) {
                    if (!Utils.isEmpty(bean.getAreaCode()) && !Utils.isEmpty(regDistrictId) && bean.getAreaCode().equals(regDistrictId)) {
                        selectRegBean.setAreaName(bean.getAreaName());
                        regDistrictName = bean.getAreaName();
                        tvRegDistrictId.setText(provinceName_reg + cityName_reg + regDistrictName);
                        bean.setSelect(true);
                        break;
                    }
                }
            }
        } else {//商户
            if (areaAreaList != null && areaAreaList.size() > 0) {
                for (AddressBean bean : areaAreaList) {
                    if (!Utils.isEmpty(bean.getAreaCode()) && !Utils.isEmpty(areaCode) && bean.getAreaCode().equals(areaCode)) {
                        selectAreaBean.setAreaName(bean.getAreaName());
                        areaName = bean.getAreaName();
                        tvArea.setText(provinceName_area + cityName_area + areaName);
                        bean.setSelect(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Fetches one level of the address tree: lv 2 gives cities for provinceCode, lv 3 gives
     * districts for provinceCode and cityCode, and any other lv gives provinces. A non-empty
     * success goes to getAddressData with the same lv and addressType. An empty list is ignored
     * without a message, and a non-200 code shows the server message.
     */
    private void huifuProvince(boolean isLoading, boolean isDialog, String provinceCode, String cityCode, int lv, int addressType) {//获取汇付城市
        if (isLoading) {
            // The loading dialog is dismissed on every response and error, even when isLoading was
            // false. This works because that dismiss call is made unconditionally.
            LoadingUtils.LoadingDailog(this);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("provinceCode", provinceCode);
            jsonObject.put("cityCode", cityCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("汇付城市code参数结果", jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = "";
        if (lv == 2) {
            url = "http://app.example/platform/common/huifu_standard/city";
        } else if (lv == 3) {
            url = "http://app.example/platform/common/huifu_standard/area";
        } else {
            url = "http://app.example/platform/common/huifu_standard/province";
        }
        disposable = NetworkHelper.request(ewpApi.huifuProvince(url, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("汇付城市code结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                if (response.getData() != null && response.getData().size() > 0) {
                    getAddressData(lv, isDialog, response.getData(), addressType);
                }
            } else {
                showToast(response.getMsg());
            }
        }, throwable -> {
            LoadingUtils.LoadingDailogDismess();
            Log.e("汇付城市code错误结果", throwable);
        });
    }

    /**
     * Stores an address response in the lists for its level and purpose. It then runs any pending
     * prefill step and pushes the data into an open address dialog.
     */
    private void getAddressData(int lv, boolean isDialog, List<AddressBean> dataList, int addressType) {
        if (lv == 1) {
            cardProvinceList.clear();
            regProvinceList.clear();
            areaProvinceList.clear();
            // Provinces are shared by all three purposes. Each list gets its own new AddressBean
            // per item, so marking a bean selected in one list leaves the other lists' beans
            // alone.
            for (AddressBean addressBean : dataList) {
                cardProvinceList.add(new AddressBean(addressBean));
                regProvinceList.add(new AddressBean(addressBean));
                areaProvinceList.add(new AddressBean(addressBean));
            }
            // isDialog is true only when a tap found no cached provinces. The dialog opens after
            // the lists are filled so it has data.
            if (isDialog) {
                showAddressDialog();
            }
            //获取初始化城市
            if (isGetCardCity) {//银行卡开户地区和商户经营地址初始化数据
                isGetCardCity = false;
                setSelectRegProvince(1);//设置已选的银行卡开户地区数据
                setSelectRegProvince(2);//设置已选的商户经营地址数据
                setSelectRegProvince(3);//设置已选的注册地址数据
            }
        } else if (lv == 2) {
            if (addressType == 1) {
                cardCityList.clear();
                cardCityList.addAll(dataList);
                if (isSetCardCity) {
                    isSetCardCity = false;
                    setSelectRegProvince(addressType);
                }
            } else if (addressType == 2) {
                areaCityList.clear();
                areaCityList.addAll(dataList);
                // The business-area city list applies its pending selection when issetRegCity is
                // raised. setData raises that flag in its registration-district branch.
                if (issetRegCity) {
                    issetRegCity = false;
                    setSelectRegCity(addressType);//设置已选的市数据
                }
            } else {//注册地址
                regCityList.clear();
                regCityList.addAll(dataList);
                // The registration city list applies its pending selection when issetAreaCity is
                // raised, which setData raises in its business-area branch.
                if (issetAreaCity) {
                    issetAreaCity = false;
                    setSelectRegCity(addressType);//设置已选的市数据
                }
            }
            // A static reference to the open dialog lets background responses update its city or
            // district column without a callback.
            if (SelectAddressInfoDialog.addressInfoDialog != null) {
                SelectAddressInfoDialog.addressInfoDialog.getQuerList(lv, dataList);
            }
        } else {
            if (addressType == 2) {//商户经营地址
                areaAreaList.clear();
                areaAreaList.addAll(dataList);
                if (isSetRegArea) {
                    isSetRegArea = false;
                    setSelectRegArea(addressType);//设置已选的区县数据
                }
                // Only the individual merchant form uses the single-list district dialog. The
                // business form receives districts through the open cascading dialog above.
                if (isDialog && cmType == 1) {
                    getAreaDialog_huifu();
                }
            } else {//注册地址
                regAreaList.clear();
                regAreaList.addAll(dataList);
                if (isSetAreaArea) {
                    isSetAreaArea = false;
                    setSelectRegArea(addressType);
                }
            }
            if (SelectAddressInfoDialog.addressInfoDialog != null) {
                SelectAddressInfoDialog.addressInfoDialog.getQuerList(lv, dataList);
            }
        }

    }

    /**
     * Loads one MCC level with code as the query name. On success it clears that level, stores the
     * data and marks the first entry. For levels 1 and 2 it then requests the next level using the
     * first entry's name, so one call fills all three levels, as in lv1 → first name → lv2 → first
     * name → lv3.
     */
    private void huifuTrade(boolean isLoading, boolean isShowDialog, String code, int lv) {//获取汇付mcc类型
        if (isLoading) {
            LoadingUtils.LoadingDailog(this);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("queryName", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("汇付行业类型结果", jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = "";
        if (lv == 2) {
            url = "http://app.example/platform/common/huifu_standard/trade_lv2";
        } else if (lv == 3) {
            url = "http://app.example/platform/common/huifu_standard/trade_lv3";
        } else {
            url = "http://app.example/platform/common/huifu_standard/trade_lv1";
        }
        disposable = NetworkHelper.request(ewpApi.huifuTrade(url, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("汇付行业类型结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                if (lv == 1) {
                    lv1List.clear();
                } else if (lv == 2) {
                    lv2List.clear();
                } else {
                    lv3List.clear();
                }
                List<AllTypeBean> dataList = response.getData();
                if (dataList != null && dataList.size() > 0) {
                    if (lv == 1) {
                        dataList.get(0).setSelect(true);
                        lv1List.addAll(dataList);
                        // The isLoading and isShowDialog choices pass down the chain. The
                        // selection dialog therefore opens only after level 3 arrives, and a
                        // loading dialog reopens for each step.
                        huifuTrade(isLoading, isShowDialog, dataList.get(0).getName(), 2);
                    } else if (lv == 2) {
                        dataList.get(0).setSelect(true);
                        lv2List.addAll(dataList);
                        if (SelectHuifuMccDialog.selectHuifuMccDialog != null) {
                            SelectHuifuMccDialog.selectHuifuMccDialog.setDistrictVail(lv, dataList);
                        }
                        huifuTrade(isLoading, isShowDialog, dataList.get(0).getName(), 3);
                    } else {
                        lv3List.addAll(dataList);
                        if (SelectHuifuMccDialog.selectHuifuMccDialog != null) {
                            SelectHuifuMccDialog.selectHuifuMccDialog.setDistrictVail(lv, dataList);
                        }
                        // An empty level-3 response never reaches this branch, so a category tap
                        // that returns no data shows nothing.
                        if (isShowDialog) {
                            showMccDialog();
                        }
                    }
                }
            } else {
                showToast(response.getMsg());
            }
        }, throwable -> {
            LoadingUtils.LoadingDailogDismess();
            Log.e("汇付行业类型错误结果", throwable);
        });
    }

    /**
     * Two-stage individual submission. With num 1, the data goes to submit, reload_submit
     * (pageType 2) or update (pageType 3). Success means code 200 and bizCode 0. On success, the
     * method calls itself with num 2 and the returned data as seqId, which targets busi_open or
     * modify_open (pageType 3). Every outcome is reported through setInitTips: 1 or 2 for stage
     * one, 4 or 5 for stage two.
     */
    private void huifuIndvSubmit(int num, String seqId) {//个人商户进件
        String url = "";
        if (num == 2) {
            if (pageType == 3) {
                url = setUrl("http://app.example/platform/huifu_cm/indv/v2/modify_open");
            } else {
                url = setUrl("http://app.example/platform/huifu_cm/indv/v2/busi_open");
            }
        } else {
            if (pageType == 2) {
                url = setUrl("http://app.example/platform/huifu_cm/indv/v2/reload_submit");
            } else if (pageType == 3) {
                url = setUrl("http://app.example/platform/huifu_cm/indv/v2/update");
            } else {
                url = setUrl("http://app.example/platform/huifu_cm/indv/v2/submit");
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The first stage's returned id links the second-stage request to it. It is omitted
            // when the first stage returned nothing.
            if (num == 2 && !Utils.isEmpty(seqId)) {
                jsonObject.put("upperSeqId", seqId);
            }
            if (!Utils.isEmpty(shopId)) {
                jsonObject.put("shopId", shopId);
            }
            if (!Utils.isEmpty(merchantId)) {
                jsonObject.put("merchantId", merchantId);
            }
            // Both stages send the same full field set. The second stage adds only upperSeqId, so
            // the fields must not change between the two calls.
            jsonObject.put("roleType", AppValue.roleType);
            jsonObject.put("entrance",entrance+"");
            jsonObject.put("mcc", mcc);//行业编码
            jsonObject.put("regName", regName);//负责人姓名
            jsonObject.put("shortName", shortName);//店铺简称
            jsonObject.put("email", email);//邮箱
            jsonObject.put("provinceCode", provinceCode);//银行卡开户省code（填写银行卡开户的省）
            jsonObject.put("cityCode", cityCode);//	银行卡开户市code（填写银行卡开户的市）
            jsonObject.put("areaCode", areaCode);//商家区
            jsonObject.put("detailAddr", detailAddr);//商家地址
            jsonObject.put("contactMobileNo", contactMobileNo);//联系人手机号码
            jsonObject.put("legalCertNo", legalCertNo);//负责人身份证号码
            // Dates are sent without dashes. Empty dates are left out rather than sent as empty
            // strings, which matters for the end dates of long-term IDs.
            if (!Utils.isEmpty(legalCertBeginDate)) {
                jsonObject.put("legalCertBeginDate", legalCertBeginDate.replace("-", ""));
            }
            if (!Utils.isEmpty(legalCertEndDate)) {
                jsonObject.put("legalCertEndDate", legalCertEndDate.replace("-", ""));
            }
            jsonObject.put("legalCertValidityType", legalCertValidityType + "");
            jsonObject.put("legalAddr", legalAddr);//负责人身份证地址
            jsonObject.put("cardNo", cardNo);//个人银行卡号码
            jsonObject.put("cardName", cardName);//持卡人姓名
            jsonObject.put("certNo", certNo);//	持卡人身份证
            if (!Utils.isEmpty(certBeginDate)) {
                jsonObject.put("certBeginDate", certBeginDate.replace("-", ""));
            }
            if (!Utils.isEmpty(certEndDate)) {
                jsonObject.put("certEndDate", certEndDate.replace("-", ""));
            }
            jsonObject.put("certValidityType", certValidityType + "");
            if (!Utils.isEmpty(sign)) {
                jsonObject.put("sign", sign);
            }
            jsonObject.put("storeHeaderPath", storeHeaderPic);//店面照片
            jsonObject.put("storeIndoorPath", storeIndoorPic);//店内美景照片
            jsonObject.put("storeCashierDeskPath", storeCashierDeskPic);//收银台照片
            jsonObject.put("legalCertFrontPath", legalCertFrontPic);//	负责人身份证照片地址(身份证正面)
            jsonObject.put("legalCertBackPath", legalCertBackPic);//	负责人身份证照片地址(身份证反面)

            jsonObject.put("cardFrontPath", cardFrontPic);//银行卡正面照地址
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Log.i("个人商户进件参数结果", jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        disposable = NetworkHelper.request(ewpApi.huifuIndvSubmit(url, body), response -> {
            Log.d("个人商户进件结果", new Gson().toJson(response));
            // An HTTP-level 200 is not enough; bizCode must also be 0. The message shown prefers
            // bizMsg and falls back to msg.
            if (response.getCode() == 200 && response.getBizCode() == 0) {
                if (num == 2) {
                    setInitTips(4, "");
                } else {
                    // Stage two starts from inside the stage-one success callback, and stage one's
                    // success is then reported with code 1.
                    huifuIndvSubmit(2, !Utils.isEmpty(response.getData()) ? response.getData() : "");
                    setInitTips(1, "");
                }
            } else {
                String msg = response.getBizMsg();
                if (Utils.isEmpty(msg)) {
                    msg = response.getMsg();
                }
                if (num == 2) {
                    setInitTips(5, msg);
                } else {
                    setInitTips(2, msg);
                }
            }
        }, throwable -> {
            Log.e("个人商户进件结果", throwable);
            if (num == 2) {
                setInitTips(5, throwable);
            } else {
                setInitTips(2, throwable);
            }
        });
    }

    /**
     * Two-stage business submission with the same stage rules and tip codes as huifuIndvSubmit. It
     * uses the ent address set and a larger payload with company, licence, registration and bank
     * fields.
     */
    private void huifuEntSubmit(int num, String seqId) {//企业进件
        String url = "";
        if (num == 2) {
            if (pageType == 3) {
                url = setUrl("http://app.example/platform/huifu_cm/ent/v2/modify_open");
            } else {
                url = setUrl("http://app.example/platform/huifu_cm/ent/v2/busi_open");
            }
        } else {
            if (pageType == 2) {
                url = setUrl("http://app.example/platform/huifu_cm/ent/v2/reload_submit");
            } else if (pageType == 3) {
                url = setUrl("http://app.example/platform/huifu_cm/ent/v2/update");
            } else {
                url = setUrl("http://app.example/platform/huifu_cm/ent/v2/submit");
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            if (num == 2 && !Utils.isEmpty(seqId)) {
                jsonObject.put("upperSeqId", seqId);
            }
            if (!Utils.isEmpty(shopId)) {
                jsonObject.put("shopId", shopId);
            }
            if (!Utils.isEmpty(merchantId)) {
                jsonObject.put("merchantId", merchantId);
            }
            jsonObject.put("roleType",AppValue.roleType);
            jsonObject.put("entrance",entrance+"");
            jsonObject.put("mcc", mcc);//行业编码
            jsonObject.put("regName", regName);//	企业名称
            jsonObject.put("legalName", legalName);//法人姓名
            // The account number depends on entType: type 5 sends the personal card number, and
            // all other types send the public account number from receiptName under the same
            // cardNo key.
            if (entType == 5) {
                jsonObject.put("cardNo", cardNo);//银行卡号
            } else {
                jsonObject.put("cardNo", receiptName);//公账户号
            }

            jsonObject.put("shortName", shortName);//店铺简称
            jsonObject.put("email", email);//邮箱
            jsonObject.put("provinceCode", provinceCode);//银行卡开户省code（填写银行卡开户的省）
            jsonObject.put("cityCode", cityCode);//	银行卡开户市code（填写银行卡开户的市）
            jsonObject.put("areaCode", areaCode);//商家区
            jsonObject.put("detailAddr", detailAddr);//商家地址
            jsonObject.put("contactMobileNo", contactMobileNo);//联系人手机号码
            jsonObject.put("legalCertNo", legalCertNo);//负责人身份证号码
            if (!Utils.isEmpty(legalCertBeginDate)) {
                jsonObject.put("legalCertBeginDate", legalCertBeginDate.replace("-", ""));
            }
            if (!Utils.isEmpty(legalCertEndDate)) {
                jsonObject.put("legalCertEndDate", legalCertEndDate.replace("-", ""));
            }
            jsonObject.put("legalCertValidityType", legalCertValidityType + "");
            jsonObject.put("legalAddr", legalAddr);//负责人身份证地址
            jsonObject.put("cardName", cardName);//持卡人姓名
            jsonObject.put("certNo", certNo);//	持卡人身份证
            if (!Utils.isEmpty(certBeginDate)) {
                jsonObject.put("certBeginDate", certBeginDate.replace("-", ""));
            }
            if (!Utils.isEmpty(certEndDate)) {
                jsonObject.put("certEndDate", certEndDate.replace("-", ""));
            }
            jsonObject.put("certValidityType", certValidityType + "");
            jsonObject.put("bankCode", bankCode);//银行代码
            // Type 5 has no branch, so the key is left out when branchCode is empty instead of
            // being sent blank.
            if (!Utils.isEmpty(branchCode)) {
                jsonObject.put("branchCode", branchCode);//支行代码
            }
            // busiType and licenseType are fixed values for every business submission.
            jsonObject.put("busiType", "1");//业务类型
            jsonObject.put("entType", entType + "");//商家类型
            if (!Utils.isEmpty(foundDate)) {
                jsonObject.put("foundDate", foundDate.replace("-", ""));
            }
            if (!Utils.isEmpty(licenseBeginDate)) {
                jsonObject.put("licenseBeginDate", licenseBeginDate.replace("-", ""));//营业执照开始日期
            }
            if (!Utils.isEmpty(licenseEndDate)) {
                jsonObject.put("licenseEndDate", licenseEndDate.replace("-", ""));//营业执照结束日期
            }
            jsonObject.put("licenseNo", licenseNo);//营业执照编号
            jsonObject.put("licenseType", "NATIONAL_LEGAL_MERGE");//营业执照类型
            jsonObject.put("licenseValidityType", licenseValidityType + "");//营业执照是否是1:长期 0:非长期
            jsonObject.put("openLicenceNo", openLicenceNo);//开户许可证
            jsonObject.put("regCapital", regCapital);//注册资本
            jsonObject.put("regDetail", regDetail);//注册地址
            jsonObject.put("regDistrictId", regDistrictId);//注册区县
            if (!Utils.isEmpty(sign)) {
                jsonObject.put("sign", sign);
            }
            jsonObject.put("storeHeaderPath", storeHeaderPic);//店面照片
            jsonObject.put("storeIndoorPath", storeIndoorPic);//店内美景照片
            jsonObject.put("storeCashierDeskPath", storeCashierDeskPic);//收银台照片
            jsonObject.put("legalCertFrontPath", legalCertFrontPic);//	法人身份证照片地址(身份证正面)
            jsonObject.put("legalCertBackPath", legalCertBackPic);//	法人身份证照片地址(身份证反面)
            jsonObject.put("licensePath", licensePic);//营业执照照片
            jsonObject.put("regAcctPath", regAcctPic);//	开户许可证照片
            jsonObject.put("settleCardFrontPath", cardFrontPic);//银行卡正面照地址
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Log.i("企业进件参数结果", jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        // Business submissions go through the same huifuIndvSubmit API method as individual ones.
        // Only the URL and body differ.
        disposable = NetworkHelper.request(ewpApi.huifuIndvSubmit(url, body), response -> {
            Log.d("企业进件进件结果", new Gson().toJson(response));
            if (response.getCode() == 200 && response.getBizCode() == 0) {
                if (num == 2) {
                    setInitTips(4, "");
                } else {
                    huifuEntSubmit(2, !Utils.isEmpty(response.getData()) ? response.getData() : "");
                    setInitTips(1, "");
                }
            } else {
                String msg = response.getBizMsg();
                if (Utils.isEmpty(msg)) {
                    msg = response.getMsg();
                }
                if (num == 2) {
                    setInitTips(5, msg);
                } else {
                    setInitTips(2, msg);
                }
            }
        }, throwable -> {
            Log.e("企业进件进件结果", throwable);
            if (num == 2) {
                setInitTips(5, throwable);
            } else {
                setInitTips(2, throwable);
            }
        });
    }

    /**
     * Personal-form submission in one request. It builds a multipart form with optional photo
     * files and a JSON body with photo paths. pageType 3 sends the JSON body to update_json, and
     * the other page types send the multipart form. Success is judged only by code 200, after
     * which AppValue.finish is set and the screen closes.
     */
    private void huiFuPersonSubmit() {
        LoadingUtils.LoadingDailog(this);
        String url = setUrl("http://app.example/platform/huifu_cm/person/submit");
        if (pageType == 2) {
            url = setUrl("http://app.example/platform/huifu_cm/person/reload_submit");
        } else if (pageType == 3) {
            url = setUrl("http://app.example/platform/huifu_cm/person/update_json");
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("roleType", AppValue.roleType);
        if (!Utils.isEmpty(agentUserId)) {
            builder.addFormDataPart("id", agentUserId);
        }
        builder.addFormDataPart("cardName", regName);//姓名
        builder.addFormDataPart("provinceCode", provinceCode);//银行卡所在地区省code
        builder.addFormDataPart("cityCode", cityCode);//银行卡所在地区市code
        builder.addFormDataPart("cardNo", receiptName);//银行卡号
        builder.addFormDataPart("contactMobileNo", contactMobileNo);//银行卡绑定手机号码
        builder.addFormDataPart("certNo", legalCertNo);//身份证号
        // No isEmpty guard is needed for the begin date, because setEntTypeSubmit requires
        // legalCertBeginDate before this method can run.
        builder.addFormDataPart("certBeginDate", legalCertBeginDate.replace("-", ""));//身份证开始有效期
        if (!Utils.isEmpty(legalCertEndDate)) {
            builder.addFormDataPart("certEndDate", legalCertEndDate.replace("-", ""));//	身份证结束有效期
        }
        builder.addFormDataPart("certValidityType", legalCertValidityType + "");//身份证有效期类型:0 非长期 1 长期
        if (!Utils.isEmpty(sign)) {
            builder.addFormDataPart("sign", sign);
        }
        //身份证人像面照
        if (ImageUtils.isImageUrl(legalCertFrontPic)) {
            File file = new File(legalCertFrontPic);
            builder.addFormDataPart("legalCertFrontPic", file.getName(), RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8")));
        }
        //身份证国徽面照
        if (ImageUtils.isImageUrl(legalCertBackPic)) {
            File file = new File(legalCertBackPic);
            builder.addFormDataPart("legalCertBackPic", file.getName(), RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8")));
        }
        MultipartBody body = builder.build();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("roleType", AppValue.roleType);
            jsonObject.put("cardName", regName);
            jsonObject.put("cardNo", receiptName);
            // agentUserId goes into the JSON body without the empty check applied to the multipart
            // "id" part.
            jsonObject.put("id", agentUserId);
            jsonObject.put("provinceCode", provinceCode);
            jsonObject.put("cityCode", cityCode);
            jsonObject.put("contactMobileNo", contactMobileNo);
            jsonObject.put("certBeginDate", legalCertBeginDate.replace("-", ""));
            jsonObject.put("certNo", legalCertNo);
            if (!Utils.isEmpty(legalCertEndDate)) {
                jsonObject.put("certEndDate", legalCertEndDate.replace("-", ""));
            }
            jsonObject.put("certValidityType", legalCertValidityType + "");

            jsonObject.put("legalCertFrontPath", legalCertFrontPic);
            jsonObject.put("legalCertBackPath", legalCertBackPic);
            if (!Utils.isEmpty(sign)) {
                jsonObject.put("sign", sign);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Log.i("个人用户进件参数结果", jsonObject.toString());
        RequestBody body2 = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        disposable = NetworkHelper.request(pageType == 3 ? ewpApi.huifuIndvSubmit(url, body2) : ewpApi.huifuIndvSubmit(url, body), requestCarResponse -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("个人用户进件结果", new Gson().toJson(requestCarResponse));
            if (requestCarResponse.getCode() == 200) {
                showCustom("提交成功");
                AppValue.finish = 1;
                finish();
            }else {
                ToastUtil.showCustom(this, R.layout.toast_text, requestCarResponse.getMsg());
            }
        }, throwable -> {
            Log.e("个人用户进件结果", throwable);
            LoadingUtils.LoadingDailogDismess();
            showToast(throwable);
        });
    }


    /**
     * Opens the progress dialog for the two-stage submits. A true result from that dialog sets
     * AppValue.finish and closes this screen.
     */
    private void setInitDialog() {
        DialogUtils.showHuifuInitDialog(this, new HuifuInitDialog.DialogInterface() {
            @Override
            public void DialogTureInterface(boolean result) {
                if (result) {
                    AppValue.finish = 1;
                    finish();
                }
            }
        });
    }

    /**
     * Codes 2 and 5 write a stage-one or stage-two failure message into tvErrorMsg, and every
     * other code hides the error row. The code and text are always forwarded to the progress
     * dialog when its static instance exists.
     */
    private void setInitTips(int pos, String content) {
        if (pos == 2) {
            tvErrorMsg.setText("进件失败：" + content);
        } else if (pos == 5) {
            tvErrorMsg.setText("业务开通失败：" + content);
        } else {
            llErrorMsg.setVisibility(View.GONE);
        }
        if (HuifuInitDialog.huifuInitDialog != null) {
            HuifuInitDialog.huifuInitDialog.setInitType(pos, content);
        }
    }

    /**
     * Uploads one photo for slot ImageTypes as a multipart form and shows the returned server path
     * in that slot. The form part name, the address and the response getter all depend on
     * ImageTypes and cmType, so adding a slot means extending all three chains.
     */
    private void imageUpload(String path) {//照片上传
        LoadingUtils.LoadingDailog(this);
        Log.e("错误信息", path);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File file = new File(path);
        // The card photo part is named cardFrontPic for the individual form and settleCardFrontPic
        // for the others, matching the getters read in the response.
        if (ImageTypes == 1) {
            if (cmType == 1) {
                builder.addFormDataPart("cardFrontPic", file.getName(), RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8")));//银行卡正面照
            } else {
                builder.addFormDataPart("settleCardFrontPic", file.getName(), RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8")));//银行卡正面照
            }
        } else if (ImageTypes == 2) {
            builder.addFormDataPart("legalCertBackPic", file.getName(), RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8")));//负责人身份证国徽面照
        } else if (ImageTypes == 3) {
            builder.addFormDataPart("legalCertFrontPic", file.getName(), RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8")));//负责人身份证人像面照
        } else if (ImageTypes == 4) {
            builder.addFormDataPart("storeCashierDeskPic", file.getName(), RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8")));//企业前台照
        } else if (ImageTypes == 5) {
            builder.addFormDataPart("storeHeaderPic", file.getName(), RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8")));//企业门头照
        } else if (ImageTypes == 6) {
            builder.addFormDataPart("storeIndoorPic", file.getName(), RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8")));//企业办公区域照
        } else if (ImageTypes == 7) {
            builder.addFormDataPart("regAcctPic", file.getName(), RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8")));//	开户许可证照片
        } else {
            builder.addFormDataPart("licensePic", file.getName(), RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8")));//营业执照
        }
        builder.addFormDataPart("roleType", AppValue.roleType);
        if (entrance) {
            builder.addFormDataPart("entrance", "1");
        } else {
            builder.addFormDataPart("entrance", "0");
        }

        if (!Utils.isEmpty(merchantId)) {
            builder.addFormDataPart("merchantId", merchantId);
        }
        if (entrance) {
            Log.d("进件图片上传参数结果", "roleType=" + AppValue.roleType + "&entrance=1&merchantId=" + merchantId);
        } else {
            Log.d("进件图片上传参数结果", "roleType=" + AppValue.roleType + "&entrance=0&merchantId=" + merchantId);
        }
        MultipartBody body = builder.build();
        String url = "";
        // The individual form sends slots 1–5 to their own addresses, and every other slot uses
        // the last else. The personal form sends slot 2 to the emblem-side address and every other
        // slot to the portrait-side address.
        if (cmType == 1) {
            if (ImageTypes == 1) {
                url = setUrl("http://app.example/platform/huifu_cm/indv/v2/upload_settle_card_front");
            } else if (ImageTypes == 2) {
                url = setUrl("http://app.example/platform/huifu_cm/indv/v2/upload_legal_cert_back");
            } else if (ImageTypes == 3) {
                url = setUrl("http://app.example/platform/huifu_cm/indv/v2/upload_legal_cert_front");
            } else if (ImageTypes == 4) {
                url = setUrl("http://app.example/platform/huifu_cm/indv/v2/upload_store_cashier_desk");
            } else if (ImageTypes == 5) {
                url = setUrl("http://app.example/platform/huifu_cm/indv/v2/upload_store_header");
            } else {
                url = setUrl("http://app.example/platform/huifu_cm/indv/v2/upload_store_indoor");
            }
        } else if (cmType == 2) {
            if (ImageTypes == 1) {
                url = setUrl("http://app.example/platform/huifu_cm/ent/v2/upload_settle_card_front");
            } else if (ImageTypes == 2) {
                url = setUrl("http://app.example/platform/huifu_cm/ent/v2/upload_legal_cert_back");
            } else if (ImageTypes == 3) {
                url = setUrl("http://app.example/platform/huifu_cm/ent/v2/upload_legal_cert_front");
            } else if (ImageTypes == 4) {
                url = setUrl("http://app.example/platform/huifu_cm/ent/v2/upload_store_cashier_desk");
            } else if (ImageTypes == 5) {
                url = setUrl("http://app.example/platform/huifu_cm/ent/v2/upload_store_header");
            } else if (ImageTypes == 6) {
                url = setUrl("http://app.example/platform/huifu_cm/ent/v2/upload_store_indoor");
            } else if (ImageTypes == 7) {
                url = setUrl("http://app.example/platform/huifu_cm/ent/v2/upload_reg_acct");
            } else {
                url = setUrl("http://app.example/platform/huifu_cm/ent/v2/upload_license");
            }
        } else {
            if (ImageTypes == 2) {
                url = setUrl("http://app.example/platform/huifu_cm/person/upload_legal_cert_back");
            } else {
                url = setUrl("http://app.example/platform/huifu_cm/person/upload_legal_cert_front");
            }
        }
        disposable = NetworkHelper.request(ewpApi.imageUpdate(url, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("上传图片结果", new Gson().toJson(response));
            // ImageTypes is read again when the response arrives, so the returned path is stored
            // in the slot that ImageTypes names at that moment.
            if (response.getCode() == 200) {
                if (ImageTypes == 1) {
                    if (cmType == 1) {
                        showImage(response.getData().getCardFrontPath());
                    } else {
                        showImage(response.getData().getSettleCardFrontPath());
                    }
                } else if (ImageTypes == 2) {
                    showImage(response.getData().getLegalCertBackPath());
                } else if (ImageTypes == 3) {
                    showImage(response.getData().getLegalCertFrontPath());
                } else if (ImageTypes == 4) {
                    showImage(response.getData().getStoreCashierDeskPath());
                } else if (ImageTypes == 5) {
                    showImage(response.getData().getStoreHeaderPath());
                } else if (ImageTypes == 6) {
                    showImage(response.getData().getStoreIndoorPath());
                } else if (ImageTypes == 7) {
                    showImage(response.getData().getRegAcctPath());
                } else {
                    showImage(response.getData().getLicensePath());
                }
            } else {
                showToast(response.getMsg());
            }
        }, throwable -> {
            showToast(throwable);
            LoadingUtils.LoadingDailogDismess();
            Log.e("上传图片错误结果", throwable);
        });

    }

    /**
     * One launcher handles both photo sources and both bank pickers, and REQUEST_TYPE tells the
     * callback which one returned. Cancelled results are ignored. For photos, imageType is copied
     * into ImageTypes here so the upload and display code read the slot chosen before the picker
     * opened.
     */
    private void resultActivity() {//系统相册和相机
        mTakePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result != null) {
                            if (result.getResultCode() == RESULT_OK) {
                                if (REQUEST_TYPE == 100) {
                                    // The camera case reads the captured image from tempFile
                                    // rather than from the result intent.
                                    Uri mImageUri = Uri.fromFile(tempFile);
                                    String picPath = FileUtils.getRealFilePathFromUri(getApplicationContext(), mImageUri);
                                    ImageTypes = imageType;
                                    setImgs(picPath);
                                } else if (REQUEST_TYPE == 101) {//跳转相册
                                    if (result.getData() != null) {
                                        ImageTypes = imageType;
                                        Uri fullPhotoUri = result.getData().getData();
                                        String oldfilepath = FileUtils.getRealFilePathFromUri(getApplicationContext(), fullPhotoUri);
                                        Log.i("压缩失败===", oldfilepath);
                                        setImgs(oldfilepath);
                                    }
                                } else if (REQUEST_TYPE == 108) {
                                    if (result.getData() != null) {
                                        bankCode = result.getData().getStringExtra("bankCode");
                                        bankName = result.getData().getStringExtra("bankName");
                                        tvBankCode.setText(bankName);
                                        // A branch belongs to a bank, so choosing a new bank
                                        // clears the branch fields and label.
                                        branchCode = "";
                                        branchName = "";
                                        tvBranchCode.setText(branchName);
                                    }
                                } else if (REQUEST_TYPE == 109) {
                                    if (result.getData() != null) {
                                        // The branch picker returns its choice under the same
                                        // "bankCode" and "bankName" keys as the bank picker. Here
                                        // they are stored as the branch code and name.
                                        branchCode = result.getData().getStringExtra("bankCode");
                                        branchName = result.getData().getStringExtra("bankName");
                                        tvBranchCode.setText(branchName);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Called after a picked photo has been processed. On pageType 1 or 2, the personal form only
     * shows the local file, which huiFuPersonSubmit later attaches. Every other case uploads the
     * file first and shows the server path returned.
     */
    private void setFileUpdate() {
        setFileUploadListener(new FileUploadListener() {
            @Override
            public void uploadSuccess(String path) {
                if (pageType == 1 || pageType == 2) {
                    if (cmType == 3) {
                        showImage(path);
                    } else {
                        imageUpload(path);
                    }
                } else {
                    imageUpload(path);
                }
            }
        });
    }

    /**
     * Stores a path in the slot named by ImageTypes, previews it and swaps the add placeholder for
     * the preview. Any value outside 1–7 falls into the licence slot.
     */
    private void showImage(String path) {
        if (ImageTypes == 1) {//银行卡照片
            cardFrontPic = path;
            setImage(ivCardFrontPic, path);
            llAddCardFrontPic.setVisibility(View.GONE);
            rlCardFrontPic.setVisibility(View.VISIBLE);
        } else if (ImageTypes == 2) {//身份证国徽面
            legalCertBackPic = path;
            setImage(ivLegalCertBackPic, path);
            llAddLegalCertBackPic.setVisibility(View.GONE);
            rlLegalCertBackPic.setVisibility(View.VISIBLE);
        } else if (ImageTypes == 3) {//身份证人像面
            legalCertFrontPic = path;
            setImage(ivLegalCertFrontPic, path);
            llAddLegalCertFrontPic.setVisibility(View.GONE);
            rlLegalCertFrontPic.setVisibility(View.VISIBLE);
        } else if (ImageTypes == 4) {//收银台照片
            storeCashierDeskPic = path;
            setImage(ivStoreCashierDeskPic, path);
            llAddStoreCashierDeskPic.setVisibility(View.GONE);
            rlStoreCashierDeskPic.setVisibility(View.VISIBLE);
        } else if (ImageTypes == 5) {//店面照片
            storeHeaderPic = path;
            setImage(ivStoreHeaderPic, path);
            llAddStoreHeaderPic.setVisibility(View.GONE);
            rlStoreHeaderPic.setVisibility(View.VISIBLE);
        } else if (ImageTypes == 6) {//店内美景照片
            storeIndoorPic = path;
            setImage(ivStoreIndoorPic, path);
            llAddStoreIndoorPic.setVisibility(View.GONE);
            rlStoreIndoorPic.setVisibility(View.VISIBLE);
        } else if (ImageTypes == 7) {
            regAcctPic = path;
            setImage(ivRegAcctPic, path);
            llAddRegAcctPic.setVisibility(View.GONE);
            rlRegAcctPic.setVisibility(View.VISIBLE);
        } else {//营业执照照片
            licensePic = path;
            setImage(ivLicensePic, path);
            llAddLicensePic.setVisibility(View.GONE);
            rlLicensePic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads a preview with 10dp rounded corners after a centre crop. Paths that
     * ImageUtils.isImageUrl rejects are first converted by FileImageUtil.getFileUrl. A load
     * failure shows the zwtp placeholder, and nothing is loaded when context is null.
     */
    private void setImage(ImageView imageView, String path) {
        CornerTransform cornerTransform = new CornerTransform(context, DensityUtils.dip2px(context, 10f));
        cornerTransform.setNeedCorner(true, true, true, true);
        if (!ImageUtils.isImageUrl(path)) {
            path = FileImageUtil.getFileUrl(path, "logo", "WEBP");
        }
        if (context != null) {
            Glide.with(context)
                    .load(path)
                    .error(R.mipmap.zwtp)
                    .apply(new RequestOptions().transform(new CenterCrop(), cornerTransform))
                    .into(imageView);
        }
    }

    /**
     * The date picker's single listener writes the picked date into the field named by dateType
     * (1–7). The visible text keeps the picker's format, while the stored field has every "-"
     * removed.
     */
    private void getDate() {
        setDateSelectListener(new DateSelectListener() {
            @Override
            public void dateClick(String date) {
                if (dateType == 1) {//有效开始时间
                    tvCertBeginDate.setText(date);
                    certBeginDate = date.replace("-", "");
                } else if (dateType == 2) {//有效结束时间
                    tvCertEndDate.setText(date);
                    certEndDate = date.replace("-", "");
                } else if (dateType == 3) {//负责人身份证有效开始时间
                    tvLegalCertBeginDate.setText(date);
                    legalCertBeginDate = date.replace("-", "");
                } else if (dateType == 4) {//负责人身份证有效结束时间
                    tvLegalCertEndDate.setText(date);
                    legalCertEndDate = date.replace("-", "");
                } else if (dateType == 5) {//成立日期
                    tvFoundDate.setText(date);
                    foundDate = date.replace("-", "");
                    // A picked founding date also becomes the licence start date, but only while
                    // no start date has been chosen. A later licence start choice (dateType 6)
                    // replaces it.
                    if (Utils.isEmpty(licenseBeginDate)) {
                        tvLicenseBeginDate.setText(date);
                        licenseBeginDate = foundDate;
                    }
                } else if (dateType == 6) {//营业执照有效开始时间
                    tvLicenseBeginDate.setText(date);
                    licenseBeginDate = date.replace("-", "");
                } else if (dateType == 7) {//营业执照有效结束时间
                    tvLicenseEndDate.setText(date);
                    licenseEndDate = date.replace("-", "");
                }
            }
        });
    }
}
