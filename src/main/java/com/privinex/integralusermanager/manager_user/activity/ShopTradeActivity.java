/*
 * Lets the user pick one trade type from a server list shown in a three-column grid, then either
 * hands the choice back to the caller or saves it on the shop. Loading goes through the
 * pull-to-refresh listener: autoRefresh at startup calls tradeList, which refills the shared
 * tradeBeanList in place and re-marks the entry whose id matches tradeId. Taps in the adapter
 * update tradeId and tradeName, which both the confirm button and each reload read. pageCode from
 * the intent sets the title and the confirm action: 2 or 3 return a result, and any other value
 * posts the update through shopShopUpdate.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.TradeBean;
import com.privinex.integralusermanager.manager_user.adapter.ShopTradeAdapter;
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
 * 修改行业类型
 */
public class ShopTradeActivity extends BaseActivity {

    private TextView tvTitles;
    private RelativeLayout rlClose;
    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;
    private TextView tvSure;

    /**
     * Current selection; seeded from the intent extras so a caller can pre-select a trade, and
     * replaced on every grid tap.
     */
    private String tradeId = "";
    private String tradeName = "";
    private String shopId = "";
    private String merchantId = "";                //商户主id
    /**
     * Defaults to 1 when the extra is absent. Value 1 shows the edit title; any other value shows
     * the select title.
     */
    private int pageCode = 1;
    private ShopTradeAdapter adapter = null;
    /**
     * Handed to the adapter by reference, so tradeList and the tap handler change this same list
     * and then call notifyDataSetChanged instead of building a new one.
     */
    private List<TradeBean> tradeBeanList = new ArrayList<>();



    @Override
    public int getResLayout() {
        return R.layout.activity_user_shop_trade;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setWindowsStatusBar(false);
        setTitleTabVisiable(View.GONE);
        setAllBg(getResources().getColor(R.color.alpha_00_black, null));

        tvTitles = findViewById(R.id.tv_titles);
        rlClose = findViewById(R.id.rl_close);
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        llNoData = findViewById(R.id.ll_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);
        rvList = findViewById(R.id.rv_list);
        tvSure = findViewById(R.id.tv_sure);

        tvSure.setOnClickListener(this);
        rlClose.setOnClickListener(this);


        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(ShopTradeActivity.this));
        // Load-more is off because one request returns the whole list; only a pull-down refresh
        // reloads it.
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                tradeList();
            }
        });

        shopId = getIntent().getStringExtra("shopId");
        tradeId = getIntent().getStringExtra("tradeId");
        tradeName = getIntent().getStringExtra("tradeName");
        merchantId = getIntent().getStringExtra("merchantId");
        pageCode = getIntent().getIntExtra("pageCode",1);

        if(pageCode == 1){
            tvTitles.setText("修改行业类型");
        }else{
            tvTitles.setText("选择行业类型");
        }
        setUi();
        initRecyclerView();
        // autoRefresh fires the listener above, so the first load goes through tradeList just like
        // a manual pull.
        smartrefreshlayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.tv_sure){
            // setUi changes only the button background, so this check is what blocks a confirm
            // with no selection.
            if(Utils.isEmpty(tradeId)){
                showToast("请选择行业类型");
            }else{
                if(pageCode == 2 || pageCode == 3){
                    // The launching intent is reused as the result, so its original extras go back
                    // along with the updated tradeId and tradeName.
                    Intent intent = getIntent();
                    intent.putExtra("tradeId",tradeId);
                    intent.putExtra("tradeName",tradeName);
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    shopShopUpdate();
                }
            }

        }else if(id == R.id.rl_close){
            finish();
        }
    }

    private void setUi(){
        if(!Utils.isEmpty(tradeId)){
            tvSure.setBackgroundResource(R.drawable.bg_coloraccent_20);
        }else{
            tvSure.setBackgroundResource(R.drawable.bg_a3ceff_20);
        }
    }

    private void initRecyclerView() {
        adapter = new ShopTradeAdapter(this, tradeBeanList);
        adapter.setHasStableIds(true);
        // Three columns, filled row by row.
        final GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        adapter.setAdapterOnClickListener(new ShopTradeAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View v, int position) {
                TradeBean bean = tradeBeanList.get(position);

                // Clearing every flag before setting one keeps at most one item selected.
                for (TradeBean bean1:tradeBeanList) {
                    bean1.setSelect(false);
                }
                bean.setSelect(true);
                tradeId = bean.getTradeId();
                tradeName = bean.getName();

                adapter.notifyDataSetChanged();
                setUi();
            }
        });

    }

    private void setNoData() {
        if(tradeBeanList != null && tradeBeanList.size() > 0){
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
        }else{
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取行业列表
     */
    private void tradeList() {
        String url = setUrl("https://app.shopserver.example/platform/merchant/init/trade_lists");
        disposable = NetworkHelper.request(ewpApi.tradeList(url), response -> {
            // Both callbacks stop the refresh header, so the spinner ends whether the call
            // succeeds or fails.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("行业分类列表结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // On success the list is cleared before adding, so a refresh replaces rather than
                // appends; null or empty data leaves it empty and setNoData shows the placeholder.
                // A non-200 reply keeps the previous items.
                tradeBeanList.clear();
                if (response.getData() != null && response.getData().size() > 0) {
                    tradeBeanList.addAll(response.getData());
                }

                // Restores the selection after a reload: the first item whose id equals tradeId is
                // flagged, and the loop stops there.
                if(tradeBeanList != null && tradeBeanList.size()> 0 && !Utils.isEmpty(tradeId)){
                    for (TradeBean bean:tradeBeanList) {
                        if(bean.getTradeId().equals(tradeId)){
                            bean.setSelect(true);
                            break;
                        }
                    }
                }

                adapter.notifyDataSetChanged();
                setNoData();
            } else {
                showToast(response.getMsg());
                setNoData();
            }
        }, message -> {
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            showToast(message);
            Log.e("行业分类列表错误结果", message);
            setNoData();
        });
    }


    /**
     * 修改店铺的行业类型
     */
    private void shopShopUpdate() {
        // The loading dialog is dismissed in both the success and the error callback.
        LoadingUtils.LoadingDailog(this);
        String url = setUrl("https://app.shopserver.example/platform/merchant/common_fun/shop/update_shop_trade_type");
        // All four fields are sent as strings; shopId and merchantId come only from the intent,
        // tradeId and tradeName from the current selection.
        JSONObject json = new JSONObject();
        try {
            json.put("shopId", shopId);
            json.put("merchantId", merchantId);
            json.put("tradeId", tradeId);
            json.put("tradeName", tradeName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("修改店铺行业类型参数结果", json.toString());
        RequestBody body = RequestBody.create(json.toString(), mediaTypeJSON);

        disposable = NetworkHelper.request(ewpApi.updateMerchantShop(url, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("修改店铺行业类型结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                showToast("修改成功");
                // Sets the static AppValue.finish flag to 1 before closing; on failure the screen
                // stays open with the selection intact so the user can retry.
                AppValue.finish = 1;
                finish();
            } else {
                showToast(response.getMsg());
            }
        }, message -> {
            LoadingUtils.LoadingDailogDismess();
            showToast(message);
            Log.e("修改店铺行业类型错误结果", message);
        });

    }

}
