/*
 * Shows the detail of one exchange order and lets the owner confirm receipt. The order number,
 * user id and pageCode come from the launching intent, and the detail is fetched from one of two
 * endpoints chosen by RoleTypeUtils. The response fills the text fields and rebuilds the step rows
 * of the RecyclerView. Pull-to-refresh and a tap on the error panel rerun the same fetch. The
 * confirm button, shown only at the owner-confirmation stage, posts a confirmation, sets
 * AppValue.finish and closes the screen.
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
import com.privinex.integralusermanager.manager_property.bean.ExchangeInfoBean;
import com.privinex.integralusermanager.manager_user.adapter.ExchangeProcessAdapter;
import com.privinex.integralusermanager.manager_user.bean.ExchangeProcessBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

//订单详情
public class OrderExchangeInfoActivity extends BaseActivity {

    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private LinearLayout llStatus;
    private ImageView ivStatus;
    private TextView tvStatus;
    private LinearLayout llOrderInfo;
    private RelativeLayout rlUserInfo;
    private RelativeLayout rlTips;
    private TextView tvTips1;
    private RelativeLayout rlUserinfo;
    private TextView tvCellName;
    private TextView tvUserName;
    private TextView tvFeeType;
    private TextView tvRemark;
    private TextView tvMonth;
    private TextView tvScore;
    private TextView tvServiceFee;
    private RelativeLayout rlComplaint;
    private TextView tvComplaintNum;
    private RecyclerView rvList;
    private TextView tvSure;
    private LinearLayout llErrorTips;
    private TextView tvErrorTips;

    private String exchangeMonth = "";
    /**
     * Sent as "id" in the property detail body, appended to the user detail URL, and sent as
     * "orderNum" when confirming receipt.
     */
    private String orderNum  = "";
    private String userId = "";
    /**
     * Read from the intent with a default of 0. It only changes the layout for the property role.
     */
    private int pageCode = 0;

    private ExchangeProcessAdapter adapter = null; //适配器
    /**
     * The adapter is given this one instance in initRecyclerView. setExchangeProcess then clears
     * and refills the same object before calling notifyDataSetChanged, so it must not be
     * reassigned.
     */
    private List<ExchangeProcessBean> list = new ArrayList<>();
    /**
     * Step code of the latest stage whose status equals "3": 3, 5 or 7, starting at 1. It is
     * assigned only when a stage matches, so a call where no stage matches keeps the value from
     * before.
     */
    private int labelStatus = 1;

    @Override
    public int getResLayout() {
        return R.layout.activity_user_order_exchangeinfo;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("订单详情");

        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        scrollView = findViewById(R.id.scrollView);
        llStatus = findViewById(R.id.ll_status);
        ivStatus = findViewById(R.id.iv_status);
        tvStatus = findViewById(R.id.tv_status);
        llOrderInfo = findViewById(R.id.ll_order_info);
        rlUserInfo = findViewById(R.id.rl_userInfo);
        rlTips = findViewById(R.id.rl_tips);
        tvTips1 = findViewById(R.id.tv_tips1);
        rlUserinfo = findViewById(R.id.rl_userinfo);
        tvCellName = findViewById(R.id.tv_cellName);
        tvUserName = findViewById(R.id.tv_userName);
        tvFeeType = findViewById(R.id.tv_fee_type);
        tvRemark = findViewById(R.id.tv_remark);
        tvMonth = findViewById(R.id.tv_month);
        tvServiceFee = findViewById(R.id.tv_service_fee);
        tvScore = findViewById(R.id.tv_score);
        rlComplaint = findViewById(R.id.rl_complaint);
        tvComplaintNum = findViewById(R.id.tv_complaint_num);
        rvList = findViewById(R.id.rv_list);
        tvSure = findViewById(R.id.tv_sure);
        llErrorTips = findViewById(R.id.ll_error_tips);
        tvErrorTips = findViewById(R.id.tv_error_tips);

        rlComplaint.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        llErrorTips.setOnClickListener(this);


        smartrefreshlayout.setEnableOverScrollBounce(false);
        // Refresh header in the app accent colour with white text. Load-more is disabled below, so
        // only pull-down refresh reaches operatorOrderDetail.
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this).setAccentColor(getResources().getColor(R.color.white, null)).setPrimaryColor(getResources().getColor(R.color.colorAccent, null)));
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                operatorOrderDetail();
            }
        });

        pageCode = getIntent().getIntExtra("pageCode", 0);

        // Property role: with pageCode 0 the screen becomes an exchange detail without a status
        // header but with the service fee line. Any other pageCode hides the applicant, fee type
        // and remark lines instead.
        if (RoleTypeUtils.isProperty()) {
            tvTips1.setText("兑换信息");

            if (pageCode == 0) {
                setTitle("兑换详情");
                ivStatus.setVisibility(View.GONE);
                tvStatus.setVisibility(View.GONE);
                tvServiceFee.setVisibility(View.VISIBLE);
            } else {
                tvUserName.setVisibility(View.GONE);
                tvFeeType.setVisibility(View.GONE);
                tvRemark.setVisibility(View.GONE);
            }
        }

        exchangeMonth = getIntent().getStringExtra("exchangeMonth");
        orderNum = getIntent().getStringExtra("orderNum");
        userId = getIntent().getStringExtra("userId");

        initRecyclerView();

        // The skeleton covers the order info until the first response arrives; both callbacks hide
        // it.
        setViewSkeletonScreen(llOrderInfo, R.layout.skeleton_user_exchange_info);
        // Builds placeholder step rows from a null order, so the list already shows every step in
        // its first pending state before the data loads.
        setExchangeProcess(null);

        operatorOrderDetail();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Retry path: restores the refresh layout that setErrorTips hid, shows the skeleton
            // again and repeats the fetch.
            case R.id.ll_error_tips:
                setSuccessTips();
                setViewSkeletonScreen(llOrderInfo, R.layout.skeleton_user_exchange_info);
                operatorOrderDetail();
                break;
            case R.id.rl_complaint:

                break;
            case R.id.tv_sure:
                // The confirm button is made visible only by setExchangeProcess, when the property
                // stage is "3" and the owner stage is not.
                propertyServiceConfirm();
                break;
        }
    }

    private void initRecyclerView() {
        adapter = new ExchangeProcessAdapter(OrderExchangeInfoActivity.this, list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new ExchangeProcessAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {

            }
        });
    }

    /**
     * Fetches the order detail and routes the result to setData, or to the error panel if the call
     * fails or returns a code other than 200.
     */
    private void operatorOrderDetail() {
        //参数请求
        JSONObject rff = new JSONObject();
        try {
            // This body is used only by the property call. The user call takes just the URL, with
            // orderNum in its path.
            rff.put("id", orderNum);
            rff.put("userId", userId);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Log.e("兑换详情参数结果", rff.toString());
        RequestBody request = RequestBody.create(rff.toString(), mediaTypeJSON);

        String url = "";
        if (RoleTypeUtils.isUser()) {
            url = setUrl("http://app.service.example/platform/user/core/user_todo/get_todo_exchange_order_detail/" + orderNum);
        } else {
            url = setUrl("http://app.service.example/platform/property/exchange/get_exchange_record_detail");
        };
        // The role check must agree with the URL chosen above, since each API method is paired
        // with its own endpoint.
        disposable = NetworkHelper.request(RoleTypeUtils.isUser() ? ewpApi.getExchangeOrderDetail(url) : ewpApi.operatorOrderDetail(url, request),
                response -> {
                    // Both refresh states are finished in each callback so the header stops
                    // spinning whatever the outcome.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();

                    if (viewSkeletonScreen != null) {
                        viewSkeletonScreen.hide();
                    }
                    Log.d("兑换详情结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        setData(response.getData());

                        setSuccessTips();
                    } else {
                        // A non-200 code replaces the page with the error panel and also shows the
                        // server's own message as a toast.
                        setErrorTips("加载失败，请重试");
                        showToast(response.getMsg());
                    }
                },
                error -> {
                    // An empty message makes setErrorTips fall back to its generic network text.
                    setErrorTips("");
                    Log.e("兑换详情错误结果", error);
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    if (viewSkeletonScreen != null) {
                        viewSkeletonScreen.hide();
                    }
                });
    }

    /**
     * Hides the whole refresh layout, so pull-to-refresh is gone. After this only a tap on the
     * error panel can retry.
     */
    private void setErrorTips(String msg) {
        smartrefreshlayout.setVisibility(View.GONE);
        llErrorTips.setVisibility(View.VISIBLE);

        if (!Utils.isEmpty(msg)) {
            tvErrorTips.setText(msg);
        } else {
            tvErrorTips.setText("网络加载异常，请检查后重试");
        }
    }

    private void setSuccessTips() {
        smartrefreshlayout.setVisibility(View.VISIBLE);
        llErrorTips.setVisibility(View.GONE);
    }

    /**
     * A null body leaves every field and the step list as they were.
     */
    private void setData(ExchangeInfoBean data) {
        if (data != null) {
            tvMonth.setText(Utils.isEmpty(data.getYearMonth()) ? "暂无" : data.getYearMonth());
            double score = 0.00;
            // An empty amount leaves the score at 0.00.
            if (!Utils.isEmpty(data.getAmount())) {
                score = Double.parseDouble(data.getAmount());
            }
            DecimalFormat df = new DecimalFormat("0.00");
            // Rounding DOWN truncates instead of rounding. For example, "12.349" shows as ¥12.34
            // and "5" as ¥5.00.
            df.setRoundingMode(RoundingMode.DOWN);
            tvScore.setText("¥" + df.format(score));
            // The service-fee line shows the same amount as the score. It is visible only in the
            // property layout with pageCode 0.
            tvServiceFee.setText("服务费：¥" + df.format(score));
            tvCellName.setText(Utils.isEmpty(data.getName()) ? "楼盘名称：暂无" : "楼盘名称：" + data.getName());
            tvUserName.setText(Utils.isEmpty(data.getUserName()) ? "申请人：暂无" : "申请人：" + data.getUserName());
            // An empty fee type is shown as property fee instead of "暂无".
            tvFeeType.setText(Utils.isEmpty(data.getFeeType()) ? "费用类型：物业费" : "费用类型：" + data.getFeeType());
            String remark = data.getRemark();
            tvRemark.setText(Utils.isEmpty(remark) ? "费用备注：无" : "费用备注：" + remark);
            setExchangeProcess(data);
        }
    }

    /**
     * Sets the status header and rebuilds the step rows in list. A null argument produces a
     * placeholder for each step.
     */
    private void setExchangeProcess(ExchangeInfoBean data) {
        // Status text and button are reset first, so a call where no stage has status "3" shows
        // the first pending state.
        tvStatus.setText("待平台打款");
        tvSure.setVisibility(View.GONE);
        // Fixed step code for each row. Each row also carries the shared labelStatus, so it holds
        // both its own position and the stage reached.
        int userApplyStatus = 1;
        int platformPayStatus = 3;
        int propertyConfirmStatus = 5;
        int userConfirmStatus = 7;

        // Stages are checked in order: platform, property, then owner. Each "3" overrides the
        // previous one. Example: platform "3", property "3", owner "1" gives labelStatus 5, the
        // text 待业主确认 and a visible confirm button.
        if (data != null) {
            if (data.getPlatformPay() != null && !Utils.isEmpty(data.getPlatformPay().getStatus())) {
                if (data.getPlatformPay().getStatus().equals("3")) {
                    labelStatus = 3;
                    tvStatus.setText("待物业确认");
                }
            }

            if (data.getPropertyConfirm() != null && !Utils.isEmpty(data.getPropertyConfirm().getStatus())) {
                if (data.getPropertyConfirm().getStatus().equals("3")) {
                    labelStatus = 5;
                    tvStatus.setText("待业主确认");

                    tvSure.setVisibility(View.VISIBLE);
                }
            }

            if (data.getUserConfirm() != null && !Utils.isEmpty(data.getUserConfirm().getStatus())) {
                if (data.getUserConfirm().getStatus().equals("3")) {
                    labelStatus = 7;
                    tvStatus.setText("业主已确认");
                    // Once the owner has confirmed, the button set visible by the property check
                    // is hidden again.
                    tvSure.setVisibility(View.GONE);
                }
            }
        }
        list.clear();

        // Only the user role gets the application row, so users see four rows and other roles see
        // three.
        if (RoleTypeUtils.isUser()) {
            if (data != null && data.getUserApply() != null) {
                data.getUserApply().setLabelStatus(labelStatus);
                data.getUserApply().setItemStatus(userApplyStatus);
                list.add(data.getUserApply());
            } else {
                ExchangeProcessBean userApply = new ExchangeProcessBean();
                userApply.setLabelStatus(labelStatus);
                userApply.setItemStatus(userApplyStatus);
                list.add(userApply);
            }
        }

        if (data != null && data.getPlatformPay() != null) {
            // If the payment stage has no order number of its own, it takes the order-level
            // number.
            if (Utils.isEmpty(data.getPlatformPay().getOrderNum())) {
                data.getPlatformPay().setOrderNum(data.getOrderNum());
            }
            data.getPlatformPay().setLabelStatus(labelStatus);
            data.getPlatformPay().setItemStatus(platformPayStatus);
            list.add(data.getPlatformPay());
        } else {
            ExchangeProcessBean platformPay = new ExchangeProcessBean();
            platformPay.setLabelStatus(labelStatus);
            platformPay.setItemStatus(platformPayStatus);
            list.add(platformPay);
        }

        if (data != null && data.getPropertyConfirm() != null) {
            data.getPropertyConfirm().setLabelStatus(labelStatus);
            data.getPropertyConfirm().setItemStatus(propertyConfirmStatus);
            list.add(data.getPropertyConfirm());
        } else {
            ExchangeProcessBean propertyConfirm = new ExchangeProcessBean();
            propertyConfirm.setLabelStatus(labelStatus);
            propertyConfirm.setItemStatus(propertyConfirmStatus);
            list.add(propertyConfirm);
        }

        if (data != null && data.getUserConfirm() != null) {
            data.getUserConfirm().setLabelStatus(labelStatus);
            data.getUserConfirm().setItemStatus(userConfirmStatus);
            list.add(data.getUserConfirm());
        } else {
            ExchangeProcessBean userConfirm = new ExchangeProcessBean();
            userConfirm.setLabelStatus(labelStatus);
            userConfirm.setItemStatus(userConfirmStatus);
            list.add(userConfirm);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 收款确认
     */
    private void propertyServiceConfirm() {
        // Blocking loading dialog; both callbacks dismiss it.
        LoadingUtils.LoadingDailog(this);

        //参数
        JSONObject rff = new JSONObject();
        try {
            rff.put("orderNum", orderNum);
        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still sent with whatever the
            // object holds.
            e.printStackTrace();
        }

        Log.i("收款确认参数结果", rff.toString());
        RequestBody request = RequestBody.create(rff.toString(), mediaTypeJSON);

        // Same endpoint for every role. In practice the call is reached only through the confirm
        // button.
        String url = setUrl("http://app.service.example/platform/user/core/user_todo/user_confirm_and_close");
        disposable = NetworkHelper.request(ewpApi.propertyServiceConfirm(url, request),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("收款确认结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // Sets the shared AppValue.finish flag to 1 before showing the success
                        // message and closing this screen.
                        AppValue.finish = 1;
                        showCustom("收款完成");
                        finish();
                    } else {
                        // On a non-200 code the screen stays open and shows the server message, so
                        // the user can try again.
                        showToast(response.getMsg());
                    }
                },
                error -> {
                    showToast(error);
                    LoadingUtils.LoadingDailogDismess();
                    Log.e("收款确认结果", error);
                });
    }
}
