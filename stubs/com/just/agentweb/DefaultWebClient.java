/*
 * Stand-in for AgentWeb's DefaultWebClient (not served by any registry reachable here): the
 * WebViewClient a com.just.agentweb.AgentWeb sets on its web view. It hands every page callback
 * this app's WebViewClient overrides to that client, and adds AgentWeb's own part: links with a
 * scheme other than http/https are not followed when other pages are disallowed, a page start
 * hides the error layout and restarts the loading bar, and a failed main page shows the error
 * layout.
 */
package com.just.agentweb;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DefaultWebClient extends WebViewClient {

    private final AgentWeb agentWeb;
    private final WebViewClient delegate;
    private final boolean blockOtherPages;

    DefaultWebClient(AgentWeb agentWeb, WebViewClient delegate, boolean blockOtherPages) {
        this.agentWeb = agentWeb;
        this.delegate = delegate;
        this.blockOtherPages = blockOtherPages;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return delegate.shouldOverrideUrlLoading(view, request) || isBlocked(request.getUrl().toString());
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return delegate.shouldOverrideUrlLoading(view, url) || isBlocked(url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return delegate.shouldInterceptRequest(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        agentWeb.onPageStarted();
        delegate.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        delegate.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            agentWeb.showErrorPage();
        }
        delegate.onReceivedError(view, request, error);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        agentWeb.showErrorPage();
        delegate.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        delegate.onReceivedHttpError(view, request, errorResponse);
    }

    private boolean isBlocked(String url) {
        return blockOtherPages && !(url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * Whether links may open other apps' pages.
     */
    public enum OpenOtherPageWays {
        /** Links to other apps are not followed. */
        DISALLOW
    }
}
