/*
 * Checks the splash and welcome screens: a new user passes from the splash to welcome after a
 * delay, back on the splash starts nothing, a touch on the splash routes by the registration step
 * stored in MyPrefrence, and welcome leads to registration. The routing checks reuse one
 * MyPrefrence and set the steps in rising order, so each check runs on the step set just before
 * it.
 */
package com.lordelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lordelin.Activity.HomeActivity;
import com.lordelin.Activity.ProfileActivity;
import com.lordelin.Activity.RegisterActivity;
import com.lordelin.Activity.Splash_Activity;
import com.lordelin.Activity.TestingFile;
import com.lordelin.Activity.VerificationActivity;
import com.lordelin.Activity.Welcome_Activity;
import com.lordelin.other.MyPrefrence;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTestBase {

    @Test
    public void newUserSeesTheSplashThenWelcome() throws Exception {
        // uptimeMillis follows Robolectric's clock, so the later check measures the time the test
        // let pass, not wall time.
        long start = SystemClock.uptimeMillis();
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        assertTrue(texts(splash.getWindow().getDecorView()).contains("Lordelin"));
        next(Welcome_Activity.class);
        // The welcome screen must not start before 3000 ms have passed since the splash was built.
        assertTrue(SystemClock.uptimeMillis() - start >= 3000);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnTheSplashLeavesTheAppWithoutOpeningAScreen() throws Exception {
        // The splash is only created, not resumed, and is then taken through pause, stop and
        // destroy after back.
        ActivityController<Splash_Activity> splash = Robolectric.buildActivity(Splash_Activity.class).create();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // The sleep and the idle give any pending splash work a chance to run before the check
        // that nothing was started.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void eachRegistrationStepRoutesToItsScreenAtATap() throws Exception {
        MyPrefrence prefrence = new MyPrefrence(app);
        // Step 1 is expected to route to Verification, step 2 to Complete Profile and step 3 to
        // Home.
        prefrence.setStepComplete(1);
        assertEquals("Verification", tapSplash(VerificationActivity.class).txtHeader.getText().toString());
        prefrence.setStepComplete(2);
        assertEquals("Complete Profile", tapSplash(ProfileActivity.class).txtHeader.getText().toString());
        prefrence.setStepComplete(3);
        tapSplash(HomeActivity.class);
    }

    /**
     * Builds a created splash, taps it, and checks that the touch alone, and not the splash timer,
     * starts the expected screen.
     */
    private <T extends android.app.Activity> T tapSplash(Class<T> expected) throws Exception {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).create().get();
        // Nothing may have started before the touch, which shows that the start comes from the
        // tap.
        assertNull(shadowOf(app).peekNextStartedActivity());
        // An ACTION_DOWN at (10, 10) with down and event times of 0 is enough to trigger the
        // routing.
        splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // peekNextStartedActivity leaves the intent queued, so next can still take it.
        assertEquals(expected.getName(), shadowOf(app).peekNextStartedActivity().getComponent().getClassName());
        return next(expected);
    }

    @Test
    public void welcomeShowsItsPagesAndGetStartedOpensRegistration() throws Exception {
        Welcome_Activity welcome = Robolectric.buildActivity(Welcome_Activity.class).setup().get();
        String screen = texts(welcome.getWindow().getDecorView());
        // The message argument prints the whole screen text if the first page's caption is
        // missing.
        assertTrue(screen, screen.contains("Chat one to one and in groups"));
        welcome.findViewById(R.id.btn_get_started).performClick();
        assertEquals("Registration", next(RegisterActivity.class).txtHeader.getText().toString());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void testingFileOpensWithItsLayout() {
        TestingFile screen = Robolectric.buildActivity(TestingFile.class).setup().get();
        // The screen's only visible text is expected to be "Testing".
        assertEquals("Testing\n", texts(screen.getWindow().getDecorView()));
    }
}
