/*
 * Opens one customer's view page. It sends empty message 9 to MainActivity's handler, then runs
 * GetData in CrmlistFragment's web view with the stored customer id.
 */
package com.torleria.crm.activity;

import android.view.View;

class CustomerDetailClickListener implements View.OnClickListener {

    private final String customerId;

    final BaiduMapFragment fragment;

    CustomerDetailClickListener(BaiduMapFragment fragment, String customerId) {
        this.fragment = fragment;
        this.customerId = customerId;
    }

    public void onClick(View v) {
        MainActivity.handler.sendEmptyMessage(9);
        // the id is placed inside a single-quoted JavaScript string literal
        String safeId = customerId == null ? null : customerId.replace("\\", "\\\\").replace("'", "\\'");
        CrmlistFragment.webView.sendJavascript("GetData('ac=view', '../customer/customerview.aspx', '" + safeId + "', '');");
    }
}
