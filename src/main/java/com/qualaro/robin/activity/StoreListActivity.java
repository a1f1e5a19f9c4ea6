/*
 * Lists store pickup locations fetched from ZapietApi and closes when one is tapped. The fetch
 * result and the tapped row index are kept in public static fields, which CartFragmentNew reads on
 * resume to show the chosen store. A failed fetch shows a generic error dialog.
 */
package com.qualaro.robin.activity;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.makebeautyinternational.R;

import analytics2.AppUtils;
import app.delivery.StoreListAdapter;
import app.delivery.ZapietApi;
import app.json.ResultCallback;
import dialogs.AlertHelper;

public class StoreListActivity extends AppCompatActivity {

    /**
     * -1 until a row is tapped. It is static and this class never resets it, so the choice
     * outlives the activity.
     */
    public static int selectedStoreIndex = -1;
    public static ZapietApi.DeliveryOptions lookupResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);
        AppUtils.setupToolbar(this, getString(R.string.store_pickup_text));
        ListView storeList = findViewById(R.id.store_lists);
        storeList.setOnItemClickListener((parent, view, position, id) -> {
            // Indexes the stores list given to StoreListAdapter, so it only has meaning together
            // with the lookupResult from the same fetch.
            selectedStoreIndex = position;
            finish();
        });
        ZapietApi.fetchStorePickupLocations(new ResultCallback<ZapietApi.DeliveryOptions>() {
            @Override
            public void onSuccess(ZapietApi.DeliveryOptions result) {
                lookupResult = result;
                storeList.setAdapter(new StoreListAdapter(StoreListActivity.this, result.stores));
            }

            @Override
            public void onFailure(String error) {
                new AlertHelper().show(StoreListActivity.this, "", getString(R.string.generic_long_error_message));
            }
        }, 0, null);
    }
}
