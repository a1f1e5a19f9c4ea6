package com.qualaro.model;

/** A promoted item of a home product section. */
public class ProductSection2 {
}
