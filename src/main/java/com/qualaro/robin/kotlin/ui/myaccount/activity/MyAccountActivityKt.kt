/*
 * Shows the signed-in user's account: orders loaded through OrderViewModel, the saved addresses,
 * name editing and logout. onCreate wires the views and button listeners once. onResume reloads
 * the name, email, initials and addresses every time the screen comes back, so changes made in
 * NewAddressActivity or through editName show up. The address and name callbacks switch to the UI
 * thread before touching views or the session's address list. If no user is signed in when the
 * screen resumes, it closes.
 */
package com.qualaro.robin.kotlin.ui.myaccount.activity

import analytics2.AppUtils
import analytics2.LanguageManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.OrderStatusAdapter
import app.cart.DatabaseHelper
import app.cart.PreferenceStore
import app.checkout2.CustomerRepository
import app.dialog.DialogHelper
import app.json.ResultCallback
import app.strings.AddressKeys
import app.viewmodel.AddressViewModel
import app.viewmodel.OrderViewModel
import app.viewmodels.MyAccountViewModelFactory
import app.viewmodels.MyAddressViewModelFactory
import com.makebeautyinternational.R
import com.qualaro.model.UserSession
import com.qualaro.robin.activity.NewAddressActivity
import dialogs.AlertHelper
import ui.address.AddressAdapter

class MyAccountActivityKt : AppCompatActivity() {

    private var source: String? = null
    /**
     * Rebuilt on every onResume; deleteAddress always notifies the adapter that was built last.
     */
    private lateinit var addressAdapter: AddressAdapter
    private lateinit var addressViewModel: AddressViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        source = intent.getStringExtra("source")
        setContentView(R.layout.activity_my_account)
        AppUtils.setupToolbar(this, LanguageManager.translateOrDefault(AddressKeys.myAccountKey(), getString(R.string.title_activity_my_account)))
        val orders = findViewById<RecyclerView>(R.id.account_orders)
        orders.layoutManager = LinearLayoutManager(this)
        // The order list gets an adapter only in the success callback; on failure the stack trace
        // is printed and the list stays empty.
        ViewModelProvider(this, MyAccountViewModelFactory(this)).get(OrderViewModel::class.java)
            .getOrders({ orders.adapter = OrderStatusAdapter(this, it) }, { it.printStackTrace() })
        addressViewModel = ViewModelProvider(this, MyAddressViewModelFactory(this)).get(AddressViewModel::class.java)
        findViewById<RecyclerView>(R.id.account_addresses).layoutManager = LinearLayoutManager(this)
        findViewById<View>(R.id.add_address_button).setOnClickListener {
            // Resets the shared static editAddress before launching NewAddressActivity, so a value
            // left over from an earlier selection isn't passed along.
            NewAddressActivity.editAddress = null
            startActivity(Intent(this, NewAddressActivity::class.java))
        }
        findViewById<View>(R.id.edit_name_button).setOnClickListener { editName() }
        findViewById<View>(R.id.logout_button).setOnClickListener {
            // Logout ends the session, signs out of Facebook, overwrites the stored password and
            // access token with empty strings, then closes the screen.
            UserSession.logoutUser()
            DialogHelper.DialogUtils.logoutFacebook()
            PreferenceStore.put("USER PASSWORD", "")
            PreferenceStore.put("MULTI_PASS_ACCESS_TOKEN", "")
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // With no current user, finish() runs and onResume returns before any view is filled.
        val user = UserSession.getCurrentUser() ?: return finish()
        findViewById<TextView>(R.id.account_name).text = user.name
        findViewById<TextView>(R.id.account_email).text = user.email
        DialogHelper.DialogUtils.setLetterAvatar(user.initial.orEmpty(), findViewById(R.id.account_initials))
        // indexOfFirst gives -1 when there is no default address or no id matches. For example, a
        // default id "a2" in the list [a1, a2] gives 1. The result is passed to AddressAdapter as
        // the default position.
        val defaultPosition = user.addressList.indexOfFirst { it.addressID == user.defaultAddress?.addressID }
        addressAdapter = AddressAdapter(this, this, { id, position -> deleteAddress(id, position) }, defaultPosition, false, DatabaseHelper(this))
        addressAdapter.setAddresses(user.addressList)
        findViewById<RecyclerView>(R.id.account_addresses).adapter = addressAdapter
    }

    private fun deleteAddress(addressId: String, position: Int) {
        // On success, the row at position is removed from the session's address list and the
        // adapter is refreshed. The position must still match the list index, which holds because
        // the adapter is rebuilt from that same list on every resume. On failure, the error
        // message is shown.
        addressViewModel.getAddressById(addressId, {
            runOnUiThread {
                UserSession.getCurrentUser().addressList.removeAt(position)
                addressAdapter.notifyDataSetChanged()
            }
        }, { runOnUiThread { showMessage(it.message.orEmpty()) } })
    }

    /**
     * Opens a dialog with first and last name fields filled from the current user, and sends the
     * trimmed values to CustomerRepository when Save is pressed.
     */
    private fun editName() {
        val user = UserSession.getCurrentUser()
        val firstName = EditText(this).apply { setText(user.firstName); setHint(R.string.firstname_hint) }
        val lastName = EditText(this).apply { setText(user.lastName); setHint(R.string.lastname_hint) }
        val fields = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; addView(firstName); addView(lastName) }
        AlertDialog.Builder(this).setTitle(R.string.edit_name_text).setView(fields)
            .setPositiveButton(R.string.label_save) { _, _ ->
                CustomerRepository.updateName(firstName.text.toString().trim(), lastName.text.toString().trim(), object : ResultCallback<Boolean> {
                    // Calling onResume directly re-reads the user and redraws the name, avatar and
                    // address list with the new values.
                    override fun onSuccess(result: Boolean) = runOnUiThread { onResume() }
                    override fun onFailure(error: String) = runOnUiThread { showMessage(error) }
                })
            }.show()
    }

    private fun showMessage(message: String) {
        AlertHelper().show(this, getString(R.string.title_message_text), message)
    }
}
