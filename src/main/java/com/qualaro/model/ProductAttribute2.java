/*
 * Read-only name and value pair, null unless set through reflection.
 */
package com.qualaro.model;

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
