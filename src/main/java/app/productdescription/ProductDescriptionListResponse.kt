/*
 * Models a JSON response listing description blocks, each with HTML content and optional title
 * styling, with Gson mapping the SerializedName keys onto properties.
 */
package app.productdescription

import com.google.gson.annotations.SerializedName

data class ProductDescriptionListResponse (
    @SerializedName("body_html")
    var bodyHtml: List<BodyHtml?>?
) {
    data class BodyHtml (
        @SerializedName("content")
        var content: String?,
        @SerializedName("title")
        var title: Title?
    ) {
        /**
         * Title formatting fields may each be null independently.
         */
        data class Title (
            @SerializedName("fontSize")
            var fontSize: Int?,
            @SerializedName("fontType")
            var fontType: String?,
            @SerializedName("headerType")
            var headerType: String?,
            @SerializedName("name")
            var name: String?,
            @SerializedName("showTitle")
            var showTitle: Boolean?
        )
    }
}
