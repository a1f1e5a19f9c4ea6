/*
 * Shows one of three reservation lists (reserved, waitlisted or expired) from a single
 * ReservationStatusResponse as RecyclerView rows, with adapterUiState choosing the list for both
 * the row count and the binding. Reserved rows run a per-second countdown coroutine that rewrites
 * the row's timer text until the end time passes. Tapping add claims the reservation through the
 * view model. Confirming remove fetches the reservation's details and then hands removal to
 * ZenbefenReservationHelper. A blocking progress dialog is shown before each network call, and the
 * shared progressDialog field lets the error path dismiss it later.
 */
package app.zenbefen.reservation

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import blynkreservation.ZenbefenReservationHelper
import com.google.android.material.button.MaterialButton
import com.makebeautyinternational.R
import com.qualaro.model.AppConfig
import com.qualaro.model.UserSession
import com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenAudienceView.fragment.ZenbefenAudienceLiveVideoFragment
import com.qualaro.robin.kotlin.customWidget.CustomTextView
import com.qualaro.widget.other.FontTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import analytics2.LanguageManager
import analytics2.PriceFormatter
import reservation.ReservationClaimProductDetailsRequest
import reservation.ReservationClaimRequest
import app.reservation.Reservation
import app.reservation.ReservationStatusResponse
import app.reservation.Waitlisted
import app.styleables.ViewIds
import app.strings.AlertKeys
import translations.BlynkTranslationKeys
import app.dialog.DialogHelper.DialogUtils
import app.viewmodel.ReservationViewModel

class ZenbefenCartHoldTabAdapter(
    private var mActivity: Activity,
    internal var mContext: Context,
    private var adapterUiState: Int,
    private var zenbefenReservationResponse: ReservationStatusResponse,
    internal var reservationViewModel: ReservationViewModel
) : RecyclerView.Adapter<ZenbefenCartHoldTabAdapter.ReservationViewHolder>() {

    /**
     * Holds only the most recently launched countdown tick, because each tick of any row replaces
     * it when it launches the next one.
     */
    var countDownJob: Job? = null
        private set
    /**
     * Each tick checks this flag before doing anything, so setting it to false ends every running
     * countdown at its next tick and leaves the last text on screen.
     */
    private var countDownEnabled = true
    /**
     * Both timestamps are shared by all rows, and each tick overwrites them. toTimeParts treats
     * their difference as seconds.
     */
    internal var endTime: Long = 0
    internal var currentTime: Long = 0
    /**
     * Filled from the response's reserved list each time a claim starts.
     */
    private var reservedList: List<Reservation>? = null
    /**
     * Only the most recently created progress dialog is referenced here, and showErrorDialog and
     * the claim failure path dismiss that one.
     */
    internal var progressDialog: AlertDialog? = null

    fun setCountDownEnabled(enabled: Boolean) {
        countDownEnabled = enabled
    }

    fun isCountDownEnabled(): Boolean = countDownEnabled

    /**
     * Shows the blocking spinner first so the user cannot tap again while the claim request is in
     * flight.
     */
    private fun addButtonTap(position: Int, it: View?) {
        showProgressDialog(mContext)
        addReservationToCart(position)
    }

    /**
     * Looks up the reservation by appending its id to the details URL. Only a successful lookup
     * goes on to removeReservation, which gets a ClaimRemovedCallback tied to this adapter. A
     * failed lookup shows the error message.
     */
    internal fun deleteReservation(reservationId: String) {
        try {
            val uri = ZenbefenReservationHelper.detailsUrl + reservationId
            reservationViewModel.getReservationDetails(uri,
                onSuccessReservationResponce = {
                    ZenbefenReservationHelper.removeReservation(reservationViewModel, false,
                        ClaimRemovedCallback(this))
                },
                onErrorReturn = {
                    showErrorDialog(it.message.toString())
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Dismisses the spinner before showing the message so the error is not hidden behind a
     * non-cancelable dialog. The cast requires mContext to be an Activity; if it is not, the
     * exception is printed and no dialog appears.
     */
    internal fun showErrorDialog(errorMessage: String) {
        try {
            progressDialog?.dismiss()
            val okButtonTitle = LanguageManager.translateOrDefault(AlertKeys.okButton(), mContext.getString(R.string.ok_button_title))
            DialogUtils.showSingleButtonDialog(
                mContext as Activity, errorMessage, okButtonTitle, {}
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Inflates the popup layout and sets its loading text, falling back to the bundled string when
     * no translation exists. Because the dialog is non-cancelable, it stays up until code
     * dismisses it.
     */
    internal fun showProgressDialog(context: Context) {
        try {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.template_progress_popup, null, false)

            val loadingText = view.findViewById<View>(R.id.loading_textview) as FontTextView
            loadingText.text = LanguageManager.translateOrDefault(AlertKeys.loadingDetails(), context.getString(R.string.loading_details_text))

            val builder = AlertDialog.Builder(context, R.style.MyDialogTheme)
            builder.setView(view)
            builder.setCancelable(false)

            progressDialog = builder.create()
            progressDialog!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Zero-padded display of a countdown. The hours part is dropped when hours is zero, so 125
     * seconds becomes "02m : 05s" and 3725 seconds becomes "01h : 02m : 05s".
     */
    class CountdownTime(private val hours: Int, private val minutes: Int, private val seconds: Int) {
        override fun toString(): String {
            return if (hours == 0) {
                String.format("%02dm : %02ds",  minutes, seconds)
            } else {
                String.format("%02dh : %02dm : %02ds", hours, minutes, seconds)
            }
        }
    }



    /**
     * Builds a claim request for the reserved item at index from the current response and sends
     * it. Any exception here, including a null list or a null id hitting the non-null assertions,
     * dismisses the spinner, since no callback would do so.
     */
    private fun addReservationToCart(index: Int) {
        try {
            reservedList = zenbefenReservationResponse.data?.reserved
            // Throws when the reservation has no live or walldrop id, and the catch below handles
            // it.
            val liveId = reservedList!![index].liveOrWalldropId!!

            // Prefer the live video's app id when one is set, otherwise use the reservation's walldrop id
            val shopId = if (ZenbefenAudienceLiveVideoFragment.walldropAppId.isEmpty()) {
                liveId
            } else {
                ZenbefenAudienceLiveVideoFragment.walldropAppId
            }

            val reservedItem = reservedList?.get(index)
            val productDetail = reservedItem?.productDetail

            // Copies each product field one to one, so nulls in the product detail stay null in
            // the request.
            val productRequest = ReservationClaimProductDetailsRequest(
                productId = productDetail?.productId,
                image = productDetail?.image,
                productTitle = productDetail?.productTitle,
                sku = productDetail?.sku,
                sellingPrice = productDetail?.sellingPrice,
                retailPrice = productDetail?.retailPrice,
                quantity = productDetail?.quantity,
                variantId = productDetail?.variantId,
                variantTitle = productDetail?.variantTitle,
                campaignId = productDetail?.campaignId
            )

            // The app id and the signed-in user's email identify the claimant, and shopId
            // identifies the live video or walldrop.
            val request = ReservationClaimRequest(
                productDetails = productRequest,
                appId = AppConfig.APP_ID,
                emailId = UserSession.getCurrentUser().email,
                liveVideoId = shopId
            )

            reservationViewModel.claimReservation(
                ZenbefenReservationHelper.claimUrl,
                request,
                onSuccessReservationResponce = {
                    CoroutineScope(Dispatchers.Main).launch(block = DelayedClaimCoroutine(this@ZenbefenCartHoldTabAdapter))
                },
                onErrorReturn = {
                    showErrorDialog(it.message.toString())
                }
            )
        } catch (e: Exception) {
            progressDialog?.dismiss()
            e.printStackTrace()
        }
    }



    /**
     * Each call launches one tick. The tick reads the end time for the row, shows either the
     * expired label or the time left, waits one second and calls this method again. The chain
     * therefore continues until the end time passes or countdownEnabled is false.
     */
    internal fun initCountDownTimer(
        reservationResponse: ReservationStatusResponse,
        holder: ReservationViewHolder,
        position: Int
    ) {
        // Throws before any coroutine starts if the response has no reserved list. The caller's
        // catch then handles it.
        val reservedList = reservationResponse.data?.reserved!!
        countDownJob = CoroutineScope(Dispatchers.Main).launch {
            if (!countDownEnabled) return@launch
            endTime = DialogUtils.parseTimestampSeconds(reservedList[position].reservationEndTime!!)
            currentTime = DialogUtils.currentTimeInSeconds()
            try {
                // Once the end time is reached, the row shows the expired label, both action
                // buttons are hidden, and no further tick is scheduled.
                if (endTime <= currentTime) {
                    holder.timerView.text = LanguageManager.translateOrDefault(BlynkTranslationKeys.expiredLabel(), mContext.getString(R.string.zenbefen_label_reservation_expired))
                    holder.addButton.visibility = View.GONE
                    holder.removeButton.visibility = View.GONE
                    return@launch
                }

                val remaining = endTime - currentTime

                val countdownTime = toTimeParts(remaining)
                // For example, with endTime 10000 and currentTime 6275, remaining is 3725, and the
                // text becomes "01h : 02m : 05s".
                holder.timerView.text = "$countdownTime"


                delay(1000)
                // Restart the timer so the remaining time refreshes every second
                initCountDownTimer( reservationResponse,  holder,
                     position)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Splits whole seconds into parts using integer division. For example, 3725 gives hours
     * 3725/3600 = 1, minutes (3725 % 3600)/60 = 2 and seconds 3725 % 60 = 5.
     */
    internal fun toTimeParts(timeInSeconds: Long): CountdownTime {
        val hours = (timeInSeconds / 3600).toInt()
        val minutes = ((timeInSeconds % 3600) / 60).toInt()
        val seconds = (timeInSeconds % 60).toInt()
        return CountdownTime(hours, minutes, seconds)
    }

    /**
     * Looks up every child view once, when the row layout is inflated, so binding only sets
     * properties.
     */
    class ReservationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: AppCompatImageView = itemView.findViewById(ViewIds.ivProductImage)

        val titleView: CustomTextView = itemView.findViewById(ViewIds.tvProductTitle)

        val priceView: CustomTextView = itemView.findViewById(ViewIds.tvSellingPrice)

        val retailPriceView: CustomTextView = itemView.findViewById(ViewIds.tvRetailPrice)

        val variantView: CustomTextView = itemView.findViewById(ViewIds.tvVariantTitle)

        val expiryView: CustomTextView = itemView.findViewById(ViewIds.tvExpiryTime)

        val timerView: CustomTextView = itemView.findViewById(ViewIds.tvTimerAndStatus)

        val statusLayout: ConstraintLayout = itemView.findViewById(ViewIds.clReservationStatus)

        val removeButton: MaterialButton = itemView.findViewById(ViewIds.btnRemove)

        val addButton: MaterialButton = itemView.findViewById(ViewIds.btnAdd)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReservationViewHolder {
        // All three list states share this one row layout, and each bind method hides the parts
        // its state does not use.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.zenbefen_cart_hold_tabs, parent, false)
        return ReservationViewHolder(view)
    }

    override fun onBindViewHolder(holder: ReservationViewHolder, position: Int) {
        // Rows are never handed to another position, so a running countdown coroutine keeps
        // writing only to the holder it was started with.
        holder.setIsRecyclable(false)

        holder.addButton.text = LanguageManager.translateOrDefault(BlynkTranslationKeys.addButton(), mContext.getString(R.string.zenbefen_btn_reservation_add))
        // The listener is attached in every state, but the waitlisted and expired binds hide the
        // button.
        holder.addButton.setOnClickListener {
            addButtonTap(position, it)
        }
        // Any value other than 0, 1 or 2 binds only the add button text, and getItemCount returns
        // 0 for such values anyway.
        when (adapterUiState) {
            0 -> bindReservedItem(holder, position)
            1 -> bindWaitlistedItem(holder, position)
            2 -> bindExpiredItem(holder, position)
        }
    }

    /**
     * Expired rows show only product data and the end date, with no timer and no buttons. The
     * image, retail price and variant title are asserted non-null here, so a null value throws and
     * leaves the rest of the row unbound.
     */
    private fun bindExpiredItem(holder: ReservationViewHolder, position: Int) {
        try {
            holder.timerView.visibility = View.GONE
            holder.addButton.visibility = View.GONE
            holder.removeButton.visibility = View.GONE

            val expiredList = zenbefenReservationResponse.data?.expired!!
            val product = expiredList[position].productDetail

            DialogUtils.loadImage(holder.imageView, product?.image!!, mContext)

            holder.titleView.text = product?.productTitle
            holder.priceView.text = PriceFormatter.formatPrice(product?.sellingPrice?.toFloat())

            val retail = product?.retailPrice!!
            // The strike-through retail price appears only when it is above the selling price. For
            // example, a retail price of "40" with a selling price of "25" shows 40 struck
            // through, while equal prices hide it.
            if (retail.length > 0 && retail.toFloat() > product?.sellingPrice!!.toFloat()) {
                holder.retailPriceView.paintFlags = holder.retailPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.retailPriceView.text = PriceFormatter.formatPrice(retail.toFloat())
                holder.retailPriceView.visibility = View.VISIBLE
            } else {
                holder.retailPriceView.visibility = View.GONE
            }

            var variant = product?.variantTitle!!
            // A variant title containing "Default Title" is treated as no variant, so the variant
            // line is hidden.
            variant = if (variant.contains("Default Title")) "" else variant
            if (variant.isNotBlank()) {
                holder.variantView.visibility = View.VISIBLE
                holder.variantView.text = variant
            } else {
                holder.variantView.visibility = View.GONE
            }
            holder.expiryView.text = DialogUtils.formatDateShort(expiredList[position].reservationEndTime!!)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Reserved rows show the timer and start a countdown for this position. A missing image or
     * retail price is skipped here instead of throwing.
     */
    private fun bindReservedItem(holder: ReservationViewHolder, position: Int) {
        try {
            holder.timerView.visibility = View.VISIBLE
            val reservedList = zenbefenReservationResponse.data?.reserved!!
            val product = reservedList[position].productDetail
            product?.image?.let { DialogUtils.loadImage(holder.imageView, it, mContext) }

            holder.titleView.text = product?.productTitle
            holder.priceView.text = PriceFormatter.formatPrice(product?.sellingPrice?.toFloat())


            // A null retail price becomes an empty string, which fails the length check and hides
            // the view.
            val prodRetailPrice = product?.retailPrice ?: ""

            if (prodRetailPrice.length > 0 && prodRetailPrice.toFloat() > product?.sellingPrice!!.toFloat()) {
                holder.retailPriceView.paintFlags =
                    holder.retailPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.retailPriceView.text = PriceFormatter.formatPrice(prodRetailPrice.toFloat())
                holder.retailPriceView.visibility = View.VISIBLE
            } else {
                holder.retailPriceView.visibility = View.GONE

            }

            var prodVariantTitle = product?.variantTitle ?: ""
            prodVariantTitle = if (prodVariantTitle.contains("Default Title")) "" else prodVariantTitle

            if (prodVariantTitle.isNotBlank()) {
                holder.variantView.visibility = View.VISIBLE
                holder.variantView.text = prodVariantTitle
            } else {
                holder.variantView.visibility = View.GONE
            }

            holder.expiryView.text = DialogUtils.formatDateShort(reservedList[position].reservationEndTime!!)

            // Started on every bind, after the static fields are set, so the timer text is written
            // over a fully bound row.
            initCountDownTimer(zenbefenReservationResponse, holder, position)

            // The listener captures the list that was current at bind time, so the id is read from
            // that list even if the response changes later.
            holder.removeButton.setOnClickListener {
                onReservedRemoveClick(reservedList, position, it)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Asks for confirmation first. Only the positive button shows the spinner and starts removal,
     * and the negative button does nothing.
     */
    private fun onReservedRemoveClick(
        reservedList: List<Reservation>,
        position: Int,
        it: View
    ) {

        val messageText = LanguageManager.translateOrDefault(BlynkTranslationKeys.removeAlertText(), mContext.getString(R.string.zenbefen_str_reservation_product_want_remove_alert))
        val positiveButtonTitle = LanguageManager.translateOrDefault(AlertKeys.positiveYes(), mContext.getString(R.string.alert_positive_yes))
        val negativeButtonTitle = LanguageManager.translateOrDefault(AlertKeys.negativeNo(), mContext.getString(R.string.alert_negtive_no))

        DialogUtils.showMessageDialog(
            mActivity,
            messageText,
            positiveButtonTitle,
            negativeButtonTitle,
            {
                showProgressDialog(mContext)
                // A null reservation id skips the delete call.
                val reservationId = reservedList[position].reservationId

                if (reservationId != null) {
                    deleteReservation(reservationId)
                }
            }, {}
        )

    }

    /**
     * Waitlisted rows show the status area and only the remove button, and start no countdown.
     * Price and variant handling match the reserved rows.
     */
    private fun bindWaitlistedItem(holder: ReservationViewHolder, position: Int) {
        try {
            holder.statusLayout.visibility = View.VISIBLE
            holder.addButton.visibility = View.GONE
            holder.removeButton.visibility = View.VISIBLE

            val waitlistedList = zenbefenReservationResponse.data?.waitlisted!!
            val product = waitlistedList[position].productDetail

            product?.image?.let { DialogUtils.loadImage(holder.imageView, it, mContext) }

            holder.titleView.text = product?.productTitle
            holder.priceView.text = PriceFormatter.formatPrice(product?.sellingPrice?.toFloat())

            val retail = product?.retailPrice ?: ""
            if (retail.length > 0 && retail.toFloat() > product?.sellingPrice!!.toFloat()) {
                holder.retailPriceView.paintFlags = holder.retailPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.retailPriceView.text = PriceFormatter.formatPrice(retail.toFloat())
                holder.retailPriceView.visibility = View.VISIBLE
            } else {
                holder.retailPriceView.visibility = View.GONE
            }

            var variant = product?.variantTitle ?: ""
            variant = if (variant.contains("Default Title")) "" else variant
            if (variant.isNotBlank()) {
                holder.variantView.visibility = View.VISIBLE
                holder.variantView.text = variant
            } else {
                holder.variantView.visibility = View.GONE
            }

            holder.removeButton.setOnClickListener {
                onWaitlistedRemoveClick(waitlistedList, position, it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Follows the same confirm-then-delete flow as reserved removal, but reads the id from the
     * waitlisted entry at this position.
     */
    private fun onWaitlistedRemoveClick(
        waitlistedList: List<Waitlisted>,
        position: Int,
        it: View?
    ) {

        val messageText = LanguageManager.translateOrDefault(BlynkTranslationKeys.removeAlertText(), mContext.getString(R.string.zenbefen_str_reservation_product_want_remove_alert))
        val positiveButtonTitle = LanguageManager.translateOrDefault(AlertKeys.positiveYes(), mContext.getString(R.string.alert_positive_yes))
        val negativeButtonTitle = LanguageManager.translateOrDefault(AlertKeys.negativeNo(), mContext.getString(R.string.alert_negtive_no))


        DialogUtils.showMessageDialog(
            mActivity,
            messageText,
            positiveButtonTitle,
            negativeButtonTitle,
            {
                showProgressDialog(mContext)
                val reservationId = waitlistedList[position].reservationId

                if (reservationId != null) {
                    deleteReservation(reservationId)
                }
            }, {}
        )

    }

    /**
     * Returns the size of the list that matches adapterUiState. The non-null assertions throw if
     * the response lacks that list, and any other state counts as empty.
     */
    override fun getItemCount(): Int = when (adapterUiState) {
        0 -> zenbefenReservationResponse.data!!.reserved!!.size
        1 -> zenbefenReservationResponse.data!!.waitlisted!!.size
        2 -> zenbefenReservationResponse.data!!.expired!!.size
        else -> 0
    }

    /**
     * Defers to the RecyclerView default, so rows have no stable ids.
     */
    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    /**
     * Defers to the default, so every row shares one view type and one layout.
     */
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }
}
