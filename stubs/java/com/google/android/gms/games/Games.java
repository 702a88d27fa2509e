// Stand-in for Play Games' Games (achievements and leaderboards of the sign-in service, kept in memory; not rebuilt here).
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class Games {
    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope();

    public static final class Achievements {
        private static final ArrayList<String> unlocked = new ArrayList<String>();

        /**
         * The client is not checked, while the service requires a connected one.
         */
        public static void unlock(GoogleApiClient client, String id) {
            Log.d("Achievements", "unlock " + id);
            if (!unlocked.contains(id)) {
                unlocked.add(id);
            }
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS")
                    .putStringArrayListExtra("unlocked", new ArrayList<String>(unlocked));
        }
    }

    public static final class Leaderboards {
        private static final Map<String, Long> best = new HashMap<String, Long>();

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Log.d("Leaderboards", "submitScore " + leaderboardId + " " + score);
            Long old = best.get(leaderboardId);
            // Higher always wins here, whereas a leaderboard of the service may rank lower scores
            // first.
            if (old == null || score > old) {
                best.put(leaderboardId, score);
            }
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                    .putExtra("leaderboardId", leaderboardId);
            Long score = best.get(leaderboardId);
            if (score != null) {
                intent.putExtra("score", score.longValue());
            }
            return intent;
        }
    }
}
