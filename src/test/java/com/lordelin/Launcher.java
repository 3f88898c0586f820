/*
 * Starts the activity that the package manager names as the app's launch entry, takes the intent
 * of the next activity that it starts, builds that activity too, and prints its class name and the
 * texts of its view tree.
 */
package com.lordelin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as a phone would (README: the start) and prints the screen that shows after the splash.
 */
public class Launcher extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup();
        // A one-element array lets the lambda given to await store the started intent, because a
        // lambda cannot assign a local variable.
        final Intent[] shown = new Intent[1];
        await(() -> (shown[0] = shadowOf(app).getNextStartedActivity()) != null);
        Activity screen = Robolectric.buildActivity(Class.forName(shown[0].getComponent().getClassName())
                .asSubclass(Activity.class), shown[0]).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + "\n"
                + texts(screen.getWindow().getDecorView()));
    }
}
