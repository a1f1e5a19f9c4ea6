/*
 * Keeps one statistics object per call participant in a map keyed by uid, and turns quality codes
 * into short labels.
 */
package stats;

import java.util.HashMap;
import java.util.Map;

public class LiveState {
    private final Map<Integer, BlynkStatsData> statsData = new HashMap<>();
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void addUserStats(int uid, boolean isLocal) {
        // The local user is always stored under key 0, whatever uid is passed; adding a uid again
        // replaces its stats.
        statsData.put(isLocal ? 0 : uid, isLocal ? new BlynkLocalStatsData() : new BlynkRemoteStatsData());
    }

    public void removeUserStats(int uid) {
        statsData.remove(uid);
    }

    public BlynkStatsData getStatsData(int uid) {
        return statsData.get(uid);
    }

    public String qualityToString(int quality) {
        switch (quality) {
            case 1:
                return "Exc";
            case 2:
                return "Good";
            case 3:
                return "Poor";
            case 4:
                return "Bad";
            case 5:
                return "VBad";
            case 6:
                return "Down";
            default:
                // Any code outside 1 to 6, including 0, gives "Unk".
                return "Unk";
        }
    }
}
