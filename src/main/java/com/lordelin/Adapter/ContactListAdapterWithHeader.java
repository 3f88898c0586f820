/*
 * Shows a contact list with one extra header row on top that opens CreateGroupActivity. The other
 * rows are contacts that open ChatActivity. getItemViewType, getItemCount and onBindViewHolder
 * share one layout rule: position 0 is the header, and position p holds userDetails[p - 1].
 * Tapping a contact starts ChatActivity and then finishes the host, which the code casts to
 * ContactListActivity, so appContext must be that activity.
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

import com.androidquery.AQuery;
import com.lordelin.Activity.ChatActivity;
import com.lordelin.Activity.ContactListActivity;
import com.lordelin.Activity.CreateGroupActivity;
import com.lordelin.CustomViews.CustomTextView;
import com.lordelin.R;
import com.lordelin.model.UserDetail;

import java.util.ArrayList;

public class ContactListAdapterWithHeader extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<UserDetail> userDetails = new ArrayList<>();
    String[] data;
    Context appContext;

    /**
     * The view type values are returned by getItemViewType and matched in onCreateViewHolder.
     * onBindViewHolder instead tells the rows apart by holder class.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public ContactListAdapterWithHeader(Context appContext, ArrayList<UserDetail> userDetails) {
        this.appContext = appContext;
        this.userDetails = userDetails;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns TYPE_HEADER or TYPE_ITEM, so one branch below always
        // assigns vh.
        RecyclerView.ViewHolder vh = null;
        View v;
        if (viewType == TYPE_HEADER) {

            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header_recycler, parent, false);
            vh = new VHHeader(v);
        } else if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_list, parent, false);
            vh = new VHItem(v);

        }
        return vh;
    }

    /**
     * Takes an index into userDetails, not an adapter position. Callers subtract one for the
     * header first.
     */
    private UserDetail getItem(int position) {
        return userDetails.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The header has no data. Binding it only attaches the click that opens
        // CreateGroupActivity.
        if (holder instanceof VHHeader) {

            ((VHHeader) holder).cdHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    appContext.startActivity(new Intent(appContext, CreateGroupActivity.class));
                }
            });

        } else if (holder instanceof VHItem) {

            // the header occupies position 0
            final UserDetail currentItem = getItem(position - 1);
            ((VHItem) holder).Last_seen.setVisibility(View.GONE);
            ((VHItem) holder).User_Name.setText(currentItem.getUserName());
            // A default avatar URL, matched case-insensitively, shows the default picture.
            // getAvatarImage() must not return null.
            if (!(currentItem.getAvatarImage().equalsIgnoreCase("http://chat-host.example/api/v1/user_image/Avatar.png"))) {
                AQuery aqAvatar = new AQuery(appContext);
                aqAvatar.id(((VHItem) holder).User_Image).image(currentItem.getAvatarImage(), true, true, 0, R.drawable.profile);
            } else {
                new AQuery(appContext).id(((VHItem) holder).User_Image).image(R.drawable.profile);
            }
            // click chat activity
            ((VHItem) holder).cd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(appContext, ChatActivity.class);
                    try {
                        // currentItem is final, so the click sends the contact that was bound to
                        // this row.
                        i.putExtra("friend_detail", currentItem);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // ChatActivity is started before the host is finished. The contact list then
                    // leaves the back stack, so Back from the chat does not return to it.
                    appContext.startActivity(i);
                    ((ContactListActivity) appContext).finish();
                }
            });


        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is a header, so there is exactly one header whatever the list size.
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {
        // Counts one extra row for the header. An empty userDetails gives a count of 1, showing
        // only the header.
        return userDetails.size() + 1;
    }


    /**
     * Holds the header layout's card, which is the only click target in the header.
     */
    class VHHeader extends RecyclerView.ViewHolder {

        CardView cdHeader;

        public VHHeader(View itemView) {
            super(itemView);
            cdHeader = (CardView) itemView.findViewById(R.id.card_header);

        }
    }

    /**
     * Item holder for chat_list. Its casts need the name and last-seen views to be CustomTextView
     * in that layout.
     */
    class VHItem extends RecyclerView.ViewHolder {
        CustomTextView User_Name, Last_seen;
        ImageView User_Image, fav;
        CardView cd;

        public VHItem(View itemView) {
            super(itemView);
            User_Name = (CustomTextView) itemView.findViewById(R.id.tv_user_name);
            Last_seen = (CustomTextView) itemView.findViewById(R.id.last_seen_recent);
            User_Image = (ImageView) itemView.findViewById(R.id.iv_user_image);
            cd = (CardView) itemView.findViewById(R.id.card1);

        }
    }
}
