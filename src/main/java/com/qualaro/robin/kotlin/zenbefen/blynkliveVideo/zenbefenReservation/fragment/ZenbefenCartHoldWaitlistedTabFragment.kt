/*
 * Tab with UI state 1; its defaulted arguments let the fragment manager rebuild it with none.
 */
package com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenReservation.fragment

import app.reservation.ReservationStatusResponse
import app.viewmodel.ReservationViewModel

class ZenbefenCartHoldWaitlistedTabFragment(response: ReservationStatusResponse? = null, viewModel: ReservationViewModel? = null) :
    ZenbefenCartHoldTabFragment(1, response, viewModel)
