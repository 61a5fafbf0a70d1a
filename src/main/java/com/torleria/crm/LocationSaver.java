package com.torleria.crm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.torleria.crm.activity.SplashActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Location callback that stores each accepted fix in per_location and pushes unsynced rows once a
 * network is up.
 */
class LocationSaver implements BDLocationListener {
    final GetLocationService service;

    LocationSaver(GetLocationService service) {
        this.service = service;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Fixes arriving within 20 seconds of the last saved one are dropped; the client is
        // stopped either way so each request yields one fix.
        if (location == null || System.currentTimeMillis() - service.lastLocationTime < 20000L) {
            if (service.locationClient != null) {
                service.locationClient.stop();
            }
            return;
        }
        if (service.locationClient != null) {
            service.locationClient.stop();
        }
        try {
            // An empty user name means the settings were never loaded, so the database is prepared
            // before it is opened.
            if (PhoneReceiver.userName == null || PhoneReceiver.userName.isEmpty()) {
                PhoneReceiver.upgradeDatabase(service.context);
            }
            SQLiteDatabase db = SQLiteDatabase.openDatabase(PhoneReceiver.dbPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            ContentValues values = new ContentValues();
            values.put("loc_lng", String.valueOf(location.getLongitude()));
            values.put("loc_lat", String.valueOf(location.getLatitude()));
            values.put("loc_address", location.getAddrStr());
            values.put("loc_code", location.getLocType());
            values.put("empid", PhoneReceiver.getSetting(service.context, "set_empid"));
            values.put("loc_device", PhoneReceiver.getPhoneNumber(service.context));
            values.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            // Compares against the newest row only, as text, so a position that returns after
            // moving elsewhere is stored again.
            Cursor c = db.rawQuery("select * from per_location order by loc_id desc limit 1", null);
            // Only store the location if it differs from the last stored one
            if (c.getCount() == 0 || (c.moveToFirst() && (!c.getString(c.getColumnIndex("loc_lng")).equals(String.valueOf(location.getLongitude())) || !c.getString(c.getColumnIndex("loc_lat")).equals(String.valueOf(location.getLatitude()))))) {
                db.insert("per_location", null, values);
            }
            c.close();
            // Syncing needs an active network; without one rows stay at loc_issync=0 and are
            // retried on a later fix.
            if (((ConnectivityManager) service.context.getSystemService("connectivity")).getActiveNetworkInfo() != null) {
                // The subquery attaches set_entno from per_phone_set to every pending row.
                c = db.rawQuery("SELECT *,(select set_entno from per_phone_set) as set_entno FROM per_location where loc_issync=0", null);
                if (c != null) {
                    Boolean needsLogin = SplashActivity.checkVersionAndLogin(service.context);
                    while (c.moveToNext()) {
                        // A thread starts for each pending row only when the login check returns
                        // false.
                        if (!needsLogin) {
                            new LocationSyncThread(service.context, c.getString(c.getColumnIndex("set_entno")), c.getInt(c.getColumnIndex("loc_id")), c.getString(c.getColumnIndex("loc_lng")), c.getString(c.getColumnIndex("loc_lat")), c.getString(c.getColumnIndex("loc_address")), c.getString(c.getColumnIndex("loc_code")), c.getString(c.getColumnIndex("loc_photo")), c.getString(c.getColumnIndex("loc_device")), c.getString(c.getColumnIndex("addtime")), c.getString(c.getColumnIndex("empid"))).start();
                        }
                    }
                }
            }
            // Closes whichever cursor was opened last, the lookup cursor or the sync cursor.
            c.close();
            db.close();
            new Thread(new AttendanceReminder(this)).start();
            // The timestamp is set only after everything succeeded, so a failure lets the next fix
            // be tried without the 20 second wait.
            service.lastLocationTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
