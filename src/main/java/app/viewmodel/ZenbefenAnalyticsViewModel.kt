/*
 * Sends four kinds of analytics event (general, checkout clicked, make payment and remove from
 * cart) to a URL chosen by the caller, through the repository. Every method follows the same
 * steps. It checks connectivity and, when offline, gives the error callback a no-connection
 * Throwable. Otherwise it subscribes with the error callback first and the success callback, which
 * receives the raw ResponseBody, second.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import analytics.events.AnalyticsRequest
import analytics.events.CheckoutAnalytics
import analytics.events.MakePaymentAnalytics
import analytics.events.RemoveCartRequest
import app.repository.ZenbefenAnalyticsRepository
import com.qualaro.robin.kotlin.networkHelper
import okhttp3.ResponseBody

class ZenbefenAnalyticsViewModel(private val repository : ZenbefenAnalyticsRepository) : ViewModel()
{
    fun sendAnalytics(url:String, zenbefenAnalyticsRequest: AnalyticsRequest, onSuccessResponce:(response:  ResponseBody)->Unit, onErrorReturn:(Throwable)->Unit){
        // The catch covers only exceptions thrown while checking the network or setting up the
        // subscription. Those are printed, and onErrorReturn is not called, so in that case the
        // caller gets neither callback.
        try {
            if (networkHelper.isNetworkAvailable()){
                // url is passed through as given, so the caller picks each request's endpoint and
                // nothing fixes it here.
                repository.sendRequest(url,zenbefenAnalyticsRequest).subscribe(onErrorReturn,onSuccessResponce)
            } else {
                onErrorReturn(Throwable("NO INTERNET CONNECTION"))
            }
        } catch (e : java.lang.Exception) {
            e.printStackTrace()
        }

    }

    fun sendCheckoutClicked(url:String, zenbefenAnalyticsCheckoutClicked: CheckoutAnalytics, onSuccessResponce:(response:  ResponseBody)->Unit, onErrorReturn:(Throwable)->Unit){
        try {
            if (networkHelper.isNetworkAvailable()){
                repository.sendCheckoutClicked(url,zenbefenAnalyticsCheckoutClicked).subscribe(onErrorReturn,onSuccessResponce)
            } else {
                onErrorReturn(Throwable("NO INTERNET CONNECTION"))
            }
        } catch (e : java.lang.Exception) {
            e.printStackTrace()
        }

    }

    fun sendMakePayment(url:String, zenbefenAnalyticsMakePayment: MakePaymentAnalytics, onSuccessResponce:(response:  ResponseBody)->Unit, onErrorReturn:(Throwable)->Unit){
        try {
            if (networkHelper.isNetworkAvailable()){
                repository.sendMakePayment(url,zenbefenAnalyticsMakePayment).subscribe(onErrorReturn,onSuccessResponce)
            } else {
                onErrorReturn(Throwable("NO INTERNET CONNECTION"))
            }
        } catch (e : java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun sendRemoveFromCart(url:String, zenbefenAnalyticsRemoveCartRequest: RemoveCartRequest, onSuccessResponce:(response:  ResponseBody)->Unit, onErrorReturn:(Throwable)->Unit){
        try {
            if (networkHelper.isNetworkAvailable()){
                // This event uses the same pattern, but the repository method it calls is
                // sendRemoveCartEvent.
                repository.sendRemoveCartEvent(url,zenbefenAnalyticsRemoveCartRequest).subscribe(onErrorReturn,onSuccessResponce)
            } else {
                onErrorReturn(Throwable("NO INTERNET CONNECTION"))
            }
        } catch (e : java.lang.Exception) {
            e.printStackTrace()
        }
    }

}
