/*
 * Plain holder pairing an area name with a zip code in two public mutable String fields.
 */
package com.qualaro.model;

public class DeliveryArea {
    public String name;
    public String zipcode;
}
