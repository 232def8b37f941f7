/*
 * Shows one message, passed in from the list screen, with its title, its release date and its HTML
 * body in a WebView. When the message's isRead value is 2, it calls the mark-read endpoint, and on
 * success it sets AppValue.finish to 1 so the list screen reloads in its onResume.
 */
package com.privinex.integralusermanager.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.NoticeBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeInfoActivity extends BaseActivity {


    private TextView tvNoteTitle;
    private TextView tvDate;
    private WebView webView;

    /**
     * Read from the "info" extra; it stays null when no extra was passed, and setData() then
     * leaves every view unfilled.
     */
    private NoticeBean.RowsBean bean = null;
    /**
     * Filled by setData() from the message's id and sent as "id" by messageChangeRead().
     */
    private String noticeId = "";

    @Override
    public int getResLayout() {
        return R.layout.activity_studyinfo;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("公告详情");
        tvNoteTitle = findViewById(R.id.tv_note_title);
        tvDate = findViewById(R.id.tv_date);
        webView = findViewById(R.id.web_view);

        bean = (NoticeBean.RowsBean) getIntent().getSerializableExtra("info");
        setData(bean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is emptied, its history cleared and it is detached from its parent before
        // destroy(), and the field is nulled so it is not used after teardown.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 把内容拼成html格式
     *
     * @param view
     */
    private void setWebString(WebView view, String content) {
        // The content is wrapped in a full UTF-8 page with a fixed grey 13px body style, and the
        // content's own HTML is inserted unchanged after an empty paragraph.
        StringBuffer sb = new StringBuffer();
        sb.append("<html><head>");
        sb.append("<meta http-equiv='content-type' content='text/html; charset=utf-8'>");
        sb.append("<meta charset='utf-8'  content='1'>");
        sb.append("</head><body style='color: #4d4d4d;font-size:13px;'>");

        sb.append("<p></p>").append(content);

        sb.append("</body></html>");
        WebSettings webSettings = view.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        // A null base URL means relative links in the content have no base to resolve against.
        view.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
    }

    /**
     * 公告详情
     *
     */
    private void noticeInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("noticeId", noticeId);
        if(!Utils.isEmpty(AppValue.userId)){
            params.put("userId", AppValue.userId);
        }
    }

    //处理已读
    private void messageChangeRead() {
        String url = "";
        // Uses the same mark-read endpoint as the list screen's type 3, but shows no loading
        // dialog and no messages.
        url = setUrl("http://app.service.example/platform/communal/message/change_read");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", AppValue.userId);
            jsonObject.put("id", noticeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(jsonObject.toString(), mediaTypeJSON);
        Log.i("站内消息设置已读参数结果", jsonObject.toString());
        disposable = NetworkHelper.request(ewpApi.studyChangeRead(url, body),
                data -> {
                    Log.d("站内消息设置已读结果", new Gson().toJson(data));
                    if (data.getCode() == 200) {
                        // This flag is what NoticeActivity.onResume checks to decide whether to
                        // reload its list once.
                        AppValue.finish = 1;
                    }
                }, error -> {
                    Log.e("站内消息设置已读错误结果", error);
                });
    }

    private void setData(NoticeBean.RowsBean bean) {
        if (bean != null) {
            // Empty titles and dates show "暂无" instead of a blank field.
            tvNoteTitle.setText(Utils.isEmpty(bean.getNoticeTitle()) ? "暂无" : bean.getNoticeTitle());
            tvDate.setText(!Utils.isEmpty(bean.getReleaseDate()) ? bean.getReleaseDate() : "暂无");
            // noticeId must be set before messageChangeRead() is called below, because that method
            // sends it as the message id.
            noticeId = bean.getId();
            //webView显示的字符串
            if (!Utils.isEmpty(bean.getNoticeContent())) {
                setWebString(webView, bean.getNoticeContent());
            }
            // The mark-read call is made only when isRead is exactly 2; a null value or any other
            // value skips it.
            if(bean.getIsRead() != null && bean.getIsRead() == 2){
                messageChangeRead();
            }
        }
    }

}
