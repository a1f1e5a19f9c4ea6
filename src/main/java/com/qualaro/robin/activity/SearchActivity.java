/*
 * Runs the search screen. Each edit of the search box sends the trimmed text to the store search
 * on a background thread and fills five suggestion lists: keywords, products, collections,
 * articles and pages. While the box is empty it shows the SearchFragment instead of those lists.
 * Tapping a row opens the matching destination. Submitting a keyword, typed or tapped, saves it as
 * a recent search and opens SearchResultsActivity. The query field holds the latest typed text, so
 * an answer that arrives late for older text is dropped.
 */
package com.qualaro.robin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.makebeautyinternational.R;
import com.qualaro.model.ArticleItem;
import com.qualaro.model.CollectionItem;
import com.qualaro.model.PageLink;
import com.qualaro.model.Product2;
import com.qualaro.robin.fragment.SearchFragment;
import com.qualaro.robin.kotlin.MyApplicationKt;

import java.net.URI;
import java.util.ArrayList;

import org.json.JSONObject;

import analytics2.AppUtils;
import analytics2.LanguageManager;
import analytics2.NavigationHelper;
import app.adapter.KeywordListAdapter;
import app.adapter.KeywordNameAdapter;
import app.adapter.KeywordTitleAdapter;
import app.adapter.ProductSuggestionAdapter;
import app.adapter.SuggestionAdapter;
import app.cart.CartDatabase;
import app.cart.DatabaseHelper;
import app.json.StoreApi;
import app.json.StoreHelper;
import app.json.StoreJsonParser;
import app.strings.SearchStrings;

public class SearchActivity extends AppCompatActivity {

    private String subscribedKeyword;
    /**
     * Latest trimmed text passed to suggest. showSuggestions compares each answer's text with it.
     * It starts empty, matching the empty box the screen opens with.
     */
    private String query = "";
    private DatabaseHelper databaseHelper;
    private SuggestionAdapter keywords;
    private ProductSuggestionAdapter products;
    private KeywordTitleAdapter collections;
    private KeywordNameAdapter articles;
    private KeywordListAdapter pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        AppUtils.setupToolbar(this, "");
        databaseHelper = new DatabaseHelper(this);
        // Fills the container that is visible while the box is empty. suggest hides it once any
        // text is typed.
        getSupportFragmentManager().beginTransaction().replace(R.id.search_fragment_container, new SearchFragment()).commit();
        keywords = new SuggestionAdapter(this);
        products = new ProductSuggestionAdapter(this, new ArrayList<>(), this);
        collections = new KeywordTitleAdapter(this, new ArrayList<>());
        articles = new KeywordNameAdapter(this, new ArrayList<>());
        pages = new KeywordListAdapter(this, new ArrayList<>());
        // Keyword taps go through submit, so they are stored as recent searches exactly like typed
        // submits.
        list(R.id.keywords_listview, keywords, (parent, view, position, id) -> submit((String) keywords.getItem(position)));
        list(R.id.products_listview, products, (parent, view, position, id) ->
                NavigationHelper.openProductDetails(this, ((Product2) products.getItem(position)).getProductID(), "Search", ""));
        list(R.id.collections_listview, collections, (parent, view, position, id) -> {
            CollectionItem collection = (CollectionItem) collections.getItem(position);
            startActivity(new Intent(this, SearchResultsActivity.class).putExtra("handle", collection.getHandle()).putExtra("toolbarTitle", collection.getTitle()));
        });
        list(R.id.articles_listview, articles, (parent, view, position, id) -> {
            ArticleItem article = (ArticleItem) articles.getItem(position);
            startActivity(new Intent(this, BlogListActivity.class).putExtra("article_handle", article.getArticle_handle()).putExtra("blog", article.getBlog_handle()));
        });
        list(R.id.pages_listview, pages, (parent, view, position, id) -> {
            PageLink page = (PageLink) pages.getItem(position);
            NavigationHelper.openBrowser(URI.create(page.getPage_url()), page.getName(), this, "Search");
        });
        SearchView searchView = findViewById(R.id.search_view);
        searchView.setQueryHint(LanguageManager.translateOrDefault(SearchStrings.INSTANCE.getDefKeySearchboxHint(), getString(R.string.search_hint_text)));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                submit(text.trim());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                suggest(text.trim());
                return true;
            }
        });
    }

    /**
     * Binds one ListView to its adapter and click handler. Each listener casts getItem to the type
     * that adapter holds.
     */
    private void list(int id, ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        ListView list = findViewById(id);
        list.setAdapter(adapter);
        list.setOnItemClickListener(listener);
    }

    private void suggest(String text) {
        query = text;
        // The two containers always take opposite visibility, so empty text shows only the
        // fragment and any other text shows only the suggestions.
        findViewById(R.id.search_fragment_container).setVisibility(text.isEmpty() ? View.VISIBLE : View.GONE);
        findViewById(R.id.suggestions_layout).setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
        // No request is made for empty text. The old suggestion rows keep their items but stay
        // hidden.
        if (text.isEmpty()) return;
        // The network call runs off the UI thread. A null answer shows nothing, and a non-null one
        // is handed back to the UI thread.
        new Thread(() -> {
            JSONObject json = StoreApi.searchProducts(text, 1, "", "", "", true);
            if (json != null) runOnUiThread(() -> showSuggestions(text, json));
        }).start();
    }

    private void showSuggestions(String text, JSONObject json) {
        // Drops answers for text the user has since changed. For example, typing "sh" then "sho"
        // starts two requests. If the "sh" answer arrives after query became "sho", it is ignored.
        if (!text.equals(query)) return;
        // Only keyword parsing is guarded, so a keyword parse failure is logged and the other four
        // lists are still filled.
        try {
            keywords.setItems(StoreJsonParser.parseKeywords(json));
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
        }
        products.setProducts(StoreHelper.parseProductList(json, databaseHelper, false));
        collections.setItems(StoreJsonParser.parseCollections(json));
        articles.setItems(StoreJsonParser.parseArticles(json));
        pages.setItems(StoreJsonParser.parseDisplayPages(json));
        // Every one of these five adapters must be a BaseAdapter, or the cast throws. Each list is
        // notified of the new items and then resized.
        for (int id : new int[]{R.id.keywords_listview, R.id.products_listview, R.id.collections_listview, R.id.articles_listview, R.id.pages_listview}) {
            ListView list = findViewById(id);
            ((android.widget.BaseAdapter) list.getAdapter()).notifyDataSetChanged();
            AppUtils.fitListViewHeightByChildren(list);
        }
    }

    private void submit(String keyword) {
        // Empty keywords are ignored. Callers trim typed text first, so text made only of spaces
        // never gets saved.
        if (keyword.isEmpty()) return;
        CartDatabase.saveRecentSearch(keyword, 1, databaseHelper);
        onKeywordSelected(keyword);
    }

    /**
     * Opens the results screen with the keyword as both the search term and the toolbar title.
     */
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
