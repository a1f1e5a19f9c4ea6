/*
 * Groups products under a title; both fields start non-null (empty title, empty list) and
 * getProducts returns the held list itself, so callers can add to it directly.
 */
package com.qualaro.model;

import java.util.ArrayList;
import java.util.List;

public class ProductSection {
    private String title = "";
    private List<Product2> products = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public List<Product2> getProducts() {
        return products;
    }
}
