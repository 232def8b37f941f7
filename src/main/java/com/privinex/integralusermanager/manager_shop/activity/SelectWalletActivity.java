/*
 * Lets the user tick wallet rows, one at a time or all at once, and returns the ticked rows to the
 * caller. Each tap or select-all pass changes the rows' select flags, redraws the adapter and
 * calls getMonyeAndNum. That method recounts the ticked rows, sets the select-all icon and shows
 * their summed receiptAmount. On confirm, onClick rebuilds orderIds from the ticked rows and
 * returns it together with the same sum as the activity result.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.manager_shop.adapter.SelectWalletAdapter;
import com.privinex.integralusermanager.manager_shop.bean.WalletListBean;
import com.privinex.integralusermanager.utils.Utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择零钱包金额
 */
public class SelectWalletActivity extends BaseActivity {

    private TextView tvNumber;
    private TextView tvAll;
    private SmartRefreshLayout smartrefreshlayout;
    private RecyclerView rvList;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private View view1;
    private LinearLayout llBottom;
    private TextView tvMoney;
    private TextView tvSure;

    /**
     * Comma-separated order ids. It holds the intent value at start and is rebuilt from the ticked
     * rows on confirm.
     */
    private String orderIds = "";

    private SelectWalletAdapter adapter = null;
    private List<WalletListBean.RowsBean> list = new ArrayList<>();

    /**
     * Sum of receiptAmount over the ticked rows, recomputed from zero by each getMonyeAndNum call.
     */
    private double moneyTotal = 0;
    private boolean isFirst = true;

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_select_wallet;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("零钱包金额");

        tvNumber = findViewById(R.id.tv_number);
        tvAll = findViewById(R.id.tv_all);
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        rvList = findViewById(R.id.rv_list);
        llNoData = findViewById(R.id.ll_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);
        view1 = findViewById(R.id.view1);
        llBottom = findViewById(R.id.ll_bottom);
        tvMoney = findViewById(R.id.tv_money);
        tvSure = findViewById(R.id.tv_sure);


        tvAll.setOnClickListener(this);
        tvSure.setOnClickListener(this);

        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        // Only pull-down refresh is enabled; this screen has no paging.
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                buyScorePlatformList();
            }
        });


        orderIds = getIntent().getStringExtra("orderIds");

        initRecyclerView();
        smartrefreshlayout.autoRefresh();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_all) {//全选

            // The select-all label acts as a toggle: when every row is already ticked it clears
            // them all, otherwise it ticks them all. On an empty list isAllSelect returns true and
            // notAllSelect then does nothing.
            if (isAllSelect()) {
                notAllSelect();
            } else {
                allSelect();
            }


        } else if (id == R.id.tv_sure) { //确认
            // orderIds and the sum are rebuilt from the ticked rows in list order, and a row with
            // an empty receiptAmount adds 0. For example, ticked rows with ids 11 and 12 and
            // amounts 10.5 and 4 return orderIds 11,12 and moneyTotal 14.5.
            orderIds = "";
            double money = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelect()) {
                    money = money + (!Utils.isEmpty(list.get(i).getReceiptAmount()) ? Double.parseDouble(list.get(i).getReceiptAmount()) : 0);
                    if (Utils.isEmpty(orderIds)) {
                        orderIds = list.get(i).getOrderId();
                    } else {
                        orderIds = orderIds + "," + list.get(i).getOrderId();
                    }
                }
            }
            // With nothing ticked, orderIds was cleared above and stays empty, so the screen stays
            // open with a prompt.
            if (Utils.isEmpty(orderIds)) {
                showToast("请选择代收金额");
            } else {
                Intent intent = new Intent();
                intent.putExtra("orderIds", orderIds);
                // The returned sum is the unrounded double, not the two-decimal text shown in
                // tvMoney.
                intent.putExtra("moneyTotal", money);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }


        }
    }

    /**
     * 设置adapter
     */
    private void initRecyclerView() {
        adapter = new SelectWalletAdapter(SelectWalletActivity.this, list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new SelectWalletAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position, int i1) {
                WalletListBean.RowsBean rowBean = list.get(position);
                // Each tap flips only the tapped row; the third callback argument is not used
                // here.
                rowBean.setSelect(!rowBean.isSelect());
                adapter.notifyDataSetChanged();
                // Recounts after every tap so the total and the select-all icon follow the
                // selection.
                getMonyeAndNum();
            }
        });

    }


    private void setNoData() {

        // Shows the list when it has rows and the empty view otherwise.
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
        } else {
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }

    }


    private void buyScorePlatformList() {


    }

    /**
     * 全选
     */
    private void allSelect() {

        // Does nothing on an empty list; otherwise ticks every row, shows the ticked select-all
        // icon and updates the total.
        if (list != null && list.size() > 0) {
            for (WalletListBean.RowsBean bean : list) {
                bean.setSelect(true);
            }
            Drawable drawable = ContextCompat.getDrawable(SelectWalletActivity.this, R.mipmap.xuanzhe5);
            tvAll.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            adapter.notifyDataSetChanged();

            getMonyeAndNum();
        }
    }

    /**
     * 全不选
     */
    private void notAllSelect() {

        // Mirror of allSelect: clears every row and shows the unticked icon, and leaves an empty
        // list untouched.
        if (list != null && list.size() > 0) {
            for (WalletListBean.RowsBean bean : list) {
                bean.setSelect(false);
            }
            Drawable drawable = ContextCompat.getDrawable(SelectWalletActivity.this, R.mipmap.xuanzhe4);
            tvAll.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            adapter.notifyDataSetChanged();

            getMonyeAndNum();
        }
    }


    /**
     * 是否全选
     */
    private boolean isAllSelect() {
        // Starts as true, so an empty or null list counts as all selected; the first unticked row
        // ends the scan.
        boolean isSelect = true;
        if (list != null && list.size() > 0) {
            for (WalletListBean.RowsBean bean : list) {
                if (!bean.isSelect()) {
                    isSelect = false;
                    break;
                }
            }
        }
        return isSelect;
    }


    private void getMonyeAndNum() {

        // Recounts from scratch rather than adjusting by the changed row, so the result holds
        // after single taps and bulk changes alike.
        moneyTotal = 0;
        int number = 0;

        if (list != null && list.size() > 0) {


            for (WalletListBean.RowsBean bean : list) {
                if (bean.isSelect()) {
                    number = number + 1;
                    double money = (!Utils.isEmpty(bean.getReceiptAmount()) ? Double.parseDouble(bean.getReceiptAmount()) : 0);
                    moneyTotal = moneyTotal + money;
                }

            }
        }

        // The icon shows all-selected when every row is ticked. With an empty list, number and
        // size are both 0, so it also shows that state.
        if (number == list.size()) {
            Drawable drawable = ContextCompat.getDrawable(SelectWalletActivity.this, R.mipmap.xuanzhe5);
            tvAll.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(SelectWalletActivity.this, R.mipmap.xuanzhe4);
            tvAll.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }

        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // The sum is cut, not rounded, to two decimals: 14.999 is shown as 14.99.
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        String moneyNumber = decimalFormat.format(moneyTotal);

        tvMoney.setText(moneyNumber);
    }


    private void setSelectData() {
        if (!Utils.isEmpty(orderIds)) {


            String[] split = orderIds.split(",");
            if (split != null && split.length > 0) {
                for (String s : split) {
                    for (WalletListBean.RowsBean rowsBean : list) {
                        if (!Utils.isEmpty(s) && !Utils.isEmpty(rowsBean.getOrderId()) && rowsBean.getOrderId().equals(s)) {
                            rowsBean.setSelect(true);
                        }
                    }
                }
            }

            if (isAllSelect()) {
                Drawable drawable = ContextCompat.getDrawable(SelectWalletActivity.this, R.mipmap.xuanzhe5);
                tvAll.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                Drawable drawable = ContextCompat.getDrawable(SelectWalletActivity.this, R.mipmap.xuanzhe4);
                tvAll.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
            adapter.notifyDataSetChanged();
        } else {
            if (isFirst) {
                isFirst = false;
                allSelect();
            } else {
                adapter.notifyDataSetChanged();
            }
        }

    }


    private void getListMonyeAndNum() {

        double moneyTotal = 0;
        int number = 0;

        if (list != null && list.size() > 0) {

            number = list.size();

            for (WalletListBean.RowsBean bean : list) {
                double money = (!Utils.isEmpty(bean.getReceiptAmount()) ? Double.parseDouble(bean.getReceiptAmount()) : 0);
                moneyTotal = moneyTotal + money;

            }
        }

        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        String moneyNumber = decimalFormat.format(moneyTotal);

        tvNumber.setText("共￥" + moneyNumber + "(" + number + "笔)");
    }
}
