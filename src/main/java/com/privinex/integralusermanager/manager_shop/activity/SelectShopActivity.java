/*
 * Shows a pull-to-refresh, paged list of shops for picking one or several, and returns the picks
 * to the caller as an activity result. The caller's intent supplies the preselected ids, the
 * multi-select flag and an optional merchant id, which intView reads before autoRefresh starts the
 * first fetch. merchantShopList pulls one page per refresh or load-more into the shared list and
 * marks preselected rows; setNoData then decides whether more pages can be loaded. Row taps change
 * each row's select flag, setUi recolors the confirm button, and onClick joins the selected rows
 * into comma-separated ids and names.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.privinex.integralusermanager.manager_shop.adapter.SelectShopAdapter;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.network.ApiResponse;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectShopActivity extends BaseActivity {

    private TextView tvTitles;
    private RelativeLayout rlClose;
    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;
    private TextView tvSure;

    /**
     * 1-based page number sent with each request; refresh resets it to 1, load-more raises it, and
     * it is lowered again when a later page fails or comes back empty.
     */
    private int page = 1;
    /**
     * Page size, sent as the pageSize field of the request.
     */
    private int rows = 15;

    //已选门店的id
    private String shopId = "";
    /**
     * Read from the intent. False means tapping a row deselects all others; true means each tap
     * toggles just that row.
     */
    private boolean isMultiSelect = false;
    /**
     * Optional; when non-empty it is sent as the id field of the list request.
     */
    private String merchantId = "";

    private SelectShopAdapter adapter = null;
    /**
     * Rows of all pages loaded so far, in server order. The adapter is built on this list, and the
     * code only clears and appends to it, never replaces it.
     */
    private List<ShopListBean.RowsBean> list = new ArrayList<>();
    /**
     * Total row count last reported by the server; setNoData compares the loaded count with it to
     * allow or stop load-more.
     */
    private int total = 0;


    @Override
    public int getResLayout() {
        return R.layout.activity_property_select_cell;
    }

    @Override
    public void intView(Bundle savedInstanceState) {

        setWindowsStatusBar(false);
        setTitleTabVisiable(View.GONE);
        setAllBg(getResources().getColor(R.color.alpha_00_black,null));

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
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-down restarts from page 1, and the response handler clears the list only
                // when page is 1.
                page = 1;
                merchantShopList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Page is raised before the request so merchantShopList asks for the next page;
                // the response handler lowers it again if that page fails or is empty.
                page++;
                merchantShopList();
            }
        });


        tvTitles.setText("选择店铺");


        initRecyclerView();

        // The extras must be read before autoRefresh, because building the first request and
        // marking its rows use merchantId, shopId and isMultiSelect.
        shopId = getIntent().getStringExtra("shopId");
        isMultiSelect =getIntent().getBooleanExtra("isMultiSelect",false);
        merchantId =getIntent().getStringExtra("merchantId");
        // Fires the refresh listener, so the first page loads through the same path as a
        // pull-down.
        smartrefreshlayout.autoRefresh();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_sure){
            //保存点击的门店的bean

            String shopId = "";
            String shopName = "";
            int shopNumber =0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelect()){
                    shopNumber+=1;
                    if (Utils.isEmpty(shopId)) {
                        shopId = list.get(i).getId();
                        shopName =  list.get(i).getShopName();
                    } else {
                        shopId = shopId + "," + list.get(i).getId();
                        shopName =  shopName + "," + list.get(i).getShopName();
                    }
                }
            }

            // When no row is selected, shopId stays empty, so the screen stays open with a prompt
            // instead of returning an empty result.
            if (Utils.isEmpty(shopId)) {
                showToast("请选择店铺");
            } else {
                Intent intent = new Intent();
                intent.putExtra("shopId", shopId);
                intent.putExtra("shopName", shopName);
                intent.putExtra("shopNumber", shopNumber);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

        }else if (v.getId() == R.id.rl_close){
            finish();
        }
    }

    /**
     * 设置adapter
     */
    private void initRecyclerView() {
        adapter = new SelectShopAdapter(SelectShopActivity.this, list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new SelectShopAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                // Single mode clears every row first, so tapping the row that is already selected
                // keeps it selected; multi mode flips only the tapped row.
                ShopListBean.RowsBean rowBean = list.get(position);
                if (isMultiSelect){
                    rowBean.setSelect(!rowBean.isSelect());
                }else {
                    for (ShopListBean.RowsBean bean : list) {
                        bean.setSelect(false);
                    }

                    rowBean.setSelect(true);
                }
                // The whole list is redrawn because in single mode the previous selection can be
                // on any row.
                adapter.notifyDataSetChanged();
                setUi();
            }
        });

    }

    /**
     * Sets the default confirm background, then switches to the accent one as soon as one selected
     * row is found; an empty list keeps the default.
     */
    private void setUi() {
        tvSure.setBackgroundResource(R.drawable.bg_a3ceff_20);
        if (list != null && list.size() > 0) {
            for (ShopListBean.RowsBean bean : list) {
                if (bean.isSelect()) {
                    tvSure.setBackgroundResource(R.drawable.bg_coloraccent_20);
                    break;
                }
            }
        }
    }

    /**
     * Shows the list or the empty view and gates load-more by comparing the loaded count with
     * total. With total 20 and 15 rows per page, page 1 leaves 15 < 20, so load-more stays on;
     * page 2 brings the count to 20, which turns it off and shows the adapter footer.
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
    /**
     * Fetches the current page and merges it into list. Every outcome ends the refresh and
     * load-more animations, and the failure paths undo the page increment.
     */
    private void merchantShopList() {

        JSONObject jsonObject = new JSONObject();
        try {
            // page and pageSize are sent as strings, not numbers.
            jsonObject.put("page", "" + page);
            jsonObject.put("pageSize", "" + rows);
            if (!Utils.isEmpty(merchantId)){
                jsonObject.put("id", merchantId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);

        Log.i("店铺列表参数结果", jsonObject.toString());

        String url = "";
        // Operators query the sub-shop list; other roles query the merchant shop list.
        if (RoleTypeUtils.isOperator()) {//运营
            url = setUrl("http://app.example/platform/merchant/public/get_user_sub_shop_list");
        } else {
            url = setUrl("http://app.example/platform/merchant/common_fun/shop/get_merchant_shop_list");
        }

        disposable = NetworkHelper.request(ewpApi.merchantShopList(url,body), (ApiResponse<ShopListBean> response) -> {
                    // Both animations are finished because this handler serves pull-down and
                    // load-more alike.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("店铺列表结果", new Gson().toJson(response));
                    //获取成功
                    if (response.getCode() == 200) {
                        // Only a first-page response replaces the data; later pages are appended.
                        if (page == 1) {
                            list.clear();
                        }
                        if (response.getData() != null) {
                            total = response.getData().getTotal();
                        }
                        // Rows before startNum were loaded earlier, so preselection and the insert
                        // notification cover only the new page.
                        int startNum = list.size();
                        if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                            list.addAll(response.getData().getRows());

                            // The preselection is applied to the rows of every new page, because
                            // the preselected rows may arrive on any page. Single mode marks only
                            // the first row whose id equals shopId. Multi mode marks every row
                            // matching any part of the comma list.
                            if (!isMultiSelect){
                                ShopListBean.RowsBean bean = null;
                                for (ShopListBean.RowsBean rowsBean : list.subList(startNum, list.size())) {
                                    if (!Utils.isEmpty(shopId) && !Utils.isEmpty(rowsBean.getId()) && rowsBean.getId().equals(shopId)) {
                                        bean = rowsBean;
                                        break;
                                    }
                                }

                                if (bean != null) {
                                    bean.setSelect(true);
                                }
                            }else {
                                if (!Utils.isEmpty(shopId)){
                                    String[] split = shopId.split(",");
                                    if (split!=null&&split.length>0){
                                        for (String s : split) {
                                            for (ShopListBean.RowsBean rowsBean : list.subList(startNum, list.size())) {
                                                if (!Utils.isEmpty(s) && !Utils.isEmpty(rowsBean.getId()) && rowsBean.getId().equals(s)) {
                                                    rowsBean.setSelect(true);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Preselected rows can make the confirm button active before any tap.
                            setUi();



                            // Later pages notify only the inserted range; page 1 is redrawn in
                            // full further down, after the clear.
                            if (page > 1) {
                                adapter.notifyItemRangeInserted(startNum, list.size() - startNum);
                            }

                        } else {

                            // An empty page moves page back. For example, a load-more for page 3
                            // with no rows leaves page at 2, so the next load-more asks for page 3
                            // again.
                            smartrefreshlayout.setNoMoreData(false);
                            if (page > 1) {
                                page = page - 1;
                            }

                        }
                        if (page == 1) {
                            adapter.notifyDataSetChanged();
                        }

                        setNoDataTips(tvNoData, "暂无店铺");

                    } else {
                        // Only code 401 shows the server message; other codes just undo the page
                        // increment.
                        if (response.getCode() == 401){
                            showToast(response.getMsg());
                        }
                        if (page > 1) {
                            page = page - 1;
                        }
                        setNoDataTips(tvNoData, "");
                    }
                    // Runs after success and failure alike, so visibility and load-more match
                    // whatever the list now holds. After a failed page-1 response the earlier rows
                    // remain, because the clear happens only on code 200.
                    setNoData();
                },
                error -> {
                    Log.e("店铺列表错误结果", error);
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    // Network errors undo the page increment in the same way as failed responses.
                    if (page > 1) {
                        page = page - 1;
                    }
                    setNoData();
                    setNoDataTips(tvNoData, "");
                });
    }
}
