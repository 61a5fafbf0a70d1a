package com.torleria.crm.activity;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The marker info panel's views, kept as the panel's tag.
 */
class InfoViewHolder {
    final BaiduMapFragment fragment;
    ImageView image, driverButton, busButton, walkButton;
    TextView name, distance, time;
    ImageButton closeButton;
    Button showKhButton;
    RelativeLayout openKhLayout, dhLayout;

    /**
     * Only the fragment is set here; the view fields are assigned after construction.
     */
    InfoViewHolder(BaiduMapFragment fragment) {
        this.fragment = fragment;
    }
}
