/*
 * Shows a two-column, paged list of merchant coupons near the latitude and longitude passed in the
 * launching Intent, along with counts of the user's unused and used coupons, and lets the user
 * claim a coupon. Pull-to-refresh resets to page one and reloads both the counts and the list.
 * Load-more advances the page and appends rows, stepping the page back if the request fails or
 * returns no rows. Tapping a coupon starts a chain of three requests: get a validation sign for
 * the shop, get the claim details with that sign, then confirm the claim. The chosen coupon's ids
 * and the confirmation sign are held in fields between those requests.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.manager_user.adapter.CouponAdapter;
import com.privinex.integralusermanager.manager_user.bean.CouponListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout comes from getResLayout and the views are bound in intView. The activity registers
 * itself as the click listener, so taps on the back button and the two count panels all arrive in
 * onClick.
 */
public class CouponListActivity extends BaseActivity {

    private RelativeLayout rlFinishs;
    private TextView tvTitle2;
    private LinearLayout llVoucherInfo;
    private LinearLayout llReceiveTotal;
    private TextView tvReceiveTotalTips;
    private TextView tvReceiveTotal;
    private LinearLayout llOkTotal;
    private TextView tvOkTotalTips;
    private TextView tvOkTotal;
    private SmartRefreshLayout smartrefreshlayout;
    private RecyclerView rvList;
    private RelativeLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;

    /**
     * One-based page number sent with each list request. It is raised before a load-more request
     * and lowered again when that page yields nothing or fails.
     */
    private int page = 1;
    /**
     * Page size, sent as pageSize with every list request.
     */
    private int rows = 30;
    private String shopIdIntent = "";
    private String shopName = "";
    private String merchantId = "";
    private int distance = 3000;
    /**
     * Built once in initRecyclerView over the same list instance. The list must therefore be
     * changed in place with clear and addAll rather than replaced, or the adapter would keep
     * showing the old rows.
     */
    private CouponAdapter adapter = null;
    private List<CouponListBean.RowsBean> list = new ArrayList<>();
    /**
     * Row count reported by the server for the list. It is compared with list.size() to decide
     * whether more pages exist.
     */
    private int total = 0;
    /**
     * Set from the tapped row, together with couponId and shopId. couponId and couponPoolId may
     * then be replaced by the first entry of the claim-details response before the confirm request
     * reads them.
     */
    private String couponPoolId = "";
    private String couponId = "";
    /**
     * Sign returned by the claim-details request and sent with the confirm request. It keeps its
     * previous value if that response carries an empty sign.
     */
    private String confirmSign = "";
    private String shopId = "";

    @Override
    public int getResLayout() {
        return R.layout.activity_user_coupon_list;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setWindowsStatusBar(false);
        setTitleTabVisiable(View.GONE);

        rlFinishs = findViewById(R.id.rl_finishs);
        tvTitle2 = findViewById(R.id.tv_title2);
        llVoucherInfo = findViewById(R.id.ll_voucher_info);
        llReceiveTotal = findViewById(R.id.ll_receiveTotal);
        tvReceiveTotalTips = findViewById(R.id.tv_receiveTotal_tips);
        tvReceiveTotal = findViewById(R.id.tv_receiveTotal);
        llOkTotal = findViewById(R.id.ll_okTotal);
        tvOkTotalTips = findViewById(R.id.tv_okTotal_tips);
        tvOkTotal = findViewById(R.id.tv_okTotal);
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        rvList = findViewById(R.id.rv_list);
        llNoData = findViewById(R.id.ll_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);

        rlFinishs.setOnClickListener(this);
        llReceiveTotal.setOnClickListener(this);
        llOkTotal.setOnClickListener(this);

        //设置SmartRefreshLayout过度滑动
        smartrefreshlayout.setEnableOverScrollBounce(false);
        //设置SmartRefreshLayout头部
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this).setAccentColor(getResources().getColor(R.color.white, null)));
        //设置SmartRefreshLayout尾部
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this).setAccentColor(getResources().getColor(R.color.white, null)));

        // Refresh reloads both the counts and page one. The list response clears the old rows only
        // because page is reset to 1 here first.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getCouponCount();
                merchantCouponList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request so that merchantCouponList sends the next page. The
                // response handlers undo this on empty or failed results.
                page += 1;
                merchantCouponList();
            }
        });

        // These fields are inherited rather than declared in this class. If the extras are absent,
        // 0 is sent for both.
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        merchantId = getIntent().getStringExtra("merchantId");
        shopIdIntent = getIntent().getStringExtra("shopId");
        shopName = getIntent().getStringExtra("shopName");

        initRecyclerView();

        // autoRefresh triggers the OnRefreshListener above, so the first load goes through the
        // same page-reset path as a manual pull.
        smartrefreshlayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A global flag value of 1 causes one refresh. It is then set to -1 so later resumes do
        // not refresh again until something sets it back to 1.
        if (AppValue.finish == 1) {
            AppValue.finish = -1;
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.rl_finishs) {
            finish();
        } else if (i == R.id.ll_receiveTotal) {
            Intent intent = new Intent(CouponListActivity.this, CouponActivity.class);  // 切换到待使用优惠券页面
            // position selects the tab in CouponActivity: 1 for the unused panel and 2 for the
            // used panel.
            intent.putExtra("position", 1);
            startActivity(intent);
        } else if (i == R.id.ll_okTotal) {
            Intent intent = new Intent(CouponListActivity.this, CouponActivity.class);  // 切换到已使用优惠券页面
            intent.putExtra("position", 2);
            startActivity(intent);
        }
    }

    private void initRecyclerView() {
        adapter = new CouponAdapter(CouponListActivity.this, list);
        adapter.setHasStableIds(true);   // 设置固定item的id
        GridLayoutManager manager = new GridLayoutManager(CouponListActivity.this, 2);  // 网格式布局
        manager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(manager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new CouponAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnclick(View v, int position) {
                // position indexes the shared list directly, so it must match what the adapter is
                // currently showing.
                CouponListBean.RowsBean bean = list.get(position);
                couponId = bean.getId();
                shopId = bean.getShopId();
                couponPoolId = bean.getCouponPoolId();
                getVailSign();
            }
        });
    }

    /**
     * Example: with total 45 and 30 rows loaded, 30 < 45, so load-more stays on and the adapter
     * footer is hidden. Once 45 rows are loaded, the footer is shown and load-more is turned off.
     * An empty list shows the no-data view and disables load-more.
     */
    private void setNoData() {
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            if (list.size() < total) {
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            } else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        } else {
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    private void getCouponCount() {
        String url = setUrl("https://api.service.example/platform/user/ticket/coupon/get_coupon_count");
        // The counts are written to the two panels, and a null count field shows as 0. A null data
        // block leaves the previous text unchanged.
        disposable = NetworkHelper.request(ewpApi.getVoucherCount(url), response -> {
            Log.d("代金券统计结果", new Gson().toJson(response));
            if (response.getCode() == 200) {    //成功
                if (response.getData() != null) {
                    int ximesNotReachNotUseCount = 0;
                    if (response.getData().getNotUseCount() != null) {
                        ximesNotReachNotUseCount = response.getData().getNotUseCount();
                    }
                    tvReceiveTotal.setText(ximesNotReachNotUseCount + "");

                    int usedCount = 0;
                    if (response.getData().getUsedCount() != null) {
                        usedCount = response.getData().getUsedCount();
                    }
                    tvOkTotal.setText(usedCount + "");
                }
            } else {
                showToast(response.getMsg());
            }
        }, errorMsg -> {
            showToast(errorMsg);
            Log.e("代金券统计错误结果", errorMsg);
        });
    }

    private void merchantCouponList() {
        JSONObject object = new JSONObject();
        try {
            // All four values are sent as strings; for example, page 2 becomes "2". The
            // JSONException catch only prints the trace, so the request is still sent.
            object.put("page", page + "");
            object.put("pageSize", rows + "");
            object.put("latitude", latitude + "");
            object.put("longitude", longitude + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(object.toString(), mediaTypeJSON);
        Log.i("优惠券列表参数结果", object.toString());
        String url = setUrl("https://api.service.example/platform/user/ticket/coupon/get_merchant_coupon_list");
        disposable = NetworkHelper.request(ewpApi.merchantCouponList(url, requestBody), response -> {
            // Both finish calls run whichever gesture started the request, so the refresh header
            // or the load-more footer always stops spinning.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("优惠券列表结果", new Gson().toJson(response));
            if (response.getCode() == 200) {    //成功
                // Old rows are dropped only when the page-one response arrives, so the current
                // rows stay visible while the refresh is in flight.
                if (page == 1) {
                    list.clear();
                }

                if (response.getData() != null) {
                    total = response.getData().getTotal();
                }

                // Example: with 30 rows loaded and 30 new rows on page 2, size is 30 and
                // notifyItemRangeInserted(30, 30) updates only the appended items. Page one
                // instead uses the full notifyDataSetChanged below.
                int size = list.size();    //刷新前数据集合中数据的数量

                if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                    list.addAll(response.getData().getRows());  //获取加载的数据
                    if (page > 1) {
                        adapter.notifyItemRangeInserted(size, list.size() - size);
                    }
                } else {
                    smartrefreshlayout.setNoMoreData(false);
                    // If a later page returns no rows, page steps back so the next load-more asks
                    // for the same page again.
                    if (page > 1) {
                        page--;
                    }
                }

                if (page == 1) {
                    adapter.notifyDataSetChanged();
                }
                setNoDataTips(tvNoData, "当前地区暂无可领取优惠券");
            } else {
                // A non-200 code also rolls back a load-more page. On page one the existing rows
                // are kept, and setNoData decides visibility from them.
                if (page > 1) {
                    page--;
                }
                setNoDataTips(tvNoData, "");
            }
            setNoData();
        }, errorMsg -> {
            // The error callback uses the same page rollback as a non-200 code, but it only logs
            // the message and shows no toast.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if (page > 1) {
                page--;
            }
            setNoData();
            setNoDataTips(tvNoData, "");
            Log.e("优惠券列表错误结果", errorMsg);
        });
    }


    private void getVailSign() {
        // The loading dialog opened here stays up across getVailSign, receiveCouponInfo and
        // receiveCoupon. Each failure branch and the final confirm response close it.
        LoadingUtils.LoadingDailog(CouponListActivity.this);
        // shopId is appended to the path, so it must already hold the tapped row's shop id when
        // this runs.
        String url = setUrl("https://api.service.example/platform/user/receive_coupon/get_vail_sign/" + shopId);
        Log.i("获取验证sign参数结果", url);
        disposable = NetworkHelper.request(ewpApi.getVailSign(url), response -> {
            Log.d("获取验证sign结果", new Gson().toJson(response));
            // An empty sign is treated as a failure and ends the chain with the server's message.
            if (response.getCode() == 200 && !Utils.isEmpty(response.getData())) {    //成功
                receiveCouponInfo(response.getData());
            } else {
                LoadingUtils.LoadingDailogDismess();
                showToast(response.getMsg());
            }
        }, errorMsg -> {
            LoadingUtils.LoadingDailogDismess();
            showToast(errorMsg);
            Log.e("获取验证sign错误结果", errorMsg);
        });
    }


    private void receiveCouponInfo(String sign) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", shopId);
            object.put("sign", sign);
            // type is always sent as the fixed string "0" with the details request.
            object.put("type", "0");
            object.put("couponPoolId", couponPoolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("获取优惠券详情参数结果", object.toString());
        RequestBody requestBody = RequestBody.create(object.toString(), mediaTypeJSON);
        String url = setUrl("https://api.service.example/platform/user/receive_coupon/info");
        disposable = NetworkHelper.request(ewpApi.receiveCouponInfo(url, requestBody), response -> {
            Log.d("获取优惠券详情结果", new Gson().toJson(response));
            if (response.getCode() == 200) {    //成功
                if (response.getData() != null) {
                    if (!Utils.isEmpty(response.getData().getSign())) {
                        confirmSign = response.getData().getSign();
                    }

                    // When the details response lists coupons, only the first entry's ids are used
                    // for the confirm request, replacing the ids taken from the tapped row.
                    if (response.getData().getLists() != null && response.getData().getLists().size() > 0) {
                        couponId = response.getData().getLists().get(0).getCouponId();
                        couponPoolId = response.getData().getLists().get(0).getCouponPoolId();
                    }
                }

                // Confirm runs on any 200 response, even one with null data, using whatever ids
                // and sign the fields already hold.
                receiveCoupon();
            } else {
                LoadingUtils.LoadingDailogDismess();
                showToast(response.getMsg());
            }
        }, errorMsg -> {
            LoadingUtils.LoadingDailogDismess();
            showToast(errorMsg);
            Log.e("获取优惠券详情错误结果", errorMsg);
        });
    }

    private void receiveCoupon() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", shopId);
            object.put("sign", confirmSign);
            object.put("couponId", couponId);
            object.put("couponPoolId", couponPoolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(object.toString(), mediaTypeJSON);
        Log.i("领取优惠券参数结果", object.toString());
        String url = setUrl("https://api.service.example/platform/user/receive_coupon/confirm");
        disposable = NetworkHelper.request(ewpApi.receiveCoupon(url, requestBody), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("领取优惠券结果", new Gson().toJson(response));
            if (response.getCode() == 200) {    //成功
                // After a successful claim only the counts are reloaded; the coupon list is not
                // refreshed here.
                showCustom("领取成功");
                getCouponCount();
            } else {
                showToast(response.getMsg());
            }
        }, errorMsg -> {
            LoadingUtils.LoadingDailogDismess();
            showToast(errorMsg);
            Log.e("领取优惠券错误结果", errorMsg);
        });
    }

}
