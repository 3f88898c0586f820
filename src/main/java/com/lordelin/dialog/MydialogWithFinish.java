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

	static Dialog dd1;
	static int value ;
	CustomTextView cc;
	static Context AppContext;
	public static Dialog iPhone(String msg, Context con, int val) {

		AppContext = con;
		value = val;
		dd1 = new Dialog(con);
		try {

			dd1.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dd1.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			dd1.setContentView(R.layout.dialog_iphone);
			dd1.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			dd1.setCancelable(false);
			dd1.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			CustomTextView title = (CustomTextView) dd1.findViewById(R.id.title);
			title.setText(msg);

			CustomTextView yes = (CustomTextView) dd1.findViewById(R.id.yes);
			final Dialog shown = dd1;

			yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					shown.dismiss();
					close();
				}
			});
			dd1.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dd1;
	}

	public static void close()
	{
		 new Handler().postDelayed(new Runnable() {
	         @Override
	         public void run() {
	        	 
	 				try{
						if(value == 0){
							((ProfileActivity)AppContext).finish();
						}
	 				}
	 				catch (Exception e) {
					}
					AppContext = null;
					dd1 = null;
						
	         }
	     }, 500L);
	}
}
