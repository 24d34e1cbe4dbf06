// Stand-in for the Facebook SDK's ShareDialog. No Facebook service exists here, so nothing is
// shared: showing the dialog reports an error to its callback.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

	private FacebookCallback<Sharer.Result> mCallback;

	public ShareDialog(Activity activity) {
	}

	/** Any content can be handed to show(), which reports its outcome. */
	public static boolean canShow(Class<?> contentType) {
		return true;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		mCallback = callback;
	}

	public void show(ShareLinkContent content) {
		if (mCallback != null) {
			mCallback.onError(new FacebookException("No Facebook service here: nothing was shared."));
		}
	}
}
