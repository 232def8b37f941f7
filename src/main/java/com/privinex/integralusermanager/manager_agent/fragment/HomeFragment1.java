/*
 * Drives an operator's home dashboard: the current franchise area, the latest notice, income
 * totals, and exchange, user, shop and building counts, all reloaded by pulling down. Each load
 * first adjusts the layout for master or non-master accounts (AppValue.isMaster), then starts one
 * request per panel, and each callback writes its own views. Large figures are shown in units of
 * ten thousand, truncated to two decimals. The registration check chains further calls: a master
 * loads its franchise area list and then account info, while other accounts load the main
 * operator's area and account info. The flags isInfoDialog and isJoinAddressDialog, set in earlier
 * callbacks, stop later callbacks from stacking a second blocking dialog, so that call order
 * matters.
 */
package com.privinex.integralusermanager.manager_agent.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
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
import com.privinex.integralusermanager.base.BaseFragment;
import com.privinex.integralusermanager.bean.NoticeBean;
import com.privinex.integralusermanager.dialog.AgentjoinaAreaExpireTipsDialog;
import com.privinex.integralusermanager.dialog.AgentjoinaAreaTipsDialog;
import com.privinex.integralusermanager.dialog.SelectJoinAreaDialog1;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.dialog.WyPaymentTipsDialog;
import com.privinex.integralusermanager.manager_agent.activity.AccountOpenActivity;
import com.privinex.integralusermanager.manager_agent.activity.AgentExtensionActivity;
import com.privinex.integralusermanager.manager_agent.activity.AgentInfoActivity;
import com.privinex.integralusermanager.manager_agent.activity.AgentJionInfoActivity;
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

public class HomeFragment1 extends BaseFragment {

    private SmartRefreshLayout smartrefreshlayout;
    private RelativeLayout rlTops;
    private ScrollView scrollView;
    private TextView tvArea;
    private RelativeLayout rlNotice;
    private TextView tvNoticeName,tvNoticeContent;
    private LinearLayout llInAmount;
    private TextView tvTotalAmount,tvTotalAmountTips;
    private LinearLayout llMyMoney;
    private TextView tvMyInAmount,tvMyInAmountTips;
    private View viewLine;
    private LinearLayout llNextAgentMoney;
    private TextView tvNextInAmount,tvNextInAmountTips;
    private LinearLayout llExchangeTotal;
    private TextView tvExchangeAmount,tvExchangeAmountTips,tvExchangeUsers,tvExchangeUsersTips;
    private LinearLayout llUserTotal;
    private TextView tvUserNumActive,tvUserNumActiveTips1,tvUserNum,tvUserNumTips1;
    private TextView tvShopNumActive,tvShopNumActiveTips1,tvShopNum,tvShopNumTips1;
    private TextView tvCellNumUse,tvCellNumUseTips,tvCellNum,tvCellNumTips;

    /**
     * Set true only when the "complete your registration" dialog has been shown; franchiseAreaList
     * and accountInfo read it to hold back their own dialogs. It is reset to false on every
     * registration check response, so a result from an earlier load cannot suppress dialogs on a
     * later one.
     */
    private boolean isInfoDialog = false;
    /**
     * True when the no-franchise-area dialog was shown in this load; accountInfo checks it so the
     * payment prompt is not opened on top. It is reset at the start of both the franchiseAreaList
     * and getMainArea callbacks, and only franchiseAreaList ever sets it.
     */
    private boolean isJoinAddressDialog = false;
    private NoticeBean.RowsBean noticeBean = null;
    /**
     * The master account's franchise areas, fed to the selection dialog, which returns an index
     * into this same list. It is replaced only when a non-empty list arrives, so an empty or
     * failed reload keeps the previous entries.
     */
    private List<JoinAddressBean> joinList = new ArrayList<>();
    /**
     * Index in joinList of the area now in use, passed to the selection dialog as the preselected
     * row. It starts at 0 and is changed only by the default-area scan or by a successful switch.
     */
    private int joinPos = 0;
    /**
     * areaId is the id of the area now in use; when switching, it is sent as "areaId", the area
     * being left, while the chosen one goes as "changeAreaId".
     */
    private String parentId = "",areaId = "";
    /**
     * Area code paired with areaId, sent as "areaCode" on a switch; both are updated together, on
     * the default-area scan or on switch success.
     */
    private String currentAreaCode = "";
    private boolean isParent = false;
    /**
     * Starts true and is cleared the first time the expiry reminder opens, so the reminder appears
     * at most once per fragment instance even though every refresh reloads the area list.
     */
    private boolean isExpire = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_agent_home1;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        smartrefreshlayout = view.findViewById(R.id.smartrefreshlayout);
        rlTops = view.findViewById(R.id.rl_tops);
        tvArea = view.findViewById(R.id.tv_area);
        scrollView = view.findViewById(R.id.scrollView);
        rlNotice = view.findViewById(R.id.rl_notice);
        tvNoticeName = view.findViewById(R.id.tv_notice_name);
        tvNoticeContent = view.findViewById(R.id.tv_notice_content);
        llInAmount = view.findViewById(R.id.ll_in_amount);
        tvTotalAmount = view.findViewById(R.id.tv_totalAmount);
        tvTotalAmountTips = view.findViewById(R.id.tv_totalAmount_tips);
        llMyMoney = view.findViewById(R.id.ll_myMoney);
        tvMyInAmount = view.findViewById(R.id.tv_myIn_amount);
        tvMyInAmountTips = view.findViewById(R.id.tv_myIn_amount_tips);
        viewLine = view.findViewById(R.id.view_line);
        llNextAgentMoney = view.findViewById(R.id.ll_nextAgent_money);
        tvNextInAmount = view.findViewById(R.id.tv_nextIn_amount);
        tvNextInAmountTips = view.findViewById(R.id.tv_nextIn_amount_tips);
        llExchangeTotal = view.findViewById(R.id.ll_exchangeTotal);
        tvExchangeAmount = view.findViewById(R.id.tv_exchangeAmount);
        tvExchangeAmountTips = view.findViewById(R.id.tv_exchangeAmount_tips);
        tvExchangeUsers = view.findViewById(R.id.tv_exchangeUsers);
        tvExchangeUsersTips = view.findViewById(R.id.tv_exchangeUsers_tips);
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
        tvArea.setOnClickListener(this);

        // Both overscroll effects are turned off, so the ClassicsHeader pull is the only feedback
        // when the content is dragged.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        smartrefreshlayout.setEnableOverScrollBounce(false);

        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Only pull-to-refresh is used; its listener reruns the same full load as the first
        // display.
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header keeps spinning until the income callback calls finishRefresh; none of
                // the other requests end it.
                setDataLoading();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The first display goes through the same path as a manual refresh, so both show identical
        // data and dialogs.
        setDataLoading();
    }

    /**
     * Public entry point for a full reload, used by initData, the refresh listener and,
     * indirectly, by autoRefresh after an area switch. The layout is set up before any request
     * starts, so the callbacks find the correct views visible.
     */
    public void setDataLoading(){

        // Only masters see the second-level income column and the divider before it. The
        // own-income block is right-aligned next to that column, or centred when it stands alone.
        if (AppValue.isMaster){
            viewLine.setVisibility(View.VISIBLE);
            llNextAgentMoney.setVisibility(View.VISIBLE);
            llMyMoney.setGravity(Gravity.RIGHT);
            // The down arrow marks the area label as tappable, matching onClick, which reacts only
            // for masters.
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.mipmap.jiantou_xia10);
            tvArea.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
        }else {
            viewLine.setVisibility(View.GONE);
            llNextAgentMoney.setVisibility(View.GONE);
            llMyMoney.setGravity(Gravity.CENTER);
            tvArea.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }

        // Only agFranchiseInfo chains further requests from its callback; the other six each fill
        // their own panel independently, so their order here carries no dependency.
        agFranchiseInfo();
        queryNotice();
        indexGetIncomeInfo();
        exchangeTotal();
        operatorUserInfo();
        operatorShopInfo();
        operatorBuildingInfo();
    }

    @SuppressLint("ResourceType")
    @Override
    public void onClick(View v) {
        // The base class's click handling runs before this fragment's switch, which reacts only to
        // the area label.
        super.onClick(v);
        switch (v.getId()){

            case R.id.tv_area:
                if (AppValue.isMaster){
                    // A null or empty list gives a toast instead of an empty selection dialog. The
                    // list is empty until franchiseAreaList has delivered a non-empty response.
                    if (joinList == null || joinList.size() == 0){
                        showToast("暂无加盟地区");
                    }else {
                        selectJoinAddress();
                    }
                }
                break;
        }


    }

    //判断登记信息是否完善
    private void agFranchiseInfo() {
        String url = setUrl("http://app.operator.example/platform/operator/index/get_ag_franchise_info");
        // The response data is read as a boolean, and false means the registration details are
        // incomplete, which opens the blocking dialog.
        disposable = NetworkHelper.request(ewpApi.agFranchiseInfo(url), response -> {
            Log.d("判断登记信息是否完善结果",new Gson().toJson(response));
            // Cleared before checking, so only this response decides whether the later
            // franchise-area and payment dialogs are held back.
            isInfoDialog = false;
            if (response.getCode()==200){
                if (!(boolean) response.getData()){
                    isInfoDialog = true;
                    // The confirm button opens AgentInfoActivity to fill in the missing details;
                    // the dialog does not close or reload anything by itself here.
                    DialogUtils.showTipsDialog1(getActivity(), "完善信息", "提示", "请完善登记信息", 0, new TipsDialog1.DialogInterface() {
                        @Override
                        public void DialogTureInterface() {//完善信息
                            Intent intent = new Intent(getActivity(), AgentInfoActivity.class);
                            startActivity(intent);
                        }
                    });
                    // The cancel hook is attached through the static TipsDialog1.tipsDialig, which
                    // is set by the showTipsDialog1 call just before it; the null check skips the
                    // hook if no dialog instance exists. Cancelling logs the user out via
                    // qiutLogin(true).
                    if (TipsDialog1.tipsDialig != null){
                        TipsDialog1.tipsDialig.setDialogCancelInterface(new TipsDialog1.DialogCancelInterface() {
                            @Override
                            public void cancelInterface() {//不处理，退出登录
                                qiutLogin(true);
                            }
                        });
                    }
                }
            }else {
                showToast(response.getMsg());
            }

            // These follow-up calls run for any response code, after isInfoDialog has been set, so
            // their dialog checks see the current value. On a network error neither runs, and the
            // area label and account data stay as they were.
            if (AppValue.isMaster){
                franchiseAreaList();
            }else {
                getMainArea();
                accountInfo();
            }

        },error -> {
            showToast(error);
            Log.e("判断登记信息是否完善错误结果",error);
        });
    }

    //公告信息获取
    private void queryNotice() {
        String url = setUrl("http://app.operator.example/platform/operator/index/get_notice_info");
        disposable = NetworkHelper.request(ewpApi.noticeInfo_get(url), response -> {
            // Dismisses any loading dialog still open; the error branch does not dismiss it.
            LoadingUtils.LoadingDailogDismess();
            Log.d("公告信息结果",new Gson().toJson(response));
            if (response.getCode()==200){
                // Null data leaves the previously shown notice in place.
                if (response.getData() != null){
                    setNoticeData(response.getData());
                }
            }
        },error -> {
            Log.e("公告信息错误结果",error);
        });
    }
    private void setNoticeData(NoticeBean.RowsBean data){
        noticeBean = data;
        // An empty title or content shows the placeholder 暂无 instead. The content is rendered as
        // HTML in compact mode, so the server may send markup.
        tvNoticeName.setText(Utils.isEmpty(data.getNoticeTitle()) ? "暂无" : data.getNoticeTitle());
        tvNoticeContent.setText(Utils.isEmpty(data.getNoticeContent()) ? "暂无" : Html.fromHtml(data.getNoticeContent(),Html.FROM_HTML_MODE_COMPACT));
    }

    //获取收入信息
    private void indexGetIncomeInfo() {
        String url = setUrl("http://app.operator.example/platform/operator/index/get_income_info");
        disposable = NetworkHelper.request(ewpApi.indexIncomeInfo(url), response -> {
            // This callback is the one that stops the pull-to-refresh header, on both success and
            // error, so removing these calls would leave the header spinning.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("收入信息结果",new Gson().toJson(response));
            // All three unit hints are hidden first and reshown only for values scaled below, so a
            // figure that drops under the threshold does not keep a stale hint.
            tvTotalAmountTips.setVisibility(View.GONE);
            tvMyInAmountTips.setVisibility(View.GONE);
            tvNextInAmountTips.setVisibility(View.GONE);
            if (response.getCode()==200){
                if (response.getData() != null){
                    // Amounts of 10000 or more are divided by 10000 and truncated
                    // (RoundingMode.DOWN) to two decimals, with the unit hint shown. For example,
                    // 123456.789 becomes 12.34 with the hint, and 9999.999 becomes 9999.99 without
                    // it.
                    BigDecimal unit = new BigDecimal(10000);
                    if (response.getData().getTotalIncome() != null){
                        BigDecimal totalIncome = response.getData().getTotalIncome();
                        if (totalIncome.doubleValue() >= 10000){
                            tvTotalAmountTips.setVisibility(View.VISIBLE);
                            totalIncome = totalIncome.divide(unit,2, RoundingMode.DOWN);
                            tvTotalAmount.setText(totalIncome.toString());
                        }else {
                            totalIncome = totalIncome.setScale(2, RoundingMode.DOWN);
                            tvTotalAmount.setText(totalIncome.toString());
                        }
                    }else {
                        // A missing total prints "0", while a server zero goes through setScale
                        // and prints "0.00".
                        tvTotalAmount.setText("0");
                    }

                    // Own income follows the same threshold, truncation and null rules as the
                    // total.
                    if (response.getData().getMyIncome() != null){
                        BigDecimal myIncome = response.getData().getMyIncome();
                        if (myIncome.doubleValue() >= 10000){
                            tvMyInAmountTips.setVisibility(View.VISIBLE);
                            myIncome = myIncome.divide(unit,2, RoundingMode.DOWN);
                            tvMyInAmount.setText(myIncome.toString());
                        }else {
                            myIncome = myIncome.setScale(2, RoundingMode.DOWN);
                            tvMyInAmount.setText(myIncome.toString());
                        }
                    }else {
                        tvMyInAmount.setText("0");
                    }

                    // Second-level income is calculated for every account, but its column is
                    // visible only for masters (see setDataLoading).
                    if (response.getData().getSecondIncome() != null){
                        BigDecimal secondIncome = response.getData().getSecondIncome();
                        if (secondIncome.doubleValue() >= 10000){
                            tvNextInAmountTips.setVisibility(View.VISIBLE);
                            secondIncome = secondIncome.divide(unit,2, RoundingMode.DOWN);
                            tvNextInAmount.setText(secondIncome.toString());
                        }else {
                            secondIncome = secondIncome.setScale(2, RoundingMode.DOWN);
                            tvNextInAmount.setText(secondIncome.toString());
                        }
                    }else {
                        tvNextInAmount.setText("0");
                    }


                }
            }
        },error -> {
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.e("收入信息错误结果",error);
        });
    }

    //兑换统计
    private void exchangeTotal(){
        String url = setUrl("http://app.operator.example/platform/operator/index/get_exchange_total");
        disposable = NetworkHelper.request(ewpApi.operatorUserInfo(url), response -> {
            Log.d("兑换统计结果",new Gson().toJson(response));
            if (response.getCode()==200){
                if (response.getData() != null){
                    BigDecimal unit = new BigDecimal(10000);
                    // A missing user count is treated as 0 and printed as "0" with the plain unit.
                    int user = 0;
                    if (response.getData().getExchangeUsers() != null){
                        user = response.getData().getExchangeUsers();
                    }
                    // At 10000 or more the count is divided by 10000, truncated to two decimals
                    // and stripped of trailing zeros. For example, 123456 gives 12.34 万人, and
                    // 150000 gives 15. toPlainString is needed because 100000 becomes 10.00, which
                    // strips to 1E+1 and would print that way with toString; toPlainString prints
                    // "10".
                    if (user >= 10000){
                        BigDecimal bigDecimal = new BigDecimal(user);
                        bigDecimal = bigDecimal.divide(unit,2, RoundingMode.DOWN).stripTrailingZeros();
                        tvExchangeUsers.setText(bigDecimal.toPlainString());
                        tvExchangeUsersTips.setText("万人");
                    }else {
                        tvExchangeUsers.setText(""+user);
                        tvExchangeUsersTips.setText("人");
                    }

                    // The exchange amount arrives as a string. Only values that Utils.isEmpty
                    // accepts as non-empty are parsed; otherwise "0.00" is shown and the hint is
                    // hidden.
                    if (!Utils.isEmpty(response.getData().getExchangeAmount())) {
                        // The amount is truncated to two decimals before the threshold check. For
                        // example, "25000.509" becomes 25000.50, then 2.50, and after stripping it
                        // prints 2.5 with the hint; "12.3" prints 12.30, because the branch below
                        // 10000 keeps the scale and does not strip.
                        BigDecimal bigDecimal = new BigDecimal(response.getData().getExchangeAmount()).setScale(2, RoundingMode.DOWN);
                        if (bigDecimal.doubleValue() >= 10000){
                            bigDecimal = bigDecimal.divide(unit,2, RoundingMode.DOWN).stripTrailingZeros();
                            tvExchangeAmount.setText(bigDecimal.toPlainString());
                            tvExchangeAmountTips.setVisibility(View.VISIBLE);
                        }else {
                            tvExchangeAmountTips.setVisibility(View.GONE);
                            tvExchangeAmount.setText(bigDecimal.toString());
                        }
                    }else {
                        tvExchangeAmountTips.setVisibility(View.GONE);
                        tvExchangeAmount.setText("0.00");
                    }



                }
            }
        }, error-> {
            Log.e("兑换统计错误结果",error);
        });
    }

    //用户统计
    private void operatorUserInfo(){
        String url = setUrl("http://app.operator.example/platform/operator/index/get_operator_user_info");
        disposable = NetworkHelper.request(ewpApi.operatorUserInfo(url), response -> {
            Log.d("用户统计结果",new Gson().toJson(response));
            if (response.getCode()==200){
                if (response.getData() != null){
                    BigDecimal unit = new BigDecimal(10000);
                    // Missing counts become 0. The total and active counts are scaled
                    // independently, so one can show 万人 while the other shows 人; for example,
                    // 56789 becomes 5.67 万人.
                    int userCount = response.getData().getUserCount() != null ? response.getData().getUserCount() : 0;
                    int activeUserCount = response.getData().getActiveUserCount() != null ? response.getData().getActiveUserCount() : 0;
                    if (userCount >= 10000){
                        BigDecimal bigDecimal = new BigDecimal(userCount);
                        bigDecimal = bigDecimal.divide(unit,2, RoundingMode.DOWN).stripTrailingZeros();
                        tvUserNum.setText(bigDecimal.toPlainString());
                        tvUserNumTips1.setText("万人");
                    }else {
                        tvUserNum.setText(""+userCount);
                        tvUserNumTips1.setText("人");
                    }
                    if (activeUserCount >= 10000){
                        BigDecimal bigDecimal = new BigDecimal(activeUserCount);
                        bigDecimal = bigDecimal.divide(unit,2, RoundingMode.DOWN).stripTrailingZeros();
                        tvUserNumActive.setText(bigDecimal.toPlainString());
                        tvUserNumActiveTips1.setText("万人");
                    }else {
                        tvUserNumActive.setText(""+activeUserCount);
                        tvUserNumActiveTips1.setText("人");
                    }
                }
            }
        },error -> {
            Log.e("用户统计错误结果",error);
        });
    }

    //店铺统计
    private void operatorShopInfo(){
        String url = setUrl("http://app.operator.example/platform/operator/index/get_operator_shop_info");
        disposable = NetworkHelper.request(ewpApi.operatorUserInfo(url), response -> {
            Log.d("店铺统计结果",new Gson().toJson(response));
            if (response.getCode()==200){
                if (response.getData() != null){
                    BigDecimal unit = new BigDecimal(10000);
                    // Same scaling as the user counts, with the shop unit 家 or 万家; for example,
                    // 20500 shops show as 2.05 万家.
                    int shopCount = response.getData().getShopCount() != null ? response.getData().getShopCount() : 0;
                    int activeShopCount = response.getData().getActiveShopCount() != null ? response.getData().getActiveShopCount() : 0;
                    if (shopCount >= 10000){
                        BigDecimal bigDecimal = new BigDecimal(shopCount);
                        bigDecimal = bigDecimal.divide(unit,2, RoundingMode.DOWN).stripTrailingZeros();
                        tvShopNum.setText(bigDecimal.toPlainString());
                        tvShopNumTips1.setText("万家");
                    }else {
                        tvShopNum.setText(""+shopCount);
                        tvShopNumTips1.setText("家");
                    }
                    if (activeShopCount >= 10000){
                        BigDecimal bigDecimal = new BigDecimal(activeShopCount);
                        bigDecimal = bigDecimal.divide(unit,2, RoundingMode.DOWN).stripTrailingZeros();
                        tvShopNumActive.setText(bigDecimal.toPlainString());
                        tvShopNumActiveTips1.setText("万家");
                    }else {
                        tvShopNumActive.setText(""+activeShopCount);
                        tvShopNumActiveTips1.setText("家");
                    }
                }
            }
        },error -> {
            Log.e("店铺统计错误结果",error);
        });
    }

    //楼盘统计
    private void operatorBuildingInfo(){
        String url = setUrl("http://app.operator.example/platform/operator/index/get_operator_building_info");
        disposable = NetworkHelper.request(ewpApi.operatorUserInfo(url), response -> {
            Log.d("楼盘统计结果",new Gson().toJson(response));
            if (response.getCode()==200){
                if (response.getData() != null){
                    BigDecimal unit = new BigDecimal(10000);
                    // Registered and operating building counts use the same 10000 threshold, with
                    // the unit 个 or 万个; the registered count fills tvCellNum and the operating
                    // count fills tvCellNumUse.
                    int registerBuildingCount = response.getData().getRegisterBuildingCount() != null ? response.getData().getRegisterBuildingCount() : 0;
                    int operatingBuildingCount = response.getData().getOperatingBuildingCount() != null ? response.getData().getOperatingBuildingCount() : 0;
                    if (registerBuildingCount >= 10000){
                        BigDecimal bigDecimal = new BigDecimal(registerBuildingCount);
                        bigDecimal = bigDecimal.divide(unit,2, RoundingMode.DOWN).stripTrailingZeros();
                        tvCellNum.setText(bigDecimal.toPlainString());
                        tvCellNumTips.setText("万个");
                    }else {
                        tvCellNum.setText(""+registerBuildingCount);
                        tvCellNumTips.setText("个");
                    }
                    if (operatingBuildingCount >= 10000){
                        BigDecimal bigDecimal = new BigDecimal(operatingBuildingCount);
                        bigDecimal = bigDecimal.divide(unit,2, RoundingMode.DOWN).stripTrailingZeros();
                        tvCellNumUse.setText(bigDecimal.toPlainString());
                        tvCellNumUseTips.setText("万个");
                    }else {
                        tvCellNumUse.setText(""+operatingBuildingCount);
                        tvCellNumUseTips.setText("个");
                    }
                }
            }
        },error -> {
            Log.e("楼盘统计错误结果",error);
        });
    }


    //主账号获取加盟地区列表
    private void franchiseAreaList() {
        String url = setUrl("http://app.operator.example/platform/operator/index/get_franchise_area_list");
        disposable = NetworkHelper.request(ewpApi.franchiseAreaList(url), response -> {
            // Reset first; it becomes true again only if this response finds no area and shows the
            // no-area dialog.
            isJoinAddressDialog = false;
            Log.d("加盟地区列表结果",new Gson().toJson(response));
            if (response.getCode()==200){
                // A non-empty list replaces both the fragment's copy and the static
                // AppValue.joinList, which code outside this fragment can read.
                if (response.getData() != null && response.getData().size() > 0){
                    joinList.clear();
                    joinList.addAll(response.getData());
                    AppValue.joinList.clear();
                    AppValue.joinList.addAll(response.getData());
                    // The first entry with isDefaultArea == 1 becomes the current area. If no
                    // entry is flagged, joinPos, areaId, currentAreaCode and the label keep their
                    // previous values.
                    for (int i = 0; i < joinList.size(); i++) {
                        JoinAddressBean bean = joinList.get(i);
                        if (bean.getIsDefaultArea() != null && bean.getIsDefaultArea() == 1){ //是否默认地区 0否 1是
                            joinPos = i;
                            areaId = bean.getId();
                            currentAreaCode = bean.getAreaCode();
                            tvArea.setText(bean.getProvince() + bean.getCity() + bean.getArea());
                            // The expiry reminder opens only for the default area and only while
                            // isExpire is still true, so it appears once per fragment instance.
                            if (bean.isExpireSoon() && isExpire){ //即将到期且尚未提醒过
                                isExpire = false;
                                joinAddressExpireTips(bean);
                            }
                            break;
                        }
                    }

                }else {
                    // A null or empty list shows the no-area dialog, but only if the registration
                    // dialog is not already up; a non-200 code skips both branches.
                    if (!isInfoDialog){
                        if (AppValue.isMaster){
                            isJoinAddressDialog = true;
                            tvArea.setText("暂无加盟区域");
                            noJoinAddress();
                        }
                    }
                }
            }
            // Account info is requested after the area flags are final, for any response code; the
            // error branch does not request it.
            accountInfo();
        },error -> {
            Log.e("加盟地区列表错误结果",error);
        });
    }
    //二级营运商（不是主账号获取主运营账号运营区域）
    private void getMainArea() {
        String url = setUrl("http://app.operator.example/platform/operator/index/get_main_area");
        disposable = NetworkHelper.request(ewpApi.getMainArea(url), response -> {
            // Non-master accounts never see the no-area dialog, so this reset keeps the payment
            // check in accountInfo unblocked by an earlier master load.
            isJoinAddressDialog = false;
            Log.d("二级运营商获取主运营账号运营区域结果",new Gson().toJson(response));
            if (response.getCode()==200){
                if (response.getData() != null){
                    // Empty parts are skipped while concatenating, so a province "P", an empty
                    // city and an area "A" produce "PA"; if all three are empty the label is
                    // cleared.
                    String area = "";
                    if (!Utils.isEmpty(response.getData().getProvince()))
                        area = response.getData().getProvince();
                    if (!Utils.isEmpty(response.getData().getCity()))
                        area = area + response.getData().getCity();
                    if (!Utils.isEmpty(response.getData().getArea()))
                        area = area + response.getData().getArea();
                    tvArea.setText(area);
                }else {
                    // Null data shows the no-area placeholder; a non-200 code leaves the label
                    // unchanged.
                    tvArea.setText("暂无加盟区域");
                }
            }
        },error -> {
            Log.e("二级运营商获取主运营账号运营区域错误结果",error);
        });
    }

    //获取账号信息
    private void accountInfo() {
        String url = setUrl("http://app.operator.example/platform/operator/account/get_account_info");
        disposable = NetworkHelper.request(ewpApi.accountInfo(url), response -> {
            Log.d("获取用户信息结果",new Gson().toJson(response));
            if (response.getCode()==200){
                if (response.getData() != null){
                    // Stores userId and payId in the static AppValue fields, which noPayment later
                    // puts into its intents.
                    AppValue.userId = response.getData().getId();
                    if (!Utils.isEmpty(response.getData().getPayId())){
                        AppValue.payId = response.getData().getPayId();
                    }else {
                        // With no payId, the payment prompt opens only for masters and only if
                        // neither earlier blocking dialog was shown in this load.
                        if (!isInfoDialog && !isJoinAddressDialog){
                            if (AppValue.isMaster){
                                noPayment();
                            }
                        }
                    }
                }
            }
        },error -> {
            Log.e("获取用户信息错误结果",error);
        });
    }

    //切换加盟地区信息
    private void changeFranchiseArea(JoinAddressBean info, int pos) {
        // The local currentAreaCode shadows the field: the local holds the code of the chosen
        // area, while this.currentAreaCode still holds the current one until the switch succeeds.
        String id = info.getId();
        String currentAreaCode = info.getAreaCode();
        // The loading dialog is dismissed in both the success and error callbacks.
        LoadingUtils.LoadingDailog(getActivity());
        JSONObject object = new JSONObject();
        try {
            // The body pairs the area being left (areaId, areaCode) with the target area
            // (changeAreaId, changeAreaCode).
            object.put("areaId",areaId);
            object.put("changeAreaId",id);
            object.put("areaCode",this.currentAreaCode);
            object.put("changeAreaCode",currentAreaCode);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        RequestBody body = RequestBody.create(object.toString(),mediaTypeJSON);
        Log.i("切换楼盘参数结果",object.toString());
        String url = setUrl("http://app.operator.example/platform/operator/index/change_franchise_area");
        disposable = NetworkHelper.request(ewpApi.changeFranchiseArea(url, body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("切换楼盘结果",new Gson().toJson(response));
            if (response.getCode()==200){
                // Local state changes only on a 200 response; any other code keeps the old area
                // and shows the server message.
                joinPos = pos;
                areaId = id;
                this.currentAreaCode = currentAreaCode;
                tvArea.setText(info.getProvince() + info.getCity() + info.getArea());

                // autoRefresh starts the refresh header, whose listener reruns setDataLoading, so
                // every panel reloads for the new area.
                smartrefreshlayout.autoRefresh();
            }else {
                showToast(response.getMsg());
            }
        },error -> {
            showToast(error);
            LoadingUtils.LoadingDailogDismess();
            Log.e("切换楼盘错误结果",error);
        });
    }

    //切换加盟区域
    private void selectJoinAddress() {
        // The dialog receives joinList and the preselected joinPos, and returns an index into that
        // same list, which is used to look up the chosen area.
        DialogUtils.showJoinAreaDialog(getActivity(), joinList, joinPos, new SelectJoinAreaDialog1.DialogInterface() {
            @Override
            public void DialogTureInterface(int pos) { //切换加盟区域
                JoinAddressBean info = joinList.get(pos);
                changeFranchiseArea(info,pos);
            }
        });
    }
    //暂无加盟区域
    private void noJoinAddress() {
        // The no-area dialog either opens the franchise application screen or logs the user out
        // via qiutLogin(true).
        DialogUtils.showAgentJoinAreaTipsDialog(getActivity(), new AgentjoinaAreaTipsDialog.DialogInterface() {
            @Override
            public void DialogTureInterface() { //去加盟
                Intent intent = new Intent(getActivity(), AgentJionInfoActivity.class);
                startActivity(intent);
            }

            @Override
            public void QuitInterface() {
                qiutLogin(true);//退出登录
            }
        });
    }

    //未开通自动结算
    private void noPayment() {
        // Which screen opens depends on AppValue.isMaster at the moment of the tap.
        DialogUtils.showPaymentTipsDialog(getActivity(), new WyPaymentTipsDialog.DialogInterface() {
            @Override
            public void DialogTureInterface() { //去开通
                if (AppValue.isMaster){ //主账号：进入自动结算开通页面(运营商自动结算开通页面）
                    Intent intent = new Intent(getActivity(), RebateOpenActivity.class);
                    // Both screens receive entrance=true and the stored payId; the non-master
                    // screen also gets agentUserId from AppValue.userId.
                    intent.putExtra("entrance",true);
                    intent.putExtra("payId",AppValue.payId);
                    startActivity(intent);
                }else { //非主账号：进入自动结算开通页面（二级运营商自动结算开通页面）
                    Intent intent = new Intent(getActivity(), AccountOpenActivity.class);
                    intent.putExtra("agentUserId",AppValue.userId);
                    intent.putExtra("entrance",true);
                    intent.putExtra("payId",AppValue.payId);
                    startActivity(intent);
                }
            }

            @Override
            public void quitLoginInterface() {
                qiutLogin(true);
            }
        });
    }


    //加盟费过期提醒（首页弹窗）
    private void joinAddressExpireTips(JoinAddressBean info) {
        // The dialog shows the renewal amount as text and the end time of the area's validity;
        // confirming opens AgentExtensionActivity with the whole area bean as the "info" extra.
        String time = info.getEffectiveEndTime();
        BigDecimal payAmount = info.getPayAmount();
        DialogUtils.showAgentjoinaAreaExpireTipsDialog(getActivity(), payAmount.toString(), time, new AgentjoinaAreaExpireTipsDialog.DialogInterface() {
            @Override
            public void DialogTureInterface() {
                Intent intent = new Intent(getActivity(), AgentExtensionActivity.class);
                intent.putExtra("info",info);
                startActivity(intent);
            }
        });
    }







}
