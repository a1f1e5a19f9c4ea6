package com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenReservation.fragment

import app.reservation.ReservationStatusResponse
import app.viewmodel.ReservationViewModel

/** Cart-hold tab of the expired reservations. */
class ZenbefenCartHoldExpiredTabFragment(response: ReservationStatusResponse, viewModel: ReservationViewModel) :
    ZenbefenCartHoldTabFragment(2, response, viewModel)
