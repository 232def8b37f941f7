/*
 * Shows a paged, pull-to-refresh list of property accounts, optionally scoped to a sub-agent, and
 * lets each row be opened, enabled, disabled or suspended. The refresh layout's pull-down and
 * pull-up listeners drive getPropertyManageList, which sends the shared page counter plus the
 * search, date and sub-agent filters and merges the result into the list the adapter displays. Row
 * action callbacks from the adapter open detail screens, or go through a dialog and then
 * updatePropertyStatus, which patches a single row's status in place. Callers set filters through
 * the setters and then call setLoading to reload.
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
import com.privinex.integralusermanager.dialog.RefuseDialog;
import com.privinex.integralusermanager.dialog.StopDialog;
import com.privinex.integralusermanager.eventbus.ShareOwnerEveantbusBean;
import com.privinex.integralusermanager.manager_agent.activity.PropertyAccountInfoActivity;
import com.privinex.integralusermanager.manager_agent.adapter.PropertyAccountAdapter;
import com.privinex.integralusermanager.manager_property.activity.CellActivity;
import com.privinex.integralusermanager.manager_property.bean.PropertyListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.SearchUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物业账号列表
 */
public class PropertyAccountFragment extends BaseFragment {
    /**
     * The refresh container whose header and footer callbacks set the page number before each list
     * request.
     */
    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llNoData;
    /**
     * Shown in place of the list when no rows are loaded. Tapping it triggers a refresh through
     * onClick.
     */
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;

    //搜索关键字与日期
    private String searchParam = "";
    /**
     * Start and end dates are sent only when non-empty, so the empty default means no date filter.
     */
    private String startDate = "";
    private String endDate = "";
    //二级账号ID
    private String subAgentId = "";

    //适配器
    private PropertyAccountAdapter adapter = null;
    //数据参数
    private List<PropertyListBean.RowsBean> list = new ArrayList<>();
    //页码
    private int page = 1;
    //每页条数
    private int rows = 10;
    //数据总条数
    private int total = 0;

    /**
     * With isLoading true, autoRefresh shows the header animation and reaches the list request
     * through the onRefresh listener. With false, it resets to page 1 and requests directly with
     * no animation. Both do nothing until initViews has found the refresh layout.
     */
    public void setLoading(boolean isLoading){
        if(isLoading && smartrefreshlayout != null){
            smartrefreshlayout.autoRefresh();
        }else if(smartrefreshlayout != null) {
            // Reloads from the first page so the response handler clears the old rows instead of
            // appending to them.
            page = 1;
            getPropertyManageList();
        }
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // These lookups must run before setListeners and initData, which use these views without
        // null checks.
        smartrefreshlayout = view.findViewById(R.id.smartrefreshlayout);
        llNoData = view.findViewById(R.id.ll_no_data);
        ivNoData = view.findViewById(R.id.iv_no_data);
        tvNoData = view.findViewById(R.id.tv_no_data);
        rvList = view.findViewById(R.id.rv_list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_not_search1;
    }

    @Override
    protected void setListeners() {
        // Routes taps on the empty placeholder to onClick below.
        llNoData.setOnClickListener(this);
        //设置是否启用越界拖动（回弹效果）默认true
        smartrefreshlayout.setEnableOverScrollBounce(false);
        //刷新头部
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        //加载底部
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        //下拉刷新
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-down always restarts from the first page. The response handler then
                // clears the list and reposts the total.
                page = 1;
                getPropertyManageList();
            }
        });
        //上拉加载
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advances the page before the request. The response and error handlers step it
                // back if the page fails or comes back empty.
                page++;
                getPropertyManageList();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initRecyclerView();
        // Makes the first load through the refresh listener, so it uses page 1 and shows the
        // header animation.
        smartrefreshlayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // AppValue.finish works as a one-shot flag, probably set by another screen. Resetting it
        // to -1 makes a single resume trigger only one refresh.
        if(AppValue.finish == 1){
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

    private void initRecyclerView(){
        adapter = new PropertyAccountAdapter(getActivity(), list);
        adapter.setHasStableIds(true);

        // The white rounded item background applies only to the top-level list. subAgentId must be
        // set before initData runs for this choice to see it.
        if(Utils.isEmpty(subAgentId)){
            adapter.setItemBg(R.drawable.bg_white_15);
        }

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setAdapterOnClickListener(new PropertyAccountAdapter.AdapterOnClickListener() {

            @Override
            public void infoOnClick(View view, int position) {
                //小区信息
                PropertyListBean.RowsBean propertyListBean = list.get(position);
                if(propertyListBean == null) return;
                // Closes the row's expanded action menu before leaving, so the row is collapsed on
                // return.
                propertyListBean.setMore(false);
                adapter.notifyItemChanged(position);
                Intent intent = new Intent(getActivity(), CellActivity.class);
                intent.putExtra("id", propertyListBean.getId());
                intent.putExtra("name", propertyListBean.getName());
                startActivity(intent);
            }

            @Override
            public void accountOnClick(View view, int position) {
                //查看物业账号
                PropertyListBean.RowsBean propertyListBean = list.get(position);
                if(propertyListBean == null) return;
                propertyListBean.setMore(false);
                adapter.notifyItemChanged(position);
                Intent intent = new Intent(getActivity(), PropertyAccountInfoActivity.class);
                intent.putExtra("id", propertyListBean.getId());
                startActivity(intent);
            }

            @Override
            public void moreOnClick(View view, int position) {
                PropertyListBean.RowsBean propertyListBean = list.get(position);
                // Collapses every row before expanding the tapped one, so at most one row shows
                // its action menu. A full data-set refresh redraws all rows that changed.
                for(PropertyListBean.RowsBean item: list){
                    item.setMore(false);
                }
                propertyListBean.setMore(true);
                adapter.notifyDataSetChanged();

            }
            @Override
            public void enableOnClick(View view, int position) {
                //启用
                PropertyListBean.RowsBean propertyListBean = list.get(position);
                propertyListBean.setMore(false);
                adapter.notifyItemChanged(position);
                // Enabling needs no dialog. Type 1 is sent with no days and no remark.
                updatePropertyStatus(1, propertyListBean.getId(),"","", position);
            }

            @Override
            public void disableOnClick(View view, int position) {
                //禁用
                PropertyListBean.RowsBean propertyListBean = list.get(position);
                propertyListBean.setMore(false);
                adapter.notifyItemChanged(position);
                // Disabling first asks for a remark in the dialog. The request is sent only when
                // the dialog is confirmed.
                remarkDialog(propertyListBean.getId(), position);
            }

            @Override
            public void suspendOnClick(View view, int position) {
                //暂停
                PropertyListBean.RowsBean propertyListBean = list.get(position);
                propertyListBean.setMore(false);
                adapter.notifyItemChanged(position);
                // Suspending asks for a number of days and a reason before sending the request.
                stopDialog(propertyListBean.getId(), position);
            }

        });
    }

    /**
     * 判断是否有数据
     */
    private void setNoData(){
        if(list != null && list.size() > 0){
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            // More pages remain while fewer rows are loaded than the server total. For example,
            // with total 23 and 20 rows loaded, load-more stays on. At 23 rows, load-more turns
            // off and the adapter's end footer shows instead.
            if(list.size() < total){
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            }else{
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        }else{
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            // An empty list also turns off load-more, so an empty screen cannot be pulled up for a
            // next page.
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    /**
     * 查询物业账号列表
     */
    private void getPropertyManageList(){
        JSONObject jsonObject = new JSONObject();
        try {
            // Page and page size are sent as strings. The page value was already set by the
            // refresh or load-more listener.
            jsonObject.put("page", page + "");
            jsonObject.put("pageSize", rows + "");
            if(!Utils.isEmpty(searchParam)) {
                // The keyword goes through SearchUtils.getSearchStr before sending. It is added
                // only when non-empty, like the other optional filters.
                jsonObject.put("keyword", SearchUtils.getSearchStr(searchParam));
            }
            if(!Utils.isEmpty(startDate)){
                jsonObject.put("startDate", startDate);
            }
            if(!Utils.isEmpty(endDate)){
                jsonObject.put("endDate", endDate);
            }
            if(!Utils.isEmpty(subAgentId)){
                jsonObject.put("subAgentId", subAgentId);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Log.i("物业账号列表参数结果", jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);

        String url = setUrl("http://app.example/platform/property/public/v1/get_manage_properties");

        disposable = NetworkHelper.request(ewpApi.getPropertyManageList(url, body), response -> {
            // Both finish calls run on every response, because this request serves both the
            // refresh header and the load-more footer.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("物业账号列表结果", new Gson().toJson(response));

            if(response.getCode() == 200){
                // On page 1 the old rows are dropped only after a response arrives. If the request
                // fails, the previous rows stay on screen. The total is also posted on the event
                // bus, with a message that tells sub-agent lists apart from the main account list.
                if (page == 1) {
                    list.clear();
                    ShareOwnerEveantbusBean shareOwnerEveantbusBean = new ShareOwnerEveantbusBean();
                    if(!Utils.isEmpty(subAgentId)){
                        shareOwnerEveantbusBean.setMessage("二级账号物业账号数");
                    } else {
                        shareOwnerEveantbusBean.setMessage("主账号物业账号数");
                    }
                    if(response.getData() != null) {
                        shareOwnerEveantbusBean.setTotal("" + response.getData().getTotal());
                        EventBus.getDefault().post(shareOwnerEveantbusBean);
                    }
                }
                if(response.getData() != null) {
                    total = response.getData().getTotal();
                }

                // The size before appending gives the start index for the inserted-range
                // notification. For example, 10 rows plus 10 new rows gives an insert at 10 with a
                // count of 10.
                int oldSize = list.size();

                if(response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0){
                    //查询成功
                    list.addAll(response.getData().getRows());
                    if(page > 1){
                        adapter.notifyItemRangeInserted(oldSize, list.size() - oldSize);
                    }
                }else{
                    //无数据
                    smartrefreshlayout.setNoMoreData(false);
                    //页码恢复
                    if(page > 1){
                        page--;
                    }
                }
                // On page 1 the list was cleared and refilled, so a full refresh is used instead
                // of a range insert.
                if (page == 1) {
                    adapter.notifyDataSetChanged();
                }
                //设置无数据显示
                setNoDataTips(tvNoData,"暂无记录");

            }else{
                //查询错误
                if(response.getCode() == 401){
                    showToast(response.getMsg());
                }
                if(page > 1){
                    page--;
                }
                setNoDataTips(tvNoData,"");
            }

            setNoData();
        }, error -> {
            Log.e("物业账号列表错误结果", error);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            //页码恢复
            if(page > 1){
                page--;
            }
            setNoData();
            setNoDataTips(tvNoData,"");
        });
    }

    /**
     * 暂停
     */
    private void stopDialog(String id, int position){
        DialogUtils.showStopDialog(getActivity(), "", "", new StopDialog.DialogInterface() {
            @Override
            public void DialogTureInterface(String day, String reason) {
                DialogUtils.closeStopDialog();
                // Type 3 is the suspend request. The chosen days and reason are passed through,
                // and the row position is kept for the status update.
                updatePropertyStatus(3, id, day, reason, position);
            }
        });
    }

    /**
     * 禁用
     */
    private void remarkDialog(String id, int position){
        DialogUtils.showRefuseDialog(getActivity(), "账号禁用", "", "", new RefuseDialog.DialogInterface() {
            @Override
            public void DialogTureInterface(String str) {
                DialogUtils.closeRefuseDialog();
                // Type 2 is the disable request. The dialog text is sent as the remark, and no
                // days are given.
                updatePropertyStatus(2, id, "", str, position);
            }
        });
    }

    /**
     * 修改物业账号状态
     */
    private void updatePropertyStatus(int type, String id, String disableDays, String remark, int position){
        LoadingUtils.LoadingDailog(getActivity());

        String url;
        // Any type other than 1 or 2 falls through to the suspend endpoint.
        if(type == 1){
            //启用
            url = setUrl("http://app.example/platform/property/core/building_account/enable_building_account");
        }else if(type == 2){
            //禁用
            url = setUrl("http://app.example/platform/property/core/building_account/disable_building_account");
        }else{
            //暂停
            url = setUrl("http://app.example/platform/property/core/building_account/temp_stop_building_account");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            // The day count is sent only for suspension. An empty remark is left out of the
            // request.
            if(type == 3){
                jsonObject.put("disableDays", disableDays);
            }
            if(!Utils.isEmpty(remark)){
                jsonObject.put("remark", remark);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Log.i("修改物业账号状态参数结果", jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);

        disposable = NetworkHelper.request(ewpApi.updatePropertyStatus(url, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("修改物业账号状态结果", new Gson().toJson(response));

            if (response.getCode() == 200) {
                // On success, the row's status is set to the request type. This assumes status
                // codes 1, 2 and 3 match enable, disable and suspend, and only that row is redrawn
                // without reloading the list.
                list.get(position).setStatus(type);
                adapter.notifyItemChanged(position);
            }else{
                showToast(response.getMsg());
            }
        }, error -> {
            LoadingUtils.LoadingDailogDismess();
            // Network errors show the error text as a toast, while error responses show the server
            // message.
            showToast(error);
            Log.e("修改物业账号状态错误结果", error);
        });
    }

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
     * Only stores the dates. The list reloads when setLoading is called afterwards.
     */
    public void setDate(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void setSearchParam(String searchParam) {
        this.searchParam = searchParam;
    }

    /**
     * Scopes the list to one sub-agent. It is read at request time, and once in initRecyclerView
     * for the item background.
     */
    public void setSubAgentId(String subAgentId) {
        this.subAgentId = subAgentId;
    }

}
