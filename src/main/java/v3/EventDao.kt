/*
 * Room DAO for the logging table that inserts one event, reads all events ordered by id and
 * deletes them all.
 */
package v3

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface EventDao {
    @Insert
    fun insert(event: EventEntity)

    @Query("SELECT * FROM logging ORDER BY id")
    fun getAll(): List<EventEntity>

    @Query("DELETE FROM logging")
    fun deleteAll()
}
