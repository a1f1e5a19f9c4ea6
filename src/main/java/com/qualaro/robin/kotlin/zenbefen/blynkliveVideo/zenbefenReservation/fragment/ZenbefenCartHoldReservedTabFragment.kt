package com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenReservation.fragment

import app.reservation.ReservationStatusResponse
import app.viewmodel.ReservationViewModel

/** Cart-hold tab of the reserved reservations. */
class ZenbefenCartHoldReservedTabFragment(response: ReservationStatusResponse, viewModel: ReservationViewModel) :
    ZenbefenCartHoldTabFragment(0, response, viewModel)
