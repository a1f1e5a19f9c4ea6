package com.qualaro.robin.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Custom page screen: a configured page of widgets by its handle. */
public class DynamicActivity extends AppCompatActivity {

    private String page;
    private String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        page = intent.getStringExtra("page");
        source = intent.getStringExtra("source");
    }
}
