/*
 * Wraps four reservation calls on the repository (fetch, claim, details, checkout) and reports
 * each outcome through the caller's callbacks instead of returned values. Every method first
 * checks connectivity and, when offline, calls the error callback with "NO INTERNET CONNECTION"
 * without touching the repository. When online it subscribes with an error handler first and a
 * success handler second. Fetch, claim and details accept a response only when its status is
 * exactly "success" and turn any other status into an error carrying the response message, while
 * checkout passes results through unchanged.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.reservation.ReservationProductCheckoutResponse
import app.reservation.ReservationResponse
import app.reservation.ReservationStatusResponse
import app.repository.ReservationRepository
import com.qualaro.model.AppConfig
import com.qualaro.model.UserSession
import com.qualaro.robin.kotlin.connectivity
import org.json.JSONObject
import reservation.ReservationClaimRequest
import reservation.ReservationProductCheckoutRequest
import retrofit2.HttpException

class ReservationViewModel(private val repository: ReservationRepository) : ViewModel() {

    private var reservationResult = MutableLiveData<ReservationStatusResponse>()
    private var number = MutableLiveData<Int>()
    private var flag = MutableLiveData<Boolean>()

    fun fetchReservations(
        url: String,
        onReservationSuccessResponse: (ReservationStatusResponse) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {
        // Exceptions thrown while checking connectivity, reading the current user or subscribing
        // are printed and swallowed here, so in that case neither callback runs.
        try {
            if (connectivity.isConnected()) {
                // The fetch request carries the configured app id and the current user's email
                // alongside the url.
                repository.getReservationData(
                    url,
                    AppConfig.APP_ID,
                    UserSession.getCurrentUser().email
                )
                    .subscribe(
                        {
                            // Passes on the "message" field of the HTTP error body, else the error itself
                            onErrorReturn(try {
                                // The cast and the two !! assertions throw for a non-HTTP error or
                                // a missing body, and so do JSONObject on a non-JSON body and
                                // getString when "message" is absent. Each such failure lands in
                                // the catch, which returns the original throwable; a network
                                // timeout, for example, reaches onErrorReturn unchanged.
                                val errorString =
                                    JSONObject((it as HttpException).response()!!.errorBody()!!.string())
                                Throwable(
                                    errorString.getString("message")
                                )
                            } catch (throwable: Exception) {
                                throwable.printStackTrace()
                                it
                            })
                        }, {
                            // The match is exact and case-sensitive, so a status of "SUCCESS" goes
                            // to the error branch. If message is null, toString on it yields the
                            // text "null".
                            when (it.status) {
                                "success" -> {
                                    onReservationSuccessResponse(it)
                                }
                                else -> onErrorReturn(Throwable(it.message.toString()))
                            }
                        }
                    )
            } else {
                onErrorReturn(Throwable("NO INTERNET CONNECTION"))
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun claimReservation(
        url: String,
        reservationClaimRequest: ReservationClaimRequest,
        onSuccessReservationResponce: (ReservationResponse) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {
        try {
            if (connectivity.isConnected()) {
                repository.claimReservation(
                    url,
                    reservationClaimRequest
                )
                    .subscribe(
                        {
                            // Passes on the "message" field of the HTTP error body, if there is one, else the error itself
                            onErrorReturn(try {
                                // Checking the type and the body before use means only JSON
                                // parsing or a missing "message" key can reach the catch.
                                if (it is HttpException) {
                                    val errorBody = it.response()?.errorBody()
                                    if (errorBody != null) {
                                        val errorString = JSONObject(errorBody.string())
                                        Throwable(
                                            errorString.getString("message")
                                        )
                                    } else it
                                } else it
                            } catch (throwable: Exception) {
                                throwable.printStackTrace()
                                it
                            })
                        }, {
                            // Prints the message to standard output for every successful response,
                            // before the status is checked.
                            println("TEST TEST SUCCESS"+it.message)
                            when (it.status) {
                                "success" -> {
                                    onSuccessReservationResponce(it)
                                }
                                else -> onErrorReturn(Throwable(it.message.toString()))
                            }
                        }
                    )
            } else {
                onErrorReturn(Throwable("NO INTERNET CONNECTION"))
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun getReservationDetails(
        url: String,
        onSuccessReservationResponce: (ReservationResponse) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {
        try {
            if (connectivity.isConnected()) {
                // The details lookup goes through removeReservation with the url alone, unlike the
                // fetch call, which also sends the app id and email.
                repository.removeReservation(url)
                    .subscribe(
                        {
                            // Passes on the "message" field of the HTTP error body, else the error itself
                            onErrorReturn(try {
                                val errorString =
                                    JSONObject((it as HttpException).response()!!.errorBody()!!.string())
                                Throwable(
                                    errorString.getString("message")
                                )
                            } catch (throwable: Exception) {
                                throwable.printStackTrace()
                                it
                            })
                        }, {
                            when (it.status) {
                                "success" -> {
                                    onSuccessReservationResponce(it)
                                }
                                else -> onErrorReturn(Throwable(it.message.toString()))
                            }
                        }
                    )
            } else {
                onErrorReturn(Throwable("NO INTERNET CONNECTION"))
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun checkout(
        url:String,
        reservationProductCheckoutRequest: ReservationProductCheckoutRequest,
        onSuccessStatusMessage:(ReservationProductCheckoutResponse)->Unit,
        onErrorReturn:(Throwable)->Unit
    ){
        try{
            if(connectivity.isConnected()){
                // Checkout does no status check and does not parse the error body, so every
                // response reaches the success callback and errors arrive exactly as the
                // repository emits them.
                repository.checkoutReservation(
                    url,
                    reservationProductCheckoutRequest
                ).subscribe(
                    {
                        onErrorReturn(it)
                    },
                    {
                        onSuccessStatusMessage(it)
                    }
                )
            } else {
                onErrorReturn(Throwable("NO INTERNET CONNECTION"))
            }
        }catch(exception:Exception){
            exception.printStackTrace()
        }
    }

    /**
     * These getters return the MutableLiveData objects themselves, so callers can set values as
     * well as observe them.
     */
    fun getNumber() = number
    fun getFlag() = flag
    fun getReservationResult() = reservationResult
}
