/*
 * LinearLayout, horizontal by default, that holds two text views: quantity first, then total
 * price. The two setters replace their text.
 */
package com.qualaro.robin.kotlin.customWidget.cartbottomsheet

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.qualaro.robin.kotlin.customWidget.CustomTextView

class CartBottomSheetWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Both views are added at construction, so the child order is fixed: quantity at index 0 and
     * total price at index 1.
     */
    private val quantityText = CustomTextView(context).also { addView(it) }
    private val totalPriceText = CustomTextView(context).also { addView(it) }

    fun setQuantityDetail(quantity: String) {
        quantityText.text = quantity
    }

    fun setTotalPriceDetail(totalPrice: String) {
        totalPriceText.text = totalPrice
    }
}
