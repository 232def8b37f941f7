/*
 * Shows a three-column grid of ScoreRecordListBean rows, loaded page by page from an exchange-list
 * endpoint with queryMonth and the search box text, and opens OrderExchangeInfoActivity with a
 * row's id and user id when that row is tapped. initViews binds the views, setListeners wires the
 * click targets, the refresh layout and a date listener, and initData builds the adapter and sets
 * up the year-month picker. A refresh goes through setDataLoading and a load-more goes straight to
 * userExchangeList. Both share the page counter, the list the adapter shows and the server total.
 * Picking a date or pressing search calls autoRefresh, which starts again from page one.
 */
package com.privinex.integralusermanager.manager_property.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.interfaces.DateSelectListener;
import com.privinex.integralusermanager.manager_property.adapter.ExchangeAdapter;
import com.privinex.integralusermanager.manager_property.bean.ScoreRecordListBean;
import com.privinex.integralusermanager.manager_user.activity.OrderExchangeInfoActivity;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 积分兑换列表
 */
public class ExchangeFragment extends BaseFragment {
    private LinearLayout llTops;
    private LinearLayout llSearch;
    private ImageView ivSearch;
    private EditText etSearch;
    private TextView tvSearch;
    private TextView tvDownload;
    /**搜索内容*/
    private String searchParam = "";
    private String cellId = "";
    private RelativeLayout rlTips;

    private SmartRefreshLayout smartrefreshlayout;
    private RecyclerView rvList;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;

    private List<AllTypeBean> typeList = new ArrayList<>();
    private int typePos = -1;

    /**
     * One-based page index; refresh sets it to 1 and load-more raises it before the request runs.
     */
    private int page = 1;
    /**
     * Page size sent as pageSize; with three columns a full page of 20 fills six rows and leaves
     * two cells on a seventh.
     */
    private int rows = 20;
    private String labelStatus = "";
    private ExchangeAdapter adapter = null;
    /**
     * Passed to the adapter when it is built; userExchangeList clears and appends to this same
     * list, and item clicks index into it.
     */
    private List<ScoreRecordListBean.RowsBean> list = new ArrayList<>();
    /**
     * Total row count last reported by the server, compared with the list size in setNoData.
     */
    private int total = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_exchange;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        llTops = (LinearLayout) view.findViewById(R.id.ll_tops);
        llSearch = (LinearLayout) view.findViewById(R.id.ll_search);
        // tvDate is an inherited field; it must be bound here before setListeners attaches its
        // click listener.
        tvDate = (TextView) view.findViewById(R.id.tv_date);
        ivSearch = (ImageView) view.findViewById(R.id.iv_search);
        etSearch = (EditText) view.findViewById(R.id.et_search);
        tvSearch = (TextView) view.findViewById(R.id.tv_search);
        tvDownload = (TextView) view.findViewById(R.id.tv_download);
        rlTips = (RelativeLayout) view.findViewById(R.id.rl_tips);
        smartrefreshlayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefreshlayout);
        rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        llNoData = (LinearLayout) view.findViewById(R.id.ll_no_data);
        ivNoData = (ImageView) view.findViewById(R.id.iv_no_data);
        tvNoData = (TextView) view.findViewById(R.id.tv_no_data);

    }

    @Override
    protected void setListeners() {
        tvDownload.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        smartrefreshlayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Pull-down resets to page one and goes through setDataLoading, which also sets the
        // inherited isCurrent flag; the load-more path below skips that flag.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                setDataLoading();
            }
        });
        // Load-more advances the page first; userExchangeList rolls it back if that page fails or
        // comes back empty.
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                userExchangeList();
            }
        });

        // Any date picked through the inherited picker reloads from page one; the time argument is
        // not read here, because the request takes its month from the inherited queryMonth.
        setDateSelectListener(new DateSelectListener() {
            @Override
            public void dateClick(String time) {
                smartrefreshlayout.autoRefresh();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initRecyclerView();//初始化列表

        // Both inherited flags are set before initLunarPicker is called, so the picker is built
        // with them in place.
        isMonth = true;
        isYear = true;
        //初始 年月选择
        Calendar startDate = Calendar.getInstance();
        // The picker's start bound is one year before the current date and time; the end bound is
        // passed as null.
        startDate.add(Calendar.YEAR, -1);
        initLunarPicker(startDate, null);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Public entry for a reload; it sets the inherited isCurrent flag and then requests the
     * current page, which is 1 when called from the refresh listener.
     */
    public void setDataLoading(){
        isCurrent = true;
        userExchangeList();//用户兑换列表
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_download://下载
                break;
            case R.id.tv_date://选择日期
                // Opens the inherited picker; a selection comes back through the
                // DateSelectListener set in setListeners.
                showTimeDialog.showPickerView();
                break;
            case R.id.tv_search:
                // Search text is read from the box when the request is built, so search only needs
                // to start a refresh.
                smartrefreshlayout.autoRefresh();
                break;
        }
    }

    private void initRecyclerView() {
        adapter = new ExchangeAdapter(getActivity(),list);
        // Three columns, one row object per cell.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);//设置为垂直布局,这也是默认的
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new ExchangeAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnclick(View view, int position) {
                // The position indexes list directly; the row id is sent under the key orderNum.
                ScoreRecordListBean.RowsBean item = list.get(position);
                Intent intent = new Intent(getActivity(), OrderExchangeInfoActivity.class);
                intent.putExtra("orderNum",item.getId());
                intent.putExtra("userId",item.getUserId());
                startActivity(intent);
            }
        });
    }

    /*---------------------------------------------------布局数据设置----------------------------------------------------*/
    /**
     * 设置无数据时的提示
     */
    private void setNoData(){
        // Load-more stays on while fewer rows are held than total; e.g. total 45 at 20 per page
        // keeps it on at 20 and 40, and the third page brings 45, which turns it off and shows the
        // footer.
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
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }
    /*---------------------------------------------------网络数据请求----------------------------------------------------*/
    /**
     * 用户兑换列表
     */
    private void userExchangeList(){
        // The search is read from the box at request time, not from searchParam, and trimmed so
        // that blank input adds no remark key.
        String search = etSearch.getText().toString().trim() ;
        JSONObject obj = new JSONObject();
        try{
            obj.put("page",page);
            obj.put("pageSize",rows);
            // queryMonth is sent on every request; remark is sent only when the trimmed search
            // text is non-empty.
            obj.put("queryMonth",queryMonth);
            if(!Utils.isEmpty(search)){obj.put("remark",search);}

        }catch (JSONException e){
            // A JSONException is only logged; the request still goes out with the keys put so far.
            e.printStackTrace();
        }
        Log.i("用户兑换列表参数结果",obj.toString());
        RequestBody body = RequestBody.create(obj.toString(),mediaTypeJSON);
        String url = setUrl("http://api.example/platform/property/exchange/get_exchange_list");
        // The success lambda runs for refresh and load-more alike, so both spinners are stopped
        // before the code is checked.
        disposable = NetworkHelper.request(ewpApi.userExchangeList(url,body), response -> {
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("用户兑换列表结果",new Gson().toJson(response));
            if(response.getCode() == 200) {
                // The list is cleared only when a page-one response arrives, so the old rows stay
                // visible during the request.
                if(page==1){list.clear();}

                if(response.getData()!=null){
                    // Total is updated only when data is present; otherwise the previous total is
                    // kept.
                    total = response.getData().getTotal();
                }

                // pos marks where appended rows begin; e.g. 20 rows held plus 20 received gives an
                // insert at 20 of count 20.
                int pos = list.size();
                if(response.getData()!=null && response.getData().getRows()!=null){
                    if(response.getData().getRows().size()>0){
                        list.addAll(response.getData().getRows());
                        if(page>1) { adapter.notifyItemRangeInserted(pos, list.size() - pos); }
                    }else{//没有更多数据时
                        if(response.getCode() == 401){showToast(response.getMsg());}
                        smartrefreshlayout.setNoMoreData(false);
                        // Empty page: roll back so the next load-more asks for the same page; page
                        // one never drops below 1.
                        if(page>1){ page--;}
                    }
                } else {
                    if(response.getCode() == 401){showToast(response.getMsg());}
                    smartrefreshlayout.setNoMoreData(false);
                    if(page>1){ page--;}
                }
                // Whole-adapter refresh after a page-one clear, or when an empty later page was
                // rolled back to 1.
                if (page==1){
                    adapter.notifyDataSetChanged();
                }
                setNoDataTips(tvNoData,"暂无记录");
            } else {
                // A code other than 200 rolls back a later page and blanks the empty-state text
                // before setNoData redraws.
                if(page>1){ page--;}
                setNoDataTips(tvNoData,"");
            }

            setNoData();
        }, errorMessage -> {
            // Error callback: stop both spinners, roll back a later page and redraw from the list
            // still held.
            Log.e("用户兑换列表错误结果",errorMessage);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if(page>1){ page--;}
            setNoData();
            setNoDataTips(tvNoData,"");
        });

    }


}
