/*
 * Shows delivery dates as a row of fixed-width cards. Each card holds a weekday, a date and a time
 * slot, and tapping a card toggles that slot's selection. onBindViewHolder runs a fixed chain of
 * steps: it sizes the card, binds the text, applies the selected or unselected style, and then may
 * apply a faded disabled style. A card is disabled when its English weekday is in the
 * comma-separated dayOff list, or when it is today and the cutoff hour has been reached. The
 * selection flag lives on each DeliveryDetail, and changes are reported to one optional listener.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.model.DeliveryDetail
import app.strings.LocaleStrings
import com.makebeautyinternational.R
import com.qualaro.model.AppConfig
import com.qualaro.widget.other.FontTextView
import analytics2.LanguageManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.min

/**
 * cutoffHour and dayOff are replaced together through setCutoffAndDayOff. A cutoffHour of zero or
 * less turns the cutoff rule off.
 */
class PrivateDeliverySlotAdapter(
    private val context: Context,
    private var deliveryDetails: List<DeliveryDetail>,
    private var cutoffHour: Int,
    private var dayOff: String
) : RecyclerView.Adapter<PrivateDeliverySlotAdapter.SlotViewHolder>() {
    /**
     * Holds at most one listener; setting a new one replaces the old one. While it is null,
     * toggles still flip the flag but nobody is told.
     */
    private var listener: SlotSelectionListener? = null

    interface SlotSelectionListener {
        fun onSlotSelected(detail: DeliveryDetail)
        fun onSlotDeselected(detail: DeliveryDetail)
    }

    inner class SlotViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dayView: FontTextView = view.findViewById(R.id.tv_day_view)
        val slotView: FontTextView = view.findViewById(R.id.tv_slot_view)
        val dateView: FontTextView = view.findViewById(R.id.tv_date_view)
        val parentLayout: CardView = view.findViewById(R.id.private_delivery_parent_layout)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlotViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.template_private_delivery_slot_list, parent, false)
        return SlotViewHolder(view)
    }

    override fun onBindViewHolder(holder: SlotViewHolder, position: Int) {
        // This holder is kept out of the recycle pool, so the faded colors and disabled state set
        // below are not carried over to another position.
        holder.setIsRecyclable(false)
        val detail = deliveryDetails[position]

        applyItemWidth(holder)

        // When setDisabledStyle disables parentLayout, this click listener stops firing, so
        // day-off and past-cutoff cards cannot be toggled.
        holder.parentLayout.setOnClickListener { onSlotClicked(detail) }
        bindText(holder, detail)

        updateSelection(holder, detail)
        // This must run after bindText and updateSelection. setDisabledStyle fades whatever text
        // colors are already set and removes the selected or unselected background.
        applyDayOffStyle(holder, detail)
    }

    override fun getItemCount(): Int = deliveryDetails.size

    @SuppressLint("SimpleDateFormat")
    private fun formatDate(date: String, isDate: Boolean): String =
        SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH).parse(date)?.let {
            // The weekday label uses the app language from LanguageManager. The day-off check
            // instead uses formatDateOrDay, which always gives English abbreviations.
            if (isDate) SimpleDateFormat("EEE", Locale(LanguageManager.getLanguage2())).format(it).toString()
            else SimpleDateFormat("dd MMM").format(it).toString()
        }.orEmpty()

    private fun toggleSelection(detail: DeliveryDetail) {
        // The flag is flipped on the shared model object, so the selection is kept across rebinds
        // and can be read by whoever owns the list.
        detail.isSelected = !detail.isSelected
        if(detail.isSelected) listener?.onSlotSelected(detail)
        else listener?.onSlotDeselected(detail)
    }

    private fun getSmallestScreenSide(context: Context): Int {
        val displayMetrics = context.resources.displayMetrics
        return min(displayMetrics.widthPixels, displayMetrics.heightPixels)
    }

    fun setSelectedStyle(holder: SlotViewHolder, isSelected: Boolean) {
        try {
            // mutate() gives this view its own copy of the drawable, so changing its color does
            // not restyle other views that use the same resource. If the resource is not a
            // GradientDrawable, the cast throws and the catch leaves the old background in place.
            val background = ContextCompat.getDrawable(context, R.drawable.rounded_quantity_border)?.mutate() as GradientDrawable
            background.cornerRadius = 5f

            if (isSelected) {
                val color = ContextCompat.getColor(context, R.color.black)
                background.color = ColorStateList.valueOf(color)
                background.setStroke(0, Color.WHITE)
                val textColor = ContextCompat.getColor(context, R.color.white)
                holder.slotView.setTextColor(textColor)
            } else {
                val color = ContextCompat.getColor(context, R.color.light_grey)
                background.color = ColorStateList.valueOf(color)
                background.setStroke(0, Color.WHITE)
            }
            holder.slotView.setPadding(4, 10, 4, 10)
            holder.slotView.background = background
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun formatDateOrDay(date: String, isDayOnly: Boolean): String =
        try {
            SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH).parse(date)?.let {
                if (isDayOnly) SimpleDateFormat("EEE", Locale.ENGLISH).format(it).toString()
                else SimpleDateFormat("dd MMM", Locale.ENGLISH).format(it).toString()
            } ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

    /**
     * Matches without regard to case against each comma-separated entry. For example, dayOff
     * "Sat,Sun" and currentDay "sun" gives true. Spaces after commas are kept, so " Sun" would not
     * match.
     */
    private fun isDayOff(dayOff: String, currentDay: String) =
        dayOff.split(",").any { currentDay.equals(it, ignoreCase = true) }

    // Disables today's slot once the current hour has reached the cutoff hour
    @SuppressLint("SimpleDateFormat")
    private fun disableIfPastCutoff(holder: SlotViewHolder, detail: DeliveryDetail) {
        // The date string is parsed and then formatted back with the same pattern. This puts it in
        // the same form as today's formatted date, so the two can be compared as strings. If
        // parsing yields null, the method returns and nothing is disabled.
        try {
            val isoDate = SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH)
            val currentDate = SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH)
            val currentTime = SimpleDateFormat("HH", Locale.ENGLISH)

            val date = isoDate.format(Date())
            val inputDate = isoDate.parse(detail.date)?.let { currentDate.format(it) } ?: return
            val currentHour = currentTime.format(Date())

            // Example: with cutoffHour 14, a current hour of "15" gives 15 >= 14, so today's card
            // is disabled. Cards for other days, and any card when cutoffHour is 0, are never
            // disabled here.
            if (date == inputDate && cutoffHour > 0) {
                if (currentHour.toInt() >= cutoffHour) {
                    setDisabledStyle(holder, false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun applyItemWidth(holder: SlotViewHolder) {
        // Example: on a 1080x2340 screen, the smaller side is 1080, so each card is 270 px wide.
        // The width stays the same in both orientations.
        val width = getSmallestScreenSide(context) / 4
        holder.parentLayout.layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        holder.parentLayout.layoutParams.width = width
        holder.parentLayout.setContentPadding(5, 5, 5, 5)
        holder.parentLayout.requestLayout()
    }

    private fun bindText(holder: SlotViewHolder, detail: DeliveryDetail) {
        val day = formatDate(detail.date, true)
        val date = formatDate(detail.date, false)

        holder.dayView.apply {
            text = day
            isAllCaps = true
            // Color.parseColor throws on a malformed configured color. Nothing in bindText catches
            // that.
            if (AppConfig.PRIVATE_DELIVERY_DATE_TEXT_COLOR.isNotEmpty()) {
                setTextColor(Color.parseColor(AppConfig.PRIVATE_DELIVERY_DATE_TEXT_COLOR))
            } else {
                setTextColor(ContextCompat.getColor(context, R.color.private_delivery_text_color))
            }
        }

        holder.dateView.apply {
            text = date
            if (AppConfig.PRIVATE_DELIVERY_DATE_TEXT_COLOR.isNotEmpty()) {
                setTextColor(Color.parseColor(AppConfig.PRIVATE_DELIVERY_DATE_TEXT_COLOR))
            } else {
                setTextColor(ContextCompat.getColor(context, R.color.private_delivery_text_color))
            }
        }

        holder.slotView.text = detail.time_slot
    }

    private fun updateSelection(holder: SlotViewHolder, detail: DeliveryDetail) {
        setSelectedStyle(holder, detail.isSelected)
    }

    private fun applyDayOffStyle(holder: SlotViewHolder, detail: DeliveryDetail) {
        val day = formatDateOrDay(detail.date, true)
        if (isDayOff(dayOff, day)) setDisabledStyle(holder, true)
        else disableIfPastCutoff(holder, detail)
    }

    private fun setDisabledStyle(holder: SlotViewHolder, isDayOff: Boolean) {
        try {
            // Only day-off cards replace the time slot text with the translated label. Past-cutoff
            // cards keep their time slot text.
            if(isDayOff) holder.slotView.text = (LanguageManager.translateOrDefault(LocaleStrings.dayOffKey(), "Day off"))

            // The colors are read as they are at this moment, so the fade is always relative to
            // the style that was applied just before. An alpha of 120 out of 255 is a little under
            // half opacity.
            val sTextColor = holder.slotView.textColors
            val dTextColor = holder.dayView.textColors
            val dateTextColor = holder.dateView.textColors

            holder.slotView.apply {
                background = null
                setTextColor(sTextColor.withAlpha(120))
            }

            holder.dayView.apply {
                setTextColor(dTextColor.withAlpha(120))
            }

            holder.dateView.apply {
                setTextColor(dateTextColor.withAlpha(120))
            }

            holder.parentLayout.apply {
                isEnabled = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setListener(privateDeliverySlotSelectionListener: SlotSelectionListener){
        listener = privateDeliverySlotSelectionListener
    }

    private fun onSlotClicked(detail: DeliveryDetail) {
        toggleSelection(detail)
    }

    /**
     * notifyDataSetChanged rebinds every row, so the new cutoff and day-off rules reach cards that
     * are already on screen.
     */
    fun setCutoffAndDayOff(cutoff: Int, dayOff: String) {
        try {
            this.cutoffHour = cutoff
            this.dayOff = dayOff
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
