/*
 * Turns JSON from the store backend into app model objects and copies store configuration into
 * shared static settings. Most parsers build a list or model object and stop at the first
 * exception at a given nesting level. They log that exception through MyApplicationKt.logException
 * and return what was built so far instead of throwing. applyStoreConfig is the main entry point:
 * it fills AppSettings and AppConfig with flags, colors, currency format and page JSON. It also
 * stores the "pages" object that loadPage later reads, stores the bottom_bar object that parsePage
 * and loadPage consult, and builds the category tree through parseCategories. parseFilters merges
 * fresh filter groups into FilterActivity.filterList so earlier selections survive a reload, and
 * refreshCategories re-translates the stored category tree.
 */
package app.json;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;

import app.cart.CartDatabase;
import app.cart.DatabaseHelper;
import app.cart.PreferenceStore;
import app.cart.limits.ChatConfig;
import app.cart.limits.RewardsManager;
import app.cart.limits.VariantDiscounts;
import app.address.AddressPageConfig;
import app.strings.LocaleStrings;
import analytics.WebEngageTracker;
import analytics2.AnalyticsTracker;
import analytics2.AppUtils;
import analytics2.LanguageManager;
import analytics2.PriceFormatter;
import dynamicform.DynamicFormConfig;
import tracking.StackConfig;
import imaging.ImageConfig;
import onboarding.OnboardingModel;

import com.google.gson.Gson;
import com.makebeautyinternational.R;
import com.qualaro.model.AddonWidget;
import com.qualaro.model.Address2;
import com.qualaro.model.ArticleItem;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.AvailabilityItem;
import com.qualaro.model.BottomNavItem;
import com.qualaro.model.BottomTabItem;
import com.qualaro.model.Category;
import com.qualaro.model.CollectionItem;
import com.qualaro.model.Discount;
import com.qualaro.model.DynamicObject;
import com.qualaro.model.FilterGroup;
import com.qualaro.model.HomePage;
import com.qualaro.model.NotificationItem;
import com.qualaro.model.PageLink;
import com.qualaro.model.Product2;
import com.qualaro.model.ProductReview;
import com.qualaro.robin.activity.FilterActivity;
import com.qualaro.robin.kotlin.MyApplicationKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so callers use the class without an instance. Results go either to the
 * caller as return values or into shared static state on AppSettings, AppConfig, FilterActivity
 * and a few config holders. Because of that shared state, the order in which the static methods
 * run matters; for example, applyStoreConfig must run before loadPage can find any pages.
 */
public class StoreJsonParser {
    /**
     * Holds the DatabaseHelper most recently created by parseProducts. A new helper is assigned
     * for every parsed product whenever a Context is supplied, so the field always refers to the
     * helper of the last product handled.
     */
    static DatabaseHelper dataHelper;




    /**
     * Walks a category list depth first and rewrites each category's name with the translation of
     * its translation key. It returns a new list that holds the same Category objects, now
     * mutated. A category is kept even when translating it or its children throws, because the add
     * happens after the try block. For example, a category with key "shoes" whose translation is
     * "Zapatos" is renamed, while one whose key translates to an empty string keeps its current
     * name.
     */
    private static List<Category> translateCategories(List<Category> categoriesList) {
        List<Category> filteredCategoriesList = new ArrayList<>();
        for (Category category : categoriesList) {
            try {
                // parseCategories sets an empty key for categories parsed with skip_translation.
                // Those categories skip this branch and keep the name they were parsed with.
                if (category.getTranslationKey().length() > 0) {
                    String translatedTitle = LanguageManager.translate(category.getTranslationKey());
                    // An empty translation means none is available, so the existing name is kept
                    // rather than blanked.
                    if(translatedTitle.length() > 0){
                        category.setName(translatedTitle);
                    }
                }
                // Recurses into the children and stores the rebuilt child list on the parent, so
                // translation reaches every depth of the tree.
                if (category.getChildArray().size() > 0) {
                    category.setChildArray(translateCategories(category.getChildArray()));
                }
            }catch (Exception ex){
                MyApplicationKt.logException(ex, false);
                ex.printStackTrace();
            }
            // This add sits outside the try block, so a category is still returned even when its
            // translation or its children's translation failed.
            filteredCategoriesList.add(category);
        }
        return filteredCategoriesList;
    }

    /**
     * Reads the "articles" array into ArticleItem objects. If the key is absent, the empty
     * JSONArray from the line below is used and an empty list is returned. optString yields an
     * empty string for missing fields, so absent fields never throw. Only a non-object entry ends
     * the loop, and the items parsed before it are still returned.
     */
    public static List<ArticleItem> parseArticles(JSONObject response) {
        List<ArticleItem> list = new ArrayList<>();
        try {
            JSONArray articleArray = new JSONArray();
            if (response.has("articles")) {
                articleArray = response.getJSONArray("articles");
            }
            for (int i = 0; i < articleArray.length(); i++) {
                JSONObject jsonObject = articleArray.getJSONObject(i);
                ArticleItem articleItem = new ArticleItem();
                articleItem.setType(jsonObject.optString("type"));
                articleItem.setBlog_handle(jsonObject.optString("blog_handle"));
                articleItem.setBlog_id(jsonObject.optString("blog_id"));
                articleItem.setName(jsonObject.optString("name"));
                articleItem.setArticle_handle(jsonObject.optString("article_handle"));
                list.add(articleItem);
            }
        } catch (JSONException e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Parses a page-level bottom_bar object into navigation items. The bar colors from "config" go
     * into static fields on BottomNavItem, so they are shared by every item and overwritten on
     * each call. A missing "config" or "items" key, or any item missing image, page_handle or
     * title, ends parsing. Only the items added before that point are returned.
     */
    private static List<BottomNavItem> parseBottomBar(JSONObject bottomNavObject) {

        List<BottomNavItem> bottomNavigationBarList = new ArrayList<>();
        try {
            JSONObject configObject = bottomNavObject.getJSONObject("config");
            // These three colors are static on BottomNavItem rather than per item. The last page
            // parsed therefore decides the colors for every bar.
            BottomNavItem.bgColor = configObject.getString("bg_color");
            BottomNavItem.textColor = configObject.getString("text_color");
            BottomNavItem.tintColor = configObject.getString("tint_color");
            JSONArray navItems = bottomNavObject.getJSONArray("items");


            for (int x = 0; x < navItems.length(); x++) {
                JSONObject navJSON = navItems.getJSONObject(x);
                BottomNavItem navItem = new BottomNavItem();

                navItem.setImageUrl(navJSON.getString("image"));
                navItem.setPageHandle(navJSON.getString("page_handle"));
                navItem.setTitle(navJSON.getString("title"));
                bottomNavigationBarList.add(navItem);
            }

        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }

        return bottomNavigationBarList;

    }

    /**
     * Builds tab descriptors from the "tabs" array of the global bottom bar object. android_icon,
     * page_handle, selected_icon, title and translate_key are required for each tab. The blog
     * fields are optional. A tab missing a required key stops the loop, and the tabs added before
     * it are still returned.
     */
    private static ArrayList<BottomTabItem> parseBottomTabs(JSONObject bottomNavObject) {
        ArrayList<BottomTabItem> bottomTabItemArrayList = new ArrayList<>();
        try {
            JSONArray navItems = bottomNavObject.getJSONArray("tabs");

            for (int x = 0; x < navItems.length(); x++) {
                BottomTabItem tabItem = new BottomTabItem();
                JSONObject navJSON = navItems.getJSONObject(x);
                tabItem.setIcon(navJSON.getString("android_icon"));
                tabItem.setPage_handle(navJSON.getString("page_handle"));
                tabItem.setSelected_icon(navJSON.getString("selected_icon"));
                tabItem.setTitle(navJSON.getString("title"));
                tabItem.setTranslate_key(navJSON.getString("translate_key"));
                if (navJSON.has("blog_handle")) {
                    tabItem.setBlog_handle(navJSON.getString("blog_handle"));
                }
                if (navJSON.has("blog_type")) {
                    tabItem.setBlog_type(navJSON.getString("blog_type"));
                }
                // A tab that carries blog_url is also published through
                // AppConfig.bottomBarAttribute. When several tabs have one, the last such tab in
                // the array is the one left there.
                if (navJSON.has("blog_url")) {
                    tabItem.setBlog_url(navJSON.getString("blog_url"));
                    AppConfig.bottomBarAttribute = tabItem;
                }
                bottomTabItemArrayList.add(tabItem);
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        return bottomTabItemArrayList;

    }

    /**
     * Builds the category tree from categoryObject.results and stores the root list through
     * AppSettings.setCategories. Inactive entries, and entries missing any required field, are
     * dropped. The survivors are sorted by Category's natural ordering. Each one is then either
     * attached to the category whose categoryId equals its parentId, or added as a root when
     * parentId is "-1". Because attachment follows the sorted order, children appear under their
     * parent in that same order.
     */
    public static void parseCategories(JSONObject categoryObject) {
        List<Category> categories = new ArrayList<>();
        HashMap<String, Integer> hash = new HashMap<>();
        HashMap<String, Category> catHash = new HashMap<>();
        List<Category> categoryTree = new ArrayList<>();

        Category item;

        try {
            // When skip_translation is true, names are HTML-decoded from the raw "name" field and
            // no translation key is kept. Otherwise LanguageManager picks the name from the
            // entry's JSON.
            Boolean skipTranslation = false;
            if (categoryObject.has("skip_translation")) {
                skipTranslation = categoryObject.getBoolean("skip_translation");
            }

            if (categoryObject.has("results")) {
                JSONArray categoriesArray = categoryObject.getJSONArray("results");

                int i = 0;
                try {
                    for (int incr = 0; incr < categoriesArray.length(); incr++) {
                        JSONObject jsonObject;
                        try {
                            // Casting a non-object element throws ClassCastException. That
                            // exception is caught below and only this element is skipped.
                            jsonObject = (JSONObject) categoriesArray.get(incr);
                            item = new Category();
                            item.setIsActive(jsonObject.getBoolean("isActive"));
                            // Inactive categories are dropped before any other field is read. They
                            // never reach catHash, so their children cannot find a parent either.
                            if (!item.getIsActive()) {
                                continue;
                            }

                            // parentId, alias, type, categoryId, value, description and image are
                            // all required. A missing one skips just this category through the
                            // catch that follows.
                            item.setParentId(jsonObject.getString("parentId"));
                            item.setAlias(jsonObject.getString("alias"));
                            item.setType(jsonObject.getString("type"));
                            item.setCategoryId(jsonObject.getString("categoryId"));
                            item.setValue(jsonObject.getString("value"));
                            item.setDesc(jsonObject.getString("description"));
                            item.setImageUrl(jsonObject.getString("image"));
                            if (item.getImageUrl() == null) {
                                item.setImageUrl("");
                            }
                        } catch (Exception ex) {
                            MyApplicationKt.logException(ex, false);
                            ex.printStackTrace();
                            continue;
                        }

                        try {
                            // Html.fromHtml decodes entities such as "&amp;" to "&" before
                            // AppUtils.fromHtml runs on the plain string. The empty translation
                            // key then keeps translateCategories from overwriting this name later.
                            if (skipTranslation) {
                                item.setTranslationKey("");
                                item.setName(AppUtils.fromHtml(Html.fromHtml(jsonObject.getString("name")).toString()));
                            } else {
                                if (jsonObject.has("translate_key")) {
                                    item.setTranslationKey(jsonObject.getString("translate_key"));
                                }
                                // translateName receives the whole entry, so the translation is
                                // resolved from fields of this category's JSON rather than from a
                                // single key.
                                item.setName(LanguageManager.translateName(jsonObject));
                            }

                            if (jsonObject.has("sort")) {
                                // sort is optional, so categories without it keep whatever
                                // sortOrder Category starts with when Collections.sort compares
                                // them.
                                item.setSortOrder(jsonObject.getInt("sort"));
                            }
                            // The index counts only categories that got this far. For example, if
                            // the second entry is inactive, the third entry is stored with index
                            // 1.
                            hash.put(item.getCategoryId(), i);
                            catHash.put(item.getCategoryId(), item);

                            ++i;
                            categories.add(item);
                        } catch (Exception ex) {
                            MyApplicationKt.logException(ex, false);
                            ex.printStackTrace();
                        }
                    }
                    // Sorting happens before tree building. Roots and each parent's children are
                    // therefore added in sorted order.
                    Collections.sort(categories);
                } catch (Exception ex) {
                    MyApplicationKt.logException(ex, false);
                    ex.printStackTrace();
                    // Returning here skips setCategories, so the previously stored tree stays in
                    // place when sorting or the results loop fails.
                    return;
                }
            }

            try {
                for (Category category : categories) {

                    try {
                        // The string "-1" marks a root category; every other parentId names a
                        // parent by categoryId.
                        if (!category.getParentId().equals("-1")) {
                            // Add the child to its parent
                            if (catHash.containsKey(category.getParentId())) {
                                // A child whose parent is not in catHash, for example because the
                                // parent was inactive, is neither attached nor added as a root. It
                                // and its own subtree are left out of the stored tree.
                                Category parent = catHash.get(category.getParentId());
                                parent.addChild(category);
                            }
                        } else {
                            categoryTree.add(category);
                        }
                    } catch (Exception ex) {
                        MyApplicationKt.logException(ex, false);
                        ex.printStackTrace();
                    }
                }

                // Only the root list is stored; deeper levels are reached through each category's
                // child array. If "results" was absent, this stores an empty tree.
                AppSettings.setCategories(categoryTree);
            } catch (Exception ex) {
                MyApplicationKt.logException(ex, false);
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            MyApplicationKt.logException(ex, false);
            ex.printStackTrace();
        }

    }

    /**
     * Reads the "collections" array into CollectionItem objects. A missing key gives an empty
     * list, and optString turns absent fields into empty strings. A non-object element stops the
     * loop with the earlier items kept.
     */
    public static List<CollectionItem> parseCollections(JSONObject response) {
        List<CollectionItem> list = new ArrayList<>();
        try {
            JSONArray collectionArray = new JSONArray();
            if (response.has("collections")) {
                collectionArray = response.getJSONArray("collections");
            }
            for (int i = 0; i < collectionArray.length(); i++) {
                JSONObject jsonObject = collectionArray.getJSONObject(i);
                CollectionItem collectionItem = new CollectionItem();
                collectionItem.setTitle(jsonObject.optString("title"));
                collectionItem.setCategory_id(jsonObject.optString("category_id"));
                collectionItem.setHandle(jsonObject.optString("handle"));
                collectionItem.setImage_link(jsonObject.optString("image_link"));
                collectionItem.setLink(jsonObject.optString("link"));
                list.add(collectionItem);
            }
        } catch (JSONException e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds one Address2 per entry in "countries", each holding its list of provinces. Every
     * country needs name, code and a "provinces" array, and every province needs name and code. A
     * failure anywhere ends the whole loop. For example, if the third country lacks "provinces",
     * only the first two countries are returned.
     */
    public static List<Address2> parseCountries(JSONObject countryListObject) {
        List<Address2> address2List = new ArrayList<>();
        try {
            JSONArray countryCodeArray = new JSONArray();

            if (countryListObject.has("countries")) {
                countryCodeArray = countryListObject.getJSONArray("countries");
            }

            for (int i = 0; i < countryCodeArray.length(); i++) {
                Address2 address2 = new Address2();
                address2.setName(countryCodeArray.getJSONObject(i).getString("name"));
                address2.setCode(countryCodeArray.getJSONObject(i).getString("code"));
                JSONArray provincesArray = countryCodeArray.getJSONObject(i).getJSONArray("provinces");
                ArrayList<Address2.ProvinceItem> provinceList = new ArrayList<>();
                for (int j = 0; j < provincesArray.length(); j++) {
                    String provinceName = provincesArray.getJSONObject(j).getString("name");
                    String provinceCode = provincesArray.getJSONObject(j).getString("code");
                    provinceList.add(new Address2.ProvinceItem(provinceName, provinceCode));
                }
                address2.setProvincesList(provinceList);
                address2List.add(address2);
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }


        return address2List;
    }

    /**
     * Maps each entry of the required "data" array to an AvailabilityItem. A missing "data" key,
     * or an entry without available or message, ends parsing, and the items collected so far are
     * returned.
     */
    public static List<AvailabilityItem> parseAvailability(JSONObject response) {
        List<AvailabilityItem> list = new ArrayList<>();
        try {
            JSONArray availabilityDataArray = response.getJSONArray("data");
            for (int i = 0; i < availabilityDataArray.length(); i++) {
                JSONObject jsonObject = availabilityDataArray.getJSONObject(i);
                AvailabilityItem availabilityItem = new AvailabilityItem();
                availabilityItem.setAvailable(jsonObject.getBoolean("available"));
                availabilityItem.setMessage(jsonObject.getString("message"));
                list.add(availabilityItem);
            }
        } catch (JSONException e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Calls parseFilters only when "filters" exists and is non-empty. Since parseFilters always
     * replaces FilterActivity.filterList, this guard keeps the current filters when a response
     * carries none.
     */
    public static void parseFiltersIfPresent(JSONObject responseJSON) {

        try {
            if (responseJSON.has("filters") && responseJSON.getJSONArray("filters").length() > 0) {
                parseFilters(responseJSON);
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }

    /**
     * Builds FilterGroup objects from the "filters" array and merges earlier state into them.
     * First, slider ranges the user has already narrowed are carried over. Then, unless
     * AppSettings.disabledAlreadySelectedFilter is set, option selections from
     * FilterActivity.filterList are copied onto matching new options. Finally the new list
     * replaces FilterActivity.filterList. Each filter and each option has its own try block, so
     * one malformed entry drops only itself.
     */
    public static void parseFilters(JSONObject responseJSON) {
        List<FilterGroup> filterList = new ArrayList<>();

        try {

            JSONArray filtersArray = responseJSON.getJSONArray("filters");

            for (int i = 0; i < filtersArray.length(); i++) {
                try {
                    JSONObject jsonObject = (JSONObject) filtersArray.get(i);

                    List<FilterGroup.FilterOption> filterOptionList = new ArrayList<>();
                    FilterGroup tempFilterGroup = new FilterGroup();
                    // title and alias are required. Without them the whole group is skipped by the
                    // catch at the end of this filter's block.
                    tempFilterGroup.setFilterTitle(jsonObject.getString("title"));
                    tempFilterGroup.setFilterAlias(jsonObject.getString("alias"));

                    // Groups default to multi-select unless single_select_enabled is present and
                    // true.
                    if (jsonObject.has("single_select_enabled")) {
                        tempFilterGroup.setSingleSelectEnabled(jsonObject.getBoolean("single_select_enabled"));
                    } else {
                        tempFilterGroup.setSingleSelectEnabled(false);
                    }

                    try {
                        // Only groups typed "slider" get a type and a range here. Both bounds
                        // start out fully selected; for example, min 0 and max 500 give a selected
                        // range of 0 to 500.
                        if (jsonObject.has("type") && jsonObject.getString("type").equals("slider")) {
                            tempFilterGroup.setType(jsonObject.getString("type"));
                            if (jsonObject.has("range")) {
                                JSONObject rangeJSONObject = jsonObject.getJSONObject("range");
                                FilterGroup.FilterRange filterRange = new FilterGroup.FilterRange();
                                if (rangeJSONObject.has("min")) {
                                    filterRange.setMin(rangeJSONObject.getDouble("min"));
                                    filterRange.setSelectedMin(rangeJSONObject.getDouble("min"));
                                }
                                if (rangeJSONObject.has("max")) {
                                    filterRange.setMax(rangeJSONObject.getDouble("max"));
                                    filterRange.setSelectedMax(rangeJSONObject.getDouble("max"));
                                }
                                tempFilterGroup.setRange(filterRange);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        // "values" is required even for sliders. Without it, the catch below is
                        // reached and the group is not added at all.
                        JSONArray filterValuesArray = jsonObject.getJSONArray("values");

                        for (int j = 0; j < filterValuesArray.length(); j++) {

                            try {

                                JSONObject jsonObject1 = (JSONObject) filterValuesArray.get(j);

                                FilterGroup.FilterOption filterOption = new FilterGroup.FilterOption();
                                // The option label comes from "name", falls back to "title", and
                                // is otherwise an empty string, so later comparisons have a
                                // non-null name to use.
                                if (jsonObject1.has("name")) {
                                    filterOption.setName(jsonObject1.getString("name"));
                                } else if (jsonObject1.has("title")) {
                                    filterOption.setName(jsonObject1.getString("title"));
                                } else {
                                    filterOption.setName("");
                                }
                                if (jsonObject1.has("alias")) {
                                    filterOption.setAlias(jsonObject1.getString("alias"));
                                }
                                // count is required. An option without it is skipped, but its
                                // group keeps the options that did parse.
                                filterOption.setCount(jsonObject1.getInt("count"));
                                filterOptionList.add(filterOption);

                            } catch (Exception ex) {
                                MyApplicationKt.logException(ex, false);
                                ex.printStackTrace();
                            }
                        }

                        // A group with at least one option is always kept. A group with no options
                        // is kept only if it is a slider whose range is not degenerate; for
                        // example, a range of 100 to 100 is dropped, while 0 to 500 is kept.
                        if (filterOptionList.size() > 0) {
                            tempFilterGroup.setFilterValues(filterOptionList);
                            filterList.add(tempFilterGroup);
                        } else {
                            if (tempFilterGroup.getType().equals("slider")) {
                                if (tempFilterGroup.getRange().getMin() != tempFilterGroup.getRange().getMax())
                                    filterList.add(tempFilterGroup);
                            }
                        }
                    } catch (Exception ex) {
                        MyApplicationKt.logException(ex, false);
                        ex.printStackTrace();
                    }
                } catch (Exception ex) {
                    MyApplicationKt.logException(ex, false);
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            MyApplicationKt.logException(ex, false);
            ex.printStackTrace();
        }

        try {
            // For every old slider group whose range the user has changed, that old FilterRange
            // object is assigned to every new slider group. Matching is by type only, not alias,
            // so the new list ends up sharing the old range object.
            for (int j = 0; j < FilterActivity.filterList.size(); j++) {
                for (int i = 0; i < filterList.size(); i++) {
                    if (FilterActivity.filterList.get(j).getType().equals("slider") && filterList.get(i).getType().equals("slider")) {
                        if (FilterActivity.filterList.get(j).getRange().isRangeSelected()) {
                            filterList.get(i).setRange(FilterActivity.filterList.get(j).getRange());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Copies selection state from the previous filter list. Groups are matched by alias,
            // ignoring case. Options are then matched by name when AppSettings.findifyEnabled is
            // set, and by alias otherwise. For example, a previously selected option "red" in
            // group "color" is selected again if the new "Color" group still has a "Red" option.
            if (!AppSettings.disabledAlreadySelectedFilter) {
                for (FilterGroup newGroup : filterList) {
                    for (FilterGroup oldGroup : FilterActivity.filterList) {
                        if (newGroup.getFilterAlias().equalsIgnoreCase(oldGroup.getFilterAlias())) {
                            if (newGroup.getFilterValues() != null && newGroup.getFilterValues().size() > 0) {
                                for (FilterGroup.FilterOption newOption : newGroup.getFilterValues()) {
                                    for (FilterGroup.FilterOption oldOption : oldGroup.getFilterValues()) {
                                        if (AppSettings.findifyEnabled) {
                                            if (newOption.getName().equalsIgnoreCase(oldOption.getName())) {
                                                newOption.setSelected(oldOption.isSelected());
                                            }
                                        } else {
                                            if (newOption.getAlias().equalsIgnoreCase(oldOption.getAlias())) {
                                                newOption.setSelected(oldOption.isSelected());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            MyApplicationKt.logException(ex, false);
            ex.printStackTrace();
        }
        // The static list is replaced only after both merge passes, since both passes read the
        // previous contents of FilterActivity.filterList.
        FilterActivity.filterList = filterList;
    }

    /**
     * Builds a HomePage from storeObject.pages[name]. An unknown name returns a blank HomePage.
     * Most page-level fields are optional here. Global bottom bar settings from
     * AppSettings.bottomBarObject override the page's own bottom bar visibility. Widgets come from
     * the "addons" array, filtered by AppConfig.AddOnTypeList and the show flag. Unlike loadPage,
     * widget title, name, config and campaign_id are read with opt* calls, so missing ones do not
     * drop the widget.
     */
    public static HomePage parsePage(String name, JSONObject storeObject) {

        HomePage homePage = new HomePage();

        try {

            JSONObject pagesObject = storeObject.getJSONObject("pages");
            if (pagesObject == null) {
                return homePage;
            }

            List<AddonWidget> widgetArrayList = new ArrayList<>();

            if (pagesObject.has(name)) {

                if (pagesObject.getJSONObject(name).has("title")) {
                    homePage.setPageTitle(pagesObject.getJSONObject(name).getString("title"));
                }
                if (pagesObject.getJSONObject(name).has("hasNextPage")) {
                    homePage.setHasNextPage(pagesObject.getJSONObject(name).getBoolean("hasNextPage"));
                }
                try {
                    // The title is written back into the page JSON under "name" because
                    // translateName reads the entry's fields. This mutates the stored JSON object,
                    // not a copy.
                    pagesObject.getJSONObject(name).put("name", homePage.getPageTitle());
                    String translatedTitle = LanguageManager.translateName(pagesObject.getJSONObject(name));
                    if (translatedTitle.length() > 0) {
                        homePage.setPageTitle(translatedTitle);
                    }
                } catch (Exception ex) {
                    MyApplicationKt.logException(ex, false);
                    ex.printStackTrace();
                }

                if (pagesObject.getJSONObject(name).has("bgColor")) {
                    homePage.setBgColor(pagesObject.getJSONObject(name).getString("bgColor"));
                }

                if (pagesObject.getJSONObject(name).has("bottom_bar")) {
                    // When a page has bottom_bar, its android_enabled flag is required. Its items
                    // also fill the static BottomNavItem colors through parseBottomBar.
                    homePage.setShowBottomBar(pagesObject.getJSONObject(name).getJSONObject("bottom_bar").getBoolean("android_enabled"));
                    homePage.setBottomNavigationBarList(parseBottomBar(pagesObject.getJSONObject(name).getJSONObject("bottom_bar")));
                } else {
                    homePage.setShowBottomBar(false);
                }
                // The global bottom bar object, when present, overrides the page's visibility
                // flag. It also resets several shared AppSettings values each time a page is
                // parsed. For example, tintColor falls back to AppConfig.BOTTOMBAR_TINT whenever
                // the global object has no tintColor.
                if (AppSettings.bottomBarObject != null) {
                    if (AppSettings.bottomBarObject.has("android_enabled")) {
                        homePage.setShowBottomBar(AppSettings.bottomBarObject.getBoolean("android_enabled"));

                        if (AppSettings.bottomBarObject.has("tabs")) {
                            homePage.setBottomBarAttributeList(parseBottomTabs(AppSettings.bottomBarObject));
                        }
                    }
                    if (AppSettings.bottomBarObject.has("android_hidetitle_visible")) {
                        AppSettings.bottomBarHideTitleVisible = AppSettings.bottomBarObject.getBoolean("android_hidetitle_visible");
                    }
                    if (AppSettings.bottomBarObject.has("bottombar_dynamic_color_enabled")) {
                        AppSettings.bottombarDynamicColorEnabled = AppSettings.bottomBarObject.getBoolean("bottombar_dynamic_color_enabled");
                    }
                    if (AppSettings.bottomBarObject.has("tintColor")) {
                        AppSettings.tintColor = AppSettings.bottomBarObject.getString("tintColor");
                    } else {
                        AppSettings.tintColor = AppConfig.BOTTOMBAR_TINT;
                    }
                    if (AppSettings.bottomBarObject.has("dynamic_bg_color")) {
                        AppSettings.bgColor = AppSettings.bottomBarObject.getString("dynamic_bg_color");
                    }
                }

                if (pagesObject.getJSONObject(name).has("webpage")) {
                    // An enabled webpage block must also carry url and deeplink_enabled. A missing
                    // one throws to the outer catch, so the rest of the page, including its
                    // widgets, is never filled.
                    if (pagesObject.getJSONObject(name).getJSONObject("webpage").getBoolean("enabled")) {
                        homePage.setWebPage(true);
                        if (pagesObject.getJSONObject(name).getJSONObject("webpage").has("legacy_mode_enabled")) {
                            homePage.setLegacyWebview(pagesObject.getJSONObject(name).getJSONObject("webpage").getBoolean("legacy_mode_enabled"));
                        }
                        String webPageURL = pagesObject.getJSONObject(name).getJSONObject("webpage").getString("url");
                        homePage.setWebUrl(webPageURL);
                        homePage.setDeeplinkEnabled(pagesObject.getJSONObject(name).getJSONObject("webpage").getBoolean("deeplink_enabled"));
                    } else {
                        homePage.setWebPage(false);
                    }
                }
                if (pagesObject.getJSONObject(name).has("show_drawer")) {
                    // show_toolbar is read only when show_drawer is present, and it is required in
                    // that case.
                    homePage.setDrawerEnabled(pagesObject.getJSONObject(name).getBoolean("show_drawer"));
                    homePage.setToolbarEnabled(pagesObject.getJSONObject(name).getBoolean("show_toolbar"));
                }
                if (pagesObject.getJSONObject(name).has("fab")) {
                    if (pagesObject.getJSONObject(name).getJSONObject("fab").getBoolean("enabled")) {
                        homePage.setFabJSON(pagesObject.getJSONObject(name).getJSONObject("fab"));
                    }
                }
                if (pagesObject.getJSONObject(name).has("toolbar")) {
                    homePage.setToolbarProperties(pagesObject.getJSONObject(name).getJSONObject("toolbar"));
                }
                // The addons array is required. Without it the outer catch runs and the returned
                // HomePage has no widget list set.
                JSONArray addons = pagesObject.getJSONObject(name).getJSONArray("addons");
                for (int j = 0; j < addons.length(); j++) {
                   try {
                       AddonWidget addonWidget = new AddonWidget();
                       JSONObject jobj = addons.getJSONObject(j);
                       String type = jobj.getString("type");
                       // Types outside AppConfig.AddOnTypeList and widgets whose show flag is
                       // false are skipped before any other field is read.
                       if (!AppConfig.AddOnTypeList.contains(type)) continue;
                       addonWidget.setShow(jobj.getBoolean("show"));
                       if (!addonWidget.isShow()) continue;

                       // A widget is added only when it has a "data" array. Entries without data
                       // are silently passed over.
                       if (jobj.has("data")) {
                           addonWidget.setDataJSONArray(jobj.getJSONArray("data"));
                           if (jobj.has("id")) {
                               addonWidget.setAddOnId(jobj.getInt("id"));
                           }
                           addonWidget.setTitle(jobj.optJSONObject("title"));
                           addonWidget.setAddonName(jobj.optString("name"));
                           addonWidget.setShowTitle(addonWidget.getTitle().optBoolean("showTitle"));
                           addonWidget.setAddOnConfig(jobj.optJSONObject("config"));
                           addonWidget.setCampaignId(jobj.optString("campaign_id"));
                           try {
                               if (jobj.has("widget_start_time")) {
                                   addonWidget.setWidgetStarttime(jobj.getString("widget_start_time"));
                               }
                               if (jobj.has("widget_end_time")) {
                                   addonWidget.setWidgetEndtime(jobj.getString("widget_end_time"));
                               }
                               // Maps the widget type string to the integer code stored on
                               // AddonWidget; for example, "slider" becomes 1 and "grid" becomes
                               // 2. A type that is in AppConfig.AddOnTypeList but not listed here
                               // keeps whatever AddOnType the AddonWidget starts with and is still
                               // added.
                               switch (type) {
                                   case "slider": {
                                       addonWidget.setAddOnType(1);
                                       break;
                                   }
                                   case "grid": {
                                       addonWidget.setAddOnType(2);
                                       break;
                                   }
                                   case "recent": {
                                       addonWidget.setAddOnType(4);
                                       break;
                                   }
                                   case "categoryGrid": {
                                       addonWidget.setAddOnType(6);
                                       break;
                                   }
                                   case "smartBanner": {
                                       addonWidget.setAddOnType(7);
                                       break;
                                   }
                                   case "footerView": {
                                       addonWidget.setAddOnType(8);
                                       break;
                                   }
                                   case "space": {
                                       addonWidget.setAddOnType(9);
                                       break;
                                   }
                                   case "simpleList": {
                                       addonWidget.setAddOnType(10);
                                       break;
                                   }
                                   case "horizontalProductsList": {
                                       addonWidget.setAddOnType(11);
                                       break;
                                   }
                                   case "horizontalDynamicList": {
                                       addonWidget.setAddOnType(12);
                                       break;
                                   }
                                   case "header": {
                                       addonWidget.setAddOnType(13);
                                       break;
                                   }
                                   case "categoryTree": {
                                       addonWidget.setAddOnType(15);
                                       break;
                                   }
                                   case "html": {
                                       addonWidget.setAddOnType(16);
                                       break;
                                   }
                                   case "crumbview": {
                                       addonWidget.setAddOnType(17);
                                       break;
                                   }
                                   case "video": {
                                       addonWidget.setAddOnType(19);
                                       break;
                                   }
                                   case "countdown_timer": {
                                       addonWidget.setAddOnType(21);
                                       break;
                                   }
                                   case "video_list": {
                                       addonWidget.setAddOnType(22);
                                       break;
                                   }

                               }

                               widgetArrayList.add(addonWidget);
                           }catch (Exception ex){
                               MyApplicationKt.logException(ex, false);
                               ex.printStackTrace();
                           }
                       }
                   }catch (Exception ex){
                       MyApplicationKt.logException(ex, false);
                       ex.printStackTrace();
                   }
                }
                homePage.setWidgetList(widgetArrayList);
            }
        } catch (Exception ex) {
            MyApplicationKt.logException(ex, false);
            ex.printStackTrace();
        }
        return homePage;
    }

    /**
     * Collects the "keywords" array as strings by calling toString on each element, so numbers
     * become their text form; for example, [1, "sale"] gives ["1", "sale"]. getJSONArray runs
     * outside the try block, so a non-array "keywords" value throws JSONException to the caller
     * instead of being logged here.
     */
    public static List<String> parseKeywords(JSONObject keywordsJSONObject) throws JSONException {
        List<String> keywords = new ArrayList<>();
        if (keywordsJSONObject.has("keywords")) {
            JSONArray keywordsArray = keywordsJSONObject.getJSONArray("keywords");
            try {
                for (int i = 0; i < keywordsArray.length(); i++) {
                    keywords.add(keywordsArray.get(i).toString());
                }
            } catch (JSONException e) {
                MyApplicationKt.logException(e, false);
                e.printStackTrace();
            }
        }

        return keywords;
    }

    /**
     * Maps each entry of the required "data" array to a NotificationItem. title, message, type and
     * value are required and imageurl is optional. The first entry missing a required field ends
     * parsing, and only the earlier notifications are returned.
     */
    public static List<NotificationItem> parseNotifications(JSONObject response) {
        List<NotificationItem> list = new ArrayList<>();
        try {
            JSONArray notificationsArray = response.getJSONArray("data");
            for (int i = 0; i < notificationsArray.length(); i++) {
                NotificationItem notificationItem = new NotificationItem();
                JSONObject jsonObject = notificationsArray.getJSONObject(i);
                notificationItem.setNotificationTitle(jsonObject.getString("title"));
                notificationItem.setNotificationMessage(jsonObject.getString("message"));
                notificationItem.setNotificationType(jsonObject.getString("type"));
                notificationItem.setNotificationValue(jsonObject.getString("value"));
                if (jsonObject.has("imageurl")) {
                    notificationItem.setNotificationImage(jsonObject.getString("imageurl"));
                }
                list.add(notificationItem);
            }
        } catch (JSONException e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds a HomePage from the pages object stored by applyStoreConfig through
     * AppSettings.setPagesJSONObject. If that is still null, or the name is not present, a blank
     * HomePage is returned. Compared with parsePage, this variant requires title, bgColor, toolbar
     * and addons at page level, and title, name and config on every widget. A widget missing one
     * of those is dropped, while the rest of the page is still built.
     */
    public static HomePage loadPage(String name) {

        JSONObject storeObject = null;
        storeObject = AppSettings.getPagesJSONObject();
        List<AddonWidget> widgetArrayList = new ArrayList<>();
        HomePage homePage = new HomePage();

        try {

            if (storeObject == null) {
                return homePage;
            } else if (storeObject.has(name)) {
                // A missing title throws to the outer catch, leaving a blank HomePage with no
                // widgets.
                homePage.setPageTitle(storeObject.getJSONObject(name).getString("title"));

                try {
                    storeObject.getJSONObject(name).put("name", homePage.getPageTitle());
                    String translatedTitle = LanguageManager.translateName(storeObject.getJSONObject(name));
                    if (translatedTitle.length() > 0) {
                        homePage.setPageTitle(translatedTitle);
                    }
                } catch (Exception ex) {
                    MyApplicationKt.logException(ex, false);
                    ex.printStackTrace();
                }

                // bgColor is required here. If it is missing, processing stops before the bottom
                // bar, toolbar and widgets are set.
                homePage.setBgColor(storeObject.getJSONObject(name).getString("bgColor"));
                if (storeObject.getJSONObject(name).has("bottom_bar")) {
                    homePage.setShowBottomBar(storeObject.getJSONObject(name).getJSONObject("bottom_bar").getBoolean("android_enabled"));
                    homePage.setBottomNavigationBarList(parseBottomBar(storeObject.getJSONObject(name).getJSONObject("bottom_bar")));
                } else {
                    homePage.setShowBottomBar(false);
                }
                // Same override as in parsePage: the global bottom bar decides visibility and
                // tabs, and it refreshes the shared bottom bar values in AppSettings on every page
                // load.
                if (AppSettings.bottomBarObject != null) {
                    if (AppSettings.bottomBarObject.has("android_enabled")) {
                        homePage.setShowBottomBar(AppSettings.bottomBarObject.getBoolean("android_enabled"));
                        if (AppSettings.bottomBarObject.has("tabs")) {
                            homePage.setBottomBarAttributeList(parseBottomTabs(AppSettings.bottomBarObject));
                        }
                    }
                    if (AppSettings.bottomBarObject.has("android_hidetitle_visible")) {
                        AppSettings.bottomBarHideTitleVisible = AppSettings.bottomBarObject.getBoolean("android_hidetitle_visible");
                    }
                    if (AppSettings.bottomBarObject.has("bottombar_dynamic_color_enabled")) {
                        AppSettings.bottombarDynamicColorEnabled = AppSettings.bottomBarObject.getBoolean("bottombar_dynamic_color_enabled");
                    }
                    if (AppSettings.bottomBarObject.has("tintColor")) {
                        AppSettings.tintColor = AppSettings.bottomBarObject.getString("tintColor");
                    } else {
                        AppSettings.tintColor = AppConfig.BOTTOMBAR_TINT;
                    }
                    if (AppSettings.bottomBarObject.has("dynamic_bg_color")) {
                        AppSettings.bgColor = AppSettings.bottomBarObject.getString("dynamic_bg_color");
                    }
                }


                if (storeObject.getJSONObject(name).has("webpage")) {
                    if (storeObject.getJSONObject(name).getJSONObject("webpage").getBoolean("enabled")) {
                        homePage.setWebPage(true);
                        if (storeObject.getJSONObject(name).getJSONObject("webpage").has("legacy_mode_enabled")) {
                            homePage.setLegacyWebview(storeObject.getJSONObject(name).getJSONObject("webpage").getBoolean("legacy_mode_enabled"));
                        }
                        String webPageURL = storeObject.getJSONObject(name).getJSONObject("webpage").getString("url");
                        homePage.setWebUrl(webPageURL);
                        homePage.setDeeplinkEnabled(storeObject.getJSONObject(name).getJSONObject("webpage").getBoolean("deeplink_enabled"));
                    } else {
                        homePage.setWebPage(false);
                    }
                }
                // optBoolean yields false when hasNextPage is absent, so pagination is off by
                // default.
                homePage.setHasNextPage(storeObject.getJSONObject(name).optBoolean("hasNextPage"));
                if (storeObject.getJSONObject(name).has("show_drawer")) {
                    homePage.setDrawerEnabled(storeObject.getJSONObject(name).getBoolean("show_drawer"));
                    homePage.setToolbarEnabled(storeObject.getJSONObject(name).getBoolean("show_toolbar"));
                }

                if (storeObject.getJSONObject(name).has("fab")) {
                    if (storeObject.getJSONObject(name).getJSONObject("fab").getBoolean("enabled")) {
                        homePage.setFabJSON(storeObject.getJSONObject(name).getJSONObject("fab"));
                    }
                }

                // The toolbar object is required for every page loaded this way. Without it the
                // addons are never read.
                homePage.setToolbarProperties(storeObject.getJSONObject(name).getJSONObject("toolbar"));
                JSONArray addons = storeObject.getJSONObject(name).getJSONArray("addons");
                for (int j = 0; j < addons.length(); j++) {

                    try {

                        AddonWidget addonWidget = new AddonWidget();
                        JSONObject jobj = addons.getJSONObject(j);

                        String type = jobj.getString("type");
                        if (!AppConfig.AddOnTypeList.contains(type)) continue;
                        addonWidget.setShow(jobj.getBoolean("show"));
                        if (!addonWidget.isShow()) continue;

                        if (jobj.has("data")) {
                            addonWidget.setDataJSONArray(jobj.getJSONArray("data"));
                            if (jobj.has("id")) {
                                addonWidget.setAddOnId(jobj.getInt("id"));
                            }
                            // title, name, the title's showTitle flag and config are all required.
                            // A widget missing one is caught below and left out, while the other
                            // widgets still load.
                            addonWidget.setTitle(jobj.getJSONObject("title"));
                            addonWidget.setAddonName(jobj.getString("name"));
                            addonWidget.setShowTitle(addonWidget.getTitle().getBoolean("showTitle"));
                            addonWidget.setAddOnConfig(jobj.getJSONObject("config"));
                            if (jobj.has("campaign_id")) {
                                addonWidget.setCampaignId(jobj.getString("campaign_id"));
                            }
                            try {
                                // The start and end times each have their own try block, so an
                                // unreadable time leaves that field unset without dropping the
                                // widget.
                                if (jobj.has("widget_start_time")) {
                                    addonWidget.setWidgetStarttime(jobj.getString("widget_start_time"));
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                if (jobj.has("widget_end_time")) {
                                    addonWidget.setWidgetEndtime(jobj.getString("widget_end_time"));
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            // Uses the same type-to-code mapping as the switch in parsePage. Both
                            // need to change together if a widget type is added.
                            if (type.equals("slider")) {
                                addonWidget.setAddOnType(1);
                            } else if (type.equals("grid")) {
                                addonWidget.setAddOnType(2);
                            } else if (type.equals("recent")) {
                                addonWidget.setAddOnType(4);
                            } else if (type.equals("categoryGrid")) {
                                addonWidget.setAddOnType(6);
                            } else if (type.equals("smartBanner")) {
                                addonWidget.setAddOnType(7);
                            } else if (type.equals("footerView")) {
                                addonWidget.setAddOnType(8);
                            } else if (type.equals("space")) {
                                addonWidget.setAddOnType(9);
                            } else if (type.equals("simpleList")) {
                                addonWidget.setAddOnType(10);
                            } else if (type.equals("horizontalProductsList")) {
                                addonWidget.setAddOnType(11);
                            } else if (type.equals("horizontalDynamicList")) {
                                addonWidget.setAddOnType(12);
                            } else if (type.equals("header")) {
                                addonWidget.setAddOnType(13);
                            } else if (type.equals("categoryTree")) {
                                addonWidget.setAddOnType(15);
                            } else if (type.equals("html")) {
                                addonWidget.setAddOnType(16);
                            } else if (type.equals("crumbview")) {
                                addonWidget.setAddOnType(17);
                            } else if (type.equals("video")) {
                                addonWidget.setAddOnType(19);
                            } else if (type.equals("countdown_timer")) {
                                addonWidget.setAddOnType(21);
                            } else if (type.equals("video_list")) {
                                addonWidget.setAddOnType(22);
                            }
                            widgetArrayList.add(addonWidget);
                        }

                    } catch (Exception ex) {
                        MyApplicationKt.logException(ex, false);
                        ex.printStackTrace();
                    }
                }
                /// Adding addonWidgetList to homePage
                homePage.setWidgetList(widgetArrayList);
            }
        } catch (Exception ex) {
            MyApplicationKt.logException(ex, false);
            ex.printStackTrace();
        }
        return homePage;
    }

    /**
     * Reads the "pages" array into PageLink objects. A missing key gives an empty list and absent
     * fields become empty strings. A non-object element ends the loop, with earlier links kept.
     */
    public static List<PageLink> parseDisplayPages(JSONObject response) {
        List<PageLink> list = new ArrayList<>();
        try {
            JSONArray pageLinkArray = new JSONArray();
            if (response.has("pages")) {
                pageLinkArray = response.getJSONArray("pages");
            }
            for (int i = 0; i < pageLinkArray.length(); i++) {
                JSONObject jsonObject = pageLinkArray.getJSONObject(i);
                PageLink pageLink = new PageLink();
                pageLink.setType(jsonObject.optString("type"));
                pageLink.setName(jsonObject.optString("name"));
                pageLink.setPage_url(jsonObject.optString("page_url"));
                list.add(pageLink);
            }
        } catch (JSONException e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns a Product2 that carries only rating data. Zero rating and counts plus an empty
     * review list are set first, so any failure still returns usable defaults. rating and
     * review_count are read as strings and parsed, so a non-numeric value throws and leaves the
     * remaining defaults in place. For example, a response with three reviews, one of them missing
     * "date", and no review_count gives a review count of 2.
     */
    public static Product2 parseProductRating(JSONObject productRatingObject) {
        Product2 product = new Product2();
        product.setAverageRating(0.0F);
        product.setRatingCount(0);
        product.setReviewCount(0);
        product.setReviews(new ArrayList<>());
        try {
            if (productRatingObject.has("rating")) {
                product.setAverageRating(Float.parseFloat(productRatingObject.getString("rating")));
            }
            List<ProductReview> reviewArrayList = new ArrayList<>();
            if (productRatingObject.has("reviews")) {
                // Each review has its own try block. A review missing customer_name, content, date
                // or rating is skipped, and the others are kept.
                for (int i = 0; i < productRatingObject.getJSONArray("reviews").length(); i++) {
                    try {
                        ProductReview review = new ProductReview();
                        JSONObject jsonObject = productRatingObject.getJSONArray("reviews").getJSONObject(i);
                        review.setCustomerName(jsonObject.getString("customer_name"));
                        review.setReviewContent(jsonObject.getString("content"));
                        if (jsonObject.has("title")) {
                            review.setReviewTitle(jsonObject.getString("title"));
                        }
                        review.setTimestamp(jsonObject.getString("date"));
                        review.setRating((float) jsonObject.getDouble("rating"));
                        reviewArrayList.add(review);
                    } catch (Exception ex) {
                        MyApplicationKt.logException(ex, false);
                        ex.printStackTrace();
                    }
                }
            }
            product.setReviews(reviewArrayList);
            // An explicit review_count wins. Otherwise the count equals the number of reviews that
            // parsed successfully.
            if (productRatingObject.has("review_count")) {
                product.setReviewCount(Integer.parseInt(productRatingObject.getString("review_count")));
            } else {
                product.setReviewCount(reviewArrayList.size());
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        return product;
    }

    /**
     * Turns inventory entries into stock-only Product2 objects. variant_id is stored as the option
     * string so callers can match it to a variant. Numbers are parsed from their string form with
     * Integer.valueOf and Float.valueOf, so a value like "12.0" for inventory_quantity throws and
     * skips that entry. Each entry has its own try block, so one bad entry leaves the rest of the
     * list intact.
     */
    public static List<Product2> parseInventory(JSONArray productJsonArray) {
        List<Product2> list = new ArrayList<>();
        try {
            for (int i = 0; i < productJsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = (JSONObject) productJsonArray.get(i);
                    Product2 product = new Product2();

                    if (jsonObject.has("product_id")) {
                        product.setProductID(jsonObject.optString("product_id"));
                    }
                    if (jsonObject.has("variant_id")) {
                        product.setOptionString(jsonObject.optString("variant_id"));
                    }
                    if (jsonObject.has("inventory_quantity")) {
                        product.setAvailableQuantity(Integer.valueOf(jsonObject.optString("inventory_quantity")));
                    }
                    if (jsonObject.has("price")) {
                        product.setSellingPrice(Float.valueOf(jsonObject.optString("price")));
                    }
                    if (jsonObject.has("weight")) {
                        product.setWeight(jsonObject.getDouble("weight"));
                    }
                    // In stock means a positive quantity; for example, 0 or -3 both mark the
                    // variant out of stock.
                    if (product.getAvailableQuantity().intValue() > 0) {
                        product.setIsStockAvailable(true);
                    } else {
                        product.setIsStockAvailable(false);
                    }
                    // When AppSettings.minMaxifyEnabled is on and a limit is absent, the product
                    // is flagged as having no limit instead of being given a number.
                    // minMaxifyEnabled is set by applyStoreConfig from addonflags.
                    if (jsonObject.has("min_inventory_quantity")) {
                        product.setMin_inventory_quantity(Integer.valueOf(jsonObject.optString("min_inventory_quantity")));
                    } else if (AppSettings.minMaxifyEnabled) {
                        product.setMinInventoryQuantityIsNull(true);
                    }
                    if (jsonObject.has("max_inventory_quantity")) {
                        product.setMax_inventory_quantity(Integer.valueOf(jsonObject.optString("max_inventory_quantity")));
                    } else if (AppSettings.minMaxifyEnabled) {
                        product.setMaxInventoryQuantityIsNull(true);
                    }
                    // multiple and combine are copied as integers only when present. They are
                    // parsed from strings like the other counts.
                    if (jsonObject.has("multiple")) {
                        product.setMultiple(Integer.valueOf(jsonObject.optString("multiple")));
                    }
                    if (jsonObject.has("combine")) {
                        product.setCombine(Integer.valueOf(jsonObject.optString("combine")));
                    }
                    list.add(product);
                } catch (Exception ex) {
                    MyApplicationKt.logException(ex, false);
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            MyApplicationKt.logException(ex, false);
            ex.printStackTrace();
        }
        return list;
    }
    /**
     * Builds full Product2 objects for listing screens. productName, imageUrl and sellingPrice are
     * required; an entry missing any of them is skipped. Prices are clamped so the retail price is
     * never below the selling price. Stock is decided from quantity and available_quantity. When a
     * Context is given, the product's current cart quantity is looked up through CartDatabase.
     * Each product is handled in its own try block, so one malformed entry drops only itself.
     */
    public static List<Product2> parseProducts(JSONArray productJsonArray, Context context) {
        List<Product2> list = new ArrayList<>();
        try {
            List<String> productVariantsList = new ArrayList<>();
            for (int i = 0; i < productJsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = (JSONObject) productJsonArray.get(i);
                    Product2 product = new Product2();
                    // The product name passes through AppUtils.fromHtml before anything else. A
                    // later translate_key may still replace it.
                    product.setName(AppUtils.fromHtml(jsonObject.getString("productName")));
                    product.setImageUrl(jsonObject.getString("imageUrl"));
                    if (jsonObject.has("vendor"))
                        product.setVendor(jsonObject.getString("vendor"));
                    if (jsonObject.has("sub_title"))
                        product.setSubTitle(jsonObject.getString("sub_title"));
                    if (jsonObject.has("option_value"))
                        product.setOptionTitle(jsonObject.getString("option_value"));
                    if (jsonObject.has("option_string"))
                        product.setOptionString(jsonObject.getString("option_string"));
                    if (jsonObject.has("tags"))
                        product.tags = jsonObject.getString("tags");
                    if (jsonObject.has("handle"))
                        product.handle = jsonObject.getString("handle");
                    product.setSellingPrice((float) jsonObject.getDouble("sellingPrice"));
                    // The original selling price is kept separately so the parsed price stays
                    // available if the selling price is changed later.
                    product.setOriginalSellingPrice(product.getSellingPrice());
                    // Without retailPrice, the retail price equals the selling price, so no
                    // discount is implied.
                    if (jsonObject.has("retailPrice")) {
                        product.setRetailPrice((float) jsonObject.getDouble("retailPrice"));
                    } else {
                        product.setRetailPrice(product.getSellingPrice());
                    }
                    if (jsonObject.has("reviewCount")) {
                        product.setReviewCount(jsonObject.getInt("reviewCount"));
                    }
                    if (jsonObject.has("starRating")) {
                        product.setStarRating(jsonObject.getDouble("starRating"));
                    }
                    // Clamps retail up to selling; for example, selling 20 and retail 15 leave
                    // both at 20. This uses the fields directly, after both prices are set.
                    if (product.retailPrice < product.sellingPrice) {
                        product.retailPrice = product.sellingPrice;
                    }
                    // productId is preferred, with "id" as the fallback. If neither is present,
                    // the product ID is never set.
                    if (jsonObject.has("productId")) {
                        product.setProductID(jsonObject.getString("productId"));
                    } else if (jsonObject.has("id")) {
                        product.setProductID(jsonObject.getString("id"));
                    }
                    if (jsonObject.has("url")) {
                        product.setProductURL(jsonObject.getString("url"));
                    } else {
                        product.setProductURL("");
                    }
                    // Products with options get no inline plus/minus control, because the flag is
                    // the inverse of hasOptions.
                    if (jsonObject.has("hasOptions")) {
                        product.setHasOptions(jsonObject.getBoolean("hasOptions"));
                        product.setEnablePlusMinusView(!jsonObject.getBoolean("hasOptions"));
                    }

                    // quantity sets stock first. If neither quantity nor available_quantity is
                    // present, the product counts as in stock.
                    if (jsonObject.has("quantity")) {
                        product.setAvailableQuantity(jsonObject.getInt("quantity"));
                        if (product.getAvailableQuantity() > 0) {
                            product.setIsStockAvailable(true);
                        } else {
                            product.setIsStockAvailable(false);
                        }
                    } else {
                        product.setIsStockAvailable(true);
                    }

                    // available_quantity, when present, overrides whatever quantity set. For
                    // example, quantity 5 with available_quantity 0 ends with quantity 0 and the
                    // product out of stock.
                    if (jsonObject.has("available_quantity")) {
                        product.setAvailableQuantity(jsonObject.getInt("available_quantity"));
                        if (product.getAvailableQuantity() > 0) {
                            product.setIsStockAvailable(true);
                        } else {
                            product.setIsStockAvailable(false);
                        }
                    } else if (!jsonObject.has("quantity")) {
                        product.setIsStockAvailable(true);
                    }

                    if (jsonObject.has("shippingTime")) {
                        product.setShippingTime(jsonObject.getString("shippingTime"));
                    }
                    if (jsonObject.has("productType")) {
                        product.setProductType(jsonObject.getString("productType"));
                    }

                    try {
                        if (jsonObject.has("translate_key")) {
                            // translateOrDefault falls back to the name already set, so a missing
                            // translation keeps the HTML-decoded product name.
                            product.setName(LanguageManager.translateOrDefault(jsonObject.getString("translate_key"), product.getName()));
                        }
                    } catch (Exception e) {
                        MyApplicationKt.logException(e, false);
                        e.printStackTrace();
                    }

                    // Each discount needs a quantity string and a price string. The price passes
                    // through PriceFormatter.extractNumber before Float.valueOf, so a formatted
                    // price such as "$12.50" can be turned into a float. A bad discount entry is
                    // not caught here; it drops the whole product through the outer per-product
                    // catch.
                    if (jsonObject.has("discounts")) {
                        ArrayList<Discount> discountArrayList = new ArrayList<>();
                        JSONArray discountJSONArray = jsonObject.getJSONArray("discounts");

                        for (int j = 0; j < discountJSONArray.length(); j++) {
                            Discount discount = new Discount();
                            JSONObject jo = (JSONObject) discountJSONArray.get(j);
                            discount.setDiscountQuantity(Integer.parseInt(jo.getString("quantity")));
                            discount.setDiscountPrice(Float.valueOf(PriceFormatter.extractNumber(jo.getString("price"))));
                            discountArrayList.add(discount);
                        }
                        product.setDiscountArrayList(discountArrayList);
                    }

                    try {
                        // Without a Context no cart lookup happens, and the product keeps its
                        // default cart quantity.
                        if (context != null) {
                            dataHelper = new DatabaseHelper(context);

                            CartDatabase.getCartQuantity(product, dataHelper);
                            product.setQuantity(CartDatabase.getCartQuantity(product, dataHelper));
                        }

                        // The add sits inside the cart lookup's try block, so a database failure
                        // leaves this product out of the list.
                        list.add(product);
                    } catch (Exception e) {
                        MyApplicationKt.logException(e, false);
                        e.printStackTrace();
                    }
                } catch (Exception ex) {
                    MyApplicationKt.logException(ex, false);
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            MyApplicationKt.logException(ex, false);
            ex.printStackTrace();
        }
        return list;
    }




    /**
     * Applies the store configuration response to AppSettings, AppConfig and related holders, in a
     * fixed order. First come addonflags, fonts and country/currency, then addonconfig and the
     * root store fields. A force-update check follows, and only then, for an active store, page
     * defaults, icons, analytics, colors, price format, deep links, pages and categories. It
     * returns false for a null response or any uncaught failure. It returns true on success, and
     * also early when a forced update is required, leaving AppConfig.SHOULD_FORCE_UDPATE set to
     * tell those two cases apart. Later steps read flags set by earlier ones, for example
     * chatEnabled and onboardingPreferencesEnabled.
     */
    public static boolean applyStoreConfig(JSONObject response, Context context) {
        if (response == null)
            return false;

        try {
            // The raw response is kept before any parsing, so it is stored even when a later step
            // fails.
            AppSettings.rootJson = response;

            try {
                // The app id is read from "appid", falling back to "appId". One of the two keys
                // must exist, or applyStoreConfig returns false.
                if (!response.has("appid")) {
                    AppConfig.APP_ID = response.getString("appId");
                } else {
                    AppConfig.APP_ID = response.getString("appid");
                }
                // The force-update flag is cleared up front and set again only at the end of the
                // addonflags block. Any failure inside that block therefore leaves it false.
                AppConfig.SHOULD_FORCE_UDPATE = false;
                Boolean isBrandPlaceholderEnabled = false;
                if (response.has("sessionId")) {
                    AppSettings.sessionId = response.getString("sessionId");
                }
                // Despite its name, this variable holds the addonflags object. It is read again
                // much later when cart_page is missing from default-pages.
                JSONObject bottombarObject = null;

                if (response.has("addonflags")) {
                    try {
                        bottombarObject = response.getJSONObject("addonflags");

                        // These four flags are required. If any is missing, the catch at the end
                        // of the block skips every later flag and isForceUpdate, and those
                        // settings keep their earlier values.
                        AppSettings.abandonedCartEnabled = bottombarObject.getBoolean("abandonedCartEnabled");
                        AppSettings.rateUsEnabled = bottombarObject.getBoolean("rateUsEnabled");
                        AppSettings.sortFilterEnabled = bottombarObject.getBoolean("sortFilterEnabled");
                        AppSettings.suggestionsEnabled = bottombarObject.getBoolean("suggestionsEnabled");
                        if (bottombarObject.has("trackEvents")) {
                            AppSettings.trackEvents = bottombarObject.getBoolean("trackEvents");
                        }
                        if (bottombarObject.has("homePaginationEnabled")) {
                            AppSettings.homePaginationEnabled = bottombarObject.getBoolean("homePaginationEnabled");
                        }
                        if (bottombarObject.has("homePageV2Enabled")) {
                            AppSettings.homePageV2Enabled = bottombarObject.getBoolean("homePageV2Enabled");
                        }
                        if (bottombarObject.has("stackEvents")) {
                            AppSettings.stackEvents = bottombarObject.getBoolean("stackEvents");
                        }
                        if (bottombarObject.has("stackThreshold")) {
                            // Unlike most entries here, the stack threshold is forwarded to the
                            // StackConfig singleton rather than stored in AppSettings.
                            StackConfig.INSTANCE.setStackThreshold(bottombarObject.getInt("stackThreshold"));
                        }
                        if (bottombarObject.has("isQualaroScriptsActive")) {
                            AppSettings.isQualaroScriptsActive = bottombarObject.getBoolean("isQualaroScriptsActive");
                        }
                        if (bottombarObject.has("disableUpdateCheckout")) {
                            AppSettings.disableUpdateCheckout = bottombarObject.getBoolean("disableUpdateCheckout");
                        }
                        if (bottombarObject.has("disableImageHandler")) {
                            // The flag is inverted on the way in: disableImageHandler true turns
                            // the image handler off.
                            ImageConfig.INSTANCE.setImageHandlerEnabled(!bottombarObject.getBoolean("disableImageHandler"));
                        }
                        if (bottombarObject.has("enableCloudinaryOptimizer")) {
                            ImageConfig.INSTANCE.setCloudinaryEnabled(bottombarObject.getBoolean("enableCloudinaryOptimizer"));
                        }
                        if (bottombarObject.has("appendLanguageCode")) {
                            AppSettings.appendLanguageCode = bottombarObject.getBoolean("appendLanguageCode");
                        }
                        if (bottombarObject.has("disableLanguageCodeInShopify")) {
                            AppSettings.disableLanguageCodeInShopify = bottombarObject.getBoolean("disableLanguageCodeInShopify");
                        }
                        if (bottombarObject.has("looxEnabled")) {
                            AppSettings.looxEnabled = bottombarObject.getBoolean("looxEnabled");
                        }
                        if (bottombarObject.has("addAddressV1Enabled")) {
                            AppSettings.addAddressV1Enabled = bottombarObject.getBoolean("addAddressV1Enabled");
                        }
                        if (bottombarObject.has("enableFullScreenVideo")) {
                            AppSettings.enableFullScreenVideo = bottombarObject.getBoolean("enableFullScreenVideo");
                        }
                        if (bottombarObject.has("rewardsV1Enabled")) {
                            AppSettings.rewardsV1Enabled = bottombarObject.getBoolean("rewardsV1Enabled");
                        }
                        if (bottombarObject.has("isAppLaunchingSoon")) {
                            AppSettings.isAppLaunchingSoon = bottombarObject.getBoolean("isAppLaunchingSoon");
                        }
                        if (bottombarObject.has("liveVideoRealTimeViewerCountEnabled")) {
                            AppSettings.liveVideoRealTimeViewerCountEnabled = bottombarObject.getBoolean("liveVideoRealTimeViewerCountEnabled");
                        }
                        if (bottombarObject.has("multiSelectionFilterEnabled")) {
                            AppSettings.multiSelectionFilterEnabled = bottombarObject.getBoolean("multiSelectionFilterEnabled");
                        }
                        if (bottombarObject.has("googleAnalyticsDisableCheckoutStep")) {
                            AppSettings.googleAnalyticsDisableCheckoutStep = bottombarObject.getBoolean("googleAnalyticsDisableCheckoutStep");
                        }
                        if (bottombarObject.has("googleAnalyticsDisableTransaction")) {
                            AppSettings.googleAnalyticsDisableTransaction = bottombarObject.getBoolean("googleAnalyticsDisableTransaction");
                        }
                        if (bottombarObject.has("appsflyerAnalyticsDisableTransaction")) {
                            AppSettings.appsflyerAnalyticsDisableTransaction = bottombarObject.getBoolean("appsflyerAnalyticsDisableTransaction");
                        }
                        if (bottombarObject.has("decodedShopifyOrderIDClevertapEnabled")) {
                            AppSettings.decodedShopifyOrderIDClevertapEnabled = bottombarObject.getBoolean("decodedShopifyOrderIDClevertapEnabled");
                        }
                        if (bottombarObject.has("shopifyEmiEnabled")) {
                            AppSettings.isShopifyEmiEnabled = bottombarObject.getBoolean("shopifyEmiEnabled");
                        }
                        if (bottombarObject.has("boxLogicEnabled")) {
                            AppSettings.boxLogicEnabled = bottombarObject.getBoolean("boxLogicEnabled");
                        }
                        if (bottombarObject.has("restrictCartLimitEnabled")) {
                            AppSettings.restrictCartLimitEnabled = bottombarObject.getBoolean("restrictCartLimitEnabled");
                        }
                        if (bottombarObject.has("priceTestingEnabled")) {
                            AppSettings.isPriceTestingEnabled = bottombarObject.getBoolean("priceTestingEnabled");
                        }
                        if (bottombarObject.has("redirectHomeAfterPaymentEnabled")) {
                            AppSettings.redirectHomeAfterPaymentEnabled = bottombarObject.getBoolean("redirectHomeAfterPaymentEnabled");
                        }
                        if (bottombarObject.has("cartBottomSheetEnabled")) {
                            AppSettings.cartBottomSheetEnabled = bottombarObject.getBoolean("cartBottomSheetEnabled");
                        }
                        if (bottombarObject.has("contactForPriceEnabled")) {
                            AppSettings.contactForPriceEnabled = bottombarObject.getBoolean("contactForPriceEnabled");
                        }
                        if (bottombarObject.has("otpLoginEnabled")) {
                            AppSettings.otpLoginEnabled = bottombarObject.getBoolean("otpLoginEnabled");
                        }
                        if (bottombarObject.has("storeLogoDisabled")) {
                            AppSettings.storeLogoDisabled = bottombarObject.getBoolean("storeLogoDisabled");
                        }
                        if (bottombarObject.has("growlyticsEnabled")) {
                            AppSettings.GrowlyticsEnabled = bottombarObject.getBoolean("growlyticsEnabled");
                        }
                        if (bottombarObject.has("homeIconInSearchResultsPagesEnabled")) {
                            AppSettings.homeIconInSearchResultsPagesEnabled = bottombarObject.getBoolean("homeIconInSearchResultsPagesEnabled");
                        }
                        if (bottombarObject.has("shippingProtectionEnabled")) {
                            AppSettings.isShippingProtectionEnabled = bottombarObject.getBoolean("shippingProtectionEnabled");
                        }
                        if (bottombarObject.has("swapMyShopifyDomain")) {
                            AppSettings.swapMyShopifyDomain = bottombarObject.getBoolean("swapMyShopifyDomain");
                        }
                        if (bottombarObject.has("cleverTapEnabled")) {
                            AppSettings.cleverTapEnabled = bottombarObject.getBoolean("cleverTapEnabled");
                        }
                        if (bottombarObject.has("deliveryOptionsEnabled")) {
                            AppSettings.zapietDeliveryOptionsEnabled = bottombarObject.getBoolean("deliveryOptionsEnabled");
                        }
                        if (bottombarObject.has("instorePickupLocalDeliveryEnabled")) {
                            AppSettings.instorePickupLocalDeliveryEnabled = bottombarObject.getBoolean("instorePickupLocalDeliveryEnabled");
                        }
                        if (bottombarObject.has("nativeCheckoutProcessEnabled")) {
                            AppSettings.nativeCheckoutEnabled = bottombarObject.getBoolean("nativeCheckoutProcessEnabled");
                        }
                        if (bottombarObject.has("agePopupEnabled")) {
                            AppSettings.agePopupEnabled = bottombarObject.getBoolean("agePopupEnabled");
                        }
                        if (bottombarObject.has("deliveryRegionEnabled")) {
                            AppSettings.deliveryRegionEnabled = bottombarObject.getBoolean("deliveryRegionEnabled");
                        }
                        if (bottombarObject.has("deliverySlotEnabled")) {
                            AppSettings.deliverySlotEnabled = bottombarObject.getBoolean("deliverySlotEnabled");
                        }
                        if (bottombarObject.has("findifyEnabled")) {
                            AppSettings.findifyEnabled = bottombarObject.getBoolean("findifyEnabled");
                        }
                        if (bottombarObject.has("hideOnboardCountryListPage")) {
                            AppSettings.hideOnBoardingCountryListPage = bottombarObject.getBoolean("hideOnboardCountryListPage");
                        }
                        if (bottombarObject.has("disablePlusMinusForMultipleVariants")) {
                            AppSettings.disablePlusMinusForMultipleVariants = bottombarObject.getBoolean("disablePlusMinusForMultipleVariants");
                        }
                        if (bottombarObject.has("webAppleGooglePayEnabled")) {
                            AppSettings.webAppleGooglePayEnabled = bottombarObject.getBoolean("webAppleGooglePayEnabled");
                        }
                        if (bottombarObject.has("rewardEnabled")) {
                            AppSettings.loyaltyRewardEnabled = bottombarObject.getBoolean("rewardEnabled");
                        }
                        if (bottombarObject.has("growaveEnabled")) {
                            AppSettings.growaveEnabled = bottombarObject.getBoolean("growaveEnabled");
                        }
                        if (bottombarObject.has("dalsaNexEnabled")) {
                            AppSettings.dalsaNexEnabled = bottombarObject.getBoolean("dalsaNexEnabled");
                        }
                        if (bottombarObject.has("showLineItemCount")) {
                            AppSettings.showLineItemCount = bottombarObject.getBoolean("showLineItemCount");
                        }
                        if (bottombarObject.has("branchSDKEnabled")) {
                            AppSettings.branchSDKEnabled = bottombarObject.getBoolean("branchSDKEnabled");
                        }
                        if (bottombarObject.has("customerChatEnabled")) {
                            AppSettings.chatEnabled = bottombarObject.getBoolean("customerChatEnabled");
                        }
                        if (bottombarObject.has("viaEnabled")) {
                            AppSettings.viaEnabled = bottombarObject.getBoolean("viaEnabled");
                        }
                        if (bottombarObject.has("nativeCheckoutProcessEnabled")) {
                            AppSettings.nativeCheckoutEnabled = bottombarObject.getBoolean("nativeCheckoutProcessEnabled");
                        }

                        if (bottombarObject.has("postAffiliateProEnabled")) {
                            AppSettings.postAffiliateProEnabled = bottombarObject.getBoolean("postAffiliateProEnabled");
                        }

                        if (bottombarObject.has("quantityBreaksEnabled")) {
                            AppSettings.quantityBreaksEnabled = bottombarObject.getBoolean("quantityBreaksEnabled");
                        }
                        if (bottombarObject.has("blogEnabled")) {
                            AppSettings.blogEnabled = bottombarObject.getBoolean("blogEnabled");
                        }
                        if (bottombarObject.has("fbLoginEnabled")) {
                            AppSettings.fbLoginEnabled = bottombarObject.getBoolean("fbLoginEnabled");
                        }
                        if (bottombarObject.has("googleLoginEnabled")) {
                            AppSettings.googleLoginEnabled = bottombarObject.getBoolean("googleLoginEnabled");
                        }
                        if (bottombarObject.has("shareCollectionEnabled")) {
                            AppSettings.shareCollectionEnabled = bottombarObject.getBoolean("shareCollectionEnabled");
                        }
                        if (bottombarObject.has("browserDeeplinkEnabled")) {
                            AppSettings.browserDeeplinkEnabled = bottombarObject.getBoolean("browserDeeplinkEnabled");
                        }

                        if (bottombarObject.has("refreshCartEnabled")) {
                            AppSettings.refreshCartEnabled = bottombarObject.getBoolean("refreshCartEnabled");
                        }
                        if (bottombarObject.has("productReviewsEnabled")) {
                            AppSettings.productReviewsEnabled = bottombarObject.getBoolean("productReviewsEnabled");
                        }
                        if (bottombarObject.has("customProductOptionsEnabled")) {
                            AppSettings.customProductOptionsEnabled = bottombarObject.getBoolean("customProductOptionsEnabled");
                        }
                        if (bottombarObject.has("multiVendorCheckoutEnabled")) {
                            AppSettings.multiVendorCheckoutEnabled = bottombarObject.getBoolean("multiVendorCheckoutEnabled");
                        }
                        if (bottombarObject.has("multiLanguageEnabled")) {
                            AppSettings.multiLanguageEnabled = bottombarObject.getBoolean("multiLanguageEnabled");
                        }
                        if (bottombarObject.has("multiCurrencyEnabled")) {
                            AppSettings.multiCurrencyEnabled = bottombarObject.getBoolean("multiCurrencyEnabled");
                        }
                        if (bottombarObject.has("crossSellEnabled")) {
                            AppSettings.crossSellEnabled = bottombarObject.getBoolean("crossSellEnabled");
                        }
                        if (bottombarObject.has("imageSearchEnabled")) {
                            AppSettings.imageSearchEnabled = bottombarObject.getBoolean("imageSearchEnabled");
                        }
                        if (bottombarObject.has("firebaseAnalyticsEnabled")) {
                            AppSettings.firebaseAnalyticsEnabled = bottombarObject.getBoolean("firebaseAnalyticsEnabled");
                        }
                        if (bottombarObject.has("webengageEnabled")) {
                            AppSettings.webEngageEnabled = bottombarObject.getBoolean("webengageEnabled");
                        }
                        if (bottombarObject.has("ignoreWidgetMargin")) {
                            AppSettings.ignoreWidgetMargin = bottombarObject.getBoolean("ignoreWidgetMargin");
                        }
                        if (bottombarObject.has("orderNoteEnabled")) {
                            AppSettings.orderNotesEnabled = bottombarObject.getBoolean("orderNoteEnabled");
                        }
                        if (bottombarObject.has("guestCheckoutEnabled")) {
                            AppSettings.guestCheckoutEnabled = bottombarObject.getBoolean("guestCheckoutEnabled");
                        }
                        if (bottombarObject.has("pullToRefreshEnabled")) {
                            AppConfig.PULL_TO_REFRESH_ENABLED = bottombarObject.getBoolean("pullToRefreshEnabled");
                        }
                        if (bottombarObject.has("autoApplyCouponEnabled")) {
                            AppSettings.autoApplyCouponEnabled = bottombarObject.getBoolean("autoApplyCouponEnabled");
                        }
                        if (bottombarObject.has("christmasModeEnabled")) {
                            AppSettings.christmasEnabled = bottombarObject.getBoolean("christmasModeEnabled");
                        }
                        if (bottombarObject.has("valentinesDayEnabled")) {
                            AppSettings.valentineEnabled = bottombarObject.getBoolean("valentinesDayEnabled");
                        }
                        if (bottombarObject.has("flitsEnabled")) {
                            AppSettings.flitsEnabled = bottombarObject.getBoolean("flitsEnabled");
                        }
                        if (bottombarObject.has("rewardifyEnabled")) {
                            AppSettings.rewardifyFlagEnabled = bottombarObject.getBoolean("rewardifyEnabled");
                        }
                        if (bottombarObject.has("backToStockAlertEnaled")) {
                            AppSettings.bactToStockFlagEnabled = bottombarObject.getBoolean("backToStockAlertEnaled");
                        }
                        if (bottombarObject.has("productGridWishlistEnabled")) {
                            AppSettings.productWishlistFlagEnabled = bottombarObject.getBoolean("productGridWishlistEnabled");
                        }
                        if (bottombarObject.has("reorderEnabled")) {
                            AppSettings.reorderEnabled = bottombarObject.getBoolean("reorderEnabled");
                        }

                        if (bottombarObject.has("appsflyerEnabled")) {
                            AppConfig.APPSFLYER_ENABLED = bottombarObject.getBoolean("appsflyerEnabled");
                        }

                        if (bottombarObject.has("minmaxifyEnabled")) {
                            AppSettings.minMaxifyEnabled = bottombarObject.getBoolean("minmaxifyEnabled");
                        }

                        if (bottombarObject.has("clearCartOnLogout")) {
                            AppSettings.clearCartOnLogoutEnabled = bottombarObject.getBoolean("clearCartOnLogout");
                        }

                        if (bottombarObject.has("judgeme_validation_enabled")) {
                            AppSettings.judgemeValidationEnabled = bottombarObject.getBoolean("judgeme_validation_enabled");
                        }

                        // This value is read as text, and any non-empty value sets the local
                        // isBrandPlaceholderEnabled. That local later decides whether
                        // global_placeholder_url from addonconfig is used.
                        if (bottombarObject.has("brandPlaceholderEnabled")) {
                            if (bottombarObject.getString("brandPlaceholderEnabled").length() > 0) {
                                isBrandPlaceholderEnabled = true;
                            }
                        }
                        if (bottombarObject.has("playAudioVideoBannerWidget")) {
                            AppSettings.playAudioVideoBannerWidget = bottombarObject.getBoolean("playAudioVideoBannerWidget");
                        }
                        if (bottombarObject.has("zipcodeValidatorEnabled")) {
                            AppSettings.zipcodeValidatorEnabled = bottombarObject.getBoolean("zipcodeValidatorEnabled");
                        }
                        if (bottombarObject.has("customDeliveryEnabled")) {
                            AppSettings.customDeliveryEnabled = bottombarObject.getBoolean("customDeliveryEnabled");
                        }
                        if (bottombarObject.has("privateDeliveryEnabled")) {
                            AppSettings.privateDeliveryEnabled = bottombarObject.getBoolean("privateDeliveryEnabled");
                        }
                        if (bottombarObject.has("hideDefaultVariantEnabled")) {
                            AppSettings.hideDefaultVariantEnabled = bottombarObject.getBoolean("hideDefaultVariantEnabled");
                        }
                        if (bottombarObject.has("stackDiscountEnabled")) {
                            AppSettings.stackDiscountEnabled = bottombarObject.getBoolean("stackDiscountEnabled");
                        }
                        if (bottombarObject.has("boldSubscriptionEnabled")) {
                            AppSettings.boldSubscriptionEnabled = bottombarObject.getBoolean("boldSubscriptionEnabled");
                        }
                        if (bottombarObject.has("boldSubscriptionEnabled")) {
                            AppSettings.boldSubscriptionEnabled = bottombarObject.getBoolean("boldSubscriptionEnabled");
                        }
                        if (bottombarObject.has("related_products_enabled")) {
                            AppSettings.relatedProductsEnabled = bottombarObject.getBoolean("related_products_enabled");
                        }
                        if (bottombarObject.has("wishlistEnabled")) {
                            AppSettings.isWishlistEnabled = bottombarObject.getBoolean("wishlistEnabled");
                        }
                        if (bottombarObject.has("loyaltyProgramEnabled")) {
                            AppSettings.loyaltyProgramEnabled = bottombarObject.getBoolean("loyaltyProgramEnabled");
                        }
                        if (bottombarObject.has("askQuestionEnabled")) {
                            AppSettings.askQuestionEnabled = bottombarObject.getBoolean("askQuestionEnabled");
                        }
                        if (bottombarObject.has("liveVideoRealTimeViewerCountEnabled")) {
                            AppSettings.liveVideoRealTimeViewerCountEnabled = bottombarObject.getBoolean("liveVideoRealTimeViewerCountEnabled");
                        }
                        if (bottombarObject.has("customRegistrationUrlEnabled")) {
                            AppSettings.customRegistrationUrlEnabled = bottombarObject.getBoolean("customRegistrationUrlEnabled");
                        }
                        if (bottombarObject.has("onboardPageEnabled")) {
                            AppSettings.onboardPageEnabled = bottombarObject.getBoolean("onboardPageEnabled");
                        }
                        if (bottombarObject.has("onboardingPreferencesEnabled")) {
                            AppSettings.onboardingPreferencesEnabled=bottombarObject.getBoolean("onboardingPreferencesEnabled");


                        }
                        if(bottombarObject.has("switch_search_suggestion_section")){
                            AppSettings.switch_search_suggestion_section = bottombarObject.getBoolean("switch_search_suggestion_section");
                        }
                        if(bottombarObject.has("androidSentry")){
                            AppSettings.androidSentry = bottombarObject.getBoolean("androidSentry");
                        }
                        if (bottombarObject.has("chromeCheckoutEnabled")) {
                            AppSettings.chromeCheckoutEnabled = bottombarObject.getBoolean("chromeCheckoutEnabled");
                        }
                        if (bottombarObject.has("android_new_live_video_design_enabled")) {
                            AppSettings.android_new_live_video_design_enabled = bottombarObject.getBoolean("android_new_live_video_design_enabled");
                        }
                        // Preview mode forces the new live video design on, whatever the flag
                        // above said.
                        if (AppConfig.HAS_PREVIEW_MODE_ENABLED) {
                            AppSettings.android_new_live_video_design_enabled = true;
                        }
                        if (bottombarObject.has("savedSearchNotifEnabled")) {
                            AppSettings.savedSearchNotifEnabled = bottombarObject.getBoolean("savedSearchNotifEnabled");
                        }
                        if (bottombarObject.has("productPriceFormatEnglish")) {
                            AppSettings.productPriceFormatEnglishEnabled = bottombarObject.getBoolean("productPriceFormatEnglish");
                        }
                        if (bottombarObject.has("reviewsWebview")) {
                            AppSettings.reviewsWebView = bottombarObject.getBoolean("reviewsWebview");
                        }
                        if (bottombarObject.has("writeReviewDisabled")) {
                            AppSettings.writeReviewDisabled = bottombarObject.getBoolean("writeReviewDisabled");
                        }
                        if (bottombarObject.has("productCustomizerEnabled")) {
                            AppSettings.productCustomizerEnabled = bottombarObject.getBoolean("productCustomizerEnabled");
                        }
                        if (bottombarObject.has("customerTagsEnabled")) {
                            AppSettings.customerTagsEnabled = bottombarObject.getBoolean("customerTagsEnabled");
                        }
                        if (bottombarObject.has("variantsAsPopupEnabled")) {
                            AppSettings.variantsAsPopupEnabled = bottombarObject.getBoolean("variantsAsPopupEnabled");
                        }
                        if (bottombarObject.has("need_phone_number_for_registration")) {
                            AppSettings.needPhoneNumberForRegistration = bottombarObject.getBoolean("need_phone_number_for_registration");
                        }
                        if (bottombarObject.has("hideDefaultVariantEnabled")) {
                            AppSettings.hideDefaultVariantEnabled = bottombarObject.getBoolean("hideDefaultVariantEnabled");
                        }

                        if (bottombarObject.has("swapClearCartButtonEnabled")) {
                            AppSettings.swapClearCartButtonEnabled = bottombarObject.getBoolean("swapClearCartButtonEnabled");
                        }

                        if (bottombarObject.has("disablePullToRefresh")) {
                            AppSettings.disablePullToRefresh = bottombarObject.getBoolean("disablePullToRefresh");
                        }

                        if (bottombarObject.has("showTaxLabel")) {
                            AppSettings.taxLabelEnabled = bottombarObject.getBoolean("showTaxLabel");
                        }

                        // These layout flags have their own try block, so a bad value here loses
                        // only the rest of this group, not the remaining addonflags or
                        // isForceUpdate.
                        try {
                            if (bottombarObject.has("plus_minus_at_top")) {
                                AppSettings.plus_minus_at_top = bottombarObject.getBoolean("plus_minus_at_top");
                            }
                            if (bottombarObject.has("addToCartButtonViewEnabled")) {
                                AppSettings.addToCartButtonViewEnabled = bottombarObject.getBoolean("addToCartButtonViewEnabled");
                            }
                            // Without its own key, wishlist_at_top follows plus_minus_at_top,
                            // which is why plus_minus_at_top is read first.
                            if (bottombarObject.has("wishlist_at_top")) {
                                AppSettings.wishlist_at_top = bottombarObject.getBoolean("wishlist_at_top");
                            } else {
                                AppSettings.wishlist_at_top = AppSettings.plus_minus_at_top;
                            }
                            if (bottombarObject.has("showPlusMinusAtImageBottom")) {
                                AppSettings.showPlusMinusAtImageBottom = bottombarObject.getBoolean("showPlusMinusAtImageBottom");
                            }
                            if (bottombarObject.has("hide_product_sticker")) {
                                AppSettings.hide_product_sticker = bottombarObject.getBoolean("hide_product_sticker");
                            }
                            if (bottombarObject.has("oldReviewPageEnabled")) {
                                AppSettings.oldReviewPageEnabled = bottombarObject.getBoolean("oldReviewPageEnabled");
                            }
                            if (bottombarObject.has("renberixEnabled")) {
                                AppSettings.renberixEnabled = bottombarObject.getBoolean("renberixEnabled");
                            }
                            if (bottombarObject.has("writeReviewEnabled")) {
                                AppSettings.writeReviewEnabled = bottombarObject.getBoolean("writeReviewEnabled");
                            }
                        }catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // isForceUpdate is required and read last. A missing key or any earlier
                        // failure in this block leaves the force-update flag false.
                        AppConfig.SHOULD_FORCE_UDPATE = bottombarObject.getBoolean("isForceUpdate");
                    } catch (Exception ex) {
                        MyApplicationKt.logException(ex, false);
                        ex.printStackTrace();
                    }

                    // Only a true value is written to preferences here. A response with native
                    // checkout off does not write anything from this method.
                    if (AppSettings.nativeCheckoutEnabled) {
                        PreferenceStore.put("NativeCheckoutPrefs", true);
                    }
                }

                // Fonts are set up from the full response with the Context, ahead of the
                // root-level settings that follow.
                AppConfig.initFonts(response, context);

                if (response.has("default_country")) {
                    AppConfig.DEFAULT_COUNTRY = response.getString("default_country");
                }

                if (response.has("text_zipcode_enabled")) {
                    AppSettings.textZipcodeEnabled = response.getBoolean("text_zipcode_enabled");
                }

                if (response.has("force_default_country")) {
                    AppConfig.FORCE_DEFAULT_COUNTRY = response.getBoolean("force_default_country");
                }
                if (response.has("default_language")) {
                    AppSettings.defaultLanguage = response.getString("default_language");
                }
                if (response.has("iso_currency_code")) {
                    AppSettings.isoCurrencyCode = response.getString("iso_currency_code");
                }
                try {
                    // A currency code the user chose and stored in preferences overrides
                    // iso_currency_code from the server, as long as it is non-empty.
                    String SelectedCurrencyCode = PreferenceStore.getString("selected_currency_code");
                    if (!SelectedCurrencyCode.isEmpty()) {
                        AppSettings.isoCurrencyCode = SelectedCurrencyCode;
                    }
                } catch (Exception ex) {
                    MyApplicationKt.logException(ex, false);
                    ex.printStackTrace();
                }
                // Package name and iOS app id from storedata are ignored in preview mode, so the
                // preview build keeps its own values.
                if (response.has("storedata")&&!AppConfig.HAS_PREVIEW_MODE_ENABLED) {
                    if (response.getJSONObject("storedata").has("android_package_name")) {
                        AppConfig.PACKAGE_NAME = response.getJSONObject("storedata").getString("android_package_name");
                    }
                    if (response.getJSONObject("storedata").has("ios_appid")) {
                        AppConfig.IOS_APP_ID = response.getJSONObject("storedata").getString("ios_appid");
                    }
                }

                if (response.has("logo")) {
                    AppConfig.APP_LOGO_URL = response.getString("logo");
                }

                // Remote config is initialized from the same response before addonconfig is
                // processed.
                AppConfig.remoteConfig.init(response);

                // The addonconfig object is kept both in AppSettings and AppConfig. Most reads
                // below are outside any local try block, so a malformed required field here aborts
                // the rest of applyStoreConfig and makes it return false.
                if (response.has("addonconfig")) {
                    AppSettings.addonConfigJson = response.getJSONObject("addonconfig");
                    AppConfig.ADD_ON_CONFIG = response.getJSONObject("addonconfig");


                    // Chat is configured and started only when addonconfig has a chat block and
                    // the customerChatEnabled flag was already applied from addonflags. tool and
                    // android_key are required in that case.
                    if (AppSettings.addonConfigJson.has("chat") && AppSettings.chatEnabled) {
                        ChatConfig.setTool(AppSettings.addonConfigJson.getJSONObject("chat").getString("tool"));
                        ChatConfig.androidKey = AppSettings.addonConfigJson.getJSONObject("chat").getString("android_key");
                        if (AppSettings.addonConfigJson.getJSONObject("chat").has("chat_html")) {
                            ChatConfig.chatHtml = AppSettings.addonConfigJson.getJSONObject("chat").getString("chat_html");
                        }
                        if (AppSettings.addonConfigJson.getJSONObject("chat").has("chaticon_img_url")) {
                            ChatConfig.chatIconImgUrl = AppSettings.addonConfigJson.getJSONObject("chat").getString("chaticon_img_url");
                        }
                        ChatConfig.start();
                    }

                    // The OTP login base URL falls back to AppConfig.BASE_API_URL whenever the v2
                    // URL is missing, including when there is no otp block at all.
                    if (AppSettings.addonConfigJson.has("otp")) {
                        if (AppSettings.addonConfigJson.getJSONObject("otp").has("login_with_otp_url_v2")) {
                            AppConfig.OTP_LOGIN_BASE_API_URL = AppSettings.addonConfigJson.getJSONObject("otp").getString("login_with_otp_url_v2");
                        } else {
                            AppConfig.OTP_LOGIN_BASE_API_URL = AppConfig.BASE_API_URL;
                        }
                    } else {
                        AppConfig.OTP_LOGIN_BASE_API_URL = AppConfig.BASE_API_URL;
                    }

                    if (AppSettings.addonConfigJson.has("locked_routes")) {
                        AppSettings.lockedRoutes = AppSettings.addonConfigJson.getJSONArray("locked_routes");
                    }

                    if (AppSettings.addonConfigJson.has("contact_for_price_tag")) {
                        AppSettings.contactForPriceTag = AppSettings.addonConfigJson.getString("contact_for_price_tag");
                    }
                    // The config is wrapped under its own key before Gson runs, so
                    // DynamicFormConfig is read from an object whose only member is
                    // custom_form_config.
                    if (AppSettings.addonConfigJson.has("custom_form_config")) {
                        JSONObject obj = new JSONObject();
                        obj.put("custom_form_config", AppSettings.addonConfigJson.getJSONObject("custom_form_config"));
                        Gson gson = new Gson();
                        AppSettings.dynamicFormConfig = new DynamicFormConfig();
                        AppSettings.dynamicFormConfig = gson.fromJson(obj.toString(), DynamicFormConfig.class);
                    }

                    if (AppSettings.addonConfigJson.has("locked_routes_config")) {
                        AppSettings.lockedRoutesConfig = AppSettings.addonConfigJson.getJSONObject("locked_routes_config");

                        if (AppSettings.lockedRoutesConfig.has("bg_color")) {
                            AppSettings.lockedRouteBgColor = AppSettings.lockedRoutesConfig.getString("bg_color");
                        }
                        if (AppSettings.lockedRoutesConfig.has("button_color")) {
                            AppSettings.lockedRouteButtonColor = AppSettings.lockedRoutesConfig.getString("button_color");
                        }
                        if (AppSettings.lockedRoutesConfig.has("logo")) {
                            AppSettings.lockedRouteLogo = AppSettings.lockedRoutesConfig.getString("logo");
                        }
                    }


                    if (AppSettings.addonConfigJson.has("productCustomizer")) {
                        if (AppSettings.addonConfigJson.getJSONObject("productCustomizer").has("product_name")) {
                            AppSettings.itemCustomizorName = AppSettings.addonConfigJson.getJSONObject("productCustomizer").getString("product_name");
                        }
                        if (AppSettings.addonConfigJson.getJSONObject("productCustomizer").has("retail_price")) {
                            AppSettings.itemCustomizorRetailPrice = AppSettings.addonConfigJson.getJSONObject("productCustomizer").getDouble("retail_price");
                        }
                        if (AppSettings.addonConfigJson.getJSONObject("productCustomizer").has("selling_price")) {
                            AppSettings.itemCustomizorSellingPrice = AppSettings.addonConfigJson.getJSONObject("productCustomizer").getDouble("selling_price");
                        }
                    }


                    // Registration through a URL is enabled only for a non-empty
                    // custom_registration_url. An empty value turns it off.
                    if (AppSettings.addonConfigJson.has("custom_registration_url")) {
                        AppConfig.CUSTOM_REGISTRATION_URL = AppSettings.addonConfigJson.getString("custom_registration_url");
                        if (AppConfig.CUSTOM_REGISTRATION_URL.length() > 0) {
                            AppConfig.URL_BASED_REGISTRATION_ENABLED = true;
                        } else {
                            AppConfig.URL_BASED_REGISTRATION_ENABLED = false;
                        }
                    }

                    // Reads the box cart logic: a cart background color, three flags, a product
                    // built by BoxProductMapper and an optional numeric logic value. The box
                    // product's name is translated with the current locale as the key and its own
                    // name as the fallback, and it is marked with an isBoxProduct custom
                    // attribute.
                    if (AppSettings.addonConfigJson.has("box_cart_logic")) {
                        JSONObject boxProductdataLogic = new JSONObject();
                        boxProductdataLogic = AppSettings.addonConfigJson.getJSONObject("box_cart_logic");
                        if (boxProductdataLogic.has("config")) {
                            if (boxProductdataLogic.getJSONObject("config").has("bg_color_cart")) {
                                AppSettings.boxLogicProductBgColor = boxProductdataLogic.getJSONObject("config").getString("bg_color_cart");
                            }
                        }

                        if (boxProductdataLogic.has("flags")) {
                            if (boxProductdataLogic.getJSONObject("flags").has("android_enabled")) {
                                AppSettings.boxLogicAndroidEnabled = boxProductdataLogic.getJSONObject("flags").getBoolean("android_enabled");
                            }
                            if (boxProductdataLogic.getJSONObject("flags").has("hide_quantity_manipulator_in_cart_enabled")) {
                                AppSettings.hideQtyManipulator = boxProductdataLogic.getJSONObject("flags").getBoolean("hide_quantity_manipulator_in_cart_enabled");
                            }
                            if (boxProductdataLogic.getJSONObject("flags").has("show_free_enabled")) {
                                AppSettings.showFreeEnabled = boxProductdataLogic.getJSONObject("flags").getBoolean("show_free_enabled");
                            }
                        }

                        AppSettings.boxProduct = BoxProductMapper.fromJson(boxProductdataLogic);
                        String translatedTitle = LanguageManager.translateOrDefault(LocaleStrings.INSTANCE.getLocale(), AppSettings.boxProduct.name);
                        AppSettings.boxProduct.setName(translatedTitle);
                        if (AppSettings.boxProduct != null) {
                            AppSettings.boxProduct.customAttributes.put("isBoxProduct", true);
                        }
                        // logic.value is stored only when the key exists and holds a value.
                        // getDouble also accepts a numeric string.
                        if (boxProductdataLogic.has("logic")) {
                            if (boxProductdataLogic.getJSONObject("logic").has("value")) {
                                if (boxProductdataLogic.getJSONObject("logic").get("value") != null) {
                                    AppSettings.BoxlogicValue = boxProductdataLogic.getJSONObject("logic").getDouble("value");
                                }
                            }
                        }
                    }

                    RewardsManager.loadConfig();

                    if (AppSettings.addonConfigJson.has("multiple_geos")) {
                        AppConfig.MULTIPLE_GEO_LOCATION_ENABLED = true;
                    }


                    // A product_image block must contain both aspect_ratio and aspect_fill. The
                    // ratio is narrowed from double to float.
                    if (AppSettings.addonConfigJson.has("product_image")) {
                        AppConfig.PRODUCT_IMG_ASPECT_RATIO = (float) AppSettings.addonConfigJson.getJSONObject("product_image").getDouble("aspect_ratio");
                        AppConfig.PRODUCT_IMG_ASPECT_FILL = AppSettings.addonConfigJson.getJSONObject("product_image").getBoolean("aspect_fill");
                    }
                    // A pages block must contain custom_script; a missing one aborts the remaining
                    // addonconfig processing.
                    if (AppSettings.addonConfigJson.has("pages")) {
                        AppSettings.customPageJavascript = AppSettings.addonConfigJson.getJSONObject("pages").getString("custom_script");
                    }

                    if (AppSettings.addonConfigJson.has("restricted_cart_limit")) {
                        AppSettings.restricted_cart_limit = AppSettings.addonConfigJson.getInt("restricted_cart_limit");
                    }

                    // The placeholder is reset on every config load. Only the URL is set below,
                    // and only when the brand placeholder flag is on and the URL is non-empty.
                    AppSettings.globalPlaceholder = null;

                    if (isBrandPlaceholderEnabled) {
                        if (AppSettings.addonConfigJson.has("global_placeholder_url")) {
                            if (AppSettings.addonConfigJson.getString("global_placeholder_url").length() > 0) {
                                AppSettings.globalPlaceholderURL = AppSettings.addonConfigJson.getString("global_placeholder_url");
                            }
                        }
                    }

                    if (AppSettings.addonConfigJson.has("deeplinks")) {
                        if (AppSettings.addonConfigJson.getJSONObject("deeplinks").has("invalid_keywords")) {
                            AppSettings.invalidDeeplinkKeywords = AppSettings.addonConfigJson.getJSONObject("deeplinks").getString("invalid_keywords");
                        }
                        if (AppSettings.addonConfigJson.getJSONObject("deeplinks").has("auto_mapp")) {
                            AppConfig.AUTO_MAPP_ENABLED_KARTROCKET = AppSettings.addonConfigJson.getJSONObject("deeplinks").getBoolean("auto_mapp");
                        }
                    }


                    if (AppSettings.addonConfigJson.has("quantity_break") && AppSettings.addonConfigJson.getJSONObject("quantity_break").has("group_product_type")) {
                        VariantDiscounts.combineByProductType = AppSettings.addonConfigJson.getJSONObject("quantity_break").getBoolean("group_product_type");

                    }
                    if (AppSettings.addonConfigJson.has("postAffiliatePro") && AppSettings.addonConfigJson.getJSONObject("postAffiliatePro").has("appTrackingLink")) {
                        AppSettings.postAffiliateProAppTrackingLink = AppSettings.addonConfigJson.getJSONObject("postAffiliatePro").getString("appTrackingLink");
                    }

                    if (AppSettings.addonConfigJson.has("social_login")) {
                        if (AppSettings.addonConfigJson.getJSONObject("social_login").has("google_client_id")) {
                            AppSettings.google_client_id = AppSettings.addonConfigJson.getJSONObject("social_login").getString("google_client_id");
                        }

                        if (AppSettings.addonConfigJson.getJSONObject("social_login").has("privacy_policy_url")) {
                            AppSettings.privacy_policy_url = AppSettings.addonConfigJson.getJSONObject("social_login").getString("privacy_policy_url");
                        }
                    }
                    // bottom_bar comes from the response root but is read only inside the
                    // addonconfig block. Without addonconfig, AppSettings.bottomBarObject keeps
                    // its earlier value. parsePage and loadPage read this object.
                    if (response.has("bottom_bar")) {
                        AppSettings.bottomBarObject = response.getJSONObject("bottom_bar");
                    } else {
                        AppSettings.bottomBarObject = null;
                    }

                    // Cleared to null when absent, so a removed bottom toolbar or discount text
                    // does not outlive a config reload.
                    if (AppSettings.addonConfigJson.has("bottom_toolbar")) {
                        AppSettings.bottomSheetObject = AppSettings.addonConfigJson.getJSONObject("bottom_toolbar");
                    } else {
                        AppSettings.bottomSheetObject = null;
                    }

                    if (AppSettings.addonConfigJson.has("discount_text")) {
                        AppSettings.discountText = AppSettings.addonConfigJson.getJSONObject("discount_text");
                    } else {
                        AppSettings.discountText = null;
                    }

                    if (AppSettings.addonConfigJson.has("onboard_page")) {
                        AppSettings.onBoardPage = AppSettings.addonConfigJson.getJSONObject("onboard_page");
                    }

                    if (AppSettings.addonConfigJson.has("custom_registration")) {
                        AppSettings.customRegistration = AppSettings.addonConfigJson.getJSONObject("custom_registration");
                    }
                    if (AppSettings.addonConfigJson.has("webview")) {
                        AppSettings.webView = AppSettings.addonConfigJson.getJSONObject("webview");
                        if (AppSettings.addonConfigJson.getJSONObject("webview").has("validate_ssl_certificate")) {
                            AppSettings.sslCertificateValidationEnabled = AppSettings.addonConfigJson.getJSONObject("webview").getBoolean("validate_ssl_certificate");
                        }
                    }
                    if (AppSettings.addonConfigJson.has("zenbefen")) {
                        AppSettings.zenbefen = AppSettings.addonConfigJson.getJSONObject("zenbefen");

                        if (AppSettings.zenbefen.has("hide_outofstock_variants")) {
                            AppSettings.hide_outofstock_variants = AppSettings.zenbefen.getBoolean("hide_outofstock_variants");
                        }

                        if (AppSettings.zenbefen.has("zoomButtonEnabled")) {
                            AppSettings.zoomButtonEnabled = AppSettings.zenbefen.getBoolean("zoomButtonEnabled");
                        }

                        if (AppSettings.zenbefen.has("hide_instock_status")) {
                            AppSettings.hide_instock_status = AppSettings.zenbefen.getBoolean("hide_instock_status");
                        }

                        if (AppSettings.zenbefen.has("reservation_url")) {
                            AppSettings.RESERVATION_BASE_URL = AppSettings.zenbefen.getString("reservation_url");
                        }

                        if (AppSettings.zenbefen.has("show_cart_reservation_button")) {
                            AppSettings.show_cart_reservation_button = AppSettings.zenbefen.getBoolean("show_cart_reservation_button");
                        }
                        if (AppSettings.zenbefen.has("reservation_enable")) {
                            AppSettings.common_reservation_enable = AppSettings.zenbefen.getBoolean("reservation_enable");
                        }
                    }

                    // shouldResetFilterValuesAlways becomes
                    // AppSettings.disabledAlreadySelectedFilter. When true, parseFilters stops
                    // carrying option selections over between filter loads.
                    if (AppSettings.addonConfigJson.has("filter")) {
                        JSONObject filterObject = AppSettings.addonConfigJson.getJSONObject("filter");
                        if (filterObject.has("mapping")) {
                            JSONObject mappingObject = filterObject.getJSONObject("mapping");
                            if (mappingObject.has("shouldResetFilterValuesAlways")) {
                                AppSettings.disabledAlreadySelectedFilter = mappingObject.getBoolean("shouldResetFilterValuesAlways");
                            }
                        }
                    }

                    if (AppSettings.addonConfigJson.has("cart_ribbon_enabled_pages")) {
                        AppSettings.cart_ribbon_enabled_pages = AppSettings.addonConfigJson.getString("cart_ribbon_enabled_pages");
                    }

                    if (AppSettings.addonConfigJson.has("onboarding_config")) {
                        AppSettings.onBoardingConfig = AppSettings.addonConfigJson.getJSONObject("onboarding_config");
                    }
                    // Event names for one analytics integration are stored one by one, and each is
                    // optional. Three of them are also printed to standard output when present.
                    if (AppSettings.addonConfigJson.has("renberix")) {
                        AppSettings.renberixConfig = AppSettings.addonConfigJson.getJSONObject("renberix");
                        if (AppSettings.renberixConfig.has("renberix_url")) {
                            AppSettings.renberixUrl = AppSettings.renberixConfig.getString("renberix_url");
                        }
                        if (AppSettings.renberixConfig.has("renberixPublicKey")) {
                            AppSettings.publicKey = AppSettings.renberixConfig.getString("renberixPublicKey");
                        }
                        if (AppSettings.renberixConfig.has("login")) {
                            AppSettings.eventLogin = AppSettings.renberixConfig.getString("login");
                        }
                        if (AppSettings.renberixConfig.has("register")) {
                            AppSettings.eventRegister = AppSettings.renberixConfig.getString("register");
                        }
                        if (AppSettings.renberixConfig.has("product_viewed")) {
                            AppSettings.productViewed = AppSettings.renberixConfig.getString("product_viewed");
                            System.out.println("check product_viewed Event name " + AppSettings.productViewed);
                        }
                        if (AppSettings.renberixConfig.has("search_term")) {
                            AppSettings.eventSearchTerm = AppSettings.renberixConfig.getString("search_term");
                            System.out.println("check search_term Event name " + AppSettings.eventSearchTerm);
                        }
                        if (AppSettings.renberixConfig.has("collection_viewed")) {
                            AppSettings.eventCollectionViewed = AppSettings.renberixConfig.getString("collection_viewed");
                            System.out.println("check eventCollectionViewed Event name " + AppSettings.eventCollectionViewed);
                        }
                        if (AppSettings.renberixConfig.has("added_to_cart")) {
                            AppSettings.eventAddedToCart = AppSettings.renberixConfig.getString("added_to_cart");
                        }
                        if (AppSettings.renberixConfig.has("removed_from_cart")) {
                            AppSettings.eventRemovedFromCart = AppSettings.renberixConfig.getString("removed_from_cart");
                        }
                        if (AppSettings.renberixConfig.has("added_to_wishlist")) {
                            AppSettings.eventAddedToWishlist = AppSettings.renberixConfig.getString("added_to_wishlist");
                        }
                        if (AppSettings.renberixConfig.has("begin_checkout")) {
                            AppSettings.eventBeginCheckout = AppSettings.renberixConfig.getString("begin_checkout");
                        }
                        if (AppSettings.renberixConfig.has("purchase")) {
                            AppSettings.eventPurchase = AppSettings.renberixConfig.getString("purchase");
                        }
                        if (AppSettings.renberixConfig.has("reserve_click")) {
                            AppSettings.eventCartHoldProduct = AppSettings.renberixConfig.getString("reserve_click");
                        }
                        if (AppSettings.renberixConfig.has("live_sale_viewed")) {
                            AppSettings.eventLiveSaleViewed = AppSettings.renberixConfig.getString("live_sale_viewed");
                        }
                    }

                    // The whole webengage block is stored and handed to WebEngageTracker so it can
                    // pick up configured event names.
                    if (AppSettings.addonConfigJson.has("webengage")) {
                        AppSettings.webEngageConfig = AppSettings.addonConfigJson.getJSONObject("webengage");
                        WebEngageTracker.INSTANCE.updateEventNames(AppSettings.webEngageConfig);
                    }

                    if (AppSettings.addonConfigJson.has("default_variant")) {
                        AppSettings.default_variant = AppSettings.addonConfigJson.getString("default_variant");
                    }


                    // Toast, tax label and rating settings share a try block that catches
                    // JSONException, so a bad value here does not fail the whole configuration.
                    try {
                        if (AppSettings.addonConfigJson.has("custom_toast")) {
                            AppSettings.customToastConfig = AppSettings.addonConfigJson.getJSONObject("custom_toast");
                        }

                        if (AppSettings.customToastConfig.has("toast_type")) {
                            // Only the toast_type value "customV1" switches the custom toast on.
                            // Colors and font size are read whenever toast_type is present.
                            if (AppSettings.customToastConfig.getString("toast_type").equals("customV1")) {
                                AppSettings.customToastEnabled = true;
                            }
                            if (AppSettings.customToastConfig.has("bg_color")) {
                                AppSettings.bg_color = AppSettings.customToastConfig.getString("bg_color");
                            }
                            if (AppSettings.customToastConfig.has("font_color")) {
                                AppSettings.font_color = AppSettings.customToastConfig.getString("font_color");
                            }
                            if (AppSettings.customToastConfig.has("android_font_size")) {
                                AppSettings.android_font_size = AppSettings.customToastConfig.getString("android_font_size");
                            }
                        }

                        if (AppSettings.addonConfigJson.has("tax_label")) {
                            AppSettings.taxLabelJson = AppSettings.addonConfigJson.getJSONObject("tax_label");
                        }

                        if (AppSettings.addonConfigJson.has("rating")) {
                            AppSettings.ratingJson = AppSettings.addonConfigJson.getJSONObject("rating");
                            if (AppSettings.ratingJson.has("showRatingsPostion")) {
                                AppSettings.showRatingsPostion = AppSettings.ratingJson.getString("showRatingsPostion");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (response.has("shopify_auto_login")) {
                    AppSettings.shopifyAutoLogin = response.getJSONObject("shopify_auto_login");
                }

                // platform, storeUrl, name, isActive and isTrial are required root fields. A
                // missing one makes applyStoreConfig return false.
                AppConfig.STORE_PLATFORM = response.getString("platform");
                AppConfig.STORE_URL = response.getString("storeUrl");
                AppConfig.APP_NAME = response.getString("name");
                // This value is the store name lower-cased and trimmed of leading and trailing
                // whitespace.
                AppConfig.APP_NAME_NO_SPACE = response.getString("name").toLowerCase().trim();
                AppConfig.STORE_IS_ACTIVE = response.getBoolean("isActive");
                if (response.has("maintenanceMode")) {
                    AppConfig.MAINTENANCE_MODE_ON = response.getBoolean("maintenanceMode");
                } else {
                    AppConfig.MAINTENANCE_MODE_ON = false;
                }
                AppConfig.STORE_IS_TRIAL = response.getBoolean("isTrial");


                // A forced update triggers when isForceUpdate was set, preview mode is off and the
                // installed versionCode is below addonconfig.forcedupdate.minVersion. For example,
                // minVersion 120 with installed 115 returns true here, before pages, colors,
                // currency or categories are applied. If the update flag is set but forcedupdate
                // is missing, getJSONObject throws and the method returns false.
                Integer version_code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                if (AppConfig.SHOULD_FORCE_UDPATE && (!AppConfig.HAS_PREVIEW_MODE_ENABLED) &&
                        (version_code < AppSettings.addonConfigJson.getJSONObject("forcedupdate").getInt("minVersion"))) {
                    return true;
                }


                // Everything below applies only to an active store. An inactive store returns true
                // with no pages, colors, price format or categories loaded.
                if (AppConfig.STORE_IS_ACTIVE) {
                    //set default page json
                    if (response.has("default-pages")) {
                        // When default-pages is absent, DEFAULT_PAGES_JSON keeps whatever value it
                        // already had.
                        AppConfig.DEFAULT_PAGES_JSON = response.getJSONObject("default-pages");
                    }
                    try {
                        // Only the account page logo URL is taken from account-page. Failures
                        // reading it are contained by their own try block.
                        if (AppConfig.DEFAULT_PAGES_JSON.has("account-page")) {
                            JSONObject accountpage = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("account-page");
                            if (accountpage.has("config")) {
                                if (accountpage.getJSONObject("config").has("logo_url")) {
                                    AppConfig.MY_ACCOUNT_LOGO_URL = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("account-page").getJSONObject("config").getString("logo_url");
                                }
                            }

                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (AppConfig.DEFAULT_PAGES_JSON.has("product-page")) {
                        JSONObject productPage = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("product-page");

                        if (productPage.has("flags")) {
                            if (productPage.getJSONObject("flags").has("auto_select_optionvalues")) {
                                AppSettings.autoSelectOptionValues = productPage.getJSONObject("flags").getBoolean("auto_select_optionvalues");
                            }
                            // recentlyViewed defaults to false when product-page has flags but no
                            // recentlyViewed entry.
                            AppSettings.recentlyViewed = productPage.getJSONObject("flags").optBoolean("recentlyViewed", false);

                        }

                        try {
                            if (productPage.has("widgets")) {
                                JSONObject productPageWidget = productPage.getJSONObject("widgets");
                                if (productPageWidget.has("max_quantity")) {
                                    AppConfig.MAX_CART_QUANTITY = productPageWidget.getInt("max_quantity");
                                }
                                if (productPageWidget.has("buyButton")) {
                                    if (productPageWidget.getJSONObject("buyButton").has("hide_buy_button_tag")) {
                                        AppConfig.HIDE_BUY_BUTTON_TAG = productPageWidget.getJSONObject("buyButton").getString("hide_buy_button_tag");
                                    }
                                }
                                if (productPageWidget.has("options")) {
                                    if (productPageWidget.getJSONObject("options").has("inventory_management")) {
                                        AppConfig.INVENTORY_MANAGEMENT = productPageWidget.getJSONObject("options").getString("inventory_management");
                                    }
                                }

                                if (productPageWidget.has("recentlyViewed")) {
                                    // itemAge is optional, and the current
                                    // AppSettings.recentlyViewedAging is kept as its default.
                                    AppSettings.recentlyViewedAging = productPageWidget.getJSONObject("recentlyViewed").optInt("itemAge",AppSettings.recentlyViewedAging);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }


                    if (AppConfig.DEFAULT_PAGES_JSON.has("order_summary_page")) {
                        if (AppConfig.DEFAULT_PAGES_JSON.getJSONObject("order_summary_page").has("flags")) {
                            if (AppConfig.DEFAULT_PAGES_JSON.getJSONObject("order_summary_page").getJSONObject("flags").has("hide_couponcode_box")) {
                                AppConfig.ORDERSUMMARY_HIDE_COUPONCODE_BOX = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("order_summary_page").getJSONObject("flags").getBoolean("hide_couponcode_box");
                            }
                            if (AppConfig.DEFAULT_PAGES_JSON.getJSONObject("order_summary_page").getJSONObject("flags").has("zero_discount_coupon")) {
                                AppConfig.ZERO_DISCOUNT_COUPON = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("order_summary_page").getJSONObject("flags").getBoolean("zero_discount_coupon");
                            }
                        }
                        if (AppConfig.DEFAULT_PAGES_JSON.getJSONObject("order_summary_page").has("config")) {
                            if (AppConfig.DEFAULT_PAGES_JSON.getJSONObject("order_summary_page").getJSONObject("config").has("zero_coupon_code")) {
                                AppConfig.ZERO_DISCOUNT_COUPON_CODE = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("order_summary_page").getJSONObject("config").getString("zero_coupon_code");
                            }
                        }
                    }
                    try {
                        // address_page is wrapped under its own key for Gson, and only the nested
                        // config is kept in AppSettings.addressPageConfig. Any failure leaves the
                        // previous address config in place.
                        if (AppConfig.DEFAULT_PAGES_JSON.has("address_page")) {
                            JSONObject obj = new JSONObject();
                            obj.put("address_page", AppConfig.DEFAULT_PAGES_JSON.get("address_page"));
                            Gson gson = new Gson();
                            AddressPageConfig addressPageConfig = new AddressPageConfig();
                            addressPageConfig = gson.fromJson(obj.toString(), AddressPageConfig.class);
                            AppSettings.addressPageConfig = addressPageConfig.getAddressPage().getConfig();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                    // A cart_page block must have a flags object. Which mobile sales channel flag
                    // is read depends on AppConfig.STORE_PLATFORM; any other platform reads
                    // neither.
                    if (AppConfig.DEFAULT_PAGES_JSON.has("cart_page")) {
                        if (AppConfig.STORE_PLATFORM.equals("Shopify")) {

                            AppSettings.shopifyMobileSalesChannelEnabled = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("flags").getBoolean("shopify_mchannel_enabled");

                        } else if (AppConfig.STORE_PLATFORM.equals("KartRocket")) {

                            AppSettings.krMobileSalesChannelEnabled = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("flags").getBoolean("kr_mapp_enabled");

                        }

                        if (AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("flags").has("disable_shipping_method")) {
                            AppConfig.DISABLE_SHIPPING_RATES = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("flags").getBoolean("disable_shipping_method");
                        }

                        if (AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("flags").has("refreshCartOnCheckoutEnabled")) {
                            AppSettings.refreshCartOnCheckoutEnabled = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("flags").getBoolean("refreshCartOnCheckoutEnabled");
                        }

                        if (AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("flags").has("alternate_checkout_flow")) {
                            AppConfig.ALTERNATE_CHECKOUT_FLOW = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("flags").getBoolean("alternate_checkout_flow");
                        }
                        if (AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("flags").has("is_optional_delivery_slot_and_region")) {
                            AppSettings.isOptionalDeliverySlotAndRegion = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("flags").getBoolean("is_optional_delivery_slot_and_region");
                        }

                        if (AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("flags").has("hide_couponcode_box")) {
                            AppConfig.HIDE_COUPONCODE_BOX = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("flags").getBoolean("hide_couponcode_box");
                        }


                        // cart_page.config is optional; each of its color, limit and route values
                        // is copied only when present.
                        if (AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").has("config")) {
                            if (AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("config").has("plus_minus_button_color")) {
                                AppConfig.PLUS_MINUS_BUTTON_COLOR = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("config").getString("plus_minus_button_color");
                            }
                            if (AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("config").has("add_notes_character_max")) {
                                AppConfig.ADD_NOTES_CHARACTER_MAX = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("config").getInt("add_notes_character_max");
                            }

                            if (AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("config").has("private_delivery_date_text_color")) {
                                AppConfig.PRIVATE_DELIVERY_DATE_TEXT_COLOR = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("config").getString("private_delivery_date_text_color");
                            }
                            if (AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("config").has("private_delivery_location_title_color")) {
                                AppConfig.PRIVATE_DELIVERY_LOCATION_TITLE_COLOR = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("config").getString("private_delivery_location_title_color");
                            }

                            if (AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("config").has("route_cart")) {
                                AppConfig.ROUTE_WOOCOMMERCE_CART = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("cart_page").getJSONObject("config").getString("route_cart");
                            }
                        }
                    } else {
                        // Without cart_page, the channel flag comes from addonflags when that
                        // object has it. Otherwise both channel flags default to true and the cart
                        // route defaults to "cart".
                        if ((bottombarObject != null) && (bottombarObject.has("shopifyMobileSalesChannelEnabled"))) {

                            AppSettings.shopifyMobileSalesChannelEnabled = bottombarObject.getBoolean("shopifyMobileSalesChannelEnabled");
                        } else {

                            AppSettings.shopifyMobileSalesChannelEnabled = true;
                            AppSettings.krMobileSalesChannelEnabled = true;
                            AppConfig.ROUTE_WOOCOMMERCE_CART = "cart";

                        }
                    }

                    // An empty JSONObject stands in when product-page or its flags are missing, so
                    // the has and opt calls below never run on null.
                    JSONObject productPageObject = AppConfig.DEFAULT_PAGES_JSON.optJSONObject("product-page");
                    JSONObject productPageFlags = (productPageObject != null && productPageObject.optJSONObject("flags") != null) ? productPageObject.optJSONObject("flags") : new JSONObject();

                    if (productPageFlags.has("auto_select_optionvalues")) {
                        AppSettings.autoSelectOptionValues = productPageFlags.getBoolean("auto_select_optionvalues");
                    }


                    if (productPageFlags.has("showShopifyOptionsInDropdown")) {
                        AppSettings.showShopifyOptionsInDropdown = productPageFlags.getBoolean("showShopifyOptionsInDropdown");
                    }

                    if (productPageFlags.has("write_review_images")) {
                        AppSettings.writeReviewImageEnabled = productPageFlags.getBoolean("write_review_images");
                    }

                    // The write-review button is shown unless the flags explicitly set
                    // showWriteReviewButton to false.
                    AppSettings.showWriteReview = productPageFlags.optBoolean("showWriteReviewButton", true);


                    // Icon URLs come from icons.android. Each one is optional, and a failure in
                    // this block is contained by its own try block.
                    if (response.has("icons")) {
                        try {
                            AppConfig.ICONS = response.getJSONObject("icons");
                            if (AppConfig.ICONS.has("android")) {
                                AppConfig.ANDROID_ICONS = AppConfig.ICONS.getJSONObject("android");
                                if (AppConfig.ANDROID_ICONS.has("empty_state_cart_page")) {
                                    AppConfig.EMPTY_STATE_CART_PAGE = AppConfig.ANDROID_ICONS.getString("empty_state_cart_page");
                                }
                                if (AppConfig.ANDROID_ICONS.has("empty_state_search_results_page")) {
                                    AppConfig.EMPTY_STATE_SEARCH_RESULTS_PAGE = AppConfig.ANDROID_ICONS.getString("empty_state_search_results_page");
                                }
                                if (AppConfig.ANDROID_ICONS.has("empty_state_wishlist_page")) {
                                    AppConfig.EMPTY_STATE_WISHLIST_PAGE = AppConfig.ANDROID_ICONS.getString("empty_state_wishlist_page");
                                }

                                if (AppConfig.ANDROID_ICONS.has("empty_state_notification_page")) {
                                    AppConfig.EMPTY_STATE_NOTIFICATION_PAGE = AppConfig.ANDROID_ICONS.getString("empty_state_notification_page");
                                }
                                if (AppConfig.ANDROID_ICONS.has("out_of_stock")) {
                                    AppConfig.OUT_OF_STOCK_IMAGE_URL = AppConfig.ANDROID_ICONS.getString("out_of_stock");
                                }
                                if (AppConfig.ANDROID_ICONS.has("toolbar_cart_icon")) {
                                    AppConfig.TOOLBAR_CART_ICON = AppConfig.ANDROID_ICONS.getString("toolbar_cart_icon");
                                }

                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // font_size is optional; the two label sizes must be integers when present.
                    if (response.has("font_size")) {
                        AppConfig.FONT_SIZE = response.getJSONObject("font_size");
                        if (AppConfig.FONT_SIZE.has("selling_price_label")) {
                            AppConfig.SELLING_PRICE_LABEL = AppConfig.FONT_SIZE.getInt("selling_price_label");
                        }
                        if (AppConfig.FONT_SIZE.has("product_name_label")) {
                            AppConfig.PRODUCT_NAME_LABEL = AppConfig.FONT_SIZE.getInt("product_name_label");
                        }
                    }

                    // The apidata section is handed to StoreHelper.applyStoreConfig, a separate
                    // method in the same package.
                    if (response.has("apidata")) {
                        StoreHelper.applyStoreConfig(response.getJSONObject("apidata"));
                    }

                    // An empty android_key clears the analytics tool name. Tool and key are saved
                    // to the "Analytics" preferences with commit, which writes synchronously,
                    // before AnalyticsTracker is initialized. The Facebook SDK is marked enabled
                    // only when both the app id and AppConfig.FACEBOOK_SDK_CLIENTID are non-empty;
                    // this method sets only the app id.
                    if (response.has("analytics")) {
                        if (response.getJSONObject("analytics").has("tool")) {
                            AppConfig.ANALYTICS = response.getJSONObject("analytics").getString("tool");
                        }
                        if (response.getJSONObject("analytics").has("android_key")) {
                            AppConfig.ANALYTIC_KEY = response.getJSONObject("analytics").getString("android_key");
                        }
                        if (AppConfig.ANALYTIC_KEY.length() == 0) {
                            AppConfig.ANALYTICS = "";
                        }

                        SharedPreferences prefs = context.getSharedPreferences("Analytics", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("Analytics", AppConfig.ANALYTICS);
                        editor.putString("AnalyticId", AppConfig.ANALYTIC_KEY);

                        editor.commit();

                        if (response.getJSONObject("analytics").has("facebook_app_id") && !response.getJSONObject("analytics").getString("facebook_app_id").isEmpty()) {
                            AppConfig.FACEBOOK_SDK_APPID = response.getJSONObject("analytics").getString("facebook_app_id");
                        }

                        if (AppConfig.FACEBOOK_SDK_APPID.length() > 0 && AppConfig.FACEBOOK_SDK_CLIENTID.length() > 0) {
                            AppConfig.FACEBOOK_SDK_ENABLED = true;
                        }

                        AnalyticsTracker.init(context.getApplicationContext(), MyApplicationKt.instance.getAnalyticsInstance());
                    }

                    // primary_color, toolbar_color, primary_color_dark and accent_color are
                    // required whenever colors is present, and are read outside the inner try
                    // block. Optional colors fall back to related ones: option values to the
                    // primary color, discount, vendor and buy button to the accent color, and sub
                    // collections to the toolbar color.
                    if (response.has("colors")) {
                        AppConfig.PRIMARY_COLOR = response.getJSONObject("colors").getString("primary_color");

                        if (response.getJSONObject("colors").has("chat_button_color")) {
                            AppConfig.CHAT_BUTTON_COLOR = response.getJSONObject("colors").getString("chat_button_color");
                        }

                        if (response.getJSONObject("colors").has("review_star_color")) {
                            AppConfig.REVIEW_STAR_COLOR = response.getJSONObject("colors").getString("review_star_color");
                        }

                        if (response.getJSONObject("colors").has("apply_filter_button_color")) {
                            AppConfig.APPLY_FILTER_BUTTON_COLOR = response.getJSONObject("colors").getString("apply_filter_button_color");
                        }


                        AppConfig.TOOLBAR_COLOR = response.getJSONObject("colors").getString("toolbar_color");
                        AppConfig.SYSTEM_BAR_COLOR = response.getJSONObject("colors").getString("primary_color_dark");
                        AppConfig.ACCENT_COLOR = response.getJSONObject("colors").getString("accent_color");

                        try {
                            // badge_color and badge_text_color are required inside this try block.
                            // If either is missing, every optional color after it keeps its
                            // previous value.
                            AppConfig.BADGE_COLOR = response.getJSONObject("colors").getString("badge_color");
                            AppConfig.BADGE_TEXT_COLOR = response.getJSONObject("colors").getString("badge_text_color");
                            if (response.getJSONObject("colors").has("option_value_color")) {
                                AppConfig.OPTION_VALUE_COLOR = response.getJSONObject("colors").getString("option_value_color");
                            } else {
                                AppConfig.OPTION_VALUE_COLOR = AppConfig.PRIMARY_COLOR;
                            }

                            if (response.getJSONObject("colors").has("out_of_stock_color")) {
                                AppConfig.OUT_OF_STOCK_COLOR = response.getJSONObject("colors").getString("out_of_stock_color");
                            }

                            if (response.getJSONObject("colors").has("share_button_color")) {
                                AppConfig.SHARE_BUTTON_COLOR = response.getJSONObject("colors").getString("share_button_color");
                            }

                            if (response.getJSONObject("colors").has("discount_color")) {
                                AppConfig.DISCOUNT_TEXT_COLOR = response.getJSONObject("colors").getString("discount_color");
                            } else {
                                AppConfig.DISCOUNT_TEXT_COLOR = AppConfig.ACCENT_COLOR;
                            }

                            if (response.getJSONObject("colors").has("sub_collection_color")) {
                                AppConfig.SUB_COLLECTION_COLOR = response.getJSONObject("colors").getString("sub_collection_color");
                            } else {
                                AppConfig.SUB_COLLECTION_COLOR = AppConfig.TOOLBAR_COLOR;
                            }

                            if (response.getJSONObject("colors").has("vendor_color")) {
                                AppConfig.VENDOR_TEXT_COLOR = response.getJSONObject("colors").getString("vendor_color");
                            } else {
                                AppConfig.VENDOR_TEXT_COLOR = AppConfig.ACCENT_COLOR;
                            }

                            if (response.getJSONObject("colors").has("buy_button_color")) {
                                AppConfig.BUY_BUTTON_COLOR = response.getJSONObject("colors").getString("buy_button_color");
                            } else {
                                AppConfig.BUY_BUTTON_COLOR = AppConfig.ACCENT_COLOR;
                            }

                            if (response.getJSONObject("colors").has("rating_text_color")) {
                                AppConfig.RATING_TEXT_COLOR = response.getJSONObject("colors").getString("rating_text_color");
                            } else {
                                // The fallback rating color is the resource's packed int written
                                // as a decimal string, not as "#RRGGBB" text.
                                AppConfig.RATING_TEXT_COLOR = String.valueOf(context.getResources().getColor(R.color.primary_text_color));
                            }

                            if (response.getJSONObject("colors").has("toolbar_content_color")) {
                                AppConfig.TOOLBAR_CONTENT_COLOR = response.getJSONObject("colors").getString("toolbar_content_color");
                            } else {
                                AppConfig.TOOLBAR_CONTENT_COLOR = "#FFFFFF";
                            }

                            if (response.getJSONObject("colors").has("primary_button_text_color")) {
                                AppConfig.PRIMARY_BUTTON_TEXT_COLOR = response.getJSONObject("colors").getString("primary_button_text_color");
                            }
                            if (response.getJSONObject("colors").has("outline_button_color")) {
                                AppConfig.LOGIN_ATTRIBUTED_TEXT_COLOR = response.getJSONObject("colors").getString("outline_button_color");
                            }

                        } catch (Exception ex) {
                            MyApplicationKt.logException(ex, false);
                            ex.printStackTrace();
                        }
                    }


                    // Set Currency format START
                    AppSettings.currencyCode = response.getString("priceFormat");
                    // priceFormat is required. The four codes listed here map to string resources,
                    // and any other value is used verbatim as the currency symbol.
                    if (response.getString("priceFormat").equals("INR")) {
                        AppSettings.setPriceFormat(context.getApplicationContext().getResources().getString(R.string.INR));
                    } else if (response.getString("priceFormat").equals("USD")) {
                        AppSettings.setPriceFormat(context.getApplicationContext().getResources().getString(R.string.USD));
                    } else if (response.getString("priceFormat").equals("GBP")) {
                        AppSettings.setPriceFormat(context.getApplicationContext().getResources().getString(R.string.GBP));
                    } else if (response.getString("priceFormat").equals("EUR")) {
                        AppSettings.setPriceFormat(context.getApplicationContext().getResources().getString(R.string.EUR));
                    } else {
                        AppSettings.setPriceFormat(response.getString("priceFormat"));
                    }

                    // The suffix symbol is cleared first. When priceSuffix is true the symbol
                    // moves from prefix to suffix; for example, the resource for "USD" ends up
                    // after the amount and the prefix becomes empty.
                    AppSettings.setrPriceFormat("");

                    if (response.has("priceSuffix") && response.getBoolean("priceSuffix")) {
                        AppSettings.setrPriceFormat(AppSettings.getPriceFormat());
                        AppSettings.setPriceFormat("");
                    }
                    // Each number-format setting is reset when its key is absent: comma off,
                    // decimal places -1 and both separators empty. A reload without these keys
                    // therefore does not inherit earlier values.
                    if (response.has("currency_comma_enabled")) {
                        AppSettings.currency_comma_enabled=response.getBoolean("currency_comma_enabled");
                    } else {
                        AppSettings.currency_comma_enabled = false;
                    }
                    if (response.has("currency_decimal_places")) {
                        AppSettings.currencyDecimalPlaces= response.getInt("currency_decimal_places");
                    }else {
                        AppSettings.currencyDecimalPlaces=-1;
                    }
                    if (response.has("currency_grouping_separator")) {
                        PriceFormatter.groupingSeparator= response.getString("currency_grouping_separator");
                    } else {
                        PriceFormatter.groupingSeparator = "";
                    }
                    if (response.has("currency_decimal_separator")) {
                        PriceFormatter.decimalSeparator= response.getString("currency_decimal_separator");
                    } else {
                        PriceFormatter.decimalSeparator = "";
                    }

                    // Set Currency format END

                    if(AppSettings.onboardingPreferencesEnabled){
                        // The onboarding model is built only when the onboarding preferences flag
                        // from addonflags is on and onboarding_config was present in addonconfig.
                        // The config is wrapped under its own key for Gson, and failures are
                        // contained.
                        if (AppSettings.onBoardingConfig != null) {
                            try {
                                Gson gson = new Gson();
                                JSONObject obj = new JSONObject();
                                obj.put("onboarding_config", AppSettings.onBoardingConfig);
                                AppSettings.onboardingPageModel = (gson.fromJson(String.valueOf(obj), OnboardingModel.class));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    // Each deep link mapping needs type, value, title and path, and title is
                    // stored as the mapping's name. A mapping missing a field throws out of
                    // applyStoreConfig, which then returns false before pages and categories are
                    // set.
                    if (response.has("deeplinking")) {
                        JSONArray deepLinkArray = response.getJSONObject("deeplinking").getJSONArray("mappings");
                        List<DynamicObject> deepLinkMappings = new ArrayList<>();
                        for (int i = 0; i < deepLinkArray.length(); i++) {
                            JSONObject deepLinkJson = deepLinkArray.getJSONObject(i);
                            DynamicObject deepLinkMap = new DynamicObject();
                            deepLinkMap.setType(deepLinkJson.getString("type"));
                            deepLinkMap.setValue(deepLinkJson.getString("value"));
                            deepLinkMap.setName(deepLinkJson.getString("title"));
                            deepLinkMap.setPath(deepLinkJson.getString("path"));
                            deepLinkMappings.add(deepLinkMap);
                        }
                        AppSettings.deepLinkMappings = deepLinkMappings;
                    }

                    // The pages object is required for an active store. It is stored here for
                    // loadPage, before categories are parsed.
                    AppSettings.setPagesJSONObject(response.getJSONObject("pages"));

                    try {
                        // Categories are parsed last, and a failure there is logged without
                        // affecting the true result.
                        parseCategories(response.getJSONObject("categories"));
                    } catch (Exception ex) {
                        MyApplicationKt.logException(ex, false);
                        ex.printStackTrace();
                    }

                }
            } catch (Exception ex) {
                MyApplicationKt.logException(ex, false);
                ex.printStackTrace();
                return false;
            }
        } catch (Exception ex) {
            MyApplicationKt.logException(ex, false);
            ex.printStackTrace();
            return false;
        }

        // Reached after a full successful pass, or after a pass for an inactive store.
        return true;
    }

    /**
     * Same stock parsing as parseInventory, with three optional per-variant conditional delivery,
     * pickup and shipping flags added. Each entry has its own try block, so one bad entry drops
     * only itself. Integer-valued fields are parsed from their string form, so a non-integer
     * string skips that entry.
     */
    public static List<Product2> parseVariantStock(JSONArray productJsonArray) {
        List<Product2> list = new ArrayList<>();
        try {
            for (int i = 0; i < productJsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = (JSONObject) productJsonArray.get(i);
                    Product2 product = new Product2();
                    if (jsonObject.has("product_id")) {
                        product.setProductID(jsonObject.optString("product_id"));
                    }
                    if (jsonObject.has("variant_id")) {
                        product.setOptionString(jsonObject.optString("variant_id"));
                    }
                    if (jsonObject.has("inventory_quantity")) {
                        product.setAvailableQuantity(Integer.valueOf(jsonObject.optString("inventory_quantity")));
                    }
                    if (jsonObject.has("price")) {
                        product.setSellingPrice(Float.valueOf(jsonObject.optString("price")));
                    }
                    if (jsonObject.has("zapietConditionalDelivery")) {
                        product.setZapietConditionalDelivery(jsonObject.getBoolean("zapietConditionalDelivery"));
                    }
                    if (jsonObject.has("zapietConditionalPickup")) {
                        product.setZapietConditionalPickup(jsonObject.getBoolean("zapietConditionalPickup"));
                    }
                    if (jsonObject.has("zapietConditionalShipping")) {
                        product.setZapietConditionalShipping(jsonObject.getBoolean("zapietConditionalShipping"));
                    }
                    // Stock availability is decided from the quantity alone: a positive value is
                    // in stock, and zero or less is not.
                    if (product.getAvailableQuantity().intValue() > 0) {
                        product.setIsStockAvailable(true);
                    } else {
                        product.setIsStockAvailable(false);
                    }

                    if (jsonObject.has("weight")) {
                        product.setWeight(jsonObject.getDouble("weight"));
                    }

                    if (jsonObject.has("min_inventory_quantity")) {
                        product.setMin_inventory_quantity(Integer.valueOf(jsonObject.optString("min_inventory_quantity")));
                    } else if (AppSettings.minMaxifyEnabled) {
                        product.setMinInventoryQuantityIsNull(true);
                    }
                    if (jsonObject.has("max_inventory_quantity")) {
                        product.setMax_inventory_quantity(Integer.valueOf(jsonObject.optString("max_inventory_quantity")));
                    } else if (AppSettings.minMaxifyEnabled) {
                        product.setMaxInventoryQuantityIsNull(true);
                    }
                    if (jsonObject.has("multiple")) {
                        product.setMultiple(Integer.valueOf(jsonObject.optString("multiple")));
                    }
                    if (jsonObject.has("combine")) {
                        product.setCombine(Integer.valueOf(jsonObject.optString("combine")));
                    }
                    list.add(product);
                } catch (Exception ex) {
                    MyApplicationKt.logException(ex, false);
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            MyApplicationKt.logException(ex, false);
            ex.printStackTrace();
        }
        return list;
    }


    /**
     * Wraps one country, with the given name, code and an empty province list, in a single-element
     * list shaped like the result of parseCountries.
     */
    public static List<Address2> createCountry(String name, String code) {
        List<Address2> address2List = new ArrayList<>();
        try {
            Address2 address2 = new Address2();
            address2.setName(name);
            address2.setCode(code);
            ArrayList<Address2.ProvinceItem> provinceItemList = new ArrayList<>();
            address2.setProvincesList(provinceItemList);
            address2List.add(address2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return address2List;
    }

    /**
     * Returns true only when status is "success" and write_review_enabled is true. When writing
     * reviews is disabled, the optional message is stored in AppSettings.judgeme_response_msg for
     * display. A success response without write_review_enabled throws JSONException, which is
     * caught, and the method returns false. A response without status also returns false.
     */
    public static boolean parseReviewResponse(JSONObject responses) {
        try {
            if (responses.has("status")) {
                if (responses.getString("status").equals("success")) {
                    if (!responses.getBoolean("write_review_enabled")) {
                        if (responses.has("message")) {
                            AppSettings.judgeme_response_msg = responses.getString("message");
                        }
                    }
                    return responses.getBoolean("write_review_enabled");
                } else {
                    return false;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Re-runs translateCategories over the stored tree and stores the result, for example after
     * the language changes. Names of categories with an empty translation key are left as they
     * are, and a failure keeps the current tree.
     */
    public static void refreshCategories() {
        try {
            AppSettings.setCategories(translateCategories(AppSettings.getCategories()));
        } catch (Exception ex) {
            MyApplicationKt.logException(ex, false);
            ex.printStackTrace();
        }
    }


}
