package com.torleria.crm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMGroupManager;
import com.torleria.crm.R;

// 群聊列表：第一行新建群聊，其余为已加入的群；可按群号查找并加入群
public class GroupsActivity extends BaseActivity {
	GroupAdapter groupAdapter;
	ProgressBar progressBar;
	SwipeRefreshLayout swipeRefreshLayout;
	InputMethodManager inputMethodManager;
	/**
	 * Created while the activity is constructed on the UI thread, so it posts to the main looper.
	 */
	final Handler handler = new Handler();
	private EditText groupIdInput;
	private GroupsSyncListener syncListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groups);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		groupIdInput = (EditText) findViewById(R.id.et_group_id);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		swipeRefreshLayout.setOnRefreshListener(new GroupsRefreshListener(this));
		ListView listView = (ListView) findViewById(R.id.list);
		// The "新建群聊" header takes list position 0, so list positions run one ahead of adapter
		// positions.
		View header = getLayoutInflater().inflate(R.layout.row_group, listView, false);
		((TextView) header.findViewById(R.id.name)).setText("新建群聊");
		listView.addHeaderView(header);
		groupAdapter = new GroupAdapter(this);
		listView.setAdapter(groupAdapter);
		listView.setOnItemClickListener(new GroupItemClickListener(this));
		listView.setOnTouchListener(new GroupsTouchListener(this));
		syncListener = new GroupsSyncListener(this);
		// Removed again in onDestroy. Without that, the helper would keep a destroyed activity
		// reachable.
		HXSDKHelper.getInstance().addSyncGroupListener(syncListener);
		// The progress bar is hidden at once only when groups have already synced with the server.
		if (HXSDKHelper.getInstance().isGroupsSyncedWithServer()) progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume so groups created or joined on other screens appear.
		refresh();
	}

	@Override
	protected void onDestroy() {
		HXSDKHelper.getInstance().removeSyncGroupListener(syncListener);
		super.onDestroy();
	}

	void refresh() {
		// The whole list is replaced each time, so duplicates never build up.
		groupAdapter.clear();
		groupAdapter.addAll(EMGroupManager.getInstance().getAllGroups());
	}

	// 按群号查找群
	public void searchGroup(View view) {
		// Trimmed, so input made only of spaces counts as empty.
		String id = groupIdInput.getText().toString().trim();
		if (TextUtils.isEmpty(id)) {
			Toast.makeText(this, "请输入群号", Toast.LENGTH_SHORT).show();
			return;
		}
		startActivity(new Intent(this, GroupSimpleDetailActivity.class).putExtra("groupId", id));
	}
}
