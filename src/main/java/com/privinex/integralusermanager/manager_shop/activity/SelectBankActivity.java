/*
 * Shows a dialog-styled screen for picking a bank from a paged server list and returns the chosen
 * name and code to the caller. intView styles the window and sets up refresh and load-more, a
 * letter side bar and a delayed search reload, then reads the extras and auto-refreshes.
 * huifuBankCode posts the page, the search text and an optional bankCode filter, choosing its
 * endpoint by type. Each successful page is merged into the shared list through pinyinKit, whose
 * rebuilt list is what the side bar searches by letter. A row tap makes that row the single
 * selection and stores bankName and code, which the confirm button returns.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.manager_shop.adapter.SelectBankAdapter;
import com.privinex.integralusermanager.manager_shop.bean.BankCodeBean;
import com.privinex.integralusermanager.manager_shop.bean.BankCodeListBean;
import com.privinex.integralusermanager.network.ApiResponse;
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
 * 选择银行的弹窗
 */
public class SelectBankActivity extends BaseActivity {

    private TextView tvCancel;
    private TextView tvTitle;
    private TextView tvSure;
    private EditText etSearch;
    private SmartRefreshLayout smartrefreshlayout;
    private RecyclerView rvList;
    private TextView tvWord;
    private SideBar sidebar;
    /**
     * Taken from the "bankCode" extra and sent as a request filter. It is not changed by
     * selection; the chosen code is kept in code.
     */
    private String bankCode="";
    /**
     * A value of 2 switches the request to the second endpoint. Any other value, including the
     * default 1, uses the first.
     */
    private int type=1;
    private String bankName="";
    /**
     * Starts as the caller's "code" extra and is replaced on each row tap. Confirm refuses to
     * return while it is empty.
     */
    private String code="";
    private SelectBankAdapter adapter=null;
    private List<BankCodeBean> list=new ArrayList<>();
    /**
     * Kept as a field so the side-bar listener can scroll to a position with offset 0.
     */
    private LinearLayoutManager layoutManager=null;
    private int page = 1;
    private int rows = 30;

    @Override
    public int getResLayout() {
        return R.layout.dialog_select_bank;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        // The title bar is hidden, the background is transparent and the window flags are
        // adjusted, so the screen looks like a dialog over the previous one.
        setTitleTabVisiable(View.GONE);
        setAllBg(getResources().getColor(R.color.alpha_00_black,null));
        setDialogW();
        tvCancel=findViewById(R.id.tv_cancel);
        tvTitle=findViewById(R.id.tv_title);
        tvSure=findViewById(R.id.tv_sure);
        etSearch=findViewById(R.id.et_search);
        smartrefreshlayout=findViewById(R.id.smartrefreshlayout);
        rvList=findViewById(R.id.rv_list);
        tvWord=findViewById(R.id.tv_word);
        sidebar=findViewById(R.id.sidebar);
        tvSure.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh goes back to page 1 and re-enables load-more, which an empty later
                // page may have turned off.
                page = 1;
                smartrefreshlayout.setNoMoreData(false);

                huifuBankCode();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is raised before the request. Empty, failed or non-200 responses step it
                // back, so a failed page is asked for again next time.
                page++;
                huifuBankCode();
            }
        });


        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 滚动到选中的字母
                try {
                    // -1 means no entry for that letter, so nothing scrolls. An empty s would
                    // throw in charAt, and that exception is caught and logged.
                    int position = PinYinKit.getPositionForSection_bank(list, s.charAt(0));
                    if (position != -1) {
                        layoutManager.scrollToPositionWithOffset(position,0);
                    }
                } catch (Exception e) {
                    Log.e("失败结果",e.getMessage());
                }

            }
        });


        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change posts its own refresh one second later, so fast typing
                // triggers several reloads. Each reload reads the search box when it runs, not
                // when the change was made.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        smartrefreshlayout.autoRefresh();
                    }
                },1000);

            }
        });


//        自定义显示字母文字符
        sidebar.setmTextDialog(tvWord);

        // The extras are read before the first autoRefresh, so the initial request already uses
        // the type endpoint, the bankCode filter and the preselected code.
        type=getIntent().getIntExtra("type",1);
        bankCode=getIntent().getStringExtra("bankCode");

        code=getIntent().getStringExtra("code");
        bankName=getIntent().getStringExtra("bankName");
        initRecyclerView();
        smartrefreshlayout.autoRefresh();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.tv_sure) {
            if (Utils.isEmpty(code)){
                showToast("请选择银行");
            }else{
                // The incoming intent is reused, so its other extras (such as type) go back too.
                // Its "bankName" and "bankCode" are overwritten with the selection, and "bankCode"
                // carries code, not the filter field.
                Intent intent=getIntent();
                intent.putExtra("bankName",bankName);
                intent.putExtra("bankCode",code);
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }

    /**
     * 初始化列表数据
     */
    private void initRecyclerView() {
        adapter = new SelectBankAdapter(this, list);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setAdapterOnClickListener(new SelectBankAdapter.AdapterOnClickListener() {
            @Override
            public void infoOnClick(View view, int position) {
                // Single selection: every flag is cleared, then the tapped row is set. The name
                // and code are stored in fields so confirm still works after later pages reload
                // the list.
                BankCodeBean bean=list.get(position);
                for (BankCodeBean codeBean:list){
                    codeBean.setSelect(false);
                }
                bean.setSelect(true);
                bankName=bean.getBankName();
                code=bean.getBankCode();
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 汇付获取银行基础信息
     */
    private void huifuBankCode(){
        // The search text is trimmed, and the bankName key is sent only when something remains.
        String searchKey=etSearch.getText().toString().trim();
        String url = "http://app.merchant-platform.example/platform/common/huifu_standard/bank_code";
        JSONObject jsonObject = new JSONObject();
        try {
            // Unlike the terminal list, the page values are put as JSON numbers, not strings.
            jsonObject.put("currentPage",page);
            jsonObject.put("pageSize",rows);

            if (!Utils.isEmpty(searchKey))
                jsonObject.put("bankName", searchKey);

            if (!Utils.isEmpty(bankCode))
                jsonObject.put("bankCode",bankCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("银行列表参数结果",jsonObject.toString());
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        // The body is built before the endpoint is chosen, so both endpoints receive the same
        // parameters.
        if (type==2){
            url="http://app.merchant-platform.example/platform/common/huifu_standard/sub_bank_code";
        }
        disposable= NetworkHelper.request(ewpApi.huifuBankCode(setUrl(url),requestBody),
                (ApiResponse<BankCodeListBean> response) -> {
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    Log.d("银行列表结果", new Gson().toJson(response));
                    if (response.getCode() == 200) {
                        // On page 1 the list is cleared and the adapter notified at once, so old
                        // rows disappear even if the new page is empty.
                        if (page==1) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if(response.getData() != null&&response.getData().getRows() != null&&response.getData().getRows().size() > 0) {

                            // Only the incoming page is scanned, and the first row whose code
                            // equals the current selection is marked. Earlier pages keep the flags
                            // they already had.
                            if (!Utils.isEmpty(code)){
                                for (BankCodeBean bean:response.getData().getRows()){
                                   if (!Utils.isEmpty(code)&&!Utils.isEmpty(bean.getBankCode())&&code.equals(bean.getBankCode())) {
                                       bean.setSelect(true);
                                       break;
                                   }
                                }
                            }

                            pinyinKit(response.getData().getRows());
                        } else {
                            // For an empty page 2 or later, no-more-data is turned on and page
                            // steps back. For example, page 3 coming back empty leaves page at 2
                            // with the footer showing no more data. An empty page 1 turns it off.
                            smartrefreshlayout.setNoMoreData(page > 1);
                            if(page > 1)
                                page--;
                        }
                    } else {
                        // Non-200 responses only roll the page back. No message is shown and the
                        // list is left as it was.
                        if(page > 1)
                            page--;

                    }
                },
                message -> {
                    // On a network error both indicators stop and the page rolls back, while the
                    // loaded rows stay on screen.
                    Log.e("银行列表错误结果",message);
                    smartrefreshlayout.finishRefresh();
                    smartrefreshlayout.finishLoadMore();
                    if(page > 1)
                        page--;
                }
        );
    }


    /**
     * 根据A-Z排序
     * @param banks
     */
    private void pinyinKit(List<BankCodeBean> banks){
        // The rows already loaded are combined with the new page, and the whole list is replaced
        // by filledData_bank's result. Its ordering therefore covers all loaded pages, not just
        // the last one.
        List<BankCodeBean> banks1=new ArrayList<>();
        if (list!=null&&list.size()>0){
            banks1.addAll(list);
        }
        banks1.addAll(banks);
        list.clear();
        list.addAll(
                PinYinKit.filledData_bank(banks1));
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置弹窗窗口显示样式
     */
    private void setDialogW(){
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // On API 28 and above the window may draw into the display cutout along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(lp);
        //设置布局沉浸式
        dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        dialogWindow.setStatusBarColor(Color.TRANSPARENT);
    }
}
