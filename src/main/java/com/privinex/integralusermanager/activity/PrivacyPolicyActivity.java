/*
 * Shows the privacy policy on the same screen as the usage agreement. It subclasses
 * AgreementActivity and, after the parent's setup, replaces only the title and the first tips
 * text.
 */
package com.privinex.integralusermanager.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.privinex.integralusermanager.R;

/**
 * 隐私政策：与使用协议同一页面，标题和正文不同
 */
public class PrivacyPolicyActivity extends AgreementActivity {

    @Override
    public void intView(Bundle savedInstanceState) {
        // The parent's intView runs first, so the title and tv_tips1 text set below are the last
        // values applied.
        super.intView(savedInstanceState);
        setTitle("示例隐私政策");
        TextView tvTips1 = findViewById(R.id.tv_tips1);
        // Html.fromHtml turns the font tag into a colored span, so only the bracketed policy name
        // gets that color and the rest keeps the TextView's own color.
        tvTips1.setText(Html.fromHtml("欢迎使用示例（以下简称“我们”或“平台”）提供的服务。我们非常重视您的个人信息和隐私保护，请仔细阅读本<font color='#1885FF'>《隐私政策》</font>，了解我们如何收集、使用、存储和保护您的个人信息，以及您享有的权利。"));
    }
}
