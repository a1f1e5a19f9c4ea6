/*
 * Holds one product as parsed by Gson from JSON, with every field nullable and defaulting to null
 * so that missing keys leave nulls. It nests image, images, variants and options models, and it
 * also carries flat variant-level keys directly. All properties are var, so code can change them
 * after parsing.
 */
package app.livevideo

import com.google.gson.annotations.SerializedName

/**
 * Several keys map to differently named properties: variant_id to optionString, variant_title to
 * optionTitle, price to sellingPrice, and compare_at_price to retailPrice. adapterPosition has no
 * annotation, so Gson only matches it to an adapterPosition key.
 */
data class ProductsItem(

    @SerializedName("handle")
    var handle: String? = null,

    @SerializedName("product_start_time")
    var productStartTime: String? = null,

    @SerializedName("image")
    var image: Image? = null,

    @SerializedName("images")
    var images: List<ImagesItem>? = null,

    @SerializedName("variants")
    var variants: List<VariantsItem>? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("vendor")
    var vendor: String? = null,

    @SerializedName("options")
    var options: List<OptionsItem>? = null,

    @SerializedName("id")
    var id: Long? = null,

    @SerializedName("variant_id")
    var optionString: String? = null,

    @SerializedName("variant_title")
    var optionTitle: String? = null,

    @SerializedName("price")
    var sellingPrice: String? = null,

    @SerializedName("compare_at_price")
    var retailPrice: String? = null,

    @SerializedName("sku")
    var sku: String? = null,

    @SerializedName("barcode")
    var barcode: String? = null,

    @SerializedName("available_quantity")
    var availableQuantity: Int? = null,

    var adapterPosition: Int? = null
)
