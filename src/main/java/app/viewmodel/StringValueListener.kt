/*
 * On each change, forwards the string form of a location's value, skipping notifications where the
 * location holds no value; cancellations are ignored.
 */
package app.viewmodel

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

internal class StringValueListener(
    private val onValue: (String) -> Unit
) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        if (dataSnapshot.value != null) {
            onValue("${dataSnapshot.value}")
        }
    }

    override fun onCancelled(databaseError: DatabaseError) = Unit
}
