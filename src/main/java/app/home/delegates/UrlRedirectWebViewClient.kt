/*
 * Intercepts link loads in a WebView and turns them into in-app navigation. Links whose scheme
 * starts with "vjr" carry type and value query parameters, and the value is looked up in dataArray
 * to get a display name. http and https links become "url" navigation. Every request is reported
 * as handled, so the WebView never loads a link itself.
 */
package app.home.delegates

import analytics2.NavigationHelper
import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.dialog.DialogHelper
import com.google.android.material.internal.ContextUtils
import com.qualaro.model.DynamicObject
import com.qualaro.robin.kotlin.appLogger
import org.json.JSONArray

class UrlRedirectWebViewClient(
    private val context: Context,
    dataJSONArray: JSONArray
) : WebViewClient() {
    private var dataArray: JSONArray = dataJSONArray

    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        // A request without a URL is consumed and nothing happens.
        val url = request.url ?: return true
        if (url.scheme!!.startsWith("vjr")) {
            try
            {
                // A missing value parameter throws here, is caught below, and skips navigation.
                val widgetData  =
                DialogHelper.DialogUtils.findTranslatedValue(
                    dataArray,
                    url.getQueryParameter("value")!!
                )
                val dynamicObject= DynamicObject()
                dynamicObject.name = widgetData
                dynamicObject.type = url.getQueryParameter("type")
                dynamicObject.value = url.getQueryParameter("value")
                // The view's tag string is passed as the navigation source label.
                NavigationHelper.navigateByLink(ContextUtils.getActivity(context), context, dynamicObject,view.tag.toString())
            }catch (e:Exception){
                appLogger.d(e, false)
                e.printStackTrace()
            }
        }else if (url.scheme!!.startsWith("http")){
            try {
                val dynamicObject= DynamicObject()
                dynamicObject.name = ""
                dynamicObject.type = "url"
                dynamicObject.value = request.url.toString()
                NavigationHelper.navigateByLink(ContextUtils.getActivity(context), context, dynamicObject,view.tag.toString())
            }catch (e:Exception){
                appLogger.d(e, false)
                e.printStackTrace()
            }
        }
        // Returning true for every scheme, unknown ones included, stops the WebView from loading
        // the page.
        return true
    }

}
