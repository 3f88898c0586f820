/*
 * Lists groups, one row per GroupDetail, reusing the chat_list layout with only the name shown in
 * the user-name field. Tapping a row opens ChatroomChatActivity with that GroupDetail in the
 * "group_detail" extra. The list is held by reference from the caller.
 */
package com.lordelin.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.inscripts.custom.EmojiTextView;
import com.lordelin.Activity.ChatroomChatActivity;
import com.lordelin.R;
import com.lordelin.model.GroupDetail;

import java.util.ArrayList;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.ViewHolder> {

    int type;
    ArrayList<GroupDetail> groupDetails = new ArrayList<>();
    Context appContext;
    AQuery aq;
    public GroupListAdapter(Context appContext, ArrayList<GroupDetail> groupDetails) {
        this.appContext = appContext;
        this.groupDetails = groupDetails;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chat_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return  viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // chat_list carries last-seen and last-message views that a group row does not use. Both
        // are hidden on each bind so recycled rows stay consistent.
        holder.Last_seen.setVisibility(View.GONE);
        holder.Last_msg.setVisibility(View.GONE);
        // The group name reuses the view the other adapters use for a user's name.
        holder.User_Name.setText(groupDetails.get(position).getGroupName())   ;
        // click opens the group chat
        holder.cd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If putExtra throws, the trace is printed and ChatroomChatActivity still starts,
                // only without the "group_detail" extra.
                Intent i = new Intent(appContext, ChatroomChatActivity.class);
                try {
                    i.putExtra("group_detail",groupDetails.get(position));
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The activity is started on appContext, so the adapter expects an Activity
                // context. Android requires FLAG_ACTIVITY_NEW_TASK when starting from any other
                // Context.
                appContext.startActivity(i);

            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per GroupDetail, with no header, so an empty list shows nothing.
        return groupDetails.size();
    }


    /**
     * Caches the chat_list views once per inflated row. Only the name and card are filled in by
     * this adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView User_Name, Last_seen;
        EmojiTextView Last_msg;
        ImageView User_Image, fav;
        CardView cd;

        public ViewHolder(View itemView) {
            super(itemView);
            User_Name = (TextView)itemView.findViewById(R.id.tv_user_name);
            Last_msg = (EmojiTextView) itemView.findViewById(R.id.tv_last_message);
            Last_seen = (TextView)itemView.findViewById(R.id.last_seen_recent);
            User_Image = (ImageView)itemView.findViewById(R.id.iv_user_image);
            cd = (CardView)itemView.findViewById(R.id.card1);

        }
    }
}
