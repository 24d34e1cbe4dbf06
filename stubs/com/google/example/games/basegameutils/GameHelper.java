// Stand-in for Google's basegameutils GameHelper: the sign-in helper of a BaseGameActivity.
// No sign-in service exists here, so every attempt ends in the activity's onSignInFailed and
// isSignedIn() stays false.
package com.google.example.games.basegameutils;

import android.app.AlertDialog;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {

	private final BaseGameActivity mActivity;
	private final GoogleApiClient mApiClient = new GoogleApiClient();
	private int mMaxAutoSignInAttempts = 3;
	private int mAutoSignInAttempts = 0;
	private boolean mShowErrorDialogs = true;
	private boolean mConnectOnStart = true;

	GameHelper(BaseGameActivity activity) {
		mActivity = activity;
	}

	public void setMaxAutoSignInAttempts(int max) {
		mMaxAutoSignInAttempts = max;
	}

	public void setShowErrorDialogs(boolean show) {
		mShowErrorDialogs = show;
	}

	/** Whether the activity's onStart tries an automatic sign-in. */
	public void setConnectOnStart(boolean connectOnStart) {
		mConnectOnStart = connectOnStart;
	}

	public GoogleApiClient getApiClient() {
		return mApiClient;
	}

	public boolean isSignedIn() {
		return false;
	}

	/** Nobody is signed in, so there is nothing to sign out of. */
	public void signOut() {
	}

	public void beginUserInitiatedSignIn() {
		if (mShowErrorDialogs) {
			new AlertDialog.Builder(mActivity)
					.setMessage("Sign-in is not available.")
					.setNeutralButton(android.R.string.ok, null)
					.show();
		}
		mActivity.onSignInFailed();
	}

	void onStart() {
		if (mConnectOnStart && mAutoSignInAttempts < mMaxAutoSignInAttempts) {
			mAutoSignInAttempts++;
			mActivity.onSignInFailed();
		}
	}
}
