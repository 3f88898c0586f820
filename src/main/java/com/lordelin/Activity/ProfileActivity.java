/*
 * Lets the user edit a display name, a status and a square profile picture, then posts them to the
 * profile endpoint. A picture goes from a bottom-sheet choice, to the camera or gallery, to the
 * square cropper, and is then saved as a recompressed copy on external storage whose path is kept
 * in the static PicturePath. submitData reads that path and the two fields to build the request,
 * and saveAndForward writes the server's reply into the stored user details. The int extra
 * "profileindiactor" set to 1 marks first-time setup: the back arrow is hidden, the contact upload
 * service starts, and after saving, a chat login leads to HomeActivity.
 */
package com.lordelin.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.inscripts.cometchat.sdk.CometChat;
import com.inscripts.interfaces.Callbacks;
import com.lordelin.AqueryCallback.AqueryCall;
import com.lordelin.Contants.Constant;
import com.lordelin.CropLib.ConvetBitmap;
import com.lordelin.CropLib.Crop;
import com.lordelin.CustomViews.CustomEditText;
import com.lordelin.CustomViews.CustomTextView;
import com.lordelin.Interface.RequestCallback;
import com.lordelin.R;
import com.lordelin.Utility.Utility;
import com.lordelin.dialog.MyDialog;
import com.lordelin.dialog.MyDialog_Progress;
import com.lordelin.dialog.MydialogWithFinish;
import com.lordelin.model.UserDetail;
import com.lordelin.other.MyPrefrence;
import com.lordelin.service.ContactUpdateServices;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Request codes that onActivityResult switches on; the camera and gallery results both lead
	 * into cropping.
	 */
	private static final int PICK_FROM_CAMERA = 1;
	private static final int PICK_FROM_FILE = 2;
	private static final int CROPE_IMAGE = 3;
	/**
	 * onActivityResult reads cropped images under this code, so it has to match the code the Crop
	 * library starts its activity with.
	 */
	public static final int REQUEST_CROP = 6709;
	/**
	 * Static, so the chosen picture path outlives this instance; an empty string means no new
	 * picture, and submitData then sends no "file" entry.
	 */
	public static String PicturePath = "";
	public static String TAG = "PROFILE_ONE_ACTIVITY";
	public CustomTextView txtHeader, txtComplete;
	CustomEditText txtFirstName, txtLastName, txtStatus;
	ImageView imvProfilePic, imvEditProfile;
	LinearLayout myView;
	Context appContext;
	AlertDialog alertDialog;
	private Dialog dialogSelect;
	private CometChat cometchat;
	ActionBar actionBar;
	private Bitmap bm, bm2;
	private Uri mImageCaptureUri;
	private UserDetail myDetail;
	MyPrefrence myPrefrence;
	String userName, userId;
	String Token;
	/**
	 * 1 means first-time profile completion; any other value, including the default 0 when the
	 * extra is missing, means a plain update.
	 */
	int profileIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		setContentView(R.layout.activity_profile);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		appContext = ProfileActivity.this;
		// Read before setToolbar, which picks the header text and back-arrow state from this
		// value.
		profileIndicator = getIntent().getIntExtra("profileindiactor", 0);
		setToolbar();
		// Views must exist before setUpPreferenceData writes stored values into txtStatus,
		// txtLastName and imvProfilePic.
		initViews();
		setUpPreferenceData();
		if (profileIndicator == 1) {
			fetchAllContactAndSendItServer();
		}
	}

	private void initViews() {
		txtLastName = (CustomEditText) findViewById(R.id.txt_last_name_profile);
		txtStatus = (CustomEditText) findViewById(R.id.txt_status_profile);
		txtComplete = (CustomTextView) findViewById(R.id.txt_complete_profile);
		imvProfilePic = (ImageView) findViewById(R.id.imv_pic_profile);
		imvEditProfile = (ImageView) findViewById(R.id.imv_edit_image);
		txtComplete.setOnClickListener(this);
		imvProfilePic.setOnClickListener(this);
		imvEditProfile.setOnClickListener(this);
	}

	public void setToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setTitle("");
		actionBar.setHomeAsUpIndicator(R.drawable.back);
		txtHeader = (CustomTextView) findViewById(R.id.headet_text);
		// In first-time mode the up arrow is hidden, so the home item that calls finish() is not
		// offered.
		if (profileIndicator == 1) {
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setHomeButtonEnabled(false);
			txtHeader.setText("Complete Profile");
		} else {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			txtHeader.setText("Update Profile");
		}
	}

	@Override
	public void onClick(View view) {


		// Handles ids from the activity layout and from the dialog layout, because dialog()
		// registers this activity as the listener for its three rows.
		switch (view.getId()) {
			case R.id.imv_pic_profile:
				dialog();
				break;
			case R.id.imv_edit_image:
				dialog();
				break;

			case R.id.txt_complete_profile:
				completeProfileclick();
				break;
			case R.id.txtTake_photo:
				pickFromCamera();
				break;
			case R.id.txtTake_gallery:
				pickFromGallery();
				break;
			case R.id.txtCancel:
				if (dialogSelect != null && dialogSelect.isShowing()) {
					dialogSelect.dismiss();
				}
				break;

		}
	}

	private void pickFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to this fixed file; the URI is kept in a field because
		// onActivityResult crops from it rather than from the returned intent.
		mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/lordelin.png"));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PICK_FROM_CAMERA);
		// The chooser sheet is closed once the camera is launched, so it is not still showing when
		// the user returns.
		if (dialogSelect != null && dialogSelect.isShowing()) {
			dialogSelect.dismiss();
		}
	}

	private void pickFromGallery() {
		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, PICK_FROM_FILE);
		if (dialogSelect != null && dialogSelect.isShowing()) {
			dialogSelect.dismiss();
		}
	}

	public void dialog() {
		// A new sheet is built on every tap and replaces the old reference, so the dismiss checks
		// always act on the latest one.
		dialogSelect = new Dialog(appContext, R.style.MaterialDialogSheet);
		dialogSelect.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogSelect.setContentView(R.layout.dialog_g);
		dialogSelect.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialogSelect.getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialogSelect.getWindow();
		lp.copyFrom(window.getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		myView = (LinearLayout) dialogSelect.findViewById(R.id.dial_main);


		// Each row starts shifted left by the width of the complete button and then slides back to
		// 0 over 500 ms, with start delays stepping from 400 to 800 ms in 100 ms steps, so the
		// rows enter one after another. If the button has not been laid out yet its width is 0 and
		// the rows simply appear in place.
		int i = txtComplete.getWidth();
		dialogSelect.findViewById(R.id.txtTake_photo).setTranslationX(-i);
		dialogSelect.findViewById(R.id.txtTake_gallery).setTranslationX(-i);
		dialogSelect.findViewById(R.id.txtCancel).setTranslationX(-i);
		dialogSelect.findViewById(R.id.view1).setTranslationX(-i);
		dialogSelect.findViewById(R.id.view2).setTranslationX(-i);

		dialogSelect.findViewById(R.id.txtTake_photo).animate().translationX(0).setDuration(500)
				.setStartDelay(400);
		dialogSelect.findViewById(R.id.view1).animate().translationX(0).setDuration(500).setStartDelay(500);


		dialogSelect.findViewById(R.id.txtTake_gallery).animate().translationX(0).setDuration(500)
				.setStartDelay(600);
		dialogSelect.findViewById(R.id.view2).animate().translationX(0).setDuration(500).setStartDelay(700);

		dialogSelect.findViewById(R.id.txtCancel).animate().translationX(0).setDuration(500)
				.setStartDelay(800);


		dialogSelect.findViewById(R.id.txtTake_photo).setOnClickListener(this);
		dialogSelect.findViewById(R.id.txtTake_gallery).setOnClickListener(this);
		dialogSelect.findViewById(R.id.txtCancel).setOnClickListener(this);

		dialogSelect.show();

	}

	public void completeProfileclick() {
		// Both fields are trimmed first, so input made only of spaces counts as empty and shows
		// the field error instead of submitting.
		if (txtLastName.getText().toString().trim().isEmpty() || txtStatus.getText().toString().trim().isEmpty()) {
			MyDialog.iPhone(getString(R.string.field_error), appContext);
		} else {
			submitData();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case android.R.id.home:
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored, which leaves PicturePath and the shown picture
		// unchanged.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {

				case PICK_FROM_CAMERA:
					beginCrop(mImageCaptureUri);
					break;

				case PICK_FROM_FILE:
					// The gallery result carries the picked image URI in the intent, unlike the
					// camera case, which uses the stored file URI.
					mImageCaptureUri = data.getData();
					beginCrop(mImageCaptureUri);
					break;

				case REQUEST_CROP:
					// Decodes the cropped image, transforms it and recompresses it as JPEG at
					// quality 50. The bytes replace any earlier matecrop2.png, and that file is
					// then decoded again for the on-screen preview.
					Uri destination = Crop.getOutput(data);
					try {
						Bitmap bitmap = MediaStore.Images.Media.getBitmap(appContext.getContentResolver(), destination);
						bitmap = ConvetBitmap.Mytransform(bitmap);
						ByteArrayOutputStream datasecond = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 50, datasecond);
						byte bitmapdata[] = datasecond.toByteArray();
						File f = new File(Environment.getExternalStorageDirectory() + File.separator + "matecrop2.png");
						if (f.exists()) {
							f.delete();
						}
						f.createNewFile();
						try (FileOutputStream fo = new FileOutputStream(f)) {
							fo.write(bitmapdata);
						}
						PicturePath = Environment.getExternalStorageDirectory() + File.separator + "matecrop2.png";
						bm = BitmapFactory.decodeFile(PicturePath);
						imvProfilePic.setImageBitmap(bm);
					} catch (IOException e) {
						e.printStackTrace();
						PicturePath = "";
						MyDialog.dialog_(getString(R.string.something_wrong), appContext);
					}
					break;
			}
		}
	}

	private void beginCrop(Uri source) {
		try {
			// The cropper writes to matecrop.png, which is kept apart from matecrop2.png, the
			// recompressed copy that PicturePath points to.
			Uri destination = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/matecrop.png"));
			Crop.of(source, destination).asSquare().start(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean validateLastName(String lastName) {
		return lastName.matches("[a-zA-z]+([ '-][a-zA-Z]+)*");
	}

	private void submitData() {

		// The progress dialog opened here is closed by the request callbacks or by the catch
		// below, not on success of this method.
		MyDialog_Progress.open(appContext);
		try {
			Map<String, Object> params = new HashMap<>();

			params.put("user_name", txtLastName.getText().toString().trim());
			params.put("user_status", txtStatus.getText().toString().trim());
			Object ob;
			// A new picture is decoded again from PicturePath, transformed, passed to
			// Utility.rotateImage together with its file, and compressed at quality 50 into the
			// "file" entry as a byte array.
			if (!PicturePath.trim().isEmpty()) {

				Bitmap bm = BitmapFactory.decodeFile(PicturePath);
				bm = ConvetBitmap.Mytransform(bm);
				bm = Utility.rotateImage(bm, new File(PicturePath));
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.JPEG, 50, data);
				ob = data.toByteArray();
				params.put("file", ob == null ? "" : ob);
			} else {
				PicturePath = "";

			}
			// Name and status are always sent; "file" is added only when a picture path is set.
			callMethodProfile(params);
		} catch (Exception e) {
			e.printStackTrace();
			closeProgressDailog();
			MyDialog.dialog_(getString(R.string.something_wrong), appContext);
		}
	}

	private void callMethodProfile(Map<String, Object> params) {
		try {
			AqueryCall request = new AqueryCall(ProfileActivity.this);
			// Sends the stored token with the request; the reply arrives in exactly one of the
			// four callbacks below.
			request.userProfile("https://app.example/app/api/v1/api.php/Profile", params, Token, new RequestCallback() {
				@Override
				public void onSucess(JSONObject js, String success) {
					Log.d("Result " + TAG, js.toString());
					saveAndForward(js);
				}

				@Override
				public void onFailed(JSONObject js, String failed) {
					Log.d("Result " + TAG, js.toString());
					// An "Invalid Token" reply clears the stored login and restarts at
					// RegisterActivity in a new, cleared task, so back navigation cannot return
					// here.
					if (failed.equalsIgnoreCase("Invalid Token")) {
						myPrefrence.resetLoginPreference();
						Intent logout = new Intent(appContext, RegisterActivity.class);
						logout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						logout.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						logout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						logout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(logout);
					} else {
						MyDialog.dialog_(failed, appContext);
					}
					closeProgressDailog();
				}

				@Override
				public void onNull(JSONObject js, String nullp) {
					Log.d("Result " + TAG, js.toString());
					MyDialog.dialog_(nullp, appContext);
					closeProgressDailog();
				}

				@Override
				public void onException(JSONObject js, String exception) {
					Log.d("Result " + TAG, js.toString());
					MyDialog.dialog_(exception, appContext);
					closeProgressDailog();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			MyDialog.dialog_(getString(R.string.something_wrong), appContext);
		}
	}

	/**
	 * Failures while closing the progress dialog are printed and ignored, so callers can call this
	 * on any exit path.
	 */
	public void closeProgressDailog() {
		try {
			MyDialog_Progress.close(appContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setUpPreferenceData() {
		myPrefrence = new MyPrefrence(this);
		myDetail = myPrefrence.getDetail();
		// userId is filled from getUserName and userName from getUserMobile; cometMethod uses
		// userName for its login.
		userId = myDetail.getUserName();
		userName = myDetail.getUserMobile();
		Token = myDetail.getToken();
		// The chat instance is created here and used later by cometMethod after a first-time save.
		cometchat = CometChat.getInstance(getApplicationContext(), Constant.Pref.API_KEY);
		if (myDetail != null) {
			txtStatus.setText(myDetail.getUserStatus());
			txtLastName.setText(myDetail.getDisplayName());
		}
		// A remote picture is loaded only when the stored image URL differs from the fixed default
		// one; AQuery uses its memory and file caches and falls back to R.drawable.profile.
		if (!myDetail.getUserImage().equalsIgnoreCase("http://app.example/app/api/v1/user_image/Avatar.png")) {
			AQuery androidAQuery = new AQuery(appContext);
			androidAQuery.id(imvProfilePic).image(myDetail.getUserImage(), true, true, 0, R.drawable.profile);
		}
		Log.d(TAG, myDetail.getUserName() + " " + myDetail.getDisplayName() + " " + myDetail.getUserImage() + " " + myDetail.getUserDob());
	}

	/**
	 * Copies the four returned fields into the cached details, keeping all other fields, and saves
	 * them. A missing key makes getString throw JSONException, which closes the progress dialog
	 * and shows the generic error.
	 */
	private void saveAndForward(JSONObject js) {
		try {
		    /*
		     * Display Name
			 * Avatar Image
			 * Image
			 * User Status
			 */
			Log.d("Json is", js.toString());
			myPrefrence = new MyPrefrence(appContext);
			if (myDetail == null) {
				myDetail = new UserDetail();
			}
			myDetail.setDisplayName(js.getString("display_name"));
			myDetail.setAvatarImage(js.getString("avatar_image"));
			myDetail.setUserImage(js.getString("user_image"));
			myDetail.setUserStatus(js.getString("user_status"));
			myPrefrence.saveDetail(myDetail);
			// In first-time mode the progress dialog stays open until the chat login callbacks
			// close it.
			if (profileIndicator == 1) {
				cometMethod();
			} else {
				closeProgressDailog();
				MydialogWithFinish.iPhone(getString(R.string.profile_update), appContext, 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			closeProgressDailog();
			MyDialog.dialog_(getString(R.string.something_wrong), appContext);
		}
	}

	private void fetchAllContactAndSendItServer() {
		Intent intent = new Intent(appContext, ContactUpdateServices.class);
		startService(intent);
	}

	private void cometMethod() {

		// Logs in to chat with the userName field passed twice; only a response whose message
		// equals "Login successful", ignoring case, counts as success.
		cometchat.login("https://app.example/cometchat", userName, userName, new Callbacks() {
			@Override
			public void successCallback(JSONObject response) {
				try {
					if (response.getString("message").equalsIgnoreCase("Login successful")) {

						closeProgressDailog();
						// Records step 3 as complete in preferences before moving to HomeActivity,
						// then finishes this screen so back does not return to it.
						myPrefrence.setStepComplete(3);
						startActivity(new Intent(appContext, HomeActivity.class));
						finish();
					} else {
						closeProgressDailog();
						MyDialog.dialog_(getString(R.string.something_wrong), appContext);
					}
				} catch (Exception e) {
					e.printStackTrace();
					closeProgressDailog();
					MyDialog.dialog_(getString(R.string.something_wrong), appContext);
				}
			}

			@Override
			public void failCallback(JSONObject reason) {
				closeProgressDailog();
				MyDialog.dialog_(getString(R.string.something_wrong), appContext);
			}
		});


	}

	/**
	 * Every finish, whether from the back arrow or after reaching HomeActivity, applies the
	 * slide-out animation pair.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

}
