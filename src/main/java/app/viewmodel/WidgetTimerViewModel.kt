/*
 * Exposes the stored widget timers as LiveData and runs writes to them off the main thread. In
 * init, the DAO comes from RobinDatabase.getInstance, is wrapped in a WidgetTimerRepository, and
 * the repository's LiveData is then read once. As a result, getWidgetTimers always returns that
 * same object.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.widget.timer.WidgetTimer
import app.repository.WidgetTimerRepository
import com.qualaro.robin.kotlin.data.database.RobinDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WidgetTimerViewModel(application: Application) : AndroidViewModel(application) {

    private val widgetTimerRepository : WidgetTimerRepository
    private val widgetTimers : LiveData<MutableList<WidgetTimer>>


    init {
        val widgetTimerDao = RobinDatabase.getInstance(application).widgetTimerDao()
        widgetTimerRepository = WidgetTimerRepository(widgetTimerDao)
        widgetTimers = widgetTimerRepository.widgetTimers
    }

    /**
     * Each write is launched on viewModelScope with Dispatchers.IO, so it is cancelled when the
     * ViewModel is cleared, and the returned Job lets callers wait for it. insert delegates to the
     * repository's updateTimer.
     */
    fun insert(widgetTimer: WidgetTimer) = viewModelScope.launch(Dispatchers.IO) {
        widgetTimerRepository.updateTimer(widgetTimer)
    }

    fun insertAll(widgetTimer: List<WidgetTimer>) = viewModelScope.launch(Dispatchers.IO) {
        widgetTimerRepository.insertAll(widgetTimer.toMutableList())
    }

    fun deleteAll() = viewModelScope.launch(Dispatchers.IO) {
        widgetTimerRepository.deleteAll2()
    }

    fun getWidgetTimers() = widgetTimers
}
