/*
 * Shows a paged two-column grid of vouchers, plus counters for unused and used vouchers, filled by
 * two signed network requests. Pull-to-refresh resets page to 1 and reloads both the counters and
 * the first page, while load-more raises page and fetches the next one. The list response handler
 * shares page, total and list with setNoData: it clears or appends rows, rolls page back when a
 * page is empty or fails, and setNoData then compares list size with total to decide whether more
 * pages may be requested. Tapping a counter opens VoucherActivity at a chosen position, and
 * tapping a grid item opens VoucherOrderActivity for that voucher.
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
import com.privinex.integralusermanager.manager_user.adapter.VoucherAdapter;
import com.privinex.integralusermanager.manager_user.bean.VoucherListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代金券
 */
public class VoucherListActivity extends BaseActivity
{
    //标题栏
    private RelativeLayout rlFinishs;

    private TextView tvTitle2;

    //非标题栏
    private LinearLayout llVoucherInfo;

    private LinearLayout llWaitTotal,llOkTotal;

    private TextView tvWaitTotalTips,tvWaitTotal,tvOkTotalTips,tvOkTotal;

    private SmartRefreshLayout smartrefreshlayout;

    private LinearLayout llNoData;

    private ImageView ivNoData;

    private TextView tvNoData;

    private RecyclerView rvList;

    /**
     * 1-based page index sent to the server; it is raised before a load-more request and lowered
     * again if that page comes back empty or fails, so it tracks the last page actually held in
     * list.
     */
    private int page = 1;

    /**
     * Sent as pageSize in each list request.
     */
    private int rows = 30;//每页显示多少条

    /**
     * Filled from the launching intent's extras; getStringExtra yields null when an extra is
     * absent, so these may be null.
     */
    private String shopId = "";

    private String shopName = "";

    private String merchantId = "";

    private VoucherAdapter adapter = null;

    /**
     * The adapter is built on this same list instance, so rows are changed here and the adapter
     * only needs to be notified.
     */
    private List<VoucherListBean.RowsBean> list = new ArrayList<>();

    /**
     * Updated from each successful list response that has data; setNoData compares list.size()
     * with it to decide whether load-more stays enabled.
     */
    private int total = 0;//数据总数

    @Override
    public int getResLayout()
    {
        return R.layout.activity_user_voucher_list;
    }

    @Override
    public void intView( Bundle savedInstanceState )
    {
        setWindowsStatusBar(false); //标题栏状态导航
        setTitleTabVisiable(View.GONE); //不显示系统自带标题栏

        rlFinishs = findViewById(R.id.rl_finishs);
        tvTitle2 = findViewById(R.id.tv_title2);

        llVoucherInfo = findViewById(R.id.ll_voucher_info);
        llWaitTotal = findViewById(R.id.ll_waitTotal);
        tvWaitTotalTips = findViewById(R.id.tv_waitTotal_tips);
        tvWaitTotal = findViewById(R.id.tv_waitTotal);
        llOkTotal = findViewById(R.id.ll_okTotal);
        tvOkTotalTips = findViewById(R.id.tv_okTotal_tips);
        tvOkTotal = findViewById(R.id.tv_okTotal);

        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        llNoData = findViewById(R.id.ll_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);
        rvList = findViewById(R.id.rv_list);

        rlFinishs.setOnClickListener(this);
        llWaitTotal.setOnClickListener(this);
        llOkTotal.setOnClickListener(this);
        llNoData.setOnClickListener(this);

        smartrefreshlayout.setEnableOverScrollBounce(false); //关闭越界回弹
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this)); //设置头部刷新控件
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));//设置尾部刷新控件
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener(){
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout)
            {
                // Resetting page to 1 makes the response handler clear list before adding rows,
                // instead of appending.
                page = 1;
                getVoucherCount();
                merchantVoucherList();
            }
        }); //刷新
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener(){
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout)
            {
                // Raised before the request; both callbacks lower it again when the page yields
                // nothing or the request fails.
                page++;
                merchantVoucherList();
            }
        });//加载更多

        // Missing extras default to 0; both values are sent as strings in the list request.
        latitude = getIntent().getDoubleExtra("latitude",0);//纬度
        longitude = getIntent().getDoubleExtra("longitude",0);//经度
        merchantId = getIntent().getStringExtra("merchantId");
        shopId = getIntent().getStringExtra("shopId");
        shopName = getIntent().getStringExtra("shopName");

        // The adapter must exist before the auto-refresh below delivers its first response, which
        // notifies it.
        initRecyclerView();//初始化垂直rv

        //自动刷新
        smartrefreshlayout.autoRefresh();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        //标记为1时刷新
        if(AppValue.finish == 1)
        {
            // AppValue.finish is a shared static flag that another screen can set to 1 to ask for
            // a reload here; it is reset to -1 before refreshing, so one signal causes one reload.
            AppValue.finish = -1;

            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    public void onClick( View v )
    {
        super.onClick(v);

        int id = v.getId();
        if(id == R.id.ll_no_data)
        {
            // Tapping the empty-state panel retries the same refresh as a pull-down.
            smartrefreshlayout.autoRefresh();
        }
        else if(id == R.id.rl_finishs)
        {
            finish();
        }
        else if(id == R.id.ll_waitTotal)
        {
            Intent intent = new Intent(VoucherListActivity.this, VoucherActivity.class);
            // Position 1 goes with the not-used counter, and position 2 below goes with the used
            // counter.
            intent.putExtra("position",1);
            startActivity(intent);
        }
        else if(id == R.id.ll_okTotal)
        {
            Intent intent = new Intent(VoucherListActivity.this, VoucherActivity.class);
            intent.putExtra("position",2);
            startActivity(intent);
        }
    }

    private void initRecyclerView()
    {
        adapter = new VoucherAdapter(this,list);
        // Two columns, scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(this,2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new VoucherAdapter.AdapterOnClickListener(){
            @Override
            public void infoOnclick( View v, int pos )
            {
                // pos indexes the same list the adapter draws from, so the tapped row's voucher
                // id, shop id and merchant id are passed on.
                VoucherListBean.RowsBean rowsBean = list.get(pos);
                Intent intent = new Intent(VoucherListActivity.this, VoucherOrderActivity.class);
                intent.putExtra("voucherPoolId",rowsBean.getId());
                intent.putExtra("shopId",rowsBean.getShopId());
                intent.putExtra("merchantId",rowsBean.getMerchantId());
                startActivity(intent);
            }
        });
    }

    private void setNoData()
    {
        // Example with total 75 and pageSize 30: after page 1, 30 < 75, so the footer is hidden
        // and load-more stays on; after page 3, 75 is not < 75, so the footer shows and load-more
        // turns off.
        if(list != null && list.size() > 0)
        {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);

            if(list.size() < total)
            {
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            }
            else
            {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        }
        else
        {
            // An empty list shows the placeholder panel and also disables load-more, leaving
            // pull-down refresh as the only way to fetch again.
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    private void getVoucherCount()
    {
        String sign = setUrl("http://api.example/platform/user/ticket/voucher/get_voucher_count");

        disposable = NetworkHelper.request(ewpApi.getVoucherCount(sign), data ->
        {
            Log.d("代金券统计结果",new Gson().toJson(data));

            if(data.getCode() == 200)
            {
                if(data.getData() != null)
                {
                    // A null count from the server is shown as 0.
                    int notUseCount = data.getData().getNotUseCount() != null ? data.getData().getNotUseCount() : 0;
                    tvWaitTotal.setText(""+notUseCount);

                    int usedCount = data.getData().getUsedCount() != null ? data.getData().getUsedCount() : 0;
                    tvOkTotal.setText(""+usedCount);
                }
            }
            else
            {
                // On a non-200 code the server's message is shown and the counters keep their
                // previous values.
                showToast(data.getMsg());
            }
        }, msg ->
        {
            showToast(msg);

            Log.e("代金券统计错误结果",msg);
        });
    }

    private void merchantVoucherList()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            // All parameters are sent as strings, including the numeric page, size and
            // coordinates.
            jsonObject.put("page",""+page);
            jsonObject.put("pageSize",""+rows);
            jsonObject.put("latitude",""+latitude);
            jsonObject.put("longitude",""+longitude);
        }catch(JSONException e)
        {
            // The checked JSONException is rethrown unchecked.
            throw new RuntimeException(e);
        }
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);

        Log.i("代金券列表参数结果",jsonObject.toString());

        String sign = setUrl("http://api.example/platform/user/ticket/voucher/get_merchant_voucher_list");

        disposable = NetworkHelper.request(ewpApi.merchantVoucherList(sign, requestBody), data ->
        {
            // Both indicators are finished whichever gesture started the request, so neither
            // spinner is left running.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();

            Log.d("代金券列表结果",new Gson().toJson(data));

            if(data.getCode() == 200)
            {
                // A first-page response replaces the list contents instead of appending to them.
                if(page == 1)
                {
                    list.clear();
                }

                if(data.getData() != null)
                {
                    total = data.getData().getTotal();
                }

                // Captured before addAll so the inserted range covers only the new rows; for
                // example, with 30 held and 30 received, notifyItemRangeInserted(30, 30).
                int positionStart = list.size();

                if(data.getData() != null && data.getData().getRows() != null && data.getData().getRows().size() > 0)
                {
                    list.addAll(data.getData().getRows());

                    if(page > 1)
                    {
                        // Only used for later pages; the first page relies on the full
                        // notifyDataSetChanged below, because clear() invalidated every position.
                        adapter.notifyItemRangeInserted(positionStart,list.size() - positionStart);//刷新加载中间的条目
                    }
                }
                else
                {
                    smartrefreshlayout.setNoMoreData(false);//恢复上拉状态

                    if(page > 1)
                    {
                        // An empty later page rolls page back, so the next load-more asks for the
                        // same page again.
                        page = page - 1;
                    }
                }

                if(page == 1)
                {
                    // Runs even when page 1 came back empty, so the cleared rows disappear from
                    // the grid.
                    adapter.notifyDataSetChanged();
                }

                setNoDataTips(tvNoData,"暂无代金券");
            }
            else
            {
                // A non-200 code on a load-more keeps the rows already shown and rolls page back
                // for the next attempt.
                if(page > 1)
                {
                    page = page - 1;
                }

                setNoDataTips(tvNoData,"");
            }
            // Runs after every list response, successful or not, to update visibility and the
            // load-more state.
            setNoData();
        }, msg ->
        {
            Log.e("代金券列表错误结果",msg);

            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();

            // A transport failure is handled like a non-200 code: page is rolled back and the list
            // keeps its rows.
            if(page > 1)
            {
                page = page - 1;
            }

            setNoData();
            setNoDataTips(tvNoData,"");
        });
    }
}
