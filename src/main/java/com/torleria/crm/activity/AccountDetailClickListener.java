/*
 * Opens AccountDetailActivity from the map fragment when tapped. The row's user is fixed when the
 * listener is built, and that user's username is passed as the "userId" extra.
 */
package com.torleria.crm.activity;

import android.content.Intent;
import android.view.View;

import com.torleria.crm.model.UserInfo;

class AccountDetailClickListener implements View.OnClickListener {

    private final UserInfo user;

    final BaiduMapFragment fragment;

    AccountDetailClickListener(BaiduMapFragment fragment, UserInfo user) {
        this.fragment = fragment;
        this.user = user;
    }

    public void onClick(View v) {
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), AccountDetailActivity.class).putExtra("userId", this.user.getUsername()));
    }
}
