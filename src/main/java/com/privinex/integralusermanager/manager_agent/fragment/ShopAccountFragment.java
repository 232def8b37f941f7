/*
 * Shows a paged, pull-to-refresh list of merchant accounts and lets the user open a merchant's
 * shops or account details, or enable, disable or temporarily suspend an account. The host sets
 * the keyword, date range and optional subAgentId through the setters, then calls setLoading.
 * Every load goes through getMerchantUserList, which builds a JSON body from those filters and the
 * current page. A refresh resets page to 1 and replaces the rows, a load-more raises page and
 * appends, and setNoData then switches the empty view and load-more by comparing the list size
 * with the server total. Status actions pick an endpoint by status code and patch the tapped row
 * in place on success.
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
import com.privinex.integralusermanager.manager_agent.adapter.ShopAccountAdapter;
import com.privinex.integralusermanager.manager_shop.activity.ShopAccountInfoActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopListActivity;
import com.privinex.integralusermanager.manager_shop.bean.ShopAccountInfoBean;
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

public class ShopAccountFragment extends BaseFragment {

    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;
    /**
     * Filters sent with each list request. An empty string means the field is left out of the JSON
     * body. subAgentId also decides the item background and which message the count event carries.
     */
    private String searchParam = "",startDate = "",endDate = "",subAgentId = "";
    private boolean isFirstData = true;
    private ShopAccountAdapter adapter = null;
    /**
     * Handed to the adapter at creation and afterwards only cleared or appended to here, so every
     * change must be followed by an adapter notify call.
     */
    private List<ShopAccountInfoBean> list = new ArrayList<>();
    /**
     * page is 1-based and rows is sent as pageSize. total is the server's count and is compared
     * with list.size(): with total 25 and rows 10, after pages 1 and 2 the list holds 20 < 25, so
     * load-more stays on; after page 3 it holds 25 and the footer appears.
     */
    private int page = 1,rows = 10, total = 0;



    /**
     * true goes through autoRefresh, which plays the header animation and fires onRefresh (page 1
     * plus load); false reloads page 1 directly without animation. Both do nothing until initViews
     * has found the layout, because the field is null before then.
     */
    public void setLoading(boolean isSearch){
        if (isSearch){
            if (smartrefreshlayout != null) smartrefreshlayout.autoRefresh();
        }else {
            if (smartrefreshlayout != null){
                page = 1;
                getMerchantUserList();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_not_search1;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        smartrefreshlayout = view.findViewById(R.id.smartrefreshlayout);
        llNoData = view.findViewById(R.id.ll_no_data);
        ivNoData = view.findViewById(R.id.iv_no_data);
        tvNoData = view.findViewById(R.id.tv_no_data);
        rvList = view.findViewById(R.id.rv_list);
    }

    @Override
    protected void setListeners() {
        // The empty-state view doubles as a retry button, handled in onClick.
        llNoData.setOnClickListener(this);

        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getMerchantUserList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page += 1;
                getMerchantUserList();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter must exist before autoRefresh starts a load whose callback notifies it.
        initRecyclerView();
        smartrefreshlayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // AppValue.finish is a static flag another screen can set; 1 asks for one reload, and
        // resetting it to -1 keeps later resumes from reloading again.
        if (AppValue.finish == 1){
            AppValue.finish = -1;
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_no_data) smartrefreshlayout.autoRefresh();
    }

    private void initRecyclerView(){
        adapter = new ShopAccountAdapter(getActivity(),list);
        adapter.setHasStableIds(true);

        // Reads subAgentId when the view is built, so setSubAgentId has to be called before
        // initData for both this background and the first request's filter to see it.
        if (Utils.isEmpty(subAgentId)) adapter.setItemBg(R.drawable.bg_white_15);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        // Each row action first collapses that row's expanded menu with setMore(false) and a
        // single-item notify, so the menu is closed when the user comes back or the dialog ends.
        adapter.setAdapterOnClickListener(new ShopAccountAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                ShopAccountInfoBean item = list.get(position);
                if (item == null) return;
                item.setMore(false);
                adapter.notifyItemChanged(position);

                Intent intent = new Intent(getActivity(), ShopListActivity.class);
                intent.putExtra("merchantId",item.getId());
                intent.putExtra("name",item.getMerchantName());
                startActivity(intent);
            }

            @Override
            public void accountOnClick(View view, int position) {
                ShopAccountInfoBean item = list.get(position);
                if (item == null) return;
                item.setMore(false);
                adapter.notifyItemChanged(position);

                Intent intent = new Intent(getActivity(), ShopAccountInfoActivity.class);
                intent.putExtra("merchantId",item.getId());
                intent.putExtra("subAgentId",subAgentId);
                startActivity(intent);
            }

            @Override
            public void moreOnClick(View view, int position) {
                ShopAccountInfoBean mItem = list.get(position);

                // At most one row has its menu open: all flags are cleared and the tapped one set,
                // and the whole list is redrawn because any row may have changed.
                for (ShopAccountInfoBean item : list) item.setMore(false);
                mItem.setMore(true);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void enableOnClick(View view, int position) {
                ShopAccountInfoBean item = list.get(position);
                item.setMore(false);
                adapter.notifyItemChanged(position);
                // Status 1 means enable; with empty remark and days, merchantUserSet sends only
                // the id.
                merchantUserSet(1,item.getId(),"","",position);

            }

            @Override
            public void disableOnClick(View view, int position) {
                ShopAccountInfoBean item = list.get(position);
                item.setMore(false);
                adapter.notifyItemChanged(position);
                remarkDialog(item.getId(),position);
            }

            @Override
            public void suspendOnClick(View view, int position) {
                ShopAccountInfoBean item = list.get(position);
                item.setMore(false);
                adapter.notifyItemChanged(position);
                stopDialog(item.getId(),position);
            }
        });
    }

    private void setNoData(){
        if (list != null && list.size() > 0){
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            // Load-more stays enabled while fewer rows are held than total; once all are loaded
            // the adapter footer is shown instead.
            if (list.size() < total){
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            }else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        }else {
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    //获取商家账号数据
    private void getMerchantUserList(){
        JSONObject jsonObject = new JSONObject();
        try {
            // page and pageSize are sent as strings, not numbers.
            jsonObject.put("page",""+page);
            jsonObject.put("pageSize",""+this.rows);

            if (!Utils.isEmpty(searchParam)) jsonObject.put("keyword", SearchUtils.getSearchStr(searchParam));// 查询关键字
            if (!Utils.isEmpty(startDate)) jsonObject.put("startTime",startDate); // 起始时间
            if (!Utils.isEmpty(endDate)) jsonObject.put("endTime",endDate); // 结束时间

            if (!Utils.isEmpty(subAgentId)) jsonObject.put("subAgentId",subAgentId);

        } catch (JSONException e) {
            // A JSONException is rethrown unchecked, so the request is never sent with a partial
            // body.
            throw new RuntimeException(e);
        }

        Log.i("商家账号列表参数结果",jsonObject.toString());

        RequestBody requestBody = RequestBody.create(jsonObject.toString(),mediaTypeJSON);
        String url = setUrl("http://api.example/platform/merchant/public/v1/get_manage_merchant_user_list");
        // Both callbacks end the refresh and load-more animations first; otherwise the header or
        // footer spinner would keep running.
        disposable = NetworkHelper.request(ewpApi.getMerchantUserList(url,requestBody), response -> {
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();

            Log.d("商家账号列表结果",new Gson().toJson(response));
            if (response.getCode() == 200){
                // On the first page the list is cleared before appending, so a refresh replaces
                // the rows. The total is also posted on EventBus, with 0 when data is null, and
                // its message depends on whether subAgentId is set.
                if (page == 1){
                    list.clear();
                    ShareOwnerEveantbusBean shareOwnerEveantbusBean = new ShareOwnerEveantbusBean();
                    if (!Utils.isEmpty(subAgentId)){
                        shareOwnerEveantbusBean.setMessage("二级账号商家账号数");
                    }else {
                        shareOwnerEveantbusBean.setMessage("主账号商家账号数");
                    }
                    shareOwnerEveantbusBean.setTotal(""+(response.getData() != null ? response.getData().getTotal() : 0));
                    EventBus.getDefault().post(shareOwnerEveantbusBean);
                }

                //赋值总数据量
                if (response.getData() != null) total = response.getData().getTotal();

                // The size is taken before appending so only the new range is announced: oldSize
                // 10 plus 10 new rows gives notifyItemRangeInserted(10, 10). Page 1 instead uses
                // notifyDataSetChanged below, because the list was cleared.
                int oldSize = list.size();
                if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                    list.addAll(response.getData().getRows());
                    if (page > 1) adapter.notifyItemRangeInserted(oldSize,list.size() - oldSize);
                }else {
                    if (response.getCode() == 401){
                        showToast(response.getMsg());
                    }
                    smartrefreshlayout.setNoMoreData(false);
                    // An empty later page rolls page back: if page 3 returns no rows, page goes
                    // back to 2, and the next load-more asks for page 3 again.
                    if (page > 1) page -= 1;
                }

                if (page == 1) adapter.notifyDataSetChanged();
                setNoDataTips(tvNoData,"暂无记录");
            }else {
                if (response.getCode() == 401) showToast(response.getMsg());
                // A non-200 code also undoes the load-more increment, leaving the rows already
                // shown in place.
                if (page > 1) page -= 1;
                setNoDataTips(tvNoData,"");
            }

            setNoData();

        }, error -> {
            Log.e("商家账号列表错误结果",error);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();

            // A network error gets the same rollback. The list is left untouched, so the current
            // rows stay visible and setNoData recomputes the views from them.
            if (page > 1) page -= 1;
            setNoData();
            setNoDataTips(tvNoData,"");

        });
    }

    //停用对话框
    private void stopDialog(String id,int position){
        // The dialog returns a day count and a remark, which become disableDays and remark with
        // status 3.
        DialogUtils.showStopDialog(getActivity(), "", "", new StopDialog.DialogInterface() {
            @Override
            public void DialogTureInterface(String strDay, String strRemark) {
                DialogUtils.closeStopDialog();
                merchantUserSet(3,id,strRemark,strDay,position);
            }
        });
    }

    //备注弹窗
    private void remarkDialog(String id,int position){
        // The reason typed in the dialog is sent as the remark with status 2.
        DialogUtils.showRefuseDialog(getActivity(), "账号禁用", "", "", new RefuseDialog.DialogInterface() {
            @Override
            public void DialogTureInterface(String strRefuseReason) {
                DialogUtils.closeRefuseDialog();
                merchantUserSet(2,id,strRefuseReason,"",position);
            }
        });
    }

    //启用，禁用，停用
    private void merchantUserSet(int status,String id,String remark,String disableDays,int position){
        // The loading dialog shown here is dismissed in both the success and the error callback.
        LoadingUtils.LoadingDailog(getActivity());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",id);
            if (!Utils.isEmpty(remark)) jsonObject.put("remark",remark);
            // Empty remark or days are left out of the body, so an enable request carries only the
            // id.
            if (!Utils.isEmpty(disableDays)) jsonObject.put("disableDays",disableDays);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //创建requestBody
        RequestBody requestBody = RequestBody.create(jsonObject.toString(),mediaTypeJSON);

        Log.i("商家账号状态修改参数结果",jsonObject.toString());
        String url;
        // Status picks the endpoint: 2 disables, 3 disables temporarily, and any other value, such
        // as 1, enables.
        if (status == 2){
            url = setUrl("http://api.example/platform/merchant/public/disable_merchant_user");
        }else if (status == 3){
            url = setUrl("http://api.example/platform/merchant/public/temp_disable_merchant_user");
        }else {
            url = setUrl("http://api.example/platform/merchant/public/enable_merchant_user");
        }

        disposable = NetworkHelper.request(ewpApi.merchantUserSet(url,requestBody), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("商家账号状态修改结果",new Gson().toJson(response));
            if (response.getCode() == 200){
                // On success the row at the position captured at tap time gets the same status
                // code that chose the endpoint, and only that row is redrawn instead of reloading
                // the list.
                list.get(position).setStatus(status);
                adapter.notifyItemChanged(position);
            }else {
                showToast(response.getMsg());
            }

        }, error -> {
            showToast(error);
            LoadingUtils.LoadingDailogDismess();
            Log.e("商家账号状态修改错误结果",error);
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
     * These setters only store values; the host still has to call setLoading for a request to use
     * them.
     */
    public void setDate(String startDate,String endDate){
        this.startDate = startDate;
        this.endDate =endDate;
    }

    public void setSearchParam(String searchParam) {
        this.searchParam = searchParam;
    }

    public void setSubAgentId(String subAgentId) {
        this.subAgentId = subAgentId;
    }
}
