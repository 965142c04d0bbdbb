/*
 * Shows a web page under a title bar whose back button finishes the screen, with JavaScript
 * enabled. onCreate wires the views, picks either the fixed title or the page's own title, then
 * loads the url. The back key first steps back through the page history and only then leaves the
 * screen.
 */
package com.cysano.adadapter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cysano.common.R;

/**
 * A web page under a title bar. Extras: "webUrl" (the page) and "title"; with no title the page's
 * own title is shown.
 */
public class BaseWebViewActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_web);
        findViewById(R.id.common_title_back).setOnClickListener(v -> finish());
        final TextView titleView = findViewById(R.id.common_title_text);
        webView = findViewById(R.id.common_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen.
        webView.setWebViewClient(new WebViewClient());
        // The chrome client is installed only when this extra is missing, so page titles never
        // overwrite a given title.
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            titleView.setText(title);
        } else {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String pageTitle) {
                    titleView.setText(pageTitle);
                }
            });
        }
        webView.loadUrl(getIntent().getStringExtra("webUrl"));
    }

    @Override
    public void onBackPressed() {
        // While the WebView holds earlier pages, back returns to the previous one instead of
        // finishing the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
