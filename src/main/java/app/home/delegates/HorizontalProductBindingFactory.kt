/*
 * Inflates the product slider binding without attaching it to the parent, leaving the RecyclerView
 * to add each row view itself.
 */
package app.home.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.ProductSliderWidgetBinding

internal object HorizontalProductBindingFactory : (LayoutInflater, ViewGroup) -> ProductSliderWidgetBinding {

    override fun invoke(layoutInflater: LayoutInflater, root: ViewGroup): ProductSliderWidgetBinding {
        return ProductSliderWidgetBinding.inflate(layoutInflater, root, false)
    }
}
