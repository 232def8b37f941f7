/*
 * Opens the address from the "url" intent extra in an in-app WebView, with JavaScript and DOM
 * storage turned on so script-driven pages can run. The WebView is destroyed together with the
 * activity.
 */
package com.privinex.integralusermanager.manager_shop.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;

/**
 * 汇付签约：在页面内打开签约合同地址（"url"）
 */
public class HuifuSignFileActivity extends BaseActivity {

    private WebView webView;

    @Override
    public int getResLayout() {
        return R.layout.activity_shop_huifu_sign_file;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("签约");
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the WebView's resources once the activity is going away. This relies on intView
        // having assigned webView.
        webView.destroy();
    }
}
