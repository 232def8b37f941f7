/*
 * Paged, searchable list of study-center items inside a pull-to-refresh layout. A refresh resets
 * page to 1 and a load-more increments it; both call studyList. studyList sends the page, page
 * size, optional title filter and user id, then replaces the list on page 1 or appends to it
 * otherwise. The adapter holds the same list instance, so changes show after the notify calls.
 * setNoData then toggles the empty view and allows load-more only while fewer items are held than
 * the server's total. Tapping a row opens StudyInfoActivity with that row, and returning with
 * AppValue.finish set to 1 triggers a refresh.
 */
package com.privinex.integralusermanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.privinex.integralusermanager.adapter.StudyAdapter;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.StudyBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:学习中心
 */
public class StudyActivity extends BaseActivity {

    private ImageView ivSearch;
    private EditText etSearch;
    private TextView tvSearch;
    private RelativeLayout rlUserTips;
    private SmartRefreshLayout smartrefreshlayout;
    private RecyclerView rvList;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;

    /**
     * 1-based page number. It is stepped back after a failed or empty load-more, so the next
     * attempt asks for the same page.
     */
    private int page = 1;//页码
    /**
     * Sent as pageSize, so each request asks for up to 15 items.
     */
    private int rows = 15;//条数
    private StudyAdapter adapter = null;
    /**
     * Shared with the adapter. It is only cleared and appended, never reassigned, so the adapter
     * keeps seeing the same list.
     */
    private List<StudyBean.RowsBean> list = new ArrayList<>();
    /**
     * Server-reported item count, compared with list.size() in setNoData to decide whether more
     * pages exist.
     */
    private int total = 0;//总条数
    private String searchParam = "";//搜索条件

    @Override
    public int getResLayout() {
        return R.layout.activity_study;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("学习中心");
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        etSearch = (EditText) findViewById(R.id.et_search);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        rlUserTips = (RelativeLayout) findViewById(R.id.rl_user_tips);
        smartrefreshlayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        ivNoData = (ImageView) findViewById(R.id.iv_no_data);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);

        tvSearch.setOnClickListener(this);
        llNoData.setOnClickListener(this);

        smartrefreshlayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from the first page; studyList then clears the list
                // before adding.
                page = 1;
                studyList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page = page + 1;
                studyList();
            }
        });
        initRecyclerView();
        // autoRefresh fires onRefresh, so the first load goes through the same path as a manual
        // pull.
        smartrefreshlayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset to -1, so one save elsewhere triggers exactly one refresh here.
        if (AppValue.finish == 1) {
            AppValue.finish = -1;
            smartrefreshlayout.autoRefresh();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_search) {//搜索查询
            // Searching is just a refresh from page 1, because studyList reads the search field on
            // every request.
            smartrefreshlayout.autoRefresh();
        } else if (v.getId() == R.id.ll_no_data) {//无数据
            smartrefreshlayout.autoRefresh();
        }
    }


    /**
     * 加载RecyclerView
     */
    private void initRecyclerView() {
        adapter = new StudyAdapter(this, list);
        adapter.setHasStableIds(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        //按钮点击时间监听
        adapter.setAdapterOnClickListener(new StudyAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                // position indexes the shared list. The row is passed as an Intent extra, so its
                // type must be Serializable or Parcelable.
                StudyBean.RowsBean bean = list.get(position);
                Intent intent = new Intent(StudyActivity.this, StudyInfoActivity.class);
                intent.putExtra("info", bean);
                startActivity(intent);
            }
        });
    }

    /**
     * 空数据提示
     */
    private void setNoData() {
        // Example: total 40 with 30 loaded enables load-more; 40 of 40 disables it. An empty list
        // shows the no-data view, which is tappable to retry.
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            if (list.size() < total) {
                smartrefreshlayout.setEnableLoadMore(true);//是否允许加载
            } else {
                smartrefreshlayout.setEnableLoadMore(false);//是否允许加载
            }
        } else {
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);//是否允许加载
        }
    }

    /**
     * 学习中心列表
     */
    private void studyList() {
        // Read on every request, so load-more pages use the field's current text even if it was
        // edited after the refresh.
        searchParam = etSearch.getText().toString().trim();//搜索条件
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("pageSize", rows);
            if (!Utils.isEmpty(searchParam)) {
                jsonObject.put("title", searchParam);
            }
            jsonObject.put("userId", AppValue.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("学习中心参数结果", jsonObject.toString());
        String url = setUrl("http://app.platform.example/platform/communal/study/get_text_list");
        disposable = NetworkHelper.request(ewpApi.studyList(url, body), response -> {
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("学习中心结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // Clearing only for page 1 makes a refresh replace the rows, while later pages
                // append.
                if (page == 1) {
                    list.clear();
                }
                if (response.getData() != null) {
                    total = response.getData().getTotal();
                }
                // The size before appending marks where new rows start. Example: with 15 held and
                // 15 received, notifyItemRangeInserted(15, 15).
                int size = list.size();
                if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                    list.addAll(response.getData().getRows());
                    //参照网络请求的判断逻辑：page ==1, 刷新数据 page>1 加载更多数据
                    if (page > 1) adapter.notifyItemRangeInserted(size, list.size() - size);
                } else {
                    // An empty page keeps the footer out of its no-more-data state and rolls page
                    // back, so the next load-more requests that page again.
                    smartrefreshlayout.setNoMoreData(false);
                    if (page > 1) page = page - 1;
                }
                // Page 1 was cleared and refilled, so the whole list is rebound instead of a
                // range.
                if (page == 1) adapter.notifyDataSetChanged();
                setNoDataTips(tvNoData, "暂无记录");//无记录
            } else {
                // Only a 401 code shows the server message; other codes just clear the no-data tip
                // and roll back the page.
                if (response.getCode() == 401) showToast(response.getMsg());
                if (page > 1) page = page - 1;
                setNoDataTips(tvNoData, "");//无记录
            }
            setNoData();
        }, s -> {
            // A network error is handled like a failed reply: loading indicators stop, a
            // load-more's page is rolled back, and the views are updated.
            Log.e("学习中心错误结果", s);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if (page > 1) page = page - 1;
            setNoData();
            setNoDataTips(tvNoData, "");//无记录
        });
    }


}
