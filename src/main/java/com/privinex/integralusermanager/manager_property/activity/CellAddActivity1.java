/*
 * Drives a form that creates a building record, or loads an existing one found by name search, and
 * posts it as a multipart request. intView wires the views and listeners and applies role and
 * pageType visibility. Text, image, address, seek bar and account changes each call setUi, which
 * only recolours the submit button; the submit click runs the real validation and then
 * addBuilding. Searching swaps the form's scroll view for a paged SmartRefreshLayout list, and
 * tapping an eligible row fetches its details with buildingEcho, which selectCell copies into the
 * form. REQUEST_TYPE is shared state that tells the one activity-result callback and onResume
 * which flow has just returned.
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
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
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

/**
 * Region names and codes, latitude and longitude, tempFile and REQUEST_TYPE are read and written
 * here as state shared between the pickers, the location callback and the submit request.
 */
public class CellAddActivity1 extends BaseActivity {
    /*=======搜索框布局=========*/
    private EditText etSearch;
    private RelativeLayout rlDelete;
    private TextView tvSearch;

    private LinearLayout llSearch;
    /*=======搜索框布局隐藏=========*/
    private View viewLine;
    private SmartRefreshLayout smartrefreshlayout;
    private RecyclerView rvList;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private NestedScrollView scrollView;
    /***
     * 搜索条件
     */
    private String searchParam = "";

    /**
     * Page number for findBuildingList. It is reset to 1 on refresh, incremented on load-more, and
     * stepped back when a later page fails or comes back empty.
     */
    private int page = 1;

    /**
     * Page size, sent as pageSize.
     */
    private int rows = 10;

    /***
     * 页面类型
     */
    private int pageType = 1;

    /***
     * 楼盘账号
     */
    private String userId = "";

    /**
     * Trimmed building name captured on submit and sent by addBuilding. setUi and the search
     * handler use local variables of the same name instead of this field.
     */
    private String cellName = "";
    private ImageView ivSearch;
    private RelativeLayout rlAddressTips;
    private EditText etName;
    private LinearLayout llAddHead;
    private RelativeLayout rlHead;
    private ImageView ivHead;
    private RelativeLayout rlHeadDelete;
    private TextView tvAreaTips;
    private ImageView ivArea;
    private RelativeLayout rlSelectAddress;
    private TextView tvStreetTips;
    private ImageView ivStreet;
    private TextView tvAddressInfoTips;
    private EditText etAddressInfo;
    private NodeSeekBar seekbar;
    private TextView tvRate100;
    private TextView tvRate95;
    private TextView tvRate90;
    private TextView tvRate85;
    private TextView tvRate80;
    private RelativeLayout rlOperationModelTips;
    private RadioGroup rg;
    private RadioButton rbWy;
    private RadioButton rbAgent;
    private RecyclerView rvAgreementImg;
    private RelativeLayout rlAccountTips;
    private TextView tvSelectAccount;
    private ImageView ivSelectAccount;
    private TextView tvSure;
    /**
     * Cleared on each submit. The agreement images themselves are sent from agreementImgList.
     */
    private String agreementImgUrls = "";
    /**
     * Door image value. addBuilding uploads it as a file part when ImageUtils.isImageUrl accepts
     * it, and sends any other string as doorPath. While it is empty, submit is refused.
     */
    private String imgUrls = "";
    /**
     * Trimmed detailed address, captured on submit and sent by addBuilding.
     */
    private String address = "";
    /***
     * 1：物业
     * 2：代理
     */
    private int operationModel = 2;
    /***
     * 物业id
     */
    private String propertyId = "";
    /***
     * 折扣汇率 默认无折扣
     */
    private int exchangeRate = 100;
    /**
     * Shows the discount label that onProgressChanged derives from exchangeRate.
     */
    private TextView tvRateValue;
    private RelativeLayout rlArea;


    @Override
    public int getResLayout() {
        return R.layout.activity_property_cell_add;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("添加楼盘");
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
        rlAddressTips = findViewById(R.id.rl_address_tips);
        etName = findViewById(R.id.et_name);
        llAddHead = findViewById(R.id.ll_add_head);
        rlHead = findViewById(R.id.rl_head);
        ivHead = findViewById(R.id.iv_head);
        rlHeadDelete = findViewById(R.id.rl_head_delete);
        tvAreaTips = findViewById(R.id.tv_area_tips);
        tvArea = findViewById(R.id.tv_area);
        ivArea = findViewById(R.id.iv_area);
        rlSelectAddress = findViewById(R.id.rl_select_address);
        tvStreetTips = findViewById(R.id.tv_street_tips);
        tvStreet = findViewById(R.id.tv_street);
        ivStreet = findViewById(R.id.iv_street);
        tvAddressInfoTips = findViewById(R.id.tv_address_info_tips);
        etAddressInfo = findViewById(R.id.et_address_info);
        seekbar = findViewById(R.id.seekbar);
        tvRate100 = findViewById(R.id.tv_rate100);
        tvRate95 = findViewById(R.id.tv_rate95);
        tvRate90 = findViewById(R.id.tv_rate90);
        tvRate85 = findViewById(R.id.tv_rate85);
        tvRate80 = findViewById(R.id.tv_rate80);
        rlOperationModelTips = findViewById(R.id.rl_operationModel_tips);
        rg = findViewById(R.id.rg);
        rbWy = findViewById(R.id.rb_wy);
        rbAgent = findViewById(R.id.rb_agent);
        rvAgreementImg = findViewById(R.id.rv_agreementImg);
        rlAccountTips = findViewById(R.id.rl_account_tips);
        tvSelectAccount = findViewById(R.id.tv_select_account);
        ivSelectAccount = findViewById(R.id.iv_select_account);
        tvSure = findViewById(R.id.tv_sure);
        llAgreementImg = findViewById(R.id.ll_agreementImg);
        llAccount = findViewById(R.id.ll_account);
        llOperationModel = findViewById(R.id.ll_operationModel);
        llRateValue = findViewById(R.id.ll_rateValue);
        // The required-field hints for area, street and detailed address are shown for every page
        // type.
        tvAreaTips.setVisibility(View.VISIBLE);
        tvStreetTips.setVisibility(View.VISIBLE);
        tvAddressInfoTips.setVisibility(View.VISIBLE);
        llSearch = findViewById(R.id.ll_search);
        viewLine = findViewById(R.id.view_line);
        tvRateValue = findViewById(R.id.tv_rateValue);
        rlArea = findViewById(R.id.rl_area);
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
        // Editing the name or the address only recolours the submit button through setUi; the
        // required checks run on the submit click.
        etName.addTextChangedListener(textWatcher);
        etAddressInfo.addTextChangedListener(textWatcher);
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down refresh always starts again at the first page, so findBuildingList
                // clears the list before adding rows.
                page = 1;
                findBuildingList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more advances the page first. If that page fails or returns no rows,
                // findBuildingList steps the page back, so the next attempt asks for the same page
                // again.
                page++;
                findBuildingList();
            }
        });
        //创建监听事件，此处用匿名内部类
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only these two radio ids change operationModel: 1 for rb_wy and 2 for rb_agent.
                // The listener is registered before the role check further down calls setChecked,
                // so that call already updates operationModel.
                if (checkedId == R.id.rb_wy) {
                    operationModel = 1;
                } else if (checkedId == R.id.rb_agent) {
                    operationModel = 2;
                }
            }
        });
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            //拖动结束后调用
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            //开始拖动seekbar调用
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            //数值发生变化时候回调，
            //progress是变化后seekbar的值
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The discount is the complement of the progress. Progress 15 gives 85 and the
                // label 85折; progress 20 gives 80, shown as 8折; progress 0 gives 100, shown as
                // 无折扣. fromUser is ignored, so setProgress called from selectCell updates
                // exchangeRate as well.
                exchangeRate = 100 - progress;
                if (exchangeRate == 100) {
                    tvRateValue.setText("无折扣");
                } else if (exchangeRate == 90 || exchangeRate == 80 || exchangeRate == 70 || exchangeRate == 60 ||
                        exchangeRate == 50 || exchangeRate == 40 || exchangeRate == 30 || exchangeRate == 20 || exchangeRate == 10) {
                    // Multiples of ten are shown as a single digit, so 70 becomes 7 and the label
                    // reads 7折.
                    int rate = exchangeRate / 10;
                    tvRateValue.setText(rate + "折");
                } else {
                    tvRateValue.setText(exchangeRate + "折");
                }
            }
        });
        // On a successful location fix, the area, street and address text are filled from the
        // located names, and the button state is rechecked.
        setBdLocationListener(new BdLocationListener() {
            @Override
            public void locationSuccess() {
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
        // One upload callback serves both image pickers. headType, set by the click that opened
        // the picker, decides whether the path becomes the door image (1) or is appended to the
        // agreement images.
        setFileUploadListener(new FileUploadListener() {
            @Override
            public void uploadSuccess(String logPath) {
                if (headType == 1) {
                    llAddHead.setVisibility(View.GONE);
                    rlHead.setVisibility(View.VISIBLE);
                    imgUrls = logPath;
                    int error = R.mipmap.zwtp;
                    // Rounds all four corners by 10 dp converted to pixels, applied after a center
                    // crop.
                    CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
                    transformation.setNeedCorner(true, true, true, true);
                    Glide.with(context).load(imgUrls).error(error).apply(new RequestOptions().transform(new CenterCrop(), transformation)).into(ivHead);
                    setUi();
                } else {
                    addAgreementImgUi(logPath);
                }
            }
        });
        // The launcher is registered here because AndroidX requires registerForActivityResult
        // before the activity reaches STARTED. Its callback handles account selection and
        // REQUEST_TYPE 100 and 101 image results.
        resultActivity();
        // pageType 1 is the default. pageType 2 hides the rate, operation mode, agreement, account
        // and search sections below, and in that mode setUi stops asking for an account and an
        // agreement.
        pageType = getIntent().getIntExtra("pageType", 1);
        // 物业id
        propertyId = getIntent().getStringExtra("propertyId");
        // Non-operators always use their own user id as propertyId, which overrides the intent
        // extra. Operators keep the extra and load the area data that fits their role.
        if (!RoleTypeUtils.isOperator()) {
            propertyId = AppValue.userId;
        } else {
            // Master operators load franchise areas with every flag false. Tapping tv_area later
            // either loads them again or opens selectJoinAddress.
            if (AppValue.isMaster) {
                franchiseAreaList(false, false, false);
            } else {
                // Other operators get their main area and cannot relocate or re-pick it: the
                // locate button and arrow are hidden, and the area box gets the locked background.
                getMainArea(false, false);
                rlSelectAddress.setVisibility(View.GONE);
                ivArea.setVisibility(View.GONE);
                rlArea.setBackgroundResource(R.drawable.bg_f2f6fa_e0e0e0_8_stroke);
            }
        }
        if (pageType == 2) {
            llRateValue.setVisibility(View.GONE);
            rlOperationModelTips.setVisibility(View.GONE);
            llOperationModel.setVisibility(View.GONE);
            llAgreementImg.setVisibility(View.GONE);
            rlAccountTips.setVisibility(View.GONE);
            llAccount.setVisibility(View.GONE);
            llSearch.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
        // Property users default to rb_wy. Because the checked-change listener is already
        // attached, operationModel becomes 1 here.
        if (RoleTypeUtils.isProperty()) {
            rbWy.setChecked(true);
            rbAgent.setChecked(false);
        }
        // The agreement grid starts with only the placeholder entry, and the search result list
        // starts empty.
        initRvAgreementImg();
        initRvCell();
        // The account list only matters when the account section is visible, so it is fetched only
        // for pageType 1.
        if (pageType == 1) {
            buildingAccountList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideKeyboard();
        // REQUEST_TYPE 200 is set just before noAccountDialog opens AccountAddActivity. On return
        // it is reset to 100 and the account list is reloaded, so a newly added account can be
        // picked.
        if (pageType == 1 && REQUEST_TYPE == 200) {
            REQUEST_TYPE = 100;
            buildingAccountList();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        hideKeyboard();
        // The trimmed text is checked here only; findBuildingList reads the search box again
        // itself. autoRefresh triggers the refresh listener, which resets page to 1 and searches.
        // A blank query returns to the form.
        if (v.getId() == R.id.tv_search) {
            String cellName = etSearch.getText().toString().trim();
            hideKeyboard();
            if (!Utils.isEmpty(cellName)) {
                smartrefreshlayout.autoRefresh();
                smartrefreshlayout.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                tvSure.setVisibility(View.GONE);
                rlDelete.setVisibility(View.VISIBLE);
            } else {
                smartrefreshlayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                tvSure.setVisibility(View.VISIBLE);
                rlDelete.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.rl_delete) {
            // Clearing the search also drops any building loaded from the results, through
            // cancelCell, and restores the editable form.
            etSearch.setText("");
            smartrefreshlayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            tvSure.setVisibility(View.VISIBLE);
            cancelCell();
        } else if (v.getId() == R.id.rl_head_delete) {
            // Removing the door image shows the add tile again, and setUi marks the form
            // incomplete.
            imgUrls = "";
            llAddHead.setVisibility(View.VISIBLE);
            rlHead.setVisibility(View.GONE);
            setUi();
        } else if (v.getId() == R.id.ll_add_head) {
            // headType must be set before openDialogs so the upload callback routes the new image
            // to the door slot.
            headType = 1;
            openDialogs();
        } else if (v.getId() == R.id.iv_head) {
            List<String> imgs = new ArrayList<>();
            // Tapping the door image previews it only when one is set.
            if (!Utils.isEmpty(imgUrls)) {
                setBigImage(imgUrls, "");
            }
        } else if (v.getId() == R.id.tv_area) {
            // 筛选省
            if (RoleTypeUtils.isOperator()) {
                // Master operators reuse joinList once it is loaded. An empty list calls
                // franchiseAreaList with its first two flags true; otherwise selectJoinAddress
                // opens the choice.
                if (AppValue.isMaster) {
                    if (joinList == null || joinList.size() == 0) {
                        franchiseAreaList(true, true, false);
                    } else {
                        selectJoinAddress();
                    }
                } else {
                    // Non-master operators only refetch the main area while any of the three codes
                    // is still empty. Once all three are set, the click does nothing.
                    if (Utils.isEmpty(provinceCode) || Utils.isEmpty(cityCode) || Utils.isEmpty(areaCode)) {
                        getMainArea(true, false);
                    }
                }
            } else {
                // Other roles load provinceList through selectCityCode on first use. Later clicks
                // open showAddressDialog(3) on the cached list.
                if (provinceList == null || provinceList.size() == 0) {
                    selectCityCode(true, false, "-1", 1, 3);
                } else {
                    showAddressDialog(3);
                }
            }
        } else if (v.getId() == R.id.tv_street) {
            // Streets depend on the chosen area, so areaCode must be set first. The street list is
            // fetched with areaCode only while streetList is empty, and otherwise getAreaDialog
            // shows it.
            if (Utils.isEmpty(areaCode)) {
                showToast("请选择所在地区");
            } else {
                // 筛选街道
                if (streetList == null || streetList.size() == 0) {
                    selectCityCode(true, true, areaCode, 4, 3);
                } else {
                    getAreaDialog();
                }
            }
        } else if (v.getId() == R.id.rl_select_address) {
            // Shows a loading dialog, then initPermission starts the location flow. The
            // BdLocationListener set in intView fills in the address.
            LoadingUtils.LoadingDailog(this, "正在定位...");
            initPermission();
        } else if (v.getId() == R.id.tv_select_account) {
            // Account selection opens only after buildingAccountList has returned at least one
            // account. The current userId and propertyId are passed along, and REQUEST_TYPE 108
            // routes the result back to the account branch.
            if (accountList != null && accountList.size() > 0) {
                // 跳转选择账号
                REQUEST_TYPE = 108;
                Intent intent = new Intent(this, SelectCellAccountActivity.class);
                intent.putExtra("isMultiSelect", false);
                intent.putExtra("userIds", userId);
                intent.putExtra("propertyId", propertyId);
                mTakePictureLauncher.launch(intent);
            } else {
                noAccountDialog();
            }
        } else if (v.getId() == R.id.tv_sure) {
            // Submit copies the name and address into the fields that addBuilding sends. imgList
            // counts the real agreement images by skipping the placeholder.
            cellName = etName.getText().toString().trim();
            address = etAddressInfo.getText().toString().trim();
            agreementImgUrls = "";
            List<String> imgList = new ArrayList<>();
            for (int i = 0; i < agreementImgList.size(); i++) {
                if (!agreementImgList.get(i).equals("添加图片")) {
                    imgList.add(agreementImgList.get(i));
                }
            }
            // Checks run in this order and stop at the first failure: name, door image, all three
            // region codes, street, address, then for property users the account and at least one
            // agreement image.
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
            } else if (RoleTypeUtils.isProperty() && Utils.isEmpty(userId)) {
                showToast("请选择楼盘账号");
            } else if (RoleTypeUtils.isProperty() && imgList.size() == 0) {
                showToast("请选择物业服务协议");
            } else {
                addBuilding();
            }
        }
    }

    /**
     * Recolours the submit button: a3ceff while anything required is missing, colorAccent when the
     * form is ready. The button stays clickable either way.
     */
    private void setUi() {
        String cellName = etName.getText().toString().trim();
        String address = etAddressInfo.getText().toString().trim();
        if (Utils.isEmpty(cellName) || Utils.isEmpty(address) || Utils.isEmpty(areaCode)
                || Utils.isEmpty(streetCode) || Utils.isEmpty(imgUrls)) {
            tvSure.setBackgroundColor(getResources().getColor(R.color.a3ceff, null));
        } else {
            if (pageType == 1) {
                // The placeholder stays in the list while it holds fewer than five images, so a
                // size of at least two means at least one real image. With five real images the
                // size is five.
                if (Utils.isEmpty(userId) || agreementImgList == null || agreementImgList.size() < 2) {
                    tvSure.setBackgroundColor(getResources().getColor(R.color.a3ceff, null));
                } else {
                    tvSure.setBackgroundColor(getResources().getColor(R.color.colorAccent, null));
                }
            } else {
                tvSure.setBackgroundColor(getResources().getColor(R.color.colorAccent, null));
            }
        }
    }

    /**
     * These sections are hidden when pageType is 2.
     */
    private LinearLayout llAgreementImg;
    private LinearLayout llAccount;
    private LinearLayout llOperationModel;
    private LinearLayout llRateValue;

    /***
     * 1：门头
     * 2：物业协议
     */
    private int headType = 1;

    /***
     * 初始化RecyclerView
     */
    private void initRvAgreementImg() {
        // The placeholder string marks the add slot. Every reader of the list filters it out
        // before using real entries.
        agreementImgList.add("添加图片");
        agreementImgAdapter = new ImageAddAdapter(this, agreementImgList, 1);
        // Two-column vertical grid.
        GridLayoutManager mLinearLayoutManager = new GridLayoutManager(this, 2);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvAgreementImg.setLayoutManager(mLinearLayoutManager);
        rvAgreementImg.setAdapter(agreementImgAdapter);
        agreementImgAdapter.notifyDataSetChanged();
        agreementImgAdapter.setAdapterOnClickListener(new ImageAddAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View v, int position) {
                // Opens the preview with the whole list and the tapped position.
                setBigImage(agreementImgList, null, position);
            }

            @Override
            public void addOnClick(View v, int position) {
                // headType 2 makes the upload callback append the new file to the agreement images
                // instead of replacing the door image.
                headType = 2;
                openDialogs();
            }

            @Override
            public void deleteOnClick(View v, int position) {
                // After the tapped entry is removed, addAgreementImgUi rebuilds the list so the
                // placeholder is last again, and refreshes the button state.
                agreementImgList.remove(position);
                addAgreementImgUi("");
            }
        });
    }

    /***
     * 协议图片
     */
    private ImageAddAdapter agreementImgAdapter = null;
    /**
     * Agreement image paths or URLs in order, plus a trailing placeholder while there are fewer
     * than five. The adapter, setUi, submit and addBuilding all read this list.
     */
    private List<String> agreementImgList = new ArrayList<>();

    /***
     * 处理图片展示
     */
    private void addAgreementImgUi(String imgUrl) {
        // Rebuilds the list: strips the placeholder, appends imgUrl when present, then re-adds the
        // placeholder while fewer than five entries remain. For example, four images plus the
        // placeholder, after one upload, become five images and no placeholder, so no more can be
        // added; deleting one brings the placeholder back.
        List<String> imgList = new ArrayList<>();
        for (String img : agreementImgList) {
            if (!img.equals("添加图片")) {
                imgList.add(img);
            }
        }
        agreementImgList.clear();
        agreementImgList.addAll(imgList);
        if (!Utils.isEmpty(imgUrl))
            agreementImgList.add(imgUrl);
        if (agreementImgList.size() < 5) {
            agreementImgList.add("添加图片");
        }
        agreementImgAdapter.notifyDataSetChanged();
        setUi();
    }

    /**
     * Shared by the name and address inputs; only afterTextChanged does anything.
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

    /***
     * 是否选择了楼盘信息
     */
    private boolean isSelectCell = false;

    /***
     * 要修改的楼盘id
     */
    private String communityId = "";

    /***
     * 选择楼盘
     */
    private void selectCell(CellListBean.RowsBean bean) {
        // Copies a fetched building into the form and stores its id in communityId, which
        // addBuilding sends as id.
        communityId = bean.getId();
        isSelectCell = true;
        rlDelete.setVisibility(View.VISIBLE);

        // The name is shown read-only with the locked background.
        etName.setText(bean.getName());
        etName.setBackgroundResource(R.drawable.bg_f2f6fa_e0e0e0_8_stroke);
        etName.setEnabled(false);

        // The door image is cleared first, so a building without one leaves the add tile visible
        // and submit blocked until one is chosen.
        imgUrls = "";
        if (!Utils.isEmpty(bean.getDoorImg())) {
            llAddHead.setVisibility(View.GONE);
            rlHead.setVisibility(View.VISIBLE);
            imgUrls = bean.getDoorImg();
            // The preview loads a WEBP logo-variant URL built by FileImageUtil, while imgUrls
            // keeps the raw value for submission.
            String logo = FileImageUtil.getFileUrl(bean.getDoorImg(), "logo", "WEBP");
            int error1 = R.mipmap.tx_xq;
            Glide.with(context).load(logo).error(error1).into(ivHead);
        } else {
            llAddHead.setVisibility(View.VISIBLE);
            rlHead.setVisibility(View.GONE);
        }
        // The region pickers and the locate button are hidden, and the codes and names come from
        // the bean, so the location cannot be changed.
        ivArea.setVisibility(View.GONE);
        ivStreet.setVisibility(View.GONE);
        rlSelectAddress.setVisibility(View.GONE);
        tvArea.setBackgroundResource(R.drawable.bg_f2f6fa_e0e0e0_8_stroke);
        tvStreet.setBackgroundResource(R.drawable.bg_f2f6fa_e0e0e0_8_stroke);
        etAddressInfo.setBackgroundResource(R.drawable.bg_f2f6fa_e0e0e0_8_stroke);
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
        etAddressInfo.setText(bean.getAddress());
        // The server rate is parsed with BigDecimal and truncated, so 85.5 gives 85 and progress
        // 15. Zero is treated as no discount (100). A rate above 100 would give negative progress,
        // so progress is clamped to 0.
        if (!Utils.isEmpty(bean.getExchangeRate())) {
            exchangeRate = new BigDecimal(bean.getExchangeRate()).intValue();
            if (exchangeRate == 0) {
                exchangeRate = 100;
            }
            int prograss = 100 - exchangeRate;
            if (prograss >= 0) {
                seekbar.setProgress(prograss);
            } else {
                seekbar.setProgress(0);
            }
        }
        // The agreement images are replaced only when the server sends some, and the placeholder
        // is re-added while there are fewer than five.
        if (bean.getAgreement() != null && bean.getAgreement().size() > 0) {
            agreementImgList.clear();
            agreementImgList.addAll(bean.getAgreement());
            if (agreementImgList.size() < 5) {
                agreementImgList.add("添加图片");
            }
            agreementImgAdapter.notifyDataSetChanged();
        }
        // An account id that is empty or "0" leaves the current account selection as it was.
        if (!Utils.isEmpty(bean.getAccountId()) && !bean.getAccountId().equals("0")) {
            userId = bean.getAccountId();
            tvSelectAccount.setText(bean.getAccountName());
        }
        setUi();
    }

    /***
     * 取消选择楼盘
     */
    private void cancelCell() {
        // Undoes selectCell: unlocks the name, region and address inputs and clears the codes,
        // names, door image and coordinates.
        isSelectCell = false;
        communityId = "";
        rlDelete.setVisibility(View.GONE);
        etName.setText("");
        etName.setBackgroundResource(R.drawable.bg_e0e0e0_8_stroke);
        etName.setEnabled(true);

        llAddHead.setVisibility(View.VISIBLE);
        rlHead.setVisibility(View.GONE);
        imgUrls = "";

        ivArea.setVisibility(View.VISIBLE);
        ivStreet.setVisibility(View.VISIBLE);
        rlSelectAddress.setVisibility(View.VISIBLE);
        tvArea.setBackgroundResource(R.drawable.bg_e0e0e0_8_stroke);
        tvStreet.setBackgroundResource(R.drawable.bg_e0e0e0_8_stroke);
        etAddressInfo.setBackgroundResource(R.drawable.bg_e0e0e0_8_stroke);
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
        latitude = 0;
        longitude = 0;
        // Detaches the address-success listener from citySelectUtils when that object exists.
        if (citySelectUtils != null) {
            citySelectUtils.setOnAddressSuccessListener(null);
        }
    }

    /***
     * 楼盘列表
     */
    private CellListAdapter adapter = null;
    /**
     * Search results shown by rvList. The list is cleared on page 1 and appended on later pages.
     */
    private List<CellListBean.RowsBean> list = new ArrayList<>();

    /***
     * 初始化RecyclerView
     */
    private void initRvCell() {
        adapter = new CellListAdapter(this, list);
        // Stable ids are switched on before the adapter is attached, as RecyclerView requires.
        adapter.setHasStableIds(true);
        adapter.setPageCode(5);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(mLinearLayoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new CellListAdapter.AdapterOnClickListener() {
            @Override
            public void selectOnclick(View v, int position) {
                CellListBean.RowsBean bean = list.get(position);
            }

            @Override
            public void infoOnClick(View v, int position) {
                CellListBean.RowsBean bean = list.get(position);
                int status = bean.getStatus();
                // Only rows with status 1 can be loaded into the form; any other status shows a
                // toast asking the user to create a new building or pick another one.
                if (status != 1) {
                    showToast("当前楼盘已上线/被认领，请创建\n新的楼盘运营或者选择其他楼盘");
                } else {
                    buildingEcho(bean.getId());
                }
            }

            @Override
            public void moreOnclick(View v, int position) {
            }

            @Override
            public void deleteOnclick(View v, int position) {
                CellListBean.RowsBean bean = list.get(position);
            }
        });
    }

    /***
     * 设置无数据
     */
    private void setNoData() {
        // Shows either the list or the empty view, depending on whether list has any rows.
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
        } else {
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    /***
     * 跳转页面返回结果
     */
    private void resultActivity() {
        // One callback serves every launch through mTakePictureLauncher, and REQUEST_TYPE, set
        // before each launch, selects the branch. Results that are not RESULT_OK are ignored.
        mTakePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result != null && result.getResultCode() == RESULT_OK) {
                    if (REQUEST_TYPE == 100) {
                        // REQUEST_TYPE 100 resolves the image from tempFile, and 101 from the URI
                        // in the result data. Both pass the real file path to setImgs.
                        Uri takeImageUri = Uri.fromFile(tempFile);
                        String tempPath = FileUtils.getRealFilePathFromUri(getApplicationContext(), takeImageUri);
                        setImgs(tempPath);
                    } else if (REQUEST_TYPE == 101) {
                        if (result.getData() != null) {
                            Uri selectedImage = result.getData().getData();
                            String tempPath = FileUtils.getRealFilePathFromUri(getApplicationContext(), selectedImage);
                            Log.i("压缩失败===", tempPath);
                            setImgs(tempPath);
                        }
                    } else if (REQUEST_TYPE == 108) {
                        // 选择账号
                        if (result.getData() != null) {
                            // The picker returns the id, name and phone under these extras. The
                            // label only changes when a name comes back.
                            userId = result.getData().getStringExtra("userIds");
                            userName = result.getData().getStringExtra("userNames");
                            concat = result.getData().getStringExtra("userPhones");
                            if (!Utils.isEmpty(userName)) {
                                tvSelectAccount.setText(userName);
                            }
                        }
                    }
                    // Every accepted result rechecks the button state.
                    setUi();
                }
            }
        });
    }

    /***
     * 无账号提示
     */
    private void noAccountDialog() {
        // Shown only when no accounts exist. Confirming sets REQUEST_TYPE 200 and opens
        // AccountAddActivity with propertyId, and onResume reloads the list on return.
        if (accountList == null || accountList.size() == 0) {
            DialogUtils.showCellAccountTipsDialog(this, new CellAccountTipsDialog.DialogInterface() {
                @Override
                public void DialogTureInterface() {
                    DialogUtils.closeCellAccountTipsDialog();
                    REQUEST_TYPE = 200;
                    Intent intent = new Intent(CellAddActivity1.this, AccountAddActivity.class);
                    intent.putExtra("wyId", propertyId);
                    startActivity(intent);
                }
            });
        }
    }

    /***
     * 楼盘账号列表
     */
    private List<AccountListBean.RowsBean> accountList = new ArrayList<>();

    /**
     * Phone value returned by the account picker.
     */
    private String concat = "";
    // 账号名称
    private String userName = "";

    /***
     * 添加成功
     */
    private void addSuccess() {
        // Success dialog for non-operators. Its confirm action does nothing, and the adjustments
        // below hide that button.
        DialogUtils.showTipsDialog1(this, "确定", "添加成功",
                "请等待运营商审核通过后上线运营",
                0, new TipsDialog1.DialogInterface() {
                    @Override
                    public void DialogTureInterface() {

                    }
                });
        if (TipsDialog1.tipsDialig != null) {
            // tipsDialig is a static reference read from TipsDialog1, so the null check skips the
            // adjustments if no dialog is held. With confirm hidden, the cancel callback, which
            // finishes the activity, is the way out.
            TipsDialog1.tipsDialig.setTvSureVisi(View.GONE);
            TipsDialog1.tipsDialig.setDialogCancelInterface(new TipsDialog1.DialogCancelInterface() {
                @Override
                public void cancelInterface() {
                    finish();
                }
            });
        }
    }

    /***
     * 楼盘列表
     */
    private void findBuildingList() {
        // Sends page, pageSize and the current search text as a JSON body.
        String cellName = etSearch.getText().toString().trim();
        // 创建json对象
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            params.put("pageSize", rows);
            params.put("name", cellName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("楼盘列表参数结果", params.toString());
        RequestBody body = RequestBody.create(params.toString(), mediaTypeJSON);
        String url = setUrl("http://app.backend.example/platform/property/core/building/find_building_list");
        disposable = NetworkHelper.request(ewpApi.findBuildingList(url, body), response -> {
            // Both refresh indicators are stopped first, whatever the outcome.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("楼盘列表结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // Page 1 replaces the list and refreshes the whole adapter. Later pages append and
                // notify only the inserted range; for example, 10 rows after 20 insert positions
                // 20 to 29.
                if (page == 1)
                    list.clear();
                int oldSize = list.size();
                if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                    list.addAll(response.getData().getRows());
                    if (page > 1)
                        adapter.notifyItemRangeInserted(oldSize, list.size() - oldSize);
                } else {
                    smartrefreshlayout.setNoMoreData(false);
                    // An empty later page is undone so the next load-more asks for it again.
                    if (page > 1) {
                        page--;
                    }
                }
                if (page == 1) adapter.notifyDataSetChanged();
                // On success the empty view is labelled 暂无楼盘; on a non-200 code the label is
                // blanked.
                setNoDataTips(tvNoData, "暂无楼盘");
            } else {
                // A failed later page is stepped back in the same way as an empty one.
                if (page > 1) {
                    page--;
                }
                setNoDataTips(tvNoData, "");
            }
            setNoData();
        }, error -> {
            Log.e("楼盘列表错误结果", error);
            // On a network error the indicators are stopped and the page rolled back, but
            // setNoData is not called, so the list and empty view keep their previous state.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if (page > 1) {
                page--;
            }
            setNoDataTips(tvNoData, "");
        });
    }

    /***
     * 获取楼盘账号列表
     */
    private void buildingAccountList() {
        // 创建json对象
        JSONObject params = new JSONObject();
        try {
            // 查询类型
            params.put("listType", "1");
            // listType 1 is always sent. When propertyId is known it goes under both the
            // propertyId and id keys.
            if (!Utils.isEmpty(propertyId)) {
                params.put("propertyId", propertyId);
                params.put("id", propertyId);
            }
        } catch (JSONException e) {
            // Unlike the other request builders, a JSONException here is rethrown as a
            // RuntimeException.
            throw new RuntimeException(e);
        }
        Log.i("楼盘账号列表参数结果", params.toString());
        RequestBody body = RequestBody.create(params.toString(), mediaTypeJSON);
        String url = setUrl("http://app.backend.example/platform/property/core/building_account/get_not_managed_account_list");
        disposable = NetworkHelper.request(ewpApi.getNotManagedAccountList(url, body), response -> {
            Log.d("楼盘账号列表结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // On success the cached accountList is replaced. Whether it is empty decides if
                // tv_select_account opens the picker or noAccountDialog.
                accountList.clear();
                if (response.getData() != null && response.getData().size() > 0) {
                    accountList.addAll(response.getData());
                }
            } else if (response.getCode() == 401) {
                // A 401 shows the server message; other codes and network errors are only logged.
                showToast(response.getMsg());
            }
        }, error -> {
            Log.e("楼盘账号列表错误结果", error);
        });
    }

    /***
     * 楼盘回显
     *
     * @param id
     */
    private void buildingEcho(String id) {
        LoadingUtils.LoadingDailog(this);
        // 创建json对象
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            if (!Utils.isEmpty(propertyId)) {
                params.put("propertyId", propertyId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("楼盘回显参数结果", params.toString());
        RequestBody body = RequestBody.create(params.toString(), mediaTypeJSON);
        String url = setUrl("http://app.backend.example/platform/property/core/building/get_building_echo");
        disposable = NetworkHelper.request(ewpApi.buildingEcho(url, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("楼盘回显运营结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // When data is present, the result list is swapped back for the form before
                // selectCell fills it. A null payload leaves the list showing.
                if (response.getData() != null) {
                    smartrefreshlayout.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    tvSure.setVisibility(View.VISIBLE);
                    selectCell(response.getData());
                }
            } else {
                // The loading dialog is dismissed first on every outcome; failures show the server
                // message or the error text.
                showToast(response.getMsg());
            }
        }, error -> {
            showToast(error);
            LoadingUtils.LoadingDailogDismess();
            Log.e("楼盘回显错误结果", error);
        });
    }

    /***
     * 新增楼盘，编辑楼盘
     */
    private void addBuilding() {
        LoadingUtils.LoadingDailog(this);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("name", cellName);
        // The door image becomes a file part named after the file when ImageUtils.isImageUrl
        // accepts imgUrls; otherwise the string is sent as doorPath.
        if (!Utils.isEmpty(imgUrls)) {
            if (ImageUtils.isImageUrl(imgUrls)) {
                File file = new File(imgUrls);
                RequestBody bodyImg = RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8"));
                builder.addFormDataPart("doorImg", file.getName(), bodyImg);
            } else {
                builder.addFormDataPart("doorPath", imgUrls);
            }
        }
        builder.addFormDataPart("provinceCode", provinceCode);
        builder.addFormDataPart("cityCode", cityCode);
        builder.addFormDataPart("areaCode", areaCode);
        builder.addFormDataPart("streetCode", streetCode);
        builder.addFormDataPart("address", address);
        // exchangeRate is sent as an integer string, where 100 means no discount.
        builder.addFormDataPart("exchangeRate", exchangeRate + "");
        if (!Utils.isEmpty(propertyId)) {
            builder.addFormDataPart("propertyId", propertyId);
        }
        if (!Utils.isEmpty(userId)) {
            builder.addFormDataPart("subAccountId", userId);
        }
        builder.addFormDataPart("operationMode", operationModel + "");
        // Coordinates go as decimal strings; cancelCell resets them to 0.
        builder.addFormDataPart("latitude", latitude + "");
        builder.addFormDataPart("longitude", longitude + "");
        // id is added only when a building from search is loaded, since only selectCell sets
        // communityId.
        if (!Utils.isEmpty(communityId)) {
            builder.addFormDataPart("id", communityId);
        }
        // Each real agreement entry becomes an imgUrlList part: a file part when
        // ImageUtils.isImageUrl accepts it, otherwise a plain value. The placeholder is skipped.
        for (String imgPath : agreementImgList) {
            if (!imgPath.equals("添加图片") && ImageUtils.isImageUrl(imgPath)) {
                File file = new File(imgPath);
                RequestBody bodyImg = RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8"));
                builder.addFormDataPart("imgUrlList", file.getName(), bodyImg);
            } else if (!imgPath.equals("添加图片")) {
                builder.addFormDataPart("imgUrlList", imgPath);
            }
        }
        MultipartBody body = builder.build();

        // This JSON copy of the fields is only written to the log; the request below sends the
        // multipart body.
        JSONObject params = new JSONObject();
        JSONArray imgs = new JSONArray();
        try {
            if (!Utils.isEmpty(propertyId)) {
                params.put("propertyId", propertyId);
            }
            if (!Utils.isEmpty(userId)) {
                params.put("subAccountId", userId);
            }
            params.put("name", cellName);
            if (!Utils.isEmpty(imgUrls) && ImageUtils.isImageUrl(imgUrls)) {
                params.put("doorImg", imgUrls);
            } else if (!Utils.isEmpty(imgUrls)) {
                params.put("doorPath", imgUrls);
                builder.addFormDataPart("doorPath", imgUrls);
            }
            params.put("provinceCode", provinceCode);
            params.put("cityCode", cityCode);
            params.put("areaCode", areaCode);
            params.put("streetCode", streetCode);
            params.put("address", address);
            params.put("exchangeRate", exchangeRate);
            params.put("operationMode", operationModel);
            params.put("latitude", latitude);
            params.put("longitude", longitude);
            if (!Utils.isEmpty(communityId)) {
                params.put("id", communityId);
            }
            for (String imgPath : agreementImgList) {
                if (!imgPath.equals("添加图片")) {
                    imgs.put(imgPath);
                }
            }
            params.put("imgUrl", imgs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("新增楼盘参数结果", params.toString());
        String url;
        // Operators post to the public add endpoint and other roles to the core one, both with the
        // same body.
        if (RoleTypeUtils.isOperator()) {
            url = setUrl("http://app.backend.example/platform/property/public/public_add_building");
        } else {
            url = setUrl("http://app.backend.example/platform/property/core/building/add_building");
        }
        disposable = NetworkHelper.request(ewpApi.addBuilding(url, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("新增楼盘结果", new Gson().toJson(response));
            // AppValue.finish is set to 1 on success. Operators get a short message and the page
            // closes; other roles see addSuccess, which closes the page when it is dismissed.
            if (response.getCode() == 200) {
                AppValue.finish = 1;
                if (RoleTypeUtils.isOperator()) {
                    showCustom("添加成功");
                    finish();
                } else {
                    addSuccess();
                }
            } else {
                showToast(response.getMsg());
            }
        }, error -> {
            showToast(error);
            LoadingUtils.LoadingDailogDismess();
            Log.e("新增楼盘错误结果", error);
        });
    }

}
