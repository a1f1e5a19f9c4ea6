/*
 * Carries the settings for one home page screen: a title, a background colour, an optional web URL
 * with its flags, bottom bar and navigation lists, toolbar and drawer switches, floating button
 * and toolbar settings as raw JSON, and a widget list. Each field starts at its Java default (null
 * or false) and is filled through its setter. Lists and JSON objects are kept by reference, so
 * later changes made by the caller show through here.
 */
package com.qualaro.model;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class HomePage {
    private String pageTitle;
    private String bgColor;
    private String webUrl;
    private boolean webPage;
    private boolean legacyWebview;
    private boolean deeplinkEnabled;
    private boolean hasNextPage;
    private boolean showBottomBar;
    private boolean drawerEnabled;
    private boolean toolbarEnabled;
    /**
     * There are two separate bottom bar collections with different element types, and setting one
     * does not touch the other.
     */
    private List<BottomNavItem> bottomNavigationBarList;
    private ArrayList<BottomTabItem> bottomBarAttributeList;
    /**
     * Stored as the org.json object it is given, with no parsing or key checks here.
     */
    private JSONObject fabJSON;
    private JSONObject toolbarProperties;
    /**
     * Null until set, and getWidgetList returns the same list, so callers must handle null before
     * iterating.
     */
    private List<AddonWidget> widgetList;

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setWebPage(boolean webPage) {
        this.webPage = webPage;
    }

    public void setLegacyWebview(boolean legacyWebview) {
        this.legacyWebview = legacyWebview;
    }

    public void setDeeplinkEnabled(boolean deeplinkEnabled) {
        this.deeplinkEnabled = deeplinkEnabled;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public boolean isShowBottomBar() {
        return showBottomBar;
    }

    public void setShowBottomBar(boolean showBottomBar) {
        this.showBottomBar = showBottomBar;
    }

    public void setDrawerEnabled(boolean drawerEnabled) {
        this.drawerEnabled = drawerEnabled;
    }

    public void setToolbarEnabled(boolean toolbarEnabled) {
        this.toolbarEnabled = toolbarEnabled;
    }

    public void setBottomNavigationBarList(List<BottomNavItem> bottomNavigationBarList) {
        this.bottomNavigationBarList = bottomNavigationBarList;
    }

    public ArrayList<BottomTabItem> getBottomBarAttributeList() {
        return bottomBarAttributeList;
    }

    public void setBottomBarAttributeList(ArrayList<BottomTabItem> bottomBarAttributeList) {
        this.bottomBarAttributeList = bottomBarAttributeList;
    }

    public void setFabJSON(JSONObject fabJSON) {
        this.fabJSON = fabJSON;
    }

    public void setToolbarProperties(JSONObject toolbarProperties) {
        this.toolbarProperties = toolbarProperties;
    }

    public List<AddonWidget> getWidgetList() {
        return widgetList;
    }

    public void setWidgetList(List<AddonWidget> widgetList) {
        this.widgetList = widgetList;
    }
}
