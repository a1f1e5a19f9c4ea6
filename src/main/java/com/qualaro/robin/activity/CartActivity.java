/*
 * Hosts the cart screen by setting the toolbar and placing a CartFragmentNew in its container. The
 * three public static fields are not tied to any instance, so their values last for the process
 * and any class can read or change them.
 */
package com.qualaro.robin.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.makebeautyinternational.R;
import com.qualaro.robin.fragment.CartFragmentNew;

import analytics2.AppUtils;

public class CartActivity extends AppCompatActivity {

    public static String deliveryCountry = "";
    public static String checkoutAttributeKey = "";
    public static float cartTotal;

    private String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        source = intent.getStringExtra("source");
        setContentView(R.layout.activity_cart);
        AppUtils.setupToolbar(this, getString(R.string.cart_title));
        // The fragment is added only on first creation; after a recreation the fragment manager
        // restores the existing one, and replacing again would discard it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.cart_container, new CartFragmentNew()).commit();
        }
    }
}
