/*
 * Shows a web page inside the app. initView adds the back button, sets the title from extra
 * "title" and enables JavaScript. initData then loads extra "url"; BaseActivity.onCreate calls it
 * after initView, so webView is already set.
 */
package com.px.ww.piaoxiang;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.click.BackClick;

/**
 * 应用内网页：extra "title" 为标题，"url" 为地址
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        getLeftTitleBtn(R.drawable.title_btn_back, new BackClick(this));
        setTitle(getIntent().getStringExtra("title"));
        webView = findView(R.id.webView);
        // The lint suppression on this method covers this call; pages that need scripts would not
        // run without it.
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
