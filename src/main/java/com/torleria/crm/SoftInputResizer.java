package com.torleria.crm;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

/**
 * Resizes the activity's content view so it stays above the soft keyboard.
 */
public class SoftInputResizer {
    private View contentChild;
    private int statusBarHeight = 0;
    private FrameLayout.LayoutParams contentParams;
    FrameLayout contentFrame;
    private int lastVisibleHeight;

    private SoftInputResizer(Activity activity) {
        // Must run after setContentView, because getChildAt(0) needs the content frame to have a
        // child.
        this.contentFrame = (FrameLayout)activity.findViewById(android.R.id.content);
        this.statusBarHeight = this.getStatusBarHeight();
        this.contentChild = this.contentFrame.getChildAt(0);
        // The registered listener keeps this instance alive, so assist holds no reference.
        this.contentChild.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this));
        this.contentParams = (FrameLayout.LayoutParams)this.contentChild.getLayoutParams();
    }

    final void resizeContent() {
        int visibleHeight = this.computeVisibleHeight();
        if(visibleHeight != this.lastVisibleHeight) {
            int rootHeight = this.contentChild.getRootView().getHeight();
            int hiddenHeight = rootHeight - visibleHeight;
            // more than a quarter of the screen covered means the soft keyboard is shown
            if(hiddenHeight > rootHeight / 4) {
                // Example: root 1920 and visible 1000 give hidden 920, which exceeds 480. The
                // height becomes 1000 plus 102 dp in pixels.
                this.contentParams.height = rootHeight - hiddenHeight + PhoneReceiver.dpToPx(this.contentFrame.getContext(), 102.0F);
            } else {
                this.contentParams.height = rootHeight - this.statusBarHeight;
            }

            this.contentChild.requestLayout();
            // Starts at 0, so the first layout pass with a nonzero height always resizes.
            this.lastVisibleHeight = visibleHeight;
        }

    }

    public static void assist(Activity activity) {
        new SoftInputResizer(activity);
    }

    private int computeVisibleHeight() {
        Rect rect = new Rect();
        this.contentChild.getWindowVisibleDisplayFrame(rect);
        int height = rect.bottom - rect.top;
        return height;
    }

    private int getStatusBarHeight() {
        // Pixel value used when the reflected lookup fails.
        int height = 38;

        try {
            // reads the internal status_bar_height dimension id by reflection
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimen = dimenClass.newInstance();
            Field field = dimenClass.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(dimen).toString());
            height = this.contentFrame.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return height;
    }
}
