package com.qualaro.robin.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Order history screen of the logged-in customer. */
public class MyOrdersActivity extends AppCompatActivity {
}
