package com.torleria.crm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/** 后台定位：每隔一段时间取一次位置，交给 LocationSaver 保存并上传。 */
public class GetLocationService extends Service {
    static final long INTERVAL = 5 * 60 * 1000L;
    Context context;
    LocationClient locationClient;
    long lastLocationTime;
    final Handler handler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(new LocationSaver(this));
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        requestFix();
        return START_STICKY;
    }

    /** 请求一次定位（LocationSaver 收到后停止客户端），并安排下一次。 */
    void requestFix() {
        handler.removeCallbacksAndMessages(null);
        locationClient.start();
        locationClient.requestLocation();
        handler.postDelayed(new LocationRequestTask(this), INTERVAL);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        locationClient.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
