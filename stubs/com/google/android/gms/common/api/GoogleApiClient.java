/*
 * Stand-in for Google Play services' client (play-services-games is not served; the sign-in
 * service is not rebuilt): connect() signs in at once. The Play Games state of the signed-in
 * player, each leaderboard's best score and each achievement's steps, is kept here in memory.
 */
package com.google.android.gms.common.api;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {
    public final Map<String, Long> leaderboardScores = new HashMap<>();
    public final Map<String, Integer> achievementSteps = new HashMap<>();
    private boolean connected;

    /**
     * Connects at once here; Google Play services' client connects in the background and reports
     * the result through its connection callbacks.
     */
    public void connect() {
        connected = true;
    }

    public boolean isConnected() {
        return connected;
    }
}
