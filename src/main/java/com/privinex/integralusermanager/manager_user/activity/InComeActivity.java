/*
 * Shows a paged list of points-income records that can be filtered by a name search and a date
 * range. Pull-to-refresh, the search button, the empty-state view and the date dialog all go
 * through autoRefresh, which sets page back to 1 and fetches; load more increments page first.
 * incomeRecord builds a JSON body, picks the endpoint by role, and merges the rows into the list
 * that IncomeScoreAdapter also holds. When a page comes back empty or a request fails, the page
 * counter is rolled back, and setNoData uses the server total to switch load more and the empty
 * view.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.privinex.integralusermanager.dialog.SelectDateDialog;
import com.privinex.integralusermanager.manager_property.bean.ScoreRecordListBean;
import com.privinex.integralusermanager.manager_user.adapter.IncomeScoreAdapter;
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
 * 收入积分
 */
public class InComeActivity extends BaseActivity {
    private LinearLayout rlTitles;
    private TextView tvTitles;
    private ImageView ivBg;
    private LinearLayout llList;                                //布局
    private LinearLayout llSearch;
    private ImageView ivSearch;
    private EditText etSearch;
    private TextView tvSearch;
    private TextView tvSelect;
    private SmartRefreshLayout smartrefreshlayout;         //刷新
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;
    /**
     * 1-based page number sent as "page"; rows is sent as "pageSize", so each request asks for 15
     * records.
     */
    private int page = 1;                                        //分页(页码)
    private int rows = 15;                                        //分页(条数)
    private IncomeScoreAdapter adapter=null;
    /**
     * The same instance is handed to the adapter, so it is only ever changed in place and then
     * followed by a notify call.
     */
    private List<ScoreRecordListBean.RowsBean> list = new ArrayList<>();
    /**
     * Captured only when page 1 is requested, so load more keeps the first page's filter even if
     * the search text has been edited since.
     */
    private String searchParam="";
    /**
     * Record count reported by the server; setNoData compares it with the list size to decide
     * whether more pages exist.
     */
    private int total=0;

    /**
     * Resetting page before the fetch makes the response handler clear the list and replace it
     * instead of appending.
     */
    private void setDataLoading(){
        page = 1;
        incomeRecord();
    }

    @Override
    public int getResLayout() {
        return R.layout.fragment_user_income;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("收入积分");
        rlTitles=findViewById(R.id.rl_titles);
        tvTitles=findViewById(R.id.tv_titles);
        ivBg=findViewById(R.id.iv_bg);
        llList = findViewById(R.id.ll_list);
        llSearch = findViewById(R.id.ll_search);
        ivSearch = findViewById(R.id.iv_search);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        tvSelect = findViewById(R.id.tv_select);
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        llNoData = findViewById(R.id.ll_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);
        rvList = findViewById(R.id.rv_list);

        tvSelect.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        llNoData.setOnClickListener(this);

        smartrefreshlayout.setEnableOverScrollBounce(false);                             //是否启用越界回弹
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        //下拉刷新
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                setDataLoading();
            }
        });
        //加载更多
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; incomeRecord lowers it again if the page
                // comes back empty or the call fails, so the same page is asked for next time.
                page++;
                incomeRecord();
            }
        });

        etSearch.setHint("名称");
        rlTitles.setVisibility(View.GONE);

        initRecyclerView();

        // autoRefresh fires the refresh listener, so the first load goes through setDataLoading
        // and starts at page 1.
        smartrefreshlayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int ids = v.getId();
        if (ids == R.id.ll_no_data) {
            smartrefreshlayout.autoRefresh();
        } else if (ids == R.id.tv_search) {
            smartrefreshlayout.autoRefresh();
        } else if (ids == R.id.tv_select) {
            // The dialog opens with the current dates; confirming stores the new range, which
            // incomeRecord sends as startTime and endTime, and reloads from page 1.
            DialogUtils.showSelectDateDialog(this,startDate,endDate, true, new SelectDateDialog.DialogInterface() {
                @Override
                public void DialogTureInterface(String mStartDate, String mEndDate) {
                    startDate=mStartDate;
                    endDate=mEndDate;
                    smartrefreshlayout.autoRefresh();
                }
            });
        }
    }

    //设置列表
    private void initRecyclerView() {
        // 设置adapter
        adapter = new IncomeScoreAdapter(this,list);
        // 创建默认的线性LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);

        // The list is still empty here; the first rows arrive from the auto refresh.
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new IncomeScoreAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                // The row is looked up but not used further.
                ScoreRecordListBean.RowsBean bean=list.get(position);
            }
            @Override
            public void copyOrderNum(View view, int position) {
                ScoreRecordListBean.RowsBean bean=list.get(position);
                // Copies only when the row has an order number, so the toast never appears for an
                // empty copy.
                if(!Utils.isEmpty(bean.getOrderNum())){
                    Utils.copy(InComeActivity.this,bean.getOrderNum());
                    showToast("复制成功");
                }
            }
        });
    }

    private void setNoData() {
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);

            // For example, with total 40, page 1 leaves 15 rows, so load more stays on; after page
            // 3 the list holds 40, so load more turns off and the adapter's footer is shown.
            if (list.size() < total) {
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            } else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        } else {
            // Load more is also turned off when the list is empty, so a user cannot page past an
            // empty first result.
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        }

    }

    //获取数据
    private void incomeRecord(){
        // Only page 1 rereads the search box.
        if(page<=1){
            searchParam=etSearch.getText().toString().trim();
        }
        // Name and date keys are left out when empty, so the server gets no filter for them; a
        // JSONException is only printed, and whatever was put before it is still sent.
        JSONObject j=new JSONObject();
        try {
            j.put("page",page);
            j.put("pageSize", rows);
            if(!Utils.isEmpty(searchParam)){
                j.put("name", searchParam);
            }
            if(!Utils.isEmpty(startDate)){
                j.put("startTime", startDate);
            }
            if(!Utils.isEmpty(endDate)){
                j.put("endTime", endDate);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body=RequestBody.create(j.toString(),mediaTypeJSON);
        Log.i("收入记录参数结果",j.toString());

        // Property is the default path; operator, merchant and user are checked in that order and
        // the first match picks the path.
        String http="http://app.points.example/platform/property/core/points_record/get_points_income_record_list";
        if(RoleTypeUtils.isOperator()){
            http="http://app.points.example/platform/operator/core/points_income/get_income_list";
        }else if(RoleTypeUtils.isMerchant()){
            http="http://app.points.example/platform/merchant/core/points_income/get_income_list";
        }else if(RoleTypeUtils.isUser()){
            http="http://app.points.example/platform/user/core/points_income/get_income_list";
        }
        http=setUrl(http);
        disposable= NetworkHelper.request(ewpApi.incomeRecord(http,body), response ->{
            // The skeleton screen, when present, is hidden on every reply, and both refresh and
            // load-more animations are finished whichever started the request.
            if(recyclerViewSkeletonScreen!=null){
                recyclerViewSkeletonScreen.hide();
            }
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("收入记录结果",new Gson().toJson(response));
            if (response.getCode()== 200){
                // Clearing before adding makes a refresh replace the old rows instead of stacking
                // on them.
                if (page == 1) {
                    list.clear();
                }
                if(response.getData()!=null){
                    total=response.getData().getTotal();
                }
                // For a later page only the new range is announced; for example oldPos 15 with 15
                // new rows gives notifyItemRangeInserted(15, 15).
                int oldPos = list.size();
                if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                    list.addAll(response.getData().getRows());
                    if (page > 1) {
                        adapter.notifyItemRangeInserted(oldPos, list.size() - oldPos);
                    }
                } else {
                    // An empty page rolls page back so the next load more requests the same page
                    // again.
                    smartrefreshlayout.setNoMoreData(false);                                 //是否可以加载更多
                    if (page > 1) {
                        page--;
                    }
                }
                // Page 1 redraws everything, which also covers the clear done above.
                if (page == 1) {
                    adapter.notifyDataSetChanged();
                }
                setNoDataTips(tvNoData,"暂无记录");
            } else if (response.getCode() == 401) {
                showToast(response.getMsg());
                // Non-200 replies roll back the page in the same way as empty results, so paging
                // stays aligned with what is actually in the list.
                if (page > 1) {
                    page--;
                }
                setNoDataTips(tvNoData,"");
            } else {
                if (page > 1) {
                    page--;
                }
                setNoDataTips(tvNoData,"");
            }
            // Run after every reply so the empty view and load-more state follow the list's
            // current size.
            setNoData();
        }, msg -> {
            Log.e("收入记录错误结果",msg);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if(recyclerViewSkeletonScreen!=null){
                recyclerViewSkeletonScreen.hide();
            }
            // A failed load more gives the page back; the rows already loaded stay in the list and
            // setNoData recomputes the views from them.
            if (page > 1) {
                page--;
            }
            setNoData();
            setNoDataTips(tvNoData,"");
        });
    }

}
