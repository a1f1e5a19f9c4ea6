package com.qualaro.robin.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Size chart screen. */
public class SizeChartActivity extends AppCompatActivity {

    private String sizeChartUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sizeChartUrl = intent.getStringExtra("sizeChartUrl");
    }
}
