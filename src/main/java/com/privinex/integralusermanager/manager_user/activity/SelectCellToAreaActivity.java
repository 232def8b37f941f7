/*
 * Lets the user pick one building from a server list that is filtered by area code, street code
 * and an optional name search, with an A–Z side index. The refresh listener resets page to 1 and
 * load-more increments it, and both then call userPropertyCommunityList. On page 1 that method
 * captures the search text, so later pages keep the same filter. Each non-empty page is merged
 * with the rows already held and passed through PinYinKit.filledData_cell, so the whole list is
 * rebuilt and redrawn. The side bar scrolls to the row it maps a touched letter to, scrolling
 * updates the side bar's highlighted section, and tapping a row returns its ids and name only when
 * its status is 4.
 */
package com.privinex.integralusermanager.manager_user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.privinex.integralusermanager.manager_user.adapter.SelectCellToAreaAdapter;
import com.privinex.integralusermanager.manager_user.bean.CellListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.PinYinKit;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.view.SideBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 楼盘选择，根据用户管理指定的区域列表
 */
public class SelectCellToAreaActivity extends BaseActivity {
    //搜索
    private LinearLayout llSearch;
    private ImageView ivSearch;
    private EditText etSearch;
    private TextView tvSearch;

    //楼盘列表
    private SmartRefreshLayout smartrefreshlayout;
    private RecyclerView rvList;
    private SelectCellToAreaAdapter adapter = null;
    private List<CellListBean.RowsBean> list = new ArrayList<>();//楼盘列表数据

    private TextView tvNoData;//无数据提示

    //右侧A-Z的索引
    private TextView tvWord;
    private SideBar sidebar;
    private TextView tvSelect;

    private LinearLayoutManager layoutManager = null;//垂直格式管理器

    //请求楼盘列表参数
    private int page = 1;
    /**
     * Page size sent as pageSize.
     */
    private int rows = 20;
    private int total = 0;//总数
    /**
     * Filled from the search box only when page is 1. Text typed without a new search therefore
     * does not change the filter for later pages.
     */
    private String communityName = "";//楼盘名称，第一页时读取

    @Override
    public int getResLayout() {
        return R.layout.activity_user_select_cell1;
    }

    @Override
    public void intView(Bundle savedInstanceState) {

        setTitle("选择楼盘");

        //搜索
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        etSearch = (EditText) findViewById(R.id.et_search);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        //楼盘列表
        smartrefreshlayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        //右侧A-Z索引
        tvWord = (TextView) findViewById(R.id.tv_word);
        sidebar = (SideBar) findViewById(R.id.sidebar);
        tvSelect = (TextView) findViewById(R.id.tv_select);

        // The search button is the only click target this activity registers. It starts a refresh,
        // which reads the search box again as page 1.
        tvSearch.setOnClickListener(this);

        //设置下拉刷新关掉回弹效果
        smartrefreshlayout.setEnableOverScrollBounce(false);
        //设置全局加载头部、底部
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(SelectCellToAreaActivity.this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(SelectCellToAreaActivity.this));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;//重置页码
                userPropertyCommunityList();//获取楼盘列表
            }
        });

        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                userPropertyCommunityList();//获取楼盘列表
            }
        });

        //侧边栏触摸监听
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                try {
                    // Only the first character of the touched letter is used, and -1 means no row
                    // matches it. An empty string makes charAt(0) throw, and the catch below
                    // absorbs that.
                    int position = PinYinKit.getPositionForSection_cell(list, s.charAt(0));
                    if (position != -1) {
                        // An offset of 0 places the matching row at the top of the list.
                        layoutManager.scrollToPositionWithOffset(position, 0);//正常滑动到顶部
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        tvSelect.setVisibility(View.GONE);//右上角选项描述

        sidebar.setmTextDialog(tvWord);//显示当前的索引

        etSearch.setHint("请输入楼盘名称");//显示提示内容

        provinceCode = getIntent().getStringExtra("provinceCode");//省code
        cityCode = getIntent().getStringExtra("cityCode");//市code
        // areaCode and streetCode go into every request. A missing extra leaves them null.
        areaCode = getIntent().getStringExtra("areaCode");//区code
        streetCode = getIntent().getStringExtra("streetCode");//街道code

        initRecyclerView();//楼盘列表适配器
        smartrefreshlayout.autoRefresh();//楼盘列表自动下拉刷新
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();

        if (id == R.id.tv_search) {
            smartrefreshlayout.autoRefresh();//楼盘列表
        }

    }

    private void initRecyclerView() {
        adapter = new SelectCellToAreaAdapter(SelectCellToAreaActivity.this, list);
        // Stable ids are switched on before the adapter is attached to the RecyclerView.
        adapter.setHasStableIds(true);
        layoutManager = new LinearLayoutManager(SelectCellToAreaActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        //楼盘列表点击事件
        adapter.setAdapterOnClickListener(new SelectCellToAreaAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnclick(View view, int position) {
                // getStatus is checked for null before the comparison with 4, so a missing status
                // shows the toast and never unboxes null. Any status other than 4 keeps the screen
                // open.
                if (list.get(position).getStatus() != null && list.get(position).getStatus() == 4) {//可以选择
                    Intent intent = new Intent();
                    intent.putExtra("propertyId", list.get(position).getPropertyId());//物业id
                    intent.putExtra("cellId", list.get(position).getId());//小区id
                    intent.putExtra("cellName", list.get(position).getCommunityName());//小区名称
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showToast("当前楼盘未上线运营");
                }
            }
        });

        //条目获取监听
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The scroll deltas are passed as view coordinates. The row found at that point,
                // or 0 if none is found, gives the section that the side bar highlights.
                int itemPosition = findItem(dx, dy);//获取该坐标下条目的位置
                int section = adapter.getSectionForPosition(itemPosition);
                sidebar.updateLetterIndexView(section);

            }
        });

    }

    //获取条目
    private int findItem(int x, int y) {
        // findChildViewUnder returns null when no child covers the point, and in that case the
        // method falls back to position 0.
        View itemView = rvList.findChildViewUnder(x, y);
        if (itemView != null) {
            //条目不为空，获取ViewHolder
            RecyclerView.ViewHolder holder = rvList.getChildViewHolder(itemView);
            // getBindingAdapterPosition can return RecyclerView.NO_POSITION (-1) while a layout
            // change is pending, and that value is returned unchanged.
            if (holder != null) {
                //获取当前的位置
                return holder.getBindingAdapterPosition();
            }
        }
        return 0;
    }

    /**
     * 设置没有数据显示
     */
    private void setNoData() {

        if (list != null && list.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
            sidebar.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);

            // For example, with total 45 and rows 20, the list holds 40 rows after page 2, so
            // load-more stays enabled. After page 3 it holds 45 rows, so load-more turns off and
            // the footer is shown.
            if (list.size() < total) {
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            } else {
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }

        } else {
            rvList.setVisibility(View.GONE);
            sidebar.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);

            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    /**
     * 楼盘列表
     */
    private void userPropertyCommunityList() {
        // The search text is captured only for the first page, so every later page uses the same
        // communityName.
        if (page == 1) {
            communityName = etSearch.getText().toString().trim();//楼盘名称
        }

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("page", page + "");
            jsonObject.put("pageSize", rows + "");
            // If areaCode or streetCode is null, org.json's put removes that key rather than
            // storing null, so the request simply omits it.
            jsonObject.put("areaCode", areaCode);//区
            jsonObject.put("streetCode", streetCode);//街道

            if (!Utils.isEmpty(communityName)) {//楼盘名称
                jsonObject.put("communityName", communityName);
            }
        } catch (JSONException e) {
            // A JSON error is rethrown unchecked instead of sending an incomplete request.
            throw new RuntimeException(e);
        }

        Log.i("楼盘选择列表参数结果", jsonObject.toString());
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        String url = setUrl("http://app.example/platform/user/serivces/property/get_area_community_list");
        disposable = NetworkHelper.request(ewpApi.userPropertyCommunityList(url, requestBody), response -> {

            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("楼盘选择列表结果", new Gson().toJson(response));

            if (response.getCode() == 200) {
                // Page 1 clears the list before pinyinKit runs, so the merge then contains only
                // the new rows.
                if (page == 1) {
                    list.clear();
                }

                if (response.getData() != null) {
                    total = response.getData().getTotal();
                }

                // pinyinKit rebuilds the entire list, so rows from earlier pages can move. For
                // that reason appended pages are redrawn in full and not by range insert.
                if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {

                    //拼音处理
                    pinyinKit(response.getData().getRows());

                    if (page > 1) {
                        adapter.notifyDataSetChanged();//重新排序，整表刷新
                    }

                } else {//没有更多数据
                    // An empty page means the end of the data, so page is moved back and the next
                    // load-more repeats the same request.
                    smartrefreshlayout.setNoMoreData(false);

                    if (page > 1) {
                        page--;
                    }
                }

                if (page == 1) {
                    adapter.notifyDataSetChanged();
                }
            } else {//401登录失效

                // A non-200 response keeps the current rows and moves page back.
                if (response.getCode() == 401) {
                    showToast(response.getMsg());
                }

                if (page > 1) {
                    page--;
                }
            }

            //没有数据时显示
            setNoData();

        }, throwable -> {
            Log.e("楼盘选择列表错误结果", throwable);

            //没有数据时显示
            setNoData();

            smartrefreshlayout.finishRefresh();//关闭下拉刷新
            smartrefreshlayout.finishLoadMore();//关闭上拉加载

            // On a network error, page is moved back so a retry requests the same page.
            if (page > 1) {
                page--;
            }
        });
    }

    /**
     * 拼音kit
     *
     * @param results
     */
    private void pinyinKit(List<CellListBean.RowsBean> results) {
        // Existing rows come first and the new ones follow. For example, 20 held rows plus 20 new
        // ones give 40 rows passed to filledData_cell.
        List<CellListBean.RowsBean> mSourceList = new ArrayList<>();//合并数据，并进行拼音处理
        if (list != null && list.size() > 0) {
            mSourceList.addAll(list);//添加之前数据
        }
        mSourceList.addAll(results);//添加新返回的数据

        // The list is cleared only after it has been copied, and it is refilled in place so the
        // adapter's reference stays valid.
        list.clear();
        list.addAll(PinYinKit.filledData_cell(mSourceList));//获取拼音重新处理过数据
    }

}
