/*
 * Declares the reservation claim, checkout, removal and status lookups, each taking the full
 * endpoint url from the caller. A companion factory builds ReservationRepositoryImpl from a
 * Context and a ReservationApi.
 */
package app.repository

import android.content.Context
import app.dialog.ApiCall
import app.dialog.DebugLogger
import app.reservation.ReservationProductCheckoutResponse
import app.reservation.ReservationResponse
import app.reservation.ReservationStatusResponse
import com.qualaro.robin.kotlin.data.network.ReservationApi
import lazy.LazyValue
import reservation.ReservationClaimRequest
import reservation.ReservationProductCheckoutRequest

interface ReservationRepository {
    fun claimReservation(
        url: String,
        reservationClaimRequest: ReservationClaimRequest
    ): ApiCall<ReservationResponse>

    fun checkoutReservation(
        url: String,
        reservationProductCheckoutRequest: ReservationProductCheckoutRequest
    ): ApiCall<ReservationProductCheckoutResponse>

    fun removeReservation(
        url: String
    ): ApiCall<ReservationResponse>

    /**
     * Only this lookup takes appId and email as separate parameters; the other operations take
     * just the url, plus a request body for claim and checkout.
     */
    fun getReservationData(
        url: String,
        appId: String,
        email: String
    ): ApiCall<ReservationStatusResponse>

    // Builds the repository from args[0] (Context) and args[1] (ReservationApi)
    companion object : LazyValue<ReservationRepository>() {
        // Arguments are checked in order, Context first. Failures are logged through DebugLogger
        // and rethrown as a RuntimeException holding only the message.
        override fun create(vararg args: Any?): ReservationRepository = try {
            if (args[0] !is Context) throw IllegalArgumentException("args[0] must be a Context")
            if (args[1] !is ReservationApi) throw IllegalArgumentException("args[1] must be a ReservationRepository")
            ReservationRepositoryImpl(args[0] as Context, args[1] as ReservationApi)
        } catch (e: Exception) {
            DebugLogger.log(
                "ReservationRepository",
                e.message.toString()
            )
            throw RuntimeException(e.message.toString())
        }
    }
}
