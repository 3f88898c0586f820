/*
 * Keeps one shared progress dialog: open shows a new one and holds it, close dismisses it if
 * showing and clears the reference.
 */
package com.lordelin.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class MyDialog_Progress {

	/**
	 * Only the dialog from the latest open is held, and close dismisses that one.
	 */
	static ProgressDialog progress;

	public static void open(Context con) {
		progress = new ProgressDialog(con);
		progress.setMessage("Please wait...");
		// Back cannot close it, so every outcome of the caller's work must call close.
		progress.setCancelable(false);
		progress.show();
	}

	public static void close(Context con) {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
		progress = null;
	}
}
