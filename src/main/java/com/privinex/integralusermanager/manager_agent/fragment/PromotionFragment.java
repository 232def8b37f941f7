/*
 * Shows a paged, searchable list of users fetched from a server endpoint, with pull-to-refresh,
 * load-more and two taps that open PromotionCodeActivity. The shared page counter drives
 * everything: refresh and search reset it to 1, load-more raises it before the request, and failed
 * or empty load-more responses lower it again. getInvitedUserCountList posts page, pageSize and an
 * optional keyword as JSON. Its callbacks clear or append to the same list the adapter holds, then
 * setNoData switches between list and empty view and enables load-more by comparing list size with
 * the server total.
 */
package com.privinex.integralusermanager.manager_agent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.privinex.integralusermanager.manager_user.activity.PromotionCodeActivity;
import com.privinex.integralusermanager.manager_user.adapter.PromotionUserAdapter;
import com.privinex.integralusermanager.manager_user.bean.ShareUserListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.SearchUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionFragment extends BaseFragment {
    private RelativeLayout rlBg, rlTops, rlFinishs, llCode, rlSearch;
    private ImageView ivBgs, ivFinish, ivShare, ivSearch, ivNoData;
    private TextView tvShareOwnerNum, tvSearch, tvNoData;
    private EditText etSearch;
    private LinearLayout llSearch, llNoData;

    /**
     * page is 1-based and is the page currently shown or requested; rows is sent as pageSize.
     */
    private int page = 1;
    private int rows = 10;
    /**
     * Empty means no keyword field is added to the request.
     */
    private String searchParam = "";
    private SmartRefreshLayout smartrefreshlayout;
    private RecyclerView rvList;
    private PromotionUserAdapter adapter = null;
    /**
     * The adapter is built on this very instance, so rows are shown by clearing and adding in
     * place; assigning a new list here would leave the adapter showing the old one.
     */
    private List<ShareUserListBean.RowsBean> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_agent_promotion;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        rlBg = view.findViewById(R.id.rl_bg);
        ivBgs = view.findViewById(R.id.iv_bgs);
        rlTops = view.findViewById(R.id.rl_tops);
        rlFinishs = view.findViewById(R.id.rl_finishs);
        ivFinish = view.findViewById(R.id.iv_finish);
        ivShare = view.findViewById(R.id.iv_share);
        tvShareOwnerNum = view.findViewById(R.id.tv_shareOwnerNum);
        llSearch = view.findViewById(R.id.ll_search);
        rlSearch = view.findViewById(R.id.rl_search);
        ivSearch = view.findViewById(R.id.iv_search);
        etSearch = view.findViewById(R.id.et_search);
        tvSearch = view.findViewById(R.id.tv_search);
        llCode = view.findViewById(R.id.ll_code);
        smartrefreshlayout = view.findViewById(R.id.smartrefreshlayout);
        llNoData = view.findViewById(R.id.ll_no_data);
        ivNoData = view.findViewById(R.id.iv_no_data);
        tvNoData = view.findViewById(R.id.tv_no_data);
        rvList = view.findViewById(R.id.rv_list);
    }

    @Override
    protected void setListeners() {
        llCode.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        llNoData.setOnClickListener(this);
        ivShare.setOnClickListener(this);

        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getInvitedUserCountList();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Raised before the request so the callbacks know which page was asked for; on
                // failure or an empty page they step it back, so the next load-more asks for the
                // same page again.
                page = page + 1;
                getInvitedUserCountList();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initRecyclerView();
        setDataLoading();
    }

    /**
     * Reloads from page 1 without going through the refresh header, and also sets the inherited
     * isCurrent flag.
     */
    public void setDataLoading() {
        isCurrent = true;
        page = 1;
        getInvitedUserCountList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.iv_share) {
            Intent intent = new Intent(getActivity(), PromotionCodeActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.ll_code) {
            Intent intent = new Intent(getActivity(), PromotionCodeActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.tv_search) {
            // The trimmed text is kept as the filter. autoRefresh goes through onRefresh, so
            // searching and tapping the empty view both reload from page 1.
            searchParam = etSearch.getText().toString().trim();
            smartrefreshlayout.autoRefresh();
        }else if (viewId == R.id.ll_no_data) {
            smartrefreshlayout.autoRefresh();
        }
    }

    /**
     * Server-reported count of all matching rows, updated by each successful response that carries
     * data; setNoData compares the loaded list size with it.
     */
    private int total = 0;

    private void initRecyclerView() {
        adapter = new PromotionUserAdapter(getActivity(), list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);//布局
        rvList.setAdapter(adapter);//适配器
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new PromotionUserAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
            }
        });
    }

    /**
     * With total 25 and 10 rows per page, after page 2 the list holds 20 < 25 so load-more stays
     * on; after page 3 it holds 25, so load-more is turned off and the adapter footer is shown.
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

    /*获取数据*/
    private void getInvitedUserCountList() {
        JSONObject obj = new JSONObject();
        try {
            // page and pageSize are sent as strings, built by concatenating with an empty string.
            obj.put("page", "" + page);
            obj.put("pageSize", "" + rows);
            if (!Utils.isEmpty(searchParam)) {
                // The keyword is passed through SearchUtils.getSearchStr and is sent only when the
                // trimmed search text is not empty.
                obj.put("keyword", SearchUtils.getSearchStr(searchParam));
            }
        } catch (JSONException e) {
            // A failed put is only printed; the request still goes out with whatever fields were
            // already added.
            e.printStackTrace();
        }
        RequestBody requestBodyRequest = RequestBody.create(obj.toString(), mediaTypeJSON);
        Log.i("分享用户列表参数结果", obj.toString());
        String url = setUrl("http://app.example/platform/user/invited/get_invited_user_count_list");
        disposable = NetworkHelper.request(ewpApi.getInvitedUserCountList(url, requestBodyRequest),
                response -> {
                    // Both finish calls run whichever gesture started the request, so any running
                    // refresh or load-more animation is stopped.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("分享用户列表结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // A first-page response replaces the list rather than appending, and only
                        // then is the header count shown.
                        if (page == 1) {
                            list.clear();
                            if (response.getData() != null) {
                                tvShareOwnerNum.setText("" + response.getData().getTotal());//分享用户数量
                            }
                        }
                        if (response.getData() != null) {
                            total = response.getData().getTotal();
                        }
                        // itemSize is taken before addAll so notifyItemRangeInserted covers only
                        // the new rows: with 10 rows present and 10 added, the range is (10, 10).
                        // Page 1 is redrawn whole by notifyDataSetChanged below instead.
                        int itemSize = list.size();
                        if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                            list.addAll(response.getData().getRows());
                            if (page > 1) {
                                adapter.notifyItemRangeInserted(itemSize, list.size() - itemSize);
                            }
                        } else {
                            // An empty page undoes the load-more increment, so page keeps pointing
                            // at the last page that had data.
                            smartrefreshlayout.setNoMoreData(false);
                            if (page > 1) {
                                page = page - 1;
                            }
                        }
                        if (page == 1) {
                            adapter.notifyDataSetChanged();
                        }
                        // Sets the text shown in the empty view; this success path uses a "no
                        // records" text, while the failure paths below clear it.
                        setNoDataTips(tvNoData, "暂无记录");
                    } else {
                        // Only code 401 shows the server message; other non-200 codes just undo a
                        // load-more increment.
                        if (response.getCode()==401){
                            showToast(response.getMsg());
                        }
                        if (page > 1) {
                            page = page - 1;
                        }
                        setNoDataTips(tvNoData, "");
                    }
                    // Runs after every coded response, success or not, so the empty view and the
                    // load-more state always match the current list.
                    setNoData();
                },
                error -> {
                    // On a request error the list is kept as it was: animations stop, a load-more
                    // increment is undone and the empty-view tip is cleared.
                    Log.e("分享用户列表错误结果", error);
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    if (page > 1) {
                        page = page - 1;
                    }
                    setNoData();
                    setNoDataTips(tvNoData, "");
                }
        );
    }
}
