package com.qualaro.robin.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.makebeautyinternational.R;
import com.qualaro.model.AddonWidget;
import com.qualaro.model.AppConfig;
import com.qualaro.model.BottomTabItem;
import com.qualaro.model.HomePage;

import java.util.ArrayList;
import java.util.List;

import analytics2.AppUtils;
import analytics2.LanguageManager;
import app.account.ApiClient;
import app.home.adapter.HomeFeedAdapter;
import app.json.StoreJsonParser;
import app.repository.HomeRepository;
import app.timer.WidgetTimerUpdater;
import app.viewmodel.PostsViewModel;
import app.viewmodel.WidgetTimerViewModel;
import app.widget.timer.WidgetTimer;
import com.qualaro.robin.kotlin.data.network.HomeApi;
import kotlin.Unit;

/**
 * The home screen: the store's toolbar and the bottom navigation from the store config.
 */
public class HomeActivity extends AppCompatActivity {

    public static HomeActivity instance;
    public static BottomNavigationView bottomNavigation;
    public static int cartNavItemId = -1;
    public static String currentPageName = "";
    public static View headerViewLayout;
    public static View checkoutHeaderView;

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
        List<BottomTabItem> tabs = homePage.getBottomBarAttributeList();
        Menu menu = bottomNavigation.getMenu();
        for (int i = 0; tabs != null && i < tabs.size() && i < bottomNavigation.getMaxItemCount(); i++) {
            BottomTabItem tab = tabs.get(i);
            menu.add(Menu.NONE, i + 1, i, LanguageManager.translateOrDefault(tab.getTranslate_key(), tab.getTitle()));
            if ("cart".equalsIgnoreCase(tab.getPage_handle())) {
                cartNavItemId = i + 1;
            }
        }
        bottomNavigation.setVisibility(homePage.isShowBottomBar() && menu.size() > 0 ? View.VISIBLE : View.GONE);

        RecyclerView feed = findViewById(R.id.home_feed);
        feed.setLayoutManager(new LinearLayoutManager(this));
        HomeFeedAdapter feedAdapter = new HomeFeedAdapter(this);
        feed.setAdapter(feedAdapter);
        PostsViewModel posts = new PostsViewModel(HomeRepository.Companion.getOrCreate(ApiClient.INSTANCE.buildRetrofit().create(HomeApi.class)));
        posts.loadPosts(this, new ArrayList<>(), currentPageName, false, (loading, more) -> Unit.INSTANCE);
        posts.getPosts().observe(this, feedAdapter::submitList);
        observeWidgetTimers(this, homePage, currentPageName, feedAdapter);
    }

    /** Scheduled widgets of a page (widget_start_time/widget_end_time): WidgetTimerUpdater keeps their visibility in the
     *  widget_timer table, and the feed shows or hides their rows, without a reload. */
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
                    if (widget != null && pageTitle.equals(row.getPageTitle()) && widget.getId() != null && widget.getId() == row.getPosition()
                            && row.isWidgetVisible() != null && widget.isShow() != row.isWidgetVisible()) {
                        widget.setShow(row.isWidgetVisible());
                        feed.notifyItemChanged(i);
                    }
                }
            }
        };
        timers.getWidgetTimers().observe(activity, rows -> show.run());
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
        AppUtils.refreshCartBadge(this, this);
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
