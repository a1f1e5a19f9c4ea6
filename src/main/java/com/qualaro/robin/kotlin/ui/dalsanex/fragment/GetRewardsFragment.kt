/*
 * Lists rewards the customer can redeem with points and redeems a tapped one. onViewCreated builds
 * a fresh RewardsViewModel and an adapter tied to a pager, taken from the constructor or, when the
 * page is rebuilt without arguments, from the parent fragment's rewardsPager view. It then fetches
 * page 1 of the history, setting the balance and appending its rewards.
 */
package com.qualaro.robin.kotlin.ui.dalsanex.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.account.ApiClient
import app.repository.DalsaNexRepository
import app.viewmodel.RewardsViewModel
import com.makebeautyinternational.R
import com.qualaro.model.UserSession
import com.qualaro.robin.kotlin.MyApplicationKt
import com.qualaro.robin.kotlin.data.network.DalsaNexApi
import com.qualaro.robin.kotlin.ui.dalsanex.activity.DalsaNexActivityKt
import dalsanex.adapter.RedeemRewardsAdapter

class GetRewardsFragment(private val viewPager: ViewPager2?, private var onUpdateUI: (Int) -> Unit) : Fragment(R.layout.v2_recycler_list) {

    // The fragment manager restores the page with this after a rotation: it finds the tabs' pager and reloads the screen's balance
    constructor() : this(null, {}) { onUpdateUI = { (activity as? DalsaNexActivityKt)?.loadBalance() } }

    lateinit var adapter: RedeemRewardsAdapter
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = RewardsViewModel(DalsaNexRepository.getOrCreate(requireContext(), ApiClient.buildRetrofit().create(DalsaNexApi::class.java)))
        val email = UserSession.getCurrentUser()?.email ?: ""
        adapter = RedeemRewardsAdapter(requireContext(), requireActivity(), viewPager ?: requireParentFragment().requireView().findViewById(R.id.rewardsPager)) { ruleId, position, reward ->
            viewModel.redeemPoints(email, ruleId.toString(), {
                // A successful redeem swaps the row at position for a copy holding the returned
                // discount code, sets the balance the server returned, marks that row as the one
                // being redeemed and reports the reward's cost to onUpdateUI.
                adapter.getRewards()[position] = reward.copy(discountCode = it.discountCode)
                adapter.setUserPoints(it.points)
                adapter.setRedeemingPosition(position)
                onUpdateUI(reward.points)
            }, { MyApplicationKt.logException(it, false) })
        }
        val list = view.findViewById<RecyclerView>(R.id.rvV2List)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        viewModel.fetchHistory(1, email, {
            adapter.setUserPoints(it.points)
            // Appends without clearing; each onViewCreated builds a new adapter, so the list
            // starts empty.
            adapter.getRewards().addAll(it.rewards.orEmpty())
            adapter.notifyDataSetChanged()
        }, { MyApplicationKt.logException(it, false) })
    }
}
