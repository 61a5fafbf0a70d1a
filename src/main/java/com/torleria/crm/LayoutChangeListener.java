package com.torleria.crm;

import android.view.ViewTreeObserver;

class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SoftInputResizer helper;

    LayoutChangeListener(SoftInputResizer helper) {
        this.helper = helper;
    }

    /**
     * Fires on every layout pass. resizeContent returns early when the height is unchanged.
     */
    public void onGlobalLayout() {
        this.helper.resizeContent();
    }
}
