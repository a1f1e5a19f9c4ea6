/*
 * Room entity for table widget_timer, one row per widget with its position, name, type, start and
 * end time strings, page title and visibility.
 */
package app.widget.timer

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "widget_timer")
data class WidgetTimer(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int,
    @ColumnInfo(name = "position")
    val position: Int,
    @ColumnInfo(name = "widget_name")
    val widgetName: String?,
    @ColumnInfo(name = "widget_type")
    val widgetType: String?,
    @ColumnInfo(name = "widget_start_time")
    val startTime: String?,
    @ColumnInfo(name = "widget_end_time")
    val endTime: String?,
    @ColumnInfo(name = "page_title")
    val pageTitle: String?,
    @ColumnInfo(name = "is_widget_visible")
    var isWidgetVisible: Boolean?
) {
}
