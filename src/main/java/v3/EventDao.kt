package v3

import androidx.room.Dao

/** Room access to the logging events. */
@Dao
interface EventDao
