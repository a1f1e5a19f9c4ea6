/*
 * Callback contract that delivers either a raw ResponseBody on success or a Throwable on error.
 */
package app.viewmodel

import okhttp3.ResponseBody

interface ResultCallback {
    fun onSuccess(result: ResponseBody)
    fun onError(message: Throwable)
}
