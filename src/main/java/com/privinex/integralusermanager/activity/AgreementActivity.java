/*
 * Shows the user service agreement screen. BaseActivity receives the layout from getResLayout, and
 * intView sets the title and fills the first tips paragraph from an HTML string.
 */
package com.privinex.integralusermanager.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;

/**
 * 使用协议
 */
public class AgreementActivity extends BaseActivity {

    private ScrollView scrollView;
    private TextView tvTips1;

    @Override
    public int getResLayout() {
        return R.layout.activity_agreement;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("示例用户服务协议");
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        tvTips1 = (TextView) findViewById(R.id.tv_tips1);
        // Html.fromHtml turns the font tag into a colored span, so only the agreement title inside
        // the sentence is drawn in blue and the rest keeps the TextView's own color.
        tvTips1.setText(Html.fromHtml("欢迎使用示例（以下简称“我们”或“平台”）提供的服务。在注册或使用我们的服务之前，请仔细阅读本<font color='#1885FF'>《用户服务协议》</font>（以下简称“协议”）。本协议是用户（以下简称“您”）与平台之间的法律协议，明确双方的权利和义务。"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void WEBview() {

    }
}
