/*
 * Builds a profile screen whose layout and menu depend on the global AppValue.isMaster flag.
 * initViews looks up the views, setListeners wires clicks, pull-to-refresh and a tip-count
 * callback, and initData creates the two grid adapters before filling them. myData picks
 * role-specific icons, margins and menu items; each menu item is a MyBean whose numeric code
 * setIntentActivity turns into a screen to open. setDataLoading runs on first load and on every
 * pull-down. It fetches account info, copies the result into AppValue fields and the header views,
 * then requests tip counts that can update a badge in the service grid.
 */
package com.privinex.integralusermanager.manager_agent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.privinex.integralusermanager.interfaces.TipsTotalListener;
import com.privinex.integralusermanager.manager_agent.activity.AccountActivity;
import com.privinex.integralusermanager.manager_agent.activity.AgentInfoActivity;
import com.privinex.integralusermanager.manager_agent.activity.AgentJionInfoActivity;
import com.privinex.integralusermanager.manager_agent.activity.CellReportActivity;
import com.privinex.integralusermanager.manager_agent.activity.ComplaintUserActivity;
import com.privinex.integralusermanager.manager_agent.activity.ConsumptionReportActivity;
import com.privinex.integralusermanager.manager_agent.activity.RankCellActivity;
import com.privinex.integralusermanager.manager_agent.activity.RankShopActivity;
import com.privinex.integralusermanager.manager_agent.activity.ScoreInfoActivity;
import com.privinex.integralusermanager.manager_agent.activity.ScoreReportActivity;
import com.privinex.integralusermanager.manager_agent.activity.SettlementReportActivity;
import com.privinex.integralusermanager.manager_agent.activity.ShopReportActivity;
import com.privinex.integralusermanager.manager_agent.activity.TopUpShopActivity;
import com.privinex.integralusermanager.manager_agent.activity.UserReportActivity;
import com.privinex.integralusermanager.manager_agent.activity.WaitTaskActivity;
import com.privinex.integralusermanager.manager_agent.adapter.MyAdapter;
import com.privinex.integralusermanager.manager_agent.bean.MyBean;
import com.privinex.integralusermanager.manager_property.activity.SettlementActivity;
import com.privinex.integralusermanager.manager_property.activity.SupermarketActivity;
import com.privinex.integralusermanager.manager_shop.activity.ComplaintCoverRecordActivity;
import com.privinex.integralusermanager.manager_shop.activity.RebateOpenActivity;
import com.privinex.integralusermanager.manager_shop.activity.ScoreCodeActivity;
import com.privinex.integralusermanager.manager_shop.activity.WalletActivity;
import com.privinex.integralusermanager.manager_user.activity.ComplaintRecordActivity;
import com.privinex.integralusermanager.manager_user.activity.PromotionCodeActivity;
import com.privinex.integralusermanager.manager_user.activity.ScoreRecordActivity;
import com.privinex.integralusermanager.manager_user.bean.UserBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的
 */
public class MyFragment extends BaseFragment {
    /**
     * Pull-to-refresh container; pulling it calls setDataLoading, and both accountInfo callbacks
     * end its refresh animation.
     */
    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    //用户信息
    private LinearLayout llUserinfo;
    private CircleImageView ivHead;
    private TextView tvName,tvPhone;
    private RelativeLayout rlNotice;
    private RelativeLayout rlSet;

    //内部信息
    private LinearLayout llInternalInfo;
    /**
     * tvScore shows the account's points from setUserInfo; tvScoreInfo is clickable and opens
     * ScoreInfoActivity.
     */
    private TextView tvScore,tvScoreInfo;
    /**
     * Visible only when AppValue.isMaster is false (see myData); a click opens WalletActivity.
     */
    private TextView tvWallet;
    //代理参数
    private LinearLayout llAgentTab;
    /**
     * Shown and hidden together with llAgentTab, following the same isMaster check.
     */
    private View viewAgentTab;
    //积分码,推广码,扫一扫
    private RelativeLayout rlCode;
    /**
     * llScoreCode is visible only for master accounts; promotion code and scan stay visible for
     * both roles.
     */
    private LinearLayout llScoreCode,llPromotionCode,llScan;
    /**
     * Their images and right margins are swapped by role in myData.
     */
    private ImageView ivPromotionCode,ivScan;
    //常用信息列表
    private RelativeLayout rlCommonInfo;
    private TextView tvTips1;
    /**
     * Grid for the common-function items held in list.
     */
    private RecyclerView rvList;
    //报表信息
    private LinearLayout llReportInfo;
    private LinearLayout llShopReport,llCellReport,llUserReport,llScoreReport,llConsumptionReport,llCellRank,llShopRank,llSettlementReport;
    //服务中心列表
    private LinearLayout llServerInfo;
    /**
     * Grid for the service-center items held in serviceList.
     */
    private RecyclerView rvList1;



    /**
     * Created in initRecyclerView; stays null until then, which is why myData checks it before
     * notifying.
     */
    private MyAdapter adapter = null;
    /**
     * Filled by myData; the click handler reads items from this same list by position, so it must
     * stay in step with what the adapter shows.
     */
    private List<MyBean> list = new ArrayList<>();
    private MyAdapter serviceAdapter= null;
    /**
     * Service-center items; the tip-count listener searches this list for code 53 to update its
     * badge number.
     */
    private List<MyBean> serviceList = new ArrayList<>();

    /**
     * Set by setUserInfo only when the server returns a non-empty parent id other than "-1";
     * otherwise the previous value is kept.
     */
    private String parentId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_agent_my;
    }

    @Override
    protected void initViews(View fragmentRootView, Bundle savedInstanceState) {
        // Only looks up views here; visibility, images and list contents are set later in myData,
        // so these references must exist before initData runs.
        smartrefreshlayout = fragmentRootView.findViewById(R.id.smartrefreshlayout);
        scrollView = fragmentRootView.findViewById(R.id.scrollView);
        //用户信息
        llUserinfo = fragmentRootView.findViewById(R.id.ll_userinfo);
        ivHead = fragmentRootView.findViewById(R.id.iv_head);
        tvName = fragmentRootView.findViewById(R.id.tv_name);
        tvPhone = fragmentRootView.findViewById(R.id.tv_phone);
        rlNotice = fragmentRootView.findViewById(R.id.rl_notice);
        tvNoticeNum = fragmentRootView.findViewById(R.id.tv_notice_num);
        rlSet = fragmentRootView.findViewById(R.id.rl_set);
        //内部信息
        llInternalInfo = fragmentRootView.findViewById(R.id.ll_internal_info);
        tvScore = fragmentRootView.findViewById(R.id.tv_score);
        tvScoreInfo = fragmentRootView.findViewById(R.id.tv_score_info);
        tvWallet = fragmentRootView.findViewById(R.id.tv_wallet);
        //代理参数
        llAgentTab = fragmentRootView.findViewById(R.id.ll_agent_tab);
        //积分码,推广码,扫一扫
        rlCode = fragmentRootView.findViewById(R.id.rl_code);
        llScoreCode = fragmentRootView.findViewById(R.id.ll_score_code);
        llPromotionCode = fragmentRootView.findViewById(R.id.ll_promotion_code);
        llScan = fragmentRootView.findViewById(R.id.ll_scan);
        //常用信息列表
        rlCommonInfo = fragmentRootView.findViewById(R.id.rl_common_info);
        tvTips1 = fragmentRootView.findViewById(R.id.tv_tips1);
        rvList = fragmentRootView.findViewById(R.id.rv_list);
        //报表信息
        llReportInfo = fragmentRootView.findViewById(R.id.ll_report_info);
        llShopReport = fragmentRootView.findViewById(R.id.ll_shop_report);
        llCellReport = fragmentRootView.findViewById(R.id.ll_cell_report);
        llUserReport = fragmentRootView.findViewById(R.id.ll_user_report);
        llScoreReport = fragmentRootView.findViewById(R.id.ll_score_report);
        llConsumptionReport = fragmentRootView.findViewById(R.id.ll_consumption_report);
        llCellRank = fragmentRootView.findViewById(R.id.ll_cell_rank);
        llShopRank = fragmentRootView.findViewById(R.id.ll_shop_rank);
        llSettlementReport = fragmentRootView.findViewById(R.id.ll_settlement_report);
        //服务中心列表
        llServerInfo = fragmentRootView.findViewById(R.id.ll_server_info);
        rvList1 = fragmentRootView.findViewById(R.id.rv_list1);
        ivPromotionCode = fragmentRootView.findViewById(R.id.iv_promotion_code);
        ivScan = fragmentRootView.findViewById(R.id.iv_scan);
        viewAgentTab = fragmentRootView.findViewById(R.id.view_agent_tab);
    }

    @Override
    protected void setListeners() {
        //金额
        tvWallet.setOnClickListener(this);
        //设置
        rlSet.setOnClickListener(this);
        //扫码
        llScan.setOnClickListener(this);
        //代理参数
        llAgentTab.setOnClickListener(this);
        //门店报表
        llShopReport.setOnClickListener(this);
        //片区报表
        llCellReport.setOnClickListener(this);
        //金币报表
        llScoreReport.setOnClickListener(this);
        //车主报表
        llUserReport.setOnClickListener(this);
        //消费报表
        llConsumptionReport.setOnClickListener(this);
        //门店排行
        llShopRank.setOnClickListener(this);
        //片区排行
        llCellRank.setOnClickListener(this);
        //结算报表
        llSettlementReport.setOnClickListener(this);
        //积分码
        llScoreCode.setOnClickListener(this);
        //推广码
        llPromotionCode.setOnClickListener(this);
        //金币详情
        tvScoreInfo.setOnClickListener(this);
        //消息
        rlNotice.setOnClickListener(this);



        // Overscroll effects are turned off on the scroll view and the refresh layout, so pulling
        // past the top only shows the refresh header.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Only pull-down refresh is active; accountInfo still calls finishLoadMore, which makes
        // both ends safe to close.
        smartrefreshlayout.setEnableLoadMore(false);//是否启用上拉加载功能
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-down reruns the same account query as the first display, so the header,
                // points and tip counts refresh together.
                setDataLoading();
            }
        });

        //扫一扫后的结果
        activityResult_scan();

        //提示数量回调，更新学习中心的数量
        setTipsTotalListener(new TipsTotalListener() {
            @Override
            public void tipsTotal(int code, int tipsNum) {
                // Only a callback with code 1 changes anything: every service item with code 53
                // (学习中心) gets tipsNum as its number and only that row is redrawn. Other codes pass
                // through the loop without effect.
                for (int i = 0; i < serviceList.size(); i++) {
                    MyBean bean = serviceList.get(i);
                    if (code == 1) {
                        if (bean.getCode() == 53) {
                            bean.setNum(tipsNum);
                            serviceAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Adapters are built first so that myData finds them non-null and notifies them after
        // refilling the lists.
        initRecyclerView();
        initRv_service();
        // Sets role-dependent views and items from AppValue.isMaster as it stands at this moment;
        // the menu is not rebuilt on refresh.
        myData();
        // Starts the first account query; later calls come from pull-to-refresh.
        setDataLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 加载数据
     */
    public void setDataLoading() {
        // Shared entry for the first load and for pull-to-refresh; it marks isCurrent before the
        // request starts.
        isCurrent = true;
        accountInfo();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; any id not matched below does nothing more here.
        super.onClick(v);
        int id = v.getId();
        Intent intent;
        //扫一扫
        if (id == R.id.ll_scan) {
            // Launches scanning; the scan result is handled by the setup started in setListeners
            // through activityResult_scan.
            scanCode();
        }
        //设置
        else if (id == R.id.rl_set) {
            intent = new Intent(getActivity(), SetActivity.class);
            startActivity(intent);
        }
        //公告
        else if (id == R.id.rl_notice) {
            intent = new Intent(getActivity(), NoticeActivity.class);
            startActivity(intent);
        }
        //积分码
        else if (id == R.id.ll_score_code) {
            intent = new Intent(getActivity(), ScoreCodeActivity.class);
            startActivity(intent);
        }
        //推广码
        else if (id == R.id.ll_promotion_code) {
            intent = new Intent(getActivity(), PromotionCodeActivity.class);
            startActivity(intent);
        }
        //金币记录
        else if (id == R.id.tv_score_info) {
            intent = new Intent(getActivity(), ScoreInfoActivity.class);
            startActivity(intent);
        }
        //代理参数设置
        else if (id == R.id.ll_agent_tab) {
            // Agent-parameter row, visible only for master accounts, shows a tips dialog instead
            // of opening a screen.
            setDialogTips("");
        }
        //金额
        else if (id == R.id.tv_wallet) {
            intent = new Intent(getActivity(), WalletActivity.class);
            startActivity(intent);
        }
        //门店排行
        else if (id == R.id.ll_shop_rank) {
            intent = new Intent(getActivity(), RankShopActivity.class);
            startActivity(intent);
        }
        //片区排行
        else if (id == R.id.ll_cell_rank) {
            intent = new Intent(getActivity(), RankCellActivity.class);
            startActivity(intent);
        }
        //门店报表
        else if (id == R.id.ll_shop_report) {
            intent = new Intent(getActivity(), ShopReportActivity.class);
            startActivity(intent);
        }
        //片区报表
        else if (id == R.id.ll_cell_report) {
            intent = new Intent(getActivity(), CellReportActivity.class);
            startActivity(intent);
        }
        //金币报表
        else if (id == R.id.ll_score_report) {
            intent = new Intent(getActivity(), ScoreReportActivity.class);
            startActivity(intent);
        }
        //车主报表
        else if (id == R.id.ll_user_report) {
            intent = new Intent(getActivity(), UserReportActivity.class);
            startActivity(intent);
        }
        //消费报表
        else if (id == R.id.ll_consumption_report) {
            intent = new Intent(getActivity(), ConsumptionReportActivity.class);
            startActivity(intent);
        }
        //结算报表
        else if (id == R.id.ll_settlement_report) {
            intent = new Intent(getActivity(), SettlementReportActivity.class);
            startActivity(intent);
        }
    }


    private void initRecyclerView() {
        // Both grids use four columns, so for example the five non-master service items fill one
        // row of four plus one item on a second row.
        adapter = new MyAdapter(getActivity(),list,3);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(),4);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new MyAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View v, int position) {
                // The position from the adapter indexes the fragment's own list, then the item's
                // code decides the target screen.
                MyBean bean = list.get(position);
                setIntentActivity(bean);
            }
        });
    }

    private void initRv_service() {
        serviceAdapter = new MyAdapter(getActivity(),serviceList,3);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(),4);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList1.setLayoutManager(linearLayoutManager);
        rvList1.setAdapter(serviceAdapter);
        serviceAdapter.notifyDataSetChanged();
        serviceAdapter.setAdapterOnClickListener(new MyAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View v, int position) {
                // Same routing as the common grid, but the lookup uses serviceList, since the
                // position belongs to the service grid.
                MyBean bean = serviceList.get(position);
                setIntentActivity(bean);
            }
        });
    }

    /**
     * Maps an item code to a screen. Codes 2 and 10, or any code with no branch, leave intent null
     * so nothing starts; codes below 51 come from the common list and 51 and up from the service
     * list, except 5, which myData puts in the service list.
     */
    private void setIntentActivity(MyBean bean){
        Intent intent = null;
        //编号与 myData() 中各功能项的编号对应，2 和 10 不跳转
        int code = bean.getCode();
        // These are separate if statements rather than an else-if chain, but each tests a
        // different code, so at most one assigns intent for a given item.
        if (code == 1) {
            intent = new Intent(getActivity(), ScoreRecordActivity.class);
        } if (code == 2) {
            intent = null;
        } if (code == 3) {
            intent = new Intent(getActivity(), WaitTaskActivity.class);
        } if (code == 4) {
            intent = new Intent(getActivity(), SupermarketActivity.class);
        } if (code == 5) {
            intent = new Intent(getActivity(), AccountActivity.class);
        } if (code == 6) {
            intent = new Intent(getActivity(), TopUpShopActivity.class);
        } if (code == 7) {
            intent = new Intent(getActivity(), ComplaintUserActivity.class);
        } if (code == 8) {
            intent = new Intent(getActivity(), ComplaintRecordActivity.class);
        } if (code == 9) {
            intent = new Intent(getActivity(), ComplaintCoverRecordActivity.class);
        } if (code == 10) {
            intent = null;
        } if (code == 51) {
            intent = new Intent(getActivity(), AgentInfoActivity.class);
        } if (code == 52) {
            intent = new Intent(getActivity(), AgentJionInfoActivity.class);
        } if (code == 53) {
            intent = new Intent(getActivity(), StudyActivity.class);
        } if (code == 54) {
            intent = new Intent(getActivity(), CustomerActivity.class);
        } if (code == 55) {
            intent = new Intent(getActivity(), JoinInfoActivity.class);
        } if (code == 56) {
            intent = new Intent(getActivity(), NoticeActivity.class);
        } if (code == 57) {
            // Both branches open RebateOpenActivity with entrance=true and the current payId; only
            // the non-master branch also passes agentUserId. myData adds the code-57 item only
            // when isMaster is true at the time it builds the list.
            if (AppValue.isMaster)
            {
                intent = new Intent(getActivity(), RebateOpenActivity.class);
                intent.putExtra("entrance",true);
                intent.putExtra("payId",AppValue.payId);
            } else {
                intent = new Intent(getActivity(), RebateOpenActivity.class);
                intent.putExtra("agentUserId",AppValue.userId);
                intent.putExtra("entrance",true);
                intent.putExtra("payId",AppValue.payId);
            }

        }if (code == 58) {
            intent = new Intent(getActivity(), SettlementActivity.class);
        }
        // Null means the code has no target, so the click is ignored instead of starting an empty
        // intent.
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void myData() {
        // Master accounts show the agent tab and score code and hide the wallet; other accounts
        // get the reverse, with different icons and spacing.
        if (AppValue.isMaster)//代理
        {
            viewAgentTab.setVisibility(View.VISIBLE);
            llAgentTab.setVisibility(View.VISIBLE);
            tvWallet.setVisibility(View.GONE);

            llScoreCode.setVisibility(View.VISIBLE);
            ivPromotionCode.setImageResource(R.mipmap.grzx_tgm3);
            ivScan.setImageResource(R.mipmap.saoyisao8);

            // Master layout clears the right margin of both icons; the cast assumes their parent
            // uses margin-aware layout params.
            ViewGroup.MarginLayoutParams lp1 = (ViewGroup.MarginLayoutParams)ivPromotionCode.getLayoutParams();
            lp1.rightMargin = 0;
            ivPromotionCode.setLayoutParams(lp1);
            ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams)ivScan.getLayoutParams();
            lp2.rightMargin = 0;
            ivScan.setLayoutParams(lp2);
        } else {
            viewAgentTab.setVisibility(View.GONE);
            llAgentTab.setVisibility(View.GONE);
            tvWallet.setVisibility(View.VISIBLE);

            llScoreCode.setVisibility(View.GONE);
            ivPromotionCode.setImageResource(R.mipmap.grzx_tgm4);
            ivScan.setImageResource(R.mipmap.saoyisao9);

            // Converts 11 dp to pixels with rounding: at density 3.0 it gives 11 × 3.0 + 0.5 =
            // 33.5, truncated to 33 px; at density 2.625 it gives 29 px.
            int margin = (int)(11 * getResources().getDisplayMetrics().density + 0.5f);
            ViewGroup.MarginLayoutParams lp1 = (ViewGroup.MarginLayoutParams)ivPromotionCode.getLayoutParams();
            lp1.rightMargin = margin;
            ivPromotionCode.setLayoutParams(lp1);

            ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams)ivScan.getLayoutParams();
            lp2.rightMargin = margin;
            ivScan.setLayoutParams(lp2);
        }

        //常用信息
        list.clear();
        // The common list is rebuilt from scratch on each call, so calling myData twice leaves no
        // duplicates. A master account ends up with seven items (codes 1, 3, 4, 6, 7, 8, 9) and
        // any other account with five (1, 3, 7, 8, 9).
        MyBean bean1 = new MyBean();
        bean1.setCode(1);
        bean1.setImg(R.mipmap.grzx_jbjl);
        bean1.setName("金币记录");
        list.add(bean1);

        MyBean bean0 = new MyBean();
        bean0.setCode(3);
        bean0.setImg(R.mipmap.grzx_dbsy1);
        bean0.setName("待办事宜");
        list.add(bean0);

        if (AppValue.isMaster) {
            MyBean bean5 = new MyBean();
            bean5.setCode(4);
            bean5.setImg(R.mipmap.grzx_jfcs);
            bean5.setName("免鸟超市");
            list.add(bean5);

            MyBean bean2 = new MyBean();
            bean2.setCode(6);
            bean2.setImg(R.mipmap.grzx_zddp);
            bean2.setName("置顶店铺");
            // This item and the three complaint items below carry a hide flag; how it is shown
            // depends on MyAdapter.
            bean2.setHide(true);
            list.add(bean2);
        }

        MyBean bean4 = new MyBean();
        bean4.setCode(7);
        bean4.setImg(R.mipmap.grzx_yhts);
        bean4.setName("用户投诉");
        bean4.setHide(true);
        list.add(bean4);

        MyBean bean5 = new MyBean();
        bean5.setCode(8);
        bean5.setImg(R.mipmap.grzx_tsjy1);
        bean5.setName("投诉建议");
        bean5.setHide(true);
        list.add(bean5);

        MyBean bean6 = new MyBean();
        bean6.setCode(9);
        bean6.setImg(R.mipmap.grzx_wbts1);
        bean6.setName("我被投诉");
        bean6.setHide(true);
        list.add(bean6);

        // The same list object passed to the adapter was cleared and refilled, so a notify is
        // enough to redraw it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        //服务中心
        serviceList.clear();
        // Every account gets 登记信息, 学习中心, 客服中心, 加盟政策 and 佣金结算 (51, 53, 54, 55, 58), five items in
        // all.
        MyBean ebean1 = new MyBean();
        ebean1.setCode(51);
        ebean1.setImg(R.mipmap.grzx_djxx);
        ebean1.setName("登记信息");
        serviceList.add(ebean1);

        if (AppValue.isMaster)//代理
        {
            // Master accounts also get codes 52 and 5 here and 57 below, eight service items in
            // total, which fill exactly two rows of four.
            MyBean ebean2 = new MyBean();
            ebean2.setCode(52);
            ebean2.setImg(R.mipmap.grzx_lhyy);
            ebean2.setName("加盟区域");
            serviceList.add(ebean2);

            MyBean ebean0 = new MyBean();
            ebean0.setCode(5);
            ebean0.setImg(R.mipmap.grzx_ejdl);
            ebean0.setName("二级代理");
            serviceList.add(ebean0);
        }

        MyBean ebean3 = new MyBean();
        ebean3.setCode(53);
        ebean3.setImg(R.mipmap.grzx_xxzx1);
        ebean3.setName("学习中心");
        serviceList.add(ebean3);

        MyBean ebean4 = new MyBean();
        ebean4.setCode(54);
        ebean4.setImg(R.mipmap.grzx_kfzx1);
        ebean4.setName("客服中心");
        serviceList.add(ebean4);

        MyBean ebean5 = new MyBean();
        ebean5.setCode(55);
        ebean5.setImg(R.mipmap.grzx_zsjm1);
        ebean5.setName("加盟政策");
        serviceList.add(ebean5);


        if (AppValue.isMaster)//代理
        {
            // Only master accounts get the payment-account entry, which is the only path that adds
            // code 57.
            MyBean ebean7 = new MyBean();
            ebean7.setCode(57);
            ebean7.setImg(R.mipmap.grzx_skzh);
            ebean7.setName("收款账号");
            serviceList.add(ebean7);
        }

        MyBean ebean8 = new MyBean();
        ebean8.setCode(58);
        ebean8.setImg(R.mipmap.grzx_zdjs);
        ebean8.setName("佣金结算");
        serviceList.add(ebean8);

        // Notify only once adapters exist; initData guarantees this by creating them first.
        if (serviceAdapter != null) {
            serviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 账户信息查询
     */
    private void accountInfo() {
        // setUrl prepares the endpoint and the request is kept in disposable, so the base class
        // can manage the call's lifetime.
        String url = setUrl("http://api.example/platform/operator/account/get_account_info");
        disposable = NetworkHelper.request(ewpApi.accountInfo(url), response -> {
            // Both ends of the refresh layout are closed first on success, so the spinner stops
            // even if showing the data fails later.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("获取用户信息结果",new Gson().toJson(response));
            // Only code 200 updates the user info; any other code shows the server's message and
            // leaves the current values on screen.
            if (response.getCode() == 200) {
                setUserInfo(response.getData());
            } else {
                showToast(response.getMsg());
            }
            //tips提示
            tipsTotal(1);
            // Together with the call above, tip counts are requested after every answered request,
            // whatever its code, but not after a network error. The listener from setListeners
            // reacts only to code 1.
            tipsTotal(2);
        }, errorMsg -> {
            // On failure the spinner is still stopped and the error is only logged; the screen
            // keeps its earlier data.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.e("获取用户信息错误结果",errorMsg);
        });
    }
    /**
     * A null user skips the AppValue updates, but the header is still drawn from whatever AppValue
     * already holds, so earlier values stay visible.
     */
    private void setUserInfo(UserBean user) {
        if (user != null) {
            // These global AppValue fields are overwritten with the server values even when they
            // are empty; other screens that read AppValue see them from now on.
            AppValue.userId = user.getId();
            AppValue.headImg = user.getHeadImg();//头像
            AppValue.userName = user.getName();//名称
            AppValue.phone = user.getPhone();//手机号
            AppValue.accountId = user.getInviteCode();//账户ID

            // A null points value is shown as "0"; any other value is shown through string
            // conversion.
            tvScore.setText(user.getPoints() == null? "0":user.getPoints()+"");
            if (!Utils.isEmpty(user.getPayId())) {
                // payId is replaced only by a non-empty value, so an earlier pay id survives a
                // response without one; RebateOpenActivity receives it through setIntentActivity.
                AppValue.payId = user.getPayId();//支付账户
            }
        }
        //头像
        if (!Utils.isEmpty(AppValue.headImg)) {
            // The stored image key is turned into a URL with the "logo" and "WEBP" arguments
            // before loading.
            String fileUrl = FileImageUtil.getFileUrl(AppValue.headImg,
                            "logo", "WEBP");

            // Loads the avatar centre-cropped and falls back to the default tx_yh image if loading
            // fails; with no stored avatar, nothing is loaded here.
            Glide.with(this).load(fileUrl).centerCrop()
                    .error(R.mipmap.tx_yh).into(ivHead);
        }
        //名称
        if (!Utils.isEmpty(AppValue.userName)) {
            tvName.setText(AppValue.userName);
        }
        //账户ID
        if (!Utils.isEmpty(AppValue.accountId)) {
            // The account id shown is the invite code stored in AppValue.accountId; if it is
            // empty, the placeholder text 暂无 is shown.
            tvPhone.setText("账号ID:" + AppValue.accountId);
        } else {
            tvPhone.setText("账号ID:暂无");
        }
        //上级ID
        if (user != null && !Utils.isEmpty(user.getParentId()) && !user.getParentId().equals("-1")) {
            // "-1" is treated like an empty parent id: it never replaces the stored value.
            parentId = user.getParentId();
        }
    }
}
