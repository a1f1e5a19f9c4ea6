/*
 * Extends the leaf row with an up or down arrow drawn at its end, showing whether the node is
 * expanded.
 */
package app.treeview

import android.content.Context
import android.view.View
import com.unnamed.b.atv.model.TreeNode

class CategoryParentHolder(context: Context) : CategoryLeafHolder(context) {

    class Item(name: String?, imageUrl: String?) : CategoryLeafHolder.Item(name, imageUrl)

    override fun createNodeView(node: TreeNode, value: CategoryLeafHolder.Item): View {
        val view = super.createNodeView(node, value)
        /**
         * Must follow the super call, which sets nameText; the row starts with the down arrow.
         */
        toggle(false)
        return view
    }

    override fun toggle(active: Boolean) {
        nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
            if (active) android.R.drawable.arrow_up_float else android.R.drawable.arrow_down_float, 0)
    }
}
