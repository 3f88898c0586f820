/*
 * Holds the data of one chat group and lets it travel between Android components as a Parcelable.
 * writeToParcel writes four strings and then three ints, and the Parcel constructor reads them
 * back in the same order. CREATOR rebuilds instances through that constructor, so adding or
 * reordering a field means changing both methods together.
 */
package com.lordelin.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupDetail implements Parcelable
{


    private String groupImage;
    private String groupCreatedTime;
    private String groupLastMsg;
    private String groupName;
    private int groupAdminId;
    private int groupId;
    private int groupLastMsgTime;

    public String getGroupImage() {
        return groupImage;
    }

    public void setGroupImage(String groupImage) {
        this.groupImage = groupImage;
    }


    public String getGroupCreatedTime() {
        return groupCreatedTime;
    }

    public void setGroupCreatedTime(String groupCreatedTime) {
        this.groupCreatedTime = groupCreatedTime;
    }


    public String getGroupLastMsg() {
        return groupLastMsg;
    }

    public void setGroupLastMsg(String groupLastMsg) {
        this.groupLastMsg = groupLastMsg;
    }


    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }


    public int getGroupAdminId() {
        return groupAdminId;
    }

    public void setGroupAdminId(int groupAdminId) {
        this.groupAdminId = groupAdminId;
    }


    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }


    public int getGroupLastMsgTime() {
        return groupLastMsgTime;
    }

    public void setGroupLastMsgTime(int groupLastMsgTime) {
        this.groupLastMsgTime = groupLastMsgTime;
    }

    /**
     * The no-argument constructor lets callers build a group field by field through the setters,
     * as the group list service does from JSON.
     */
    public GroupDetail() {
    }

    /**
     * Reads must follow exactly the order used by writeToParcel; a single mismatch shifts every
     * later value into the wrong field.
     */
    protected GroupDetail(Parcel in) {
        groupImage = in.readString();
        groupCreatedTime = in.readString();
        groupLastMsg = in.readString();
        groupName = in.readString();
        groupAdminId = in.readInt();
        groupId = in.readInt();
        groupLastMsgTime = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupImage);
        dest.writeString(groupCreatedTime);
        dest.writeString(groupLastMsg);
        dest.writeString(groupName);
        dest.writeInt(groupAdminId);
        dest.writeInt(groupId);
        dest.writeInt(groupLastMsgTime);
    }

    /**
     * The Parcelable machinery finds the creator through this public static field, which must be
     * named CREATOR.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<GroupDetail> CREATOR = new Parcelable.Creator<GroupDetail>() {
        @Override
        public GroupDetail createFromParcel(Parcel in) {
            return new GroupDetail(in);
        }

        @Override
        public GroupDetail[] newArray(int size) {
            // Returns an array whose slots are all null; the framework fills them afterwards.
            return new GroupDetail[size];
        }
    };
}
