/*
 * Intro screen showing a two-page pager and a button that moves to RegisterActivity.
 */
package com.lordelin.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lordelin.Adapter.TabsPagerAdapter;
import com.lordelin.R;

public class Welcome_Activity extends ToolbarActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_welcome, getString(R.string.app_name));
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // The page count 2 is passed to the adapter, which builds the pages.
        pager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager(), 2));
        findViewById(R.id.btn_get_started).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, RegisterActivity.class));
        // Finished so Back from registration does not come back here.
        finish();
    }
}
