/*
 * Collapses the result panel: the hide and show buttons swap visibility, the result scroll view is
 * hidden, and the button column moves back to the parent's right edge.
 */
package com.torleria.crm.activity;

import android.view.View;
import android.widget.RelativeLayout;

class CollapsePanelClickListener implements View.OnClickListener {

    final BaiduMapFragment fragment;

    CollapsePanelClickListener(BaiduMapFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        // 收起结果面板
        this.fragment.hideResultButton.setVisibility(View.GONE);
        this.fragment.showResultButton.setVisibility(View.VISIBLE);
        this.fragment.resultScroll.setVisibility(View.GONE);

        RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) this.fragment.buttonLayout.getLayoutParams();
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // An anchor of 0 clears the LEFT_OF rule that ExpandPanelClickListener sets, so only
        // ALIGN_PARENT_RIGHT positions the buttons.
        buttonParams.addRule(RelativeLayout.LEFT_OF, 0);
        this.fragment.buttonLayout.setLayoutParams(buttonParams);
    }
}
