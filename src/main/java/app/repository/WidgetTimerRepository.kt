/*
 * Keeps widget timers in a DAO and exposes them as LiveData taken once at construction.
 * updateTimer upserts one timer by position and page title, deleteAll2 clears the rows
 * asynchronously, and insertAll stores a list directly.
 */
package app.repository

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import app.widget.dao.WidgetTimerDao
import app.widget.timer.WidgetTimer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WidgetTimerRepository internal constructor(private val widgetTimerDao: WidgetTimerDao) {


    val widgetTimers: LiveData<MutableList<WidgetTimer>> = widgetTimerDao.getWidgetTimers()

    @WorkerThread
    fun updateTimer(widgetTimer: WidgetTimer) {
        // Rows are matched by position and page title. If none match, an insert follows; otherwise
        // each differing row triggers an update keyed the same way. For example, two stored rows,
        // one equal and one with a different endTime, produce one update.
        val myList =
            widgetTimerDao.findByPositionAndPage(widgetTimer.position, widgetTimer.pageTitle)

        if (myList.size > 0) {
            // Stored rows that already match the given timer are left as they are
            myList.forEach {
                if (it.isWidgetVisible != widgetTimer.isWidgetVisible || it.startTime != widgetTimer.startTime || it.endTime != widgetTimer.endTime) {
                    widgetTimerDao.update(
                        widgetTimer.isWidgetVisible,
                        widgetTimer.startTime,
                        widgetTimer.endTime,
                        widgetTimer.position,
                        widgetTimer.pageTitle
                    )
                }
            }
        } else {
            widgetTimerDao.insert(widgetTimer)
        }
    }

    @WorkerThread
    fun deleteAll2() {
        // The delete runs in a new scope on Dispatchers.IO, so this returns at once and the rows
        // may still exist when it does.
        CoroutineScope(Dispatchers.IO).launch {
            widgetTimerDao.deleteAll()
        }
    }

    @WorkerThread
    fun insertAll(widgetTimerList: MutableList<WidgetTimer>) {
        widgetTimerDao.insertAll(widgetTimerList)
    }
}
