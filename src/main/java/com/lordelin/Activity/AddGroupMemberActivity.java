/*
 * Lets the user pick members for the group named in the group_name extra and creates the group on
 * the backend in one request. onCreate fills the list with every user in the local database and
 * passes this activity to the adapter, which can reach the public memberList. On Done, the ids in
 * memberList are joined into one member_id value and posted with the group name and the stored
 * login token. On success the group list is refreshed through GroupListUpdateServices and the
 * screen closes; each failure path closes the progress dialog first.
 */
package com.lordelin.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lordelin.Adapter.AddGroupMemberAdapter;
import com.lordelin.AqueryCallback.AqueryCall;
import com.lordelin.Interface.RequestCallback;
import com.lordelin.R;
import com.lordelin.database.DBAdapter;
import com.lordelin.dialog.MyDialog;
import com.lordelin.dialog.MyDialog_Progress;
import com.lordelin.other.MyPrefrence;
import com.lordelin.other.Url;
import com.lordelin.service.GroupListUpdateServices;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddGroupMemberActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * Ids are sent joined with commas, so ["4", "9"] becomes "4,9"; while the list is empty no
     * request is made.
     */
    public ArrayList<String> memberList = new ArrayList<>();
    String groupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same name is the screen title and the group_name parameter of the request.
        groupName = getIntent().getStringExtra("group_name");
        setUpScreen(R.layout.activity_add_group_member, groupName);
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The database is open only while the users are read, and it is closed once the adapter
        // holds the list.
        DBAdapter dbAdapter = new DBAdapter(this).openForRead();
        list.setAdapter(new AddGroupMemberAdapter(this, dbAdapter.getAllUsers()));
        dbAdapter.close();
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stops a request with an empty member_id from being sent.
        if (memberList.isEmpty()) {
            MyDialog.dialog_(getString(R.string.no_member), this);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("group_name", groupName);
        params.put("member_id", TextUtils.join(",", memberList));
        // Opened before the request; every callback below closes it, because it cannot be
        // cancelled by the user.
        MyDialog_Progress.open(this);
        final MyPrefrence prefrence = new MyPrefrence(this);
        new AqueryCall(this).addFriendToGroup(Url.ADDFRIENDTOGROUP, params, prefrence.getDetail().getToken(), new RequestCallback() {
            @Override
            public void onSucess(JSONObject js, String success) {
                MyDialog_Progress.close(AddGroupMemberActivity.this);
                // Makes the group list pick up the new group before the next screen shows it.
                startService(new Intent(AddGroupMemberActivity.this, GroupListUpdateServices.class));
                finish();
            }

            @Override
            public void onFailed(JSONObject js, String failed) {
                MyDialog_Progress.close(AddGroupMemberActivity.this);
                // The reply message is compared ignoring case; a rejected token clears the saved
                // login and starts RegisterActivity with CLEAR_TASK and NEW_TASK, so Back cannot
                // return to any earlier screen.
                if (failed.equalsIgnoreCase("Invalid Token")) {
                    prefrence.resetLoginPreference();
                    Intent logout = new Intent(AddGroupMemberActivity.this, RegisterActivity.class);
                    logout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(logout);
                } else {
                    MyDialog.dialog_(failed, AddGroupMemberActivity.this);
                }
            }

            @Override
            public void onException(JSONObject js, String exception) {
                MyDialog_Progress.close(AddGroupMemberActivity.this);
                MyDialog.dialog_(exception, AddGroupMemberActivity.this);
            }

            @Override
            public void onNull(JSONObject js, String nullp) {
                // AqueryCall calls this when there is no reply, passing the no-connection text, so
                // it is shown like any other error.
                onException(js, nullp);
            }
        });
    }
}
