/*
 * Pairs an availability flag with a message; available is false and message null until set.
 */
package com.qualaro.model;

public class AvailabilityItem {
    private boolean available;
    private String message;

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
