/*
 * Lets the user pick one coupon for a payment amount passed in by the caller, alongside the
 * "shopId", "merchantId" and a preselected "couponBean". Each page from the coupon-list endpoint
 * is appended to list, which setListData() splits into useList (usable at this amount) and
 * noUseList. setSelectData() then re-marks the preselection and setNoData() updates visibility and
 * load-more. Paging state lives in page and total. The sure button returns the first selected
 * usable coupon as the "couponBean" result.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.manager_user.adapter.CouponSelectAdapter;
import com.privinex.integralusermanager.manager_user.bean.CouponListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择优惠券界面
 */
public class SelectCouponActivity extends BaseActivity {

    private SmartRefreshLayout smartrefreshlayout;//刷新加载控件
    private ScrollView scrollView;
    private LinearLayout llUse;
    private TextView tvUseTips;
    private TextView tvUseNum;
    private LinearLayout llNoData;
    private ImageView ivNoData;//数据为空展示
    private TextView tvNoData;//数据为空展示
    private RecyclerView rvList;
    private LinearLayout llNoUse;
    private TextView tvNoUseTips;
    private TextView tvNoUseNum;
    private RecyclerView rvList1;
    private LinearLayout llBottom;
    private TextView tvCancel;
    private TextView tvSure;
    /**
     * 1-based page index sent as currentPage. Refresh resets it to 1 and load-more increments it
     * before the request. A failed or empty load decrements it again, but never below 1.
     */
    private int page = 1;
    /**
     * Page size sent as pageSize. With total 45, the pages hold 20, 20 and 5 coupons.
     */
    private int rows = 20;
    private String shopId = "";//店铺id
    private String merchantId = "";//商家id
    private String amount = "";//金额
    private CouponSelectAdapter adapter = null;
    private CouponSelectAdapter noAdapter = null;
    /**
     * Every coupon fetched so far across pages; it is cleared only when page 1 succeeds. useList
     * and noUseList are rebuilt from it after each load, and the adapters hold those two list
     * objects, so all three must be changed in place, never reassigned.
     */
    private List<CouponListBean.RowsBean> list = new ArrayList<>();
    private List<CouponListBean.RowsBean> useList = new ArrayList<>();
    private List<CouponListBean.RowsBean> noUseList = new ArrayList<>();
    /**
     * Total count reported by the server. setNoData() compares list.size() against it to decide
     * whether load-more stays on.
     */
    private int total = 0;//总数
    /**
     * This is the coupon the caller preselected through the "couponBean" extra. It is marked again
     * by id after every load until the user taps a coupon.
     */
    private CouponListBean.RowsBean selectBean = null;
    /**
     * Holds the last raw scan text read in the activity-result callback.
     */
    private String authCode = "";

    @Override
    public int getResLayout() {
        return R.layout.activity_user_coupon_select;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("选择优惠券");
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        scrollView = findViewById(R.id.scrollView);
        llUse = findViewById(R.id.ll_use);
        tvUseTips = findViewById(R.id.tv_use_tips);
        tvUseNum = findViewById(R.id.tv_use_num);
        llNoData = findViewById(R.id.ll_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);
        rvList = findViewById(R.id.rv_list);
        llNoUse = findViewById(R.id.ll_no_use);
        tvNoUseTips = findViewById(R.id.tv_no_use_tips);
        tvNoUseNum = findViewById(R.id.tv_no_use_num);
        rvList1 = findViewById(R.id.rv_list1);
        llBottom = findViewById(R.id.ll_bottom);
        tvCancel = findViewById(R.id.tv_cancel);
        tvSure = findViewById(R.id.tv_sure);

        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        llNoData.setOnClickListener(this);
        //第一步必须设置
        smartrefreshlayout.setEnableOverScrollBounce(false);
        //第二步//设置 Header 为 经典样式
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        //第三步//设置 Footer 为 经典样式
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        //第四步 监听刷新
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                loadCouponLists();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                loadCouponLists();
            }
        });
        tvNoData.setText("暂无优惠券");
        // registerForActivityResult must run before the activity reaches STARTED, so the launcher
        // is registered during view setup rather than when a button is tapped.
        activityResult();

        // The extras are read before the adapters are built because both adapters get amount
        // through setMoneyStr, and the first load sends amount and shopId.
        amount = getIntent().getStringExtra("amount");
        shopId = getIntent().getStringExtra("shopId");
        merchantId = getIntent().getStringExtra("merchantId");
        selectBean = (CouponListBean.RowsBean) getIntent().getSerializableExtra("couponBean");
        initRecyclerView();
        initRecyclerView_no();
        // Fires the refresh listener, which sets page to 1 and calls loadCouponLists(). Both
        // adapters already exist by now, so the response can notify them.
        smartrefreshlayout.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AppValue.finish is a shared static flag. When another screen has set it to 1, it is
        // reset to -1 before reloading, so one setting causes exactly one refresh on return.
        if (AppValue.finish == 1) {
            AppValue.finish = -1;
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
        if (v.getId() == R.id.ll_no_data) {//空数据提示
            // Tapping the empty placeholder retries the load from page 1.
            smartrefreshlayout.autoRefresh();
        } else if (v.getId() == R.id.tv_cancel) {
            // The cancel button does not close the screen; it calls the inherited scanCode(1).
            scanCode(1);
        } else if (v.getId() == R.id.tv_sure) {
            // Only useList is searched and the first selected coupon wins. This local selectBean
            // shadows the field, so the caller's preselection is not consulted here, only the
            // flags on the beans.
            CouponListBean.RowsBean selectBean = null;
            for (CouponListBean.RowsBean bean : useList) {
                if (bean.isSelect()) {
                    selectBean = bean;
                    break;
                }
            }
            if (selectBean != null) {
                Intent it = new Intent();
                it.putExtra("couponBean", selectBean);
                setResult(RESULT_OK, it);
                finish();
            } else {
                // With nothing selected the result is still RESULT_OK, only without a "couponBean"
                // extra.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }
    }

    /*初始化recyclerview*/
    private void initRecyclerView() {
        adapter = new CouponSelectAdapter(this, useList);
        adapter.setMoneyStr(amount);
        LinearLayoutManager linearLayoutmanager = new LinearLayoutManager(this);
        linearLayoutmanager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(linearLayoutmanager);
        rvList.setAdapter(adapter);

        adapter.setAdapterOnClickListener(new CouponSelectAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnclick(View view, int position) {
                CouponListBean.RowsBean bean = useList.get(position);
                // Acts as a single-choice toggle. Every other coupon is deselected, and a coupon
                // counts as the same one only when both ids are non-empty and equal, so coupons
                // without an id are always cleared. The tapped coupon is then flipped, so tapping
                // the selected coupon clears the choice. Nulling selectBean stops setSelectData()
                // from re-marking the preselection on later loads.
                for (CouponListBean.RowsBean rowsBean : useList) {
                    if (Utils.isEmpty(rowsBean.getId()) || Utils.isEmpty(bean.getId()) || !rowsBean.getId().equals(bean.getId())) {
                        rowsBean.setSelect(false);
                    }
                }
                selectBean = null;
                bean.setSelect(!bean.isSelect());
                // The whole list is redrawn because any row's check state may have changed.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /*初始化recyclerview*/
    private void initRecyclerView_no() {
        noAdapter = new CouponSelectAdapter(this, noUseList);
        noAdapter.setMoneyStr(amount);
        noAdapter.setType(2);
        LinearLayoutManager linearLayoutmanager = new LinearLayoutManager(this);
        linearLayoutmanager.setOrientation(RecyclerView.VERTICAL);
        rvList1.setLayoutManager(linearLayoutmanager);
        rvList1.setAdapter(noAdapter);

        noAdapter.setAdapterOnClickListener(new CouponSelectAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnclick(View view, int position) {
                CouponListBean.RowsBean bean = list.get(position);
            }
        });
    }

    private void setUi() {
        boolean isSelect = false;
        for (CouponListBean.RowsBean bean : useList) {
            if (bean.isSelect()) {
                isSelect = true;
                break;
            }
        }
        if (isSelect) {
            tvSure.setBackgroundColor(getResources().getColor(R.color.colorAccent, null));
        } else {
            tvSure.setBackgroundColor(getResources().getColor(R.color.a3ceff, null));
        }
    }

    /**
     * 数据为空
     */
    private void setNoData() {
        // list, not useList, decides between the content and the empty placeholder. A page holding
        // only unusable coupons still shows the content area, with the usable section hidden and
        // its count set to "0张".
        if (list != null && list.size() > 0) {
            if (useList != null && useList.size() > 0) {
                rvList.setVisibility(View.VISIBLE);
                llUse.setVisibility(View.VISIBLE);
                tvUseNum.setText(useList.size() + "张");
            } else {
                rvList.setVisibility(View.GONE);
                llUse.setVisibility(View.GONE);
                tvUseNum.setText("0张");
            }
            if (noUseList != null && noUseList.size() > 0) {
                rvList1.setVisibility(View.VISIBLE);
                llNoUse.setVisibility(View.VISIBLE);
                tvNoUseNum.setText(noUseList.size() + "张");
            } else {
                rvList1.setVisibility(View.GONE);
                llNoUse.setVisibility(View.GONE);
                tvNoUseNum.setText("0张");
            }
            llNoData.setVisibility(View.GONE);
            // Example with total 45 and rows 20: after page 1, list holds 20 < 45, so load-more
            // stays on. After page 3 it holds 45, so load-more turns off and the usable-list
            // adapter shows its footer.
            if (list.size() < total) {
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            } else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        } else {
            rvList.setVisibility(View.GONE);
            llUse.setVisibility(View.GONE);
            rvList1.setVisibility(View.GONE);
            llNoUse.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            // On an empty or failed first load, load-more is turned off so a pull-up cannot ask
            // for page 2.
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    private void setListData() {
        // Both lists are rebuilt from scratch, but the selection flag lives on the bean objects
        // shared with list, so a user's pick survives a load-more.
        useList.clear();
        noUseList.clear();
        if (list != null && list.size() > 0) {
            for (CouponListBean.RowsBean bean : list) {
                double mAmount = 0;
                if (!Utils.isEmpty(amount)) {
                    mAmount = Double.parseDouble(amount);
                }
                double limitAmount = 0;
                if (bean.getLimitAmount() != null) {
                    limitAmount = bean.getLimitAmount().doubleValue();
                }
                // A coupon is usable when its useType is 2, or when the amount is at least its
                // limitAmount. A null limitAmount or an empty amount counts as 0. Example: amount
                // "50" puts a coupon with limit 100 into noUseList unless its useType is 2, and
                // one with limit 50 into useList. A non-numeric amount makes Double.parseDouble
                // throw NumberFormatException.
                if ((bean.getUseType() != null && bean.getUseType() == 2) || mAmount >= limitAmount) {
                    useList.add(bean);
                } else {
                    noUseList.add(bean);
                }
            }
        }
    }

    private void vailCoupon(String couponId, CouponListBean.RowsBean bean) {
        LoadingUtils.LoadingDailog(SelectCouponActivity.this);
        JSONObject jsonoBj = new JSONObject();
        try {
            jsonoBj.put("couponId", couponId);
            jsonoBj.put("shopId", shopId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("验证优惠券是否可用参数结果", jsonoBj.toString());
        RequestBody body = RequestBody.create(jsonoBj.toString(), mediaTypeJSON);
        String url = setUrl("http://app.example/platform/user/payment/init/vail_coupon");
        disposable = NetworkHelper.request(ewpApi.vailVoucher(url, body)
                , response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("验证优惠券是否可用结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        Intent it = new Intent();
                        it.putExtra("couponBean", bean);
                        setResult(RESULT_OK, it);
                        finish();
                    } else {
                        showToast(response.getMsg());
                    }
                }, error -> {
                    showToast(error);
                    LoadingUtils.LoadingDailogDismess();
                    Log.e("验证优惠券是否可用错误结果", error);
                });
    }

    //获取优惠券列表
    private void loadCouponLists() {
        JSONObject jsonoBj = new JSONObject();
        try {
            // page has already been set by the refresh or load-more listener before this runs.
            jsonoBj.put("currentPage", page);
            jsonoBj.put("pageSize", rows);
            jsonoBj.put("amount", amount);
            jsonoBj.put("shopId", shopId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("优惠券列表参数结果", jsonoBj.toString());
        RequestBody body = RequestBody.create(jsonoBj.toString(), mediaTypeJSON);
        String url = setUrl("http://app.example/platform/user/payment/init/load_coupon_lists");
        disposable = NetworkHelper.request(ewpApi.loadCouponLists(url, body)
                , response -> {
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("优惠券列表结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // Only a successful first page clears list; later pages append to it.
                        if (page == 1) {
                            list.clear();
                        }
                        if (response.getData() != null) {
                            total = response.getData().getTotal();
                        }
                        int oldNum = list.size();
                        if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                            list.addAll(response.getData().getRows());
                        } else {
                            // An empty page means the previous page was the last one. Stepping
                            // page back makes the next load-more ask for the same page number
                            // again.
                            smartrefreshlayout.setNoMoreData(false);
                            if (page > 1) {
                                page = page - 1;
                            }
                        }
                        // The order matters here. The split must come before setSelectData(),
                        // which looks only in the fresh useList, and both must come before the
                        // adapters are notified.
                        setListData();
                        setSelectData();
                        adapter.notifyDataSetChanged();
                        noAdapter.notifyDataSetChanged();
                        setNoDataTips(tvNoData, "暂无优惠券");
                    } else {
                        // Only a 401 shows its message. Other non-200 codes show nothing beyond
                        // the cleared placeholder text and the page rollback.
                        if (response.getCode() == 401) {
                            showToast(response.getMsg());
                        }
                        if (page > 1) {
                            page = page - 1;
                        }
                        setNoDataTips(tvNoData, "");
                    }
                    // Runs after both success and server error, so visibility and load-more always
                    // reflect list once a response arrives.
                    setNoData();
                }, error -> {
                    Log.e("优惠券列表错误结果", error);
                    // The error path ends whichever indicator is spinning. list keeps its
                    // contents, so a failed load-more leaves the pages already shown in place.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    if (page > 1) {
                        page = page - 1;
                    }
                    setNoData();
                    setNoDataTips(tvNoData, "");
                });
    }

    private void setSelectData() {
        // Re-applies the caller's preselection after each load. It matches only by non-empty,
        // equal id and only within useList, so a preselected coupon that lands in noUseList at
        // this amount stays unmarked. It only sets flags, never clears them.
        if (selectBean != null && useList != null && useList.size() > 0) {
            for (CouponListBean.RowsBean bean : useList) {
                if (!Utils.isEmpty(selectBean.getId()) && !Utils.isEmpty(bean.getId()) && bean.getId().equals(selectBean.getId())) {
                    bean.setSelect(true);
                }
            }
        }
    }

    /*扫码返回结果*/
    private void activityResult() {
        mTakePictureLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // A cancelled scan or a result without data is ignored silently, while an
                        // empty scan string is reported as unusable.
                        if (result != null && result.getResultCode() == RESULT_OK) {
                            if (result.getData() != null) {
                                authCode = result.getData().getStringExtra("scanResult");
                                if (!Utils.isEmpty(authCode)) {
                                    Log.i("扫码返回结果======", authCode);
                                    // Only the part after '?' is parsed. A code whose "t"
                                    // parameter is not "4" is rejected.
                                    String codeStr = getStringAfterChar(authCode, '?');
                                    HashMap<String, String> dataMap = getCodeData(codeStr);
                                    if (dataMap != null && dataMap.size() > 0 && "4".equals(dataMap.get("t"))) {
                                        Intent intent = new Intent(SelectCouponActivity.this, CouponsGetActivity.class);
                                        // The parsed parameters go to CouponsGetActivity as the
                                        // "codeList" extra; HashMap is Serializable, so it fits in
                                        // the Intent.
                                        intent.putExtra("codeList", dataMap);
                                        startActivity(intent);
                                    } else {
                                        showToast("二维码不可用");
                                    }
                                } else {
                                    showToast("二维码不可用");
                                }
                            }
                        }
                    }
                });
    }

}
