// Stand-in of the Shopify Mobile Buy SDK's GraphClient, written from this project's callers: sends Storefront queries and mutations to https://<shop domain>/api/graphql.
package com.shopify.buy3;

import okhttp3.OkHttpClient;

public final class GraphClient {
    /**
     * This stub always builds a default OkHttpClient for each client, whereas the SDK's builder
     * also accepts a caller-supplied OkHttp client; this Builder has no setter for one.
     */
    final OkHttpClient http = new OkHttpClient();
    final String url;
    final String accessToken;

    private GraphClient(String shopDomain, String accessToken) {
        this.url = "https://" + shopDomain + "/api/graphql";
        this.accessToken = accessToken;
    }

    public static Builder builder() {
        return new Builder();
    }

    public GraphCall<Storefront.QueryRoot> queryGraph(Storefront.QueryRootQuery query) {
        return new GraphCall<>(this, query.toString(), Storefront.QueryRoot::new);
    }

    public GraphCall<Storefront.Mutation> mutateGraph(Storefront.MutationQuery query) {
        return new GraphCall<>(this, query.toString(), Storefront.Mutation::new);
    }

    public static final class Builder {
        private String shopDomain;
        private String accessToken;

        public Builder shopDomain(String shopDomain) {
            this.shopDomain = shopDomain;
            return this;
        }

        public Builder accessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public GraphClient build() {
            return new GraphClient(shopDomain, accessToken);
        }
    }
}
