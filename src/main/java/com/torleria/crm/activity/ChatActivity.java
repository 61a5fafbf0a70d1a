package com.torleria.crm.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.torleria.crm.ChatSession;
import com.torleria.crm.CrmUtils;
import com.torleria.crm.R;

import java.io.File;

/** One conversation (extras chatType 1 single, 2 group, 3 room; userId or groupId): its messages and sending. */
public class ChatActivity extends BaseActivity implements EMEventListener {
	/**
	 * Request codes are matched in onActivityResult.
	 */
	static final int REQUEST_LOCATION = 1;
	static final int REQUEST_VIDEO = 2;
	int chatType;
	String toChatUsername;
	EMConversation conversation;
	ListView listView;
	ChatMessageAdapter adapter;
	private EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// Defaults to 1, a single chat, when the extra is missing.
		chatType = getIntent().getIntExtra("chatType", 1);
		String title;
		if (chatType == 1) {
			// For a single chat, the user id is both the title and the conversation key.
			toChatUsername = title = getIntent().getStringExtra("userId");
			conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		} else {
			toChatUsername = title = getIntent().getStringExtra("groupId");
			// Voice and video calls are offered only in single chats.
			findViewById(R.id.btn_voice_call).setVisibility(View.GONE);
			findViewById(R.id.btn_video_call).setVisibility(View.GONE);
			EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
			// Falls back to the group id when the group is not known locally.
			if (group != null) title = group.getGroupName();
			// chatType 2 is a group chat. Any other value except 1 is treated as a chat room.
			conversation = EMChatManager.getInstance().getConversationByType(toChatUsername, chatType == 2
					? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.ChatRoom);
		}
		((TextView) findViewById(R.id.name)).setText(title);
		editText = (EditText) findViewById(R.id.et_sendmessage);
		listView = (ListView) findViewById(R.id.list);
		adapter = new ChatMessageAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ChatMessageClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// call records and messages may have been added while away
		refresh();
		((ChatSession) ChatSession.getInstance()).addActivity(this);
		// The listener is active only between onResume and onStop, where both registrations are
		// undone.
		EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[] {EMNotifierEvent.Event.EventNewMessage});
	}

	@Override
	protected void onStop() {
		EMChatManager.getInstance().unregisterEventListener(this);
		((ChatSession) ChatSession.getInstance()).removeActivity(this);
		super.onStop();
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		EMMessage message = (EMMessage) event.getData();
		// For a single chat the sender identifies the conversation. For group and room messages,
		// the target id does.
		String from = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
		if (toChatUsername.equals(from)) {
			runOnUiThread(new ChatRefreshTask(this));
		} else {
			// Messages for other conversations only raise a notification.
			HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
		}
	}

	void refresh() {
		// Showing the list marks every message in the conversation as read.
		conversation.resetUnreadMsgCount();
		adapter.messages = conversation.getAllMessages();
		adapter.notifyDataSetChanged();
		listView.setSelection(adapter.getCount() - 1);
	}

	public void send(View view) {
		String text = editText.getText().toString();
		// Whitespace-only input is not sent. Otherwise the text is sent untrimmed.
		if (text.trim().length() == 0) return;
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(text));
		sendMessage(message);
		editText.setText("");
	}

	public void sendLocation(View view) {
		startActivityForResult(new Intent(this, BaiduMapActivity.class), REQUEST_LOCATION);
	}

	public void sendVideo(View view) {
		startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_VIDEO);
	}

	public void voiceCall(View view) {
		startActivity(new Intent(this, VoiceCallActivity.class).putExtra("username", toChatUsername).putExtra("isComingCall", false));
	}

	public void videoCall(View view) {
		startActivity(new Intent(this, VideoCallActivity.class).putExtra("username", toChatUsername).putExtra("isComingCall", false));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and results without data are ignored.
		if (resultCode != RESULT_OK || data == null) return;
		if (requestCode == REQUEST_LOCATION) {
			String address = data.getStringExtra("address");
			// A location without an address is not sent.
			if (address == null || address.length() == 0) {
				Toast.makeText(this, "无法获取到您的位置信息", Toast.LENGTH_SHORT).show();
				return;
			}
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
			message.addBody(new LocationMessageBody(address, data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0)));
			sendMessage(message);
		} else if (requestCode == REQUEST_VIDEO) {
			File video = new File(data.getStringExtra("path"));
			// If no thumbnail can be made, the thumb path is empty and sending still goes ahead.
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(video.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
			String thumb = bitmap == null ? "" : CrmUtils.saveBitmapToSdCard("video", "thvideo" + System.currentTimeMillis() + ".jpg", bitmap);
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VIDEO);
			// dur is in milliseconds and the body takes whole seconds, so 65400 ms becomes 65.
			message.addBody(new VideoMessageBody(video, thumb, data.getIntExtra("dur", 0) / 1000, video.length()));
			sendMessage(message);
		}
	}

	private void sendMessage(EMMessage message) {
		// chatType 1 leaves the message with the type it was created with.
		if (chatType == 2) message.setChatType(EMMessage.ChatType.GroupChat);
		else if (chatType == 3) message.setChatType(EMMessage.ChatType.ChatRoom);
		message.setReceipt(toChatUsername);
		// The message is added locally before sending so that refresh lists it at once. With no
		// callback, a failed send shows only through the message status.
		conversation.addMessage(message);
		EMChatManager.getInstance().sendMessage(message, null);
		refresh();
	}
}
