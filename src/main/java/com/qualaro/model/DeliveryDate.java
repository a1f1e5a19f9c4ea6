/*
 * Holds delivery date rules: lists of dates and days, a type, status, minimum and maximum dates,
 * timezone and an interval. Dates are kept as strings and nothing here parses or checks them.
 */
package com.qualaro.model;

import java.util.ArrayList;

public class DeliveryDate {
    /**
     * Stored by reference, so setDates and setDays share the caller's lists and getters return
     * those same lists; both stay null until set.
     */
    private ArrayList<String> dates;
    private ArrayList<String> days;
    private String type;
    private String status;
    /**
     * minDate and maxDate are plain text, so nothing checks that the minimum comes before the
     * maximum.
     */
    private String minDate;
    private String maxDate;
    private String timezone;
    /**
     * Set through setInterval, which has no matching getter here; it starts at 0.
     */
    private int interval;

    public ArrayList<String> getDates() {
        return dates;
    }

    public void setDates(ArrayList<String> dates) {
        this.dates = dates;
    }

    public ArrayList<String> getDays() {
        return days;
    }

    public void setDays(ArrayList<String> days) {
        this.days = days;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMinDate() {
        return minDate;
    }

    public void setMinDate(String minDate) {
        this.minDate = minDate;
    }

    public String getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(String maxDate) {
        this.maxDate = maxDate;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
