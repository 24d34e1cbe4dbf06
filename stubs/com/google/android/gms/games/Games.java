// Stand-in for Play services' Games entry point with its Leaderboards and Achievements. Their
// calls need a connected client, and a GoogleApiClient here never connects, so each one throws,
// as the real calls do on an unconnected client. STMainActivity reaches them only when signed in.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {

	private Games() {
	}

	static IllegalStateException notConnected() {
		return new IllegalStateException("GoogleApiClient is not connected yet.");
	}

	public static void setGravityForPopups(GoogleApiClient client, int gravity) {
		throw notConnected();
	}

	public static final class Leaderboards {

		private Leaderboards() {
		}

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			throw notConnected();
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			throw notConnected();
		}
	}

	public static final class Achievements {

		private Achievements() {
		}

		public static void setSteps(GoogleApiClient client, String id, int numSteps) {
			throw notConnected();
		}

		public static void increment(GoogleApiClient client, String id, int numSteps) {
			throw notConnected();
		}

		public static void unlock(GoogleApiClient client, String id) {
			throw notConnected();
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			throw notConnected();
		}
	}
}
