package com.qualaro.robin.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** HTML screen: shows HTML content or a URL, with optional scripts run after loading. */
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
    }
}
