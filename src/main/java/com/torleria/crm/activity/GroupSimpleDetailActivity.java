package com.torleria.crm.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.torleria.crm.R;

// 群简介：从服务器取群信息，可加入群（仅限成员的群为申请）
public class GroupSimpleDetailActivity extends BaseActivity {
	EMGroup group;
	String groupId;
	Button joinButton;
	ProgressBar loadingView;
	TextView nameText, ownerText, introductionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_simple_details);
		nameText = (TextView) findViewById(R.id.name);
		ownerText = (TextView) findViewById(R.id.tv_admin);
		introductionText = (TextView) findViewById(R.id.tv_introduction);
		joinButton = (Button) findViewById(R.id.btn_add_to_group);
		loadingView = (ProgressBar) findViewById(R.id.loading);
		// An EMGroup passed as groupinfo takes priority. Otherwise the bare groupId extra is used,
		// as when coming from the search.
		EMGroup info = (EMGroup) getIntent().getSerializableExtra("groupinfo");
		groupId = info != null ? info.getGroupId() : getIntent().getStringExtra("groupId");
		// Only the name can be shown at once, and only when groupinfo was passed. The rest comes
		// from the server request.
		if (info != null) nameText.setText(info.getGroupName());
		// Fetched on a background thread; the given text is what is shown if it fails.
		new Thread(new ServerRequestTask(this, getString(R.string.Failed_to_get_group_chat_information))).start();
	}

	// 加入群聊
	public void addToGroup(View view) {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("正在发送请求...");
		// Touching outside cannot close the dialog; JoinGroupTask closes it. Its texts cover
		// joining directly, sending a request, and failing.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		new Thread(new JoinGroupTask(this, "请求加入群聊", dialog, "已加入群聊", "已发送入群申请，等待群主同意", "加入群聊失败: ")).start();
	}
}
