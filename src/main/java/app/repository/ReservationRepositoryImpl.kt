/*
 * Turns each ReservationApi endpoint into a deferred ApiCall built with the Default and Main
 * dispatchers. Nothing is sent until execute runs. The caller's url is passed through without
 * adding the app id or any other config value.
 */
package app.repository

import android.content.Context
import app.dialog.ApiCall
import app.reservation.ReservationProductCheckoutResponse
import app.reservation.ReservationResponse
import app.reservation.ReservationStatusResponse
import com.qualaro.robin.kotlin.data.network.ReservationApi
import kotlinx.coroutines.Dispatchers
import reservation.ReservationClaimRequest
import reservation.ReservationProductCheckoutRequest

class ReservationRepositoryImpl(
    private val context: Context,
    private val reservationApi: ReservationApi
) : ReservationRepository {

    /**
     * Claim and removal both yield ReservationResponse, so a caller can handle both results with
     * the same type.
     */
    override fun claimReservation(
        url: String,
        reservationClaimRequest: ReservationClaimRequest
    ): ApiCall<ReservationResponse> {
        return object : ApiCall<ReservationResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): ReservationResponse =
                reservationApi.reservationClaimAsync(
                    url,
                    reservationClaimRequest
                ).await()
        }
    }

    /**
     * Checkout sends the caller's request object to the given url and returns its own checkout
     * response type.
     */
    override fun checkoutReservation(
        url: String,
        reservationProductCheckoutRequest: ReservationProductCheckoutRequest
    ): ApiCall<ReservationProductCheckoutResponse> {
        return object : ApiCall<ReservationProductCheckoutResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): ReservationProductCheckoutResponse =
                reservationApi.getReservationCheckoutAsync(
                    url,
                    reservationProductCheckoutRequest
                ).await()
        }
    }

    /**
     * Removal takes no body; the url is the only input forwarded to the API.
     */
    override fun removeReservation(
        url: String
    ): ApiCall<ReservationResponse> {
        return object : ApiCall<ReservationResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): ReservationResponse =
                reservationApi.getReservationRemoveAsync(url).await()
        }
    }

    /**
     * appId comes from the caller here rather than from AppConfig.APP_ID, so any app id can be
     * queried. url, appId and email are forwarded in that order.
     */
    override fun getReservationData(
        url: String,
        appId: String,
        email: String
    ): ApiCall<ReservationStatusResponse> {
        return object : ApiCall<ReservationStatusResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): ReservationStatusResponse =
                reservationApi.getReservationDataAsync(url, appId, email).await()
        }
    }

}
