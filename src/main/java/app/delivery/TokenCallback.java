/*
 * Reads the token and sends a checkout update carrying the collected keys and the original
 * callback; a missing token or failed fetch reports an empty string to that callback.
 */
package app.delivery;

import org.json.JSONObject;

import app.json.ResultCallback;

class TokenCallback implements ResultCallback<JSONObject> {
    @Override public void onSuccess(JSONObject tokenResult) {
        try {
            String token = tokenResult.getString("token");
            ZapietApi.sendCheckoutUpdate(token, outer.keys, outer.callback);
        } catch (Exception e) {
            e.printStackTrace();
            outer.callback.onSuccess("");
        }
    }

    TokenCallback(KeyCollectCallback outer) {
    this.outer = outer;
  }

  final KeyCollectCallback outer;

    @Override public void onFailure(String error) {
        outer.callback.onSuccess("");
    }

}
