package com.torleria.crm.video.util;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.easemob.chat.EMVideoCallHelper;

/** Front camera preview on the local surface; each preview frame goes to the call. */
public class CameraHelper implements Camera.PreviewCallback {
	private final EMVideoCallHelper callHelper;
	private final SurfaceHolder holder;
	private Camera camera;
	private Camera.Size size;
	private boolean started;
	private long frames;

	public CameraHelper(EMVideoCallHelper callHelper, SurfaceHolder holder) {
		this.callHelper = callHelper;
		this.holder = holder;
	}

	public void startCapture() {
		// A second start while the camera is open is ignored.
		if (camera != null) return;
		int id = 0;
		Camera.CameraInfo info = new Camera.CameraInfo();
		// The last front camera found wins; with none, camera 0 is used.
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) id = i;
		}
		try {
			camera = Camera.open(id);
			size = camera.getParameters().getPreviewSize();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			// Releases a camera that opened but failed later; camera is null again, so the next
			// start retries.
			stopCapture();
		}
	}

	public void stopCapture() {
		if (camera == null) return;
		// The callback is cleared before release so no frame reaches a released camera.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// Counts every frame since construction; stopping does not reset it.
		frames++;
		callHelper.processPreviewData(size.height, size.width, data);
	}

	/** Whether the call has been placed or answered. */
	public boolean isStarted() {
		return started;
	}

	/**
	 * Only a flag for callers; capture never reads it.
	 */
	public void setStartFlag(boolean started) {
		this.started = started;
	}

	/** Preview size and frames sent so far. */
	public String getStats() {
		return size == null ? "摄像头未打开" : size.width + "x" + size.height + "  " + frames + "帧";
	}
}
