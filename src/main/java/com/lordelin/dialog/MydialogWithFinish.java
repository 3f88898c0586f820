/*
 * Shows a full-width, untitled dialog that cannot be cancelled, with a message and one button.
 * Pressing the button dismisses the dialog and, half a second later, finishes the calling screen
 * when the stored value is 0. The dialog, context and value live in static fields shared by iPhone
 * and close, so close depends on iPhone having run first, and it clears the context and dialog
 * afterwards.
 */
package com.lordelin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.lordelin.Activity.ProfileActivity;
import com.lordelin.CustomViews.CustomTextView;
import com.lordelin.R;

public class MydialogWithFinish {

	static Dialog dialog;
	static int value ;
	CustomTextView cc;
	static Context AppContext;
	public static Dialog iPhone(String msg, Context con, int val) {

		AppContext = con;
		value = val;
		dialog = new Dialog(con);
		try {

			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			dialog.setContentView(R.layout.dialog_iphone);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			dialog.setCancelable(false);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			CustomTextView title = (CustomTextView) dialog.findViewById(R.id.title);
			title.setText(msg);

			CustomTextView yes = (CustomTextView) dialog.findViewById(R.id.yes);
			final Dialog shown = dialog;

			yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					shown.dismiss();
					close();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}

	public static void close()
	{
		 // new Handler() binds to the looper of the calling thread, so close must run on a looper
		 // thread, such as the UI thread where the click listener fires.
		 new Handler().postDelayed(new Runnable() {
	         @Override
	         public void run() {
	        	 
	 				try{
						// Only a value of 0 finishes the screen, and the cast needs the stored
						// context to be a ProfileActivity; any exception, including a failed cast,
						// is swallowed.
						if(value == 0){
							((ProfileActivity)AppContext).finish();
						}
	 				}
	 				catch (Exception e) {
					}
					AppContext = null;
					dialog = null;
						
	         }
	     }, 500L);
	}
}
