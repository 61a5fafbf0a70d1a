package com.torleria.crm.activity;

import com.easemob.EMCallBack;

import java.io.File;

// 大图下载回调：进度、成功后显示、失败时删掉残缺文件并显示默认图
class ImageLoadController implements EMCallBack {
	final ShowBigImage activity;
	private final String prompt;

	ImageLoadController(ShowBigImage activity, String prompt) {
		this.activity = activity;
		this.prompt = prompt;
	}

	@Override
	public void onSuccess() {
		// SDK callbacks arrive off the UI thread, so every view update is posted.
		activity.runOnUiThread(new ScaledImageLoadTask(this));
	}

	@Override
	public void onError(int code, String message) {
		File file = new File(activity.localFilePath);
		// The partial download is removed so it is never later shown as a complete image.
		if (file.isFile()) file.delete();
		activity.runOnUiThread(new ResetImageTask(this));
	}

	@Override
	public void onProgress(int progress, String status) {
		activity.runOnUiThread(new ProgressMessageUpdater(this, prompt, progress));
	}
}
