// Stand-in of Google Analytics v4 (play-services-analytics) for this build: hits are kept on the device, nothing is sent.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the action name apart from the transaction and checkout fields; putInto, which has no
 * counterpart in the library's ProductAction, copies only those fields and not the action.
 */
public class ProductAction {
    public static final String ACTION_ADD = "add";
    public static final String ACTION_CHECKOUT = "checkout";
    public static final String ACTION_DETAIL = "detail";
    public static final String ACTION_PURCHASE = "purchase";
    public static final String ACTION_REMOVE = "remove";

    private final String action;
    private final Map<String, String> fields = new HashMap<>();

    public ProductAction(String action) {
        this.action = action;
    }

    private ProductAction put(String key, Object value) {
        if (value != null) fields.put(key, String.valueOf(value));
        return this;
    }

    public String getAction() { return action; }
    public ProductAction setTransactionId(String id) { return put("&ti", id); }
    public ProductAction setTransactionAffiliation(String affiliation) { return put("&ta", affiliation); }
    public ProductAction setTransactionRevenue(double revenue) { return put("&tr", revenue); }
    public ProductAction setTransactionTax(double tax) { return put("&tt", tax); }
    public ProductAction setTransactionShipping(double shipping) { return put("&ts", shipping); }
    public ProductAction setTransactionCouponCode(String couponCode) { return put("&tcc", couponCode); }
    public ProductAction setCheckoutStep(int step) { return put("&cos", step); }

    public void putInto(Map<String, String> hit) {
        hit.putAll(fields);
    }
}
