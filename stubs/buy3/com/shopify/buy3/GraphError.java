// Stand-in of the Shopify Mobile Buy SDK's GraphError, written from this project's callers: why a call brought no answer.
package com.shopify.buy3;

public class GraphError extends Exception {

    GraphError(String message, Throwable cause) {
        super(message, cause);
    }

    public static class CallCanceledError extends GraphError {
        CallCanceledError() {
            super("Call canceled", null);
        }
    }

    public static class HttpError extends GraphError {
        HttpError(int code, String message) {
            super("HTTP(" + code + ") " + message, null);
        }
    }

    public static class NetworkError extends GraphError {
        NetworkError(Throwable cause) {
            super("Failed to execute GraphQL http request", cause);
        }
    }

    public static class ParseError extends GraphError {
        ParseError(Throwable cause) {
            super("Failed to parse GraphQL http response", cause);
        }
    }
}
