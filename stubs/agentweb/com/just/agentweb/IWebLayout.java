/*
 * Stand-in for AgentWeb's IWebLayout (AgentWeb is served by no registry reached here): just the two
 * members that WebcocosaddLayout implements. No AgentWeb engine is rebuilt; the app uses the layout directly.
 */
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public interface IWebLayout {
    ViewGroup getLayout();

    WebView getWebView();
}
