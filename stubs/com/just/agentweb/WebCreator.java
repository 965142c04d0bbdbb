/*
 * Stand-in for AgentWeb's WebCreator (not served by any registry reachable here): gives the
 * android.webkit.WebView that a com.just.agentweb.AgentWeb put into its parent.
 */
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {

    WebView getWebView();
}
