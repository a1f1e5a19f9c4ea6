/*
 * Shows a paged product grid for one source chosen from the intent extras: a collection id, a
 * handle, a vendor, or otherwise a keyword search, checked in that order. Opening the screen,
 * choosing a sort, and returning from FilterActivity with a result each reload page 1. Endless
 * scrolling asks for later pages. The request counter tags each load, so only answers for the
 * newest page-1 load are applied. Filters chosen in FilterActivity come back through its static
 * filterList and are turned into the filter string by buildFilter.
 */
package com.qualaro.robin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makebeautyinternational.R;
import com.qualaro.model.AppSettings;
import com.qualaro.model.Category;
import com.qualaro.model.FilterGroup;
import com.qualaro.model.Product2;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.widget.gridview.ProductGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import analytics2.AnalyticsTracker;
import analytics2.AppUtils;
import analytics2.EventTracker;
import analytics2.LanguageManager;
import analytics2.NavigationHelper;
import app.adapter.SortByAdapter;
import app.adapter.SubCollectionAdapter;
import app.cart.CartDatabase;
import app.cart.DatabaseHelper;
import app.dialog.EndlessScrollListener;
import app.json.StoreApi;
import app.json.StoreHelper;
import app.strings.SearchStrings;
import kotlin.Unit;

public class SearchResultsActivity extends AppCompatActivity {

    /**
     * Request code for FilterActivity, matched in onActivityResult.
     */
    private static final int FILTER_REQUEST = 7;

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

    private String sort;
    /**
     * An empty string means no filter. buildFilter also returns an empty string when nothing is
     * chosen.
     */
    private String filter = "";
    /**
     * Generation counter, raised only by page-1 loads and compared when an answer arrives.
     */
    private int request;
    /**
     * Backing list for the grid. Item clicks index into it, so it must stay in the grid's order.
     */
    private final List<Product2> products = new ArrayList<>();
    private ProductGridView grid;
    private DatabaseHelper databaseHelper;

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
        setContentView(R.layout.activity_search_results);
        AppUtils.setupToolbar(this, toolbarTitle);
        AppUtils.setupSearchButton(this, this);
        databaseHelper = new DatabaseHelper(this);
        // A missing sortParam extra becomes an empty string.
        sort = sortParam != null ? sortParam : "";
        // Static list shared with FilterActivity and read back in onActivityResult. Replacing it
        // here starts this screen with no chosen filters.
        FilterActivity.filterList = new ArrayList<>();

        findViewById(R.id.sort_filter_layout).setVisibility(AppSettings.sortFilterEnabled ? View.VISIBLE : View.GONE);
        Button sortButton = findViewById(R.id.sort_button);
        sortButton.setText(LanguageManager.translateOrDefault(SearchStrings.INSTANCE.getSearchResultsSortButtonTitle(), getString(R.string.sort_text)));
        sortButton.setOnClickListener(v -> showSort());
        Button filterButton = findViewById(R.id.filter_button);
        filterButton.setText(LanguageManager.translateOrDefault(SearchStrings.INSTANCE.getSearchResultsButtonFilter(), getString(R.string.filter_text)));
        filterButton.setOnClickListener(v -> startActivityForResult(new Intent(this, FilterActivity.class), FILTER_REQUEST));

        RecyclerView subCollections = findViewById(R.id.subcollections_recyclerview);
        subCollections.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Shows the children of the category matching this screen's categoryId or handle, or
        // nothing when none matches.
        subCollections.setAdapter(new SubCollectionAdapter(this, subCollections(AppSettings.getCategories())));

        grid = findViewById(R.id.products_gridview);
        grid.setOnItemClickedListener(new ProductGridView.OnItemClickedListener() {
            @Override
            public void onItemClick(int position) {
                NavigationHelper.openProductDetails(SearchResultsActivity.this, products.get(position).getProductID(), "Search Results",
                        categoryId != null ? categoryId : "");
            }

            @Override
            public void onItemSelected(int position) {
                // Selecting a cell opens product details, just as a click does.
                onItemClick(position);
            }

            @Override
            public void onProductClick(Product2 product, boolean addToWishList) {
                // Toggles the favourite: the current state comes from the local database, and the
                // toast reports which way it went.
                boolean add = !CartDatabase.isFavorite(product.getProductID(), databaseHelper);
                if (add) {
                    CartDatabase.addToFavorites(product, databaseHelper, SearchResultsActivity.this);
                } else {
                    CartDatabase.removeFromFavorites(product, databaseHelper, SearchResultsActivity.this);
                }
                AppUtils.showToast(SearchResultsActivity.this, getString(add ? R.string.item_added_wishlist : R.string.item_removed_wishlist));
            }

            @Override
            public void onItemLongClick(int position) {
            }

            @Override
            public void onItemBound(Product2 product) {
            }

            @Override
            public void onSpanCountChanged(int spanCount) {
            }

            @Override
            public void onSecondaryClick(int adapterPosition) {
            }
        });
        // Later pages come from the scroll listener. The lambda returns Unit because the listener
        // takes a Kotlin function.
        grid.addOnScrollListener(new EndlessScrollListener((GridLayoutManager) grid.getLayoutManager(), (page, total, view) -> {
            load(page);
            return Unit.INSTANCE;
        }));
        load(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.refreshCartBadge(this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result rebuilds the filter and reloads page 1. A cancelled filter screen
        // keeps the current filter.
        if (requestCode == FILTER_REQUEST && resultCode == RESULT_OK) {
            filter = buildFilter(FilterActivity.filterList);
            load(1);
        }
    }

    /**
     * Depth-first search for the first category whose value equals categoryId or handle; it
     * returns that category's children. A null list, or no match anywhere, gives an empty list.
     */
    private List<Category> subCollections(List<Category> categories) {
        for (Category category : categories != null ? categories : new ArrayList<Category>()) {
            if (category.getValue() != null && (category.getValue().equals(categoryId) || category.getValue().equals(handle))) {
                return category.getChildArray();
            }
            List<Category> found = subCollections(category.getChildArray());
            // A subtree that returns an empty list is skipped and the search goes on to the next
            // sibling.
            if (!found.isEmpty()) return found;
        }
        return new ArrayList<>();
    }

    /** Page 1 replaces the grid, later pages add to it; an answer for an older sort or filter is dropped. */
    private void load(int page) {
        // Page 1 raises the counter, and later pages reuse the current value. For example, with
        // request at 3 and page 2 in flight, picking a sort sets it to 4. The page-2 answer,
        // tagged 3, is then dropped.
        int current = page == 1 ? ++request : request;
        // Filter and sort are read here, on the UI thread, so the background thread sends the
        // values from the moment of the call.
        String filterNow = filter, sortNow = sort;
        new Thread(() -> {
            JSONObject json = categoryId != null ? StoreApi.fetchCollectionProducts(categoryId, page, filterNow, sortNow, "")
                    : handle != null ? StoreApi.fetchProductByHandle(handle, page, filterNow, sortNow, "", rootValue)
                    : vendor != null ? StoreApi.fetchProductsByVendor(vendor, page, filterNow, sortNow, "")
                    : StoreApi.searchProducts(keyword != null ? keyword : "", page, filterNow, sortNow, "", false);
            // A null answer becomes an empty list and is still posted. On page 1 that empties the
            // grid.
            List<Product2> found = json != null ? StoreHelper.parseProductList(json, databaseHelper, false) : new ArrayList<>();
            runOnUiThread(() -> {
                if (current != request) return;
                if (page == 1) products.clear();
                products.addAll(found);
                // The whole accumulated list is passed each time, not just the new page.
                grid.setProducts(products, "grid");
                // Search and category analytics fire once per page-1 load, never for later pages.
                if (page == 1 && keyword != null) AnalyticsTracker.trackSearch(keyword, found, found.size(), String.valueOf(found.size()));
                if (page == 1 && categoryString != null) EventTracker.trackCategoryViewed(categoryString);
            });
        }).start();
    }

    private void showSort() {
        // The sort_values and sort_labels arrays are read by the same index. An unknown or empty
        // sort gives indexOf -1, and Math.max turns that into row 0.
        List<String> values = Arrays.asList(getResources().getStringArray(R.array.sort_values));
        SortByAdapter adapter = new SortByAdapter(this);
        adapter.setLabels(Arrays.asList(getResources().getStringArray(R.array.sort_labels)));
        adapter.setSelectedPosition(Math.max(0, values.indexOf(sort)));
        new AlertDialog.Builder(this)
                .setTitle(LanguageManager.translateOrDefault(SearchStrings.INSTANCE.getSearchPageAlertSortTitle(), getString(R.string.sort_text)))
                .setAdapter(adapter, (dialog, which) -> {
                    // The new sort keeps the current filter and restarts from page 1.
                    sort = values.get(which);
                    load(1);
                }).show();
    }

    /** The chosen filters as the backend's filter parameter: {group alias: [value aliases]}, and "min:max" for a chosen price range. */
    public static String buildFilter(List<FilterGroup> groups) {
        JSONObject filter = new JSONObject();
        try {
            for (FilterGroup group : groups) {
                // A slider group adds a range only when one is selected: selected min 10 and max
                // 50 give "10:50". The continue skips the option loop.
                if ("slider".equals(group.getType())) {
                    if (group.getRange() != null && group.getRange().isRangeSelected()) {
                        filter.put(group.getFilterAlias(), group.getRange().getSelectedMin() + ":" + group.getRange().getSelectedMax());
                    }
                    continue;
                }
                JSONArray values = new JSONArray();
                for (FilterGroup.FilterOption option : group.getFilterValues()) {
                    // When findifyEnabled is set, option names are sent instead of aliases.
                    if (option.isSelected()) values.put(AppSettings.findifyEnabled ? option.getName() : option.getAlias());
                }
                // Groups with no selected option are left out entirely.
                if (values.length() > 0) filter.put(group.getFilterAlias(), values);
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
        }
        // No chosen filters gives an empty string, the same value the filter field starts with.
        return filter.length() > 0 ? filter.toString() : "";
    }
}
