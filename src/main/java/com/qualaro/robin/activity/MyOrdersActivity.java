/*
 * Lists the current user's orders. OrderViewModel2 comes from ViewModelProvider with a factory, so
 * it is retained across configuration changes. An OrderAdapter on a RecyclerView shows the rows,
 * and fetchOrders fills it for this app and user through success and error callbacks.
 */
package com.qualaro.robin.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.model.UserSession;

import analytics2.AppUtils;
import analytics2.LanguageManager;
import app.order.OrderAdapter;
import app.strings.AddressKeys;
import app.viewmodel.OrderViewModel2;
import app.viewmodels.MyOrdersViewModelFactory;
import kotlin.Unit;

public class MyOrdersActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        AppUtils.setupToolbar(this, LanguageManager.translateOrDefault(AddressKeys.INSTANCE.myOrdersKey(), getString(R.string.my_orders_title_text)));
        OrderViewModel2 viewModel = new ViewModelProvider(this, new MyOrdersViewModelFactory(this)).get(OrderViewModel2.class);
        OrderAdapter adapter = new OrderAdapter(this, viewModel);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Requires a current user; after logoutUser getCurrentUser returns null and reading id
        // throws NullPointerException.
        viewModel.fetchOrders(AppConfig.APP_ID, UserSession.getCurrentUser().id, orders -> {
            // Orders are appended to the adapter's own list; each onCreate builds a new adapter,
            // so a recreation starts empty and fetches again.
            adapter.getOrders().addAll(orders);
            adapter.notifyDataSetChanged();
            return Unit.INSTANCE;
        }, error -> {
            // Errors are only printed, and the list stays empty.
            error.printStackTrace();
            return Unit.INSTANCE;
        });
    }
}
