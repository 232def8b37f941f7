/*
 * Drives a property manager's home screen: a pull-to-refresh page with a notice, income totals,
 * counts and points figures, and a selectable current building. setDataLoading starts five
 * independent requests at once, and each response handler fills only its own views, so they can
 * finish in any order. Building choice goes from switchBuilding, which fills cellList and
 * cellPosition, to showCellDialog and then getDefaultBuilding. That last step saves the choice in
 * AppValue and starts a refresh that reloads every panel. Figures of 10000 or more are divided by
 * 10000, cut down to two decimals, and shown with their tip label made visible.
 */
package com.privinex.integralusermanager.manager_property.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.activity.NoticeInfoActivity;
import com.privinex.integralusermanager.base.BaseFragment;
import com.privinex.integralusermanager.bean.NoticeBean;
import com.privinex.integralusermanager.dialog.SelectCellDialog1;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.manager_property.activity.PropertyInfoActivity;
import com.privinex.integralusermanager.manager_property.bean.CellListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NonConstantResourceId")
public class HomeFragment extends BaseFragment {

    private SmartRefreshLayout smartrefreshlayout;

    private RelativeLayout rlTops;
    private TextView tvCell;
    private ScrollView scrollView;
    private LinearLayout llNotice;
    private TextView tvNoticeName;
    private TextView tvNoticeContent;
    private LinearLayout llTotal;
    private LinearLayout llMoneyTotal;
    private TextView tvMoneyTotal;
    private TextView tvMoneyTotalTips;
    private LinearLayout llMoneyWait;
    private TextView tvMoneyWait;
    private TextView tvMoneyWaitTips;
    private LinearLayout llShareScore;
    private TextView tvCommScore;
    private TextView tvCommScoreTips1;
    private LinearLayout llShareNum;
    private TextView tvShareUser;
    private TextView tvShareUserTips1;
    private TextView tvMerchant;
    private TextView tvMerchantTips1;
    private TextView tvMarketScore;
    private TextView tvMarketScoreTips1;

    /**
     * Stays null until a notice request succeeds with data, and the notice row's click handler
     * does nothing while it is null.
     */
    private NoticeBean.RowsBean noticeBean = null;

    /**
     * Filled by switchBuilding and read by showCellDialog. It is cleared on every successful
     * building-list response, so it always mirrors the latest list.
     */
    private List<CellListBean.RowsBean> cellList = new ArrayList<>();
    /**
     * Index in cellList of the building the server flags as default, used to preselect the dialog
     * row. It keeps its previous value when no row is flagged.
     */
    private int cellPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_home;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

        smartrefreshlayout = view.findViewById(R.id.smartrefreshlayout);

        rlTops = view.findViewById(R.id.rl_tops);
        tvCell = view.findViewById(R.id.tv_cell);
        scrollView = view.findViewById(R.id.scrollView);
        llNotice = view.findViewById(R.id.ll_notice);
        tvNoticeName = view.findViewById(R.id.tv_notice_name);
        tvNoticeContent = view.findViewById(R.id.tv_notice_content);
        llTotal = view.findViewById(R.id.ll_total);
        llMoneyTotal = view.findViewById(R.id.ll_moneyTotal);
        tvMoneyTotal = view.findViewById(R.id.tv_moneyTotal);
        tvMoneyTotalTips = view.findViewById(R.id.tv_moneyTotal_tips);
        llMoneyWait = view.findViewById(R.id.ll_moneyWait);
        tvMoneyWait = view.findViewById(R.id.tv_moneyWait);
        tvMoneyWaitTips = view.findViewById(R.id.tv_moneyWait_tips);
        llShareScore = view.findViewById(R.id.ll_share_score);
        tvCommScore = view.findViewById(R.id.tv_comm_score);
        tvCommScoreTips1 = view.findViewById(R.id.tv_comm_score_tips1);
        llShareNum = view.findViewById(R.id.ll_share_num);
        tvShareUser = view.findViewById(R.id.tv_share_user);
        tvShareUserTips1 = view.findViewById(R.id.tv_share_user_tips1);
        tvMerchant = view.findViewById(R.id.tv_merchant);
        tvMerchantTips1 = view.findViewById(R.id.tv_merchant_tips1);
        tvMarketScore = view.findViewById(R.id.tv_market_score);
        tvMarketScoreTips1 = view.findViewById(R.id.tv_market_score_tips1);

    }

    @Override
    protected void setListeners() {
        llNotice.setOnClickListener(this);
        llMoneyWait.setOnClickListener(this);
        tvCell.setOnClickListener(this);

        // Over-scroll glow is turned off so that a pull at the top goes only to the refresh
        // layout's header.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Only pull-down refresh is enabled here. The finishLoadMore calls in the response
        // handlers therefore have no load-more to end.
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartrefreshlayout.setEnableLoadMore(false);

        // A manual pull and the autoRefresh call in getDefaultBuilding both arrive here and reload
        // every panel.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                setDataLoading();
            }

        });
    }

    @Override
    protected void initData(Bundle bundle) {
        // First load when the fragment is created. It uses the same path as a pull-to-refresh.
        setDataLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setDataLoading() {
        // isCurrent is declared in BaseFragment, and its effect is not visible in this class.
        isCurrent = true;
        // The requests are sent one after another without waiting for each other. Only this one's
        // handlers end the refresh animation, so the spinner can stop before the other panels have
        // updated.
        propertyInfoIsImprove();
        switchBuilding(false);
        queryNotice();
        indexGetIncomeInfo();
        indexGetOtherInfo();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ll_notice:
                // A tap before any notice has loaded is ignored rather than opening an empty
                // detail screen.
                if(noticeBean!=null){
                    Intent intent1 = new Intent(getActivity(), NoticeInfoActivity.class);
                    // The loaded notice row is passed whole under the "info" key, so the detail
                    // screen needs no second request.
                    intent1.putExtra("info",noticeBean);
                    startActivity(intent1);
                }
                break;
            case R.id.ll_moneyWait:
                break;
            case R.id.tv_cell:
                showCellDialog();
                break;

        }
    }


    private void queryNotice() {
        String url = setUrl("http://app.service.example/platform/property/index/get_notice_info");
        disposable = NetworkHelper.request(ewpApi.noticeInfo(url),
                response -> {
                    // This handler dismisses the shared loading dialog. The dismissal runs before
                    // the code check, so it happens on any successful reply.
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("公告信息结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // A 200 reply with no data leaves the previous notice and its text as they
                        // were.
                        if(response.getData()!=null)
                            setNoticeData(response.getData());
                    }
                }, throwable -> {
                    Log.e("公告信息错误结果", throwable);
                });
    }

    private void setNoticeData(NoticeBean.RowsBean noticeData){
        this.noticeBean = noticeData;
        // A missing title or content falls back to a fixed placeholder text. The content is
        // rendered as compact HTML, so markup from the server is shown formatted rather than as
        // raw tags.
        tvNoticeName.setText(Utils.isEmpty(noticeData.getNoticeTitle()) ? "暂无" : noticeData.getNoticeTitle());
        tvNoticeContent.setText(!Utils.isEmpty(noticeData.getNoticeContent()) ? Html.fromHtml(noticeData.getNoticeContent(),Html.FROM_HTML_MODE_COMPACT) : "暂无");

    }


    private void propertyInfoIsImprove() {
        String url = setUrl("http://app.service.example/platform/property/index/company_info_is_improve");
        disposable = NetworkHelper.request(ewpApi.propertyInfoIsImprove(url),
                response -> {
                    // Both success and failure end the refresh animation. Without this, the header
                    // would stay open after a pull.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("判断物业公司信息是否完善结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // The data is cast straight to boolean, so true means the company
                        // information is complete. Only false opens the prompt.
                        if (!(boolean) response.getData()) {
                            DialogUtils.showTipsDialog1(getActivity(), "完善信息", "提示", "请完善公司信息", 0, new TipsDialog1.DialogInterface() {
                                @Override
                                public void DialogTureInterface() {
                                    // Confirming the prompt opens the company-information screen.
                                    Intent intent = new Intent(getActivity(), PropertyInfoActivity.class);
                                    startActivity(intent);
                                }
                            });
                            // The cancel handler is attached after the show call, to whatever
                            // dialog that call left in the static field. If that field is null,
                            // cancelling has no extra effect.
                            if (TipsDialog1.tipsDialig != null) {
                                TipsDialog1.tipsDialig.setDialogCancelInterface(new TipsDialog1.DialogCancelInterface() {
                                    @Override
                                    public void cancelInterface() {
                                        // Cancelling the prompt calls qiutLogin(true), which is
                                        // defined in BaseFragment.
                                        qiutLogin(true);
                                    }
                                });
                            }
                        }
                    } else {
                        showToast(response.getMsg());
                    }
                }, throwable -> {
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    showToast(throwable);
                    Log.e("判断物业公司信息是否完善错误结果", throwable);
                });
    }

    // Amounts of ten thousand or more are shown in units of ten thousand with the tip label visible
    private void indexGetIncomeInfo() {
        String url = setUrl("http://app.service.example/platform/property/index/get_income_info");
        disposable = NetworkHelper.request(ewpApi.incomeInfo(url),
                response -> {
                    Log.d("收入信息结果", new Gson().toJson(response));
                    // Both tips are hidden first on every reply. A tip left visible from an
                    // earlier large value then cannot stay beside a smaller new one.
                    tvMoneyTotalTips.setVisibility(View.GONE);
                    tvMoneyWaitTips.setVisibility(View.GONE);
                    if (response.getCode() == 200) {
                        if (response.getData() != null) {
                            // Example: a total of 123456.789 is at least 10000, so it becomes
                            // 12.3456789, cut down by ROUND_DOWN to 12.34, and its tip is shown. A
                            // total of 9999.999 is only set to scale 2, giving 9999.99.
                            BigDecimal dat1 = new BigDecimal(10000);
                            if (response.getData().getTotalIncome() != null) {
                                BigDecimal totalMoney = response.getData().getTotalIncome();
                                // The comparison goes through doubleValue. Negative values and
                                // anything under 10000 take the plain two-decimal branch.
                                if(totalMoney.doubleValue()>=10000.00){
                                    tvMoneyTotalTips.setVisibility(View.VISIBLE);
                                    BigDecimal dat2 = totalMoney.divide(dat1, 2, BigDecimal.ROUND_DOWN);
                                    tvMoneyTotal.setText(dat2.toString());
                                }else {
                                    BigDecimal dat2 = totalMoney.setScale(2,BigDecimal.ROUND_DOWN);
                                    tvMoneyTotal.setText(dat2.toString());
                                }
                            } else {
                                // A null total is shown as "0" without decimals, unlike the "0.00"
                                // fallback used for market points.
                                tvMoneyTotal.setText("0");
                            }
                            // The unconfirmed income uses the same threshold and rounding as the
                            // total, but writes to its own text and tip.
                            if (response.getData().getUnconfirmedIncome() != null) {
                                BigDecimal totalMoney = response.getData().getUnconfirmedIncome();
                                if(totalMoney.doubleValue()>=10000.00){
                                    tvMoneyWaitTips.setVisibility(View.VISIBLE);
                                    BigDecimal dat2 = totalMoney.divide(dat1, 2, BigDecimal.ROUND_DOWN);
                                    tvMoneyWait.setText(dat2.toString());
                                }else {
                                    BigDecimal dat2 = totalMoney.setScale(2,BigDecimal.ROUND_DOWN);
                                    tvMoneyWait.setText(dat2.toString());
                                }
                            } else {
                                tvMoneyWait.setText("0");
                            }

                        }
                    }
                }, throwable -> {
                    Log.e("收入信息错误结果", throwable);
                });
    }

    private void indexGetOtherInfo() {
        String url = setUrl("http://app.service.example/platform/property/index/get_other_info");
        disposable = NetworkHelper.request(ewpApi.indexGetOtherInfo(url),
                response -> {
                    Log.d("金币收入信息结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        if (response.getData() != null) {
                            BigDecimal dat1 = new BigDecimal(10000);
                            // Each tip is reset to hidden only when the reply has data. A non-200
                            // reply or missing data leaves the earlier tips and figures untouched.
                            tvShareUserTips1.setVisibility(View.GONE);
                            if(response.getData().getShareUser()!=null){
                                // The count is unboxed only after the null check above, so a null
                                // count shows "0" rather than throwing.
                                int shareUser = response.getData().getShareUser();
                                // Example: 25000 shared users becomes 25000/10000 = 2.5, shown as
                                // 2.50 with the tip. 9999 is shown as the plain integer 9999.
                                if(shareUser>=10000){
                                    tvShareUserTips1.setVisibility(View.VISIBLE);
                                    BigDecimal dat2 = new BigDecimal(shareUser);
                                    dat2 = dat2.divide(dat1, 2, BigDecimal.ROUND_DOWN);
                                    tvShareUser.setText(dat2.toString());
                                }else {
                                    tvShareUser.setText(shareUser+"");
                                }
                            }else {
                                tvShareUser.setText("0");
                            }
                            tvMerchantTips1.setVisibility(View.GONE);
                            if(response.getData().getPromoteMerchant()!=null){
                                int promoteMerchant = response.getData().getPromoteMerchant();
                                // Promoted merchants follow the same rule as shared users, with
                                // the same threshold and two-decimal ROUND_DOWN.
                                if(promoteMerchant>=10000){
                                    tvMerchantTips1.setVisibility(View.VISIBLE);
                                    BigDecimal dat2 = new BigDecimal(promoteMerchant);
                                    dat2 = dat2.divide(dat1, 2, BigDecimal.ROUND_DOWN);
                                    tvMerchant.setText(dat2.toString());
                                }else {
                                    tvMerchant.setText(promoteMerchant+"");
                                }
                            }else {
                                tvMerchant.setText("0");
                            }
                            tvCommScoreTips1.setVisibility(View.GONE);
                            if(response.getData().getShareRewardIntegral()!=null){
                                int commScore = response.getData().getShareRewardIntegral();
                                // Reward points follow the same rule. The values are whole
                                // numbers, so figures under 10000 have no decimals.
                                if(commScore>=10000){
                                    tvCommScoreTips1.setVisibility(View.VISIBLE);
                                    BigDecimal dat2 = new BigDecimal(commScore);
                                    dat2 = dat2.divide(dat1, 2, BigDecimal.ROUND_DOWN);
                                    tvCommScore.setText(dat2.toString());
                                }else {
                                    tvCommScore.setText(commScore+"");
                                }
                            }else {
                                tvCommScore.setText("0");
                            }
                            tvMarketScoreTips1.setVisibility(View.GONE);
                            if(response.getData().getSuperMarketIntegralIncome()!=null){
                                // Market points arrive as BigDecimal. They are handled like the
                                // income figures, so 15000.5 becomes 1.50 with the tip, and 12.345
                                // becomes 12.34.
                                BigDecimal marketScore = response.getData().getSuperMarketIntegralIncome();
                                if(marketScore.doubleValue()>=10000.00){
                                    tvMarketScoreTips1.setVisibility(View.VISIBLE);
                                    BigDecimal dat2 = marketScore.divide(dat1, 2, BigDecimal.ROUND_DOWN);
                                    tvMarketScore.setText(dat2.toString());
                                }else {
                                    BigDecimal dat2 = marketScore.setScale(2,BigDecimal.ROUND_DOWN);
                                    tvMarketScore.setText(dat2.toString());
                                }
                            }else {
                                tvMarketScore.setText("0.00");
                            }

                        }
                    }
                }, throwable -> {
                    Log.e("金币收入信息错误结果", throwable);
                });
    }

    private void switchBuilding(boolean isEdit){
        JSONObject js = new JSONObject();
        try {
            js.put("page", 1);
            js.put("pageSize", 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("楼盘列表参数结果", js.toString());
        String url = setUrl("http://app.service.example/platform/property/index/get_index_building_list");
        disposable = NetworkHelper.request(ewpApi.getIndexBuildingList(url),
                response -> {
                    Log.d("楼盘列表结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // The list is cleared only on a 200 reply. A failed request keeps the
                        // previous buildings available to the dialog.
                        cellList.clear();
                        if(response.getData()!=null && response.getData().size()>0){
                            cellList.addAll(response.getData());
                            for (CellListBean.RowsBean dataBean: response.getData()) {
                                // Only the first row flagged as default is applied. Its position,
                                // id and name are stored, and the id and name go into the shared
                                // AppValue fields that other screens can read.
                                if(dataBean.isDefault()){
                                    cellPosition = cellList.indexOf(dataBean);
                                    AppValue.cellId = dataBean.getId();
                                    AppValue.cellName = dataBean.getName();
                                    tvCell.setText(AppValue.cellName);
                                    break;
                                }
                            }

                        }
                    }
                },
                throwable -> {
                    Log.e("楼盘列表错误结果", throwable);
                });
    }

    private void showCellDialog() {
        // With an empty list, a toast is shown instead of the dialog, for example before the
        // building list has loaded.
        if (cellList != null && cellList.size() > 0) {
            DialogUtils.showSelectCellDialog(getActivity(), cellList,cellPosition, new SelectCellDialog1.DialogInterface() {
                @Override
                public void DialogTureInterface(int postion) {
                    // The dialog returns a position, which is mapped back to the id and name in
                    // cellList.
                    getDefaultBuilding(cellList.get(postion).getId(),cellList.get(postion).getName());
                }
            });
        } else {
            showToast("暂无楼盘");
        }
    }

    private void getDefaultBuilding(String id,String name){
        // The loading dialog is dismissed on both success and failure below. That keeps it from
        // blocking the screen after the request ends.
        LoadingUtils.LoadingDailog(getActivity());
        JSONObject js = new JSONObject();
        try {
            // The request body is a JSON object holding only the chosen building's id.
            js.put("changeComId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("切换楼盘参数结果", js.toString());
        RequestBody requestBody = RequestBody.create(js.toString(), mediaTypeJSON);
        String url = setUrl("http://app.service.example/platform/property/index/change_default_building");
        disposable = NetworkHelper.request(ewpApi.changeDefaultBuilding(url,requestBody),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("切换楼盘结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // The shared selection and the label change only after the server accepts
                        // the switch. On a rejection they keep the old building.
                        AppValue.cellId = id;
                        AppValue.cellName = name;
                        tvCell.setText(name);
                        // Starts the refresh listener, which calls setDataLoading. switchBuilding
                        // then recalculates cellPosition from the server's new default flag, since
                        // it is not updated here.
                        smartrefreshlayout.autoRefresh();
                    }else {
                        showToast(response.getMsg());
                    }
                },
                throwable -> {
                    showToast(throwable);
                    LoadingUtils.LoadingDailogDismess();
                    Log.e("切换楼盘错误结果", throwable);
                });
    }


}
