/*
 * Builds an adapter delegate that shows a HeaderWidgetSection by inflating its widget into a
 * header view. Each bind hides the row when the widget is marked hidden, and otherwise inflates
 * the header using the captured context and checkout flag. On the checkout screen with native
 * checkout enabled, the bound header view is also stored in a static field on HomeActivity.
 */
package app.home.delegates

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import app.databinding.HeaderWidgetBinding
import app.dialog.setViewVisible
import app.home.item.AdapterItem
import app.home.section.HeaderWidgetSection
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.qualaro.model.AddonWidget
import com.qualaro.model.AppSettings
import com.qualaro.robin.activity.HomeActivity

fun createDelegate(context: Context, isCheckout: Boolean): AdapterDelegate<List<AdapterItem>> {
    return adapterDelegateViewBinding<HeaderWidgetSection, AdapterItem, HeaderWidgetBinding>(
        { layoutInflater, root -> HeaderWidgetBinding.inflate(
            layoutInflater,
            root,
            false
        ) },
        { item, _, _ -> item is HeaderWidgetSection },
        {
            LayoutInflater.from(it.getContext())
        }
    ) {
        bind {
            val headerAddon: AddonWidget? = item.widget
            if (headerAddon != null) {
                if (!headerAddon.isShow) {
                    itemView.setViewVisible(false)
                    return@bind
                }
                // The context is cast to Activity here, so this delegate must be created with an
                // Activity context or the cast throws.
                binding.headerView.inflate(
                    context as Activity?,
                    context,
                    headerAddon,
                    isCheckout
                )
                // Both conditions must hold, so a non-checkout header never replaces the stored
                // view, and each later checkout bind overwrites it.
                if (AppSettings.nativeCheckoutEnabled && isCheckout) {
                    HomeActivity.checkoutHeaderView = binding.headerView
                }
                itemView.setViewVisible(true)
            }
        }
    }
}
