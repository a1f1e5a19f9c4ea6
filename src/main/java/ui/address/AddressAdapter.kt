/*
 * Shows a list of saved addresses as rows in a RecyclerView and lets the user edit, delete or
 * select one. onBindViewHolder fills each row from the addresses list. It also wires the row's
 * edit, delete and selection clicks. Deletion runs through deleteAddress, which asks for
 * confirmation online or offers a retry offline, then deleteAddressByPlatform, which picks the
 * deletion path from AppConfig.STORE_PLATFORM. Selection state lives in selectedPosition and is
 * shown by rebinding every row, so setAddresses and onAttachedToRecyclerView must run before taps
 * have a visible effect.
 */
package ui.address

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.cart.CartDatabase
import app.cart.DatabaseHelper
import app.dialog.DialogHelper
import app.strings.AddressKeys
import app.strings.AddressStrings
import app.strings.AlertKeys
import app.styleables.ViewIds
import analytics2.LanguageManager
import com.makebeautyinternational.R
import com.qualaro.model.Address
import com.qualaro.model.AppConfig
import com.qualaro.robin.activity.NewAddressActivity
import com.qualaro.robin.kotlin.customWidget.CustomTextView
import com.qualaro.robin.kotlin.myApplication

/**
 * defaultPosition is the index whose row is marked as the default address and loses its delete
 * button. When selectionEnabled is false, rows get no tap handler and the check image is hidden.
 * sqliteHelper is used only by the local-database delete path.
 */
class AddressAdapter(
    private val context: Context,
    private val activity: FragmentActivity,
    private val deleteCallback: (String, Int) -> Unit,
    private val defaultPosition: Int,
    private val selectionEnabled: Boolean,
    private val sqliteHelper: DatabaseHelper?
) : RecyclerView.Adapter<AddressAdapter.AddressViewHolder>() {

    /**
     * Starts empty, so getItemCount is 0 until setAddresses supplies a list. Null entries are
     * counted as rows.
     */
    private var addresses: List<Address?> = ArrayList()
    private var selectionListener: OnPositionSelectedListener? = null
    /**
     * Null until the first tap, and until then onBindViewHolder leaves each check image's drawable
     * as the layout set it.
     */
    private var selectedPosition: Int? = null
    /**
     * Set in onAttachedToRecyclerView and read only to avoid refreshing while a layout pass is
     * running.
     */
    private var recyclerView: RecyclerView? = null

    interface OnPositionSelectedListener {
        fun onItemSelected(position: Int)
    }

    /**
     * Needs a network connection to show the confirmation dialog. Only the "yes" action continues
     * to deleteAddressByPlatform, and "no" does nothing. Offline, the retry action calls this
     * method again, so the network check is repeated.
     */
    private fun deleteAddress(addressId: String, position: Int) {
        try {
            if (myApplication.isNetworkAvailable()) {
                DialogHelper.DialogUtils.showMessageDialog(
                    activity,
                    LanguageManager.translateOrDefault(
                        AddressStrings.addressPageAlertRemoveAddress,
                        context.resources.getString(R.string.want_to_removeaddress_message)
                    ),
                    LanguageManager.translateOrDefault(
                        AlertKeys.positiveYes,
                        context.resources.getString(R.string.alert_positive_yes)
                    ),
                    LanguageManager.translateOrDefault(
                        AlertKeys.negativeNo,
                        context.resources.getString(R.string.alert_negtive_no)
                    ),
                    { deleteAddressByPlatform(addressId, position) },
                    {})
            } else {
                // Offline: retry the whole delete flow from the no-connection dialog
                DialogHelper.DialogUtils.showNoInternetDialog(activity, {

                    deleteAddress(
                        addressId,
                        position
                    )
                }
                )
            }
        } catch (e: Exception) {
            // Any failure while building or showing a dialog is only printed, and no deletion
            // happens.
            e.printStackTrace()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun deleteAddressByPlatform(addressId: String, position: Int) {
        // For the two named platform values, the deletion is handed to deleteCallback with the id
        // and position, so the caller must update the list, for example through setAddresses. Any
        // other value deletes locally in this adapter.
        when (AppConfig.STORE_PLATFORM) {
            "Shopify" -> notifyDeleteCallback(addressId, position)
            "StoreHippo" -> deleteCallback.invoke(addressId, position)
            else -> {
                // Removes the row from the local database by the id stored at that position, then
                // from the in-memory list. A full refresh renumbers the remaining rows, so their
                // click handlers capture new positions.
                CartDatabase.deleteAddress(addresses[position]?.addressID, sqliteHelper)
                (addresses as MutableList<Address?>).removeAt(position)
                notifyDataSetChanged()
            }
        }
    }

    private fun notifyDeleteCallback(addressId: String, position: Int) {
        deleteCallback.invoke(addressId, position)
    }



    /**
     * Looks up every child view once per inflated row, so rebinding a recycled row does no further
     * lookups.
     */
    class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val editButton: AppCompatImageView = itemView.findViewById(ViewIds.imgEditButton)
        val deleteButton: AppCompatImageView = itemView.findViewById(ViewIds.imgDeleteButton)
        val addressView: View = itemView.findViewById(ViewIds.viewMyAddress)
        val firstNameText: CustomTextView = itemView.findViewById(ViewIds.tvMyAddressFirstName)
        val addressLine1Text: CustomTextView = itemView.findViewById(ViewIds.tvMyAddressOne)
        val addressLine2Text: CustomTextView = itemView.findViewById(ViewIds.tvMyAddressTwo)
        val cityText: CustomTextView = itemView.findViewById(ViewIds.tvMyAddressCity)
        val stateText: CustomTextView = itemView.findViewById(ViewIds.tvMyAddressState)
        val countryText: CustomTextView = itemView.findViewById(ViewIds.tvMyAddressCountry)
        val zipcodeText: CustomTextView = itemView.findViewById(ViewIds.tvMyAddressPinCode)
        val phoneText: CustomTextView = itemView.findViewById(ViewIds.tvMyAddressPhone)
        val defaultAddressText: CustomTextView = itemView.findViewById(ViewIds.tvDefaultAddress)
        val addressLayout: LinearLayoutCompat = itemView.findViewById(ViewIds.llAddressLayout)
        val checkImage: AppCompatImageView = itemView.findViewById(ViewIds.check_imageview)
        val defaultAddressIcon: AppCompatImageView = itemView.findViewById(ViewIds.ivDefaultAddress)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        holder.editButton.setOnClickListener {
            // Passes the address to the edit screen through a static field on NewAddressActivity
            // rather than through the Intent.
            NewAddressActivity.editAddress = addresses[position]
            val intent = Intent(context, NewAddressActivity::class.java)
            context.startActivity(intent)
        }
        holder.deleteButton.setOnClickListener {
            // Reads the id at tap time from the position captured when the row was bound.
            val addressId: String = addresses[position]!!.addressID
            deleteAddress(addressId, position)
        }

        try {
            // Replaces a null lastName with an empty string in the shared Address object itself,
            // not only in the view. The catch also absorbs the exception thrown when the entry is
            // null.
            if (addresses[position]!!.lastName == null) {
                addresses[position]!!.lastName = ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        holder.firstNameText.text = addresses[position]!!.name
        // Only an empty string hides the line, so a value made only of spaces still shows as a
        // visible row.
        if (addresses[position]!!.address1.isNotEmpty()) {
            holder.addressLine1Text.visibility = View.VISIBLE
            holder.addressLine1Text.text = addresses[position]?.address1
        } else {
            holder.addressLine1Text.visibility = View.GONE
        }

        if (addresses[position]!!.address2.isNotEmpty()) {
            holder.addressLine2Text.visibility = View.VISIBLE
            holder.addressLine2Text.text = addresses[position]?.address2
        } else holder.addressLine2Text.visibility = View.GONE
        holder.cityText.text = addresses[position]?.city
        holder.stateText.text = addresses[position]?.state
        holder.countryText.text = addresses[position]?.country
        if (addresses[position]!!.zipcode.isEmpty())
            holder.zipcodeText.visibility = View.GONE
        else {
            holder.zipcodeText.visibility = View.VISIBLE
            holder.zipcodeText.text = addresses[position]?.zipcode
        }
        holder.phoneText.text = addresses[position]?.phone
        // The default row hides addressView and its delete button and shows a label from
        // LanguageManager.translateOrDefault with the string resource as the second argument.
        if (defaultPosition == position) {
            holder.addressView.visibility = View.GONE
            holder.deleteButton.visibility = View.GONE
            holder.defaultAddressText.text = LanguageManager.translateOrDefault(
                AddressKeys.defaultAddress,
                context.resources.getString(R.string.default_address)
            )
            holder.defaultAddressText.visibility = View.VISIBLE
            holder.defaultAddressIcon.visibility = View.VISIBLE
        } else {
            holder.defaultAddressText.visibility = View.GONE
            holder.addressView.visibility = View.VISIBLE
            holder.deleteButton.visibility = View.VISIBLE
            holder.defaultAddressIcon.visibility = View.GONE
        }

        if (selectedPosition != null) {
            // Example: after tapping row 2, the full rebind gives row 2 the green check and every
            // other row the black one.
            if (selectedPosition != position) {
                holder.checkImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_check_circle_black
                    )
                )
            } else {
                holder.checkImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_check_circle_green
                    )
                )
            }
        }
        if (selectionEnabled) {
            holder.addressLayout.setOnClickListener {
                if (selectionListener != null) {
                    holder.checkImage.visibility = View.VISIBLE


                    // The listener is told first, then selectedPosition is stored, so the listener
                    // cannot read the new selection from this adapter. With no listener set, a tap
                    // does nothing.
                    selectionListener!!.onItemSelected(position)
                    selectedPosition = position
                    val recyclerView = recyclerView
                    if (recyclerView != null) {
                        // Calling notifyDataSetChanged during a layout pass makes RecyclerView
                        // throw, so the refresh is skipped then. It is also skipped before the
                        // adapter is attached.
                        if (!recyclerView.isComputingLayout) {
                            notifyDataSetChanged()
                        }
                    }

                }
            }
        } else holder.checkImage.visibility = View.GONE
    }


    @SuppressLint("NotifyDataSetChanged")
    fun setAddresses(value: List<Address?>) {
        // Keeps a reference to the caller's list rather than a copy, then redraws every row.
        addresses = value
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun getItemCount(): Int {
        return addresses.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.item_list_my_address, parent, false)
        return AddressViewHolder(itemView)
    }

    /**
     * Without a listener, taps on rows are ignored even when selectionEnabled is true.
     */
    fun setOnPositionSelectedListener(listener: OnPositionSelectedListener) {
        selectionListener = listener
    }
}
