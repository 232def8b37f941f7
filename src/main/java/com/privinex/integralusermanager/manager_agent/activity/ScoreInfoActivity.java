/*
 * Shows a franchisee score detail screen with its own title row: it inflates
 * activity_agent_score_info, turns on the window status-bar mode, hides the base title tab and
 * binds the total, area and franchisee views. The close row is the only view given a listener, and
 * tapping it finishes the activity.
 */
package com.privinex.integralusermanager.manager_agent.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;

/**
 * -------------------------------------------------
 * 积分详情
 * 加盟商积分信息
 * -------------------------------------------------
 */
public class ScoreInfoActivity extends BaseActivity {
    private SmartRefreshLayout smartrefreshlayout;
    private RelativeLayout rlTitles;
    private RelativeLayout rlFinishs;
    private ImageView ivFinish;
    private ScrollView scrollView;
    private TextView tvScoreTotalTips;
    private TextView tvScoreTotal;
    private RelativeLayout rlAgentInfo;
    private LinearLayout llAreaInfo;
    private TextView tvAreaName;
    private TextView tvAreaScore;
    private RecyclerView rvAgentList;
    private TextView tvAgentScore;
    private TextView tvPromotionScore;
    private TextView tvUserNum;
    private TextView tvShopNum;
    private TextView tvSupermarketNum;


    /**
     * Layout whose ids intView looks up. An id missing from it makes findViewById return null, and
     * for rl_finishs the setOnClickListener call would then throw.
     */
    @Override
    public int getResLayout() {
        return R.layout.activity_agent_score_info;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setWindowsStatusBar(true);
        // The base title tab is set to GONE, which leaves the layout's own rl_titles row and its
        // rl_finishs close area as the header.
        setTitleTabVisiable(View.GONE);

        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);

        rlTitles = findViewById(R.id.rl_titles);
        rlFinishs = findViewById(R.id.rl_finishs);
        ivFinish = findViewById(R.id.iv_finish);

        scrollView = findViewById(R.id.scrollView);
        tvScoreTotalTips = findViewById(R.id.tv_scoreTotal_tips);
        tvScoreTotal = findViewById(R.id.tv_scoreTotal);


        //加盟商
        rlAgentInfo = findViewById(R.id.rl_agent_info);
        //大区
        llAreaInfo = findViewById(R.id.ll_area_info);
        tvAreaName = findViewById(R.id.tv_area_name);
        tvAreaScore = findViewById(R.id.tv_area_score);

        //加盟商
        rvAgentList = findViewById(R.id.rv_agent_list);
        tvAgentScore = findViewById(R.id.tv_agent_score);
        tvPromotionScore = findViewById(R.id.tv_promotion_score);
        tvUserNum = findViewById(R.id.tv_user_num);
        tvShopNum = findViewById(R.id.tv_shop_num);
        tvSupermarketNum = findViewById(R.id.tv_supermarket_num);



        // The activity is passed as the listener, so this tap lands in onClick below.
        rlFinishs.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so BaseActivity's own click handling is kept. The return after
        // finish() stops any later branch from running.
        super.onClick(v);
        if(v.getId() == R.id.rl_finishs){
            finish();
            return;
        }



    }

}
