/*
 * Handles the status returned after a claim request. ADDED dismisses the adapter's progress
 * dialog, if one is set, and shows a short product-added toast. ERROR only dismisses the dialog,
 * and any other status is ignored.
 */
package app.zenbefen.reservation

import android.widget.Toast
import com.makebeautyinternational.R
import com.qualaro.model.AppConfig
import strings.StringUtils
import analytics2.LanguageManager

class ClaimAddedCallback(
    private val adapter: ZenbefenCartHoldTabAdapter
) : (AppConfig.ClaimStatus) -> Unit {

    override fun invoke(status: AppConfig.ClaimStatus) {
        when (status) {
            AppConfig.ClaimStatus.ADDED -> {
                adapter.progressDialog?.dismiss()
                // The message comes from LanguageManager.translateOrDefault, with the app string
                // resource passed as the default.
                Toast.makeText(
                    adapter.mContext,
                    LanguageManager.translateOrDefault(
                        StringUtils.productAddedText,
                        adapter.mContext.getString(R.string.zenbefen_str_reservation_product_added_alert)
                    ),
                    Toast.LENGTH_SHORT
                ).show()
            }
            AppConfig.ClaimStatus.ERROR -> {
                adapter.progressDialog?.dismiss()
            }
            else -> Unit
        }
    }
}
