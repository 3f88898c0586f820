/*
 * First step of making a group: takes a name and hands it as group_name to AddGroupMemberActivity,
 * which sends the request.
 */
package com.lordelin.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lordelin.CustomViews.CustomEditText;
import com.lordelin.R;
import com.lordelin.dialog.MyDialog;

public class CreateGroupActivity extends ToolbarActivity implements View.OnClickListener {

    CustomEditText edtGroupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_create_group, "New Group");
        edtGroupName = (CustomEditText) findViewById(R.id.edt_group_name);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String groupName = edtGroupName.getText().toString().trim();
        // The name is trimmed first, so a name of only spaces is rejected too.
        if (groupName.isEmpty()) {
            MyDialog.dialog_(getString(R.string.field_error), this);
        } else {
            startActivity(new Intent(this, AddGroupMemberActivity.class).putExtra("group_name", groupName));
            // Closed so that Back from the member picker skips this screen.
            finish();
        }
    }
}
