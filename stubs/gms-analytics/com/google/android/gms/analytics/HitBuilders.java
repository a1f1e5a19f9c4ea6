// Stand-in of Google Analytics v4 (play-services-analytics) for this build: hits are kept on the device, nothing is sent.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> hit = new HashMap<>();
        private int products, impressions;

        @SuppressWarnings("unchecked")
        protected T set(String key, String value) {
            if (value != null) hit.put(key, value);
            return (T) this;
        }

        public T addProduct(Product product) {
            products++;
            product.putInto(hit, "&pr" + products);
            return set("&pr", String.valueOf(products));
        }

        /**
         * Every impression is filed under list 1 whatever impressionList is, while the real
         * builder numbers each distinct list.
         */
        public T addImpression(Product product, String impressionList) {
            impressions++;
            product.putInto(hit, "&il1pi" + impressions);
            return set("&il1nm", impressionList);
        }

        public T setProductAction(ProductAction action) {
            action.putInto(hit);
            return set("&pa", action.getAction());
        }

        /**
         * Only these three utm parameters are read; the real builder also takes others such as
         * utm_term and gclid.
         */
        public T setCampaignParamsFromUrl(String url) {
            android.net.Uri uri = android.net.Uri.parse(url);
            set("&cs", uri.getQueryParameter("utm_source"));
            set("&cm", uri.getQueryParameter("utm_medium"));
            return set("&cn", uri.getQueryParameter("utm_campaign"));
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }
    }
}
