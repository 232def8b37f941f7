/*
 * Lets the user spend account coins on a month of a claimed residence, shown as a pager of
 * residence cards above a grid of months waiting to be exchanged. Setup runs the account and
 * community requests, and a successful community reply picks the first residence; setData then
 * loads that community's months and setUi selects the first one. Tapping the right arrow moves to
 * the next residence and reloads months, tapping a month changes the selection, and confirming
 * posts residenceId and month. A successful exchange triggers a pull refresh, which reruns both
 * opening requests and so rebuilds the whole screen. The shared fields list, monthList, cellId,
 * residenceId and month carry state between these callbacks.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.dialog.TipsDialog;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.manager_user.adapter.ExchangeAdapter;
import com.privinex.integralusermanager.manager_user.adapter.ExchangeMonthAdapter;
import com.privinex.integralusermanager.manager_user.bean.CellListBean;
import com.privinex.integralusermanager.manager_user.bean.MonthListBean;
import com.privinex.integralusermanager.manager_user.bean.ScoreListBean;
import com.privinex.integralusermanager.manager_user.bean.UserBean;
import com.privinex.integralusermanager.network.ApiResponse;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.view.CustomViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeActivity extends BaseActivity {

    private SmartRefreshLayout smartrefreshlayout;
    private ScrollView scrollView;
    private LinearLayout llName;
    private TextView tvName;
    private LinearLayout llInfo;
    /**
     * Pager with one card per claimed residence; its current item decides which residence cellId
     * and residenceId describe.
     */
    private CustomViewPager rvList;
    private ExchangeAdapter adapter = null;
    /**
     * The same list object goes to ExchangeAdapter and is only cleared and refilled in place,
     * never reassigned, before notifyDataSetChanged is called.
     */
    private List<CellListBean.RowsBean> list = new ArrayList<>();
    /**
     * Index of the shown residence; updated only by the arrow tap, so a refresh resets cellId and
     * residenceId to entry 0 without changing it.
     */
    private int currentPage = 0;
    private RelativeLayout rlRightPager;
    private int waitScore = 0;//待兑换积分

    private LinearLayout llMonth;
    private RecyclerView rvMonth;
    private ExchangeMonthAdapter monthAdapter = null;
    /**
     * Month string sent with the exchange; empty means no month is available, which blocks the
     * confirm button.
     */
    private String month = "";
    /**
     * Filled in place for ExchangeMonthAdapter, the same way list is filled for the pager adapter.
     */
    private List<MonthListBean.RowsBean> monthList = new ArrayList<>();
    private TextView tvSure;
    /**
     * Points from the last successful account reply, or 0 when that reply carries none.
     */
    private int score = 0;

    private int scoreTotal = 0;
    private String startMonth = "";
    private String endMonth = "";
    /**
     * cellId is the community id sent when loading months, while residenceId is the card id sent
     * when exchanging; both always come from the same list entry.
     */
    private String cellId = "";
    private String residenceId = "";
    private List<ScoreListBean.RowsBean> selectScoreList = new ArrayList<>();
    private LinearLayout llExchangeInfo;

    /**
     * Spacer whose width setData switches between 32dp and 10dp depending on how many residences
     * there are.
     */
    private View viewRight;

    @Override
    public int getResLayout() {
        return R.layout.activity_user_exchange;
    }

    /**
     * Both adapters must exist before the two requests start, because their reply callbacks call
     * notifyDataSetChanged on them; the skeleton covers the exchange area until a community reply
     * hides it.
     */
    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("金币兑换");
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        scrollView = findViewById(R.id.scrollView);
        llName = findViewById(R.id.ll_name);
        tvName = findViewById(R.id.tv_name);
        llInfo = findViewById(R.id.ll_info);
        rvList = findViewById(R.id.rv_list);
        rlRightPager = findViewById(R.id.rl_right_pager);
        llMonth = findViewById(R.id.ll_month);
        rvMonth = findViewById(R.id.rv_month);
        tvSure = findViewById(R.id.tv_sure);
        llExchangeInfo = findViewById(R.id.ll_exchange_info);


        viewRight = findViewById(R.id.view_right);


        rlRightPager.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        smartrefreshlayout.setEnableOverScrollBounce(false);

        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this).setAccentColor(getResources().getColor(R.color.white, null)).setPrimaryColor(getResources().getColor(R.color.colorAccent, null)));
        // Load more is off, so pulling down only reruns the account and community requests.
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                accountInfo();
                cellList();
            }
        });
        initRecyclerView();
        initRvMonth();
        setViewSkeletonScreen(llExchangeInfo, R.layout.skeleton_user_exchange);
        accountInfo();
        cellList();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.rl_right_pager) {
            if (list != null && list.size() > 0) {
                // Wraps around: with 3 residences and item 2 showing, (2 + 1) % 3 = 0 goes back to
                // the first card.
                int i = rvList.getCurrentItem() + 1;
                currentPage = i % list.size();
                rvList.setCurrentItem(currentPage);
                cellId = list.get(currentPage).getCommunityId();
                residenceId = list.get(currentPage).getId();
                // Loads months for the new community without the loading dialog; setUi then
                // selects that reply's first month, or clears month.
                monthList(false);
            }
        } else if (id == R.id.tv_sure) {//兑换
            // Confirming needs at least one residence and a selected month; otherwise only a toast
            // appears.
            if (list == null || list.size() == 0) {
                showToast("当前无兑换信息");
                return;
            }
            if (Utils.isEmpty(month)) {
                showToast("当前无兑换月份");
                return;
            }
            DialogUtils.showTipsDialog1(ExchangeActivity.this, "", "", "确定兑换当前月份：" + month, 0, new TipsDialog1.DialogInterface() {
                @Override
                public void DialogTureInterface() {
                    exchangePropertyFee();
                }
            });
        }
    }


    private void initRecyclerView() {
        // Pages are 40 pixels apart, and up to 3 pages on each side stay built off screen.
        rvList.setPageMargin(40);
        rvList.setOffscreenPageLimit(3);
        adapter = new ExchangeAdapter(context, list);
        rvList.setAdapter(adapter);
    }

    /**
     * 设置选择
     */
    private void setUi() {
        if (monthList != null && monthList.size() > 0) {
            for (MonthListBean.RowsBean rowsBean : monthList) {
                rowsBean.setSelect(false);
            }
            // Single selection that defaults to the first month. When the reply is empty, month
            // is cleared.
            monthList.get(0).setSelect(true);
            month = monthList.get(0).getMonth();
        } else {
            month = "";
        }
        monthAdapter.notifyDataSetChanged();

    }

    /**
     * 初始化月份
     */
    private void initRvMonth() {
        monthAdapter = new ExchangeMonthAdapter(this, monthList);
        // Four months per row in a vertical grid.
        GridLayoutManager mgr = new GridLayoutManager(this, 4);
        mgr.setOrientation(GridLayoutManager.VERTICAL);
        rvMonth.setLayoutManager(mgr);
        rvMonth.setAdapter(monthAdapter);
        monthAdapter.notifyDataSetChanged();
        monthAdapter.setAdapterOnClickListener(new ExchangeMonthAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnclick(View view, int position) {
                // Clears every flag before marking the tapped month, so exactly one month is
                // selected and month always matches it.
                MonthListBean.RowsBean rowsBean = monthList.get(position);
                for (MonthListBean.RowsBean bean : monthList) {
                    bean.setSelect(false);
                }
                month = rowsBean.getMonth();
                rowsBean.setSelect(true);
                monthAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 获取账户信息
     */
    private void accountInfo() {
        String url = setUrl("https://app.points.example/platform/user/account/get_account_info");
        // Both this reply and the community reply end the pull refresh, so the header closes on
        // whichever returns first and on errors too.
        disposable = NetworkHelper.request(ewpApi.accountInfo(url), (ApiResponse<UserBean> response) -> {
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("获取用户信息结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // Reset before reading, so a reply without data or points leaves 0 instead of a
                // stale value.
                score = 0;
                if (response.getData() != null && response.getData().getPoints() != null) {
                    score = response.getData().getPoints();
                }
            }
        }, errorMessage -> {
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.e("获取用户信息错误结果", errorMessage);
        });
    }


    /**
     * 小区列表
     */
    private void cellList() {
        String url = setUrl("https://app.points.example/platform/user/account/get_claimed_community_list");
        // A 200 reply replaces the residences; a non-200 reply only shows its message and keeps
        // the old list and selection.
        disposable = NetworkHelper.request(ewpApi.accountCommunityList(url), (ApiResponse<List<CellListBean.RowsBean>> response) -> {
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            smartrefreshlayout.setNoMoreData(false);
            // The skeleton is hidden on any reply that reaches this callback, whatever its code.
            if (viewSkeletonScreen != null) {
                viewSkeletonScreen.hide();
            }
            Log.d("小区列表结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                list.clear();
                if (response.getData() != null && response.getData().size() > 0) {
                    list.addAll(response.getData());
                    // Every successful load, including the refresh after an exchange, selects the
                    // first residence again.
                    cellId = list.get(0).getCommunityId();
                    residenceId = list.get(0).getId();
                    setData();
                } else {
                    // With no residences the user can only leave: confirming opens
                    // CellListActivity and closes this screen.
                    DialogUtils.showTipsDialog2(this, "", "暂无可兑换楼盘，点击确认查看", new TipsDialog.DialogInterface() {
                        @Override
                        public void DialogTureInterface() {
                            startActivity(new Intent(ExchangeActivity.this, CellListActivity.class));
                            finish();
                        }
                    });
                    // The static dialog instance is set up after showTipsDialog2 returns; hiding
                    // the close button and finishing on cancel leave no way to stay on the empty
                    // screen.
                    if (TipsDialog.tipsDialog != null) {
                        TipsDialog.tipsDialog.setRlClose(View.GONE);
                        TipsDialog.tipsDialog.setCancelInterface(new TipsDialog.DialogCancelInterface() {
                            @Override
                            public void DialogCancelInterface() {
                                finish();
                            }
                        });
                    }
                }
                // Runs on both the filled and the empty 200 branch, so the pager also shows an
                // emptied list.
                adapter.notifyDataSetChanged();
            } else {
                showToast(response.getMsg());
            }
        }, errorMessage -> {
            Log.e("小区列表错误结果", errorMessage);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
        });
    }

    /**
     * 赋值
     */
    private void setData() {
        // Height always becomes wrap_content, and width starts at 32dp before the residence count
        // adjusts it.
        ViewGroup.LayoutParams layoutParams = viewRight.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.dp_32);

        // Example: 2 or more residences show the arrow and keep 32dp; exactly 1 hides the arrow
        // and narrows the spacer to 10dp; 0 hides the arrow and keeps 32dp.
        if (list != null && list.size() > 1) {
            rlRightPager.setVisibility(View.VISIBLE);
        } else if (list.size() == 1) {
            rlRightPager.setVisibility(View.GONE);
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.dp_10);

        } else {
            rlRightPager.setVisibility(View.GONE);
        }

        viewRight.setLayoutParams(layoutParams);
        // Loads the months for the residence just put in cellId.
        monthList(false);
    }

    /**
     * 月份列表
     */
    private void monthList(boolean isShow) {
        // isShow decides only whether the loading dialog opens; the reply callback dismisses it
        // either way.
        if (isShow) {
            LoadingUtils.LoadingDailog(ExchangeActivity.this);
        }
        JSONObject object = new JSONObject();
        try {
            object.put("communityId", cellId);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // Body is a JSON object with the single key communityId, holding the value of cellId.
        RequestBody requestBody = RequestBody.create(object.toString(), mediaTypeJSON);
        Log.i("月份列表参数结果", object.toString());
        String url = setUrl("https://app.points.example/platform/user/account/get_wait_exchange_list");
        disposable = NetworkHelper.request(ewpApi.exchangeMonthList(url, requestBody), (ApiResponse<List<MonthListBean.RowsBean>> response) -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("月份列表结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // A 200 reply replaces the months. Other replies empty the months and show the
                // message.
                monthList.clear();
                if (response.getData() != null && response.getData().size() > 0) {
                    monthList.addAll(response.getData());
                }
                setUi();
            } else {
                monthList.clear();
                setUi();
                showToast(response.getMsg());
            }
        }, errorMessage -> {
            // On a network error the previous months and month stay as they were.
            Log.e("月份列表错误结果", errorMessage);
            LoadingUtils.LoadingDailogDismess();
        });
    }

    /**
     * 获取月份
     */
    private void setMonthValue() {
        // Builds a twelve-month range as "year-MM" strings, zero-padding one-digit months,
        // starting one month after the current one.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 1);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        startMonth = year + "";
        if (month < 10) {
            startMonth = startMonth + "-0" + month;
        } else {
            startMonth = startMonth + "-" + month;
        }


        // Eleven more months give a 12-month span: starting from November, one month on is January
        // of the next year ("-01"), and eleven more reach December of that year ("-12").
        calendar.add(Calendar.MONTH, 11);
        // 获取结束时间的年份和月份
        int endYear = calendar.get(Calendar.YEAR);
        int endMonth = calendar.get(Calendar.MONTH) + 1;
        this.endMonth = endYear + "";
        if (endMonth < 10) {
            this.endMonth = this.endMonth + "-0" + endMonth;
        } else {
            this.endMonth = this.endMonth + "-" + endMonth;
        }

        Log.i("日期获取结果", "开始月份" + startMonth + "---结束月份：" + this.endMonth);
    }

    /**
     * 兑换物业费
     */
    private void exchangePropertyFee() {
        // Body carries residenceId and month from the current selection; the loading dialog is
        // dismissed on every reply and on errors.
        LoadingUtils.LoadingDailog(ExchangeActivity.this);
        JSONObject object = new JSONObject();
        try {
            object.put("residenceId", residenceId);
            object.put("month", month);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("兑换物业费参数结果", object.toString());
        RequestBody requestBody = RequestBody.create(object.toString(), mediaTypeJSON);
        String url = setUrl("https://app.points.example/platform/user/account/confirm_exchange");
        disposable = NetworkHelper.request(ewpApi.exchangePropertyFee(url, requestBody), (ApiResponse response) -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("兑换物业费结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                showCustom("兑换成功");
                // autoRefresh fires the refresh listener, which reloads points and residences, and
                // through setData and monthList the months too, so the exchanged month disappears
                // if the server no longer lists it.
                smartrefreshlayout.autoRefresh();
            } else {
                // Shows the server message, or a fixed coins-not-enough text when the message is
                // empty; its confirm button calls closeTipsDialog2.
                DialogUtils.showTipsDialog1(ExchangeActivity.this, "", "", Utils.isEmpty(response.getMsg()) ? "金币不足，兑换失败！" : response.getMsg(), 0, new TipsDialog1.DialogInterface() {
                    @Override
                    public void DialogTureInterface() {
                        DialogUtils.closeTipsDialog2();
                    }
                });
            }
        }, errorMessage -> {
            showToast(errorMessage);
            LoadingUtils.LoadingDailogDismess();
            Log.e("兑换物业费错误结果", errorMessage);
        });
    }

    /**
     * Registers a launcher whose callback reads only results with code -1 (Activity.RESULT_OK)
     * that carry an Intent.
     */
    private void activityResult() {
        mTakePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result != null && result.getResultCode() == -1 && result.getData() != null) {
                    // 扫码结果
                    authCode = result.getData().getStringExtra("scanResult");
                    // When REQUEST_TYPE is 108, a non-empty scoreList extra starts an exchange for
                    // the current residenceId and month.
                    if (REQUEST_TYPE == 108 && result.getData() != null) {
                        selectScoreList = (List<ScoreListBean.RowsBean>) result.getData().getSerializableExtra("scoreList");
                        if (selectScoreList != null && selectScoreList.size() > 0) {
                            exchangePropertyFee();
                        }
                    }
                }
            }
        });
    }
}
