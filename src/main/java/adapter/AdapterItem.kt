/*
 * Contract for list items exposing an optional numeric id, campaign id and banner widget
 * configuration.
 */
package adapter

import com.qualaro.model.BannerWidgetConfig

interface AdapterItem {
    val id: Int?
    val campaignId: String?
    val widgetData: BannerWidgetConfig?
}
