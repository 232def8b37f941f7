/*
 * Drives a form where a user files a complaint (operType 1) or a suggestion (operType 2) against a
 * merchant, property manager, operator or platform (complaintType 1 to 4). Those two fields, plus
 * acctivityType, decide which rows setUiType shows, which fields setSure and the submit handler
 * require, and which picker a tap on the shop row opens. Pickers all go through one shared
 * launcher: onClick stores a REQUEST_TYPE code before launching, and the callback registered in
 * activityResult branches on that code to fill the matching id and name fields. On submit, the
 * inputs are validated in a fixed order, and the request goes to uploadFile when photos were
 * picked or to complaintAdd when there are none.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.adapter.ImageAddAdapter;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.dialog.SelectFeeTypeDialog;
import com.privinex.integralusermanager.manager_user.bean.FeeTypeBean;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.FileUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 用户意见与投诉添加页面
 */
public class ComplaintAddActivity extends BaseActivity {
    private TextView tvFeeType, tvUserType, tvContentTips, tvShopTips, tvTips2, tvOrderTips;
    private EditText etContent, etPhone;
    private RadioGroup rg;
    private RadioButton rb1, rb2;
    private LinearLayout llOperType, llUserType, llOrder, llShop, llUserName, llFeeType, llMonth, llInfo;
    private RecyclerView rvImg;
    /**
     * message and phone are read from the inputs only when submit is tapped; imgUrls is reset to
     * empty at each submit and is put in the request map only when it is non-empty.
     */
    private String message = "", phone = "", imgUrls = "";
    /**
     * Read from the launching intent; when it is 2, the target's id and name come from the intent
     * and the target row cannot be tapped to choose another.
     */
    private int acctivityType = 1;//1默认进入   2带指定投诉对象进入
    private ScrollView scrollView;
    private List<String> typeLb;
    private ArrayAdapter<String> typeAdapter;
    private Spinner spUserType;
    /**
     * Together with complaintType, this selects a branch in setUiType, setSure, the submit checks
     * and the request map, so any new value needs a branch in each of them.
     */
    private Integer operType = 1; //操作类型：1投诉    2建议
    private Integer complaintType = 1; //1商家   2物业    3运营商    4平台

    /**
     * Each id below is filled either by a picker result in activityResult or by the intent in
     * intView; the paired name is only used to refill the shared tvShop row.
     */
    private String date = "", orderId = "", shopName = "", shopId = "";//商家
    private String cellName = "", cellId = "", feeTypeName = "", feeTypeId = "", wyName = "", wyId = "";//物业
    private String agentName = "", agentId = "", platName = "", platId = "";// 运营商、平台
    /**
     * Filled with a fixed list of names in intView; feePos is the index the fee dialog opens on
     * and is updated when the user confirms a choice.
     */
    private List<FeeTypeBean> feeList = new ArrayList<>();
    private int feePos = 0;
    private TextView tvOrder, tvShop, tvSure;
    /**
     * Built by getType from the user's role; a spinner position is an index into this list,
     * because typeLb is built from it in the same order.
     */
    private List<AllTypeBean> typeList = new ArrayList<>();
    private ImageView ivShop;
    private ImageAddAdapter imgAdapter = null;
    /**
     * Holds the paths of picked photos, followed by the "添加图片" placeholder entry whenever there
     * are fewer than 10 photos; the placeholder is stripped out before anything is uploaded.
     */
    private List<String> imageList = new ArrayList<>();
    private int resultCode = 100;
    /**
     * Comes from the intent; it is sent as complaintId when non-empty and is also copied into the
     * wy, agent or plat id in intView.
     */
    private String userId = "";

    @Override
    public int getResLayout() {
        return R.layout.activity_user_complaint_add;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("投诉建议");
        scrollView = findViewById(R.id.scrollView);
        llInfo = findViewById(R.id.ll_info);
        tvTips2 = findViewById(R.id.tv_tips2);
        llOperType = findViewById(R.id.ll_operType);
        rg = findViewById(R.id.rg);
        rb1 = findViewById(R.id.rb1);
        rb2 = findViewById(R.id.rb2);
        llUserType = findViewById(R.id.ll_userType);
        spUserType = findViewById(R.id.sp_userType);
        tvUserType = findViewById(R.id.tv_userType);
        llOrder = findViewById(R.id.ll_order);
        tvOrderTips = findViewById(R.id.tv_orderTips);
        tvOrder = findViewById(R.id.tv_order);
        llShop = findViewById(R.id.ll_shop);
        tvShopTips = findViewById(R.id.tv_shopTips);
        tvShop = findViewById(R.id.tv_shop);
        ivShop = findViewById(R.id.iv_shop);
        llFeeType = findViewById(R.id.ll_feeType);
        tvFeeType = findViewById(R.id.tv_feeType);
        llMonth = findViewById(R.id.ll_month);
        tvDate = findViewById(R.id.tv_month);
        tvContentTips = findViewById(R.id.tv_contentTips);
        etContent = findViewById(R.id.et_content);
        rvImg = findViewById(R.id.rv_img);
        llUserName = findViewById(R.id.ll_userName);
        etPhone = findViewById(R.id.et_phone);
        tvSure = findViewById(R.id.tv_sure);
        initKeyboardMonitor(tvSure);
        tvOrder.setOnClickListener(this);
        tvShop.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        tvFeeType.setOnClickListener(this);
        // The fee types a property complaint can name, the same ones CellAddActivity offers.
        for (String name : new String[]{"物业费", "停车月租", "租赁费"}) {
            FeeTypeBean feeTypeBean = new FeeTypeBean();
            feeTypeBean.setName(name);
            feeList.add(feeTypeBean);
        }
        // Recolors the submit button after each edit, since the content text is one of the
        // required fields in every case.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setSure();
            }
        });
        // Switching between complaint and suggestion changes which rows are required, so the
        // layout is redrawn straight away.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id == R.id.rb1) {
                    operType = 1;
                    tvContentTips.setText("投诉内容");
                } else if (id == R.id.rb2) {
                    operType = 2;
                    tvContentTips.setText("建议内容");
                }
                setUiType();
            }
        });

        // These inherited flags are set before initLunarPicker runs, so the month picker it builds
        // can read them.
        isYear = true;
        isMonth = true;
        initLunarPicker(null, null);

        // Registers the shared result launcher; the Activity Result API requires registration
        // before the activity is started, so this must stay in the creation path and ahead of any
        // launch in onClick.
        activityResult();
        // Seeds the image grid with the placeholder tile, so the user can add a first photo.
        initRecyclerView();
        acctivityType = getIntent().getIntExtra("acctivityType", 1);
        if (acctivityType == 2) {
            complaintType = getIntent().getIntExtra("complaintType", 1);
            operType = getIntent().getIntExtra("operType", 1);
            userId = getIntent().getStringExtra("userId");
            String userName = getIntent().getStringExtra("userName");
            // The radio group listener is already registered at this point, so checking a button
            // here can run it, which sets operType to the same value and sets the content label.
            if (operType == 1) {
                setTitle("投诉");
                rb1.setChecked(true);
                rb2.setChecked(false);
            } else {
                setTitle("建议");
                tvContentTips.setText("建议内容");
                rb1.setChecked(false);
                rb2.setChecked(true);
            }

            // The preset target's id and name go into the slot for its type, and any type other
            // than 2 or 3 lands in the platform slot; for example, complaintType 3 with userId "a"
            // sets agentId to "a".
            if (complaintType == 2) {
                wyId = userId;
                wyName = userName;
            } else if (complaintType == 3) {
                agentId = userId;
                agentName = userName;
            } else {
                platId = userId;
                platName = userName;
            }
        }
        // getType must run after the intent is read, because it looks up complaintType to choose
        // the initial spinner position and may replace it; setUiType then draws rows for the final
        // value.
        getType();
        setUiType();
    }

    @Override
    public void onClick(View view) {
        // Lets the inherited click handling run before the view-specific branches, and hides the
        // keyboard, so that a picker or dialog opens on a clear screen.
        super.onClick(view);
        hideKeyboard();
        int id = view.getId();
        if (id == R.id.tv_order) {//订单
            // The code is stored before the launch because the single registered callback has no
            // other way to know which picker returned.
            REQUEST_TYPE = 118;
            Intent intent = new Intent(this, SelectShopOrderActivity.class);
            mTakePictureLauncher.launch(intent);
        } else if (id == R.id.tv_shop) {//商家、物业
            // When a property target arrives preset (acctivityType 2), none of these branches
            // match and a tap does nothing, and the same holds for operator and platform targets,
            // whose rows are read-only.
            if (complaintType == 2 && operType == 1 && acctivityType == 1) {//投诉
                REQUEST_TYPE = 121;
                Intent intent = new Intent(this, SelectCellActivity.class);
                mTakePictureLauncher.launch(intent);
            } else if (complaintType == 2 && operType == 2 && acctivityType == 1) {//建议
                REQUEST_TYPE = 120;
                Intent intent = new Intent(this, SelectPropertyActivity.class);
                mTakePictureLauncher.launch(intent);
            } else if (complaintType == 1) {
                REQUEST_TYPE = 119;
                Intent intent = new Intent(this, SelectShopActivity.class);
                mTakePictureLauncher.launch(intent);
            }
        } else if (id == R.id.tv_feeType) {//费用
            // Opens the fee list with feePos preselected; confirming a choice writes the name into
            // both feeTypeName and feeTypeId and refreshes the button color.
            DialogUtils.showSelectFeeTypeDialog(ComplaintAddActivity.this, feeList, feePos, new SelectFeeTypeDialog.DialogInterface() {
                @Override
                public void DialogTureInterface(int pos) {
                    // The fee types carry only a name, so feeTypeId keeps the name, as in CellAddActivity.
                    feePos = pos;
                    feeTypeName = feeList.get(pos).getName();
                    feeTypeId = feeTypeName;
                    tvFeeType.setText(feeTypeName);
                    setSure();
                }

                @Override
                public void DialogAddInterface() {
                }
            });
            // The dialog is reached through a static instance, so it is checked for null before
            // its add row is hidden, because the fee list here is fixed.
            if (SelectFeeTypeDialog.selectFeeTypeDialog != null) {
                SelectFeeTypeDialog.selectFeeTypeDialog.setLlAdd(View.GONE);
            }
        } else if (id == R.id.tv_month) {//时间
            showTimeDialog.showPickerView();
        } else if (id == R.id.tv_sure) {
            // Only real photo paths are kept for upload; the placeholder string is skipped.
            imgUrls = "";
            List<String> imageLists = new ArrayList<>();
            for (int i = 0; i < imageList.size(); i++) {
                if (!imageList.get(i).equals("添加图片")) {
                    imageLists.add(imageList.get(i));
                }
            }
            phone = etPhone.getText().toString().trim();
            message = etContent.getText().toString().trim();
            // The checks run in order, and only the first that fails shows a toast; for example, a
            // merchant complaint with text but no order stops at "请选择订单号". They require the same
            // fields that setSure needs before it turns the button to the accent color, and the
            // button stays clickable either way.
            if (Utils.isEmpty(message)) {
                showToast("请输入投诉内容");
            } else if (complaintType == 1 && operType == 1 && Utils.isEmpty(orderId)) {//商家投诉订单
                showToast("请选择订单号");
            } else if (complaintType == 1 && operType == 2 && Utils.isEmpty(shopId)) {//商家建议店铺
                showToast("请选择所属店铺");
            } else if (complaintType == 2 && operType == 1 && acctivityType == 2 && Utils.isEmpty(wyId)) {//直接去投诉物业信息和商家一样不用选择
                showToast("请选择物业");
            } else if (complaintType == 2 && operType == 1 && acctivityType == 1 && Utils.isEmpty(cellId)) {//物业投诉楼盘
                showToast("请选择楼盘");
            } else if (complaintType == 2 && operType == 1 && acctivityType == 1 && Utils.isEmpty(feeTypeId)) {//物业投诉楼盘
                showToast("请选择费用类型");
            } else if (complaintType == 2 && operType == 1 && acctivityType == 1 && Utils.isEmpty(date)) {//物业投诉楼盘
                showToast("请选择月份");
            } else if (complaintType == 2 && operType == 2 && Utils.isEmpty(wyId)) {//物业建议物业
                showToast("请选择物业");
            } else if (complaintType == 3 && Utils.isEmpty(agentId)) {//投诉运营商
                showToast("暂无运营商信息");
            } else if (complaintType == 4 && Utils.isEmpty(platId)) {//投诉平台
                showToast("暂无平台信息");
            } else if (imageLists.size() > 0) {
                uploadFile(imageLists);
            } else {
                complaintAdd(true);
            }
        }
    }

    /**
     * 商家
     * 物业
     * 运营商
     * 平台
     * <p>
     * 投诉+建议
     * -商家、运营商、平台只有商家投诉可以选订单号，其余均是名称
     */
    private void getType() {
        // Cleared first, so that the list holds only this call's entries.
        typeList.clear();
        // Users can target types 1 to 4, merchants and property roles can target 3 and 4, and any
        // other role can target only 4, since the platform entry is always appended last.
        if (RoleTypeUtils.isUser()) {
            AllTypeBean typeBean = new AllTypeBean();
            typeBean.setType(1);
            typeBean.setName("商家");
            typeList.add(typeBean);
            AllTypeBean typeBean2 = new AllTypeBean();
            typeBean2.setType(2);
            typeBean2.setName("物业");
            typeList.add(typeBean2);
            AllTypeBean typeBean3 = new AllTypeBean();
            typeBean3.setType(3);
            typeBean3.setName("运营商");
            typeList.add(typeBean3);
        } else if (RoleTypeUtils.isMerchant() || RoleTypeUtils.isProperty()) {
            AllTypeBean typeBean = new AllTypeBean();
            typeBean.setType(3);
            typeBean.setName("运营商");
            typeList.add(typeBean);
        }
        AllTypeBean typeBean4 = new AllTypeBean();
        typeBean4.setType(4);
        typeBean4.setName("平台");
        typeList.add(typeBean4);

        typeLb = new ArrayList<>();
        int pos = 0;
        // The position starts at 0, so if complaintType is not in this role's list, the first
        // entry is used; for example, a merchant opening with the default type 1 gets the list [3,
        // 4], and complaintType becomes 3.
        for (int i = 0; i < typeList.size(); i++) {
            typeLb.add(typeList.get(i).getName());
            if (complaintType == typeList.get(i).getType()) {
                pos = i;
            }
        }
        complaintType = typeList.get(pos).getType();
        typeAdapter = new ArrayAdapter<>(ComplaintAddActivity.this,
                R.layout.spinner_item, typeLb);
        spUserType.setAdapter(typeAdapter);
        spUserType.setSelection(pos, true);
        spUserType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner index maps straight into typeList; the new type is applied and the
                // rows are redrawn.
                complaintType = typeList.get(i).getType();
                setUiType();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setUiType() {
        // Every optional row is hidden and the target row is given its default tappable look
        // first, so each branch below only needs to turn on what its case shows.
        llOrder.setVisibility(View.GONE);
        llShop.setVisibility(View.GONE);
        llFeeType.setVisibility(View.GONE);
        llMonth.setVisibility(View.GONE);
        ivShop.setVisibility(View.VISIBLE);
        tvShop.setBackgroundResource(R.drawable.bg_e0e0e0_8_stroke);
        // Merchant complaints show the order row and merchant suggestions show the shop row; any
        // saved order id or shop name is written back, so switching away and back keeps the user's
        // earlier pick on screen.
        if (complaintType == 1) {//商家
            if (operType == 1) {//投诉
                llOrder.setVisibility(View.VISIBLE);
            } else {//建议
                llShop.setVisibility(View.VISIBLE);
                tvShopTips.setText("所属店铺");
                tvShop.setHint("请选择所属店铺");
            }
            if (!Utils.isEmpty(orderId)) {
                tvOrder.setText(orderId);
            }
            if (!Utils.isEmpty(shopName)) {
                tvShop.setText(shopName);
            }
        } else if (complaintType == 2) {//物业
            // A property complaint with a preset target shows the property name read-only; one
            // opened normally asks for a building, plus the fee type and month rows that the
            // submit checks require.
            if (operType == 1) {//投诉
                if (!Utils.isEmpty(wyName)) {
                    tvShop.setText(wyName);
                }
                llShop.setVisibility(View.VISIBLE);
                if (acctivityType == 2) {
                    tvShopTips.setText("物业名称");
                    tvShop.setHint("");
                    ivShop.setVisibility(View.GONE);
                    tvShop.setBackgroundResource(R.drawable.bg_f2f6fa_8);
                } else {
                    tvShopTips.setText("楼盘");
                    tvShop.setHint("请选择所属楼盘");
                    //费用类型月份
                    llFeeType.setVisibility(View.VISIBLE);
                    llMonth.setVisibility(View.VISIBLE);
                    if (!Utils.isEmpty(cellName)) {
                        tvShop.setText(cellName);
                    }
                    if (!Utils.isEmpty(feeTypeName)) {
                        tvFeeType.setText(feeTypeName);
                    }
                }
            } else {//建议
                llShop.setVisibility(View.VISIBLE);
                tvShopTips.setText("物业名称");
                tvShop.setHint("请选择物业");
                if (acctivityType == 2) {
                    tvShop.setHint("");
                    tvShop.setBackgroundResource(R.drawable.bg_f2f6fa_8);
                }
            }
        } else if (complaintType == 3) {//运营商
            llShop.setVisibility(View.VISIBLE);
            tvShopTips.setText("运营商名称");
            tvShop.setHint("");
            ivShop.setVisibility(View.GONE);
            tvShop.setBackgroundResource(R.drawable.bg_f2f6fa_8);
            if (!Utils.isEmpty(agentName)) {
                tvShop.setText(agentName);
            }
        } else {//平台
            llShop.setVisibility(View.VISIBLE);
            tvShopTips.setText("平台名称");
            tvShop.setHint("");
            ivShop.setVisibility(View.GONE);
            tvShop.setBackgroundResource(R.drawable.bg_f2f6fa_8);
            if (!Utils.isEmpty(platName)) {
                tvShop.setText(platName);
            }
        }
    }

    private void setSure() {
        // Starts with the inactive color and switches to colorAccent only when the branch for the
        // current type finds every required field filled; only the background changes, not whether
        // the button responds to taps.
        tvSure.setBackgroundColor(getResources().getColor(R.color.a3ceff, null));
        String content = etContent.getText().toString().trim();
        if (complaintType == 1) {//商家
            if (operType == 1) {//投诉
                if (!Utils.isEmpty(content) && !Utils.isEmpty(orderId)) {
                    tvSure.setBackgroundColor(getResources().getColor(R.color.colorAccent, null));
                }
            } else {//建议
                if (!Utils.isEmpty(content) && !Utils.isEmpty(shopId)) {
                    tvSure.setBackgroundColor(getResources().getColor(R.color.colorAccent, null));
                }
            }
        } else if (complaintType == 2) {//物业
            if (operType == 1) {//投诉
                if (acctivityType == 2) {
                    if (!Utils.isEmpty(content) && !Utils.isEmpty(wyId)) {
                        tvSure.setBackgroundColor(getResources().getColor(R.color.colorAccent, null));
                    }
                } else {
                    // A property complaint opened normally needs content, a building, a fee type
                    // and a month, all four non-empty.
                    if (!Utils.isEmpty(content) && !Utils.isEmpty(cellId) && !Utils.isEmpty(feeTypeId) && !Utils.isEmpty(date)) {
                        tvSure.setBackgroundColor(getResources().getColor(R.color.colorAccent, null));
                    }
                }
            } else {//建议
                if (!Utils.isEmpty(content) && !Utils.isEmpty(wyId)) {
                    tvSure.setBackgroundColor(getResources().getColor(R.color.colorAccent, null));
                }
            }
        } else if (complaintType == 3) {
            if (!Utils.isEmpty(content) && !Utils.isEmpty(agentId)) {
                tvSure.setBackgroundColor(getResources().getColor(R.color.colorAccent, null));
            }
        } else {
            if (!Utils.isEmpty(content) && !Utils.isEmpty(platId)) {
                tvSure.setBackgroundColor(getResources().getColor(R.color.colorAccent, null));
            }
        }
    }

    /**
     * 初始化图片选择
     */
    private void initRecyclerView() {
        // The list starts with only the placeholder, so the grid first shows one add tile in a
        // 3-column vertical layout.
        imageList.add("添加图片");
        imgAdapter = new ImageAddAdapter(this, imageList, 2);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvImg.setLayoutManager(gridLayoutManager);
        rvImg.setAdapter(imgAdapter);
        imgAdapter.notifyDataSetChanged();
        imgAdapter.setAdapterOnClickListener(new ImageAddAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                // A tap on a photo opens the inherited large-image viewer at that position in
                // imageList.
                setBigImage(imageList, null, position);
            }

            @Override
            public void addOnClick(View view, int position) {
                openDialogs();
            }

            @Override
            public void deleteOnClick(View view, int position) {
                // After a removal, addImgUi with an empty path rebuilds the list; for example,
                // deleting one of 10 photos leaves 9, so the add tile comes back.
                imageList.remove(position);
                addImgUi("");
            }
        });
    }

    private void activityResult() {
        // Results with a code other than RESULT_OK are ignored, so a cancelled picker leaves the
        // earlier choice in place.
        mTakePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result != null) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // The camera result is read from the inherited tempFile rather than from
                        // the returned intent; a gallery result is turned from its content Uri
                        // into a file path, and it is dropped when no path can be resolved.
                        if (REQUEST_TYPE == 100) {//相机
                            Uri uri = Uri.fromFile(tempFile);
                            String path = FileUtils.getRealFilePathFromUri(getApplicationContext(), uri);
                            setImgs(path);
                        } else if (REQUEST_TYPE == 101 && result.getData() != null) {//相册
                            Uri uri = result.getData().getData();
                            String path = FileUtils.getRealFilePathFromUri(getApplicationContext(), uri);
                            if (path != null) {
                                Log.i("压缩失败===", path);
                                setImgs(path);
                            }
                        } else if (REQUEST_TYPE == 118 && result.getData() != null) {//选择订单
                            // The order picker returns its id under the "foreignId" extra; the
                            // other pickers return their id under "userId" and a display name
                            // under "name".
                            orderId = result.getData().getStringExtra("foreignId");
                            tvOrder.setText(orderId);
                            Log.e("结果", "userId=" + userId + "-----" + "foreignId=" + orderId);
                            setSure();
                        } else if (REQUEST_TYPE == 119 && result.getData() != null) {//选择店铺
                            shopName = result.getData().getStringExtra("name");
                            shopId = result.getData().getStringExtra("userId");
                            tvShop.setText(shopName);
                            setSure();
                        } else if (REQUEST_TYPE == 120 && result.getData() != null) {//选择物业，建议
                            wyName = result.getData().getStringExtra("name");
                            wyId = result.getData().getStringExtra("userId");
                            tvShop.setText(wyName);
                            setSure();
                        } else if (REQUEST_TYPE == 121 && result.getData() != null) {//选择楼盘，投诉
                            // A building pick fills cellId and cellName, which are the fields
                            // required for a property complaint opened normally.
                            cellName = result.getData().getStringExtra("name");
                            cellId = result.getData().getStringExtra("userId");
                            tvShop.setText(cellName);
                            setSure();
                        }
                    }
                }
            }
        });
    }

    /**
     * Rebuilds imageList by removing the placeholder, appending the new path when it is non-empty,
     * and putting the placeholder back while fewer than 10 photos remain; for example, 9 photos
     * plus a new one gives 10, and the add tile disappears.
     */
    private void addImgUi(String path) {
        List<String> imageLists = new ArrayList<>();
        for (String str : imageList) {
            if (!str.equals("添加图片")) {
                imageLists.add(str);
            }
        }
        imageList.clear();
        imageList.addAll(imageLists);
        if (!Utils.isEmpty(path)) {
            imageList.add(path);
        }
        if (imageList.size() < 10) {
            imageList.add("添加图片");
        }
        imgAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the loading dialog, then builds a multipart form with one "files" part per path, each
     * named after its file and typed image/webp, plus the literal extendsParam and type fields.
     */
    private void uploadFile(List<String> urlList) {
        LoadingUtils.LoadingDailog(ComplaintAddActivity.this);
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < urlList.size(); i++) {
            File file = new File(urlList.get(i));
            Log.e("上传图片信息", file.getName());
            multipartBodyBuilder.addFormDataPart("files", file.getName(),
                    RequestBody.create(
                            file,
                            MediaType.parse("image/webp; charset=utf-8")));
        }
        String params = "投诉凭证";
        multipartBodyBuilder.addFormDataPart("extendsParam", params);
        multipartBodyBuilder.addFormDataPart("type", "4");
        MultipartBody multipartBody = multipartBodyBuilder.build();
    }

    /**
     * onClick always passes isLoad as true, so the loading dialog appears whenever no upload came
     * first.
     */
    private void complaintAdd(boolean isLoad) {
        if (isLoad) {
            LoadingUtils.LoadingDailog(ComplaintAddActivity.this);
        }
        // type carries operType and complaintType carries the target kind, both as decimal
        // strings, and sourceUserType is always "0".
        Map<String, String> map = new HashMap<>();
        map.put("type", operType + "");
        map.put("complaintContent", message);
        map.put("sourceUserType", "0");
        map.put("complaintType", complaintType + "");

        // Optional keys are added only when their value is non-empty, so a missing value leaves
        // the key out of the map rather than sending it as an empty string.
        if (!Utils.isEmpty(userId)) {
            map.put("complaintId", userId);
        }
        if (!Utils.isEmpty(orderId)) {
            map.put("sourceId", orderId);
        }
        if (!Utils.isEmpty(phone)) {
            map.put("phone", phone);
        }
        if (!Utils.isEmpty(imgUrls)) {
            map.put("fileImgs", imgUrls);
        }
        if (complaintType == 1) {
            if (operType == 1) {//投诉
                if (!Utils.isEmpty(orderId)) {
                }
            } else {
                if (!Utils.isEmpty(shopId)) {
                }
            }
        } else if (complaintType == 2) {
            if (operType == 1) {//投诉
                if (acctivityType == 2) {
                    if (!Utils.isEmpty(wyId)) {
                    }
                } else {
                    if (!Utils.isEmpty(cellId)) {
                    }
                    if (!Utils.isEmpty(feeTypeId)) {
                    }
                    if (!Utils.isEmpty(date)) {
                    }
                }
            } else {
                if (!Utils.isEmpty(wyId)) {
                }
            }
        } else if (complaintType == 3) {
            if (!Utils.isEmpty(agentId)) {
            }
        } else {
            if (!Utils.isEmpty(platId)) {
            }
        }
    }
}
