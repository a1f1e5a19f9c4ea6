/*
 * Serves fragments to a view pager in the order addFragment added them, while tab titles come from
 * a fixed table keyed by position rather than from the stored titles.
 */
package app.analytics2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * A null manager fails at construction through the assertion, and only the visible page is
 * resumed.
 */
class AnalyticsTabsAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getPageTitle(position: Int): CharSequence? {
        return when(position){
            0 -> "Event"
            1 -> "Conversion Funnel"
            2 -> "Push Notification"
            3 -> "Product"
            else -> null
        }
    }
    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }
}
