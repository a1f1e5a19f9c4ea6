// Stand-in of Google Analytics v4 (play-services-analytics) for this build: hits are kept on the device, nothing is sent.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds product fields as strings; its public putInto, which copies them under a prefix, has no
 * counterpart in the library's Product.
 */
public class Product {
    private final Map<String, String> fields = new HashMap<>();

    private Product put(String key, Object value) {
        if (value != null) fields.put(key, String.valueOf(value));
        return this;
    }

    public Product setId(String id) { return put("id", id); }
    public Product setName(String name) { return put("nm", name); }
    public Product setCategory(String category) { return put("ca", category); }
    public Product setBrand(String brand) { return put("br", brand); }
    public Product setVariant(String variant) { return put("va", variant); }
    public Product setPrice(double price) { return put("pr", price); }
    public Product setQuantity(int quantity) { return put("qt", quantity); }
    public Product setCouponCode(String couponCode) { return put("cc", couponCode); }
    public Product setPosition(int position) { return put("ps", position); }

    public void putInto(Map<String, String> hit, String prefix) {
        for (Map.Entry<String, String> e : fields.entrySet()) hit.put(prefix + e.getKey(), e.getValue());
    }
}
