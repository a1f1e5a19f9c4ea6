/*
 * Public-field holder for one shipping rate, whose boxed price may be null.
 */
package com.qualaro.model;

public class ShippingRate {
    public String handle;
    public String title;
    public Float price;
}
