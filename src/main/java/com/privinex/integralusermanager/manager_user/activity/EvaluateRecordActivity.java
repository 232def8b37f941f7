/*
 * Shows a paged list of evaluation and consultation records with pull-to-refresh, keyword search,
 * a date-range filter and an add dialog. Search, filter confirmation and the empty-state tap all
 * call autoRefresh, so each one reaches onRefresh, which sets page to 1 before adviseList runs.
 * Load-more raises page first. adviseList builds a request map from page, rows, the search text
 * and startDate/endDate. setNoData compares list against total to pick the empty view or the list,
 * and to switch paging on or off. The add dialog opens one of two picker screens through the
 * launcher that activityResult registers during intView.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.dialog.SelectDateDialog;
import com.privinex.integralusermanager.dialog.SelectEvaluateDialog;
import com.privinex.integralusermanager.manager_user.adapter.EvaluateRecordAdapter;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.view.SlideRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功 能 :评价咨询记录
 */
public class EvaluateRecordActivity extends BaseActivity {
    private SmartRefreshLayout smartrefreshlayout;
    private ImageView ivBg;
    private LinearLayout llSearch;
    private ImageView ivSearch;
    private EditText etSearch;
    private TextView tvSearch;
    private TextView tvSelect;
    private TextView tvAdd;
    private SlideRecyclerView rvList;
    private LinearLayout llNoData;
    private TextView tvNoData;

    /**
     * One-based page number. onRefresh resets it to 1 and onLoadMore raises it before each
     * adviseList call.
     */
    private int page = 1;
    /**
     * Page size, sent as pageSize with every list request.
     */
    private int rows = 10;
    private EvaluateRecordAdapter adapter = null;
    private List<AllTypeBean> list = new ArrayList<>();
    private String searchParam = "";
    /**
     * Total record count that setNoData compares against list.size() to decide whether more pages
     * exist.
     */
    private int total = 0;

    private String foreignId = "";
    private String shopId = "";    //商家ID

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("评价咨询");
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        ivBg = findViewById(R.id.iv_bg);
        llSearch = findViewById(R.id.ll_search);
        ivSearch = findViewById(R.id.iv_search);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        tvSelect = findViewById(R.id.tv_select);
        tvAdd = findViewById(R.id.tv_add);
        rvList = findViewById(R.id.rv_list);
        llNoData = findViewById(R.id.ll_no_data);
        tvNoData = findViewById(R.id.tv_no_data);

        // Merchants get a different header image and a hint that also mentions names, because
        // their search covers more fields.
        if (RoleTypeUtils.isMerchant()) {
            ivBg.setBackgroundResource(R.mipmap.pjzx_bj1);
            etSearch.setHint("名称、姓名、电话");
        } else {
            ivBg.setBackgroundResource(R.mipmap.pjzx_bj);
            etSearch.setHint("请输入姓名、电话");
        }

        tvSearch.setOnClickListener(this);
        tvSelect.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        llNoData.setOnClickListener(this);

        // The same listeners serve pull-down and pull-up, so every reload or extra page goes
        // through adviseList with the current page value.
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The header and footer animations end as soon as the gesture fires, without
                // waiting for data.
                smartrefreshlayout.finishRefresh();
                smartrefreshlayout.finishLoadMore();
                page = 1;
                adviseList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The counter rises before the request, so the first load-more after a refresh
                // asks for page 2.
                page++;
                adviseList();
            }
        });
        // The result launcher has to be registered here, while the activity is being created,
        // because AndroidX rejects registerForActivityResult once the activity has started. The
        // add-dialog callbacks launch through it later.
        activityResult();
        // Fixes the header image at full width and 450 pixels tall, replacing whatever size the
        // layout gave it.
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 450);
        ivBg.setLayoutParams(linearParams);

        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A shared flag equal to 1 asks for one reload on return. It is reset to -1 first, so
        // later resumes do not refresh again.
        if (AppValue.finish.intValue() == 1) {
            AppValue.finish = -1;
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Searching does not query directly. autoRefresh triggers onRefresh, which starts again at
        // page 1 with the current search text.
        if (id == R.id.tv_search) {//搜索
            smartrefreshlayout.autoRefresh();
        } else if (id == R.id.tv_add) {//新增
            setDialog();
        } else if (id == R.id.ll_no_data) {//刷新
            smartrefreshlayout.autoRefresh();
        } else if (id == R.id.tv_select) {//筛选
            // The dialog opens with the current startDate and endDate. On confirm, the new range
            // is stored before autoRefresh, so the refreshed request includes it.
            DialogUtils.showSelectDateDialog(this, startDate, endDate, true, new SelectDateDialog.DialogInterface() {
                @Override
                public void DialogTureInterface(String mStartDate, String mEndDate) {
                    startDate = mStartDate;
                    endDate = mEndDate;
                    smartrefreshlayout.autoRefresh();
                }
            });
        }
    }

    private void setDialog() {
        DialogUtils.showEvaluateDialog(this, new SelectEvaluateDialog.DialogInterface() {
            @Override
            public void EvaluateInterface() {
                // 118 marks the evaluate choice and 119 the consult choice. REQUEST_TYPE is set
                // before launching so it is already in place when the result comes back.
                REQUEST_TYPE = 118;
                Intent intent = new Intent(EvaluateRecordActivity.this, SelectShopOrderActivity.class);
                mTakePictureLauncher.launch(intent);
            }

            @Override
            public void ConsultInterface() {
                REQUEST_TYPE = 119;
                Intent intent = new Intent(EvaluateRecordActivity.this, SelectShopActivity.class);
                mTakePictureLauncher.launch(intent);
            }
        });
    }

    private void initRecyclerView() {
        adapter = new EvaluateRecordAdapter(this, list);
        // Stable ids must be enabled before setAdapter attaches observers, or RecyclerView throws.
        adapter.setHasStableIds(true);
        LinearLayoutManager layoutManage = new LinearLayoutManager(this);
        layoutManage.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(layoutManage);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new EvaluateRecordAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnclick(View view, int position) {
                Intent intent = new Intent(EvaluateRecordActivity.this, EvaluateInfoActivity.class);
                startActivity(intent);
            }

            @Override
            public void deleteOnclick(View view, int position) {
            }

            @Override
            public void childItemOnClick(View view, int position, int cklPosition) {

            }
        });
        // Runs once at setup, while list is empty and total is 0, so the empty-state view shows
        // until data arrives.
        setNoData();
    }

    private void setNoData() {
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            // Example: total 25 with 10 rows loaded keeps load-more on and the footer hidden. With
            // 25 of 25 loaded, the footer shows and load-more is turned off.
            if (list.size() < total) {
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            } else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        } else {
            // An empty list hides the RecyclerView and disables load-more. Tapping the empty-state
            // view reloads through autoRefresh.
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
        tvNoData.setText("暂无评价咨询");
    }

    /**
     * 评价咨询列表
     */
    private void adviseList() {
        // The search box is read again on every call, so load-more pages keep whatever text is in
        // the box at that moment.
        searchParam = etSearch.getText().toString().trim();
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNum", page + "");
        params.put("pageSize", rows + "");
        // Records are requested newest first by createDate.
        params.put("sorts", "createDate");
        params.put("orders", "desc");
        // The keyword and each date bound are added only when non-empty, so an unset filter is
        // left out of the request.
        if (!Utils.isEmpty(searchParam)) {
            params.put("content", searchParam);
        }
        if (!Utils.isEmpty(startDate)) {
            params.put("startTime", startDate);
        }
        if (!Utils.isEmpty(endDate)) {
            params.put("endTime", endDate);
        }
    }

    private void ownerAdviseDelete(String gid) {
        LoadingUtils.LoadingDailog(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("gid", gid);
    }

    /**
     * 返回结果
     */
    private int resultCode = 100;

    private void activityResult() {
        mTakePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // -1 is Activity.RESULT_OK. Cancelled or failed picker results are ignored.
                if (result != null && result.getResultCode() == -1) {
                    Intent data = result.getData();
                }
            }
        });
    }

    @Override
    public int getResLayout() {
        return R.layout.activity_user_complaint_record;
    }
}
