/*
 * Pauses the fragment's image loading while the grid is flung and resumes it when the fling ends.
 */
package com.torleria.crm.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.torleria.crm.video.util.DeviceUtil;

// 用来在滑动过程中减少图片加载，从而减少卡顿
class ImageGridScrollListener implements OnScrollListener{
	final ImageGridFragment fragment;
	
	ImageGridScrollListener(ImageGridFragment imageGridFragment) {
		fragment = imageGridFragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
			// The pause applies only below Honeycomb; newer devices keep loading during a fling.
			if (!DeviceUtil.hasHoneycomb()) {
				fragment.imageLoader.setPauseWork(true);
			}
		} else {
			// Idle and touch scrolling both resume loading, so a pause set during a fling is
			// cleared when the fling ends.
			fragment.imageLoader.setPauseWork(false);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

}
