/*
 * Expands the result panel: the show and hide buttons swap visibility, and the result scroll view
 * becomes visible.
 */
package com.torleria.crm.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.torleria.crm.R;

class ExpandPanelClickListener implements View.OnClickListener {

    final BaiduMapFragment fragment;

    ExpandPanelClickListener(BaiduMapFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        // 展开结果面板
        this.fragment.showResultButton.setVisibility(View.GONE);
        this.fragment.hideResultButton.setVisibility(View.VISIBLE);
        this.fragment.resultScroll.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) this.fragment.buttonLayout.getLayoutParams();
        // Clearing ALIGN_PARENT_RIGHT with anchor 0 and setting LEFT_OF rl_result places the
        // buttons beside the panel; CollapsePanelClickListener reverses both rules.
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        buttonParams.addRule(RelativeLayout.LEFT_OF, R.id.rl_result);
        this.fragment.buttonLayout.setLayoutParams(buttonParams);
    }
}
