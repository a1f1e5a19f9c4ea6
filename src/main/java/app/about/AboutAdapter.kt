/*
 * Shows a list of about-screen sections, one row per AddonsItem. onCreateViewHolder inflates the
 * row layout, and AboutViewHolder looks up its title, nested list, web view and container once.
 * onBindViewHolder then styles the title, turns configured padding into container margins, and
 * attaches a nested AboutDataAdapter to "simpleList" items. When an item is shown and has
 * non-empty config content, it hands the web view to loadHtml, which renders that markup as a
 * page.
 */
package app.about

import analytics2.LanguageManager
import analytics2.fromHtml
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.DialogHelper
import app.model2.AddonsItem
import app.styleables.ViewIds
import com.makebeautyinternational.R
import com.qualaro.model.AppSettings
import com.qualaro.robin.kotlin.crashReporter
import com.qualaro.robin.kotlin.customWidget.CustomTextView
import org.json.JSONArray

class AboutAdapter(
    private var mContext: Context,
    private var addonsItem: List<AddonsItem>,
    private var activity: FragmentActivity
) : RecyclerView.Adapter<AboutAdapter.AboutViewHolder>() {

    @SuppressLint("ObsoleteSdkInt", "SetJavaScriptEnabled")
    private fun loadHtml(view: WebView, item: AddonsItem) {
        view.visibility = View.VISIBLE
        view.webChromeClient = WebChromeClient()
        view.settings.setAllowFileAccessFromFileURLs(true)
        view.tag = (item.name)
        view.settings.allowFileAccess = (true)
        view.setBackgroundColor(Color.TRANSPARENT)
        view.settings.cacheMode = (WebSettings.LOAD_NO_CACHE)
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        view.settings.javaScriptEnabled = true
        view.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        try {
            var css = "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" /> "
            if (item.config?.finalHtml != null) {
                css += (item.config?.finalHtml)

            }
            if (item.config?.content != null) {
                css += (item.config!!.content!!)
            }
            if (AppSettings.multiLanguageEnabled) {
                css = LanguageManager.replaceTranslatedNames(css, JSONArray(item.data))!!
            }
            view.loadDataWithBaseURL("", css, "text/html", "utf-8", "")
        } catch (e: Exception) {
            crashReporter.logException(e, false)
            e.printStackTrace()
        }
    }

    /**
     * The default constructor arguments resolve each child view once per holder, so every later
     * bind reuses the same view references.
     */
    class AboutViewHolder(
        itemView: View,
        var tvTitle: CustomTextView = itemView.findViewById(ViewIds.tvTitle),
        var dataAdapter: RecyclerView = itemView.findViewById(ViewIds.rvAboutDatas),
        var htmlContent: WebView = itemView.findViewById(ViewIds.tvHtmlContent),
        var aboutListLayout: ConstraintLayout = itemView.findViewById(ViewIds.clAboutListLayout)
    ) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: AboutViewHolder, position: Int) {
        val item = addonsItem[position]
        if (item.title!!.showTitle!!) {
            // The HTML-decoded title name is the fallback; a translation found by translateKey
            // replaces it only when it is non-empty.
            var titleText: CharSequence = item.title!!.name.fromHtml()
            if (item.title!!.translateKey != null) {
                val translatedText: CharSequence = LanguageManager.translate(item.title!!.translateKey)
                if (translatedText.isNotEmpty()) {
                    titleText = translatedText
                }
            }
            // Line breaks are removed so the title stays on one line, e.g. "About\nUs" becomes
            // "AboutUs".
            val newTitle: String = titleText.replace("\n".toRegex(), "")
            holder.tvTitle.visibility = View.VISIBLE
            holder.tvTitle.text = newTitle
            holder.tvTitle.setTextColor(Color.parseColor(item.title!!.textColor))
            // fontSize is read as scaled pixels, so the text follows the user's font-size setting.
            holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.title!!.fontSize!!.toFloat())
        } else {
            holder.tvTitle.visibility = View.GONE
        }
        if (item.config != null) {
            if (item.config!!.padding != null) {
                holder.aboutListLayout.requestLayout()
                // Padding is given in dp and converted to pixels, then set as an equal margin on
                // all four sides of the container. The cast assumes the container sits inside a
                // FrameLayout.
                val padding = DialogHelper.DialogUtils.dpToPx(item.config!!.padding!!)
                val layoutParams: FrameLayout.LayoutParams =
                    holder.aboutListLayout.layoutParams as FrameLayout.LayoutParams
                layoutParams.setMargins(padding, padding, padding, padding)
            }
        }

        /**
         * Only "simpleList" items get a nested list. A fresh layout manager and adapter are
         * created on every bind, fed with item.data and the item itself.
         */
        if (item.type.equals("simpleList")) {
            val layoutManager = LinearLayoutManager(mContext)
            holder.dataAdapter.setLayoutManager(layoutManager)
            val contentAdapter = AboutDataAdapter(mContext, item.data?.toList(), activity, item)
            holder.dataAdapter.adapter = contentAdapter
            holder.dataAdapter.visibility = View.VISIBLE
        }
        /**
         * HTML is rendered only when show is true and config content is non-empty. finalHtml alone
         * never triggers loading, though it is included once loading happens.
         */
        if (item.show != null) {
            if (item.show!!) {
                if (item.config != null) {
                    if (item.config!!.content != null) {
                        if (item.config!!.content!!.isNotEmpty()) {
                            this.loadHtml(holder.htmlContent, item)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AboutViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_about_us, parent, false)
        return AboutViewHolder(view)
    }

    /**
     * Each AddonsItem maps to exactly one row.
     */
    override fun getItemCount(): Int {
        return addonsItem.size
    }
}
