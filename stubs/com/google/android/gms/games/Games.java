/*
 * Stand-in for Play Games (play-services-games is not served; the game server is not rebuilt):
 * scores and achievement steps go to the client's player, kept in memory.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
    public static final class Leaderboards {
        /** a leaderboard keeps the player's best score */
        public static void submitScore(final GoogleApiClient client, final String leaderboardId, final long score) {
            // Always keeps the larger score here, yet a Play Games leaderboard can be set so that
            // smaller scores rank better, and the real call sends the score to the service.
            client.leaderboardScores.merge(leaderboardId, score, Math::max);
        }
    }

    public static final class Achievements {
        public static void increment(final GoogleApiClient client, final String achievementId, final int steps) {
            // The steps only add up in this map; the real call sends them to Play Games.
            client.achievementSteps.merge(achievementId, steps, Integer::sum);
        }
    }
}
