/*
 * Holds the views of one grid cell so ImageGridAdapter can reuse them from the view's tag instead
 * of looking them up again. The adapter fills the fields right after inflating the cell.
 */
package com.torleria.crm.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.torleria.crm.widget.RecyclingImageView;

class ImageGridViewHolder {
	final ImageGridAdapter adapter;
	
	RecyclingImageView image;
	ImageView videoIcon;
	TextView lengthText;
	TextView sizeText;
	
	ImageGridViewHolder(ImageGridAdapter imageGridAdapterToUse) {
		adapter = imageGridAdapterToUse;
	}

}
