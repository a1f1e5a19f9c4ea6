/*
 * Lists ways to earn reward points and acts on a tapped one. onViewCreated wires an adapter into
 * the list and calls load(), which fetches the customer's rewards into it. A birthday reward asks
 * for a date and sends it to fetchBirthdayRewards; on success the reward's points go to onUpdateUI
 * and the list reloads. Other rewards are shared as plain text, and failed calls are only logged.
 */
package com.qualaro.robin.kotlin.ui.dalsanex.fragment

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.ApiClient
import app.repository.DalsaNexRepository
import app.viewmodel.RewardsViewModel
import com.makebeautyinternational.R
import com.qualaro.model.UserSession
import com.qualaro.robin.kotlin.MyApplicationKt
import com.qualaro.robin.kotlin.data.network.DalsaNexApi
import com.qualaro.robin.kotlin.ui.dalsanex.activity.DalsaNexActivityKt
import dalsanex.adapter.EarnRewardsAdapter
import java.util.Calendar

class EarnRewardsFragment(private var onUpdateUI: (Int) -> Unit) : Fragment(R.layout.v2_recycler_list) {

    // The fragment manager restores the page with this after a rotation: it reloads the screen's balance
    constructor() : this({}) { onUpdateUI = { (activity as? DalsaNexActivityKt)?.loadBalance() } }

    lateinit var adapter: EarnRewardsAdapter
        private set
    /**
     * Lazy because requireContext() throws until the fragment is attached; load() in onViewCreated
     * creates it, and later loads and birthday claims reuse it.
     */
    private val viewModel by lazy { RewardsViewModel(DalsaNexRepository.getOrCreate(requireContext(), ApiClient.buildRetrofit().create(DalsaNexApi::class.java))) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val email = UserSession.getCurrentUser()?.email ?: ""
        adapter = EarnRewardsAdapter(requireContext(), requireActivity()) { points, type, title, description, link, _, _ ->
            if (type == "birthday") {
                val today = Calendar.getInstance()
                // The picker opens on today; the chosen date becomes zero-padded year-month-day
                // with Calendar's 0-based month shifted up by one, so year 1990, month 4, day 7
                // gives "1990-05-07". A points string that is not a number, such as "ten", reaches
                // onUpdateUI as 0.
                DatePickerDialog(requireContext(), { _, year, month, day ->
                    viewModel.fetchBirthdayRewards(email, "%04d-%02d-%02d".format(year, month + 1, day),
                        { onUpdateUI(points.toIntOrNull() ?: 0); load() }, { MyApplicationKt.logException(it, false) })
                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show()
            } else {
                startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, "$description $link"), title))
            }
        }
        val list = view.findViewById<RecyclerView>(R.id.rvV2List)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        load()
    }

    private fun load() {
        viewModel.fetchPoints(UserSession.getCurrentUser()?.email ?: "", {
            // Clears before adding so a reload after a claim replaces the rows instead of doubling
            // them; a null rewards list empties the screen.
            adapter.getRewards().clear()
            adapter.getRewards().addAll(it.rewards.orEmpty())
            adapter.notifyDataSetChanged()
        }, { MyApplicationKt.logException(it, false) })
    }
}
