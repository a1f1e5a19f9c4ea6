/*
 * Carries one product's details, nested inside a reservation claim request.
 */
package reservation

data class ReservationClaimProductDetailsRequest(
    var productId: String? = null,
    var image: String? = null,
    var productTitle : String? = null,
    var sku: String? = null,
    var sellingPrice: String? = null,
    var retailPrice: String? = null,
    var quantity: String? = null,
    var variantId: String? = null,
    var variantTitle : String? = null,
    var campaignId: String? = null
)
