/*
 * Builds the user's "My" page: it binds the header, counters and menu entries, routes taps to
 * other screens, and fills the page from several server requests. `initData` and every
 * pull-to-refresh call `setDataLoading`, which starts the account, address, tips and gift-coin
 * requests one after another without waiting for earlier replies. The account reply is written
 * into the static `AppValue` fields, and `setUserInfo` then draws the header from those fields.
 * Every request stores its handle in the shared `disposable` field, so that field holds only the
 * most recently started request. `onClick` dispatches all registered views by id.
 */
package com.privinex.integralusermanager.manager_user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.activity.CustomerActivity;
import com.privinex.integralusermanager.activity.EditAddressActivity;
import com.privinex.integralusermanager.activity.JoinInfoActivity;
import com.privinex.integralusermanager.activity.NoticeActivity;
import com.privinex.integralusermanager.activity.SetActivity;
import com.privinex.integralusermanager.activity.StudyActivity;
import com.privinex.integralusermanager.base.BaseFragment;
import com.privinex.integralusermanager.bean.AddressBean;
import com.privinex.integralusermanager.dialog.PropertyTipsDialog;
import com.privinex.integralusermanager.dialog.TipsDialog;
import com.privinex.integralusermanager.manager_shop.activity.ScoreCodeActivity;
import com.privinex.integralusermanager.manager_user.activity.CellListActivity;
import com.privinex.integralusermanager.manager_user.activity.CollectionListActivity;
import com.privinex.integralusermanager.manager_user.activity.ComplaintRecordActivity;
import com.privinex.integralusermanager.manager_user.activity.EvaluateRecordActivity;
import com.privinex.integralusermanager.manager_user.activity.ExchangeActivity;
import com.privinex.integralusermanager.manager_user.activity.ExchangeRecordActivity;
import com.privinex.integralusermanager.manager_user.activity.ExpenseReportActivity;
import com.privinex.integralusermanager.manager_user.activity.FollowListActivity;
import com.privinex.integralusermanager.manager_user.activity.FootPrintActivity;
import com.privinex.integralusermanager.manager_user.activity.GivenCoinActivity;
import com.privinex.integralusermanager.manager_user.activity.LineUpActivity;
import com.privinex.integralusermanager.manager_user.activity.PayOrderActivity;
import com.privinex.integralusermanager.manager_user.activity.PromotionCodeActivity;
import com.privinex.integralusermanager.manager_user.activity.ScoreReportActivity;
import com.privinex.integralusermanager.manager_user.activity.WaitTaskActivity;
import com.privinex.integralusermanager.manager_user.bean.UserBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 我的
 */
public class MyFragment extends BaseFragment {

    /**
     * Pull-down refresh container; its refresh callback reruns `setDataLoading`, and only
     * `accountInfo`'s callbacks end the refresh animation.
     */
    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private LinearLayout llUserinfo;
    /**
     * Avatar, loaded by Glide in `setUserInfo` only when `AppValue.headImg` is non-empty.
     */
    private CircleImageView ivHead;
    private TextView tvName;
    /**
     * Partner badge, shown only when the account reply reports `isPartner()`; otherwise it is
     * removed from layout with `GONE`.
     */
    private TextView tvPartner;
    private TextView tvPhone;
    private RelativeLayout rlSet;
    private LinearLayout llTotal;
    private LinearLayout llCollectTotal;
    /**
     * Collection, follow and footprint counters, written as text by `setUserInfo`, with a null
     * count shown as "0".
     */
    private TextView tvCollectTotal;
    private LinearLayout llInterestTotal;
    private TextView tvInterestTotal;
    private LinearLayout llPromotionTotal;
    private TextView tvPromotionTotal;
    private LinearLayout llInternalInfo;
    /**
     * Points balance text, set from `getPoints()` or "0" when the server sends none.
     */
    private TextView tvTotalIntegral;
    private TextView tvExchange;
    private LinearLayout llCouponPack;
    private LinearLayout llCardPack;
    private RelativeLayout rlCode;
    private LinearLayout llScoreCode;
    private LinearLayout llPromotionCode;
    private LinearLayout llPartner;
    private RelativeLayout rlCommonInfo;
    private LinearLayout llWaitTask;
    private TextView tvWaitTaskNum;
    private LinearLayout llPayOrder;
    private LinearLayout llComplaint;
    private TextView tvComplaintNum;
    private LinearLayout llEvaluate;
    private LinearLayout llLineUp;
    private TextView tvLineUpNum;
    private LinearLayout llReportInfo;
    private LinearLayout llStatisticsInfo;
    private LinearLayout llInternalReport;
    private LinearLayout llExpenseReport;
    private LinearLayout llCouponReport;
    private LinearLayout llCardReport;
    private LinearLayout llServerInfo;
    private LinearLayout llStudy;
    private LinearLayout llCustomerService;
    private LinearLayout llJoin;
    private RelativeLayout rlNotice;
    /**
     * Gift-coin entry; `spCheck` shows it only on a code-200 reply whose data is true.
     */
    private TextView tvGive;

    @Override
    protected int getLayoutId() {
        // Layout inflated for this fragment; every id looked up in `initViews` must exist in it.
        return R.layout.fragment_user_my;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Each lookup relies on the id being present in the inflated layout. A missing id leaves
        // the field null, and the matching `setOnClickListener` call in `setListeners` would then
        // throw `NullPointerException`.
        smartrefreshlayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefreshlayout);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        llUserinfo = (LinearLayout) view.findViewById(R.id.ll_userinfo);
        ivHead = (CircleImageView) view.findViewById(R.id.iv_head);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvPartner = (TextView) view.findViewById(R.id.tv_partner);
        tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        rlSet = (RelativeLayout) view.findViewById(R.id.rl_set);
        llTotal = (LinearLayout) view.findViewById(R.id.ll_total);
        llCollectTotal = (LinearLayout) view.findViewById(R.id.ll_collect_total);
        tvCollectTotal = (TextView) view.findViewById(R.id.tv_collect_total);
        llInterestTotal = (LinearLayout) view.findViewById(R.id.ll_interest_total);
        tvInterestTotal = (TextView) view.findViewById(R.id.tv_interest_total);
        llPromotionTotal = (LinearLayout) view.findViewById(R.id.ll_promotion_total);
        tvPromotionTotal = (TextView) view.findViewById(R.id.tv_promotion_total);
        llInternalInfo = (LinearLayout) view.findViewById(R.id.ll_internal_info);
        tvTotalIntegral = (TextView) view.findViewById(R.id.tv_total_integral);
        tvExchange = (TextView) view.findViewById(R.id.tv_exchange);
        llCouponPack = (LinearLayout) view.findViewById(R.id.ll_coupon_pack);
        llCardPack = (LinearLayout) view.findViewById(R.id.ll_card_pack);
        rlCode = (RelativeLayout) view.findViewById(R.id.rl_code);
        llScoreCode = (LinearLayout) view.findViewById(R.id.ll_score_code);
        llPromotionCode = (LinearLayout) view.findViewById(R.id.ll_promotion_code);
        llPartner = (LinearLayout) view.findViewById(R.id.ll_partner);
        rlCommonInfo = (RelativeLayout) view.findViewById(R.id.rl_common_info);
        llWaitTask = (LinearLayout) view.findViewById(R.id.ll_wait_task);
        tvWaitTaskNum = (TextView) view.findViewById(R.id.tv_wait_task_num);
        llPayOrder = (LinearLayout) view.findViewById(R.id.ll_pay_order);
        llComplaint = (LinearLayout) view.findViewById(R.id.ll_complaint);
        tvComplaintNum = (TextView) view.findViewById(R.id.tv_complaint_num);
        llEvaluate = (LinearLayout) view.findViewById(R.id.ll_evaluate);
        llLineUp = (LinearLayout) view.findViewById(R.id.ll_lineUp);
        tvLineUpNum = (TextView) view.findViewById(R.id.tv_lineUp_num);
        llReportInfo = (LinearLayout) view.findViewById(R.id.ll_report_info);
        llStatisticsInfo = (LinearLayout) view.findViewById(R.id.ll_statistics_info);
        llInternalReport = (LinearLayout) view.findViewById(R.id.ll_internal_report);
        llExpenseReport = (LinearLayout) view.findViewById(R.id.ll_expense_report);
        llCouponReport = (LinearLayout) view.findViewById(R.id.ll_coupon_report);
        llCardReport = (LinearLayout) view.findViewById(R.id.ll_card_report);
        llServerInfo = (LinearLayout) view.findViewById(R.id.ll_server_info);
        llStudy = (LinearLayout) view.findViewById(R.id.ll_study);
        tvStudyNum = (TextView) view.findViewById(R.id.tv_study_num);
        llCustomerService = (LinearLayout) view.findViewById(R.id.ll_customer_service);
        llJoin = (LinearLayout) view.findViewById(R.id.ll_join);
        rlNotice = (RelativeLayout) view.findViewById(R.id.rl_notice);
        tvNoticeNum = (TextView) view.findViewById(R.id.tv_notice_num);
        tvGive = (TextView) view.findViewById(R.id.tv_give);
    }

    @Override
    protected void setListeners() {
        // Every entry registers this fragment as its listener, so `onClick` must have an id branch
        // for each one; a registered view with no branch only reaches `super.onClick`.
        tvGive.setOnClickListener(this);
        rlSet.setOnClickListener(this);
        llCollectTotal.setOnClickListener(this);
        llInterestTotal.setOnClickListener(this);
        llPromotionTotal.setOnClickListener(this);
        tvExchange.setOnClickListener(this);
        llPayOrder.setOnClickListener(this);
        llWaitTask.setOnClickListener(this);
        llEvaluate.setOnClickListener(this);
        llComplaint.setOnClickListener(this);
        llLineUp.setOnClickListener(this);
        llCouponPack.setOnClickListener(this);
        llCardPack.setOnClickListener(this);
        llInternalReport.setOnClickListener(this);
        llCouponReport.setOnClickListener(this);
        llCardReport.setOnClickListener(this);
        llExpenseReport.setOnClickListener(this);
        llStudy.setOnClickListener(this);
        llCustomerService.setOnClickListener(this);
        llJoin.setOnClickListener(this);
        rlNotice.setOnClickListener(this);
        llPromotionCode.setOnClickListener(this);
        llScoreCode.setOnClickListener(this);
        llPartner.setOnClickListener(this);


        // Turns off the scroll view's own overscroll effect so pulling at the top is handled only
        // by the refresh layout's header.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Bounce and load-more are both disabled, leaving pull-down refresh as the only gesture
        // the layout reacts to.
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh reissues every request in `setDataLoading`, not just the account info.
                setDataLoading();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // First load when the fragment's data is initialised; later reloads come only from
        // pull-to-refresh.
        setDataLoading();
    }

    /**
     * 加载数据
     */
    public void setDataLoading() {
        // The five calls do not wait for each other, so their replies can update the page in any
        // order. The refresh header closes when the account reply or its error arrives, regardless
        // of the other requests.
        accountInfo();
        // 检查地址用户信息是否完善
        addressCheck();
        tipsTotal(1);
        tipsTotal(2);
        spCheck();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first for every click, before the id dispatch below.
        super.onClick(v);
        // Plain if/else chain on view ids; `tv_exchange` and `ll_my_property` both open
        // `CellListActivity`.
        int id = v.getId();
        if (id == R.id.rl_set) { //设置
            startActivity(new Intent(getActivity(), SetActivity.class));
        } else if (id == R.id.ll_collect_total) {//我的收藏
            startActivity(new Intent(getActivity(), CollectionListActivity.class));
        } else if (id == R.id.ll_interest_total) { //我的关注
            startActivity(new Intent(getActivity(), FollowListActivity.class));
        } else if (id == R.id.ll_promotion_total) { //我的足迹
            startActivity(new Intent(getActivity(), FootPrintActivity.class));
        } else if (id == R.id.tv_give) {//发放金币
            startActivity(new Intent(getActivity(), GivenCoinActivity.class));
        } else if (id == R.id.tv_exchange) {//兑换记录
            startActivity(new Intent(getActivity(), CellListActivity.class));
        } else if (id == R.id.ll_coupon_pack || id == R.id.ll_card_pack) {//优惠券卡包
            // 点击无操作
        } else if (id == R.id.ll_score_code) {//积分码
            startActivity(new Intent(getActivity(), ScoreCodeActivity.class));
        } else if (id == R.id.ll_promotion_code) {//推广码
            startActivity(new Intent(getActivity(), PromotionCodeActivity.class));
        } else if (id == R.id.ll_partner) {//合伙人
            // The partner, coupon-report and card-report entries all call `setDialogTips` with an
            // empty string instead of starting an activity.
            setDialogTips("");
        } else if (id == R.id.ll_wait_task) {//我的工单
            startActivity(new Intent(getActivity(), WaitTaskActivity.class));
        } else if (id == R.id.ll_lineUp) {//预约排队
            startActivity(new Intent(getActivity(), LineUpActivity.class));
        } else if (id == R.id.ll_pay_order) {//支付订单
            startActivity(new Intent(getActivity(), PayOrderActivity.class));
        } else if (id == R.id.ll_evaluate) {//我的评价
            startActivity(new Intent(getActivity(), EvaluateRecordActivity.class));
        } else if (id == R.id.ll_complaint) {//我的投诉
            startActivity(new Intent(getActivity(), ComplaintRecordActivity.class));
        } else if (id == R.id.ll_internal_report) {//积分报表
            startActivity(new Intent(getActivity(), ScoreReportActivity.class));
        } else if (id == R.id.ll_expense_report) {//消费报表
            startActivity(new Intent(getActivity(), ExpenseReportActivity.class));
        } else if (id == R.id.ll_coupon_report) {//优惠券
            setDialogTips("");
        } else if (id == R.id.ll_card_report) {//会员卡
            setDialogTips("");
        } else if (id == R.id.ll_my_property) {//我的小区
            startActivity(new Intent(getActivity(), CellListActivity.class));
        } else if (id == R.id.ll_study) {//线上学习
            startActivity(new Intent(getActivity(), StudyActivity.class));
        } else if (id == R.id.ll_customer_service) {//客服电话与咨询
            startActivity(new Intent(getActivity(), CustomerActivity.class));
        } else if (id == R.id.ll_join) {//我要加盟
            startActivity(new Intent(getActivity(), JoinInfoActivity.class));
        }else if (id == R.id.rl_notice) {//系统消息
            startActivity(new Intent(getActivity(), NoticeActivity.class));
        }
    }

    /**
     * 获取个人用户信息
     */
    private void accountInfo() {
        // `setUrl` turns the endpoint into the key passed to `ewpApi`. Code 200 hands the data to
        // `setUserInfo`; any other code shows the server's message as a toast.
        String urlKey = setUrl("https://app.userportal.example/platform/user/account/get_account_info");
        disposable = NetworkHelper.request(ewpApi.accountInfo(urlKey), (response) -> {
                    // The refresh is finished in both the success and error callbacks so the
                    // header never stays spinning when the request fails.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("获取用户信息结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        setUserInfo(response.getData());
                    } else {
                        showToast(response.getMsg());
                    }
                },
                (throwable) -> {
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.e("获取用户信息错误结果", throwable);
                });
    }

    /**
     * 设置用户信息
     */
    private void setUserInfo(UserBean bean) {
        // A null bean skips the `AppValue` update, but the drawing below still runs from whatever
        // `AppValue` already held, so the header keeps showing the last known user.
        if (bean != null) {
            // `AppValue` fields are static and app-wide, so other screens read these values too;
            // `accountId` is filled from the invite code.
            AppValue.userId = bean.getId();
            AppValue.headImg = bean.getHeadImg();
            AppValue.userName = bean.getName();
            AppValue.phone = bean.getPhone();
            AppValue.accountId = bean.getInviteCode();

            if (bean.isPartner()) {
                tvPartner.setVisibility(View.VISIBLE);
            } else {
                tvPartner.setVisibility(View.GONE);
            }

            // String concatenation turns a non-null count into text (for example, a count of 12
            // gives "12"), while null gives "0".
            tvCollectTotal.setText(bean.getCollectionNum() == null ?
                    "0" : "" + bean.getCollectionNum());
            tvInterestTotal.setText(bean.getFollowNum() == null ?
                    "0" : "" + bean.getFollowNum());
            tvPromotionTotal.setText(bean.getFootprintNum() == null ?
                    "0" : "" + bean.getFootprintNum());

            tvTotalIntegral.setText(bean.getPoints() != null ?
                    ("" + bean.getPoints()) : "0");
        }
        // The image URL comes from `FileImageUtil` using the stored value with "logo" and "WEBP".
        // A failed load shows the `tx_yh` mipmap, and an empty value leaves the current image
        // untouched.
        if (!Utils.isEmpty(AppValue.headImg)) {
            String url = FileImageUtil.getFileUrl(AppValue.headImg, "logo", "WEBP");
            Glide.with(this)
                    .load(url)
                    .centerCrop()
                    .error(R.mipmap.tx_yh)
                    .into(ivHead);
        }
        // An empty name leaves the previous name text in place instead of clearing it.
        if (!Utils.isEmpty(AppValue.userName)) {
            tvName.setText(AppValue.userName);
        }
        // The account-ID line always gets a value: the invite code after the prefix, or "暂无" when
        // `Utils.isEmpty` reports it empty.
        if (!Utils.isEmpty(AppValue.accountId)) {
            tvPhone.setText("账号ID:" + AppValue.accountId);
        } else {
            tvPhone.setText("账号ID:暂无");
        }
    }

    /**
     * 是否存在小区信息
     */
    private void hasCommunity(int pageType) {
        // The loading dialog is shown before the request. On code 200 with data true, `pageType` 1
        // opens `ExchangeActivity` and any other value opens `ExchangeRecordActivity`.
        LoadingUtils.LoadingDailog(getActivity());
        String urlKey = setUrl("https://app.userportal.example/platform/user/account/has_community");
        disposable = NetworkHelper.request(ewpApi.hasCommunity(urlKey), (bean) -> {
                    Log.d("判断物业信息是否完善结果", new Gson().toJson(bean));
                    if (bean.getCode() == 200) {
                        if (bean.getData() == true) {
                            if (pageType == 1) {
                                startActivity(new Intent(getActivity(), ExchangeActivity.class));
                            } else {
                                startActivity(new Intent(getActivity(), ExchangeRecordActivity.class));
                            }
                        } else {
                            // When no community is recorded, the property-tips dialog appears
                            // instead; confirming closes it and opens `CellListActivity` to pick
                            // one.
                            DialogUtils.showPropertyTipsDialog(getActivity(), new PropertyTipsDialog.DialogInterface() {

                                @Override
                                public void DialogTureInterface() {
                                    DialogUtils.closePropertyTipsDialog();
                                    Intent intent = new Intent(getActivity(), CellListActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }
                    } else {
                        // A non-200 reply only shows the server message; no screen is opened.
                        showToast(bean.getMsg());
                    }
                },
                (throwable) -> {
                    Log.e("判断物业信息是否完善错误结果", throwable);
                });
    }

    /**
     * 判断地址用户信息是否完善
     */
    private void addressCheck() {
        // The prompt appears only when the reply has data, its inner flag is explicitly false
        // (null does not count), and `AppValue.isUserAddress` is true. A non-200 reply or an error
        // shows nothing beyond the log.
        String urlKey = setUrl("https://app.userportal.example/platform/user/account/address_check");
        disposable = NetworkHelper.request(ewpApi.addressCheck(urlKey), (bean) -> {
                    Log.d("判断地址信息是否完善结果", new Gson().toJson(bean));
                    if (bean.getCode() == 200) {
                        if (bean.getData() != null && bean.getData().getData() != null && !bean.getData().getData()
                                && AppValue.isUserAddress) {
                            DialogUtils.showTipsDialog2(getActivity(), "", "你的地址信息未完善，点击去完善", new TipsDialog.DialogInterface() {
                                @Override
                                public void DialogTureInterface() {
                                    // Confirming copies the server's province, city, area and
                                    // street codes and names into a `UserBean`. That bean is
                                    // passed as "address" with `pageType` 10, so
                                    // `EditAddressActivity` opens with those fields filled in.
                                    UserBean address = new UserBean();
                                    address.setProvinceCode(bean.getData().getProvinceCode());
                                    address.setProvince(bean.getData().getProvince());
                                    address.setCityCode(bean.getData().getCityCode());
                                    address.setCity(bean.getData().getCity());
                                    address.setAreaCode(bean.getData().getAreaCode());
                                    address.setArea(bean.getData().getArea());
                                    address.setStreetCode(bean.getData().getStreetCode());
                                    address.setStreet(bean.getData().getStreet());
                                    Intent intent = new Intent(getActivity(), EditAddressActivity.class);
                                    intent.putExtra("pageType", 10);
                                    intent.putExtra("address", address);
                                    startActivity(intent);
                                }
                            });
                            // Reconfigures the dialog through the static `TipsDialog.tipsDialog`
                            // instance right after showing it, setting type 2 and the "不再提示"/"去完善"
                            // button labels. The null check skips this if no instance is held.
                            if (TipsDialog.tipsDialog != null) {
                                TipsDialog.tipsDialog.setType(2);
                                TipsDialog.tipsDialog.setCancelSurtText("不再提示", "去完善");
                            }
                        }
                    }
                },
                (throwable) -> {
                    Log.e("判断地址信息是否完善错误结果", throwable);
                });
    }

    /**
     * 是否有发放金币
     */
    private void spCheck() {
        // Code 200 with data true shows the gift-coin entry, and any other code hides it. A
        // network error only logs, so the entry keeps its previous visibility.
        String urlKey = setUrl("https://app.userportal.example/platform/user/sp/check");
        disposable = NetworkHelper.request(ewpApi.spCheck(urlKey), (bean) -> {
                    Log.d("是否有发放金币结果", new Gson().toJson(bean));
                    if (bean.getCode() == 200) {
                        if (bean.getData() == true) {
                            tvGive.setVisibility(View.VISIBLE);
                        } else {
                            tvGive.setVisibility(View.GONE);
                        }
                    } else {
                        tvGive.setVisibility(View.GONE);
                    }
                },
                (throwable) -> {
                    Log.e("是否有发放金币错误结果", throwable);
                });
    }
}
