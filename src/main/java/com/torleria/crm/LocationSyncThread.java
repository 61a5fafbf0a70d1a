package com.torleria.crm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;

/** 上传一条定位记录(ac=savelocation)，成功后把该行标记为 loc_issync=1。 */
class LocationSyncThread extends Thread {
    private final String entNo, lng, lat, address, code, photo, device, addTime, empId;
    private final int locId;

    LocationSyncThread(Context context, String entNo, int locId, String lng, String lat, String address, String code, String photo, String device, String addTime, String empId) {
        this.entNo = entNo;
        this.locId = locId;
        this.lng = lng;
        this.lat = lat;
        this.address = address;
        this.code = code;
        this.photo = photo;
        this.device = device;
        this.addTime = addTime;
        this.empId = empId;
    }

    @Override
    public void run() {
        try {
            JSONObject json = new JSONObject();
            json.put("entno", entNo).put("empid", empId).put("lng", lng).put("lat", lat).put("address", address)
                    .put("code", code).put("photo", photo).put("device", device).put("addtime", addTime);
            JSONObject reply = new JSONObject(new CrmUtils().postJson(PhoneReceiver.serverUrl + "/getdata.aspx?ac=savelocation", json));
            if ("ok".equals(reply.optString("result"))) {
                SQLiteDatabase db = SQLiteDatabase.openDatabase(PhoneReceiver.dbPath, null, SQLiteDatabase.OPEN_READWRITE);
                db.execSQL("update per_location set loc_issync=1 where loc_id=?", new Object[]{locId});
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
