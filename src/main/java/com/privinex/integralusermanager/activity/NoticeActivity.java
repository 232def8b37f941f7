/*
 * Shows the signed-in user's site messages as a paged, pull-to-refresh list, and lets each row be
 * opened, pinned, unpinned, marked read or deleted. Every reload goes through
 * smartrefreshlayout.autoRefresh(), whose refresh listener resets page to 1 and calls
 * noticeList(); load-more raises page first and then calls the same method. The response handler
 * fills the shared list, which NoticeAdapter also holds, and then setNoData() switches between the
 * list and the empty view and decides whether load-more stays on. Row actions call
 * messageChangeRead(), and on success it triggers a fresh first-page reload.
 */
package com.privinex.integralusermanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.adapter.NoticeAdapter;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.bean.NoticeBean;
import com.privinex.integralusermanager.dialog.SelectDateDialog;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.view.SlideRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeActivity extends BaseActivity {

    private ImageView ivBg;

    private LinearLayout llSearch;
    private ImageView ivSearch;
    private EditText etSearch;
    private TextView tvSearch;
    private TextView tvSelect;
    private SmartRefreshLayout smartrefreshlayout;
    private SlideRecyclerView rvList;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;

    /**
     * page is 1-based and sent as "page"; rows is sent as "pageSize", so each request asks for at
     * most 15 rows.
     */
    private int page = 1;
    private int rows = 15;
    /**
     * setReadType() fills this with two entries, code "1" and code "0".
     */
    private List<AllTypeBean> complaintStatusList = new ArrayList<>();
    private int complaintStatusPos = -1;
    private String isRead = "";
    private NoticeAdapter adapter = null;

    /**
     * NoticeAdapter is built over this same list instance, so every change made here must be
     * followed by an adapter notify call to show up.
     */
    private List<NoticeBean.RowsBean> list = new ArrayList<>();
    /**
     * The server's total row count from the last successful response; setNoData() compares
     * list.size() against it.
     */
    private int total = 0;
    /**
     * Overwritten from the search box at the start of every noticeList() call.
     */
    private String searchParam = "";


    @Override
    public int getResLayout() {
        return R.layout.activity_notice;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("站内消息");
        ivBg = findViewById(R.id.iv_bg);
        llSearch = findViewById(R.id.ll_search);
        ivSearch = findViewById(R.id.iv_search);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        tvSelect = findViewById(R.id.tv_select);
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        rvList = findViewById(R.id.rv_list);
        llNoData = findViewById(R.id.ll_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);

        tvSearch.setOnClickListener(this);
        tvSelect.setOnClickListener(this);
        llNoData.setOnClickListener(this);

        // Refresh and load-more are served by the two listeners below; both of them end in
        // noticeList().
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always goes back to the first page, and noticeList() then clears the
                // list when that page's response arrives.
                page = 1;
                noticeList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // page is raised before the request, and noticeList() lowers it again when the
                // page comes back empty or the call fails, so a retry asks for the same page.
                page++;
                noticeList();
            }
        });

        // The adapter must exist before autoRefresh() runs, because the response handler writes
        // into list and notifies adapter.
        setReadType();
        initRecyclerView();
        smartrefreshlayout.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // NoticeInfoActivity sets AppValue.finish to 1 after it marks a message read; resetting it
        // to -1 here makes that trigger only one reload.
        if(AppValue.finish == 1){
            AppValue.finish = -1;
            smartrefreshlayout.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Search, tapping the empty view and picking dates all reload from page 1 through
        // autoRefresh(), so the current search text and dates are applied to a fresh list.
        switch (v.getId()){
            case R.id.tv_search:
                smartrefreshlayout.autoRefresh();
                break;
            case R.id.ll_no_data:
                smartrefreshlayout.autoRefresh();
                break;
            case R.id.tv_select:
                // The dialog opens with the current startDate and endDate; its callback stores the
                // chosen range in the activity's fields before the reload, so noticeList() sends
                // them.
                DialogUtils.showSelectDateDialog(NoticeActivity.this, startDate, endDate, true, new SelectDateDialog.DialogInterface() {
                    @Override
                    public void DialogTureInterface(String startDate, String endDate) {
                        NoticeActivity.this.startDate = startDate;
                        NoticeActivity.this.endDate = endDate;
                        smartrefreshlayout.autoRefresh();
                    }
                });
                break;
        }
    }

    private void initRecyclerView() {
        // LinearLayoutManager defaults to vertical, so the setOrientation call only restates it.
        adapter = new NoticeAdapter(NoticeActivity.this, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new NoticeAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                // position indexes directly into list, which is the adapter's data, so it stays
                // valid only while list and the adapter are in sync.
                NoticeBean.RowsBean bean = list.get(position);
                rvList.closeMenu();
                Intent intent = new Intent(NoticeActivity.this, NoticeInfoActivity.class);
                intent.putExtra("info", bean);
                startActivity(intent);
            }

            @Override
            public void deleteOnClick(View view, int position) {
                NoticeBean.RowsBean bean = list.get(position);
                // The row is deleted only after the user confirms, through messageChangeRead type
                // 4, which falls into the delete branch there.
                DialogUtils.showTipsDialog1(NoticeActivity.this, "", "", "是否删除此条公告？", 0, new TipsDialog1.DialogInterface() {
                    @Override
                    public void DialogTureInterface() {
                        DialogUtils.closeTipsDialog2();
                        rvList.closeMenu();
                        messageChangeRead(4, bean.getId());
                    }
                });
            }

            @Override
            public void topOnClick(View view, int position) {
                NoticeBean.RowsBean bean = list.get(position);
                rvList.closeMenu();
                // Type 1 goes to the pin endpoint with isTop set to 1.
                messageChangeRead(1, bean.getId());
            }

            @Override
            public void notTopOnClick(View view, int position) {
                NoticeBean.RowsBean bean = list.get(position);
                rvList.closeMenu();
                // Type 2 uses the same pin endpoint but sends isTop 2.
                messageChangeRead(2, bean.getId());
            }

            @Override
            public void readOnClick(View view, int position) {
                NoticeBean.RowsBean bean = list.get(position);
                rvList.closeMenu();
                // Type 3 calls the mark-read endpoint.
                messageChangeRead(3, bean.getId());
            }
        });
    }

    private void setNoData(){
        // Load-more stays on only while fewer rows are held than the server total; for example,
        // with total 40, holding 30 keeps it on, and after a page of 10 more the 40 held turn it
        // off.
        if(list != null && list.size() > 0){
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            if(list.size() < total){
                smartrefreshlayout.setEnableLoadMore(true);
            }else {
                smartrefreshlayout.setEnableLoadMore(false);
            }
        }else{
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    private void setReadType(){
        complaintStatusList.clear();
        AllTypeBean allTypeBean = new AllTypeBean();
        allTypeBean.setCode("1");
        allTypeBean.setName("已读");
        complaintStatusList.add(allTypeBean);

        allTypeBean = new AllTypeBean();
        allTypeBean.setCode("0");
        allTypeBean.setName("未读");
        complaintStatusList.add(allTypeBean);
    }

    //消息
    private void noticeList() {
        // The box is read on every call, so a load-more uses whatever text is in it at that
        // moment, even if it was never submitted with the search button.
        searchParam = etSearch.getText().toString().trim();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("pageSize", rows);
            // title, startTime and endTime are sent only when they are non-empty, so an empty
            // filter is left out of the request instead of being sent blank.
            if(!Utils.isEmpty(searchParam)){
                jsonObject.put("title", searchParam);
            }
            if(!Utils.isEmpty(startDate)){
                jsonObject.put("startTime", startDate);
            }
            if(!Utils.isEmpty(endDate)){
                jsonObject.put("endTime", endDate);
            }

            jsonObject.put("userId", AppValue.userId);
        } catch (JSONException e) {
            // If a put fails, the exception is only printed, and the body is still sent with
            // whatever keys were added before the failure.
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("站内消息参数结果", jsonObject.toString());
        String url = setUrl("http://app.service.example/platform/communal/message/get_text_list");

        disposable = NetworkHelper.request(ewpApi.messageList(url, body),
                data -> {
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("站内消息结果", new Gson().toJson(data));
                    if (data.getCode() == 200) {
                        // A first-page response replaces the list; any later page adds to the end
                        // of it.
                        if (page == 1) {
                            list.clear();
                        }
                        if (data.getData() != null) {
                            total = data.getData().getTotal();
                        }
                        // listSize is the row count before appending; with 15 rows held and 15 new
                        // ones, it tells the adapter that positions 15 to 29 were inserted.
                        int listSize = list.size();
                        if (data.getData() != null && data.getData().getRows() != null && data.getData().getRows().size() > 0) {
                            list.addAll(data.getData().getRows());
                            if (page > 1) {
                                adapter.notifyItemRangeInserted(listSize, list.size() - listSize);
                            }
                        } else {
                            smartrefreshlayout.setNoMoreData(false);
                            if (page > 1) {
                                // An empty later page lowers page, so the next load-more asks for
                                // the same page number again.
                                page--;
                            }
                        }
                        if (page == 1) {
                            // Page 1 gets a full redraw because the list was cleared and refilled,
                            // not just appended to.
                            adapter.notifyDataSetChanged();
                        }
                        setNoDataTips(tvNoData, "暂无记录");
                    } else {
                        // Only a 401 code shows the server message; any other non-200 code just
                        // rolls back the page and clears the empty-view text.
                        if (data.getCode() == 401) {
                            showToast(data.getMsg());
                        }
                        if (page > 1) {
                            page--;
                        }
                        setNoDataTips(tvNoData, "");
                    }
                    setNoData();
                }, error -> {
                    Log.e("站内消息错误结果", error);
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    // A failed load-more lowers page in the same way, and the rows already held
                    // stay on screen.
                    if (page > 1) {
                        page--;
                    }
                    setNoData();
                    setNoDataTips(tvNoData, "");
                });
    }

    //置顶(1)、取消置顶(2)、已读(3)或删除(其他)
    private void messageChangeRead(int type, String id) {
        // The loading dialog is dismissed in both the success and the error callbacks.
        LoadingUtils.LoadingDailog(this);
        String url = "";
        // Types 1 and 2 share the pin endpoint and type 3 uses mark-read; any other value,
        // including the 4 used for delete, goes to the delete endpoint.
        if (type == 1 || type == 2) {
            url = setUrl("http://app.service.example/platform/communal/message/change_top");
        } else if (type == 3) {
            url = setUrl("http://app.service.example/platform/communal/message/change_read");
        } else {
            url = setUrl("http://app.service.example/platform/communal/message/delete");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", AppValue.userId);
            jsonObject.put("id", id);
            // isTop takes the type value itself, so it is 1 for pin and 2 for unpin.
            if (type == 1 || type == 2) {
                jsonObject.put("isTop", type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("站内消息设置已读参数结果", jsonObject.toString());
        disposable = NetworkHelper.request(ewpApi.studyChangeRead(url, body),
                data -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("站内消息设置已读结果", new Gson().toJson(data));
                    if (data.getCode() == 200) {
                        // After any successful change, the whole list is reloaded from page 1, so
                        // the new order and read state come from the server.
                        smartrefreshlayout.autoRefresh();
                        // Only a delete shows a success message; pin, unpin and read changes show
                        // none.
                        if(type == 4){
                            showCustom("删除成功");
                        }
                    } else {
                        showToast(data.getMsg());
                    }
                }, error -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.e("站内消息设置已读错误结果", error);
                    showToast(error);
                });
    }



}
