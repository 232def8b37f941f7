/*
 * Shows a customer-service screen with three contact cards: cell, agent and platform. Each card
 * has an avatar, a name, a phone row, optional WeChat and QQ rows, and complaint and suggestion
 * links. intView binds the views, sends every link click to onClick and sets up a pull-to-refresh
 * header. setData fills each card from a CustomerBean and keeps the bean and the card phone
 * numbers in fields. onResume replays setData from the kept bean, and onClick either hands a
 * card's number to callPhoneDialog or opens ComplaintAddActivity with extras naming the card and
 * the action.
 */
package com.privinex.integralusermanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.CustomerBean;
import com.privinex.integralusermanager.manager_user.activity.ComplaintAddActivity;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DensityUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.utils.glide_utils.CornerTransform;

import java.util.HashMap;
import java.util.Map;

/**
 * 客服中心
 */
public class CustomerActivity extends BaseActivity {

    /**
     * Wraps the cards. Its refresh listener only ends the animation, so a pull reloads nothing by
     * itself.
     */
    private SmartRefreshLayout smartrefreshlayout;
    private RelativeLayout rlTipsP;
    private LinearLayout llInfoP;
    private ImageView ivHeadP;
    private TextView tvCellName;
    private TextView tvUserNameP;
    private TextView tvUserPhoneP;
    private TextView tvNameP;
    private TextView tvWechatP;
    private TextView tvQqP;
    private TextView tvComplaintP;
    private TextView tvSuggestionP;
    private RelativeLayout rlTipsAgent;
    private LinearLayout llInfoAgent;
    private ImageView ivHeadAgent;
    private TextView tvNameAgent;
    private TextView tvUserNameAgent;
    private TextView tvUserPhoneAgent;
    private TextView tvWechatAgent;
    private TextView tvQqAgent;
    private TextView tvComplaintAgent;
    private TextView tvSuggestionAgent;
    private RelativeLayout rlTipsPlat;
    private LinearLayout llInfoPlat;
    private ImageView ivHeadPlat;
    private TextView tvNamePlat;
    private TextView tvUserNamePlat;
    private TextView tvUserPhonePlat;
    private TextView tvWechatPlat;
    private TextView tvQqPlat;
    private TextView tvComplaintPlat;
    private TextView tvSuggestionPlat;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    //电话号码
    private String agentPhone = "";
    /**
     * Phone numbers copied from the cell and agent VOs by setData. They stay empty until setData
     * runs, and setData overwrites them even when the VO's phone is empty.
     */
    private String cellPhone = "";
    /**
     * Gets a fixed number at the end of intView, which setSupplierUserBean replaces once a bean
     * with a supplier VO arrives.
     */
    private String supplierPhone = "";
    /**
     * Last bean passed to setData, kept so onResume can rebuild the cards. A call with null clears
     * it.
     */
    private CustomerBean bean = null;
    /**
     * Supplier VO stored by setSupplierUserBean.
     */
    private CustomerBean.UserVOBean supplierBean = null;

    @Override
    public int getResLayout() {
        return R.layout.activity_customer;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("客服中心");
        smartrefreshlayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);
        rlTipsP = (RelativeLayout) findViewById(R.id.rl_tips_p);
        llInfoP = (LinearLayout) findViewById(R.id.ll_info_p);
        ivHeadP = (ImageView) findViewById(R.id.iv_head_p);
        tvCellName = (TextView) findViewById(R.id.tv_cellName);
        tvUserNameP = (TextView) findViewById(R.id.tv_userName_p);
        tvUserPhoneP = (TextView) findViewById(R.id.tv_userPhone_p);
        tvNameP = (TextView) findViewById(R.id.tv_name_p);
        tvWechatP = (TextView) findViewById(R.id.tv_wechat_p);
        tvQqP = (TextView) findViewById(R.id.tv_qq_p);
        tvComplaintP = (TextView) findViewById(R.id.tv_complaint_p);
        tvSuggestionP = (TextView) findViewById(R.id.tv_suggestion_p);
        rlTipsAgent = (RelativeLayout) findViewById(R.id.rl_tips_agent);
        llInfoAgent = (LinearLayout) findViewById(R.id.ll_info_agent);
        ivHeadAgent = (ImageView) findViewById(R.id.iv_head_agent);
        tvNameAgent = (TextView) findViewById(R.id.tv_name_agent);
        tvUserNameAgent = (TextView) findViewById(R.id.tv_userName_agent);
        tvUserPhoneAgent = (TextView) findViewById(R.id.tv_userPhone_agent);
        tvWechatAgent = (TextView) findViewById(R.id.tv_wechat_agent);
        tvQqAgent = (TextView) findViewById(R.id.tv_qq_agent);
        tvComplaintAgent = (TextView) findViewById(R.id.tv_complaint_agent);
        tvSuggestionAgent = (TextView) findViewById(R.id.tv_suggestion_agent);
        rlTipsPlat = (RelativeLayout) findViewById(R.id.rl_tips_plat);
        llInfoPlat = (LinearLayout) findViewById(R.id.ll_info_plat);
        ivHeadPlat = (ImageView) findViewById(R.id.iv_head_plat);
        tvNamePlat = (TextView) findViewById(R.id.tv_name_plat);
        tvUserNamePlat = (TextView) findViewById(R.id.tv_userName_plat);
        tvUserPhonePlat = (TextView) findViewById(R.id.tv_userPhone_plat);
        tvWechatPlat = (TextView) findViewById(R.id.tv_wechat_plat);
        tvQqPlat = (TextView) findViewById(R.id.tv_qq_plat);
        tvComplaintPlat = (TextView) findViewById(R.id.tv_complaint_plat);
        tvSuggestionPlat = (TextView) findViewById(R.id.tv_suggestion_plat);
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        ivNoData = (ImageView) findViewById(R.id.iv_no_data);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);

        // The nine phone, complaint and suggestion TextViews all share this activity as their
        // listener, so onClick must tell them apart by view id.
        tvUserPhoneP.setOnClickListener(this);
        tvComplaintP.setOnClickListener(this);
        tvSuggestionP.setOnClickListener(this);
        tvUserPhoneAgent.setOnClickListener(this);
        tvComplaintAgent.setOnClickListener(this);
        tvSuggestionAgent.setOnClickListener(this);
        tvUserPhonePlat.setOnClickListener(this);
        tvComplaintPlat.setOnClickListener(this);
        tvSuggestionPlat.setOnClickListener(this);

        //下拉刷新的View
        smartrefreshlayout.setEnableOverScrollBounce(false);
        // getColor with a null theme resolves the plain color resource. This two-argument overload
        // needs API 23 or later.
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this).setPrimaryColor(getResources().getColor(R.color.colorAccent, null)).setAccentColor(getResources().getColor(R.color.white, null)));
        // Only pull-down refresh is enabled; the layout never asks for more items.
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                smartrefreshlayout.finishRefresh();
            }
        });

        // The no-data block starts hidden.
        llNoData.setVisibility(View.GONE);
        callPhoneData();
        // Assigned after callPhoneData, so the platform phone tap has a number before
        // setSupplierUserBean supplies the real one.
        supplierPhone = "13800000000";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-running setData rebinds the texts and restarts the avatar loads that onStop cleared.
        if(bean != null){
            setData(bean);
        }
        //是否需要刷新
        if(AppValue.finish == 1){
            AppValue.finish = -1;
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing in onStop cancels pending head-image loads and frees their bitmaps. The images
        // return when onResume runs setData again.
        Glide.with(CustomerActivity.this).clear(ivHeadAgent);
        Glide.with(CustomerActivity.this).clear(ivHeadP);
        Glide.with(CustomerActivity.this).clear(ivHeadPlat);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Stays null on phone taps. Each complaint or suggestion branch builds its own Intent.
        Intent intent = null;
        if(v.getId() == R.id.tv_userPhone_p){
            // callPhone is the inherited field set just before callPhoneDialog, so each card's tap
            // passes its own number, which is still empty if setData has not filled it.
            callPhone = cellPhone;
            callPhoneDialog();
        }else if(v.getId() == R.id.tv_complaint_p){
            //客服人员投诉
            intent = new Intent(CustomerActivity.this, ComplaintAddActivity.class);
            // complaintType 2 marks the cell card, 3 the agent card and 4 the platform card.
            // operType 1 is a complaint and 2 a suggestion (read with getIntExtra).
            intent.putExtra("complaintType", 2);
            intent.putExtra("operType", 1);
            intent.putExtra("acctivityType", 2);
            startActivity(intent);
        }else if(v.getId() == R.id.tv_suggestion_p){
            //客服人员建议
            intent = new Intent(CustomerActivity.this, ComplaintAddActivity.class);
            intent.putExtra("complaintType", 2);
            intent.putExtra("operType", 2);
            intent.putExtra("acctivityType", 2);
            startActivity(intent);
        }else if(v.getId() == R.id.tv_userPhone_agent){
            callPhone = agentPhone;
            callPhoneDialog();
        }else if(v.getId() == R.id.tv_complaint_agent){
            //代理投诉
            intent = new Intent(CustomerActivity.this, ComplaintAddActivity.class);
            // Only complaintType is sent here, so operType and acctivityType are absent and the
            // receiver's getIntExtra returns whatever default it passes.
            intent.putExtra("complaintType", 3);
            startActivity(intent);
        }else if(v.getId() == R.id.tv_suggestion_agent){
            //代理建议
            intent = new Intent(CustomerActivity.this, ComplaintAddActivity.class);
            intent.putExtra("complaintType", 3);
            intent.putExtra("operType", 2);
            intent.putExtra("acctivityType", 2);
            startActivity(intent);
        }else if(v.getId() == R.id.tv_userPhone_plat){
            callPhone = supplierPhone;
            callPhoneDialog();
        }else if(v.getId() == R.id.tv_complaint_plat){
            //平台投诉
            intent = new Intent(CustomerActivity.this, ComplaintAddActivity.class);
            // Same as the agent complaint: the receiver falls back to its defaults for operType
            // and acctivityType.
            intent.putExtra("complaintType", 4);
            startActivity(intent);
        }else if(v.getId() == R.id.tv_suggestion_plat){
            //平台建议
            intent = new Intent(CustomerActivity.this, ComplaintAddActivity.class);
            intent.putExtra("complaintType", 4);
            intent.putExtra("operType", 2);
            intent.putExtra("acctivityType", 2);
            startActivity(intent);
        }
    }

    private void ownerByCustomer(String customertype) {
        Map<String, String> paramsMap = new HashMap<>();
    }


    /**
     * Fills the agent, cell and platform cards in that order. A null VO hides that card's tips
     * header and info block. A non-null VO shows them, then hides them again when userId is empty,
     * but its phone is still copied. For example, a VO with an empty userId and phone "123" stays
     * hidden, yet a tap on that card's phone row would use "123". Every visibility is set on both
     * branches because onResume calls this method again on the same views.
     */
    private void setData(CustomerBean bean){
        this.bean = bean;
        if(bean != null){
            if(bean.getAgentUserVO() != null){
                rlTipsAgent.setVisibility(View.VISIBLE);
                llInfoAgent.setVisibility(View.VISIBLE);
                CustomerBean.UserVOBean agentUserVO = bean.getAgentUserVO();
                if(Utils.isEmpty(agentUserVO.getUserId())){
                    rlTipsAgent.setVisibility(View.GONE);
                    llInfoAgent.setVisibility(View.GONE);
                }
                //获取电话号码
                agentPhone = agentUserVO.getPhone();

                //圆角
                int img = R.mipmap.tx_yh;

                // Corner radius is 10 dp converted with DensityUtils.dip2px, and setNeedCorner
                // with four true values rounds every corner.
                CornerTransform cornerTransform = new CornerTransform(context, DensityUtils.dip2px(context, 10));
                cornerTransform.setNeedCorner(true, true, true, true); //设置是否裁剪 是否裁剪顶部左右 是否裁剪 底部左右

                RequestOptions options = new RequestOptions();
                options.error(img).placeholder(img);

                if (context != null) {
                    // Placeholder and error both use the default agent avatar, so a slow, missing
                    // or failed head image still shows a picture. CenterCrop runs before
                    // cornerTransform, so the rounding lands on the cropped edges.
                    Glide.with(context).load(agentUserVO.getHeadImg()).error(img)
                            .placeholder(img)
                            .apply(new RequestOptions().transform(new CenterCrop(), cornerTransform))
                            .into(ivHeadAgent);
                }

                // Each row falls back to a "暂无" text when Utils.isEmpty reports the value empty.
                // Otherwise the label prefix is joined to the value.
                tvNameAgent.setText(Utils.isEmpty(agentUserVO.getUserName()) ? "暂无" : agentUserVO.getUserName());
                tvUserNameAgent.setText(Utils.isEmpty(agentUserVO.getNickName()) ? "姓名：暂无" : "姓名："+agentUserVO.getNickName());
                tvUserPhoneAgent.setText(Utils.isEmpty(agentUserVO.getPhone()) ? "电话号码：暂无" : "电话号码："+agentUserVO.getPhone());
                // WeChat and QQ rows are hidden when empty, so no bare label appears, and they are
                // shown again when a later call has a value.
                if(!Utils.isEmpty(agentUserVO.getWexin())){
                    tvWechatAgent.setText("微信："+agentUserVO.getWexin());
                    tvWechatAgent.setVisibility(View.VISIBLE);
                }else {
                    tvWechatAgent.setVisibility(View.GONE);
                }
                if(!Utils.isEmpty(agentUserVO.getQq())){
                    tvQqAgent.setText("QQ："+agentUserVO.getQq());
                    tvQqAgent.setVisibility(View.VISIBLE);
                }else{
                    tvQqAgent.setVisibility(View.GONE);
                }
            }else{
                rlTipsAgent.setVisibility(View.GONE);
                llInfoAgent.setVisibility(View.GONE);
            }
            // The cell card follows the agent pattern with a different default avatar. Its name
            // row reads getUserName instead of getNickName, and it adds the cell name and company
            // rows.
            if(bean.getCellUserVO() != null){
                rlTipsP.setVisibility(View.VISIBLE);
                llInfoP.setVisibility(View.VISIBLE);
                CustomerBean.UserVOBean cellUserVO = bean.getCellUserVO();
                if(Utils.isEmpty(cellUserVO.getUserId())){
                    rlTipsP.setVisibility(View.GONE);
                    llInfoP.setVisibility(View.GONE);
                }
                //获取电话号码
                cellPhone = cellUserVO.getPhone();

                //圆角
                int img = R.mipmap.tx_wy;

                CornerTransform cornerTransform = new CornerTransform(context, DensityUtils.dip2px(context, 10));
                cornerTransform.setNeedCorner(true, true, true, true); //设置是否裁剪 是否裁剪顶部左右 是否裁剪 底部左右

                RequestOptions options = new RequestOptions();
                options.error(img).placeholder(img);

                // Loads the cell avatar with the same placeholder, error and crop-then-round order
                // as the agent card.
                Glide.with(context).load(cellUserVO.getHeadImg()).error(img)
                        .placeholder(img)
                        .apply(new RequestOptions().transform(new CenterCrop(), cornerTransform))
                        .into(ivHeadP);
                tvCellName.setText(Utils.isEmpty(cellUserVO.getCellName()) ? "暂无" : cellUserVO.getCellName());
                tvUserNameP.setText(Utils.isEmpty(cellUserVO.getUserName()) ? "姓名：暂无" : "姓名："+cellUserVO.getUserName());
                tvUserPhoneP.setText(Utils.isEmpty(cellUserVO.getPhone()) ? "电话号码：暂无" : "电话号码："+cellUserVO.getPhone());
                tvNameP.setText(Utils.isEmpty(cellUserVO.getCompanyName()) ? "物业名称：暂无" : "物业名称："+cellUserVO.getCompanyName());
                if(!Utils.isEmpty(cellUserVO.getWexin())){
                    tvWechatP.setText("微信："+cellUserVO.getWexin());
                    tvWechatP.setVisibility(View.VISIBLE);
                }else {
                    tvWechatP.setVisibility(View.GONE);
                }
                if(!Utils.isEmpty(cellUserVO.getQq())){
                    tvQqP.setText("QQ："+cellUserVO.getQq());
                    tvQqP.setVisibility(View.VISIBLE);
                }else{
                    tvQqP.setVisibility(View.GONE);
                }
            }else{
                rlTipsP.setVisibility(View.GONE);
                llInfoP.setVisibility(View.GONE);
            }
            // The platform card is delegated so the supplier VO can also be stored in
            // supplierBean.
            if(bean.getSupplierUserVO() != null){
                setSupplierUserBean(bean.getSupplierUserVO());
            }else{
                rlTipsPlat.setVisibility(View.GONE);
                llInfoPlat.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Binds the platform card from a VO that the caller has already checked for null. Like the
     * other cards, it shows the card first and hides it again when userId is empty.
     */
    private void setSupplierUserBean(CustomerBean.UserVOBean supplierUserVO){
        this.supplierBean = supplierUserVO;
        rlTipsPlat.setVisibility(View.VISIBLE);
        llInfoPlat.setVisibility(View.VISIBLE);
        //获取电话号码
        supplierPhone = supplierUserVO.getPhone();
        if(Utils.isEmpty(supplierUserVO.getUserId())){
            rlTipsPlat.setVisibility(View.GONE);
            llInfoPlat.setVisibility(View.GONE);
        }
        //圆角
        int img = R.mipmap.tx_pt;

        CornerTransform cornerTransform = new CornerTransform(context, DensityUtils.dip2px(context, 10));
        cornerTransform.setNeedCorner(true, true, true, true); //设置是否裁剪 是否裁剪顶部左右 是否裁剪 底部左右

        RequestOptions options = new RequestOptions();
        options.error(R.mipmap.tx_pt).placeholder(R.mipmap.tx_pt);
        // The platform default avatar covers loading and failure, with the same crop-then-round
        // transform order as the other cards.
        Glide.with(context).load(supplierUserVO.getHeadImg()).error(img)
                .placeholder(img)
                .apply(new RequestOptions().transform(new CenterCrop(), cornerTransform))
                .into(ivHeadPlat);

        // The platform card reads getUserName for the title and getNickName for the name row, as
        // the agent card does.
        tvNamePlat.setText(Utils.isEmpty(supplierUserVO.getUserName()) ? "暂无" : supplierUserVO.getUserName());
        tvUserNamePlat.setText(Utils.isEmpty(supplierUserVO.getNickName()) ? "姓名：暂无" : "姓名："+supplierUserVO.getNickName());
        tvUserPhonePlat.setText(Utils.isEmpty(supplierUserVO.getPhone()) ? "电话号码：暂无" : "电话号码："+supplierUserVO.getPhone());
        if(!Utils.isEmpty(supplierUserVO.getWexin())){
            tvWechatPlat.setText("微信："+supplierUserVO.getWexin());
            tvWechatPlat.setVisibility(View.VISIBLE);
        }else {
            tvWechatPlat.setVisibility(View.GONE);
        }
        if(!Utils.isEmpty(supplierUserVO.getQq())){
            tvQqPlat.setText("QQ："+supplierUserVO.getQq());
            tvQqPlat.setVisibility(View.VISIBLE);
        }else{
            tvQqPlat.setVisibility(View.GONE);
        }
    }

}
