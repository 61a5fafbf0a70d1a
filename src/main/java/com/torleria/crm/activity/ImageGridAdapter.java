/*
 * Grid adapter for picking media. Position 0 is a camera tile, and each later position shows one
 * entry of the fragment's mediaList with its duration and size, with the thumbnail loaded through
 * the fragment's image loader. ImageGridLayoutListener sets the cell height once the grid width is
 * known, and one shared LayoutParams of that height is applied to the cells.
 */
package com.torleria.crm.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.util.DateUtils;
import com.easemob.util.TextFormater;
import com.torleria.crm.R;
import com.torleria.crm.domain.MediaItem;
import com.torleria.crm.widget.RecyclingImageView;

class ImageGridAdapter extends BaseAdapter{
	final ImageGridFragment fragment;
	
	/**
	 * Stays 0 until setItemHeight runs; until then the shared params fill the parent.
	 */
	private int itemHeight = 0;
	/**
	 * One instance is shared by every cell. It is replaced, not changed, on resize, so older cells
	 * keep the old height until getView resets them.
	 */
	private RelativeLayout.LayoutParams itemParams;
	private final Context context;
	
	public ImageGridAdapter(ImageGridFragment imageGridFragment, Context context) {
		super();
		fragment = imageGridFragment;
		this.context = context;
		itemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
	}

	public void setItemHeight(int height) {
		// A repeated height returns early, which avoids a needless loader resize and redraw.
		if (height == itemHeight) {
			return;
		}
		itemHeight = height;
		itemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				itemHeight);
		// The loader gets the new size so thumbnails are decoded for the adjusted cell.
		fragment.imageLoader.setImageSize(height); // 需要传入调整后的大小
		// Redraws the grid so visible cells get the new params through getView.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One extra slot holds the camera tile, so an empty list still gives a count of 1.
		return fragment.mediaList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 returns null, and position n maps to mediaList index n-1.
		return position == 0 ? null : fragment.mediaList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageGridViewHolder holder;
		// Views are inflated once, and later calls reuse them through the holder kept in the tag.
		if (convertView == null) {
			holder = new ImageGridViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.choose_griditem, parent, false);
			holder.image = (RecyclingImageView) convertView.findViewById(R.id.imageView);
			holder.videoIcon = (ImageView) convertView.findViewById(R.id.video_icon);
			holder.lengthText = (TextView) convertView
					.findViewById(R.id.chatting_length_iv);
			holder.sizeText = (TextView) convertView.findViewById(R.id.chatting_size_iv);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.image.setLayoutParams(itemParams);

			convertView.setTag(holder);
		} else {
			holder = (ImageGridViewHolder) convertView.getTag();
		}
		// 判断是否下拉到新的item，给item重新赋值LayoutParams对象，否则调整大小无效
		if (holder.image.getLayoutParams().height != itemHeight) {
			holder.image.setLayoutParams(itemParams);
		}
		
		String footage = fragment.getResources().getString(R.string.Video_footage);
		// Icons and texts are set on both branches because a recycled view may come from the other
		// kind of cell.
		if (position == 0) {
			holder.videoIcon.setVisibility(View.GONE);
			holder.lengthText.setVisibility(View.GONE);
			holder.sizeText.setText(footage);
			// 第0个item显示'拍照'图标
			holder.image.setImageResource(R.drawable.actionbar_camera_icon);
		} else {
			holder.videoIcon.setVisibility(View.VISIBLE);
		    MediaItem mediaItem = fragment.mediaList.get(position - 1);
			holder.lengthText.setVisibility(View.VISIBLE);
			holder.lengthText.setText(DateUtils.toTime(mediaItem.duration));
			holder.sizeText.setText(TextFormater.getDataSize(mediaItem.size));
			// The placeholder is set first so a recycled cell does not show its previous thumbnail
			// while the new one loads.
			holder.image.setImageResource(R.drawable.empty_photo);
			fragment.imageLoader.loadImage(mediaItem.filePath, holder.image);
		}

		return convertView;
	}
	
}
