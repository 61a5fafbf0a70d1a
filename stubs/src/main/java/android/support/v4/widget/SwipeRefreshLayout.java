// Stand-in for the support library's SwipeRefreshLayout (support-v4 r7 lacks it): holds one child,
// a downward pull from the top of that child fires onRefresh. Own code, no spinner drawing.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY = -1;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Only the flag changes here; the support library's version also shows or hides its spinner.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private float threshold() {
        return 64 * getResources().getDisplayMetrics().density;
    }

    // Takes the gesture over once the child is at its top and the finger has moved down far enough.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (!isEnabled() || refreshing || (child != null && child.canScrollVertically(-1))) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downY >= 0) return ev.getY() - downY > threshold() / 4;
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (downY >= 0 && ev.getY() - downY > threshold() && !refreshing) {
                    refreshing = true;
                    if (listener != null) listener.onRefresh();
                }
                downY = -1;
                return true;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                return true;
        }
        return downY >= 0;
    }
}
