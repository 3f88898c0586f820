/*
 * Stores the signed-in user's profile and the progress of a four-step registration in the app's
 * default SharedPreferences. saveDetail writes every UserDetail field under fixed keys, and
 * getDetail reads them back with the same keys, returning an empty string or -1 for anything never
 * saved. setStepComplete sets the step flags one at a time, resetLoginPreference clears them
 * together, and the update services call resetLoginPreference when they log the user out.
 */
package com.lordelin.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lordelin.model.UserDetail;

public class MyPrefrence {

	private SharedPreferences preferences;

	/**
	 * The default preferences file is shared by the whole app, so these keys share one namespace
	 * with every other user of it.
	 */
	public MyPrefrence(Context ctx) {
		preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	public void saveDetail(UserDetail u) {
		SharedPreferences.Editor editor = preferences.edit();

		editor.putString("user_mobile", u.getUserMobile());
		editor.putString("user_name", u.getUserName());
		editor.putString("display_name", u.getDisplayName());
		editor.putString("avatar_image", u.getAvatarImage());
		editor.putString("user_image", u.getUserImage());
		editor.putString("user_dob", u.getUserDob());
		editor.putInt("user_gender", u.getUserGender());
		editor.putString("country_code", u.getCountryCode());
		editor.putInt("country_id", u.getCountryId());
		editor.putString("country_name", u.getCountryName());
		editor.putString("device_id", u.getDeviceId());
		editor.putString("device_type", u.getDeviceType());
		editor.putString("device_token", u.getDeviceToken());
		editor.putString("token", u.getToken());
		editor.putString("user_id", u.getUserId());
		editor.putInt("emoji_counter", u.getEmojicounter());
		editor.putString("user_status", u.getUserStatus());
		editor.putInt("user_statusId", u.getUserStatusId());

		// commit writes all the fields in one synchronous write and blocks the caller until the
		// write finishes.
		editor.commit();

	}

	/**
	 * Each key must match the one saveDetail used. For example, before any save user_gender gives
	 * -1 and user_name gives "".
	 */
	public UserDetail getDetail() {
		UserDetail u = new UserDetail();
		u.setUserMobile(preferences.getString("user_mobile", ""));
		u.setUserName(preferences.getString("user_name", ""));
		u.setDisplayName(preferences.getString("display_name", ""));
		u.setAvatarImage(preferences.getString("avatar_image", ""));
		u.setUserImage(preferences.getString("user_image", ""));
		u.setUserDob(preferences.getString("user_dob", ""));
		u.setUserGender(preferences.getInt("user_gender", -1));
		u.setCountryCode(preferences.getString("country_code", ""));
		u.setCountryId(preferences.getInt("country_id", -1));
		u.setCountryName(preferences.getString("country_name", ""));
		u.setDeviceId(preferences.getString("device_id", ""));
		u.setDeviceType(preferences.getString("device_type", ""));
		u.setDeviceToken(preferences.getString("device_token", ""));
		u.setUserId(preferences.getString("user_id", ""));
		u.setToken(preferences.getString("token", ""));
		u.setEmojicounter(preferences.getInt("emoji_counter", -1));
		u.setUserStatus(preferences.getString("user_status", ""));
		u.setUserStatusId(preferences.getInt("user_statusId", -1));
		return u;
	}

	public boolean isRegisterStepOneClear() {
		return preferences.getBoolean("register_one", false);
	}

	public boolean isRegisterStepTwoClear() {
		return preferences.getBoolean("register_two", false);
	}

	public boolean isRegisterStepThreeClear() {
		return preferences.getBoolean("register_three", false);
	}

	public boolean isRegisterStepFourClear() {
		return preferences.getBoolean("register_four", false);
	}

	/**
	 * Only the four step flags are cleared; the saved profile, including the token, stays, so
	 * getDetail still returns it afterwards.
	 */
	public void resetLoginPreference() {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("register_one", false);
		editor.putBoolean("register_two", false);
		editor.putBoolean("register_three", false);
		editor.putBoolean("register_four", false);
		editor.commit();
	}

	/**
	 * Steps 1 to 4 each set one flag. Any other number, such as 0 or 5, commits an empty edit and
	 * changes nothing.
	 */
	public void setStepComplete(int step)
	{
		SharedPreferences.Editor editor = preferences.edit();
		switch (step) {
		case 1:
			editor.putBoolean("register_one", true);
			break;
		case 2:
			editor.putBoolean("register_two", true);
			break;
		case 3:
			editor.putBoolean("register_three", true);
			break;
		case 4:
			editor.putBoolean("register_four", true);
			break;

		default:
			break;
		}
		editor.commit();
	}
}
