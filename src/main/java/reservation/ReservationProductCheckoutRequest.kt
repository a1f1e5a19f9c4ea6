/*
 * Bundles reservation, email, app and checkout identifiers; every field may be left null.
 */
package reservation

data class ReservationProductCheckoutRequest  (
    var checkoutReserveId: String? = null,
    var email: String? = null,
    var appId: String? = null,
    var checkoutToken: String? = null,
    var checkoutId: String? = null
)
