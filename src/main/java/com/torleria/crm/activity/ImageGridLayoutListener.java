/*
 * Works out the cell size once the grid has a width, then unregisters itself so this runs only
 * once.
 */
package com.torleria.crm.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.GridView;

import com.torleria.crm.video.util.DeviceUtil;

class ImageGridLayoutListener implements OnGlobalLayoutListener{
	final ImageGridFragment fragment;
	
	private final GridView gridView;
	
	ImageGridLayoutListener(ImageGridFragment fragment, GridView mGridView) {
		super();
		this.fragment = fragment;
		gridView = mGridView;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onGlobalLayout() {
		/**
		 * 通过计算gridview宽度/(图片大小+图片之间的距离)
		 * 得到列数; 再根据列数和gridview的宽度求出图片的宽度
		 */
		int columns = (int) Math.floor(gridView.getWidth()
				/ (fragment.imageThumbSize + fragment.imageThumbSpacing));
		// Example: width 720, thumb size 100 and spacing 4 give floor(720/104) = 6 columns, so
		// each cell is 720/6 - 4 = 116. A zero width gives 0 columns; the listener then stays
		// registered and tries again on the next layout pass.
		if (columns > 0) {
			int width = gridView.getWidth() / columns - fragment.imageThumbSpacing;
			fragment.adapter.setItemHeight(width);

			// removeOnGlobalLayoutListener exists from Jelly Bean on, and older versions only
			// offer removeGlobalOnLayoutListener.
			if (DeviceUtil.hasJellyBean()) {
				gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			} else {
				gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		}
	}
}
