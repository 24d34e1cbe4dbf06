// Stand-in for Play services' PlusShare: its Builder makes a plain ACTION_SEND intent carrying the
// text and link, which any sharing app on the device can take.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class PlusShare {

	private PlusShare() {
	}

	public static class Builder {

		private final Intent mIntent = new Intent(Intent.ACTION_SEND);
		private String mText = "";
		private Uri mContentUrl;

		public Builder(Activity activity) {
		}

		public Builder setType(String mimeType) {
			mIntent.setType(mimeType);
			return this;
		}

		public Builder setText(CharSequence text) {
			mText = text.toString();
			return this;
		}

		public Builder setContentUrl(Uri uri) {
			mContentUrl = uri;
			return this;
		}

		public Intent getIntent() {
			return mIntent.putExtra(Intent.EXTRA_TEXT, mContentUrl == null ? mText : mText + " " + mContentUrl);
		}
	}
}
