/*
 * Voucher detail screen that fills itself from fixed local values and makes no network request:
 * intView binds the views, shows the group-buy parts and hides the single buy button, sets three
 * stacked avatars, fills a four-item list and starts a countdown. The countdown's onTick and
 * onFinish write into tvEndDate, and the timer object is kept in a field so onDestroy can stop it.
 * setNoData switches between the list and the empty-state panel by list size. Pull-down refresh is
 * enabled with a header, and load-more is turned off.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.manager_user.adapter.VoucherTPInfoAdapter;
import com.privinex.integralusermanager.utils.CountdownTimerUtils;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;
import com.privinex.integralusermanager.view.PileAvertView;
import com.privinex.integralusermanager.view.RatingBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 代金券详情
 */
public class VoucherTPInfoActivity extends BaseActivity
{
    //标题栏
    private RelativeLayout rlTitles;

    private RelativeLayout rlFinishs;

    private ImageView ivFinish;

    private SmartRefreshLayout smartrefreshlayout;

    //非标题栏
    private ScrollView scrollView;

    private TextView tvVoucherMoney ,tvVoucherName ,tvEndDate ,tvPayMoney ,tvMoney ,tvSellNumber, tvVoucherTips1,tvVoucherTips2;

    private ImageView ivGroup;

    private ImageView ivHead;

    private TextView tvShopName,tvGrade;

    private RatingBar ratingbar;

    private TextView tvShopInfo;

    private View viewTips;

    private LinearLayout llGroupList;//拼单列表布局

    private TextView tvGroupPeopleNum;//拼单人数

    private PileAvertView pileAvertView;

    private TextView tvNumber,tvNumberTips;//拼单满较数量，提示

    private RecyclerView rvList;

    private LinearLayout llNoData;

    private ImageView ivNoData;

    private TextView tvNoData;

    private TextView tvSeparatelyBuy,tvGroupBuy; //单独购买，拼单

    private TextView tvBuy;//购买按钮单独出来的

    private VoucherTPInfoAdapter adapter = null;

    private List<AllTypeBean> list = new ArrayList<>();

    /**
     * Created and started in initCountdownTimer; stopped and cleared in onDestroy so ticks no
     * longer touch the views after the activity is destroyed.
     */
    private CountdownTimerUtils countdownTimerUtils = null;

    @Override
    public int getResLayout()
    {
        return R.layout.activity_user_voucher_tpinfo;
    }

    @Override
    public void intView( Bundle savedInstanceState )
    {
        setWindowsStatusBar(true); //标题栏状态导航
        setTitleTabVisiable(View.GONE); //不显示系统自带标题栏

        rlTitles = findViewById(R.id.rl_titles);
        rlFinishs = findViewById(R.id.rl_finishs);
        ivFinish = findViewById(R.id.iv_finish);
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        scrollView = findViewById(R.id.scrollView);

        tvVoucherMoney = findViewById(R.id.tv_voucher_money);
        tvVoucherName = findViewById(R.id.tv_voucher_name);
        ivGroup = findViewById(R.id.iv_group);
        tvEndDate = findViewById(R.id.tv_endDate);
        tvPayMoney = findViewById(R.id.tv_pay_money);
        tvMoney = findViewById(R.id.tv_money);
        tvSellNumber = findViewById(R.id.tv_sell_number);
        tvVoucherTips1 = findViewById(R.id.tv_voucher_tips1);
        tvVoucherTips2 = findViewById(R.id.tv_voucher_tips2);
        ivHead = findViewById(R.id.iv_head);
        tvShopName = findViewById(R.id.tv_shopName);
        tvGrade = findViewById(R.id.tv_grade);
        ratingbar = findViewById(R.id.ratingbar);
        tvShopInfo = findViewById(R.id.tv_shopInfo);
        llGroupList = findViewById(R.id.ll_group_list);
        tvGroupPeopleNum = findViewById(R.id.tv_group_people_num);
        rvList = findViewById(R.id.rv_list);
        llNoData = findViewById(R.id.ll_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);

        pileAvertView = findViewById(R.id.pileAvertView);
        tvNumber = findViewById(R.id.tv_number);
        tvNumberTips = findViewById(R.id.tv_number_tips);

        tvSeparatelyBuy = findViewById(R.id.tv_separately_buy);
        tvGroupBuy = findViewById(R.id.tv_group_buy);
        tvBuy = findViewById(R.id.tv_buy);

        viewTips = findViewById(R.id.view_tips);

        rlFinishs.setOnClickListener(this);
        tvShopInfo.setOnClickListener(this);

        tvSeparatelyBuy.setOnClickListener(this);
        tvGroupBuy.setOnClickListener(this);
        tvBuy.setOnClickListener(this);

        smartrefreshlayout.setEnableOverScrollBounce(false); //关闭越界回弹
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this)); //设置头部刷新控件
        // Only pull-down is offered; this screen has no paging.
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener(){
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout)
            {

            }
        }); //刷新

        // Shows the group-buy layout: the group icon, the single-buy price, the group list, the
        // avatar pile, the count texts and both purchase buttons, while the standalone buy button
        // is hidden.
        ivGroup.setVisibility(View.VISIBLE);
        tvMoney.setVisibility(View.VISIBLE);
        llGroupList.setVisibility(View.VISIBLE);
        pileAvertView.setVisibility(View.VISIBLE);
        tvNumber.setVisibility(View.VISIBLE);
        tvNumberTips.setVisibility(View.VISIBLE);
        tvSeparatelyBuy.setVisibility(View.VISIBLE);
        tvGroupBuy.setVisibility(View.VISIBLE);
        tvBuy.setVisibility(View.GONE);

        // Three identical entries are handed to the avatar pile, together with 0 as the second
        // argument of setAvertImages.
        List<String> images = new ArrayList<>();
        images.add("dae0cbc9a181c93e2dcb38603bd7e47f");
        images.add("dae0cbc9a181c93e2dcb38603bd7e47f");
        images.add("dae0cbc9a181c93e2dcb38603bd7e47f");
        pileAvertView.setAvertImages(images,0);

        // The list is filled synchronously inside initRecyclerView, so its closing setNoData call
        // already sees the items.
        initRecyclerView();//初始化垂直rv

        // Started after the views are bound, because the first tick writes to tvEndDate.
        initCountdownTimer();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // The null check plus reset to null mean stop() runs at most once for the timer.
        if(countdownTimerUtils != null)
        {
            countdownTimerUtils.stop();
            countdownTimerUtils = null;
        }
    }

    @Override
    public void onClick( View v )
    {
        super.onClick(v);

        int id = v.getId();
        if(id == R.id.rl_finishs)
        {
            finish();
        }
        else if(id == R.id.tv_shopInfo || id == R.id.tv_separately_buy || id == R.id.tv_group_buy || id == R.id.tv_buy)
        {
            //暂无处理
        }
    }

    private void initRecyclerView()
    {
        // Four entries with types 1, 2, 1, 1; type 1 entries carry two comma-separated codes and
        // the type 2 entry carries one.
        AllTypeBean allTypeBean1 = new AllTypeBean();
        allTypeBean1.setType(1);
        allTypeBean1.setCode("dae0cbc9a181c93e2dcb38603bd7e47f,dae0cbc9a181c93e2dcb38603bd7e47f");
        list.add(allTypeBean1);

        AllTypeBean allTypeBean2 = new AllTypeBean();
        allTypeBean2.setType(2);
        allTypeBean2.setCode("dae0cbc9a181c93e2dcb38603bd7e47f");
        list.add(allTypeBean2);

        AllTypeBean allTypeBean3 = new AllTypeBean();
        allTypeBean3.setType(1);
        allTypeBean3.setCode("dae0cbc9a181c93e2dcb38603bd7e47f,dae0cbc9a181c93e2dcb38603bd7e47f");
        list.add(allTypeBean3);

        AllTypeBean allTypeBean4 = new AllTypeBean();
        allTypeBean4.setType(1);
        allTypeBean4.setCode("dae0cbc9a181c93e2dcb38603bd7e47f,dae0cbc9a181c93e2dcb38603bd7e47f");
        list.add(allTypeBean4);

        // The adapter receives this same list, so later changes to list need only a notify call.
        adapter = new VoucherTPInfoAdapter(this,list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The buy callback receives the tapped view and position but performs no action.
        adapter.setAdapterOnClickListener(new VoucherTPInfoAdapter.AdapterOnClickListener(){
            @Override
            public void buyOnclick( View v, int pos )
            {

            }
        });

        // Called after the four items are added, so the list is shown and the empty-state panel is
        // hidden.
        setNoData();
    }

    private void setNoData()
    {
        // list is assigned at declaration and never reassigned here, so in practice the size check
        // alone decides the branch.
        if(list != null && list.size() > 0)
        {
            llNoData.setVisibility(View.GONE);
            rvList.setVisibility(View.VISIBLE);
        }
        else
        {
            llNoData.setVisibility(View.VISIBLE);
            rvList.setVisibility(View.GONE);
        }
    }

    private void initCountdownTimer()
    {
        // The callbacks replace the end-date text with the formatted remaining time on each tick,
        // and with a fixed ended label when the countdown finishes; 1000 is passed as the tick
        // interval argument.
        countdownTimerUtils = new CountdownTimerUtils("2025-10-13 18:25:00", 1000, new CountdownTimerUtils.OnCountDownTimerListener(){
            @Override
            public void onTick( String formattedTime, long days, long hours, long minutes, long seconds)
            {
                tvEndDate.setText(formattedTime);
            }

            @Override
            public void onFinish()
            {
                tvEndDate.setText("已结束");
            }
        });
        // Must follow construction; the matching stop() is in onDestroy.
        countdownTimerUtils.start();
    }

    private void setData()
    {
        // Used as Glide's error drawable for the head image when the load fails.
        int icon = R.mipmap.tx_sj;
        //设置圆角
        float redius = DensityUtils.dip2px(context,10);
        // The 10 dp radius is converted to pixels so the corner looks the same size on any screen
        // density.
        CornerTransform transform = new CornerTransform(context, redius);

        //四个角都绘制圆角
        transform.setNeedCorner(true, true, true, true);
        // CenterCrop runs before the corner transform, so the image is first cropped to the view's
        // shape and then rounded on all four corners.
        Glide.with(context)
                .load("")
                .error(icon)
                .apply(new RequestOptions().transform(new CenterCrop(),transform))
                .into(ivHead);

        // The star rating is fixed at 5.
        Float score = 5f;
        ratingbar.setStar(score);

        BigDecimal sell = new BigDecimal(0);
        // BigDecimal's toString is used in the concatenation; for example, new BigDecimal(0)
        // produces "￥0代金券".
        tvVoucherMoney.setText("￥"+sell+"代金券");

        BigDecimal payMoney = new BigDecimal(0);
        tvPayMoney.setText(payMoney.toString());

        BigDecimal money = new BigDecimal(0);
        // The single-buy price text is built the same way, giving "单买价￥0" for a zero amount.
        tvMoney.setText("单买价￥"+money.toString());
    }
}
