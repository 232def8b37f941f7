/*
 * Shows an operator's home screen: the franchise area label, a notice row and blocks of counts and
 * money totals, all filled from a chain of network calls. Loading starts in setDataLoading, both
 * on first display and on every pull-to-refresh. The chain first checks whether registration info
 * is complete. It then loads the area: a selectable list for master accounts, or the main
 * account's area for others. Only after that does it request the dashboard for AppValue.areaCode,
 * so the area step must set that code before the statistics call runs. The flags isInfoDialog and
 * isJoinAddressDialog rank the blocking prompts so that only the highest-ranked one appears.
 */
package com.privinex.integralusermanager.manager_agent.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.activity.NoticeInfoActivity;
import com.privinex.integralusermanager.base.BaseFragment;
import com.privinex.integralusermanager.bean.NoticeBean;
import com.privinex.integralusermanager.dialog.AgentjoinaAreaExpireTipsDialog;
import com.privinex.integralusermanager.dialog.AgentjoinaAreaTipsDialog;
import com.privinex.integralusermanager.dialog.SelectJoinAreaDialog1;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.dialog.WyPaymentTipsDialog;
import com.privinex.integralusermanager.manager_agent.activity.AgentExtensionActivity;
import com.privinex.integralusermanager.manager_agent.activity.AgentInfoActivity;
import com.privinex.integralusermanager.manager_agent.activity.AgentJionInfoActivity;
import com.privinex.integralusermanager.manager_agent.bean.HomeTotalBean;
import com.privinex.integralusermanager.manager_agent.bean.JoinAddressBean;
import com.privinex.integralusermanager.manager_shop.activity.RebateOpenActivity;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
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

/**
 * Extends BaseFragment and overrides its layout, view, listener and data hooks. setUrl, ewpApi,
 * mediaTypeJSON, disposable, showToast and qiutLogin are not declared here, so they come from the
 * parent class.
 */
public class HomeFragment extends BaseFragment {

    private ScrollView scrollView;
    private SmartRefreshLayout smartrefreshlayout;

    private RelativeLayout rlTops;
    private TextView tvArea;

    private LinearLayout llNotice;
    private TextView tvNoticeContent;

    /**
     * Area statistics block. Each value TextView is paired with a Tips view, and setTotalData
     * shows that Tips view only when the value has been divided by 10000.
     */
    private RelativeLayout rlAreaTotal;
    private RelativeLayout rlAreaTitle;
    private LinearLayout llAreaTotal1;
    private TextView tvAmount, tvAmountTips;
    private TextView tvOrderCount, tvOrderCountTips;
    private LinearLayout llAreaTotal2;
    private TextView tvAgentCount, tvAgentCountTips;
    private TextView tvPartnerCount, tvPartnerCountTips;
    private LinearLayout llAreaTotal3;
    private TextView tvAgentIncome, tvAgentIncomeTips;
    private TextView tvSubAgentIncome, tvSubAgentIncomeTips;

    /**
     * Property-fee block, filled from getPropertyReceiveFee with the same value and Tips pairing,
     * and the same 10000 threshold, as the area block.
     */
    private RelativeLayout rlProTotal;
    private RelativeLayout rlProTitle;
    private LinearLayout llProTotal1;
    private TextView tvOrderCountPro, tvOrderCountProTips;
    private TextView tvOrderAmount, tvOrderAmountTips;
    private LinearLayout llProTotal2;
    private TextView tvDeductAmount, tvDeductAmountTips;
    private TextView tvPayUserCount, tvPayUserCountTips;

    /**
     * User, shop and community totals. Here the Tips views carry the unit word, and their text,
     * not their visibility, changes to the ten-thousand form when a count is scaled.
     */
    private LinearLayout llUserTotal;
    private TextView tvUserNumActive, tvUserNumActiveTips1;
    private TextView tvUserNum, tvUserNumTips1;
    private TextView tvShopNumActive, tvShopNumActiveTips1;
    private TextView tvShopNum, tvShopNumTips1;
    private TextView tvCellNumUse, tvCellNumUseTips;
    private TextView tvCellNum, tvCellNumTips;

    /**
     * Set by agFranchiseInfo when it shows the registration-info prompt. While it is true,
     * franchiseAreaList skips the no-area prompt and accountInfo skips the no-payment prompt, so
     * this prompt outranks both.
     */
    private boolean isInfoDialog = false;
    /**
     * Set by franchiseAreaList when a master account has no franchise area and the no-area prompt
     * is shown. accountInfo then skips the no-payment prompt. It is reset to false at the start of
     * each area response.
     */
    private boolean isJoinAddressDialog = false;
    /**
     * Notice shown in the notice row. It stays null until queryNotice returns data, and a tap on
     * the row does nothing while it is null.
     */
    private NoticeBean.RowsBean noticeBean = null;
    /**
     * Local copy of the franchise areas, mirrored into AppValue.joinList. It is replaced only when
     * the list response has at least one entry.
     */
    private List<JoinAddressBean> joinList = new ArrayList<>();
    /**
     * Index into joinList of the area currently in use. It is set to the default area's index on
     * load and to the chosen index after a successful switch. It is also passed to the selector
     * dialog as the initial selection.
     */
    private int joinPos = 0;

    private String parentId = "";
    private boolean isParent = false;//是否有上级
    /**
     * Id of the current area. changeFranchiseArea sends it as areaId, together with the id of the
     * area being switched to.
     */
    private String areaId = "";
    /**
     * Starts true and is cleared the first time the expiry prompt is shown. Every refresh reloads
     * the area list, but the prompt still appears at most once per fragment instance.
     */
    private boolean isExpire = true;

    @Override
    protected int getLayoutId() {
        // Every id looked up in initViews must exist in this layout.
        return R.layout.fragment_agent_home;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Binds each view field once. Later methods call setText and setVisibility on these fields
        // without null checks, so each lookup must find its view.
        smartrefreshlayout = view.findViewById(R.id.smartrefreshlayout);
        rlTops = view.findViewById(R.id.rl_tops);
        tvArea = view.findViewById(R.id.tv_area);

        scrollView = view.findViewById(R.id.scrollView);

        llNotice = view.findViewById(R.id.ll_notice);
        tvNoticeContent = view.findViewById(R.id.tv_notice_content);

        rlAreaTotal = view.findViewById(R.id.rl_area_total);
        rlAreaTitle = view.findViewById(R.id.rl_area_title);
        llAreaTotal1 = view.findViewById(R.id.ll_area_total1);
        tvAmount = view.findViewById(R.id.tv_amount);
        tvAmountTips = view.findViewById(R.id.tv_amount_tips);
        tvOrderCount = view.findViewById(R.id.tv_orderCount);
        tvOrderCountTips = view.findViewById(R.id.tv_orderCount_tips);
        llAreaTotal2 = view.findViewById(R.id.ll_area_total2);
        tvAgentCount = view.findViewById(R.id.tv_agentCount);
        tvAgentCountTips = view.findViewById(R.id.tv_agentCount_tips);
        tvPartnerCount = view.findViewById(R.id.tv_partnerCount);
        tvPartnerCountTips = view.findViewById(R.id.tv_partnerCount_tips);
        llAreaTotal3 = view.findViewById(R.id.ll_area_total3);
        tvAgentIncome = view.findViewById(R.id.tv_agentIncome);
        tvAgentIncomeTips = view.findViewById(R.id.tv_agentIncome_tips);
        tvSubAgentIncome = view.findViewById(R.id.tv_subAgentIncome);
        tvSubAgentIncomeTips = view.findViewById(R.id.tv_subAgentIncome_tips);

        rlProTotal = view.findViewById(R.id.rl_pro_total);
        rlProTitle = view.findViewById(R.id.rl_pro_title);
        llProTotal1 = view.findViewById(R.id.ll_pro_total1);
        tvOrderCountPro = view.findViewById(R.id.tv_orderCount_pro);
        tvOrderCountProTips = view.findViewById(R.id.tv_orderCount_pro_tips);
        tvOrderAmount = view.findViewById(R.id.tv_orderAmount);
        tvOrderAmountTips = view.findViewById(R.id.tv_orderAmount_tips);
        llProTotal2 = view.findViewById(R.id.ll_pro_total2);
        tvDeductAmount = view.findViewById(R.id.tv_deductAmount);
        tvDeductAmountTips = view.findViewById(R.id.tv_deductAmount_tips);
        tvPayUserCount = view.findViewById(R.id.tv_payUserCount);
        tvPayUserCountTips = view.findViewById(R.id.tv_payUserCount_tips);

        llUserTotal = view.findViewById(R.id.ll_userTotal);
        tvUserNumActive = view.findViewById(R.id.tv_userNum_active);
        tvUserNumActiveTips1 = view.findViewById(R.id.tv_userNum_active_tips1);
        tvUserNum = view.findViewById(R.id.tv_userNum);
        tvUserNumTips1 = view.findViewById(R.id.tv_userNum_tips1);
        tvShopNumActive = view.findViewById(R.id.tv_shopNum_active);
        tvShopNumActiveTips1 = view.findViewById(R.id.tv_shopNum_active_tips1);
        tvShopNum = view.findViewById(R.id.tv_shopNum);
        tvShopNumTips1 = view.findViewById(R.id.tv_shopNum_tips1);
        tvCellNumUse = view.findViewById(R.id.tv_cellNum_use);
        tvCellNumUseTips = view.findViewById(R.id.tv_cellNum_use_tips);
        tvCellNum = view.findViewById(R.id.tv_cellNum);
        tvCellNumTips = view.findViewById(R.id.tv_cellNum_tips);
    }

    @Override
    protected void setListeners() {
        // Only the area label and the notice row get this fragment as their click listener, and
        // onClick handles just those two ids.
        tvArea.setOnClickListener(this);
        llNotice.setOnClickListener(this);

        // Overscroll effects are turned off on both the ScrollView and the refresh layout.
        scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Load-more is off and only pull-to-refresh is used. A pull reruns the whole load chain
        // through setDataLoading.
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh header is not closed here. finishRefresh is called later, in
                // operatorDashboard or in an error handler of an earlier step in the chain.
                setDataLoading();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The first load takes the same path as a pull-to-refresh.
        setDataLoading();
    }

    /**
     * Starts the load chain. The notice request runs alongside the registration check. Only the
     * registration check leads, through the area step, to the dashboard request.
     */
    public void setDataLoading() {
        if (AppValue.isMaster) {
            // The down-arrow on the area label appears only for master accounts. This matches
            // onClick, which opens the area selector only when AppValue.isMaster is true.
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.mipmap.jiantou_xia2);
            tvArea.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            // Non-master accounts get no drawable at all, which also clears an arrow set by an
            // earlier call.
            tvArea.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        agFranchiseInfo();
        queryNotice();
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; the checks below only add behavior for the two registered
        // views.
        super.onClick(v);
        if (v.getId() == R.id.tv_area) {//选择加盟区域
            if (AppValue.isMaster) {
                // A master account with no loaded areas gets a toast instead of an empty selector.
                // Taps from non-master accounts fall through and do nothing.
                if (joinList == null || joinList.size() == 0) {
                    showToast("暂无加盟地区");
                } else {
                    selectJoinAddress();
                }
            }
        } else if (v.getId() == R.id.ll_notice) {//公告详情
            // Ignored until queryNotice has stored a notice. The stored bean is passed whole as
            // the "info" extra.
            if (noticeBean != null) {
                Intent intent1 = new Intent(getActivity(), NoticeInfoActivity.class);
                intent1.putExtra("info", noticeBean);
                startActivity(intent1);
            }
        }
    }

    //判断登记信息是否完善
    private void agFranchiseInfo() {
        // Asks whether the registration info is complete. getData() is used as a boolean here, and
        // false leads to the completion prompt.
        String url = setUrl("http://app.example/platform/operator/index/get_ag_franchise_info");
        disposable = NetworkHelper.request(
                ewpApi.agFranchiseInfo(url),
                response -> {
                    Log.d("判断登记信息是否完善结果", new Gson().toJson(response));
                    // Cleared on every response, so a prompt shown during an earlier refresh does
                    // not keep suppressing later prompts.
                    isInfoDialog = false;
                    if (response.getCode() == 200) {
                        // Only a false value in a 200 response shows the prompt. A non-200 code
                        // shows the server message instead, and the chain still continues below.
                        if (!response.getData()) {
                            isInfoDialog = true;
                            // The confirm action opens AgentInfoActivity so the user can fill in
                            // the registration info.
                            DialogUtils.showTipsDialog1(getActivity(), "完善信息", "提示", "请完善登记信息", 0, new TipsDialog1.DialogInterface() {
                                @Override
                                public void DialogTureInterface() {
                                    Intent intent = new Intent(getActivity(), AgentInfoActivity.class);
                                    startActivity(intent);
                                }
                            });
                            // The cancel handler is attached through the dialog's static
                            // tipsDialig reference after the dialog is shown. If that reference is
                            // null, no cancel action is set. Cancelling calls qiutLogin(true).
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
                    // The chain continues whatever the check returned. Master accounts load their
                    // area list, which then calls the dashboard and accountInfo. Other accounts
                    // load the main account's area and their account info in parallel.
                    if (AppValue.isMaster) {
                        franchiseAreaList();
                    } else {
                        getMainArea();
                        accountInfo();
                    }
                },
                errorMessage -> {
                    // On failure the chain stops here. The error is shown and the refresh header
                    // is closed directly, because operatorDashboard will not run to close it.
                    showToast(errorMessage);
                    Log.e("判断登记信息是否完善错误结果", errorMessage);
                    smartrefreshlayout.finishRefresh();
                }
        );
    }

    //获取公告信息
    private void queryNotice() {
        // Fetches the current notice. It runs alongside the registration chain and neither waits
        // for it nor affects it.
        String url = setUrl("http://app.example/platform/operator/index/get_notice_info");
        disposable = NetworkHelper.request(
                ewpApi.noticeInfo_get(url),
                response -> {
                    // The loading dialog is dismissed on a response of any code, but not on a
                    // request error.
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("公告信息结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // A null data value leaves the previous notice text and noticeBean
                        // unchanged.
                        if (response.getData() != null) {
                            setNoticeData(response.getData());
                        }
                    }
                },
                errorMessage -> {
                    Log.e("公告信息错误结果", errorMessage);
                }
        );
    }

    //设置公告信息
    private void setNoticeData(NoticeBean.RowsBean data) {
        noticeBean = data;
        // Empty content shows "暂无". Otherwise the content is parsed as HTML in compact mode, so
        // tags render as styling rather than as raw text.
        tvNoticeContent.setText(Utils.isEmpty(data.getNoticeContent()) ? "暂无" : Html.fromHtml(data.getNoticeContent(), Html.FROM_HTML_MODE_COMPACT));
    }

    //获取统计信息
    private void operatorDashboard() {
        // Last step of the load chain. It requests the dashboard for AppValue.areaCode, so it must
        // run after franchiseAreaList, getMainArea or changeFranchiseArea has set that code.
        String url = setUrl("http://app.example/platform/statistics/operator/f_page/dashboard");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("areaCode", AppValue.areaCode);
        } catch (JSONException e) {
            // A JSONException here is rethrown unchecked instead of being reported to the user.
            throw new RuntimeException(e);
        }
        // The body is the text of the JSON object above, sent with the parent class's JSON media
        // type.
        RequestBody requestBody = RequestBody.create((jsonObject.toString()), mediaTypeJSON);
        Log.i("统计信息参数结果", jsonObject.toString());
        disposable = NetworkHelper.request(
                ewpApi.operatorDashboard(url, requestBody),
                response -> {
                    // Both refresh and load-more are finished, so the header closes whichever way
                    // this final request ends.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("统计信息结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // setTotalData accepts null data and null sections, and leaves the
                        // matching views as they were.
                        setTotalData(response.getData());
                    }
                },
                errorMessage -> {
                    Log.e("统计信息错误结果", errorMessage);
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                }
        );
    }

    //设置统计信息
    private void setTotalData(HomeTotalBean data) {
        if (data != null) {
            // bigDecimal1 is the divisor of 10000 used for the ten-thousand display. bigDecimal2
            // divides money values by 100 before the 10000 check.
            BigDecimal bigDecimal1 = new BigDecimal(10000);
            BigDecimal bigDecimal2 = new BigDecimal(100);
            // Operation section: active users, shops and communities. Each count follows one rule.
            // A null count becomes 0, and a count below 10000 is shown as is. Otherwise it is
            // divided by 10000, rounded half-up to two decimals, stripped of trailing zeros, and
            // the unit word switches to its ten-thousand form. For example, 12345 becomes 1.2345,
            // rounds to 1.23 and shows as "1.23" with "万人".
            if (data.getOperationData() != null) {
                int activeUserCount;//活跃用户数
                if (data.getOperationData().getActiveUserCount() != null) {
                    activeUserCount = data.getOperationData().getActiveUserCount();
                } else {
                    activeUserCount = 0;
                }
                // The switch happens at exactly 10000. A count of 9999 shows "9999" with "人",
                // while 10000 becomes 1.00, strips to 1 and shows "1" with "万人".
                if (activeUserCount >= 10000) {
                    BigDecimal bigDecimal3 = new BigDecimal(activeUserCount);
                    // 除以10000后保留两位小数，并四舍五入
                    BigDecimal result = bigDecimal3.divide(bigDecimal1, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                    // toPlainString keeps the result out of exponent form after stripping. For
                    // example, 100000 gives 10.00, which strips to 1E+1 but prints as "10".
                    tvUserNumActive.setText(result.toPlainString());
                    tvUserNumActiveTips1.setText("万人");
                } else {
                    tvUserNumActive.setText("" + activeUserCount);
                    tvUserNumActiveTips1.setText("人");
                }

                int activeShopCount;//活跃店铺数
                if (data.getOperationData().getActiveShopCount() != null) {
                    activeShopCount = data.getOperationData().getActiveShopCount();
                } else {
                    activeShopCount = 0;
                }
                if (activeShopCount >= 10000) {
                    BigDecimal bigDecimal3 = new BigDecimal(activeShopCount);
                    // 除以10000后保留两位小数，并四舍五入
                    BigDecimal result = bigDecimal3.divide(bigDecimal1, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                    tvShopNumActive.setText(result.toPlainString());
                    tvShopNumActiveTips1.setText("万家");
                } else {
                    tvShopNumActive.setText("" + activeShopCount);
                    tvShopNumActiveTips1.setText("家");
                }

                int activeCommunityCount;//活跃小区数
                if (data.getOperationData().getActiveCommunityCount() != null) {
                    activeCommunityCount = data.getOperationData().getActiveCommunityCount();
                } else {
                    activeCommunityCount = 0;
                }
                if (activeCommunityCount >= 10000) {
                    BigDecimal bigDecimal3 = new BigDecimal(activeCommunityCount);
                    // 除以10000后保留两位小数，并四舍五入
                    BigDecimal result = bigDecimal3.divide(bigDecimal1, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                    tvCellNumUse.setText(result.toPlainString());
                    tvCellNumUseTips.setText("万个");
                } else {
                    tvCellNumUse.setText("" + activeCommunityCount);
                    tvCellNumUseTips.setText("个");
                }
            }
            // Registration section. These counts are shown in full with the plain unit word and
            // are never scaled, so 12345 users show as "12345" with "人".
            if (data.getRegData() != null) {
                int userCount;//登记用户数
                if (data.getRegData().getUserCount() != null) {
                    userCount = data.getRegData().getUserCount();
                } else {
                    userCount = 0;
                }
                tvUserNum.setText("" + userCount);
                tvUserNumTips1.setText("人");

                int shopCount;//登记商户数
                if (data.getRegData().getShopCount() != null) {
                    shopCount = data.getRegData().getShopCount();
                } else {
                    shopCount = 0;
                }
                tvShopNum.setText("" + shopCount);
                tvShopNumTips1.setText("家");

                int communityCount;//登记小区数
                if (data.getRegData().getCommunityCount() != null) {
                    communityCount = data.getRegData().getCommunityCount();
                } else {
                    communityCount = 0;
                }
                tvCellNum.setText("" + communityCount);
                tvCellNumTips.setText("个");
            }
            // Area section. Here the unit is a separate view whose visibility, not its text, marks
            // a scaled value.
            if (data.getAreaStatistics() != null) {
                HomeTotalBean.AreaStatisticsBean areaStatisticsBean = data.getAreaStatistics();

                // Hidden up front, so a null amount, which shows "0", also leaves the unit hidden.
                tvAmountTips.setVisibility(View.GONE);
                if (areaStatisticsBean.getAmount() != null) {
                    BigDecimal amount = areaStatisticsBean.getAmount();
                    // The division by 100 uses no scale. Dividing by 100 always terminates, so it
                    // cannot throw for lack of one. For example, 123456789 becomes 1234567.89,
                    // which is at least 10000. It is then divided again to 123.456789, rounds to
                    // 123.46, and the unit view is shown.
                    amount = amount.divide(bigDecimal2);
                    if (amount.doubleValue() >= 10000) {
                        tvAmountTips.setVisibility(View.VISIBLE);
                        amount = amount.divide(bigDecimal1, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                        tvAmount.setText(amount.toPlainString());
                    } else {
                        // Below the threshold, the value is rounded half-up to two decimals and
                        // trailing zeros are dropped. For example, 5000 becomes 50 and shows as
                        // "50", 1250 becomes "12.5", and 1234 becomes "12.34".
                        amount = amount.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
                        tvAmount.setText(amount.toPlainString());
                    }
                } else {
                    tvAmount.setText("0");
                }

                // The order, agent and partner counts below follow the operation-section count
                // rule. Instead of changing the unit text, they show or hide their Tips view.
                int orderCount;//订单数
                if (areaStatisticsBean.getOrderCount() != null) {
                    orderCount = areaStatisticsBean.getOrderCount();
                } else {
                    orderCount = 0;
                }
                if (orderCount >= 10000) {
                    BigDecimal bigDecimal3 = new BigDecimal(orderCount);
                    // 除以10000后保留两位小数，并四舍五入
                    BigDecimal result = bigDecimal3.divide(bigDecimal1, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                    tvOrderCount.setText(result.toPlainString());
                    tvOrderCountTips.setVisibility(View.VISIBLE);
                } else {
                    tvOrderCount.setText("" + orderCount);
                    tvOrderCountTips.setVisibility(View.GONE);
                }

                int agentCount;//一级代理数
                if (areaStatisticsBean.getAgentCount() != null) {
                    agentCount = areaStatisticsBean.getAgentCount();
                } else {
                    agentCount = 0;
                }
                if (agentCount >= 10000) {
                    BigDecimal bigDecimal3 = new BigDecimal(agentCount);
                    // 除以10000后保留两位小数，并四舍五入
                    BigDecimal result = bigDecimal3.divide(bigDecimal1, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                    tvAgentCount.setText(result.toPlainString());
                    tvAgentCountTips.setVisibility(View.VISIBLE);
                } else {
                    tvAgentCount.setText("" + agentCount);
                    tvAgentCountTips.setVisibility(View.GONE);
                }

                int partnerCount;//合作商数
                if (areaStatisticsBean.getPartnerCount() != null) {
                    partnerCount = areaStatisticsBean.getPartnerCount();
                } else {
                    partnerCount = 0;
                }
                if (partnerCount >= 10000) {
                    BigDecimal bigDecimal3 = new BigDecimal(partnerCount);
                    // 除以10000后保留两位小数，并四舍五入
                    BigDecimal result = bigDecimal3.divide(bigDecimal1, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                    tvPartnerCount.setText(result.toPlainString());
                    tvPartnerCountTips.setVisibility(View.VISIBLE);
                } else {
                    tvPartnerCount.setText("" + partnerCount);
                    tvPartnerCountTips.setVisibility(View.GONE);
                }

                // Income is read as an int and goes through the count rule with no division by
                // 100, unlike the amount above. For example, 25000 shows "2.5" with the unit
                // visible.
                int agentIncome;//代理收入
                if (areaStatisticsBean.getAgentIncome() != null) {
                    agentIncome = areaStatisticsBean.getAgentIncome();
                } else {
                    agentIncome = 0;
                }
                if (agentIncome >= 10000) {
                    BigDecimal bigDecimal3 = new BigDecimal(agentIncome);
                    // 除以10000后保留两位小数，并四舍五入
                    BigDecimal result = bigDecimal3.divide(bigDecimal1, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                    tvAgentIncome.setText(result.toPlainString());
                    tvAgentIncomeTips.setVisibility(View.VISIBLE);
                } else {
                    tvAgentIncome.setText("" + agentIncome);
                    tvAgentIncomeTips.setVisibility(View.GONE);
                }

                int subAgentIncome;//下级代理收入
                if (areaStatisticsBean.getSubAgentIncome() != null) {
                    subAgentIncome = areaStatisticsBean.getSubAgentIncome();
                } else {
                    subAgentIncome = 0;
                }
                if (subAgentIncome >= 10000) {
                    BigDecimal bigDecimal3 = new BigDecimal(subAgentIncome);
                    // 除以10000后保留两位小数，并四舍五入
                    BigDecimal result = bigDecimal3.divide(bigDecimal1, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                    tvSubAgentIncome.setText(result.toPlainString());
                    tvSubAgentIncomeTips.setVisibility(View.VISIBLE);
                } else {
                    tvSubAgentIncome.setText("" + subAgentIncome);
                    tvSubAgentIncomeTips.setVisibility(View.GONE);
                }
            }
            // Property-fee section. The order and payer counts use the count rule. The order and
            // deduct amounts use the divide-by-100 rule of the area amount.
            if (data.getPropertyReceiveFee() != null) {
                HomeTotalBean.PropertyReceiveFeeBean propertyReceiveFeeBean = data.getPropertyReceiveFee();

                int orderCount;//物业费订单数
                if (propertyReceiveFeeBean.getOrderCount() != null) {
                    orderCount = propertyReceiveFeeBean.getOrderCount();
                } else {
                    orderCount = 0;
                }
                if (orderCount >= 10000) {
                    BigDecimal bigDecimal3 = new BigDecimal(orderCount);
                    // 除以10000后保留两位小数，并四舍五入
                    BigDecimal result = bigDecimal3.divide(bigDecimal1, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                    tvOrderCountPro.setText(result.toPlainString());
                    tvOrderCountProTips.setVisibility(View.VISIBLE);
                } else {
                    tvOrderCountPro.setText("" + orderCount);
                    tvOrderCountProTips.setVisibility(View.GONE);
                }

                // Same pattern as tvAmountTips: hide first, then show only when the value is
                // scaled.
                tvOrderAmountTips.setVisibility(View.GONE);
                if (propertyReceiveFeeBean.getOrderAmount() != null) {
                    BigDecimal orderAmount = propertyReceiveFeeBean.getOrderAmount();
                    orderAmount = orderAmount.divide(bigDecimal2);
                    if (orderAmount.doubleValue() >= 10000) {
                        tvOrderAmountTips.setVisibility(View.VISIBLE);
                        orderAmount = orderAmount.divide(bigDecimal1, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                        tvOrderAmount.setText(orderAmount.toPlainString());
                    } else {
                        orderAmount = orderAmount.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
                        tvOrderAmount.setText(orderAmount.toPlainString());
                    }
                } else {
                    tvOrderAmount.setText("0");
                }

                // Same pattern as tvAmountTips: a null deduct amount shows "0" with the unit
                // hidden.
                tvDeductAmountTips.setVisibility(View.GONE);
                if (propertyReceiveFeeBean.getDeductAmount() != null) {
                    BigDecimal deductAmount = propertyReceiveFeeBean.getDeductAmount();
                    deductAmount = deductAmount.divide(bigDecimal2);
                    if (deductAmount.doubleValue() >= 10000) {
                        tvDeductAmountTips.setVisibility(View.VISIBLE);
                        deductAmount = deductAmount.divide(bigDecimal1, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                        tvDeductAmount.setText(deductAmount.toPlainString());
                    } else {
                        deductAmount = deductAmount.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
                        tvDeductAmount.setText(deductAmount.toPlainString());
                    }
                } else {
                    tvDeductAmount.setText("0");
                }

                int payUserCount;//支付业主数
                if (propertyReceiveFeeBean.getPayUserCount() != null) {
                    payUserCount = propertyReceiveFeeBean.getPayUserCount();
                } else {
                    payUserCount = 0;
                }
                if (payUserCount >= 10000) {
                    BigDecimal bigDecimal3 = new BigDecimal(payUserCount);
                    // 除以10000后保留两位小数，并四舍五入
                    BigDecimal result = bigDecimal3.divide(bigDecimal1, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                    tvPayUserCount.setText(result.toPlainString());
                    tvPayUserCountTips.setVisibility(View.VISIBLE);
                } else {
                    tvPayUserCount.setText("" + payUserCount);
                    tvPayUserCountTips.setVisibility(View.GONE);
                }
            }
        }
    }

    //获取用户统计信息
    private void operatorUserInfo() {
        // Fills the user count and the active user count with the count rule, switching the unit
        // text between "人" and "万人". It writes to the same views as setTotalData's operation and
        // registration sections, so the later response to arrive is the one shown.
        String url = setUrl("http://app.example/platform/operator/index/get_operator_user_info");
        disposable = NetworkHelper.request(
                ewpApi.operatorUserInfo(url),
                response -> {
                    Log.d("用户统计结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        if (response.getData() != null) {
                            BigDecimal bigDecimal1 = new BigDecimal(10000);
                            int userCount;//用户数
                            if (response.getData().getUserCount() != null) {
                                userCount = response.getData().getUserCount();
                            } else {
                                userCount = 0;
                            }
                            if (userCount >= 10000) {
                                BigDecimal bigDecimal3 = new BigDecimal(userCount);
                                // 除以10000后保留两位小数，并四舍五入
                                BigDecimal result = bigDecimal3.divide(bigDecimal1, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                                tvUserNum.setText(result.toPlainString());
                                tvUserNumTips1.setText("万人");
                            } else {
                                tvUserNum.setText("" + userCount);
                                tvUserNumTips1.setText("人");
                            }

                            int activeUserCount;//活跃用户数
                            if (response.getData().getActiveUserCount() != null) {
                                activeUserCount = response.getData().getActiveUserCount();
                            } else {
                                activeUserCount = 0;
                            }
                            if (activeUserCount >= 10000) {
                                BigDecimal bigDecimal3 = new BigDecimal(activeUserCount);
                                // 除以10000后保留两位小数，并四舍五入
                                BigDecimal result = bigDecimal3.divide(bigDecimal1, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                                tvUserNumActive.setText(result.toPlainString());
                                tvUserNumActiveTips1.setText("万人");
                            } else {
                                tvUserNumActive.setText("" + activeUserCount);
                                tvUserNumActiveTips1.setText("人");
                            }
                        }
                    }
                },
                errorMessage -> {
                    Log.e("用户统计错误结果", errorMessage);
                }
        );
    }

    //获取店铺统计信息
    private void operatorShopInfo() {
        // Fills the shop count and the active shop count with the count rule, using "家" and "万家".
        // It writes to the same shop views that setTotalData fills.
        String url = setUrl("http://app.example/platform/operator/index/get_operator_shop_info");
        disposable = NetworkHelper.request(
                ewpApi.operatorUserInfo(url),
                response -> {
                    Log.d("店铺统计结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        if (response.getData() != null) {
                            BigDecimal bigDecimal1 = new BigDecimal(10000);
                            int shopCount;//店铺数
                            if (response.getData().getShopCount() != null) {
                                shopCount = response.getData().getShopCount();
                            } else {
                                shopCount = 0;
                            }
                            if (shopCount >= 10000) {
                                BigDecimal bigDecimal3 = new BigDecimal(shopCount);
                                // 除以10000后保留两位小数，并四舍五入
                                BigDecimal result = bigDecimal3.divide(bigDecimal1, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                                tvShopNum.setText(result.toPlainString());
                                tvShopNumTips1.setText("万家");
                            } else {
                                tvShopNum.setText("" + shopCount);
                                tvShopNumTips1.setText("家");
                            }

                            int activeShopCount;//活跃店铺数
                            if (response.getData().getActiveShopCount() != null) {
                                activeShopCount = response.getData().getActiveShopCount();
                            } else {
                                activeShopCount = 0;
                            }
                            if (activeShopCount >= 10000) {
                                BigDecimal bigDecimal3 = new BigDecimal(activeShopCount);
                                // 除以10000后保留两位小数，并四舍五入
                                BigDecimal result = bigDecimal3.divide(bigDecimal1, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                                tvShopNumActive.setText(result.toPlainString());
                                tvShopNumActiveTips1.setText("万家");
                            } else {
                                tvShopNumActive.setText("" + activeShopCount);
                                tvShopNumActiveTips1.setText("家");
                            }
                        }
                    }
                },
                errorMessage -> {
                    Log.e("店铺统计错误结果", errorMessage);
                }
        );
    }

    //获取楼盘统计信息
    private void operatorBuildingInfo() {
        // Writes the registered and operating building counts into the community views, tvCellNum
        // and tvCellNumUse, using "个" and "万个".
        String url = setUrl("http://app.example/platform/operator/index/get_operator_building_info");
        disposable = NetworkHelper.request(
                ewpApi.operatorUserInfo(url),
                response -> {
                    Log.d("楼盘统计结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        if (response.getData() != null) {
                            BigDecimal bigDecimal1 = new BigDecimal(10000);
                            int registerBuildingCount;//登记楼盘数
                            if (response.getData().getRegisterBuildingCount() != null) {
                                registerBuildingCount = response.getData().getRegisterBuildingCount();
                            } else {
                                registerBuildingCount = 0;
                            }
                            if (registerBuildingCount >= 10000) {
                                BigDecimal bigDecimal3 = new BigDecimal(registerBuildingCount);
                                // 除以10000后保留两位小数，并四舍五入
                                BigDecimal result = bigDecimal3.divide(bigDecimal1, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                                tvCellNum.setText(result.toPlainString());
                                tvCellNumTips.setText("万个");
                            } else {
                                tvCellNum.setText("" + registerBuildingCount);
                                tvCellNumTips.setText("个");
                            }

                            int operatingBuildingCount;//使用楼盘数
                            if (response.getData().getOperatingBuildingCount() != null) {
                                operatingBuildingCount = response.getData().getOperatingBuildingCount();
                            } else {
                                operatingBuildingCount = 0;
                            }
                            if (operatingBuildingCount >= 10000) {
                                BigDecimal bigDecimal3 = new BigDecimal(operatingBuildingCount);
                                // 除以10000后保留两位小数，并四舍五入
                                BigDecimal result = bigDecimal3.divide(bigDecimal1, 2, RoundingMode.HALF_UP).stripTrailingZeros();
                                tvCellNumUse.setText(result.toPlainString());
                                tvCellNumUseTips.setText("万个");
                            } else {
                                tvCellNumUse.setText("" + operatingBuildingCount);
                                tvCellNumUseTips.setText("个");
                            }
                        }
                    }
                },
                errorMessage -> {
                    Log.e("楼盘统计错误结果", errorMessage);
                }
        );
    }

    //获取加盟地区列表
    private void franchiseAreaList() {
        // Loads a master account's franchise areas. The first entry with isDefaultArea equal to 1
        // becomes the current area. Its index and id are stored here, and AppValue gets its code
        // and a name built from province, city and area. The label then shows that name.
        String url = setUrl("http://app.example/platform/operator/index/get_franchise_area_list");
        disposable = NetworkHelper.request(
                ewpApi.franchiseAreaList(url),
                response -> {
                    isJoinAddressDialog = false;
                    Log.d("加盟地区列表结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        if (response.getData() != null && response.getData().size() > 0) {
                            joinList.clear();
                            joinList.addAll(response.getData());
                            AppValue.joinList.clear();
                            AppValue.joinList.addAll(response.getData());
                            // The scan stops at the first default entry. If no entry is marked
                            // default, joinPos, areaId, AppValue and the label all keep their
                            // previous values.
                            for (int i = 0; i < joinList.size(); i++) {
                                JoinAddressBean bean = joinList.get(i);
                                if (bean.getIsDefaultArea() != null) {
                                    if (bean.getIsDefaultArea() == 1) {
                                        joinPos = i;
                                        areaId = bean.getId();
                                        AppValue.areaCode = bean.getAreaCode();
                                        AppValue.areaName = bean.getProvince() + bean.getCity() + bean.getArea();
                                        tvArea.setText(AppValue.areaName);

                                        // The expiry prompt is checked only for the default area.
                                        // Because isExpire is cleared before the prompt is shown,
                                        // it can appear only once per fragment.
                                        if (bean.isExpireSoon()) {//有加盟到期提示
                                            if (isExpire) {
                                                isExpire = false;
                                                joinAddressExpireTips(bean);
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        } else {
                            // An empty or null list prompts for a franchise area, but only for a
                            // master account and only when the registration prompt is not already
                            // showing. Setting the flag keeps accountInfo from adding the payment
                            // prompt on top.
                            if (!isInfoDialog) {
                                if (AppValue.isMaster) {
                                    isJoinAddressDialog = true;
                                    tvArea.setText("暂无加盟区域");
                                    noJoinAddress();
                                }
                            }
                        }
                    }
                    // The dashboard is requested after every response, including non-200 codes. In
                    // that case it uses whatever AppValue.areaCode already holds.
                    operatorDashboard();
                    // accountInfo is called only after isJoinAddressDialog has been settled above,
                    // because its payment check reads that flag.
                    accountInfo();
                },
                errorMessage -> {
                    Log.e("加盟地区列表错误结果", errorMessage);
                    smartrefreshlayout.finishRefresh();
                }
        );
    }

    //二级运营商获取主运营账号运营区域
    private void getMainArea() {
        // For non-master accounts, loads the main account's area. The name joins province, city
        // and area and skips empty parts, so a null city gives just province plus area.
        String url = setUrl("http://app.example/platform/operator/index/get_main_area");
        disposable = NetworkHelper.request(
                ewpApi.getMainArea(url),
                response -> {
                    isJoinAddressDialog = false;
                    Log.d("二级运营商获取主运营账号运营区域结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        if (response.getData() != null) {
                            String areaName = "";
                            if (!Utils.isEmpty(response.getData().getProvince())) {
                                areaName = response.getData().getProvince();
                            }
                            if (!Utils.isEmpty(response.getData().getCity())) {
                                areaName = areaName + response.getData().getCity();
                            }
                            if (!Utils.isEmpty(response.getData().getArea())) {
                                areaName = areaName + response.getData().getArea();
                            }
                            AppValue.areaName = areaName;
                            // areaCode is set before operatorDashboard below, which reads it.
                            AppValue.areaCode = response.getData().getAreaCode();
                            tvArea.setText(areaName);
                        } else {
                            // With no data, the label shows the no-area text, but AppValue keeps
                            // its earlier code and name.
                            tvArea.setText("暂无加盟区域");
                        }
                    }
                    operatorDashboard();
                },
                errorMessage -> {
                    Log.e("二级运营商获取主运营账号运营区域错误结果", errorMessage);
                    smartrefreshlayout.finishRefresh();
                }
        );
    }

    //获取用户信息
    private void accountInfo() {
        // Stores the account id in AppValue.userId. A non-empty payId is stored in AppValue.payId.
        // An empty payId can lead to the no-payment prompt, and AppValue.payId then keeps its
        // earlier value.
        String url = setUrl("http://app.example/platform/operator/account/get_account_info");
        disposable = NetworkHelper.request(
                ewpApi.accountInfo(url),
                response -> {
                    Log.d("获取用户信息结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        if (response.getData() != null) {
                            AppValue.userId = response.getData().getId();
                            if (!Utils.isEmpty(response.getData().getPayId())) {
                                AppValue.payId = response.getData().getPayId();
                            } else {//无支付账户
                                // The payment prompt ranks lowest. It is skipped if the
                                // registration prompt or the no-area prompt was shown, and only
                                // master accounts get it.
                                if (!isInfoDialog) {
                                    if (!isJoinAddressDialog) {
                                        if (AppValue.isMaster) {
                                            noPayment();
                                        }
                                    }
                                }
                            }
                        }
                    }
                },
                errorMessage -> {
                    Log.e("获取用户信息错误结果", errorMessage);
                }
        );
    }

    //切换加盟地区
    private void changeFranchiseArea(JoinAddressBean bean, int position) {
        // Switches to the chosen area. The request carries the current areaId and
        // AppValue.areaCode together with the new id and code, so it is built before any local
        // state changes.
        String changeAreaId = bean.getId();
        String changeAreaCode = bean.getAreaCode();
        // The loading dialog shown here is dismissed in both the success and the error handler.
        LoadingUtils.LoadingDailog(getActivity());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("areaId", areaId);
            jsonObject.put("changeAreaId", changeAreaId);
            jsonObject.put("areaCode", AppValue.areaCode);
            jsonObject.put("changeAreaCode", changeAreaCode);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        RequestBody requestBody = RequestBody.create((jsonObject.toString()), mediaTypeJSON);
        Log.i("切换楼盘参数结果", jsonObject.toString());
        String url = setUrl("http://app.example/platform/operator/index/change_franchise_area");
        disposable = NetworkHelper.request(
                ewpApi.changeFranchiseArea(url, requestBody),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("切换楼盘结果", new Gson().toJson(response));
                    // Local state and AppValue change only on a 200 response. Otherwise the
                    // current area stays and the server message is shown.
                    if (response.getCode() == 200) {
                        joinPos = position;
                        areaId = changeAreaId;
                        AppValue.areaCode = changeAreaCode;
                        AppValue.areaName = bean.getProvince() + bean.getCity() + bean.getArea();
                        tvArea.setText(AppValue.areaName);
                        // Only the dashboard is reloaded for the new code. The notice and account
                        // info are not requested again.
                        operatorDashboard();
                    } else {
                        showToast(response.getMsg());
                    }
                },
                errorMessage -> {
                    showToast(errorMessage);
                    LoadingUtils.LoadingDailogDismess();
                    Log.e("切换楼盘错误结果", errorMessage);
                });
    }

    //选择加盟地区
    private void selectJoinAddress() {
        // Opens the area selector with joinPos preselected. The returned pos indexes joinList
        // directly, so the list must still hold the same entries when the user confirms.
        DialogUtils.showJoinAreaDialog(getActivity(), joinList, joinPos, new SelectJoinAreaDialog1.DialogInterface() {
            @Override
            public void DialogTureInterface(int pos) {
                JoinAddressBean bean = joinList.get(pos);
                changeFranchiseArea(bean, pos);
            }
        });
    }

    //无加盟区域提示
    private void noJoinAddress() {
        // The confirm action opens AgentJionInfoActivity. The quit action calls qiutLogin(true).
        DialogUtils.showAgentJoinAreaTipsDialog(getActivity(), new AgentjoinaAreaTipsDialog.DialogInterface() {
            @Override
            public void DialogTureInterface() {
                Intent intent = new Intent(getActivity(), AgentJionInfoActivity.class);
                startActivity(intent);
            }

            @Override
            public void QuitInterface() {
                qiutLogin(true);
            }
        });
    }

    //无支付提示
    private void noPayment() {
        // The confirm action opens RebateOpenActivity with "entrance" set to true and the current
        // AppValue.payId. The non-master branch also passes AppValue.userId as "agentUserId". The
        // quit action calls qiutLogin(true).
        DialogUtils.showPaymentTipsDialog(getActivity(), new WyPaymentTipsDialog.DialogInterface() {
            @Override
            public void DialogTureInterface() {
                if (AppValue.isMaster) {
                    Intent intent = new Intent(getActivity(), RebateOpenActivity.class);
                    intent.putExtra("entrance", true);
                    intent.putExtra("payId", AppValue.payId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), RebateOpenActivity.class);
                    intent.putExtra("agentUserId", AppValue.userId);
                    intent.putExtra("entrance", true);
                    intent.putExtra("payId", AppValue.payId);
                    startActivity(intent);
                }
            }

            @Override
            public void quitLoginInterface() {
                qiutLogin(true);
            }
        });
    }

    //加盟即将到期提示
    private void joinAddressExpireTips(JoinAddressBean joinBean) {
        // Passes the end time and the pay amount, as text, to the expiry dialog. toString is
        // called on getPayAmount, so the bean must carry a non-null amount.
        String exprieTime = joinBean.getEffectiveEndTime();
        BigDecimal areaPrice = joinBean.getPayAmount();
        DialogUtils.showAgentjoinaAreaExpireTipsDialog(getActivity(), areaPrice.toString(), exprieTime, new AgentjoinaAreaExpireTipsDialog.DialogInterface() {
            @Override
            public void DialogTureInterface() {
                // The confirm action opens AgentExtensionActivity with the whole area bean as the
                // "info" extra.
                Intent intent = new Intent(getActivity(), AgentExtensionActivity.class);
                intent.putExtra("info", joinBean);
                startActivity(intent);
            }
        });
    }
}
