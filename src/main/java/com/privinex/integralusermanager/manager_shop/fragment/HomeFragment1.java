/*
 * Home screen for a merchant account: it loads shop, notice, summary and order data and lets the
 * user switch shops or refresh. setDataLoading starts six independent requests whose callbacks
 * each fill their own views or the shared static AppValue fields. The improve-shop check chains
 * into the shop-status check, so the activation dialog can see whether the improve-info dialog is
 * already showing. Pull-to-refresh resets to page 1 and reloads everything, while load-more only
 * fetches the next page of orders. Switching shops posts the choice and then triggers a full
 * refresh.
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
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.CacheDataUtils;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment1 extends BaseFragment {

    //适配器
    private HomeAdapter adapter = null;

    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;

    private RelativeLayout rlTops;
    private TextView tvShop;

    private RelativeLayout rlNotice;
    private ImageView ivNotice;
    private TextView tvNoticeName;
    private TextView tvNoticeContent;

    private LinearLayout llTotal;
    private TextView tvOrder;
    private TextView tvIntegral;
    private TextView tvPayment;
    private TextView tvRealTime;

    private RelativeLayout rlTips1;

    private RecyclerView rvList;

    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;

    //订单列表
    private List<PaymentListBean.RowsBean> list = new ArrayList<>();
    //总条数
    private int total = 0;

    /**
     * Set when the improve-info dialog has been shown, so getShopInfo does not open the activation
     * dialog on top of it.
     */
    private boolean isShopImproveDialog = false;

    /**
     * Filled by getShopList and shown in the shop picker; cleared on every successful list
     * response.
     */
    private List<ShopBean> shopList = new ArrayList<>();
    /**
     * Index of the shop last picked in the picker; it is updated on selection, before the server
     * confirms the switch.
     */
    private int shopPosition = 0;

    /**
     * Latest notice from queryNotice; the notice row opens details only once this is non-null.
     */
    private NoticeBean.RowsBean noticeBean = null;

    /**
     * Paging for the order list: it starts at 1, rises on load-more and is rolled back when a
     * later page fails or comes back empty.
     */
    private int page = 1;  //当前页码
    private int rows = 15;  //每页大小

    //积分总数
    private int scoreTotal = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_home1;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        smartrefreshlayout = view.findViewById(R.id.smartrefreshlayout);
        scrollView = view.findViewById(R.id.scrollView);

        rlTops = view.findViewById(R.id.rl_tops);
        tvShop = view.findViewById(R.id.tv_shop);

        rlNotice = view.findViewById(R.id.rl_notice);
        ivNotice = view.findViewById(R.id.iv_notice);
        tvNoticeName = view.findViewById(R.id.tv_notice_name);
        tvNoticeContent = view.findViewById(R.id.tv_notice_content);

        llTotal = view.findViewById(R.id.ll_total);
        tvOrder = view.findViewById(R.id.tv_order);
        tvIntegral = view.findViewById(R.id.tv_integral);
        tvPayment = view.findViewById(R.id.tv_payment);
        tvRealTime = view.findViewById(R.id.tv_real_time);

        rlTips1 = view.findViewById(R.id.rl_tips1);

        rvList = view.findViewById(R.id.rv_list);

        llNoData = view.findViewById(R.id.ll_no_data);
        ivNoData = view.findViewById(R.id.iv_no_data);
        tvNoData = view.findViewById(R.id.tv_no_data);
    }

    @Override
    protected void setListeners() {
        rlNotice.setOnClickListener(this);
        tvShop.setOnClickListener(this);
        llNoData.setOnClickListener(this);

        //解决ScrollView 滑动到顶部和底部边缘出现的阴影
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //关闭越界回弹
        smartrefreshlayout.setEnableOverScrollBounce(false);
        //设置 Header 为 经典 样式
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        //设置 Footer 为 经典 样式
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));

        // A pull-down refresh restarts from the first page and reloads every section, not only the
        // list.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                setDataLoading();
            }
        });
        // Load-more advances the page before the request; onlinePaymentList lowers it again if
        // nothing is added.
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                onlinePaymentList();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //初始化列表
        initRecyclerView();

        setDataLoading();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Fires all home requests at once, with no ordering between them except improveShop, which
     * calls getShopInfo from its own callback. The order list uses the current page, so callers
     * reset page to 1 first when a fresh list is wanted.
     */
    public void setDataLoading() {
        isCurrent = true;
        accountInfo();
        improveShop();  //判断是否完善过店铺信息
        queryNotice();

        indexGetOtherInfo();
        //初始化订单列表
        onlinePaymentList();

        getShopList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.rl_notice) {
            if (noticeBean != null) {
                Intent in = new Intent(getActivity(), NoticeInfoActivity.class);
                in.putExtra("info", noticeBean);
                startActivity(in);
            }

        } else if (i == R.id.tv_shop) {
            // The picker opens only after getShopList has returned at least one shop.
            if (shopList != null && shopList.size() > 0) {
                DialogUtils.showSelectShopDialog(getActivity(), shopList, shopPosition, new SelectShopDialog.DialogInterface() {
                    @Override
                    public void DialogTureInterface(int position) {
                        shopPosition = position;
                        String shopName = shopList.get(position).getShopName();
                        String shopId = shopList.get(position).getId();
                        // The chosen shop is applied locally only if the server accepts the
                        // change.
                        changeMasterShop(shopId,shopName);
                    }
                });
            }

        } else if (i == R.id.ll_no_data) {
            // Tapping the empty-state view runs the same path as a pull-down refresh.
            smartrefreshlayout.autoRefresh();
        }
    }

    /**
     * 初始化 RecyclerView
     */
    private void initRecyclerView() {
        // Stable ids are enabled before the adapter is attached, as RecyclerView requires.
        adapter = new HomeAdapter(getActivity(), list);
        adapter.setHasStableIds(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new HomeAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnclick(View view, int position) {
                // Position indexes straight into the fragment's list, which the adapter shares.
                PaymentListBean.RowsBean bean = list.get(position);

                //订单详情
                Intent in = new Intent(getActivity(), OrderInfoPaymentActivity.class);
                in.putExtra("orderNum", bean.getId());
                startActivity(in);
            }
        });
    }

    /**
     * 设置空数据状态
     */
    private void setNoData() {
        // Decides list versus empty view and whether more pages exist by comparing loaded rows
        // with the server total. For example, with total 40 and 15 rows per page, 15 and 30 rows
        // keep load-more on, and at 40 rows the footer is shown and load-more is switched off.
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

    private void improveShop() {
        String url = setUrl("http://app.merchant.example/platform/merchant/init/improve_shop");
        disposable = NetworkHelper.request(ewpApi.improveShop(url),
                response -> {
                    Log.d("判断店铺信息是否完善结果", new Gson().toJson(response));
                    // Reset on every successful response so a repeat check does not keep an old
                    // dialog flag.
                    isShopImproveDialog = false;
                    if (response.getCode() == 200) {
                        // The data payload is cast straight to boolean, where true means the shop
                        // info is complete.
                        boolean isImprove = (boolean) response.getData();
                        if (!isImprove) {
                            isShopImproveDialog = true;

                            DialogUtils.showTipsDialog1(getActivity(), "完善信息", "提示", "请完善店铺信息", 0, new TipsDialog1.DialogInterface() {
                                @Override
                                public void DialogTureInterface() {
                                    Intent in = new Intent(getActivity(), ShopInfoEditActivity.class);
                                    startActivity(in);
                                }
                            });

                            // The cancel hook is attached through the dialog's static reference,
                            // and only when that reference is non-null after the dialog is shown.
                            if (TipsDialog1.tipsDialig != null) {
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
                    // Called here rather than from setDataLoading so that isShopImproveDialog is
                    // already set when the shop status is checked; it runs after any successful
                    // reply, whatever its code, but not on a network error.
                    getShopInfo();
                },
                error -> {
                    Log.e("判断店铺信息是否完善错误结果", error);
                });
    }

    /**
     * 获取店铺信息
     */
    private void getShopInfo() {
        String url = setUrl("http://app.merchant.example/platform/merchant/index/get_shop_info");
        disposable = NetworkHelper.request(ewpApi.getShopInfo(url),
                response -> {
                    Log.d("店铺信息结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        if (response.getData() != null && response.getData().getStatus() != null) {
                            int status = response.getData().getStatus();
                            // Status 2 is the case that brings up the shop activation dialog.
                            if (status == 2) {
                                //判断是否激活店铺
                                if (!isShopImproveDialog) {
                                    setShopDialog();
                                }
                            }
                        }
                    }
                },
                error -> {
                    Log.e("店铺信息错误结果", error);
                });
    }

    /**
     * 商铺列表
     */
    private void getShopList() {
        String url = setUrl("http://app.merchant.example/platform/merchant/index/get_shop_list");
        disposable = NetworkHelper.request(ewpApi.getShopList(url),
                response -> {
                    Log.d("店铺信息结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // Cleared before the null check, so a successful empty reply leaves no
                        // shops to pick, while the label keeps its last value because setShopInfo
                        // is skipped.
                        shopList.clear();
                        if (response.getData() != null && response.getData().size() > 0) {
                            shopList.addAll(response.getData());

                            setShopInfo(response.getData());
                        }
                    }
                },
                error -> {
                    Log.e("店铺信息错误结果", error);
                });
    }

    /**
     * Chooses the active shop from the server list, preferring the shop saved locally if it is
     * still present and otherwise falling back to the master shop. For example, if the saved id is
     * "7" and the list holds shops "3" (master) and "7", shop 7 is kept with its current server
     * name; if "7" is gone, shop 3 becomes active.
     */
    private void setShopInfo(List<ShopBean> dataList) {
        // The cached value is the JSON written by saveShopInfo, and it is empty before the first
        // save.
        String shopBean = (String) CacheDataUtils.getFromApp(getActivity(), "shopBeans", "");
        Log.i("保存本地的店铺信息结果======", shopBean);
        SaveShopBean saveShopBean = null;
        if (!Utils.isEmpty(shopBean)) {
            saveShopBean = new Gson().fromJson(shopBean, SaveShopBean.class);
        }

        String localSbopId = "";
        String localSbopName = "";
        if (saveShopBean != null) {
            localSbopId = saveShopBean.getShopId();
            localSbopName = saveShopBean.getShopName();
        }

        boolean haveLocalShop = false;  //是否有同本地一样的店铺
        String shopId = "";  //主账户店铺id
        String shopName = "";  //主账户店铺名称
        if (dataList != null && dataList.size() > 0) {
            for (ShopBean entity : dataList) {
                // The loop does not break, so if several entries are marked master, the last one
                // wins.
                if (entity.isMaster()) {
                    shopId = entity.getId();
                    shopName = entity.getShopName();
                }
                // An empty local id never matches, so with nothing saved the master shop is always
                // used.
                if (!Utils.isEmpty(entity.getId()) && !Utils.isEmpty(localSbopId)) {
                    if (localSbopId.equals(entity.getId())) {  //等于本地保存的店铺id
                        // The name is taken from the server so a renamed shop shows its new name.
                        localSbopName = entity.getShopName();
                        haveLocalShop = true;
                    }
                }
            }
        }
        if (haveLocalShop) {  //有本地一样的店铺
            AppValue.shopId = localSbopId;
            AppValue.shopName = localSbopName;

        } else {
            AppValue.shopName = shopName;
            // With no master shop in the list these stay empty, and the label below then shows the
            // no-shop text.
            AppValue.shopId = shopId;

        }
        tvShop.setText(Utils.isEmpty(AppValue.shopName) ? "暂无商铺" : AppValue.shopName);
        // Writes the choice back so the same shop is preferred the next time the list loads.
        saveShopInfo();
    }

    private void saveShopInfo() {
        // The old entry is removed before the new JSON is written under the same key.
        CacheDataUtils.clearData(getActivity(), "shopBeans");
        SaveShopBean shopBeans = new SaveShopBean();
        shopBeans.setShopId(AppValue.shopId);
        shopBeans.setShopName(AppValue.shopName);
        CacheDataUtils.saveToApp(getActivity(), "shopBeans", new Gson().toJson(shopBeans));
    }

    private void changeMasterShop(String shopId,String shopName) {
        // The loading dialog is dismissed in both callbacks, whether the call succeeds or fails.
        LoadingUtils.LoadingDailog(getActivity());
        String url = setUrl("http://app.merchant.example/platform/merchant/index/change_master_shop");
        JSONObject object = new JSONObject();
        try {
            object.put("changeShopId", shopId);
        } catch (JSONException e) {
            // A failure to build the body is rethrown as unchecked, which ends this path before
            // any request is sent.
            throw new RuntimeException(e);
        }
        Log.i("切换店铺参数结果", object.toString());
        RequestBody requestBody = RequestBody.create(object.toString(), mediaTypeJSON);
        disposable = NetworkHelper.request(ewpApi.changeMasterShop(url, requestBody),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("切换店铺结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // Global shop state and the cache change only after the server accepts the
                        // switch, so a failed switch leaves the old shop in use.
                        AppValue.shopId = shopId;
                        AppValue.shopName = shopName;

                        tvShop.setText(shopName);
                        saveShopInfo();

                        // Runs the refresh listener, which resets the page and reloads every
                        // section for the new shop.
                        smartrefreshlayout.autoRefresh();

                    } else {
                        showToast(response.getMsg());
                    }
                },
                error -> {
                    LoadingUtils.LoadingDailogDismess();
                    showToast(error);
                    Log.e("切换店铺错误结果", error);
                });
    }

    /**
     * 获取公告信息
     */
    private void queryNotice() {
        String url = setUrl("http://app.merchant.example/platform/merchant/index/get_notice_info");
        disposable = NetworkHelper.request(ewpApi.noticeInfo_merchant(url),
                response -> {
                    // Also dismisses the shared loading dialog, even though this request never
                    // opens one.
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("公告信息结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        if (response.getData() != null) {
                            NoticeBean.RowsBean bean = response.getData();
                            setNoticeData(bean);
                        }
                    }
                },
                error -> {
                    Log.e("公告信息错误结果", error);
                });
    }

    /**
     * Stores the notice for the click handler and fills placeholders where the title or content is
     * empty.
     */
    private void setNoticeData(NoticeBean.RowsBean bean) {
        noticeBean = bean;
        tvNoticeName.setText(Utils.isEmpty(bean.getNoticeTitle())?"暂无":bean.getNoticeTitle());
        tvNoticeContent.setText(!Utils.isEmpty(bean.getNoticeContent())
                ? Html.fromHtml(bean.getNoticeContent(), Html.FROM_HTML_MODE_COMPACT) : "暂无");
    }

    /**
     * Fetches one page of orders and merges it into the shared list. Page 1 replaces the contents,
     * and later pages are appended.
     */
    private void onlinePaymentList() {
        JSONObject object = new JSONObject();
        try {
            object.put("page", page);
            object.put("pageSize", rows);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(object.toString(), mediaTypeJSON);
        Log.i("消费买单列表参数结果", object.toString());
        String url = setUrl("http://app.merchant.example/platform/merchant/core/online_payment/get_online_payment_list");
        disposable = NetworkHelper.request(ewpApi.onlinePaymentList(url, requestBody),
                response -> {
                    // Both indicators are stopped whichever gesture started the request, since one
                    // callback serves refresh and load-more alike.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("消费买单列表结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        if (page == 1) {  //刷新
                            // Cleared only on page 1 and only on a successful reply, so a failed
                            // refresh keeps the rows that were already shown.
                            list.clear();
                        }
                        if (response.getData() != null) {
                            //总条数
                            total = response.getData().getTotal();
                        }

                        // Taken after any clear, so it marks where new rows begin; for example,
                        // with 15 rows loaded, page 2 adding 15 inserts the range 15 to 29.
                        int start = list.size();
                        if (response.getData() != null
                                && response.getData().getRows() != null
                                && response.getData().getRows().size() > 0) {  //有数据

                            list.addAll(response.getData().getRows());

                            if (page > 1) {
                                adapter.notifyItemRangeInserted(start, list.size() - start);
                            }
                        } else {
                            // An empty page leaves the no-more-data flag off; setNoData then turns
                            // off load-more by comparing the row count with the total.
                            smartrefreshlayout.setNoMoreData(false);

                            if (page > 1) {
                                // Rolls back the page advanced in onLoadMore, so the next
                                // load-more asks for the same page again.
                                page -= 1;
                            }
                        }
                        if (page == 1) {
                            // A first page gets a full redraw because the list was cleared, while
                            // later pages notify only the inserted range.
                            adapter.notifyDataSetChanged();
                        }
                        setNoDataTips(tvNoData, "暂无记录");
                    } else {
                        // A rejected request also rolls back the page, and the empty-state text is
                        // cleared.
                        if (page > 1) {
                            page -= 1;
                        }
                        setNoDataTips(tvNoData, "");
                    }
                    setNoData();
                },
                error -> {
                    Log.e("消费买单列表错误结果", error);
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    // On a network error the page rolls back as well, and whatever rows were
                    // already loaded stay on screen.
                    if (page > 1) {
                        page -= 1;
                    }

                    setNoData();
                    setNoDataTips(tvNoData, "");
                });
    }

    /**
     * 统计信息
     */
    private void indexGetOtherInfo() {//统计信息
        String url = setUrl("http://app.merchant.example/platform/merchant/index/get_sum_info");
        disposable = NetworkHelper.request(ewpApi.indexGetOtherInfo_merchant(url),
                response -> {
                    Log.d("统计信息结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        if (response.getData() != null) {
                            // Values of 10000 or more are shown in units of ten thousand with the
                            // 万 suffix, cut down rather than rounded to two decimals. For example,
                            // 123456.789 becomes 12.34万, 9999.999 becomes 9999.99, and an order
                            // count of 25000 becomes 2.50万.
                            BigDecimal wanBd = new BigDecimal(10000);
                            if (response.getData().getOnlineAmount() != null) {
                                BigDecimal onlineAmount = response.getData().getOnlineAmount();
                                // The threshold is tested on the double value, while the shown
                                // figure comes from exact BigDecimal arithmetic.
                                if (onlineAmount.doubleValue() >= 10000) {  //大于1w 设置为万单位
                                    BigDecimal onlineAmountBd = onlineAmount.divide(wanBd, 2, RoundingMode.DOWN);
                                    tvRealTime.setText(onlineAmountBd.toString() + "万");
                                } else {
                                    BigDecimal onlineAmountBd = onlineAmount.setScale(2, RoundingMode.DOWN);
                                    tvRealTime.setText(onlineAmountBd.toString());
                                }
                            } else {
                                tvRealTime.setText("0");
                            }

                            if (response.getData().getOffAmount() != null) {
                                BigDecimal offAmount = response.getData().getOffAmount();
                                if (offAmount.doubleValue() >= 10000) {  //大于1w 设置为万单位
                                    BigDecimal onlineAmountBd = offAmount.divide(wanBd, 2, RoundingMode.DOWN);
                                    tvPayment.setText(onlineAmountBd.toString() + "万");
                                } else {
                                    BigDecimal onlineAmountBd = offAmount.setScale(2, RoundingMode.DOWN);
                                    tvPayment.setText(onlineAmountBd.toString());
                                }
                            } else {
                                tvPayment.setText("0");
                            }

                            if (response.getData().getOrderCount() != null) {
                                int orderCount = response.getData().getOrderCount();
                                if (orderCount >= 10000) {  //大于1w 设置为万单位
                                    BigDecimal onlineAmountBd = new BigDecimal(orderCount).divide(wanBd, 2, RoundingMode.DOWN);
                                    tvOrder.setText(onlineAmountBd.toString() + "万");
                                } else {
                                    // Counts under ten thousand are shown as whole numbers, with
                                    // no decimals.
                                    tvOrder.setText(orderCount + "");
                                }
                            } else {
                                tvOrder.setText("0");
                            }

                            if (response.getData().getPointCount() != null) {
                                int pointCount = response.getData().getPointCount();
                                // Kept even when the display is scaled, so the recharge screen
                                // gets the exact count.
                                scoreTotal = pointCount;
                                if (pointCount >= 10000) {  //大于1w 设置为万单位
                                    BigDecimal onlineAmountBd = new BigDecimal(pointCount).divide(wanBd, 2, RoundingMode.DOWN);
                                    tvIntegral.setText(onlineAmountBd.toString() + "万");
                                } else {
                                    tvIntegral.setText(pointCount + "");
                                }
                            } else {
                                tvIntegral.setText("0");
                            }
                        }
                    }
                },
                error -> {
                    Log.e("统计信息错误结果", error);
                });
    }

    /**
     * 获取用户信息
     */
    private void accountInfo() {
        String url = setUrl("http://app.merchant.example/platform/merchant/account/get_account_info");
        disposable = NetworkHelper.request(ewpApi.accountInfo(url),
                response -> {
                    Log.d("获取用户信息结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // The data is read with no null check, and it sets the global user and pay
                        // ids that the activation dialog later relies on.
                        AppValue.userId = response.getData().getId();
                        AppValue.payId = response.getData().getPayId();
                        // An empty parent id or "-1" means the account has no parent, so its own
                        // id is used as the parent id.
                        if (!Utils.isEmpty(response.getData().getParentId()) && !response.getData().getParentId().equals("-1")) {
                            AppValue.parentId = response.getData().getParentId();
                        } else {
                            AppValue.parentId = response.getData().getId();
                        }
                    } else {
                        showToast(response.getMsg());
                    }
                },
                error -> {
                    showToast(error);
                    Log.e("获取用户信息错误结果", error);
                });
    }

    /**
     * Shows the activation prompt with two routes. The confirm button opens receipt-code setup
     * when both the shop id and the user id are known, and otherwise opens the shop list. The
     * cancel button is relabelled to recharge and opens the point recharge screen.
     */
    private void setShopDialog() {
        DialogUtils.showTipsDialog2(getActivity(), "店铺未激活", "充值金币激活（账户有金币即激活）\n或者开通收款码（激活后长期有效）", new TipsDialog.DialogInterface() {
            @Override
            public void DialogTureInterface() {
                Intent in;
                // Both ids come from setShopInfo and accountInfo callbacks, which may not have
                // returned yet, and in that case the shop list opens instead.
                if (!Utils.isEmpty(AppValue.shopId) && !Utils.isEmpty(AppValue.userId)) {  //开通收款码业务
                    in = new Intent(getActivity(), RebateOpenActivity.class);
                    in.putExtra("shopId", AppValue.shopId);
                    in.putExtra("payId", AppValue.payId);
                    in.putExtra("merchantId", AppValue.userId);
                } else {  //选择店铺
                    in = new Intent(getActivity(), ShopListActivity.class);
                }
                startActivity(in);
            }
        });
        if (TipsDialog.tipsDialog != null) {
            // The labels and cancel handler are applied through the static dialog reference, and
            // only when it is set.
            TipsDialog.tipsDialog.setCancelSurtText("充值", "开通收款码");
            TipsDialog.tipsDialog.setCancelInterface(new TipsDialog.DialogCancelInterface() {
                @Override
                public void DialogCancelInterface() {
                    //充值金币
                    Intent in = new Intent(getActivity(), RechargeScoreActivity.class);
                    in.putExtra("score", scoreTotal);
                    startActivity(in);
                }
            });
        }
    }
}
