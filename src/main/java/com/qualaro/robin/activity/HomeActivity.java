/*
 * Home screen: onCreate loads the "home" page model, styles the toolbar from AppConfig, builds the
 * bottom bar from the page's tabs and fills the feed from the posts LiveData of PostsViewModel.
 * openTab either switches between the feed and a cart fragment in home_page_container or, for
 * other tabs, navigates away and leaves the selection unchanged. Static fields let other code
 * reach the live activity, its bottom bar and the cart tab's id, and onDestroy clears them only
 * while they still belong to this instance. Bridge callbacks select tabs or refresh the cart on
 * the main thread, and observeWidgetTimers shows or hides timed widgets in the feed.
 */
package com.qualaro.robin.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.makebeautyinternational.R;
import com.qualaro.model.AddonWidget;
import com.qualaro.model.AppConfig;
import com.qualaro.model.BottomTabItem;
import com.qualaro.model.DynamicObject;
import com.qualaro.model.HomePage;
import com.qualaro.robin.fragment.CartFragmentNew;

import java.util.ArrayList;
import java.util.List;

import analytics2.AppUtils;
import analytics2.LanguageManager;
import analytics2.NavigationHelper;
import app.account.ApiClient;
import app.home.adapter.HomeFeedAdapter;
import app.json.StoreJsonParser;
import app.lowcode.bridge.LowCodeBridge;
import app.repository.HomeRepository;
import app.timer.WidgetTimerUpdater;
import app.viewmodel.PostsViewModel;
import app.viewmodel.WidgetTimerViewModel;
import app.widget.timer.WidgetTimer;
import com.qualaro.robin.kotlin.data.network.HomeApi;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity implements LowCodeBridge.BridgeListener {

    /**
     * Set in onCreate. onDestroy clears it only while it still points at this activity, so
     * destroying an older instance does not wipe a newer one's reference.
     */
    public static HomeActivity instance;
    public static BottomNavigationView bottomNavigation;
    /**
     * Menu item ids are tab index + 1, so -1 matches no item and means that no tab has the cart
     * handle.
     */
    public static int cartNavItemId = -1;
    public static String currentPageName = "";
    public static View headerViewLayout;
    public static View checkoutHeaderView;
    private List<BottomTabItem> tabs;
    /**
     * Defaults to the first tab's id, so when no tab has the home handle, the first tab acts as
     * home in openTab.
     */
    private int homeNavItemId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        instance = this;
        currentPageName = "home";
        HomePage homePage = StoreJsonParser.loadPage(currentPageName);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.APP_NAME);
        toolbar.setBackgroundColor(Color.parseColor(AppConfig.TOOLBAR_COLOR));
        toolbar.setTitleTextColor(Color.parseColor(AppConfig.TOOLBAR_CONTENT_COLOR));
        AppUtils.setupSearchButton(this, this);

        bottomNavigation = findViewById(R.id.bottom_navigation);
        tabs = homePage.getBottomBarAttributeList();
        Menu menu = bottomNavigation.getMenu();
        // Stops at the last tab or at getMaxItemCount, because BottomNavigationView rejects extra
        // items. For example, 7 tabs with a maximum of 5 add only items 1 to 5, and a null tab
        // list adds none.
        for (int i = 0; tabs != null && i < tabs.size() && i < bottomNavigation.getMaxItemCount(); i++) {
            BottomTabItem tab = tabs.get(i);
            menu.add(Menu.NONE, i + 1, i, LanguageManager.translateOrDefault(tab.getTranslate_key(), tab.getTitle()));
            // Handles are compared case-insensitively; if several tabs share one, the last of them
            // wins.
            if ("cart".equalsIgnoreCase(tab.getPage_handle())) {
                cartNavItemId = i + 1;
            } else if ("home".equalsIgnoreCase(tab.getPage_handle())) {
                homeNavItemId = i + 1;
            }
        }
        bottomNavigation.setOnItemSelectedListener(this::openTab);
        bottomNavigation.setVisibility(homePage.isShowBottomBar() && menu.size() > 0 ? View.VISIBLE : View.GONE);

        RecyclerView feed = findViewById(R.id.home_feed);
        feed.setLayoutManager(new LinearLayoutManager(this));
        HomeFeedAdapter feedAdapter = new HomeFeedAdapter(this);
        feed.setAdapter(feedAdapter);
        PostsViewModel posts = new PostsViewModel(HomeRepository.Companion.getOrCreate(ApiClient.INSTANCE.buildRetrofit().create(HomeApi.class)));
        // The Java lambda returns Unit.INSTANCE because the Kotlin callback type returns Unit; its
        // two arguments are ignored.
        posts.loadPosts(this, new ArrayList<>(), currentPageName, false, (loading, more) -> Unit.INSTANCE);
        // Each posts list emitted while this activity is at least started is passed to submitList.
        posts.getPosts().observe(this, feedAdapter::submitList);
        // Called after the posts observer is set up; posts reach the adapter only once the
        // activity starts, so the insert listener registered inside still sees them.
        observeWidgetTimers(this, homePage, currentPageName, feedAdapter);
    }

    /**
     * For each widget on the page with a start or end time, inserts a visible timer row keyed by
     * page title and widget id into the activity-scoped WidgetTimerViewModel. Pages without such
     * widgets get no observers at all. Otherwise the feed is rechecked on every timer change and
     * every insert into the adapter, and WidgetTimerUpdater is started for the page.
     */
    public static void observeWidgetTimers(FragmentActivity activity, HomePage page, String pageTitle, HomeFeedAdapter feed) {
        WidgetTimerViewModel timers = new ViewModelProvider(activity).get(WidgetTimerViewModel.class);
        boolean timed = false;
        for (AddonWidget widget : page.getWidgetList() == null ? new ArrayList<AddonWidget>() : page.getWidgetList()) {
            if (widget.getWidgetStarttime() != null || widget.getWidgetEndtime() != null) {
                timers.insert(new WidgetTimer(0, widget.getId(), widget.getAddonName(), String.valueOf(widget.getAddOnType()),
                        widget.getWidgetStarttime(), widget.getWidgetEndtime(), pageTitle, true));
                timed = true;
            }
        }
        if (!timed) {
            return;
        }
        Runnable show = () -> {
            List<WidgetTimer> rows = timers.getWidgetTimers().getValue();
            for (int i = 0; rows != null && feed.getCurrentList() != null && i < feed.getCurrentList().size(); i++) {
                AddonWidget widget = feed.getCurrentList().get(i).getWidgetData();
                for (WidgetTimer row : rows) {
                    // A row applies only to a widget on the same page whose id equals the row's
                    // position. It takes effect only when its non-null visibility differs from the
                    // widget's show flag, so unchanged items are not rebound. For example, a row
                    // with visibility false and a shown widget at index 3 sets show to false and
                    // rebinds item 3.
                    if (widget != null && pageTitle.equals(row.getPageTitle()) && widget.getId() != null && widget.getId() == row.getPosition()
                            && row.isWidgetVisible() != null && widget.isShow() != row.isWidgetVisible()) {
                        widget.setShow(row.isWidgetVisible());
                        feed.notifyItemChanged(i);
                    }
                }
            }
        };
        timers.getWidgetTimers().observe(activity, rows -> show.run());
        // Posts can arrive after the timer rows, so newly inserted feed items are checked as well;
        // notifyItemChanged reports changes, not inserts, so this does not loop.
        feed.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                show.run();
            }
        });
        new WidgetTimerUpdater().observeWidgetData(activity, timers, true, pageTitle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new LowCodeBridge().H(this);
        AppUtils.refreshCartBadge(this, this);
    }

    /**
     * Item id - 1 indexes tabs. With tabs home, shop and cart (ids 1, 2, 3), id 2 builds a page
     * link from its handle and title and returns false, so the bar keeps its old selection; id 3
     * hides the feed and shows the cart container.
     */
    private boolean openTab(MenuItem item) {
        BottomTabItem tab = tabs.get(item.getItemId() - 1);
        boolean cart = item.getItemId() == cartNavItemId;
        if (!cart && item.getItemId() != homeNavItemId) {
            DynamicObject link = new DynamicObject();
            link.setType("page");
            link.setValue(tab.getPage_handle());
            link.setName(tab.getTitle());
            NavigationHelper.navigateByLink(this, this, link, "Home");
            return false;
        }
        currentPageName = tab.getPage_handle();
        findViewById(R.id.home_feed).setVisibility(cart ? View.GONE : View.VISIBLE);
        findViewById(R.id.home_page_container).setVisibility(cart ? View.VISIBLE : View.GONE);
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.home_page_container);
        // The cart fragment is added only when the container is empty, so reselecting cart keeps
        // the existing one. Returning home removes it, so the next cart selection creates a new
        // one.
        if (cart && page == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.home_page_container, new CartFragmentNew()).commit();
        } else if (!cart && page != null) {
            getSupportFragmentManager().beginTransaction().remove(page).commit();
        }
        AppUtils.refreshCartBadge(this, this);
        return true;
    }

    /**
     * Reloads the cart only when the container holds a resumed CartFragmentNew; otherwise only the
     * badge is refreshed.
     */
    private void refreshCart() {
        AppUtils.refreshCartBadge(this, this);
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.home_page_container);
        if (page instanceof CartFragmentNew && page.isResumed()) ((CartFragmentNew) page).loadCart();
    }

    @Override
    public void loadCartFragment() {
        // setSelectedItemId runs the selection listener, so this goes through openTab;
        // runOnUiThread runs the action at once on the main thread and posts it from any other
        // thread.
        runOnUiThread(() -> bottomNavigation.setSelectedItemId(cartNavItemId));
    }

    @Override
    public void loadHomeFragment() {
        runOnUiThread(() -> bottomNavigation.setSelectedItemId(homeNavItemId));
    }

    @Override
    public void onCartCountChanged(int cartCount) {
        // The count and product arguments are ignored; all three cart callbacks end in refreshCart
        // on the main thread.
        runOnUiThread(this::refreshCart);
    }

    @Override
    public void addToCartResponse(String product) {
        runOnUiThread(this::refreshCart);
    }

    @Override
    public void removeFromCartResponse(String productId) {
        runOnUiThread(this::refreshCart);
    }

    @Override
    public void lowCodePageNavigation(String navigationType, String handle, String actionId, Function1<? super String, Unit> callback) {
        LowCodeBridge.BridgeHelper.Y(navigationType, handle, this, "Home", actionId, callback);
    }

    @Override
    public void executeCodeBlock(String id, String codeBlockId) {
    }

    @Override
    public JsonArray applyComponentStyle(String json, String type) {
        return new JsonArray();
    }

    @Override
    public void getWebViewFormData(JSONObject productString) {
    }

    @Override
    public void setWebViewContent(String codeBlockId, String contentType, String contentData, boolean visibility, String actionId, String webViewId, Function1<? super String, Unit> callback) {
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
            bottomNavigation = null;
            cartNavItemId = -1;
        }
        super.onDestroy();
    }
}
