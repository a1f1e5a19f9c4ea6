package com.qualaro.robin.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.model.BottomTabItem;
import com.qualaro.model.HomePage;

import java.util.List;

import analytics2.LanguageManager;
import app.json.StoreJsonParser;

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
