// Stand-in for the v7 support library's AppCompatActivity (not served by Maven Central):
// a support-v4 FragmentActivity whose support action bar hands on to the platform action bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        // Wraps anew on each call; AppCompat keeps one instance.
        return getActionBar() == null ? null : new ActionBar(getActionBar());
    }
}
