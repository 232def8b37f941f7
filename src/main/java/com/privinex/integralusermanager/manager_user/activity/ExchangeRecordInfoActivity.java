/*
 * Shows one exchange record: a status badge, points, community, applicant, fee type, month, remark
 * and a list of detail rows. redemptionRecordDetail fetches the record by the orderNum extra that
 * the record list passes. setData then fills the views and the shared list, and setNoData picks
 * between the list and the empty view. setSuccessTips and setErrorTips swap the refresh layout
 * with an error panel. Tapping the error panel shows the skeleton again and retries, and tapping
 * the empty view starts a pull-to-refresh.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.os.Bundle;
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
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.manager_user.adapter.ExchangeLisAdapter;
import com.privinex.integralusermanager.manager_user.bean.ExchangeRecordListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换详情
 */
public class ExchangeRecordInfoActivity extends BaseActivity {

    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private RelativeLayout rlUserInfo, rlTips, rlUserinfo;
    private TextView tvTips1, tvStatus, tvCellName, tvUserName, tvFeeType, tvRemark, tvMonth;
    private TextView tvScore;
    private RelativeLayout rlComplaint;
    private TextView tvComplaintNum;
    private LinearLayout llList;
    private RecyclerView rvList;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private LinearLayout llExchangeInfo, llErrorTips;
    private TextView tvErrorTips;

    private int page = 1;
    private int rows = 15;
    private String id_2 = "";
    private String orderNum = "";
    private ExchangeLisAdapter adapter = null;
    /**
     * Shared with ExchangeLisAdapter, so setData clears and refills it in place.
     */
    private List<ExchangeRecordListBean.PointOrderListBean> list = new ArrayList<>();

    @Override
    public int getResLayout() {
        return R.layout.activity_user_exchange_record_info;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("兑换详情");
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        scrollView = findViewById(R.id.scrollView);
        rlUserInfo = findViewById(R.id.rl_userInfo);
        rlTips = findViewById(R.id.rl_tips);
        tvTips1 = findViewById(R.id.tv_tips1);
        tvStatus = findViewById(R.id.tv_status);
        rlUserinfo = findViewById(R.id.rl_userinfo);
        tvCellName = findViewById(R.id.tv_cellName);
        tvUserName = findViewById(R.id.tv_userName);
        tvFeeType = findViewById(R.id.tv_fee_type);
        tvRemark = findViewById(R.id.tv_remark);
        tvMonth = findViewById(R.id.tv_month);
        tvScore = findViewById(R.id.tv_score);
        rlComplaint = findViewById(R.id.rl_complaint);
        tvComplaintNum = findViewById(R.id.tv_complaint_num);
        llList = findViewById(R.id.ll_list);
        rvList = findViewById(R.id.rv_list);
        llNoData = findViewById(R.id.ll_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);

        llExchangeInfo = findViewById(R.id.ll_exchange_info);
        llErrorTips = findViewById(R.id.ll_error_tips);
        tvErrorTips = findViewById(R.id.tv_error_tips);

        llNoData.setOnClickListener(this);
        rlComplaint.setOnClickListener(this);
        llErrorTips.setOnClickListener(this);
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this).setAccentColor(getResources().getColor(R.color.white, null)).setPrimaryColor(getResources().getColor(R.color.colorAccent, null)));
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                redemptionRecordDetail();
            }
        });
        // Both extras come from the month grid in ExchangeRecordActivity.
        orderNum = getIntent().getStringExtra("orderNum");
        id_2 = getIntent().getStringExtra("id");
        initRecyclerView();
        setViewSkeletonScreen(llExchangeInfo, R.layout.skeleton_user_exchange_record_info);
        redemptionRecordDetail();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_error_tips) {
            // The refresh layout must be visible again before the skeleton is laid over it and the
            // request is retried.
            setSuccessTips();
            setViewSkeletonScreen(llExchangeInfo, R.layout.skeleton_user_exchange_record_info);
            redemptionRecordDetail();
        } else if (v.getId() == R.id.ll_no_data) {
            // autoRefresh runs the refresh listener above, which reloads the record.
            smartrefreshlayout.autoRefresh();
        } else if (v.getId() == R.id.rl_complaint) {
        }
    }

    private void initRecyclerView() {
        adapter = new ExchangeLisAdapter(this, list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new ExchangeLisAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                ExchangeRecordListBean.PointOrderListBean bean = list.get(position);
            }
        });
    }

    //数据列表无
    private void setNoData() {
        // Runs after every response that arrives, whatever its code. On a non-200 code the list
        // keeps its earlier rows, so the earlier state is shown again.
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
        } else {
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    private void redemptionRecordDetail() {
        JSONObject jsonObject = new JSONObject();
        try {
            // getExchangeDetail receives only the URL, which carries orderNum as its last path
            // segment. This body is built and logged only.
            jsonObject.put("id", orderNum);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Log.i("兑换记录详情参数结果", jsonObject.toString());
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = setUrl("https://app.points.example/platform/user/core/redemption_record/get_exchange_detail/" + orderNum);
        disposable = NetworkHelper.request(ewpApi.getExchangeDetail(url), response -> {
            if (viewSkeletonScreen != null) {
                viewSkeletonScreen.hide();
            }
            smartrefreshlayout.finishRefresh();
            Log.d("兑换记录详情结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // Views are filled first, then the error panel gives way to the refresh layout.
                setData(response.getData());
                setSuccessTips();
            } else {
                showToast(response.getMsg());
                // A non-200 code shows the server message as a toast and replaces the content with
                // the retry panel.
                setErrorTips("加载失败，请重试");
            }
            setNoData();
        }, error -> {
            if (viewSkeletonScreen != null) {
                viewSkeletonScreen.hide();
            }
            smartrefreshlayout.finishRefresh();
            // An empty tip makes setErrorTips fall back to its network-error text.
            setErrorTips("");
            Log.e("兑换记录详情错误结果", error);
        });
    }

    /**
     * Hides the whole refresh layout and shows the tappable error panel. An empty tips value falls
     * back to a network-error message.
     */
    private void setErrorTips(String tips) {
        smartrefreshlayout.setVisibility(View.GONE);
        llErrorTips.setVisibility(View.VISIBLE);
        if (!Utils.isEmpty(tips)) {
            tvErrorTips.setText(tips);
        } else {
            tvErrorTips.setText("网络加载异常，请检查后重试");
        }
    }

    private void setSuccessTips() {
        smartrefreshlayout.setVisibility(View.VISIBLE);
        llErrorTips.setVisibility(View.GONE);
    }

    private void setData(ExchangeRecordListBean.RowsBean rowsBean) {
        // A null record leaves every view as it was, and the list is not cleared.
        if (rowsBean == null) {
            return;
        }
        // Status "1" or "2" picks the badge by flowNodeType: "2", "3" and "4" each get their own
        // text, and anything else shows "已兑换". Status "3" shows "已完成", and any other status,
        // including an empty one, shows "未兑换". For example, status "2" with flowNodeType "3" shows
        // "物业已确认".
        if (!Utils.isEmpty(rowsBean.getStatus()) && (rowsBean.getStatus().equals("1") || rowsBean.getStatus().equals("2"))) {
            if (!Utils.isEmpty(rowsBean.getFlowNodeType()) && rowsBean.getFlowNodeType().equals("2")) {
                tvStatus.setBackgroundResource(R.drawable.bg_ff5f18_15_right_top_left_bottom);
                tvStatus.setText("平台已打款");
            } else if (!Utils.isEmpty(rowsBean.getFlowNodeType()) && rowsBean.getFlowNodeType().equals("3")) {
                tvStatus.setBackgroundResource(R.drawable.bg_ff9a18_15_right_top_left_bottom);
                tvStatus.setText("物业已确认");
            } else if (!Utils.isEmpty(rowsBean.getFlowNodeType()) && rowsBean.getFlowNodeType().equals("4")) {
                tvStatus.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
                tvStatus.setText("已完成");
            } else {
                tvStatus.setBackgroundResource(R.drawable.bg_9518ff_15_right_top_left_bottom);
                tvStatus.setText("已兑换");
            }
        } else if (!Utils.isEmpty(rowsBean.getStatus()) && rowsBean.getStatus().equals("3")) {
            tvStatus.setBackgroundResource(R.drawable.bg_coloraccent_15_right_top_left_bottom);
            tvStatus.setText("已完成");
        } else {
            tvStatus.setBackgroundResource(R.drawable.bg_999999_15_right_top_left_bottom);
            tvStatus.setText("未兑换");
        }

        // A null points value is shown as 0. Otherwise its intValue() is shown.
        int wyScoreTotal = rowsBean.getPoints() != null ? rowsBean.getPoints().intValue() : 0;
        tvScore.setText(wyScoreTotal + "");
        tvCellName.setText(Utils.isEmpty(rowsBean.getCommunityName()) ? "楼盘名称：暂无" : "楼盘名称：" + rowsBean.getCommunityName());
        tvUserName.setText(Utils.isEmpty(rowsBean.getUserName()) ? "申请人：暂无" : "申请人：" + rowsBean.getUserName());
        // An empty fee type shows "物业费" as the default rather than a placeholder.
        tvFeeType.setText(Utils.isEmpty(rowsBean.getFeeType()) ? "费用类型：物业费" : "费用类型：" + rowsBean.getFeeType());
        tvMonth.setText(Utils.isEmpty(rowsBean.getYearMonth()) ? "暂无" : rowsBean.getYearMonth());
        String remark = rowsBean.getRemark();
        tvRemark.setText(Utils.isEmpty(remark) ? "费用备注：无" : "费用备注：" + remark);

        //设置列表数据
        list.clear();
        // The detail rows replace the previous ones. A null or empty detail list leaves the list
        // empty, so setNoData shows the empty view.
        if(rowsBean.getExchangeRecordDetailList() != null && rowsBean.getExchangeRecordDetailList().size() > 0){
            list.addAll(rowsBean.getExchangeRecordDetailList());
        }
        adapter.notifyDataSetChanged();
    }
}
