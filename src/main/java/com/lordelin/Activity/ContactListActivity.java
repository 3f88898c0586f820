/*
 * Shows every user in the local database in a list with headers, read once when the screen is
 * created.
 */
package com.lordelin.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lordelin.Adapter.ContactListAdapterWithHeader;
import com.lordelin.R;
import com.lordelin.database.DBAdapter;

public class ContactListActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_contact_list, "Contacts");
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Open only while the users are read; leaving and reopening the screen reads them again.
        DBAdapter dbAdapter = new DBAdapter(this).openForRead();
        list.setAdapter(new ContactListAdapterWithHeader(this, dbAdapter.getAllUsers()));
        dbAdapter.close();
    }
}
