package com.qualaro.robin.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Web page screen: store pages, order status and the web checkout. */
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
    }
}
