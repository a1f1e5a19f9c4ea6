/*
 * Supplies the fragments for a ViewPager2 of cart-hold tabs. Each page gets a new reserved,
 * waitlisted or expired tab fragment, and all of them share the same reservation status response
 * and view model. The page count is the size of the string array passed in, so fragments are
 * requested only for positions below that size.
 */
package app.zenbefen.reservation

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.reservation.ReservationStatusResponse
import app.viewmodel.ReservationViewModel
import com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenReservation.fragment.ZenbefenCartHoldExpiredTabFragment
import com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenReservation.fragment.ZenbefenCartHoldReservedTabFragment
import com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenReservation.fragment.ZenbefenCartHoldWaitlistedTabFragment

class ZenbefenCartHoldPagerAdapter(
    fragment: Fragment,
    private val mFragmentList: Array<String>,
    private val viewPager: ViewPager2,
    private var zenbefenReservationResponse: ReservationStatusResponse,
    private var reservationViewModel: ReservationViewModel
) : FragmentStateAdapter(fragment) {

    /**
     * The positions are fixed: 0 is reserved, 1 is waitlisted and 2 is expired, and this class
     * never reassigns them.
     */
    private var reservedPosition: Int = 0

    private var waitlistedPosition: Int = 1

    private var expiredPosition: Int = 2

    /**
     * A position outside 0..2 falls back to a waitlisted fragment. For example, position 3 is
     * reached when the array has four entries.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            reservedPosition -> ZenbefenCartHoldReservedTabFragment(zenbefenReservationResponse, reservationViewModel)
            waitlistedPosition -> ZenbefenCartHoldWaitlistedTabFragment(zenbefenReservationResponse, reservationViewModel)
            expiredPosition -> ZenbefenCartHoldExpiredTabFragment(zenbefenReservationResponse, reservationViewModel)
            else -> ZenbefenCartHoldWaitlistedTabFragment(zenbefenReservationResponse, reservationViewModel)
        }
    }

    /**
     * Three entries give three pages, while a shorter array hides the later tabs.
     */
    override fun getItemCount(): Int = mFragmentList.size

}
