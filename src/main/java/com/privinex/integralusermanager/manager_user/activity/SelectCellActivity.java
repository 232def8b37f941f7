/*
 * Shows a pageable list of buildings fetched from the server and lets the user pick one or
 * several, then returns their ids and names to the caller. intView reads the selection mode and
 * any preselected ids from the Intent and starts an automatic refresh. The refresh listener resets
 * page to 1 and load-more increments it, and both then call getBuildingList. Its response handler
 * replaces or extends the list it shares with the adapter, marks rows that match the preselected
 * ids, and updates the confirm button through setUi and the empty and load-more state through
 * setNoData. Tapping confirm joins the selected rows into comma-separated id and name strings.
 */
package com.privinex.integralusermanager.manager_user.activity;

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
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.manager_property.bean.CellListBean;
import com.privinex.integralusermanager.manager_user.adapter.SelectCellAdapter;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择楼盘
 */
public class SelectCellActivity extends BaseActivity {


    private RelativeLayout rlClose;
    private TextView tvSure;
    private TextView tvTitles;

    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;

    private String searchParam = "";

    //请求楼盘列表参数
    private int page = 1;
    /**
     * rows is the page size sent as pageSize. page is 1-based: it is incremented before a
     * load-more request and decremented again when that request fails or returns nothing, so the
     * next load-more asks for the same page again.
     */
    private int rows = 10;

    /**
     * 是否多选
     */
    private boolean isMultiSelect = false;

    /**
     * Preselected id or ids from the caller. In multi-select mode this is a comma-separated
     * string, so "3,7" marks the rows with ids 3 and 7 once they are loaded.
     */
    private String communityId = "";

    /**
     * Sent to the server as "id" only when it is non-empty.
     */
    private String propertyId="";

    private SelectCellAdapter adapter = null;
    /**
     * The adapter is built with this same instance, so it must be changed in place (clear or
     * addAll) and never reassigned, or the adapter would keep showing the old rows.
     */
    private List<CellListBean.RowsBean> list = new ArrayList<>();
    /**
     * Row count reported by the server. setNoData compares it with list.size() to decide whether
     * another page exists.
     */
    private int total = 0;//总数

    @Override
    public int getResLayout() {
        return R.layout.activity_property_select_cell;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setWindowsStatusBar(false);
        setTitleTabVisiable(View.GONE);
        setAllBg(getResources().getColor(R.color.alpha_00_black, null));

        tvTitles = (TextView) findViewById(R.id.tv_titles);
        rlClose = (RelativeLayout) findViewById(R.id.rl_close);
        smartrefreshlayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        ivNoData = (ImageView) findViewById(R.id.iv_no_data);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        tvSure = (TextView) findViewById(R.id.tv_sure);

        tvSure.setOnClickListener(this);
        rlClose.setOnClickListener(this);

        //设置下拉刷新关掉回弹效果
        smartrefreshlayout.setEnableOverScrollBounce(false);
        //设置全局加载头部、底部
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));

        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getBuildingList();//楼盘列表
            }
        });

        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getBuildingList();//楼盘列表
            }
        });

        initRecyclerView();

        isMultiSelect = getIntent().getBooleanExtra("isMultiSelect", false);
        propertyId=getIntent().getStringExtra("propertyId");
        // Extras are read after the adapter is set up but before the automatic refresh, so the
        // first request and the preselection both see them. A missing extra makes the field null
        // instead of "".
        communityId = getIntent().getStringExtra("communityId");

        //楼盘列表
        smartrefreshlayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();

        // Selected rows are joined in list order, with a comma before each row after the first.
        // For example, rows A (id 3) and C (id 7) produce communityId "3,7" and communityName
        // "A,C".
        if (id == R.id.tv_sure) {
            String name = "";
            String ids = "";

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelect()) {

                    if (Utils.isEmpty(ids)) {
                        ids = list.get(i).getCommunityId();
                        name = list.get(i).getCommunityName();
                    } else {
                        ids = ids + "," + list.get(i).getCommunityId();
                        name = name + "," + list.get(i).getCommunityName();
                    }
                }
            }

            // If no row is selected, name stays empty, so the user sees a toast and the screen
            // stays open.
            if (Utils.isEmpty(name)) {
                showToast("请选择楼盘");
            } else {
                Intent intent = new Intent();
                intent.putExtra("communityId", ids);
                intent.putExtra("communityName", name);
                setResult(RESULT_OK, intent);
                finish();
            }

        } else if (id == R.id.ll_no_data) {
            // Tapping the empty-state view starts a new page-1 load through the refresh listener.
            smartrefreshlayout.autoRefresh();
        } else if (id == R.id.rl_close) {
            finish();
        }
    }

    private void initRecyclerView() {
        // The adapter receives the same list object that the network callback fills.
        adapter = new SelectCellAdapter(SelectCellActivity.this, list);
        LinearLayoutManager manager = new LinearLayoutManager(SelectCellActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setAdapterOnClickListener(new SelectCellAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {

                CellListBean.RowsBean bean = list.get(position);

                // Multi-select flips only the tapped row. Single-select first clears every row and
                // then sets the tapped one, so at most one row is selected.
                if (isMultiSelect) {
                    bean.setSelect(!bean.isSelect());
                } else {
                    for (CellListBean.RowsBean info : list) {
                        info.setSelect(false);
                    }
                    bean.setSelect(true);
                }

                // A full redraw is needed because single-select can change many rows at once.
                // setUi then recolours the confirm button.
                adapter.notifyDataSetChanged();
                setUi();
            }
        });
    }

    private void setUi() {

        // The button is reset to the inactive background first and switched to the active one only
        // if some row is selected. An empty list returns early and keeps the inactive look.
        tvSure.setBackgroundResource(R.drawable.bg_a3ceff_20);

        if (!(list != null && list.size() > 0)) {
            return;
        }

        boolean result = false;

        for (CellListBean.RowsBean cell : list) {
            if (cell.isSelect()) {
                result = true;
                break;
            }
        }

        if (result) {
            tvSure.setBackgroundResource(R.drawable.bg_coloraccent_20);
        }
    }

    /**
     * 没有数据时显示
     */
    private void setNoData() {
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);

            // For example, with total 25 and rows 10, the list holds 20 rows after page 2, which
            // is less than 25, so load-more stays enabled. After page 3 it holds 25 rows, so
            // load-more is disabled and the adapter footer is shown.
            if (list.size() < total) {
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            } else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }

        } else {
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);

            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    private void getBuildingList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The page number and page size are sent as strings, not numbers.
            jsonObject.put("page", page + "");
            jsonObject.put("pageSize", rows + "");
            if(!Utils.isEmpty(propertyId)){
                jsonObject.put("id",propertyId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("楼盘列表参数结果", jsonObject.toString());

        String url = setUrl("http://app.example/platform/property/core/points_mall/get_community_list");

        // The first lambda handles a parsed response and the second handles any error. The
        // returned handle is kept in disposable.
        disposable = NetworkHelper.request(ewpApi.getBuildingList(url, body), response -> {
            // Both indicators are closed whether the request came from a pull-to-refresh or a
            // load-more.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();

            Log.d("楼盘列表结果", new Gson().toJson(response));

            if (response.getCode() == 200) {
                // Page 1 replaces the list, and later pages append to it.
                if (page == 1) {
                    list.clear();
                }

                if (response.getData() != null) {
                    total = response.getData().getTotal();
                }

                // The size is taken before appending so that notifyItemRangeInserted covers only
                // the new rows. For example, with 10 rows already present and 10 new ones, the
                // range is positions 10 to 19.
                int positionStart = list.size();

                if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                    list.addAll(response.getData().getRows());

                    // Single-select marks the first row in the whole list, including rows from
                    // earlier pages, whose id equals communityId, and then stops.
                    if (!isMultiSelect) {//单选
                        for (CellListBean.RowsBean cell : list) {
                            if (Utils.isEmpty(communityId) || Utils.isEmpty(cell.getCommunityId())) {
                                continue;
                            }

                            if (cell.getCommunityId().equals(communityId)) {
                                cell.setSelect(true);
                                break;
                            }
                        }

                    } else {//多选
                        if (!Utils.isEmpty(communityId)) {
                            // Each comma-separated id marks every row whose id matches it. Empty
                            // pieces, as in "3,,7", are skipped.
                            String[] datas = communityId.split(",");
                            if (datas != null && datas.length > 0) {
                                for (String data : datas) {
                                    for (CellListBean.RowsBean cell : list) {
                                        if (Utils.isEmpty(data) || Utils.isEmpty(cell.getCommunityId())) {
                                            continue;
                                        }

                                        if (cell.getCommunityId().equals(data)) {
                                            cell.setSelect(true);
                                        }
                                    }
                                }
                            }

                        }
                    }

                    setUi();

                    // Only appended pages use a range insert. Page 1 is redrawn in full further
                    // below.
                    if (page > 1) {
                        adapter.notifyItemRangeInserted(positionStart, list.size() - positionStart);
                    }
                } else {//没有更多数据

                    if (response.getCode() == 401) {
                        showToast(response.getMsg());
                    }

                    smartrefreshlayout.setNoMoreData(false);

                    // An empty page means there are no more rows, so page is moved back and the
                    // next load-more requests the same page again.
                    if (page > 1) {
                        page--;
                    }
                }

                if (page == 1) {
                    adapter.notifyDataSetChanged();
                }

                setNoDataTips(tvNoData, "暂无楼盘");

            } else {
                if (response.getCode() == 401) {
                    showToast(response.getMsg());
                }

                // A non-200 response leaves the list unchanged and moves page back.
                if (page > 1) {
                    page--;
                }

                setNoDataTips(tvNoData, "");
            }

            // The empty view and the load-more flag are recalculated after every response.
            setNoData();

        }, throwable -> {
            Log.e("楼盘列表错误结果", throwable);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();

            // On a network error, the current rows are kept and page is moved back so a retry asks
            // for the same page.
            if (page > 1) {
                page--;
            }

            setNoData();
            setNoDataTips(tvNoData, "");
        });
    }
}
