package com.lordelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lordelin.Activity.ProfileActivity;
import com.lordelin.CropLib.CropImageActivity;
import com.lordelin.Fragment.ProfileFragment;
import com.lordelin.database.DBAdapter;
import com.lordelin.model.UserDetail;
import com.lordelin.other.MyPrefrence;
import com.lordelin.other.Url;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stub.Backend;

/**
 * Plays the device's part for the app under Robolectric: the backend stand-in runs, the manifest's
 * permissions are granted, and the phone has a SIM and a device id.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Set again before each test, so a test never sees another test's application.
     */
    protected Application app;

    @Before
    public void setUpDevice() throws Exception {
        // Runs before any request, because both signUp and the screens under test call the
        // backend.
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests, so permission checks pass without
        // prompting anyone.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A fixed device id keeps anything derived from it the same on every run.
        shadowOf(phone).setDeviceId("356938035643809");
        shadowOf(phone).setSimCountryIso("in");
        // These are static fields, so a path set in one test outlives it unless reset here.
        ProfileActivity.PicturePath = ""; // left by an earlier test's picture
        ProfileFragment.PicturePath = "";
    }

    /** Signs up another phone's user at the backend as its app would; returns its user_id and token. */
    protected static JSONObject signUp(String mobile, String name) throws Exception {
        // Login takes the code "91" without a plus, while signIn saves "+91" for the app.
        JSONObject user = call("Login", new JSONObject().put("user_mobile", mobile).put("country_code", "91").toString(), null)
                .getJSONObject("data");
        // The OTP is read from the backend, since no SMS arrives under test.
        String otp = Backend.otpFor("91", mobile);
        user.put("token", call("verify", new JSONObject().put("user_id", user.getString("user_id"))
                .put("mobile_otp", otp).toString(), null).getJSONObject("data").getString("token"));
        // A null name skips the profile step, leaving the user unnamed.
        if (name != null) {
            // This body is form-encoded, not JSON, and the name goes in unescaped, so it must not
            // contain & or =.
            call("Profile", "user_name=" + name + "&user_status=Hello", user.getString("token"));
        }
        return user;
    }

    /** Signs up this phone's user and saves it as the app does after its registration steps: two without a name. */
    protected JSONObject signIn(String mobile, String name) throws Exception {
        JSONObject user = signUp(mobile, name);
        UserDetail detail = new UserDetail();
        detail.setUserId(user.getString("user_id"));
        detail.setToken(user.getString("token"));
        detail.setUserMobile(mobile);
        detail.setDisplayName(name);
        // This matches the status that signUp sent with the name.
        detail.setUserStatus(name == null ? "" : "Hello");
        detail.setCountryCode("+91");
        detail.setUserImage(user.getString("user_image"));
        MyPrefrence prefrence = new MyPrefrence(app);
        prefrence.saveDetail(detail);
        // For example, a null name marks steps 1 and 2, and a name marks steps 1 to 3.
        for (int step = 1; step <= (name == null ? 2 : 3); step++) {
            prefrence.setStepComplete(step);
        }
        return user;
    }

    /** Stores a contact who uses the app, as the contact sync does. */
    protected static UserDetail contact(String id, String name) {
        UserDetail contact = new UserDetail();
        contact.setUserId(id);
        contact.setUserName(name);
        // Both images point at the default avatar.
        contact.setAvatarImage("http://chat-host.example/api/v1/user_image/Avatar.png");
        contact.setUserImage("http://chat-host.example/api/v1/user_image/Avatar.png");
        // Opening and closing the database on each call means the row is written before the test
        // goes on.
        DBAdapter dbAdapter = new DBAdapter(RuntimeEnvironment.getApplication()).openForWrite();
        dbAdapter.insertOrUpdateUser(contact);
        dbAdapter.close();
        return contact;
    }

    /** Answers the gallery that the screen opened with an 800x600 picture, then runs the crop that it asks for. */
    protected void pickPicture(Activity screen) throws Exception {
        // Takes the picker intent the screen started. The screen must already have opened the
        // gallery, or this is null.
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = new File(app.getCacheDir(), "gallery.jpg");
        OutputStream out = new FileOutputStream(file);
        // An 800x600 JPEG at quality 90, written to the cache directory.
        Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent crop = shadowOf(app).getNextStartedActivity();
        // setup() runs the crop screen far enough for it to set a result, which is then handed
        // back to the screen.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    protected static JSONObject call(String route, String body, String token) throws Exception {
        // setDoOutput(true) together with writing a body makes this a POST.
        HttpURLConnection http = (HttpURLConnection) new URL(Url.BASE_URL + route).openConnection();
        http.setDoOutput(true);
        if (token != null) {
            // Login and verify pass no token, so they are sent without this header.
            http.setRequestProperty("auth_key", token);
        }
        http.getOutputStream().write(body.getBytes("UTF-8"));
        // The "\\A" delimiter makes next() return the whole body. An error status makes
        // getInputStream throw, which fails the test.
        return new JSONObject(new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /** Runs the main looper, with the app's background work, until the condition holds. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // 500 rounds with a 20 ms pause each wait at least 10 seconds before failing.
        for (int i = 0; i < 500; i++) {
            // Idling delivers tasks that background work has posted back to the main thread, so
            // each check sees their effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Starts the activity that the app asked for last, as the system would, and checks its class. */
    protected <T extends Activity> T next(Class<T> expected) throws Exception {
        final Intent[] intent = new Intent[1];
        // Each poll removes one started intent from the queue. The array lets the lambda hand that
        // intent out.
        await(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent[0]).setup().get();
    }

    /** The text of the dialog shown last, with each of its visible texts. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails with a message rather than a NullPointerException when no dialog was shown.
        assertNotNull("no dialog", dialog);
        return texts(dialog.getWindow().getDecorView());
    }

    /** The visible texts of a screen, one a line; an empty field shows its hint in brackets. */
    protected static String texts(View view) {
        // A hidden view contributes nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // For example, an empty EditText with the hint "Name" gives "[Name]\n", while an empty
            // plain TextView gives nothing.
            if (text.getText().length() > 0) {
                return text.getText() + "\n";
            }
            return text instanceof EditText && text.getHint() != null ? "[" + text.getHint() + "]\n" : "";
        }
        StringBuilder all = new StringBuilder();
        // A view that is neither text nor a group yields "", because the loop condition fails at
        // once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
