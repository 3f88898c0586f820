/*
 * Holds one user's profile, device and last-message fields as a mutable bean, and flattens them
 * into an Android Parcel so the object can move between components, for example as the
 * "friend_detail" extra that opens a chat. Callers fill it through setters after the no-argument
 * constructor, or it is rebuilt from a Parcel through CREATOR, which calls the protected
 * constructor. That constructor must read the fields in exactly the order writeToParcel writes
 * them.
 */
package com.lordelin.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDetail implements Parcelable
{

    /**
     * Kept as a string; the tests fill it from a backend user_id or from a contact id such as
     * "611".
     */
    private String userId;
    private String userName;
    private String displayName;
    private String userMobile;
    private String countryCode;
    private String countryName;
    private String avatarImage;
    private String userImage;
    private String userStatus;
    private String userDob;
    private String deviceId;
    private String deviceType;
    private String deviceToken;
    private String token;
    private String userLastSeen;
    /**
     * Raw text of the latest message with this user. After "How are you? :)" is sent, the stored
     * value keeps ":)" while the home list renders an emoji.
     */
    private String userLastMassage;
    private String userLastMassageTime;
    private String userLastMassageId;
    /**
     * These ints default to 0 when never set, so a stored 0 looks the same as an unset field.
     */
    private int userGender;
    private int countryId;
    private int emojicounter;
    private int userStatusId;
    /**
     * Group that a membership record refers to; HomeTest pairs it with userId to ask the database
     * whether a synced group stored this user.
     */
    private int groupId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getAvatarImage() {
        return avatarImage;
    }

    public void setAvatarImage(String avatarImage) {
        this.avatarImage = avatarImage;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getUserDob() {
        return userDob;
    }

    public void setUserDob(String userDob) {
        this.userDob = userDob;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserLastSeen(String userLastSeen) {
        this.userLastSeen = userLastSeen;
    }

    public String getUserLastMassage() {
        return userLastMassage;
    }

    public void setUserLastMassage(String userLastMassage) {
        this.userLastMassage = userLastMassage;
    }

    public void setUserLastMassageTime(String userLastMassageTime) {
        this.userLastMassageTime = userLastMassageTime;
    }

    public void setUserLastMassageId(String userLastMassageId) {
        this.userLastMassageId = userLastMassageId;
    }

    public int getUserGender() {
        return userGender;
    }

    public void setUserGender(int userGender) {
        this.userGender = userGender;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getEmojicounter() {
        return emojicounter;
    }

    public void setEmojicounter(int emojicounter) {
        this.emojicounter = emojicounter;
    }

    public int getUserStatusId() {
        return userStatusId;
    }

    public void setUserStatusId(int userStatusId) {
        this.userStatusId = userStatusId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * Leaves every String null and every int 0; callers set only the fields they need, as the
     * contact and signIn helpers do.
     */
    public UserDetail() {
    }

    /**
     * Rebuilds the object from 18 strings followed by 5 ints, in the same sequence that
     * writeToParcel uses. A Parcel carries no field names, so reordering, adding or removing a
     * field on only one side shifts every later value into the wrong field.
     */
    protected UserDetail(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        displayName = in.readString();
        userMobile = in.readString();
        countryCode = in.readString();
        countryName = in.readString();
        avatarImage = in.readString();
        userImage = in.readString();
        userStatus = in.readString();
        userDob = in.readString();
        deviceId = in.readString();
        deviceType = in.readString();
        deviceToken = in.readString();
        token = in.readString();
        userLastSeen = in.readString();
        userLastMassage = in.readString();
        userLastMassageTime = in.readString();
        userLastMassageId = in.readString();
        // Ints come after all strings; a value's position, not its type, decides which field it
        // lands in.
        userGender = in.readInt();
        countryId = in.readInt();
        emojicounter = in.readInt();
        userStatusId = in.readInt();
        groupId = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened data holds no file descriptors, since only strings and
        // ints are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(displayName);
        dest.writeString(userMobile);
        dest.writeString(countryCode);
        dest.writeString(countryName);
        dest.writeString(avatarImage);
        dest.writeString(userImage);
        dest.writeString(userStatus);
        dest.writeString(userDob);
        dest.writeString(deviceId);
        dest.writeString(deviceType);
        dest.writeString(deviceToken);
        dest.writeString(token);
        dest.writeString(userLastSeen);
        dest.writeString(userLastMassage);
        dest.writeString(userLastMassageTime);
        dest.writeString(userLastMassageId);
        dest.writeInt(userGender);
        dest.writeInt(countryId);
        dest.writeInt(emojicounter);
        dest.writeInt(userStatusId);
        dest.writeInt(groupId);
    }

    /**
     * Android looks up this field by reflection under the exact name CREATOR when unparcelling, so
     * it must stay public static final even though no code refers to it.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<UserDetail> CREATOR = new Parcelable.Creator<UserDetail>() {
        @Override
        public UserDetail createFromParcel(Parcel in) {
            return new UserDetail(in);
        }

        @Override
        public UserDetail[] newArray(int size) {
            // Returns an array of the requested length with every slot null.
            return new UserDetail[size];
        }
    };
}
