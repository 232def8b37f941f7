/*
 * Drives a merchant's home screen: shop selector, latest notice, statistics cards for orders and
 * amounts, and a paged list of online payments. setDataLoading starts five requests that do not
 * wait for one another: account info, a shop completeness check, the notice, page one of the
 * payments, and the shop list. Only one chain is ordered: improveShop calls getShopInfo when its
 * success callback runs, and getShopInfo then calls merchantDashboard. The dashboard therefore
 * uses the shop id that getShopInfo has just written into AppValue. The fragment shares its
 * current shop and user ids with the rest of the app through the static fields of AppValue, and
 * the payment list is the same object the adapter renders.
 */
package com.privinex.integralusermanager.manager_shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.privinex.integralusermanager.activity.NoticeInfoActivity;
import com.privinex.integralusermanager.base.BaseFragment;
import com.privinex.integralusermanager.bean.NoticeBean;
import com.privinex.integralusermanager.dialog.SelectShopDialog;
import com.privinex.integralusermanager.dialog.TipsDialog;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.manager_shop.activity.OrderInfoPaymentActivity;
import com.privinex.integralusermanager.manager_shop.activity.RebateOpenActivity;
import com.privinex.integralusermanager.manager_shop.activity.RechargeScoreActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopInfoEditActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopListActivity;
import com.privinex.integralusermanager.manager_shop.adapter.HomeAdapter;
import com.privinex.integralusermanager.manager_shop.bean.PaymentListBean;
import com.privinex.integralusermanager.manager_shop.bean.SaveShopBean;
import com.privinex.integralusermanager.manager_shop.bean.ShopBean;
import com.privinex.integralusermanager.manager_shop.bean.ShopHomeTotalBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.CacheDataUtils;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {

    private SmartRefreshLayout smartrefreshlayout;
    private RelativeLayout rlTops, rlNotice;
    private TextView tvShop;
    private ScrollView scrollView;
    private ImageView ivNotice;
    private TextView tvNoticeName, tvNoticeContent;

    private LinearLayout llTotal1, llTotal2;
    private TextView tvTotalPoints, tvYesterdayOrderCount, tvWeekTips, tvWeekOrderCount,
            tvWeekTips1, tvMonthTips, tvMonthOrderCount, tvMonthTips1;
    private TextView tvAggregateAmount, tvWeekAggregateTips, tvWeekAggregateTips1,
            tvWeekAggregateAmount, tvWeekAggregateTips2, tvMonthAggregateTips, tvMonthAggregateTips1,
            tvMonthAggregateAmount, tvMonthAggregateTips2, tvOtherAmount, tvWeekOtherTips, tvWeekOtherTips1,
            tvWeekOtherAmount, tvWeekOtherTips2, tvMonthOtherTips, tvMonthOtherTips1,
            tvMonthOtherAmount, tvMonthOtherTips2;
    private RelativeLayout rlTips1;
    private RecyclerView rvList;//recyclerview控件
    private HomeAdapter adapter = null;//数据适配器
    /**
     * Holds the loaded payment rows for all fetched pages; this same object is handed to
     * HomeAdapter, so every change here must be followed by a notify call on the adapter.
     */
    private List<PaymentListBean.RowsBean> list = new ArrayList<>();
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;

    /**
     * Total record count reported by the server; setNoData compares list.size() with it to decide
     * whether load-more stays enabled.
     */
    private int total = 0;

    //完善店铺信息
    private boolean isShopImproveDialog = false;

    private List<ShopBean> shopList = new ArrayList<>();//店铺列表集合
    private int shopPosition = 0;//店铺下标

    /**
     * Latest notice from queryNotice; it stays null until one arrives, and while it is null,
     * tapping the notice row does nothing.
     */
    private NoticeBean.RowsBean noticeBean = null;

    // 分页参数
    private int page = 1;
    /**
     * Page size sent as pageSize. With page advanced twice by load-more, page is 3 and up to 45
     * rows can be in list. setDataLoading resets page to 1.
     */
    private int rows = 15;

    /**
     * Last non-null total points from the dashboard; a null in a later response keeps the old
     * value, and it is passed to the recharge screen.
     */
    private int scoreTotal = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_home;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Binds every view field once; the listener setup, the request callbacks and setTotalData
        // all dereference these without null checks.
        smartrefreshlayout = view.findViewById(R.id.smartrefreshlayout);
        rlTops = view.findViewById(R.id.rl_tops);
        tvShop = view.findViewById(R.id.tv_shop);
        scrollView = view.findViewById(R.id.scrollView);
        rlNotice = view.findViewById(R.id.rl_notice);
        ivNotice = view.findViewById(R.id.iv_notice);
        tvNoticeName = view.findViewById(R.id.tv_notice_name);
        tvNoticeContent = view.findViewById(R.id.tv_notice_content);

        llTotal1 = view.findViewById(R.id.ll_total1);
        tvTotalPoints = view.findViewById(R.id.tv_totalPoints);
        tvYesterdayOrderCount = view.findViewById(R.id.tv_yesterdayOrderCount);
        tvWeekTips = view.findViewById(R.id.tv_week_tips);
        tvWeekOrderCount = view.findViewById(R.id.tv_weekOrderCount);
        tvWeekTips1 = view.findViewById(R.id.tv_week_tips1);
        tvMonthTips = view.findViewById(R.id.tv_month_tips);
        tvMonthOrderCount = view.findViewById(R.id.tv_monthOrderCount);
        tvMonthTips1 = view.findViewById(R.id.tv_month_tips1);
        llTotal2 = view.findViewById(R.id.ll_total2);
        tvAggregateAmount = view.findViewById(R.id.tv_aggregateAmount);
        tvWeekAggregateTips = view.findViewById(R.id.tv_weekAggregate_tips);
        tvWeekAggregateTips1 = view.findViewById(R.id.tv_weekAggregate_tips1);
        tvWeekAggregateAmount = view.findViewById(R.id.tv_weekAggregateAmount);
        tvWeekAggregateTips2 = view.findViewById(R.id.tv_weekAggregate_tips2);
        tvMonthAggregateTips = view.findViewById(R.id.tv_monthAggregate_tips);
        tvMonthAggregateTips1 = view.findViewById(R.id.tv_monthAggregate_tips1);
        tvMonthAggregateAmount = view.findViewById(R.id.tv_monthAggregateAmount);
        tvMonthAggregateTips2 = view.findViewById(R.id.tv_monthAggregate_tips2);
        tvOtherAmount = view.findViewById(R.id.tv_otherAmount);
        tvWeekOtherTips = view.findViewById(R.id.tv_weekOther_tips);
        tvWeekOtherTips1 = view.findViewById(R.id.tv_weekOther_tips1);
        tvWeekOtherAmount = view.findViewById(R.id.tv_weekOtherAmount);
        tvWeekOtherTips2 = view.findViewById(R.id.tv_weekOther_tips2);
        tvMonthOtherTips = view.findViewById(R.id.tv_monthOther_tips);
        tvMonthOtherTips1 = view.findViewById(R.id.tv_monthOther_tips1);
        tvMonthOtherAmount = view.findViewById(R.id.tv_monthOtherAmount);
        tvMonthOtherTips2 = view.findViewById(R.id.tv_monthOther_tips2);
        rlTips1 = view.findViewById(R.id.rl_tips1);
        rvList = view.findViewById(R.id.rv_list);
        llNoData = view.findViewById(R.id.ll_no_data);
        ivNoData = view.findViewById(R.id.iv_no_data);
        tvNoData = view.findViewById(R.id.tv_no_data);
    }

    @Override
    protected void setListeners() {
        // The fragment itself is the click listener; onClick dispatches on the view id.
        rlNotice.setOnClickListener(this);
        tvShop.setOnClickListener(this);
        llNoData.setOnClickListener(this);
        // Over-scroll on the scroll view and bounce in the refresh layout are both turned off,
        // leaving the pull gestures only to the classic header and footer set below.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        smartrefreshlayout.setEnableOverScrollBounce(false);

        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));

        // Pull-to-refresh reloads the whole screen from page 1, not just the payment list.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                setDataLoading();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is advanced before the request; onlinePaymentList steps it back on an empty
                // page, a non-200 code or a network error, so the same page is asked for again
                // next time.
                page++;
                onlinePaymentList();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter must exist before the first load because the payment callbacks call adapter
        // methods directly.
        initRecyclerView();
        setDataLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fires all requests at once; page is reset to 1 so the payment callback clears the list
     * instead of appending to it.
     */
    public void setDataLoading() {
        isCurrent = true;
        page = 1;
        accountInfo();
        improveShop();
        queryNotice();
        onlinePaymentList();
        getShopList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Tapping the empty placeholder calls autoRefresh, which ends in onRefresh and so in
            // setDataLoading.
            case R.id.ll_no_data:
                smartrefreshlayout.autoRefresh();
                break;
            case R.id.rl_notice:
                // The notice is handed over whole as the "info" extra, so NoticeInfoActivity needs
                // no further request for it.
                if (noticeBean != null) {
                    Intent i = new Intent(getActivity(), NoticeInfoActivity.class);
                    i.putExtra("info", noticeBean);
                    startActivity(i);
                }
                break;
            case R.id.tv_shop:
                // The picker opens only after getShopList has filled shopList; before that, the
                // tap is ignored.
                if (shopList != null && shopList.size() > 0) {
                    DialogUtils.showSelectShopDialog(getActivity(), shopList, shopPosition, new SelectShopDialog.DialogInterface() {
                        @Override
                        public void DialogTureInterface(int i) {
                            // The chosen index is stored before the switch request, so the picker
                            // highlights it next time even if the switch fails.
                            shopPosition = i;
                            String shopName = shopList.get(i).getShopName();
                            String shopId = shopList.get(i).getId();
                            changeMasterShop(shopId, shopName);
                        }
                    });
                }
                break;
        }
    }

    /**
     * 数据适配器
     */
    private void initRecyclerView() {
        // The adapter receives the fragment's own list object, not a copy, which is why later
        // list.addAll/clear calls need notify calls.
        adapter = new HomeAdapter(getActivity(), list);
        adapter.setHasStableIds(true);
        //创建布局管理
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);//设置为垂直布局，这也是默认的
        rvList.setLayoutManager(manager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setAdapterOnClickListener(new HomeAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnclick(View view, int position) {
                // The adapter position indexes straight into list; the row id is passed to the
                // order detail screen as "orderNum".
                PaymentListBean.RowsBean bean = list.get(position);
                Intent i = new Intent(getActivity(), OrderInfoPaymentActivity.class);
                i.putExtra("orderNum", bean.getId());
                startActivity(i);
            }
        });
    }

    /**
     * Toggles between list and placeholder and decides paging. Example: total 40, 30 rows loaded
     * gives list shown, footer hidden, load-more on; 40 rows loaded gives footer shown and
     * load-more off; 0 rows shows the placeholder.
     */
    private void setNoData() {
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
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    //判断店铺信息是否完善
    private void improveShop() {
        // Asks whether the shop profile is complete; its success callback continues to
        // getShopInfo, so shop info and statistics load only after this reply.
        String url = setUrl("https://app.shop.example/platform/merchant/init/improve_shop");
        disposable = NetworkHelper.request(ewpApi.improveShop(url), response -> {
            Log.d("判断店铺信息是否完善结果", new Gson().toJson(response));
            // Reset on every reply and set to true only when the profile is incomplete;
            // getShopInfo reads it to avoid showing the inactive-shop dialog on top of this one.
            isShopImproveDialog = false;
            if (response.getCode() == 200) {
                //false店铺信息不完善，true店铺信息完善
                if (!response.getData()) {
                    // Confirming the dialog opens the shop edit screen; the cancel action is
                    // attached just below.
                    isShopImproveDialog = true;
                    DialogUtils.showTipsDialog1(getActivity(), "完善信息", "提示", "请完善店铺信息", 0, new TipsDialog1.DialogInterface() {
                        @Override
                        public void DialogTureInterface() {
                            //完善店铺信息
                            Intent i = new Intent(getActivity(), ShopInfoEditActivity.class);
                            startActivity(i);
                        }
                    });
                    // The cancel listener is attached through TipsDialog1's static tipsDialig
                    // field right after the show call; cancelling logs the user out through
                    // qiutLogin(true).
                    if (TipsDialog1.tipsDialig != null) {
                        //取消退出登录
                        TipsDialog1.tipsDialig.setDialogCancelInterface(new TipsDialog1.DialogCancelInterface() {
                            @Override
                            public void cancelInterface() {
                                qiutLogin(true);
                            }
                        });
                    }
                }
            } else {
                showToast(response.getMsg());
            }
            // Runs after every reply that reaches this callback, whatever its code; a network
            // error stops the chain here, and then neither shop info nor statistics load.
            getShopInfo();
        }, error -> {
            Log.e("判断店铺信息是否完善错误结果", error);
        });
    }

    //获取店铺信息
    private void getShopInfo() {
        String url = setUrl("https://app.shop.example/platform/merchant/index/get_shop_info");
        disposable = NetworkHelper.request(ewpApi.getShopInfo(url), response -> {
            Log.d("店铺信息结果", new Gson().toJson(response));
            //200这个代表我后台数据赶回成功
            if (response.getCode() == 200) {
                // With a code 200 and non-null data, AppValue and the label are updated and the
                // dashboard is requested; in every other case the statistics are not refreshed.
                if (response.getData() != null) {
                    // These global values are what merchantDashboard sends and what setShopDialog
                    // checks.
                    AppValue.shopId = response.getData().getShopId();//返回店铺id
                    AppValue.shopName = response.getData().getShopName();//返回店铺名字
                    tvShop.setText(response.getData().getShopName());

                    //判断商铺是否未激活
                    if (response.getData().getStatus() != null && response.getData().getStatus() == 2 && !isShopImproveDialog) {
                        // Status 2 opens the inactive-shop dialog, but only when the
                        // improve-profile dialog was not shown in this round.
                        setShopDialog();//商铺未激活弹框
                    }
                    //商户统计信息
                    merchantDashboard();
                }
            }
        }, error -> {
            Log.e("店铺信息错误结果", error);
        });
    }

    //获取店铺列表
    private void getShopList() {
        String url = setUrl("https://app.shop.example/platform/merchant/index/get_shop_list");
        disposable = NetworkHelper.request(ewpApi.getShopList(url), response -> {
            Log.d("店铺信息结果", new Gson().toJson(response));
            //200这个代表我后台数据赶回成功
            if (response.getCode() == 200) {
                // The list is replaced only on code 200; any other code or an error leaves the
                // previous shops in place.
                shopList.clear();
                if (response.getData() != null && response.getData().size() > 0) {
                    shopList.addAll(response.getData());
                }
            }
        }, error -> {
            Log.e("店铺信息错误结果", error);
        });
    }

    //设置当前店铺信息
    private void setShopInfo(List<ShopBean> list) {
        // Picks the current shop: the cached shop id if it still appears in list, otherwise the
        // shop flagged as master. Example: cache holds B, list is [A(master), B] gives B with its
        // name from the list; cache holds C gives A.
        String json = (String) CacheDataUtils.getFromApp(getActivity(), "shopBeans", "");
        Log.i("保存本地的店铺信息结果======", json);
        SaveShopBean saveShopBean = null;
        if (!Utils.isEmpty(json)) {
            saveShopBean = new Gson().fromJson(json, SaveShopBean.class);
        }
        String shopId = "";
        String shopName = "";
        if (saveShopBean != null) {
            shopId = saveShopBean.getShopId();
            shopName = saveShopBean.getShopName();
        }
        boolean isMaster = false;
        String masterId = "";
        String masterName = "";
        if (list != null && list.size() > 0) {
            // If more than one shop is flagged master, the last one in list wins; if none is and
            // the cached id is absent, id and name both end up empty.
            for (ShopBean bean : list) {
                //设置默认门店
                if (bean.isMaster()) {
                    masterId = bean.getId();
                    masterName = bean.getShopName();
                }
                //判断是否是之前选中的门店
                if (!Utils.isEmpty(bean.getId()) && !Utils.isEmpty(shopId) && shopId.equals(bean.getId())) {
                    // The name is taken from the fresh list rather than the cache, so a renamed
                    // shop shows its new name.
                    isMaster = true;
                    shopName = bean.getShopName();
                }
            }
        }
        //如果查询不到之前选中门店，默认选择管理员门店
        if (!isMaster) {
            shopId = masterId;
            shopName = masterName;
        }
        // Results go to the global AppValue fields and are written back to the cache, so the next
        // call starts from this choice.
        AppValue.shopId = shopId;
        AppValue.shopName = shopName;
        tvShop.setText(Utils.isEmpty(AppValue.shopName) ? "暂无商铺" : AppValue.shopName);
        saveShopInfo();
    }

    //保存店铺信息
    private void saveShopInfo() {
        // Overwrites the "shopBeans" cache entry, the same key setShopInfo reads, with a JSON
        // object holding the current AppValue shop id and name.
        CacheDataUtils.clearData(getActivity(), "shopBeans");
        SaveShopBean saveShopBean = new SaveShopBean();
        saveShopBean.setShopId(AppValue.shopId);
        saveShopBean.setShopName(AppValue.shopName);
        CacheDataUtils.saveToApp(getActivity(), "shopBeans", new Gson().toJson(saveShopBean));
    }

    //切换店铺
    private void changeMasterShop(String shopId, String shopName) {
        // The loading dialog opened here is dismissed in both the success and the error callbacks.
        LoadingUtils.LoadingDailog(getActivity());
        String url = setUrl("https://app.shop.example/platform/merchant/index/change_master_shop");
        JSONObject object = new JSONObject();
        try {
            // Request body is a single field, for example {"changeShopId":"42"}.
            object.put("changeShopId", shopId);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Log.i("切换店铺参数结果", object.toString());
        RequestBody requestBody = RequestBody.create(object.toString(), mediaTypeJSON);
        disposable = NetworkHelper.request(ewpApi.changeMasterShop(url, requestBody), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("切换店铺结果", new Gson().toJson(response));
            // AppValue and the label change only after the server accepts the switch; autoRefresh
            // then reloads every section for the new shop. On a failure code, the old shop stays
            // in place.
            if (response.getCode() == 200) {
                AppValue.shopId = shopId;
                AppValue.shopName = shopName;
                tvShop.setText(shopName);
                smartrefreshlayout.autoRefresh();
            } else {
                showToast(response.getMsg());
            }
        }, error -> {
            LoadingUtils.LoadingDailogDismess();
            showToast(error);
            Log.e("切换店铺错误结果", error);
        });
    }

    //公告信息
    private void queryNotice() {
        String url = setUrl("https://app.shop.example/platform/merchant/index/get_notice_info");
        disposable = NetworkHelper.request(ewpApi.noticeInfo_merchant(url), response -> {
            // Dismisses any loading dialog on reply, including one opened by changeMasterShop if
            // this reply arrives first.
            LoadingUtils.LoadingDailogDismess();
            Log.d("公告信息结果", new Gson().toJson(response));
            if (response.getCode() == 200 && response.getData() != null) {
                setNoticeData(response.getData());
            }
        }, error -> {
            Log.e("公告信息错误结果", error);
        });
    }

    private void setNoticeData(NoticeBean.RowsBean data) {
        noticeBean = data;
        // An empty title or empty content shows the placeholder text instead of a blank row.
        tvNoticeName.setText(Utils.isEmpty(data.getNoticeTitle()) ? "暂无" : data.getNoticeTitle());
        CharSequence content;
        if (!Utils.isEmpty(data.getNoticeContent())) {
            // Content is HTML from the server, rendered with the compact mode of the two-argument
            // fromHtml, which needs API level 24 or later.
            content = Html.fromHtml(data.getNoticeContent(), Html.FROM_HTML_MODE_COMPACT);
        } else {
            content = "暂无";
        }
        tvNoticeContent.setText(content);
    }

    //消费账单
    private void onlinePaymentList() {
        // Body example on the first page: {"page":1,"pageSize":15}.
        JSONObject object = new JSONObject();
        try {
            object.put("page", page);
            object.put("pageSize", rows);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(object.toString(), mediaTypeJSON);
        Log.i("消费买单列表参数结果", object.toString());
        String url = setUrl("https://app.shop.example/platform/merchant/core/online_payment/get_online_payment_list");
        disposable = NetworkHelper.request(ewpApi.onlinePaymentList(url, requestBody), response -> {
            // Both finish calls run on every outcome, so whichever gesture started the request
            // stops its spinner.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("消费买单列表结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // Page 1 replaces the rows; later pages append to them.
                if (page == 1) {
                    list.clear();
                }
                //获取总数
                if (response.getData() != null) {
                    // Total is refreshed on every page so that setNoData works with the latest
                    // count.
                    total = response.getData().getTotal();
                }
                // The size before appending marks where new rows start. Example: 15 rows loaded
                // plus 15 new gives notifyItemRangeInserted(15, 15).
                int index = list.size();
                //获取数据
                if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                    list.addAll(response.getData().getRows());
                    if (page > 1) {
                        adapter.notifyItemRangeInserted(index, list.size() - index);
                    }
                } else {
                    // An empty page steps page back so the next load-more asks for the same page
                    // again. Example: page 3 empty leaves page at 2, and the next load-more
                    // requests 3.
                    smartrefreshlayout.setNoMoreData(false);
                    if (page > 1) {
                        --page;
                    }
                }
                //刷新数据
                if (page == 1) {
                    // The first page needs a full rebind because the list was cleared rather than
                    // appended to.
                    adapter.notifyDataSetChanged();
                }
                // The placeholder text differs by outcome: a "no records" message after a
                // successful empty reply, empty text after a failure.
                setNoDataTips(tvNoData, "暂无记录");
            } else {
                // A non-200 reply also rolls the page back so that no page is skipped.
                if (page > 1) {
                    --page;
                }
                setNoDataTips(tvNoData, "");
            }
            // Runs on every reply to sync list visibility and load-more with the new size and
            // total.
            setNoData();
        }, error -> {
            Log.e("消费买单列表错误结果", error);
            // The error path mirrors the failure branch: stop the spinners, roll the page back and
            // update the placeholder.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if (page > 1) {
                --page;
            }
            //刷新数据
            setNoData();
            setNoDataTips(tvNoData, "");
        });
    }

    //商户统计信息
    private void merchantDashboard() {
        // Requests statistics for the shop currently in AppValue; it is called only from
        // getShopInfo's success path.
        String url = setUrl("https://app.shop.example/platform/statistics/merchant/f_page/dashboard");
        JSONObject object = new JSONObject();
        try {
            // merchantId comes from AppValue.userId, which accountInfo writes in its own separate
            // request.
            object.put("shopId", AppValue.shopId);
            object.put("merchantId", AppValue.userId);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        RequestBody requestBody = RequestBody.create(object.toString(), mediaTypeJSON);
        Log.i("统计信息参数结果", object.toString());
        disposable = NetworkHelper.request(ewpApi.merchantDashboard(url, requestBody), response -> {
            Log.d("统计信息结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // Only code 200 updates the cards; setTotalData also ignores null data, so the
                // previous figures stay on screen.
                setTotalData(response.getData());
            }
        }, error -> {
            Log.e("统计信息错误结果", error);
        });
    }

    //赋值
    private void setTotalData(ShopHomeTotalBean data) {
        // Counts arrive as whole numbers and amounts as BigDecimal values divided by 100 before
        // display; null fields show "0", except total points.
        if (data != null) {
            BigDecimal bigDecimal10000 = new BigDecimal(10000);
            BigDecimal bigDecimal100 = new BigDecimal(100);
            //返回null时保留上次的积分
            if (data.getTotalPoints() != null) {
                // Example: 500, then a reply with null points, still shows 500.
                scoreTotal = data.getTotalPoints();
            }
            tvTotalPoints.setText(scoreTotal + "");

            // A null count displays as 0.
            Integer yesterdayOrderCount = data.getYesterdayOrderCount() != null ? data.getYesterdayOrderCount() : 0;
            tvYesterdayOrderCount.setText(yesterdayOrderCount + "");

            int weekOrderCount = data.getNearlyWeekOrderCount() != null ? data.getNearlyWeekOrderCount() : 0;
            //如果大于等于1万，就显示万
            if (weekOrderCount >= 10000) {
                // Counts of 10000 or more are shown in units of ten thousand with the unit label
                // visible. Example: 12345 becomes 1.2345, is rounded half-up to 1.23, and shows
                // "1.23"; 20000 becomes 2.00, is stripped to 2, and shows "2".
                BigDecimal _count = new BigDecimal(weekOrderCount);
                // weekOrderCount/10000 四舍五入2位 去除尾数0
                BigDecimal b = _count.divide(bigDecimal10000, 2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
                // toPlainString matters after stripTrailingZeros: 100000 gives 10.00, which strips
                // to 1E+1 and prints as "10" rather than in exponent form.
                tvWeekOrderCount.setText(b.toPlainString());
                // The unit label is shown only in the scaled branch; the else branch hides it, so
                // it never lingers from an earlier value.
                tvWeekTips1.setVisibility(View.VISIBLE);
            } else {
                tvWeekOrderCount.setText(weekOrderCount + "");
                tvWeekTips1.setVisibility(View.GONE);
            }
            // Same scaling rule as the week count, applied to the month order count and its unit
            // label.
            int monthOrderCount = data.getNearlyMonthOrderCount() != null ? data.getNearlyMonthOrderCount() : 0;
            //如果大于等于1万，就显示万
            if (monthOrderCount >= 10000) {
                BigDecimal _count = new BigDecimal(monthOrderCount);
                // monthOrderCount/10000 四舍五入2位 去除尾数0
                BigDecimal b = _count.divide(bigDecimal10000, 2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
                tvMonthOrderCount.setText(b.toPlainString());
                tvMonthTips1.setVisibility(View.VISIBLE);
            } else {
                tvMonthOrderCount.setText(monthOrderCount + "");
                tvMonthTips1.setVisibility(View.GONE);
            }
            // Dividing by 100 always ends in an exact decimal, so divide without a scale cannot
            // throw here. Example: 12345 shows "123.45"; 1000 gives 10.00, which shows "10".
            if (data.getYesterdayAggregateAmount() != null) {
                //BigDecimal需要除法设置小数点
                BigDecimal b = data.getYesterdayAggregateAmount().divide(bigDecimal100).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
                tvAggregateAmount.setText(b.toPlainString());//去除多余0显示
            } else {
                tvAggregateAmount.setText("0");
            }
            // nearlyWeekAggregateAmount
            tvWeekAggregateTips2.setVisibility(View.GONE);
            // The unit label was hidden just above, so it shows only when this amount reaches the
            // threshold.
            if (data.getNearlyWeekAggregateAmount() != null) {
                // The threshold is checked on the value after division by 100. Example: 150000000
                // becomes 1500000, which is at least 10000, so it is divided again to 150.00 and
                // shows "150" with the unit label.
                BigDecimal b = data.getNearlyWeekAggregateAmount().divide(bigDecimal100);
                //如果大于等于1万，就显示万
                if (b.doubleValue() >= 10000) {
                    // Large amounts are rounded to two places in units of ten thousand; smaller
                    // ones keep two places in base units.
                    tvWeekAggregateTips2.setVisibility(View.VISIBLE);
                    BigDecimal _count = b.divide(bigDecimal10000, 2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
                    tvWeekAggregateAmount.setText(_count.toPlainString());//去除多余0显示
                } else {
                    // Example: 123456 becomes 1234.56, stays under 10000, and shows "1234.56".
                    b = b.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
                    tvWeekAggregateAmount.setText(b.toPlainString());//去除多余0显示
                }
            } else {
                tvWeekAggregateAmount.setText("0");
            }
            // nearlyMonthAggregateAmount
            tvMonthAggregateTips2.setVisibility(View.GONE);
            // Same rule as the week aggregate amount, for the month aggregate amount and its unit
            // label.
            if (data.getNearlyMonthAggregateAmount() != null) {
                BigDecimal b = data.getNearlyMonthAggregateAmount().divide(bigDecimal100);
                //如果大于等于1万，就显示万
                if (b.doubleValue() >= 10000) {
                    tvMonthAggregateTips2.setVisibility(View.VISIBLE);
                    BigDecimal _count = b.divide(bigDecimal10000, 2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
                    tvMonthAggregateAmount.setText(_count.toPlainString());//去除多余0
                } else {
                    b = b.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
                    tvMonthAggregateAmount.setText(b.toPlainString());//去除多余0显示
                }
            } else {
                tvMonthAggregateAmount.setText("0");
            }
            // yesterdayOtherAmount
            if (data.getYesterdayOtherAmount() != null) {
                //BigDecimal需要除法设置小数点
                BigDecimal b = data.getYesterdayOtherAmount().divide(bigDecimal100).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
                // Same conversion as yesterday's aggregate amount: divide by 100, round half-up to
                // two places, strip zeros.
                tvOtherAmount.setText(b.toPlainString());
            } else {
                tvOtherAmount.setText("0");
            }
            // nearlyWeekOtherAmount
            tvWeekOtherTips2.setVisibility(View.GONE);
            // Same threshold and scaling as the aggregate amounts, applied to the week "other"
            // amount.
            if (data.getNearlyWeekOtherAmount() != null) {
                BigDecimal b = data.getNearlyWeekOtherAmount().divide(bigDecimal100);
                //如果大于等于1万，就显示万
                if (b.doubleValue() >= 10000) {
                    tvWeekOtherTips2.setVisibility(View.VISIBLE);
                    BigDecimal _count = b.divide(bigDecimal10000, 2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
                    tvWeekOtherAmount.setText(_count.toPlainString());//去除多余0显示
                } else {
                    b = b.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
                    tvWeekOtherAmount.setText(b.toPlainString());//去除多余0显示
                }
            } else {
                tvWeekOtherAmount.setText("0");
            }
            // nearlyMonthOtherAmount
            tvMonthOtherTips2.setVisibility(View.GONE);
            // Same threshold and scaling again, for the month "other" amount.
            if (data.getNearlyMonthOtherAmount() != null) {
                BigDecimal b = data.getNearlyMonthOtherAmount().divide(bigDecimal100);
                //如果大于等于1万，就显示万
                if (b.doubleValue() >= 10000) {
                    tvMonthOtherTips2.setVisibility(View.VISIBLE);
                    BigDecimal _count = b.divide(bigDecimal10000, 2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
                    tvMonthOtherAmount.setText(_count.toPlainString());//去除多余0显示
                } else {
                    b = b.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
                    tvMonthOtherAmount.setText(b.toPlainString());//去除多余0显示
                }
            } else {
                tvMonthOtherAmount.setText("0");
            }
        }
    }

    //商家信息
    private void accountInfo() {
        // Writes user, pay and parent ids into AppValue; the dashboard request and the
        // inactive-shop dialog read them later.
        String url = setUrl("https://app.shop.example/platform/merchant/account/get_account_info");
        disposable = NetworkHelper.request(ewpApi.accountInfo(url), response -> {
            Log.d("获取用户信息结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // The callback reads getData() without a null check on a 200 reply.
                AppValue.userId = response.getData().getId();
                AppValue.payId = response.getData().getPayId();
                //根据parentid判断系统管理员还是子账户
                // -1是系统管理员，id是子账户
                if (Utils.isEmpty(response.getData().getParentId()) || response.getData().getParentId().equals("-1")) {
                    // An empty parentId or "-1" marks a top-level account, whose own id becomes
                    // parentId. Example: id 7 with parentId "-1" gives parentId 7; id 9 with
                    // parentId "7" gives 7.
                    AppValue.parentId = response.getData().getId();
                } else {
                    AppValue.parentId = response.getData().getParentId();
                }
            } else {
                showToast(response.getMsg());
            }
        }, error -> {
            showToast(error);
            Log.e("获取用户信息错误结果", error);
        });
    }

    /**
     * 商户未激活弹框
     */
    private void setShopDialog() {
        // Two-action dialog: confirm opens either the shop list or the collection-code screen, and
        // the relabelled cancel button opens the recharge screen.
        DialogUtils.showTipsDialog2(getActivity(), "店铺未激活","充值金币激活（账户有金币即激活）\n或者开通收款码（激活后长期有效）", new TipsDialog.DialogInterface() {
            @Override
            public void DialogTureInterface() {
                Intent intent = null;
                //判断如果返回没有店铺信息就让他选择店铺列表
                if (Utils.isEmpty(AppValue.shopId) || Utils.isEmpty(AppValue.userId)) {
                    // Without a shop id or a user id, the collection-code screen cannot be filled,
                    // so the user is sent to pick a shop instead.
                    intent = new Intent(getActivity(), ShopListActivity.class);
                } else {
                    // Passes shop, pay and merchant ids from AppValue; payId may still be unset if
                    // the account reply has not arrived yet.
                    intent = new Intent(getActivity(), RebateOpenActivity.class);
                    intent.putExtra("shopId", AppValue.shopId);
                    intent.putExtra("payId", AppValue.payId);
                    intent.putExtra("merchantId", AppValue.userId);
                }
                startActivity(intent);
            }
        });
        // The labels and the cancel action are attached through TipsDialog's static tipsDialog
        // field right after the show call; if it is null, the dialog keeps its default cancel
        // behaviour.
        if (TipsDialog.tipsDialog != null) {
            //修改取消内容显示
            TipsDialog.tipsDialog.setCancelSurtText("充值", "开通收款码");
            //取消事件
            TipsDialog.tipsDialog.setCancelInterface(new TipsDialog.DialogCancelInterface() {
                @Override
                public void DialogCancelInterface() {
                    Intent i = new Intent(getActivity(), RechargeScoreActivity.class);
                    // scoreTotal is 0 until a dashboard reply with points has arrived.
                    i.putExtra("score", scoreTotal);
                    startActivity(i);
                }
            });
        }
    }
}
