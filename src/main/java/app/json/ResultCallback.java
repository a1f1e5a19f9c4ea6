/*
 * Callback that delivers a typed result or an error message.
 */
package app.json;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(String error);
}
