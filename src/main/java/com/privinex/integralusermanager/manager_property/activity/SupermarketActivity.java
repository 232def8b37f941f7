/*
 * Shows a paged list of supermarket entries loaded from a property or an operator endpoint, chosen
 * by the user's role, with pull-to-refresh and load-more. intView wires the views, registers the
 * picker callback and the upload listener, reads the parent IDs from the intent and requests page
 * 1. getPointsMalllist fills the shared list, and setNoData then switches between the list and the
 * empty view and turns load-more on or off by comparing the list size with the server total. Row
 * buttons either open other screens or edit a row in place (scale, head image), with the fields
 * pos, gid and areaCode remembering which row the pending edit belongs to.
 */
package com.privinex.integralusermanager.manager_property.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.dialog.SetRateValueDialog;
import com.privinex.integralusermanager.dialog.WyPaymentTipsDialog;
import com.privinex.integralusermanager.interfaces.FileUploadListener;
import com.privinex.integralusermanager.manager_agent.activity.PaymentListActivity;
import com.privinex.integralusermanager.manager_property.adapter.SuperMarketAdapter;
import com.privinex.integralusermanager.manager_property.bean.SupermarketListBean;
import com.privinex.integralusermanager.manager_shop.activity.PaymentCodeActivity;
import com.privinex.integralusermanager.manager_shop.activity.RebateOpenActivity;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.FileUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;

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
 * 免鸟超市列表
 */
public class SupermarketActivity extends BaseActivity {

    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;                                  //滚动视图
    private TextView tvShopNum;                                 // 免鸟超市数量
    private LinearLayout llNoData;                                  //没有数据时数据视图
    private TextView tvAdd;                                         //添加
    private RecyclerView rvList;                                     //RecyckerView列表
    private LinearLayout llAdd;                                     //列表为空时的添加视图
    private TextView tvNoData;                                      //没有数据时字段
    private LinearLayout llData;                                    //数据视图

    /**
     * Current page; refresh resets it to 1, load-more increments it before the request, and an
     * empty or failed response steps it back so the same page is asked for again.
     */
    private int page = 1;                                           //页码
    /**
     * Sent as "pageSize" in every list request.
     */
    private int rows = 20;                                          //行数
    /**
     * Read from the intent extra "id"; when not empty it is sent as "id" and replaces the user ID
     * that may have been put first.
     */
    private String propertyId = "";                                 //物业ID
    /**
     * Read from the intent extra "subPropertyID"; sent under the same key only when not empty.
     */
    private String subPropertyID = "";                              //分物业ID

    private SuperMarketAdapter adapter = null;
    /**
     * Backing list handed to the adapter in initRecyclerView; all loads and edits change this list
     * and then notify the adapter.
     */
    private List<SupermarketListBean.RowsBean> list = new ArrayList<>();
    private int shopNum = 0;                                        //商铺数量
    /**
     * Total row count last reported by the server; setNoData compares it with list.size() to
     * decide whether more pages exist.
     */
    private int total = 0;                      //总数量
    /**
     * ID of the row whose head image is being replaced; set in headAddOnClick and read by the
     * upload listener when the upload finishes.
     */
    private String gid = "";                                        //ID
    /**
     * Row index used by the success handlers of the scale and head-image updates, which write to
     * list.get(pos); it must be set before those requests are sent.
     */
    private int pos = 0;                                //列表位置
    /**
     * Area code of the row being edited, added to the head-image upload form when not empty.
     */
    private String areaCode = "";                          //城区代码

    @Override
    public int getResLayout() {
        return R.layout.activity_property_supermarket;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("免鸟超市");
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        scrollView = findViewById(R.id.scrollView);
        tvShopNum = findViewById(R.id.tv_shopNum);
        llNoData = findViewById(R.id.ll_no_data);
        tvAdd = findViewById(R.id.tv_add);
        rvList = findViewById(R.id.rv_list);
        llAdd = findViewById(R.id.ll_add);
        tvNoData = findViewById(R.id.tv_no_data);
        llData = findViewById(R.id.ll_data);

        tvAdd.setOnClickListener(this);
        llAdd.setOnClickListener(this);

        // registerForActivityResult must be called before the activity reaches STARTED, so the
        // launcher is registered here during setup and not when the picker is opened.
        resultActivity();                                       //回调

        //防止整个内容在上下滑动时出现抖动的情况
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //关闭越界回弹
        smartrefreshlayout.setEnableOverScrollBounce(false);
        // 下拉刷新头部
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this).setPrimaryColor(getResources()
                .getColor(R.color.colorAccent, null))
                .setAccentColor(getResources().getColor(R.color.white, null)));
        //下拉刷新尾部
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        // Pull-to-refresh restarts from page 1; the response handler clears the list when page is
        // 1, so the old rows are replaced rather than added to.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getPointsMalllist();
            }
        });
        // Load-more bumps page first; if the page comes back empty or the call fails,
        // getPointsMalllist decrements it again.
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getPointsMalllist();
            }
        });
        // The upload callback passes the field gid, not a per-call value, so it targets whichever
        // row headAddOnClick last recorded.
        setFileUploadListener(new FileUploadListener() {
            @Override
            public void uploadSuccess(String filePath) {
                updatePointsMallHeadImg(gid, filePath, true);
            }
        });

        subPropertyID = getIntent().getStringExtra("subPropertyID");    //子物业ID
        propertyId = getIntent().getStringExtra("id");    //物业ID
        // Operators get a read-only view: the count is hidden, both add entries are removed and
        // the empty text is changed.
        if (RoleTypeUtils.isOperator()) {
            tvShopNum.setVisibility(View.INVISIBLE);
            tvAdd.setVisibility(View.GONE);
            tvNoData.setText("暂无免鸟超市");
            llAdd.setVisibility(View.GONE);
        }
        // The skeleton placeholder stays over llData until the first list response or error hides
        // it.
        setViewSkeletonScreen(llData, R.layout.skeleton_property_supermarket);
        initRecyclerView();
        page = 1;

        getPointsMalllist();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //刷新标志为1时重新加载列表
        if (AppValue.finish == 1) {
            AppValue.finish = -1;
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the skeleton if the activity is destroyed before any list response arrived.
        if (viewSkeletonScreen != null) {
            viewSkeletonScreen.hide();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Both the header add button and the empty-state add view open the same add screen.
        if (id == R.id.tv_add) {                       //添加-
            startActivity(new Intent(SupermarketActivity.this, SupermarketAddActivity.class));
        } else if (id == R.id.ll_add) {                //列表为空时添加-
            startActivity(new Intent(SupermarketActivity.this, SupermarketAddActivity.class));
        }
    }

    private void initRecyclerView() {
        // The adapter keeps a reference to list, so later additions to list only need a notify
        // call to appear.
        adapter = new SuperMarketAdapter(this, list);
        adapter.setHasStableIds(true);
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(this);
        linearlayoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearlayoutmanager);
        rvList.setAdapter(adapter);
        // The list is still empty at this point; the first real rows are shown by the
        // notifyDataSetChanged in the page-1 response.
        adapter.notifyDataSetChanged();

        //列表项点击事件
        adapter.setAdapterOnClickListener(new SuperMarketAdapter.AdapterOnClickListener() {
            /**
             * 消费详情点击后进入付款列表
             * @param view
             * @param position
             */
            @Override
            public void infoOnClick(View view, int position) {
                // Opens the payment list for this row, passing its ID and display name.
                SupermarketListBean.RowsBean rowsBean = list.get(position);
                Intent intent = new Intent(SupermarketActivity.this, PaymentListActivity.class);
                intent.putExtra("id", rowsBean.getId());
                intent.putExtra("supermarketName", rowsBean.getName());
                startActivity(intent);
            }

            /**
             * 编辑免鸟超市名
             * @param view
             * @param position
             */
            @Override
            public void editNameOnClick(View view, int position) {
                SupermarketListBean.RowsBean rowsBean = list.get(position);
                // An empty or missing name is passed as "" so the name editor always receives a
                // string.
                String name = "";
                if (!Utils.isEmpty(rowsBean.getName())) {
                    name = rowsBean.getName();
                }
                Intent intent = new Intent(SupermarketActivity.this, SetNameActivity.class);
                intent.putExtra("title", "免鸟超市名");
                intent.putExtra("name", name);
                intent.putExtra("id", rowsBean.getId());
                intent.putExtra("pageType", 7);
                startActivity(intent);
            }

            /**
             * 头像
             * @param view
             * @param position
             */
            @Override
            public void headOnClick(View view, int position) {
                SupermarketListBean.RowsBean rowsBean = list.get(position);
                if (!Utils.isEmpty(rowsBean.getHeadImg())) {
                    setBigImage(rowsBean.getHeadImg(), "");
                }
            }

            /**
             * 头像添加
             * @param view
             * @param pos
             */
            @Override
            public void headAddOnClick(View view, int pos) {
                SupermarketListBean.RowsBean rowsBean = list.get(pos);
                // Records the row index, ID and area code so the upload callback and
                // updatePointsMallHeadImg can find the row after the picker and upload finish.
                SupermarketActivity.this.pos = pos;
                gid = rowsBean.getId();
                areaCode = rowsBean.getAreaCode();
                // updateImageUrl is a BaseActivity field; it is set to the row's current head
                // image before the picker dialog opens.
                updateImageUrl = rowsBean.getHeadImg();
                openDialogs();
            }

            @Override
            public void userEditOnClick(View view, int position) {
                SupermarketListBean.RowsBean rowsBean = list.get(position);
                Intent intent = new Intent(SupermarketActivity.this, EditUserInfoActivity.class);
                intent.putExtra("pageType", 5);
                intent.putExtra("gid", rowsBean.getId());
                // Prefers contact and phone, and falls back to contactName and contactPhone when
                // those are empty.
                intent.putExtra("userName", Utils.isEmpty(rowsBean.getContact()) ?
                        rowsBean.getContactName() : rowsBean.getContact());
                intent.putExtra("userPhone", Utils.isEmpty(rowsBean.getPhone()) ?
                        rowsBean.getContactPhone() : rowsBean.getPhone());
                startActivity(intent);
            }

            /**
             * 选择关联账号
             * @param view
             * @param position
             */
            @Override
            public void wyEditOnClick(View view, int position) {
                SupermarketListBean.RowsBean rowsBean = list.get(position);
                // Opens account selection in single-select mode, pre-seeded with the row's current
                // sub-account ID.
                Intent intent = new Intent(SupermarketActivity.this, SelectCellAccountActivity.class);
                intent.putExtra("id", rowsBean.getId());
                intent.putExtra("isMultiSelect", false);
                intent.putExtra("listType", 2);
                intent.putExtra("pageType", 3);
                intent.putExtra("userIds", rowsBean.getSubAccountId());
                startActivity(intent);
            }

            /**
             * 编辑地址
             * @param view
             * @param position
             */
            @Override
            public void addressEditOnClick(View view, int position) {
                SupermarketListBean.RowsBean rowsBean = list.get(position);
                Intent intent = new Intent(SupermarketActivity.this, EditAddressActivity.class);
                intent.putExtra("gid", rowsBean.getId());
                intent.putExtra("pageType", 5);
                intent.putExtra("provinceCode", rowsBean.getProvinceCode());
                intent.putExtra("provinceName", rowsBean.getProvince());
                intent.putExtra("cityCode", rowsBean.getCityCode());
                intent.putExtra("cityName", rowsBean.getCity());
                intent.putExtra("areaCode", rowsBean.getAreaCode());
                intent.putExtra("areaName", rowsBean.getArea());
                intent.putExtra("streetCode", rowsBean.getStreetCode());
                intent.putExtra("streetName", rowsBean.getStreet());
                intent.putExtra("address", rowsBean.getAddress());
                startActivity(intent);
            }

            /**
             * 编辑佣金比例
             * @param view
             * @param position
             */
            @Override
            public void scaleValueOnClick(View view, int position) {
                // Saves the row index so the success handler in updatePointsMall updates this row.
                pos = position;
                SupermarketListBean.RowsBean info = list.get(position);
                int rateValue;
                if (!Utils.isEmpty(info.getScaleValue())) {
                    // The stored scale may be a decimal string; BigDecimal.intValue() drops the
                    // fraction, so "12.5" starts the slider at 12, and an empty value starts it at
                    // 0.
                    rateValue = new BigDecimal(info.getScaleValue()).intValue();
                } else {
                    rateValue = 0;
                }
                DialogUtils.showSetRateValueDialog(SupermarketActivity.this, "修改佣金比例", "拖动滑块选择佣金比例", rateValue,
                        new SetRateValueDialog.DialogInterface() {
                            @Override
                            public void DialogTureInterface(int value) {
                                DialogUtils.closeSetRateValueDialog();
                                // The chosen integer is sent as a string with type 3, which
                                // selects the scale endpoint and the scale fields in
                                // updatePointsMall.
                                updatePointsMall(info.getId(), value + "", 3, true);
                            }
                        });
                // Narrows the dialog's input to 0–30 through the dialog's static instance, so it
                // has to run after showSetRateValueDialog has created it.
                SetRateValueDialog.setRateValueDialog.showEtRange(0, 30);
            }

            @Override
            public void codeOnClick(View view, int position) {
                SupermarketListBean.RowsBean rowsBean = list.get(position);
                // A row without a payId cannot show a payment code, so the user is prompted to
                // open payment instead.
                if (Utils.isEmpty(rowsBean.getPayId())) {
                    noPayment();
                } else {
                    Intent intent = new Intent(SupermarketActivity.this, PaymentCodeActivity.class);
                    intent.putExtra("gid", rowsBean.getId());
                    intent.putExtra("wxCode", rowsBean.getQrCode());
                    startActivity(intent);
                }
            }
        });
        setNoData();
    }

    private void setNoData() {
        // Example: total 45 with pages of 20 rows. After pages 1 and 2 the list holds 40 < 45, so
        // load-more stays on; after page 3 it holds 45, so load-more is turned off and property
        // users see the adapter footer.
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);

            if (list.size() < total) {
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            } else {
                if (RoleTypeUtils.isProperty()) {
                    adapter.setShowFooter(true);
                }
                smartrefreshlayout.setEnableLoadMore(false);
            }
        } else {
            // An empty list hides the RecyclerView, shows the empty view and disables load-more.
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    /**
     * 没有设置支付码
     */
    private void noPayment() {
        DialogUtils.showPaymentTipsDialog(SupermarketActivity.this, new WyPaymentTipsDialog.DialogInterface() {
            @Override
            public void DialogTureInterface() {
                // Confirming the tip opens the rebate screen with the global AppValue.payId; the
                // quit callback does nothing.
                Intent intent = new Intent(SupermarketActivity.this, RebateOpenActivity.class);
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
     * 获取免鸟超市列表
     */
    private void getPointsMalllist() {
        // Builds the JSON body for the list request from the paging fields and the optional IDs.
        JSONObject object = new JSONObject();
        try {
            object.put("page", page);
            object.put("pageSize", rows);
            // A non-master property user is filtered by their own user ID; the propertyId check
            // below runs after it so that an explicit property ID replaces it under the same key.
            if (!AppValue.isMaster && RoleTypeUtils.isProperty()) {
                object.put("id", AppValue.userId);
            }
            if (!Utils.isEmpty(propertyId)) {
                object.put("id", propertyId);
            }
            if (!Utils.isEmpty(subPropertyID)) {
                object.put("subPropertyID", subPropertyID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("免鸟超市列表参数结果", object.toString());
        RequestBody body = RequestBody.create(object.toString(), mediaTypeJSON);
        String indexInfo = "http://api.shop.example/platform/property/core/points_mall/get_points_mall_list";
        String url = setUrl(indexInfo);
        // Operators read from the operator endpoint; everyone else uses the property endpoint.
        if (RoleTypeUtils.isOperator()) {
            indexInfo = "http://api.shop.example/platform/operator/core/points_mall/get_points_mall_list";
            url = setUrl(indexInfo);
        }
        disposable = NetworkHelper.request(ewpApi.getPointsMalllist(url, body), response -> {
            // Both refresh and load-more are finished on every response, since this handler serves
            // both gestures.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if (viewSkeletonScreen != null) {
                viewSkeletonScreen.hide();
            }
            Log.d("免鸟超市列表结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // Page 1 clears the list and updates the count label, using 0 when data or total
                // is missing.
                if (page == 1) {
                    list.clear();
                    if (response.getData() != null && response.getData().getTotal() != null) {
                        shopNum = response.getData().getTotal();
                        tvShopNum.setText("我的免鸟超市：" + response.getData().getTotal() + "个");
                    } else {
                        shopNum = 0;
                        tvShopNum.setText("我的免鸟超市：0个");
                    }
                }
                if (response.getData() != null && response.getData().getTotal() != null) {
                    total = response.getData().getTotal();
                }
                // Local pos shadows the field and marks where new rows start; with 20 rows loaded
                // and 20 returned for page 2, rows 20 to 39 are reported as inserted.
                int pos = list.size();
                if (response.getData() != null && response.getData().getRows() != null &&
                        response.getData().getRows().size() > 0) {
                    list.addAll(response.getData().getRows());

                    if (page > 1) {
                        adapter.notifyItemRangeInserted(pos, response.getData().getRows().size());
                    }
                } else {
                    if (response.getCode() == 401) {
                        showToast(response.getMsg());
                    }
                    // When a page comes back empty it is rolled back, so the next load-more
                    // requests the same page number again.
                    smartrefreshlayout.setNoMoreData(false);
                    if (page > 1) {
                        page--;
                    }
                }
                // Page 1 replaced the whole list, so the full-change notification is used instead
                // of a range insert.
                if (page == 1) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                // A non-200 code on a later page rolls page back so the failed page is retried on
                // the next load-more.
                if (page > 1) {
                    page--;
                }
            }
            // Visibility and load-more state are recalculated after every successful call,
            // whatever its code.
            setNoData();
        }, error -> {
            Log.e("免鸟超市列表错误结果", error);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if (viewSkeletonScreen != null) {
                viewSkeletonScreen.hide();
            }
            // On a network error only the paging state is rolled back; the list and setNoData are
            // left as they were.
            if (page > 1) {
                page--;
            }
        });
    }

    /**
     * 回调
     */
    private void resultActivity() {
        mTakePictureLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // REQUEST_TYPE tells which picker was opened: the camera writes to
                        // tempFile, while the gallery returns the image Uri in the result intent.
                        if (result != null && result.getResultCode() == RESULT_OK) {
                            if (REQUEST_TYPE == 100) { //拍照
                                Uri uri = Uri.fromFile(tempFile);
                                String path = FileUtils.getRealFilePathFromUri(getApplicationContext(), uri);
                                setImgs(path);
                            } else if (REQUEST_TYPE == 101) { //相册
                                if (result.getData() != null) {
                                    Uri uri = result.getData().getData();
                                    String path = FileUtils.getRealFilePathFromUri(getApplicationContext(), uri);
                                    Log.i("压缩失败===", path);
                                    setImgs(path);
                                }

                            }
                        }
                    }
                });
    }

    /**
     * 修改免鸟超市信息，type 为 1 时修改名称，为 3 时修改佣金比例
     */
    private void updatePointsMall(String id, String value, int type, boolean isShowDialog) {
        // Type 1 sends "name" and type 3 sends "scaleValue"; any other type sends only the ID and
        // goes to the name endpoint.
        if (isShowDialog) {
            LoadingUtils.LoadingDailog(SupermarketActivity.this);
        }
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            if (type == 1) {
                object.put("name", value);
            } else if (type == 3) {
                object.put("scaleValue", value);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("免鸟超市信息修改参数结果", object.toString());
        RequestBody body = RequestBody.create(object.toString(), mediaTypeJSON);
        String url;
        // Property name URLs go through setUrl, while scale URLs and operator URLs are used
        // exactly as written.
        if (type == 3) {
            if (RoleTypeUtils.isOperator()) {
                url = "http://api.shop.example/platform/operator/core/points_mall/update_points_mall_scale";
            } else {
                url = "http://api.shop.example/platform/property/core/points_mall/update_points_mall_scale";
            }
        } else {
            if (RoleTypeUtils.isOperator()) {
                url = "http://api.shop.example/platform/operator/core/points_mall/update_points_mall_name";
            } else {
                url = setUrl("http://api.shop.example/platform/property/core/points_mall/update_points_mall_name");
            }
        }
        disposable = NetworkHelper.request(ewpApi.updatePointsMall(url, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("免鸟超市信息修改结果", new Gson().toJson(response));
            // On success the row at field pos is updated locally instead of reloading the list, so
            // pos must still point at the edited row.
            if (response.getCode() == 200) {
                showToast("修改成功");
                if (type == 1) {
                    list.get(pos).setName(value);
                } else if (type == 3) {
                    // Both scale and scaleValue get the new value so the display and the next
                    // slider start agree.
                    list.get(pos).setScale(value);
                    list.get(pos).setScaleValue(value);
                }
                adapter.notifyItemChanged(pos);
            } else {
                showToast(response.getMsg());
            }
        }, error -> {
            showToast(error);
            LoadingUtils.LoadingDailogDismess();
            Log.e("免鸟超市信息修改结果", error);
        });
    }

    /**
     * The parameter gid shadows the field; the upload listener passes the field value in.
     */
    private void updatePointsMallHeadImg(String gid, String filePath, boolean isShowDialog) {
        if (isShowDialog) {
            LoadingUtils.LoadingDailog(SupermarketActivity.this);
        }
        MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The ID and area code are added only when not empty, so a missing value leaves that part
        // out of the form.
        if (!Utils.isEmpty(gid)) {
            multipartBody.addFormDataPart("id", gid);//ID
        }
        if (!Utils.isEmpty(areaCode)) {
            multipartBody.addFormDataPart("areaCode", areaCode);//城区代码
        }
        File file = new File(filePath);
        // Operators send the image under "shopHeadImg" and other roles under "headImg", both as
        // image/webp.
        if (RoleTypeUtils.isOperator()) {
            multipartBody.addFormDataPart("shopHeadImg", file.getName(), RequestBody.create(file,
                    MediaType.parse("image/webp; charset=utf-8")));
        } else {
            multipartBody.addFormDataPart("headImg", file.getName(), RequestBody.create(file,
                    MediaType.parse("image/webp; charset=utf-8")));
        }
        MultipartBody body = multipartBody.build();
        String url;
        if (RoleTypeUtils.isOperator()) {
            url = "http://api.shop.example/platform/operator/core/points_mall/update_points_mall_head_img";
        } else {
            url = setUrl("http://api.shop.example/platform/property/core/points_mall/update_points_mall_head_img");
        }
        disposable = NetworkHelper.request(ewpApi.updatePointsMallHeadImg(url, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("免鸟超市信息修改结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                showToast("修改成功");

                // On success the row keeps the local file path as its head image, so the new
                // picture shows without reloading the list.
                list.get(pos).setHeadImg(filePath);
                adapter.notifyItemChanged(pos);
            } else {
                showToast(response.getMsg());
            }
        }, error -> {
            showToast(error);
            LoadingUtils.LoadingDailogDismess();
            Log.e("免鸟超市信息修改结果", error);
        });
    }
}
