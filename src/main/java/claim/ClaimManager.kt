/*
 * Refreshes reservation status and reports a claim outcome through a callback.
 */
package claim

import app.viewmodel.ReservationViewModel
import blynkreservation.ZenbefenReservationHelper
import com.qualaro.model.AppConfig

object ClaimManager {

    fun claim(viewModel: ReservationViewModel, added: Boolean, onStatus: (AppConfig.ClaimStatus) -> Unit) {
        viewModel.fetchReservations(ZenbefenReservationHelper.statusUrl, {
            // The result is stored in the view model before onStatus runs; added picks ADDED,
            // otherwise REMOVED.
            viewModel.getReservationResult().value = it
            onStatus(if (added) AppConfig.ClaimStatus.ADDED else AppConfig.ClaimStatus.REMOVED)
        }, {
            onStatus(AppConfig.ClaimStatus.ERROR)
        })
    }
}
