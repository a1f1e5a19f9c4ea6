package com.qualaro.robin.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Pickup store list screen; `selectedStoreIndex` is the chosen store (-1 none). */
public class StoreListActivity extends AppCompatActivity {

    public static int selectedStoreIndex = -1;
}
