/*
 * Waits two seconds, then asks ClaimManager to claim for the adapter's reservation view model,
 * sending the resulting status to a ClaimAddedCallback for the same adapter.
 */
package app.zenbefen.reservation

import claim.ClaimManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedClaimCoroutine(
    private val adapter: ZenbefenCartHoldTabAdapter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(2_000)
        ClaimManager.claim(
            adapter.reservationViewModel,
            true,
            ClaimAddedCallback(adapter)
        )
    }
}
