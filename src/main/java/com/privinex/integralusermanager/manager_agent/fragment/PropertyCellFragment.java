/*
 * Shows a paged, pull-to-refresh list of buildings loaded from the backend through JSON POST
 * requests. Each row can open a detail screen or start a delete, cancel-application or
 * stop-operation request. Refreshes reset page to 1 and load-more steps it forward. Both go
 * through getBuildingList, which replaces or appends rows in the list the adapter displays. The
 * host sets the search keyword and date range through setters; they are read only when the next
 * request is built, so callers set them and then call setLoading. After each response, setNoData
 * switches between the list and the empty view, and keeps load-more enabled only while fewer rows
 * than the server total are held.
 */
package com.privinex.integralusermanager.manager_agent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseFragment;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.eventbus.ShareOwnerEveantbusBean;
import com.privinex.integralusermanager.manager_property.activity.CellInfoActivity;
import com.privinex.integralusermanager.manager_property.adapter.CellListAdapter;
import com.privinex.integralusermanager.manager_property.bean.CellListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.SearchUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.view.SlideRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

//物业代理端-楼盘列表
public class PropertyCellFragment extends BaseFragment {

    private SmartRefreshLayout smartrefreshlayout;// 下拉刷新
    private SlideRecyclerView rvList;
    private LinearLayout llNoData;//缺省页
    private ImageView ivNoData;//缺省图
    private TextView tvNoData;//缺省文字

    /**
     * Filters sent with each list request; a value that Utils.isEmpty reports empty is left out of
     * the JSON body.
     */
    private String searchParam = "";
    private String startDate = "";
    private String endDate = "";

    /**
     * The adapter is built over this same list instance, so rows are changed in place and each
     * change is followed by a notify call.
     */
    private CellListAdapter adapter = null;
    private List<CellListBean.RowsBean> list = new ArrayList<>();
    /**
     * page is 1-based and is moved back by one when a later page fails or comes back empty, so the
     * next load-more asks for the same page again; rows is the page size and total is the last
     * server count, which setNoData compares with the list size.
     */
    private int page = 1;
    private int rows = 10;
    private int total = 0;

    /**
     * With true, autoRefresh shows the header and fires the refresh listener, which resets page;
     * with false, the first page is fetched directly with no header animation. Either way nothing
     * happens before initViews has found the layout.
     */
    public void setLoading(boolean isLoading) {
        if (isLoading && smartrefreshlayout != null) {
            smartrefreshlayout.autoRefresh();
        } else if (smartrefreshlayout != null) {
            page = 1;
            getBuildingList();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_slide_list;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        smartrefreshlayout = view.findViewById(R.id.smartrefreshlayout);
        rvList = view.findViewById(R.id.rv_list);
        llNoData = view.findViewById(R.id.ll_no_data);
        ivNoData = view.findViewById(R.id.iv_no_data);
        tvNoData = view.findViewById(R.id.tv_no_data);
    }

    @Override
    protected void setListeners() {
        llNoData.setOnClickListener(this);
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1, so the response handler clears the list
                // before adding rows.
                page = 1;
                getBuildingList();
            }
        });

        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is raised before the request; getBuildingList rolls it back on failure or
                // an empty page.
                page++;
                getBuildingList();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter must exist before autoRefresh, because the refresh response notifies it.
        initRecyclerView();
        smartrefreshlayout.autoRefresh();
    }

    public void onResume() {
        super.onResume();
        // AppValue.finish is a static flag; 1 asks for one reload, and it is set to -1 first so
        // later resumes do not reload again.
        if (AppValue.finish == 1) {
            AppValue.finish = -1;
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.ll_no_data) {
            smartrefreshlayout.autoRefresh();
        }
    }

    private void initRecyclerView() {
        adapter = new CellListAdapter(getActivity(), list);
        adapter.setHasStableIds(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setAdapterOnClickListener(new CellListAdapter.AdapterOnClickListener() {
            @Override
            public void selectOnclick(View view, int position) {

            }

            @Override
            public void infoOnClick(View view, int position) {
                // The row's more menu is collapsed before leaving, then its id and propertyId are
                // passed to the detail screen.
                CellListBean.RowsBean info = list.get(position);
                if (info == null) return;

                info.setMore(false);
                adapter.notifyItemChanged(position);

                Intent intent = new Intent(getActivity(), CellInfoActivity.class);
                intent.putExtra("id", info.getId());
                intent.putExtra("propertyId", info.getPropertyId());
                startActivity(intent);
            }

            @Override
            public void moreOnclick(View view, int position) {
                CellListBean.RowsBean info = list.get(position);
                if (info == null) return;

                // Only one row may show its more menu: all rows are cleared and the tapped one is
                // set, so the whole list is redrawn.
                for (CellListBean.RowsBean item : list) {
                    item.setMore(false);
                }

                info.setMore(true);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void deleteOnclick(View view, int position) {
                CellListBean.RowsBean info = list.get(position);
                if (info == null) return;

                info.setMore(false);
                adapter.notifyItemChanged(position);

                // The row status picks the action: status 3 cancels the application (type 2),
                // status 4 stops operation (type 1), and any other value, null included, deletes
                // (type 3). For example, a row with status 4 gets the stop-operation prompt and
                // type 1.
                String title = "确定要删除该楼盘吗？";
                int type = 3;
                if (info.getStatus() != null && info.getStatus() == 3) {
                    //取消申请
                    title = "确定要取消申请吗？";
                    type = 2;
                } else if (info.getStatus() != null && info.getStatus() == 4) {
                    //停止运营
                    title = "确定要停止运营吗？";
                    type = 1;
                }

                // Copied into an effectively final local so the dialog callback can capture it.
                int finalType = type;
                DialogUtils.showTipsDialog1(getActivity(), "", "", title, 0, new TipsDialog1.DialogInterface() {
                    @Override
                    public void DialogTureInterface() {
                        rvList.closeMenu();
                        deleteBuilding(info.getId(), info.getPropertyId(), finalType);
                    }
                });
            }
        });
    }

    private void setNoData() {
        // An empty list hides the list, shows the tappable empty view and disables load-more.
        // Otherwise, 10 rows held of a total of 25 enables load-more, while 25 of 25 disables it
        // and sets the adapter footer flag.
        if (list == null || list.size() <= 0) {
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        } else {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            if (list.size() < total) {
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            } else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        }
    }

    //楼盘列表
    private void getBuildingList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // page and pageSize are sent as strings.
            jsonObject.put("page", "" + page);
            jsonObject.put("pageSize", "" + rows);

            if (!Utils.isEmpty(searchParam))
                jsonObject.put("keyword", SearchUtils.getSearchStr(searchParam));
            if (!Utils.isEmpty(startDate)) jsonObject.put("startTime", startDate);
            if (!Utils.isEmpty(endDate)) jsonObject.put("endTime", endDate);
        } catch (JSONException e) {
            // A JSONException from put is rethrown unchecked, so no request is sent.
            throw new RuntimeException(e);
        }

        Log.i("楼盘列表参数结果", jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = setUrl("http://app.backend.example/platform/property/public/v1/get_manage_buildings");
        // Each request replaces the inherited disposable with its own subscription.
        disposable = NetworkHelper.request(ewpApi.getBuildingList(url, body), bean -> {
            // Both indicators are stopped whatever gesture started the request.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("楼盘列表结果", new Gson().toJson(bean));
            if (bean.getCode() == 200) {
                // The first page replaces the whole list and posts the server total over EventBus,
                // so listeners get the count on every fresh load that carries data.
                if (page == 1) {
                    list.clear();
                    if (bean.getData() != null) {
                        ShareOwnerEveantbusBean eveantbusBean = new ShareOwnerEveantbusBean();
                        eveantbusBean.setMessage("主账号物业楼盘数");
                        eveantbusBean.setTotal(bean.getData().getTotal() + "");
                        EventBus.getDefault().post(eveantbusBean);//发送信息
                    }
                }
                if (bean.getData() != null) {
                    total = bean.getData().getTotal();
                }

                // positionStart is the size before appending. For page 3 with 20 rows held and 10
                // new rows, notifyItemRangeInserted(20, 10) is issued; page 1 uses the full
                // notifyDataSetChanged below.
                int positionStart = list.size();
                if (bean.getData() != null && bean.getData().getRows() != null && bean.getData().getRows().size() > 0) {
                    for (CellListBean.RowsBean row : bean.getData().getRows()) {
                        // Null rows are skipped, so the list never holds null entries.
                        if (row != null) list.add(row);
                    }
                    if (page > 1) adapter.notifyItemRangeInserted(positionStart, list.size() - positionStart);
                } else {
                    smartrefreshlayout.setNoMoreData(false);
                    // An empty later page rolls page back, so the next load-more asks for the same
                    // page again.
                    if (page > 1) --page;
                }
                if (page == 1) {
                    adapter.notifyDataSetChanged();
                }
                setNoDataTips(tvNoData, "暂无楼盘");
            } else {
                // Only code 401 shows the server message; other failure codes roll back page and
                // clear the empty-view text.
                if (bean.getCode() == 401) showToast(bean.getMsg());
                if (page > 1) --page;
                setNoDataTips(tvNoData, "");
            }
            setNoData();
        }, error -> {
            Log.e("楼盘列表错误结果", error);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            // A network error keeps the rows already shown and only rolls page back.
            if (page > 1) --page;
            setNoData();
            setNoDataTips(tvNoData, "");
        });
    }

    //楼盘删除、取消申请、停用
    private void deleteBuilding(String id, String propertyId, int type) {
        // The loading dialog is dismissed in both the success and error callbacks.
        LoadingUtils.LoadingDailog(getActivity());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            if (!Utils.isEmpty(propertyId))
                jsonObject.put("propertyId", propertyId);
        } catch (JSONException e) {
            // A JSONException here is only printed, and the request still goes out with whatever
            // was put.
            e.printStackTrace();
        }

        Log.i("楼盘删除参数结果", jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = setUrl("http://app.backend.example/platform/property/public/delete_building");
        // The type from deleteOnclick picks the endpoint: 2 cancels the application, 1 stops
        // operation, and any other value keeps the delete endpoint.
        if (type == 2) {
            url = setUrl("http://app.backend.example/platform/property/core/building/cancel_apply");
        } else if (type == 1) {
            url = setUrl("http://app.backend.example/platform/property/core/building/stop_operation");
        }

        // All three actions use the same cancelApply call with the chosen URL; on code 200,
        // autoRefresh reloads from page 1, otherwise the server message is shown.
        disposable = NetworkHelper.request(ewpApi.cancelApply(url, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("楼盘删除运营结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                smartrefreshlayout.autoRefresh();
            } else {
                showToast(response.getMsg());
            }
        }, error -> {
            showToast(error);
            LoadingUtils.LoadingDailogDismess();
            Log.e("楼盘删除错误结果", error);
        });
    }

    /**
     * Only stores the dates; the list changes only when setLoading or a refresh runs afterwards.
     */
    public void setDate(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getSearchParam() {
        return searchParam;
    }

    /**
     * Only stores the keyword; it takes effect on the next list request.
     */
    public void setSearchParam(String searchParam) {
        this.searchParam = searchParam;
    }
}
