/*
 * Shows web content in a WebView, loaded from a URL or, when no URL is given, from an HTML string.
 * Extras decide the toolbar's visibility and whether a progress spinner shows. On each finished
 * page the spinner is hidden, then the optional load script and inject script run in that order.
 */
package com.qualaro.robin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.makebeautyinternational.R;

import analytics2.AppUtils;

public class HTMLActivity extends AppCompatActivity {

    private String html;
    private String url;
    private String title;
    private String afterLoadJs;
    private String afterInjectJs;
    private boolean progressWheelEnabled;
    private boolean hideTitleBar;
    private boolean rewardPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        html = intent.getStringExtra("html");
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        afterLoadJs = intent.getStringExtra("after_load_js");
        afterInjectJs = intent.getStringExtra("after_inject_js");
        progressWheelEnabled = intent.getBooleanExtra("progresswheel_enabled", false);
        hideTitleBar = intent.getBooleanExtra("hide_titlebar", false);
        rewardPage = intent.getBooleanExtra("reward_page_flag", false);
        setContentView(R.layout.activity_web_page);
        AppUtils.setupToolbar(this, title);
        // Only the toolbar view is hidden; the title is still set on it.
        findViewById(R.id.toolbar).setVisibility(hideTitleBar ? View.GONE : View.VISIBLE);
        View progress = findViewById(R.id.web_progress);
        progress.setVisibility(progressWheelEnabled ? View.VISIBLE : View.GONE);
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String loaded) {
                // Runs on every finished page, so the spinner stays hidden after the first load
                // completes.
                progress.setVisibility(View.GONE);
                // Both scripts run again after every page that finishes, including pages reached
                // by navigating inside the WebView; a null callback discards their results.
                if (afterLoadJs != null && !afterLoadJs.isEmpty()) view.evaluateJavascript(afterLoadJs, null);
                if (afterInjectJs != null && !afterInjectJs.isEmpty()) view.evaluateJavascript(afterInjectJs, null);
            }
        });
        // A non-empty URL wins over the HTML when both are given.
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        } else {
            // With a null base URL, relative links in the HTML have no site to resolve against;
            // missing HTML gives an empty page.
            webView.loadDataWithBaseURL(null, html != null ? html : "", "text/html", "UTF-8", null);
        }
    }
}
