/*
 * Opens the URL from the sizeChartUrl intent extra in the layout's WebView, under a size chart
 * toolbar title.
 */
package com.qualaro.robin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.makebeautyinternational.R;

import analytics2.AppUtils;

public class SizeChartActivity extends AppCompatActivity {

    private String sizeChartUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sizeChartUrl = intent.getStringExtra("sizeChartUrl");
        setContentView(R.layout.activity_web_page);
        AppUtils.setupToolbar(this, getString(R.string.size_chart_text));
        ((WebView) findViewById(R.id.web_view)).loadUrl(sizeChartUrl);
    }
}
