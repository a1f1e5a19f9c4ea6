/*
 * Renders the page named by the "page" extra as a scrolling feed. The page definition from
 * StoreJsonParser supplies the toolbar title and the widget timers. PostsViewModel loads the
 * page's posts into LiveData, which feeds HomeFeedAdapter. HomeActivity.observeWidgetTimers drives
 * timers against the same adapter, and the cart badge is refreshed on each resume.
 */
package com.qualaro.robin.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makebeautyinternational.R;
import com.qualaro.robin.kotlin.data.network.HomeApi;

import java.util.ArrayList;

import analytics2.AppUtils;
import app.account.ApiClient;
import app.home.adapter.HomeFeedAdapter;
import app.json.StoreJsonParser;
import app.repository.HomeRepository;
import app.viewmodel.PostsViewModel;
import kotlin.Unit;

public class DynamicActivity extends AppCompatActivity {

    private String page;
    private String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        page = intent.getStringExtra("page");
        source = intent.getStringExtra("source");
        setContentView(R.layout.activity_dynamic);
        AppUtils.setupToolbar(this, StoreJsonParser.loadPage(page).getPageTitle());
        AppUtils.setupSearchButton(this, this);
        RecyclerView feed = findViewById(R.id.dynamic_feed);
        feed.setLayoutManager(new LinearLayoutManager(this));
        HomeFeedAdapter feedAdapter = new HomeFeedAdapter(this);
        feed.setAdapter(feedAdapter);
        // Built with new and not through ViewModelProvider, so it is not retained across
        // configuration changes; a recreated activity loads its posts again.
        PostsViewModel posts = new PostsViewModel(HomeRepository.Companion.getOrCreate(ApiClient.INSTANCE.buildRetrofit().create(HomeApi.class)));
        // Starts from an empty list with false for the last flag; the progress callback ignores
        // its arguments and returns Unit.INSTANCE because it implements a Kotlin function type.
        posts.loadPosts(this, new ArrayList<>(), page, false, (loading, more) -> Unit.INSTANCE);
        // Observation follows this activity's lifecycle; each emitted list is handed to the
        // adapter through submitList.
        posts.getPosts().observe(this, feedAdapter::submitList);
        // The page definition is loaded a second time here for the timers.
        HomeActivity.observeWidgetTimers(this, StoreJsonParser.loadPage(page), page, feedAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so changes made on other screens show when the user returns.
        AppUtils.refreshCartBadge(this, this);
    }
}
