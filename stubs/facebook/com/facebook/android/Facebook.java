package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK's Facebook class (a sign-in service that cannot be had here):
 * authorize succeeds at once, and the feed dialog logs the fields it got and completes.
 */
public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public Facebook(String appId) {
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		listener.onComplete(new Bundle());
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		StringBuilder fields = new StringBuilder(action);
		for (String key : parameters.keySet()) {
			fields.append(' ').append(key).append('=').append(parameters.getString(key));
		}
		Log.i("Facebook", fields.toString());
		listener.onComplete(parameters);
	}

	/**
	 * Does nothing here; the SDK finishes sign-in from this result.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}
}
