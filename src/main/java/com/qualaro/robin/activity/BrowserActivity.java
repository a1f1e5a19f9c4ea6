/*
 * Loads a page in a WebView, either by GET or by POST with a form body, and turns taps on links to
 * the store's own host into in-app navigation. On the checkout screen no links are intercepted.
 * The first finished page there whose URL contains "/thank_you" places the order once, and the
 * orderPlaced flag keeps further page loads from repeating it.
 */
package com.qualaro.robin.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;

import java.net.URI;
import java.nio.charset.StandardCharsets;

import analytics2.AppUtils;
import analytics2.NavigationHelper;

public class BrowserActivity extends AppCompatActivity {

    private String url;
    private String screenName;
    private String toolbarTitle;
    private String source;
    private String screen;
    private String products;
    private String totalPrice;
    private boolean isLiveSale;
    private boolean fromReservation;
    private boolean shouldPostUrl;
    private String postData;
    private boolean orderPlaced;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        screenName = intent.getStringExtra("screenName");
        toolbarTitle = intent.getStringExtra("toolbarTitle");
        source = intent.getStringExtra("source");
        screen = intent.getStringExtra("screen");
        products = intent.getStringExtra("products");
        totalPrice = intent.getStringExtra("totalPrice");
        isLiveSale = intent.getBooleanExtra("isLiveSale", false);
        fromReservation = intent.getBooleanExtra("fromReservation", false);
        shouldPostUrl = intent.getBooleanExtra("should_post_url", false);
        postData = intent.getStringExtra("post_data");
        setContentView(R.layout.activity_browser);
        AppUtils.setupToolbar(this, toolbarTitle != null ? toolbarTitle : screenName);
        WebView webView = findViewById(R.id.browser_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Returning true cancels the WebView's own loading of the link; false lets it
                // load.
                return openStoreLink(Uri.parse(link));
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                // orderPlaced is set before placing the order, so a later onPageFinished on the
                // same or another thank-you URL skips it; reservation checkouts never place an
                // order here.
                if ("Checkout".equals(screen) && !fromReservation && !orderPlaced && pageUrl.contains("/thank_you")) {
                    orderPlaced = true;
                    NavigationHelper.placeCheckoutOrder(BrowserActivity.this, BrowserActivity.this);
                }
            }
        });
        // The POST body is postData encoded as UTF-8; if the flag is off or the data is null, the
        // URL is loaded with a plain GET.
        if (shouldPostUrl && postData != null) {
            webView.postUrl(url, postData.getBytes(StandardCharsets.UTF_8));
        } else {
            webView.loadUrl(url);
        }
    }

    private boolean openStoreLink(Uri link) {
        // The WebView keeps the link when on checkout, when the link has no host (opaque links
        // such as mailto: return null), or when its host differs from STORE_URL's host; only
        // same-host links go to the deep-link handler.
        if ("Checkout".equals(screen) || link.getHost() == null || !link.getHost().equals(Uri.parse(AppConfig.STORE_URL).getHost())) {
            return false;
        }
        // URI.create throws IllegalArgumentException for text that java.net.URI rejects, even when
        // Uri.parse accepted it. source defaults to "Browser" when none was passed.
        NavigationHelper.handleDeepLink(URI.create(link.toString()), this, this, source == null ? "Browser" : source, screenName);
        return true;
    }
}
