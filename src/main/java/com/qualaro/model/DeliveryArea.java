package com.qualaro.model;

/** A local-delivery area (region name and zipcode). */
public class DeliveryArea {
    public String name;
    public String zipcode;
}
