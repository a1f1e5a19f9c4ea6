/*
 * Read-only label and key with their document counts. With no setters or constructor, the fields
 * stay null unless set through reflection.
 */
package com.qualaro.model;

public class ProductAnalytics {
    private String label;
    private Integer labelDocCount;
    private String key;
    private Integer docCount;

    public String getLabel() {
        return label;
    }

    public Integer getLabelDocCount() {
        return labelDocCount;
    }

    public String getKey() {
        return key;
    }

    public Integer getDocCount() {
        return docCount;
    }
}
