package com.torleria.crm.activity;

import android.view.View;

// 注册结果页的"返回登录"：关闭注册界面，回到其下的登录界面
class RegisterBackClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterBackClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only finishes; no result is set for the screen below.
        activity.finish();
    }
}
