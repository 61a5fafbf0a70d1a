// Stand-in for the IM SDK: video call rendering helper; there is no media engine, it keeps the views and sizes.
package com.easemob.chat;

import android.view.SurfaceView;

public class EMVideoCallHelper {
    private static final EMVideoCallHelper instance = new EMVideoCallHelper();
    SurfaceView surfaceView;
    int width;
    int height;
    int format;
    long frames;

    public static EMVideoCallHelper getInstance() { return instance; }

    /** The view that shows the other party. */
    public void setSurfaceView(SurfaceView surfaceView) { this.surfaceView = surfaceView; }

    public void onWindowResize(int width, int height, int format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    /** A camera preview frame to send; counted only. */
    public void processPreviewData(int height, int width, byte[] data) { frames++; }
}
