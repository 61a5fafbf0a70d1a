package com.torleria.crm.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.VideoMessageBody;

import java.io.File;

/** Opens the viewer of a tapped image, video, file or location message. */
class ChatMessageClickListener implements AdapterView.OnItemClickListener {
	final ChatActivity activity;

	ChatMessageClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EMMessage message = activity.adapter.getItem(position);
		Intent intent;
		switch (message.getType()) {
		case IMAGE:
			ImageMessageBody image = (ImageMessageBody) message.getBody();
			intent = new Intent(activity, ShowBigImage.class);
			// A local copy is opened only if the file still exists. Otherwise the viewer gets the
			// remote URL and secret.
			if (image.getLocalUrl() != null && new File(image.getLocalUrl()).exists()) {
				intent.putExtra("uri", Uri.fromFile(new File(image.getLocalUrl())));
			} else {
				intent.putExtra("remotepath", image.getRemoteUrl()).putExtra("secret", image.getSecret());
			}
			break;
		case VIDEO:
			VideoMessageBody video = (VideoMessageBody) message.getBody();
			// Local and remote sources are passed together to the player.
			intent = new Intent(activity, ShowVideoActivity.class).putExtra("localpath", video.getLocalUrl())
					.putExtra("remotepath", video.getRemoteUrl()).putExtra("secret", video.getSecret());
			break;
		case FILE:
			// The whole file body is passed as the extra.
			intent = new Intent(activity, ShowNormalFileActivity.class).putExtra("msgbody", (NormalFileMessageBody) message.getBody());
			break;
		case LOCATION:
			LocationMessageBody location = (LocationMessageBody) message.getBody();
			// The latitude extra puts BaiduMapActivity in display mode instead of locating.
			intent = new Intent(activity, BaiduMapActivity.class).putExtra("latitude", location.getLatitude())
					.putExtra("longitude", location.getLongitude()).putExtra("address", location.getAddress());
			break;
		default:
			// Text and other message types open nothing.
			return;
		}
		activity.startActivity(intent);
	}
}
