/*
 * Runs the merchant's profile tab: it binds the views, fills a four-column grid of menu entries,
 * and loads the account, shop and badge counts from the server. initData builds the grid first and
 * then calls setDataLoading, which pull-to-refresh also calls to fire the account, shop and badge
 * requests again. Their callbacks write into the views and into the shared AppValue fields, so
 * other screens can read the account data later. Taps on the fixed views go through onClick and
 * grid taps through setIntentActivity, and both mostly start another activity. The payment-code
 * and settlement entries are gated by server state held in isOpenCode or fetched on each tap.
 */
package com.privinex.integralusermanager.manager_shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.activity.CustomerActivity;
import com.privinex.integralusermanager.activity.JoinInfoActivity;
import com.privinex.integralusermanager.activity.NoticeActivity;
import com.privinex.integralusermanager.activity.SetActivity;
import com.privinex.integralusermanager.activity.StudyActivity;
import com.privinex.integralusermanager.base.BaseFragment;
import com.privinex.integralusermanager.dialog.ShopCodeTipsDialog;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.interfaces.TipsTotalListener;
import com.privinex.integralusermanager.manager_agent.adapter.MyAdapter;
import com.privinex.integralusermanager.manager_agent.bean.MyBean;
import com.privinex.integralusermanager.manager_shop.activity.AIOActivity;
import com.privinex.integralusermanager.manager_shop.activity.AccountActivity;
import com.privinex.integralusermanager.manager_shop.activity.ComplaintCoverRecordActivity;
import com.privinex.integralusermanager.manager_shop.activity.CouponReportActivity;
import com.privinex.integralusermanager.manager_shop.activity.CustomerReportActivity;
import com.privinex.integralusermanager.manager_shop.activity.FollowListActivity;
import com.privinex.integralusermanager.manager_shop.activity.OrderReportActivity;
import com.privinex.integralusermanager.manager_shop.activity.PaymentCodeActivity;
import com.privinex.integralusermanager.manager_shop.activity.PaymentListActivity;
import com.privinex.integralusermanager.manager_shop.activity.PaymentListOtherActivity;
import com.privinex.integralusermanager.manager_shop.activity.RankConsumerActivity;
import com.privinex.integralusermanager.manager_shop.activity.RankRepeatCustomerActivity;
import com.privinex.integralusermanager.manager_shop.activity.RechargeActivitiesActivity;
import com.privinex.integralusermanager.manager_shop.activity.RechargeReportActivity;
import com.privinex.integralusermanager.manager_shop.activity.RechargeScoreActivity;
import com.privinex.integralusermanager.manager_shop.activity.ScoreCodeActivity;
import com.privinex.integralusermanager.manager_shop.activity.ScoreReportActivity;
import com.privinex.integralusermanager.manager_shop.activity.SettlementActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopAccountInfoActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopCodeActivity;
import com.privinex.integralusermanager.manager_shop.activity.ShopListActivity;
import com.privinex.integralusermanager.manager_shop.activity.UserReportActivity;
import com.privinex.integralusermanager.manager_shop.activity.WaitTaskActivity;
import com.privinex.integralusermanager.manager_shop.activity.WalletActivity;
import com.privinex.integralusermanager.manager_user.activity.ComplaintRecordActivity;
import com.privinex.integralusermanager.manager_user.activity.EvaluateRecordActivity;
import com.privinex.integralusermanager.manager_user.bean.UserBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Description ：商家(我的)
 */
public class MyFragment extends BaseFragment {

    private CircleImageView ivShopHead;
    private TextView tvShopName;
    private TextView tvShopStatus;

    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private RelativeLayout rlSet;
    private RelativeLayout rlNotice;
    private LinearLayout llUserinfo;
    private CircleImageView ivHead;
    private TextView tvName;
    private TextView tvPhone;
    private LinearLayout llShopInfo;
    private LinearLayout llTotal;
    private LinearLayout llFans;
    private TextView tvFans;
    private LinearLayout llFollow;
    private TextView tvFollow;
    private TextView tvComssion;
    private LinearLayout llIntegralInfo;
    private TextView tvIntegralTips;
    private TextView tvIntegral;
    private TextView tvPropertyFee;
    private TextView tvRecharge;
    private LinearLayout llCode;
    private LinearLayout llInternalCode;
    private LinearLayout llCouponCode;
    private LinearLayout llPaymentCode;
    private ImageView ivPaymentCode;
    private TextView tvPaymentCodeTips;
    private RelativeLayout llOrder;
    private TextView tvTips1;
    private LinearLayout llCommonInfo1;
    private LinearLayout llWaitTask;
    private TextView tvWaitTaskNum;
    private LinearLayout llPayment;
    private LinearLayout llOffline;
    private LinearLayout llPayOrder;
    private LinearLayout llRechargeActivity;
    private LinearLayout llReport;
    private LinearLayout llCustomerReport;
    private LinearLayout llUserReport;
    private LinearLayout llInternalReport;
    private LinearLayout llOrderReport;
    private LinearLayout llCouponReport;
    private LinearLayout llRechargeReport;
    private LinearLayout llRepeatReport;
    private LinearLayout llConsumerRanking;
    private RecyclerView rlList;
    private View viewRechargeActivity;

    /**
     * True until the first account response without a payId, so the "no payment code" dialog pops
     * up by itself once per fragment instance. After that it only appears when the payment-code
     * tile is tapped.
     */
    private boolean isFirst = true;

    private String shopId = "";

    /**
     * The adapter is built over this same list object, so myData's clear-and-add changes reach the
     * grid once notifyDataSetChanged runs. The list must not be replaced with a new instance.
     */
    private MyAdapter adapter = null;
    private List<MyBean> list = new ArrayList<>();
    /**
     * Set only in setUserInfo: true when the account response carries a non-empty payId. onClick
     * reads it to choose between opening PaymentCodeActivity and showing the tips dialog.
     */
    private boolean isOpenCode = false;//是否已开通收款码
    /**
     * Set to true just before the automatic dialog in setUserInfo. Either dialog button sets it
     * back to false.
     */
    private boolean isOpenCodeDialog = false;
    /**
     * The last points value from the account response, 0 when absent. It is shown in tvIntegral
     * and passed as the "score" extra to RechargeScoreActivity.
     */
    private int score = 0;//积分
    /**
     * Keeps its previous URL when a later shop response has an empty master image, so the avatar
     * does not go blank on refresh.
     */
    private String shopHeadImg = "";


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_my;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Every later method dereferences these fields, so all lookups must succeed against
        // fragment_shop_my before setListeners or initData touch them.
        smartrefreshlayout = view.findViewById(R.id.smartrefreshlayout);

        scrollView = view.findViewById(R.id.scrollView);
        llUserinfo = view.findViewById(R.id.ll_userinfo);
        ivHead = view.findViewById(R.id.iv_head);
        tvName = view.findViewById(R.id.tv_name);
        tvPhone = view.findViewById(R.id.tv_phone);
        rlSet = view.findViewById(R.id.rl_set);
        llShopInfo = view.findViewById(R.id.ll_shopInfo);
        ivShopHead = view.findViewById(R.id.iv_shopHead);
        tvShopName = view.findViewById(R.id.tv_shopName);
        tvShopStatus = view.findViewById(R.id.tv_shop_status);
        llTotal = view.findViewById(R.id.ll_total);
        llFans = view.findViewById(R.id.ll_fans);
        tvFans = view.findViewById(R.id.tv_fans);
        llFollow = view.findViewById(R.id.ll_follow);
        tvFollow = view.findViewById(R.id.tv_follow);
        tvComssion = view.findViewById(R.id.tv_comssion);
        llIntegralInfo = view.findViewById(R.id.ll_integral_info);
        tvIntegralTips = view.findViewById(R.id.tv_integral_tips);
        tvIntegral = view.findViewById(R.id.tv_integral);
        tvPropertyFee = view.findViewById(R.id.tv_property_fee);
        tvRecharge = view.findViewById(R.id.tv_recharge);
        llCode = view.findViewById(R.id.ll_code);
        llInternalCode = view.findViewById(R.id.ll_internal_code);
        llCouponCode = view.findViewById(R.id.ll_coupon_code);
        llPaymentCode = view.findViewById(R.id.ll_payment_code);
        ivPaymentCode = view.findViewById(R.id.iv_payment_code);
        tvPaymentCodeTips = view.findViewById(R.id.tv_payment_code_tips);
        llOrder = view.findViewById(R.id.ll_order);
        tvTips1 = view.findViewById(R.id.tv_tips1);
        llCommonInfo1 = view.findViewById(R.id.ll_common_info1);
        llWaitTask = view.findViewById(R.id.ll_wait_task);
        tvWaitTaskNum = view.findViewById(R.id.tv_wait_task_num);
        llPayment = view.findViewById(R.id.ll_payment);
        llOffline = view.findViewById(R.id.ll_offline);
        llPayOrder = view.findViewById(R.id.ll_pay_order);
        llRechargeActivity = view.findViewById(R.id.ll_recharge_activity);
        llReport = view.findViewById(R.id.ll_report);
        llCustomerReport = view.findViewById(R.id.ll_customer_report);
        llUserReport = view.findViewById(R.id.ll_user_report);
        llInternalReport = view.findViewById(R.id.ll_internal_report);
        llOrderReport = view.findViewById(R.id.ll_order_report);
        llCouponReport = view.findViewById(R.id.ll_coupon_report);
        llRechargeReport = view.findViewById(R.id.ll_recharge_report);
        llRepeatReport = view.findViewById(R.id.ll_repeat_report);
        llConsumerRanking = view.findViewById(R.id.ll_consumer_ranking);
        rlList = view.findViewById(R.id.rl_list);
        viewRechargeActivity = view.findViewById(R.id.view_recharge_activity);
        rlNotice = view.findViewById(R.id.rl_notice);
        tvNoticeNum = view.findViewById(R.id.tv_notice_num);
    }

    @Override
    protected void setListeners() {
        // The fragment itself is the click listener, so each registered view is routed by its id
        // through onClick below. A view left out of this list never reaches onClick.
        llFans.setOnClickListener(this);
        llFollow.setOnClickListener(this);
        rlSet.setOnClickListener(this);
        tvPropertyFee.setOnClickListener(this);
        tvRecharge.setOnClickListener(this);
        llInternalCode.setOnClickListener(this);
        llCouponCode.setOnClickListener(this);
        llPaymentCode.setOnClickListener(this);
        llWaitTask.setOnClickListener(this);
        llPayment.setOnClickListener(this);
        llOffline.setOnClickListener(this);
        llPayOrder.setOnClickListener(this);
        llRechargeActivity.setOnClickListener(this);
        llUserReport.setOnClickListener(this);
        llInternalReport.setOnClickListener(this);
        llOrderReport.setOnClickListener(this);
        llCouponReport.setOnClickListener(this);
        llRechargeReport.setOnClickListener(this);
        llRepeatReport.setOnClickListener(this);
        llConsumerRanking.setOnClickListener(this);
        llCustomerReport.setOnClickListener(this);
        rlNotice.setOnClickListener(this);

        // Turning off the ScrollView's own overscroll glow leaves the pull gesture to the
        // surrounding SmartRefreshLayout.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        //禁用越界回弹功能
        smartrefreshlayout.setEnableOverScrollBounce(false);
        //设置 Header
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        //设置 footer
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        //禁用加载事件
        smartrefreshlayout.setEnableLoadMore(false);


        // A pull-down reruns the whole server load. The refresh header is closed by accountInfo's
        // callbacks, not by getShopInfo's.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                setDataLoading();
            }
        });
        //tips标签数字
        setTipsTotalListener(new TipsTotalListener() {
            // Receives badge counts from tipsTotal. Only code 1, the menu badges, is acted on; the
            // code 2 result from setDataLoading changes nothing here.
            @Override
            public void tipsTotal(int code, int total) {
                //循环list 替换
                for(int i =0; i<list.size(); i++){
                    MyBean bean = list.get(i);
                    // Only the study-center entry (code 11) takes the count. For a master account
                    // the list holds codes 1,2,3,4,5,6,7,9,11,12, so tipsTotal(1, 3) sets num 3 on
                    // index 8 and redraws only that cell; without code 7 the entry sits at index
                    // 7.
                    if(code == 1 && bean.getCode() == 11){
                        bean.setNum(total);
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        });


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter must exist before myData runs, or myData's notify is skipped. The network
        // load comes last so its callbacks find the views and the list ready.
        initRecyclerView();
        myData();
        setDataLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The only effect on resume is turning a pending finish value of 1 into -1; data is not
        // reloaded here.
        if(AppValue.finish == 1){
            AppValue.finish = -1;
        }
    }

    public void setDataLoading() {
        // The four requests run independently and their callbacks may arrive in any order. Each
        // request overwrites disposable, so that field holds only the one started last.
        isCurrent = true;
        getShopInfo();
        accountInfo();
        tipsTotal(1);//获取菜单标签数量
        tipsTotal(2);//获取消息数量
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the view id picks the target screen. Ids
        // not matched below, and the empty property-fee branch, do nothing more.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.ll_fans) {
            //粉丝
            Intent intent = new Intent(getActivity(), FollowListActivity.class);
            // The same list screen serves fans and follows; "position" 0 selects fans and 1
            // selects follows.
            intent.putExtra("position", 0);
            startActivity(intent);

        } else if (i == R.id.ll_follow) {
            //关注
            Intent intent = new Intent(getActivity(), FollowListActivity.class);
            intent.putExtra("position", 1);
            startActivity(intent);

        } else if (i == R.id.rl_set) {
            //设置中心
            startActivity(new Intent(getActivity(), SetActivity.class));

        } else if (i == R.id.tv_recharge) {
            //积分充值
            Intent intent = new Intent(getActivity(), RechargeScoreActivity.class);
            // Passes the balance from the latest account response, or 0 if none has arrived yet.
            intent.putExtra("score", score);
            startActivity(intent);

        } else if (i == R.id.tv_property_fee) {
            //资产


        } else if (i == R.id.rl_notice) {
            //消息中心
            startActivity(new Intent(getActivity(), NoticeActivity.class));

        } else if (i == R.id.ll_internal_code) {
            //内码
            startActivity(new Intent(getActivity(), ScoreCodeActivity.class));

        } else if (i == R.id.ll_coupon_code) {
            //抵扣码
            startActivity(new Intent(getActivity(), ShopCodeActivity.class));

        } else if (i == R.id.ll_payment_code) {
            //收款码
            if (isOpenCode) {
                // Reached only once an account response has reported a payId.
                startActivity(new Intent(getActivity(), PaymentCodeActivity.class));
            } else {
                // Without a payId, the tap re-shows the dialog that points the user to the shop
                // list.
                noPayCode();
            }

        } else if (i == R.id.ll_wait_task) {
            //待办事宜
            startActivity(new Intent(getActivity(), WaitTaskActivity.class));

        } else if (i == R.id.ll_payment) {
            //收款单
            startActivity(new Intent(getActivity(), PaymentListActivity.class));

        } else if (i == R.id.ll_offline) {
            //线下收款单
            startActivity(new Intent(getActivity(), PaymentListOtherActivity.class));

        } else if (i == R.id.ll_recharge_activity) {
            //充值活动
            startActivity(new Intent(getActivity(), RechargeActivitiesActivity.class));

        } else if (i == R.id.ll_user_report) {
            //用户报表
            startActivity(new Intent(getActivity(), UserReportActivity.class));

        } else if (i == R.id.ll_internal_report) {
            //内码报表
            startActivity(new Intent(getActivity(), ScoreReportActivity.class));

        } else if (i == R.id.ll_order_report) {
            //订单报表
            startActivity(new Intent(getActivity(), OrderReportActivity.class));

        } else if (i == R.id.ll_coupon_report) {
            //抵扣券报表
            startActivity(new Intent(getActivity(), CouponReportActivity.class));

        } else if (i == R.id.ll_recharge_report) {
            //充值报表
            startActivity(new Intent(getActivity(), RechargeReportActivity.class));

        } else if (i == R.id.ll_repeat_report) {
            //用户复购榜
            startActivity(new Intent(getActivity(), RankRepeatCustomerActivity.class));

        } else if (i == R.id.ll_consumer_ranking) {
            //消费者排行榜
            startActivity(new Intent(getActivity(), RankConsumerActivity.class));

        } else if (i == R.id.ll_customer_report) {
            //顾客消费报表
            startActivity(new Intent(getActivity(), CustomerReportActivity.class));

        }
    }

    private void initRecyclerView() {
        // The adapter shares the fragment's list by reference. The third argument is passed as
        // given.
        adapter = new MyAdapter(getActivity(), list, 3);
        // Four cells per row, scrolling vertically; nine or ten entries fill three rows.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        manager.setOrientation(RecyclerView.VERTICAL);
        rlList.setLayoutManager(manager);
        rlList.setAdapter(adapter);
        // The list may still be empty at this point; myData fills it and notifies again.
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new MyAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                // The position is used directly as an index into the shared list, so it stays
                // valid only while the list matches what the adapter last drew.
                MyBean b = list.get(position);
                setIntentActivity(b);
            }
        });
    }

    private void setIntentActivity(MyBean b) {
        // Stays null for code 8, which starts its own request instead, and for any code not
        // matched, so nothing starts in those cases.
        Intent intent = null;
        // Each menu code maps to one target screen. Code 8 passes 2 to isSettlementApply, which
        // selects SettlementActivity rather than WalletActivity when settlement is open.
        if (b.getCode() == 1) {
            //商家账号
            intent = new Intent(getActivity(), ShopAccountInfoActivity.class);
        } else if (b.getCode() == 2) {
            //店铺管理
            intent = new Intent(getActivity(), ShopListActivity.class);
        } else if (b.getCode() == 3) {
            //评价咨询
            intent = new Intent(getActivity(), EvaluateRecordActivity.class);
        } else if (b.getCode() == 4) {
            //投诉建议
            intent = new Intent(getActivity(), ComplaintRecordActivity.class);
        } else if (b.getCode() == 5) {
            //我被投诉
            intent = new Intent(getActivity(), ComplaintCoverRecordActivity.class);
        } else if (b.getCode() == 6) {
            //收款机
            intent = new Intent(getActivity(), AIOActivity.class);
        } else if (b.getCode() == 7) {
            //店长账号
            intent = new Intent(getActivity(), AccountActivity.class);
        } else if (b.getCode() == 8) {
            //结算
            isSettlementApply(2);
        } else if (b.getCode() == 9) {
            //客服中心
            intent = new Intent(getActivity(), CustomerActivity.class);
        } else if (b.getCode() == 10) {
            //消息中心
            intent = new Intent(getActivity(), NoticeActivity.class);
        } else if (b.getCode() == 11) {
            //学习中心
            intent = new Intent(getActivity(), StudyActivity.class);
        } else if (b.getCode() == 12) {
            //加盟政策
            intent = new Intent(getActivity(), JoinInfoActivity.class);
        }
        // Guards the cases above where no intent was built.
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void myData() {

        // Master accounts see the recharge button and the recharge-activity entry, and
        // viewRechargeActivity is hidden. Other accounts get the opposite.
        if (AppValue.isMaster) {
            tvRecharge.setVisibility(View.VISIBLE);
            llRechargeActivity.setVisibility(View.VISIBLE);
            viewRechargeActivity.setVisibility(View.GONE);
        } else {
            tvRecharge.setVisibility(View.GONE);
            llRechargeActivity.setVisibility(View.GONE);
            viewRechargeActivity.setVisibility(View.VISIBLE);
        }

        // The list is rebuilt from scratch, so repeated calls do not duplicate entries.
        list.clear();
        MyBean bean = null;

        // Entries go into the grid in the order they are added here; the numeric code, not the
        // position, decides what a tap does.
        bean = new MyBean();
        bean.setCode(1);
        bean.setImg(R.mipmap.grzx_sjzh);
        bean.setName("商家账号");
        list.add(bean);

        bean = new MyBean();
        bean.setCode(2);
        bean.setImg(R.mipmap.grzx_dpgl);
        bean.setName("店铺管理");
        list.add(bean);

        bean = new MyBean();
        bean.setCode(3);
        bean.setImg(R.mipmap.grzx_pjzx2);
        bean.setName("评价咨询");
        list.add(bean);

        //投诉建议
        bean = new MyBean();
        bean.setCode(4);
        bean.setImg(R.mipmap.grzx_tsjy2);
        bean.setName("投诉建议");
        list.add(bean);

        //我被投诉
        bean = new MyBean();
        bean.setCode(5);
        bean.setImg(R.mipmap.grzx_wbts);
        bean.setName("我被投诉");
        list.add(bean);

        bean = new MyBean();
        bean.setCode(6);
        bean.setImg(R.mipmap.grzx_skj);
        bean.setName("收款机");
        list.add(bean);

        // Code 7 exists only for master accounts, which shifts every later entry by one position.
        if (AppValue.isMaster) {
            bean = new MyBean();
            bean.setCode(7);
            bean.setImg(R.mipmap.grzx_dzzh);
            bean.setName("店长账号");
            list.add(bean);
        }

        //客服
        bean = new MyBean();
        bean.setCode(9);
        bean.setImg(R.mipmap.grzx_kfzx1);
        bean.setName("客服中心");
        list.add(bean);

        //学习中心
        bean = new MyBean();
        bean.setCode(11);
        bean.setImg(R.mipmap.grzx_xxzx1);
        bean.setName("学习中心");
        list.add(bean);

        //加盟政策
        bean = new MyBean();
        bean.setCode(12);
        bean.setImg(R.mipmap.grzx_zsjm1);
        bean.setName("加盟政策");
        list.add(bean);

        // Guards calls made before initRecyclerView; in initData the adapter already exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取用户信息
     */
    private void accountInfo() {
        // The full URL is passed through the inherited setUrl before the request is issued.
        String newUrl = setUrl("http://app.example/platform/merchant/account/get_account_info");
        disposable = NetworkHelper.request(ewpApi.accountInfo(newUrl),
                response -> {
                    // Both callbacks close the refresh and load-more states, so the
                    // pull-to-refresh header ends when this request finishes, whether it succeeds
                    // or fails.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("获取用户信息结果", new Gson().toJson(response));
                    // Only code 200 updates the screen; any other code shows the server message
                    // and leaves the old values in place.
                    if (response.getCode() == 200) {
                        setUserInfo(response.getData());
                    } else {
                        showToast(response.getMsg());
                    }
                },
                error -> {
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    // A transport error is only logged; the views keep their previous values.
                    Log.e("获取用户信息错误结果", error);
                });
    }

    private void setUserInfo(UserBean data) {
        // When data is null the AppValue fields are left untouched, but the header block after
        // this if still renders from them.
        if (data != null) {
            AppValue.userId = data.getId();
            // A top-level account has no parent or a parent of "-1", and is treated as its own
            // parent. For example, id "42" with parentId "-1" gives AppValue.parentId "42".
            if(Utils.isEmpty(data.getParentId()) || data.getParentId().equals("-1")){
                AppValue.parentId = data.getId();
            }else{
                AppValue.parentId = data.getParentId();
            }
            AppValue.headImg = data.getHeadImg();
            AppValue.userName = data.getName();
            AppValue.phone = data.getPhone();
            // The id label below is filled from the invite code, not from the account id.
            AppValue.accountId = data.getInviteCode();

            // An empty payId does not clear a payId stored earlier in AppValue. The payment-code
            // state below still reads data directly.
            if(!Utils.isEmpty(data.getPayId())){
                AppValue.payId = data.getPayId();
            }

            // Missing counts show as "0" rather than "null".
            int fansNum = 0;
            if(data.getFansNum() != null){
                fansNum = data.getFansNum();
            }
            tvFans.setText(fansNum + "");

            int followNum = 0;
            if(data.getFollowNum() != null){
                followNum = data.getFollowNum();
            }
            tvFollow.setText(followNum + "");

            // scaleValue must be a decimal string. intValue drops the fraction, so "12.75" shows
            // as "12%" and "-0.5" as "0%".
            int scale = 0;
            if(!Utils.isEmpty(data.getScaleValue())){
                scale = new BigDecimal(data.getScaleValue()).intValue();
            }
            tvComssion.setText(scale + "%");

            // The shop name comes from AppValue here. getShopInfo also writes this view, so the
            // text shown is from whichever callback runs last.
            tvShopName.setText(Utils.isEmpty(AppValue.shopName) ? "" : AppValue.shopName);

            // Activated shows "已激活" on the ffca58 style; otherwise "未激活" on the fe443d style.
            if (data.isActivated()) {
                tvShopStatus.setText("已激活");
                tvShopStatus.setTextColor(getResources().getColor(R.color.ffca58, null));
                tvShopStatus.setBackgroundResource(R.drawable.bg_999999_3_stroke);
            } else {
                tvShopStatus.setText("未激活");
                tvShopStatus.setTextColor(getResources().getColor(R.color.fe443d, null));
                tvShopStatus.setBackgroundResource(R.drawable.bg_facaca_3_stroke);
            }
            // Reset before reading, so a missing points field shows 0 and is passed on as 0, not
            // as the previous balance.
            score = 0;
            if (data.getPoints() != null) {
                score = data.getPoints();
            }
            tvIntegral.setText(score + "");

            //设置收款码颜色
            if (!Utils.isEmpty(data.getPayId())) {
                // An enabled payment code gets the red gradient and skm4 icon and hides the tip.
                // Without one, the grey style, skm3 icon and visible tip are used.
                isOpenCode = true;
                llPaymentCode.setBackgroundResource(R.drawable.gradient_f26b6a_ef5e5d);
                tvPaymentCodeTips.setVisibility(View.GONE);
                ivPaymentCode.setBackgroundResource(R.mipmap.skm4);
            } else {
                isOpenCode = false;
                llPaymentCode.setBackgroundResource(R.drawable.gradient_b9b9b9_9b9b9b);
                tvPaymentCodeTips.setVisibility(View.VISIBLE);
                ivPaymentCode.setBackgroundResource(R.mipmap.skm3);

                // The dialog appears automatically on the first response without a payId only.
                // Later refreshes without one stay silent until the tile is tapped.
                if (isFirst) {
                    isFirst = false;
                    isOpenCodeDialog = true;
                    noPayCode();
                }
            }

        }

        // Reads AppValue rather than data, so a null or failed response still shows the last known
        // avatar, name and id.
        if (!Utils.isEmpty(AppValue.headImg)) {
            //头像
            String url = FileImageUtil.getFileUrl(AppValue.headImg, "logo", "WEBP");
            Glide.with(this)
                    .load(url)
                    .centerCrop()
                    .error(R.mipmap.tx_yh)
                    .into(ivHead);
        }
        if (!Utils.isEmpty(AppValue.userName)) {
            //昵称
            tvName.setText(AppValue.userName);
        }
        // Falls back to "暂无" when no invite code has been stored.
        if (!Utils.isEmpty(AppValue.accountId)) {
            //ID
            tvPhone.setText("账号ID:" + AppValue.accountId);
        } else {
            tvPhone.setText("账号ID:暂无");
        }

    }

    /**
     * Shows the tips dialog about the missing payment code. Confirming closes it and opens the
     * shop list; cancelling only clears isOpenCodeDialog.
     */
    private void noPayCode() {
        DialogUtils.showShopCodeTipsDialog(getActivity(), new ShopCodeTipsDialog.DialogInterface() {
            @Override
            public void DialogTureInterface() {
                //关闭彈窗
                isOpenCodeDialog = false;
                // The dialog is closed before the activity starts, so it is not left showing over
                // this fragment on return.
                DialogUtils.closeShopCodeTipsDialog();
                //店铺列表
                Intent intent = new Intent(getActivity(), ShopListActivity.class);
                startActivity(intent);
            }

            @Override
            public void DialogCancelInterface() {
                isOpenCodeDialog = false;
            }
        });
    }

    /**
     * 结算功能是否完善
     */
    private void isSettlementApply(int code) {
        // A loading dialog blocks the screen until either callback dismisses it.
        LoadingUtils.LoadingDailog(getActivity());
        String newUrl = setUrl("http://app.example/platform/merchant/account/is_settlement_apply");
        disposable = NetworkHelper.request(ewpApi.isSettlementApply(newUrl),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("结算功能是否完善结果", new Gson().toJson(response));
                    // A non-200 code only dismisses the loading dialog; no message is shown.
                    if (response.getCode() == 200) {
                        // When settlement is not enabled, the dialog's confirm button submits an
                        // application through applySettlementOpen.
                        if(!response.getData().isData()){
                            DialogUtils.showTipsDialog1(getActivity(), "申请开通", "提示", "您尚未开通结算功能，暂无法操作。", 0, new TipsDialog1.DialogInterface() {
                                @Override
                                public void DialogTureInterface() {
                                    //申请开通
                                    applySettlementOpen();
                                }
                            });
                        }else{
                            // Status 4 is the only value that opens a screen. Status 5, null or
                            // any other value shows the same waiting message.
                            if(response.getData().getSettlementApplyStatus() != null && response.getData().getSettlementApplyStatus() == 4){
                                // The code argument chooses the target: 1 opens WalletActivity,
                                // any other value opens SettlementActivity; the grid entry passes
                                // 2.
                                if(code == 1){
                                    //我的钱包
                                    Intent intent = new Intent(getActivity(), WalletActivity.class);
                                    startActivity(intent);
                                }else{
                                    //申请结算
                                    Intent intent = new Intent(getActivity(), SettlementActivity.class);
                                    startActivity(intent);
                                }
                            } else if(response.getData().getSettlementApplyStatus() != null && response.getData().getSettlementApplyStatus() == 5){
                                // Same message as the fallback branch below.
                                setSettlementDialog("请等待运营商或客服审核通过后使用");
                            }else{
                                //结算审核中
                                setSettlementDialog("请等待运营商或客服审核通过后使用");
                            }
                        }
                    }
                },
                error -> {
                    // On a transport error the loading dialog is dismissed and the error is only
                    // logged.
                    LoadingUtils.LoadingDailogDismess();
                    Log.e("结算功能是否完善错误结果", error);
                });
    }
    //结算审核中
    private void setSettlementDialog(String tips2) {
        // The confirm callback is empty, so the dialog only informs.
        DialogUtils.showTipsDialog1(getActivity(), "确定", "申请已提交", tips2, 0, new TipsDialog1.DialogInterface() {
            @Override
            public void DialogTureInterface() {
            }
        });
        // After showing, the sure button on the dialog held in the static tipsDialig is hidden,
        // checked for null first.
        if(TipsDialog1.tipsDialig != null){
            TipsDialog1.tipsDialig.setTvSureVisi(View.GONE);
        }
    }

    /**
     * 申请开通结算
     */
    private void applySettlementOpen() {
        // Submits the settlement application with a blocking loading dialog, dismissed by both
        // callbacks.
        LoadingUtils.LoadingDailog(getActivity());
        String newUrl = setUrl("http://app.example/platform/merchant/account/apply_settlement_open");
        disposable = NetworkHelper.request(ewpApi.applySettlementOpen(newUrl),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("开通结算功能结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // On success the user is told the application was submitted; nothing on
                        // this screen is reloaded.
                        showCustom("审核提交成功");

                    } else {
                        showToast(response.getMsg());
                    }
                },
                error -> {
                    LoadingUtils.LoadingDailogDismess();
                    // Unlike the other requests here, a transport error is shown to the user as
                    // well as logged.
                    showToast(error);
                    Log.e("开通结算功能错误结果", error);
                });
    }


    /**
     * 获取商家(店铺)信息
     */
    private void getShopInfo() {
        // Loads the shop avatar and name; it does not end the pull-to-refresh state.
        String newUrl = setUrl("http://app.example/platform/merchant/index/get_shop_info");
        disposable = NetworkHelper.request(ewpApi.getShopInfo(newUrl),
                response -> {
                    Log.d("店铺信息结果", new Gson().toJson(response));
                    // Both a 200 code and a non-null body are required; otherwise the response is
                    // only logged.
                    if (response.getCode() == 200 && response.getData() != null) {
                        // An empty master image keeps the previous shopHeadImg, so a first
                        // response without one loads an empty URL and falls back to tx_sj.
                        if(!Utils.isEmpty(response.getData().getMasterImg())){
                            shopHeadImg = FileImageUtil.getFileUrl(response.getData().getMasterImg(), "logo", "WEBP");
                        }
                        // Inside the lambda, this is the fragment, so Glide ties the load to the
                        // fragment's lifecycle.
                        Glide.with(this)
                                .load(shopHeadImg)
                                .centerCrop()
                                .error(R.mipmap.tx_sj)
                                .into(ivShopHead);
                        // Overwrites the name that setUserInfo took from AppValue when this
                        // response arrives later; an empty name clears the text.
                        tvShopName.setText(Utils.isEmpty(response.getData().getShopName()) ? "" : response.getData().getShopName());
                    }
                },
                error -> {
                    // Failures are only logged; the shop avatar and name keep whatever was shown
                    // before.
                    Log.e("店铺信息错误结果", error);
                });
    }

}
