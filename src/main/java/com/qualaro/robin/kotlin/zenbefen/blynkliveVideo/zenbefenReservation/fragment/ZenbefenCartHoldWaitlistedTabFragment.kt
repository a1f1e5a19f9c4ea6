package com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenReservation.fragment

import app.reservation.ReservationStatusResponse
import app.viewmodel.ReservationViewModel

/** Cart-hold tab of the waitlisted reservations. */
class ZenbefenCartHoldWaitlistedTabFragment(response: ReservationStatusResponse, viewModel: ReservationViewModel) :
    ZenbefenCartHoldTabFragment(1, response, viewModel)
