package com.qualaro.robin.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Product list screen: a category, vendor, handle or keyword search. */
public class SearchResultsActivity extends AppCompatActivity {

    private String categoryId;
    private String categoryString;
    private String handle;
    private String vendor;
    private String keyword;
    private String sortParam;
    private String rootValue;
    private String toolbarTitle;
    private String source;
    private String sourceClassName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        categoryId = intent.getStringExtra("categoryId");
        categoryString = intent.getStringExtra("categoryString");
        handle = intent.getStringExtra("handle");
        vendor = intent.getStringExtra("vendor");
        keyword = intent.getStringExtra("keyword");
        sortParam = intent.getStringExtra("sortParam");
        rootValue = intent.getStringExtra("rootValue");
        toolbarTitle = intent.getStringExtra("toolbarTitle");
        source = intent.getStringExtra("source");
        sourceClassName = intent.getStringExtra("sourceClassName");
    }
}
