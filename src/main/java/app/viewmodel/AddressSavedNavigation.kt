/*
 * After a new address is saved, opens order summary through the view model when its source
 * contains "cart", and otherwise finishes the hosting activity.
 */
package app.viewmodel

import android.app.Activity
import android.content.Context
import com.qualaro.model.Address

internal class AddressSavedNavigation(
    private val viewModel: AddAddressViewModel,
    private val context: Context,
    private val address: Address
) : () -> Unit {
    override fun invoke() {
        if (viewModel.source.contains("cart")) viewModel.navigateAfterSave(context, address, viewModel.source)
        else                                   (context as Activity).finish()
    }
}
