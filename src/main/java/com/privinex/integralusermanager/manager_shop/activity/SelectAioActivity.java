/*
 * Lets the user pick one or several payment terminals (收款机) from a server list and hands their MAC
 * values and device names back to the calling screen. intView reads the caller's preselected ids,
 * the multi-select flag and the merchant id, then starts a pull-to-refresh whose listener calls
 * shopManagerSelectAio. The response fills the shared list, marks rows whose MAC matches the
 * preselected ids and refreshes the adapter. Row taps flip the select flags on list entries and
 * setUi recolours the confirm button. The confirm click joins the selected rows into
 * comma-separated strings and returns them with RESULT_OK.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.manager_shop.adapter.SelectAioAdapter;
import com.privinex.integralusermanager.manager_shop.bean.AioListBean;
import com.privinex.integralusermanager.network.ApiResponse;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectAioActivity extends BaseActivity {

    private LinearLayout llSearch;
    private ImageView ivSearch;
    private EditText etSearch;
    private TextView tvSearch;
    private TextView tvSelect;
    private View view;
    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;
    private TextView tvSure;
    /**
     * Only the first page is ever requested here, because load-more is disabled and nothing
     * increments this value. Each refresh therefore replaces the whole list, and the page > 1
     * branches in the callback never run.
     */
    private int page = 1;
    /**
     * Sent as the "pageSize" string, so only one page of up to this many terminals is requested
     * per refresh.
     */
    private int rows = 30;
    /**
     * 是否多选
     */
    private boolean isMultiSelect=false;
    /**
     * Comma-separated MAC values. It holds the caller's preselection until confirm, when it is
     * rebuilt from the current select flags. A later refresh then matches rows against that
     * rebuilt value.
     */
    private String aioIds="";
    /**
     * 商户id
     */
    private String merchantId="";

    private SelectAioAdapter adapter=null;
    /**
     * The adapter is given this same instance, so it is always changed in place (clear/addAll)
     * rather than reassigned.
     */
    private List<AioListBean.RowsBean> list=new ArrayList<>();

    @Override
    public int getResLayout() {
        return R.layout.activity_user_select_order;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("选择收款机");
        llSearch=findViewById(R.id.ll_search);
        ivSearch=findViewById(R.id.iv_search);
        etSearch=findViewById(R.id.et_search);
        tvSearch=findViewById(R.id.tv_search);
        tvSelect=findViewById(R.id.tv_select);
        view=findViewById(R.id.view);
        smartrefreshlayout=findViewById(R.id.smartrefreshlayout);
        llNoData=findViewById(R.id.ll_no_data);
        ivNoData=findViewById(R.id.iv_no_data);
        tvNoData=findViewById(R.id.tv_no_data);
        rvList=findViewById(R.id.rv_list);
        tvSure=findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);


        // Load-more is switched off, so the only way to reload is pull-to-refresh or autoRefresh.
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                shopManagerSelectAio();
            }
        });
        // The shared layout's divider and search row are hidden, because this screen never sends a
        // search term.
        view.setVisibility(View.GONE);
        llSearch.setVisibility(View.GONE);
        initRecyclerView();

        // The extras are read before autoRefresh, so the first request already carries merchantId
        // and its response can mark the preselected rows.
        aioIds=getIntent().getStringExtra("aioIds");
        isMultiSelect=getIntent().getBooleanExtra("isMultiSelect",false);
        merchantId=getIntent().getStringExtra("merchantId");
        // autoRefresh shows the header and fires the onRefresh listener, which performs the first
        // load.
        smartrefreshlayout.autoRefresh();
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId()==R.id.tv_sure){
            String names="";
            // The value is rebuilt purely from the current flags, so deselected preselections are
            // dropped. For example, with rows A and C selected and B not, aioIds becomes
            // "macA,macC" and names becomes "nameA,nameC".
            aioIds="";
            for (int i=0;i<list.size();i++){
                if (list.get(i).isSelect()){
                    // The first selected row starts both strings without a leading comma, and
                    // later rows are appended after a comma in list order.
                    if (Utils.isEmpty(aioIds)){
                        aioIds=list.get(i).getMac();
                        names=list.get(i).getDeviceName();
                    }else{
                        aioIds+=","+list.get(i).getMac();
                        names+=","+list.get(i).getDeviceName();
                    }
                }

            }
            // With no row selected the screen stays open and only shows a toast. The caller gets
            // no result.
            if (Utils.isEmpty(aioIds)){
                showToast("请选择收款机");
            }else{
                Intent intent = new Intent();
                intent.putExtra("aioIds", aioIds);
                intent.putExtra("aioNames", names);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * 初始化列表数据
     */
    private void initRecyclerView() {
        adapter = new SelectAioAdapter(this, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Row taps only change the beans' select flags. Nothing is returned until the confirm
        // button is pressed.
        adapter.setAdapterOnClickListener(new SelectAioAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                AioListBean.RowsBean bean=list.get(position);
                // In multi-select mode a tap toggles the row. In single mode every flag is cleared
                // and the tapped row is set, so at most one row is selected, and tapping the
                // selected row keeps it selected.
                if (isMultiSelect){
                    bean.setSelect(!bean.isSelect());
                }else{
                    for (AioListBean.RowsBean rowsBean:list){
                        rowsBean.setSelect(false);
                    }
                    bean.setSelect(true);
                }
                adapter.notifyDataSetChanged();
                setUi();
            }
        });
    }

    /**
     * Starts from the a3ceff colour and switches to colorAccent as soon as one selected row is
     * found. The button colour therefore shows whether confirm would return anything.
     */
    private void setUi() {
        tvSure.setBackgroundColor(
                getResources().getColor(R.color.a3ceff,null));
        if (list!=null&&list.size()>0){
            for (AioListBean.RowsBean bean:list){
                if (bean.isSelect()){
                    tvSure.setBackgroundColor(
                            getResources().getColor(R.color.colorAccent,null));
                    break;
                }
            }
        }
    }

    /**
     * 设置暂无数据显示
     */
    private void setNoData(){
        // Chooses between the list and the empty view purely from list size, so it must run after
        // the list has been updated.
        if (list!=null&&list.size()>0){
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
        } else {
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }




    /**
     * 收款机列表查询
     */
    private void shopManagerSelectAio(){
        String url= "http://app.merchant-platform.example/platform/merchant/common_fun/device_record/get_device_record_list";
        JSONObject jsonObject = new JSONObject();
        try {
            // Both paging values are sent as strings, built by concatenating them with an empty
            // string.
            jsonObject.put("page", "" + page);
            jsonObject.put("pageSize", "" + rows);
            // Without a merchant id the key is left out entirely rather than sent empty.
            if (!Utils.isEmpty(merchantId)){
                jsonObject.put("merchantId", merchantId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException is only printed, and the request is still sent with whatever keys were
        // added before it.
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("收款机列表参数结果",jsonObject.toString());
        disposable= NetworkHelper.request(ewpApi.deviceRecordList(setUrl(url),requestBody),
                (ApiResponse<AioListBean> response) -> {
                    // Both indicators are stopped on every success response, whatever the response
                    // code.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("收款机列表结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // On page 1 the list is cleared first, so a refresh replaces the old rows.
                        // start holds the size before appending and is used for a range insert.
                        if (page==1)
                            list.clear();
                        int start = list.size();
                        if(response.getData() != null&&response.getData().getRows() != null&&response.getData().getRows().size() > 0) {
                            list.addAll(response.getData().getRows());

                            // In single mode the whole aioIds string is compared with each MAC,
                            // and only the first equal row is marked. For example, aioIds "AA"
                            // selects the first row whose MAC is "AA".
                            if (!isMultiSelect){
                                for (AioListBean.RowsBean bean:list){
                                    if (!Utils.isEmpty(aioIds)&&!Utils.isEmpty(bean.getMac())&&bean.getMac().equals(aioIds)){
                                        bean.setSelect(true);
                                        break;
                                    }
                                }
                            }else{
                                // In multi mode aioIds is split on commas and every row whose MAC
                                // equals any id is marked. For example, "AA,BB" marks both the AA
                                // row and the BB row, and empty pieces are skipped.
                                if (!Utils.isEmpty(aioIds)){
                                    String[] ids=aioIds.split(",");
                                    if (ids!=null&&ids.length>0){
                                        for (String s:ids){
                                            for (AioListBean.RowsBean bean:list){
                                                if (!Utils.isEmpty(s)&&!Utils.isEmpty(bean.getMac())&&bean.getMac().equals(s)){
                                                    bean.setSelect(true);
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                            // Runs after the preselection is applied, so the confirm button
                            // already shows the accent colour when the caller passed matching ids.
                            setUi();

                            if (page>1){
                                adapter.notifyItemRangeInserted(start,list.size() - start);
                            }
                        } else {

                            // An empty or missing row list leaves the current list as cleared and
                            // keeps no-more-data off.
                            smartrefreshlayout.setNoMoreData(false);
                            if(page > 1)
                                page--;
                        }
                        // On page 1 the whole adapter is refreshed, which covers both the new rows
                        // and the cleared, empty case.
                        if (page==1){
                            adapter.notifyDataSetChanged();
                        }
                        // The empty-view text is set after every successful call, while setNoData
                        // below decides whether that view is visible.
                        setNoDataTips(tvNoData,"暂无收款机");
                    } else {
                        // Only a 401 code shows the server message. Other failure codes just blank
                        // the empty-view text.
                        if(response.getCode() == 401)
                            showToast(response.getMsg());
                        if(page > 1)
                            page--;
                        setNoDataTips(tvNoData,"");
                    }
                    // Runs on both the success and the non-200 paths, so visibility always follows
                    // the list as it stands.
                    setNoData();
                },
                message -> {
                    Log.e("收款机列表错误结果",message);
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    if(page > 1)
                        page--;
                    setNoData();
                    setNoDataTips(tvNoData,"");
                }
        );

    }



}
