/*
 * Lets the user pick vouchers for a payment and hands the picks back to the caller. It reads
 * shopId, merchantId, amount and earlier picks from the intent, then loads vouchers a page at a
 * time with pull-to-refresh through loadVoucherLists, which posts the paging values, amount and
 * shopId as JSON. Page 1 replaces the shared list and later pages append to it, while
 * setSelectData re-ticks earlier picks by id until the user taps an item. Item taps apply
 * exclusion rules by consumption type, and confirm returns every ticked bean under "voucherBean"
 * with RESULT_OK.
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

import androidx.annotation.NonNull;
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
import com.privinex.integralusermanager.manager_user.adapter.SelectVoucherAdapter;
import com.privinex.integralusermanager.manager_user.bean.VoucherListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择代金券
 */
public class SelectVoucherActivity extends BaseActivity {

    //分页相关变量
    private int page = 1, rows = 15;
    /**
     * Defaults are replaced in intView by intent extras, which may be null when the caller omits
     * them.
     */
    private String amount = "";
    private String merchantId = "", shopId = "";

    private SelectVoucherAdapter adapter = null;
    /**
     * Same instance handed to the adapter, so every change here needs a matching notify call to
     * reach the screen.
     */
    private List<VoucherListBean.RowsBean> list = new ArrayList<>();
    /**
     * Server total from the last successful response, or 0 when the response has none; setNoData
     * compares list size against it.
     */
    private int total = 0;

    //控件相关变量
    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    //可用代金券
    private LinearLayout llUse;
    private TextView tvUseTips;
    private TextView tvUseNum;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;
    //不可用代金券
    private LinearLayout llNoUse;
    private TextView tvNoUseTips;
    private TextView tvNoUseNum;
    private RecyclerView rvList1;
    //确定取消
    private LinearLayout llBottom;
    private TextView tvCancel;
    private TextView tvSure;

    /**
     * Vouchers chosen on an earlier visit. This is replaced by the intent extra and may be null,
     * which setSelectData checks. The first tap on a voucher drops it.
     */
    private List<VoucherListBean.RowsBean> selectList = new ArrayList<>();

    @Override
    public int getResLayout() {
        return R.layout.activity_user_coupon_select;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("选择代金券");

        smartrefreshlayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        llUse = (LinearLayout) findViewById(R.id.ll_use);
        tvUseTips = (TextView) findViewById(R.id.tv_use_tips);
        tvUseNum = (TextView) findViewById(R.id.tv_use_num);
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        ivNoData = (ImageView) findViewById(R.id.iv_no_data);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        llNoUse = (LinearLayout) findViewById(R.id.ll_no_use);
        tvNoUseTips = (TextView) findViewById(R.id.tv_no_use_tips);
        tvNoUseNum = (TextView) findViewById(R.id.tv_no_use_num);
        rvList1 = (RecyclerView) findViewById(R.id.rv_list1);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvSure = (TextView) findViewById(R.id.tv_sure);

        // Tapping the empty layout retries the load through autoRefresh.
        llNoData.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);

        // Both listeners below only adjust page before calling loadVoucherLists, which reads page
        // for the request and for deciding whether to replace or append.
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        //下拉刷新
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadVoucherLists();
            }
        });
        //上拉加载
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                loadVoucherLists();
            }
        });

        tvUseTips.setText("可使用代金券");
        tvNoData.setText("暂无代金券");
        // The cancel button is relabelled to a buy action, and its tap opens VoucherListActivity
        // instead of closing this screen.
        tvCancel.setText("去购买");

        shopId = getIntent().getStringExtra("shopId");
        merchantId = getIntent().getStringExtra("merchantId");
        // Unchecked cast of the serializable extra; the result may be null, and setSelectData
        // guards for that.
        selectList = (List<VoucherListBean.RowsBean>) getIntent().getSerializableExtra("selectList");
        amount = getIntent().getStringExtra("amount");

        initRecyclerView();
        // Runs after the extras are read so the first request already carries amount and shopId.
        smartrefreshlayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_no_data) {
            smartrefreshlayout.autoRefresh();
        } else if (id == R.id.tv_cancel) {
            startActivity(new Intent(this, VoucherListActivity.class));
        } else if (id == R.id.tv_sure) {
            // Collects the ticked beans in list order from every loaded page; when none are ticked
            // an empty intent is still returned with RESULT_OK, so the caller sees no
            // "voucherBean" extra.
            List<VoucherListBean.RowsBean> voucherBeans = new ArrayList<>();
            for (VoucherListBean.RowsBean bean : list) {
                if (bean.isSelect()) {
                    voucherBeans.add(bean);
                }
            }
            if (voucherBeans.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("voucherBean", (Serializable) voucherBeans);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }
    }

    /**
     * 初始化数据和recyclerView
     */
    private void initRecyclerView() {
        // Only rvList gets this adapter; the second RecyclerView and the not-usable section are
        // looked up but not filled here.
        adapter = new SelectVoucherAdapter(this, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new SelectVoucherAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnclick(View view, int position) {
                VoucherListBean.RowsBean bean = list.get(position);
                for (VoucherListBean.RowsBean indexBean : list) {
                    if (indexBean.getConsumptionType() != null && indexBean.getConsumptionType() == 1) {
                        if (indexBean.isSelect()) {
                            break;
                        }
                    }
                }
                // Type 1 is exclusive: tapping an unticked type-1 voucher clears every tick and
                // then ticks only it. Example: A (type 2, ticked) and B (type 1); tapping B leaves
                // only B ticked.
                if (bean.getConsumptionType() != null && bean.getConsumptionType() == 1 && !bean.isSelect()) {
                    for (VoucherListBean.RowsBean indexBean1 : list) {
                        indexBean1.setSelect(false);
                    }
                    bean.setSelect(true);
                } else if (bean.getConsumptionType() != null && bean.getConsumptionType() == 2 && !bean.isSelect()) {//使用全品类，取消全店铺
                    for (VoucherListBean.RowsBean indexBean2 : list) {
                        if (indexBean2.getConsumptionType() != null && indexBean2.getConsumptionType() == 1) {
                            indexBean2.setSelect(false);
                        }
                    }
                    bean.setSelect(true);
                } else {
                    // Ticked items of any type, and items whose type is neither 1 nor 2 or is
                    // null, simply toggle without touching the others.
                    bean.setSelect(!bean.isSelect());
                }
                // With selectList cleared, setSelectData does nothing on later loads, so the
                // user's taps are not overridden by the earlier picks when more pages arrive.
                selectList = null;
                adapter.notifyDataSetChanged();
            }
        });
        // Runs with the list still empty, so the no-data layout shows until the first response.
        setNoData();
    }

    /**
     * 显示列表或者为空图样
     */
    private void setNoData() {
        // Example: total 40 with 15 rows loaded keeps load-more on and the footer hidden; at 40 of
        // 40 the footer shows and load-more turns off.
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            //判断是否可以继续上拉刷新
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

    private void setUi() {
        for (VoucherListBean.RowsBean bean : list) {
            if (bean.isSelect()) {
                tvSure.setBackgroundColor(getResources().getColor(R.color.colorAccent, null));
                return;
            }
        }
        tvSure.setBackgroundColor(getResources().getColor(R.color.a3ceff, null));
    }

    /**
     * 会员代金券列表
     */
    private void loadVoucherLists() {
        //执行数据加载;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("currentPage", page);
            jsonObject.put("pageSize", rows);
            jsonObject.put("amount", amount);
            jsonObject.put("shopId", shopId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("代金券列表参数结果", jsonObject.toString());
        RequestBody requestBodyJsonObject = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = setUrl("http://app.example/platform/user/payment/init/load_voucher_lists");
        disposable = NetworkHelper.request(ewpApi.loadVoucherLists(url, requestBodyJsonObject),
                response -> {
                    // Both finish calls run on every response so whichever spinner started the
                    // request stops.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("代金券列表结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        if (response.getData() != null && response.getData().getTotal() != null) {
                            total = response.getData().getTotal();
                        } else {
                            total = 0;
                        }
                        // A first page clears the previous rows and shows the server total as the
                        // usable-voucher count.
                        if (page == 1) {
                            list.clear();
                            tvUseNum.setText(total + "张");
                        }

                        // Size before appending marks where new rows start; for example 15 rows
                        // plus a second page of 15 notifies an insert of 15 at position 15.
                        int position = list.size();
                        if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                            list.addAll(response.getData().getRows());
                            // Earlier picks are re-ticked on each appended page, and only matching
                            // non-empty ids get ticked, so vouchers without an id are never
                            // auto-selected.
                            setSelectData();
                            if (page > 1) {
                                adapter.notifyItemRangeInserted(position, list.size() - position);
                            }
                        } else {
                            smartrefreshlayout.setNoMoreData(false);
                            if (page > 1) {
                                // An empty later page steps page back, so the next load-more asks
                                // for the same page again instead of skipping past it.
                                page--;
                            }
                        }
                        // Page 1 needs a full refresh because the list was cleared, not just
                        // extended.
                        if (page == 1) {
                            adapter.notifyDataSetChanged();
                        }
                        setNoDataTips(tvNoData, "暂无代金券");
                    } else {
                        // Any non-200 code rolls a later page back; only 401 also shows the server
                        // message.
                        if (response.getCode() == 401) {
                            showToast(response.getMsg());
                        }
                        if (page > 1) {
                            page--;
                        }
                        setNoDataTips(tvNoData, "");
                    }
                    // Runs after both success and failure codes, so the empty layout and load-more
                    // state always follow the current list and total.
                    setNoData();
                },
                errorMsg -> {
                    Log.e("代金券列表错误结果", errorMsg);
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    // A network error also rolls a later page back, keeping page in step with the
                    // rows actually held.
                    if (page > 1) {
                        page--;
                    }
                    setNoData();
                    setNoDataTips(tvNoData, "");
                });
    }

    /**
     * 设置之前已经选择的
     */
    private void setSelectData() {
        // Nested scan matches each earlier pick against every loaded row by id; it only ever sets
        // ticks and never clears them.
        if (selectList != null && selectList.size() > 0) {
            for (VoucherListBean.RowsBean bean : selectList) {
                for (VoucherListBean.RowsBean indexBean : list) {
                    if (!Utils.isEmpty(bean.getId()) && !Utils.isEmpty(indexBean.getId()) && indexBean.getId().equals(bean.getId())) {
                        indexBean.setSelect(true);
                    }
                }
            }
        }
    }

    private void vailVoucher(String id, List<VoucherListBean.RowsBean> voucherBeans) {
        LoadingUtils.LoadingDailog(SelectVoucherActivity.this);
        //执行数据加载;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("voucherId", id);
            jsonObject.put("shopId", shopId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("验证代金券是否可用参数结果", jsonObject.toString());
        RequestBody requestBodyJsonObject = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = setUrl("http://app.example/platform/user/payment/init/vail_voucher");
        disposable = NetworkHelper.request(ewpApi.vailVoucher(url, requestBodyJsonObject),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("验证代金券是否可用结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        Intent intent = new Intent();
                        intent.putExtra("voucherBean", (Serializable) voucherBeans);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        showToast(response.getMsg());
                    }
                },
                errorMsg -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.e("验证代金券是否可用错误结果", errorMsg);
                    showToast(errorMsg);
                });
    }
}
