package com.torleria.crm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torleria.crm.R;

// 首次启动的引导页，按钮进入登录
public class GuideActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
    }

    public void startLogin(View view) {
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing removes the guide, so pressing back from login does not return to it.
        finish();
    }
}
