package com.qualaro.robin.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Order summary screen before payment. */
public class OrderSummaryActivity extends AppCompatActivity {

    private boolean addressChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        addressChanged = intent.getBooleanExtra("address_changed", false);
    }
}
