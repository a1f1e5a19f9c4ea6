/*
 * Builds an adapter delegate that shows an HtmlWidgetSection in a WebView set up for JavaScript,
 * no caching and a transparent background. Each bind either loads a URL from the widget config or
 * loads inline HTML. The inline HTML gets a viewport tag prepended and, when multi-language is on,
 * is passed through LanguageManager. Clicks take one of two paths: UrlRedirectWebViewClient
 * handles links inside multi-click content, and otherwise a tap on the whole view opens the
 * configured DynamicObject through NavigationHelper.
 */
package app.home.delegates

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import app.databinding.WebViewBinding
import app.dialog.setViewVisible
import app.home.item.AdapterItem
import app.home.section.HtmlWidgetSection
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.qualaro.model.AddonWidget
import com.qualaro.model.AppSettings
import com.qualaro.model.DynamicObject
import com.qualaro.robin.fragment.SuperFragment
import com.qualaro.robin.kotlin.errorLogger
import analytics2.LanguageManager
import analytics2.NavigationHelper

/**
 * The context must be an Activity, because launchHtmlAddon casts it when the view is clicked.
 */
fun createDelegate(context: Context): AdapterDelegate<List<AdapterItem>> {
    return adapterDelegateViewBinding<HtmlWidgetSection, AdapterItem, WebViewBinding>(
        { inflater, parent -> WebViewBinding.inflate(inflater, parent, false) },
        { item, _, _ -> item is HtmlWidgetSection },
        {
            LayoutInflater.from(it.getContext())
        }
    ) {

        // This runs once per view holder, so the list only ever receives this holder's own
        // WebView, added again on each bind.
        val list = ArrayList<WebView>()

        bind {

            val htmlAddon: AddonWidget? = item.widget
            if (htmlAddon != null) {
                if (!htmlAddon.isShow) {
                    itemView.setViewVisible(false)
                    return@bind
                }

                binding.titleWidget.bind(htmlAddon.title,htmlAddon.addOnConfig,htmlAddon.isShowTitle)
                // Every setting is reapplied on each bind, because a recycled WebView keeps
                // whatever the previous bind set.
                binding.webView.webChromeClient = WebChromeClient()
                binding.webView.tag = htmlAddon.addonName
                binding.webView.settings.allowFileAccess = true
                binding.webView.setBackgroundColor(Color.TRANSPARENT)
                binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
                binding.webView.setLayerType(
                    View.LAYER_TYPE_HARDWARE,
                    null
                )
                binding.webView.settings.javaScriptEnabled = true
                binding.webView.settings.layoutAlgorithm =
                    WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING

                // A failure anywhere in this block is logged and printed, and the row is still
                // made visible afterwards.
                try {
                    val dynamicObject = DynamicObject()
                    dynamicObject.type = htmlAddon.addOnConfig.getString("type")
                    dynamicObject.value = htmlAddon.addOnConfig.getString("value")

                    // The url key is loaded only when loadFromUrl is present and true; if it is
                    // missing or false, the inline HTML path is taken.
                    if (htmlAddon.addOnConfig.has("loadFromUrl") && htmlAddon.addOnConfig.getBoolean("loadFromUrl")) {
                        binding.webView.loadUrl(htmlAddon.addOnConfig.getString("url"))
                    }else {

                        // final_html is preferred over content when both exist; either way the
                        // viewport meta tag is prepended so the page scales to the device width.
                        val htmlContent = "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" /> "+if (htmlAddon.addOnConfig.has("final_html")) htmlAddon.addOnConfig.getString("final_html") else htmlAddon.addOnConfig.getString("content")

                        val finalContent =
                            if (AppSettings.multiLanguageEnabled) {
                                LanguageManager.replaceTranslatedNames(
                                    htmlContent,
                                    htmlAddon.dataJSONArray
                                )
                            } else {
                                htmlContent
                            }

                        // finalContent!! throws if the translation step returned null, and the
                        // catch below then logs that error.
                        binding.webView.loadDataWithBaseURL(
                            "", finalContent!!,
                            "text/html", "utf-8", ""
                        )
                    }

                     var isMultiClick = false

                    // Multi-click content handles its own links; otherwise the whole view opens the addon
                    if (htmlAddon.addOnConfig.has("multi_click") && htmlAddon.addOnConfig.getBoolean("multi_click")) {
                        binding.webView.webViewClient =
                            UrlRedirectWebViewClient(
                                context,
                                htmlAddon.dataJSONArray
                            )
                        // The flag is set only here, so the whole-view click listener is attached
                        // only when multi_click is missing or false.
                        isMultiClick = true
                    }

                    if (!isMultiClick) {
                        // The click navigates with the DynamicObject built above from the type and
                        // value keys, labelled as an Html Addon.
                        binding.webView.setOnClickListener {
                            launchHtmlAddon(
                                context,
                                dynamicObject,
                                it
                            )
                        }
                    }


                    list.add(binding.webView)
                    // onResume restarts this WebView if it was paused, while resumeTimers resumes
                    // timers for all WebViews in the process.
                    binding.webView.onResume()
                    binding.webView.resumeTimers()
                    // The shared loading flag on SuperFragment is cleared only when setup reached
                    // this point without throwing.
                    SuperFragment.loading = false
                }catch (e:Exception){
                    errorLogger.logError(e, false)
                    e.printStackTrace()
                }
                // The row is shown even after a caught failure, so a bad config leaves an empty or
                // partly set-up WebView visible.
                itemView.setViewVisible(true)
            }
        }

    }
}

/**
 * The context is cast to Activity at click time, so a non-Activity context throws here instead of
 * navigating.
 */
private fun launchHtmlAddon(
    context: Context,
    dynamicObject: DynamicObject,
    view: View?
) {
    NavigationHelper.navigateByLink(
        context as Activity,
        context,
        dynamicObject,
        "Html Addon"
    )
}
