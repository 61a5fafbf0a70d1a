// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib): a left menu laid
// behind the activity's content, which moves aside to show it. Only what the program calls.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int SLIDING_CONTENT = 1;

    private final FrameLayout behind;
    private final FrameLayout above;
    private int behindWidth, behindOffset;
    private boolean menuShowing;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        behind.setVisibility(View.INVISIBLE);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Moves the activity's content views into this view and puts this in their place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            above.addView(child);
        }
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutRes) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, behind, true);
    }

    /**
     * The content jumps aside and back at once in this stub, while the library's showMenu() and
     * showContent() animate the slide.
     */
    public void showMenu() {
        int w = behindWidth > 0 ? behindWidth : Math.max(0, getWidth() - behindOffset);
        behind.getLayoutParams().width = w > 0 ? w : LayoutParams.MATCH_PARENT;
        behind.setVisibility(View.VISIBLE);
        above.setTranslationX(w);
        menuShowing = true;
        requestLayout();
    }

    public void showContent() {
        above.setTranslationX(0);
        behind.setVisibility(View.INVISIBLE);
        menuShowing = false;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    // The menu is always on the left and opens by showMenu() only, without shadow or fade: these change nothing.
    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int touchMode) {
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setFadeDegree(float degree) {
    }
}
