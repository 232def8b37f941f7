package com.privinex.integralusermanager.manager_property.fragment;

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
import com.privinex.integralusermanager.base.BaseFragment;
import com.privinex.integralusermanager.eventbus.ShareOwnerEveantbusBean;
import com.privinex.integralusermanager.manager_property.activity.CellInfoActivity;
import com.privinex.integralusermanager.manager_property.adapter.CellListAdapter;
import com.privinex.integralusermanager.manager_property.bean.CellListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 楼盘列表
 */
public class CellExamineFragment extends BaseFragment {
    /**搜索框*/
    private String searchParam = "";
    /**开始时间*/
    private String startDate = "";
    /**结束时间*/
    private String endDate = "";

    private int page = 1;
    /**
     * Page size sent as pageSize.
     */
    private int rows = 10;
    private CellListAdapter adapter = null;
    private List<CellListBean.RowsBean> list = new ArrayList<>();
    /**
     * Total row count last reported by the server; setNoData compares the list size against it to
     * decide whether more pages exist.
     */
    private int total = 0;
    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;

    /**
     * Public hook to reload from page one; the null check covers calls made before initViews has
     * bound the layout.
     */
    public void setLoading(){
        if(smartrefreshlayout!=null){
            smartrefreshlayout.autoRefresh();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_not_search1;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        smartrefreshlayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefreshlayout);
        llNoData = (LinearLayout) view.findViewById(R.id.ll_no_data);
        ivNoData = (ImageView) view.findViewById(R.id.iv_no_data);
        tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
        rvList = (RecyclerView) view.findViewById(R.id.rv_list);

    }

    @Override
    protected void setListeners() {
        llNoData.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        smartrefreshlayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Pull-down resets to the first page; the list itself is cleared only when the response
        // arrives, so the old rows stay visible during the request.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                todoList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                todoList();
            }
        });
        // The adapter must exist before autoRefresh below, because the response handler notifies
        // it.
        initRecyclerView();//初始化列表

        smartrefreshlayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tapping the empty-state view retries by starting a fresh page-one refresh.
        if (v.getId() == R.id.ll_no_data) {
            smartrefreshlayout.autoRefresh();
        }
    }

    private void initRecyclerView() {
        adapter = new CellListAdapter(getActivity(),list);
        adapter.setPageCode(2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为垂直布局,这也是默认的
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.setAdapterOnClickListener(new CellListAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                // The position indexes the shared list directly, so it is right only while the
                // list and adapter are in step.
                CellListBean.RowsBean item = list.get(position);
                Intent intent = new Intent(getActivity(), CellInfoActivity.class);
                intent.putExtra("id",item.getId());
                startActivity(intent);
            }

            @Override
            public void selectOnclick(View view, int position) {

            }

            @Override
            public void moreOnclick(View view, int position) {

            }

            @Override
            public void deleteOnclick(View view, int position) {

            }
        });
    }

    /*---------------------------------------------------布局数据设置----------------------------------------------------*/


    /**
     * 设置无数据时的提示
     */
    private void setNoData(){
        // With rows held, load-more stays on only while fewer rows are held than total; e.g. total
        // 25 at 10 per page gives 10 and then 20 (load-more on), and page 3 brings 25, which turns
        // load-more off and shows the adapter footer.
        if(list!=null && list.size()>0){
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            if(list.size()<total){
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            }else{
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        }else{
            // Empty list: hide the list, show the empty view, block load-more and post a total of
            // "0" through EventBus so subscribers get a zero count.
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);

            ShareOwnerEveantbusBean mall = new ShareOwnerEveantbusBean();
            mall.setMessage("楼盘审核数量");
            mall.setTotal("0");
            EventBus.getDefault().post(mall);
        }
    }

    /*---------------------------------------------------网络数据请求----------------------------------------------------*/
    /**
     * 待办事宜列表
     */
    private void todoList(){
        // Builds the JSON body; the three filters are added only when non-empty, so the server
        // gets no key at all rather than an empty string.
        JSONObject obj = new JSONObject();
        try{
            obj.put("page",page);
            obj.put("pageSize",rows);
            if(!Utils.isEmpty(searchParam)){obj.put("searchParam",searchParam);}
            if(!Utils.isEmpty(startDate)){obj.put("startTime",startDate);}
            if(!Utils.isEmpty(endDate)){obj.put("endTime",endDate);}
        }catch (JSONException e){
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(obj.toString(),mediaTypeJSON);
        Log.i("待办事宜列表参数结果",obj.toString());
        String path = "http://api.example/platform/operator/core/todo/get_todo_list";
        String url = setUrl(path);
        // The success lambda runs for refresh and load-more alike, so it first stops both spinners
        // before looking at the response code.
        disposable = NetworkHelper.request(ewpApi.todoList(url,body), response -> {
            // The skeleton placeholder is an inherited field and is hidden only if it was created.
            if (recyclerViewSkeletonScreen != null) {
                recyclerViewSkeletonScreen.hide();
            }
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("待办事宜列表结果",new Gson().toJson(response));
            if(response.getCode() == 200) {
                if(response.getData()!=null){
                    // Total is updated only when data is present; otherwise the previous total is
                    // kept.
                    total = response.getData().getTotal();
                }
                // Clearing happens only on page one, and the fresh total is posted through
                // EventBus each time page one loads.
                if(page==1){list.clear();
                    ShareOwnerEveantbusBean mall = new ShareOwnerEveantbusBean();
                    mall.setMessage("楼盘审核数量");
                    mall.setTotal(""+total);
                    EventBus.getDefault().post(mall);
                }
                // pos marks where appended rows begin, so the insert notice on later pages covers
                // only the new rows; e.g. 10 rows held plus 10 received gives pos 10 and count 10.
                int pos = list.size();
                if(response.getData()!=null && response.getData().getRows()!=null){
                    if(response.getData().getRows().size()>0){
                        list.addAll(response.getData().getRows());
                        if(page>1) { adapter.notifyItemRangeInserted(pos, list.size() - pos); }
                    }else{//没有更多数据时
                        if(response.getCode() == 401){showToast(response.getMsg());}
                        smartrefreshlayout.setNoMoreData(false);
                        // Empty page: step back so load-more retries the same page; page one is
                        // never lowered.
                        if(page>1){ page--;}
                    }
                } else {
                    if(response.getCode() == 401){showToast(response.getMsg());}
                    smartrefreshlayout.setNoMoreData(false);
                    if(page>1){ page--;}
                }
                // Page one was cleared, so the whole adapter is refreshed; a later page that came
                // back empty and was rolled back to 1 also lands here.
                if (page==1){
                    adapter.notifyDataSetChanged();
                }
                setNoDataTips(tvNoData,"暂无记录");
            } else {
                // A code other than 200 rolls back a later page and blanks the empty-state text;
                // setNoData below then shows whatever list is still held.
                if(page>1){ page--;}
                setNoDataTips(tvNoData,"");
            }

            setNoData();
        }, errorMessage -> {
            // Error callback: the same cleanup as a code other than 200, ending in setNoData so
            // the views match the list still held.
            Log.e("待办事宜列表错误结果",errorMessage);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if (recyclerViewSkeletonScreen != null) {
                recyclerViewSkeletonScreen.hide();
            }
            if(page>1){ page--;}
            setNoData();
            setNoDataTips(tvNoData,"");
        });

    }

    /*---------------------------------------------------get&set----------------------------------------------------*/

    public String getEndDate() {
        return endDate;
    }

    public String getSearchParam() {
        return searchParam;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * Both dates are replaced together; an empty string leaves that key out of the next request.
     */
    public void setDate(String startDate , String endDate){
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void setSearchParam(String searchParam) {
        this.searchParam = searchParam;
    }



}
