package com.torleria.crm.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.easemob.chat.EMChatManager;
import com.easemob.util.PathUtil;
import com.torleria.crm.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

// 播放视频：本地没有时先下载
public class ShowVideoActivity extends BaseActivity {
	RelativeLayout loadingLayout;
	ProgressBar progressBar;
	String localFilePath;
	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_video);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		videoView = (VideoView) findViewById(R.id.video_view);
		localFilePath = getIntent().getStringExtra("localpath");
		String remotePath = getIntent().getStringExtra("remotepath");
		// A null local path skips the file check. With no file and no remote path nothing loads
		// and the loading layout stays shown.
		if (localFilePath != null && new File(localFilePath).exists()) {
			showLocalVideo(localFilePath);
		} else if (!TextUtils.isEmpty(remotePath)) {
			// A path is built only when none was given: the video directory plus the remote URL's
			// last segment. Example: ".../v/abc" gives the video path + "/abc". A given but
			// missing path is used as the download target.
			if (localFilePath == null) localFilePath = PathUtil.getInstance().getVideoPath() + "/" + remotePath.substring(remotePath.lastIndexOf('/') + 1);
			Map<String, String> headers = new HashMap<String, String>();
			String secret = getIntent().getStringExtra("secret");
			if (!TextUtils.isEmpty(secret)) headers.put("share-secret", secret);
			EMChatManager.getInstance().downloadFile(remotePath, localFilePath, headers, new VideoDownloadCallback(this));
		}
	}

	void showLocalVideo(String path) {
		// Hides the loading layout before playback; the media controller adds play and seek
		// controls.
		loadingLayout.setVisibility(View.GONE);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.fromFile(new File(path)));
		videoView.start();
	}
}
