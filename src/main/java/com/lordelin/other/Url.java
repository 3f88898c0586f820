/*
 * Collects the backend endpoint addresses. Each API endpoint is BASE_URL plus a path name, so
 * changing BASE_URL moves all of them together.
 */
package com.lordelin.other;

public class Url {


    public static final String BASE_URL = "https://backend.example/callmate_app/api/v1/api_lordelin.php/";
    public static final String VERIFY = BASE_URL+"verify";
    public static final String LOGIN = BASE_URL+"Login";
    public static final String PROFILE = BASE_URL+"Profile";
    public static final String GROUPLIST = BASE_URL+"GroupList";
    public static final String MARKETUPDATE = BASE_URL+"Market_place";
    public static final String MARKETUPDATEPULLTO = BASE_URL+"Market_place_PulltoRefresh";
    public static final String ADDFRIENDTOGROUP = BASE_URL+"AddFriendToGroup";
    public static final String DELETEGROUPUSER = BASE_URL+"DeleteGroupUser";
    /**
     * IMAGEURL is written out in full rather than built from BASE_URL, so it does not follow
     * changes to BASE_URL.
     */
    public static final String IMAGEURL = "https://backend.example/callmate_app/api/v1/user_image/Avatar.png";
    public static final String UPDATEFRIEND = BASE_URL+"Friend";
    public static final String UPDATEGENDER = BASE_URL+"UpdateGender";
    public static final String GETUSERSTATUS = BASE_URL+"Get_User_status";
    public static final String SETUSERSTATUS = BASE_URL+"User_status";

}
