/*
 * Supplies AgentWeb with a custom page layout made of a WebView and a bar of four text buttons
 * (home, back, forward, refresh). The constructor inflates one of two layouts depending on the
 * status-bar argument and then binds the buttons. AgentWeb takes the root from getLayout and the
 * WebView from getWebView, and taps on the buttons drive that same WebView.
 */
package com.example.dibage.accountb.jierudata;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dibage.accountb.R;
import com.just.agentweb.IWebLayout;

/**
 * Owns a single inflated layout whose WebView is handed to AgentWeb and also driven by the bar
 * buttons.
 */
public class WebcocosaddLayout implements IWebLayout, View.OnClickListener {

    private WebView mWebView = null;
    /*头部的四个按钮*/
    private TextView txtHome;
    private TextView txtBack;
    private TextView txtNext;
    private TextView txtRefresh;
    private final RelativeLayout mLayout;
    private RelativeLayout rl_bar;
    private Activity mActivity;


    /*传入Activity*/

    public WebcocosaddLayout(Activity activity,String webstatusbar) {
        mActivity = activity;

        // Only "1" selects the layout named with a bar; any other value selects the "_no" layout,
        // and a null argument would throw here.
        if (webstatusbar.equals("1")) {
            mLayout = (RelativeLayout) LayoutInflater.from(activity)
                    .inflate(R.layout.fragment_new_twk_web, null);
        }else {
            mLayout = (RelativeLayout) LayoutInflater.from(activity)
                    .inflate(R.layout.fragment_new_twk_web_no, null);
        }

        /*查找*/
        mWebView = mLayout.findViewById(R.id.webView);
        /*初始化四个按钮*/
        init();

    }

    private void init() {
        rl_bar = mLayout.findViewById(R.id.rl_bar);
        txtHome = mLayout.findViewById(R.id.txt_home);
        txtHome.setOnClickListener(this);
        txtBack = mLayout.findViewById(R.id.txt_back);
        txtBack.setOnClickListener(this);
        txtNext = mLayout.findViewById(R.id.txt_next);
        txtNext.setOnClickListener(this);
        txtRefresh = mLayout.findViewById(R.id.txt_refresh);
        txtRefresh.setOnClickListener(this);
    }

    @Override
    public ViewGroup getLayout() {
        return mLayout;
    }

    /**
     * Returns only the button bar, not the root returned by getLayout.
     */
    public View getView() {
        return this.rl_bar;
    }


    @Override
    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Home reloads the URL given by WebViewcocosaddActivity.getUrl, read at the moment of the
        // click, and does nothing when that URL is null or empty.
        if(id == R.id.txt_home){ // 主页
            if (!TextUtils.isEmpty(WebViewcocosaddActivity.getUrl()))
                mWebView.loadUrl(WebViewcocosaddActivity.getUrl());

        }else if(id == R.id.txt_back){ // 后退
            mWebView.goBack();

        }else if(id == R.id.txt_next){ // 前进
            mWebView.goForward();

        }else if(id == R.id.txt_refresh){ // 刷新
            mWebView.reload();
        }
    }

}
