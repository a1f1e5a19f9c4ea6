/*
 * Holds a single search keyword, read through getKeyword and never assigned inside the class.
 */
package com.qualaro.model;

public class SearchKeyword {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}
