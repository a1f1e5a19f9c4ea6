/*
 * Feeds Province names into a dropdown from the adapter's own copy of the list, and each row
 * reuses or inflates a layout and sets one text view.
 */
package app.ui.province

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import app.province.Province
import com.makebeautyinternational.R

class ProvinceDropdownAdapter(
    private val context: Context,
    private val layoutResourceId: Int,
    province: List<Province>
) : ArrayAdapter<Province>(context, layoutResourceId, province) {
    private val province: List<Province>

    /**
     * Copying the list means later changes to the caller's list do not change the rows.
     */
    init {
        this.province = ArrayList(province)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        // Overscroll on the parent is turned off again each time a row is built.
        parent.overScrollMode = View.OVER_SCROLL_NEVER

        if (convertView == null) {
            // The context must be an Activity here, or this cast fails.
            val layoutInflater = (context as Activity).layoutInflater
            view = layoutInflater.inflate(layoutResourceId, parent, false)
        }
        try {
            val country = getItem(position)

            val txtName =
                view!!.findViewById<View>(R.id.tvDropdowntext) as com.qualaro.widget.other.FontTextView
            txtName.text = country.name
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return view!!
    }

    override fun getItem(position: Int): Province {
        return province[position]
    }

    override fun getCount(): Int {
        return province.size
    }

    private var filteredProvinces: MutableList<Province> = ArrayList(province)

}
