/*
 * Screen for picking shops to pin to the top, with a search box and clear button, a selectable
 * shop list in a RecyclerView, and a confirm button labelled in code. intView binds the views and
 * wires the text watcher and click handlers. It then calls initRecyclerView, which builds the
 * adapter over the list field and calls setNoData. setNoData uses list and total to choose between
 * the list and the empty view and to set the footer and load-more state. The confirm button shows
 * a success message through showCustom.
 */
package com.privinex.integralusermanager.manager_agent.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.manager_user.adapter.SelectShopAdapter;
import com.privinex.integralusermanager.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * -------------------------------------------------
 * 加盟商置顶店铺
 * -------------------------------------------------
 */
public class SelectShopActivity extends BaseActivity {
    private LinearLayout llSearch;
    private ImageView ivSearch;
    private EditText etSearch;
    private RelativeLayout rlDelete;
    private TextView tvSearch;
    private TextView tvSelect;
    private View view;
    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llNoData;
    private ImageView ivNoData;
    private TextView tvNoData;
    private RecyclerView rvList;
    private TextView tvSure;

    /**
     * Created in initRecyclerView. setNoData calls setShowFooter on it, so it must exist before
     * setNoData runs.
     */
    private SelectShopAdapter adapter = null;
    private List<AllTypeBean> list = new ArrayList<>();
    /**
     * Target count that setNoData compares with list.size(). It keeps its initial 0 here, so any
     * non-empty list is treated as fully loaded.
     */
    private int total = 0;



    @Override
    public int getResLayout() {
        return R.layout.activity_user_select_order;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("添加置顶店铺");

        llSearch = findViewById(R.id.ll_search);
        ivSearch = findViewById(R.id.iv_search);
        etSearch = findViewById(R.id.et_search);
        rlDelete = findViewById(R.id.rl_delete);
        tvSearch = findViewById(R.id.tv_search);
        tvSelect = findViewById(R.id.tv_select);
        view = findViewById(R.id.view);

        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        llNoData = findViewById(R.id.ll_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);
        rvList = findViewById(R.id.rv_list);

        tvSure = findViewById(R.id.tv_sure);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button tracks the text: it is shown while Utils.isEmpty reports
                // content and hidden once the box is empty.
                if (!Utils.isEmpty(s.toString())) {
                    rlDelete.setVisibility(View.VISIBLE);
                } else {
                    rlDelete.setVisibility(View.GONE);
                }
            }
        });

        // The shared layout's hint and confirm label are set for this screen, and tv_select is
        // hidden.
        etSearch.setHint("请输入店铺名称");
        tvSure.setText("添加置顶");
        tvSelect.setVisibility(View.GONE);

        tvSure.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        rlDelete.setOnClickListener(this);

        // Must run after rvList, llNoData and smartrefreshlayout are bound, since initRecyclerView
        // ends in setNoData, which touches all three.
        initRecyclerView();

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_search) {
            //搜索查询
            return;
        } else if (id == R.id.rl_delete) {
            //清除输入框
            etSearch.setText("");
            // The button is also hidden directly, so it disappears whatever the watcher decides
            // for the cleared text.
            rlDelete.setVisibility(View.GONE);
            return;
        } else if(id == R.id.tv_sure){
            showCustom("置顶成功");
            return;
        }
    }


    private void initRecyclerView() {
        adapter = new SelectShopAdapter(this, list);
        adapter.setShowSelect(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new SelectShopAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                //查看详情

            }

            @Override
            public void accountOnclick(View view, int position) {

            }
        });

        // Sets the starting empty-or-list state. Nothing has been added to list yet, so the
        // no-data view shows and load-more is off.
        setNoData();
    }



    /**
     * Example: with total 20 and 10 items, load-more stays on and the footer is hidden. With 20 or
     * more items, load-more turns off and the footer shows, marking the end.
     */
    private void setNoData(){
        if(list!=null && list.size() > 0){
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            if(list.size() >= total){
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }else{
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            }
        }else{
            // A null or empty list hides the RecyclerView, shows the no-data view and blocks
            // load-more.
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }


    private void shopShopList() {
        Map<String, String> map = new HashMap<>();
    }
}
