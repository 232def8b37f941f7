/*
 * Shows the user's browsing history as a paged list of items grouped under day headings, newest
 * day first, with pull-to-refresh and load-more. Both gestures set `page` and call
 * `footprintList`, which posts the page number and page size as JSON. Each successful page is
 * added to `list`. `groupDates` then rebuilds `groupList` from the whole of `list`, and
 * `groupList` is the same object the adapter shows. `setNoData` runs after every response and
 * decides, from `list.size()` and the server's `total`, whether to show the list or the empty
 * panel and whether load-more stays on. Tapping an item opens `ShopInfoActivity` with that row.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.privinex.integralusermanager.manager_user.adapter.FootPrintGroupAdapter;
import com.privinex.integralusermanager.manager_user.bean.FootPrintBean;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.network.NetworkHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FootPrintActivity extends BaseActivity{

    private SmartRefreshLayout smartrefreshlayout;
    private RecyclerView rvList;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    /**
     * 1-based page number. It is raised before a load-more request and lowered again when that
     * request fails or returns no rows, so the next load-more asks for the same page.
     */
    private int page = 1;
    private int rows = 10;
    private FootPrintGroupAdapter adapter = null;
    /**
     * Every row loaded so far, across all pages, in arrival order. It is cleared only when page 1
     * comes back.
     */
    private List<ShopListBean.RowsBean> list = new ArrayList<>();
    /**
     * The same rows regrouped by day. The adapter holds this exact list, so it is cleared and
     * refilled in place and never reassigned.
     */
    private List<FootPrintBean> groupList = new ArrayList<>();
    /**
     * Row count reported by the server. `setNoData` compares it with `list.size()` to tell whether
     * more pages remain; a missing value counts as 0.
     */
    private int total = 0;

    @Override
    public int getResLayout() {
        return R.layout.layout_list_not_search;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("足迹");
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        rvList = findViewById(R.id.rv_list);
        llNoData = findViewById(R.id.ll_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);
        smartrefreshlayout.setBackgroundColor(getResources().getColor(R.color.white,null));
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                footprintList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page = page + 1;
                footprintList();
            }
        });
        initRecyclerView();
        // Fires the refresh listener set above, so the first page loads through the same path as a
        // pull-down. That is why the adapter must already be attached at this point.
        smartrefreshlayout.autoRefresh();
    }


    private void initRecyclerView(){
        adapter = new FootPrintGroupAdapter(this,groupList);
        adapter.setHasStableIds(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new FootPrintGroupAdapter.AdapterOnClickListener() {
            @Override
            public void childItemOnClick(View v, int group, int child) {
                // `group` and `child` index into the date-grouped `groupList`, not the flat
                // `list`.
                ShopListBean.RowsBean rowsBean = groupList.get(group).getRows().get(child);
                Intent intent = new Intent(FootPrintActivity.this, ShopInfoActivity.class);
                intent.putExtra("pageCode",2);
                intent.putExtra("info",rowsBean);
                startActivity(intent);
            }
        });
    }
    /**设置没有数据时刷新的状态**/
    private void setNoData(){
        if(list != null && list.size() > 0){
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            if(list.size() < total){
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            }else{
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        }else {
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    /**====================================网络请求================================================**/
    //浏览记录
    private void footprintList(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page",page);
            jsonObject.put("pageSize",rows);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // `mediaTypeJSON`, `setUrl`, `ewpApi` and `disposable` are inherited from `BaseActivity`.
        RequestBody body = RequestBody.create(jsonObject.toString(),mediaTypeJSON);
        Log.i("足迹列表参数结果",jsonObject.toString());
        String url = setUrl("http://api.pointsmall.example/platform/user/account/get_footprint_list");
        disposable = NetworkHelper.request(ewpApi.collectionList(url,body), response -> {
            // Both indicators are finished because either a refresh or a load-more may have
            // started this request.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d( "足迹列表结果",new Gson().toJson(response));
            if (response.getCode() == 200) {
                if(response.getData() != null && response.getData().getTotal() != null){
                    total = response.getData().getTotal();
                }else {
                    total = 0;
                }
                // Page 1 means a fresh load, so rows from earlier pages are dropped and the title
                // shows the new total.
                if(page == 1){
                    list.clear();
                    setTitle("足迹(" + total + ")");
                }
                int size = list.size();
                if(response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0){
                    list.addAll(response.getData().getRows());
                    // The grouping is rebuilt from all loaded rows, not just the new page. This
                    // way a day whose rows span two pages ends up in one group.
                    groupList.clear();
                    groupList.addAll(groupDates(list));
                }else {
                    // An empty page clears any no-more-data mark on the footer and moves `page`
                    // back, so the next load-more asks for this page again.
                    smartrefreshlayout.setNoMoreData(false);
                    if(page > 1) {
                        page = page - 1;
                    }
                }
                adapter.notifyDataSetChanged();
                setNoDataTips(tvNoData,"暂无记录");
            }else {
                // Only a 401 shows the server message. Other non-200 codes just reset the
                // empty-panel text and move `page` back.
                if(response.getCode() == 401){
                    showToast(response.getMsg());
                }
                if(page > 1) {
                    page = page - 1;
                }
                setNoDataTips(tvNoData,"");
            }
            setNoData();
        }, errorMessage -> {
            Log.e("足迹列表错误结果",errorMessage);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if(page > 1) {
                page = page - 1;
            }
            setNoData();
            setNoDataTips(tvNoData,"");
        });
    }

    /**
     * 根据日期进行分组
     */
    private List<FootPrintBean> groupDates(List<ShopListBean.RowsBean> list){
        Map<String, List<ShopListBean.RowsBean>> groupedDates = new HashMap<>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        for(ShopListBean.RowsBean model : list){
            try {
                Date date = dateFormat.parse(model.getDate());
                //对日期进行“年月日”进行格式化
                String groupKey = dateFormat.format(date);
                groupedDates.computeIfAbsent(groupKey, k -> new ArrayList<>()).add(model);
            } catch (ParseException e) {
                Log.e("日期解析出错结果", e.getMessage());
            }
        }
        // Reverse string order on zero-padded yyyy-MM-dd keys equals reverse date order, so the
        // newest day comes first.
        Map<String, List<ShopListBean.RowsBean>> sortMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o2.compareTo(o1);
            }
        });
        sortMap.putAll(groupedDates);
        //转化为实体类
        List<FootPrintBean> newList = new ArrayList<>();
        // With no rows, or none parseable, an empty list is returned and every group disappears
        // from the adapter.
        if(sortMap.size() > 0){
            for(Map.Entry<String, List<ShopListBean.RowsBean>>  map : sortMap.entrySet()){
                String date = map.getKey();
                List<ShopListBean.RowsBean> rows = map.getValue();
                FootPrintBean footPrintBean = new FootPrintBean();
                footPrintBean.setDate(date);
                footPrintBean.setRows(rows);
                newList.add(footPrintBean);
            }
        }
        return newList;
    }
}
