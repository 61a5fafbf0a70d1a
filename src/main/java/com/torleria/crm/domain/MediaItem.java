package com.torleria.crm.domain;

/** One video of the device's media store. */
public class MediaItem {
	/**
	 * Public mutable fields; the constructor stores values without checks.
	 */
	public String filePath;
	public int duration; // ms
	public long size;

	public MediaItem(String filePath, int duration, long size) {
		this.filePath = filePath;
		this.duration = duration;
		this.size = size;
	}
}
