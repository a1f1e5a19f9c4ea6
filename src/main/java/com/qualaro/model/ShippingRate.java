package com.qualaro.model;

/** A shipping rate offered by the checkout. */
public class ShippingRate {
    public String handle;
    public String title;
    public Float price;
}
