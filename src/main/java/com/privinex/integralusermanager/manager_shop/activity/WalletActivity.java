/*
 * Shows a wallet screen with two parts: a balance-and-income header filled by one request, and a
 * paged list of settlement records filtered by a date range. Pull-to-refresh resets page to 1 and
 * fetches both the totals and the first page. Load-more increments page and fetches only the list.
 * The preset radio buttons and the custom-range dialog change the range and refetch the list. Role
 * checks pick the endpoint for each request, and plain users send nothing. Every list response or
 * error ends in setNoData, which uses list and total to choose between the list and the empty
 * view.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.dialog.SelectDateDialog;
import com.privinex.integralusermanager.manager_property.bean.WalletListBean;
import com.privinex.integralusermanager.manager_property.bean.WalletTotalBean;
import com.privinex.integralusermanager.manager_shop.adapter.WalletAdapter;
import com.privinex.integralusermanager.network.ApiResponse;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包
 */
public class WalletActivity extends BaseActivity {
    /**
     * Page number of the last requested list page, starting at 1. Load-more increments it, and it
     * is stepped back when a later page fails or comes back empty, so the next load-more asks for
     * the same page again.
     */
    private int page = 1;
    /**
     * Sent as pageSize on every list request.
     */
    private int rows = 15;//每页显示条数

    private AppBarLayout appBar;
    private CollapsingToolbarLayout toolbarLayout;
    private TextView tvBalance;
    private TextView tvIncomeMoney;
    private RadioGroup rgTime;
    private RadioButton rbWeek;
    private RadioButton rbHalfMonth;
    private RadioButton rbMonth;
    private RadioButton rbTime;
    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;

    /**
     * Remembers the active range: 0 week, 1 half month, 2 month, 3 custom. The rb_time branch uses
     * it to recheck the previous preset when no custom dates exist.
     */
    private int selectDatePos = 0;//选择日期

    private WalletAdapter adapter = null;
    /**
     * Backing data for the adapter built in initRecyclerView. getWalletList clears or appends to
     * it and then notifies the adapter, and setNoData reads its size.
     */
    private List<WalletListBean.RowsBean> list = new ArrayList<>();

    /**
     * Server-reported record count, compared with list.size() in setNoData to decide whether more
     * pages remain.
     */
    private int total = 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_wallet;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("我的钱包");

        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbarLayout);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        tvIncomeMoney = (TextView) findViewById(R.id.tv_income_money);

        rgTime = (RadioGroup) findViewById(R.id.rg_time);
        rbWeek = (RadioButton) findViewById(R.id.rb_week);
        rbHalfMonth = (RadioButton) findViewById(R.id.rb_half_month);
        rbMonth = (RadioButton) findViewById(R.id.rb_month);
        rbTime = (RadioButton) findViewById(R.id.rb_time);

        smartrefreshlayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);

        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        ivNoData = (ImageView) findViewById(R.id.iv_no_data);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        rvList = (RecyclerView) findViewById(R.id.rv_list);

        llNoData.setOnClickListener(this);
        rbTime.setOnClickListener(this);

        //禁止越界回弹
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));

        // A refresh restarts at page 1, so the list response clears old rows, and it also reloads
        // the header totals.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {//下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getWalletTotal();
                getWalletList();
            }
        });
        // Load-more fetches only the list; the totals are not reloaded here.
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getWalletList();
            }
        });

        rgTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //判断被选中的RadioButton是否是被点击
                RadioButton radioButton = group.findViewById(checkedId);
                // setChecked calls made in code also fire this listener. Only a real tap leaves
                // the button pressed, so the rechecks below and the one in the dialog callback are
                // ignored instead of refetching.
                if (!radioButton.isPressed()) {
                    return;
                }
                // A tap on the custom button fetches nothing by itself; the dialog callback later
                // calls autoRefresh, and the refresh listener resets page there.
                if (checkedId != R.id.rb_time) page = 1;
                if (checkedId == R.id.rb_week) {
                    selectDatePos = 0;
                    getDayStartDate(7);//一周
                    getWalletList();
                } else if (checkedId == R.id.rb_half_month) {
                    selectDatePos = 1;
                    getDayStartDate(15);//半个月
                    getWalletList();
                } else if (checkedId == R.id.rb_month) {
                    selectDatePos = 2;
                    getMonthStartDate(1);//一月
                    getWalletList();
                } else if (checkedId == R.id.rb_time) {
                    //尚未选择时间时恢复之前的选项
                    if (Utils.isEmpty(startDate) && Utils.isEmpty(endDate)) {
                        if (selectDatePos == 0) {
                            rbWeek.setChecked(true);
                        } else if (selectDatePos == 1) {
                            rbHalfMonth.setChecked(true);
                        } else if (selectDatePos == 2) {
                            rbMonth.setChecked(true);
                        }
                    }
                }
            }
        });

        initRecyclerView();
        // Sets up the default one-week range before autoRefresh, so the first refresh, which loads
        // totals and page 1, uses that range.
        getDayStartDate(7);
        smartrefreshlayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        // Tapping the empty view retries with a full refresh.
        if (id == R.id.ll_no_data) {
            smartrefreshlayout.autoRefresh();
        } else if (id == R.id.rb_time) {
            DialogUtils.showSelectDateDialog(this, startDate, endDate, true, new SelectDateDialog.DialogInterface() {
                @Override
                public void DialogTureInterface(String startdate, String enddate) {
                    // Stores the chosen dates and marks the range as custom (3). The smaller 10sp
                    // text makes room for the "start至end" label. autoRefresh then reloads from
                    // page 1 with these dates.
                    startDate = startdate;
                    endDate = enddate;
                    rbTime.setChecked(true);
                    rbTime.setText(startDate + "至" + endDate);
                    rbTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    selectDatePos = 3;
                    smartrefreshlayout.autoRefresh();
                }
            });
            //通过Dialog类的对象selectDateDialog设置间隔多少天
            if (SelectDateDialog.selectDateDialog != null) {
                SelectDateDialog.selectDateDialog.setIntervalDay(30);
            }
        }
    }

    private void initRecyclerView() {
        adapter = new WalletAdapter(this, list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(mLayoutManager);
        rvList.setAdapter(adapter);
        // The list is still empty at this point; data arrives later through getWalletList.
        adapter.notifyDataSetChanged();

        adapter.setAdapterOnClickListener(new WalletAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View v, int position) {
                WalletListBean.RowsBean rowsBean = list.get(position);

            }
        });
    }

    /**
     * 没有数据
     */
    private void setNoData() {
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);

            //判断是否加载完全(onLoadMore)
            if ((list.size()) < total) {
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            } else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        } else {
            // An empty list hides the RecyclerView and disables load-more, so only a refresh or a
            // tap on the empty view can fetch again.
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    /**
     * 钱包汇总金额
     */
    private void getWalletTotal() {
        String URL = "";
        // Operators and merchants use their own endpoints. Plain users return before any request,
        // which leaves the header texts unchanged, and every other role falls through to the
        // property endpoint.
        if (RoleTypeUtils.isOperator()) {
            URL = setUrl("https://app.wallet-platform.example/platform/operator/account/get_account_wallet_total");
        } else if (RoleTypeUtils.isMerchant()) {
            URL = setUrl("https://app.wallet-platform.example/platform/merchant/account/get_account_wallet_summary");
        } else if (RoleTypeUtils.isUser()) {
            //普通用户不请求,URL保持为空
            return;
        } else {
            //物业
            URL = setUrl("https://app.wallet-platform.example/platform/property/account/get_account_wallet_total");
        }

        disposable = NetworkHelper.request(ewpApi.getWalletTotal(URL)
                , (ApiResponse<WalletTotalBean> respData) -> {

                    Log.d("钱包汇总金额结果", new Gson().toJson(respData));
                    if (respData.getCode() == 200 && respData.getData() != null) {
                        // Merchant values come from different fields and are rounded HALF_UP to
                        // two places, with whole amounts shown without decimals. For example,
                        // 12.005 becomes "12.01" and 12.00 becomes "12".
                        if (RoleTypeUtils.isMerchant()) {
                            if (respData.getData().getCanSettlementAmount() != null) {
                                BigDecimal balance = respData.getData().getCanSettlementAmount().setScale(2, RoundingMode.HALF_UP);
                                if (balance.remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) == 0) {//是一个整数
                                    tvBalance.setText(balance.toBigInteger().toString());
                                } else {
                                    tvBalance.setText(balance.toPlainString());
                                }
                            } else {
                                tvBalance.setText("0");
                            }
                            if (respData.getData().getTotalIncome() != null) {
                                BigDecimal bigDecimal = respData.getData().getTotalIncome().setScale(2, RoundingMode.HALF_UP);
                                if (bigDecimal.remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) == 0) {//是一个整数
                                    tvIncomeMoney.setText(bigDecimal.toBigInteger().toString());
                                } else {
                                    tvIncomeMoney.setText(bigDecimal.toPlainString());
                                }
                            } else {
                                tvIncomeMoney.setText("¥0");
                            }
                        } else {
                            // For other roles both values are truncated with DOWN, so 12.009 shows
                            // as "12.00". Income goes through doubleValue, so 12.50 shows as
                            // "¥12.5".
                            if (respData.getData().getSettleAmount() != null) {
                                BigDecimal balance = respData.getData().getSettleAmount().setScale(2, RoundingMode.DOWN);
                                tvBalance.setText(balance.toString());
                            } else {
                                tvBalance.setText("0");
                            }

                            if (respData.getData().getAccumulatedIncome() != null) {
                                BigDecimal bigDecimal = respData.getData().getAccumulatedIncome().setScale(2, RoundingMode.DOWN);
                                tvIncomeMoney.setText("¥" + bigDecimal.doubleValue());
                            } else {
                                tvIncomeMoney.setText("¥0");
                            }
                        }
                    } else {
                        // A non-200 code or missing data shows the server message, and the header
                        // keeps its previous values.
                        showToast(respData.getMsg());
                    }

                }, (String errorMsg) -> {

                    // Transport errors are only logged, so the header keeps whatever it showed
                    // before.
                    Log.e("钱包汇总金额错误结果", errorMsg);

                });
    }

    /**
     * 获取钱包结算记录
     */
    private void getWalletList() {

        String URL = "";
        JSONObject json = new JSONObject();
        try {
            // page and pageSize are sent as strings. The start and end times are added only when
            // set, so an empty range sends no date filter.
            json.put("page", page + "");//当前页（例如：第一页就传 1）
            json.put("pageSize", rows + "");
            if (!Utils.isEmpty(startDate)) {
                json.put("startTime", startDate);//开始时间
            }
            if (!Utils.isEmpty(endDate)) {
                json.put("endTime", endDate);//结束时间
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The body is built before the role check, so plain users build it but never send it.
        RequestBody body = RequestBody.create(json.toString(), mediaTypeJSON);
        Log.i("钱包记录参数结果", json.toString());

        if (RoleTypeUtils.isOperator()) {
            URL = setUrl("https://app.wallet-platform.example/platform/operator/account/get_account_wallet_List");
        } else if (RoleTypeUtils.isMerchant()) {
            URL = setUrl("https://app.wallet-platform.example/platform/merchant/account/get_account_wallet_list");
        } else if (RoleTypeUtils.isUser()) {
            //普通用户不请求,URL保持为空
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            return;
        } else {
            //物业
            URL = setUrl("https://app.wallet-platform.example/platform/property/account/get_account_wallet_list");
        }

        disposable = NetworkHelper.request(ewpApi.getWalletList(URL, body)
                , (ApiResponse<WalletListBean> responseData) -> {
                    // Both indicators are finished on every response, because the same callback
                    // serves refresh and load-more.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();

                    Log.d("钱包记录结果", new Gson().toJson(responseData));

                    if (responseData.getCode() == 200) {
                        // Page 1 replaces the list, while later pages append to it.
                        if (page == 1) {
                            list.clear();
                        }
                        if (responseData.getData() != null) {
                            total = responseData.getData().getTotal();
                        }

                        // sizeOld is the insert position for notifyItemRangeInserted. For example,
                        // 15 existing rows plus 15 new ones report an insert at 15 with a count of
                        // 15.
                        int sizeOld = list.size();
                        //有数据执行if,无数据else
                        if (responseData.getData() != null && responseData.getData().getRows() != null && responseData.getData().getRows().size() > 0) {
                            List<WalletListBean.RowsBean> listData = responseData.getData().getRows();
                            list.addAll(listData);
                            if (page > 1) {
                                adapter.notifyItemRangeInserted(sizeOld, listData.size());
                            }
                        } else {
                            // An empty page resets the no-more-data state and steps page back. For
                            // example, an empty page 3 leaves page at 2, so the next load-more
                            // asks for 3 again.
                            smartrefreshlayout.setNoMoreData(false);//恢复上拉状态
                            if (page > 1) {
                                page--;
                            }
                        }
                        //加载第一页才刷新
                        if (page == 1) {
                            adapter.notifyDataSetChanged();
                        }

                        setNoDataTips(tvNoData, "暂无记录");
                    } else {
                        // On a non-200 code the page is stepped back and the tip text is cleared;
                        // the rows already loaded stay in the list.
                        if (page > 1) {
                            page--;
                        }

                        setNoDataTips(tvNoData, "");
                    }
                    setNoData();

                }, (String errorMsg) -> {
                    Log.e("钱包记录错误结果", errorMsg);
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();

                    // A transport error gets the same rollback as a failed code, so a retry
                    // requests the same page.
                    if (page > 1) {
                        page--;
                    }
                    setNoData();
                    setNoDataTips(tvNoData, "");
                });


    }


}
