/*
 * Shows saved coupons in a bottom sheet. It reads a JSON map of coupon code to description from
 * the preference store and turns each entry into a Coupon. It then lists them in a RecyclerView
 * through a CouponAdapter that is given the result callback and the dialog. setupDialog inflates
 * the layout and sets it as the dialog content before setupCoupons runs, so the list and close
 * button are found in that view.
 */
package com.qualaro.robin.kotlin.lowCode.coupon

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coupon.Coupon
import app.coupon.CouponAdapter
import app.json.ResultCallback
import app.preferences.Analytics2
import app.styleables.ViewIds
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.makebeautyinternational.R

class LowCodeCouponsBottomSheets(private val activity: Activity, private val callback: ResultCallback<String>) :
    BottomSheetDialogFragment() {
    fun setupCoupons(
        view: View,
        activity: Activity,
        callback: ResultCallback<String>,
        dialog: Dialog
    ) {
        // Any failure while reading, parsing or binding, such as malformed JSON in the preference,
        // is only printed. The list then has no adapter and shows nothing.
        try {
            val linearLayoutManager = LinearLayoutManager(activity)
            view.findViewById<RecyclerView>(ViewIds.couponRecyclerView).apply {
                layoutManager = linearLayoutManager
            }
            // An absent or empty preference falls through to an empty HashMap below, giving an
            // empty list rather than a parse attempt.
            val savePref: String =
                Analytics2.PreferenceStore["low_code_coupons", ""].toString()
            val couponMap: HashMap<String, String>
            val gson = Gson()
            // Stored as a JSON object of coupon code to coupon description
            couponMap =
                if (savePref.isNotEmpty()) gson.fromJson<HashMap<String, String>>(
                    savePref,
                    object : TypeToken<HashMap<String, String>>() {}.type
                ) else HashMap()

            val couponList = ArrayList<Coupon>()
            // Each key becomes one Coupon. The order follows HashMap iteration, not the order in
            // the stored JSON.
            for (key in couponMap.keys) {
                val coupon = Coupon()
                coupon.couponCode = key
                coupon.couponDescription = couponMap[key]!!
                couponList.add(coupon)
            }
            // The adapter is handed both the callback and the dialog, so row handling has access
            // to the sheet it lives in.
            val mAdapter = CouponAdapter(couponList, requireContext(), callback, dialog)

            view.findViewById<RecyclerView>(ViewIds.couponRecyclerView).apply {
                adapter = mAdapter
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        val view =
            LayoutInflater.from(context).inflate(R.layout.coupon_bottom_sheet_kt, null)
        dialog.setContentView(view)
        setupCoupons(view, this.activity, callback, dialog)
        // The close button only dismisses the dialog. It does not invoke the callback.
        view.findViewById<AppCompatImageView>(ViewIds.closeButton).setOnClickListener { v ->
            dismissDialog(
                dialog,
                v
            )
        }
    }

    private fun dismissDialog(dialog: Dialog, v: View) {
        dialog.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
