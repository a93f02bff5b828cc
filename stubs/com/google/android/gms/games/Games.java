// Stand-in for Google Play Games' leaderboards: keeps each leaderboard's best score in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Games {
	public static class Leaderboards {
		public static final Map<String, Long> scores = new ConcurrentHashMap<String, Long>();

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			// Ignores the client and keeps only the highest score per leaderboard in memory.
			scores.merge(leaderboardId, score, Math::max);
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
		}
	}
}
