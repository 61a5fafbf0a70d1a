package com.torleria.crm.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torleria.crm.PhoneReceiver;
import com.torleria.crm.R;

// 设置: 授权信息, 录音文件路径, 检查更新, 退出登录
public class SettingsFragment extends Fragment {
	/**
	 * Static, so it can be reached without the fragment; it refers to the most recently created
	 * view.
	 */
	static TextView recordPathText;
	final Handler handler = new LicenseInfoHandler(this);
	TextView licenseText, hostUrlText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_settings, container, false);
		licenseText = (TextView) view.findViewById(R.id.license_info);
		hostUrlText = (TextView) view.findViewById(R.id.host_url);
		recordPathText = (TextView) view.findViewById(R.id.record_path);
		// The saved path may be null when none is set, and the text is then empty.
		recordPathText.setText(PhoneReceiver.getSetting(getActivity(), "set_recordpath"));
		// One listener serves all three buttons and switches on the view id.
		SettingsClickListener listener = new SettingsClickListener(this);
		view.findViewById(R.id.choose_record_path).setOnClickListener(listener);
		view.findViewById(R.id.check_update).setOnClickListener(listener);
		view.findViewById(R.id.btn_logout).setOnClickListener(listener);
		// License info is fetched on a background thread each time the view is created.
		new Thread(new LicenseInfoTask(this)).start();
		return view;
	}
}
