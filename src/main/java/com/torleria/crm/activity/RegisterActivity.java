/*
 * Collects a company's registration details, checks them on the UI thread and submits them on a
 * background thread. onCreate binds the form, result views and button, attaches listeners that
 * receive this activity, and starts a logout task on its own thread. register reads every field,
 * reports the first failed check with a toast and focuses that field. Only when all checks pass
 * does it show a progress dialog and start a RegisterRunnable with the values, the client version
 * code, the dialog and an error string.
 */
package com.torleria.crm.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torleria.crm.CrmUtils;
import com.torleria.crm.R;

//注册账户
public class RegisterActivity extends BaseActivity {

    /**
     * These two inputs are package-private, unlike the other fields, so other classes in this
     * package can reach them.
     */
    EditText companyNameInput, enterpriseNoInput;
    private EditText contactInput, mobileInput, qqInput;
    private Button returnLoginButton; //返回登录界面的按钮
    LinearLayout registerLayout; //注册界面包含输入框(公司名称,企业号,联系人,手机号,QQ)
    LinearLayout resultLayout; //注册结果
    TextView resultText;

    /**
     * 返回
     */
    @Override
    public void back(View view) {
        // Closes this screen and returns to whatever activity is below it in the back stack.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        registerLayout = (LinearLayout) findViewById(R.id.ll_register);
        resultLayout = (LinearLayout) findViewById(R.id.ll_result);
        resultText = (TextView) findViewById(R.id.txt_result);
        returnLoginButton = (Button) findViewById(R.id.btn_returnlogin);
        returnLoginButton.setOnClickListener(new RegisterBackClickListener(this));
        companyNameInput = (EditText) findViewById(R.id.companyname);
        enterpriseNoInput = (EditText) findViewById(R.id.entno);
        contactInput = (EditText) findViewById(R.id.linkman);
        mobileInput = (EditText) findViewById(R.id.handset);
        qqInput = (EditText) findViewById(R.id.qq);
        companyNameInput.setOnFocusChangeListener(new RegisterCompanyFocusListener(this));

        //注销账号（网络请求在后台线程进行）
        new Thread(new RegisterLogoutRunnable()).start();
    }

    //向服务器发送注册消息
    public void register(View view) {
        // Every value is trimmed first, so a field holding only spaces counts as empty in the
        // checks below.
        final String company = companyNameInput.getText().toString().trim();
        final String entNo = enterpriseNoInput.getText().toString().trim();
        String linkman = contactInput.getText().toString().trim();
        final String tel = mobileInput.getText().toString().trim();
        // The QQ value is never checked and may reach the runnable as an empty string.
        String qq = qqInput.getText().toString().trim();
        // Checks run in a fixed order and stop at the first failure. For example, a blank contact
        // plus a bad mobile number shows only the contact message.
        if (TextUtils.isEmpty(company)) {
            Toast.makeText(RegisterActivity.this, "公司名称必须填写", Toast.LENGTH_SHORT).show();
            companyNameInput.requestFocus();
        } else if (company.length() < 4) {
            // Length counts Java chars after trimming. "abc" (3) fails, while four Chinese
            // characters (4) pass.
            Toast.makeText(RegisterActivity.this, "公司名称最少需要填写四个字", Toast.LENGTH_SHORT).show();
            companyNameInput.requestFocus();
        } else if (TextUtils.isEmpty(entNo)) {
            Toast.makeText(RegisterActivity.this, "登录名必须填写,建议使用公司简称的拼音", Toast.LENGTH_SHORT).show();
            enterpriseNoInput.requestFocus();
        } else if (TextUtils.isEmpty(linkman)) {
            Toast.makeText(RegisterActivity.this, "联系人必须填写", Toast.LENGTH_SHORT).show();
            contactInput.requestFocus();
        } else if (TextUtils.isEmpty(tel)) {
            Toast.makeText(RegisterActivity.this, "手机号码必须填写", Toast.LENGTH_SHORT).show();
            mobileInput.requestFocus();
        } else if (!CrmUtils.isMobileNumber(tel)) {
            Toast.makeText(RegisterActivity.this, "手机号码有误，请检查", Toast.LENGTH_SHORT).show();
            mobileInput.requestFocus();
        } else if (!TextUtils.isEmpty(company) && !TextUtils.isEmpty(entNo)) {
            //显示等待对话框
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage(getResources().getString(R.string.Is_the_registered));
            dialog.setCanceledOnTouchOutside(false); //点击对话框外部不能让对话框消失
            dialog.show();
            // Both strings are resolved here on the UI thread. This one is handed to the runnable
            // along with the dialog.
            final String networkAnomalies = getResources().getString(R.string.network_anomalies);
            // The version code goes to the runnable with the form values.
            final int versionCode = CrmUtils.getVersionCode(this); //获取当前客户端的版本号

            //在后台线程中提交注册信息
            new Thread(new RegisterRunnable(this, company, entNo, linkman, tel, qq, versionCode, dialog,
                    networkAnomalies)).start();
        }

    }

}
