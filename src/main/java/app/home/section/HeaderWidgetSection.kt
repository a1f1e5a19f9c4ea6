/*
 * Adapter item wrapping a header widget's config. Its id comes from that config and is null when
 * there is none; campaignId is always null.
 */
package app.home.section

import adapter.AdapterItem
import com.qualaro.model.BannerWidgetConfig

class HeaderWidgetSection(
    val widget: BannerWidgetConfig?
    ): AdapterItem {
    override val id: Int? get() =widgetData?.id
    override val campaignId: String? get() =null
    override val widgetData: BannerWidgetConfig? get() =widget

}
