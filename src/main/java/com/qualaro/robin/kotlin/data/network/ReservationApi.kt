/*
 * Reservation calls whose endpoints are all supplied at call time through @Url; Retrofit resolves
 * a relative url against the base URL and uses an absolute one as given. They claim a reservation,
 * check it out, remove it and read its status for an app and an email.
 */
package com.qualaro.robin.kotlin.data.network

import app.reservation.ReservationProductCheckoutResponse
import app.reservation.ReservationResponse
import app.reservation.ReservationStatusResponse
import kotlinx.coroutines.Deferred
import reservation.ReservationClaimRequest
import reservation.ReservationProductCheckoutRequest
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface ReservationApi {
    @POST
    fun reservationClaimAsync(@Url url: String, @Body body: ReservationClaimRequest): Deferred<ReservationResponse>

    @POST
    fun getReservationCheckoutAsync(@Url url: String, @Body body: ReservationProductCheckoutRequest): Deferred<ReservationProductCheckoutResponse>

    /**
     * A DELETE with no body; the url alone identifies what is removed.
     */
    @DELETE
    fun getReservationRemoveAsync(@Url url: String): Deferred<ReservationResponse>

    @GET
    fun getReservationDataAsync(@Url url: String, @Query("appid") appId: String, @Query("email") email: String): Deferred<ReservationStatusResponse>
}
