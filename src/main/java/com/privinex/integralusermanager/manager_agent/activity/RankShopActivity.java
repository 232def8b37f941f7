/*
 * Shows a ranking of shops in the current area as a three-place podium over a scrollable list,
 * with radio buttons picking how many places to request (10, 50 or 100). Loading runs only through
 * pull-to-refresh: intView sets up the header, radio group and RecyclerView and then calls
 * autoRefresh, whose listener calls operatorShopRank. That method posts areaCode and the selected
 * limit as JSON. On a 200 reply it replaces the shared list, redraws the podium through
 * setUserData and switches the empty view through setNoData. The list field is shared state
 * between the adapter, the podium and the empty-view check.
 */
package com.privinex.integralusermanager.manager_agent.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.manager_agent.adapter.RankShopAdapter;
import com.privinex.integralusermanager.manager_agent.bean.ShopRankBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RankShopActivity extends BaseActivity {

    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llUser2;
    private CircleImageView ivHead2;
    private TextView tvUsername2;
    private LinearLayout llUser1;
    private CircleImageView ivHead1;
    private TextView tvUsername1;
    private LinearLayout llUser3;
    private CircleImageView ivHead3;
    private TextView tvUsername3;
    private RadioGroup rg;
    private RadioButton rb10;
    private RadioButton rb50;
    private RadioButton rb100;
    private RecyclerView rvList;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;

    private int page = 1;
    private int rows = 20;
    /**
     * Becomes the request's limit. Each radio change rewrites it before refreshing, and it starts
     * at 10 so the first automatic load requests 10 places.
     */
    private String place = "10";//10,50,100
    private RankShopAdapter adapter = null;
    /**
     * Passed to the adapter in initRecyclerView. Each successful reply empties and refills this
     * same instance, then notifies the adapter.
     */
    private List<ShopRankBean> list = new ArrayList();
    private int total = 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_agent_rankshop;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("店铺排行");

        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);

        llUser2 = findViewById(R.id.ll_user2);
        ivHead2 = findViewById(R.id.iv_head2);
        tvUsername2 = findViewById(R.id.tv_username2);

        llUser1 = findViewById(R.id.ll_user1);
        ivHead1 = findViewById(R.id.iv_head1);
        tvUsername1 = findViewById(R.id.tv_username1);

        llUser3 = findViewById(R.id.ll_user3);
        ivHead3 = findViewById(R.id.iv_head3);
        tvUsername3 = findViewById(R.id.tv_username3);

        rg = findViewById(R.id.rg);
        rb10 = findViewById(R.id.rb10);
        rb50 = findViewById(R.id.rb50);
        rb100 = findViewById(R.id.rb100);

        rvList = findViewById(R.id.rv_list);
        llNoData = findViewById(R.id.ll_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);

        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        // With load-more disabled, refresh is the only gesture, and it replaces the list wholesale
        // instead of adding pages.
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The single loading path: the automatic refresh at startup and every radio change
                // both end up here.
                page = 1;
                operatorShopRank();
            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // place is set before autoRefresh because the refresh listener reads it when it
                // builds the body; choosing rb100 sets place to "100", and the request then sends
                // limit 100.
                if (checkedId == R.id.rb10) {
                    place = "10";
                    smartrefreshlayout.autoRefresh();
                } else if (checkedId == R.id.rb50) {
                    place = "50";
                    smartrefreshlayout.autoRefresh();
                } else if (checkedId == R.id.rb100) {
                    place = "100";
                    smartrefreshlayout.autoRefresh();
                }
            }
        });

        tvNoData.setText("暂无排名");

        // The adapter is created before the first autoRefresh, since the reply handler calls
        // notifyDataSetChanged on it.
        initRecyclerView();
        smartrefreshlayout.autoRefresh();
    }

    private void initRecyclerView() {
        adapter = new RankShopAdapter(this, list);
        // This has to precede setAdapter, because RecyclerView refuses to change stable ids once
        // the adapter has observers.
        adapter.setHasStableIds(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setAdapterOnClickListener(new RankShopAdapter.AdapterOnClickListener() {

            @Override
            public void infoOnClick(View v, int p) {
                ShopRankBean bean = list.get(p);
            }

        });
    }

    /**
     * Shows the RecyclerView when the list has entries and the empty-state layout when it has
     * none. It depends only on the list contents left by the last 200 reply.
     */
    private void setNoData() {
        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
        } else {
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    private void operatorShopRank() {
        String url = setUrl("http://api.service.example/platform/statistics/ranking/area/shop");

        JSONObject json = new JSONObject();
        try {
            json.put("areaCode", AppValue.areaCode);
            json.put("limit", place);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        RequestBody body = RequestBody.create(json.toString(), mediaTypeJSON);
        Log.i("排行榜列表参数结果", json.toString());

        disposable = NetworkHelper.request(ewpApi.operatorShopRank(url, body), response -> {
            // The header is stopped first in both callbacks, so the refresh animation ends on
            // success, failure or an unexpected code.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();

            Log.d("排行榜列表结果", new Gson().toJson(response));
            // For any code other than 200 the list and podium stay unchanged, but setNoData still
            // runs.
            if (response.getCode() == 200) {
                list.clear();
                // When data is missing or empty the list stays cleared, and setNoData then shows
                // the empty state instead of the RecyclerView.
                if (response.getData() != null && response.getData().size() > 0) {
                    list.addAll(response.getData());
                    adapter.notifyDataSetChanged();
                }
                setUserData();
            }
            setNoData();
        }, error -> {
            // On a request error only the header is finished; list, podium and empty view keep
            // what they showed before.
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.e("排行榜列表错误结果", error);
        });
    }

    /**
     * Places entries on the podium by their rankIndex value (1, 2 or 3), not by their list
     * position. If the list holds rank 3 first and rank 1 second, slot 3 is filled before slot 1.
     * Null entries and ranks outside 1 to 3 never touch the podium.
     */
    private void setUserData() {
        // Fewer than three entries resets all slots to the placeholder first, so unmatched slots
        // show it. A single rank-1 entry leaves slots 2 and 3 as placeholders.
        if (list.size() < 3) {
            setNoShop();
        }

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ShopRankBean bean = list.get(i);
                String logo = "";
                // logo keeps its initial value for a null entry or blank headImg; otherwise
                // getFileUrl derives it from headImg with the "logo" and "WEBP" arguments.
                if (bean != null && !Utils.isEmpty(bean.getHeadImg())) {
                    logo = FileImageUtil.getFileUrl(bean.getHeadImg(), "logo", "WEBP");
                }
                String username = "";
                if (bean != null && !Utils.isEmpty(bean.getShopName())) {
                    username = bean.getShopName();
                }
                if (bean != null && bean.getRankIndex() != null && bean.getRankIndex() == 1) {
                    // A failed image load falls back to the tx_wy drawable.
                    Glide.with(context)
                            .load(logo)
                            .error(R.mipmap.tx_wy)
                            .into((ivHead1));
                    tvUsername1.setText(username);
                } else if (bean != null && bean.getRankIndex() != null && bean.getRankIndex() == 2) {
                    Glide.with(context)
                            .load(logo)
                            .error(R.mipmap.tx_wy)
                            .into((ivHead2));
                    tvUsername2.setText(username);
                } else if (bean != null && bean.getRankIndex() != null && bean.getRankIndex() == 3) {
                    Glide.with(context)
                            .load(logo)
                            .error(R.mipmap.tx_wy)
                            .into((ivHead3));
                    tvUsername3.setText(username);
                }
            }
        }
    }

    /**
     * Fills all three podium slots with the tx_wu image and the placeholder text. It runs before
     * the fill loop in setUserData, so matched entries then replace their own slots.
     */
    private void setNoShop() {
        Glide.with(context)
                .load(R.mipmap.tx_wu)
                .into((ivHead1));
        tvUsername1.setText("暂无店铺上榜");

        Glide.with(context)
                .load(R.mipmap.tx_wu)
                .into((ivHead2));
        tvUsername2.setText("暂无店铺上榜");

        Glide.with(context)
                .load(R.mipmap.tx_wu)
                .into((ivHead3));
        tvUsername3.setText("暂无店铺上榜");
    }
}
