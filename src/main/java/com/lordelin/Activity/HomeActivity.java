/*
 * onCreate wires the four tab buttons and starts GroupListUpdateServices, and onResume redraws the
 * remembered tab. Because of that the chat and group lists are read again from the database each
 * time the screen returns. Contacts opens its own activity instead of showing in place, so it
 * never becomes the remembered tab.
 */
package com.lordelin.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lordelin.Adapter.ChatListAdapter;
import com.lordelin.Adapter.GroupListAdapter;
import com.lordelin.Fragment.ProfileFragment;
import com.lordelin.R;
import com.lordelin.database.DBAdapter;
import com.lordelin.service.GroupListUpdateServices;

/**
 * Tabs Chats, Groups, Contacts and Profile: the first two share one list, Profile shows in the container.
 */
public class HomeActivity extends ToolbarActivity implements View.OnClickListener {

    RecyclerView list;
    View container;
    /**
     * The tab shown after onResume; Chats until another tab is picked.
     */
    int shownTab = R.id.tab_chats;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_home, getString(R.string.app_name));
        list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        container = findViewById(R.id.container);
        findViewById(R.id.tab_chats).setOnClickListener(this);
        findViewById(R.id.tab_groups).setOnClickListener(this);
        findViewById(R.id.tab_contacts).setOnClickListener(this);
        findViewById(R.id.tab_profile).setOnClickListener(this);
        // Asks for a group list refresh each time this activity is created.
        startService(new Intent(this, GroupListUpdateServices.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the shown tab, so changes made on other screens, such as a new group, appear on
        // return.
        showTab(shownTab);
    }

    @Override
    public void onClick(View v) {
        // Contacts leaves shownTab and the tab selection as they were.
        if (v.getId() == R.id.tab_contacts) {
            startActivity(new Intent(this, ContactListActivity.class));
        } else {
            showTab(v.getId());
        }
    }

    private void showTab(int tab) {
        shownTab = tab;
        // Only these three tabs get the selected state; Contacts is never marked.
        for (int id : new int[]{R.id.tab_chats, R.id.tab_groups, R.id.tab_profile}) {
            findViewById(id).setSelected(id == tab);
        }
        list.setVisibility(tab == R.id.tab_profile ? View.GONE : View.VISIBLE);
        container.setVisibility(tab == R.id.tab_profile ? View.VISIBLE : View.GONE);
        if (tab == R.id.tab_profile) {
            // The profile fragment is added only the first time; later switches only toggle
            // visibility and keep it.
            if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.container, new ProfileFragment()).commit();
            }
            return;
        }
        // Each switch to Chats or Groups opens the database and sets a new adapter built from
        // fresh rows.
        DBAdapter dbAdapter = new DBAdapter(this).openForRead();
        if (tab == R.id.tab_groups) {
            list.setAdapter(new GroupListAdapter(this, dbAdapter.getAllGroup()));
        } else {
            list.setAdapter(new ChatListAdapter(this, dbAdapter.getPastChats()));
        }
        dbAdapter.close();
    }
}
