/*
 * Shows the user's notifications, or an empty-state panel when there are none. onCreate reads the
 * launch extra, sets up the toolbar and list, and reads the app's first install time. It passes
 * that time and the app id to sendFirstOpen. The success callback fills the list adapter and
 * toggles the empty state from the item count; the failure callback logs the error and forces the
 * empty state. showEmptyState fills its texts and image only when the list is empty.
 */
package com.qualaro.robin.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.robin.kotlin.data.model.response.NotificationItem;

import java.util.ArrayList;

import analytics2.AppUtils;
import analytics2.LanguageManager;
import app.strings.NotificationStrings;
import app.viewmodel.AnalyticsViewModel;
import app.viewmodels.NotificationViewModelFactory;
import kotlin.Unit;
import notifications.NotificationAdapter;

public class NotificationActivity extends AppCompatActivity {

    private String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        source = intent.getStringExtra("source");
        setContentView(R.layout.activity_notification);
        // The bundled resource string is passed as the default for the translated page title.
        AppUtils.setupToolbar(this, LanguageManager.translateOrDefault(NotificationStrings.INSTANCE.getNotificationsPageTitle(), getString(R.string.notifications_page_title)));
        RecyclerView list = findViewById(R.id.notificationList);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Stays 0 when the package lookup fails, so the request then sends "0" as the install
        // time.
        long installed = 0;
        try {
            // firstInstallTime is milliseconds since the epoch, sent as its decimal string.
            installed = getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // The exception is only logged, and the screen keeps loading with installed at 0.
            MyApplicationKt.logException(e, false);
        }
        // The factory receives this activity, and the provider scopes the view model to this
        // activity.
        AnalyticsViewModel viewModel = new ViewModelProvider(this, new NotificationViewModelFactory(this)).get(AnalyticsViewModel.class);
        // Both callbacks are Kotlin function types returning Unit, hence the explicit
        // Unit.INSTANCE returns.
        viewModel.sendFirstOpen(String.valueOf(installed), AppConfig.APP_ID, response -> {
            ArrayList<NotificationItem> items = new ArrayList<>();
            // A null response or null data gives an empty list, which leads to the empty state
            // instead of a crash.
            if (response != null && response.getData() != null) {
                items.addAll(response.getData());
            }
            // The adapter is set even for an empty list, so the RecyclerView still gets a data
            // source.
            list.setAdapter(new NotificationAdapter(items, this, this));
            showEmptyState(items.isEmpty());
            return Unit.INSTANCE;
        }, error -> {
            MyApplicationKt.logException(error, false);
            // On error no adapter is set; only the empty-state panel is shown.
            showEmptyState(true);
            return Unit.INSTANCE;
        });
    }

    private void showEmptyState(boolean empty) {
        // Visibility is set on every call, so a non-empty result hides the panel again.
        findViewById(R.id.emptyNotificationLayout).setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            ((TextView) findViewById(R.id.emptyNotificationTitle)).setText(LanguageManager.translateOrDefault(
                    NotificationStrings.INSTANCE.getNotificationsAlertTitleEmptyNotifications(), getString(R.string.notifications_empty_title)));
            ((TextView) findViewById(R.id.emptyNotificationMessage)).setText(LanguageManager.translateOrDefault(
                    NotificationStrings.INSTANCE.getNotificationAlertMsgEmptyNotifications(), getString(R.string.notifications_empty_message)));
            // The image is loaded only when a URL is configured; otherwise the ImageView keeps its
            // layout default.
            if (!AppConfig.EMPTY_STATE_NOTIFICATION_PAGE.isEmpty()) {
                Glide.with(this).load(AppConfig.EMPTY_STATE_NOTIFICATION_PAGE).into((ImageView) findViewById(R.id.emptyNotificationImage));
            }
        }
    }
}
