/*
 * Reports true when an added child lists the signed-in user's email among its entries, and false
 * when such a child is removed.
 */
package app.viewmodel

import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.qualaro.model.UserSession

internal class CurrentUserPresenceListener(
    private val onPresence: (Boolean) -> Unit
) : ChildEventListener {
    /**
     * Edits inside an existing child are ignored, so presence changes only when a whole child is
     * added or removed.
     */
    override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) = Unit

    override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
        try {
            // Each matching entry fires the callback, so an email listed twice reports twice; a
            // null entry throws, and the catch ends the scan of that child.
            for (data in snapshot.children) {
                // The raw value matches only when it is a string equal to the email.
                if (data.value!!.equals(UserSession.getCurrentUser().email)) {
                    onPresence(true)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onChildRemoved(snapshot: DataSnapshot) {
        try {
            for (data in snapshot.children) {
                if (data.value!!.equals(UserSession.getCurrentUser().email)) {
                    onPresence(false)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) = Unit

    override fun onCancelled(error: DatabaseError) = Unit
}
