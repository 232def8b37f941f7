/*
 * Shows a paged list of buildings for one property, loaded from the server 15 rows at a time
 * through a pull-to-refresh layout, and lets the user open, cancel, stop or delete a building. A
 * refresh resets page to 1 and a load-more increments it, and both call getBuildingList. Its
 * callback appends rows, rolls page back on a failed or empty page, and then calls setNoData to
 * switch the empty view and load-more on or off. Row actions arrive through the adapter listener,
 * and each cancel, stop or delete request ends by auto-refreshing the list. The add entry is
 * visible only when AppValue.isMaster is set, and onResume reloads the list when another screen
 * has set AppValue.finish to 1 or 2.
 */
package com.privinex.integralusermanager.manager_property.activity;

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
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.manager_property.adapter.CellListAdapter;
import com.privinex.integralusermanager.manager_property.bean.CellListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CellActivity extends BaseActivity{

    private LinearLayout llAdd;
    private TextView tvAdd;
    private SmartRefreshLayout smartrefreshlayout;
    private RecyclerView rvList;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;

    /**
     * 1-based page index sent to the server. It is moved back by one when a later page fails or
     * comes back empty, so the next load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * Page size, sent as pageSize.
     */
    private int rows = 15;
    private List<AllTypeBean> statusList = new ArrayList<>();
    private int statusPos = -1;
    /**
     * Property id taken from the intent's "id" extra. It is sent with requests and passed to the
     * add screen only when non-empty.
     */
    private String propertyId = "";
    private String name = "";
    private CellListAdapter adapter = null;
    /**
     * The adapter is built on this same list object, so callbacks change it in place and then
     * notify the adapter.
     */
    private List<CellListBean.RowsBean> list = new ArrayList<>();
    /**
     * Server-side total row count, compared with list.size() in setNoData to decide whether more
     * pages exist.
     */
    private int total = 0;  //总条数

    @Override
    public int getResLayout() {
        return R.layout.activity_property_cell_list;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setWindowsStatusBar(true);
        setStatusBarHeight();
        setTitle("楼盘管理");
        setTitleBg(getResources().getColor(R.color.alpha_00_black, null));
        setTitleColors(getResources().getColor(R.color._33, null));
        setLeftImage(R.mipmap.jiantou_zuo2);
        setIvBg(R.drawable.gradient_bbd9fb_alpha,218);
        llAdd = findViewById(R.id.ll_add);
        tvAdd = findViewById(R.id.tv_add);
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        rvList = findViewById(R.id.rv_list);
        llNoData = findViewById(R.id.ll_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);

        // The click is handled by this activity's onClick.
        llAdd.setOnClickListener(this);

        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at page 1 makes the response callback clear the list before adding
                // rows.
                page = 1;
                getBuildingList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; the callbacks undo this if the page
                // yields nothing.
                page++;
                getBuildingList();
            }
        });
        if (AppValue.isMaster){
            llAdd.setVisibility(View.VISIBLE);
        }else {
            llAdd.setVisibility(View.GONE);
        }
        // The "name" extra, when non-empty, replaces the default title.
        propertyId = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        if (!Utils.isEmpty(name)){
            setTitle(name);
        }
        // The adapter must exist before autoRefresh starts the first request, because the response
        // callback notifies it.
        initRecyclerView();

        // autoRefresh fires the onRefresh listener above, which loads page 1.
        smartrefreshlayout.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset to -1 so that one change on another screen causes only one reload.
        if (AppValue.finish==1||AppValue.finish==2){
            AppValue.finish=-1;
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId()==R.id.ll_add){
            Intent intent = new Intent(this, CellAddActivity.class);
            if (!Utils.isEmpty(propertyId)){
                intent.putExtra("propertyId",propertyId);
            }
            startActivity(intent);
        }
    }

    private void initRecyclerView() {
        adapter = new CellListAdapter(this, list);
        // Stable ids let RecyclerView keep row identity across the notify calls below.
        adapter.setHasStableIds(true);
        // 设置RecyclerView的LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new CellListAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View v, int postion) {
                // The row's more menu is closed before the detail screen opens with the building
                // id and its property id.
                CellListBean.RowsBean info = list.get(postion);
                info.setMore(false);
                adapter.notifyItemChanged(postion);
                Intent intent = new Intent(CellActivity.this,CellInfoActivity.class);
                intent.putExtra("id",info.getId());
                intent.putExtra("propertyId",info.getPropertyId());
                startActivity(intent);
            }

            @Override
            public void selectOnclick(View v, int postion) {
                CellListBean.RowsBean info = list.get(postion);
            }

            @Override
            public void moreOnclick(View v, int postion) {
                CellListBean.RowsBean info = list.get(postion);
                // Only one row's more menu is open at a time: every flag is cleared, the tapped
                // row is set, and a full notify redraws any row that changed.
                for(CellListBean.RowsBean data: list){
                    data.setMore(false);
                }
                info.setMore(true);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void deleteOnclick(View v, int postion) {
                CellListBean.RowsBean info = list.get(postion);
                info.setMore(false);
                adapter.notifyItemChanged(postion);
                // The building status picks both the dialog text and the request. For example,
                // status 6 gives type 2 (cancel application), status 2 gives type 1 (stop
                // operation), and a null status or any other value, such as 5, gives type 3
                // (delete).
                int type = 3; //1:停止运营，2：取消申请，3：删除
                String hintContent = "";
                if (info.getStatus()!=null&&(info.getStatus()==3||info.getStatus()==6)){  //按钮为取消申请
                    type = 2;
                    hintContent = "确定要取消申请吗？";
                }else if (info.getStatus()!=null&&(info.getStatus()==4||info.getStatus()==2)){  //按钮为停止运营
                    type = 1;
                    hintContent = "确定要停止运营吗？";
                }else { //按钮为删除
                    type = 3;
                    hintContent = "确定要删除该楼盘吗？";
                }
                // Copied into an effectively final local so the anonymous dialog callback can read
                // it.
                int finalType = type;
                DialogUtils.showTipsDialog1(CellActivity.this, "", "", hintContent, 0, new TipsDialog1.DialogInterface() {
                    @Override
                    public void DialogTureInterface() {
                        info.setMore(false);
                        adapter.notifyItemChanged(postion);
                        // Type 3 goes to deleteBuilding. Types 1 and 2 share cancelApply, which
                        // picks the endpoint by type.
                        if (finalType==3){
                            deleteBuilding(info.getId());
                        }else {
                            cancelApply(info.getId(), finalType);
                        }
                    }
                });
            }
        });
    }

    /**
     * 设置没有数据的提示
     */
    private void setNoData(){
        // Load-more stays on while fewer rows are held than the total. For example, with total 40,
        // page 1 leaves 15 rows and load-more on; after page 3 there are 40 rows, so load-more is
        // turned off and the adapter footer is shown. An empty list shows the no-data view
        // instead.
        if (list!=null&&list.size()>0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            if (list.size() < total) {
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            } else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        }else {
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }


    /**
     * 楼盘列表
     */
    private void getBuildingList() {
        JSONObject params = new JSONObject();
        try {
            // page and pageSize are sent as strings.
            params.put("page", page+"");
            params.put("pageSize", rows+"");
            if (!Utils.isEmpty(propertyId)){
                params.put("propertyId", propertyId);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        Log.i("楼盘列表参数结果", params.toString());
        RequestBody body = RequestBody.create(params.toString(), mediaTypeJSON);
        String url = setUrl("http://app.example/platform/property/core/building/get_building_list");
        // The request handle is kept in disposable, which each request in this class overwrites.
        disposable = NetworkHelper.request(ewpApi.getBuildingList(url, body),
                response -> {
                    // Both finish calls are made because this one callback serves both refresh and
                    // load-more.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("楼盘列表结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // Page 1 replaces the content; later pages append to it.
                        if (page==1){
                            list.clear();
                        }
                        if (response.getData()!=null){
                            total = response.getData().getTotal();
                        }
                        // sizeCount marks where new rows start. For example, 15 held rows plus 15
                        // new ones gives notifyItemRangeInserted(15, 15) on later pages.
                        int sizeCount = list.size();
                        if (response.getData()!=null&&response.getData().getRows()!=null&&response.getData().getRows().size()>0){
                            list.addAll(response.getData().getRows());
                            if (page>1) {
                                adapter.notifyItemRangeInserted(sizeCount, list.size() - sizeCount);
                            }
                        }else {
                            if (response.getCode() == 401) {
                                showToast(response.getMsg());
                            }
                            smartrefreshlayout.setNoMoreData(false);
                            // An empty later page rolls page back so the next load-more requests
                            // it again.
                            if (page>1){
                                page--;
                            }
                        }
                        // Page 1 needs a full notify because the list was cleared.
                        if (page==1){
                            adapter.notifyDataSetChanged();
                        }
                        // The empty-view text is set only after a successful response; failures
                        // leave it blank.
                        setNoDataTips(tvNoData,"暂无楼盘");
                    } else {
                        // A non-200 response also undoes the page increment.
                        if (page>1){
                            page--;
                        }
                        setNoDataTips(tvNoData,"");
                    }
                    setNoData();
                }, error -> {
                    Log.e("楼盘列表错误结果", error);
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    // A network error undoes the page increment too, then refreshes the empty view
                    // and load-more state from whatever rows are still held.
                    if (page>1){
                        page--;
                    }
                    setNoData();
                    setNoDataTips(tvNoData,"");
                }
        );
    }

    /**
     * 取消申请或停止运营
     */
    private void cancelApply(String id, int type){
        // The loading dialog shown here is dismissed in both the success and the error callback.
        LoadingUtils.LoadingDailog(this);
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            if (!Utils.isEmpty(propertyId)){
                params.put("propertyId", propertyId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("楼盘停止运营参数结果", params.toString());
        RequestBody body = RequestBody.create(params.toString(), mediaTypeJSON);
        String url = "";
        // Type 2 cancels the application; every other type passed here stops operation.
        if (type==2){
            url = setUrl("http://app.example/platform/property/core/building/cancel_apply");
        }else {
            url = setUrl("http://app.example/platform/property/core/building/stop_operation");
        }
        disposable = NetworkHelper.request(ewpApi.cancelApply(url, body),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("楼盘停止运营结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // On success, autoRefresh reloads from page 1 so the building's new state
                        // is shown.
                        smartrefreshlayout.autoRefresh();
                    } else {
                        showToast(response.getMsg());
                    }
                }, error -> {
                    showToast(error);
                    LoadingUtils.LoadingDailogDismess();
                    Log.e("楼盘停止运营错误结果", error);
                }
        );
    }

    /**
     * 删除楼盘
     */
    private void deleteBuilding(String id){
        LoadingUtils.LoadingDailog(this);
        // Unlike the other requests, delete sends the id as a parameter map rather than a JSON
        // body.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);

        Log.i("楼盘删除参数结果", params.toString());
        String url = setUrl("http://app.example/platform/property/public/delete_building");
        disposable = NetworkHelper.request(ewpApi.deleteBuilding(url, params),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("楼盘删除运营结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // On success, the list is reloaded from page 1 so the deleted building
                        // disappears.
                        smartrefreshlayout.autoRefresh();
                    } else {
                        showToast(response.getMsg());
                    }
                }, error -> {
                    showToast(error);
                    LoadingUtils.LoadingDailogDismess();
                    Log.e("楼盘删除错误结果", error);
                }
        );
    }


}
