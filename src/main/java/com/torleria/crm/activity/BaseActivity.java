package com.torleria.crm.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

// 各界面的基类，标题栏的返回按钮调用 back
public class BaseActivity extends FragmentActivity {
    /**
     * Bound from layouts by name. Finishing the activity is the back action.
     */
    public void back(View view) {
        finish();
    }
}
