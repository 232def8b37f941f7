/*
 * Shows a paged, pull-to-refresh list of one merchant's shops and sends each row action to a
 * detail, code, report or status screen. A pull and a load-more both call merchantShopList: a pull
 * first resets page to 1, and a load-more first raises it. merchantShopList posts the page, the
 * page size and an optional merchant id, then replaces or extends the list that the adapter draws.
 * After each response, setNoData switches between the list and the empty view, and keeps load-more
 * on only while fewer rows are held than the server's total. The merchant id comes from the
 * intent, or from AppValue.parentId for merchant roles, and is passed on to the add and info
 * screens.
 */
package com.privinex.integralusermanager.manager_shop.activity;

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
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.manager_agent.activity.ShopOperateReportActivity;
import com.privinex.integralusermanager.manager_shop.adapter.ShopListAdapter;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.RoleTypeUtils;
import com.privinex.integralusermanager.utils.Utils;
import com.privinex.integralusermanager.view.SlideRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopListActivity extends BaseActivity {

    private LinearLayout llAdd,llNoData;
    private SmartRefreshLayout smartrefreshlayout;
    private SlideRecyclerView rvList;
    private ImageView ivNoData;
    private TextView tvNoData;
    /**
     * One-based page number sent to the server. A load-more raises it before the request, and the
     * request's handlers lower it again when that page fails or comes back empty.
     */
    private int page = 1;
    /**
     * Page size sent as pageSize. Together with total it decides whether load-more stays enabled.
     */
    private int rows = 15;
    private String searchParam = "";

    /**
     * When this is empty, the id field is left out of the list request.
     */
    private String merchantId="";
    private ShopListAdapter adapter = null;
    /**
     * The same list object is handed to the adapter, and the row callbacks index into it by
     * position, so it is changed in place and never replaced.
     */
    private List<ShopListBean.RowsBean> list = new ArrayList<>();
    /**
     * Row count reported by the server. For example, with total 40 and rows 15, two pages hold 30,
     * which is under 40, so load-more stays on; page 3 brings the count to 40, which turns
     * load-more off and shows the footer.
     */
    private int total = 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_list;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("店铺管理");

        llAdd = findViewById(R.id.ll_add);
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        rvList = findViewById(R.id.rv_list);
        llNoData = findViewById(R.id.ll_no_data);
        ivNoData = findViewById(R.id.iv_no_data);
        tvNoData = findViewById(R.id.tv_no_data);

        llAdd.setOnClickListener(this);
        llNoData.setOnClickListener(this);

        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the response handler clear the list before it adds the new
                // rows.
                page = 1;
                merchantShopList();
            }
        });

        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request. The handlers undo this on failure or on an empty
                // page, so the next load-more asks for the same page again.
                page++;
                merchantShopList();
            }
        });
        merchantId=getIntent().getStringExtra("merchantId");
        // For merchant roles the intent extra is overwritten with AppValue.parentId, and accounts
        // that are not master also lose the add button.
        if(RoleTypeUtils.isMerchant()){
            merchantId=AppValue.parentId;
            if(!AppValue.isMaster){
                llAdd.setVisibility(View.GONE);
            }
        }
        String shopsName=getIntent().getStringExtra("name");
        if(!Utils.isEmpty(shopsName)){
            setTitle(shopsName);
        }
        initRecyclerView();
        // autoRefresh plays the header animation and fires onRefresh, so the first load takes the
        // same page-1 path as a manual pull.
        smartrefreshlayout.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(AppValue.finish==1){
            smartrefreshlayout.autoRefresh();
        }else if(AppValue.finish==2){
            smartrefreshlayout.autoRefresh();
        }

    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then the add and empty-view clicks are handled here.
        super.onClick(v);
        switch (v.getId()) {
            //添加店铺
            case R.id.ll_add:
                Intent intent=new Intent(this, ShopAddActivity.class);
                // The add screen receives pageType 2 and the current merchant id, which may be an
                // empty string.
                intent.putExtra("pageType",2);
                intent.putExtra("merchantId",merchantId);
                startActivity(intent);
                break;
            case R.id.ll_no_data:
                // Tapping the empty view retries the load from page 1.
                smartrefreshlayout.autoRefresh();
                break;

        }
    }

    //recycler
    private void initRecyclerView() {
        // The adapter gets the same list reference, so later addAll and clear calls show up once
        // the adapter is notified.
        adapter = new ShopListAdapter(this, list);
        adapter.setHasStableIds(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setAdapterOnClickListener(new ShopListAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                // Each row action first clears the row's "more" state and redraws that row, which
                // closes its action panel before the next screen opens.
                ShopListBean.RowsBean bean = list.get(position);
                bean.setMore(false);
                adapter.notifyItemChanged(position);
                Intent intent=new Intent(ShopListActivity.this,ShopInfoActivity.class);
                intent.putExtra("merchantId",merchantId);
                intent.putExtra("shopId",bean.getId());
                startActivity(intent);
            }

            @Override
            public void accountOnclick(View view, int position) {
            }

            @Override
            public void deleteOnclick(View view, int position) {
                ShopListBean.RowsBean info = list.get(position);
                info.setMore(false);
                adapter.notifyItemChanged(position);
                // Operator roles do not get a confirmation here; the delete action calls
                // enableShopStatus with the row's shop and merchant ids. Other roles must confirm
                // in a dialog first.
                if(RoleTypeUtils.isOperator()){
                    enableShopStatus(info.getId(),info.getMerchantId());
                }else{
                    DialogUtils.showTipsDialog1(ShopListActivity.this, "", "", "是否删除此店铺？", 0, new TipsDialog1.DialogInterface() {
                        @Override
                        public void DialogTureInterface() {
                            DialogUtils.closeTipsDialog2();
                            shopManagerDelete_shop(info.getId());
                        }
                    });
                }

            }

            @Override
            public void scoreCodeOnclick(View view, int position) {
                ShopListBean.RowsBean bean = list.get(position);
                bean.setMore(false);
                adapter.notifyItemChanged(position);

                Intent intent=new Intent(ShopListActivity.this,ScoreCodeActivity.class);
                intent.putExtra("info",bean);
                intent.putExtra("pageCode",2);
                startActivity(intent);
            }

            @Override
            public void paymentCodeOnclick(View view, int position) {
                ShopListBean.RowsBean info = list.get(position);
                info.setMore(false);
                adapter.notifyItemChanged(position);
                // A shop with a QR code opens its payment-code screen. Without one, the dialog's
                // confirm button leads to RebateOpenSelectActivity for this shop and merchant.
                if(!Utils.isEmpty(info.getQrCode())){
                    Intent intent=new Intent(ShopListActivity.this, PaymentCodeActivity.class);
                    intent.putExtra("info",info);
                    intent.putExtra("pageCode",2);
                    startActivity(intent);
                }else{
                    DialogUtils.showTipsDialog1(ShopListActivity.this, "帮商家开通", "", "当前店铺还未开通收款码功能", 0, new TipsDialog1.DialogInterface() {
                        @Override
                        public void DialogTureInterface() {
                            Intent intent =new Intent(ShopListActivity.this, RebateOpenSelectActivity.class);
                            intent.putExtra("shopId",info.getId());
                            intent.putExtra("merchantId",info.getMerchantId());
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void shopCodeOnclick(View view, int position) {
                ShopListBean.RowsBean bean = list.get(position);
                bean.setMore(false);
                adapter.notifyItemChanged(position);

                Intent intent=new Intent(ShopListActivity.this,ShopCodeActivity.class);
                intent.putExtra("info",bean);
                intent.putExtra("pageCode",2);
                startActivity(intent);
            }

            @Override
            public void reportOnclick(View view, int position) {
                ShopListBean.RowsBean info = list.get(position);
                info.setMore(false);
                adapter.notifyItemChanged(position);
                Intent intent=new Intent(ShopListActivity.this, ShopOperateReportActivity.class);
                intent.putExtra("shopId",info.getId());
                intent.putExtra("merchantId",info.getMerchantId());
                intent.putExtra("shopName",info.getShopName());
                startActivity(intent);
            }

            @Override
            public void moreOnclick(View view, int position) {
                // Only one row keeps its panel open at a time. Every flag is cleared and then the
                // tapped row is set, and a full rebind is used because any row may have been the
                // open one.
                ShopListBean.RowsBean bean = list.get(position);
                for (ShopListBean.RowsBean listBean : list) {
                    listBean.setMore(false);
                }
                bean.setMore(true);
                adapter.notifyDataSetChanged();
            }

        });
    }

    //设置无数据和有数据显示
    private void setNoData(){
        // With rows held, load-more is on and the footer hidden while size is below total; once
        // size reaches total the footer shows and load-more turns off. With no rows, the list is
        // hidden and the empty view shown.
        if(list!=null&&list.size()>0){
            rvList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            if (list.size()<total){
                adapter.setShowFooter(false);
                smartrefreshlayout.setEnableLoadMore(true);
            }else{
                adapter.setShowFooter(true);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        }else{
            rvList.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }


    //获取店铺列表
    private void merchantShopList(){
        JSONObject jsonObject = new JSONObject();
        try {
            // page and pageSize are sent as strings. The merchant id is added only when it is not
            // empty.
            jsonObject.put("page", page + "");
            jsonObject.put("pageSize", rows + "");
            if(!Utils.isEmpty(merchantId)){
                jsonObject.put("id", merchantId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("店铺列表参数结果",jsonObject.toString());
        String url="";
        // Operators use a different list endpoint from other roles; the request body is the same
        // for both.
        if(RoleTypeUtils.isOperator()){
            url=setUrl("https://app.shopapi.example/platform/merchant/public/get_user_sub_shop_list");
        }else{
            url=setUrl("https://app.shopapi.example/platform/merchant/common_fun/shop/get_merchant_shop_list");
        }
        disposable = NetworkHelper.request(ewpApi.merchantShopList(url,body),response -> {
            //结束刷新
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            Log.d("店铺列表结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                // The list is cleared only for page 1, so a load-more keeps the rows from earlier
                // pages.
                if (page == 1) {
                    list.clear();
                }
                if(response.getData()!=null){
                    total=response.getData().getTotal();
                }
                // The size is taken before addAll so that only the new rows are announced. For
                // example, 15 held plus 15 new gives notifyItemRangeInserted(15, 15).
                int oldItemCount = list.size();
                if (response.getData() != null && response.getData().getRows()!= null && response.getData().getRows().size() > 0) {
                    list.addAll(response.getData().getRows());
                    if (page > 1) {
                        adapter.notifyItemRangeInserted(oldItemCount, list.size() - oldItemCount);
                    }
                } else {
                    smartrefreshlayout.setNoMoreData(false);

                    // An empty later page rolls page back, so the next load-more asks for the same
                    // page instead of skipping ahead.
                    if (page > 1) {
                        page = page - 1;
                    }
                }
                // Page 1 needs a full rebind because the list was cleared rather than appended to.
                if (page == 1) {
                    adapter.notifyDataSetChanged();
                }
                setNoDataTips(tvNoData,"暂无店铺");
            } else {
                // Only code 401 shows the server message. Every failure code rolls page back and
                // clears the empty-view text.
                if(response.getCode()==401){
                    showToast(response.getMsg());
                }
                if (page > 1) {
                    page = page - 1;
                }
                setNoDataTips(tvNoData,"");
            }
            // setNoData runs after both success and failure, so visibility and the load-more state
            // always match the current list and total.
            setNoData();
        },error -> {
            Log.e("店铺列表错误结果", error);
            // 结束刷新
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            // A network error rolls page back the same way a failed response does, then refreshes
            // the empty state.
            if (page > 1) {
                page = page - 1;
            }
            setNoData();
            setNoDataTips(tvNoData,"");
        });

    }

    //删除店铺
    private void shopManagerDelete_shop(String id) {
        LoadingUtils.LoadingDailog(this);
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("ids", id);
    }


    //店铺激活状态
    private void enableShopStatus(String shopId, String merchantId) {
        // The loading dialog opened here is dismissed in both the success and the error callback.
        LoadingUtils.LoadingDailog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("merchantId", merchantId);
            jsonObject.put("shopId", shopId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("店铺激活参数结果", jsonObject.toString());
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);

        String url =setUrl("https://app.shopapi.example/platform/merchant/public/enable_shop_status");
        disposable = NetworkHelper.request(ewpApi.enableShopStatus(url,body), response -> {
            LoadingUtils.LoadingDailogDismess();
            Log.d("店铺激活修改结果", new Gson().toJson(response));
            if (response.getCode() == 200) {
                showCustom("激活成功");
                // On success the list reloads from page 1 so the changed shop status is shown.
                smartrefreshlayout.autoRefresh();
            } else {
                showToast(response.getMsg());
            }
        }, error -> {
            showToast(error);
            LoadingUtils.LoadingDailogDismess();
            Log.e("店铺激活修改错误结果", error);
        });
    }

}
