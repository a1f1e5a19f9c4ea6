// Stand-in of the Shopify Mobile Buy SDK's GraphCallResult, written from this project's callers: an answer (Success) or a failed call (Failure).
package com.shopify.buy3;

public abstract class GraphCallResult<T> {

    private GraphCallResult() {
    }

    public static final class Success<T> extends GraphCallResult<T> {
        private final GraphResponse<T> response;

        Success(GraphResponse<T> response) {
            this.response = response;
        }

        public GraphResponse<T> getResponse() {
            return response;
        }
    }

    public static final class Failure<T> extends GraphCallResult<T> {
        private final GraphError error;

        Failure(GraphError error) {
            this.error = error;
        }

        public GraphError getError() {
            return error;
        }
    }
}
