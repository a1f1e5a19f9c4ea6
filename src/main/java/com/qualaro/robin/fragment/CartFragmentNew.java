package com.qualaro.robin.fragment;

/** The cart page (its content is completed with the cart screens). */
public class CartFragmentNew extends SuperFragment {
}
