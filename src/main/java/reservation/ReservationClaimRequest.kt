/*
 * Pairs a claimed product's details with app, email and live video identifiers.
 */
package reservation

data class ReservationClaimRequest(
     var productDetails: ReservationClaimProductDetailsRequest? = null,
     var appId: String? = null,
     var emailId: String? = null,
     var liveVideoId: String? = null
)
