/*
 * Lets a user register a building in one of two ways: pick an existing one from a searchable,
 * paged server list, or fill in a new-building form; either way the result is sent as a multipart
 * request. Tab position 0 shows the list. When an entry with status 1 is tapped, buildingEcho
 * fetches it and selectCell copies it into the form and locks its name and address. Tab 1 clears
 * the form through cancelCell. The form text, door image, agreement image list with its trailing
 * add-image placeholder, chosen account and exchange rate are shared fields; setUi reads them to
 * restyle the confirm button. Picker and upload callbacks branch on the shared REQUEST_TYPE and
 * headType values, and confirming geocodes the joined address before addBuilding runs from the
 * geocode callback.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.adapter.ImageAddAdapter;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.dialog.CellAccountTipsDialog;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.interfaces.BdLocationListener;
import com.privinex.integralusermanager.interfaces.CityChoosedListener;
import com.privinex.integralusermanager.interfaces.FileUploadListener;
import com.privinex.integralusermanager.interfaces.GeocodesListener;
import com.privinex.integralusermanager.manager_property.adapter.CellListAdapter;
import com.privinex.integralusermanager.manager_property.bean.AccountListBean;
import com.privinex.integralusermanager.manager_property.bean.CellListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.FileUtils;
import com.privinex.integralusermanager.utils.ImageUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.SoftHideKeyBoardUtil;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;
import com.privinex.integralusermanager.view.NodeSeekBar;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CellAddActivity extends BaseActivity {
    private LinearLayout llTab;
    private RelativeLayout rlSelect;
    private ImageView ivSelect;
    private TextView tvSelect;

    private RelativeLayout rlNew;
    private ImageView ivNew;
    private TextView tvNew;

    private RelativeLayout rlSearch;
    private ImageView ivSearch;
    private EditText etSearch;
    private RelativeLayout rlDelete;
    private TextView tvSearch;

    private SmartRefreshLayout smartrefreshlayout;
    private RecyclerView rvList;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private String searchParam = "";
    /**
     * page is 1-based and is changed only by the refresh and load-more listeners and by the
     * rollbacks in findBuildingList; rows is sent as pageSize, so each request asks for 10
     * entries.
     */
    private int page = 1;
    private int rows = 10;

    private ScrollView scrollView;
    private EditText etName;

    private LinearLayout llAddHead;
    private RelativeLayout rlHead;
    private ImageView ivHead;
    private RelativeLayout rlHeadDelete;
    private TextView tvAddHeadTips;

    private ImageView ivArea;
    private RelativeLayout rlSelectAddress;

    private ImageView ivStreet;

    private EditText etAddressInfo;

    private TextView tvRateValue;
    private NodeSeekBar seekbar;
    private TextView tvRate100, tvRate95, tvRate90, tvRate85, tvRate80;

    //运营模式
    private LinearLayout llOperationModelInfo;
    private RadioGroup rg;
    private RadioButton rbWy, rbAgent;

    //物业服务协议
    private RecyclerView rvAgreementImg;

    private LinearLayout llAccountInfo;
    private TextView tvSelectAccount;
    private ImageView ivSelectAccount;

    private RelativeLayout llBottom;
    private TextView tvSure;

    /**
     * Read from the intent with a default of 1; only value 1 loads the account list at start and
     * reloads it in onResume after account creation.
     */
    private int pageType = 1;
    /**
     * Id of the chosen account, set either by the account picker result or by an echoed building;
     * both setUi and the confirm check require it, and addBuilding sends it as subAccountId.
     */
    private String userId = "";
    private String cellName = "";
    private String agreementImgUrls = "";
    /**
     * Door image value, set by the upload callback or copied from a picked building; addBuilding
     * uses ImageUtils.isImageUrl to decide whether to upload it as a file part or send it as a
     * text field.
     */
    private String imgUrls = "";
    private String address = "";
    private int operationModel = 2;//运营模式 1-物业 2-代理
    private String propertyId = "";
    /**
     * Always 100 minus the seek bar progress, so progress 0 gives 100 and progress 20 gives 80;
     * sent unchanged as exchangeRate.
     */
    private int exchangeRate = 100;//兑换比例
    /**
     * Selected tab: 0 is the existing-building list and 1 is a new building; each tab click sets
     * it before calling setTabUi.
     */
    private int position = 0;

    /**
     * Shared by the name and detailed-address fields, so an edit in either one rechecks how the
     * confirm button looks.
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

    /***************************物业服务协议************************************************/
    private ImageAddAdapter agreementImgAdapter = null;
    /**
     * Agreement image paths or URLs. While there are fewer than five real entries, the list ends
     * with the literal add-image placeholder, and every reader of the list skips that placeholder.
     */
    private List<String> agreementImgList = new ArrayList<>();

    /***************************物业楼盘列表************************************************/
    private boolean isSelectCell = false;//是否选择了已有楼盘
    /**
     * Id of the picked existing building; addBuilding sends it as id only when it is non-empty,
     * and cancelCell clears it.
     */
    private String communityId = "";
    /**
     * Last building returned by buildingEcho; switching back to tab 0 refills the form from it,
     * and cancelCell leaves it set.
     */
    private CellListBean.RowsBean selectCellBean = null;

    private CellListAdapter adapter = null;
    private List<CellListBean.RowsBean> list = new ArrayList<>();

    /**
     * Decides where the next uploaded image goes: 1 is the door image, 2 is the agreement list. It
     * is set just before openDialogs, and the upload callback reads it.
     */
    private int headType = 1;
    /**
     * concat and userName are filled from the account picker result; only userName is shown, in
     * tvSelectAccount.
     */
    private String concat = "";
    private String userName = "";
    /**
     * Accounts returned by buildingAccountList; whether it is empty decides if the account field
     * opens the picker or the no-account dialog.
     */
    private List<AccountListBean.RowsBean> accountList = new ArrayList<>();

    @Override
    public int getResLayout() {
        return R.layout.activity_property_cell_add1;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setWindowsStatusBar(true);
        setStatusBarHeight();
        setTitle("添加楼盘");
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.mipmap.tjlp_bj, 0);
        SoftHideKeyBoardUtil.assistActivity(this);

        llTab = findViewById(R.id.ll_tab);
        rlSelect = findViewById(R.id.rl_select);
        ivSelect = findViewById(R.id.iv_select);
        tvSelect = findViewById(R.id.tv_select);
        rlNew = findViewById(R.id.rl_new);
        ivNew = findViewById(R.id.iv_new);
        tvNew = findViewById(R.id.tv_new);
        rlSearch = findViewById(R.id.rl_search);
        ivSearch = findViewById(R.id.iv_search);
        etSearch = findViewById(R.id.et_search);
        rlDelete = findViewById(R.id.rl_delete);
        tvSearch = findViewById(R.id.tv_search);
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        rvList = findViewById(R.id.rv_list);
        llNoData = findViewById(R.id.ll_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);
        scrollView = findViewById(R.id.scrollView);
        etName = findViewById(R.id.et_name);
        llAddHead = findViewById(R.id.ll_add_head);
        rlHead = findViewById(R.id.rl_head);
        ivHead = findViewById(R.id.iv_head);
        rlHeadDelete = findViewById(R.id.rl_head_delete);
        tvAddHeadTips = findViewById(R.id.tv_add_head_tips);
        tvArea = findViewById(R.id.tv_area);
        ivArea = findViewById(R.id.iv_area);
        rlSelectAddress = findViewById(R.id.rl_select_address);
        tvStreet = findViewById(R.id.tv_street);
        ivStreet = findViewById(R.id.iv_street);
        etAddressInfo = findViewById(R.id.et_address_info);

        tvRateValue = findViewById(R.id.tv_rateValue);
        seekbar = findViewById(R.id.seekbar);
        tvRate100 = findViewById(R.id.tv_rate100);
        tvRate95 = findViewById(R.id.tv_rate95);
        tvRate90 = findViewById(R.id.tv_rate90);
        tvRate85 = findViewById(R.id.tv_rate85);
        tvRate80 = findViewById(R.id.tv_rate80);

        llOperationModelInfo = findViewById(R.id.ll_operationModel_info);
        rg = findViewById(R.id.rg);
        rbWy = findViewById(R.id.rb_wy);
        rbAgent = findViewById(R.id.rb_agent);

        rvAgreementImg = findViewById(R.id.rv_agreementImg);

        llAccountInfo = findViewById(R.id.ll_account_info);
        tvSelectAccount = findViewById(R.id.tv_select_account);
        ivSelectAccount = findViewById(R.id.iv_select_account);

        llBottom = findViewById(R.id.ll_bottom);
        tvSure = findViewById(R.id.tv_sure);
        initKeyboardMonitor(tvSure);

        tvArea.setOnClickListener(this);
        tvStreet.setOnClickListener(this);
        rlSelectAddress.setOnClickListener(this);
        tvSelectAccount.setOnClickListener(this);

        tvSure.setOnClickListener(this);
        rlDelete.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        rlHeadDelete.setOnClickListener(this);
        llAddHead.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        rlSelect.setOnClickListener(this);
        rlNew.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty keyword shows the clear button and hands the keyword to the list
                // adapter; an empty one only hides the button, without touching the adapter or
                // reloading the list.
                String keyWord = etSearch.getText().toString().trim();
                if (!Utils.isEmpty(keyWord)) {
                    rlDelete.setVisibility(View.VISIBLE);
                    if (adapter != null) {
                        adapter.setSearch(keyWord);
                    }
                } else {
                    rlDelete.setVisibility(View.GONE);
                }
            }
        });

        etName.addTextChangedListener(textWatcher);
        etAddressInfo.addTextChangedListener(textWatcher);

        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh restarts at page 1, and that makes findBuildingList clear the list
                // before adding the results.
                page = 1;
                findBuildingList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more advances the page before the request; findBuildingList steps it back
                // if that page comes back empty or fails.
                page++;
                findBuildingList();
            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only these two button ids change operationModel; any other id leaves it as it
                // was.
                if (checkedId == R.id.rb_wy) {
                    operationModel = 1;
                } else if (checkedId == R.id.rb_agent) {
                    operationModel = 2;
                }
            }
        });

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Progress maps inversely to the rate: progress 0 gives 100, and progress 15 gives
                // 85 and a label of 85 plus the discount suffix.
                exchangeRate = 100 - progress;
                if (exchangeRate == 100) {
                    tvRateValue.setText("无折扣");
                } else if (exchangeRate == 90 || exchangeRate == 80 || exchangeRate == 70 || exchangeRate == 60
                    || exchangeRate == 50 || exchangeRate == 40 || exchangeRate == 30 || exchangeRate == 20 || exchangeRate == 10) {
                    // Whole tens from 10 to 90 shorten to one digit, so 90 / 10 = 9 and the label
                    // reads 9 plus the suffix; any other rate, such as 85, keeps both digits in
                    // the branch below.
                    int value = exchangeRate / 10;
                    tvRateValue.setText(value + "折");
                } else {
                    tvRateValue.setText(exchangeRate + "折");
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        setBdLocationListener(new BdLocationListener() {
            @Override
            public void locationSuccess() {
                // Location success writes only the visible area, street and address text from the
                // shared location fields, then rechecks the confirm button.
                tvArea.setText(provinceName + cityName + areaName);
                tvStreet.setText(streetName);
                etAddressInfo.setText(locationAddress);
                setUi();
            }
        });

        setCityChoosedListener(new CityChoosedListener() {
            @Override
            public void citySuccessOnClick() {
                setUi();
            }
        });

        setFileUploadListener(new FileUploadListener() {
            @Override
            public void uploadSuccess(String imgUrl) {
                // headType was set by whichever add control opened the picker. Value 1 replaces
                // the door image and swaps the add tile for a preview cropped with 10 dp rounded
                // corners; any other value appends the URL to the agreement images.
                if (headType == 1) {
                    llAddHead.setVisibility(View.GONE);
                    rlHead.setVisibility(View.VISIBLE);
                    imgUrls = imgUrl;
                    int errorImg = R.mipmap.zwtp;
                    CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
                    transformation.setNeedCorner(true, true, true, true);
                    RequestOptions options = new RequestOptions().transform(new CenterCrop(), transformation);
                    Glide.with(context).load(imgUrls).error(errorImg).apply(options).into(ivHead);

                    setUi();
                } else {
                    addAgreementImgUi(imgUrl);
                }
            }
        });

        setGeocodeListener(new GeocodesListener() {
            @Override
            public void requestSuccess() {
                // Submitting goes through here: the confirm tap calls geocode, and its success
                // callback continues to addBuilding with false, so no loading dialog is opened at
                // this point.
                addBuilding(false);
            }

            @Override
            public void requestError() {

            }
        });

        // registerForActivityResult must be called while the activity is being created, before it
        // starts; the account and image pickers launch this launcher later.
        resultActivity();

        pageType = getIntent().getIntExtra("pageType", 1);
        propertyId = getIntent().getStringExtra("propertyId");

        // Non-operator roles ignore the propertyId extra and use their own user id instead.
        if (!RoleTypeUtils.isOperator()) {
            propertyId = AppValue.userId;
        }

        // Operators get area data up front. Masters load their franchise areas; other operators
        // load their main area, lose the locate and area-picker controls, and have the area text
        // greyed out, since that area is fixed.
        if (RoleTypeUtils.isOperator()) {
            if (AppValue.isMaster) {
                franchiseAreaList(false, false, false);
            } else {
                getMainArea(false, false);
                rlSelectAddress.setVisibility(View.GONE);
                ivArea.setVisibility(View.GONE);

                tvArea.setTextColor(getResources().getColor(R.color._66, null));
            }
        }

        if (RoleTypeUtils.isProperty()) {
            // The radio group listener is already registered, so checking rbWy here also sets
            // operationModel to 1 for property users; everyone else keeps the default of 2.
            rbWy.setChecked(true);
            rbAgent.setChecked(false);
        }

        // The agreement list gets its placeholder entry here, before any upload can reach
        // addAgreementImgUi.
        initRvAgreementImg();
        initRvCell();

        if (pageType == 1) {
            buildingAccountList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideKeyboard();
        //从创建账号界面返回时,重新请求账号列表
        if (pageType == 1) {
            // noAccountDialog sets 200 before opening account creation; resetting it to 100 first
            // means only one reload happens per return.
            if (REQUEST_TYPE == 200) {
                REQUEST_TYPE = 100;
                buildingAccountList();
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        hideKeyboard();
        int id = view.getId();
        if (id == R.id.rl_select) {
            // Tab clicks set position first, because setTabUi reads it to choose between list mode
            // and new-building mode.
            position = 0;
            setTabUi();

        } else if (id == R.id.rl_new) {
            position = 1;
            setTabUi();

        } else if (id == R.id.tv_search) {
            // The keyword is not passed along here. autoRefresh fires the refresh listener, which
            // resets page to 1, and findBuildingList reads the search box itself; the form and the
            // bottom bar stay hidden while results show.
            String keyWord = etSearch.getText().toString().trim();
            if (!Utils.isEmpty(keyWord)) {
                rlDelete.setVisibility(View.VISIBLE);
            }
            smartrefreshlayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);

            smartrefreshlayout.autoRefresh();

        } else if (id == R.id.rl_delete) {
            // Setting empty text fires the search watcher, which hides this clear button.
            etSearch.setText("");

        } else if (id == R.id.rl_head_delete) {
            // An empty imgUrls counts as missing for both setUi and the confirm check, so removing
            // the door image blocks submission until a new one is added.
            imgUrls = "";
            llAddHead.setVisibility(View.VISIBLE);
            rlHead.setVisibility(View.GONE);
            setUi();

        } else if (id == R.id.ll_add_head) {
            // headType 1 sends the next upload to the door image slot instead of the agreement
            // list.
            headType = 1;
            openDialogs();

        } else if (id == R.id.iv_head) {
            List<String> bigImages = new ArrayList<>();
            // The preview opens only when a door image is set; otherwise the tap does nothing.
            if (!Utils.isEmpty(imgUrls)) {
                setBigImage(imgUrls, "");
            }


        } else if (id == R.id.tv_area) {
            // Master operators choose from their cached franchise areas, or fetch them first if
            // the list is empty; other roles go through the province picker below.
            if (RoleTypeUtils.isOperator()) {
                if (AppValue.isMaster) {
                    if (joinList != null && joinList.size() != 0) {
                        selectJoinAddress();
                    } else {
                        franchiseAreaList(true, true, false);
                    }
                } else {
                    // Non-master operators refetch their main area only while any of the three
                    // codes is still empty; otherwise the tap does nothing, because their area is
                    // fixed.
                    if (Utils.isEmpty(provinceCode) || Utils.isEmpty(cityCode) || Utils.isEmpty(areaCode)) {
                        getMainArea(true, false);
                    }
                }
            } else {
                // Other roles reuse a cached province list when one is present, and otherwise
                // request it from selectCityCode before choosing.
                if (provinceList != null && provinceList.size() != 0) {
                    showAddressDialog(3);
                } else {
                    selectCityCode(true, false, "-1", 1, 3);
                }
            }


        } else if (id == R.id.tv_street) {
            // Streets depend on the district, so areaCode must be chosen first; a cached street
            // list is shown directly, and otherwise streets are fetched for areaCode.
            if (Utils.isEmpty(areaCode)) {
                showToast("请选择所在地区");
            } else {
                if (streetList == null || streetList.size() == 0) {
                    selectCityCode(true, true, areaCode, 4, 3);
                } else {
                    getAreaDialog();
                }
            }
        } else if (id == R.id.rl_select_address) {
            // The loading dialog opens before the permission request; the location listener
            // registered in intView fills in the fields when a fix arrives.
            LoadingUtils.LoadingDailog(this, "正在定位...");
            initPermission();

        } else if (id == R.id.tv_select_account) {
            if (accountList != null && accountList.size() > 0) {
                // 108 tells the shared result callback to read the picked account ids, names and
                // phones; the current userId is passed along as the userIds extra.
                REQUEST_TYPE = 108;

                Intent intent = new Intent(this, SelectCellAccountActivity.class);
                intent.putExtra("isMultiSelect", false);
                intent.putExtra("userIds", userId);
                intent.putExtra("propertyId", propertyId);
                mTakePictureLauncher.launch(intent);
            } else {
                noAccountDialog();
            }

        } else if (id == R.id.tv_sure) {//确认添加
            // The name and address are reread from the views at confirm time because addBuilding
            // sends these field copies.
            cellName = etName.getText().toString().trim();
            address = etAddressInfo.getText().toString().trim();

            agreementImgUrls = "";
            List<String> imgList = new ArrayList<>();
            // The add-image placeholder is dropped, so only real agreement images count toward the
            // required minimum of one.
            for (int i = 0; i < agreementImgList.size(); i++) {
                if (!agreementImgList.get(i).equals("添加图片")) {
                    imgList.add(agreementImgList.get(i));
                }
            }

            // Checks run in screen order and stop at the first gap, so each tap shows at most one
            // toast; setUi only restyles the button and never blocks a tap.
            if (Utils.isEmpty(cellName)) {
                showToast("请输入楼盘名称");
            } else if (Utils.isEmpty(imgUrls)) {
                showToast("请选择楼盘门头");
            } else if (Utils.isEmpty(provinceCode) || Utils.isEmpty(cityCode) || Utils.isEmpty(areaCode)) {
                showToast("请选择所在地区");
            } else if (Utils.isEmpty(streetCode)) {
                showToast("请选择所属街道");
            } else if (Utils.isEmpty(address)) {
                showToast("请输入详细地址");
            } else if (Utils.isEmpty(userId)) {
                showToast("请选择楼盘账号");
            } else if (imgList.size() == 0) {
                showToast("请选择物业服务协议");

            } else {
                // This local string joins the province, city, district and street names with the
                // typed detail, and is used only for geocoding; the address field keeps just the
                // typed detail for the request.
                String address = provinceName + cityName + areaName + streetName + this.address;
                geocode(address);
            }
        }
    }

    /**
     * Applies the look of the selected tab and decides whether the list or the form is showing.
     */
    private void setTabUi() {
        // Every control is first reset to its editable look, so each branch below only applies its
        // differences.
        etName.setTextColor(getResources().getColor(R.color._33, null));
        tvArea.setTextColor(getResources().getColor(R.color._33, null));
        tvStreet.setTextColor(getResources().getColor(R.color._33, null));
        etAddressInfo.setTextColor(getResources().getColor(R.color._33, null));
        rlHeadDelete.setVisibility(View.VISIBLE);
        ivArea.setVisibility(View.VISIBLE);
        rlSelectAddress.setVisibility(View.VISIBLE);
        ivStreet.setVisibility(View.VISIBLE);

        if (position == 0) {
            tvAddHeadTips.setVisibility(View.GONE);
            rlSearch.setVisibility(View.VISIBLE);
            ivSelect.setVisibility(View.VISIBLE);
            ivNew.setVisibility(View.GONE);
            rlSelect.setBackgroundResource(R.mipmap.tjlp_bj2);
            rlNew.setBackgroundColor(getResources().getColor(R.color.alpha_00_black, null));
            tvSelect.setTextColor(getResources().getColor(R.color._1a1e23, null));
            tvNew.setTextColor(getResources().getColor(R.color._757e89, null));
            // The selected tab gets layout weight 1.0 and the other tab 1.3; the new-building
            // branch swaps the two values.
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) rlSelect.getLayoutParams();
            layoutParams1.weight = 1.0f;
            rlSelect.setLayoutParams(layoutParams1);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) rlNew.getLayoutParams();
            layoutParams2.weight = 1.3f;
            rlNew.setLayoutParams(layoutParams2);


            // A building echoed earlier is restored into the form; without one the list shows and
            // the form and bottom bar stay hidden.
            if (selectCellBean != null) {
                smartrefreshlayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.VISIBLE);
                selectCell(selectCellBean);

            } else {
                smartrefreshlayout.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
            }

        } else {
            tvAddHeadTips.setVisibility(View.VISIBLE);
            ivSelect.setVisibility(View.GONE);
            ivNew.setVisibility(View.VISIBLE);
            rlSelect.setBackgroundColor(getResources().getColor(R.color.alpha_00_black, null));
            rlNew.setBackgroundResource(R.mipmap.tjlp_bj3);
            tvSelect.setTextColor(getResources().getColor(R.color._757e89, null));
            tvNew.setTextColor(getResources().getColor(R.color._1a1e23, null));

            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) rlSelect.getLayoutParams();
            layoutParams1.weight = 1.3f;
            rlSelect.setLayoutParams(layoutParams1);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) rlNew.getLayoutParams();
            layoutParams2.weight = 1.0f;
            rlNew.setLayoutParams(layoutParams2);


            rlSearch.setVisibility(View.GONE);
            smartrefreshlayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);

            // cancelCell clears the name, door image, region and address, but leaves the agreement
            // images, the chosen account and the exchange rate as they were.
            cancelCell();
        }

        setUi();
    }

    /**
     * Only changes the confirm button background. The size check counts the placeholder, so one
     * image plus the placeholder (size 2) passes, as do five images with no placeholder; an empty
     * list of real images (size 1) fails.
     */
    private void setUi() {
        String cell = etName.getText().toString().trim();
        String address = etAddressInfo.getText().toString().trim();
        if (!Utils.isEmpty(cell) && !Utils.isEmpty(address) && !Utils.isEmpty(areaCode) && !Utils.isEmpty(streetCode) && !Utils.isEmpty(imgUrls) && !Utils.isEmpty(userId)
            && agreementImgList != null && agreementImgList.size() >= 2) {
            tvSure.setBackgroundResource(R.drawable.bg_coloraccent_20);
        } else {
            tvSure.setBackgroundResource(R.drawable.bg_a3ceff_20);
        }
    }

    /**
     * The list starts with only the placeholder, so the two-column grid first shows a single add
     * tile; the adapter receives 5, the same cap that addAgreementImgUi keeps.
     */
    private void initRvAgreementImg() {
        agreementImgList.add("添加图片");
        agreementImgAdapter = new ImageAddAdapter(this, agreementImgList, 5);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvAgreementImg.setLayoutManager(gridLayoutManager);
        rvAgreementImg.setAdapter(agreementImgAdapter);
        agreementImgAdapter.notifyDataSetChanged();
        agreementImgAdapter.setAdapterOnClickListener(new ImageAddAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View v, int position) {
                setBigImage(agreementImgList, null, position);
            }

            @Override
            public void addOnClick(View v, int position) {
                headType = 2;
                openDialogs();
            }

            @Override
            public void deleteOnClick(View v, int position) {
                // Removing by position and then rebuilding with an empty URL brings the
                // placeholder back; deleting one of five images leaves four images plus the
                // placeholder.
                agreementImgList.remove(position);
                addAgreementImgUi("");
            }
        });
    }

    /**
     * Rebuilds agreementImgList so the placeholder is always last. It strips every placeholder,
     * appends imgUrl when it is non-empty, and adds one placeholder while fewer than five entries
     * remain. With four images, adding one gives five entries and no placeholder.
     */
    private void addAgreementImgUi(String imgUrl) {
        List<String> list = new ArrayList<>();
        for (String url : agreementImgList) {
            if (!url.equals("添加图片")) {
                list.add(url);
            }
        }
        agreementImgList.clear();
        agreementImgList.addAll(list);

        if (!Utils.isEmpty(imgUrl)) {
            agreementImgList.add(imgUrl);
        }
        if (agreementImgList.size() < 5) {
            agreementImgList.add("添加图片");
        }
        agreementImgAdapter.notifyDataSetChanged();
        setUi();
    }

    /**
     * Fills the form from an echoed building and locks the name, region, street and address; a
     * null bean leaves everything unchanged.
     */
    private void selectCell(CellListBean.RowsBean bean) {
        if (bean != null) {
            communityId = bean.getId();
            isSelectCell = true;
            rlDelete.setVisibility(View.VISIBLE);
            etName.setText(bean.getName());
            etName.setTextColor(getResources().getColor(R.color._66, null));
            etName.setEnabled(false);

            // imgUrls is cleared first, so a building without a door image leaves the add tile
            // showing and an empty value that blocks submission.
            imgUrls = "";
            if (!Utils.isEmpty(bean.getDoorImg())) {
                llAddHead.setVisibility(View.GONE);
                rlHead.setVisibility(View.VISIBLE);
                rlHeadDelete.setVisibility(View.GONE);
                imgUrls = bean.getDoorImg();
                // imgUrls keeps the stored door value for the request, while only the preview
                // loads the WEBP logo variant of it.
                String imgUrl = FileImageUtil.getFileUrl(bean.getDoorImg(), "logo", "WEBP");
                Glide.with(context).load(imgUrl).error(R.mipmap.tx_xq).into(ivHead);
            } else {
                llAddHead.setVisibility(View.VISIBLE);
                rlHead.setVisibility(View.GONE);
            }

            ivArea.setVisibility(View.GONE);
            ivStreet.setVisibility(View.GONE);
            rlSelectAddress.setVisibility(View.GONE);
            tvArea.setTextColor(getResources().getColor(R.color._66, null));
            tvStreet.setTextColor(getResources().getColor(R.color._66, null));
            etAddressInfo.setTextColor(getResources().getColor(R.color._66, null));

            // Region codes and names are copied from the building, so setUi and addBuilding see a
            // complete address without using the pickers.
            provinceCode = bean.getProvinceCode();
            cityCode = bean.getCityCode();
            areaCode = bean.getAreaCode();
            streetCode = bean.getStreetCode();
            provinceName = bean.getProvince();
            cityName = bean.getCity();
            areaName = bean.getArea();
            streetName = bean.getStreet();

            tvArea.setText(provinceName + cityName + areaName);
            tvStreet.setText(streetName);
            etAddressInfo.setEnabled(false);
            // Area and street taps are disabled along with the address field, so the picked
            // building's location cannot be edited.
            tvArea.setClickable(false);
            tvStreet.setClickable(false);

            etAddressInfo.setText(bean.getAddress());

            if (!Utils.isEmpty(bean.getExchangeRate())) {
                // BigDecimal.intValue drops any fraction, so 85.5 becomes 85. A rate of 0 is read
                // as 100, and a rate above 100 would give negative progress, which is clamped to
                // 0.
                BigDecimal decimal = new BigDecimal(bean.getExchangeRate());
                exchangeRate = decimal.intValue();
                if (exchangeRate == 0) {
                    exchangeRate = 100;
                }
                int progress = 100 - exchangeRate;
                if (progress >= 0) {
                    seekbar.setProgress(progress);
                } else {
                    seekbar.setProgress(0);
                }

            }

            // Agreement images replace the current list only when the building has some; otherwise
            // the images already in the form stay.
            if (bean.getAgreement() != null && bean.getAgreement().size() > 0) {
                agreementImgList.clear();
                agreementImgList.addAll(bean.getAgreement());
                if (agreementImgList.size() < 5) {
                    agreementImgList.add("添加图片");
                }
                agreementImgAdapter.notifyDataSetChanged();
            }

            if (!Utils.isEmpty(bean.getAccountId())) {
                // An account id of 0 is skipped, so userId and the account label keep their
                // previous values.
                if (!bean.getAccountId().equals("0")) {
                    userId = bean.getAccountId();
                    tvSelectAccount.setText(bean.getAccountName());
                }
            }

            setUi();
        }
    }

    /**
     * Reverses selectCell. It unlocks the fields, clears the picked building's id, name, door
     * image, region codes and names, address text and coordinates, and detaches the address
     * listener from citySelectUtils when one exists.
     */
    private void cancelCell() {
        tvArea.setClickable(true);
        tvStreet.setClickable(true);
        isSelectCell = false;
        communityId = "";
        rlDelete.setVisibility(View.GONE);
        etName.setText("");
        etName.setTextColor(getResources().getColor(R.color._33, null));
        etName.setEnabled(true);
        llAddHead.setVisibility(View.VISIBLE);
        rlHead.setVisibility(View.GONE);
        imgUrls = "";
        ivArea.setVisibility(View.VISIBLE);
        ivStreet.setVisibility(View.VISIBLE);
        rlSelectAddress.setVisibility(View.VISIBLE);
        tvArea.setTextColor(getResources().getColor(R.color._33, null));
        tvStreet.setTextColor(getResources().getColor(R.color._33, null));
        etAddressInfo.setTextColor(getResources().getColor(R.color._33, null));
        provinceCode = "";
        provinceName = "";
        cityCode = "";
        cityName = "";
        areaCode = "";
        areaName = "";
        streetCode = "";
        streetName = "";
        etAddressInfo.setEnabled(true);
        tvArea.setText("");
        tvStreet.setText("");
        etAddressInfo.setText("");
        latitude = 0.0;
        longitude = 0.0;
        if (citySelectUtils != null) {
            citySelectUtils.setOnAddressSuccessListener(null);
        }
    }

    /******************************************************物业楼盘******************************************************/
    private void initRvCell() {
        // Stable ids are switched on and page code 5 is handed to the adapter; the listener below
        // only acts on item taps.
        adapter = new CellListAdapter(this, list);
        adapter.setHasStableIds(true);
        adapter.setPageCode(5);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new CellListAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View v, int position) {
                CellListBean.RowsBean bean = list.get(position);
                // Only buildings with status 1 can be taken over; their details are fetched and
                // shown, and any other status produces a toast.
                if (bean.getStatus() == 1) {
                    buildingEcho(bean.getId());
                } else {
                    showToast("当前楼盘已上线/被认领，请创建\n新的楼盘运营或者选择其他楼盘");
                }
            }

            @Override
            public void selectOnclick(View v, int position) {
                CellListBean.RowsBean bean = list.get(position);
            }

            @Override
            public void deleteOnclick(View v, int position) {
                CellListBean.RowsBean bean = list.get(position);
            }

            @Override
            public void moreOnclick(View v, int position) {

            }
        });

    }

    /**
     * Shows the list when it has rows and the empty view otherwise; it is called after every
     * successful response, including failed codes.
     */
    private void setNoData() {
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
        } else {
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    /*****************************************************图片************************************************************/
    private void resultActivity() {
        // One launcher serves camera, gallery and account picker results, and the REQUEST_TYPE
        // value set before launching picks the branch. 100 reads tempFile, 101 reads the returned
        // Uri, and 108 reads the account extras; any result other than RESULT_OK is ignored.
        mTakePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result != null) {
                        if (result.getResultCode() == RESULT_OK) {
                            if (REQUEST_TYPE == 100) {
                                Uri imgUri = Uri.fromFile(tempFile);
                                String filePath = FileUtils.getRealFilePathFromUri(getApplicationContext(), imgUri);

                                setImgs(filePath);
                            } else if (REQUEST_TYPE == 101) {
                                if (result.getData() != null) {
                                    Uri imgUri = result.getData().getData();
                                    String filePath = FileUtils.getRealFilePathFromUri(getApplicationContext(), imgUri);
                                    Log.i("压缩失败===", filePath);

                                    setImgs(filePath);
                                }
                            } else if (REQUEST_TYPE == 108) {
                                if (result.getData() != null) {
                                    userId = result.getData().getStringExtra("userIds");
                                    userName = result.getData().getStringExtra("userNames");
                                    concat = result.getData().getStringExtra("userPhones");

                                    if (!Utils.isEmpty(userName)) {
                                        tvSelectAccount.setText(userName);
                                    }
                                }
                            }
                            // Runs after each successful branch because each one can change a
                            // value that setUi checks.
                            setUi();
                        }
                    }
                }
            });
    }

    /***************************************************接口********************************************************/
    private void noAccountDialog() {
        // The dialog opens only when accountList is empty. Confirming sets REQUEST_TYPE to 200
        // before opening account creation, so onResume reloads the accounts on return.
        if (accountList != null && accountList.size() != 0) {
        } else {
            DialogUtils.showCellAccountTipsDialog(this, new CellAccountTipsDialog.DialogInterface() {
                @Override
                public void DialogTureInterface() {
                    DialogUtils.closeCellAccountTipsDialog();
                    REQUEST_TYPE = 200;
                    Intent intent = new Intent(CellAddActivity.this, AccountAddActivity.class);
                    intent.putExtra("wyId", propertyId);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Success dialog for non-operator roles; the screen closes only when the dialog is cancelled.
     */
    private void addSuccess() {
        DialogUtils.showTipsDialog1(this, "确定", "添加成功", "请等待运营商审核通过后上线运营", 0, new TipsDialog1.DialogInterface() {
            @Override
            public void DialogTureInterface() {
            }
        });

        // The dialog is reached through a static field. Hiding its sure button leaves cancel,
        // which finishes this screen, as the way out.
        if (TipsDialog1.tipsDialig != null) {
            TipsDialog1.tipsDialig.setTvSureVisi(View.GONE);
            TipsDialog1.tipsDialig.setDialogCancelInterface(new TipsDialog1.DialogCancelInterface() {
                @Override
                public void cancelInterface() {
                    finish();
                }
            });
        }
    }

    /**
     * 楼盘列表
     */
    private void findBuildingList() {
        // The keyword is read fresh from the search box for every page, so load-more uses whatever
        // text is there now.
        String searchParam = etSearch.getText().toString().trim();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("pageSize", rows);
            jsonObject.put("name", searchParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("楼盘列表参数结果", jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = "http://server.example/platform/property/core/building/find_building_list";
        disposable = NetworkHelper.request(ewpApi.findBuildingList(setUrl(url), body),
            result -> {
                // Both the refresh and the load-more indicators are stopped whatever the result
                // code.
                smartrefreshlayout.finishRefresh();
                smartrefreshlayout.finishLoadMore();
                Log.d("楼盘列表结果", new Gson().toJson(result));
                if (result.getCode() == 200) {
                    // Page 1 replaces the list and later pages append. pastCount marks where new
                    // rows start, so 10 existing rows plus 7 new ones notify an insert of 7 at
                    // position 10.
                    if (page == 1) {
                        list.clear();
                    }
                    int pastCount = list.size();
                    // An empty page rolls the counter back, so the next load-more asks for the
                    // same page again.
                    if (result.getData() == null || result.getData().getRows() == null || result.getData().getRows().size() <= 0) {
                        smartrefreshlayout.setNoMoreData(false);
                        if (page > 1) {
                            page = page - 1;
                        }
                    } else {
                        list.addAll(result.getData().getRows());
                        if (page > 1) {
                            adapter.notifyItemRangeInserted(pastCount, list.size() - pastCount);
                        }
                    }
                    // Page 1 needs a full redraw because the list was cleared before adding.
                    if (page == 1) {
                        adapter.notifyDataSetChanged();
                    }
                    setNoDataTips(tvNoData, "暂无楼盘");
                } else {
                    // A non-200 code also rolls back a later page and clears the empty-state text.
                    if (page > 1) {
                        page = page - 1;
                    }
                    setNoDataTips(tvNoData, "");
                }
                setNoData();
            },
            error -> {
                Log.e("楼盘列表错误结果", error);
                smartrefreshlayout.finishRefresh();
                smartrefreshlayout.finishLoadMore();
                // On a request error, a later page is rolled back and the empty-state text is
                // cleared, but setNoData is not called.
                if (page > 1) {
                    page = page - 1;
                }
                setNoDataTips(tvNoData, "");
            });
    }

    /**
     * 楼盘回显接口
     */
    private void buildingEcho(String id) {
        // Fetches full details for a tapped building and switches the screen from the list to the
        // filled form.
        LoadingUtils.LoadingDailog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);//楼盘id
            // propertyId is added only when it is non-empty.
            if (!Utils.isEmpty(propertyId)) {
                jsonObject.put("propertyId", propertyId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("楼盘回显参数结果", jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = "http://server.example/platform/property/core/building/get_building_echo";
        disposable = NetworkHelper.request(ewpApi.buildingEcho(setUrl(url), body),
            result -> {
                LoadingUtils.LoadingDailogDismess();
                Log.d("楼盘回显运营结果", new Gson().toJson(result));
                if (result.getCode() == 200) {
                    if (result.getData() != null) {
                        smartrefreshlayout.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        llBottom.setVisibility(View.VISIBLE);
                        // The bean is stored before filling, so switching back to tab 0 later
                        // restores this building.
                        selectCellBean = result.getData();
                        selectCell(result.getData());
                    }

                } else {
                    showToast(result.getMsg());
                }
            },
            error -> {
                showToast(error);
                LoadingUtils.LoadingDailogDismess();
                Log.e("楼盘回显错误结果", error);
            });
    }

    /**
     * 楼盘账号列表
     */
    private void buildingAccountList() {
        // Loads accounts for the property; propertyId, when set, is sent both as propertyId and as
        // id, and a JSON error is rethrown as a RuntimeException.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("listType", "1");
            if (!Utils.isEmpty(propertyId)) {
                jsonObject.put("propertyId", propertyId);
                jsonObject.put("id", propertyId);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Log.i("楼盘账号列表参数结果", jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = "http://server.example/platform/property/core/building_account/get_not_managed_account_list";
        disposable = NetworkHelper.request(ewpApi.getNotManagedAccountList(setUrl(url), body),
            result -> {
                Log.d("楼盘账号列表结果", new Gson().toJson(result));
                if (result.getCode() == 200) {
                    // Clearing before adding keeps repeated calls from onResume from duplicating
                    // accounts; a non-200 code leaves the list untouched.
                    accountList.clear();
                    if (result.getData() != null && result.getData().size() > 0) {
                        accountList.addAll(result.getData());
                    }
                } else if (result.getCode() == 401) {
                    showToast(result.getMsg());
                }
            },
            error -> Log.e("楼盘账号列表错误结果", error));
    }

    /**
     * 新增楼盘
     */
    private void addBuilding(boolean isLoading) {
        // Sends the building as multipart form data; isLoading only controls whether a loading
        // dialog opens, and both callbacks dismiss one.
        if (isLoading) {
            LoadingUtils.LoadingDailog(this);
        }

        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        multipartBodyBuilder.addFormDataPart("name", cellName);
        if (!Utils.isEmpty(imgUrls)) {
            // When ImageUtils.isImageUrl returns true, the value is opened as a File and uploaded
            // as the doorImg part with a webp type; otherwise it goes out as the doorPath text
            // field.
            if (ImageUtils.isImageUrl(imgUrls)) {
                File file = new File(imgUrls);
                RequestBody body = RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8"));
                multipartBodyBuilder.addFormDataPart("doorImg", file.getName(), body);
            } else {
                multipartBodyBuilder.addFormDataPart("doorPath", imgUrls);
            }
        }
        multipartBodyBuilder.addFormDataPart("provinceCode", provinceCode);
        multipartBodyBuilder.addFormDataPart("cityCode", cityCode);
        multipartBodyBuilder.addFormDataPart("areaCode", areaCode);
        multipartBodyBuilder.addFormDataPart("streetCode", streetCode);
        multipartBodyBuilder.addFormDataPart("address", address);
        // Numbers are sent as text form fields; a rate of 85 becomes "85".
        multipartBodyBuilder.addFormDataPart("exchangeRate", "" + exchangeRate);
        if (!Utils.isEmpty(propertyId)) {
            multipartBodyBuilder.addFormDataPart("propertyId", propertyId);
        }
        if (!Utils.isEmpty(userId)) {
            multipartBodyBuilder.addFormDataPart("subAccountId", userId);
        }
        multipartBodyBuilder.addFormDataPart("operationMode", "" + operationModel);
        multipartBodyBuilder.addFormDataPart("latitude", "" + latitude);
        multipartBodyBuilder.addFormDataPart("longitude", "" + longitude);

        // id is sent only for a picked existing building, taken from communityId.
        if (!Utils.isEmpty(communityId)) {
            multipartBodyBuilder.addFormDataPart("id", communityId);
        }

        // Each agreement entry follows the same file-or-text rule, all under the repeated
        // imgUrlList part name, and the placeholder is skipped.
        for (String item : agreementImgList) {
            if (!item.equals("添加图片") && ImageUtils.isImageUrl(item)) {
                File file = new File(item);
                RequestBody body = RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8"));
                multipartBodyBuilder.addFormDataPart("imgUrlList", file.getName(), body);
            } else if (!item.equals("添加图片")) {
                multipartBodyBuilder.addFormDataPart("imgUrlList", item);
            }
        }

        MultipartBody body = multipartBodyBuilder.build();

        // This JSON mirrors the form fields for the log line below; the request sends the
        // multipart body built above.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            if (!Utils.isEmpty(propertyId)) {
                jsonObject.put("propertyId", propertyId);
            }
            if (!Utils.isEmpty(userId)) {
                jsonObject.put("subAccountId", userId);
            }
            jsonObject.put("name", cellName);
            if (!Utils.isEmpty(imgUrls) && ImageUtils.isImageUrl(imgUrls)) {
                jsonObject.put("doorImg", imgUrls);
            } else if (!Utils.isEmpty(imgUrls)) {
                jsonObject.put("doorPath", imgUrls);
                multipartBodyBuilder.addFormDataPart("doorPath", imgUrls);

            }
            jsonObject.put("provinceCode", provinceCode);
            jsonObject.put("cityCode", cityCode);
            jsonObject.put("areaCode", areaCode);
            jsonObject.put("streetCode", streetCode);
            jsonObject.put("address", address);
            jsonObject.put("exchangeRate", exchangeRate);
            jsonObject.put("operationMode", operationModel);
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);

            if (!Utils.isEmpty(communityId)) {
                jsonObject.put("id", communityId);
            }

            for (String item : agreementImgList) {
                if (!item.equals("添加图片")) {
                    jsonArray.put(item);
                }
            }
            jsonObject.put("imgUrl", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("新增楼盘参数结果", jsonObject.toString());

        String url;
        // Operators submit to the public endpoint, and all other roles to the core endpoint.
        if (RoleTypeUtils.isOperator()) {
            url = "http://server.example/platform/property/public/public_add_building";
        } else {
            url = "http://server.example/platform/property/core/building/add_building";
        }
        disposable = NetworkHelper.request(ewpApi.addBuilding(setUrl(url), body),
            result -> {
                LoadingUtils.LoadingDailogDismess();
                Log.d("新增楼盘结果", new Gson().toJson(result));
                if (result.getCode() == 200) {
                    // The shared AppValue.finish value is set to 1 on success, before either exit
                    // path runs.
                    AppValue.finish = 1;
                    if (RoleTypeUtils.isOperator()) {
                        showCustom("添加成功");
                        finish();
                    } else {
                        // Non-operators stay on this screen behind the success dialog until they
                        // cancel it.
                        addSuccess();
                    }
                } else {
                    showToast(result.getMsg());
                }
            },
            error -> {
                showToast(error);
                LoadingUtils.LoadingDailogDismess();
                Log.e("新增楼盘错误结果", error);
            });
    }
}
