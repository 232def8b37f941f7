/*
 * Lets the user pick one or more accounts from a paged server list, then either applies the choice
 * on the server or returns it to the caller. pageType comes from the intent and picks the list
 * endpoint, the title and which id and name fields are collected. It also picks what confirm does:
 * 6 and 3 call transferProxySecond, 8 calls updateMerchantShop, and any other value returns the
 * ids through setResult. Ids passed in as userIds are preselected as each page arrives. After a
 * successful server change AppValue.finish is set to 1 before closing, and onResume reloads this
 * list when it finds that flag.
 */
package com.privinex.integralusermanager.manager_shop.activity;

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
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.manager_property.bean.AccountListBean;
import com.privinex.integralusermanager.manager_shop.adapter.SelectAccountAdapter;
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
 *选择店长账号
 */
public class SelectAccountActivity extends BaseActivity {

    private TextView tvTitles;
    private RelativeLayout rlClose;
    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;
    private TextView tvSure;

    /**
     * page starts at 1, and rows is the page size sent as pageSize. page is advanced before a
     * load-more request and stepped back when that page fails or comes back empty.
     */
    private int page = 1;
    private int rows = 30;

    private String shopId = "";
    private String merchantId = "";

    private String id_2 = "";

    private boolean isMultiSelect = false;//是否多选
    //原账号id
    private String subMerchantId = "";
    //选择账号id
    private String userIds = "";
    private String userNames = "";

    /**3修改商家推广人 6权限转移 8修改店长账号*/
    private int pageType = 1;

    private SelectAccountAdapter adapter = null;
    //列表数据
    private List<AccountListBean.RowsBean> list = new ArrayList<>();

    /**
     * total is read from the first page's response, and setNoData compares the list size with it
     * to decide whether more pages exist.
     */
    private int total = 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_property_select_cell;
    }

    @Override
    public void intView(Bundle bundle) {
        //状态栏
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
        // Load more starts off. setNoData turns it on only once a loaded page shows that rows
        // remain.
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                storeManagerList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page = page+1;
                storeManagerList();
            }
        });

        pageType = getIntent().getIntExtra("pageType",1);
        shopId = getIntent().getStringExtra("shopId");
        subMerchantId = getIntent().getStringExtra("userIds");
        userIds = getIntent().getStringExtra("userIds");
        merchantId = getIntent().getStringExtra("merchantId");
        isMultiSelect = getIntent().getBooleanExtra("isMultiSelect",false);
        id_2 = getIntent().getStringExtra("id");

        initRecyclerView();
        if(pageType==6){
            tvTitles.setText("资源迁移");
        }else if(pageType==3){
            tvTitles.setText("修改商家推广人");
        }else if(pageType==8){
            tvTitles.setText("修改店长账号");
        }else {
            tvTitles.setText("选择店长账号");
        }
        // autoRefresh runs the refresh listener above, so the first load is always page 1.
        smartrefreshlayout.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AppValue.finish is shared across screens, and 1 marks a completed change. It is reset to
        // -1 so the list reloads only once for each signal.
        if(AppValue.finish==1){
            AppValue.finish = -1;
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id==R.id.tv_sure){//确定
            // Ids and names are rebuilt from the rows' select flags in list order and joined with
            // commas; for example, selected rows with ids 7 and 9 give "7,9". pageType 3 collects
            // refereeId instead of id, and pageType 2 collects subMerchantName instead of name.
            userIds = "";
            userNames = "";
            for(int i=0;i<list.size();i++){
                if(list.get(i).isSelect()){
                    if(Utils.isEmpty(userIds)){
                        if(pageType==3){
                            userIds = list.get(i).getRefereeId();
                        }else {
                            userIds = list.get(i).getId();
                        }
                        if(pageType==2){
                            userNames = list.get(i).getSubMerchantName();
                        }else {
                            userNames = list.get(i).getName();
                        }
                    }else {
                        if(pageType==3){
                            userIds = userIds+","+list.get(i).getRefereeId();
                        }else {
                            userIds = userIds+","+list.get(i).getId();
                        }
                        if(pageType==2){
                            userNames = userNames+","+list.get(i).getSubMerchantName();
                        }else {
                            userNames = userNames+","+list.get(i).getName();
                        }

                    }
                }
            }
            // With nothing selected the screen stays open and no request is sent.
            if(Utils.isEmpty(userIds)){
                showToast("请选择账号");
                return;
            }
            if(pageType==6||pageType==3){//6.权限转移
                // For pageType 6 the joined ids are sent as permissionId, and pageType 3 sends
                // userIds as refereeId instead.
                transferProxySecond(userIds);
            }else if(pageType==8){//修改店长账号
                updateMerchantShop();
            }else {
                setReture();
            }
        }else if(id==R.id.rl_close){//关闭
            finish();
        }
    }

    /**
     * 返回所选账号
     */
    private void setReture(){
        // The caller gets the comma-joined ids and names, with the ids under the same "userIds"
        // key this screen reads its preselection from.
        Intent intent = new Intent();
        intent.putExtra("userIds",userIds);
        intent.putExtra("userNames",userNames);
        setResult(RESULT_OK,intent);
        finish();
    }

    private void initRecyclerView(){
        adapter = new SelectAccountAdapter(this,list);
        adapter.setPageCode(pageType);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layout);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setAdapterOnClickListener(new SelectAccountAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                    AccountListBean.RowsBean bean = list.get(position);
                        // Multi-select toggles the tapped row. Single-select clears every row and
                        // then selects the tapped one, so tapping the selected row leaves it
                        // selected.
                        if (isMultiSelect) {
                            bean.setSelect(!bean.isSelect());
                        } else {
                            for (AccountListBean.RowsBean bean1 : list) {
                                bean1.setSelect(false);
                            }
                            bean.setSelect(true);
                        }
                        // setUi recolours the confirm button before the list redraws.
                        setUi();
                        adapter.notifyDataSetChanged();
            }
        });

    }

    private void setNoData(){
        if(list!=null && list.size()>0){
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            // More pages exist while fewer rows than total are loaded; until then the footer stays
            // hidden and load more is on. For example, with total 45 and 30 rows per page, page 1
            // gives 30 rows and load more stays on; page 2 brings it to 45, so the footer shows
            // and load more turns off.
            if(list.size()<total){
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            }else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        }else {
            // An empty list only swaps visibility and leaves the load-more setting as it was.
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 店长账号列表
     */
    private void storeManagerList() {
        //网路请求
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageSize",rows);
            jsonObject.put("page",page);
            if(!Utils.isEmpty(merchantId)){
                jsonObject.put("merchantId",merchantId);
            }
            // For pageType 6 the id field carries the intent's "id" extra. Otherwise it repeats
            // merchantId, which is also sent under its own key when present.
            if(pageType==6){//6.权限转移
                 jsonObject.put("id",id_2);
            }else {
                 jsonObject.put("id",merchantId);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(jsonObject.toString(),mediaTypeJSON);
        Log.i("店长账号列表参数结果",jsonObject.toString());

        // The default endpoint lists store managers, and pageType 6 and 3 switch to their own list
        // endpoints. Every URL goes through setUrl.
        String url1 = setUrl("https://app.integral.example/platform/merchant/common_fun/store_manager/get_store_manager_no_shop_list");
        if(pageType==6){//6.权限转移
            url1 = setUrl("https://app.integral.example/platform/operator/core/proxy_second/get_proxy_second_list_by_permission");
        }else if(pageType==3){
            url1 = setUrl("https://app.integral.example/platform/merchant/public/get_merchant_referee_list");
        }
        disposable = NetworkHelper.request(ewpApi.storeManagerList(url1,body), response -> {
            //成功
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("店长账号列表结果",new Gson().toJson(response));
            if (response.getCode()== 200){//成功
                // Page 1 replaces the list and takes a new total. If page 1 returns null data, the
                // previous total is kept.
                if(page==1){
                    list.clear();
                    if(response.getData()!=null){
                        total = response.getData().getTotal();
                    }
                }
                // oldSize marks where the new rows begin in list.
                int oldSize = list.size();
                if(response.getData()!=null && response.getData().getRows()!=null && response.getData().getRows().size()>0){
                    list.addAll(response.getData().getRows());
                    // Preselection from userIds is applied to the rows of each new page, as they
                    // are new objects.
                    setSelectData(list.subList(oldSize, list.size()));
                    if(page>1){
                        // Page 1 is redrawn below even when it brought no rows, so a cleared list
                        // also updates on screen.
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    // An empty page steps page back, so the next load more asks for the same page
                    // again.
                    smartrefreshlayout.setNoMoreData(false);
                    if(page>1){
                        page = page-1;
                    }
                }
                if(page==1){
                    adapter.notifyDataSetChanged();
                }
                setNoDataTips(tvNoData,"暂无账号");
            } else if(response.getCode()==401){
                showToast(response.getMsg());
            }else {
                if(page>1){
                    page = page-1;
                }
                setNoDataTips(tvNoData,"");
            }
            // Runs for every response code, but not on a network error, where the list and the
            // load-more state stay as they were.
            setNoData();
        }, error -> {
            //失败
            Log.e("店长账号列表错误结果",error);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if(page>1){
                page = page-1;
            }
            setNoDataTips(tvNoData,"");
        });
    }

    private void setSelectData(List<AccountListBean.RowsBean> lists){
        if(lists!=null && lists.size()>0){
            if(!Utils.isEmpty(userIds)){
                 if(!isMultiSelect){
                     // Single mode compares each row id with the whole userIds string and marks
                     // only the first match.
                     for (AccountListBean.RowsBean bean : lists) {
                         if(!Utils.isEmpty(userIds) && !Utils.isEmpty(bean.getId())){
                             if(bean.getId().equals(userIds)){
                                 bean.setSelect(true);
                                 break;
                             }
                         }
                     }
                  }else {//多选
                     if(!Utils.isEmpty(userIds)){
                         // Multi mode splits userIds on commas and marks every row whose id equals
                         // one of the parts; for example, "3,5" marks rows 3 and 5 if they are on
                         // this page.
                         String[] ids = userIds.split(",");
                         if(ids!=null && ids.length>0){
                             for (String id2 : ids) {
                                 for (AccountListBean.RowsBean bean : lists) {
                                     if(!Utils.isEmpty(id2) && !Utils.isEmpty(bean.getId())){
                                         if(bean.getId().equals(id2)){
                                             bean.setSelect(true);
                                         }
                                     }
                                 }
                             }
                         }
                     }
                 }
            }
            // Runs even when no ids were passed in, so the button colour follows the current list.
            setUi();
        }
    }


    private void setUi(){
        // Starts from the unselected background and switches to the accent one at the first
        // selected row.
        tvSure.setBackgroundResource(R.drawable.bg_a3ceff_20);
        if(list!=null && list.size()>0){
            for (AccountListBean.RowsBean bean : list) {
                if(bean.isSelect()){
                    tvSure.setBackgroundResource(R.drawable.bg_coloraccent_20);
                    break;
                }
            }
        }
    }

    /**
     * 权限迁移
     */
    private void transferProxySecond(String permissionId) {
        // The loading dialog is closed in both the success and the error callback.
        LoadingUtils.LoadingDailog(this);
        String url1 = setUrl("https://app.integral.example/platform/operator/core/proxy_second/transfer_proxy_second_permission");
        if(pageType==3){
            url1 = setUrl("https://app.integral.example/platform/merchant/public/change_merchant_referee");
        }

        //网路请求
        JSONObject jsonObject = new JSONObject();
        try {

            // Changing the referee sends the merchant id and the new referee ids. A transfer sends
            // the record id from the intent, merchantId when present, and the chosen ids as
            // permissionId.
            if(pageType==3){//切换商家推广人
                jsonObject.put("merchantId",merchantId);
                jsonObject.put("refereeId",userIds);
            }else {
                jsonObject.put("id",id_2);
                if(!Utils.isEmpty(merchantId)){
                    jsonObject.put("merchantId",merchantId);
                }
                jsonObject.put("permissionId",permissionId);
            }

        }catch (JSONException e){
            e.printStackTrace();
        }

        Log.i("权限迁移参数结果",jsonObject.toString());

        RequestBody body = RequestBody.create(jsonObject.toString(),mediaTypeJSON);

        disposable = NetworkHelper.request(ewpApi.setProxySecond(url1,body), response -> {
            //成功
            LoadingUtils.LoadingDailogDismess();
            Log.d("权限迁移号结果",new Gson().toJson(response));
            if (response.getCode()== 200){//成功
                if(pageType==3){
                    showCustom("修改成功");
                }else {
                    showCustom("迁移成功");
                }
                // Set before finish, so a screen that checks this flag in onResume, as this one
                // does, reloads once.
                AppValue.finish = 1;
                finish();
            }else {
                showToast( response.getMsg());
            }
        }, error -> {
            //失败
            LoadingUtils.LoadingDailogDismess();
            showToast( error);
            Log.e("权限迁移错误结果",error);
        });
    }

    /**
     * 修改店长账号
     */
    private void updateMerchantShop() {
        LoadingUtils.LoadingDailog(this);
        String url1 = setUrl("https://app.integral.example/platform/merchant/common_fun/shop/update_store_manager");
        //网路请求
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",shopId);
            // Sends the shop from shopId, the original account from the intent as subMerchantId,
            // and the newly chosen ids as changeSubMerchantId.
            jsonObject.put("subMerchantId",subMerchantId);
            jsonObject.put("changeSubMerchantId",userIds);
        }catch (JSONException e){
            e.printStackTrace();
        }
        Log.i("修改店长账号参数结果",jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(),mediaTypeJSON);
        disposable = NetworkHelper.request(ewpApi.updateMerchantShop(url1,body), response -> {
            //成功
            LoadingUtils.LoadingDailogDismess();
            Log.d("修改店长账号结果",new Gson().toJson(response));
            if (response.getCode()== 200){//成功
                showCustom("设置成功");
                // Same shared reload flag as in transferProxySecond.
                AppValue.finish = 1;
                finish();
            }else {
                showToast( response.getMsg());
            }
        }, error -> {
            //失败
            LoadingUtils.LoadingDailogDismess();
            showToast( error );
            Log.e("修改店长账号错误结果",error);
        });
    }

    private void noAccountDialog() {
    }
}
