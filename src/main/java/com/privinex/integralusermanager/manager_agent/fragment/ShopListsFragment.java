/*
 * Shows a paged, pull-to-refresh list of shops fetched from the server with optional keyword and
 * date filters. Each row can open detail, code, account or report screens, or ask the server to
 * activate the shop. Refresh and load-more gestures set the page counter and call
 * merchantShopList. Its response handler replaces or appends rows, and rolls the page back when a
 * load-more request fails or comes back empty. Afterwards setNoData decides which views are
 * visible and whether load-more stays enabled. Filters set from outside only apply on the next
 * fetch.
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
import com.privinex.integralusermanager.eventbus.ShareOwnerEveantbusBean;
import com.privinex.integralusermanager.manager_agent.activity.ShopOperateReportActivity;
import com.privinex.integralusermanager.manager_shop.activity.PaymentCodeActivity;
import com.privinex.integralusermanager.manager_shop.activity.ScoreCodeActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopAccountInfoActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopCodeActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopInfoActivity;
import com.privinex.integralusermanager.manager_shop.adapter.ShopListAdapter;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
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

public class ShopListsFragment extends BaseFragment {

    /**
     * An empty string means no filter, because merchantShopList leaves out the matching JSON key
     * when Utils.isEmpty is true.
     */
    private String searchParam = "";
    private String startDate = "";
    private String endDate = "";

    private SmartRefreshLayout smartrefreshlayout;
    private SlideRecyclerView rvList;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;

    /**
     * Created in initRecyclerView around the same list instance, so changing list and then calling
     * a notify method is what updates the rows on screen.
     */
    private ShopListAdapter adapter = null;
    private List<ShopListBean.RowsBean> list = new ArrayList<>();
    /**
     * Page number sent to the server, starting at 1. It is raised before a load-more request and
     * lowered again when that request fails or returns no rows, so the next load-more asks for the
     * same page.
     */
    private int page = 1;
    private int rows = 10;
    /**
     * Row count the server reports for the whole query. setNoData compares it with list.size() to
     * decide whether more pages remain.
     */
    private int total = 0;

    /**
     * With true, autoRefresh plays the header animation and fires the refresh listener, which
     * resets the page. With false, the page is reset and the fetch starts directly, with no
     * animation. Either way nothing happens until initViews has bound the layout.
     */
    public void setLoading(boolean isRefresh) {
        if (isRefresh) {
            if (smartrefreshlayout != null) {
                smartrefreshlayout.autoRefresh();
            }
        } else {
            if (smartrefreshlayout != null) {
                page = 1;
                merchantShopList();
            }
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

        // A refresh always restarts at page 1, so the response handler clears the list before
        // adding rows.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                merchantShopList();
            }
        });
        // The page is raised before the request; merchantShopList undoes this when nothing new
        // arrives.
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                merchantShopList();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initRecyclerView();


        // The first load goes through the refresh listener so that page starts at 1. It must come
        // after initRecyclerView, because the response handler notifies the adapter.
        smartrefreshlayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads a static flag and resets it to -1, so a single setting of the flag causes only one
        // reload.
        if (AppValue.finish == 1) {
            AppValue.finish = -1;
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_no_data://空提示
                // Tapping the empty placeholder retries the load.
                smartrefreshlayout.autoRefresh();
                break;
        }
    }

    private void initRecyclerView() {
        adapter = new ShopListAdapter(getActivity(), list);
        // RecyclerView only accepts setHasStableIds before the adapter has observers, so this must
        // stay ahead of setAdapter.
        adapter.setHasStableIds(true);
        adapter.setHome(true);
        adapter.setItemBg(R.drawable.bg_white_15);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Each callback reads the row at the given position from the shared list, closes its
        // expanded "more" state and redraws that row before acting.
        adapter.setAdapterOnClickListener(new ShopListAdapter.AdapterOnClickListener() {

            @Override
            public void infoOnClick(View v, int position) {
                ShopListBean.RowsBean info = list.get(position);
                // list.get throws for an out-of-range position instead of returning null, so this
                // check only catches null elements.
                if (info == null) {
                    return;
                }
                info.setMore(false);
                adapter.notifyItemChanged(position);
                Intent intent = new Intent(getActivity(), ShopInfoActivity.class);
                intent.putExtra("merchantId", info.getMerchantId());
                intent.putExtra("shopId", info.getId());
                startActivity(intent);
            }

            @Override
            public void deleteOnclick(View v, int position) {
                ShopListBean.RowsBean info = list.get(position);
                if (info == null) {
                    return;
                }
                info.setMore(false);
                adapter.notifyItemChanged(position);
                // Asks the server to activate the shop; on success enableShopStatus reloads the
                // whole list.
                enableShopStatus(info.getId(), info.getMerchantId());
            }

            @Override
            public void scoreCodeOnclick(View v, int position) {
                ShopListBean.RowsBean info = list.get(position);
                if (info == null) {
                    return;
                }
                info.setMore(false);
                adapter.notifyItemChanged(position);
                Intent intent = new Intent(getActivity(), ScoreCodeActivity.class);
                intent.putExtra("info", info);
                intent.putExtra("pageCode", 3);
                startActivity(intent);
            }

            @Override
            public void paymentCodeOnclick(View v, int position) {
                ShopListBean.RowsBean info = list.get(position);
                if (info == null) {
                    return;
                }
                info.setMore(false);
                adapter.notifyItemChanged(position);
                Intent intent = new Intent(getActivity(), PaymentCodeActivity.class);
                intent.putExtra("info", info);
                intent.putExtra("pageCode", 3);
                startActivity(intent);
            }

            @Override
            public void accountOnclick(View v, int position) {
                ShopListBean.RowsBean info = list.get(position);
                if (info == null) {
                    return;
                }
                info.setMore(false);
                adapter.notifyItemChanged(position);
                Intent intent = new Intent(getActivity(), ShopAccountInfoActivity.class);
                intent.putExtra("merchantId", info.getMerchantId());
                startActivity(intent);
            }

            @Override
            public void shopCodeOnclick(View v, int position) {
                ShopListBean.RowsBean info = list.get(position);
                if (info == null) {
                    return;
                }
                info.setMore(false);
                adapter.notifyItemChanged(position);
                Intent intent = new Intent(getActivity(), ShopCodeActivity.class);
                intent.putExtra("info", info);
                intent.putExtra("pageCode", 3);
                startActivity(intent);
            }

            @Override
            public void reportOnclick(View v, int position) {
                ShopListBean.RowsBean info = list.get(position);
                info.setMore(false);
                adapter.notifyItemChanged(position);
                Intent intent = new Intent(getActivity(), ShopOperateReportActivity.class);
                intent.putExtra("shopId", info.getId());
                intent.putExtra("merchantId", info.getMerchantId());
                intent.putExtra("shopName", info.getShopName());
                startActivity(intent);
            }

            @Override
            public void moreOnclick(View v, int position) {
                ShopListBean.RowsBean info = list.get(position);
                // Every row is closed first and then the tapped row is opened, so at most one row
                // is expanded. A full notify is needed because any other row may have been the
                // open one.
                for (ShopListBean.RowsBean item : list) {
                    item.setMore(false);
                }
                info.setMore(true);
                adapter.notifyDataSetChanged();
            }

        });
    }

    //设置数据缺省页
    private void setNoData() {
        // While fewer rows are loaded than total, load-more stays on and the footer is hidden. For
        // example, total 25 with 20 loaded enables load-more; once all 25 are loaded, the footer
        // appears and load-more turns off.
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            if (list.size() < total) {
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            } else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        } else {
            // An empty list hides the RecyclerView and shows the placeholder, which can be tapped
            // to retry.
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    /**
     * 获取商铺列表
     */
    private void merchantShopList() {
        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("page", page);
            paramsObj.put("pageSize", rows);
            // The keyword is passed through SearchUtils.getSearchStr before it is sent.
            if (!Utils.isEmpty(searchParam)) {
                paramsObj.put("keyword", SearchUtils.getSearchStr(searchParam));
            }
            if (!Utils.isEmpty(startDate)) {
                paramsObj.put("startTime", startDate);
            }
            if (!Utils.isEmpty(endDate)) {
                paramsObj.put("endTime", endDate);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(paramsObj.toString(), mediaTypeJSON);
        Log.i("店铺列表参数结果", paramsObj.toString());
        String url = setUrl("https://app.shop-platform.example/platform/merchant/public/v1/get_manage_shop_list");
        // The subscription is stored in the inherited disposable field; each new request
        // overwrites the previous reference.
        disposable = NetworkHelper.request(ewpApi.merchantShopList(url, body), response -> {
            // Both indicators are finished whichever gesture started the request, so neither
            // spinner stays on screen.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("店铺列表结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // On page 1 the old rows are dropped so a refresh replaces the content. When data
                // is present, the total is also posted over EventBus as a string with a fixed
                // message tag.
                if (page == 1) {
                    list.clear();
                    if (response.getData() != null) {
                        ShareOwnerEveantbusBean bean = new ShareOwnerEveantbusBean();
                        bean.setMessage("主账号商家数");
                        bean.setTotal(response.getData().getTotal() + "");
                        EventBus.getDefault().post(bean);
                    }
                }

                if (response.getData() != null) {
                    total = response.getData().getTotal();
                }

                // The size is captured before addAll so the inserted range covers only the new
                // rows. For example, with 10 rows present and 10 arriving, the call is
                // notifyItemRangeInserted(10, 10).
                int currentSize = list.size();
                if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0
                ) {
                    list.addAll(response.getData().getRows());
                    if (page > 1) {
                        adapter.notifyItemRangeInserted(currentSize, list.size() - currentSize);
                    }
                } else {
                    // No rows came back. On later pages the counter drops back, so the next
                    // load-more requests the same page again.
                    smartrefreshlayout.setNoMoreData(false);
                    if (page > 1) {
                        page--;
                    }
                }
                // Page 1 uses a full notify because the list was cleared; that includes an empty
                // first page, which empties the screen.
                if (page == 1) {
                    adapter.notifyDataSetChanged();
                }
                setNoDataTips(tvNoData, "暂无店铺");
            } else {
                // A 401 code shows the server message; other error codes show no toast. In both
                // cases the placeholder text is cleared and the page is rolled back.
                if (response.getCode() == 401) {
                    showToast(response.getMsg());
                }
                if (page > 1) {
                    page--;
                }
                setNoDataTips(tvNoData, "");
            }
            // Runs after every successful or failed-code response to keep view visibility and
            // load-more in step with list and total.
            setNoData();
        }, error -> {
            Log.e("店铺列表错误结果", error);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            // A network error also rolls back the page, so a failed load-more can be retried for
            // the same page.
            if (page > 1) {
                page--;
            }
            setNoData();
            setNoDataTips(tvNoData, "");
        });
    }

    /**
     * 激活店铺
     */
    private void enableShopStatus(String shopId, String merchantId) {
        // The loading dialog is dismissed in both the response and error callbacks.
        LoadingUtils.LoadingDailog(getActivity());
        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("merchantId", merchantId);
            paramsObj.put("shopId", shopId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("店铺激活参数结果", paramsObj.toString());
        RequestBody body = RequestBody.create(paramsObj.toString(), mediaTypeJSON);
        String url = setUrl("https://app.shop-platform.example/platform/merchant/public/enable_shop_status");
        disposable = NetworkHelper.request(ewpApi.enableShopStatus(url, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("店铺激活修改结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                showCustom("激活成功");
                // After successful activation the list reloads from page 1 through the refresh
                // listener, so the new status is shown.
                smartrefreshlayout.autoRefresh();
            } else {
                showToast(response.getMsg());
            }
        }, error -> {
            showToast(error);
            LoadingUtils.LoadingDailogDismess();
            Log.e("店铺激活修改错误结果", error);
        });
    }

    /*************************************************set和get*************************************************/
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
     * Only stores the range; the caller must trigger setLoading or a refresh for the new dates to
     * be sent.
     */
    public void setDate(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * Only stores the keyword; it takes effect on the next merchantShopList call.
     */
    public void setSearchParam(String searchParam) {
        this.searchParam = searchParam;
    }
}
