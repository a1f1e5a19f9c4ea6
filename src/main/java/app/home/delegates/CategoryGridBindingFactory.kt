/*
 * Inflates the category grid binding without attaching it to the parent, since the RecyclerView
 * attaches each row view itself.
 */
package app.home.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.CategoryGridBinding

internal object CategoryGridBindingFactory : (LayoutInflater, ViewGroup) -> CategoryGridBinding {

    override fun invoke(layoutInflater: LayoutInflater, root: ViewGroup): CategoryGridBinding {
        return CategoryGridBinding.inflate(layoutInflater, root, false)
    }
}
