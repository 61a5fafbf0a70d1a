package com.torleria.crm.activity;

import android.os.Bundle;

import com.torleria.crm.R;

/** Hosts ImageGridFragment: choose or record a video for the chat. */
public class ImageGridActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		// On recreation the fragment manager restores the fragment itself. Adding it again would
		// stack a second grid.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new ImageGridFragment()).commit();
		}
	}
}
