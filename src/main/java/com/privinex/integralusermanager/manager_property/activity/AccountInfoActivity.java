/*
 * Shows the detail of one building account: its status and contact fields, the one building it
 * manages and, for property roles, a paged list of markets linked to it. On first open and on
 * every pull-to-refresh, setLoading resets the page to 1 and starts up to three independent
 * requests keyed by accountId. Each request's callback fills its own section and switches the
 * error or no-data views. The enable, disable and delete buttons go through buildingAccountSet,
 * which updates status and the badge locally and sets the shared AppValue.finish flag. cellId and
 * propertyId, filled from the building response, are passed on when opening the building or market
 * screens.
 */
package com.privinex.integralusermanager.manager_property.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.manager_property.adapter.SupermarketAdapter1;
import com.privinex.integralusermanager.manager_property.bean.AccountListBean;
import com.privinex.integralusermanager.manager_property.bean.CellListBean;
import com.privinex.integralusermanager.manager_property.bean.SupermarketListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;
import com.privinex.integralusermanager.view.CenterDrawableTextView;
import com.privinex.integralusermanager.view.StickyScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 楼盘账号详情
 */
public class AccountInfoActivity extends BaseActivity {
    private SmartRefreshLayout smartrefreshlayout;
    private StickyScrollView scrollView;
    private LinearLayout llName;
    private TextView tvName;
    private LinearLayout llInfo;
    private RelativeLayout rlTips1;
    private TextView tvTips1;
    private TextView tvState;
    private TextView tvAccount;
    private TextView tvPassword;
    private TextView tvUserName;
    private TextView tvEmail;
    private TextView tvDate;
    private LinearLayout llAccountSet1;
    private RelativeLayout rlEnable;
    private CenterDrawableTextView tvEnable;
    private ImageView ivEnableBg;
    private RelativeLayout rlDisable;
    private CenterDrawableTextView tvDisable;
    private ImageView ivDisableBg;
    private CenterDrawableTextView tvDelete;
    private LinearLayout llCellInfo;
    private RelativeLayout rlCellItem;
    private ImageView ivCellHead;
    private TextView tvCellName;
    private TextView tvCellUserName;
    private TextView tvCellAddress;
    private TextView tvStatus;
    private LinearLayout llSupermarket;
    private RecyclerView rvListSupermarket;
    private LinearLayout llNoData1;
    private ImageView ivNoData1;
    private TextView tvNoData1;
    private LinearLayout llNoData2;
    private ImageView ivNoData2;
    private TextView tvNoData2;
    private LinearLayout llErrorTips;
    private TextView tvErrorTips;

    /**
     * Current 1-based page of the market list. setLoading resets it to 1 and load-more increments
     * it before the request. pointsMallList steps it back by one when a later page fails or comes
     * back empty, so the next load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * Sent as pageSize only by the market list request; the building request always asks for 5.
     */
    private int rows = 15;//每页条数
    private String accountId = "";//楼盘公司ID
    /**
     * Copied from the server in setData when non-null, and set to 1 or 2 after a successful enable
     * or disable. onClick checks only for 1 and 2, so an account in any other state, for example
     * 4, accepts both enable and disable.
     */
    private int status = 1;//1启用，2禁用
    /**
     * Stays empty until buildingAccountInfo returns at least one row. It is then passed as the id
     * to CellInfoActivity.
     */
    private String cellId = "";//物业楼盘ID
    private String propertyId = "";//物业ID

    private SupermarketAdapter1 supermarketAdapter = null;
    /**
     * initRv_supermarket hands this same instance to the adapter. pointsMallList clears and
     * appends to it in place and then notifies the adapter rather than assigning a new list.
     */
    private List<SupermarketListBean.RowsBean> supermarketList = new ArrayList<>();//列表list

    @Override
    public int getResLayout() {
        return R.layout.activity_property_accountinfo;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("楼盘账号详情");
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        scrollView = findViewById(R.id.scrollView);

        llName = findViewById(R.id.ll_name);
        tvName = findViewById(R.id.tv_name);
        llInfo = findViewById(R.id.ll_info);
        rlTips1 = findViewById(R.id.rl_tips1);
        tvTips1 = findViewById(R.id.tv_tips1);
        tvState = findViewById(R.id.tv_state);
        tvAccount = findViewById(R.id.tv_account);
        tvPassword = findViewById(R.id.tv_password);
        tvUserName = findViewById(R.id.tv_userName);
        tvEmail = findViewById(R.id.tv_email);
        tvDate = findViewById(R.id.tv_date);
        llAccountSet1 = findViewById(R.id.ll_account_set1);
        rlEnable = findViewById(R.id.rl_enable);
        tvEnable = findViewById(R.id.tv_enable);
        ivEnableBg = findViewById(R.id.iv_enable_bg);
        rlDisable = findViewById(R.id.rl_disable);
        tvDisable = findViewById(R.id.tv_disable);
        ivDisableBg = findViewById(R.id.iv_disable_bg);
        tvDelete = findViewById(R.id.tv_delete);
        llCellInfo = findViewById(R.id.ll_cellInfo);
        rlCellItem = findViewById(R.id.rl_cellItem);
        ivCellHead = findViewById(R.id.iv_cellHead);
        tvCellName = findViewById(R.id.tv_cellName);
        tvCellUserName = findViewById(R.id.tv_cellUserName);
        tvCellAddress = findViewById(R.id.tv_cellAddress);
        tvStatus = findViewById(R.id.tv_status);
        llSupermarket = findViewById(R.id.ll_supermarket);
        rvListSupermarket = findViewById(R.id.rv_list_supermarket);
        llNoData1 = findViewById(R.id.ll_no_data1);
        ivNoData1 = findViewById(R.id.iv_no_data1);
        tvNoData1 = findViewById(R.id.tv_no_data1);
        llNoData2 = findViewById(R.id.ll_no_data2);
        ivNoData2 = findViewById(R.id.iv_no_data2);
        tvNoData2 = findViewById(R.id.tv_no_data2);
        llErrorTips = findViewById(R.id.ll_error_tips);
        tvErrorTips = findViewById(R.id.tv_error_tips);

        tvDelete.setOnClickListener(this);
        tvEnable.setOnClickListener(this);
        tvDisable.setOnClickListener(this);
        llCellInfo.setOnClickListener(this);
        llErrorTips.setOnClickListener(this);

        // Overscroll effects are turned off on both the scroll view and the refresh layout, so
        // only the header's own pull gesture shows.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this).setAccentColor(getResources().getColor(R.color.white, null)).setPrimaryColorId(R.color.colorAccent));
        // 刷新
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Passes false so no blocking loading dialog is shown, because the refresh header
                // already shows progress.
                setLoading(false);
            }
        });
        // Operator accounts get no load-more footer and no market section. setLoading also skips
        // the market request for any non-property role.
        if (RoleTypeUtils.isOperator()) {//运营账号
            smartrefreshlayout.setEnableLoadMore(false);
            llSupermarket.setVisibility(View.GONE);
        } else {
            smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
            // 加载更多
            smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // The page is advanced before the request is sent; pointsMallList undoes this
                    // if the page fails or is empty.
                    page++;
                    pointsMallList();
                }
            });
            // The enable, disable and delete row is shown only to master accounts. Operator
            // accounts skip this branch, so the row keeps its layout default for them.
            if (AppValue.isMaster) {//主账号
                llAccountSet1.setVisibility(View.VISIBLE);
            } else {
                llAccountSet1.setVisibility(View.GONE);
            }
        }
        initRv_supermarket();
        // Both extras must be read before the first setLoading call, because every request body
        // and url is built from accountId. propertyId may later be replaced by the building's own
        // value in setCellData.
        propertyId = getIntent().getStringExtra("propertyId");
        accountId = getIntent().getStringExtra("id");
        // The skeleton covers llInfo until the detail callback hides it, on success and on failure
        // alike.
        setViewSkeletonScreen(llInfo, R.layout.skeleton_accountinfo);
        setLoading(false);
    }

    /**
     * Starts the detail and building requests; the market request is sent only for property roles.
     * For other roles finishRefresh is called here at once, because neither the detail nor the
     * building callback ends the refresh. isLoading only decides whether the detail request shows
     * a blocking dialog.
     */
    private void setLoading(boolean isLoading) {
        page = 1;
        //楼盘账号详情
        buildingAccountDetail(isLoading);
        //楼盘信息
        buildingAccountInfo();
        if (RoleTypeUtils.isProperty()) {
            //免鸟超市列表
            pointsMallList();
        } else {
            smartrefreshlayout.finishRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A value of 1 or 2 in the shared flag triggers autoRefresh, which runs the onRefresh
        // listener and so setLoading(false). buildingAccountSet sets the flag to 1 after any
        // successful action.
        if (AppValue.finish == 1 || AppValue.finish == 2) {
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Retrying from the full-screen error view shows the blocking loading dialog, unlike a
        // pull-to-refresh.
        if (v.getId() == R.id.ll_error_tips) {
            setLoading(true);
        } else if (v.getId() == R.id.ll_cellInfo) {
            // Opens the building screen with the ids captured in setCellData. propertyId is either
            // the intent extra or the building's own value if it had one.
            Intent intent = new Intent(this, CellInfoActivity.class);
            intent.putExtra("id", cellId);
            intent.putExtra("propertyId", propertyId);//物业ID
            startActivity(intent);
        } else if (v.getId() == R.id.tv_enable) {
            // A request is sent only when the local status differs from the target, so enabling an
            // already enabled account just shows a toast.
            if (status == 1) {
                showToast("账号已启用");
            } else {
                //启用
                buildingAccountSet(1);
            }
        } else if (v.getId() == R.id.tv_disable) {
            if (status == 2) {
                showToast("账号已禁用");
            } else {
                // Disabling needs confirmation through a dialog, while enabling is sent at once.
                DialogUtils.showTipsDialog1(this, "", "", "是否确认禁用此账号？", 0, new TipsDialog1.DialogInterface() {
                    @Override
                    public void DialogTureInterface() {
                        DialogUtils.closeTipsDialog2();
                        //禁用
                        buildingAccountSet(2);
                    }
                });
            }
        } else if (v.getId() == R.id.tv_delete) {
            // Delete always asks for confirmation, whatever the current status.
            DialogUtils.showTipsDialog1(this, "", "", "是否删除此账号？", 0, new TipsDialog1.DialogInterface() {
                @Override
                public void DialogTureInterface() {
                    DialogUtils.closeTipsDialog2();
                    //删除
                    buildingAccountSet(3);
                }
            });
        }
    }

    //设置楼盘账号详情UI
    private void setData(AccountListBean.RowsBean data) {
        // A null response leaves every field and the badge as they were.
        if (data != null) {
            // A null status keeps the previous local value, so the button checks in onClick still
            // have something to compare.
            if (data.getStatus() != null) {
                status = data.getStatus();
            }
            //楼盘账号详情信息
            tvName.setText(Utils.isEmpty(data.getName()) ? "暂无" : data.getName());
            // The login-account line and the contact-phone line are both filled from getPhone.
            tvAccount.setText(Utils.isEmpty(data.getPhone()) ? "登录账号：暂无" : "登录账号：" + data.getPhone());
            tvUserName.setText(Utils.isEmpty(data.getPhone()) ? "联系电话：暂无" : "联系电话：" + data.getPhone());
            tvEmail.setText(Utils.isEmpty(data.getEmail()) ? "邮箱：暂无" : "邮箱：" + data.getEmail());
            tvDate.setText(Utils.isEmpty(data.getCreateTime()) ? "创建时间：暂无" : "创建时间：" + data.getCreateTime());
            //账号副标题
            ivEnableBg.setVisibility(View.GONE);
            ivDisableBg.setVisibility(View.GONE);
            if (data.getStatus() != null && data.getStatus() == 1) {
                tvState.setText("启用");
                tvState.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
                ivEnableBg.setVisibility(View.VISIBLE);
            } else if (data.getStatus() != null && data.getStatus() == 3) {
                tvState.setText("临时禁用");
                tvState.setBackgroundResource(R.drawable.bg_ff18d1_15_right_top_left_bottom);
            } else if (data.getStatus() != null && data.getStatus() == 4) {
                tvState.setText("停业整顿");
                tvState.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
            } else if (data.getStatus() != null && data.getStatus() == 5) {
                tvState.setText("账号违规");
                tvState.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
            } else if (data.getStatus() != null && data.getStatus() == 6) {
                tvState.setText("待审核");
                tvState.setBackgroundResource(R.drawable.bg_ff9a18_15_right_top_left_bottom);
            } else {
                tvState.setText("禁用");
                tvState.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
                ivDisableBg.setVisibility(View.VISIBLE);
            }
        }
    }

    //设置楼盘信息UI
    private void setCellData(CellListBean.RowsBean data) {
        // A null row hides the whole building section; a non-null row also hides the empty
        // placeholder.
        if (data != null) {
            llNoData2.setVisibility(View.GONE);
            rlCellItem.setVisibility(View.VISIBLE);
            cellId = data.getId();
            // The building's propertyId replaces the intent extra only when it is non-empty, so
            // the extra remains as the fallback.
            if (!Utils.isEmpty(data.getPropertyId())) {
                propertyId = data.getPropertyId();
            }
            // Statuses 2 and 3 both show as pending review. A null status or any value other than
            // 1, 2, 3 and 5 falls through to online.
            if (data.getStatus() != null && (data.getStatus() == 3 || data.getStatus() == 2)) {
                tvStatus.setBackgroundResource(R.drawable.bg_ff9a18_15_right_top_left_bottom);
                tvStatus.setText("待审核");
            } else if (data.getStatus() != null && data.getStatus() == 1) {
                tvStatus.setBackgroundResource(R.drawable.bg_999999_15_right_top_left_bottom);
                tvStatus.setText("未上线");
            } else if (data.getStatus() != null && data.getStatus() == 5) {
                tvStatus.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
                tvStatus.setText("审核未通过");
            } else {
                tvStatus.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
                tvStatus.setText("已上线");
            }
            //联系人处理
            String contactName = "";
            contactName = Utils.isEmpty(data.getContactName()) ? "" : data.getContactName();
            // The phone is appended in parentheses after the name: name Li and phone 555 give
            // Li(555), and an empty name gives just (555). Both empty gives the placeholder text.
            contactName = Utils.isEmpty(data.getContactPhone()) ? contactName : contactName + "(" + data.getContactPhone() + ")";
            tvCellUserName.setText(Utils.isEmpty(contactName) ? "联系人：暂无" : "联系人：" + contactName);
            //楼盘头像
            String headImgUrl = "";
            // With no head image the URL stays empty. The same mipmap is set as both the
            // placeholder and the error image for the load below.
            if (!Utils.isEmpty(data.getHeadImg())) {
                headImgUrl = FileImageUtil.getFileUrl(data.getHeadImg(), "logo", "WEBP");
            }
            int error = R.mipmap.tx_xq;
            //创建一个圆角的transform
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 8.0F));
            //四个角都绘制圆角
            transformation.setNeedCorner(true, true, true, true);
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .error(error)
                    .placeholder(error);
            // CenterCrop runs before the corner transform, so the rounded corners are cut from the
            // already cropped square.
            Glide.with(context).load(headImgUrl).error(error).placeholder(error).apply(new com.bumptech.glide.request.RequestOptions().transform(new CenterCrop(), transformation)).into(ivCellHead);
            tvCellName.setText(Utils.isEmpty(data.getName()) ? "暂无" : data.getName());
            //详细地址
            String address = "";
            if (!Utils.isEmpty(data.getProvince())) {
                address = data.getProvince();
            }
            if (!Utils.isEmpty(data.getCity())) {
                address = address + data.getCity();
            }
            if (!Utils.isEmpty(data.getArea())) {
                address = address + data.getArea();
            }
            if (!Utils.isEmpty(data.getStreet())) {
                address = address + data.getStreet();
            }
            if (!Utils.isEmpty(data.getAddress())) {
                address = address + data.getAddress();
            }
            tvCellAddress.setText(Utils.isEmpty(address) ? "详细地址：暂无" : "详细地址：" + address);
        } else {
            llCellInfo.setVisibility(View.GONE);
        }
    }

    private void initRv_supermarket() {
        // The adapter is created once and reused for the whole life of the screen; later page
        // loads only notify it.
        supermarketAdapter = new SupermarketAdapter1(this, supermarketList);
        supermarketAdapter.setHasStableIds(true);
        supermarketAdapter.setItemBg(R.drawable.bg_f2f6fa_15);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvListSupermarket.setLayoutManager(manager);
        rvListSupermarket.setAdapter(supermarketAdapter);
        supermarketAdapter.notifyDataSetChanged();
        supermarketAdapter.setAdapterOnClickListener(new SupermarketAdapter1.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View v, int position) {
                SupermarketListBean.RowsBean data = supermarketList.get(position);
                // Tapping any row opens the same market screen for this property and account; the
                // position only selects the row that was read.
                Intent intent = new Intent(AccountInfoActivity.this, SupermarketActivity.class);
                intent.putExtra("id", propertyId);
                intent.putExtra("subPropertyID", accountId);
                startActivity(intent);
            }

            @Override
            public void deleteOnclick(View v, int position) {
                SupermarketListBean.RowsBean data = supermarketList.get(position);
            }
        });
    }

    /**
     * Always makes the section visible, then shows either the list or the empty view depending on
     * whether the list has any rows.
     */
    private void setNoData_supermarket() {
        llSupermarket.setVisibility(View.VISIBLE);
        if (supermarketList != null && supermarketList.size() > 0) {
            rvListSupermarket.setVisibility(View.VISIBLE);
            llNoData1.setVisibility(View.GONE);
        } else {
            rvListSupermarket.setVisibility(View.GONE);
            llNoData1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 楼盘账号详情
     */
    private void buildingAccountDetail(boolean isLoading) {
        // The blocking dialog is shown only for an error-view retry. Both callbacks dismiss it, as
        // does the building callback, whichever returns first.
        if (isLoading) {
            LoadingUtils.LoadingDailog(AccountInfoActivity.this);
        }
        JSONObject object = new JSONObject();
        try {
            object.put("id", accountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("账号详情参数结果", object.toString());
        okhttp3.RequestBody body = okhttp3.RequestBody.create(object.toString(), mediaTypeJSON);
        // The account id is appended to the path as well as being placed in the JSON object above.
        String url = setUrl("https://app.service.example/platform/property/core/building_account/get_building_account_detail/" + accountId);

        disposable = NetworkHelper.request(ewpApi.buildingAccountDetail(url), response -> {
            LoadingUtils.LoadingDailogDismess();
            // The skeleton is hidden on both success and failure, so it never stays over the
            // content.
            if (viewSkeletonScreen != null) {
                viewSkeletonScreen.hide();
            }
            Log.d("楼盘账号详情结果", new Gson().toJson(response));
            // Only a 200 code brings back the main content. Any other code toasts the server
            // message and replaces the whole refresh layout with the error view.
            if (response.getCode() == 200) {
                setSuccessTips();
                setData(response.getData());
            } else {
                showToast(response.getMsg());
                setErrorTips("加载失败，请重试");
            }
        }, message -> {
            LoadingUtils.LoadingDailogDismess();
            // An empty text makes setErrorTips fall back to its default network-error message.
            setErrorTips("");
            if (viewSkeletonScreen != null) {
                viewSkeletonScreen.hide();
            }
            Log.e("楼盘账号详情错误结果", message);
        });
    }

    /**
     * Hides the whole refresh layout, not just one section. Tapping llErrorTips then retries
     * through setLoading(true).
     */
    private void setErrorTips(String texts) {
        smartrefreshlayout.setVisibility(View.GONE);
        llErrorTips.setVisibility(View.VISIBLE);
        if (!Utils.isEmpty(texts)) {
            tvErrorTips.setText(texts);
        } else {
            tvErrorTips.setText("网络加载异常，请检查后重试");
        }
    }

    /**
     * Called only from a successful detail response, so a failed detail load keeps everything
     * hidden even if the other requests succeed.
     */
    private void setSuccessTips() {
        smartrefreshlayout.setVisibility(View.VISIBLE);
        llErrorTips.setVisibility(View.GONE);
    }

    /**
     * 楼盘信息
     */
    private void buildingAccountInfo() {
        // Always asks for the first 5 managed buildings and displays only the first row returned.
        JSONObject object = new JSONObject();
        try {
            object.put("id", accountId);
            object.put("page", 1);
            object.put("pageSize", 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("楼盘信息参数结果", object.toString());
        okhttp3.RequestBody body = okhttp3.RequestBody.create(object.toString(), mediaTypeJSON);
        String url = setUrl("https://app.service.example/platform/property/core/building_account/get_managed_building");
        disposable = NetworkHelper.request(ewpApi.buildingAccountInfo(url, body), response -> {
            // This callback also dismisses the loading dialog, so the dialog can close before the
            // detail response arrives.
            LoadingUtils.LoadingDailogDismess();
            // The section is made visible on any server response. On a network failure only a log
            // line is written, so the section keeps its previous visibility.
            llCellInfo.setVisibility(View.VISIBLE);
            Log.d("楼盘信息结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                    setCellData(response.getData().getRows().get(0));
                } else {
                    // An empty or missing row list shows the building no-data view in place of the
                    // item.
                    llNoData2.setVisibility(View.VISIBLE);
                    rlCellItem.setVisibility(View.GONE);
                }
            } else {
                showToast(response.getMsg());
            }
        }, message -> {
            Log.e("楼盘信息错误结果", message);
        });
    }

    /**
     * 免鸟超市列表
     */
    private void pointsMallList() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", accountId);
            object.put("page", page);
            object.put("pageSize", rows);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("账号免鸟超市参数结果", object.toString());
        okhttp3.RequestBody body = okhttp3.RequestBody.create(object.toString(), mediaTypeJSON);
        String url = setUrl("https://app.service.example/platform/property/core/building_account/get_managed_market");
        disposable = NetworkHelper.request(ewpApi.pointsMallList(url, body), response -> {
            // Both refresh and load-more are finished on every response, since either gesture may
            // have started this request.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("免鸟超市列表结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // A first page replaces the list, while later pages append to it.
                if (page == 1) {
                    supermarketList.clear();
                }
                // The size is taken before appending, so the inserted range is exact. For example,
                // 15 rows plus a second page of 7 gives notifyItemRangeInserted(15, 7).
                int adapterSize = supermarketList.size();
                if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                    supermarketList.addAll(response.getData().getRows());
                    if (page > 1) {
                        supermarketAdapter.notifyItemRangeInserted(adapterSize, supermarketList.size() - adapterSize);
                    }
                } else {
                    // An empty page sets the no-more-data flag to false, so the footer can still
                    // load. It also rolls the page back: an empty page 3 returns page to 2, and
                    // the next load-more requests page 3 again.
                    smartrefreshlayout.setNoMoreData(false);
                    if (page > 1) {
                        page -= 1;
                    }
                }
                // A full notify covers a first page that was cleared, whether it was then refilled
                // or left empty.
                if (page == 1) {
                    supermarketAdapter.notifyDataSetChanged();
                }
                setNoDataTips(tvNoData1, "暂无免鸟超市");
            } else {
                // A non-200 code rolls back the page counter and empties the no-data text, but
                // keeps rows already loaded.
                if (page > 1) {
                    page -= 1;
                }
                setNoDataTips(tvNoData1, "");
            }
            setNoData_supermarket();
        }, message -> {
            Log.e("免鸟超市列表错误结果", message);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if (page > 1) {
                page -= 1;
            }
            setNoDataTips(tvNoData1, "");
        });
    }

    /**
     * 账号管理
     */
    private void buildingAccountSet(int setType) {
        // setType 1 enables, 3 deletes, and 2 or any other value uses the disable endpoint set as
        // the default URL below.
        LoadingUtils.LoadingDailog(AccountInfoActivity.this);
        JSONObject object = new JSONObject();
        try {
            object.put("id", accountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("新增楼盘账号参数结果", object.toString());
        okhttp3.RequestBody body = okhttp3.RequestBody.create(object.toString(), mediaTypeJSON);
        String url = setUrl("https://app.service.example/platform/property/core/building_account/disable_building_account");
        if (setType == 1) {
            url = setUrl("https://app.service.example/platform/property/core/building_account/enable_building_account");
        } else if (setType == 3) {
            url = setUrl("https://app.service.example/platform/property/core/building_account/delete_building_account");
        }
        disposable = NetworkHelper.request(ewpApi.buildingAccountSet(url, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("新增楼盘账号结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // On success the badge, background images and local status are updated in place
                // without reloading the detail.
                if (setType == 1) {
                    status = 1;
                    tvState.setText("启用");
                    tvState.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
                    ivEnableBg.setVisibility(View.VISIBLE);
                    ivDisableBg.setVisibility(View.GONE);
                } else if (setType == 2) {
                    status = 2;
                    tvState.setText("禁用");
                    tvState.setBackgroundResource(R.drawable.bg_fc2424_15_right_top_left_bottom);
                    ivEnableBg.setVisibility(View.GONE);
                    ivDisableBg.setVisibility(View.VISIBLE);
                } else {
                    showToast("删除成功");
                    AppValue.finish = 1;
                    finish();
                }
                // The shared flag is set after every successful action, including enable and
                // disable, and onResume treats it as a request to auto-refresh.
                AppValue.finish = 1;
            } else {
                showToast(response.getMsg());
            }
        }, message -> {
            // A network failure shows the raw failure message as a toast and leaves status and the
            // badge unchanged.
            showToast(message);
            LoadingUtils.LoadingDailogDismess();
            Log.e("新增楼盘账号错误结果", message);
        });
    }

}
