/*
 * Base for the app's screens: each subclass calls setUpScreen from onCreate after super.onCreate,
 * in place of setContentView. setUpScreen sets the layout, makes its toolbar the action bar and
 * writes the title into a custom header view, and finish plays the reverse slide. Every layout
 * given to it must contain toolbar_actionbar and headet_text.
 */
package com.lordelin.Activity;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.lordelin.CustomViews.CustomTextView;
import com.lordelin.R;

/**
 * A screen with the app's toolbar and slide transitions, set up as in RegisterActivity.
 */
public abstract class ToolbarActivity extends AppCompatActivity {

    /**
     * Null until setUpScreen runs; public so the title can be changed later.
     */
    public CustomTextView txtHeader;

    protected void setUpScreen(int layout, String title) {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        setContentView(layout);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // If the layout has no toolbar_actionbar view, getSupportActionBar returns null and the
        // next line throws.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_actionbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        // The built-in title is hidden; the header view below shows the title instead.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setTitle("");
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        txtHeader = (CustomTextView) findViewById(R.id.headet_text);
        txtHeader.setText(title);
    }

    @Override
    public void finish() {
        super.finish();
        // Set right after super.finish so the slide applies to closing this screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
