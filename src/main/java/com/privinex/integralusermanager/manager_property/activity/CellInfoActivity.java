/*
 * Shows one building's detail screen, loaded by the building id and property id taken from the
 * launching intent and drawn by setData and then setStateUi according to the building's review
 * status and the user's role. For the property role it also pages through the building's
 * supermarket list, 20 rows per request, into a list shared with SuperMarketAdapter. Clicks are
 * routed through onClick and the adapter callbacks, either to edit screens or to requests such as
 * cancelApply and reloadSubmit. A successful request sets AppValue.finish to 1 and calls
 * autoRefresh, which reloads the detail; onResume also refreshes once whenever that flag is 1. The
 * fields imgType, updateType and pos carry a chosen image or row from the click, through the
 * picker and upload, to the request and its reply.
 */
package com.privinex.integralusermanager.manager_property.activity;

import android.annotation.SuppressLint;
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
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.privinex.integralusermanager.activity.EditAddressActivity;
import com.privinex.integralusermanager.activity.EditUserInfoActivity;
import com.privinex.integralusermanager.activity.SetNameActivity;
import com.privinex.integralusermanager.adapter.ImageAddAdapter;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.dialog.RefuseDialog;
import com.privinex.integralusermanager.dialog.SetRateValueDialog;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.dialog.WyPaymentTipsDialog;
import com.privinex.integralusermanager.interfaces.FileUploadListener;
import com.privinex.integralusermanager.manager_agent.activity.PaymentListActivity;
import com.privinex.integralusermanager.manager_property.adapter.SuperMarketAdapter;
import com.privinex.integralusermanager.manager_property.bean.CellListBean;
import com.privinex.integralusermanager.manager_property.bean.SupermarketListBean;
import com.privinex.integralusermanager.manager_shop.activity.PaymentCodeActivity;
import com.privinex.integralusermanager.manager_shop.activity.RebateOpenActivity;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.FileUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 楼盘详情
 */
public class CellInfoActivity extends BaseActivity {

    /**
     * Read from the intent extra "id" in intView and sent as "id" in every building request, and
     * as "communityId" when it is non-empty in the supermarket list request.
     */
    private String cellId = "";//楼盘ID
    /**
     * Starts from the intent extra and is replaced by setData whenever the detail reply carries a
     * non-empty property id.
     */
    private String propertyId = "";//物业公司id

    /**
     * Set just before openDialogs and read in uploadSuccess to choose where the uploaded picture
     * goes. 1 goes to the building head, 3 to the selected supermarket's head, and any other value
     * (2 from the agreement grid) to the agreement images.
     */
    private int imgType = 1;//图片类型 1/楼盘头像 2/商务合作协议 3/免鸟超市

    /**
     * One-based page for the supermarket list. Pull-to-refresh resets it to 1, load-more
     * increments it, and an empty or failed reply steps it back by one so the next load-more asks
     * for the same page again.
     */
    private int page = 1;
    /**
     * Sent as "pageSize" in the list request.
     */
    private int rows = 20;
    private SuperMarketAdapter adapter = null;
    /**
     * Shared by reference with SuperMarketAdapter and always mutated in place, so the adapter's
     * notify calls see the changes.
     */
    private List<SupermarketListBean.RowsBean> list = new ArrayList<>();
    /**
     * Index of the supermarket row being edited. It is set in headAddOnClick and scaleValueOnClick
     * and read when the update reply arrives, to patch that row in list.
     */
    private int pos = 0;
    /**
     * Id of the supermarket whose head picture is being replaced, captured in headAddOnClick and
     * passed through uploadSuccess to updatePointsMallHeadImg.
     */
    private String supermarketId = "";
    /**
     * Area code of that same supermarket; updatePointsMallHeadImg sends it only when it is
     * non-empty.
     */
    private String supermarketAreaCode = "";

    private ImageAddAdapter imgAdapter = null;
    /**
     * Last detail received. It stays null until the first successful load, and the contact and
     * address edit screens are prefilled from it only when it is not null.
     */
    private CellListBean.RowsBean bean = null;

    /**
     * Whole-number rate parsed from the detail. setData falls back to 100 when the field is empty,
     * and the value is passed to CellRateValueEditActivity.
     */
    private int exchangeRate = 0;
    /**
     * Raw head-image value from the detail, used for the full-size preview and as updateImageUrl
     * before a new picture is chosen. setData only overwrites it when the reply has a non-empty
     * value.
     */
    private String headImg = "";
    /**
     * 1 when the detail's mode is "1", otherwise 2.
     */
    private int operationModel = 1;
    /**
     * Agreement image list shared with imgAdapter. Besides real image entries it may hold one
     * "添加图片" placeholder that stands for the add tile.
     */
    private List<String> agreement = new ArrayList<>();
    /**
     * Review status of the building, copied from the detail or 3 when the detail has none.
     * setStateUi branches on 4, on 2 or 3, on 5 or 6, and on everything else.
     */
    private int status = 1;
    private String accountId = "";
    /**
     * "1" shows payment as open and any other value as closed. It is passed to PaymentSetActivity
     * and only replaced when the detail carries a non-empty value.
     */
    private String onlinePay = "2";
    /**
     * Total row count reported by the list reply. setNoData compares it with list.size() to decide
     * whether load-more stays enabled.
     */
    private int total = 0;
    /**
     * Chooses the form field and endpoint in updateForAuditHeadImg. 2 sends "doorImg" to the head
     * endpoint and 3 sends "imgUrlList" to the agreement endpoint.
     */
    private int updateType = 1;
    /**
     * Filled from the refuse dialog and sent as "reason" only by cancelApply(5).
     */
    private String reason = "";//审核不通过的理由

    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private LinearLayout llName;//大盘名称布局
    private TextView tvName;//楼盘名称
    private RelativeLayout rlEditName;//编辑大盘的名字
    private LinearLayout llInfo;//信息布局，包括楼盘名称与楼盘头像以及其他信息
    private TextView tvTypeTips;//我的楼盘
    private TextView tvStatus;//楼盘审核状态
    private LinearLayout llHead;//楼盘头像布局
    private TextView tvHeadTips;//楼盘头像还未上传
    private RelativeLayout rlHead;//头像布局
    private ImageView ivHead;//楼盘头像
    private RelativeLayout rlEditHead;//编辑头像
    private RelativeLayout rlAdd;//添加头像布局
    private TextView tvExchangeRate;//物业兑换率
    private TextView tvExchangeRateShow;
    private TextView tvCompanyName;//物业公司
    private LinearLayout llOperationModel;//运营模式
    private TextView tvOperationModel;//运营模式
    private TextView tvOperationModelShow;
    private LinearLayout llAgreementImgUrls;//协议布局
    private RecyclerView rvImg;//协议
    private ConstraintLayout llUsername;//楼盘联系人布局
    private TextView tvUsername;//用户名称
    private TextView tvUsernameShow;
    private LinearLayout llAccount;//楼盘账号布局
    private TextView tvAccount;//楼盘账号
    private TextView tvAccountShow;
    private TextView tvAddressTips;//安装位置
    private TextView tvAddress;//楼盘安装在哪里地址
    private TextView tvAddressShow;
    private TextView tvAddDate;//楼盘添加时间
    private TextView tvRemark;//未通过的理由
    private LinearLayout llButton;
    private LinearLayout llCancel;//取消
    private TextView tvStop;
    private LinearLayout llApply;//重新申请
    private LinearLayout llBottom;//通过或者不通过布局
    private TextView tvRefuse;//不通过
    private TextView tvSure;//通过
    private LinearLayout llPayment;//收款码
    private TextView tvPayment;
    private TextView tvPaymentShow;
    private LinearLayout llWxGroup;//微信群布局
    private ImageView ivWxCode;//微信群二维码图片
    private TextView tvJoinWxGroup;//扫一扫加入微信交流群
    private LinearLayout llErrorTips;//错误布局
    private TextView tvErrorTips;//错误提示文字
    private RecyclerView rvList;//免鸟超市

    @Override
    public int getResLayout() {
        return R.layout.activity_property_cell_info;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        // Binds every view, routes their clicks to onClick, configures pull-to-refresh and
        // load-more, installs the upload router and the adapters, and reads the intent extras. It
        // then applies role-based visibility and starts the first requests, so the extras must be
        // read before getBuildingDetail and getPointsMalllist run.
        setTitle("楼盘详情");

        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        scrollView = findViewById(R.id.scrollView);
        llName = findViewById(R.id.ll_name);
        tvName = findViewById(R.id.tv_name);
        rlEditName = findViewById(R.id.rl_edit_name);
        llInfo = findViewById(R.id.ll_info);
        tvTypeTips = findViewById(R.id.tv_type_tips);
        tvStatus = findViewById(R.id.tv_status);
        llHead = findViewById(R.id.ll_head);
        tvHeadTips = findViewById(R.id.tv_head_tips);
        rlHead = findViewById(R.id.rl_head);
        ivHead = findViewById(R.id.iv_head);
        rlEditHead = findViewById(R.id.rl_edit_head);
        rlAdd = findViewById(R.id.rl_add);
        tvExchangeRate = findViewById(R.id.tv_exchange_rate);
        tvExchangeRateShow = findViewById(R.id.tv_exchange_rate_show);
        tvCompanyName = findViewById(R.id.tv_companyName);
        llOperationModel = findViewById(R.id.ll_operationModel);
        tvOperationModel = findViewById(R.id.tv_operationModel);
        tvOperationModelShow = findViewById(R.id.tv_operationModel_show);
        llAgreementImgUrls = findViewById(R.id.ll_agreementImgUrls);
        rvImg = findViewById(R.id.rv_img);
        llUsername = findViewById(R.id.ll_username);
        tvUsername = findViewById(R.id.tv_username);
        tvUsernameShow = findViewById(R.id.tv_username_show);
        llAccount = findViewById(R.id.ll_account);
        tvAccount = findViewById(R.id.tv_account);
        tvAccountShow = findViewById(R.id.tv_account_show);
        tvAddressTips = findViewById(R.id.tv_address_tips);
        tvAddress = findViewById(R.id.tv_address);
        tvAddressShow = findViewById(R.id.tv_address_show);
        tvAddDate = findViewById(R.id.tv_add_date);
        tvRemark = findViewById(R.id.tv_remark);
        llButton = findViewById(R.id.ll_button);
        llCancel = findViewById(R.id.ll_cancel);
        tvStop = findViewById(R.id.tv_stop);
        llApply = findViewById(R.id.ll_apply);
        llBottom = findViewById(R.id.ll_bottom);
        tvRefuse = findViewById(R.id.tv_refuse);
        tvSure = findViewById(R.id.tv_sure);
        llPayment = findViewById(R.id.ll_payment);
        tvPayment = findViewById(R.id.tv_payment);
        tvPaymentShow = findViewById(R.id.tv_payment_show);
        llWxGroup = findViewById(R.id.ll_wx_group);
        ivWxCode = findViewById(R.id.iv_wx_code);
        tvJoinWxGroup = findViewById(R.id.tv_join_wx_group);
        llErrorTips = findViewById(R.id.ll_error_tips);
        tvErrorTips = findViewById(R.id.tv_error_tips);
        rvList = findViewById(R.id.rv_list);

        // Each registered view shares the single onClick dispatcher below, which switches on the
        // view id.
        llErrorTips.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        rlEditName.setOnClickListener(this);
        rlEditHead.setOnClickListener(this);
        rlAdd.setOnClickListener(this);
        tvOperationModelShow.setOnClickListener(this);
        tvAccountShow.setOnClickListener(this);
        tvUsernameShow.setOnClickListener(this);
        tvAddressShow.setOnClickListener(this);
        llCancel.setOnClickListener(this);
        llApply.setOnClickListener(this);
        tvExchangeRateShow.setOnClickListener(this);
        tvRefuse.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        tvPaymentShow.setOnClickListener(this);
        tvJoinWxGroup.setOnClickListener(this);

        // Turns off over-scroll on the ScrollView and bounce on SmartRefreshLayout so the two do
        // not both react to the same drag.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        smartrefreshlayout.setEnableOverScrollBounce(false);

        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        classicsHeader.setAccentColor(getResources().getColor(R.color.white, null));
        classicsHeader.setPrimaryColorId(R.color.colorAccent);
        smartrefreshlayout.setRefreshHeader(classicsHeader);
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull resets paging and reloads the detail without a loading dialog. The
                // supermarket list reloads from page 1 only for the property role, because other
                // roles never show it.
                page = 1;
                getBuildingDetail(false);
                if (RoleTypeUtils.isProperty()) {
                    getPointsMalllist();
                }
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Only the supermarket list pages. setNoData enables this gesture only while fewer
                // rows than total are loaded.
                page++;
                getPointsMalllist();
            }
        });

        // Receives the uploaded picture's string and passes it on as the file path for the
        // multipart request. For example, imgType 1 sets updateType to 2, so updateForAuditHeadImg
        // sends a "doorImg" part to the head endpoint.
        setFileUploadListener(new FileUploadListener() {
            @Override
            public void uploadSuccess(String fileUrl) {
                if (imgType == 1) {
                    updateType = 2;
                    updateForAuditHeadImg(fileUrl, true);
                } else if (imgType == 3) {
                    updatePointsMallHeadImg(supermarketId, fileUrl, true);
                } else {
                    updateType = 3;
                    updateForAuditHeadImg(fileUrl, true);
                }
            }
        });

        // registerForActivityResult must run before the activity is started, so the launcher is
        // created here during setup and not on a click.
        resultActivity();
        initRvAdd();
        initRecyclerView();

        cellId = getIntent().getStringExtra("id");
        propertyId = getIntent().getStringExtra("propertyId");
        // Operators never see the payment row or the supermarket list, and load-more stays off for
        // them. Other roles fetch the list, and a non-master account also loses every edit
        // control.
        if (RoleTypeUtils.isOperator()) {
            llPayment.setVisibility(View.GONE);
            rvList.setVisibility(View.GONE);
            smartrefreshlayout.setEnableLoadMore(false);
        } else {
            if (!AppValue.isMaster) {
                tvAccountShow.setVisibility(View.GONE);
                rlEditName.setVisibility(View.GONE);
                rlEditHead.setVisibility(View.GONE);
                tvExchangeRateShow.setVisibility(View.GONE);
                tvUsernameShow.setVisibility(View.GONE);
                tvPaymentShow.setVisibility(View.GONE);
                tvAddressShow.setVisibility(View.GONE);
            }

            getPointsMalllist();
        }
        // The skeleton covers the info block until getBuildingDetail hides it in either its
        // success or its failure handler.
        setViewSkeletonScreen(llInfo, R.layout.skeleton_cell_info);
        getBuildingDetail(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Successful edits on this screen set AppValue.finish to 1. Setting it to 2 here makes the
        // refresh run once per flag, not on every resume.
        if (AppValue.finish == 1) {
            AppValue.finish = 2;
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the money dialog held by DialogUtils so it is not left open after the activity is
        // destroyed.
        DialogUtils.closeSetMoneyDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_error_tips) {//错误布局
            // A retry from the error layout shows the loading dialog, unlike a pull-to-refresh.
            getBuildingDetail(true);
        } else if (v.getId() == R.id.tv_join_wx_group) {//扫一扫加入微信交流群

        } else if (v.getId() == R.id.tv_payment_show) {//收款码 修改
            Intent intent = new Intent(CellInfoActivity.this, PaymentSetActivity.class);
            intent.putExtra("id", cellId);
            intent.putExtra("propertyId", propertyId);
            intent.putExtra("onlinePay", onlinePay);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_edit_name) {//编辑大盘的名字
            String name = tvName.getText().toString().trim();
            // setData writes "暂无" when there is no name, so that placeholder is turned back into
            // an empty string and not offered to SetNameActivity as a real name.
            if (!Utils.isEmpty(name) && name.equals("暂无")) {
                name = "";
            }
            Intent intent = new Intent(CellInfoActivity.this, SetNameActivity.class);
            intent.putExtra("title", "楼盘名");
            intent.putExtra("name", name);
            intent.putExtra("id", cellId);
            if (!Utils.isEmpty(propertyId)) {
                intent.putExtra("propertyId", propertyId);
            }
            intent.putExtra("pageType", 6);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_add || v.getId() == R.id.rl_edit_head) {//添加楼盘头像//编辑楼盘头像
            // Marks the upload as a building head and records the current head as updateImageUrl
            // before the picker opens.
            imgType = 1;
            updateImageUrl = headImg;
            openDialogs();
        } else if (v.getId() == R.id.iv_head) {//大盘头像
            // With no head image there is nothing to preview, so the tap does nothing.
            if (!Utils.isEmpty(headImg)) {
                setBigImage(headImg, "");
            }
        } else if (v.getId() == R.id.tv_exchange_rate_show) {//物业兑换率
            Intent intent = new Intent(CellInfoActivity.this, CellRateValueEditActivity.class);
            intent.putExtra("id", cellId);
            intent.putExtra("propertyId", propertyId);
            intent.putExtra("exchangeRate", exchangeRate);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_username_show) {//联系人
            Intent intent = new Intent(CellInfoActivity.this, EditUserInfoActivity.class);
            intent.putExtra("pageType", 1);
            intent.putExtra("gid", cellId);
            intent.putExtra("propertyId", propertyId);
            if (bean != null) {
                intent.putExtra("userName", bean.getContactName());
                intent.putExtra("userPhone", bean.getContactPhone());
            }
            startActivity(intent);

        } else if (v.getId() == R.id.tv_address_show) {//楼盘地址
            Intent intent = new Intent(CellInfoActivity.this, EditAddressActivity.class);
            intent.putExtra("pageType", 1);
            intent.putExtra("gid", cellId);
            intent.putExtra("propertyId", propertyId);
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
        } else if (v.getId() == R.id.tv_account_show) {//楼盘账号
            Intent intent = new Intent(CellInfoActivity.this, SelectCellAccountActivity.class);
            intent.putExtra("isMultiSelect", false);
            intent.putExtra("pageType", 2);
            intent.putExtra("userIds", accountId);
            intent.putExtra("id", cellId);
            intent.putExtra("propertyId", propertyId);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_cancel) {//取消申请
            // Asks for confirmation first. On success cancelApply(1) shows a message and closes
            // the screen.
            DialogUtils.showTipsDialog1(CellInfoActivity.this, "", "", "是否要取消申请吗？", 0, new TipsDialog1.DialogInterface() {
                @Override
                public void DialogTureInterface() {
                    cancelApply(1);
                }
            });
        } else if (v.getId() == R.id.ll_apply) {//重新提交
            reloadSubmit();
        } else if (v.getId() == R.id.tv_sure) {//审核通过 或者再次启用
            // Both branches send status 4 to the audit endpoint through cancelApply.
            if (status == 2 || status == 3) {//审核通过
                cancelApply(4);
            } else {//再次启用
                cancelApply(4);
            }
        } else if (v.getId() == R.id.tv_refuse) {//审核不通过
            // The reason typed in the dialog is stored in the field before cancelApply(5), because
            // cancelApply reads it from the field and not from a parameter.
            DialogUtils.showRefuseDialog(CellInfoActivity.this, "不通过", "请输入审核不通过的理由，告知物业", "", new RefuseDialog.DialogInterface() {
                @Override
                public void DialogTureInterface(String reason) {
                    DialogUtils.closeRefuseDialog();
                    CellInfoActivity.this.reason = reason;
                    cancelApply(5);
                }
            });
        }
    }

    /**
     * 免鸟超市列表
     */
    private void initRecyclerView() {
        // Attaches SuperMarketAdapter in type 2 over the shared list. Every callback below looks
        // up its row by adapter position in that same list, so the list must not be replaced with
        // another object.
        adapter = new SuperMarketAdapter(CellInfoActivity.this, list);
        adapter.setType(2);
        adapter.setHasStableIds(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(CellInfoActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new SuperMarketAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View v, int position) {//超市详情
                SupermarketListBean.RowsBean bean = list.get(position);
                // Opens that supermarket's payment list, keyed by its id and showing its name.
                Intent intent = new Intent(CellInfoActivity.this, PaymentListActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("supermarketName", bean.getName());
                startActivity(intent);
            }

            @Override
            public void editNameOnClick(View v, int position) {//编辑免鸟超市名字
                SupermarketListBean.RowsBean bean = list.get(position);
                // An empty name is sent as "" to SetNameActivity, which opens with pageType 7 for
                // supermarket names.
                String name = "";
                if (!Utils.isEmpty(bean.getName())) {
                    name = bean.getName();
                }
                Intent intent = new Intent(CellInfoActivity.this, SetNameActivity.class);
                intent.putExtra("title", "免鸟超市名");
                intent.putExtra("name", name);
                intent.putExtra("id", bean.getId());
                intent.putExtra("pageType", 7);
                startActivity(intent);
            }

            @Override
            public void headOnClick(View v, int position) {
                SupermarketListBean.RowsBean bean = list.get(position);
                if (!Utils.isEmpty(bean.getHeadImg())) {
                    setBigImage(bean.getHeadImg(), "");
                }
            }

            @Override
            public void headAddOnClick(View v, int position) {
                SupermarketListBean.RowsBean bean = list.get(position);
                // Records the type, row, id and area code that uploadSuccess and
                // updatePointsMallHeadImg need once a picture has been chosen and uploaded.
                imgType = 3;
                pos = position;
                supermarketId = bean.getId();
                supermarketAreaCode = bean.getAreaCode();
                updateImageUrl = bean.getHeadImg();
                openDialogs();
            }

            @Override
            public void userEditOnClick(View v, int position) {
                SupermarketListBean.RowsBean bean = list.get(position);
                Intent intent = new Intent(CellInfoActivity.this, EditUserInfoActivity.class);
                intent.putExtra("pageType", 5);
                intent.putExtra("gid", bean.getId());
                // Prefers the row's contact and phone fields and falls back to contactName and
                // contactPhone when they are empty.
                intent.putExtra("userName", Utils.isEmpty(bean.getContact()) ? bean.getContactName() : bean.getContact());
                intent.putExtra("userPhone", Utils.isEmpty(bean.getPhone()) ? bean.getContactPhone() : bean.getPhone());
                startActivity(intent);
            }

            @Override
            public void wyEditOnClick(View v, int position) {
                SupermarketListBean.RowsBean bean = list.get(position);
                // Opens single-select account picking for this supermarket with its current
                // sub-account preselected.
                Intent intent = new Intent(CellInfoActivity.this, SelectCellAccountActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("isMultiSelect", false);
                intent.putExtra("listType", 2);
                intent.putExtra("pageType", 3);
                intent.putExtra("userIds", bean.getSubAccountId());
                startActivity(intent);
            }

            @Override
            public void addressEditOnClick(View v, int position) {
                SupermarketListBean.RowsBean bean = list.get(position);
                // Prefills the address editor with the row's full region codes, names and street
                // address, using pageType 5.
                Intent intent = new Intent(CellInfoActivity.this, EditAddressActivity.class);
                intent.putExtra("gid", bean.getId());
                intent.putExtra("pageType", 5);
                intent.putExtra("provinceCode", bean.getProvinceCode());
                intent.putExtra("provinceName", bean.getProvince());
                intent.putExtra("cityCode", bean.getCityCode());
                intent.putExtra("cityName", bean.getCity());
                intent.putExtra("areaCode", bean.getAreaCode());
                intent.putExtra("areaName", bean.getArea());
                intent.putExtra("streetCode", bean.getStreetCode());
                intent.putExtra("streetName", bean.getStreet());
                intent.putExtra("address", bean.getAddress());
                startActivity(intent);
            }

            @Override
            public void scaleValueOnClick(View v, int position) {
                SupermarketListBean.RowsBean info = list.get(position);
                pos = position;
                // The stored scale is parsed with BigDecimal and truncated, so "12.8" opens the
                // dialog at 12. An empty value opens it at 0. The chosen value is sent as text
                // through updatePointsMall with pageType 3.
                int value = 0;
                if (!Utils.isEmpty(info.getScaleValue())) {
                    value = new BigDecimal(info.getScaleValue()).intValue();
                }

                DialogUtils.showSetRateValueDialog(CellInfoActivity.this, "修改佣金比例", "拖动滑块选择佣金比例", value, new SetRateValueDialog.DialogInterface() {
                    @Override
                    public void DialogTureInterface(int setValue) {
                        DialogUtils.closeSetRateValueDialog();
                        updatePointsMall(info.getId(), setValue + "", 3, true);
                    }
                });

                // Limits the slider to 0 through 30. The call goes through the dialog's static
                // reference, so it has to come after the show call that creates the dialog.
                SetRateValueDialog.setRateValueDialog.showEtRange(0, 30);
            }

            @Override
            public void codeOnClick(View v, int position) {
                SupermarketListBean.RowsBean bean = list.get(position);
                // A row without a payId gets the setup prompt. Otherwise the payment code page
                // opens with the row's id and QR code.
                if (Utils.isEmpty(bean.getPayId())) {

                    noPayment();

                } else {
                    Intent intent = new Intent(CellInfoActivity.this, PaymentCodeActivity.class);
                    intent.putExtra("gid", bean.getId());
                    intent.putExtra("wxCode", bean.getQrCode());
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * 跳转充值页面提示
     */
    private void noPayment() {
        // On confirm, opens RebateOpenActivity with entrance set to true and the app-wide
        // AppValue.payId. The cancel callback does nothing.
        DialogUtils.showPaymentTipsDialog(CellInfoActivity.this, new WyPaymentTipsDialog.DialogInterface() {
            @Override
            public void DialogTureInterface() {
                Intent intent = new Intent(CellInfoActivity.this, RebateOpenActivity.class);
                intent.putExtra("entrance", true);
                intent.putExtra("payId", AppValue.payId);
                startActivity(intent);
            }

            @Override
            public void quitLoginInterface() {

            }
        });
    }

    /**
     * 设置暂无数据
     */
    private void setNoData() {
        // The list is shown only when it has rows, the building is online (status 4) and the role
        // is property. For example, with total 45 and 20 rows loaded, load-more stays on; once all
        // 45 are loaded, it turns off and the adapter footer appears.
        if (list != null && list.size() > 0 && status == 4 && RoleTypeUtils.isProperty()) {
            rvList.setVisibility(View.VISIBLE);
            if (list.size() < total) {
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            } else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        } else {
            rvList.setVisibility(View.GONE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    /**
     * 商务合作协议
     */
    private void initRvAdd() {
        // Four-column grid over the agreement list, with delete buttons hidden until setStateUi or
        // addAgreementImgUi turns them on.
        imgAdapter = new ImageAddAdapter(CellInfoActivity.this, agreement, 4);
        imgAdapter.setShowDelete(false);
        GridLayoutManager layoutManager = new GridLayoutManager(CellInfoActivity.this, 4);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvImg.setLayoutManager(layoutManager);
        rvImg.setAdapter(imgAdapter);
        imgAdapter.notifyDataSetChanged();
        imgAdapter.setAdapterOnClickListener(new ImageAddAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View v, int position) {//查看图片
                // Opens the full-size viewer over the whole agreement list, starting at the tapped
                // image.
                setBigImage(agreement, null, position);
            }

            @Override
            public void addOnClick(View v, int position) {//添加图片
                // imgType 2 falls into the else branch of uploadSuccess, which sets updateType to
                // 3 and uploads to the agreement endpoint.
                imgType = 2;
                openDialogs();
            }

            @Override
            public void deleteOnClick(View v, int position) {//删除照片
                // After removing the entry, the list is rebuilt so that the add placeholder comes
                // back.
                agreement.remove(position);
                addAgreementImgUi("");
            }
        });
    }

    /**
     * 添加协议图片布局
     *
     * @param url
     */
    private void addAgreementImgUi(String url) {
        // Strips any "添加图片" placeholder and appends the new url when it is non-empty. The
        // placeholder is added back only while fewer than 5 entries remain, so 4 images plus a new
        // one leave 5 and no add tile. The method always turns delete buttons on.
        List<String> imgUrls = new ArrayList<>();
        for (String imgUrl : agreement) {
            if (!imgUrl.equals("添加图片")) {
                imgUrls.add(imgUrl);
            }
        }

        agreement.clear();
        agreement.addAll(imgUrls);
        if (!Utils.isEmpty(url)) {
            agreement.add(url);
        }
        if (agreement.size() < 5) {
            agreement.add("添加图片");
        }
        imgAdapter.setShowDelete(true);
        imgAdapter.notifyDataSetChanged();
    }


    /**
     * 楼盘详情数据
     *
     * @param bean
     */
    @SuppressLint("SetTextI18n")
    private void setData(CellListBean.RowsBean bean) {
        if (bean != null) {
            // With a null bean, every field keeps its previous value and only setStateUi runs,
            // using the old status.
            this.bean = bean;
            if (!Utils.isEmpty(bean.getPropertyId())) {
                propertyId = bean.getPropertyId();
            }
            accountId = bean.getSubAccountId();
            // A missing server status falls back to 3 in the field, while the label below, which
            // checks the raw value, shows the "未上线" text.
            status = 3;
            if (bean.getStatus() != null) {
                status = bean.getStatus();
            }

            if (!Utils.isEmpty(bean.getOnlinePay())) {
                onlinePay = bean.getOnlinePay();
            }

            if (bean.getStatus() != null && bean.getStatus() == 4) {
                tvStatus.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
                tvStatus.setText("已上线");
            } else if (bean.getStatus() != null && (bean.getStatus() == 3 || bean.getStatus() == 2)) {
                tvStatus.setBackgroundResource(R.drawable.bg_ff9a18_15_right_top_left_bottom);
                tvStatus.setText("待审核");
            } else if (bean.getStatus() != null && (bean.getStatus() == 5 || bean.getStatus() == 6)) {
                tvStatus.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
                tvStatus.setText("审核未通过");
            } else {
                tvStatus.setBackgroundResource(R.drawable.bg_999999_15_right_top_left_bottom);
                tvStatus.setText("未上线");
            }
            // The "暂无" placeholder written here is what the edit-name click turns back into an
            // empty string.
            tvName.setText(Utils.isEmpty(bean.getName()) ? "暂无" : bean.getName());

            String avatarUrl = "";
            if (!Utils.isEmpty(bean.getHeadImg())) {
                headImg = bean.getHeadImg();
                // The display URL is built by FileImageUtil from the stored value with "logo" and
                // "WEBP". The raw value is kept in headImg.
                avatarUrl = FileImageUtil.getFileUrl(bean.getHeadImg(), "logo", "WEBP");
            }
            // Shows either the rounded 10dp head image, with a placeholder and error drawable, or
            // the add tile, never both.
            int resourceId = R.mipmap.tx_xq;
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 10));
            transformation.setNeedCorner(true, true, true, true);
            if (!Utils.isEmpty(avatarUrl)) {
                rlHead.setVisibility(View.VISIBLE);
                rlAdd.setVisibility(View.GONE);
                Glide.with(context)
                        .load(avatarUrl)
                        .error(resourceId)
                        .placeholder(resourceId)
                        .apply(new RequestOptions().transform(new CenterCrop(), transformation))
                        .into(ivHead);
            } else {
                rlHead.setVisibility(View.GONE);
                rlAdd.setVisibility(View.VISIBLE);
            }

            tvCompanyName.setText(Utils.isEmpty(bean.getCompanyName()) ? "物业公司：暂无" : "物业公司：" + bean.getCompanyName());
            exchangeRate = 100;
            if (!Utils.isEmpty(bean.getExchangeRate())) {
                // The rate is parsed and truncated to an int. 100 or 0 reads as no discount, and
                // an exact multiple of ten is shown in tenths, so 80 becomes "8折". Any other
                // value, such as 85, is printed as it is.
                exchangeRate = new BigDecimal(bean.getExchangeRate()).intValue();
            }
            if (exchangeRate == 100 || exchangeRate == 0) {
                tvExchangeRate.setText("物业兑换率：无折扣");
            } else if (exchangeRate == 90 || exchangeRate == 80 || exchangeRate == 70 || exchangeRate == 60 || exchangeRate == 50 || exchangeRate == 40 || exchangeRate == 30 || exchangeRate == 20 || exchangeRate == 10) {
                int rate = exchangeRate / 10;
                tvExchangeRate.setText("物业兑换率：" + rate + "折");
            } else {
                tvExchangeRate.setText("物业兑换率：" + exchangeRate + "折");
            }

            if (!Utils.isEmpty(bean.getMode()) && bean.getMode().equals("1")) {
                tvOperationModel.setText("运营模式：物业公司自营");
                operationModel = 1;
            } else {
                tvOperationModel.setText("运营模式：服务商代运营");
                operationModel = 2;
            }

            agreement.clear();
            // The list is replaced, not merged, and no add placeholder is added here. setStateUi
            // adds it through addAgreementImgUi only for status 5 or 6.
            if (bean.getAgreement() != null && bean.getAgreement().size() > 0) {
                agreement.addAll(bean.getAgreement());
            }
            imgAdapter.notifyDataSetChanged();

            // Builds "name(phone)". With only a phone it becomes "(phone)", and with neither it
            // shows "暂无".
            String userName = "";
            if (!Utils.isEmpty(bean.getContactName())) {
                userName = bean.getContactName();
            }
            if (!Utils.isEmpty(bean.getContactPhone())) {
                userName = userName + "(" + bean.getContactPhone() + ")";
            }
            tvUsername.setText(Utils.isEmpty(userName) ? "暂无" : userName);

            // Joins province, city, area, street and street address with no separators. The edit
            // link reads "修改" when anything is present and "去完善" otherwise.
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
            tvAddress.setText(Utils.isEmpty(address) ? "暂无" : address);

            if (!Utils.isEmpty(address)) {
                tvAddressShow.setText("修改");
            } else {
                tvAddressShow.setText("去完善");
            }


            if (Utils.isEmpty(bean.getSubAccountId())) {
                tvAccount.setText("楼盘账号：暂无");
            } else {
                tvAccount.setText("楼盘账号：" + bean.getSubAccountName());
            }

            tvAddDate.setText(Utils.isEmpty(bean.getCreateTime()) ? "添加时间：暂无" : "添加时间：" + bean.getCreateTime());
            // Always filled in; setStateUi shows it only for status 5 or 6.
            tvRemark.setText("不通过理由：" + bean.getFailReason());

            if (!Utils.isEmpty(bean.getOnlinePay()) && bean.getOnlinePay().equals("1")) {
                tvPayment.setText("开启");
                tvPayment.setTextColor(getResources().getColor(R.color.colorAccent, null));
            } else {
                tvPayment.setText("关闭");
                tvPayment.setTextColor(getResources().getColor(R.color.fc2424, null));
            }


        }

        // Runs even when bean is null, so the visibility always matches the current status field.
        setStateUi();
    }

    /**
     * 根据状态显示不同的ui界面
     */
    private void setStateUi() {
        // First resets the bottom buttons, remark, action row, delete state and the pass-button
        // text, so that a change of status on refresh does not leave the previous state's controls
        // showing.
        llBottom.setVisibility(View.GONE);
        tvRemark.setVisibility(View.GONE);
        llButton.setVisibility(View.GONE);

        imgAdapter.setShowDelete(false);
        tvRefuse.setVisibility(View.VISIBLE);
        tvSure.setText("通过");
        if (status == 4) {//已上线
            // The online state exposes the supermarket list only to the property role, and the
            // rate can no longer be edited.
            if (RoleTypeUtils.isProperty()) {
                rvList.setVisibility(View.VISIBLE);
            } else {
                rvList.setVisibility(View.GONE);
            }
            tvExchangeRateShow.setVisibility(View.GONE);

            // Masters and non-property roles get every edit control; a non-master property account
            // gets none.
            if (AppValue.isMaster || !RoleTypeUtils.isProperty()) {
                tvAccountShow.setVisibility(View.VISIBLE);

                rlEditHead.setVisibility(View.VISIBLE);
                tvUsernameShow.setVisibility(View.VISIBLE);
                rlEditName.setVisibility(View.VISIBLE);
                tvAddressShow.setVisibility(View.VISIBLE);
            } else {
                tvAccountShow.setVisibility(View.GONE);

                rlEditHead.setVisibility(View.GONE);
                tvUsernameShow.setVisibility(View.GONE);
                rlEditName.setVisibility(View.GONE);
                tvAddressShow.setVisibility(View.GONE);
            }
        } else if (status == 3 || status == 2) {//审核中或者待提交
            // Operators can adjust the rate and see the pass and refuse buttons for a pending
            // building. Other roles lose the rate and payment edit links.
            if (RoleTypeUtils.isOperator()) {
                tvExchangeRateShow.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.VISIBLE);

                if (status == 5) {
                    tvRefuse.setVisibility(View.GONE);
                    tvSure.setText("启用");
                }
            } else {
                tvExchangeRateShow.setVisibility(View.GONE);
                tvPaymentShow.setVisibility(View.GONE);
            }

            rlEditHead.setVisibility(View.GONE);
            rlEditName.setVisibility(View.GONE);
            tvUsernameShow.setVisibility(View.GONE);
            tvAccountShow.setVisibility(View.GONE);
            tvAddressShow.setVisibility(View.GONE);
        } else if (status == 5 || status == 6) {//已拒绝或者已停用
            // A rejected or stopped building shows the failure reason and the cancel and reapply
            // buttons. Only a master may edit the rate or delete agreement images, and
            // addAgreementImgUi then adds the add placeholder.
            tvRemark.setVisibility(View.VISIBLE);
            llButton.setVisibility(View.VISIBLE);

            if (!AppValue.isMaster) {
                tvExchangeRateShow.setVisibility(View.GONE);
                imgAdapter.setShowDelete(false);
            } else {
                tvExchangeRateShow.setVisibility(View.VISIBLE);
                imgAdapter.setShowDelete(true);
            }
            addAgreementImgUi("");
        } else {
            // Any other status hides the company, operation-mode, agreement, contact and account
            // rows, but the name can still be edited.
            tvCompanyName.setVisibility(View.GONE);
            llOperationModel.setVisibility(View.GONE);
            llAgreementImgUrls.setVisibility(View.GONE);
            llUsername.setVisibility(View.GONE);
            llAccount.setVisibility(View.GONE);
            rlEditName.setVisibility(View.VISIBLE);
            if (AppValue.isMaster || !RoleTypeUtils.isProperty()) {
                rlEditHead.setVisibility(View.VISIBLE);
                tvAddressShow.setVisibility(View.VISIBLE);
            } else {
                rlEditHead.setVisibility(View.GONE);
                tvAddressShow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 楼盘详情
     */
    private void getBuildingDetail(boolean isShow) {
        // Posts id and propertyId as JSON. A 200 reply shows the content and fills it through
        // setData, any other code shows the error layout and the server message, and a transport
        // failure shows the generic network message. Both paths hide the skeleton and stop the
        // refresh and load-more spinners so they never keep spinning.
        if (isShow) {
            LoadingUtils.LoadingDailog(this);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", cellId);
            jsonObject.put("propertyId", propertyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("楼盘详情参数结果", jsonObject.toString());

        String url = setUrl("http://app.platform.example/platform/property/core/building/get_building_detail");
        disposable = NetworkHelper.request(ewpApi.getBuildingDetail(url, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            if (viewSkeletonScreen != null) {
                viewSkeletonScreen.hide();
            }
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("楼盘详情结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                setSuccessTips();
                setData(response.getData());
            } else {
                setErrorTips("加载失败，请重试");
                showToast(response.getMsg());
            }
        }, message -> {
            LoadingUtils.LoadingDailogDismess();
            setErrorTips("");
            if (viewSkeletonScreen != null) {
                viewSkeletonScreen.hide();
            }
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.e("楼盘详情错误结果", message);

        });

    }

    /**
     * 错误提示
     */
    private void setErrorTips(String msg) {
        // Hides the whole refresh layout, not just the content. An empty msg falls back to the
        // generic network-error text.
        smartrefreshlayout.setVisibility(View.GONE);
        llErrorTips.setVisibility(View.VISIBLE);
        if (!Utils.isEmpty(msg)) {
            tvErrorTips.setText(msg);
        } else {
            tvErrorTips.setText("网络加载异常，请检查后重试");
        }
    }

    /**
     * 成功提示
     */
    private void setSuccessTips() {
        smartrefreshlayout.setVisibility(View.VISIBLE);
        llErrorTips.setVisibility(View.GONE);
    }


    /**
     * 免鸟超市列表
     */
    private void getPointsMalllist() {
        // Posts page and pageSize, plus communityId when cellId is non-empty. The reply is merged
        // into list and then setNoData updates the visibility.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("pageSize", rows);
            if (!Utils.isEmpty(cellId)) {
                jsonObject.put("communityId", cellId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("免鸟超市列表参数结果", jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = setUrl("http://app.platform.example/platform/property/core/points_mall/get_points_mall_list");
        disposable = NetworkHelper.request(ewpApi.getPointsMalllist(url, body), response -> {
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("免鸟超市列表结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // Page 1 replaces the list, while later pages append to it.
                if (page == 1) {
                    list.clear();
                }

                if (response.getData() != null && response.getData().getTotal() != null) {
                    total = response.getData().getTotal();
                }

                // The size before appending marks where the new rows start. For example, 20
                // existing rows plus 20 new ones give notifyItemRangeInserted(20, 20). Page 1 uses
                // a full notifyDataSetChanged.
                int position = list.size();
                if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                    list.addAll(response.getData().getRows());
                    if (page > 1) {
                        adapter.notifyItemRangeInserted(position, list.size() - position);
                    }
                } else {
                    if (response.getCode() == 401) {
                        showToast(response.getMsg());
                    }
                    // An empty page clears the no-more-data state and steps the page back, so page
                    // 3 coming back empty leaves page at 2 and the next load-more asks for page 3
                    // again.
                    smartrefreshlayout.setNoMoreData(false);
                    if (page > 1) {
                        page = page - 1;
                    }
                }
                if (page == 1) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                // A non-200 reply also steps the page back, without touching the list.
                if (page > 1) {
                    page = page - 1;
                }
            }

            // Runs only after a reply arrives. The failure handler below does not call it, so
            // visibility keeps its previous state.
            setNoData();
        }, message -> {
            Log.e("免鸟超市列表错误结果", message);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if (page > 1) {
                page = page - 1;
            }
        });
    }

    /**
     * 回调接口
     */
    private void resultActivity() {
        //创建StartActivityForResult类型的launcher
        mTakePictureLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only RESULT_OK is handled. REQUEST_TYPE 100 reads the picture from
                        // tempFile and 101 from the Uri in the returned intent; both become a file
                        // path for setImgs.
                        if (result != null && result.getResultCode() == RESULT_OK) {
                            if (REQUEST_TYPE == 100) {
                                Uri origUri = Uri.fromFile(tempFile);
                                String selectedImg = FileUtils.getRealFilePathFromUri(getApplicationContext(), origUri);
                                setImgs(selectedImg);
                            } else if (REQUEST_TYPE == 101 && result.getData() != null) {
                                Uri origUri = result.getData().getData();
                                String selectedImg = FileUtils.getRealFilePathFromUri(getApplicationContext(), origUri);
                                Log.i("压缩失败===", selectedImg);
                                setImgs(selectedImg);
                            }
                        }
                    }
                });
    }

    /**
     * 楼盘名称修改
     *
     * @param name
     */
    private void updateForAudit(String name, boolean isShow) {
        // Operators post the new name to a different endpoint. On success the name is shown at
        // once and the screen refreshes, which also reloads it from the server.
        if (isShow) {
            LoadingUtils.LoadingDailog(this);
        }
        String url = setUrl("http://app.platform.example/platform/property/core/building/update_for_audit");
        if (RoleTypeUtils.isOperator()) {
            url = setUrl("http://app.platform.example/platform/property/public/modify_building_info");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", this.cellId);
            if (!Utils.isEmpty(propertyId)) {
                jsonObject.put("propertyId", propertyId);
            }
            jsonObject.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("楼盘名称参数结果", jsonObject.toString());
        final RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        disposable = NetworkHelper.request(ewpApi.updateForAudit(url, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("楼盘名称结果", new Gson().toJson(response));

            if (response.getCode() == 200) {
                AppValue.finish = 1;
                tvName.setText(name);
                smartrefreshlayout.autoRefresh();
            } else {
                showToast(response.getMsg());
            }

        }, message -> {
            showToast(message);
            LoadingUtils.LoadingDailogDismess();
            Log.e("楼盘名称结果", message);
        });
    }

    /**
     * 楼盘头像或者协议图片修改
     *
     * @param imgPath
     */
    private void updateForAuditHeadImg(String imgPath, boolean isShow) {
        if (isShow) {
            LoadingUtils.LoadingDailog(this);
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // id and propertyId are sent only when non-empty. areaCode falls back to a fixed code when
        // empty.
        if (!Utils.isEmpty(this.cellId)) {
            builder.addFormDataPart("id", this.cellId);
        }
        if (!Utils.isEmpty(propertyId)) {
            builder.addFormDataPart("propertyId", propertyId);
        }
        if (!Utils.isEmpty(areaCode)) {
            builder.addFormDataPart("areaCode", areaCode);
        } else {
            builder.addFormDataPart("areaCode", "500112");
        }
        // updateType picks the form field for the file part, and both parts are declared as
        // image/webp. Any other updateType adds no file.
        if (updateType == 2) {
            File file = new File(imgPath);
            builder.addFormDataPart("doorImg", file.getName(), RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8")));
        } else if (updateType == 3) {
            File file = new File(imgPath);
            builder.addFormDataPart("imgUrlList", file.getName(), RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8")));
        }

        MultipartBody multipartBody = builder.build();
        String strUrl = setUrl("http://app.platform.example/platform/property/core/building/update_headImg");

        // The agreement upload uses its own endpoint; every other value goes to the head-image
        // endpoint.
        if (updateType == 3) {
            strUrl = setUrl("http://app.platform.example/platform/property/core/building/update_agreement");
        }
        disposable = NetworkHelper.request(ewpApi.updateForAuditHeadImg(strUrl, multipartBody), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("免鸟超市信息修改结果", new Gson().toJson(response));

            // For a head image, the local file is shown at once with 5dp corners; for an
            // agreement, the path is appended to the grid. autoRefresh then reloads both from the
            // server.
            if (response.getCode() == 200) {
                AppValue.finish = 1;
                if (updateType == 1) {
                    tvName.setText(imgPath);
                } else if (updateType == 2) {
                    rlHead.setVisibility(View.VISIBLE);
                    rlAdd.setVisibility(View.GONE);
                    int resourceId = R.mipmap.tx_xq;
                    CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 5));
                    transformation.setNeedCorner(true, true, true, true);
                    Glide.with(context)
                            .load(imgPath)
                            .error(resourceId)
                            .placeholder(resourceId)
                            .apply(new RequestOptions().transform(new CenterCrop(), transformation))
                            .into(ivHead);
                } else if (updateType == 3) {
                    addAgreementImgUi(imgPath);
                }
                smartrefreshlayout.autoRefresh();
            } else {
                showToast(response.getMsg());
            }

        }, message -> {
            showToast(message);
            LoadingUtils.LoadingDailogDismess();
            Log.e("免鸟超市信息修改结果", message);
        });
    }


    /**
     * 取消申请
     */
    private void cancelApply(int status) {
        // The parameter shadows the status field, so this method never changes the screen's
        // status. 1 posts to cancel_apply, while 4 (pass) and 5 (refuse, with reason) go to
        // audit_building.
        LoadingUtils.LoadingDailog(CellInfoActivity.this);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", cellId);
            if (!Utils.isEmpty(propertyId)) {
                jsonObject.put("propertyId", propertyId);
            }
            if (status == 4 || status == 5) {
                jsonObject.put("status", status);
            }
            if (status == 5) {
                jsonObject.put("reason", reason);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("楼盘取消申请参数结果", jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String strUrl = setUrl("http://app.platform.example/platform/property/core/building/cancel_apply");
        if (status == 4 || status == 5) {
            strUrl = setUrl("http://app.platform.example/platform/property/public/audit_building");
        }
        disposable = NetworkHelper.request(ewpApi.cancelApply(strUrl, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("楼盘取消申请结果", new Gson().toJson(response));

            if (response.getCode() == 200) {
                AppValue.finish = 1;
                // Replies for codes 1 and 2 close the screen after a message. Codes 4 and 5
                // refresh so that setStateUi can show the new status.
                if (status == 1) {
                    showCustom("申请已取消");
                    finish();
                } else if (status == 2) {
                    showCustom("删除成功");
                    finish();
                } else if (status == 4 || status == 5) {
                    smartrefreshlayout.autoRefresh();
                }
            } else {
                showToast(response.getMsg());
            }
        }, message -> {
            showToast(message);
            LoadingUtils.LoadingDailogDismess();
            Log.e("楼盘取消申请错误结果", message);
        });
    }

    /**
     * 重新申请
     */
    private void reloadSubmit() {
        // Resubmits the building with id and propertyId through the same request method as
        // cancelApply, at a different URL. On success it shows a message and refreshes.
        LoadingUtils.LoadingDailog(CellInfoActivity.this);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", cellId);
            if (!Utils.isEmpty(propertyId)) {
                jsonObject.put("propertyId", propertyId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("楼盘重新申请参数结果", jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String strUrl = setUrl("http://app.platform.example/platform/property/core/building/re_submit_building");
        disposable = NetworkHelper.request(ewpApi.cancelApply(strUrl, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("楼盘重新申请结果", new Gson().toJson(response));

            if (response.getCode() == 200) {
                AppValue.finish = 1;
                showCustom("申请已提交");
                smartrefreshlayout.autoRefresh();
            } else {
                showToast(response.getMsg());
            }
        }, message -> {
            showToast(message);
            LoadingUtils.LoadingDailogDismess();
            Log.e("楼盘重新申请错误结果", message);
        });
    }


    /**
     * 免鸟超市名称或佣金比例修改
     */
    private void updatePointsMall(String id, String name, int pageType, boolean isShow) {
        // pageType 1 sends "name" and 3 sends "scaleValue", each to its own endpoint. On success
        // only the row at pos is patched locally and redrawn, with no reload, so pos must still
        // point at the edited row.
        if (isShow) {
            LoadingUtils.LoadingDailog(this);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            if (pageType == 1) {
                jsonObject.put("name", name);
            } else if (pageType == 3) {
                jsonObject.put("scaleValue", name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("免鸟超市信息修改参数结果", jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String GET_ELEMENT_LIST = setUrl("http://app.platform.example/platform/property/core/points_mall/update_points_mall_name");
        if (pageType == 3) {
            GET_ELEMENT_LIST = "http://app.platform.example/platform/property/core/points_mall/update_points_mall_scale";
        }
        disposable = NetworkHelper.request(ewpApi.updatePointsMall(GET_ELEMENT_LIST, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("免鸟超市信息修改结果", new Gson().toJson(response));

            if (response.getCode() == 200) {
                showToast("修改成功");
                if (pageType == 1) {
                    list.get(pos).setName(name);
                } else if (pageType == 3) {
                    // A scale change writes both the scale and scaleValue fields, so the display
                    // and the next dialog opening agree.
                    list.get(pos).setScale(name);
                    list.get(pos).setScaleValue(name);
                }
                adapter.notifyItemChanged(pos);
            } else {
                showToast(response.getMsg());
            }

        }, message -> {
            showToast(message);
            LoadingUtils.LoadingDailogDismess();
            Log.e("免鸟超市信息修改结果", message);
        });
    }

    /**
     * 超市修改头像
     *
     * @param imgPath
     */
    private void updatePointsMallHeadImg(String id, String imgPath, boolean isShow) {
        if (isShow) {
            LoadingUtils.LoadingDailog(this);
        }
        // The area code comes from the supermarketAreaCode field set in headAddOnClick, not from a
        // parameter, and is only sent when it is non-empty.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (!Utils.isEmpty(id)) {
            builder.addFormDataPart("id", id);
        }
        if (!Utils.isEmpty(supermarketAreaCode)) {
            builder.addFormDataPart("areaCode", supermarketAreaCode);
        }

        File file = new File(imgPath);
        builder.addFormDataPart("headImg", file.getName(), RequestBody.create(file, MediaType.parse("image/webp; charset=utf-8")));
        MultipartBody multipartBody = builder.build();
        String strUrl = setUrl("http://app.platform.example/platform/property/core/points_mall/update_points_mall_head_img");
        disposable = NetworkHelper.request(ewpApi.updatePointsMallHeadImg(strUrl, multipartBody), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("免鸟超市信息修改结果", new Gson().toJson(response));

            if (response.getCode() == 200) {
                showToast("修改成功");
                // The row keeps the local file path as its head image until the list is next
                // reloaded.
                list.get(pos).setHeadImg(imgPath);
                adapter.notifyItemChanged(pos);
            } else {
                showToast(response.getMsg());
            }

        }, message -> {
            showToast(message);
            LoadingUtils.LoadingDailogDismess();
            Log.e("免鸟超市信息修改结果", message);
        });
    }
}
