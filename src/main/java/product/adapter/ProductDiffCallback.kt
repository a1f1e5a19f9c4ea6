/*
 * Compares two product lists for DiffUtil. Two rows are the same item when their productID
 * matches, and unchanged when Product2's equals reports them equal.
 */
package product.adapter

import androidx.recyclerview.widget.DiffUtil
import com.qualaro.model.Product2

class ProductDiffCallback(private val oldList: List<Product2>, private val newList: List<Product2>) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size
    override fun getNewListSize() = newList.size
    override fun areItemsTheSame(oldPosition: Int, newPosition: Int) = oldList[oldPosition].productID == newList[newPosition].productID
    override fun areContentsTheSame(oldPosition: Int, newPosition: Int) = oldList[oldPosition] == newList[newPosition]
}
