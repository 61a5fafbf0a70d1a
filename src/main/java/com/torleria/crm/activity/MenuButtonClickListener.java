package com.torleria.crm.activity;

import android.view.View;

/**
 * Opens or closes the map's menu (employees, customers, attendance).
 */
class MenuButtonClickListener implements View.OnClickListener {
    final BaiduMapFragment fragment;

    MenuButtonClickListener(BaiduMapFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        // Any state other than VISIBLE, including INVISIBLE, toggles to VISIBLE; VISIBLE toggles
        // to GONE.
        fragment.menuLayout.setVisibility(fragment.menuLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
