/*
 * Shows one franchise policy entry, with its title, date and an HTML body in a WebView, fetched
 * over the network. autoRefresh in intView fires the refresh listener, which calls
 * announcementInfo(false); the retry button calls announcementInfo(true) to add a loading dialog.
 * Both request callbacks stop the refresh header and dismiss the dialog, then switch between the
 * info panel and the error panel. On a 200 code, setData fills the views. onDestroy tears the
 * WebView down.
 */
package com.privinex.integralusermanager.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.JoinBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

public class JoinInfoActivity extends BaseActivity {


    private SmartRefreshLayout smartrefreshlayout;
    private LinearLayout llInfo;
    private TextView tvNoteTitle;
    private TextView tvDate;
    private WebView webView;
    private LinearLayout llErrorTips;
    private TextView tvErrorTips;
    private TextView tvErrorLoading;

    private JoinBean bean = null;

    @Override
    public int getResLayout() {
        return R.layout.activity_noticeinfo;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("加盟政策详情");

        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        llInfo = findViewById(R.id.ll_info);
        tvNoteTitle = findViewById(R.id.tv_note_title);
        tvDate = findViewById(R.id.tv_date);
        webView = findViewById(R.id.web_view);
        llErrorTips = findViewById(R.id.ll_error_tips);
        tvErrorTips = findViewById(R.id.tv_error_tips);
        tvErrorLoading = findViewById(R.id.tv_error_loading);

        tvErrorLoading.setOnClickListener(this);
        smartrefreshlayout.setEnableOverScrollBounce(false);
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(JoinInfoActivity.this));
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // No loading dialog here, since the refresh header already shows progress.
                announcementInfo(false);
            }
        });

        // Starts the first load when the screen opens, through the same listener a pull gesture
        // uses.
        smartrefreshlayout.autoRefresh();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            //加载空内容
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            //清除历史记录
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            // destroy comes after detaching from the parent because a WebView should be out of the
            // view hierarchy before it is destroyed. Nulling the field keeps later calls off the
            // dead instance.
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_error_loading){
            announcementInfo(true);
        }
    }

    /**WebView加载报文网页*/
    private void setWebString(WebView web, String string) {
        StringBuffer html = new StringBuffer();
        // Wraps the HTML fragment in a full page that declares UTF-8 and sets grey 13px body text,
        // with an empty paragraph ahead of the fragment.
        html.append("<html><head>" + "<meta http-equiv='content-type' content='text/html; charset=utf-8'>" + "<meta charset='utf-8'" + "  content=" + "'1'" + ">" + "</head>" + "<body style=" + "'color: #4d4d4d;" + "font-size:13px;'" + ">" + "<p>" + "</p>" + string + "</body></html>");
        web.getSettings().setDefaultTextEncodingName("utf-8");
        // The "utf-8" argument matches the declared charset so non-ASCII text decodes correctly;
        // the null base URL gives the fragment no page origin.
        web.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
    }

    /**加盟详情*/
    private void announcementInfo(boolean loading) {
        if (loading){
            // Only the retry path opens a dialog, while both callbacks below call the dismiss on
            // every outcome.
            LoadingUtils.LoadingDailog(JoinInfoActivity.this);
        }
        String url = "http://app.integral-platform.example/platform/communal/franchise_announcement/get_info";
        String requestUrl = setUrl(url);
        // The URL goes through the base class's setUrl before the ewpApi call. The returned handle
        // is kept in the inherited disposable field.
        disposable = NetworkHelper.request(ewpApi.announcementInfo(requestUrl),response -> {
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            smartrefreshlayout.setNoMoreData(false);
            LoadingUtils.LoadingDailogDismess();
            Gson gson = new Gson();
            // The whole response is serialized to JSON only for the debug log.
            String strResult = gson.toJson(response);
            Log.d("加盟详情结果",strResult);
            // Any code other than 200 counts as failure: the server's message is toasted and the
            // error panel shows a retry prompt.
            if (response.getCode() == 200){
                setSuccessTips();
                setData(response.getData());
            }else {
                showToast(response.getMsg());
                setErrorTips("加载失败，请重试");
            }
        }, errorMsg -> {
            Log.e("加盟详情错误结果",errorMsg);
            smartrefreshlayout.finishRefresh();
            smartrefreshlayout.finishLoadMore();
            smartrefreshlayout.setNoMoreData(false);
            LoadingUtils.LoadingDailogDismess();
            // An empty tip makes setErrorTips fall back to its generic network-error text.
            setErrorTips("");
        });
    }

    private void setData(JoinBean bean) {
        // A null bean leaves the views as they were. A blank name or date shows the placeholder
        // "暂无", and an empty message leaves the WebView untouched.
        if (bean != null){
            tvNoteTitle.setText(Utils.isEmpty(bean.getName()) ? "暂无" : bean.getName());
            tvDate.setText(!Utils.isEmpty(bean.getCreateDate()) ? bean.getCreateDate() : "暂无");
            if (!Utils.isEmpty(bean.getMessage())){
                setWebString(webView,bean.getMessage());
            }
        }

    }


    /**显示异常提示*/
    private void setErrorTips(String tips) {
        // Hides the info panel so stale content is never shown next to the error message.
        llInfo.setVisibility(View.GONE);
        llErrorTips.setVisibility(View.VISIBLE);
        if (!Utils.isEmpty(tips)){
            tvErrorTips.setText(tips);
        }else {
            tvErrorTips.setText("网络加载异常，请检查后重试");
        }

    }

    /**显示正常*/
    private void setSuccessTips() {
        llInfo.setVisibility(View.VISIBLE);
        llErrorTips.setVisibility(View.GONE);
    }




}
