package com.veldania.souyue.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.souyue.utils.WebViewHistory;

/**
 * The in-app web page: shows the URL given as the "source_url" extra; links open in place.
 * Each loaded page is recorded in {@link WebViewHistory}.
 */
public class WebSrcViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                WebViewHistory.ensureLoaded();
                WebViewHistory.urls.add(url);
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("source_url"));
    }
}
