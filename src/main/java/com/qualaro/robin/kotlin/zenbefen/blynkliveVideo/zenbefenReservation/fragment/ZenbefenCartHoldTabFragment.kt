/*
 * Shows one list of the reservation pager, chosen by adapterUiState. A response passed in is drawn
 * at once, and each result the view model's reservation data delivers while the view lives is
 * drawn again. Each draw builds a new adapter and turns off the countdown of the one it replaces.
 */
package com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenReservation.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.reservation.ReservationStatusResponse
import app.viewmodel.ReservationViewModel
import app.zenbefen.reservation.ZenbefenCartHoldTabAdapter
import com.makebeautyinternational.R

open class ZenbefenCartHoldTabFragment(
    private val adapterUiState: Int,
    private val reservationResponse: ReservationStatusResponse?,
    reservationViewModel: ReservationViewModel?
) : Fragment(R.layout.zenbefen_cart_hold_tab_list) {

    // A tab that the fragment manager restores after a rotation has no arguments: it shows its host's reservations once they are fetched again
    private val reservationViewModel by lazy { reservationViewModel ?: (requireParentFragment() as ZenbefenCartHoldFragment).viewModel }

    private var tabAdapter: ZenbefenCartHoldTabAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.rvCartHoldList)
        list.layoutManager = LinearLayoutManager(requireContext())
        // The first touch of reservationViewModel runs its lazy lookup once the fragment has a
        // parent; a parent other than ZenbefenCartHoldFragment makes the cast throw.
        reservationResponse?.let { show(list, it) }
        // Deliveries stop when the view is destroyed; a tab given a response may draw twice if the
        // data already holds one.
        reservationViewModel.getReservationResult().observe(viewLifecycleOwner) { show(list, it) }
    }

    private fun show(list: RecyclerView, response: ReservationStatusResponse) {
        tabAdapter?.setCountDownEnabled(false)
        tabAdapter = ZenbefenCartHoldTabAdapter(requireActivity(), requireContext(), adapterUiState, response, reservationViewModel)
        list.adapter = tabAdapter
    }

    override fun onDestroyView() {
        tabAdapter?.setCountDownEnabled(false)
        super.onDestroyView()
    }
}
