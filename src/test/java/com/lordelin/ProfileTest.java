/*
 * Drives the profile screen and the contact-sync service under Robolectric, checking what they
 * save through MyPrefrence and DBAdapter and which screen each opens next. Profile tests open the
 * screen with open, enter values with fill and read the saved detail afterwards. Sync tests load
 * rows into a fake contacts provider and run ContactUpdateServices from the intent the app last
 * started, so that service must have been started first, by opening the completing profile or by
 * startService. Server replies come from Backend, which matches contact numbers, stores uploaded
 * pictures and rejects unknown tokens.
 */
package com.lordelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordelin.Activity.HomeActivity;
import com.lordelin.Activity.ProfileActivity;
import com.lordelin.Activity.RegisterActivity;
import com.lordelin.database.DBAdapter;
import com.lordelin.model.UserDetail;
import com.lordelin.other.MyPrefrence;
import com.lordelin.service.ContactUpdateServices;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ProfileTest extends AppTestBase {

    /**
     * With completing set, the extra profileindiactor=1 is added, the case in which the tests
     * expect the contact service to start and Home to open; without it the screen is expected to
     * act as an update headed Update Profile.
     */
    private ProfileActivity open(boolean completing) {
        Intent intent = new Intent(app, ProfileActivity.class);
        if (completing) {
            intent.putExtra("profileindiactor", 1);
        }
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    /**
     * Sets both fields and taps the complete button; the activity decides whether an error dialog
     * or a request follows.
     */
    private static void fill(ProfileActivity profile, String name, String status) {
        ((TextView) profile.findViewById(R.id.txt_last_name_profile)).setText(name);
        ((TextView) profile.findViewById(R.id.txt_status_profile)).setText(status);
        profile.findViewById(R.id.txt_complete_profile).performClick();
    }

    @Test
    public void completingTheProfileWithAPictureSavesItAndOpensHome() throws Exception {
        signIn("9876543301", null);
        ProfileActivity profile = open(true);
        // Reading the started service consumes that entry, so it is gone from the queue when later
        // checks look at started services.
        assertEquals(ContactUpdateServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // An empty status is expected to stop the request with the field_error dialog.
        fill(profile, "Meera", "");
        assertTrue(dialogText().contains(app.getString(R.string.field_error)));

        ImageView picture = (ImageView) profile.findViewById(R.id.imv_pic_profile);
        Drawable placeholder = picture.getDrawable();
        // The picture tap opens a chooser with three options; the gallery option is taken, and
        // pickPicture then supplies the chosen picture to the screen.
        picture.performClick();
        assertEquals("Take photo\nGallery\nCancel\n", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.txtTake_gallery).performClick();
        pickPicture(profile);
        // assertNotSame only shows that the drawable object was replaced, not what it shows.
        assertNotSame(placeholder, picture.getDrawable());

        fill(profile, "Meera", "At work");
        next(HomeActivity.class);
        UserDetail saved = new MyPrefrence(app).getDetail();
        assertTrue(new MyPrefrence(app).isRegisterStepThreeClear());
        assertEquals("Meera", saved.getDisplayName());
        assertEquals("At work", saved.getUserStatus());
        assertTrue(saved.getUserImage(), saved.getUserImage().endsWith(".jpg"));
        // Backend.profile stores the uploaded file bytes under a name such as user_3_<millis>.jpg,
        // and handle serves names under /user_image/ with 200, or 404 for an unknown name, so this
        // proves the upload reached the server.
        assertEquals(200, ((HttpURLConnection) new URL(saved.getUserImage()).openConnection()).getResponseCode());
    }

    @Test
    public void updatingTheProfileConfirmsAndClosesTheScreen() throws Exception {
        signIn("9876543302", "Kiran");
        ProfileActivity profile = open(false);
        assertEquals("Update Profile", profile.txtHeader.getText().toString());
        fill(profile, "Kiran", "Travelling");
        // The confirmation is looked for in the second-last shown dialog, because the test expects
        // one more dialog to be shown after it.
        profile.findViewById(R.id.txt_complete_profile).performClick(); // a second tap before the answer
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        await(() -> texts(shown.get(shown.size() - 2).getWindow().getDecorView())
                .contains(app.getString(R.string.profile_update)));
        assertEquals("Travelling", new MyPrefrence(app).getDetail().getUserStatus());
        Dialog first = shown.get(shown.size() - 2);
        first.findViewById(R.id.yes).performClick();
        // Tapping yes is expected to dismiss that dialog at once, while the screen finishes only
        // after main-looper time has passed.
        assertFalse(first.isShowing());
        // idleFor advances Robolectric's main-looper clock by 500 ms and runs the tasks that fall
        // due, which the test expects to include finishing the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void anInvalidTokenClearsTheStepsAndOpensRegistration() throws Exception {
        signIn("9876543303", "Old");
        UserDetail detail = new MyPrefrence(app).getDetail();
        // Backend keeps tokens only in usersByToken, so "expired" finds no user and any
        // authenticated request gets status false with "Invalid Token".
        detail.setToken("expired");
        new MyPrefrence(app).saveDetail(detail);
        fill(open(false), "New", "Status");
        // On that reply the app is expected to open registration and clear step one.
        next(RegisterActivity.class);
        assertFalse(new MyPrefrence(app).isRegisterStepOneClear());
    }

    /** The phone's contacts, as the contacts provider gives them. */
    public static class Contacts extends ContentProvider {
        /**
         * Static so that syncContacts can set the rows before Robolectric creates the provider
         * instance.
         */
        static MatrixCursor rows;

        @Override public boolean onCreate() { return true; }
        /**
         * Every query gets the same cursor, whatever the URI, projection, selection or order.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return rows; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Arguments come in name, number pairs; an odd count makes nameAndNumber[i + 1] throw
     * ArrayIndexOutOfBoundsException.
     */
    private ContactUpdateServices syncContacts(String... nameAndNumber) {
        Contacts.rows = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
        for (int i = 0; i < nameAndNumber.length; i += 2) {
            Contacts.rows.addRow(new Object[]{nameAndNumber[i], nameAndNumber[i + 1]});
        }
        // Registering under ContactsContract.AUTHORITY sends the service's contact queries to
        // Contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // The service is built from the intent the app last started, and that entry is consumed,
        // so each sync needs a start of its own.
        ServiceController<ContactUpdateServices> service = Robolectric.buildService(ContactUpdateServices.class,
                shadowOf(app).getNextStartedService());
        // startCommand passes flags 0 and start id 1, which runs the service's start handling
        // once.
        return service.create().startCommand(0, 1).get();
    }

    @Test
    public void contactSyncStoresTheContactsWhoUseTheApp() throws Exception {
        signUp("9876543311", "Asha");
        signUp("9876543312", "Ravi");
        JSONObject me = signIn("9876543313", null);
        open(true);
        // Backend.friends strips every non-digit and matches either the bare mobile or the country
        // code plus mobile, so "+91 98765 43311" becomes 919876543311 and matches 91 + 9876543311,
        // and "98765-43312" becomes 9876543312; Mom's number matches no user.
        final ContactUpdateServices service = syncContacts("Asha S", "+91 98765 43311", "Ravi", "98765-43312",
                "Me", "9876543313", "Mom", "9999900000");
        await(() -> shadowOf(service).isStoppedBySelf());
        ArrayList<UserDetail> stored = new DBAdapter(app).openForRead().getAllUsers();
        assertEquals(2, stored.size());
        assertEquals("Asha S", stored.get(0).getUserName());
        // userName is expected to hold the name from the phone's contacts, and displayName the
        // name the user registered with, which Backend sends as friend_name and display_name.
        assertEquals("Asha", stored.get(0).getDisplayName());
        assertEquals("9876543312", stored.get(1).getUserMobile());
        // The signed-in user's own contact entry must not end up among the stored users.
        assertFalse(stored.get(1).getUserId().equals(me.getString("user_id")));
    }

    @Test
    public void contactSyncWithARefusedTokenLogsOut() throws Exception {
        new MyPrefrence(app).setStepComplete(1);
        // No signIn ran, so no token is saved; this start queues the intent that syncContacts
        // consumes.
        app.startService(new Intent(app, ContactUpdateServices.class));
        syncContacts("Asha S", "+91 98765 43311");
        // The sync request is refused for lack of a valid token, and the service is expected to
        // log out to registration.
        next(RegisterActivity.class);
        assertFalse(new MyPrefrence(app).isRegisterStepOneClear());
    }
}
