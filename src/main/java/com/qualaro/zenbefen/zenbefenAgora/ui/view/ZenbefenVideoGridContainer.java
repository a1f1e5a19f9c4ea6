/*
 * A RelativeLayout that holds one full-size SurfaceView per user id, inserting the local user's
 * surface as the first child and appending remote ones. An optional LiveState is told to add or
 * remove stats in step with the surfaces.
 */
package com.qualaro.zenbefen.zenbefenAgora.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import stats.LiveState;

public class ZenbefenVideoGridContainer extends RelativeLayout {
    private final Map<Integer, SurfaceView> videos = new HashMap<>();
    private LiveState statsManager;

    public ZenbefenVideoGridContainer(Context context) {
        super(context);
    }

    public ZenbefenVideoGridContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatsManager(LiveState statsManager) {
        this.statsManager = statsManager;
    }

    public void addUserVideo(int uid, SurfaceView surface, boolean isLocal) {
        // A null surface or a uid already present is ignored, so stats are added at most once per
        // uid.
        if (surface == null || videos.containsKey(uid)) {
            return;
        }
        videos.put(uid, surface);
        if (statsManager != null) {
            statsManager.addUserStats(uid, isLocal);
        }
        // The local surface is inserted at index 0; remote surfaces go after all current children.
        addView(surface, isLocal ? 0 : getChildCount(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void removeUserVideo(int uid, boolean isLocal) {
        SurfaceView surface = videos.remove(uid);
        if (surface == null) {
            return;
        }
        if (statsManager != null) {
            // For the local user, stats are removed under id 0; for a remote user, under their
            // uid.
            statsManager.removeUserStats(isLocal ? 0 : uid);
        }
        removeView(surface);
    }
}
