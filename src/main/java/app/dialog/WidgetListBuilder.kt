/*
 * Turns a home page's widget list into adapter items, choosing a section class from each widget's
 * addOnType. Widgets of an unlisted type, and type 19 widgets with no data entries, map to null
 * and are dropped, so the result can be shorter than the input. Section data comes from the
 * widget's JSON array, either as products parsed by StoreJsonParser or as DynamicObject entries
 * built here.
 */
package app.dialog

import analytics2.LanguageManager
import android.content.Context
import app.adapter.AdapterItem
import app.home.section.ArrayDynamicObjectSection
import app.home.section.BannerSection
import app.home.section.CategorySection
import app.home.section.DynamicListSection
import app.home.section.DynamicObjectSection
import app.home.section.HeaderWidgetSection
import app.home.section.HtmlWidgetSection
import app.home.section.ProductSection
import app.home.section.ProductSectionB
import app.home.section.SingleDynamicObjectSection
import app.home.section.SliderSection
import app.home.section.WidgetOnlySection
import app.home.section.WidgetOnlySectionD
import app.home.section.WidgetOnlySectionE
import app.home.section.WidgetOnlySectionF
import app.json.StoreJsonParser
import com.qualaro.model.AddonWidget
import com.qualaro.model.Category
import com.qualaro.model.DynamicObject
import com.qualaro.model.HomePage
import com.qualaro.model.ProductSection2
import org.json.JSONObject

object WidgetListBuilder {

    fun buildWidgets(context: Context, page: HomePage): List<AdapterItem> =
        page.widgetList.orEmpty().mapNotNull { buildWidget(context, it) }

    private fun buildWidget(context: Context, widget: AddonWidget): AdapterItem? = when (widget.addOnType) {
        1 -> SliderSection(dynamicObjects(widget), widget)
        // Each parsed product is paired with a fresh empty ProductSection2, so the two lists
        // always match in size; 3 products give 3 placeholders.
        2 -> products(context, widget).let { ProductSection(it, List(it.size) { ProductSection2() }, widget) }
        6 -> ArrayDynamicObjectSection(ArrayList(dynamicObjects(widget)), widget)
        7 -> BannerSection(dynamicObjects(widget), widget)
        9 -> WidgetOnlySectionE(widget)
        // dynamicObjects runs twice here, so the Category list and the DynamicObject list are
        // built from separate object instances.
        10 -> CategorySection(dynamicObjects(widget).map { category(it) }, dynamicObjects(widget), widget)
        11 -> products(context, widget).let { ProductSectionB(it, List(it.size) { ProductSection2() }, widget) }
        12 -> DynamicObjectSection(dynamicObjects(widget), widget)
        13 -> HeaderWidgetSection(widget)
        15 -> WidgetOnlySectionF(widget)
        16 -> HtmlWidgetSection(widget)
        // Only the first data entry is used, after videoBanner copies the aspect ratio and overlay
        // strings from the widget config onto it.
        19 -> dynamicObjects(widget).firstOrNull()?.let { SingleDynamicObjectSection(videoBanner(it, widget), widget) }
        21 -> WidgetOnlySection(widget)
        // Type 22 becomes WidgetOnlySectionD only when a config exists and contains
        // selected_preference; otherwise it becomes a dynamic list.
        22 -> if (widget.addOnConfig?.has("selected_preference") == true) WidgetOnlySectionD(widget)
              else DynamicListSection(dynamicObjects(widget), widget)
        else -> null
    }

    private fun products(context: Context, widget: AddonWidget) = StoreJsonParser.parseProducts(widget.dataJSONArray, context)

    private fun dynamicObjects(widget: AddonWidget): List<DynamicObject> {
        val data = widget.dataJSONArray ?: return emptyList()
        // Array entries that are not objects make optJSONObject return null and are skipped;
        // optString fills missing keys with empty strings.
        return (0 until data.length()).mapNotNull { data.optJSONObject(it) }.map { json ->
            DynamicObject().apply {
                name = LanguageManager.translateName(json)
                type = json.optString("type")
                value = json.optString("value")
                imageUrl = json.optString("imageUrl")
                thumbnailImage = json.optString("thumbnail_image")
                // videoUrl is set only when the key exists; otherwise the object keeps its own
                // value.
                if (json.has("videoUrl")) videoUrl = json.getString("videoUrl")
                jsonObject = json
                this.widget = widget
            }
        }
    }

    private fun videoBanner(dynamicObject: DynamicObject, widget: AddonWidget): DynamicObject {
        val config = widget.addOnConfig ?: JSONObject()
        // A missing config or a missing key gives an aspect ratio of 0.5625 and a null overlay
        // array.
        dynamicObject.aspectRatio = config.optDouble("aspectRatio", 0.5625)
        dynamicObject.overlayString = config.optJSONArray("overlay_strings")
        return dynamicObject
    }

    private fun category(dynamicObject: DynamicObject) = Category().apply {
        name = dynamicObject.name
        type = dynamicObject.type
        value = dynamicObject.value
        imageUrl = dynamicObject.imageUrl
    }
}
