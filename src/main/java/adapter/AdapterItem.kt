package adapter

import com.qualaro.model.BannerWidgetConfig

/** A row of the home feed list: its widget id, campaign and widget config. */
interface AdapterItem {
    val id: Int?
    val campaignId: String?
    val widgetData: BannerWidgetConfig?
}
