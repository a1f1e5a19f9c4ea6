/*
 * Shows a list of coupons as rows in a RecyclerView inside a dialog. onCreateViewHolder inflates
 * each row and the holder caches its three text views. onBindViewHolder fills in the code and
 * description, tints the code chip from the toolbar colours, and wires the apply button. Tapping
 * apply passes that row's code to the callback and then dismisses the dialog. The list is fixed at
 * construction, and the item count follows its size.
 */
package app.coupon

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.json.ResultCallback
import app.styleables.ViewIds
import analytics2.AppUtils
import com.makebeautyinternational.R
import com.qualaro.model.AppConfig
import com.qualaro.widget.other.FontTextView

class CouponAdapter(
    private var data : List<Coupon>,
    private var context: Context,
    private var callback: ResultCallback<String>,
    private var dialog:Dialog
) : RecyclerView.Adapter<CouponAdapter.CouponViewHolder>() {

    /**
     * Finds the code, description and apply views once per inflated row, so rebinding skips the
     * lookups.
     */
    inner class CouponViewHolder(view: View):RecyclerView.ViewHolder(view){
        val codeView : FontTextView = itemView.findViewById(ViewIds.tvCouponCode)
        val descriptionView : FontTextView = itemView.findViewById(ViewIds.tvCouponDescription)
        val applyView : FontTextView = itemView.findViewById(ViewIds.tvApplyCoupon)
    }

    /**
     * Reports the code first and then closes the dialog; the view argument is unused.
     */
    private fun applyCoupon(couponCode: String,view: View) {
        callback.onSuccess(couponCode)
        dialog.dismiss()
    }

    private fun bindApplyButton(holder: CouponViewHolder,couponCode: String) {
        try {
            // If the colour string fails to parse, the exception skips the next line, and that row
            // gets no click listener.
            holder.applyView.background.setTint(Color.parseColor(AppConfig.BUY_BUTTON_COLOR))
            holder.applyView.setOnClickListener {applyCoupon(couponCode,it)}
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    private fun applyThemeColors(holder: CouponViewHolder) {
        try {
            // The two branches swap the same pair of colours between the chip's background and its
            // text and icon, so the code contrasts with its chip on either toolbar style.
            if (AppUtils.isLightToolbar()) {
                holder.codeView.background.setTint(
                    Color.parseColor(AppConfig.TOOLBAR_CONTENT_COLOR))
                holder.codeView.setTextColor(Color.parseColor(AppConfig.TOOLBAR_COLOR))
                // Index 0 of the relative drawables is the start icon; a missing one makes this
                // throw, after the background and text colour are already set.
                holder.codeView.compoundDrawablesRelative[0].setTint(
                    Color.parseColor(AppConfig.TOOLBAR_COLOR))
            } else {
                holder.codeView.background.setTint(Color.parseColor(AppConfig.TOOLBAR_COLOR))
                holder.codeView.setTextColor(
                    Color.parseColor(AppConfig.TOOLBAR_CONTENT_COLOR))
                holder.codeView.compoundDrawablesRelative[0].setTint(
                    Color.parseColor(AppConfig.TOOLBAR_CONTENT_COLOR))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        // Text is set before any colouring, so the code and description still show if a colour
        // fails.
        holder.codeView.text = data[position].couponCode
        holder.descriptionView.text = data[position].couponDescription

        applyThemeColors(holder)
        bindApplyButton(holder,data[position].couponCode)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
        return CouponViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.low_code_coupon_data_kt,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = data.size
}
