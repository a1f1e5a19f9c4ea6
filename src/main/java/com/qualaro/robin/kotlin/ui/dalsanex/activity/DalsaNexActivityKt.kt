/*
 * Hosts the rewards screen: a balance line in the activity and a fragment holding two tabs over a
 * ViewPager2. loadBalance fetches the signed-in user's tier and writes the balance text. It runs
 * on create and again whenever the pager adapter invokes its callback, so the balance refreshes
 * after actions taken inside the tabs.
 */
package com.qualaro.robin.kotlin.ui.dalsanex.activity

import analytics2.AppUtils
import analytics2.LanguageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.account.ApiClient
import app.repository.DalsaNexRepository
import app.strings.DalsaNexStrings
import app.viewmodel.RewardsViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.makebeautyinternational.R
import com.qualaro.model.UserSession
import com.qualaro.robin.kotlin.MyApplicationKt
import com.qualaro.robin.kotlin.data.network.DalsaNexApi
import dalsanex.adapter.RewardsPagerAdapter

class DalsaNexActivityKt : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dalsanex)
        AppUtils.setupToolbar(this, getString(R.string.rewards_page_title))
        // Adds the fragment only on a fresh start, because after recreation the fragment manager
        // already restores RewardsTabsFragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.rewardsContainer, RewardsTabsFragment()).commit()
        }
        loadBalance()
    }

    fun loadBalance() {
        // Builds a new view model and Retrofit service on every call; the repository comes from
        // getOrCreate.
        val viewModel = RewardsViewModel(DalsaNexRepository.getOrCreate(this, ApiClient.buildRetrofit().create(DalsaNexApi::class.java)))
        // A signed-out user sends an empty email. The points label is a template whose {{points}}
        // placeholder is replaced by the tier's points, so "{{points}} pts" with 120 points
        // becomes "120 pts".
        viewModel.fetchTier(UserSession.getCurrentUser()?.email ?: "", {
            findViewById<TextView>(R.id.rewardsBalance).text = LanguageManager.translateOrDefault(DalsaNexStrings.dalsaNexPageLabelYourBalance, getString(R.string.your_balance)) + " " +
                LanguageManager.translateOrDefault(DalsaNexStrings.dalsaNexPageLabelPoints, getString(R.string.points)).replace("{{points}}", it.points.toString())
        }, { MyApplicationKt.logException(it, false) })
    }

    class RewardsTabsFragment : Fragment(R.layout.fragment_rewards_tabs) {
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            val titles = arrayOf(
                LanguageManager.translateOrDefault(DalsaNexStrings.dalsaNexPageButtonGetRewards, getString(R.string.str_redeem)),
                LanguageManager.translateOrDefault(DalsaNexStrings.dalsaNexPageButtonEarnPoints, getString(R.string.str_earn)))
            val pager = view.findViewById<ViewPager2>(R.id.rewardsPager)
            // Casts the host to DalsaNexActivityKt, so the cast throws if this fragment is placed
            // in any other activity.
            pager.adapter = RewardsPagerAdapter(this, titles, pager) { (activity as DalsaNexActivityKt).loadBalance() }
            TabLayoutMediator(view.findViewById<TabLayout>(R.id.rewardsTabs), pager) { tab, position -> tab.text = titles[position] }.attach()
        }
    }
}
