/*
 * Bundles dynamic objects and an optional banner widget config into one adapter item.
 */
package app.home.section

import adapter.AdapterItem
import com.qualaro.model.BannerWidgetConfig
import com.qualaro.model.DynamicObject

class DynamicObjectSection(
    val dynamicObjects:List<DynamicObject>,
    val widget: BannerWidgetConfig?):
    AdapterItem {
    /**
     * Null whenever no widget is given.
     */
    override val id: Int? get() =widgetData?.id
    override val campaignId: String? get() =null
    override val widgetData: BannerWidgetConfig? get() =widget

}
