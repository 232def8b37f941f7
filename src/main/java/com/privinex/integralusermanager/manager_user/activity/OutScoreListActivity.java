/*
 * Shows a paged list of points-expenditure records with keyword and date-range filters.
 * Pull-to-refresh goes through setDataLoading, which resets page to 1, and load-more raises page
 * by one. Both then call expenditureRecord, which posts the filters to an endpoint chosen by role.
 * On success, page 1 replaces the shared list and later pages append to it. After each response
 * setNoData switches between the list and the empty view and turns load-more on or off by
 * comparing list size with total.
 */
package com.privinex.integralusermanager.manager_user.activity;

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
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.dialog.SelectDateDialog;
import com.privinex.integralusermanager.manager_property.bean.ScoreRecordListBean;
import com.privinex.integralusermanager.manager_user.adapter.OutScoreAdapter;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支出积分
 */
public class OutScoreListActivity extends BaseActivity {
    private LinearLayout llList ;        //  记录
    private LinearLayout llSearch ;      // 查询条件
    private ImageView ivSearch ;         // 查询图标
    private EditText etSearch ;          // 查询关键字
    private TextView tvSearch ;          // 查询
    private TextView tvSelect ;          // 日期筛选
    private SmartRefreshLayout smartrefreshlayout ;
    private LinearLayout llNoData ;      // 暂无数据
    private ImageView ivNoData ;         // 暂无数据图标
    private TextView tvNoData ;          // 暂无数据文字提示
    private RecyclerView rvList ;        // 列表

    /**
     * Page 1 is the first page. Load-more raises this before the request, and an empty page, a
     * non-200 code or an error lowers it again, so the next load-more asks for the same page.
     */
    private int page =1 ;           // 请求第几页数据
    private int rows =10 ;          // 每页加载多少条

    private String searchParam ="" ; // 查询参数

    private OutScoreAdapter adapter = null ;              // 适配器
    /**
     * The adapter is built on this same list, so each clear or addAll here must be followed by a
     * notify call for the rows to update.
     */
    private List<ScoreRecordListBean.RowsBean> list = new ArrayList<>();  // 列表数据
    /**
     * Taken from the last successful response that carried data, and compared with list.size() in
     * setNoData to decide whether more pages remain.
     */
    private int total = 0 ;       // 总条数


    @Override
    public int getResLayout() {
        return R.layout.activity_user_out_list ;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("支出积分") ;
        llList = findViewById(R.id.ll_list) ;
        llSearch = findViewById(R.id.ll_search) ;
        ivSearch = findViewById(R.id.iv_search) ;
        etSearch = findViewById(R.id.et_search) ;
        tvSearch = findViewById(R.id.tv_search) ;
        tvSelect = findViewById(R.id.tv_select) ;
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout) ;
        llNoData = findViewById(R.id.ll_no_data) ;
        ivNoData = findViewById(R.id.iv_no_data) ;
        tvNoData = findViewById(R.id.tv_no_data) ;
        rvList = findViewById(R.id.rv_list) ;

        tvSearch.setOnClickListener(this);
        tvSelect.setOnClickListener(this);
        llNoData.setOnClickListener(this);

        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));   //顶部刷新样式
        smartrefreshlayout. setRefreshFooter(new ClassicsFooter(this));   //底部刷新样式
        // A refresh always restarts from page 1, so its response replaces the list instead of
        // appending to it.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() { //刷新监听
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                setDataLoading();  //刷新
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() { //加载更多监听
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request; for example, after page 1 is shown this requests page
                // 2, and the response appends its rows.
                page = page+1 ;
                expenditureRecord() ;  // 刷新请求数据
            }
        });

        etSearch.setHint("名称") ;
        initRecyclerView() ;
        // autoRefresh fires the onRefresh listener, so the first load takes the same page-1 path
        // as a manual pull.
        smartrefreshlayout.autoRefresh() ;  // 开启默认加载
    }

    /**
     * 设置加载参数
     */
    private void setDataLoading(){
        page =1 ;
        expenditureRecord() ;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set back to -1 so that one value of 1 triggers only one reload.
        if (AppValue.finish == 1){
            AppValue.finish = -1 ;
            smartrefreshlayout.autoRefresh() ;  // 开启默认加载
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_no_data){     // 暂无数据
            // Retrying from the empty view and tapping search both go through autoRefresh, so page
            // resets to 1 and the search text is read again.
            smartrefreshlayout.autoRefresh() ;  // 开启默认加载
        }else if (id == R.id.tv_search){  // 查询
            smartrefreshlayout.autoRefresh() ;  // 开启默认加载
        }else if (id == R.id.tv_select){   // 日期筛选
            // The chosen dates are stored in startDate and endDate, which expenditureRecord sends
            // as startTime and endTime, and the list then reloads from page 1.
            DialogUtils.showSelectDateDialog(this, startDate, endDate, true, new SelectDateDialog.DialogInterface() {
                @Override
                public void DialogTureInterface(String sDate, String eDate) {
                    startDate = sDate ;
                    endDate = eDate ;
                    smartrefreshlayout.autoRefresh() ;  // 开启默认加载
                }
            });
        }
    }

    /**
     * 列表
     */
    private void initRecyclerView() {
        adapter = new OutScoreAdapter(this,list) ;
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged() ;
        adapter.setAdapterOnClickListener(new OutScoreAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View v, int position) {  // 查看详情
                    ScoreRecordListBean.RowsBean bean = list.get(position) ;
            }

            @Override
            public void copyOrderNum(View v,int position) {  // 复制订单编号
                ScoreRecordListBean.RowsBean bean = list.get(position) ;
                // Rows with an empty id are skipped, so no empty text is copied and no success
                // toast is shown.
                if (!Utils.isEmpty(bean.getId())){
                    Utils.copy(OutScoreListActivity.this,bean.getId());
                    showToast("复制成功") ;
                }
            }
        });
    }

    /**
     * 设置暂无数据显示/隐藏相关控制
     */
    private void setNoData() {
        if (list!=null&&list.size()>0){
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);

            // For example, with total 25 and 20 rows loaded, load-more stays on and the footer is
            // hidden. With 25 rows loaded, load-more is turned off and the footer is shown.
            if(list.size()<total){
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            }else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        }else {
            // An empty list hides the RecyclerView and shows the no-data view, which is clickable
            // and triggers a reload.
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);

            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    /**
     * 支出记录
     *
     */
    private void expenditureRecord() {
        // The keyword is read only when page 1 is requested. Load-more keeps the keyword of the
        // first page, so text edited without tapping search does not change later pages.
        if (page <= 1) {
            searchParam = etSearch.getText().toString().trim() ;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("page",page);
            obj.put("pageSize",rows);
            // The name, startTime and endTime filters are added only when non-empty, so blank
            // filters are left out of the JSON body.
            if (!Utils.isEmpty(searchParam)){
                obj.put("name",searchParam);
            }

            if (!Utils.isEmpty(startDate)){
                obj.put("startTime",startDate);
            }
            if (!Utils.isEmpty(endDate)){
                obj.put("endTime",endDate);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is built from whatever fields were put before any JSONException, since the
        // exception is only printed.
        RequestBody body = RequestBody.create(obj.toString(), mediaTypeJSON);
        Log.i("收入记录参数结果", obj.toString());
        // The property endpoint is the default. The role checks below replace it in the order
        // operator, merchant, user, and the first match wins.
        String url = setUrl("http://app.points-platform.example/platform/property/core/points_record/get_points_expenditure_record_list") ;
        if (RoleTypeUtils.isOperator()){
            url = setUrl("http://app.points-platform.example/platform/operator/core/points_expenditure/get_expenditure_list") ;
        }else if (RoleTypeUtils.isMerchant()){
            url = setUrl("http://app.points-platform.example/platform/merchant/core/points_expenditure/get_expenditure_list") ;
        }else if (RoleTypeUtils.isUser()){
            url = setUrl("http://app.points-platform.example/platform/user/core/points_expenditure/get_expenditure_list") ;
        }
        disposable = NetworkHelper.request(ewpApi.expenditureRecord(url, body),
                response -> {
                    if (recyclerViewSkeletonScreen != null) {  //骨架图消失
                        recyclerViewSkeletonScreen.hide();
                    }

                    smartrefreshlayout.finishRefresh(); // 消失数据刷新动画
                    smartrefreshlayout.finishLoadMore(); // 消失数据加载动画

                    Log.d("收入记录结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // Clearing only on page 1 makes a refresh replace the data while later
                        // pages append to it.
                        if (page<=1){
                            list.clear();
                        }

                        if (response.getData()!=null){
                            total = response.getData().getTotal() ;
                        }
                        // For example, with 10 rows shown and 10 rows arriving for page 2, this
                        // notifies an insert of 10 rows at position 10 instead of rebinding the
                        // whole list.
                        int oldSize = list.size() ;
                        if (response.getData()!= null && response.getData().getRows()!=null && response.getData().getRows().size()>0){
                            list.addAll(response.getData().getRows()) ;
                            if (page>1){
                                adapter.notifyItemRangeInserted(oldSize,list.size() - oldSize);  //刷新列表
                            }
                        }else {
                            // A page with no rows does not move page forward, so a later load-more
                            // asks for this page again.
                            smartrefreshlayout.setNoMoreData(false);
                            if (page>1){
                                page = page -1 ;
                            }
                        }

                        if (page<=1){
                            // Page 1 may have been cleared and refilled, so a full rebind is
                            // needed here instead of a range insert.
                            adapter.notifyDataSetChanged();
                        }

                        setNoDataTips(tvNoData,"暂无记录");
                    } else {
                        // Only a 401 shows the server message. Other non-200 codes just roll back
                        // the page and clear the no-data text.
                        if (response.getCode() == 401){
                            showToast(response.getMsg());
                        }
                        if (page>1){
                            page = page -1 ;
                        }
                        setNoDataTips(tvNoData,"") ;
                    }

                    setNoData();
                }, error -> {
                    Log.e("收入记录错误结果", error);

                    smartrefreshlayout.finishRefresh(); // 消失数据刷新动画
                    smartrefreshlayout.finishLoadMore(); // 消失数据加载动画
                    if (recyclerViewSkeletonScreen != null) {  //骨架图消失
                        recyclerViewSkeletonScreen.hide();
                    }
                    // setNoData does not read page, so running it before the rollback below gives
                    // the same result.
                    setNoData();
                    if (page>1){
                        page = page -1 ;
                    }
                    setNoDataTips(tvNoData,"") ;
                });
    }
}
