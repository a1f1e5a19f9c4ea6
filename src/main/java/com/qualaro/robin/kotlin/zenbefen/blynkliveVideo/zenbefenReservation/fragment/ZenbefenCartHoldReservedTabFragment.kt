/*
 * Tab with UI state 0; its defaulted arguments let the fragment manager rebuild it with none.
 */
package com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenReservation.fragment

import app.reservation.ReservationStatusResponse
import app.viewmodel.ReservationViewModel

class ZenbefenCartHoldReservedTabFragment(response: ReservationStatusResponse? = null, viewModel: ReservationViewModel? = null) :
    ZenbefenCartHoldTabFragment(0, response, viewModel)
