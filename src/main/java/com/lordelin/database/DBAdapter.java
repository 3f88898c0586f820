/*
 * Keeps the app's local SQLite store. A nested SQLiteOpenHelper creates five tables: users,
 * one-to-one messages, groups, chatroom messages and group members. The adapter holds one shared
 * SQLiteDatabase handle in the db field and offers typed methods that map rows to and from
 * UserDetail, SingleChatMessage, GroupDetail and ChatroomChatMessage. Callers must call
 * openForRead or openForWrite before any method that uses db without opening it. Seven message and
 * last-message methods call openForWrite themselves, and six of them close the handle before
 * returning, so it must be reopened afterwards. Users and groups are saved by updating first and
 * inserting only when no row matched.
 */
package com.lordelin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lordelin.model.ChatroomChatMessage;
import com.lordelin.model.GroupDetail;
import com.lordelin.model.SingleChatMessage;
import com.lordelin.model.UserDetail;

import java.util.ArrayList;

/**
 * Every query and write goes through the single db field, so its open or closed state is shared by
 * all methods of one instance.
 */
public class DBAdapter {


    /**
     * Creating the helper does not open a database, so db stays null until openForRead,
     * openForWrite or isUserPresent assigns it.
     */
    public DBAdapter(Context ctx) {
        this.DBhelper = new DatabaseHelper(ctx);
        this.context = ctx;
    }

    /**
     * SQLiteOpenHelper compares this with the version stored in the database file and calls
     * onUpgrade when this number is higher.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "SkyparDatabase";
    public static final String TABLE_NAME_USER = "i_user";
    public static final String TABLE_NAME_MESSAGE = "message";
    /**
     * Holds the same table name as table_single_message, which is the constant the message methods
     * actually use.
     */
    private static final String TABLE_SINGLE_MESSAGE = "single_message";
    private static final String TAG = "DBAdapter";
    private Context context;
    private SQLiteDatabase db;
    private DatabaseHelper DBhelper;
    /**
     * Column name used for the first column of the group_user table; updateuser shadows it with a
     * local variable of the same name.
     */
    private static final String id = "id";
    /**
     * from and to are SQL keywords, so every statement that uses them as column names wraps them
     * in backticks.
     */
    private static final String from = "from";
    private static final String to = "to";
    private static final String message = "message";
    private static final String time = "time";
    private static final String messageid = "messageid";
    /**
     * Stores the sender flag; a Boolean put into ContentValues is written as 1 or 0, and readers
     * compare the text "1".
     */
    private static final String self = "self";
    private static final String messagetype = "messagetype";
    private static final String tickstate = "tickstate";
    private static final String status = "status";
    /**
     * friend_id carries no UNIQUE or PRIMARY KEY constraint, so one row per user is kept only by
     * the update-then-insert pattern in insertOrUpdateUser.
     */
    public static final String KEY_ID = "friend_id";
    public static final String KEY_NAME = "friend_name";
    public static final String DISPLAY_NAME="display_name";
    private static final String table_single_message = "single_message";
    public static final String AVATAR_IMAGE = "avatar_image";
    public static final String USER_IMAGE = "user_image";
    /**
     * Holds the same text as USER_STATUS and is used as the name of the user_status column in user
     * projections and writes.
     */
    public static final String TABLE_STATUS = "user_status";
    public static final String COUNTRY_CODE = "country_code";
    public static final String USER_MOBILE_NUMBER = "user_mobile";
    public static final String USER_STATUS = "user_status";
    public static final String CREATED_TIME = "created_time";




    //GROUP TABLE_NAME

    public static final String TABLE_GROUP_MASTER = "group_master";
    public static final String TABLE_GROUP_USER_LIST = "group_user";
    public static final String KEY_GROUP_NAME = "group_name";
    public static final String KEY_GROUP_ID = "group_id";
    public static final String KEY_GROUP_ADMIN_ID = "admin_id";
    public static final String KEY_GROUP_IMAGE = "group_image";
    public static final String KEY_LAST_MASSAGE = "key_last_massage";
    public static final String KEY_LAST_MASSAGE_ID = "key_last_massage_id";
    public static final String KEY_LAST_MASSAGE_TIME = "key_last_massage_time";
    public static final String KEY_LAST_SEEN = "key_last_seen";
    public static final String TABLE_NAME_GROUP_MEMBER = "group_member";
    /**
     * messageid is UNIQUE, so a second insert with the same message id fails;
     * insertChatroomMessage catches that failure and drops the row. The to column holds the
     * chatroom id, and there is no tickstate column.
     */
    public static final String CREATE_TABLE_GROUP_MESSAGE = "create table IF NOT EXISTS chatroom_message  (id INTEGER PRIMARY KEY AUTOINCREMENT, `from` INTEGER NOT NULL, `to` INTEGER NOT NULL, `message` TEXT NOT NULL, `time` TEXT NOT NULL, `messageid` INTEGER NOT NULL UNIQUE, `self` INTEFER NOT NULL, `messagetype` INTEGER NOT NULL, `username` TEXT NOT NULL);";
    private static final String username="username";
    private static final String statusId = "status_id";
    private static final String statusTime = "status_time";
    /**
     * Table name created by CREATE_TABLE_GROUP_MESSAGE and used by both chatroom message methods.
     */
    private static final String table_chatroom_message = "chatroom_message";

    /**
     * The column order here fixes the positional indexes that getMembersid reads after SELECT *: 0
     * friend_id, 7 user_mobile, 8 key_last_seen, 9 key_last_massage, 10 key_last_massage_time, 11
     * key_last_massage_id.
     */
    public static final String CREATE_USER_MASTER =
            "CREATE TABLE IF NOT EXISTS i_user ( friend_id INTEGER NOT NULL,friend_name text not null , display_name text , avatar_image text not null,user_image text not null,user_status text , country_code text , user_mobile text "
                    +",key_last_seen text ,key_last_massage text "
                    +",key_last_massage_time text ,key_last_massage_id INTEGER "
                    + " );";
    /**
     * messageid is UNIQUE, so inserting an already stored message makes insertOrThrow throw, and
     * insertOneOnOneMessage catches and ignores that.
     */
    public static final String CREATE_MESSAGE_MASTER = "create table IF NOT EXISTS single_message  (id INTEGER PRIMARY KEY AUTOINCREMENT, `from` INTEGER NOT NULL, `to` INTEGER NOT NULL, `message` TEXT NOT NULL, `time` TEXT NOT NULL, `messageid` INTEGER NOT NULL UNIQUE, `self` INTEFER NOT NULL, `messagetype` TEXT NOT NULL, `tickstate` INTEGER NOT NULL);";
    /**
     * Because group_id is declared INTEGER PRIMARY KEY, it is SQLite's rowid alias, so a
     * successful insert returns the group id itself.
     */
    public static final String CREATE_TABLE_GROUP_MASTER =
            "CREATE TABLE IF NOT EXISTS " + TABLE_GROUP_MASTER + " ( " + KEY_GROUP_ID + " INTEGER PRIMARY KEY,"+ KEY_GROUP_NAME +" text not null , "
                    + "group_image text , " + "admin_id INTEGER ," + "created_time text ,"
                    + "key_last_massage text ,"
                    + "key_last_massage_time text"
                    + " );";
    /**
     * No column is a key here; a member row is identified by the friend_id and group_id pair,
     * which isUserPresent checks before every write.
     */
    public static final String CREATE_GROUP_USER =
            "CREATE TABLE IF NOT EXISTS " +TABLE_GROUP_USER_LIST + " ( "
                    + id + " INTEGER ," + KEY_ID + " INTEGER ," + KEY_GROUP_ID + " INTEGER ," + KEY_NAME + " TEXT NOT NULL ,"  + COUNTRY_CODE	+ " TEXT , "
                    + USER_MOBILE_NUMBER + " TEXT ,"
                    + USER_IMAGE + " TEXT NOT NULL ,"
                    + USER_STATUS + " TEXT "
                    + " );";


    /**
     * If opening fails, the exception is only printed and db keeps its previous value, possibly
     * null. Returns this so a call can be chained onto the next query.
     */
    public DBAdapter openForRead() {
        try {
            db = DBhelper.getReadableDatabase();
        } catch (SQLiteException sql) {
            sql.printStackTrace();
        }
        return this;
    }

    /**
     * Same failure handling as openForRead; several write and query methods call this themselves
     * before touching db.
     */
    public DBAdapter openForWrite() {
        try {
            db = DBhelper.getWritableDatabase();
        } catch (SQLiteException sql) {
            sql.printStackTrace();
        }
        return this;
    }

    /**
     * Gives the same answer as isOpen: true only when a handle exists and is still open.
     */
    public boolean isCreated() {
        boolean flag = false;
        if (db != null) {
            flag = db.isOpen();
        }
        return flag;
    }

    public boolean isOpen() {
        boolean flag = false;
        if (db != null) {
            flag = db.isOpen();
        }
        return flag;
    }

    /**
     * Closes the helper and then the handle. Afterwards db still refers to the closed object, so
     * isOpen returns false until one of the open methods is called again.
     */
    public void close() {
        if (DBhelper != null)
            DBhelper.close();

        if (db != null) {
            db.close();
        }
    }


    /**
     * Lets the framework create the schema the first time the file is opened.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs only when the database file does not exist yet. It creates the five tables in one
         * pass and logs the user table's DDL.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {

            Log.i(TAG,"TABLE_NAME_USER ::"+CREATE_USER_MASTER);
            db.execSQL(CREATE_USER_MASTER);
            db.execSQL(CREATE_MESSAGE_MASTER);
            db.execSQL(CREATE_TABLE_GROUP_MASTER);
            db.execSQL(CREATE_TABLE_GROUP_MESSAGE);
            db.execSQL(CREATE_GROUP_USER);


        }

        /**
         * Re-running onCreate leaves existing tables and their rows untouched, because every
         * create statement uses IF NOT EXISTS.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS titles");
            onCreate(db);
        }
    }

    /**
     * Returns every stored user sorted by friend_name. The getString indexes follow the projection
     * order, so index 5 is user_status and index 7 is user_mobile. An empty table gives an empty
     * list, never null.
     */
    public ArrayList<UserDetail> getAllUsers() {
        ArrayList<UserDetail> ems = new ArrayList<>();
        Cursor cu1 = db.query(TABLE_NAME_USER, new String[]{KEY_ID,KEY_NAME, DISPLAY_NAME, AVATAR_IMAGE, USER_IMAGE, TABLE_STATUS, COUNTRY_CODE, USER_MOBILE_NUMBER},
                null, null, null, null, KEY_NAME);
        if (cu1 != null) {
            if (cu1.moveToFirst()) {
                do {
                    UserDetail em = new UserDetail();
                    em.setUserId(cu1.getString(0));
                    em.setUserName(cu1.getString(1));
                    em.setDisplayName(cu1.getString(2));
                    em.setAvatarImage( cu1.getString(3));
                    em.setUserImage(cu1.getString(4));
                    em.setUserStatus(cu1.getString(5));
                    em.setCountryCode(cu1.getString(6));
                    em.setUserMobile((cu1.getString(7)));
                    ems.add(em);
                } while (cu1.moveToNext());
            }
            cu1.close();
        }

        return ems;
    }

    /**
     * Runs the same query and mapping as getAllUsers, so both return equal lists for the same
     * data.
     */
    public ArrayList<UserDetail> getAllUsers1() {
        ArrayList<UserDetail> ems = new ArrayList<>();
        Cursor cu = db.query(TABLE_NAME_USER, new String[]{KEY_ID,KEY_NAME, DISPLAY_NAME, AVATAR_IMAGE, USER_IMAGE, TABLE_STATUS, COUNTRY_CODE, USER_MOBILE_NUMBER},
                    null, null,null, null,KEY_NAME);
        if (cu != null) {
            if (cu.moveToFirst()) {
                do {

                    UserDetail em = new UserDetail();
                    em.setUserId(cu.getString(0));
                    em.setUserName(cu.getString(1));
                    em.setDisplayName(cu.getString(2));
                    em.setAvatarImage(cu.getString(3));
                    em.setUserImage(cu.getString(4));
                    em.setUserStatus(cu.getString(5));
                    em.setCountryCode(cu.getString(6));
                    em.setUserMobile(cu.getString(7));
                    ems.add(em);
                } while (cu.moveToNext());
            }
            cu.close();
        }

        return ems;
    }

    // not implemented, always returns null
    public UserDetail getUserDetail(int userId) {
        return null;
    }


    /**
     * Tries an update keyed on friend_id first and inserts only when no row matched. The return
     * value is therefore the number of updated rows, for example 1 for a known user, or the new
     * rowid after an insert, for example 5, or -1 if the insert fails.
     */
    public int insertOrUpdateUser(UserDetail userDetail) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_ID, userDetail.getUserId());
        initialValues.put(KEY_NAME, userDetail.getUserName());
        initialValues.put(DISPLAY_NAME, userDetail.getDisplayName());
        initialValues.put(AVATAR_IMAGE, userDetail.getAvatarImage());
        initialValues.put(USER_IMAGE, userDetail.getUserImage());
        initialValues.put(TABLE_STATUS, userDetail.getUserStatus());
        initialValues.put(COUNTRY_CODE, userDetail.getCountryCode());
        initialValues.put(USER_MOBILE_NUMBER, userDetail.getUserMobile());
        int returnValues = db.update(TABLE_NAME_USER, initialValues, KEY_ID + "=?", new String[]{String.valueOf(userDetail.getUserId())});

        if (returnValues == 0) {
            returnValues = (int)db.insert(TABLE_NAME_USER, null, initialValues);
            Log.d(TAG, "User Inserted Successfully");
        }
        return returnValues;
    }

    /**
     * Writes every user field except user_mobile, so that column keeps its stored value for the
     * matched friend_id.
     */
    public void updateuser(UserDetail userDetail) {
        int mInsertedId;
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_ID, userDetail.getUserId());
        initialValues.put(KEY_NAME, userDetail.getUserName());
        initialValues.put(DISPLAY_NAME, userDetail.getDisplayName());
        initialValues.put(AVATAR_IMAGE, userDetail.getAvatarImage());
        initialValues.put(USER_IMAGE, userDetail.getUserImage());
        initialValues.put(TABLE_STATUS, userDetail.getUserStatus());
        initialValues.put(COUNTRY_CODE, userDetail.getCountryCode());
        String id = userDetail.getUserId() +"";
        System.out.println("my id is" +id);

        // the update count is not checked, so the insert branch never runs
        int returnValues = 1;
        db.update(TABLE_NAME_USER, initialValues, KEY_ID + " = ? ",  new String[] { String.valueOf(id) });

        if (returnValues == 0) {
            mInsertedId = (int)db.insert(TABLE_NAME_USER, null, initialValues);
            System.out.println("insertuodate");
            Log.d(TAG, "User Inserted Success");

        } else {
            System.out.println("notinsertuodate");
            Log.d(TAG, "User Updated Success");
        }
    }

    /**
     * Deletes every row of the user table, including the stored last-message data.
     */
    public void deleteContactList() {
        db.delete(TABLE_NAME_USER, null, null);
    }


    /**
     * Rewrites all columns of the single_message row whose messageid matches. A message that was
     * never stored changes nothing, because no insert follows. This method opens the handle but
     * leaves it open.
     */
    public void updateMessageDetails(SingleChatMessage message) { // single chat message...
        openForWrite();
        ContentValues initialValues = new ContentValues();

        initialValues.put("`messageid`", message.getMessageId());
        initialValues.put("`" + DBAdapter.message + "`", message.getMessage());
        initialValues.put("`" + self + "`", message.getIsMyMessage());
        initialValues.put("`" + messagetype + "`", message.getMessageType());
        initialValues.put("`" + tickstate + "`", message.getTickStatus());
        initialValues.put("`" + time + "`", message.getTimestamp());
        initialValues.put("`" + DBAdapter.from + "`", message.getFrom());
        initialValues.put("`" + DBAdapter.to + "`", message.getTo());

        db.update(table_single_message, initialValues, "`messageid`" +"=?", new String[]{String.valueOf(message.getMessageId())});
    }

    /**
     * Inserts one row into single_message and always closes the handle in the finally block. A
     * message with empty text is skipped. A null text or a duplicate messageid raises an exception
     * that is only printed, so the row is not written.
     */
    public void insertOneOnOneMessage(SingleChatMessage message) {
        openForWrite();
        try {
            if(!message.getMessage().equalsIgnoreCase("")) {
                ContentValues initialValues = new ContentValues();
                initialValues.put("`messageid`", message.getMessageId());

                initialValues.put("`" + DBAdapter.message + "`", message.getMessage());
                initialValues.put("`" + self + "`", message.getIsMyMessage());
                initialValues.put("`" + messagetype + "`", message.getMessageType());

                initialValues.put("`" + tickstate + "`", message.getTickStatus());
                initialValues.put("`" + time + "`", message.getTimestamp());
                initialValues.put("`" + DBAdapter.from + "`", message.getFrom());
                initialValues.put("`" + DBAdapter.to + "`", message.getTo());

                db.insertOrThrow(table_single_message, null, initialValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }



    /**
     * Returns the conversation between two users in both directions. For from_id 3 and to_id 7, it
     * matches rows with from=3, to=7 and rows with from=7, to=3. The query has no ORDER BY, so
     * rows come back in whatever order SQLite scans them. The handle is closed on every path.
     */
    public ArrayList<SingleChatMessage> getAllMessages(long from_id,long to_id) {
        //here we getting from id and to id only.
        openForWrite();
        String str = "Select * from "
                + table_single_message + " where (`from` =" + from_id
                + "  AND `to` ="+to_id+" ) OR (`to` ="
                + from_id + "  AND `from` =" + to_id + " )";

        ArrayList<SingleChatMessage> list = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(str, null);
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // body never runs and an empty list is returned.
            cursor.moveToFirst();
            list = new ArrayList<>();
            while (!cursor.isAfterLast()) {
                SingleChatMessage model = new SingleChatMessage();
                model.setFrom(cursor.getString(cursor.getColumnIndex("from")));
                model.setTo(cursor.getString(cursor.getColumnIndex("to")));
                model.setTickStatus(cursor.getInt(cursor
                        .getColumnIndex(tickstate)));
                // The self column was written from a Boolean, which is stored as 1 or 0, so only
                // the text "1" marks the message as one of the user's own.
                model.setIsMyMessage(cursor.getString(
                        cursor.getColumnIndex(self)).equals("1"));
                model.setMessageType(cursor.getString(cursor
                        .getColumnIndex(messagetype)));
                model.setTimestamp(cursor.getString(cursor
                        .getColumnIndex(time)));
                model.setMessage(cursor.getString(cursor
                        .getColumnIndex(message)));
                model.setMessageId(cursor.getString(cursor
                        .getColumnIndex(messageid)));
                list.add(model);
                cursor.moveToNext();
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            cursor = null;
            list = null;
        }

        catch(Error ex){
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            cursor =null;
            list = null;
        }
        return list;
    }




    //updates the last message details of a user

    public void updateLastMessage(SingleChatMessage messageDetails,String id) {
            openForWrite();
            ContentValues initialValues = new ContentValues();

            initialValues.put(KEY_LAST_MASSAGE_ID, messageDetails.getMessageId());
            initialValues.put(KEY_LAST_MASSAGE_TIME, System.currentTimeMillis());

            initialValues.put(KEY_LAST_MASSAGE, messageDetails.getMessage());
            int i=db.update(TABLE_NAME_USER, initialValues, KEY_ID + "=?", new String[]{String.valueOf(id)});
            Log.d("value of i",""+i);
            db.close();


    }

    /*
     * Users with a last message, newest first.
     */
    public ArrayList<UserDetail> getPastChats() {
        // Only rows whose key_last_massage_id is set and not 0 are returned; a NULL id also fails
        // the != 0 test in SQL. Results are sorted by key_last_massage_time descending, and the
        // indexes follow the twelve-column projection, with user_mobile at 11.
        ArrayList<UserDetail> ems = new ArrayList<>();
        Cursor cu = db.query(TABLE_NAME_USER, new String[]{KEY_ID,KEY_NAME, DISPLAY_NAME, AVATAR_IMAGE, USER_IMAGE, TABLE_STATUS,
                        COUNTRY_CODE, KEY_LAST_SEEN, KEY_LAST_MASSAGE, KEY_LAST_MASSAGE_TIME,KEY_LAST_MASSAGE_ID,USER_MOBILE_NUMBER},
                KEY_LAST_MASSAGE_ID + "!=" + 0, null, null, null,
                KEY_LAST_MASSAGE_TIME + " DESC");
        if (cu != null) {
            if (cu.moveToFirst()) {
                int count=cu.getCount();
                // Reads at most count rows and stops early if moveToNext reports no further row.
                for(int i=0;i<count;i++){
                    UserDetail em = new UserDetail();
                    em.setUserId(cu.getString(0));
                    em.setUserName(cu.getString(1));
                    em.setDisplayName(cu.getString(2));
                    em.setAvatarImage(cu.getString(3));
                    em.setUserImage(cu.getString(4));
                    em.setUserStatus(cu.getString(5));
                    em.setCountryCode(cu.getString(6));
                    em.setUserLastSeen(cu.getString(7));
                    em.setUserLastMassage(cu.getString(8));
                    em.setUserLastMassageTime(cu.getString(9));
                    em.setUserLastMassageId(cu.getString(10));
                    em.setUserMobile(cu.getString(11));
                    ems.add(em);
                    if(!cu.moveToNext())
                        break;
                }
            }
            cu.close();
        }
        return ems;
    }


    /*
     * Updates the last message details of a user and returns the number of updated rows.
     */
    public int updateLastMessageId(String last_message, int messageId, int user_id, String last_message_time) {
        openForWrite();
        ContentValues user_values = new ContentValues();
        user_values.put(KEY_LAST_MASSAGE, last_message);
        user_values.put(KEY_LAST_MASSAGE_ID, messageId);
        user_values.put(KEY_ID, user_id);
        user_values.put(KEY_LAST_MASSAGE_TIME, last_message_time);
        int where = user_id;
        int i = db.update(TABLE_NAME_USER, user_values, KEY_ID
                + "=" + where, null);
        Log.i(TAG,
                "msg table value of id " + i);
        db.close();
        return i;
    }




    //************************************************************METHODS FOR GROUP_LIST*****************************************

    public int insertOrUpdateGroup(GroupDetail group_detail) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_GROUP_ID, group_detail.getGroupId());
        initialValues.put(KEY_GROUP_NAME, group_detail.getGroupName());
        initialValues.put(KEY_GROUP_IMAGE, group_detail.getGroupImage());
        initialValues.put(KEY_GROUP_ADMIN_ID, group_detail.getGroupAdminId());
        initialValues.put(CREATED_TIME, group_detail.getGroupCreatedTime());
        initialValues.put(KEY_LAST_MASSAGE, group_detail.getGroupLastMsg());
        initialValues.put(KEY_LAST_MASSAGE_TIME, group_detail.getGroupLastMsgTime());
        int returnVal = db.update(TABLE_GROUP_MASTER, initialValues, KEY_GROUP_ID +  "=" + group_detail.getGroupId()  , null);
        if(returnVal==0){
            returnVal = (int) db.insert(TABLE_GROUP_MASTER, null, initialValues);
        }
        return returnVal;
    }


    /**
     * Reads only the id, name and admin id of each group. Image, creation time and last-message
     * fields stay unset on the returned objects, and no sort order is requested.
     */
    public ArrayList<GroupDetail> getAllGroup() {
        ArrayList<GroupDetail> groups = new ArrayList<>();
        Cursor cu = db.query(TABLE_GROUP_MASTER, new String[] { KEY_GROUP_ID,KEY_GROUP_NAME, KEY_GROUP_ADMIN_ID }, null,
                null, null, null, null);
        if (cu != null) {
            if (cu.moveToFirst()) {
                do {
                    GroupDetail em = new GroupDetail();
                    em.setGroupId(cu.getInt(0));
                    em.setGroupName(cu.getString(1));
                    em.setGroupAdminId(cu.getInt(2));
                    groups.add(em);
                } while (cu.moveToNext());

            }
            cu.close();
        }

        return groups;
    }

    /**
     * Mirrors getAllMessages for chatroom_message: the to column is read into the chatroom id and
     * the username column into the sender name. It returns null after any failure and closes the
     * handle on every path.
     */
    public ArrayList<ChatroomChatMessage> getAllChatroomMessage(long from_id,long to_id) {
        openForWrite();
        String str = "Select * from "
                + table_chatroom_message + " where (`from` =" + from_id
                + "  AND `to` ="+to_id+" ) OR (`to` ="
                + from_id + "  AND `from` =" + to_id + " )";

        ArrayList<ChatroomChatMessage> list = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(str, null);
            cursor.moveToFirst();
            list = new ArrayList<>();
            while (!cursor.isAfterLast()) {
                ChatroomChatMessage model = new ChatroomChatMessage();
                model.setFrom(cursor.getString(cursor.getColumnIndex("from")));
                model.setChatroomid(cursor.getString(cursor.getColumnIndex("to")));
                model.setIsMyMessage(cursor.getString(cursor.getColumnIndex(self)).equals("1"));
                model.setMessagetype(cursor.getString(cursor.getColumnIndex(messagetype)));
                model.setTimestamp(cursor.getString(cursor.getColumnIndex(time)));
                model.setMessage(cursor.getString(cursor.getColumnIndex(message)));
                model.setMessage_id(cursor.getString(cursor.getColumnIndex(messageid)));
                model.setUserName(cursor.getString(cursor.getColumnIndex(username)));
                list.add(model);
                cursor.moveToNext();
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            cursor = null;
            list = null;
        }

        catch(Error ex){
            ex.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            cursor =null;
            list = null;
        }
        return list;
    }


    /**
     * Stores the chatroom id in the to column. Every exception, including a duplicate messageid,
     * is caught without logging, so a failed insert is invisible to the caller; the handle is
     * always closed.
     */
    public void insertChatroomMessage(ChatroomChatMessage message) {
        openForWrite();
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("`messageid`", message.getMessage_id());

            initialValues.put("`" + DBAdapter.message + "`", message.getMessage());
            initialValues.put("`" + self + "`", message.getIsMyMessage());
            initialValues.put("`" + messagetype + "`", message.getMessagetype());

            initialValues.put("`" + time + "`", message.getTimestamp());
            initialValues.put("`" + DBAdapter.from + "`", message.getFrom());
            initialValues.put("`" + to + "`", message.getChatroomid());
            initialValues.put("`" + username + "`", message.getUserName());
            db.insertOrThrow(table_chatroom_message, null, initialValues);
        } catch (Exception e) {

        } finally {
            db.close();
        }
    }

    /**
     * Identifies a member row by the friend_id and group_id pair. It updates when isUserPresent
     * finds that pair and inserts otherwise, returning the updated row count or the new rowid. The
     * id column is never written, so it stays NULL on inserted rows.
     */
    public int insertUpdateGroupMember(UserDetail userDetail){
        int returnValue;
        ContentValues initialValues = new ContentValues();
       initialValues.put(KEY_GROUP_ID, userDetail.getGroupId());
       initialValues.put(KEY_ID, userDetail.getUserId());
       initialValues.put(KEY_NAME, userDetail.getUserName());
       initialValues.put(COUNTRY_CODE, userDetail.getCountryCode());
       initialValues.put(USER_MOBILE_NUMBER, userDetail.getUserMobile());
       initialValues.put(USER_IMAGE, userDetail.getUserImage());
       initialValues.put(USER_STATUS, userDetail.getUserStatus());

        if(isUserPresent(userDetail)) {
            returnValue =  db.update(TABLE_GROUP_USER_LIST, initialValues, KEY_ID + "=? and " +KEY_GROUP_ID+"="+userDetail.getGroupId()  , new String[]{String.valueOf(userDetail.getUserId())});

        }
        else {
             returnValue =  (int) db.insert(TABLE_GROUP_USER_LIST, null, initialValues);
        }

        return returnValue;
    }
    /**
     * This function return the boolean value depend upon user,
     * if user present, then return true else return false
     */
    public boolean isUserPresent(UserDetail userDetail){
        // Opens the handle for reading only when it is missing or closed, so this check also works
        // after a method that closed db.
        if(db == null || !db.isOpen()){
            openForRead();
        }
        Cursor cursor=db.query(TABLE_GROUP_USER_LIST, new String[] { "id" }, KEY_ID + "=? and " +KEY_GROUP_ID+"="+userDetail.getGroupId()  , new String[]{String.valueOf(userDetail.getUserId())}, null, null, null);
        // Presence depends only on whether any row matches, not on the value of the id column that
        // is selected, which is NULL for rows inserted by insertUpdateGroupMember.
        boolean present = cursor!=null &&  cursor.moveToFirst();
        if(cursor!=null)
            cursor.close();
        return present;
    }

    /**
     * Looks up one user row by friend_id and reads it by position using the CREATE_USER_MASTER
     * column order. If no row matches, moveToFirst fails, the first getString throws and the
     * exception is printed, so the caller receives an unfilled UserDetail instead of null.
     */
    public UserDetail getMembersid(int userid) {
        UserDetail member = new UserDetail();
        String selectQuery = "SELECT *  FROM " + TABLE_NAME_USER + " WHERE "
                + KEY_ID + " = " + userid;
        Cursor cursor =  db.rawQuery(selectQuery, null);
        try {
            if (cursor != null) {
                cursor.moveToFirst();
                member.setUserId(cursor.getString(0));
                member.setUserName(cursor.getString(1));
                member.setDisplayName(cursor.getString(2));
                member.setAvatarImage(cursor.getString(3));
                member.setUserImage(cursor.getString(4));
                member.setUserStatus(cursor.getString(5));
                member.setCountryCode(cursor.getString(6));
                member.setUserLastSeen(cursor.getString(8));
                member.setUserLastMassage(cursor.getString(9));
                member.setUserLastMassageTime(cursor.getString(10));
                member.setUserLastMassageId(cursor.getString(11));
                member.setUserMobile(cursor.getString(7));



            }
        }
        catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return member;
    }

}
