/*
 * Shows recent chats, one row per UserDetail, with name, avatar and last message rendered with
 * emoticons. Tapping a row opens ChatActivity with that user's UserDetail in the "friend_detail"
 * extra. The list is held by reference from the caller, and the last-seen view in the shared
 * chat_list layout is always hidden here.
 */
package com.lordelin.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.inscripts.custom.EmojiTextView;
import com.inscripts.custom.EmoticonUtils;
import com.lordelin.Activity.ChatActivity;
import com.lordelin.R;
import com.lordelin.model.UserDetail;

import java.util.ArrayList;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolder> {

    int type;
    ArrayList<UserDetail> userDetails = new ArrayList<>();

    Context appContext;

    public ChatListAdapter(Context appContext, ArrayList<UserDetail> AL) {
        this.appContext = appContext;
        this.userDetails = AL;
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

        int emojiconSize = 25;
        // Converts the last message text into a Spanned with emoticon images at size 25 + 7 = 32.
        // It is set on the EmojiTextView below, so emoticons show as pictures rather than raw
        // text.
        Spanned emo = EmoticonUtils.getSmiledText(appContext, userDetails.get(position).getUserLastMassage(),
                emojiconSize + 7);

        holder.User_Name.setText(userDetails.get(position).getUserName())   ;
        // A default avatar URL, matched case-insensitively, shows the default picture.
        // getAvatarImage() must not return null.
        if(!(userDetails.get(position).getAvatarImage().equalsIgnoreCase("http://chat-host.example/api/v1/user_image/Avatar.png"))){
            AQuery aqAvatar = new AQuery(appContext);
            aqAvatar.id(holder.User_Image).image(userDetails.get(position).getAvatarImage(), true, true, 0, R.drawable.profile);
        } else {
            new AQuery(appContext).id(holder.User_Image).image(R.drawable.profile);
        }

        holder.Last_msg.setText(emo);
        // chat_list is shared with other adapters. This list never shows the last-seen field, so
        // it is hidden on every bind.
        holder.Last_seen.setVisibility(View.GONE);
        // click chat activity
        holder.cd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(appContext, ChatActivity.class);
                // If putExtra throws, the trace is printed and ChatActivity is still started, only
                // without the "friend_detail" extra.
                try {
                    i.putExtra("friend_detail",userDetails.get(position));

                }catch (Exception e){
                    e.printStackTrace();
                }
                // startActivity is called on appContext. From a non-Activity Context, Android
                // requires FLAG_ACTIVITY_NEW_TASK, so the adapter expects an Activity here.
                appContext.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return userDetails.size();
    }


    /**
     * Caches the row views found in chat_list. The last message view is an EmojiTextView so it can
     * display the Spanned built in onBindViewHolder.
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
