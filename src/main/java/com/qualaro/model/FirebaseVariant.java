/*
 * Holds one variant's id, inventory quantity, price and compare-at price, all as plain strings.
 * Callers must parse any number themselves, and nothing here checks format or rejects null.
 */
package com.qualaro.model;

public class FirebaseVariant {
    private String id;
    /**
     * Kept as a string rather than a number, so an unset value reads as null, not zero.
     */
    private String inventory_quantity;
    private String price;
    private String compare_at_price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInventory_quantity() {
        return inventory_quantity;
    }

    public void setInventory_quantity(String inventory_quantity) {
        this.inventory_quantity = inventory_quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCompare_at_price() {
        return compare_at_price;
    }

    public void setCompare_at_price(String compare_at_price) {
        this.compare_at_price = compare_at_price;
    }
}
