package com.qualaro.robin.activity;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** Search screen: keyword entry, suggestions and saved searches. */
public class SearchActivity extends AppCompatActivity {

    private String subscribedKeyword;

    public void onKeywordSelected(String keyword) {
        Intent intent = new Intent(this, SearchResultsActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("toolbarTitle", keyword);
        startActivity(intent);
    }

    public void subscribeSavedSearch(String keyword) {
        subscribedKeyword = keyword;
    }
}
