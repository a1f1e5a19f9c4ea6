/*
 * Records a share in analytics from the intent's share_type extra; when the extra is absent, null
 * is passed on.
 */
package com.qualaro.robin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import analytics2.AnalyticsTracker;

public class ApplicationSelectorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AnalyticsTracker.trackShare(intent.getStringExtra("share_type"));
    }
}
