/*
 * Built without a layout file: the WebView is the whole content view. Setting a plain
 * WebViewClient keeps link navigation inside this view instead of handing it to another app.
 */
package com.dj.tools.manager;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dj.tools.utils.DJ_Log;

/**
 * 公告页：显示 Intent 里 "url" 指向的网页，返回键关闭。
 */
public class DJ_Notice extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String url = getIntent().getStringExtra("url");
        DJ_Log.d("DJ_Notice-->url:" + url);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        setContentView(webView);
    }
}
