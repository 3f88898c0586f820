/*
 * Inflates one chat_list row per JSONObject in AL but never reads the objects; the list only sets
 * the row count. The type chosen at construction decides what a bind does. Type 1 makes the card
 * open ChatActivity with no extras, type 2 hides the last-seen view, and any other value leaves
 * the row as inflated.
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

import com.lordelin.Activity.ChatActivity;
import com.lordelin.CustomViews.CustomTextView;
import com.lordelin.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChatList_Adapter extends RecyclerView.Adapter<ChatList_Adapter.ViewHolder> {

    int type;
    ArrayList<JSONObject> AL = new ArrayList<>();

    Context appContext;

    public ChatList_Adapter(Context appContext, ArrayList<JSONObject> AL, int type) {
        this.appContext = appContext;
        // Only AL.size() is used. The JSON contents are not shown in any row.
        this.AL = AL;
        this.type = type;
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
        // chat list

        switch(type){
            case 1:
                holder.cd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(appContext, ChatActivity.class);
                        appContext.startActivity(i);
                    }
                });
                break;
            case 2:
                // This is the last case, so no break is needed.
                holder.Last_seen.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return AL.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The casts in the constructor require these ids in chat_list to be CustomTextView
         * instances, or findViewById's result throws ClassCastException.
         */
        CustomTextView User_Name, Last_msg, Last_seen;
        ImageView User_Image, fav;
        CardView cd;

        public ViewHolder(View itemView) {
            super(itemView);
            User_Name = (CustomTextView)itemView.findViewById(R.id.tv_user_name);
            Last_seen = (CustomTextView)itemView.findViewById(R.id.last_seen_recent);
            User_Image = (ImageView)itemView.findViewById(R.id.iv_user_image);
            cd = (CardView)itemView.findViewById(R.id.card1);
        }
    }
}
