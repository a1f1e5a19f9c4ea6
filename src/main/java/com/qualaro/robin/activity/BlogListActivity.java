package com.qualaro.robin.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Blog screen: the store's blog list, or one article. */
public class BlogListActivity extends AppCompatActivity {

    private String blogHandle;
    private String blog;
    private String articleHandle;
    private String toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        blogHandle = intent.getStringExtra("blog_handle");
        blog = intent.getStringExtra("blog");
        articleHandle = intent.getStringExtra("article_handle");
        toolbarTitle = intent.getStringExtra("toolbarTitle");
    }
}
