package com.torleria.crm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;

import java.io.File;

/** 设置行 per_phone_set 与定位表 per_location（同一个 SQLite 文件），设置值缓存在静态字段中。 */
public class PhoneReceiver {
    public static String userName, serverUrl, entNo, empId, dbPath;

    private static SQLiteDatabase open(Context context) {
        File file = context.getDatabasePath("torleria.db");
        file.getParentFile().mkdirs();
        dbPath = file.getPath();
        return SQLiteDatabase.openOrCreateDatabase(dbPath, null);
    }

    /** 建立缺少的表，并把设置行读入静态字段（没有设置行时即首次启动，取默认值）。 */
    public static void upgradeDatabase(Context context) {
        SQLiteDatabase db = open(context);
        db.execSQL("create table if not exists per_phone_set(set_entno text, set_username text, set_empid text, set_nick text, set_hxid text, set_hxpwd text, set_menu text, set_recordpath text, set_serverurl text, set_versioncode text, sessionid text)");
        db.execSQL("create table if not exists per_location(loc_id integer primary key autoincrement, loc_lng text, loc_lat text, loc_address text, loc_code text, loc_photo text, loc_device text, empid text, addtime text, loc_issync integer default 0)");
        Cursor c = db.rawQuery("select * from per_phone_set limit 1", null);
        boolean found = c.moveToFirst();
        userName = found ? c.getString(c.getColumnIndex("set_username")) : null;
        entNo = found ? c.getString(c.getColumnIndex("set_entno")) : null;
        empId = found ? c.getString(c.getColumnIndex("set_empid")) : null;
        String url = found ? c.getString(c.getColumnIndex("set_serverurl")) : null;
        serverUrl = url != null && !url.isEmpty() ? url : context.getString(R.string.server_url);
        String session = found ? c.getString(c.getColumnIndex("sessionid")) : null;
        if (session != null && !session.isEmpty()) MainApplication.sessionId = session;
        c.close();
        db.close();
    }

    /** 读取一个设置；还没有设置行时返回 null。 */
    public static String getSetting(Context context, String column) {
        if (dbPath == null) upgradeDatabase(context);
        SQLiteDatabase db = open(context);
        Cursor c = db.rawQuery("select " + column + " from per_phone_set limit 1", null);
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        db.close();
        return value;
    }

    /** 写入一个设置（没有设置行时先建立），并刷新对应的静态字段。 */
    public static void updateSetting(String column, String value) {
        if (dbPath == null) upgradeDatabase(MainApplication.appContext);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        Cursor c = db.rawQuery("select count(*) from per_phone_set", null);
        c.moveToFirst();
        if (c.getInt(0) == 0) {
            ContentValues row = new ContentValues();
            row.put("set_serverurl", serverUrl);
            db.insert("per_phone_set", null, row);
        }
        c.close();
        ContentValues values = new ContentValues();
        values.put(column, value);
        db.update("per_phone_set", values, null, null);
        db.close();
        if (column.equals("set_username")) userName = value;
        else if (column.equals("set_serverurl")) serverUrl = value;
        else if (column.equals("set_entno")) entNo = value;
        else if (column.equals("set_empid")) empId = value;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 本机号码；无权限或无 SIM 时为空串。 */
    public static String getPhoneNumber(Context context) {
        try {
            String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            return number == null ? "" : number;
        } catch (Exception e) {
            return "";
        }
    }
}
