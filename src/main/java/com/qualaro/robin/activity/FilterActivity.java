package com.qualaro.robin.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.qualaro.model.FilterGroup;
import java.util.ArrayList;
import java.util.List;

/** Filter screen: the filter groups of a product list. */
public class FilterActivity extends AppCompatActivity {

    public static List<FilterGroup> filterList = new ArrayList<>();
}
