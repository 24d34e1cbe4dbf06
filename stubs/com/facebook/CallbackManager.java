// Stand-in for the Facebook SDK's CallbackManager: passes activity results on to Facebook dialogs.
// The stand-in dialogs start no activity, so no result is theirs.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

	private CallbackManager() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public static class Factory {

		public static CallbackManager create() {
			return new CallbackManager();
		}
	}
}
