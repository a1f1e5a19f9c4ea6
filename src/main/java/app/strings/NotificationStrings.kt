/*
 * Holds three notification key strings, a page title plus a title and message for an
 * empty-notifications alert, each returned unchanged by a getter. The message literal starts with
 * notification_ while the others use notifications_, so match keys exactly.
 */
package app.strings

object NotificationStrings {

    private val NOTIFICATIONS_PAGE_TITLE: String = "notifications_page_title"
    private val NOTIFICATIONS_ALERT_TITLE_EMPTY_NOTIFICATIONS: String = "notifications_alert_title_empty_notifications"
    private val NOTIFICATION_ALERT_MSG_EMPTY_NOTIFICATIONS: String = "notification_alert_msg_empty_notifications"

    val notificationAlertMsgEmptyNotifications: String get() = NOTIFICATION_ALERT_MSG_EMPTY_NOTIFICATIONS
    val notificationsAlertTitleEmptyNotifications: String get() = NOTIFICATIONS_ALERT_TITLE_EMPTY_NOTIFICATIONS
    val notificationsPageTitle: String get() = NOTIFICATIONS_PAGE_TITLE
}
