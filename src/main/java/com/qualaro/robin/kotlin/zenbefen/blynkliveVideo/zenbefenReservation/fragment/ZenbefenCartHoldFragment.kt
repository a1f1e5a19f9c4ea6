/*
 * Hosts the reservation tabs. onViewCreated creates the ReservationViewModel and fetches
 * reservations from ZenbefenReservationHelper.statusUrl; only on success does it store the result
 * in the view model's reservation data, build the pager adapter and attach tab titles from the
 * string array. On failure no pager is built and the error message is toasted.
 */
package com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenReservation.fragment

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.account.ApiClient
import app.repository.ReservationRepository
import app.viewmodel.ReservationViewModel
import app.zenbefen.reservation.ZenbefenCartHoldPagerAdapter
import blynkreservation.ZenbefenReservationHelper
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.makebeautyinternational.R
import com.qualaro.robin.kotlin.data.network.ReservationApi

class ZenbefenCartHoldFragment : Fragment(R.layout.zenbefen_fragment_cart_hold) {

    /**
     * Public for the tab fragments, which read it from their parent when they were rebuilt without
     * one; each onViewCreated replaces any earlier instance.
     */
    lateinit var viewModel: ReservationViewModel
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ReservationViewModel(ReservationRepository.getOrCreate(requireContext(), ApiClient.buildRetrofit().create(ReservationApi::class.java)))
        val pager = view.findViewById<ViewPager2>(R.id.vpCartHold)
        val tabs = resources.getStringArray(R.array.zenbefen_cart_hold_tabs)
        viewModel.fetchReservations(ZenbefenReservationHelper.statusUrl, {
            viewModel.getReservationResult().value = it
            pager.adapter = ZenbefenCartHoldPagerAdapter(this, tabs, pager, it, viewModel)
            TabLayoutMediator(view.findViewById<TabLayout>(R.id.tlCartHold), pager) { tab, position -> tab.text = tabs[position] }.attach()
        }, { Toast.makeText(requireContext(), it.message, Toast.LENGTH_SHORT).show() })
    }
}
