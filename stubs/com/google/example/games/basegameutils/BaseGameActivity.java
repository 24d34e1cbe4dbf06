// Stand-in for Google's basegameutils BaseGameActivity: an Activity that owns a GameHelper and
// hands its sign-in results to onSignInFailed/onSignInSucceeded. No player can sign in here.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends Activity {

	/** Asks for the games client. */
	public static final int CLIENT_GAMES = 1;

	protected GameHelper mHelper;

	protected BaseGameActivity(int requestedClients) {
		mHelper = new GameHelper(this);
	}

	public GameHelper getGameHelper() {
		return mHelper;
	}

	/** Lets the helper make its automatic sign-in attempt, if it is set to connect on start. */
	@Override
	protected void onStart() {
		super.onStart();
		mHelper.onStart();
	}

	protected GoogleApiClient getApiClient() {
		return mHelper.getApiClient();
	}

	protected boolean isSignedIn() {
		return mHelper.isSignedIn();
	}

	protected void signOut() {
		mHelper.signOut();
	}

	/** Called by the helper when a sign-in attempt ends without a player. */
	public abstract void onSignInFailed();

	/** Called by the helper when a player has signed in; never happens here. */
	public abstract void onSignInSucceeded();
}
