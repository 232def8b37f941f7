/*
 * Shows a shop's repeat-customer ranking: three podium slots with avatar and name, a radio group
 * for the ranking size, and a list below. intView configures pull-to-refresh, and both a pull and
 * a radio change lead to merchantRank through the refresh listener; the screen also starts its
 * first load with autoRefresh. merchantRank requests ranking type 2 for the current shop and
 * limit, refills the list that the adapter was given, fills the podium through setUserData and
 * toggles the empty view through setNoData.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.privinex.integralusermanager.manager_shop.adapter.RankRepeatCustomerAdapter;
import com.privinex.integralusermanager.manager_shop.bean.RankBean;
import com.privinex.integralusermanager.network.ApiResponse;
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

public class RankRepeatCustomerActivity extends BaseActivity {

    private SmartRefreshLayout smartrefreshlayout;
    private RelativeLayout rlUser2;
    private RelativeLayout rlHead2;
    private CircleImageView ivHead2;
    private TextView tvUsername2;
    private RelativeLayout rlUser1;
    private RelativeLayout rlHead1;
    private CircleImageView ivHead1;
    private TextView tvUsername1;
    private RelativeLayout rlUser3;
    private RelativeLayout rlHead3;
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
     * Ranking size sent as the "limit" field, as the string "10", "50" or "100" chosen by the
     * radio group.
     */
    private String place = "10";
    private RankRepeatCustomerAdapter adapter = null;
    /**
     * Given to the adapter once, so loads clear and refill this instance in place; assigning a new
     * list would leave the adapter on the old one.
     */
    private List<RankBean> list = new ArrayList<>();
    private int total = 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_repeat_customer_rank;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("回头客排行榜");

        smartrefreshlayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);
        rlUser2 = (RelativeLayout) findViewById(R.id.rl_user2);
        rlHead2 = (RelativeLayout) findViewById(R.id.rl_head2);
        ivHead2 = (CircleImageView) findViewById(R.id.iv_head2);
        tvUsername2 = (TextView) findViewById(R.id.tv_username2);
        rlUser1 = (RelativeLayout) findViewById(R.id.rl_user1);
        rlHead1 = (RelativeLayout) findViewById(R.id.rl_head1);
        ivHead1 = (CircleImageView) findViewById(R.id.iv_head1);
        tvUsername1 = (TextView) findViewById(R.id.tv_username1);
        rlUser3 = (RelativeLayout) findViewById(R.id.rl_user3);
        rlHead3 = (RelativeLayout) findViewById(R.id.rl_head3);
        ivHead3 = (CircleImageView) findViewById(R.id.iv_head3);
        tvUsername3 = (TextView) findViewById(R.id.tv_username3);
        rg = (RadioGroup) findViewById(R.id.rg);
        rb10 = (RadioButton) findViewById(R.id.rb10);
        rb50 = (RadioButton) findViewById(R.id.rb50);
        rb100 = (RadioButton) findViewById(R.id.rb100);
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        ivNoData = (ImageView) findViewById(R.id.iv_no_data);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);

        // With bounce and load-more turned off, pull-down is the only refresh gesture and one
        // response carries the full ranking.
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setEnableLoadMore(false);

        // Reached by both a manual pull and autoRefresh; resets page to 1 before reissuing the
        // request.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                merchantRank();
            }
        });

        // Stores the limit for the checked button and calls autoRefresh so the reload shows the
        // header animation; ids other than the three buttons leave the limit and data as they are.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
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

        // The adapter is created before the first refresh, since the response callback notifies
        // it.
        initRecyclerView();
        smartrefreshlayout.autoRefresh();
    }

    /**
     * Recyclerview数据列表
     */
    private void initRecyclerView() {
        adapter = new RankRepeatCustomerAdapter(this, list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new RankRepeatCustomerAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View v, int position) {
                RankBean bean = list.get(position);
            }
        });
    }

    /**
     * Shows the list when it holds at least one entry and the empty view otherwise; because it
     * also runs after responses with a code other than 200, it then reflects the list left from
     * the previous load.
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

    /**
     * Builds the JSON body from the shop id, the selected limit and ranking type 2, posts it, and
     * handles success and failure in the two callbacks; each callback ends the refresh and
     * load-more animations first.
     */
    private void merchantRank() {
        String url = setUrl("http://app.shop-points.example/platform/statistics/ranking/shop/user");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shopId", AppValue.shopId); //商户id
            jsonObject.put("limit", place); //排行数量
            jsonObject.put("rankingType", 2); //1-实力消费客户；2-回头客
        } catch (JSONException e) {
            // JSONObject.put can only throw here for an unexpected value, so the checked exception
            // is rethrown unchecked rather than silently sending a partial body.
            throw new RuntimeException(e);
        }
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("排行榜列表参数结果", jsonObject.toString());
        disposable = NetworkHelper.request(ewpApi.merchantRank(url, body),
                (ApiResponse<List<RankBean>> response) -> {
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("排行榜列表结果", new Gson().toJson(response));
                    // Any code other than 200 keeps the current list and podium; code 200 clears
                    // the list first, so a null or empty data array leaves no entries and
                    // setUserData then shows placeholders in all three slots.
                    if (response.getCode() == 200) {
                        list.clear();
                        if (response.getData() != null && response.getData().size() > 0) {
                            list.addAll(response.getData());
                            adapter.notifyDataSetChanged();
                        }
                        setUserData();
                    }
                    setNoData();
                },e->{
                    // On a network or parsing failure only the animations stop; nothing on screen
                    // is cleared.
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.e("排行榜列表错误结果", e);
                });
    }

    /**
     * Maps list positions 0, 1 and 2 onto podium slots 1, 2 and 3. When the list holds fewer than
     * three entries, all slots are first reset to placeholders and the loop then overwrites the
     * filled ones; with one entry, slot 1 shows it and slots 2 and 3 stay as placeholders. Later
     * entries do not change the podium.
     */
    private void setUserData() {
        if (list.size()<3){
            setNoRank();
        }
        if (list != null && list.size() > 0) {
            for (int i=0;i< list.size(); i++){
                RankBean bean = list.get(i);
                String headImg = "";
                // An empty or missing head image leaves the URL empty so Glide falls back to the
                // error drawable; a missing name leaves the slot's text empty.
                if (bean != null && !Utils.isEmpty(bean.getHeadImg())){
                    headImg = FileImageUtil.getFileUrl(bean.getHeadImg(),"logo","WEBP");
                }
                String userName = "";
                if (bean != null && !Utils.isEmpty(bean.getUserName())){
                    userName = bean.getUserName();
                }
                if (bean != null && i == 0){
                    Glide.with(context).load(headImg).error(R.mipmap.tx_yh).into(ivHead1);
                    tvUsername1.setText(userName);
                }else if (bean != null && i == 1){
                    Glide.with(context).load(headImg).error(R.mipmap.tx_yh).into(ivHead2);
                    tvUsername2.setText(userName);
                }else if (bean != null && i == 2){
                    Glide.with(context).load(headImg).error(R.mipmap.tx_yh).into(ivHead3);
                    tvUsername3.setText(userName);
                }
            }
        }
    }

    /**
     * Resets every podium slot to the placeholder avatar and not-ranked text; setUserData calls it
     * before writing real entries, so slots without data never keep an earlier load's user.
     */
    private void setNoRank(){
        Glide.with(context).load(R.mipmap.tx_wu).into(ivHead1);
        tvUsername1.setText("暂未上榜");

        Glide.with(context).load(R.mipmap.tx_wu).into(ivHead2);
        tvUsername2.setText("暂未上榜");

        Glide.with(context).load(R.mipmap.tx_wu).into(ivHead3);
        tvUsername3.setText("暂未上榜");
    }

}
