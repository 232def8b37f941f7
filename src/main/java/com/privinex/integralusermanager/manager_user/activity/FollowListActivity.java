/*
 * Lists the shops the user follows, page by page, with pull-to-refresh, load-more and an
 * empty-state view. Refresh sets page to 1 and load-more raises it. Both call followList, which
 * posts page and pageSize, merges the returned rows into list and updates total, the title count
 * and the adapter. setNoData then picks between the list and the empty view and decides whether
 * load-more stays on. Tapping a row opens ShopInfoActivity. Its follow button either follows again
 * directly or unfollows after a confirm dialog, and both paths end in a full refresh.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.dialog.CollectionTipsDialog;
import com.privinex.integralusermanager.manager_user.adapter.CollectionAdapter;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注列表
 */

public class FollowListActivity extends BaseActivity {

    private SmartRefreshLayout smartrefreshlayout;
    private RecyclerView rvList;
    private CollectionAdapter adapter = null;
    private List<ShopListBean.RowsBean> list = new ArrayList<>();
    /**
     * Raised before each load-more request and lowered again if that request fails or returns no
     * rows, so the next load-more asks for the same page again.
     */
    private int page = 1;//默认页数
    private int rows = 10;//每页数量
    /**
     * Server-reported count; setNoData compares list.size() with it to decide whether more pages
     * remain.
     */
    private int total = 0;//总数

    //无数据时显示的视图
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;

    @Override
    public int getResLayout() {
        return R.layout.layout_list_not_search;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        // Replaced with the server total whenever a first-page response arrives.
        setTitle("关注(0)");

        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        rvList = findViewById(R.id.rv_list);
        llNoData = findViewById(R.id.ll_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);

        llNoData.setOnClickListener(this);

        smartrefreshlayout.setBackgroundColor(getResources().getColor(R.color.white, null));
        smartrefreshlayout.setEnableOverScrollBounce(false);//禁止下拉过头
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarting at page 1 makes the response handler clear the list instead of
                // appending to it.
                page = 1;
                followList();
            }
        });

        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                followList();
            }
        });

        initRecyclerView();
        // autoRefresh fires the OnRefreshListener above, so the first load also goes through the
        // page = 1 path.
        smartrefreshlayout.autoRefresh();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_no_data://无数据时的刷新
                smartrefreshlayout.autoRefresh();
                break;
        }
    }


    /**
     * 关注列表
     */
    private void initRecyclerView() {

        adapter = new CollectionAdapter(this, list);
        adapter.setType(1);
        // Stable ids must be turned on before setAdapter, because RecyclerView refuses the change
        // once the adapter has observers.
        adapter.setHasStableIds(true);
        final LinearLayoutManager allqrcodeManager = new LinearLayoutManager(this);
        allqrcodeManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(allqrcodeManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new CollectionAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                ShopListBean.RowsBean info = list.get(position);
                Intent intent = new Intent(FollowListActivity.this, ShopInfoActivity.class);
                // The detail screen gets pageCode 2 and the tapped row object as extras.
                intent.putExtra("pageCode", 2);
                intent.putExtra("info", info);
                startActivity(intent);
            }

            @Override
            public void collectionOnclick(View view, int position) {
                ShopListBean.RowsBean info = list.get(position);
                // A status of exactly 0 calls cancelFollow with 1, which hits the follow endpoint
                // without asking. A null or any other status asks first, then calls it with 2 for
                // unfollow. The null check avoids unboxing a null status.
                if (info.getStatus() != null && info.getStatus() == 0) {
                    cancelFollow(1, info.getId());
                } else {
                    DialogUtils.collectionDialog(FollowListActivity.this, "TA是你的关注商家，确认取消关注？",
                            "取消关注", new CollectionTipsDialog.DialogInterface() {
                                @Override
                                public void DialogTureInterface() {
                                    cancelFollow(2, info.getId());
                                }
                            });
                }
            }
        });


    }

    /**
     * 没有数据时显示
     */
    private void setNoData() {
        // Example with total 25 and 10 rows a page: after pages 1 and 2 the list holds fewer than
        // 25, so load-more stays on and the adapter footer is hidden. After page 3 it holds 25,
        // load-more turns off and the footer shows.
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);

            if (list.size() < total) {
                //还有数据
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            } else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        } else {
            // An empty list hides the RecyclerView and turns load-more off, whatever total says.
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    /**
     * 关注列表
     */
    private void followList() {

        JSONObject jObject = new JSONObject();
        try {
            jObject.put("page", page);
            jObject.put("pageSize", rows);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is the JSON text sent with the shared mediaTypeJSON type; pageSize carries
        // rows.
        RequestBody requestBody = RequestBody.create(jObject.toString(), mediaTypeJSON);
        Log.i("关注列表参数结果", jObject.toString());
        String url = setUrl("http://api.example/platform/user/account/get_follow_list");
        disposable = NetworkHelper.request(ewpApi.collectionList(url, requestBody), o -> {
            // Both indicators are closed, because either refresh or load-more can have started
            // this request.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("关注列表结果", new Gson().toJson(o));
            if (o.getCode() == 200) {
                // Missing data or a null total counts as zero.
                if (o.getData() != null && o.getData().getTotal() != null) {
                    total = o.getData().getTotal();
                } else {
                    total = 0;
                }
                // Only a first-page response clears the list and updates the title. A refresh
                // therefore replaces the rows, while later pages append to them.
                if (page == 1) {
                    list.clear();
                    setTitle("关注(" + total + ")");
                }
                // Read before addAll, so 10 new rows after 10 existing ones are reported as
                // inserted at position 10 with count 10.
                int positionStart = list.size();
                if (o.getData() != null && o.getData().getRows() != null && o.getData().getRows().size() > 0) {
                    list.addAll(o.getData().getRows());
                    if (page > 1) {
                        adapter.notifyItemRangeInserted(positionStart, list.size() - positionStart);
                    }
                } else {
                    smartrefreshlayout.setNoMoreData(false);//恢复没有更多数据的原始状态
                    // An empty later page steps page back, so that page number is asked for again
                    // next time.
                    if (page > 1) {
                        page--;
                    }
                }
                // The list was cleared for page 1, so a full redraw is used instead of a range
                // insert.
                if (page == 1) {
                    adapter.notifyDataSetChanged();
                }
                setNoDataTips(tvNoData, "暂无记录");

            } else {
                // Any code other than 200 leaves the list unchanged, and only 401 shows the server
                // message.
                if (o.getCode() == 401) {
                    showToast(o.getMsg());
                }
                if (page > 1) {
                    page--;
                }
                setNoDataTips(tvNoData, "");
            }
            // Runs for every coded response, so visibility and load-more follow the current list
            // size and total.
            setNoData();

        }, t -> {
            Log.e("关注列表错误结果", t);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            if (page > 1) {
                page--;
            }
            // On a transport error the list keeps its old rows; only the page number is stepped
            // back.
            setNoData();
            setNoDataTips(tvNoData, "");
        });
    }

    /**
     * 取消关注
     */
    private void cancelFollow(int i, String id) {
        // The loading dialog opened here is dismissed on both the success and the error path.
        LoadingUtils.LoadingDailog(this);
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("id", id);
            jObject.put("userId", AppValue.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("取消关注参数结果", jObject.toString());
        RequestBody requestBody = RequestBody.create(jObject.toString(), mediaTypeJSON);
        String url1 = setUrl("http://api.example/platform/user/account/cancel_follow");//取消关注
        String url = url1;
        // i == 1 switches to the follow endpoint; any other value keeps cancel_follow. Both send
        // the same id and userId body.
        if (i == 1) {
            url = setUrl("http://api.example/platform/user/account/follow");//添加关注
        }
        disposable = NetworkHelper.request(ewpApi.cancelCollection(url, requestBody), o -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("取消关注结果", new Gson().toJson(o));
            if (o.getCode() == 200) {
                // A success message is shown only after following; unfollowing only triggers the
                // refresh.
                if (i == 1) {
                    showCustom("关注成功");
                }
                // Success reloads from page 1 through the refresh listener, so the changed row and
                // the title count both come back from the server.
                smartrefreshlayout.autoRefresh();//刷新

            } else {
                showToast(o.getMsg());
            }
        }, t -> {
            showToast(t);
            LoadingUtils.LoadingDailogDismess();
            Log.e("取消关注错误结果", t);
        });
    }
}
