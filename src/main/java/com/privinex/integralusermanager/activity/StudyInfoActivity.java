/*
 * Shows the detail of one study-centre item passed in the launching Intent as the serializable
 * "info" extra. setData fills the title (falling back to "暂无" when empty) and renders the
 * introduction HTML in a WebView through setWebString. If the item's read flag is 2, it posts a
 * change-read request, and a 200 reply sets the shared AppValue.finish to 1. onDestroy tears the
 * WebView down once the activity ends.
 */
package com.privinex.integralusermanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.bean.StudyBean;
import com.privinex.integralusermanager.network.NetworkHelper;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.Utils;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyInfoActivity extends BaseActivity {

    /**
     * Stays null when the "info" extra is missing, in which case setData returns at once and the
     * views keep their layout defaults.
     */
    private StudyBean.RowsBean bean = null;

    private TextView tvNoteTitle,tvDate;
    private WebView webView;

    /**
     * Starts empty and is replaced by the item's id in setData; studyChangeRead sends this value
     * as "id", so setData must assign it before that request is built.
     */
    private String studyId = "";

    @Override
    public int getResLayout() {
        return R.layout.activity_studyinfo;
    }

    @Override
    public void intView(Bundle savedInstanceState) {

        setTitle("学习中心详情");
        tvNoteTitle = findViewById(R.id.tv_note_title);
        tvDate = findViewById(R.id.tv_date);
        webView = findViewById(R.id.web_view);

        tvDate.setVisibility(View.GONE);

        Intent intent = getIntent();
        bean = (StudyBean.RowsBean) intent.getSerializableExtra("info");

        setData(bean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(webView != null){
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Wraps the HTML fragment in a full page that declares UTF-8 and sets a grey 13px body style;
     * loadDataWithBaseURL with a null base URL loads that string directly with the given encoding.
     */
    private void setWebString(WebView webView, String webViewStr){
        StringBuffer html = new StringBuffer();
        html.append("<html><head><meta http-equiv='content-type' content='text/html; charset=utf-8'>");
        html.append("<meta charset='utf-8'  content='1'>");
        html.append("</head><body style='color: #4d4d4d;font-size:13px;'>");
        html.append("<p></p>");
        html.append(webViewStr);
        html.append("</body></html>");
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8",null);
    }

    /**
     * 组装学习详情请求参数
     * */
    private void studyInfo(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("studyId", studyId);
        if(!Utils.isEmpty(AppValue.userId)) map.put("userId", AppValue.userId);
    }

    private void setData(StudyBean.RowsBean bean){
        if(bean == null) return;
        studyId = bean.getId();
        String title = "暂无";
        if(!Utils.isEmpty(bean.getTitle())){
            title = bean.getTitle();
        }
        tvNoteTitle.setText(title);

        if(!Utils.isEmpty(bean.getIntroduction())){
            String introduction = bean.getIntroduction();
            setWebString(webView, introduction);
        }

        // The null check comes first so a missing flag is skipped instead of being unboxed; any
        // value other than 2, for example 1, leaves the item unmarked.
        if(bean.getIsRead() != null && bean.getIsRead() == 2){
            studyChangeRead();
        }
    }

    /**
     * 设置学习中心为已读
     * */
    private void studyChangeRead(){
        // The JSON body carries userId and the item id; a JSONException is only printed, and the
        // request is still sent with whatever fields were put.
        String url = setUrl("http://app.platform.example/platform/communal/study/change_read");
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("userId", AppValue.userId);
            jsonObject1.put("id", studyId);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody1  = RequestBody.create(jsonObject1.toString(), mediaTypeJSON);
        Log.i("学习中心设置已读参数结果", jsonObject1.toString());
        // The returned subscription is kept in the inherited disposable field; a reply with code
        // other than 200, or a network error, is only logged.
        disposable = NetworkHelper.request(ewpApi.studyChangeRead(url, requestBody1),
                response -> {
                    Log.d("学习中心设置已读结果", new Gson().toJson(response));
                    if(response.getCode() == 200){
                        AppValue.finish = 1;
                    }
                }, e -> {
                    Log.e("学习中心设置已读错误结果", e);
                });
    }
}
