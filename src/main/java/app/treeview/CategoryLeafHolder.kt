/*
 * Builds a padded, vertically centred text row for a tree node, indented by its depth; the
 * parent-node subclass adds an arrow to this row.
 */
package app.treeview

import analytics2.AppUtils
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.unnamed.b.atv.model.TreeNode

open class CategoryLeafHolder(context: Context) : TreeNode.BaseNodeViewHolder<CategoryLeafHolder.Item>(context) {
    protected lateinit var nameText: TextView

    open class Item(val name: String?, val imageUrl: String?) {
        /**
         * A value of -1 means unset: createNodeView applies font size and minimum height only when
         * they are above zero.
         */
        var fontSize = -1
        var itemHeight = -1
        var leftPadding = 0
    }

    override fun createNodeView(node: TreeNode, value: Item): View {
        nameText = TextView(context)
        nameText.text = value.name
        nameText.gravity = Gravity.CENTER_VERTICAL
        if (value.fontSize > 0) nameText.textSize = value.fontSize.toFloat()
        if (value.itemHeight > 0) nameText.minHeight = AppUtils.dpToPx(value.itemHeight.toDouble())
        val padding = AppUtils.dpToPx(8.0)
        // The indent grows 16 dp per level on top of leftPadding, so leftPadding 0 at level 2
        // gives dpToPx(32.0), while the other sides stay at 8 dp.
        nameText.setPadding(AppUtils.dpToPx(value.leftPadding + 16.0 * node.level), padding, padding, padding)
        return nameText
    }
}
