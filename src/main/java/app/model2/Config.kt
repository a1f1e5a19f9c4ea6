/*
 * Describes a block of layout and display settings read from JSON with Gson, one nullable property
 * per key. Each annotation ties a Kotlin property to the exact JSON key, which mixes snake_case
 * names such as "show_data_title" with camelCase ones such as "imageWidth". Nothing here sets
 * defaults beyond null, so whatever reads a Config decides what an absent setting means.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class Config(
    @SerializedName("imageWidth")
    val imageWidth: Int? = null,

    @SerializedName("padding")
    val padding: Int? = null,

    @SerializedName("fontType")
    val fontType: String? = null,

    @SerializedName("show_data_title")
    val showDataTitle: Boolean? = null,

    @SerializedName("hide_color_placeholder")
    val hideColorPlaceholder: Boolean? = null,

    @SerializedName("showTitle")
    val showTitle: Boolean? = null,

    @SerializedName("showTopBottomPadding")
    val showTopBottomPadding: Boolean? = null,

    @SerializedName("aspectRatio")
    val aspectRatio: String? = null,

    @SerializedName("fontSize")
    val fontSize: Int? = null,

    @SerializedName("instagram_handle")
    val instagramHandle: String? = null,

    @SerializedName("bgColor")
    val bgColor: String? = null,

    @SerializedName("columns")
    val columns: Int? = null,

    @SerializedName("titleStyle")
    val titleStyle: String? = null,

    @SerializedName("imageHeight")
    val imageHeight: Int? = null,

    @SerializedName("vertical_price_display")
    val verticalPriceDisplay: Boolean? = null,

    @SerializedName(value = "show_option_title")
    val showOptionTitle: Boolean? = null,

    @SerializedName("view_all")
    val viewAll: ViewAllStyle? = null,

    @SerializedName("show_secondary_discount")
    val showSecondaryDiscount: Boolean? = null,

    @SerializedName("center_contents")
    val centerContents: Boolean? = null,

    @SerializedName("nameLines")
    val nameLines: Int? = null,

    @SerializedName("collection_id")
    val collectionId: String? = null,

    @SerializedName("show_subtitle")
    val showSubtitle: Boolean? = null,

    @SerializedName("show_vendor")
    val showVendor: Boolean? = null,

    @SerializedName("show_badge_discount")
    val showBadgeDiscount: Boolean? = null,

    @SerializedName("border_enabled")
    val borderEnabled: Boolean? = null,

    @SerializedName("showMrp")
    val showMrp: Boolean? = null,

    @SerializedName("show_plus_minus")
    val showPlusMinus: Boolean? = null,

    @SerializedName("collection_name")
    val collectionName: String? = null,

    @SerializedName("collection_product_count")
    val collectionProductCount: Int? = null,

    @SerializedName("showDiscount")
    val showDiscount: Boolean? = null,

    @SerializedName("indicatorShape")
    val indicatorShape: String? = null,

    @SerializedName("showIndicator")
    val showIndicator: Boolean? = null,

    @SerializedName("indicatorTheme")
    val indicatorTheme: String? = null,

    @SerializedName("app_container_template")
    val appContainerTemplate: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("multi_click")
    val multiClick: Boolean? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("final_html")
    val finalHtml: String? = null,

    @SerializedName("value")
    val value: String? = null,

    @SerializedName("app_item_template")
    val appItemTemplate: String? = null,

    @SerializedName("content")
    val content: String? = null,

    @SerializedName("showArrow")
    val showArrow: Boolean? = null,

    @SerializedName("showDivider")
    val showDivider: Boolean? = null,

    @SerializedName("textPadding")
    val textPadding: Int? = null
)
