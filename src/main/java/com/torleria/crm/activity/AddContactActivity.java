package com.torleria.crm.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.torleria.crm.R;

// 添加好友：向对方发送好友请求
public class AddContactActivity extends BaseActivity {
    String contactName;
    ProgressDialog progressDialog;
    private EditText nameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        nameInput = (EditText) findViewById(R.id.edit_note);
    }

    public void addContact(View view) {
        // Trimming makes a name of only spaces count as empty.
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入对方的聊天账号", Toast.LENGTH_SHORT).show();
        } else if (name.equals(EMChatManager.getInstance().getCurrentUser())) {
            Toast.makeText(this, "不能添加自己", Toast.LENGTH_SHORT).show();
        } else {
            contactName = name;
            // The four-argument dialog cannot be cancelled by the user, so it stays up until the
            // request finishes.
            progressDialog = ProgressDialog.show(this, "", "正在发送请求...", true);
            // The request runs off the UI thread and reads contactName from this activity.
            new Thread(new AddContactRunnable(this)).start();
        }
    }
}
