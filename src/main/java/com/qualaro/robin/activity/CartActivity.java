package com.qualaro.robin.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Cart screen: the cart items, delivery options and checkout. */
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
    }
}
