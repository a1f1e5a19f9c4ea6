/*
 * Declares a model type with no fields or behaviour.
 */
package com.qualaro.model;

public class ProductSection2 {
}
