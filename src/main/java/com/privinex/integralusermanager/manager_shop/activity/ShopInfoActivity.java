/*
 * Shows one shop's details and lets the user edit them, with what can be changed depending on the
 * signed-in role. intView wires the views, hides edit entries the role may not use and starts the
 * first detail load; the response goes through setData, which fills every section and stores the
 * ids, images and commission values that later clicks reuse. Text-style changes (name, commission,
 * image removal) go through storeManagerSet and update the screen in place. New images are picked
 * via the inherited dialog and result launcher, and imgType, set just before, steers the upload
 * listener, updateMerchantShopImage and imageSet to the right slot. onResume uses the shared
 * AppValue.finish and REQUEST_TYPE flags to decide when to reload the detail and the
 * manager-account list.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.activity.EditAddressActivity;
import com.privinex.integralusermanager.activity.EditUserInfoActivity;
import com.privinex.integralusermanager.activity.SetNameActivity;
import com.privinex.integralusermanager.adapter.ImageAddAdapter;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.dialog.SetRateValueDialog;
import com.privinex.integralusermanager.dialog.ShopAccountTipsDialog;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.interfaces.FileUploadListener;
import com.privinex.integralusermanager.manager_property.bean.AccountListBean;
import com.privinex.integralusermanager.manager_user.activity.ShopTradeActivity;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.FileUtils;
import com.privinex.integralusermanager.utils.ImageUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;
import com.privinex.integralusermanager.view.CenterDrawableTextView;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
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
 * Relies on inherited BaseActivity members such as context, disposable, ewpApi, mediaTypeJSON,
 * REQUEST_TYPE, areaCode, tempFile, updateImageUrl and viewSkeletonScreen, which the methods here
 * read and assign.
 */
public class ShopInfoActivity extends BaseActivity {

    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private LinearLayout llName, llInfo,llStoreType, llCommission,llBusinessLicense,llShopInfo, llCollection, llAIO, llShopImg, llAccountMa , llErrorTips;
    private ConstraintLayout llUsername;
    private ImageView ivName, ivHead, ivBusinessLicense;
    private RelativeLayout llHead, rlHead, rlEditHead, rlAdd,rlIntegral,rlBusinessImg,rlEditBusiness,rlAddBusiness;
    private TextView tvName,tvStoreType, tvStoreTypeShow, tvHeadTips, tvShopAccount, tvUsernameTips, tvUsername, tvUsernameShow, tvLastLoginDate;
    private TextView tvCommission,tvCommissionShow, tvAccountMa, tvAccountMaShow, tvAlipay,tvCollectionShow  ,tvCollection, tvWechat, tvAIOShow, tvAIO, tvAddressTips, tvAddress, tvAddressShow, tvAddDate, tvIntegral, tvYesterdayNum, tvYesterdayAmount, tvYesterdayNumTips, tvYesterdayAmountTips;
    private RecyclerView rvShopImg;
    private CenterDrawableTextView tvDelete;
    private TextView tvTypeTips, tvState, tvAgencyOperation;
    private TextView  tvIntegraltips,tvErrorTips,tvErrorLoading;
    /**
     * Both come from the launching intent; merchantId is replaced by the detail response's
     * merchantId when that one is non-empty.
     */
    private String shopId = "", merchantId = "";
    /**
     * Makes onResume load the manager-account list on the first resume only, unless a return from
     * account creation asks for it again.
     */
    private boolean isFirst = true;
    private ImageAddAdapter imgAdapter = null;
    /**
     * The adapter is built on this same list instance, so every change here must be followed by
     * notifyDataSetChanged; when present, the "添加图片" entry is always the last element and marks
     * the add tile.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Index of the show image whose deletion is in flight; read only when the delete request
     * succeeds, so the list is not touched before the server agrees.
     */
    private int position_display = 0;
    /**
     * Last detail returned by the server; stays null until the first successful load, which is why
     * the contact and address clicks check it before copying fields.
     */
    private ShopListBean.RowsBean bean = null;
    /**
     * Server paths of the head image and the business licence; an empty value means the add tile
     * is shown instead of the picture, and previews are skipped.
     */
    private String imgUrl = "", yyzzImg = "";
    /**
     * Slider bounds for the commission dialog, defaulting to 0..100 until the detail response
     * supplies its own min and max.
     */
    private int minScale = 0 ;
    private int maxScale = 100;
    /**
     * Current commission as a whole number; setData truncates the server's decimal string, for
     * example "12.9" becomes 12.
     */
    private int scaleValue = 0 ;
    /**
     * Industry id and name from the detail; passed to ShopTradeActivity and sent along with every
     * commission update.
     */
    private  String tradeId = "";
    private String tradeName = "";
    /**
     * storeId is the current manager account id, handed to the account picker as userIds; payId is
     * handed to RebateOpenActivity.
     */
    private String storeId = "", payId = "";
    /**
     * Which image the next upload is for: 1 head image, 2 business licence, anything else a shop
     * show image. Set right before openDialogs and read again by the upload listener and by
     * imageSet.
     */
    private int imgType = 1;
    /**
     * Manager accounts returned by storeManagerList; when empty, the manager click shows the
     * no-account dialog instead of the picker.
     */
    private List<AccountListBean.RowsBean> storeList = new ArrayList<>();

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_info;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("店铺详情");

        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        scrollView = findViewById(R.id.scrollView);

        llName = findViewById(R.id.ll_name);
        ivName = findViewById(R.id.iv_name);
        tvName = findViewById(R.id.tv_name);
        llInfo = findViewById(R.id.ll_info);
        tvTypeTips = findViewById(R.id.tv_type_tips);
        tvState = findViewById(R.id.tv_state);
        llStoreType = findViewById(R.id.ll_store_type);
        tvStoreType = findViewById(R.id.tv_store_type);
        tvStoreTypeShow = findViewById(R.id.tv_store_type_show);
        llHead = findViewById(R.id.ll_head);
        tvHeadTips = findViewById(R.id.tv_head_tips);
        rlHead = findViewById(R.id.rl_head);
        ivHead = findViewById(R.id.iv_head);
        rlEditHead = findViewById(R.id.rl_edit_head);
        rlAdd = findViewById(R.id.rl_add);
        tvShopAccount = findViewById(R.id.tv_shopAccount);
        llUsername = findViewById(R.id.ll_username);
        tvUsernameTips = findViewById(R.id.tv_username_tips);
        tvUsername = findViewById(R.id.tv_username);
        tvUsernameShow = findViewById(R.id.tv_username_show);
        llCommission = findViewById(R.id.ll_commission);
        tvCommission = findViewById(R.id.tv_commission);
        tvCommissionShow = findViewById(R.id.tv_commission_show);
        llCollection = findViewById(R.id.ll_collection);
        tvCollection = findViewById(R.id.tv_collection);
        tvWechat = findViewById(R.id.tv_wechat);
        tvAlipay = findViewById(R.id.tv_alipay);
        tvCollectionShow = findViewById(R.id.tv_collection_show);
        llAIO = findViewById(R.id.ll_AIO);
        tvAIO = findViewById(R.id.tv_AIO);
        tvAIOShow = findViewById(R.id.tv_AIO_show);
        llAccountMa = findViewById(R.id.ll_accountMa);
        tvAccountMa = findViewById(R.id.tv_accountMa);
        tvAccountMaShow = findViewById(R.id.tv_accountMa_show);
        tvAddressTips = findViewById(R.id.tv_address_tips);
        tvAddress = findViewById(R.id.tv_address);
        tvAddressShow = findViewById(R.id.tv_address_show);
        llBusinessLicense = findViewById(R.id.ll_business_license);
        rlBusinessImg = findViewById(R.id.rl_business_img);
        ivBusinessLicense = findViewById(R.id.iv_business_license);
        rlEditBusiness = findViewById(R.id.rl_edit_business);
        rlAddBusiness = findViewById(R.id.rl_add_business);
        llShopImg = findViewById(R.id.ll_shop_img);
        rvShopImg = findViewById(R.id.rv_shop_img);
        tvAddDate = findViewById(R.id.tv_add_date);
        tvLastLoginDate = findViewById(R.id.tv_lastLogin_date);
        llShopInfo = findViewById(R.id.ll_shop_info);
        rlIntegral = findViewById(R.id.rl_integral);
        tvIntegraltips = findViewById(R.id.tv_integraltips);
        tvIntegral = findViewById(R.id.tv_integral);

        tvYesterdayNumTips = findViewById(R.id.tv_yesterday_num_tips);
        tvYesterdayNum = findViewById(R.id.tv_yesterday_num);
        tvYesterdayAmountTips = findViewById(R.id.tv_yesterday_amount_tips);
        tvYesterdayAmount = findViewById(R.id.tv_yesterday_amount);
        tvDelete = findViewById(R.id.tv_delete);
        tvAgencyOperation = findViewById(R.id.tv_agency_operation);
        llErrorTips = findViewById(R.id.ll_error_tips);
        tvErrorTips = findViewById(R.id.tv_error_tips);
        tvErrorLoading = findViewById(R.id.tv_error_loading);

        llErrorTips.setOnClickListener(this);
        llName.setOnClickListener(this);
        rlEditHead.setOnClickListener(this);
        rlAdd.setOnClickListener(this);
        rlBusinessImg.setOnClickListener(this);
        rlEditBusiness.setOnClickListener(this);
        rlAddBusiness.setOnClickListener(this);
        tvStoreTypeShow.setOnClickListener(this);
        tvUsernameShow.setOnClickListener(this);
        tvCommissionShow.setOnClickListener(this);
        tvCollectionShow.setOnClickListener(this);
        tvAccountMaShow.setOnClickListener(this);
        tvAIOShow.setOnClickListener(this);
        tvAddressShow.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        ivBusinessLicense.setOnClickListener(this);
        tvAgencyOperation.setOnClickListener(this);

        // registerForActivityResult has to be called while the activity is being created, before
        // it is started, so the launcher is registered here rather than on first use.
        resultActivity();

        // Maps imgType to the upload type: 1 becomes 3 (head), 2 becomes 5 (licence), any other
        // value becomes 7 (show images); for example tapping the add tile sets imgType 3, which
        // falls to the else branch and uploads with type 7. The string received is used by
        // updateMerchantShopImage as a local file path.
        setFileUploadListener(new FileUploadListener() {
            @Override
            public void uploadSuccess(String fileUrl) {
                if (imgType == 1) {
                    updateMerchantShopImage(3, fileUrl);
                } else if (imgType == 2) {
                    updateMerchantShopImage(5, fileUrl);
                } else {
                    updateMerchantShopImage(7, fileUrl);
                }
            }
        });

        // Removes the scroll view's own overscroll glow so only the refresh layout reacts to
        // pulls.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //设置整体布局的回弹（去掉回弹效果）
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this).setPrimaryColor(getResources().getColor(R.color.colorAccent, null)).setAccentColor(getResources().getColor(R.color.white, null)));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        // Load-more is disabled, so the only gesture is pull-to-refresh, which reloads the detail
        // without the loading dialog.
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                merchantShopDetail(false);
            }
        });

        // The adapter has to exist before the first response arrives, because setData ends up
        // calling addImgUi, which notifies it.
        initRvAdd();

        // getStringExtra returns null when the extra is absent, so both ids may be null until
        // setData fills merchantId.
        merchantId = getIntent().getStringExtra("merchantId");
        shopId = getIntent() .getStringExtra("shopId");

        // Operators see the shop statistics block and may edit the commission; every other role
        // loses both, and a merchant who is not the master account also loses each edit entry
        // listed below.
        if (RoleTypeUtils.isOperator()){
            llShopInfo.setVisibility(View.VISIBLE);
            tvAgencyOperation.setVisibility(View.GONE);
            tvCommissionShow.setVisibility(View.VISIBLE);
        }else {
            tvShopAccount.setVisibility(View.GONE);
            llShopInfo.setVisibility(View.GONE);
            tvAgencyOperation.setVisibility(View.GONE);
            tvCommissionShow.setVisibility(View.GONE);
            if (!AppValue.isMaster ) {
                tvAccountMaShow.setVisibility(View.GONE);//店长账号
                tvName.setCompoundDrawables(null, null, null, null);//店铺名称
                tvStoreTypeShow.setVisibility(View.GONE);//行业类型
                rlEditHead.setVisibility(View.GONE);//店铺头像
                tvUsernameShow.setVisibility(View.GONE);//店铺联系人
                tvCollectionShow.setVisibility(View.GONE);//收款码
                tvAIOShow.setVisibility(View.GONE);//AIO电子秤
                tvAddressShow.setVisibility(View.GONE);//店铺地址
                rlEditBusiness.setVisibility(View.GONE);//营业执照
            }
        }

        // The skeleton covers the info block until merchantShopDetail's response or error callback
        // hides it.
        setViewSkeletonScreen(llInfo, R.layout.skeleton_shop_info);

        // The first load passes false so no loading dialog is stacked on top of the skeleton.
        merchantShopDetail(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A finish flag of 1 triggers one automatic refresh, which fires onRefresh and so
        // merchantShopDetail; setting it to 2 stops the next resume from repeating it. A resume
        // right after account creation (REQUEST_TYPE 200) skips this refresh.
        if (AppValue.finish == 1) {
            if (REQUEST_TYPE != 200) {
                AppValue.finish = 2;
                smartrefreshlayout.autoRefresh();
            }
        }

        // The manager list is fetched on the first resume and again after returning from
        // AccountAddActivity, where noAccountDialog set REQUEST_TYPE to 200; resetting it to 100
        // makes later resumes skip the request, and 100 is also the value resultActivity reads as
        // the tempFile branch.
        if (isFirst || REQUEST_TYPE == 200) {
            REQUEST_TYPE = 100;
            isFirst = false;
            storeManagerList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int vId = view.getId();
        if (vId == R.id.ll_error_tips) {
            // The error panel acts as a retry button and shows the loading dialog, since the
            // skeleton is already gone by then.
            merchantShopDetail(true);
        }else if (vId == R.id.tv_agency_operation) {//代运营审核
        } else if (vId == R.id.tv_store_type_show) {//行业类型
            // Opens the industry picker with the current trade preselected; any change is picked
            // up through a later refresh, not a result.
            Intent intent = new Intent(this, ShopTradeActivity.class);
            intent.putExtra("merchantId", merchantId);
            intent.putExtra("shopId", shopId);
            intent.putExtra("tradeId", tradeId);
            intent.putExtra("tradeName", tradeName);
            intent.putExtra("pageCode", 1);
            startActivity(intent);
        } else if (vId == R.id.iv_head) {//店铺头像点击
            List<String> shopHead = new ArrayList<>();
            // Preview opens only when a head image exists; with none, the add tile is visible
            // instead.
            if (!Utils.isEmpty(imgUrl)) {
                setBigImage(imgUrl, "");
            }
        } else if (vId == R.id.iv_business_license) {//营业执照点击
            if (!Utils.isEmpty(yyzzImg)) {
                setBigImage(yyzzImg, "");
            }
        } else if (vId == R.id.ll_name) { //店铺名称
            // A merchant who is not the master account is ignored silently; operators and other
            // roles go on to the editor.
            if (RoleTypeUtils.isMerchant() ) {
                if (!AppValue.isMaster) {
                    return;
                }
            }

            String name = tvName.getText().toString().trim();
            // setData shows "暂无" when there is no name, so that text is turned back into an empty
            // string instead of being offered as the current name.
            if (Utils.isEmpty(name) || name.equals("暂无")) {
                name = "";
            }

            Intent intent = new Intent(this, SetNameActivity.class);
            intent.putExtra("title", "店铺名");
            intent.putExtra("name", name);
            intent.putExtra("id", shopId);
            intent.putExtra("merchantId", merchantId);
            intent.putExtra("pageType", 1);
            startActivity(intent);
        } else if (vId == R.id.rl_edit_head || vId == R.id.rl_add) {//店铺头像
            if (RoleTypeUtils.isMerchant() ) {
                if (!AppValue.isMaster) {
                    return;
                }
            }
            // imgType must be set before openDialogs because the upload listener reads it later to
            // choose the head-image endpoint.
            imgType = 1;
            updateImageUrl = imgUrl;
            openDialogs();
        } else if (vId == R.id.rl_edit_business || vId == R.id.rl_add_business) {//营业执照
            if (RoleTypeUtils.isMerchant() ) {
                if (!AppValue.isMaster) {
                    return;
                }
            }
            // Same flow as the head image, but imgType 2 sends the upload to the licence endpoint.
            imgType = 2;
            updateImageUrl = yyzzImg;
            openDialogs();
        } else if (vId == R.id.tv_username_show) {//联系人
            Intent intent = new Intent(this, EditUserInfoActivity.class);
            intent.putExtra("pageType", 0);
            intent.putExtra("gid", shopId);
            intent.putExtra("merchantId", merchantId);
            // Before the first successful load, the editor opens without the current name and
            // phone.
            if (bean != null) {
                intent.putExtra("userName", bean.getContactName());
                intent.putExtra("userPhone", bean.getContactPhone());
            }
            startActivity(intent);
        } else if (vId == R.id.tv_commission_show) {//佣金比例
            // The slider starts at the current commission; confirming sends the chosen value
            // through storeManagerSet with pageType 8, so choosing 15 posts scaleValue "15".
            DialogUtils.showSetRateValueDialog(this, "修改佣金比例", "拖动滑块选择佣金比例", scaleValue, new SetRateValueDialog.DialogInterface() {
                @Override
                public void DialogTureInterface(int value) {
                    DialogUtils.closeSetRateValueDialog();
                    storeManagerSet(8, "" + value);
                }
            });
            // The range is applied after showing, through the dialog's static instance, and only
            // if that instance was created.
            if (SetRateValueDialog.setRateValueDialog != null) {
                SetRateValueDialog.setRateValueDialog.showEtRange(minScale, maxScale);
            }
        } else if (vId == R.id.tv_collection_show) {//收款码
            Intent intent = new Intent(this, RebateOpenActivity.class);
            intent.putExtra("shopId",shopId);
            intent.putExtra("payId",payId);
            intent.putExtra("merchantId", merchantId);
            startActivity(intent);
        } else if (vId == R.id.tv_accountMa_show) {//店长账号
            // With candidate accounts the single-select picker opens with the current manager id;
            // with none loaded yet (or none at all) the user is offered to create one.
            if (storeList != null && storeList.size() > 0) {
                Intent intent = new Intent(this, SelectAccountActivity.class);
                intent.putExtra("shopId", shopId);
                intent.putExtra("merchantId", merchantId);
                intent.putExtra("userIds", storeId);
                intent.putExtra("pageType", 8);
                intent.putExtra("merchantId", merchantId);
                intent.putExtra("isMultiSelect", false);
                startActivity(intent);
            } else {
                noAccountDialog();
            }
        } else if (vId == R.id.tv_AIO_show) {//AIO电子称
            Intent intent = new Intent(this, AIOActivity.class);
            intent.putExtra("shopId", shopId);
            intent.putExtra("merchantId", merchantId);
            intent.putExtra("isShowSelect", false);
            startActivity(intent);
        } else if (vId == R.id.tv_address_show) {//店铺地址
            // When the detail is loaded, the address editor receives every code and name so it can
            // preselect the current region.
            Intent intent = new Intent(this, EditAddressActivity.class);
            intent.putExtra("pageType", 0);
            intent.putExtra("gid", shopId);
            intent.putExtra("merchantId", merchantId);
            if (bean != null) {
                intent.putExtra("provinceCode", bean.getProvinceCode());
                intent.putExtra("provinceName", bean.getProvince());
                intent.putExtra("cityCode", bean.getCityCode());
                intent.putExtra("cityName", bean.getCity());
                intent.putExtra("areaCode", bean.getAreaCode());
                intent.putExtra("areaName", bean.getArea());
                intent.putExtra("streetCode", bean.getStreetCode());
                intent.putExtra("streetName", bean.getStreet());
                intent.putExtra("address", bean.getAddress());
            }
            startActivity(intent);

        } else if (vId == R.id.tv_delete) {//删除店铺
            // The confirm callback closes the dialog and then calls shopManagerDelete_shop.
            DialogUtils.showTipsDialog1(this, "", "", "是否删除此店铺？", 0, new TipsDialog1.DialogInterface() {
                @Override
                public void DialogTureInterface() {
                    DialogUtils.closeTipsDialog2();
                    shopManagerDelete_shop();
                }
            });
        }
    }

    private void initRvAdd() {
        // The add tile is only offered to roles that may edit: any non-merchant role, or a
        // merchant signed in as the master account.
        if (RoleTypeUtils.isMerchant() ) {
            if (AppValue.isMaster) {
                imageList.add("添加图片");
            }
        } else {
            imageList.add("添加图片");
        }

        imgAdapter = new ImageAddAdapter(this, imageList, 4);
        // Delete icons follow the same role rule as the add tile.
        if (RoleTypeUtils.isMerchant() ) {
            if (AppValue.isMaster) {
                imgAdapter.setShowDelete(true);
            }else {
                imgAdapter.setShowDelete(false);
            }
        } else {
            imgAdapter.setShowDelete(true);
        }
        // Four columns, so the six-image cap set in addImgUi fills two rows.
        GridLayoutManager manager = new GridLayoutManager(ShopInfoActivity.this, 4);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rvShopImg.setLayoutManager(manager);
        rvShopImg.setAdapter(imgAdapter);
        imgAdapter.notifyDataSetChanged();
        imgAdapter.setAdapterOnClickListener(new ImageAddAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {

                // The placeholder is always last, so removing it leaves the real images at the
                // same indices the adapter reports, and position still points to the tapped image
                // in codeList.
                List<String> codeList = new ArrayList<>();
                for (String code : imageList) {
                    if (!Utils.isEmpty(code) && !code.equals("添加图片")) {
                        codeList.add(code);
                    }
                }
                setBigImage(codeList, null, position);
            }

            @Override
            public void addOnClick(View view, int position) {
                // imgType 3 routes the upload to the show-image endpoint; updateImageUrl is
                // cleared because a new image is added, not replaced.
                imgType = 3;
                updateImageUrl = "";
                openDialogs();
            }

            @Override
            public void deleteOnClick(View view, int position) {
                // The list is only changed in storeManagerSet's success callback, which removes
                // position_display; a failed request leaves the grid unchanged.
                position_display = position;
                storeManagerSet(6, imageList.get(position));
            }
        });
    }

    /**
     * Rebuilds the grid list: strip the placeholder, append img when non-empty, then add the
     * placeholder back if there are fewer than 6 images and the role may edit. For example 5
     * images plus a new one gives 6 entries and no add tile, while 3 images give 4 entries with
     * the add tile last.
     */
    private void addImgUi(String img) {
        List<String> list = new ArrayList<>();
        for (String path : imageList) {
            if (!path.equals("添加图片")) {
                list.add(path);
            }
        }
        imageList.clear();
        imageList.addAll(list);
        if (!Utils.isEmpty(img)) {
            imageList.add(img);
        }

        // Visible by default; only a non-master merchant with no images gets the section hidden
        // below.
        llShopImg.setVisibility(View.VISIBLE);
        if (imageList.size() < 6) {
            if (RoleTypeUtils.isMerchant() ) {
                if (AppValue.isMaster) {
                    imageList.add("添加图片");
                }else {

                    if(imageList==null||imageList.size()==0){
                        llShopImg.setVisibility(View.GONE);
                    }
                }
            }else {
                imageList.add("添加图片");
            }
        }
        imgAdapter.notifyDataSetChanged();
    }

    private void setData(ShopListBean.RowsBean bean) {
        this.bean = bean;
        // The stored ids are kept when the response leaves these fields empty.
        if(!Utils.isEmpty(bean.getStoreManagerId())){
            storeId = bean.getStoreManagerId();
        }

        if(!Utils.isEmpty(bean.getMerchantId())){
            merchantId = bean.getMerchantId();
        }

        payId = bean.getPayId();

        tradeId = bean.getTradeId();
        tradeName = bean.getTradeName();
        // Only status 2 counts as inactive; any other value, null included, is shown as active.
        if (bean.getStatus() != null && bean.getStatus() == 2) {
            tvState.setText("未激活");
            tvState.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
        } else {
            tvState.setText("已激活");
            tvState.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
        }

        // A server image path is turned into a loadable URL by FileImageUtil.getFileUrl; the
        // request uses a 10dp rounded-corner transform and shows the default avatar while loading
        // or on error.
        imgUrl = bean.getShopHeadImg();
        int resId = R.mipmap.tx_sj;
        CornerTransform transform = new CornerTransform(context, DensityUtils.dip2px(context, 10));
        transform.setNeedCorner(true, true, true, true);
        if (!Utils.isEmpty(imgUrl)) {
            String img = FileImageUtil.getFileUrl(imgUrl,"logo","WEBP");
            // Glide.with needs a live context, so the load is skipped when it is null, though the
            // visibility toggles below still run.
            if (context != null) {
                Glide.with(context).load(img).error(resId)
                        .placeholder(resId).apply(new RequestOptions().transform(new CenterCrop(), transform)).into(ivHead);
            }
            rlHead.setVisibility(View.VISIBLE);
            rlAdd.setVisibility(View.GONE);
        } else {
            rlHead.setVisibility(View.GONE);
            rlAdd.setVisibility(View.VISIBLE);
        }


        // Same pattern for the licence image, with its own default picture and no corner
        // transform.
        yyzzImg = bean.getBizLicenceImg();
        if (!Utils.isEmpty(yyzzImg)) {
            String img = FileImageUtil.getFileUrl(yyzzImg,"logo","WEBP");
            Glide.with(context).load(img).error(R.mipmap.zwtp_yyzz).placeholder(R.mipmap.zwtp_yyzz).into(ivBusinessLicense);
            rlBusinessImg.setVisibility(View.VISIBLE);
            rlAddBusiness.setVisibility(View.GONE);
        } else {
            rlBusinessImg.setVisibility(View.GONE);
            rlAddBusiness.setVisibility(View.VISIBLE);
        }

        // Images are replaced only when the response has some; an empty or missing list keeps what
        // is shown. addImgUi("") then adds the add tile back according to the role rules.
        if (bean.getShopShowImg() != null && bean.getShopShowImg().size() > 0) {
            imageList.clear();
            imageList.addAll(bean.getShopShowImg());
            addImgUi("");
        }

        // Each missing text field shows the "暂无" placeholder, with its label kept in front.
        tvShopAccount.setText(Utils.isEmpty(bean.getMerchantName()) ? "所属商家：暂无" : "所属商家：" + bean.getMerchantName());
        tvName.setText(Utils.isEmpty(bean.getShopName()) ? "暂无" : bean.getShopName()); //店铺名称
        tvStoreType.setText(Utils.isEmpty(bean.getTradeName()) ? "行业类型：暂无" : "行业类型：" + bean.getTradeName()); //行业类型

        // Builds "name(phone)" from whichever parts exist, for example name "A" and phone "123"
        // give "A(123)", a phone alone gives "(123)", and neither gives "暂无".
        String username = "";
        if (!Utils.isEmpty(bean.getContactName())) {
            username = bean.getContactName();
        }
        if (!Utils.isEmpty(bean.getContactPhone())) {
            username = username + "(" + bean.getContactPhone() + ")";
        }
        tvUsername.setText(Utils.isEmpty(username) ? "暂无" : username); //联系人
        DecimalFormat format = new DecimalFormat("0.00");
        format.setRoundingMode(RoundingMode.DOWN);
        // Reset first so a missing value shows 0%; intValue drops the fraction, and a string that
        // is not a number makes the BigDecimal constructor throw NumberFormatException.
        scaleValue = 0;
        if(!Utils.isEmpty(bean.getScaleValue()) ) {
            scaleValue = new BigDecimal(bean.getScaleValue()).intValue();
        }
        // The slider bounds only change when the server sends them, so earlier or default bounds
        // otherwise stay in place.
        if(bean.getScaleMax() != null ) {
            maxScale = bean.getScaleMax();
        }
        if(bean.getScaleMin() != null ) {
            minScale = bean.getScaleMin();
        }
        tvCommission.setText(scaleValue + "%");

        // The WeChat and Alipay labels are hidden in both branches; only the open or not-open
        // status and the action text differ.
        if(bean.isOpenReceiptCode()){
            tvCollectionShow.setText("修改");
            tvCollection.setText("已开通");
            tvCollection.setTextColor(getResources().getColor(R.color.colorAccent, null));
            tvWechat.setVisibility(View.GONE);
            tvAlipay.setVisibility(View.GONE);
            tvCollection.setVisibility(View.VISIBLE);
        }else{
            tvCollection.setText("未开启");
            tvCollection.setTextColor(getResources().getColor(R.color.fc2424, null));
            tvCollectionShow.setText("去开启");
            tvWechat.setVisibility(View.GONE);
            tvAlipay.setVisibility(View.GONE);
            tvCollection.setVisibility(View.VISIBLE);
        }

        // With no manager account the text turns red and the action invites the user to complete
        // it, which on click leads to the picker or the no-account dialog.
        if (!Utils.isEmpty(bean.getStoreManagerName())) {
            tvAccountMa.setText(bean.getStoreManagerName()); //店长账号
            tvAccountMa.setTextColor(getResources().getColor(R.color.colorAccent, null));
            tvAccountMaShow.setText("修改");

        } else {
            tvAccountMa.setText("无");
            tvAccountMa.setTextColor(getResources().getColor(R.color.fc2424, null));
            tvAccountMaShow.setText("去完善");
        }

        if (bean.isDeviceRecord()) {
            tvAIO.setText("有"); //AIO电子称
            tvAIO.setTextColor(getResources().getColor(R.color.colorAccent, null));
            tvAIOShow.setText("修改");
        } else {
            tvAIO.setText("无"); //AIO电子称
            tvAIO.setTextColor(getResources().getColor(R.color.fc2424, null));
            tvAIOShow.setText("去完善");
        }

        // Parts are joined in order province, city, area, street, detail with no separator,
        // skipping empty ones.
        String address = "";
        if (!Utils.isEmpty(bean.getProvince())) {
            address = bean.getProvince();
        }
        if (!Utils.isEmpty(bean.getCity())) {
            address = address + bean.getCity();
        }
        if (!Utils.isEmpty(bean.getArea())) {
            address = address + bean.getArea();
        }
        if (!Utils.isEmpty(bean.getStreet())) {
            address = address + bean.getStreet();
        }
        if (!Utils.isEmpty(bean.getAddress())) {
            address = address + bean.getAddress();
        }

        // The inherited areaCode is refreshed only when present; storeManagerSet and
        // updateMerchantShopImage send it with their requests.
        if(!Utils.isEmpty(bean.getAreaCode())){
            areaCode = bean.getAreaCode();
        }

        tvAddress.setText(Utils.isEmpty(address) ? "暂无" : address); //店铺地址
        tvAddDate.setText(Utils.isEmpty(bean.getCreateTime()) ? "添加时间：暂无" : "添加时间：" + bean.getCreateTime()); //添加时间:

        // Null counters show "0" instead of "null".
        tvIntegral.setText(bean.getRemainingTotalPoint() == null ? "0" : "" + bean.getRemainingTotalPoint()); //积分
        tvYesterdayNum.setText(bean.getYesterdayConsumeCount() == null ? "0" : "" + bean.getYesterdayConsumeCount()); //昨日消耗笔数
        if (bean.getYesterdaySalesAmount() != null) {
            // Yesterday's amount is cut to two decimals without rounding, so 12.349 shows as
            // 12.34.
            BigDecimal salesAmount = bean.getYesterdaySalesAmount().setScale(2, RoundingMode.DOWN); //昨日消耗金额
            tvYesterdayAmount.setText(salesAmount.toString()); //昨日消耗金额
        } else {
            tvYesterdayAmount.setText("0"); //昨日消耗金额
        }
    }

    /**
     * 商家店铺详情
     */
    private void merchantShopDetail(boolean isRetry) {
        // Only retries from the error panel show a dialog; the first load relies on the skeleton
        // and pull-to-refresh on the header animation.
        if(isRetry){
            LoadingUtils.LoadingDailog(this);
        }

        // The JSON body is used only by the operator endpoint; the merchant endpoint takes shopId
        // in the URL path and gets no body.
        JSONObject object = new JSONObject();
        try {
            object.put("shopId", shopId);
            object.put("merchantId", merchantId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(object.toString(), mediaTypeJSON);
        Log.d("店铺详细信息参数结果", object.toString());
        String url = "";
        if (RoleTypeUtils.isOperator()){
            url = setUrl("http://app.shopmanager.example/platform/merchant/public/get_manage_shop_detail");
        }else {
            url = setUrl("http://app.shopmanager.example/platform/merchant/common_fun/shop/get_merchant_shop_detail/" + shopId);
        }

        // Both callbacks dismiss the loading dialog, hide the skeleton and stop the refresh
        // animations whatever the result, so neither a failure nor a success leaves the screen
        // stuck loading.
        disposable = NetworkHelper.request(RoleTypeUtils.isOperator() ? ewpApi.getManageShopDetail(url,body) : ewpApi.merchantShopDetail(url),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    if(viewSkeletonScreen != null){
                        viewSkeletonScreen.hide();
                    }

                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();

                    Log.d("店铺详细信息结果", new Gson().toJson(response));
                    // Code 200 shows the content and fills it; any other code swaps the whole
                    // screen for the error panel and also shows the server's message as a toast.
                    if (response.getCode() == 200) {
                        setSuccessTips();

                        setData(response.getData());
                    } else {
                        setErrorTips("加载失败，请重试");
                        showToast(response.getMsg());
                    }
                }, error -> {
                    LoadingUtils.LoadingDailogDismess();
                    // An empty message makes setErrorTips fall back to its generic network text.
                    setErrorTips("");

                    if(viewSkeletonScreen != null){
                        viewSkeletonScreen.hide();
                    }

                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();

                    Log.e("店铺详细信息错误结果", error);
                }
        );
    }

    /**
     * Hides the whole refresh layout, not just the info block, so pull-to-refresh is unavailable
     * and the panel's tap is the only way to retry.
     */
    private void setErrorTips(String msg) {
        smartrefreshlayout.setVisibility(View.GONE);
        llErrorTips.setVisibility(View.VISIBLE);

        if(!Utils.isEmpty(msg)){
            tvErrorTips.setText(msg);
        }else{
            tvErrorTips.setText("网络加载异常，请检查后重试");
        }
    }

    /**
     * Undoes setErrorTips; called on every successful detail response.
     */
    private void setSuccessTips() {
        smartrefreshlayout.setVisibility(View.VISIBLE);
        llErrorTips.setVisibility(View.GONE);
    }

    /**
     * 店铺信息修改
     */
    private void storeManagerSet(int pageType, String fileUrl) {
        // pageType picks endpoint and body: 1 renames the shop, 2, 4 and 6 delete the head,
        // licence or show image, 8 updates the commission; any other value falls back to the
        // rename endpoint with only the ids.
        LoadingUtils.LoadingDailog(this);
        String suffixUrl = "http://app.shopmanager.example/platform/merchant/common_fun/shop/update_shop_name";
        if (pageType == 2 || pageType == 4 || pageType == 6) {
            suffixUrl = "http://app.shopmanager.example/platform/merchant/common_fun/shop/delete_shop_img";
        }else if(pageType == 8){
            suffixUrl = "http://app.shopmanager.example/platform/merchant/common_fun/shop/update_shop_scale";
        }

        String url = setUrl(suffixUrl);

        JSONObject object = new JSONObject();
        try {
            object.put("merchantId", merchantId);

            // The delete endpoint identifies the shop by "id", the others by "shopId".
            if (pageType == 2 || pageType == 4 || pageType == 6) {
                object.put("id", shopId);
            } else {
                object.put("shopId", shopId);
            }

            if (pageType == 1) {
                object.put("shopName", fileUrl);
            } else if (pageType == 2) {
                // The type values sent are 2 for the head image, 1 for the licence and 3 for a
                // show image, which differ from the pageType numbers.
                object.put("type", 2);
                object.put("imgPath", fileUrl);
            } else if (pageType == 4) {
                object.put("type", 1);
                object.put("imgPath", fileUrl);
            } else if (pageType == 6) {
                object.put("type", 3);
                object.put("imgPath", fileUrl);
            } else if(pageType == 8){
                // The commission is sent as the string passed in, together with the current trade
                // and, when known, the area code.
                object.put("scaleValue", fileUrl);
                object.put("tradeId", tradeId);
                object.put("tradeName", tradeName);
                if(!Utils.isEmpty(areaCode)){
                    object.put("areaCode", areaCode);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("店铺信息修改参数结果", object.toString());
        RequestBody body = RequestBody.create(object.toString(), mediaTypeJSON);

        disposable = NetworkHelper.request(ewpApi.updateMerchantShop(url, body),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("店铺信息修改详情结果", new Gson().toJson(response));
                    // On success the screen is updated locally instead of reloading, and the
                    // finish flag is set to 2. For pageType 6, the entry at position_display is
                    // removed and addImgUi restores the add tile, so deleting one of 6 images
                    // leaves 5 and the tile comes back.
                    if (response.getCode() == 200) {
                        AppValue.finish = 2;
                        if (pageType == 1) {
                            tvName.setText(fileUrl);
                        } else if (pageType == 2) {
                            rlHead.setVisibility(View.GONE);
                            rlAdd.setVisibility(View.VISIBLE);
                            imgUrl = "";
                        } else if (pageType == 4) {
                            rlBusinessImg.setVisibility(View.GONE);
                            rlAddBusiness.setVisibility(View.VISIBLE);
                            yyzzImg = "";
                        } else if (pageType == 6) {
                            imageList.remove(position_display);
                            addImgUi("");
                        } else if(pageType == 8){
                            // The value comes from the slider callback as an int turned into a
                            // string, so parseInt reads back the same number.
                            scaleValue = Integer.parseInt(fileUrl);
                            tvCommission.setText( scaleValue + "%");
                        }
                    } else {
                        showToast(response.getMsg());
                    }
                }, error -> {
                    LoadingUtils.LoadingDailogDismess();
                    showToast(error);
                    Log.e("店铺信息修改错误结果", error);
                }
        );
    }

    /**
     * 店铺照片修改
     */
    private void updateMerchantShopImage(int type, String path) {
        // type 3, 5 and 7 choose the head, licence and show-image endpoints and the matching
        // multipart field; any other type would post the form to the head endpoint with no file
        // part.
        LoadingUtils.LoadingDailog(this);
        String suffixUrl = "http://app.shopmanager.example/platform/merchant/common_fun/shop/update_shop_head_img";

        if(type == 5){
            suffixUrl = "http://app.shopmanager.example/platform/merchant/common_fun/shop/update_shop_licence_img";

        }else if(type == 7){
            suffixUrl = "http://app.shopmanager.example/platform/merchant/common_fun/shop/update_shop_show_img";
        }

        String url = setUrl(suffixUrl);

        // Multipart form: the ids are added only when non-empty, and the file part is read from
        // path as a local file.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        if (!Utils.isEmpty(merchantId)) {
            builder.addFormDataPart("merchantId", merchantId);
        }

        if (!Utils.isEmpty(shopId)) {
            builder.addFormDataPart("id", shopId);
        }

        // When no area code is known, a fixed code is sent in its place so the field is always
        // present.
        if(!Utils.isEmpty(areaCode)){
            builder.addFormDataPart("areaCode", areaCode);
        }else{
            builder.addFormDataPart("areaCode", "500112");
        }

        if (type == 3) {
            File file = new File(path);
            // Each file is sent with an image/webp media type, whatever its actual format.
            builder.addFormDataPart("shopHeadImg", file.getName(), RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8")));
        } else if (type == 5) {
            File file = new File(path);
            builder.addFormDataPart("licenceImg", file.getName(), RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8")));
        }else if (type == 7) {
            File file = new File(path);
            builder.addFormDataPart("shopShowImgs", file.getName(), RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8")));
        }

        MultipartBody body = builder.build();

        disposable = NetworkHelper.request(ewpApi.updateMerchantShopImage(url, body),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("店铺信息修改详情结果", new Gson().toJson(response));
                    // On success the chosen local file is shown at once through imageSet, which
                    // picks the slot by imgType rather than by type; the detail is then reloaded
                    // so the screen holds the server's paths.
                    if (response.getCode() == 200) {
                        AppValue.finish = 2;
                        if (type == 3) {
                            imageSet(path);
                        } else if (type == 5) {
                            imageSet(path);
                        }else if (type == 7) {
                            imageSet(path);
                        }

                        merchantShopDetail(false);
                    } else {
                        showToast(response.getMsg());
                    }
                }, error -> {
                    LoadingUtils.LoadingDailogDismess();
                    showToast(error);
                    Log.e("店铺信息修改错误结果", error);
                }
        );
    }

    private void setTotalData(ShopListBean.RowsBean bean) {
    }

    private void shopShopDtTotal() {
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", shopId);
    }

    private void resultActivity() {
        // Only RESULT_OK results are handled. REQUEST_TYPE 100 reads the picture from the
        // inherited tempFile instead of the returned intent, while 101 takes the Uri from the
        // returned intent; both are turned into a real file path and passed to setImgs.
        mTakePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if(result != null && result.getResultCode() == RESULT_OK) {
                    if (REQUEST_TYPE == 100) {
                        Uri uri = Uri.fromFile(tempFile);
                        String imgPath = FileUtils.getRealFilePathFromUri(getApplicationContext(), uri);
                        setImgs(imgPath);
                    } else if (REQUEST_TYPE == 101) {
                        // A 101 result without data is dropped silently.
                        if(result.getData() != null){
                            Uri uri = result.getData().getData();
                            String imgPath = FileUtils.getRealFilePathFromUri(getApplicationContext(), uri);
                            Log.i("压缩失败===", "" + imgPath);
                            setImgs(imgPath);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows a just-uploaded image before the reload completes. When ImageUtils.isImageUrl rejects
     * the string it is first passed through FileImageUtil.getFileUrl; the corner radius here is
     * 5dp, unlike the 10dp used by setData.
     */
    private void imageSet(String fileUrl) {
            CornerTransform transform = new CornerTransform(context, DensityUtils.dip2px(context, 5));
            transform.setNeedCorner(true, true, true, true);
            if(imgType == 1){
                String img = fileUrl;
                int resId = R.mipmap.tx_sj;
                if (!ImageUtils.isImageUrl(fileUrl)) {
                     img = FileImageUtil.getFileUrl(fileUrl,"logo","WEBP");
                }
                Glide.with(context).load(img).error(resId)
                        .apply(new RequestOptions().transform(new CenterCrop(), transform)).into(ivHead);
                rlHead.setVisibility(View.VISIBLE);
                rlAdd.setVisibility(View.GONE);
                // Storing the path makes the preview click and the next edit use the new head
                // image.
                imgUrl = fileUrl;
            }else if(imgType == 2){
                String img = fileUrl;
                int resId = R.mipmap.zwtp_yyzz;
                if (!ImageUtils.isImageUrl(fileUrl)) {
                    img = FileImageUtil.getFileUrl(fileUrl,"logo","WEBP");
                }
                Glide.with(context).load(img).error(resId)
                        .apply(new RequestOptions().transform(new CenterCrop(), transform)).into(ivBusinessLicense);
                rlBusinessImg.setVisibility(View.VISIBLE);
                rlAddBusiness.setVisibility(View.GONE);
                yyzzImg = fileUrl;
            }else{
                // Show images have no fixed view; the path is appended to the grid through
                // addImgUi, which may drop the add tile once 6 are reached.
                addImgUi(fileUrl);
            }
    }

    /**
     * Asks for the first page of 5 manager accounts that have no shop; the result is only used to
     * tell whether any exist. merchantId is sent as both merchantId and id when known.
     */
    private void storeManagerList() {
        JSONObject object = new JSONObject();
        try {
            object.put("pageSize", 5);
            object.put("page", 1);
            if (!Utils.isEmpty(merchantId)) {
                object.put("merchantId", merchantId);
                object.put("id", merchantId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("商家账号信息修改参数结果", object.toString());
        RequestBody body = RequestBody.create(object.toString(), mediaTypeJSON);

        Log.i("店长账号列表参数结果", object.toString());

        String url = setUrl("http://app.shopmanager.example/platform/merchant/common_fun/store_manager/get_store_manager_no_shop_list");

        disposable = NetworkHelper.request(ewpApi.storeManagerList(url, body),
                response -> {
                    Log.d("店长账号列表结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // A 200 response replaces the list, leaving it empty when no rows come
                        // back; a failure or another code keeps the previous contents.
                        storeList.clear();
                        if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                            storeList.addAll(response.getData().getRows());
                        }
                    }
                }, error -> Log.e("店长账号列表错误结果", error)
        );
    }

    /**
     * 无店长弹框
     */
    private void noAccountDialog() {
        // The dialog opens only when no candidate accounts are loaded.
        if (storeList == null || storeList.size() == 0) {
            DialogUtils.showShopAccountTipsDialog(this, new ShopAccountTipsDialog.DialogInterface() {
                @Override
                public void DialogTureInterface() {
                    DialogUtils.closeShopAccountTipsDialog();
                    // REQUEST_TYPE 200 makes the next onResume fetch the manager list again, so an
                    // account created in AccountAddActivity becomes selectable.
                    REQUEST_TYPE = 200;
                    Intent intent = new Intent(ShopInfoActivity.this, AccountAddActivity.class);
                    if (!Utils.isEmpty(merchantId)) {
                        intent.putExtra("merchantId", merchantId);
                    }
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 店铺删除
     */
    private void shopManagerDelete_shop() {
        LoadingUtils.LoadingDailog(this);
        Map<String, Object> map = new HashMap<>();
        map.put("ids", shopId);
    }
}
