/*
 * Room database holding client info and widget timers, reached through a single process-wide
 * instance.
 */
package com.qualaro.robin.kotlin.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.widget.dao.WidgetTimerDao
import app.widget.timer.WidgetTimer
import com.qualaro.robin.kotlin.data.model.response.ClientInfo

/**
 * A version change with no migration makes Room drop and recreate both tables, discarding their
 * rows.
 */
@Database(entities = [ClientInfo::class, WidgetTimer::class], version = 1, exportSchema = false)
abstract class RobinDatabase : RoomDatabase() {
    abstract fun dao(): ClientInfo.Dao
    abstract fun widgetTimerDao(): WidgetTimerDao

    companion object {
        @Volatile private var INSTANCE: RobinDatabase? = null

        /**
         * Double-checked: the volatile read skips the lock once the instance is built, and the
         * second check inside the lock keeps two threads from building separate instances.
         */
        fun getInstance(context: Context): RobinDatabase =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(context.applicationContext, RobinDatabase::class.java, "robin_database")
                    .fallbackToDestructiveMigration()
                    .build().also { INSTANCE = it }
            }
    }
}
