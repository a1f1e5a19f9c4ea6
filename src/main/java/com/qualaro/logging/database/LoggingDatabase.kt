/*
 * Lazily builds one shared Room database of EventEntity rows on the first getDatabase call and
 * returns that same instance afterwards; eventDao reaches the rows.
 */
package com.qualaro.logging.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import v3.EventDao
import v3.EventEntity

@Database(entities = [EventEntity::class], version = 1, exportSchema = false)
abstract class LoggingDatabase : RoomDatabase() {
  abstract fun eventDao(): EventDao

  companion object {
    @Volatile private var INSTANCE: LoggingDatabase? = null

    fun getDatabase(context: Context): LoggingDatabase {
      // Every call takes the lock, so concurrent first callers cannot build two databases.
      synchronized(this) {
        var instance = INSTANCE
        if (instance == null) {
          // The application context keeps the singleton from holding an Activity; a schema version
          // mismatch drops and recreates the tables, losing stored events.
          instance =
            Room.databaseBuilder(
                context.applicationContext,
                LoggingDatabase::class.java,
                "logging_database",
              )
              .fallbackToDestructiveMigration()
              .build()
          INSTANCE = instance
        }
        return instance
      }
    }
  }
}
