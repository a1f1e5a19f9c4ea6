/*
 * Fetches a blog's articles as JSON and shows either a tappable list of them or, when an article
 * handle is passed, the HTML body of that single article. onCreate reads the extras, rewrites the
 * configured blog URL to the requested blog and fetches it through StoreApi. Each matching article
 * is converted to a BlogPost with Gson, and its handle is collected in a parallel list so a list
 * position maps back to its article. showPosts then picks the mode; tapping a list row relaunches
 * this activity for that one article.
 */
package com.qualaro.robin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.model.BlogPost;
import com.qualaro.robin.kotlin.MyApplicationKt;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import analytics2.AppUtils;
import app.adapter.BlogAdapter;
import app.json.ResultCallback;
import app.json.StoreApi;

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
        setContentView(R.layout.activity_blog_list);
        AppUtils.setupToolbar(this, toolbarTitle != null ? toolbarTitle : getString(R.string.blog_page_title));
        // Without a configured blog URL nothing is fetched, and the screen keeps only its toolbar.
        if (AppConfig.bottomBarAttribute == null || AppConfig.bottomBarAttribute.getBlog_url() == null) {
            return;
        }
        String url = AppConfig.bottomBarAttribute.getBlog_url();
        // blog_handle takes precedence over blog; when both are null the configured URL is used
        // unchanged.
        String handle = blogHandle != null ? blogHandle : blog;
        // Swaps the configured handle segment for the requested one: with configured "news" and
        // requested "tips", "/blogs/news/" becomes "/blogs/tips/". If the configured segment is
        // not in the URL, replace leaves it as it was.
        if (handle != null && !handle.isEmpty() && AppConfig.bottomBarAttribute.getBlog_handle() != null) {
            url = url.replace("/blogs/" + AppConfig.bottomBarAttribute.getBlog_handle() + "/", "/blogs/" + handle + "/");
        }
        // Copied into an effectively final local so the callback and the later click listener can
        // capture it.
        final String blogName = handle;
        StoreApi.getJson(url, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                List<BlogPost> posts = new ArrayList<>();
                List<String> handles = new ArrayList<>();
                try {
                    JSONArray articles = result.getJSONArray("articles");
                    for (int i = 0; i < articles.length(); i++) {
                        JSONObject article = articles.getJSONObject(i);
                        // With no article handle every article is kept; otherwise only articles
                        // whose handle matches exactly.
                        if (articleHandle == null || articleHandle.equals(article.optString("handle"))) {
                            JSONObject image = article.optJSONObject("image");
                            // Lifts image.src to a top-level imageSrc key before the Gson
                            // conversion; org.json's put with a null value removes the key, so
                            // articles without an image carry no imageSrc.
                            article.put("imageSrc", image == null ? null : image.optString("src", null));
                            posts.add(new Gson().fromJson(article.toString(), BlogPost.class));
                            handles.add(article.optString("handle"));
                        }
                    }
                } catch (Exception e) {
                    MyApplicationKt.logException(e, false);
                }
                showPosts(posts, handles, blogName);
            }

            @Override
            public void onFailure(String error) {
                // On failure the error is only logged and no posts are shown.
                MyApplicationKt.logException(new Exception(error), false);
            }
        });
    }

    private void showPosts(List<BlogPost> posts, List<String> handles, String blogName) {
        // Single-article mode: the first match sets the toolbar title and its HTML body is shown;
        // with no match the screen stays blank.
        if (articleHandle != null) {
            if (!posts.isEmpty()) {
                AppUtils.setupToolbar(this, posts.get(0).getTitle());
                TextView body = findViewById(R.id.blogArticleBody);
                body.setText(AppUtils.fromHtml(posts.get(0).getBody_html()));
                body.setVisibility(View.VISIBLE);
            }
            return;
        }
        ListView list = findViewById(R.id.blogList);
        list.setAdapter(new BlogAdapter(this, posts));
        // posts and handles were appended together, so a row position indexes both; the new
        // instance fetches the same blog and filters it to the tapped article.
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent article = new Intent(this, BlogListActivity.class);
            article.putExtra("article_handle", handles.get(position));
            article.putExtra("blog", blogName);
            startActivity(article);
        });
    }
}
