package com.torleria.crm.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.easemob.chat.EMChatManager;
import com.torleria.crm.R;
import com.torleria.crm.utils.BitmapCache;
import com.torleria.crm.utils.ImagePathUtils;
import com.torleria.crm.widget.photoview.PhotoView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

// 查看大图：本地有图直接显示，否则下载原图并显示进度；点击关闭
public class ShowBigImage extends BaseActivity {
	ProgressDialog progressDialog;
	PhotoView image;
	int defaultImage = R.drawable.empty_photo;
	String localFilePath;
	Bitmap bitmap;
	boolean isDownloaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_image);
		image = (PhotoView) findViewById(R.id.image);
		image.setOnPhotoTapListener(new BigImageTapCloseListener(this));
		image.setOnViewTapListener(new BigImageViewTapCloseListener(this));
		Uri uri = getIntent().getParcelableExtra("uri");
		String remotePath = getIntent().getStringExtra("remotepath");
		// An existing local file wins; a uri whose file is gone falls through to the remote path.
		if (uri != null && new File(uri.getPath()).exists()) {
			localFilePath = uri.getPath();
			bitmap = BitmapCache.getInstance().get(localFilePath);
			if (bitmap == null) {
				// run() is called directly, so the image loads on the UI thread during onCreate.
				new ScaledImageLoadTask(new ImageLoadController(this, null)).run();
			} else {
				image.setImageBitmap(bitmap);
			}
		} else if (!TextUtils.isEmpty(remotePath)) {
			String prompt = "下载图片: ";
			// Outside touches cannot dismiss the download dialog.
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(prompt + "0%");
			progressDialog.show();
			localFilePath = ImagePathUtils.getImageFilePath(remotePath);
			Map<String, String> headers = new HashMap<String, String>();
			String secret = getIntent().getStringExtra("secret");
			// The share-secret header is added only for a non-empty secret.
			if (!TextUtils.isEmpty(secret)) headers.put("share-secret", secret);
			EMChatManager.getInstance().downloadFile(remotePath, localFilePath, headers, new ImageLoadController(this, prompt));
		} else {
			// With neither a usable file nor a remote path, the placeholder is shown.
			image.setImageResource(defaultImage);
		}
	}

	// 下载过原图时告诉聊天界面刷新
	@Override
	public void finish() {
		// Without a download the result stays the default RESULT_CANCELED.
		if (isDownloaded) setResult(Activity.RESULT_OK);
		super.finish();
	}
}
