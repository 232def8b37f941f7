/*
 * Shows the accounts this account follows as a paged, pull-to-refresh list, with a confirmed
 * unfollow action on each row. SmartRefreshLayout refresh sets page to 1 and load-more increments
 * it, and both call followList. Its callbacks append or replace rows in the shared list, step page
 * back when a page fails or is empty, and call setNoData to switch the empty view and load-more
 * from list size against total. cancelFollow posts an EventBus string on success and triggers
 * autoRefresh, so the unfollowed account is reloaded from the server state.
 */
package com.privinex.integralusermanager.manager_shop.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.privinex.integralusermanager.base.BaseFragment;
import com.privinex.integralusermanager.dialog.CollectionTipsDialog;
import com.privinex.integralusermanager.manager_shop.adapter.FollowAdapter;
import com.privinex.integralusermanager.manager_shop.bean.FansListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注列表
 */

public class FollowFragment extends BaseFragment {

    private SmartRefreshLayout smartrefreshlayout;
    private RecyclerView rvList;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;

    /**
     * page is the 1-based page number that the next request sends; rows is the page size, sent as
     * pageSize.
     */
    private int page = 1, rows = 15;

    /**
     * Becomes true only in initData, which gates setData until the adapter has been created.
     */
    private boolean isFinish = false;

    private FollowAdapter adapter = null;
    /**
     * Mutated in place by clear and addAll, never reassigned, so the adapter notifications in
     * followList match this instance.
     */
    private List<FansListBean.RowsBean> list = new ArrayList<>();
    /**
     * Total reported by the server. setNoData stops load-more once the list holds at least this
     * many rows.
     */
    private int total = 0;//总条数

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_no_search2;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        smartrefreshlayout = rootView.findViewById(R.id.smartrefreshlayout);
        rvList = rootView.findViewById(R.id.rv_list);
        llNoData = rootView.findViewById(R.id.ll_no_data);
        ivNoData = rootView.findViewById(R.id.iv_no_data);
        tvNoData = rootView.findViewById(R.id.tv_no_data);
    }

    @Override
    protected void setListeners() {

        llNoData.setOnClickListener(this);

        //禁用越界回弹
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // A refresh always starts over at page 1, and followList clears the old rows when that
        // page answers.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                followList();
            }
        });
        // The increment happens before the request and is reverted by followList on failure or an
        // empty page, so a retry asks for the same page.
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                followList();
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initRecyclerView has to run before autoRefresh, because the response handler in
        // followList notifies the adapter it creates.
        isFinish = true;
        initRecyclerView();
        smartrefreshlayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_no_data) {
            smartrefreshlayout.autoRefresh();
        }
    }

    /**
     * Reloads page 1 without the refresh header. Calls made before initData are dropped, since no
     * adapter exists yet.
     */
    public void setData() {
        if (isFinish) {
            page = 1;
            followList();
        }
    }

    private void initRecyclerView() {
        adapter = new FollowAdapter(getActivity(), list);
        // Passes type 1 to the adapter before it is attached; the fans list leaves this unset.
        adapter.setType(1);
        adapter.setHasStableIds(true);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        rvList.setAdapter(adapter);
        adapter.setAdapterOnClickListener(new FollowAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View v, int pos) {
                FansListBean.RowsBean info = list.get(pos);
            }

            @Override
            public void followOnclick(View v, int pos) {
                FansListBean.RowsBean info = list.get(pos);
                // Only rows with follow status 1 react: a confirmation dialog, then cancelFollow.
                // Rows with a null or other status do nothing on this button.
                if (info.getFollowStatus() != null && info.getFollowStatus() == 1) {
                    //取消关注
                    DialogUtils.collectionDialog(getActivity(),
                            "TA是你的关注用户，确认取消关注？",
                            "取消关注", new CollectionTipsDialog.DialogInterface() {
                                @Override
                                public void DialogTureInterface() {
                                    cancelFollow(info.getId());
                                }
                            });
                }
            }
        });
    }

    /**
     * Shows the list when it has rows, otherwise the empty view. Load-more stays on only while
     * list.size() < total. Example: total 20, page 1 gives 15, so it stays on. Page 2 gives 5,
     * making 20, so the footer shows and load-more stops.
     */
    private void setNoData() {
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            if (list.size() < total) {
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            } else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        } else {
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    private void followList() {
        //参数
        JSONObject obj = new JSONObject();
        try {
            // Page number and size are sent as strings, for example "2" and "15".
            obj.put("page", page + "");
            obj.put("pageSize", rows + "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(obj.toString(), mediaTypeJSON);
        Log.i("关注列表参数结果", obj.toString());
        String url = setUrl("https://api.shopcenter.example/platform/merchant/account/get_account_follow_list");
        disposable = NetworkHelper.request(ewpApi.fansList(url, body),
                response -> {
                    // One reply handler serves both refresh and load-more, so both indicators are
                    // finished here.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("关注列表结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // Only a page-1 reply replaces the content. Later pages are appended after
                        // the rows already held.
                        if (page == 1) {
                            list.clear();
                        }
                        if (response.getData() != null) {
                            total = response.getData().getTotal();
                        }
                        // Row count before appending, used as the start position of the range
                        // insert. Example: 30 held and 15 arrive, so notifyItemRangeInserted(30,
                        // 15).
                        int size = list.size();
                        if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                            list.addAll(response.getData().getRows());
                            if (page > 1)
                                adapter.notifyItemRangeInserted(size, list.size() - size);
                        } else {
                            smartrefreshlayout.setNoMoreData(false);
                            // Nothing came back for a later page, so page returns to the last page
                            // that did load.
                            if (page > 1)
                                page--;
                        }
                        // After the page-1 clear above, a range insert would not describe the
                        // change, so the whole data set is refreshed.
                        if (page == 1) {
                            //刷新全部数据
                            adapter.notifyDataSetChanged();
                        }
                        setNoDataTips(tvNoData, "暂无记录");
                    } else {
                        // Code 401 is the only failure that shows its message. Any other code just
                        // rolls back page and blanks the empty-state tip.
                        if (response.getCode() == 401) {
                            showToast(response.getMsg());
                        }
                        if (page > 1)
                            page--;
                        setNoDataTips(tvNoData, "");
                    }
                    setNoData();
                },
                (message) -> {
                    Log.e("关注列表错误结果", message);
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    // Undoes a load-more increment after a transport failure, so the following
                    // pull requests the same page again.
                    if (page > 1)
                        page--;
                    setNoData();
                    setNoDataTips(tvNoData, "");
                });
    }

    //关注回关
    private void followAdd(String id) {
        LoadingUtils.LoadingDailog(getActivity());
        //参数
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("回关参数结果", obj.toString());
        RequestBody body = RequestBody.create(obj.toString(), mediaTypeJSON);
        String url = setUrl("https://api.shopcenter.example/platform/merchant/account/follow");
        // Same request shape as the unfollow call: the row id as "id" in a JSON body, with a
        // blocking loading dialog dismissed in either callback.
        disposable = NetworkHelper.request(ewpApi.follow(url, body),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("回关结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        //请求成功
                        EventBus.getDefault().post("关注信息刷新");
                        smartrefreshlayout.autoRefresh();
                    } else {
                        showToast(response.getMsg());
                    }
                },
                (message) -> {
                    showToast(message);
                    LoadingUtils.LoadingDailogDismess();
                    Log.e("回关错误结果", message);
                });
    }

    //取消关注
    private void cancelFollow(String id) {
        LoadingUtils.LoadingDailog(getActivity());
        //参数
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("取消关注参数结果", obj.toString());
        RequestBody body = RequestBody.create(obj.toString(), mediaTypeJSON);
        String url = setUrl("https://api.shopcenter.example/platform/merchant/account/cancel_follow");
        disposable = NetworkHelper.request(ewpApi.follow(url, body),
                response -> {
                    LoadingUtils.LoadingDailogDismess();
                    Log.d("取消关注结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        //请求成功
                        EventBus.getDefault().post("关注信息刷新");
                        // A full reload from page 1 takes the unfollowed account's new status, or
                        // its removal, from the server rather than editing the row locally.
                        smartrefreshlayout.autoRefresh();
                    } else {
                        showToast(response.getMsg());
                    }
                },
                (message) -> {
                    showToast(message);
                    LoadingUtils.LoadingDailogDismess();
                    Log.e("取消关注错误结果", message);
                });
    }

}
