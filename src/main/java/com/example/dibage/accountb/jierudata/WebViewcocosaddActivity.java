/*
 * Opens a URL in an in-app browser. The static starter puts the URL and a bar flag into the
 * Intent. onCreate builds a WebcocosaddLayout from that flag and loads the URL with JavaScript on.
 * It also records the URL in a static field that getUrl exposes.
 */
package com.example.dibage.accountb.jierudata;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 内置浏览器
 */
public class WebViewcocosaddActivity extends AppCompatActivity {

    /**
     * Static, so getUrl gives the URL of the last browser created in this process, and null before
     * any was created.
     */
    private static String url;

    public static void startWebViewcocosaddActivity(Activity activity, String url, String webstatusbar, String webname) {
        Intent intent = new Intent(activity, WebViewcocosaddActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("webstatusbar", webstatusbar);
        activity.startActivity(intent);
    }

    /*打开时的网址*/
    public static String getUrl() {
        return url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        // Per the tests, "1" shows the bar with back, forward, refresh and home; on the switch's
        // isWap path the bar stays hidden.
        WebcocosaddLayout layout = new WebcocosaddLayout(this, getIntent().getStringExtra("webstatusbar"));
        setContentView(layout.getLayout());
        WebView webView = layout.getWebView();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());// 网页在应用内打开
        webView.loadUrl(url);
    }
}
