package com.qualaro.model;

/** A merchant event-analytics row: event name and its value. */
public class ProductAttribute2 {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
