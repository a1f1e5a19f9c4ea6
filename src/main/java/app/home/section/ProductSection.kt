/*
 * Bundles products and promoted sections with an optional banner widget config into one adapter
 * item.
 */
package app.home.section

import adapter.AdapterItem
import com.qualaro.model.BannerWidgetConfig
import com.qualaro.model.Product2
import com.qualaro.model.ProductSection2

class ProductSection(
    val products:List<Product2>,
    val promotedItems:List<ProductSection2>,
    val widget: BannerWidgetConfig?):
    AdapterItem {
    override val id: Int? get() =widgetData?.id
    /**
     * Always null, so no campaign is attached to this section.
     */
    override val campaignId: String? get() =null
    override val widgetData: BannerWidgetConfig? get() =widget

}
