/*
 * Exercises HomeActivity's chats, groups and profile tabs: the newest-first order of chats,
 * reloading on resume, syncing groups from the backend, editing the profile name and picture, and
 * logging out when the token is refused. Tests seed the database and backend first, then build the
 * activity, run any started GroupListUpdateServices by hand, and read the screen back through
 * texts and row. Each logout test marks registration step three complete with no saved token and
 * expects RegisterActivity next, with that step cleared.
 */
package com.lordelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordelin.Activity.ChatActivity;
import com.lordelin.Activity.ChatroomChatActivity;
import com.lordelin.Activity.ContactListActivity;
import com.lordelin.Activity.HomeActivity;
import com.lordelin.Activity.RegisterActivity;
import com.lordelin.database.DBAdapter;
import com.lordelin.model.GroupDetail;
import com.lordelin.model.SingleChatMessage;
import com.lordelin.model.UserDetail;
import com.lordelin.other.MyPrefrence;
import com.lordelin.service.GroupListUpdateServices;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestBase {

    /**
     * Uses the current uptime as the message id and sleeps 5 ms, so each later call gets a larger
     * id; the chats list puts the later message first, as Bela before Anil shows.
     */
    private void lastMessage(String friendId, String text) {
        SingleChatMessage message = new SingleChatMessage();
        message.setMessage(text);
        message.setMessageId(String.valueOf(SystemClock.uptimeMillis()));
        new DBAdapter(app).updateLastMessage(message, friendId);
        SystemClock.sleep(5);
    }

    /**
     * The list's first child holds the rows, and index picks one of its children.
     */
    static View row(HomeActivity home, int index) {
        return ((ViewGroup) ((ViewGroup) home.findViewById(R.id.list)).getChildAt(0)).getChildAt(index);
    }

    @Test
    public void chatsListTheContactsWithALastMessageNewestFirstAndReloadOnReturn() throws Exception {
        signIn("9876543401", "Me");
        contact("501", "Anil");
        contact("502", "Bela");
        contact("503", "Chitra");
        lastMessage("501", "See you");
        lastMessage("502", "Hi :)");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Chitra has no last message yet and is left out; Bela's message was written last and
        // comes first.
        assertEquals("Bela\nHi \uD83D\uDE42\nAnil\nSee you\n", texts(home.findViewById(R.id.list)));

        row(home, 0).performClick();
        // Tapping a chat row starts an activity with the contact as the friend_detail Parcelable,
        // here Bela's id 502.
        assertEquals("502", ((UserDetail) shadowOf(app).getNextStartedActivity().getParcelableExtra("friend_detail")).getUserId());
        lastMessage("503", "Done");
        // Pausing and resuming has to reload the list, which puts Chitra's new message on top.
        controller.pause().resume();
        assertTrue(texts(home.findViewById(R.id.list)).startsWith("Chitra\nDone\nBela"));

        home.findViewById(R.id.tab_contacts).performClick();
        next(ContactListActivity.class);
    }

    @Test
    public void groupSyncStoresTheUsersGroupsWhichTheGroupsTabLists() throws Exception {
        JSONObject other = signUp("9876543411", "Dev");
        JSONObject me = signIn("9876543412", "Me");
        // Another user creates the group with this user as a member, so the group exists only at
        // the backend until the sync runs.
        int groupId = call("AddFriendToGroup", "group_name=Trip&member_id=" + me.getString("user_id"),
                other.getString("token")).getJSONObject("data").getInt("group_id");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Building HomeActivity is expected to start the group sync; Robolectric records the start
        // without running it, so the test creates the service and sends it one start command.
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(GroupListUpdateServices.class.getName(), sync.getComponent().getClassName());
        final GroupListUpdateServices service = Robolectric.buildService(GroupListUpdateServices.class, sync).create()
                .startCommand(0, 1).get();
        await(() -> shadowOf(service).isStoppedBySelf());
        // After the sync, the database holds a membership record for this user under the new group
        // id.
        assertTrue(new DBAdapter(app).openForRead().isUserPresent(memberOf(me, groupId)));

        home.findViewById(R.id.tab_groups).performClick();
        assertEquals("Trip\n", texts(home.findViewById(R.id.list)));
        row(home, 0).performClick();
        GroupDetail group = next(ChatroomChatActivity.class).getIntent().getParcelableExtra("group_detail");
        // The group's admin is the user who created it, compared as an int parsed from that user's
        // string user_id.
        assertEquals(Integer.parseInt(other.getString("user_id")), group.getGroupAdminId());
    }

    /**
     * Sets only the two fields that the membership lookup needs; the rest stay null or 0.
     */
    private static UserDetail memberOf(JSONObject user, int groupId) throws Exception {
        UserDetail member = new UserDetail();
        member.setUserId(user.getString("user_id"));
        member.setGroupId(groupId);
        return member;
    }

    @Test
    public void groupSyncWithARefusedTokenLogsOut() throws Exception {
        new MyPrefrence(app).setStepComplete(3);
        // No user or token is saved, so the service's request is refused and the app is expected
        // to open RegisterActivity.
        Robolectric.buildService(GroupListUpdateServices.class).create().startCommand(0, 1);
        next(RegisterActivity.class);
        assertFalse(new MyPrefrence(app).isRegisterStepThreeClear());
    }

    @Test
    public void profileTabEditsTheNameAndSendsANewPicture() throws Exception {
        signIn("9876543421", "Nila");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_profile).performClick();
        // The profile tab loads its views later, so the test polls until the status view exists.
        await(() -> home.findViewById(R.id.txt_status_profile) != null);
        TextView name = (TextView) home.findViewById(R.id.txt_last_name_profile);
        assertEquals("Nila", name.getText().toString());
        assertEquals("Hello", ((TextView) home.findViewById(R.id.txt_status_profile)).getText().toString());

        home.findViewById(R.id.imv_pic_profile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtTake_gallery).performClick();
        // The gallery answers with an 800x600 picture that is then cropped; the confirm dialog is
        // answered no, so the saved image stays Avatar.png, as checked below.
        pickPicture(home);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_no).performClick(); // not this picture

        name.performClick();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView field = (TextView) edit.findViewById(R.id.edt_display_name);
        // An empty name toasts field_error and is not saved; the same dialog is then reused for a
        // valid name.
        field.setText("");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> app.getString(R.string.field_error).equals(ShadowToast.getTextOfLatestToast()));
        name.performClick();
        field.setText("Nila R");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The new name is saved only after the backend call, so the test polls until the stored
        // detail changes.
        await(() -> new MyPrefrence(app).getDetail().getDisplayName().equals("Nila R"));
        assertEquals("Nila R", name.getText().toString());
        assertTrue(new MyPrefrence(app).getDetail().getUserImage().endsWith("/Avatar.png"));

        home.findViewById(R.id.imv_pic_profile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtTake_gallery).performClick();
        pickPicture(home);
        assertTrue(dialogText().contains("Use this picture?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
        // Answering yes sends the picture; the saved user image then ends in .jpg instead of the
        // avatar.
        await(() -> new MyPrefrence(app).getDetail().getUserImage().endsWith(".jpg"));
    }

    @Test
    public void profileTabWithARefusedTokenLogsOut() throws Exception {
        new MyPrefrence(app).setStepComplete(3);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_profile).performClick();
        await(() -> home.findViewById(R.id.txt_status_profile) != null);
        home.findViewById(R.id.txt_status_profile).performClick();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.edt_status)).setText("Busy");
        // With no saved token the backend refuses the status change, which logs the user out.
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(RegisterActivity.class);
        assertFalse(new MyPrefrence(app).isRegisterStepThreeClear());
    }
}
