/*
 * Shows the activity_testing_file layout and does nothing else: it holds no state and handles no
 * input.
 */
package com.lordelin.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lordelin.R;

public class TestingFile extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testing_file);
    }
}
