package com.qualaro.model;

/** A merchant product-analytics row: label and its count, or key and its count. */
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
