/*
 * Two helpers for showing a message to the user: dialog_ shows a standard alert with an OK button,
 * while iPhone fills a custom layout and returns the dialog it shows.
 */
package com.lordelin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.lordelin.CustomViews.CustomTextView;
import com.lordelin.R;

public class MyDialog {

	public static void dialog_(String msg, Context con) {
		// A null listener means OK just closes the alert.
		new AlertDialog.Builder(con).setMessage(msg).setPositiveButton("OK", null).create().show();
	}

	public static Dialog iPhone(String msg, Context con) {
		final Dialog dialog = new Dialog(con);
		// requestFeature has to come before setContentView, or the window throws.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setContentView(R.layout.dialog_iphone);
		// Set after the content so the dialog spans the full width and only as tall as its
		// content.
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		((CustomTextView) dialog.findViewById(R.id.title)).setText(msg);
		dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		// Returned already showing, so the caller can dismiss it or add listeners.
		return dialog;
	}
}
