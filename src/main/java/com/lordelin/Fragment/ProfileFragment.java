/*
 * Shows the signed-in user's display name, status and picture from stored preferences, and lets
 * the user edit each one. Name and status edits go through alert dialogs that are built once. A
 * new picture goes from the camera or gallery to a square crop, then to a re-encoded JPEG file on
 * external storage, then to a yes/no preview dialog. Every edit ends in submitData, which builds a
 * parameter map and posts it with the stored token. A success is written back to preferences and
 * the views, while an "Invalid Token" failure clears login state and opens registration. The
 * static PicturePath carries the cropped file's path from onActivityResult to submitData.
 */
package com.lordelin.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.inscripts.cometchat.sdk.CometChat;
import com.lordelin.Activity.RegisterActivity;
import com.lordelin.AqueryCallback.AqueryCall;
import com.lordelin.CropLib.ConvetBitmap;
import com.lordelin.CropLib.Crop;
import com.lordelin.CustomViews.CustomEditText;
import com.lordelin.CustomViews.CustomTextView;
import com.lordelin.Interface.RequestCallback;
import com.lordelin.R;
import com.lordelin.Utility.Utility;
import com.lordelin.dialog.MyDialog;
import com.lordelin.dialog.MyDialog_Progress;
import com.lordelin.model.UserDetail;
import com.lordelin.other.MyPrefrence;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment implements View.OnClickListener {

	Context appContext;
	String userId, Token, userName;
	View rootView;
	CustomTextView txtFirstName, txtLastName, txtStatus;

	private CometChat cometchat;

	/**
	 * Request code that onActivityResult handles for results arriving after beginCrop starts the
	 * crop.
	 */
	public final static int REQUEST_CROP = 6709;
	private static final int PICK_FROM_FILE = 2;
	private static final int PICK_FROM_CAMERA = 1;
	/**
	 * For the camera this is set before launch and read back on result; for the gallery it is
	 * replaced with the URI returned in the result intent.
	 */
	private Uri mImageCaptureUri;
	private Dialog dialogSelect;
	LinearLayout myView;
	public CustomTextView txtComplete, txtHeader;
	/**
	 * PicturePath is static, so it is shared by every instance of this fragment; an empty value
	 * means no new picture is pending upload.
	 */
	public static String TAG = "PROFILE_ONE_ACTIVITY", PicturePath = "";
	private static final int CROPE_IMAGE = 3;
	MyPrefrence myPrefrence;
	private UserDetail myDetail;
	private Bitmap bm, bm2;
	ImageView imvProfilePic, editImage;
	private Dialog dialogImage;
	ImageView dialogProfileImage;
	CustomTextView dialogYes, dialogNo;
	AlertDialog.Builder alertDialogBuilderName, alertDialogBuilderStatus;
	AlertDialog alertDialogName, alertDialogStatus;
	LayoutInflater inflaterName, inflaterStatus;
	View dialogViewName, dialogViewStatus;
	CustomEditText edtDialogName, edtDialogStatus;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		// The order matters: the views must exist before setUpPreferenceData writes into them, the
		// edit dialogs must exist before onClick or submitData read their fields, and dialogImage
		// must exist before a crop result calls setUpImageView.
		rootView = inflater.inflate(R.layout.fragment_profile_, container, false);
		appContext = getActivity();
		initViews();
		setUpPreferenceData();
		dialog();
		alertBoxName();
		alertBoxStatus();
		dialogImage();
		return rootView;
	}

	/**
	 * The confirmation dialog cannot be cancelled, so the user must pick yes (dismiss and submit)
	 * or no (dismiss and discard PicturePath).
	 */
	private void dialogImage() {
		dialogImage = new Dialog(appContext);
		dialogImage.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogImage.setContentView(R.layout.dialog_edit_image);
		dialogImage.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialogImage.getWindow().setGravity(Gravity.NO_GRAVITY);
		dialogImage.setCancelable(false);
		dialogProfileImage=(ImageView)dialogImage.findViewById(R.id.imv_profile_pic);
		dialogYes=(CustomTextView)dialogImage.findViewById(R.id.txt_yes);
		dialogNo=(CustomTextView)dialogImage.findViewById(R.id.txt_no);
		dialogProfileImage.setOnClickListener(this);
		dialogYes.setOnClickListener(this);
		dialogNo.setOnClickListener(this);
	}

	private void initViews() {
		txtLastName = (CustomTextView) rootView.findViewById(R.id.txt_last_name_profile);
		txtStatus = (CustomTextView) rootView.findViewById(R.id.txt_status_profile);
		editImage=(ImageView)rootView.findViewById(R.id.edit_image);
		imvProfilePic=(ImageView)rootView.findViewById(R.id.imv_pic_profile);
		txtLastName.setOnClickListener(this);
		imvProfilePic.setOnClickListener(this);
		txtStatus.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One listener serves the root views, the picture-source sheet and the confirmation
		// dialog, dispatching by view id.
		switch (v.getId()) {

			case R.id.txt_last_name_profile:
				// Prefilling with the stored name means pressing OK without edits resubmits the
				// current value.
				edtDialogName.setText(myDetail.getDisplayName());
				alertDialogName.show();
			break;

			case R.id.imv_pic_profile:
				// The guard avoids calling show on a sheet that is already visible.
				if(dialogSelect!=null&&!dialogSelect.isShowing())
					dialogSelect.show();
			break;

			case R.id.txt_status_profile:
				edtDialogStatus.setText(myDetail.getUserStatus());
				alertDialogStatus.show();
			break;

			case R.id.txt_complete_profile:
				completeProfileclick();
				break;

			case R.id.txt_yes:
				if(dialogImage!=null&&dialogImage.isShowing())
					dialogImage.dismiss();
				// submitData sends the pending picture along with the name and status edit boxes,
				// falling back to stored values for any blank box.
				submitData();
				break;

			case R.id.txt_no:
				if(dialogImage!=null&&dialogImage.isShowing())
					dialogImage.dismiss();
				// Clearing the path means the next submitData sends no file.
				PicturePath = "";
				break;

			case R.id.txtTake_photo:
				pickFromCamera();
				break;

			case R.id.txtTake_gallery:
				pickFromGallery();
				break;

			case R.id.txtCancel:
				if(dialogSelect!=null&&dialogSelect.isShowing())
					dialogSelect.dismiss();
				break;

			default:
				break;
		}
	}

	/**
	 * userId is taken from getUserName and userName from getUserMobile; Token is later passed as
	 * the credential on the profile request.
	 */
	private void setUpPreferenceData() {
		myPrefrence = new MyPrefrence(appContext);
		myDetail = myPrefrence.getDetail();
		userId = myDetail.getUserName();
		userName = myDetail.getUserMobile();
		Token = myDetail.getToken();
		if (myDetail != null) {
			txtStatus.setText(myDetail.getUserStatus());
			txtLastName.setText(myDetail.getDisplayName());
		}
		// The default avatar is shown from resources instead of being downloaded
		if(!myDetail.getUserImage().equalsIgnoreCase("http://api.example/app/api/v1/user_image/Avatar.png"))
		{
			AQuery aqueryImage=new AQuery(appContext);
			// AQuery loads the URL with memory and file caching, no target width, and
			// R.drawable.profile as the fallback image.
			aqueryImage.id(imvProfilePic).image(myDetail.getUserImage(), true, true, 0,R.drawable.profile);
		}
		Log.d(TAG, myDetail.getUserName()+" "+myDetail.getDisplayName()+" "+myDetail.getUserImage()+" "+myDetail.getUserDob());
	}

	/**
	 * Copies the four response keys into myDetail, persists it and refreshes the views. getString
	 * throws JSONException on a missing key, so if "user_image" were absent, the name and avatar
	 * would already be set in memory, but saveDetail would not run and an error dialog would show.
	 */
	private void saveAndForward(JSONObject js) {
		try {
			Log.d("Json is", js.toString());
			myPrefrence = new MyPrefrence(appContext);
			if (myDetail == null)
				myDetail = new UserDetail();
			myDetail.setDisplayName(js.getString("display_name"));
			myDetail.setAvatarImage(js.getString("avatar_image"));
			myDetail.setUserImage(js.getString("user_image"));
			myDetail.setUserStatus(js.getString("user_status"));
			myPrefrence.saveDetail(myDetail);
			txtLastName.setText(myDetail.getDisplayName());
			txtStatus.setText(myDetail.getUserStatus());
			AQuery aqueryImage=new AQuery(appContext);
			aqueryImage.id(imvProfilePic).image(myDetail.getUserImage(), true, true, 0,R.drawable.profile);
		} catch (JSONException e) {
			e.printStackTrace();
			MyDialog.dialog_(getString(R.string.something_wrong), appContext);
		}
	}

	/**
	 * The camera writes to a fixed external-storage file. Its URI is kept in the field because the
	 * PICK_FROM_CAMERA branch of onActivityResult reads the field, not the result intent.
	 */
	private void pickFromCamera() {
		// Launch the device camera.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		mImageCaptureUri = Uri.fromFile(new File(Environment
		        .getExternalStorageDirectory() + "/lordelin.png"));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		intent.putExtra("return-data", true);
		// The sheet is dismissed only after the launch, so it is closed whichever source is
		// picked.
		startActivityForResult(intent, PICK_FROM_CAMERA);
		if(dialogSelect!=null&&dialogSelect.isShowing())
			dialogSelect.dismiss();
	}

	private void pickFromGallery() {
		// Gallery Image load from intent.
		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// The gallery pick returns the chosen image's content URI as the result intent's data.
		startActivityForResult(i, PICK_FROM_FILE);
		if(dialogSelect!=null&&dialogSelect.isShowing())
			dialogSelect.dismiss();
	}

	/**
	 * Bottom sheet spanning the full width. Each row animates translationX to 0 for 500 ms, with
	 * start delays of 400, 500, 600, 700 and 800 ms, so the rows settle one after another from
	 * whatever offset the layout gives them.
	 */
	public void dialog() {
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
		myView = (LinearLayout)dialogSelect.findViewById(R.id.dial_main);
		dialogSelect.findViewById(R.id.txtTake_photo).animate().translationX(0).setDuration(500).setStartDelay(400);
		dialogSelect.findViewById(R.id.view1).animate().translationX(0).setDuration(500).setStartDelay(500);
		dialogSelect.findViewById(R.id.txtTake_gallery).animate().translationX(0).setDuration(500).setStartDelay(600);
		dialogSelect.findViewById(R.id.view2).animate().translationX(0).setDuration(500).setStartDelay(700);
		dialogSelect.findViewById(R.id.txtCancel).animate().translationX(0).setDuration(500).setStartDelay(800);
		dialogSelect.findViewById(R.id.txtTake_photo).setOnClickListener(this);
		dialogSelect.findViewById(R.id.txtTake_gallery).setOnClickListener(this);
		dialogSelect.findViewById(R.id.txtCancel).setOnClickListener(this);
	}

	public void completeProfileclick() {
		// Both displayed texts must be non-blank after trimming; otherwise a field_error dialog is
		// shown and nothing is sent.
		if (!txtLastName.getText().toString().trim().isEmpty() && !txtStatus.getText().toString().trim().isEmpty()) {
			submitData();
		}else
		{
			MyDialog.iPhone(getString(R.string.field_error),appContext);
		}
	}

	private void submitData() {
		// The progress dialog opened here is closed either by one of the request callbacks or by
		// the catch block below.
		MyDialog_Progress.open(appContext);
		String userName=edtDialogName.getText().toString().trim();
		String userStatus=edtDialogStatus.getText().toString().trim();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			// Blank boxes fall back to stored values. For example, if the status box is empty and
			// the stored status is "Busy", "Busy" is sent.
			if(edtDialogName.getText().toString().trim().isEmpty())
			{
				userName=myDetail.getDisplayName();
			}
			if(edtDialogStatus.getText().toString().trim().isEmpty())
			{
				userStatus=myDetail.getUserStatus();
			}
			params.put("user_name", userName);
			params.put("user_status", userStatus);
			if (!PicturePath.trim().isEmpty()) {
				// The file is decoded, passed through ConvetBitmap.Mytransform, then rotated by
				// Utility.rotateImage using the same file, before being sent as raw JPEG bytes
				// under "file".
				Bitmap bm = BitmapFactory.decodeFile(PicturePath);
				bm = ConvetBitmap.Mytransform(bm);
				bm = Utility.rotateImage(bm, new File(PicturePath));
				ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
				// The crop step already saved this image at JPEG quality 70; it is compressed
				// again here at quality 50.
				bm.compress(Bitmap.CompressFormat.JPEG, 50, stream2);
				byte[] file = stream2.toByteArray();
				params.put("file", file != null ? file : "");
			} else {
				PicturePath = "";
			}
			// The request is asynchronous, so the progress dialog stays open until a callback
			// runs.
			callMethodProfile(params);
		} catch (Exception e) {
			e.printStackTrace();
			closeProgressDailog();
			MyDialog.dialog_(getString(R.string.something_wrong),appContext);
		}
	}

	/**
	 * Posts params with Token through AqueryCall. Exactly one of four callbacks handles the
	 * outcome; each closes the progress dialog, and only onSucess saves the response.
	 */
	private void callMethodProfile(Map<String, Object> params) {
		try
		{
			AqueryCall request = new AqueryCall(getActivity());
			request.userProfile("https://api.example/app/api/v1/api_lordelin.php/Profile", params, Token, new RequestCallback() {
				@Override
				public void onSucess(JSONObject js, String success) {
					Log.d("Result " + TAG, js.toString());
					saveAndForward(js);
					closeProgressDailog();
				}

				@Override
				public void onFailed(JSONObject js, String failed) {
					Log.d("Result " + TAG, js.toString());
					// The case-insensitive match on the failure message decides between a forced
					// logout and a plain error dialog showing that message.
					if(failed.equalsIgnoreCase("Invalid Token"))
					{
						myPrefrence.resetLoginPreference();
						Intent logout=new Intent(appContext, RegisterActivity.class);
						logout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						logout.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						// CLEAR_TASK together with NEW_TASK starts RegisterActivity in a fresh
						// task, so back cannot return to this screen.
						logout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						logout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(logout);
					}else
					{
						MyDialog.dialog_(failed,appContext);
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
			MyDialog.dialog_(getString(R.string.something_wrong),appContext);
		}
	}

	/**
	 * Exceptions from closing are only logged, so they cannot propagate into the request callbacks
	 * that call this.
	 */
	public void closeProgressDailog() {
		try {
			MyDialog_Progress.close(appContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick, capture or crop returns here and leaves PicturePath and the views
		// unchanged.
		if (resultCode != Activity.RESULT_OK)
			return;

		switch (requestCode) {

			case PICK_FROM_FILE:
				mImageCaptureUri = data.getData();
				beginCrop(mImageCaptureUri);
			break;

			case PICK_FROM_CAMERA:
				beginCrop(mImageCaptureUri);
			break;

			case REQUEST_CROP:
				// The cropped image is read from the crop output URI, transformed, compressed to
				// JPEG at quality 70 and written to a fixed file. Its path becomes PicturePath,
				// and it is decoded back for the preview.
				Uri destination = Crop.getOutput(data);
				Bitmap bitmap = null;
				try {
					bitmap = MediaStore.Images.Media.getBitmap(appContext.getContentResolver(), destination);
					bitmap = ConvetBitmap.Mytransform(bitmap);
					ByteArrayOutputStream datasecond = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 70, datasecond);
					byte[] bitmapdata = datasecond.toByteArray();
					File f = new File(Environment.getExternalStorageDirectory()
					        + File.separator + "matecrop2.png");
					// Deleting and recreating gives each crop a fresh file at the same path, so a
					// later submitData always reads the latest crop.
					if (f.exists())
						f.delete();
					f.createNewFile();
					// try-with-resources closes the stream even if write throws; that IOException
					// reaches the catch below, which clears PicturePath.
					try (FileOutputStream fo = new FileOutputStream(f)) {
						fo.write(bitmapdata);
					}
					PicturePath = Environment.getExternalStorageDirectory()
					        + File.separator + "matecrop2.png";
					bm = BitmapFactory.decodeFile(PicturePath);
					setUpImageView(bm);
				} catch (IOException e) {
					e.printStackTrace();
					PicturePath = "";
					MyDialog.dialog_(getString(R.string.something_wrong), appContext);
				}
			break;

			default:
			break;

		}

	}

	/**
	 * The crop writes to a fixed square-aspect output file, and its result returns through this
	 * fragment's onActivityResult under REQUEST_CROP. Failures to start are only logged, so the
	 * user sees no message.
	 */
	private void beginCrop(Uri source) {
		try
		{
			Uri destination = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/matecrop.png"));
			Crop.of(source, destination).asSquare().start(getActivity(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the name dialog once and keeps the edit box in edtDialogName for onClick and
	 * submitData to use.
	 */
	public void alertBoxName() {

		inflaterName = getActivity().getLayoutInflater();
		dialogViewName = inflaterName.inflate(R.layout.dialog_edit_name, null);
		alertDialogBuilderName = new AlertDialog.Builder(appContext);
		alertDialogBuilderName.setView(dialogViewName);
		alertDialogBuilderName.setTitle(getString(R.string.set_displayname));
		edtDialogName = (CustomEditText) dialogViewName
		        .findViewById(R.id.edt_display_name);

		alertDialogBuilderName.setPositiveButton("Ok",
		        new DialogInterface.OnClickListener() {

			        @Override
			        public void onClick(DialogInterface dialogInterface, int whichButton) {
				        // This check does not trim, so "  " passes. submitData then trims it to ""
				        // and sends the stored display name instead.
				        if (edtDialogName.getText().toString().isEmpty()) {
					        Toast.makeText(appContext, getString(R.string.field_error), Toast.LENGTH_SHORT).show();
				        } else {
					        submitData();
				        }
			        }
		        });

		alertDialogBuilderName.setNegativeButton("Cancel",
		        new DialogInterface.OnClickListener() {
			        // The empty listener still lets Cancel dismiss the dialog, since AlertDialog
			        // buttons dismiss by default.
			        public void onClick(DialogInterface dialog, int which) {
			        }
		        });

		alertDialogName = alertDialogBuilderName.create();
	}

	/**
	 * Mirrors alertBoxName for the status: it fills edtDialogStatus, and OK submits only when the
	 * box is not empty.
	 */
	public void alertBoxStatus() {

		inflaterStatus = getActivity().getLayoutInflater();
		dialogViewStatus = inflaterStatus.inflate(R.layout.dialog_edit_status,
		        null);
		alertDialogBuilderStatus = new AlertDialog.Builder(appContext);
		alertDialogBuilderStatus.setView(dialogViewStatus);
		alertDialogBuilderStatus.setTitle(getString(R.string.set_status));
		edtDialogStatus = (CustomEditText) dialogViewStatus
		        .findViewById(R.id.edt_status);

		alertDialogBuilderStatus.setPositiveButton("Ok",
		        new DialogInterface.OnClickListener() {

			        @Override
			        public void onClick(DialogInterface dialogInterface,
			                int whichButton) {
				        // As with the name, spaces pass this untrimmed check and become the stored
				        // status after submitData trims them.
				        if (edtDialogStatus.getText().toString().isEmpty()) {
					        Toast.makeText(appContext, getString(R.string.field_error), Toast.LENGTH_SHORT).show();
				        } else {
					        submitData();
				        }
			        }
		        });

		alertDialogBuilderStatus.setNegativeButton("Cancel",
		        new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {

			        }
		        });

		alertDialogStatus = alertDialogBuilderStatus.create();
	}
	/**
	 * Called after a crop has been saved; it shows the decoded image in the preview dialog whose
	 * yes button triggers the upload.
	 */
	public void setUpImageView(Bitmap bitmap){
		dialogProfileImage.setImageBitmap(bitmap);
		dialogImage.show();
	}
}
