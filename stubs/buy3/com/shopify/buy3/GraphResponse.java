// Stand-in of the Shopify Mobile Buy SDK's GraphResponse, written from this project's callers: the parsed data and the GraphQL errors of an answer.
package com.shopify.buy3;

import com.shopify.graphql.support.Error;

import java.util.List;

public final class GraphResponse<T> {
    private final T data;
    private final List<Error> errors;

    GraphResponse(T data, List<Error> errors) {
        this.data = data;
        this.errors = errors;
    }

    public T getData() {
        return data;
    }

    public List<Error> getErrors() {
        return errors;
    }

    public boolean getHasErrors() {
        return !errors.isEmpty();
    }
}
