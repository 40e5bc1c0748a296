/*
 * Shows one page in a WebView that fills the whole window, with the window title and the URL read
 * from the Intent extras that startPrivacyActivity puts in.
 */
package com.example.dibage.accountb.jierudata;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * 显示隐私政策、用户协议
 */
public class PrivacyActivity extends AppCompatActivity {

    public static void startPrivacyActivity(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, PrivacyActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        setContentView(webView);
        // No WebViewClient is set, unlike the in-app browser.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
