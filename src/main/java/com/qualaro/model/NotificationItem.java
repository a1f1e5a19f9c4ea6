/*
 * Holds the strings that describe one notification: title, message, type, value and image. Each
 * field is null until set and is stored as given, with no validation or defaults.
 */
package com.qualaro.model;

public class NotificationItem {
    private String notificationTitle;
    private String notificationMessage;
    /**
     * Type and value are independent free strings, and nothing here checks that a value fits its
     * type. Readers must handle any pairing, including either one being null.
     */
    private String notificationType;
    private String notificationValue;
    private String notificationImage;

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getNotificationValue() {
        return notificationValue;
    }

    public void setNotificationValue(String notificationValue) {
        this.notificationValue = notificationValue;
    }

    public String getNotificationImage() {
        return notificationImage;
    }

    public void setNotificationImage(String notificationImage) {
        this.notificationImage = notificationImage;
    }
}
