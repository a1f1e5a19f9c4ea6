/*
 * Supplies the two pages of the rewards pager: the redeem page at position 0 and the earn page at
 * position 1. Both pages receive the same onUpdateUI callback. The number of pages comes from the
 * length of the title array.
 */
package dalsanex.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.qualaro.robin.kotlin.ui.dalsanex.fragment.EarnRewardsFragment
import com.qualaro.robin.kotlin.ui.dalsanex.fragment.GetRewardsFragment

class RewardsPagerAdapter(fragment: Fragment ,private val mFragmentList: Array<String>, private val viewPager: ViewPager2, private val onUpdateUI: (Int) -> Unit) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return mFragmentList.size
    }

    override fun createFragment(position: Int): Fragment {
        // Any position other than 1 falls back to the redeem page, so a title array longer than
        // two repeats that page.
        return when (position) {
            0 -> GetRewardsFragment(viewPager){
                onUpdateUI(it)
            }
            1 -> EarnRewardsFragment {
                onUpdateUI(it)
            }
            else -> GetRewardsFragment(viewPager){
                onUpdateUI(it)
            }
        }
    }
}
