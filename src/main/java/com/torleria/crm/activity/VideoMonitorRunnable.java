package com.torleria.crm.activity;

/** Refreshes the video call's monitor line every second until the screen closes. */
class VideoMonitorRunnable implements Runnable {
	final VideoCallActivity owner;

	VideoMonitorRunnable(VideoCallActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.monitorText.setText(owner.cameraHelper.getStats());
		if (!owner.isFinishing()) owner.handler.postDelayed(this, 1000);
	}
}
