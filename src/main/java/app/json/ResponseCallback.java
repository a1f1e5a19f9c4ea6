/*
 * Callback that receives a raw OkHttp response body or an error message.
 */
package app.json;

import okhttp3.ResponseBody;

public interface ResponseCallback {
    void onSuccess(ResponseBody responseBody);

    void onFailure(String error);
}
