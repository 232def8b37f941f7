/*
 * Shows a list of accounts loaded from the server, lets the user mark one or several, and then
 * either returns the marked accounts to the caller or sends them in an update request. Intent
 * extras set the mode: pageType decides which list request runs, whether paging is on, and what
 * the confirm button does. The shared list backs the adapter; every load refills or extends it,
 * and selectData re-marks any ids passed in through userIds. Taps on rows change selection flags
 * and setUi recolours the confirm button. On confirm, the marked rows are joined into strings that
 * go into the result intent or into updateBuildingAccount.
 */
package com.privinex.integralusermanager.manager_property.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.privinex.integralusermanager.manager_property.adapter.SelectAccountAdapter;
import com.privinex.integralusermanager.manager_property.bean.AccountListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *描述:楼盘账号选择页
 */

public class SelectCellAccountActivity extends BaseActivity {
    private TextView tvTitles;
    private RelativeLayout rlClose;

    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;

    private TextView tvSure;

    /**
     * page is the 1-based page asked for by the paged request and rows is sent as its pageSize.
     * Refresh resets page to 1, load-more increments it, and failed or empty later pages step it
     * back.
     */
    private int page = 1, rows = 15;
    private boolean isMultiSelect = false;

    /**
     * Holds the preselected ids from the intent until the first confirm, then holds the ids chosen
     * on confirm; updateBuildingAccount sends this value.
     */
    private String userIds = "";
    private int pageType = 1;//1.楼盘账号选择
    private int listType = 1;
    private String id_2 = "";
    private String propertyId = "";

    private SelectAccountAdapter adapter = null;
    /**
     * The same list instance is handed to the adapter, so every change here must be followed by a
     * notify call before the rows update on screen.
     */
    private List<AccountListBean.RowsBean> list = new ArrayList<>();
    /**
     * Server-reported row count for the paged list; setNoData compares it with list.size() to
     * decide whether more pages exist.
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

        // Extras are read before autoRefresh on the last line, because the refresh listener and
        // selectData depend on pageType, userIds and isMultiSelect.
        pageType = getIntent().getIntExtra("pageType",1);
        listType = getIntent().getIntExtra("listType",1);
        userIds = getIntent().getStringExtra("userIds");
        id_2 = getIntent().getStringExtra("id");
        propertyId = getIntent().getStringExtra("propertyId");
        isMultiSelect = getIntent().getBooleanExtra("isMultiSelect",false);//选择单个账号还是多个账号

        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        // Only pageType 3 gets a load-more footer. Type 4 also fetches paged data, but only its
        // first page is ever requested.
        if(pageType==3) {
            smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        }else {
            smartrefreshlayout.setEnableLoadMore(false);
        }

        // autoRefresh at the end of intView runs this listener, so it also performs the first
        // load. Types 3 and 4 start at page 1 of the paged list; every other type loads the full
        // unmanaged list in one call.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                //pageType为3或4时分页加载账号列表
                if(pageType==3||pageType==4){
                    buildingAccountList_super();
                }else {
                    buildingAccountList();
                }
            }
        });

        // Runs only while load-more is enabled, which setNoData allows only for pageType 3.
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                buildingAccountList_super();
            }
        });

        // Only type 1 gets the "select" title; every other type is treated as an edit screen.
        if (pageType == 1) {
            tvTitles.setText("选择楼盘账号");
        } else {
            tvTitles.setText("修改楼盘账号");
        }

        initRecyclerView();
        smartrefreshlayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.tv_sure){
            // Rebuilds the selection from the row flags, so ids preselected from the intent
            // survive only if they matched a loaded row.
            userIds = "";
            String userNames = "";
            String userPhones = "";

            for (AccountListBean.RowsBean bean : list) {
                if (bean.isSelect()) {
                    if (Utils.isEmpty(userIds)) {
                        userIds = bean.getId();
                        userNames = bean.getName();
                        userPhones = bean.getPhone();
                    } else {
                        // Ids are joined with commas and names and phones with slashes, in list
                        // order; rows 7 "A" and 9 "B" give userIds "7,9" and userNames "A/B".
                        userIds = userIds + "," + bean.getId();
                        userNames = userNames + "/" + bean.getName();
                        userPhones = userPhones + "/" + bean.getPhone();
                    }
                }
            }

            if (Utils.isEmpty(userIds)) {
                showToast("请选择账号");
            } else {
                //pageType为1或4时返回所选账号
                if (pageType == 1|| pageType == 4) {
                    Intent intent = new Intent();
                    intent.putExtra("userIds", userIds);
                    intent.putExtra("userNames", userNames);
                    intent.putExtra("userPhones", userPhones);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    //楼盘账号修改
                    updateBuildingAccount();
                }
            }
        }else if(v.getId()==R.id.rl_close){
            finish();
        }
    }

    private void initRecyclerView() {
        // The adapter gets the list by reference, so the loaders fill it and only call notify
        // methods afterwards.
        adapter = new SelectAccountAdapter(this, list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(manager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new SelectAccountAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View v, int pos) {
                AccountListBean.RowsBean bean = list.get(pos);
                // Multi-select toggles the tapped row. Single-select clears every flag first, so
                // exactly one row stays marked and tapping it again keeps it marked.
                if (isMultiSelect) {
                    bean.setSelect(!bean.isSelect());
                } else {
                    for (AccountListBean.RowsBean bean2 : list) {
                        bean2.setSelect(false);
                    }
                    bean.setSelect(true);
                }
                setUi();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Swaps between the list and the empty view. An empty list always turns load-more off,
     * whatever the page type.
     */
    private void setNoData() {
        if (list == null || list.size() <= 0) {
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        } else {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            // Paging state applies only to type 3. With total 40, two pages give 30 rows, which is
            // less than 40, so load-more stays on; after the third page there are 40 rows, so the
            // end footer is shown and load-more is turned off.
            if(pageType==3){
                if (list.size() < total) {
                    adapter.setShowFooter(false);
                    smartrefreshlayout.setEnableLoadMore(true);
                } else {
                    adapter.setShowFooter(true);
                    smartrefreshlayout.setEnableLoadMore(false);
                }
            }

        }
    }

    //分页账号列表
    private void buildingAccountList_super() {
        // Page and size are sent as strings. A JSONException is rethrown unchecked, so no request
        // is sent in that case.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page",""+page);
            jsonObject.put("pageSize",""+rows);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Log.i("楼盘账号列表参数结果", jsonObject.toString());

        RequestBody requestBody = RequestBody.create(jsonObject.toString(),mediaTypeJSON);
        String url = setUrl("http://app.platform.example/platform/property/core/building_account/get_building_account_list");

        disposable = NetworkHelper.request(ewpApi.buildingAccountList(url,requestBody),response -> {
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("楼盘账号列表结果", new Gson().toJson(response));

            if(response.getCode()==200){
                // Page 1 replaces the list and later pages append. Clearing happens before
                // position is taken, so position is 0 on a refresh.
                if(page==1){
                    list.clear();
                }

                if(response.getData()!=null){
                    total = response.getData().getTotal();
                }

                // Records where appended rows begin; with 15 rows present and 15 new ones, rows 15
                // to 29 are reported as inserted.
                int position = list.size();
                if(response.getData()!=null&&response.getData().getRows()!=null&&response.getData().getRows().size()>0){
                    list.addAll(response.getData().getRows());
                    selectData();
                    if(page>1){
                        // Later pages get a ranged insert. Page 1 instead gets a full
                        // notifyDataSetChanged below, after the clear.
                        adapter.notifyItemRangeInserted(position,list.size()-position);
                    }
                }else {
                    // An empty later page undoes the increment from onLoadMore, so the next
                    // load-more asks for the same page again.
                    smartrefreshlayout.setNoMoreData(false);
                    if(page>1){
                        page = page - 1;
                    }
                }

                if(page==1){
                    adapter.notifyDataSetChanged();
                }
                setNoDataTips(tvNoData,"暂无账号");

            }else {
                if(response.getCode()==401){
                    showToast(response.getMsg());
                }
                // Any non-200 code also undoes a page increment. Only code 401 shows the server
                // message.
                if(page>1){
                    page = page - 1;
                }
                setNoDataTips(tvNoData,"");
            }
            setNoData();

        },errorMessage -> {
            // A network error rolls the page back the same way and blanks the empty-view text.
            // Rows already loaded stay in place.
            Log.e("楼盘账号列表错误结果", errorMessage);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if(page>1){
                page = page - 1;
            }
            setNoData();
            setNoDataTips(tvNoData,"");
        });
    }

    //未被管理的账号列表
    private void buildingAccountList() {
        // Builds the request for the single, unpaged list. listType is always sent as "1", and
        // propertyId, when present, is sent both as propertyId and as id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("listType", "1");
            if(!Utils.isEmpty(propertyId)){
                jsonObject.put("propertyId", propertyId);
                jsonObject.put("id", propertyId);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Log.i("楼盘账号列表参数结果", jsonObject.toString());

        RequestBody requestBody = RequestBody.create(jsonObject.toString(),mediaTypeJSON);
        String url = setUrl("http://app.platform.example/platform/property/core/building_account/get_not_managed_account_list");

        disposable = NetworkHelper.request(ewpApi.getNotManagedAccountList(url,requestBody),response -> {
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("楼盘账号列表结果", new Gson().toJson(response));

            if(response.getCode()==200){
                // Each successful response replaces the whole list. An empty or null data field
                // leaves it empty, which then shows the empty view.
                list.clear();
                if(response.getData()!=null&&response.getData().size()>0){
                    list.addAll(response.getData());
                    selectData();
                }
                adapter.notifyDataSetChanged();
                setNoDataTips(tvNoData,"暂无账号");
            }else {
                if(response.getCode()==401){
                    showToast(response.getMsg());
                }
                setNoDataTips(tvNoData,"");
            }
            setNoData();

        },errorMessage -> {
            Log.e("楼盘账号列表错误结果", errorMessage);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            setNoDataTips(tvNoData,"");
        });
    }

    /**
     * Marks loaded rows whose id appears in userIds. It only ever sets flags and never clears
     * them, so earlier user choices on loaded rows are kept when more pages arrive.
     */
    private void selectData() {
        if (!Utils.isEmpty(userIds)) {
            if (!isMultiSelect) {
                for (AccountListBean.RowsBean bean : list) {
                    if (Utils.isEmpty(userIds) || Utils.isEmpty(bean.getId())) {
                        continue;
                    }
                    // In single mode the whole userIds string must equal one row id, and the first
                    // match ends the loop.
                    if (bean.getId().equals(userIds)) {
                        bean.setSelect(true);
                        break;
                    }
                }
            } else {
                if (!Utils.isEmpty(userIds)) {
                    // In multi mode "7,9" is split into "7" and "9", and every row with either id
                    // is marked. Empty parts such as those from "7,,9" are skipped.
                    String[] userIdArray = userIds.split(",");
                    if (userIdArray != null && userIdArray.length > 0) {
                        for (String userId : userIdArray) {
                            for (AccountListBean.RowsBean bean : list) {
                                if (Utils.isEmpty(userId) || Utils.isEmpty(bean.getId())) {
                                    continue;
                                }

                                if (bean.getId().equals(userId)) {
                                    bean.setSelect(true);
                                }
                            }
                        }
                    }
                }
            }
            // Refreshes the button only after preselection, so a preselected row turns the button
            // on without a tap.
            setUi();
        }
    }

    /**
     * Resets to the inactive background and switches to the accent background as soon as any row
     * is marked; it does not disable clicks.
     */
    private void setUi() {
        tvSure.setBackgroundResource(R.drawable.bg_a3ceff_20);

        if (list != null && list.size() > 0) {
            for (AccountListBean.RowsBean bean : list) {
                if (bean.isSelect()) {
                    tvSure.setBackgroundResource(R.drawable.bg_coloraccent_20);
                    break;
                }
            }
        }
    }

    /**
     * Runs on confirm for every pageType other than 1 and 4, with userIds already rebuilt from the
     * marked rows.
     */
    private void updateBuildingAccount() {
        LoadingUtils.LoadingDailog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",id_2);
            if(!Utils.isEmpty(propertyId)){
                jsonObject.put("propertyId",propertyId);
            }
            // Type 3 sends the chosen ids as accountId; other types send them as subAccountId.
            // Both use the same id_2 from the intent.
            if(pageType==3){
                jsonObject.put("accountId",userIds);
            }else {
                jsonObject.put("subAccountId",userIds);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("修改楼盘账号参数结果", jsonObject.toString());

        RequestBody requestBody = RequestBody.create(jsonObject.toString(),mediaTypeJSON);
        // Picks the endpoint in order: type 3 uses the points-mall path, operators on other types
        // use the modify-building path, and everyone else keeps this default.
        String url = setUrl("http://app.platform.example/platform/property/core/building/update_subAccount");
        if(pageType==3){
            url = setUrl("http://app.platform.example/platform/property/core/points_mall/update_points_mall_account");
        }else {
            if(RoleTypeUtils.isOperator()){
                url = setUrl("http://app.platform.example/platform/property/public/modify_building_info");
            }
        }

        disposable = NetworkHelper.request(ewpApi.updateBuildingAccount(url,requestBody),response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("楼修改楼盘账号结果", new Gson().toJson(response));

            if(response.getCode()==200){
                showToast("楼盘账号设置成功");
                // Success is recorded in the static AppValue.finish, which persists after this
                // activity closes. A failure shows the server message and keeps the screen open so
                // the user can retry.
                AppValue.finish = 1;
                finish();
            }else {
                showToast(response.getMsg());
            }
        },errorMessage -> {
            showToast(errorMessage);
            LoadingUtils.LoadingDailogDismess();
            Log.e("修改楼盘账号错误结果", errorMessage);
        });
    }

}
