/*
 * Renders a list of users as rows with a name, an avatar and a checkbox, and keeps the hosting
 * AddGroupMemberActivity's memberList in step with which boxes are ticked. onBindViewHolder reads
 * memberList to set each checkbox, then attaches a listener that calls addInList or deleteFromList
 * with that row's user id when the user toggles it. memberList is the only shared state, and it is
 * owned by the activity. The adapter reaches it by casting appContext, so the adapter must be
 * built with that activity as its context.
 */
package com.lordelin.Adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.lordelin.Activity.AddGroupMemberActivity;
import com.lordelin.CustomViews.CustomTextView;
import com.lordelin.R;
import com.lordelin.model.UserDetail;

import java.util.ArrayList;

public class AddGroupMemberAdapter extends RecyclerView.Adapter<AddGroupMemberAdapter.ViewHolder> {

    int type;
    /**
     * Holds the caller's list by reference, since the constructor assigns it directly, so changes
     * the caller makes appear once the RecyclerView is notified.
     */
    ArrayList<UserDetail> userDetails = new ArrayList<>();

    Context appContext;

    public AddGroupMemberAdapter(Context appContext, ArrayList<UserDetail> userDetails) {
        this.appContext = appContext;
        this.userDetails = userDetails;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.add_group_member_adapter, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return  viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.User_Name.setText(userDetails.get(position).getUserName())   ;
        // Rows whose avatar is the default URL (compared case-insensitively) show the default
        // picture and skip the network load. getAvatarImage() must not return null here.
        if(!(userDetails.get(position).getAvatarImage().equalsIgnoreCase("http://chat-host.example/api/v1/user_image/Avatar.png"))){
            AQuery aqAvatar = new AQuery(appContext);
            aqAvatar.id(holder.User_Image).image(userDetails.get(position).getAvatarImage(), true, true, 0, R.drawable.profile);
        } else {
            new AQuery(appContext).id(holder.User_Image).image(R.drawable.profile);
        }
        // Detach the previous listener before calling setChecked. A recycled holder still carries
        // the listener bound for its old position, so setChecked would fire it and add or remove
        // the old row's user id from memberList.
        holder.checkbox.setOnCheckedChangeListener(null);
        // The check state is derived from memberList on every bind rather than stored in the
        // holder. A row scrolled away and back therefore shows whether its user id is currently
        // selected.
        if(((AddGroupMemberActivity)appContext).memberList.contains(userDetails.get(position).getUserId())){
            holder.checkbox.setChecked(true);
        }else{
            holder.checkbox.setChecked(false);
        }
        // The listener captures the position from this bind. It only ever sees user actions,
        // because setChecked above ran while no listener was attached.
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    addInList(userDetails.get(position).getUserId());

                } else {
                     deleteFromList(userDetails.get(position).getUserId());

                }
            }
        });

    }

    // Adds the user to the selected members
    private void addInList(String user_id) {
        // Shows the id in a short toast, then edits the activity's memberList directly, so the
        // next bind of this row reads the new state.
        Toast.makeText(appContext,"add "+user_id,Toast.LENGTH_SHORT).show();
        ((AddGroupMemberActivity)appContext).memberList.add(user_id);
        Log.d("List after member add ",""+((AddGroupMemberActivity)appContext).memberList);
    }

    // Removes the user from the selected members
    private void deleteFromList(String user_id) {
        // Mirror of addInList: the id is taken out of memberList, so a later bind of this row
        // draws the box unticked.
        Toast.makeText(appContext,"remove "+user_id,Toast.LENGTH_SHORT).show();
        ((AddGroupMemberActivity)appContext).memberList.remove(user_id);
        Log.d("List after member remove",""+((AddGroupMemberActivity)appContext).memberList);

    }

    @Override
    public int getItemCount() {
        // Each element of userDetails produces exactly one row, so an empty list shows nothing.
        return userDetails.size();
    }


    /**
     * Looks up the row's views once per inflated layout. onBindViewHolder only sets their contents
     * and listeners, so rebinding a recycled row costs no view lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CustomTextView User_Name;
        AppCompatCheckBox checkbox;
        ImageView User_Image;
        CardView cd;

        public ViewHolder(View itemView) {
            super(itemView);
            User_Name = (CustomTextView)itemView.findViewById(R.id.tv_user_name);
            User_Image = (ImageView)itemView.findViewById(R.id.iv_user_image);
            cd = (CardView)itemView.findViewById(R.id.card1);
            checkbox = (AppCompatCheckBox)itemView.findViewById(R.id.checkbox);
        }
    }
}
