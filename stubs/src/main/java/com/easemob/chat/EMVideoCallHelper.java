// Stand-in for the IM SDK: video call rendering helper; there is no media engine, so it shows and sends nothing.
package com.easemob.chat;

import android.view.SurfaceView;

public class EMVideoCallHelper {
    private static final EMVideoCallHelper instance = new EMVideoCallHelper();

    public static EMVideoCallHelper getInstance() { return instance; }
    public void setSurfaceView(SurfaceView surfaceView) { }
    public void onWindowResize(int width, int height, int format) { }
    public void processPreviewData(int height, int width, byte[] data) { }
}
