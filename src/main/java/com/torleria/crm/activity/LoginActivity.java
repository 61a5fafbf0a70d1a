package com.torleria.crm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torleria.crm.PhoneReceiver;
import com.torleria.crm.R;

public class LoginActivity extends BaseActivity {
    EditText entNoInput, userNameInput, passwordInput;
    /**
     * LoginRunnable checks this to drop replies that come after the login is cancelled.
     */
    boolean loginInProgress;
    String hxId, password;
    ProgressDialog progressDialog;
    int expireDays;
    final LoginExpiryHandler expiryHandler = new LoginExpiryHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Settings are read from the database when none are loaded yet, before the fields below
        // are filled from them.
        if (PhoneReceiver.serverUrl == null) PhoneReceiver.upgradeDatabase(this);
        entNoInput = (EditText) findViewById(R.id.login_entno);
        userNameInput = (EditText) findViewById(R.id.login_username);
        passwordInput = (EditText) findViewById(R.id.login_password);
        entNoInput.setText(PhoneReceiver.entNo);
        userNameInput.setText(PhoneReceiver.userName);
        findViewById(R.id.btn_demo).setOnClickListener(new DemoLoginClickListener(this));
    }

    public void login(View view) {
        String entNo = entNoInput.getText().toString().trim();
        String userName = userNameInput.getText().toString().trim();
        String pwd = passwordInput.getText().toString().trim();
        // The first empty field is reported, checked in the order enterprise number, user name,
        // password.
        String empty = TextUtils.isEmpty(entNo) ? "企业号不能为空" : TextUtils.isEmpty(userName) ? "用户名不能为空"
                : TextUtils.isEmpty(pwd) ? "密码不能为空" : null;
        if (empty != null) {
            Toast.makeText(this, empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before the thread starts so LoginRunnable sees the login as active.
        loginInProgress = true;
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new LoginCancelListener(this));
        progressDialog.setMessage("正在登录...");
        progressDialog.show();
        // The network request must not run on the UI thread.
        new Thread(new LoginRunnable(this, entNo, userName, pwd)).start();
    }

    // 聊天数据载入后，从服务器取通讯录、群组和黑名单
    void onLoginDataLoaded() {
        MainActivity.fetchContacts();
        MainActivity.fetchGroups();
        MainActivity.fetchBlackList();
    }

    public void openRegister(View view) {
        startActivity(new Intent(this, RegisterActivity.class));
    }
}
