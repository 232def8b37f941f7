/*
 * Shows the merchants invited by the current user as a paged list with pull-to-refresh and
 * load-more, and opens score-code, payment-code or shop-code screens for a tapped merchant. Each
 * refresh or load-more gesture sets page and calls getInvitedMerchantCountList. Its response
 * handler clears or appends to the list that the adapter also holds, posts the total to EventBus
 * on the first page, and moves page back when nothing new arrives. setNoData then switches between
 * list and empty view and enables load-more while fewer rows than total are held. The first load
 * starts in initData, and isFinish stops setDataLoading from refreshing before that.
 */
package com.privinex.integralusermanager.manager_user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.privinex.integralusermanager.base.BaseFragment;
import com.privinex.integralusermanager.dialog.PayCodeDialog;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.eventbus.ShareOwnerEveantbusBean;
import com.privinex.integralusermanager.manager_shop.activity.PaymentCodeActivity;
import com.privinex.integralusermanager.manager_shop.activity.RebateOpenSelectActivity;
import com.privinex.integralusermanager.manager_shop.activity.ScoreCodeActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopCodeActivity;
import com.privinex.integralusermanager.manager_shop.bean.ShareShopListBean;
import com.privinex.integralusermanager.manager_user.adapter.PromotionShopAdapter;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推广商家
 */
public class PromotionShopFragemnt extends BaseFragment {

    /**
     * Its refresh and load-more listeners are the only place the shown code issues list requests.
     */
    private SmartRefreshLayout smartrefreshlayout;
    private RecyclerView rvList;
    /**
     * Empty-state container, shown instead of rvList whenever list is empty.
     */
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;

    /**
     * One-based page number sent to the server. It is reset to 1 on refresh and incremented before
     * a load-more, then moved back when that load fails or returns no rows, so it tracks the last
     * page actually shown.
     */
    private int page = 1;
    /**
     * Page size, sent as the pageSize string on every request.
     */
    private int rows = 10;
    private String searchParam = "";

    /**
     * Becomes true at the end of initData, once the adapter exists and the first load has started.
     */
    private boolean isFinish = false;

    private PromotionShopAdapter adapter = null;
    /**
     * The adapter holds this same list, and the response handler mutates it in place before
     * notifying, so it must not be reassigned.
     */
    private List<ShareShopListBean.RowsBean> list = new ArrayList<>();

    /**
     * Server-reported row count, compared with list.size() in setNoData. With total 23, pages of
     * 10 give 10, 20, then 23 rows, and load-more is switched off after the third page.
     */
    private int total = 0;
    /**
     * Lets a host reload from page 1 through autoRefresh; before initData it does nothing, because
     * the refresh layout has not been set up yet.
     */
    public void setDataLoading(){
        if(isFinish){
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_not_search;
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
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 makes the response handler replace the list instead of appending.
                page = 1;
                getInvitedMerchantCountList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; the success-with-no-rows, non-200 and error
                // paths each undo it for pages above 1.
                page++;
                getInvitedMerchantCountList();
            }
        });
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter must exist before the first request, because the response handler calls its
        // notify methods.
        initRvPersons();
        // autoRefresh fires the onRefresh listener set in setListeners, which performs the first
        // request.
        smartrefreshlayout.autoRefresh();
        isFinish = true;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.ll_no_data:
                // Retries from page 1 when the empty view is the clicked view.
                smartrefreshlayout.autoRefresh();
                break;
        }
    }

    private void initRvPersons() {
        // The adapter gets the same list instance that the request handler fills.
        adapter = new PromotionShopAdapter(PromotionShopFragemnt.this.getActivity(), list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PromotionShopFragemnt.this.getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Each callback gets the adapter position and indexes list with it directly.
        adapter.setAdapterOnClickListener(new PromotionShopAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View v, int pos) {
            }

            @Override
            public void scoreCodeOnclick(View v, int pos) {
                ShareShopListBean.RowsBean info = list.get(pos);
                // With no code entries, a toast is shown. With exactly one, ScoreCodeActivity
                // opens for it. With several, a dialog lets the user choose.
                if(info.getCodeViewVO() != null && info.getCodeViewVO().size() > 0){
                    if(info.getCodeViewVO().size() == 1){
                        Intent intent = new Intent(getActivity(), ScoreCodeActivity.class);
                        intent.putExtra("info",(Serializable) info.getCodeViewVO().get(0));
                        // Every code screen started from this fragment gets pageCode 2.
                        intent.putExtra("pageCode", 2);
                        startActivity(intent);
                    }else {
                        // The dialog gets type 2 here, 1 from the payment button and 3 from the
                        // shop button. The info parameter of downloadInterface shadows the tapped
                        // row and is the entry chosen in the dialog.
                        DialogUtils.showPayCodeDialog(getActivity(), info.getCodeViewVO(), 2, info.getMerchantName(), new PayCodeDialog.DialogInterface() {
                            @Override
                            public void downloadInterface(int type, ShopListBean.RowsBean info) {
                                Intent intent = new Intent(getActivity(), ScoreCodeActivity.class);
                                intent.putExtra("info",info);
                                intent.putExtra("pageCode", 2);
                                startActivity(intent);
                            }

                            @Override
                            public void openInterface(int type, ShopListBean.RowsBean info) {

                            }
                        });
                    }
                }else {
                    showToast("暂无金币码信息");
                }
            }

            @Override
            public void paymentCodeOnclick(View v, int pos) {
                ShareShopListBean.RowsBean info = list.get(pos);
                // The tips dialog appears when there are no entries, or exactly one entry with an
                // empty QR code. For example, a single entry with no QR code leads to the
                // open-service prompt and not to the payment screen.
                if(info.getCodeViewVO() == null || info.getCodeViewVO().size() == 0 ||
                        (info.getCodeViewVO().size() == 1 && Utils.isEmpty(info.getCodeViewVO().get(0).getQrCode()))){
                    DialogUtils.showTipsDialog1(getActivity(), "帮商家开通", "", "当前店铺还未开通收款码功能", 0, new TipsDialog1.DialogInterface() {
                        @Override
                        public void DialogTureInterface() {
                            Intent intent = new Intent(getActivity(), RebateOpenSelectActivity.class);
                            // shopId is passed only when there is a single entry. For a null or
                            // empty list, only merchantId identifies what to open.
                            if(info.getCodeViewVO() != null && info.getCodeViewVO().size() == 1){
                                intent.putExtra("shopId", info.getCodeViewVO().get(0).getShopId());
                            }
                            intent.putExtra("merchantId", info.getId());
                            startActivity(intent);
                        }
                    });
                }else {
                    if(info.getCodeViewVO() != null){
                        // A single entry that has a QR code opens PaymentCodeActivity directly;
                        // two or more entries go to the dialog with type 1.
                        if(info.getCodeViewVO().size() == 1 && !Utils.isEmpty(info.getCodeViewVO().get(0).getQrCode())){
                            ShopListBean.RowsBean shop = info.getCodeViewVO().get(0);
                            Intent intent = new Intent(getActivity(), PaymentCodeActivity.class);
                            intent.putExtra("info", shop);
                            intent.putExtra("pageCode", 2);
                            startActivity(intent);
                        }else {
                            DialogUtils.showPayCodeDialog(getActivity(), info.getCodeViewVO(), 1, info.getMerchantName(), new PayCodeDialog.DialogInterface() {
                                @Override
                                public void downloadInterface(int type, ShopListBean.RowsBean info) {
                                    // info here is the dialog's chosen shop entry, not the tapped
                                    // merchant row.
                                    Intent intent = new Intent(getActivity(), PaymentCodeActivity.class);
                                    intent.putExtra("info",info);
                                    intent.putExtra("pageCode", 2);
                                    startActivity(intent);
                                }

                                @Override
                                public void openInterface(int type, ShopListBean.RowsBean shop) {
                                    Intent intent1 = new Intent(getActivity(), RebateOpenSelectActivity.class);
                                    intent1.putExtra("shopId", shop.getShopId());
                                    // In this callback the entry is named shop, so info still
                                    // refers to the tapped merchant row and supplies merchantId.
                                    intent1.putExtra("merchantId", info.getId());
                                    startActivity(intent1);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void shopCodeOnclick(View v, int pos) {
                ShareShopListBean.RowsBean info = list.get(pos);
                // Same branching as the score code: none shows a toast, one opens directly,
                // several go to the dialog with type 3 and an empty open callback.
                if(info.getCodeViewVO() != null && info.getCodeViewVO().size() > 0){
                    if(info.getCodeViewVO().size() == 1){
                        ShopListBean.RowsBean shop = info.getCodeViewVO().get(0);
                        Intent intent = new Intent(getActivity(), ShopCodeActivity.class);
                        intent.putExtra("info", shop);
                        intent.putExtra("pageCode", 2);
                        startActivity(intent);
                    }else {
                        DialogUtils.showPayCodeDialog(getActivity(), info.getCodeViewVO(), 3, info.getMerchantName(), new PayCodeDialog.DialogInterface() {
                            @Override
                            public void downloadInterface(int type, ShopListBean.RowsBean info) {
                                Intent intent = new Intent(getActivity(), ShopCodeActivity.class);
                                intent.putExtra("info",info);
                                intent.putExtra("pageCode", 2);
                                startActivity(intent);
                            }

                            @Override
                            public void openInterface(int type, ShopListBean.RowsBean info) {

                            }
                        });
                    }
                }else {
                    showToast("暂无店铺码信息");
                }
            }
        });
    }

    /**
     * When the list is non-empty, the footer is hidden and load-more enabled while list.size() is
     * below total. Once all rows are loaded, the footer is shown and load-more disabled. When the
     * list is empty, the empty view replaces the list and load-more is off.
     */
    private void setNoData() {
        if( list != null && list.size() > 0){
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            // Example: total 15 and 10 rows loaded means 10 < 15, so load-more stays on.
            if(list.size() < total){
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

    /**
     * 推广商家列表
     */
    private void getInvitedMerchantCountList() {
        JSONObject params = new JSONObject();
        try {
            // page and pageSize are sent as strings, not numbers.
            params.put("page", page + "");
            params.put("pageSize", rows + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is the JSON text of params.
        RequestBody body = RequestBody.create(params.toString(), mediaTypeJSON);
        Log.i("推广商家列表参数结果", params.toString());

        String url = "https://app.points-platform.example/platform/merchant/invited/get_invited_merchant_count_list";
        url = setUrl(url);

        // The returned disposable is stored in the inherited field; the two lambdas below handle
        // success and failure.
        disposable = NetworkHelper.request(ewpApi.getInvitedMerchantCountList(url, body),
                response -> {
                    // Both indicators are finished whichever gesture started the request, so
                    // neither spinner stays running.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("推广商家列表结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        if(response.getData() != null){
                            // Without data, total keeps its previous value.
                            total = response.getData().getTotal();
                        }

                        // A first-page result replaces the list and posts the new total to
                        // EventBus subscribers, tagged with this message string.
                        if (page == 1) {
                            list.clear();
                            ShareOwnerEveantbusBean bean = new ShareOwnerEveantbusBean();
                            bean.setMessage("推广商家数量");
                            bean.setTotal("" + total);
                            EventBus.getDefault().post(bean);
                        }

                        // Size before appending, used as the insertion start. Example: 10 rows
                        // held and page 2 returns 10, giving notifyItemRangeInserted(10, 10).
                        int NumberPages = list.size();
                        if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                            list.addAll(response.getData().getRows());
                            // Page 1 skips the range insert because the list was cleared; the full
                            // notifyDataSetChanged below covers it.
                            if (page > 1) {
                                adapter.notifyItemRangeInserted(NumberPages, list.size() - NumberPages);
                            }
                        } else {
                            if (response.getCode() == 401) {
                                showToast(response.getMsg());
                            }
                            // Leaves the footer out of its no-more-data state; setNoData controls
                            // whether load-more stays enabled.
                            smartrefreshlayout.setNoMoreData(false);
                            if (page > 1) {
                                // An empty later page moves back one, so the next load-more asks
                                // for the same page number again.
                                page = page - 1;
                            }
                        }
                        if (page == 1) {
                            adapter.notifyDataSetChanged();
                        }
                        // Sets the empty-state text used when a successful request yields no rows.
                        setNoDataTips(tvNoData, "暂无记录");
                    } else {
                        if (page > 1) {
                            // A non-200 code also undoes the load-more increment, and clears the
                            // empty-state text.
                            page = page - 1;
                        }
                        showToast(response.getMsg());
                        setNoDataTips(tvNoData, "");
                    }
                    // Runs last so visibility and load-more reflect the list after all changes
                    // above.
                    setNoData();
                }, error -> {
                    Log.e("推广商家列表错误结果", error);
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    // A network error undoes the increment the same way, keeping the loaded rows.
                    if (page > 1) {
                        page = page - 1;
                    }
                    setNoData();
                    setNoDataTips(tvNoData, "");
                }
        );
    }

    public void setSearchParam(String searchParam) {
        this.searchParam = searchParam;
    }
}
