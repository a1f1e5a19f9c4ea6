package com.qualaro.robin.activity;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.qualaro.model.Address;

/** Address form screen: adds an address or edits `editAddress`. */
public class NewAddressActivity extends AppCompatActivity {

    public static Address editAddress;
    public static Dialog dialog;
    public static TextView stateView;
}
