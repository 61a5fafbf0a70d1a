package com.torleria.crm.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.torleria.crm.R;

// 新建群聊
public class NewGroupActivity extends BaseActivity {
	ProgressDialog progressDialog;
	private EditText groupNameInput, introductionInput;
	private CheckBox membersOnlyCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_group);
		groupNameInput = (EditText) findViewById(R.id.edit_group_name);
		introductionInput = (EditText) findViewById(R.id.edit_group_introduction);
		membersOnlyCheck = (CheckBox) findViewById(R.id.cb_member_inviter);
	}

	// 保存：在后台线程创建群
	public void save(View view) {
		// The name is trimmed first, so a name of only spaces is rejected.
		String name = groupNameInput.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "群名称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在创建群聊...");
		// Outside touches cannot close the dialog while the group is being created.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// The thread gets the text and checkbox values read now, so later edits do not change the
		// request. Only the name is required; the introduction may be empty.
		new Thread(new CreateGroupTask(this, name, introductionInput.getText().toString().trim(), membersOnlyCheck.isChecked())).start();
	}
}
