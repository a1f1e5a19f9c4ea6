/*
 * Declares Room queries over the widget_timer table: a live list of all rows, a lookup and an
 * update keyed by position and page title, inserts that replace conflicting rows, and a full
 * clear.
 */
package app.widget.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.widget.timer.WidgetTimer

@Dao
interface WidgetTimerDao {
    @Query("SELECT * FROM widget_timer")
    fun getWidgetTimers(): LiveData<MutableList<WidgetTimer>>

    /**
     * A null pageTitle is compared with NULL in SQL, which is never true, so no rows come back.
     */
    @Query("SELECT * FROM widget_timer WHERE position = :position AND page_title = :pageTitle")
    fun findByPositionAndPage(position: Int, pageTitle: String?): List<WidgetTimer>

    @Query("UPDATE widget_timer SET is_widget_visible = :isWidgetVisible, widget_start_time = :startTime, widget_end_time = :endTime WHERE position = :position AND page_title = :pageTitle")
    fun update(isWidgetVisible: Boolean?, startTime: String?, endTime: String?, position: Int, pageTitle: String?)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(widgetTimer: WidgetTimer)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(widgetTimers: MutableList<WidgetTimer>)

    @Query("DELETE FROM widget_timer")
    fun deleteAll()
}
