/*
 * Shows a paged list of score records the current account can use, lets the user tick rows one by
 * one or all at once, and returns the ticked rows and their summed amount to the caller. The
 * caller passes an amount filter and a previously chosen list through the intent. Pull-to-refresh
 * resets to page one and load-more advances the page, and both go through loadScoreLists. Each
 * successful page is added to the shared list, then setSelectData re-ticks rows whose id matches
 * the incoming selection, and getMonyeAndNum recomputes the total and the select-all icon.
 * Confirming builds the result from the ticked rows of the list.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.privinex.integralusermanager.manager_user.adapter.SelectScoreAdapter;
import com.privinex.integralusermanager.manager_user.bean.ScoreListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择金币
 */
public class SelectScoreActivity extends BaseActivity {
    private TextView tvNumber;
    private LinearLayout llAll;
    private ImageView ivAll;
    private SmartRefreshLayout smartrefreshlayout;
    private RecyclerView rvList;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private View view1;
    private LinearLayout llBottom;
    private TextView tvScore,tvSure;
    /**
     * Read from the intent in intView; amount is sent as a request filter only when it is
     * non-empty.
     */
    private String shopId = "",userId = "",amount="";
    /**
     * Replaced by the caller's list in intView and rebuilt from the ticked rows on each row tap,
     * so a page loaded later can re-tick its rows by id.
     */
    private List<ScoreListBean.RowsBean> selectList = new ArrayList<>();
    private SelectScoreAdapter adapter = null;
    /**
     * Backing list shared with the adapter by reference; page one replaces its contents and later
     * pages append to it, so the adapter must be notified after each change.
     */
    private List<ScoreListBean.RowsBean> list = new ArrayList<ScoreListBean.RowsBean>();
    /**
     * Sum of the ticked amounts, reset to zero and rebuilt by getMonyeAndNum, then shown as an
     * int.
     */
    private double moneyTotal = 0d;
    private boolean isFirst = true;
    private int page = 1;
    /**
     * Page size sent as pageSize.
     */
    private int rows = 100;
    /**
     * Record count reported by the server; setNoData keeps load-more on only while fewer rows are
     * loaded, e.g. 150 total with 100 loaded.
     */
    private int total = 0;
    @Override
    public int getResLayout() {
        return R.layout.activity_user_select_score;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("选择金币");
        setWindowsStatusBar(true);
        setStatusBarHeight();
        setTitleBg(getResources().getColor( R.color.alpha_00_black,null));
        setTitleColors(getResources().getColor( R.color._33,null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.drawable.gradient_bbd9fb_alpha, 218);
        tvNumber = findViewById(R.id.tv_number);
        llAll = findViewById(R.id.ll_all);
        ivAll = findViewById(R.id.iv_all);
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        rvList = findViewById(R.id.rv_list);
        llNoData = findViewById(R.id.ll_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);
        view1 = findViewById(R.id.view1);
        llBottom = findViewById(R.id.ll_bottom);
        tvScore = findViewById(R.id.tv_score);
        tvSure = findViewById(R.id.tv_sure);
        llNoData.setOnClickListener(this);
        llAll.setOnClickListener(this);
        tvSure.setOnClickListener(this);

        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page one so the response handler clears the list before
                // adding rows.
                page = 1;
                loadScoreLists();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request; the response and error handlers step it back
                // when a later page fails or comes back empty, so the next try asks for the same
                // page.
                page++;
                loadScoreLists();
            }
        });
        tvNoData.setText("暂无金币数据");
        amount = getIntent().getStringExtra("amount");
        shopId = getIntent().getStringExtra("shopId");
        userId = getIntent().getStringExtra("userId");
        // Unchecked cast; the caller must put a serializable list of rows under this key.
        selectList = (List<ScoreListBean.RowsBean>) getIntent().getSerializableExtra("scoreList");
        initRecyclerView();
        // Starts the first load through the refresh listener, after the adapter exists so the
        // response can notify it.
        smartrefreshlayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.ll_no_data) {
            smartrefreshlayout.autoRefresh();
        } else if (i == R.id.ll_all) {
            // Acts as a toggle: when every row counts as ticked it clears them all, otherwise it
            // ticks them all.
            if (isAllSelect()) {
                notAllSelect();
            } else {
                allSelect();
            }

        } else if (i == R.id.tv_sure) {
            // The sum covers only the ticked rows of the list; a null amount adds nothing but its
            // row is still returned, e.g. ticked amounts 30, null and 12 give 42 with three rows.
            BigDecimal decimal = new BigDecimal("0");
            List<ScoreListBean.RowsBean> list1 = new ArrayList<>();
            for (ScoreListBean.RowsBean rowsBean : list){
                if (rowsBean.isSelect()) {
                    if (rowsBean.getAmount() != null){
                        decimal = decimal.add(new BigDecimal(rowsBean.getAmount().intValue()));
                    }
                    list1.add(rowsBean);
                }
            }
            Intent intent = new Intent();
            intent.putExtra("scoreList", (Serializable) list1);
            // Sent back with RESULT_OK as an int under scoreTotal, beside the rows under
            // scoreList.
            intent.putExtra("scoreTotal",decimal.intValue());
            setResult(RESULT_OK,intent);
            finish();
        }

    }

    /**
     * Binds the adapter to the shared list and handles row taps: a tap flips that row's flag,
     * refreshes the totals, then rebuilds selectList from the ticked rows in list.
     */
    private void initRecyclerView() {
        adapter = new SelectScoreAdapter(this, list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new SelectScoreAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View v, int pos) {
                ScoreListBean.RowsBean bean = list.get(pos);
                bean.setSelect(!bean.isSelect());
                adapter.notifyDataSetChanged();
                getMonyeAndNum();
                // Rebuilding instead of adding or removing one row keeps selectList free of
                // duplicates and in list order.
                selectList.clear();
                for (ScoreListBean.RowsBean rowsBean : list) {
                    if (rowsBean.isSelect()){
                        selectList.add(rowsBean);
                    }
                }
            }

        });
    }

    // 金币列表空数据展示
    private void setNoData() {
        // Chooses between the list and the empty view; the adapter footer shows once everything is
        // loaded and load-more stays on while rows remain, both decided by comparing the loaded
        // rows with the server total.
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

    private void allSelect() {
        // Does nothing on an empty list, so the icon and totals keep their state.
        if (list != null && list.size() > 0) {
            for (ScoreListBean.RowsBean bean : list) {
                bean.setSelect(true);
            }
            ivAll.setBackgroundResource(R.mipmap.xuanzhe28);
            adapter.notifyDataSetChanged();
            getMonyeAndNum();
        }
    }

    private void notAllSelect() {
        if (list != null && list.size() > 0) {
            for (ScoreListBean.RowsBean bean : list) {
                bean.setSelect(false);
            }
            // Clearing selectList too means a later page load will not re-tick rows from the
            // incoming selection.
            if (selectList != null) {
                selectList.clear();
            }
            ivAll.setBackgroundResource(R.mipmap.xuanzhe27);
            adapter.notifyDataSetChanged();
            getMonyeAndNum();
        }
    }
    /**
     * Returns true for a null or empty list, since no row is unticked.
     */
    private boolean isAllSelect() {
        boolean isAllSelect = true;
        if (list != null && list.size() > 0) {
            for (ScoreListBean.RowsBean bean : list) {
                if (!bean.isSelect()) {
                    isAllSelect = false;
                }
            }
        }
        return isAllSelect;
    }
    /**
     * Counts and sums the ticked rows. The select-all icon turns on only when the count equals the
     * list size, which also holds for an empty list (0 == 0). Example: rows of 10, 20 and 5 with
     * the first two ticked show 30 and the partial icon.
     */
    private void getMonyeAndNum() {
        int number = 0;
        moneyTotal = 0d;
        if (list != null && list.size() > 0) {
            for (ScoreListBean.RowsBean bean1 : list) {
                if (bean1.isSelect()) {
                    number++;
                    int money = 0;
                    if (bean1.getAmount() != null){
                        money = bean1.getAmount();
                    }

                    moneyTotal += money;
                }
            }
        }
        if (number == list.size()) {
            ivAll.setBackgroundResource(R.mipmap.xuanzhe28);
        } else {
            ivAll.setBackgroundResource(R.mipmap.xuanzhe27);
        }
        tvScore.setText("" + (int) moneyTotal);
    }
    /**
     * 可用金币列表
     */
    private void loadScoreLists() {
        // Body holds currentPage and pageSize, plus amount when it is non-empty; a JSONException
        // from put is only logged, and the request is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("currentPage", page);
            jsonObject.put("pageSize", rows);
            if (!Utils.isEmpty(amount)) {
                jsonObject.put("amount", amount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("可用金币列表参数结果", jsonObject.toString());

        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = "";
        // The endpoint depends on the account role, checked in this order: operator, property,
        // merchant, and otherwise an ordinary user. The chosen path is passed through setUrl.
        if (RoleTypeUtils.isOperator()) {
            // 运营商账号
            url = setUrl("http://service.example/platform/operator/transfer_score/load_score_lists");
        } else if (RoleTypeUtils.isProperty()) {
            // 物业账号
            url = setUrl("http://service.example/platform/property/transfer_score/load_score_lists");
        } else if (RoleTypeUtils.isMerchant()) {
            // 商户
            url = setUrl("http://service.example/platform/merchant/supermarket/init/load_score_lists");
        } else {
            // 用户
            url = setUrl("http://service.example/platform/user/payment/init/load_score_lists");
        }
        disposable = NetworkHelper.request(ewpApi.loadScoreLists(url, requestBody),
                response -> {
                    // Both indicators are stopped, whichever gesture started the request.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    // 可用金币列表结果
                    Log.d("可用金币列表结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // Page one clears the list before the new rows are added, so a refresh
                        // replaces the rows instead of appending to them.
                        if (page == 1) {
                            list.clear();
                        }
                        if (response.getData() != null){
                            total = response.getData().getTotal();

                        }
                        // Row count before this page is added, used as the insert position below.
                        int position = list.size();
                        if (response.getData() != null &&  response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                            if (page == 1){
                                // On page one the header summary combines the first row's
                                // scoreTotal with the server total, e.g. scoreTotal 500 and total
                                // 3 give 共500分(3笔).
                                int scoreTotal = response.getData().getRows().get(0).getScoreTotal();
                                int total = response.getData().getTotal();
                                tvNumber.setText("共"+scoreTotal+"分(" +total +"笔)");
                            }
                            list.addAll(response.getData().getRows());
                            // Re-ticks matches across the whole list, not only the new page.
                            setSelectData();
                            if (page > 1) {
                                // Later pages notify only the inserted range; page one gets a full
                                // refresh below.
                                adapter.notifyItemRangeInserted(position, list.size() - position);
                            }
                        } else {
                            // An empty page steps the page back so the next load-more asks for it
                            // again.
                            smartrefreshlayout.setNoMoreData(false);
                            if (page > 1) {
                                page--;
                            }
                        }
                        if (page == 1) {
                            adapter.notifyDataSetChanged();
                        }
                        setNoDataTips(tvNoData, "暂无金币记录");
                    } else {
                        // Only a 401 shows the server message; other failure codes just reset the
                        // tip text.
                        if (response.getCode() == 401){
                            showToast(response.getMsg());
                        }
                        if (page > 1) {
                            page--;
                        }
                        setNoDataTips(tvNoData, "");
                    }
                    // Runs after every response, good or bad, to settle the empty view and the
                    // load-more state.
                    setNoData();
                },
                error -> {
                    // 可用金币列表错误结果
                    Log.e("可用金币列表错误结果", error);
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    // A failed later page steps back so a retry requests the same page.
                    if (page > 1) {
                        page--;
                    }
                    setNoData();
                    setNoDataTips(tvNoData, "");
                });
    }


    /**
     * Ticks each row whose non-empty id equals one in selectList. It only ever sets flags to true,
     * and when selectList is null or empty it leaves the icon and totals untouched.
     */
    private void setSelectData() {
        if (selectList != null && selectList.size() > 0) {
            for (ScoreListBean.RowsBean bean : selectList) {
                for (ScoreListBean.RowsBean bean1 : list) {
                    if (!Utils.isEmpty(bean.getId()) && !Utils.isEmpty(bean1.getId())) {
                        if (bean1.getId().equals(bean.getId())) {
                            bean1.setSelect(true);
                        }
                    }
                }
            }
            if(isAllSelect()){
                ivAll.setBackgroundResource(R.mipmap.xuanzhe28);
            }else{
                ivAll.setBackgroundResource(R.mipmap.xuanzhe27);
            }
            getMonyeAndNum();
        }
    }
}
