/*
 * Covers group creation: naming the group, checking contacts as members, and three outcomes of
 * submitting them, which are success, a refusal from the server and a rejected token. On success
 * GroupListUpdateServices is started; the test runs it by hand and then reads the group from
 * HomeActivity's groups tab.
 */
package com.lordelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lordelin.Activity.AddGroupMemberActivity;
import com.lordelin.Activity.CreateGroupActivity;
import com.lordelin.Activity.HomeActivity;
import com.lordelin.Activity.RegisterActivity;
import com.lordelin.other.MyPrefrence;
import com.lordelin.service.GroupListUpdateServices;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class GroupTest extends AppTestBase {

    /**
     * Opens the member picker the way CreateGroupActivity does, with the chosen name in the
     * group_name extra.
     */
    private AddGroupMemberActivity addMembers() {
        Intent open = new Intent(app, AddGroupMemberActivity.class).putExtra("group_name", "Picnic");
        return Robolectric.buildActivity(AddGroupMemberActivity.class, open).setup().get();
    }

    /**
     * Row indexes follow the contact list order, and the checkbox is looked up inside that row's
     * view.
     */
    private static CheckBox box(AddGroupMemberActivity screen, int row) {
        ViewGroup rows = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.list)).getChildAt(0);
        return (CheckBox) rows.getChildAt(row).findViewById(R.id.checkbox);
    }

    @Test
    public void aNamedGroupGoesOnToPickingItsMembers() throws Exception {
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        // Pressing next with an empty name shows the field_error dialog and keeps the screen open.
        create.findViewById(R.id.btn_next).performClick();
        assertTrue(dialogText().contains(app.getString(R.string.field_error)));
        ((TextView) create.findViewById(R.id.edt_group_name)).setText("Trip");
        create.findViewById(R.id.btn_next).performClick();
        assertEquals("Trip", next(AddGroupMemberActivity.class).getIntent().getStringExtra("group_name"));
        assertTrue(create.isFinishing());
    }

    @Test
    public void theCheckedContactsBecomeAGroupThatHomeLists() throws Exception {
        String asha = signUp("9876543601", "Asha").getString("user_id");
        String ravi = signUp("9876543602", "Ravi").getString("user_id");
        signIn("9876543603", "Me");
        contact(asha, "Asha");
        contact(ravi, "Ravi");
        AddGroupMemberActivity screen = addMembers();
        screen.findViewById(R.id.btn_done).performClick();
        assertTrue(dialogText().contains(app.getString(R.string.no_member)));

        box(screen, 0).performClick();
        assertEquals("add " + asha, ShadowToast.getTextOfLatestToast());
        // Each click toggles membership and toasts "add" or "remove" with the contact's id.
        // Clicking Ravi twice adds him and then removes him, so memberList holds only Asha; the
        // click after the check adds him back before submitting.
        box(screen, 1).performClick();
        box(screen, 1).performClick();
        assertEquals("remove " + ravi, ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(asha), screen.memberList);
        box(screen, 1).performClick();

        screen.findViewById(R.id.btn_done).performClick();
        // The submission finishes off the main thread, so the test polls until the screen is
        // finishing before it looks for the started service.
        await(screen::isFinishing);
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(GroupListUpdateServices.class.getName(), sync.getComponent().getClassName());
        // Robolectric only records a started service, so the test creates it, delivers one start
        // command and waits for it to stop itself.
        final GroupListUpdateServices service = Robolectric.buildService(GroupListUpdateServices.class, sync).create()
                .startCommand(0, 1).get();
        await(() -> shadowOf(service).isStoppedBySelf());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_groups).performClick();
        assertEquals("Picnic\n", texts(home.findViewById(R.id.list)));
    }

    @Test
    public void aRefusedGroupShowsTheServersMessage() throws Exception {
        signIn("9876543611", "Me");
        // Id 9999 was never signed up, so the server refuses the member; its message appears in a
        // dialog and the screen stays open.
        contact("9999", "Nobody");
        AddGroupMemberActivity screen = addMembers();
        box(screen, 0).performClick();
        screen.findViewById(R.id.btn_done).performClick();
        await(() -> dialogText().contains("No such member"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anInvalidTokenLogsOutToRegistration() throws Exception {
        // Marks registration done without saving a user or token, so the backend rejects the
        // request, and the app is expected to return to RegisterActivity with step three cleared.
        new MyPrefrence(app).setStepComplete(3);
        contact("9998", "Someone");
        AddGroupMemberActivity screen = addMembers();
        box(screen, 0).performClick();
        screen.findViewById(R.id.btn_done).performClick();
        next(RegisterActivity.class);
        assertFalse(new MyPrefrence(app).isRegisterStepThreeClear());
    }
}
