/*
 * Inflates the product grid binding without attaching it to the parent, letting the RecyclerView
 * attach each row view.
 */
package app.home.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.ProductGridWidgetBinding

internal object ProductGridBindingFactory : (LayoutInflater, ViewGroup) -> ProductGridWidgetBinding {

    override fun invoke(layoutInflater: LayoutInflater, root: ViewGroup): ProductGridWidgetBinding {
        return ProductGridWidgetBinding.inflate(layoutInflater, root, false)
    }
}
