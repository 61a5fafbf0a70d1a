package com.torleria.crm.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torleria.crm.R;

// 联系人电话: 拨打或发短信
public class ContextMenuTel extends BaseActivity {
	private String tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_context_menu_tel);
		tel = getIntent().getStringExtra("tel");
		((TextView) findViewById(R.id.tel)).setText(tel);
	}

	public void call(View view) {
		// ACTION_DIAL only opens the dialer with the number filled in. Placing the call is left to
		// the user.
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
		// This menu closes once the dialer or messaging app has been started.
		finish();
	}

	public void sendSms(View view) {
		// The smsto: URI opens a message addressed to this number.
		startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + tel)));
		finish();
	}
}
