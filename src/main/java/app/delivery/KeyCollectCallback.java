/*
 * Gathers cart keys from several requests that share one JSONArray of keys and a one-element
 * counter array. Each success appends a {key, properties: []} entry, and every reply, success or
 * failure, decrements the counter. The reply that brings the counter to zero starts a token fetch
 * handled by TokenCallback. If that last reply is a failure and no key was collected, it reports
 * an empty string instead.
 */
package app.delivery;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cart.CartApi2;
import app.json.ResultCallback;

class KeyCollectCallback implements ResultCallback<JSONObject> {
    @Override public void onSuccess(JSONObject response) {
        try {
            String key = response.getString("key");
            JSONObject cartProduct = new JSONObject();
            cartProduct.put("key", key);
            cartProduct.put("properties", new JSONArray());
            keys.put(cartProduct);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The decrement sits outside the try, so a malformed response still counts as answered.
        pending[0]--;
        if (pending[0] == 0) {
            CartApi2.fetchToken(true, new TokenCallback(KeyCollectCallback.this));
        }
    }

    KeyCollectCallback(JSONArray keys, int[] pending, ResultCallback callback) {
    this.keys = keys;
    this.pending = pending;
    this.callback = callback;
  }
  final JSONArray keys;
  final int[] pending;
  final ResultCallback callback;
    @Override public void onFailure(String error) {
        pending[0]--;
        if (pending[0] == 0) {
            if (keys.length() > 0) {
                CartApi2.fetchToken(true, new TokenCallback(KeyCollectCallback.this));
            } else {
                callback.onSuccess("");
            }
        }
    }

}
