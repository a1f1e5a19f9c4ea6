/*
 * Pairs a quantity with a discount price. The fields are boxed, so both stay null after the
 * no-argument constructor, and unboxing a getter result into int or float then throws
 * NullPointerException.
 */
package com.qualaro.model;

public class Discount {
    private Integer discountQuantity;
    private Float discountPrice;

    public Discount() {
    }

    public Discount(int discountQuantity, float discountPrice) {
        this.discountQuantity = discountQuantity;
        this.discountPrice = discountPrice;
    }

    public Integer getDiscountQuantity() {
        return discountQuantity;
    }

    public void setDiscountQuantity(int discountQuantity) {
        this.discountQuantity = discountQuantity;
    }

    public Float getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }

    /**
     * Parses text with Float.parseFloat, so "12.5" becomes 12.5f; null or non-numeric text throws,
     * and the old price stays.
     */
    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = Float.parseFloat(discountPrice);
    }
}
