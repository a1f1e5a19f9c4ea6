/*
 * Handles the status returned after a claim removal. REMOVED dismisses the adapter's progress
 * dialog, if one is set, and shows a short product-removed toast. ERROR only dismisses the dialog,
 * and every other status does nothing.
 */
package app.zenbefen.reservation

import android.widget.Toast
import com.makebeautyinternational.R
import com.qualaro.model.AppConfig
import strings.StringUtils
import analytics2.LanguageManager

class ClaimRemovedCallback(
    private val adapter: ZenbefenCartHoldTabAdapter
) : (AppConfig.ClaimStatus) -> Unit {

    override fun invoke(status: AppConfig.ClaimStatus) {
        when (status) {
            AppConfig.ClaimStatus.REMOVED -> {
                adapter.progressDialog?.dismiss()
                Toast.makeText(
                    adapter.mContext,
                    LanguageManager.translateOrDefault(
                        StringUtils.productRemovedText,
                        adapter.mContext.getString(R.string.zenbefen_str_reservation_product_removed_alert)
                    ),
                    Toast.LENGTH_SHORT
                ).show()
            }
            // A failed removal shows no toast, but the dialog is still dismissed so it does not
            // stay open.
            AppConfig.ClaimStatus.ERROR -> {
                adapter.progressDialog?.dismiss()
            }
            else -> Unit
        }
    }
}
