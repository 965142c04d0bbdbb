/*
 * Stand-in for AgentWeb (not served by any registry reachable here), written from the builder
 * chain this app calls: it puts a real android.webkit.WebView, with a thin loading bar on top,
 * into the given parent; the given WebViewClient gets the page callbacks through a
 * DefaultWebClient, which also keeps other apps' links from opening and shows the given error
 * layout when the main page fails to load. go(url) loads the page and back() goes back in it.
 */
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class AgentWeb {

    private static final int DEFAULT_INDICATOR_COLOR = 0xff2196f3;

    private final AgentBuilder config;
    private final FrameLayout container;
    private final WebView webView;
    private final ProgressBar indicator;
    private View errorView;

    @SuppressLint("SetJavaScriptEnabled")
    private AgentWeb(AgentBuilder config) {
        this.config = config;
        Context context = config.context;
        container = new FrameLayout(context);
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (config.securityType == SecurityType.STRICT_CHECK) {
            // Strict: the page gets no access to the device's files.
            settings.setAllowFileAccess(false);
        }
        webView.setWebViewClient(new DefaultWebClient(this, config.webViewClient, config.blockOtherPages));
        indicator = new ProgressBar(context, config.indicatorColor == -1 ? DEFAULT_INDICATOR_COLOR : config.indicatorColor);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                indicator.setProgress(newProgress);
            }
        });
        container.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int height = Math.round(config.indicatorHeightDp * context.getResources().getDisplayMetrics().density);
        container.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
    }

    /**
     * Starts the chain for a web view shown in fragment's activity.
     */
    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.getActivity());
    }

    /**
     * Goes back one page if the web view can.
     *
     * @return true if it went back
     */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public WebCreator getWebCreator() {
        return new WebCreator() {
            @Override
            public WebView getWebView() {
                return webView;
            }
        };
    }

    public IndicatorController getIndicatorController() {
        return indicator;
    }

    /** Adds the web view to the parent given to the builder. */
    void attach() {
        config.parent.addView(container, config.index, config.layoutParams);
    }

    /** A page starts: the error layout goes away and the loading bar starts again. */
    void onPageStarted() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        indicator.setProgress(0);
    }

    /** The main page failed: shows the error layout over the web view. */
    void showErrorPage() {
        if (errorView == null) {
            errorView = LayoutInflater.from(config.context).inflate(config.errorLayout, container, false);
            View reload = config.errorClickId == -1 ? errorView : errorView.findViewById(config.errorClickId);
            reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.reload();
                }
            });
            container.addView(errorView);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * How the web view treats its pages.
     */
    public enum SecurityType {
        STRICT_CHECK
    }

    /**
     * First step: where the web view goes.
     */
    public static final class AgentBuilder {
        private final Context context;
        private ViewGroup parent;
        private int index;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorColor = -1;
        private int indicatorHeightDp;
        private WebViewClient webViewClient;
        private SecurityType securityType;
        private int errorLayout;
        private int errorClickId;
        /** Links with a scheme other than http or https are not followed. */
        private boolean blockOtherPages;

        AgentBuilder(Context context) {
            this.context = context;
        }

        /**
         * @param index where in the parent the web view goes, -1 for last
         */
        public IndicatorBuilder setAgentWebParent(ViewGroup v, int index, ViewGroup.LayoutParams lp) {
            this.parent = v;
            this.index = index;
            this.layoutParams = lp;
            return new IndicatorBuilder(this);
        }
    }

    /**
     * Second step: the loading bar.
     */
    public static final class IndicatorBuilder {
        private final AgentBuilder builder;

        IndicatorBuilder(AgentBuilder builder) {
            this.builder = builder;
        }

        /**
         * @param color  the bar colour, -1 for the default one
         * @param height the bar height in dp
         */
        public CommonBuilder useDefaultIndicator(int color, int height) {
            builder.indicatorColor = color;
            builder.indicatorHeightDp = height;
            return new CommonBuilder(builder);
        }
    }

    /**
     * Last settings before the web view is made.
     */
    public static final class CommonBuilder {
        private final AgentBuilder builder;

        CommonBuilder(AgentBuilder builder) {
            this.builder = builder;
        }

        public CommonBuilder setWebViewClient(WebViewClient webViewClient) {
            builder.webViewClient = webViewClient;
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType type) {
            builder.securityType = type;
            return this;
        }

        /**
         * @param errorLayout layout shown when the main page fails to load
         * @param clickViewId the view in it that reloads the page, -1 for the whole layout
         */
        public CommonBuilder setMainFrameErrorView(int errorLayout, int clickViewId) {
            builder.errorLayout = errorLayout;
            builder.errorClickId = clickViewId;
            return this;
        }

        /**
         * DISALLOW: links to other apps (a scheme other than http or https) are not followed.
         */
        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays openOtherPageWays) {
            builder.blockOtherPages = true;
            return this;
        }

        /**
         * Links with a scheme other than http or https are not followed.
         */
        public CommonBuilder interceptUnkownUrl() {
            builder.blockOtherPages = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(builder));
        }
    }

    /**
     * The loading bar: filled to the current progress, hidden at 100.
     */
    private static final class ProgressBar extends View implements IndicatorController {
        private final Paint paint = new Paint();
        private int progress;

        ProgressBar(Context context, int color) {
            super(context);
            paint.setColor(color);
        }

        @Override
        public void setProgress(int newProgress) {
            progress = newProgress;
            setVisibility(progress >= 100 ? GONE : VISIBLE);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
        }
    }
}
