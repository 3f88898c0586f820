/*
 * Passes push-message text to in-app receivers: each helper puts the message under the "message"
 * extra in an Intent with its own action and broadcasts it through the given context.
 */
package com.lordelin.other;

import android.content.Context;
import android.content.Intent;

public final class CommonGCMUtility {
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	public static final String DISPLAY_MESSAGE_ACTION = "com.huggleapp.pushnotifications.DISPLAY_MESSAGE";
	public static final String REGISTRATION_SUCCESS = "com.doodleblue.DineIn.REGISTRATION_SUCCESS";
	public static final String EXTRA_MESSAGE = "message";
	static final String TAG = "iSpectra GCM";

	public static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		// Only receivers registered for DISPLAY_MESSAGE_ACTION get this broadcast.
		context.sendBroadcast(intent);
	}

	public static void registrationSuccess(Context context, String message) {
		Intent intent = new Intent(REGISTRATION_SUCCESS);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}

}
