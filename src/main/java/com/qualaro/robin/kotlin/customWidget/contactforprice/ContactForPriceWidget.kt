/*
 * Button labelled contact for price. Once bound, it opens a share chooser carrying a price-enquiry
 * text built from the product name and id.
 */
package com.qualaro.robin.kotlin.customWidget.contactforprice

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import com.makebeautyinternational.R
import com.qualaro.widget.other.FontTextView

class ContactForPriceWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialButton(context, attrs) {

    init {
        FontTextView.applyFont(this)
        setText(R.string.label_contact_for_price)
    }

    fun bind(context: Context, productName: String?, productId: String?) {
        setOnClickListener {
            // A null name or id becomes an empty string in the formatted message.
            val enquiry = context.getString(R.string.label_price_enquiry, productName ?: "", productId ?: "")
            val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, enquiry)
            // NEW_TASK lets the chooser start even when the bound context is not an activity. The
            // button's own label is used as the chooser title.
            context.startActivity(Intent.createChooser(intent, text).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
