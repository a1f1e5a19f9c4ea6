/*
 * Room entity for rows of the logging table; the default id 0 lets Room assign the key on insert.
 */
package v3

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "logging")
data class EventEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val timestamp: Long = 0,
    val eventLog: String? = null,
)
