package com.torleria.crm.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.torleria.crm.R;
import com.torleria.crm.domain.MediaItem;
import com.torleria.crm.video.util.VideoThumbLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's videos as a grid; cell 0 records a new one. The choice goes back to the caller as
 * extras path and dur (ms).
 */
public class ImageGridFragment extends Fragment implements AdapterView.OnItemClickListener {
	static final int REQUEST_RECORD = 100;
	/**
	 * The order matters: reads use index 0 for the path, 1 for the duration in ms and 2 for the
	 * size.
	 */
	static final String[] COLUMNS = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
	int imageThumbSize;
	int imageThumbSpacing;
	ImageGridAdapter adapter;
	VideoThumbLoader imageLoader;
	List<MediaItem> mediaList = new ArrayList<MediaItem>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
		imageThumbSpacing = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);
		imageLoader = new VideoThumbLoader(imageThumbSize);
		adapter = new ImageGridAdapter(this, getActivity());
		// Queried once on the UI thread. A null cursor leaves the list empty, so the grid holds
		// only the record cell.
		Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, COLUMNS,
				null, null, MediaStore.Video.Media.DEFAULT_SORT_ORDER);
		if (cursor == null) return;
		while (cursor.moveToNext()) {
			mediaList.add(new MediaItem(cursor.getString(0), cursor.getInt(1), cursor.getLong(2)));
		}
		cursor.close();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.image_grid_fragment, container, false);
		GridView gridView = (GridView) view.findViewById(R.id.gridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnScrollListener(new ImageGridScrollListener(this));
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ImageGridLayoutListener(this, gridView));
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Cell 0 records a new video, so the list is offset by one. For example, position 3 maps
		// to mediaList index 2.
		if (position == 0) {
			startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_RECORD);
		} else {
			MediaItem item = mediaList.get(position - 1);
			sendBack(item.filePath, item.duration);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes, a cancelled recording and a result without a URI are all ignored,
		// and the grid stays open.
		if (requestCode != REQUEST_RECORD || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
		Cursor cursor = getActivity().getContentResolver().query(data.getData(), COLUMNS, null, null, null);
		if (cursor == null) return;
		// Only the first row is used; if it is missing, nothing is sent back.
		if (cursor.moveToFirst()) sendBack(cursor.getString(0), cursor.getInt(1));
		cursor.close();
	}

	private void sendBack(String path, int duration) {
		// The caller reads the extras "path" and "dur". This activity closes right after.
		getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("path", path).putExtra("dur", duration));
		getActivity().finish();
	}
}
