package com.torleria.crm.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.applib.controller.HXSDKHelper;
import com.torleria.crm.MainApplication;
import com.torleria.crm.b.InviteMessage;
import com.torleria.crm.model.UserInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 当前聊天帐号的本地库（联系人、邀请消息），每个帐号一个文件。 */
public class ContactDbManager {
    /**
     * Order must match the indexes read in fromCursor.
     */
    private static final String[] COLUMNS = {"username", "nick", "empid", "avatar_url", "avatar_path", "dept", "duty", "tel", "header"};
    /**
     * One shared instance; the open database inside it follows the current chat id.
     */
    private static ContactDbManager instance = new ContactDbManager();
    private SQLiteDatabase db;

    public static ContactDbManager getInstance() {
        return instance;
    }

    /**
     * The file name includes the current chat id, so each account gets its own database; after an
     * id change the old handle is closed and the new file is opened here.
     */
    synchronized SQLiteDatabase getDb() {
        File file = MainApplication.appContext.getDatabasePath(HXSDKHelper.getInstance().getHXId() + "_contacts.db");
        if (db != null && !db.getPath().equals(file.getPath())) reset(); // 换了帐号
        if (db == null) {
            // The databases directory may not exist yet on first use.
            file.getParentFile().mkdirs();
            db = SQLiteDatabase.openOrCreateDatabase(file, null);
            // Tables are created on every open with "if not exists", so an existing file keeps its
            // old schema.
            db.execSQL("create table if not exists contacts(username text primary key, nick text, empid text, avatar_url text, avatar_path text, dept text, duty text, tel text, header text)");
            db.execSQL("create table if not exists new_friends_msgs(id integer primary key autoincrement, username text, groupid text, groupname text, reason text, status integer, time integer)");
        }
        return db;
    }

    /** 退出登录时关闭本帐号的库。 */
    public synchronized void reset() {
        if (db != null) db.close();
        db = null;
    }

    public synchronized void saveContact(UserInfo user) {
        // Keyed on the username primary key, so a row with the same username is replaced whole.
        getDb().replace("contacts", null, toValues(user));
    }

    public synchronized void saveContactList(List<UserInfo> users) {
        SQLiteDatabase d = getDb();
        // Delete and reinsert in one transaction; if anything throws, the old list stays.
        d.beginTransaction();
        try {
            d.delete("contacts", null, null);
            // Duplicate usernames in the list leave only the last one.
            for (UserInfo user : users) d.replace("contacts", null, toValues(user));
            d.setTransactionSuccessful();
        } finally {
            d.endTransaction();
        }
    }

    public synchronized Map<String, UserInfo> getContactList() {
        Map<String, UserInfo> users = new HashMap<String, UserInfo>();
        Cursor c = getDb().query("contacts", COLUMNS, null, null, null, null, null);
        while (c.moveToNext()) {
            UserInfo user = fromCursor(c);
            // Map is keyed by username; an empty table gives an empty map.
            users.put(user.getUsername(), user);
        }
        c.close();
        return users;
    }

    /** 按聊天 id 查找。 */
    public UserInfo findContact(String username) {
        return queryOne("username=?", username);
    }

    /** 按员工编号查找。 */
    public UserInfo queryContact(String empId) {
        return queryOne("empid=?", empId);
    }

    private synchronized UserInfo queryOne(String where, String arg) {
        Cursor c = getDb().query("contacts", COLUMNS, where, new String[]{arg}, null, null, null);
        // Only the first match is returned; empid is not unique, so duplicates give whichever row
        // comes first.
        UserInfo user = c.moveToFirst() ? fromCursor(c) : null;
        c.close();
        return user;
    }

    public synchronized void saveMessage(InviteMessage m) {
        ContentValues v = new ContentValues();
        v.put("username", m.getFrom());
        v.put("groupid", m.getGroupId());
        v.put("groupname", m.getGroupName());
        v.put("reason", m.getReason());
        // A null status is stored as 0, the same value as BEINVITEED.
        v.put("status", m.getStatus() == null ? 0 : m.getStatus().ordinal());
        v.put("time", m.getTime());
        // Always inserts, so repeated requests from one sender add separate rows.
        getDb().insert("new_friends_msgs", null, v);
    }

    private static ContentValues toValues(UserInfo u) {
        ContentValues v = new ContentValues();
        v.put("username", u.getUsername());
        v.put("nick", u.getNick());
        v.put("empid", u.getEmpId());
        v.put("avatar_url", u.getAvatarUrl());
        v.put("avatar_path", u.getAvatarPath());
        v.put("dept", u.getDept());
        v.put("duty", u.getDuty());
        v.put("tel", u.getTel());
        v.put("header", u.getHeader());
        return v;
    }

    private static UserInfo fromCursor(Cursor c) {
        UserInfo u = new UserInfo(c.getString(0));
        u.setNick(c.getString(1));
        u.setEmpId(c.getString(2));
        u.setAvatarUrl(c.getString(3));
        u.setAvatarPath(c.getString(4));
        u.setDept(c.getString(5));
        u.setDuty(c.getString(6));
        u.setTel(c.getString(7));
        u.setHeader(c.getString(8));
        return u;
    }
}
