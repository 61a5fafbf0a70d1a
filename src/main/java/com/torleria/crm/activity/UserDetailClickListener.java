package com.torleria.crm.activity;

import android.content.Intent;
import android.view.View;

import com.torleria.crm.model.UserInfo;

/**
 * A colleague's avatar in the position list opens the colleague's card.
 */
class UserDetailClickListener implements View.OnClickListener {
    final EmployeeLoadTask loadTask;
    private final UserInfo user;

    UserDetailClickListener(EmployeeLoadTask loadTask, UserInfo user) {
        this.loadTask = loadTask;
        this.user = user;
    }

    public void onClick(View v) {
        BaiduMapFragment fragment = loadTask.mapFragment;
        fragment.startActivity(new Intent(fragment.getActivity(), AccountDetailActivity.class).putExtra("userId", user.getUsername()));
    }
}
