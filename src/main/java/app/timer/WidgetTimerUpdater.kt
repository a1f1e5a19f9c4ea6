/*
 * Keeps the in-timeline flag of a page's widget timers current by checking their start and end
 * timestamps against the clock. observeWidgetData watches the view model's widget list for the
 * activity. Each non-empty list replaces the runnable in mRunnable with one that runs one second
 * later on the main looper, recomputes the flag of each matching widget and reinserts the widget
 * through the view model. With countdown enabled the runnable reposts itself every second, and the
 * activity's ON_DESTROY removes it.
 */
package app.timer

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.viewmodel.WidgetTimerViewModel
import app.widget.timer.WidgetTimer
import com.qualaro.robin.kotlin.crashLogger
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class WidgetTimerUpdater {
    private var handler: Handler? = Handler(Looper.getMainLooper())
    private lateinit var mRunnable: Runnable

    fun observeWidgetData(fragmentActivity: FragmentActivity, widgetTimerViewModel: WidgetTimerViewModel,isCountDownEnabled:Boolean,pageTitle: String){
        // The isInitialized check avoids reading mRunnable before the first non-empty list has
        // created it, which would throw.
        fragmentActivity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && ::mRunnable.isInitialized) {
                handler?.removeCallbacks(mRunnable)
            }
        })
        widgetTimerViewModel.getWidgetTimers().observe(
            fragmentActivity
        ) { widgetData ->
            handleWidgetData(this,widgetTimerViewModel,isCountDownEnabled,pageTitle,widgetData)
        }

    }

    private fun handleWidgetData(updater: WidgetTimerUpdater,viewModel: WidgetTimerViewModel,isCountDownEnabled:Boolean,pageTitle: String,widgetData: List<WidgetTimer>){
        try {
            if(widgetData.isNotEmpty()){
                updater.scheduleUpdate(widgetData,viewModel,isCountDownEnabled,pageTitle)
            }
        }
        catch (e: Exception){
            crashLogger.logException(e, false)
            e.printStackTrace()
        }
    }

    private fun scheduleUpdate(widgetData: List<WidgetTimer>,viewModel: WidgetTimerViewModel,isCountDownEnabled:Boolean,pageTitle: String){
        try {
            // This cancels the update still pending for the previous list, so the new runnable
            // uses the latest list, and each new list restarts the one-second delay.
            if (::mRunnable.isInitialized) {
                handler!!.removeCallbacks(mRunnable)
            }
            mRunnable = Runnable {
                updateWidgets(isCountDownEnabled,this,widgetData,pageTitle,viewModel)
            }
        }
        catch (e: Exception){
            crashLogger.logException(e, false)
            e.printStackTrace()
        }
        val delay: Long = 1000
        handler!!.postDelayed(mRunnable, delay)
    }

    private fun updateWidgets(isCountDownEnabled:Boolean,updater: WidgetTimerUpdater,widgetData: List<WidgetTimer>,pageTitle: String,viewModel: WidgetTimerViewModel){
        // With countdown on, the next tick is posted before the widgets are processed, so the
        // runnable repeats every second; with it off, it runs once.
        if(isCountDownEnabled){
            val delay: Long = 1000
            updater.handler!!.postDelayed(updater.mRunnable,delay)
        }
        else{
                updater.handler!!.removeCallbacks(updater.mRunnable)
            }

        // Only widgets of the given page are rewritten, each as a copy whose last argument is the
        // recomputed flag. A widget with neither a start nor an end time is skipped.
        widgetData.forEach { widgetTimer ->
            if (widgetTimer.pageTitle.equals(pageTitle)){
                if (widgetTimer.startTime == null) {
                    if (widgetTimer.endTime != null){
                        val isInTimeLine = !updater.isWidgetStarted(widgetTimer.endTime)
                        viewModel.insert(WidgetTimer(widgetTimer.id,widgetTimer.position,widgetTimer.widgetName,widgetTimer.widgetType,widgetTimer.startTime, widgetTimer.endTime,widgetTimer.pageTitle,isInTimeLine))
                    }
                } else {
                    // With a start time, the widget must have started and, if it also has an end,
                    // that end must not have passed yet; with only an end time, only the end is
                    // checked.
                    var isInTimeline = updater.isWidgetStarted(widgetTimer.startTime)
                    if (widgetTimer.endTime != null){
                        isInTimeline = isInTimeline && !updater.isWidgetStarted(widgetTimer.endTime)
                    }
                    viewModel.insert(WidgetTimer(widgetTimer.id,widgetTimer.position,widgetTimer.widgetName,widgetTimer.widgetType,widgetTimer.startTime, widgetTimer.endTime,widgetTimer.pageTitle,isInTimeline))
                }
            }
        }
    }

    /**
     * Returns true when a start is set, that start has passed and any end has not. With only an
     * end set, it returns true while that end has not passed. It returns false when both times are
     * null or a check throws.
     */
    fun isOutsideLiveWindow(startTime: String?, endTime: String?): Boolean {
        try {
            if (startTime != null){
                var isStarted = isWidgetStarted(startTime)
                if (isStarted && endTime != null){
                    isStarted = !isWidgetStarted(endTime)
                }
                return isStarted
            }else if (endTime != null){
                val isStarted = isWidgetStarted(endTime)
                return !isStarted
            }
        }
        catch (e: Exception){
            crashLogger.logException(e, false)
            e.printStackTrace()
        }
        return false
    }

    @SuppressLint("SimpleDateFormat")
    fun isWidgetStarted(widgetData: String?):Boolean {
        try {
            // A null argument becomes the text null, which formatTimestamp cannot convert, so
            // parsing fails and the result is false.
            val widgetTime = formatTimestamp(widgetData.toString())
            val sdf = SimpleDateFormat("dd/M/yyyy HH:mm:ss")
            val currentTimeDate: Date?
            try {
                currentTimeDate = sdf.parse(SimpleDateFormat("dd/M/yyyy HH:mm:ss").format(Date()))
                val widgetDataTime = sdf.parse(widgetTime)
                return hasStarted(currentTimeDate, widgetDataTime)
            } catch (e: ParseException) {
                crashLogger.logException(e, false)
                e.printStackTrace()
            }
        }
        catch (e: Exception){
            crashLogger.logException(e, false)
            e.printStackTrace()
        }
        return false
    }

    // Timestamps are given in seconds
    @SuppressLint("SimpleDateFormat")
    private fun formatTimestamp(timeStamp: String): String {
        return try {
            val simpleDateFormat = SimpleDateFormat("dd/M/yyyy HH:mm:ss")
            val netDate = Date(timeStamp.toLong() * 1000)
            simpleDateFormat.format(netDate)
        } catch (e: java.lang.Exception) {
            // Unlike LiveTimerCalculator.formatTimestamp, this does not log the failure; the
            // exception text it returns later fails to parse.
            e.toString()
        }
    }

    private fun hasStarted(currentTimeDate: Date?, widgetStartTimeDate:Date?
    ): Boolean {
        // The comparison is strict, so a timestamp in the current second counts as not yet
        // started. A null current date throws, and isWidgetStarted catches it.
        return currentTimeDate!!.after(widgetStartTimeDate)
    }
}
