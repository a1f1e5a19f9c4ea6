/*
 * Serves product analytics fragments to a view pager, each with the title given when it was added.
 */
package app.analytics2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.qualaro.robin.kotlin.ui.appanalytics.fragment.ProductAnalyticsFragmentKt

class ProductAnalyticsPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragments = ArrayList<ProductAnalyticsFragmentKt>()
    private val titles = ArrayList<String>()

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getPageTitle(position: Int): CharSequence? {
        // Titles and fragments share indexes because addFragment appends to both together, so a
        // position past the end of the list throws.
        return titles[position]
    }
    fun addFragment(fragment: ProductAnalyticsFragmentKt, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }
}
