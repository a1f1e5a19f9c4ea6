/*
 * Process-wide holder for app configuration: feature flags, colour and text values, JSON config
 * blocks, event names, the current orders and the category list, all in public static fields that
 * any code can read or assign. clearInstance resets them in two passes: a reflective sweep gives
 * every non-final static field a zero-like value by its type, and explicit assignments then
 * restore the values that must not be zero-like. The static initializer runs the same reset, so
 * state on first use matches state after a later reset. The private values are reached only
 * through their getter and setter pairs.
 */
package com.qualaro.model;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.qualaro.robin.kotlin.customWidget.webviewbanner.WebviewBannerWidget;
import com.qualaro.robin.kotlin.data.model.response.CartWebViewBannerResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import app.address.AddressConfig;
import dynamicform.DynamicFormConfig;
import onboarding.OnboardingModel;

public class AppSettings {

    /**
     * Left null by each reset, because the sweep creates fresh objects only for JSONObject fields,
     * not JSONArray.
     */
    public static JSONArray lockedRoutes;
    /**
     * Each reset gives these a new empty JSONObject, except bottomBarObject, bottomSheetObject,
     * discountText and onBoardingConfig, which clearInstance puts back to null, so readers must
     * null-check those four.
     */
    public static JSONObject addonConfigJson, bottomBarObject, onBoardingConfig, bottomSheetObject, customRegistration,
            customToastConfig, discountText, lockedRoutesConfig, minMaxifyGeneralLimits, onBoardPage, ratingJson,
            renberixConfig, rootJson, shopifyAutoLogin, taxLabelJson, webEngageConfig, webView, zenbefen;
    /**
     * Reset to the empty string, except the colour and locked-route values that clearInstance
     * assigns explicitly after the sweep.
     */
    public static String android_font_size, bg_color, bgColor, boxLogicProductBgColor, cart_ribbon_enabled_pages,
            contactForPriceTag, couponCodeUsedStr, currencyCode, customPageJavascript, default_variant,
            defaultLanguage, deviceId, eventAddedToCart, eventAddedToWishlist, eventBeginCheckout,
            eventCartHoldProduct, eventCollectionViewed, eventCurrencyCode, eventEmail, eventId, eventLiveSaleViewed,
            eventLogin, eventPurchase, eventRegister, eventRemovedFromCart, eventSearchTerm, eventTotalPrice,
            eventWebUrl, font_color, globalPlaceholderURL, google_client_id, invalidDeeplinkKeywords, isoCurrencyCode,
            itemCustomizorName, judgeme_response_msg, lockedRouteAll, lockedRouteBgColor, lockedRouteButtonColor,
            lockedRouteLogo, lockedRouteProductPage, lockedRouteSeparator, minMaxifyAlertTitleMsg,
            minMaxifyCartAutoUpdatelertMsg, minMaxifyCombineProductMaximumAlertMsg,
            minMaxifyCombineProductMinimumAlertMsg, minMaxifyCombineProductMultipleAlertMsg,
            minMaxifyMaximumSubTotalAlertMsg, minMaxifyMaximumTotalItemsAlertMsg, minMaxifyMaximumWeightAlertMsg,
            minMaxifyMinimumSubTotalAlertMsg, minMaxifyMinimumTotalItemsAlertMsg, minMaxifyMinimumWeightAlertMsg,
            minMaxifyMultipleTotalItemsAlertMsg, orderNotValidMsg, postAffiliateProAppTrackingLink, privacy_policy_url,
            productViewed, publicKey, renberixUrl, RESERVATION_BASE_URL, sessionId, showRatingsPostion, tintColor;
    /**
     * All reset to false, so every flag stays off until configuration sets it.
     */
    public static boolean abandonedCartEnabled, addAddressV1Enabled, addToCartButtonViewEnabled, agePopupEnabled,
            android_new_live_video_design_enabled, androidSentry, appendLanguageCode,
            appsflyerAnalyticsDisableTransaction, askQuestionEnabled, autoApplyCouponEnabled, autoSelectOptionValues,
            bactToStockFlagEnabled, blogEnabled, boldSubscriptionEnabled, bottombarDynamicColorEnabled,
            bottomBarHideTitleVisible, boxLogicAndroidEnabled, boxLogicEnabled, branchSDKEnabled,
            browserDeeplinkEnabled, cartBottomSheetEnabled, chatEnabled, checkoutDisabled, christmasEnabled,
            chromeCheckoutEnabled, clearCartOnLogoutEnabled, cleverTapEnabled, common_reservation_enable,
            contactForPriceEnabled, crossSellEnabled, currency_comma_enabled, customDeliveryEnabled,
            customerTagsEnabled, customProductOptionsEnabled, customRegistrationUrlEnabled, customToastEnabled,
            dalsaNexEnabled, decodedShopifyOrderIDClevertapEnabled, deliveryRegionEnabled, deliverySlotEnabled,
            developerModeEnabled, disabledAlreadySelectedFilter, disableLanguageCodeInShopify,
            disablePlusMinusForMultipleVariants, disablePullToRefresh, disableUpdateCheckout, enableFullScreenVideo,
            fbLoginEnabled, findifyEnabled, firebaseAnalyticsEnabled, flitsEnabled, googleAnalyticsDisableCheckoutStep,
            googleAnalyticsDisableTransaction, googleLoginEnabled, growaveEnabled, GrowlyticsEnabled,
            guestCheckoutEnabled, hide_instock_status, hide_outofstock_variants, hide_product_sticker,
            hideDefaultVariantEnabled, hideOnBoardingCountryListPage, hideOutOfStockOptions, hideOutOfStockProducts,
            hideQtyManipulator, homeIconInSearchResultsPagesEnabled, homePageV2Enabled, homePaginationEnabled,
            ignoreWidgetMargin, imageSearchEnabled, instorePickupLocalDeliveryEnabled, isAppLaunchingSoon,
            isloyaltyRewardEnabled, isOptionalDeliverySlotAndRegion, isPriceTestingEnabled, isQualaroScriptsActive,
            isShippingProtectionEnabled, isShopifyEmiEnabled, isWishlistEnabled, judgemeValidationEnabled,
            krMobileSalesChannelEnabled, liveVideoRealTimeViewerCountEnabled, lockedRouteHidePrice, looxClosePage,
            looxEnabled, loyaltyProgramEnabled, loyaltyRewardEnabled, minMaxifyCombineProductValid, minMaxifyEnabled,
            multiCurrencyEnabled, multiLanguageEnabled, multiSelectionFilterEnabled, multiVendorCheckoutEnabled,
            nativeCheckoutEnabled, needPhoneNumberForRegistration, oldReviewPageEnabled, onboardingPreferencesEnabled,
            onboardPageEnabled, orderNotesEnabled, otpLoginEnabled, playAudioVideoBannerWidget, plus_minus_at_top,
            postAffiliateProEnabled, privateDeliveryEnabled, productCustomizerEnabled,
            productPriceFormatEnglishEnabled, productReviewsEnabled, productVideoEnabled, productWishlistFlagEnabled,
            quantityBreaksEnabled, rateUsEnabled, reachedMinMaxifyMaximumGeneralLimit, recentlyViewed,
            redirectHomeAfterPaymentEnabled, refreshCartEnabled, refreshCartOnCheckoutEnabled, relatedProductsEnabled,
            renberixEnabled, reorderEnabled, restrictCartLimitEnabled, reviewsWebView, rewardifyFlagEnabled,
            rewardsV1Enabled, savedSearchNotifEnabled, shareCollectionEnabled, shopifyMobileSalesChannelEnabled,
            show_cart_reservation_button, showFreeEnabled, showLineItemCount, showLineItemPriceInCart,
            showPlusMinusAtImageBottom, showRewardsInChrome, showShopifyOptionsInDropdown, showWriteReview,
            sortFilterEnabled, sslCertificateValidationEnabled, stackDiscountEnabled, stackEvents, storeLogoDisabled,
            suggestionsEnabled, swapClearCartButtonEnabled, swapMyShopifyDomain, switch_search_suggestion_section,
            taxLabelEnabled, textZipcodeEnabled, trackEvents, valentineEnabled, variantsAsPopupEnabled, viaEnabled,
            webAppleGooglePayEnabled, webEngageEnabled, wishlist_at_top, writeReviewDisabled, writeReviewEnabled,
            writeReviewImageEnabled, zapietDeliveryOptionsEnabled, zipcodeValidatorEnabled, zoomButtonEnabled;
    /**
     * Reset to 0.0 by the sweep.
     */
    public static double BoxlogicValue, itemCustomizorRetailPrice, itemCustomizorSellingPrice;
    /**
     * Reset to 0, except currencyDecimalPlaces, which clearInstance then sets to -1.
     */
    public static int currencyDecimalPlaces, recentlyViewedAging, restricted_cart_limit;
    public static float IMAGE_WIDTH;
    /**
     * New, empty Order objects after each reset rather than null.
     */
    public static Order currentOrder, zenbefenCurrentOrder;
    public static Product2 boxProduct;
    public static List<Category> categories;
    /**
     * Stays null after a reset, unlike categories and cartPageWebViews, which get new empty lists.
     */
    public static List<DynamicObject> deepLinkMappings;
    public static List<WebviewBannerWidget> cartPageWebViews;
    public static AddressConfig addressPageConfig;
    public static DynamicFormConfig dynamicFormConfig;
    public static OnboardingModel onboardingPageModel;
    public static CartWebViewBannerResponse cartWebViewBannerResponse;
    public static Drawable globalPlaceholder;
    /**
     * Typed as Object, so the sweep sets it to null.
     */
    public static Object graphQlData;
    /**
     * Private and reset to the empty string; read and written only through
     * getPriceFormat/setPriceFormat and getrPriceFormat/setrPriceFormat.
     */
    private static String priceFormat, rPriceFormat;
    /**
     * The sweep first gives it an empty JSONObject, then clearInstance sets it back to null.
     */
    private static JSONObject pagesJSONObject;

    static {
        // Runs the reset once when the class is loaded, so the first read of any field sees the
        // same defaults a later clearInstance call would give.
        clearInstance();
    }

    /**
     * Returns every mutable static field to its default. It replaces objects and lists with new
     * ones rather than emptying them, so a reference kept to the old categories list or Order
     * keeps its old contents.
     */
    public static void clearInstance() {
        // getDeclaredFields lists this class's own fields, private ones included, so priceFormat,
        // rPriceFormat and pagesJSONObject are reset too.
        for (Field field : AppSettings.class.getDeclaredFields()) {
            int mod = field.getModifiers();
            // Only plain static fields are reset; instance, final and synthetic fields are
            // skipped.
            if (!Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.isSynthetic()) continue;
            Class<?> type = field.getType();
            try {
                // Picks the default by exact field type: primitives get zero or false, String gets
                // the empty string, JSONObject gets a new empty object, and every other type, such
                // as JSONArray, List and the model classes, gets null.
                field.set(null, type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0)
                        : type == double.class ? Double.valueOf(0) : type == float.class ? Float.valueOf(0)
                        : type == String.class ? "" : type == JSONObject.class ? new JSONObject() : null);
            } catch (IllegalAccessException e) {
                // A failure only logs the stack trace; that field keeps its previous value and the
                // loop moves on to the next field.
                e.printStackTrace();
            }
        }
        // These overrides must come after the loop, which would otherwise overwrite them; these
        // five JSONObjects end as null, not empty.
        bottomBarObject = bottomSheetObject = discountText = onBoardingConfig = pagesJSONObject = null;
        bg_color = bgColor = boxLogicProductBgColor = font_color = tintColor = "#000000";
        lockedRouteBgColor = lockedRouteButtonColor = "#000000";
        lockedRouteAll = "all";
        lockedRouteProductPage = "/products";
        lockedRouteSeparator = "|";
        // -1 rather than the 0 the sweep gave, so it differs from a real setting of zero decimal
        // places.
        currencyDecimalPlaces = -1;
        // Device screen width divided by 2.5, read through Resources.getSystem without a Context;
        // for example, a 1080-pixel-wide screen gives 1080 / 2.5 = 432.0.
        IMAGE_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels / 2.5f;
        currentOrder = new Order();
        zenbefenCurrentOrder = new Order();
        // boxProduct gets a new Product2 whose product id is set to the empty string.
        boxProduct = new Product2();
        boxProduct.setProductID("");
        // New lists on each reset, so getCategories returns an empty list rather than null until
        // setCategories replaces it.
        categories = new ArrayList<>();
        cartPageWebViews = new ArrayList<>();
        addressPageConfig = new AddressConfig();
        onboardingPageModel = new OnboardingModel();
    }

    public static Order getCurrentOrder() {
        return currentOrder;
    }

    /**
     * Replaces the shared reference; the next clearInstance swaps in a new Order.
     */
    public static void setCurrentOrder(Order order) {
        currentOrder = order;
    }

    public static Order getZenbefenCurrentOrder() {
        return zenbefenCurrentOrder;
    }

    public static List<Category> getCategories() {
        return categories;
    }

    /**
     * Stores the given list itself; passing null makes getCategories return null until the next
     * reset.
     */
    public static void setCategories(List<Category> list) {
        categories = list;
    }

    public static JSONObject getPagesJSONObject() {
        return pagesJSONObject;
    }

    /**
     * pagesJSONObject is null after each reset until set here.
     */
    public static void setPagesJSONObject(JSONObject pages) {
        pagesJSONObject = pages;
    }

    /**
     * Empty string after a reset until setPriceFormat runs.
     */
    public static String getPriceFormat() {
        return priceFormat;
    }

    public static void setPriceFormat(String format) {
        priceFormat = format;
    }

    public static String getrPriceFormat() {
        return rPriceFormat;
    }

    public static void setrPriceFormat(String format) {
        rPriceFormat = format;
    }

    /**
     * Mirrors the public currency_comma_enabled field, which is false after a reset.
     */
    public static boolean isCurrencyCommaEnabled() {
        return currency_comma_enabled;
    }
}
