package com.qualaro.model;

/** A saved search keyword of the customer. */
public class SearchKeyword {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}
