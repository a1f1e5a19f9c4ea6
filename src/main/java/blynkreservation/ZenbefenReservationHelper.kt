/*
 * Builds reservation endpoint URLs from one base address and forwards claim removal to the claim
 * manager.
 */
package blynkreservation

import app.viewmodel.ReservationViewModel
import claim.ClaimManager
import com.makebeautyinternational.R
import com.qualaro.model.AppConfig
import com.qualaro.model.AppSettings
import com.qualaro.robin.kotlin.MyApplicationKt

object ZenbefenReservationHelper {

    /**
     * Falls back in order: the assigned value, then AppSettings.RESERVATION_BASE_URL, then the
     * string resource. A null or empty setting moves on to the next.
     */
    var baseUrl = ""
        get() = field.ifEmpty { AppSettings.RESERVATION_BASE_URL ?: "" }.ifEmpty { MyApplicationKt.instance.getString(R.string.reservation_api_url) }

    val claimUrl: String get() = baseUrl + "reservation/claim"

    val detailsUrl: String get() = baseUrl + "reservation/"

    val statusUrl: String get() = baseUrl + "reservation/status"

    fun removeReservation(viewModel: ReservationViewModel, added: Boolean, onStatus: (AppConfig.ClaimStatus) -> Unit) =
        ClaimManager.claim(viewModel, added, onStatus)
}
