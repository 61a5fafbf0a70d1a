package com.torleria.crm.activity;

import android.content.Intent;
import android.view.View;

import com.torleria.crm.model.UserInfo;

/**
 * Opens the account detail screen for the given user, keyed by username.
 */
class AccountDetailNavClickListener implements View.OnClickListener {

    private final UserInfo user;

    final BaiduMapFragment fragment;

    AccountDetailNavClickListener(BaiduMapFragment param, UserInfo user) {
        this.fragment = param;
        this.user = user;
    }

    public void onClick(View v) {
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), AccountDetailActivity.class).putExtra("userId", this.user.getUsername()));
    }
}
