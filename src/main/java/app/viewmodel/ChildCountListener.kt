/*
 * Counts the direct children of a watched location on every value change and passes that count to
 * the callback; cancellation errors are ignored.
 */
package app.viewmodel

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.qualaro.robin.kotlin.appLogger

internal class ChildCountListener(
    private val onCount: (Int) -> Unit
) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        try {
            // Any exception, including one thrown by the callback, is logged here and does not
            // propagate.
            onCount(dataSnapshot.children.count())
        } catch (e: Exception) {
            appLogger.logException(e, true)
        }
    }

    override fun onCancelled(databaseError: DatabaseError) = Unit
}
