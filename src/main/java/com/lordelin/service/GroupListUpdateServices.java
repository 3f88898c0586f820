/*
 * Downloads the user's groups with their members and stores them locally, then stops itself.
 * onStartCommand reads the token and user id through MyPrefrence and posts the id to the GroupList
 * endpoint, with the token as an auth_key header. On a success status, saveData writes each group
 * through DBAdapter, and AddMembers writes that group's members on the same open adapter. A status
 * of false resets the registration flags and opens the register screen, and each callback branch
 * sends a message to mHandler, whose handler calls stopSelf.
 */
package com.lordelin.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lordelin.Activity.RegisterActivity;
import com.lordelin.database.DBAdapter;
import com.lordelin.model.GroupDetail;
import com.lordelin.model.UserDetail;
import com.lordelin.other.MyPrefrence;
import com.lordelin.other.Url;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupListUpdateServices  extends Service{
	private static final String TAG = "GroupListUpdateServices";

	private Activity context;

	JSONArray friend_data;
	MyPrefrence myPrefrence;
	private UserDetail myDetail;
	String Token;
	String uId;
	AQuery aq;
	JSONObject jobj1 = new JSONObject();

	public static final int GroupListUpdateSuccess = 101;
	public static final int GroupListUpdateNotSuccess = 102;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		myPrefrence = new MyPrefrence(getApplicationContext());
		myDetail = myPrefrence.getDetail();
		Token = myDetail.getToken();
		uId = myDetail.getUserId();

		Map<String, Object> map = new HashMap<>();
		// The user id is sent under the user_name key; AQuery posts the map entries as form
		// parameters.
		map.put("user_name", uId);
		userGroupList(Url.GROUPLIST, map,Token);

		return START_STICKY;
	}



	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case GroupListUpdateSuccess: {
				stopSelf();
			}
			break;

			case GroupListUpdateNotSuccess: {
				stopSelf();

			}
			break;

			}
		}
	};

	public void userGroupList(String url,  Map<String, Object> params , final String token) {
		aq = new AQuery(getApplicationContext());
		try {

			Log.e("url.....", url + " " + params.toString());
			aq.ajax(url, params, JSONObject.class,
					new AjaxCallback<JSONObject>() {
						@Override
						public void callback(String url, JSONObject json,
								AjaxStatus status) {
							Log.e("result group.....", "" + json);

							if (json != null) {
								try {
									String message = json
											.getString("message");
									String status1 = json
											.getString("status");

									if (status1
											.equalsIgnoreCase("success")) {

										JSONArray js = json
												.getJSONArray("data");
										// An empty data array still counts as success and writes
										// nothing.
										if (js.length() > 0) {
											saveData(js);
										}

										mHandler.sendEmptyMessage(GroupListUpdateSuccess);
									}
									else {
										// an expired session logs the user out
										if (status1.equalsIgnoreCase("false")) {
											logout();
										}
										mHandler.sendEmptyMessage(GroupListUpdateNotSuccess);
									}
								} catch (Exception e) {

									// A missing key or a null response also ends with the success
									// code; both codes only stop the service.
									mHandler.sendEmptyMessage(GroupListUpdateSuccess);
									e.printStackTrace();
								}
							} else {
								mHandler.sendEmptyMessage(GroupListUpdateSuccess);
							}
						}
					}.header("auth_key", token));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void saveData(JSONArray array) {
		DBAdapter dbAdapter = new DBAdapter(getApplicationContext());
		dbAdapter.openForWrite();

		for (int i = 0; i < array.length(); i++) {
			GroupDetail gDetail = new GroupDetail();
			JSONObject currentObj;
			try {
				currentObj = array.getJSONObject(i);
				// group_id is read first for the member rows and again for the group row.
				int groupId = currentObj
						.getInt("group_id");
				gDetail.setGroupId(currentObj
						.getInt("group_id"));
				gDetail.setGroupName(currentObj
						.getString("group_name"));
				// This response has no image, creation time or last message, so they are stored as
				// empty strings and a time of 0.
				gDetail.setGroupImage("");
				gDetail.setGroupAdminId(currentObj
						.getInt("group_createby"));
				gDetail.setGroupCreatedTime("");
				gDetail.setGroupLastMsg("");
				gDetail.setGroupLastMsgTime(0);
				// Members are written before their group. If the member key is missing, the
				// exception skips the members, but the group, already filled in, is still
				// inserted.
				JSONArray js = array.getJSONObject(i).getJSONArray("member");
				if (js.length() > 0) {
					AddMembers(groupId, js, dbAdapter);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (gDetail != null) {
				dbAdapter.insertOrUpdateGroup(gDetail);
			}
		}
		// All groups and members are written through one adapter that stays open until the loop
		// ends.
		dbAdapter.close();
	}
	/**
	 * Each member row carries the group id. A member with a missing key is skipped by its own
	 * catch, and the remaining members are still written.
	 */
	private void AddMembers(int groupId, JSONArray js, DBAdapter dbAdapter) {
		for (int i = 0; i < js.length(); i++) {
			UserDetail uDetail = new UserDetail();
			JSONObject currentObj;
			try {
				currentObj = js.getJSONObject(i);
				uDetail.setGroupId(groupId);
				uDetail.setUserId(currentObj
						.getString("member_id"));
				uDetail.setUserName(currentObj
						.getString("member_name"));
				uDetail.setCountryCode(currentObj
						.getString("country_code"));
				uDetail.setUserMobile(currentObj
						.getString("mobile_no"));
				uDetail.setUserImage(currentObj
						.getString("user_image"));
				uDetail.setUserStatus(currentObj
						.getString("user_status"));

				dbAdapter.insertUpdateGroupMember(uDetail);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Resets only the registration flags, then opens the register screen in a new task with the
	 * old task cleared, the same as the contact service's logout.
	 */
	public void logout() {
		myPrefrence.resetLoginPreference();
		Intent in = new Intent(getApplicationContext(), RegisterActivity.class);
		in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(in);
	}


}
