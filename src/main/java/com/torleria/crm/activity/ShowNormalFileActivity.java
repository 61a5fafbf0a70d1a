package com.torleria.crm.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.util.FileUtils;
import com.torleria.crm.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

// 下载聊天中的文件，完成后打开；失败时删掉残缺文件并提示原因
public class ShowNormalFileActivity extends BaseActivity {
	ProgressBar progressBar;
	File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_file);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// The msgbody extra is required; every later step reads it.
		NormalFileMessageBody body = getIntent().getParcelableExtra("msgbody");
		((TextView) findViewById(R.id.tv_file_name)).setText(body.getFileName());
		// The local URL is also the download target, so a finished download is found here next
		// time.
		file = new File(body.getLocalUrl());
		if (file.exists()) { // 本地已有（如自己发出的文件）：直接打开
			FileUtils.openFile(file, this);
			// Finishes at once, leaving only the opened file.
			finish();
			return;
		}
		Map<String, String> headers = new HashMap<String, String>();
		if (!TextUtils.isEmpty(body.getSecret())) headers.put("share-secret", body.getSecret());
		// The callback gets this activity, so it can reach file and progressBar.
		EMChatManager.getInstance().downloadFile(body.getRemoteUrl(), body.getLocalUrl(), headers, new FileDownloadCallback(this));
	}
}
